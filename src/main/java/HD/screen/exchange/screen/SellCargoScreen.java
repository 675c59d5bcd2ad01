/*
 * Builds the dialog for putting one cargo item on sale. It shows the item icon, name, tax, unit
 * price, amount and commission, plus an on-shelf button. paint lays everything out relative to a
 * centred background frame. Tapping the amount opens an AmountControlComponent popup, which takes
 * all input until it is confirmed. A release on the button sends the sale request and closes the
 * screen, a release on the icon opens item info, and a press and release both outside the frame
 * close the dialog.
 */
package HD.screen.exchange.screen;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.screen.component.GlassButton;
import HD.screen.exchange.AmountControlComponent;
import HD.screen.exchange.CargoAmountComponent;
import HD.screen.exchange.CargoPriceComponent;
import HD.screen.exchange.CargoSinglePriceComponent;
import HD.screen.exchange.TitleComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.inferface.AmountControlEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import streamPack.GameDataOutputStream;

public class SellCargoScreen extends engineModule.Module {

	/**
	 * Supplies the unit price, tax and commission rate; prop is its item, whose held amount caps
	 * the quantity that can be sold.
	 */
	private ExchangeCargo cargo;
	private Prop prop;

	private ImageObject bg;
	private ItemBlock icon;

	private JButton btn;
	private RgbObject nameBg;
	private CString cargoName;
	private CargoSinglePriceComponent singlePrice;
	private CargoPriceComponent commission;
	private CargoAmountComponent amount;
	private TitleComponent tax;

	public SellCargoScreen(ExchangeCargo cargo) {
		this.cargo = cargo;
		this.prop = cargo.getProp();
		// Created before init; its action sends the request and closes this screen.
		btn = new CargoOnShelfBtn();
		init();
	}

	private void init() {
		// A 320 by 384 frame drawn centred on screen; every other part is positioned from its
		// edges in paint.
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect14.png", 5), 320,384).getImage());

		icon = new ItemBlock();
		{
			CompItem item = new CompItem(prop);
			item.showName(false);
			item.showLock(false);
			item.showAmount(true);
			item.showStar(false);

			icon.add(item);
		}

		{
			cargoName = new CString(Config.FONT_BLOD_18, prop.getName());
			cargoName.setInsideColor(0xffffff);

			// Semi-transparent rounded plate, 144 by 24, drawn behind the item name.
			nameBg = new RgbObject(144, 24, 0x4cc0c0c0);
			nameBg.setStyle((byte) 1);
			nameBg.setRoundValue(20, 20);
		}

		{
			singlePrice = new CargoSinglePriceComponent();
			singlePrice.setCurrency(cargo.getProp().getCurrencyType());
			singlePrice.setPrice(cargo.getCargoPrices());
		}

		{
			// Starts from the held quantity; a tap on it reaches AmountEvent, which opens the
			// popup.
			amount = new CargoAmountComponent(prop.getAmounts());
			amount.setAmountEvent(new AmountEvent());
		}

		{
			commission = new CargoPriceComponent(ImageReader.getImage("word_exchange_commission.png", 7), 0);
		}

		{
			tax = new TitleComponent(ImageReader.getImage("word_exchange_tax.png", 7), 272);
			NumberC number = new NumberC((int) cargo.getTax() + "%");
			tax.setContext(number);
		}
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);

		icon.position(bg.getLeft() + 48, bg.getTop() + 48, Graphics.VCENTER | Graphics.HCENTER);
		icon.paint(g);

