/*
 * An icon with a separate pushed image that can be drawn mirrored through GameCanvas.flipConnect.
 */
package HD.battle.ui.menulistbar;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackIcon extends Icon {
    private boolean ismirror;
    protected Image imgiconoff;

    public BackIcon(String path, int x, int y, int anchor) {
        this.path = path;
        this.imgicon = getImage(path, 12);
        this.imgiconoff = getImage("battle_menu_6b.png", 12);
        initialization(x, y, this.imgicon.getWidth(), this.imgicon.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        if (this.push) {
            if (!this.ismirror) {
                g.drawImage(this.imgiconoff, getMiddleX(), getMiddleY(), 3);
            } else {
                // flipConnect takes a top-left point, not a centre anchor, so half the image size
                // is subtracted: width 40 at centre x 100 gives x 80.
                GameCanvas.flipConnect.drawImage(g, this.imgiconoff, getMiddleX() - (this.imgiconoff.getWidth() >> 1), getMiddleY() - (this.imgiconoff.getHeight() >> 1), 1);
            }
        } else if (!this.ismirror) {
            g.drawImage(this.imgicon, getMiddleX(), getMiddleY(), 3);
        } else {
            GameCanvas.flipConnect.drawImage(g, this.imgicon, getMiddleX() - (this.imgicon.getWidth() >> 1), getMiddleY() - (this.imgicon.getHeight() >> 1), 1);
        }
    }

    public void released() {
        // Both images are dropped, so the icon should not be painted after release.
        this.imgicon = null;
        this.imgiconoff = null;
    }

    public void setisMirror(boolean b) {
        this.ismirror = b;
    }
}
