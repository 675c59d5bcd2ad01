/*
 * Draws a blinking white caption inside a double white frame around the screen; the counter shows
 * the text for eleven frames, then advances two per frame until it wraps.
 */
package npc.autowalk;

import HD.tool.CString;
import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class AutoFilm {

    private CString text;
    private byte frameCount;

    public AutoFilm(String str) {
        text = new CString(Config.FONT_24BLODIT, str, 20, 20, 20);
        text.setInsideColor(0xffffff);
    }

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.drawRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.drawRect(1, 1, GameCanvas.width - 2, GameCanvas.height - 2);
        // Counter values 0 to 10 paint the text; from 11 each frame adds two, and once it passes
        // 19 it resets, hiding the text for five frames.
        if (frameCount++ <= 10) {
            text.paint(g);
        } else if (frameCount++ > 19) {
            frameCount = 0;
        }
    }

}
