/*
 * Shows the result screen after a sports battle: whether it was won, the diamond, gold and
 * prestige amounts, and the items gained and lost, all read from one server stream when the screen
 * is built. Data parses the stream once, then Plate builds the title, a BattleComplete footer and
 * a Center holding Assets (three counting strips) and Items (a scrolling prop list). Each paint
 * advances both the once-a-second footer timer and the per-frame digit counters. A tap first skips
 * the counters to their final values, then finishes the footer, then leaves the screen; a tap on
 * an item opens its info screen.
 */
package HD.screen.newtype;

import HD.battle.ui.frame.BattleComplete;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.ui.object.number.NumberO;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import streamPack.GameDataInputStream;

public class SportsBattleReportScreen extends engineModule.Module {

    /**
     * Built once in the constructor, so the pointer handlers and paint assume it is non-null; only
     * end() checks for null.
     */
    private Plate plate;

    public SportsBattleReportScreen(GameDataInputStream gdis) {
        plate = new Plate(new Data(gdis));
    }

    @Override
    public void paint(Graphics g) {
        // The plate is re-centred on every frame rather than once, so it follows any change in
        // GameCanvas size.
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        plate.paint(g);
    }

    @Override
    public void end() {
        if (plate != null)
            plate.clear();
    }

    @Override
    public void pointerPressed(int px, int py) {
        // Presses outside the plate are ignored, but release and drag below are always forwarded
        // so a drag that began inside can end outside.
        if (plate.collideWish(px, py)) {
            plate.pointerPressed(px, py);
        }
    }

    @Override
    public void pointerReleased(int px, int py) {
        plate.pointerReleased(px, py);
    }

    @Override
    public void pointerDragged(int px, int py) {
        plate.pointerDragged(px, py);
    }

    private void exit() {
        // Leaves the screen by asking GameManage to load a null module; called from both the timer
        // in logic() and a tap once counting is done.
        GameManage.loadModule(null);
    }

    private class Plate extends InfoPlate {

        /**
         * Time of the last one-second tick; it starts at zero, so the first paint already counts
         * as a tick.
         */
        private long timeconut;
        private BattleComplete bcomplete;
        private Center center;
        private Image dragon;

        public Plate(Data data) {
            super(500);
            super.setTitle(new Title());
            bcomplete = new BattleComplete();
            super.setBottomContext(bcomplete);
            center = new Center(data);
            super.setContext(center);
            // The shaded dragon is drawn in paint() right-aligned to the plate's right edge and 20
            // px above its top, so it overhangs the frame.
            dragon = Brush.shadeImage(getImage("dragon.png", 18), 153, 0, 0, 0);
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            g.drawImage(dragon, this.getRight(), this.getTop() - 20, Graphics.RIGHT | Graphics.TOP);
            // Runs after painting, so the timer only advances while the screen is being painted.
            logic();
        }

        private void logic() {
            // Throttles the footer to one step per second no matter how often paint runs.
            if (System.currentTimeMillis() - timeconut > 1000) {
                timeconut = System.currentTimeMillis();

                bcomplete.WaitTime();
                // Once the wait time is used up, the first tick marks the footer finished and the
                // next one exits, so the finished state gets at least one second on screen.
                if (bcomplete.getWaitTime() <= 0) {
                    if (!bcomplete.getcountfinish()) {
                        bcomplete.setfinish(true);
                    } else {
                        SportsBattleReportScreen.this.exit();
                    }
                }
            }
        }

        @Override
        public void pointerPressed(int px, int py) {
            super.pointerPressed(px, py);
            // Taps go in three stages: while any strip is still counting, the tap jumps all of
            // them to their final values; after that the first tap finishes the footer and the
            // next exits.
            if (center.complete()) {
                if (!bcomplete.getcountfinish()) {
                    bcomplete.setfinish(true);
                } else {
                    SportsBattleReportScreen.this.exit();
                }
            } else {
                center.gofinish();
            }
        }

        private class Title extends JObject {

            private Image big;
            private Image small;

            public Title() {
                big = getImage("word_sportsover.png", 7);
                small = getImage("word_competitionisover.png", 7);
                // Width is both word images plus an 8 px gap; height is left as set by JObject.
                initialization(x, y, big.getWidth() + 8 + small.getWidth(), h, anchor);
            }

            @Override
            public void paint(Graphics g) {
                g.drawImage(big, this.getLeft(), this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                // The smaller caption is right-aligned and set 8 px below the centre line, so the
                // two words sit on a slanted baseline.
                g.drawImage(small, this.getRight(), this.getMiddleY() + 8, Graphics.RIGHT | Graphics.VCENTER);
            }
        }

        private class Center extends JObject {

            private Items items;
            private Assets assets;

