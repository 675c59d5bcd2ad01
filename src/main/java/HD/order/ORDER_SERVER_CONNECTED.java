/*
 * Handles the server's connection status reply. Status 0 sets ConnectInfo.bool_off and runs the
 * optional callback, status 1 or a read error shows the same error message, and any other status
 * does nothing. The screen is unlocked after each of these paths.
 */
package HD.order;

import HD.connect.EventConnect;
import HD.tool.Config;

import SMG.ConnectInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ysj.main.GameActivity;

/**
 * 连接是否成功的消息
 */
public class ORDER_SERVER_CONNECTED implements NetReply{
	private EventConnect event;
	
	/**
	 * With this constructor no callback runs on success.
	 */
	public ORDER_SERVER_CONNECTED() { }
	
	public ORDER_SERVER_CONNECTED(EventConnect event) { 
		this.event = event;
	}

	@Override
	public String getKey() {
		return String.valueOf(0);
	}

	@Override
	public void readData(ByteArrayInputStream in) {
		GameManage.net.removeReply(getKey());
		GameDataInputStream gdis=new GameDataInputStream(in);
		try {
			byte typ=gdis.readByte();
			
			switch (typ) {
			case 0:
				ConnectInfo.bool_off=true;
				if (event != null) {
					event.action();
				}
				break;
			case 1:
				GameActivity.handlerMessage(0, "message", "连接溢出");
				break;
			}
			gdis.close();
		} catch (IOException e) {
			e.printStackTrace();
			GameActivity.handlerMessage(0, 
					"message", "连接溢出");
		}
		Config.UnlockScreen();
	}

}
