/*
 * Shows a one-shot joy effect centered on a role. type 1 builds it with 0, 0, 0 as the last three
 * arguments, and type 2 with 100, 100, 100. start() places it at x + width/2, y + height/2, so a
 * 40-wide role at x 100 gets x 120, and removes it at the end of its run.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>Title: 角色喜悦</p>
 * <p>Description: 表现角色脸上洒满喜悦</p>
 */
public class SuperAction72 extends SuperAction {
	// 自定义效果队列
	private Vector vecUnSortShow;
	// 角色
	private BattleRoleConnect battleRole;
	// 喜悦效果
	private EffectConnect xishou;

	public SuperAction72(Vector vecPerform, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage imageManage,
			byte type) {
		super(vecPerform);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		
		// 初始化喜悦效果
		if (type == 1) {
			// 普通喜悦
			xishou = new NormalEffect(imageManage, "bin", 6, 2, 0, 0, 0);
		} else if (type == 2) {
			// 升级喜悦
			xishou = new NormalEffect(imageManage, "bin", 6, 2, 100, 100, 100);
		}
		// A type other than 1 or 2 leaves xishou null, so this call throws NullPointerException.
		xishou.setAnchor(3);
	}

	void start() {
		// 喜悦效果
		addEffectRunPaint(vecPerform, vecUnSortShow, xishou, battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + (battleRole.getHeight() >> 1));
		// 喜悦效果只循环一次
		removeEffectEnd(vecPerform, vecUnSortShow, xishou);
	}
}
