/*
 * Sized from the unpressed background, paint draws the background and then the word, both centred
 * and shifted by the same offset so they stay aligned.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The "return" button: the word on the ui button background, which sinks a pixel while pressed.
 */
public abstract class ReturnButton extends JButton {
	
	public ReturnButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}
	
	public ReturnButton(int x,int y,int anc){
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anc);
	}

	public void paint(Graphics g) {
		int off=ispush()?1:0;
		// bg_on holds the file named ui_button_off and is the unpressed image.
		g.drawImage(ispush()?bg_off:bg_on, getMiddleX()+off, getMiddleY()+off, Graphics.HCENTER|Graphics.VCENTER);
		g.drawImage(word, getMiddleX()+off, getMiddleY()+off, Graphics.HCENTER|Graphics.VCENTER);
	}

	private Image bg_on=getImage("ui_button_off.png", 5),
			bg_off=getImage("ui_button_on.png", 5),
			word=getImage("word_return.png", 7);
}
