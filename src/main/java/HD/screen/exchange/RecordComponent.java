/*
 * Draws one row of an exchange trade record: the item icon, its name, a total price in gold or
 * gems, the record's timestamp, a type label, and either a finished marker or a button. The
 * constructor builds every piece once from the record, and paint places them on each frame
 * relative to the background and to each other. A press marks the icon or the button as pushed,
 * and a release acts only on the target that was pushed. The icon opens the item info module; the
 * button passes the record to the event set through setEvent.
 */
package HD.screen.exchange;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.component.GlassButton;
import HD.screen.exchange.data.ExchangeCargoRecord;
import HD.screen.exchange.inferface.ExchangeCargoRecordEventConnect;
import HD.screen.exchange.screen.ExchangeBaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.price.GemPrice;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class RecordComponent extends Component {
	/**
	 * Stays null until setEvent is called, and IncludeBtn.action then does nothing.
	 */
	private ExchangeCargoRecordEventConnect event;
	private ExchangeCargoRecord record;

	private ImageObject bg;
	private ItemBlock icon;
	private CString cargoName;
	private RgbObject priceBg;
	private JObject price;
	private NumberC date;
	private CString state;
	private JButton includeBtn;
	private ImageObject word_finish;

	/**
	 * The image becomes the background, and its size sets this component's size.
	 */
	public RecordComponent(Image img, ExchangeCargoRecord record) {
		this.record = record;
		bg = new ImageObject(img);
		icon = new ItemBlock();
		// The icon shows only the stack amount; name, lock and star are hidden.
		CompItem item = new CompItem(record.getCargo().getProp());
		item.showName(false);
		item.showLock(false);
		item.showAmount(true);
		item.showStar(false);
		icon.add(item);

		cargoName = new CString(Config.FONT_BLOD_18,
				record.getCargo().getProp().getName());
		cargoName.setInsideColor(0xFFFFFF);

		priceBg = new RgbObject(184, 24, 0x4CC0C0C0);
		priceBg.setStyle((byte) 1);
		priceBg.setRoundValue(20, 20);

		// The price is the larger of the buy and sell unit prices times the amount: buy 30, sell
		// 50 and amount 4 give 200.
		int price_value = Math.max(record.getCargo().getProp().getBuyPrice(),
				record.getCargo().getProp().getSellPrice())
				* record.getCargo().getProp().getAmounts();
		// 0 = gold, 1 = gem
		switch (ExchangeBaseScreen.getPropCurrency(record.getCargo().getProp()
				.getCurrencyType())) {
		// Any currency code other than 0 or 1 leaves price null, and paint then skips it.
		case 0:
			price = new GoldPrice(price_value);
			break;
		case 1:
			price = new GemPrice(price_value);
			break;
		}

		// getDate is read as milliseconds since the epoch, and SimpleDateFormat formats it in the
		// default time zone.
		Date date = new Date(record.getDate());
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		this.date = new NumberC(time);

		state = new CString(Config.FONT_BLOD_18, getTypeString(record.getType()));
		state.setInsideColor(getTypeColor(record.getType()));

		includeBtn = new IncludeBtn();

		// Loaded even for unfinished records, because isFinish is checked on each paint, not here.
		word_finish = new ImageObject(getImage("word_finish.png", 7));

		// x, y and anchor are the inherited current values; only the size comes from the
		// background.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public ExchangeCargoRecord getData() {
		return record;
	}

	public void setEvent(ExchangeCargoRecordEventConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		// The background must be placed first, since the icon, price and button positions below
		// are derived from it in the same frame.
		bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);

		icon.position(bg.getLeft() + 24, bg.getMiddleY() - 3, Graphics.VCENTER | Graphics.LEFT);
		icon.paint(g);

		// The date sits 6 px below the middle and the state label 6 px above it, both
		// right-aligned 160 px in from the right edge.
		date.position(getRight() - 160, getMiddleY() + 6, Graphics.TOP | Graphics.RIGHT);
		date.paint(g);

		state.position(getRight() - 160, getMiddleY() - 6, Graphics.BOTTOM | Graphics.RIGHT);
		state.paint(g);

		// The price box is centred between the icon's right edge and the date's left edge: 100 and
		// 300 give 200.
		int price_center = icon.getRight() + (date.getLeft() - icon.getRight()) / 2;
		// Its top is at the vertical middle, so the box sits in the lower half and the name goes 6
		// px above it.
		priceBg.position(price_center, bg.getMiddleY(), Graphics.TOP | Graphics.HCENTER);
		priceBg.paint(g);

		cargoName.position(priceBg.getMiddleX(), priceBg.getTop() - 6, Graphics.BOTTOM | Graphics.HCENTER);
		cargoName.paint(g);

		if (price != null) {
			price.position(priceBg.getMiddleX(), priceBg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			price.paint(g);
		}

		// The button area is centred between the date's right edge and the background's right
		// edge.
		int button_center = date.getRight() + (bg.getRight() - date.getRight()) / 2;
		if (record.isFinish()) {
			word_finish.position(button_center, getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			word_finish.paint(g);
		} else {
			includeBtn.position(button_center, getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			includeBtn.paint(g);
		}
	}

	/**
	 * The icon is tested first, so a press where the two overlap goes to the icon; the button
	 * ignores presses once the record is finished.
	 */
	public void pointerPressed(int px, int py) {
		if (icon.collideWish(px, py)) {
			icon.push(true);
		} else if (!record.isFinish() && includeBtn.collideWish(px, py)) {
			includeBtn.push(true);
		}
	}

	/**
	 * Both push flags are cleared after every release, so dragging off a target before letting go
	 * cancels it.
	 */
	public void pointerReleased(int px, int py) {
		if (icon.ispush() && icon.collideWish(px, py)) {
			Prop prop = record.getCargo().getProp();
			// The info screen is built from the prop's type, id and value.
			ItemInfoScreenData data = new ItemInfoScreenData(new AnyItemInfo(prop.getType(), prop.getId(),prop.getValue()));
			GameManage.loadModule(data);
		} else if (includeBtn.ispush() && includeBtn.collideWish(px, py)) {
			includeBtn.action();
		}
		icon.push(false);
		includeBtn.push(false);
	}

	/**
	 * Types 0 and 2 share blue, 1 is yellow, and any other type gets 0.
	 */
	private int getTypeColor(int type) {
		switch (type) {
		case 0:
		case 2:
			return 0x0000FF;
		case 1:
			return 0xFFFF00;
		default:
			return 0;
		}
	}

	/**
	 * Types 0 and 2 share one label; an unknown type gets an empty label.
	 */
	private String getTypeString(int type) {
		switch (type) {
		case 0:
		case 2:
			return "出售";
		case 1:
			return "购买";
		default:
			return "";
		}
	}

	/**
	 * Draws the word_include.png word and forwards the row's record to the event when triggered.
	 */
	private class IncludeBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_include.png", 7);
		}

		public void action() {
			if (event != null)
				event.action(record);
		}
	}
}
