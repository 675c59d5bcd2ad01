/*
 * A circular on-screen menu made of a disc with a draggable centre knob, six menu buttons around
 * it, and a corner arrow that hides or shows the whole menu through Config.b_rightIncome. A press
 * lands either on the ring between the knob and the disc edge, which picks a button directly by
 * angle, or on the knob, which is then dragged. While dragging, a button is chosen only when the
 * knob reaches the rim. On release the chosen button goes into clickQueue, and paint fires it a
 * frame later. When an object or NPC show button is set, the disc centre shows that button
 * instead, and releasing on the disc sends its function. ShowBar draws an icon and word label
 * above the disc for the current selection.
 */
package HD.ui.map.menubar;

import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event0.UseItemEventScreen0;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.map.menubar.menubtn.GameMenuButton;
import HD.ui.map.menubar.menubtn.MenuButtonSystem;
import HD.ui.map.menubar.menubtn.MenuButton_Action;
import HD.ui.map.menubar.menubtn.MenuButton_Bag;
import HD.ui.map.menubar.menubtn.MenuButton_Dungoen;
import HD.ui.map.menubar.menubtn.MenuButton_Figure;
import HD.ui.map.menubar.menubtn.MenuButton_Friend;
import HD.ui.map.menubar.menubtn.MenuButton_Pk;
import HD.ui.map.menubar.menubtn.ObjectShowButton;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import other.Tools;

public class MenuBar extends JObject implements UIConnect {
    /**
     * Button picked by the latest press or drag; pointerReleased queues it, and null there means
     * the disc's own system button may act instead.
     */
    private GameMenuButton jb;
    /**
     * True from a press on the disc (in normal mode) until release; Disc.paint lets the knob drift
     * back only while it is false.
     */
    private boolean push;
    /**
     * True while a press that landed on the ring still counts as a direct pick; a drag of more
     * than 3 pixels, or the release, clears it.
     */
    private boolean waipush;
    private ShowBar showbar;
    private Disc disc;
    /**
     * Holds the button chosen on release; paint fires only the first element and then empties the
     * vector, so one release triggers at most one action.
     */
    private Vector clickQueue;
    /**
     * Radius used when placing buttons in resetexpand, measured from the disc centre; offR is
     * added to it.
     */
    private int expandR;
    /**
     * Degrees between neighbouring buttons, 360 / 6 = 60 with the six buttons added in the
     * constructor; half of it is the sector width used when turning an angle into a button index.
     */
    private short angle;
    private byte expandcount;
    /**
     * Rotation offset in degrees added to every button's angle; initangle and resetexpand set it
     * to -120, and flyARC swings it between -limitangle and limitangle.
     */
    private byte flyangle;
    private byte delay;
    /**
     * Number of frames flyARC waits at a swing extreme; the turn happens once delay exceeds it, so
     * 9 frames with the value 8.
     */
    private byte delaytime = 8;
    private byte count;
    /**
     * Counts how many times flyARC has swung back to angle 0.
     */
    private byte countM;

    private short time;

    /**
     * Index of the button that zhuan lights; it wraps from 5 back to 0.
     */
    private byte showindex;
    /**
     * Calls since showindex last moved; zhuan moves the highlight on every third call.
     */
    private byte zhuancount;
    private boolean objshow;

    private ObjectShowButton objshowbutton;

    private ObjectShowButton npcshowbutton;

    private byte expandtime;
    private int waix;
    private int waiy;
    /**
     * Rotation step per expansion frame; initangle derives it as 120 / 10 = 12 degrees.
     */
    private byte singleangle;
    /**
     * Radius step per expansion frame: half the disc width divided by expandtime.
     */
    private byte singlerange;

    /**
     * Extra pixel added to each button's distance from the disc centre.
     */
    private byte offR = 1;
    /**
     * Largest swing in degrees in flyARC, reached on each side of zero.
     */
    private byte limitangle = 4;
    private byte maxcountM = 1;
    /**
     * Frames per one-degree step at the two ends of a swing, so motion slows there; delaycount2 is
     * the step in between.
     */
    private byte delaycount1 = 2;
    private byte delaycount2 = 1;
    /**
     * modeleft, moderight and flyright pick the current flyARC phase: right out, right back, left
     * out, or left back.
     */
    private boolean modeleft;
    private boolean moderight;
    private boolean flyright;
    /**
     * Frames waited since the queued button was released; paint fires the queue once this reaches
     * 1, which is the second frame after release.
     */
    private byte vecnum;
    private long currenttime;

