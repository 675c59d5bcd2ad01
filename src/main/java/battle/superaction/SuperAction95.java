/*
 * Builds a shielded, five-hit recovery animation in which a caster (battleRole1) acts on a pet or
 * animal (battleRole3), queuing scripted steps into shared vectors. The constructor queues the
 * caster's acts and, only when state2 is 2, builds the shield and any death effect. start() then
 * adds five damage entries and five damage words, and picks recovery1 or recovery2 from the
 * caster's side. Both recovery paths schedule the shield, the death or survival handling, the step
 * smoke and the "zhuanguang" effect.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction95 extends SuperAction{
	private Vector vecRun;//效果播放
	private Vector vecSortShow;//排序显示
	private Vector vecUnSortShow;//播放动作
	private Vector vecScriptRun;//脚本动作

	private BattleRoleConnect battleRole1;//施放者
	private BattleRoleConnect battleRole3;//宠物或动物
	private DamageShow damageShow;//伤害类
	private byte[] state1; //具体状态
	private byte state2; //状态
	private int[] damageValue;//伤害值
	private boolean isDied;//死亡状态
	private short[] mpdamage;// mp伤害
	private EffectConnect[] number;
	private EffectConnect shield;
	private EffectConnect mirror;//镜子
	private EffectConnect zhuanguang;//专光
	private EffectConnect xishou;//吸收
	private EffectConnect reel;//死亡
	private Disappear disappear;//消失效果
	private int dieAct;//人物死亡动作

	private StepSmoke stepSmoke;//踏步烟雾

	/**
	 * Side 0 queues caster acts 23 then 18, and side 1 queues 24 then 13. Any other side queues
	 * nothing and leaves shield null. zhuanguang and stepSmoke are built for every side, but they
	 * are used only through start().
	 */
	public SuperAction95(Vector vecPerform, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole3,
			ImageManage imageManage, DamageShow damageShow, byte[] state1,
			byte state2, int[] damageValue, boolean isDied, short[] mpdamage) {
		super(vecPerform);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole3 = battleRole3;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.isDied = isDied;
		zhuanguang = new NormalEffect(imageManage, "zhuanguang");
		stepSmoke = new StepSmoke(imageManage);
		if(this.battleRole1.getSiteDirect() == 0){
			//动作
			this.battleRole1.addAct(23);//防御
			this.battleRole1.addAct(18);//行走
			//特效
			if(state2 == 2){
				initReel(battleRole3, imageManage);
				shield = new NormalEffect(imageManage, "shield1");
			}
		}else if(this.battleRole1.getSiteDirect() == 1){
			//动作
			this.battleRole1.addAct(24);//防御
			this.battleRole1.addAct(13);//行走
			//特效
			if(state2 == 2){
				initReel(battleRole3, imageManage);
				shield = new NormalEffect(imageManage, "shield0");
			}
		}
	}

	/**
	 * Gives 0 when no MP array was passed or it is shorter than index, so five hits can run
	 * against a shorter or absent mpdamage.
	 */
	private short getMpDamage(int index){
		if(mpdamage != null && index < mpdamage.length){
			return mpdamage[index];
		}else{
			return 0;
		}
	}

	/**
	 * state1 and damageValue need at least five entries, or the loops throw. Hit i uses sort index
	 * 4 + i * 4 (4, 8, 12, 16, 20). All five value entries are added before the five words, and
	 * the same random a[i] reaches both calls for each hit.
	 */
	@Override
	void start() {
		int[] a = new int[5];
		if(this.battleRole1.getSiteDirect() == 0){
			if(state2 == 2){
				for(int i = 0; i < 5; i++){
					a[i] = Tools.getRandom(0, 1);
					initDamageValue(battleRole3, state1[i], 4 + i * 4, damageValue[i], a[i], getMpDamage(i));
				}
				for(int i = 0; i < 5; i++){
					initDamageWord(4 + i * 4, a[i]);
				}
				recovery1();
			}
		}else if(this.battleRole1.getSiteDirect() == 1){
			if(state2 == 2){
				for(int i = 0; i < 5; i++){
					a[i] = Tools.getRandom(0, 1);
					initDamageValue(battleRole3, state1[i], 4 + i * 4, damageValue[i], a[i], getMpDamage(i));
				}
				for(int i = 0; i < 5; i++){
					initDamageWord(4 + i * 4, a[i]);
				}
				recovery2();
			}
		}
	}

	/**
	 * 初始化死亡效果
	 * */
	private void initReel(BattleRoleConnect battleRole, ImageManage imageManage){
		// Does nothing unless the target dies. Type 0 gets a Reel at x offset (width >> 1) + 1, so
		// width 40 gives 21, and queues its die and reel acts in that order. Type 1 gets a
		// Disappear instead, and any other type leaves both reel and disappear null.
		if(isDied){
			if(battleRole.getType() == 0){
				reel = new Reel(imageManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}else if(battleRole.getType() == 1){
				disappear = new Disappear(imageManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}

	/**
	 * 初始化伤害值
	 * @param sortShowIndex 显示层级
	 * @param hitType 命中类型
	 * @param hp 伤害值
	 * */
	private void initDamageValue(BattleRoleConnect battleRole, byte state, int sortShowIndex, int hp, int hitType, short mp){
		// States 0, 1, 4 and 5 add a number and pass the state on as its kind, state 2 adds only a
		// word of kind 2, and state 3 or any other value adds nothing. Every entry is placed at
		// the target's centre.
		switch(state){
		case 0:
			addDamageValueMP(vecScriptRun, damageShow, sortShowIndex, hp,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					hitType, 0, battleRole, mp, Tools.getRandom(0, 1));
			break;
		case 1:
			addDamageValueMP(vecScriptRun, damageShow, sortShowIndex, hp,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					hitType, 1, battleRole, mp, Tools.getRandom(0, 1));
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, sortShowIndex,
					battleRole.getX()+(battleRole.getWidth() >> 1),
					battleRole.getY()+(battleRole.getHeight() >> 1),
					hitType, 2);
			break;
		case 3:
			break;
		case 4:
			addDamageValueMP(vecScriptRun, damageShow, sortShowIndex, hp,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					hitType, 4, battleRole, mp, Tools.getRandom(0, 1));
			break;
		case 5:
			addDamageValueMP(vecScriptRun, damageShow, sortShowIndex, hp,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					hitType, 5, battleRole, mp, Tools.getRandom(0, 1));
			break;
		}
	}

	/**
	 * Flips the hit flag: index 0 passes 1 and any other value passes 0, always with word kind 3,
	 * at the target's centre.
	 */
	private void initDamageWord(int sortShowIndex, int index){
		if(index == 0){
			addDamageWord(vecScriptRun, damageShow, sortShowIndex,
					battleRole3.getX() + (battleRole3.getWidth() >> 1),
					battleRole3.getY() + (battleRole3.getHeight() >> 1),
					1, 3);
		}else{
			addDamageWord(vecScriptRun, damageShow, sortShowIndex,
					battleRole3.getX() + (battleRole3.getWidth() >> 1),
					battleRole3.getY() + (battleRole3.getHeight() >> 1),
					0, 3);
		}
	}

	/**
	 * Shield path for side 0. correctY is half the target height minus 16, so height 60 gives 14.
	 * The shield sits 15 px left of the target's x, with a sort y one above the target's y.
	 */
	private void recovery1(){
		int correctY = (battleRole3.getHeight() >> 1) - 16;
		//刷新无敌特效
		shield.setSortY(battleRole3.getY() - 1);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 4, battleRole3.getX() - 15, battleRole3.getY() + correctY);
		// Moves the shield with the target using the same offsets it was painted at, so it stays
		// put relative to the role until it is removed.
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, 4, -15, correctY, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 30);
		// A type 0 death sets the reel act and reel state, then runs a nested script back to the
		// target's site with dieAct, all inside a single cable perform. Without a death, the
		// role's site is set to its current x and y instead.
		if(isDied){
			if(battleRole3.getType() == 0){
				setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
				//刷新倒飞死亡特效
				setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
				Vector vec = new Vector();
				//播放倒飞动作
				setRoleRunTarget(vec, battleRole3, 36, battleRole3.getXSite(), battleRole3.getYSite(), 3, true);
				setRoleTargetActEffectState(vec, battleRole3, reel, battleRole3.getXSite(), battleRole3.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vec);
			}else if(battleRole3.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
			}
		}else{
			setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(), battleRole3.getY());
		}
		// Smoke starts at the target's feet (y + height) with angle 230 and speed 2.
		setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3.getY() +
				battleRole3.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		//专光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Shield path for side 1, which differs from recovery1 only in where the shield sits and how
	 * it sorts.
	 */
	private void recovery2(){
		int correctX = 0, correctY = 0;
		int x = battleRole3.getX();
		int y = battleRole3.getY();
		//按体型修正护盾高度
		int bodyCorrect;
		// Body 15–18 adds 5, 23–26 adds -8, 35–58 adds 12, and any other body adds 0 to the
		// shield's y offset.
		if(battleRole3.getBody() >= 15 && battleRole3.getBody() <= 18){
			bodyCorrect = 5;
		}else if(battleRole3.getBody() >= 23 && battleRole3.getBody() <= 26){
			bodyCorrect = -8;
		}else if(battleRole3.getBody() >= 35 && battleRole3.getBody() <= 58){
			bodyCorrect = 12;
		}else{
			bodyCorrect = 0;
		}
		// Aligns the shield to the target's right edge plus 12. Target width 50 with shield width
		// 30 gives 32. For height 60 and body 40, correctY is 30 - 14 + 12 = 28.
		correctX = (battleRole3.getWidth()-shield.getWidth()) + 12;
		correctY = (battleRole3.getHeight() >> 1) - 14 + bodyCorrect;
		//刷新无敌特效
		shield.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 4, battleRole3.getX() + correctX, battleRole3.getY() + correctY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, 4, correctX, correctY, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 30);
		if(isDied){
			if(battleRole3.getType() == 0){
				setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
				//刷新倒飞死亡特效
				setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
				Vector vec = new Vector();
				//播放倒飞动作
				setRoleRunTarget(vec, battleRole3, 36, battleRole3.getXSite(), battleRole3.getYSite(), 3, true);
				setRoleTargetActEffectState(vec, battleRole3, reel, battleRole3.getXSite(), battleRole3.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vec);
			}else if(battleRole3.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
			}
		}else{
			setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(), battleRole3.getY());
		}
		setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3.getY() +
				battleRole3.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		//专光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}
}
