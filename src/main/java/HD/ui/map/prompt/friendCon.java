package HD.ui.map.prompt;

/**
 * What a tap on a name in the prompt opens, at the tapped place.
 */
public interface friendCon {

	public void action(int x, int y);
}
