/*
 * Draws a horizontal progress bar with a background rectangle, a narrower fill whose width follows
 * a percentage, and a "num/count" label centred over it. set computes the target percentage. Each
 * paint draws the bar and then, if the shown value still differs from the target, recomputes it
 * with Tool.wave, so the fill changes over several frames.
 */
package other;

import HD.tool.Tool;
import HD.ui.object.number.NumberH;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class LineRectStrip extends JObject {
    private NumberH number;
    private RgbObject shadow, strip;
    private int ratio, runratio;

    public LineRectStrip(int width, int height) {
        strip = new RgbObject(width - 4, height - 4, 0xbfffd700);
        shadow = new RgbObject(width, height, 0x4cf5f5f5);
        shadow.setStyle((byte) 2);
        number = new NumberH();
        // The widget's bounds come from the shadow rectangle, which is 4 pixels wider and taller
        // than the fill, leaving a 2-pixel border.
        initialization(x, y, shadow.getWidth(), shadow.getHeight(), anchor);
    }

    @Override
    public void paint(Graphics g) {
        shadow.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
        shadow.paint(g);
        strip.position(shadow.getLeft() + 2, shadow.getMiddleY(), LEFT | VCENTER);
        // For example, a shadow width of 104 and a runratio of 75 give (104 - 4) * 75 / 100 = 75
        // pixels of fill.
        strip.setWidth((shadow.getWidth() - 4) * runratio / 100);
        strip.paint(g);
        number.position(getMiddleX(), getMiddleY() + 4, HCENTER | BOTTOM);
        number.paint(g);

        if (runratio != ratio) {
            runratio = Tool.wave(ratio, runratio);
        }
    }

    public void reset() {
        runratio = 0;
    }

    public void set(int num, int count) {
        if (count > 0) {
            // For example, num 3 and count 4 give 75; a num above count is capped at 100.
            ratio = Math.min(100, (int) (((float) num / count) * 100));
        } else {
            ratio = 0;
        }

        number.setNumber(num + "/" + count);
    }

}
