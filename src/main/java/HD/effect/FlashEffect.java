package HD.effect;

import HD.tool.Tool;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a 19-frame flash centered on the object, one frame per paint call, after an idle wait
 * whose length in paint calls comes from Tool.getRandom(20, 100). Nothing is drawn while waiting.
 * After the last frame a new wait is drawn and the animation restarts from frame 0, so flashes
 * repeat at irregular intervals.
 */
public class FlashEffect extends JObject {
    private int frame, count, randomTime, randomCount;

    private Image[] eff;

    private final byte DELAY = 0;

    public FlashEffect(int x, int y, int anchor) {
        eff = new Image[19];
        for (int i = 0; i < eff.length; i++) {
            eff[i] = getImage("flash" + i + ".png", 4);
        }
        randomTime = Tool.getRandom(20, 100);
        initialization(x, y, eff[0].getWidth(), eff[0].getHeight(), anchor);
    }

    public FlashEffect() {
        this(0, 0, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void paint(Graphics g) {
        // Each idle paint call only counts up and returns before drawing.
        if (randomCount < randomTime) {
            randomCount++;
            return;
        }
        g.drawImage(eff[frame], getMiddleX(), getMiddleY(), HCENTER | VCENTER);
        if (count < DELAY) {
            count++;
        } else {
            count = 0;
            if (frame < eff.length - 1) {
                frame++;
            } else {
                randomTime = Tool.getRandom(20, 100);
                randomCount = 0;
                frame = 0;
            }
        }
    }
}
