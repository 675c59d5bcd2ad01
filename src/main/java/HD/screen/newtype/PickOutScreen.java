/*
 * Shows the mercenary obtained from a recruitment draw, centred on screen, with hint lines below
 * it on how many more draws remain until a higher rank is promised. For a non-boss mercenary and a
 * SVIP level above 2, it adds a button that opens a confirmation dialog. Confirming sends a
 * conversion request under command 96, and SoulReply handles the answer, showing the result and
 * closing this screen on success or on result code 9. Taps outside the mercenary panel close the
 * screen, and taps inside are passed to the panel.
 */
package HD.screen.newtype;

import HD.data.MercenaryTitleData;
import HD.data.PropDescribeInfo;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 * 招募结果
 */
public class PickOutScreen extends engineModule.Module {

    private GetMercenayScreen mercenayScreen;
    /**
     * Set when a press lands outside both the button and the panel; it is never cleared, so from
     * then on a release does not reach the panel and closes the screen.
     */
    private boolean push;
    /**
     * 伙伴小贴士
     */
    private Vector<CString> tips;
    private Mercenary m;
    private SoulBtn soulBtn;

    /**
     * @param m          伙伴
     * @param level      招募类型
     * @param count      抽卡次数
     * @param activeName 活动名称
     */
    public PickOutScreen(Mercenary m, int level, int count, String activeName) {
        this.m = m;
        mercenayScreen = new GetMercenayScreen(m);
        tips = new Vector<>();
        // The soul button exists only for non-boss mercenaries and a SVIP level above 2; otherwise
        // soulBtn stays null and every handler skips it.
        if (!MercenaryTitleData.getInstance().isBoss(m.getId())) {
            if (MapManage.role.svip.getSVIPLevel() > 2)
                soulBtn = new SoulBtn();
        }
        // Each hint shows how many draws remain until the next multiple of 10, 20 or 100; for
        // example, count 13 gives 7, 7 and 87. A count that is already such a multiple adds no
        // hint for that step.
        int count1 = count % 10;
        if (count1 != 0) {
            StringBuffer sb = new StringBuffer("再使用¤FFFFFF");
            sb.append(10 - count1);
            sb.append("¤FFFF00枚");
            // Only levels 1 and 2 add the event name and the promised rank; any other level still
            // adds the 10-draw hint with the shared ending.
            if (level == 1) {
                sb.append("¤FFFFFF");
                sb.append("[" + activeName + "]");
                sb.append("¤FFFF00大概率获得¤1E90FF首领及以上¤FFFF00");
            } else if (level == 2) {
                sb.append("¤1E90FF");
                sb.append("[" + activeName + "]");
                sb.append("¤FFFF00必定获得¤A020F0神及以上¤FFFF00");

            }
            sb.append("级别的佣兵一名");
            CString tip = new CString(Config.FONT_12, sb.toString());
            tip.setInsideColor(0xffff00);
            tips.add(tip);
        }
        int count2 = count % 20;
        // The 20-draw and 100-draw hints are added only for level 2.
        if (count2 != 0) {
            if (level == 2) {
                StringBuffer sb1 = new StringBuffer("再使用¤FFFFFF");
                sb1.append(20 - count2);
                sb1.append("¤FFFF00枚¤1E90FF");
                sb1.append("[" + activeName + "]");
                sb1.append("¤FFFF00必定获得¤A39480神王级¤FFFF00的佣兵一名");
                CString tip2 = new CString(Config.FONT_12, sb1.toString());
                tip2.setInsideColor(0xffff00);
                tips.add(tip2);
            }
        }

        int count3 = count % 100;
        if (count3 != 0) {
            if (level == 2) {
                StringBuffer sb2 = new StringBuffer("再使用¤FFFFFF");
                sb2.append(100 - count3);
                sb2.append("¤FFFF00枚¤1E90FF");
                sb2.append("[" + activeName + "]");
                sb2.append("¤FFFF00必定获得¤A55134幻神级¤FFFF00的佣兵一名");
                CString tip3 = new CString(Config.FONT_12, sb2.toString());
                tip3.setInsideColor(0xffff00);
                tips.add(tip3);
            }
        }
    }