    public MenuButton_Bag bagBtn;

    private Vector buttons;

    /**
     * Arrow image turned 180 degrees; ArrowRound shows it while the menu is visible, and shows
     * arrowOff while it is hidden.
     */
    private Image arrowOn = new Image(Image.rotationImage(getImage("income_arrow.png", 5).getBitmap(), 180.0F));
    private Image arrowOff = getImage("income_arrow.png", 5);
    private ArrowRound arrowRound = new ArrowRound();
    /**
     * Corner toggle drawn in every state; check flips Config.b_rightIncome, which paint,
     * collideWish and the pointer methods read to hide or show the disc.
     */
    private class ArrowRound extends JButton {
        private ImageObject incomeArrow = new ImageObject(Config.b_rightIncome ? arrowOff : arrowOn, 48, 48);
        public ArrowRound(){
            // Hit box uses the arrow's size at the position stored in MenuBar's x and y fields;
            // paint moves it to the screen corner on every frame.
            initialization(x, y, incomeArrow.getWidth(), incomeArrow.getHeight(), 20);
        }
        public void check(){
            Config.b_rightIncome = !Config.b_rightIncome;
            // The image is rebuilt after each flip so the arrow points the other way.
            incomeArrow = new ImageObject(Config.b_rightIncome ? arrowOff : arrowOn, 48, 48);
        }
        public void paint(Graphics g) {
            // Placed 8 pixels past the bottom-right screen corner with anchor 40, which equals
            // lcdui's BOTTOM|RIGHT.
            incomeArrow.position(8 + GameCanvas.width, 8 + GameCanvas.height, 40);
            incomeArrow.paint(g);
        }
        public void action() {}
    }

    /**
     * Disc is built first because initialization takes the disc's size. Buttons are added in a
     * fixed order that ShowBar.SOURCE and the initangle offsets rely on, index 0 being the dungeon
     * button and index 5 the friend button.
     */
    public MenuBar(final int x, final int y, final int anchor) {
        disc = new Disc(x, y, anchor);
        bagBtn = new MenuButton_Bag();
        buttons = new Vector();
        addButton(new MenuButton_Dungoen());
        addButton(new MenuButton_Action());
        addButton(new MenuButton_Pk());
        addButton(bagBtn);
        addButton(new MenuButton_Figure());
        addButton(new MenuButton_Friend());
        initialization(x, y, disc.getWidth(), disc.getHeight(), anchor);
        // Must follow the addButton calls, because initangle divides 360 by the button count and
        // indexes the offset tables by it.
        initangle();
        clickQueue = new Vector();
    }

    private void addButton(GameMenuButton jbutton) {
        buttons.addElement(jbutton);
    }

    /**
     * Sets the 60-degree spacing and the -120 starting rotation. It then places each button at a
     * fixed offset from the disc's top-left corner and derives the per-frame steps from
     * expandtime.
     */
    private void initangle() {
        // One x and y offset per button, in the order the buttons were added; there are six
        // entries, one for each button.
        final int[] posxs = new int[] { 127, 89, 12, 0, 11, 89 };
        final int[] posys = new int[] { 49, 107, 108, 49, 3, 3 };
        this.angle = (short) (360 / buttons.size());
        this.expandR = 0;
        this.flyangle = (byte) -120;
        this.expandtime = 10;
        for(int i = 0, length = buttons.size(); i < length; i++) {
            ((GameMenuButton) buttons.elementAt(i)).position(posxs[i] + disc.getLeft(), posys[i] + disc.getTop(), 20);
        }
        singleangle = (byte) (-flyangle / expandtime);
        singlerange = (byte) (disc.getWidth() / 2 / expandtime);
    }

