/*
 * Builds the scripted animation for one arrow landing on a target role. The constructor prepares
 * effects according to the target's facing (getSiteDirect 0 or 1) and the outcome code state2: 0
 * hit, 1 dodge, 2 shield, 3 mirror rebound onto the attacker, 4 xishou, 5 lingdong. start() then
 * turns those prepared effects into timed steps in vecPerform and vecScriptRun, with the draw
 * lists vecSortShow and vecUnSortShow. start() must follow the constructor, because its helpers
 * read the effects the constructor built (nbs, shield, mirror, reel, disappear, pomo, zeffect).
 * addZeffect then chains the extra ZData effects one after another, each starting from the
 * previous one's delay frame.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.Tools;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect2.ZData;
import battle.effect2.ZEffect;
import battle.effect2.ZIce;
import battle.effect2.ZNumber;
import battle.effect2.showeffect.SDu;
import battle.effect2.showeffect.SHunLuan;
import battle.effect2.showeffect.SMoney;
import battle.effect2.showeffect.SShiHua;
import battle.effect2.showeffect.SShui;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

/**
 * All per-hit data lives in fields set once by the constructor. Nothing resets them, so each
 * instance serves a single hit, and start() reads the effects the constructor created for the
 * chosen state2.
 */
public class SuperAction7 extends SuperAction {
	// 构造条件
	// Vector vecPerform 动作执行序列
	// Vector vecRun 漫天序列
	// Vector vecSortShow 战斗层排序绘制序列
	// BattleCam battleCam 战斗镜头
	// BattleRoleConnect battleRoleAttack 攻击角色
	// BattleRoleConnect battleRole 被攻击角色
	// EffectConnect arrow 弓箭效果
	// DamageShow damageShow 伤害值类
	// int targetX 目标X坐标
	// int targetY 目标Y坐标
	// int angle 角色到目标角度
	// byte state1 额外伤害状态
	// byte state2 伤害状态
	// int damageValue 伤害值
	// byte arrowType 弓箭类型
	// boolean isDied 死亡
	// boolean isAddCam 增加镜头
	// byte orderType 执行指令
	// short mpdamage 伤害魔量

	// 序列
	private Vector vecRun;
	/**
	 * Every effect placed here has setSortY called first (mirror, shield, pomo, arrow), so its
	 * drawing order follows that value.
	 */
	private Vector vecSortShow;
	/**
	 * Holds effects that get no sort value: smoke, xishou, the xishou number, NingBi in recovery1,
	 * and all ZEffect visuals.
	 */
	private Vector vecUnSortShow;
	/**
	 * Step list that takes explicit frame numbers. Death sequences, pomo, the hit recede act and
	 * most ZEffect entries are scheduled here rather than in vecPerform.
	 */
	private Vector vecScriptRun;

	// 角色
	private BattleRoleConnect battleRoleAttack; // 攻击角色
	/**
	 * The role the arrow reaches. For state2 == 3 the damage and death handling move to
	 * battleRoleAttack instead.
	 */
	private BattleRoleConnect battleRole; // 被攻击角色
	// 拟态
	private EffectConnect mirror;
	// 碎盾
	private EffectConnect shield;
	// 神飞
	private EffectConnect lingdong;
	// 卸手
	private EffectConnect xishou;
	/**
	 * Created only by initXiShou, and only when state1 is 0, 1, 4, 5 or 6.
	 */
	private EffectConnect number; // 数字效果

	// 泼墨
	private EffectConnect pomo;
	/**
	 * Set to true together with pomo in initPoMo, for state1 4 or 5 only. pomo() checks this flag
	 * before touching the effect.
	 */
	private boolean isPoMo; // 绘制泼墨
	/**
	 * Built only when isDied is true and the dying role has type 0. In state 3 the dying role is
	 * the attacker.
	 */
	private EffectConnect reel; // 死亡的效果
	/**
	 * Built only when isDied is true and the dying role has type 1.
	 */
	private Disappear disappear; // 怪物消失效果
	/**
	 * Always created in the constructor. Its position and angle are set later by injure1/2 and
	 * recovery1/2.
	 */
	private StepSmoke stepSmoke; // 重复的烟

	/**
	 * Supplied by the caller. It receives arrowType in the constructor and is re-added to
	 * vecPerform, moved and removed in each outcome branch. xishou() removes it from vecSortShow
	 * directly.
	 */
	private EffectConnect arrow; // 箭
	private BattleCam battleCam;
	private DamageShow damageShow; // 伤害界面

	/**
	 * The targetX/targetY pair is read only by injure1/2, which place the arrow at fixed offsets
	 * from this point.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Used by obviate and lingdong to pull the arrow back 20 units along this angle and run it
	 * forward again.
	 */
	private int angle; // 角色到目标角度

	/**
	 * Chooses how the damage number is shown. Values 0 and 1 go through checkzhan, 2 shows a word
	 * with no value, and 4 and 5 show the value and drain MP. Values 4 and 5 also enable PoMo.
	 */
	private byte state1; // 额外状态
	/**
	 * Outcome code 0..5 that selects the branch in both the constructor and start(). Any other
	 * value schedules nothing.
	 */
	private byte state2; // 状态
	private int damageValue; // 伤害值
	private byte arrowType; // 弓箭类型

	/**
	 * Switches every branch to its death sequence: reel for type 0 roles, disappear for type 1.
	 */
	private boolean isDied; // 死亡状态
	private boolean isAddCam;
	/**
	 * Value 7, with a death in state2 0 or 2, creates NingBi. Value 32 makes an alive role return
	 * to its home site after a shield.
	 */
	private byte orderType; // 执行指令
	/**
	 * Non-null only when isDied, orderType == 7 and state2 is 0 or 2. When present, its presence
	 * pushes the death steps later in injure and recovery.
	 */
	private NingBi nbs; // 凝碧
	private ImageManage effImgManage;
	/**
	 * Runs parallel to zeffect.getEffectVec(): entry i describes effect i. addZeffect reads
	 * zdata[index] for every element of that vector.
	 */
	private ZData[] zdata; // zeffect 数据

