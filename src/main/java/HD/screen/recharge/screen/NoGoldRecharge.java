/*
 * Runs a recharge shop screen in which players buy items for real money. Building the screen sends
 * a shop-list request, and its reply fills RechargeData. The reply then has LabelList turn the
 * items into priced Cargo tiles in PropList. Tapping a tile opens an amount picker, whose Event
 * sends a pay request; the pay reply stores a PayInfo that the next paint hands to the platform
 * SDK. A button opens a panel of reward packages, read from a local config file and paired with
 * the shop items by position.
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
 * The parts share the outer data, propList and payInfo fields. Network replies write them and the
 * paint and pointer handlers read them.
 */
public class NoGoldRecharge extends JObject implements RechargeConnect {
    /**
     * Latched to true by logic() once the shop reply has set data.finish. After that, finish()
     * reports the screen as done.
     */
    private boolean allfinish;
    /**
     * Filled by RechargePayReply when a pay request succeeds. logic() uses it once and then clears
     * it, so each successful reply starts one SDK payment.
     */
    private PayInfo payInfo;
    private Image title;
    private LabelList labelList;
    public PropList propList;
    private ButtonArea btnArea;
    private RechargeData data;
    /**
     * Category index into RechargeData.props. The only label uses it, and it is also the single
     * slot of that array.
     */
    private final byte ALL = 0;
    /**
     * Reference prices in hundredths, picked by a prop's loc. When a loc's entry differs from the
     * server's buy price, the entry is shown struck through above the real price.
     */
    private final int[] GEM_CURRENCY = {500, 1000, 2000, 5000, 12500, 50000, 100000};

    /**
     * The label list and prop list must exist before RechargeData is built, because RechargeData
     * sends the shop request and its reply calls create(), which fills both lists. The prop list
     * starts at the label list's right edge, and both start 112 pixels below the screen top.
     */
    public NoGoldRecharge(int x, int y, int width, int height, int anchor) {
        super.initialization(x, y, width, height, anchor);
        title = getImage("screen_title_recharge_larger.png", 5);
        labelList = new LabelList(getLeft(), getTop() + 112, 260, 320, 20);
        propList = new PropList(labelList.getRight(), getTop() + 112, 680, 328, 20);
        btnArea = new ButtonArea();
        btnArea.addButton(new InfoBtn());
        data = new RechargeData();
    }

    /**
     * Clears the finish latch and the shown tiles; the fetched shop data is kept.
     */
    private void reset() {
        allfinish = false;
        propList.clear();
    }

    /**
     * Called from the shop reply once all props are parsed. It sets the item count on the label
     * and then selects a label, which fills the prop list.
     */
    private void create(RechargeData data) {
        labelList.updata(data);
        labelList.init();
    }

    @Override
    public void paint(Graphics g) {
        // Anchor 3 is HCENTER|VCENTER, so the title is centred 128 pixels right of the left edge.
        g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
        labelList.paint(g);
        propList.paint(g);
        // The button area is placed on every frame, so it follows the screen if the screen moves.
        btnArea.position(getRight() - 16, getTop() + 96, 40);
        btnArea.paint(g);
        // Game logic runs from paint, once per frame, after drawing.
        logic();
    }

    /**
     * Runs each frame. It latches completion and starts any pending payment on the paint thread,
     * not in the network reply.
     */
    private void logic() {
        if (!allfinish) {
            if (data != null && data.finish) {
                allfinish = true;
            }
        }
        if (payInfo != null) {
            // The field is cleared right after the call, so the same order is never paid twice.
            GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
            payInfo = null;
        }
    }

    @Override
    public void pointerPressed(int pointerX, int pointerY) {
        // A press goes only to the first component under the pointer, checked in the order labels,
        // items, buttons.
        if (labelList.collideWish(pointerX, pointerY)) {
            labelList.pointerPressed(pointerX, pointerY);
        } else if (propList.collideWish(pointerX, pointerY)) {
            propList.pointerPressed(pointerX, pointerY);
        } else if (btnArea.collideWish(pointerX, pointerY)) {
            btnArea.pointerPressed(pointerX, pointerY);
        }
    }

