/*
 * Plays a confusion animation on one role. Unlike the poison and petrify actions, the state or
 * miss word is scheduled with a fixed value, 16 or 15, instead of being tied to the animation's
 * end. The HunLuan effect is likewise removed at a fixed 15.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.HunLuan;
import battle.effect.StateLuan;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 平斩 混乱
 */
public class SuperAction52 extends SuperAction {
	/**
	 * 单位显示列表
	 */
	private Vector vecUnSortShow;
	/**
	 * 混乱目标
	 */
	private BattleRoleConnect battleRole;
	/**
	 * 伤害值显示
	 */
	private DamageShow damageShow;
	/**
	 * 是否命中
	 */
	private boolean isSucceed;
	
	/**
	 * 混乱特效
	 */
	private HunLuan hunLuan;
	
	/**
	 * 混乱效果
	 */
	private StateLuan stateLuan;
	
	/**
	 * 平斩 混乱
	 * @param vecPerform
	 * @param vecUnSortShow
	 * @param battleRole  混乱目标
	 * @param manage
	 * @param damageShow
	 * @param isSucceed
	 */
	public SuperAction52(Vector vecPerform,Vector vecUnSortShow,BattleRoleConnect battleRole
			,ImageManage manage,DamageShow damageShow,boolean isSucceed) {
		super(vecPerform);
		this.vecUnSortShow=vecUnSortShow;
		this.battleRole=battleRole;
		this.damageShow=damageShow;
		this.isSucceed=isSucceed;
		
		//此处确定特效位置 
		hunLuan=new HunLuan(manage,battleRole,(battleRole.getWidth()>>1)+1,-3);
		stateLuan=new StateLuan();
	}

	/**
	 * 开始播放
	 */
	void start() {
		// On a hit StateLuan is set on the role; on a miss a damage word appears at the role's
		// centre instead.
		if(isSucceed)
		{
			//攻击目标有混乱的效果
			setRoleEffectState(vecPerform,battleRole,stateLuan,16,3,8,-22);
		}	
		else//没有命中
		{
			addDamageWord(vecPerform, damageShow, 15, 
					battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), 
					Tools.getRandom(0,1), 6); 				
		}
		addEffectRunPaint(vecPerform,vecUnSortShow,hunLuan);
		removeEffect(vecPerform,vecUnSortShow,hunLuan,15);
	}

}
