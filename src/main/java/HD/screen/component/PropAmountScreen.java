/*
 * A dialog module for picking how many of an item to buy or sell. It is built on an InfoPlate
 * holding a title, a center panel (item name, amount slider, quick-amount buttons) and a bottom
 * line that shows the total price. The constructor wires these parts into the plate, and setType,
 * setCurrency, setAmountLimit and setCargoAmount adjust them afterwards. Because setType resets
 * the slider bounds and limit, setAmountLimit only takes effect if it is called after setType.
 * Confirm removes the screen and hands the chosen amount to the event listener, while cancel only
 * removes the screen.
 */
package HD.screen.component;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.ReincarnationLightEffect;
import HD.screen.connect.PropAmountsConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropContext;
import HD.ui.object.button.JButton;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

import ysj.main.GameActivity;

public class PropAmountScreen extends Module {
    /**
     * Selects the title text, the slider bounds and how RightBottom computes the price.
     */
    public static final byte BUY = 0, SELL = 1;
    /**
     * Codes read by RightBottom.changeIcon to pick the icon, and by RightBottom.paint to decide
     * when a price is shown with two decimals (CURRENCY_RMB).
     */
    public static final byte CURRENCY_GOLD = 0,
            CURRENCY_GEM = 1,
            CURRENCY_RMB = 2,
            CURRENCY_HONOR = 3,
            CURRENCY_TOURNAMENT = 4,
            CURRENCY_INTEGRAL = 5,
            CURRENCY_ADPOINT = 6;
    private Prop prop;
    /**
     * Both default to 0, meaning CURRENCY_GOLD and BUY, until the setters run; RightBottom's first
     * icon comes from the prop's own currency type, not from this field.
     */
    private byte currency, type;
    private InfoPlate plate;
    private Title title;
    private Center center;
    private RightBottom rightBottom;
    private PropAmountsConnect event;
    private DetailedBtn detailedBtn;

    /**
     * Places the plate at 0,0 and passes 20 as the last plate argument.
     */
    public PropAmountScreen(Prop prop, int amounts) {
        this(prop, 0, 0, amounts, 20);
    }

    public PropAmountScreen(Prop prop, int x, int y, int amounts, int empyv) {
        // Center and RightBottom receive this.prop, the instance built here, rather than the
        // caller's argument.
        this.prop = new Prop(prop);

        // The plate must exist before Center is built, because Center's constructor reads
        // plate.getWidth().
        plate = new InfoPlate(x, y, 368, empyv);
        this.title = new Title();
        this.center = new Center(this.prop);
        this.rightBottom = new RightBottom(this.prop);
        plate.setTitle(title);
        plate.setContext(center);
        plate.setBottomContext(rightBottom);
        detailedBtn = new DetailedBtn();
        // Buttons are added as cancel, confirm, detailed; noDetailed can later take the detailed
        // one out.
        plate.addFunctionBtn(new CancelBtn());
        plate.addFunctionBtn(new ConfirmBtn());
        plate.addFunctionBtn(detailedBtn);
    }

    /**
     * For CURRENCY_RMB this also replaces RightBottom's number renderer, which is used on every
     * paint.
     */
    public void setCurrency(byte currency) {
        this.currency = currency;
        rightBottom.changeIcon(currency);
    }

    /**
     * Resets the slider bounds and limit, which overrides any earlier setAmountLimit.
     */
    public void setType(byte type) {
        this.type = type;
        title.set(type);
        center.setType(type);
    }

    /**
     * Sets both the slider maximum and the value the max button jumps to; call it after setType,
     * or setType will overwrite it.
     */
    public void setAmountLimit(int limit) {
        center.amountSlip.setMax(limit);
        center.limit = limit;
    }

    /**
     * Has no visible effect for amounts of 1 or less.
     */
    public void setCargoAmount(int amount) {
        center.setCargoAmount(amount);
    }

    public void setEvent(PropAmountsConnect event) {
        this.event = event;
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        plate.paint(g);
    }

