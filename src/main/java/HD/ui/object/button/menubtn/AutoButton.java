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
	 * Called from the constructor before subclass field initializers run. This base version does
	 * nothing.
	 */
	protected void create(int x,int y,int w,int h,int anc){
	}

	public void paint(Graphics g) {
	}
}
