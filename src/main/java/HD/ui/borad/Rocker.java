/*
 * Draws an on-screen joystick and turns touches or TV key events on it into movement commands for
 * the player role. Touch and key handlers set the push flag and pass the event to the inner
 * MoveKey knob. The knob moves, works out an angle and stores it in the outer mark field as one of
 * eight sector numbers. Each paint reads that shared mark to send a step 48 units from the role's
 * position and to highlight one of four arrows. The first step of a gesture goes through
 * ControlPressed, repeated steps through ControlDragged, and a release that arrives while still
 * pushed sends a last ControlDragged with mark 0.
 */
package HD.ui.borad;

import HD.tool.Config;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.arrow.Arrow;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

import mathPack.Triangle;

import npc.RoleManage;

import other.Tools;

public class Rocker extends JObject implements UIConnect {

    /**
     * Center of the frame, fixed in the constructor; knob offsets, angles and the back-at-center
     * check are all measured from it.
     */
    private int originX, originY;
    /**
     * Half the frame width; initXY keeps the knob's edge within this distance of the origin.
     */
    private int Radius;
    private MoveKey movekey;
    private boolean push, lock;
    private RoleManage role;
    private Arrow[] arrow, arrowlg;
    /**
     * Current direction sector: 0 for none, 1 to 7 for the sectors starting at 45, 90, ... 315
     * degrees, and 8 for angles below 45; paint reads it every frame.
     */
    private byte mark;
    /**
     * Time of the last stop call, or 0; while nonzero, canwalk holds movement back until needtime
     * milliseconds have passed.
     */
    private long scoretime;
    private int needtime = 0;
    /**
     * Touch point of the last unprotected press; drag offsets are measured from it.
     */
    private int px, py;
    private short adjustRightW, adjustUpH;
    private ImageObject frame;
    /**
     * Left screen edge and screen bottom, bounding the enlarged hit area used in protected mode.
     */
    private int xleft = 0;
    private int ybottom = GameCanvas.height;
    private Image arrowOn;
    private Image arrowOff;

    public Rocker(RoleManage role, int px, int py, int mode) {
        this.role = role;
        int off = 0;
        float fw = 1.0f;
        float fh = 1.0f;
        // Only widths 1200 and 1440 scale the images (by 1.3 or 1.6) and shift the position right
        // and up; any other width keeps factor 1 and off 0, so every createImage below is skipped.
        switch (GameCanvas.width) {
            case 1200:
                px += 8;
                py -= 8;
                fw = 1.3f;
                fh = 1.3f;
                off = 1;
                break;
            case 1440:
                px += 16;
                py -= 16;
                fw = 1.6f;
                fh = 1.6f;
                off = 1;
                break;
        }
        // The same arrow image is rotated 270 and 90 degrees to give two opposite-facing versions.
        arrowOn = getImage("income_arrow.png", 5);
        arrowOn = new Image(Image.rotationImage(arrowOn.getBitmap(), 270f));
        arrowOff = getImage("income_arrow.png", 5);
        arrowOff = new Image(Image.rotationImage(arrowOff.getBitmap(), 90f));
        Image img_frame = getImage("rocker_frame.png", 24);
        if (off != 0) {
            arrowOn = Image.createImage(arrowOn, (int) (arrowOn.getWidth() * fw), (int) (arrowOn.getHeight() * fh));
            arrowOff = Image.createImage(arrowOff, (int) (arrowOff.getWidth() * fw), (int) (arrowOff.getHeight() * fh));
            img_frame = Image.createImage(img_frame, (int) (img_frame.getWidth() * fw), (int) (img_frame.getHeight() * fh));
        }
        // Bounds come from the frame image size; the origin and Radius follow from those bounds,
        // and the knob is centered on the same middle point.
        initialization(px, py, img_frame.getWidth(), img_frame.getHeight(), mode);
        frame = new ImageObject(img_frame, getLeft(), getTop(), 0x14);
        originX = getMiddleX();
        originY = getMiddleY();
        Radius = frame.getWidth() / 2;
        if (off != 0) {
            movekey = new MoveKey(getMiddleX(), getMiddleY(), 3, fw, fh);
        } else {
            movekey = new MoveKey(getMiddleX(), getMiddleY(), 3);
        }
        Image arrow_img = getImage("arrow5.png", 24);
        if (off != 0) {
            arrow_img = Image.createImage(arrow_img, (int) (arrow_img.getWidth() * fw), (int) (arrow_img.getHeight() * fh));
        }
        // second argument is the flip direction of each arrow
        arrow = new Arrow[4];
        // Index order is top, bottom, left, right, each inset 6 pixels from its frame edge;
        // renderArrow relies on this order.
        arrow[0] = new Arrow(arrow_img, 8, frame.getMiddleX(), frame.getTop() + 6,
                Graphics.HCENTER | Graphics.TOP);
        arrow[1] = new Arrow(arrow_img, 2, frame.getMiddleX(), frame.getBottom() - 6,
                Graphics.HCENTER | Graphics.BOTTOM);
        arrow[2] = new Arrow(arrow_img, 1, frame.getLeft() + 6, frame.getMiddleY(),
                Graphics.LEFT | Graphics.VCENTER);
        arrow[3] = new Arrow(arrow_img, 0, frame.getRight() - 6, frame.getMiddleY(),
                Graphics.RIGHT | Graphics.VCENTER);
        Image arrowlg_img = getImage("arrow6.png", 24);
        if (off != 0) {
            arrowlg_img = Image.createImage(arrowlg_img, (int) (arrowlg_img.getWidth() * fw), (int) (arrowlg_img.getHeight() * fh));
        }
        arrowlg = new Arrow[4];
        // Highlight arrows are centered on the matching plain arrows and keep the same index
        // order.
        arrowlg[0] = new Arrow(arrowlg_img, 8, arrow[0].getMiddleX(), arrow[0].getMiddleY(),
                Graphics.HCENTER | Graphics.VCENTER);
        arrowlg[1] = new Arrow(arrowlg_img, 2, arrow[1].getMiddleX(), arrow[1].getMiddleY(),
                Graphics.HCENTER | Graphics.VCENTER);
        arrowlg[2] = new Arrow(arrowlg_img, 1, arrow[2].getMiddleX(), arrow[2].getMiddleY(),
                Graphics.HCENTER | Graphics.VCENTER);
        arrowlg[3] = new Arrow(arrowlg_img, 0, arrow[3].getMiddleX(), arrow[3].getMiddleY(),
                Graphics.HCENTER | Graphics.VCENTER);
    }

