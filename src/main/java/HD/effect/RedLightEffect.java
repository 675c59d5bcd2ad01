package HD.effect;

import HD.tool.ImageReader;

import effect.LoopEffect;

import javax.microedition.lcdui.Image;

/**
 * The looping red light under a role (the battle draws it under the role of serial 16600).
 */
public class RedLightEffect extends LoopEffect {

	private static final int FRAMES = 10;

	public RedLightEffect() {
		super.setDelay(1);
		super.create();
	}

	@Override
	protected Image[] getImages() {
		Image[] images = new Image[FRAMES];
		for (int i = 0; i < images.length; i++) {
			images[i] = ImageReader.getImage("red_light_" + i + ".png", ImageReader.EFFECT);
		}
		return images;
	}
}
