/*
 * Animates a union flag on the map as a stone that rises out of the ground, stands with a rotating
 * door emblem and a name label, or sinks and then removes its key from a map collection. UnionA
 * holds the state that both classes share: rise height upH, shake offset LRValue, the isdown and
 * iswillshow flags, and the smoke images. Its paint moves the inner innStone to its own screen
 * position and draws it. On each paint innStone picks a phase: rising while its isshow is true,
 * sinking once RemoveUnion has set isdown, and otherwise drawn still. Rising and sinking each move
 * upH one unit per paint, then wait for four smoke effects to finish.
 */
package map.cellobj.unioncell;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import Object.DrawObject;
import Object.Eff_SmokeC;
import Object.MapShell;
import Object.ObjectManage;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;
import map.cellobj.innerObj;

import other.Tools;

/**
 * 联盟旗帜
 * 
 */
public class UnionA extends innerObj {
    /**
     * Holds the single stone drawn by paint; index 0 is the only slot.
     */
    private innStone[] innstone;
    private Image[] smokeImage;
    /**
     * Current rise height, shared with innStone: 0 draws the stone upY (200) pixels below its
     * resting spot, where the clip hides it, and upY draws it in place.
     */
    private short upH;
    /**
     * Set by setValue from Tools.getPercent on a 55 scale; val holds the remainder 55 - tiaoh.
     */
    private byte tiaoh;
    private byte tiaoscore;
    private int val;
    private boolean isdown;
    private Map gameMap;
    /**
     * Receives val when the rise reaches full height.
     */
    private int scoreval;
    /**
     * Flipped between 1 and -1 on each rise or sink step and added to the stone's x, which gives a
     * one-pixel shake while it moves.
     */
    private byte LRValue = 1;
    /**
     * True while the flag still has to rise; runUP clears it together with innStone.isshow once
     * the rising smoke has finished.
     */
    public boolean iswillshow;
    private UnionDoor uniondoor;
    private String name;
    private byte offx;
    private byte offy;
    /**
     * Reused on every paint: the stone is added, drawn and cleared again, so the object holds
     * nothing between frames.
     */
    private DrawObject inndraw;
    private CString cs;
    private byte count;
    private short[][] array = { { 30, -40 }, { 60, 0 }, { 60, 0 } };

    /**
     * Collision cells on row y at columns x-2, x-1, x+1 and x+2, filled by the constructor; column
     * x itself is not in the list.
     */
    public short[] collidearrayx = { 0, 0, 0, 0 }, collidearrayy = { 0, 0, 0,
            0 };
    private ObjectManage objManage;
    private String key;

    /**
     * Builds the collision cells, then shifts the shell's y up by its offy and keeps both offsets
     * for the smoke and clip positions. It then creates the door, the stone and the name label.
     * Door and stone both start from flag, so a flag created with flag true rises on its first
     * paints.
     */
    public UnionA(MapShell childMS, int x, int y, String option, int left,
            String str, int i, int j, Map map1, int k, boolean flag,
            ObjectManage objectManage, int index, int count) {
        super(childMS, x, y, option, left);
        collidearrayx[0] = (short) (x - 2);
        collidearrayy[0] = (short) y;
        collidearrayx[1] = (short) (x - 1);
        collidearrayy[1] = (short) y;
        
        collidearrayx[2] = (short) (x + 1);
        collidearrayy[2] = (short) y;
        
        collidearrayx[3] = (short) (x + 2);
        collidearrayy[3] = (short) y;
        name = str;
        gameMap = map1;

        childMS.objdata.y -= childMS.objdata.offy;
        offx = childMS.objdata.offx;
        offy = childMS.objdata.offy;
        iswillshow = flag;
        uniondoor = new UnionDoor();
        uniondoor.setUp(iswillshow);
        // j is passed as c and i as m, the reverse of their order in the parameter list.
        setValue(j, i);
        effVec = new Vector<>();
        innstone = new innStone[1];
        innstone[0] = new innStone(ms, maxY, 253, iswillshow);
        inndraw = new DrawObject();
        cs = new CString(Config.FONT_20, name);
        cs.setStyle(3);
        cs.setColor(0, 0xffffff);
    }

