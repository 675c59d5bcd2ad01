/*
 * A Page grid filled with one FusionItemBlock per cell, which puts a FashionProp into the first
 * empty block and takes one out by prop code. It also keeps a full flag that callers read through
 * fusionFull.
 */
package HD.layout;

import HD.screen.fashionshop.FashionProp;
import HD.ui.pack.FusionItemBlock;

public class FusionPage extends Page {
	private boolean full;

	public FusionPage(int x, int y, int col, int line) {
		// x and y are passed to Page as the page's width and height, so each cell is 78 pixels
		// wide and 70 tall.
		super(x, y, col, line, 70, 70 + 8);
		for (int i = 0; i < col * line; i++) {
			addElement(new FusionItemBlock());
		}
	}

	/**
	 * Unhighlights each block it scans. The full flag is set once every slot holds a prop.
	 */
	public void addFusion(FashionProp prop) {
		int size = c.size();
		int index = 0;
		for (index = 0; index < size; index++) {
			FusionItemBlock i = (FusionItemBlock) c.elementAt(index);
			i.light(false);
			if (!i.hasItem()) {
				i.add(prop);
				break;
			}
		}
		// Full is recomputed with a second scan, so a prop passed when no block is empty is
		// dropped and full stays true.
		full = true;
		for (int k = 0; k < size; k++) {
			if (!((FusionItemBlock) c.elementAt(k)).hasItem()) {
				full = false;
				break;
			}
		}
	}

	public void removeFusion(FashionProp prop) {
		int size = c.size();
		for (int index = 0; index < size; index++) {
			FusionItemBlock i = (FusionItemBlock) c.elementAt(index);
			// Only the first block holding a prop with the same code is emptied, and that frees a
			// slot.
			if (i.hasItem() && i.getFusion().getCode() == prop.getCode()) {
				i.remove();
				full = false;
				break;
			}
		}
	}

	public void removeAllItems() {
		// The blocks themselves stay in the page and only their contents are removed, so the grid
		// keeps its size.
		for (int index = 0; index < c.size(); index++) {
			FusionItemBlock itemblock = (FusionItemBlock) c
					.elementAt(index);
			if (itemblock != null) {
				itemblock.remove();
			}
		}
		full = false;
	}

	public boolean fusionFull() {
		return full;
	}
}
