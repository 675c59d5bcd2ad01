/*
 * Button that switches the static JBattle.auto flag between manual (-1) and auto (1) and swaps its
 * caption image and icon pressed state to match. Turning auto on while the battle's getTime() is
 * non-null also hides the menu and sends the new state to the server through auto(), which locks
 * the battle first. Turning auto off sets the flag to -1 and clears any pending AutoWalkManage
 * request. paint() lays out the background, icon and captions itself instead of using the
 * inherited drawing.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.AutoIcon;
import HD.battle.ui.menulistbar.IconManage;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.autowalk.AutoWalkManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 自动
 * 
 */
public class AutoLab extends IconManage {

    private boolean change;

    /**
     * This field hides the inherited icon field, so inside this class icon always means the
     * AutoIcon.
     */
    private AutoIcon icon;

    private Image word_hand;

    private Image word_auto;

    private JBattle battle;

    public AutoLab(JBattle battle, String path, int x, int y, int anchor) {

        super(x, y, anchor, "");

        /**
         * 自动化图标
         * 
         */
        this.icon = new AutoIcon(path, this.getMiddleX(), this.getTop() + 55, 3);

        /**
         * 手动文字
         * 
         */
        this.word_hand = getImage("word_shoudong.png", 12);

        /**
         * 自动文字
         * 
         */
        this.word_auto = getImage("word_zidong.png", 12);

        // change() reads only the static JBattle.auto, so it is safe to call before battle is
        // assigned.
        this.change();

        this.battle = battle;

    }

    public void paint(Graphics g) {

        this.bk.position(this.getMiddleX(), this.getMiddleY(), 3);

        this.bk.paint(g);

        if (icon != null) {

            this.icon.position(this.bk.getMiddleX() - 2, this.bk.getTop() + 54,
                    3);

            // The icon is drawn released only when auto is exactly -1; any other value, including
            // 0, shows it pressed.
            if (JBattle.auto == -1) {

                this.icon.push(false);

            } else {
                this.icon.push(true);
            }

            this.icon.paint(g);
        }

        if (cs_word != null) {

            this.cs_word.position(this.bk.getMiddleX(), this.bk.getTop() + 98,
                    3);

            this.cs_word.paint(g);

        }

        // The caption image is drawn at the same point as cs_word, 98 px below the background's
        // top, centred by anchor 3.
        if (battle_word != null)
            g.drawImage(battle_word, this.bk.getMiddleX(),
                    this.bk.getTop() + 98, 3);

        this.render(g);
    }

    public void change() {
        // Only exactly 1 selects the auto caption; -1, 0 or any other value shows the manual
        // caption.
        if (JBattle.auto == 1) {
            battle_word = word_auto;
        } else {
            battle_word = word_hand;
        }
    }

    public void action() {
        // Any negative value counts as manual, so this branch switches to auto; zero or a positive
        // value takes the else branch and switches to manual.
        if (JBattle.auto < 0) {
            this.push(false);
            // With no timer, the flag changes only locally and nothing is sent or locked.
            if (this.battle.getTime() != null) {
                this.battle.setshow(false);
                JBattle.auto = 1;
                this.auto(JBattle.auto);
                this.change();
            } else {
                JBattle.auto = 1;
                this.change();
            }
        } else {
            this.push(false);
            JBattle.auto = -1;
            this.change();
            if (AutoWalkManage.isRequest())
                AutoWalkManage.setRequest(false);
        }

        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
    }

    public void close() {
        this.battle.lock();
    }

    public void setshow(boolean is) {
        this.battle.setshow(is);
    }

    /**
     * 向服务器发送自动战斗状态
     */
    private void auto(int isauto) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(bout);
            // The body is two bytes: a fixed leading -11, then the auto value (1 when called from
            // action), sent under command byte 111.
            out.writeByte(-11);
            out.writeByte(isauto);

            // The bytes are taken before the streams are closed.
            byte[] buf = bout.toByteArray();
            out.close();
            bout.close();
            this.battle.lock();

            GameManage.net.sendData((byte) 111, buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void render(Graphics g) {
    }

    @Override
    public void released() {
        this.icon.clear();
        this.bk.clear();
    }

}
