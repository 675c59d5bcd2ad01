/*
 * Keeps an ordered copy of the given door list and walks it front first. CheckRoad traces to the
 * head door's local cell only while the role's map number equals that door's map ID, and
 * removeData drops the head.
 */
package npc.touch;

import HD.initialize.DoorData;

import java.util.Enumeration;
import java.util.Vector;

import npc.RoleManage;

public class TouchEManage {
	private Vector mapVec;
	private RoleManage rolemg;

	public TouchEManage(Vector roadmovevec, RoleManage rolemg) {
		this.rolemg = rolemg;
		mapVec = new Vector();
		Enumeration them = roadmovevec.elements();
		while (them.hasMoreElements()) {
			mapVec.addElement((DoorData) them.nextElement());
		}
	}

	/**
	 * firstElement throws on an empty list, so check getEmpty before calling this or the row and
	 * column getters.
	 */
	public int getMapID() {
		return ((DoorData) mapVec.firstElement()).localMapID;
	}

	public int getMapRow() {
		return ((DoorData) mapVec.firstElement()).localY;
	}

	public int getMapCol() {
		return ((DoorData) mapVec.firstElement()).localX;
	}

	public void removeData() {
		if (!mapVec.isEmpty()) {
			mapVec.removeElement(mapVec.firstElement());
		}
	}

	public boolean getEmpty() {
		if (mapVec.isEmpty()) {
			return true;
		}
		return false;
	}

	public void CheckRoad() {
		if (!mapVec.isEmpty()) {
			System.out.println(rolemg.role.mapNO + "xxxxxxxxxxxxxxxxxxxxx"
					+ getMapID());
			if (rolemg.role.mapNO == getMapID()) {
				rolemg.MapAkstar();
				System.out.println("行：" + getMapRow() + "列 " + getMapCol());
				rolemg.MapTrace(getMapRow(), getMapCol());
			}

		}
	}
}
