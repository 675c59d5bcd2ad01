/*
 * Builds a scripted two-strike attack animation between an attacker, battleRole1, and a target,
 * battleRole2, for one of several outcomes picked by state2: plain hit (0), a hit that only nudges
 * the target (1), shield recovery (2), mirror rebound onto the attacker (3), absorb (4) or the
 * LingDong effect (5). The constructor stores the shared role, list and damage state and creates
 * the effect objects that the facing and outcome will need. start then reads the same facing and
 * state2 and picks one scheduling routine. Those routines queue timed steps through inherited
 * helpers into vecScriptRun or vecPerform, pointing effects at vecSortShow or vecUnSortShow. The
 * constructor must therefore be built with the same state2 and facing that start later sees.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Every coordinate the scheduling routines pass is computed from the roles' getX, getY, getWidth
 * and getHeight at the moment start runs, so the queued steps carry positions fixed at that time
 * unless a follow helper is used.
 */
public class SuperAction19 extends SuperAction{
	/**
	 * Holds the death act id read from the dying role in initReel; it is only assigned when isDied
	 * is set and that role's type is 0, and only the death steps of that same case read it.
	 */
	private int dieAct;//死亡的动作
	/**
	 * Built by initReel only for a dying type-1 role, and reset-run at the step where that role
	 * switches to its stand act.
	 */
	private Disappear disappear;
	/**
	 * Absorb-mode number effects, one per damageValue entry; initXiShou leaves it as an empty
	 * array when every value is zero, so the loops in xishou1 and xishou2 queue nothing.
	 */
	private EffectConnect[] number;
	/**
	 * Created by initReel only for a dying type-0 role; it is handed to that role's death steps
	 * and stays null otherwise.
	 */
	private EffectConnect reel;
	/**
	 * Absorb effect built by initXiShou, anchored at the target's centre and shown from step 16 by
	 * xishou1 or xishou2.
	 */
	private EffectConnect xishou;
	/**
	 * Used only to build the Disappear effect in initReel.
	 */
	private Vector vecRun;
	private Vector vecSortShow;//可排序画入的动画列表容器
	private Vector vecUnSortShow;//不可排序画入的动画列表容器
	/**
	 * Most steps go here; rebound1 and rebound2 put the attacker's hurt acts and the mirror-side
	 * effects on the inherited vecPerform instead.
	 */
	private Vector vecScriptRun;//中间件列表脚本
	/**
	 * Attacker; on rebound it is the role that takes the damage and may die.
	 */
	private BattleRoleConnect battleRole1;
	/**
	 * Target; initReel, initXiShou and both initDamageValue overloads take a parameter of the same
	 * name that shadows this field, while initDamageWord reads the field itself.
	 */
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	/**
	 * Chooses how each damage entry is shown: initDamageValue forwards it as the display kind (0,
	 * 1, 4 and 5 as numbers, 2 as a word), and initXiShou maps 0, 1 and 6 to one Number style and
	 * 4 and 5 to another.
	 */
	private byte state1;
	/**
	 * Outcome code that picks which effects the constructor builds and which routine start runs;
	 * values outside 0 to 5 build nothing and schedule only the attacker's own acts.
	 */
	private byte state2;
	/**
	 * One entry per strike: in most routines entry i is shown at step 6+i*8, so a two-entry array
	 * lands on steps 6 and 14, the same steps where the two blade swings are added.
	 */
	private int[] damageValue;//伤害或治疗值
	/**
	 * Shown only when greater than zero, as display kind 4 at step 7, over whichever role takes
	 * the damage.
	 */
	private short mpdamage;//魔法值变化
	/**
	 * When set, the role that takes the hit (the target, or the attacker on rebound) gets death
	 * steps instead of returning to its stand act or its position.
	 */
	private boolean isDied;
	/**
	 * Compared against 39 in recovery1 and recovery2 to return the target to its site coordinates
	 * rather than to the position captured when start ran.
	 */
	private byte orderType;
	//控制本特效里每个游戏者身上命中特效
	private EffectConnect bifeng;
	/**
	 * Short flash near the attacker, added at step 6 and removed at step 8 in each of the eight
	 * strike routines.
	 */
	private EffectConnect zhuanguang;
	//步行拖尾
	private StepSmoke stepSmoke;

	//特效动画表
	private EffectConnect lingdong;//灵动
	/**
	 * Built with the three-row fire_siteData table; each routine shows it twice, from step 6 to 12
	 * and again from 14 to 20, moving it 2 pixels at step 8.
	 */
	private EffectConnect fire;//火动画
	/**
	 * Shown from step 6 to 14, then re-added at step 14 through the overload without coordinates
	 * and removed at step 21.
	 */
	private EffectConnect halo;//光圈
	private BiZha bizha;
	/**
	 * Shown twice per routine, from step 6 to 12 and from 14 to 20, each time changed twice more
	 * through setEffectFrameSite.
	 */
	private DaoFeng daofeng;
	/**
	 * Picked per facing, "shield1" for facing 0 and "shield0" for facing 1; the recovery routines
	 * attach it to the target so it moves with it.
	 */
	private EffectConnect shield;
	/**
	 * Placed in the constructor with the same offsets that rebound1 (-24, -30) and rebound2 (+5,
	 * -13) compute for m_x and m_y, so the two places must be changed together.
	 */
	private EffectConnect mirror;

