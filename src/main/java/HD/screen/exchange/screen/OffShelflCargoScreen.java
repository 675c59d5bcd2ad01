/*
 * Shows one listed exchange cargo in a popup with its icon, name, tax rate, amount, unit price and
 * total, plus a button that asks the server to take it off the shelf. The constructor builds every
 * part once through init, and paint lays them out each frame around a centred frame. A press and
 * release on the icon open the item's details, the button sends the request and closes the popup,
 * and a press and release both outside the frame close it.
 */
package HD.screen.exchange.screen;

import HD.data.prop.Prop;
import HD.screen.component.GlassButton;
import HD.screen.exchange.CargoMessageComponent;
import HD.screen.exchange.CargoPriceComponent;
import HD.screen.exchange.TitleComponent;
import HD.screen.exchange.data.ExchangeCargo;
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

public class OffShelflCargoScreen extends engineModule.Module {
	private ImageObject bg;
	private ExchangeCargo cargo;
	private Prop prop;
	private ItemBlock icon;
	private RgbObject nameBg;
	private CString cargoName;
	private CargoMessageComponent amount;
	private CargoPriceComponent singlePrice,totalPrice;
	private TitleComponent tax;
	
	private long time;
	
	private JButton btn;
	private boolean push;
	
	public OffShelflCargoScreen(ExchangeCargo cargo) {
		this.cargo = cargo;
		this.prop = cargo.getProp();
		btn = new CargoOffShelfBtn();
		init();
	}
	
	private void init(){
		// The 320 by 384 frame image is built once; paint only moves it to the screen centre.
		ViewFrame frame = new ViewFrame(ImageReader.getImage("rect14.png", 5), 320, 384);
		bg = new ImageObject(frame.getImage());
		icon = new ItemBlock();
		CompItem item = new CompItem(prop);
		item.showName(false);
		item.showLock(false);
		item.showAmount(true);
		item.showStar(false);
		icon.add(item);
		cargoName = new CString(Config.FONT_BLOD_18, prop.getName());
		cargoName.setInsideColor(16777215);
		nameBg = new RgbObject(144, 24, 1287700672);
		nameBg.setStyle((byte) 1);
		nameBg.setRoundValue(20, 20);
		amount = new CargoMessageComponent(ImageReader.getImage("word_exchange_amount.png", 7));
		amount.set(prop.getAmounts());
		singlePrice = new CargoPriceComponent(ImageReader.getImage("word_exchange_singleprice.png", 7),prop.getCurrencyType());
		singlePrice.set(prop.getBuyPrice());
		totalPrice = new CargoPriceComponent(ImageReader.getImage("word_exchange_totalprice.png", 7), prop.getCurrencyType());
		// Total is amount times unit price, both read from the prop: 3 items at 50 show 150.
		totalPrice.set(prop.getAmounts() * prop.getBuyPrice());
		tax = new TitleComponent(ImageReader.getImage("word_exchange_tax.png", 7),272);
		// The tax is cast to int before the percent sign is appended, so a rate of 5 shows as 5%.
		NumberC context = new NumberC((int)cargo.getTax() + "%");
		tax.setContext(context);
		time = System.currentTimeMillis();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Anchor 3 centres an element on its point, 17 hangs it from its top centre and 33 stands
		// it on its bottom centre; each price row is placed below the previous row's bottom, so
		// these calls must stay in this order.
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		icon.position(bg.getLeft() + 48, bg.getTop() + 48, 3);
		icon.paint(g);
		nameBg.position(bg.getLeft() + 188, icon.getMiddleY(), 3);
		nameBg.paint(g);
		cargoName.position(nameBg.getMiddleX(), nameBg.getMiddleY(), 3);
		cargoName.paint(g);
		tax.position(bg.getMiddleX(), icon.getBottom() + 24 , 17);
		tax.paint(g);
		amount.position(bg.getMiddleX(), bg.getBottom() - 232, 17);
		amount.paint(g);
		singlePrice.position(bg.getMiddleX(), amount.getBottom() + 12, 17);
		singlePrice.paint(g);
		totalPrice.position(bg.getMiddleX(), singlePrice.getBottom() + 12, 17);
		totalPrice.paint(g);
		if(btn != null){
			btn.position(bg.getMiddleX(), bg.getBottom() - 16, 33);
			btn.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		// Only the first region hit takes the press; a press off the frame that hits none of them
		// marks a possible close.
		if(icon.collideWish(x, y)){
			icon.push(true);
		}else if(singlePrice.collideWish(x, y)){
			singlePrice.pointerPressed(x, y);
		}else if(amount.collideWish(x, y)){
			amount.pointerPressed(x, y);
		}else if(btn.collideWish(x, y)){
			btn.push(true);
		}else if(!bg.collideWish(x, y)){
			push = true;
		}
	}

	public void pointerReleased(int x, int y) {
		// Both components always get the release so their pressed state can reset even when the
		// pointer moved away.
		singlePrice.pointerReleased(x, y);
		amount.pointerReleased(x, y);
		// A release on the icon opens item details only when the press began on it.
		if(icon.ispush() && icon.collideWish(x, y)){
			//查看道具详细
			GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(prop.getType(), prop.getId())));
		}else if(btn.ispush()){
			// The button acts only when the release lands on it as well.
			if(btn.collideWish(x, y)){
				btn.action();
			}
		}
		// Press flags are reset after every release, whatever was hit.
		icon.push(false);
		btn.push(false);
		if(push){
			push = false;
			// Closing needs the release as well as the press to fall outside the frame.
			if(!bg.collideWish(x, y)){
				GameManage.remove(this);
			}
		}
	}
	
	/**拍卖中的物品下架操作*/
	public void sendCargoOnShelf(ExchangeCargo cargo2) {
		// Input is locked before the request is sent; a failure while building or sending is
		// printed and unlocks it.
		Config.lockScreen();
		try {
			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			// The request body is the byte 4 followed by the cargo's contract number, sent as
			// message 46.
			gdos.writeByte(4);
			gdos.writeInt(cargo2.getContractNo());
			stream.send((byte) 46);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}
	
	
	private class CargoOffShelfBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_exchange_cargo_down.png", 7);
		}

		public void action() {
			sendCargoOnShelf(cargo);
			// The popup is removed right after sending, without waiting for a reply.
			GameManage.remove(OffShelflCargoScreen.this);
		}
	}
}
