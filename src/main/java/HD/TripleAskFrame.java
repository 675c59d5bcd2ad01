/*
 * A three-choice prompt: a centred background holds a wrapped white message over a dark strip,
 * with three glass buttons along its bottom edge. Pressing and then releasing on the same button
 * plays a sound and calls firstEvent, secondEvent or cancelEvent, which subclasses supply. paint
 * redoes the whole layout every frame from the middle button's position, so that button has to be
 * placed before getOrigin, the message, the strip or the side buttons use it. changeButton lets a
 * subclass replace any of the three buttons by index.
 */
package HD;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class TripleAskFrame extends JObject {
	/**
	 * 简单的提示信息框
	 */
	private Background background;
	private JButton firstBtn, secondBtn, cancel;
	private CString message;
	private RgbObject bg;

	public TripleAskFrame(String str) {
		background = new Background(168);
		firstBtn = new NormalButton();
		secondBtn = new GemButton();
		cancel = new CancelButton();
		// The text wraps at 14/16 of the background width, and paint indents it by 1/16, so each
		// side gets an equal margin.
		message = new CString(Config.FONT_22, str,
				background.getWidth() * 14 / 16, 4);
		message.setInsideColor(0xffffff);
		// The strip is 24 px taller than the wrapped message, so its height grows with the number
		// of lines.
		bg = new RgbObject(background.getWidth(), message.getHeight() + 24,
				0xe5000000);
		initialization(x, y, background.getWidth(), background.getHeight(),
				anchor);
	}

	@Override
	public void paint(Graphics g) {
		background.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
				| Graphics.VCENTER);
		background.paint(g);

		// The middle button is positioned first because getOrigin and the two side buttons are
		// measured from it.
		secondBtn.position(background.getMiddleX(), background.getBottom() - 8,
				Graphics.HCENTER | Graphics.BOTTOM);

		message.position(background.getLeft() + (background.getWidth() >> 4),
				getOrigin() + 8, Graphics.LEFT | Graphics.VCENTER);
		if (bg != null) {
			bg.position(background.getMiddleX(), getOrigin(),
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
		}
		message.paint(g);

		secondBtn.paint(g);
		// The side buttons sit 32 px out from the middle button's edges, mirrored left and right,
		// and are vertically centred on it.
		firstBtn.position(secondBtn.getLeft() - 32, secondBtn.getMiddleY(),
				Graphics.RIGHT | Graphics.VCENTER);
		firstBtn.paint(g);
		cancel.position(secondBtn.getRight() + 32, secondBtn.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER);
		cancel.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only the first button hit is marked pressed, in the order first, second, cancel.
		if (firstBtn.collideWish(x, y)) {
			firstBtn.push(true);
		} else if (secondBtn.collideWish(x, y)) {
			secondBtn.push(true);
		} else if (cancel.collideWish(x, y)) {
			cancel.push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// An action fires only if the release lands on the button that was pressed. All flags are
		// then cleared, so dragging off a button cancels it.
		if (firstBtn.ispush() && firstBtn.collideWish(x, y)) {
			firstBtn.action();
		} else if (secondBtn.ispush() && secondBtn.collideWish(x, y)) {
			secondBtn.action();
		} else if (cancel.ispush() && cancel.collideWish(x, y)) {
			cancel.action();
		}
		firstBtn.push(false);
		secondBtn.push(false);
		cancel.push(false);
	}

	public int getOrigin() {
		// This is the midpoint between the background top and the middle button's top. Shift binds
		// looser than minus, so with a top of 100 and a button top of 260 the result is 100 + 80 =
		// 180.
		return background.getTop() + (secondBtn.getTop() - background.getTop()>>1);
	}

	public Image getFirstBtnImage() {
		return getImage("word_normal.png", 7);
	}

	public Image getSecondBtnImage() {
		return getImage("word_gem.png", 7);
	}

	public Image getCancelBtnImage() {
		return getImage("word_close.png", 7);
	}

	/**
	 * Ids other than 0, 1 and 2 are ignored.
	 */
	public void changeButton(JButton button, int id) {
		switch (id) {
		case 0:
			firstBtn = button;
			break;
		case 1:
			secondBtn = button;
			break;
		case 2:
			cancel = button;
			break;
		}
	}

	/**
	 * The inner buttons call the outer image getters, so a subclass changes a label by overriding
	 * the getter.
	 */
	private class NormalButton extends GlassButton {

		@Override
		public Image getWordImage() {
			return getFirstBtnImage();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			firstEvent();
		}
	}

	private class GemButton extends GlassButton {

		@Override
		public Image getWordImage() {
			return getSecondBtnImage();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			secondEvent();
		}
	}

	private class CancelButton extends GlassButton {

		@Override
		public Image getWordImage() {
			return getCancelBtnImage();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			cancelEvent();
		}
	}

	public abstract void firstEvent();

	public abstract void secondEvent();

	public abstract void cancelEvent();
}
