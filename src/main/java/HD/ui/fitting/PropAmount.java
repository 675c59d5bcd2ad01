/*
 * Badge that draws an item's amount as a number centred on a fixed rectangle image. The amount is
 * read only once, in the constructor.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class PropAmount extends Component {

	private ImageObject amountRect;
	private NumberC amounts;

	public PropAmount(Prop data) {

		amountRect = new ImageObject(getImage("rect10.png", 5));

		amounts = new NumberC(String.valueOf(data.getAmounts()));

		initialization(x, y, amountRect.getWidth(), amountRect.getHeight(),
				anchor);
	}

	public void paint(Graphics g) {
		amountRect.position(getMiddleX(), getMiddleY(), 3);
		amountRect.paint(g);

		amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), 3);
		amounts.paint(g);
	}

}
