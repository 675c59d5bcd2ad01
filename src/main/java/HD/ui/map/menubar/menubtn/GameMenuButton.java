/*
 * Abstract button sized to the icon a subclass supplies, drawing it centred only while the button
 * is pushed.
 */
package HD.ui.map.menubar.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameMenuButton extends JButton {
	private byte[] anchorTR={0,7,1,4};
	/**
	 * getIcon runs while this field initializes, before subclass field initializers and
	 * constructors, so it must not rely on subclass state.
	 */
	protected Image icon =getIcon();

	public GameMenuButton() {
		initialization(x, y, icon.getWidth(), icon.getHeight(),anchor);
	}

	protected abstract Image getIcon();

	public void paint(Graphics g) {
		if (ispush()) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		}
	}
}
