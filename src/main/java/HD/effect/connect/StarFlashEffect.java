/*
 * Keeps a fixed number of star animations twinkling at random spots inside this object's area,
 * restarting each one as soon as it ends so the display loops. Each star sits in a Tmp, which
 * stores an offset from the container's top-left corner and passes start, finish, reset and delay
 * calls on to its StarEffectMap. Before drawing, paint re-anchors every Tmp to the container's
 * current corner, so moving the container moves all the stars. Nothing is drawn until start is
 * called.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject;

import effect.StarEffectMap;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class StarFlashEffect extends JObject implements EffectConnect {
    private boolean start;
    private boolean finish;
    private Vector tmps;

    public StarFlashEffect() {
        tmps = new Vector();
    }

    public StarFlashEffect(int c, int x, int y, int w, int h, int t) {
        initialization(x, y, w, h, t);
        tmps = new Vector();
        init(c);
    }

    public StarFlashEffect(int c, int w, int h) {
        this(c, 0, 0, w, h, Graphics.LEFT | Graphics.TOP);
    }

    public void init(int c) {
        Tmp tmp;
        for (int i = 0; i < c; i++) {
            // Each star gets its own random delay from the 1000 to 5000 range, so the stars do not
            // flash together.
            tmp = new Tmp(new StarEffectMap(Tool.getRandom(1000, 5000)));
            tmp.setPostion(Tool.getRandom(0, getWidth()), Tool
                    .getRandom(0, getHeight()));
            tmps.addElement(tmp);
        }
    }

    public void paint(Graphics g) {
        Tmp tmp;
        if (start == true) {
            for (Enumeration e = tmps.elements(); e.hasMoreElements();) {
                tmp = (Tmp) e.nextElement();
                tmp.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
                tmp.paint(g);
                // A finished star is reset, given a fresh random delay and offset, and restarted
                // in the same pass, so the number of stars never changes.
                if (tmp.finish() == true) {
                    tmp.reset();
                    tmp.setShowTime(Tool.getRandom(1000, 5000));
                    tmp.setPostion(Tool.getRandom(0, getWidth()), Tool
                            .getRandom(0, getHeight()));

                    tmp.start();
                }
            }
        }
    }

    public void start() {
        start = true;

        for (Enumeration e = tmps.elements(); e.hasMoreElements();) {
            ((Tmp) e.nextElement()).start();
        }
    }

    public boolean isStart() {
        return start;
    }

    public boolean finish() {
        return finish;
    }

    protected void released() {
        for (Enumeration e = tmps.elements(); e.hasMoreElements();) {
            ((Tmp) e.nextElement()).clear();
        }
    }

    private class Tmp extends JObject implements EffectConnect {
        private StarEffectMap star;
        private int ix, iy;

        public Tmp(StarEffectMap s) {
            star = s;
            initialization(x, y, star.getWidth(), star.getHeight(), anchor);
        }

        /**
         * Stores an offset, not an absolute position; it takes effect on the next paint.
         */
        public void setPostion(int x, int y) {
            ix = x;
            iy = y;
        }

        public void start() {
            star.start();
        }

        public boolean finish() {
            return star.finish();
        }

        public void paint(Graphics g) {
            // The star's top-left corner is this Tmp's corner plus the stored offset.
            star.position(getLeft() + ix, getTop() + iy, Graphics.LEFT | Graphics.TOP);
            star.paint(g);
        }

        protected void released() {
            star.clear();
        }

        private void setShowTime(long t) {
            star.setShowTime(t);
        }

        private void reset() {
            star.reset();
        }
    }
}
