/*
 * Starts an ice-shatter sequence by delegating everything to SuperAction30shell. The constructor
 * registers with vecPerform through super, then adds a shell built from all its arguments with a
 * delay of 0.
 */
package battle.superaction;

import battle.DamageShow;
import battle.effect.Disappear;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction30 extends SuperAction
{
	private BattleRoleConnect battleRole1, battleRole2;
	private DamageShow damageShow;
	private EffectConnect [] number;
	private EffectConnect xishou;//吸收效果
	private EffectConnect mirror;//间隔映射动画
	private EffectConnect[] aerolite;// 流星效果
	private EffectConnect reel;
	private Disappear disappear;//消失效果
	private int beAttackRoleX, beAttackRoleY;
	private byte state1, state2;// 攻击状态，被攻击状态
	private boolean isDied, isMirror;// 是否执行死亡动画，是否播放间隔映射动画
	private int damageValue;// 伤害值
	private byte strtype;
	private int dieAct;

	private Vector vecRun, vecSortShow, vecUnSortShow, vecScriptRun;

	public SuperAction30(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage imageManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, byte lev,
			boolean isDied, boolean isMirror,byte strtype)
	{
		super(vecPerform);
		// this.vecPerform is the list handed to super, so the shell joins the same list as this
		// object.
		this.vecPerform.addElement(new SuperAction30shell(this.vecPerform, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
				battleRole2, imageManage, damageShow, state1, state2,
				damageValue, lev, isDied, isMirror, strtype, 0));
	}
}
