/*
 * Builds the scripted sequence for one attack between an attacker (battleRole1) and a target
 * (battleRole2). Effects and role acts are chosen by the attacker's side (getSiteDirect 0 or 1)
 * and by the outcome code state2 (0 to 6). The constructor creates the effect objects each outcome
 * needs and registers the opening acts. start() must follow, because its handlers use those
 * objects and read the same state2, and it appends timed steps to vecPerform, vecScriptRun or a
 * cable vector through the inherited helpers. state1 picks how damage is shown, isDied adds a
 * falling or vanishing sequence, and every outcome also scripts the attacker's swing through
 * attack1() or attack2().
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect.SwordStar;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * ??????????????????AIInjure.java
 * 1.????????????  2.???????????????????????????+ ???????????????  3.???????????????????????????+ ??????????????????????????????+ ????????????  4.?????? +??????
 * 5.???????????????????????????+ ???????????????????????????+ ???????????????  6.??? ??????????????????????????????????????????????????????????????????????????????
 * 7.???????????????????????? ????????????????????????????????????
 */

public class SuperAction16 extends SuperAction
{
	/**
	 * Set only by initReel when the falling role has type 0; holds that role's getDied() act so
	 * the last scripted step can switch the role to it once it is back on its home site.
	 */
	private int dieAct; // ???????????????
	/**
	 * Built by initReel only when isDied is true and the falling role has type 1; otherwise it
	 * stays null, and only the type 1 branches read it.
	 */
	private Disappear disappear; // ???????????????
	/**
	 * Built in initXiShou for state1 0, 1, 4, 5 and 6; xishou1 and xishou2 add it only when
	 * damageValue is nonzero.
	 */
	private EffectConnect number;// ??????
	/**
	 * Created by initReel for a dying type 0 role; the same object is driven by setRoleEffectState
	 * and setRoleTargetActEffectState in the injure, recovery and rebound handlers.
	 */
	private EffectConnect reel;// ????????????
	/**
	 * Only built when state2 is 4; it is centred on the target with anchor 3.
	 */
	private EffectConnect xishou;// ??????
	/**
	 * Passed with the name "fenga" and the value 2 to the NormalEffect that becomes daofeng.
	 */
	private byte[] nameList =
		{ 0, 1, 3 };

	/**
	 * Only handed on to Disappear; the script itself is written into vecPerform and vecScriptRun.
	 */
	private Vector vecRun; //?????????????????????	

	/**
	 * Display list for shield, mirror, disappear, lingdong, the rebound smoke and the right-side
	 * daofeng; several of these get setSortY before they are added.
	 */
	private Vector vecSortShow; // ???????????????????????????

	/**
	 * Display list for the other effects: the smoke under the target, swordStar, xishou, number
	 * and the left-side daofeng.
	 */
	private Vector vecUnSortShow; // ???????????????????????????

	/**
	 * Main list for timed steps; the inherited vecPerform gets the attacker's rebound acts, the
	 * end delay and the mirror and daofeng steps instead.
	 */
	private Vector vecScriptRun; // ??????????????????

	/**
	 * Attacker; its getSiteDirect() picks every branch here, and when state2 is 3 it is also the
	 * role that takes the damage.
	 */
	private BattleRoleConnect battleRole1; // ???????????????

	/**
	 * Target; it receives damage, reel, shield, xishou and lingdong in every outcome except 3.
	 */
	private BattleRoleConnect battleRole2; // ???????????????

	private DamageShow damageShow; //????????????

	/**
	 * Chooses the damage display in initDamageValue and initXiShou; in the rebound handlers, value
	 * 2 keeps the attacker standing instead of recoiling.
	 */
	private byte state1; // ??????????????????

	/**
	 * Outcome code read by both the constructor and start(); each case in start() relies on the
	 * effects the constructor built for that same case.
	 */
	private byte state2; // ??????????????????

