/*
 * Draws a magic circle from lines. Two triangles turned 180 degrees apart form a six-pointed star
 * flattened to half height, with an ellipse and a small triangle at every vertex. Each paint call
 * grows the radius with an accelerating step until it reaches rmax, and after that rotates the
 * figure by i_anglespeed. Each run call raises i_anglespeed by one and brightens the colour by
 * cSpeed up to 255. isEnd is always false.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;

import mathPack.Triangle;

public class Sigil implements EffectConnect,RunConnect,ShowConnect{

	public int colorDu;
	public int r=0;
	public int i_angle;
	public int i_anglespeed=0;
	private int i_rspeed;
	public int c1,c2,c3;
	private int rmax,cSpeed;
	
	public Sigil(int c1,int c2,int c3,int rmax,int cSpeed){
		this.c1=c1;
		this.c2=c2;
		this.c3=c3;
		this.rmax=rmax;
		this.cSpeed=cSpeed;
		
	}
	//改变显示颜色
	public void changecolor(Graphics g){
		g.setColor(c1,c2,c3);
	}
	
	public void paint(Graphics g, int ax, int ay) {
		paintmagic(g,x-ax,y-ay);
	}

	public void paintmagic(Graphics g,int x,int y){
		changecolor(g);
		//画三角星形
		drawDuoBian(g, x, y, 10+r/2, 3, i_angle, true,true);
		drawDuoBian(g, x, y, 10+r/2, 3, (i_angle+180), true,true);
		//改变半径
		if(r>=rmax){
			r=rmax;
			//在画旋转
			i_angle +=i_anglespeed;
			if(i_angle>=360){
				i_angle -=360;
			}
		}else{
			// i_rspeed starts at 0, so successive paints move r through 0, 2, 6, 12, 20, and so
			// on. The step grows by 2 each time and stops growing at 20.
			r+=i_rspeed;
			i_rspeed+=2;
			if(i_rspeed>20){
				i_rspeed=20;
			}
		}
	}
	
	/**
	 * Vertex i lies at angle biDistance + (360/bianCount)*i, which for 3 sides gives offsets 0,
	 * 120 and 240. The x offsets use r and the y offsets use r/2, which flattens the polygon.
	 */
	private void drawDuoBian(Graphics g,int x,int y,int r,int bianCount,int biDistance,boolean isDrawCircle,boolean isDrawCheck){
		//计算外边形的坐标值
		int[] outX=new int[bianCount];
		int[] outY=new int[bianCount];
		//外边形X
		for(int i=0;i<bianCount;i++){
			outX[i]=x+Triangle.cos(biDistance+(360/bianCount)*i, r);
			
			
		}
		//外边形Y
		for(int i=0;i<bianCount;i++){
			outY[i]=y+Triangle.sin(biDistance+(360/bianCount)*i, r/2) ;
			
		}
		//画边形
		for(int i=0;i< bianCount;i++){
			// The last vertex joins back to vertex 0 to close the outline.
			if(i+1>bianCount-1){
				//外边形的链接
				g.drawLine(outX[i], outY[i], outX[0], outY[0]);
			}else{
				//链接
				g.drawLine(outX[i], outY[i], outX[i+1], outY[i+1]);
				
			}
		}
		if(isDrawCircle){
			//画外边的园
			for(int i=0;i<bianCount;i++){
				drawcircle(g, outX[i], outY[i], 20);
			}
		}
		if(isDrawCheck){
			//画里面的边形
			for(int i=0;i<bianCount;i++){
				// Both flags are false here, so the recursion stops after one level of small
				// triangles of radius 20.
				drawDuoBian(g, outX[i], outY[i], 20, 3, biDistance, false, false);
			}
		}
	}
	/**
	 * Draws an ellipse d wide and d/2 tall centred on x,y. With d 20 the box is 20 by 10 and
	 * starts at x-10, y-5.
	 */
	private void drawcircle(Graphics g,int x,int y,int d){
		int size_x=d;
		int size_y=d/2;
		g.drawArc(x-size_x/2, y-size_y/2, size_x, size_y,0,360);
	}
	private int x,y;
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void run() {
		//角度增加
		i_anglespeed++;
		//改变颜色
		c1+=cSpeed;
		// Each component is capped separately. With cSpeed 10, a c1 of 250 becomes 255 instead of
		// 260.
		if(c1>255){
			c1=255;
		}
		c2+=cSpeed;
		if(c2>255){
			c2=255;
		}
		c3+=cSpeed;
		if(c3>255){
			c3=255;
		}
	}

	public void setRoleDirect(byte roleDirect) {
		
	}

	public void setX(int x) {
		this.x=x;
		
	}

	public void setY(int y) {
		this.y=y;
		
	}

	
	public int getSortY() {
		return y;
	}

	public void setAddEffect(byte style) {
		
	}

	public void addEffect(byte style) {
		
	}
	public byte getType() {
		return 0;
	}
	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public int getCenterX() {
		return 0;
	}
	public int getCenterY() {
		return 0;
	}
	public boolean isEnd() {
		return false;
	}
	public void reset() {
		
	}
	public void setAnchor(int anchor) {
		
	}
	public void setFrame(byte frame) {
		
	}
	public byte getFrame() {
		return 0;
	}
	public void setSortY(int sortY) {
		
	}
	public void setSpeed(int speed) {
		
	}
	public void setAngle(int angle) {
		
	}
	public void setTurn(byte turn) {
		
	}
	
	
}
