/*
 * Implements the on-map auto-battle toggle button and its server handshake. Pressing it sends a
 * request over GameManage.net; the AutoAction reply handler reads the server's answer and sets the
 * static open and request flags in AutoWalkManage, which the rest of auto-walk reads. Each paint
 * draws a pulsing circle, which for non-VIP roles is an arc sized by the remaining time, then the
 * button image. Each paint also advances a request debounce counter and, while auto is open, a
 * once-per-second countdown of GameConfig.autoWalkTime that requests a stop at zero. When the
 * server ends auto mode, a purchase prompt module offers day or month VIP shop screens.
 */
package npc.autowalk;

import HD.connect.EventConnect;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.GameConfig;

import streamPack.GameDataInputStream;

import ui.OutMedia;

/**
 * 自动挂机按钮
 *
 */
public class AutoWalkButton extends JButton implements UIConnect {

    private ImageObject bg;
    private Image word,
            word_on, word_off;

    /**
     * Wall-clock time of the last countdown tick; 0 means no tick has been recorded yet.
     */
    private long tempTime;

    /**
     * Debounce counter: 0 allows a request, sendNet sets it to 1, and logic raises it each paint
     * until it reaches 15 and resets, so requests are at least about fourteen frames apart.
     */
    private byte count;

    /**
     * color holds only the alpha byte of the circle fill, and the RGB part is ORed in at paint
     * time.
     */
    int frameCount,
            alphaIndex,
            color = 0xff000000;

    /**
     * Alpha percentages cycled in order to make the circle pulse.
     */
    byte[] alpha = {85, 70, 55, 40, 55, 70};

    /**
     * Registers the reply handler before any request is sent. A shown button resyncs the server
     * with the local request flag: mode 0 when set, mode 1 otherwise. A hidden button is turned
     * off and mode 1 is sent.
     */
    public AutoWalkButton(int x, int y, int pos) {
        GameManage.net.addReply(new AutoAction());
        bg = new ImageObject(ImageReader.getImage("clock.png", 50));
        word_on = ImageReader.getImage("autowalk_on.png", 50);
        word_off = ImageReader.getImage("autowalk_off.png", 50);

        initialization(x, y, bg.getWidth(), bg.getHeight(), pos);
        if (ButtonShow()) {
            if (AutoWalkManage.isRequest()) {//检测是否自动
                word = word_off;
                sendNet(0);
            } else {
                word = word_on;
                sendNet(1);
            }
        } else {
            closeBtn();
            sendNet(1);
        }
    }

    @Override
    public void paint(Graphics g) {
        // If the button becomes hidden while a request is active, auto is switched off locally and
        // a stop is sent before skipping drawing.
        if (!ButtonShow()) {
            if (AutoWalkManage.isRequest()) {
                closeBtn();
                sendNet(1);
            }
            return;
        }
        // 绘制圆
        if (MapManage.role.isVip()) {
            g.setAlphaColor(color | 0x7cfc00);
            g.fillArc(getLeft() + 5, getTop() + 4, 52, 50, 360, 360);
            g.setAlphaColor(0xffffffff);
        } else {
            g.setAlphaColor(color | 0xebf78e);
            // Sweep is autoWalkTime/10 degrees capped at 360, starting at -90 minus the sweep;
            // 1800 seconds gives 180 degrees, and -1 draws a full circle.
            g.fillArc(getLeft() + 5, getTop() + 4, 52, 50, -90 - (GameConfig.autoWalkTime == -1 ? 0 : Math.min(360, GameConfig.autoWalkTime / 10)), GameConfig.autoWalkTime == -1 ? 360 : Math.min(360, GameConfig.autoWalkTime / 10));
            g.setAlphaColor(0xffffffff);
        }

        bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
        bg.paint(g);

        g.drawImage(word, getLeft() + 31, getTop() + 28, Graphics.VCENTER | Graphics.HCENTER);// 绘制文字
        // The alpha step advances on every sixth paint, when frameCount has reached 5.
        if (frameCount < 5) {
            frameCount += 1;
        } else {
            frameCount = 0;
            // Percentage is scaled to 0-255 before shifting, because multiplication binds tighter
            // than the shift; 85 gives 85*255/100=216, so 0xD8000000.
            color = alpha[alphaIndex] * 255 / 100 << 24;
            if (alphaIndex < alpha.length - 1) {
                ++alphaIndex;
            } else {
                alphaIndex = 0;
            }
        }
        // Debounce and countdown are driven by paint, so they only advance while the button is
        // painted.
        logic();
    }

