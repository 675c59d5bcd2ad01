package HD.battle.screen.npcbar;

/**
 * A selection screen that takes a role picked from the npc bar by its code.
 */
public interface BarSelectCon {

	public void SelectAction(int code);
}
