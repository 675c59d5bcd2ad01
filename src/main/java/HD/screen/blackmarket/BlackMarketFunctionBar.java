package HD.screen.blackmarket;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class BlackMarketFunctionBar
	extends FunctionBar{
	
	private BlackMarketFunctionBarEventConnect event;
	
	
	/**
	 * Slots 0, 1, 3 and 4 get actions; slot 2 has no event and no icon.
	 */
	public BlackMarketFunctionBar(){
		fm[0].setEvent(new AuctionAction());			//拍卖
		fm[1].setEvent(new ConsignAction());			//委托
		fm[3].setEvent(new RedemptionAction());		//赎回
		fm[4].setEvent(new ExitAction());			//退出
	}
	
	/**
	 * Each array index must match the fm slot wired in the constructor: 0 auction, 1 consign, 3
	 * redemption, 4 exit.
	 */
	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_auction.png", 5),		//拍卖
				getImage("function_icon_consign.png", 5),		//委托
				null,											//兑换
				getImage("function_icon_redemption.png", 5),	//赎回
				getImage("function_icon_exit.png", 5)			//退出
				};
	}
	
	/**
	 * The actions call this listener with no null check, so set it before any button can fire.
	 */
	public void setEvent(BlackMarketFunctionBarEventConnect event){
		this.event = event;
	}
	
	//拍卖触发事件
	private class AuctionAction
		implements EventConnect{
		
		public void action() {
			event.auctionEvent();
		}
	}
	
	//委托触发事件
	private class ConsignAction
		implements EventConnect{
		
		public void action() {
			event.consignEvent();
		}
	}
	
	//赎回触发事件
	private class RedemptionAction
		implements EventConnect{
		
		public void action() {
			event.redemptionEvent();
		}
		
	}
	
	//退出触发事件
	private class ExitAction
		implements EventConnect{
		
		public void action() {
			event.exitEvent();
		}
		
	}
}
