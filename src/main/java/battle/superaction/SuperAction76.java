/*
 * Sends a role off the field with step smoke at its feet. If isSucced is false, the role turns
 * back to standing instead. The facing picks the smoke offsets, an exit angle and a sideways run
 * action that is registered in the constructor. start() sets that action and launches the smoke
 * pointing opposite the exit angle. It then queues an EvList that waits 20 and either stands the
 * role or moves it out along the exit angle with 8. Both branches end by queuing the smoke removal
 * onto vecScriptRun.
 */
package battle.superaction;

import battle.effect.StepSmoke;
import battle.superaction.event.EvAct;
import battle.superaction.event.EvAddEvent;
import battle.superaction.event.EvDelay;
import battle.superaction.event.EvList;
import battle.superaction.event.EvMoveRoleOut;
import battle.superaction.event.EvRemoveEffEd;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>Title: 其他英雄退场</p>
 * <p>Description: 使除动作执行英雄外的其它英雄和其效果(一般烟雾)退场</p>
 * @see StepSmoke
 */
public class SuperAction76 extends SuperAction {
	// 角色队列
	private Vector vecRun;
	// 效果队列
	private Vector vecSortShow;
	// 表演队列
	private Vector vecScriptRun;
	// 角色
	private BattleRoleConnect battleRole;
	// 行动方服务器返回成功或者失败
	private boolean isSucced;

	// 效果偏移量
	private int effCorrectX;
	private int effCorrectY;

	// 退场角度和转身动作
	private int angleRole;
	private int actTurnRun;

	// 冒烟动画效果
	private StepSmoke stepSmoke;

	public SuperAction76(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole, ImageManage imageManage, boolean isSucced) {
		super(vecPerform);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.isSucced = isSucced;

		// 角色向竖直的方向转身
		if (battleRole.getSiteDirect() == 0) {
			effCorrectX = 16;
			effCorrectY = 38;
			angleRole = 220;
			actTurnRun = 18;
		} else if (battleRole.getSiteDirect() == 1) {
			effCorrectX = -10;
			effCorrectY = 30;
			angleRole = 40;
			actTurnRun = 13;
		}

		battleRole.addAct(actTurnRun); // 侧身

		// 烟雾
		stepSmoke = new StepSmoke(imageManage, battleRole, effCorrectX, effCorrectY);
	}
	
	void start() {
		// 转身
		battleRole.setAct(actTurnRun);

		// 烟生状态
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX() + effCorrectX, battleRole.getY() + effCorrectY,
				angleRole + 180, 2);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);

		// 移除烟雾，跑动
		EvList evList = new EvList(vecPerform);
		// The removal event is only built here. It is not queued now; EvAddEvent puts it into
		// vecScriptRun at the end of either branch.
		EvRemoveEffEd evRemoveEffEd = new EvRemoveEffEd(vecScriptRun, vecScriptRun, vecSortShow, stepSmoke);

		evList.addEvent(new EvDelay(evList.vecList, 20));
		// 判定是否移动
		if (!isSucced) {
			evList.addEvent(new EvAct(evList.vecList, battleRole, battleRole.getStand()));
			evList.addEvent(new EvAddEvent(evList.vecList, vecScriptRun, evRemoveEffEd));

		} else {
			evList.addEvent(new EvMoveRoleOut(evList.vecList, battleRole, angleRole, 8, vecRun, vecSortShow));
			evList.addEvent(new EvAddEvent(evList.vecList, vecScriptRun, evRemoveEffEd));
		}

		// 添加到执行队列
		vecPerform.addElement(evList);
	}
}
