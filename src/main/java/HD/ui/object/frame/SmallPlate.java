/*
 * Panel sized to the plant.png image, which it draws at its own anchor point.
 */
package HD.ui.object.frame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
*小型面板
* */
public class SmallPlate extends Plate {
    private Image frame;

    public SmallPlate(int x, int y, int anchor) {
        frame = getImage("plant.png", 5);
        initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
    }

    @Override
    public void paint(Graphics g) {
        // If the image's backing bitmap has been recycled, plant.png is loaded again before
        // drawing.
        if (frame != null && frame.getBitmap() != null && frame.getBitmap().isRecycled()) {
            frame = getImage("plant.png", 5);
        }
        // The raw x, y and anchor fields are used here, so the image is placed exactly as it was
        // passed to initialization.
        g.drawImage(frame, x, y, anchor);
    }
}
