/*
 * Runs a debug screen that shows one animated Action in the middle of the canvas, a number
 * selector and an exit button. The constructor builds the Action from a fixed seven-part array and
 * prints its per-frame offsets through GameActivity.print. Each paint clears to black, draws the
 * current frame and then calls run, so the animation moves one frame per repaint. Pointer presses
 * arm the close button and go on to the selector; a release over the armed button removes this
 * screen from GameManage.
 */
package Test;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import action.Action;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ysj.main.GameActivity;

public class ActionTestScreen extends engineModule.Module {
	private CloseBtn closeBtn;
	private ActionSelect actionSelect;
	private Action action;
	
	public ActionTestScreen() {
		// The 184 by 80 size is fixed here, while the position is set again on every paint.
		actionSelect=new ActionSelect(184, 80, "动作");
		action=new Action(new int[]{1, 38, 34, 0, 7, 4, 0}, 5);
		// This base position is set once; Action.paint adds each frame's own picSit offset to it.
		action.setX(GameCanvas.width/2-16);
		action.setY(GameCanvas.height/2-24);
		// dump the per-frame offsets of the test action
		for (int i = 0; i < action.picSit.length; i++) {
			GameActivity.print("{");
			String string="";
			for (int j = 0; j < action.picSit[i].length; j++) {
				string+=action.picSit[i][j]+",";
			}
			GameActivity.print(string);
			GameActivity.print("}");
		}
		
		closeBtn=new CloseBtn();
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		
		// Drawing comes before run, so the first repaint shows frame 0 and each later one shows
		// the frame that the previous run selected.
		action.paint(g);
		action.run();
		
		// The positions are computed again each frame from GameCanvas.width, so they follow the
		// current canvas size.
		actionSelect.position(GameCanvas.width-24, 128, Graphics.TOP|Graphics.RIGHT);
		actionSelect.paint(g);
		
		closeBtn.position(GameCanvas.width-16, 12, Graphics.TOP|Graphics.RIGHT);
		closeBtn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (closeBtn.collideWish(x, y)) {
			closeBtn.push(true);
		}
		actionSelect.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The button fires only if the press armed it and the release lands inside it, so dragging
		// off the button before lifting cancels the action.
		if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
			closeBtn.action();
		}
		// Disarming on every release stops a later press elsewhere from firing on a stale armed
		// state.
		closeBtn.push(false);
		actionSelect.pointerReleased(x, y);
	}
	
	
	private class CloseBtn extends JButton{
		private CString cString;
		
		public CloseBtn() {
			// Position 0,0 is only a start value; paint places the button with position before
			// drawing.
			super.initialization(0, 0, 96, 48, anchor);
			cString=new CString(Config.FONT_20, "退出");
			cString.setInsideColor(0xffffff);
		}
		
		@Override
		public void action() {
			// ActionTestScreen.this is the enclosing screen instance, so the whole test screen is
			// removed, not just the button.
			GameManage.remove(ActionTestScreen.this);
		}
		
		@Override
		public void paint(Graphics g) {
			g.setColor(0xCCCCCC);
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xFFFFFF);
			g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
			
			cString.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			cString.paint(g);
		}
	}
	
	private class ActionSelect extends NumberSelect{

		public ActionSelect(int width, int height, String title) {
			super(width, height, title);
		}
		
		@Override
		public void paint(Graphics g) {
			// The shown number is refreshed from index on each paint, and index has no bounds, so
			// it can go negative or keep growing.
			setContext(String.valueOf(index));
			super.paint(g);
		}
		
		@Override
		public void leftAction() {
			index--;
		}

		@Override
		public void rightAction() {
			index++;
		}		
	}
}
