/*
 * Offers to raise the player's noble title. The constructor locks the screen and asks the server,
 * by command 0x4d with the role name, for the current and next title. HonorReply then either
 * removes the screen or calls init, which builds the confirm dialog from the received fields.
 * Confirming locks again, sends the upgrade request 0x60 with sub-command 3 and closes the dialog
 * at once, leaving UpTitleOfNobilityReply to report the result. Each reply unregisters itself and
 * unlocks the screen when done.
 */
package HD.screen;

import HD.messagebox.MessageBox;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.Config;
import HD.tool.SendStream;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class TitleOfNobilityScreen extends RequestScreen {

    /**
     * Name of the next title; if it stays null, no usable answer came and the screen is removed.
     */
    private String next;
    private int nextPrestige;
    private String title;

    public TitleOfNobilityScreen() {
        // Stays locked until HonorReply finishes; if sending throws, it is unlocked here because
        // no reply will come.
        Config.lockScreen();
        try {
            GameManage.net.addReply(new HonorReply());
            SendStream ss = new SendStream();
            ss.getGdos().writeUTF(MapManage.role.getName());
            ss.send((byte) 0x4d);
        } catch (Exception e) {
            e.printStackTrace();
            Config.UnlockScreen();
        }
    }

    /**
     * Reads title, next and nextPrestige, so it must run only after HonorReply has set them, which
     * holds because in this class init is called only from there.
     */
    protected String getContext() {
        return new StringBuffer().append("当前爵位：").append("¤FAFF00").append(title).append("$¤FFFFFF提升为下一级爵位¤FAFF00")
                .append("[" + next + "]").append("¤FFFFFF需要¤A020F0").append("[" + nextPrestige + "声望]")
                .append("¤FFFFFF，是否晋级？").toString();
    }

    protected void confirm() {
        Config.lockScreen();
        try {
            GameManage.net.addReply(new UpTitleOfNobilityReply());
            GameManage.net.sendData((byte) 0x60, (byte) 0x03);
        } catch (Exception e) {
            e.printStackTrace();
            Config.UnlockScreen();
        }
        // Removed straight after sending, without waiting for the reply.
        GameManage.remove(this);
    }

    protected void cancel() {
        GameManage.remove(this);
    }

    private class HonorReply implements NetReply {

        public void readData(ByteArrayInputStream bais) {
            // Removed first so this handler serves only one response; the key "77" is 0x4d in
            // decimal.
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                boolean isMax = false;
                // Status 0 carries title data; status 1 and any other value leave next null, which
                // removes the screen below.
                switch (gdis.readByte()) {
                    case 0:
                        int id = gdis.readInt();
                        byte grade = gdis.readByte();
                        String nextName = gdis.readUTF();
                        byte type = gdis.readByte();
                        byte roletype = gdis.readByte();
                        int nextPrestigeTemp = 0;
                        int res = gdis.readInt();
                        // The name read here is the current title.
                        title = nextName;
                        byte isMax1 = gdis.readByte();
                        // A flag of 1 means a higher level follows, and its name and prestige cost
                        // replace the current ones; otherwise next equals title and nextPrestige
                        // stays 0, which is taken as the top level.
                        if (isMax1 == 1) {
                            type = gdis.readByte();
                            nextName = gdis.readUTF();
                            roletype = gdis.readByte();
                            res = gdis.readByte();
                            nextPrestigeTemp = gdis.readInt();
                        }
                        next = nextName;
                        nextPrestige = nextPrestigeTemp;

                        if (title.equals(next)) {
                            isMax = true;
                        }

                        break;
                    case 1:
                        MessageBox.getInstance().sendMessage("爵位信息异常");
                        break;
                }
                gdis.close();
                if (isMax) {
                    MessageBox.getInstance().sendMessage("爵位已达最高等级");
                    GameManage.remove(TitleOfNobilityScreen.this);
                } else if (next == null) {
                    GameManage.remove(TitleOfNobilityScreen.this);
                } else {
                    TitleOfNobilityScreen.super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch as well, so the lock taken by the constructor is released even
            // when parsing fails.
            Config.UnlockScreen();

        }

        public String getKey() {
            return String.valueOf(0x4d);
        }

    }

    private class UpTitleOfNobilityReply implements NetReply {

        public void readData(ByteArrayInputStream bais) {
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream gis = new GameDataInputStream(bais);
                int type = gis.readByte();
                int state = gis.readByte();
                // Only type 3, the sub-command sent by confirm, is handled; other types or states
                // show nothing but still unlock.
                switch (type) {
                    case 3:
                        switch (state) {
                            case 0://成功
                                GameManage.loadModule(null);
                                GameManage.loadModule(null);
                                GameManage.loadModule(null);
                                GameManage.loadModule(new FigureScreen(FigureScreen.STATE));
                                MessageBox.getInstance().sendMessage("爵位提升成功");
                                break;
                            case 1://爵位信息异常
                                MessageBox.getInstance().sendMessage("爵位信息异常");
                                break;
                            case 10://爵位已达最大
                                MessageBox.getInstance().sendMessage("爵位已达最大");
                                break;
                            case 11://声望不足
                                MessageBox.getInstance().sendMessage("声望不足");
                                break;
                        }
                        break;
                }
                gis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Config.UnlockScreen();
        }

        public String getKey() {
            return String.valueOf(0x60);
        }
    }
}