    @Override
    public void paint(Graphics g) {
        // While Config.b_leftIncome is set, the whole joystick is hidden and no step is sent.
        if (!Config.b_leftIncome) {
            frame.paint(g);
            movekey.paint(g);
            // While an easy battle screen exists, movement is held off by clearing mark on every
            // frame instead of stepping.
            if (MapManage.easyBattleScreen == null) {
                runstep(mark);
            } else {
                mark = 0;
            }
            renderArrow(g);
        }
    }

    public void renderArrow(Graphics g) {
        arrow[0].paint(g);
        arrow[1].paint(g);
        arrow[2].paint(g);
        arrow[3].paint(g);
        // Two adjacent sectors share one highlight: marks 1-2 the bottom arrow, 3-4 left, 5-6 top,
        // 7-8 right; mark 0 highlights nothing.
        switch (mark) {
            case 1:
            case 2:
                arrowlg[1].paint(g);
                break;
            case 3:
            case 4:
                arrowlg[2].paint(g);
                break;
            case 5:
            case 6:
                arrowlg[0].paint(g);
                break;
            case 7:
            case 8:
                arrowlg[3].paint(g);
                break;
        }
    }

    public boolean ispush() {
        return push;
    }

    public void push(boolean is) {
        push = is;
    }

    public void setmark(int mark) {
        this.mark = (byte) mark;
    }

    public void setlock(boolean lock) {
        this.lock = lock;
    }

    /**
     * Keeps needtime from the last stop(int) call, or 0. canwalk waits that long, then re-sends
     * the press from the knob's position.
     */
    public void stop() {
        setmark(0);
        scoretime = System.currentTimeMillis();
    }

    public void stop(int needtime) {
        setmark(0);
        scoretime = System.currentTimeMillis();
        this.needtime = needtime;
    }

    @Override
    public boolean collideWish(int x, int y) {
        boolean f = false;
        // Protected mode reaches to the left screen edge and the screen bottom, with inclusive
        // bounds. Otherwise the area is the bounds padded by 25 on the left and bottom, plus the
        // right and upper margins, with strict bounds.
        if (RockerStatic.RockerProtected) {
            if (x >= xleft && x <= getRight() + adjustRightW && y >= getTop() - adjustUpH
                    && y <= ybottom) {
                f = true;
            }
        } else {
            if (x > getLeft() - 25 && x < getRight() + adjustRightW && y > getTop() - adjustUpH
                    && y < getBottom() + 25) {
                f = true;
            }
        }
        return f;
    }

