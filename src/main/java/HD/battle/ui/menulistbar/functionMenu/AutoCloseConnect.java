package HD.battle.ui.menulistbar.functionMenu;

/**
 * A battle screen that closes itself when the round's time runs out.
 */
public interface AutoCloseConnect {

	public void autoclose();

	public boolean canselect();
}
