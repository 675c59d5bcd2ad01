package HD.battle.ui.menulistbar.functionMenu;

/**
 * A chosen battle command or target: where it stands, what it is and how it is pressed.
 */
public interface BattleSelectConnect {

	public void push(boolean push);

	public int getX();

	public int getY();

	public int getId();

	public int getSite();
}
