package engineModule;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that Manage keeps in its folds. While loadModule is set, Manage runs and paints the
 * loader instead and drops input; createRes builds the screen's resources (on a loading thread when
 * there is a loader).
 */
public abstract class Module {

	public static final int HCENTER = Graphics.HCENTER;

	public static final int VCENTER = Graphics.VCENTER;

	/** The loading screen shown until createRes is done */
	public Module loadModule;

	/** A locked module is not removed by Manage.loadModule(null) */
	public boolean lock;

	public Module() {
	}

	public Module(Module loadModule) {
		this.loadModule = loadModule;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	/** Builds the resources */
	public void createRes() {
	}

	/** Releases the module when it leaves the desk */
	public void end() {
	}

	public void run() {
	}

	public void paint(Graphics g) {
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

	public void pointerPressed(int step, int x, int y) {
	}

	public void pointerReleased(int step, int x, int y) {
	}

	public void pointerDragged(int step, int x, int y) {
	}
}
