/*
 * Supplies a bottom function bar for the recharge screen with recharge, mall, secret, and exit
 * buttons, routing each button's event to the matching callback on a listener given through
 * setEvent.
 */
package HD.screen.recharge;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class RechargeFunctionBar extends FunctionBar{

	public RechargeFunctionBar(){
		// Each slot's event matches the icon at the same index in getSource; slot 3 has no icon
		// and gets no event.
		fm[0].setEvent(new RechargeAction());
		fm[1].setEvent(new MallAction());
		fm[2].setEvent(new RMBAction());
		fm[4].setEvent(new ExitAction());
	}
	
	private RechargeFunctionBarEventConnect event;
	
	/**
	 * The null fourth entry leaves that position empty.
	 */
	protected Image[] getSource() {
		return new Image[]{
			getImage("function_icon_recharge.png", 5),
			  getImage("function_icon_mall.png", 5),
			  getImage("function_icon_secret.png",5),
			  null,
			  getImage("function_icon_exit.png", 5)
	    };
	}
	private class ExitAction implements EventConnect{
		
		public void action() {
			event.exitEvent();
		}
		
	}
	private class RechargeAction implements EventConnect{
		public void action() {
			event.rechargeEvent();
		}
		
	}
	private class MallAction implements EventConnect{
		public void action() {
			event.mallEvent();
		}
		
	}
	
	private class RMBAction implements EventConnect{
		public void action() {
			event.rmbEvent();
		}
		
	}
	/**
	 * Every button action calls through this listener, so it must be set before any button is
	 * used.
	 */
	public void setEvent(RechargeFunctionBarEventConnect event){
		this.event = event;
	}
}