	/**
	 * Stays null when zdata is empty or when state2 is 1 or 5, because initZEffect is not called
	 * on those paths. addZeffect then does nothing.
	 */
	private ZEffect zeffect;

	/**
	 * Extra MP figure. It is 0 through the shorter constructor. When it is greater than 0, state1
	 * 0..2 show it as a separate type 5 number, and the rebound path passes it to
	 * addDamageValueMP.
	 */
	private short mpdamage;

	/**
	 * Builds all effects up front, so start() only needs to schedule them. Facing must be 0 or 1;
	 * any other value leaves the arrow without its added effect and every outcome effect null.
	 */
	public SuperAction7(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRoleAttack, BattleRoleConnect battleRole, ImageManage effImgManage, DamageShow damageShow, EffectConnect arrow, int targetX, int targetY, int angle, byte state1, byte state2, int damageValue, byte arrowType, boolean isDied, boolean isAddCam, byte orderType, ZData[] zdata, short mpdamage) {
		super(vecPerform);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleCam = battleCam;
		this.battleRole = battleRole;
		this.arrow = arrow;
		this.damageShow = damageShow;
		this.targetX = targetX;
		this.targetY = targetY;
		this.angle = angle;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.arrowType = arrowType;
		this.isDied = isDied;
		this.isAddCam = isAddCam;
		this.orderType = orderType;
		// Uses the parameter rather than the field, because the field is assigned on the next
		// line.
		stepSmoke = new StepSmoke(effImgManage);
		this.effImgManage = effImgManage;
		this.zdata = zdata;
		this.battleRoleAttack = battleRoleAttack;
		// The target's death setup happens here for every state2, including state 3, where
		// initReel later prepares the attacker as well.
		if (isDied) { // 若死亡
			if (battleRole.getType() == 0) { // 玩家
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				// Queues the die act before the reel act, and keeps the die act in dieAct so the
				// death scripts can end on it.
				this.battleRole.addAct(this.dieAct = battleRole.getDied());
				this.battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) { // 怪物
				// Registered with vecRun as well as vecSortShow. The three 100 values are passed
				// as given.
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}

		// 朝向
		if (battleRole.getSiteDirect() == 0) {
			// The arrow receives its arrowType effect here, before start() re-adds it to
			// vecPerform and calls setAddEffect again.
			this.arrow.addEffect(arrowType); // 箭类型
			switch (state2) {
			case 0: // 伤害
				if (isDied) {
					if (orderType == 7) {
						// NingBi sits under the target's feet. Its x and y offsets differ between
						// the two facings and between the hit and shield cases.
						nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + battleRole.getHeight() + 10);
					}
				}
				// The recede act is queued now. injure1/2 also schedule it at step 9 in
				// vecScriptRun.
				this.battleRole.addAct(this.battleRole.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 1: // 闪避
				break;
			case 2: // 恢复
				if (isDied) {
					if (orderType == 7) {
						nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) - 11, battleRole.getY() + battleRole.getHeight() + 8);
					}
				}
				// The shield image name ends in the facing: shield0 for facing 0, shield1 for
				// facing 1.
				shield = new NormalEffect(effImgManage, "shield0");
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 3: // 拟态
				// In a rebound the attacker takes the hit, so the death effects are built for
				// battleRoleAttack.
				initReel(battleRoleAttack, effImgManage);
				// Mirror placement is relative to the target's centre. rebound1/rebound2 pass
				// their own position when adding it.
				mirror = new Mirror(effImgManage, (byte) 1, battleRole.getX() + (battleRole.getWidth() >> 1) - 24, battleRole.getY() + (battleRole.getHeight() >> 1) - 30, (byte) 1);
				this.battleRoleAttack.addAct(this.battleRoleAttack.getInjureRecede());
				this.battleRoleAttack.addAct(this.battleRoleAttack.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 4: // 卸手
				// xishou gets no PoMo. Its number effect replaces the damageShow call.
				initXiShou(effImgManage, battleRole);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 5: // 神动
				// LingDong is given the target with zero offsets. lingdong1/2 only add it and
				// remove it at its end.
				lingdong = new LingDong(battleRole, 0, 0);
				break;
			}
		} else if (battleRole.getSiteDirect() == 1) {
			this.arrow.addEffect(arrowType); // 箭类型
			switch (state2) {
			case 0: // 伤害
				if (isDied) {
					if (orderType == 7) {
						nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) + 1, battleRole.getY() + battleRole.getHeight() + 10);
					}
				}
				this.battleRole.addAct(this.battleRole.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 1: // 闪避
				break;
			case 2: // 恢复
				if (isDied) {
					if (orderType == 7) {
						nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) + 9, battleRole.getY() + battleRole.getHeight() + 10);
					}
				}
				shield = new NormalEffect(effImgManage, "shield1");
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 3: // 拟态
				initReel(battleRoleAttack, effImgManage);
				mirror = new Mirror(effImgManage, (byte) 0, battleRole.getX() + (battleRole.getWidth() >> 1) + 5, battleRole.getY() + (battleRole.getHeight() >> 1) - 13, (byte) 1);
				this.battleRoleAttack.addAct(this.battleRoleAttack.getInjureRecede());
				this.battleRoleAttack.addAct(this.battleRoleAttack.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 4: // 卸手
				initXiShou(effImgManage, battleRole);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 5: // 神动
				lingdong = new LingDong(battleRole, 0, 0);
				break;
			}
		}
	}

	// vecPerform 动作执行序列
	// vecRun 漫天序列
	// vecSortShow 战斗层排序绘制序列
	// battleCam 战斗镜头
	// battleRoleAttack 攻击角色方
	// battleRole 被攻击角色方
	// arrow 弓箭效果
	// damageShow 伤害类
	// targetX 目标X坐标
	// targetY 目标Y坐标
	// angle 角色到目标角度
	// state1 额外伤害状态
	// state2 伤害状态
	// damageValue 伤害值
	// arrowType 弓箭类型
	// isDied 死亡
	// isAddCam 增加镜头
	// orderType 执行指令
	public SuperAction7(
			Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleCam battleCam, BattleRoleConnect battleRoleAttack, BattleRoleConnect battleRole, ImageManage effImgManage, DamageShow damageShow, EffectConnect arrow,
			int targetX, int targetY, int angle, byte state1, byte state2, int damageValue, byte arrowType, boolean isDied, boolean isAddCam, byte orderType, ZData[] zdata) {
		// Delegates with mpdamage 0, so no separate MP number is shown.
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, battleRoleAttack, battleRole, effImgManage, damageShow, arrow, targetX, targetY, angle, state1, state2, damageValue, arrowType, isDied, isAddCam, orderType, zdata, (short) 0);

	}

	/**
	 * Holds the die act captured when a reel is built. The death scripts make it the role's final
	 * act.
	 */
	private int dieAct; // 死亡动作

	@Override
	void start() {
		int layer; // 层次
		// Random layer 0 or 1, passed down to the damage display. initDamageWord uses the opposite
		// layer so the two texts do not share one.
		layer = Tools.getRandom(0, 1); // 随机层次
		if (battleRole.getSiteDirect() == 0) {
			// Facing 0 uses the *1 helpers and facing 1 uses the *2 helpers. For state2 3 and 4,
			// the ZEffect is still attached to battleRole.
			switch (state2) { // 状态
			case 0: // 伤害
				initDamageValue(layer); // 伤害
				injure1();
				addZeffect(battleRole);
				break;
			case 1: // 闪避
				initDamageValue(layer); // 伤害
				obviate1();
				break;
			case 2: // 恢复
				initDamageValue(layer); // 伤害
				initDamageWord(layer); // 显示文字
				recovery1();
				addZeffect(battleRole);
				break;
			case 3: // 拟态
				// The mirror is scheduled before the attacker's reaction. The damage then appears
				// on the attacker with display index 12.
				rebound1();
				reboundinjure1(battleRoleAttack);
				initDamageValue(battleRoleAttack, 12, layer);
				addZeffect(battleRole);
				break;
			case 4: // 吸收
				// No initDamageValue here. The amount is carried by the number effect built in
				// initXiShou.
				xishou(); // 开始卸手
				addZeffect(battleRole);
				break;
			case 5: // 神动
				initDamageValue(layer); // 伤害
				lingdong1();
				break;
			}
		} else if (battleRole.getSiteDirect() == 1) {
			switch (state2) { // 状态
			case 0: // 伤害
				initDamageValue(layer); // 伤害
				injure2();
				addZeffect(battleRole);
				break;
			case 1: // 闪避
				initDamageValue(layer); // 伤害
				obviate2();
				break;
			case 2: // 恢复
				initDamageValue(layer); // 伤害
				initDamageWord(layer); // 显示文字
				recovery2();
				addZeffect(battleRole);
				break;
			case 3: // 拟态
				rebound2();
				reboundinjure2(battleRoleAttack);
				initDamageValue(battleRoleAttack, 12, layer);
				addZeffect(battleRole);
				break;
			case 4: // 吸收
				xishou(); // 开始卸手
				addZeffect(battleRole);
				break;
			case 5: // 神动
				initDamageValue(layer); // 伤害
				lingdong2();
				break;
			}
		}
	}

	/**
	 * Same setup as the constructor's death block, but for a given role. rebound uses it with the
	 * attacker, and it overwrites dieAct and reel if both roles die.
	 */
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
		if (isDied) { // 若死亡
			if (battleRole.getType() == 0) { // 玩家
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				battleRole.addAct(this.dieAct = battleRole.getDied());
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) { // 怪物
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}

	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
		// Centred xishou image on the role's midpoint, using anchor 3.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3); // 居中
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
		// Number style depends on state1. Values 0, 1 and 6 use style (0, 1), and values 4 and 5
		// use style (1, 2). Any other state1 leaves number unset.
		switch (state1) {
		case 0:
		case 1:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole, (byte) 0, 1);
			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole, (byte) 1, 2);
			break;
		case 6:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole, (byte) 0, 1);
			break;
		}
	}

	/**
	 * Only the MP-drain states 4 and 5 get a PoMo. For all others isPoMo stays false and pomo()
	 * does nothing.
	 */
	private void initPoMo(ImageManage effImgManage) {
		switch (state1) { // 额外伤害状态
		case 4:
		case 5:
			pomo = new PoMo(effImgManage);
			isPoMo = true;
			break;
		}
	}

	/**
	 * Shows the damage for battleRole on layer i. Each case places the text at the role's centre
	 * with a vertical drift of minus Tools.getRandom(6, 8). state1 3 and any unlisted value show
	 * nothing.
	 */
	private void initDamageValue(int i) {
		switch (state1) { // 额外伤害状态
		case 0: // 暴击
			// The role's checkzhan receives the damageShow, the value and flag 0. It decides how
			// the number is shown.
			battleRole.checkzhan(damageShow, damageValue, 0);
			if (mpdamage > 0) {
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 4, battleRole);
			}
			break;
		case 1: // 流血
			battleRole.checkzhan(damageShow, damageValue, 1);
			if (mpdamage > 0) {
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 4, battleRole);
			}
			break;
		case 2:
			// Type 2 shows a word with no value, so damageValue is not passed.
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, -Tools.getRandom(6, 8), 2);
			if (mpdamage > 0) {
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 4, battleRole);
			}
			break;
		case 4:
			damageShow.addDamage(damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, -Tools.getRandom(6, 8), 4);
			// The MP-drain states also lower MP by the same amount. For example, damageValue 30
			// calls upMp(-30). The mpdamage extra is not shown in this case.
			battleRole.upMp(-damageValue);
			break;
		case 5:
			damageShow.addDamage(damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, -Tools.getRandom(6, 8), 5);
			battleRole.upMp(-damageValue);
			break;
		}
	}

	/**
	 * Rebound version. It shows the number on the given role with display index 12 from start(),
	 * and passes mpdamage and a random 0/1 to addDamageValueMP. state1 2 shows a word instead.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int index, int i) {
		switch (state1) { // 额外伤害状态
		case 0: // 暴击
			addDamageValueMP(vecScriptRun, damageShow, index, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 0, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 1: // 流血
			addDamageValueMP(vecScriptRun, damageShow, index, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 1, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, index, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 2);
			break;
		case 4:
			addDamageValueMP(vecScriptRun, damageShow, index, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 4, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 5:
			addDamageValueMP(vecScriptRun, damageShow, index, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 5, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		}
	}

	/**
	 * Puts the word on the layer not used by the value. Layer 0 sends the word to layer 1, and any
	 * other layer sends it to layer 0.
	 */
	private void initDamageWord(int index) {
		if (index == 0) {
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), 1, -Tools.getRandom(6, 8), 3);
		} else {
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), 0, -Tools.getRandom(6, 8), 3);
		}
	}

	/** 闪避，朝向 0 */
	private void obviate1() {
		// 被打扰情况
		setRoleSite(vecScriptRun, battleRole, 6, battleRole.getX(), battleRole.getY());
		// Runs after the scripted step, which already captured the unmoved coordinates. The role
		// jumps by (+10, -6) now and returns to its old place at step 6. Swapping these two calls
		// would return it to the shifted spot.
		setRoleSite(battleRole, battleRole.getX() + 10, battleRole.getY() - 6);
		// 其他动作
		setEffectSite(arrow, arrow.getX() - Triangle.cos(angle, 20), // 箭头
				arrow.getY() - Triangle.sin(angle, 20));
		// The arrow is first pulled back 20 along the flight angle using Triangle.cos/sin. It then
		// runs along that same angle and is removed at step 5.
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5); // 箭射击角度
		removeEffect(vecPerform, vecSortShow, arrow, 5); // 移除箭
	}

	/** 伤害，朝向 0 */
	private void injure1() {
		// 总体开始的步数
		int frame;
		// 如果有凝碧
		int nbsadd;
		// With NingBi, the death steps move from 9 to 17 (9 + 5 + 3) and the run home from 19 to
		// 27, and pomo starts at step 7 instead of 2.
		if (nbs != null) {
			frame = 5;
			nbsadd = 3;
		} else {
			frame = nbsadd = 0;
		}
		// 被打扰情况
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1) - 10, battleRole.getY() + (battleRole.getHeight() >> 1) - 3, battleRole.getY() + battleRole.getHeight() + 10, frame + 2);
		// Smoke starts at the role's bottom-right corner with angle 310. In injure2 it starts at
		// the bottom-left with angle 230.
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX() + battleRole.getWidth(), battleRole.getY() + battleRole.getHeight(), 310, 2);
		addEffectRunPaint(vecPerform, vecUnSortShow, stepSmoke, 2); // 冒烟
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);
		setRoleAct(vecScriptRun, battleRole, 9, battleRole.getInjureRecede());
		// 是否已死亡
		if (isDied) { // 根据玩家方还是怪物方的不同，设置动作
			if (battleRole.getType() == 0) {
				// Player death: at the reel step the role switches to the reel act, shifted by
				// (-20, -12), with reel in state 1. Ten steps later it runs to its home site and
				// ends on dieAct with reel in state 0.
				setRoleActSite(vecScriptRun, battleRole, frame + 9 + nbsadd, battleRole.getReel(), battleRole.getX() - 20, battleRole.getY() - 12);
				setRoleEffectState(vecScriptRun, battleRole, reel, frame + 9 + nbsadd, 1);
				setRoleRunTarget(vecScriptRun, battleRole, frame + 19 + nbsadd, battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel, battleRole.getXSite(), battleRole.getYSite(), frame + 19 + nbsadd, dieAct, 0);
			} else if (battleRole.getType() == 1) {
				// Monster death: at the same step it shows its stand picture while disappear is
				// reset, drawn and removed at its end.
				setRoleActPicSit(vecScriptRun, battleRole, frame + 9 + nbsadd, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, frame + 9 + nbsadd);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, frame + 9 + nbsadd);
			}
		} else {
			// A surviving role returns to stand at step 10.
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
		// The arrow goes back into vecPerform so that the following steps can move it.
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// 箭
		setEffectSite(vecPerform, arrow, 2, targetX - 13, targetY - 9);
		setEffectSite(vecPerform, arrow, 4, targetX - 18, targetY - 11);
		setEffectSite(vecPerform, arrow, 6, targetX - 20, targetY - 12);
		removeEffectEnd(vecPerform, vecSortShow, arrow); // 移除箭

		// 凝碧
		if (nbs != null) {
			// NingBi is played from the script list and removed when it ends.
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}
	}

	/** 反弹，朝向 0 */
	private void rebound1() {
		// These offsets match the mirror position the constructor uses for facing 1. Adding the
		// mirror with them overrides its stored position.
		int disX = (battleRole.getWidth() >> 1) + 5;// 距离
		int disY = (battleRole.getHeight() >> 1) - 13;// 像素
		// The sort value is the role's foot line plus 5. rebound2 uses minus 5.
		mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole.getX() + disX, battleRole.getY() + disY);

		mirror.setFrame((byte) 1);
		// 发射动作
		removeEffect(vecPerform, vecSortShow, mirror, 7);
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		removeEffectEnd(vecPerform, vecSortShow, arrow); // 移除箭
	}

	/** 被反弹的攻击方，朝向 0 */
	private void reboundinjure1(BattleRoleConnect battleRole) {
		// Sets the recede act immediately, on top of the acts the constructor queued. Death timing
		// stays at 9/19 because NingBi is never built for state 3.
		battleRole.setAct(battleRole.getInjureRecede());
		// 是否已死亡
		if (isDied) { // 根据玩家方还是怪物方的不同，设置动作
			if (battleRole.getType() == 0) {
				// The reel offset here is (+21, +12), the opposite of injure1's (-20, -12).
				setRoleActSite(vecScriptRun, battleRole, 9, battleRole.getReel(), battleRole.getX() + 21, battleRole.getY() + 12);
				setRoleEffectState(vecScriptRun, battleRole, reel, 9, 1);
				setRoleRunTarget(vecScriptRun, battleRole, 19, battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel, battleRole.getXSite(), battleRole.getYSite(), 19, dieAct, 0);
			} else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, 9, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9);
			}
		} else {
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
	}

	/** 回复，朝向 0 */
	private void recovery1() {
		// 目标
		int endY = 0;
		int y = 0;
		// 总体开始的步数
		int frame;
		// 如果有凝碧
		int nbsadd;
		if (nbs != null) {
			frame = 5;
			nbsadd = 3;
		} else {
			frame = nbsadd = 0;
		}
		// 被打扰情况
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), battleRole.getY() + battleRole.getHeight() + 10, frame + 2);
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(), 310, 2);
		addEffectRunPaint(vecPerform, vecUnSortShow, stepSmoke, 2); // 冒烟
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);
		// 保护罩
		if (battleRole.getBody() >= 15 && battleRole.getBody() <= 18) {
			y = 5;
		} else if (battleRole.getBody() >= 23 && battleRole.getBody() <= 26) {
			y = -8;
		} else if (battleRole.getBody() >= 35 && battleRole.getBody() <= 58) {
			y = 12;
		}
		// Example: role width 40 and shield width 30 give endX = 40 - 30 + 12 = 22. Role height 60
		// with body 16 gives endY = 5 + (30 - 16) = 19.
		int endX = battleRole.getWidth() - shield.getWidth() + 12;
		endY = y + ((battleRole.getHeight() >> 1) - 16);
		shield.setSortY(battleRole.getY() + battleRole.getHeight() + 1);
		// The role is pushed at angle 220 while the shield follows at (endX, endY) relative to it.
		// Both run to step 8, where the shield is removed.
		setRoleRunAngle(vecPerform, battleRole, 220, 3, 8);
		addEffectPaint(vecSortShow, shield, battleRole.getX() + endX, battleRole.getY() + endY);
		setEffectFollowRoleStep(vecPerform, shield, battleRole, endX, endY, 8);
		removeEffect(vecPerform, vecSortShow, shield, 8);
		// 凝碧
		if (nbs != null) {
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs);
		}
		// 是否已死亡
		if (isDied) { // 根据玩家方还是怪物方的不同，设置动作
			if (battleRole.getType() == 0) {
				// The player death uses its own vector, handed to addCablePerform, so these steps
				// form a separate chain. The reel starts at 8 and the run home at frame + 10 +
				// nbsadd.
				Vector vec = new Vector();
				setRoleActEffectState(vec, battleRole, reel, 8, battleRole.getReel(), 1);
				setRoleRunTarget(vec, battleRole, frame + 10 + nbsadd, battleRole.getXSite(), battleRole.getYSite(), 3, true);
				setRoleTargetActEffectState(vec, battleRole, reel, battleRole.getXSite(), battleRole.getYSite(), dieAct, 0);
				addCablePerform(vecPerform, vec);
			} else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, frame + 10 + nbsadd, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, frame + 10 + nbsadd);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, frame + 10 + nbsadd);
			}
		} else { // 根据指令返回不同的位置
			// Order 32 sends the role to its home site at step 10. Otherwise it returns to the
			// position it holds now, which is read before the push runs.
			if (orderType == 32) {
				setRoleSite(vecPerform, battleRole, 10, battleRole.getXSite(), battleRole.getYSite());
			} else {
				setRoleSite(vecPerform, battleRole, 10, battleRole.getX(), battleRole.getY());
			}
		}
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The arrow rides on the shield at offset (17, 15) until step 8.
		setEffectFollowEffectStep(vecPerform, arrow, shield, 17, 15, 8);
		removeEffectEnd(vecPerform, vecSortShow, arrow); // 移除箭
	}

	/** 神动，朝向 0 */
	private void lingdong1() {
		// The LingDong effect runs from the script list. The arrow then gets the same pull-back
		// and run as in obviate.
		addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
		removeEffectEnd(vecScriptRun, vecSortShow, lingdong);

		setEffectSite(arrow, arrow.getX() - Triangle.cos(angle, 20), // 箭头
				arrow.getY() - Triangle.sin(angle, 20));
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5); // 箭射击角度
		removeEffect(vecPerform, vecSortShow, arrow, 5); // 移除箭
	}

	/** 卸手 */
	private void xishou() {
		// xishou starts at step 2 on the role's centre and is removed at its end.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);
		// A zero amount schedules no number, so only the xishou image appears.
		if (damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
		// The arrow is taken off the draw list at once, with no flight animation.
		vecSortShow.removeElement(arrow);
	}

	/** 伤害，朝向 1 */
	private void injure2() {
		// 总体开始的步数
		int frame;
		// 如果有凝碧
		int nbsadd;
		if (nbs != null) {
			// This facing uses 7 extra steps for NingBi, not 5. It also delays the smoke, which
			// injure1 always starts at 2.
			frame = 7;
			nbsadd = 3;
		} else {
			frame = nbsadd = 0;
		}
		// 被打扰情况
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1) + 15, battleRole.getY() + (battleRole.getHeight() >> 1) + 10, battleRole.getY() + battleRole.getHeight() + 1, frame + 2);
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(), 230, 2);
		addEffectRunPaint(vecPerform, vecUnSortShow, stepSmoke, frame + 2); // 冒烟
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);
		setRoleAct(vecScriptRun, battleRole, 9, battleRole.getInjureRecede());
		// 是否已死亡
		if (isDied) { // 根据玩家方还是怪物方的不同，设置动作
			if (battleRole.getType() == 0) {
				// The reel offset for this facing is (+21, +12).
				setRoleActSite(vecScriptRun, battleRole, frame + 9 + nbsadd, battleRole.getReel(), battleRole.getX() + 21, battleRole.getY() + 12);
				setRoleEffectState(vecScriptRun, battleRole, reel, frame + 9 + nbsadd, 1);
				setRoleRunTarget(vecScriptRun, battleRole, frame + 19 + nbsadd, battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel, battleRole.getXSite(), battleRole.getYSite(), frame + 19 + nbsadd, dieAct, 0);
			} else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, frame + 9 + nbsadd, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, frame + 9 + nbsadd);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, frame + 9 + nbsadd);
			}
		} else {
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// 箭
		setEffectSite(vecPerform, arrow, 2, targetX + 15, targetY + 8);
		setEffectSite(vecPerform, arrow, 4, targetX + 19, targetY + 10);
		setEffectSite(vecPerform, arrow, 6, targetX + 21, targetY + 12);
		removeEffectEnd(vecPerform, vecSortShow, arrow); // 移除箭
		// 凝碧
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}
	}

	/** 闪避，朝向 1 */
	private void obviate2() {
		// 被打扰情况
		setRoleSite(vecScriptRun, battleRole, 6, battleRole.getX(), battleRole.getY());
		// The same ordering as obviate1: the step-6 restore was captured before this (+10, -6)
		// shift.
		setRoleSite(battleRole, battleRole.getX() + 10, battleRole.getY() - 6);
		// 其他动作
		setEffectSite(arrow, arrow.getX() - Triangle.cos(angle, 20), // 箭头
				arrow.getY() - Triangle.sin(angle, 20));
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5); // 箭射击角度
		removeEffect(vecPerform, vecSortShow, arrow, 5); // 移除箭
	}

	/** 恢复，朝向 1 */
	private void recovery2() {
		// 总体开始的步数
		int frame;
		// 如果有凝碧
		int nbsadd;
		if (nbs != null) {
			frame = 5;
			nbsadd = 3;
		} else {
			frame = nbsadd = 0;
		}
		// 被打扰情况
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1) + 8, battleRole.getY() + (battleRole.getHeight() >> 1), battleRole.getY() + battleRole.getHeight() + 10, frame + 2);
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(), 230, 2);
		addEffectRunPaint(vecPerform, vecUnSortShow, stepSmoke, 2); // 冒烟
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);
		// 保护罩
		int endY = (battleRole.getHeight() >> 1) - 16;
		// Sort value just above the role's top, where recovery1 uses just below its feet.
		shield.setSortY(battleRole.getY() - 1);
		// Pushed at angle 40 with the shield 15 px to the left, both until step 10.
		setRoleRunAngle(vecPerform, battleRole, 40, 3, 10);
		addEffectPaint(vecSortShow, shield, battleRole.getX() - 15, battleRole.getY() + endY);
		setEffectFollowRoleStep(vecPerform, shield, battleRole, -15, endY, 10);
		removeEffect(vecPerform, vecSortShow, shield, 10);
		// 是否已死亡
		if (isDied) { // 根据玩家方还是怪物方的不同，设置动作
			if (battleRole.getType() == 0) {
				Vector vec = new Vector();
				setRoleActEffectState(vec, battleRole, reel, 10, battleRole.getReel(), 1);
				// The run target is the position the role holds now, not its home site.
				setRoleRunTarget(vec, battleRole, frame + 10 + nbsadd, battleRole.getX(), battleRole.getY(), 3, true);
				setRoleTargetActEffectState(vec, battleRole, reel, battleRole.getX(), battleRole.getY(), dieAct, 0);
				addCablePerform(vecPerform, vec);
			} else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, frame + 10 + nbsadd, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, frame + 10 + nbsadd);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, frame + 10 + nbsadd);
			}
		} else { // 根据指令返回不同的位置
			// Step 12 here, against 10 in recovery1.
			if (orderType == 32) {
				setRoleSite(vecPerform, battleRole, 12, battleRole.getXSite(), battleRole.getYSite());
			} else {
				setRoleSite(vecPerform, battleRole, 12, battleRole.getX(), battleRole.getY());
			}
		}
		// 凝碧
		if (nbs != null) {
			// NingBi goes to the sorted list here, while recovery1 uses the unsorted one.
			addEffectRunPaint(vecPerform, vecSortShow, nbs);
			removeEffectEnd(vecPerform, vecSortShow, nbs);
		}
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The arrow follows the shield at (-30, -5) until step 10.
		setEffectFollowEffectStep(vecPerform, arrow, shield, -30, -5, 10);
		removeEffectEnd(vecPerform, vecSortShow, arrow); // 移除箭
	}

	/** 反弹，朝向 1 */
	private void rebound2() {
		// Offsets match the constructor's mirror for facing 0.
		int disX = (battleRole.getWidth() >> 1) - 24;// 距离
		int disY = (battleRole.getHeight() >> 1) - 30;// 像素
		mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole.getX() + disX, battleRole.getY() + disY);

		mirror.setFrame((byte) 1);
		// 发射动作
		removeEffect(vecPerform, vecSortShow, mirror, 7);
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The arrow gets a sort value 7 above the role's foot line, so it orders against the
		// mirror at foot line minus 5.
		arrow.setSortY(battleRole.getY() + battleRole.getHeight() - 7);
		removeEffectEnd(vecPerform, vecSortShow, arrow); // 移除箭
	}

	/** 被反弹的攻击方，朝向 1 */
	private void reboundinjure2(BattleRoleConnect battleRole) {
		battleRole.setAct(battleRole.getInjureRecede());
		// 是否已死亡
		if (isDied) { // 根据玩家方还是怪物方的不同，设置动作
			if (battleRole.getType() == 0) {
				// The reel offset for the rebound on this facing is (-20, -12).
				setRoleActSite(vecScriptRun, battleRole, 9, battleRole.getReel(), battleRole.getX() - 20, battleRole.getY() - 12);
				setRoleEffectState(vecScriptRun, battleRole, reel, 9, 1);
				setRoleRunTarget(vecScriptRun, battleRole, 19, battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel, battleRole.getXSite(), battleRole.getYSite(), 19, dieAct, 0);
			} else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, 9, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9);
			}
		} else {
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
	}

	/** 神动，朝向 1 */
	private void lingdong2() {
		addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
		removeEffectEnd(vecScriptRun, vecSortShow, lingdong);

		setEffectSite(arrow, arrow.getX() - Triangle.cos(angle, 20), // 箭头
				arrow.getY() - Triangle.sin(angle, 20));
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5); // 箭射击角度
		removeEffect(vecPerform, vecSortShow, arrow, 5); // 移除箭
	}

	/** 泼墨 */
	private void pomo(int endX, int endY, int sortY, int start) {
		// Does nothing unless initPoMo ran with state1 4 or 5. The sort value must be set before
		// the effect is added.
		if (isPoMo) {
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, start, endX, endY);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	private void initZEffect(BattleRoleConnect battleRole, ImageManage effImgManage, byte orientType, ZData[] zdata) {
		// An empty array leaves zeffect null, so addZeffect returns early. A null array would
		// throw NullPointerException on length.
		if (zdata.length == 0) {
			return;
		}
		// Every caller passes orientType 1.
		zeffect = new ZEffect(battleRole, effImgManage, orientType, zdata);
	}

	/** 按 zdata 的类型依次播放 zeffect 的效果，后一个效果接在前一个效果之后 */
	private void addZeffect(BattleRoleConnect battleRole) {
		if (zeffect == null) {
			return;
		} else if (zeffect.getEffectVec().isEmpty()) {
			return;
		}
		// zframe[i] is the delay frame of effect i. Chained entries start from zframe[index - 1]
		// of the previous effect.
		byte zframe[] = zeffect.getDelayFrame();
		int index = 0; // zeffect 的效果移动
		ZNumber zn;
		EffectConnect prevEffect = null;
		EffectConnect effect;
		// Counts the handled entries. It staggers first starts by nodown * 8 + 8 and is passed to
		// the status show methods.
		byte nodown = 0;
		while (index < zeffect.getEffectVec().size()) {
			effect = (EffectConnect) zeffect.getEffectVec().elementAt(index);
			// FIRE: the first entry starts at step 1 on the target's centre. Later entries start
			// from the previous effect's delay frame.
			if (zdata[index].getIndex() == ZEffect.FIRE) {
				if (prevEffect == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 1, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
				} else {
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, zframe[index - 1], effect, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
				}
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
				// In a rebound the effect's damage lands on the attacker.
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleAttack, zdata[index].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
				} else {
					zeffect.normaleffect(battleRole, zdata[index].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
				}
				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.BLOOD) {
				if (zdata[index].getDamage() > 0) {
					zn = new ZNumber(effImgManage, zdata[index].getDamage(), battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight() >> 1) - 7, battleRoleAttack.getY() - 10, battleRoleAttack, battleRole, (byte) 2, 1, 3);
					Cure cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + battleRoleAttack.getHeight(), battleRoleAttack.getY() - 3, 0, 0, 0, (byte) 0);
					vecPerform.addElement(cure);
				} else {
					zn = null;
				}
				// The offset follows the attacker's facing. Facing 1 gives (-8, -6); any other
				// facing gives (8, 8).
				int siteS = battleRoleAttack.getSiteDirect() == 1 ? -8 : 8;
				int siteY = battleRoleAttack.getSiteDirect() == 1 ? -6 : 8;
				addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 2, (battleRole.getX() + (battleRole.getWidth() >> 1)) + siteS, (battleRole.getY() + (battleRole.getHeight() >> 1) + siteY));

				removeEffectEnd(vecScriptRun, vecUnSortShow, effect, 2);

				// 伤害显示
				if (zdata[index].getDamage() > 0) {
					// The heal number appears 5 after the blood effect, over the attacker.
					addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect, zn, 5, battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, zn);
				}
				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.MONEY) {
				SMoney money = new SMoney(zdata[index].getSuccess());
				// Unlike the other status effects, MONEY picks its role with addr 2 through
				// getSiteRole.
				money.show(vecScriptRun, vecUnSortShow, vecPerform, effImgManage, battleRole, (byte) 10, this, damageShow, state2, getSiteRole(index, 2), isDied, zdata[index].getDamage());
				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.POISON) {
				SDu poison = new SDu(zdata[index].getSuccess());
				// 0 for the first entry. Otherwise it is the previous effect's delay frame.
				byte tempfram = 0;
				if (prevEffect != null) {
					tempfram = zframe[index - 1];
				}
				// For state2 3 or 4 the poison is shown on the attacker, but normaleffect uses the
				// attacker only for 3.
				if (state2 == 3 || state2 == 4) {
					poison.show(vecScriptRun, vecUnSortShow, battleRoleAttack, effImgManage, effect, prevEffect, nodown, this, damageShow, tempfram, state2, getSiteRole(index, 0), isDied);
				} else {
					poison.show(vecScriptRun, vecUnSortShow, battleRole, effImgManage, effect, prevEffect, nodown, this, damageShow, tempfram, state2, getSiteRole(index, 0), isDied);
				}
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleAttack, zdata[index].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
				} else {
					zeffect.normaleffect(battleRole, zdata[index].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
				}
				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.STONE) {
				SShiHua petry = new SShiHua(zdata[index].getSuccess());
				byte tempframe = 0;
				if (prevEffect != null) {
					tempframe = zframe[index - 1];
				}

				if (state2 == 3 || state2 == 4) {
					// STONE schedules into vecPerform, not vecScriptRun, and makes no normaleffect
					// call.
					petry.show(vecPerform, vecUnSortShow, battleRoleAttack, effImgManage, effect, prevEffect, nodown, this, damageShow, tempframe, state2, getSiteRole(index, 0), isDied);
				} else {

					petry.show(vecPerform, vecUnSortShow, battleRole, effImgManage, effect, prevEffect, nodown, this, damageShow, tempframe, state2, getSiteRole(index, 0), isDied);
				}

				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.SLEEP) {
				SShui sshui = new SShui(zdata[index].getSuccess());
				byte tempframe = 0;
				if (prevEffect != null) {
					tempframe = zframe[index - 1];
				}

				if (state2 == 3 || state2 == 4) {
					sshui.show(vecScriptRun, vecUnSortShow, battleRoleAttack, effImgManage, effect, prevEffect, nodown, this, damageShow, tempframe, state2, getSiteRole(index, 0), isDied);
				} else {

					sshui.show(vecScriptRun, vecUnSortShow, battleRole, effImgManage, effect, prevEffect, nodown, this, damageShow, tempframe, state2, getSiteRole(index, 0), isDied);
				}

				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.CHAOS) {
				SHunLuan sHunLuan = new SHunLuan(zdata[index].getSuccess());
				byte tempframe = 0;
				if (prevEffect != null) {
					tempframe = zframe[index - 1];
				}

				if (state2 == 3 || state2 == 4) {
					sHunLuan.show(vecScriptRun, vecUnSortShow, battleRoleAttack, effImgManage, effect, prevEffect, nodown, this, damageShow, tempframe, state2, getSiteRole(index, 0), isDied);
				} else {

					sHunLuan.show(vecScriptRun, vecUnSortShow, battleRole, effImgManage, effect, prevEffect, nodown, this, damageShow, tempframe, state2, getSiteRole(index, 0), isDied);
				}

				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.SOIL) {
				if (prevEffect == null) {
					// SOIL with no predecessor starts at nodown * 8 + 8. At index 0 nodown is 0,
					// so it starts at step 8.
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, nodown * 8 + 8, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), (byte) 0);
				} else {
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, zframe[index - 1], effect, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
				}
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleAttack, zdata[index].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
				} else {
					zeffect.normaleffect(battleRole, zdata[index].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
				}
				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.WATER) {
				// An entry typed WATER must hold a ZIce, or this cast throws ClassCastException.
				ZIce zice = (ZIce) effect;
				// The ice starts 70 px above the role's top, shifted 6 px by facing, and falls to
				// the role's centre. reset() runs after it is positioned.
				zice.setEndY(battleRole.getY() + (battleRole.getHeight() >> 1));
				if (battleRole.getSiteDirect() == 0) {
					zice.setX(battleRole.getX() + (battleRole.getWidth() >> 1) - 6);
				} else {
					zice.setX(battleRole.getX() + (battleRole.getWidth() >> 1) + 6);
				}
				zice.setY(battleRole.getY() - 70);
				zice.reset();
				if (prevEffect == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8 + nodown * 8, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() - 70, (byte) 0);
				} else {
					addEffectRunPaintDelay(vecScriptRun, vecUnSortShow, prevEffect, effect, zframe[index - 1], battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() - 70);
				}
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
				// Damage is shown after the effect only when it is positive, on a random layer,
				// and on the attacker in a rebound.
				if (zdata[index].getDamage() > 0) {
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow, zdata[index].getDamage(), battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRoleAttack);
					} else {
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow, zdata[index].getDamage(), battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole);
					}
				}
				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.WIND) {
				int endX;
				int endY;
				// Facing 1 moves the wind's end point by (+35, +10). Any other facing than 0 or 1
				// sends it to (0, 0).
				if (battleRole.getSiteDirect() == 0) { // 容器对象的朝向
					endX = battleRole.getX() + (battleRole.getWidth() >> 1);
					endY = battleRole.getY() + (battleRole.getHeight() >> 1);
				} else if (battleRole.getSiteDirect() == 1) {
					endX = battleRole.getX() + (battleRole.getWidth() >> 1) + 35;
					endY = battleRole.getY() + (battleRole.getHeight() >> 1) + 10;
				} else {
					endX = endY = 0;
				}
				if (prevEffect == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, nodown * 8 + 8, endX, endY, (byte) 0);
				} else {
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, zframe[index - 1], effect, endX, endY);
				}
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
				if (zdata[index].getDamage() > 0) {
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow, zdata[index].getDamage(), battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRoleAttack);
					} else {
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow, zdata[index].getDamage(), battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole);
					}
				}
				nodown++;
			} else if (zdata[index].getIndex() == ZEffect.SMP) {
				if (zdata[index].getDamage() > 0) {
					zn = new ZNumber(effImgManage, zdata[index].getDamage(), battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight() >> 1) - 7, battleRoleAttack.getY() - 10, battleRoleAttack, (byte) 1, 2, 3);
					Cure cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + battleRoleAttack.getHeight(), battleRoleAttack.getY() - 3, -80, -20, 70, (byte) 0);
					vecPerform.addElement(cure);
				} else {
					zn = null;
				}
				int siteS = battleRoleAttack.getSiteDirect() == 1 ? -8 : 8;
				int siteY = battleRoleAttack.getSiteDirect() == 1 ? -6 : 8;

				addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 2, (battleRole.getX() + (battleRole.getWidth() >> 1)) + siteS, (battleRole.getY() + (battleRole.getHeight() >> 1) + siteY));

				removeEffectEnd(vecScriptRun, vecUnSortShow, effect, 2);
				// 伤害显示
				if (zdata[index].getDamage() > 0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect, zn, 5, battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, zn);
				}
				nodown++;
			}

			// prevEffect advances even for an unmatched type, so the next entry chains onto that
			// effect.
			index++;
			prevEffect = effect;
		}
	}

	private void initCoinValue(BattleRoleConnect battleRole, int index, int i) {
		// Shows damageValue as a coin value at the role's centre with display type 0.
		addCoinValue(vecScriptRun, damageShow, index, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), i, 0, battleRole);
	}

	/** 按 zdata 的 site 与 addr 选出显示效果的角色，state2 == 3 时攻守双方互换 */
	private BattleRoleConnect getSiteRole(int index, int addr) {
		// Example: state2 0, site 0 gives the attacker for addr 2 and battleRole for any other
		// addr. state2 3 swaps both results.
		if (state2 == 3) {
			if (zdata[index].getsite() == 0) {
				return (addr == 2 ? battleRole : battleRoleAttack);
			} else if (zdata[index].getsite() == 1) {
				return (addr == 2 ? battleRoleAttack : battleRole);
			}
		} else {
			if (zdata[index].getsite() == 0) {
				return (addr == 2 ? battleRoleAttack : battleRole);
			} else if (zdata[index].getsite() == 1) {
				return (addr == 2 ? battleRole : battleRoleAttack);
			}
		}
		// A site other than 0 or 1 yields null.
		return null;
	}
}
