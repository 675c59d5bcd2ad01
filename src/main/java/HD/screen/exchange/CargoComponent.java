/*
 * Clickable row for one exchange cargo: a framed background and, when the cargo has a Prop, an
 * item icon, the prop name and a price badge. The badge shows a gold or gem price for props with a
 * positive amount, or a fixed not-for-sale label otherwise. Pressing the icon and releasing on it
 * calls checkProp, while pressing elsewhere on the row and releasing there calls action with the
 * cargo. Subclasses draw extra content after paint, using the protected fields.
 */
package HD.screen.exchange;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.inferface.ExchangeCargoEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.price.GemPrice;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class CargoComponent extends Component {

	private ExchangeCargoEventConnect event;
	private ExchangeCargo cargo;
	
	protected ImageObject bg;
	protected ItemBlock icon;
	protected CString cargoName;
	protected RgbObject priceBg;
	protected JObject price;
	
	public CargoComponent(ExchangeCargo cargo){
		this(cargo, 320);
	}
	
	public CargoComponent(ExchangeCargo cargo, int width) {
		this.cargo = cargo;
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect3.png", 5), width, 88).getImage());
		
		// Without a Prop, none of icon, cargoName, priceBg or price is created; render checks the
		// Prop and the pointer handlers check icon.
		if(cargo.getProp() != null){
			icon = new ItemBlock();
			CompItem compItem = new CompItem(cargo.getProp());
			compItem.showName(false);
			compItem.showLock(false);
			compItem.showAmount(false);
			icon.add(compItem);

			cargoName = new CString(Config.FONT_BLOD_18, cargo.getProp().getName());
			cargoName.setInsideColor(0xffffff);
			
			priceBg = new RgbObject(144, 24, 0x4cc0c0c0);
			priceBg.setStyle((byte) 1);
			priceBg.setRoundValue(20, 20);
			
			// A currency type other than 0 or 1 leaves price null, which render skips.
			if(cargo.getProp().getAmounts() > 0){
				// currency type: 0 gold, 1 gem
				switch(cargo.getProp().getCurrencyType()){
				case 0:
					price = new GoldPrice(cargo.getProp().getBuyPrice());
					break;
				case 1:
					price = new GemPrice(cargo.getProp().getBuyPrice());
					break;
				}
			}else{
				price = new CString(Config.FONT_BLOD_ITALIC_18, "暂无出售");
				((CString)price).setInsideColor(0xffffcd);
			}
		}
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void setEvent(ExchangeCargoEventConnect event) {
		this.event = event;
	}
	
	public void paint(Graphics g) {
		// While pushed, the background shifts one pixel right and down, and so does everything
		// render places relative to it.
		if(ispush())
			bg.position(getLeft() + 1, getTop() + 1, 20);
		else
			bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		
		render(g);
	}
	
	protected void render(Graphics g){
		if(cargo.getProp() != null){
			icon.position(bg.getLeft() + 44, bg.getMiddleY() - 3, 3);
			icon.paint(g);
			// The name is centred in the space between the icon's right edge and the background's
			// right edge, with its bottom 7 px above the middle. The price badge hangs below it
			// from the same centre.
			cargoName.position(icon.getRight() + (bg.getRight() - icon.getRight()) / 2, bg.getMiddleY() - 7, 33);
			cargoName.paint(g);
			
			priceBg.position(cargoName.getMiddleX(), bg.getMiddleY() + 1, 17);
			priceBg.paint(g);
			
			if(price != null){
				price.position(priceBg.getMiddleX(), priceBg.getMiddleY(), 3);
				price.paint(g);
			}
		}
	}
	
	public ExchangeCargo getCargo(){return cargo;}
	
	public void pointerPressed(int x, int y) {
		// The icon is tested first, so a press on it does not push the whole row.
		if(icon != null && icon.collideWish(x, y))
			icon.push(true);
		else if(collideWish(x, y))
			push(true);
	}
	
	public void pointerReleased(int x, int y) {
		if(icon != null && icon.ispush() && icon.collideWish(x, y)){
			if(event != null){
				Prop prop = cargo.getProp();
				if(prop != null) event.checkProp(prop);
			}
		}else if(ispush() && collideWish(x, y)){
			if(event != null) event.action(cargo);
		}
		// Both pushed flags are cleared on every release, whether or not an event fired.
		if(icon != null) icon.push(false);
		push(false);
	}
}
