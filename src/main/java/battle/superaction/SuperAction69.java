/*
 * Makes a role run to a fixed point with step smoke at its feet. The constructor picks the smoke
 * offsets and the run action from the role's facing and registers that action. start() aims the
 * smoke from the offset foot point toward the target and adds it to the effect queues. It then
 * arranges the smoke's removal when the role reaches the target, sets the run action and queues
 * the move.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

/**
 * <p>Title: 角色走路X步，步子上有烟雾</p>
 * <p>Description: 角色跑到指定位置，同行放烟雾,使用同一个烟雾，使烟雾到角色</p>
 * @see StepSmoke
 */
public class SuperAction69 extends SuperAction {
	// 效果队列
	private Vector vecSortShow;
	// 表演队列
	private Vector vecScriptRun;
	// 角色
	private BattleRoleConnect battleRole;
	// 移动速度
	private int speed;
	// 目标的横座标坐标
	private int targetX;
	// 目标的纵座标坐标
	private int targetY;
	// 效果偏移量
	private int effCorrectX;
	private int effCorrectY;
	// 跑动动作
	private int actRun;
	// 步行效果
	private StepSmoke stepSmoke;

	public SuperAction69(Vector vecPerform, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole,
			ImageManage imageManage, int speed, int targetX, int targetY) {
		super(vecPerform);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.speed = speed;
		this.targetX = targetX;
		this.targetY = targetY;

		// Facing 0 gives offsets (16, 38) and action 18. Facing 1 gives (-10, 30) and action 13.
		// Any other facing leaves all three at 0.
		if (battleRole.getSiteDirect() == 0) {
			effCorrectX = 16;
			effCorrectY = 38;
			actRun = 18;
		} else if (battleRole.getSiteDirect() == 1) {

			effCorrectX = -10;
			effCorrectY = 30;
			actRun = 13;
		}

		// 初始化烟雾
		stepSmoke = new StepSmoke(imageManage, battleRole, effCorrectX, effCorrectY);

		battleRole.addAct(actRun); // 跑动
	}
	
	void start() {
		// 预设烟雾位置
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX() + effCorrectX, battleRole.getY() + effCorrectY, Triangle
				.angle(targetX, targetY, battleRole.getX() + effCorrectX, battleRole.getY() + effCorrectY), 2);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
		removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke, battleRole, targetX, targetY);

		// 角色
		setRoleAct(battleRole, actRun);

		// 移动
		setRoleRunTarget(vecPerform, battleRole, targetX, targetY, speed);
	}
}