    private void logic() {
        if (count > 0) {
            if (++count >= 15) {
                count = 0;
            }
        }
        if (AutoWalkManage.isAuto()) {
            TimeRun();
        }
    }

    /**
     * Writes opcode -110 with the mode byte, where 0 is used to start and 1 to stop. It is skipped
     * while the debounce counter is nonzero, and the counter is set even if sending throws.
     */
    private void sendNet(int mode) {
        if (count == 0) {
            count = 1;
            try {
                GameManage.net.sendData((byte) -110, (byte) mode);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void action() {
        //V play voice
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        // Presses during the debounce window are ignored.
        if (count != 0) {
            return;
        }
        if (!AutoWalkManage.isRequest()) {//启动自动
            // A start is only requested when the role exists and its status is 0 or 1; otherwise
            // the press does nothing.
            if (MapManage.role != null && MapManage.role.status <= 1) {
                sendNet(0);
            }
        } else {
            sendNet(1);
        }
    }

    /**
     * Resets both shared flags together and shows the "on" image so the next press offers start.
     */
    private void closeBtn() {
        AutoWalkManage.setOpen(false);
        AutoWalkManage.setRequest(false);
        word = word_on;
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (!ButtonShow()) {
            return;
        }
        push(true);
    }

    @Override
    public void pointerReleased(int x, int y) {
        // Only a press that began on this button and ends inside it triggers action.
        if (ispush() && collideWish(x, y)) {
            action();
        }
        push(false);
    }

    /**
     * 按钮是否显示
     */
    private boolean ButtonShow() {
        // Shown on map type 0 only for map numbers 2 and 9 to 13, or on any type 3 or 4 map. The
        // role must also have no team, or its key must equal the team's first key.
        return ((MapManage.role.mapType == 0 && (MapManage.role.mapNO == 2
                || MapManage.role.mapNO == 9
                || MapManage.role.mapNO == 10
                || MapManage.role.mapNO == 11
                || MapManage.role.mapNO == 12
                || MapManage.role.mapNO == 13)
                || MapManage.role.mapType == 3
                || MapManage.role.mapType == 4)
                && (MapManage.role.team == null
                || (MapManage.role.team != null
                && MapManage.role.team.getfirstkey() == MapManage.role.key)));
    }

    /**
     * 计时器，计时归零时发包
     */
    public void TimeRun() {
        // The first call only records the time. Later calls subtract one second per elapsed
        // interval of at least 1000 ms, measured from the last tick. Reaching 0 clamps the value
        // and sends a stop, for example 3 seconds after about three ticks.
        if (GameConfig.autoWalkTime > 0) {
            if (tempTime == 0) {
                tempTime = System.currentTimeMillis();
            } else if ((System.currentTimeMillis() - tempTime) >= 1000) {
                GameConfig.autoWalkTime--;
                // 重置记录
                tempTime = System.currentTimeMillis();
                // 时效末尾状态处理
                if (GameConfig.autoWalkTime <= 0) {
                    GameConfig.autoWalkTime = 0;
                    sendNet(1);
                }
            }
        }
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS; 3725 gives 1 hour, 125%... 2 minutes and 5 seconds,
     * so "01:02:05". Hours of 100 or more print with three digits.
     */
    private String getStringTime(long leav) {
        int hour = (int) (leav / 3600);
        int minute = (int) ((leav % 3600) / 60);
        int second = (int) (leav % 60);
        String time = "";
        if (hour >= 10) {
            time += (hour + ":");
        } else {
            time += ("0" + hour + ":");
        }
        if (minute >= 10) {
            time += (minute + ":");
        } else {
            time += ("0" + minute + ":");
        }
        if (second >= 10) {
            time += second;
        } else {
            time += ("0" + second);
        }
        return time;
    }

    /**
     * Listens under key 146, the unsigned value of the byte -110 that sendNet writes.
     */
    public class AutoAction implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(146);
        }

        @Override
        public void readData(ByteArrayInputStream in) {
            GameDataInputStream dis = new GameDataInputStream(in);
            try {
                // Type 0 carries a result index; type 1 just turns auto off; other types are
                // ignored.
                byte type = dis.readByte();
                if (type == 0) {
                    byte index = dis.readByte();
                    System.out.println("index" + index);
                    switch (index) {
                        case 0:
                            // Remaining time arrives in milliseconds and is stored in seconds, for
                            // example 3,600,000 becoming 3600; start then sets both flags.
                            GameConfig.autoWalkTime = (int) (dis.readLong() / 1000);
                            word = word_off;
                            AutoWalkManage.setOpen(true);
                            AutoWalkManage.setRequest(true);
                            break;
                        case 1:
                            AutoWalkButton.this.closeBtn();
                            // Index 1 means auto ended, so the membership purchase prompt is
                            // opened and a chat notice is posted.
                            GameManage.loadModule(new AutoRequest());
                            MapScreenUI.chatWindow.addSystemChat(64, "", "自动挂机结束！");
                            break;
                        case 2:
                            AutoWalkButton.this.closeBtn();
                            break;
                        case 3:
                            // Index 3 turns auto off and tells the player they are not idle; index
                            // 2 turns it off silently.
                            AutoWalkButton.this.closeBtn();
                            MapScreenUI.chatWindow.addSystemChat(64, "", "当前非空闲状态！");
                            break;
                        default:
                            break;
                    }
                } else if (type == 1) {
                    AutoWalkButton.this.closeBtn();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自动开始请求界面
     */
    private class AutoRequest extends engineModule.Module {

        private Background background;
        private JButton[] btn;
        /**
         * Horizontal spacing between button centres in the prompt.
         */
        private final int DES = 96;
        private CString message; // 信息报告
        private RgbObject bg;

        public AutoRequest() {
            // 初始化背景
            background = new Background(168);
            btn = new JButton[3];
            btn[0] = new DayVip();
            btn[1] = new MonthVip();
            btn[2] = new CancelButton();
            //  初始化提示信息
            message = new CString(Config.FONT_22, "您不是会员，无法开启此功能。$是否购买会员？", (background.getWidth() * 14) / 16, 4);
            message.setInsideColor(0xffffff);
            // Dark translucent panel sized to the message height plus 24 pixels of padding.
            bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xe5000000);
        }

        @Override
        public void paint(Graphics g) {
            // 底框
            background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
            background.paint(g);
            // 绘制按钮
            for (int i = 0; i < btn.length; ++i) {
                // Buttons are centred as a row around the background middle; with three buttons
                // and 96 spacing the centres are at middle-96, middle and middle+96. They must be
                // positioned before getOrigin, which reads btn[0]'s top.
                btn[i].position((background.getMiddleX() - ((btn.length * DES) >> 1)) + (DES >> 1) + i * DES, background.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
                btn[i].paint(g);
            }
            // 绘制提示框
            bg.position(background.getMiddleX(), getOrigin(), Graphics.VCENTER | Graphics.HCENTER);
            bg.paint(g);
            // 绘制文字信息
            message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, Graphics.VCENTER | Graphics.LEFT);
            message.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Only the first button under the pointer is marked pressed.
            for (int i = 0; i < btn.length; ++i) {
                if (btn[i].collideWish(x, y)) {
                    btn[i].push(true);
                    break;
                }
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            // Every button under the pointer acts, and all buttons are released afterwards.
            for (int i = 0; i < btn.length; ++i) {
                if (btn[i].collideWish(x, y)) {
                    btn[i].action();
                }
                btn[i].push(false);
            }
        }

        @Override
        public void end() {
            if (background != null) {
                background.clear();
            }
            if (bg != null) {
                bg.clear();
            }
            if (btn != null) {
                for (int i = 0; i < btn.length; ++i) {
                    btn[i].clear();
                }
            }
        }

        private void exit() {
            GameManage.remove(this);
        }

        /**
         * 计算提示框基准点
         */
        public int getOrigin() {
            // Vertical midpoint between the background's top and the first button's top, which
            // anchors the message panel.
            return (((btn[0].getTop() - background.getTop()) >> 1) + background.getTop());
        }

        private class DayVip extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_vipday.png", 7);
            }

            @Override
            public void action() {
                //V play voice
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                // Closes the prompt first, then opens shop screen 6 with an Event that requests
                // auto start.
                AutoRequest.this.exit();
                SpecialShopScreen mshop = new SpecialShopScreen(6);
                mshop.setEvent(new Event());
                GameManage.loadModule(mshop);
            }
        }

        private class MonthVip extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_vipmonth.png", 7);
            }

            @Override
            public void action() {
                //V play voice
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                AutoRequest.this.exit();
                // Same flow as the day option but opens shop screen 7.
                SpecialShopScreen mshop = new SpecialShopScreen(7);
                mshop.setEvent(new Event());
                GameManage.loadModule(mshop);
            }
        }

        private class CancelButton extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_cancel.png", 7);
            }

            @Override
            public void action() {
                //V play voice
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                AutoRequest.this.exit();
            }
        }

        private class Event implements EventConnect {

            /**
             * Runs from the shop screen and sends a start request (mode 0), still subject to the
             * debounce counter.
             */
            @Override
            public void action() {
                sendNet(0);
            }
        }
    }
}
