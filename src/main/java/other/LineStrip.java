/*
 * Shows progress with images: a shadow image is drawn right-aligned in the bounds, and the strip
 * image is shown from its left side through a clip whose width follows a percentage. set fixes the
 * target percentage, and each paint moves the shown value toward it with Tool.wave.
 */
package other;

import HD.tool.Config;
import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LineStrip extends JObject {

    public LineStrip(Image strip) {
        this.strip = new ImageObject(strip);
        shadow = new ImageObject(getImage("strip_shadow.png", 5));
        initialization(x, y, shadow.getWidth(), shadow.getHeight(), anchor);
    }

    private ImageObject shadow, strip;
    private int ratio, runratio;

    @Override
    public void paint(Graphics g) {
        shadow.position(getRight(), getMiddleY(), RIGHT | VCENTER);
        shadow.paint(g);
        strip.position(shadow.getMiddleX(), shadow.getBottom() - 6, HCENTER | BOTTOM);
        // For example, a strip 80 pixels wide at runratio 50 gets a 40-pixel clip; resetClip
        // afterwards keeps later drawing from being clipped.
        g.setClip(strip.getLeft() + 1, strip.getTop(), strip.getWidth() * runratio / 100, strip.getHeight());
        strip.paint(g);
        Config.resetClip(g);

        if (runratio != ratio) {
            runratio = Tool.wave(ratio, runratio);
        }
    }

    public void set(int num, int count) {
        if (count > 0) {
            ratio = (int) (((float) num / count) * 100);
        } else {
            ratio = 0;
        }
    }

}