    @Override
    public void paint(Graphics g) {
        Config.renderBackGround(g);
        mercenayScreen.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        mercenayScreen.paint(g);
        if (soulBtn != null) {
            if (soulBtn.ispush()) {
                soulBtn.position(mercenayScreen.getMiddleX() + 81, mercenayScreen.getMiddleY() + 1, 20);
            } else {
                soulBtn.position(mercenayScreen.getMiddleX() + 80, mercenayScreen.getMiddleY(), 20);
            }
            soulBtn.paint(g);
        }
        // Several hints stack upward from 16 pixels above the panel bottom in 14-pixel steps, with
        // the last hint drawn lowest; a single hint sits 24 pixels above the bottom.
        if (!tips.isEmpty()) {
            if (tips.size() > 1) {
                for (int i = 0; i < tips.size(); i++) {
                    CString tip = tips.elementAt(tips.size() - i - 1);
                    tip.position(mercenayScreen.getMiddleX(), mercenayScreen.getBottom() - 16 - i * 14, 33);
                    tip.paint(g);
                }
            } else {
                CString tip = tips.firstElement();
                tip.position(mercenayScreen.getMiddleX(), mercenayScreen.getBottom() - 24, 33);
                tip.paint(g);
            }
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // A press on the button takes priority over the panel underneath it. A press outside both
        // marks the screen for closing on release.
        if (soulBtn != null && soulBtn.collideWish(x, y)) {
            soulBtn.push(true);
        } else {
            if (mercenayScreen.collideWish(x, y)) {
                mercenayScreen.pointerPressed(x, y);
            } else {
                push = true;
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // The button fires only if it was pressed and the release is still on it. Otherwise, a
        // release inside the panel is forwarded unless an outside press was recorded, and anything
        // else closes the screen.
        if (soulBtn != null && soulBtn.ispush() && soulBtn.collideWish(x, y)) {
            soulBtn.action();
        } else {
            if (!push && mercenayScreen.collideWish(x, y)) {
                mercenayScreen.pointerReleased(x, y);
            } else {
                GameManage.remove(this);
            }
        }
        // Cleared on every release, so dragging off the button leaves it unpressed.
        if (soulBtn != null) {
            soulBtn.push(false);
        }
    }

    /**
     * 召唤之魂按钮
     */
    private class SoulBtn extends JButton {

        private ImageObject im;

        public SoulBtn() {
            im = new ImageObject(getImage("btn_soul.png", 5));
            initialization(x, y, im.getWidth(), im.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {
            if (ispush()) {
                im.position(getMiddleX() + 1, getMiddleY() + 1, 3);
            } else {
                im.position(getMiddleX(), getMiddleY(), 3);
            }
            im.paint(g);
        }

        @Override
        public void action() {
            // The dialog receives the mercenary id, used for rank lookups, and its constellation,
            // used in the prompt text.
            GameManage.loadModule(new SoulRequestModule(m.getId(), m.getConstellation()));
        }

        /**
         * 召唤之魂确认
         */
        private class SoulRequestModule extends RequestScreen {
            private int serial;
            private String coll;

            public SoulRequestModule(int serial, String coll) {
                this.serial = serial;
                this.coll = coll;
                init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            }

            @Override
            protected String getContext() {
                StringBuffer sb = new StringBuffer("是否将该佣兵转化为¤FFFF00");
                sb.append(coll + "之魂");
                // For a boss mercenary, a warning naming its rank and colour is appended to the
                // prompt.
                String title = MercenaryTitleData.getInstance().getTitle(serial);
                if (MercenaryTitleData.getInstance().isBoss(serial))
                    sb.append("$该佣兵为" + "¤" + MercenaryTitleData.getInstance().getTitleColorString(serial) + title + "级¤ffffff佣兵，是否继续？");
                return sb.toString();
            }

            @Override
            protected void confirm() {
                // The screen stays locked until SoulReply finishes; it is unlocked here only if
                // sending throws.
                Config.lockScreen();
                try {
                    Config.lockScreen();
                    // The reply is registered before sending, so the answer has a handler when it
                    // arrives.
                    GameManage.net.addReply(new SoulReply());
                    SendStream ss = new SendStream();
                    GameDataOutputStream gdos = ss.getGdos();
                    gdos.writeByte(1);
                    gdos.writeByte(1);
                    // The request identifies the mercenary by getCode, while the prompt lookups
                    // use getId.
                    gdos.writeInt(m.getCode());
                    ss.send((byte) 96);
                } catch (IOException e) {
                    e.printStackTrace();
                    Config.UnlockScreen();
                }
                // The dialog closes right after sending, whatever the result turns out to be.
                GameManage.remove(this);
            }

            @Override
            protected void cancel() {
                GameManage.remove(this);
            }
        }

        private class SoulReply implements NetReply {
            @Override
            public String getKey() {
                // Matches the command byte 96 used when sending, so this handler receives that
                // answer.
                return String.valueOf(96);
            }

            @Override
            public void readData(ByteArrayInputStream in) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(in);
                    // The first byte is skipped; the second is the result code the switch acts on.
                    gdis.readByte();
                    byte b = gdis.readByte();
                    switch (b) {
                        case 0:
                            // On success, a prop is read only when the next byte is 1: id, level
                            // read as unsigned (& 0xff turns -1 into 255), then amount.
                            byte dayType = gdis.readByte();
                            if (dayType == 1) {
                                byte id = gdis.readByte();
                                int level = gdis.readByte() & 0xff;
                                int amount = gdis.readInt();
                                Prop prop = PropDescribeInfo.getInstance().getProp(id, level);
                                prop.setAmounts(amount);
                                // The result screen is closed before the prop message is shown.
                                GameManage.remove(PickOutScreen.this);
                                MessageBox.getInstance().sendGetPropMessage(prop);
                            }
                            break;
                        case 8:
                            MessageBox.getInstance().sendMessage("该佣兵不可执行此项操作");
                            break;
                        case 7:
                            MessageBox.getInstance().sendMessage("特权权限不足，无法使用该功能");
                            break;
                        case 9:
                            // Code 9 also closes the result screen; codes 7 and 8 and unknown
                            // codes only show a message.
                            GameManage.remove(PickOutScreen.this);
                            MessageBox.getInstance().sendMessage("很遗憾，转化失败，祝您下次好运！");
                            break;
                        default:
                            MessageBox.getInstance().sendMessage("操作失败");
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The unlock runs after every outcome, including exceptions caught above, which
                // releases the lock taken in confirm.
                Config.UnlockScreen();
            }
        }

    }
}
