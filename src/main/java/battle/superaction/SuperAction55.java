/*
 * Plays a ground-rising PoMo effect under the target and applies outcome codes to both sides.
 * stateMo1 of 2 puts StateLuan on the attacker. stateMo2 of 0, 1 or 2 means nothing, a damage
 * word, or StateLuan on the target. The PoMo goes into the sorted show list and is removed when it
 * ends.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.PoMo;
import battle.effect.StateLuan;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 拍击地面 自身地面隆起
 */
public class SuperAction55 extends SuperAction {
	/**
	 * 单位显示列表
	 */
	private Vector vecSortShow;
	/**
	 * 攻击目标
	 */
	private BattleRoleConnect battleRole1;
	/**
	 * 攻击目标
	 */
	private BattleRoleConnect battleRole2;
	/**
	 * 伤害值显示
	 */
	private DamageShow damageShow;
	
	/**
	 * 攻击方状态
	 */
	private byte stateMo1;
	/**
	 * 目标状态
	 */
	private byte stateMo2;	
	/**
	 * 地面隆起效果
	 */
	private PoMo pomo;
	
	/**
	 * 眩晕状态
	 */
	private StateLuan stateLuan;
	
	/**
	 * 拍击地面 自身地面隆起
	 * @param vecPerform
	 * @param vecSortShow
	 * @param battleRole1
	 * @param battleRole2
	 * @param manage
	 * @param damageShow
	 * @param stateMo1
	 * @param stateMo2
	 */
	public SuperAction55(Vector vecPerform,Vector vecSortShow,BattleRoleConnect battleRole1
				,BattleRoleConnect battleRole2,ImageManage manage,DamageShow damageShow,byte stateMo1,byte stateMo2) {
		super(vecPerform);
		this.vecSortShow=vecSortShow;
		this.battleRole1=battleRole1;
		this.battleRole2=battleRole2;
		this.damageShow=damageShow;
		this.stateMo1=stateMo1;
		this.stateMo2=stateMo2;
		
		pomo=new PoMo(manage);		
		// Both checks assign the same field, so when both codes are 2 the second StateLuan
		// replaces the first, and that single instance is passed to both roles in start.
		if(stateMo1==2)
		{//眩晕
			stateLuan=new StateLuan();
		}
		if(stateMo2==2)
		{//眩晕
			stateLuan=new StateLuan();
		}
	}

	/**
	 * 开始播放
	 */
	void start() {
		if(stateMo1==2)
		{//攻击方中眩晕状态
			setRoleEffectState(vecPerform,battleRole1,stateLuan,16,3,8,-22);
		}
		// Codes other than 0, 1 and 2 do nothing to the target.
		switch (stateMo2) {
			case 0://无状态也没有命中
				break;
			case 1://命中但只伤血
				addDamageWord(vecPerform, damageShow, 0, 
						battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1), 
						Tools.getRandom(0,1), 6);				
				break;
			case 2://中眩晕状态
				setRoleEffectState(vecPerform,battleRole2,stateLuan,16,3,8,-22);
				break;
		}
		
		//地面隆起
		pomo.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		// The effect is drawn at the target's centre raised 10 pixels, and the sort Y set just
		// before is one pixel below the target's bottom edge.
		addEffectRunPaint(vecPerform,vecSortShow,pomo,battleRole2.getX()+(battleRole2.getWidth()>>1),
					battleRole2.getY()+(battleRole2.getHeight()>>1)-10);
		removeEffectEnd(vecPerform,vecSortShow,pomo);
	}

}
