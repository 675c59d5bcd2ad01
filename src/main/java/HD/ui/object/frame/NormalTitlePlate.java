/*
 * Draws a panel with the base Plate curtain, then a 960 by 74 RgbObject strip placed 24 pixels
 * below the panel top. The title getters report that strip's bounds, so callers can lay out title
 * content inside it.
 */
package HD.ui.object.frame;

import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/*
* 普通的标题面板
*
* */
public class NormalTitlePlate extends Plate {
    private RgbObject titleground;

    public NormalTitlePlate() {
        this(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    public NormalTitlePlate(int x, int y, int anchor) {
        super(x, y, anchor);
        // The third argument is the strip's colour value, passed to RgbObject as is.
        titleground = new RgbObject(960, 74, 0xe5000000);
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The strip is moved on every paint, so the title getters return the position from the
        // most recent paint.
        titleground.position(getLeft(), getTop() + 24, Graphics.TOP | Graphics.LEFT);
        titleground.paint(g);
    }

    public void released() {
        // Paint and every title getter dereference the strip, so none of them may be called after
        // release.
        titleground = null;
    }

    public int getTitleLeft() {
        return titleground.getLeft();
    }

    public int getTitleTop() {
        return titleground.getTop();
    }

    public int getTitleRight() {
        return titleground.getRight();
    }

    public int getTitleBottom() {
        return titleground.getBottom();
    }

    public int getTitleMiddleX() {
        return titleground.getMiddleX();
    }

    public int getTitleMiddleY() {
        return titleground.getMiddleY();
    }
}
