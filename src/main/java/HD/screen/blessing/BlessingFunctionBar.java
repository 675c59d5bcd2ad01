package HD.screen.blessing;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 强化功能条
 * */
public class BlessingFunctionBar extends FunctionBar {
	
	/** 功能条事件接口 */
	private BlessingFunctionBarEventConnect event;		
	
	public BlessingFunctionBar(){
		// Button slots 0, 1, 2 and 4 get actions here, matching the icon slots filled in getSource;
		// slot 3 stays empty.
		fm[0].setEvent(new ReshapeAction());			//强化
		fm[1].setEvent(new PlayerImageAction());		//角色形象
		fm[2].setEvent(new SmeltingAction());			//熔炼
		fm[4].setEvent(new ExitAction());				//退出界面
	}

	/**
	 * 获得功能条的资源。
	 * 有按钮就填，没有按钮填入null
	 * */
	protected Image[] getSource() {
		// Indexes must match the fm slots wired in the constructor. A null entry marks a slot with
		// no button.
		Image[] imgs=new Image[5];
		//强化
		imgs[0]=getImage("function_icon_reshape.png", 5);
		//形象
		imgs[1]=getImage("function_icon_design.png", 5);
		//熔炼
		imgs[2]=getImage("function_icon_smelting.png", 5);
		//退出
		imgs[4]=getImage("function_icon_exit.png", 5);
		return imgs;
	}

	/**
	 * 设置事件接口 */
	public void setEvent(BlessingFunctionBarEventConnect event) {
		this.event = event;
	}

	 //强化
	private class ReshapeAction implements EventConnect{
		public void action() {
			// The event is read when the button is clicked, so setEvent must be called before any
			// button can fire.
			event.reshapeEvent();
		}
	}
	
	//角色形象
	private class PlayerImageAction implements EventConnect{
		public void action() {
			event.playerImageEvent();
		}
	}
	
	//退出界面
	private class ExitAction implements EventConnect{
		public void action() {
			event.exitEvent();
		}
	}
	//熔炼
	private class SmeltingAction implements EventConnect{
		public void action() {
			event.smeltingeEvent();
		}
	}

}
