/*
 * Plays an ice-shatter hit on a battle role one frame per run() call. The constructor picks the
 * target by state2 and builds its effects: 0 hits battleRole2, 3 hits battleRole1 with an optional
 * mirror effect on battleRole2, and 4 plays the absorb sequence on battleRole2. run() first counts
 * delay down, then dispatches on state2, and strike or xishou advances the shared time counter.
 * Each finished sub-effect sets a bit in allend, and once all the needed bits are set the object
 * removes itself from vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.IceNTU;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

/*
 * 碎冰的效果
 */
public class SuperAction29shell implements RunConnect
{
	private Vector vecRun,vecSortShow,vecUnSortShow,vecPerform;
	private BattleRoleConnect battleRole1,battleRole2;
	private DamageShow damageShow;
	private EffectConnect ice,reel,number;//冰冻效果，倒地效果，数字效果
	private Disappear disappear;//消失效果
	/**
	 * time counts frames since delay ran out. beAttackRoleX/Y keep the role's position from before
	 * the hit, so the shake offsets are applied to a fixed base and never add up.
	 */
	private int time,beAttackRoleX,beAttackRoleY;
	/**
	 * Bit 0 marks the ice as ended and bit 1 marks the role as settled (stood, fallen or
	 * vanished). xishou adds bit 2 for the number, so strike finishes at 3 and xishou at 7.
	 */
	private byte allend;//已结束效果的标志位
	/**
	 * Created at the hit frame by initDamageValue. It stays null for state1 values that method
	 * does not handle, which is why strike checks it before calling end().
	 */
	CableEnd9 cableEnd;//伤害数字处理
	private byte state1,state2;//攻击，被攻击状态
	private boolean isDied;//是否执行死亡动画
	private int damageValue;//伤害值
	private byte lev;

	private EffectConnect mirror;//间隔映射动画
	private boolean isMirror;//是否播放间隔映射动画
	int mirrorCorrRoleX = 0, mirrorCorrRoleY = 0;	// 间隔映射效果相对人物坐标
	/**
	 * While positive, run() only decrements it, so time stays 0 and every time==0 setup waits as
	 * well.
	 */
	private int delay;//延时时间
	private EffectConnect xishou;//吸收效果
	private byte strtype;
	private int dieAct;
	
