package HD.effect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a fixed menu icon over an 11-frame light loop inside a 40 by 40 box.
 */
public class WriteEffect extends JObject {
    private Image icon;
    private Image[] light;
    private byte frame, count;

    public WriteEffect() {
        initialization(x, y, 40, 40, count);
        icon = getImage("menu_icon_write.png", 6);
        light = new Image[11];
        for (int i = 0; i < light.length; i++) {
            light[i] = getImage("skilldelayfx_" + (i + 1) + ".png", 4);
        }
    }

    @Override
    public void paint(Graphics g) {
        // Both images use the point 8 pixels above the bottom center. The light is centered on
        // that point, while the icon's bottom-left corner sits on it, so the icon extends up and
        // to the right.
        g.drawImage(light[frame], getMiddleX(), getBottom() - 8, VCENTER | HCENTER);
        g.drawImage(icon, getMiddleX(), getBottom() - 8, Graphics.BOTTOM | Graphics.LEFT);
        // The light advances every sixth paint call and wraps after its eleventh frame.
        if (count < 5) {
            count++;
        } else {
            count = 0;
            if (frame < light.length - 1) {
                frame++;
            } else {
                frame = 0;
            }
        }
    }
}
