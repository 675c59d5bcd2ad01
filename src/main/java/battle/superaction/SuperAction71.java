package battle.superaction;

import battle.effect.Board;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>Title: 特效动画</p>
 * <p>Description: 敌人出现时，主角中了诅咒等等一些头顶有特效的效果</p>
 * @see Board
 * @param vecPerform 指定的执行队列
 * @param imageManage 管理类
 * @param imgName 板子的图片名，如tspj , mshu
 * @param vecScriptRun 表演队列
 * @param vecUnSortShow 自定义效果队列
 */
public class SuperAction71 extends SuperAction {
	// 表演队列
	private Vector vecScriptRun;
	// 自定义效果队列
	private Vector vecUnSortShow;
	private Board board;

	public SuperAction71(Vector vecPerform, ImageManage imageManage, String imgName, Vector vecScriptRun,
			Vector vecUnSortShow) {
		super(vecPerform);
		this.vecScriptRun = vecScriptRun;
		this.vecUnSortShow = vecUnSortShow;

		// 初始化板子
		board = new Board(imageManage, imgName);
	}

	/**
	 * The board goes into vecUnSortShow, not the sorted effect queue, and its removal is scheduled
	 * through vecScriptRun with the value 30.
	 */
	void start() {
		vecUnSortShow.addElement(board);
		removeEffect(vecScriptRun, vecUnSortShow, board, 30);
	}
}
