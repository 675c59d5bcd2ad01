/*
 * Multi-target form that takes the source role as an id plus per-target arrays. start resolves the
 * source role from the role table only when it runs, then appends one SuperAction32 for it to the
 * perform queue.
 */
package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction83 extends SuperAction {

	/**
	 * Stores the arrays as given, without copying them.
	 */
	public SuperAction83(Vector vecPerform, Hashtable htRole,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecRun,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int[] role2, byte[] state1, byte[] state2, short[] damageValue,
			byte level, boolean[] isDied) {
		super(vecPerform);
		
		this.htRole=htRole;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecRun = vecRun;
		this.effImgManage = effImgManage;
		this.damageShow = damageShow;
		this.role1 = role1;
		this.role2 = role2;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.level = level;
		this.isDied = isDied;
	}
	
	private Hashtable htRole;

	private Vector vecSortShow, vecUnSortShow, vecRun;

	private int role1;

	private int[] role2;

	private ImageManage effImgManage;

	private DamageShow damageShow;

	private byte state1[], state2[];

	private short damageValue[];

	private byte level;

	private boolean isDied[];
	
	void start() {		
		// Looked up at run time, so the role must be in htRole by then; the int id is turned into
		// the string key the table uses.
		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		
		
		vecPerform.addElement(new SuperAction32(vecPerform, vecSortShow,
				battleRole1, effImgManage));
	}

}
