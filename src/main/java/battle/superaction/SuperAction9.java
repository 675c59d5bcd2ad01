/*
 * Builds the timed battle script for one close attack by battleRole1 on battleRole2, where state2
 * picks how the target reacts. The constructor stores the shared vectors and values, builds the
 * effect objects that reaction needs and queues the first role acts. It branches on the attacker's
 * site direction, 0 or 1. start() then schedules the damage display, the reaction, the attacker's
 * swing and any chained zdata effects at frame delays on vecPerform and vecScriptRun. Helpers
 * ending in 1 serve side 0 and those ending in 2 serve side 1. start() only reads the objects the
 * constructor built for the same state2, so the constructor must run first with matching values.
 */
package battle.superaction;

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
import battle.effect.StateShiHua;
import battle.effect.StepSmoke;
import battle.effect.ZhangJi;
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

/**
 * Every effect object is held as a field, so the constructor builds each one once and start() and
 * the helpers can refer to the same instance at different delays.
 */
public class SuperAction9 extends SuperAction
{
	// 效果图片
	private EffectConnect feng, xishou, reel; // 风效果
	/**
	 * Drawn with anchor 3, and turned with setTurn(4) for site direction 1. attack1 and attack2
	 * paint it from delay 6 and remove it at 14.
	 */
	private ZhangJi zhangji;
	/**
	 * start() runs a single reaction branch, and each branch re-aims this one instance with
	 * setEffectSiteAngleSpeed before painting it, so a single instance is enough.
	 */
	private StepSmoke stepSmoke; // 脚腾起灰尘效果
	/**
	 * Created by initReel only when the reeled role dies and has type 1, and null otherwise. It is
	 * scheduled only under those same isDied and type checks.
	 */
	private Disappear disappear; // 消失
	/**
	 * Built only for state2 3, at the same offsets that rebound1 and rebound2 recompute when
	 * painting it.
	 */
	private EffectConnect mirror; // 镜子
	/**
	 * Built only for state2 2, from image "shield1" on side 0 or "shield0" on side 1. recovery1
	 * and recovery2 dereference it, so they rely on that branch having run.
	 */
	private EffectConnect shield; // 盾
	private EffectConnect pomo;
	/**
	 * Set together with pomo, only when state1 is 4 or 5. pomo() checks it, so every reaction can
	 * call pomo() without its own check.
	 */
	private boolean isPoMo;
	private StateShiHua stateShiHua; // 石化
	/**
	 * Created only when the hit role dies with orderType 7, in state2 0 or 2. When present it
	 * shifts the injure timings by 5 and the recovery pomo delay by 7.
	 */
	private NingBi nbs;
	private EffectConnect lingdong;
	/**
	 * Stays null when zdata is empty, which turns addZeffect into a no-op.
	 */
	private ZEffect zeffect;
	/**
	 * Indexed in step with zeffect's effect vector: entry j describes effect j, and its getsite()
	 * drives getSiteRole.
	 */
	private ZData[] zdata;
	private ImageManage effImgManage;
	/**
	 * Set by initXiShou for state1 0, 1, 4, 5 and 6. xishou1 and xishou2 paint it only when
	 * damageValue is not zero.
	 */
	private EffectConnect number; // 数字效果
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	/**
	 * state1 chooses the damage display and whether pomo is used. state2 chooses the reaction
	 * branch in both the constructor and start().
	 */
	private byte state1, state2;// 攻击方状态
	/**
	 * dieAct caches the role's died act in initReel, so the last step of the reel run can apply
	 * it.
	 */
	private int damageValue, dieAct; // 掉血数值
	private short mpdamage;// 蓝的伤害
	/**
	 * isfanji is set only by the 17-argument constructor and is otherwise false. When it is true,
	 * start() skips the extra end delay for side-0 attacker bodies 27 to 34.
	 */
	private boolean isDied, isfanji;
	/**
	 * orderType 7 enables nbs for a dying target. 35 and 42 make recovery return the target to its
	 * home site instead of its pre-push spot.
	 */
	private byte orderType;
	/**
	 * vecRun is only handed to Disappear. vecScriptRun and the inherited vecPerform carry
	 * scheduled steps, while vecSortShow and vecUnSortShow are the draw lists that effects join
	 * and leave.
	 */
	private Vector vecRun, vecScriptRun, vecSortShow, vecUnSortShow;

