/*
 * Adapts an Eff_Smoke effect to the innerObj interface so it can sit in a map-object table under
 * "c" plus the given key. The effect advances only while painted. Once it reports finished, the
 * object removes its own key from the table given to setHash, which must be set before the first
 * paint.
 */
package Object;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import map.cellobj.innerObj;

public class SmokeConnect extends innerObj {

    private Eff_Smoke smoke;
    private Hashtable hash;

    public SmokeConnect(Eff_Smoke smoke, int col, int row, String key,
            int tempy) {
        objcol = col;
        objrow = row;
        strkey = "c" + key;
        maxY = tempy + 1;
        this.smoke = smoke;
    }

    public int maxY;

    @Override
    public int getmaxy() {
        return maxY;
    }

    /**
     * Empty because the smoke advances in paint instead, one step per paint call.
     */
    @Override
    public void run() {

    }

    @Override
    public void paint(Graphics g) {
        smoke.paint(g, sx, sy);
        smoke.run();
        if (smoke.getisfinish()) {
            // Removal uses strkey, so the table must hold this object under the "c"-prefixed key
            // for it to disappear.
            hash.remove(strkey);
        }
    }

    @Override
    public short getCldCol() {
        return 0;
    }

    @Override
    public short getCldRow() {
        return 0;
    }

    @Override
    public int getObjCol() {
        return objcol;
    }

    @Override
    public int getObjRow() {
        return objrow;
    }

    @Override
    public byte getOffcol() {
        return 0;
    }

    @Override
    public byte getOffrow() {
        return 0;
    }

    @Override
    public byte getType() {
        return 0;
    }

    @Override
    public String getKey() {
        return strkey;
    }

    public void clearSmoke() {
        if (smoke != null) {
            smoke.setStable(false);
        }
    }

    public void setHash(Hashtable hash) {
        this.hash = hash;

    }

    @Override
    public void setsx(int tempx) {
        sx = tempx;
    }

    @Override
    public void setsy(int tempy) {
        sy = tempy;
    }

}
