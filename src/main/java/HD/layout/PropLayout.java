/*
 * A Layout of PropPages that puts a Prop into the first page not marked full and asks every page
 * to remove a Prop by its code.
 */
package HD.layout;

import HD.data.prop.Prop;

public class PropLayout extends Layout {

	public PropLayout(int width, int height) {
		super(width, height);
	}

	public PropLayout(int x, int y, int width, int height, int anchor) {
		super(x, y, width, height, anchor);
	}

	/**
	 * addProp and removeProp cast every page in v to PropPage.
	 */
	public void addPage(PropPage page) {
		super.addPage(page);
	}
	public void addProp(Prop prop){
		for(int i = 0, size = v.size(); i < size; i++){
			PropPage page = (PropPage)v.elementAt(i);
			// If every page is full, the prop is dropped.
			if(!page.propFull()){
				page.addProp(prop);
				break;
			}
		}
	}
	public void removeProp(Prop prop){
		for(int i=0, size = v.size(); i < size; i++){
			PropPage page = (PropPage)v.elementAt(i);
			// Every page is asked, so a copy on each page that holds the code is removed.
			page.removeProp(prop);
		}
	}
	/**
	 * Same steps as Layout.reset, except that selected is kept.
	 */
	public void reset() {
		pagePoint.reset();
		last = null;
		activity = null;
		next = null;
		if (!v.isEmpty()) {
			for (int i = 0; i < v.size(); i++) {
				((Page) v.elementAt(i)).removeAllItems();
			}
			activity = (Page) v.firstElement();
			v.removeAllElements();
			addPage(activity);
		}
		once = false;
	}
}
