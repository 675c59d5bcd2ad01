/*
 * Draws a clickable triangular arrow pointing up, down, left or right as a stack of shrinking
 * lines in one colour. size is the arrow's long edge: the bounds are size by size/2 for UP and
 * DOWN and size/2 by size for LEFT and RIGHT. Subclasses supply action.
 */
package Test;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public abstract class PixelArrow extends JButton{
	public static final byte UP=0;
	public static final byte DOWN=1;
	public static final byte LEFT=2;
	public static final byte RIGHT=3;
	
	private byte side;
	private int size;
	private int color;
	
	public PixelArrow(int size, byte side, int color) {
		super();
		this.size=size;
		this.side=side;
		this.color=color;
		
		if (side==UP || side==DOWN) {
			super.initialization(x, y, size, size/2, anchor);
		}else if (side==LEFT || side==RIGHT) {
			super.initialization(x, y, size/2, size, anchor);
		}
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(color);
		// draw the triangle line by line, shrinking towards the tip
		for (int i = 0; i < size/2; i++) {
			switch (side) {
			case UP:
				g.drawLine(getLeft()+i, getBottom()-i, getRight()-i, getBottom()-i);
				break;
			case DOWN:
				g.drawLine(getLeft()+i, getTop()+i, getRight()-i, getTop()+i);
				break;
			case LEFT:
				g.drawLine(getRight()-i, getTop()+i,getRight()-i, getBottom()-i);
				break;
			case RIGHT:
				g.drawLine(getLeft()+i, getTop()+i,getLeft()+i, getBottom()-i);
				break;
			}
		}
	}	
}
