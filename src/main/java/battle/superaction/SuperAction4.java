/*
 * Builds the timed script for a close-range strike in which battleRole1 acts on battleRole2, with
 * the visible outcome chosen by state2 (0, 2, 3, 4 and 5 build effects; case 1 only shifts the
 * target) and by which way battleRole1 faces (getSiteDirect 0 or 1). The constructor creates the
 * effect objects for that case and adds the first acts, and start() then uses the same branches to
 * pass role acts, damage text and effect paint or removal steps to the shared vecPerform,
 * vecScriptRun, vecSortShow and vecUnSortShow lists. state1 picks the kind of damage text and
 * whether the PoMo burst is used. Extra ZData entries add a chain of add-on effects through
 * addZeffect, each one linked to the one before it. The constructor must run before start(),
 * because the helpers read fields that only the matching constructor branch fills and leaves null
 * otherwise.
 */
package battle.superaction;

import battle.DamageShow;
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

public class SuperAction4 extends SuperAction {
	
	/**
	 * Act id read from the dying role's getDied() in initReel; used as the final act when the reel
	 * effect returns the role to its home site.
	 */
	private int dieAct;
	/**
	 * Built only when the dying role has getType() == 1; type 0 roles get the reel instead.
	 */
	private Disappear disappear;
	/**
	 * True only when state1 is 4 or 5; pomo() does nothing while it is false.
	 */
	private boolean isPoMo;
	/**
	 * Number effect for the absorb case; initXiShou leaves it null when state1 is 2, 3 or any
	 * value above 6.
	 */
	private EffectConnect number;
	private EffectConnect pomo;
	/**
	 * Set only by initReel for a dying role of type 0; the injure, recovery and rebound helpers
	 * read it only on that same branch.
	 */
	private EffectConnect reel;
	private EffectConnect xishou;
	/**
	 * Stays null when zdata is empty or when the state2 case never calls initZEffect, as in cases
	 * 1 and 5; addZeffect returns early on null.
	 */
	private ZEffect zeffect;
	/**
	 * Only passed on to the Disappear effect; the script steps here use the other three lists.
	 */
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	/**
	 * Selects the damage text kind in initDamageValue, the number style in initXiShou, and turns
	 * on PoMo for 4 or 5.
	 */
	private byte state1;
	/**
	 * Outcome case: 0 hit, 1 target shifted only, 2 shield, 3 rebound onto battleRole1, 4 absorb,
	 * 5 LingDong.
	 */
	private byte state2;
	private int damageValue;
	private short mpdamage;
	private boolean isDied;
	private byte orderType;
	private StepSmoke stepSmoke;
	private ImageManage effImgManage;
	
	/**
	 * Read by index alongside zeffect's effect list in addZeffect and getSiteRole, so entry i must
	 * describe effect i.
	 */
	private ZData[] zdata;
	
	/**
	 * Created only for facing direction 0; the direction 1 helpers never read it, so it stays null
	 * there.
	 */
	private EffectConnect bifeng;
	private EffectConnect zhuanguang;
	private EffectConnect lingdong;
	private BiZha bizha;
	private EffectConnect mirror;
	/**
	 * Present only when the target dies and orderType is 7; its presence adds extra frames in
	 * front of the target's reactions.
	 */
	private NingBi nbs;
	private EffectConnect shield;
	/**
	 * Set by the second constructor after delegation, so the main constructor body always sees
	 * false; only start() reads it.
	 */
	private boolean isfanji;
	