    private void initIcon() {
        // anglex is 30 for six buttons. Example: a move angle of 75 gives (75/30 + 1)/2 = (2 +
        // 1)/2 = 1, so button 1. An angle of 350 gives (11 + 1)/2 = 6, which wraps to 0. Each
        // button therefore owns 60 degrees centred on a multiple of 60.
        final int anglex = this.angle / 2;
        int i = (this.disc.getMoveAngle() / anglex + 1) / 2;
        JButton jb = null;
        if(i >= buttons.size()) {
            i = 0;
        }
        // A button is chosen only when the knob is pushed to the rim, meaning the move distance
        // plus the knob radius reaches the disc radius. Otherwise nothing is chosen and the label
        // shows the system button under index 6.
        if(this.disc.getMoveR() + this.disc.getradius() >= this.disc.getWidth() / 2) {
            for(int j = 0, length = buttons.size(); j < length; j++) {
                ((GameMenuButton) buttons.elementAt(j)).push(false);
            }
            ((GameMenuButton) buttons.elementAt(i)).push(true);
            this.jb = null;
            jb = this.jb = (GameMenuButton) buttons.elementAt(i);
            if(this.showbar == null) {
                this.showbar = new ShowBar(jb, i);
            }
            else {
                this.showbar.createBar(jb, i);
            }
        }
        else {
            for(int j = 0, length = buttons.size(); j < length; j++) {
                ((GameMenuButton) buttons.elementAt(j)).push(false);
            }
            jb = this.jb = null;
            if(this.showbar == null) {
                this.showbar = new ShowBar(disc.mid, 6);
            }
            else {
                this.showbar.createBar(disc.mid, 6);
            }
        }
    }

    private void startexpand() {
        if(this.flyangle == 0) {
            return;
        }
        this.expandcount++;
        this.flyangle += singleangle;
        if(this.expandR < this.disc.getWidth() / 2) {
            this.expandR += singlerange;
        }
        if(this.expandcount >= this.expandtime) {
            this.flyangle = 0;
            this.expandR = this.disc.getWidth() / 2;
        }
        for(int i = 0, length = buttons.size(); i < length; i++) {
            ((GameMenuButton) buttons.elementAt(i)).position((int) (disc.getMiddleX() + Math.cos(Math.toRadians(this.angle * i + this.flyangle))
                    * (this.expandR + offR) - 1), (int) (disc.getMiddleY() + Math.sin(Math.toRadians(this.angle * i + this.flyangle)) * (this.expandR + offR) + 1), 3);
        }
    }

    @Override
    public void movement() {
    }

    /**
     * Puts every button at the disc centre, offset only by offR, and returns rotation and radius
     * to their starting values.
     */
    public void resetexpand() {
        this.expandR = 0;
        this.flyangle = (byte) -120;
        this.expandcount = 0;
        for(int i = 0, length = buttons.size(); i < length; i++) {
            ((GameMenuButton) buttons.elementAt(i)).position((int) (disc.getMiddleX() + Math.cos(Math.toRadians(this.angle * i + this.flyangle))
                    * (this.expandR + offR) - 1), (int) (disc.getMiddleY() + Math.sin(Math.toRadians(this.angle * i + this.flyangle)) * (this.expandR + offR) + 1), 3);
        }
    }

    /**
     * 渲染 
     */
    @Override
    public void paint(Graphics g) {
        // Disc, buttons, label, click queue and tutorial hook run only while the menu is shown;
        // the corner arrow below is painted in every state.
        if(!Config.b_rightIncome){
            disc.paint(g);
            for(int i = 0, length = buttons.size(); i < length; i++) {
                ((GameMenuButton) buttons.elementAt(i)).paint(g);
            }
            if(this.showbar != null) {
                this.showbar.paint(g);
            }
            // The queued button fires only once it is no longer drawn pressed, and then one frame
            // after that, because vecnum starts at 0 on release.
            if(!clickQueue.isEmpty() && !((GameMenuButton) clickQueue.firstElement()).ispush()) {
                if(vecnum >= 1) {// 控制间隔时间
                    ((GameMenuButton) clickQueue.firstElement()).action();
                    clickQueue.removeAllElements();
                    vecnum = 0;
                }
                else {
                    vecnum++;
                }
            }
            // 选中物品打开
            if(this.objshowbutton != null || this.npcshowbutton != null) {
                if(this.push == true) {
                    this.push = false;
                    if(this.showbar != null) {
                        this.showbar.setShow(false);
                    }
                    this.disc.reset();
                }
            }
            else {
                stopzhuan();
            }
            // Starts the item-use tutorial step when the new-hand guide allows it and its screen
            // index is 0.
            if(NewHandManage.canStart() && NewHandManage.hasActive((byte) 1) && UseItemBlockManage.screen == 0) {
                UseItemBlockManage.next(new UseItemEventScreen0(this));
            }
        }
        arrowRound.position(8 + GameCanvas.width, 8 + GameCanvas.height, 40);
        arrowRound.paint(g);
    }