    /**
     * Stores tiaoh = Tools.getPercent(c, m, 55) and val = 55 - tiaoh. A zero result is raised to
     * 2, and because val was 55 in that case it is recomputed to 53. A result of 20 gives tiaoh 20
     * and val 35.
     */
    public void setValue(int c, int m) {
        tiaoh = (byte) Tools.getPercent(c, m, 55);
        val = 55 - tiaoh;
        if (tiaoh == 0) {
            tiaoh = 2;
        }
        if (val == 55) {
            val = 55 - tiaoh;
        }

    }


    @Override
    public void paint(Graphics graphics) {
        int cc = gameMap.x - gameMap.offsetx;
        int rr = gameMap.y - gameMap.offsety;

        // The stone draws at this object's screen position, so the position is copied in before
        // each draw.
        innstone[0].setsx(sx);
        innstone[0].setsy(sy);
        inndraw.Add(innstone[0]);
        inndraw.paint(graphics);
        inndraw.clear();
        // The name shows only once the stone is not rising. Anchor 33 is Graphics.HCENTER |
        // BOTTOM, so the label is centred 21 pixels right of sx with its bottom 180 pixels above
        // sy.
        if (!innstone[0].getisshow()) {
            cs.position(sx + 21, sy - 180, 33);
            cs.paint(graphics);
        }

    }

    public String getName() {
        return name;
    }

    public boolean isshowUP() {
        return iswillshow;
    }

    // 联盟旗帜下移
    public void RemoveUnion() {
        isdown = true;
    }

    /**
     * Returns the field itself, not a copy, so a caller that writes to it changes this flag's
     * collision cells.
     */
    public short[] getCldColarray() {
        return collidearrayx;
    }

    public short[] getCldRowarray() {
        return collidearrayy;
    }

    /**
     * Draws the flag's stone and runs its rise and sink animations, reading and writing the
     * enclosing UnionA's upH, LRValue, isdown, iswillshow and smokeImage.
     */
    public class innStone extends innerObj {
        private byte select;
        private boolean once;
        /**
         * Full rise height in pixels; also the height of the clip window the moving stone is drawn
         * in.
         */
        private short upY = 200;
        /**
         * upselect chooses how the smoke is drawn; select is the step of runUP or runDown and is
         * set to 100 when an animation ends, a value that matches no case.
         */
        private byte upselect;
        /**
         * True while the stone is rising; once it is false, paint draws the stone still or
         * sinking.
         */
        private boolean isshow;
        private Eff_SmokeC smokeA;
        private Eff_SmokeC smokeB;
        private Eff_SmokeC smokeC;
        private Eff_SmokeC smokeD;

        public innStone(MapShell childMS, int maxY, int type, boolean show) {
            this.ms = childMS;
            this.maxY = maxY;
            this.isshow = show;
            addSmoke();

        }

        /**
         * The once guard makes downreset run only on the first sinking frame, so upH starts from
         * full height and fresh smoke is built once.
         */
        @Override
        public void paint(Graphics graphics) {

            if (!isshow) {
                if (isdown) {
                    if (!once) {
                        once = true;
                        downreset();
                    }
                    renderDown(graphics);
                } else {
                    ms.paint(graphics, sx, sy);
                    uniondoor.position(sx + 24, sy + 12, 33);
                    uniondoor.paint(graphics);
                    uniondoor.run(isshow);
                }
            } else {
                renderUP(graphics);
            }

        }

        /**
         * Prepares the sink: upH jumps to upY so the stone starts fully raised, both step counters
         * restart, and new smoke is built with A and C 70 wide and B and D starting at x 130.
         */
        public void downreset() {
            upH = upY;
            select = 0;
            upselect = 0;
            addDownSmoke();
            smokeA.setSmokeW(70);
            smokeB.setStartx(130);
            smokeC.setSmokeW(70);
            smokeD.setStartx(130);
        }

