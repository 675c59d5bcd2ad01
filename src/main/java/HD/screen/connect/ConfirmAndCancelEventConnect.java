package HD.screen.connect;

/**
 * The answer to a question put to the player: confirm() when it is accepted, cancel() when not.
 */
public interface ConfirmAndCancelEventConnect {
	public void confirm();

	public void cancel();
}
