/*
 * Each run call runs the head of vecList without taking it off; only once vecList is empty does
 * the event remove itself from the shared run list.
 */
package battle.superaction.event;

import battle.RunConnect;

import java.util.Vector;

public class EvList extends Event {
	
	private Vector vecRun;
	public Vector vecList;
	 
	public EvList(Vector vecRun){
		this.vecRun 	= vecRun;
		this.vecList 	= new Vector(); 
	}
	
	public void run() {
		
		if(!vecList.isEmpty()){
			
			((RunConnect)vecList.firstElement()).run();
			
		}else
			vecRun.removeElement(this);
	}
	
	public void addEvent(RunConnect run){
		
		vecList.addElement(run);
	}
}
