/*
 * Hosts the black market as a game module: a title plate holding one active sub-screen (auction,
 * consign or redemption) and a bottom function bar whose tab events swap that sub-screen. Each
 * swap tells the server the current market view is being left, discards the old screen and builds
 * the new one inside the plate's bounds. A Later overlay is shown while a sub-screen loads; until
 * run sees the screen report finish, the overlay is drawn on top and pointer input is dropped.
 */
package HD.screen.blackmarket.screen;

import HD.messagebox.Later;
import HD.screen.blackmarket.BlackMarketFunctionBar;
import HD.screen.blackmarket.BlackMarketFunctionBarEventConnect;
import HD.screen.blackmarket.BlackMarketManage;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class BlackMarketBaseScreen extends Module implements ScreenEventConnect {

	public static final byte AUCTION = 0;
	public static final byte PURCHASE = 1;
	public static final byte REDEMPTION = 2;

	private int code;
	private TitlePlate plate = new TitlePlate();
	private FunctionBarEvent event = new FunctionBarEvent();
	private BottomArea bottomArea;

	private Screen screen;

	private Later later;

	public BlackMarketBaseScreen() {
		this(BlackMarketBaseScreen.AUCTION);
	}

	/********************
	 * 
	 * @param type
	 *            tab to highlight: AUCTION, PURCHASE or REDEMPTION
	 ********************/
	public BlackMarketBaseScreen(int type) {
		// Calling auctionEvent here uses up the first-call flag, so no tab sound plays when the
		// market opens.
		BlackMarketFunctionBar bar = new BlackMarketFunctionBar();
		bottomArea = new BottomArea(bar);
		bar.setEvent(event);
		bar.light(type);
		switch (type) {
		case BlackMarketBaseScreen.AUCTION:
			event.auctionEvent();
			break;
		}
		later = new Later();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// The bottom area is re-anchored to the plate every frame, and the overlay is painted last
		// so it covers the sub-screen.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, 33);
		bottomArea.paint(g);
		screen.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}

	}

	public void run() {
		// Dropping the overlay once the sub-screen reports finished re-enables pointer input.
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		// Presses go to the bar only when they hit it, otherwise to the sub-screen; releases are
		// sent to both.
		if (bottomArea.collideWish(x, y)) {
			bottomArea.pointerPressed(x, y);
		} else {
			screen.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		screen.pointerReleased(x, y);
		bottomArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		screen.pointerDragged(x, y);
	}

	/**
	 * Reuses an overlay that is already up, so repeated reloads share one.
	 */
	public void reload() {
		if (later == null)
			later = new Later();
	}

	private void clear() {
		if (plate != null) {
			plate.clear();
			plate = null;
		}
		if (bottomArea != null) {
			bottomArea.clear();
			bottomArea = null;
		}
		if (screen != null) {
			screen.clear();
			screen = null;
		}
	}

	public int getCode() {
		return code;
	}

	/**
	 * A send failure is only printed, and the reply handler is removed regardless.
	 */
	public void end() {
		try {
			BlackMarketManage.getInstance().sendExitBlackMarket((byte) 0);
			GameManage.net.sendData((byte) 33, (byte) 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GameManage.net.removeReply(String.valueOf(199));
	}

	/**
	 * Tab handlers called by the function bar; a switch handler does nothing beyond the sound when
	 * its screen type is already showing.
	 */
	private class FunctionBarEvent implements BlackMarketFunctionBarEventConnect {

		/**
		 * False until the first tab event, so the automatic first switch stays silent and later
		 * ones play the tab sound.
		 */
		private boolean once = false;

		public void auctionEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if (!(screen instanceof AuctionScreen)) {
				try {
					// The server is told to leave the current view before the old screen is
					// cleared and the new one built.
					BlackMarketManage.getInstance().sendExitBlackMarket((byte) 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new AuctionScreen(BlackMarketBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		public void consignEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if (!(screen instanceof ConsignScreen)) {
				try {
					BlackMarketManage.getInstance().sendExitBlackMarket((byte) 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new ConsignScreen(BlackMarketBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		public void redemptionEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if (!(screen instanceof RedemptionScreen)) {
				try {
					BlackMarketManage.getInstance().sendExitBlackMarket((byte) 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RedemptionScreen(BlackMarketBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(),
						plate.getHeight(), 20);
			}
		}

		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// If removal throws, clear() is skipped and the plate, bar and sub-screen are
				// kept.
				GameManage.remove(BlackMarketBaseScreen.this);
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
