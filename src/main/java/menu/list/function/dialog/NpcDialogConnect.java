/*
 * A dialog drawn above an NPC paints at a given point, takes presses and releases, tests whether a
 * point hits it, and reports or starts its ending.
 */
package menu.list.function.dialog;

import javax.microedition.lcdui.Graphics;

/**
 * NPC 头顶的对话框（NPC 对话、作物信息）
 */
public interface NpcDialogConnect {
	public void paint(Graphics g, int x, int y);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public boolean collidewish(int x, int y);

	public boolean isend();

	public void willend();
}
