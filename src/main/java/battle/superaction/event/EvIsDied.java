/*
 * Sets the role's died flag to a fixed value on every run; it holds no run list, so it never
 * removes itself.
 */
package battle.superaction.event;

import battle.superaction.BattleRoleConnect;

public class EvIsDied extends Event {

	private BattleRoleConnect battleRole;
	private boolean isDied;

	public EvIsDied(BattleRoleConnect battleRole, boolean isDied){
		this.battleRole = battleRole;
		this.isDied 	= isDied;
	}

	public void run() {

		battleRole.setIsDied(isDied);
	}
}
