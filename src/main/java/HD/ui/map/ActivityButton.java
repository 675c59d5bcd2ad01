/*
 * A map button that draws an activity icon and, when tapped, plays a sound and loads the activity
 * screen. A press marks it pushed only inside its bounds. A release fires only if it was pushed
 * and is still inside, and it always clears the pushed state.
 */
package HD.ui.map;

import HD.screen.activity.screen.ActivityScreen;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class ActivityButton extends JButton implements UIConnect{
	
	private final ImageObject img;
	
	public ActivityButton() {
		img = new ImageObject(getImage("config_activity.png", 20));
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		// While pushed, the icon is drawn one pixel down and right to show the press.
		if(ispush()) {
			img.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			img.position(getMiddleX(), getMiddleY(), 3);
		}
		img.paint(g);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ActivityScreen());
	}

	public void pointerPressed(int wheel, int fraction) {
		if(collideWish(wheel, fraction)) {
			push(true);
		}
	}

	public void pointerReleased(int wheel, int fraction) {
		if(ispush()) {
			if(collideWish(wheel, fraction)) {
				action();
			}
		}
		push(false);
	}
}
