/*
 * Plays a heal that streams from one role onto another. start first applies any pending HP change
 * to the healed role, then queues a flow effect around the source role. When that effect reports
 * state 3, three events fire together: the source role is marked not dead, it is switched to its
 * standing action, and a cure effect starts on it. The order in which start fills the queue is
 * what links these steps.
 */
package battle.superaction;

import battle.effect.Cure;
import battle.effect.QiDao;
import battle.superaction.event.EvAct;
import battle.superaction.event.EvAddEffRun;
import battle.superaction.event.EvEffState;
import battle.superaction.event.EvIsDied;
import battle.superaction.event.EvSimultaneity;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 以一个人为中心治疗另外一个人技能所产生的效果
 */
public class SuperAction78 extends SuperAction {

	private Vector vecUnSortShow;

	/**
	 * 以target2为中心为target1加血 在type中传入值代码气流是由外向里，还是由里向外
	 * 
	 * @param vecPerform
	 *            　执行队列
	 * @param vecSortShow
	 *            　排序显示层
	 * @param vecUnSortShow
	 *            　不排序显示层
	 * @param target1
	 *            　需要治疗的对像
	 * @param target2
	 *            　产生动画的对像
	 * @param imageManage
	 *            　图片管理器
	 * @param correctHp1
	 *            　修正target1的hp值
	 * @param type
	 *            0气流由外向里1气流由里向外
	 */
	public SuperAction78(Vector vecPerform, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect target1,
			BattleRoleConnect target2, ImageManage imageManage,
			int correctHp1, int type) {
		super(vecPerform);

		this.vecUnSortShow = vecUnSortShow;
		this.battleRole1 = target1;
		this.battleRole2 = target2;
		this.correctHp1 = correctHp1;

		// The flow effect is centred on target2, 13 pixels above its top, and type chooses an
		// inward (0) or outward (1) stream.
		qidao = new QiDao(imageManage, battleRole2.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY() - 13, 100,
				100, 100, battleRole2, type);
		// Sort key one pixel below target2's feet, for ordering in the sorted layer.
		qidao.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);

		// The cure is built here but only started by the event that start queues.
		cure = new Cure(vecPerform, vecSortShow, imageManage, battleRole2.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY()
				+ battleRole2.getHeight(), battleRole2.getY() - 3, 0, 0, 0,
				(byte) 0);
	}

	private BattleRoleConnect battleRole1, battleRole2;

	private int correctHp1;

	private QiDao qidao;

	private Cure cure;

	void start() {
		// A zero correction skips the HP write entirely.
		if (correctHp1 != 0)
			battleRole1.setHp(battleRole1.getHp() + correctHp1);
		addEffectRunPaint(vecPerform, vecUnSortShow, qidao);

		removeEffectEnd(vecPerform, vecUnSortShow, qidao);

		// Holds the grouped event back until the flow effect reaches state 3.
		EvEffState evEffState = new EvEffState(vecPerform, qidao, (byte) 3);
		// Collects the three events so they fire in the same step.
		EvSimultaneity evSimultaneity = new EvSimultaneity();
		EvIsDied evIsDied = new EvIsDied(battleRole2, false);
		EvAct evAct = new EvAct(battleRole2, battleRole2.getStand());
		EvAddEffRun evAddEffRun = new EvAddEffRun(vecPerform, cure);

		evSimultaneity.addEvent(evIsDied);
		evSimultaneity.addEvent(evAct);
		evSimultaneity.addEvent(evAddEffRun);

		evEffState.setEvent(evSimultaneity);
		vecPerform.addElement(evEffState);
	}
}
