package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * Animates a 6-frame fire loop with one word image over it, both anchored near the object's bottom
 * center. The constructor argument only selects the word image, from index 0 to 4. play(false)
 * freezes the fire on its current frame while both images keep being drawn.
 */
public class ReincarnationEffect extends JObject {
    private final String[] WORD_PATH = new String[]{"word_one.png", "word_two.png", "word_three.png",
            "word_four.png", "word_five.png"};
    private ImageObject[] fire;
    private ImageObject word;
    private int frameDelay;
    private int frame;
    private boolean isPlay = true;

    public ReincarnationEffect(int frame) {
        fire = new ImageObject[6];
        for (int i = 0; i < fire.length; i++) {
            fire[i] = new ImageObject(ImageReader.getImage("fire" + i + ".png", 52));
        }
        // An index outside 0 to 4 leaves word null, and paint then draws nothing at all. The
        // parameter shadows the frame field, so the animation still starts at frame 0.
        if (frame >= 0 && frame < WORD_PATH.length) {
            word = new ImageObject(ImageReader.getImage(WORD_PATH[frame], 52));
        }
        initialization(x, y, fire[0].getWidth(), fire[0].getHeight(), anchor);
    }

    public void play(boolean b) {
        isPlay = b;
    }

    @Override
    public void paint(Graphics g) {
        if (word == null) {
            return;
        }
        fire[frame].position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
        fire[frame].paint(g);
        // The word is centered 18 pixels above the bottom edge, over the fire.
        word.position(getMiddleX(), getBottom() - 18, Graphics.HCENTER | Graphics.VCENTER);
        word.paint(g);
        if (isPlay) {
            int speedTime = 2;
            // With speedTime at 2, the fire advances on every third paint call and wraps back to 0
            // after frame 5.
            if (frameDelay < speedTime) {
                frameDelay++;
            } else {
                frameDelay = 0;
                if (frame < fire.length - 1) {
                    frame++;
                } else {
                    frame = 0;
                }
            }
        }
    }
}
