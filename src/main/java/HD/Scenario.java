/*
 * Draws the full-canvas title scene back to front: scrolling clouds, the sea along the bottom
 * centre (drawImage anchor 33 is HCENTER|BOTTOM), the dragon, a light image placed on it, and the
 * title text. Clouds move left one pixel per paint call, so scroll speed follows the repaint rate.
 */
package HD;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scenario extends JObject {

    private Cloud cloud;
    private Image sea, word;
    private ImageObject dragon, light;

    public Scenario() {
        initialization(0, 0, GameCanvas.width, GameCanvas.height, 20);
        cloud = new Cloud(0, 0, 20);
        sea = getImage("sea.png", 18);
        word = getImage("gametitle.png", 18);
        dragon = new ImageObject(getImage("dragon.png", 18));
        light = new ImageObject(getImage("light.png", 18));
    }

    @Override
    public void paint(Graphics g) {
        cloud.paint(g);
        g.drawImage(sea, getMiddleX(), getBottom(), 33);
        dragon.position(getRight(), getTop() + 136, 24);
        dragon.paint(g);
        // The light is placed from the dragon's bounds, so the dragon must be positioned first.
        light.position(dragon.getLeft(), dragon.getTop() + 48, 3);
        light.paint(g);
        g.drawImage(word, getLeft() + 24, getTop() + 40, 20);
    }

    private class Cloud extends JObject {
        private ImageObject buff1, buff2;

        public Cloud(int X, int Y, int Con) {
            initialization(X, Y, 960, 396, Con);
            Image image = getImage("cloud.png", 18);
            buff1 = new ImageObject(image, getLeft(), getTop(), 20);
            buff2 = new ImageObject(image, buff1.getRight(), getTop(), 20);
        }

        @Override
        public void paint(Graphics g) {
            // Two copies start side by side; a copy whose right edge reaches 0 moves back to the
            // right edge of the 960-pixel-wide area, then both shift.
            if (buff1.getRight() <= 0) {
                buff1.position(getRight(), getTop(), 20);
            }
            buff1.setLeft(buff1.getLeft() - 1);
            if (buff2.getRight() <= 0) {
                buff2.position(getRight(), getTop(), 20);
            }
            buff2.setLeft(buff2.getLeft() - 1);
            buff1.paint(g);
            buff2.paint(g);
        }
    }
}
