/*
 * Base panel that loads curtain.png into a 960-wide LinearClipObject and uses the curtain's height
 * as its own. The no-argument form centres the panel on screen at full screen width. The
 * positioned form uses a 960 width. Subclasses without an explicit super call also run the
 * no-argument form, which loads the curtain first.
 */
package HD.ui.object.frame;

import JObject.JObject;
import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/*
*普通面板
*
* x - middle
* y - middle
* anchor - default.middle
*
* */
public class Plate extends JObject {
    private LinearClipObject curtain;

    public Plate() {
        curtain = new LinearClipObject(getImage("curtain.png", 5), 960);
        initialization(GameCanvas.width >> 1, GameCanvas.height >> 1, GameCanvas.width, curtain.getHeight(), Graphics.VCENTER | Graphics.HCENTER);
    }

    public Plate(int x, int y, int anchor) {
        curtain = new LinearClipObject(getImage("curtain.png", 5), 960);
        initialization(x, y, 960, curtain.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        // The curtain is drawn from the panel's top-left corner, so any anchor passed to
        // initialization only changes where that corner lies.
        curtain.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        curtain.paint(g);
    }
}
