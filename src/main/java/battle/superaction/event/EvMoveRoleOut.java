package battle.superaction.event;

import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Vector;

import mathPack.Triangle;

public class EvMoveRoleOut extends Event {

	private Vector vecRun;
	private BattleRoleConnect battleRole;
	private int angle;
	private int speed;
	private Vector vecRoleRun;
	private Vector vecRoleShow;

	public EvMoveRoleOut(Vector vecRun, BattleRoleConnect battleRole, int angle, int speed, Vector vecRoleRun, Vector vecRoleShow){
		this.vecRun 		= vecRun;
		this.battleRole 	= battleRole;
		this.angle 			= angle;
		this.speed 			= speed;
		this.vecRoleRun 	= vecRoleRun;
		this.vecRoleShow 	= vecRoleShow;
	}

	/**
	 * Moves the role along angle by speed each run. Once its box is off the screen the role
	 * leaves the role lists and this event leaves its own list.
	 */
	public void run() {

		battleRole.setX(battleRole.getX() + Triangle.cos(angle, speed));
		battleRole.setY(battleRole.getY() + Triangle.sin(angle, speed));

		if(!Tools.IsRectCrossing(battleRole.getX(), battleRole.getY(), battleRole.getX() + battleRole.getWidth(),
				battleRole.getY() + battleRole.getHeight(), 0, 0, GameCanvas.width, GameCanvas.height)){

			vecRoleRun.removeElement(battleRole);
			vecRoleShow.removeElement(battleRole);
			vecRun.removeElement(this);
		}
	}
}
