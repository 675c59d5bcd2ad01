/*
 * Sizes a panel to a fixed 897 by 475 box at the given anchor; its paint draws nothing.
 */
package HD.ui.object.frame;

import javax.microedition.lcdui.Graphics;

/*
* 大型画板
*
* */
public class BigPlate extends Plate {
    public BigPlate(int x, int y, int anchor) {
        initialization(x, y, 897, 475, anchor);
    }

    public void paint(Graphics g) {
    }
}
