/*
 * Plays a hit reaction and, when isDied is true, a death. The constructor registers the recoil
 * action and lets initReel prepare the death by role type. Type 0 gets a Reel effect and its death
 * and reel actions, and type 1 gets a Disappear effect. start() applies damage through checkzhan
 * and sets the recoil action. It then schedules, each with the value 9, one of three endings: the
 * type-0 reel sequence back to the role's home site, the type-1 fade-out, or a return to standing.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.Reel;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>Title: 角色受伤和死亡</p>
 * <p>Description: 角色受伤和死亡,替换了原来的角色受伤</p>
 * @see SuperAction73
 * @param vecPerform 指定的表演队列
 * @param vecRun 指定的角色队列
 * @param vecSortShow 指定的效果队列
 * @param vecScriptRun 指定的表演动作队列
 * @param battleRole 受伤角色
 * @param imageManage 管理类
 * @param damageShow 组件
 * @param damageValue 伤害值
 * @param isDied 是否死亡和角色消失
 */
public class SuperAction74 extends SuperAction {
	// 死亡
	private int dieAct;
	// 角色消失
	private Disappear disappear;
	// 角色生气闪烁（带角色底色）
	private Reel reel;
	// 角色队列
	private Vector vecRun;
	// 效果队列
	private Vector vecSortShow;
	// 表演动作队列
	private Vector vecScriptRun;
	// 当前角色
	private BattleRoleConnect battleRole;
	// 特效
	private DamageShow damageShow;
	// 伤害值
	private int damageValue;
	// 是否死亡和角色消失
	private boolean isDied;

	public SuperAction74(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole, ImageManage imageManage, DamageShow damageShow, int damageValue,
			boolean isDied) {
		super(vecPerform);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.damageShow = damageShow;
		this.damageValue = damageValue;
		// isDied must be assigned before initReel runs below, because initReel branches on it.
		this.isDied = isDied;

		// Actions are registered with addAct before they are set in start(). initReel does the
		// same for the death and reel actions.
		battleRole.addAct(battleRole.getInjureRecede());// 后退

		// 初始化特效
		initReel(battleRole, imageManage);
	}
	
	void start() {
		Tools.getRandom(0, 1);
		// 角色掉血
		battleRole.checkzhan(damageShow, damageValue, 0);

		// 角色后退
		setRoleAct(battleRole, battleRole.getInjureRecede());
		// 此角色死亡或者直接消失(1是怪物，0是我方)
		if (isDied) {
			// 角色死亡
			if (battleRole.getType() == 0) {
				// (补丁)19表示骨头渐现，目的是为了加上角色底色的seat,否则会引起错位
				setRoleActPicSit(vecPerform, battleRole, 9, battleRole.getReel());
				// The reel effect is switched on with the same 9 as the action change above, so
				// the two line up.
				setRoleEffectState(vecPerform, battleRole, reel, 9, 1);

				// Walks the role back to its stored site (getXSite, getYSite) with action 19 and
				// 3. Afterwards the reel state and dieAct are applied at that same site.
				setRoleRunTarget(vecPerform, battleRole, 19, battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecPerform, battleRole, reel, battleRole.getXSite(), battleRole.getYSite(),
						19, dieAct, 0);
			} else if (battleRole.getType() == 1) { // 角色直接消失
				setRoleActPicSit(vecPerform, battleRole, 9, battleRole.getStand());

				addEffectResetRunPaint(vecPerform, vecSortShow, disappear, 9);
				removeEffectEnd(vecPerform, vecSortShow, disappear, 9);
			}
		} else {
			setRoleAct(vecPerform, battleRole, 9, battleRole.getStand());
		}
	}
	
	private void initReel(BattleRoleConnect battleRole, ImageManage imageManage) {
		// 死亡
		if (isDied) {
			// A role type other than 0 or 1 gets neither effect, and start() then schedules
			// nothing after the recoil.
			if (battleRole.getType() == 0) {
				// 角色渐现特效
				reel = new Reel(imageManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();// 死亡
				battleRole.addAct(dieAct);

				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) {
				// 初始化消失效果
				disappear = new Disappear(imageManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}
}
