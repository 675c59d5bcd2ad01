package javax.microedition.lcdui;

import java.util.Vector;

/**
 * Something that Display can show. Keeps its commands and their listener.
 */
public abstract class Displayable {

	private Vector commands = new Vector();

	private CommandListener listener;

	public void addCommand(Command cmd) {
		if (cmd != null && !commands.contains(cmd)) {
			commands.addElement(cmd);
		}
	}

	public void removeCommand(Command cmd) {
		commands.removeElement(cmd);
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	/** Called when the displayable comes on screen */
	public void showNotify() {
	}

	/** Called when the displayable leaves the screen */
	public void hideNotify() {
	}
}
