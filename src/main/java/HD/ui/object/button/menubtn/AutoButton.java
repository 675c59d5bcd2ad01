package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public abstract class AutoButton extends JButton {
	
	/**
	 * Placed at 0,0 anchored top-left.
	 */
	public AutoButton(int w,int h){
		this(0,0,w,h,Graphics.TOP|Graphics.LEFT);
	}
	
	public AutoButton(int x,int y,int w,int h,int anc){
		this.create(x, y, w, h, anc);
	}
	
	/**
	 * Called from the constructor before subclass field initializers run.
	 */
	protected void create(int x,int y,int w,int h,int anc){
		initialization(x, y, w, h, anc);
	}

	/**
	 * A light box with a dark border, one pixel lower and further right while pressed.
	 */
	public void paint(Graphics g) {
		int off=ispush()?1:0;
		g.setColor(ispush()?0xb0b0b0:0xe0e0e0);
		g.fillRect(getLeft()+off, getTop()+off, getWidth(), getHeight());
		g.setColor(0x404040);
		g.drawRect(getLeft()+off, getTop()+off, getWidth(), getHeight());
	}
}
