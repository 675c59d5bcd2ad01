/*
 * Builds the animation for a capture action by queuing effects, role moves and damage popups onto
 * Vectors the caller supplies. The constructor picks effect objects by the attacker's side and by
 * the result code state2. Only when state2 is 2 does it create the shield, the grid effect, the
 * shackle or vanish effect and the extra-effect chain. start then queues the popups for that same
 * result in mode 0. It follows them with the side-specific timeline (recovery1 for side 0,
 * recovery2 for side 1) and the chained extra effects from ZData through addZeffect.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.Edge;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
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

/** 收妖动作
 */
public class SuperAction94 extends SuperAction {

	/** 收妖成功->是否血魔 */
	private boolean isPoMo;

	/** 收妖成功-》血魔  */
	private EffectConnect pomo;

	/** 镣铐 */
	private EffectConnect reel;
	
	/** 方格特效 */
	private BiZha bizha;
	
	/** e裂纹特效 */
	private EffectConnect edge;
	/** a光 */
	private EffectConnect quanguang;
	/** 转光 */
	private EffectConnect zhuanguang;

    private EffectConnect xishou;
    /**
     * Overlay shown on the target. It is built only when state2 is 2, so every recovery method
     * relies on the constructor having taken that branch.
     */
    private EffectConnect shield;
    private EffectConnect number;
    
	
	/**
	 * Handed to the Disappear effect built in initReel, together with vecSortShow.
	 */
	private Vector vecRun;//等待运行的实例
    private Vector vecSortShow;//等待显示的实例
    private Vector vecUnSortShow;//等待显示的无序实例
    /**
     * Most timeline entries in this class go here; the BLOOD, STONE and SMP branches of addZeffect
     * use vecPerform instead.
     */
    private Vector vecScriptRun;//即时实例
    /** 攻击发起人 */
    private BattleRoleConnect battleRoleA;
    /** 被收妖者 */
    private BattleRoleConnect battleRole3;
    /** 伤害类 */
    private DamageShow damageShow;
    /** 结果 */
    private byte state2;
    /**
     * Image source shared by every effect this class creates.
     */
    private ImageManage effImgManage;
    /** 是死亡为true,否为false */
    private boolean isDied;
    private boolean isDied3;
	/**
	 * Amount shown by initDamageValue and initCoinValue.
	 */
	private int damageValue;
	/**
	 * Stays null when zdata is null or empty, and addZeffect then does nothing.
	 */
	private ZEffect zeffect;
	/**
	 * Indexed in step with zeffect's effect vector: entry i supplies the kind, damage, success and
	 * site used for effect i.
	 */
	private ZData zdata[];
	/**
	 * Values 35 and 42 make a surviving target snap back to its grid site instead of its current
	 * coordinates.
	 */
	private byte orderType;
	
	/**
	 * One smoke instance reused by every timeline variant; its site, angle and speed are set just
	 * before it is queued.
	 */
	private StepSmoke stepSmoke;
	
	/** 最新+藏起来部分 */
	private Disappear disappear;
	/**
	 * Passed through to addDamageValueMP alongside damageValue.
	 */
	private short mpdamage;
	/**
	 * Selects the popup kind in initDamageValue: 0, 1, 4 and 5 show numbers, 2 shows a word, and
	 * any other value shows nothing.
	 */
	private byte state1;
	/**
	 * Shifts the start of the shield and grid effects in recovery1 and recovery2.
	 */
	private byte adddelay;
	/**
	 * start runs the timeline only for 0; 1 also builds edge in the constructor.
	 */
	private byte mode;
	
	/**
	 * Set by initReel from the target's death act and used again as the target act at the end of
	 * the shackle chain.
	 */
	private int dieAct;//死亡动画,镣铐动作用
	private byte addstate;
	

