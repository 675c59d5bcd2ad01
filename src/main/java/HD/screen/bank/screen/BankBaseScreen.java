/*
 * A bank module that shows one sub-screen at a time (storage, extract or mercenary warehouse)
 * inside a titled plate with a bottom function bar. Bar events swap the sub-screen. Each swap
 * creates a Later, which is animated on top until the sub-screen reports finish, and all pointer
 * input is ignored while it exists. The int constructors use the three-tab bar and open the tab
 * given by index. The no-argument constructor uses the two-tab bar and opens storage.
 */
package HD.screen.bank.screen;

import HD.messagebox.Later;
import HD.screen.bank.BankFunctionBar;
import HD.screen.bank.BankFunctionBar2;
import HD.screen.bank.BankFunctionBarEventConnect;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class BankBaseScreen extends engineModule.Module {

	private Screen screen;
	/**
	 * These are the tab indices, used both to highlight the bar and to pick the first sub-screen.
	 */
	public final static byte STORAGE = 0;
	public final static byte EXTRACT = 1;
	public final static byte MERCENARY_BANK = 2;
	private TitlePlate plate;
	private FunctionBarEvent event;
	private BottomArea bottomArea;
	private Later later;
	/**
	 * Kept only for getBankCode. The no-argument constructor leaves it 0.
	 */
	private int code;

	public BankBaseScreen(int bankCode) {
		// Opens the storage tab by default.
		this(bankCode, 0);
	}

	public BankBaseScreen(int bankCode, int index) {
		this.code = bankCode;
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		BankFunctionBar functionBar = new BankFunctionBar();
		bottomArea = new BottomArea(functionBar);
		functionBar.setEvent(event);
		functionBar.light(index);
		switch (index) {
		case STORAGE:
			event.storageEvent();
			break;
		case EXTRACT:
			event.extractEvent();
			break;
		case MERCENARY_BANK:
			event.warehouseEvent();
			break;
		}
		// This replaces the Later that reload() created during the event above.
		later = new Later();
	}

	public BankBaseScreen() {
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		BankFunctionBar2 functionBar = new BankFunctionBar2();
		bottomArea = new BottomArea(functionBar);
		functionBar.setEvent(event);
		functionBar.light(0);
		event.storageEvent();
		later = new Later();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// The bar is repositioned on every paint so that it sits 14 above the plate's bottom edge.
		bottomArea.position(
				plate.getMiddleX(),
				plate.getBottom() - 14,
				Graphics.HCENTER | Graphics.BOTTOM);
		bottomArea.paint(g);
		screen.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	public void run() {
		// Clearing the Later once the sub-screen finishes re-enables input.
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		if (later == null) {
			// A press goes to the bar if it hits it, otherwise to the sub-screen. A release goes
			// to both.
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
		if (later == null) {
			screen.pointerDragged(x, y);
		}
	}

	public void reload() {
		// Does nothing if a Later is already running.
		if (later == null) {
			later = new Later();
		}
	}

	/**
	 * 清理
	 * 
	 */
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

	/**
	 * 功能条动作事件
	 * 
	 */
	private class FunctionBarEvent implements BankFunctionBarEventConnect {
		/**
		 * The first storageEvent with no sub-screen plays no sound, because the constructors
		 * trigger it. Every later call plays the click.
		 */
		private boolean once;

		public void storageEvent() {
			if (!once && screen == null) {
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			// Picking the tab already shown only plays the sound. Switching to storage also sends
			// the byte -84.
			if (!(screen instanceof StorageScreen)) {
				try {
					GameManage.net.sendData((byte) -84);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A Later is started before the swap, so input stays blocked until the new
				// sub-screen finishes.
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new StorageScreen(
						BankBaseScreen.this,
						plate.getLeft(),
						plate.getTop(),
						plate.getWidth(),
						plate.getHeight(),
						20);
			}
		}

		public void extractEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof ExtractScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new ExtractScreen(
						BankBaseScreen.this,
						plate.getLeft(),
						plate.getTop(),
						plate.getWidth(),
						plate.getHeight(),
						20);
			}
		}

		public void warehouseEvent() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!(screen instanceof MercenaryWarehouseScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new MercenaryWarehouseScreen(
						BankBaseScreen.this,
						plate.getLeft(),
						plate.getTop(),
						plate.getWidth(),
						plate.getHeight(),
						20);
			}
		}

		public void exitEvent() {
			// Any exception here is printed and swallowed, and the remaining steps are skipped.
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(BankBaseScreen.this);
				clear();
				GameManage.net.sendData((byte) -84);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	public int getBankCode() {
		return code;
	}
}
