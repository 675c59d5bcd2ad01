/*
 * Draws one of two dark background images by press state and takes its size from the unpressed
 * one. The label starts null and paint skips it until setContext is called, and collideWish widens
 * the hit area vertically by SIZE.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ObjectBlackButton extends JButton {
	
	public ObjectBlackButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}
	
	public ObjectBlackButton(int x,int y,int anc){
		super.initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anc);
	}

	public void paint(Graphics g) {
		if(!this.ispush()){
			g.drawImage(bg_on, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}else{
			g.drawImage(bg_off, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
		if(context!=null){
			context.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			context.paint(g);
		}
	}
	
	public boolean collideWish(int x,int y){
		// With top 100 and bottom 140, y from 93 to 147 hits, while x must lie strictly between
		// left and right.
		return x>this.getLeft()&&x<this.getRight()&&
			y>this.getTop()-SIZE&&y<this.getBottom()+SIZE;
	}
	
	/**
	 * Any JObject can be the label, and it is re-centred on every paint.
	 */
	public void setContext(JObject obj){
		this.context=obj;
	}
	
	public JObject getContext(){
		return context;
	}
	
	private Image bg_on=this.getImage("black_button_on.png" ,5),
		bg_off=this.getImage("black_button_off.png",5);
	private JObject context;
	
	private static final int SIZE=8;

}
