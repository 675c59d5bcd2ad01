/*
 * Shows an action panel for one inventory item and runs the request each button starts. The panel
 * is an InfoPlate holding a Title (icon, name, count, stars), a Context (type and level, a
 * scrolling description, and buttons chosen from the item's function bits), a sell-price footer,
 * and close, split and detail buttons. Most actions either call exit() and load another module, or
 * register a NetReply, lock the screen and send an opcode; the reply unlocks, updates the prop
 * count or the stats of the player or a mercenary, and calls back through the PropFunctionConnect
 * given to setEvent. While askPlate is non-null it takes all input, and show hides the plate while
 * the shared Screen module shows a target picker.
 */
package HD.screen.component;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.connect.JObjectEventConnect;
import HD.connect.MercenaryRuleConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.MercenaryBaseInfo;
import HD.data.MercenaryTitleData;
import HD.data.PropDescribeInfo;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event2.UseItemEventScreen2;
import HD.screen.CharterSelectScreen;
import HD.screen.MercenarySelectScreen;
import HD.screen.RequestScreen;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.screen.guild.screen.GuildCreateScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.InsertScreen;
import HD.screen.newtype.MegaphoneInputScreen;
import HD.screen.newtype.MercenaryFragmentRequestScreen;
import HD.screen.newtype.MultipleUsePropScreen;
import HD.screen.newtype.RepairRequestScreen;
import HD.screen.newtype.RepairScreen;
import HD.screen.newtype.SoulScreen;
import HD.screen.newtype.UnloadGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.fitting.PropIcon;
import HD.ui.object.arrow.Arrow;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.rolerect.RoleDataRect;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;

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

import npc.Npc;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * One instance serves one Prop for its whole life. Replies reach back into the outer fields prop,
 * event, plate, screen, askPlate and show, so they act on whichever panel sent the request.
 */
public class PropFunctionScreen extends engineModule.Module {
    /**
     * Holds the confirmation dialog that is open, or null. While it is set, paint draws it over
     * the plate and the pointer methods send input only to it. Its cancel methods clear it and set
     * it back to null so that input returns to the plate.
     */
    private AskScreen askPlate;

    private PropFunctionConnect event;
    /**
     * Goes false when a PropUsePlate is built, so the plate is not drawn under the target picker.
     * It goes back to true when the picker's exitEvent runs, or when a type 25 use reply closes
     * the picker.
     */
    private boolean show = true;

    private Prop prop;
    private InfoPlate plate;
    private Title title;
    public Context context;
    private RightBottom rightBottom;
    /**
     * A single secondary module built once in the constructor and reused for every target picker.
     * The list replies put a new PropUsePlate into it and load it. Its exit drops the content and
     * removes the module.
     */
    private Screen screen;

    /**
     * Builds the plate before Context, because the Context and FunctionBtnArea constructors read
     * plate.getWidth() to size themselves; creating them first would fail on a null plate. The
     * fixed buttons are added in order close, split, then detail, and split is added only when
     * there is more than one item.
     */
    public PropFunctionScreen(Prop p, int x, int y, int anchor) {
        this.prop = p;
        plate = new InfoPlate(x, y, 368, anchor);
        title = new Title(p);
        context = new Context(p);
        rightBottom = new RightBottom(p);
        plate.setTitle(title);
        plate.setContext(context);
        plate.setBottomContext(rightBottom);
        plate.addFunctionBtn(new CloseBtn());
        // A single item cannot be split, so the split button appears only for stacks of two or
        // more. SplitBtn.action checks the count again before it opens the split screen.
        if (p.getAmounts() > 1) {
            plate.addFunctionBtn(new SplitBtn(p));
        }
        plate.addFunctionBtn(new InfoBtn());

        // Only PropUseReply, the list replies, PropUsePlate and the refresh path of SplitBtn use
        // this module; it holds no content until a reply sets some.
        screen = new Screen();
    }

    public void setEvent(PropFunctionConnect event) {
        this.event = event;
    }

    /**
     * Swaps in a new Title so the icon, the colour and the "xN" count show the prop's current
     * amount. The Context description and the footer price keep the values they had when this
     * screen was built, because only the title is rebuilt.
     */
    private void refresh() {
        plate.setTitle(new Title(prop));
    }

    /**
     * Painted in this order: background, the plate (unless a picker has hidden it), then any
     * dialog on top, so the dialog always covers the plate.
     */
    public void paint(Graphics g) {
        Config.renderBackGround(g);
        if (show) plate.paint(g);
        if (askPlate != null) askPlate.paint(g);

        // Tutorial hook checked on every frame. When NewHandManage allows it, tutorial 1 is active
        // and UseItemBlockManage.screen equals 2, the tutorial advances with a UseItemEventScreen2
        // that wraps this screen.
        if (NewHandManage.canStart()) {
            if (NewHandManage.hasActive((byte) 1)) {
                if (UseItemBlockManage.screen == 2) UseItemBlockManage.next(new UseItemEventScreen2(this));
            }

        }
    }

    /**
     * A press reaches the dialog if one is open, otherwise the plate, and only when it lands
     * inside that object's bounds. A press outside an open dialog is ignored rather than passed to
     * the plate.
     */
    public void pointerPressed(int x, int y) {
        if (askPlate != null) {
            if (askPlate.collideWish(x, y)) {
                askPlate.pointerPressed(x, y);
            }

        } else {
            if (plate.collideWish(x, y)) plate.pointerPressed(x, y);
        }

    }

    /**
     * Releases and drags are passed on without a bounds check. A control pressed inside can then
     * see the finger lifted or moved outside and clear its pushed state.
     */
    public void pointerReleased(int x, int y) {
        if (askPlate != null) {
            askPlate.pointerReleased(x, y);
        } else {
            plate.pointerReleased(x, y);
        }

    }

    public void pointerDragged(int x, int y) {
        if (askPlate != null) {
            askPlate.pointerDragged(x, y);
        } else {
            plate.pointerDragged(x, y);
        }
    }

    /**
     * Frees the plate and any open dialog when the module ends. The picker Screen is not cleared
     * here; it clears itself through its own exit.
     */
    public void end() {
        if (plate != null) plate.clear();
        if (askPlate != null) askPlate.clear();
    }

    /**
     * Removes this panel from GameManage. Most button actions call exit() before they load the
     * next module, so the new module replaces the panel instead of opening over it.
     */
    private void exit() {
        GameManage.remove(this);
    }

    /**
     * Asks the user to confirm discarding the whole stack. The prompt names the item, using the
     * markup from ItemData.getLevelColor, and shows its current amount, for example a stack of 7
     * shows 7.
     */
    private class RemoveRequestPlate extends AskScreen {
        private Prop p;

        public RemoveRequestPlate(Prop p, int x, int y, int anchor) {
            super("丢弃物品" + "『\u00a4" + ItemData.getLevelColor(p.getType(), p.getGrade()) + p.getName() + "\u00a4ffffff" +
                            "』数量" + "\u00a400ff00" + p.getAmounts() + "\u00a4ffffff" + "，确定这么做吗？"
                    , x, y, anchor);
            this.p = p;
        }

