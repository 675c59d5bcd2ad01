package HD.ui.object.number;

import JObject.JObject;

/**
 * Base of the image digit strings NumberA to NumberW. setNumber without a position keeps the
 * current one.
 */
public abstract class Number extends JObject {

	public abstract void setNumber(String number);

	public abstract void setNumber(String number, int x, int y, int anchor);

	public abstract void toGray();

	public abstract int size();
}
