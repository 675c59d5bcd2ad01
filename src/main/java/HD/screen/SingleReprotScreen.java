/*
 * Shows a centred notice with a fixed title, a wrapped message and one confirm button. The button
 * is drawn as pushed on press and fires only if the release also lands on it, and then it runs the
 * given EventConnect. Nothing in this class removes the screen, so dismissing it is left to that
 * callback.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SingleReprotScreen extends engineModule.Module {

    private EventConnect ec;
    private ViewClipObject bg;
    private ImageObject line;
    private CString title;
    private CString context;
    private JButton btnDefine;

    public SingleReprotScreen(String message, EventConnect ec) {
        this.ec = ec;
        // The panel is 440 by 240 pixels, and the message wraps at its width minus 64, matching
        // the 32-pixel inset on the left.
        bg = new ViewClipObject(ImageReader.getImage("rect7.png", 5), 400 + 40, 196 + 44);
        line = new ImageObject(ImageReader.getImage("line5.png", 5));
        title = new CString(Config.FONT_24BLODIT, "提示");
        title.setInsideColor(0xffffff);
        context = new CString(Config.FONT_20, message, bg.getWidth() - 64);
        context.setInsideColor(0xffffff);
        btnDefine = new BtnDefine();
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        bg.paint(g);
        title.position(bg.getMiddleX(), bg.getTop() + 16, Graphics.HCENTER | Graphics.TOP);
        title.paint(g);
        line.position(title.getMiddleX(), title.getBottom() + 4, Graphics.HCENTER | Graphics.TOP);
        line.paint(g);
        context.position(bg.getLeft() + 32, bg.getTop() + 72, Graphics.LEFT | Graphics.TOP);
        context.paint(g);
        // Placed on each paint, 16 pixels above the panel's bottom edge and centred on it.
        btnDefine.position(bg.getMiddleX(), bg.getBottom() - 16, Graphics.HCENTER | Graphics.BOTTOM);
        btnDefine.paint(g);

    }

    public void pointerPressed(int x, int y) {
        if (btnDefine.collideWish(x, y)) {
            btnDefine.push(true);
        }

    }

    public void pointerReleased(int x, int y) {
        if (btnDefine.ispush()) {
            if (btnDefine.collideWish(x, y)) {
                btnDefine.action();
            }
        }
        // Cleared on every release so that a press which slides off the button does not leave it
        // stuck pushed.
        btnDefine.push(false);

    }

    private class BtnDefine extends GlassButton {

        public BtnDefine() {
            super();
        }

        public void action() {
            // A null ec makes the button do nothing.
            if (ec != null) {
                ec.action();
            }
        }

        public Image getWordImage() {
            return getImage("word_confirm.png", 7);
        }
    }
}
