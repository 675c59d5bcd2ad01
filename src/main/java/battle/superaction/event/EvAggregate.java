/*
 * Runs every queued RunConnect once, in insertion order, then removes itself from the shared run
 * list so the whole batch fires in a single pass.
 */
package battle.superaction.event;

import battle.RunConnect;

import java.util.Vector;

public class EvAggregate extends Event {
	
	private Vector vecRun;
	private Vector vecEvent;
	 
	public EvAggregate(Vector vecRun){
		this.vecRun 	= vecRun;
		this.vecEvent 	= new Vector();  
	}
	
	public void run() {
		
		int i = 0;
		
		while(i < vecEvent.size()){
			
			((RunConnect)vecEvent.elementAt(i)).run();
			i ++;
		}
		
		vecRun.removeElement(this);
	}
	
	public void addEvent(RunConnect run){
		
		vecEvent.addElement(run);
	}
}
