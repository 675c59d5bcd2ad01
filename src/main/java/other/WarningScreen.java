/*
 * Shows a full-screen warning with a quit button, a continue button labelled 硬刚 and a 不再提示 check
 * box before the login dialog opens. The choice is kept as the presence of the record store named
 * by FILE: while it exists, the first paint removes the screen and opens LoginDialog straight
 * away. Touch works as press-then-release: a press marks the hit control as pushed, and a release
 * over that same control fires it, after which every push flag is cleared. Continue saves or
 * deletes the record according to the check box, and quit deletes it.
 */
package other;

import A.begin.Begin;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import toolPack.Record;

import ysj.login.LoginDialog;
import ysj.main.GameActivity;

public class WarningScreen extends engineModule.Module {

    /**
     * This is the record store name; its existence alone is the do-not-show-again flag.
     */
    private final String FILE = "warning";
    private Begin begin;
    private ImageObject bg;
    private JButton exit;
    private JButton goon;
    private ChoiceBlock cb;
    private CString word;

    public WarningScreen(Begin begin) {
        this.begin = begin;
        try {
            // Each image is read into a byte array before decoding; any exception is only printed
            // and construction goes on.
            InputStream is = GameManage.getLocalResourceAsStream("warning.png");
            int size = is.available();
            byte[] bytes = new byte[size];
            is.read(bytes);
            Image image = Image.createImage(bytes, 0, size);
            bg = new ImageObject(image);
            is.close();
            is = GameManage.getLocalResourceAsStream("warning_exit_btn.png");
            size = is.available();
            bytes = new byte[size];
            is.read(bytes);
            image = Image.createImage(bytes, 0, size);
            exit = new ExitBtn(image);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        goon = new GoonBtn();
        cb = new ChoiceBlock(32, 32);
        word = new CString(Config.FONT_BLOD_ITALIC_20, "不再提示");
        word.setInsideColor(0x000000);
    }

    @Override
    public void paint(Graphics g) {
        // This is checked on every frame, so a stored flag skips the warning before anything is
        // drawn.
        if (Record.getRmsState(FILE)) {
            GameManage.remove(this);
            new LoginDialog(GameActivity.activity, begin).showPanel();
            return;
        }
        Config.renderBackGround(g);
        // Layout is recomputed each frame as a chain: exit hangs from bg's bottom, goon and the
        // check box line up with exit's middle, and the label follows the check box, so this order
        // must hold.
        bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        bg.paint(g);
        exit.position(bg.getMiddleX(), bg.getBottom() - 40, Graphics.BOTTOM | Graphics.HCENTER);
        exit.paint(g);
        goon.position(exit.getRight() + 32, exit.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
        goon.paint(g);
        cb.position(bg.getLeft() + 24, exit.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
        cb.paint(g);
        word.position(cb.getRight() + 12, cb.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
        word.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Only the first control under the point is pushed, checked in the order exit, continue,
        // check box.
        if (exit.collideWish(x, y)) {
            exit.push(true);
        } else if (goon.collideWish(x, y)) {
            goon.push(true);
        } else if (cb.collideWish(x, y)) {
            cb.push(true);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // A control fires only if it was pushed and the release is still inside it, so sliding off
        // cancels.
        if (exit.ispush() && exit.collideWish(x, y)) {
            exit.action();
        } else if (goon.ispush() && goon.collideWish(x, y)) {
            goon.action();
        } else if (cb.ispush() && cb.collideWish(x, y)) {
            // The check box toggles on release instead of running an action.
            cb.select(!cb.hasSelected());
        }
        // Every flag is cleared whatever was hit, so no control stays pressed.
        cb.push(false);
        goon.push(false);
        exit.push(false);
    }

    private class ExitBtn extends JButton {

        private ImageObject word;

        public ExitBtn(Image img) {
            this.word = new ImageObject(img);
            // x, y and anchor are the inherited current values; only the size comes from the
            // image, and paint sets the real place later.
            initialization(x, y, word.getWidth(), word.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {
            if (ispush()) {
                // While held, the image shifts one pixel right and down as press feedback.
                word.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                word.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            }
            word.paint(g);
        }

        @Override
        public void action() {
            GameManage.remove(WarningScreen.this);
            GameManage.loadModule(null);
            GameManage.loadModule(null);
            GameManage.loadModule(null);
            GameManage.loadModule(null);
            // Deleting the record means a later WarningScreen shows the warning again.
            if (Record.getRmsState(FILE)) {
                Record.deleteRecordStore(FILE);
            }
        }
    }

    private class GoonBtn extends JButton {

        private CString word;

        public GoonBtn() {
            word = new CString(Config.FONT_BLOD_ITALIC_20, "硬刚");
            word.setStyle(3);
            word.setColor(0xc0c0c0, 0x000000);
            initialization(x, y, word.getWidth(), word.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {
            if (ispush()) {
                word.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                word.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            }
            word.paint(g);
        }

        @Override
        public void action() {
            GameManage.remove(WarningScreen.this);
            // A ticked box writes the record so a later WarningScreen skips itself on its first
            // paint; an unticked one removes any earlier record.
            if (cb.hasSelected()) {
                Record.saveDate(FILE, 1, 1);
            } else if (Record.getRmsState(FILE)) {
                Record.deleteRecordStore(FILE);
            }
            new LoginDialog(GameActivity.activity, begin).showPanel();
        }
    }
}
