package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An icon over its label. Subclasses supply the on word (shown while pressed), the off word and
 * the icon; the icon is fetched again on each release, so one that changes with the action
 * shows its new state.
 */
public abstract class MenuButton extends JButton {

	public MenuButton() {
		icon = getIcon();
		wordOn = getWordOn();
		wordOff = getWordOff();
		initialization(x, y, Math.max(icon.getWidth(), wordOff.getWidth()), icon.getHeight() + wordOff.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		int off = ispush() ? 1 : 0;
		g.drawImage(icon, getMiddleX() + off, getTop() + off, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(ispush() ? wordOn : wordOff, getMiddleX() + off, getBottom() + off, Graphics.HCENTER | Graphics.BOTTOM);
	}

	public void push(boolean push) {
		// A release follows the action, so the icon is read again after it.
		if (ispush() && !push) {
			icon = getIcon();
		}
		super.push(push);
	}
	
	protected abstract Image getWordOn();
	protected abstract Image getWordOff();
	protected abstract Image getIcon();

	private Image icon, wordOn, wordOff;
}
