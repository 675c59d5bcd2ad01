/*
 * Shows a healing effect: six star sprites, each with its own start delay, spiral up from the
 * recipient until they pass endY. Cure itself draws nothing. Its first run() puts the stars into
 * the shared sort-display vector and plays the "up" sound. Later runs advance the stars and remove
 * Cure from the run vector once every star has counted itself in endAmount. Each star removes
 * itself from the display vector when it finishes.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import belroVel.Voice;

/**回复特效
 * 回复特效共分两步
 * 第一步：六个亮星逐个从头上升
 * 第二步：结束效果
 * 
 *
 */
public class Cure implements EffectConnect,RunConnect {
	/*六个星*/
	private Star[] star;
	private int amount,endAmount;
	private boolean isStart,isEnd;
	private Vector vecRun;
	private Vector vecSortShow;
	/*接受者位置*/
	private int roleSortY;
	private int endY;
	

	/**
	 * * 
	 * @param vecRun 运行层
	 * @param vecSortShow 排序层
	 * @param im 图片管理系统
	 * @param startX 接受者横坐标
	 * @param startY 接受者纵坐标
	 * @param endY  终点坐标
	 * @param red  变色效果红色成分
	 * @param green 变色效果绿色成分
	 * @param blue 变色效果蓝色成分
	 * @param roleDirect 角色朝向
	 */
	public Cure(Vector vecRun,
			 Vector vecSortShow,
			 ImageManage im,
			 int startX,
			 int startY,
			 int endY,
			 int red,
			 int green,
			 int blue,
			 byte roleDirect) {
		this.vecRun=vecRun;
		this.vecSortShow=vecSortShow;
		this.roleSortY=startY;
		this.endY=endY;
		Image[] imgStar=new Image[6];
		// A red component of 0 uses the star images untouched. Any other value tints all six
		// through Brush.shadeImage with the given colour; green and blue are ignored when red is
		// 0.
		if(red==0){
			for(int i=0;i<imgStar.length;i++){
				imgStar[i]=im.getImage("lixing"+i+".png");
			}
		}else {
			for(int i=0;i<imgStar.length;i++){
				imgStar[i]=Brush.shadeImage(im.getImage("lixing"+i+".png"),0,red,green,blue);
			}
		}
		amount=6;
		star=new Star[6];
		// Star i waits i*2 runs, so star 0 appears on the first run and star 5 after ten runs.
		for(int i=0;i<amount;i++){
			star[i]=new Star(imgStar,startX,startY,i*2,roleDirect);
		}
		Voice.addVoice("/res/music/up.wav","up");
	}

	/**
	 * The first call only registers the stars and plays the sound; completion is checked only on
	 * later calls.
	 */
	public void run() {
		if(isStart){
			for(int i=0;i<amount;i++){
				star[i].run();
			}
			if(endAmount>=amount){
				isEnd=true;
				vecRun.removeElement(this);
			}
		}else{
			for(int i=0;i<amount;i++){
				vecSortShow.addElement(star[i]);
				star[i].run();
			}
			isStart=true;
			Voice.play("up",1);
		}
	}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getSortY() {
		return 0;
	}

	public void setSortY(int sortY) {
		
	}

	public int getWidth() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setAddEffect(byte add) {
		
	}

	public void setAnchor(int anchor) {
		
	}

	public void setAngle(int angle) {
		
	}

	public void setFrame(byte frame) {
		
	}

	public void setSpeed(int speed) {
		
	}

	public void setTurn(byte direction) {
		
	}

	public void setX(int x) {
		
	}

	public void setY(int y) {
		
	}

	public void reset() {
		
	}

	public void setRoleDirect(byte roleDirect) {
		
	}

	public void addEffect(byte add) {
		
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	/**
	 * Left empty because the stars are drawn through vecSortShow.
	 */
	public void paint(Graphics g, int dx, int dy) {
		
	}

	
	/**
	 * 星类
	 *
	 */
	private class Star implements ShowConnect{
		private int delay,delayMax;
		private int x,y;
		private int index;
		private int length;
		private byte state;
		private Image[] imgStar;
		/*角度及正余弦*/
		private int angle,YY,XX;
		private byte direct;
		private int sortY;
		/**
		 * Sort order starts just in front of the role (roleSortY+1) until the first spiral step
		 * sets it.
		 */
		private Star(Image[] imgStar,int x,int y,int delayMax,byte direct){
			this.imgStar=imgStar;
			this.length=imgStar.length;
			this.x=x;
			this.y=y;
			this.delayMax=delayMax;
			this.direct=direct;
			this.sortY=roleSortY+1;
			this.XX=Triangle.cos(angle, 20);
			this.YY=Triangle.sin(angle, 5);
		}
		
		
		/**
		 * Anchor 3 centres the image on the point. A non-zero direct mirrors the orbit offset
		 * through the start point.
		 */
		public void paint(Graphics g,int dx,int dy){
			if(state==1){
				if(direct==0){
					g.drawImage(imgStar[index], x+XX-dx, y+YY-dy, 3);
				}else{
					g.drawImage(imgStar[index], x-XX-dx, y-YY-dy, 3);
				}
			}	
		}
		
		private void run(){
			switch(state){
			case 0:
				delay++;
				if(delay>=delayMax){
					delay=0;
					XX=Triangle.cos(angle, 20);
					YY=Triangle.sin(angle, 5);
					state=1;
				}
				break;
			case 1:
				/*角度处理*/
				angle+=60;
				if(angle>360){
					angle=0;
					}
				/*正余弦处理*/
				XX=Triangle.cos(angle, 15);
				YY=Triangle.sin(angle, 5);
				y-=3;
				/*排序坐标*/
				if(angle>180)sortY=roleSortY-10;
				else sortY=roleSortY+3;
				/*特效帧加*/
				delay++;
				// The image index advances every second run and wraps over the six images.
				if(delay>1){
					delay=0;
					index++;
					if(index>=length)index=0;
				}
				/*判断结束*/
				if(y<endY){
					endAmount++;
					vecSortShow.removeElement(this);
					state=2;
				}
				break;
			case 2:
				break;
			}
		}
		
		public int getSortY(){
			return sortY;
		}

		public int getCenterX() {
			return 0;
		}

		public int getCenterY() {
			return 0;
		}
	}

	

}
