/*
 * Shows the list of transfer destinations for one building and sends a transfer request when the
 * player picks one. The constructor builds the plate and a loading overlay, then creates Data,
 * whose constructor sends list request 0 on opcode 0xf4 with the building code. ListReply parses
 * the answer into TransferData rows, sets finish and fills the plate through create. paint then
 * drops the overlay, and pointer events start reaching the list. Tapping an active row closes this
 * screen, locks the screen, registers TransferReply and sends request 1. TransferReply unlocks the
 * screen and reports any error status.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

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

/**
 * 传送阵列表界面
 */
public class PlaceTransferListScreen extends engineModule.Module {

    /**
     * Building code taken from the constructor; it is written as the int in both the list request
     * and the transfer request.
     */
    private int code;
    private Plate plate;
    /**
     * Loading overlay; while it is non-null every pointer event is ignored, and logic() clears it
     * once the list reply has finished.
     */
    private Later later;
    private Data data;

    /**
     * Order matters: code must be set before new Data() because Data's constructor writes it into
     * the request, and plate must exist because the reply calls create, which calls plate.init.
     */
    public PlaceTransferListScreen(int buildingCode) {
        this.code = buildingCode;
        plate = new Plate();
        later = new Later();
        data = new Data();
    }

    private void create(Data date) {
        plate.init(date);
    }

    /**
     * logic() runs between the plate and the overlay, so on the frame where finish turns true the
     * overlay is no longer drawn.
     */
    public void paint(Graphics g) {
        plate.paint(g);
        logic();
        if (later != null) later.paint(g);
    }

    private void logic() {
        if (later != null && data != null && data.finish) later = null;
    }

    public void pointerPressed(int x, int y) {
        if (later != null) return;
        if (plate.collideWish(x, y)) plate.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if (later != null) return;
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (later != null) return;
        plate.pointerDragged(x, y);
    }

    public void end() {
        if (plate != null) plate.clear();
    }

    private void exit() {
        GameManage.remove(this);
    }

    private class Plate extends InfoPlate {
        private Center center;

        public Plate() {
            // The Center content area below is 64 narrower and 92 shorter than this plate.
            super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72, 6);
            center = new Center(getWidth() - 64, getHeight() - 92);
            super.setContext(center);
            super.setTitle(new ImageObject(getImage("title_area_transfer.png", 5)));
            super.setOnCloseListener(new EventConnect() {
                public void action() {
                    PlaceTransferListScreen.this.exit();
                }
            });
        }

        public void init(Data data) {
            center.init(data.td);
        }

        private class Center extends JObject {
            private Image bg;
            private List list;

            public Center(int width, int height) {
                initialization(x, y, width, height, anchor);
                bg = new LinearFrame(getImage("rect3.png", 5), getWidth()).getImage();
                list = new List(width, height);
            }

            /**
             * Two passes: the first finds the highest price, and its NumberC width is handed to
             * every row so all price columns reserve the same width. For example, prices 50 and
             * 1200 both get the width of "1200". An empty array adds no rows.
             */
            public void init(TransferData[] tds) {
                int maxPrice = 0;
                for (int i = 0; i < tds.length; i++) {
                    if (tds[i].price > maxPrice) maxPrice = tds[i].price;
                }
                int priceLength = new NumberC(String.valueOf(maxPrice)).getWidth();
                for (int i = 0; i < tds.length; i++) {
                    list.addOption(new TransferComponent(bg, tds[i], priceLength));
                }
            }

            public void paint(Graphics g) {
                list.position(getMiddleX(), getMiddleY(), 3);
                list.paint(g);
            }

