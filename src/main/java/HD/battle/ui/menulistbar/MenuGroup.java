/*
 * Lays out a row of IconManage entries spaced singleW apart, slides the row between resting
 * x-coordinates with an accelerating, staggered animation, and tracks which icon the pointer
 * pressed or selected. One of init, init2 or init3 fills position once. Indexes 0 and 1 are
 * targets for the leading left edge in left moves (modes 0 and 1). Indexes 2 and 3 are targets for
 * the trailing right edge in right moves (modes 2 and 3). setWay picks the mode, reset restarts
 * the stagger and speeds, and each run call advances the move until mode becomes STOP.
 */
package HD.battle.ui.menulistbar;

import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuGroup extends JObject {
    public final byte STOP = -1; // 移动停止
    /**
     * Set when pointerPressed hits an icon or pointerReleased selects one; only pointerPressed
     * clears it, at the start of each press.
     */
    private boolean push;
    private Vector iconvec; // 菜单成员所在的容器
    private int position[]; // 菜单移动的点坐标（分成左移和右移，总共4个数据，左移比如0和1，右移比如2和3）
    /**
     * Added to an icon's speed on every animation tick, so per-tick movement grows 40, 80, 120 and
     * so on.
     */
    private int speedac;
    /**
     * Distance between neighbouring icons' edges; every layout chains each icon singleW from the
     * one before it.
     */
    private int singleW;
    /**
     * Index into position for the current move (0 to 3), or STOP once the last moving icon is in
     * place.
     */
    private byte mode;
    /**
     * Right edge of the clip used by paint; it stays 0 unless init or init3 ran, and 0 turns
     * clipping off.
     */
    private int clipw;
    private byte num; //  记录一共显示了多少个，动画有用
    private byte maxnum; //最大值
    private int midy; //y坐标
    /**
     * Icon hit by the latest pointerPressed, or null if that press missed every icon.
     */
    private IconManage pressedIcon;
    private IconManage selectIcon; //选中的图标

    /**
     * Starts in mode 1; some init method or setPosition must fill position before run or run2,
     * which index it.
     */
    public MenuGroup(int singleW,int midy) {
        this.speedac = 40;
        this.mode = 1;
        this.singleW = singleW;
        iconvec = new Vector();
        this.midy=midy;
    }

    public void add(IconManage icon) {
        iconvec.addElement(icon);
    }

    /**
     * Rests the first icon's left edge at position[1], leaving six steps plus the first icon's
     * width and 10 pixels before the screen's right edge. It clips at five steps plus that width,
     * less 5 pixels, past position[1]. Needs at least one icon, since firstElement throws
     * NoSuchElementException on an empty Vector.
     */
    public void init() {
        if(position!=null)
            return;
        int whole = (iconvec.size() - 1) * singleW + ((IconManage) iconvec.firstElement()).getWidth();//这个距离用于增加移动距离
        int all=5*singleW+((IconManage) iconvec.firstElement()).getWidth();//这个刚好只显示5个
        maxnum = (byte) iconvec.size();
        position = new int[4];
        // Example: 6 icons, singleW 100, first icon 80 wide, screen 1000: whole 580, position
        // {-600, 310, 890, 1580}, clipw 310 + 580 - 5 = 885.
        position[0] = -whole-20;
        position[1] = GameCanvas.width - (6*singleW+((IconManage) iconvec.firstElement()).getWidth()+10);
        position[2] = position[1] + whole;
        position[3] = GameCanvas.width +whole;
        clipw= position[1]+all-5;
        initialization(position[1], midy, whole, ((IconManage) iconvec.firstElement()).getHeight(), 6);
    }
    
    /**
     * Centres the row: screen 1000 and whole 580 give position[1] 210 and position[2] 790; clipw
     * is not set, so paint does not clip.
     */
    public void init2() {
        if(position!=null)
            return;
        int whole = (iconvec.size() - 1) * singleW + ((IconManage) iconvec.firstElement()).getWidth();//这个距离用于增加移动距离
        maxnum = (byte) iconvec.size();
        position = new int[4];
        position[0] = -whole-20;
        position[1] = (GameCanvas.width -whole)/2;
        position[2] = GameCanvas.width -position[1];
        position[3] = GameCanvas.width +whole;
        initialization(position[1], midy, whole, ((IconManage) iconvec.firstElement()).getHeight(), 6);
    }

    /**
     * Ends the row 10 pixels inside the right screen edge: whole 580 on a 1000-wide screen gives
     * position[1] 410 and position[2] 990.
     */
    public void init3() {
        if(position!=null)
            return;
        int whole = (iconvec.size() - 1) * singleW + ((IconManage) iconvec.firstElement()).getWidth();//这个距离用于增加移动距离
        int all=5*singleW+((IconManage) iconvec.firstElement()).getWidth();//这个刚好只显示5个
        maxnum = (byte) iconvec.size();
        position = new int[4];
        position[0] = -whole-20;
        position[1] = GameCanvas.width - (whole+10);
        position[2] = position[1] + whole;
        position[3] = GameCanvas.width +whole;
        // Reduces to position[1] + all + 2, e.g. 410 + 580 + 2 = 992.
        clipw= GameCanvas.width-(GameCanvas.width-(position[1]+all))+2;
        initialization(position[1], midy, whole, ((IconManage) iconvec.firstElement()).getHeight(), 6);
    }

    /**
     * Creating the array here makes any later init, init2 or init3 return at once, leaving unset
     * entries at 0.
     */
    public void setPosition(int position, int way) { //设置停止时的坐标
        if (this.position == null) {
            this.position = new int[4];
        }
        this.position[way] = position;
    }

    public void setWay(int way) { //0和1为左移动，2和3为右移动
        this.mode = (byte) way;
    }

    public byte getWay() {
        return this.mode;
    }

    public int getsize() {
        return iconvec.size();
    }

    /**
     * Call after setWay and before run. Left moves set num to 0 so icons join one per tick from
     * the first. Right moves set num to maxnum so moveRight starts with only the last icon. In
     * STOP mode num is kept; speeds always return to 0.
     */
    public void reset() { //将动画状态重置
        switch (mode) {
            case 0://左移
            case 1://左移
                num = 0;
                break;
            case 2://右移
            case 3://右移
                num = maxnum;
                break;
        }
        for (int k = 0; k < iconvec.size(); k++) {
            ((IconManage) iconvec.elementAt(k)).setspeed(0);
        }
    }

    /**
     * Puts every icon at x = GameCanvas.width, keeping its middle y, as a start point for a later
     * slide.
     */
    public void resetSite() { //将现在的位置归为右边
        for (int k = 0; k < iconvec.size(); k++) {
            IconManage iconmanage = (IconManage) iconvec.elementAt(k);
            iconmanage.position(GameCanvas.width, iconmanage.getMiddleY(), 6);
        }
    }

    /**
     * The clip covers x 0 to clipw over the row's height; afterwards the full-screen clip is set,
     * not whatever clip the caller had.
     */
    public void paint(Graphics g) {
        if(clipw>0)
        g.setClip(0, this.getTop(), clipw, this.getHeight());
        for (int k = 0; k < iconvec.size(); k++) {
            ((IconManage) iconvec.elementAt(k)).paint(g);
        }
        if(clipw>0)
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    /**
     * Snaps all icons to their end places in one call, with no speed or stagger; mode is left
     * unchanged, so it never becomes STOP here.
     */
    public void run2() {//普通移动动画
        IconManage icon = null;
        IconManage last = null;
        switch (mode) {
            case 0://左移
            case 1:
                for (int k = 0; k < maxnum; k++) {
                    icon = (IconManage) iconvec.elementAt(k);
                    if (last == null) {
                        icon.position(position[mode], getMiddleY(), 6);
                    } else {
                        icon.position(last.getLeft()+singleW, getMiddleY(), 6);
                    }
                    last = icon;
                }
                break;
            case 2:
            case 3:
                for (int k = maxnum-1; k>=0; k--) {
                    icon = (IconManage) iconvec.elementAt(k);
                    if (last == null)
                        icon.position(position[mode], getMiddleY(), 10);
                    else
                        icon.position(last.getRight()-singleW, getMiddleY(), 10);
                    last = icon;
                }
                break;
        }
    }

    /**
     * In STOP mode no case matches, so calls after the move ends do nothing.
     */
    public void run() {
        switch (mode) {
            case 0://左移
            case 1://左移
                moveLeft();
                break;
            case 2:
            case 3:
                moveRight();
        }
    }

    /**
     * Each call lets one more icon join (up to maxnum); icon 0 heads for position[mode], and each
     * later icon heads for its predecessor's current left edge plus singleW, so the row trails its
     * leader.
     */
    public void moveLeft() {
        if (num < maxnum) {
            num++;
        }
        IconManage current = null;
        IconManage last = null; //初始是null
        for (int k = 0; k < num; k++) {
            current = (IconManage) iconvec.elementAt(k);
            if (last == null) {
                moveL(current, position[mode], k);
            } else {
                moveL(current, last.getLeft()+singleW, k);
            }
            last = current;
        }
    }
    
    /**
     * Speed grows by speedac per call and the icon may overshoot by at most 5 pixels, then snaps
     * to des. Example: left 500, des 310: 460, 380, then 260 is past 305 so it clamps to 305, and
     * the next call snaps to 310.
     */
    private void moveL(IconManage icon,int des,int k) {
        if (icon.getLeft() > des) {
            int speed = icon.getspeed() + speedac;
            if (icon.getLeft()-speed < des-5) {
                icon.position(des-5, getMiddleY(), 6);
            } else {
                icon.position(icon.getLeft()-speed, getMiddleY(), 6);
            }
            icon.setspeed(speed);
        } else {
            icon.position(des, getMiddleY(), 6);
            // Only the last icon ends the move, and only when it sits exactly maxnum-1 steps right
            // of the leader's target.
            if (k == maxnum - 1&&icon.getLeft()==position[mode]+singleW*(maxnum-1)){
                mode = STOP;
            }
        }
    }

    /**
     * Mirror of moveLeft from the last icon: it aims its right edge at position[mode], and each
     * earlier icon aims at its successor's right edge minus singleW.
     */
    public void moveRight() {
        if (num > 0) {
            num--;
        }
        IconManage current = null;
        IconManage last = null; //初始是null
        for (int k = maxnum-1; k>=num; k--) {
            current = (IconManage) iconvec.elementAt(k);
            if (last == null) {
                moveR(current, position[mode], k);
            } else {
                moveR(current, last.getRight()-singleW, k);//这个应该是其实动画结束时应该的位置
            }
            last = current;
        }
    }

    /**
     * Same overshoot-and-snap rule as moveL, on right edges; icon 0 ends the move when exactly
     * maxnum-1 steps left of position[mode].
     */
    public void moveR(IconManage icon,int des,int k) {
        if (icon.getRight()< des) {
            int speed = icon.getspeed() + speedac;
            if (icon.getRight()+speed > des+5) {
                icon.position(des+5, getMiddleY(), 10);
            } else {
                icon.position(icon.getRight() +speed, getMiddleY(), 10);
            }
            icon.setspeed(speed);
        } else {
            icon.position(des, getMiddleY(), 10);
            if (k == 0&&icon.getRight()==position[mode]-singleW*(maxnum-1)) {
                mode = STOP;
            }
        }
    }

    /**
     * Only the first icon whose collide area holds the point is pushed; a press that misses leaves
     * push false and pressedIcon null.
     */
    public void pointerPressed(int x, int y) {
        push = false;
        this.pressedIcon=null;
        int size = iconvec.size();
        for (int k = 0; k < size; k++) {
            IconManage icon = (IconManage) iconvec.elementAt(k);
            if (icon.collide(x, y)) {
                icon.push(true);
                push = true;
                this.pressedIcon=icon;
                break;
            }
        }
    }

    /**将整个list都初始化为unselected*/
    public void DraggedReleased(int x, int y) {
        int size = iconvec.size();
        for (int k = 0; k < size; k++) {
            IconManage icon = (IconManage) iconvec.elementAt(k);
            icon.push(false);
        }
    }

    /**
     * Tests collideselect, not collide; because selectIcon is cleared first, a release off every
     * icon makes havepush false.
     */
    public void pointerReleased(int x, int y) {
        selectIcon = null;
        int size = iconvec.size();
        for (int k = 0; k < size; k++) {
            IconManage icon = (IconManage) iconvec.elementAt(k);
            if (icon.collideselect(x, y)) {
                selectIcon = icon;
                icon.push(false);
                push = true;
                break;
            }
        }
    }

    /**
     * Clears the pushed look of icons the pointer has left; the icon still under it keeps its
     * state.
     */
    public void DraggedA(int x, int y) {
        int size = iconvec.size();
        for (int k = 0; k < size; k++) {
            IconManage icon = (IconManage) iconvec.elementAt(k);
            if (!icon.collide(x, y)) {
                icon.push(false);
            }
        }
    }

    public IconManage getCurrentIcon(int x,int y){
        int size = iconvec.size();
        for (int k = 0; k < size; k++) {
            IconManage icon = (IconManage) iconvec.elementAt(k);
            if (icon.collide(x, y)) {
               return icon;
            }
        }
        return null;
    }
    
    public boolean havepush() {
        return selectIcon != null;
    }

    public IconManage getSelectLab() {
        return selectIcon;
    }

    /**
     * Returns 0 both for no selection and for the first icon, so check havepush to tell them
     * apart.
     */
    public int getselectindex() {
        return this.selectIcon==null?0:this.iconvec.indexOf(selectIcon);
    }
    
    public IconManage getselectIcon(){
        return selectIcon;
    }

    public IconManage getpressedIcon() {
        return pressedIcon;
    }
    
    
    /**
     * Throws ClassCastException unless the first icon is a BattleSelectConnect; getlast has the
     * same rule for the last icon.
     */
    public BattleSelectConnect getfirst(){
        return (BattleSelectConnect )iconvec.firstElement();
    }

    public BattleSelectConnect getlast() {
        return (BattleSelectConnect)iconvec.lastElement();
    }

    /**
     * Icons are cleared but stay in the list, and position is kept, so later init calls still
     * return early.
     */
    public void released() {
        for (int k = 0; k < iconvec.size(); k++) {
            ((IconManage) iconvec.elementAt(k)).clear();
        }
    }

    public boolean ispush() {
        return this.push;
    }
}
