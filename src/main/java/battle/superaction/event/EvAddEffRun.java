package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

public class EvAddEffRun extends Event {

	private Vector vecRun;
	private EffectConnect effect;

	public EvAddEffRun(Vector vecRun, EffectConnect effect){
		this.vecRun = vecRun;
		this.effect = effect;
	}

	/**
	 * Starts the effect by adding it to the run list. The effect must also be a RunConnect.
	 */
	public void run() {

		vecRun.addElement(effect);
	}
}
