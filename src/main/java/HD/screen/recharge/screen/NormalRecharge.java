/*
 * Shows a recharge shop. On construction it asks the server for the item list (request -56, reply
 * key 200) and sorts the reply into gold, gem and combined vectors. It then builds three category
 * labels and a scrolling grid of priced items. Tapping a category refills the grid. Tapping an
 * item opens an amount screen whose Event locks the screen and sends an order (request -8, reply
 * key 248). A successful order reply stores a PayInfo in the shared payInfo field, and the next
 * paint passes it to the SDK's onPay and clears it; a gift button opens a panel pairing each gem
 * item with a reward group read from recharge_reward.dat.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.recharge.RewardPackage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;
import JObject.ViewClipObject;

import engineModule.GameCanvas;
import engineModule.Module;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * 充值主界面
 * 商品列表和计算提示
 *
 */
public class NormalRecharge extends JObject implements RechargeConnect {
    /**
     * Becomes true once the shop data has been parsed; logic() copies it over from data.finish,
     * finish() reports it, and reset() clears it again.
     */
    private boolean allfinish;// 全部完成

    /**
     * Pending payment written by the order reply handler; logic() hands it to the SDK and then
     * nulls it, so each successful reply leads to exactly one onPay call.
     */
    private PayInfo payInfo;

    /**
     * These values are both the positions of the three labels in LabelList (they are added in this
     * order) and the indices into RechargeData.props, so the two orders must stay aligned.
     */
    private final byte
            GOLD = 0,// 金币
            GEM = 1,// 宝石
            ALL = 2;// 所有商品

    /**
     * Original prices in hundredths, indexed by a prop's loc, which is its position within its own
     * category; for example the third gem item (loc 2) has original price 2000, shown as 20.00.
     * Each table has seven entries.
     */
    private int[]
            GEM_CURRENCY = { 500, 1000, 2000, 5000, 12500, 50000, 100000 },
            GOLD_CURRENCY = { 500, 1000, 2000, 5000, 12500, 50000, 100000 };

    private Image title;// 标题

    private LabelList labelList;// 二级标签

    public PropList propList;// 商品列表

    private ButtonArea btnArea;// 按钮

    private RechargeData data;// 商品数据

    /**
     * The label column sits at the screen's left, 260 wide, and the product grid starts at its
     * right edge; RechargeData is built last and its constructor sends the shop request at once.
     */
    public NormalRecharge(int x, int y, int width, int height, int anchor) {
        super.initialization(x, y, width, height, anchor);

        // 标题
        title = getImage("screen_title_recharge_larger.png", 5);

        // 二级标签
        labelList = new LabelList(getLeft(), getTop() + 112, 260, 320, 20);

        // 道具列表
        propList = new PropList(labelList.getRight(), getTop() + 112, 680, 328, 20);

        // The button area holds only the gift info button; its position is set on every paint
        // rather than here.
        btnArea = new ButtonArea();
        btnArea.addButton(new InfoBtn());

        // 商品数据
        data = new RechargeData();
    }

    /**
     * Clears the loaded flag and empties the product grid; the category vectors held in data keep
     * their contents.
     */
    private void reset() {
        allfinish = false;
        propList.clear();
    }

    /*
     * 标签生成和刷新
     */
    private void create(RechargeData rechargeData) {
        // 刷新数量
        labelList.updata(rechargeData);

        // 初始化标签读取数据
        labelList.init();
    }

    /**
     * Draws title, labels, grid and button, then runs logic(), so the loaded flag and any pending
     * payment are handled once per frame after drawing.
     */
    public void paint(Graphics g) {
        // 标题
        g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER | Graphics.HCENTER);
        // 分类标签
        labelList.paint(g);
        // 商品列表
        propList.paint(g);

        // Placed each frame so the button stays 16 pixels left of the screen's right edge and 96
        // below its top.
        btnArea.position(getRight() - 16, getTop() + 96, 40);
        btnArea.paint(g);