            public Center(Data data) {
                // Fixed 560 x 336 body; Assets is 150 high and Items 144, with a 16 px gap placed
                // in paint().
                initialization(x, y, 560, 336, anchor);
                assets = new Assets(data);
                items = new Items(data);
            }

            public void gofinish() {
                assets.gofinish();
            }

            public boolean complete() {
                return assets.complete();
            }

            @Override
            public void paint(Graphics g) {

                assets.position(this.getMiddleX(), this.getTop(), Graphics.HCENTER | Graphics.TOP);
                assets.paint(g);

                // Items are laid out from the assets' bottom, so assets must be positioned first
                // in each paint.
                items.position(this.getMiddleX(), assets.getBottom() + 16, Graphics.HCENTER | Graphics.TOP);
                items.paint(g);
            }

            @Override
            protected void released() {
                if (assets != null)
                    assets.clear();
                if (items != null)
                    items.clear();
            }

            @Override
            public void pointerPressed(int px, int py) {
                // Only the item list reacts to touch; the asset strips are changed only through
                // gofinish().
                if (items.collideWish(px, py))
                    items.pointerPressed(px, py);
            }

            @Override
            public void pointerReleased(int px, int py) {
                items.pointerReleased(px, py);
            }

            @Override
            public void pointerDragged(int px, int py) {
                items.pointerDragged(px, py);
            }

            private class Items extends JObject {

                private PropBlock selected;
                private ImageObject title;
                private PreciseLinearList list;

                public Items(Data data) {
                    initialization(x, y, 546, 144, anchor);
                    title = new ImageObject(getImage("word_items.png", 7));
                    // The list is as wide as its items at 110 px each, capped at the block width
                    // minus 32: three items give 330 px, five would give 550 and are cut to 514.
                    int le_width = Math.min(getWidth() - 32, (data.get.size() + data.lost.size()) * 110);
                    list = new PreciseLinearList(le_width, 120);
                    // Gained items come first, then lost ones, each lost one marked by lost() so
                    // it paints the lost overlay.
                    for (int i = 0; i < data.get.size(); i++)
                        list.addOption(new Item((Prop) data.get.elementAt(i)));
                    for (int i = 0; i < data.lost.size(); i++) {
                        Item item = new Item((Prop) data.lost.elementAt(i));
                        item.lost();
                        list.addOption(item);
                    }
                }

                @Override
                public void paint(Graphics g) {

                    title.position(this.getLeft(), this.getTop(), Graphics.LEFT | Graphics.TOP);
                    title.paint(g);

                    list.position(this.getLeft() + 16, this.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
                    list.paint(g);

                }

                @Override
                protected void released() {
                    list.clear();
                }

                @Override
                public void pointerPressed(int px, int py) {
                    if (list.collideWish(px, py)) {
                        list.pointerPressed(px, py);
                        // The tapped entry is only remembered if it holds a prop, because a
                        // release needs that prop's code to open the info screen.
                        Item object = (Item) list.getObject(px, py);
                        if (object != null && object.pb != null && object.pb.getProp() != null) {
                            selected = object.pb;
                            selected.push(true);
                        }
                    }
                }

                @Override
                public void pointerReleased(int px, int py) {
                    list.pointerReleased(px, py);
                    if (selected != null) {
                        // Opens the item info only when the block is still pressed and the finger
                        // is released over the same block, so a release after scrolling away does
                        // nothing.
                        if (selected.ispush() && selected.collideWish(px, py)) {
                            GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(selected.getProp().getCode())));
                        }
                        // The pressed look is cleared on every release, whether or not the info
                        // screen opened.
                        selected.push(false);
                    }
                }

                @Override
                public void pointerDragged(int px, int py) {
                    list.pointerDragged(px, py);
                    // Once the list has moved more than 8 px the press is cancelled, so scrolling
                    // is not taken as a tap.
                    if (selected != null && selected.ispush() && list.overDraggedSize(8)) {
                        selected.push(false);
                    }
                }

                private class Item extends JObject {

                    public PropBlock pb;
                    private Image lost;

                    public Item(Prop data) {
                        pb = new PropBlock();
                        pb.add(data);
                        // Adds 16 px to the block width and centres the block in paint(), leaving
                        // 8 px on each side.
                        initialization(x, y, pb.getWidth() + 16, pb.getHeight(), anchor);
                    }

                    public void lost() {
                        // Only called for lost items; the overlay stays null for gained ones,
                        // which is what paint() checks.
                        lost = getImage("word_lost.png", 7);
                    }

                    @Override
                    public void paint(Graphics g) {
                        pb.position(this.getMiddleX(), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                        pb.paint(g);
                        // The overlay is centred on the prop block, so it covers the icon.
                        if (lost != null)
                            g.drawImage(lost, pb.getMiddleX(), pb.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                    }

                    @Override
                    protected void released() {
                        pb.clear();
                    }
                }
            }