	/**
	 * Shown through addDamageValueMP and number; in the xishou cases, a zero value means no number
	 * effect is added.
	 */
	private int damageValue; // ????????????

	/**
	 * Zero when the shorter constructor is used; it is passed to every addDamageValueMP call.
	 */
	private short mpdamage; // ????????????

	/**
	 * When true, initReel and the handlers add the falling (type 0) or vanishing (type 1) sequence
	 * for whichever role takes the hit.
	 */
	private boolean isDied;

	/**
	 * Read only in recovery1 and recovery2: 38 sends the target back to its home site, and any
	 * other value sends it to its position at scripting time.
	 */
	private byte orderType;

	/**
	 * A single instance is shared by all handlers; each handler sets its position, angle and speed
	 * just before adding it.
	 */
	private StepSmoke stepSmoke; // ??????			

	/**
	 * Created in the constructor for both sides, turned with setTurn(1) on side 1, and scripted in
	 * attack1 and attack2.
	 */
	private EffectConnect daofeng; // ????????????		

	/**
	 * Variant 0 on side 0 and 4 on side 1; it stays null for any other side value, and in that
	 * case start() scripts nothing.
	 */
	private EffectConnect swordStar; // ????????????	   	

	/**
	 * Only built when state2 is 5, bound to the target.
	 */
	private EffectConnect lingdong; // ?????????	

	/**
	 * Only built when state2 is 3; it is placed from the target's centre with side-specific
	 * offsets that rebound1 and rebound2 reuse.
	 */
	private EffectConnect mirror; // ??????		

	/**
	 * Only built when state2 is 2: "shield1" on side 0 and "shield0" on side 1.
	 */
	private EffectConnect shield; // ??????		

	// ???????????????
	public SuperAction16(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage imageManage,
			DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied, byte orderType,
			short mpdamage)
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

		// Built for every outcome, although only the injure, recovery and rebound handlers use
		// stepSmoke; daofeng is used by every outcome through the attack methods.
		stepSmoke = new StepSmoke(imageManage);
		daofeng = new NormalEffect(imageManage, "fenga", nameList, 2);

