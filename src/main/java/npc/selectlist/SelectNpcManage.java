/*
 * Splits role entries into GroupList pages of up to six, shows one page and swipes between them: a
 * drag past 8 px queues the neighbour page in nextvec, and run swaps to it once the shown page's
 * way returns to -1. Touch input only reaches a page while it is stopped.
 */
package npc.selectlist;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.grouplist.GroupConnect;
import menu.grouplist.GroupList;

public class SelectNpcManage extends JObject {
	private byte shownum;
	private Vector vec, nextvec;
	private GroupList menugroup;
	private short singlew;
	private int px, py;
	private boolean isdragged;

	public SelectNpcManage(int w1, int x, int y, int col) {
		shownum = 6;// 每一组最多显示6个
		vec = new Vector();
		nextvec = new Vector();
		singlew = (short) w1;
		this.y = y;
		this.x = x;
		// Width fits six cells: with w1=120 that is 5*120+90 = 690; height is fixed at 119.
		w = (shownum - 1) * w1 + 90;
		h = 119;

	}

	public void add(GroupConnect conn) {
		// The first page is also the shown page; a page gets init when it reaches six, and the
		// caller's final init covers a partly filled last page.
		if (vec.isEmpty()) {
			GroupList manage = new GroupList(singlew, getMiddleY());
			manage.add(conn);
			vec.addElement(manage);
			menugroup = manage;
		} else {
			if (((GroupList) vec.lastElement()).getsize() < shownum) {
				((GroupList) vec.lastElement()).add(conn);
				if (((GroupList) vec.lastElement()).getsize() == shownum) {
					init();
				}
			} else {
				GroupList manage = new GroupList(singlew,getMiddleY());
				manage.add(conn);
				vec.addElement(manage);
			}
		}
	}

	public void init() {
		GroupList manage = (GroupList) vec.lastElement();
		manage.init();
		manage.setWay(1);
	}

	@Override
	public void paint(Graphics g) {
		if (menugroup != null) {
			menugroup.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			menugroup.paint(g);
		}
	}

	public void run() {
		if (menugroup != null) {
			menugroup.run();
			// Way -1 is the stopped state isstop checks; only then does the queued page replace
			// the shown one.
			if (menugroup.getWay() == -1
					&& !nextvec.isEmpty()) {
				menugroup = (GroupList) nextvec.firstElement();
				nextvec.removeAllElements();
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (isstop()) {
			px = x;
			py = y;
			isdragged = false;
			menugroup.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (isstop()) {
			if (isdragged) {
				menugroup.DraggedReleased(x, y);
			} else {
				menugroup.pointerReleased(x, y);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if (isstop()) {
			// Only the first drag past 8 px in a press can change page; later drag events of that
			// press return here.
			if (isdragged) {
				return;
			}
			menugroup.DraggedA(x, y);
			if (Math.abs(x - px) > 8) {
				isdragged = true;
				if (x < px) {
					// Dragging left goes to the next page and right to the previous; at either end
					// nothing is queued but isdragged stays set, so the release goes to
					// DraggedReleased.
					if (vec.indexOf(menugroup) == vec.size() - 1) {
						return;
					}
					menugroup.setWay(0);
					menugroup.reset();
					nextvec.removeAllElements();
					GroupList list = (GroupList) vec.elementAt(vec
							.indexOf(menugroup) + 1);
					list.setWay(1);
					list.reset();
					nextvec.addElement(list);
				} else if (x > px) {
					if (vec.indexOf(menugroup) == 0) {
						return;
					}
					menugroup.setWay(3);
					menugroup.reset();
					nextvec.removeAllElements();
					GroupList list = (GroupList) vec.elementAt(vec
							.indexOf(menugroup) - 1);
					list.setWay(2);
					list.reset();
					nextvec.addElement(list);
				}
			}
			if (py < menugroup.getTop() || py > menugroup.getBottom()) {
			}
		}

	}

	public boolean ispush() {
		return menugroup.ispush();
	}

	public void released() {
		for (int i = 0; i < vec.size(); i++) {
			((GroupList) vec.elementAt(i)).released();
		}
		vec.removeAllElements();
	}

	/**
	 * 是否停止滚动
	 */
	public boolean isstop() {
		return menugroup.getWay() == -1;
	}

	public GroupList getgroup() {
		return menugroup;
	}

}