    /**
     * Called from Disc.paint on each frame that an object or NPC button is displayed. It moves the
     * highlight one button every three frames, so the six buttons light in turn.
     */
    private void zhuan() {
        this.objshow = true;
        if(this.zhuancount < 2) {
            this.zhuancount++;
        }
        else {
            this.zhuancount = 0;
            this.showindex++;
            if(this.showindex > 5) {
                this.showindex = 0;
            }
        }
        for(int i = 0; i < 6; i++) {
            GameMenuButton jb = (GameMenuButton) buttons.elementAt(i);
            jb.push(false);
            if(i == this.showindex) {
                jb.push(true);
            }
        }
    }

    /**
     * Clears the highlights left by zhuan, and does so once only, by using objshow as the guard.
     */
    private void stopzhuan() {
        if(this.objshow == true) {
            this.objshow = false;
            for(int i = 0; i < 6; i++) {
                ((GameMenuButton) buttons.elementAt(i)).push(false);
            }
        }
    }

    @Override
    public boolean collideWish(int x, int y) {
        // While the menu is hidden, only the corner arrow accepts touches.
        if(Config.b_rightIncome)return arrowRound.collideWish(x, y);
        if(arrowRound.collideWish(x, y))return true;
        else return super.collideWish(x, y);
    }

    /**
     * Places every button on the disc rim at angle*i + flyangle, then moves flyangle by at most
     * one degree. One cycle runs from 0 up to limitangle, holds, comes back to 0, goes down to
     * -limitangle, holds, and returns to 0. Steps next to the ends wait delaycount1 frames and the
     * others wait delaycount2.
     */
    public void flyARC() {
        for(int i = 0, length = buttons.size(); i < length; i++) {
            ((GameMenuButton) buttons.elementAt(i)).position((int) (disc.getMiddleX() + Math.cos(Math.toRadians(this.angle * i + this.flyangle))
                    * (disc.getWidth() / 2 + offR) - 1), (int) (disc.getMiddleY() + Math.sin(Math.toRadians(this.angle * i + this.flyangle)) * (disc.getWidth() / 2 + offR) + 1), 3);
        }
        if(this.flyright) {
            if(this.moderight == false) {
                if(this.flyangle < this.limitangle) {
                    this.count++;
                    if(this.flyangle == 0 || this.flyangle == this.limitangle - 1) {
                        if(this.count % this.delaycount1 == 0) {
                            this.flyangle++;
                            this.count = 0;
                        }
                    }
                    else {
                        if(this.count % this.delaycount2 == 0) {
                            this.flyangle++;
                            this.count = 0;
                        }
                    }
                }
                else {
                    this.delay++;
                    if(this.delay > this.delaytime) {
                        this.moderight = true;
                        this.delay = 0;
                        this.count = 0;
                    }
                }
            }
            else {
                if(this.flyangle > 0) {
                    this.count++;
                    if(this.flyangle == 1 || this.flyangle == this.limitangle - 1) {
                        if(this.count % this.delaycount1 == 0) {
                            this.flyangle--;
                            this.count = 0;
                        }
                    }
                    else {
                        if(this.count % this.delaycount2 == 0) {
                            this.flyangle--;
                            this.count = 0;
                        }
                    }
                }
                else {
                    this.flyright = false;
                    this.moderight = false;
                    this.delay = 0;
                    this.countM++;
                    // Preset so the first step of the next phase happens on its first frame: count
                    // becomes 2, and 2 % 2 == 0.
                    this.count = (byte) (this.delaycount1 - 1);
                }
            }
        }
        else {
            if(this.modeleft) {
                if(this.flyangle < 0) {
                    this.count++;
                    if(this.flyangle == -this.limitangle + 1 || this.flyangle == -1) {
                        if(this.count % this.delaycount1 == 0) {
                            this.flyangle++;
                            this.count = 0;
                        }
                    }
                    else {
                        if(this.count % this.delaycount2 == 0) {
                            this.flyangle++;
                            this.count = 0;
                        }
                    }
                }
                else {
                    this.flyright = true;
                    this.delay = 0;
                    this.modeleft = false;
                    this.count = (byte) (this.delaycount1 - 1);
                    this.countM++;
                }
            }
            else {
                if(this.flyangle > -this.limitangle) {
                    this.count++;
                    if(this.flyangle == 0 || this.flyangle == -this.limitangle + 1) {
                        if(this.count % this.delaycount1 == 0) {
                            this.flyangle--;
                            this.count = 0;
                        }
                    }
                    else {
                        if(this.count % this.delaycount2 == 0) {
                            this.flyangle--;
                            this.count = 0;
                        }
                    }
                }
                else {
                    this.delay++;
                    if(this.delay > this.delaytime) {
                        this.modeleft = true;
                        this.delay = 0;
                        this.count = 0;
                    }
                }
            }
        }
    }

