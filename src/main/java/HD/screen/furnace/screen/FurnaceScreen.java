/*
 * Runs an equipment-strengthening panel: the player picks a piece of equipment, the server reports
 * what strengthening it needs, a matching base stone is placed automatically, and extra stones can
 * go into unlockable aid slots before a strengthen request is sent. On construction Data asks the
 * server for the inventory (command 41) and Info asks for slot info (command 124, sub-command 0).
 * paint polls logic(), which waits for both replies and then requests the equipment's strengthen
 * info (124, sub-command 1); later requests also use command 124, with sub-command 2 to unlock a
 * slot and 3 to strengthen. Each 124 reply handler registers under key "124" and removes itself
 * when its answer arrives, and every request that calls Config.lockScreen is answered by a handler
 * that calls Config.UnlockScreen. Stones move one unit at a time between Data.stone and the slots,
 * and the stones in aid slots add quality points that drive the stat preview.
 */
package HD.screen.furnace.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.ItemListModule;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberT;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class FurnaceScreen extends JObject implements Screen {
    /**
     * Set once logic() has acted on a complete pair of Data and Info replies; it stops logic()
     * from running again until reset() clears it, and it is what finish() reports.
     */
    private boolean allfinish;
    /**
     * True only between a successful strengthen and the next completed load; it tells logic() to
     * rebuild the panel through Context.reset instead of adding the starting equipment again.
     */
    private boolean reset;
    private Context context;
    /**
     * Inventory snapshot from the server; after each successful strengthen it is replaced by a new
     * Data, which requests the inventory again.
     */
    private Data data;
    /**
     * Equipment handed over by the workshop screen at construction; when it is null, logic() shows
     * no equipment until the player picks one.
     */
    private Equipment equipment;
    /**
     * Slot-layout request; its reply sizes the aid slots and sets the unlock price and currency.
     */
    private Info info;
    private Image title;
    /**
     * Owning workshop screen; kept so that a newly picked equipment can be written back with
     * setEquipment.
     */
    private WorkshopBaseScreen sbs;

    /**
     * context is built before Data and Info send their requests, so their replies, which write
     * into context's areas, find those areas in place.
     */
    public FurnaceScreen(WorkshopBaseScreen sbs, int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        this.equipment = sbs.getEquipment();
        this.sbs = sbs;
        this.title = getImage("screen_title_strengthen_larger.png", 5);
        this.context = new Context();
        this.data = new Data();
        this.info = new Info();
    }

    @Override
    public void paint(Graphics g) {
        // Title image is centred (anchor 3 is HCENTER|VCENTER) at a fixed offset from the screen's
        // top-left corner.
        g.drawImage(this.title, getLeft() + 128, getTop() + 54, 3);
        this.context.position(getMiddleX(), getTop() + 116, 17);
        this.context.paint(g);
        // logic() is polled on every frame because the load replies arrive asynchronously and only
        // set finish flags.
        logic();
    }

    // Once both the item list and the slot info have arrived, show the equipment and request its strengthen info
    private void logic() {
        // Runs once per load: both replies must have set their finish flags, and allfinish then
        // blocks further runs until reset() starts a new load.
        if (!this.allfinish && this.data != null && this.data.finish && this.info != null && this.info.finish) {
            // First load only: show the equipment that was passed in and ask for its strengthen
            // info; after a strengthen this branch is skipped and Context.reset does the same
            // work.
            if (!this.reset && this.equipment != null) {
                this.context.addEquipment(this.equipment);
                try {
                    // The screen stays locked until EquipmentStrengthenInfoReply calls
                    // Config.UnlockScreen.
                    Config.lockScreen();
                    // The handler is registered before the request goes out, so it is already
                    // waiting when the answer comes back.
                    GameManage.net.addReply(new EquipmentStrengthenInfoReply());
                    SendStream sendStream = new SendStream();
                    GameDataOutputStream gdos = sendStream.getGdos();
                    // Sub-command 1 of command 124 asks for the strengthen info of the equipment
                    // whose code follows.
                    gdos.writeByte(1);
                    gdos.writeInt(this.equipment.getCode());
                    sendStream.send((byte) 124);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.allfinish = true;
            // After a successful strengthen, the fresh Data holds the updated equipment, so
            // Context.reset finds the same piece by code and reloads it.
            if (this.reset) {
                this.reset = false;
                this.context.reset();
            }
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Presses outside the panel are ignored, while releases and drags below are always
        // forwarded so that pressed states get cleared.
        if (this.context.collideWish(x, y)) {
            this.context.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        this.context.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        this.context.pointerDragged(x, y);
    }

    /**
     * Reports whether the current load has been applied; it is false again while a reload after a
     * strengthen is pending.
     */
    @Override
    public boolean finish() {
        return this.allfinish;
    }

    /**
     * Called after a successful strengthen: the new Data and Info objects request inventory and
     * slot info again, and the cleared allfinish together with the reset flag make logic() rebuild
     * the panel once both replies arrive.
     */
    private void reset() {
        this.allfinish = false;
        this.reset = true;
        this.data = new Data();
        this.info = new Info();
    }

    /**
     * Holds the inventory lists the panel draws from: equipment that may be strengthened, and
     * strengthen stones whose amounts are adjusted locally as stones go into and out of slots.
     */
    private class Data {
        /**
         * Set by StoneReply after both lists are filled; logic() waits on it.
         */
        public boolean finish;
        /**
         * Equipment the picker in EquipmentArea offers.
         */
        public Vector equipment;
        /**
         * Strengthen stone stacks; an amount drops as a stone goes into a slot and rises when the
         * stone comes back.
         */
        public Vector stone;

        /**
         * Handles the inventory reply. It keeps special-side props of type 25 whose id is one of
         * the four stone ids, every weapon-side prop, and armour-side equipment whose cate lies
         * outside 20 to 23.
         */
        private class StoneReply extends ORDER_PACK {
            @Override
            protected void event() {
                // ids of the strengthen stones
                int[] stone_id = new int[]{77, 78, 79, 80};
                Vector prop_vec = getPropOfSide(SPECIAL);
                for (int i = 0; i < prop_vec.size(); i++) {
                    Prop prop = (Prop) prop_vec.elementAt(i);
                    // A prop matches when its type is 25 and its id appears in stone_id; the inner
                    // loop stops at the first matching id, so each prop is added at most once.
                    if (prop != null && prop.getType() == 25) {
                        int j = 0;
                        while (j < 4) {
                            if (prop.getId() == stone_id[j]) {
                                Data.this.stone.addElement(prop);
                                break;
                            }
                            j++;
                        }
                    }
                }
                // Every prop on the weapon side is accepted without filtering.
                Vector equip_vec = getPropOfSide(WEAPON);
                for (int i = 0; i < equip_vec.size(); i++) {
                    Data.this.equipment.addElement(equip_vec.elementAt(i));
                }
                Vector decoration_vec = getPropOfSide(ARMAR);
                for (int i = 0; i < decoration_vec.size(); i++) {
                    // Items on this side are cast to Equipment. Cate values 20 to 23 are left out:
                    // for example, cate 21 is skipped and cate 19 is kept.
                    Equipment equip = (Equipment) decoration_vec.elementAt(i);
                    if (equip.getCate() < 20 || equip.getCate() > 23) {
                        Data.this.equipment.addElement(decoration_vec.elementAt(i));
                    }
                }
                // The flag is set last, after both lists are complete, so logic() only acts on
                // filled lists.
                Data.this.finish = true;
            }
        }

        /**
         * Creating a Data sends command 41 immediately; the reply handler is added first so it is
         * in place for the answer.
         */
        public Data() {
            this.equipment = new Vector();
            this.stone = new Vector();
            try {
                GameManage.net.addReply(new StoneReply());
                GameManage.net.sendData((byte) 41);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns a stone to the list. If an entry with the same code exists, its amount grows by
         * prop's amount (a stack of 2 plus a returned 1 becomes 3); otherwise prop itself is
         * appended.
         */
        public void addStone(Prop prop) {
            boolean add_flag = false;
            int i = 0;
            while (i < this.stone.size()) {
                Prop _prop = (Prop) this.stone.elementAt(i);
                if (_prop.getCode() == prop.getCode()) {
                    add_flag = true;
                    _prop.setAmounts(_prop.getAmounts() + prop.getAmounts());
                    break;
                }
                i++;
            }
            if (!add_flag) {
                this.stone.addElement(prop);
            }
        }

        /**
         * Takes one unit of a stone out of the list, matched by code: the matching entry loses 1
         * and is dropped once it reaches 0, and an unknown code changes nothing.
         */
        public void removeStone(Prop prop) {
            int i = 0;
            while (i < this.stone.size()) {
                Prop _prop = (Prop) this.stone.elementAt(i);
                if (_prop.getCode() == prop.getCode()) {
                    _prop.setAmounts(_prop.getAmounts() - 1);
                    if (_prop.getAmounts() <= 0) {
                        FurnaceScreen.this.data.stone.remove(_prop);
                    }
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Per-stat base values from the server's strengthen info; change() takes grade percent and 6
     * percent of these to preview the gain.
     */
    private class EquipmentStatus {
        private short atk;
        private short avo;
        private short def;
        private short hit;
        private short inv;
        private short mag;

        public void setAtk(short atk) {
            this.atk = atk;
        }

        public void setMag(short mag) {
            this.mag = mag;
        }

        public void setDef(short def) {
            this.def = def;
        }

        public void setInv(short inv) {
            this.inv = inv;
        }

        public void setHit(short hit) {
            this.hit = hit;
        }

        public void setAvo(short avo) {
            this.avo = avo;
        }

        public short getAtk() {
            return this.atk;
        }

        public short getDef() {
            return this.def;
        }

        public short getAvo() {
            return this.avo;
        }

        public short getHit() {
            return this.hit;
        }

        public short getMag() {
            return this.mag;
        }

        public short getInv() {
            return this.inv;
        }
    }

    /**
     * Requests the slot info (command 124, sub-command 0) that decides how many aid slots exist,
     * how many start unlocked, and what unlocking costs.
     */
    private class Info {
        private boolean finish;
        /**
         * Set by refresh(): the next reply then updates only the price and currency, leaving the
         * existing slots and their stones in place.
         */
        private boolean refresh;

        /**
         * Parses the slot-info answer: a leading 0 is followed by baseNum, aidNum, currency type
         * and price, and any other leading byte leaves the stone area untouched.
         */
        private class GrooveInfoReply implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(124);
            }

            @Override
            public void readData(ByteArrayInputStream dataInput) {
                // The handler removes itself before parsing, so a handler registered while this
                // one runs is not the one removed.
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(dataInput);
                    if (gdis.readByte() == (byte) 0) {
                        byte baseNum = gdis.readByte();
                        byte aidNum = gdis.readByte();
                        byte moneyType = gdis.readByte();
                        int money = gdis.readInt();
                        if (Info.this.refresh) {
                            FurnaceScreen.this.context.stoneArea.refresh(moneyType, money);
                        } else {
                            // First load: rebuild the aid slots, aidNum in all, with the first
                            // baseNum of them unlocked.
                            FurnaceScreen.this.context.stoneArea.init(baseNum, aidNum, moneyType, money);
                        }
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish is set even when the reply was not understood or parsing threw, so
                // logic() is never left waiting on this half of the load.
                Info.this.finish = true;
            }
        }

        /**
         * Sends sub-command 0 at once; no screen lock is taken for this request.
         */
        public Info() {
            try {
                GameManage.net.addReply(new GrooveInfoReply());
                GameManage.net.sendData((byte) 124, (byte) 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Requests slot info again after an unlock; finish is left as it is, so this refresh does
         * not make logic() run again.
         */
        public void refresh() {
            this.refresh = true;
            try {
                GameManage.net.addReply(new GrooveInfoReply());
                GameManage.net.sendData((byte) 124, (byte) 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out the five panel areas and routes input to them; its fields are reached directly by
     * the reply handlers, so it has to exist before any of those handlers run.
     */
    private class Context extends JObject {
        private BtnArea btnArea;
        private EquipmentArea equipmentArea;
        private ExplainArea explainArea;
        private StoneArea stoneArea;
        private StrengthenInfo strengthenInfo;

        /**
         * Strengthen button, plus the price and a status line that tells the player whether
         * strengthening is possible.
         */
        private class BtnArea extends JObject {
            private Btn btn;
            private CString explain;
            private GoldPrice price;

            private class Btn extends LagerGlassButton {
                private ScienceLightEffect effect;

                /**
                 * Handles the strengthen answer: a leading 3 is followed by a result code, which
                 * is 0 for success, 1 to 5 for specific failures and 6 for not enough gems.
                 */
                private class StrengthenReply implements NetReply {
                    @Override
                    public String getKey() {
                        return String.valueOf(124);
                    }

                    @Override
                    public void readData(ByteArrayInputStream dataInput) {
                        GameManage.net.removeReply(getKey());
                        try {
                            GameDataInputStream gdis = new GameDataInputStream(dataInput);
                            if (gdis.readByte() == (byte) 3) {
                                switch (gdis.readByte()) {
                                    case (byte) 0:
                                        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                                        // On success the inventory and panel are reloaded from the
                                        // server instead of patched locally, since the equipment's
                                        // level and the consumed stones have changed.
                                        FurnaceScreen.this.reset();
                                        MessageBox.getInstance().sendMessage("强化成功！！");
                                        break;
                                    case (byte) 1:
                                        MessageBox.getInstance().sendMessage("装备不存在");
                                        break;
                                    case (byte) 2:
                                        MessageBox.getInstance().sendMessage("该装备已达强化上限");
                                        break;
                                    case (byte) 3:
                                        MessageBox.getInstance().sendMessage("物品不存在");
                                        break;
                                    case (byte) 4:
                                        MessageBox.getInstance().sendMessage("强化材料数量错误");
                                        break;
                                    case (byte) 5:
                                        MessageBox.getInstance().sendMessage("强化材料不足");
                                        break;
                                    case (byte) 6:
                                        // Result 6 opens NotEnoughGemScreen instead of showing a
                                        // message.
                                        GameManage.loadModule(new NotEnoughGemScreen(-1));
                                        break;
                                    default:
                                        MessageBox.getInstance().sendMessage("强化发生未知错误");
                                        break;
                                }
                            }
                            gdis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after an exception, so the lock taken in action() is released.
                        Config.UnlockScreen();
                    }
                }

                @Override
                public Image getWordImage() {
                    return getImage("function_icon_strengthen.png", 5);
                }

                public Btn() {
                    this.effect = new ScienceLightEffect();
                }

                /**
                 * Sends the strengthen request. The base block and every aid block that holds a
                 * stone contribute, in blocks order: base first, then the aid slots left to right.
                 */
                @Override
                public void action() {
                    int i;
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    Vector blocks = new Vector();
                    // Empty blocks are skipped, so the count written below is the number of filled
                    // slots; for example, the base plus two aids gives 3.
                    for (i = 0; i < FurnaceScreen.this.context.stoneArea.blocks.size(); i++) {
                        Prop prop = ((Block) FurnaceScreen.this.context.stoneArea.blocks.elementAt(i)).getProp();
                        if (prop != null) {
                            blocks.addElement(prop);
                        }
                    }
                    Equipment equip = FurnaceScreen.this.context.equipmentArea.getEquipment();
                    // Without a chosen equipment nothing is locked or sent.
                    if (equip == null) {
                        MessageBox.getInstance().sendMessage("请先确定需强化的装备！");
                        return;
                    }
                    Config.lockScreen();
                    try {
                        GameManage.net.addReply(new StrengthenReply());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        GameDataOutputStream out = new GameDataOutputStream(baos);
                        // Payload is sub-command 3, the equipment code, a stone count byte, then
                        // the code and amount of each stone; block stones are copies with amount
                        // 1.
                        out.writeByte(3);
                        out.writeInt(equip.getCode());
                        out.writeByte(blocks.size());
                        for (i = 0; i < blocks.size(); i++) {
                            Prop p = (Prop) blocks.elementAt(i);
                            out.writeInt(p.getCode());
                            out.writeByte(p.getAmounts());
                        }
                        byte[] data = baos.toByteArray();
                        // Both streams are closed before sending; the bytes were already copied
                        // out into data.
                        baos.close();
                        out.close();
                        GameManage.net.sendData((byte) 124, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void paint(Graphics g) {
                    // The light effect is drawn behind the button's label, 32 px left of its
                    // centre.
                    this.effect.position(getMiddleX() - 32, getMiddleY(), 3);
                    this.effect.paint(g);
                    super.paint(g);
                }
            }

            /**
             * Fixed 288 by 72 area, showing price 0 and an empty status until
             * EquipmentStrengthenInfoReply calls init.
             */
            public BtnArea() {
                initialization(x, y, 288, 72, anchor);
                this.btn = new Btn();
                this.price = new GoldPrice(0);
                this.explain = new CString(Config.FONT_20, "");
                this.explain.setInsideColor(65280);
            }

            /**
             * Status rules: have says whether a base stone was found. With it, a missing equipment
             * or one at increase level 10 or more shows the cap message, and anything else shows
             * the ready message; without it, the insufficient-materials message shows. The price
             * is updated in every case.
             */
            public void init(int price, boolean have) {
                this.price.setPrice(price);
                if (have) {
                    Equipment equip = FurnaceScreen.this.context.equipmentArea.getEquipment();
                    // Level 10 matches the highest cap, +10, listed in ExplainArea's text.
                    if (equip == null || equip.getIncreaseLevel() >= 10) {
                        this.explain.setString("已达上限！！");
                        this.explain.setInsideColor(16736512);
                        return;
                    }
                    this.explain.setString("可以强化！！");
                    this.explain.setInsideColor(65280);
                    return;
                }
                this.explain.setString("材料不足！！");
                this.explain.setInsideColor(16711680);
            }

            @Override
            public void paint(Graphics g) {
                // Anchor 40 is BOTTOM|RIGHT, so the button ends 16 px left of centre; the price
                // (bottom-left, 4 px above the button's middle) and the status (top-left, 4 px
                // below it) sit to its right.
                this.btn.position(getMiddleX() - 16, getBottom(), 40);
                this.btn.paint(g);
                this.price.position(getMiddleX() + 16, this.btn.getMiddleY() - 4, 36);
                this.price.paint(g);
                this.explain.position(this.price.getLeft(), this.btn.getMiddleY() + 4, 20);
                this.explain.paint(g);
            }

            @Override
            public void pointerPressed(int x, int y) {
                if (this.btn.collideWish(x, y)) {
                    this.btn.push(true);
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                // action fires only when both press and release land on the button; the push flag
                // is cleared on every release.
                if (this.btn.ispush() && this.btn.collideWish(x, y)) {
                    this.btn.action();
                }
                this.btn.push(false);
            }
        }

        /**
         * Left column: a slot for choosing the equipment, its name and level, and a scrolling list
         * of six stats, each showing the current value and the predicted value after
         * strengthening.
         */
        private class EquipmentArea extends JObject {
            /**
             * Tapping this block opens the equipment picker; once an equipment is added, the block
             * shows it.
             */
            private Block equip = new Block(getImage("word_title_equipment.png", 7));
            private EquipmentInfo info;
            private JList list;
            private JSlipC slip;
            private ImageObject line;
            /**
             * Indexes 0 to 5 are atk, def, mag, inv, hit and avo; add() and change() rely on this
             * order.
             */
            private GrowingComponent[] status;
            private ImageObject bg;
            private EquipmentStatus equipmentStatus;

            public EquipmentArea() {
                CString word = new CString(Config.FONT_16, "点击");
                word.setInsideColor(12632256);
                // Placeholder drawn while the slot holds no equipment.
                this.equip.setMid(word);
                this.info = new EquipmentInfo();
                this.line = new ImageObject(getImage("line7.png", 5));
                int i = 0;
                this.status = new GrowingComponent[6];
                this.status[0] = new GrowingComponent(getImage("icon_state_atk.png", 6), getImage("word_state_atk.png", 7));
                this.status[1] = new GrowingComponent(getImage("icon_state_def.png", 6), getImage("word_state_def.png", 7));
                this.status[2] = new GrowingComponent(getImage("icon_state_mag.png", 6), getImage("word_state_mag.png", 7));
                this.status[3] = new GrowingComponent(getImage("icon_state_inv.png", 6), getImage("word_state_inv.png", 7));
                this.status[4] = new GrowingComponent(getImage("icon_state_hit.png", 6), getImage("word_state_hit.png", 7));
                this.status[5] = new GrowingComponent(getImage("icon_state_avo.png", 6), getImage("word_state_avo.png", 7));
                this.list = new JList(this.line.getWidth() - 8, 220);
                this.list.setDelay(9);
                while (i < this.status.length) {
                    this.list.addOption(this.status[i]);
                    i++;
                }
                this.slip = new JSlipC(this.list.getHeight() - 24);
                this.bg = new ImageObject(new ViewFrame(getImage("strip3.png", 5), this.line.getWidth(), 344).getImage());
                this.equipmentStatus = new EquipmentStatus();
                initialization(x, y, this.bg.getWidth(), 320, anchor);
            }

            /**
             * Shows a new equipment: its name and current level, the next level (current plus 1)
             * with an arrow, and each stat's base value. change(0) then draws a preview from the
             * stored EquipmentStatus, which keeps its previous values until a new strengthen-info
             * reply overwrites them.
             */
            public void add(Equipment equip) {
                this.equip.add(equip);
                this.info.init(equip);
                this.info.set(equip);
                this.status[0].set(equip.getAtk());
                this.status[1].set(equip.getDef());
                this.status[2].set(equip.getMag());
                this.status[3].set(equip.getInv());
                this.status[4].set(equip.getHit());
                this.status[5].set(equip.getAvo());
                change(0);
            }

            public Equipment getEquipment() {
                return (Equipment) this.equip.getProp();
            }

            public EquipmentStatus getEquipmentStatus() {
                return this.equipmentStatus;
            }

            /**
             * Preview for a quality grade. For each stat with a positive server value s, the range
             * runs from base + max(1, s*grade/100) to base + max(1, s*6/100), using integer
             * division. Example: atk 100, s 250 and grade 3 give 107 to 115; grade 0 gives 101 to
             * 115. A stat whose s is 0 or less shows 0.
             */
            public void change(int grade) {
                // Callers reach this only after add() has placed an equipment, since the stone
                // picker and stone removal both need one to be chosen first.
                Equipment equip = (Equipment) this.equip.getProp();
                if (this.equipmentStatus.getAtk() > (short) 0) {
                    // The upper bound always uses 6 percent, the top of every quality range in
                    // ExplainArea's text; when both bounds match, setReshape shows a single
                    // number.
                    this.status[0].setReshape(equip.getAtk() + Math.max(1, (this.equipmentStatus.getAtk() * grade) / 100), equip.getAtk() + Math.max(1, (this.equipmentStatus.getAtk() * 6) / 100));
                } else {
                    this.status[0].setReshape(0, 0);
                }
                if (this.equipmentStatus.getDef() > (short) 0) {
                    this.status[1].setReshape(equip.getDef() + Math.max(1, (this.equipmentStatus.getDef() * grade) / 100), equip.getDef() + Math.max(1, (this.equipmentStatus.getDef() * 6) / 100));
                } else {
                    this.status[1].setReshape(0, 0);
                }
                if (this.equipmentStatus.getMag() > (short) 0) {
                    this.status[2].setReshape(equip.getMag() + Math.max(1, (this.equipmentStatus.getMag() * grade) / 100), equip.getMag() + Math.max(1, (this.equipmentStatus.getMag() * 6) / 100));
                } else {
                    this.status[2].setReshape(0, 0);
                }
                if (this.equipmentStatus.getInv() > (short) 0) {
                    this.status[3].setReshape(equip.getInv() + Math.max(1, (this.equipmentStatus.getInv() * grade) / 100), equip.getInv() + Math.max(1, (this.equipmentStatus.getInv() * 6) / 100));
                } else {
                    this.status[3].setReshape(0, 0);
                }
                if (this.equipmentStatus.getHit() > (short) 0) {
                    this.status[4].setReshape(equip.getHit() + Math.max(1, (this.equipmentStatus.getHit() * grade) / 100), equip.getHit() + Math.max(1, (this.equipmentStatus.getHit() * 6) / 100));
                } else {
                    this.status[4].setReshape(0, 0);
                }
                if (this.equipmentStatus.getAvo() > (short) 0) {
                    this.status[5].setReshape(equip.getAvo() + Math.max(1, (this.equipmentStatus.getAvo() * grade) / 100), equip.getAvo() + Math.max(1, (this.equipmentStatus.getAvo() * 6) / 100));
                } else {
                    this.status[5].setReshape(0, 0);
                }
            }

            @Override
            public void paint(Graphics g) {
                // The background is centred on the area; the equipment slot sits top-left with a
                // 16 px inset and the info to its right, the divider is 12 px below the slot, and
                // the stat list is pinned to the bottom (anchor 33 is BOTTOM|HCENTER).
                this.bg.position(getMiddleX(), getMiddleY(), 3);
                this.bg.paint(g);
                this.equip.position(getLeft() + 16, getTop(), 20);
                this.equip.paint(g);
                this.info.position(this.equip.getRight() + 8, this.equip.getMiddleY(), 6);
                this.info.paint(g);
                this.line.position(getMiddleX(), this.equip.getBottom() + 12, 17);
                this.line.paint(g);
                this.list.position(getMiddleX(), getBottom(), 33);
                this.list.paint(g);
                // The scroll bar is drawn only when the list has rows, since it reads the first
                // element's position.
                if (!this.list.isEmpty()) {
                    this.slip.position(this.list.getRight(), this.list.getMiddleY(), 6);
                    this.slip.updataradio(this.list.getTop(), this.list.firstElement().getTop(), this.list.getTotalHeight(), this.list.getHeight(), this.list.getMoveHeight());
                    this.slip.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                // For a press inside both, the equipment slot takes priority over the list.
                if (this.equip.collideWish(x, y)) {
                    this.equip.push(true);
                } else if (this.list.collideWish(x, y)) {
                    this.list.pointerPressed(x, y);
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                // A tap on the slot, with both press and release on it, opens a picker over
                // Data.equipment.
                if (this.equip.ispush() && this.equip.collideWish(x, y)) {
                    MiniPackEventConnect event = new MiniPackEventConnect() {
                        @Override
                        public void confiremEvent(Prop prop) {
                            // Picks that are not Equipment are ignored.
                            if (prop instanceof Equipment) {
                                Equipment equip = (Equipment) prop;
                                EquipmentArea.this.add(equip);
                                // Keeps the workshop screen's selection in step with this panel.
                                FurnaceScreen.this.sbs.setEquipment(equip);
                                // Stones placed for the previous equipment go back into
                                // Data.stone; the strengthen-info reply requested next places a
                                // fresh base stone and resets the quality points.
                                Context.this.stoneArea.clean();
                                try {
                                    Config.lockScreen();
                                    GameManage.net.addReply(new EquipmentStrengthenInfoReply());
                                    SendStream sendStream = new SendStream();
                                    GameDataOutputStream gdos = sendStream.getGdos();
                                    gdos.writeByte(1);
                                    gdos.writeInt(equip.getCode());
                                    sendStream.send((byte) 124);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void exitEvent() {
                        }
                    };
                    ItemListModule itemListModule = new ItemListModule("选择进行强化的装备", FurnaceScreen.this.data.equipment);
                    itemListModule.setEvent(event);
                    GameManage.loadModule(itemListModule);
                }
                // The list receives every release so its press or drag ends, and the slot's push
                // flag is always cleared.
                this.list.pointerReleased(x, y);
                this.equip.push(false);
            }

            @Override
            public void pointerDragged(int x, int y) {
                this.list.pointerDragged(x, y);
                // While the list is being dragged, the scroll bar's startTime is triggered.
                if (this.list.isDragged()) {
                    this.slip.startTime();
                }
            }
        }

        /**
         * Scrollable help text in the bottom-right corner, covering the level caps, the stone
         * tiers and the quality ranges that change() and StrengthenInfo implement.
         */
        private class ExplainArea extends JObject {
            /**
             * The ¤-prefixed tokens and the $ characters are inline markup for CString; the point
             * values stated at the end (5, 10, 20, 50) match StrengthenInfo.CALIBRATION.
             */
            private final String EXPLAIN = "　　强化装备可以提升装备的基础属性，使用强化后的装备能大幅提升人物的实力。$　　1~9级装备最高强化+1$　　10~19级装备最高强化+2$　　20~29级装备最高强化+3$　　30~39级装备最高强化+4$　　40~49级装备最高强化+5$　　50~59级装备最高强化+6$　　60~69级装备最高强化+7$　　70~79级装备最高强化+8$　　80~89级装备最高强化+9$　　90级以上装备最高强化+10$　　强化装备需要特定的¤ffff00强化石¤ffffff，强化石分为初级强化石、中级强化石、高级强化石和特级强化石。$　　强化装备时，需要一个指定的强化石作为基础材料，其他作为辅助材料，辅助材料可以是各种等级的¤ffff00强化石¤ffffff。辅助材料可提升强化装备的强化品质，强化品质分为¤FAFFF0普通¤ffffff、¤66FF66优秀¤ffffff、¤1E90FF精良¤ffffff、¤A020F0史诗¤ffffff和¤FF6103传说¤ffffff。$ $　　强化品质影响强化后的装备属性，提升的属性点至少为1。$¤C0C0C0无品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff000%~6%¤ffffff$¤FAFFF0普通品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff001%~6%¤ffffff$¤66FF66优秀品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff002%~6%¤ffffff$¤1E90FF精良品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff003%~6%¤ffffff$¤A020F0史诗品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff004%~6%¤ffffff$¤FF6103传说品质¤ffffff：属性提升为装备¤ff9912基础属性¤ffffff的¤00ff005%~6%¤ffffff$ $　　提升强化品质需要达到每种强化品质的点数上限，每种¤ffff00强化石¤ffffff所提供的品质提升点数都不同。$初阶强化石：提升强化品质¤ffff005¤ffffff点$中阶强化石：提升强化品质¤ffff0010¤ffffff点$高阶强化石：提升强化品质¤ffff0020¤ffffff点$特级强化石：提升强化品质¤ffff0050¤ffffff点";
            private ImageObject bg;
            private ImageObject line;
            private JList list;
            private JSlipC slip;
            private ImageObject title;

            public ExplainArea() {
                initialization(x, y, 288, 224, anchor);
                // The frame is 8 px larger than the area in each dimension so that it surrounds
                // the list.
                this.bg = new ImageObject(new ViewFrame(getImage("strip3.png", 5), getWidth() + 8, getHeight() + 8).getImage());
                this.list = new JList(getWidth() - 8, getHeight() - 32);
                // The whole text is one list row wrapped to the list width, so scrolling moves one
                // tall block.
                CString word = new CString(Config.FONT_18, EXPLAIN, this.list.getWidth(), 4);
                word.setInsideColor(16777215);
                this.list.addOption(word);
                // The scroll bar spans six sevenths of the list height.
                this.slip = new JSlipC((this.list.getHeight() * 6) / 7);
                this.title = new ImageObject(getImage("word_title_stoneglance.png", 7));
                this.line = new ImageObject(getImage("line13.png", 5));
            }

            @Override
            public void paint(Graphics g) {
                this.bg.position(getMiddleX(), getMiddleY(), 3);
                this.bg.paint(g);
                this.title.position(getLeft(), getTop(), 20);
                this.title.paint(g);
                this.line.position(getMiddleX(), this.title.getBottom() + 2, 17);
                this.line.paint(g);
                // The list is anchored bottom-left (36), 4 px above the area's bottom, leaving
                // room for the title and divider at the top.
                this.list.position(getLeft(), getBottom() - 4, 36);
                this.list.paint(g);
                if (!this.list.isEmpty()) {
                    this.slip.position(this.list.getRight() + 6, this.list.getMiddleY(), 6);
                    this.slip.updataradio(this.list.getTop(), this.list.firstElement().getTop(), this.list.getTotalHeight(), this.list.getHeight(), this.list.getMoveHeight());
                    this.slip.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                if (this.list.collideWish(x, y)) {
                    this.list.pointerPressed(x, y);
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                this.list.pointerReleased(x, y);
            }

            @Override
            public void pointerDragged(int x, int y) {
                this.list.pointerDragged(x, y);
                if (this.list.isDragged()) {
                    this.slip.startTime();
                }
            }
        }

        /**
         * Shows the equipment's name and strengthen level and, after set(), an arrow and the next
         * level.
         */
        private class EquipmentInfo extends JObject {
            private int before;
            private HD.ui.object.number.Number increaseLevelNext;
            private HD.ui.object.number.Number increaseLevelNow;
            private int later;
            private CString name;
            private Arrow arrow;
            private ImageObject increaseLevelTitle;
            private ImageObject nameTitle;

            public EquipmentInfo() {
                initialization(x, y, w, 64, anchor);
                this.nameTitle = new ImageObject(getImage("word_title_appellation.png", 7));
                this.increaseLevelTitle = new ImageObject(getImage("word_title_enhancedlevel.png", 7));
                this.arrow = new Arrow();
            }

            /**
             * The name colour comes from ItemData by type and grade. The arrow and next level are
             * cleared, so after init() alone only the current level shows.
             */
            public void init(Equipment equip) {
                this.name = new CString(Config.FONT_BLOD_ITALIC_20, equip.getName());
                this.name.setInsideColor(ItemData.getLevelColorInt(equip.getType(), equip.getGrade()));
                this.increaseLevelNow = new NumberC(String.valueOf(equip.getIncreaseLevel()));
                int i = equip.getIncreaseLevel();
                this.later = i;
                this.before = i;
                this.increaseLevelNow.setNumber(String.valueOf(equip.getIncreaseLevel()));
                this.arrow = null;
                this.increaseLevelNext = null;
            }

            /**
             * The next level is always the current level plus 1; for example, level 4 shows an
             * arrow pointing to 5.
             */
            public void set(Equipment equip) {
                int level = equip.getIncreaseLevel() + 1;
                this.increaseLevelNext = new NumberT(String.valueOf(level));
                this.later = level;
                this.arrow = new Arrow();
            }

            /**
             * The level row sits on the area's bottom edge, and the name row is placed 12 px above
             * the level title's top; the arrow and next level are offset 34 and 88 px from the
             * current number.
             */
            @Override
            public void paint(Graphics g) {
                this.increaseLevelTitle.position(getLeft(), getBottom() - 4, 36);
                this.increaseLevelTitle.paint(g);
                if (this.increaseLevelNow != null) {
                    this.increaseLevelNow.position(this.increaseLevelTitle.getRight() + 8, this.increaseLevelTitle.getMiddleY(), 6);
                    this.increaseLevelNow.paint(g);
                    if (this.arrow != null) {
                        this.arrow.position(this.increaseLevelNow.getRight() + 34, this.increaseLevelNow.getMiddleY(), 3);
                        this.arrow.paint(g);
                    }
                    if (this.increaseLevelNext != null) {
                        this.increaseLevelNext.position(this.increaseLevelNow.getRight() + 88, this.increaseLevelNow.getMiddleY(), 10);
                        this.increaseLevelNext.paint(g);
                    }
                }
                this.nameTitle.position(getLeft(), this.increaseLevelTitle.getTop() - 12, 36);
                this.nameTitle.paint(g);
                if (this.name != null) {
                    this.name.position(this.nameTitle.getRight() + 8, this.nameTitle.getMiddleY(), 6);
                    this.name.paint(g);
                }
            }
        }

        /**
         * One stat row: icon, label and base value, and after setReshape an arrow and the
         * predicted value or range.
         */
        private class GrowingComponent extends Component {
            private Arrow arrow;
            /**
             * Base value kept as an int so that reset() can restore the display.
             */
            private int iValue;
            private ImageObject icon;
            private NumberC reshapeValue;
            private NumberC value;
            private ImageObject word;

            public GrowingComponent(Image img, Image bg) {
                initialization(x, y, 280, 24, anchor);
                this.icon = new ImageObject(img);
                this.word = new ImageObject(bg);
                this.value = new NumberC("0");
            }

            /**
             * Drops the preview and shows the stored base value again.
             */
            public void reset() {
                this.arrow = null;
                this.reshapeValue = null;
                this.value.setNumber(String.valueOf(this.iValue));
            }

            /**
             * Sets a new base value and clears any preview, so change() has to follow to show one.
             */
            public void set(int value) {
                this.iValue = value;
                this.value.setNumber(String.valueOf(value));
                this.arrow = null;
                this.reshapeValue = null;
            }

            /**
             * Equal bounds show one number (for example 101), and different bounds show a range
             * such as "107 ~ 115".
             */
            public void setReshape(int value1, int value2) {
                if (value1 == value2) {
                    this.reshapeValue = new NumberC(String.valueOf(value1));
                } else {
                    this.reshapeValue = new NumberC(value1 + " ~ " + value2);
                }
                this.arrow = new Arrow();
            }

            @Override
            public void paint(Graphics g) {
                this.icon.position(getLeft(), getMiddleY(), 6);
                this.icon.paint(g);
                this.word.position(this.icon.getLeft() + 32, this.icon.getMiddleY(), 6);
                this.word.paint(g);
                this.value.position(this.icon.getLeft() + 128, this.icon.getMiddleY(), 10);
                this.value.paint(g);
                if (this.arrow != null) {
                    this.arrow.position(this.value.getRight() + 32, this.value.getMiddleY(), 3);
                    this.arrow.paint(g);
                }
                if (this.reshapeValue != null) {
                    this.reshapeValue.position(this.value.getRight() + 64, this.value.getMiddleY(), 6);
                    this.reshapeValue.paint(g);
                }
            }
        }

        /**
         * Grid holding the base slot and the aid slots. The slot count, unlocked count and unlock
         * price come from the slot-info reply, and blocks holds the base followed by the aids, in
         * the order they are drawn and sent.
         */
        private class StoneArea extends JObject {
            private AidBlock[] aid;
            private int price;
            private Vector blocks;
            private BaseBlock base;
            private int currencyType;

            /**
             * Modal picker over Data.stone, opened for one aid slot; choosing a stone fills the
             * slot, adds its quality points and refreshes the preview before the picker closes.
             */
            private class StoneListScreen extends engineModule.Module {
                private AidBlock block;
                private List center;
                private ImageObject bg;

                private class List extends PropComponentList {
                    public List(int w, int h) {
                        super(w, h);
                        // Column and row spacing of the stone grid.
                        super.setColDes(8);
                        super.setRowDes(12);
                    }

                    @Override
                    protected void action(PropShellConnect conn) {
                        Prop prop = conn.getProp();
                        if (prop != null) {
                            StoneListScreen.this.block.add(prop);
                            FurnaceScreen.this.context.strengthenInfo.addCalibration(prop);
                            FurnaceScreen.this.context.equipmentArea.change(FurnaceScreen.this.context.strengthenInfo.getBase());
                            GameManage.remove(StoneListScreen.this);
                        }
                    }
                }

                public StoneListScreen(AidBlock block) {
                    this.block = block;
                    // Background frame of 272 by 251, placed with its top-left corner at the
                    // slot's centre (anchor 20 is TOP|LEFT).
                    this.bg = new ImageObject(new ViewFrame(StoneArea.this.getImage("rect5.png", 5), StoneArea.this.x, StoneArea.this.y, 272, 251, StoneArea.this.anchor).getImage());
                    this.bg.position(block.getMiddleX(), block.getMiddleY(), 20);
                    this.center = new List(this.bg.getWidth() - 32, this.bg.getHeight() - 32);
                    // One item block per stone entry, built from Data.stone as it stands when the
                    // picker opens.
                    for (int i = 0; i < FurnaceScreen.this.data.stone.size(); i++) {
                        ItemBlock c = new ItemBlock();
                        c.add(new CompItem((Prop) FurnaceScreen.this.data.stone.elementAt(i)));
                        this.center.addOption(c);
                    }
                }

                @Override
                public void paint(Graphics g) {
                    this.bg.paint(g);
                    this.center.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
                    this.center.paint(g);
                }

                private void exit() {
                    GameManage.remove(this);
                }

                @Override
                public void pointerPressed(int x, int y) {
                    // A press outside the background closes the picker; a press on the background
                    // but outside the list does nothing.
                    if (this.center.collideWish(x, y)) {
                        this.center.pointerPressed(x, y);
                    } else if (!this.bg.collideWish(x, y)) {
                        exit();
                    }
                }

                @Override
                public void pointerReleased(int x, int y) {
                    this.center.pointerReleased(x, y);
                }

                @Override
                public void pointerDragged(int x, int y) {
                    this.center.pointerDragged(x, y);
                }
            }

            /**
             * Starts with five locked aid slots, so the grid has content before the slot-info
             * reply replaces them in init().
             */
            public StoneArea() {
                this.blocks = new Vector();
                this.base = new BaseBlock();
                this.aid = new AidBlock[5];
                for (int i = 0; i < this.aid.length; i++) {
                    this.aid[i] = new AidBlock();
                }
                this.blocks.addElement(this.base);
                for (AidBlock block : this.aid) {
                    this.blocks.addElement(block);
                }
                initialization(x, y, 232, 152, anchor);
            }

            /**
             * Returns every placed stone to Data.stone, merged by code, and empties all slots, the
             * base included.
             */
            public void clean() {
                if (this.base.getProp() != null) {
                    FurnaceScreen.this.data.addStone(this.base.getProp());
                }
                this.base.remove();
                for (AidBlock block : this.aid) {
                    if (block.getProp() != null) {
                        FurnaceScreen.this.data.addStone(block.getProp());
                    }
                    block.remove();
                }
            }

            /**
             * Replaces the aid slots with aidNum fresh locked ones and unlocks the first baseNum;
             * for example, baseNum 2 and aidNum 5 give two open slots and three locked ones. The
             * base block is kept and stays first in blocks.
             */
            public void init(int baseNum, int aidNum, int currencyType, int price) {
                this.currencyType = currencyType;
                this.price = price;
                this.blocks.removeAllElements();
                this.aid = new AidBlock[aidNum];
                int i = 0;
                for (int i2 = 0; i2 < this.aid.length; i2++) {
                    this.aid[i2] = new AidBlock();
                }
                for (int i2 = 0; i2 < baseNum; i2++) {
                    this.aid[i2].unlock();
                }
                this.blocks.addElement(this.base);
                while (i < this.aid.length) {
                    this.blocks.addElement(this.aid[i]);
                    i++;
                }
            }

            /**
             * Used after an unlock: only the price and currency change, so the existing slots keep
             * their state, including the slot that was just unlocked.
             */
            public void refresh(byte currencyType, int price) {
                this.currencyType = currencyType;
                this.price = price;
            }

            /**
             * Three columns 84 px apart and rows 78 px apart: index 0 (the base) is at the
             * top-left, and index 4 is one column right and one row down.
             */
            @Override
            public void paint(Graphics g) {
                for (int i = 0; i < this.blocks.size(); i++) {
                    Block c = (Block) this.blocks.elementAt(i);
                    c.position(getLeft() + ((i % 3) * 84), getTop() + ((i / 3) * 78), 20);
                    c.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                if (this.base.collideWish(x, y)) {
                    this.base.push(true);
                    return;
                }
                // The base is tested first, and at most one slot is marked as pressed.
                for (int i = 0; i < this.aid.length; i++) {
                    if (this.aid[i].collideWish(x, y)) {
                        this.aid[i].push(true);
                        return;
                    }
                }
            }

            /**
             * Tapping a filled aid slot gives its stone back and removes its points; tapping an
             * empty one opens the stone picker, but only when an equipment is chosen and at least
             * one stone is available.
             */
            private void action(AidBlock aid) {
                if (aid.getProp() != null) {
                    OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                    FurnaceScreen.this.data.addStone(aid.getProp());
                    // Points are removed and the preview recalculated before the slot is emptied,
                    // while getProp() still returns the stone.
                    FurnaceScreen.this.context.strengthenInfo.removeCalibration(aid.getProp());
                    FurnaceScreen.this.context.equipmentArea.change(FurnaceScreen.this.context.strengthenInfo.getBase());
                    aid.remove();
                    return;
                }
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                if (FurnaceScreen.this.context.equipmentArea.getEquipment() != null) {
                    if (FurnaceScreen.this.data.stone.size() > 0) {
                        GameManage.loadModule(new StoneListScreen(aid));
                    } else {
                        MessageBox.getInstance().sendMessage("没有可供强化装备的强化石");
                    }
                } else {
                    MessageBox.getInstance().sendMessage("请先选择需要强化的装备");
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                int i;
                AidBlock lock = null;
                // A release on the base does nothing beyond clearing its push flag; otherwise the
                // aid slots are checked.
                if (!this.base.ispush() || !this.base.collideWish(x, y)) {
                    // only the first locked slot may be unlocked
                    for (i = 0; i < this.aid.length; i++) {
                        if (this.aid[i].islock()) {
                            lock = this.aid[i];
                            break;
                        }
                    }
                    // A locked slot opens the unlock dialog only if it is the first locked one,
                    // and any later locked slot shows the unlock-previous-level message. For
                    // example, with slots 0 and 1 open and 2 to 4 locked, tapping slot 3 shows the
                    // message and tapping slot 2 offers unlocking.
                    for (i = 0; i < this.aid.length; i++) {
                        if (this.aid[i].ispush() && this.aid[i].collideWish(x, y)) {
                            if (!this.aid[i].islock()) {
                                action(this.aid[i]);
                            } else if (lock != null) {
                                if (lock == this.aid[i]) {
                                    GameManage.loadModule(new UnlockRequestScreen(lock, this.price, this.currencyType));
                                } else {
                                    MessageBox.getInstance().sendMessage("请先解锁上一级");
                                }
                            }
                        }
                        // Push flags on every aid slot are cleared on each release that is not on
                        // the base.
                        this.aid[i].push(false);
                    }
                }
                this.base.push(false);
            }
        }

        /**
         * Tracks quality points: each stone placed in an aid slot adds points, and each of the
         * five grades, with its limit from the server, is reached when the points meet that limit.
         * getBase() turns this into the grade the preview uses.
         */
        private class StrengthenInfo extends JObject {
            /**
             * Points per stone, paired by index with STONE_ID: id 77 gives 5, 78 gives 10, 79
             * gives 20 and 80 gives 50.
             */
            private final int[] CALIBRATION = new int[]{5, 10, 20, 50};
            private final int[] GRADE_COLOR = new int[]{16449520, 6750054, 2003199, 10494192, 16736515};
            private final String[] GRADE_NAME = new String[]{"普通", "优秀", "精良", "史诗", "传说"};
            /**
             * The same ids are used by the inventory filter and by the base-stone lookup.
             */
            private final int[] STONE_ID = new int[]{77, 78, 79, 80};
            /**
             * Running total of points from stones placed in aid slots since the last init().
             */
            private int calibration;
            private CString calibrationStr;
            private ImageObject line;
            private GradeComponent[] grade;
            private ImageObject bottom_title;

            /**
             * One grade row: the grade name, which takes its own colour once value reaches limit,
             * and value/limit, or -/- when the limit is 0 or less.
             */
            private class GradeComponent extends JObject {
                private final int UNSELECETED_COLOR;
                private CString context;
                private CString val;
                private int limit;
                private int selelctedColor;
                private int value;

                public GradeComponent(String context, int selelctedColor) {
                    this.UNSELECETED_COLOR = 12632256;
                    this.selelctedColor = selelctedColor;
                    this.context = new CString(Config.FONT_20, context);
                    this.val = new CString(Config.FONT_20, "0/" + this.limit);
                    this.val.setInsideColor(16777215);
                    initialization(x, y, 224, 24, anchor);
                }

                public void init(int limit) {
                    this.value = 0;
                    this.limit = limit;
                }

                /**
                 * Clamps into 0..limit: with limit 30, a value of 35 stores 30 and -5 stores 0.
                 */
                public void set(int value) {
                    if (value > this.limit) {
                        this.value = this.limit;
                    } else if (value <= 0) {
                        this.value = 0;
                    } else {
                        this.value = value;
                    }
                }

                /**
                 * A grade counts as reached only when it has a non-zero limit and the clamped
                 * value equals it.
                 */
                public boolean isopen() {
                    return this.limit != 0 && this.value == this.limit;
                }

                @Override
                public void paint(Graphics g) {
                    // The name uses the unselected colour until the grade's limit is reached, and
                    // its own colour after that.
                    if (this.limit <= 0 || this.value < this.limit) {
                        this.context.setInsideColor(12632256);
                    } else {
                        this.context.setInsideColor(this.selelctedColor);
                    }
                    if (this.limit <= 0) {
                        this.val.setString("-/-");
                    } else {
                        this.val.setString(this.value + "/" + this.limit);
                    }
                    this.val.position(getRight(), getMiddleY(), 10);
                    this.val.paint(g);
                    this.context.position(getLeft(), getMiddleY(), 6);
                    this.context.paint(g);
                }
            }

            public StrengthenInfo() {
                int i = 0;
                this.bottom_title = new ImageObject(getImage("word_title_qualityglance.png", 7));
                this.line = new ImageObject(getImage("line7.png", 5));
                // One row per entry of GRADE_NAME, with its colour taken from GRADE_COLOR at the
                // same index.
                this.grade = new GradeComponent[this.GRADE_NAME.length];
                while (i < this.grade.length) {
                    this.grade[i] = new GradeComponent("【" + this.GRADE_NAME[i] + "】" + "品质", this.GRADE_COLOR[i]);
                    i++;
                }
                this.calibrationStr = new CString(Config.FONT_20, "0");
                this.calibrationStr.setInsideColor(16777215);
                initialization(x, y, this.line.getWidth(), 168, anchor);
            }

            /**
             * Resets the points to 0 and installs the server's limits, entry i going to grade i,
             * so the array can have at most five entries.
             */
            public void init(int[] calibration) {
                this.calibration = 0;
                for (int i = 0; i < calibration.length; i++) {
                    this.grade[i].init(calibration[i]);
                }
            }

            /**
             * Adds the points for the stone's id (an unknown id adds none) and pushes the new
             * total into every grade, each of which clamps it to its own limit.
             */
            public void addCalibration(Prop prop) {
                int i;
                for (i = 0; i < this.STONE_ID.length; i++) {
                    if (prop.getId() == this.STONE_ID[i]) {
                        this.calibration += this.CALIBRATION[i];
                        break;
                    }
                }
                for (i = 0; i < this.grade.length; i++) {
                    this.grade[i].set(this.calibration);
                }
            }

            /**
             * Mirror of addCalibration, used when a stone leaves an aid slot.
             */
            public void removeCalibration(Prop prop) {
                int i;
                for (i = 0; i < this.STONE_ID.length; i++) {
                    if (prop.getId() == this.STONE_ID[i]) {
                        this.calibration -= this.CALIBRATION[i];
                        break;
                    }
                }
                for (i = 0; i < this.grade.length; i++) {
                    this.grade[i].set(this.calibration);
                }
            }

            public int getCalibration() {
                return this.calibration;
            }

            /**
             * Returns the highest reached grade, counting from 1. With limits 10, 30, 60, 100 and
             * 150 and a total of 35 points, grades 1 and 2 are reached, so 2 is returned. If no
             * grade is reached it returns 0, which is the percent change() then uses.
             */
            public int getBase() {
                for (int i = this.grade.length - 1; i >= 0; i--) {
                    if (this.grade[i].isopen()) {
                        return i + 1;
                    }
                }
                return 0;
            }

            @Override
            public void paint(Graphics g) {
                // The title sits bottom-left with the divider above it, and the grade rows stack
                // upward from the divider 28 px apart, so the first grade is the lowest. The point
                // total is drawn right-aligned with the rows, on the title's line.
                this.bottom_title.position(getLeft() + 32, getBottom(), 36);
                this.bottom_title.paint(g);
                this.line.position(getMiddleX(), this.bottom_title.getTop() - 4, 33);
                this.line.paint(g);
                for (int i = 0; i < this.grade.length; i++) {
                    this.grade[i].position(getMiddleX(), (this.line.getTop() - 4) - (i * 28), 33);
                    this.grade[i].paint(g);
                }
                this.calibrationStr.setString(String.valueOf(this.calibration));
                this.calibrationStr.position(this.grade[0].getRight(), this.bottom_title.getMiddleY(), 10);
                this.calibrationStr.paint(g);
            }
        }

        /**
         * Aid slot: it starts locked with a lock icon, and it holds a single unit of a stone taken
         * from Data.stone.
         */
        private class AidBlock extends Block {
            private boolean lock = true;

            public AidBlock() {
                super(ImageReader.getImage("word_title_aid.png", 7));
                setMid(new ImageObject(getImage("lock.png", 5)));
            }

            /**
             * Takes one unit out of Data.stone and shows a copy with amount 1, so the stack in the
             * list keeps the count of what is left.
             */
            @Override
            public void add(Prop prop) {
                FurnaceScreen.this.data.removeStone(prop);
                Prop p = new Prop(prop);
                p.setAmounts(1);
                this.compItem = new CompItem(p);
                this.itemBlock.add(this.compItem);
            }

            public boolean islock() {
                return this.lock;
            }

            /**
             * Unlocking also removes the lock icon placeholder.
             */
            public void unlock() {
                this.lock = false;
                removeMid();
            }
        }

        /**
         * Confirmation dialog for unlocking the first locked aid slot; on confirm it sends
         * sub-command 2, and the reply unlocks the slot locally.
         */
        private class UnlockRequestScreen extends RequestScreen {
            private AidBlock block;
            private int currencyType;
            private int price;

            /**
             * Unlock answer: a leading 2, then a result that is 0 for success, 1 for already at
             * the limit and 2 for not enough money, with anything else treated as failure.
             */
            private class GrooveInfoReply implements NetReply {
                @Override
                public String getKey() {
                    return String.valueOf(124);
                }

                @Override
                public void readData(ByteArrayInputStream dataInput) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(dataInput);
                        if (gdis.readByte() == (byte) 2) {
                            switch (gdis.readByte()) {
                                case (byte) 0:
                                    // On success the slot info is requested again with the refresh
                                    // flag set, so only the price and currency update and this
                                    // locally unlocked slot stays open.
                                    FurnaceScreen.this.info.refresh();
                                    UnlockRequestScreen.this.block.unlock();
                                    ASSETS.REFRESH();
                                    MessageBox.getInstance().sendMessage("解锁成功！");
                                    break;
                                case (byte) 1:
                                    MessageBox.getInstance().sendMessage("已达上限");
                                    break;
                                case (byte) 2:
                                    MessageBox.getInstance().sendMessage("您的钱不够哦");
                                    break;
                                default:
                                    MessageBox.getInstance().sendMessage("解锁失败！");
                                    break;
                            }
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Releases the lock taken in confirm(), also after an exception.
                    Config.UnlockScreen();
                }
            }

            public UnlockRequestScreen(AidBlock block, int price, int currencyType) {
                this.block = block;
                this.price = price;
                this.currencyType = currencyType;
                // The dialog is centred on the canvas: half its width and height, with anchor 3.
                super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            }

            /**
             * The price's colour and unit depend on the currency type, 0 for gold coins and 1 for
             * gems; any other type leaves the price line empty.
             */
            @Override
            protected String getContext() {
                StringBuffer sb = new StringBuffer("说明：解锁强化辅助槽$价格：");
                switch (this.currencyType) {
                    case 0:
                        sb.append("¤FFD700");
                        sb.append(this.price + "金币");
                        break;
                    case 1:
                        sb.append("¤6666cc");
                        sb.append(this.price + "宝石");
                        break;
                }
                return sb.toString();
            }

            @Override
            public void confirm() {
                // The dialog closes before the request goes out, and the screen lock covers the
                // wait for the reply.
                GameManage.remove(this);
                try {
                    Config.lockScreen();
                    GameManage.net.addReply(new GrooveInfoReply());
                    GameManage.net.sendData((byte) 124, (byte) 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {
                GameManage.remove(this);
            }
        }

        /**
         * Base slot: it has no lock, shows a grey placeholder image while empty, and is filled by
         * EquipmentStrengthenInfoReply with the stone that matches the equipment's grade.
         */
        private class BaseBlock extends Block {
            public BaseBlock() {
                super(ImageReader.getImage("make_word_material.png", 7));
                init();
            }

            /**
             * Called again when the strengthen-info reply finds no matching stone; the placeholder
             * is only drawn while the slot holds no item.
             */
            public void init() {
                setMid(new ImageObject(Image.createGrayscaleImage(getImage("429.png", 2))));
            }

            /**
             * Same rule as the aid slots: one unit is taken out of Data.stone and a copy with
             * amount 1 is shown.
             */
            @Override
            public void add(Prop prop) {
                FurnaceScreen.this.data.removeStone(prop);
                Prop p = new Prop(prop);
                p.setAmounts(1);
                this.compItem = new CompItem(p);
                this.itemBlock.add(this.compItem);
            }
        }

        /**
         * Shared slot: an ItemBlock that holds the prop, a title image above it, and a placeholder
         * drawn only while compItem is null.
         */
        private class Block extends Component {
            protected CompItem compItem;
            /**
             * Its size sets the block's size in the constructor.
             */
            protected ItemBlock itemBlock = new ItemBlock();
            protected JObject mid;
            protected ImageObject title;

            public Block() {
                this(null);
            }

            public Block(Image title) {
                this.title = new ImageObject(title);
                initialization(x, y, this.itemBlock.getWidth(), this.itemBlock.getHeight(), anchor);
            }

            public void setMid(JObject mid) {
                this.mid = mid;
            }

            public void removeMid() {
                this.mid = null;
            }

            /**
             * The plain add shows prop as given; the base and aid subclasses instead take one unit
             * from Data.stone.
             */
            public void add(Prop prop) {
                this.compItem = new CompItem(prop);
                this.itemBlock.add(this.compItem);
            }

            /**
             * Empties the slot, which makes the placeholder visible again.
             */
            public void remove() {
                this.compItem = null;
                this.itemBlock.remove();
            }

            /**
             * Read from the ItemBlock, so it matches what the slot displays.
             */
            public Prop getProp() {
                return this.itemBlock.getProp();
            }

            @Override
            public void paint(Graphics g) {
                this.itemBlock.position(getMiddleX(), getMiddleY(), 3);
                this.itemBlock.paint(g);
                // The title and placeholder shift 1 px right and down while the item block is
                // pressed, following it.
                if (this.title != null) {
                    if (this.itemBlock.ispush()) {
                        this.title.position(this.itemBlock.getMiddleX() + 1, this.itemBlock.getTop() + 1, 3);
                    } else {
                        this.title.position(this.itemBlock.getMiddleX(), this.itemBlock.getTop(), 3);
                    }
                    this.title.paint(g);
                }
                if (this.compItem == null && this.mid != null) {
                    if (this.itemBlock.ispush()) {
                        this.mid.position(this.itemBlock.getMiddleX() + 1, this.itemBlock.getMiddleY() + 1, 3);
                    } else {
                        this.mid.position(this.itemBlock.getMiddleX(), this.itemBlock.getMiddleY(), 3);
                    }
                    this.mid.paint(g);
                }
            }

            @Override
            public void push(boolean push) {
                this.itemBlock.push(push);
            }

            @Override
            public boolean ispush() {
                return this.itemBlock.ispush();
            }
        }

        /**
         * The areas are created in this order, and reply handlers and the stone picker reach them
         * later through Context's fields.
         */
        public Context() {
            initialization(x, y, 904, 320, anchor);
            this.equipmentArea = new EquipmentArea();
            this.strengthenInfo = new StrengthenInfo();
            this.stoneArea = new StoneArea();
            this.explainArea = new ExplainArea();
            this.btnArea = new BtnArea();
        }

        public void addEquipment(Equipment equip) {
            this.equipmentArea.add(equip);
        }

        /**
         * Reloads after a strengthen: finds the equipment with the same code in the fresh
         * Data.equipment, which carries the new level, shows it and requests its strengthen info.
         * If no match is found, nothing is shown or sent. This is reached only after a strengthen,
         * which needs an equipment in the slot.
         */
        public void reset() {
            Equipment equip = null;
            int i = 0;
            while (i < FurnaceScreen.this.data.equipment.size()) {
                Equipment e = (Equipment) FurnaceScreen.this.data.equipment.elementAt(i);
                if (e.getCode() == this.equipmentArea.getEquipment().getCode()) {
                    equip = e;
                    break;
                }
                i++;
            }
            if (equip != null) {
                this.equipmentArea.add(equip);
                try {
                    Config.lockScreen();
                    GameManage.net.addReply(new EquipmentStrengthenInfoReply());
                    // Same payload as the other info requests (sub-command 1 and the code), built
                    // by hand instead of with SendStream.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream dos = new GameDataOutputStream(baos);
                    dos.writeByte(1);
                    dos.writeInt(equip.getCode());
                    byte[] data = baos.toByteArray();
                    baos.close();
                    dos.close();
                    GameManage.net.sendData((byte) 124, data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void paint(Graphics g) {
            // Layout: the equipment column on the left, the quality info to its right along the
            // bottom edge, the stone grid centred above it at the top, the button area top-right
            // (anchor 24 is TOP|RIGHT) and the help text bottom-right (anchor 40 is BOTTOM|RIGHT).
            this.equipmentArea.position(getLeft(), getMiddleY(), 6);
            this.equipmentArea.paint(g);
            this.strengthenInfo.position(this.equipmentArea.getRight() + 16, getBottom(), 36);
            this.strengthenInfo.paint(g);
            this.stoneArea.position(this.strengthenInfo.getMiddleX(), getTop(), 17);
            this.stoneArea.paint(g);
            this.btnArea.position(getRight(), getTop(), 24);
            this.btnArea.paint(g);
            this.explainArea.position(getRight(), getBottom(), 40);
            this.explainArea.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // A press goes only to the first area that contains it, tested in this order.
            if (this.equipmentArea.collideWish(x, y)) {
                this.equipmentArea.pointerPressed(x, y);
            } else if (this.strengthenInfo.collideWish(x, y)) {
                this.strengthenInfo.pointerPressed(x, y);
            } else if (this.stoneArea.collideWish(x, y)) {
                this.stoneArea.pointerPressed(x, y);
            } else if (this.btnArea.collideWish(x, y)) {
                this.btnArea.pointerPressed(x, y);
            } else if (this.explainArea.collideWish(x, y)) {
                this.explainArea.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            // Releases and drags reach every area, whatever was pressed, so each area can clear
            // its own press or drag state.
            this.equipmentArea.pointerReleased(x, y);
            this.strengthenInfo.pointerReleased(x, y);
            this.stoneArea.pointerReleased(x, y);
            this.btnArea.pointerReleased(x, y);
            this.explainArea.pointerReleased(x, y);
        }

        @Override
        public void pointerDragged(int x, int y) {
            this.equipmentArea.pointerDragged(x, y);
            this.strengthenInfo.pointerDragged(x, y);
            this.stoneArea.pointerDragged(x, y);
            this.btnArea.pointerDragged(x, y);
            this.explainArea.pointerDragged(x, y);
        }
    }

    /**
     * Handles the strengthen-info answer for the chosen equipment and sets up the rest of the
     * panel from it.
     */
    private class EquipmentStrengthenInfoReply implements NetReply {
        @Override
        public String getKey() {
            return String.valueOf(124);
        }

        @Override
        public void readData(ByteArrayInputStream dataInput) {
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream gdis = new GameDataInputStream(dataInput);
                // Success layout is a leading 1, then 0, then a price int, a grade byte, a count
                // byte with that many shorts as grade limits, and six stat shorts.
                if (gdis.readByte() == (byte) 1) {
                    byte type = gdis.readByte();
                    if (type == (byte) 0) {
                        int price = gdis.readInt();
                        byte grade = gdis.readByte();
                        byte len = gdis.readByte();
                        // Grade limits, later passed to StrengthenInfo.init.
                        int[] info = new int[len];
                        for (int i = 0; i < len; i++) {
                            info[i] = (int) gdis.readShort();
                        }
                        EquipmentStatus status = FurnaceScreen.this.context.equipmentArea.getEquipmentStatus();
                        status.setAtk(gdis.readShort());
                        status.setDef(gdis.readShort());
                        status.setMag(gdis.readShort());
                        status.setInv(gdis.readShort());
                        // avo is read before hit: the stats arrive in the order atk, def, mag,
                        // inv, avo, hit, and the reads must follow that order.
                        status.setAvo(gdis.readShort());
                        status.setHit(gdis.readShort());
                        System.out.println(status.getAtk() + "," + status.getDef() + "," + status.getMag() + "," + status.getInv() + "," + status.getHit() + "," + status.getAvo());
                        // base stone required for this grade
                        int stoneID = new int[]{77, 78, 79, 80}[grade - 1];
                        boolean base = false;
                        Prop stone = null;
                        // The first stone entry with that id is taken; grade counts from 1, so
                        // grade 2 looks for id 78.
                        for (int i2 = 0; i2 < FurnaceScreen.this.data.stone.size(); i2++) {
                            Prop p = (Prop) FurnaceScreen.this.data.stone.elementAt(i2);
                            if (p != null && p.getId() == stoneID) {
                                base = true;
                                stone = p;
                                break;
                            }
                        }
                        if (stone != null) {
                            // Placing the stone takes one unit out of Data.stone, the same as a
                            // manual placement.
                            FurnaceScreen.this.context.stoneArea.base.add(stone);
                        } else {
                            FurnaceScreen.this.context.stoneArea.base.init();
                        }
                        // base tells BtnArea whether the required stone was found.
                        FurnaceScreen.this.context.btnArea.init(price, base);
                        // The points are reset to 0 and the new limits installed before the
                        // preview is recomputed, so change() receives getBase() for an empty point
                        // total.
                        FurnaceScreen.this.context.strengthenInfo.init(info);
                        FurnaceScreen.this.context.equipmentArea.change(FurnaceScreen.this.context.strengthenInfo.getBase());
                    } else if (type == (byte) 1) {
                        MessageBox.getInstance().sendMessage("物品不存在");
                    } else if (type == (byte) 2) {
                        MessageBox.getInstance().sendMessage("只有装备可以强化");
                    } else if (type == (byte) 3) {
                        MessageBox.getInstance().sendMessage("饰品不可强化");
                    } else {
                        MessageBox.getInstance().sendMessage("未知错误");
                    }
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlocks after every answer, including error codes and parse failures.
            Config.UnlockScreen();
        }
    }
}
