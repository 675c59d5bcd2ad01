package HD.screen.connect;

/**
 * What a page asks of the base screen that holds it: the code of the place (shop, npc, ...) the
 * base screen was opened for, and a reload of the current page.
 */
public interface ScreenEventConnect {
	public int getCode();

	public void reload();
}
