/*
 * Handles the web-login reply by unlocking the screen before parsing, then handing the UTF
 * user-data string to the SDK's onWebLogin, which is skipped when no SDK is set.
 */
package gateway;

import HD.tool.Config;

import java.io.ByteArrayInputStream;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ysj.main.GameActivity;

/**
 * 
 * SDK登入token返回至网关服务器
 * 
 **/
public class Reply4 implements NetReply {
	
	public Reply4(){}
	
	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY4);
	}

	public void readData(ByteArrayInputStream data) {
		Config.UnlockScreen();
		try {
			GameDataInputStream in = new GameDataInputStream(data);
			String userData = in.readUTF();
			if(GameActivity.getSDK() != null) {
				GameActivity.getSDK().onWebLogin(GameActivity.activity, userData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