		// Side 0 uses sword star variant 0 and act 34, the act attack1 sets; a side value other
		// than 0 or 1 builds none of the outcome effects.
		if (battleRole1.getSiteDirect() == 0) //???
		{
			swordStar = new SwordStar(imageManage, (byte) 0);
			battleRole1.addAct(34);

			switch (state2)
			{
			// Hit: the target gets a reel if it dies, and its injure-recede act is registered for
			// the recoil that injure1 scripts at 10.
			case 0: // ??????
				initReel(battleRole2, imageManage);
				battleRole2.addAct(battleRole2.getInjureRecede());
				break;
			// Outcomes 1 and 6 need nothing built in advance; their handlers only move the target
			// or script the attack.
			case 1: // ????????????
				break;
			// Shield block: the target may still fall, so it gets a reel, plus the shield image
			// chosen for this side.
			case 2: // ??????
				initReel(battleRole2, imageManage);
				shield = new NormalEffect(imageManage, "shield1");
				break;
			// Rebound: the attacker is hurt, so the reel is built on battleRole1 and its recede
			// and injure acts are registered. The mirror sits 24 left of and 30 above the target's
			// centre, so a 48x60 target at (100, 50) puts it at (100, 50).
			case 3: // ?????? ????????????
				initReel(battleRole1, imageManage);
				mirror = new Mirror(imageManage, (byte) 1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte) 1);
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				break;
			case 4: // ??????
				initXiShou(imageManage, battleRole2);
				break;
			case 5: // ????????????
				lingdong = new LingDong(battleRole2, 6, 5);
				break;
			case 6: // ?????????????????? ?????????????????????		
				break;
			}
		}
		else if (battleRole1.getSiteDirect() == 1) //???
		{
			// Side 1 mirrors side 0 with sword star variant 4, a turned daofeng and act 35, the
			// act attack2 sets.
			swordStar = new SwordStar(imageManage, (byte) 4);
			daofeng.setTurn((byte) 1);
			battleRole1.addAct(35);

			switch (state2)
			{
			case 0: // ??????
				initReel(battleRole2, imageManage);
				battleRole2.addAct(battleRole2.getInjureRecede());
				break;
			case 1: // ????????????
				break;
			case 2: // ??????
				initReel(battleRole2, imageManage);
				shield = new NormalEffect(imageManage, "shield0");
				break;
			// The side-1 mirror offset is +5 and -13 from the centre, so a 48x60 target at (100,
			// 50) puts it at (129, 67).
			case 3: // ?????? ????????????
				initReel(battleRole1, imageManage);
				mirror = new Mirror(imageManage, (byte) 0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte) 1);
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				break;
			case 4: // ??????
				initXiShou(imageManage, battleRole2);
				break;
			case 5: // ????????????
				lingdong = new LingDong(battleRole2, 6, 5);
				break;
			case 6: // ?????????????????? ?????????????????????
				break;
			}
		}
	}

	// ???????????????
	public SuperAction16(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage imageManage,
			DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied, byte orderType)
	{
		// Delegates with mpdamage 0, for callers that have no MP damage.
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, imageManage, damageShow, state1,
				state2, damageValue, isDied, orderType, (short) 0);
	}

	// ?????????????????????
	private void initXiShou(ImageManage imageManage, BattleRoleConnect battleRole2)
	{
		// Created with the resource name "bin" and the values 6 and 2, then positioned on the
		// target's centre before it is scripted.
		xishou = new NormalEffect(imageManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
		xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));

		// state1 0, 1 and 6 use style values (0, 1), and 4 and 5 use (1, 2); any other state1
		// leaves number null.
		switch (state1)
		{
		case 0: // ??????
		case 1: // ??????	
			// For a 48x60 target at (100, 50), this passes the point (124, 73) and the value
			// battleRole2.getY() - 10 = 40.
			number = new battle.effect.Number(imageManage, damageValue, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10, battleRole2, (byte) 0,
					1);
			break;
		case 4: // ??????	
		case 5: // ????????????
			number = new battle.effect.Number(imageManage, damageValue, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10, battleRole2, (byte) 1,
					2);
			break;
		case 6: // ???????????? ?????????????????????		
			number = new battle.effect.Number(imageManage, damageValue, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10, battleRole2, (byte) 0,
					1);
			break;
		}
	}

	@Override
	void start()
	{
		// ??????
		int direct = Tools.getRandom(0, 1);
		// Only side 0 adds the end-delay step after each outcome; the side 1 handlers have none.
		if (battleRole1.getSiteDirect() == 0) //???
		{
			switch (state2)
			{
			case 0: // ??????
				initDamageValue(battleRole2, 6, direct);
				injure1();
				// The mask reads the attacker's body as an unsigned low byte; bodies 27 to 34
				// inclusive get setRoleRunEndDelay on vecPerform, so body 30 does and 35 does not.
				if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
				{
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 1: // ????????????
				initDamageValue(battleRole2, 6, direct);
				obviate1();
				if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
				{
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			// A shield block shows two displays: the state1 choice from initDamageValue and a word
			// with code 3 from initDamageWord.
			case 2: // ??????
				initDamageValue(battleRole2, 6, direct);
				initDamageWord(direct);
				recovery1();
				if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
				{
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 3: // ?????? ????????????
				// In a rebound, the damage is shown on the attacker at 15 instead of 6, the same
				// step at which rebound1 sets the attacker's recoil act.
				initDamageValue(battleRole1, 15, direct);
				rebound1();
				if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
				{
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			// The absorb outcome calls no initDamageValue; its amount is shown through the number
			// effect in xishou1 instead.
			case 4: // ?????? 
				xishou1();
				if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
				{
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 5: // ????????????
				// lingdong is added and set for removal at the end of its run, and then only the
				// attack is scripted.
				initDamageValue(battleRole2, 6, direct);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack1();
				if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
				{
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 6: // ?????????????????? ?????????????????????
				initDamageValue(battleRole2, 6, direct);
				lapse1();
				if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
				{
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			}
		}
		else if (battleRole1.getSiteDirect() == 1) //???
		{
			switch (state2)
			{
			case 0: // ??????
				initDamageValue(battleRole2, 6, direct);
				injure2();
				break;
			case 1: // ????????????
				initDamageValue(battleRole2, 6, direct);
				obviate2();
				break;
			case 2: // ??????
				initDamageValue(battleRole2, 6, direct);
				initDamageWord(direct);
				recovery2();
				break;
			case 3: // ?????? ????????????
				initDamageValue(battleRole1, 15, direct);
				rebound2();
				break;
			case 4: // ?????? 
				xishou2();
				break;
			case 5: // ????????????
				initDamageValue(battleRole2, 6, direct);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack2();
				break;
			case 6: // ?????????????????? ?????????????????????
				initDamageValue(battleRole2, 6, direct);
				lapse2();
				break;
			}
		}
	}

	// ??????????????????????????????
	private void initReel(BattleRoleConnect battleRole, ImageManage imageManage)
	{
		// Does nothing unless isDied is true; the role passed is the one that will fall,
		// battleRole2, or battleRole1 in a rebound.
		if (isDied)
		{
			// Type 0 roles get a Reel offset (width >> 1) + 1 to the right and 3 up, and the die
			// act and reel act are registered now for the steps scripted later.
			if (battleRole.getType() == 0)
			{
				reel = new Reel(imageManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}
			else if (battleRole.getType() == 1)
			{
				// Type 1 roles vanish instead; any other type gets neither effect.
				disappear = new Disappear(imageManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}

	// ???????????????
	private void initDamageValue(BattleRoleConnect battleRole, int act, int direct)
	{
		// state1 0, 1, 4 and 5 show an amount with mpdamage, using state1 itself as the style
		// code; 2 and 3 show a word with codes 2 and 6; any other value shows nothing. Every case
		// anchors on the role's centre, so x 100 and width 48 give 124.
		switch (state1)
		{
		case 0: // ??????	
			addDamageValueMP(vecScriptRun, damageShow, act, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), direct, 0, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		case 1: // ????????????
			addDamageValueMP(vecScriptRun, damageShow, act, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), direct, 1, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		case 2: // ??????
			addDamageWord(vecScriptRun, damageShow, act, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), direct, 2);
			break;
		case 3: // ??????		
			addDamageWord(vecScriptRun, damageShow, act, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), direct, 6);
			break;
		case 4: // ??????	
			addDamageValueMP(vecScriptRun, damageShow, act, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), direct, 4, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		case 5: // ????????????
			addDamageValueMP(vecScriptRun, damageShow, act, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), direct, 5, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		}
	}

	// ???????????????
	private void initDamageWord(int value)
	{
		// Passes the opposite of the random value, 1 when direct is 0 and 0 otherwise; it always
		// targets battleRole2 at 6 with code 3.
		if (value == 0)
		{
			addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1), 1, 3);
		}
		else
		{
			addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1), 0, 3);
		}			
	}	

	// ????????????
	private void injure1()
	{
		// The target recoils at 10 and settles at 18: into the reel when it dies as type 0,
		// vanishing as type 1, or standing otherwise.
		setRoleAct(vecScriptRun, battleRole2, 10, battleRole2.getInjureRecede()); // ??????
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				// The fall starts 21 to the right of and 12 below the current position; injure2
				// uses -20 and -12.
				setRoleActSite(vecScriptRun, battleRole2, 18, battleRole2.getReel(), battleRole2.getX() + 21, battleRole2.getY() + 12); // ????????????
				// The reel starts with the fall at 18; the role then runs to its home site with
				// argument 3, and at 28 it takes dieAct with the reel's state 0.
				setRoleEffectState(vecScriptRun, battleRole2, reel, 18, 1);
				//???????????????????????????
				setRoleRunTarget(vecScriptRun, battleRole2, 28, battleRole2.getXSite(), battleRole2.getYSite(), 3,
						false);
				//????????????????????????????????????
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), 28,
						dieAct, 0);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, 18, battleRole2.getStand()); // ?????????????????????
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 18);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 18);
			}
		}
		else
		{
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand()); // ??????
		}
		// The smoke starts at the target's bottom-left corner with angle 250 and is added at 2;
		// injure2 uses the bottom-right corner, angle 310, and adds it at 10.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 250,
				2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

		// ??????
		attack1();
	}	

	// ??????????????????
	private void recovery1()
	{
		// For a target 60 high, y is 14, so the shield is 14 below the target's top and 15 left of
		// its x.
		int y = (battleRole2.getHeight() >> 1) - 16;
		// The sort Y is one less than the target's y; recovery2 uses y + height + 1 instead.
		shield.setSortY(battleRole2.getY() - 1);
		// The target is pushed at angle 40 from 6 for 8 while the shield follows with the same
		// offsets, and the shield is removed at 14, which equals 6 + 8.
		setRoleRunAngle(vecScriptRun, battleRole2, 6, 40, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 6, battleRole2.getX() - 15, battleRole2.getY() + y);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 6, -15, y, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 14);
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				// The dying path is collected in a separate cable vector and attached with
				// addCablePerform, unlike injure1, which writes similar steps straight into
				// vecScriptRun.
				Vector cable = new Vector();
				setRoleActEffectState(cable, battleRole2, reel, 14, battleRole2.getReel(), 1);
				// ???????????????????????????
				setRoleRunTarget(cable, battleRole2, 10, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				// ????????????????????????????????????
				setRoleTargetActEffectState(cable, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
				// ?????????
				addCablePerform(vecScriptRun, cable);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand()); // ?????????????????????
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}			
		}
		else
		{
			// orderType 38 returns the target to its home site at 16; any other value sends it to
			// the x and y read now, before any scripted movement.
			if (orderType == 38)
			{
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(), battleRole2.getYSite()); // ??????
			}
			else
			{
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(), battleRole2.getY()); // ??????
			}
		}
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 250,
				2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

		// ??????
		attack1();
	}	

	// ????????????
	private void rebound1()
	{
		// These are the same offsets the constructor used to place mirror, so the two positions
		// agree.
		int x = (battleRole2.getWidth() >> 1) - 24, y = (battleRole2.getHeight() >> 1) - 30;
		// With state1 2 the attacker stands at 15; any other value makes it recoil at 15, take the
		// injure pose at 23 and throw smoke at 11 from near its bottom-right corner.
		if (state1 == 2)
		{
			setRoleAct(vecPerform, battleRole1, 15, battleRole1.getStand()); // ??????
		}
		else
		{
			setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede()); // ??????
			setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure()); // ????????????
			setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10, battleRole1.getY()
					+ battleRole1.getHeight() - 10, 330, 4);
			addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
			removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		}
		// A dying attacker falls at 24 and ends at 34 with dieAct, the same ten-step gap as
		// injure1 (18 to 28).
		if (isDied)
		{
			if (battleRole1.getType() == 0)
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel()); // ????????????+ ????????????
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
				//???????????????????????????
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1.getYSite(), 3,
						false);
				//????????????????????????????????????
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 34,
						dieAct, 0);
			}
			else if (battleRole1.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand()); // ?????????????????????
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}

		// ????????????
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
		// The mirror is shown from 6, switches to frame 1 at 15 when the attacker recoils, and is
		// removed at 23 when the injure pose starts.
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + x, battleRole2.getY() + y);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		attack1();
	}	

	// ???????????????
	private void xishou1()
	{
		// The attack is scripted first; xishou and, when damageValue is nonzero, number both start
		// at 10 on the target's centre, with number 7 higher.
		attack1();
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		if (damageValue != 0)
		{
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10,
					battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
	} 

	// ????????????
	private void obviate1()
	{
		// ????????????
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getXSite() + 10, battleRole2.getYSite() - 6);
		// The target is back on its home site at 15 after the sidestep to (+10, -6) at 6; obviate2
		// uses the same offsets.
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getXSite(), battleRole2.getYSite());
		attack1();
	}	

	// ????????????
	private void lapse1()
	{
		// Only the attack is scripted; the target is not moved, and its damage display was already
		// added in start().
		attack1();
	}	

	// ??????
	private void attack1()
	{
		//??????????????????
		battleRole1.setAct(34);
		// The act above is set directly rather than through the script; daofeng appears at (-20,
		// -22) from the attacker at 2, is repositioned for frames 1 and 2 at 6 and 8, and is
		// removed at 14.
		addEffectPaint(vecPerform, vecUnSortShow, daofeng, 2, battleRole1.getX() - 20, battleRole1.getY() - 22);
		setEffectFrameSite(vecPerform, daofeng, 6, 1, battleRole1.getX() + 10, battleRole1.getY() - 6);
		setEffectFrameSite(vecPerform, daofeng, 8, 2, battleRole1.getX() - 18, battleRole1.getY() + 27);
		removeEffect(vecPerform, vecUnSortShow, daofeng, 14);
		// swordStar starts at 6 at (+18, +13) from the attacker and is removed at the end of its
		// run; attack2 uses (-30, -10).
		addEffectRunPaint(vecScriptRun, vecUnSortShow, swordStar, 6, battleRole1.getX() + 18, battleRole1.getY() + 13);
		removeEffectEnd(vecScriptRun, vecUnSortShow, swordStar, 6);
	}	

	// ????????????
	private void injure2()
	{
		// Right-side counterpart of injure1; only the fall offset, the smoke corner and angle, and
		// the smoke's add step (10 instead of 2) differ.
		setRoleAct(vecScriptRun, battleRole2, 10, battleRole2.getInjureRecede()); // ??????
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				setRoleActSite(vecScriptRun, battleRole2, 18, battleRole2.getReel(), battleRole2.getX() - 20, battleRole2.getY() - 12); // ????????????
				setRoleEffectState(vecScriptRun, battleRole2, reel, 18, 1);
				//???????????????????????????
				setRoleRunTarget(vecScriptRun, battleRole2, 28, battleRole2.getXSite(), battleRole2.getYSite(), 3,
						false);
				//????????????????????????????????????
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), 28,
						dieAct, 0);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, 18, battleRole2.getStand()); // ?????????????????????
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 18);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 18);
			}
		}
		else
		{
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand()); // ??????
		}
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
				battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

		// ??????
		attack2();
	}	

	// ??????????????????
	private void recovery2()
	{
		// The starting offsets depend on the target's body, read here without a mask: body 16
		// gives y 5, 24 gives y -8, 33 gives x -8, 40 gives y 12, and other bodies give no offset.
		int x = 0, y = 0;
		// ??????????????????????????????????????????
		if (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18)
		{
			y = 5;
		}
		else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26)
		{
			y = -8;
		}				
		else if (battleRole2.getBody() >= 31 && battleRole2.getBody() <= 34) 
		{
			x = -8;
		}
		else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58) 
		{
			y = 12;
		}
		
		// With a target 48 wide, a shield 30 wide and no body offset, x = 48 - 30 + 12 = 30.
		x += battleRole2.getWidth() - shield.getWidth() + 12; // ???????????????x??????= ????????????width - ????????????width+ ??? + ????????????X????????????
		// With a height of 60 and body 16, y = 5 + 30 - 14 = 21.
		y += (battleRole2.getHeight() >> 1) - 14; // ???????????????y??????=??????????????????number?????????????????????????????????+ ???????????????y??????	
		shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		// The push uses angle 220 here instead of 40, with the same 6-to-14 timing as recovery1.
		setRoleRunAngle(vecScriptRun, battleRole2, 6, 220, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 6, battleRole2.getX() + x, battleRole2.getY() + y);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 6, x, y, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 14);
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				Vector cable = new Vector();
				setRoleActEffectState(cable, battleRole2, reel, 14, battleRole2.getReel(), 1);
				// ???????????????????????????
				setRoleRunTarget(cable, battleRole2, 10, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				// ????????????????????????????????????
				setRoleTargetActEffectState(cable, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
				// ?????????
				addCablePerform(vecScriptRun, cable);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand()); // ?????????????????????
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}			
		}
		else
		{
			if (orderType == 38)
			{
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(), battleRole2.getYSite()); // ??????
			}
			else
			{
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(), battleRole2.getY()); // ??????
			}						
		}
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
				battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);  

		// ??????	
		attack2();
	}	

	// ????????????
	private void rebound2()
	{
		// A 48x60 target gives x 29 and y 17, which matches the constructor's side-1 mirror
		// placement.
		int x = (battleRole2.getWidth() >> 1) + 5, y = (battleRole2.getHeight() >> 1) - 13;
		if (state1 == 2)
		{
			setRoleAct(vecPerform, battleRole1, 15, battleRole1.getStand()); // ??????
		}
		else
		{
			setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede()); // ??????
			setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure()); // ????????????
			// The smoke comes from the attacker's bottom-left corner at angle 230, where rebound1
			// uses near the bottom-right at 330.
			setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY() + battleRole1.getHeight(), 230,
					4);
			addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
			removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		}
		if (isDied)
		{
			if (battleRole1.getType() == 0)
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel()); // ????????????+ ????????????
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
				//???????????????????????????
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1.getYSite(), 3,
						false);
				//????????????????????????????????????
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 34,
						dieAct, 0);
			}
			else if (battleRole1.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand()); // ?????????????????????
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}

		// ????????????
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
		// The sort Y set above is the target's bottom + 5, against bottom - 5 in rebound1; the
		// frame and removal steps match.
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + x, battleRole2.getY() + y);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		attack2();
	}	

	// ???????????????
	private void xishou2()
	{
		attack2();
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		if (damageValue != 0)
		{
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10,
					battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
	} 

	// ????????????
	private void obviate2()
	{
		//????????????
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getXSite() + 10, battleRole2.getYSite() - 6);
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getXSite(), battleRole2.getYSite());
		attack2();
	}	

	// ????????????
	private void lapse2()
	{
		attack2();
	}	

	// ??????
	private void attack2()
	{
		//??????????????????
		battleRole1.setAct(35);
		// On this side daofeng goes into the sorted list, so it first gets a sort Y one less than
		// the attacker's y.
		daofeng.setSortY(battleRole1.getY() - 1);
		addEffectPaint(vecPerform, vecSortShow, daofeng, 2, battleRole1.getX() - 9, battleRole1.getY() - 25);
		setEffectFrameSite(vecPerform, daofeng, 6, 1, battleRole1.getX() - 23, battleRole1.getY() - 24);
		setEffectFrameSite(vecPerform, daofeng, 8, 2, battleRole1.getX() - 17, battleRole1.getY() + 25);
		removeEffect(vecPerform, vecSortShow, daofeng, 14);
		// The sword star here starts 30 left of and 10 above the attacker, the opposite side from
		// attack1.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, swordStar, 6, battleRole1.getX() - 30, battleRole1.getY() - 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, swordStar, 6);
	}	
}
