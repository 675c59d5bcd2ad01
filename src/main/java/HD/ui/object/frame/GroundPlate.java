/*
 * Wraps a SmallPlate built at the same position and anchor, copies its size as this panel's
 * bounds, and passes painting and release on to it.
 */
package HD.ui.object.frame;

import javax.microedition.lcdui.Graphics;

/*
* 地面
*
* */
public class GroundPlate extends Plate {
    private SmallPlate plate;

    public GroundPlate(int x, int y, int anchor) {
        plate = new SmallPlate(x, y, anchor);
        initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        plate.paint(g);
    }

    public void released() {
        plate.clear();
    }
}
