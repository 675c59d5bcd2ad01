package HD.ui.statusarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import HD.connect.EventConnect;

import engineModule.EngineTestRunner;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The state screen hands each panel its data from the panel's title event, so choosing a tab, by
 * select or by a tap, must run the event of that panel and show it.
 */
@RunWith(EngineTestRunner.class)
public class ComprehensiveAreaTest {

	private static class Panel extends ComprehensiveArea.InfoPanel {
		int touched;

		Panel() {
			addTitleTouchEvent(new EventConnect() {
				public void action() {
					touched++;
				}
			});
		}

		protected Image getTitle(boolean on) {
			return Image.createImage(40, 20);
		}

		public void paint(Graphics g) {
		}
	}

	private ComprehensiveArea area;
	private Panel status, equipment;

	@Before
	public void setUp() {
		area = new ComprehensiveArea();
		area.position(0, 0, Graphics.TOP | Graphics.LEFT);
		status = new Panel();
		equipment = new Panel();
		area.addInfoPanel(status);
		area.addInfoPanel(equipment);
	}

	@Test
	public void selectShowsThePanelAndRunsItsEventOnly() {
		assertNull(area.getSelected());
		area.select(1);
		assertSame(equipment, area.getSelected());
		assertEquals(1, equipment.touched);
		assertEquals(0, status.touched);

		// An index that names no panel changes nothing.
		area.select(2);
		area.select(-1);
		assertSame(equipment, area.getSelected());
		assertEquals(1, equipment.touched);
	}

	@Test
	public void tapOnATabSelectsIt() {
		area.select(0);
		int tab = ComprehensiveArea.WIDTH / 2;
		// A tap on the second tab (right half of the tab row).
		area.pointerPressed(tab + 10, 10);
		area.pointerReleased(tab + 10, 10);
		assertSame(equipment, area.getSelected());
		assertEquals(1, equipment.touched);

		// A press on one tab released on the other selects nothing.
		area.pointerPressed(10, 10);
		area.pointerReleased(tab + 10, 10);
		assertSame(equipment, area.getSelected());
		assertEquals(1, status.touched);
	}
}
