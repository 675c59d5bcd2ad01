package HD.screen.figure;

/**
 * What the portrait area tells its screen when another portrait is chosen.
 */
public interface PortraitAreaConnect {
	public void action(Portrait portrait);
}