	/**
	 * Delegates all setup first, since Java requires this() as the first statement, then sets
	 * isfanji, which only start() reads.
	 */
	public SuperAction9(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied, byte orderType, ZData[] zdata, short mpdamage, boolean isfanji)
	{
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, orderType, zdata, mpdamage);
		this.isfanji = isfanji;
	}

	/**
	 * Stores the inputs and builds the effects every branch uses. Then, per attacker side, it
	 * queues act 10 (side 0) or 15 (side 1) and prepares what the matching state2 branch of
	 * start() needs. state2 1 needs no preparation, and a site direction other than 0 or 1 gets
	 * none at all.
	 */
	public SuperAction9(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied, byte orderType, ZData[] zdata, short mpdamage)
	{
		super(vecPerform);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;

		this.isDied = isDied;
		this.orderType = orderType;
		// These three are needed whatever the side or state2, so they are built before the side
		// check.
		stepSmoke = new StepSmoke(effImgManage);
		feng = new NormalEffect(effImgManage, "fengc", 3);
		zhangji = new ZhangJi(effImgManage, "zhangji", 3, 2);
		zhangji.setAnchor(3);
		stateShiHua = new StateShiHua();
		this.effImgManage = effImgManage;
		this.zdata = zdata;
		if (battleRole1.getSiteDirect() == 0)
		{
			battleRole1.addAct(10); // 前进
			switch (state2)
			{
			case 0: // 受气弹
				if (isDied)
				{
					if (orderType == 7)
					{
						// Placed 4 pixels right of the target's horizontal center and 10 below its
						// feet; side 1 uses 4 pixels left of center instead.
						nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4, battleRole2.getY() + battleRole2.getHeight() + 10);
					}
				}
				// For a dying type-0 target, initReel queues the died and reel acts before the
				// injure-recede act added next.
				initReel(battleRole2, effImgManage);
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				// returnType 1 is passed in every branch. An empty zdata makes no ZEffect.
				initZEffect(battleRole2, effImgManage, (byte)1, this.zdata);
				break;
			case 2: // 回气
				if (isDied)
				{
					if (orderType == 7)
					{
						nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4, battleRole2.getY() + battleRole2.getHeight() + 10);
					}
				}
				initReel(battleRole2, effImgManage);
				shield = new NormalEffect(effImgManage, "shield1");

				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, this.zdata);
				break;
			case 3: // 弹返
				// Here the attacker is the one that may reel or vanish, so initReel gets
				// battleRole1, and isDied describes the attacker.
				initReel(battleRole1, effImgManage);
				// Offsets (width/2 - 24, height/2 - 30) must equal xDif and yDif in rebound1,
				// which paints the mirror at this spot.
				mirror = new Mirror(effImgManage, (byte)1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte)1);
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, this.zdata);
				break;
			case 4: // 吸收
				// Builds both xishou and the number that xishou1 shows; no pomo or reel is
				// prepared for this state.
				initXiShou(effImgManage, battleRole2);
				initZEffect(battleRole2, effImgManage, (byte)1, this.zdata);
				break;
			case 5: // 灵动
				// start() paints lingdong and schedules its removal before running the swing.
				lingdong = new LingDong(battleRole2, 6, 5);
				break;
			}
		}
		else if (battleRole1.getSiteDirect() == 1)
		{
			// Side 1 turns feng and zhangji here, before any branch or attack2 uses them.
			feng.setTurn((byte)1);
			zhangji.setTurn((byte)4);
			battleRole1.addAct(15); // 前进
			switch (state2)
			{
			case 0: // 受气弹
				if (isDied)
				{
					if (orderType == 7)
					{
						nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4, battleRole2.getY() + battleRole2.getHeight() + 10);
					}
				}
				initReel(battleRole2, effImgManage);
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, this.zdata);
				break;
			case 2: // 回气
				if (isDied)
				{
					if (orderType == 7)
					{
						nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4, battleRole2.getY() + battleRole2.getHeight() + 10);
					}
				}
				initReel(battleRole2, effImgManage);
				shield = new NormalEffect(effImgManage, "shield0");

				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, this.zdata);
				break;
			case 3: // 弹返
				initReel(battleRole1, effImgManage);
				// Direction byte 0 and offsets (width/2 + 5, height/2 - 13) must equal xDif and
				// yDif in rebound2.
				mirror = new Mirror(effImgManage, (byte)0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte)1);
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, this.zdata);
				break;
			case 4: // 吸收
				initXiShou(effImgManage, battleRole2);
				initZEffect(battleRole2, effImgManage, (byte)1, this.zdata);
				break;
			case 5: // 灵动
				lingdong = new LingDong(battleRole2, 6, 5);
				break;
			}
		}
	}

	public SuperAction9(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied, byte orderType, ZData[] zdata)
	{
		// Variant without mana damage: delegates with mpdamage 0 and leaves isfanji false.
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, orderType, zdata, (short)0);
	}

	/**
	 * Draws one random 0 or 1 per call. For state2 2, initDamageWord gets the opposite of the
	 * value the damage display uses. Then, per side and state2, it schedules the damage display,
	 * the reaction with its swing, and the chained zdata effects for states 0, 2, 3 and 4. Only
	 * side 0 adds the end delay for bodies 27 to 34 when isfanji is false.
	 */
	@Override
	void start()
	{
		int random = Tools.getRandom(0, 1);
		if (battleRole1.getSiteDirect() == 0)
		{
			switch (state2)
			{
			case 0: // 受气弹
				initDamageValue(battleRole2, 6, random);
				injure1();
				addZeffect(battleRole2);
				// Masking with 0xFF makes a body value of -1 read as 255, which falls outside 27
				// to 34.
				if (!isfanji)
					if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				break;
			case 1: // 闪避
				// A dodge still shows the state1 damage display on the target at delay 6.
				initDamageValue(battleRole2, 6, random);
				obviate1();
				if (!isfanji)
					if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				break;
			case 2: // 回气
				initDamageValue(battleRole2, 6, random);
				initDamageWord(random);
				recovery1();
				addZeffect(battleRole2);
				if (!isfanji)
					if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				break;
			case 3: // 弹返
				// Rebound shows the damage on the attacker at delay 15, the same frame where
				// rebound1 starts the attacker's recede and switches the mirror frame.
				initDamageValue(battleRole1, 15, random);
				rebound1();
				addZeffect(battleRole2);
				if (!isfanji)
					if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				break;
			case 4: // 吸收
				// No initDamageValue here; xishou1 shows its own number effect instead.
				xishou1();
				addZeffect(battleRole2);
				if (!isfanji)
					if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				break;
			case 5: // 灵动
				initDamageValue(battleRole2, 6, random);
				// lingdong is painted and removed at its end, and no zdata effects are chained for
				// this state.
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack1();
				if (!isfanji)
					if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				break;
			}
		}
		else if (battleRole1.getSiteDirect() == 1)
		{
			switch (state2)
			{
			case 0: // 受气弹
				initDamageValue(battleRole2, 6, random);
				injure2();
				addZeffect(battleRole2);
				break;
			case 1: // 闪避
				initDamageValue(battleRole2, 6, random);
				obviate2();
				break;
			case 2: // 回气
				initDamageValue(battleRole2, 6, random);
				initDamageWord(random);
				recovery2();
				addZeffect(battleRole2);
				break;
			case 3: // 弹返
				initDamageValue(battleRole1, 15, random);
				rebound2();
				addZeffect(battleRole2);
				break;
			case 4: // 吸收
				xishou2();
				addZeffect(battleRole2);
				break;
			case 5: // 灵动
				initDamageValue(battleRole2, 6, random);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack2();
				break;
			}
		}
	}

	/**
	 * Centers xishou on the role with anchor 3, and builds number at the role's center raised 7,
	 * with role.getY() - 10 as its further y argument. state1 0, 1 and 6 use arguments (0, 1), and
	 * 4 and 5 use (1, 2). Any other state1 leaves number null.
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect role)
	{
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(role.getX() + (role.getWidth() >> 1));
		xishou.setY(role.getY() + (role.getHeight() >> 1));
		switch (this.state1)
		{
		case 0:
		case 1:
			number = new battle.effect.Number(effImgManage, damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1) - 7, role.getY() - 10, role, (byte)0, 1);
			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage, damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1) - 7, role.getY() - 10, role, (byte)1, 2);
			break;
		case 6:
			number = new battle.effect.Number(effImgManage, damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1) - 7, role.getY() - 10, role, (byte)0, 1);
			break;
		}
	}

	/**
	 * Only state1 4 or 5 get a PoMo. Every other value leaves pomo null and isPoMo false, so
	 * pomo() does nothing.
	 */
	private void initPoMo(ImageManage effImgManage)
	{
		switch (this.state1)
		{
		case 4:
		case 5:
			pomo = new PoMo(effImgManage);
			isPoMo = true;
			break;
		}
	}

	/**
	 * Does nothing unless isDied. Type-0 roles get a Reel at offset (width/2 + 1, -3), cache their
	 * died act in dieAct, and queue the died then the reel act. Type-1 roles get a Disappear with
	 * 100, 100, 100. Other types get neither, and the reaction methods skip their death steps too.
	 */
	private void initReel(BattleRoleConnect role, ImageManage effImgManage)
	{
		if (isDied)
		{
			if (role.getType() == 0)
			{
				reel = new Reel(effImgManage, role, (role.getWidth() >> 1) + 1, -3);
				dieAct = role.getDied();
				role.addAct(dieAct);
				role.addAct(role.getReel());
			}
			else if (role.getType() == 1)
			{
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, role, 100, 100, 100);
			}
		}
	}

	/**
	 * Shows the display at the role's center after delay. state1 0, 1, 4 and 5 call
	 * addDamageValueMP with state1 as the type, mpdamage and a second fresh random. state1 2 shows
	 * only a type-2 word, and any other value shows nothing. Example: a role at (100, 200) sized
	 * 40×60 gets position (120, 230).
	 */
	private void initDamageValue(BattleRoleConnect role, int delay, int random)
	{
		switch (this.state1)
		{
		case 0:
			this.addDamageValueMP(this.vecScriptRun, this.damageShow, delay, this.damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), random, 0, role, this.mpdamage, Tools.getRandom(0, 1));
			break;
		case 1:
			this.addDamageValueMP(this.vecScriptRun, this.damageShow, delay, this.damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), random, 1, role, this.mpdamage, Tools.getRandom(0, 1));
			break;
		case 2:
			this.addDamageWord(this.vecScriptRun, this.damageShow, delay, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), random, 2);
			break;
		case 4:
			this.addDamageValueMP(this.vecScriptRun, this.damageShow, delay, this.damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), random, 4, role, this.mpdamage, Tools.getRandom(0, 1));
			break;
		case 5:
			this.addDamageValueMP(this.vecScriptRun, this.damageShow, delay, this.damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), random, 5, role, this.mpdamage, Tools.getRandom(0, 1));
			break;
		}
	}

	/**
	 * Shows a type-3 word at the target's center after 6 frames. It passes 1 when random is 0 and
	 * 0 when random is 1.
	 */
	private void initDamageWord(int random)
	{
		if (random == 0)
			this.addDamageWord(this.vecScriptRun, this.damageShow, 6, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), 1, 3);
		else
			this.addDamageWord(this.vecScriptRun, this.damageShow, 6, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), 0, 3);
	}

	/**
	 * Schedules the target's hit: pomo and recede at injureDelay, then the death steps at index
	 * and die, or a return to standing at 18. Example: a dying type-0 target with nbs recedes at
	 * 15, turns to its reel picture at 23, and runs home at speed 3 to take dieAct at 33.
	 */
	private void injure1()
	{
		int injureDelay = 10;
		int index = 18;
		int die = 28;
		if (nbs != null)
		{
			injureDelay += 5;
			index += 5;
			die += 5;
		}
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15, battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10, battleRole2.getY() + battleRole2.getHeight() + 1, injureDelay);
		setRoleAct(vecScriptRun, battleRole2, injureDelay, battleRole2.getInjureRecede());
		// For type 0, the reel effect goes to state 1 at index and back to state 0, together with
		// dieAct, once the role reaches its home site at die.
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, index, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, index, 1);
				setRoleRunTarget(vecScriptRun, battleRole2, die, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), die, dieAct, 0);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, index, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, index);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, index);
			}
		}
		else
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
		// Smoke starts at the target's left foot, at angle 250 and speed 2, from delay 2.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

		if (nbs != null)
		{
			// nbs runs on vecPerform rather than vecScriptRun, with 7 passed to both calls.
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 7);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 7);
		}
		// Every reaction ends by queuing the attacker's swing on vecPerform.
		attack1();
	}

	/**
	 * Sidesteps the target 10 right and 6 up at delay 6, then puts it back at 15. getX() and
	 * getY() are read now, before any scripted move runs, so the return spot is where the target
	 * stood.
	 */
	private void obviate1()
	{
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10, battleRole2.getY() - 6);
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2.getY());
		attack1();
	}

	/**
	 * Schedules a push-back behind the shield. The target runs at angle 40 from delay 6, with
	 * speed 3 and 8, while shield follows it at offset (-15, fromY) and is removed at 14. pomo
	 * waits until 10, or 17 with nbs. Example: height 60 gives fromY = 30 - 16 = 14, so the shield
	 * first appears at (x - 15, y + 14).
	 */
	private void recovery1()
	{
		int time = 10;
		int time2 = 14;
		int time3 = 16;

		if (nbs != null)
		{
			time += 7;
		}
		int fromY = (battleRole2.getHeight() >> 1) - 16;

		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY() + (battleRole2.getHeight() >> 1), battleRole2.getY() + battleRole2.getHeight() + 10, time);
		// On side 0 the shield sorts at the target's top minus 1; recovery2 uses its feet plus 1.
		shield.setSortY(battleRole2.getY() - 1);
		setRoleRunAngle(vecScriptRun, battleRole2, 6, 40, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 6, battleRole2.getX() - 15, battleRole2.getY() + fromY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 6, -15, fromY, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, time2);
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				// The death steps go into their own vector handed to addCablePerform: the reel act
				// with state 1 at time2, the run home with 10, speed 3 and true, then dieAct with
				// reel state 0 on arrival.
				Vector cablePerform = new Vector();
				setRoleActEffectState(cablePerform, battleRole2, reel, time2, battleRole2.getReel(), 1);
				setRoleRunTarget(cablePerform, battleRole2, 10, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(cablePerform, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, cablePerform);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}
		}
		else
		{
			// After the push, orderType 35 and 42 send the target to its home site at 16. Other
			// orders restore the x and y read at scheduling time, before the push moved it.
			if (orderType == 35 || orderType == 42)
			{
				setRoleSite(vecScriptRun, battleRole2, time3, battleRole2.getXSite(), battleRole2.getYSite());
			}
			else
			{
				setRoleSite(vecScriptRun, battleRole2, time3, battleRole2.getX(), battleRole2.getY());
			}
		}

		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

		if (nbs != null)
		{
			// Recovery gives nbs 4 instead of the 7 used in the injure paths.
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 4);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 4);
		}
		attack1();
	}

	/**
	 * Here the attacker takes the hit: pomo at 15, then on vecPerform the recede act at 15 and the
	 * injure picture at 23. A dying attacker starts its reel or disappear at 24 and ends its run
	 * home at 34. The mirror shows on the target from 6, switches to frame 1 at 15 and is removed
	 * at 23. Smoke leaves from behind the attacker at angle 330, speed 4, from delay 11.
	 */
	private void rebound1()
	{
		int xDif = (battleRole2.getWidth() >> 1) - 24;
		int yDif = (battleRole2.getHeight() >> 1) - 30;
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10, battleRole1.getY() + (battleRole1.getHeight() >> 1), battleRole1.getY() + battleRole1.getHeight() + 10, 15);
		setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());

		if (isDied)
		{
			if (battleRole1.getType() == 0)
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 34, dieAct, 0);
			}
			else if (battleRole1.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}

		// The mirror sorts at the target's feet minus 5 on side 0, and plus 5 on side 1.
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + xDif, battleRole2.getY() + yDif);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10, battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
		// Unlike the other reactions, this smoke goes into vecSortShow.
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		attack1();

	}

	/**
	 * Queues the swing first, then from delay 10 centers xishou on the target. The number is
	 * skipped when damageValue is 0, so a zero absorb shows only the effect.
	 */
	private void xishou1()
	{
		attack1();
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		if (damageValue != 0)
		{
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
	}

	/**
	 * Sets the attacker's act 10, paints feng at delay 2, moves it to frames 1 and 2 at 6 and 10,
	 * and removes it at 14, with zhangji shown from 6 to 14. Body 35–38 adds (20, 0) to every
	 * position, 39–42 adds (25, 5), 43–46 adds (28, 5), and other bodies add nothing. Example:
	 * body 40 at (100, 200) puts feng at (105, 183), (135, 199) and (149, 212), and zhangji at
	 * (155, 237).
	 */
	private void attack1()
	{
		int feng_xdif_zhangji = 0, feng_ydif_zhangji = 0;
		if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38)
		{
			feng_xdif_zhangji = 20;
			feng_ydif_zhangji = 0;
		}
		else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42)
		{
			feng_xdif_zhangji = 25;
			feng_ydif_zhangji = 5;
		}
		else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46)
		{
			feng_xdif_zhangji = 28;
			feng_ydif_zhangji = 5;
		}
		battleRole1.setAct(10);// 攻击
		addEffectPaint(vecPerform, vecUnSortShow, feng, 2, battleRole1.getX() - 20 + feng_xdif_zhangji, battleRole1.getY() - 22 + feng_ydif_zhangji);
		setEffectFrameSite(vecPerform, feng, 6, 1, battleRole1.getX() + 10 + feng_xdif_zhangji, battleRole1.getY() - 6 + feng_ydif_zhangji);
		setEffectFrameSite(vecPerform, feng, 10, 2, battleRole1.getX() + 24 + feng_xdif_zhangji, battleRole1.getY() + 7 + feng_ydif_zhangji);
		removeEffect(vecPerform, vecUnSortShow, feng, 14);
		addEffectRunPaint(vecPerform, vecUnSortShow, zhangji, 6, battleRole1.getX() + 30 + feng_xdif_zhangji, battleRole1.getY() + 32 + feng_ydif_zhangji);
		removeEffect(vecPerform, vecUnSortShow, zhangji, 14);

	}

	/**
	 * Side-1 counterpart of injure1 with the same 10/18/28 timings, shifted by 5 when nbs exists.
	 * pomo sits 10 left and 3 above the target's center for either type. Smoke starts at the
	 * target's right foot at angle 310, from delay 10.
	 */
	private void injure2()
	{
		int injureDelay = 10;
		int index = 18;
		int die = 28;

		int stepSmoke_x, stepSmoke_y;

		if (nbs != null)
		{
			injureDelay += 5;
			index += 5;
			die += 5;
		}

		if (battleRole2.getType() == 0)
		{
			pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 3, battleRole2.getY() + battleRole2.getHeight() + 10, injureDelay);
			stepSmoke_x = battleRole2.getX() + battleRole2.getWidth();
			stepSmoke_y = battleRole2.getY() + battleRole2.getHeight();
		}
		else
		{ // 怪物
			pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 3, battleRole2.getY() + battleRole2.getHeight() + 10, injureDelay);
			stepSmoke_x = battleRole2.getX() + battleRole2.getWidth();
			stepSmoke_y = battleRole2.getY() + battleRole2.getHeight();
		}

		setRoleAct(vecScriptRun, battleRole2, injureDelay, battleRole2.getInjureRecede());
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, index, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, index, 1);
				setRoleRunTarget(vecScriptRun, battleRole2, die, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), die, dieAct, 0);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, index, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, index);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, index);
			}
		}
		else
		{
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
		}

		setEffectSiteAngleSpeed(stepSmoke, stepSmoke_x, stepSmoke_y, 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null)
		{
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 7);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 7);
		}
		attack2();
	}

	/**
	 * Side-1 counterpart of recovery1: the target runs at angle 220, and the shield offset depends
	 * on the shield's own width and on the target's body. Example: target width 40, shield width
	 * 30, height 60 and body 16 give xDif = 40 - 30 + 12 = 22 and yDif = 30 - 14 + 5 = 21.
	 */
	private void recovery2()
	{
		int time = 10;
		int time2 = 14;
		int time3 = 16;
		int xDif, yDif, fromY = 0;
		if (nbs != null)
		{
			time += 7;
		}

		// Body 15–18 adds 5 to yDif, 23–26 subtracts 8, and 35–58 adds 12; other bodies add 0.
		if (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18)
		{
			fromY = 5;
		}
		else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26)
		{
			fromY = -8;
		}
		else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58)
		{
			fromY = 12;
		}
		// shield.getWidth() requires the shield built for state2 2 in the constructor.
		xDif = battleRole2.getWidth() - shield.getWidth() + 12;
		yDif = (battleRole2.getHeight() >> 1) - 14 + fromY;

		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), battleRole2.getY() + battleRole2.getHeight() + 10, time);
		shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		setRoleRunAngle(vecScriptRun, battleRole2, 6, 220, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 6, battleRole2.getX() + xDif, battleRole2.getY() + yDif);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 6, xDif, yDif, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, time2);
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				Vector cablePerform = new Vector();
				setRoleActEffectState(cablePerform, battleRole2, reel, time2, battleRole2.getReel(), 1);
				setRoleRunTarget(cablePerform, battleRole2, 10, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(cablePerform, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, cablePerform);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}
		}
		else
		{
			if (orderType == 35 || orderType == 42)
			{
				setRoleSite(vecScriptRun, battleRole2, time3, battleRole2.getXSite(), battleRole2.getYSite());
			}
			else
			{
				setRoleSite(vecScriptRun, battleRole2, time3, battleRole2.getX(), battleRole2.getY());
			}
		}
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(), battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

		if (nbs != null)
		{
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 4);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 4);
		}
		attack2();
	}

	/**
	 * Side-1 counterpart of rebound1, with pomo 10 right of and 10 below the attacker's center,
	 * and smoke from the attacker's left foot at angle 230.
	 */
	private void rebound2()
	{
		int xDif = (battleRole2.getWidth() >> 1) + 5;
		int yDif = (battleRole2.getHeight() >> 1) - 13;
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10, battleRole1.getY() + (battleRole1.getHeight() >> 1) + 10, battleRole1.getY() + battleRole1.getHeight() + 10, 15);
		setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());
		if (isDied)
		{
			if (battleRole1.getType() == 0)
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 34, dieAct, 0);
			}
			else if (battleRole1.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + xDif, battleRole2.getY() + yDif);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY() + battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		attack2();

	}

	/**
	 * Same as xishou1, but with the side-1 swing.
	 */
	private void xishou2()
	{
		attack2();
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		if (damageValue != 0)
		{
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
	}

	/**
	 * Uses the same +10, -6 sidestep and return at 15 as side 0.
	 */
	private void obviate2()
	{
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10, battleRole2.getY() - 6);
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2.getY());
		attack2();
	}

	/**
	 * Sets act 15 and uses fixed offsets with no body adjustment: feng at (x + 7, y - 30), then (x
	 * - 14, y - 28) at 6 and (x - 13, y - 11) at 10, and zhangji at (x - 32, y - 10).
	 */
	private void attack2()
	{
		battleRole1.setAct(15);// 攻击
		addEffectPaint(vecPerform, vecUnSortShow, feng, 2, battleRole1.getX() + 7, battleRole1.getY() - 30);
		setEffectFrameSite(vecPerform, feng, 6, 1, battleRole1.getX() - 14, battleRole1.getY() - 28);
		setEffectFrameSite(vecPerform, feng, 10, 2, battleRole1.getX() - 13, battleRole1.getY() - 11);
		removeEffect(vecPerform, vecUnSortShow, feng, 14);
		addEffectRunPaint(vecPerform, vecUnSortShow, zhangji, 6, battleRole1.getX() - 32, battleRole1.getY() - 10);
		removeEffect(vecPerform, vecUnSortShow, zhangji, 14);

	}

	/**
	 * Does nothing unless initPoMo ran for state1 4 or 5. sortY is set before painting so the
	 * effect sorts against roles by that y. The single pomo instance is reused, and each reaction
	 * calls this once.
	 */
	private void pomo(int x, int y, int sortY, int delay)
	{
		if (isPoMo)
		{
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, delay, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	/**
	 * An empty zdata leaves zeffect null, so addZeffect later skips all chaining.
	 */
	private void initZEffect(BattleRoleConnect role, ImageManage effImgManage, byte returnType, ZData[] zdata)
	{
		if (zdata.length == 0) return;
		zeffect = new ZEffect(role, effImgManage, returnType, zdata);
	}

	/**
	 * Chains the zdata effects after the swing. The attacker takes picture 9 (side 0) or 14 (side
	 * 1) at delay 13. The first effect starts from feng's frame 1 or 2, or after a fixed delay;
	 * each later one starts at siteFrame[j-1] of the previous effect. zdata[j] must describe
	 * effect j. i counts handled entries, while an unrecognised index still becomes previous.
	 */
	private void addZeffect(BattleRoleConnect role)
	{

		if (zeffect != null && !zeffect.getEffectVec().isEmpty())
		{

			byte[] siteFrame = zeffect.getDelayFrame();
			if (battleRole1.getSiteDirect() == 0)// 左边
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 13, 9);
			}
			else if (battleRole1.getSiteDirect() == 1)// 右边
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 13, 14);
			}
			// 上一个效果，第一个效果时为 null
			EffectConnect previous = null;
			for (int j = 0, i = 0; j < zeffect.getEffectVec().size(); j++)
			{

				EffectConnect effect = (EffectConnect)zeffect.getEffectVec().elementAt(j);
				// FIRE starts from feng's frame 1. Its normaleffect damage goes to the attacker
				// when state2 is 3, and to the target otherwise.
				if (zdata[j].getIndex() == ZEffect.FIRE)// 普通
				{
					if (previous == null)
					{
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, feng, (byte)1, effect, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
					}
					else
					{
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, previous, siteFrame[j - 1], effect, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					if (state2 == 3)
					{// 弹返 效果加个人身上
						zeffect.normaleffect(battleRole1, zdata[j].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					else
					{
						zeffect.normaleffect(battleRole2, zdata[j].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					i++;
				}
				else if (zdata[j].getIndex() == ZEffect.BLOOD)// 回死效果
				{
					ZNumber dnumber = null;
					if (zdata[j].getDamage() > 0)
					{
						dnumber = new ZNumber(effImgManage, zdata[j].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (role.getHeight() >> 1) - 7, battleRole1.getY() - 10, battleRole1, battleRole2, (byte)2, 1, 3);
						Cure cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + battleRole1.getHeight(), battleRole1.getY() - 3, 0, 0, 0, (byte)0);
						vecPerform.addElement(cure);
					}
					int fx_r = 0;
					int fy_r = 0;
					if (battleRole1.getSiteDirect() == 1)
					{
						fx_r = -8;
					}
					else
					{
						fx_r = 8;
					}
					if (battleRole1.getSiteDirect() == 1)
					{
						fy_r = -6;
					}
					else
					{
						fy_r = 8;
					}
					if (previous == null)
					{
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, feng, (byte)2, effect, battleRole2.getX() + (battleRole2.getWidth() >> 1) + fx_r, battleRole2.getY() + (battleRole2.getHeight() >> 1) + fy_r);
					}
					else
					{
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, previous, siteFrame[j - 1], effect, battleRole2.getX() + (battleRole2.getWidth() >> 1) + fx_r, battleRole2.getY() + (battleRole2.getHeight() >> 1) + fy_r);
					}
					removeEffectEnd(vecPerform, vecUnSortShow, effect);
					if (zdata[j].getDamage() > 0)
					{
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect, dnumber, 5, battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1) - 7);
						removeEffectEnd(vecPerform, vecUnSortShow, dnumber); // 移除伤害效果
					}

					i++;
				}
				else if (zdata[j].getIndex() == ZEffect.POISON)// 毒
				{
					// The show targets the attacker for state2 3 or 4 and the target otherwise,
					// while the normaleffect damage goes to the attacker only for state2 3.
					SDu poisonShow = new SDu(zdata[j].getSuccess());
					int frame = 0;
					if (previous != null)
					{
						// frame stays 0 for the first effect, which has no previous frame to wait
						// for.
						frame = siteFrame[j - 1];
					}

					if (state2 == 3 || state2 == 4)
					{// 弹返到自己
						poisonShow.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effect, previous, (byte)i, this, this.damageShow, (byte)frame, state2, getSiteRole(j, 0), isDied);
					}
					else
					{
						poisonShow.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effect, previous, (byte)i, this, this.damageShow, (byte)frame, state2, getSiteRole(j, 0), isDied);
					}
					if (state2 == 3)
					{
						zeffect.normaleffect(battleRole1, zdata[j].getDamage(), effect, 1, 2, vecScriptRun, this.damageShow, this, 0);
					}
					else
					{
						zeffect.normaleffect(battleRole2, zdata[j].getDamage(), effect, 1, 2, vecScriptRun, this.damageShow, this, 0);
					}
					i++;
				}
				else if (zdata[j].getIndex() == ZEffect.SOIL)
				{
					// previous is null only for j = 0, where i is also 0, so this delay works out
					// to 8 + 0 × 8 = 8.
					if (previous == null)
					{
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8 + i * 8, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), (byte)0);
					}
					else
					{
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, previous, siteFrame[j - 1], effect, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					if (state2 == 3)
					{
						zeffect.normaleffect(battleRole1, zdata[j].getDamage(), effect, 1, 2, vecScriptRun, this.damageShow, this, 0);
					}
					else
					{
						zeffect.normaleffect(battleRole2, zdata[j].getDamage(), effect, 1, 2, vecScriptRun, this.damageShow, this, 0);
					}
					i++;
				}
				else if (zdata[j].getIndex() == ZEffect.WIND)
				{
					// Position comes from the target's site: its center for side 0, center plus
					// (35, 10) for side 1, and (0, 0) for any other side. Besides the zdata
					// damage, it always queues damageValue on role at the effect's delay.
					int x = 0;
					int y = 0;
					if (battleRole2.getSiteDirect() == 0)
					{
						x = battleRole2.getX() + (battleRole2.getWidth() >> 1);
						y = battleRole2.getY() + (battleRole2.getHeight() >> 1);
					}
					else if (battleRole2.getSiteDirect() == 1)
					{
						x = battleRole2.getX() + (battleRole2.getWidth() >> 1) + 35;
						y = battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10;
					}
					if (previous == null)
					{
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8 + i * 8, x, y, (byte)0);
					}
					else
					{
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, previous, siteFrame[j - 1], effect, x, y);
					}

					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);

					setEffectDelayDamageValue(vecScriptRun, effect, (byte)0, damageShow, damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), Tools.getRandom(0, 1), 0, role);
					if (zdata[j].getDamage() > 0)
					{
						if (state2 == 3)
						{
							setEffectDelayDamageValue(vecScriptRun, effect, (byte)0, damageShow, zdata[j].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole1);
						}
						else
						{
							setEffectDelayDamageValue(vecScriptRun, effect, (byte)0, damageShow, zdata[j].getDamage(), battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole2);
						}
					}

					i++;
				}

				else if (zdata[j].getIndex() == ZEffect.WATER)// 冰冻
				{
					// effect must be a ZIce here, or the cast throws ClassCastException. It starts
					// 70 above the role's top and ends at the target's center height, 6 pixels
					// left of center for side 0 and right otherwise; reset() follows the
					// repositioning.
					ZIce ice = (ZIce)effect;
					ice.setEndY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
					if (battleRole2.getSiteDirect() == 0)
					{
						ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 6);
					}
					else
					{
						ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 6);
					}
					ice.setY(role.getY() - 70);
					ice.reset();
					if (previous == null)
					{
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8 + i * 8, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() - 70, (byte)0);
					}
					else
					{
						addEffectRunPaintDelay(vecScriptRun, vecUnSortShow, previous, effect, siteFrame[j - 1], battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() - 70);

					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					if (zdata[j].getDamage() > 0)
					{
						if (state2 == 3)
						{
							setEffectDelayDamageValue(vecScriptRun, effect, (byte)0, damageShow, zdata[j].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole1);
						}
						else
						{
							setEffectDelayDamageValue(vecScriptRun, effect, (byte)0, damageShow, zdata[j].getDamage(), battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole2);
						}
					}
					i++;
				}
				else if (zdata[j].getIndex() == ZEffect.STONE)
				{// 石化
					// Unlike the other status shows, this one is scheduled on vecPerform.
					SShiHua petrifyShow = new SShiHua(zdata[j].getSuccess());
					int frame = 0;
					if (previous != null)
					{
						frame = siteFrame[j - 1];
					}

					if (state2 == 3 || state2 == 4)
					{// 弹返到自己
						petrifyShow.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, effect, previous, (byte)i, this, this.damageShow, (byte)frame, state2, getSiteRole(j, 0), isDied);
					}
					else
					{
						petrifyShow.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, effect, previous, (byte)i, this, this.damageShow, (byte)frame, state2, getSiteRole(j, 0), isDied);
					}

					i++;

				}
				else if (zdata[j].getIndex() == ZEffect.SLEEP)
				{// 封水
					SShui sShui = new SShui(zdata[j].getSuccess());
					int frame = 0;
					if (previous != null)
					{
						frame = siteFrame[j - 1];
					}

					if (state2 == 3 || state2 == 4)
					{// 弹返到自己
						sShui.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effect, previous, (byte)i, this, this.damageShow, (byte)frame, state2, getSiteRole(j, 0), isDied);
					}
					else
					{
						sShui.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effect, previous, (byte)i, this, this.damageShow, (byte)frame, state2, getSiteRole(j, 0), isDied);
					}
					i++;
				}
				else if (zdata[j].getIndex() == ZEffect.CHAOS)// 混乱
				{
					SHunLuan sHunLuan = new SHunLuan(zdata[j].getSuccess());
					int frame = 0;
					if (previous != null)
					{
						frame = siteFrame[j - 1];
					}

					if (state2 == 3 || state2 == 4)
					{// 弹返到自己
						sHunLuan.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effect, previous, (byte)i, this, this.damageShow, (byte)frame, state2, getSiteRole(j, 0), isDied);
					}
					else
					{
						sHunLuan.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effect, previous, (byte)i, this, this.damageShow, (byte)frame, state2, getSiteRole(j, 0), isDied);
					}
					i++;
				}
				else if (zdata[j].getIndex() == ZEffect.MONEY)
				{
					// Always shown with the target and k = 10. getSiteRole with type 2 yields the
					// attacker for a non-rebound site 0.
					byte k = 10;
					SMoney sMoney = new SMoney(zdata[j].getSuccess());
					sMoney.show(vecScriptRun, vecUnSortShow, vecPerform, effImgManage, battleRole2, k, this, this.damageShow, state2, getSiteRole(j, 2), isDied, zdata[j].getDamage());
					i++;
				}
				else if (zdata[j].getIndex() == ZEffect.SMP)// 普通回死效果
				{
					ZNumber dnumber = null;
					if (zdata[j].getDamage() > 0)
					{
						dnumber = new ZNumber(effImgManage, zdata[j].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (role.getHeight() >> 1) - 7, battleRole1.getY() - 10, battleRole1, (byte)1, 2, 3);
						Cure cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + battleRole1.getHeight(), battleRole1.getY() - 3, -80, -20, 70, (byte)0);
						vecPerform.addElement(cure);
					}
					int fx_r = 0;
					int fy_r = 0;
					if (battleRole1.getSiteDirect() == 1)
					{
						fx_r = -8;
					}
					else
					{
						fx_r = 8;
					}
					if (battleRole1.getSiteDirect() == 1)
					{
						fy_r = -6;
					}
					else
					{
						fy_r = 8;
					}
					if (previous == null)
					{
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, feng, (byte)2, effect, battleRole2.getX() + (battleRole2.getWidth() >> 1) + fx_r, battleRole2.getY() + (battleRole2.getHeight() >> 1) + fy_r);
					}
					else
					{
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, previous, siteFrame[j - 1], effect, battleRole2.getX() + (battleRole2.getWidth() >> 1) + fx_r, battleRole2.getY() + (battleRole2.getHeight() >> 1) + fy_r);
					}
					removeEffectEnd(vecPerform, vecUnSortShow, effect);
					if (zdata[j].getDamage() > 0)
					{
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect, dnumber, 5, battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1) - 7);
						removeEffectEnd(vecPerform, vecUnSortShow, dnumber); // 移除伤害效果
					}
					i++;
				}
				// Set for every entry, recognised or not, so the next effect chains from this one.
				previous = effect;
			}
		}
	}

	/**
	 * Shows damageValue as a type-0 coin value at the role's center after delay.
	 */
	private void initCoinValue(BattleRoleConnect role, int delay, int random)
	{
		addCoinValue(vecScriptRun, damageShow, delay, damageValue, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), random, 0, role);
	}

	/**
	 * Maps zdata[freindScript].getsite() to a role, swapping the two roles when state2 is 3; type
	 * 2 swaps them again. Example: state2 0 and site 0 give battleRole2 for type 0 and battleRole1
	 * for type 2, and state2 3 flips both. Sites other than 0 or 1 return null.
	 */
	private BattleRoleConnect getSiteRole(int freindScript, int type)
	{
		if (state2 == 3)
		{
			if (zdata[freindScript].getsite() == 0)
				return type == 2 ? battleRole2 : battleRole1;
			else if (zdata[freindScript].getsite() == 1) return type == 2 ? battleRole1 : battleRole2;
		}
		else
		{
			if (zdata[freindScript].getsite() == 0)
				return type == 2 ? battleRole1 : battleRole2;
			else if (zdata[freindScript].getsite() == 1) return type == 2 ? battleRole2 : battleRole1;
		}
		return null;
	}
}
