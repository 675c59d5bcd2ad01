/*
 * Heals one role from several source roles at once. The constructor looks up each role by its id
 * as a string key and builds one SuperAction78 per source. Each gets a zero HP correction, so the
 * HP change is applied only once, in start. start applies that correction and queues each
 * sub-action with a random delay.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 一对多加血效果
 */
public class SuperAction79 extends SuperAction {

	private BattleRoleConnect br1;

	private int correctHp1;

	private RunConnect[] superAction;

	/**
	 * @param roleIds1
	 *            加血
	 * @param roleIds2
	 *            加血
	 * @param correctHps1
	 *            修正roleIds1的hp
	 */
	public SuperAction79(Vector vecPerform, Hashtable htRole, Vector vecSortShow,
			Vector vecUnSortShow, ImageManage imageManage, int roleIds1,
			int[] roleIds2, int correctHps1, int[] types) {
		super(vecPerform);

		// Roles are keyed in the table by the string form of their id.
		br1 = (BattleRoleConnect) htRole.get(String.valueOf(roleIds1));
		this.correctHp1 = correctHps1;

		superAction = new RunConnect[roleIds2.length];
		for (int i = 0; i < roleIds2.length; i++) {
			superAction[i] = new SuperAction78(vecPerform, vecSortShow,
					vecUnSortShow, br1, (BattleRoleConnect) htRole.get(String
							.valueOf(roleIds2[i])), imageManage, 0, types[i]);
		}

	}

	void start() {
		br1.setHp(br1.getHp() + correctHp1);
		for (int i = 0; i < superAction.length; i++) {
			// The random range grows with the source count to spread the streams out; with 3
			// sources the call is Tools.getRandom(5, 15).
			addRunPerform(vecPerform, superAction[i], Tools.getRandom(5,
					superAction.length * 5), false);
		}

	}
}
