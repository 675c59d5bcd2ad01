/*
 * Shows one of three sub-screens (reshape, player image, smelting) under a title plate, above a
 * bottom function bar whose button events swap the sub-screen. The constructor builds the bar,
 * wires `FunctionBarEvent` into it, highlights the button for `mode` and opens the matching
 * sub-screen. `later` is a wait indicator shared by all input paths: while it is non-null, touches
 * are ignored. `run()` drops it once the current sub-screen reports `finish()`, and a sub-screen
 * calls `reload()` to bring it back when it waits on the server again.
 */
package HD.screen.blessing.screen;

import HD.messagebox.Later;
import HD.screen.blessing.BlessingFunctionBar;
import HD.screen.blessing.BlessingFunctionBarEventConnect;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 本类用来指定各功能界面
 */
public class BlessingBaseScreen extends engineModule.Module implements ScreenEventConnect {
	
	/** 强化系统Module */
	public static final byte RESHAPE=0;		
	/** 角色外形Module */
	public static final byte PLAYER_IMAGE=1;		
	
	/** 底部按钮 */
	private BottomArea bottomArea;
	
	/** 标题板 */
	private TitlePlate plate=new TitlePlate();
	
	/** 当前界面 */
	private Screen screen;
	
	/** 功能按钮的事件 */
	private FunctionBarEvent event=new FunctionBarEvent();
	
	/** 须等待标识（服务器延时反馈时加等待提示） */
	private Later later;		//非null：等待；		null：取消等待

	
	/**
	 * 初始化
	 * 默认：强化界面
	 * */
	public BlessingBaseScreen() {
		this(RESHAPE);
	}

	/**
	 * 初始化
	 * mode: 0：强化界面；	1：角色外形
	 * */
	public BlessingBaseScreen(int mode) {
		BlessingFunctionBar bar=new BlessingFunctionBar();
		bottomArea=new BottomArea(bar);
		bar.setEvent(event);
		bar.light(mode);
		switch (mode) {
		case RESHAPE:		//强化系统
			event.reshapeEvent();
			break;
		case PLAYER_IMAGE:	//角色外形
			event.playerImageEvent();
			break;
		}
		// Switching screens has already called `reload()`, so this replaces that wait indicator
		// with a fresh one for the first load.
		later=new Later();
	}
	/*
	 * 退出时重置形象界面的测试标识
	 * */ 
	public void end(){
		PlayerImageScreen._test=false;
	}
	/**
	 * Paint order sets the layering: background, plate, bar, sub-screen, and the wait indicator
	 * last so it sits on top of everything.
	 */
	public void paint(Graphics g) {
		//绘制背景
		Config.renderBackGround(g);
		
		plate.paint(g);
		
		// The bar is re-anchored every frame, horizontally centred on the plate with its bottom 14
		// pixels above the plate's bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.BOTTOM|Graphics.HCENTER);
		bottomArea.paint(g);
		
		screen.paint(g);
		
		if(later!=null) {
			later.movement();
			later.paint(g);
		}
	}

	public int getCode() {
		return 0;
	}
	public void run() {
		if(later!=null) {
			// Polled every tick, so the indicator disappears on the first tick after the
			// sub-screen's data has arrived.
			if(screen.finish()) {
				later=null;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if(later==null) {
			// The bar takes priority: a press inside it never reaches the sub-screen.
			if(bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			}else {
				screen.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if(later==null) {
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if(later==null) {
			screen.pointerDragged(x, y);
		}
	}
	
	public void reload() {
		if(later==null) {
			later=new Later();
		}
	}

	//功能按钮事件
	private class FunctionBarEvent implements BlessingFunctionBarEventConnect {

		/** 只执行一次的标识 */
		private boolean once;
		/**
		 * `once` is shared by all three switch handlers, so only the constructor's initial call is
		 * silent and every later button press plays the sound. If the requested screen is already
		 * showing, nothing else happens. Otherwise the old screen is cleared and a new one is
		 * built to the plate's bounds behind a wait indicator.
		 */
		public void reshapeEvent() {
			//首次调用不播放音效
			if(!once) {
				once=true;
			}else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if(!(screen instanceof ReshapeScreen)) {
				reload();
				if(screen!=null) {
					screen.clear();
					screen=null;
				}
				screen=new ReshapeScreen(BlessingBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP|Graphics.LEFT);
			}
		}
		public void playerImageEvent() {
			if(!once) {
				once=true;
			}else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if(!(screen instanceof PlayerImageScreen)) {
				reload();
				if(screen!=null) {
					screen.clear();
					screen=null;
				}
				screen=new PlayerImageScreen(BlessingBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP|Graphics.LEFT);
			}
		}
		public void smeltingeEvent() {
			if(!once) {
				once=true;
			}else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if(!(screen instanceof SmeltingScreen)) {
				reload();
				if(screen!=null) {
					screen.clear();
					screen=null;
				}
				screen=new SmeltingScreen(BlessingBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP|Graphics.LEFT);
			}
		}
		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// The module is removed before its plate, bar and screen are released, and any
				// exception is only printed.
				GameManage.remove(BlessingBaseScreen.this);
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void clear() {
		if(plate!=null) {
			plate.clear();
			plate=null;
		}
		if(bottomArea!=null) {
			bottomArea.clear();
			bottomArea=null;
		}
		if(screen!=null) {
			screen.clear();
			screen=null;
		}
	}
}
