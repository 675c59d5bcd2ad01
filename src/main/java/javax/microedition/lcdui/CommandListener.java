/*
 * Called with the command and the displayable it came from.
 */
package javax.microedition.lcdui;

public interface CommandListener {

	void commandAction(Command c, Displayable d);
}
