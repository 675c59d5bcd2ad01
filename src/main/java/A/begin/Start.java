/*
 * Runs the title screen shown before login by painting the title, bar and prompt, and waiting for
 * a tap to start. Once the gateway connects, run sends the channel ID under key 11 a single time.
 * Taps are ignored while the log is visible or the server list is still loading. A tap starts the
 * prompt, and run then moves through state 0 (start Begin and unload this module) and state 1
 * (show the title, light and down bar and mark Begin started).
 */
package A.begin;

import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;

import HD.data.PropDescribeInfo;

import engineModule.GameCanvas;

import gateway.Gateway;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

public class Start extends engineModule.Module
{
    private Light2 light2;
    private Title title;
    private DownBarControl downBarControl;
    private Bar bar;
    private AnyKey anyKey;
    private Begin begin;
    private Log log;
    private Gateway gateWay;
    private ImgGate imgGate;
    /**
     * Set before the send is tried, so a failed channel-ID send is not repeated.
     */
    private boolean once;
    private byte state;

    public Start(Begin begin, Light2 light2, Title title, DownBarControl downBarControl, Log log, Gateway gateWay)
    {
        this.begin = begin;
        this.light2 = light2;
        this.title = title;
        this.downBarControl = downBarControl;
        this.log = log;
        this.gateWay = gateWay;
        bar = new Bar();
        anyKey = new AnyKey();
        // The any-key prompt sits 9 px above the bottom bar.
        anyKey.setY(GameCanvas.height - bar.getHeight() - 9 - anyKey.getHeight());
        imgGate = new ImgGate();
    }

    public void createRes()
    {
        new PropDescribeInfo();
    }

    @Override
    public void paint(Graphics g)
    {
        title.paint(g);
        // The loading image is shown until the server list finishes, and the any-key prompt only
        // after that.
        if (gateWay.serverList.finish() == true) {
            anyKey.paint(g);
        } else {
            imgGate.paint(g);
        }
        bar.paint(g);
        downBarControl.paint2(g);
        if (log != null) {
            log.setShow(false);
            log.paint2(g);
        }
    }

    @Override
    public void run()
    {
        if (gateWay != null && gateWay.isConnect() && once == false) {
            once = true;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);
                dos.writeShort(GameActivity.getSDK().getChannelID());
                byte[] buf = baos.toByteArray();
                baos.close();
                dos.close();
                gateWay.net.sendData((byte) 11, buf);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        anyKey.run();
        if (log != null) {
            log.run();
        }
        // State 0 waits until the title has faded below 100 and the prompt reaches state 2, then
        // starts Begin. State 1 re-applies the show flags on every frame once the title alpha
        // reaches 0.
        switch (state) {
            case 0:
                if (title.getAlpha() < 100 && anyKey.getState() == 2) {
                    begin.start();
                    state = 1;
                    GameManage.loadModule(null);
                }
                break;
            case 1:
                if (title.getAlpha() <= 0 && anyKey.getState() == 2) {
                    title.setShow(true);
                    light2.setShow(true);
                    downBarControl.setShow(true);
                    begin.setIsStarted(true);
                }
                break;
        }
    }

    @Override
    public void pointerPressed(int x, int y)
    {
        // Taps are ignored while the log is still visible (alpha above 0) or the server list is
        // unfinished.
        if (log != null && log.getAlpha() > 0x00) {
            return;
        }
        if (gateWay.serverList.finish() == false) {
            return;
        }
        title.setState((byte) 1);
        anyKey.start();
    }

    @Override
    public void keyPressed(int keyCode) {
        GameActivity.addScreenMsg("first module keypressed");
    }

    @Override
    public void keyReleased(int keyCode) {
        GameActivity.addScreenMsg("first module keyReleased");
    }
}
