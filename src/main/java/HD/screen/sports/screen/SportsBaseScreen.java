/*
 * Hosts one of five swappable sub-screens (tournament, shop, sports, plunder, rank) under a title
 * plate, with a function bar along the bottom for switching between them. Each bar selection goes
 * through the inner event handler, which replaces the current screen and starts a Later overlay.
 * While that overlay exists it is animated over the screen and all pointer input is dropped. run
 * clears the overlay once the new screen reports finish().
 */
package HD.screen.sports.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.sports.SportsFunctionBar;
import HD.screen.sports.SportsFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class SportsBaseScreen extends engineModule.Module {

	/**
	 * Tab indices passed to the bar's light() and to the constructor's switch; note SHOP is 1 and
	 * SPORTS is 2.
	 */
	public static final byte TOURNAMENT = 0;
	public static final byte SPORTS = 2;
	public static final byte SHOP = 1;
	public static final byte PLUNDER = 3;
	public static final byte RANK = 4;

	private Screen screen;
	private TitlePlate plate = new TitlePlate();
	private FunctionBarEvent event = new FunctionBarEvent();
	public BottomArea bottomArea;
	/**
	 * Loading overlay; non-null means the current screen is still loading and input is blocked.
	 */
	private Later later;

	public SportsBaseScreen() {
		this(TOURNAMENT);
	}

	public SportsBaseScreen(int index) {
		SportsFunctionBar bar = new SportsFunctionBar();
		bar.setEvent(event);
		bar.light(index);
		bottomArea = new BottomArea(bar);
		// Runs the matching event as if the bar were tapped, which creates the first screen; an
		// index outside 0–4 creates none.
		switch (index) {
		case TOURNAMENT:
			event.tournamentEvent();
			break;
		case SPORTS:
			event.sportsEvent();
			break;
		case PLUNDER:
			event.plunderEvent();
			break;
		case RANK:
			event.rankEvent();
			break;
		case SHOP:
			event.shopEvent();
			break;
		}
		// Replaces any overlay the event's reload() just made, so a fresh Later always starts with
		// the first screen.
		later = new Later();

	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		// Repositioned every frame: horizontally centred on the plate, bottom edge 14 pixels above
		// the plate's bottom.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.HCENTER | Graphics.BOTTOM);
		bottomArea.paint(g);
		screen.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}

	}

	@Override
	public void run() {
		if (later != null) {
			// Polls the screen each tick; the overlay is dropped only once finish() returns true.
			if (screen.finish()) {
				later = null;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			// A press goes to the bottom bar if it hits it, otherwise to the screen, never to
			// both.
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}

	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			// Releases go to both, so either side can end a press it began.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}

	}

	/**
	 * Keeps an overlay already running rather than restarting it.
	 */
	public void reload() {
		if (later == null) {
			later = new Later();
		}
	}

	public void refreshAsset() {

	}

	@Override
	public void end() {
		if (plate != null)
			plate.clear();
		if (bottomArea != null)
			bottomArea.clear();
		if (screen != null)
			screen.clear();
	}

	public void exit() {
		GameManage.remove(this);
	}

	private class FunctionBarEvent implements SportsFunctionBarEventConnect {

		// a shop selection from the constructor (no screen yet) plays no sound
		private boolean once;

		@Override
		public void sportsEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Reselecting the tab already shown still plays the sound but keeps the current
			// screen; the old screen is cleared before the new one is built.
			if (!(screen instanceof SportsScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new SportsScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);
			}
		}

		@Override
		public void shopEvent() {
			if (!once && screen == null) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if (!(screen instanceof TournamentShopScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new TournamentShopScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);
			}
		}

		@Override
		public void plunderEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof PlunderScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new PlunderScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);

			}
		}

		@Override
		public void rankEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof RankScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RankScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);
			}

		}

		@Override
		public void tournamentEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof TournamentScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new TournamentScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),20);
			}
		}

		@Override
		public void exitEvent() {
			// Loads a null module instead of calling exit(), leaving what follows to GameManage.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
	}

}
