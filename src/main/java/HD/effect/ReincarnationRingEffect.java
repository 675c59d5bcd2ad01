package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

/**
 * Loops seven ring frames, loaded by the given index and bottom-centered on the object, and lets a
 * caller apply one Matrix to every frame.
 */
public class ReincarnationRingEffect extends JObject {
    private ImageObject[] ring;
    private int frameDelay;
    private int frame;

    public ReincarnationRingEffect(int index) {
        ring = new ImageObject[7];
        for (int i = 0; i < ring.length; i++) {
            ring[i] = new ImageObject(ImageReader.getImage("reincarnation_ring_" + index + "_" + i + ".png", 52));
        }
        initialization(x, y, ring[0].getWidth(), ring[0].getHeight(), anchor);
    }

    /**
     * Hands the same Matrix to each of the seven frames, so every frame receives one transform,
     * not only the current one.
     */
    public void setMatrix(Matrix matrix) {
        for (int i = 0; i < ring.length; i++) {
            ring[i].setMatrix(matrix);
        }
    }

    @Override
    public void paint(Graphics g) {
        ring[frame].position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
        ring[frame].paint(g);
        int speedTime = 2;
        // With speedTime at 2, each frame is held for three paint calls; after frame 6 the
        // animation wraps to 0.
        if (frameDelay < speedTime) {
            frameDelay++;
        } else {
            frameDelay = 0;
            if (frame < ring.length - 1) {
                frame++;
            } else {
                frame = 0;
            }
        }
    }

}
