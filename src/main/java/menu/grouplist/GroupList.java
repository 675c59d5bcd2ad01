/*
 * Lays a row of GroupConnect items out horizontally, each offset by singleW from its neighbour,
 * and animates the row sliding with acceleration. init or initmid must run once all items are
 * added: it computes the row width and four anchor x values indexed by the movement mode. Each
 * frame, run moves the items for the current mode until the last one lands, then sets mode to
 * STOP. The pointer handlers track which item is pressed and which is selected on release.
 */
package menu.grouplist;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 组列表 所有组成一个vector
 */
public class GroupList extends JObject {

	// 间距
	private int singleW;
	// 控制左右图位置
	private int[] position;
	// 移动方式
	private byte mode;
	/**
	 * This value matches no case, so run and run2 do nothing once the row has landed.
	 */
	public final byte STOP = -1;
	// 加速度
	private int speedac = 40;

	private byte maxnum;
	/**
	 * Number of items released into the animation: moveLeft adds one per frame from the start, and
	 * moveRight frees one per frame from the end.
	 */
	private byte num;
	// 数组集合
	private Vector iconvec;
	private GroupConnect selectIcon, pressedIcon;
	private int midy;
	private boolean push;
	private int clipw;


	public GroupList(int w, int h) {
		mode = 1;
		this.singleW = w;
		iconvec = new Vector();
		midy = h;
	}

	public void add(GroupConnect l) {
		iconvec.addElement(l);
	}

	/**
	 * Returns at once if positions already exist, so calling setPosition before init skips this
	 * and leaves maxnum unchanged. An empty list makes firstElement throw NoSuchElementException,
	 * and more than 127 items overflow the byte maxnum.
	 */
	public void init() {
		if (position != null) {
			return;
		}
		int tatol = ((GroupConnect) (iconvec.firstElement())).getWidth()
				+ (iconvec.size() - 1) * singleW;
		maxnum = (byte) iconvec.size();
		position = new int[4];
		// Example with screen width 240, first item 40 wide, three items and singleW 50: the total
		// is 140, and the anchors are -160 (off left), 50 (centred left edge), 190 (centred right
		// edge) and 380 (off right).
		position[0] = -tatol - 20;
		position[1] = (GameCanvas.width - tatol) / 2;
		position[2] = GameCanvas.width - position[1];
		position[3] = tatol + GameCanvas.width;
		initialization(position[1], midy, tatol, ((GroupConnect) (iconvec
				.firstElement())).getHeight(), 6);
	}

	public void initmid() {
		if (position != null) {
			return;
		}
		int tatol = ((GroupConnect) (iconvec.firstElement())).getWidth()
				+ (iconvec.size() - 1) * singleW;
		maxnum = (byte) iconvec.size();
		position = new int[4];
		position[0] = -tatol - 20;
		position[1] = (GameCanvas.width - tatol) / 2;
		position[2] = GameCanvas.width - position[1];
		position[3] = tatol + GameCanvas.width;
	}

	public void setPosition(int p, int index) {
		if (position == null) {
			position = new int[4];
		}
		position[index] = p;
	}

	/**
	 * Set the way of appearance
	 * 
	 * @param w
	 *            the movement mode
	 */
	public void setWay(int w) {
		mode = (byte) w;
	}

	public byte getWay() {
		return mode;
	}

	public int getsize() {
		return iconvec.size();
	}

	/**
	 * Call after setWay. Modes 0 and 1 start with no items released, modes 2 and 3 with all of
	 * them, and every item's speed returns to 0.
	 */
	public void reset() {
		switch (mode) {
		case 0:
		case 1:
			num = 0;
			break;
		case 2:
		case 3:
			num = maxnum;
			break;
		}
		for (int i = 0; i < iconvec.size(); i++) {
			((GroupConnect) iconvec.elementAt(i)).setspeed(0);
		}
	}

	/**
	 * 重置位置
	 */
	public void resetSite() {
		for (int i = 0; i < iconvec.size(); i++) {
			GroupConnect g = (GroupConnect) iconvec.elementAt(i);
			g.position(GameCanvas.width, g.getMiddleY(), 6);
		}
	}

	/**
	 * A positive clipw limits drawing to a strip of that width starting at x 0; the full-screen
	 * clip is restored afterwards.
	 */
	public void paint(Graphics g) {
		if (clipw > 0) {
			g.setClip(0, getTop(), clipw, getHeight());
		}

		for (int i = 0; i < iconvec.size(); i++) {
			((GroupConnect) iconvec.elementAt(i)).paint(g);
		}

		if (clipw > 0) {
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		}
	}

	/**
	 * 循环 从左到右 从右到左
	 */
	public void run2() {
		// Places every item at its final slot immediately, chaining each one off the neighbour
		// just placed, without animation.
		GroupConnect g = null;
		switch (mode) {
		case 0:
		case 1:
			for (int i = 0; i < maxnum; i++) {
				GroupConnect f = (GroupConnect) iconvec.elementAt(i);
				if (g == null)
					f.position(position[mode], getMiddleY(), 6);
				else
					f.position(g.getLeft() + singleW, getMiddleY(), 6);
				g = f;
			}
			break;
		case 2:
		case 3:
			for (int j = maxnum - 1; j >= 0; j--) {
				GroupConnect h = (GroupConnect) iconvec.elementAt(j);
				if (g == null)
					h.position(position[mode], getMiddleY(), 10);
				else
					h.position(g.getRight() - singleW, getMiddleY(), 10);
				g = h;
			}
			break;
		}
	}

