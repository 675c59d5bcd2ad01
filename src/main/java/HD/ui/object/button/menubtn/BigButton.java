package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract button whose paint draws nothing, so subclasses supply the visuals.
 */
public abstract class BigButton extends JButton {
	
	public BigButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}
	
	public BigButton(int x,int y,int anc){
		
	}

	public void paint(Graphics g) {
	}
	
}
