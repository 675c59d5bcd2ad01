/*
 * Menu button for returning to town. It refuses the request while the player is on map 26.
 * Otherwise it opens an inner confirmation dialog, which on confirm closes the settings panel
 * through ConfigStatus and sends a single-byte request to the server.
 */
package HD.ui.configset.group1;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class ReturnCity extends IconManageS1 {
	private ConfigStatus status;
	public ReturnCity(ConfigStatus status,int x, int y, int achor) {
		super(x, y, achor);
		this.status=status;
		icon = new SetIcon("icon_huicheng.png", "",getMiddleX(), getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_huicheng.png", 20);
	}
	
	public void action() {
		// map 26 is the dungeon, from which returning to town is not allowed
		if(MapManage.role.mapNO==26){
			// No sound plays and no dialog opens in this case; only the message box shows the
			// refusal.
			MessageBox.getInstance().sendMessage("您当前在地牢，无法回城！");
			return;
		}
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new MainRequest());
	}
	
	public void released() {
		icon.clear();
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
	
	/**
	 * Inner class, so confirm can reach the outer button's status field.
	 */
	private class MainRequest extends RequestScreen{

		public MainRequest() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			// The panel stays open until the player confirms. Cancel leaves it untouched.
			status.closeReturnCity();
			try {
				// The same single byte as in MainRequestToTown is sent, and an IOException is only
				// printed.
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
}
