/*
 * Holds a role pair and hit data for one action. start appends a single SuperAction32 to the
 * perform queue, built on battleRole1 with the sorted layer and the effect image manager, so the
 * animation plays on the first role.
 */
package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 对一个角色生成一个动画
 */
public class SuperAction82 extends SuperAction {

	/**
	 * Only stores references; nothing is created until start runs.
	 */
	public SuperAction82(Vector vecPerform, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecRun,
			Vector vecCableScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, byte state1, byte state2, short damageValue,
			byte level, boolean isDied) {
		super(vecPerform);

		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecRun = vecRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.effImgManage = effImgManage;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.level = level;
		this.isDied = isDied;
	}

	private Vector vecSortShow, vecUnSortShow, vecRun;

	private BattleRoleConnect battleRole1, battleRole2;

	private ImageManage effImgManage;

	private DamageShow damageShow;

	private byte state1, state2;

	private short damageValue;

	private byte level;

	private boolean isDied;

	void start() {
		// Created when this step runs, so it is appended behind whatever the queue already holds
		// at that moment.
		vecPerform.addElement(new SuperAction32(vecPerform, vecSortShow,
				battleRole1, effImgManage));
	}

}