            public void pointerPressed(int x, int y) {
                if (list.collideWish(x, y)) list.pointerPressed(x, y);
            }

            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
            }

            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);
            }

            protected void released() {
                if (list != null) list.clear();
            }

            /**
             * Scrollable list that remembers the row pressed last, so that the release can decide
             * whether it was a tap on that row.
             */
            private class List extends PreciseList {
                private JSlipC slip;
                private TransferComponent selected;

                public List(int width, int height) {
                    super(width, height);
                    // The scroll bar is 24 shorter than the list.
                    slip = new JSlipC(getHeight() - 24);
                }

                public void paint(Graphics g) {
                    super.paint(g);
                    // The scroll bar is updated and drawn only when the list has rows, since it
                    // needs firstElement() for its ratio.
                    if (!isEmpty()) {
                        slip.position(getRight() + 8, getMiddleY(), 6);
                        slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight
                                (), getMoveHeight());
                        slip.paint(g);
                    }
                }

                public TransferComponent getSelected() {
                    return selected;
                }

                /**
                 * A row is pushed and remembered only when the superclass reports isDragged()
                 * after the press and a row lies under the pointer.
                 */
                public void pointerPressed(int x, int y) {
                    super.pointerPressed(x, y);
                    if (isDragged()) {
                        TransferComponent object = (TransferComponent) getObject(x, y);
                        if (object != null) {
                            object.push(true);
                            selected = object;
                        }
                    }
                }

                public void pointerReleased(int x, int y) {
                    super.pointerReleased(x, y);
                    // A release counts as a tap only within the drag threshold, while the
                    // remembered row is still pushed and the release point is inside it. An
                    // inactive row shows a message instead of transferring. The row is un-pushed
                    // either way, but selected keeps its value.
                    if (!overDraggedHeight(y)) {
                        if (selected != null) {
                            if (selected.ispush() && selected.collideWish(x, y)) {
                                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                                if (selected.getData() != null) {
                                    if (selected.getData().active) action(selected.getData());
                                    else MessageBox.getInstance().sendMessage("该区域尚未开启！");
                                }
                            }
                            selected.push(false);
                        }
                    }
                }

                public void pointerDragged(int x, int y) {
                    super.pointerDragged(x, y);
                    // Moving past the drag threshold cancels the pressed look, so the later
                    // release is not taken as a tap.
                    if (overDraggedHeight(y)) {
                        if (selected != null) selected.push(false);
                    }
                    if (isDragged()) slip.startTime();
                }

                /**
                 * Closes this screen first, then locks the screen and registers TransferReply
                 * before sending, so the handler is in place when the answer arrives. The payload
                 * is byte 1, int building code, byte area.
                 */
                private void action(TransferData td) {
                    PlaceTransferListScreen.this.exit();
                    try {
                        Config.lockScreen();
                        GameManage.net.addReply(new TransferReply(td));
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        GameDataOutputStream gdos = new GameDataOutputStream(baos);
                        gdos.writeByte(1);
                        gdos.writeInt(PlaceTransferListScreen.this.code);
                        gdos.writeByte(td.area);
                        byte[] datas = baos.toByteArray();
                        baos.close();
                        gdos.close();
                        GameManage.net.sendData((byte) 0xf4, datas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Creating this object sends the list request at once; td and finish are filled later by
     * ListReply on the network side.
     */
    private class Data {
        public TransferData[] td;
        public boolean finish;

        public Data() {
            try {
                GameManage.net.addReply(new ListReply());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream gdos = new GameDataOutputStream(baos);
                // Subcommand 0 asks for the list; action() sends 1 for a transfer.
                gdos.writeByte(0);
                gdos.writeInt(code);
                byte[] datas = baos.toByteArray();
                baos.close();
                gdos.close();
                GameManage.net.sendData((byte) 0xf4, datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class ListReply implements NetReply {

            @Override
            public String getKey() {
                // Key is the decimal string of the opcode, "244", the same key TransferReply uses.
                return String.valueOf(0xf4);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    // First byte is read and discarded; the next byte is the status.
                    gdis.readByte();
                    switch (gdis.readByte()) {
                        case 0:
                            // The reply lists the active area ids first, then the count of
                            // entries, then each entry's fields in the order read below.
                            byte areaLength = gdis.readByte();
                            Vector v = new Vector();
                            for (int i = 0; i < areaLength; i++) {
                                byte areaID = gdis.readByte();
                                v.addElement(new Integer(areaID));
                            }
                            td = new TransferData[gdis.readByte()];
                            for (int i = 0; i < td.length; i++) {
                                TransferData t = new TransferData();
                                t.name = gdis.readUTF();
                                t.area = gdis.readByte();
                                t.x = gdis.readInt();
                                t.y = gdis.readInt();
                                t.minLv = gdis.readByte();
                                t.maxLv = gdis.readByte();
                                t.price = gdis.readInt();
                                // An entry is active when its area is among the active ids. Each
                                // matched id is removed, so it can mark only one entry. With ids
                                // {2,5} and entries of area 5, 2, 2, the first two are active and
                                // the third is not.
                                for (int j = 0; j < v.size(); j++) {
                                    Integer obj = (Integer) v.elementAt(j);
                                    if (t.area == obj.intValue()) {
                                        t.active = true;
                                        v.remove(obj);
                                        break;
                                    }
                                }
                                td[i] = t;
                            }
                            // finish is set only on status 0. Until then logic() keeps the loading
                            // overlay, and every pointer event stays ignored; any other status
                            // closes the screen below.
                            finish = true;
                            create(Data.this);
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("传送阵不存在");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("这个好像不是传送阵吧 >_<");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("你离的太远了");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("获取传送阵列表信息错误");
                            break;
                    }
                    // Any status other than 0, including an unlisted one, leaves finish false and
                    // closes the screen.
                    if (!finish) PlaceTransferListScreen.this.exit();
                    gdis.close();
                } catch (Exception e) {
                    // A read failure plays the error sound and closes the screen.
                    e.printStackTrace();
                    OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
                    PlaceTransferListScreen.this.exit();
                }
                // The reply is unregistered after every outcome, since this line sits outside the
                // try.
                GameManage.net.removeReply(getKey());
            }
        }
    }


    /**
     * One destination row, filled field by field from the list reply; active comes from the
     * active-id list, not from the entry itself.
     */
    private class TransferData {
        public String name;
        public byte area;
        public int x;
        public int y;
        public int minLv;
        public int maxLv;
        public int price;
        public boolean active;
    }

    /**
     * One row of the list. Active and inactive rows differ in text colors, in the level text and
     * in whether a price or a label is shown.
     */
    private class TransferComponent extends Component {
        private ImageObject bg;
        private CString name;
        private CString level;
        private JObject price;

        private TransferData data;

        private int priceDes;

        public TransferComponent(Image bg, TransferData td, int priceDes) {
            data = td;
            this.priceDes = priceDes;
            this.bg = new ImageObject(bg);
            // Active rows color the level range through a markup string whose color comes from
            // Config.getThreatColor of the integer average level, e.g. levels 10 and 20 give 15,
            // and show the price with an icon. Inactive rows use plain text and a label in place
            // of the price.
            if (td.active) {
                this.name = new CString(Config.FONT_24, td.name);
                this.name.setInsideColor(16777215);
                this.level = new CString(Config.FONT_16, "¤" + Config.getThreatColor(((td.maxLv + td
                        .minLv) / 2)) + "等级" + td.minLv + " - 等级" + td.maxLv + "¤FFFFFF");
                this.level.setInsideColor(16777215);
                this.price = new Price(td.price, priceDes);
            } else {
                this.name = new CString(Config.FONT_24, td.name);
                this.name.setInsideColor(13421772);
                this.level = new CString(Config.FONT_16, "等级" + td.minLv + " - 等级" + td.maxLv);
                this.level.setInsideColor(13421772);
                this.price = new CString(Config.FONT_18, "未激活");
                ((CString) this.price).setInsideColor(14882573);
            }
            // The row is 8 wider and 3 taller than its background, leaving room for the one-pixel
            // shift drawn while pressed.
            initialization(x, y, bg.getWidth() + 8, bg.getHeight() + 3, anchor);
        }

        public void paint(Graphics g) {
            // While pushed, the background moves one pixel right and down, and name, level and
            // price follow it because they are placed relative to bg.
            if (this.ispush()) bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
            else bg.position(getMiddleX(), getMiddleY(), 3);
            bg.paint(g);
            name.position(bg.getLeft() + 16, bg.getMiddleY() - 2, 6);
            name.paint(g);
            level.position(name.getRight() + 8, name.getBottom(), 36);
            level.paint(g);
            // Price is centered 40 plus half the shared width left of the background's right edge.
            // With a shared width of 60 that is 70 pixels in, so every row's price lines up.
            price.position(bg.getRight() - 40 - (priceDes >> 1), bg.getMiddleY() - 2, 3);
            price.paint(g);
        }

        public TransferData getData() {
            return data;
        }

        protected void released() {
            if (price != null) price.clear();
        }

        /**
         * Money icon followed by the number. Its width uses the shared maximum price width rather
         * than its own number's width, so every Price has the same size.
         */
        private class Price extends JObject {
            private ImageObject icon;
            private NumberC price;

            public Price(int price, int des) {
                icon = new ImageObject(getImage("icon_money.png", 6));
                this.price = new NumberC(String.valueOf(price));
                initialization(x, y, icon.getWidth() + 8 + des, icon.getHeight(), anchor);
            }

            public void paint(Graphics g) {
                icon.position(getLeft(), getMiddleY(), 6);
                icon.paint(g);
                this.price.position(icon.getRight() + 8, icon.getMiddleY(), 6);
                this.price.paint(g);
            }

            protected void released() {
                if (price != null) price.clear();
            }
        }
    }

    /**
     * Handles the server's answer to a transfer request. Statuses 5 and 6 occur only here; status
     * 0 shows nothing.
     */
    private class TransferReply implements NetReply {
        private TransferData data;

        public TransferReply(TransferData td) {
            data = td;
        }

        @Override
        public String getKey() {
            return String.valueOf(0xf4);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            // Unlocking happens before parsing, so a read failure still releases the lock taken in
            // action().
            Config.UnlockScreen();
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                gdis.readByte();
                switch (gdis.readByte()) {
                    case 0:
                        break;
                    case 1:
                        MessageBox.getInstance().sendMessage("传送阵不存在");
                        break;
                    case 2:
                        MessageBox.getInstance().sendMessage("这个好像不是传送阵吧 >_<");
                        break;
                    case 3:
                        MessageBox.getInstance().sendMessage("你离的太远了");
                        break;
                    case 4:
                        MessageBox.getInstance().sendMessage("获取传送阵列表信息错误");
                        break;
                    case 5:
                        MessageBox.getInstance().sendMessage("您的金钱不足！");
                        break;
                    case 6:
                        MessageBox.getInstance().sendMessage("区域编号错误");
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unregisters after every outcome, so a later list request can register its own
            // handler under the same key.
            GameManage.net.removeReply(getKey());
        }
    }
}