    /**
     * Once countM / 2 reaches maxcountM, it schedules a pause of 1000 or 2000 milliseconds
     * starting from the current time.
     */
    private void check() {
        if(this.time == 0) {
            if(this.countM / 2 >= this.maxcountM) {
                this.time = (short) (Tool.getRandom(1, 2) * 1000);
                this.currenttime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Returns false during that pause. When the pause ends, it clears it and picks a random
     * starting direction.
     */
    private boolean isStart() {
        if(this.time != 0) {
            if(System.currentTimeMillis() - this.currenttime >= this.time) {
                this.time = 0;
                this.countM = 0;
                if(Tool.getRandom(0, 1) == 0) {
                    this.flyright = true;
                }
                else {
                    this.flyright = false;
                }
                return true;
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void pointerPressed(int x, int y) {
        // A touch on the corner arrow toggles visibility and consumes the press.
        if(arrowRound.collideWish(x, y)){
            arrowRound.check();
            arrowRound.push(true);
            return;
        }
        this.waipush = false;
        // In show-button mode a press only arms discpush, so pointerReleased can require that the
        // gesture began on the disc.
        if(this.objshowbutton != null || this.npcshowbutton != null) {
            if(this.disc.collideWish(x, y)) {
                disc.discpush = true;
                this.disc.pointerPressed(x, y);
            }
        }
        else {
            if(this.disc.collideWish(x, y)) {
                this.push = true;
                this.disc.pointerPressed(x, y);
                // A press between the knob radius and the disc radius picks a button directly, by
                // its angle from the disc centre. The point is stored so that small jitter does
                // not turn it into a drag.
                if(this.disc.getradius(x, y) > this.disc.getradius() && this.disc.getradius(x, y) < disc.Radius) {
                    JButton jb = null;
                    // Same sector rule as initIcon: with 60-degree spacing, a touch at 130 degrees
                    // gives (130/30 + 1)/2 = 2.
                    int i = (Triangle.angle(this.disc.originX, this.disc.originY, x, y) / (angle / 2) + 1) / 2;
                    if(i >= buttons.size()) i = 0;
                    ((GameMenuButton) buttons.elementAt(i)).push(true);
                    this.jb = null;
                    jb = this.jb = (GameMenuButton) buttons.elementAt(i);
                    if(this.showbar == null) {
                        this.showbar = new ShowBar(jb, i);
                    }
                    else {
                        this.showbar.createBar(jb, i);
                    }
                    this.waipush = true;
                    this.waix = x;
                    this.waiy = y;
                }
                else {
                    // A press on the knob itself runs initIcon. The press does not set moveR, so
                    // this selects the system button label until the knob is dragged.
                    initIcon();
                }
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // While the menu is hidden the release is ignored, so the state from the arrow press is
        // left as it is.
        if(Config.b_rightIncome)return;
        if(this.objshowbutton != null) {
            // The send runs only if the press armed discpush and the release is still inside the
            // disc.
            if(this.disc.discpush && this.disc.collideWish(x, y)) {
                try {
                    disc.discpush = false;
                    if(this.objshowbutton.isCaiJin()) {
                    }
                    else {
                        this.objshowbutton.sendItemFun();
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if(this.npcshowbutton != null) {
            if(this.disc.discpush && this.disc.collideWish(x, y)) {
                disc.discpush = false;
                if(this.npcshowbutton.isNpcDialog()) {
                }
                else {
                    this.npcshowbutton.sendNpcFun();
                }
            }
        }
        else {
            // For a knob drag, the selection is recomputed from the final knob position; a direct
            // ring pick keeps the button chosen on press.
            if(this.waipush == false) {
                this.initIcon();
            }
            for(int i = 0, length = buttons.size(); i < length; i++) {
                ((GameMenuButton) buttons.elementAt(i)).push(false);
            }
            // A chosen button is queued and fired later by paint. With no button chosen, a press
            // and release both on the disc trigger the centre system button.
            if(this.jb != null) {
                this.clickQueue.addElement(this.jb);
                this.vecnum = 0;
            }
            else {
                if(this.push && this.disc.collideWish(x, y)) {
                    this.disc.action();
                }
            }
            if(this.showbar != null) {
                this.showbar.setShow(false);
            }
        }
        // Press state and knob offsets are cleared on every release outside the hidden-menu case.
        this.push = false;
        this.waipush = false;
        this.disc.reset();
        this.disc.pointerReleased(x, y);
        arrowRound.push(false);
    }

    @Override
    public void pointerDragged(int x, int y) {
        if(Config.b_rightIncome)return;
        if(arrowRound.collideWish(x, y))return;
        if(this.objshowbutton == null && this.npcshowbutton == null) {
            if(this.push) {
                if(this.waipush == true) {
                    // A ring pick becomes a knob drag only after the pointer moves more than 3
                    // pixels on either axis.
                    if(Math.abs(this.waix - x) > 3 || Math.abs(this.waiy - y) > 3) {
                        this.waipush = false;
                        this.disc.pointerDragged(x, y);
                        this.initIcon();
                    }
                }
                else {
                    this.disc.pointerDragged(x, y);
                    initIcon();
                }
            }
        }
    }

    /**
     * Ends a gesture without firing anything. It drops the chosen button and hides the label, or
     * in show-button mode only disarms discpush.
     */
    public void resetpointerReleased() {
        if(this.objshowbutton == null && this.npcshowbutton == null) {
            this.push = false;
            this.jb = null;
            for(int i = 0, length = buttons.size(); i < length; i++) {
                ((GameMenuButton) buttons.elementAt(i)).push(false);
            }
            if(this.showbar != null) {
                this.showbar.setShow(false);
            }
        }
        else {
            if(this.disc.discpush && this.disc.collideWish(x, y)) {
                this.disc.discpush = false;
            }
        }
        this.disc.reset();
        disc.pointerReleased(x, y);
    }

    public ObjectShowButton getshowbutton() {
        return objshowbutton;
    }

    /**
     * The previous button is cleared before it is replaced; passing null returns the disc to the
     * normal menu mode.
     */
    public void setObjectShowButton(final ObjectShowButton objshowbutton) {
        if(this.objshowbutton!=null) this.objshowbutton.clear();
        this.objshowbutton = objshowbutton;
    }

    public ObjectShowButton getNpcshowbutton() {
        return npcshowbutton;
    }

    public void setNpcShowButton(final ObjectShowButton npcshowbutton) {
        if(this.npcshowbutton!=null) this.npcshowbutton.clear();
        this.npcshowbutton = npcshowbutton;
    }

    /**
     * For key code 32768 it runs the same send as a release on the disc, without needing discpush;
     * an object button is tried before an NPC button.
     */
    public void KeyReleasedTV(final int keyCode) {
        // 电视按键处理
        if(keyCode == 32768) {
            if(this.objshowbutton != null) {
                try {
                    if(this.objshowbutton.isCaiJin()) {
                    }
                    else {
                        this.objshowbutton.sendItemFun();
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
            else if(this.npcshowbutton != null) {
                if(this.npcshowbutton.isNpcDialog()) {
                }
                else {
                    this.npcshowbutton.sendNpcFun();
                }
            }
        }
    }

    /**
     * Knob drawn in the disc centre, with a normal image and a pressed image.
     */
    private class MidRound extends JButton {

        private ImageObject round;
        private ImageObject roundpush;

        public MidRound(final int x, final int y, final int anchor){
            final Image image_rocker = getImage("rocker.png", 24);
            final Image image_rockerpush = getImage("rockerpush.png", 24);
            boolean isPhone = true;
            float mulx = 1.0f;
            float muly = 1.0f;
            // Widths of 1200 and 1440 scale both images by 1.2 and 1.5; any other width uses the
            // images as loaded.
            switch(GameCanvas.width) {
            case 1200:
                isPhone = false;
                mulx = 1.2f;
                muly = 1.2f;
                break;
            case 1440:
                isPhone = false;
                mulx = 1.5f;
                muly = 1.5f;
                break;
            }
            Image image;
            Image imagepush;
            if(isPhone) {
                image = image_rocker;
                imagepush = image_rockerpush;
            }
            else {
                image = Image.createImage(image_rocker, (int) (image_rocker.getWidth() * mulx), (int) (image_rocker.getHeight() * muly));
                imagepush = Image.createImage(image_rockerpush, (int) (image_rockerpush.getWidth() * mulx), (int) (image_rockerpush.getHeight() * muly));
            }
            round = new ImageObject(image, x, y, anchor);
            roundpush = new ImageObject(imagepush, x, y, anchor);

            initialization(x, y, round.getWidth(), round.getHeight(), 20);
        }

        @Override
        public void paint(final Graphics g) {
            if(ispush()) {
                roundpush.position(this.getMiddleX(), this.getMiddleY(), 3);
                roundpush.paint(g);
            }
            else {
                round.position(this.getMiddleX(), this.getMiddleY(), 3);
                round.paint(g);
            }
        }

        public void action() {

        }
    }

    /**
     * Disc background, movable knob and centre system button. originX and originY are the disc
     * centre, radius is half the knob width, and Radius is half the disc width.
     */
    private class Disc extends JObject {
        private ImageObject disc;
        private MidRound round;
        private MenuButtonSystem mid;

        private int discx;
        private int discy;
        private int originX;
        private int originY;
        private int radius;
        private int Radius;
        private byte mark;
        private boolean discpush;
        // 移动距离
        private int moveR;
        // 移动角度
        private int moveangle;

        public Disc(final int x, final int y, final int anchor) {
            this.disc = new ImageObject(getImage("disc.png", 24), x, y, anchor);
            this.round = new MidRound(disc.getMiddleX(), disc.getMiddleY(), 3);
            this.mid = new MenuButtonSystem();

            initialization(x, y, disc.getWidth(), disc.getHeight(), anchor);

            // System button sits 2 pixels right of the centre; paint keeps it moving with the
            // knob.
            this.mid.position(this.disc.getMiddleX() + 2, this.disc.getMiddleY(), 3);
            this.originX = this.disc.getMiddleX();
            this.originY = this.disc.getMiddleY();
            this.Radius = this.disc.getWidth() / 2;
            this.radius = this.round.getWidth() / 2;
        }

        @Override
        public void paint(final Graphics g) {
            this.disc.paint(g);
            mid.position(this.round.getMiddleX() + 2, this.round.getMiddleY(), 3);
            // The centre shows the object button, then the NPC button, and otherwise the system
            // button. A show button that reports isCaiJin or isNpcDialog is replaced by the system
            // button and stops the highlight cycle.
            if(objshowbutton != null) {
                if(objshowbutton.isCaiJin()) {
                    mid.paint(g);
                    stopzhuan();
                }
                else {
                    objshowbutton.position(this.disc.getMiddleX() + 2, this.disc.getMiddleY(), 3);
                    objshowbutton.paint(g);
                    zhuan();
                }
            }
            else if(npcshowbutton != null) {
                if(npcshowbutton.isNpcDialog()) {
                    mid.paint(g);
                    stopzhuan();
                }
                else {
                    npcshowbutton.position(this.disc.getMiddleX() + 2, this.disc.getMiddleY(), 3);
                    npcshowbutton.paint(g);
                    zhuan();
                }
            }
            else {
                mid.paint(g);
            }
            this.round.paint(g);
            render(g);
            // While the menu is not pressed and the knob is off centre, the knob is repositioned
            // each frame from Tools.wavex of the origin and the disc middle, and mark is cleared.
            if(push == false) {
                if(originX != round.getMiddleX() || originY != round.getMiddleY()) {
                    round.setMiddleX(Tools.wavex(originX, this.getMiddleX()));
                    round.setMiddleY(Tools.wavex(originY, this.getMiddleY()));
                    this.mark = 0;
                }
            }
        }

        public void action() {
            mid.action();
        }

        @Override
        public void pointerPressed(final int x, final int y) {
            // Press point is stored so that the drag moves the knob by the pointer's offset and
            // not to the pointer's absolute position.
            round.push(true);
            discx = x;
            discy = y;
        }

        @Override
        public void pointerReleased(final int x, final int y) {
            round.push(false);
        }

        @Override
        public void pointerDragged(final int x, final int y) {
            initXY(x, y);
            checkdirect(this.getMoveAngle());
        }

        public void reset() {
            moveR = 0;
            moveangle = 0;
        }

        /**
         * The knob follows the pointer offset from the press point. moveR keeps the unclamped
         * distance, which lets the rim test in initIcon pass. Example: with Radius 100 and knob
         * radius 30, a 90-pixel drag places the knob 70 pixels out at the same angle.
         */
        private void initXY(final int newx, final int newy) {
            int cx = originX + (newx - discx);
            int cy = originY + (newy - discy);
            int distance = getradius(cx, cy);
            int angle = Triangle.angle(originX, originY, cx, cy);
            moveR = distance;
            moveangle = angle;
            if(moveR + this.radius > this.Radius) {// 在编辑区域之外
                int cx2 = Triangle.cos(angle, this.Radius - this.radius) + originX;
                int cy2 = Triangle.sin(angle, this.Radius - this.radius) + originY;
                round.setMiddleX(cx2);
                round.setMiddleY(cy2);
            }
            else {
                round.setMiddleX(cx);
                round.setMiddleY(cy);
            }
        }

        /**
         * Euclidean distance from the disc centre, truncated to an int; an offset of (3, 4) gives
         * 5.
         */
        private int getradius(final int newx, final int newy) {
            return (int) Math.sqrt((newx - originX) * (newx - originX) + (newy - originY) * (newy - originY));
        }

        public int getMoveAngle() {
            return moveangle;
        }

        public int getMoveR() {
            return moveR;
        }

        public int getradius() {
            return this.radius;
        }

        public JButton getSysButton() {
            return this.mid;
        }

        /**
         * Splits the angle into four 90-degree sectors centred on the axes. An angle of exactly
         * 45, 135, 225 or 315 goes to the sector that begins there.
         */
        private void checkdirect(final int angle) {
            if(angle >= 45 && angle < 135) {
                this.mark = 2;// 上
            }
            else if(angle >= 225 && angle < 315) {
                this.mark = 1;// 下
            }
            else if(angle >= 315 || angle < 45) {
                this.mark = 4;// 右
            }
            else if(angle >= 135 && angle < 225) {
                this.mark = 3;// 左
            }
        }

        private void render(Graphics g) {
        }
    }

    /**
     * Label above the disc, showing the big icon and word for the current selection.
     */
    private class ShowBar extends JObject {
        /**
         * Rows 0 to 5 match the button order in the constructor, and row 6 is for the system
         * button. Its icon entry is never loaded because that case draws showmid.
         */
        private final String[][] SOURCE = { { "menu_icon_dun_big.png", "map_word_menubar_6.png" },
        { "menu_icon_action_big.png", "map_word_menubar_1.png" },
        { "menu_icon_guild_big.png", "map_word_menubar_8.png" },
        { "menu_icon_bag_big.png", "map_word_menubar_3.png" },
        { "menu_icon_figure_big.png", "map_word_menubar_4.png" },
        { "menu_icon_friend_big.png", "map_word_menubar_5.png" },
        { "menu_icon_friend_big.png", "map_word_menubar_7.png" } };

        private byte mark = -1;
        private ImageObject linear;
        private ImageObject showicon;
        private ImageObject showword;
        private MenuButtonSystem showmid;
        private boolean show;

        public ShowBar(final JButton jb, final int index) {
            // showmid is created after createBar runs; createBar does not use it, so this order
            // works.
            this.createBar(jb, index);
            show = true;
            showmid = new MenuButtonSystem();
        }

        @Override
        public void paint(final Graphics g) {
            if(!show) return;
            // Placed 50 pixels above the top of the menu, centred on it.
            linear.position(MenuBar.this.getMiddleX(), MenuBar.this.getTop() - 50, 33);
            showword.position(linear.getMiddleX(), linear.getMiddleY(), 6);
            linear.paint(g);
            if(mark == 6) {
                showmid.position(linear.getMiddleX() - 5, linear.getMiddleY(), 10);
                showmid.paint(g);
            }
            else {
                showicon.position(linear.getMiddleX() - 5, linear.getMiddleY(), 10);
                showicon.paint(g);
            }
            showword.paint(g);
        }

        public void createBar(final JButton jb, final int index) {
            if(linear == null) {
                linear = new ImageObject(getImage("map_menubar_linear.png", 24));
            }
            // Images are reloaded only when the index changes, and the old ones are cleared first.
            // A null button keeps the current images but still shows the bar.
            if(jb != null && mark != index) {
                mark = (byte) index;
                if(showicon != null) {
                    showicon.clear();
                    showicon = null;
                }
                if(showword != null) {
                    showword.clear();
                    showword = null;
                }
                if(mark != 6) {
                    showicon = new ImageObject(getImage(SOURCE[mark][0], 24));
                }
                showword = new ImageObject(getImage(SOURCE[mark][1], 24));
            }
            this.show = true;
        }

        public void setShow(final boolean show) {
            this.show = show;
        }
    }
}
