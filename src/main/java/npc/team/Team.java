/*
 * Keeps an ordered party in two structures that must change together: keys holds the order and
 * npcHash maps each key to its Npc, as addNpc and leave both do. move steps the whole party one
 * tile, with each follower taking the tile its predecessor held. Remove_Npc takes members out
 * through leave, which clears their team links, can stop them, and hands control back to the local
 * role.
 */
package npc.team;

import HD.ui.map.HeadArea;

import java.util.Hashtable;
import java.util.Vector;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;

/**
 * 队伍：第 0 位是队长，其余队员按入队顺序跟在后面，逐格跟随前一位移动
 */
public class Team {
	/** 队伍行走状态，重建队伍时沿用 */
	public boolean b_walk;
	/** 队员 key，按队伍顺序 */
	protected Vector keys;
	/** key -> 队员 */
	protected Hashtable npcHash;

	public Team() {
		keys = new Vector();
		npcHash = new Hashtable();
	}

	public void addNpc(Npc npc) {
		if (npc == null) {
			return;
		}
		String key = npc.getKey();
		// A key already present keeps its place in the order, and only the stored Npc is replaced.
		if (!npcHash.containsKey(key)) {
			keys.addElement(key);
		}
		npcHash.put(key, npc);
	}

	/** 从地图 npc 表中取出 key 对应的 npc 加入队伍 */
	public void addNpcKey(String key, Hashtable hash) {
		// A key missing from the map table gives null, which addNpc ignores.
		addNpc((Npc) hash.get(key));
	}

	public void addNpcKey(int key, Hashtable hash) {
		addNpcKey(String.valueOf(key), hash);
	}

	public int getTeamSize() {
		return keys.size();
	}

	public String getKey(int index) {
		return (String) keys.elementAt(index);
	}

	public boolean haveKey(int index, String key) {
		return getKey(index).equals(key);
	}

	/** 队长 key */
	public int getfirstkey() {
		return getTeamNpc(0).key;
	}

	public Npc getTeamNpc(int index) {
		return (Npc) npcHash.get(getKey(index));
	}

	public Npc getTeamNpc(String key) {
		return (Npc) npcHash.get(key);
	}

	public Hashtable getNpcHash() {
		return npcHash;
	}

	/**
	 * 队长走向 (r, c)，每个队员走到前一位原来所在的格子。从队尾开始，前一位的位置还没变。
	 */
	public void move(int r, int c, int dir, int offset) {
		for (int i = getTeamSize() - 1; i > 0; i--) {
			Npc npc = getTeamNpc(i);
			Npc front = getTeamNpc(i - 1);
			int d = getDir(npc, front.row, front.col);
			// A follower already on its predecessor's tile gets d == 0 and is not given a step.
			if (d != 0) {
				npc.setStep(front.row, front.col, d, offset);
			}
		}
		if (getTeamSize() > 0) {
			getTeamNpc(0).setStep(r, c, dir, offset);
		}
	}

	/** 走向相邻格子的方向：1上 2左 3右 4下，同一格为 0 */
	private int getDir(Npc npc, int row, int col) {
		// Rows are tested before columns, so from (5,5) a diagonal target (4,6) still gives 1
		// (up).
		if (row < npc.row) {
			return 1;
		} else if (row > npc.row) {
			return 4;
		} else if (col < npc.col) {
			return 2;
		} else if (col > npc.col) {
			return 3;
		}
		return 0;
	}

	/**
	 * 移除队员 key。key 为队长 first 时解散整个队伍，只剩队长时队伍也解散；离开队伍的本地角色取回控制。
	 * 本地角色在这个队伍里时同步头像栏。stop 为真时离队者停下并清除路线。
	 */
	public void Remove_Npc(int first, int key, Role role, ControlZhu cz, boolean stop, HeadArea headArea) {
		// Membership is checked before anyone leaves, because leave removes the role's key and the
		// head bar update below depends on it.
		boolean mine = role != null && npcHash.containsKey(role.getKey());
		// With two members, removing either would leave a team of one, so the whole team is
		// disbanded; a team of three losing a follower keeps two.
		if (first == key || getTeamSize() <= 2) {
			// leave always removes element 0, so the team shrinks by one each pass and the loop
			// ends when it is empty.
			while (getTeamSize() > 0) {
				leave(getTeamNpc(0), role, cz, stop);
			}
			if (mine && headArea != null) {
				headArea.removeAllElement();
			}
		} else {
			Npc npc = getTeamNpc(String.valueOf(key));
			if (npc != null) {
				leave(npc, role, cz, stop);
				if (mine && headArea != null) {
					// When the local role is the one leaving, its whole head bar is cleared;
					// otherwise only the leaver's entry is removed.
					if (npc == role) {
						headArea.removeAllElement();
					} else {
						headArea.removeElement(key);
					}
				}
			}
		}
	}

	private void leave(Npc npc, Role role, ControlZhu cz, boolean stop) {
		keys.removeElement(npc.getKey());
		npcHash.remove(npc.getKey());
		npc.addTeam(null);
		npc.setTeamC(null);
		if (stop) {
			npc.walkset.removeAllElements();
			npc.stopWalk();
		}
		// Only the local role gets cz back as its controller.
		if (npc == role) {
			role.setControlZhu(cz);
		}
	}
}
