/*
 * Plays a nine-image star flash once, centred on a 24x24 box, optionally after a delay. A showtime
 * of -1 makes it visible at once. Any other value keeps it hidden until more than showtime
 * milliseconds have passed since start.
 */
package HD.effect.connect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarEffect extends JObject implements EffectConnect {
    private boolean start;
    private boolean finish;
    private long timecount;
    private long showtime;
    private Image[] img;
    private int frame;
    private boolean render;
    private int count;

    public StarEffect(long showtime) {
        this.showtime = showtime;
        img = new Image[9];

        for (int i = 0; i < img.length; i++) {
            img[i] = getImage("starflash_" + (i + 1) + ".png",
                    4);
        }

        render = showtime == -1 ? true : false;
        initialization(x, y, 24, 24, anchor);
    }

    public void paint(Graphics g) {
        if (showtime != -1 && start && (System.currentTimeMillis() - timecount) > showtime) {
            render = true;
        }
        if (render == true) {
            g.drawImage(img[frame], getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

            // Once the star is visible and started, each paint advances one image, so paint 1
            // draws image 0 and paint 9 draws image 8. The paint that draws the last image also
            // marks the effect finished.
            if (start == true) {
                if (count < 0) {
                    count++;
                } else {
                    count = 0;
                    if (frame < img.length - 1) {
                        frame++;
                    } else {
                        start = false;
                        finish = true;
                    }
                }
            }
        }
    }

    public void start() {
        start = true;
        // The delay checked in paint is measured from this moment.
        timecount = System.currentTimeMillis();
    }

    public boolean finish() {
        return finish;
    }
}
