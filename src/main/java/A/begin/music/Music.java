/*
 * Turns a slider into an on/off switch: a touch snaps the amount to 1 or 100, saves the choice
 * under "ConfigMusic" and switches sound and voice.
 */
package A.begin.music;

import HD.screen.component.AmountSlip;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

/**
 * <p>Title: 滑动开关</p>
 */
public class Music extends AmountSlip {
	public Music(int x, int y) {
		super(x, y);
	}
	
	public void touchEvent() {
		if (getAmounts() < 50) {
			minusEvent(); 
		} else {
			plusEvent();
		}
	}
	
	public void minusEvent() {
		setAmounts(1);
		// MusicModule.createRes reads this record back and treats a stored 1 as on.
		Record.saveDate("ConfigMusic", (byte)0, 1);
		Media.soundOFF();
		Voice.soundOFF();
	}
	
	public void plusEvent() {
		setAmounts(100);
		Record.saveDate("ConfigMusic", (byte)1, 1);
		Media.soundON();
		Media.playMusic(-1);
		Voice.soundON();
	}
}
