package JObject;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/**
 * A list's total height sets how far it scrolls; the mail list fills itself by insterOption.
 */
public class JListTest {

	private static JObject item() {
		JObject o = new JObject() {
			public void paint(Graphics g) {
			}
		};
		o.initialization(0, 0, 100, 30, 20);
		return o;
	}

	@Test
	public void insertedItemsCountTheGapsBetweenThem() {
		JList list = new JList(100, 200);
		list.setDelay(10);
		for (int i = 0; i < 3; i++)
			list.insterOption(item(), 0);
		assertEquals(3 * 30 + 2 * 10, list.getTotalHeight());
	}
}
