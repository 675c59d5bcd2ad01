/*
 * Plays a poison animation above one role. On a hit StateDu is attached once the Du animation
 * ends, and on a miss a damage word is shown after it. In both cases the animation is added to the
 * unsorted show list and removed at its end.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Du;
import battle.effect.StateDu;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 毒
 */
public class SuperAction50 extends SuperAction {
	/**
	 * 单位显示列表
	 */
	private Vector vecUnSortShow;
	/**
	 * 受毒目标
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
	 * 毒
	 */
	private Du du;
	
	/**
	 * 毒状态
	 */
	private StateDu stateDu;
	
	
	/**
	 * 毒
	 * @param vecPerform
	 * @param vecUnSortShow
	 * @param battleRole  受毒目标
	 * @param manage
	 * @param damageShow
	 * @param isSucceed
	 */
	public SuperAction50(Vector vecPerform,Vector vecUnSortShow,BattleRoleConnect battleRole
			,ImageManage manage,DamageShow damageShow,boolean isSucceed) {
		super(vecPerform);
		this.vecUnSortShow=vecUnSortShow;
		this.battleRole=battleRole;
		this.damageShow=damageShow;
		this.isSucceed=isSucceed;
		
		//+10 高度修正
		du=new Du(manage,battleRole.getX()+(battleRole.getWidth()>>1)
				,battleRole.getY()+10);
		stateDu=new StateDu();
	}

	/**
	 * 开始播放
	 */
	void start() {
		if(isSucceed)
		{
			//攻击目标有中毒的效果
			setRoleEffectStateEffectEnd(vecPerform,du,battleRole,stateDu,3,8,-22);
		}	
		else//没有命中
		{
			// Unlike the petrify action, a miss here always shows the damage word, placed at the
			// role's centre.
			addDamageWordEffectEnd(vecPerform, du, damageShow, 
					battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), 
					Tools.getRandom(0,1), 6); 					
		}
		// These run after both branches, so the animation plays on a hit and on a miss alike.
		addEffectRunPaint(vecPerform,vecUnSortShow,du);
		removeEffectEnd(vecPerform,vecUnSortShow,du);
	}

}
