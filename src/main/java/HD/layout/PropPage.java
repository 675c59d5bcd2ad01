/*
 * A Page grid filled with one ItemBlock per cell, which wraps each added Prop in a CompItem and
 * places it in the first empty block. It also tracks whether every block is occupied.
 */
package HD.layout;

import HD.data.prop.Prop;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

public class PropPage extends Page {
	private boolean full;

	public PropPage(int width, int height, int col, int row) {
		// Default cells are 82 pixels wide and 78 tall.
		super(width, height, col, row, 78, 82);
		for(int i = 0; i < col * row; i++){
			addElement(new ItemBlock());
		}
	}
	public PropPage(int width, int height, int col, int row, int HEIGHT, int WIDTH){
		super(width, height, col, row, HEIGHT, WIDTH);
		for(int i = 0; i < col * row; i++){
			addElement(new ItemBlock());
		}
	}
	/**
	 * Unhighlights each scanned slot. The full flag is set once no empty slot remains.
	 */
	public void addProp(Prop prop) {
		int size = c.size();
		int index = 0;
		for(index = 0; index < size; index++){
			ItemBlock i = (ItemBlock)c.elementAt(index);
			i.light(false);
			if(!i.hasItem()){
				i.add(new CompItem(prop));
				break;
			}
		}
		full = true;
		// Full is recomputed by a second scan, so a prop added when no block is empty is dropped
		// and full stays true.
		for(index = 0; index < size; index++){
			if(!((ItemBlock)c.elementAt(index)).hasItem()){
				full = false;
				break;
			}
		}
	}

	public void removeProp(Prop prop) {
		int size = c.size();
		for(int index = 0; index < size; index++){
			ItemBlock i = (ItemBlock)c.elementAt(index);
			// Matches by prop code and empties only the first matching block.
			if(i.hasItem() && i.getItem().getProp().getCode() == prop.getCode()){
				i.remove();
				full = false;
				break;
			}
		}
	}

	public boolean propFull() {
		return full;
	}

	public void removeAllItems() {
		// Empties each block but keeps the blocks, so the grid keeps its size.
		for(int i = 0; i < c.size(); i++){
			ItemBlock itemblock = (ItemBlock)c.elementAt(i);
			if(itemblock != null){
				itemblock.remove();
			}
		}
		full = false;
	}
}
