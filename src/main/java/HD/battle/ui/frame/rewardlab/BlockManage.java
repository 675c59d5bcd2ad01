/*
 * Pages icons into MenuGroup pages of up to five (shownum), with one page shown and clipped to
 * this block at a time. add() fills the last page, starts a new one when it is full, and lays a
 * page out once it fills. A horizontal drag of more than 8 pixels sets the shown page and its
 * neighbour moving (setWay) and queues the neighbour in nextvec. run() steps the shown page and
 * switches to the queued page once the shown page's way reads -1. Pointer input is handled only
 * while the shown page reports that way, via isstop().
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuGroup;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BlockManage extends JObject {
    private boolean isdragged;
    private MenuGroup menugroup;
    /**
     * Icons per page; the block's width is also derived from it.
     */
    private byte shownum = 5;
    private Vector vec = new Vector();
    /**
     * Holds at most one page, the one to show after the current page's movement ends; emptied each
     * time it is refilled or taken.
     */
    private Vector nextvec = new Vector();
    /**
     * Press point, used to tell a drag from a tap and its direction.
     */
    private int px;
    private int py;
    private short singlew;

    public BlockManage(int w, int x, int y, int anchor) {
        this.singlew = (short) w;
        this.y = y;
        this.x = x;
        // Fits shownum icons: for example, w = 60 gives (5 - 1) * 60 + 95 = 335 pixels.
        this.w = ((this.shownum - 1) * w) + 95;
        this.h = 119;
        initialization(x, y, this.w, this.h, anchor);
    }

    public void add(IconManage icon) {
        if (this.vec.isEmpty()) {
            // The first icon creates the first page, and that page becomes the one shown.
            MenuGroup g1 = new MenuGroup(this.singlew, getMiddleY());
            g1.add(icon);
            this.vec.addElement(g1);
            this.menugroup = g1;
        } else if (((MenuGroup) this.vec.lastElement()).getsize() < this.shownum) {
            ((MenuGroup) this.vec.lastElement()).add(icon);
            // Layout runs only at the moment the last page reaches exactly five icons, so it runs
            // once per page.
            if (((MenuGroup) this.vec.lastElement()).getsize() == this.shownum) {
                init();
            }
        } else {
            MenuGroup g2 = new MenuGroup(this.singlew, getMiddleY());
            g2.add(icon);
            this.vec.addElement(g2);
        }
    }

    public void init() {
        // Always acts on the last page, the one that has just filled in add().
        MenuGroup g1 = (MenuGroup) this.vec.lastElement();
        g1.init2();
        g1.setWay(1);
        g1.setPosition(getLeft(), 1);
        g1.setPosition(getLeft() + g1.getWidth(), 2);
        // Anchor 6 is Graphics.LEFT | Graphics.VCENTER, so the page's left edge sits on the
        // block's left edge at its vertical centre.
        g1.position(getLeft(), getMiddleY(), 6);
    }

    public void paint(Graphics g) {
        // Clips to the block so parts of a page outside it are not drawn.
        g.setClip(getLeft(), getTop(), getWidth(), getHeight());
        if (this.menugroup != null) {
            // The layout is reapplied on every frame so the page follows the block if the block
            // has moved.
            this.menugroup.position(getLeft(), getMiddleY(), 6);
            this.menugroup.setPosition(getLeft(), 1);
            this.menugroup.setPosition(getLeft() + this.menugroup.getWidth(), 2);
            this.menugroup.paint(g);
        }
        // Resets the clip to the whole canvas so later drawing is not cut to this block.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public void run() {
        if (this.menugroup != null) {
            this.menugroup.run();
            if (this.menugroup.getWay() == -1 && !this.nextvec.isEmpty()) {
                this.menugroup = (MenuGroup) this.nextvec.firstElement();
                // Clearing the queue makes the switch happen only once per drag.
                this.nextvec.removeAllElements();
            }
        }
    }

    public void pointerPressed(int x, int y) {
        if (isstop()) {
            this.px = x;
            this.py = y;
            // Each press starts as a tap until pointerDragged sees enough horizontal movement.
            this.isdragged = false;
            this.menugroup.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (isstop()) {
            if (this.isdragged) {
                // A drag hands the release to the page's drag handler, not to its tap handler.
                this.menugroup.DraggedReleased(x, y);
            } else {
                this.menugroup.pointerReleased(x, y);
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // Acts only on the first move that passes the threshold, since isdragged then stays true
        // until the next press.
        if (isstop() && !this.isdragged) {
            // For example, a press at x = 100 and a drag to x = 91 gives |91 - 100| = 9 > 8, a
            // leftward drag.
            if (Math.abs(x - this.px) > 8) {
                this.isdragged = true;
                // A leftward drag moves to the next page: the shown page gets way 0 and the next
                // page way 1.
                if (x < this.px) {
                    if (this.vec.indexOf(this.menugroup) != this.vec.size() - 1) {
                        this.menugroup.setWay(0);
                        this.menugroup.reset();
                        this.nextvec.removeAllElements();
                        Vector vector = this.vec;
                        MenuGroup group = (MenuGroup) vector.elementAt(vector.indexOf(this.menugroup) + 1);
                        group.setWay(1);
                        group.reset();
                        this.nextvec.addElement(group);
                    } else {
                        // On the last page the drag is still marked, so the release goes to
                        // DraggedReleased and no page changes.
                        return;
                    }
                } else if (x > this.px) {
                    if (this.vec.indexOf(this.menugroup) != 0) {
                        this.menugroup.setWay(3);
                        this.menugroup.reset();
                        this.nextvec.removeAllElements();
                        Vector vector = this.vec;
                        MenuGroup group = (MenuGroup) vector.elementAt(vector.indexOf(this.menugroup) - 1);
                        group.setWay(2);
                        group.reset();
                        this.nextvec.addElement(group);
                    } else {
                        return;
                    }
                }
            }
            if (this.py >= this.menugroup.getTop()) {
                this.menugroup.getBottom();
            }
        }
    }

    public boolean ispush() {
        return this.menugroup.ispush();
    }

    public void released() {
        // Lets every page release its resources before the list is emptied.
        for (int i = 0; i < this.vec.size(); i++) {
            ((MenuGroup) this.vec.elementAt(i)).released();
        }
        this.vec.removeAllElements();
    }

    public boolean isstop() {
        // -1 is the way value at which the shown page's movement has ended, according to run() and
        // the drag logic.
        if (this.menugroup.getWay() == -1) {
            return true;
        }
        return false;
    }

    public MenuGroup getgroup() {
        return this.menugroup;
    }
}