	/**
	 * Main constructor: stores the shared lists and inputs, then per facing direction and state2
	 * creates exactly the effects its start() branch will use and adds the opening acts.
	 */
	public SuperAction4(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
			byte state1, byte state2, int damageValue, boolean isDied, byte orderType,ZData[] zdata,short mpdamage) {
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
		// One StepSmoke object is reused; each helper sets its site, angle and speed just before
		// painting it.
		stepSmoke = new StepSmoke(effImgManage);
		this.effImgManage = effImgManage;
		this.zdata = zdata;
		// Per-frame offset table given to some BiZha constructors; the plain hit case uses the
		// BiZha built without it.
		byte[][] bizhaOffset = {{0, 0}, {-9, -6}, {-3, 0}};
		// Facing direction 0; a role facing any other value than 0 or 1 gets no effects here and
		// no script in start().
		if (battleRole1.getSiteDirect() == 0) {
			bifeng = new NormalEffect(effImgManage, "bifeng", 2);
			zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
			// Acts 23 and 18 are the same pair that start() later sets and schedules for this
			// direction.
			battleRole1.addAct(23);
			battleRole1.addAct(18);
			switch (state2) {
			case 0:
				// NingBi sits just under the target's feet: centre x plus 4, bottom plus 13, with
				// its sort y 2 lower at bottom plus 15.
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX() +
							(battleRole2.getWidth() >> 1) + 4, battleRole2.getY() +
							battleRole2.getHeight() + 13);
					nbs.setSortY(battleRole2.getY() + battleRole2.getHeight() + 15);
				}
				// The target is the one that may die in this case, so the reel or disappear effect
				// is built for battleRole2.
				initReel(battleRole2, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", 3);
				// Adds the target's recede act up front; injure1 then schedules it in time with
				// the hit.
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, zdata);
				break;
			case 2:
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX() +
							(battleRole2.getWidth() >> 1) + 4, battleRole2.getY() +
							battleRole2.getHeight() + 13);
					nbs.setSortY(battleRole2.getY() + battleRole2.getHeight() + 15);
				}
				initReel(battleRole2, effImgManage);
				// The shield case uses the offset table and shield1; recovery1 reads both and
				// needs shield non-null.
				bizha = new BiZha(effImgManage, "bizha", 3, 1, bizhaOffset);
				shield = new NormalEffect(effImgManage, "shield1");
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, zdata);
				break;
			case 3:
				// 反震
				initReel(battleRole1, effImgManage);
				// Rebound case: initReel above is called for battleRole1 because the attacker is
				// the one hurt and possibly killed; the BiZha is turned with setTurn(4).
				bizha = new BiZha(effImgManage, "bizha", 3, 1, bizhaOffset);
				bizha.setTurn((byte)4);
				// Mirror position uses the same offsets, (width>>1)-24 and (height>>1)-30 from the
				// target's origin, that rebound1 passes when painting it.
				mirror = new Mirror(effImgManage, (byte)1, battleRole2.getX() +
						(battleRole2.getWidth() >> 1) - 24, battleRole2.getY() +
						(battleRole2.getHeight() >> 1) - 30, (byte)1);
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, zdata);
				break;
			case 4:
				// 吸收
				initXiShou(effImgManage, battleRole2);
				// Absorb case builds no reel, PoMo or NingBi; xishou1 and xishou2 only use bizha,
				// xishou, number and zhuanguang.
				bizha = new BiZha(effImgManage, "bizha", 3, 1, bizhaOffset);
				initZEffect(battleRole2, effImgManage, (byte)1, zdata);
				break;
			case 5:
				// LingDong is driven by start() case 5, which adds it and removes it at its end.
				lingdong = new LingDong(battleRole2, 1, 3);
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// Direction 1 builds no bifeng; none of the direction 1 helpers paint it.
			zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
			// Acts 24 and 13 match the setAct and setRoleAct pair start() uses for direction 1.
			battleRole1.addAct(24);
			battleRole1.addAct(13);
			switch (state2) {
			case 0:
				if (isDied && orderType == 7) {
					// Same NingBi placement as direction 0 but shifted left: centre x minus 6
					// here, minus 4 in the shield case.
					nbs = new NingBi(effImgManage, battleRole2.getX() +
							(battleRole2.getWidth() >> 1) - 6, battleRole2.getY() +
							battleRole2.getHeight() + 13);
					nbs.setSortY(battleRole2.getY() + battleRole2.getHeight() + 15);
				}
				initReel(battleRole2, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", 3);
				bizha.setTurn((byte)4);
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, zdata);
				break;
			case 2:
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX() +
							(battleRole2.getWidth() >> 1) - 4, battleRole2.getY() +
							battleRole2.getHeight() + 13);
					nbs.setSortY(battleRole2.getY() + battleRole2.getHeight() + 15);
				}
				initReel(battleRole2, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", 3, 1, bizhaOffset);
				bizha.setTurn((byte)4);
				shield = new NormalEffect(effImgManage, "shield0");
				initPoMo(effImgManage);
				
				initZEffect(battleRole2, effImgManage, (byte)1, zdata);
				break;
			case 3:
				// 反震
				initReel(battleRole1, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", 3, 1);
				mirror = new Mirror(effImgManage, (byte)0, battleRole2.getX() +
						(battleRole2.getWidth() >> 1) + 5, battleRole2.getY() +
						(battleRole2.getHeight() >> 1) - 13, (byte)1);
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte)1, zdata);
				break;
			case 4:
				// 吸收
				initXiShou(effImgManage, battleRole2);
				bizha = new BiZha(effImgManage, "bizha", 3, 1, bizhaOffset);
				bizha.setTurn((byte)4);
				initZEffect(battleRole2, effImgManage, (byte)1, zdata);
				break;
			case 5:
				lingdong = new LingDong(battleRole2, 1, 3);
				break;
			}
		}
	}
	
	
	/**
	 * Adds isfanji; when true, start() skips the extra run-end delay for attacker bodies 27 to 34.
	 */
	public SuperAction4(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
			byte state1, byte state2, int damageValue, boolean isDied, byte orderType,ZData[] zdata,short mpdamage,boolean isfanji) {
		// Delegation runs the whole main constructor first, so isfanji is assigned only after all
		// effects exist.
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
				 battleRole1, battleRole2, effImgManage, damageShow, state1,
				 state2, damageValue, isDied, orderType,zdata,mpdamage);
		this.isfanji=isfanji;
	}
	
	
	/**
	 * Variant without MP damage; delegates with mpdamage 0.
	 */
	public SuperAction4(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
			byte state1, byte state2, int damageValue, boolean isDied, byte orderType,ZData[] zdata) {
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
				 battleRole1, battleRole2, effImgManage, damageShow, state1,
				 state2, damageValue, isDied, orderType,zdata,(short)0);
	}
	
	@Override
	void start() {
		// The same index feeds initDamageValue and initDamageWord, so the two texts of one hit
		// agree.
		int index = Tools.getRandom(0, 1); // 生命数字、hp文字偏移
		// Each facing direction sets the attacker act, schedules its follow-up act at 6, then
		// builds the target side for state2.
		if (battleRole1.getSiteDirect() == 0) {
			battleRole1.setAct(23);
			setRoleAct(vecPerform, battleRole1, 6, 18);
			switch (state2) {
			case 0:
				initDamageValue(battleRole2, 2, index);
				injure1();
				addZeffect(battleRole2);
				// The mask keeps only the low 8 bits of the body id; only bodies 27 to 34 facing
				// direction 0 get the run-end delay, and not when isfanji is set.
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, (byte)0, false, 10);
				}
				break;
			case 1:
				initDamageValue(battleRole2, 2, index);
				// The sort modulus is the Y gap plus 1; for example target y 120 and attacker y
				// 100 give 21, and it is reset to 0 at 8.
				battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 1);
				// The target is nudged 10 right and 6 up at 2, then put back at its current x and
				// y at 8.
				setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() +
						10, battleRole2.getY() - 6);
				setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(),
						battleRole2.getY());
				setRoleSortModulus(vecScriptRun, battleRole1, 8, (byte)0);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, (byte)0, false, 10);
				}
				break;
			case 2:
				initDamageValue(battleRole2, 2, index);
				// Case 2 adds a second word after the damage value, so the shield outcome shows
				// both.
				initDamageWord(index);
				recovery1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, (byte)0, false, 10);
				}
				break;
			case 3:
				// 反震
				initDamageValue(battleRole1, 8, index);
				rebound1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, (byte)0, false, 10);
				}
				break;
			case 4:
				// 吸收
				xishou1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, (byte)0, false, 10);
				}
				break;
			case 5:
				initDamageValue(battleRole2, 2, index);
				// Like case 1 but with a gap of Y difference plus 10, reset to 0 at 8 after
				// LingDong ends.
				battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				setRoleSortModulus(vecScriptRun, battleRole1, 8, (byte)0);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, (byte)0, false, 10);
				}
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			battleRole1.setAct(24);
			setRoleAct(vecPerform, battleRole1, 6, 13);
			// Direction 1 never schedules the run-end delay, whatever the body id or isfanji.
			switch (state2) {
			case 0:
				initDamageValue(battleRole2, 2, index);
				injure2();
				addZeffect(battleRole2);
				break;
			case 1:
				initDamageValue(battleRole2, 2, index);
				setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() +
						10, battleRole2.getY() - 6);
				setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(),
						battleRole2.getY());
				break;
			case 2:
				initDamageValue(battleRole2, 2, index);
				initDamageWord(index);
				recovery2();
				addZeffect(battleRole2);
				break;
			case 3:
				// 反震
				initDamageValue(battleRole1, 8, index);
				rebound2();
				addZeffect(battleRole2);
				break;
			case 4:
				// 吸收
				xishou2();
				addZeffect(battleRole2);
				break;
			case 5:
				initDamageValue(battleRole2, 2, index);
				battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				setRoleSortModulus(vecScriptRun, battleRole1, 8, (byte)0);
				break;
			}
		}
	}
	
	/**
	 * Creates PoMo only for state1 4 or 5 and records that in isPoMo so pomo() can skip cheaply.
	 */
	private void initPoMo(ImageManage effImgManage) {
		if(state1 == 4 || state1 == 5) {
			isPoMo = true;
			pomo = new PoMo(effImgManage);
		}
	}
	
	/**
	 * Builds the absorb effect centred on the target (anchor 3) and, depending on state1, the
	 * floating number that xishou1 and xishou2 show.
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole2) {
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
		xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
		
		// States 0, 1 and 6 use number style 0 with last argument 1; states 4 and 5 use style 1
		// with 2; states 2 and 3 create no number.
		switch(state1) {
		case 0:
		case 1:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10,
					battleRole2, (byte)0, 1);
			break;
		case 2: 
			break;
		case 3:
			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10,
					battleRole2, (byte)1, 2);
			break;
		case 6:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10,
					battleRole2, (byte)0, 1);
			break;
		}
		
		
	}
	
	/**
	 * Does nothing unless the target dies; the role passed in is the one that dies: battleRole2
	 * normally, battleRole1 on rebound.
	 */
	private void initReel(BattleRoleConnect role, ImageManage effImgManage) {
		if (isDied) { // 目标死亡
			if (role.getType() == 0) {
				reel = new Reel(effImgManage, role, (role.getWidth() >> 1) + 1, -3);
				dieAct = role.getDied();
				// The died act is added before the reel act; the script later shows the reel
				// picture first and ends on dieAct.
				role.addAct(dieAct);
				role.addAct(role.getReel());
			} else if (role.getType() == 1) {
				// Type 1 roles vanish through Disappear, which also receives vecRun and
				// vecSortShow.
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, role, 100, 100, 100);
			}
		}
	}
	
	/**
	 * Shows the damage at the role's centre: for x 100 and width 40 the x is 120; state1 passes
	 * through as the display type, and each call draws its own fresh random value for the last
	 * argument.
	 */
	private void initDamageValue(BattleRoleConnect role, int delay, int randomDirect) {
		switch (state1) {
		case 0:
			addDamageValueMP(vecScriptRun, damageShow, delay, damageValue, role.getX() +
					(role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), randomDirect, 0, role,mpdamage,Tools.getRandom(0,1));
			break;
		case 1:
			addDamageValueMP(vecScriptRun, damageShow, delay, damageValue, role.getX() +
					(role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), randomDirect, 1, role,mpdamage,Tools.getRandom(0,1));
			break;
		// State 2 shows only a word, no number; states 3 and 6 and any other value add nothing
		// here.
		case 2:
			addDamageWord(vecScriptRun, damageShow, delay, role.getX() +
					(role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), randomDirect, 2);
			break;
		case 4:
			addDamageValueMP(vecScriptRun, damageShow, delay, damageValue, role.getX() +
					(role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), randomDirect, 4, role,mpdamage,Tools.getRandom(0,1));
			break;
		case 5:
			addDamageValueMP(vecScriptRun, damageShow, delay, damageValue, role.getX() +
					(role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1), randomDirect, 5, role,mpdamage,Tools.getRandom(0,1));
			break;
		}
	}
	
	/**
	 * Uses the other direction from the damage value: index 0 gives direction 1, anything else
	 * gives 0, always with word type 3.
	 */
	private void initDamageWord(int randomDirect) {
		if (randomDirect == 0) {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX() +
					(battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), 1, 3);
		} else {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX() +
					(battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), 0, 3);
		}
	}
	
	/**
	 * Direction 0 plain hit: target recedes, optional death, dust, then the attack flash and burst
	 * placed by the attacker's body id.
	 */
	private void injure1() {
		int addFrame = 0;
		// With NingBi every target step moves 9 later: recede at 11, reel at 18 and return run at
		// 28 instead of 2, 9 and 19.
		if (nbs != null) {
			addFrame = 9;
		}
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15, battleRole2.getY() +
				(battleRole2.getHeight() >> 1) + 10, battleRole2.getY() + battleRole2.getHeight() +
				1, 2 + addFrame);
		setRoleAct(vecScriptRun, battleRole2, 2 + addFrame, battleRole2.getInjureRecede());
		if (isDied) {
			if (battleRole2.getType() == 0) {
				// Dying type 0 target: reel picture and reel effect state 1 at 9, then a run home
				// at speed 3 and dieAct with reel state 0 at 19.
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + addFrame, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, 9 + addFrame, (byte)1);
				setRoleRunTarget(vecScriptRun, battleRole2, 19 + addFrame, battleRole2.getXSite(),
						battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), 19 + addFrame, dieAct, (byte)0);
			} else if (battleRole2.getType() == 1) {
				// Dying type 1 target is held on its stand picture while Disappear plays from the
				// same step.
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + addFrame, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9 + addFrame);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9 + addFrame);
			}
		} else {
			setRoleAct(vecScriptRun, battleRole2, 9 + addFrame, battleRole2.getStand());
		}
		int xOffset = 0;
		int yOffset = 0;
		// Offsets depend on the attacker's body id; bodies 39 to 46 share (5,-10) and any id
		// outside all ranges keeps (0,0); for example body 36 with x 200 puts bifeng at 207.
		if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
			xOffset = -5;
			yOffset = -15;
		} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42 ||
			battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
			xOffset = 5;
			yOffset = -10;
		} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
			xOffset = -10;
			yOffset = -10;
		} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
			xOffset = -5;
			yOffset = -15;
		} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
			xOffset = -15;
			yOffset = -10;
		} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
			xOffset = -8;
			yOffset = -22;
		} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
			xOffset = -15;
			yOffset = -15;
		} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
			xOffset = -15;
			yOffset = -10;
		}
		
		// Dust starts at the target's bottom-left corner, angle 230, speed 2, in the unsorted
		// layer.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
		// NingBi is painted in the sorted layer so its sort y set in the constructor takes effect.
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}
		
		// bifeng is painted at 2, moved to frame 1 at 4 and removed at 6, both sites shifted by
		// the body offsets.
		addEffectPaint(vecScriptRun, vecUnSortShow, bifeng, (byte)2, battleRole1.getX() +
				10 + 2 + xOffset, battleRole1.getY() + 8 + 20 + yOffset);
		setEffectFrameSite(vecScriptRun, bifeng, (byte)4, (byte)1, battleRole1.getX() +
				29 + 10 + xOffset, battleRole1.getY() + 18 + 24 + yOffset);
		removeEffect(vecScriptRun, vecUnSortShow, bifeng, (byte)6);
		
		// bizha steps through frames 0, 1 and 2 at 2, 4 and 6 and is removed at 8.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, (byte)2, battleRole1.getX() +
				10 + 17 + xOffset, battleRole1.getY() + 8 + 30 + yOffset);
		setEffectFrameSite(vecScriptRun, bizha, (byte)4, (byte)1, battleRole1.getX() +
				28 + 14 + xOffset, battleRole1.getY() + 18 + 19 + yOffset);
		setEffectFrameSite(vecScriptRun, bizha, (byte)6,(byte)2, battleRole1.getX() +
				55 + xOffset, battleRole1.getY() + 50 + yOffset);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, (byte)8);
		
		// zhuanguang appears at 6 and is removed at 8.
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, (byte)6, battleRole1.getX() -
				3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, (byte)8);
	}
	
	/**
	 * Direction 0 shield outcome: the target slides back with a shield, bizha tracks the shield,
	 * then the target dies or returns.
	 */
	private void recovery1() {
		int addFrame = 0;
		if (nbs != null) {
			// NingBi delays the shield sequence by 8 here, not 9 as in the injure helpers.
			addFrame = 8;
		}
		int xOffset = -15;
		// The shield sits 15 left of the target and (height>>1)-16 below its top.
		int yOffset = (battleRole2.getHeight() >> 1) - 16;
		
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 8, battleRole2.getY() +
				(battleRole2.getHeight() >> 1), battleRole2.getY() + battleRole2.getHeight() +
				10, 2 + addFrame);
		
		shield.setSortY(battleRole2.getY() - 1);
		// The target runs at angle 40 from 2 for 8 steps; the shield follows it with the same
		// offsets for those 8 steps.
		setRoleRunAngle(vecScriptRun, battleRole2, 2 + addFrame, 40, (byte)3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 2 + addFrame, battleRole2.getX() +
				xOffset, battleRole2.getY() + yOffset);
		// The shield follows the role over the same 8 steps the role runs, so both move together,
		// and is removed at 10 plus addFrame.
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2 + addFrame, xOffset, yOffset, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 10 + addFrame);
		
		if (isDied) {
			if (battleRole2.getType() == 0) {
				// The death steps for a type 0 target are built in their own list and added as one
				// entry with addCablePerform rather than one by one.
				Vector vecEffect = new Vector();
				setRoleActEffectState(vecEffect, battleRole2, reel, 10 + addFrame, battleRole2.getReel(), (byte)1);
				setRoleRunTarget(vecEffect, battleRole2, 10 + addFrame, battleRole2.getXSite(),
						battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(vecEffect, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), dieAct, (byte)0);
				addCablePerform(vecScriptRun, vecEffect);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 10 + addFrame, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + addFrame);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + addFrame);
			}
		} else {
			// For orderType 35 or 42 the target goes back to its home site at 12; otherwise to the
			// x and y read now, before the slide.
			if (orderType == 35 || orderType == 42) {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getXSite(),
						battleRole2.getYSite());
			} else {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(),
						battleRole2.getY());
			}
		}
			
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, (byte)2);
		// bizha follows the shield, starting at 2 and with the value 3 given for the follow.
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, (byte)2, (byte)1, (byte)3, 8);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, (byte)10);
		
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() +
				battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 3);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 3);
		}
		// Here bifeng goes into the sorted layer with sort y one below the attacker's top, unlike
		// injure1 which uses the unsorted layer.
		bifeng.setSortY(battleRole1.getY() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, (byte)2,
				battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 +
				20);
		setEffectFrameSite(vecScriptRun, bifeng, (byte)4, (byte)1, battleRole1.getX() +
				28 + 4, battleRole1.getY() + 18 + 18);
		removeEffect(vecScriptRun, vecSortShow, bifeng, (byte)6);
		
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, (byte)6, battleRole1.getX() -
				3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, (byte)8);
	}
	
	/**
	 * Direction 0 rebound: the attacker is hurt by a mirror on the target, using vecPerform for
	 * the attacker's own hurt acts.
	 */
	private void rebound1() {
		// Same offsets as in the Mirror constructor, so the mirror is drawn where it was built.
		int xOffset = (battleRole2.getWidth() >> 1) - 24;
		int yOffset = (battleRole2.getHeight() >> 1) - 30;
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10,
			 battleRole1.getY() + (battleRole1.getHeight() >> 1), 
			 battleRole1.getY() + battleRole1.getHeight() + 10, 8);
		// Attacker recede at 8 and hurt picture at 16, both in vecPerform.
		setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
		
		// Dying attacker: reel at 17, run home and dieAct at 27; a type 1 attacker stands and
		// disappears from 17.
		if (isDied) {
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 17, (byte)1);
				setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1.getXSite(),
						battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(),
						battleRole1.getYSite(), 27, dieAct, (byte)0);
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
			}
		}
		
		// Mirror sort y is 5 above the target's bottom; it switches to frame 1 at 8 and is removed
		// at 16.
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2.getX() +
				xOffset, battleRole2.getY() + yOffset);
		setEffectFrame(vecPerform, mirror, (byte)8, (byte)1);
		removeEffect(vecPerform, vecSortShow, mirror, (byte)16);
		
		bifeng.setSortY(battleRole1.getY() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, (byte)2,
				battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 +
				20);
		setEffectFrameSite(vecScriptRun, bifeng, (byte)4, (byte)1, battleRole1.getX() +
				28 + 4, battleRole1.getY() + 18 + 18);
		removeEffect(vecScriptRun, vecSortShow, bifeng, (byte)6);
		
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, (byte)6, battleRole1.getX() -
				3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, (byte)8);
		
		// Dust comes off the attacker's right side at angle 330, speed 4, in the sorted layer.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() -
				10, battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		
		// bizha starts at 8, later than in the hit case, near the attacker's right edge, and steps
		// left and up until it is removed at 14.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, (byte)8, battleRole1.getX() +
				battleRole1.getWidth() - 9, battleRole1.getY() + 12);
		setEffectFrameSite(vecScriptRun, bizha, (byte)10, (byte)1, battleRole1.getX() +
				battleRole1.getWidth() - 27, battleRole1.getY() + 5);
		setEffectFrameSite(vecScriptRun, bizha, (byte)12, (byte)2, battleRole1.getX() +
				battleRole1.getWidth() - 38, battleRole1.getY() - 4);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, (byte)14);
	}
	
	/**
	 * Direction 0 absorb: attacker flash and burst, absorb effect on the target, and the number
	 * when there is damage.
	 */
	private void xishou1() {
		int xOffset = 0;
		int yOffset = 0;
		// Same body-id table as injure1 except bodies 43 to 46 get x offset 7 instead of 5.
		if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
			xOffset = -4;
			yOffset = -13;
		} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
			xOffset = 4;
			yOffset = -10;
		} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
			xOffset = 7;
			yOffset = -10;
		} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
			xOffset = -10;
			yOffset = -10;
		} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
			xOffset = -5;
			yOffset = -15;
		} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
			xOffset = -15;
			yOffset = -10;
		} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
			xOffset = -8;
			yOffset = -22;
		} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
			xOffset = -15;
			yOffset = -15;
		} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
			xOffset = -15;
			yOffset = -10;
		}
		// In this helper bifeng takes only the y offset; the x offset is applied to bizha alone.
		bifeng.setSortY(battleRole1.getY() + battleRole1.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, (byte)2,
				battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 +
				20 + yOffset);
		setEffectFrameSite(vecScriptRun, bifeng, (byte)4, (byte)1, battleRole1.getX() +
				29 + 10, battleRole1.getY() + 18 + 24 + yOffset);
		removeEffect(vecScriptRun, vecSortShow, bifeng, (byte)6);
		// bizha is run and removed as one animation from 2 at a single site, not stepped frame by
		// frame.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() + 39 + xOffset, battleRole1.getY() + 38 + yOffset);
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);
		// A zero damage value shows no number.
		if(damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, (byte)6, battleRole1.getX() -
				3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, (byte)8);
	}
	
	/**
	 * Direction 1 plain hit: mirror image of injure1 without bifeng, with dust and bizha moving
	 * toward the left.
	 */
	private void injure2() {
		int addFrame = 0;
		if (nbs != null) {
			addFrame = 9;
		}
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10, battleRole2.getY() +
				(battleRole2.getHeight() >> 1) - 3, battleRole2.getY() + battleRole2.getHeight() + 10,
				2 + addFrame);
		setRoleAct(vecScriptRun, battleRole2, 2 + addFrame, battleRole2.getInjureRecede());
		if (isDied) {
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + addFrame, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, 9 + addFrame, (byte)1);
				setRoleRunTarget(vecScriptRun, battleRole2, 9 + 10 + addFrame, battleRole2.getXSite(),
						battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), 9 + 10 + addFrame, dieAct, (byte)0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + addFrame, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9 + addFrame);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9 + addFrame);
			}
		} else {
			setRoleAct(vecScriptRun, battleRole2, 9, battleRole2.getStand());
		}
		
		// Dust starts at the target's bottom-right corner at angle 310, the mirror of 230 in
		// injure1.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
				battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}
		
		// bizha walks up and left from the attacker: offset (-26,-6) at 2, (-47,-20) at 4,
		// (-49,-20) at 6, removed at 8.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, (byte)2, battleRole1.getX() -
				10 - 16, battleRole1.getY() + 1 - 7);
		setEffectFrameSite(vecScriptRun, bizha, (byte)4, (byte)1, battleRole1.getX() -
				18 - 29, battleRole1.getY() - 5 - 15);
		setEffectFrameSite(vecScriptRun, bizha, (byte)6, (byte)2, battleRole1.getX() -
				49, battleRole1.getY() - 20);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, (byte)8);
		
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, (byte)6, battleRole1.getX() +
				0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, (byte)8);
	}
	
	/**
	 * Direction 1 shield outcome; the shield is aligned to the target's right edge and the slide
	 * runs at angle 220.
	 */
	private void recovery2() {
		int addFrame = 0;
		if (nbs != null) {
			addFrame = 9;
		}
		
		int addY = 0;
		// Target body ids shift the shield vertically: 15 to 18 by 5, 23 to 26 by -8, 35 to 58 by
		// 12, others by 0.
		if (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18) {
			addY = 5;
		} else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26) {
			addY = -8;
		} else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58) {
			addY = 12;
		}
		
		// Right-aligns the shield: target width 40 and shield width 30 give x offset 22.
		int xOffset = battleRole2.getWidth() - shield.getWidth() + 12;
		int yOffset = (battleRole2.getHeight() >> 1) - 14 + addY;
		shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		// The target slides at angle 220 from 2 plus addFrame for 8 steps with the shield
		// following it.
		setRoleRunAngle(vecScriptRun, battleRole2, 2 + addFrame, 220, (byte)3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 2 + addFrame, battleRole2.getX()
				+ xOffset, battleRole2.getY() + yOffset);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2 + addFrame, xOffset, yOffset, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 10 + addFrame);
		
		if (isDied) {
			if (battleRole2.getType() == 0) {
				Vector vecEffect = new Vector();
				setRoleActEffectState(vecEffect, battleRole2, reel, 10 + addFrame, battleRole2.getReel(), (byte)1);
				setRoleRunTarget(vecEffect, battleRole2, 10 + addFrame, battleRole2.getXSite(),
						battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(vecEffect, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), dieAct, (byte)0);
				addCablePerform(vecScriptRun, vecEffect);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 10 + addFrame, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + addFrame);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + addFrame);
			}
		} else {
			if (orderType == 35 || orderType == 42) {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getXSite(),
						battleRole2.getYSite());
			} else {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(),
						battleRole2.getY());
			}
		}
			
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, (byte)2);
		// bizha follows the shield with 5 here, against 3 in recovery1.
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, (byte)2, (byte)1, (byte)5, 8);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, (byte)10);
		
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
				battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 3);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 3);
		}
		
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, (byte)6, battleRole1.getX() +
				0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, (byte)8);
	}
	
	/**
	 * Direction 1 rebound: same timings as rebound1, with mirror and dust placed for the other
	 * side.
	 */
	private void rebound2() {
		int xOffset = (battleRole2.getWidth() >> 1) + 5;
		int yOffset = (battleRole2.getHeight() >> 1) - 13;
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10,
			 battleRole1.getY() + (battleRole1.getHeight() >> 1) + 10,
			 battleRole1.getY() + battleRole1.getHeight() + 10, 8);
		setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
		
		if (isDied) {
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 17, (byte)1);
				setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1.getXSite(),
						battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(),
						battleRole1.getYSite(), 27, dieAct, (byte)0);
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
			}
		}
		
		// Mirror sort y is 5 below the target's bottom here, against 5 above in rebound1.
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2.getX() +
				xOffset, battleRole2.getY() + yOffset);
		setEffectFrame(vecPerform, mirror, (byte)8, (byte)1);
		removeEffect(vecPerform, vecSortShow, mirror, (byte)16);
		
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, (byte)6, battleRole1.getX() -
				0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, (byte)8);
		
		// Dust starts at the attacker's bottom-left at angle 230, speed 4.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(),
				battleRole1.getY() + battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		
		// bizha runs from 8 to 14 just right of the attacker's origin.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, (byte)8, battleRole1.getX() +
				0, battleRole1.getY() + 15);
		setEffectFrameSite(vecScriptRun, bizha, (byte)10, (byte)1, battleRole1.getX() +
				9, battleRole1.getY() + 13);
		setEffectFrameSite(vecScriptRun, bizha, (byte)12, (byte)2, battleRole1.getX() +
				16, battleRole1.getY() + 20);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, (byte)14);
	}
	
	/**
	 * Direction 1 absorb: same as xishou1 without bifeng, bizha at 35 left and 10 up from the
	 * attacker.
	 */
	private void xishou2() {
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() - 35, battleRole1.getY() - 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);
		if(damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, (byte)6, battleRole1.getX() + 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, (byte)8);
	}
	
	/**
	 * Shows the PoMo burst at x,y with the given sort y and start time; a no-op unless initPoMo
	 * enabled it.
	 */
	private void pomo(int x, int y, int sortY, int time) {
		if(isPoMo) {
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, time, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}
	
	/**
	 * Builds the add-on effects with index 1; an empty array leaves zeffect null so addZeffect
	 * skips.
	 */
	private void initZEffect(BattleRoleConnect role,ImageManage effImgManage,byte index,ZData[] data) {
		if(data.length ==0) return;
		zeffect=new ZEffect(role,effImgManage,index,data);
	}
	
	/**
	 * Adds the chained add-on effects after the main hit. Each effect after the first starts off
	 * the previous one's frame given by delayframe[i-1], and effect i reads zdata[i].
	 */
	private void addZeffect(BattleRoleConnect role) {
		// Nothing to add when no add-on effects were built.
		if(zeffect==null || zeffect.getEffectVec().isEmpty()) return;
		byte[] delayframe = zeffect.getDelayFrame();
		// The attacker gets picture 9 (direction 0) or 14 (direction 1) at 7 while the add-ons
		// play.
		if (battleRole1.getSiteDirect() == 0) {
			setRoleActPicSit(vecScriptRun, battleRole1, 7, 9);
		}else if(battleRole1.getSiteDirect()==1){
			setRoleActPicSit(vecScriptRun, battleRole1, 7, 14);
		}
		// One-element holder for the effect from the last pass; it is null only on the first pass.
		EffectConnect[] prevEffect={null};
		// Counts entries that matched a known kind; entries of an unknown kind do not raise it.
		int k=0;
		for(int i=0;i<zeffect.getEffectVec().size();i++){			
			EffectConnect effect = (EffectConnect) zeffect.getEffectVec().elementAt(i);				
			// FIRE starts at 2 on the target's centre, or off the previous effect's frame, and
			// then applies its damage.
			if(zdata[i].getIndex()==ZEffect.FIRE){
				if(prevEffect[0]==null)
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 2, battleRole2.getX() + 
							(battleRole2.getWidth() >> 1), battleRole2.getY()
							+ (battleRole2.getHeight() >> 1),(byte)0);
				else 
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect[0], delayframe[i - 1], effect, battleRole2.getX() + 
						(battleRole2.getWidth() >> 1), battleRole2.getY()
						+ (battleRole2.getHeight() >> 1));				
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect);	
				// On rebound the add-on damage lands on battleRole1; in every other case on
				// battleRole2.
				if(state2==3){
					zeffect.normaleffect(battleRole1,zdata[i].getDamage(),effect,(byte)1,2,vecScriptRun,damageShow,this,(byte)0);					
				}else{
					zeffect.normaleffect(battleRole2,zdata[i].getDamage(),effect,(byte)1,2,vecScriptRun,damageShow,this,(byte)0);					
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.BLOOD){
				ZNumber number0 = null;
				if (zdata[i].getDamage()>0 ){
					number0 = new ZNumber(effImgManage,zdata[i].getDamage(), 
							 battleRole1.getX() + (battleRole1.getWidth() >> 1), 
							 battleRole1.getY() + (role.getHeight() >> 1) - 7, 
							 battleRole1.getY() - 10, battleRole1, battleRole2, (byte)2, 1, 3);
					Cure cure=new Cure(vecPerform,vecSortShow,effImgManage,battleRole1.getX() +(battleRole1.getWidth()>>1),battleRole1.getY()+battleRole1.getHeight(),
							battleRole1.getY()-3,0,0,0,(byte)0);
					vecPerform.addElement(cure);
				}
				// The effect sits 8 left and 6 up of the target's centre when the attacker faces
				// 1, otherwise 8 right and 8 down.
				int adjustx=0;
				int adjusty=0;
				if (battleRole1.getSiteDirect() == 1) {
					adjustx=-8;
					adjusty=-6;
				}else{
					adjustx=8;
					adjusty=8;
				}
				if(prevEffect[0]==null)
					addEffectRunPaint(vecPerform, vecUnSortShow, effect, (byte) 3, 
						battleRole2.getX() + (battleRole2.getWidth() >> 1) + adjustx, battleRole2.getY() + (battleRole2.getHeight() >> 1) + adjusty);
				else
					addEffectRunPaintEffectFrame(vecPerform,vecUnSortShow,prevEffect[0],delayframe[i-1],effect,
							battleRole2.getX() + (battleRole2.getWidth() >> 1) + adjustx, battleRole2.getY()+(battleRole2.getHeight() >> 1) + adjusty);									
				removeEffectEnd(vecPerform, vecUnSortShow, effect);
				// The heal number starts 5 frames into this effect, at the attacker's centre minus
				// 7.
				if (zdata[i].getDamage()>0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow,effect,number0,(byte)5,battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, number0);
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.POISON){
				SDu sdu=new SDu(zdata[i].getSuccess()); 
				// The first effect starts with delay 0; later ones use the previous entry's delay
				// frame.
				byte delay=prevEffect[0]==null?0:delayframe[i-1];
				if(state2!=3&&state2!=4){
					sdu.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effect,prevEffect[0],(byte)k,this,damageShow,delay,state2,getSiteRole(i,0),isDied);
				}else{
					sdu.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effect,prevEffect[0],(byte)k,this,damageShow,delay,state2,getSiteRole(i,0),isDied);
				}
				if(state2==3){
					zeffect.normaleffect(battleRole1,zdata[i].getDamage(),effect,(byte)1,2,vecScriptRun,damageShow,this,(byte)0);					
				}else{
					zeffect.normaleffect(battleRole2,zdata[i].getDamage(),effect,(byte)1,2,vecScriptRun,damageShow,this,(byte)0);					
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.SOIL){
				if(prevEffect[0]==null)
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8+k*8, battleRole2.getX() + 
							(battleRole2.getWidth() >> 1), battleRole2.getY()
							+ (battleRole2.getHeight() >> 1),(byte)0);
				else
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect[0], delayframe[i - 1], effect, battleRole2.getX() + 
						(battleRole2.getWidth() >> 1), battleRole2.getY()
						+ (battleRole2.getHeight() >> 1));	
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect);	
				if(state2==3){
					zeffect.normaleffect(battleRole1,zdata[i].getDamage(),effect,(byte)1,2,vecScriptRun,damageShow,this,(byte)0);					
				}else{
					zeffect.normaleffect(battleRole2,zdata[i].getDamage(),effect,(byte)1,2,vecScriptRun,damageShow,this,(byte)0);					
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.WIND){
				int addX=0;
				int addY=0;
				if(battleRole2.getSiteDirect()==0){
					addX=battleRole2.getX()+(battleRole2.getWidth()>>1);
					addY=battleRole2.getY()+(battleRole2.getHeight()>>1);
				}else if(battleRole2.getSiteDirect()==1){
					addX=battleRole2.getX()+(battleRole2.getWidth() >> 1)+35;
					addY=battleRole2.getY()+(battleRole2.getHeight()>>1)+10;
				}
				if(prevEffect[0]==null)
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8+k*8, addX, addY,(byte)0);
				else
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect[0], delayframe[i - 1], effect, addX, addY);	
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
				// Damage text is tied to the effect only for damage above 0, on the attacker for
				// rebound and on the target otherwise.
				if (zdata[i].getDamage()>0) {
					if(state2==3){
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,zdata[i].getDamage(), battleRole1.getX() + 
								(battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1),Tools.getRandom(0, 1), 0, battleRole1);
					}else{
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,zdata[i].getDamage(), battleRole2.getX() + 
								(battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1),Tools.getRandom(0, 1), 0, battleRole2);
					}
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.WATER){
				// Requires the effect built for a WATER entry to be a ZIce, or this cast throws.
				ZIce Zice=(ZIce) effect;
				Zice.setEndY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
				if (battleRole2.getSiteDirect() == 0) {
					Zice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1)-6);
				}else{
					Zice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1)+6);
				}
				Zice.setY(role.getY()-70);
				Zice.reset();
				// The chained case uses addEffectRunPaintDelay with the delay after the two
				// effects, unlike the other kinds.
				if(prevEffect[0]==null)
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8+k*8, battleRole2.getX() + 
							(battleRole2.getWidth() >> 1), battleRole2.getY()-70,(byte)0);
				else
					addEffectRunPaintDelay(vecScriptRun, vecUnSortShow, prevEffect[0], effect, delayframe[i-1], battleRole2.getX() + 
							(battleRole2.getWidth() >> 1), battleRole2.getY()	- 70);
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
				if (zdata[i].getDamage()>0) {
					if(state2==3){
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,zdata[i].getDamage(), battleRole1.getX() + 
								(battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1),Tools.getRandom(0, 1), 0, battleRole1);
					}else{
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,zdata[i].getDamage(), battleRole2.getX() + 
								(battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1),Tools.getRandom(0, 1), 0, battleRole2);
					}
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.STONE){
				SShiHua sshihua=new SShiHua(zdata[i].getSuccess());
				byte delay=prevEffect[0]==null?0:delayframe[i-1];
				if(state2!=3&&state2!=4){
					sshihua.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, effect, prevEffect[0],(byte)k,this,damageShow,delay,state2,getSiteRole(i,0),isDied);
				}else{
					sshihua.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, effect,prevEffect[0],(byte)k,this,damageShow,delay,state2,getSiteRole(i,0),isDied);
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.SLEEP){
				SShui sshui=new SShui(zdata[i].getSuccess());
				byte delay=prevEffect[0]==null?0:delayframe[i-1];
				if(state2!=3&&state2!=4){
					sshui.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effect,prevEffect[0],(byte)k,this,damageShow,delay,state2,getSiteRole(i,0),isDied);
				}else{
					sshui.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effect,prevEffect[0],(byte)k,this,damageShow,delay,state2,getSiteRole(i,0),isDied);
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.CHAOS){
				SHunLuan shunluan=new SHunLuan(zdata[i].getSuccess());
				byte delay=prevEffect[0]==null?0:delayframe[i-1];
				if(state2!=3&&state2!=4){
					shunluan.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effect,prevEffect[0],(byte)k,this,damageShow,delay,state2,getSiteRole(i,0),isDied);
				}else{
					shunluan.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effect,prevEffect[0],(byte)k,this,damageShow,delay,state2,getSiteRole(i,0),isDied);
				}
				k++;
			}else if(zdata[i].getIndex()==ZEffect.MONEY){
				SMoney money=new SMoney(zdata[i].getSuccess());
				money.show(vecScriptRun,vecUnSortShow,vecPerform,effImgManage,battleRole2,(byte)10,this,damageShow,state2,getSiteRole(i,2),isDied,zdata[i].getDamage());
				k++;
			}else if(zdata[i].getIndex()==ZEffect.SMP){
				ZNumber number0 = null;
				int adjustx=0;
				int adjusty=0;
				if (zdata[i].getDamage()>0 ){
					number0 = new ZNumber(effImgManage,zdata[i].getDamage(), 
							 battleRole1.getX() + (battleRole1.getWidth() >> 1), 
							 battleRole1.getY() + (role.getHeight() >> 1) - 7, 
							 battleRole1.getY() - 10, battleRole1, (byte)1, 2,3);
					Cure cure=new Cure(vecPerform,vecSortShow,effImgManage,battleRole1.getX() +(battleRole1.getWidth()>>1),battleRole1.getY()+battleRole1.getHeight(),
							battleRole1.getY()-3,-80,-20,70,(byte)0);
					vecPerform.addElement(cure);
				}
				if (battleRole1.getSiteDirect() == 1) {
					adjustx=-8;
					adjusty=-6;
				}else{
					adjustx=8;
					adjusty=8;
				}
				if(prevEffect[0]==null)
					addEffectRunPaint(vecPerform, vecUnSortShow, effect, (byte) 3, 
						battleRole2.getX() + (battleRole2.getWidth() >> 1) + adjustx, battleRole2.getY() + (battleRole2.getHeight() >> 1) + adjusty);
				else
					addEffectRunPaintEffectFrame(vecPerform,vecUnSortShow,prevEffect[0],delayframe[i-1],effect,
							battleRole2.getX() + (battleRole2.getWidth() >> 1) + adjustx, battleRole2.getY()+(battleRole2.getHeight() >> 1) + adjusty);									
				removeEffectEnd(vecPerform, vecUnSortShow, effect);
				if (zdata[i].getDamage()>0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow,effect,number0,(byte)5,battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, number0);
				}
				k++;
			}
			// Every entry, matched or not, becomes the previous effect for the next one.
			prevEffect[0]=effect;
		}
	}

	/**
	 * Maps an entry's site to a role: with state2 not 3, site 0 gives battleRole2 (battleRole1
	 * when j is 2) and site 1 the reverse; on rebound the mapping is swapped.
	 */
	private BattleRoleConnect getSiteRole(int i, int j) {
		if(state2==3){
			if(zdata[i].getsite()==0)
				return j==2?battleRole2:battleRole1;
			else if(zdata[i].getsite()==1)
				return j==2?battleRole1:battleRole2;
		}else{
			if(zdata[i].getsite()==0)
				return j==2?battleRole1:battleRole2;
			else if(zdata[i].getsite()==1)
				return j==2?battleRole2:battleRole1;
		}
		// Any site other than 0 or 1 gives null.
		return null;
		
	}

}
