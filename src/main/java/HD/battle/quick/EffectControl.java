/*
 * Queues randomly chosen QuickEffect animations and paints and runs only the first, so they play
 * one at a time in the order added. Each effect receives the queue itself. This class never
 * removes entries, so getfinish turns true only once other code empties that vector.
 */
package HD.battle.quick;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class EffectControl {
	private byte effectnum = 2;
	private Vector vec;
	public EffectControl() {
		vec = new Vector();
	}
	public void addEffect(int x, int y, int playTime,QuickAuto quickObj) {
		// Variant 0 shifts the position by 100 and 90 and always passes 0. Variant 1 keeps x and y
		// and passes the random f.
		int type = Tools.getRandom(effectnum);
		int f = Tools.getRandom(2);
		QuickEffect quickEffect = null;
		switch (type) {
		case 0:
			quickEffect = new QuickEffect(x+100, y+90, vec, 
					"/res/source/quickeffecta.img", quickObj,0);
			
			quickEffect.setPlayTime(playTime);
			vec.addElement(quickEffect);
			break;
		case 1:
			quickEffect = new QuickEffect(x, y, vec, 
					"/res/source/quickeffectb.img", quickObj,f);
			quickEffect.setPlayTime(playTime);
			vec.addElement(quickEffect);
			break;
		}

		
	}

	public void paint(Graphics g) {
		if (!vec.isEmpty()) {
			QuickEffConnect quickEffect = (QuickEffConnect)vec.firstElement();
			quickEffect.paint(g);
		}
	}

	public void run() {
		if (!vec.isEmpty()) {
			QuickEffConnect quickEffect = (QuickEffConnect)vec.firstElement();
			quickEffect.run();
		}
	}

	public boolean getfinish() {
		if (vec.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
}
