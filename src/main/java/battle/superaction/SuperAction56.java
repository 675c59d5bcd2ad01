/*
 * Plays one spirit attack between an attacker (battleRole1) and a target (battleRole2), with the
 * outcome chosen by state2. In case 0 the energy effect, hurt motion and loss go to the target and
 * the drained numbers go to the attacker; case 3 turns the strike and hurt onto the attacker; case
 * 4 shows drained numbers on the target. The constructor builds the effects and queues role acts
 * for the chosen case, and start, which relies on that preparation, schedules them onto
 * vecPerform. level gates the numbers: 1 shows none, 2 shows HP only, 3 shows HP and MP. isDied
 * decides whether the hurt role plays its died or vanishing steps or returns to its place.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 三个精灵共同攻击 掉落脚步
 */
public class SuperAction56 extends SuperAction {
	
	/**
	 * 活动所有活动列表
	 */
	private Vector vecRun;
	/**
	 * 攻击数值显示列表
	 */
	private Vector vecSortShow;
	
	/**
	 * 不排序显示列表
	 */
	private Vector vecUnSortShow;
	/**
	 * 攻击目标
	 */
	private BattleRoleConnect battleRole1;
	/**
	 * 受击目标
	 */
	private BattleRoleConnect battleRole2;
	
	/**
	 * 状态效果
	 */
	private EffectConnect stateEffect;
	
	/**
	 * 掉落
	 */
	private Reel reel;
	
	/**
	 * 死亡(爆炸)
	 */
	private Disappear disappear;
	/**
	 * 集能量
	 */
	private NormalEffect juneng;
	
	/**
	 * 吸收效果
	 */
	private NormalEffect xishou;
	
	/**
	 * 掷中
	 */
	private battle.effect.Number numberHp;
	/**
	 * 掷中
	 */
	private battle.effect.Number numberMp;
	
	/**
	 * 伤害值显示
	 */
	private DamageShow damageShow;
	
	/**
	 * 受击目标所中状态
	 */
	private byte state2;
	/**
	 * 攻击目标内力损伤量
	 */
	private int damageHp1;
	/**
	 * 攻击目标真气损伤量
	 */
	private int damageMp1;
	/**
	 * 受击目标内力值损失值
	 */
	private int damageHp2;
	/**
	 * 受击目标真气值损失量
	 */
	private int damageMp2;
	/**
	 * 等级 stateMo1播放的动画  低 中 高
	 */
	private byte level;
	/**
	 * 受击目标是否死亡
	 */
	private boolean isDied;
	/**
	 * 精灵状态编号
	 */
	private byte effectType;
	/**
	 * 死亡动画
	 */
	private int dieAct;
	
	
	/**
	 * 单体单次攻击
	 * @param vecPerform
	 * @param vecRun
	 * @param battleRole1
	 * @param battleRole2
	 * @param manage
	 * @param damageShow
	 * @param state2
	 * @param level
	 * @param isDied
	 */
	public SuperAction56(Vector vecPerform,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2,ImageManage manage,DamageShow damageShow,byte state2,int damageHp1,int damageMp1
			,int damageHp2,int damageMp2,byte level,boolean isDied,byte effectType) {
		super(vecPerform);
		this.vecRun=vecRun;
		this.vecSortShow=vecSortShow;
		this.vecUnSortShow=vecUnSortShow;
		this.battleRole1=battleRole1;
		this.battleRole2=battleRole2;
		this.damageShow=damageShow;
		this.state2=state2;
		this.damageHp1=damageHp1;
		this.damageMp1=damageMp1;
		this.damageHp2=damageHp2;
		this.damageMp2=damageMp2;
		this.level=level;
		this.isDied=isDied;
		this.effectType=effectType;
		
		//集能量
		byte [] xia={3,2,1,0};
		// juneng plays its frames in the order 3,2,1,0; it is built for every state2 because
		// strike uses it in all three cases.
		juneng=new NormalEffect(manage,"juneng",xia,2);
		juneng.setAnchor(3);
		
		// Each case prepares only what the matching case in start uses; any other state2 value
		// builds nothing, and start then does nothing either.
		switch (state2) {
			case 0://没命中
				//准备攻击和受击效果
				initStateEffect(manage);
				// In case 0 the drained numbers and the absorb effect sit on the attacker and use
				// damageHp1 and damageMp1.
				initNumberXi(manage,battleRole1,damageHp1,damageMp1);
				initXiShou(manage,battleRole1);
				//逃闪和掉落
				battleRole2.addAct(battleRole2.getInjure());
				initReel(battleRole2,manage);
				break;
			case 3://死亡或者消失
				//处理安放
				battleRole1.addAct(battleRole1.getInjure());
				initReel(battleRole1,manage);
				break;
			case 4://吸收
				// Case 4 puts the drained numbers and the absorb effect on the target, using
				// damageHp2 and damageMp2.
				initNumberXi(manage,battleRole2,damageHp2,damageMp2);
				initXiShou(manage,battleRole2);
				break;
		}
		
	}

