/*
 * Abstract base for the buttons below the chat view. It loads a normal and a highlighted frame
 * image, takes one icon from the subclass and sizes itself to the normal frame. While pressed it
 * paints the highlighted frame, otherwise the normal one.
 */
package HD.ui.chat.componemt;

import HD.ui.object.button.JButton;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 聊天界面下按钮
 */
public abstract class FunctionButton extends JButton {
	private Image on;
	private Image off;
	private Image word_on;

	public FunctionButton(ImageManage imageManage) {
		on = getImage("frame_button1.png", 30);
		off = getImage("frame_button1_light.png", 30);

		// Called from this constructor, so the subclass override runs before the subclass's own
		// fields are set.
		word_on = getWordOn();

		initialization(x, y, on.getWidth(), on.getHeight(), anchor);
	}

	// 标签背景
	public void paint(Graphics g) {
		if (ispush()) {
			g.drawImage(off, getMiddleX(), getMiddleY(), 3);
			// The icon sits 3 pixels right of the button centre in both states.
			g.drawImage(word_on, getMiddleX() + 3, getMiddleY(), 3);
		} else {
			g.drawImage(on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(word_on, getMiddleX() + 3, getMiddleY(), 3);
		}
	}

	// 标签选中时图标icon
	protected abstract Image getWordOn();

	// 标签未中时图标icon
	protected abstract Image getWordOff();
}
