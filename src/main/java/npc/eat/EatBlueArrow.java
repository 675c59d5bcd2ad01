/*
 * Plays a seven-frame blue arrow animation a limited number of times, 3 by default, with a pause
 * between plays. Each run call is one tick: each frame is held for seven ticks. After the last
 * frame the animation returns to frame 0 and waits 10 ticks. At that point limitCount drops unless
 * the arrow is stable, and getEnd reports true once it reaches zero.
 */
package npc.eat;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EatBlueArrow extends JObject {
    private Image[] imgeatblue = new Image[7];
    private byte delay, index, count;
    private boolean isfinish, isstable;
    private byte limitCount = 3;

    public EatBlueArrow() {
        for (byte i = 0; i < imgeatblue.length; i++) {
            imgeatblue[i] = getImage("eatblue" + i + ".png", 38);
        }
        initialization(x, y, imgeatblue[0].getWidth(),
                imgeatblue[0].getHeight(), anchor);
    }

    @Override
    public void paint(Graphics g) {
        // Nothing is drawn during the pause, and run is not called here, so the pause counts down
        // only through outside run calls.
        if (delay > 0) {
            return;
        }
        g.drawImage(imgeatblue[index], getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
        // Drawing also advances one tick, so calling both paint and run in one frame advances two
        // ticks.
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
            if (index < imgeatblue.length - 1) {
                index++;
            } else if (index >= imgeatblue.length - 1) {// 播放结束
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