	/**
	 * 播放效果
	 */
	void start() {
		switch (state2) {
			case 0://没命中
				//攻击者出手
				strike(battleRole2);
				// At level 2 or 3 the target moves and shows its loss from damageHp2/damageMp2,
				// because it is not battleRole1, followed by the attacker's drained numbers and
				// absorb effect.
				if(level>1)
				{//有吸取损伤
					//受击者受击
					injure(battleRole2);
					//受击数值
					numberInjure(battleRole2);
					//吸收效果
					numberXiShou();
					addEffectRunPaint(vecPerform,vecUnSortShow,xishou,4,battleRole1.getX()+(battleRole1.getWidth()>>1),
							battleRole1.getY()+(battleRole1.getHeight()>>1));
					removeEffectEnd(vecPerform,vecUnSortShow,xishou,4);
				}
				// stateEffect is set by initStateEffect only for effectType 22 to 25.
				if(effectType>0)
				{//受击者状态
					setRoleEffectState(vecPerform,battleRole2,8,0);
					//攻击者状态
					setRoleEffectState(vecPerform,battleRole1,stateEffect,8,3,8,-22);
				}
				break;
			case 3://死亡或者消失
				//攻击者出手
				strike(battleRole1);
				// Here the attacker is the one hurt, so numberInjure picks damageHp1/damageMp1.
				if(level>1)
				{//有吸取损伤
					//受击者受击
					injure(battleRole1);
					//受击数值
					numberInjure(battleRole1);					
				}
				if(effectType>0)
				{//受击者状态
					setRoleEffectState(vecPerform,battleRole1,8,0);
				}
				break;
			case 4://吸收
				//攻击者出手
				strike(battleRole2);
				//吸收数值
				numberXiShou();
				addEffectRunPaint(vecPerform,vecUnSortShow,xishou,6,battleRole2.getX()+(battleRole2.getWidth()>>1),
											battleRole2.getY()+(battleRole2.getHeight()>>1));
				removeEffectEnd(vecPerform,vecUnSortShow,xishou,6);
				break;
		}
	}
	
