/*
 * A button frame made of a back image over a state layer that switches between two images on push.
 * The layers can be drawn together in paint or apart with render1 and render2.
 */
package HD.battle.ui.menulistbar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BKIcon extends BKIconBase {
    private Image frameOff;
    private Image frameOn;
    private Image frameback;

    public BKIcon(int x, int y, int anchor) {
        this.frameback = getImage("battle_skill_frame1.png", 12);
        this.frameOff = getImage("battle_skill_frame3.png", 12);
        this.frameOn = getImage("battle_skill_frame2.png", 12);
        initialization(x, y, this.frameback.getWidth(), this.frameback.getHeight(), anchor);
    }

    /**
     * The String argument is never read: choosing this constructor only swaps in a different back
     * image.
     */
    public BKIcon(int x, int y, int anchor, String b) {
        this.frameback = getImage("battle_skill_frame1a.png", 12);
        this.frameOff = getImage("battle_skill_frame3.png", 12);
        this.frameOn = getImage("battle_skill_frame2.png", 12);
        initialization(x, y, this.frameback.getWidth(), this.frameback.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        // The state layer is drawn first so the back image sits on top of it in both states.
        if (ispush()) {
            g.drawImage(this.frameOff, getMiddleX(), getMiddleY(), 3);
            g.drawImage(this.frameback, getMiddleX(), getMiddleY(), 3);
            return;
        }
        g.drawImage(this.frameOn, getMiddleX(), getMiddleY(), 3);
        g.drawImage(this.frameback, getMiddleX(), getMiddleY(), 3);
    }

    /**
     * Draws only the state layer, so a caller can place other content between the two layers.
     */
    public void render1(Graphics g) {
        if (ispush()) {
            g.drawImage(this.frameOff, getMiddleX(), getMiddleY(), 3);
        } else {
            g.drawImage(this.frameOn, getMiddleX(), getMiddleY(), 3);
        }
    }

    /**
     * Both branches draw the same back image, so the result does not depend on the push state.
     */
    public void render2(Graphics g) {
        if (ispush()) {
            g.drawImage(this.frameback, getMiddleX(), getMiddleY(), 3);
        } else {
            g.drawImage(this.frameback, getMiddleX(), getMiddleY(), 3);
        }
    }

    public void released() {
        // The images are dropped so they can be reclaimed, and the frame should not be painted
        // after this.
        this.frameOn = null;
        this.frameOff = null;
        this.frameback = null;
    }

    public void action() {
    }

    public void gray() {
    }
}
