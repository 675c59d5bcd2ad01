/*
 * Shows a board image tied to one role. start runs and paints a Board4 on the shared
 * Battle.vecUnBigShow layer, then removes it once it ends. Both steps go through vecScriptRun
 * rather than the queue given to super.
 */
package battle.superaction;

import battle.Battle;
import battle.effect.Board4;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 创建板子
 */
public class SuperAction81 extends SuperAction {

	public SuperAction81(Vector vecRun, ImageManage imageManage, String imageName, Vector vecScriptRun,
	Vector vecUnSortShow, BattleRoleConnect battleRole) {
		super(vecRun);
		
		this.vecScriptRun=vecScriptRun;
		this.vecUnSortShow=vecUnSortShow;
		
		// Built once from the image name and the role, then reused by both steps in start.
		board4=new Board4(imageManage, imageName, battleRole);
	}

	private Board4 board4;
	
	private Vector vecScriptRun;
	
	private Vector vecUnSortShow;
	
	void start() {
		addEffectRunPaint(vecScriptRun, Battle.vecUnBigShow, board4);
		
		removeEffectEnd(vecScriptRun, Battle.vecUnBigShow, board4);
	}

}