	/**
	 * 构造函数
	 * @param vecPerform 逻辑动作行为序列
	 * @param vecRun 等待运行的实例
	 * @param vecSortShow 等待显示的实例
	 * @param vecUnSortShow 等待显示的无序实例
	 * @param vecScriptRun 脚本运行的实例
	 * @param battleRoleA 动手方
	 * @param battleRole3 挨打方
	 * @param effImgManage 图片管理器
	 * @param damageShow 伤害出现
	 * @param state2 攻击结果
	 * @param isDied 是否死亡true-死亡；false-没死亡
	 */
	public SuperAction94(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRoleA, BattleRoleConnect battleRole3, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied,
			byte orderType, ZData[] zdata, short mpdamage, int mode, int adddelay) {
		// addZeffect reads vecPerform from the base class, not from a field declared here.
		super(vecPerform); 
		this.vecRun=vecRun;
    	this.vecSortShow = vecSortShow;
    	this.vecUnSortShow=vecUnSortShow;
    	this.vecScriptRun=vecScriptRun;
    	this.battleRoleA=battleRoleA;
    	this.battleRole3=battleRole3;
    	this.damageShow=damageShow;
    	this.mpdamage=mpdamage;
    	this.state1=state1;
    	this.state2=state2;//本次收妖结果
    	this.isDied=isDied;//镣铐
    	this.damageValue=damageValue;
    	this.orderType=orderType;
    	this.effImgManage=effImgManage;
    	this.zdata = zdata;
    	// Narrowing cast: a value outside -128..127 wraps, e.g. 130 becomes -126.
    	this.adddelay=(byte) adddelay;
    	
    	// Same narrowing as adddelay; start compares the stored byte with 0.
    	this.mode=(byte) mode;
    	stepSmoke = new StepSmoke(effImgManage);
        // Per-frame offsets handed to BiZha only on the right side; the left side uses the
        // constructor without them.
        byte[][] reelPointOffset = {{0, 0}, {-9, -6}, {-3, 0}};
    	// Side 0 also builds quanguang, which only recovery1 reads. For any side value other than
    	// 0 or 1, nothing is built here and start1 queues nothing either.
    	if (battleRoleA.getSiteDirect() == 0) { // 如果攻击方为左方
    		if(mode==1){
    			edge=new Edge(effImgManage,(byte)0);
    		}
    		quanguang=new NormalEffect(effImgManage,"quanguang");
    		zhuanguang=new NormalEffect(effImgManage,"zhuanguang");
    		
    		// Result 2 is the only case that builds the shield, grid and shackle effects, matching
    		// the check in start1. initReel must run before recovery1 or recovery2 reads reel,
    		// disappear and dieAct.
    		if(state2==2){//收妖失败
    			initReel(battleRole3, effImgManage);
    			bizha = new BiZha(effImgManage, "bizha", 3, 1);
    			shield=new NormalEffect(effImgManage, "shield1");
       	        // siteDirect is passed as 1 on both sides.
       	        initZEffect(battleRole3, effImgManage, (byte)1, this.zdata);
    		}
    		
    	} else if (battleRoleA.getSiteDirect() == 1) { // 如果攻击方为右方
    		if(mode==1){
    			edge=new Edge(effImgManage,(byte)1);
    		}
    		zhuanguang=new NormalEffect(effImgManage,"zhuanguang");
    		if(state2==2){
       			initReel(battleRole3, effImgManage);
       			// Same grid effect as the left side, but with reelPointOffset and setTurn(4).
       			bizha = new BiZha(effImgManage, "bizha", 3, 1, reelPointOffset);
       			bizha.setTurn((byte)4);
    			// shield1 on the left side, shield0 on the right.
    			shield=new NormalEffect(effImgManage, "shield0");
          	    initZEffect(battleRole3, effImgManage, (byte)1, this.zdata);
    		}
    		
    	}
	}
	

	
	@Override
	void start() {
		// Mode 1 queues nothing here; its only difference is the edge built in the constructor.
		if(this.mode==0){
			start1();
		}
	}
	
	private void start1(){
		// One 0/1 roll is shared by the popup and the word, so both get the same direction value.
		int direct=Tools.getRandom(0, 1);
		if (battleRoleA.getSiteDirect() == 0) { // 如果攻击方为左方
			// Other result codes queue nothing for this action.
			if (state2 == 2) { //未收 
				initDamageValue(battleRole3, 2, direct);
				initDamageWord(direct);
				// Popups are queued before the shield timeline and before addZeffect, so they come
				// first in vecScriptRun.
				recovery1();
				addZeffect(battleRole3);
			}
			
		} else if (battleRoleA.getSiteDirect() == 1) { // 如果攻击方为右方
			if (state2 == 2) { //未收 
				initDamageValue(battleRole3, 2, direct);
				initDamageWord(direct);
				recovery2();
				addZeffect(battleRole3);
			}
			
		}
	}
	
	//初始镣铐
	private void initReel(BattleRoleConnect battleRoleDefend, ImageManage effImgManage){
    	// When the target survives, nothing is built and reel and disappear stay null. The
    	// recovery methods read them only under the same isDied check.
    	if(isDied){//死亡了
    		// Type 0 gets shackles and type 1 gets a vanish effect; other types get neither.
    		if(battleRoleDefend.getType()==0)  {//人物
            	// The anchor sits one pixel right of the target's centre: a width of 40 gives 21.
            	int wordWidth = (battleRoleDefend.getWidth() >> 1) + 1;
            	int wordHeight = -3;
            	reel=new Reel(effImgManage, battleRoleDefend, wordWidth, wordHeight);
                // The death act is queued first and the shackle act after it. dieAct is kept so
                // the cable chain can return to it.
                dieAct=battleRoleDefend.getDied();
                battleRoleDefend.addAct(dieAct);
                battleRoleDefend.addAct(battleRoleDefend.getReel()); 
            }
    		else if(battleRoleDefend.getType()==1){
    			disappear = new Disappear(effImgManage, this.vecRun, this.vecSortShow,
    			           battleRoleDefend, 100, 100, 100);
    		}
    	}
	}
	
