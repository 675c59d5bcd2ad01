package ysj.main;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.GetGatewayAddress;

/**
 * 健康游戏忠告: shown for a few seconds (or until touched) after the logos, then the gateway
 * address is fetched.
 */
public class HealthAdvice extends engineModule.Module {

	private static final String[] ADVICE = { "健康游戏忠告", "抵制不良游戏，拒绝盗版游戏。", "注意自我保护，谨防受骗上当。",
			"适度游戏益脑，沉迷游戏伤身。", "合理安排时间，享受健康生活。" };

	/** How long the advice shows, in ms */
	private static final int SHOW_TIME = 3000;

	private long begin;

	/** Touched, or moved on */
	private boolean next, done;

	public HealthAdvice() {
		begin = System.currentTimeMillis();
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		g.setColor(0xffffff);
		g.setFont(GameCanvas.font);
		int lineHeight = GameCanvas.font.getHeight() + 12;
		int y = (GameCanvas.height >> 1) - (ADVICE.length * lineHeight >> 1);
		for (int i = 0; i < ADVICE.length; i++) {
			g.drawString(ADVICE[i], GameCanvas.width >> 1, y + i * lineHeight, Graphics.HCENTER | Graphics.TOP);
		}
	}

	@Override
	public void run() {
		if (!done && (next || System.currentTimeMillis() - begin > SHOW_TIME)) {
			done = true;
			GameManage.changeDesk(new GetGatewayAddress());
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		next = true;
	}
}
