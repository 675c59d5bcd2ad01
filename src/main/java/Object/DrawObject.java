/*
 * Keeps paintable objects in a Vector sorted by getmaxy, smallest first, and paints them in that
 * order, so an object with a larger maxy is drawn later and covers the ones before it. Add inserts
 * each new object at its sorted place with a binary search, so the list stays ordered without
 * re-sorting.
 */
package Object;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

/**
 * 排序繪圖物件管理器
 */
public class DrawObject {

	private Vector v_set = new Vector();

	public void paint(Graphics g) {
		Enumeration e = v_set.elements();
		while (e.hasMoreElements()) {
			ShowConnect obj = (ShowConnect) e.nextElement();
			obj.paint(g);
		}
	}

	public boolean front(ShowConnect obj1, ShowConnect obj2) {
		int i = v_set.indexOf(obj1);
		int j = v_set.indexOf(obj2);
		// True only when both objects are listed and obj1 sits at or after obj2, so it is painted
		// at the same time or later.
		return (i != -1 && j != -1) && (i >= j);
	}

	public void Add(ShowConnect obj) {
		// sortObj on an empty list would try to insert at index 1, which Vector rejects, so the
		// first object is added directly.
		if (v_set.isEmpty()) {
			v_set.addElement(obj);
		} else {
			sortObj(obj);
		}
	}

	public void clear() {
		v_set.removeAllElements();
	}

	/**
	 * 待排序物件與物件vector比大小，並插入指定位置
	 * 
	 * @param obj
	 *            待排序物件
	 */
	public void sortObj(ShowConnect obj) {
		int low = 0;
		int heigh = v_set.size() - 1;
		int m = 0;
		boolean isSmall = false;
		// Equal keys search right, so a new object goes after existing equal ones: with maxy
		// values [10, 20, 30] and a new 20, m = 1 moves right, m = 2 moves left with isSmall set,
		// and the object is inserted at 2.
		while (low <= heigh) {
			m = (low + heigh) >> 1;
			ShowConnect newobj = (ShowConnect) v_set.elementAt(m);
			// -41 為 NPC 類型
			if (obj.getmaxy() < newobj.getmaxy()
					|| ((obj.getmaxy() == newobj.getmaxy())
							&& obj.getType() == -41 && newobj
								.getType() == -41 && ((Npc) obj).npcy < ((Npc) newobj).npcy)) {
				// 目標較大往左搜尋
				heigh = m - 1;
				isSmall = true;
			} else {
				// 目標較小往右搜尋
				low = m + 1;
				isSmall = false;
			}
		}
		// 找到位置(或想插入的位置)

		if (isSmall) {
			// 若較小插在本位置
			v_set.insertElementAt(obj, m);
		} else {
			// 若較大插在本位置下個位置
			v_set.insertElementAt(obj, m + 1);
		}

	}
}