		nameBg.position(bg.getLeft() + 188, icon.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		nameBg.paint(g);

		cargoName.position(nameBg.getMiddleX(), nameBg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		cargoName.paint(g);

		tax.position(bg.getMiddleX(), icon.getBottom() + 24, Graphics.TOP | Graphics.HCENTER);
		tax.paint(g);

		// Only singlePrice is anchored to the frame (232 above its bottom); amount and commission
		// each sit 12 below the part above, so resizing one shifts those under it.
		singlePrice.position(bg.getMiddleX(), bg.getBottom() - 232, Graphics.TOP | Graphics.HCENTER);
		singlePrice.paint(g);

		amount.position(bg.getMiddleX(), singlePrice.getBottom() + 12, Graphics.TOP | Graphics.HCENTER);
		amount.paint(g);

		// Recomputed every frame from the current amount, e.g. 3 units at a rate of 5 shows 15.
		commission.set(amount.getAmount() * cargo.getCommission());
		commission.position(bg.getMiddleX(), amount.getBottom() + 12, Graphics.TOP | Graphics.HCENTER);
		commission.paint(g);

		if (btn != null) {
			btn.position(bg.getMiddleX(), bg.getBottom() - 16, Graphics.BOTTOM | Graphics.HCENTER);
			btn.paint(g);
		}
		
		if(amountControlComponent != null){
			// The popup sits 16 to the right of the frame, aligned with its top.
			amountControlComponent.position(bg.getRight() + 16, bg.getTop(), Graphics.LEFT | Graphics.TOP);
			amountControlComponent.paint(g);
		}
	}

	/**
	 * Non-null only while the amount popup is open; while set, every press and release goes to it
	 * and the rest of the screen ignores input.
	 */
	private AmountControlComponent amountControlComponent;

	/**
	 * Marks a press that began outside the frame; the screen closes only if the release also lands
	 * outside.
	 */
	private boolean push;

	@Override
	public void pointerPressed(int x, int y) {
		if(amountControlComponent != null){
			amountControlComponent.pointerPressed(x, y);
		}else{
			// Checks run in this order, so only the first part hit receives the press.
			if (icon.collideWish(x, y)) {
				icon.push(true);
			} else if (singlePrice.collideWish(x, y)) {
				singlePrice.pointerPressed(x, y);
			} else if (amount.collideWish(x, y)) {
				amount.pointerPressed(x, y);
			} else if (btn.collideWish(x, y)) {
				btn.push(true);
			} else if(!bg.collideWish(x, y)){
				push = true;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(amountControlComponent != null){
			amountControlComponent.pointerReleased(x, y);
		}else{
			// Both always get the release so they can end any press they started, whatever was
			// hit.
			singlePrice.pointerReleased(x, y);
			amount.pointerReleased(x, y);

			// Icon and button act only when both the press and the release landed on them.
			if (icon.ispush() && icon.collideWish(x, y)) {
				GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(prop.getType(), prop.getId())));
			} else if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}

			icon.push(false);
			btn.push(false);
			
			if(push){
				push = false;
				if(!bg.collideWish(x, y)){
					GameManage.remove(this);
				}
			}
		}
	}

	private class CargoOnShelfBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_exchange_cargo_up.png", 7);
		}

		@Override
		public void action() {
			// The screen is removed right after sending, without waiting for any reply.
			sendCargoOnShelf(prop);
			GameManage.remove(SellCargoScreen.this);
		}
	}

	/**
	 * Locks the screen, then writes a byte 1, the prop code, the chosen amount and the unit price,
	 * and sends them with id 46. An exception is printed and unlocks the screen.
	 */
	public void sendCargoOnShelf(Prop prop) {
		Config.lockScreen();
		try {
			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			gdos.writeByte((byte) 1);
			gdos.writeInt(prop.getCode());
			gdos.writeInt(amount.getAmount());
			gdos.writeInt(singlePrice.getPrice());
			stream.send((byte)46);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}
	
	private class AmountEvent implements EventConnect{

		@Override
		public void action() {
			amountControlComponent = new AmountControlComponent();
			// The popup cannot go above the quantity held.
			amountControlComponent.setMax(cargo.getProp().getAmounts());
			amountControlComponent.setEvent(new AmountControlEvent());
		}
		
	}
	
	private class AmountControlEvent implements AmountControlEventConnect{

		@Override
		public void setNumber(int value) {
			// Clamps to the held amount, e.g. 50 entered with 20 held sets 20.
			amount.setAmount(Math.min(value, prop.getAmounts()));
		}

		@Override
		public void confirm() {
			// Dropping the popup hands input back to the screen.
			amountControlComponent = null;
		}
		
	}

}
