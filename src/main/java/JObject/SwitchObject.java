/*
 * A two-option toggle: a translucent background split into two invisible touch halves, an orange
 * highlight behind the chosen half, and one label centred in each half. A press marks the half
 * under the pointer, and a release on that same half selects it, restyles the labels and calls the
 * event's confirm for the left half or cancel for the right. paint re-places every part from the
 * middle on each frame, so only the switch itself needs positioning.
 */
package JObject;

import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.tool.CString;
import HD.tool.Config;

import javax.microedition.lcdui.Graphics;

public class SwitchObject extends JObject {
	private RgbObject bg, selectedBg;
	private ImageObject leftArea, rightArea;
	private CString csOn, csOff;
	/**
	 * isOn only moves the highlight in paint; the label styles and colors change through on().
	 */
	private boolean isOn = true;
	private final int ON_COLOR = 0xffffff;
	private final int OFF_COLOR = 0x858585;
	private ConfirmAndCancelEventConnect event;

	public SwitchObject(String on, String off, int fullWidth, int fullHeight) {
		initialization(x, y, fullWidth, fullHeight, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x3f000000);
		// Both halves are image objects with no image, used only as hit areas, each half the
		// width.
		leftArea = new ImageObject(null, bg.getWidth() >> 1, bg.getHeight());
		rightArea = new ImageObject(null, bg.getWidth() >> 1, bg.getHeight());
		// The highlight is 8 pixels narrower than a half and 4 shorter; with a width of 100 and
		// its right edge at middle-4 it spans middle-46 to middle-4, an inset of 4 pixels on each
		// side.
		selectedBg = new RgbObject(getWidth() / 2 - 8, getHeight() - 4,
				0x3fff8000);
		csOn = new CString(Config.FONT_14, on);
		csOn.setInsideColor(ON_COLOR);
		csOff = new CString(Config.FONT_14, off);
		csOff.setInsideColor(OFF_COLOR);
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		leftArea.position(getMiddleX(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		leftArea.paint(g);
		rightArea.position(getMiddleX(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		rightArea.paint(g);
		if (isOn == true) {
			selectedBg.position(getMiddleX() - 4, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		} else {
			selectedBg.position(getMiddleX() + 4, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		}
		selectedBg.paint(g);
		// A quarter of the width from the middle is the centre of each half.
		csOn.position(getMiddleX() - getWidth() / 4, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		csOn.paint(g);
		csOff.position(getMiddleX() + getWidth() / 4, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		csOff.paint(g);
	}

	public void on(boolean flag) {
		isOn = flag;
		// The selected label gets style 0 and ON_COLOR, and the other gets style 3 and OFF_COLOR.
		csOn.setStyle(isOn ? 0 : 3);
		csOn.setColor(isOn ? ON_COLOR : OFF_COLOR, 0x00000000);
		csOff.setStyle(isOn ? 3 : 0);
		csOff.setColor(isOn ? OFF_COLOR : ON_COLOR, 0x00000000);
	}

	public void pointerPressed(int x, int y) {
		// Only one half is pushed, and the left half is tested first.
		if (leftArea.collideWish(x, y)) {
			leftArea.push(true);
		} else if (rightArea.collideWish(x, y)) {
			rightArea.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		// Checking the push flag means a release counts only if the press began on the same half;
		// both flags are cleared after every release, hit or not.
		if (leftArea.ispush() && leftArea.collideWish(x, y)) {
			on(true);
			if (event != null) {
				event.confirm();
			}
		} else if (rightArea.ispush() && rightArea.collideWish(x, y)) {
			on(false);
			if (event != null) {
				event.cancel();
			}
		}
		leftArea.push(false);
		rightArea.push(false);
	}

	public void setEvent(ConfirmAndCancelEventConnect evt) {
		event = evt;
	}

}
