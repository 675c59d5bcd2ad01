/*
 * Shows a looping 17-frame light animation over an item slot, built on LoopEffect.
 */
package effect;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

/**
 * 球形光效特效,常用于物品格子的特效
 */
public class  ItemBlockLightEffect extends LoopEffect {

	/**
	 * setDelay and the anchor point have to be set before create, because create builds the frames
	 * and bounds. With delay 1, each frame is shown for two paints.
	 */
	public ItemBlockLightEffect() {
		super.setDelay(1);
		super.setAnthorPoint(108, 116);
		super.create();
	}
	@Override
	public Image[] getImages() {
		Image[] images = new Image[17];
		for (int i = 0; i < images.length; i++) {
			// The frame number is padded to two digits. i=0 loads "player_cast01.png" and i=16
			// loads "player_cast17.png".
			images[i] = ImageReader.getImage("player_cast" + (i < 9 ? "0" : "") + (i+1) + ".png", 4);
		}
		return images;
	}

}
