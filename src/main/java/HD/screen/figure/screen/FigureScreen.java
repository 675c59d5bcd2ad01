/*
 * Runs the character screen: a title plate, a bottom function bar, and one page (state, transfer,
 * rune or appendage) that fills the plate's area. Tab presses on the bar reach the inner
 * FunctionBarEvent, which clears the old page and builds the new one at the plate's bounds. While
 * later is set, a Later overlay is painted over the page and all pointer input is dropped. run()
 * clears the overlay once the current page's finish() reports true. Only when no overlay is
 * showing does paint check whether the newbie equipment tutorial should advance.
 */
package HD.screen.figure.screen;

import HD.messagebox.Later;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event1.EquipmentTeachScreen1;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.figure.FigureFunctionBar;
import HD.screen.figure.FigureFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 人物界面场景
 */
public class FigureScreen extends Module {
	/**
	 * Page type codes passed to the constructor and to the function bar's light(); each one
	 * matches one case of the constructor switch.
	 */
	public static final byte STATE = 0;
	public static final byte TRANSFER = 1;
	public static final byte SOUL = 2;
	public static final byte RUNE = 3;
	public static final byte APPENDAGE = 4;
	private Screen screen;
	// 标题板
	private TitlePlate plate = new TitlePlate();
	// 按钮事件
	private FunctionBarEvent event = new FunctionBarEvent();
	// 底部功能按钮
	public BottomArea bottomArea;
	public int headIndex;
	/**
	 * Non-null while a page is loading; it is painted over the page and blocks input until run()
	 * sees the page finish.
	 */
	public Later later;

	/**
	 * 默认构造,默认显示装备界面
	 */
	public FigureScreen() {
		this(STATE);
	}

	/**
	 * 显示指定类型的界面
	 */
	public FigureScreen(int type) {
		FigureFunctionBar bar = new FigureFunctionBar();
		// The event is set on the bar before the switch below runs that same event object to build
		// the first page, and its once flag keeps this first build silent.
		bar.light(type);
		bar.setEvent(event);
		bottomArea = new BottomArea(bar);
		switch (type) {
		// SOUL routes to the same appendage page as APPENDAGE.
		case STATE:
			event.stateEvent(); // 装备
			break;
		case TRANSFER:
			event.jobEvent(); // 转职
			break;
		case SOUL:
			event.appendageEvent(); // 强魂
			break;
		case RUNE:
			event.runeEvent(); // 符文
			break;
		case APPENDAGE:
			event.appendageEvent(); // 饰品
			break;
		}
		// The event call above has already set later through reload(), because later started null;
		// this line replaces it with a fresh Later.
		later = new Later();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// Re-anchored every frame, centred on the plate and 14 px above its bottom edge, so the
		// bar follows any move of the plate.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14,
				Graphics.HCENTER | Graphics.BOTTOM);
		bottomArea.paint(g);
		screen.paint(g);
		// The tutorial hook is checked only once loading is done, and it advances only while the
		// equipment tutorial block is at screen step 1.
		if (later != null) {
			later.paint(g);
		} else if ((NewHandManage.canStart())
				&& (NewHandManage.hasActive((byte) 2))) {
			if (EquipmentBlockManage.screen == 1)
				EquipmentBlockManage.next(new EquipmentTeachScreen1(this));
		}
	}

	public void end() {
		if (plate != null)
			plate.clear();
		if (bottomArea != null)
			bottomArea.clear();
		if (screen != null)
			screen.clear();
	}

	public void run() {
		// The overlay is released only after the page reports finish(); a null page keeps it up.
		if (later != null)
			if (screen != null)
				if (screen.finish())
					later = null;
	}

	public void pointerPressed(int x, int y) {
		if (later == null) {
			// A press goes to the bar if it hits the bar and otherwise to the page, so one press
			// never reaches both.
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (later == null) {
			// Releases go to both parts, letting whichever took the press finish its action.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}
	}

	/**
	 * 切换页面时调用
	 */
	public void reload() {
		// Called by every page switch; an overlay that is already showing is kept rather than
		// restarted.
		if (later == null) {
			later = new Later();
		}
	}

	/** 功能条事件 */
	private class FunctionBarEvent implements FigureFunctionBarEventConnect {
		/**
		 * Shared by all four page events, so only the first page build, made from the constructor,
		 * skips the click sound.
		 */
		private boolean once;

		public void stateEvent() {
			if (!once) {
				// 第一次加载的切换按钮不出音效。
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			// Reselecting the page already shown still plays the sound but rebuilds nothing.
			if ((screen instanceof StateScreen)) {
				return;
			}
			// The overlay goes up before the old page is cleared, so no input reaches the pages
			// during the swap.
			reload();
			if (screen != null) {
				// The old page releases its resources before the new one is built at the plate's
				// bounds.
				screen.clear();
				screen = null;
			}
			screen = new StateScreen(FigureScreen.this, plate.getLeft(), plate
					.getTop(), plate.getWidth(), plate.getHeight(),
					Graphics.LEFT | Graphics.TOP);
		}

		public void appendageEvent() {
			if (!once) {
				// 第一次加载的切换按钮不出音效。
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if ((screen instanceof AppendageScreen)) {
				return;
			}
			reload();
			if (screen != null) {
				screen.clear();
				screen = null;
			}
			screen = new AppendageScreen(FigureScreen.this, plate.getLeft(),
					plate.getTop(), plate.getWidth(), plate.getHeight(),
					Graphics.LEFT | Graphics.TOP);
		}

		public void runeEvent() {
			if (!once) {
				// 第一次加载的切换按钮不出音效。
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if ((screen instanceof RuneScreen)) {
				return;
			}
			reload();
			if (screen != null) {
				screen.clear();
				screen = null;
			}
			screen = new RuneScreen(FigureScreen.this, plate.getLeft(), plate
					.getTop(), plate.getWidth(), plate.getHeight(),
					Graphics.LEFT | Graphics.TOP);
		}

		public void jobEvent() {
			if (!once) {
				// 第一次加载的切换按钮不出音效
				once = true;
			} else {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
			if ((screen instanceof TransferScreen)) {
				return;
			}
			reload();
			if (screen != null) {
				screen.clear();
				screen = null;
			}
			screen = new TransferScreen(FigureScreen.this, plate.getLeft(),
					plate.getTop(), plate.getWidth(), plate.getHeight(),
					Graphics.LEFT | Graphics.TOP);
		}

		public void exitEvent() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Removes this whole character screen from the game manager after the back sound.
			GameManage.remove(FigureScreen.this);
		}
	}
}
