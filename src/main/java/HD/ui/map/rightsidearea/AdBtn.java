/*
 * Draws the ad icon with a caption bar and blocks taps during a five-minute cooldown measured from
 * the shared AdLastTime timestamp. Each paint picks the colour or grey icon and the caption (a
 * seconds countdown or the fixed label) from that timestamp, then records the paint time. action
 * relies on the icon chosen there to refuse taps during cooldown, rejects taps within 500 ms of
 * the last accepted one, and otherwise sends the ad request to the server.
 */
package HD.ui.map.rightsidearea;

import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class AdBtn extends JButton {
	private Image on;
	private Image off;
	private Image im;
	
	private RgbObject bg;
	private CString context;
	
	public static long AdLastTime;//广告按钮上次触发时间
	/**
	 * 1000*60*5 = 300000 ms.
	 */
	private final long AD_DELAY=1000*60*5;//广告触发间隔
	
	/**
	 * Set in the constructor so the first paint has a value; after that each paint compares the
	 * time of the previous paint, so the countdown runs one frame behind.
	 */
	private long adTime;//上次绘制时间
	
	private long touchTime; // 按钮上次的触发时间
	private boolean flag;
	
	public AdBtn() {
		on =getImage("ui_icon_ad.png", 5);
		off =Image.createGrayscaleImage(on);
		im=on;
		
		bg =new RgbObject(48,20,0x72000000);
		bg.setStyle((byte) 1);
		context =new CString(Config.FONT_14, "");
		context.setInsideColor(0xffffff);
		
		adTime=System.currentTimeMillis();
		
		initialization(x, y, 48, im.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if(adTime-AdLastTime<AD_DELAY)
		{
			// Remaining cooldown in ms, shown in whole seconds: with 60000 ms elapsed, n2 = 240000
			// and the caption reads 240.
			long n2=AD_DELAY-(adTime-AdLastTime);
			im=off;
			context.setString(String.valueOf(n2/1000));
		}else
		{
			im=on;
			if(!context.getString().equals("广告"))
				context.setString("广告");
		}
		
		
		if (ispush()) {
			g.drawImage(im, getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
			bg.position(getMiddleX() + 1, getBottom() + 1, Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			g.drawImage(im, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
		}
		bg.paint(g);
		
		context.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		context.paint(g);
		adTime=System.currentTimeMillis();
	}

	@Override
	public void action() {
		if(im==off)
		{
			MessageBox.getInstance().sendMessage("广告冷却中");
			return;
		}
		
		if (touchTime != 0 && System.currentTimeMillis() - touchTime <= 500) {
			// 防止玩家点太快
			MessageBox.getInstance().sendMessage("点的太快了，稍安勿躁");
			return;
		}
		
		// Greys the icon at once, so a second tap before the next paint hits the cooldown check;
		// the next paint recomputes im from the timestamps.
		im=off;
		touchTime =System.currentTimeMillis();
		try {
			GameManage.net.sendData((byte) -42, (byte) 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
