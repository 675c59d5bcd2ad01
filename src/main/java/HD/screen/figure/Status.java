/*
 * Shows a vertical panel of eight status rows over a clipped background image. Setters format
 * values and push them into fixed slots by array index, casting each slot to its expected row
 * type. paint stacks the rows DELAY pixels apart, and released frees the background and every row.
 */
package HD.screen.figure;

import HD.screen.component.StatusStringComponent;

import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;

/**
 * 状态
 */
public class Status extends JObject {
	
	/**
	 * Vertical spacing between rows in pixels: row i sits at getTop() + 5 + i * 33, so row 7
	 * starts 236 pixels below the top.
	 */
	private final byte DELAY = 33;
	
	// 背景
	private LinearClipObject bg;
	// 状态
	private JObject[] status;
	
	public Status() {
		bg = new LinearClipObject(getImage("rect2.png", 5), 168);
		// The slot order is fixed because the setters address slots by index. Slot 0 must stay a
		// StatusStringComponent and the rest StatusComponent, or the casts in the setters fail.
		status = new JObject[8];
		status[0] = new StatusStringComponent(getImage("icon_state_cts.png", 6),
				getImage("word_state_cts.png", 7));
		status[1] = new StatusComponent(getImage("icon_state_pluralism.png", 6),
				getImage("word_state_pluralism.png", 7));
		status[2] = new StatusComponent(getImage("icon_state_guard.png", 6),
				getImage("word_state_guard.png", 7));
		status[3] = new StatusComponent(getImage("icon_state_destiny.png", 6),
				getImage("word_state_destiny.png", 7));
		status[4] = new StatusComponent(getImage("icon_state_wind.png", 6),
				getImage("word_state_wind.png", 7));
		status[5] = new StatusComponent(getImage("icon_state_fire.png", 6),
				getImage("word_state_fire.png", 7));
		status[6] = new StatusComponent(getImage("icon_state_water.png", 6),
				getImage("word_state_water.png", 7));
		status[7] = new StatusComponent(getImage("icon_state_soil.png", 6),
				getImage("word_state_soil.png", 7));
		// The panel takes its size from the background image, so the rows are laid out inside the
		// image's bounds.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	/**
	 * 设置忠诚度
	 * @param value
	 */
	public void setLoyalty(int value) {
		((StatusComponent)status[2]).changeImage(getImage("rune_7.png", 6),
				getImage("word_state_loyalty.png", 7));
		((StatusComponent)status[2]).set(String.valueOf(value));
	}
	
	/**
	 * 设置座驾
	 * @param value
	 */
	public void setCom(String value) {
		((StatusStringComponent)status[0]).set(value.replace("\u5ea7", ""));
	}
	
	/**
	 * 设置多才度
	 * @param current
	 * @param full
	 */
	public void setPluralism(int current, int full) {
		// A non-positive full value shows placeholder dashes instead of a ratio, e.g. (3, 5) gives
		// "3/5" and (3, 0) gives "--/--".
		String value = full > 0 ? (current + "/" + full) :	"--/--";
		((StatusComponent)status[1]).set(value);
	}
	
	/**
	 * 设置守护
	 * @param current
	 * @param full
	 */
	public void setGuard(int current, int full) {
		((StatusComponent)status[2]).changeImage(getImage("icon_state_guard.png", 6),
				getImage("word_state_guard.png", 7));
		// Slot 2 is shared with setLoyalty, which swaps its images. setGuard therefore restores
		// the guard images before setting the value.
		String value = full > 0 ? (current + "/" + full) :	"--/--";
		((StatusComponent)status[2]).set(value);
	}
	
	/**
	 * 设置命蚀
	 * @param current
	 * @param full
	 */
	public void setDestiny(int current, int full) {
		// Same formatting rule as setPluralism, where full ≤ 0 yields "--/--".
		String value = full > 0 ? (current + "/" + full) :	"--/--";
		((StatusComponent)status[3]).set(value);
	}
	
	/**
	 * 设置抗风
	 * @param value
	 */
	public void setWind(int value) {
		((StatusComponent)status[4]).set(String.valueOf(value));
	}
	
	/**
	 * 设置抗火
	 * @param value
	 */
	public void setFire(int value) {
		((StatusComponent)status[5]).set(String.valueOf(value));
	}
	
	/**
	 * 设置抗水
	 * @param value
	 */
	public void setWater(int value) {
		((StatusComponent)status[6]).set(String.valueOf(value));
	}
	
	/**
	 * 设置抗土
	 * @param value
	 */
	public void setSoil(int value) {
		((StatusComponent)status[7]).set(String.valueOf(value));
	}
	
	@Override
	public void paint(Graphics g) {
		// Anchor 20 is TOP|LEFT in the MIDP Graphics constants, and 17 below is TOP|HCENTER.
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		for (int i = 0; i < status.length; i++) {
			status[i].position(getMiddleX() - 4, getTop() + 5 + i * DELAY, 
					17);
			status[i].paint(g);
		}
	}
	
	@Override
	public void released() {
		// Each row is cleared as well as the background, since the rows hold their own images and
		// numbers.
		bg.clear();
		for (int i = 0; i < status.length; i++) {
			status[i].clear();
		}
	}
	
}
