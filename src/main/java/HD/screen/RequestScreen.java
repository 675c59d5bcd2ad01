/*
 * Base for confirm/cancel dialogs: subclasses supply the text through getContext and react through
 * confirm and cancel, while the inner Ask plays a sound and forwards its buttons to them. The
 * dialog exists only after init, so until then painting shows just the background and input is
 * dropped.
 */
package HD.screen;

import HD.AskScreen;
import HD.tool.Config;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public abstract class RequestScreen extends engineModule.Module {

    protected Ask ask;

    /**
     * Leaves ask null so a subclass can call init later, for example after data it needs has
     * arrived.
     */
    public RequestScreen() {
    }

    public RequestScreen(int x, int y, int anchor) {
        init(x, y, anchor);
    }

    public void init(int x, int y, int anchor) {
        // getContext runs here, so with the three-argument constructor it is called before
        // subclass fields are set.
        ask = new Ask(getContext(), x, y, anchor);
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        if (ask != null) {
            ask.paint(g);
        }
    }

    public void pointerPressed(int x, int y) {
        if (ask != null) {
            // Presses are forwarded only inside the dialog, while releases always reach it.
            if (ask.collideWish(x, y)) {
                ask.pointerPressed(x, y);
            }
        }
    }

    public void pointerReleased(int x, int y) {
        if (ask != null) {
            ask.pointerReleased(x, y);
        }
    }

    public void end() {
        if (ask != null) {
            ask.clear();
        }
    }

    protected Ask getAskObject() {
        return ask;
    }

    protected abstract void confirm();

    protected abstract void cancel();

    protected abstract String getContext();

    public class Ask extends AskScreen {

        public Ask(String context, int x, int y, int anchor) {
            super(context, x, y, anchor);
        }

        public void confirm() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            RequestScreen.this.confirm();

        }

        public void cancel() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            RequestScreen.this.cancel();
        }
    }
}
