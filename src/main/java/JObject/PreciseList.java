/*
 * Wraps a JList and forwards most calls to it, adding a snap step. After a pointer release, paint
 * waits until the list has stopped, then nudges the first element's top through Tool.wave. The
 * nudging goes on until the element sits a whole number of element heights from the list's top.
 * There is no initialization override here, so addOption and insterOption resize the list
 * directly.
 */
package JObject;

import HD.tool.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PreciseList extends JObject {

    private JList list;
    /**
     * pointerReleased sets this. updata clears it once the offset is zero, or once the last
     * element's bottom is already inside this object's bottom edge.
     */
    private boolean runstep;

    public PreciseList(int w, int h) {
        this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
    }

    public PreciseList(int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        this.list = new JList(x, y, w, h, anchor);
    }

    @Override
    public void paint(Graphics g) {
        // The list is placed at this object's top-left corner every frame, whatever anchor
        // addOption gave it.
        list.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        list.paint(g);
        updata();
    }

    protected void updata() {
        if (runstep && !isEmpty()) {
            if (!isstop())  // snap only once the list has stopped moving
                return;
            // This is the remainder of the first element's offset from the list's top, taken by
            // one element height. Past half a height the sign is flipped, and the target is then
            // passed to Tool.wave along with the current top.
            int val = (list.getTop() - firstElement().getTop())
                    % firstElement().getHeight();

            if (val == 0) {
                runstep = false;
            } else {
                // The end of the list is already visible, so no snap is needed.
                if (lastElement().getBottom() <= getBottom()) {
                    runstep = false;
                    return;
                }
                JObject s = firstElement();
                if (val > firstElement().getHeight() >> 1) {
                    val = -val;
                }
                s
                        .setTop(Tool.wave(s.getTop() + val, s
                                .getTop(), 2));
            }
        }
    }

    @Override
    public void drawRect(Graphics g, int color) {
        g.setColor(color);
        g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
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

    @Override
    public void released() {
        list.clear();
    }

    public boolean haveSurplus() {
        return list.haveSurplus();
    }

    public int getDraggedRatio() {
        return list.getDraggedRatio();
    }

    public int getSurplusHeight() {
        return list.getSurplusHeight();
    }

    public int getMoveHeight() {
        return list.getMoveHeight();
    }


    public int getRenderHeight() {
        return list.getHeight();
    }

    public boolean isDragged() {
        return list.isDragged();
    }

    public int indexOf(JObject option) {
        return list.indexOf(option);
    }

    public void addOption(JObject option) {
        // The first option sets the list's height to a whole number of option heights within this
        // object's height, centred on this object's middle: height 250 and option 40 give 6 * 40 =
        // 240. A zero-height first option would throw ArithmeticException.
        if (list.isEmpty()) {
            int gao = option.getHeight();
            int k = getHeight() / gao;
            this.list.initialization(getMiddleX(), getMiddleY(), getWidth(), k
                    * gao, Graphics.VCENTER | Graphics.HCENTER);
        }
        list.addOption(option);
    }

    public void removeOption(int index) {
        list.removeOption(index);
    }

    public void removeOption(JObject option) {
        list.removeOption(option);
    }

    public void removeAllElements() {
        list.removeAllElements();
    }

    public void reset() {
        list.reset();
    }

    public void insterOption(JObject option, int pos) {
        // Applies the same first-option height trim as addOption before inserting.
        if (list.isEmpty()) {
            int gao = option.getHeight();
            int k = getHeight() / gao;
            this.list.initialization(getMiddleX(), getMiddleY(), getWidth(), k
                    * gao, Graphics.VCENTER | Graphics.HCENTER);
        }
        list.insterOption(option, pos);
    }

    public boolean overDraggedHeight(int height) {
        return list.overDraggedHeight(height);
    }

    public int getTotalHeight() {
        return list.getTotalHeight();
    }

    public boolean isstop() {
        return list.isstop();
    }

    public void setSeparator(JObject option) {
        list.setSeparator(option);
    }
}
