/*
 * Lets the player pick a piece of equipment from the pack to be strengthened with a given soul
 * prop, then confirm that choice in a dialog. The constructor sends the pack request through
 * PackData, and until its reply finishes, paint draws the Later placeholder while every pointer
 * event is ignored. Each paint calls logic, which polls the reply; once it is done, logic either
 * builds the Plate list or leaves with a message when no equipment was found. Tapping a block in
 * the list opens a SoulRequest dialog, whose confirm button registers a reply that, on success,
 * removes this screen and fires the optional EventConnect. Two further nested classes parse the
 * equipment worn by the role and by its mercenaries from their own replies.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * The screen has two phases: loading, while later is non-null, and browsing, once later is null
 * and plate is built. The pointer methods rely on that order and touch plate only after later has
 * been cleared.
 */
public class SoulScreen extends engineModule.Module {
    private EventConnect event;
    /**
     * Non-null while the pack reply is pending. logic sets it to null once, and that is the switch
     * every paint and pointer method checks.
     */
    private Later later;
    /**
     * Built by create only after the pack reply arrives with at least one equipment. Otherwise it
     * stays null, which is why end checks it before clearing.
     */
    private Plate plate;
    /**
     * The prop used for strengthening. It is passed through Plate to Center and on to each
     * SoulRequest that Center creates.
     */
    private Prop soul;
    /**
     * Created in the constructor, which also sends the pack request. logic reads its equipments
     * once its reply reports finish.
     */
    private PackData packData;
    private PlayerEquipmentListData playerEquipmentListData;
    private MercenaryEquipmentListData mercenaryEquipmentListData;

    /**
     * Starting the request in the constructor begins the network round trip before the first
     * paint, and the Later placeholder covers the wait.
     */
    public SoulScreen(Prop soul) {
        this.soul = soul;
        later = new Later();
        packData = new PackData();
    }

    /**
     * Centres the plate on the canvas. For example, width >> 1 on a 480-wide canvas gives 240.
     */
    private void create(Vector equipments) {
        plate = new Plate(soul, equipments);
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }


    /**
     * Optional callback. The success path of SoulReply calls its action only when one has been
     * set, and only after this screen has been removed.
     */
    public void setEvent(EventConnect event) {
        this.event = event;
    }

    /**
     * logic runs after drawing, so the frame that notices the finished reply still paints Later,
     * and the plate first appears on the next frame.
     */
    public void paint(Graphics g) {
        if (later != null) {
            later.paint(g);
        } else {
            plate.paint(g);
        }
        logic();
    }

    /**
     * Polls from the paint path rather than building the plate inside the reply. Clearing later
     * first means the body below runs at most once.
     */
    private void logic() {
        if (later != null && packData != null) {
            if (packData.packData.finish()) {
                later = null;
                // Copies the props into a fresh Vector for the plate. packData.equipments already
                // holds only the props that passed the type filter in PackRelpy.
                Vector equipments = new Vector();
                //加载背包中的装备
                for (int i = 0; i < packData.equipments.size(); i++) {
                    equipments.addElement((Prop) packData.equipments.elementAt(i));
                }
                // With nothing to show, the screen removes itself before the message is sent.
                // create is skipped, so plate stays null.
                if (equipments.isEmpty()) {
                    exit();
                    MessageBox.getInstance().sendMessage("没有可供选择的装备");
                    return;
                }
                create(equipments);
            }
        }
    }

    /**
     * Presses are forwarded only inside the plate's bounds. Release and drag below are forwarded
     * without that check, so a gesture that started inside can still finish outside.
     */
    public void pointerPressed(int x, int y) {
        if (later != null) {
            return;
        }
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (later != null) {
            return;
        }
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (later != null) {
            return;
        }
        plate.pointerDragged(x, y);
    }

    /**
     * Called on removal. plate is null if the reply never arrived or came back empty, hence the
     * check.
     */
    public void end() {
        if (plate != null) {
            plate.clear();
        }
    }

    /**
     * Shared by the close button, the empty-pack case and a successful soul reply.
     */
    private void exit() {
        GameManage.remove(this);
    }

