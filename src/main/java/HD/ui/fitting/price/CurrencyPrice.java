package HD.ui.fitting.price;

import HD.layout.Component;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberC;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A price: the icon of its currency next to the amount in image digits. The icon stands left of
 * the amount until changeSide() moves it to the right. Width is icon, a 4 px gap and the amount.
 */
public abstract class CurrencyPrice extends Component {

	private Image icon;
	private Number number;
	private int price;
	private boolean iconRight;

	public CurrencyPrice(int price) {
		icon = getIcon();
		number = new NumberC();
		setPrice(price);
	}

	/**
	 * The icon of this price's currency. Called from the constructor.
	 */
	protected abstract Image getIcon();

	public void setPrice(int price) {
		this.price = price;
		number.setNumber(String.valueOf(price));
		resize();
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Swaps the icon to the other side of the amount.
	 */
	public void changeSide() {
		iconRight = !iconRight;
	}

	/**
	 * Draws the amount in another digit style from now on.
	 */
	public void setNumberStyle(Number style) {
		if(number != null) {
			number.clear();
		}
		number = style;
		number.setNumber(String.valueOf(price));
		resize();
	}

	private void resize() {
		initialization(x, y, icon.getWidth() + 4 + number.getWidth(), Math.max(icon.getHeight(), number.getHeight()), anchor);
	}

	public void paint(Graphics g) {
		if(iconRight) {
			number.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			number.paint(g);
			g.drawImage(icon, getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		} else {
			g.drawImage(icon, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			number.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			number.paint(g);
		}
	}

	protected void released() {
		if(number != null) {
			number.clear();
		}
	}
}
