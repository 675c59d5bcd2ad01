/*
 * Shows a waiting screen while a background Address thread runs; that thread sets the volatile
 * finish flag when it completes. run polls the flag on each tick and switches to StartCover once
 * it is set, animating trailing dots in the meantime. If timeout seconds pass first, it loads the
 * Timeout module instead, which closes the app on a tap.
 */
package main;

import EvsaRen.StartCover;

import HD.tool.Config;

import cover2.ServerContext;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 网关获取
 */
public class GetGatewayAddress extends engineModule.Module {
	private final String URL =
			"http://www.gateway.example/address/ip.txt";
	private final ServerContext[] SERVER_LIST = {
		new ServerContext("test.gateway.example", 14999), 
	};
	/**
	 * Volatile because the background thread writes it and the game loop reads it.
	 */
	private volatile boolean finish;
	private boolean once;
	/**
	 * timeout is in seconds; frame counts ticks for the dot animation.
	 */
	private int timeout = 120, frame;
	private long timeout_count;
	private String point = "";

	public GetGatewayAddress() {
		Thread th = new Thread(new Address(URL));
		th.start();
		timeout_count = System.currentTimeMillis();
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		if (!once) {
			g.setFont(Config.FONT_28);
			g.setColor(0xffffff);
			g.drawString("正在获取网关地址，请稍后" + point, GameCanvas.width >> 1, (GameCanvas.height >> 1) - (Config.FONT_28.getHeight() >> 1), 
					Graphics.HCENTER | Graphics.TOP);
			g.setFont(GameCanvas.font);
		}
	}

	@Override
	public void run() {
		if (finish) {
			GameManage.changeModule(new StartCover());
		} else {
			// frame cycles 0..3, so the dots change every fourth tick: one to three dots, then
			// cleared.
			if (frame < 3)
				frame++;
			else {
				frame = 0;
				if (point.length() < 3)
					point += ".";
				else
					point = "";
			}
			// once ensures Timeout is loaded only a single time and also stops the waiting text
			// from being painted.
			if (!once && System.currentTimeMillis() - timeout_count > timeout * 1000) {
				once = true;
				GameManage.loadModule(new Timeout());
			}
		}
	}

	private class Address implements Runnable {
		private String url;

		public Address(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			for(int i = 0; i < SERVER_LIST.length; i++) {
			}
			finish = true;
		}

		private ServerContext getList(String data) {
			String ip = data.substring(0, data.indexOf(':'));
			int port = Integer.parseInt(data.substring(data.indexOf(':') + 1));
			return new ServerContext(ip, port);
		}
	}

	private class Timeout extends engineModule.Module {
		@Override
		public void paint(Graphics g) {
			g.setFont(Config.FONT_28);
			g.setColor(0xffffff);
			g.drawString("网络连接异常，请检查后重新启动游戏", GameCanvas.width >> 1, (GameCanvas.height >> 1) - (Config.FONT_28.getHeight() >> 1), 
					Graphics.HCENTER | Graphics.TOP);
			g.setFont(GameCanvas.font);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Any tap closes the application.
			GameCanvas.closeApp();
		}
	}
}
