/*
 * Shows the pack equipment given to loadData in a PropLayout of four-by-two pages under a
 * ComprehensiveArea tab. Taps on a block reach showInfo through BagEvent. For a filled block,
 * showInfo opens an item info screen whose equip and compare EventBtn buttons pass the tapped prop
 * to the events the screen set.
 */
package HD.ui.statusarea;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.figure.area.comprehensive.component.ItemInfoEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.ui.object.button.JButton;
import HD.ui.pack.ItemBlock;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * The equipment in the pack, eight to a page. A tap on one opens its info with an equip and a
 * compare button, which hand it to the events the screen set.
 */
public class EquipmentPanel extends ComprehensiveArea.InfoPanel {

	private static final int COL = 4, ROW = 2;

	private PropLayout bag;
	private ItemInfoEventConnect equipEvent, compareEvent;

	public EquipmentPanel() {
		// Paint places the bag 8 pixels below the top and centred, so being 16 smaller in each
		// dimension leaves 8 pixels on the left, right and bottom.
		bag = new PropLayout(getWidth() - 16, getHeight() - 16);
		bag.setEvent(new BagEvent());
		bag.addPage(new PropPage(bag.getWidth(), bag.getHeight(), COL, ROW));
	}

	/**
	 * Runs from the InfoPanel constructor, before bag is set, so it must use no fields of this
	 * class.
	 */
	protected Image getTitle(boolean on) {
		return getImage(on ? "word_comprehensive_equip_on.png" : "word_comprehensive_equip_off.png", 7);
	}

	public void setEquipEvent(ItemInfoEventConnect event) {
		equipEvent = event;
	}

	public void setCompareEvent(ItemInfoEventConnect event) {
		compareEvent = event;
	}

	/**
	 * Shows these props, filling the pages in order and adding a page whenever the last is full.
	 */
	public void loadData(Vector props) {
		bag.reset();
		if (props == null) {
			return;
		}
		// lastElement() throws on an empty Vector, so this needs reset() to keep at least one
		// page. With pages that fill at eight, 19 props fill three pages: 8, 8 and 3.
		Vector pages = bag.getPages();
		PropPage page = (PropPage) pages.lastElement();
		for (int i = 0; i < props.size(); i++) {
			if (page.propFull()) {
				page = new PropPage(bag.getWidth(), bag.getHeight(), COL, ROW);
				bag.addPage(page);
			}
			page.addProp((Prop) props.elementAt(i));
		}
	}

	public void paint(Graphics g) {
		bag.position(getMiddleX(), getTop() + 8, TOP | HCENTER);
		bag.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Only a press inside the bag starts a touch, but release and drag are always passed on,
		// so a touch that leaves the bag still ends there.
		if (bag.collideWish(x, y)) {
			bag.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		bag.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		bag.pointerDragged(x, y);
	}

	protected void released() {
		bag.clear();
	}

	private void showInfo(Component com) {
		ItemBlock block = (ItemBlock) com;
		// A tap on an empty block does nothing, not even the sound.
		if (block.hasItem()) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Prop prop = block.getProp();
			// The events are read here, so an event set later does not change buttons already
			// shown.
			JButton[] btns = { new EventBtn(prop, equipEvent, "button_word_equip.png"),
					new EventBtn(prop, compareEvent, "button_word_compare.png") };
			GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(prop.getCode()), btns));
		}
	}

	/**
	 * A single tap and a double tap both open the info.
	 */
	private class BagEvent implements LayoutEventConnect {

		public void onceTouch(Component com) {
			showInfo(com);
		}

		public void twiceTouch(Component com) {
			showInfo(com);
		}
	}

	private class EventBtn extends ItemInfoButton {

		private Prop prop;
		private ItemInfoEventConnect event;

		public EventBtn(Prop prop, ItemInfoEventConnect event, String word) {
			this.prop = prop;
			this.event = event;
			this.word = getImage(word, 5);
		}

		/**
		 * Returns no image; the label is the one the constructor put in the inherited word field.
		 */
		protected Image getWordImage() {
			return null;
		}

		public void action() {
			// Does nothing when the screen set no event for this button.
			if (event != null) {
				event.action(prop);
			}
		}
	}
}
