/*
 * Icon and word images are fetched by file name. A touch plays a voice cue, then loads a new
 * EveryDayActivityScreen module.
 */
package HD.screen.activity;

import HD.screen.newtype.EveryDayActivityScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the list of today's activities.
 */
public class EveryDayActivityBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_everyday_activity.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_everyday_activity.png", 7);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Each touch builds a new screen instance instead of reusing an earlier one.
		GameManage.loadModule(new EveryDayActivityScreen());
	}

}
