package battle.superaction.event;

import battle.RunConnect;

import java.util.Vector;

public class EvSimultaneity extends Event {

	private Vector vecEvent;

	public EvSimultaneity(){
		this.vecEvent = new Vector();
	}

	/**
	 * Runs every event once, in the order added. It belongs to no list; whoever holds it runs it.
	 */
	public void run() {

		for(int i = 0; i < vecEvent.size(); i++){

			((RunConnect)vecEvent.elementAt(i)).run();
		}
	}

	public void addEvent(RunConnect run){

		vecEvent.addElement(run);
	}
}
