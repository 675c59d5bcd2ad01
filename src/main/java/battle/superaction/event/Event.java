package battle.superaction.event;

import battle.RunConnect;

/**
 * One step of an event chain: it is run from a run list and leaves that list when it is done.
 */
public abstract class Event implements RunConnect {

	public abstract void run();
}