        logic();
    }

    /**
     * Latching data.finish into allfinish is one-way: once set it stays true until reset() clears
     * it.
     */
    private void logic() {
        if (!allfinish) {
            if (data != null)
                if (data.finish)
                    allfinish = true;
        }

        // The order reply only stores payInfo; the SDK call is made here from the paint path, and
        // clearing it right after keeps the next frame from paying the same order again.
        if (payInfo != null) {
            GameActivity.getSDK().onPay(payInfo, GameActivity.activity);

            payInfo = null;
        }
    }

    /**
     * A press goes only to the first child under the pointer, tested in the order labels, grid,
     * buttons.
     */
    public void pointerPressed(int x, int y) {
        if (labelList.collideWish(x, y)) {
            labelList.pointerPressed(x, y);

        } else if (propList.collideWish(x, y)) {
            propList.pointerPressed(x, y);

        } else if (btnArea.collideWish(x, y)) {
            btnArea.pointerPressed(x, y);

        }
    }

    /**
     * Release goes to every child regardless of position, so a child whose press began inside it
     * can still clear its pushed state when the pointer is released elsewhere.
     */
    public void pointerReleased(int x, int y) {
        labelList.pointerReleased(x, y);
        propList.pointerReleased(x, y);
        btnArea.pointerReleased(x, y);
    }

    /**
     * Drags are likewise sent to all children so each can cancel its own pending tap or scroll.
     */
    public void pointerDragged(int x, int y) {
        labelList.pointerDragged(x, y);
        propList.pointerDragged(x, y);
        btnArea.pointerDragged(x, y);
    }

    /**
     * 释放
     */
    protected void released() {
        // Clears both lists when the screen is released; the button area and the shop data are
        // left alone.
        if (labelList != null)
            labelList.clear();
        if (propList != null)
            propList.clear();
    }

    /**
     * Stays false until the server reply has been parsed and a following paint has run logic().
     */
    public boolean finish() {
        return allfinish;
    }

    /**
     * 二级标签
     *
     */
    private class LabelList extends PreciseList {
        /**
         * The highlighted label; null until init() picks a default.
         */
        private Label selected;

        public LabelList(int x, int y, int width, int height, int anchor) {
            super(x, y, width, height, anchor);

            // Added in GOLD, GEM, ALL order so that elementAt(GOLD), elementAt(GEM) and
            // elementAt(ALL) in updata() return the matching labels.
            String[] context = new String[] { "金币", "宝石", "全部" };
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
            super.addOption(new Label(f, context[0], GOLD));
            super.addOption(new Label(f, context[1], GEM));
            super.addOption(new Label(f, context[2], ALL));
        }

        /*
         * 刷新数量
         */
        public void updata(RechargeData rechargeData) {
            ((Label) elementAt(GOLD)).setSize(rechargeData.props[GOLD].size(), 0);

            ((Label) elementAt(GEM)).setSize(rechargeData.props[GEM].size(), 0);

            ((Label) elementAt(ALL)).setSize(rechargeData.size, 0);
        }

        /*
         * 初始化调用
         */
        public void init() {
            // A default is chosen only on the first call: the last label, ALL, so the grid first
            // shows every item. Later calls keep the current choice and just reload it.
            if (selected == null) {
                selected = (Label) lastElement();
                selected.selected(true);
            }
            // action() rebuilds the product grid from the selected label's category.
            selected.action();
        }

        // 获取选中项
        public Label getSelected() {
            return selected;
        }

        public void pointerPressed(int x, int y) {
            super.pointerPressed(x, y);

            // The label under the pointer is only marked pushed on press; the selection itself
            // changes on release.
            if (isDragged()) {
                Label label = (Label) getObject(x, y);

                if (label != null) {
                    label.push(true);
                }
            }
        }

        public void pointerReleased(int x, int y) {
            super.pointerReleased(x, y);

            // A release counts as a tap only if the pointer stayed within the list's drag
            // threshold and the label under it was pushed on press. The old selection is then
            // unpushed and unhighlighted, the new one highlighted, and its category loaded.
            if (!overDraggedHeight(y)) {
                Label label = (Label) getObject(x, y);

                if (label != null) {
                    if (label.ispush()) {
                        if (selected != null) {
                            selected.push(false);
                            selected.selected(false);
                        }

                        label.selected(true);
                        selected = label;

                        label.action();
                    }
                }
            }

            // Every label's push flag is cleared after each release, whether or not a tap
            // happened, so none stays drawn as pressed.
            Vector vector = getOptions();
            int size = vector.size();
            for (int i = 0; i < size; i++) {
                ((Label) vector.elementAt(i)).push(false);
            }
        }

        public void pointerDragged(int x, int y) {
            super.pointerDragged(x, y);

            // Once the drag passes the threshold, the selected label loses its pushed state.
            if (overDraggedHeight(y)) {
                if (selected != null)
                    selected.push(false);
            }
        }

    }

    /**
     * 二级标签
     *
     */
    private class Label extends JLabel {
        /**
         * One of GOLD, GEM or ALL; it is the index into data.props when this label is activated.
         */
        private int type;

        public Label(Font f, String contect, int type) {
            super(f, contect);
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /*
         * 标签操作事件
         */
        public void action() {
            // Empties the grid, then adds one Cargo per prop of this label's category in the order
            // the server sent them.
            propList.removeAllElements();

            // Reads the outer data field, so the grid only has content after the shop reply has
            // filled props; an empty vector leaves the grid empty.
            Vector vector = data.props[type];
            for (int i = 0; i < vector.size(); i++) {
                Prop prop = (Prop) vector.elementAt(i);
                Cargo cargo = new Cargo();
                cargo.add(prop);
                propList.addOption(cargo);
            }

        }

    }

    /**
     * Grid of Cargo items with a scrollbar; it remembers which item was pressed so that a release
     * on the same item can open the amount screen.
     */
    public class PropList extends ComponentList {
        private JSlipC slip;

        /**
         * Set on press, cleared when its tap fires or when a drag passes the threshold.
         */
        private Cargo selected;

        public PropList(int x, int y, int width, int height, int anchor) {
            super(x, y, width, height, anchor);

            // Row spacing 8 and column spacing 24; the scrollbar is 24 pixels shorter than the
            // grid.
            super.setRowDes(8);
            super.setColDes(24);

            slip = new JSlipC(getHeight() - 24);
        }

        public void paint(Graphics g) {
            super.paint(g);

            // The scrollbar is drawn only when items exist, because firstElement() needs one. It
            // is fed the grid top, first item top, total content height, visible height and scroll
            // offset.
            if (!isEmpty()) {
                slip.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
                slip.paint(g);
            }
        }

        /**
         * The amount screen is centred on the recharge screen; its Event keeps the prop's code for
         * the order request.
         */
        private void action(Prop p) {
            PropAmountScreen pas = new PropAmountScreen(p, NormalRecharge.this.getMiddleX(), NormalRecharge.this.getMiddleY(), 368, Graphics.VCENTER | Graphics.HCENTER);
            pas.setCurrency((byte) 2);
            pas.noDetailed();
            pas.setEvent(new Event(p.getCode()));
            GameManage.loadModule(pas);
        }

        public void pointerPressed(int x, int y) {
            super.pointerPressed(x, y);

            // A cargo is recorded and pushed on press only when the base list reports isDragged();
            // the purchase starts on release.
            if (isDragged()) {
                selected = (Cargo) getObject(x, y);

                if (selected != null)
                    selected.push(true);
            }
        }

        public void pointerReleased(int x, int y) {
            super.pointerReleased(x, y);

            // The tap fires only if a cargo was pushed on press and the release lands inside it.
            // It then plays the click sound, unpushes the cargo, opens the amount screen and
            // forgets the selection.
            if (selected != null) {
                if (selected.ispush()) {
                    if (selected.collideWish(x, y)) {
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                        selected.push(false);
                        action(selected.getProp());
                        selected = null;
                    }

                }
            }
        }

        public void pointerDragged(int x, int y) {
            super.pointerDragged(x, y);

            // Moving past the drag threshold cancels the pending tap, so scrolling never opens a
            // purchase.
            if (overDraggedHeight(y)) {
                if (selected != null) {
                    selected.push(false);
                    selected = null;
                }
            }

            // While the grid is being dragged, the scrollbar's timer is restarted.
            if (isDragged())
                slip.startTime();
        }

    }

    /**
     * 充值商品组件
     *
     */
    private class Cargo extends Component {
        // 商品显示
        private PropBlock pb;
        // 价格
        private Price price;

        public Cargo() {
            pb = new PropBlock();
            price = new Price();

            // Height is the block height plus an 8-pixel gap plus the price height, matching the
            // gap paint() leaves; x, y and anchor are the component's current values.
            initialization(x, y, pb.getWidth(), pb.getHeight() + 4 * 2 + price.getHeight(), anchor);
        }

        /**
         * The push state lives in the block, so the block's own drawing shows the pressed look.
         */
        public void push(boolean push) {
            pb.push(push);
        }

        public boolean ispush() {
            return pb.ispush();
        }

        public Prop getProp() {
            return pb.getProp();
        }

        /**
         * 添加道具
         *
         * @param Prop
         *            道具
         */
        public void add(Prop Prop) {
            pb.add(Prop);

            // Type 34 items take their original price from GEM_CURRENCY, type 35 from
            // GOLD_CURRENCY, indexed by loc. Any other type leaves the price unset, and Price
            // draws nothing. Example: a type 35 item with loc 1 and buyPrice 800 shows 8.00 with
            // 10.00 struck through; with buyPrice 1000 only 10.00 appears.
            if (Prop.getType() == 34) {
                price.set(Prop.getBuyPrice(), GEM_CURRENCY[Prop.getLoc()]);
            } else if (Prop.getType() == 35) {
                price.set(Prop.getBuyPrice(), GOLD_CURRENCY[Prop.getLoc()]);
            }

        }

        public void paint(Graphics g) {
            // Block centred horizontally at the top, price 8 pixels below it, centred on the
            // block.
            pb.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
            pb.paint(g);

            price.position(pb.getMiddleX(), pb.getBottom() + 4 * 2, Graphics.TOP | Graphics.HCENTER);
            price.paint(g);

        }

        /**
         * Clears the block and the price line when the cargo is removed from the grid.
         */
        protected void released() {
            if (pb != null)
                pb.clear();
            if (price != null)
                price.clear();
        }

        /**
         * Price line: rmb icon on the left and the current price right-aligned; when it differs
         * from the original, the original is drawn above with a grey line across it.
         */
        private class Price extends JObject {
            private NumberP number;// 现价
            private NumberR oldnumber;// 原价

            private ImageObject icon;

            public Price() {
                icon = new ImageObject(getImage("rmb.png", 8));

                // Starts 0 wide and 32 high; set() widens it to fit the icon, a 4-pixel gap and
                // the price text.
                initialization(x, y, 0, 32, anchor);
            }

            /**
             * 设置钱数
             *
             * @param i
             *            所需RMB
             * @param i2
             *            原价RMB
             */
            public void set(int i, int i2) {
                // Turns hundredths into units with two decimals: 1250 becomes "12.50", 605 becomes
                // "6.05" (the 5 is padded to "05"), 500 becomes "5.00".
                number = new NumberP("" + i / 100 + "." + (i % 100 > 9 ? i % 100 : "0" + i % 100));

                // The original-price number exists only when the two prices differ; otherwise
                // oldnumber stays null and paint centres the single price vertically.
                if (i != i2) {
                    oldnumber = new NumberR("" + i2 / 100 + "." + (i2 % 100 > 9 ? i2 % 100 : "0" + i2 % 100));
                }

                // The width counts the icon, the 4-pixel gap and the current price text.
                initialization(x, y, icon.getWidth() + 4 + number.getWidth(), getHeight(), anchor);
            }

            public void paint(Graphics g) {
                if (number != null) {
                    icon.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
                    icon.paint(g);

                    // With a discount, the current price sits at bottom right and the original at
                    // top right. A grey line then runs from 4 pixels left to 4 pixels right of the
                    // original price, sloping from 2 above its middle to 2 below.
                    if (oldnumber != null) {
                        number.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
                        number.paint(g);

                        oldnumber.position(getRight(), getTop(), Graphics.TOP | Graphics.RIGHT);
                        oldnumber.paint(g);

                        g.setColor(0xcccccc);
                        g.drawLine(oldnumber.getLeft() - 4, oldnumber.getMiddleY() - 2, oldnumber.getRight() + 4, oldnumber.getMiddleY() + 2);
                    } else {
                        number.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
                        number.paint(g);

                    }
                }
            }

            protected void released() {
                if (number != null)
                    number.clear();
            }

        }
    }

    /**
     * 商品数据
     *
     */
    private class RechargeData {
        /**
         * Set by the reply handler only after parsing and after the labels and grid were built;
         * logic() reads it.
         */
        public boolean finish;// 完成

        /**
         * Three vectors indexed by GOLD, GEM and ALL. ALL holds every item, including those whose
         * type is neither 34 nor 35.
         */
        public Vector[] props;// 商品列表

        /**
         * Item count from the reply; it is shown as the ALL label's number.
         */
        public int size;// 大小

        public RechargeData() {
            props = new Vector[3];
            for (int i = 0; i < props.length; i++)
                props[i] = new Vector();

            try {
                // The handler is registered before the request is sent so the answer cannot arrive
                // unhandled. If this throws, the vectors stay empty and finish stays false.
                GameManage.net.addReply(new RechargeShopReply());

                GameManage.net.sendData((byte) -56, (byte) 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class RechargeShopReply implements NetReply {

            public String getKey() {
                // 200 is the unsigned value of the byte -56 sent by the constructor.
                return String.valueOf(200);
            }

            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream dis = new GameDataInputStream(bais);

                    // A leading byte and string in the reply are read and discarded.
                    dis.readByte();
                    dis.readUTF();

                    // The count is read as a signed byte.
                    int size = dis.readByte();

                    RechargeData.this.size = size;

                    int num_1 = 0;
                    int num_2 = 0;

                    // Each item's fields are read in a fixed order that must match the server's
                    // layout.
                    for (int i = 0; i < size; i++) {
                        int code = dis.readInt();
                        String name = dis.readUTF();
                        byte type = dis.readByte();
                        byte stack = dis.readByte();
                        int icon = dis.readInt();
                        byte function = dis.readByte();
                        byte grade = dis.readByte();
                        // Masking makes the level range 0 to 255, so a byte of -1 gives 255.
                        int level = (dis.readByte() & 0xff);
                        int buyPrice = dis.readInt();
                        String explain = dis.readUTF();

                        Prop Prop = new Prop();
                        // Type 35 goes to GOLD and type 34 to GEM. Each gets loc equal to its
                        // position within that category, later used to index the currency tables.
                        // Example: reply order 35, 34, 35 gives locs 0, 0, 1.
                        switch (type) {
                        case 35:
                            Prop.setLoc(num_2);
                            RechargeData.this.props[GOLD].addElement(Prop);
                            num_2++;

                            break;

                        case 34:
                            Prop.setLoc(num_1);
                            RechargeData.this.props[GEM].addElement(Prop);
                            num_1++;

                            break;
                        }

                        Prop.setCode(code);
                        Prop.setName(name);
                        Prop.setExplain(explain);
                        Prop.setType(type);
                        Prop.setStack(stack);
                        Prop.setIconCode(icon);
                        Prop.setFunction(function);
                        Prop.setGrade(grade);
                        Prop.setBuyPrice(buyPrice);
                        Prop.setLevel(level);
                        Prop.create();

                        // Every item is appended to ALL, whatever its type.
                        RechargeData.this.props[ALL].addElement(Prop);
                    }

                    // Two ints and a short at the end of the reply are read and discarded.
                    dis.readInt();
                    dis.readInt();

                    dis.readShort();

                    dis.close();

                    // create() runs before finish is set, so the label counts and the grid are
                    // ready by the time logic() sees finish.
                    create(RechargeData.this);

                    RechargeData.this.finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The handler removes itself after any outcome, parse failure included, so later
                // replies with key 200 are not routed here.
                GameManage.net.removeReply(getKey());
            }

        }

    }

    /**
     * Gift button: plays the click sound and opens the RechargeInfo panel on top.
     */
    private class InfoBtn extends BlackButton {
        public InfoBtn() {
            this.setContext("充值礼包");
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(new RechargeInfo());
        }
    }

    // 充值信息
    private class RechargeInfo extends Module {
        /**
         * A 480x320 frame built from rect5.png.
         */
        private ImageObject bg;// 背景

        /**
         * Set when a press lands outside the frame; a release outside the frame then closes the
         * panel.
         */
        private boolean push;

        private JList list;

        private JSlipC slip;// 滚动条

        private CString tip;// 提示字符

        public RechargeInfo() {
            Image back = new ViewFrame(getImage("rect5.png", 5), 480, 320).getImage();

            bg = new ImageObject(back);

            // The list is the frame minus 24 on each side horizontally, and minus 32 on each side
            // plus another 24 for the tip vertically.
            list = new JList(bg.getWidth() - 24 * 2, bg.getHeight() - 32 * 2 - 24);
            list.setDelay(4);

            // Scrollbar length is six sevenths of the list height.
            slip = new JSlipC(list.getHeight() * 6 / 7);

            tip = new CString(Config.FONT_18, "注意：礼包将直接发放至聊天框下方的角色邮箱，请注意查收！", bg.getWidth() - 24 * 2, 2);
            tip.setInsideColor(0xffff00);

            Vector rewards = new Vector();// 礼包商品
            try {
                TxtConfigReader tcr = new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));

                // The paragraph keyed by the SDK's channel ID is used, or the one keyed "-1" when
                // that channel has none.
                String para = tcr.getParagraph(String.valueOf(GameActivity.getSDK().getChannelID()));

                byte channal = GameActivity.getSDK().getChannelID();

                if (para == null) {
                    para = tcr.getParagraph("-1");
                }

                // 末尾补一个字符，使最后一组礼包也能结束
                para = para + " ";

                Vector text = new Vector();
                // Expected format: groups of {code,type,amount} entries, where '&' or the last
                // character closes a group. Example: "{101,3,2}{102,3,1}&{103,3,5}" plus the
                // appended space gives two groups, the first with two props and the second with
                // one.
                char[] charText = tcr.replaceWrap(para, "&").toCharArray();
                StringBuffer tempString = new StringBuffer();
                Vector temps = new Vector();
                String code = "";
                String type = "";
                String amount = "";

                // 是否已读到 '{'，之后不再复位
                boolean inGroup = false;
                // 当前读取的字段序号
                byte index = 0;
                for (int i = 0; i < charText.length; i++) {
                    if (charText[i] == '{') {
                        inGroup = true;
                        continue;
                    }

                    // Closing a group copies the collected props into a new vector and clears the
                    // collector; a group with no entries still adds an empty vector, keeping
                    // positions aligned.
                    if (charText[i] == '&' || i == charText.length - 1) {
                        Vector vector = new Vector();
                        for (int j = 0; j < temps.size(); j++) {
                            vector.add((Prop) temps.elementAt(j));
                        }
                        temps.removeAllElements();
                        rewards.add(vector);
                        continue;
                    }

                    if (inGroup) {
                        // A ',' stores the buffer into the field chosen by index and moves to the
                        // next field. A '}' stores the last field and builds the prop.
                        if (charText[i] == ',' || charText[i] == '}') {
                            switch (index) {
                            case 0:
                                code = tempString.toString();
                                break;

                            case 1:
                                type = tempString.toString();
                                break;

                            case 2:
                                amount = tempString.toString();
                                break;
                            }

                            if (charText[i] == '}') {
                                int code_ = Integer.parseInt(code);
                                int type_ = Integer.parseInt(type);
                                int amount_ = Integer.parseInt(amount);
                                // The prop is looked up by code and type, and its amount is set
                                // from the third field.
                                Prop prop = PropDescribeInfo.getInstance().getProp(code_, type_);
                                prop.setAmounts(amount_);
                                temps.add(prop);

                                code = "";
                                type = "";
                                amount = "";

                                index = 0;
                            } else {
                                index++;
                            }

                            tempString = new StringBuffer();
                            continue;
                        }

                        // Any other character inside a group is added to the current field.
                        tempString.append(charText[i]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The i-th gem item is paired with the i-th reward group, giving one RewardPackage per
            // gem item, named after it.
            for (int i = 0; i < data.props[GEM].size(); i++) {
                Prop prop = (Prop) data.props[GEM].elementAt(i);
                list.addOption(new RewardPackage(prop.getName(), (Vector) rewards.elementAt(i), bg.getWidth() - 24 * 2));
            }
        }

        @Override
        public void paint(Graphics g) {
            // Darkens the background, then centres the frame on the recharge screen. The tip goes
            // 20 below the frame top, the list 24 above its bottom, and the scrollbar 8 right of
            // the list.
            Config.renderBackGround(g);

            bg.position(NormalRecharge.this.getMiddleX(), NormalRecharge.this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
            bg.paint(g);

            tip.position(bg.getMiddleX(), bg.getTop() + 20, Graphics.HCENTER | Graphics.TOP);
            tip.paint(g);

            list.position(bg.getMiddleX(), bg.getBottom() - 24, Graphics.HCENTER | Graphics.BOTTOM);
            list.paint(g);

            if (!list.isEmpty()) {
                slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);

                slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(),
                        list.getMoveHeight());
                slip.paint(g);
            }

        }

        @Override
        public void pointerPressed(int x, int y) {
            // A press in the list goes to the list. A press outside the frame arms closing. A
            // press inside the frame but outside the list does nothing.
            if (list.collideWish(x, y)) {
                list.pointerPressed(x, y);
            } else {
                if (!bg.collideWish(x, y)) {
                    push = true;
                }
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            list.pointerReleased(x, y);

            // The panel closes only when both the press and the release fall outside the frame.
            if (push) {
                if (!bg.collideWish(x, y)) {
                    push = false;
                    GameManage.remove(this);
                }
            }

        }

        @Override
        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);

            // While the list is being dragged, the scrollbar's timer is restarted.
            if (list.isDragged()) {
                slip.startTime();
            }
        }

    }

    /**
     * 提交订单接口回馈
     *
     */
    private class Event implements PropAmountsConnect {
        /**
         * Code of the item being bought, written into the order request.
         */
        private int propCode;// 物品Code

        public Event(int propCode) {
            this.propCode = propCode;
        }

        public void detailed(Prop prop) {
            // Defaults to 0 when no grid item has the same name.
            int index = 0;

            for (int i = 0; i < propList.size(); i++) {
                String name = ((Cargo) propList.elementAt(i)).getProp().getName();
                if (name.equals(prop.getName())) {
                    index = i;
                    break;
                }
            }

            // The grid position is folded into 0 to 6 as the key for DetailedScreen; position 9
            // gives 2.
            GameManage.loadModule(new DetailedScreen(index % 7));
        }

        /**
         * The screen stays locked until the reply with key 248 arrives, or until sending fails; 248
         * is the unsigned value of the byte -8.
         */
        public void action(int amounts) {
            // Payload order: channel ID as a one-character string (the byte cast to char), item
            // code as int, amount as a byte (only the low 8 bits), firm ID as short. If anything
            // throws before sending, the screen is unlocked here.
            try {
                Config.lockScreen();

                GameManage.net.addReply(new RechargePayReply());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);

                // 渠道ID
                dos.writeUTF((char) GameActivity.getSDK().getChannelID() + "");
                // 物品Code
                dos.writeInt(propCode);
                // 数量
                dos.writeByte(amounts);
                // 厂商ID
                dos.writeShort(GameActivity.getSDK().getFirm());

                byte[] bb = baos.toByteArray();

                // Request id -8; the reply comes back under key 248.
                GameManage.net.sendData((byte) -8, bb);
            } catch (Exception e) {
                e.printStackTrace();
                Config.UnlockScreen();
            }

        }

        /**
         * Handles the server's answer to an order; it is registered per order and removes itself
         * after one reply.
         */
        private class RechargePayReply implements NetReply {
            public RechargePayReply() {
            }

            public String getKey() {
                return String.valueOf(248);
            }

            public void readData(ByteArrayInputStream bais) {
                // Unlocking comes first, so the screen is freed whatever the reply contains.
                Config.UnlockScreen();

                try {
                    GameDataInputStream dis = new GameDataInputStream(bais);

                    // State 0 carries the order data; 1, 2 and 3 show specific messages, and any
                    // other value shows a generic one.
                    byte state = dis.readByte();

                    switch (state) {
                    case 0:
                        PayInfo info = new PayInfo();
                        info.roleName = MapManage.role.getName();
                        info.roleLevel = MapManage.role.getLevel();

                        // The service code is filled only when the current server name is found in
                        // Config.serviceData; otherwise it keeps PayInfo's default.
                        ServerData sd = (ServerData) Config.serviceData.get(Begin.serverName);
                        if (sd != null)
                            info.serviceCode = sd.getServiceCode();

                        // These fields must be read in exactly this order to match the reply
                        // layout.
                        info.payOrder = dis.readUTF();// 订单码
                        info.cargoName = dis.readUTF();// 商品昵称
                        info.price = dis.readInt();// 个人RMB金额
                        info.amount = dis.readByte();// 商品总数量
                        info.explain = dis.readUTF();// 商品描述
                        info.type = dis.readByte();// 类型
                        info.id = dis.readByte();// 计费点Id
                        info.icon = dis.readInt();// ICON
                        // An int count followed by that many strings.
                        info.info = new String[dis.readInt()];// 描述
                        for (int i = 0; i < info.info.length; i++) {
                            info.info[i] = dis.readUTF();
                        }

                        // The SDK is not called here; the stored order is passed on by logic()
                        // during the next paint.
                        payInfo = info;

                        break;

                    case 3:
                        MessageBox.getInstance().sendMessage("充值功能暂未开放");

                        break;

                    case 1:
                        MessageBox.getInstance().sendMessage("操作失败");

                        break;

                    case 2:
                        MessageBox.getInstance().sendMessage("商品编号错误");

                        break;

                    default:
                        MessageBox.getInstance().sendMessage("未知错误");

                        break;
                    }

                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Removed after any outcome, so each order registers a fresh handler.
                GameManage.net.removeReply(getKey());
            }
        }

        // 详细信息
        private class DetailedScreen extends Module {
            /**
             * A 296x200 clipped frame from rect5.png.
             */
            private ViewClipObject bg;
            private JList list;

            private JSlipC slip;

            public DetailedScreen(int index) {
                // It starts at the recharge screen's x, y and anchor; paint() re-centres it on the
                // canvas.
                bg = new ViewClipObject(getImage("rect5.png", 5), NormalRecharge.this.x, NormalRecharge.this.y, 296, 200, NormalRecharge.this.anchor);

                // The list is the frame minus 24 on each side and another 24 vertically.
                list = new JList(bg.getWidth() - 24 * 2, bg.getHeight() - 24 * 2 - 24);
                // Scrollbar length is three quarters of the list height.
                slip = new JSlipC(list.getHeight() * 3 / 4);

                try {
                    TxtConfigReader tcr = new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));

                    String para = tcr.getParagraph(String.valueOf(GameActivity.getSDK().getChannelID()));

                    byte channal = GameActivity.getSDK().getChannelID();

                    // The value keyed by index (0 to 6) is read from the channel's paragraph, or
                    // from "-1" when that channel has none. It is shown as one white text block.
                    String price = tcr.getValue(para == null ? String.valueOf(-1) : String.valueOf(channal), String.valueOf(index));

                    CString c = new CString(Config.FONT_18, price, list.getWidth(), 2);
                    c.setInsideColor(0xffffff);
                    list.addOption(c);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            public void paint(Graphics g) {
                // Centred on the whole canvas rather than on the recharge screen; the scrollbar
                // sits 16 right of the list.
                bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
                bg.paint(g);

                list.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                list.paint(g);

                if (!list.isEmpty()) {
                    slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                    slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                    slip.paint(g);
                }

            }

            public void pointerPressed(int x, int y) {
                // A press outside the frame closes it immediately, unlike RechargeInfo, which
                // waits for the release.
                if (!bg.collideWish(x, y)) {
                    GameManage.remove(this);
                } else {
                    list.pointerPressed(x, y);
                }
            }

            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
            }

            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);

                if (list.isDragged())
                    slip.startTime();
            }

        }
    }
}
