/*
 * Builds an arena request popup on top of InfoPlate, with a background, a title from the subclass,
 * a rules panel holding the given text, a white footer caption and two glass buttons. The give-up
 * button plays the back sound and then calls cancel(). The confirm button plays the confirm sound
 * and then calls confirm(). A subclass supplies getTitle, cancel and confirm.
 */
package HD.screen.sports;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 竞技场请求弹出框
 */
public abstract class SportsRequestPlate extends InfoPlate {
	public SportsRequestPlate(String context, int x, int y, int width) {
		super(x, y, 32 + 384, width);
		super.setBgImage(this.getImage("rect13.png", 5));
		// getTitle() runs inside this constructor, before any subclass constructor body, so an
		// override must not depend on subclass fields.
		super.setTitle(getTitle());
		super.setContext(new Center(context));
		CString cs = new CString(Config.FONT_24, "竞技场管理委员会");
		cs.setInsideColor(0xffffff);
		super.setBottomContext(cs);
		super.addFunctionBtn(new CancelBtn());
		super.addFunctionBtn(new ConfirmBtn());
	}

	protected abstract JObject getTitle();

	public abstract void cancel();

	public abstract void confirm();

	private class CancelBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_giveup.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			SportsRequestPlate.this.cancel();
		}
	}

	private class ConfirmBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			SportsRequestPlate.this.confirm();
		}
	}

	private class Center extends JObject {
		private ImageObject title_strip;
		private CString title_word;
		private CString context;

		public Center(String context) {
			// The panel uses its own inherited x, y and anchor. Its width follows the plate and
			// its height is fixed at 240.
			this.initialization(x, y, SportsRequestPlate.this.getWidth(), 240, anchor);
			this.title_strip = new ImageObject(getImage("name_strip.png", 5));
			this.title_word = new CString(Config.FONT_24, "规则说明");
			this.title_word.setInsideColor(0xffffff);
			// The text wraps at the panel width minus 64, which is the 32 px left indent used in
			// paint plus 32 px on the right.
			this.context = new CString(Config.FONT_22, context, this.getWidth() - 64, 8);
			this.context.setInsideColor(0xffffff);
		}

		/**
		 * Every paint recomputes positions from the panel's current bounds: the strip at top-left,
		 * the heading 36 px in and centred on the strip, and the text 8 px below the strip.
		 */
		public void paint(Graphics g) {
			this.title_strip.position(this.getLeft(), this.getTop(), Graphics.LEFT | Graphics.TOP);
			this.title_strip.paint(g);
			this.title_word.position(this.title_strip.getLeft() + 36, this.title_strip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.title_word.paint(g);
			this.context.position(this.getLeft() + 32, this.title_strip.getBottom() + 8, Graphics.LEFT | Graphics.TOP);
			this.context.paint(g);
		}
	}
}
