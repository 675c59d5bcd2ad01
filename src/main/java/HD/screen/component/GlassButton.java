/*
 * Abstract button that draws a frame with a subclass-supplied word image centred on it, and a
 * light overlay while pushed. Once setScale has run, each paint first draws the button into an
 * offscreen buffer of the frame's size, then draws that buffer through a scaling Matrix centred on
 * the button.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public abstract class GlassButton extends JButton {
	protected Image word;
	protected ImageObject bg;
	protected Image imgLight;
	private Image buffImg;
	private Graphics gBuff;
	private Matrix matrix;
	private float sx;
	private float sy;

	public GlassButton() {
		bg = new ImageObject(getImage("frame_button1.png", 0x05));
		imgLight = getImage("frame_button1_light.png", 0x05);
		// getWordImage runs during construction, before any subclass field initialisers have run.
		word = getWordImage();
		initialization(x, y, bg.getWidth() - 24, bg.getHeight() - 24, anchor);
	}

	public void setScale(float x, float y) {
	    sx = x;
	    sy = y;
		if (matrix == null) {
			matrix = new Matrix();
		}
		// The buffer is made once at the unscaled frame size and reused by later setScale calls.
		if (buffImg == null) {
		    buffImg = GameManage.shadeImage(bg.getWidth(), bg.getHeight());
			gBuff = buffImg.getGraphics();
		}
		matrix.setScale(x, y);
		// From here w and h are the full scaled frame size, not the 24-pixel-smaller size set in
		// the constructor.
		w = (int) (bg.getWidth() * x);
		h = (int) (bg.getHeight() * y);
	}

	public abstract Image getWordImage();

	@Override
	public void paint(Graphics g) {
		if (matrix != null) { // 缩放模式
			draw(gBuff, buffImg.getWidth() >> 1, buffImg.getHeight() >> 1, 0x03);
			g.setColor(0xffff00);
			// The buffer's top-left corner is placed so its scaled image centres on the button;
			// for example, a 200-wide buffer at sx 1.5 starts 150 pixels left of the middle.
			int x = getMiddleX() - (int) (buffImg.getWidth() * sx) / 2;
			int y = getMiddleY() - (int) (buffImg.getHeight() * sy) / 2;
			g.translate(x, y);
            g.drawImage(buffImg, matrix);
            g.translate(-x, -y);
			gBuff.createBitmap();
		} else {// 正常模式
			draw(g, getMiddleX(), getMiddleY(), 0x03);
		}
	}

	private void draw(Graphics g, int x, int y, int anchor) {
		if (ispush()) {
			bg.position(x + 1, y + 1, anchor);
			g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), anchor);
		} else {
			bg.position(x, y, anchor);
		}

		bg.paint(g);
		if (word != null) {
			g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), anchor);
		}
	}
}
