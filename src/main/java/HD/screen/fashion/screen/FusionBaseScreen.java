/*
 * Hosts one of three sub-screens (fusion, evolution, mercenary reset), chosen by the fashion
 * bottom bar, inside a title plate. Switching raises a Later overlay before the old sub-screen is
 * cleared and the new one built. run drops the overlay once the current sub-screen reports finish.
 * While the overlay is up, all pointer input is ignored. Exit removes the module and then releases
 * the plate, bottom area and sub-screen.
 */
package HD.screen.fashion.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.fashion.FashionFunctionBar;
import HD.screen.fashion.FashionFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class FusionBaseScreen extends engineModule.Module implements ScreenEventConnect {
	private BottomArea bottomArea;

	/**
	 * Passed to the constructor and to bar.light; they match slots 0 to 2 of the function bar.
	 */
	public static final byte FUSION = 0;
	public static final byte EVOLUTION = 1;
	public static final byte RESET = 2;

	private Screen screen;

	private TitlePlate plate = new TitlePlate();
	private FunctionBarEvent event = new FunctionBarEvent();

	public FusionBaseScreen() {
		this(FUSION);
	}

	public FusionBaseScreen(int type) {
		FashionFunctionBar bar = new FashionFunctionBar();
		bottomArea = new BottomArea(bar);
		bar.setEvent(event);
		bar.light(type);
		// Builds the first sub-screen through the same handlers a tap uses; the once flag keeps
		// this first call silent.
		switch (type) {
		case FUSION:
			event.fusionEvent();
			break;
		case EVOLUTION:
			event.evolutionEvent();
			break;
		case RESET:
			event.resetEvent();
			break;
		}

		// Replaces the overlay that the handler's reload just set, so loading shows until the new
		// sub-screen finishes.
		later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		plate.paint(g);

		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.BOTTOM | Graphics.HCENTER);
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
			// The overlay is cleared only when a sub-screen exists and reports finished.
			if (screen != null && screen.finish()) {
				later = null;
			}
		}
	}

	private Later later;

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			// The bottom area gets a press only when it is hit, but both it and the sub-screen
			// always receive the release.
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

	private class FunctionBarEvent implements FashionFunctionBarEventConnect {

		/**
		 * Shared by fusion, evolution and reset. So only the first call, the one made by the
		 * constructor, plays no sound.
		 */
		private boolean once;

		@Override
		public void fusionEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			// Tapping the tab already shown only plays the sound.
			if (!(screen instanceof FusionScreen)) {
				// The overlay goes up before the old sub-screen is cleared, so input stays blocked
				// during the switch.
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new FusionScreen(FusionBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void evolutionEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}

			if (!(screen instanceof EvolutionScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new EvolutionScreen(FusionBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void resetEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if (!(screen instanceof MercenaryResetScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new MercenaryResetScreen(FusionBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// The module is removed first, then its parts are released; an exception is only
				// printed.
				GameManage.remove(FusionBaseScreen.this);
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void reload() {
		if (later == null) {
			later = new Later();
		}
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

	@Override
	public int getCode() {
		return 0;
	}
}
