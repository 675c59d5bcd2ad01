/*
 * Shows a panel for putting one item up for consignment: the player picks a duration of one to
 * three days, types a price on a ten-key pad, and confirms. One Cargo built from the Prop is
 * shared by the title, the day selector, and the confirm and detail buttons. The day choice is
 * written into that cargo as soon as it is tapped, while the price is copied in only when confirm
 * is pressed. Confirm opens a second dialog that repeats the item and price; accepting it closes
 * both and hands the cargo to the PropConsignConnect given to setEvent, if one was set. Pointer
 * events go from the module to the InfoPlate, which routes them to the content and buttons.
 */
package HD.screen.exchange.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.StarLevel;
import HD.screen.exchange.inferface.PropConsignConnect;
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
 * 寄售道具
 */
public class PropConsignScreen extends engineModule.Module {

	/**
	 * Receiver for the final consignment and for detail requests; it may stay null, and every use
	 * checks it first.
	 */
	private PropConsignConnect event;

	private InfoPlate plate;

	/**
	 * Kept as a field, not only handed to the plate, because ConfirmBtn reads the typed price
	 * through context.priceArea.
	 */
	private Context context;

	/**
	 * Builds the plate centred on the canvas and wires every part to the same cargo; the function
	 * buttons are added in close, confirm, detail order.
	 */
	public PropConsignScreen(Prop prop) {
		Cargo cargo = new Cargo(prop);
		plate =
			new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 386, 3);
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
	 * Presses are forwarded only inside the plate, but releases and drags are always forwarded, so
	 * a press that ends outside still clears any pushed button.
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

	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	/**
	 * Removes this module from the game manager; used by the close button and by an accepted
	 * confirmation.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	private class Title extends JObject {

		private PropIcon icon;

		private CString context;

		private StarLevel level;

		/**
		 * Builds the heading from the item's level colour and name, appends the amount in white
		 * except for type 7 items, and adds a star row only when the grade is above zero.
		 */
		public Title(Cargo cargo) {

			icon = new PropIcon(cargo.getProp());

			StringBuffer sb = new StringBuffer();
			sb.append("¤" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName());
			if (cargo.getType() != 7) {
				sb.append("¤ffffff" + " x" + cargo.getAmounts());
			}
			context = new CString(Font.getFont(0, 3, 28), sb.toString());
			context.setInsideColor(0xffffff);

			if (cargo.getGrade() > 0) {
				level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
			}

			// The width covers the icon, an 8 pixel gap and the text; the stars are drawn past
			// this width, 16 pixels right of the text.
			initialization(x, y, icon.getWidth() + context.getWidth() + 0x8, context.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			context.position(getRight(), getMiddleY(), 10);
			context.paint(g);
			if (level != null) {
				level.position(context.getRight() + 0x10, context.getMiddleY(), 6);
				level.paint(g);
			}
		}
	}

	/**
	 * 委托时长
	 */
	private class ConsignDayArea extends JObject {

		/**
		 * 委托时长可选范围
		 */
		private final int[] DAY = { 1, 2, 3 };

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
			// The first option starts selected and its day count is written into the cargo at
			// once, so a cargo confirmed without touching the selector is consigned for 1 day.
			cb[0].select(true);
			cargo.setConsignDay(DAY[0]);
		}

		public void paint(Graphics g) {

			word.position(getLeft(), getMiddleY(), 6);
			word.paint(g);

			for (int i = 0; i < DAY.length; i++) {
				// Options are spaced 88 pixels apart, each checkbox 8 pixels right of its label;
				// for i = 2 the label starts at word.getRight() + 24 + 176.
				text[i].position(word.getRight() + 0x18 + i * 88, word.getMiddleY(), 6);
				text[i].paint(g);

				cb[i].position(text[i].getRight() + 0x8, text[i].getMiddleY(), 6);
				cb[i].paint(g);
			}
		}