	//显示伤害结果
	private void initDamageValue(BattleRoleConnect battleRoleDefend, int pick, int direct) {
		// Each case places the popup at the target's centre; e.g. x 100, width 40, y 200 and
		// height 60 give (120, 230).
		switch (state1) {
		case 2:// 哇哇叫
			addDamageWord(vecScriptRun, damageShow, pick, battleRoleDefend.getX() + (battleRoleDefend.getWidth() >> 1), battleRoleDefend
					.getY() + (battleRoleDefend.getHeight() >> 1), direct, 2);
			break;
		case 1:// 掉血
			// The last argument is a fresh 0/1 roll, independent of direct.
			addDamageValueMP(vecScriptRun, damageShow, pick, damageValue, battleRoleDefend.getX() + (battleRoleDefend.getWidth() >> 1), battleRoleDefend
					.getY() + (battleRoleDefend.getHeight() >> 1), direct, 1, battleRoleDefend,mpdamage,Tools.getRandom(0, 1));
		
			break;
		case 0:// 掉蓝
			addDamageValueMP(vecScriptRun, damageShow, pick, damageValue, battleRoleDefend.getX() + (battleRoleDefend.getWidth() >> 1), battleRoleDefend
					.getY() + (battleRoleDefend.getHeight() >> 1), direct, 0, battleRoleDefend,mpdamage,Tools.getRandom(0, 1));
			break;
		case 4:// 阴阳伤
			addDamageValueMP(vecScriptRun, damageShow, pick, damageValue, battleRoleDefend.getX() + (battleRoleDefend.getWidth() >> 1), battleRoleDefend
					.getY() + (battleRoleDefend.getHeight() >> 1), direct, 4, battleRoleDefend,mpdamage,Tools.getRandom(0, 1));
			break;
		case 5:// 反噬
			addDamageValueMP(vecScriptRun, damageShow, pick, damageValue, battleRoleDefend.getX() + (battleRoleDefend.getWidth() >> 1), battleRoleDefend
					.getY() + (battleRoleDefend.getHeight() >> 1), direct, 5, battleRoleDefend,mpdamage,Tools.getRandom(0, 1));
			break;
		}
	}
	
	/**
	 * Same centre placement as initDamageValue, with kind 0 and no random roll.
	 */
	private void initCoinValue(BattleRoleConnect battleRoleDefend, int pick, int direct){
		addCoinValue(vecScriptRun, damageShow, pick, damageValue, battleRoleDefend.getX() + (battleRoleDefend.getWidth() >> 1), battleRoleDefend
				.getY() + (battleRoleDefend.getHeight() >> 1), direct, 0, battleRoleDefend);
	}
	
