package battle.superaction;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>Title: 角色跑动，剑侠和角色重身</p>
 * <p>Description: 一个允许5个格子内的重身，移动,需要角色按照规则重身</p>
 * @see SuperAction3
 * @param vector 指定的执行队列
 * @param vecRun 角色队列
 * @param vecSortShow 效果队列
 * @param battleRole1 跑动的单位1
 * @param battleRole2 跑动的单位2
 * @param imageManage 管理类
 * @param runSpeed 单位1和单位2的跑动速度
 */
public class SuperAction67 extends SuperAction {
	// 跑动
	private SuperAction3 runRole1;
	private SuperAction3 runRole2;

	/**
	 * Both roles share the same queues, image manager and runSpeed, so they move at equal speed.
	 */
	public SuperAction67(Vector vector, Vector vecRun, Vector vecSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, int runSpeed) {
		super(vector);
		// 跑动
		runRole1 = new SuperAction3(vecPerform, vecRun, vecSortShow, battleRole1, imageManage, runSpeed);
		runRole2 = new SuperAction3(vecPerform, vecRun, vecSortShow, battleRole2, imageManage, runSpeed);
	}
	
	/**
	 * Both runs are queued in one start call, role one first.
	 */
	void start() {
		// 跑动
		vecPerform.addElement(runRole1);
		vecPerform.addElement(runRole2);
	}
}
