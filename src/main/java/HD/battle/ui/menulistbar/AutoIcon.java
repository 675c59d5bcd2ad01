/*
 * An icon with a second, fixed image that is drawn instead of its own image while pushed.
 */
package HD.battle.ui.menulistbar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AutoIcon extends Icon {
    protected Image imgiconoff;

    public AutoIcon(String path, int x, int y, int anchor) {
        this.path = path;
        this.imgicon = getImage(path, 12);
        // The pushed image does not depend on the path, so all instances share the same artwork.
        this.imgiconoff = getImage("battle_menu_7b.png", 12);
        initialization(x, y, this.imgicon.getWidth(), this.imgicon.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        if (this.push) {
            g.drawImage(this.imgiconoff, getMiddleX(), getMiddleY(), 3);
        } else {
            g.drawImage(this.imgicon, getMiddleX(), getMiddleY(), 3);
        }
    }

    /**
     * Releasing keeps both images.
     */
    public void released() {
    }
}
