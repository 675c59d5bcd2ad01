package HD.connect;

/**
 * An action run when a button, a list or a screen fires its event.
 */
public interface EventConnect {

	public void action();
}
