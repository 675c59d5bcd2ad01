package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

public class EvRemoveEffEd extends Event {

	private Vector vecRun;
	private Vector vecEffRun;
	private Vector vecEffShow;
	private EffectConnect effect;

	public EvRemoveEffEd(Vector vecRun, Vector vecEffRun, Vector vecEffShow, EffectConnect effect){
		this.vecRun 	= vecRun;
		this.vecEffRun 	= vecEffRun;
		this.vecEffShow = vecEffShow;
		this.effect 	= effect;
	}

	/**
	 * Waits until the effect has ended, then takes it out of its run and paint lists and leaves
	 * its own list.
	 */
	public void run() {

		if(effect.isEnd()){

			vecEffRun.removeElement(effect);
			vecEffShow.removeElement(effect);
			vecRun.removeElement(this);
		}
	}
}