	/**
	 * Stores the shared lists and battle state, then builds effects for the attacker's facing
	 * (getSiteDirect 0 or 1) and for state2. Each outcome branch here matches a branch in start,
	 * so any effect a routine uses is built here first; bifeng, zhuanguang and stepSmoke are built
	 * for every outcome.
	 */
	public SuperAction19(Vector vecPerform,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,
			ImageManage ima,
			DamageShow dshow,byte state1,byte state2,int [] damageValue,boolean isDied,byte orderType,short mpdamage){
		super(vecPerform);
		this.vecRun=vecRun;
		this.vecSortShow=vecSortShow;
		this.vecUnSortShow=vecUnSortShow;
		this.vecScriptRun=vecScriptRun;
		this.battleRole1=battleRole1;
		this.battleRole2=battleRole2;
		damageShow=dshow;
		this.state1=state1;
		this.state2=state2;
		this.damageValue=damageValue;
		this.mpdamage=mpdamage;
		this.isDied=isDied;
		this.orderType=orderType;

		//在身上出现的命中效果
		//闭锋
		bifeng=new NormalEffect(ima,"bifeng",2);

		//转光
		zhuanguang=new NormalEffect(ima,"zhuanguang");
		//脚印拖尾
		stepSmoke=new StepSmoke(ima);
		//御空
		byte fire_siteData[][]={
				{0, 0},
				{-8, -4},
				{-7, -5}
		};
		//光圈
		byte halo_siteData[][]={
				{0, 0},
				{-6, -6},
				{-10, -11},
				{-11, -11}
		};


		// Facing 0: the attacker gets acts 23 and 18, which start sets at once and at step 6;
		// bizha uses the position table and action states below for outcomes 2, 3 and 4, but the
		// simpler three-argument form for outcome 0.
		if(this.battleRole1.getSiteDirect()==0){
			//爆炸
			byte bizha_siteData[][]={
					{0, 0},
					{-3, 0},
					{-9, -6}
			};
			byte bizha_actState[] = {0, 2, 1};//表示此效果的动作状态

			this.battleRole1.addAct(23);//给进攻者加攻击动画
			this.battleRole1.addAct(18);

			// Outcome 1 and values above 5 fall through this chain without building effects, and
			// their start branches use none.
			if(state2!=0){
				// Recovery: a dying target still gets its reel or disappear effect, but no injure
				// acts are added to it, since recovery1 moves it with setRoleRunAngle instead.
				if(state2==2){//恢复
					//恢复
					initReel(battleRole2, ima);
					//御空
					fire=new NormalEffect(ima,"fire",3,1,fire_siteData);
					//光圈
					halo=new NormalEffect(ima,"halo",4,1,halo_siteData);
					//爆炸
					bizha=new BiZha(ima,"bizha",bizha_actState,1,bizha_siteData);
					//盾牌
					shield=new NormalEffect(ima,"shield1");
					//刀锋
					daofeng=new DaoFeng(ima,"fengb",2);
				}else if(state2==3){//反弹
					//恢复
					initReel(battleRole1, ima);
					//御空
					fire=new NormalEffect(ima,"fire",3,1,fire_siteData);
					//光圈
					halo=new NormalEffect(ima,"halo",4,1,halo_siteData);
					//爆炸
					bizha=new BiZha(ima,"bizha",bizha_actState,1,bizha_siteData);
					//盾牌
					shield=new NormalEffect(ima,"shield1");
					//刀锋
					daofeng=new DaoFeng(ima,"fengb",2);
					//镜子
					mirror=new Mirror(ima,
							(byte)1, battleRole2.getX()+(battleRole2.getWidth()>>1)-24,
							battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)1);
					//附加进攻者受伤
					this.battleRole1.addAct(this.battleRole1.getInjureRecede());
					// The reflected damage lands on the attacker, so initReel above is given
					// battleRole1, and the attacker, not the target, gets the injure-recede and
					// injure acts that rebound1 schedules.
					this.battleRole1.addAct(this.battleRole1.getInjure());
				}else if(state2==4){//吸收
					//御空
					fire=new NormalEffect(ima,"fire",3,1,fire_siteData);
					//光圈
					halo=new NormalEffect(ima,"halo",4,1,halo_siteData);
					//爆炸
					bizha=new BiZha(ima,"bizha",bizha_actState,1,bizha_siteData);
					//刀锋
					daofeng=new DaoFeng(ima,"fengb",2);
					//吸收气团
					initXiShou(ima,this.battleRole2);
				}else if(state2==5){//灵动
					// LingDong takes the target directly; it is the only effect outcome 5 uses,
					// added and removed inside start.
					lingdong=new LingDong(this.battleRole2,0,3);
				}
			}else{
				//恢复
				initReel(battleRole2, ima);
				//御空
				fire=new NormalEffect(ima,"fire",3,1,fire_siteData);
				//光圈
				halo=new NormalEffect(ima,"halo",4,1,halo_siteData);
				//爆炸
				bizha=new BiZha(ima,"bizha",3);
				//刀锋
				daofeng=new DaoFeng(ima,"fengb",2);
				//附加受攻击者受伤
				this.battleRole2.addAct(this.battleRole2.getInjureRecede());
				// Plain hit: initReel prepares the target's death effects, and the target gets the
				// injure-recede and injure acts that injure1 or injure2 set at steps 2 and 6.
				this.battleRole2.addAct(this.battleRole2.getInjure());
			}
		}else if(this.battleRole1.getSiteDirect()==1){
			//爆炸
			byte bizha_siteData[][]={
					{0, 0},
					{-3, 0},
					{-9, -6}
			};
			byte bizha_actState[] = {0, 2, 1};//表示此效果的动作状态
			// Facing 1 adds acts 24 and 13, the pair start uses for this facing.
			this.battleRole1.addAct(24);//给进攻者加攻击动画
			this.battleRole1.addAct(13);
			if(state2!=0){
				if(state2==2){//恢复
					//恢复
					initReel(battleRole2, ima);
					//御空
					fire=new NormalEffect(ima,"fire",3,1,fire_siteData);
					//光圈
					halo=new NormalEffect(ima,"halo",4,1,halo_siteData);
					//爆炸
					bizha=new BiZha(ima,"bizha",bizha_actState,1,bizha_siteData);
					// Facing 1 turns bizha with setTurn(4) in outcomes 0, 2 and 4; the rebound
					// branch builds it with the constructor that takes bizha_actState and does not
					// turn it.
					bizha.setTurn((byte)4);
					//盾牌
					shield=new NormalEffect(ima,"shield0");
					//刀锋
					daofeng=new DaoFeng(ima,"fengb",2);
				}else if(state2==3){//反弹
					//恢复
					initReel(battleRole1, ima);
					//御空
					fire=new NormalEffect(ima,"fire",3,1,fire_siteData);
					//光圈
					halo=new NormalEffect(ima,"halo",4,1,halo_siteData);
					//盾牌
					shield=new NormalEffect(ima,"shield0");
					//刀锋
					daofeng=new DaoFeng(ima,"fengb",2);
					//爆炸
					bizha=new BiZha(ima,"bizha",3,bizha_actState);
					//镜子
					mirror=new Mirror(ima,
							(byte)0, battleRole2.getX()+(battleRole2.getWidth()>>1)+5,
							battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)1);
					//附加进攻者受伤
					this.battleRole1.addAct(this.battleRole1.getInjureRecede());
					this.battleRole1.addAct(this.battleRole1.getInjure());
				}else if(state2==4){//吸收
					//御空
					fire=new NormalEffect(ima,"fire",3,1,fire_siteData);
					//光圈
					halo=new NormalEffect(ima,"halo",4,1,halo_siteData);
					//爆炸
					bizha=new BiZha(ima,"bizha",bizha_actState,1,bizha_siteData);
					bizha.setTurn((byte)4);
					//刀锋
					daofeng=new DaoFeng(ima,"fengb",2);
					//吸收气团
					initXiShou(ima,this.battleRole2);
				}else if(state2==5){//灵动
					lingdong=new LingDong(this.battleRole2,0,3);
				}
			}else{
				initReel(battleRole2, ima);
				//御空
				fire=new NormalEffect(ima,"fire",3,1,fire_siteData);
				//光圈
				halo=new NormalEffect(ima,"halo",4,1,halo_siteData);
				//爆炸
				bizha=new BiZha(ima,"bizha",3);
				bizha.setTurn((byte)4);
				//刀锋
				daofeng=new DaoFeng(ima,"fengb",2);
				//附加受攻击者受伤
				this.battleRole2.addAct(this.battleRole2.getInjureRecede());
				this.battleRole2.addAct(this.battleRole2.getInjure());
			}
		}
	}

	/**
	 * Draws one random 0 or 1 per strike, sets the attacker's opening act, then, by facing and
	 * state2, queues the damage displays and calls the matching routine. Under facing 0 each
	 * outcome also adds a run-end delay at step 8 for attacker bodies 27 to 34; facing 1 never
	 * adds it.
	 */
	@Override
	void start() {
		//为每次伤害预先取随机值
		int gambia[]={0,0};
		// gambia has exactly two slots, one per strike; each damage loop reads gambia[i] beside
		// damageValue[i] and passes it on to the display helpers.
		for(int j=0;j<gambia.length;j++){
			gambia[j]=Tools.getRandom(0,1);
		}
		if(battleRole1.getSiteDirect()==0){
			//进攻者设置攻击前位置和动作
			this.battleRole1.setAct(23);
			// The attacker starts in act 23 and switches to 18 at step 6, the step of the first
			// strike.
			setRoleAct(vecPerform, battleRole1, 6, 18);//进攻者准备攻击

			if(state2==0){
				// For damageValue {120, 80} this shows 120 at step 6 and 80 at step 14, each
				// centred on the target.
				for(int i=0;i<damageValue.length;i++){
					initDamageValue(this.battleRole2,6+i*8, damageValue[i],gambia[i]);
				}
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							this.battleRole2.getX()+(this.battleRole2.getWidth()>>1),this.battleRole2.getY()+(this.battleRole2.getHeight()>>1),
							Tools.getRandom(0, 1),4,this.battleRole2);
				}
				injure1();
				// The mask reads getBody as 0 to 255; a body of 30 passes (27 <= 30 <= 34) and
				// gets setRoleRunEndDelay at step 8, while 35 does not.
				if((battleRole1.getBody()&0xFF)>=27 && (battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}else if(state2==1){
				initDamageValue(this.battleRole2,6, damageValue[0],gambia[0]);
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							this.battleRole2.getX()+(this.battleRole2.getWidth()>>1),this.battleRole2.getY()+(this.battleRole2.getHeight()>>1),
							Tools.getRandom(0, 1),4,this.battleRole2);
				}
				// Raises the attacker's sort modulus to the Y gap plus one, then resets it to 0 at
				// step 8; for example, attacker Y 100 and target Y 140 give 41.
				battleRole1.setSortModulus(this.battleRole2.getY()-battleRole1.getY()+1);
				// The target jumps 10 right and 6 up at step 2 and goes back to its captured X and
				// Y at step 8.
				setRoleSite(this.vecScriptRun, this.battleRole2, 2, battleRole2.getX()+10, battleRole2.getY()-6);
				setRoleSite(this.vecScriptRun, this.battleRole2, 8, battleRole2.getX(), battleRole2.getY());
				setRoleSortModulus(this.vecScriptRun, battleRole1, 8, 0);
				if((battleRole1.getBody()&0xFF)>=27 && (battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}else if(state2==2){//恢复
				for(int i=0;i<damageValue.length;i++){
					initDamageValue(this.battleRole2,6+i*8, damageValue[i],gambia[i]);
				}
				// Two extra word displays at steps 6 and 14, one per strike, however long
				// damageValue is.
				for(int i=0;i<2;i++){
					initDamageWord(6+i*8,gambia[i]);
				}
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							this.battleRole2.getX()+(this.battleRole2.getWidth()>>1),this.battleRole2.getY()+(this.battleRole2.getHeight()>>1),
							Tools.getRandom(0, 1),4,this.battleRole2);
				}
				recovery1();
				if((battleRole1.getBody()&0xFF)>=27 && (battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}else if(state2==3){//反弹
				for(int i=0;i<damageValue.length;i++){
					// Rebound damage is shown over the attacker, offset by (-20, -12) for this
					// facing and by (21, 12) for facing 1.
					initDamageValue(battleRole1,6+i*8, damageValue[i],gambia[i],-20,-12);
				}
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1),
							Tools.getRandom(0, 1),4,battleRole1);
				}
				rebound1();
				if((battleRole1.getBody()&0xFF)>=27 && (battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}else if(state2==4){//吸收
				// Absorb queues no damage display here; the values are drawn by the number effects
				// queued inside xishou1.
				xishou1();
				if((battleRole1.getBody()&0xFF)>=27 && (battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}else if(state2==5){//灵动
				initDamageValue(this.battleRole2,6, damageValue[0],gambia[0]);
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							this.battleRole2.getX()+(this.battleRole2.getWidth()>>1),this.battleRole2.getY()+(this.battleRole2.getHeight()>>1),
							Tools.getRandom(0, 1),4,this.battleRole2);
				}
				// Same sort raise as outcome 1 but with +10; LingDong is added, then queued for
				// removal through removeEffectEnd, and the modulus goes back to 0 at step 8.
				battleRole1.setSortModulus(this.battleRole2.getY()-battleRole1.getY()+10);
				addEffectRunPaint(this.vecScriptRun, this.vecSortShow, lingdong);
				removeEffectEnd(this.vecScriptRun, this.vecSortShow, lingdong);
				setRoleSortModulus(this.vecScriptRun, battleRole1, 8, 0);
				if((battleRole1.getBody()&0xFF)>=27 && (battleRole1.getBody()&0xFF)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}
		}else if(battleRole1.getSiteDirect()==1){
			//进攻者设置攻击前位置和动作
			this.battleRole1.setAct(24);
			// Facing 1 starts in act 24 and switches to 13 at step 6.
			setRoleAct(vecPerform, battleRole1, 6, 13);//进攻者准备攻击
			if(state2==0){
				for(int i=0;i<damageValue.length;i++){
					initDamageValue(this.battleRole2,6+i*8, damageValue[i],gambia[i]);
				}
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							this.battleRole2.getX()+(this.battleRole2.getWidth()>>1),this.battleRole2.getY()+(this.battleRole2.getHeight()>>1),
							Tools.getRandom(0, 1),4,this.battleRole2);
				}
				injure2();
			}else if(state2==1){
				initDamageValue(this.battleRole2,6, damageValue[0],gambia[0]);
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							this.battleRole2.getX()+(this.battleRole2.getWidth()>>1),this.battleRole2.getY()+(this.battleRole2.getHeight()>>1),
							Tools.getRandom(0, 1),4,this.battleRole2);
				}
				// Facing 1 nudges the target the same way as facing 0 but leaves the attacker's
				// sort modulus unchanged.
				setRoleSite(this.vecScriptRun, this.battleRole2, 2, battleRole2.getX()+10, battleRole2.getY()-6);
				setRoleSite(this.vecScriptRun, this.battleRole2, 8, battleRole2.getX(), battleRole2.getY());
			}else if(state2==2){//恢复
				for(int i=0;i<damageValue.length;i++){
					initDamageValue(this.battleRole2,6+i*8, damageValue[i],gambia[i]);
				}
				for(int i=0;i<2;i++){
					initDamageWord(6+i*8,gambia[i]);
				}
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							this.battleRole2.getX()+(this.battleRole2.getWidth()>>1),this.battleRole2.getY()+(this.battleRole2.getHeight()>>1),
							Tools.getRandom(0, 1),4,this.battleRole2);
				}
				recovery2();
			}else if(state2==3){//反弹
				for(int i=0;i<damageValue.length;i++){
					initDamageValue(battleRole1,6+i*8, damageValue[i],gambia[i],21,12);
				}
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1),
							Tools.getRandom(0, 1),4,battleRole1);
				}
				rebound2();
			}else if(state2==4){//吸收
				xishou2();
			}else if(state2==5){//灵动
				initDamageValue(this.battleRole2,6, damageValue[0],gambia[0]);
				if(mpdamage>0){
					//魔法值变化
					addDamageValue(this.vecScriptRun, this.damageShow, 7, mpdamage,
							this.battleRole2.getX()+(this.battleRole2.getWidth()>>1),this.battleRole2.getY()+(this.battleRole2.getHeight()>>1),
							Tools.getRandom(0, 1),4,this.battleRole2);
				}
				battleRole1.setSortModulus(this.battleRole2.getY()-battleRole1.getY()+10);
				addEffectRunPaint(this.vecScriptRun, this.vecSortShow, lingdong);
				removeEffectEnd(this.vecScriptRun, this.vecSortShow, lingdong);
				setRoleSortModulus(this.vecScriptRun, battleRole1, 8, 0);
			}
		}
	}

	/**
	 * Prepares death visuals for whichever role takes the final hit, which is why rebound passes
	 * the attacker. Nothing happens unless isDied is set; type 0 gets a Reel placed at
	 * (width/2)+1, -3 plus added die and reel acts, type 1 gets a Disappear effect, and other
	 * types get neither.
	 */
	private void initReel(BattleRoleConnect battleRole2,ImageManage ima){
		if(isDied){
			if(battleRole2.getType()==0){
				reel = new Reel(ima, battleRole2, (battleRole2.getWidth()>>1)+1, -3);
				// The assignment inside the call stores the die act, so the later death step can
				// set it once the role reaches its site.
				battleRole2.addAct(dieAct = battleRole2.getDied());
				battleRole2.addAct(battleRole2.getReel());
			}else if(battleRole2.getType()==1){
				disappear=new Disappear(ima, vecRun, vecSortShow, battleRole2, 100, 100, 100);
			}
		}
	}
	//吸收动画初始化
	private void initXiShou(ImageManage ima,BattleRoleConnect battleRole2){
		// Scans for any non-zero entry; with {0, 0} no numbers are built and number becomes an
		// empty array.
		boolean isZero=true;
		for(int i=0;i<damageValue.length;i++){
			if(damageValue[i]!=0){
				isZero=false;
				break;
			}
		}
		if(isZero==false){
			number=new EffectConnect[damageValue.length];
			for(int i=0;i<number.length;i++){
				// state1 0, 1 and 6 build Number style 0 with last argument 1; 4 and 5 build style
				// 1 with last argument 2.
				switch(state1){
				case 0:
				case 1:
				case 6:
					number[i]=new battle.effect.Number(ima,
							damageValue[i], battleRole2.getX()+(battleRole2.getWidth()>>1),
							battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,(byte)0,1);
					break;
				case 4:
				case 5:
					number[i]=new battle.effect.Number(ima, damageValue[i],
							battleRole2.getX()+(battleRole2.getWidth()>>1),
							battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,(byte)1,2);
					break;
				}
			}
		}else{
			number=new EffectConnect[0];
		}
		//初始化吸收气
		xishou=new NormalEffect(ima,"bin",6,2);
		// Anchored with code 3 at the target's centre, the same point xishou1 and xishou2 pass
		// when they add it at step 16.
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
		xishou.setY(battleRole2.getY()+(battleRole2.getHeight()>>1));
	}
	/**
	 * Queues one damage display centred on the given role. state1 is forwarded as the display
	 * kind, and state1 values with no case queue nothing.
	 */
	private void initDamageValue(BattleRoleConnect battleRole2,int fram,int damageValue,int gambia){
		switch(state1){
		case 0:
			addDamageValue(this.vecScriptRun, this.damageShow, fram, damageValue,
					battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1), gambia,0,battleRole2);
			break;
		case 1:
			addDamageValue(this.vecScriptRun, this.damageShow, fram, damageValue,
					battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1), gambia,1,battleRole2);
			break;
		// Kind 2 shows a word, so the damage value is not passed on.
		case 2:
			addDamageWord(this.vecScriptRun, this.damageShow, fram,
					battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1), gambia,2);
			break;
		case 4:
			addDamageValue(this.vecScriptRun, this.damageShow, fram, damageValue,
					battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1), gambia,4,battleRole2);
			break;
		case 5:
			addDamageValue(this.vecScriptRun, this.damageShow, fram, damageValue,
					battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1), gambia,5,battleRole2);
		}
	}

	/**
	 * Same as the overload above, but the centre is shifted by x_offset and y_offset; the rebound
	 * branches use it so the numbers sit beside the attacker.
	 */
	private void initDamageValue(BattleRoleConnect battleRole2,int fram,int damageValue,int gambia,int x_offset,int y_offset){
		switch(state1){
		case 0:
			addDamageValue(vecScriptRun, damageShow, fram, damageValue,
					battleRole2.getX()+(battleRole2.getWidth()>>1)+x_offset,
					battleRole2.getY()+(battleRole2.getHeight()>>1)+y_offset, gambia,0,battleRole2);
			break;
		case 1:
			addDamageValue(vecScriptRun, damageShow, fram, damageValue,
					battleRole2.getX()+(battleRole2.getWidth()>>1)+x_offset,
					battleRole2.getY()+(battleRole2.getHeight()>>1)+y_offset, gambia,1,battleRole2);
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, fram,
					battleRole2.getX()+(battleRole2.getWidth()>>1)+x_offset,
					battleRole2.getY()+(battleRole2.getHeight()>>1)+y_offset, gambia,2);
			break;
		case 4:
			addDamageValue(vecScriptRun, damageShow, fram, damageValue,
					battleRole2.getX()+(battleRole2.getWidth()>>1)+x_offset,
					battleRole2.getY()+(battleRole2.getHeight()>>1)+y_offset, gambia,4,battleRole2);
			break;
		case 5:
			addDamageValue(vecScriptRun, damageShow, fram, damageValue,
					battleRole2.getX()+(battleRole2.getWidth()>>1)+x_offset,
					battleRole2.getY()+(battleRole2.getHeight()>>1)+y_offset, gambia,5,battleRole2);
		}
	}
	/**
	 * Always draws kind 3 at (X+8, Y+20) of the target; the random value is inverted, so gambia 0
	 * passes 1 and any other value passes 0.
	 */
	private void initDamageWord(int fram,int gambia){
		if(gambia==0){
			addDamageWord(vecScriptRun, damageShow, fram,
					battleRole2.getX()+8,
					battleRole2.getY()+20, 1,3);
		}else{
			addDamageWord(vecScriptRun, damageShow, fram,
					battleRole2.getX()+8,
					battleRole2.getY()+20, 0,3);
		}
	}
	//攻击者攻击
	private void injure1(){
		// Target reaction for facing 0: injure-recede at step 2, then the injure act at step 6
		// with the target pushed 21 right and 12 down from where it stood when start ran.
		setRoleAct(vecScriptRun,battleRole2, 2, battleRole2.getInjureRecede());
		setRoleActSite(vecScriptRun, battleRole2, 6, battleRole2.getInjure(), battleRole2.getX()+21, battleRole2.getY()+12);
		// A dying type-0 target switches to its reel act at step 21 and runs back to its site from
		// step 31 into its die act; a type-1 target shows its stand frame at step 21 while the
		// Disappear effect plays.
		if(isDied){
			if(battleRole2.getType()==0){
				setRoleActSite(vecScriptRun, battleRole2, 21, battleRole2.getReel(), battleRole2.getX()+21, battleRole2.getY()+12);
				setRoleEffectState(vecScriptRun,battleRole2, reel, 21, 1);
				//死亡动画
				setRoleRunTarget(vecScriptRun,battleRole2,31,battleRole2.getXSite(),battleRole2.getYSite(),3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(),31, dieAct, 0);
			}else if(battleRole2.getType()==1){
				//播光影消失动画
				setRoleActPicSit(vecScriptRun, battleRole2, 21, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 21);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 21);
			}
		}else{
			// A surviving target returns to its stand act at its site coordinates at step 22.
			setRoleActSite(vecScriptRun, battleRole2, 22, battleRole2.getStand(), battleRole2.getXSite(), battleRole2.getYSite());
		}
		//脚印拖尾
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY()+battleRole2.getHeight(), 230,2);
		// The footprint trail starts at the target's feet with angle 230 and speed 2, set directly
		// on the effect before it is queued at step 2.
		addEffectRunPaint(vecScriptRun,vecUnSortShow, stepSmoke,2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		//闭锋
		addEffectPaint(vecScriptRun, vecUnSortShow, bifeng, 2, battleRole1.getX()+10+2, battleRole1.getY()+8+20);
		// bifeng starts at step 2, switches to frame 1 at a spot further right and lower at step
		// 4, and is removed at step 6.
		setEffectFrameSite(vecScriptRun,bifeng, 4, 1, battleRole1.getX()+29+10, battleRole1.getY()+18+24);
		removeEffect(vecScriptRun,vecUnSortShow,bifeng, 6);
		// bizha uses the same window, stepping to frame 2 at step 3 and to frame 1 at step 4, then
		// removed at step 6.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX()+10+17, battleRole1.getY()+8+30);
		setEffectFrameSite(vecScriptRun,bizha, 3, 2, battleRole1.getX()+28, battleRole1.getY()+18+21);
		setEffectFrameSite(vecScriptRun,bizha, 4, 1, battleRole1.getX()+28+14, battleRole1.getY()+18+19);
		removeEffect(vecScriptRun,vecUnSortShow,bizha, 6);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-3, battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang, 8);
		// First blade swing from step 6; the second, at step 14, passes an extra byte 1 and runs
		// its x offsets the other way (70, 58, 52 against 45, 51, 65).
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng,6,1, battleRole1.getX()+45, battleRole1.getY()+5);
		setEffectFrameSite(vecScriptRun,daofeng, 8, 0, battleRole1.getX()+51, battleRole1.getY()+19);
		setEffectFrameSite(vecScriptRun,daofeng, 10, 1, battleRole1.getX()+65, battleRole1.getY()+55);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 12);
		// fire sits 8 right and 4 down from halo's point, and both move 2 right and 2 down at step
		// 8.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,6,battleRole1.getX()+19+31+8,battleRole1.getY()+10+35+4);
		setEffectSite(vecScriptRun,fire, 8, battleRole1.getX()+21+31+8, battleRole1.getY()+12+35+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,6,battleRole1.getX()+19+31,battleRole1.getY()+10+35);
		setEffectSite(vecScriptRun,halo, 8, battleRole1.getX()+21+31, battleRole1.getY()+12+35);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX()+70, battleRole1.getY()+5,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng, 16, 0, battleRole1.getX()+58, battleRole1.getY()+19);
		setEffectFrameSite(vecScriptRun,daofeng, 18, 1, battleRole1.getX()+52, battleRole1.getY()+55);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,14,battleRole1.getX()+19+31+8,battleRole1.getY()+10+35+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 21);
	}

	//受攻击者恢复
	private void recovery1(){
		// Shield's vertical offset from the target's top: height 64 gives 32-16 = 16, and height
		// 20 gives -6.
		int i_offset=(battleRole2.getHeight()>>1)-16;
		// The shield goes into the sorted list with a sort Y one less than the target's Y.
		shield.setSortY(battleRole2.getY()-1);
		// The target runs at angle 40 from step 2, and the shield is added and then follows it at
		// the same (-15, i_offset) offset, so changing one offset means changing both.
		setRoleRunAngle(vecScriptRun,battleRole2,2, 40, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 2, battleRole2.getX()-15, battleRole2.getY()+i_offset);
		setEffectFollowRoleStep(vecScriptRun,shield,battleRole2, 2, -15, i_offset, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 21);
		if(isDied){
			if(battleRole2.getType()==0){
				// Death steps here come earlier than in injure1: 20 and 29 instead of 21 and 31.
				setRoleActEffectState(vecScriptRun,battleRole2,reel, 20, battleRole2.getReel(), 1);
				//死亡动画
				setRoleRunTarget(vecScriptRun,battleRole2,29,battleRole2.getXSite(),battleRole2.getYSite(),3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(),29, dieAct, 0);
			}else if(battleRole2.getType()==1){
				//播光影消失动画
				setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
			}
		}else{
			// orderType 39 returns the target to getXSite and getYSite at step 21; any other value
			// puts it back at the X and Y captured when start ran, undoing the run.
			if(orderType==39){
				setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getXSite(), battleRole2.getYSite());
			}else{
				setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getX(), battleRole2.getY());
			}
		}
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
		// bizha follows the shield rather than a role, from step 2 until it is removed at step 10.
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 3, 8);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
		//脚印拖尾
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY()+battleRole2.getHeight(), 230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow, stepSmoke,2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		//闭锋
		bifeng.setSortY(battleRole1.getY()+1);
		// bifeng goes into the sorted list here, with a sort Y one more than the attacker's Y,
		// unlike injure1, where it is unsorted.
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1.getX()+10+2, battleRole1.getY()+8+20);
		setEffectFrameSite(vecScriptRun,bifeng, 4, 1, battleRole1.getX()+28+4, battleRole1.getY()+18+18);
		removeEffect(vecScriptRun,vecSortShow,bifeng, 6);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-3, battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang, 8);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng,6,1, battleRole1.getX()+31, battleRole1.getY()+7);
		setEffectFrameSite(vecScriptRun,daofeng, 8, 0, battleRole1.getX()+37, battleRole1.getY()+21);
		setEffectFrameSite(vecScriptRun,daofeng, 10, 1, battleRole1.getX()+51, battleRole1.getY()+57);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,6,battleRole1.getX()+19+17+8,battleRole1.getY()+10+33+4);
		setEffectSite(vecScriptRun,fire, 8, battleRole1.getX()+21+17+8, battleRole1.getY()+12+33+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,6,battleRole1.getX()+19+17,battleRole1.getY()+10+33);
		setEffectSite(vecScriptRun,halo, 8, battleRole1.getX()+21+17, battleRole1.getY()+12+33);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX()+56, battleRole1.getY()+7,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng, 16, 0, battleRole1.getX()+44, battleRole1.getY()+21);
		setEffectFrameSite(vecScriptRun,daofeng, 18, 1, battleRole1.getX()+38, battleRole1.getY()+57);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,14,battleRole1.getX()+19+17+8,battleRole1.getY()+10+33+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 21);
	}
	//反弹,攻击者受反弹伤害
	private void rebound1(){
		// Mirror-relative points around the target: for width 40 and height 80, m_x = 20-24 = -4
		// and m_y = 40-30 = 10, so the first blade starts at (X-11, Y-15) and the second at (X+5,
		// Y-15).
		int m_x=(battleRole2.getWidth()>>1)-24;
		int m_y=(battleRole2.getHeight()>>1)-30;
		int m_1_x=battleRole2.getX()+m_x-7;
		int m_1_y=battleRole2.getY()+m_y-25;
		int m_2_x=battleRole2.getX()+m_x+9;
		int m_2_y=battleRole2.getY()+m_y-25;
		int m_3_x=battleRole2.getX()+m_x-5;
		int m_3_y=battleRole2.getY()+m_y+10;
		int m_x_x=battleRole2.getX()+m_x-5+8;
		int m_x_y=battleRole2.getY()+m_y+10+4;
		// The attacker's hurt acts go through vecPerform at steps 6 and 15, while its death steps
		// at 31 and 41 go through vecScriptRun.
		setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());
		if(isDied){
			if(battleRole1.getType()==0){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getReel());
				setRoleEffectState(vecScriptRun,battleRole1, reel, 31, 1);
				//死亡动画
				setRoleRunTarget(vecScriptRun,battleRole1,41,battleRole1.getXSite(),battleRole1.getYSite(),3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(),41, dieAct, 0);

			}else if(battleRole1.getType()==1){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
				//播光影消失动画
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
			}
		}
		//添加反弹效果
		//被攻击者镜子
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()-5);
		// The mirror is shown from step 6, set to frame 1 at step 15 and removed at step 23, all
		// on vecPerform.
		addEffectRunPaint(vecPerform, vecSortShow, mirror,6, battleRole2.getX()+m_x, battleRole2.getY()+m_y);
		setEffectFrame(vecPerform,mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		//脚印拖尾
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX()+battleRole1.getWidth()-10, battleRole1.getY()+battleRole1.getHeight()-10, 330,4);
		// The trail starts near the attacker's lower right with angle 330 and speed 4, from step
		// 11.
		addEffectRunPaint(vecScriptRun,vecUnSortShow, stepSmoke,11);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// bizha plays on the attacker from step 8 and moves up and left through frames 1 and 2 by
		// step 12.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8
				, battleRole1.getX()+battleRole1.getWidth()-22, battleRole1.getY()+9);
		setEffectFrameSite(vecScriptRun,bizha, 10, 1, battleRole1.getX()+battleRole1.getWidth()-30, battleRole1.getY()+2);
		setEffectFrameSite(vecScriptRun,bizha, 12, 2, battleRole1.getX()+battleRole1.getWidth()-38, battleRole1.getY()-4);
		removeEffect(vecScriptRun,vecUnSortShow,bizha, 14);
		//闭锋
		bifeng.setSortY(battleRole1.getY()+1);
		addEffectPaint(vecPerform, vecSortShow, bifeng, 2, battleRole1.getX()+10+2, battleRole1.getY()+8+20);
		setEffectFrameSite(vecPerform,bifeng, 4, 1, battleRole1.getX()+28+4, battleRole1.getY()+18+18);
		removeEffect(vecPerform,vecSortShow,bifeng, 6);
		addEffectPaint(vecPerform, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-3, battleRole1.getY()+15);
		removeEffect(vecPerform,vecUnSortShow,zhuanguang, 8);
		// The blade, fire and halo are placed around the mirror at the target through the m_1,
		// m_x, m_3 and m_2 points, not near the attacker.
		addEffectPaint(vecPerform, vecUnSortShow, daofeng,6,1, m_1_x, m_1_y);
		setEffectFrameSite(vecPerform,daofeng, 8, 0, m_1_x+6, m_1_y+14);
		setEffectFrameSite(vecPerform,daofeng, 10, 1, m_1_x+20, m_1_y+50);
		removeEffect(vecPerform,vecUnSortShow,daofeng, 12);
		addEffectRunPaint(vecPerform, vecUnSortShow, fire,6,m_x_x,m_x_y);
		setEffectSite(vecPerform,fire, 8, m_x_x+2, m_x_y+2);
		removeEffect(vecPerform,vecUnSortShow,fire, 12);
		addEffectRunPaint(vecPerform, vecUnSortShow, halo,6,m_3_x,m_3_y);
		setEffectSite(vecPerform,halo, 8, m_3_x+2, m_3_y+2);
		removeEffect(vecPerform,vecUnSortShow,halo, 14);
		addEffectPaint(vecPerform, vecUnSortShow, daofeng, 14, 1, m_2_x, m_2_y,(byte)1);
		setEffectFrameSite(vecPerform,daofeng, 16, 0, m_2_x-12, m_2_y+14);
		setEffectFrameSite(vecPerform,daofeng, 18, 1, m_2_x-18, m_2_y+50);
		removeEffect(vecPerform,vecUnSortShow,daofeng, 20);
		addEffectRunPaint(vecPerform, vecUnSortShow, fire,14,m_x_x,m_x_y);
		removeEffect(vecPerform,vecUnSortShow,fire, 20);
		addEffectRunPaint(vecPerform, vecUnSortShow, halo,14,(byte)1);
		removeEffect(vecPerform,vecUnSortShow,halo, 21);
	}
	//吸收
	private void xishou1(){
		//加爆炸效果
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2
				, battleRole1.getX()+battleRole1.getWidth()+16, battleRole1.getY()+33);
		// Unlike the other effects here, bizha is queued through removeEffectEnd from step 2
		// instead of being removed at a set step.
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
		//闭锋
		bifeng.setSortY(battleRole1.getY()+1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1.getX()+10+2, battleRole1.getY()+8+20);
		setEffectFrameSite(vecScriptRun,bifeng, 4, 1, battleRole1.getX()+28+4, battleRole1.getY()+18+18);
		removeEffect(vecScriptRun,vecSortShow,bifeng, 6);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-3, battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang, 8);
		// xishou1 reuses recovery1's blade, fire and halo layout, shifted 8 left and 8 up.
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng,6,1, battleRole1.getX()+31-8, battleRole1.getY()+7-8);
		setEffectFrameSite(vecScriptRun,daofeng, 8, 0, battleRole1.getX()+37-8, battleRole1.getY()+21-8);
		setEffectFrameSite(vecScriptRun,daofeng, 10, 1, battleRole1.getX()+51-8, battleRole1.getY()+57-8);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,6,battleRole1.getX()+19+17+8-8,battleRole1.getY()+10+33+4-8);
		setEffectSite(vecScriptRun,fire, 8, battleRole1.getX()+21+17+8-8, battleRole1.getY()+12+33+4-8);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,6,battleRole1.getX()+19+17-8,battleRole1.getY()+10+33-8);
		setEffectSite(vecScriptRun,halo, 8, battleRole1.getX()+21+17-8, battleRole1.getY()+12+33-8);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX()+56-8, battleRole1.getY()+7-8,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng, 16, 0, battleRole1.getX()+44-8, battleRole1.getY()+21-8);
		setEffectFrameSite(vecScriptRun,daofeng, 18, 1, battleRole1.getX()+38-8, battleRole1.getY()+57-8);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,14,battleRole1.getX()+19+17+8-8,battleRole1.getY()+10+33+4-8);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 21);

		// The absorb burst starts at step 16, after the second blade swing, at the target's
		// centre.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 16, battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,16);
		// Each number i starts at step 6+i*8, 7 pixels above the target's centre; with an empty
		// number array nothing is queued.
		for(int i=0;i<number.length;i++){
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number[i], 6+i*8, battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i], 6+i*8);
		}
	}
	//攻击者攻击
	private void injure2(){
		// Facing-1 form of injure1: the target is pushed 20 left and 12 up instead of 21 right and
		// 12 down.
		setRoleAct(vecScriptRun,battleRole2, 2, battleRole2.getInjureRecede());
		setRoleActSite(vecScriptRun, battleRole2, 6, battleRole2.getInjure(), battleRole2.getX()-20, battleRole2.getY()-12);
		if(isDied){
			if(battleRole2.getType()==0){
				setRoleActSite(vecScriptRun, battleRole2, 21, battleRole2.getReel(), battleRole2.getX()-20, battleRole2.getY()-12);
				setRoleEffectState(vecScriptRun,battleRole2, reel, 21, 1);
				//死亡动画
				setRoleRunTarget(vecScriptRun,battleRole2,31,battleRole2.getXSite(),battleRole2.getYSite(),3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(),31, dieAct, 0);
			}else if(battleRole2.getType()==1){
				//播光影消失动画
				setRoleActPicSit(vecScriptRun, battleRole2, 21, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 21);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 21);
			}
		}else{
			setRoleActSite(vecScriptRun, battleRole2, 22, battleRole2.getStand(), battleRole2.getXSite(), battleRole2.getYSite());
		}
		//脚印拖尾
		setEffectSiteAngleSpeed(stepSmoke,
				battleRole2.getX()+battleRole2.getWidth(), battleRole2.getY()+battleRole2.getHeight(), 310,2);
		// The trail starts at the target's lower right with angle 310.
		addEffectRunPaint(vecScriptRun,vecUnSortShow, stepSmoke,2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		//爆炸
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX()-26, battleRole1.getY()-6);
		setEffectFrameSite(vecScriptRun,bizha, 3, 2, battleRole1.getX()-29, battleRole1.getY()-10);
		setEffectFrameSite(vecScriptRun,bizha, 4, 1, battleRole1.getX()-18-29, battleRole1.getY()-5-15);
		removeEffect(vecScriptRun,vecUnSortShow,bizha, 8);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()+0, battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang, 8);
		//刀锋
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1, battleRole1.getX()-35, battleRole1.getY()-55,
				(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng, 8, 0, battleRole1.getX()-45, battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng, 10, 1, battleRole1.getX()-50, battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecSortShow,daofeng, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,6,battleRole1.getX()-47+8,battleRole1.getY()-15+4);
		setEffectSite(vecScriptRun,fire, 8, battleRole1.getX()-49+8, battleRole1.getY()-17+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,6,battleRole1.getX()-47,battleRole1.getY()-15,(byte)1);
		setEffectSite(vecScriptRun,halo, 8, battleRole1.getX()-49, battleRole1.getY()-17);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX()-58, battleRole1.getY()-55,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng, 16, 0, battleRole1.getX()-54, battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng, 18, 1, battleRole1.getX()-41, battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,14,battleRole1.getX()-49+8,battleRole1.getY()-17+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 21);
	}

	//受攻击者恢复
	private void recovery2(){
		// Shield offsets depend on the target's body code, read here without the 0xFF mask used in
		// start. Bodies 7 to 58 add 30 to the shield's sort Y, and sub-ranges nudge x and y;
		// bodies in the gaps (12 to 14, 19 to 22, 27 to 30) keep 0 and 0.
		int xi_off=0;
		int yi_off=0;
		int sort_off=0;
		if(battleRole2.getBody()>=7&&battleRole2.getBody()<=58){
			sort_off=30;
		}
		//按形体修正盾牌位置
		if(battleRole2.getBody()>=7&&battleRole2.getBody()<=11){
			xi_off=5;
			yi_off=5;
		}else if(battleRole2.getBody()>=15&&battleRole2.getBody()<=18){
			xi_off=5;
			yi_off=5;
		}else if(battleRole2.getBody()>=23&&battleRole2.getBody()<=26){
			xi_off=-3;
			yi_off=-8;
		}else if(battleRole2.getBody()>=31&&battleRole2.getBody()<=34){
			xi_off=-8;
			yi_off=0;
		}else if(battleRole2.getBody()>=35&&battleRole2.getBody()<=38){
			yi_off=8;
		}else if(battleRole2.getBody()>=39&&battleRole2.getBody()<=58){
			xi_off=5;
			yi_off=3;
		}
		System.out.println("corx"+xi_off);
		// The shield sits past the target's right edge: width 48, shield width 20, body 24 (-3,
		// -8) and height 60 give x 48-20+12-3 = 37 and y 30-14-8 = 8.
		int shield_x_off=battleRole2.getWidth()-shield.getWidth()+12+xi_off;
		int shield_y_off=(battleRole2.getHeight()>>1)-14+yi_off;
		shield.setSortY(battleRole2.getY()-1+sort_off);
		// The target runs at angle 220 from step 2, and the shield follows at the offsets computed
		// above.
		setRoleRunAngle(vecScriptRun,battleRole2,2, 220, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 2, battleRole2.getX()+shield_x_off, battleRole2.getY()+shield_y_off);
		setEffectFollowRoleStep(vecScriptRun,shield,battleRole2, 2, shield_x_off, shield_y_off, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 21);
		if(isDied){
			if(battleRole2.getType()==0){
				setRoleActEffectState(vecScriptRun,battleRole2,reel, 20, battleRole2.getReel(), 1);
				//死亡动画
				setRoleRunTarget(vecScriptRun,battleRole2,29,battleRole2.getXSite(),battleRole2.getYSite(),3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(),29, dieAct, 0);
			}else if(battleRole2.getType()==1){
				//播光影消失动画
				setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
			}
		}else{
			if(orderType==39){
				setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getXSite(), battleRole2.getYSite());
			}else{
				setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getX(), battleRole2.getY());
			}
		}
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
		// bizha follows the shield with 5 in place of recovery1's 3.
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 5, 8);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
		//脚印拖尾
		setEffectSiteAngleSpeed(stepSmoke,
				battleRole2.getX()+battleRole2.getWidth(), battleRole2.getY()+battleRole2.getHeight(), 310,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow, stepSmoke,2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX(), battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang, 8);
		//刀锋
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1, battleRole1.getX()-37, battleRole1.getY()-55,
				(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng, 8, 0, battleRole1.getX()-50, battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng, 10, 1, battleRole1.getX()-52, battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecSortShow,daofeng, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,6,battleRole1.getX()-49+8,battleRole1.getY()-20+4);
		setEffectSite(vecScriptRun,fire, 8, battleRole1.getX()-51+8, battleRole1.getY()-22+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,6,battleRole1.getX()-47,battleRole1.getY()-20,(byte)1);
		setEffectSite(vecScriptRun,halo, 8, battleRole1.getX()-49, battleRole1.getY()-22);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX()-57, battleRole1.getY()-55,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng, 16, 0, battleRole1.getX()-52, battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng, 18, 1, battleRole1.getX()-42, battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,14,battleRole1.getX()-51+8,battleRole1.getY()-22+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 21);
	}
	//反弹,攻击者受反弹伤害
	private void rebound2(){
		// Facing-1 mirror points: width 40 and height 60 give m_x 25 and m_y 17, so the first
		// blade starts at (X+38, Y-3) and the second at (X+24, Y-3).
		int m_x=(battleRole2.getWidth()>>1)+5;
		int m_y=(battleRole2.getHeight()>>1)-13;
		int m_1_x=battleRole2.getX()+m_x+13;
		int m_1_y=battleRole2.getY()+m_y-20;
		int m_2_x=battleRole2.getX()+m_x-1;
		int m_2_y=battleRole2.getY()+m_y-20;
		int m_3_x=battleRole2.getX()+m_x+5;
		int m_3_y=battleRole2.getY()+m_y+11;
		int m_x_x=battleRole2.getX()+m_x+5+6;
		int m_x_y=battleRole2.getY()+m_y+11+4;
		setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());
		if(isDied){
			if(battleRole1.getType()==0){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getReel());
				setRoleEffectState(vecScriptRun,battleRole1, reel, 31, 1);
				//死亡动画
				setRoleRunTarget(vecScriptRun,battleRole1,41,battleRole1.getXSite(),battleRole1.getYSite(),3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(),41, dieAct, 0);
			}else if(battleRole1.getType()==1){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
				//播光影消失动画
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
			}
		}
		//添加反弹效果
		//被攻击者镜子
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()+5);
		// The mirror's sort Y is 5 past the target's feet here, against 5 short of them in
		// rebound1, and it uses the same steps 6, 15 and 23.
		addEffectRunPaint(vecPerform, vecSortShow, mirror,6, battleRole2.getX()+m_x, battleRole2.getY()+m_y);
		setEffectFrame(vecPerform,mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		//脚印拖尾
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY()+battleRole1.getHeight(), 230,4);
		// The trail leaves from the attacker's lower left with angle 230 and speed 4, from step
		// 11.
		addEffectRunPaint(vecScriptRun,vecUnSortShow, stepSmoke,11);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		//爆炸
		addEffectPaint(vecPerform, vecUnSortShow, bizha, 8
				, battleRole1.getX()+13, battleRole1.getY()+15+5);
		setEffectFrameSite(vecPerform,bizha, 10, 1, battleRole1.getX()+9+13, battleRole1.getY()+13+11);
		setEffectFrameSite(vecPerform,bizha, 12, 2, battleRole1.getX()+16+13, battleRole1.getY()+9+11);
		removeEffect(vecPerform,vecUnSortShow,bizha, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX(), battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang, 8);
		//刀锋
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+6);
		// Both blade swings here go into the sorted list, with a sort Y 6 past the target's feet.
		addEffectPaint(vecPerform, vecSortShow, daofeng, 6, 1, m_1_x, m_1_y,(byte)1);
		setEffectFrameSite(vecPerform,daofeng, 8, 0, m_1_x-13, m_1_y+10);
		setEffectFrameSite(vecPerform,daofeng, 10, 1, m_1_x-15, m_1_y+40);
		removeEffect(vecPerform,vecSortShow,daofeng, 12);
		addEffectRunPaint(vecPerform, vecUnSortShow, fire,6,m_x_x,m_x_y);
		setEffectSite(vecPerform,fire, 8, m_x_x-2, m_x_y-2);
		removeEffect(vecPerform,vecUnSortShow,fire, 12);
		addEffectRunPaint(vecPerform, vecUnSortShow, halo,6,m_3_x,m_3_y,(byte)1);
		setEffectSite(vecPerform,halo, 8, m_3_x-2, m_3_y-2);
		removeEffect(vecPerform,vecUnSortShow,halo, 14);
		addEffectPaint(vecPerform, vecSortShow, daofeng, 14, 1, m_2_x, m_2_y,(byte)0);
		setEffectFrameSite(vecPerform,daofeng, 16, 0, m_2_x+5, m_2_y+10);
		setEffectFrameSite(vecPerform,daofeng, 18, 1, m_2_x+15, m_2_y+40);
		removeEffect(vecPerform,vecSortShow,daofeng, 20);
		addEffectRunPaint(vecPerform, vecUnSortShow, fire,14,m_x_x,m_x_y);
		removeEffect(vecPerform,vecUnSortShow,fire, 20);
		addEffectRunPaint(vecPerform, vecUnSortShow, halo,14,(byte)0);
		removeEffect(vecPerform,vecUnSortShow,halo, 21);
	}
	//吸收
	private void xishou2(){
		//加爆炸效果
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2
				, battleRole1.getX()-30, battleRole1.getY()-3);
		// bizha is removed with its own animation from step 2; xishou2 reuses recovery2's blade,
		// fire and halo layout, shifted 13 right and 13 down.
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX(), battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang, 8);
		//刀锋
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1, battleRole1.getX()-37+13, battleRole1.getY()-55+13,
				(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng, 8, 0, battleRole1.getX()-50+13, battleRole1.getY()-45+13);
		setEffectFrameSite(vecScriptRun,daofeng, 10, 1, battleRole1.getX()-52+13, battleRole1.getY()-15+13);
		removeEffect(vecScriptRun,vecSortShow,daofeng, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,6,battleRole1.getX()-49+8+13,battleRole1.getY()-20+4+13);
		setEffectSite(vecScriptRun,fire, 8, battleRole1.getX()-51+8+13, battleRole1.getY()-22+4+13);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,6,battleRole1.getX()-47+13,battleRole1.getY()-20+13,(byte)1);
		setEffectSite(vecScriptRun,halo, 8, battleRole1.getX()-49+13, battleRole1.getY()-22+13);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX()-57+13, battleRole1.getY()-55+13,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng, 16, 0, battleRole1.getX()-52+13, battleRole1.getY()-45+13);
		setEffectFrameSite(vecScriptRun,daofeng, 18, 1, battleRole1.getX()-42+13, battleRole1.getY()-15+13);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire,14,battleRole1.getX()-51+8+13,battleRole1.getY()-22+4+13);
		removeEffect(vecScriptRun,vecUnSortShow,fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo,14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo, 21);

		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 16, battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,16);
		// Numbers here start at step 4+i*4, giving 4 and 8, instead of xishou1's 6 and 14.
		for(int i=0;i<number.length;i++){
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number[i], 4+i*4, battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i], 4+i*4);
		}
	}
}
