/*
 * Draws an expandable menu anchored at a toggle button. Collapsed, it shows only the toggle and an
 * optional shortcut bar to its left; expanded, the buttons fan out left and up in rows of
 * LINE_LIMIT, DES pixels apart. open() swaps the bounds and sets an OPENING or CLOSING state.
 * paint() then animates frame by frame until the buttons settle and the state is NORMAL again.
 * Pointer input is ignored during animation, and isopen and shortcutBar are static, so they carry
 * over to new instances.
 */
package HD.ui.map.basemenubar;

import HD.tool.Tool;
import HD.ui.map.shortcutbar.ShortcutBar;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class BaseMenuBar extends JObject implements UIConnect{

	/**
	 * Buttons per row when expanded; resetChange sets 7, change sets 4, and the constructor, open
	 * and paint all read it for layout and bounds.
	 */
	private int LINE_LIMIT = 7;			// 展开状态进行换行的限制行
	private final int DES = 80;			// 菜单按钮的距离
	
	private final byte NORMAL = 0;				// 状态正常
	private final byte OPENING = 1;				// 展开中
	private final byte CLOSING = 2;				// 关闭中
	/**
	 * Only NORMAL accepts pointer input; paint moves OPENING and CLOSING back to NORMAL once the
	 * buttons settle.
	 */
	private byte state = NORMAL;				// 当前状态
	
	// 展开缩合按钮
	private OpenBtn openBtn;
	
	// 所有按钮
	private Vector list;
	
	// 是否展开
	private static boolean isopen = true;
	
	// 快捷工具栏
	private static ShortcutBar shortcutBar;
	
	/**
	 * The list is filled first because the expanded bounds depend on its size: with 8 buttons and
	 * LINE_LIMIT 7, width is min(7,8)*80 = 560 and rows round up from 8/7 to 2, giving a height of
	 * 160.
	 */
	public BaseMenuBar(int x, int y, int anchor) {
		openBtn = new OpenBtn();
		openBtn.position(x, y, anchor);
		
		list = new Vector();
		resetChange();
		
		if (isopen) {
			initialization(x, y,
					Math.min(LINE_LIMIT, list.size()) * DES,
					(list.size() % LINE_LIMIT == 0 ? 
								list.size() / LINE_LIMIT : list.size() / LINE_LIMIT + 1) * DES,
					anchor);
		} else {
			// Collapsed, the bounds shrink to the toggle button alone.
			initialization(x, y, openBtn.getWidth(), openBtn.getHeight(), anchor);
		}
	}
	
	public void addShortcutBar(ShortcutBar bar) {
		shortcutBar = bar;
	}
	
	/**
	 * Switches to four per row with the system menu second; clearing the list first stops repeated
	 * calls from duplicating buttons, and bounds are only recomputed on the next open().
	 */
	public void change() {
		LINE_LIMIT = 4;
		list.removeAllElements();
		// In both layouts index 0 is the close button, which lands at column 0, row 0, so it takes
		// the toggle's place when expanded.
		addMenu(new CloseBtn());
		addMenu(new MenuBtn_System());			// 系统菜单
		addMenu(new MenuBtn_Activity());		// 活动
		addMenu(new MenuBtn_Friend());			// 玩家
		addMenu(new MenuBtn_Dungoen());			// 副本
		addMenu(new MenuBtn_Guild());			// 军团
		addMenu(new MenuBtn_Pack());			// 主角
		
		addMenu(new MenuBtn_Figure());			// 宠物
	}
	
	public void resetChange() {
		LINE_LIMIT = 7;
		list.removeAllElements();
		addMenu(new CloseBtn());
		addMenu(new MenuBtn_Activity());		// 活动
		addMenu(new MenuBtn_Friend());			// 玩家
		addMenu(new MenuBtn_Dungoen());			// 副本
		addMenu(new MenuBtn_Guild());			// 军团
		addMenu(new MenuBtn_Pack());			// 主角
		addMenu(new MenuBtn_Figure());			// 宠物
		addMenu(new MenuBtn_System());			// 系统菜单
	}
	
	/**
	 * Recomputes bounds with the same row arithmetic as the constructor and starts the animation;
	 * paint does the movement.
	 */
	public void open(boolean flag) {
		
		isopen = flag;
		if (isopen) {
			state = OPENING;
			initialization(x, y,
					Math.min(LINE_LIMIT, list.size()) * DES,
					(list.size() % LINE_LIMIT == 0 ? 
								list.size() / LINE_LIMIT :1+ list.size() / LINE_LIMIT) * DES,
					anchor);
		} else {
			state = CLOSING;
			initialization(x, y, openBtn.getWidth(), openBtn.getHeight(), anchor);
		}
	}
	
	public void addMenu(JButton menu) {
		// New buttons start at the toggle's centre, which is where the OPENING animation moves
		// them out from.
		menu.position(openBtn.getMiddleX(), openBtn.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		list.addElement(menu);
	}
	
	public void paint(Graphics g) {
		
		switch (state) {
		case NORMAL:
			if (isopen) {
				
				for (int i = 0; i < list.size(); i++) {
					JButton b = (JButton) list.elementAt(i);
					// Button i goes i%LINE_LIMIT columns left and i/LINE_LIMIT rows up from the
					// toggle centre; e.g. i=9 with LINE_LIMIT 4 lands 80 px left and 160 px up.
					b.position(openBtn.getMiddleX() - i % LINE_LIMIT * DES,
							openBtn.getMiddleY() - i / LINE_LIMIT * DES,
							Graphics.HCENTER | Graphics.VCENTER);
					b.paint(g);
				}
			} else {
				// The collapsed toggle is recentred on the bar's bounds each frame.
				openBtn.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				openBtn.paint(g);
				
				if (shortcutBar != null) {
					// The shortcut bar is right-aligned 8 px left of the toggle.
					shortcutBar.position(openBtn.getLeft() - 8, openBtn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					shortcutBar.paint(g);
				}
			}
			break;
		
		case OPENING:
				
			for (int i = 0; i < list.size(); i++) {
				
				JButton b = (JButton) list.elementAt(i);
				int x = openBtn.getMiddleX() - i % LINE_LIMIT * DES,
					y = openBtn.getMiddleY() - i / LINE_LIMIT * DES;
				// Each frame Tool.wave gets the target coordinate and the button's current centre,
				// and its result becomes the new centre.
				b.position(Tool.wave(x,b.getMiddleX()), Tool.wave(y,b.getMiddleY()),
						Graphics.HCENTER | Graphics.VCENTER);
				b.paint(g);
			}
			
			// Opening ends when the last button of the first row has its x exactly LINE_LIMIT-1
			// steps left of the toggle; only that x is checked.
			if (((JButton) list.elementAt(LINE_LIMIT - 1)).getMiddleX() == 
				openBtn.getMiddleX() - (LINE_LIMIT - 1) * DES) {
				state = NORMAL;
			}
			break;
			
		case CLOSING:
			
			for (int i = 0; i < list.size(); i++) {
				
				JButton b = (JButton) list.elementAt(i);
				// Closing pulls every button back toward the toggle centre.
				b.position(Tool.wave(openBtn.getMiddleX(),b.getMiddleX()), Tool.wave(openBtn.getMiddleY(),b.getMiddleY()),
						Graphics.HCENTER | Graphics.VCENTER);
				b.paint(g);
			}
			// Closing ends when that same button's x equals the toggle's x.
			if (((JButton) list.elementAt(LINE_LIMIT - 1)).getMiddleX() == 
				openBtn.getMiddleX()) {
				state = NORMAL;
			}
			break;
		}
	}
	
	public boolean collideWish(int px, int py) {
		
		// When collapsed the shortcut bar also counts as a hit; list buttons are tested in either
		// state.
		if (!isopen && shortcutBar != null && shortcutBar.collideWish(px, py))
			return true;
		
		for (int i = 0; i < list.size(); i++) {
			if (((JObject) list.elementAt(i)).collideWish(px, py))
				return true;
		}
		
		return false;
	}
	
	public void pointerPressed(int px, int py) {
		
		// Input during an animation is dropped.
		if (state != NORMAL)
			return;
		
		if (isopen) {
			for (int i = 0; i < list.size(); i++) {
				JButton b = (JButton) list.elementAt(i);
				if (b.collideWish(px, py)) {
					// Only the first button under the pointer is pressed.
					b.push(true);
					return;
				}
			}
		} else {
			if (openBtn.collideWish(px, py)) {
				openBtn.push(true);
			} else if (shortcutBar != null && shortcutBar.collideWish(px, py)) {
				shortcutBar.pointerPressed(px, py);
			}
		}
		
	}
	
	public void pointerReleased(int px, int py) {
		
		if (state != NORMAL)
			return;
		
		if (isopen) {
			for (int i = 0; i < list.size(); i++) {
				JButton b = (JButton) list.elementAt(i);
				// The action runs only if the pressed button is still under the pointer on
				// release; every button is then unpressed, so dragging off cancels the press.
				if (b.ispush()) {
					if (b.collideWish(px, py))
						b.action();
				}
				b.push(false);
			}
		} else {
			if (openBtn.ispush()) {
				if (openBtn.collideWish(px, py))
					openBtn.action();
			}
			openBtn.push(false);
			
			if (shortcutBar != null) {
				// While collapsed, every release is passed to the shortcut bar, whether or not it
				// took the press.
				shortcutBar.pointerReleased(px, py);
			}
		}
	}

	/**
	 * Toggle shown while collapsed; its image is the close button's, redrawn with transform 1 onto
	 * an image from GameManage.shadeImage, and its action expands the bar.
	 */
	private class OpenBtn extends JButton {
		private ImageObject io;
		
		public OpenBtn() {
			Image im = getImage("btn_task_back_nor.png", 5);
			Image im2 = GameManage.shadeImage(im.getWidth(), im.getHeight());
			// 变换 1：镜像后旋转180度
			im2.getGraphics().drawRegion(im, 0, 0, im.getWidth(), im.getHeight(), 1, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			io = new ImageObject(im2);
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			
			if (ispush()) {
				// When pressed, the image shifts 1 px down and right.
				io.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				io.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			
			io.paint(g);
		}
		
		public void action() {
			open(true);
		}
	}
	
	/**
	 * First entry of the expanded list, drawn with the untransformed image; its action collapses
	 * the bar.
	 */
	private class CloseBtn extends JButton {
		private ImageObject io;
		
		public CloseBtn() {
			io = new ImageObject(getImage("btn_task_back_nor.png", 5));
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			
			if (ispush()) {
				io.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				io.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			
			io.paint(g);
		}
		
		public void action() {
			open(false);
		}
	}
}
