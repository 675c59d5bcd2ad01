/*
 * Draws the base Plate curtain with a 960 by 74 Banner on top. The banner is placed 24 pixels
 * below the panel top, and the title getters expose the banner's bounds.
 */
package HD.ui.object.frame;

import HD.screen.component.Banner;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/*
* 普通的标题面板
*
* */
public class TitlePlate extends Plate {
    private Banner banner;

    public TitlePlate() {
        this(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    public TitlePlate(int x, int y, int anchor) {
        super(x, y, anchor);
        banner = new Banner(960, 74);
        // The banner is placed only here, so it does not follow the panel if the panel is moved
        // later.
        banner.position(getLeft(), getTop() + 24, Graphics.TOP | Graphics.LEFT);
    }

    public void paint(Graphics g) {
        super.paint(g);
        banner.paint(g);
    }

    public void released() {
        // The null check makes repeated release calls harmless. After release, paint and the title
        // getters must not be called.
        if (banner != null) {
            banner.clear();
            banner = null;
        }
    }

    public int getTitleLeft() {
        return banner.getLeft();
    }

    public int getTitleTop() {
        return banner.getTop();
    }

    public int getTitleRight() {
        return banner.getRight();
    }

    public int getTitleBottom() {
        return banner.getBottom();
    }

    public int getTitleMiddleX() {
        return banner.getMiddleX();
    }

    public int getTitleMiddleY() {
        return banner.getMiddleY();
    }
}