	/**
	 * 控制移动
	 */
	public void run() {
		switch (mode) {
		case 0:
		case 1:
			moveLeft();
			break;
		case 2:
		case 3:
			moveRight();
			break;
		}
	}

	public void moveRight() {
		if (num > 0) {
			num--;
		}
		GroupConnect g = null;
		for (int i = maxnum - 1; i >= num; i--) {
			GroupConnect f = (GroupConnect) iconvec.elementAt(i);
			if (g == null)
				moveR(f, position[mode], i);
			else
				moveR(f, g.getRight() - singleW, i);
			g = f;
		}
	}

	/**
	 * Used by modes 2 and 3. The right edge approaches pos with speed growing by speedac each
	 * frame, overshoots by at most 5 and snaps back on the next frame. Mode becomes STOP when item
	 * 0 sits singleW * (maxnum - 1) left of the anchor.
	 */
	public void moveR(GroupConnect g, int pos, int num) {
		if (g.getRight() < pos) {
			int spd = g.getspeed() + speedac;
			if (g.getRight() + spd > pos + 5)
				g.position(pos + 5, getMiddleY(), 10);
			else
				g.position(g.getRight() + spd, getMiddleY(), 10);
			g.setspeed(spd);
		} else {
			g.position(pos, getMiddleY(), 10);
			if (num == 0
					&& g.getRight() == position[mode] - singleW
							* (maxnum - 1))
				mode = STOP;
		}
	}

	/**
	 * Targets chain off each predecessor's current left edge, not its final slot, so later items
	 * trail the one before them.
	 */
	public void moveLeft() {
		if (num < maxnum) {
			num++;
		}
		GroupConnect g = null;
		for (int i = 0; i < num; i++) {
			GroupConnect f = (GroupConnect) iconvec.elementAt(i);
			if (g == null)
				moveL(f, position[mode], i);
			else {
				moveL(f, g.getLeft() + singleW, i);
			}
			g = f;
		}
	}

	private void moveL(GroupConnect g, int pos, int num) {
		if (g.getLeft() > pos) {
			int spd = g.getspeed() + speedac;
			// Moving from left 300 to pos 50 from rest gives 260, 180 and 60, then a clamp to 45,
			// and the next frame snaps to 50.
			if (g.getLeft() - spd < pos - 5)
				g.position(pos - 5, getMiddleY(), 6);
			else
				g.position(g.getLeft() - spd, getMiddleY(), 6);
			g.setspeed(spd);
		} else {
			g.position(pos, getMiddleY(), 6);
			if (num == maxnum - 1
					&& g.getLeft() == position[mode] + singleW
							* (maxnum - 1))
				mode = STOP;
		}
	}


	public void pointerPressed(int x, int y) {
		push = false;
		pressedIcon = null;
		for (int i = 0, k = iconvec.size(); i < k; i++) {
			GroupConnect f = (GroupConnect) iconvec.elementAt(i);
			if (f.collide(x, y)) {
				f.push(true);
				push = true;
				pressedIcon = f;
				break;
			}
		}
	}

	public void DraggedReleased(int x, int y) {
		for (int i = 0, k = iconvec.size(); i < k; i++) {
			GroupConnect f = (GroupConnect) iconvec.elementAt(i);
			f.push(false);
		}
	}

	/**
	 * push is set only when an item is found; otherwise it keeps the value from pointerPressed.
	 */
	public void pointerReleased(int x, int y) {
		selectIcon = null;
		for (int i = 0, k = iconvec.size(); i < k; i++) {
			GroupConnect f = (GroupConnect) iconvec.elementAt(i);
			if (f.collideselect(x, y)) {
				selectIcon = f;
				f.push(false);
				push = true;
				break;
			}
		}
	}

	public void DraggedA(int x, int y) {
		for (int i = 0, k = iconvec.size(); i < k; i++) {
			GroupConnect f = (GroupConnect) iconvec.elementAt(i);
			if (!f.collide(x, y))
				f.push(false);
		}
	}

	public GroupConnect getCurrentIcon(int x, int y) {
		for (int i = 0; i < iconvec.size(); i++) {
			GroupConnect virtual = (GroupConnect) iconvec.elementAt(i);
			if (virtual.collide(x, y)) {
				return virtual;
			}
		}
		return null;
	}

	public boolean havepush() {
		return selectIcon != null;
	}

	public GroupConnect getSelectLab() {
		return selectIcon;
	}

	/**
	 * Returns 0 when nothing is selected, the same as the first item, so check havepush first.
	 */
	public int getselectindex() {
		if (selectIcon == null) {
			return 0;
		}
		return iconvec.indexOf(selectIcon);
	}

	public GroupConnect getselectIcon() {
		return selectIcon;
	}

	public GroupConnect getpressedIcon() {
		return pressedIcon;
	}

	public void released() {
		for (int i = 0; i < iconvec.size(); i++) {
			GroupConnect v = (GroupConnect) iconvec.elementAt(i);
			v.clear();
		}
	}

	public boolean ispush() {
		return push;
	}
}
