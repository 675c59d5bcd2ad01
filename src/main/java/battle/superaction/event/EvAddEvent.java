package battle.superaction.event;

import battle.RunConnect;

import java.util.Vector;

public class EvAddEvent extends Event {

	private Vector vecRun;
	private Vector vecTarget;
	private RunConnect event;

	public EvAddEvent(Vector vecRun, Vector vecTarget, RunConnect event){
		this.vecRun 	= vecRun;
		this.vecTarget 	= vecTarget;
		this.event 		= event;
	}

	/**
	 * Hands the event over to another run list, then leaves its own.
	 */
	public void run() {

		vecTarget.addElement(event);
		vecRun.removeElement(this);
	}
}
