package HD.screen;

import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.order.ORDER_PACK;
import HD.ui.pack.ItemBlock;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**
 * A contract item used from the shortcut bar. The bar knows the item by type and id only, so the
 * pack is read first; the first pack item of that type and id goes to the mercenary selection
 * of CharterSelectScreen. An item no longer in the pack opens nothing.
 */
public class ShortcutCharterReadyScreen extends engineModule.Module {
	private Prop shortcut;
	private Later later;
	private PackReply pack;
	private boolean failed;

	public ShortcutCharterReadyScreen(ItemBlock ib) {
		this.shortcut = ib.getProp();
		try {
			pack = new PackReply();
			GameManage.net.addReply(pack);
			GameManage.net.sendData((byte) 41);
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
	}

	public void createRes() {
		this.later = new Later();
	}

	public void paint(Graphics g) {
		later.paint(g);
		logic();
	}

	/**
	 * Once the pack has arrived this loader is removed, and the selection opens for the item found.
	 */
	private void logic() {
		if (failed) {
			failed = false;
			pack = null;
			GameManage.remove(this);
			return;
		}
		if (pack != null && pack.finish()) {
			GameManage.remove(this);
			Prop p = pack.found;
			pack = null;
			if (p != null) {
				GameManage.loadModule(new CharterSelectScreen(p));
			}
		}
	}

	private class PackReply extends ORDER_PACK {
		private Prop found;

		protected void event() {
			if (shortcut == null) {
				return;
			}
			Vector all = getPropOfSide(ALL);
			for (int i = 0; i < all.size(); i++) {
				Prop p = (Prop) all.elementAt(i);
				if (p.getType() == shortcut.getType() && p.getId() == shortcut.getId()) {
					found = p;
					return;
				}
			}
		}
	}
}
