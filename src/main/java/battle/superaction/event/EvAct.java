package battle.superaction.event;

import battle.superaction.BattleRoleConnect;

import java.util.Vector;

public class EvAct extends Event {

	private Vector vecRun;
	private BattleRoleConnect battleRole;
	private int act;

	public EvAct(Vector vecRun, BattleRoleConnect battleRole, int act){
		this.vecRun 	= vecRun;
		this.battleRole = battleRole;
		this.act 		= act;
	}

	/**
	 * Without a list the event is only run by its owner, as in EvSimultaneity.
	 */
	public EvAct(BattleRoleConnect battleRole, int act){
		this(null, battleRole, act);
	}

	/**
	 * Sets the act once and leaves its list.
	 */
	public void run() {

		battleRole.setAct(act);

		if(vecRun != null)
			vecRun.removeElement(this);
	}
}
