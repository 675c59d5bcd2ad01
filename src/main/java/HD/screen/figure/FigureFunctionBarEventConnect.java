package HD.screen.figure;

/**
 * What the FigureFunctionBar asks of its base screen: one event for each of its buttons.
 */
public interface FigureFunctionBarEventConnect {
	public void stateEvent();

	public void appendageEvent();

	public void runeEvent();

	public void jobEvent();

	public void exitEvent();
}
