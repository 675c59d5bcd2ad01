/*
 * Shows the player's arena standing (rank, points, and points earned today against a daily cap)
 * and lets them join or leave the arena queue. The constructor registers the reply handler R and
 * requests the stats. R writes the four int fields that paint reads, and it opens or closes the
 * match prompts. The send button queues directly while today's points are under the cap; otherwise
 * it asks first through FullConfirmScreen. When the server announces a match, R opens a
 * ConfirmScreen, which answers with sub-command 2 or 3. R and that screen share the confirmScreen
 * field, so a repeated announcement reuses the open prompt.
 */
package ysj.gm_screen;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.object.button.menubtn.BlackButton;

import android.widget.Toast;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ysj.main.GameActivity;

public class Test_2 extends engineModule.Module {

    /**
     * These stay 0 until R's stats reply (kind 1, status 0) fills them. While pointInDayLimit is
     * still 0, the send button treats the cap as reached, since 0 < 0 is false.
     */
    private int rank;
    private int point;
    private int pointInDay;
    private int pointInDayLimit;

    /**
     * Holds the match prompt currently shown, or null. R case 2 sets it; the prompt's own buttons
     * or R case 3 clear it.
     */
    private ConfirmScreen confirmScreen;

    public Test_2() {
        // R is registered before the request below goes out, so the stats answer has a handler
        // when it arrives. Its key "222" is the unsigned value of the byte -34 used in every send
        // here (-34 + 256 = 222).
        GameManage.net.addReply(new R());
        try {
            GameManage.net.sendData((byte) -34, (byte) 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paint(Graphics g) {

        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);

        // Buttons are re-anchored around the screen centre on every frame. Send's bottom edge sits
        // 16 px above centre and exit's top edge 16 px below, leaving a 32 px gap.
        send.position(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 16, Graphics.BOTTOM | Graphics.HCENTER);
        send.paint(g);

        exit.position(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 16, Graphics.TOP | Graphics.HCENTER);
        exit.paint(g);

        g.setFont(Config.FONT_28);
        g.setColor(0x00FFFFFF);

        // Three centred lines sit at y = 64, 96 and 128, each 32 px apart, and show whatever R
        // last stored.
        g.drawString("当前角斗场战力：" + rank, GameCanvas.width >> 1, 64, Graphics.TOP | Graphics.HCENTER);
        g.drawString("当前角斗场点数：" + point, GameCanvas.width >> 1, 96, Graphics.TOP | Graphics.HCENTER);
        g.drawString("当日所得角斗场点数：" + pointInDay + "/" + pointInDayLimit, GameCanvas.width >> 1, 128, Graphics.TOP | Graphics.HCENTER);

        // Restores the default canvas font so modules painted later are not left with the large
        // font.
        g.setFont(GameCanvas.font);
    }

    private BlackButton send = new BlackButton() {
        @Override
        public void action() {
            // At the cap the player is asked first, because further fights earn no arena points.
            if (pointInDay < pointInDayLimit) {
                send();
            } else {
                GameManage.loadModule(new FullConfirmScreen());
            }
        }
    };

    private BlackButton exit = new BlackButton() {
        @Override
        public void action() {
            GameManage.remove(Test_2.this);
        }
    };

    @Override
    public void pointerPressed(int x, int y) {
        // A press only marks a button as pushed; the action waits for release. Send is tested
        // first, so it wins where the two areas overlap.
        if (send.collideWish(x, y)) {
            send.push(true);
        } else if (exit.collideWish(x, y)) {
            exit.push(true);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // A button fires only if it was pressed and the pointer is still on it at release, so
        // sliding off cancels. Both flags are cleared whichever branch ran.
        if (send.ispush() && send.collideWish(x, y)) {
            send.action();
        } else if (exit.ispush() && exit.collideWish(x, y)) {
            exit.action();
        }
        send.push(false);
        exit.push(false);
    }

    private void send() {
        try {
            GameManage.net.sendData((byte) -34, (byte) 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The toast only confirms that the request was sent; a refusal is reported separately
        // through R case 0.
        Toast.makeText(GameActivity.activity, "发送", Toast.LENGTH_LONG).show();
    }

    /**
     * Being static, this can be called without a Test_2 instance. It sends the same sub-command 0
     * as send() but shows no toast; sendEnjoyConfirm sends the same bytes ConfirmScreen sends on
     * confirm.
     */
    public static void sendEnjoy() {
        try {
            GameManage.net.sendData((byte) -34, (byte) 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void sendEnjoyConfirm() {
        try {
            GameManage.net.sendData((byte) -34, (byte) 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class FullConfirmScreen extends RequestScreen {

        public FullConfirmScreen() {
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        @Override
        protected void confirm() {
            GameManage.remove(this);
            send();
        }

        @Override
        protected void cancel() {
            GameManage.remove(this);
        }

        @Override
        protected String getContext() {
            return "今日所得角斗场点数已达最大，再进行战斗将不再获得角斗场点数，是否继续参赛？";
        }
    }

    private class ConfirmScreen extends RequestScreen {

        /**
         * time is the value read in R case 2, in milliseconds. count is the local clock when the
         * prompt was built and is the base of the countdown.
         */
        private long time, count;

        public ConfirmScreen(long time) {
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            this.time = time;
            count = System.currentTimeMillis();
        }

        @Override
        protected void confirm() {
            GameManage.remove(this);
            // Clearing the shared field lets the next match announcement build a fresh prompt with
            // a new countdown.
            confirmScreen = null;
            try {
                GameManage.net.sendData((byte) -34, (byte) 2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void cancel() {
            GameManage.remove(this);
            confirmScreen = null;
            try {
                GameManage.net.sendData((byte) -34, (byte) 3);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String getContext() {
            return "是否进入比赛？";
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            g.setFont(Config.FONT_18);
            g.setColor(0x00FFFFFF);
            g.drawString("(剩余准备时间：" + time() + "秒)", getAskObject().getRight(), getAskObject().getOrigin() - (Config.FONT_18.getHeight() >> 1), Graphics.TOP | Graphics.RIGHT);
            g.setFont(GameCanvas.font);
        }

        // Remaining seconds, never below zero
        private int time() {
            // For example, time = 10000 with 3500 ms elapsed gives 6500 / 1000 = 6, because
            // integer division truncates. After 12000 ms the raw value is -2, and max returns 0.
            return Math.max(0, (int) ((time - (System.currentTimeMillis() - count)) / 1000));
        }
    }

    private class R implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(222);
        }

        @Override
        public void readData(ByteArrayInputStream is) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(is);
                // The first byte picks the message kind: 0 queue refusal, 1 stats, 2 match
                // announcement, 3 match withdrawn; other kinds are ignored. A read error is
                // printed and drops the rest of the message, skipping close.
                byte type = gdis.readByte();
                System.out.println("?>>?>?>?   " + type);
                switch (type) {
                    case 0:
                        byte type1 = gdis.readByte();
                        // Refusal codes outside 1 to 4 show nothing.
                        switch (type1) {
                            case 1:
                                MessageBox.getInstance().sendMessage("参加失败");
                                break;
                            case 2:
                                MessageBox.getInstance().sendMessage("您已经在角斗场队列之中");
                                break;
                            case 3:
                                MessageBox.getInstance().sendMessage("参加角斗场次数耗尽");
                                break;
                            case 4:
                                MessageBox.getInstance().sendMessage("您的等级不足，无法参加角斗场比赛");
                                break;
                        }
                        break;
                    case 1:
                        byte type2 = gdis.readByte();
                        // A non-zero status leaves the previous values in place.
                        if (type2 == 0) {
                            rank = gdis.readInt();
                            point = gdis.readInt();
                            pointInDay = gdis.readInt();
                            pointInDayLimit = gdis.readInt();
                        }
                        break;
                    case 2:
                        long time1 = gdis.readLong();
                        // If a prompt is already open, it is reloaded unchanged and its original
                        // countdown continues; the newly read time is ignored.
                        if (confirmScreen == null) {
                            confirmScreen = new ConfirmScreen(time1);
                        }
                        GameManage.loadModule(confirmScreen);
                        break;
                    case 3:
                        byte type3 = gdis.readByte();
                        GameManage.remove(confirmScreen);
                        confirmScreen = null;
                        // The prompt is closed and forgotten either way. A second byte of 1 also
                        // tells the player that the opponent cancelled.
                        if (type3 == 1) {
                            GameManage.loadModule(new ExitConfirmScreen());
                        }
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ExitConfirmScreen extends engineModule.Module {

        private Defined defined;

        public ExitConfirmScreen() {
            defined = new Defined(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        @Override
        public void paint(Graphics g) {
            defined.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Presses outside the frame are dropped, but every release is forwarded regardless of
            // position.
            if (defined.collideWish(x, y)) {
                defined.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            defined.pointerReleased(x, y);
        }

        private class Defined extends SingleRequestFrame {

            public Defined(int x, int y, int dest) {
                super("对方取消了本次比赛，请重新参赛", x, y, dest);
            }

            @Override
            public void action() {
                // Closing the frame removes the whole wrapper module.
                GameManage.remove(ExitConfirmScreen.this);
            }
        }
    }
}
