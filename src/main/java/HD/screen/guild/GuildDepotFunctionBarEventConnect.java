package HD.screen.guild;

/**
 * What the GuildDepotFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface GuildDepotFunctionBarEventConnect {
	public void storageEvent();

	public void extractEvent();

	public void treasuryEvent();

	public void exitEvent();
}
