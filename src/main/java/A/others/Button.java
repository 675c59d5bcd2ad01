/*
 * Abstract on-screen button that draws a background image, a label image and, while held, a
 * pressed overlay. While it is pressed, all three are shifted 2 pixels right and down. A press
 * accepted by collideWish arms the button; a release disarms it and fires the registered Event
 * only if collideWish also accepts the release point. Subclasses supply the images, and
 * setFrameSite positions the button using the offset stored by setPixel.
 */
package A.others;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Button extends JObject{
	public final static byte MORE=1;
	public final static byte HELP=2;
	public final static byte VOLUME=3;
	
	private boolean isPressed;
	
	protected Image button;
	protected Image word;
	protected Image btPressed;
	
	private Event event;
	
	// 偏移在画图使用，画面偏移，没有frame偏移则为0
	protected int xPixel,yPixel;
	// 在画图时按钮内字的位置使用，没有frame偏移则为0
	protected int xPixelWord,yPixelWord;
	
	public void paint(Graphics g){
		int pathX,pathY;
		
		// The 2-pixel shift while pressed makes the button appear pushed in.
		if(isPressed){
			pathX=2;
			pathY=2;
		}else{
			pathX=0;
			pathY=0;
		}
		
		g.drawImage(button, getLeft()+pathX, getTop()+pathY, Graphics.TOP|Graphics.LEFT);
		g.drawImage(word, getLeft()+xPixelWord+pathX, getTop()+yPixelWord+pathY, Graphics.TOP|Graphics.LEFT);
		
		// The overlay is drawn last so it covers both the background and the label.
		if(isPressed)g.drawImage(btPressed, getLeft()+pathX, getTop()+pathY, Graphics.TOP|Graphics.LEFT);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(collideWish(x, y))isPressed=true;
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(isPressed){
			isPressed=false;
			// Releasing outside the button cancels the press, and a null event means nothing
			// fires.
			if(collideWish(x, y) && event!=null)event.event();
		}
	}
	
	public void setIsPressed(boolean isPressed){
		this.isPressed=isPressed;
	}
	
	/**
	 * 偏移归原位
	 * @param x
	 * @param y
	 */
	public void setFrameSite(int x,int y){
		// Example: after setPixel(10,5), setFrameSite(100,200) puts the top-left corner at
		// (110,205).
		position(x+xPixel, y+yPixel, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * 设置偏移
	 * @param x
	 * @param y
	 */
	public void setPixel(int x,int y){
		this.xPixel=x;
		this.yPixel=y;
	}
	
	public int getXPixel(){
		return xPixel;
	}
	
	public int getYPixel(){
		return yPixel;
	}
	
	public int getWidth(){
		// The size comes from the background image, so that image must be set before the size is
		// read.
		return button.getWidth();
	}
	
	public int getHeight(){
		return button.getHeight();
	}
	
	/**
	 * 事件
	 * @param event
	 */
	public void setEvent(Event event){
		this.event=event;
	}

	public byte getType() {
		return 2;
	}
}