        public void renderUP(Graphics graphics) {
            switch (upselect) {
            case 0:
                smokeA.paint(graphics, sx + offx - 15, sy + offy - 17);
                smokeB.paint(graphics, sx + offx - 15, sy + offy - 13);
                // Clips to a window 210 wide and upY + 2 high whose bottom edge is at sy + offy -
                // 1, which cuts off the part of the stone still below ground. Smoke A and B are
                // drawn before the stone and C and D after it.
                graphics.setClip(sx + offx - 25, sy + offy - 3 - upY, 210,
                        upY + 2);
                // The stone is drawn upY - upH pixels low: 200 at the start, 100 halfway, 0 when
                // fully up.
                ms.paint(graphics, sx + LRValue, sy + upY - upH);
                uniondoor.position(sx + 24, sy + 12 + upY - upH, 33);
                uniondoor.paint(graphics);
                uniondoor.run(isshow);
                // Restores the full-screen clip so smoke C and D, and anything drawn later, are
                // not cut.
                graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                smokeC.paint(graphics, sx + offx - 15, sy + offy - 5);
                smokeD.paint(graphics, sx + offx - 15, sy + offy + 2);

                // Once upH passes 100, phase 1 sets smoke A and C to width 70 and B and D to start
                // x 130 again on every frame.
                if (upH > 100) {
                    upselect = 1;
                }
                break;
            case 1:
                smokeA.setSmokeW(70);
                smokeB.setStartx(130);
                smokeC.setSmokeW(70);
                smokeD.setStartx(130);
                smokeA.paint(graphics, sx + offx - 15, sy + offy - 17);
                smokeB.paint(graphics, sx + offx - 15, sy + offy - 13);
                graphics.setClip(sx + offx - 25, sy + offy - 3 - upY, 210,
                        upY + 2);
                ms.paint(graphics, sx + LRValue, sy + upY - upH);
                uniondoor.position(sx + 24, sy + 12 + upY - upH, 33);
                uniondoor.paint(graphics);
                uniondoor.run(isshow);
                graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                smokeC.paint(graphics, sx + offx - 15, sy + offy - 5);
                smokeD.paint(graphics, sx + offx - 15, sy + offy + 2);
                break;
            }
            // The smoke advances after drawing, then runUP moves the rise one step.
            smokeA.run();
            smokeB.run();
            smokeC.run();
            smokeD.run();
            runUP();
        }

        // 上升时

        private void runUP() {
            // Step 0 raises upH by one per call, so going from 0 to upY takes 200 calls. Step 1
            // copies val into scoreval and takes all four smokes out of their stable state. Step 2
            // waits until every smoke reports finished, then drops them and marks the stone
            // raised.
            switch (select) {
            case 0:
                if (LRValue == 1) {
                    LRValue = -1;
                } else if (LRValue == -1) {
                    LRValue = 1;
                }
                if (upH < upY) {
                    upH++;
                } else {
                    select = 1;
                }
                break;
            case 1:
                scoreval = val;
                smokeA.setstable(false);
                smokeB.setstable(false);
                select = 2;
                smokeC.setstable(false);
                smokeD.setstable(false);
                break;
            case 2:
                if (smokeA.getisfinish() && smokeB.getisfinish()
                        && smokeC.getisfinish() && smokeD.getisfinish()) {
                    smokeA = null;
                    smokeB = null;
                    isshow = false;// 旗帜升起
                    select = 100;
                    smokeC = null;
                    smokeD = null;
                    iswillshow = false;
                }
                break;
            }
        }

        // 下降

        public void renderDown(Graphics graphics) {
            // Phase 0 keeps the narrow smoke and calls the door's run2, which makes the door
            // translucent and fades it. Once upH drops below 130, which takes 71 steps from 200,
            // phase 1 widens all smoke to 210. It also lets run fade the door back to opaque,
            // since isshow is false here.
            switch (upselect) {
            case 0:
                smokeA.setSmokeW(70);
                smokeB.setStartx(130);
                smokeC.setSmokeW(70);
                smokeD.setStartx(130);
                smokeA.paint(graphics, sx + offx - 15, sy + offy - 17);
                smokeB.paint(graphics, sx + offx - 15, sy + offy - 13);
                graphics.setClip(sx + offx - 25, sy + offy - 3 - upY, 210,
                        upY + 2);
                ms.paint(graphics, sx + LRValue, sy + upY - upH);
                uniondoor.position(sx + 24, sy + 12 + upY - upH, 33);
                uniondoor.paint(graphics);
                uniondoor.run2();
                graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                smokeC.paint(graphics, sx + offx - 15, sy + offy - 5);
                smokeD.paint(graphics, sx + offx - 15, sy + offy + 2);
                if (upH < 130) {
                    upselect = 1;
                }
                break;
            case 1:
                smokeA.setSmokeW(210);
                smokeB.setStartx(0);
                smokeC.setSmokeW(210);
                smokeD.setStartx(0);
                smokeA.paint(graphics, sx + offx - 15, sy + offy - 17);
                smokeB.paint(graphics, sx + offx - 15, sy + offy - 13);
                graphics.setClip(sx + offx - 25, sy + offy - 3 - upY, 210,
                        upY + 2);
                ms.paint(graphics, sx + LRValue, sy + upY - upH);
                uniondoor.position(sx + 24, sy + 12 + upY - upH, 33);
                uniondoor.paint(graphics);
                uniondoor.run(isshow);
                graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                smokeC.paint(graphics, sx + offx - 15, sy + offy - 5);
                smokeD.paint(graphics, sx + offx - 15, sy + offy + 2);
                break;
            case 2:
                // 移出
                smokeA.paint(graphics, sx + offx - 15, sy + offy - 17);
                smokeB.paint(graphics, sx + offx - 15, sy + offy - 13);
                smokeC.paint(graphics, sx + offx - 15, sy + offy - 5);
                smokeD.paint(graphics, sx + offx - 15, sy + offy + 2);
                break;
            }
            smokeA.run();
            smokeB.run();
            smokeC.run();
            smokeD.run();
            runDown();
        }

