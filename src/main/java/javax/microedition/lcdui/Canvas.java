package javax.microedition.lcdui;

/**
 * A Displayable painted with a Graphics. The game view paints the shown Canvas into its buffer on
 * repaint and hands it touches and keys.
 */
public abstract class Canvas extends Displayable {

	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;

	public abstract void paint(Graphics g);

	public void setFullScreenMode(boolean mode) {
	}

	/** Paints this canvas into the game view now */
	public final void repaint() {
		Display.getDisplay(null).repaint(this);
	}

	/**
	 * The game action of a key code. The activity sends the engine's own key bits (up 1<<16, down
	 * 1<<17, left 1<<18, right 1<<19, middle 1<<15), which stand for these actions.
	 */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case 1 << 16:
			return UP;
		case 1 << 17:
			return DOWN;
		case 1 << 18:
			return LEFT;
		case 1 << 19:
			return RIGHT;
		case 1 << 15:
			return FIRE;
		}
		return 0;
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}
}
