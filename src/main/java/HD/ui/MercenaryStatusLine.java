/*
 * Places two StatusComponents in one 268x34 row, the first flush left and the second flush right,
 * both centred vertically. released clears both components.
 */
package HD.ui;

import HD.screen.figure.StatusComponent;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class MercenaryStatusLine extends JObject {
	private StatusComponent left, right;
	
	public MercenaryStatusLine(StatusComponent left, StatusComponent right) {
		this.left = left;
		this.right = right;
		
		initialization(x, y, 268, 34, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		left.position(getLeft(), getMiddleY(), VCENTER | LEFT);
		left.paint(g);
		
		right.position(getRight(), getMiddleY(), VCENTER | RIGHT);
		right.paint(g);
	}
	
	@Override
	protected void released() {
		if(left != null)
			left.clear();
		
		if(right != null)
			right.clear();
	}
}
