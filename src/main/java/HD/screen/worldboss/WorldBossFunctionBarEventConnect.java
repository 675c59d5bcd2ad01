package HD.screen.worldboss;

/**
 * What the WorldBossFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface WorldBossFunctionBarEventConnect {
	public void challengeEvent();

	public void monsterKingEvent();

	public void exitEvent();
}
