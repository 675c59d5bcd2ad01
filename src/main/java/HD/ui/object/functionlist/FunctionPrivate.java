package HD.ui.object.functionlist;

import HD.ui.object.button.menubtn.RectButton;

import javax.microedition.lcdui.Image;

/**
 * The "private chat" entry of a FunctionList; the subclass gives its action.
 */
public abstract class FunctionPrivate extends RectButton {

	public FunctionPrivate() {
		super();
	}

	protected Image getWord() {
		return getImage("word_private.png", 7);
	}
}
