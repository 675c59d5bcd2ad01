/*
 * Builds an abstract two-button ask dialog: a fixed background panel with a confirm button and a
 * cancel button under its middle, plus an optional translucent strip for subclass text. A pointer
 * press marks a button as pushed. A release over that same button plays a sound and calls the
 * subclass's confirm() or cancel(). paint draws the panel, then the buttons, then the strip
 * centred at getOrigin(); released() clears the panel and both buttons.
 */
package HD.ui.askframe;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 这是一个二选择弹出框
 * 至于title这一类的东西，用使用者自己去实现了
 */
public abstract class AskFrame extends JObject {

	protected RgbObject bg;
	
	protected Background background;
	/**
	 * 关于confrim和cancel按鍵
	 */
	protected JButton confirm, cancel;
	
	public AskFrame(int x, int y, int anchor) {
		this.background = new Background(168);
		this.background.position(x, y, anchor);
		
		// Confirm is anchored by its bottom-right corner 16 px left of centre and cancel by its
		// bottom-left corner 16 px right, so a 32 px gap is centred on the panel, and both sit 8
		// px above its bottom.
		this.confirm = new ConfirmButton(this.background.getMiddleX() - 16, this.background.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
		this.cancel = new CancelButton(this.background.getMiddleX() + 16, this.background.getBottom() - 8, Graphics.BOTTOM | Graphics.LEFT);
		this.initialization(x, y, this.background.getWidth(), this.background.getHeight(), anchor);
	}
	
	/**
	 * Builds the same frame as the three-argument constructor.
	 */
	public AskFrame(int x, int y, int rgbWidth, int rgbHeight, int anchor) {
		this(x, y, anchor);
	}
	
	/**
	 * 若要添加一些背景文字，并且文字是放在背景之内的，便可使用这个方法去首先创建一个backgrand
	 * 宽度总是背景框的宽度
	 * @param x
	 * @param y
	 * @param height
	 * @param alpha
	 */
	protected void createContextBg(int x, int y, int height, int alpha) {
		// The strip is as wide as the panel, and paint sets its position on every draw.
		this.bg = new RgbObject(this.background.getWidth(), height, -0x1B000000);
	}
	
	@Override
	public void paint(Graphics g) {
		this.background.paint(g);
		this.confirm.paint(g);
		this.cancel.paint(g);
		
		if(this.bg != null) {
			this.bg.position(this.background.getMiddleX(), this.getOrigin(), Graphics.VCENTER | Graphics.HCENTER);
			this.bg.paint(g);
		}
	}
	
	public Image getConfirmWord() {
		return this.getImage("word_confirm.png", 7);
	}
	
	public Image getCancelWord() {
		return this.getImage("word_cancel.png", 7);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(this.confirm.collideWish(x, y)) {
			this.confirm.push(true);
		} else if(this.cancel.collideWish(x, y)) {
			this.cancel.push(true);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// An action fires only when the same button was pressed and the pointer is still on it at
		// release. Both flags are reset afterwards, so sliding off a button cancels it.
		if(this.confirm.ispush() && this.confirm.collideWish(x, y)) {
			this.confirm.action();
		} else if(this.cancel.ispush() && this.cancel.collideWish(x, y)) {
			this.cancel.action();
		}
		
		this.confirm.push(false);
		this.cancel.push(false);
	}

	/**
	 * @return y of start point
	 */
	public int getOrigin() {
		// >> binds looser than -, so this is the top plus half the gap down to the confirm
		// button's top; for example, top 100 and button top 300 give 200.
		return this.getTop() + (this.confirm.getTop() - this.getTop() >> 1);
	}
	
	/**
	 * 用于确定在confrim按鍵作出的动作
	 */
	public abstract void confirm();
	
	/**
	 * 用于確定在cancel按键作出的动作
	 */
	public abstract void cancel();
	
	@Override
	protected void released() {
		if(this.background != null) {
			this.background.clear();
		}
		
		if(this.confirm != null) {
			this.confirm.clear();
		}
		if(this.cancel != null) {
			this.cancel.clear();
		}
	}

	
	
	
	private class CancelButton extends GlassButton {

		public CancelButton(int x, int y, int anchor) {
			this.position(x, y, anchor);
		}
		
		@Override
		public Image getWordImage() {
			return getCancelWord();
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			cancel();
		}
		
	}
	
	private class ConfirmButton extends GlassButton {
		
		public ConfirmButton(int x, int y, int anchor) {
			this.position(x, y, anchor);
		}

		@Override
		public Image getWordImage() {
			return getConfirmWord();
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			confirm();
		}
		
	}
}
