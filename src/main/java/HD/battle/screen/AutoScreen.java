/*
 * Battle screen module that shows a menu list holding one auto-battle entry, plus a close button.
 * The constructor registers the screen with the battle for auto-close callbacks, and end()
 * unregisters it and resets the battle menu, so the two always come in pairs. Touches go to the
 * close button first. Otherwise they reach the list only while its menu group's way is -1. Closing
 * and auto-closing both load a null module.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.BackLab;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 战斗自动设置界面
 * 
 *
 */
public class AutoScreen extends engineModule.Module implements AutoCloseConnect {

	private MenuListManage menulist;// 界面列表
	private CloseBtn closeBtn;// 关闭按钮

	private AutoLab autolab;

	private JBattle battle;

	public AutoScreen(JBattle battle, AutoLab autolab) {
		this.autolab = autolab;
		this.battle = battle;
		battle.addautoclose(this);
	}

	@Override
	public void createRes() {

		// The list is built here rather than in the constructor, so paint and run rely on
		// createRes having run first.
		menulist = new MenuListManage(95, GameCanvas.width >> 1, GameCanvas.height - 210, 3);

		menulist.addAuto(autolab);
		menulist.init();
		// 初始化关闭按钮
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 125, 40);

	}

	@Override
	public void end() {
		byte at = JBattle.auto;
		// 重置战斗按钮
		battle.battlemenureset();
		// 删除自动返回事件
		battle.removeautoclose(this);

		if (menulist != null)
			menulist.clear();
	}

	@Override
	public void paint(Graphics g) {

		menulist.paint(g);

		closeBtn.paint(g);

	}

	@Override
	public void run() {

		menulist.run();
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerPressed(int x, int y) {
		if (closeBtn.collideWish(x, y))
			closeBtn.push(true);
		else {
			if (menulist.getMenuGroup().getWay() == -1) {
				menulist.pointerPressed(x, y);
			}
		}

	}

	@Override
	public void pointerReleased(int x, int y) {
		// The action fires only when the press began on the button and the release is still inside
		// it. The push flag is cleared after every release either way.
		if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
			closeBtn.action();
		} else {
			if (menulist.getMenuGroup().getWay() == -1) {
				menulist.pointerReleased(x, y);
			}
		}
		closeBtn.push(false);
	}

	private class CloseBtn extends BackLab {
		public CloseBtn(int x, int y, int r) {
			super(x, y, r);
		}

		public void action() {
			push(true);
			battle.setshow(true);
			battle.battlemenureset();
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
	}

	@Override
	public boolean canselect() {
		return false;
	}

	// 自动回退事件
	@Override
	public void autoclose() {
		GameManage.loadModule(null);
	}
}
