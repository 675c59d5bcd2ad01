/*
 * Lays out JObject children in a horizontal row inside a clipped box and scrolls them by dragging,
 * with momentum that decays. Elements are chained left to right, each one delay pixels after its
 * predecessor's right edge, so scrolling moves only the first element and updata re-chains the
 * rest every frame. The field des tracks the total row width: add, insert and remove keep it in
 * step, and paint compares it with the box width to choose between scrolling and a fixed layout.
 * Pointer press, drag and release set isDragged and speedlimit, which the next paint consumes
 * through updata.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class JLinearList extends JObject {

    /**
     * Children in display order; each entry is cast to JObject when read.
     */
    protected Vector v;
    protected boolean isDragged;
    private int pointerStartX;
    /**
     * Pixels the first element moves in the next free-moving updata; set from the last drag delta
     * and halved each frame, e.g. 16, 8, 4, 2, 1, 0.
     */
    private int speedlimit;
    /**
     * Scroll mode: 0 moves freely by speedlimit, 1 pulls the first element back to the left edge,
     * 2 pulls the last element back to the right edge.
     */
    protected byte moveStats;
    /**
     * Total row width: element widths plus one delay per gap, so widths 50 and 60 with delay 10
     * give 120.
     */
    private int des;
    private int delay;
    /**
     * Set on the first scrolling paint so that reset lines the row up only once.
     */
    private boolean once;
    /**
     * Press x kept for overDraggedSize, while pointerStartX moves with each drag event.
     */
    private int startx;

    public JLinearList(int w, int h) {
        this(0, 0, w, h, 20);
    }

    public JLinearList(int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        v = new Vector();
    }

    public void paint(Graphics g) {
        g.setClip(getLeft(), getTop(), getWidth(), getHeight());
        // When the row is wider than the box, it scrolls through updata and only elements
        // overlapping the box are painted; otherwise the row is laid out fixed from the left edge
        // and every element is painted.
        if (des > getWidth()) {
            if (!once) {
                once = true;
                reset();
            }
            updata();
            for (int i = 0, size = size(); i < size; i++) {
                JObject ob = elementAt(i);
                if (isDraw(ob)) {
                    ob.paint(g);
                }
            }
        } else {
            if (!this.isEmpty()) {
                this.firstElement().position(getLeft(), getTop(), 20);
            }
            for (int i = 0, size = v.size(); i < size; i++) {
                JObject element = elementAt(i);
                if (i > 0) {
                    element.position(elementAt(i - 1).getRight() + delay, getTop(), 20);
                }
                element.paint(g);
            }

        }
        // Restores a full-canvas clip so later drawing is not cut to this box.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    /**
     * Runs once per paint. When not dragged it picks a mode: with overflow, 1 if the row starts
     * right of the left edge, 2 if it is scrolled and its end lies left of the right edge, else 0;
     * without overflow any offset gives 1. While dragged, the previous mode is kept.
     */
    protected void updata() {
        if (!v.isEmpty()) {
            JObject firstObject = (JObject) v.firstElement();
            JObject lastObject = (JObject) v.lastElement();
            if (!isDragged) {
                if (haveSurplus()) {
                    if (firstObject.getLeft() > getLeft()) {
                        moveStats = 1;
                    } else if (firstObject.getLeft() != getLeft() && lastObject.getRight() < getRight()) {
                        moveStats = 2;
                    } else {
                        moveStats = 0;
                    }
                } else {
                    if (firstObject.getLeft() != getLeft()) {
                        moveStats = 1;
                    } else {
                        moveStats = 0;
                    }
                }
            }
            switch (moveStats) {
                case 0:
                    firstObject.position(firstObject.getLeft() + speedlimit, getTop(), 20);
                    break;
                case 1:
                    if (getLeft() == firstObject.getLeft()) {
                        moveStats = 0;
                    } else {
                        firstObject.position(Tools.wavex(getLeft(), firstObject.getLeft()), getTop(), 20);
                    }
                    break;
                case 2:
                    if (getRight() == lastObject.getRight()) {
                        moveStats = 0;
                    } else {
                        // Target left getRight() - des puts the row's end on the box's right edge,
                        // e.g. right 200 and des 300 give -100.
                        firstObject.position(Tools.wavex(getRight() - des, firstObject.getLeft()), getTop(), 20);
                    }
                    break;
                default:
                    break;
            }
            // Only the first element was moved, so the others are re-chained behind it.
            for (int i = 1, size = v.size(); i < size; i++) {
                JObject preJObject = (JObject) v.elementAt(i - 1);
                elementAt(i).position(preJObject.getRight() + delay, getTop(), 20);
            }
            // Integer halving ends the momentum after a few frames; -1 / 2 is 0 as well.
            speedlimit /= 2;
        }
    }

    public JObject firstElement() {
        return (JObject) v.firstElement();
    }

    public JObject lastElement() {
        return (JObject) v.lastElement();
    }

    public JObject elementAt(int listindex) {
        return (JObject) v.elementAt(listindex);
    }

    /**
     * 返回列表的长度
     *
     * @return 返回列表的长度
     */
    public int size() {
        return v.size();
    }

    /**
     * 判断列表是否为空。
     *
     * @return 列表为空为true，反之为false
     */
    public boolean isEmpty() {
        return v.isEmpty();
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * 获得广义控件（流亮列表控件，多语对话框控件等）
     *
     * @param cutx 碰撞检测的x坐标
     * @param cuty 碰撞检测的y坐标
     * @return 碰撞的广义控件
     */
    public JObject getObject(int cutx, int cuty) {
        JObject[] objects = (JObject[]) v.toArray(new JObject[v.size()]);
        for (int i = 0, n = objects.length; i < n; i++) {
            JObject underOption = objects[i];
            if (underOption.collideWish(cutx, cuty)) {
                return underOption;
            }
        }
        return null;
    }

    /**
     * Records the start x for delta tracking and for the drag threshold; dragging begins only
     * inside the box, and the press goes to the first element hit.
     */
    public void pointerPressed(int cutx, int cuty) {
        if (v.isEmpty()) {
            return;
        }
        pointerStartX = cutx;
        startx = cutx;
        if (collideWish(cutx, cuty)) {
            this.isDragged = true;
            Object[] object = v.toArray();
            for (int i = 0, size = object.length; i < size; i++) {
                JObject element = (JObject) object[i];
                if (element.collideWish(cutx, cuty)) {
                    element.pointerPressed(cutx, cuty);
                    break;
                }
            }
        }
    }

    /**
     * The release reaches every element, not only the pressed one, whether or not the press
     * started inside.
     */
    public void pointerReleased(int cutx, int cuty) {
        this.isDragged = false;
        Object[] object = v.toArray();
        for (int i = 0, size = object.length; i < size; i++) {
            JObject element = (JObject) object[i];
            element.pointerReleased(cutx, cuty);
        }
    }

    public void pointerDragged(int cutx, int cuty) {
        // A drag scrolls only when the row is wider than the box; speedlimit becomes the x change
        // since the previous event.
        if (isDragged && des > w) {
            speedlimit = cutx - pointerStartX;
            pointerStartX = cutx;
            Object[] object = v.toArray();
            for (int i = 0, size = object.length; i < size; i++) {
                JObject element = (JObject) object[i];
                element.pointerDragged(cutx, cuty);
            }
        }
    }

    /**
     * 获取对象集合
     *
     * @return 对象集合
     */
    public Vector getOptions() {
        return v;
    }

    /**
     * Unlike removeAll, this calls clear on each element before emptying the list.
     */
    protected void released() {
        for (int i = 0; i < v.size(); i++) {
            JObject so = (JObject) v.elementAt(i);
            if (so != null) {
                so.clear();
            }
        }
        v.removeAllElements();
        des = 0;
    }

    public boolean haveSurplus() {
        return des > getWidth();
    }

    public int getDraggedRatio() {
        if (v.isEmpty()) {
            return 0;
        }
        // Scroll percentage: with left 0, first element at -50, des 300 and w 200, (0 + 50) * 100
        // / 100 = 50. Math.max keeps the divisor at least 1 when the row fits.
        return (getLeft() - ((JObject) v.firstElement()).getLeft()) * 100 / Math.max(1, des - w);
    }

    /**
     * 获得列表控件的溢出长度
     *
     * @return 溢出长度（即是总长度减去列表显示总长度）
     */
    public int getSurplus() {
        return Math.max(0, des - getWidth());
    }

    /**
     * 获得列表已滚动的距离
     *
     * @return 第一个对象相对列表左边的偏移
     */
    public int getMoveDes() {
        if (v.isEmpty()) {
            return 0;
        }
        if (des > getWidth()) {
            return getLeft() - ((JObject) v.firstElement()).getLeft();
        }
        return 0;
    }

    /**
     * 增加单个对象到列表对象中。
     *
     * @param option 新增的对象
     */
    public void addOption(JObject option) {
        // The first element starts at the left edge and adds only its width; later ones follow the
        // last element and also add a delay gap.
        if (v.isEmpty()) {
            option.position(getLeft(), getTop(), 20);
            des += option.getWidth();
        } else {
            option.position(((JObject) v.lastElement()).getRight() + delay, getTop(), 20);
            des = des + option.getWidth() + delay;
        }
        v.addElement(option);
    }

    /**
     * 移除单个元素从指定索引
     *
     * @param index 被移除的索引号
     */
    public void removeOption(int index) {
        if (!v.isEmpty()) {
            // Subtracts width plus delay whatever the index, so des is clamped at zero.
            des -= ((JObject) v.elementAt(index)).getWidth() + delay;
            if (des < 0) {
                des = 0;
            }
            v.removeElementAt(index);
        }
    }

    /**
     * 移除单个元素从对象
     *
     * @param o 被移除的对象
     */
    public void removeOption(JObject o) {
        if (!v.isEmpty()) {
            des -= o.getWidth() + delay;
            if (des < 0) {
                des = 0;
            }
            v.removeElement(o);
        }
    }

    public void removeAll() {
        v.removeAllElements();
        des = 0;
    }

    /**
     * Moves the first element back to the left edge and re-chains the rest; refresh does the
     * chaining without moving the first element.
     */
    public void reset() {
        if (v.isEmpty()) {
            return;
        }
        ((JObject) v.firstElement()).position(getLeft(), getTop(), 20);
        if (v.size() > 1) {
            for (int i = 1, size = v.size(); i < size; i++) {
                JObject preElement = (JObject) v.elementAt(i - 1);
                JObject element = (JObject) v.elementAt(i);
                element.position(preElement.getRight() + delay, getTop(), 20);
            }
        }
    }

    public void refresh() {
        if (v.isEmpty()) {
            return;
        }
        if (v.size() > 1) {
            for (int i = 1, size = v.size(); i < size; i++) {
                JObject preElement = (JObject) v.elementAt(i - 1);
                JObject element = (JObject) v.elementAt(i);
                element.position(preElement.getRight() + delay, getTop(), 20);
            }
        }
    }

    /**
     * 插入一个对象到索引为index的地方
     *
     * @param option 被插入的对象
     * @param index 被插入的索引号
     */
    public void insterOption(JObject option, int index) {
        // The new option is placed at the left edge and the others are not shifted here; the next
        // reset, refresh or updata re-chains the row.
        if (v.isEmpty()) {
            des += option.getWidth();
        } else {
            des += option.getWidth() + delay;
        }
        option.position(getLeft(), getTop(), 20);
        v.insertElementAt(option, index);
    }

    protected boolean isDraw(JObject element) {
        // Visible when the element overlaps the box horizontally, edges included.
        return !(element.getLeft() > getRight() || element.getRight() < getLeft());
    }

    public boolean overDraggedSize(int px) {
        // True once the pointer is more than 8 px from the press x.
        return Math.abs(startx - px) > 8;
    }

    public int getTotal() {
        return des;
    }

    public void setTotal(int total) {
        // Overrides des directly; add and remove then adjust from this value.
        this.des = total;
    }

    public boolean isstop() {
        // Settled: no snap-back pending and no momentum left.
        return (moveStats == 0 && speedlimit == 0);
    }

    public boolean isDragged() {
        return isDragged;
    }

    /**
     * False only when the row overflows and its last element still extends past the right edge.
     */
    public boolean isDownOver() {
        if (v.isEmpty()) {
            return true;
        }
        if (des > getWidth()) {
            if (getRight() < ((JObject) v.lastElement()).getRight()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * False only when the row overflows and its first element starts left of the box.
     */
    public boolean isUpOver() {
        if (v.isEmpty()) {
            return true;
        }
        if (des > getWidth()) {
            if (getLeft() > ((JObject) v.firstElement()).getLeft()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public int indexOf(JObject o) {
        return v.indexOf(o);
    }
}
