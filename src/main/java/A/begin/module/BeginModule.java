/*
 * Contract for a sliding card on the Begin screen: run, paint and the three pointer callbacks
 * drive it, while getX, getWidth, moveX and setSite let callers such as PushModule shift it
 * sideways.
 */
package A.begin.module;

import javax.microedition.lcdui.Graphics;

/**
 * Begin 界面中可推移的模组（服务器、帐号、角色等界面）
 */
public interface BeginModule {
	public void run();

	public void paint(Graphics g);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);

	/**
	 * 进场：从前一个模组的右侧推入
	 */
	public void enter(BeginModule previous);

	/**
	 * 出场：由 PushModule 推出屏幕
	 */
	public void exit();

	public int getX();

	public int getWidth();

	public void moveX(int x);

	public void setSite(int x, int y);
}