    @Override
    public void pointerReleased(int pointerX, int pointerY) {
        // Release and drag go to every component, so each one can end a press or drag it began,
        // even if the pointer left it.
        labelList.pointerReleased(pointerX, pointerY);
        propList.pointerReleased(pointerX, pointerY);
        btnArea.pointerReleased(pointerX, pointerY);
    }

    @Override
    public void pointerDragged(int pointerX, int pointerY) {
        labelList.pointerDragged(pointerX, pointerY);
        propList.pointerDragged(pointerX, pointerY);
        btnArea.pointerDragged(pointerX, pointerY);
    }

    @Override
    public boolean finish() {
        return allfinish;
    }

    @Override
    protected void released() {
        if (labelList != null) {
            labelList.clear();
        }
        if (propList != null) {
            propList.clear();
        }
    }

    /**
     * Holds the shop items, grouped by category; there is only one category, index ALL. size is
     * the raw entry count from the server, and finish turns true once parsing is done.
     */
    private class RechargeData {
        public Vector[] props = new Vector[1];
        public int size;
        public boolean finish;

        public RechargeData() {
            for (int i = 0; i < props.length; i++) {
                props[i] = new Vector();
            }
            try {
                // The reply handler is registered before the request is sent, so an early answer
                // still finds it. If sending throws, the handler stays registered and finish never
                // turns true.
                GameManage.net.addReply(new RechargeShopReply());
                GameManage.net.sendData((byte) -56, (byte) 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles reply key 200, the shop list. The fields are read in the exact order the server
         * writes them, so any change must match on both sides.
         */
        private class RechargeShopReply implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(200);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    // The result code and message are read only to move past them in the stream.
                    byte res = in.readByte();
                    String mes = in.readUTF();
                    // size counts every entry, including the ones skipped below, and this is the
                    // count shown on the label.
                    size = in.readByte();
                    int n = 0;
                    for (int i = 0; i < size; i++) {
                        int code = in.readInt();
                        String name = in.readUTF();
                        byte type = in.readByte();
                        byte stack = in.readByte();
                        int icon = in.readInt();
                        byte function = in.readByte();
                        byte grade = in.readByte();
                        // Masked to 0..255, so a level byte such as -1 is read as 255.
                        int level = in.readByte() & 0xff;
                        int buyPrice = in.readInt();
                        String explain = in.readUTF();
                        // props of type 35 are not offered in this shop
                        if (type != 35) {
                            Prop prop = new Prop();
                            // loc counts only the props that are kept, so it runs 0,1,2… without
                            // gaps. It later indexes GEM_CURRENCY and pairs each item with a
                            // reward package.
                            prop.setLoc(n++);
                            prop.setCode(code);
                            prop.setName(name);
                            prop.setExplain(explain);
                            prop.setType(type);
                            prop.setStack(stack);
                            prop.setIconCode(icon);
                            prop.setFunction(function);
                            prop.setGrade(grade);
                            prop.setBuyPrice(buyPrice);
                            prop.setLevel(level);
                            prop.create();

                            props[0].addElement(prop);
                        }
                    }
                    // Trailing fields are read and thrown away, so the whole message is consumed
                    // before the stream closes.
                    in.readInt();
                    in.readInt();
                    in.readShort();
                    in.close();
                    create(RechargeData.this);
                    // finish is set only after create() returns. If parsing throws, it stays false
                    // and the screen never reports completion.
                    finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Done outside the try, so the one-shot handler is removed on success and on a
                // parse error alike.
                GameManage.net.removeReply(getKey());
            }
        }
    }

    /**
     * Category tabs. One label, which selects every item.
     */
    private class LabelList extends PreciseList {
        private Label selected;

        public LabelList(int x, int y, int width, int height, int anchor) {
            super(x, y, width, height, anchor);
            String[] names = new String[]{"全部"};
            Font f = Font.getFont(0, 1, 22);
            // Bold font at size 22, built with the standard Font.getFont(face, style, size)
            // arguments.
            super.addOption(new Label(f, names[0], ALL));
        }

        /**
         * Copies the server's entry count onto the single label.
         */
        public void updata(RechargeData data) {
            ((Label) elementAt(0)).setSize(data.size, ALL);
        }

        /**
         * If nothing is selected yet, the last label is chosen. Either way the selected label's
         * action() runs, which rebuilds the prop list from current data.
         */
        public void init() {
            if (selected == null) {
                (selected = (Label) lastElement()).selected(true);
            }
            selected.action();
        }

