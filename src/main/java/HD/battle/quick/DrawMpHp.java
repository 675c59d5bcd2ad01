/*
 * Draws a frame image with hp and mp fill strips inside it, inset 2 pixels and cut to width by
 * clip rectangles. Callers set the widths and the layout type, then call paint with an anchor
 * code, which getX and getY turn into an offset. Each render method ends by widening the clip to
 * 1500 by 1500.
 */
package HD.battle.quick;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawMpHp {
	private Image img_GD;
	private Image img_hp;
	private Image img_mp;
	/**
	 * With paint(g,x,y,p), 0 (the default) draws hp and mp and 1 draws hp only; any other value
	 * draws nothing.
	 */
	private byte type;
	private int HpW;
	private int MpW;
	public DrawMpHp(Image GD,Image hp,Image mp){
		img_GD=GD;
		img_hp=hp;
		img_mp=mp;
	}
	public void paint(Graphics g,int x,int y,int w,Image bk,Image arrow){
		int c = 2;
		g.drawImage(bk, x, y, 20);
		g.setClip(x + c - 1, y + c, w, 5);
		g.drawImage(arrow, x + c, y + c, 20);
		g.setClip(0, 0, 1500, 1500);
	}
	// the bar is drawn in two halves: left half anchored TOP|LEFT, right half anchored TOP|RIGHT
	public void renderHp(Graphics g,int x,int y,int p){
		int xx = getX(p);
		int yy = getY(p);
		int c = 2;
		g.drawImage(img_GD, xx + x, yy + y, 20);
		// With HpW 40, this clip spans x+2 to x+22 and shows the image's leftmost 20 columns. The
		// next clip spans x+22 to x+42 and shows its rightmost 20, so both ends of the image stay
		// visible.
		g.setClip(xx + x+c, yy + y+c,  HpW/2, 5);
		g.drawImage(img_hp, xx + x+c, yy + y+c ,  20);
		
		g.setClip(xx + x+ HpW/2+c, yy + y+c,  HpW/2, 5);
		g.drawImage(img_hp, xx +c+ x+ HpW, yy + y+c ,  24);
		g.setClip(0, 0, 1500, 1500);
	}
	public void renderMp(Graphics g,int x,int y,int p){
		int xx = getX(p);
		int yy = getY(p);
		int c=2;
		g.drawImage(img_GD, xx + x, yy + y, 20);
		g.setClip(xx + x+c, yy + y+c,  MpW/2, 5);
		g.drawImage(img_mp, xx + x+c, yy + y+c,  20);
		
		g.setClip(xx + x+MpW/2+c, yy + y+c,  MpW/2, 5);
		g.drawImage(img_mp, xx + x+c + MpW, yy + y+c,  24);
		g.setClip(0, 0, 1500, 1500);
	}
	// hp uses the upper 3 rows of the bar, mp the lower 2
	public void renderHpMp(Graphics g,int x,int y,int p){
		int xx = getX(p);
		int yy = getY(p);
		int c=2;
		g.drawImage(img_GD, xx + x, yy + y, 20);
		g.setClip(xx + x+c, yy + y+c,  HpW/2, 3);
		g.drawImage(img_hp, xx + x+c, yy + y+c,  20);
		
		g.setClip(xx + x+ HpW/2+c, yy + y+c,  HpW/2, 3);
		g.drawImage(img_hp, xx + x+c + HpW, yy + y+c,  24);
		
		// The clip starts 3 rows lower but the image is still drawn at the inset top, so only mp
		// rows 3 and 4 show.
		g.setClip(xx + x+c, yy + y+c+3,  MpW/2, 2);
		g.drawImage(img_mp, xx + x+c, yy + y+c,  20);
		
		g.setClip(xx + x+MpW/2+c, yy + y+c+3,  MpW/2, 2);
		g.drawImage(img_mp, xx + x+c + MpW, yy + y+c,  24);
		
		g.setClip(0, 0, 1500, 1500);
	}
	public void paint(Graphics g,int x,int y,int p){
		switch(type){
		case 0:
			renderHpMp(g,x,y,p);
			break;
		case 1:
			renderHp(g, x, y, p);
			break;
		}
		
	}
	public void setHpW(int w){
		HpW = w;
	}
	public void setMpW(int w){
		MpW = w;
	}
	public void setType(int t){
		type = (byte)t;
	}
	// offset for anchors 17 (HCENTER|TOP) and 33 (HCENTER|BOTTOM)
	public int getX(int p) {
		int x = 0;
		switch (p) {
		case 17:
		case 33:
			// A 60-pixel-wide frame gives -30, centring it on x.
			x = -(img_GD.getWidth() / 2);
			break;
		}
		return x;
	}

	public int getY(int p) {
		int y = 0;
		switch (p) {
		case 33:
			// Only 33 lifts the frame by its full height, making y its bottom edge; 17 keeps y as
			// the top.
			y = -img_GD.getHeight();
			break;
		}
		return y;
	}
}
