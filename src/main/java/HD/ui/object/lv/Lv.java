/*
 * Base for level badges that pair an LV image with a number. Subclasses supply the image, the
 * number type and the gap between them. The width is the image width plus the gap plus the number
 * width. The height is the number's height.
 */
package HD.ui.object.lv;

import JObject.JObject;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
* 等级
*
* LV - 等级
*
* */

public abstract class Lv extends JObject {
    protected Image lv;
    protected HD.ui.object.number.Number number;

    public Lv() {
        this(0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public Lv(int x, int y, int anchor) {
        lv = getLvImage();
        number = getNumber();
        // The abstract hooks run from this constructor, before any subclass field initializers, so
        // their overrides must not rely on subclass fields.
        initialization(x, y, lv.getWidth() + getDelay() + number.getWidth(), number.getHeight(), anchor);
    }

    protected abstract Image getLvImage();

    protected abstract HD.ui.object.number.Number getNumber();

    public void set(String str) {
        number.setNumber(str);
        // Keeps the width in step with the new digits. For example, a 40-pixel image, an 8-pixel
        // gap and a 30-pixel number give a width of 78.
        w = lv.getWidth() + getDelay() + number.getWidth();
    }

    public void toGray() {
        // Replaces the image with a grey copy. There is no way back to colour short of building a
        // new badge.
        lv = Brush.grayImage(lv, 255);
        number.toGray();
    }

    // 图片与数字的间距
    protected int getDelay() {
        return 0;
    }

    protected void released() {
        number.clear();
    }
}
