package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

public class EvEffState extends Event {

	private Vector vecRun;
	private EffectConnect effect;
	private byte state;
	private Event event;

	public EvEffState(Vector vecRun, EffectConnect effect, byte state){
		this.vecRun = vecRun;
		this.effect = effect;
		this.state 	= state;
	}

	public void setEvent(Event event){

		this.event = event;
	}

	/**
	 * Waits until the effect's frame (its state) has reached state, then runs the event once and
	 * leaves the list.
	 */
	public void run() {

		if(effect.getFrame() >= state){

			if(event != null)
				event.run();
			vecRun.removeElement(this);
		}
	}
}
