/*
 * Draws a panel showing gem and gold totals and a clock, reading the totals from ASSETS on each
 * paint after the constructor asks ASSETS to refresh. Long lines frame the top and bottom of an 84
 * px tall area. One short-line image is positioned and painted twice, at one third and two thirds
 * of the height. Each copy carries an icon, a flash effect and a right-aligned number.
 */
package HD.screen.component;

import HD.effect.FlashEffect;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class Asset extends JObject {

	// 钻石
	private ImageObject gem = new ImageObject(getImage("icon_gem.png",6));
	// 金币
	private ImageObject gold = new ImageObject(getImage("icon_money.png",6));
	// 钻石闪动特效
	private FlashEffect gemFlash = new FlashEffect();
	// 金币闪动特效
	private FlashEffect goldFlash = new FlashEffect();
	// 钻石数额
	private NumberC gems = new NumberC();
	// 金币数额
	private NumberC golds = new NumberC();
	// 当前时间
	private NumberC time = new NumberC();
	// 分隔线
	private ImageObject lineLong = new ImageObject(getImage("line5.png",5));
	private ImageObject lineShort = new ImageObject(getImage("line6.png",5));

	public Asset() {
		// An 84 px height puts the gem row at 28 px and the gold row at 56 px from the top.
		initialization(x, y, lineLong.getWidth(), 84, anchor);
		ASSETS.REFRESH();
	}

	@Override
	public void paint(Graphics g) {

		lineLong.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
		lineLong.paint(g);

		// 绘制钻石
		lineShort.position(getMiddleX(), getTop() + getHeight() / 3,Graphics.HCENTER | Graphics.TOP);
		lineShort.paint(g);

		// The icon's centre sits on the short line's left end, resting on top of the line.
		gem.position(lineShort.getLeft(), lineShort.getTop(), Graphics.HCENTER | Graphics.BOTTOM);
		gem.paint(g);
		gemFlash.position(gem.getMiddleX(), gem.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		gemFlash.paint(g);

		// 绘制钻石数值
		if (ASSETS.GET_GEM() == Integer.MIN_VALUE) {
			g.setFont(Config.FONT_18);
			g.setColor(0xff0000);
			g.drawString("数据异常", lineShort.getRight()
					- 24, lineShort.getTop() - 2 , Graphics.RIGHT | Graphics.BOTTOM);
			g.setFont(GameCanvas.font);
		} else {
			gems.setNumber(String.valueOf(ASSETS.GET_GEM()), lineShort.getRight() - 24,
					lineShort.getTop() - 2, Graphics.RIGHT | Graphics.BOTTOM);
			gems.paint(g);
		}

		// 绘制金币
		lineShort.position(getMiddleX(),getTop() + getHeight() * 2 / 3, Graphics.HCENTER | Graphics.TOP);
		lineShort.paint(g);
		gold.position(lineShort.getLeft(), lineShort.getTop(), Graphics.HCENTER | Graphics.BOTTOM);
		gold.paint(g);
		goldFlash.position(gold.getMiddleX(), gold.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		goldFlash.paint(g);
		// 绘制金币数值
		golds.setNumber(String.valueOf(ASSETS.GET_GOLD()), lineShort.getRight() - 24, lineShort.getTop()
				- 2, Graphics.RIGHT | Graphics.BOTTOM);
		golds.paint(g);

		// 绘制时间
		lineLong.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		lineLong.paint(g);
		time.setNumber(getTime());
		// The clock lines up with the gold number's right edge, so it must be placed after golds
		// is positioned.
		time.position(golds.getRight(), lineLong.getTop() - 2, Graphics.RIGHT | Graphics.BOTTOM);
		time.paint(g);
	}

	/**
	 * Only sets the displayed text, which the next paint replaces with the value from ASSETS.
	 */
	public void setGem(int gem) {
		gems.setNumber(String.valueOf(gem));
	}

	public void setGold(int gold) {
		golds.setNumber(String.valueOf(gold));
	}

	/**
	 * Formats the current local time as HH:MM:SS, padding each part below 10 with a zero, so
	 * 9:05:07 reads as 09:05:07.
	 */
	private String getTime() {
		int[] i = new int[3];
		String[] s = new String[3];
		Calendar c = Calendar.getInstance();
		Date d = new Date(System.currentTimeMillis());
		c.setTime(d);
		i[0] = c.get(Calendar.HOUR_OF_DAY);
		i[1] = c.get(Calendar.MINUTE);
		i[2] = c.get(Calendar.SECOND);
		for (int j = 0; j < 3; j++) {
			if (i[j] < 10) {
				s[j] = "0" + i[j];
			} else {
				s[j] = String.valueOf(i[j]);
			}
		}
		return s[0] + ":" + s[1] + ":" + s[2];
	}
}
