/*
 * Wraps one RechargeConnect implementation, chosen once at construction, and forwards paint,
 * pointer events and finish to it. Without an SDK it uses NormalRecharge; with one, the SDK's
 * channel ID selects the class in getRecharge. The se argument is not stored.
 */
package HD.screen.recharge.screen;

import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class RechargeScreen extends JObject implements Screen{
	
	private RechargeConnect connect;
	
	public RechargeScreen(ScreenEventConnect se, int l, int t, int w, int h, int des) {
		if(GameActivity.getSDK() != null){
			this.connect = getRecharge(GameActivity.getSDK().getChannelID(), l, t, w, h, des);
		} else {
			this.connect = new NormalRecharge(l, t, w, h, des);
		}
	}
	
	/**
	 * Channel 72 maps to NoGoldRecharge, 83 and 79 to ZhiGuanRecharge, and any other ID to
	 * NormalRecharge; each gets the same bounds and des.
	 */
	private RechargeConnect getRecharge(int channelId, int l, int t, int w, int h, int des){
		RechargeConnect connect;
		switch (channelId) {
		case 72:
			connect = new NoGoldRecharge(l, t, w, h, des);
			break;
		case 83:
		case 79:
			connect = new ZhiGuanRecharge(l, t, w, h, des);
			break;
		default:
			connect = new NormalRecharge(l, t, w, h, des);
			break;
		}
		return connect;
	}
	
	@Override
	public boolean finish() {
		// Reports false when no connect is set, so the caller keeps its loading overlay.
		if(connect != null){
			return connect.finish();
		}
		return false;
	}

	@Override
	public void paint(Graphics g) {
		connect.paint(g);
	}

	@Override
	public void pointerPressed(int px, int py) {
		connect.pointerPressed(px, py);
	}

	@Override
	public void pointerReleased(int px, int py) {
		connect.pointerReleased(px, py);
	}

	@Override
	public void pointerDragged(int px, int py) {
		connect.pointerDragged(px, py);
	}

}