	public SuperAction29shell(Vector vecPerform,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,
			BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage imageManage,DamageShow damageShow,
			byte state1,byte state2,int damageValue,byte lev,
			boolean isDied,boolean isMirror,byte strtype,int delay)
	{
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
		this.isMirror = isMirror;

		this.damageValue = damageValue;
		
		this.lev = lev;
		this.strtype = strtype;
		this.delay = delay;
		
		// Any state2 other than 0, 3 or 4 builds nothing here, and run() then does nothing for it.
		switch (state2) {
		case 0: init(battleRole2,imageManage,strtype); break;
		// The mirror starts at battleRole2's centre, offset by the attacker's facing; mirror()
		// recomputes the offsets from battleRole2's facing on its first frame.
		case 3: if(isMirror) {
					if(battleRole1.getSiteDirect()==0)
					{
						mirror = new Mirror(imageManage,(byte)1,battleRole2.getX()+(battleRole2.getWidth()>>1)-24,
							battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)2);
					}
					else if(battleRole1.getSiteDirect()==1)
					{
						mirror = new Mirror(imageManage,(byte)0,battleRole2.getX()+(battleRole2.getWidth()>>1)+5,
							battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)2);
					}
				}
				init(battleRole1,imageManage,strtype);
				break;
		case 4: init(battleRole2,imageManage,strtype);
				initXiShou(imageManage,battleRole2);
				break;
		}
	}
	
	/**
	 * Records the hit role's start position and sets up death handling when isDied. A type-0 role
	 * gets a Reel effect plus its died and reel actions via addAct, and a type-1 role gets a
	 * Disappear effect. It then builds the ice at the role's bottom centre, moves it 10 pixels
	 * lower and adds the injure action.
	 */
	private void init(BattleRoleConnect battleRole,ImageManage imageManage,byte strtype)
	{
		beAttackRoleX = battleRole.getX();
		beAttackRoleY = battleRole.getY();
		
		if(isDied)							//设置角色死亡动画
		{
			if(battleRole.getType()==0)
			{
				reel = new Reel(imageManage,battleRole,(battleRole.getWidth()>>1)+1,-3); //倒地效果
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);//设置死亡动作
				battleRole.addAct(battleRole.getReel());
			}
			else if(battleRole.getType()==1)
			{
				disappear = new Disappear(imageManage,vecRun,vecSortShow,battleRole,100,100,100);//消失效果
			}
		}
		
		ice = new IceNTU(imageManage,battleRole.getX()+(battleRole.getWidth()>>1),
				battleRole.getY()+battleRole.getHeight(),strtype);//冰冻效果
		setEffectSite(ice,battleRole.getX()+(battleRole.getWidth()>>1),//ice效果的基本位置
			battleRole.getY()+(battleRole.getHeight()+10));
		ice.reset();
		
		battleRole.addAct(battleRole.getInjure());
	}

	// 设置碎冰的基本位置
	
	public void setEffectSite(EffectConnect effectConnect, int x, int y)
	{
		effectConnect.setX(x);
		effectConnect.setY(y);
	}
	/**
	 * Frame hitth creates the damage number and shakes the role, and hitth+2 ends the number. A
	 * surviving role recovers at hitth+10, while a dying one falls or vanishes from reelth. With
	 * strtype other than 2 these frames are 4, 9 and 20, so a survivor stands at frame 14; strtype
	 * 2 moves them to 20, 25 and 36, standing at 30.
	 */
	private void strike(BattleRoleConnect battleRole)
	{
		int reelth=9,dieth=20,hitth=4;//倒地、死亡、受击的帧
		if (strtype == 2)
		{
			reelth=25;
			dieth=36;
			hitth = 20;
		}
		if(time == hitth)
		{
			initDamageValue(battleRole,Tools.getRandom(0, 1));
		}
		if (time == hitth + 2 && cableEnd != null)
			cableEnd.end();
		if(time==0)
		{
			vecUnSortShow.addElement(ice);//放置效果
		}
		
		if(ice != null)
		{
			if(ice.isEnd())
			{
				vecUnSortShow.removeElement(ice);//移除效果
				ice=null;
				allend|=0x01;//第0位
			}
			else
			{
				ice.run();
			}
		}
		
		
		
		// Both facings follow the same timeline and differ only in the shake: +4/+2 for facing 1
		// and -6/-4 for facing 0.
		if(battleRole.getSiteDirect()==1)
		{
			if(time == hitth)
			{
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX+4);
				battleRole.setY(beAttackRoleY+2);
			}
			
			if(isDied)
			{
				if(battleRole.getType()==0)
				{
					// A type-0 role shows the reel action with its reel effect at reelth, then
					// settles into the died action at dieth, which sets bit 1.
					if(time == reelth)
					{
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel,(byte)1);
					}
					if(time == dieth)
					{
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte)0);
						allend|=0x02;//第1位
					}
				}
				else if(battleRole.getType()==1)//消失
				{
					// A type-1 role fades out instead. Disappear is reset and shown at reelth and
					// runs every frame after that until it ends, which sets bit 1.
					if(disappear!=null)
					{
						if(time == reelth)
						{
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if(time >= reelth)
						{
							disappear.run();
							if(disappear.isEnd())
							{
								vecSortShow.removeElement(disappear);
								disappear=null;
								allend|=0x02;//第1位
							}
						}
					}
				}
			}
			else
			{
				if(time == (hitth+10))
				{
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend|=0x02;//第1位
				}
			}
		}
		else if(battleRole.getSiteDirect()==0)
		{
			if(time == hitth)
			{
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX-6);
				battleRole.setY(beAttackRoleY-4);
			}
			
			if(isDied)
			{
				if(battleRole.getType()==0)
				{
						if(time == reelth)
						{
							battleRole.setAct(battleRole.getReel());
							battleRole.setEffectState(reel,(byte)1);
						}
						if(time == dieth)
						{
							battleRole.setAct(dieAct);
							battleRole.setEffect(reel);
							battleRole.setEffectState((byte)0);
							allend|=0x02;//第1位
						}
				}
				else if(battleRole.getType()==1)
				{
					if(disappear!=null)
					{
						if(time == reelth)
						{
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if(time >= reelth)
						{
							disappear.run();
							if(disappear.isEnd())
							{
								vecSortShow.removeElement(disappear);
								disappear=null;
								allend|=0x02;//第1位
							}
						}
					}
				}
			}
			else
			{
				if(time == hitth + 10 )
				{
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend|=0x02;//第1位
				}				
			}
		}
		// time is incremented after all the checks, so the thresholds above compare against frame
		// numbers that start at 0.
		time++;
		if(allend == 3)
		{
			vecPerform.removeElement(this);
		}

	}	
	
	
	/**
	 * state1 0, 1, 4 and 5 build a number carrying damageValue and the role. state1 2 builds one
	 * without a value. Any other state1 leaves cableEnd null.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int actRole)
	{
		switch(state1)
		{
		  case 0:
		  case 1:
		  case 4:
		  case 5:
			  cableEnd = new CableEnd9(damageShow, damageValue,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1), actRole,state1, battleRole);
			  break;
		  case 2:
			  cableEnd = new CableEnd9(damageShow, battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1), actRole,state1);
			  break;
		}
	}

	
	/**
	 * Centres the absorb effect on the role with anchor 3. For state1 0, 1 and 6 it also builds a
	 * rising damageValue number 7 pixels above the centre.
	 */
	private void initXiShou(ImageManage imageManage,BattleRoleConnect battleRole2)
	{
		xishou = new NormalEffect(imageManage,"bin",6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
		xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
		switch (state1)
		{
		case 0:
		case 1:
		case 6:
			number = new battle.effect.Number(imageManage, damageValue, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1) - 7, battleRole2.getY()
					- 10, battleRole2, (byte) 0, 1);
			break;
		}
	}
	
	/**
	 * The ice runs from frame 0, the absorb effect is shown at startXishou and runs from
	 * startNumber, and the number appears at startNumber. strtype 0 gives frames 5 and 9, strtype
	 * 1 gives 4 and 9, and strtype 2 gives 15 and 23.
	 */
	private void xishou(BattleRoleConnect battleRole)
	{
		if(time==0)
		{
			vecUnSortShow.addElement(ice);//放置效果
		}
		
		if(ice != null)
		{
			if(ice.isEnd())
			{
				vecUnSortShow.removeElement(ice);//移除效果
				ice=null;
				allend|=0x01;//第0位
			}
			else
			{
				ice.run();
			}
		}
		int startXishou=0,startNumber=0;
		
		if(strtype==0)
			startXishou=5;
		else
			startXishou=4;
		startNumber=9;
		if (strtype == 2)
		{
			startXishou=15;
			startNumber=23;
		}
		
		if (time == startXishou)
		{
			xishou.reset();
			xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}
		if (time >= startNumber)
		{
			if (xishou != null)
			{
				if (xishou.isEnd())
				{
					vecUnSortShow.removeElement(xishou);
					xishou = null;
					allend |= 0x02;
				} else
					xishou.run();
			}
		}

		// With damageValue 0 no number is shown and bit 2 is set at once, so only the ice and the
		// absorb effect decide when this ends.
		if (damageValue != 0)
		{// 血上升
			if (time == startNumber)
			{
				number.reset();
				number.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
				number.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1)
						- 7);
				vecUnSortShow.addElement(number);// 放置血上升效果
			}
			if (time >= startNumber - 2)
			{
				if (number != null)
				{
					if (number.isEnd())
					{
						vecUnSortShow.removeElement(number);// 移除效果
						number = null;
						allend |= 0x04;// 第2位
					} else
						number.run();
				}
			}
		} else// 不用血上升就完了
		{
			allend |= 0x04;// 第2位
		}
		
		time++;
		if (allend == 7)
		{
			vecPerform.removeElement(this);
		}
	}
	
	
	/**
	 * The mirror is not tracked in allend, so strike's completion does not wait for it.
	 */
	private void mirror(BattleRoleConnect battleRole)
	{
		// On the first frame, battleRole2's facing chooses the offsets and a sort depth 5 pixels
		// below or above the role's feet.
		if (time == 0)
		{
			// 依据方向确定矫正坐标
			if (battleRole.getSiteDirect() == 0)
			{
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 13;
				mirror.setSortY(battleRole.getY() + battleRole.getHeight()+5);
			} else if (battleRole.getSiteDirect() == 1)
			{
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 30;
				mirror.setSortY(battleRole.getY() + battleRole.getHeight()-5);
			}
			mirror.setX(battleRole.getX() + mirrorCorrRoleX);
			mirror.setY(battleRole.getY() + mirrorCorrRoleY);

			vecSortShow.addElement(mirror);
		}

		if (mirror != null)
		{
			mirror.run();
			mirror.setFrame((byte) 1);

			if (mirror.isEnd())
			{
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}
	}

	
	/**
	 * Within case 3, mirror is called before strike increments time, so both see the same frame
	 * number.
	 */
	public void run()
	{
		if(delay > 0)
		{
			delay--;
			return;
		}
		switch (state2)
		{
		case 0: strike(battleRole2); break;
		case 3: if(isMirror)
					mirror(battleRole2);
				strike(battleRole1); break;
		case 4: xishou(battleRole2);break;
		}
		
	}
	


}
