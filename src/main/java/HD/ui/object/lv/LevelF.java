/*
 * Level badge that draws lv6.png with a NumberN value right-aligned flush with the bottom, with a
 * 2-pixel gap that is set into the width by Lv.
 */
package HD.ui.object.lv;

import HD.ui.object.number.NumberN;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
* 等级图片 - «LV6»
* 图片与数字距离 - 2
*
* */
public class LevelF extends Lv {

    /**
     * The implicit Lv() call places the badge at the origin with a top-left anchor.
     */
    public LevelF() {
    }

    public LevelF(int x, int y, int anchor) {
        super(x, y, anchor);
    }

    public void paint(Graphics g) {
        g.drawImage(lv, getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
        number.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
        number.paint(g);
    }

    protected Image getLvImage() {
        return getImage("lv6.png", 8);
    }

    @Override
    protected HD.ui.object.number.Number getNumber() {
        return new NumberN();
    }

    protected int getDelay() {
        return 2;
    }
}
