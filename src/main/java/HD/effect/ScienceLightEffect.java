package HD.effect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loops a 21-frame light animation centered on the object, sized from its first frame.
 */
public class ScienceLightEffect extends JObject {
    private Image[] effect;
    private byte frame, count;

    public ScienceLightEffect() {
        effect = new Image[21];
        for (int i = 0; i < effect.length; i++) {
            effect[i] = getImage("science" + i + ".png", 4);
        }
        initialization(x, y, effect[0].getWidth(), effect[0].getHeight(), anchor);
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(effect[frame], getMiddleX(), getMiddleY(), HCENTER | VCENTER);
        // count starts at 0 and is reset to 0, so this test never holds and the frame advances on
        // every paint call, wrapping after frame 20.
        if (count < 0) {
            count++;
        } else {
            count = 0;
            if (frame < effect.length - 1) {
                frame++;
            } else {
                frame = 0;
            }
        }
    }
}
