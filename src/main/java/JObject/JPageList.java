/*
 * Lays objects out in a grid of equal cells and shows one page of them at a time. add fills `all`,
 * and the first object added fixes the cell size and the per-page count. refresh copies the
 * current page into `render`, which paint positions and draws and getObject hit-tests. pageUp and
 * pageDown wrap around but do not reload `render` themselves.
 */
package JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class JPageList extends JObject {
    private int col, row, PAGE_PROP_LIMIT;

    public JPageList(int w, int h) {
        initialization(x, y, w, h, anchor);
    }

    /**
     * The gaps are read only here, so call setColDelay and setRowDelay before the first add. The
     * last column or row needs no trailing gap. Example: width 100, object 30 and gap 5 give
     * delayX 35 and 100/35 = 2; since 3*35-5 = 100 still fits, col becomes 3.
     */
    public void add(JObject prop) {
        if (all.isEmpty()) { // maybe all the properties has the same size;
            this.delayX = prop.getWidth() + colDelay;
            this.delayY = prop.getHeight() + rowDelay;
            col = getWidth() / delayX;
            if ((col + 1) * delayX - colDelay <= getWidth()) {
                col++;
            }
            row = getHeight() / delayY;
            if ((row + 1) * delayY - rowDelay <= getHeight()) {
                row++;
            }
            PAGE_PROP_LIMIT = col * row;
        }
        all.add(prop);
    }

    public void setColDelay(int colDelay) {
        this.colDelay = colDelay;
    }

    public void setRowDelay(int rowDelay) {
        this.rowDelay = rowDelay;
    }

    public boolean isEmpty() {
        return all.isEmpty();
    }

    public void remove(JObject prop) {
        all.remove(prop);
    }

    public void removeAllElements() {
        all.removeAllElements();
    }

    public JObject elementAt(int index) {
        return all.elementAt(index);
    }

    /**
     * Checks only the current page and returns the first object that is hit, or null.
     */
    public JObject getObject(int x, int y) {
        for (int index = 0; index < render.size(); index++) {
            JObject obj = render.elementAt(index);
            if (obj.collideWish(x, y)) {
                return obj;
            }
        }
        return null;
    }

    public int size() {
        return all.size();
    }

    private Vector<JObject> all = new Vector<JObject>();
    private Vector<JObject> render = new Vector<JObject>();

    public void pageUp() {
        if (page > 0) {
            page--;
        } else {
            // From the first page this wraps to the last one: 7 objects at 3 per page gives
            // (7-1)/3 = page 2.
            page = PAGE_PROP_LIMIT == 0 ? 0 : ((all.size() - 1) / PAGE_PROP_LIMIT);
        }
    }

    public void pageDown() {
        if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
            page++;
        } else {
            page = 0;
        }
    }

    public void refresh() {
        render.removeAllElements();
        // The min trims the last page: with 7 objects at 3 per page, page 2 covers only index 6.
        for (int index = page * PAGE_PROP_LIMIT, end =
                page * PAGE_PROP_LIMIT
                        + Math.min(PAGE_PROP_LIMIT, all.size()
                        - (page * PAGE_PROP_LIMIT)); index < end; index++) {
            JObject prop = all.elementAt(index);
            render.add(prop);
        }
    }

    private int rowDelay, colDelay, delayX, delayY, page;

    public void paint(Graphics g) {
        // This reloads `render` only while a later page exists and `render` holds less than a full
        // page. Slot i is placed at column i % col and row i / col.
        if ((page + 1) * PAGE_PROP_LIMIT < all.size()
                && render.size() < PAGE_PROP_LIMIT) {
            refresh();
        }
        for (int index = 0; index < render.size(); index++) {
            JObject prop = render.elementAt(index);
            prop.position(getLeft() + (index % col) * delayX, getTop()
                    + (index / col) * delayY, Graphics.TOP
                    | Graphics.LEFT);
            prop.paint(g);
        }
    }
}
