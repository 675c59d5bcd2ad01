package HD.screen.fashionshop;

import java.util.Vector;

/**
 * The suit a fashion belongs to: its name, the fashions it is made of and what wearing a number
 * of them adds.
 */
public class FashionSuit {
	protected String name;
	protected Vector<FashionSuitItem> suitItems = new Vector<FashionSuitItem>();
	protected Vector<FashionSuitStatus> suitItemStatus = new Vector<FashionSuitStatus>();

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addSuitItem(FashionSuitItem item) {
		suitItems.add(item);
	}

	public Vector<FashionSuitItem> getSuitItems() {
		return suitItems;
	}

	public void addSuitItemStatus(FashionSuitStatus status) {
		suitItemStatus.add(status);
	}

	public Vector<FashionSuitStatus> getSuitItemStatus() {
		return suitItemStatus;
	}
}
