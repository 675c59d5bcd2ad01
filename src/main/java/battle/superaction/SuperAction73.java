package battle.superaction;

import battle.effect.Disappear;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>Title: 角色消失最终版</p>
 * <p>Description: 角色死后渐渐消失，怪物死亡时的动画</p>
 * @see Disappear
 * @param vecPerform 指定的执行队列
 * @param vecRun 角色队列
 * @param vecSortShow 效果队列
 * @param battleRole 指定的角色
 * @param imageManage 管理类
 */
public class SuperAction73 extends SuperAction {
	// 效果队列
	private Vector vecSortShow;
	// 角色消失效果
	private Disappear disappear;

	public SuperAction73(Vector vecPerform, Vector vecRun, Vector vecSortShow, BattleRoleConnect battleRole,
			ImageManage imageManage) {
		super(vecPerform);
		this.vecSortShow = vecSortShow;

		// 初始化角色消失效果
		disappear = new Disappear(imageManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
	}

	/**
	 * Reset first so the same Disappear starts over when start runs again. It is added both to the
	 * effect queue and to the perform queue.
	 */
	void start() {
		disappear.reset();
		vecSortShow.addElement(disappear);
		// 开始表演
		vecPerform.addElement(disappear);
		// 删除执行队列表演
		removeEffectEnd(vecPerform, vecSortShow, disappear);
	}
}
