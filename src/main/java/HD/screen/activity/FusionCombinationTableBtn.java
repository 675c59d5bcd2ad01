/*
 * Icon and word images are fetched by file name, with the icon reusing the gonglue picture. A
 * touch plays a voice cue and loads a new FusionCombinationTableScreen module.
 */
package HD.screen.activity;

import HD.screen.fashion.screen.FusionCombinationTableScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Opens the fusion table.
 */
public class FusionCombinationTableBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_gonglue.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_fusion_table.png", 7);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Each touch builds a fresh table screen.
		GameManage.loadModule(new FusionCombinationTableScreen());
	}

}
