/*
 * Hosts the guild depot behind a title plate, with a bottom function bar that swaps among storage,
 * extract and treasury sub-screens. The bar's callbacks go to FunctionBarEvent. Each switch tears
 * down the current sub-screen, builds the new one over the plate's bounds and shows a Later
 * overlay. While that overlay exists, all pointer input is ignored, and run() drops it once the
 * sub-screen reports finish().
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.guild.GuildDepotFunctionBar;
import HD.screen.guild.GuildDepotFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class GuildDepotScreen extends engineModule.Module  implements ScreenEventConnect{

	public static final byte STORAGE = 0;//存入
	public static final byte EXTRACT = 1;//取出
	public static final byte TREASURY = 2;//府库
	
	private Screen screen;
	private int code;
	
	private TitlePlate plate;
	private FunctionBarEvent event;

	private BottomArea bottomArea;
	/**
	 * Loading overlay. Input is blocked while it is non-null, and it is painted last, on top of
	 * everything else.
	 */
	private Later later;
	
	public GuildDepotScreen(int code){
		this(code, 0);
	}
	/**
	 * top is passed to the bar to highlight a tab and selects which sub-screen is built first.
	 */
	public GuildDepotScreen(int code, int top){
		this.code = code;
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		GuildDepotFunctionBar bar = new GuildDepotFunctionBar();
		bottomArea = new BottomArea(bar);
		bar.setEvent(event);
		bar.light(top);
		switch(top){
		case 0:
			event.extractEvent();
			break;
		case 1:
			event.extractEvent();
			break;
		case 2:
			event.treasuryEvent();
			break;
		}
		
		later = new Later();
	}
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		
		// The bottom area is repositioned on every frame, centred 14 px above the plate's bottom,
		// so it follows the plate.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.HCENTER|Graphics.BOTTOM);
		bottomArea.paint(g);
		
		screen.paint(g);
		
		if (later != null) {
			later.movement();
			later.paint(g);
		}
		
	}

	@Override
	public void run() {
		// The overlay stays until the active sub-screen says it has finished loading.
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(later==null){
			// The bottom bar takes presses first; only presses outside it reach the sub-screen.
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(later==null){
			// Releases go to both the sub-screen and the bar, so whichever one took the press can
			// complete it.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(later==null){
			screen.pointerDragged(x, y);
		}
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public void reload() {
		// Keeps an overlay that is already showing rather than restarting it.
		if(later==null)
		later=new Later();
	}

	private void clear(){
		if(plate!=null)
		plate.clear(); plate=null;
		if(bottomArea!=null)
		bottomArea.clear(); bottomArea=null;
		if(screen!=null)
		screen.clear(); screen=null;
	}
	public int getBankCode()
	{
		return code;
	}
	private class FunctionBarEvent implements GuildDepotFunctionBarEventConnect{
		/**
		 * Keeps the very first storage switch silent; every later storage switch plays the click.
		 */
		private boolean once;
		public void storageEvent() {
			if(once){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}else once=true;
			// A sub-screen is rebuilt only when the type changes, so choosing the tab that is
			// already active does nothing beyond the sound. Storage also sends a bare 0xac command
			// first.
			if (!(screen instanceof GuildDepotStorageScreen)) {
				try {
					GameManage.net.sendData((byte)0xac);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The overlay is raised before the new sub-screen exists, so input stays blocked
				// until that sub-screen reports finish().
				reload();
				if(screen!=null){
					screen.clear();
					screen=null;
				}
				screen=new GuildDepotStorageScreen(GuildDepotScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
		public void extractEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if (!(screen instanceof GuildDepotExtractScreen)) {
				reload();
				if(screen!=null)
				{
					screen.clear();
					screen=null;
				}
				screen=new GuildDepotExtractScreen(GuildDepotScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
			}
		}
		public void treasuryEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if (!(screen instanceof GuildTreasuryScreen)) {
				reload();
				if(screen!=null)
				{
					screen.clear();
					screen=null;
				}
				screen=new GuildTreasuryScreen(GuildDepotScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
			}
		}
		/**
		 * Removes this module, sends 0xac, then frees the plate, bar and sub-screen; an exception
		 * at any step skips the steps after it.
		 */
		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				GameManage.remove(GuildDepotScreen.this);
				GameManage.net.sendData((byte)0xac);
				clear();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		
	}
}
