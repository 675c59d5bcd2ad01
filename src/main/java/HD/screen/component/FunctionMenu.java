/*
 * Image button showing an optional icon over a frame, with a pulsing highlight while light is on
 * and a pressed look that shifts the frame one pixel further and overlays the highlight. action
 * forwards to the EventConnect given to setEvent, if any.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FunctionMenu extends JButton {
	private EventConnect event;

	private boolean light;
	private boolean turn;
	private short alpha = 255;

	private Image icon;
	private ImageObject bg;
	private Image imgLight;

	public FunctionMenu(Image icon) {
		this.icon = icon;
		bg = new ImageObject(getImage("button_rect.png", 5));
		imgLight = getImage("button_rect_back.png", 5);
		// The hit size is 24 pixels smaller than the frame in each dimension.
		initialization(x, y, bg.getWidth() - 24, bg.getHeight() - 24, anchor);
	}

	public FunctionMenu() {
		this(null);
	}

	public void setImage(Image img) {
		icon = img;
	}

	// 添加监听
	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		if (light) {
			drawAlpha(g, alpha, imgLight, getMiddleX(), getMiddleY(), 0x03);

			if (!turn) {
				// Each paint steps alpha by 5: from 255 it falls to 50 over 41 paints, the next
				// paint flips direction, and it then climbs back to 255 the same way.
				if (alpha > 50) {
					alpha -= 5;
				} else {
					turn = true;
				}
			} else {
				if (alpha < 255) {
					alpha += 5;
				} else {
					turn = false;
				}
			}
		}

		if (ispush()) {
			bg.position(getMiddleX() + 3, getMiddleY() + 3, 0x03);
			g.drawImage(imgLight, getMiddleX() + 3, getMiddleY() + 3, 0x03);
		} else {
			bg.position(getMiddleX() + 2, getMiddleY() + 2, 0x03);
		}

		bg.paint(g);

		if (null != icon) {
			g.drawImage(icon, bg.getMiddleX(), bg.getMiddleY(), 0x03);
		}
	}

	@Override
	public void light(boolean isLight) {
		light = isLight;
	}

	@Override
	public void action() {
		if (event != null) {
			event.action();
		}
	}

	@Override
	public void released() {
		if (bg != null) {
			bg.clear();
		}
	}

	private void drawAlpha(Graphics g, int in_alpha, Image img, int x, int y,
			int anchor) {
		// The alpha is set on the Paint held by g, so it is put back to 255 afterwards to keep
		// later draws opaque.
		Paint P = g.getPaint();
		P.setAlpha(in_alpha);
		g.drawImage(img, x, y, anchor);
		P.setAlpha(255);
	}
}