        public void runDown() {
            // Step 0 lowers upH by one per call until it reaches 0, then takes the smoke out of
            // its stable state. Step 1 waits until all four smokes finish, drops them, sets both
            // counters to 100 and removes this flag's key from gameMap.getValhashDel().
            switch (select) {
            case 0:
                if (LRValue == 1) {
                    LRValue = -1;
                } else if (LRValue == -1) {
                    LRValue = 1;
                }
                if (upH > 0) {
                    upH--;
                } else {
                    select = 1;
                    smokeA.setstable(false);
                    smokeB.setstable(false);
                    smokeC.setstable(false);
                    smokeD.setstable(false);

                }
                break;
            case 1:
                if (smokeA.getisfinish() && smokeB.getisfinish()
                        && smokeC.getisfinish() && smokeD.getisfinish()) {
                    smokeA = null;
                    smokeB = null;
                    select = 100;
                    upselect = 100;
                    smokeC = null;
                    smokeD = null;
                    gameMap.getValhashDel().remove(UnionA.this.getKey());

                }
                break;
            }
        }

        public boolean getisshow() {
            return isshow;
        }

        @Override
        public int getmaxy() {
            return this.maxY;
        }

        /**
         * Loads smoke0.png to smoke2.png through Brush.grayImage only on the first call. The
         * images live in the outer smokeImage field, so later calls and addDownSmoke reuse them.
         * Each call then builds four new stable smoke effects with the arguments 55, 210, 24.
         */
        public void addSmoke() {
            if (smokeImage == null) {
                smokeImage = new Image[3];

                for (byte i = 0; i < 3; i++) {
                    smokeImage[i] = Brush.grayImage(ImageReader.getImage("smoke"
                            + i + ".png", 22), 0);
                }
            }
            smokeA = new Eff_SmokeC(smokeImage, 55, 210, 24);
            smokeA.setstable(true);
            smokeB = new Eff_SmokeC(smokeImage, 55, 210, 24);
            smokeB.setstable(true);
            smokeC = new Eff_SmokeC(smokeImage, 55, 210, 24);
            smokeC.setstable(true);
            smokeD = new Eff_SmokeC(smokeImage, 55, 210, 24);
            smokeD.setstable(true);
        }

        /**
         * Same as addSmoke, except that A and C are built with 70 in place of 210.
         */
        public void addDownSmoke() {
            if (smokeImage == null) {
                smokeImage = new Image[3];

                for (byte i = 0; i < 3; i++) {
                    smokeImage[i] = Brush.grayImage(ImageReader.getImage("smoke"
                            + i + ".png", 22), 0);
                }
            }
            smokeA = new Eff_SmokeC(smokeImage, 55, 70, 24);
            smokeA.setstable(true);
            smokeB = new Eff_SmokeC(smokeImage, 55, 210, 24);
            smokeB.setstable(true);
            smokeC = new Eff_SmokeC(smokeImage, 55, 70, 24);
            smokeC.setstable(true);
            smokeD = new Eff_SmokeC(smokeImage, 55, 210, 24);
            smokeD.setstable(true);
        }

    }

}
