/*
 * Paints a translucent full-width overlay by stacking 21 copies of one horizontal strip down the
 * screen.
 */
package battle;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Frame;

public class BattleYin {
    private byte imgnum = 21;
    private int alpha = 130;
    /**
     * Strip height is the screen height over 20. On a 480-high screen that gives 24, and 21 strips
     * cover 504 pixels, which leaves no gap at the bottom.
     */
    private int YinH = (byte) (GameCanvas.height / (imgnum - 1));
    private Image img_Yin = Frame.createBackFrame(GameCanvas.width,
            YinH, alpha);

    public void paint(Graphics g) {
        for (int y = 0; y < imgnum; y++) {
            g.drawImage(img_Yin, 0, YinH * y, 20);
        }
    }

    public void clear() {
    }
}
