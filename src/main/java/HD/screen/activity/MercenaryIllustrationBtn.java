/*
 * A menu button that draws a pressed or unpressed frame with an enlarged icon and a caption over a
 * background. When triggered, it plays a sound and loads a boss info screen as a new module.
 */
package HD.screen.activity;

import HD.screen.newtype.BossInfoRaidersScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MercenaryIllustrationBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		Image image = getImage("icon_mercenary.png", 20);
		// Scales the icon by 1.25 and truncates each side, so a 40×30 image becomes 50×37.
		return Image.createImage(image, (int)(image.getWidth()*1.25f), (int)(image.getHeight()*1.25f));
	}

	@Override
	protected Image getContext() {
		return getImage("word_mercenary_illustrated.png", 7);
	}

	@Override
	public void paint(Graphics g) {
		if (ispush()) {
			// When pressed, the background moves one pixel right and down and the off frame is
			// drawn, so the button appears pushed in.
			bg.position(getMiddleX()+1, getMiddleY()+1,Graphics.VCENTER | Graphics.HCENTER);
			off.position(bg.getMiddleX(), bg.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			off.paint(g);
		} else {
			bg.position(getMiddleX(), getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			on.position(bg.getMiddleX(), bg.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			on.paint(g);
		}
		
		bg.paint(g);
		if (icon != null) {
			// The icon sits 12 left of and 13 above the background centre, and the caption sits 32
			// below it.
			icon.position(bg.getMiddleX()-12, bg.getMiddleY()-13, Graphics.VCENTER
					| Graphics.HCENTER);
			icon.paint(g);
		}
		if (context != null) {
			context.position(bg.getMiddleX(), bg.getMiddleY()+32, Graphics.VCENTER
					| Graphics.HCENTER);
			context.paint(g);
		}
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new BossInfoRaidersScreen());
	}

}