    /**
     * Presses outside the plate are ignored, but releases and drags are forwarded wherever they
     * land.
     */
    public void pointerPressed(int x, int y) {
        if (plate.collideWish(x, y)) plate.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    /**
     * ConfirmBtn calls this before notifying the event, so the listener runs after the screen has
     * been removed from GameManage.
     */
    private void exit() {
        GameManage.remove(this);
    }

    /**
     * Header with the shop icon on the left and the prompt text right-aligned; its width is the
     * icon width plus the text width plus 16.
     */
    private class Title extends JObject {
        private Image titleWord;

        private CString context;

        public Title() {
            this.titleWord = getImage("icon_shop.png", LEFT | VCENTER);

            context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");

            context.setInsideColor(0xffffff);

            initialization(x, y, this.titleWord.getWidth() + context.getWidth() + 16, this.titleWord.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            g.drawImage(this.titleWord, getLeft(), getMiddleY(), LEFT | VCENTER);
            context.position(getRight(), getMiddleY(), RIGHT | VCENTER);
            context.paint(g);
        }

        /**
         * Rebuilds the text and re-initializes the size because the text width changes; any other
         * type value leaves the title as it was.
         */
        public void set(int type) {
            switch (type) {
                case BUY:
                    context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");

                    context.setInsideColor(0xffffff);

                    initialization(x, y, this.titleWord.getWidth() + context.getWidth() + 16, this.titleWord.getHeight(), anchor);
                    break;
                case SELL:
                    context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入出售数量");

                    context.setInsideColor(0xffffff);

                    initialization(x, y, this.titleWord.getWidth() + context.getWidth() + 16, this.titleWord.getHeight(), anchor);
                    break;
            }
        }
    }

    /**
     * Middle panel showing the item row, the amount slider with an amount/limit readout, and a row
     * of quick-amount buttons. It also holds limit, the target of the max button.
     */
    private class Center extends JObject {
        public AmountSlip amountSlip;
        private Prop prop;
        private int limit;
        private ImageObject titleStrip;
        private PropContext icon;
        private CString titleContext;
        private NumberF amountNumber;
        private JButton[] btn;
        private ReincarnationLightEffect effect;

        public Center(Prop prop) {
            // Takes its width from the plate, which the outer constructor creates first.
            initialization(x, y, plate.getWidth(), 200, anchor);

            this.prop = prop;
            // Until setType or setAmountLimit runs, the slider spans 1 to the prop's stack size.
            this.limit = prop.getStack();
            titleStrip = new ImageObject(getImage("name_strip.png", 5));
            icon = new PropContext(prop);
            // The name is prefixed with ¤ and the value from ItemData.getLevelColor for the prop's
            // type and grade.
            String title = "¤" + ItemData.getLevelColor(prop.getType(), prop.getGrade()) + prop.getName();
            titleContext = new CString(Config.FONT_24BLODIT, title);

            titleContext.setInsideColor(0xffffff);

            amountSlip = new AmountSlip(1, limit);

            amountNumber = new NumberF();

            String[] btnWord = new String[]{"min", "5", "10", "100", "max"};

            btn = new JButton[btnWord.length];

            for (int i = 0; i < btn.length; i++) {
                btn[i] = new AmountBtn(btnWord[i]);
            }

            // Only legend items get the light effect; otherwise effect stays null and paint skips
            // it.
            boolean LightEffect = ItemData.isLegend(prop);

            if (LightEffect) {
                effect = new ReincarnationLightEffect(4);
            }
        }

        /**
         * For amount 3 the title becomes the coloured name followed by ¤ffffff and "  x3".
         */
        public void setCargoAmount(int amount) {
            if (amount > 1) {
                String title = "¤" + ItemData.getLevelColor(prop.getType(), prop.getGrade()) + prop.getName();
                title += ("¤ffffff  x" + amount);
                titleContext.setString(title);
            }
        }

        public int getAmounts() {
            return amountSlip.getAmounts();

        }

        public void paint(Graphics g) {
            titleStrip.position(getLeft(), getTop(), TOP | LEFT);
            titleStrip.paint(g);

            icon.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), LEFT | VCENTER);
            icon.paint(g);

            titleContext.position(icon.getRight() + 8, icon.getMiddleY() - 6, LEFT | VCENTER);

            titleContext.paint(g);

            amountSlip.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
            amountSlip.paint(g);

            // Shows at least 1 even if the slider reports less, e.g. 0 with limit 20 is drawn as
            // "1/20".
            amountNumber.setNumber((Math.max(1, getAmounts()) + "/" + limit), amountSlip.getRight() - 96, amountSlip.getTop() - 8, BOTTOM | RIGHT);
            amountNumber.paint(g);

            for (int i = 0; i < btn.length; i++) {
                // Buttons are spaced 84 apart and centred. With 5 buttons the row spans 420, so
                // the offset is middle - 210 + 42 + 84*i, which puts the centres at middle -168,
                // -84, 0, +84 and +168.
                btn[i].position(getMiddleX() - ((btn.length * 84) >> 1) + 42 + 84 * i, getBottom(), HCENTER | BOTTOM);
                btn[i].paint(g);
            }

            if (effect != null) {
                effect.position(icon.getMiddleX(), icon.getBottom() + 16, HCENTER | BOTTOM);
                effect.paint(g);
            }
        }

        /**
         * Both modes start at 1; BUY caps at the stack size and SELL at the amount the prop holds.
         * Other type values change nothing.
         */
        public void setType(int type) {
            switch (type) {
                case BUY:
                    amountSlip.setMin(1);
                    amountSlip.setMax(prop.getStack());

                    limit = prop.getStack();
                    break;
                case SELL:
                    amountSlip.setMin(1);
                    amountSlip.setMax(prop.getAmounts());

                    limit = prop.getAmounts();
                    break;
            }
        }

        /**
         * Both fields are checked for null before being cleared.
         */
        protected void released() {
            if (amountSlip != null) amountSlip.clear();

            if (btn != null) {
                for (int i = 0; i < btn.length; i++) {
                    btn[i].clear();
                }
            }
        }

        /**
         * A press on the slider goes to the slider; otherwise the first button under the point is
         * only marked pushed, and its action waits for the release.
         */
        public void pointerPressed(int x, int y) {
            if (!amountSlip.collideWish(x, y)) {
                for (int i = 0; i < btn.length; i++) {
                    if (btn[i].collideWish(x, y)) {
                        btn[i].push(true);
                        return;
                    }
                }
            } else {
                amountSlip.pointerPressed(x, y);
            }
        }

        /**
         * A button acts only if it was pushed and the release is still over it, so sliding off a
         * button cancels it; every button's pushed state is cleared afterwards.
         */
        public void pointerReleased(int x, int y) {
            amountSlip.pointerReleased(x, y);

            for (int i = 0; i < btn.length; i++) {
                if (btn[i].ispush()) {
                    if (btn[i].collideWish(x, y)) btn[i].action();
                }

                btn[i].push(false);
            }
        }

        public void pointerDragged(int x, int y) {
            amountSlip.pointerDragged(x, y);
        }

        /**
         * A 64x30 button whose word image is chosen by its label.
         */
        private class AmountBtn extends JButton {
            private String label;
            private Image rect, light, word;

            public AmountBtn(String label) {
                initialization(x, y, 64, 30, anchor);
                this.label = label;
                rect = getImage("frame_button3.png", 5);
                light = getImage("frame_button3_light.png", 5);
                word = getImage("amount_word_" + label + ".png", 7);
            }

            public void paint(Graphics g) {
                // The pushed state adds the highlight image and shifts everything by 1 pixel.
                if (ispush()) {
                    g.drawImage(light, getMiddleX() + 1, getMiddleY() + 1, HCENTER | VCENTER);
                    g.drawImage(rect, getMiddleX() + 1, getMiddleY() + 1, HCENTER | VCENTER);
                    g.drawImage(word, getMiddleX() + 1, getMiddleY() + 1, HCENTER | VCENTER);
                } else {
                    g.drawImage(rect, getMiddleX(), getMiddleY(), HCENTER | VCENTER);
                    g.drawImage(word, getMiddleX(), getMiddleY(), HCENTER | VCENTER);
                }
            }

            /**
             * min sets 1 and max sets limit, while the numeric labels add their value through
             * increase; any other label does nothing.
             */
            public void action() {
                if (label.equals("min")) amountSlip.setAmounts(1);
                else if (label.equals("5")) amountSlip.increase(5);
                else if (label.equals("10")) amountSlip.increase(10);
                else if (label.equals("100")) amountSlip.increase(100);
                else if (label.equals("max")) amountSlip.setAmounts(limit);
            }
        }
    }

