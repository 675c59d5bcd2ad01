package HD.effect;

import HD.ui.object.viewframe.ViewFrame;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * Cycles through three framed images centered on the object in a fixed 16-step sequence, and
 * clears all three in released().
 */
public class FlashRectEffect extends JObject {
    private int frame;

    private ViewFrame[] eff;

    /**
     * Not a delay but the image index for each step: four paint calls each of image 0, 1 and 2,
     * then four of image 1 again, looping back to step 0 after step 15.
     */
    private final byte[] DELAY = new byte[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1};

    public FlashRectEffect(int x, int y) {
        int offset0 = 14;
        int offset1 = 4;
        int offset2 = 10;
        // The shifted coordinates only seed the frames' starting positions, because paint moves
        // the chosen frame to the object's center on every call.
        x += offset0;
        y += offset0;
        eff = new ViewFrame[3];
        eff[0] = new ViewFrame(getImage("rect_flash0.png", 4), x, y);
        eff[1] = new ViewFrame(getImage("rect_flash1.png", 4), x + offset1, y);
        eff[2] = new ViewFrame(getImage("rect_flash2.png", 4), x + offset2, y);
        initialization(this.x, this.y, x, y, anchor);
    }

    @Override
    public void paint(Graphics g) {
        eff[DELAY[frame]].position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
        eff[DELAY[frame]].paint(g);
        if (frame < DELAY.length - 1) {
            frame++;
        } else {
            frame = 0;
        }
    }

    @Override
    public void released() {
        for (int i = 0; i < eff.length; i++) {
            eff[i].clear();
        }
    }
}
