/*
 * This five-argument Remove_Npc overloads Team's, and its own leave clears only the mercenary link
 * and hands no control back.
 */
package npc.team;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;

/**
 * 角色和跟随的佣兵：第 0 位是角色本身，佣兵跟在后面逐格跟随
 */
public class TeamMer extends Team {

	/**
	 * 移除佣兵 key；key 为角色本身 first 时全部解散。角色保留自己的控制。stop 为真时离开者停下并清除路线。
	 */
	public void Remove_Npc(int first, int key, Role role, ControlZhu cz, boolean stop) {
		// Removing the role itself empties the team, one member at a time from the front.
		if (first == key) {
			while (getTeamSize() > 0) {
				leave(getTeamNpc(0), stop);
			}
		} else {
			Npc npc = getTeamNpc(String.valueOf(key));
			if (npc != null) {
				leave(npc, stop);
			}
		}
	}

	private void leave(Npc npc, boolean stop) {
		keys.removeElement(npc.getKey());
		npcHash.remove(npc.getKey());
		npc.addTeamMer(null);
		if (stop) {
			npc.walkset.removeAllElements();
			npc.stopWalk();
		}
	}
}