        public Label getSelected() {
            return selected;
        }

        @Override
        public void pointerPressed(int pointerX, int pointerY) {
            super.pointerPressed(pointerX, pointerY);
            // The label under the pointer is highlighted only when the base list reports
            // isDragged() after it has handled the press.
            if (isDragged()) {
                Label o = (Label) getObject(pointerX, pointerY);
                if (o != null) {
                    o.push(true);
                }
            }
        }

        @Override
        public void pointerReleased(int pointerX, int pointerY) {
            super.pointerReleased(pointerX, pointerY);
            // A release switches tabs only when the pointer has not passed the list's drag
            // threshold and the label under it is still pressed. This keeps scrolls from counting
            // as taps.
            if (!overDraggedHeight(pointerY)) {
                Label o = (Label) getObject(pointerX, pointerY);
                if (o != null && o.ispush()) {
                    if (selected != null) {
                        selected.push(false);
                        selected.selected(false);
                    }
                    o.selected(true);
                    selected = o;
                    o.action();
                }
            }
            // Every label's pressed look is cleared after each release, whatever the outcome.
            Vector options = getOptions();
            int size = options.size();
            for (int i = 0; i < size; i++) {
                ((Label) options.elementAt(i)).push(false);
            }
        }

        @Override
        public void pointerDragged(int pointerX, int pointerY) {
            super.pointerDragged(pointerX, pointerY);
            // Moving past the drag threshold cancels the pressed look on the selected label, so
            // the release that follows will not fire it.
            if (overDraggedHeight(pointerY) && selected != null) {
                selected.push(false);
            }
        }
    }

    /**
     * Grid of purchasable item tiles, with a scroll indicator drawn beside it when the list is not
     * empty.
     */
    public class PropList extends ComponentList {
        private JSlipC slip;
        private Cargo selected;

        public PropList(int x, int y, int width, int height, int anchor) {
            super(x, y, width, height, anchor);
            super.setRowDes(8);
            super.setColDes(24);
            // The indicator is 24 pixels shorter than the list.
            slip = new JSlipC(getHeight() - 24);
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            if (!isEmpty()) {
                slip.position(getRight(), getMiddleY(), 3);
                // The indicator is fed the list's top, the first tile's current top, the total and
                // visible heights, and the move height, so it can place its thumb.
                slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
                slip.paint(g);
            }
        }

        /**
         * Opens the amount picker, centred on the recharge screen. The Event gets the item code,
         * so the later pay request names this item.
         */
        private void action(Prop prop) {
            PropAmountScreen screen = new PropAmountScreen(prop, NoGoldRecharge.this.getMiddleX(), NoGoldRecharge.this.getMiddleY(), 368, 3);
            // Currency type 2 is passed to the picker unchanged; its meaning belongs to
            // PropAmountScreen.
            screen.setCurrency((byte) 2);
            screen.setEvent(new Event(prop.getCode()));
            GameManage.loadModule(screen);
        }

        @Override
        public void pointerPressed(int pointerX, int pointerY) {
            super.pointerPressed(pointerX, pointerY);
            if (isDragged()) {
                // The tile under the pointer becomes selected, or null if there is none, so a
                // press on empty space clears any earlier selection.
                Cargo o = (Cargo) getObject(pointerX, pointerY);
                selected = o;
                if (o != null) {
                    o.push(true);
                }
            }
        }

        @Override
        public void pointerReleased(int pointerX, int pointerY) {
            super.pointerReleased(pointerX, pointerY);
            // A purchase starts only if the same tile is still pressed and the release lands
            // inside it. Drags cancel it in pointerDragged.
            if (selected != null && selected.ispush()) {
                if (selected.collideWish(pointerX, pointerY)) {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    selected.push(false);
                    action(selected.getProp());
                    // selected is cleared so a second release cannot open the picker again.
                    selected = null;
                }
            }
        }

        @Override
        public void pointerDragged(int pointerX, int pointerY) {
            super.pointerDragged(pointerX, pointerY);
            // Dragging past the threshold drops the selection, turning the gesture into a scroll.
            if (overDraggedHeight(pointerY) && selected != null) {
                selected.push(false);
                selected = null;
            }
            // Restarts the scroll indicator's timer while the list is being dragged.
            if (isDragged()) {
                slip.startTime();
            }
        }

    }

