/*
 * The base for single-image icons with a push flag. Drawing centres the image on the icon, and
 * subclasses decide what release frees.
 */
package HD.battle.ui.menulistbar;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Icon extends JObject {
    protected Image imgicon;
    protected String path;
    protected boolean push;

    public void paint(Graphics g) {
        // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the image centre sits at the icon
        // centre.
        g.drawImage(this.imgicon, getMiddleX(), getMiddleY(), 3);
    }

    public void push(boolean b) {
        this.push = b;
    }

    public boolean ispush() {
        return this.push;
    }

    public abstract void released();
}
