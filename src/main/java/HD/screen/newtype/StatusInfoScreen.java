/*
 * Shows a pop-up panel for one status effect: the name as a title and a scrolling description
 * taken from the statusinfo.dat paragraph keyed by that same name. Plate puts a background, close
 * button, Title, Center and an empty bottom line into an InfoPlate centred once on the screen.
 * Touch events go down from the module to the plate and on to the text list, and the close button
 * plays the back sound and removes this module through GameManage.
 */
package HD.screen.newtype;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class StatusInfoScreen extends engineModule.Module {

    private Plate plate;

    /**
     * 状态效果界面
     * @param name 状态名称
     */
    public StatusInfoScreen(String name) {
        plate = new Plate(name);
    }

    @Override
    public void paint(Graphics g) {
        plate.paint(g);
    }

    @Override
    public void pointerPressed(int px, int py) {
        // Presses outside the plate are dropped; release and drag are passed on unchecked so a
        // scroll can finish outside the panel.
        if (plate.collideWish(px, py)) {
            plate.pointerPressed(px, py);
        }
    }

    @Override
    public void pointerReleased(int px, int py) {
        plate.pointerReleased(px, py);
    }

    @Override
    public void pointerDragged(int px, int py) {
        plate.pointerDragged(px, py);
    }

    @Override
    public void end() {
        if (plate != null) {
            plate.clear();
        }
    }

    private void exit() {
        // Removes only this module, unlike a full module load, so whatever screen lies beneath
        // stays in place.
        GameManage.remove(this);
    }

    private class Plate extends InfoPlate {

        public Plate(String name) {
            // The plate is placed once, at the screen centre at construction time, and is not
            // moved again in paint.
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, 400, Graphics.HCENTER | Graphics.VCENTER);
            super.setBgImage(getImage("rect13.png", 5));
            super.addFunctionBtn(new CloseBtn());
            super.setTitle(new Title(name));
            // The text area is 64 px narrower and 136 px shorter than the plate, leaving room for
            // the title, buttons and bottom line.
            super.setContext(new Center(name, getWidth() - 64, getHeight() - 136));
            super.setBottomContext(new RightBottom());
        }

        //关闭按钮
        private class CloseBtn extends GlassButton {

            @Override
            public Image getWordImage() {
                return getImage("word_close.png", 7);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                StatusInfoScreen.this.exit();
            }
        }

        /**
         * 标题
         */
        private class Title extends JObject {

            private ImageObject icon;

            private CString context;

            public Title(String name) {
                icon = new ImageObject(getImage("thumbtack.png", 6));
                context = new CString(Config.FONT_BLOD_ITALIC_28, name);
                context.setInsideColor(0xffffff);
                // Width is the pin icon plus a 16 px gap plus the name text; height follows the
                // text alone.
                initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
            }

            @Override
            public void paint(Graphics g) {
                // The icon's bottom sits 4 px below the centre line while the name is
                // right-aligned and centred vertically.
                icon.position(this.getLeft(), this.getMiddleY() + 4, Graphics.LEFT | Graphics.BOTTOM);
                icon.paint(g);
                context.position(this.getRight(), this.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
                context.paint(g);
            }
        }

        private class Center extends JObject {

            private JSlipC slip;
            private JList list;

            public Center(String type, int width, int height) {
                list = new JList(width, height);
                list.setDelay(8);
                try {
                    TxtConfigReader txt = new TxtConfigReader(GameManage.getLocalResourceAsStream("statusinfo.dat"));
                    // The paragraph is looked up by the status name, then passed through
                    // replaceWrap with "$" as the marker before it is laid out at the list width.
                    String str = txt.replaceWrap(txt.getParagraph(type), String.valueOf('$'));
                    CString cs = new CString(Config.FONT_18, str, list.getWidth(), 6);
                    cs.setInsideColor(0xffffff);
                    list.addOption(cs);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The scrollbar track is 24 px shorter than the visible list.
                slip = new JSlipC(list.getHeight() - 24);
                initialization(x, y, width, height, anchor);
            }

            @Override
            public void paint(Graphics g) {

                list.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                list.paint(g);

                // Skipped when empty because the scrollbar reads the first element's position.
                if (!list.isEmpty()) {
                    slip.position(this.getRight() - 30, this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                    // The scrollbar works out its thumb from the list top, the first row's top,
                    // the full and visible heights and the list's move height.
                    slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                    slip.paint(g);
                }

            }

            @Override
            public void pointerPressed(int px, int py) {
                if (list.collideWish(px, py)) {
                    list.pointerPressed(px, py);
                }
            }

            @Override
            public void pointerReleased(int px, int py) {
                list.pointerReleased(px, py);
            }

            @Override
            public void pointerDragged(int px, int py) {
                list.pointerDragged(px, py);
            }

            @Override
            protected void released() {
                if (list != null) {
                    list.clear();
                }
            }
        }

        private class RightBottom extends JObject {

            private CString context;

            public RightBottom() {

                // The text is empty, so this bottom line takes the size of an empty CString and
                // draws it at its centre.
                context = new CString(Config.FONT_16, "");
                context.setInsideColor(0xffffff);
                initialization(x, y, context.getWidth(), context.getHeight(), anchor);
            }

            @Override
            public void paint(Graphics g) {
                context.position(this.getMiddleX(), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                context.paint(g);
            }
        }
    }
}
