/*
 * Shows a level-up or skill-up badge over one battle role. The constructor picks the image, and
 * start queues the effect to run and paint, then queues its removal once it ends. Both steps go on
 * the same perform queue, so the removal comes after the display.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.Up;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 等级上升
 */
public class SuperAction77 extends SuperAction {

	/**
	 * Unsorted display layer that the badge is painted on and later taken off.
	 */
	private Vector vecUnSortShow;

	private EffectConnect up;

	/**
	 * 将等级提升或技能提升效果设置在传入的角色上
	 * 
	 * @param vecPerform
	 *            执行队列
	 * @param vecUnSortShow
	 *            不排序显示层
	 * @param br
	 *            角色
	 * @param imageManage
	 *            图片管理器
	 * @param type
	 *            0代表等级上升1代表技能提升
	 */
	public SuperAction77(Vector vecPerform, Vector vecUnSortShow,
			BattleRoleConnect br, ImageManage imageManage, byte type) {
		super(vecPerform);

		this.vecUnSortShow = vecUnSortShow;

		// Both cases place the effect at the role's horizontal centre and vertical middle, with
		// the last argument 5 pixels above its top. For example, a role at (100,50) sized 40x60
		// gives 120, 80 and 45.
		switch (type) {
		case 0:
			up = new Up(imageManage, "levelup.png",
					(br.getX() + (br.getWidth() >> 1)), br.getY()
							+ (br.getHeight() >> 1), br.getY() - 5);
			break;
		case 1:
			up = new Up(imageManage, "skillup.png",
					(br.getX() + (br.getWidth() >> 1)), br.getY()
							+ (br.getHeight() >> 1), br.getY() - 5);
			break;
		}

	}

	void start() {
		addEffectRunPaint(vecPerform, vecUnSortShow, up);

		removeEffectEnd(vecPerform, vecUnSortShow, up);
	}

}
