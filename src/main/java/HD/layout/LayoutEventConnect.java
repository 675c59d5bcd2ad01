package HD.layout;

/**
 * Told which component of a Layout was touched once, or touched again while selected.
 */
public interface LayoutEventConnect {

	public void onceTouch(Component component);

	public void twiceTouch(Component component);
}
