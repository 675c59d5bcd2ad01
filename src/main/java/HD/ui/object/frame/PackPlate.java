/*
 * Wraps a BigPlate built at the same position and anchor, takes its 897 by 475 size as its own
 * bounds, and passes painting and release on to it.
 */
package HD.ui.object.frame;

import javax.microedition.lcdui.Graphics;

/*
* 以大型画板为底的面板
*
* */
public class PackPlate extends Plate {
    private BigPlate bigPlate;

    public PackPlate(int x, int y, int anchor) {
        bigPlate = new BigPlate(x, y, anchor);
        initialization(x, y, bigPlate.getWidth(), bigPlate.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        bigPlate.paint(g);
    }

    public void released() {
        bigPlate.clear();
    }

}
