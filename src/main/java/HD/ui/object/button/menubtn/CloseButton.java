/*
 * Its constructors and paint are empty, so it sets no size and draws nothing.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public abstract class CloseButton extends JButton {
	
	public CloseButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}
	
	public CloseButton(int x,int y,int anc){
	}

	public void paint(Graphics g) {
	}
}
