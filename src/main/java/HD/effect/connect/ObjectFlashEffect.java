/*
 * Plays a group of child effects scattered over this object's area, and reports finished once all
 * of them have ended. The constructor sets the bounds before calling init, because init centres
 * each child on a random point inside those bounds. paint does nothing until start is called.
 * After that it draws every remaining child and drops those that report finished, and the first
 * paint that finds the list empty marks this effect finished.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ObjectFlashEffect extends JObject implements EffectConnect {
    private boolean start;
    private boolean finish;
    private Vector effects;

    public ObjectFlashEffect() {
        effects = new Vector();
    }

    public ObjectFlashEffect(Vector es, int x, int y, int w, int h, int t) {
        initialization(x, y, w, h, t);
        effects = new Vector();
        init(es);
    }

    public void init(Vector es) {
        EffectConnect ec;
        for (int i = 0; i < es.size(); i++) {
            ec = (EffectConnect) es.elementAt(i);
            ec.position(getLeft() + Tool.getRandom(0, getWidth()), getTop()
                    + Tool.getRandom(0, getHeight()), Graphics.VCENTER | Graphics.HCENTER);
            effects.addElement(ec);
        }
    }

    public void paint(Graphics g) {
        if (start == true) {
            if (effects.isEmpty()) {
                start = false;
                finish = true;
            } else {
                EffectConnect tmp;
                for (int i = 0; i < effects.size(); i++) {
                    tmp = (EffectConnect) effects.elementAt(i);
                    tmp.paint(g);
                    if (tmp.finish()) {
                        // Removing an element shifts the later ones down, so the index steps back
                        // to avoid skipping the next child.
                        effects.removeElementAt(i);
                        i--;
                    }
                }
            }

        }
    }

    public void start() {
        start = true;

        for (Enumeration e = effects.elements(); e.hasMoreElements();) {
            ((EffectConnect) e.nextElement()).start();
        }
    }

    public boolean isStart() {
        return start;
    }

    public boolean finish() {
        return finish;
    }

    /**
     * Clears every child still held, including any that have not finished yet.
     */
    protected void released() {
        for (Enumeration e = effects.elements(); e.hasMoreElements();) {
            ((EffectConnect) e.nextElement()).clear();
        }
    }
}
