/*
 * Draws one ability slot: either an empty translucent box, or an ability's icon with an outline, a
 * caption strip, and overlays for non-zero state and for the lock. Slots start empty and are
 * filled by add(), which copies the ability's own lock flag. lock() sets the flag on its own, and
 * clean() returns the slot to empty and unlocked. The PropShellConnect methods do nothing or
 * return defaults.
 */
package HD.screen.newtype.expedition;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.layout.Component;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

/** 特技显示对象 */
public class AbilityObject extends Component implements PropShellConnect {
	/** 特技图标 */
	private ImageObject icon;

	private boolean islocked;

	private ExAbility ability;

	private ImageObject word;

	private RgbObject rect;

	private RgbObject shadow;

	private ImageObject lock;

	private RgbObject bg;

	public AbilityObject() {
		// bg matches the cell size (58 by 64 here) and is both the empty box and the reference
		// every other part is placed against.
		super.initialization(x, y, 58, 64, anchor);
		lock = new ImageObject(getImage("lock.png", 5));
		bg = new RgbObject(getWidth(), getHeight(), 0x66000000);
		bg.setStyle((byte) 1);
	}
	
	public AbilityObject(int w, int h){
		super.initialization(x, y, w, h, anchor);
		lock = new ImageObject(getImage("lock.png", 5));
		bg = new RgbObject(getWidth(), getHeight(), 0x66000000);
		bg.setStyle((byte) 1);
	}

	public void add(ExAbility ea) {
		this.ability = ea;
		this.islocked = ea.isLock();
		this.icon = new ImageObject(ea.getIcon());
		// rect, word and shadow exist only after add(); paint touches them only when icon is set,
		// which add() also does.
		rect = new RgbObject(getWidth(), 18, 0xbf000000);
		rect.setStyle((byte) 1);
		this.word = new ImageObject(ea.getWord());
		shadow = new RgbObject(icon.getWidth(), icon.getHeight(), 0x66000000);
	}

	public void lock(boolean lock) {
		this.islocked = lock;
	}

	public boolean islocked() {
		return this.islocked;
	}

	public ExAbility getData() {
		return this.ability;
	}

	public void paint(Graphics g) {
		if (ispush()) {
			// A pressed slot shifts 1 px right and down; everything else is placed from bg, so the
			// whole slot moves.
			bg.position(super.getMiddleX() + 1, super.getMiddleY() + 1, 0x03);
		} else {
			bg.position(super.getMiddleX(), super.getMiddleY(), 0x03);
		}
		if (icon != null) {
			icon.position(bg.getMiddleX(), bg.getTop() + 2, 0x11);
			icon.paint(g);
			g.setColor(0xffffff);
			g.drawRect(icon.getLeft(), icon.getTop(), icon.getWidth(),
					icon.getHeight());
			// State 0 shows the caption strip on the bottom edge; non-zero state gets the strip
			// below, plus a shadow over the icon.
			if (ability.getState() == 0) {
				rect.position(bg.getMiddleX(), bg.getBottom(), 0x21);
				rect.paint(g);
				word.position(rect.getMiddleX(), rect.getMiddleY(), 0x03);
				word.paint(g);
			}
		} else {
			bg.paint(g);
			g.drawRect(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight());
		}

		if (ability != null && ability.getState() != 0) {
			if (icon != null) {
				shadow.position(icon.getMiddleX(), icon.getMiddleY(), 0x03);
				shadow.paint(g);
				rect.position(bg.getMiddleX(), bg.getBottom(), 0x21);
				rect.paint(g);
				word.position(rect.getMiddleX(), rect.getMiddleY(), 0x03);
				word.paint(g);
			}
		}

		// The lock image is centred on the shadowed icon, or on the empty box when there is no
		// icon.
		if (islocked) {
			if (icon != null) {
				lock.position(icon.getMiddleX(), icon.getMiddleY(), 0x03);
				shadow.position(icon.getMiddleX(), icon.getMiddleY(), 0x03);
				shadow.paint(g);
			} else {
				lock.position(bg.getMiddleX(), bg.getMiddleY(), 0x03);
			}
			lock.paint(g);
		}
	}

	public void clean() {
		this.ability = null;
		this.icon = null;
		this.word = null;
		this.rect = null;
		this.shadow = null;
		islocked = false;
	}

	public void select(boolean select) {
	}

	public boolean hasSelected() { 
		return false;
	}

	public Prop getProp() {
		return null;
	}

	public void choiceInit() {
	}

	public void choiceClear() {
	}

}
