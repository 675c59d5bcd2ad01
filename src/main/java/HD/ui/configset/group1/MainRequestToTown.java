/*
 * Confirmation dialog for logging out back to town. Confirm removes the dialog and sends a
 * single-byte request to the server; cancel only removes the dialog.
 */
package HD.ui.configset.group1;

import HD.screen.RequestScreen;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**请求返回城镇*/
public class MainRequestToTown extends RequestScreen {

	public MainRequestToTown() {
		super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	protected void confirm() {
		GameManage.remove(this);
		try {
			// An IOException is only printed; the dialog is already gone by then.
			GameManage.net.sendData((byte) -50);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void cancel() {
		GameManage.remove(this);
	}

	@Override
	protected String getContext() {
		return "¤ffffff是否要登出回城？";
	}

}
