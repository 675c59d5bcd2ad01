/*
 * Plays a seven-frame red arrow animation a limited number of times, 3 by default, with a pause
 * between plays. Each run call is one tick, and count holds each frame for seven ticks. Reaching
 * the end of the last frame resets to frame 0 with a 10-tick pause. It also lowers limitCount
 * unless stable, and reaching zero makes getEnd true.
 */
package npc.eat;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EatRedArrow extends JObject {
    private Image[] imgeatred = new Image[7];
    private byte delay, index, count;
    private boolean isfinish, isstable;
    private byte limitCount = 3;

    public EatRedArrow() {
        for (byte i = 0; i < imgeatred.length; i++) {
            imgeatred[i] = getImage("eatred" + i + ".png", 38);
        }
        initialization(x, y, imgeatred[0].getWidth(),
                imgeatred[0].getHeight(), anchor);
    }

    @Override
    public void paint(Graphics g) {
        // During the pause this returns before run, so only outside run calls shorten the pause.
        if (delay > 0) {
            return;
        }
        g.drawImage(imgeatred[index], getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
        // Every draw is also one animation tick.
        run();
    }

    public void run() {
        if (delay > 0) {
            delay--;
            return;
        }

        if (count < 6) {
            count++;
        } else {
            count = 0;
            if (index < imgeatred.length - 1) {
                index++;
            } else if (index >= imgeatred.length - 1) {// 播放结束
                index = 0;
                delay = 10;
                if (!isstable) {
                    limitCount--;
                }
                if (limitCount == 0) {
                    isfinish = true;
                }
            }
        }
    }

    public void setCount(int i) {
        limitCount = (byte) i;
    }

    public boolean getEnd() {
        return isfinish;
    }

    public void setStable(boolean b) {
        this.isstable = b;
    }
}