	//显示文字  闪避, 防反, 防抗, 魔抗
	private void initDamageWord(int direct){
		// The direction given to addDamageWord is inverted: direct 0 passes 1, and direct 1 passes
		// 0.
		if (direct == 0) {
			// Word code 3, against code 2 in the state1 == 2 case of initDamageValue.
			addDamageWord(vecScriptRun, damageShow, 2, battleRole3.getX() + (battleRole3.getWidth() >> 1), battleRole3
					.getY() + (battleRole3.getHeight() >> 1), 1,3);
		} else {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole3.getX() + (battleRole3.getWidth() >> 1), battleRole3
					.getY() + (battleRole3.getHeight() >> 1), 0,3);
		}
	}
	
	
	
	/**
	 * Left-side timeline. i starts at 2 + adddelay and moves forward by the shield duration, so
	 * later steps line up after the shield. For example, adddelay 3 gives the shield from 5 to 13,
	 * grid removal at 13 and the site reset at 15.
	 */
	private void recovery1() { 
		int runShieldTime;
		// Vertical offset of the shield from the target's top: a height of 60 gives 14.
		int yOffset = (battleRole3.getHeight() >> 1) - 16;
		runShieldTime = 8;
		int i=2+adddelay;
		// pomo queues only when isPoMo is true. Here the centre is shifted 8 to the right and the
		// sort key lies 10 below the feet.
		this.pomo(battleRole3.getX()+(battleRole3.getWidth() >> 1)+8, battleRole3.getY()+(battleRole3.getHeight()>>1), battleRole3.getY()+battleRole3.getHeight()+10, 2);
		// role 加护体
		shield.setSortY(battleRole3.getY()-1);
		// The shield starts 15 left of the target and follows it with the same offsets for
		// runShieldTime steps.
		addEffectPaint(vecScriptRun, vecSortShow, shield, i, battleRole3.getX()-15, battleRole3.getY() + yOffset);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, i,-15, yOffset, runShieldTime);
		removeEffect(vecScriptRun, vecSortShow, shield, i+runShieldTime);
		i+=runShieldTime;
		
		//失败不死亡
		if(isDied){
			if(battleRole3.getType()==0){
				Vector vecAct = new Vector();
				setRoleActEffectState(vecAct, battleRole3, reel, i, battleRole3.getReel(),1);
				setRoleRunTarget(vecAct, battleRole3, 10, battleRole3.getXSite(), battleRole3.getYSite(),3,true);
				setRoleTargetActEffectState(vecAct,battleRole3,reel,battleRole3.getXSite(),battleRole3.getYSite(),dieAct,0);
				addCablePerform(vecScriptRun, vecAct);
			}
			else if(battleRole3.getType()==1){
				// A dying type 1 target is set to its standing picture and vanishes from step 10.
				setRoleActPicSit(vecScriptRun, battleRole3, 10, battleRole3.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,10);
			}
		}
		else{
			// A surviving target is placed two steps after the shield ends. It goes to its grid
			// site for orderType 35 or 42, otherwise to its current position as read now.
			if(this.orderType==(byte)35||this.orderType==(byte)42){
				setRoleSite(vecScriptRun,battleRole3,i+2,battleRole3.getXSite(),battleRole3.getYSite());	
			}
			else {
				setRoleSite(vecScriptRun,battleRole3,i+2,battleRole3.getX(),battleRole3.getY());	
			}

		}
		// 方格特效
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, adddelay+2);
		setEffectFollowEffectStep(vecScriptRun, bizha,shield, adddelay+2, 1,3, runShieldTime);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, i);
		//烟雾
		setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3.getY()+battleRole3.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		//a光
		quanguang.setSortY(battleRole3.getY()+battleRole3.getHeight()+1);
		addEffectPaint(vecScriptRun, vecSortShow, quanguang, 2, battleRole3.getX()+10+4, battleRole3.getY()+8+18);
		setEffectSite(vecScriptRun, quanguang, 4, battleRole3.getX()+28+4, battleRole3.getY()+10+18+8);
		removeEffect(vecScriptRun, vecSortShow, quanguang, 6);
		//转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole3.getX()-3, battleRole3.getY()+15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
		
		
	}
	
	/**
	 * Right-side timeline in the same order as recovery1. The shield is placed from the target's
	 * right edge, at a height that depends on the body id.
	 */
	private void recovery2() { 
		int pointX;
		int pointY;
		int runShieldTime;
		short yOffset=0;
		// Body ids 15..18 lower the shield by 5, 23..26 raise it by 8 and 35..58 lower it by 12;
		// any other id leaves it at 0.
		if(battleRole3.getBody()>=15&&battleRole3.getBody()<=18){
			yOffset=5;
		}
		else if(battleRole3.getBody()>=23&&battleRole3.getBody()<=26){
			yOffset=-8;
		}
		else if(battleRole3.getBody()>=35&&battleRole3.getBody()<=58){
			yOffset=12;
		}

		// 时间计算
		runShieldTime = 8;
		// Example: width 40, shield width 30, height 60 and body 16 give pointX 22 and pointY 30 -
		// 14 + 5 = 21.
		pointX = battleRole3.getWidth()- shield.getWidth()+12;
		pointY = (battleRole3.getHeight() >> 1) - 14+yOffset;
		int i=2+adddelay;
		// Unlike recovery1, the pomo centre has no extra x shift.
		this.pomo(battleRole3.getX()+(battleRole3.getWidth() >> 1), battleRole3.getY()+(battleRole3.getHeight()>>1), battleRole3.getY()+battleRole3.getHeight()+10, 2);
		// role 加护体
		shield.setSortY(battleRole3.getY()+battleRole3.getHeight()+1);
		addEffectPaint(vecScriptRun, vecSortShow, shield, i, battleRole3.getX() + pointX, battleRole3.getY() + pointY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, i,pointX, pointY, runShieldTime);
		removeEffect(vecScriptRun, vecSortShow, shield, i+runShieldTime);
		i+=runShieldTime;
		
		//烟雾
		setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX()+battleRole3.getWidth(), battleRole3.getY()+battleRole3.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
		//失败不死亡
		if(isDied){
			if(battleRole3.getType()==0){
				Vector vecAct = new Vector();
				setRoleActEffectState(vecAct, battleRole3, reel, i, battleRole3.getReel(),1);
				setRoleRunTarget(vecAct, battleRole3, 10, battleRole3.getXSite(), battleRole3.getYSite(),3,true);
				setRoleTargetActEffectState(vecAct,battleRole3,reel,battleRole3.getXSite(),battleRole3.getYSite(),dieAct,0);
				addCablePerform(vecScriptRun, vecAct);
			}
			else if(battleRole3.getType()==1){
				setRoleActPicSit(vecScriptRun, battleRole3, 10, battleRole3.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,10);
			}

		}
		else{
			if(this.orderType==(byte)35||this.orderType==(byte)42){
				setRoleSite(vecScriptRun,battleRole3,i+2,battleRole3.getXSite(),battleRole3.getYSite());	
			}
			else {
				setRoleSite(vecScriptRun,battleRole3,i+2,battleRole3.getX(),battleRole3.getY());	
			}
		}
		// 方格特效
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, adddelay+2);
		// The grid follows the shield at offset (1, 5), against (1, 3) on the left.
		setEffectFollowEffectStep(vecScriptRun, bizha,shield, adddelay+2, 1,5, runShieldTime);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, i);
		
		//转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, 0+battleRole3.getX(), battleRole3.getY()+17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
		
		
	}
	
	/**
	 * Keeps the isPoMo check in one place, so both timelines can call it unconditionally with step
	 * i and their own sort key.
	 */
	private void pomo(int x ,int y, int sorty, int i){
		if(isPoMo){
			pomo.setSortY(sorty);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, i, x, y);	
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}	
	}
	
	/**
	 * Mode 1 left variant, using fixed steps without adddelay. The target runs 15 right and 8 down
	 * over 4 steps while the shield follows, and the shield leaves at 30.
	 */
	private void recovery1A() { 
		int shieldShowAct;
		int px;
		int py;
		int yOffset = (battleRole3.getHeight() >> 1) - 16;
		// 时间计算
		shieldShowAct = 4;

		px=15;
		py=8;
		// e裂纹
		edge.setSortY(battleRole3.getY()+battleRole3.getHeight()+1);
		addEffectRunPaint(vecScriptRun, vecSortShow, edge, 2,battleRole3.getX()+10,battleRole3.getY()-10);
		removeEffectEnd(vecScriptRun, vecSortShow, edge,2);
		// role移动
		setRoleRunTarget(vecScriptRun, battleRole3, shieldShowAct, battleRole3.getX()+px, battleRole3.getY()+py,3,false);
		// role 加护体
		shield.setSortY(battleRole3.getY()-1);
		addEffectPaint(vecScriptRun, vecSortShow, shield, shieldShowAct, battleRole3.getX()-px, battleRole3.getY() + yOffset);
		// The last two arguments give the shield's end position: the target's x, and its y plus py
		// plus yOffset.
		setEffectFollowRole(vecScriptRun, shield, battleRole3, shieldShowAct,-px, yOffset,battleRole3.getX(), battleRole3.getY()+py+yOffset);
		removeEffect(vecScriptRun, vecSortShow, shield, 30);
		
		//失败不死亡
		if(isDied){
			// A dying type 0 target gets the shackle act and state at 30, then a chained run home
			// from 36 that ends in the death act.
			if(battleRole3.getType()==0){
				setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
				setRoleEffectState(vecScriptRun, battleRole3, reel, 30,1);
				Vector vecAct = new Vector();
				setRoleRunTarget(vecAct, battleRole3, 36, battleRole3.getXSite(), battleRole3.getYSite(),3,true);
				setRoleTargetActEffectState(vecAct,battleRole3,reel,battleRole3.getXSite(),battleRole3.getYSite(),dieAct,0);
				addCablePerform(vecScriptRun, vecAct);
			}
			else if(battleRole3.getType()==1){
				setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,30);
			}
		}
		else{
			// getX and getY are read while queuing, so the survivor is returned to its position
			// from before the run.
			setRoleSite(vecScriptRun,battleRole3,35,battleRole3.getX(),battleRole3.getY());	
		}
		
		//烟雾
		setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3.getY()+battleRole3.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
	}

	/**
	 * Mode 1 right variant: edge at (x - 35, y - 35), and the target runs 15 left and 8 up over 4
	 * steps. The shield offsets use the same body table as recovery2.
	 */
	private void recovery2A() { 
		edge.setSortY(battleRole3.getY()+battleRole3.getHeight()+1);
		addEffectRunPaint(vecScriptRun, vecSortShow, edge, 2,battleRole3.getX()-35,battleRole3.getY()-35);
		removeEffectEnd(vecScriptRun, vecSortShow, edge,2);
		
		
		int shieldShowAct;
		int px;
		int py;
		// 时间计算
		shieldShowAct = 4;
		px=15;
		py=8;
		short yOffset=0;
		if(battleRole3.getBody()>=15&&battleRole3.getBody()<=18){
			yOffset=5;
		}
		else if(battleRole3.getBody()>=23&&battleRole3.getBody()<=26){
			yOffset=-8;
		}
		else if(battleRole3.getBody()>=35&&battleRole3.getBody()<=58){
			yOffset=12;
		}
		int pointX1 = battleRole3.getWidth()- shield.getWidth()+12;
		int pointY1 = (battleRole3.getHeight() >> 1) - 14+yOffset;
		// role移动
		shield.setSortY(battleRole3.getY()+battleRole3.getHeight()+1);
		setRoleRunTarget(vecScriptRun, battleRole3, shieldShowAct, battleRole3.getX()-px, battleRole3.getY()-py,3,false);
		// role 加护体
		addEffectPaint(vecScriptRun, vecSortShow, shield, shieldShowAct, battleRole3.getX() + pointX1, battleRole3.getY() + pointY1);
		// The shield ends at the moved target position plus the same offsets; e.g. x 100 and
		// pointX1 22 give 100 - 15 + 22 = 107.
		setEffectFollowRole(vecScriptRun, shield, battleRole3, shieldShowAct,pointX1, pointY1,battleRole3.getX()-px+pointX1,battleRole3.getY()-py+pointY1);
		removeEffect(vecScriptRun, vecSortShow, shield, 30);
		
		//失败不死亡
		if(isDied){
			if(battleRole3.getType()==0){
				setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
				setRoleEffectState(vecScriptRun, battleRole3, reel, 30,1);
				Vector vecAct = new Vector();
				setRoleRunTarget(vecAct, battleRole3, 36, battleRole3.getXSite(), battleRole3.getYSite(),3,true);
				setRoleTargetActEffectState(vecAct,battleRole3,reel,battleRole3.getXSite(),battleRole3.getYSite(),dieAct,0);
				addCablePerform(vecScriptRun, vecAct);
			}
			else if(battleRole3.getType()==1){
				setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,30);
			}
		}
		else{
			setRoleSite(vecScriptRun,battleRole3,35,battleRole3.getX(),battleRole3.getY());	
		}
		
		//烟雾
		setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3.getY()+battleRole3.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		//转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole3.getX()-3, battleRole3.getY()+15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	
	/**
	 * Leaves zeffect null when there is no ZData, which makes addZeffect do nothing.
	 */
	private void initZEffect(BattleRoleConnect role, ImageManage effImgManage, byte siteDirect, ZData[] zdata1){
		if (zdata1 != null && zdata1.length != 0) {
			zeffect = new ZEffect(role, effImgManage, siteDirect, zdata1);
		}
	}
	
	/**
	 * Walks the ZEffect's effects in order, using the same index into zdata, so zdata needs an
	 * entry for each effect. The first effect starts at a fixed step, and each later one is
	 * chained to the previous effect with delay frame[i-1]. n1 counts the effects handled and is
	 * passed to the status shows.
	 */
	private void addZeffect(BattleRoleConnect target) {
		// An empty effect vector queues nothing, not even the attacker's pose.
		if (zeffect != null && !zeffect.getEffectVec().isEmpty()) {
			EffectConnect prevEffect = null;
			byte[] frame = zeffect.getDelayFrame();
			// Attacker pose at step 7: picture 9 on side 0 and 14 on side 1.
			if(battleRoleA.getSiteDirect()==0){
				setRoleActPicSit(vecScriptRun, battleRoleA, 7,9);//右手打
			}
			else if(battleRoleA.getSiteDirect()==1){
				setRoleActPicSit(vecScriptRun, battleRoleA, 7,14);//左手打
			}
			
			byte n1 = 0;
			for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
				EffectConnect effect = (EffectConnect)zeffect.getEffectVec().elementAt(i);
				// FIRE: drawn at the target's centre. Damage goes to the attacker when state2 is
				// 3, otherwise to the target.
				if (this.zdata[i].getIndex() == ZEffect.FIRE) {
					 //普通攻击后效果
					if (prevEffect == null) {
						addEffectRunPaint(vecScriptRun,vecUnSortShow, effect ,2,battleRole3.getX()+(battleRole3.getWidth()>>1),battleRole3.getY()+(battleRole3.getHeight()>>1),(byte)0);
					} 
					else {
						//接在上一个特效之后
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, frame[i-1], effect,battleRole3.getX()+(battleRole3.getWidth()>>1),battleRole3.getY()+(battleRole3.getHeight()>>1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					if(state2==(byte)3){
						zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					else{
						zeffect.normaleffect(battleRole3, zdata[i].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					n1++;
				}
				// 吸气
				else if (this.zdata[i].getIndex() == ZEffect.BLOOD) {
					Cure cu = null;
					ZNumber znum=null;
					if(this.zdata[i].getDamage()>0){
						cu = new Cure(vecPerform, vecSortShow, effImgManage, battleRoleA.getX() + (battleRoleA.getWidth() >> 1), 
								battleRoleA.getY() + battleRoleA.getHeight(), battleRoleA.getY()-3, 0, 0, 0, (byte)0);
						znum= new ZNumber(effImgManage,this.zdata[i].getDamage(),battleRoleA.getX() + (battleRoleA.getWidth() >> 1),
								battleRoleA.getY() + (target.getHeight() >> 1)-7,battleRoleA.getY()-10,battleRoleA,battleRole3,(byte)2,1,3);
						
						vecPerform.addElement(cu);
					}
					int x=0;
					int y=0;
					// Offset from the target's centre: (-8, -6) when the attacker is on side 1,
					// (8, 8) otherwise.
					if(battleRoleA.getSiteDirect()==1){
						x=-8;
					}
					else{
						x=8;
					}
					if(battleRoleA.getSiteDirect()==1){
						y=-6;
					}
					else{
						y=8;
					}
					if (prevEffect == null) {
						addEffectRunPaint(vecPerform, vecUnSortShow, effect, 3, battleRole3.getX()+(battleRole3.getWidth()>>1)+x, battleRole3.getY()+(battleRole3.getHeight()>>1)+y);
					} else {
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, prevEffect, frame[i-1], effect, battleRole3.getX()+(battleRole3.getWidth()>>1)+x,battleRole3.getY()+(battleRole3.getHeight()>>1)+y);
					}
					removeEffectEnd(vecPerform, vecUnSortShow, effect);
					if(this.zdata[i].getDamage()>0){
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect, znum, 5, 
								battleRoleA.getX() + (battleRoleA.getWidth() >> 1), 
								battleRoleA.getY() + (battleRoleA.getHeight() >> 1)-7);
						removeEffectEnd(vecPerform, vecUnSortShow, znum);
					}
					n1++;
				}
				//添加毒
				else if(this.zdata[i].getIndex() == ZEffect.POISON){
					SDu poisonshow = new SDu(this.zdata[i].getSuccess());
					byte delay = (byte)0;
					if (prevEffect != null) {
						delay = frame[i-1];
					}
					if(state2==(byte)3||state2==(byte)4){
						poisonshow.show(vecScriptRun, vecUnSortShow, battleRoleA, effImgManage, effect, prevEffect, n1,this, damageShow, delay, state2,getSiteRole(i, 0), isDied);
					}
					else{
						poisonshow.show(vecScriptRun, vecUnSortShow, battleRole3, effImgManage, effect, prevEffect, n1,this, damageShow, delay, state2,getSiteRole(i, 0), isDied);
					}
					if(state2==(byte)3){
						zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
     				else{
    					zeffect.normaleffect(battleRole3, zdata[i].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
    				}
					n1++;
				}
				// 转光
				else if (this.zdata[i].getIndex() == ZEffect.SOIL) {
					if (prevEffect == null) {
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8+n1*8, battleRole3.getX()+(battleRole3.getWidth()>>1), battleRole3.getY()+(battleRole3.getHeight()>>1),(byte)0);
					} else {
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, frame[i-1], effect, battleRole3.getX()+(battleRole3.getWidth()>>1), battleRole3.getY()+(battleRole3.getHeight()>>1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					if(state2==(byte)3){
						zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					else{
						zeffect.normaleffect(battleRole3, zdata[i].getDamage(), effect, 1, 2, vecScriptRun, damageShow, this, 0);
					}
					n1++;
				}
				//add绞杀
				else if (this.zdata[i].getIndex() == ZEffect.WIND) {
					int px=0;
					int py=0;
					if(battleRole3.getSiteDirect()==0){
						px=battleRole3.getX()+(battleRole3.getWidth()>>1);
						py=battleRole3.getY()+(battleRole3.getHeight()>>1);
						
					}
					else if(battleRole3.getSiteDirect()==1){
						px=battleRole3.getX()+(battleRole3.getWidth()>>1)+35;
						py=battleRole3.getY()+(battleRole3.getHeight()>>1)+10;
					}
					
					if (prevEffect == null) {
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8+n1*8, px, py, (byte)0);
					} else {
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, frame[i-1], effect, px, py);
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					if(this.zdata[i].getDamage()>0){
						if(state2==(byte)3){
							setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow, zdata[i].getDamage(), battleRoleA.getX()+(battleRoleA.getWidth()>>1), battleRoleA.getY()+(battleRoleA.getHeight()>>1), Tools.getRandom(0, 1), 0, battleRoleA);
						}
						else{
							setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow, zdata[i].getDamage(), battleRole3.getX()+(battleRole3.getWidth()>>1), battleRole3.getY()+(battleRole3.getHeight()>>1), Tools.getRandom(0, 1), 0, battleRole3);
						}
					}
					n1++;
				}
				// 冰结束
				else if (this.zdata[i].getIndex() == ZEffect.WATER) {
					ZIce ice = (ZIce) effect;
					ice.setEndY(battleRole3.getY()+(battleRole3.getHeight()>>1));
					if(battleRole3.getSiteDirect()==0){
						ice.setX(battleRole3.getX()+(battleRole3.getWidth()>>1)-6);
					}
					else{
						ice.setX(battleRole3.getX()+(battleRole3.getWidth()>>1)+6);
					}
					// target is the same role as battleRole3 when called from start1.
					ice.setY(target.getY()-70);
					ice.reset();
					
					if (prevEffect == null) {
						// 爆冰
						addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8+n1*8, battleRole3.getX()+(battleRole3.getWidth()>>1), battleRole3.getY()-70, (byte)0);
					} else {
						// 爆冰
						addEffectRunPaintDelay(vecScriptRun, vecUnSortShow, prevEffect, effect, frame[i-1], battleRole3.getX()+(battleRole3.getWidth()>>1), battleRole3.getY()-70);
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
					
					if(this.zdata[i].getDamage()>0){
						if(state2==(byte)3){
							setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow, zdata[i].getDamage(), battleRoleA.getX()+(battleRoleA.getWidth()>>1), battleRoleA.getY()+(battleRoleA.getHeight()>>1), Tools.getRandom(0, 1), 0, battleRoleA);
						}
						else{
							setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow, zdata[i].getDamage(), battleRole3.getX()+(battleRole3.getWidth()>>1), battleRole3.getY()+(battleRole3.getHeight()>>1), Tools.getRandom(0, 1), 0, battleRole3);
						}
					}
					n1++;
				}
				// 石化
				else if(this.zdata[i].getIndex() == ZEffect.STONE){
					SShiHua petrifyshow = new SShiHua(this.zdata[i].getSuccess());
					byte delay1 = (byte)0;
					if (prevEffect != null) {
						delay1 = frame[i-1];
					}
					if(state2==(byte)3||state2==(byte)4){
						petrifyshow.show(vecPerform, vecUnSortShow, battleRoleA, effImgManage, effect, prevEffect, n1,this, damageShow, delay1, state2,getSiteRole(i, 0), isDied);
					}
					else{
						petrifyshow.show(vecPerform, vecUnSortShow, battleRole3, effImgManage, effect, prevEffect, n1,this, damageShow, delay1, state2,getSiteRole(i, 0), isDied);
					}
					n1++;
				}
				//add收气
				else if (this.zdata[i].getIndex() == ZEffect.SMP){
					Cure cu = null;
					ZNumber znum=null;
					if(this.zdata[i].getDamage()>0){
						cu = new Cure(vecPerform, vecSortShow, effImgManage, battleRoleA.getX() + (battleRoleA.getWidth() >> 1), 
								battleRoleA.getY() + battleRoleA.getHeight(), battleRoleA.getY()-3, -80, -20, 70, (byte)0);
						
						znum= new ZNumber(effImgManage,this.zdata[i].getDamage(),battleRoleA.getX() + (battleRoleA.getWidth() >> 1),
								battleRoleA.getY() + (target.getHeight() >> 1)-7,battleRoleA.getY()-10,battleRoleA,(byte)1,2,3);
						
						vecPerform.addElement(cu);
					}
					int x=0;
					int y=0;
					if(battleRoleA.getSiteDirect()==1){
						x=-8;
					}
					else{
						x=8;
					}
					if(battleRoleA.getSiteDirect()==1){
						y=-6;
					}
					else{
						y=8;
					}
					
					if (prevEffect == null) {
						addEffectRunPaint(vecPerform, vecUnSortShow, effect, 3, battleRole3.getX()+(battleRole3.getWidth()>>1)+x, battleRole3.getY()+(battleRole3.getHeight()>>1)+y);
					} else {
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, prevEffect, frame[i-1], effect, battleRole3.getX()+(battleRole3.getWidth()>>1)+x,battleRole3.getY()+(battleRole3.getHeight()>>1)+y);
					}
					removeEffectEnd(vecPerform, vecUnSortShow, effect);
					if(this.zdata[i].getDamage()>0){
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect, znum, 5, 
								battleRoleA.getX() + (battleRoleA.getWidth() >> 1), 
								battleRoleA.getY() + (battleRoleA.getHeight() >> 1)-7);
						removeEffectEnd(vecPerform, vecUnSortShow, znum);
					}
					
					n1++;
				}
				//添加睡
				else if(this.zdata[i].getIndex() == ZEffect.SLEEP){
					SShui shui=new SShui(this.zdata[i].getSuccess());
					byte delay1 = (byte)0;
					if (prevEffect != null) {
						delay1 = frame[i-1];
					}
					if(state2==(byte)3||state2==(byte)4){
						shui.show(vecScriptRun, vecUnSortShow, battleRoleA, effImgManage, effect, prevEffect, n1,this, damageShow, delay1, state2,getSiteRole(i, 0), isDied);
					}
					else{
						shui.show(vecScriptRun, vecUnSortShow, battleRole3, effImgManage, effect, prevEffect, n1,this, damageShow, delay1, state2,getSiteRole(i, 0), isDied);
					}
					n1++;
				}
				//添加混乱
				else if (this.zdata[i].getIndex() == ZEffect.CHAOS) {
					
					SHunLuan hunluan = new SHunLuan(this.zdata[i].getSuccess());
					byte delay1 = (byte) 0;
					if (prevEffect != null) {
						delay1 = frame[i - 1];
					}
					if (state2 == (byte) 3 || state2 == (byte) 4) {
						hunluan.show(vecScriptRun, vecUnSortShow, battleRoleA, effImgManage, effect, prevEffect, n1, this, damageShow, delay1, state2, getSiteRole(i, 0), isDied);
					}
					else{
						hunluan.show(vecScriptRun, vecUnSortShow, battleRole3, effImgManage, effect, prevEffect, n1, this, damageShow, delay1, state2, getSiteRole(i, 0), isDied);
					}
					
					n1++;
				}
				//添加金钱
				else if (this.zdata[i].getIndex() == ZEffect.MONEY) {
				
					SMoney mone = new SMoney(this.zdata[i].getSuccess());
					mone.show(vecScriptRun, vecUnSortShow,vecPerform,effImgManage, battleRole3, (byte)10, this, damageShow, state2,getSiteRole(i, 2), isDied,this.zdata[i].getDamage());
					n1++;
				}
				// Every pass, matched or not, records its effect so the next one can chain to it.
				prevEffect = effect;
			}
		}
	}
	/**
	 * Maps zdata[n].getsite() and pick to a role. With state2 3, site 0 gives the attacker and
	 * site 1 the target, and pick 2 swaps them. For any other state2 the mapping is reversed: site
	 * 0 gives the target and site 1 the attacker, again swapped by pick 2.
	 */
	private BattleRoleConnect getSiteRole(int n, int pick){
		if(this.state2==(byte)3){
			if(zdata[n].getsite()==0){//本体对  本体
				if(pick==2){
					return this.battleRole3;
				}
				else {
					return this.battleRoleA;
				}
			}
			else if(zdata[n].getsite()==1){//本体对 敌人
				if(pick==2){
					return this.battleRoleA;
				}
				else {
					return this.battleRole3;
				}
			}
		}
		else{
			if(zdata[n].getsite()==0){//敌人对 本体
				if(pick==2){
					return this.battleRoleA;
				}
				else {
					return this.battleRole3;
				}
			}
			else if(zdata[n].getsite()==1){//敌人对 敌人
				if(pick==2){
					return this.battleRole3;
				}
				else {
					return this.battleRoleA;
				}
			}
		}
		// Sites other than 0 and 1 give null, which is then passed on to the show methods.
		return null;
	}
	
	
}
