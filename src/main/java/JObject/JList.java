/*
 * Vertical scrolling list in which JObject children are stacked top to bottom, each delay pixels
 * below its predecessor, with an optional separator drawn between neighbours. Scrolling moves only
 * the first element; updata re-stacks the rest each frame, and des holds the stacked height that
 * decides whether the content overflows. Pointer events set isDragged and speedlimit, which paint
 * consumes through updata. Dragging more than 24 px past either end arms a top or bottom flag,
 * which fires beTopEvent or beBottomEvent on release for subclasses to override. lock freezes
 * scrolling.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class JList extends JObject {

    protected Vector v;//要显示的对象集合
    protected JObject separator;//分割线
    //拖动状态
    protected boolean isDragged, alwaysCanDragged;
    /**
     * Last pointer y, updated on each drag event to compute speedlimit.
     */
    protected int pointerStartY;
    /**
     * Press y kept for overDraggedHeight.
     */
    protected int starty;
    protected int speedlimit;
    protected byte moveStats;
    /**
     * Total stacked height: heights plus one delay per gap as kept by addOption and removeOption;
     * resetDes instead counts a delay after every element.
     */
    protected int des;
    //间距
    protected int delay;
    protected boolean once;
    /**
     * isLock makes updata return at once; beTop and beBottom are armed while dragging and consumed
     * on release.
     */
    protected boolean isLock, beTop, beBottom;

    public JList(int w, int h) {
        this(0, 0, w, h, 20);
    }

    public JList(int x, int y, int w, int h, int anchor) {
        this.initialization(x, y, w, h, anchor);
        v = new Vector();
    }

    public void paint(Graphics g) {
        // Unlike the horizontal list, this always scrolls: it lays out once, then runs updata
        // every frame even when the content fits.
        if (!once) {
            once = true;
            reset();
        }
        updata();
        // The clip extends 40 px beyond each side, so content drawn slightly outside the width
        // still shows; vertically it is cut to the box.
        g.setClip(getLeft() - 40, getTop(), getWidth() + 80, getHeight());
        for (int i = 0, size = v.size(); i < size; i++) {
            JObject ob = (JObject) v.elementAt(i);
            if (isDraw(ob)) {
                ob.paint(g);
            }
            if (separator != null) {
                if (i < size - 1) {
                    // The separator is centred (anchor 3) at the middle x, halfway through the gap
                    // below each element except the last; one separator object is repositioned for
                    // every gap.
                    separator.position(getMiddleX(), ob.getBottom() + (delay >> 1), 3);
                    separator.paint(g);
                }
            }
        }
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    /**
     * Uses the same mode choice as the horizontal list on the y axis: 1 pulls the first element's
     * top back to the list top, 2 pulls the last bottom down to the list bottom, 0 applies
     * speedlimit. Skipped entirely while locked.
     */
    protected void updata() {
        if (isLock) {
            return;
        }
        if (!v.isEmpty()) {
            JObject firstObject = (JObject) v.firstElement();
            JObject lastObject = (JObject) v.lastElement();
            if (!isDragged) {
                if (haveSurplus()) {
                    if (firstObject.getTop() > getTop()) {
                        moveStats = 1;
                    } else if (firstObject.getTop() != getTop() && lastObject.getBottom() < getBottom()) {
                        moveStats = 2;
                    } else {
                        moveStats = 0;
                    }
                } else {
                    if (firstObject.getTop() != getTop()) {
                        moveStats = 1;
                    } else {
                        moveStats = 0;
                    }
                }
            }
            switch (moveStats) {
                case 0:
                    firstObject.position(getLeft(), firstObject.getTop() + speedlimit, 20);
                    break;
                case 1:
                    if (getTop() == firstObject.getTop()) {
                        moveStats = 0;
                    } else {
                        firstObject.position(getLeft(), Tools.wavex(getTop(), firstObject.getTop()), 20);
                    }
                    break;
                case 2:
                    if (getBottom() == lastObject.getBottom()) {
                        moveStats = 0;
                    } else {
                        // getBottom() - des puts the content's end on the list bottom, e.g. bottom
                        // 400 and des 600 give a first top of -200.
                        firstObject.position(getLeft(), Tools.wavex(getBottom() - des, firstObject.getTop()), 20);
                    }
                    break;
                default:
                    break;
            }
            for (int i = 1, size = v.size(); i < size; i++) {
                JObject preJObject = (JObject) v.elementAt(i - 1);
                elementAt(i).position(getLeft(), preJObject.getBottom() + delay, 20);

            }
            // Momentum decays by halving each frame.
            speedlimit /= 2;
        }
    }

    public void setAlwaysCanDragged(boolean alwaysCanDragged) {
        this.alwaysCanDragged = alwaysCanDragged;
    }

    public void setSeparator(JObject separator) {
        this.separator = separator;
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

    public void pointerPressed(int cutx, int cuty) {
        if (v.isEmpty()) {
            return;
        }
        pointerStartY = cuty;
        starty = cuty;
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
     * The release reaches every element. Bottom takes priority when both flags are set, and each
     * flag is cleared before its event runs.
     */
    public void pointerReleased(int cutx, int cuty) {
        this.isDragged = false;
        for (Enumeration en = v.elements(); en.hasMoreElements();) {
            ((JObject) en.nextElement()).pointerReleased(cutx, cuty);
        }
        // 松手时触发到底或到顶事件。
        if (beBottom) {
            beBottom = false;
            beBottomEvent();
        } else if (beTop) {
            beTop = false;
            beTopEvent();
        }
    }

    protected void beBottomEvent() {
    }

    protected void beTopEvent() {
    }

    public void pointerDragged(int cutx, int cuty) {
        // alwaysCanDragged allows dragging content that fits, so the top flag can still arm.
        if (isDragged && (alwaysCanDragged || des > h)) {
            speedlimit = cuty - pointerStartY;
            pointerStartY = cuty;
            for (Enumeration en = v.elements(); en.hasMoreElements();) {
                ((JObject) en.nextElement()).pointerDragged(cutx, cuty);
            }
            // Armed when the first element is pulled more than 24 px below the top, e.g. top 100
            // and first top 125.
            if (((JObject) v.firstElement()).getTop() > getTop() + 24) {
                beTop = true;
            } else {
                beTop = false;
            }
            // Needs overflow, and the last element more than 24 px above the list bottom.
            if (haveSurplus() && ((JObject) v.lastElement()).getBottom() < getBottom() - 24) {
                beBottom = true;
            } else {
                beBottom = false;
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
        return des > getHeight();
    }

    public int getDraggedRatio() {
        if (v.isEmpty()) {
            return 0;
        }
        // Percentage of the surplus scrolled: with h 200, des 500 and the first element 150 above
        // the top, 150 * 100 / 300 = 50.
        return (getTop() - ((JObject) v.firstElement()).getTop()) * 100 / Math.max(1, des - h);
    }

    /**
     * 获得列表控件的溢出长度
     *
     * @return 溢出长度（即是总长度减去列表显示总长度）
     */
    public int getSurplusHeight() {
        return Math.max(0, des - getHeight());
    }

    /**
     * 获得列表已滚动的高度
     *
     * @return 第一个对象相对列表顶部的偏移
     */
    public int getMoveHeight() {
        if (v.isEmpty()) {
            return 0;
        }
        if (des > getHeight()) {
            return getTop() - ((JObject) v.firstElement()).getTop();
        }
        return 0;
    }

    public boolean isDownOver() {
        if (v.isEmpty()) {
            return true;
        }
        if (des > getHeight()) {
            if (getBottom() < ((JObject) v.lastElement()).getBottom()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public boolean isUpOver() {
        if (v.isEmpty()) {
            return true;
        }
        if (des > getHeight()) {
            if (getTop() > ((JObject) v.firstElement()).getTop()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void lock(boolean bb) {
        isLock = bb;
    }

    public boolean isLock() {
        return isLock;
    }

    public int indexOf(JObject o) {
        return v.indexOf(o);
    }

    /**
     * The first item starts at the list top and adds only its height; later ones go below the last
     * item and also add a delay gap.
     */
    public void addOption(JObject o) {
        if (v.isEmpty()) {
            o.position(getLeft(), getTop(), 20);
            des = des + o.getHeight();
        } else {
            JObject lastf = (JObject) v.elementAt(v.size() - 1);
            o.position(getLeft(), lastf.getBottom() + delay, 20);
            des = des + o.getHeight() + delay;
        }
        v.addElement(o);
    }

    /**
     * 移除单个元素从指定索引
     *
     * @param index 被移除的索引号
     */
    public void removeOption(int index) {
        if (!v.isEmpty()) {
            // Subtracts height plus delay whatever the index, clamped at zero.
            des -= ((JObject) v.elementAt(index)).getHeight() + delay;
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
            des -= o.getHeight() + delay;
            if (des < 0) {
                des = 0;
            }
            v.removeElement(o);
        }
    }

    public void removeAllElements() {
        v.removeAllElements();
        des = 0;
    }

    public void reset() {
        if (v.isEmpty()) {
            return;
        }
        ((JObject) v.firstElement()).position(getLeft(), getTop(), 20);
        if (v.size() > 1) {
            for (int i = 1, size = v.size(); i < size; i++) {
                JObject preElement = (JObject) v.elementAt(i - 1);
                JObject element = (JObject) v.elementAt(i);
                element.position(getLeft(), preElement.getBottom() + delay, 20);
            }
        }
    }

    /**
     * Drops momentum and drag origins and puts the first element at the top; the others follow on
     * the next updata.
     */
    public void positionReset() {
        speedlimit = 0;
        pointerStartY = 0;
        starty = 0;
        if (!this.isEmpty()) {
            this.firstElement().position(getLeft(), this.getTop(), 20);
        }

    }

    /**
     * Inserted at the list top without moving the others; updata re-stacks them.
     */
    public void insterOption(JObject o, int index) {
        if (v.isEmpty()) {
            des += o.getHeight();
        } else {
            des += o.getHeight() + delay;
        }
        o.position(getLeft(), getTop(), 20);
        v.insertElementAt(o, index);
    }

    /**
     * Visible when the element overlaps the box vertically, edges included.
     */
    protected boolean isDraw(JObject element) {
        return !(element.getTop() > getBottom() || element.getBottom() < getTop());
    }

    /**
     * True once the pointer is more than 8 px from the press y.
     */
    public boolean overDraggedHeight(int py) {
        return Math.abs(starty - py) > 8;
    }

    public int getTotalHeight() {
        return des;
    }

    /**
     * Recomputes des from current heights, counting a delay after every element, so heights 40 and
     * 40 with delay 5 give 90 where addOption gives 85.
     */
    public void resetDes() {
        des = 0;
        for (int i = 0; i < v.size(); i++) {
            JObject element = (JObject) v.elementAt(i);
            des = des + element.getHeight() + delay;
        }
    }

    public boolean isstop() {
        // Settled: no snap-back pending and no momentum left.
        return (moveStats == 0 && speedlimit == 0);
    }

    public boolean isDragged() {
        return isDragged;
    }

    /**
     * Acts only with overflow: moves the first element up by the surplus so the content end meets
     * the list bottom; the others follow on the next updata.
     */
    public void gotoBottom() {
        if (haveSurplus()) {
            JObject firstObject = firstElement();
            firstObject.position(firstObject.getLeft(), getTop() - (des - getHeight()), 20);
        }
    }

    /**
     * Places the first element des above the list bottom with no overflow check, e.g. bottom 300
     * and des 100 give top 200; if the content fits, updata mode 1 later pulls it back to the top
     * unless locked.
     */
    public void toBottom() {
        JObject firstObject = firstElement();
        firstObject.position(firstObject.getLeft(), getBottom() - des, 20);
    }
}
