/*
 * Plays a ranged skill against a locked target: the role draws, an arrow effect flies from it
 * toward a fixed point, and a short ball flash appears at the bow. The role's site direction (0 or
 * 1) selects the action id, the arrow and bow offsets, the script values and the arrow's sort key.
 * When isAddCam is set, a camera step that follows the arrow is queued ahead of the shot.
 */
package battle.superaction;

import battle.BattleCam;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 使用有锁定目标技能
 */
public class SuperAction8 extends SuperAction {

	private Vector vecSortShow, vecUnSortShow, vecScriptRun;

	public SuperAction8(Vector vecPerform, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun, BattleCam battleCam,
			ImageManage imageManage, BattleRoleConnect battleRole,
			EffectConnect effect, int targetX, int targetY, int speed,
			boolean isAddCam) {
		super(vecPerform);

		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleCam = battleCam;
		this.battleRole = battleRole;
		this.arrow = effect;
		this.targetX = targetX;
		this.targetY = targetY;
		this.speed = speed;
		this.state1 = state1;
		this.state2 = state2;
		this.isAddCam = isAddCam;

		// The ball effect is the bow flash, anchored with anchor 3.
		ball = new NormalEffect(imageManage, "ball", 3, 1);
		ball.setAnchor(3);

		// 表示敌人
		if (battleRole.getSiteDirect() == 0) {
			// Adds action 32 or 33 to the role up front; start later sets the same id for that
			// side.
			battleRole.addAct(32);
			// 表示友方
		} else if (battleRole.getSiteDirect() == 1) {
			battleRole.addAct(33);
		}

	}

	private int targetX, targetY, speed;

	private BattleRoleConnect battleRole;

	private EffectConnect arrow;

	private BattleCam battleCam;

	private byte state1;

	private byte state2;

	private boolean isAddCam;

	private EffectConnect ball;

	void start() {
		if (isAddCam) {
			// Queued first, so on the perform queue it comes before every step of the shot.
			addCamObject(vecPerform, battleCam, (ShowConnect) arrow, 10);
		}

		// 箭头坐标
		int arrowX, arrowY;
		// 弓箭坐标
		int bowX, bowY;
		// 表示敌人
		if (battleRole.getSiteDirect() == 0) {
			// Direction 0 places the arrow at +7/+14 and the bow at +20/+21 from the role's
			// origin, and sorts the arrow 300 below the role's top.
			arrowX = battleRole.getX() + 7;
			arrowY = battleRole.getY() + 14;
			bowX = battleRole.getX() + 20;
			bowY = battleRole.getY() + 21;
			battleRole.setAct(32);
			// Passes script values 15 and 9; the arrow's run target and the ball's removal also
			// use 9.
			setRoleAct(vecScriptRun, battleRole, 15, 9);
			arrow.setSortY(battleRole.getY() + 300);
			addEffectPaint(vecPerform, vecSortShow, arrow, 3, arrowX, arrowY);
			setEffectRunTarget(vecPerform, arrow, 9, targetX, targetY, speed,
					false);
			addEffectRunPaint(vecPerform, vecUnSortShow, ball, 3, bowX,
					bowY);
			removeEffect(vecPerform, vecUnSortShow, ball, 9);
			// 表示友方
		} else if (battleRole.getSiteDirect() == 1) {
			// Direction 1 mirrors the shot to the left of the role, using a sort key 38 below its
			// top. Any other direction queues nothing.
			arrowX = battleRole.getX() - 15;
			arrowY = battleRole.getY() + 4;
			bowX = battleRole.getX() - 9;
			bowY = battleRole.getY() + 8;
			battleRole.setAct(33);
			setRoleAct(vecScriptRun, battleRole, 15, 14);
			arrow.setSortY(battleRole.getY() + 38);
			addEffectPaint(vecPerform, vecSortShow, arrow, 3, arrowX, arrowY);
			setEffectRunTarget(vecPerform, arrow, 9, targetX, targetY, speed,
					false);

			addEffectRunPaint(vecPerform, vecUnSortShow, ball, 3, bowX,
					bowY);
			removeEffect(vecPerform, vecUnSortShow, ball, 9);
		}

	}
}