    /**
     * Button that opens the reward-package panel.
     */
    private class InfoBtn extends BlackButton {

        public InfoBtn() {
            setContext("充值礼包");
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(new RechargeInfo());
        }
    }

    /**
     * Modal panel that lists, for each shop item, the reward package it grants. A tap outside the
     * frame closes it.
     */
    private class RechargeInfo extends engineModule.Module {
        private boolean push;
        private ImageObject bg;
        private JList list;
        private JSlipC slip;
        private CString tip;

        public RechargeInfo() {
            Image image = NoGoldRecharge.this.getImage("rect5.png", 5);
            int width = 480;
            int height = 320;
            // Stretches the frame image to 480×320. The list is 48 pixels narrower and 88 pixels
            // shorter, leaving room for the tip and margins.
            image = new ViewFrame(image, width, height).getImage();

            bg = new ImageObject(image);

            list = new JList(bg.getWidth() - 48, bg.getHeight() - 88);
            list.setDelay(4);
            slip = new JSlipC(list.getHeight() * 6 / 7);

            // Yellow notice text, wrapped to the list width.
            tip = new CString(Config.FONT_18, "注意：礼包将直接发放至聊天框下方的角色邮箱，请注意查收！", bg.getWidth() - 48, 2);
            tip.setInsideColor(0xffff00);

            Vector rewards = new Vector();

            try {
                // The config file holds one paragraph per channel ID. If this channel has none,
                // the paragraph under "-1" is used.
                TxtConfigReader txtConfigReader = new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));
                String cellName = String.valueOf(GameActivity.getSDK().getChannelID());
                String content = txtConfigReader.getParagraph(cellName);
                cellName = String.valueOf(GameActivity.getSDK().getChannelID());
                if (content == null) {
                    cellName = String.valueOf(-1);
                    content = txtConfigReader.getParagraph(cellName);
                }

