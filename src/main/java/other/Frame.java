/*
 * Static drawing helpers for MIDP Graphics: two-tone panels, buttons with a centred text or image
 * label, outlined text and a full-screen vertical gradient. A panel is a dark fill with a light
 * copy drawn one pixel up and left over it, leaving a dark rim at the right and bottom.
 * createBackFrame renders such a panel off-screen and hands it with an alpha to Brush.shadeImage.
 * Screen size and font height come from GameCanvas statics.
 */
package other;

import engineModule.GameCanvas;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Frame {
	
	/**
	 * Here anchor is a pixel offset, not a Graphics anchor. It shifts the light fill, the outline
	 * and the image right and down, while the dark fill stays at screenx, screeny. A bg_color of
	 * -1 picks the default light fill.
	 */
	public static void drawFrame(Graphics g,Image renwuback,int screenx,int screeny,
										int w,int h,int topleftarcw,int topleftarch,int anchor,int bg_color){
		
       	  g.setColor(0x7677a2);
		 g.fillRoundRect( screenx, screeny, w, h, topleftarcw, topleftarch);
		
		if (bg_color==-1) {
			g.setColor(0xeffdff);
		}else {
			g.setColor(bg_color);
		}
		 g.fillRoundRect(screenx-1+anchor,screeny-1+anchor, w, h, topleftarcw, topleftarch);
		 
		g.setColor(0xe3f4fa);
		g.drawRoundRect(screenx+anchor, screeny+anchor, w-2, h-2, topleftarcw, topleftarch);
		
		if (renwuback!=null) {
			// Anchor 3 is HCENTER|VCENTER, so the image is centred: a 100 by 60 panel at (10, 20)
			// with offset 0 centres it on (60, 50).
			g.drawImage(renwuback, screenx+(w>>1)+anchor, screeny+(h>>1)+anchor, 3);
		}
	}
	
	public static void drawFrame(Graphics g,Image renwuback,int screenx,int screeny,
										int w,int h){
		
       	  g.setColor(0x7677a2);
		 g.fillRect( screenx, screeny, w, h);
		
		 g.setColor(0xeffdff);
		 g.fillRect(screenx-1, screeny, w, h);
	}
	
	public static void drawBtn(Graphics g, Image btn_img,String string,int btn_x,int btn_y,boolean true_false2) {
		int btn_w_half = btn_img.getWidth()>>1;
		// Centres the label vertically: a 30-pixel button with a 12-pixel font gives (30 - 12) >>
		// 1 = 9.
		int btn_y_offset = (btn_img.getHeight()-GameCanvas.fontHeight)>>1;
		
		g.setColor(0);
		// When true_false2 is set, the image goes through GameCanvas.flipConnect with transform 4
		// at the raw btn_x, and the label drops one pixel. Otherwise the image is drawn
		// TOP|HCENTER at btn_x plus half its width, which puts its left edge at btn_x.
		if (true_false2) {
			GameCanvas.flipConnect.drawImage(g, btn_img, btn_x, btn_y, 4);
			GameManage.drawString(g, string, btn_x+btn_w_half, btn_y+btn_y_offset +1, Graphics.TOP | Graphics.HCENTER);
		}else {
			g.drawImage(btn_img, btn_x+btn_w_half, btn_y, Graphics.TOP | Graphics.HCENTER);
			GameManage.drawString(g, string, btn_x+btn_w_half, btn_y+btn_y_offset, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	public static void drawBtn(Graphics g, Image btn_img,Image wordImg,String string,int btn_x,int btn_y,boolean true_false2) {
		int btn_w_half = btn_img.getWidth()>>1;
		int btn_y_offset = 0;
		if (wordImg==null) {
			btn_y_offset	= (btn_img.getHeight()-GameCanvas.fontHeight)>>1;
		}else {
			btn_y_offset	= (btn_img.getHeight()-wordImg.getHeight())>>1;
		}
		
		g.setColor(0);
		if (true_false2) {
			GameCanvas.flipConnect.drawImage(g, btn_img, btn_x, btn_y, 4);
			if (wordImg==null) {
				GameManage.drawString(g, string, btn_x+btn_w_half, btn_y+btn_y_offset +1, Graphics.TOP | Graphics.HCENTER);
			}else {
				g.drawImage(wordImg, btn_x+btn_w_half, btn_y+btn_y_offset +1, Graphics.TOP | Graphics.HCENTER);
			}
		}else {
			g.drawImage(btn_img, btn_x+btn_w_half, btn_y, Graphics.TOP | Graphics.HCENTER);
			if (wordImg==null) {
				GameManage.drawString(g, string, btn_x+btn_w_half, btn_y+btn_y_offset, Graphics.TOP | Graphics.HCENTER);
			}else {
				g.drawImage(wordImg, btn_x+btn_w_half, btn_y+btn_y_offset, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
	
	public static Image getBack(int top,int bottom){
		Image back = Image.createImage(GameCanvas.width, GameCanvas.height);
		Graphics g = back.getGraphics();
		
		drawcolor(g, 255, 255, 255, top, bottom, 0x99, 0xCC, 0xFF);
		
		return back;
	}
	
	/**
	 * Rows top to bottom - 1 each get one colour, with the channel step kept in 10-bit fixed
	 * point. From getBack (255 against 0x99 = 153, top 0, bottom 100), red at row 99 is ((102 <<
	 * 10) / 100 * 99 >> 10) + 153 = 253. So red and green rise from the second colour toward white
	 * while blue stays 255. If bottom does not exceed top, the loop never runs and nothing is
	 * divided.
	 */
	private static void drawcolor(Graphics g,int r1,int g1,int b1,int top,int bottom,int r2,int g2,int b2){
		
		int stepup = 10;
		
		int r = r1;
		int gr = g1;
		int b = b1;
		
		for (int i = top; i < bottom; i++) {
			if (r1 > r2) {
				r = ((r1-r2)<<stepup)/(bottom-top)*(i-top)>>stepup;
				r = r+r2;
			}else {
				r = ((r1-r2)<<stepup)/(bottom-top)*(i-top)>>stepup;
				r = r+r1;
				
			}
			
			if (g1 > g2) {
				gr = ((g1-g2)<<stepup)/(bottom-top)*(i-top)>>stepup;
				gr = gr+g2;
			}else {
				gr = ((g1-g2)<<stepup)/(bottom-top)*(i-top)>>stepup;
				gr = gr+g1;
			}
			
			if (b1 > b2) {
				b = ((b1-b2)<<stepup)/(bottom-top)*(i-top)>>stepup;
				b = b+b2;
			}else {
				b = ((b1-b2)<<stepup)/(bottom-top)*(i-top)>>stepup;
				b = b+b1;
			}
			
			
			
			g.setColor(r,gr,b);
			g.drawLine(0, i, GameCanvas.width, i);
		}
	}
	
	public static void SmallFrame(Graphics g,String string,int screenx,int screeny,int w,int h,int topleftarcw,int topleftarch,int imgcolor) {
		Frame.drawFrame(g, null, screenx,screeny,w,h,topleftarcw,
				topleftarch,0,-1);
			
		g.setColor(imgcolor);
		GameManage.drawString(g, string, screenx+(w>>1), screeny+(GameCanvas.fontHeight>>1),
				Graphics.TOP|Graphics.HCENTER);
	}

	public static Image createBackFrame(int w,int h,int alpha,int topleftarcw,int topleftarch) {
		return Brush.shadeImage(getImage(w,h,topleftarcw,topleftarch), alpha, 0, 0, 0);
	}
	
	private static Image getImage(int w,int h,int topleftarcw,int topleftarch) {
		Image image = Image.createImage(w, h);
		drawFrame(image.getGraphics(),null, 0, 0,w,h,topleftarcw,topleftarch,0,-1);
		
		return image;
	}
	
	public static Image createBackFrame(int w2,int h,int alpha) {
		return Brush.shadeImage(getImage(w2,h), alpha, 0, 0, 0);
	}
	
	private static Image getImage(int w,int h) {
		Image image = Image.createImage(w, h);
		drawFrame(image.getGraphics(),null, 0, 0,w,h);
		
		return image;
	}
	
	/**
	 * The four copies shifted by one pixel in colour n form an outline. The centre copy in n2 is
	 * drawn last so it sits on top.
	 */
	public final static void drawString(Graphics g, String str, int x, int y, int anchor, int n, int n2) {
		g.setColor(n);
		GameManage.drawString(g, str, x + 1, y, anchor);
		GameManage.drawString(g, str, x - 1, y, anchor);
		GameManage.drawString(g, str, x, y + 1, anchor);
		GameManage.drawString(g, str, x, y - 1, anchor);
		g.setColor(n2);
		GameManage.drawString(g, str, x, y, anchor);
	}
}
