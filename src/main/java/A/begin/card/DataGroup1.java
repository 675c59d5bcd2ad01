/*
 * Builds a column of three labelled card fields (name, level, experience) from a CardData and can
 * draw a pen icon beside the first field. The constructor fills each DataFrame once, and paint
 * stacks them 36 pixels apart. Pointer events go to every frame before the pen is checked. A pen
 * tap counts only when both press and release land on it while the pen is shown. It then fires the
 * first frame's event if that frame's getIsWrite is false.
 */
package A.begin.card;

import A.others.Event;

import HD.effect.WriteEffect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class DataGroup1 extends JObject{
	public DataFrame dataFrame[];
	private WriteEffect pen;
	private boolean isShowPen, isPenPressed;

	public DataGroup1(CardData data) {
		dataFrame = new DataFrame[3];
		dataFrame[0] = new DataFrame("name.png", "line1.png");
		dataFrame[0].setText(data.getName());
		dataFrame[0].setAlignText(36);
		dataFrame[0].setPixelText(62, 22);
		dataFrame[0].setPixelLine(38, 25);
		
		dataFrame[1] = new DataFrame("level.png", "line1.png");
		// Level and experience stay blank unless getBody() is positive; the name is always set.
		if (data.getBody() > 0) {
			dataFrame[1].setText("" + data.getLevel());
		}
		dataFrame[1].setAlignText(36);
		dataFrame[1].setPixelText(62, 22);
		dataFrame[1].setPixelLine(38, 25);
		
		dataFrame[2] = new DataFrame("next.png", "line1.png");
		if (data.getBody() > 0) {
			dataFrame[2].setText("" + data.getExp());
		}
		dataFrame[2].setAlignText(40);
		dataFrame[2].setPixelText(192, 22);
		dataFrame[2].setPixelLine(38, 25);
		// Only the third frame sets a tag offset.
		dataFrame[2].setPixelTag(62, 3);
		
		pen = new WriteEffect();
	}
	
	public void paint(Graphics g, int x, int y) {
		for (int i=0; i<dataFrame.length; i++) {
			// Rows are 36 pixels apart, so frame 2 is drawn at y+72.
			dataFrame[i].paint(g, x, y+i*36);
		}
		if (isShowPen) {
			g.setColor(0xFF0000);
			if (!dataFrame[0].getIsWrite()) {
				// The pen sits 185 pixels right of and 15 pixels above the group origin, and is
				// hidden while the first frame reports it is written.
				pen.position(x+185, y-15, 20);
				pen.paint(g);
			}
		}
	}
	

	@Override
	public void paint(Graphics g) {
	}
	public void pointerPressed(int pX, int pY, int a, int b) {
		for (int i=0; i<dataFrame.length; i++) {
			dataFrame[i].pointerPressed(pX, pY, a, b);
		}
		if (isShowPen && pen.collideWish(pX, pY)) {
			isPenPressed = true;
		}
	}
	public void pointerReleased(int pX, int pY, int a, int b) {
		for (int i=0; i<dataFrame.length; i++) {
			dataFrame[i].pointerReleased(pX, pY, a, b);
		}
		if (isPenPressed) {
			// The flag is cleared before the hit test, so a release off the pen cancels the tap
			// instead of leaving it pending.
			isPenPressed = false;
			if (pen.collideWish(pX, pY)) {
				if (!dataFrame[0].getIsWrite()) {
					Event event = dataFrame[0].getEvent();
					if (event !=null) {
						event.event();
					}
				}
			}
		}
	}
	public void setPen(boolean flag) {
		isShowPen = flag;
	}
}