                // each package is a list of {t1,t2,amount} entries, packages separated by line breaks
                char[] chars = txtConfigReader.replaceWrap(content, "&").toCharArray();
                StringBuffer buffer = new StringBuffer();
                Vector<Prop> tem = new Vector();
                String val0 = "", val1 = "", val2 = "";
                boolean inBrace = false;
                byte fieldIndex = 0;
                // A small state machine: '{' starts an entry, ',' ends a field and '}' ends an
                // entry. The separator '&', or the last character, closes the current package. For
                // example "{3,12,5}" gives t1=3, t2=12 and amount 5, so the prop looked up for
                // (3,12) gets an amount of 5.
                for (int i = 0; i < chars.length; i++) {
                    char c = chars[i];
                    if (c == '{') {
                        inBrace = true;
                        continue;
                    }

                    // The package-closing check comes before field handling. At a separator or the
                    // last character, the collected entries are copied into a new Vector and tem
                    // is emptied for the next package.
                    if (c == '&' || i == chars.length - 1) {
                        Vector vc = new Vector();
                        for (int j = 0; j < tem.size(); j++) {
                            vc.add(tem.elementAt(j));
                        }
                        tem.removeAllElements();
                        rewards.add(vc);
                        continue;
                    }
                    if (inBrace) {
                        if (c == ',' || c == '}') {
                            switch (fieldIndex) {
                                case 0:
                                    val0 = buffer.toString();
                                    break;
                                case 1:
                                    val1 = buffer.toString();
                                    break;
                                case 2:
                                    val2 = buffer.toString();
                                    break;
                            }
                            // Only a '}' builds a prop; a ',' just moves to the next field slot.
                            // After each entry the field values and index are reset, and the
                            // buffer is renewed in both cases.
                            if (chars[i] == '}') {
                                int t1 = Integer.parseInt(val0), t2 = Integer.parseInt(val1), amount = Integer.parseInt(val2);
                                PropDescribeInfo propDescribeInfo = PropDescribeInfo.getInstance();
                                // The (t1, t2) pair is resolved through the shared
                                // PropDescribeInfo instance, and the amount is set on the prop it
                                // returns.
                                Prop prop = propDescribeInfo.getProp(t1, t2);
                                prop.setAmounts(amount);
                                tem.add(prop);
                                val0 = val1 = val2 = "";
                                fieldIndex = 0;
                            } else {
                                fieldIndex++;
                            }
                            buffer = new StringBuffer();
                        } else {
                            buffer.append(c);
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Packages are matched to shop items by position. Item i gets the i-th package parsed
            // from the file, so the file order must follow the server's item order.
            for (int i = 0; i < NoGoldRecharge.this.data.props[ALL].size(); i++) {
                list.addOption(new RewardPackage(((Prop) NoGoldRecharge.this.data.props[ALL].elementAt(i)).getName(), (Vector) rewards.elementAt(i), bg.getWidth() - 48));
            }
        }

        @Override
        public void paint(Graphics g) {
            // Centred on the recharge screen each frame. The tip hangs 20 pixels below the frame
            // top, and the list sits 24 pixels above its bottom.
            bg.position(NoGoldRecharge.this.getMiddleX(), NoGoldRecharge.this.getMiddleY(), 3);
            bg.paint(g);

            tip.position(bg.getMiddleX(), bg.getTop() + 20, 17);
            tip.paint(g);

            list.position(bg.getMiddleX(), bg.getBottom() - 24, 33);
            list.paint(g);
            if (!list.isEmpty()) {
                // The scroll indicator sits 8 pixels to the right of the list.
                slip.position(list.getRight() + 8, list.getMiddleY(), 6);
                slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                slip.paint(g);
            }
        }

        @Override
        public void pointerPressed(int pointerX, int pointerY) {
            // A press inside the list scrolls it. A press outside the frame arms closing, and a
            // press on the frame outside the list does nothing.
            if (list.collideWish(pointerX, pointerY)) {
                list.pointerPressed(pointerX, pointerY);
            } else if (!bg.collideWish(pointerX, pointerY)) {
                push = true;
            }
        }

        @Override
        public void pointerReleased(int pointerX, int pointerY) {
            list.pointerReleased(pointerX, pointerY);
            // The panel closes only when both press and release fall outside the frame. push is
            // reset after every release.
            if (push && !bg.collideWish(pointerX, pointerY)) {
                GameManage.remove(this);
            }
            push = false;
        }

        @Override
        public void pointerDragged(int pointerX, int pointerY) {
            list.pointerDragged(pointerX, pointerY);
            if (list.isDragged()) {
                slip.startTime();
            }
        }
    }

    /**
     * Shop tile: the item block with its price 8 pixels below it. The tile's size is the sum of
     * both.
     */
    private class Cargo extends Component {
        private PropBlock pb;
        private Price price;

        public Cargo() {
            pb = new PropBlock();
            price = new Price();
            initialization(x, y, pb.getWidth(), pb.getHeight() + 8 + price.getHeight(), anchor);
        }

        /**
         * Press state is kept entirely by the inner block, so push and ispush mirror it.
         */
        @Override
        public void push(boolean is) {
            pb.push(is);
        }

        @Override
        public boolean ispush() {
            return pb.ispush();
        }

        public Prop getProp() {
            return pb.getProp();
        }

        /**
         * Shows the prop and sets its price. The server's buy price is the real price, and the
         * GEM_CURRENCY entry at the prop's loc is the comparison price.
         */
        public void add(Prop prop) {
            pb.add(prop);
            price.set(prop.getBuyPrice(), GEM_CURRENCY[prop.getLoc()]);
        }

        @Override
        public void paint(Graphics g) {
            pb.position(getMiddleX(), getTop(), 17);
            pb.paint(g);
            price.position(pb.getMiddleX(), pb.getBottom() + 8, 17);
            price.paint(g);
        }

        @Override
        protected void released() {
            if (pb != null) {
                pb.clear();
            }
            if (price != null) {
                price.clear();
            }
        }

        /**
         * Price label: a money icon, then the price in hundredths written as a decimal. When a
         * different reference price exists, it is drawn struck through above the real one.
         */
        private class Price extends JObject {
            private NumberP number;
            private ImageObject icon;
            private NumberR oldnumber;

            public Price() {
                icon = new ImageObject(getImage("rmb.png", 8));
                // Height is fixed at 32. The width is set in set() once the number is known.
                initialization(x, y, 0, 32, anchor);
            }

            public void set(int price, int oldPrice) {
                int decimals;

                // The lower two digits become the decimals, padded to two places. For example,
                // 1999 shows as "19.99" and 507 as "5.07".
                decimals = price % 100;
                number = new NumberP(price / 100 + "." + ((decimals > 9) ? decimals : ("0" + decimals)));

                // The old price is built only when it differs, so an equal reference price gives a
                // single centred number.
                if (price != oldPrice) {
                    decimals = oldPrice % 100;
                    oldnumber = new NumberR(oldPrice / 100 + "." + ((decimals > 9) ? decimals : ("0" + decimals)));
                }

                // Width is the icon, a 4-pixel gap, then the number, so the price can be centred
                // under the block.
                initialization(x, y, icon.getWidth() + 4 + number.getWidth(), getHeight(), anchor);
            }

            @Override
            public void paint(Graphics g) {
                if (number != null) {
                    icon.position(getLeft(), getMiddleY(), 6);
                    icon.paint(g);
                    // With a reference price, the new number sits at the bottom right and the old
                    // one at the top right. A grey line drawn slightly slanted through its middle
                    // strikes out the old price.
                    if (oldnumber != null) {
                        number.position(getRight(), getBottom(), 40);
                        number.paint(g);
                        oldnumber.position(getRight(), getTop(), 24);
                        oldnumber.paint(g);
                        g.setColor(0xcccccc);
                        g.drawLine(oldnumber.getLeft() - 4, oldnumber.getMiddleY() - 2, oldnumber.getRight() + 4, oldnumber.getMiddleY() + 2);
                    } else {
                        number.position(getRight(), getMiddleY(), 10);
                        number.paint(g);
                    }
                }
            }

            @Override
            protected void released() {

                if (number != null) {
                    number.clear();
                }
            }
        }
    }

    /**
     * Gets the amount picker's callbacks for one item. It holds the item code sent in the pay
     * request.
     */
    private class Event implements PropAmountsConnect {
        private int propCode;

        public Event(int propCode) {
            this.propCode = propCode;
        }

        @Override
        public void detailed(Prop prop) {
            // Finds the tile whose prop has the same name; if none matches, position 0 is used.
            // pos % 7 then selects the detail entry, so tile 9 reads entry 2.
            int pos = 0;
            int size = propList.size();
            for (int i = 0; i < size; i++) {
                Cargo c = (Cargo) propList.elementAt(i);
                if (c.getProp().getName().equals(prop.getName())) {
                    pos = i;
                    break;
                }
            }
            GameManage.loadModule(new DetailedScreen(pos % 7));
        }

        /**
         * Sends a pay request made of the channel ID as a one-character string, the item code, the
         * amount and the firm value. The reply arrives on key 248.
         */
        @Override
        public void action(int amount) {
            try {
                // The screen stays locked until RechargePayReply arrives and unlocks it, or below
                // if sending fails.
                Config.lockScreen();
                GameManage.net.addReply(new RechargePayReply());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream out = new GameDataOutputStream(baos);
                // The channel ID is cast to a char and written as a one-character UTF string, not
                // as decimal text.
                out.writeUTF(String.valueOf((char) GameActivity.getSDK().getChannelID()));
                out.writeInt(propCode);
                // writeByte keeps only the low 8 bits of amount.
                out.writeByte(amount);
                out.writeShort(GameActivity.getSDK().getFirm());
                byte[] bs = baos.toByteArray();
                GameManage.net.sendData((byte) -8, bs);

            } catch (Exception e) {
                e.printStackTrace();
                Config.UnlockScreen();
            }
        }

        /**
         * Small popup that shows the config text for one item position. Tapping outside it closes
         * it.
         */
        private class DetailedScreen extends engineModule.Module {
            private ViewClipObject bg;
            private JList list;
            private JSlipC slip;

            public DetailedScreen(int i) {
                // The frame is 296×200. The list is inset by 48 in width and 72 in height.
                bg = new ViewClipObject(NoGoldRecharge.this.getImage("rect5.png", 5), NoGoldRecharge.this.x, NoGoldRecharge.this.y, 296, 200, NoGoldRecharge.this.anchor);
                list = new JList(bg.getWidth() - 48, bg.getHeight() - 72);
                slip = new JSlipC(list.getHeight() * 3 / 4);
                try {
                    TxtConfigReader txtConfigReader = new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));
                    String cellName = String.valueOf(GameActivity.getSDK().getChannelID());
                    String content = txtConfigReader.getParagraph(cellName);
                    cellName = String.valueOf(GameActivity.getSDK().getChannelID());
                    // The channel paragraph is used if it exists, otherwise the one under "-1".
                    // The value keyed by the position index in that paragraph becomes the shown
                    // text.
                    if (content == null) {
                        cellName = String.valueOf(-1);
                    }

                    content = txtConfigReader.getValue(cellName, String.valueOf(i));

                    // White text, wrapped to the list width, added as the list's only entry.
                    CString cString = new CString(Config.FONT_18, content, list.getWidth(), 2);
                    cString.setInsideColor(0xffffff);
                    list.addOption(cString);


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void paint(Graphics g) {
                // Centred on the whole canvas, not on the recharge screen.
                bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
                bg.paint(g);
                list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
                list.paint(g);
                if (!list.isEmpty()) {
                    slip.position(list.getRight() + 16, list.getMiddleY(), 3);
                    slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                    slip.paint(g);
                }
            }

            @Override
            public void pointerPressed(int pointerX, int pointerY) {
                if (!bg.collideWish(pointerX, pointerY)) {
                    GameManage.remove(this);
                } else list.pointerPressed(pointerX, pointerY);
            }

            @Override
            public void pointerReleased(int pointerX, int pointerY) {
                list.pointerReleased(pointerX, pointerY);
            }

            @Override
            public void pointerDragged(int pointerX, int pointerY) {
                list.pointerDragged(pointerX, pointerY);
                if (list.isDragged()) {
                    slip.startTime();
                }
            }
        }

        /**
         * Handles reply key 248, the pay-request result.
         */
        private class RechargePayReply implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(248);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                // Unlocks first, so the screen lock set in action() is released whatever the
                // result code is and even if parsing throws.
                Config.UnlockScreen();
                try {
                    GameDataInputStream in = new GameDataInputStream(bais);

                    byte res = in.readByte();
                    switch (res) {
                        // Code 0 means the order was accepted. The role and server details are
                        // filled in locally, then the order fields are read in the order the
                        // server writes them.
                        case 0:
                            PayInfo info = new PayInfo();

                            info.roleName = MapManage.role.getName();
                            info.roleLevel = MapManage.role.getLevel();
                            ServerData data = (ServerData) Config.serviceData.get(Begin.serverName);
                            // If the current server has no entry in serviceData, the service code
                            // is left unset.
                            if (data != null) {
                                info.serviceCode = data.getServiceCode();
                            }
                            info.payOrder = in.readUTF();
                            info.cargoName = in.readUTF();
                            info.price = in.readInt();
                            info.amount = in.readByte();
                            info.explain = in.readUTF();
                            info.type = in.readByte();
                            info.id = in.readByte();
                            info.icon = in.readInt();

                            // A count, then that many strings, go into the extra info array.
                            info.info = new String[in.readInt()];
                            for (int i = 0; i < info.info.length; i++) {
                                info.info[i] = in.readUTF();
                            }

                            // Handed to logic(), which calls the SDK's onPay on the next painted
                            // frame.
                            payInfo = info;
                            break;
                        // Codes 1, 2 and 3 and any other value each show a fixed message and start
                        // no payment.
                        case 1:
                            MessageBox.getInstance().sendMessage("操作失败");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("商品编号错误");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("充值功能暂未开放");
                            break;
                        default:
                            MessageBox.getInstance().sendMessage("未知错误");
                            break;
                    }
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameManage.net.removeReply(getKey());
            }
        }
    }

    /**
     * Category tab whose type indexes data.props.
     */
    private class Label extends JLabel {
        private int type;

        public Label(Font font, String text, int type) {
            super(font, text);
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Replaces every tile with one Cargo per prop in this label's category, keeping the
         * server's order.
         */
        public void action() {
            propList.removeAllElements();
            Vector vector = data.props[type];
            for (int i = 0; i < vector.size(); i++) {
                Prop prop = (Prop) vector.elementAt(i);
                Cargo cargo = new Cargo();
                cargo.add(prop);
                propList.addOption(cargo);
            }
        }
    }

}
