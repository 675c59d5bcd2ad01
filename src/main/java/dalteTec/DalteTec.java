/*
 * Wraps one animated figure: the constructor picks an ActionCon implementation from the low byte
 * of the body value in the data array, and run, paint, reset, the size queries and YinSmall all
 * forward to that object. The static ImageControlG is created by the first constructor call and
 * kept, so every instance and every ActionCon loads images through the same cache. Callers set x
 * and y, and paint passes them on as the drawing origin. The data array is passed by reference to
 * the chosen ActionCon, which reads its BODY entry when loading images.
 */
package dalteTec;

import dalteTec.actionf.ActionCon;
import dalteTec.actionf.BaoXiangG;
import dalteTec.actionf.FeiNiaoG;
import dalteTec.actionf.MengGui;
import dalteTec.actionf.ShiZiG;
import dalteTec.actionf.XiaoNiaoG;
import dalteTec.actionf.YaoJingG2;
import dalteTec.actionf.YouLing;
import dalteTec.actionf.YuanSuG;

import javax.microedition.lcdui.Graphics;

public class DalteTec {
	
	/**
	 * The data array is indexed by these four slots; getWeapon reads index 3, so data needs at
	 * least four entries before it is called.
	 */
	public static final byte PART_AMOUNT=4;
	public static final byte BODY=0;
	public static final byte CLOTH=1;
	public static final byte HAIR=2;
	public static final byte WEAPON=3;
	
	/**
	 * Created before getActCon runs in the constructor, because the ActionCon constructors read
	 * DalteTec.imgcontrol to load their images.
	 */
	public static ImageControlG imgcontrol;
	
	private int[] data;
	private int act;
	private int x,y;
	public ActionCon actionCon;
	
	public DalteTec(int[] data,int act){
		this.data=data;
		this.act=act;
		if(imgcontrol==null){
			imgcontrol = new ImageControlG();
		}
		actionCon=getActCon();
	}
	
	public ActionCon getActCon(){
		// Masking with 0xFF keeps only the low byte, so a body of 263 (0x107) picks the same case
		// as 7. Values 35 through 58 all go to ShiZiG, and any value outside 7–58, such as 0–6,
		// falls through to MengGui.
		switch (getBody()&0xFF) {

		case 7:
		case 8:
		case 9:
		case 10:
			return new MengGui(act,data);
		case 11:
		case 12:
		case 13:
		case 14:
			return new YouLing(act,data);
		case 15:
		case 16:
		case 17:
		case 18:
			return new BaoXiangG(act,data);
		case 19:
		case 20:
		case 21:
		case 22:
			return new YaoJingG2(act,data);
		case 23:
		case 24:
		case 25:
		case 26:
			return new YuanSuG(act,data);
		case 27:
		case 28:
		case 29:
		case 30:
			return new XiaoNiaoG(act,data);
		case 31:
		case 32:
		case 33:
		case 34:
			return new FeiNiaoG(act,data);
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
			return new ShiZiG(act,data);
		}
		return new MengGui(act,data);
	}
	
	public void run(){
		actionCon.run();
	}
	
	public void paint(Graphics g){
		actionCon.paint(g, x, y);
	}
	
	public void setX(int x){
		this.x=x;
	}
	
	public void setY(int y){
		this.y=y;
	}
	
	public int getWidth(){
		return actionCon.getWidth();
	}
	
	public int getHeight(){
		return actionCon.getHeight();
	}
	
	public void reset(){
		actionCon.reset();
	}
	
	public int getAct() {
		return act;
	}
	
	public int getBody(){
		return data[BODY];
	}
	
	public int getClothing(){
		return data[CLOTH];
	}
	
	public int getHair(){
		return data[HAIR];
	}
	
	/**
	 * Both picture offsets are always zero.
	 */
	public byte getPicSitX(){
		return 0;
	}
	
	public byte getPicSitY(){
		return 0;
	}
	
	public int getWeapon(){
		return data[WEAPON];
	}
	
	public boolean YinSmall(){
		return actionCon.YinSmall();
	}
	
    /**
     * Acts only for low-byte bodies 47–58, which lie inside the 35–58 range getActCon maps to
     * ShiZiG, so the cast matches the constructor's object; other bodies ignore the call.
     */
    public void setbodyjian(int x){
    	if((getBody()&0xFF)>=47&&(getBody()&0xFF)<=58){
    		((ShiZiG)(actionCon)).setbodyjian(x);	
    	}

    }
    
    public void setchijian(int y){
    	if((getBody()&0xFF)>=47&&(getBody()&0xFF)<=58){
    	((ShiZiG)(actionCon)).setchijian(y);
    	}
    }
    
    /**
     * Other bodies get 0 without touching actionCon.
     */
    public int getbodyjian(){
    	return (getBody()&0xFF)>=47&&(getBody()&0xFF)<=58?((ShiZiG)(actionCon)).getbodyjian():0;
    	}
    
    public int getchijian(){
    	return (getBody()&0xFF)>=47&&(getBody()&0xFF)<=58?((ShiZiG)(actionCon)).getchijian():0;
    	}
	

    
}
