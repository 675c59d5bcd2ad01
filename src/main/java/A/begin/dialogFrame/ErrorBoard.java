/*
 * Shows an ErrorFrame holding a message and slides it in horizontally. createRes must run before
 * run, paint or input, since it creates the frame. Each run then eases the frame's left edge
 * toward the centred position.
 */
package A.begin.dialogFrame;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class ErrorBoard extends engineModule.Module{
	private ErrorFrame errorFrame;
	private String text;
	private int xFrame;
	private byte state;
	private final byte ENTER = 1;

	public ErrorBoard(String text) {
		this.text = text;
	}

	@Override
	public void createRes() {
		int x = GameCanvas.width;
		// Halves the height left after 88, 45 and 449 pixels and adds 88, or uses 88 when nothing
		// is left; a height of 720 gives 69+88=157.
		int y = (GameCanvas.height - 88 - 45 - 449) / 2;
		if (y > 0) {
			y += 88;
		} else {
			y = 88;
		}
		errorFrame = new ErrorFrame(text, x, y);
		// Subtraction binds tighter than the shift, so this is the centred x, (screen width −
		// frame width) / 2.
		xFrame = GameCanvas.width - errorFrame.getWidth() >> 1;
		state = ENTER;
	}

	@Override
	public void run() {
		switch (state) {
		case ENTER:
			int l = Tool.wave(xFrame, errorFrame.getLeft(), 2);
			// Once wave returns the current left edge, the slide has arrived and the state stops
			// further movement.
			if (errorFrame.getLeft() == l) {
				state = 0;
			}
			errorFrame.setSite(l, errorFrame.getTop());
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		errorFrame.paint(g);
	}
	@Override
	public void pointerPressed(int pX, int pY) {
		errorFrame.pointerPressed(pX, pY);
	}
	@Override
	public void pointerReleased(int pX, int pY) {
		errorFrame.pointerReleased(pX, pY);
	}
}
