package battle.superaction;

import battle.effect.ShanShuoRole;
import battle.effect.YiWei;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 替身术 逃避
 */
public class SuperAction54 extends SuperAction {
	/**
	 * 单位显示列表
	 */
	private Vector vecSortShow;
	/**
	 * 不排序显示列表
	 */
	private Vector vecUnSortShow;
	/**
	 * 攻击目标
	 */
	private BattleRoleConnect battleRole2;
	/**
	 * 逃跑目标
	 */
	private BattleRoleConnect battleRole1;
	/**
	 * 攻击目标闪烁
	 */
	private ShanShuoRole shanShuoRole2;
	/**
	 * 逃跑目标闪烁
	 */
	private ShanShuoRole shanShuoRole1;
	/**
	 * 攻击目标一位
	 */
	private YiWei yiwei2;
	/**
	 * 逃跑目标一位
	 */
	private YiWei yiwei1;
	
	/**
	 * 原来的位置是否有玩家挡住.
	 * */
	private boolean isHave;
	
	
	/**
	 * 替身术 逃避  只闪目标角色
	 * @param vecPerform
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleRole1
	 * @param manage
	 */
	public SuperAction54(Vector vecPerform,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole1
				,ImageManage manage) {
		super(vecPerform);
		this.vecSortShow=vecSortShow;
		this.vecUnSortShow=vecUnSortShow;
		this.battleRole1=battleRole1;
		
		// YiWei is anchored at the role's horizontal centre on its bottom edge.
		yiwei1=new YiWei(manage,battleRole1.getX()+(battleRole1.getWidth()>>1),
				battleRole1.getY()+battleRole1.getHeight());
		shanShuoRole1 =new ShanShuoRole(battleRole1);
				
	}
	/**
	 * 替身术 逃避
	 * @param vecPerform
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param bright
	 * @param dark
	 * @param manage
	 *
	 */
	public SuperAction54(Vector vecPerform,Vector vecSortShow,Vector vecUnSortShow,
			BattleRoleConnect bright,BattleRoleConnect dark,ImageManage manage) {
		// This sets up bright exactly like the single-role constructor and also sets isHave to
		// true.
		super(vecPerform);
		this.vecSortShow=vecSortShow;
		this.vecUnSortShow=vecUnSortShow;
		this.battleRole1=bright;
		
		yiwei1=new YiWei(manage,bright.getX()+(bright.getWidth()>>1),
				bright.getY()+bright.getHeight());
		shanShuoRole1=new ShanShuoRole(bright);
		
		isHave=true;
	}

	/**
	 * 开始播放
	 */
	void start() {
		//逃跑的目标闪烁
		vecSortShow.removeElement(battleRole1);
		// The role is taken out of the sorted list before its flashing copy is added to that list.
		// Nothing in this class puts the role back.
		addEffectRunPaint(vecPerform,vecUnSortShow,yiwei1);
		removeEffectEnd(vecPerform,vecUnSortShow,yiwei1);
		
		addEffectRunPaint(vecPerform,vecSortShow,shanShuoRole1);
		// The flash is removed after a fixed count of 5, while YiWei is removed only when it
		// finishes.
		removeEffect(vecPerform,vecSortShow,shanShuoRole1,5);
		
	}

}
