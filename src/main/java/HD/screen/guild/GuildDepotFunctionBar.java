/*
 * Bottom function bar for the guild depot. Presses on slots 0, 1, 2 and 4 are forwarded as
 * extract, storage, treasury and exit events to the listener given through setEvent. The listener
 * must be set before any press, because each action calls it without a null check.
 */
package HD.screen.guild;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class GuildDepotFunctionBar extends FunctionBar{
	private GuildDepotFunctionBarEventConnect event;
	/**
	 * 建構子
	 */
	public GuildDepotFunctionBar()
	{
		// Slot 3 has no image and no event.
		fm[0].setEvent(new ExtractAction());
		fm[1].setEvent(new StorageAction());
		fm[2].setEvent(new TreasuryAction());
		fm[4].setEvent(new ExitAction());
	}
	/**
	 * 取得影像
	 */
	protected Image[] getSource()
	{
		// The array index is the slot index used in the constructor: extract, storage, gold,
		// empty, exit.
		return new Image[]{
			getImage("function_icon_extract.png",5),
			getImage("function_icon_storage.png",5),
			getImage("function_icon_gold.png",5),
			null,
			getImage("function_icon_exit.png",5)
		};
	}
	/**
	 * Stores the listener that the four slot actions call, replacing any earlier one.
	 */
	public void setEvent(GuildDepotFunctionBarEventConnect fake){
		event = fake;
	}
	/***
	 * 取事件
	 */
	private class ExtractAction implements EventConnect{
		public void action()
		{
			event.extractEvent();
		}
	}
	/**
	 * 存事件
	 */
	private class StorageAction implements EventConnect{
		public void action()
		{
			event.storageEvent();
		}
	}
	/**
	 * 金庫事件
	 */
	private class TreasuryAction implements EventConnect{
		public void action()
		{
			event.treasuryEvent();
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
