/*
 * Implementors supply an action, two Image getters and a clear hook.
 */
package menu.list;

import javax.microedition.lcdui.Image;

/**
 * 地图物件功能列表的一项功能：图标、文字、执行
 */
public interface ItemFunctionConnect {
	public void action();

	public Image getIcon();

	public Image getWord();

	public void clear();
}
