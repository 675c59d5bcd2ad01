/*
 * Level badge that draws lv1.png on the left and a NumberF value on the right, with an 8-pixel
 * gap. Passing the string "∞" to set loads an infinity image, which is drawn instead of the
 * number. Both parts align to the badge's bottom edge.
 */
package HD.ui.object.lv;

import HD.ui.object.number.NumberF;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
* 等级图片 - «LV1»
* 图片与数字距离 - 8
*
* 可以是数字/无限
*
* */
public class LevelA extends Lv {
    private Image infinite;

    public LevelA() {
        this(0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public LevelA(int x, int y, int anchor) {
        super(x, y, anchor);
    }

    public void paint(Graphics g) {
        g.drawImage(lv, getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
        if (infinite != null) {
            // The infinity image is centred on the LV image's vertical middle, measured up from
            // the badge bottom, and right-aligned to the badge edge.
            g.drawImage(infinite, getRight(), getBottom() - (lv.getHeight() >> 1), Graphics.VCENTER | Graphics.RIGHT);
        } else {
            // The number sits 2 pixels above the badge bottom, right-aligned.
            number.position(getRight(), getBottom() - 2, Graphics.BOTTOM | Graphics.RIGHT);
            number.paint(g);
        }
    }

    protected Image getLvImage() {
        return getImage("lv1.png", 8);
    }

    @Override
    protected HD.ui.object.number.Number getNumber() {
        return new NumberF();
    }

    public void set(String str) {
        if (str.equals("∞")) {
            infinite = getImage("number_infinite.png", 8);
            // The width is rebuilt from the infinity image; the height keeps its constructor
            // value.
            w = lv.getWidth() + infinite.getWidth() + 8;
        } else {
            super.set(str);
        }
    }

    public void released() {
        if (infinite != null) {
            infinite = null;
        }
        // Drops the infinity image, then lets Lv clear the number.
        super.released();
    }

    protected int getDelay() {
        return 8;
    }
}