            private class Assets extends JObject {

                private ImageObject title;
                private AssetStrip[] strip;

                public Assets(Data data) {
                    initialization(x, y, 546, 150, anchor);
                    title = new ImageObject(getImage("r_jiesuan.png", 12));
                    strip = new AssetStrip[3];
                    // The three strips all take the same win flag, so they are all shown as gains
                    // or all as losses.
                    strip[0] = new AssetStrip(getImage("word_cpvpoint.png", 7), data.diamond, data.win);
                    strip[1] = new AssetStrip(getImage("r_jinbi.png", 12), data.gold, data.win);
                    strip[2] = new AssetStrip(getImage("r_shengwang.png", 12), data.prestige, data.win);
                }

                public void gofinish() {
                    for (int i = 0; i < strip.length; i++)
                        strip[i].gofinish();
                }

                public boolean complete() {
                    for (int i = 0; i < strip.length; i++) {
                        // Returns false at the first strip still counting; all three must finish
                        // before the tap logic treats counting as done.
                        if (strip[i].complete() == false)
                            return false;
                    }
                    return true;
                }

                @Override
                public void paint(Graphics g) {

                    // 20 is Graphics.LEFT | Graphics.TOP, pinning the title to the top-left
                    // corner.
                    title.position(this.getLeft(), this.getTop(), 20);
                    title.paint(g);

                    for (int i = 0; i < strip.length; i++) {
                        // Strip bottoms fall 40, 80 and 120 px below the title, one row per strip.
                        strip[i].position(title.getLeft(), title.getBottom() + 40 * (i + 1), Graphics.LEFT | Graphics.BOTTOM);
                        strip[i].paint(g);
                    }
                }

                @Override
                protected void released() {
                    for (int i = 0; i < strip.length; i++)
                        strip[i].clear();
                }

                private class AssetStrip extends JObject {

                    /**
                     * Chooses which counter exists: NumberO with a plus sign for a win, NumberQ
                     * with a minus sign for a loss; the other stays null.
                     */
                    private boolean win;
                    private boolean complete;
                    /**
                     * Final amount to reach; amount holds its decimal digits so logic() knows how
                     * many digit positions to step through.
                     */
                    private int num;

                    private NumberO number;
                    private NumberQ numberq;
                    private ImageObject word;
                    private ImageObject line;

                    private char[] amount;
                    /**
                     * Currently displayed amount; it rises from zero to num in logic().
                     */
                    private int value;
                    /**
                     * Digit position being counted, 0 for units, 1 for tens and so on.
                     */
                    private int index;

                    public AssetStrip(Image word, int num, boolean win) {
                        this.win = win;
                        this.num = num;
                        amount = String.valueOf(num).toCharArray();
                        this.word = new ImageObject(word);
                        // value is still zero here, so the counter starts by showing "0" whichever
                        // branch is taken.
                        if (win) {
                            if (value == 0) {
                                number = new NumberO(String.valueOf(value));
                            } else {
                                number = new NumberO("+ " + value);
                            }
                        } else {
                            if (value == 0) {
                                numberq = new NumberQ(String.valueOf(value));
                            } else {
                                numberq = new NumberQ("- " + value);
                            }
                        }
                        line = new ImageObject(getImage("line9.png", 5));
                        initialization(x, y, line.getWidth(), line.getHeight(), anchor);
                    }

                    @Override
                    public void paint(Graphics g) {
                        line.position(this.getMiddleX(), this.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
                        line.paint(g);
                        // Icon word sits 50 px in from the line's left end and the number ends 255
                        // px in, both 7 px above the line's bottom.
                        word.position(line.getLeft() + 50, line.getBottom() - 7, Graphics.LEFT | Graphics.BOTTOM);
                        word.paint(g);
                        if (win) {
                            number.position(line.getLeft() + 255, line.getBottom() - 7, Graphics.RIGHT | Graphics.BOTTOM);
                            number.paint(g);
                        } else {
                            numberq.position(line.getLeft() + 255, line.getBottom() - 7, Graphics.RIGHT | Graphics.BOTTOM);
                            numberq.paint(g);
                        }
                        // One counting step per painted frame, so the count speed follows the
                        // frame rate.
                        logic();
                    }

                    // Counts the displayed value up one digit position at a time until it reaches num
                    private void logic() {
                        if (!complete) {
                            // Each frame adds 10^index until value reaches num's lowest index+1
                            // digits, then moves one digit left. For num 305: units go 1 to 5,
                            // tens are already met at 5, hundreds go 105, 205, 305, then complete
                            // is set.
                            if (value < num % Math.pow(10, index + 1)) {
                                value = (int) (value + Math.pow(10, index));
                                if (win) {
                                    number.setNumber("+" + String.valueOf(value));
                                } else {
                                    numberq.setNumber("-" + String.valueOf(value));
                                }
                            } else if (index < amount.length - 1) {
                                index++;
                            } else {
                                complete = true;
                            }
                        }

                    }

                    public void gofinish() {
                        // Jumps straight to the final amount and marks the strip done, so the next
                        // tap moves on to the footer.
                        value = num;
                        if (win) {
                            number.setNumber("+" + String.valueOf(value));
                        } else {
                            numberq.setNumber("-" + String.valueOf(value));
                        }
                        complete = true;
                    }

                    public boolean complete() {

                        return complete;
                    }

                    @Override
                    protected void released() {
                        // Only one of the two counters was built, so each is checked before
                        // clearing.
                        if (number != null) {
                            number.clear();
                        }

                        if (numberq != null) {
                            numberq.clear();
                        }
                    }
                }
            }
        }
    }