    /**
     * Settlement row: a label image, the currency icon and the total price.
     */
    private class RightBottom extends JObject {
        private Prop prop;
        private Image word;
        private Number money;
        private JObject icon;

        public RightBottom(Prop prop) {
            this.prop = prop;
            word = getImage("word_settlement.png", 7);
            money = new NumberC();
            // money is created before changeIcon because the CURRENCY_RMB case clears and replaces
            // it.
            changeIcon(prop.getCurrencyType());

            initialization(x, y, 200, 24, anchor);
        }

        public void changeIcon(int currencyType) {
            switch (currencyType) {
                case CURRENCY_GOLD:
                    icon = new ImageObject(getImage("icon_money.png", LEFT | VCENTER));
                    break;
                case CURRENCY_GEM:
                    icon = new ImageObject(getImage("icon_gem.png", LEFT | VCENTER));
                    break;
                case CURRENCY_RMB:
                    if (GameActivity.getSDK() != null && GameActivity.getSDK().isTraditional()) {
                        icon = new ImageObject(getImage("nts.png", 8));
                    } else {
                        icon = new ImageObject(getImage("rmb.png", 8));
                    }
                    // Only the RMB case swaps NumberC for NumberP; the other cases keep whatever
                    // renderer is current, so switching away from RMB keeps NumberP.
                    if (money != null) {
                        money.clear();
                        money = null;
                        System.gc();
                    }
                    money = new NumberP();
                    break;
                case CURRENCY_HONOR:
                    icon = new ImageObject(getImage("icon_honor.png", LEFT | VCENTER));
                    break;
                case CURRENCY_TOURNAMENT:
                    icon = new ImageObject(getImage("icon_point.png", LEFT | VCENTER));
                    break;
                case CURRENCY_INTEGRAL:
                    // Uses a 24x24 RgbObject in place of an image icon.
                    icon = new RgbObject(24, 24, 0);
                    break;
                case CURRENCY_ADPOINT:
                    icon = new ImageObject(getImage("adpoint.png", LEFT | VCENTER));
                    break;
            }
        }

