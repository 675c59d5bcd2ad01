/*
 * Runs the settings screen module. A Later is shown while the ConfigStatus works; once
 * status.finish() is true, the Later is cleared for good and the ConfigScreen handles painting,
 * updates and touch input. Touches are ignored while later is non-null.
 */
package HD.screen.data;

import HD.messagebox.Later;
import HD.screen.ConfigScreen;
import HD.tool.Config;
import HD.ui.configset.ConfigStatus;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class ConfigScreenData extends engineModule.Module {
	private Later later;
	private ConfigStatus status;
	private ConfigScreen configscreen;

	public void createRes() {
		later = new Later();
		// The status is centred horizontally and placed 30 pixels below the screen's middle;
		// anchor 3 is HCENTER|VCENTER.
		status = new ConfigStatus(88, GameCanvas.width >> 1,
				(GameCanvas.height >> 1)+30, 3);
		configscreen = new ConfigScreen(status);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if (later != null) {
			later.paint(g);
		} else {
			configscreen.paint(g);
		}
	}

	public void run() {
		if (later != null) {
			later.movement();
			if (status.finish()) {
				later.clear();
				later = null;
			}
		}else{
			configscreen.run();
		}
	}

	public void pointerPressed(int x, int y) {
		if (this.later == null) {
			configscreen.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (this.later == null) {
			configscreen.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (this.later == null) {
			configscreen.pointerDragged(x, y);
		}
	}
	
	public void end(){
		configscreen.end();
	}
}
