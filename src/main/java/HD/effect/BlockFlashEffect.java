/*
 * Loops a 16-frame image animation, drawing one frame per paint call with its top-left corner at
 * the object's top-left and wrapping from the last frame back to the first. The object's size
 * comes from the first frame.
 */
package HD.effect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BlockFlashEffect extends JObject {
    private int frame, count;

    private Image[] eff;

    /**
     * With DELAY at 0 the count test never holds, so the frame advances on every paint call.
     */
    private final byte DELAY = 0;

    public BlockFlashEffect(int x, int y, int anchor) {
        eff = new Image[16];
        for (int i = 0; i < eff.length; i++) {
            eff[i] = getImage("block_flash" + i + ".png", 4);
        }
        initialization(x, y, eff[0].getWidth(), eff[0].getHeight(), anchor);
    }

    public BlockFlashEffect() {
        this(0, 0, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(eff[frame], getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        if (count < DELAY) {
            count++;
        } else {
            count = 0;
            if (frame < eff.length - 1) {
                frame++;
            } else {
                frame = 0;
            }
        }
    }
}
