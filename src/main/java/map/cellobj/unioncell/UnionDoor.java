/*
 * Draws a five-frame looping emblem from union0.png to union4.png, shown either opaque or
 * translucent and faded in either direction. The owner calls paint and then run or run2 once per
 * frame; the frame advances on every third call of either method.
 */
package map.cellobj.unioncell;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 联盟旋转物
 * 
 */
public class UnionDoor extends JObject {
    private Image[] imgeffect;
    private byte index;
    private byte count;
    private byte select;
    /**
     * Alpha used while select is 1; starts at 70.
     */
    private short alpha = 70;
    private byte num = 5;

    public UnionDoor() {
        imgeffect = new Image[num];
        for (byte i = 0; i < imgeffect.length; i++) {
            imgeffect[i] = this.getImage("union" + i + ".png", 38);
        }
        super.initialization(super.x, super.y, imgeffect[0].getWidth(),
                imgeffect[0].getHeight(), super.anchor);
    }

    @Override
    public void paint(Graphics g) {
        switch (select) {
        case 0:
            g.drawImage(imgeffect[index], this.getMiddleX(), this.getBottom(),
                    33);
            break;
        case 1:
            g.setAlphaValue(alpha);
            g.drawImage(imgeffect[index], this.getMiddleX(), this.getBottom(),
                    33);
            g.setAlphaValue(255);
            break;

        default:
            break;
        }
    }

    /**
     * With select 1 and p false, alpha rises by 10 per call; on reaching 255 it is clamped and
     * select returns to 0, which takes 19 calls from 70. The frame index moves on every third call
     * and wraps from 4 back to 0.
     */
    public void run(boolean p) {
        switch (select) {
        case 1:
            if (!p) {
                if (alpha < 255) {
                    alpha += 10;
                }
                if (alpha >= 255) {
                    alpha = 255;
                    select = 0;
                }
            }
            break;
        }
        if (count < 2) {
            count++;
        } else {
            count = 0;
            if (index < num - 1) {
                index++;
            } else if (index >= num - 1) {
                index = 0;
            }
        }
    }

    /**
     * Forces translucent drawing and lowers alpha by 20 per call while it is above 70; starting
     * from 255 it stops at 55.
     */
    public void run2() {
        select = 1;
        if (alpha > 70) {
            alpha -= 20;
        }
        if (count < 2) {
            count++;
        } else {
            count = 0;
            if (index < num - 1) {
                index++;
            } else if (index >= num - 1) {
                index = 0;
            }
        }
    }

    /**
     * True starts the door translucent at alpha 70; false leaves it opaque.
     */
    public void setUp(boolean flag) {
        if (flag) {
            select = 1;
        }
    }
}
