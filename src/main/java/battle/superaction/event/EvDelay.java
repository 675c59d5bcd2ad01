package battle.superaction.event;

import java.util.Vector;

public class EvDelay extends Event {

	private Vector vecRun;
	private int delay;
	private int time;

	public EvDelay(Vector vecRun, int delay){
		this.vecRun = vecRun;
		this.delay 	= delay;
	}

	/**
	 * Stays in its list for delay runs, so in an EvList the events behind it wait that long.
	 */
	public void run() {

		if(++time >= delay)
			vecRun.removeElement(this);
	}
}