    private class Data {

        /**
         * Set true when the first byte of the stream is 0.
         */
        public boolean win;// 0胜利；1 失败
        public int diamond;// 钻石

        public int prestige;// 声望
        public int gold;// 金币
        public Vector lost = new Vector();
        public Vector get = new Vector();

        /**
         * The stream order is fixed: result byte, then diamond, prestige and gold ints, then a
         * byte count of lost items and their props, then a byte count of gained items and theirs.
         * Any read error is printed and the fields not yet read keep their defaults.
         */
        public Data(GameDataInputStream gdis) {
            try {
                win = (gdis.readByte() == 0);
                diamond = gdis.readInt();
                prestige = gdis.readInt();
                gold = gdis.readInt();

                // The count is a signed byte; a negative value makes the loop run zero times.
                int size = gdis.readByte();
                for (int i = 0; i < size; i++) {
                    lost.addElement(createProp(gdis));
                }

                size = gdis.readByte();
                for (int i = 0; i < size; i++) {
                    get.addElement(createProp(gdis));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Reads one item record, a fixed header followed by an equipment block when the type is 7.
         * For any other type only the header is read and null is returned, and Items stores it in
         * the list as it is.
         */
        private Prop createProp(GameDataInputStream inputStream) throws IOException 
        {
            Equipment equip;
            int propCode        = inputStream.readInt();
            String name         = inputStream.readUTF();
            String explain      = inputStream.readUTF();
            byte type           = inputStream.readByte();
            // id and levelLimit are read as unsigned bytes, giving 0 to 255.
            int id              = (inputStream.readByte() & 0xff);
            short amounts       = inputStream.readShort(); 
            int iconCode        = inputStream.readInt();
            byte function       = inputStream.readByte();
            byte grade          = inputStream.readByte();
            short sell          = inputStream.readShort();
            int levelLimit      = (inputStream.readByte() & 0xff);
            byte createTypeCode = inputStream.readByte();
            String createWays   = inputStream.readUTF();
            
            // Only type 7 carries the extra equipment bytes, and they must be read in this order
            // to stay in step with the stream.
            if (type == 7) {
                equip = new Equipment();
                equip.setEquiplevel( inputStream.readByte());
                equip.setSlot(       inputStream.readByte());
                equip.setAtk(        inputStream.readShort());
                equip.setMag(        inputStream.readShort());
                equip.setDef(        inputStream.readShort());
                equip.setInv(        inputStream.readShort());
                equip.setCri(        inputStream.readShort());
                equip.setHit(        inputStream.readShort());
                equip.setAvo(        inputStream.readShort());
                equip.setRat(        inputStream.readShort());
                equip.setStr(        inputStream.readShort());
                equip.setCon(        inputStream.readShort());
                equip.setSpi(        inputStream.readShort());
                equip.setWis(        inputStream.readShort());
                equip.setAgi(        inputStream.readShort());
                equip.setLuk(        inputStream.readShort());
                equip.setCate(       inputStream.readByte());
            }
            else equip = null;
            
            if (equip != null) {     	            
                equip.setCode(propCode); 
                equip.setName(name);
                equip.setExplain(explain);
                equip.setType(type);
                equip.setId(id);
                equip.setAmounts(amounts);
                equip.setIconCode(iconCode);
                equip.setFunction(function); 
                equip.setGrade(grade);
                equip.setSellPrice(sell);
                equip.setLevel(levelLimit);
                equip.setCreateWayType(createTypeCode);
                equip.setCreateFrom(createWays);   
                // Called after every field is set, so Equipment.create can use the complete
                // record.
                equip.create();
            }
            return equip;
        }
    }
}
