/*
 * Implemented by NpcFunctionLab.Function, which loads both images by name and removes them in
 * clear.
 */
package menu.list.function;

import javax.microedition.lcdui.Image;

/**
 * NPC 功能列表的一项功能：图标、文字、执行
 */
public interface NpcFunctionConnect {
	public void action();

	public Image getIcon();

	public Image getWord();

	public void clear();
}
