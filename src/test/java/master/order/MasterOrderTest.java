/*
 * Parses space-separated arguments with master order classes and reads the returned bytes back to
 * check each field's type and order, and that bad input yields null.
 */
package master.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import streamPack.GameDataInputStream;

/**
 * The master screen's orders put their arguments on the wire in the order the screen's help gives.
 */
public class MasterOrderTest {

	@Test
	public void argumentsAreWrittenInOrder() throws Exception {
		GameDataInputStream in = new GameDataInputStream(
				new ByteArrayInputStream(new MasterOrder56().parse("勇者 300 2")));
		assertEquals("勇者", in.readUTF());
		assertEquals(300, in.readInt());
		assertEquals(2, in.readByte());
		// A read of -1 shows that no bytes trail the fields.
		assertEquals(-1, in.read());

		in = new GameDataInputStream(new ByteArrayInputStream(new MasterOrder17().parse("勇者 1205")));
		assertEquals("勇者", in.readUTF());
		assertEquals(1205, in.readInt());
		assertEquals(-1, in.read());

		// An order with no arguments returns an empty array, not null.
		assertEquals(0, new MasterOrder0().parse("").length);
	}

	@Test
	public void aBadNumberSendsNothing() {
		assertNull(new MasterOrder55().parse("勇者 many"));
		assertNull(new MasterOrder56().parse("勇者 300"));
	}
}
