/*
 * Hosts the item area. It holds a title plate, a bottom tab bar and one content screen (prop,
 * create, treasure shop or mall) drawn inside the plate. The inner FunctionBarEvent swaps the
 * content screen on tab clicks and clears the old one first; BaseScreen forwards paint and pointer
 * input to whichever screen is current. A Later is created at start and again on each reload. It
 * is drawn over the content and blocks all pointer input until run sees the current screen report
 * finish(). recipeId reaches only the create tab, because the prop, treasure and mall handlers
 * reset it to 0.
 */
package HD.screen.item.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.item.ItemFunctionBar;
import HD.screen.item.ItemFunctionBarEventConnect;
import HD.screen.recharge.screen.RMBShopScreen;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class BaseScreen extends Module implements ScreenEventConnect {

	/**
	 * Tab indexes passed to the constructor and to bar.light. They follow the button order of
	 * ItemFunctionBar: prop, create, treasure, mall.
	 */
	public static final byte PROP = 0;
	public static final byte CREATE = 1;
	public static final byte TREASURE = 2;
	public static final byte SHOPCITY = 3;

	private TitlePlate plate;

	private BottomArea bottomArea;

	private Screen screen;

	private Later later;

	private FunctionBarEvent event;
	private int recipeId; //装备合成中的recipeid
	
	public BaseScreen() {
		this(PROP);
	}

	/**
	 * A nonzero recipeId survives only when type is CREATE, because every other tab handler resets
	 * it before building its screen.
	 */
	public BaseScreen(int type, int recipeId) {
		this.recipeId = recipeId;
		init(type);
	}
	public BaseScreen(int type) {
		init(type);
	}

	private void init(int type) {
		plate = new TitlePlate();

		event = new FunctionBarEvent();
		
		ItemFunctionBar bar = new ItemFunctionBar();
		bar.setEvent(event);

		bar.light(type);

		bottomArea = new BottomArea(bar);

		// Opens the requested tab through the same path as a click. This first call sets once, so
		// the initial open plays no click sound. A type outside 0 to 3, or a tab refused in
		// battle, falls back to the treasure tab, since paint, run and input all expect a screen.
		switch (type) {

		case PROP:
			event.propEvent();
			break;

		case CREATE:
			event.createEvent();
			break;

		case TREASURE:
			event.treasureEvent(); 
			break;

		case SHOPCITY:
			event.mallEvent();
			break;
		}
		if (screen == null) {
			bar.light(TREASURE);
			event.treasureEvent();
		}

		later = new Later();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);

		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14,
				Graphics.BOTTOM | Graphics.HCENTER);
		bottomArea.paint(g);

		screen.paint(g);

		if (later != null) {
			later.movement();
			later.paint(g);
		}

	}

	/**
	 * Clears the Later once the content screen has loaded. Until then, the three pointer methods
	 * ignore all input.
	 */
	public void run() {
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	/**
	 * A press goes to the tab bar when it lands inside it, and to the content screen otherwise. A
	 * release is sent to both, so each can end its own press.
	 */
	public void pointerPressed(int x, int y) {
		if (later == null) {
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (later == null) {
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later == null)
			screen.pointerDragged(x, y);
	}

	public int getCode() {
		return 0;
	}

	/**
	 * Content screens call this through ScreenEventConnect when they request data again. If a
	 * Later is already showing, it is kept and not replaced.
	 */
	public void reload() {
		if (later == null)
			later = new Later();
	}

	public void end() {
		if (plate != null) {
			plate.clear();
		}
		if (bottomArea != null) {
			bottomArea.clear();
		}
		if (screen != null) {
			screen.clear();
		}
	}

	private class FunctionBarEvent implements ItemFunctionBarEventConnect {

		/**
		 * A tab refused in battle returns before this flag is touched. In that case the fallback
		 * treasure call in init is the one that sets it.
		 */
		private boolean once;

		public void propEvent() {
			recipeId = 0; //清空recipeId
			if(!MapManage.role.getoutBattle()){
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
				return;
			}
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}

			// Clicking the tab that is already open only plays the sound. The screen is rebuilt
			// only on a change of type, and reload runs first so the Later covers the new screen
			// while it loads.
			if (!(screen instanceof PropScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new PropScreen(BaseScreen.this, plate.getLeft(), plate
						.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		public void createEvent() {
			if(!MapManage.role.getoutBattle()){
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
				return;
			}
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}

			if (!(screen instanceof CreateScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				// This handler does not reset recipeId, so a value given to the two-argument
				// constructor with CREATE is passed on here.
				if(recipeId == 0){
					screen = new CreateScreen(BaseScreen.this, plate.getLeft(),plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
				}else{ //选中了recipeId
					screen = new CreateScreen(BaseScreen.this, plate.getLeft(),plate.getTop(), plate.getWidth(), plate.getHeight(), 20,recipeId);
				}
			}
		}

		public void treasureEvent() {
			recipeId = 0; //清空recipeId
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}

			// Treasure is the only tab opened without the battle check, which is why init can rely
			// on it as the fallback.
			if (!(screen instanceof RMBShopScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RMBShopScreen(BaseScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		public void mallEvent() {
			recipeId = 0; //清空recipeId
			if(!MapManage.role.getoutBattle()){
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
				return;
			}
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}

			if (!(screen instanceof MallScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new MallScreen(BaseScreen.this, plate.getLeft(),
						plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		public void exitEvent() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}

	}
}
