/*
 * Writes byte arrays, int arrays and a UTF string with GameDataOutputStream and reads them back in
 * the same order with GameDataInputStream. It then checks the exact bytes of one frame, and reads
 * planar byte and short arrays that are built by hand with DataOutputStream.
 */
package streamPack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * Every array form a caller writes is read back by its twin, and the frame form is the one
 * torveRo.Net reads: a 2-byte unsigned length, then the bytes.
 */
public class GameDataStreamTest {

	@Test
	public void writtenFormsAreReadBackInOrder() throws Exception {
		byte[] big = new byte[40000]; // longer than a signed short
		big[39999] = 7;
		byte[] large = new byte[70000];
		large[69999] = -3;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream out = new GameDataOutputStream(baos);
		out.writeByteArray(new byte[] { 1, -2 });
		out.writeByteArray(big);
		// 70000 is beyond the 65535 that an unsigned 2-byte length can count, so this array goes
		// through the large form and is read back by its own reader.
		out.writeByteArrayLarge(large);
		// -1 and 65536 check that the sign bit and the bits above 16 survive the round trip.
		out.wirteIntArray(new int[] { -1, 65536 });
		out.wirteIntArray(new int[0]);
		out.writeUTF("名字");

		GameDataInputStream in = new GameDataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		assertArrayEquals(new byte[] { 1, -2 }, in.readByteArray());
		assertArrayEquals(big, in.readByteArray());
		assertArrayEquals(large, in.readByteArrayLarge());
		assertArrayEquals(new int[] { -1, 65536 }, in.readIntArray());
		assertEquals(0, in.readIntArray().length);
		assertEquals("名字", in.readUTF());
		// -1 shows that the stream ends right after the string, so no write left extra bytes
		// unread.
		assertEquals(-1, in.read());
	}

	@Test
	public void byteArrayIsAFrame() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		new GameDataOutputStream(baos).writeByteArray(new byte[] { 12, 5, 6 });
		// The length 3 comes first, high byte 0 and then 3, followed by the bytes unchanged.
		assertArrayEquals(new byte[] { 0, 3, 12, 5, 6 }, baos.toByteArray());
	}

	@Test
	public void planarArraysAreRowsOfCountedElements() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		// Each planar array is a row count, then for each row an element count and its elements:
		// raw bytes for byte rows, one short each for short rows.
		out.writeShort(2); // rows, the second one empty
		out.writeShort(3);
		out.write(new byte[] { 1, 2, 3 });
		out.writeShort(0);
		out.writeShort(1); // short rows
		out.writeShort(2);
		// -5 and 300 check the sign and values wider than a byte.
		out.writeShort(-5);
		out.writeShort(300);

		GameDataInputStream in = new GameDataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		byte[][] b = in.readPlanarByteArray();
		assertEquals(2, b.length);
		assertArrayEquals(new byte[] { 1, 2, 3 }, b[0]);
		assertEquals(0, b[1].length);
		short[][] s = in.readPlanarShortArray();
		assertEquals(1, s.length);
		assertArrayEquals(new short[] { -5, 300 }, s[0]);
	}
}
