/*
 * Takes a role pair with hit data plus a script queue. start appends one SuperAction32 to the
 * perform queue, built on battleRole1 with the sorted layer and the effect image manager, so the
 * animation plays on the first role only.
 */
package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction84 extends SuperAction {

	/**
	 * Only stores references; all work is deferred to start.
	 */
	public SuperAction84(Vector vecPerform, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecRun, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, short damageValue, byte level, boolean isDied) {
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
		// Appended when this step runs, behind anything already on the queue.
		vecPerform.addElement(new SuperAction32(vecPerform, vecSortShow,
				battleRole1, effImgManage));
	}

}
