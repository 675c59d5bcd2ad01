/*
 * Dialog for choosing how many of a stacked prop to take: an amount slider, a "current/total"
 * label, confirm and cancel buttons, and an optional title. The plate forwards pointer events to
 * SplitContext, which routes them to the slider or to one of the buttons. Every slider event
 * rewrites the label. Confirm and cancel call abstract events, and the caller reads the chosen
 * count through getAmounts.
 */
package HD.screen.component;

import HD.data.prop.Prop;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class SplitPlate extends JObject {
    private CString title;
    private Bg bg;
    private SplitContext context;

    public SplitPlate(Prop p) {
        bg = new Bg();
        context = new SplitContext(p);
        // The plate takes the background's size, and the content is centered over it.
        initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
    }

    /**
     * 指定界面的标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        // The title is optional; paint skips it while it is null.
        this.title = new CString(Config.FONT_BLOD_ITALIC_20, title);
        this.title.setInsideColor(0xffffff);
    }

    public void paint(Graphics g) {
        bg.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
        bg.paint(g);
        if (context != null) {
            context.position(bg.getMiddleX(), bg.getMiddleY(), HCENTER | VCENTER);
            context.paint(g);
        }
        if (title != null) {
            title.position(bg.getLeft() + 32, bg.getTop() + 16, LEFT | TOP);
            title.paint(g);
        }
    }

    public void pointerPressed(int x, int y) {
        // Presses outside the content are ignored, but releases and drags are always forwarded so
        // the slider can finish a drag that left the area.
        if (context.collideWish(x, y)) {
            context.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        context.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        context.pointerDragged(x, y);
    }

    /**
     * 返回最终选择的数量
     * 
     * @return
     */
    public int getAmounts() {
        // Reads straight from the slider, so it reflects the latest drag or step.
        return context.amountSlip.getAmounts();
    }

    public abstract void CancelEvent();

    public abstract void confirmEvent();

    private class SplitContext extends JObject {
        private Prop p;
        private ChangeAmount amountSlip;
        private NumberF number;
        private JButton confirmBtn;
        private JButton cancelBtn;

        public SplitContext(Prop p) {
            this.p = p;
            amountSlip = new ChangeAmount(p);
            // Initial label text is built from the slider's starting amount and the prop's total.
            number = new NumberF(amountSlip.getAmounts() + "/" + p.getAmounts());
            confirmBtn = new ConfirmBtn();
            cancelBtn = new CancelBtn();
            initialization(x, y, 670, 96, anchor);
        }

        public void paint(Graphics g) {
            amountSlip.position(getLeft(), getBottom(), LEFT | BOTTOM);
            amountSlip.paint(g);
            // The label sits above the slider, with its right edge 96 px in from the slider's
            // right edge.
            number.position(amountSlip.getRight() - 96,
                    amountSlip.getTop() - 8, RIGHT | BOTTOM);
            number.paint(g);
            cancelBtn.position(getRight(), getMiddleY(), RIGHT | VCENTER);
            cancelBtn.paint(g);
            // Confirm is placed left of cancel with a 24 px gap, so cancel must be positioned
            // first.
            confirmBtn.position(cancelBtn.getLeft() - 24, cancelBtn.getMiddleY(), RIGHT | VCENTER);
            confirmBtn.paint(g);
        }

        public void pointerPressed(int x, int y) {
            // A press goes to only one target, checked in the order slider, cancel, confirm.
            if (amountSlip.collideWish(x, y)) {
                amountSlip.pointerPressed(x, y);
            } else if (cancelBtn.collideWish(x, y)) {
                cancelBtn.push(true);
            } else if (confirmBtn.collideWish(x, y)) {
                confirmBtn.push(true);
            }
        }

        public void pointerReleased(int x, int y) {
            // The slider always receives the release; a button fires only if it was pressed and is
            // released on itself, and both buttons are unpushed afterwards.
            amountSlip.pointerReleased(x, y);
            if (cancelBtn.ispush() && cancelBtn.collideWish(x, y)) {
                cancelBtn.action();
            } else if (confirmBtn.ispush() && confirmBtn.collideWish(x, y)) {
                confirmBtn.action();
            }
            confirmBtn.push(false);
            cancelBtn.push(false);
        }

        public void pointerDragged(int x, int y) {
            amountSlip.pointerDragged(x, y);
        }

        /**
         * Clears each child component that is set.
         */
        protected void released() {
            if (amountSlip != null) {
                amountSlip.clear();
            }
            if (number != null) {
                number.clear();
            }
            if (confirmBtn != null) {
                confirmBtn.clear();
            }
            if (cancelBtn != null) {
                cancelBtn.clear();
            }
        }

        private class ConfirmBtn extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_confirm.png",
                        7);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                confirmEvent();
            }
        }

        private class CancelBtn extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_cancel.png",
                        7);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                CancelEvent();
            }
        }

        private class ChangeAmount extends AmountSlip {
            private Prop p;

            public ChangeAmount(Prop p) {
                // AmountSlip is built with 1 and the prop's amount minus one; a stack of 10 gives
                // 1 and 9.
                super(1, p.getAmounts() - 1);
                this.p = p;
            }

            @Override
            public void minusEvent() {
                // All four slider events rewrite the label the same way, for example "3/10".
                number.setNumber(getAmounts() + "/" + p.getAmounts());
            }

            @Override
            public void plusEvent() {
                number.setNumber(getAmounts() + "/" + p.getAmounts());
            }

            @Override
            public void touchEvent() {
                number.setNumber(getAmounts() + "/" + p.getAmounts());
            }

            @Override
            public void draggedEvent() {
                number.setNumber(getAmounts() + "/" + p.getAmounts());
            }
        }
    }
}
