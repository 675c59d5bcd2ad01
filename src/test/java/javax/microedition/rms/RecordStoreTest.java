/*
 * Exercises the engine's RecordStore inside Robolectric: one test writes, deletes, closes and
 * reopens a store to check contents and ids, the other checks when a store can be deleted.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import engineModule.EngineTestRunner;
import org.robolectric.RuntimeEnvironment;

import ysj.main.GameView;

/**
 * Records are kept in the app's storage: a closed store comes back from its file.
 */
@RunWith(EngineTestRunner.class)
public class RecordStoreTest {

	@Before
	public void showGame() {
		new GameView(RuntimeEnvironment.getApplication());
	}

	@Test
	public void recordsOutliveClosingTheStore() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("account", true);
		int first = rs.addRecord("abc".getBytes(), 0, 3);
		// Offset 1 and length 2 store only the bytes of "yz".
		int second = rs.addRecord("xyz1".getBytes(), 1, 2);
		rs.deleteRecord(first);
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("account", false);
		assertEquals(1, rs.getNumRecords());
		assertArrayEquals("yz".getBytes(), rs.getRecord(second));
		// Ids keep counting after the reopen: the next record gets second + 1, so the deleted id
		// is not handed out again.
		assertEquals(second + 1, rs.addRecord(new byte[] { 1 }, 0, 1));
		try {
			rs.getRecord(first);
			fail("deleted record read");
		} catch (RecordStoreException e) {
		}
		rs.closeRecordStore();
	}

	@Test
	public void deletedStoreIsGoneAndAnOpenOneCannotBeDeleted() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("PASSWORD", true);
		// Deleting a store that is still open throws; after closing it can be deleted, and opening
		// it without create then throws RecordStoreNotFoundException.
		try {
			RecordStore.deleteRecordStore("PASSWORD");
			fail("open store deleted");
		} catch (RecordStoreException e) {
		}
		rs.closeRecordStore();
		RecordStore.deleteRecordStore("PASSWORD");
		try {
			RecordStore.openRecordStore("PASSWORD", false);
			fail("deleted store opened");
		} catch (RecordStoreNotFoundException e) {
		}
	}
}
