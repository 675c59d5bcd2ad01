/*
 * Shows a set of Page grids one at a time, with the active page drawn centered and its neighbours,
 * last and next, drawn 16 pixels to either side inside the layout's clip. A row of indicator
 * points marks the active page. Touch input runs through pointerPressed, pointerDragged and
 * pointerReleased. A drag moves the active page, and a release far enough off center switches
 * page. Otherwise event treats it as a first or second tap on a Component and reports it to the
 * LayoutEventConnect listener. The last/activity/next references and the indicator points must
 * stay aligned with the page vector v.
 */
package HD.layout;

import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.Point;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Layout extends JObject {
	/**
	 * activity is the page shown; last and next are its neighbours in v, or null at either end.
	 */
	protected Page activity, last, next;
	protected Vector v;
	private LayoutEventConnect event;
	protected PagePointArea pagePoint;
	protected int px, startX, startY;
	/**
	 * push is true from press to release; once makes paint center the active page only on the
	 * first paint after construction or reset.
	 */
	protected boolean push, once;
	/**
	 * The component last tapped, kept so a second tap on the same lit component can be told apart
	 * from a first.
	 */
	protected Component selected;

	public Layout(int width, int height) {
		this(0, 0, width, height, Graphics.TOP | Graphics.LEFT);
	}

	public Layout(int x, int y, int width, int height, int anchor) {
		initialization(x, y, width, height, anchor);
		v = new Vector();
		// One indicator point is added per page, so point indexes match page indexes in v.
		pagePoint = new PagePointArea(width);
	}

	public Page getActicePage() {
		return activity;
	}

	public void setEvent(LayoutEventConnect event) {
		this.event = event;
	}

	public void addPage(final Page page) {
		pagePoint.add();
		// The first page added becomes active and the second becomes next; later pages are reached
		// only by paging.
		if (v.isEmpty()) {
			activity = page;
			pagePoint.setIndex(0);
		} else if (next == null) {
			next = page;
		}
		v.addElement(page);
	}

	public void removePage(int index) {
		// Indexes past the end are ignored.
		if (index > v.size() - 1) {
			return;
		}
		Page page = (Page) v.elementAt(index);
		// If the active page is removed, next takes its place and next moves one on; with no next,
		// last takes its place and moves one back.
		if (page == activity) {
			activity = null;
			if (next != null) {
				activity = next;
				next = next != v.lastElement() ? (Page) v.elementAt(v.indexOf(next) + 1) : null;
			} else if (last != null) {
				activity = last;
				last = last != v.firstElement() ? (Page) v.elementAt(v.indexOf(last) - 1) : null;
			}
		} else if (page == last) {
			last = null;
		} else if (page == next) {
			next = null;
			if (page != v.lastElement()) {
				next = (Page) v.elementAt(v.indexOf(page) + 1);
			}
		}
		v.removeElement(page);
		// The point at the same index is removed to keep points aligned with v; if no page is
		// active, indexOf gives -1 and no point is lit.
		pagePoint.point.removeElementAt(index);
		pagePoint.setIndex(v.indexOf(activity));
	}

	public Vector getPages() {
		return v;
	}

	public void paint(Graphics g) {
		if (activity != null) {
			g.setClip(getLeft(), getTop(), getWidth(), getHeight());
			if (!once) {
				once = true;
				activity.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
			}
			// Called on every paint, so while no pointer is down the active page's position is
			// recomputed each frame.
			updata();
			activity.paint(g);
			if (last != null) {
				last.position(activity.getLeft() - 16, activity.getTop(),
						Graphics.TOP | Graphics.RIGHT);
				last.paint(g);
			}
			if (next != null) {
				next.position(activity.getRight() + 16, activity.getTop(),
						Graphics.TOP | Graphics.LEFT);
				next.paint(g);
			}
			Config.resetClip(g);
		}
		if (pagePoint != null) {
			pagePoint.position(getMiddleX(), getBottom() - 8, Graphics.HCENTER
					| Graphics.TOP);
			pagePoint.paint(g);
		}
	}

	public void updata() {
		if (!push && activity != null) {
			// The new middle X is Tool.wave of the layout's middle and the page's current middle
			// with 2, and the page is kept vertically centered.
			activity.position(Tool.wave(getMiddleX(), activity.getMiddleX(), 2),
					getMiddleY(), VCENTER | HCENTER);
		}
	}

	public void pageUp() {
		if (activity == null) {
			return;
		}
		// The previous page becomes active, the old active page becomes next, and last steps one
		// back, or becomes null at the first page.
		if (last != null) {
			next = activity;
			activity = last;
			pagePoint.setIndex(v.indexOf(last));
			if (last != v.firstElement()) {
				last = (Page) v.elementAt(v.indexOf(last) - 1);
			} else {
				last = null;
			}
		}
	}

	public void pageDown() {
		if (activity == null) {
			return;
		}
		// Mirror of pageUp: the old active page becomes last and next steps one forward, or
		// becomes null at the end.
		if (next != null) {
			last = activity;
			activity = next;
			pagePoint.setIndex(v.indexOf(next));
			if (next != v.lastElement()) {
				next = (Page) v.elementAt(v.indexOf(next) + 1);
			} else {
				next = null;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		px = x;
		startX = x;
		startY = y;
		push = true;
		Component com = getActElement(x, y);
		if (com != null) {
			com.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		if (push && activity != null) {
			push = false;
			// With width 240 and middle 120 the threshold is 80, so a page middle below 40 shows
			// the next page, above 200 the previous one, and anything between counts as a tap.
			if (v.size() > 1 && activity.getMiddleX() < getMiddleX() - getWidth()/3) {
				pageDown();
			} else if (v.size() > 1 && activity.getMiddleX() > getMiddleX() + getWidth()/3) {
				pageUp();
			} else {
				event(x, y);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		// The page follows the horizontal change since the last pointer event; a single page never
		// moves.
		if (v.size() > 1 && push && activity != null) {
			activity.position(activity.getLeft() + (x - px),
					activity.getTop(), Graphics.TOP | Graphics.LEFT);
			px = x;
		}
		// Moving more than 8 pixels on either axis from the press point cancels the selected
		// component's pushed and lit state.
		if (selected != null && (Math.abs(startX - x) > 8 || Math.abs(startY - y) > 8)) {
			selected.push(false);
			selected.light(false);
		}
	}

	protected void event(int x, int y) {
		Component com = getActElement(x, y);
		if (com != null) {
			// Only a component pushed at press time and still under the pointer at release counts.
			// A tap on an unlit one lights it and fires onceTouch; a tap on a lit one fires
			// twiceTouch.
			if (com.ispush()) {
				if (com.islight()) {
					if (event != null && Math.abs(x - startX) < 8) {
						event.twiceTouch(com);
					}
				} else {
					if (event != null && Math.abs(x - startX) < 8) {
						event.onceTouch(com);
					}
					com.light(true);
					// Lighting a new component unlights the previous one, so only one stays lit.
					if (selected != null && selected != com) {
						selected.light(false);
					}
				}
				selected = com;
			}
			com.push(false);
		} else {
			// A release over empty space clears the selection.
			if (selected != null) {
				selected.push(false);
				selected.light(false);
				selected = null;
			}
		}
	}

	public Component getActElement(int x, int y) {
		if (activity == null) {
			return null;
		}
		return activity.getActElement(x, y);
	}

	public Component getSelected() {
		return selected;
	}

	public void resetSelect() {
		// Needs an active page.
		activity.resetSelect();
		selected = null;
	}

	public void reset() {
		pagePoint.reset();
		last = null;
		activity = null;
		next = null;
		// Items are cleared on every page; then only the first page is kept and re-added, so the
		// indicator (emptied above) gets one point and that page becomes active again.
		if (!v.isEmpty()) {
			for (int i = 0; i < v.size(); i++) {
				((Page) v.elementAt(i)).removeAllItems();
			}
			activity = (Page) v.firstElement();
			v.removeAllElements();
			addPage(activity);
		}
		selected = null;
		once = false;
	}

	public void setPointDelay(int delay) {
		pagePoint.setDelay(delay);
	}

	protected class PagePointArea extends JObject {
		private Vector point;
		/**
		 * Pixel spacing between point centers.
		 */
		private int DELAY = 32;

		public PagePointArea(int width) {
			this(0, 0, width, Graphics.TOP | Graphics.LEFT);
		}

		public PagePointArea(int x, int y, int width, int anchor) {
			initialization(x, y, width, 24, anchor);
			point = new Vector();
		}

		public void setDelay(int delay) {
			DELAY = delay;
		}

		public void add() {
			point.addElement(new Point());
		}

		public void setIndex(int index) {
			// An out-of-range index leaves the points unchanged; otherwise exactly one point is
			// pushed.
			if (index < point.size()) {
				for (int i = 0; i < point.size(); i++) {
					Point p = (Point) point.elementAt(i);
					p.push(false);
					if (i == index) {
						p.push(true);
					}
				}
			}
		}

		public void paint(Graphics g) {
			int size = point.size();
			for (int i = 0; i < size; i++) {
				Point p = (Point) point.elementAt(i);
				// Centers the row: with DELAY 32, three points and middle 100, the points sit at
				// 68, 100 and 132.
				p.position(getMiddleX() - ((DELAY * size) >> 1)
						+ (DELAY >> 1) + DELAY * i, getMiddleY(), VCENTER
						| HCENTER);
				p.paint(g);
			}
		}

		public void reset() {
			point.removeAllElements();
		}

		public void released() {
			point.removeAllElements();
		}
	}

	public void released() {
		for (int i = 0; i < v.size(); i++) {
			((Page)v.elementAt(i)).clear();
		}
		v.removeAllElements();
		if (last != null) {
			last.clear();
		}
		if (activity != null) {
			activity.clear();
		}
		if (next != null) {
			next.clear();
		}
		// After this pagePoint is null, so addPage, removePage and reset can no longer be used.
		pagePoint.clear();
		pagePoint = null;
		if (selected != null) {
			selected.clear();
		}
	}
}
