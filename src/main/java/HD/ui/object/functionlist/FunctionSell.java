package HD.ui.object.functionlist;

import HD.ui.object.button.menubtn.RectButton;

import javax.microedition.lcdui.Image;

/**
 * The "sell" entry of a FunctionList; the subclass gives its action.
 */
public abstract class FunctionSell extends RectButton {

	public FunctionSell() {
		super();
	}

	protected Image getWord() {
		return getImage("word_sell.png", 7);
	}
}