	/**
	 * 显示损失量
	 * @param battleRole 受损目标
	 */
	private void numberInjure(BattleRoleConnect battleRole)
	{
		// num is a random 0 or 1, and at level 3 the MP value receives the other one, so HP and MP
		// never share it; level 1 or any value outside 1 to 3 shows nothing.
		int num=Tools.getRandom(0,1);
		switch (level) {
			case 1:
				//不动
				break;
			case 2:
				addDamageValue(vecPerform, damageShow, 4, 
						battleRole==battleRole1?damageHp1:damageHp2, 
						battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1), 
						num, 0,battleRole);			
				break;
			case 3:
				addDamageValue(vecPerform, damageShow, 4, 
						battleRole==battleRole1?damageHp1:damageHp2, 
						battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1), 
						num, 0,battleRole);
				addDamageValue(vecPerform, damageShow, 4, 
						battleRole==battleRole1?damageMp1:damageMp2, 
						battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1), 
						num==0?1:0, 7,battleRole);				
				break;
		}		
	}	
	
	/**
	 * 显示吸取量
	 */
	private void numberXiShou()
	{
		// Mirrors initNumberXi: level 2 shows only numberHp, and level 3 shows numberHp and
		// numberMp, passed 4 and 8.
		switch (level) {
			case 1:
				//不动
				break;
			case 2:
				addEffectRunPaint(vecPerform,vecUnSortShow,numberHp);
				removeEffectEnd(vecPerform,vecUnSortShow,numberHp);
				break;
			case 3:
				addEffectRunPaint(vecPerform,vecUnSortShow,numberHp,4);
				removeEffectEnd(vecPerform,vecUnSortShow,numberHp);
				addEffectRunPaint(vecPerform,vecUnSortShow,numberMp,8);
				removeEffectEnd(vecPerform,vecUnSortShow,numberMp);
				break;
		}	
	}
	
	/**
	 * 攻击者出手效果
	 * @param battleRole 攻击目标
	 */
	private void strike(BattleRoleConnect battleRole)
	{
		// A single juneng instance is moved to the given role's centre, and start calls strike
		// once per case.
		juneng.setX(battleRole.getX()+(battleRole.getWidth()>>1));
		juneng.setY(battleRole.getY()+(battleRole.getHeight()>>1));
		addEffectRunPaint(vecPerform,vecUnSortShow,juneng);
		removeEffectEnd(vecPerform,vecUnSortShow,juneng);
	}
	
	/**
	 * 受击者受击
	 * @param battleRole 受击目标
	 */
	private void injure(BattleRoleConnect battleRole)
	{
		// Site direction 0 shifts the role by (-6,-4) and direction 1 by (+4,+2) while it plays
		// the hurt act; other values skip this shift.
		if(battleRole.getSiteDirect()==0)
		{//角色战斗位置在左方，集体向左
			setRoleActSite(vecPerform,battleRole,4,battleRole.getInjure(),battleRole.getX()-6,battleRole.getY()-4);
		}
		else if(battleRole.getSiteDirect()==1)
		{//角色战斗位置在右方，集体向右
			setRoleActSite(vecPerform,battleRole,4,battleRole.getInjure(),battleRole.getX()+4,battleRole.getY()+2);
		}
		if(isDied)
		{//单位死亡则抛出 否则回到自身位置
			// Type 0 plays the reel act with the Reel effect, runs back to its site, then plays
			// dieAct there; dieAct comes from initReel, which the constructor ran on this same
			// role.
			if(battleRole.getType()==0)
			{//玩家
				setRoleAct(vecPerform,battleRole,12,battleRole.getReel());
				setRoleEffectState(vecPerform,battleRole,reel,12,1);
				setRoleRunTarget(vecPerform,battleRole,22,battleRole.getXSite(),battleRole.getYSite(),3,false);
				
				setRoleTargetActEffectState(vecPerform, battleRole, reel, 
						battleRole.getXSite(), battleRole.getYSite(), 22, dieAct, 0);
			}
			else if(battleRole.getType()==1)
			{//怪物
				// Type 1 stands while the Disappear effect is reset into the sorted list, then
				// removed at its end.
				setRoleAct(vecPerform,battleRole,22,battleRole.getStand());
				addEffectResetRunPaint(vecPerform, vecSortShow, disappear, 22);
				removeEffectEnd(vecPerform,vecSortShow,disappear,22);
			}
		}
		else
		{//移动会原位置
			// A surviving role returns to its home site (getXSite, getYSite) in its standing act.
			setRoleActSite(vecPerform,battleRole,12,battleRole.getStand(),battleRole.getXSite(),battleRole.getYSite());
		}
	}
	
	/**
	 * 初使化状态效果
	 * @param manage
	 */
	private void initStateEffect(ImageManage manage)
	{
		if(effectType>0)
		{
			// Codes 22 to 25 pick StateDu, StateShui, StateShiHua or StateLuan; other codes leave
			// stateEffect unset.
			switch (effectType) {
				case 22:
					stateEffect=new StateDu();
					break;
				case 23:
					stateEffect=new StateShui();
					break;
				case 24:
					stateEffect=new StateShiHua();
					break;
				case 25:
					stateEffect=new StateLuan();
					break;
			}
		}
	}
	
	private void initReel(BattleRoleConnect battleRole,ImageManage manage)
	{
		// Only a dying role gets these effects: players queue the died and reel acts now, and
		// monsters get a Disappear bound to vecRun and vecSortShow.
		if(isDied)
		{
			if(battleRole.getType()==0)
			{//玩家
				reel=new Reel(manage,battleRole,(battleRole.getWidth()>>1)+1,-3);
				dieAct=battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}
			else if(battleRole.getType()==1)
			{//怪物
				disappear=new Disappear(manage,vecRun,vecSortShow,battleRole,100,100,100);
			}
		}
	}	
	
	/**
	 * 初使化吸收闪
	 * @param manage
	 * @param battleRole
	 */
	private void initXiShou(ImageManage manage,BattleRoleConnect battleRole)
	{
		// Built only for level 2 or higher, to match the level>1 check in start's case 0, and
		// anchored at the role's centre.
		if(level>1)
		{
			xishou=new NormalEffect(manage,"bin",4,2,100,100,100);
			xishou.setAnchor(3);
			xishou.setX(battleRole.getX()+(battleRole.getWidth()>>1));
			xishou.setY(battleRole.getY()+(battleRole.getHeight()>>1));
		}
	}
	
	/**
	 * 内力，真气值
	 * @param manage
	 * @param battleRole 移动目标
	 * @param damageHp 内力损失量
	 * @param damageMp 真气损失量
	 */
	private void initNumberXi(ImageManage manage,BattleRoleConnect battleRole,int damageHp,int damageMp)
	{
		// Numbers start 7 pixels above the role's centre and take getY()-10 as the other Y value,
		// so y=50, height=60 gives 73 and 40; numberMp is built only at level 3.
		switch (level) {
			case 1:
				//不动
				break;
			case 2:
				numberHp=new battle.effect.Number(manage,damageHp,battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)0,1);
				break;
			case 3:
				numberHp=new battle.effect.Number(manage,damageHp,battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)0,1);
				numberMp=new battle.effect.Number(manage,damageMp,battleRole.getX()+(battleRole.getWidth()>>1),
						battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)1,2);
				break;
		}		
	}	
}
