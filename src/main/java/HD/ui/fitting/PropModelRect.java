/*
 * Item slot. It draws a frame, and once add supplies a Prop, also the item's icon, name, level
 * mark, an optional amount badge and a lock mark for bound items. clean empties the slot, and easy
 * drops only the level and name. While pressed, the frame and everything placed relative to it
 * shift one pixel down and to the right.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropModelRect extends Component {

	private ImageObject background;

	private PropContext propContext;
	private PropName propName;

	private ImageObject amountRect;
	private NumberC amounts; // 数量

	// 表示等级
	private LevelE level;

	private Prop prop;

	// 物品绑定
	private ImageObject lock;

	public PropModelRect(Image frame) {

		background = new ImageObject(frame);

		initialization(x, y, background.getWidth(), background.getHeight(),
				anchor);
	}

	public void add(Prop data) {
		// Clearing first means a lock or amount from the previous item does not remain when the
		// new item lacks them.
		clean();
		this.prop = data;

		propContext = new PropContext(data);
		propName = new PropName(data);
		amountRect = new ImageObject(getImage("rect10.png", 5));
		// type 7 shows no amount
		if (data.getType() != 7 && data.getAmounts() > 1) {
			// An amount of 1 or less gets no badge: an amount of 5 shows "5", an amount of 1 shows
			// only the icon.
			amounts = new NumberC(String.valueOf(data.getAmounts()));
		}
		level = new LevelE();
		level.set(String.valueOf(data.getLevel()));

		if (data.isBinging()) {
			lock = new ImageObject(getImage("lock.png", 5));
		}

	}

	public Prop getData() {
		return prop;
	}

	/**
	 * Has effect only after add, because add creates the level mark and name again.
	 */
	public void easy() {
		this.level = null;
		propName = null;
	}

	public void clean() {

		this.prop = null;

		propContext = null;
		propName = null;
		amountRect = null;
		amounts = null;
		level = null;
		lock = null;
	}

	public void paint(Graphics g) {
		if (ispush()) {
			background.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			background.position(getMiddleX(), getMiddleY(), 3);
		}
		background.paint(g);

		// The amount badge and level mark are drawn only while an item is present. Anchor 40
		// (BOTTOM|RIGHT) puts the badge's corner 8px inside the icon area's right edge and 2px
		// above its bottom.
		if (propContext != null) {
			propContext.position(background.getMiddleX(),
					background.getMiddleY() + 8, 3);
			propContext.paint(g);

			if (amounts != null && amountRect != null) {
				amountRect.position(propContext.getRight() - 8,
						propContext.getBottom() - 2, 40);
				amountRect.paint(g);

				amounts.position(amountRect.getMiddleX(),
						amountRect.getMiddleY(), 3);
				amounts.paint(g);
			}

			if (level != null) {
				level.position(background.getLeft() + 8,
						background.getTop() + 6, 20);
				level.paint(g);
			}

		}

		if (propName != null) {
			propName.position(background.getMiddleX(),
					background.getBottom() - 4, 33);
			propName.paint(g);
		}

		// The lock sits below the level mark, at left+8 and top+24 of the frame.
		if (lock != null) {
			lock.position(background.getLeft() + 8, background.getTop() + 24, 20);
			lock.paint(g);
		}

	}

}
