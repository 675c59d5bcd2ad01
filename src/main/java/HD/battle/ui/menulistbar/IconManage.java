/*
 * A menu button made of a frame (bk), an optional icon and optional text or image labels, all
 * placed relative to the frame's centre. Press state lives in the frame, push() copies it to the
 * icon, and a release inside a pushed frame calls the subclass action(). Subclasses supply action,
 * close and an extra render pass.
 */
package HD.battle.ui.menulistbar;

import HD.tool.CString;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class IconManage extends JObject {
    protected Image battle_word;
    protected CString cs_word;
    protected Icon icon;
    /**
     * Stored and returned only; nothing in this class reads it.
     */
    private int iconspeed;
    private boolean havefunction = true;
    protected BKIconBase bk;

    public IconManage() {
    }

    public IconManage(int x, int y, int anchor) {
        this.bk = new BKIcon(x, y, anchor);
        initialization(x, y, this.bk.getWidth(), this.bk.getHeight(), anchor);
    }

    public IconManage(int x, int y, int anchor, String string) {
        this.bk = new BKIcon(x, y, anchor, string);
        initialization(x, y, this.bk.getWidth(), this.bk.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        if (this.bk.ispush()) {
            // A pushed frame is moved 2 pixels right and down so it looks pressed, and the icon
            // and labels follow it.
            this.bk.position(getMiddleX() + 2, getMiddleY() + 2, 3);
        } else {
            this.bk.position(getMiddleX(), getMiddleY(), 3);
        }
        this.bk.paint(g);
        Icon icon = this.icon;
        if (icon != null) {
            // The icon sits 2 pixels left of and 13 pixels above the frame centre, and the labels
            // 32 pixels below it.
            icon.position(this.bk.getMiddleX() - 2, this.bk.getMiddleY() - 13, 3);
            this.icon.paint(g);
        }
        CString cs_word = this.cs_word;
        if (cs_word != null) {
            cs_word.position(this.bk.getMiddleX(), this.bk.getMiddleY() + 32, 3);
            this.cs_word.paint(g);
        }
        Image image = this.battle_word;
        if (image != null) {
            // If both a CString and an image label are set, both are drawn at the same spot.
            g.drawImage(image, this.bk.getMiddleX(), this.bk.getMiddleY() + 32, 3);
        }
        // The subclass hook runs last, so it draws on top of everything else.
        render(g);
    }

    /**
     * Places the frame at the given point and anchor with no press offset, gives the text label
     * the given colour and does not call render.
     */
    public void paint(Graphics g, int x, int y, int anchor, int color) {
        this.bk.position(x, y, anchor);
        this.bk.paint(g);
        Icon icon = this.icon;
        if (icon != null) {
            icon.position(this.bk.getMiddleX() - 2, this.bk.getMiddleY() - 13, 3);
            this.icon.paint(g);
        }
        CString cs_word = this.cs_word;
        if (cs_word != null) {
            cs_word.setInsideColor(color);
            this.cs_word.position(this.bk.getMiddleX(), this.bk.getMiddleY() + 32, 3);
            this.cs_word.paint(g);
        }
        Image image = this.battle_word;
        if (image != null) {
            g.drawImage(image, this.bk.getMiddleX(), this.bk.getMiddleY() + 32, 3);
        }
    }

    public abstract void action();

    public abstract void close();

    protected abstract void render(Graphics graphics);

    public boolean collide(int x, int y) {
        return this.bk.collideWish(x, y);
    }

    public boolean collideselect(int x, int y) {
        // The action runs only for a release inside a frame that is already pushed; in every other
        // case the push is cleared and false is returned.
        if (!this.bk.ispush() || !this.bk.collideWish(x, y)) {
            this.bk.push(false);
            return false;
        }
        action();
        return true;
    }

    public void setspeed(int n) {
        this.iconspeed = n;
    }

    public int getspeed() {
        return this.iconspeed;
    }

    public void pointerReleased(int x, int y) {
        // The same test as collideselect, without the return value.
        if (!this.bk.ispush() || !this.bk.collideWish(x, y)) {
            this.bk.push(false);
        } else {
            action();
        }
    }

    public boolean ispush() {
        return this.bk.ispush();
    }

    public void push(boolean b) {
        this.bk.push(b);
        // The push state is copied to the icon so icons with a pushed image switch along with the
        // frame.
        Icon icon = this.icon;
        if (icon != null) {
            icon.push(b);
        }
    }

    public boolean getfunction() {
        return this.havefunction;
    }

    public void setfunction(boolean b) {
        // Stored and returned only; nothing in this class reads it.
        this.havefunction = b;
    }
}
