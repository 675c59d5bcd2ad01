/*
 * Builds and schedules one scripted battle exchange between an acting role (battleRole1) and a
 * second role (battleRole2). The exchange is a normal hit, counterattack, rebound, drain, shield
 * knockback or lingdong, chosen by state2. The constructors create each effect object the chosen
 * branch needs and pre-register role actions. start() then turns those objects into frame-numbered
 * steps through the inherited SuperAction helpers, writing into vecPerform or vecScriptRun and
 * into the vecSortShow or vecUnSortShow display lists. Every branch splits on
 * battleRole1.getSiteDirect() into direction-0 and direction-1 helpers with mirrored coordinates,
 * and addZeffect appends the extra elemental and status effects described by zdata. start() reads
 * fields such as quanguang, mirror, shield, reel and pomo, so it depends on the constructor having
 * built them for the same state1, state2, isDied and direction.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.BiZha;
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

public class SuperAction2 extends SuperAction {

	// 暴击
	private BiZha bizha;

	private RunConnect runconnect;
	/**
	 * "bin" effect anchored at the centre of the drained role; built by initXiShou and played by
	 * xishou1 and xishou2.
	 */
	private EffectConnect xishou;
	/**
	 * Built by initReel only when the struck role dies and has type 0; its states are switched by
	 * the death steps scheduled in injure, recovery and rebound.
	 */
	private EffectConnect reel;
	// hp和mp的伤害
	private short mpdamage;
	// 向量
	private Vector vecRun;
	/**
	 * Display list that holds pomo, shield, mirror, quanguang (in recovery1 and rebound1),
	 * disappear, nbs, lingdong and some stepSmoke uses; pomo, shield, mirror and quanguang get a
	 * setSortY call before being added here.
	 */
	private Vector vecSortShow;
	/**
	 * Display list for quanguang in injure1 and xishou1, zhuanguang, bizha, xishou, number and the
	 * zeffect effects, none of which get a sort Y in this class.
	 */
	private Vector vecUnSortShow;
	/**
	 * Timeline for most frame-numbered steps of the hit; vecPerform, passed to the superclass,
	 * gets the attacker's own actions and a few effect steps.
	 */
	private Vector vecScriptRun;
	// 攻击方，挨打方
	private BattleRoleConnect battleRole1;
	/**
	 * The role that takes the hit in most states; in state2 3 (rebound) damage, injury and death
	 * are applied to battleRole1 instead, and battleRole2 only shows the mirror.
	 */
	private BattleRoleConnect battleRole2;
	// 数字
	private EffectConnect number;
	// 飘字
	private DamageShow damageShow;
	// 状态
	private byte state2;
	/**
	 * Set only by the isfanji constructor; when true, start() schedules no return run for the
	 * attacker even if its body value is in 27..34.
	 */
	private boolean isfanji;
	/**
	 * Selects the damage text kind in initDamageValue, the number style in initXiShou, and whether
	 * PoMo is built (values 4 and 5).
	 */
	private byte state1;
	private byte addstate;
	// 当挨打方死亡时
	private boolean isDied;
	// 伤害血值
	private int damageValue;
	// 挨打方死亡使用
	private int dieAct;
	// 当前用的攻击动作
	private byte orderType;
	/**
	 * True only after initPoMo has built pomo; pomo() checks it so the pomo field is never touched
	 * while null.
	 */
	private boolean isPoMo;
	private EffectConnect pomo;// 破魔
	/**
	 * Built only when the attacker's direction is 0, so only the direction-0 helpers (injure1,
	 * recovery1, rebound1, xishou1) use it.
	 */
	private EffectConnect quanguang;
	/**
	 * Built for both directions; every branch helper except the lingdong and counterattack cases
	 * shows it from frame 6 to 8.
	 */
	private EffectConnect zhuanguang;
	/**
	 * Built only for state2 2, as "shield1" for direction 0 and "shield0" for direction 1, and
	 * read only by recovery1 and recovery2.
	 */
	private EffectConnect shield;
	/**
	 * Built by initReel only when the dying role has type 1; it replaces the reel-and-run death
	 * used for type 0.
	 */
	private Disappear disappear;
	// 灵动
	private EffectConnect lingdong;
	/**
	 * Built only for state2 3 and read only by rebound1 and rebound2.
	 */
	private EffectConnect mirror;
	/**
	 * Built only when isDied and orderType is 7 in states 0 and 2; when present, injure helpers
	 * push their steps 8 frames later and recovery helpers 5 frames later.
	 */
	private NingBi nbs;
	/**
	 * Stays null when zdata is empty, which turns addZeffect into a no-op.
	 */
	private ZEffect zeffect;
	/**
	 * One entry per effect in zeffect's effect vector; addZeffect and getSiteRole index it with
	 * the same loop index.
	 */
	private ZData[] zdata;
	private ImageManage effImgManage;
	// 走动的烟雾
	private StepSmoke stepSmoke;
	private BattleRoleConnect battleRole3;
	private boolean isDied3;

	/**
	 * Variant with an extra role: builds everything through the mpdamage constructor first, then
	 * stores isDied3. When battleRole3 is non-null it calls initXiShou on it, which replaces the
	 * xishou effect (and the number, for state1 0, 1, 4, 5 or 6) that the base constructor may
	 * have built for battleRole2 in state2 4.
	 */
	public SuperAction2(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,
			ZData[] zdata, short mpdamage, BattleRoleConnect battleRole3,
			boolean isDied3) {
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
				battleRole1, battleRole2, effImgManage, damageShow, state1,
				state2, damageValue, isDied, orderType, zdata, mpdamage);

		this.isDied3 = isDied3;
		if (battleRole3 != null)
			initXiShou(effImgManage, battleRole3);
	}

	/**
	 * Same as the mpdamage constructor with mpdamage 0.
	 */
	public SuperAction2(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,
			ZData[] zdata) {
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
				battleRole1, battleRole2, effImgManage, damageShow, state1,
				state2, damageValue, isDied, orderType, zdata, (short) 0);
	}

	/**
	 * Same as the mpdamage constructor; isfanji is set afterwards, before start() can read it.
	 */
	public SuperAction2(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,
			ZData[] zdata, short mpdamage, boolean isfanji) {
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
				battleRole1, battleRole2, effImgManage, damageShow, state1,
				state2, damageValue, isDied, orderType, zdata, mpdamage);
		this.isfanji = isfanji;
	}

	/**
	 * Main constructor: stores the shared state and builds the effects start() will need, chosen
	 * first by the attacker's direction and then by state2. Direction values other than 0 and 1
	 * build nothing beyond stepSmoke, and state2 1 (counterattack) has no case here because
	 * start() only moves roles and shows damage text for it. Each case that ends in damage calls
	 * initPoMo and initZEffect so pomo and zeffect match state1 and zdata.
	 */
	public SuperAction2(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,
			ZData[] zdata, short mpdamage) {
		super(vecPerform);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.mpdamage = mpdamage;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.damageValue = damageValue;
		this.orderType = orderType;
		this.effImgManage = effImgManage;
		this.zdata = zdata;
		// One StepSmoke instance is reused by whichever helper runs; each helper repositions it
		// with setEffectSiteAngleSpeed before adding it.
		stepSmoke = new StepSmoke(effImgManage);
		// Three coordinate pairs handed to the BiZha constructor in the cases that need a shifted
		// burst.
		byte[][] offset = { { 0, 0 }, { -9, -6 }, { -3, 0 } };
		if (battleRole1.getSiteDirect() == 0) {
			quanguang = new NormalEffect(effImgManage, "quanguang");
			zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
			// Registers acts 19 and 18, the ones start() sets on a direction-0 attacker through
			// setAct(19) and setRoleAct(..., 18).
			battleRole1.addAct(19);
			battleRole1.addAct(18);
			switch (state2) {
			case 0:// 普通攻击
				// NingBi is created only for a killing blow with orderType 7, just below the
				// target's feet and 4 px right of its centre (4 px left for direction 1).
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1) + 4,
							battleRole2.getY() + battleRole2.getHeight() + 10);
				}
				// Prepares the reel or disappear effect for battleRole2, since it is the one that
				// may die in a normal hit.
				initReel(battleRole2, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", 3);
				// Registers the target's injure-recede act that injure1 sets at frame 2 (plus the
				// nbs delay).
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, this.zdata);
				break;
			case 3:// 反弹（反震）
				// In a rebound the attacker is the one that may die, so the death effects are
				// prepared for battleRole1.
				initReel(battleRole1, effImgManage);

				bizha = new BiZha(effImgManage, "bizha", 3, 1, offset);
				bizha.setTurn((byte) 4);

				// The mirror sits on battleRole2, 24 px left of and 30 px above its centre;
				// rebound1 repositions it with the same offsets.
				mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX()
						+ (battleRole2.getWidth() >> 1) - 24,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 30, (byte) 1);
				// The attacker takes the rebound, so its recede and injure acts are registered for
				// the steps rebound1 schedules at frames 8 and 16.
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, this.zdata);
				break;
			case 5:// 灵动
				lingdong = new LingDong(battleRole2, 1, 3);
				break;
			case 4:// 吸取
				initPoMo(effImgManage);
				// Targets the drain effect and number at battleRole2; the third-role constructor
				// may later replace them.
				initXiShou(effImgManage, battleRole2);
				bizha = new BiZha(effImgManage, "bizha", 3, 1, offset);
				initZEffect(battleRole2, effImgManage, (byte) 1, this.zdata);
				break;
			case 2:// 恢复
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1) + 4,
							battleRole2.getY() + battleRole2.getHeight() + 10);
				}
				initReel(battleRole2, effImgManage);
				// No offset table here, unlike the direction-1 recovery case, which passes offset
				// and turns the burst.
				bizha = new BiZha(effImgManage, "bizha", 3, 1);
				shield = new NormalEffect(effImgManage, "shield1");
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, this.zdata);
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
			// Registers acts 20 and 13, matching setAct(20) and setRoleAct(..., 13) in start() for
			// direction 1.
			battleRole1.addAct(20);
			battleRole1.addAct(13);
			switch (state2) {
			case 0:// 普通攻击
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1) - 4,
							battleRole2.getY() + battleRole2.getHeight() + 10);
				}
				initReel(battleRole2, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", 3);
				bizha.setTurn((byte) 4);
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, this.zdata);
				break;
			case 3:// 反弹
				initReel(battleRole1, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", 3, 1);
				// Mirror for direction 1 sits 5 px right of and 13 px above the target's centre,
				// matching rebound2's offsets.
				mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX()
						+ (battleRole2.getWidth() >> 1) + 5,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 13, (byte) 1);
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, this.zdata);
				break;
			case 5:// 灵动
				lingdong = new LingDong(battleRole2, 1, 3);
				break;
			case 4:// 吸取
				initPoMo(effImgManage);
				initXiShou(effImgManage, battleRole2);
				bizha = new BiZha(effImgManage, "bizha", 3, 1, offset);
				bizha.setTurn((byte) 4);
				initZEffect(battleRole2, effImgManage, (byte) 1, this.zdata);
				break;
			case 2:// 恢复
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1) - 4,
							battleRole2.getY() + battleRole2.getHeight() + 10);
				}
				initReel(battleRole2, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", 3, 1, offset);
				bizha.setTurn((byte) 4);
				shield = new NormalEffect(effImgManage, "shield0");
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, this.zdata);
				break;
			}
		}
	}

	/**
	 * Same as the mpdamage constructor, then stores runconnect.
	 */
	public SuperAction2(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,
			ZData[] zdata, short mpdamage, RunConnect runconnect) {
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
				battleRole1, battleRole2, effImgManage, damageShow, state1,
				state2, damageValue, isDied, orderType, zdata, mpdamage);
		this.runconnect = runconnect;
	}

	/**
	 * Turns the prepared effects into scheduled steps for the current direction and state2;
	 * returns without scheduling anything for a direction other than 0 or 1. Most branches follow
	 * the same order: queue the damage text, run the per-state helper, then append zdata effects
	 * with addZeffect.
	 */
	@Override
	void start() {
		// Random value from Tools.getRandom(0, 1); it is passed to every damage-text call in this
		// run and picks the word in initDamageWord.
		int orderNum = Tools.getRandom(0, 1);// 伤害效果
		if (battleRole1.getSiteDirect() == 0) {
			battleRole1.setAct(19);
			// The body byte is masked with 0xff so it is compared as 0..255; bodies 35..58 start
			// the swing act at frame 15 instead of frame 6.
			if ((battleRole1.getBody() & 0xff) >= 35
					&& (battleRole1.getBody() & 0xff) <= 58) {
				// 近攻攻击
				setRoleAct(vecPerform, battleRole1, 15, 18);
			} else {
				setRoleAct(vecPerform, battleRole1, 6, 18);
			}
			switch (state2) {
			case 1: // 反击(普通攻击)
				initDamageValue(battleRole2, 2, orderNum);
				// Draws the attacker relative to the target during the exchange; for example
				// target Y 100 and attacker Y 80 gives a sort modulus of 21, reset to 0 at frame
				// 8.
				battleRole1
						.setSortModulus(battleRole2.getY() - battleRole1.getY()
								+ 1);
				// Counterattack: the target is pushed 10 px right and 6 px up at frame 2 and put
				// back on its current position at frame 8; no effects are created for this state.
				setRoleSite(vecScriptRun, battleRole2, 2,
						battleRole2.getX() + 10, battleRole2.getY() - 6);
				setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(),
						battleRole2.getY());
				setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
				// Attackers with body 27..34 get a return run scheduled from frame 8 unless this
				// action is a counter (isfanji).
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27
						&& (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false,
							10);// 返回
				}
				break;
			case 0:// 普通攻击
				initDamageValue(battleRole2, 2, orderNum);
				// Runs before addZeffect so the basic hit steps are queued ahead of the extra
				// effects.
				injure1();
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27
						&& (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false,
							10);// 返回
				}
				addZeffect(battleRole2);
				break;
			case 3:// 反弹（反震）
				// A rebound puts the damage text on the attacker, 8 rows in, after the mirror has
				// reflected the blow.
				initDamageValue(battleRole1, 8, orderNum);
				rebound1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27
						&& (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false,
							10);// 返回
				}
				break;
			case 5:// 灵动
				initDamageValue(battleRole2, 2, orderNum);
				// Uses an offset of 10 instead of the counterattack's 1 while lingdong plays, then
				// resets to 0 at frame 8.
				battleRole1
						.setSortModulus(battleRole2.getY() - battleRole1.getY()
								+ 10);
				// Lingdong is added and removed when it ends; it was built from battleRole2 in the
				// constructor.
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27
						&& (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false,
							10);// 返回
				}
				break;
			case 4:// 吸取
				// Drain has no initDamageValue call here; the amount is shown by the number effect
				// inside xishou1.
				xishou1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27
						&& (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false,
							10);// 返回
				}
				break;
			case 2:// 恢复
				initDamageValue(battleRole2, 2, orderNum);
				// Recovery queues both the state1 damage text and a second word chosen by
				// orderNum.
				initDamageWord(orderNum);
				recovery1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27
						&& (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false,
							10);// 返回
				}
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// Direction 1 always swings from frame 6 with act 13 and schedules no return run in
			// any state.
			battleRole1.setAct(20);
			setRoleAct(vecPerform, battleRole1, 6, 13);
			switch (state2) {
			case 1: // 反击(普通攻击)
				initDamageValue(battleRole2, 2, orderNum);
				setRoleSite(vecScriptRun, battleRole2, 2,
						battleRole2.getX() + 10, battleRole2.getY() - 6);
				setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(),
						battleRole2.getY());
				break;
			case 0:// 普通攻击
				initDamageValue(battleRole2, 2, orderNum);
				injure2();
				addZeffect(battleRole2);
				break;
			case 3:// 反弹
				initDamageValue(battleRole1, 8, orderNum);
				rebound2();
				addZeffect(battleRole2);
				break;
			case 4:// 吸取
				xishou2();
				addZeffect(battleRole2);
				break;
			case 2:// 恢复
				initDamageValue(battleRole2, 2, orderNum);
				initDamageWord(orderNum);
				recovery2();
				addZeffect(battleRole2);
				break;
			case 5:// 灵动
				initDamageValue(battleRole2, 2, orderNum);
				battleRole1
						.setSortModulus(battleRole2.getY() - battleRole1.getY()
								+ 10);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
				break;
			}
		}
	}

	/**
	 * Builds the PoMo effect only for state1 4 or 5; with any other state1, pomo stays null and
	 * isPoMo false, so pomo() does nothing.
	 */
	private void initPoMo(ImageManage effImgManage) {
		if (state1 == 4 || state1 == 5) {
			pomo = new PoMo(effImgManage);
			isPoMo = true;
		}
	}

	/**
	 * Builds the drain effect at the centre of the given role and, depending on state1, a floating
	 * number of damageValue 7 px above that centre. State1 1, 6 and 0 use number style (0, 1),
	 * state1 4 and 5 use style (1, 2), and state1 2, 3 or others leave number as it was.
	 */
	private void initXiShou(ImageManage effImgManage,
			BattleRoleConnect battleRole2) {
		// Anchor 3 is used with the centre X and Y set just below, so the effect is placed at the
		// role's middle.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
		xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));

		switch (state1) {
		case 1:
		case 6:
			number = new battle.effect.Number(effImgManage, damageValue,
					battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7,
					battleRole2.getY() - 10, battleRole2, (byte) 0, 1);
			break;
		case 0:
			number = new battle.effect.Number(effImgManage, damageValue,
					battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7,
					battleRole2.getY() - 10, battleRole2, (byte) 0, 1);
			break;
		case 3:
			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage, damageValue,
					battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7,
					battleRole2.getY() - 10, battleRole2, (byte) 1, 2);
			break;
		case 2:
			break;
		}
	}

	/**
	 * Prepares death visuals only when isDied; a type-0 role gets a Reel 1 px right of its
	 * half-width and 3 px up, and its died and reel acts registered, while a type-1 role gets a
	 * Disappear instead. Any other type gets neither, and the death steps later find nothing to
	 * show.
	 */
	private void initReel(BattleRoleConnect battleRole2, ImageManage effImgManage) {
		if (isDied) {
			if (battleRole2.getType() == 0) {
				reel = new Reel(effImgManage, battleRole2,
						(battleRole2.getWidth() >> 1) + 1, -3);
				// dieAct is kept because the death steps re-apply it once the role has run back to
				// its site.
				dieAct = battleRole2.getDied();
				battleRole2.addAct(dieAct);
				battleRole2.addAct(battleRole2.getReel());
			} else if (battleRole2.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow,
						battleRole2, 100, 100, 100);
			}
		}
	}

	/**
	 * Queues the floating damage text at the centre of the given role, addRow deep into the
	 * timeline. State1 0, 1, 4 and 5 each pass their own value as the display kind to
	 * addDamageValueMP together with mpdamage and a second random value, state1 2 shows a word
	 * with kind 2 instead, and any other state1 shows nothing.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int addRow,
			int orderNum) {
		switch (state1) {
		case 1:
			addDamageValueMP(vecScriptRun, damageShow, addRow, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole
							.getY()
							+ (battleRole.getHeight() >> 1), orderNum, 1,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 0:
			addDamageValueMP(vecScriptRun, damageShow, addRow, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole
							.getY()
							+ (battleRole.getHeight() >> 1), orderNum, 0,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 4:
			addDamageValueMP(vecScriptRun, damageShow, addRow, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole
							.getY()
							+ (battleRole.getHeight() >> 1), orderNum, 4,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 5:
			addDamageValueMP(vecScriptRun, damageShow, addRow, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole
							.getY()
							+ (battleRole.getHeight() >> 1), orderNum, 5,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, addRow,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole
							.getY()
							+ (battleRole.getHeight() >> 1), orderNum, 2);
			break;
		}
	}

	/**
	 * Adds a kind-3 word at the target's centre from frame 2; orderNum 0 passes 1 and any other
	 * value passes 0, so the word is the opposite choice of the one used in initDamageValue.
	 */
	private void initDamageWord(int orderNum) {
		if (orderNum == 0) {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1), 1, 3);
		} else {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1), 0, 3);
		}
	}

	// 普通攻击
	private void injure1() {

		// Direction-0 normal hit: recede, optional death, smoke, NingBi, and the attacker's
		// quanguang and bizha bursts, all shifted by the nbs delay. With nbs present the recede
		// starts at frame 10, the reel at 17 and the run back to the site at 27.
		int index = 0;// 帧偏移
		index = nbs != null ? index + 8 : index;

		int x = battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15;
		int y = battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10;
		int sortY = battleRole2.getY() + battleRole2.getHeight() + 1;
		// Pomo is drawn 15 px right of and 10 px below the target's centre, sorted 1 px below its
		// feet.
		pomo(x, y, sortY, 2 + index);

		setRoleAct(vecScriptRun, battleRole2, 2 + index, battleRole2
				.getInjureRecede());
		if (isDied) {
			// A type-0 role reels at frame 9, runs back to its site at speed 3 from frame 19, then
			// switches to dieAct and reel state 0 there; a type-1 role stands and fades out
			// through disappear.
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + index,
						battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, 9 + index,
						1);
				setRoleRunTarget(vecScriptRun, battleRole2, 19 + index,
						battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
						battleRole2.getXSite(), battleRole2.getYSite(),
						19 + index, dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + index,
						battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
						9 + index);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9 + index);
			}
		} else {
			// No index is added here: nbs exists only when isDied, so this branch runs only with
			// index 0.
			setRoleAct(vecScriptRun, battleRole2, 9, battleRole2.getStand());
		}

		int offsetY = 0;
		// The three ranges together cover bodies 35..46, which lift the attacker's bursts 10 px.
		if ((battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38)
				|| (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42)
				|| (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46)) {
			offsetY = -10;
		}
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2
				.getY()
				+ battleRole2.getHeight(), 230, 2);
		// The smoke starts at the target's feet at frame 2, moving at angle 230 with speed 2, and
		// is removed when it finishes.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}

		// Quanguang moves from (x+14, y+26) at frame 2 to (x+32, y+36) at frame 4 and is removed
		// at frame 6.
		addEffectPaint(vecScriptRun, vecUnSortShow, quanguang, 2, battleRole1
				.getX()
				+ 10 + 4, battleRole1.getY() + 8 + 18 + offsetY);
		setEffectSite(vecScriptRun, quanguang, 4, battleRole1.getX() + 28 + 4,
				battleRole1.getY() + 18 + 18 + offsetY);
		removeEffect(vecScriptRun, vecUnSortShow, quanguang, 6);
		// Bizha steps through three frames, moving right and down between frames 2, 4 and 6, and
		// is removed at frame 8.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX()
				+ 10 + 10, battleRole1.getY() + 8 + 21 + offsetY);
		setEffectFrameSite(vecScriptRun, bizha, 2, 1, battleRole1.getX() + 28
				+ 9, battleRole1.getY() + 18 + 10 + offsetY);
		setEffectFrameSite(vecScriptRun, bizha, 4, 2, battleRole1.getX() + 50,
				battleRole1.getY() + 46 + offsetY);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);
	}

	// 回血,盾弹开
	private void recovery1() {
		// Direction-0 shield knockback: the target runs off at angle 40 with the shield following
		// it, then either dies or is put back in place at frame 12. With nbs present every target
		// step moves 5 frames later, e.g. the run starts at 7 and the shield is removed at 15.
		int index = 0;// 帧偏移
		index = nbs != null ? index + 5 : index;

		int offsetX = 0;
		int offsetY = 0;
		offsetX = -15;
		// The shield sits 15 px left of the target and half its height minus 16 px down; for a 60
		// px tall target that is 14 px.
		offsetY = (battleRole2.getHeight() >> 1) - 16;

		int x = battleRole2.getX() + (battleRole2.getWidth() >> 1) + 8;
		int y = battleRole2.getY() + (battleRole2.getHeight() >> 1);
		int sortY = battleRole2.getY() + battleRole2.getHeight() + 10;
		pomo(x, y, sortY, 2 + index);

		// Sorted 1 px above the target's top so the shield is drawn in relation to the target.
		shield.setSortY(battleRole2.getY() - 1);
		setRoleRunAngle(vecScriptRun, battleRole2, 2 + index, 40, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 2 + index,
				battleRole2.getX() + offsetX, battleRole2.getY() + offsetY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2 + index,
				offsetX, offsetY, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 10 + index);

		if (isDied) {
			if (battleRole2.getType() == 0) {
				// For a type-0 death the reel, run and final death acts are built in their own
				// performance list and attached with addCablePerform rather than placed directly
				// on the timeline.
				Vector vecPerform2 = new Vector();
				setRoleActEffectState(vecPerform2, battleRole2, reel,
						10 + index, battleRole2.getReel(), 1);
				setRoleRunTarget(vecPerform2, battleRole2, 10 + index,
						battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(vecPerform2, battleRole2, reel,
						battleRole2.getXSite(), battleRole2.getYSite(),
						dieAct, 0);
				addCablePerform(vecScriptRun, vecPerform2);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 10 + index,
						battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
						10 + index);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,
						10 + index);
			}
		} else {
			// For orderType 35 or 42 the target returns to its site; otherwise it snaps back to
			// the X and Y read now, before the knockback run moves it.
			if (orderType == 35 || orderType == 42) {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2
						.getXSite(), battleRole2.getYSite());
			} else {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(),
						battleRole2.getY());
			}
		}
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
		// Bizha is tied to the shield from frame 2 so it moves with it, and is removed at frame
		// 10.
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 3, 8);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);

		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2
				.getY()
				+ battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}

		// Sorted 1 px below the attacker's feet so the swing light is drawn in front of it.
		quanguang.setSortY(battleRole1.getY() + battleRole1.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, quanguang, 2, battleRole1
				.getX()
				+ 10 + 4, battleRole1.getY() + 8 + 18);
		setEffectSite(vecScriptRun, quanguang, 4,
				battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
		removeEffect(vecScriptRun, vecSortShow, quanguang, 6);

		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX()
				- 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	// 反弹
	private void rebound1() {
		// Direction-0 rebound: the mirror shows on the target while the attacker recedes at frame
		// 8, is hurt at 16, and may die from 17. The attacker's own acts go into vecPerform; the
		// death, smoke and bizha steps go into vecScriptRun.
		int offsetMirrorX = 0;
		int offsetMirrorY = 0;
		// Same offsets as the mirror position given in the constructor, so re-adding it keeps it
		// in place.
		offsetMirrorX = 0 - 24 + (battleRole2.getWidth() >> 1);
		offsetMirrorY = 0 - 30 + (battleRole2.getHeight() >> 1);
		// Pomo appears on the attacker at frame 8, 10 px left of its centre.
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10,
				battleRole1.getY() + (battleRole1.getHeight() >> 1), battleRole1
						.getY()
						+ battleRole1.getHeight() + 10, 8);

		setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
		if (isDied) {// ==0是人类
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1
						.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 17, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1
						.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
						battleRole1.getXSite(), battleRole1.getYSite(), 27,
						dieAct, 0);
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1
						.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
			}
		}
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2.getX()
				+ offsetMirrorX, battleRole2.getY() + offsetMirrorY);
		// The mirror switches to frame 1 at frame 8, when the attacker starts to recede, and is
		// removed at frame 16.
		setEffectFrame(vecPerform, mirror, 8, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 16);

		quanguang.setSortY(battleRole1.getY() + battleRole1.getHeight() + 1);
		addEffectPaint(vecPerform, vecSortShow, quanguang, 2, battleRole1.getX()
				+ 10 + 4, battleRole1.getY() + 8 + 18);
		setEffectSite(vecPerform, quanguang, 4, battleRole1.getX() + 28 + 4,
				battleRole1.getY() + 18 + 18);
		removeEffect(vecPerform, vecSortShow, quanguang, 6);

		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX()
				- 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

		// Smoke starts 10 px inside the attacker's lower-right corner at angle 330, speed 4.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX()
				+ battleRole1.getWidth() - 10, battleRole1.getY()
				+ battleRole1.getHeight() - 10, 330, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);

		// Bizha runs from frame 8 to 14 on the attacker's right side, moving left and up each
		// step.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1.getX()
				+ battleRole1.getWidth() - 9, battleRole1.getY() + 12);
		setEffectFrameSite(vecScriptRun, bizha, 10, 1, battleRole1.getX()
				+ battleRole1.getWidth() - 27, battleRole1.getY() + 5);
		setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX()
				+ battleRole1.getWidth() - 38, battleRole1.getY() - 4);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);
	}

	// 吸取
	private void xishou1() {
		// Direction-0 drain: swing light and burst at the attacker, the drain effect at the
		// target, and the number while damageValue is non-zero. Body 35..38 shifts the attacker's
		// effects by (8, -10) and bodies 39..46 by (15, -10); other bodies use no shift.
		int offsetX = 0;
		int offsetY = 0;
		if ((battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38)) {
			offsetX = 8;
			offsetY = -10;
		} else if ((battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42)
				|| (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46)) {
			offsetX = 15;
			offsetY = -10;
		}

		addEffectPaint(vecScriptRun, vecUnSortShow, quanguang, 2, battleRole1
				.getX()
				+ 10 + 4 + offsetX, battleRole1.getY() + 8 + 18 + offsetY);
		setEffectSite(vecScriptRun, quanguang, 4, battleRole1.getX() + 28 + 4
				+ offsetX, battleRole1.getY() + 18 + 18 + offsetY);
		removeEffect(vecScriptRun, vecUnSortShow, quanguang, 6);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1
				.getX()
				+ 30 + offsetX, battleRole1.getY() + 30 + offsetY);
		// Bizha and xishou are added at frame 2 and each removed only when it finishes its own
		// animation.
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2
				.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY()
				+ (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);

		// The number is shown only for a non-zero damageValue, 7 px above the target's centre,
		// using the number object initXiShou built for the current state1.
		if (damageValue != 0) {
			// 进来是掉血
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2,
					battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}

		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX()
				- 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Direction-1 normal hit, mirroring injure1 with bursts to the attacker's upper left and smoke
	 * from the target's lower-right at angle 310. Timing matches injure1: recede at 2 plus index,
	 * death from 9 plus index, and the run back to the site from 19 plus index.
	 */
	private void injure2() {

		int index = 0;// 帧偏移
		index = nbs != null ? index + 8 : index;
		// Pomo here is 10 px left of and 3 px above the target's centre, sorted 10 px below its
		// feet.
		int x = battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10;
		int y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 3;
		int sortY = battleRole2.getY() + battleRole2.getHeight() + 10;
		pomo(x, y, sortY, 2 + index);

		setRoleAct(vecScriptRun, battleRole2, 2 + index, battleRole2
				.getInjureRecede());
		if (isDied) {// ==0是人类
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + index,
						battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, 9 + index,
						1);
				setRoleRunTarget(vecScriptRun, battleRole2, 19 + index,
						battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
						battleRole2.getXSite(), battleRole2.getYSite(),
						19 + index, dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + index,
						battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
						9 + index);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9 + index);
			}
		} else {
			// As in injure1, this branch runs only without nbs, so frame 9 needs no index.
			setRoleAct(vecScriptRun, battleRole2, 9, battleRole2.getStand());
		}

		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()
				+ battleRole2.getWidth(), battleRole2.getY()
				+ battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}

		// Bizha moves from (x-26, y-6) to (x-47, y-20) to (x-49, y-20) over frames 2, 4 and 6.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1
				.getX()
				- 10 - 16, battleRole1.getY() + 1 - 7);
		setEffectFrameSite(vecScriptRun, bizha, 4, 1, battleRole1.getX() - 18
				- 29, battleRole1.getY() - 5 - 15);
		setEffectFrameSite(vecScriptRun, bizha, 6, 2, battleRole1.getX() - 49,
				battleRole1.getY() - 20);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);

		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX()
				+ 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

	}

	// 回血
	private void recovery2() {
		// Direction-1 shield knockback: the target runs off at angle 220, the shield follows it,
		// and death or reset comes at frame 10 plus index or 12. The shield's Y offset depends on
		// the target's body; for a 60 px tall target the base is 16, raised to 21 for bodies
		// 15..18, 8 for 23..26 and 28 for 35..58.
		int index = 0;// 帧偏移
		index = nbs != null ? index + 5 : index;

		int shieldy = (battleRole2.getHeight() >> 1) - 14;
		if (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18) {
			shieldy = shieldy + 5;
		} else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26) {
			shieldy = shieldy - 8;
		} else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58) {
			shieldy = shieldy + 12;
		}

		// The shield is placed so its right side lines up 12 px past the target's right edge,
		// using the shield's own width.
		int shieldx = battleRole2.getWidth() - this.shield.getWidth() + 12;
		int x = battleRole2.getX() + (battleRole2.getWidth() >> 1);
		int y = battleRole2.getY() + (battleRole2.getHeight() >> 1);
		int sortY = battleRole2.getY() + battleRole2.getHeight() + 10;
		pomo(x, y, sortY, 2 + index);

		// Sorted 1 px below the target's feet, unlike recovery1, which sorts it above the target.
		shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		setRoleRunAngle(vecScriptRun, battleRole2, 2 + index, 220, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 2 + index,
				battleRole2.getX() + shieldx, battleRole2.getY() + shieldy);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2 + index,
				shieldx, shieldy, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 10 + index);
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()
				+ battleRole2.getWidth(), battleRole2.getY()
				+ battleRole2.getHeight(), 310, 2);
		// The smoke starts with the run at frame 2 plus index, whereas recovery1 starts it at
		// frame 2.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2 + index);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (isDied) {
			if (battleRole2.getType() == 0) {
				Vector vecPerform2 = new Vector();
				setRoleActEffectState(vecPerform2, battleRole2, reel,
						10 + index, battleRole2.getReel(), 1);
				setRoleRunTarget(vecPerform2, battleRole2, 10 + index,
						battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(vecPerform2, battleRole2, reel,
						battleRole2.getXSite(), battleRole2.getYSite(),
						dieAct, 0);
				addCablePerform(vecScriptRun, vecPerform2);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 10 + index,
						battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
						10 + index);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,
						10 + index);
			}
		} else {
			if (orderType == 35 || orderType == 42) {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2
						.getXSite(), battleRole2.getYSite());
			} else {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(),
						battleRole2.getY());
			}
		}

		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}

		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
		// Bizha follows the shield from frame 2 with a different step value than recovery1 (5
		// instead of 3) and is removed at frame 10.
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 5, 8);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX()
				+ 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Direction-1 rebound, mirroring rebound1 with the mirror 5 px right of and 13 px above the
	 * target's centre and sorted 5 px below its feet. The attacker recedes at 8, is hurt at 16,
	 * and a death reels from 17 and runs back from 27.
	 */
	private void rebound2() {
		// 镜子相对于挨打方的x和y
		int offsetMirrorX = 0;
		int offsetMirrorY = 0;
		offsetMirrorX = 5 + (battleRole2.getWidth() >> 1);
		offsetMirrorY = 0 - 13 + (battleRole2.getHeight() >> 1);
		// Pomo on the attacker is 10 px right of and 10 px below its centre at frame 8.
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10,
				battleRole1.getY() + (battleRole1.getHeight() >> 1) + 10,
				battleRole1.getY() + battleRole1.getHeight() + 10, 8);

		setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());

		if (isDied) {
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1
						.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 17, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1
						.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
						battleRole1.getXSite(), battleRole1.getYSite(), 27,
						dieAct, 0);
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1
						.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
			}
		}
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);

		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2.getX()
				+ offsetMirrorX, battleRole2.getY() + offsetMirrorY);
		setEffectFrame(vecPerform, mirror, 8, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 16);

		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX()
				+ 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
		// Smoke starts at the attacker's lower-left corner at angle 230, speed 4.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1
				.getY()
				+ battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		// Bizha runs from frame 8 to 14 from the attacker's left edge, moving right between
		// frames.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8,
				battleRole1.getX(), battleRole1.getY() + 15);
		setEffectFrameSite(vecScriptRun, bizha, 10, 1,
				battleRole1.getX() + 9, battleRole1.getY() + 13);
		setEffectFrameSite(vecScriptRun, bizha, 12, 2,
				battleRole1.getX() + 16, battleRole1.getY() + 20);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);
	}

	/**
	 * Direction-1 drain, without the swing light or body shifts of xishou1; the burst appears 35
	 * px left of and 10 px above the attacker.
	 */
	private void xishou2() {
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1
				.getX()
				- 35, battleRole1.getY() - 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2
				.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY()
				+ (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);

		// Same non-zero damageValue rule as xishou1 for showing the drained amount.
		if (damageValue != 0) {
			// 进来是掉血
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2,
					battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX()
				+ 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	// 破魔
	private void pomo(int x, int y, int sortY, int num) {
		// Plays pomo from frame num at (x, y) with the given sort Y and removes it when it ends;
		// nothing happens unless initPoMo built it for state1 4 or 5.
		if (isPoMo) {
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, num, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	/**
	 * Builds zeffect for the given role only when zdata has entries; an empty array leaves zeffect
	 * null so no extra effects are scheduled.
	 */
	private void initZEffect(BattleRoleConnect battleRole2,
			ImageManage effImgManage, byte ka, ZData[] zdata) {
		if (zdata.length == 0)
			return;
		zeffect = new ZEffect(battleRole2, effImgManage, ka, zdata);
	}

	/**
	 * Schedules each effect in zeffect's effect vector in order, using zdata[i] to decide how
	 * effect i is staged; zdata is indexed with the same i, so it must have at least as many
	 * entries as the vector. Does nothing when zeffect is null or its vector is empty. Effects
	 * after the first start from the previous effect through delayFrame[i - 1], and danumber
	 * counts the effects handled so far and is passed to the status-show classes.
	 */
	private void addZeffect(BattleRoleConnect role) {

		if (zeffect != null && !zeffect.getEffectVec().isEmpty()) {
			byte[] delayFrame = zeffect.getDelayFrame();
			// While the extra effects play, the attacker is held on pic 9 (direction 0) or 14
			// (direction 1) from frame 7.
			if (battleRole1.getSiteDirect() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 7, 9);
			} else if (battleRole1.getSiteDirect() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 7, 14);
			}

			EffectConnect lastEffect = null;
			EffectConnect effect = null;
			byte danumber = 0;
			for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
				effect = (EffectConnect) zeffect.getEffectVec().elementAt(i);
				// Fire: shown at the target's centre from frame 2 when first, otherwise started
				// off the previous effect; damage goes through normaleffect to the attacker in a
				// rebound and to the target otherwise.
				if (zdata[i].getIndex() == ZEffect.FIRE) {
					if (lastEffect == null) {
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 2,
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() + (battleRole2.getHeight() >> 1),
								(byte) 0);
					} else {
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
								lastEffect, delayFrame[i - 1], effect,
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() + (battleRole2.getHeight() >> 1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					if (state2 == 3) {
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(),
								effect, 1, 2, vecScriptRun, damageShow, this, 0);
					} else {
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(),
								effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.BLOOD) { // 治疗
					int offsetX = -8;
					ZNumber zNumber;
					// Healing is shown only for a positive amount: a Cure at the attacker's feet
					// goes straight into vecPerform, with a ZNumber for the amount; otherwise
					// zNumber stays null and the number steps below are skipped.
					if (zdata[i].getDamage() > 0) {
						Cure cure = new Cure(vecPerform, vecSortShow,
								effImgManage, battleRole1.getX()
										+ (battleRole1.getWidth() >> 1),
								battleRole1.getY() + battleRole1.getHeight(),
								battleRole1.getY() - 3, 0, 0, 0, (byte) 0);
						zNumber = new ZNumber(effImgManage,
								zdata[i].getDamage(), battleRole1.getX()
										+ (battleRole1.getWidth() >> 1),
								battleRole1.getY() + (role.getHeight() >> 1) - 7,
								battleRole1.getY() - 10, battleRole1,
								battleRole2, (byte) 2, 1, 3);
						vecPerform.addElement(cure);
					} else {
						zNumber = null;
					}
					// Direction 1 places the effect 8 px left of and 6 px above the target's
					// centre, any other direction 8 px right and 8 px below.
					if (battleRole1.getSiteDirect() != 1) {
						offsetX = 8;
					}
					int offsetY;
					if (battleRole1.getSiteDirect() == 1) {
						offsetY = -6;
					} else {
						offsetY = 8;
					}
					// Healing steps go into vecPerform rather than vecScriptRun, starting at frame
					// 3 when first.
					if (lastEffect == null) {
						addEffectRunPaint(vecPerform, vecUnSortShow, effect, 3,
								battleRole2.getX() + (battleRole2.getWidth() >> 1)
										+ offsetX,
								battleRole2.getY() + (battleRole2.getHeight() >> 1)
										+ offsetY);
					} else {
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
								lastEffect, delayFrame[i - 1], effect,
								battleRole2.getX() + (battleRole2.getWidth() >> 1)
										+ offsetX,
								battleRole2.getY() + (battleRole2.getHeight() >> 1)
										+ offsetY);
					}
					removeEffectEnd(vecPerform, vecUnSortShow, effect);
					if (zdata[i].getDamage() > 0) {
						// The healed amount appears 5 frames into the effect, 7 px above the
						// attacker's centre.
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect,
								zNumber, 5, battleRole1.getX()
										+ (battleRole1.getWidth() >> 1),
								battleRole1.getY()
										+ (battleRole1.getHeight() >> 1) - 7);
						removeEffectEnd(vecPerform, vecUnSortShow, zNumber);
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.POISON) { // 中毒
					// Poison: SDu plays on the target unless state2 is 3 or 4, where it plays on
					// the attacker; the delay is 0 for the first effect and delayFrame[i - 1]
					// otherwise.
					SDu du = new SDu(zdata[i].getSuccess());
					byte delay;
					if (lastEffect != null) {
						delay = delayFrame[i - 1];
					} else {
						delay = 0;
					}
					if (state2 != 3 && state2 != 4) {
						du.show(vecScriptRun, vecUnSortShow, battleRole2,
								effImgManage, effect, lastEffect, danumber, this,
								damageShow, delay, state2, getSiteRole(i, 0),
								isDied);
					} else {
						du.show(vecScriptRun, vecUnSortShow, battleRole1,
								effImgManage, effect, lastEffect, danumber, this,
								damageShow, delay, state2, getSiteRole(i, 0),
								isDied);
					}
					// Besides the status show, poison damage is also applied through normaleffect,
					// on the attacker only for state2 3.
					if (state2 == 3) {
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(),
								effect, 1, 2, vecScriptRun, damageShow, this, 0);
					} else {
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(),
								effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.SOIL) {
					// Soil starts at frame 8 + danumber * 8 when first; lastEffect is null only
					// when i is 0, where danumber is still 0, so that start frame is 8.
					if (lastEffect == null) {
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect,
								8 + danumber * 8,
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() + (battleRole2.getHeight() >> 1),
								(byte) 0);
					} else {
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
								lastEffect, delayFrame[i - 1], effect,
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() + (battleRole2.getHeight() >> 1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					if (state2 == 3) {
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(),
								effect, 1, 2, vecScriptRun, damageShow, this, 0);
					} else {
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(),
								effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.WIND) {
					int effectX;
					int effectY;
					// Wind is placed by the target's direction: its centre for 0, 35 px right and
					// 10 px below it for 1, and (0, 0) for any other value.
					if (battleRole2.getSiteDirect() == 0) {
						effectX = battleRole2.getX() + (battleRole2.getWidth() >> 1);
						effectY = battleRole2.getY() + (battleRole2.getHeight() >> 1);
					} else if (battleRole2.getSiteDirect() == 1) {
						effectX = battleRole2.getX() + (battleRole2.getWidth() >> 1)
								+ 35;
						effectY = battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) + 10;
					} else {
						effectX = 0;
						effectY = 0;
					}
					if (lastEffect == null) {
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect,
								8 + danumber * 8, effectX, effectY, (byte) 0);
					} else {
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
								lastEffect, delayFrame[i - 1], effect, effectX,
								effectY);
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					// Wind damage text is shown only for a positive amount, on the attacker in a
					// rebound and on the target otherwise.
					if (zdata[i].getDamage() > 0) {
						if (state2 == 3) {
							setEffectDelayDamageValue(vecScriptRun, effect,
									(byte) 0, damageShow, zdata[i].getDamage(),
									battleRole1.getX()
											+ (battleRole1.getWidth() >> 1),
									battleRole1.getY()
											+ (battleRole1.getHeight() >> 1),
									Tools.getRandom(0, 1), 0, battleRole1);
						} else {
							setEffectDelayDamageValue(vecScriptRun, effect,
									(byte) 0, damageShow, zdata[i].getDamage(),
									battleRole2.getX()
											+ (battleRole2.getWidth() >> 1),
									battleRole2.getY()
											+ (battleRole2.getHeight() >> 1),
									Tools.getRandom(0, 1), 0, battleRole2);
						}
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.WATER) { // 冰
					// Water requires effect i to be a ZIce, or the cast throws. It falls from 70
					// px above the role's Y to the target's centre, 6 px left (direction 0) or
					// right of centre, and is reset before it is scheduled.
					ZIce ice = (ZIce) effect;
					ice.setEndY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
					if (battleRole2.getSiteDirect() == 0) {
						ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1)
								- 6);
					} else {
						ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1)
								+ 6);
					}
					ice.setY(role.getY() - 70);
					ice.reset();
					if (lastEffect == null) {
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect,
								8 + danumber * 8,
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() - 70, (byte) 0);
					} else {
						// Water chains to the previous effect with addEffectRunPaintDelay rather
						// than addEffectRunPaintEffectFrame.
						addEffectRunPaintDelay(vecScriptRun, vecUnSortShow,
								lastEffect, effect, delayFrame[i - 1],
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() - 70);
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					// Same positive-damage rule and target choice as wind.
					if (zdata[i].getDamage() > 0) {
						if (state2 == 3) {
							setEffectDelayDamageValue(vecScriptRun, effect,
									(byte) 0, damageShow, zdata[i].getDamage(),
									battleRole1.getX()
											+ (battleRole1.getWidth() >> 1),
									battleRole1.getY()
											+ (battleRole1.getHeight() >> 1),
									Tools.getRandom(0, 1), 0, battleRole1);
						} else {
							setEffectDelayDamageValue(vecScriptRun, effect,
									(byte) 0, damageShow, zdata[i].getDamage(),
									battleRole2.getX()
											+ (battleRole2.getWidth() >> 1),
									battleRole2.getY()
											+ (battleRole2.getHeight() >> 1),
									Tools.getRandom(0, 1), 0, battleRole2);
						}
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.STONE) { // 石化
					// Stone: like poison but its steps go into vecPerform and no normaleffect
					// damage follows.
					SShiHua hua = new SShiHua(zdata[i].getSuccess());
					byte delay;
					if (lastEffect != null) {
						delay = delayFrame[i - 1];
					} else {
						delay = 0;
					}
					if (state2 != 3 && state2 != 4) {
						hua.show(vecPerform, vecUnSortShow, battleRole2,
								effImgManage, effect, lastEffect, danumber, this,
								damageShow, delay, state2, getSiteRole(i, 0),
								isDied);
					} else {
						hua.show(vecPerform, vecUnSortShow, battleRole1,
								effImgManage, effect, lastEffect, danumber, this,
								damageShow, delay, state2, getSiteRole(i, 0),
								isDied);
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.SLEEP) { // 水
					// Sleep: same target and delay rules as poison, with steps in vecScriptRun and
					// no normaleffect call.
					SShui shui = new SShui(zdata[i].getSuccess());
					byte delay;
					if (lastEffect != null) {
						delay = delayFrame[i - 1];
					} else {
						delay = 0;
					}
					if (state2 != 3 && state2 != 4) {
						shui.show(vecScriptRun, vecUnSortShow, battleRole2,
								effImgManage, effect, lastEffect, danumber, this,
								damageShow, delay, state2, getSiteRole(i, 0),
								isDied);
					} else {
						shui.show(vecScriptRun, vecUnSortShow, battleRole1,
								effImgManage, effect, lastEffect, danumber, this,
								damageShow, delay, state2, getSiteRole(i, 0),
								isDied);
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.CHAOS) { // 混乱
					// Chaos: same pattern as sleep.
					SHunLuan luan = new SHunLuan(zdata[i].getSuccess());
					byte delay;
					if (lastEffect != null) {
						delay = delayFrame[i - 1];
					} else {
						delay = 0;
					}
					if (state2 != 3 && state2 != 4) {
						luan.show(vecScriptRun, vecUnSortShow, battleRole2,
								effImgManage, effect, lastEffect, danumber, this,
								damageShow, delay, state2, getSiteRole(i, 0),
								isDied);
					} else {
						luan.show(vecScriptRun, vecUnSortShow, battleRole1,
								effImgManage, effect, lastEffect, danumber, this,
								damageShow, delay, state2, getSiteRole(i, 0),
								isDied);
					}
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.MONEY) { // 金钱
					// Money always starts from battleRole2 and resolves its second role through
					// getSiteRole with type 2, passing a fixed value of 10 and the zdata amount.
					new SMoney(zdata[i].getSuccess()).show(vecScriptRun,
							vecUnSortShow, vecPerform, effImgManage, battleRole2,
							(byte) 10, this, damageShow, state2,
							getSiteRole(i, 2), isDied, zdata[i].getDamage());
					danumber++;
				} else if (zdata[i].getIndex() == ZEffect.SMP) { // 恢复特殊
					// Special recovery: same staging as healing, but the Cure gets offsets (-80,
					// -20, 70) and the ZNumber style (1, 2, 3) with no second role.
					int offsetX = -8;
					ZNumber zNumber;
					if (zdata[i].getDamage() > 0) {
						Cure cure = new Cure(vecPerform, vecSortShow,
								effImgManage, battleRole1.getX()
										+ (battleRole1.getWidth() >> 1),
								battleRole1.getY() + battleRole1.getHeight(),
								battleRole1.getY() - 3, -80, -20, 70, (byte) 0);
						zNumber = new ZNumber(effImgManage,
								zdata[i].getDamage(), battleRole1.getX()
										+ (battleRole1.getWidth() >> 1),
								battleRole1.getY() + (role.getHeight() >> 1) - 7,
								battleRole1.getY() - 10, battleRole1, (byte) 1,
								2, 3);
						vecPerform.addElement(cure);
					} else {
						zNumber = null;
					}
					if (battleRole1.getSiteDirect() != 1) {
						offsetX = 8;
					}
					int offsetY;
					if (battleRole1.getSiteDirect() == 1) {
						offsetY = -6;
					} else {
						offsetY = 8;
					}
					if (lastEffect == null) {
						addEffectRunPaint(vecPerform, vecUnSortShow, effect, 3,
								battleRole2.getX() + (battleRole2.getWidth() >> 1)
										+ offsetX,
								battleRole2.getY() + (battleRole2.getHeight() >> 1)
										+ offsetY);
					} else {
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
								lastEffect, delayFrame[i - 1], effect,
								battleRole2.getX() + (battleRole2.getWidth() >> 1)
										+ offsetX,
								battleRole2.getY() + (battleRole2.getHeight() >> 1)
										+ offsetY);
					}
					removeEffectEnd(vecPerform, vecUnSortShow, effect);
					if (zdata[i].getDamage() > 0) {
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect,
								zNumber, 5, battleRole1.getX()
										+ (battleRole1.getWidth() >> 1),
								battleRole1.getY()
										+ (battleRole1.getHeight() >> 1) - 7);
						removeEffectEnd(vecPerform, vecUnSortShow, zNumber);
					}
					danumber++;
				}
				// lastEffect moves on every iteration, including an index whose kind matches no
				// branch, so the next effect still chains to it.
				lastEffect = effect;
			}
		}
	}

	// ///////////计算金币伤害划出的XY//////////////
	private void initCoinValue(BattleRoleConnect battleRole2, int addRow,
			int orderNum) {
		// Queues coin text for damageValue at the given role's centre, addRow into the timeline,
		// with kind 0.
		addCoinValue(vecScriptRun, damageShow, addRow, damageValue, battleRole2
				.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY()
				+ (battleRole2.getHeight() >> 1), orderNum, 0, battleRole2);
	}

	// ////////////////获取现在所打人物site//////////////////
	private BattleRoleConnect getSiteRole(int i, int type) {
		// Maps zdata[i].getsite() and a type to a role. Outside a rebound, site 0 gives
		// battleRole2 for type 0 and battleRole1 for type 2, and site 1 the reverse. In a rebound
		// (state2 3) both results swap; e.g. site 0 with type 0 gives battleRole1. Any other site
		// returns null.
		if (state2 == 3) {
			if (zdata[i].getsite() == 0) {
				return type == 2 ? battleRole2 : battleRole1;
			} else if (zdata[i].getsite() == 1) {
				return type == 2 ? battleRole1 : battleRole2;
			}
		} else {
			if (zdata[i].getsite() == 0) {
				return type == 2 ? battleRole1 : battleRole2;
			} else if (zdata[i].getsite() == 1) {
				return type == 2 ? battleRole2 : battleRole1;
			}
		}
		return null;
	}

}
