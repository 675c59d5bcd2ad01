/*
 * Provides an abstract selector widget that draws a title at the top, a centred number and a left
 * and right pixel arrow, with a red outline. Subclasses decide what the arrows do through
 * leftAction and rightAction, and change the shown text through setContext. A press arms whichever
 * arrow it hits, with the left arrow checked first. A release fires that arrow's action only if it
 * is still over it, then disarms both. A pressed arrow is drawn one pixel further out as feedback.
 */
package Test;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public abstract class NumberSelect extends JObject{
	private CString title;
	/**
	 * The index starts at 0 and this class never changes it; only subclasses change it.
	 */
	protected int index;
	private CString number;
	private LeftArrow leftArrow;
	private RightArrow rightArrow;
	
	public NumberSelect(int width, int height, String title) {
		super();
		
		leftArrow=new LeftArrow();
		rightArrow=new RightArrow();
		
		this.title=new CString(Config.FONT_16, title);
		// The number text is built from index once, while it is still 0; later values appear only
		// through setContext.
		this.number=new CString(Config.FONT_20BLOD, String.valueOf(index));
		// x, y and anchor are the inherited field values at this point; callers place the widget
		// later with position.
		super.initialization(x, y, width, height, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// Shifting the pressed arrow one pixel outward, left for the left arrow and right for the
		// right one, gives visible press feedback.
		if (leftArrow.ispush()) {
			leftArrow.position(getLeft()-1, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		}else{
			leftArrow.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		}
		leftArrow.paint(g);
		
		if (rightArrow.ispush()) {
			rightArrow.position(getRight()+1, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
		}else{
			rightArrow.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
		}
		rightArrow.paint(g);
		
		title.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
		title.paint(g);
		
		number.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		number.paint(g);

		drawRect(g, 0xff0000);
	}
	
	protected void setContext(String context) {
		number.setString(context);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Because of else-if, a press that overlaps both arrows arms only the left one.
		if (leftArrow.collideWish(x, y)) {
			leftArrow.push(true);
		}else if (rightArrow.collideWish(x, y)) {
			rightArrow.push(true);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
			leftArrow.action();
		}else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
			rightArrow.action();
		}
		// Both arrows are disarmed on every release, so a press that ends outside its arrow
		// triggers nothing.
		rightArrow.push(false);
		leftArrow.push(false);
	}
	
	/**
	 * The arrows are inner classes, so their action calls the enclosing selector's abstract
	 * leftAction and rightAction.
	 */
	private class LeftArrow extends PixelArrow{

		public LeftArrow() {
			super(40, PixelArrow.LEFT, 0xffffff);
		}
		
		@Override
		public void action() {
			leftAction();
		}
	}
	
	private class RightArrow extends PixelArrow{

		public RightArrow() {
			super(40, PixelArrow.RIGHT, 0xffffff);
		}

		@Override
		public void action() {
			rightAction();
		}
	}
	
	public abstract void leftAction();
	
	public abstract void rightAction();
}
