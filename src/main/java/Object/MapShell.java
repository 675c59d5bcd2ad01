/*
 * Places a sprite (ObjectS) at the offset held by its ObjectData and answers bounding-box queries
 * about it. paint(g, x, y) records the screen corner in leftx/topy, and getLeft, getTop and the
 * edge getters are built from those. They therefore reflect the last such paint and are 0 before
 * one.
 */
package Object;

import Object.Sprite.ImageConnectSprite;

import javax.microedition.lcdui.Graphics;

public class MapShell {
    public int leftx, topy;
    public byte offcol, offrow, downy;
    public ObjectData objdata;
    public ObjectS objects;

    private AlphaPaintConnect connect;

    public MapShell(ObjectData objData, ObjectS obs) {
        objdata = objData;
        objects = obs;
        offcol = objdata.offcol;
        offrow = objdata.offrow;
        downy = objdata.downy;
    }

    public void paint(Graphics g, int x, int y) {
        leftx = x + objdata.x;
        topy = y + objdata.y;

        if (connect != null) {
            connect.paint(g);
        }
        objects.paint(g, leftx, topy, objdata.angle);
        // Restores full opacity so alpha set during this paint does not carry into later drawing.
        g.setAlphaValue(255);
    }

    public void addPaintAlpha(AlphaPaintConnect connect) {
        this.connect = connect;
    }

    public void paint(Graphics g, int x, int y, int anix, int aniy, int state) {
        objects.paint(g, x + objdata.x, y + objdata.y, objdata.angle, state,
                anix, aniy);
    }

    public void painttest(Graphics g, int x, int y, int c) {
        objects.paint(g, x + objdata.x, y + objdata.y, objdata.angle);
    }

    /**
     * Draws with the image height subtracted from y and angle 0, without updating leftx/topy.
     */
    public void render(Graphics g, int x, int y) {
        objects.paint(g, x, y - objdata.imageH, 0);
    }

    public void run() {
        objects.run();
    }

    public int getRight() {

        return getLeft() + objects.getWidth();
    }

    public int getLeft() {
        int left = 0;

        // ImageConnectSprite reports a minimum x that is added to the recorded left; other sprites
        // start exactly at leftx.
        if (objects instanceof ImageConnectSprite) {
            left = leftx + ((ImageConnectSprite) objects).getMinX();
        }

        else
            left = leftx;

        return left;
    }

    public int getTop() {
        int top = 0;

        if (objects instanceof ImageConnectSprite) {
            top = topy + ((ImageConnectSprite) objects).getMinY();
        }

        else
            top = topy;

        return top;
    }

    public int getBottom() {
        return getTop() + objects.getHeight();
    }

    public int getMiddleX() {
        // Halves the width by shift, e.g. left 40 and width 30 give 55.
        return getLeft() + (objects.getWidth() >> 1);
    }

    public int getWidth() {
        return objects.getWidth();
    }

    public int getHeight() {
        return objects.getHeight();
    }
}
