/*
 * Builds a skill action whose only work is to create a SuperAction31shell with every argument
 * passed through and a start delay of 0, then queue that shell on this.vecPerform. The private
 * fields declared below are not read or written by the code shown here.
 */
package battle.superaction;

import battle.DamageShow;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.FireNTU;
import battle.effect.Reel;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction31 extends SuperAction{

	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private int beAttackRoleX;
	private int beAttackRoleY;
	private DamageShow damageShow;
	private int damageValue;
	private int dieAct;
	private Disappear disappear;
	private FireNTU fire;
	private boolean isDied;
	private boolean isMirror;
	private byte level;
	private EffectConnect mirror;
	private EffectConnect[] number;
	private Reel reel;
	private byte state1;
	private byte state2;
	private Vector vecRun;
	private Vector vecScriptRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private EffectConnect xishou;

	public SuperAction31(Vector vecPerform,Vector vecRun,Vector vecSortShow, Vector vecUnSortShow, Vector vecExtra, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, DamageShow damageShow,byte state1,byte state2,int damageValue, byte level, boolean isDied , boolean isMirror,byte strtype) {
		super(vecPerform);
		// The shell receives this.vecPerform, the same list it later removes itself from when its
		// effects finish. The trailing 0 is the shell's delay, so it starts acting on its first
		// run call.
		SuperAction31shell superAction=new SuperAction31shell(this.vecPerform,vecRun,
				vecSortShow, vecUnSortShow, vecExtra, battleRole1,
				 battleRole2,  imageManage,  damageShow, state1,state2, damageValue, level,  isDied,  isMirror,strtype,0);
		this.vecPerform.addElement(superAction);
	}

}
