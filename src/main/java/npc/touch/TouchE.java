/*
 * Runs a wide search (aStarBig) toward a fixed cell on a new thread while a centred message module
 * is loaded. isastar makes repeated calls return until that thread finishes, clears the flag and
 * unloads the message by loading null.
 */
package npc.touch;

import engineModule.GameCanvas;

import main.GameManage;

import npc.Role;

public class TouchE implements TouchBase {
	private short aimRow; // 目标格子
	private short aimCol; // 目标格子
	private AKStar akstar;
	private boolean isastar;
	private Role role;

	public TouchE(Role role, AKStar akstar, int row, int col) {
		this.aimRow = (short) row;
		this.aimCol = (short) col;
		this.akstar = akstar;
	}

	private void runAstar() {
		akstar.setAim(aimRow, aimCol);
		// 寻路
		akstar.aStarBig();
	}

	public void runAstartest() {
		if (isastar) {
			return;
		}
		isastar = true;
		MessageShow messageShow = new MessageShow("搜索路径中...", GameCanvas.width >> 1,
				GameCanvas.height >> 1, 200, 80, 3);
		messageShow.setBool(false);
		GameManage.loadModule(messageShow);
		new Thread() {
			public void run() {
				runAstar();
				// Cleared before the message is unloaded, so a later call may start a fresh
				// search.
				isastar = false;
				GameManage.loadModule(null);
			}
		}.start();
	}

	public void close() {

	}

	public void pointerDragged(int x, int y) {

	}

	public void pointerPressed(int x, int y) {

	}

	public void pointerRealsed(int x, int y) {

	}

	public void run() {

	}

	public void setmark(byte value) {

	}

}
