package HD.screen.figure;

import HD.data.instance.Job;

/**
 * What the transfer list tells its screen when a job is chosen.
 */
public interface TransferListEventConnect {
	public void action(Job job);
}
