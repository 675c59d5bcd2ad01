/*
 * Emits Eff_Star sprites one at a time around a ring of radius R, then animates and discards them.
 * init must run first to fill the six angles 0, 60, ..., 300. run adds stars, and paint draws,
 * advances and removes each finished one.
 */
package effect;

import Object.Eff_Star;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

public class SkillStar {
	private byte num;
	private byte starNum;
	private byte limitNum;
	private byte R; 
	private Image[] imgstar;
	private byte count;
	private Vector vec = new Vector();
	private byte time,timemax = 1;
	private short degree[];
	public SkillStar(Image[] imgstar) {
		this.imgstar = imgstar ;
	}
	public void init(){
		num = 6;
		limitNum  = 3;
		R = 15; 
		starNum = (byte) (num-1);
		degree = new short[num];
		for(byte i = 0 ;i<degree.length;i++){
			degree[i] = (short) (360/num*i);
		}
	}
	public void paint(Graphics g , int MAPX, int MAPY ){
		for(int i = 0; i < vec.size(); i++){
			Eff_Star star = (Eff_Star) vec.elementAt(i);
			star.paint(g, MAPX, MAPY);
			star.run();
			if(star.isLast()){
				// i-- keeps the element shifted into slot i from being skipped.
				vec.removeElementAt(i--);
			}
		}
	}
	public void run(){
		addStar();
	}
	public void setR(int r){
		this.R = (byte) r;
	}
	/**
	 * 添加星星
	 */
	public void addStar(){
		if(starNum>=0){
			// The post-increment makes only every second call emit a star.
			if(count++==1){
				count = 0;
				vec.addElement(new Eff_Star(Triangle.cos(degree[starNum], R), Triangle.sin(degree[starNum], R), imgstar));
				starNum--;
				if(starNum<0){
					if(time<timemax){
						time++;
						starNum = (byte) (num-1);
					}
				}
				// Stars come from starNum 5 down to 0, then a second pass starts from 5. That pass
				// stops once starNum falls to limitNum 3, giving 8 stars in all, after which
				// starNum stays -1.
				if(time==timemax&&starNum==limitNum){
					starNum = -1;
				}
			}
			
		}
	}
	public byte getStarNum(){
		return this.starNum;
	}
	public int getVecNum(){
		return this.vec.size();
	}
}
