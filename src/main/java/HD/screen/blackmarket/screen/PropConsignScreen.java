/*
 * Shows a dialog for putting one prop up for consignment. The prop is wrapped in a Cargo, and an
 * InfoPlate is laid out with a title, a body and a fee row. The title shows the icon, a coloured
 * name, the amount and grade stars. In the body the player picks 1 to 3 days and types a price on
 * a ten-key pad. The same Cargo is shared by the title, body and buttons, so the day and price the
 * body writes are what confirm sends. Confirm opens a ConsignRequest dialog only when the price is
 * above 0. Its confirm closes both modules and hands the cargo to the PropConsignConnect listener
 * set through setEvent.
 */
package HD.screen.blackmarket.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.PropConsignConnect;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 道具委托页面
 */
public class PropConsignScreen extends engineModule.Module {
    /**
     * Listener for the detailed and final consign actions. It stays null until setEvent is called,
     * and then those buttons notify no one.
     */
    private PropConsignConnect event;
    private InfoPlate plate;
    /**
     * Kept as a field so ConfirmBtn can read the typed price through context.priceArea when it is
     * pressed.
     */
    private Context context;

    /**
     * One Cargo is created here and passed to every part that reads or writes it. Function buttons
     * are added in close, confirm, detailed order.
     */
    public PropConsignScreen(Prop prop) {
        Cargo cargo = new Cargo(prop);
        plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 386, HCENTER | VCENTER);
        context = new Context(cargo, 496);
        plate.setTitle(new Title(cargo));
        plate.setContext(context);
        plate.setBottomContext(new RightBottom());
        plate.addFunctionBtn(new CloseBtn());
        plate.addFunctionBtn(new ConfirmBtn(cargo));
        plate.addFunctionBtn(new DetailedBtn(cargo));
    }

    public void setEvent(PropConsignConnect event) {
        this.event = event;
    }

    public void paint(Graphics g) {
        plate.paint(g);
    }

    /**
     * Presses outside the plate are dropped. Releases and drags are always forwarded, so a button
     * pressed inside still gets the release that clears its pushed state.
     */
    public void pointerPressed(int x, int y) {
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    /**
     * Called when the module is torn down; the null check guards clearing a plate that was never
     * built.
     */
    public void end() {
        if (plate != null) {
            plate.clear();
        }
    }

    /**
     * Removes only this screen; ConsignRequest removes itself separately before calling this.
     */
    private void exit() {
        GameManage.remove(this);
    }

    /**
     * Title width is icon plus text plus an 8 px gap, and its height follows the text. The star
     * level is drawn 16 px right of the text, outside that width.
     */
    private class Title extends JObject {
        private PropIcon icon;
        private CString context;
        private StarLevel level;

        public Title(Cargo cargo) {
            icon = new PropIcon(cargo.getProp());
            StringBuffer sb = new StringBuffer();
            // Each "¤" starts a colour code for CString; the name's colour comes from the cargo's
            // type and grade.
            sb.append("¤" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName());
            // Cargo of type 7 is shown without the white "x amount" suffix.
            if (cargo.getType() != 7) {
                sb.append("¤" + "ffffff x" + cargo.getAmounts());
            }
            context = new CString(Font.getFont(0, 3, 28), sb.toString());
            context.setInsideColor(0xffffff);
            // Stars are built only for grade above 0; otherwise level stays null and paint skips
            // it.
            if (cargo.getGrade() > 0) {
                level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
            }
            initialization(x, y, icon.getWidth() + context.getWidth() + 8, context.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            icon.position(getLeft(), getMiddleY(), LEFT | VCENTER);
            icon.paint(g);
            context.position(getRight(), getMiddleY(), RIGHT | VCENTER);
            context.paint(g);
            if (level != null) {
                level.position(context.getRight() + 16, context.getMiddleY(), LEFT | VCENTER);
                level.paint(g);
            }
        }
    }

    /**
     * Body of the plate with a fixed height of 240. It owns the day choice, the price pad and the
     * reset key, and passes pointer events to them.
     */
    public class Context extends JObject {
        private ConsignDayArea consignDayArea;
        private PriceArea priceArea;
        private ResetBtn resetBtn;

        public Context(Cargo cargo, int w) {
            initialization(x, y, w, 240, anchor);
            consignDayArea = new ConsignDayArea(cargo);
            priceArea = new PriceArea();
            resetBtn = new ResetBtn();
        }

        public void paint(Graphics g) {
            consignDayArea.position(getLeft() + 40, getBottom(), LEFT | BOTTOM);
            consignDayArea.paint(g);
            priceArea.position(getMiddleX(), getTop() + 32, HCENTER | TOP);
            priceArea.paint(g);
            // The reset key's bottom-right corner sits on the price area's right edge, 32 px below
            // its top, so it lies inside the price area's bounds.
            resetBtn.position(priceArea.getRight(), priceArea.getTop() + 32, RIGHT | BOTTOM);
            resetBtn.paint(g);
        }

        /**
         * The reset key is tested first because it overlaps the price area; the first hit wins, so
         * a press on it never reaches the pad.
         */
        public void pointerPressed(int x, int y) {
            if (resetBtn.collideWish(x, y)) {
                resetBtn.push(true);
            } else if (consignDayArea.collideWish(x, y)) {
                consignDayArea.pointerPressed(x, y);
            } else if (priceArea.collideWish(x, y)) {
                priceArea.pointerPressed(x, y);
            }
        }

        /**
         * Reset fires only if it was pressed and the release is still over it; its pushed state is
         * cleared either way. Both areas then get the release too.
         */
        public void pointerReleased(int x, int y) {
            if (resetBtn.ispush() && resetBtn.collideWish(x, y)) {
                resetBtn.action();
            }
            resetBtn.push(false);
            priceArea.pointerReleased(x, y);
            consignDayArea.pointerReleased(x, y);
        }

        /**
         * Price keypad: the typed digits are held as text in n and mirrored into the NumberF
         * display.
         */
        private class PriceArea extends JObject {
            private StringBuffer n;
            /**
             * The array index picks both the key image and the digit: 0 to 8 are digits 1 to 9,
             * and 9 is digit 0. That gives two rows of five.
             */
            private final String[] NAME = {"code_1", "code_2", "code_3",
                    "code_4", "code_5", "code_6",
                    "code_7", "code_8", "code_9",
                    "code_0"};
            /**
             * Horizontal and vertical spacing between pad keys, in pixels.
             */
            private final byte DES_X = 96;
            private final byte DES_Y = 68;
            private Btn[] btn;
            private ImageObject line;
            private Image icon;
            private ImageObject word;
            private NumberF number;

            public PriceArea() {
                btn = new Btn[NAME.length];
                for (int i = 0; i < btn.length; i++) {
                    btn[i] = new Btn(NAME[i]);
                    btn[i].setEvent(new Event(btn[i].getName()));
                }
                line = new ImageObject(getImage("line.png", 44));
                icon = getImage("icon_gem.png", 6);
                word = new ImageObject(getImage("word_cargo_price.png", 7));
                number = new NumberF();
                reset();
                initialization(x, y, 480, 168, anchor);
            }

            public void paint(Graphics g) {
                line.position(getLeft() + 16, getTop() + 28, LEFT | VCENTER);
                line.paint(g);
                word.position(line.getLeft() + 16, line.getTop() - 4, LEFT | BOTTOM);
                word.paint(g);
                number.position(line.getRight() - 16, line.getTop() - 4, RIGHT | BOTTOM);
                number.paint(g);
                if (icon != null) {
                    g.drawImage(icon, word.getRight() + 8, number.getMiddleY(), LEFT | VCENTER);
                }
                for (int i = 0; i < btn.length; i++) {
                    // Column is i%5 and row is i/5. x = middleX − 240 + 48 + col·96, so i=0 lands
                    // at middleX−192 and i=4 at middleX+192, centred. i=7 is column 2, row 1: at
                    // middleX, 38+68 px below the line.
                    btn[i].position(getMiddleX() - 48 * 5 + 48 + i % 5 * DES_X, line.getBottom() + 4 + 34 + i / 5 * DES_Y, VCENTER | HCENTER);
                    btn[i].paint(g);
                }
            }

            /**
             * n starts as "0", so getAmount returns 0 until a digit is typed; the constructor
             * calls this, so n is set before any other use.
             */
            public void reset() {
                n = new StringBuffer();
                n.append("0");
                number.setNumber(n.toString());
            }

            /**
             * n holds at most 8 digits (at most 99999999), which fits an int. Every Event's name
             * comes from NAME, so it always matches one branch and n is never left empty.
             */
            public int getAmount() {
                return Integer.parseInt(n.toString());
            }

            /**
             * Only the first key under the pointer is marked pushed.
             */
            public void pointerPressed(int x, int y) {
                for (int i = 0; i < btn.length; i++) {
                    if (btn[i].collideWish(x, y)) {
                        btn[i].push(true);
                        break;
                    }
                }
            }

            /**
             * A key acts only if it was pushed and the release is still over it; every key's
             * pushed state is then cleared.
             */
            public void pointerReleased(int x, int y) {
                for (int i = 0; i < btn.length; i++) {
                    if (btn[i].ispush() && btn[i].collideWish(x, y)) {
                        btn[i].action();
                    }
                    btn[i].push(false);
                }
            }

            protected void released() {
                for (int i = 0; i < btn.length; i++) {
                    btn[i].clear();
                }
                if (number != null) {
                    number.clear();
                }
            }

            private class Event implements EventConnect {
                private String s;

                public Event(String s) {
                    this.s = s;
                }

                /**
                 * Input stops at 8 digits. When the current value is 0 the buffer restarts, so
                 * leading zeros never build up. From "0", pressing 5 gives "5", then 0 gives "50",
                 * then 3 gives "503"; pressing 0 on "0" gives "0" again.
                 */
                public void action() {
                    if (n.length() < 8) {
                        //小于1 则从头开始
                        if (Integer.parseInt(n.toString()) <= 0) {
                            n = new StringBuffer();
                        }
                        if (s.equals("code_1")) {
                            n.append(1);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_2")) {
                            n.append(2);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_3")) {
                            n.append(3);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_4")) {
                            n.append(4);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_5")) {
                            n.append(5);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_6")) {
                            n.append(6);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_7")) {
                            n.append(7);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_8")) {
                            n.append(8);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_9")) {
                            n.append(9);
                            number.setNumber(n.toString());
                        } else if (s.equals("code_0")) {
                            n.append(0);
                            number.setNumber(n.toString());
                        }
                    }
                }
            }
        }

        /**
         * Reuses Btn's image loading with the name "code_c" but overrides action. It needs no
         * EventConnect and sets the price back to 0.
         */
        private class ResetBtn extends Btn {
            public ResetBtn() {
                super("code_c");
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                priceArea.reset();
            }
        }

        /**
         * Pad key. Its image is loaded from the key name plus ".png" and sets its size; while
         * pushed it is drawn 1 px down and right as press feedback.
         */
        private class Btn extends JButton {
            private EventConnect event;
            private Image btn;
            private String name;

            public Btn(String name) {
                this.name = name;
                btn = getImage(name + ".png", 44);
                initialization(x, y, btn.getWidth(), btn.getHeight(), anchor);
            }

            public void setEvent(EventConnect event) {
                this.event = event;
            }

            public String getName() {
                return name;
            }

            public void paint(Graphics g) {
                if (ispush()) {
                    g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1, VCENTER | HCENTER);
                } else {
                    g.drawImage(btn, getMiddleX(), getMiddleY(), VCENTER | HCENTER);
                }
            }

            /**
             * Plays the click sound even when no event is attached.
             */
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                if (event != null) {
                    event.action();
                }
            }
        }
    }

    /**
     * A single choice among 1, 2 and 3 days, written straight into the shared Cargo.
     */
    private class ConsignDayArea extends JObject {
        private final int[] DAY = {1, 2, 3};
        private Cargo cargo;
        private ImageObject word;
        private CString[] text;
        private ChoiceBlock[] cb;

        public ConsignDayArea(Cargo cargo) {
            initialization(x, y, 364, 30, anchor);
            this.cargo = cargo;
            word = new ImageObject(getImage("word_consigntime.png", 7));
            text = new CString[DAY.length];
            for (int i = 0; i < text.length; i++) {
                text[i] = new CString(Config.FONT_20, DAY[i] + "天");
                text[i].setInsideColor(0xffffff);
            }
            cb = new ChoiceBlock[DAY.length];
            for (int i = 0; i < cb.length; i++) {
                cb[i] = new ChoiceBlock();
            }
            // The first option is preselected and 1 day is stored, so the cargo has a day even if
            // the player never touches this row.
            cb[0].select(true);
            cargo.setConsignDay(DAY[0]);
        }

        public void paint(Graphics g) {
            word.position(getLeft(), getMiddleY(), LEFT | VCENTER);
            word.paint(g);
            for (int i = 0; i < DAY.length; i++) {
                // Options start 24 px right of the label and are 88 px apart; each choice box sits
                // 8 px right of its text.
                text[i].position(word.getRight() + 24 + i * 88, word.getMiddleY(), LEFT | VCENTER);
                text[i].paint(g);
                cb[i].position(text[i].getRight() + 8, text[i].getMiddleY(), LEFT | VCENTER);
                cb[i].paint(g);
            }
        }

        /**
         * On a hit, all boxes are cleared, the hit one is selected and its day is stored. A press
         * that misses every box leaves the selection unchanged.
         */
        public void pointerPressed(int x, int y) {
            for (int i = 0; i < cb.length; i++) {
                if (cb[i].collideWish(x, y)) {
                    for (int j = 0; j < cb.length; j++) {
                        cb[j].select(false);
                    }
                    cb[i].select(true);
                    cargo.setConsignDay(DAY[i]);
                    return;
                }
            }
        }
    }

    /**
     * Final step on this screen: copies the typed price into the cargo and asks for confirmation.
     */
    private class ConfirmBtn extends GlassButton {
        private Cargo cargo;

        public ConfirmBtn(Cargo cargo) {
            this.cargo = cargo;
        }

        public Image getWordImage() {
            return getImage("word_confirm.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            // The price is read again on each press, so a price edited after cancelling the dialog
            // is the one sent next time.
            cargo.setPrice(context.priceArea.getAmount());
            // A price of 0 (nothing typed, or after reset) opens no dialog; a message asks for a
            // price instead.
            if (cargo.getPrice() > 0) {
                //发起委托
                GameManage.loadModule(new ConsignRequest(cargo));
            } else {
                MessageBox.getInstance().sendMessage("请先决定商品的价格");
            }
        }
    }

    /**
     * Hands the cargo to the listener's detailed action; the screen stays open.
     */
    private class DetailedBtn extends GlassButton {
        private Cargo cargo;

        public DetailedBtn(Cargo cargo) {
            this.cargo = cargo;
        }

        public Image getWordImage() {
            return getImage("word_detailed.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            if (event != null) {
                event.detailed(cargo);
            }
        }
    }

    /**
     * Closes the screen without telling the listener anything.
     */
    private class CloseBtn extends GlassButton {
        public Image getWordImage() {
            return getImage("word_close.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            exit();
        }
    }

    /**
     * Fee row: a label with a GoldPrice built with 0, which is not changed in this file.
     */
    private class RightBottom extends Component {
        private ImageObject word;
        private GoldPrice price;

        public RightBottom() {
            initialization(x, y, 240, 24, anchor);
            word = new ImageObject(getImage("word_trustcharges.png", 7));
            price = new GoldPrice(0);
        }

        public void paint(Graphics g) {
            word.position(getLeft(), getMiddleY(), LEFT | VCENTER);
            word.paint(g);
            if (price != null) {
                price.position(getRight(), word.getMiddleY(), RIGHT | VCENTER);
                price.paint(g);
            }
        }
    }

    /**
     * Confirmation dialog stacked over this screen, summarising the cargo's name, amount and
     * price.
     */
    private class ConsignRequest extends RequestScreen {
        private Cargo cargo;

        public ConsignRequest(Cargo cargo) {
            this.cargo = cargo;
            init(GameCanvas.width >> 1, GameCanvas.height >> 1, VCENTER | HCENTER);
        }

        /**
         * Built from the cargo when the dialog asks for it, so it shows the price ConfirmBtn just
         * stored.
         */
        protected String getContext() {
            return "委托商品：『¤" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade())
                    + cargo.getName() + "×" + cargo.getAmounts() + "¤ffffff』$出售价格：『¤6666cc" + (cargo.getPrice() + "宝石") + "¤ffffff』，确定这样做吗？";
        }

        /**
         * Removal of the dialog and then of the consign screen is requested before the listener
         * gets the cargo. The cargo carries the chosen day and price.
         */
        protected void confirm() {
            GameManage.remove(this);
            exit();
            if (event != null) {
                event.defineAction(cargo);
            }
        }

        /**
         * Only the dialog closes; the consign screen stays with the day and price already entered.
         */
        protected void cancel() {
            GameManage.remove(this);
        }
    }

}
