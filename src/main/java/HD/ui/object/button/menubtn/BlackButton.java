/*
 * A button on a dark background image with a white label centred on it, showing the pressed image
 * while light is set. After play, paint itself draws the label in the larger font for two paints
 * and then drops back to the smaller one. Taps still count up to SIZE pixels above or below the
 * image.
 */
package HD.ui.object.button.menubtn;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BlackButton extends JButton {

	public BlackButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}

	public BlackButton(int x,int y,int anc){
		// The label object already exists here because field initializers run before this
		// constructor body.
		this.context.setInsideColor(0xFFFFFF);
		super.initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anc);
	}

	public void paint(Graphics g) {
		if(!this.ispush()&&!light){
			g.drawImage(bg_on, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}else{
			g.drawImage(bg_off, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
		if(context!=null){
			if(play){
				if(count<2){
					context.setFont(Config.FONT_26);
					count++;
				}else{
					context.setFont(Config.FONT_20);
					count=0;
					play=false;
				}
			}
			context.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			context.paint(g);
		}
	}

	public boolean collideWish(int x,int y){
		// A touch exactly on the left or right edge misses, because the checks are strict.
		return x>this.getLeft()&&x<this.getRight()&&
			y>this.getTop()-SIZE&&y<this.getBottom()+SIZE;
	}
	
	public void setContext(String str){
		this.context.setString(str);
	}
	
	public String getContext(){
		return context.getString();
	}
	
	public boolean isLight(){
		return this.light;
	}
	
	public void light(boolean is_jump){
		this.light=is_jump;
	}
	
	public void play(){
		this.play=true;
	}
	
	private Image bg_on=this.getImage("black_button_on.png" ,5),
			bg_off=this.getImage("black_button_off.png" ,5);
	private static final int SIZE=8;
	private CString context=new CString(Config.FONT_20,"");
	private boolean light,play;

	private int count;
	
	
}
