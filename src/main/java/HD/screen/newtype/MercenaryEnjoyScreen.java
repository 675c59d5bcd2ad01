/*
 * Shows a server-sent offer to recruit a mercenary, reads the offer once from the stream into
 * Data, and hands the card layout and its function buttons to MercenaryInfo. Confirming sends
 * request 45, which may first go through a price dialog, and IncorporationReply then either adds
 * the recruit to the role's active roster or keeps it as a temporary one. Cancelling sends request
 * 48 after a confirmation dialog. Some privilege levels also get a soul conversion button, which
 * sends request 96 and is answered by SoulReply. Each network request locks the screen, and its
 * reply unlocks it.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.MercenaryTitleData;
import HD.data.PropDescribeInfo;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;
import HD.mercenary_componemt.MercenaryInfo;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class MercenaryEnjoyScreen extends engineModule.Module {
    private MercenaryInfo info;
    private Data data;
    private SoulBtn btn;

    /**
     * The offer must be parsed into data before MercenaryInfo is built, because the card reads
     * data.m. A price panel is added only for a positive price, and the conversion button needs an
     * SVIP level of at least 3, a card that is not temporary, and a mercenary that is not a boss.
     * For example, level 3 with a permanent card and a normal mercenary creates btn, while level 2
     * or a boss leaves it null. The module is locked here and unlocked again only by exit().
     */
    public MercenaryEnjoyScreen(ByteArrayInputStream in) {
        data = new Data(in);
        info = new MercenaryInfo(data.m, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);

        CString t = new CString(Config.FONT_BLOD_ITALIC_28, "·伙伴加入");
        t.setInsideColor(0xffffff);
        info.setTitle(t);
        info.addFunctionBtn(
                new CancelBtn());
        info.addFunctionBtn(
                new ConfirmBtn());
        info.addFunctionBtn(
                new RechargeBtn());
        info.addFunctionBtn(
                new PackbagBtn());
        info.addFunctionBtn(
                new StatusBtn());
        if (data.price > 0) {
            info.setLeftBottomContext(new LeftBottom(data.price));
        }
        if (MapManage.role.svip.getSVIPLevel() > 2 && !MapManage.role.svip.isTempCard()) {
            // 首领佣兵不显示转化按钮
            if (!MercenaryTitleData.getInstance().isBoss(data.m.getId())) {
                btn = new SoulBtn();
            }
        }
        setLock(true);
    }

    /**
     * 佣兵转化之魂按钮
     */
    private class SoulBtn extends JButton {
        /**
         * Holds the button image and is repositioned every frame, so the x, y and anchor given to
         * initialization in the constructor are only a starting value.
         */
        private ImageObject im;

        public SoulBtn() {
            im = new ImageObject(getImage("btn_soul.png", 5));
            initialization(x, y, im.getWidth(), im.getHeight(), anchor);
        }

        /**
         * While pressed, the image is drawn one pixel right and one pixel down to give a pushed
         * look.
         */
        public void paint(Graphics g) {
            if (ispush()) {
                im.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                im.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            }
            im.paint(g);
        }

        /**
         * Opens a confirmation dialog and sends nothing yet. The card's mercenary id and
         * constellation are read when the button is pressed.
         */
        public void action() {
            GameManage.loadModule(new SoulRequestModule(info.getMercenary().getId(), info.getMercenary().getConstellation()));
        }

        private class SoulReply implements NetReply {

            @Override
            public String getKey() {
                // Must match the command byte 96 that SoulRequestModule.confirm sends, because the
                // network layer routes the reply by this key.
                return String.valueOf(96);
            }

            @Override
            public void readData(ByteArrayInputStream dis) {
                try {
                    GameDataInputStream in = new GameDataInputStream(dis);
                    // The leading type byte is read and discarded so that the result code is the
                    // next byte read.
                    in.readByte();//Type
                    byte result = in.readByte();
                    switch (result) {
                        case 0://成功
                            // On success the prop data is parsed only when the following byte is
                            // 0. The sort byte is masked so it reads as 0 to 255, for example byte
                            // -1 becomes 255.
                            if (in.readByte() == 0) {
                                byte type = in.readByte();//type
                                int number = in.readByte() & 0xFF;//sort
                                int value = in.readInt();//value
                                value = value & 0XFF;
                                Prop p = PropDescribeInfo.getInstance().getProp(type, number);
                                p.setAmounts(value);
                                // 退出界面
                                exit();
                                MessageBox.getInstance().sendGetPropMessage(p);
                            }
                            break;
                        case 7:
                            MessageBox.getInstance().sendMessage("特权权限不足，无法使用该功能");
                            break;
                        case 8:
                            MessageBox.getInstance().sendMessage("该佣兵不可执行此项操作");
                            break;
                        // A failed conversion still closes the screen, unlike codes 7 and 8, which
                        // leave it open.
                        case 9://转化失败
                            // 退出界面
                            exit();
                            MessageBox.getInstance().sendMessage("很遗憾，转化失败，祝您下次好运！");
                            break;
                        default:
                            MessageBox.getInstance().sendMessage("操作失败");
                            break;
                    }
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Runs after every result and after any parse exception, to undo the
                // Config.lockScreen() made in SoulRequestModule.confirm.
                Config.UnlockScreen();
            }

        }

        private class SoulRequestModule extends RequestScreen {

            /**
             * The mercenary id, used to look up its title and title colour for the prompt.
             */
            private int serial;
            private String coll;//星座

            public SoulRequestModule(int serial, String coll) {
                this.serial = serial;
                this.coll = coll;
                init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }

            @Override
            protected String getContext() {
                // Builds a colour-tagged prompt, where each ¤ is followed by a hex colour for the
                // text after it. The boss warning part is appended only when the id has a title
                // that is not empty.
                StringBuffer context = new StringBuffer("是否将该佣兵转化为");
                context.append("¤FFFF00" + coll + "之魂");
                String title = MercenaryTitleData.getInstance().getTitle(serial);
                if (null != title && !title.equals("")) {
                    // 首领佣兵
                    context.append("$该佣兵为");
                    context.append("¤" + MercenaryTitleData.getInstance().getTitleColorString(serial));
                    context.append(title + "级");
                    context.append("¤ffffff" + "佣兵，是否继续？");
                }

                return context.toString();
            }

            protected void confirm() {
                try {
                    // The screen is locked and the reply handler registered before the request is
                    // sent, so the reply always finds its handler and later unlocks the screen.
                    Config.lockScreen();
                    GameManage.net.addReply(new SoulReply());
                    SendStream stream = new SendStream();
                    GameDataOutputStream out = stream.getGdos();
                    out.writeByte(1);
                    out.writeByte(0);
                    stream.send((byte) 96);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The dialog is removed even if sending threw an IOException.
                GameManage.remove(this);
            }

            protected void cancel() {
                GameManage.remove(this);
            }

        }

    }


    public void paint(Graphics g) {
        // The conversion button is placed each frame relative to the card, at 280 pixels right of
        // its left edge and 136 below its top, anchored at its bottom centre, so it follows the
        // card wherever the card is laid out.
        Config.renderBackGround(g);
        info.paint(g);
        if (null != btn) {
            btn.position(info.getLeft() + 280, info.getTop() + 136, Graphics.HCENTER | Graphics.BOTTOM);
            btn.paint(g);
        }
    }

    /**
     * The conversion button takes priority, so a press over it never reaches the card, even if the
     * two overlap.
     */
    public void pointerPressed(int px, int py) {
        if (null != btn && btn.collideWish(px, py)) {
            btn.push(true);
        } else if (info.collideWish(px, py)) {
            info.pointerPressed(px, py);
        }
    }

    /**
     * The button fires when the release falls inside it, without checking that the press began
     * there. The card gets every release in any case, so its own buttons can clear their pressed
     * state.
     */
    public void pointerReleased(int px, int py) {
        if (null != btn && btn.collideWish(px, py)) {
            btn.action();
            btn.push(false);
        }
        info.pointerReleased(px, py);
    }

    public void pointerDragged(int px, int py) {
        info.pointerDragged(px, py);
    }

    /**
     * Parses the offer in wire order: int price, then four bytes for the battle count, battle
     * limit, owned count and owned limit, then a boolean, then the mercenary record. If parsing
     * throws, the error is printed and the fields not yet read keep their Java defaults.
     */
    private class Data {

        public int price;
        public byte battleAmount;
        public byte battleLimit;
        public byte amount;
        public byte limit;
        public boolean haveItem;
        public Mercenary m;

        public Data(ByteArrayInputStream in) {
            try {
                GameDataInputStream dis = new GameDataInputStream(in);
                price = dis.readInt();
                battleAmount = dis.readByte();
                battleLimit = dis.readByte();
                amount = dis.readByte();
                limit = dis.readByte();
                haveItem = dis.readBoolean();
                m = ORDER_MERCENARY_INFO.createMercenary(dis);
                // A mercenary counts as a boss when its title string is not empty, and this flag
                // decides gem or gold pricing later on.
                boolean boss = !MercenaryTitleData.getInstance().getTitle(m.getId()).equals("");
                m.boss(boss);
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private class CancelBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_cancel.png", 7);
        }

        /**
         * Asks for confirmation before giving up the offer, so one tap cannot discard it.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            GameManage.loadModule(new ConfrimReuqest());
        }

        private class ConfrimReuqest extends RequestScreen {

            public ConfrimReuqest() {
                super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
            }

            /**
             * The dialog removes itself first. The recruit screen exits only if sendData(48)
             * returned without throwing.
             */
            protected void confirm() {
                GameManage.remove(this);
                try {
                    GameManage.net.sendData((byte) 48);
                    MercenaryEnjoyScreen.this.exit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void cancel() {
                GameManage.remove(this);
            }

            protected String getContext() {
                return "是否放弃该佣兵？";
            }

        }

    }

    private class ConfirmBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_confirm.png", 7);
        }

        /**
         * Recruiting is allowed only while the owned count is below its limit. For example, amount
         * 5 with limit 5 shows the full-roster message. A priced offer goes through PriceRequest,
         * while a free one exits at once and sends 45 with option byte 0.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if (data.amount < data.limit) {
                if (data.price > 0) {
                    GameManage.loadModule(new PriceRequest(data));
                } else {
                    exit();
                    try {
                        Config.lockScreen();
                        GameManage.net.addReply(new IncorporationReply());
                        GameManage.net.sendData((byte) 45, (byte) 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
            }
        }

        private class IncorporationReply implements NetReply {

            /**
             * The mercenary is captured when the reply is created, so the result can still be
             * shown after the screen has exited.
             */
            private Mercenary m;

            public IncorporationReply() {
                m = data.m;
            }

            public String getKey() {
                return String.valueOf(45);
            }

            public void readData(ByteArrayInputStream dis) {
                // The screen is unlocked before parsing, so even a failed read does not leave it
                // locked.
                Config.UnlockScreen();
                try {
                    GameDataInputStream in = new GameDataInputStream(dis);
                    byte b = in.readByte();
                    switch (b) {
                        case 0:
                            exit();
                            ChatString cs = new ChatString(64, "", "¤ffffff佣兵¤ffcc33"
                                    + m.getName() + "¤ffffff受到你强大气场的影响，决定追随你。");
                            MapScreenUI.chatWindow.addSystemChat(cs);
                            RoleManage.itemprompt.add(
                                    "mer.png", m.getName(), Graphics.LEFT | Graphics.VCENTER, 0, 0);
                            // A free battle slot means the recruit joins the active party, with
                            // its code, name, action data, HP, MP, level and their maxima copied
                            // into the role. The server is then told the code through command
                            // -103. Otherwise the recruit is only stored as a temporary mercenary.
                            if (data.battleAmount < data.battleLimit) {
                                MapManage.role.addMer(m.getCode(), m.getName(), m.getActionData());
                                MapManage.role.setMerHp(m.getCode(), m.getHp());
                                MapManage.role.setMerHpMax(m.getCode(), m.getMaxhp());
                                MapManage.role.setMerMp(m.getCode(), m.getMp());
                                MapManage.role.setMerMpMax(m.getCode(), m.getMaxmp());
                                MapManage.role.setMerLevel(m.getCode(), m.getLevel());
                                try {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    GameDataOutputStream gdos = new GameDataOutputStream(bos);
                                    gdos.writeInt(m.getCode());
                                    // This local byte array named data hides the screen's Data
                                    // field for the rest of this block, so any use of the Data
                                    // fields must come before this line.
                                    byte[] data = bos.toByteArray();
                                    bos.close();
                                    gdos.close();
                                    GameManage.net.sendData((byte) -103, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                MapManage.role.addTempMer(m.getCode(), m.getName(), m.getActionData());
                            }
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("佣兵创建失败");
                            break;
                        case 2:
                            OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
                            MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哟！");
                            break;
                        case 3:
                            OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
                            MessageBox.getInstance().sendMessage("您的金钱不足！");
                            break;
                        // Result codes not listed here produce no message at all.
                        case 4:
                            MessageBox.getInstance().sendMessage("佣兵队列已满，不能再收编佣兵了！");
                            break;
                        case 5:
                            MessageBox.getInstance().sendMessage("道具不足");
                            break;
                    }
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The handler unregisters itself by its key after every reply, whatever the
                // outcome.
                GameManage.net.removeReply(getKey());
            }

        }

        private class PriceRequest extends RequestScreen {

            private Data data;
            private ChoiceBlock cb;
            private CString c;

            public PriceRequest(Data data) {
                this.data = data;
                // The recruit-order checkbox and its label are created only when Config.isBoss
                // accepts the id. Both paint and confirm treat a null cb as having no checkbox.
                if (Config.isBoss(data.m.getId())) {
                    cb = new ChoiceBlock(32, 32);
                    this.c = new CString(Config.FONT_16, "使用招募令");
                    c.setInsideColor(0xffff00);
                }
                super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
            }

            protected String getContext() {
                // Boss mercenaries are priced in gems and others in gold, each with its own colour
                // tag. The boss title in brackets and the recruit-order tip are added only for
                // bosses.
                StringBuffer context = new StringBuffer("¤ffffff消耗<");
                if (data.m.isBoss()) {
                    context.append("¤6666cc");
                    context.append(data.price);
                    context.append("宝石");
                } else {
                    context.append("¤ffd700");
                    context.append(data.price);
                    context.append("金币");
                }
                context.append("¤ffffff>雇佣");
                context.append("¤" + MercenaryTitleData.getInstance().getTitleColorString(data.m.getId()));
                if (data.m.isBoss()) {
                    context.append("『" + MercenaryTitleData.getInstance().getTitle(data.m.getId()) + "』");
                }
                context.append(data.m.getName());
                context.append("¤ffffff" + "，确定这样做吗？");
                if (data.m.isBoss()) {
                    context.append("$" + "¤00C957" + "提示：" + "首领级及以上佣兵可使用" +
                            "¤FFFF00" + "招募令" + "¤00C957" + "招募哦！");
                }
                return context.toString();
            }

            protected void confirm() {
                GameManage.remove(this);
                try {
                    Config.lockScreen();
                    GameManage.net.addReply(new IncorporationReply());
                    // The option byte is 1 only when a checkbox exists and is ticked, for example
                    // a boss offer with the box ticked sends 45,1. Any other case sends 45,0.
                    GameManage.net.sendData((byte) 45, (byte) (null != cb && cb.hasSelected() ? 1 : 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void cancel() {
                GameManage.remove(this);
            }

            public void paint(Graphics g) {
                super.paint(g);
                if (null != cb) {
                    // The checkbox is placed 168 pixels left of the dialog's right edge and 36
                    // above its bottom. Its label sits 16 pixels to the right of it, centred on
                    // the same line.
                    cb.position(ask.getRight() - 168, ask.getBottom() - 36, Graphics.LEFT | Graphics.VCENTER);
                    cb.paint(g);
                    c.position(cb.getRight() + 16, cb.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                    c.paint(g);
                }
            }

            public void pointerPressed(int px, int py) {
                super.pointerPressed(px, py);
                if (null != cb && cb.collideWish(px, py)) {
                    cb.push(true);
                }
            }

            /**
             * The tick toggles only when the press began on the checkbox and the release lands on
             * it. The pushed state is cleared on every release, so a drag that ends elsewhere
             * cancels the press.
             */
            public void pointerReleased(int px, int py) {
                super.pointerReleased(px, py);
                if (null != cb) {
                    if (cb.ispush() && cb.collideWish(px, py)) {
                        cb.select(!cb.hasSelected());
                    }
                    cb.push(false);
                }
            }

        }

    }

    private class RechargeBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_recharge.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(new RechargeBaseScreen());
        }

    }

    private class PackbagBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_pack.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // Opens the inventory screen on top of this one, which stays loaded below it.
            GameManage.loadModule(new BaseScreen());
        }

        private class Event implements EventConnect {

            public void action() {
                data.limit++;
            }

        }

    }

    private class StatusBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_status.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(new FigureScreen());
        }

    }

    private class LeftBottom extends JObject {

        private Image word;
        private Image icon;
        private NumberC price;

        /**
         * The icon is chosen with the same boss test as the price dialog, gem for bosses and money
         * otherwise. The panel is 24 pixels tall, and its width is the label width plus a 16 pixel
         * gap, the icon width, a 4 pixel gap and the number width.
         */
        public LeftBottom(int price) {
            word = getImage("word_hireprice.png", 7);
            if (data.m.isBoss()) {
                icon = getImage("icon_gem.png", 6);
            } else {
                icon = getImage("icon_money.png", 6);
            }
            this.price = new NumberC(String.valueOf(price));
            initialization(x, y,
                    word.getWidth() + 16 + icon.getWidth() + 4 + this.price.getWidth(), 24,
                    anchor);
        }

        public void paint(Graphics g) {
            // The label sits at the left edge and the number at the right edge, and the icon is
            // placed 4 pixels left of wherever the number starts, so it follows numbers of any
            // length.
            g.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            price.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            price.paint(g);
            g.drawImage(icon, price.getLeft() - 4, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
        }

        /**
         * Frees the number graphic when the panel is released. The null check covers a release
         * before the constructor has assigned the number.
         */
        protected void released() {
            if (null != price) {
                price.clear();
            }
        }

    }

    /**
     * Releases the card's resources when the module ends.
     */
    public void end() {
        info.clear();
    }

    /**
     * The lock from the constructor must be lifted before removal. Each path that closes the
     * recruit screen calls this method rather than removing the module directly.
     */
    private void exit() {
        setLock(false);
        GameManage.remove(this);
    }

}
