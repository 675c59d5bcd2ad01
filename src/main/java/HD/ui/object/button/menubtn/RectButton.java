package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Abstract button with an empty paint. The constructor calls create before subclass fields are
 * initialized.
 */
public abstract class RectButton extends JButton {

	public RectButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}

	public RectButton(int x,int y,int anc){
		this.create(x, y, anc);
	}

	protected void create(int x,int y,int anc){
	}
	
	public void paint(Graphics g) {
	}

	protected abstract Image getWord();
}
