/*
 * Plays a set of one-shot stars and reports finished once none remain. Each star sits at a random
 * spot in this object's area and has a random start delay drawn from 0 to 1500 ms.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class StarsFlashEffect extends JObject {
    private Vector stars;
    private int[][] starsPosition;

    public StarsFlashEffect(int c, int w, int h) {
        initialization(x, y, w, h, anchor);
        stars = new Vector();
        starsPosition = new int[c][2];
        for (int i = 0; i < starsPosition.length; i++) {
            // Positions are star centres kept at least 8 pixels from the left and top edges; for a
            // width of 100, x comes from getRandom(8, 84).
            starsPosition[i][0] = Tool.getRandom(8, getWidth() - 16);
            starsPosition[i][1] = Tool.getRandom(8, getHeight() - 16);
            stars.addElement(new StarEffect(Tool.getRandom(0, 1500)));
        }

    }

    public void paint(Graphics g) {
        StarEffect tmp;
        for (int i = 0; i < stars.size(); i++) {
            tmp = (StarEffect) stars.elementAt(i);
            tmp.position(getLeft() + starsPosition[i][0], getTop()
                    + starsPosition[i][1], Graphics.HCENTER | Graphics.VCENTER);
            tmp.paint(g);
            if (tmp.finish() == true) {
                stars.remove(tmp);
                // The position rows are shifted left along with the removal, so index i still
                // pairs each star with its own position. The last row goes stale but lies beyond
                // the shrunken list, so it is never read.
                System.arraycopy(starsPosition, i + 1, starsPosition, i,
                        starsPosition.length - i - 1);
                i--;
            }
        }
    }

    public void start() {
        for (int i = 0; i < stars.size(); i++) {
            ((StarEffect) stars.elementAt(i)).start();
        }
    }

    public boolean finish() {
        return stars.isEmpty();
    }
}