		/**
		 * Acts as a radio group: on a hit every box is cleared, the hit one is selected and its
		 * day count is stored; a press between boxes changes nothing.
		 */
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < cb.length; i++) {
				if (cb[i].collideWish(x, y)) {
					for (int j = 0; j < cb.length; j++) {
						cb[j].select(false);
					}
					cb[i].select(true);
					cargo.setConsignDay(DAY[i]);
					break;
				}
			}
		}
	}

	/**
	 * 内容
	 */
	public class Context extends JObject {

		private ConsignDayArea consignDayArea;

		private PriceArea priceArea;

		private ResetBtn resetBtn;

		public Context(Cargo cargo, int width) {

			initialization(x, y, width, 240, anchor);

			consignDayArea = new ConsignDayArea(cargo);
			priceArea = new PriceArea();
			resetBtn = new ResetBtn();
		}

		public void paint(Graphics g) {

			consignDayArea.position(getLeft() + 0x28, getBottom(), 36);
			consignDayArea.paint(g);

			priceArea.position(getMiddleX(), getTop() + 0x20, 17);
			priceArea.paint(g);

			resetBtn.position(priceArea.getRight(), priceArea.getTop() + 0x20, 40);
			resetBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {

			// The reset button is tested first because it is placed on the price area's right
			// edge, so a press there resets the price rather than reaching the keypad.
			if (resetBtn.collideWish(x, y)) {
				resetBtn.push(true);
			} else if (consignDayArea.collideWish(x, y)) {
				consignDayArea.pointerPressed(x, y);
			} else if (priceArea.collideWish(x, y)) {
				priceArea.pointerPressed(x, y);
			}
		}

		/**
		 * An action fires only if the same button was both pressed and released on; push(false)
		 * runs on every release, so a press dragged off the button is cancelled.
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
		 * 委托价格
		 */
		private class PriceArea extends JObject {

			/**
			 * The typed price as decimal digits; it always holds at least one digit, "0" after a
			 * reset, so getAmount can parse it.
			 */
			private StringBuffer amountDigits;

			/**
			 * Button image names in keypad order, 1 to 9 then 0, so the first row of five holds 1
			 * to 5 and the second holds 6 to 0.
			 */
			private final String NAME[] =
				{ "code_1", "code_2", "code_3", "code_4", "code_5", "code_6", "code_7", "code_8", "code_9", "code_0" };

			/**
			 * Horizontal and vertical key pitch, 96 and 68 pixels.
			 */
			private final byte DES_X = 0x60, DES_Y = 0x44;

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

				// reset runs in the constructor, so amountDigits is never null when an Event or
				// getAmount reads it.
				reset();
				initialization(x, y, 480, 168, anchor);
			}

			public void paint(Graphics g) {

				line.position(getLeft() + 0x10, getTop() + 0x1c, 6);
				line.paint(g);

				word.position(line.getLeft() + 0x10, line.getTop() - 0x4, 36);
				word.paint(g);

				number.position(line.getRight() - 0x10, line.getTop() - 0x4, 40);
				number.paint(g);

				if (icon != null) {
					g.drawImage(icon, word.getRight() + 0x8, number.getMiddleY(), 6);
				}

				// 数字键按每行5个排列
				for (int i = 0; i < btn.length; i++) {
					// Centres five columns: x = middle − 240 + 48 + 96·column gives offsets −192,
					// −96, 0, 96, 192; each row is 68 pixels, and the first row's centre sits 38
					// pixels below the line.
					btn[i].position(
						getMiddleX() - DES_X * 5 / 2 + DES_X / 2 + (DES_X * (i % 5)),
						line.getBottom() + 0x4 + DES_Y / 2 + (DES_Y * (i / 5)),
						3);
					btn[i].paint(g);
				}
			}

			/** 重置 **/
			public void reset() {
				amountDigits = new StringBuffer();
				amountDigits.append("0");
				number.setNumber(amountDigits.toString());
			}

			/** 寄售价格 **/
			public int getAmount() {
				// With at most eight digits the value stays below 100000000, so the parse cannot
				// overflow an int.
				return Integer.parseInt(amountDigits.toString());
			}

			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].collideWish(x, y)) {
						btn[i].push(true);
						break;
					}
				}
			}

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

				private String buttonName;

				public Event(String name) {
					this.buttonName = name;
				}

				/**
				 * Appends the key's digit while fewer than eight digits are held. When the current
				 * value is 0 the buffer is emptied first, so typing 5 on "0" gives "5", not "05",
				 * and typing 0 on "0" leaves "0"; on "12", typing 3 gives "123".
				 */
				public void action() {
					if (amountDigits.length() < 8) {

						if (Integer.parseInt(amountDigits.toString()) <= 0) {
							amountDigits = new StringBuffer();
						}

						if (buttonName.equals("code_1")) {
							amountDigits.append(1);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_2")) {
							amountDigits.append(2);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_3")) {
							amountDigits.append(3);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_4")) {
							amountDigits.append(4);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_5")) {
							amountDigits.append(5);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_6")) {
							amountDigits.append(6);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_7")) {
							amountDigits.append(7);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_8")) {
							amountDigits.append(8);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_9")) {
							amountDigits.append(9);
							number.setNumber(amountDigits.toString());
						} else if (buttonName.equals("code_0")) {
							amountDigits.append(0);
							number.setNumber(amountDigits.toString());
						}
					}
				}
			}
		}

		/** 重置按钮 **/
		private class ResetBtn extends Btn {

			public ResetBtn() {
				super("code_c");
			}

			/**
			 * Restores the price to "0"; the chosen consign day is left as it is.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				Context.this.priceArea.reset();
			}
		}

		private class Btn extends JButton {

			private String name;

			private Image btn;

			private EventConnect event;

			public Btn(String name) {
				this.name = name;
				btn = getImage(name + ".png", 0x2c);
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
					// A pushed key is drawn one pixel right and down as press feedback; anchor 3
					// centres the image on the point.
					g.drawImage(btn, getMiddleX() + 0x1, getMiddleY() + 1, 3);
				} else {
					g.drawImage(btn, getMiddleX(), getMiddleY(), 3);
				}
			}

			/**
			 * The key sound plays whether or not an event is attached; ResetBtn overrides this
			 * method and never uses an event.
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
	 * 底部委托费
	 */
	private class RightBottom extends Component {

		private ImageObject word;

		private GoldPrice price;

		public RightBottom() {
			initialization(x, y, 240, 24, anchor);
			word = new ImageObject(getImage("word_trustcharges.png", 7));
			// The fee shown beside the label is a GoldPrice built from 0.
			price = new GoldPrice(0);
		}

		public void paint(Graphics g) {
			word.position(getLeft(), getMiddleY(), 6);
			word.paint(g);
			if (price != null) {
				price.position(getRight(), word.getMiddleY(), 10);
				price.paint(g);
			}
		}
	}

	/** 按钮：关闭[word_close] **/
	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			PropConsignScreen.this.exit();
		}
	}

	/** 按钮：确定[word_confirm] **/
	private class ConfirmBtn extends GlassButton {

		private Cargo cargo;

		public ConfirmBtn(Cargo cargo) {
			this.cargo = cargo;
		}

		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		/**
		 * The price is copied from the keypad only at this point; a price of zero shows a prompt
		 * instead of opening the confirmation dialog.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			cargo.setPrice(PropConsignScreen.this.context.priceArea.getAmount());
			if (cargo.getPrice() > 0) {
				GameManage.loadModule(new ConsignRequest(cargo));
			} else {
				MessageBox.getInstance().sendMessage("请先决定商品的价格");
			}
		}
	}

	private class ConsignRequest extends RequestScreen {

		private Cargo cargo;

		public ConsignRequest(Cargo cargo) {
			this.cargo = cargo;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		/**
		 * Builds the confirmation text; in this markup each ¤ precedes a colour value, either the
		 * item's level colour or a hex value such as ffffff, for the text that follows.
		 */
		protected String getContext() {
			StringBuffer sb = new StringBuffer("委托商品：『¤");
			sb.append(ItemData.getLevelColor(cargo.getType(), cargo.getGrade()));
			sb.append(cargo.getName() + "×" + cargo.getAmounts());
			sb.append("¤ffffff』$出售价格：『¤6666cc");
			sb.append(cargo.getPrice() + "宝石");
			sb.append("¤ffffff』，确定这样做吗？");
			return sb.toString();
		}

		/**
		 * Closes the dialog and the consign screen before notifying the event, so the handler runs
		 * with both already removed.
		 */
		protected void confirm() {
			GameManage.remove(this);
			PropConsignScreen.this.exit();
			if (PropConsignScreen.this.event != null) {
				PropConsignScreen.this.event.defineAction(cargo);
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}

	/** 按钮：详细[word_detailed] **/
	private class DetailedBtn extends GlassButton {

		private Cargo cargo;

		public DetailedBtn(Cargo cargo) {
			this.cargo = cargo;
		}

		public Image getWordImage() {
			return getImage("word_detailed.png", 7);
		}

		/**
		 * Asks the event to show the cargo's details; without an event only the sound plays.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			if (PropConsignScreen.this.event != null) {
				PropConsignScreen.this.event.detailed(cargo);
			}
		}
	}

}
