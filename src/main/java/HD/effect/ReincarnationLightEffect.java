package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

/**
 * Loops ten light frames, loaded by the given index and bottom-centered on the object, and lets a
 * caller apply one Matrix to every frame.
 */
public class ReincarnationLightEffect extends JObject {
    private ImageObject[] light;
    private int frameDelay;
    private int frame;

    public ReincarnationLightEffect(int index) {
        light = new ImageObject[10];
        for (int i = 0; i < light.length; i++) {
            light[i] = new ImageObject(ImageReader.getImage("reincarnation_light_" + index + "_" + i + ".png", 52));
        }
        initialization(x, y, light[0].getWidth(), light[0].getHeight(), anchor);
    }

    /**
     * Hands the same Matrix to each of the ten frames, so all frames receive one transform rather
     * than only the current one.
     */
    public void setMatrix(Matrix matrix) {
        for (int i = 0; i < light.length; i++) {
            light[i].setMatrix(matrix);
        }
    }

    @Override
    public void paint(Graphics g) {
        light[frame].position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
        light[frame].paint(g);
        int speedTime = 2;
        // With speedTime at 2, each frame is held for three paint calls; after frame 9 the
        // animation wraps to 0.
        if (frameDelay < speedTime) {
            frameDelay++;
        } else {
            frameDelay = 0;
            if (frame < light.length - 1) {
                frame++;
            } else {
                frame = 0;
            }
        }
    }
}
