/*
 * Bottom function bar for the furnace screens. Slots 0, 1, 2 and 4 each get an action that
 * forwards a press to the listener given through setEvent. Slot 3 gets a null icon and no action.
 * setEvent must be called before any slot is pressed, because every action calls the listener
 * without a null check.
 */
package HD.screen.furnace;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class FurnaceFunctionBar extends FunctionBar{
	private FurnaceFunctionBarEventConnect event;
	/**
	 * 建構子
	 */
	public FurnaceFunctionBar()
	{
		fm[0].setEvent(new FurnaceAction());
		fm[1].setEvent(new AdvancedAction());
		fm[2].setEvent(new OrnamentResetAction());
		fm[4].setEvent(new ExitAction());
	}
	/**
	 * 取得影像
	 */
	protected Image[] getSource()
	{
		// The array index is the slot index used in the constructor: strengthen, advanced, quench,
		// empty, exit.
		return new Image[]{
			getImage("function_icon_strengthen.png",5),
			getImage("function_icon_advanced.png",5),
			getImage("function_icon_quench.png",5),
			null,
			getImage("function_icon_exit.png",5)
		};
	}
	/**
	 * Stores the listener that all four slot actions forward to, replacing any earlier one.
	 */
	public void setEvent(FurnaceFunctionBarEventConnect fake){
		event = fake;
	}
	/***
	 * 強化事件
	 */
	private class FurnaceAction implements EventConnect{
		public void action()
		{
			event.furnaceEvent();
		}
	}
	/**
	 * 進階事件
	 */
	private class AdvancedAction implements EventConnect{
		public void action()
		{
			event.advancedEvent();
		}
	}
	/**
	 * 飾品重製
	 */
	private class OrnamentResetAction implements EventConnect{
		public void action(){
			event.OrnamentResetEvent();
		}
	}
	/**
	 * 離開事件
	 */
	private class ExitAction implements EventConnect{
		public void action()
		{
			event.exitEvent();
		}
	}
}
