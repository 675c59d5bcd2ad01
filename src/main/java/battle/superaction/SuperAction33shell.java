/*
 * Plays one hit of a lower-shell attack as a per-tick animation: run waits out delay, then state2
 * picks the mode, 0 striking battleRole2, 3 playing an optional mirror and striking battleRole1, 4
 * playing the absorb sequence on battleRole2. The constructor prebuilds the effects the chosen
 * mode needs through init and initXiShou, so the tick methods only add, run and remove them from
 * the shared show vectors. Each tick method reads the shared time counter, sets bits in allend as
 * its parts finish and then increments time; once every bit of its mode is set, the object removes
 * itself from vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.WindNTU;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

/**mm1下壳
 * 转的动画
 */
public class SuperAction33shell implements RunConnect
{
	/**
	 * Bitmask of finished parts: bit 1 the wind, bit 2 the role (strike) or the absorb effect
	 * (xishou), bit 4 the number (xishou only); strike is done at 3, xishou at 7.
	 */
	private byte allend;
	private Vector vecRun;
	private Vector vecSortShow; //可排序素引的效果存放
	private Vector vecUnSortShow; //不可排序索引的效果存放
	private Vector vecPerform; //表演效果存放
	private BattleRoleConnect battleRole1; //对被攻击者(非攻击下那个人)
	private BattleRoleConnect battleRole2; //攻击下壳伤害mm那个人
	private EffectConnect wind; //下壳出现的风
	private EffectConnect mirror; //镜子的效果
	private EffectConnect number; //数字显示  6
	private EffectConnect xishou; //汲收成功的效果 5
	private EffectConnect reel; //旋转的效果
	private Disappear disappear; //消亡效果
	private int delay; //命中的延时
	/**
	 * Ticks since the delay ran out; strike and xishou each increment it once per tick, and every
	 * scheduled step keys on its exact value.
	 */
	private int time;
	private int beAttackRoleX; //被攻击者的x
	private int beAttackRoleY; //被攻击者的y
	private int dieAct; //记录临时的死亡动作
	private boolean isMirror; //是否有镜子效果
	/**
	 * Only xishou reads this, to pick its timing; left at 0 the absorb effect appears at tick 5
	 * and the number at tick 9.
	 */
	private byte strtype; //数字增加的类型  0为修复，1为损血，2为偷技
	private DamageShow damageShow; //伤害处理类
	CableEnd9 cableEnd; //伤害显示效果
	/**
	 * Picks the number style: initDamageValue maps 0, 1, 2, 4 and 5 to CableEnd9 kinds, while
	 * initXiShou maps 0/1 and 4/5 to two Number styles.
	 */
	private byte state1;
	/**
	 * Picks the mode in both the constructor and run: 0, 3 or 4.
	 */
	private byte state2;
	private boolean isDied; //是否战武了	true，为死亡了  false没死亡
	private int damageValue; //伤害值
	private byte level; //打击等级
	/**
	 * Countdown before the disappear effect runs: set to 8, decremented while above 1, and
	 * disappear only runs while it equals 1; 0 means not started.
	 */
	private byte diedelaytime;//出现显示后的延时时间
	int mirrorCorrRoleX = 0; //镜子效果相对于被攻击的人X坐标
	int mirrorCorrRoleY = 0; //镜子效果相对于被攻击的人Y坐标

