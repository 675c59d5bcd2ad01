/*
 * A scrollbar thumb image drawn inside its track; updata turns a scrolled distance into the
 * thumb's offset from the top, and paint draws the thumb horizontally centered.
 */
package HD.ui.chat;

import JObject.JObject;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChatSlip extends JObject {

	private Image slip;
	private int length;
	private int move;
	private boolean push;

	public ChatSlip(ImageManage imgManage, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		slip = imgManage.getImage("chat_slip.png");
		length = getHeight() - slip.getHeight();
	}
	
	@Override
	public void paint(Graphics g) { 
		g.drawImage(slip, getMiddleX(), getTop()+move, Graphics.TOP | Graphics.HCENTER);
	}

	public void updata(int totalH, int dragH) { 
		if (totalH == 0)
			return;
		// With a travel of 100, totalH 200 and dragH 50, move is 25. The result is then clamped to
		// the range 0 to length.
		move = dragH*length*100/totalH/100;
		if (move < 0)
			move = 0;
		else if (move > length)
			move = length;
	}
	
	public void push(boolean b) {
		push = b;
	}
	
	public boolean ispush() {
		return push;
	}

}
