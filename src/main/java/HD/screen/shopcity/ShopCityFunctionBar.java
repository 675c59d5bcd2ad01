/*
 * Bottom bar for the shop-city entry with five buttons: mall, honor, exchange, mystic shop and
 * exit. The constructor gives slots 0 to 4 of fm actions that forward a press to the matching
 * method of the listener given by setEvent, and getSource supplies icons in the same order.
 */
package HD.screen.shopcity;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/** 商城入口功能条 */
public class ShopCityFunctionBar extends FunctionBar{

	private ShopCityFunctionBarEventConnect event;
	
	public ShopCityFunctionBar(){
		fm[0].setEvent(new ShopCityAction());
		fm[1].setEvent(new HonorShopAction());
		fm[2].setEvent(new ExchangeShopAction());
		fm[3].setEvent(new MysticShopAction());
		fm[4].setEvent(new ExitAction());
	}
	
	@Override
	protected Image[] getSource() {
		// Icon order must line up with the action order set in the constructor.
		return new Image[]{
				getImage("function_icon_mall.png", 5),
				getImage("function_icon_honor.png", 5),
				getImage("function_icon_exchangeshop.png", 5),
				getImage("function_icon_mysticshop.png", 5),
				getImage("function_icon_exit.png", 5)
		};
	}
	
	/**
	 * Must be called before any button press, since every action calls this listener.
	 */
	public void setEvent(ShopCityFunctionBarEventConnect event) {
		this.event = event;
	}

	
	private class ShopCityAction implements EventConnect{
		
		@Override
		public void action() {
			event.shopCityEvent();
		}
	}
	
	private class HonorShopAction implements EventConnect{
		
		@Override
		public void action() {
			event.honorShopEvent();
		}
	}
	
	private class ExchangeShopAction implements EventConnect{
		
		@Override
		public void action() {
			event.exchangeShopEvent();
		}
	}
	
	private class MysticShopAction implements EventConnect{

		@Override
		public void action() {
			event.mysticShopEvent();
		}
	}
	
	private class ExitAction implements EventConnect{

		@Override
		public void action() {
			event.exitEvent();
		}
	}
	
}