	public SuperAction33shell(Vector vecPerform,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,Vector vecPK,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,
			ImageManage imgManage,DamageShow damageShow,byte state1,byte state2,
			int damageValue,byte level,boolean isDied,boolean isMirror,byte windType,int delay){
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecPerform = vecPerform;
		this.battleRole1 = battleRole1; 
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.damageValue = damageValue;
		this.level = level;
		this.isMirror = isMirror;
		this.delay = delay;
		// Effects are built here so later ticks only schedule them; a state2 other than 0, 3 or 4
		// builds nothing and run then does nothing.
		switch(state2){
		
		case 0: init(battleRole2,imgManage,windType); break;
		case 3: //发生普通的攻击
			if(isMirror){
				if(battleRole1.getSiteDirect() == 0){
					// The mirror is only built for site directions 0 and 1; mirror() recomputes
					// its offset from battleRole2 at its first tick.
					mirror = new Mirror(imgManage,(byte)1,battleRole2.getX()+(battleRole2.getWidth()>>1)-24,battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)2);
				}else if(battleRole1.getSiteDirect() == 1){
					mirror = new Mirror(imgManage,(byte)0,battleRole2.getX()+(battleRole2.getWidth()>>1)+5,battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)2);
				}
			}
			init(battleRole1,imgManage,windType);
			break;
		case 4: 
			init(battleRole2,imgManage,windType);
			initXiShou(imgManage,battleRole2);
			break;
		}

	}
	
	/**
	 * Advances mode 0 by one strike tick; the other modes do nothing here.
	 */
	void start(){
		switch(state2){
		case 0: strike(battleRole2); break;
		}
		
		
	}

	/**初始化方法
	 * @param beAttacker 被攻击者
	 * @param imgManage 动画资源
	 * @param windType	风的类型
	 */
	private void init(BattleRoleConnect beAttacker,ImageManage imgManage,byte windType){
		//记录被攻击者的x,y值 
		beAttackRoleX = beAttacker.getX();
		// The saved start position is what the knockback in strike offsets from, so it must be
		// read before strike moves the role.
		beAttackRoleY = beAttacker.getY();
		if(isDied){
			// Type 0 roles get a Reel effect plus queued die and reel acts; type 1 roles fade out
			// through Disappear instead.
			switch(beAttacker.getType()){
			case 0: 
				reel = new Reel(imgManage,beAttacker,(beAttacker.getWidth()>>1)+1,-3); 
				dieAct = beAttacker.getDied();
				beAttacker.addAct(dieAct);
				beAttacker.addAct(beAttacker.getReel());
				break;
			case 1: 
				disappear = new Disappear(imgManage,vecRun,vecSortShow,beAttacker,100,100,100); 
				break;
			}
			
		}

		
			//被攻击者动画
			if(beAttacker.getSiteDirect() == 0){
				// Wind sits centered 5 pixels below the role's feet, 4 pixels further right for
				// direction 1.
				wind = new WindNTU(imgManage,beAttacker.getX()+(beAttacker.getWidth()>>1),beAttacker.getY()+beAttacker.getHeight()+5,windType);
			} else if(beAttacker.getSiteDirect() == 1){
				wind = new WindNTU(imgManage,beAttacker.getX()+(beAttacker.getWidth()>>1)+4,beAttacker.getY()+beAttacker.getHeight()+5,windType);
			}
			// Sorting 10 pixels below the feet keeps the wind ordered against the sorted roles.
			wind.setSortY(beAttacker.getY()+beAttacker.getHeight()+10);					
			beAttacker.addAct(beAttacker.getInjure());	

	}
	
	/**初始化汲收操作处理
	 * @param imgManage
	 * @param battleRole2
	 */
	private void initXiShou(ImageManage imgManage,BattleRoleConnect battleRole2){
		int tempDamage = damageValue;
		// Dividing by 1 leaves remainder 0 and quotient equal to damageValue, so a damage of 37 is
		// shown as 37.
		int remainder = tempDamage%1; //余数
		int quotient = tempDamage/1; //商
		if(remainder > 0) quotient += remainder; //如果有余数，则加到一块倒赠
		//显示损血多少
		switch (state1) {
		case 0: 
		case 1: 
			number = new battle.effect.Number(imgManage,quotient,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,(byte)0,1); break; //普通损血，从屏幕外往上飞
		case 4: 
		case 5: 
			number = new battle.effect.Number(imgManage,quotient,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,(byte)1,2); break; //暴击，从屏幕外往上飞

		}
		//数字增加

		xishou = new NormalEffect(imgManage, "bin",6,2); 
		xishou.setAnchor(3); 
		xishou.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
		xishou.setY(battleRole2.getY()+(battleRole2.getHeight()>>1));
	}

	private void initDamageValue(BattleRoleConnect beAttacker,int random){
		// The miss case uses the CableEnd9 constructor without a damage value or role.
		switch(state1){
		case 0:	//对战者中普通损血   A出现-1图片
			cableEnd = new CableEnd9(damageShow,damageValue,beAttacker.getX()+(beAttacker.getWidth()>>1),beAttacker.getY()+(beAttacker.getHeight()>>1),random,0,beAttacker); break;
		case 1:	//对战者中暴击损血	A出现+1图片
			cableEnd = new CableEnd9(damageShow,damageValue,beAttacker.getX()+(beAttacker.getWidth()>>1),beAttacker.getY()+(beAttacker.getHeight()>>1),random,1,beAttacker); break;
		case 2: //闪避 出现miss字眼 
			cableEnd = new CableEnd9(damageShow,beAttacker.getX()+(beAttacker.getWidth()>>1),beAttacker.getY()+(beAttacker.getHeight()>>1),random,2); break;
		case 4:	//观看自已伤害出现-1
			cableEnd = new CableEnd9(damageShow,damageValue,beAttacker.getX()+(beAttacker.getWidth()>>1),beAttacker.getY()+(beAttacker.getHeight()>>1),random,4,beAttacker);break;
		case 5:	//看观看自已暴击伤害  出现+1
			cableEnd = new CableEnd9(damageShow,damageValue,beAttacker.getX()+(beAttacker.getWidth()>>1),beAttacker.getY()+(beAttacker.getHeight()>>1),random,5,beAttacker);break;
		}
	}


	/**普通对行处理处注 
	 * 人物进行受击
	 * 人物进行上下的特效处理
	 * @param beAttacker
	 */
	private void strike(BattleRoleConnect beAttacker){
		//数字显示
		if(time == 0){
			// The number is created once, on the first tick, with a random value from
			// Tools.getRandom(0, 1).
			initDamageValue(beAttacker,Tools.getRandom(0, 1));
		}
		// At tick 4 the number is ended together with the injure pose set below.
		if(time == 4 && cableEnd != null){
			cableEnd.end();
		}
		
		//处理风的效果
		if(time == 0){
			vecSortShow.addElement(wind);
		}
		// Wind finishing sets bit 1; until then it is run once per tick.
		if(wind!=null){
			if(wind.isEnd()){ 
				vecSortShow.removeElement(wind);
				wind=null;
				allend|=1;
			}
			else wind.run();
		}


		//人物的处理
		if(beAttacker.getSiteDirect() == 0){
			// At tick 4 a role saved at (100, 50) facing direction 0 is drawn at (104, 47);
			// direction 1 would give (104, 52).
			if(time == 4){
				beAttacker.setAct(beAttacker.getInjure()); //受击
				beAttacker.setX(beAttackRoleX+4); //x退后4像素
				beAttacker.setY(beAttackRoleY-3); //y退后3像素

			}
		}else if(beAttacker.getSiteDirect() == 1){
			if(time == 4){
				beAttacker.setAct(beAttacker.getInjure()); //受击
				beAttacker.setX(beAttackRoleX+4); //x退后4像素
				beAttacker.setY(beAttackRoleY+2); //y退后2像素
			}
		}

		//如果死亡
		if(isDied){
			switch(beAttacker.getType()){
			case 0: //精神人
				// Type 0 death: tick 9 switches to the reel act and turns the reel effect on; tick
				// 20 shows the death act, hands the reel to the role and sets bit 2.
				if(time==9){
					beAttacker.setAct(beAttacker.getReel());
					beAttacker.setEffectState(reel, (byte)1); //进行处理旋转 
				}
				if(time==20){
					beAttacker.setAct(dieAct); //死亡动作
					beAttacker.setEffect(reel);
					beAttacker.setEffectState((byte)0); //结束效果 

					allend|=2; 
				}break;
			case 1: //精神兽
				//打击特效结束了之后才开始出现显示 
				//显示消亡 
				if(disappear != null){
					// Disappear starts when the wind shows frame 8; diedelaytime then counts 8
					// down to 1, so disappear first runs seven ticks later.
					if(wind != null && wind.getFrame() == 8){
						disappear.reset(); 
						vecSortShow.addElement(disappear);
						diedelaytime = 8; //消亡的延时时间
					}
					if(this.diedelaytime == 1){
						disappear.run(); 
						if(disappear.isEnd()){
							vecSortShow.removeElement(disappear);
							disappear = null;
							allend|=2; //结束了
							// Resetting to 0 and nulling disappear stop it from running again.
							diedelaytime = 0; //设置为没开始
						}
					}
					if(this.diedelaytime>1){
						diedelaytime--; 
					}

				}break;

			}
		}else{
			//未死亡
			if(time == 9){ //还原
				beAttacker.setAct(beAttacker.getStand()); //站立
				beAttacker.setX(beAttacker.getXSite());
				beAttacker.setY(beAttacker.getYSite());

				allend |= 2;
			}
		}
		time++;	
		// Removal waits for both the wind (1) and the role (2).
		if(allend==3){
			vecPerform.removeElement(this); //移除它

		}

	}

	/**镜子效果处理
	 * @param battleRole2
	 */
	private void mirror(BattleRoleConnect battleRole2){
		// Offsets are taken once, at the first tick, and reapplied each tick so the mirror follows
		// the role.
		if(time == 0){ //初始的时候根据被攻击者的作标记录一下
			if(battleRole2.getSiteDirect() == 0){
				mirrorCorrRoleX = (battleRole2.getWidth()>>1)+5;
				mirrorCorrRoleY = (battleRole2.getHeight()>>1)-13;
				mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()+5);
			}else if(battleRole2.getSiteDirect() == 1){
				mirrorCorrRoleX = (battleRole2.getWidth()>>1)-24;
				mirrorCorrRoleY = (battleRole2.getHeight()>>1)-30;
				mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()-5);
			}
			vecSortShow.addElement(mirror); 
		}

		System.out.println("fffffddd3333fffbbbbbbbbbbbbbbbbbbbbbb");
		if(mirror!=null)
		{
			System.out.println("ffffffffffffbbbbbbbbbbbbbbbbbbbbbb");
			mirror.setX(battleRole2.getX()+mirrorCorrRoleX); 
			mirror.setY(battleRole2.getY()+mirrorCorrRoleY); 
			
			mirror.run(); 
			mirror.setFrame((byte)1);
			// A finished mirror leaves the sorted layer; it sets no allend bit, so it does not
			// hold up removal.
			if(mirror.isEnd())
			{
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}

	}

	private void xishou(BattleRoleConnect battleRole2){
		int xishouTime = 4;
		int numberTime = 9;
		// Unlike strike, the absorb sequence draws its wind on the unsorted layer.
		if(time == 0) vecUnSortShow.addElement(wind);
		if(wind!=null){
			if(wind.isEnd()){ 
				vecUnSortShow.removeElement(wind);
				wind=null;
				allend|=1;
			}
			else wind.run();
		}
		// Example: strtype 2 shows the absorb effect at tick 15 and the number at tick 23.
		switch(strtype){
		case 0: xishouTime=5; numberTime=9; break; //修复
		case 1: xishouTime=4; numberTime=9; break; //损血
		case 2: xishouTime=15; numberTime=23; break; //偷技
		}
		//数字显示
		if(time == xishouTime){
			xishou.reset();
			xishou.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
			xishou.setY(battleRole2.getY()+(battleRole2.getHeight()>>1));
			vecUnSortShow.addElement(xishou);
		}
		// The absorb effect is only run from numberTime on, after it has been shown since
		// xishouTime.
		if(time >=numberTime){
			if(xishou!=null){
				if(xishou.isEnd()){ 
					vecUnSortShow.removeElement(xishou);
					xishou=null;
					allend|=2;
				}
				else xishou.run();
			}
		}
		// With zero damage no number is shown and bit 4 is set at once, so the sequence ends when
		// the wind and the absorb effect finish.
		if(this.damageValue!=0){
		//数字显示
			if(time == numberTime){
				number.reset();
				number.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
				number.setY(battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
				vecUnSortShow.addElement(number); 
			}
			//高一个值
			int selfEndTime = numberTime - 2;
			if(time >= selfEndTime){
				if(number !=null){
					if(number.isEnd()){
						vecUnSortShow.removeElement(number);
						number = null;
						allend|=4;
					}
					else number.run();
				}
		}
		}else{
			allend |= 4;
		}
		
		time++;
		// All three parts, wind, absorb effect and number, must finish before removal.
		if(allend==7){
			vecPerform.removeElement(this);
		}
	}

	public void run() {
		// Each tick of delay is used up without drawing anything.
		if(delay > 0)
		{
			delay--;
			return;
		}
		switch(state2){
		// The mirror runs before strike so both see the same time value; only strike increments
		// it.
		case 3: 
			if(isMirror)mirror(battleRole2); 
			strike(battleRole1);
			break;
		case 0: strike(battleRole2); break;
		case 4: xishou(battleRole2); break;
		}
		
	}

}
