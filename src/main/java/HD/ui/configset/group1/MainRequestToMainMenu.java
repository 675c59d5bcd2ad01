/*
 * Confirmation dialog for going back to the cover. Confirm removes the dialog, plays the sound,
 * loads a ChangeMap module driven by ReturnCoverCon and then notifies the SDK if there is one.
 * Cancel only removes the dialog.
 */
package HD.ui.configset.group1;

import HD.screen.RequestScreen;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.ChangeMap;

import ui.OutMedia;

import ysj.main.GameActivity;

/**请求回到封面*/
public class MainRequestToMainMenu extends RequestScreen {
	public MainRequestToMainMenu() {
		// Positioning is done with init, not through the super constructor as in
		// MainRequestToTown.
		init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	protected void confirm() {
		// The dialog removes itself before the map-change module is loaded.
		GameManage.remove(this);
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ChangeMap(new ReturnCoverCon()));
		if(GameActivity.getSDK()!=null){
			GameActivity.getSDK().onBackToCoverEvent(GameActivity.activity);
		}
	}

	@Override
	protected void cancel() {
		GameManage.remove(this);
	}

	@Override
	protected String getContext() {
		return "¤ffffff是否要回到主菜单？";
	}
}