        /**
         * Closes the panel, locks the screen and registers RemoveReply under key 51 before
         * sending, so a handler is waiting when the answer comes. The payload is only the prop
         * code as an int. Any exception during the send is printed and nothing else happens.
         */
        public void confirm() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            exit();
            try {
                Config.lockScreen();
                GameManage.net.addReply(new RemoveReply(p));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream out = new GameDataOutputStream(baos);
                out.writeInt(p.getCode());
                byte[] sendData = baos.toByteArray();
                baos.close();
                out.close();
                GameManage.net.sendData((byte) 51, sendData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the panel to normal input. The outer askPlate is cleared and set to null, so
         * pointer routing goes back to the plate and the dialog is no longer drawn.
         */
        public void cancel() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            askPlate.clear();
            askPlate = null;
        }

        /**
         * Reads one status byte from the answer to opcode 51. Zero means the item was discarded,
         * and event.removeProp is told so the owner can drop it from its list; any other value
         * shows a failure message. It unlocks the screen first and removes itself from the net
         * replies at the end, even after a read error.
         */
        private class RemoveReply implements NetReply {
            private Prop p;

            public RemoveReply(Prop p) {
                this.p = p;
            }

            public String getKey() {
                return String.valueOf(51);
            }

            public void readData(ByteArrayInputStream bais) {
                Config.UnlockScreen();
                try {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    if (in.readByte() != 0) {
                        MessageBox.getInstance().sendMessage("丢弃物品失败");
                    } else {
                        if (event != null) {
                            event.removeProp(p);
                        }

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
     * Second step of unlocking a seal. amount is the number of stones the price query returned,
     * and it is only placed in the prompt; for example 3 appears as the number of stones needed.
     */
    private class EquipmentUnlockRequestPlate extends AskScreen {
        private Equipment e;

        public EquipmentUnlockRequestPlate(Equipment e, int amount, int x, int y, int anchor) {
            super("\u00a4" + ItemData.getLevelColor(e.getType(), e.getGrade()) + e.getName() + "\u00a4ffffff" +
                            "解开一道封印需消耗" + "『\u00a4ba55d8圣光之石\u00a4ffffff』" + "\u00a400ff00" +
                            amount + "\u00a4ffffff" + "个，确定这么做吗？"
                    , x, y, anchor);
            this.e = e;
        }

        /**
         * Sends opcode 44 with sub-op byte 1 and the equipment code. The price query uses the same
         * opcode with sub-op 0, so each reply checks the leading byte to tell the two answers
         * apart.
         */
        public void confirm() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            exit();
            try {
                Config.lockScreen();
                GameManage.net.addReply(new EquipmentUnlockReply());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream out = new GameDataOutputStream(baos);
                out.writeByte(1);
                out.writeInt(e.getCode());
                byte[] sendData = baos.toByteArray();
                baos.close();
                out.close();
                GameManage.net.sendData((byte) 44, sendData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void cancel() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            askPlate.clear();
            askPlate = null;
        }

        /**
         * Handles the answer to the unlock request. It reads the state only when the leading byte
         * is 1: 0 is success, which plays a sound and refreshes the owner; 1 is failure; 2 means
         * the item is not equipment; 3 means not enough stones. Other states, or another leading
         * byte, show nothing, but the screen is still unlocked and the handler removed.
         */
        private class EquipmentUnlockReply implements NetReply {
            public String getKey() {
                return String.valueOf(44);
            }

            public void readData(ByteArrayInputStream bais) {
                Config.UnlockScreen();
                try {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    if (in.readByte() == 1) {
                        byte state = in.readByte();
                        switch (state) {
                            case 0:
                                OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                                if (event != null) {
                                    event.refresh();
                                }
                                MessageBox.getInstance().sendMessage("解锁成功");
                                break;
                            case 1:
                                MessageBox.getInstance().sendMessage("解锁失败");
                                break;
                            case 2:
                                MessageBox.getInstance().sendMessage("该道具不是装备");
                                break;
                            case 3:
                                MessageBox.getInstance().sendMessage("『\u00a4ba55d8" + "圣光之石" + "\u00a4ffffff" + "』" +
                                        "不足，无法解开封印");
                                break;
                            default:
                                break;
                        }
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
     * Handles the answer to opcode 56 when an item was used on a target picked in PropUsePlate. p
     * is that target: its stats are overwritten from the reply and then copied onto the map's own
     * role, or onto the matching mercenary NPC.
     */
    private class PropUseReply implements NetReply {
        private Player p;

        public PropUseReply(Player p) {
            this.p = p;
        }

        public String getKey() {
            return String.valueOf(56);
        }

        public void readData(ByteArrayInputStream bais) {
            // Removes itself before parsing, so a read error cannot leave a stale handler on key
            // 56. UnlockScreen runs after the catch, so the screen is unlocked on every path.
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream in = new GameDataInputStream(bais);
                byte state = in.readByte();
                switch (state) {
                    case 0:
                        // Layout for result types 1 and 2: one skipped byte, an unsigned level
                        // byte, hp, max hp, mp and max mp as shorts, then the remaining count as
                        // an unsigned byte. Masking with 0xff turns a raw byte of -56 into level
                        // or count 200.
                        byte type = in.readByte();
                        switch (type) {
                            case 1:
                            case 2:
                                in.readByte();
                                p.setLevel(in.readByte() & 0xff);
                                p.setHp(in.readShort());
                                p.setMaxhp(in.readShort());
                                p.setMp(in.readShort());
                                p.setMaxmp(in.readShort());
                                int amount = in.readByte() & 0xff;
                                prop.setAmounts(amount);
                                // When no items remain, both the picker module and this panel are
                                // removed. Otherwise only the title is rebuilt to show the new
                                // count.
                                if (amount > 0) {
                                    refresh();
                                } else {
                                    if (screen != null) {
                                        GameManage.remove(screen);
                                    }
                                    GameManage.remove(PropFunctionScreen.this);
                                }
                                // The target is written to the map's own role when its code
                                // matches. Otherwise vecmer is searched in order for the first NPC
                                // whose key equals the code; with no match the map is left
                                // unchanged. The casts narrow the values, so a level of 200 is
                                // stored as the byte -56.
                                if (p.getCode() == MapManage.role.getCode()) {
                                    MapManage.role.level = (byte) p.getLevel();
                                    MapManage.role.hp = (short) p.getHp();
                                    MapManage.role.maxhp = (short) p.getMaxhp();
                                    MapManage.role.mp = (short) p.getMp();
                                    MapManage.role.maxmp = (short) p.getMaxmp();
                                } else {
                                    if (MapManage.role.vecmer != null) {
                                        int size = MapManage.role.vecmer.size();
                                        for (int i = 0; i < size; i++) {
                                            Npc o = (Npc) MapManage.role.vecmer.elementAt(i);
                                            if (o.key == p.getCode()) {
                                                o.level = (byte) p.getLevel();
                                                o.hp = (short) p.getHp();
                                                o.maxhp = (short) p.getMaxhp();
                                                o.mp = (short) p.getMp();
                                                o.maxmp = (short) p.getMaxmp();
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            // Type 25 carries a subtype byte and no count, so for subtypes 3 and
                            // 56 to 59 the local count is lowered by one (4 becomes 3). The plate
                            // is then shown again and the picker closed. These are the same ids
                            // UseBtn sends through the target-list paths. Other subtypes change
                            // nothing here.
                            case 25:
                                type = in.readByte();
                                switch (type) {
                                    case 3:
                                    case 56:
                                    case 57:
                                    case 58:
                                    case 59:
                                        prop.setAmounts(prop.getAmounts() - 1);
                                        if (prop.getAmounts() > 0) {
                                            refresh();
                                        } else {
                                            GameManage.remove(PropFunctionScreen.this);
                                        }
                                        show = true;
                                        screen.exit();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                        // Runs after every state 0 reply, whatever the type byte was, so the
                        // owner's inventory view is refreshed even for types handled by neither
                        // branch.
                        if (event != null) {
                            event.refresh();
                        }
                        break;
                    // Each non-zero state only shows a message: 1 busy, 3 no such item, 5 bag
                    // full, anything else a generic "cannot use". Counts and stats are left as
                    // they were.
                    case 1:
                        MessageBox.getInstance().sendMessage("您正忙哦，不能执行此项操作！");
                        break;
                    case 3:
                        MessageBox.getInstance().sendMessage("无此道具");
                        break;
                    case 5:
                        MessageBox.getInstance().sendMessage("背包空间不足哦，");
                        break;
                    default:
                        MessageBox.getInstance().sendMessage("不能使用");
                        break;
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Config.UnlockScreen();
        }
    }

    /**
     * Parses the mercenary list that answers opcode 151 and opens the target picker with it.
     * UseBtn sends it as (byte) -105, which is 151 - 256 in signed byte form and so the same code
     * as this key.
     */
    private class MercenaryListReply implements NetReply {
        private Prop p;

        public MercenaryListReply(Prop p) {
            this.p = p;
        }

        public String getKey() {
            return String.valueOf(151);
        }

        public void readData(ByteArrayInputStream bais) {
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream in = new GameDataInputStream(bais);
                // The leading byte is skipped and the count is a signed byte. Each record reads:
                // battle flag (1 means true), code, id, name, level, evolution level, job name
                // passed through JobData.getJobType, type, an action count followed by that many
                // ints, then hp, max hp, mp and max mp as shorts.
                in.readByte();
                byte amount = in.readByte();
                Mercenary[] data = new Mercenary[amount];
                for (int i = 0; i < amount; i++) {
                    Mercenary m = new Mercenary();
                    m.battle(in.readByte() == 1 ? true : false);
                    m.setCode(in.readInt());
                    m.setId(in.readInt());
                    m.setName(in.readUTF());
                    m.setLevel(in.readByte());
                    m.setEvolutionLevel(in.readByte());
                    m.setJob(JobData.getJobType(in.readUTF()));
                    m.setType(in.readByte());
                    byte length = in.readByte();
                    int[] actionData = new int[length];
                    for (int j = 0; j < length; j++) {
                        actionData[j] = in.readInt();
                    }
                    m.setActionData(actionData);
                    m.setHp(in.readShort());
                    m.setMaxhp(in.readShort());
                    m.setMp(in.readShort());
                    m.setMaxmp(in.readShort());
                    data[i] = m;
                }
                in.close();
                // The Mercenary array is passed to a constructor that takes Player[], which Java
                // array covariance allows. The picker is put into the shared Screen and loaded
                // over the panel. Only IOException is caught here, and the unlock follows the
                // catch.
                screen.setContext(new PropUsePlate(data));
                GameManage.loadModule(PropFunctionScreen.this.screen);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Config.UnlockScreen();
        }

    }

    /**
     * Covers the whole canvas and wraps a SelectRoleEventPlate for this panel's prop. Building it
     * sets show to false, so the main plate stays hidden until a selection event restores it.
     */
    private class PropUsePlate extends JObject {
        private SelectRoleEventPlate plate;

        public PropUsePlate(Player[] data) {
            initialization(0, 0, GameCanvas.width, GameCanvas.height, LEFT | TOP);
            plate = new SelectRoleEventPlate(prop, data) {
                // Leaving the picker shows the plate again and calls Screen.exit, which drops this
                // picker and removes the module. No request is sent.
                public void exitEvent() {
                    show = true;
                    screen.exit();
                }

                // A target whose hp is zero or below is refused locally and no request is sent.
                // Otherwise PropUseReply is registered for that target before sending opcode 56
                // with the prop code followed by the target's code.
                public void actionEvent(Player p) {
                    if (p.getHp() <= 0) {
                        MessageBox.getInstance().sendMessage("该角色已阵亡！");
                    } else {
                        try {
                            Config.lockScreen();
                            GameManage.net.addReply(new PropUseReply(p));
                            SendStream stream = new SendStream();
                            GameDataOutputStream out = stream.getGdos();
                            out.writeInt(prop.getCode());
                            out.writeInt(p.getCode());
                            stream.send((byte) 56);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            show = false;
        }

        /**
         * Because this object spans the whole canvas, its middle is the screen centre, so the
         * picker plate is centred on the screen each frame after the background is drawn.
         */
        public void paint(Graphics g) {
            Config.renderBackGround(g);
            plate.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
            plate.paint(g);
        }

        public void pointerPressed(int x, int y) {
            plate.pointerPressed(x, y);
        }

        public void pointerReleased(int x, int y) {
            plate.pointerReleased(x, y);
        }

        public void pointerDragged(int x, int y) {
            plate.pointerDragged(x, y);
        }

    }

    /**
     * A module that shows one JObject centred on the main plate's middle. Presses are passed on
     * only inside the content, while releases and drags always are. Its exit sets the content to
     * null before removing the module, so a stale picker cannot be drawn or receive input.
     */
    private class Screen extends engineModule.Module {
        private JObject context;

        public void setContext(JObject o) {
            context = o;
        }

        public void paint(Graphics g) {
            if (context != null) {
                context.position(plate.getMiddleX(), plate.getMiddleY(), VCENTER | HCENTER);
                context.paint(g);
            }
        }

        /**
         * A null content ignores input, which covers the time between building the Screen and the
         * first reply setting a picker.
         */
        public void pointerPressed(int x, int y) {
            if (context != null) {
                if (context.collideWish(x, y)) {
                    context.pointerPressed(x, y);
                }
            }
        }

        public void pointerReleased(int x, int y) {
            if (context != null) context.pointerReleased(x, y);
        }

        public void pointerDragged(int x, int y) {
            if (context != null) context.pointerDragged(x, y);
        }

        public void exit() {
            context = null;
            GameManage.remove(this);
        }

    }

    /**
     * Draws the item row: icon, coloured name and count, optional star level, and a light effect
     * for legendary items. The width comes from the icon plus the placeholder " " text plus an 8
     * px gap, taken before the real name is set.
     */
    private class Title extends JObject {
        private Prop p;

        private PropIcon icon;
        private CString context;
        private StarLevel level;
        private EquipColorful colorful;
        private ReincarnationLightEffect effect;

        public Title(Prop p) {
            this.p = p;
            icon = new PropIcon(p);
            context = new CString(Config.FONT_BLOD_ITALIC_28, " ");
            context.setInsideColor(ItemData.getLevelColorInt(p.getType(), p.getGrade()));
            // The star row exists only for a grade above zero; its star count comes from
            // ItemData.getGradeStar. Grade 0 items show no stars and paint skips the null.
            if (p.getGrade() > 0) level = new StarLevel(ItemData.getGradeStar(p.getGrade()));
            colorful = new EquipColorful();
            // The light effect is created with argument 4 and only for items that
            // ItemData.isLegend accepts. It is painted centred on the icon, with its bottom 16 px
            // below the icon's bottom.
            if (ItemData.isLegend(p)) {
                effect = new ReincarnationLightEffect(4);
            }
            initialization(x, y, icon.getWidth() + context.getWidth() + 8, context.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            icon.position(getLeft(), getMiddleY(), LEFT | VCENTER);
            icon.paint(g);
            if (effect != null) {
                effect.position(icon.getMiddleX(), icon.getBottom() + 16, BOTTOM | HCENTER);
                effect.paint(g);
            }
            // For legendary items the name colour is taken from EquipColorful on every frame,
            // replacing the grade colour set in the constructor.
            if (ItemData.isLegend(p)) context.setInsideColor(colorful.getColorful());
            StringBuffer sb = new StringBuffer();
            // Type 7 items (treated as Equipment elsewhere in this screen) show only their name.
            // All others show the name with the grade colour markup, then " x" and the amount, for
            // example a stack of 5 ends in " x5". The text is rebuilt on every frame from the
            // prop.
            if (p.getType() != 7) {
                sb.append("¤" + ItemData.getLevelColor(p.getType(), p.getGrade()) + p.getName()).append("¤ffffff" +
                        " x" + p.getAmounts());
                context.setString(sb.toString());
            } else {
                sb.append(p.getName());
                context.setString(sb.toString());
            }
            // The name starts 8 px right of the icon and the stars 16 px right of the name, so
            // long names push the stars further right.
            context.position(icon.getRight() + 8, getMiddleY(), LEFT | VCENTER);
            context.paint(g);
            if (level != null) {
                level.position(context.getRight() + 16, context.getMiddleY(), LEFT | VCENTER);
                level.paint(g);
            }
        }

    }

    /**
     * Footer showing the price label, the total sell value and a coin icon. The total is fixed at
     * construction as getSellPrice times getAmounts, for example 12 each times 5 items gives 60;
     * it is not recomputed when refresh changes the count.
     */
    private class RightBottom extends JObject {
        private Image word;
        private Image gold;
        private NumberC money;

        public RightBottom(Prop p) {
            word = getImage("word_shopprice.png", 7);
            gold = getImage("icon_money.png", 6);
            money = new NumberC(String.valueOf(p.getSellPrice() * p.getAmounts()));
            initialization(x, y, 256, word.getHeight(), anchor);
        }

        /**
         * The label is left-aligned and the number right-aligned. The coin is then drawn 2 px left
         * of wherever the number starts, so it moves with the number's width.
         */
        public void paint(Graphics g) {
            g.drawImage(word, getLeft(), getMiddleY(), LEFT | VCENTER);
            money.position(getRight(), getMiddleY(), RIGHT | VCENTER);
            money.paint(g);
            g.drawImage(gold, money.getLeft() - 2, money.getMiddleY(), RIGHT | VCENTER);
        }

        protected void released() {
            if (money != null) {
                money.clear();
            }
        }
    }

    /**
     * Middle section of the plate, 216 px tall and as wide as the plate. It draws a name strip
     * with the type name and level, a tinted box 120 px narrower than the section and 96 px tall
     * holding the scrolling description, a more-text arrow, and the function buttons along the
     * bottom.
     */
    public class Context extends JObject {
        private ImageObject titleStrip;
        private CString titleContext;
        public FunctionBtnArea btnArea;
        private RgbObject bg;
        private JList explain;
        private Arrow arrow;

        public Context(Prop p) {
            initialization(x, y, plate.getWidth(), 216, anchor);
            titleStrip = new ImageObject(getImage("name_strip.png", 5));
            titleContext = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 24),
                    ItemData.getTypeName(p.getType()) + " · " + "等级." + p.getLevel());
            titleContext.setInsideColor(0xffffff);
            btnArea = new FunctionBtnArea(p);
            bg = new RgbObject(getWidth() - 120, 96, 0x19c0c0c0);
            explain = new JList(bg.getWidth() - 24, bg.getHeight() - 24);
            // When the prop has an empty description, placeholder error text is set first and then
            // replaced by the PropDescribeInfo entry for the prop's type and id. Any exception
            // during that lookup leaves the placeholder in place.
            String des = p.getExplain();
            if (des.equals("")) {
                des = "¤FF0000信息错误，error！！！";
                try {
                    des = PropDescribeInfo.getInstance().getProp(p.getType(), p.getId()).getExplain();
                } catch (Exception e) {
                }
            }
            // The description is wrapped to the list width with spacing 8. The list is 24 px
            // smaller than the box each way, leaving a 12 px margin on every side once both are
            // centred.
            CString option = new CString(Config.FONT_ITALIC_20, des + "", explain.getWidth(), 8);
            option.setInsideColor(0xffffff);
            explain.addOption(option);
            arrow = new Arrow(getImage("arrow3.png", 5), 2);
        }

        public void addBtn(JButton button) {
            btnArea.addBtn(button);
        }

        public void paint(Graphics g) {
            titleStrip.position(getLeft(), getTop(), LEFT | TOP);
            titleStrip.paint(g);

            titleContext.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), LEFT | VCENTER);
            titleContext.paint(g);

            btnArea.position(getMiddleX(), getBottom(), HCENTER | BOTTOM);
            btnArea.paint(g);

            // The box is centred midway between the strip and the buttons: with the strip bottom
            // at 40 and the button top at 152, its centre is 40 + (112 >> 1) = 96.
            bg.position(getMiddleX(), titleStrip.getBottom() + ((btnArea.getTop() - titleStrip.getBottom()) >> 1),
                    VCENTER | HCENTER);
            bg.paint(g);
            explain.position(bg.getMiddleX(), bg.getMiddleY(), VCENTER | HCENTER);
            explain.paint(g);
            // The arrow is drawn at the box's bottom edge only while the list can still scroll
            // down, and disappears once the end of the text is reached.
            if (!explain.isDownOver()) {
                arrow.position(bg.getMiddleX(), bg.getBottom(), VCENTER | HCENTER);
                arrow.paint(g);
            }
        }

        /**
         * Buttons get the press first; the description list gets it only if it missed the buttons.
         * Releases go to both so each can clear its own pressed state, and drags only scroll the
         * list.
         */
        public void pointerPressed(int x, int y) {
            if (btnArea.collideWish(x, y)) {
                btnArea.pointerPressed(x, y);
            } else {
                if (explain.collideWish(x, y)) explain.pointerPressed(x, y);
            }
        }

        public void pointerReleased(int x, int y) {
            btnArea.pointerReleased(x, y);
            explain.pointerReleased(x, y);
        }

        public void pointerDragged(int x, int y) {
            explain.pointerDragged(x, y);
        }

        /**
         * Builds the buttons from the bits of p.getFunction(), in this order: insert (bit 8);
         * strengthen (bit 1, type 7, category not 20 to 23); unlock (bit 16); use (bit 2); equip
         * (bit 1); discard always last. For example, value 3 on a type 7 item of category 5 gives
         * strengthen, use, equip, discard.
         */
        public class FunctionBtnArea extends JObject {
            /**
             * Horizontal distance in pixels between button centres, used both to centre the row
             * and to step from one button to the next.
             */
            private final int DES = 120;
            private Prop p;
            private Vector btn;
            private JButton selected;
            /**
             * The use button is public so outside code can reach it; it stays null when bit 2 is
             * not set.
             */
            public UseBtn useBtn;

            public FunctionBtnArea(Prop p) {
                initialization(x, y, plate.getWidth(), 64, anchor);
                this.p = p;
                btn = new Vector();
                if ((p.getFunction() & 8) == 8) {
                    btn.addElement(new InsertBtn());
                }
                if ((p.getFunction() & 1) == 1
                        && p.getType() == 7) {
                    // The cast is reached only when the type check on the line above passed, so it
                    // relies on type 7 props being Equipment. Bit 1 on a non-type-7 item still
                    // adds the equip button below, but no strengthen button.
                    Equipment equipment = (Equipment) p;
                    if (equipment.getCate() != 20 && equipment.getCate() != 21 &&
                            equipment.getCate() != 22 && equipment.getCate() != 23) {
                        btn.addElement(new StrengthBtn(equipment));
                    }
                }
                if ((p.getFunction() & 16) == 16) {
                    btn.addElement(new UnlockBtn());
                }
                if ((p.getFunction() & 2) == 2) {
                    btn.addElement(useBtn = new UseBtn(p));
                }
                if ((p.getFunction() & 1) == 1) {
                    btn.addElement(new EquipBtn(p));
                }
                // Discard is always added, so the list is never empty and discard is the last
                // element that addBtn inserts in front of.
                btn.addElement(new DiscardBtn());
            }

            /**
             * Inserts before the last element so discard stays rightmost: with 4 buttons the new
             * one goes to index 3. Math.max keeps the index at 0 if the list were empty.
             */
            public void addBtn(JButton button) {
                btn.insertElementAt(button, Math.max(0, btn.size() - 1));
            }

            /**
             * Centres the row on this area. With 3 buttons and a centre x of 200, the centres are
             * 200 - 180 + 60 = 80, then 200 and 320. Positions are worked out on every frame, so
             * buttons added later appear at once.
             */
            public void paint(Graphics g) {
                int size = btn.size();
                for (int i = 0; i < size; i++) {
                    JButton b = (JButton) btn.elementAt(i);
                    b.position(getMiddleX() - ((size * DES) >> 1) + (DES >> 1) + i * DES, getMiddleY(), VCENTER | HCENTER);
                    b.paint(g);
                }
            }

            /**
             * Only the first button under the finger is pushed and remembered, so overlapping
             * buttons cannot both fire.
             */
            public void pointerPressed(int x, int y) {
                int size = btn.size();
                for (int i = 0; i < size; i++) {
                    JButton b = (JButton) btn.elementAt(i);
                    if (b.collideWish(x, y)) {
                        b.push(true);
                        selected = b;
                        break;
                    }
                }
            }

            /**
             * The action fires only if the remembered button is still pushed and the finger is
             * lifted inside it; sliding off and releasing cancels it. The pushed state is cleared
             * either way.
             */
            public void pointerReleased(int x, int y) {
                if (selected != null) {
                    if (selected.ispush() && selected.collideWish(x, y)) {
                        selected.action();
                    }
                    selected.push(false);
                }
            }

            private class InsertBtn extends LagerGlassButton {
                public Image getWordImage() {
                    return getImage("function_icon_insert.png", 5);
                }

                /**
                 * Closes the panel and opens InsertScreen for this item; when that screen fires
                 * its event, the owner is refreshed through event.refresh if an event was set.
                 */
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    exit();
                    InsertScreen screen = new InsertScreen(p);
                    screen.setEvent(new EventConnect() {
                        public void action() {
                            if (event != null) event.refresh();
                        }
                    });
                    GameManage.loadModule(screen);
                }

            }

            private class StrengthBtn extends LagerGlassButton {
                private Equipment e;

                public StrengthBtn(Equipment e) {
                    this.e = e;
                }

                public Image getWordImage() {
                    return getImage("function_icon_strengthen.png", 5);
                }

                /**
                 * Closes the panel, makes three loadModule(null) calls, then loads
                 * WorkshopBaseScreen with the equipment, in that order.
                 */
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    exit();
                    GameManage.loadModule(null);
                    GameManage.loadModule(null);
                    GameManage.loadModule(null);
                    GameManage.loadModule(new WorkshopBaseScreen(e));
                }

            }

            private class UnlockBtn extends LagerGlassButton {
                public Image getWordImage() {
                    return getImage("function_icon_unlock.png", 5);
                }

                /**
                 * First step of unlocking: for type 7 items it registers the price reply, locks
                 * the screen and sends opcode 44 with sub-op 0 and the item code. Any other type
                 * only shows a message and sends nothing.
                 */
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    if (p.getType() == 7) {
                        try {
                            Config.lockScreen();
                            GameManage.net.addReply(new EquipmentUnlockPriceRequestReply());
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            GameDataOutputStream out = new GameDataOutputStream(baos);
                            out.writeByte(0);
                            out.writeInt(p.getCode());
                            byte[] sendData = baos.toByteArray();
                            baos.close();
                            out.close();
                            GameManage.net.sendData((byte) 44, sendData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        MessageBox.getInstance().sendMessage("该道具不是装备");
                    }
                }

                /**
                 * Handles the price answer. The leading byte must be 0, matching the sub-op, and
                 * the state must be 0; then the int that follows is the stone count and a confirm
                 * dialog centred on the plate becomes askPlate. Other states unlock the screen and
                 * show nothing.
                 */
                private class EquipmentUnlockPriceRequestReply implements NetReply {
                    public String getKey() {
                        return String.valueOf(44);
                    }

                    public void readData(ByteArrayInputStream bais) {
                        Config.UnlockScreen();
                        try {
                            GameDataInputStream in = new GameDataInputStream(bais);
                            if (in.readByte() == 0) {
                                byte state = in.readByte();
                                if (state == 0) {
                                    int amount = in.readInt();
                                    if (p.getType() == 7) {
                                        askPlate = new EquipmentUnlockRequestPlate((Equipment) p, amount, plate.getMiddleX(),
                                                plate.getMiddleY(), HCENTER | VCENTER);
                                    }
                                }
                            }
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GameManage.net.removeReply(getKey());
                    }

                }

            }

            private class UseBtn extends LagerGlassButton {
                private Prop p;

                public UseBtn(Prop p) {
                    this.p = p;
                }

                public Image getWordImage() {
                    return getImage("function_icon_use.png", 5);
                }

                /**
                 * Chooses how to use the item. A stack of more than one that ItemData allows to be
                 * used several times goes to MultipleUsePropScreen, which gets the same event;
                 * anything else is routed by type and, for type 25, by id. Any exception is
                 * printed at the end.
                 */
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    try {
                        if (p.getAmounts() > 1 && ItemData.canMultipleUseProp(p.getType(), p.getId())) {
                            exit();
                            MultipleUsePropScreen screen = new MultipleUsePropScreen(p);
                            screen.setEvent(event);
                            GameManage.loadModule(screen);
                        } else {
                            switch (p.getType()) {
                                // Type 9 items with ids 101 to 112 open SoulScreen. Other type 9
                                // ids do nothing beyond the sound already played and the panel
                                // stays open.
                                case 9:
                                    switch (p.getId()) {
                                        case 101:
                                        case 102:
                                        case 103:
                                        case 104:
                                        case 105:
                                        case 106:
                                        case 107:
                                        case 108:
                                        case 109:
                                        case 110:
                                        case 111:
                                        case 112:
                                            exit();
                                            SoulScreen update = new SoulScreen(p);
                                            update.setEvent(new EventConnect() {
                                                public void action() {
                                                    if (event != null) event.refresh();
                                                }
                                            });
                                            GameManage.loadModule(update);
                                            break;
                                    }
                                    break;
                                // Type 32 closes the panel, lets the owner close its own screen
                                // through closeScreen, then sends the direct-use request for the
                                // player's own role.
                                case 32:
                                    exit();
                                    if (event != null) event.closeScreen();
                                    useSpecialProp();
                                    break;
                                case 39:
                                    exit();
                                    MercenaryFragmentRequestScreen fragment = new MercenaryFragmentRequestScreen(p);
                                    fragment.setEvent(new EventConnect() {
                                        public void action() {
                                            if (event != null) event.refresh();
                                        }
                                    });
                                    GameManage.loadModule(fragment);
                                    break;
                                // Type 25 is split by id. Some ids open a dedicated screen, 3 and
                                // 57 to 59 fetch a target list, 56 fetches the mercenary list, 113
                                // asks for a name, 147 picks a mercenary, and 6, 54, 55, 60 and
                                // any unlisted id are used directly on the player's own role.
                                case 25:
                                    switch (p.getId()) {
                                        case 2:
                                        case 21:
                                        case 22:
                                            exit();
                                            RepairRequestScreen repair = new RepairRequestScreen(p);
                                            repair.setEvent(new EventConnect() {
                                                public void action() {
                                                    if (event != null) event.refresh();
                                                }
                                            });
                                            GameManage.loadModule(repair);
                                            break;
                                        case 3:
                                        case 57:
                                        case 58:
                                        case 59:
                                            // These ids need a target: opcode 57 is sent with no
                                            // payload, and UsePropPlayerListReply opens the picker
                                            // whose choice is sent with opcode 56. The panel stays
                                            // open under the picker.
                                            Config.lockScreen();
                                            GameManage.net.addReply(new UsePropPlayerListReply());
                                            GameManage.net.sendData((byte) 57);
                                            break;
                                        case 6:
                                        case 54:
                                        case 55:
                                        case 60:
                                            useSpecialProp();
                                            break;
                                        case 56:
                                            // Opcode -105 is 151 in signed byte form, the key
                                            // MercenaryListReply registers, so the mercenary
                                            // picker opens once the list arrives.
                                            Config.lockScreen();
                                            GameManage.net.addReply(new MercenaryListReply(p));
                                            GameManage.net.sendData((byte) -105);
                                            break;
                                        case 67:
                                            exit();
                                            GameManage.loadModule(new MegaphoneInputScreen(p));
                                            break;
                                        case 69:
                                            exit();
                                            GuildCreateScreen create = new GuildCreateScreen(p);
                                            create.setEvent(new EventConnect() {
                                                public void action() {
                                                    if (event != null) event.refresh();
                                                }
                                            });
                                            GameManage.loadModule(create);
                                            break;
                                        case 70:
                                            exit();
                                            RepairScreen rscreen = new RepairScreen(p);
                                            rscreen.setEvent(new EventConnect() {
                                                public void action() {
                                                    if (event != null) event.refresh();
                                                }
                                            });
                                            GameManage.loadModule(rscreen);
                                            break;
                                        case 72:
                                            exit();
                                            RepairScreen rs = new RepairScreen(p);
                                            rs.setEvent(new EventConnect() {
                                                public void action() {
                                                    if (event != null) event.refresh();
                                                }
                                            });
                                            GameManage.loadModule(rs);
                                            break;
                                        case 104:
                                            exit();
                                            // The gem screen is given the outer panel's prop code,
                                            // which is the same item as p here since UseBtn was
                                            // built with the panel's prop.
                                            UnloadGemScreen un = new UnloadGemScreen(PropFunctionScreen.this.prop.getCode());
                                            un.setEvent(new EventConnect() {
                                                public void action() {
                                                    if (event != null) event.refresh();
                                                }
                                            });
                                            GameManage.loadModule(un);
                                            break;
                                        case 113:
                                            // Asks for a player name in an Android dialog on
                                            // GameActivity.activity. An empty entry is refused
                                            // with a message; otherwise opcode 33 is sent. This
                                            // path does not lock the screen or close the panel.
                                            final EditText et = new EditText(GameActivity.activity);
                                            new AlertDialog.Builder(GameActivity.activity).setTitle("请输入需要讨伐的玩家名称" ).
                                                    setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String result = et.getText().toString();
                                                    if (result == null || result.equals("")) {
                                                        MessageBox.getInstance().sendMessage("名字不能为空");
                                                    } else {
                                                        try {
                                                            // The reply on key 33 reads a result only when the
                                                            // first byte is 3, matching the sub-op sent. Result
                                                            // 0 shows nothing, 1 to 9 each show their own
                                                            // reason, and any other value shows a generic
                                                            // failure.
                                                            GameManage.net.addReply(new NetReply() {
                                                                @Override
                                                                public void readData(ByteArrayInputStream bais) {
                                                                    try {
                                                                        GameDataInputStream in = new GameDataInputStream(bais);
                                                                        if (in.readByte() == 3) {
                                                                            switch (in.readByte()) {
                                                                                case 0:
                                                                                    break;
                                                                                case 1:
                                                                                    MessageBox.getInstance().sendMessage("缺少讨伐令"
                                                                                    );
                                                                                    break;
                                                                                case 2:
                                                                                    MessageBox.getInstance().sendMessage("讨伐目标不存在"
                                                                                    );
                                                                                    break;
                                                                                case 3:
                                                                                    MessageBox.getInstance().sendMessage("讨伐目标当前状态禁止战斗"
                                                                                    );
                                                                                    break;
                                                                                case 4:
                                                                                    MessageBox.getInstance().sendMessage("组队状态无法使用该道具"
                                                                                    );
                                                                                    break;
                                                                                case 5:
                                                                                    MessageBox.getInstance().sendMessage("讨伐目标在组队中且不是队长"
                                                                                    );
                                                                                    break;
                                                                                case 6:
                                                                                    MessageBox.getInstance().sendMessage("讨伐目标爵位等级不够"
                                                                                    );
                                                                                    break;
                                                                                case 7:
                                                                                    MessageBox.getInstance().sendMessage("目标处于安全区域"
                                                                                    );
                                                                                    break;
                                                                                case 8:
                                                                                    MessageBox.getInstance().sendMessage("目标处于挂机状态"
                                                                                    );
                                                                                    break;
                                                                                case 9:
                                                                                    MessageBox.getInstance().sendMessage("目标使用了免战令牌"
                                                                                    );
                                                                                    break;
                                                                                default:
                                                                                    MessageBox.getInstance().sendMessage("操作失败");
                                                                                    break;
                                                                            }
                                                                        }
                                                                        in.close();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    GameManage.net.removeReply(getKey());
                                                                }

                                                                @Override
                                                                public String getKey() {
                                                                    return String.valueOf(33);
                                                                }
                                                            });
                                                            SendStream sendStream = new SendStream();
                                                            GameDataOutputStream out = sendStream.getGdos();
                                                            // The payload is sub-op 3, the item code, then the
                                                            // typed name as a UTF string.
                                                            out.writeByte(3);
                                                            out.writeInt(p.getCode());
                                                            out.writeUTF(result);
                                                            sendStream.send((byte) 33);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).show();
                                            break;
                                        case 135:
                                        case 136:
                                        case 137:
                                        case 138:
                                            exit();
                                            // Charter ids 135 to 138 hand over to
                                            // CharterSelectScreen, which receives the owner's
                                            // event so it can refresh or close the inventory
                                            // itself.
                                            CharterSelectScreen cscreen = new CharterSelectScreen(p);
                                            cscreen.addEvent(event);
                                            GameManage.loadModule(cscreen);
                                            break;
                                        case 147:
                                            exit();
                                            MercenarySelectScreen mss = new MercenarySelectScreen();
                                            // The selector lists only mercenaries whose type is
                                            // not 3.
                                            mss.addRule(new MercenaryRuleConnect() {
                                                public boolean rule(Mercenary data) {
                                                    return data.getType() != 3;
                                                }

                                            });
                                            mss.setEvent(new JObjectEventConnect() {
                                                public void action(JObject o) {
                                                    Mercenary m = ((RoleDataRect) o).getData();
                                                    RequestScreen requestScreen = new RequestScreen() {
                                                        protected String getContext() {
                                                            return "是否灵化该佣兵？";
                                                        }

                                                        // After the user confirms, opcode 96 is sent with
                                                        // sub-op 2, this panel's prop code and the chosen
                                                        // mercenary's code. The reply skips a state byte and
                                                        // treats a result of 0 as success; it unlocks the
                                                        // screen once it is done.
                                                        protected void confirm() {
                                                            GameManage.loadModule(null);
                                                            Config.lockScreen();
                                                            GameManage.net.addReply(new NetReply() {
                                                                public String getKey() {
                                                                    return String.valueOf(96);
                                                                }

                                                                public void readData(ByteArrayInputStream bais) {
                                                                    try {
                                                                        GameDataInputStream in = new GameDataInputStream(bais);
                                                                        byte state = in.readByte();
                                                                        byte reslut = in.readByte();
                                                                        if (reslut != 0) {
                                                                            MessageBox.getInstance().sendMessage("灵化失败");
                                                                        } else {
                                                                            MessageBox.getInstance().sendMessage("灵化成功");
                                                                        }
                                                                        in.close();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    GameManage.net.removeReply(getKey());
                                                                    Config.UnlockScreen();
                                                                }
                                                            });
                                                            try {
                                                                SendStream stream = new SendStream();
                                                                GameDataOutputStream gdos = stream.getGdos();
                                                                gdos.writeByte(2);
                                                                gdos.writeInt(prop.getCode());
                                                                gdos.writeInt(m.getCode());
                                                                stream.send((byte) 96);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        protected void cancel() {
                                                            GameManage.loadModule(null);
                                                        }
                                                    };
                                                    requestScreen.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
                                                            HCENTER | VCENTER);
                                                    GameManage.loadModule(requestScreen);
                                                }

                                            });
                                            GameManage.loadModule(mss);
                                            break;
                                        default:
                                            useSpecialProp();
                                            break;
                                    }
                                    break;
                                case 2:
                                case 19:
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 33:
                                case 37:
                                case 40:
                                case 42:
                                case 44:
                                case 45:
                                    useSpecialProp();
                                    break;
                                // Every type not listed above needs a target, so it fetches the
                                // player list the same way as type 25 ids 3 and 57 to 59.
                                default:
                                    Config.lockScreen();
                                    GameManage.net.addReply(new UsePropPlayerListReply());
                                    GameManage.net.sendData((byte) 57);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * Direct use with no picker: OnleUseReply is registered under 56, then the panel's
                 * prop code and the player's own role code are sent. The IOException goes up to
                 * the catch in action.
                 */
                private void useSpecialProp() throws IOException {
                    Config.lockScreen();
                    GameManage.net.addReply(new OnleUseReply(prop));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream out = new GameDataOutputStream(baos);
                    out.writeInt(PropFunctionScreen.this.prop.getCode());
                    out.writeInt(MapManage.role.getCode());
                    byte[] sendData = baos.toByteArray();
                    baos.close();
                    out.close();
                    GameManage.net.sendData((byte) 56, sendData);
                }

                /**
                 * Parses two groups of players with the same record layout and puts them into one
                 * array, first group first; counts of 1 and 2 give 3 targets. Each record reads:
                 * code, name, an action count followed by that many ints, hp, max hp, mp and max
                 * mp as shorts, then level.
                 */
                private class UsePropPlayerListReply implements NetReply {
                    public String getKey() {
                        return String.valueOf(57);
                    }

                    public void readData(ByteArrayInputStream bais) {
                        GameManage.net.removeReply(getKey());
                        try {
                            GameDataInputStream in = new GameDataInputStream(bais);
                            Vector v = new Vector();
                            byte amount = in.readByte();
                            for (int i = 0; i < amount; i++) {
                                Player p = new Player();
                                p.setCode(in.readInt());
                                p.setName(in.readUTF());
                                byte length = in.readByte();
                                int[] actionData = new int[length];
                                for (int j = 0; j < length; j++) {
                                    actionData[j] = in.readInt();
                                }
                                p.setActionData(actionData);
                                p.setHp(in.readShort());
                                p.setMaxhp(in.readShort());
                                p.setMp(in.readShort());
                                p.setMaxmp(in.readShort());
                                p.setLevel(in.readByte());
                                v.addElement(p);
                            }
                            byte size = in.readByte();
                            for (int i = 0; i < size; i++) {
                                Player p = new Player();
                                p.setCode(in.readInt());
                                p.setName(in.readUTF());
                                byte length = in.readByte();
                                int[] actionData = new int[length];
                                for (int j = 0; j < length; j++) {
                                    actionData[j] = in.readInt();
                                }
                                p.setActionData(actionData);
                                p.setHp(in.readShort());
                                p.setMaxhp(in.readShort());
                                p.setMp(in.readShort());
                                p.setMaxmp(in.readShort());
                                p.setLevel(in.readByte());
                                v.addElement(p);
                            }
                            in.close();
                            int count = v.size();
                            Player[] players = new Player[count];
                            for (int i = 0; i < count; i++) {
                                players[i] = (Player) v.elementAt(i);
                            }
                            v.removeAllElements();
                            // The merged list becomes the picker in the shared Screen, which is
                            // loaded over the panel; the panel itself is hidden through show.
                            screen.setContext(new PropUsePlate(players));
                            GameManage.loadModule(screen);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Config.UnlockScreen();
                    }
                }

                /**
                 * Handles the answer to a direct use on the player's own role. It shares key 56
                 * with PropUseReply, so each request registers its own handler right before
                 * sending.
                 */
                private class OnleUseReply implements NetReply {
                    private Prop p;

                    public OnleUseReply(Prop p) {
                        this.p = p;
                    }

                    public String getKey() {
                        return String.valueOf(56);
                    }

                    public void readData(ByteArrayInputStream bais) {
                        Config.UnlockScreen();
                        try {
                            GameDataInputStream in = new GameDataInputStream(bais);
                            byte state = in.readByte();
                            switch (state) {
                                case 0:
                                    OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
                                    // State 0 plays a sound and branches on a type byte. Most
                                    // branches read an extra subtype byte first, so the following
                                    // fields are read from the correct position.
                                    byte type = in.readByte();
                                    switch (type) {
                                        case 1:
                                            type = in.readByte();
                                            Player player = getPlayer(in);
                                            // The parsed player carries no code, so it is given
                                            // the role's code; updata then always updates the
                                            // map's own role.
                                            player.setCode(MapManage.role.getCode());
                                            int amount = in.readByte() & 0xff;
                                            prop.setAmounts(amount);
                                            if (amount > 0) {
                                                refresh();
                                            } else {
                                                exit();
                                            }
                                            OnleUseReply.this.updata(player);
                                            break;
                                        // Type 2 reads the same stat block only to move past it;
                                        // the stats are not applied, and the new count is stored
                                        // after the panel has already been closed.
                                        case 2:
                                            exit();
                                            type = in.readByte();
                                            getPlayer(in);
                                            amount = in.readByte() & 0xff;
                                            prop.setAmounts(amount);
                                            break;
                                        // Type 25 refreshes ASSETS and calls exit() twice, in that
                                        // order, without reading a count.
                                        case 25:
                                            type = in.readByte();
                                            ASSETS.REFRESH();
                                            exit();
                                            exit();
                                            break;
                                        case 40:
                                            exit();
                                            break;
                                        case 19:
                                        case 20:
                                        case 21:
                                        case 22:
                                        case 23:
                                        case 24:
                                        case 33:
                                        case 37:
                                            exit();
                                            break;
                                        case 42:
                                            type = in.readByte();
                                            exit();
                                            ASSETS.REFRESH();
                                            break;
                                        // Type 45 reads a charter short. The value -1 means an
                                        // explicit mercenary code follows and the evolution level
                                        // stays 0; any other value looks up the code from the
                                        // subtype and charter, and the evolution level from the
                                        // charter.
                                        case 45:
                                            type = in.readByte();
                                            int mercenarycode = 0;
                                            int uptime = 0;
                                            short charter = in.readShort();
                                            if (charter == -1) {
                                                mercenarycode = in.readInt();
                                            } else {
                                                mercenarycode = MercenaryTitleData.getCharterMercenarySerical(
                                                        type, charter);
                                                uptime = MercenaryTitleData.getCharterUptime(charter);
                                            }
                                            Mercenary m = MercenaryBaseInfo.getInstance().getMercenary(mercenarycode);
                                            // The message is shown only when MercenaryBaseInfo
                                            // knows the code. A positive evolution level adds a
                                            // bracketed count, so an uptime of 2 adds "[2" and the
                                            // star character.
                                            if (m != null) {
                                                m.setEvolutionLevel((byte) uptime);
                                                StringBuffer sb = new StringBuffer("获得佣兵");
                                                sb.append("¤" + MercenaryTitleData.getInstance()
                                                        .getTitleColorString(mercenarycode));
                                                sb.append(MercenaryTitleData.getInstance()
                                                        .getTitle(mercenarycode));
                                                sb.append("·");
                                                sb.append(m.getName());
                                                if (m.getEvolutionLevel() > 0) sb.append("[" + m.getEvolutionLevel() + "星]");
                                                MessageBox.getInstance().sendMessage(sb.toString());
                                            }
                                            exit();
                                            break;
                                    }
                                    // The owner is refreshed after every state 0 type, including
                                    // types with no branch above.
                                    if (event != null) event.refresh();
                                    break;
                                case 1:
                                    MessageBox.getInstance().sendMessage("您现在正忙，不能执行此项操作！");
                                    break;
                                case 3:
                                    MessageBox.getInstance().sendMessage("无此道具");
                                    break;
                                // State 4 for type 25 ids 6, 54 and 55 shows the capacity-limit
                                // message; other type 25 ids show nothing, and other types show a
                                // generic failure.
                                case 4:
                                    if (p.getType() == 25) {
                                        switch (p.getId()) {
                                            case 6:
                                            case 54:
                                                MessageBox.getInstance().sendMessage("扩充容量已达上限");
                                                break;
                                            case 55:
                                                MessageBox.getInstance().sendMessage("扩充容量已达上限");
                                                break;
                                        }
                                    } else {
                                        MessageBox.getInstance().sendMessage("使用失败");
                                    }
                                    break;
                                case 5:
                                    MessageBox.getInstance().sendMessage("背包空间不足");
                                    break;
                                default:
                                    MessageBox.getInstance().sendMessage("不能使用");
                                    break;
                            }
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GameManage.net.removeReply(getKey());
                    }

                    /**
                     * Reads the stat block shared by types 1 and 2: an unsigned level byte, then
                     * hp, max hp, mp and max mp as shorts. The code is left unset for the caller
                     * to fill in.
                     */
                    private Player getPlayer(GameDataInputStream in) throws IOException {
                        Player p = new Player();
                        p.setLevel(in.readByte() & 0xff);
                        p.setHp(in.readShort());
                        p.setMaxhp(in.readShort());
                        p.setMp(in.readShort());
                        p.setMaxmp(in.readShort());
                        return p;
                    }

                    /**
                     * Copies stats onto the map's own role when the code matches, otherwise onto
                     * the first mercenary NPC in vecmer whose key matches. The values are narrowed
                     * to byte and short.
                     */
                    public void updata(Player p) {
                        if (p.getCode() == MapManage.role.getCode()) {
                            MapManage.role.level = (byte) p.getLevel();
                            MapManage.role.hp = (short) p.getHp();
                            MapManage.role.maxhp = (short) p.getMaxhp();
                            MapManage.role.mp = (short) p.getMp();
                            MapManage.role.maxmp = (short) p.getMaxmp();
                        } else {
                            if (MapManage.role.vecmer != null) {
                                int size = MapManage.role.vecmer.size();
                                for (int i = 0; i < size; i++) {
                                    Npc o = (Npc) MapManage.role.vecmer.elementAt(i);
                                    if (o.key == p.getCode()) {
                                        o.level = (byte) p.getLevel();
                                        o.hp = (short) p.getHp();
                                        o.maxhp = (short) p.getMaxhp();
                                        o.mp = (short) p.getMp();
                                        o.maxmp = (short) p.getMaxmp();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            }

            private class DiscardBtn extends LagerGlassButton {
                public Image getWordImage() {
                    return getImage("function_icon_discard.png", 5);
                }

                /**
                 * Opens the discard confirmation for the whole stack, centred on the plate. It
                 * becomes askPlate, so the panel stops taking input until the user confirms or
                 * cancels.
                 */
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    askPlate = new RemoveRequestPlate(p, plate.getMiddleX(), plate.getMiddleY(), HCENTER | VCENTER);
                }

            }

            private class EquipBtn extends LagerGlassButton {
                private Prop p;

                public EquipBtn(Prop p) {
                    this.p = p;
                }

                public Image getWordImage() {
                    return getImage("function_icon_equip.png", 5);
                }

                /**
                 * Always closes the panel. The owner's equip is called only when an event is set
                 * and the item is type 7, so bit 1 on another type just closes the panel.
                 */
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    exit();
                    if (event != null) {
                        if (p.getType() == 7) {
                            event.equip((Equipment) p);
                        }
                    }
                }

            }

        }

    }

    private class CloseBtn extends GlassButton {
        public Image getWordImage() {
            return getImage("word_close.png", 7);
        }

        /**
         * Plays the back sound and calls exit(); nothing is sent and the owner is not refreshed.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            exit();
        }

    }

    private class SplitBtn extends GlassButton {
        private Prop p;

        public SplitBtn(Prop p) {
            this.p = p;
        }

        public Image getWordImage() {
            return getImage("word_split.png", 7);
        }

        /**
         * Opens FreedomSplitScreen just under this button, over the panel. The wrapper passes each
         * callback on to the owner, and refresh also removes this panel, whose count no longer
         * matches after a split.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if (p.getAmounts() > 1) {
                FreedomSplitScreen screen = new FreedomSplitScreen(p, getMiddleX(), getBottom() - 20,
                        TOP | HCENTER);
                screen.addEvent(new PropFunctionConnect() {
                    public void removeProp(Prop p) {
                        if (event != null) event.removeProp(p);
                    }

                    public void refresh() {
                        if (event != null) event.refresh();
                        GameManage.remove(PropFunctionScreen.this);
                    }

                    public void equip(Equipment e) {
                        if (event != null) event.equip(e);
                    }

                    public void closeScreen() {
                        if (event != null) event.closeScreen();
                    }

                });
                GameManage.loadModule(screen);
            }
        }

    }

    private class InfoBtn extends GlassButton {
        public Image getWordImage() {
            return getImage("word_detailed.png", 7);
        }

        /**
         * Opens the detailed item view for this prop's code, centred on the plate. The panel is
         * not closed, so it is there again when the detail view goes away.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            ItemInfoScreenData data = new ItemInfoScreenData(new PackItemInfo(prop.getCode()));
            data.position(plate.getMiddleX(), plate.getMiddleY(), HCENTER | VCENTER);
            GameManage.loadModule(data);
        }

    }

    /**
     * Lets the owner add extra buttons. Each one is placed just before discard, and because the
     * row is laid out on every frame it shows on the next paint.
     */
    public void addPropFunctionButton(JButton button) {
        context.addBtn(button);
    }

}