    //读取背包中的装备
    private class PackData {
        public Vector equipments;
        public PackRelpy packData;


        public PackData() {
            equipments = new Vector();
            packData = new PackRelpy();
            GameManage.net.addReply(packData);
            try {
                // A failed send is only printed, not rethrown, so the constructor still completes.
                GameManage.net.sendData((byte) 41);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The event override walks getPropOfSide(ORDER_PACK.ALL) and keeps only props whose
         * getType is 7, adding them to the outer PackData list that logic later copies.
         */
        private class PackRelpy extends ORDER_PACK {
            protected void event() {
                Vector vector = getPropOfSide(ORDER_PACK.ALL);
                for (int i = 0; i < vector.size(); i++) {
                    Prop prop = (Prop) vector.elementAt(i);
                    if (prop.getType() == 7) {
                        PackData.this.equipments.addElement(prop);
                    }
                }
            }
        }

    }

    //读取玩家身上的装备
    private class PlayerEquipmentListData {
        public Vector equipments;
        public boolean finish;

        public PlayerEquipmentListData() {
            equipments = new Vector();
            try {
                // The reply is registered before the request body is written and sent.
                GameManage.net.addReply(new PlayerEquipmentReply());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GameDataOutputStream gameData = new GameDataOutputStream(out);
                // The request body is just the role name as a UTF string.
                gameData.writeUTF(MapManage.role.getName());
                byte[] data = out.toByteArray();
                out.close();
                gameData.close();
                GameManage.net.sendData((byte) 43, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Registered under key 43, the same byte as the request. It removes itself after one
         * reply, whether or not parsing throws.
         */
        private class PlayerEquipmentReply implements NetReply {

            public String getKey() {
                return String.valueOf(43);
            }

            public void readData(ByteArrayInputStream in) {
                GameDataInputStream gameData = new GameDataInputStream(in);
                try {
                    // The first byte is a status. A value of 0 carries the data, 1 and 2 only show
                    // a message, and any other value falls through to finish with no message.
                    int bps = gameData.readByte();
                    if (bps == 0) {
                        // A header of one string, two bytes and fourteen shorts is read and
                        // discarded. Only the length-prefixed slot list that follows is kept.
                        gameData.readUTF();
                        gameData.readByte();
                        gameData.readByte();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        // The slot count is a signed byte, so a value above 127 reads as negative
                        // and the loop does not run.
                        int len = gameData.readByte();
                        for (int i = 0; i < len; i++) {
                            // A zero flag marks an empty slot with no further bytes. Otherwise a
                            // full record follows in this fixed order, and any change to the
                            // sender's layout must be mirrored here field by field.
                            int flag = gameData.readByte();
                            if (flag != 0) {
                                Equipment p = new Equipment();
                                gameData.readByte();
                                p.setCate(gameData.readByte());
                                p.setName(gameData.readUTF());
                                p.setIconCode(gameData.readInt());
                                p.setGrade(gameData.readByte());
                                p.setEquiplevel(gameData.readByte());
                                p.setSlot(gameData.readByte());
                                // Masking with 0xFF reads the amount as unsigned; for example, a
                                // byte of -1 becomes 255.
                                p.setAmounts(gameData.readByte() & 0x000000FF);
                                p.setFunction(gameData.readByte());
                                p.setType(gameData.readByte());
                                p.setCode(gameData.readInt());
                                p.setValue(gameData.readByte());
                                p.setAtk(gameData.readShort());
                                p.setMag(gameData.readShort());
                                p.setDef(gameData.readShort());
                                p.setInv(gameData.readShort());
                                p.setCri(gameData.readShort());
                                p.setHit(gameData.readShort());
                                p.setAvo(gameData.readShort());
                                p.setRat(gameData.readShort());
                                p.setStr(gameData.readShort());
                                p.setCon(gameData.readShort());
                                p.setSpi(gameData.readShort());
                                p.setWis(gameData.readShort());
                                p.setAgi(gameData.readShort());
                                p.setLuk(gameData.readShort());
                                p.setDurable(gameData.readShort());
                                p.setMaxDurable(gameData.readShort());
                                p.create();
                                equipments.addElement(p);
                            }
                        }
                    } else if (bps == 1) {
                        MessageBox.getInstance().sendMessage("目标对象不在线");
                    } else if (bps == 2) {
                        MessageBox.getInstance().sendMessage("目标对象查看功能未开启");
                    }
                    // finish is set only when no exception occurred. A malformed stream leaves it
                    // false, yet the reply is still removed below.
                    finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameManage.net.removeReply(getKey());
            }
        }
    }

    //读取佣兵身上的装备
    private class MercenaryEquipmentListData {
        public Vector equipments;
        public boolean finish;
        private int mercenaryAmount;

        public MercenaryEquipmentListData() {
            equipments = new Vector();
            // Both replies are registered before the first request goes out, so the list reply is
            // already waiting when the per-id requests are sent.
            GameManage.net.addReply(new MercenaryEquipmentListReply());
            GameManage.net.addReply(new PersonnelFigureReply());
            try {
                GameManage.net.sendData((byte) 0x80);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The body is the mercenary id as a four-byte int.
         */
        private void sendMercenaryEquipmentList(int id) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GameDataOutputStream gameData = new GameDataOutputStream(out);
                gameData.writeInt(id);

                byte[] data = out.toByteArray();
                out.close();
                gameData.close();
                GameManage.net.sendData((byte) 36, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A single instance answers every per-id request. It stays registered until
         * mercenaryAmount replies have been counted.
         */
        private class MercenaryEquipmentListReply implements NetReply {

            public String getKey() {
                return String.valueOf(36);
            }

            public void readData(ByteArrayInputStream in) {
                try {
                    GameDataInputStream gameData = new GameDataInputStream(in);
                    // Only status 0 is parsed and counted. Any other status neither adds equipment
                    // nor decrements mercenaryAmount.
                    int bps = gameData.readByte();
                    if (bps == 0) {
                        // A header of two strings, one byte and fourteen shorts is skipped.
                        gameData.readUTF();
                        gameData.readUTF();
                        gameData.readByte();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        gameData.readShort();
                        int len = gameData.readByte();
                        // These records have no per-slot flag and a different field order from the
                        // player reply. For example, the code comes first and a sell price sits
                        // between grade and equip level.
                        for (int i = 0; i < len; i++) {
                            Equipment equipment = new Equipment();
                            equipment.setCode(gameData.readInt());
                            equipment.setName(gameData.readUTF());
                            equipment.setType(gameData.readByte());
                            equipment.setAmounts(gameData.readByte() & 0x000000FF);
                            equipment.setIconCode(gameData.readInt());
                            equipment.setFunction(gameData.readByte());
                            equipment.setGrade(gameData.readByte());
                            equipment.setSellPrice(gameData.readShort());
                            equipment.setEquiplevel(gameData.readByte());
                            equipment.setSlot(gameData.readByte());
                            equipment.setAtk(gameData.readShort());
                            equipment.setMag(gameData.readShort());
                            equipment.setDef(gameData.readShort());
                            equipment.setInv(gameData.readShort());
                            equipment.setCri(gameData.readShort());
                            equipment.setHit(gameData.readShort());
                            equipment.setAvo(gameData.readShort());
                            equipment.setRat(gameData.readShort());
                            equipment.setStr(gameData.readShort());
                            equipment.setCon(gameData.readShort());
                            equipment.setSpi(gameData.readShort());
                            equipment.setWis(gameData.readShort());
                            equipment.setAgi(gameData.readShort());
                            equipment.setLuk(gameData.readShort());
                            equipment.setCate(gameData.readByte());
                            equipment.setDurable(gameData.readShort());
                            equipment.setMaxDurable(gameData.readShort());
                            equipment.create();
                            equipments.addElement(equipment);
                        }
                        gameData.close();
                        // Each parsed reply counts down. With 3 mercenaries, the third reply drops
                        // the count to 0, removes this reply and sets finish.
                        mercenaryAmount--;
                        if (mercenaryAmount <= 0) {
                            GameManage.net.removeReply(getKey());
                            finish = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Reads the mercenary roster, stores the count for the list reply, and sends one equipment
         * request per id.
         */
        private class PersonnelFigureReply implements NetReply {

            public String getKey() {
                return String.valueOf(128);
            }

            public void readData(ByteArrayInputStream in) {
                try {
                    GameDataInputStream gameData = new GameDataInputStream(in);
                    gameData.readByte();
                    // The count is stored before any request goes out, so every list reply
                    // decrements from the full number.
                    mercenaryAmount = gameData.readByte(); //佣兵数量
                    int[] ids = new int[mercenaryAmount];
                    for (int i = 0; i < mercenaryAmount; i++) {
                        int mercenaryId = gameData.readInt();
                        ids[i] = mercenaryId;
                        // Each entry carries a variable-length int array and two trailing bytes.
                        // They are read only to advance the stream to the next id.
                        int standardsLen = gameData.readByte();
                        int[] standard = new int[standardsLen];
                        for (int j = 0; j < standardsLen; j++) {
                            standard[j] = gameData.readInt();
                        }
                        gameData.readByte();
                        gameData.readByte();
                    }
                    for (int i = 0; i < ids.length; i++) {
                        sendMercenaryEquipmentList(ids[i]);
                    }
                    // With no mercenaries nothing is requested and no list reply will count down,
                    // so finish has to be set here directly.
                    if (mercenaryAmount == 0) {
                        finish = true;
                    }
                    gameData.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameManage.net.removeReply(getKey());
            }
        }
    }

    /**
     * An info plate of width 368 holding a close button, a title and a Center body. The body is
     * the plate width less 48 wide and 240 high.
     */
    private class Plate extends InfoPlate {

        public Plate(Prop soul, Vector prop) {
            super(368);
            super.addFunctionBtn(new CloseBtn());
            super.setTitle(new Title());
            super.setContext(new Center(soul, prop, getWidth() - 48, 240));
        }

        /**
         * Plays the back sound and removes the whole SoulScreen, not just the plate.
         */
        private class CloseBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_close.png", 7);
            }

            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                SoulScreen.this.exit();
            }
        }

        private class Title extends JObject {
            private CString context;
            private ImageObject icon;

            public Title() {
                icon = new ImageObject(getImage("thumbtack.png", 6));
                context = new CString(Config.FONT_BLOD_ITALIC_28, "星座之魂");
                context.setInsideColor(0x00FFFFFF);

                // The width is icon width plus a 16-pixel gap plus text width; for example, 30 +
                // 16 + 112 gives 158.
                int width = icon.getWidth() + 16 + context.getWidth();
                int height = context.getHeight();
                initialization(x, y, width, height, anchor);
            }

            public void paint(Graphics g) {
                // The icon's bottom is anchored 4 pixels below the middle while the text is
                // vertically centred, which sets the icon slightly lower than the text.
                icon.position(getLeft(), getMiddleY() + 4, Graphics.LEFT | Graphics.BOTTOM);
                icon.paint(g);

                context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                context.paint(g);
            }
        }

        /**
         * Holds the scrollable list of equipment blocks. A completed tap on a block calls action
         * with that block's prop.
         */
        private class Center extends JObject {
            private Prop soul;
            private TemporaryList list;

            public Center(Prop soul, Vector prop, int width, int height) {
                initialization(x, y, width, height, anchor);
                this.soul = soul;
                // The list is 28 pixels narrower than the body, leaving room for the slider drawn
                // at its right edge.
                list = new TemporaryList(getWidth() - 28, getHeight());
                for (int i = 0; i < prop.size(); i++) {
                    list.add((Prop) prop.elementAt(i));
                }
            }

            /**
             * Opens a SoulRequest confirmation for this soul and the tapped prop.
             */
            private void action(Prop prop) {
                GameManage.loadModule(new SoulRequest(soul, prop));
            }

            public void paint(Graphics g) {
                list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                list.paint(g);
            }

            public void pointerPressed(int x, int y) {
                if (list.collideWish(x, y)) {
                    list.pointerPressed(x, y);
                }
            }

            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
            }

            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);
            }

            /**
             * Clears the list's components when this body is released.
             */
            protected void released() {
                list.clear();
            }

            /**
             * Separates taps from drags. A press marks the block under the pointer, a drag past
             * the threshold clears that mark, and a release inside the still-marked block fires
             * the action.
             */
            private class TemporaryList extends ComponentList {
                private PropBlock selected;

                private JSlipC slip;

                public TemporaryList(int width, int height) {
                    super(width, height);
                    super.setRowDes(8);
                    super.setColDes(16);
                    // The slider track is 24 pixels shorter than the list.
                    slip = new JSlipC(getHeight() - 24);
                }

                public void add(Prop prop) {
                    PropBlock propBlock = new PropBlock();
                    propBlock.add(prop);
                    addOption(propBlock);
                }

                public void paint(Graphics g) {
                    super.paint(g);
                    // Skipped when the list is empty, because firstElement is needed to compute
                    // the scroll position.
                    if (!isEmpty()) {
                        slip.position(getRight(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                        // The ratio is computed from the list top, the first element's current top
                        // (which moves as the list scrolls), the total content height, the visible
                        // height and the move height.
                        slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
                        slip.paint(g);
                    }
                }

                public void pointerPressed(int x, int y) {
                    super.pointerPressed(x, y);
                    // A block is looked up only when the base list reports isDragged after
                    // handling the press. A null from getObject, such as a press between blocks,
                    // also replaces any earlier selection.
                    if (isDragged()) {
                        PropBlock propBlock = (PropBlock) getObject(x, y);
                        selected = propBlock;
                        if (propBlock != null) {
                            propBlock.push(true);
                        }
                    }
                }

                public void pointerReleased(int x, int y) {
                    super.pointerReleased(x, y);
                    // A tap needs both the pushed state and a release inside the same block, so
                    // sliding off a block before lifting cancels it.
                    if (selected != null && selected.ispush()) {
                        if (selected.collideWish(x, y)) {
                            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                            selected.push(false);
                            Center.this.action(selected.getProp());
                            selected = null;
                        }
                    }
                }

                public void pointerDragged(int x, int y) {
                    super.pointerDragged(x, y);
                    // Once the drag passes overDraggedHeight, the gesture counts as scrolling and
                    // the pending tap is dropped.
                    if (overDraggedHeight(y)) {
                        if (selected != null) {
                            selected.push(false);
                            selected = null;
                        }
                    }
                    // Restarts the slider's timer on every drag step while the list reports being
                    // dragged.
                    if (isDragged()) {
                        slip.startTime();
                    }
                }
            }
        }
    }

    /**
     * The confirmation dialog for using the soul on the chosen prop. Its detail, confirm and
     * cancel buttons are laid out across the bottom of a background of size 168.
     */
    private class SoulRequest extends engineModule.Module {
        private final int DES = 96;
        private Background background;
        private JButton[] btn;
        private Prop soul;
        private Prop prop;
        private CString message;
        private RgbObject bg;

        public SoulRequest(Prop soul, Prop prop) {
            this.soul = soul;
            this.prop = prop;

            background = new Background(168);
            btn = new JButton[3];
            btn[0] = new DetailedButton();
            btn[1] = new ConfirmButton();
            btn[2] = new CancelButton();

            // Each name is wrapped in bracketed ¤-prefixed colour codes. The name is shown in its
            // level colour from ItemData.getLevelColor and reset to ffffff white afterwards.
            StringBuffer sb = new StringBuffer();
            sb.append("是否使用[¤");
            sb.append(ItemData.getLevelColor(soul.getType(), soul.getGrade()));
            sb.append(soul.getName());
            sb.append("¤ffffff]来强化[¤");
            sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
            sb.append(prop.getName());
            sb.append("¤ffffff]？");
            // The text wraps at 14/16 of the background width; for example, 448 wide gives 392.
            // That leaves a 1/16 margin on each side, which matches the left offset used in paint.
            message = new CString(Config.FONT_22, sb.toString(), background.getWidth() * 14 / 16, 0x04);
            message.setInsideColor(0x00FFFFFF);

            // The backing strip spans the full background width and is the message height plus 24
            // tall. Its ARGB value gives a mostly opaque black.
            bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xE5000000);
        }

        public void paint(Graphics g) {
            background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            background.paint(g);
            for (int i = 0; i < btn.length; i++) {
                // Buttons are spaced DES apart and centred as a row. With 3 buttons and DES 96,
                // the first centre is middle - 144 + 48 = middle - 96, then middle, then middle +
                // 96.
                btn[i].position(background.getMiddleX() - (btn.length * DES >> 1) + (DES >> 1) + i * DES, background.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
                btn[i].paint(g);
            }
            // getOrigin reads btn[0].getTop, so the buttons must be positioned above before the
            // strip and message are placed.
            bg.position(background.getMiddleX(), getOrigin(), Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);

            message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, Graphics.LEFT | Graphics.VCENTER);
            message.paint(g);
        }

        /**
         * Only the first button under the pointer is pushed; the loop returns right away.
         */
        public void pointerPressed(int x, int y) {
            for (int i = 0; i < btn.length; i++) {
                if (btn[i].collideWish(x, y)) {
                    btn[i].push(true);
                    return;
                }
            }
        }

        /**
         * Every button is unpushed on release. action runs for any button still under the pointer,
         * whether or not it was the one pressed.
         */
        public void pointerReleased(int x, int y) {
            for (int i = 0; i < btn.length; i++) {
                if (btn[i].collideWish(x, y)) {
                    btn[i].action();
                }
                btn[i].push(false);
            }
        }

        public void end() {
            if (background != null) {
                background.clear();
            }
            if (bg != null) {
                bg.clear();
            }
            if (btn != null) {
                for (int i = 0; i < btn.length; i++) {
                    btn[i].clear();
                }
            }
        }

        /**
         * Returns the vertical midpoint between the background top and the button row. For
         * example, a top of 100 and a button top of 240 give 100 + (140 >> 1) = 170.
         */
        public int getOrigin() {
            return background.getTop() + (btn[0].getTop() - background.getTop() >> 1);
        }

        private class DetailedButton extends GlassButton {

            public Image getWordImage() {
                return getImage("word_detailed.png", 7);
            }

            /**
             * Plays the confirm sound and opens the item info screen for the selected prop by its
             * code.
             */
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                ItemInfoScreenData infoScreenData = new ItemInfoScreenData(new PackItemInfo(SoulRequest.this.prop.getCode()));
                GameManage.loadModule(infoScreenData);
            }
        }

        private class ConfirmButton extends GlassButton {

            public Image getWordImage() {
                return getImage("word_confirm.png", 7);
            }

            /**
             * Closes the dialog, locks the screen until SoulReply unlocks it, and registers that
             * reply. The prop code is written first, then the soul code, each as an int.
             */
            public void action() {
                GameManage.loadModule(null);
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                Config.lockScreen();
                GameManage.net.addReply(new SoulReply());
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    GameDataOutputStream data = new GameDataOutputStream(out);
                    data.writeInt(SoulRequest.this.prop.getCode()); //道具
                    data.writeInt(SoulRequest.this.soul.getCode()); //星魂
                    out.toByteArray();
                    data.close();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Unlocks the screen before reading, so the unlock happens even if parsing throws.
             * Status 0 means success: the screen is removed first and the event fires after; any
             * other value shows a failure message and keeps the list open.
             */
            private class SoulReply implements NetReply {

                public String getKey() {
                    return "";
                }

                public void readData(ByteArrayInputStream in) {
                    Config.UnlockScreen();
                    try {
                        GameDataInputStream data = new GameDataInputStream(in);
                        byte resutl = data.readByte();
                        if (resutl != 0) {
                            MessageBox.getInstance().sendMessage("使用失败");
                        } else {
                            OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
                            SoulScreen.this.exit();
                            if (SoulScreen.this.event != null) {
                                SoulScreen.this.event.action();
                            }
                        }
                        data.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply removes itself after one answer, whatever the outcome.
                    GameManage.net.removeReply(getKey());
                }
            }
        }

        private class CancelButton extends GlassButton {

            public Image getWordImage() {
                return getImage("word_cancel.png", 7);
            }

            /**
             * Plays the back sound and loads a null module, the same call the confirm button uses
             * to close this dialog.
             */
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                GameManage.loadModule(null);
            }
        }
    }
}
