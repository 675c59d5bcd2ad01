package HD.screen.fashionshop;

/**
 * One fashion of a suit: its serial and its name.
 */
public class FashionSuitItem {
	protected short serial;
	protected String name;

	public void setSerial(short serial) {
		this.serial = serial;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
