/*
 * Level badge that draws lv3.png with a NumberG value right-aligned 1 pixel above the bottom, with
 * an 8-pixel gap that is set into the width by Lv.
 */
package HD.ui.object.lv;

import HD.ui.object.number.NumberG;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
* 等级图片 - «LV3»
* 图片与数字距离 - 8
*
* */
public class LevelC extends Lv {
    /**
     * The implicit Lv() call places the badge at the origin with a top-left anchor.
     */
    public LevelC() {
    }

    public LevelC(int x, int y, int anchor) {
        super(x, y, anchor);
    }


    public void paint(Graphics g) {
        g.drawImage(lv, getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
        number.position(getRight(), getBottom() - 1, Graphics.BOTTOM | Graphics.RIGHT);
        number.paint(g);
    }

    protected Image getLvImage() {
        return getImage("lv3.png", 8);
    }

    @Override
    protected HD.ui.object.number.Number getNumber() {
        return new NumberG();
    }

    protected int getDelay() {
        return 8;
    }
}