    /**
     * Same area as the protected branch of collideWish, but without the right and upper margins.
     */
    public boolean collideWishbian(int x, int y) {
        boolean f = false;
        if (x >= xleft && x <= getRight() && y >= getTop() && y <= ybottom) {
            f = true;
        }
        return f;
    }

    public void setAdjRightW(int adjustRightW) {
        // Floor of 30: a request of 10 becomes 30, 50 stays 50.
        adjustRightW = adjustRightW <= 30 ? 30 : adjustRightW;
        this.adjustRightW = (short) adjustRightW;
    }

    public void setAdjUpH(int adjustUpH) {
        // Negative requests become 0.
        adjustUpH = adjustUpH <= 0 ? 0 : adjustUpH;
        this.adjustUpH = (short) adjustUpH;
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Only the unprotected branch records the press point used as the drag reference; the
        // protected branch keeps the previous px and py.
        if (RockerStatic.RockerProtected) {
            if (!Config.b_leftIncome && collideWishbian(x, y)) {
                push = true;
                movekey.pointerPressed(x, y);
            }
        } else {
            // Calls JObject's version, not the enlarged override above.
            if (!Config.b_leftIncome && super.collideWish(x, y)) {
                px = x;
                py = y;
                push = true;
                movekey.pointerPressed(x, y);
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // The branches differ in order. Here push is cleared before the knob sees the release, so
        // MoveKey.pointerReleased sends no final ControlDragged. Below, push is still true, so the
        // last direction is sent.
        if (Config.b_leftIncome) {
            push = false;
            movekey.pointerReleased(x, y);
            scoretime = 0;
            if (role.touchmg != null) {
                role.touchmg.reset();
            }
        } else {
            movekey.pointerReleased(x, y);
            push = false;
            scoretime = 0;
            if (role.touchmg != null) {
                role.touchmg.reset();
            }
        }
    }

    public void forceReleased(int x, int y) {
        pointerReleased(x, y);
        role.ControlRealsed(0, 0);
    }

    @Override
    public void pointerDragged(int x, int y) {
        // Drags count only while visible and after a press on the joystick set push.
        if (Config.b_leftIncome) {
            return;
        } else {
            if (push) {
                movekey.pointerDragged(x, y);
            }
        }
    }

    /**
     * Key input skips the hit test and always sets push, so canwalk can pass.
     */
    public void KeyPressedTV(int keyState) {
        push = true;
        movekey.KeyPressedTV(keyState);
    }

    public void KeyReleasedTV(int keyState) {
        movekey.KeyReleasedTV(keyState);
        push = false;
        scoretime = 0;
        if (role.touchmg != null) {
            role.touchmg.reset();
        }
    }

    /**
     * Runs on each paint and repeats a 48-unit step from the role's yinx/yiny in the current
     * mark's direction, passing the mark along. Mark 0 sends nothing.
     */
    private void runstep(byte mark) {
        if (!canwalk()) {
            return;
        }
        try {
            switch (mark) {
                case 5:
                case 6:
                    role.ControlDragged(MapManage.role.yinx, MapManage.role.yiny - 48, mark);
                    break;
                case 1:
                case 2:
                    role.ControlDragged(MapManage.role.yinx, MapManage.role.yiny + 48, mark);
                    break;
                case 3:
                case 4:
                    role.ControlDragged(MapManage.role.yinx - 48, MapManage.role.yiny, mark);
                    break;
            }
            // Marks 7 and 8 (right) are handled here; the two switches together cover marks 1 to
            // 8.
            switch (mark) {
                case 7:
                case 8:
                    role.ControlDragged(MapManage.role.yinx + 48, MapManage.role.yiny, mark);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte getMark() {
        return mark;
    }

    /**
     * Gates each step: it needs push, an ended pause since stop, and a role that accepts control.
     * On the first true result after a pause, it clears scoretime and calls receivetime, which
     * re-sends the press.
     */
    public boolean canwalk() {
        if (!push) {
            return false;
        }
        if (scoretime != 0) {
            if ((System.currentTimeMillis() - scoretime) < needtime) {
                return false;
            }
        }
        if (!MapManage.role.CanControl()) {
            return false;
        }
        if (scoretime != 0) {
            scoretime = 0;
            movekey.receivetime();
        }
        return true;
    }

    public void Origin() {
        movekey.Origin();
    }

    /**
     * Unlike stop, ends the pause at once and snaps the knob to center instead of letting it ease
     * back.
     */
    public void stopno() {
        setmark(0);
        scoretime = 0;
        Origin();
    }

    public boolean isOrigin() {
        return movekey.isOrigin();
    }

    /**
     * True for angles from 45 up to 225, the down and left quadrants of checkdirect; 200 gives
     * true, 300 false.
     */
    public boolean isLeftDown(int x, int y) {
        int r = Triangle.angle(originX, originY, x, y);
        if (r >= 45 && r < 135) {
            return true;
        } else if (r >= 135 && r < 225) {
            return true;
        }
        return false;
    }

    /**
     * The draggable knob; it reads and writes the outer push, lock, px, py and mark fields
     * directly.
     */
    public class MoveKey extends JObject {
        private ImageObject rocker;
        private int radius;
        private int keyCode;

        public MoveKey(int px, int py, int mode) {
            Image img = getImage("rocker.png", 24);
            initialization(px, py, img.getWidth(), img.getHeight(), mode);
            rocker = new ImageObject(img, getLeft(), getTop(), 0x14);
            radius = rocker.getWidth() / 2;
        }

        public MoveKey(int px, int py, int mode, float fw, float fh) {
            Image img = getImage("rocker.png", 24);
            img = Image.createImage(img, (int) (img.getWidth() * fw), (int) (img.getHeight() * fh));
            initialization(px, py, img.getWidth(), img.getHeight(), mode);
            rocker = new ImageObject(img, getLeft(), getTop(), 0x14);
            radius = rocker.getWidth() / 2;
        }

        @Override
        public void paint(Graphics g) {
            rocker.paint(g);
            // When not pushed, the knob is repositioned from Tools.wavex of the origin and its own
            // middle on each frame until it is back at the origin.
            if (!push) {
                if (originX != rocker.getMiddleX() || originY != rocker.getMiddleY()) {
                    rocker.setMiddleX(Tools.wavex(originX, getMiddleX()));
                    rocker.setMiddleY(Tools.wavex(originY, getMiddleY()));
                }
            }
        }

        public void Origin() {
            rocker.setMiddleX(getMiddleX());
            rocker.setMiddleY(getMiddleY());
        }

        public int getRockerX() {
            return rocker.getMiddleX();
        }

        public int getRockerY() {
            return rocker.getMiddleY();
        }

        public boolean isOrigin() {
            if (originX == rocker.getMiddleX() && originY == rocker.getMiddleY()) {
                return true;
            }
            return false;
        }

        /**
         * A keyState other than the three handled ones leaves angle 0, which becomes mark 8 and a
         * step to the right. Lock blocks the press. With no current mark, a press passing canwalk
         * starts movement through ControlPressed.
         */
        public void KeyPressedTV(int keyState) {
            int mark = 0;
            if (lock) {
                return;
            }
            switch (keyState) {
                case 65536:
                    mark = 270;
                    break;
                case 131072:
                    mark = 90;
                    break;
                case 262144:
                    mark = 180;
                    break;
            }
            if (Rocker.this.mark == 0) {
                if (canwalk()) {
                    checkdirect(mark, 1);
                }
            }
            setmark(mark);
        }

        /**
         * Lock is not checked here. While pushed, sends the final ControlDragged for the key's
         * direction with mark 0, then always clears the outer mark.
         */
        public void KeyReleasedTV(int keyState) {
            int mark = 0;
            switch (keyState) {
                case 65536:
                    mark = 270;
                    break;
                case 131072:
                    mark = 90;
                    break;
                case 262144:
                    mark = 180;
                    break;
            }
            if (push) {
                checkdirect(mark, 2);
            }
            Rocker.this.mark = 0;
        }

        /**
         * Presses are handled by the outer class; the knob only moves on a drag.
         */
        @Override
        public void pointerPressed(int x, int y) {
        }

        @Override
        public void pointerReleased(int x, int y) {
            if (push) {
                int r = pointerReleasedAngle(x, y);
                checkdirect(r, 2);
            }
            Rocker.this.mark = 0;
        }

        @Override
        public void pointerDragged(int x, int y) {
            // Moves of 8 pixels or less on both axes from the press point are ignored, so a tap
            // picks no direction.
            if (Math.abs(px - x) > 8 || Math.abs(py - y) > 8) {
                int t = initXY(x, y);
                // initXY has already moved the knob, so under lock it still follows the finger,
                // but no command is sent and mark is unchanged.
                if (lock) {
                    return;
                }
                // Only the first direction of a gesture sends ControlPressed; later drags only
                // update mark, and runstep keeps stepping.
                if (Rocker.this.mark == 0) {
                    if (canwalk()) {
                        checkdirect(t, 1);
                    }
                }
                setmark(t);
            }
        }

        /**
         * Called from canwalk when a stop pause ends. stop cleared mark, so this re-sends
         * ControlPressed for the knob's direction and restores the mark.
         */
        public void receivetime() {
            int t = initXY(rocker.getMiddleX(), rocker.getMiddleY());
            if (Rocker.this.mark == 0) {
                checkdirect(t, 1);
            }
            setmark(t);
        }

        /**
         * Moves the knob by the finger's offset from the press point and returns the angle from
         * the origin. A knob that would leave the frame is pulled back along that angle: with
         * Radius 60 and knob radius 20, an offset of 70 gives 90 > 60, so distance becomes 40.
         */
        public int initXY(int x, int y) {
            int tx = originX + (x - px);
            int ty = originY + (y - py);
            int r = getradius(tx, ty);
            int tr = Triangle.angle(originX, originY, tx, ty);
            if ((r + radius) > Radius) {
                r = Radius - radius;
                tx = Triangle.cos(tr, r) + originX;
                ty = Triangle.sin(tr, r) + originY;
                rocker.setMiddleX(tx);
                rocker.setMiddleY(ty);
            } else {
                rocker.setMiddleX(tx);
                rocker.setMiddleY(ty);
            }
            return tr;
        }

        private int pointerReleasedAngle(int x, int y) {
            int tx = originX + (x - px);
            int ty = originY + (y - py);
            return Triangle.angle(originX, originY, tx, ty);
        }

        /**
         * Integer distance from the origin, with the fraction dropped.
         */
        private int getradius(int x, int y) {
            return (int) Math.sqrt((x - originX) * (x - originX) + (y - originY) * (y - originY));
        }

        /**
         * 45-degree sectors: 100 gives mark 2, 10 gives 8, 320 gives 7. Angles of 360 or more
         * match no branch and leave mark unchanged.
         */
        private void setmark(int inputangle) {
            int angle = inputangle;
            if (angle >= 45 && angle < 90) {
                Rocker.this.mark = 1;
            } else if (angle >= 90 && angle < 135) {
                Rocker.this.mark = 2;
            } else if (angle >= 135 && angle < 180) {
                Rocker.this.mark = 3;
            } else if (angle >= 180 && angle < 225) {
                Rocker.this.mark = 4;
            } else if (angle >= 225 && angle < 270) {
                Rocker.this.mark = 5;
            } else if (angle >= 270 && angle < 315) {
                Rocker.this.mark = 6;
            } else if (angle >= 315 && angle < 360) {
                Rocker.this.mark = 7;
            } else if (angle < 45) {
                Rocker.this.mark = 8;
            }
        }

        /**
         * Uses four 90-degree quadrants centered on the axes, not setmark's eight sectors: 45-135
         * yiny + 48, 225-315 yiny - 48, 315-45 yinx + 48, 135-225 yinx - 48. State 1 starts with
         * ControlPressed, state 2 sends a final ControlDragged with mark 0, and other states send
         * nothing.
         */
        private void checkdirect(int angle, int state) {
            try {
                if (angle >= 45 && angle < 135) {
                    if (state == 1) {
                        role.ControlPressed(MapManage.role.yinx, MapManage.role.yiny + 48);
                    } else if (state == 2) {
                        role.ControlDragged(MapManage.role.yinx, MapManage.role.yiny + 48, (byte) 0);
                    }
                } else if (angle >= 225 && angle < 315) {
                    if (state == 1) {
                        role.ControlPressed(MapManage.role.yinx, MapManage.role.yiny - 48);
                    } else if (state == 2) {
                        role.ControlDragged(MapManage.role.yinx, MapManage.role.yiny - 48, (byte) 0);
                    }
                } else if (angle >= 315 || angle < 45) {
                    if (state == 1) {
                        role.ControlPressed(MapManage.role.yinx + 48, MapManage.role.yiny);
                    } else if (state == 2) {
                        role.ControlDragged(MapManage.role.yinx + 48, MapManage.role.yiny, (byte) 0);
                    }
                } else if (angle >= 135 && angle < 225) {
                    if (state == 1) {
                        role.ControlPressed(MapManage.role.yinx - 48, MapManage.role.yiny);
                    } else if (state == 2) {
                        role.ControlDragged(MapManage.role.yinx - 48, MapManage.role.yiny, (byte) 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void released() {
            // Forwards a release at 0,0 to the role; failures are printed, not thrown.
            try {
                role.pointerRealsed(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
