package HD.connect;

/**
 * Told where the item info screen was tapped when it closed.
 */
public interface ItemInfoScreenEvent {

	public void closeAction(int x, int y);
}
