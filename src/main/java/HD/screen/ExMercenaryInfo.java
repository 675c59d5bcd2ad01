/*
 * Fetches one mercenary's details from the server and opens the info screen for it, all from the
 * constructor. It locks the screen, registers Reply, and sends a request holding the byte 5 and
 * the code. The reply opens MercenaryInfoScreen on result 0, otherwise shows an error message. It
 * unlocks in every case.
 */
package HD.screen;

import HD.data.instance.Mercenary;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.tool.Config;
import HD.tool.SendStream;

import java.io.ByteArrayInputStream;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

//佣兵信息
public class ExMercenaryInfo {
	
	/**
	 * mecode 佣兵ID
	 */
	public ExMercenaryInfo(int mecode) {
		Config.lockScreen();
		// The reply handler is registered before sending, and the screen stays locked until the
		// reply, or a failed send, unlocks it.
		GameManage.net.addReply(new Reply());
		try {
			SendStream sendStream=new SendStream();
			GameDataOutputStream gdos=sendStream.getGdos();
			gdos.writeByte(5);
			gdos.writeShort(mecode);
			// -31 read as an unsigned byte is 225, the key Reply uses.
			sendStream.send((byte) -31);
		} catch (Exception e) {
			e.printStackTrace();
			// The key must equal Reply.getKey() for the removal to find the handler.
			GameManage.net.removeReply(String.valueOf(225));
			Config.UnlockScreen();
		}
	}
	
	private class Reply implements NetReply {
		public String getKey() {
			return String.valueOf(225);
		}

		public void readData(ByteArrayInputStream bin) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream in=new GameDataInputStream(bin);
				in.readByte();
				byte b=in.readByte();	//提示信息
				switch (b) {
					case 0x00: {
						// On success the rest of the stream is handed to ORDER_MERCENARY_INFO,
						// which parses the mercenary itself.
						Mercenary mercenary=ORDER_MERCENARY_INFO.createMercenary(in);
						GameManage.loadModule(new HD.screen.newtype.MercenaryInfoScreen(mercenary));
					}break;
					case 0x01:{MessageBox.getInstance().sendMessage("编号错误");} break;
					default:{MessageBox.getInstance().sendMessage("未知异常");}break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the try so a parse failure still unlocks.
			Config.UnlockScreen();
		}
	}
}
