package HD.ui.object.button;

import JObject.JObject;

/**
 * Base of the touch buttons. The owner presses it with push(true) when a touch starts on it and
 * calls action() when the touch is released on it while it is still pushed.
 */
public abstract class JButton extends JObject {

	private boolean push;

	public abstract void action();

	public void push(boolean push) {
		this.push = push;
	}

	public boolean ispush() {
		return push;
	}

	/**
	 * Lights the button as the chosen one of its menu; buttons that show it override this.
	 */
	public void light(boolean light) {
	}
}
