package HD.effect;

import HD.effect.connect.EffectConnect;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * Plays a 15-frame explosion once, centered in a 380 by 380 box, after start() is called. paint
 * advances one frame every second call and clears the start flag after the last frame. At that
 * point finish() reports true and nothing more is drawn, roughly thirty paint calls after start.
 */
public class BoomEffect extends JObject implements EffectConnect {
    private int count, frame;
    private ImageObject[] img;
    private boolean start;
    private final int DELAY = 1;

    public BoomEffect() {
        initialization(x, y, 380, 380, anchor);
        img = new ImageObject[15];
        for (int i = 0; i < img.length; i++) {
            img[i] = new ImageObject(getImage("boom_effect_" + i + ".png", 4));
        }
    }

    @Override
    public void start() {
        start = true;
    }

    @Override
    public boolean finish() {
        return frame >= img.length - 1;
    }

    @Override
    public void paint(Graphics g) {
        if (!start) {
            return;
        }
        img[frame].position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        img[frame].paint(g);
        if (count < DELAY) {
            count++;
        } else {
            count = 0;
            // frame is never reset, so a later start() shows only the last frame for two more
            // paint calls before stopping again.
            if (!finish()) {
                frame++;
            } else {
                start = false;
            }
        }
    }
}
