/*
 * Plays one hit sequence tick by tick. The constructor picks a branch from state2 and prepares
 * effects, and each run call then advances a shared time counter that decides when effects are
 * shown, run and removed. State 0 strikes battleRole2. State 3 strikes battleRole1 after a
 * ten-tick wait, while an optional mirror effect plays at battleRole2. State 4 plays an absorb
 * effect and a number on battleRole2. Each finished part sets a bit in allend, and once the needed
 * bits are set the object removes itself from vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.FireNTU;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction31shell implements RunConnect{
	/**
	 * Offsets from battleRole's corner to the mirror effect, chosen by facing in mirror() at time
	 * -10.
	 */
	int mirrorCorrRoleX=0;
	int mirrorCorrRoleY=0;

	//本类所用
	private Vector vecPerform;
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;

	//入参
	private DamageShow damageShow;
	private byte state1;
	private byte state2;
	private int damageValue;

	private byte level;
	private byte strtype;
	
	
	//是否死亡
	private boolean isDied;
	private boolean isMirror;
	
	//被攻击者的死亡动作
	private int dieAct;
	
	//雷电特效
	private EffectConnect fire;
	private EffectConnect mirror;
	

	//数字
	private EffectConnect number;

	// 死亡特效
	private Disappear disappear;
	private EffectConnect reel;


	CableEnd9 cableEnd;
	private EffectConnect xishou;

	//被打到位置 
	private int beAttackRoleX;
	/**
	 * Recorded in init before any move, so the knockback at time 4 is measured from the original
	 * spot.
	 */
	private int beAttackRoleY;
	
	
	/**
	 * Tick counter shared by strike, xishou and mirror. It starts at 0, or at -10 in state 3, and
	 * rises by one per run once the delay is spent.
	 */
	private int time;
	private int delay;
	/**
	 * Completion bits: 1 when the fire ends, 2 when the role's hit or death sequence ends or the
	 * absorb effect ends, and 4 when the number ends or is not needed. strike finishes at 3 and
	 * xishou at 7.
	 */
	private byte allend;
	
	public SuperAction31shell(Vector vecPerform,Vector vecRun,Vector vecSortShow, Vector vecUnSortShow, Vector vecExtra, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, DamageShow damageShow,byte state1,byte state2,int damageValue, byte level, boolean isDied , boolean isMirror,byte strtype,int delay) {
		//初始化变量
		this.vecRun=vecRun;
		this.vecSortShow=vecSortShow;
		this.vecUnSortShow=vecUnSortShow;
		this.vecPerform=vecPerform;
		this.battleRole1=battleRole1;
		this.battleRole2=battleRole2;
		this.damageShow=damageShow;
		

		this.state1=state1;
		this.state2=state2;
		
		this.isDied=isDied;
		this.isMirror=isMirror;
		this.damageValue=damageValue;
		this.level=level;
		this.strtype=strtype;
		this.delay=delay;
		
		// Only state2 values 0, 3 and 4 prepare anything here.
		switch(state2){
		case 0:
			init(battleRole2,imageManage,strtype);
			break;			
		case 3:
			//创造反射效果
			if(isMirror){
				// The mirror is placed here from battleRole1's facing but around battleRole2;
				// mirror() repositions it at time -10 using battleRole2's own facing.
				if(battleRole1.getSiteDirect()==0){
					mirror=new Mirror(imageManage,(byte)1, battleRole2.getX()+(battleRole2.getWidth()>>1)-24, battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)2);
				}else if(battleRole1.getSiteDirect()==1){
					mirror=new Mirror(imageManage,(byte)0, battleRole2.getX()+(battleRole2.getWidth()>>1)+5, battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)2);
				}
			}
			
			//初始化
			init(battleRole1,imageManage,strtype);
			// The negative start makes strike idle for ten ticks (-10 up to -1), so the mirror
			// gets its time == -10 tick first.
			this.time=-10;
			break;
		case 4:
			init(battleRole2,imageManage,strtype);
			initXiShou(imageManage,battleRole2);
			break;			
		}
		
		
	}
	
	private void init(BattleRoleConnect battleRole,ImageManage imageManage,byte level){
		//标记被打到的位置,用于复位等
		beAttackRoleX=battleRole.getX();
		beAttackRoleY=battleRole.getY();
		
		//死亡,添加死亡效果和死亡动作
		if(isDied){
			// Type 0 roles get a Reel effect and queued die and reel acts, switched on at ticks 13
			// and 24 in strike. Type 1 roles instead fade out through Disappear.
			switch (battleRole.getType()) {
			case 0:
				reel=new Reel(imageManage, battleRole, (battleRole.getWidth()>>1)+1, -3);
				dieAct=battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
				
				break;

			case 1:
				disappear=new Disappear(imageManage, vecRun, vecSortShow, battleRole, 100, 100, 100);				
				break;
			}
		}
		
		//雷电特效
		if(battleRole.getSiteDirect()==0){
			fire=new FireNTU(imageManage, battleRole.getX()+(battleRole.getWidth()>>1)-3, battleRole.getY()+battleRole.getHeight()+5,level);
		}else if(battleRole.getSiteDirect()==1){
			fire=new FireNTU(imageManage, battleRole.getX()+(battleRole.getWidth()>>1)+4, battleRole.getY()+battleRole.getHeight()+5,level);
		}
		
		//添加受伤动作
		battleRole.addAct(battleRole.getInjure());	
		
		fire.setSortY(battleRole.getY()+battleRole.getHeight()+6);
	}
	
    private void initXiShou(ImageManage imageManage,BattleRoleConnect battleRole){
    	//显示数值
    	int showDamageValue = damageValue/1;
 		int remainder = damageValue%1;
 		if(remainder>0){
 			showDamageValue = showDamageValue+remainder;
 		}
        // state1 0 or 1 builds the number with arguments (0, 1), and 4 or 5 with (1, 2); any other
        // state1 leaves number null.
        switch(state1){
        case 0:
        case 1:
        	number=new battle.effect.Number(imageManage, showDamageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1)-7
        			,battleRole.getY()-10 , battleRole, (byte)0, 1);
            break;
        case 4:
        case 5:
        	number=new battle.effect.Number(imageManage, showDamageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1)-7
        			,battleRole.getY()-10 , battleRole, (byte)1, 2);
            break;
        }
        
        //定格特效素材
        xishou=new NormalEffect(imageManage, "bin", 6, 2);
        //居中锚点
        xishou.setAnchor(3);
        xishou.setX(battleRole.getX()+(battleRole.getWidth()>>1));
        xishou.setY(battleRole.getY()+(battleRole.getHeight()>>1));
	}

	/**
	 * 初始化伤害类型对象
	 * @param battleRole 被攻击者
	 * @param randomEffect 随机数
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int randomEffect){
        // State 2 builds the failure display without a damage value. States 0, 1, 4 and 5 carry
        // damageValue and the target. Other values leave cableEnd null, which the null check in
        // strike allows for.
        switch(state1){
        case 2:
        	//创建失败伤害对象
        	cableEnd=new CableEnd9(damageShow, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),randomEffect,state1);
            break;
        case 0:
        case 1:
        case 4:
        case 5:
        	//创建正常伤害对象
        	cableEnd=new CableEnd9(damageShow, damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),randomEffect,state1,battleRole);
            break;
        }
	}

	/**
	 * 设置特效到指定位置
	 * @param effect 特效对象
	 * @param x 位置x
	 * @param y 位置y
	 */
	public void setEffectSite(EffectConnect effect , int x , int y){
		effect.setX(x);
		effect.setY(y);
	}

	/**
	 * 进行攻击
	 * @param battleRole
	 */
	private void strike(BattleRoleConnect battleRole){
		
		// Negative time only counts up, so the first tick with effects is time 0 even after the
		// state-3 wait.
		if(time<0){
			time++;
			return;
		}		
		if(time==0){
			initDamageValue(battleRole,Tools.getRandom(0, 1));
		}
		if(time==2 && cableEnd != null){
			cableEnd.end();
		}
		
		//增加雷电
		if(time==0){
			vecSortShow.addElement(fire);
		}
		
		//移除雷电
		if (fire != null) {
			if (fire.isEnd()) {
				vecSortShow.removeElement(fire);
				fire = null;
		        allend|=1;
			} else {
				fire.run();
			}
		}

		
		/****************************************************************************************************/
		//向右打
		if (battleRole.getSiteDirect() == 0) {
			// At time 4 the role switches to its injure act and is shifted by (-10, -5) from its
			// recorded spot.
			if(time==4){
				//执行受伤动作
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX-10);
				battleRole.setY(beAttackRoleY-5);
			}
			//复位角色到复位位置，并把行为改为站定

			if(isDied){//如果死亡了
				Vector vecTmp=new Vector();
				// Type 0 gets the reel act at 13, then at 24 the die act with the reel effect
				// attached, which sets bit 2. Type 1 resets and shows Disappear at 13 and runs it
				// each tick until it ends, which sets bit 2.
				switch (battleRole.getType()) {
				case 0:
					
					if(time==13){
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel, (byte)1);
					}

					if(time==24){
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte)0);
				        allend|=2;
					}
					break;
				case 1:
					if(disappear!=null){
						if(time==13){
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if(time>=13){
							disappear.run();
							if(disappear.isEnd()){
								vecSortShow.removeElement(disappear);
								disappear = null;
						        allend|=2;
							}
						}
					}
					break;
				}

			}else{
				//复位站定
				if(time==16){
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
			        allend|=2;
				}
			}
		}

		// 向左打
		else if (battleRole.getSiteDirect() == 1) {
			// Same timeline as facing 0, but the knockback is (+8, +4).
			if(time==4){
				//执行受伤动作
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX+8);
				battleRole.setY(beAttackRoleY+4);
			}
			//复位角色到复位位置，并把行为改为站定
			if(isDied){//如果死亡了
				switch (battleRole.getType()) {
				case 0:
					if(time==13){
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel, (byte)1);
					}

					if(time==24){
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte)0);
				        allend|=2;
					}
					break;
				case 1:
					if(disappear!=null){
						if(time==13){
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if(time>=13){
							disappear.run();
							if(disappear.isEnd()){
								vecSortShow.removeElement(disappear);
								disappear = null;
						        allend|=2;
							}
						}
					}
					break;
				}
				
			}else{
				//复位站定
				if(time==16){
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
			        allend|=2;
				}
			}
		}
		
		// Example: for a surviving target in state 0, bit 2 is set at time 16 and bit 1 when the
		// fire ends. Only with both, allend == 3, does the shell leave vecPerform.
		time++;
        if(allend==3){
            vecPerform.removeElement(this);
        }		

	}

	/**
	 * 吸收
	 * @param battleRole
	 */
	private void xishou(BattleRoleConnect battleRole){
		
		//增加雷电
		if(time==0){
			// Unlike strike, this path shows the fire on the unsorted layer and has no negative
			// wait.
			vecUnSortShow.addElement(fire);
		}
		
		//移除雷电
		if (fire != null) {
			if (fire.isEnd()) {
				vecUnSortShow.removeElement(fire);
				fire = null;
		        allend|=1;
			} else {
				fire.run();
			}
		}
		
		int numberBe=9;
		int xishouBe=4;
				
		// strtype chooses the ticks for showing the absorb effect and the number: 0 gives 5 and 9,
		// 1 gives 4 and 9, 2 gives 15 and 23, and any other value keeps 4 and 9.
		switch(strtype){
		case 0:
			xishouBe=5;
			numberBe=9;
			break;
		case 1:
			xishouBe=4;
			numberBe=9;
			break;
		case 2:
			xishouBe=15;
			numberBe=23;			
			break;
		}
		
		// The absorb effect is shown at xishouBe but not run until numberBe. For strtype 2 it
		// waits from tick 15 to 23.
		if(time==xishouBe){
			//定格下，不动了
			xishou.reset();
			xishou.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
			xishou.setY(battleRole2.getY()+(battleRole2.getHeight()>>1));
			vecUnSortShow.addElement(xishou);
		}
		
		//定格移除
		if(time>=numberBe){
			if (xishou != null) {
				if (xishou.isEnd()) {
					vecUnSortShow.removeElement(xishou);
					xishou=null;
			        allend|=2;
				} else {
					xishou.run();
				}
			}
		}

		// A zero damage value shows no number and sets bit 4 on every tick.
		if(damageValue != 0){
			// 数字增加
			if(time==numberBe){
				number.reset();
				number.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
				number.setY(battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
				vecUnSortShow.addElement(number);
			}
	
			// 数字移除
			if(time>=numberBe-2){
				if (number != null) {
					if (number.isEnd()) {
						vecUnSortShow.removeElement(number);
						number = null;
				        allend|=4;
					} else {
						number.run();
					}
				}
			}
		}else{
	        allend|=4;
		}
		
		time++;
	
        // All three bits are needed: the fire has ended, the absorb effect has ended and the
        // number is done.
        if(allend==7){
            vecPerform.removeElement(this);
        }	
	}

	/**
	 * 镜像效果
	 * @param battleRole
	 */
	private void mirror(BattleRoleConnect battleRole){
		//镜像效果
		if(time==-10){
			//计算镜像效果的位置
			if(battleRole.getSiteDirect()==0){
				mirrorCorrRoleX=(battleRole.getWidth()>>1)+5;
				mirrorCorrRoleY=(battleRole.getHeight()>>1)-13;
				mirror.setSortY(battleRole.getY()+battleRole.getHeight()+5);
			}else if(battleRole.getSiteDirect()==1){
				mirrorCorrRoleX=(battleRole.getWidth()>>1)-24;
				mirrorCorrRoleY=(battleRole.getHeight()>>1)-30;
				mirror.setSortY(battleRole.getY()+battleRole.getHeight()-5);
			}
			mirror.setX(battleRole.getX()+mirrorCorrRoleX);
			mirror.setY(battleRole.getY()+mirrorCorrRoleY);
			//添加镜像
			vecSortShow.addElement(mirror);	
		}
	
		//运行镜像效果
		if(mirror!=null){
			mirror.run();
			mirror.setFrame((byte)1);
			if(mirror.isEnd()){
				vecSortShow.removeElement(mirror);
				mirror=null;
			}
					
		}
	}
	
	/**
	 * 执行
	 */
	@Override
	public void run() {
		// The delay is used up before time moves, so every timeline starts delay ticks late.
		if(delay>0){
			delay--;
			return;
		}
		// State 3 runs mirror before strike on the same tick, so mirror sees time == -10 before
		// strike increments it.
		switch(state2){
		case 0:
			strike(battleRole2);
			break;	
		case 4:
			xishou(battleRole2);
			break;	
		case 3:
			if(isMirror){
				mirror(battleRole2);
			}
			strike(battleRole1);
			break;
		}
		
	}
}
