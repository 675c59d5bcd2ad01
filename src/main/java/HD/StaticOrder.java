/*
 * Registers a fixed set of handlers for server messages on the shared network object and turns
 * each message into UI and game-state updates. Each handler is an inner NetReply whose getKey
 * gives a numeric message key as a string and whose readData parses the payload fields in wire
 * order, so the read sequence must match what the server writes. The replies vector records what
 * create registered so that clearNetReply can unregister the same keys; create rebuilds only after
 * a clear. Handlers reach map state through the MapManage passed in and through static managers
 * such as MapManage.role and MapScreenUI.chatWindow.
 */
package HD;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.restrict.RestrictLogic;
import HD.screen.newtype.MercenaryEnjoyScreen;
import HD.screen.newtype.MercenaryOutOfSizeScreen;
import HD.screen.newtype.PropOutOfPackScreen;
import HD.screen.newtype.SwitchScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.map.MapTitle;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTask1;
import HD.ui.tracetask.TraceTask2;
import HD.ui.tracetask.TraceTask3;
import HD.ui.tracetask.TraceTask4;
import HD.ui.tracetask.TraceTask5;
import HD.ui.tracetask.TraceTaskManage;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import ixrifen.MissionNpcMG;
import ixrifen.MissionNpcShow;
import ixrifen.MissionNpcStatus;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.ContextShow;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class StaticOrder {

    /**
     * Map manager from the owner; the trading and NPC-task handlers use its rolemg, and ChangeArea
     * uses its mapScreenUI.
     */
    private MapManage manage;
    /**
     * Handlers registered by create, kept so clearNetReply can remove each by key; null means no
     * set is registered.
     */
    private Vector replies;

    /**
     * Creates an InherentOrder first, then registers this class's own handlers through create, so
     * the handlers are registered as soon as the object is built.
     */
    public StaticOrder(MapManage manage) {
        this.manage = manage;
        new InherentOrder();
        create();
    }

    /**
     * Registers the reply with the network under its key and records it for later removal; replies
     * must already be non-null, which create ensures before its first call.
     */
    public void addNetReply(NetReply reply) {
        GameManage.net.addReply(reply);
        replies.addElement(reply);
    }

    /**
     * Removes every recorded handler from the network by key, then drops the vector so a later
     * create registers a fresh set; while replies is null this does nothing.
     */
    public void clearNetReply() {
        if (replies != null) {
            for (int i = 0, size = replies.size(); i < size; i++) {
                GameManage.net.removeReply(((NetReply) replies.elementAt(i)).getKey());
            }
            replies.removeAllElements();
            replies = null;
        }
    }

    /**
     * Registers twelve handlers only when replies is null, so a second call without clearNetReply
     * in between adds no duplicates.
     */
    public void create() {
        if (replies == null) {
            replies = new Vector();
            addNetReply(new InformTradingReply());
            addNetReply(new NpcMissionReply());
            addNetReply(new CallAddMerReply());
            addNetReply(new CallFullMerReply());
            addNetReply(new FullBagRelpy());
            addNetReply(new ChangeArea());
            addNetReply(new PlayerInfoReply());
            addNetReply(new Message());
            addNetReply(new GainItem());
            addNetReply(new OrderFormStateReply());
            addNetReply(new GainExp());
            addNetReply(new TaskReply());
        }
    }

    private class BuffReply implements NetReply {

        public String getKey() {
            return "";
        }

        public void readData(ByteArrayInputStream dis) {
        }
    }

    /**
     * Decodes a trace-task entry for key 89: state, type, title and id come first, then the chosen
     * TraceTask subclass reads its own remaining fields from the same stream.
     */
    private class TraceTasqkReply implements NetReply {

        public String getKey() {
            return String.valueOf(89);
        }

        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream data = new GameDataInputStream(dis);
                byte state = data.readByte();
                byte type = data.readByte();
                String title = data.readUTF();
                String id = data.readUTF();
                TraceTask stream = null;
                // Types 1 to 5 each map to their own TraceTask class; any other type leaves stream
                // null, so nothing is added and the rest of the payload stays unread before the
                // stream is closed.
                switch (type) {
                    case 1: {
                        stream = new TraceTask1();
                        break;
                    }
                    case 3: {
                        stream = new TraceTask3();
                        break;
                    }
                    case 5: {
                        stream = new TraceTask5();
                        break;
                    }
                    case 2: {
                        stream = new TraceTask2();
                        break;
                    }

                    case 4: {
                        stream = new TraceTask4();
                        break;
                    }
                }
                if (stream != null) {
                    // The header fields are set before the subclass parses its body, and the task
                    // reaches TraceTaskManage only after it has been fully read.
                    stream.setState(state);
                    stream.setType(type);
                    stream.setName(title);
                    stream.setKey(id);
                    stream.stream(data);
                    TraceTaskManage.add(stream);
                }
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles task results for key 87; the payload starts with a type byte and a state byte, and
     * only type 1 (accepting) and type 3 (completing) are read further.
     */
    private class TaskReply implements NetReply {

        public String getKey() {
            return String.valueOf(87);
        }

        /**
         * Sends the given key as a single UTF string under number 89, the same number
         * TraceTasqkReply uses as its key; a failure is only printed.
         */
        private void updataTask(String key) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(bos);
                dos.writeUTF(key);
                byte[] data = bos.toByteArray();
                bos.close();
                dos.close();
                GameManage.net.sendData((byte) 89, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream data = new GameDataInputStream(dis);
                byte type = data.readByte();
                byte state = data.readByte();
                switch (type) {
                    case 1: {
                        // State 0 is success; the other listed states only show a message box and
                        // read nothing more, and any unlisted state is silently ignored.
                        switch (state) {
                            case 0: {
                                // Success carries two strings: name, which is sent back through
                                // updataTask after the task list is refreshed, and message, which
                                // is shown in the chat line.
                                String name = data.readUTF();//接任务
                                String message = data.readUTF();
                                RoleManage.taskRefresh();
                                updataTask(name);
                                StringBuffer c = new StringBuffer();
                                c.append('\u00a4').append("ffcc33").append("接受任务")
                                        .append('\u00a4').append("ffffff").append("『")
                                        .append('\u00a4').append("33A1C9").append(message)
                                        .append('\u00a4').append("ffffff").append("』");
                                MapScreenUI.chatWindow.addNormalChat(new ChatString(128, "", c.toString()));
                                OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                                break;
                            }
                            // Fixed texts by state: 1 to 5 a task-state error, 6 the accept limit
                            // reached, 7 task already held, 8 a prerequisite task not done, 9
                            // level too low, 10 the leader's share limit reached.
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5: {
                                MessageBox.getInstance().sendMessage("任务状态异常");
                                break;
                            }
                            case 6: {
                                MessageBox.getInstance().sendMessage("任务已达接取上限");
                                break;
                            }
                            case 7: {
                                MessageBox.getInstance().sendMessage("该任务已存在");
                                break;
                            }
                            case 8: {
                                MessageBox.getInstance().sendMessage("没有完成前置任务");
                                break;
                            }
                            case 9: {
                                MessageBox.getInstance().sendMessage("等级不足，无法接受此任务");
                                break;
                            }
                            case 10: {
                                MessageBox.getInstance().sendMessage("队长任务分享次数已达上限");
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        // On completion only state 0 reads more fields; states 1 to 4 log and show
                        // a task-state error, 5 shows a full-bag reminder, and any other state
                        // only logs.
                        switch (state) {
                            case 0: {
                                String title = data.readUTF();

                                // Exp, gold and prestige are always read but shown only when
                                // positive, so a zero reward produces no popup; a name that equals
                                // "" likewise skips the title popup.
                                int exp = data.readInt();
                                if (exp > 0) {
                                    ContextShow.ShowExp(exp);
                                }
                                int gold2 = data.readInt();
                                if (gold2 > 0) {
                                    ContextShow.showMoney(gold2);
                                }
                                int prestige = data.readInt();
                                if (prestige > 0) {
                                    ContextShow.showPrestige(prestige);
                                }
                                String name = data.readUTF();
                                if (!name.equals("")) {
                                    ContextShow.showTitle(name);
                                }
                                // Two item lists follow, each a signed count byte and then name,
                                // id, amount and colour per item; both lists are shown the same
                                // way, and a count read as zero or negative skips its loop.
                                byte count = data.readByte();
                                for (int i = 0; i < count; i++) {
                                    String itemName = data.readUTF();
                                    int id = data.readInt();
                                    int amount = data.readByte();
                                    byte color = data.readByte();
                                    ContextShow.showItem(id, itemName, amount, color);
                                }
                                count = data.readByte();
                                for (int i = 0; i < count; i++) {
                                    String itemName = data.readUTF();
                                    int id = data.readInt();
                                    int amount = data.readByte();
                                    byte color = data.readByte();
                                    ContextShow.showItem(id, itemName, amount, color);
                                }
                                // The completion chat line uses the title read at the start of the
                                // payload, not the key read afterwards.
                                StringBuffer c = new StringBuffer();
                                c.append('\u00a4').append("ffcc33").append("完成任务")
                                        .append('\u00a4').append("ffffff").append("『")
                                        .append('\u00a4').append("33A1C9").append(title)
                                        .append('\u00a4').append("ffffff").append("』");
                                MapScreenUI.chatWindow.addNormalChat(new ChatString(128, "", c.toString()));
                                OutMedia.playVoice(OutMedia.VOICE_MISSIONOK, 1);
                                // The task key comes last, after all the rewards; it removes the
                                // traced task and is matched against the special keys below.
                                String message = data.readUTF();
                                TraceTaskManage.remove(message);
                                RoleManage.taskRefresh();
                                MapManage.missionend.MissionFinish();
                                // Completing key 1_1 while NewHandManage.canStart() and
                                // hasActive(1) both hold resets the equipment and use-item blocks,
                                // sets block[1] to 2 and block[2] to 1, and saves the blocks.
                                if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 1) && message.equals("1_1")) {
                                    EquipmentBlockManage.init();
                                    UseItemBlockManage.clear();
                                    NewHandManage.block[1] = 2;
                                    NewHandManage.block[2] = 1;
                                    NewHandManage.saveBlock();
                                }
                                // Key 1_2 calls RestrictLogic.specialEvent(-1) whether or not the
                                // NewHandManage condition above held.
                                if (message.equals("1_2")) {
                                    RestrictLogic.specialEvent(-1);
                                }
                                break;
                            }
                            case 1:
                            case 2:
                            case 3:
                            case 4: {
                                System.out.println("错误状态：" + state);
                                MessageBox.getInstance().sendMessage("任务状态异常");
                                break;
                            }
                            case 5: {
                                MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！");
                                break;
                            }
                            default: {
                                System.out.println("任务未知错误");
                                break;
                            }
                        }
                        break;
                    }
                }
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the answer to a trade request under key 101.
     */
    private class InformTradingReply implements NetReply {

        public String getKey() {
            return String.valueOf(101);
        }

        public void readData(ByteArrayInputStream dis) {
            // The screen is unlocked and the player's movement stopped (map target, clearAstar
            // path, rocker) before the result is read, so this happens on every outcome, even if
            // parsing then fails.
            Config.UnlockScreen();
            manage.rolemg.clearMapAim();
            manage.rolemg.clearAstar();
            if (manage.rolemg.getRocker() != null) {
                manage.rolemg.getRocker().stopno();
            }
            GameDataInputStream data = new GameDataInputStream(dis);
            try {
                // Result 0 carries the partner's role code, which is looked up as a string key and
                // opened in a SwitchScreen; 1, 2, 3 and 5 show a fixed refusal (partner missing,
                // partner's trading off, not nearby, not allowed now), while 4 and other values
                // show nothing.
                switch (data.readByte()) {
                    case 0: {
                        int roleCode = data.readInt();
                        Npc npc = manage.rolemg.getNpc(String.valueOf(roleCode));
                        GameManage.loadModule(new SwitchScreen(npc));
                        break;
                    }
                    case 1: {
                        MessageBox.getInstance().sendMessage("交易对象不存在");
                        break;
                    }
                    case 2: {
                        MessageBox.getInstance().sendMessage("对方未开启交易功能");
                        break;
                    }
                    case 3: {
                        MessageBox.getInstance().sendMessage("交易对象不在身边");
                        break;
                    }
                    case 5: {
                        MessageBox.getInstance().sendMessage("当前不能交易");
                        break;
                    }
                }
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates one NPC's task marker for key 85 from a role code and a state byte.
     */
    private class NpcMissionReply implements NetReply {

        public String getKey() {
            return String.valueOf(85);
        }

        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream data = new GameDataInputStream(dis);
                int role = data.readInt();
                byte state = data.readByte();
                Npc npc = manage.rolemg.getNpc(String.valueOf(role));
                // An NPC not found by rolemg is ignored; the method returns before the stream is
                // closed.
                if (npc == null) {
                    return;
                }
                MissionNpcStatus ms = MissionNpcMG.getStatus(state);
                // State 0 removes the marker and the NPC's getNpcSmap entry; 1 to 4 set a
                // MissionNpcShow for the status from MissionNpcMG and update getNpcSmap with row,
                // column and state; other states change nothing.
                switch (state) {
                    case 0: {
                        npc.setMissionNpc(null);
                        // getNpcSmap may be null, and then only the NPC itself is updated.
                        if (manage.rolemg.getNpcSmap() != null) {
                            manage.rolemg.getNpcSmap().remove(role);
                        }
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        npc.setMissionNpc(new MissionNpcShow(ms));
                        if (manage.rolemg.getNpcSmap() != null) {
                            manage.rolemg.getNpcSmap().updata(role, npc.row, npc.col, state);
                        }
                        break;
                    }
                }
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class CallAddMerReply implements NetReply {

        public String getKey() {
            return String.valueOf(39);
        }

        /**
         * Key 39: the unread payload goes to MercenaryEnjoyScreen, which does its own parsing.
         */
        public void readData(ByteArrayInputStream dis) {
            GameManage.loadModule(new MercenaryEnjoyScreen(dis));
        }
    }

    private class CallFullMerReply implements NetReply {

        public String getKey() {
            return String.valueOf(47);
        }

        /**
         * Key 47 follows the same pattern: MercenaryOutOfSizeScreen gets the unread payload.
         */
        public void readData(ByteArrayInputStream dis) {
            GameManage.loadModule(new MercenaryOutOfSizeScreen(dis));
        }
    }

    private class FullBagRelpy implements NetReply {

        public String getKey() {
            return String.valueOf(32);
        }

        /**
         * Builds a list of Prop entries from key 32 and opens PropOutOfPackScreen with it.
         */
        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream data = new GameDataInputStream(dis);
                Vector pack = new Vector();
                // The count is a signed byte; zero or below leaves the vector empty, and the
                // screen still opens with it.
                byte count = data.readByte();
                for (int i = 0; i < count; i++) {
                    final Prop prop = new Prop();
                    // Fields must be read in exactly this order; level is masked with 0xff, so a
                    // byte 0xC8 becomes 200 rather than -56, while type and grade stay signed.
                    prop.setCode(data.readInt());
                    prop.setName(data.readUTF());
                    prop.setType(data.readByte());
                    prop.setIconCode(data.readInt());
                    prop.setAmounts(data.readShort());
                    prop.setExplain(data.readUTF());
                    prop.setLevel(data.readByte() & 0xff);
                    prop.setCreateWayType(data.readByte());
                    prop.setCreateFrom(data.readUTF());
                    prop.setGrade(data.readByte());
                    // create() runs only after every setter, once the Prop holds all of its
                    // fields.
                    prop.create();
                    pack.addElement(prop);
                }
                data.close();
                GameManage.loadModule(new PropOutOfPackScreen(pack));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ChangeArea implements NetReply {

        public String getKey() {
            return String.valueOf(187);
        }

        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream data = new GameDataInputStream(dis);
                // The first string and the byte after havingWar are read only to skip past them.
                data.readUTF();
                String havingWar = data.readUTF();
                data.readByte();
                byte areaType = data.readByte();
                MapManage.role.setAreaType(areaType);
                MapManage.smp.setArea(havingWar);
                // A MapTitle is shown only when mapType is 0 and the new area type is non-zero; it
                // goes at half the width and a quarter of the height, e.g. (240, 200) on a 480x800
                // canvas.
                if (MapManage.role.mapType == 0 && MapManage.role.getAreaType() != 0) {
                  manage.mapScreenUI.addDynamic(new MapTitle(MapManage.role.getAreaType(), GameCanvas.width >> 1, GameCanvas.height >> 2, 33));
                }
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PlayerInfoReply implements NetReply {

        public String getKey() {
            return String.valueOf(50);
        }

        /**
         * Overwrites the player's stats for key 50 in a fixed wire order: a level byte, four
         * shorts for hp, maxhp, mp and maxmp, a job byte, then two ints for the bags.
         */
        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream data = new GameDataInputStream(dis);
                MapManage.role.level = data.readByte();
                MapManage.role.hp = data.readShort();
                MapManage.role.maxhp = data.readShort();
                MapManage.role.mp = data.readShort();
                MapManage.role.maxmp = data.readShort();
                MapManage.role.job = data.readByte();
                MapManage.role.hpbag = data.readInt();
                MapManage.role.mpbag = data.readInt();
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class Message implements NetReply {

        public String getKey() {
            return String.valueOf(211);
        }

        /**
         * Shows the text sent under key 211 in the message box unchanged.
         */
        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream data = new GameDataInputStream(dis);
                final String message = data.readUTF();
                MessageBox.getInstance().sendMessage(message);
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class GainItem implements NetReply {

        public String getKey() {
            return String.valueOf(140);
        }

        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream dataInputStream = new GameDataInputStream(dis);
                // The leading int and byte are read only to skip them.
                dataInputStream.readInt();
                dataInputStream.readByte();
                String name = dataInputStream.readUTF();
                int goodsid = dataInputStream.readInt();
                byte color = dataInputStream.readByte();
                // The amount is masked to 0–255, so a byte 0xFF is shown as 255, not -1.
                int amount = dataInputStream.readByte() & 0xff;
                ContextShow.showItem(goodsid, name, amount, color);
                dataInputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private class OrderFormStateReply implements NetReply {

        public String getKey() {
            return String.valueOf(17);
        }

        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream data = new GameDataInputStream(dis);
                byte state = data.readByte();
                // Only state 0 carries an order id; it plays the success sound, refreshes ASSETS,
                // posts the success text and, when an SDK object exists, passes it the order id.
                // Any other state reads nothing more and posts the order-error text.
                switch (state) {
                    case 0: {//服务器收到返回值
                        final int orderId = data.readInt();
                        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                        ASSETS.REFRESH();
                        GameActivity.handlerMessage(0, "message", "充值成功");
                        if (GameActivity.getSDK() != null) {
                            GameActivity.getSDK().onPaySuccess(GameActivity.activity, orderId);
                        }
                        break;
                    }
                    default: {
                        GameActivity.handlerMessage(0, "message", "订单异常");
                        break;
                    }
                }
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class GainExp implements NetReply {

        public String getKey() {
            return String.valueOf(142);
        }

        public void readData(ByteArrayInputStream dis) {
            try {
                GameDataInputStream dataInputStream = new GameDataInputStream(dis);
                // The layout is an exp int, a long and a trailing int; only exp is used, and the
                // other two are read only to consume them.
                int exp = dataInputStream.readInt();
                dataInputStream.readLong();
                MapScreenUI.chatWindow.addSystemExpChat(exp);
                dataInputStream.readInt();
                dataInputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
