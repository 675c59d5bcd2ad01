/*
 * Draws a frame image with a centred white message along its top edge and a back button 342 pixels
 * down. Pointer events go only to that button, whose event is an Event8. setSite moves the frame
 * and re-anchors the button so the button follows the slide.
 */
package A.begin.dialogFrame;

import A.begin.module.inputName.ButtonBack;

import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ErrorFrame extends JObject{
	private ButtonBack buttonBack;
	private String text;
	private Image frame;
	
	public ErrorFrame(String text, int x, int y) {
		this.text = text;
		frame = getImage("frame1.png", 36);
		initialization(x, y, frame.getWidth(), frame.getHeight(), 20);
		
		buttonBack = new ButtonBack();
		// Centres the button within the frame's own width; the shift applies to the whole
		// difference.
		buttonBack.setPixel(getWidth() - buttonBack.getWidth() >> 1, 342);
		buttonBack.setFrameSite(x, y);
		buttonBack.setEvent(new Event8());
	}
	
	public void setSite(int pX, int pY) {
		x = pX;
		y = pY;
		buttonBack.setFrameSite(x, y);
	}
	@Override
	public void paint(Graphics g) {
		g.drawImage(frame, getLeft(), getTop(), 20);
		buttonBack.paint(g);
		g.setFont(Config.FONT_20);
		g.setColor(0xFFFFFF);
		// Anchor 17 is HCENTER|TOP, so the message is centred on the frame's width at its top
		// edge.
		g.drawString(text, x + (getWidth() >> 1), y, 17);
	}
	
	@Override
	public void pointerPressed(int pX, int pY) {
		buttonBack.pointerPressed(pX, pY);
	}
	@Override
	public void pointerReleased(int pX, int pY) {
		buttonBack.pointerReleased(pX, pY);
	}
	
}