        public void paint(Graphics g) {
            g.drawImage(word, getLeft(), getMiddleY(), HCENTER | VCENTER);

            if (icon != null) {
                icon.position(getRight() - 132, getMiddleY(), VCENTER | RIGHT);
                icon.paint(g);
            }

            int price;

            // In BUY mode the total is the slider amount times the unit buy price.
            if (type == BUY) {
                price = center.getAmounts() * prop.getBuyPrice();

                // Outside the traditional SDK, RMB prices are shown in hundredths with two
                // decimals: 1205 becomes "12.05" and 7 becomes "0.07".
                if (currency == CURRENCY_RMB && (GameActivity.getSDK() == null || !GameActivity.getSDK().isTraditional())) {
                    money.setNumber((price / 100) + "." + ((price % 100) > 9 ? String.valueOf((price % 100)) : "0" + (price % 100)), icon.getRight() + 4, icon.getMiddleY(), VCENTER | LEFT);
                } else {
                    money.setNumber(String.valueOf(price), icon.getRight() + 4, icon.getMiddleY(), VCENTER | LEFT);
                }

            } else {
                // In SELL mode an SVIP role adds a tenth of the unit price (integer division)
                // before multiplying: a price of 95 becomes 104, and 3 units give 312.
                price = prop.getSellPrice();

                if (MapManage.role.svip.isSVIP()) {
                    price += price / 10;
                }

                price *= center.getAmounts();

                // Unlike BUY, a sold RMB total always uses the two-decimal form, whatever the SDK.
                if (currency == CURRENCY_RMB) {
                    money.setNumber((price / 100) + "." + ((price % 100) > 9 ? String.valueOf((price % 100)) : "0" + (price % 100)), icon.getRight() + 4, icon.getMiddleY(), VCENTER | LEFT);
                } else {
                    money.setNumber(String.valueOf(price), icon.getRight() + 4, icon.getMiddleY(), VCENTER | LEFT);

                }
            }

            money.paint(g);
        }

    }

    /**
     * Passes this screen's prop copy to the listener's detailed callback and leaves the screen
     * open.
     */
    private class DetailedBtn extends GlassButton {
        public Image getWordImage() {
            return getImage("word_detailed.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if (event != null) event.detailed(prop);
        }
    }

    private class ConfirmBtn extends GlassButton {
        public Image getWordImage() {
            return getImage("word_confirm.png", 7);
        }

        /**
         * The screen is removed first, then the listener gets the amount from center.getAmounts().
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            exit();
            if (event != null) event.action(center.getAmounts());
        }
    }


    private class CancelBtn extends GlassButton {
        public Image getWordImage() {
            return getImage("word_cancel.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            exit();
        }
    }

    /**
     * Removes the detailed button once; later calls do nothing because the field is then null.
     */
    public void noDetailed() {
        if (detailedBtn != null) {
            plate.removeFunctionBtn(detailedBtn);
            detailedBtn = null;
        }
    }
}
