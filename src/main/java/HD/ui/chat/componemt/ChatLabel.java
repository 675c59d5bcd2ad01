/*
 * Abstract base for the chat screen's channel tabs. The constructor loads the two shared frame
 * images, asks the subclass for its icon images and sizes the button to the unselected frame.
 * paint picks the frame from the selected flag that select sets, then draws the icon centred on
 * top of it.
 */
package HD.ui.chat.componemt;

import HD.ui.chat.ChatPanel;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 聊天界面中的频道标签
 */
public abstract class ChatLabel extends JButton {
	private Image frame_on;
	private Image frame_off;
	private Image word_on;
	private Image word_off;
	private boolean selected;
	protected ChatPanel cp;

	public ChatLabel(ChatPanel cp) {
		this.cp = cp;

		frame_on = getImage("button_rect.png", 30);
		frame_off = getImage("button_rect_back.png", 30);

		// getWordOn and getWordOff run from this super constructor before any subclass constructor
		// body, so an override must not depend on subclass fields.
		word_on = getWordOn();
		word_off = getWordOff();

		// The hit area takes the width and height of the unselected frame; x, y and anchor are the
		// inherited fields at their current values.
		initialization(x, y, frame_off.getWidth(), frame_off.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (selected) {
			// Anchor 3 is HCENTER|VCENTER, so each image is centred on the button's middle point.
			g.drawImage(frame_on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
		} else {
			g.drawImage(frame_off, getMiddleX(), getMiddleY(), 3);
			g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
		}
	}

	protected abstract Image getWordOn();

	protected abstract Image getWordOff();

	// 设置标签选中状态
	public void select(boolean selected) {
		this.selected = selected;
	}

	// 标签状态
	public boolean getselect() {
		return selected;
	}

	// 标签类型
	public int getType() {
		// This value comes from the shared panel, so every label on the same panel reports the
		// same type.
		return cp.getChatType();
	}
}
