/*
 * Steps a pointer animation through rounds. setMode picks the mode, run advances it one tick per
 * call, and getMode reports it, with 3 meaning the sequence is over. In mode 1, index climbs
 * toward roundNum-1 while addDegree turns 18 degrees per step, and then starindex winds back to 0.
 * In mode 2, index walks back down to 0.
 */
package effect;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;

import other.GameConfig;

public class PointerRound {
	private byte select;
	private short rad[];
	private short degree,addDegree;
	private byte num;
	private byte index;
	private byte time;
	private Image img_star[];
	private int x,y;
	private int delay;
	private byte count;
	private byte starindex;
	private byte roundNum;
	public PointerRound(Image img) {
	}
	private void init(){
		num = 6;
		degree = (short) (360/num);
		rad = new short[]{120,100,85,75,60,50,40,25,15,5};
		initTime();
	}
	private void initTime(){
		// delay is the number of extra run calls before each step: TOUCHTIME of 300 or less gives
		// 1, up to 600 gives 2, and a larger value leaves delay as it was.
		if(GameConfig.TOUCHTIME<=300){
			delay = 1;
		}else if(GameConfig.TOUCHTIME<=600){
			delay = 2;
		}
	}
	/**
	 * 资源初始化
	 * @param img
	 */
	private void initImage(Image img){
		this.img_star = new Image[roundNum];
		for(byte i = 0;i<roundNum;i++){
			// The second shade argument grows with i, e.g. 25 for i=0 and 255 for i=9.
			img_star[i] = Brush.shadeImage(img, 255*(i+1)/10, 0, 0, 0);
		}
	} 
	private void createRes(){
		init();
	}
	/**
	 * @param x
	 * @param y
	 */
	public void setXY(int x , int y){
		this.x = x;
		this.y = y;
	}
	/**
	 * 0   无
	 * 1   推进
	 * 2   后退
	 * 3   结束
	 * @return
	 */
	public byte getMode(){
		return select;
	}
	public void setMode(int mode){
		this.select = (byte)mode;
		if(select==1){
			initTime();
			index = 0;
			starindex = 0;
			time = 0;
			count = 0;
			addDegree = 0;
		}else if(select==2){
			time = 0;
		}
	}
	public void run(){
		switch(select){
		case 0:
			break;
		case 1:
			if(time<delay){
				time++;
			}else{
				if(index<roundNum-1){
					index++;
					starindex = index;
					time = 0;
					addDegree += 18;
					if(addDegree>=360){
						addDegree = 0;
					}
				}else{
					// time is not cleared here, so every later call lands in this branch: two
					// calls raise count, then each call lowers starindex by one until it is 0 and
					// the mode becomes 3.
					if(count<2){
						count++;
					}else if(starindex>0){
						starindex--;
					}else{
						select = 3;
					}					
				}
			}
			break;
		case 2:
			if(time<1){
				time++;
			}else{
				if(index>0){
					index--;
					starindex = index;
					time = 0;
					addDegree -= 18;
					// Wraps at 0 rather than below it, so a step landing exactly on 0 is stored as
					// 360.
					if(addDegree<=0){
						addDegree = 360;
					}
				}else{
					index = (byte) (roundNum-1);
					select = 3;
				}
			}
			break;
		case 3:
			break;
		}
	
	}
	public void paint(Graphics g,int mapx,int mapy,Map map){
	}
}
