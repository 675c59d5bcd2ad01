/*
 * Draws one row of a redemption list for a single Cargo: an item icon on a background block, then
 * name, time-left and price headings with their values beneath. create must be called with a cargo
 * before the frame is painted, because paint positions the name, date and price that create
 * builds. Every element is placed relative to an invisible box that is 664 pixels wide and as tall
 * as the background image.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.pack.CompItem;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class RedemptionInfoFrame extends Component {

	private ImageObject bg = new ImageObject(getImage("block.png", 5));
	private ImageObject titleName = new ImageObject(getImage("word_name.png", 7));
	private ImageObject titleTimeLeft = new ImageObject(getImage(
			"word_lostdate.png", 7));
	private ImageObject titleCargoPrice = new ImageObject(getImage(
			"word_redemptionprice.png", 7));
	/**
	 * Layout box only: its right edge sets where the price ends, and its height comes from the
	 * loaded background block.
	 */
	private Rect rect = new Rect(664, bg.getHeight());

	private CompItem ci;
	private CString name;
	private CString date;
	private JObject price;

	private Cargo cargo;
	
	public RedemptionInfoFrame() {
		initialization(this.x, this.y, this.rect.getWidth(), this.rect.getHeight(),
				anchor);
	}

	public void create(Cargo cargo) {
		this.cargo = cargo;
		ci = new CompItem(cargo.getProp());
		// Names shorter than 13 by Tool.getLength use the 22 font and longer ones drop to 18, so a
		// length of 12 stays at 22.
		if (Tool.getLength(cargo.getName()) < 13)
			name = new CString(Config.FONT_22, cargo.getName());
		else
			name = new CString(Config.FONT_18, cargo.getName());
		name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(),
				cargo.getGrade()));
		// getDate reads getTimeleft as milliseconds since the epoch and shows it as a calendar
		// date.
		date = new CString(Config.FONT_22, getDate(cargo.getTimeleft()));
		date.setInsideColor(0x00FFFFFF);
		GoldPrice goldPrice = new GoldPrice(cargo.getPrice());
		price = goldPrice;
		goldPrice.changeSide();
	}

	public void paint(Graphics g) {
		// Moving the box one pixel while pressed shifts every element positioned from it together.
		if (this.ispush())
			rect.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		else
			rect.position(getMiddleX(), getMiddleY(), 3);
		bg.position(rect.getLeft() + 40, rect.getMiddleY(), 3);
		bg.paint(g);
		if (this.ci != null) {
			ci.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			ci.paint(g);
		}
		titleName.position(bg.getRight() + 16, rect.getMiddleY(), 36);
		titleName.paint(g);
		titleTimeLeft.position(bg.getRight() + 208, rect.getMiddleY(), 36);
		titleTimeLeft.paint(g);
		titleCargoPrice.position(bg.getRight() + 464, rect.getMiddleY(), 36);
		titleCargoPrice.paint(g);
		date.position(titleTimeLeft.getLeft() + 192, rect.getBottom() - 8, 40);
		date.paint(g);
		price.position(rect.getRight(), rect.getBottom() - 8, 40);
		price.paint(g);
		name.position(titleName.getMiddleX() + 4, rect.getBottom() - 8, 36);
		name.paint(g);
	}
	
	public Cargo getCargo() {
		return cargo;
	}

	/**
	 * Formats a millisecond time in the default time zone as year-month-day hour:minute, padding
	 * any field below 10 with a leading zero, so a month of 3 becomes 03 and a minute of 5 becomes
	 * 05.
	 */
	private String getDate(long t) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(t));
		int[] d = new int[6];
		String[] s = new String[6];
		d[0] = c.get(Calendar.YEAR);
		d[1] = c.get(Calendar.MONTH) + 1;
		d[2] = c.get(Calendar.DAY_OF_MONTH);
		d[3] = c.get(Calendar.HOUR_OF_DAY);
		d[4] = c.get(Calendar.MINUTE);
		for (int i = 0; i < d.length; i++) {
			if (d[i] < 10) {
				s[i] = "0" + d[i];
			} else {
				s[i] = String.valueOf(d[i]);
			}
		}
		return s[0] + "-" + s[1] + "-" + s[2] + " " + s[3] + ":" + s[4];
	}

	private class Rect extends JObject {
		public Rect(int width, int height) {
			initialization(x, y, width, height, anchor);
		}

		public void paint(Graphics g) {
		}
	}
}
