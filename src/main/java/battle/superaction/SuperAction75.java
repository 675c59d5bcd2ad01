/*
 * Makes one role run to a point offset from a second role, with step smoke at its feet. The
 * destination is computed in start(), not the constructor, so it follows wherever battleRole2
 * stands when the performance begins. The smoke is aimed from the mover's offset foot point toward
 * that destination and removed when the mover arrives there. The mover is then set to its run
 * action and queued to move at the given speed.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

/**
 * <p>Title: 角色跑动（抗魔占）</p>
 * <p>Description: 一行的角色需要在指定位置做重身等等动作</p>
 * @see StepSmoke
 */
public class SuperAction75 extends SuperAction {
	private int targetX;
	private int targetY;

	// 效果队列
	private Vector vecSortShow;
	// 表演队列
	private Vector vecScriptRun;
	// 移动角色
	private BattleRoleConnect battleRole1;
	// 目标角色
	private BattleRoleConnect battleRole2;
	// 移动速度
	private int speed;
	// 角色偏移量(在角色2的基础上)
	private int roleCorrectX;
	private int roleCorrectY;
	// 效果偏移量
	private int effCorrectX;
	private int effCorrectY;
	// 步行效果
	private StepSmoke stepSmoke;

	/**
	 *
	 * @param roleCorrectX
	 *            int 角色偏移量(在角色2的基础上)
	 * @param roleCorrectY
	 *            int
	 */
	public SuperAction75(Vector vecPerform, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, int speed, int roleCorrectX, int roleCorrectY) {
		super(vecPerform);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.speed = speed;
		this.roleCorrectX = roleCorrectX;
		this.roleCorrectY = roleCorrectY;

		// These offsets are swapped relative to SuperAction69: facing 0 gives (-10, 30) and facing
		// 1 gives (16, 38). Any other facing leaves both at 0.
		if (battleRole1.getSiteDirect() == 0) {
			effCorrectX = -10;
			effCorrectY = 30;
		} else if (battleRole1.getSiteDirect() == 1) {
			effCorrectX = 16;
			effCorrectY = 38;
		}

		// 初始化烟雾
		stepSmoke = new StepSmoke(imageManage, battleRole1, effCorrectX, effCorrectY);

		// 行走
		battleRole1.addAct(battleRole1.getRun());

	}
	
	void start() {
		// 目标点
		targetX = battleRole2.getX() + roleCorrectX;
		targetY = battleRole2.getY() + roleCorrectY;

		// 预设烟雾位置
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + effCorrectX, battleRole1.getY() + effCorrectY, Triangle
				.angle(targetX, targetY, battleRole1.getX() + effCorrectX, battleRole1.getY() + effCorrectY), 2);
		// The smoke lives in vecScriptRun and vecSortShow until the next line's check sees
		// battleRole1 at the target.
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
		removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke, battleRole1, targetX, targetY);

		// 角色
		setRoleAct(battleRole1, battleRole1.getRun());
		// 移动
		setRoleRunTarget(vecPerform, battleRole1, targetX, targetY, speed);
	}
}
