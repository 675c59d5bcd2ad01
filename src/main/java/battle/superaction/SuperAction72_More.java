/*
 * Runs one SuperAction72 per role id, all with the same type. Each is scheduled through
 * addRunPerform with Tools.getRandom(5, 5 * count); with 4 roles that is getRandom(5, 20), so the
 * effects are staggered.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: 多个角色喜悦</p>
 * <p>Description: 表现多个角色脸上洒满喜悦</p>
 * @see SuperAction72
 */
public class SuperAction72_More extends SuperAction {
	private RunConnect[] superAction;

	public SuperAction72_More(Vector vector, Hashtable hashRole, Vector vecUnSortShow, ImageManage imageManage,
			int[] roleId, byte type) {
		super(vector);

		// 初始化喜悦动作
		superAction = new RunConnect[roleId.length];
		for (int i = 0; i < roleId.length; i++) {
			// An id missing from hashRole passes null, which only fails when that child's start()
			// reads the role's position.
			superAction[i] = new SuperAction72(vecPerform, vecUnSortShow, (BattleRoleConnect) hashRole.get(String
					.valueOf(roleId[i])), imageManage, type);
		}
	}
	
	void start() {
		for (int i = 0; i < superAction.length; i++) {
			addRunPerform(vecPerform, superAction[i], Tools.getRandom(5, 5 * superAction.length), false);
		}
	}
}
