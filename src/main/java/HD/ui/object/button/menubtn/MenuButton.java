package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Abstract button whose paint draws nothing. Subclasses supply on/off words and the icon.
 */
public abstract class MenuButton extends JButton {

	public void paint(Graphics g) {
	}
	
	protected abstract Image getWordOn();
	protected abstract Image getWordOff();
	protected abstract Image getIcon();
}
