package toolPack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import engineModule.EngineTestRunner;
import org.robolectric.RuntimeEnvironment;

import ysj.main.GameView;

/**
 * Saved values come back by name and id from the record files (each call closes its store, so a
 * load reads what a save left on disk), and a missing one gives the caller's default.
 */
@RunWith(EngineTestRunner.class)
public class RecordTest {

	@Before
	public void showGame() {
		new GameView(RuntimeEnvironment.getApplication());
	}

	@Test
	public void valuesComeBackByNameAndId() {
		assertFalse(Record.getRmsState("accountNormal"));
		assertEquals("", Record.loadDate("accountNormal", "", 1));

		Record.saveDate("accountNormal", "name", 1);
		Record.saveDate("accountNormal", "pw", 3); // id 2 is left empty
		Record.saveDate("ConfigMusic", (byte) 1, 1);
		Record.saveDate("hotkey", new int[] { 4, 5 }, 1);

		assertTrue(Record.getRmsState("accountNormal"));
		assertEquals("name", Record.loadDate("accountNormal", "", 1));
		assertEquals("", Record.loadDate("accountNormal", "", 2));
		assertEquals("pw", Record.loadDate("accountNormal", "", 3));
		assertEquals("?", Record.loadDate("accountNormal", "?", 4));
		assertEquals(1, (byte) Record.loadDate("ConfigMusic", (byte) 0, 1));
		assertArrayEquals(new int[] { 4, 5 }, Record.loadDate("hotkey", new int[2], 1));

		Record.saveDate("accountNormal", "other", 1);
		assertEquals("other", Record.loadDate("accountNormal", "", 1));

		Record.deleteRecordStore("accountNormal");
		assertFalse(Record.getRmsState("accountNormal"));
		byte[] none = Record.loadDate("accountNormal", null, 1);
		assertNull(none);
	}
}
