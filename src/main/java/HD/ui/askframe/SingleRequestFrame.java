/*
 * Builds an abstract one-button notice: a fixed panel, a white wrapped message in its upper area
 * over a translucent black band, and one centred button. Releasing the button plays a sound and
 * calls the subclass's action(). Press and release use the same rule: pushed on press, fired only
 * if still hit on release.
 */
package HD.ui.askframe;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class SingleRequestFrame extends JObject {

	protected ImageObject bg;
	
	/**
	 * 整個背景框
	 */
	private Background background;
	
	private CString message;
	
	/**
	 * 確認按鈕
	 */
	private JButton  cancel;
	
	public SingleRequestFrame(String context, int x, int y, int anchor) {
		this.background = new Background(176);
		this.background.position(x, y, anchor);
		
		// The button must exist before the message, since getOrigin() reads its top to place the
		// text.
		this.cancel = new Btn(this.background.getMiddleX(), this.background.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
		// Text starts one sixteenth of the panel width in from the left and 8 px below the origin,
		// and wraps at three quarters of the panel width.
		this.message = new CString(Config.FONT_22, context, this.background.getLeft() + (this.background.getWidth() >> 4), this.getOrigin() + 8, this.background.getWidth() * 3 / 4, 6, 4);
		this.message.setInsideColor(0xFFFFFF);
		
		// Built after the message because the band is 24 px taller than the text and centred on
		// the text's middle.
		this.bg = new ImageObject(this.getTitleBG(this.background.getWidth(), this.message.getHeight() + 24), this.background.getMiddleX(), this.message.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		
		this.initialization(x, y, this.background.getWidth(), this.background.getHeight(), anchor);
	}
	
	private Image getTitleBG(int width, int height) {
		Image temp = Image.createImage(width, height);
		Graphics g = temp.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		
		// A solid black image of the requested size, passed through createAlphaImage with 90.
		return Image.createAlphaImage(temp, 90);
	}

	@Override
	public void paint(Graphics g) {
		this.background.paint(g);
		this.cancel.paint(g);
		this.bg.paint(g);
		this.message.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(this.cancel.collideWish(x, y)) {
			this.cancel.push(true);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(this.cancel.ispush() && this.cancel.collideWish(x, y)) {
			this.cancel.action();
		}
		
		this.cancel.push(false);
	}

	/**
	 * @return y of start point
	 */
	public int getOrigin() {
		// For example, panel top 100 and button top 260 give 180, so the message begins at 188.
		return this.background.getTop() + (this.cancel.getTop() - this.background.getTop() >> 1);
	}
	
	public Image getWord() {
		return this.getImage("word_confirm.png", 7);
	}
	
	/**
	 * 确认的动作
	 */
	public abstract void action();
	
	
	private class Btn extends GlassButton {

		public Btn(int x, int y, int anchor) {
			this.position(x, y, anchor);
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			SingleRequestFrame.this.action();
		}
		
		@Override
		public Image getWordImage() {
			return getWord();
		}
		
	}
	
}
