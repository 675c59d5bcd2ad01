/*
 * Plays a petrify animation at one role's feet. On a hit the state is attached to the role once
 * the ShiHua animation ends, while on a miss a damage word may follow it instead. Either way the
 * animation is added to the unsorted show list and removed when it finishes.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.ShiHua;
import battle.effect.StateShiHua;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 掉落脚步 石化
 */
public class SuperAction48 extends SuperAction {
	/**
	 * 单位显示列表
	 */
	private Vector vecSortShow;
	/**
	 * 不排序显示列表
	 */
	private Vector vecUnSortShow;
	/**
	 * 石化目标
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
	 * 是否显示伤害值
	 */
	private boolean isShowDamage;
	
	/**
	 * 石化特效
	 */
	private ShiHua shihua;
	/**
	 * 石化效果
	 */
	private StateShiHua stateShiHua;
	
	
	/**
	 *  掉落脚步 石化
	 * @param vecPerform
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleRole
	 * @param manage
	 * @param damageShow
	 */
	public SuperAction48(Vector vecPerform,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole
			,ImageManage manage,DamageShow damageShow,boolean isSucceed,boolean isShowDamage) {
		super(vecPerform);
		this.vecSortShow=vecSortShow;
		this.vecUnSortShow=vecUnSortShow;
		this.battleRole=battleRole;
		this.damageShow=damageShow;
		this.isSucceed=isSucceed;
		this.isShowDamage=isShowDamage;
		
		// The anchor is the role's horizontal centre, 5 pixels below its bottom edge: x=100,
		// width=40, y=50, height=60 gives (120, 115).
		shihua=new ShiHua(manage,battleRole.getX()+(battleRole.getWidth()>>1)
				,battleRole.getY()+battleRole.getHeight()+5);//+5 高度修正
		stateShiHua=new StateShiHua();
	}

	/**
	 * 开始播放
	 */
	void start() {
		if(isSucceed)
		{
			//角色需要添加一个状态
			setRoleEffectStateEffectEnd(vecPerform,shihua,battleRole,stateShiHua,3,8,-22);
		}
		else
		{
			// A miss shows the damage word only when isShowDamage is set; otherwise the animation
			// plays alone.
			if(isShowDamage)
			{
				//没有命中伤害值为0
				addDamageWordEffectEnd(vecPerform, shihua, damageShow, 
						battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), 
						Tools.getRandom(0,1), 6); 
			}
		}
		addEffectRunPaint(vecPerform,vecUnSortShow,shihua);
		removeEffectEnd(vecPerform,vecUnSortShow,shihua);
	}

}
