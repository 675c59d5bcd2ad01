/*
 * Petrification burst made of 100 soil fragments. The constructor places them with five soil
 * images at random points near x and up to 50 px above y, then orders them by y. run reveals three
 * fragments per call; once every fragment is shown it switches all of them to moving. Each
 * fragment then climbs and falls back until it finishes, and the effect ends when every fragment
 * has finished. The debuff sound plays on the first run call.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ShiHua implements EffectConnect,ShowConnect,RunConnect{
	private SmallSoil[] smallSoil;
	private Image[] imgSoil=new Image[5];
	private int sortY;
	private boolean isStart;
	public ShiHua(ImageManage im,int x,int y){
		//读取图片
		for(int i=0;i<imgSoil.length;i++){
			imgSoil[i]=im.getImage("soil"+i+".png");
		}
		this.sortY=y;
		smallSoil=new SmallSoil[amount];
		for(int i=0;i<smallSoil.length;i++){
			int sy=Tools.getRandom(y-50, y);
			smallSoil[i]=new SmallSoil(imgSoil[Tools.getRandom(0, 4)], Tools.getRandom(x-10, x+10), sy);
		}
		//排序
		for(int i=0;i<amount;i++){
			int temp=amount-1;
			for(int j=temp;j>i;j--){
				if(smallSoil[j].y>smallSoil[i].y){
					SmallSoil st=smallSoil[j];
					smallSoil[j]=smallSoil[i];
					smallSoil[i]=st;
				}
			}
		}
		Voice.addVoice("/res/music/debuff.wav", "debuff");
	}
	//运行效果
	private byte state;//石化效果的状态，0是出现，1是分散
	private int indexSoil;
	private int endAmount;
	private boolean isEnd;
	private int showAmount=3;//每次出现石头的数量
	public void run() {
		switch(state){
		case 0:
			sound();//播放音效
			int n=0;
			// With 100 fragments and 3 per call, calls 1 to 33 reveal 99 fragments. Call 34
			// reveals the last one, finds indexSoil at 100 on the next pass, and starts all
			// fragments moving in that same call; the break leaves the while loop.
			while(n<showAmount){
				if(indexSoil<amount){
					smallSoil[indexSoil].state=1;
					indexSoil++;
					n++;
				}else{
					//出现完毕
					for(int i=0;i<amount;i++){
						//全部移动
						smallSoil[i].state=2;
					}
					state=1;
					break;
				}
			}
			break;
		case 1:
			for(int i=0;i<amount;i++){
				//移动这几个石头
				smallSoil[i].run();
			}
			// The check runs after every fragment has moved, so isEnd turns true in the same call
			// in which the last fragment finishes.
			if(endAmount>=amount){
				isEnd=true;
			}
			break;
		}
		
	}
	public boolean isEnd() {
		return isEnd;
	}
	public void paint(Graphics g,int ax, int ay) {
		// 显示这几个石头
		for (int i = 0; i < amount; i++) {
			smallSoil[i].paint(g,ax, ay);
		}
	}
	public byte getType() {
		return 0;
	}
	public int getX() {
		return 0;
	}
	public int getY() {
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
	public void reset() {
		
	}
	public void setAnchor(int anchor) {
		
	}
	public void setFrame(byte frame) {
		
	}
	public byte getFrame() {
		return 0;
	}
	public void setX(int x) {
		
	}
	public void setY(int y) {
		
	}
	
	public int getSortY() {
		return sortY;
	}
	//播放音效
	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("debuff", 1);
		}
	}
	public void setAddEffect(byte style) {
		
	}
	public void addEffect(byte style) {
		
	}
	public void setRoleDirect(byte roleDirect) {
		
	}
	public void setSortY(int sortY) {
		
	}
	public void setSpeed(int speed) {
		
	}
	public void setAngle(int angle) {
		
	}
	public void setTurn(byte turn) {
		
	}
	/**
	 * Field initializers run before the constructor body, so amount is already 100 when the
	 * constructor sizes the array, even though it is declared further down.
	 */
	private int amount=100;
	private class SmallSoil{
		private Image imgSoil;
		private int x,y;
		private byte speedX;
		private byte speed;
		//0未出现，1已出现，2移动中，3结束
		private byte state;
		private SmallSoil(Image imgSoil,int x,int y){
			this.imgSoil=imgSoil;
			this.x=x;
			this.y=y;
			//移动的x
			speedX=(byte)Tools.getRandom(0, 2);
			//移动的正反方向
			if(Tools.getRandom(0, 1)==0){
				speedX*=-1;
			}
			// A negative speed moves the fragment up the screen. run adds 1 per step, so a
			// fragment that starts at -3 finishes after 12 steps, once speed passes 8.
			speed=(byte)-Tools.getRandom(3, 6);
		}
		private void paint(Graphics g,int ax,int ay){
			if(state==1||state==2)g.drawImage(imgSoil, x-ax, y-ay, 3);
		}
		private void run(){
			if(state==2){
				//移动
				x += speedX;
				y += speed;
				// 加速
				speed++;
				if (speed > 8) {
					endAmount++;
					state = 3;
				}
			}
		}
	}
	
}
