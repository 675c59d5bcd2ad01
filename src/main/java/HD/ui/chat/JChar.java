package HD.ui.chat;

import JObject.JObject;

/**
 * One tappable character of chat text. ChatEnum places it, paints it and, on a tap, acts on it
 * when its key is not 0.
 */
public abstract class JChar extends JObject {

	public abstract int getKey();

	public abstract void action();
}
