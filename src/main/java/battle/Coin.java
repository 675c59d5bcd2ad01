/*
 * Animates a 4-frame sprite strip by clipping to one square cell and sliding the strip under it.
 * Each paint draws the current frame and then steps the animation, which advances one frame every
 * second paint.
 */
package battle;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Coin {
    private Image img;
    private byte index;
    private byte num;
    private byte count;
    private int cw;

    public Coin(Image img) {
        this.img = img;
        // Each frame is a quarter of the strip's width, and the clip uses that width as its height
        // too, so frames are cw by cw.
        cw = img.getWidth() / 4;
        num = 4;
    }

    public void paint(Graphics g, int x, int y) {
        g.setClip(x, y, cw, cw);
        // Shifting left by index*cw puts that frame in the clip; with cw 16 and index 2, the strip
        // is drawn at x-32.
        g.drawImage(img, x - index * cw, y, 20);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        run();
    }

    private void run() {
        if (count < 1) {
            count++;
        } else {
            count = 0;
            if (index < num - 1) {
                index++;
            } else if (index >= num - 1) {
                index = 0;
            }
        }
    }
}
