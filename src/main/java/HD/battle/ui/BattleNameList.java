/*
 * Keeps a scrolling list of the roles on the side opposite the local player, with a corner arrow
 * that shows or hides it, and records which role the player taps. Rows are PlayerObject components
 * that share one line image and report back through the outer fields selectrole and isoff. A row
 * whose role reaches state 1 sets isoff, and the next paint rebuilds the list through
 * updataNameList, which drops such roles. Callers poll getSelectRole() after a tap and call
 * ClearSelectRole() once they have used it; a new press also clears it.
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import battle.Role;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

import other.JSlipC;

import ysj.main.GameActivity;

public class BattleNameList extends JObject {
    private Image imgline;
    private PreciseList list;
    private JSlipC slip;
    /**
     * The number of rows that fit before the list scrolls; it is recomputed from the screen height
     * on every rebuild.
     */
    private byte num = 5;// 最多显示列表项个数
    private int objecth = 52;
    private Hashtable htRole;
    private JBattle battle;
    private boolean push;
    private boolean arrowpush;
    private int pointy;
    private Image arrowOn, arrowOff;
    private boolean isoff;

    private ImageObject incomeArrow;
    private Role selectrole;

    public BattleNameList(JBattle battle, Hashtable ht, int x, int y, int w, int h, int anchor) {
        this.htRole = ht;
        imgline = getImage("battle_name_linear.png", 12);
        // This object takes its width from the line image, not from the w argument.
        initialization(x, y, imgline.getWidth(), h, anchor);
        this.battle = battle;
        updataNameList2(ht);
        // The flag starts true, which keeps the list hidden in paint() and shows the arrowOff
        // image until the arrow is tapped.
        Config.b_battleArrow = true;
        // The same arrow image is rotated by 270 and by 90 degrees to give the two toggle states.
        arrowOn = new Image(Image.rotationImage(getImage("income_arrow.png", 5)
                .getBitmap(), 270));
        arrowOff = new Image(Image.rotationImage(getImage("income_arrow.png", 5)
                .getBitmap(), 90));
        incomeArrow = new ImageObject(Config.b_battleArrow ? arrowOff : arrowOn, 48,
                48);
    }

    /**
     * First build, placed 25 pixels above the bottom edge, always with a scroll bar. Roles on the
     * main role's side are skipped, and none are added while the main role is dead. An empty
     * result leaves list null, so paint() and every handler return early.
     */
    public void updataNameList2(Hashtable htRole) {
        Role mainRole = (Role) htRole.get(MapManage.role.getKey());
        Vector vRole = new Vector();
        Enumeration enu = htRole.elements();
        while (enu.hasMoreElements()) {
            Role npc = (Role) enu.nextElement();
            if (npc.getSiteDirect() != mainRole.getSiteDirect() && !mainRole.dead()) {
                vRole.addElement(new PlayerObject(imgline, npc));
            }
        }
        if (vRole.isEmpty()) {
            return;
        }

        // The view is num rows tall, or shorter when there are fewer roles. For example, with a
        // 52-pixel row and a real height of 720, 360 / 52 gives 6 rows; 4 roles then make a
        // 208-pixel view, and 9 roles make a 312-pixel view that scrolls.
        num = (byte) ((GameActivity.REAL_HEIGHT / 2) / ((PlayerObject) vRole.firstElement()).getHeight());
        int height = num < vRole.size() ? ((PlayerObject) vRole.firstElement()).getHeight() * num
                : ((PlayerObject) vRole.firstElement()).getHeight() * vRole.size();
        list = new PreciseList(x, GameCanvas.height - 25, w, height, Graphics.LEFT | Graphics.BOTTOM);
        slip = new JSlipC(list.getRight() + 8, list.getMiddleY(), list.getHeight(), Graphics.LEFT | Graphics.VCENTER);
        // The scroll bar measures the visible height against the list's total height.
        slip.init(list.getHeight(), list.getTotalHeight());
        Enumeration enuHead = vRole.elements();
        while (enuHead.hasMoreElements()) {
            PlayerObject p = (PlayerObject) enuHead.nextElement();
            list.addOption(p);
        }
    }

    /**
     * Rebuild used after the first build. Unlike updataNameList2, it drops roles whose state is 1,
     * sits 20 pixels above the bottom, and keeps a scroll bar only when there are more roles than
     * fit.
     */
    public void updataNameList(Hashtable htRole) {
        Role mainRole = (Role) htRole.get(MapManage.role.getKey());
        Vector vRole = new Vector();
        Enumeration enu = htRole.elements();
        while (enu.hasMoreElements()) {
            Role npc = (Role) enu.nextElement();
            if (npc.getSiteDirect() != mainRole.getSiteDirect() && npc.getState() != 1) {
                vRole.addElement(new PlayerObject(imgline, npc));
            }
        }

        if (vRole.isEmpty() && list != null) {// 如果都是队友就销毁list
            list.released();
            list = null;
            slip = null;
            return;
        }

        if (list != null && list.size() != vRole.size())// 如果敌方人数变化了，重新创建列表
            list.released();

        num = (byte) ((GameActivity.REAL_HEIGHT / 2) / ((PlayerObject) vRole.firstElement()).getHeight());
        int height = num < vRole.size() ? ((PlayerObject) vRole.firstElement()).getHeight() * num
                : ((PlayerObject) vRole.firstElement()).getHeight() * vRole.size();
        list = new PreciseList(x, GameCanvas.height - 20, w, height, Graphics.LEFT | Graphics.BOTTOM);
        // A scroll bar is only needed when there are more rows than num; otherwise the old one is
        // dropped so paint() draws none.
        if (vRole.size() > num) {
            slip = new JSlipC(list.getRight() + 8, list.getMiddleY(), list.getHeight(), Graphics.LEFT
                    | Graphics.VCENTER);
            slip.init(list.getHeight(), list.getTotalHeight());
        } else {
            slip = null;
        }
        Enumeration enuHead = vRole.elements();
        while (enuHead.hasMoreElements()) {
            PlayerObject p = (PlayerObject) enuHead.nextElement();
            list.addOption(p);
        }
    }

    /**
     * Appends one row without resizing the view or the scroll bar; list must already exist.
     */
    public void add(Role role) {
        list.addOption(new PlayerObject(imgline, role));
    }

    public Role getSelectRole() {
        return selectrole;
    }

    public void ClearSelectRole() {
        selectrole = null;
    }

    public void paint(Graphics g) {
        if (list == null) {
            return;
        }

        // The list and its scroll bar are drawn only while b_battleArrow is false; the arrow is
        // drawn in both states.
        if (!Config.b_battleArrow) {
            list.paint(g);
            if (list.isEmpty() == false) {
                if (slip != null) {
                    // The scroll bar is updated every frame from the list's top, the first row's
                    // top, and the total, visible and moved heights, so it follows drags and
                    // rebuilds.
                    slip.updataradio(list.getTop(), list.firstElement().getTop(),
                            list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                    slip.paint(g);
                }
            }

            // A row that found its role at state 1 during this paint has set isoff. The rebuild
            // runs here, after list.paint has returned, so the list is not replaced while its rows
            // are being drawn.
            if (isoff) {
                isoff = false;
                updataNameList(htRole);
            }
        }

        // Anchored 8 pixels past the left and bottom edges, so part of the arrow lies off screen.
        incomeArrow.position(-8, GameCanvas.height + 8, Graphics.LEFT | Graphics.BOTTOM);
        incomeArrow.paint(g);
    }

    public void pointerPressed(int x, int y) {
        if (list == null) {
            return;
        }
        // A press on the list marks this object as pushed and discards the last pick, so a pick
        // from an earlier tap is not read after a new press.
        Namepush(true);
        list.pointerPressed(x, y);
        if (slip != null) {
            slip.startTime();
        }
        selectrole = null;
    }

    public void pointerReleased(int x, int y) {
        if (list == null) {
            return;
        }
        list.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (list == null) {
            return;
        }
        if (list.overDraggedHeight(y)) {
            list.pointerDragged(x, y);
        }
    }

    /**
     * A list row: the line image plus text made of "Lv", the level, the shen name and the name, in
     * a box 5 pixels taller than the image. It reacts to its pressed and dead state on every
     * frame.
     */
    private class PlayerObject extends Component {
        private ImageObject line;
        private ImageObject imgdie;
        private boolean anypush;
        private boolean isdragged;
        private CString cslv;

        private Role role;

        public PlayerObject(Image img, Role r) {
            role = r;
            line = new ImageObject(img);
            cslv = new CString(Config.FONT_18, "Lv" + role.getLevel() + " " + role.getShenName() + role.getName());
            cslv.setInsideColor(0xffffff);
            initialization(0, 0, line.getWidth(), line.getHeight() + 5, Graphics.TOP
                    | Graphics.LEFT);
        }

        public void paint(Graphics g) {
            // An idle row is drawn one pixel to the left with white text, and a pressed one is
            // drawn one pixel down with 0xffcc33 text. A dead role's text is 0xcccccc in both
            // cases.
            if (!ispush() && !anypush) {
                line.position(getLeft() - 1, getTop(), Graphics.LEFT | Graphics.TOP);

                line.paint(g);
                // The text sits 10 pixels in from the line's left edge, moved right by the death
                // icon's width plus 2 when the icon exists.
                if (imgdie == null) {
                    cslv.position(line.getLeft() + 10, line.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                } else {
                    imgdie
                            .position(line.getLeft() + 10, line.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                    cslv.position(line.getLeft() + 10 + imgdie.getWidth() + 2, line.getMiddleY(), Graphics.LEFT
                            | Graphics.VCENTER);
                }

                if (role.dead()) {
                    cslv.setInsideColor(0xcccccc);
                } else {
                    cslv.setInsideColor(0xffffff);
                }

            } else {
                line.position(getLeft(), getTop() + 1, Graphics.LEFT
                        | Graphics.TOP);

                line.paint(g);
                if (imgdie == null) {
                    cslv.position(line.getLeft() + 10, line.getMiddleY(), Graphics.LEFT
                            | Graphics.VCENTER);
                } else {
                    imgdie.position(line.getLeft() + 10, line.getMiddleY(), Graphics.LEFT
                            | Graphics.VCENTER);
                    cslv.position(line.getLeft() + 10 + imgdie.getWidth() + 2, line.getMiddleY(), Graphics.LEFT
                            | Graphics.VCENTER);
                }
                if (role.dead()) {
                    cslv.setInsideColor(0xcccccc);
                } else {
                    cslv.setInsideColor(0xffcc33);
                }
            }
            if (imgdie != null)
                imgdie.paint(g);

            cslv.paint(g);
            // State 1 only asks the outer list to rebuild. Otherwise the death icon is created
            // once when the role dies and is cleared when the role is alive again. Because it is
            // created after drawing, it first appears on the next frame.
            if (role.getState() == 1) {
                isoff = true;
            } else {
                if (role.dead()) {
                    if (role.getState() != 1 && imgdie == null) {
                        imgdie = new ImageObject(getImage("battledie.png", 12));
                    }
                } else {
                    if (imgdie != null) {
                        imgdie.clear();
                        imgdie = null;
                    }
                }
            }
        }

        public void pointerPressed(int x, int y) {
            pointy = y;
            anypush = true;
            isdragged = false;
            System.out.println("battle.canselect() pointerPressed" + battle.canselect());
            // anypush is set on every press, so the row is drawn pressed even when the battle
            // refuses a selection; the push that allows a pick needs canselect().
            if (battle.canselect()) {

                push(true);
            }
        }

        public void pointerReleased(int x, int y) {

            System.out.println(ispush() + " battleNameList pointerReleased" + collideWish(x, y));
            // A pick needs all four conditions: the row is pressed, the release is on the row, the
            // role is alive, and there was no drag since the press. Every release then resets the
            // press and drag state.
            if (ispush() && collideWish(x, y) && !role.dead() && (!isdragged)) {

                selectrole = this.role;
            }
            push(false);
            anypush = false;
            System.out.println(role.dead() + " dead " + isdragged);
            isdragged = false;
        }

        public void pointerDragged(int x, int y) {
            System.out.println("battler Pressed  fffff ");
            // Any drag cancels the press, so a scrolling gesture does not pick a role.
            push(false);
            isdragged = true;
        }
    }

    public void Namepush(boolean push) {
        this.push = push;
    }

    public boolean Nameispush() {
        return push;
    }

    public boolean listcollideWish(int x, int y) {
        return list == null ? false : list.collideWish(x, y);
    }

    /**
     * Tapping the arrow flips the shared flag and rebuilds the arrow object with the image for the
     * new state; the method returns whether the tap hit the arrow.
     */
    public boolean ListArrowCollide(int x, int y) {
        if (incomeArrow != null && incomeArrow.collideWish(x, y)) {
            Config.b_battleArrow = !Config.b_battleArrow;
            incomeArrow = new ImageObject(Config.b_battleArrow ? arrowOff : arrowOn, 48,
                    48);
            return true;
        }
        return false;
    }

    public void arrowpush(boolean push) {
        arrowpush = push;
    }

    public boolean Arrowispush() {
        return arrowpush;
    }

    public void test() {
    }
}
