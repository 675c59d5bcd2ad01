package HD.ui.object.functionlist;

import HD.ui.object.button.menubtn.RectButton;

import javax.microedition.lcdui.Image;

/**
 * The "check" entry of a FunctionList; the subclass gives its action.
 */
public abstract class FunctionCheck extends RectButton {

	public FunctionCheck() {
		super();
	}

	protected Image getWord() {
		return getImage("word_check.png", 7);
	}
}
