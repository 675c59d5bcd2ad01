/*
 * Re-adds a role to the role queue vecRun when started; the add does not check, so a role already
 * present would be listed twice.
 */
package battle.superaction;

import java.util.Vector;

/**
 * <p>Title: 角色跑进队列</p>
 * <p>Description: 恢复一个跑完的角色，使他重身，必须要回复原位置</p>
 */
public class SuperAction68 extends SuperAction {
	private Vector vecRun;
	// 角色
	private BattleRoleConnect battleRole;

	public SuperAction68(Vector vecPerform, Vector vecRun, BattleRoleConnect battleRole) {
		super(vecPerform);
		this.vecRun = vecRun;
		this.battleRole = battleRole;
	}
	
	void start() {
		vecRun.addElement(battleRole);
	}
}
