/*
 * A button that locks the screen, registers a one-shot reply handler under key 98 and sends the
 * request; the handler refreshes assets on success or shows a message, then unlocks.
 */
package HD.screen.newtype.vipfunction;

import HD.messagebox.MessageBox;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.fitting.GlassRectButton;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

/**
 * The SVIP function that uses every gold coin in the pack at once: SVIP request (98) sub-type 3.
 * The reply echoes the sub-type, then a state byte: 0 done, 4 not allowed.
 */
public class OneKeyUseCoinFunction extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_svip_onekeycoin.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_svip_onekeycoin.png", 7);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		try {
			Config.lockScreen();
			// Registered before the send so the handler is in place when the answer arrives.
			GameManage.net.addReply(new UseCoinReply());
			GameManage.net.sendData((byte) 98, (byte) 3);
		} catch (Exception e) {
			e.printStackTrace();
			// On a failed send, undo both steps so the screen does not stay locked with a stale
			// handler left under key 98.
			GameManage.net.removeReply(String.valueOf(98));
			Config.UnlockScreen();
		}
	}

	private class UseCoinReply implements NetReply {

		public String getKey() {
			return String.valueOf(98);
		}

		public void readData(ByteArrayInputStream bais) {
			// Removed first so the handler acts once per request.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Skips the echoed sub-type.
				gdis.readByte();
				switch (gdis.readByte()) {
				case 0:
					ASSETS.REFRESH();
					break;
				case 4:
					MessageBox.getInstance().sendMessage("权限不足");
					break;
				default:
					MessageBox.getInstance().sendMessage("使用失败");
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every outcome, even a read error, ending the lock taken in action().
			Config.UnlockScreen();
		}
	}
}
