/*
 * Draws a lock image instead of the rect button while locked, and buttons start unlocked.
 */
package HD.ui.object.button.menubtn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LockRectButton extends RectButton {

	public LockRectButton(int x,int y,int anc){
		this.create(x, y, anc);
	}

	public LockRectButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}


	public void paint(Graphics g) {
		// islock returns the negation of unlock. While locked, neither the background nor the word
		// is drawn.
		if(!this.unlock){
			g.drawImage(lock, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}else{
			super.paint(g);
		}
	}

	public void lock(){
		unlock=false;
	}

	public void unlock(){
		unlock=true;
	}

	public boolean islock(){
		return !unlock;
	}

	private boolean unlock=true;
	private Image lock=getImage("lock.png", 5);
}
