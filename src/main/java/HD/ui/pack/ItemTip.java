/*
 * A tooltip box sized to its text, with the text centred inside it. The colour setters pass
 * straight through to the text.
 */
package HD.ui.pack;

import HD.tool.CString;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class ItemTip extends JObject{
	private CString context;
	private LinearFrame frame;

	public ItemTip(String context, int x, int y, int anchor) {
		this.context = new CString(GameCanvas.font,context);
		// The frame width is the text width plus 24 pixels of padding, so text 100 wide gives a
		// frame 124 wide.
		frame = new LinearFrame(getImage("tip_rect.png",5),
				this.context.getWidth() + 16 + 4 + 4);
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		frame.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		frame.paint(g);
		context.position(frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		context.paint(g);
	}
	
	public void setInsideColor(int rgb){
		context.setInsideColor(rgb);
	}
	
	public void setOutsideColor(int rgb){
		context.setOutsideColor(rgb);
	}
}
