/*
 * Runs one-time startup work on a background thread while the game loop shows a waiting message,
 * then moves on to the next screen. The thread loads the Chinese converter when the SDK asks for
 * traditional text, initialises images, chat and media, and applies saved sound and joystick
 * settings. It then sets finish, which run polls on each tick before changing the desk.
 */
package main;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import belroVel.Media;
import belroVel.Voice;

import taobe.tec.jcc.JChineseConvertor;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.main.HealthAdvice;
import ysj.sdk.SP_LogoScreen;

/**
 * 初次读写模块。
 */
class FirstModule extends engineModule.Module {
	/**
	 * volatile so the game loop thread sees the worker thread's write.
	 */
	volatile boolean finish;
	public FirstModule() {
		new Thread(){
			public void run(){
				
				// 判断简体繁体并加载
				if (GameActivity.getSDK() != null && GameActivity.getSDK().isTraditional()) {
					try {
						GameManage.chineseConvertor = JChineseConvertor.getInstance();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				ImageReader.init();
				// 聊天
				ChatManage.create();
				// 外部媒体
				new OutMedia();
				// 音效
				if (Record.getRmsState("ConfigMusic")) {
					// Settings are applied only when their record exists; a stored 0 turns sound
					// off and any other value turns it on.
					if (Record.loadDate("ConfigMusic",(byte) 0, 1) == 0) {
						Media.soundOFF();
						Voice.soundOFF();
					} else {
						Media.soundON();
						Voice.soundON();
					}
				}
				// 摇杆
				if (Record.getRmsState("ConfigRocker")) {
					if (Record.loadDate("ConfigRocker", (byte) 0, 1) == 1)
						Config.rocker = true;
					else
						Config.rocker = false;
				}
				
				finish = true;
			};
		}.start();
		
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		String msg = "初始化中，请稍后…";
		g.setColor(0xffffff);
		g.setFont(GameCanvas.font);
		g.drawString(msg, GameCanvas.width>>1, GameCanvas.height-48, Graphics.HCENTER|Graphics.BOTTOM);
	}

	@Override
	public void run() {
		if(finish) {
			// Cleared before switching so the desk change happens only once.
			finish = false;
			if(GameActivity.getSDK().getLogoConnect() == null) {	// 没有logo配置时跳过logo界面
				GameManage.changeDesk(new HealthAdvice());
			} else {
				// SDK需求的logo界面
				Manage.changeDesk(new SP_LogoScreen(GameActivity.getSDK().getLogoConnect()));
			}
		}
	}

}
