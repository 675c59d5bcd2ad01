/*
 * Hosts one shop page at a time (mall, honor, exchange or mystic) under a title plate, with a
 * bottom function bar whose tab events swap the page. The nested FunctionBarEvent listener builds
 * each page to fill the plate's rectangle and clears the page it replaces. A Later overlay covers
 * the module after each switch; it is advanced and drawn in paint, dropped in run once the page
 * reports finish(), and while it exists every pointer event is ignored. The constructor lights the
 * chosen tab and fires its event once to create the first page.
 */
package HD.screen.shopcity.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.item.screen.MallScreen;
import HD.screen.shopcity.ShopCityFunctionBar;
import HD.screen.shopcity.ShopCityFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class ShopCityBaseScreen extends engineModule.Module implements ScreenEventConnect {
	public static final byte SHAPCITY   = 0;
	public static final byte HONORSHOP  = 1;
	public static final byte EXCHANGESHOP =2;
	public static final byte MYSITCSHOP = 3;
	/**
	 * Bar area holding the function bar; it is re-anchored to the plate on every paint.
	 */
	private BottomArea bottomArea;
	private TitlePlate plate;
	private Screen screen;
	/**
	 * Overlay shown while a page loads; non-null means input is blocked.
	 */
	private Later later;
	private FunctionBarEvent event;
	public ShopCityBaseScreen() {
		this(SHAPCITY);
	}
	public ShopCityBaseScreen(int type) {
		init(type);
	}
	private void init(int type) {
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		ShopCityFunctionBar bar = new ShopCityFunctionBar();
		bar.setEvent(event);
		// The tab is lit before its event fires, so even when the event refuses (in battle) the
		// bar still shows the requested tab.
		bar.light(type);
		bottomArea = new BottomArea(bar);
		switch (type) {
			// Type values outside 0..3 match no case, so no page is created and screen stays null.
			case SHAPCITY: event.shopCityEvent();
				break;
			case HONORSHOP: event.honorShopEvent();
				break;
			case EXCHANGESHOP: event.exchangeShopEvent();
				break;
			case MYSITCSHOP: event.mysticShopEvent();
				break;
		}
		// Set unconditionally because a refused event never calls reload(); with screen still
		// null, the next run() drops this overlay at once.
		later = new Later();
	}
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// Anchored by its bottom 14 px above the plate's bottom edge, horizontally centred on the
		// plate.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.BOTTOM|Graphics.HCENTER);
		bottomArea.paint(g);
		if (screen != null)
			screen.paint(g);
		if (later != null) {
			// The overlay is animated from paint, not run, so it only moves while frames are
			// drawn.
			later.movement();
			later.paint(g);
		}
	}
	public void run() {
		// Example: after switching to the honor page, the overlay stays until that page's finish()
		// returns true; if no page exists it is removed on the first tick.
		if (later != null && (screen == null || screen.finish()))
			later = null;
	}
	public void pointerPressed(int x, int y) {
		if (later == null) {
			// The bottom bar takes priority, so a press over the bar never reaches the page
			// beneath it.
			if (bottomArea.collideWish(x, y))
				bottomArea.pointerPressed(x, y);
			else if (screen != null)
				screen.pointerPressed(x, y);
		}
		}
	public void pointerReleased(int x, int y) {
		if (later == null) {
			// Both receivers get the release, so a press that began on either one can finish even
			// if the finger moved.
			if (screen != null)
				screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}
	public void pointerDragged(int x, int y) {
		if (later == null) {
			if (screen != null)
				screen.pointerDragged(x, y);
		}
	}
	public int getCode() {
		return 0;
	}
	public void end() {
		if (plate != null)
			plate.clear();
		if (bottomArea != null)
			bottomArea.clear();
		if (screen != null)
			screen.clear();
	}
	public void reload() {
		// Keeps an overlay that is already showing rather than restarting it.
		if (later == null)
			later = new Later();
	}
	private class FunctionBarEvent implements ShopCityFunctionBarEventConnect {
		/**
		 * False until the first event, which comes from init, so the opening page is built without
		 * the click sound.
		 */
		private boolean once;
		public void shopCityEvent() {
			// Mall and mystic pages are refused during battle with a message; honor and exchange
			// pages have no such check.
			if (!MapManage.role.getoutBattle()) {
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
				return;
			}
			if (!once) once = true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Choosing the tab already shown does nothing beyond the sound; the page is not
			// rebuilt.
			if (!(screen instanceof MallScreen)) {
				reload();
				if (screen != null) {
					// The old page is cleared before the new one is built, so only one page holds
					// its resources at a time.
					screen.clear();
					screen = null;
				}
				screen = new MallScreen(ShopCityBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}
		public void honorShopEvent() {
			if (!once) once = true;
			else OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if (!(screen instanceof HonorShopScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new HonorShopScreen(ShopCityBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}
		public void exchangeShopEvent() {
			if (!once) once = true;
			else OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if (!(screen instanceof ExchangeShopScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new ExchangeShopScreen(ShopCityBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}
		public void mysticShopEvent() {
			if (!MapManage.role.getoutBattle()) {
				MessageBox.getInstance().sendMessage("战斗中该功能不可用");
				return;
			}
			if (!once) once = true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof MysticShopScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new MysticShopScreen(ShopCityBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}
		public void exitEvent() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
	}

}
