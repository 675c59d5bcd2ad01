/*
 * Wraps a JLinearList and forwards most calls to it, adding a snap step. After a pointer release,
 * each paint waits until the list reports that it has stopped, then nudges the first element's
 * left edge through Tool.wave. The nudging goes on until the element's offset from the list's left
 * edge is a whole number of element widths. The wrapper and the list share one geometry, which the
 * initialization override keeps in step, and paint repositions the list every frame.
 */
package JObject;

import HD.tool.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 严格目录，在拖拽以后，总能停在最靠近的项目上
 */
public class PreciseLinearList extends JObject {
    private JLinearList list;

    /**
     * pointerReleased sets this. updata clears it once the offset is zero, or once the last
     * element's right edge is already within this object's right edge.
     */
    private boolean runstep;

    public PreciseLinearList(int w, int h) {
        this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
    }

    public PreciseLinearList(int x, int y, int kuan, int gao, int anchor) {
        initialization(x, y, kuan, gao, anchor);
        this.list = new JLinearList(x, y, kuan, gao, anchor);
    }

    /**
     * The constructor calls this before `list` is assigned, hence the null check. Later calls,
     * such as the one from addOption, resize the list as well.
     */
    @Override
    public void initialization(int x, int y, int w, int h, int anchor) {
        super.initialization(x, y, w, h, anchor);
        if (list != null) {
            list.initialization(x, y, w, h, anchor);
        }
    }

    @Override
    public void paint(Graphics g) {
        // Anchoring at the left edge and vertical middle keeps the list aligned with this object,
        // even after addOption narrows it.
        list.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
        list.paint(g);
        updata();
    }

    protected void updata() {
        if (runstep && !isEmpty()) {
            if (!isstop())  // snap only once the list has stopped moving
                return;
            // This is the remainder of the first element's offset from the list's left edge, taken
            // by one element width. Past half a width the sign is flipped, and the target is then
            // passed to Tool.wave along with the current left edge.
            int val = (list.getLeft() - firstElement().getLeft())
                    % firstElement().getWidth();

            if (val == 0) {
                runstep = false;
            } else {
                // The end of the list is already in view, so no snap is needed.
                if (lastElement().getRight() <= getRight()) {
                    runstep = false;
                    return;
                }
                JObject s = firstElement();
                if (val > firstElement().getWidth() >> 1) {
                    val = -val;
                }
                s
                        .setLeft(Tool
                                .wave(s.getLeft() + val, s.getLeft(), 2));
            }
        }
    }

    public JObject firstElement() {
        return list.firstElement();
    }

    public JObject lastElement() {
        return list.lastElement();

    }

    public JObject elementAt(int index) {
        return list.elementAt(index);
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public JObject getObject(int x, int y) {
        return list.getObject(x, y);
    }

    @Override
    public void pointerPressed(int x, int y) {
        list.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        // The snap is armed only after the list has handled the release.
        list.pointerReleased(x, y);
        runstep = true;
    }

    @Override
    public void pointerDragged(int x, int y) {
        list.pointerDragged(x, y);
    }

    public Vector getOptions() {
        return list.getOptions();
    }

    public void refresh() {
        list.refresh();
    }

    @Override
    protected void released() {
        list.clear();
    }

    public boolean haveSurplus() {
        return list.haveSurplus();
    }

    public int getDraggedRatio() {
        return list.getDraggedRatio();
    }

    public int getSurplus() {
        return list.getSurplus();
    }

    public int getMoveDes() {
        return list.getMoveDes();
    }

    public int getRenderWidth() {
        return list.getWidth();
    }

    public boolean isDragged() {
        return list.isDragged();
    }

    public boolean isDownOver() {
        return list.isDownOver();
    }

    public boolean isUpOver() {
        return list.isUpOver();
    }

    public void addOption(JObject option) {
        // The first option trims the width to a whole number of option widths while keeping the
        // left edge and vertical middle: width 250 and option 60 give 4 * 60 = 240. A zero-width
        // first option would throw ArithmeticException.
        if (list.isEmpty()) {
            int kuan = option.getWidth();
            int k = getWidth() / kuan;
            initialization(getLeft(), getMiddleY(), k * kuan,
                    getHeight(), Graphics.LEFT | Graphics.VCENTER);
        }
        list.addOption(option);
    }

    public void removeOption(int index) {
        list.removeOption(index);
    }

    public void removeOption(JObject option) {
        list.removeOption(option);
    }

    public void removeAll() {
        list.removeAll();
    }

    public void reset() {
        list.reset();
    }

    public void insterOption(JObject option, int pos) {
        // Applies the same first-option width trim as addOption before inserting.
        if (list.isEmpty()) {
            int kuan = option.getWidth();
            int k = getWidth() / kuan;
            initialization(getLeft(), getMiddleY(), k * kuan,
                    getHeight(), Graphics.LEFT | Graphics.VCENTER);
        }
        list.insterOption(option, pos);
    }

    public boolean overDraggedSize(int size) {
        return list.overDraggedSize(size);
    }

    public int getTotal() {
        return list.getTotal();
    }

    public boolean isstop() {
        return list.isstop();
    }

    public int indexOf(JObject option) {
        return list.indexOf(option);
    }
}
