package streamPack;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the messages and data files of the game. Besides the forms of DataInputStream it reads
 * the arrays that GameDataOutputStream writes:
 * <ul>
 * <li>byte array: unsigned short length, then the bytes (the frame form of torveRo.Net);</li>
 * <li>large byte array: int length, then the bytes;</li>
 * <li>int array: unsigned short count, then the ints;</li>
 * <li>planar byte/short array: unsigned short row count, then each row as a count and its
 * elements (rows may differ in length).</li>
 * </ul>
 */
public class GameDataInputStream extends DataInputStream {

	public GameDataInputStream(InputStream in) {
		super(in);
	}

	public byte[] readByteArray() throws IOException {
		byte[] b = new byte[readUnsignedShort()];
		readFully(b);
		return b;
	}

	public byte[] readByteArrayLarge() throws IOException {
		byte[] b = new byte[readInt()];
		readFully(b);
		return b;
	}

	public int[] readIntArray() throws IOException {
		int[] a = new int[readUnsignedShort()];
		for (int i = 0; i < a.length; i++) {
			a[i] = readInt();
		}
		return a;
	}

	public byte[][] readPlanarByteArray() throws IOException {
		byte[][] a = new byte[readUnsignedShort()][];
		for (int i = 0; i < a.length; i++) {
			a[i] = readByteArray();
		}
		return a;
	}

	public short[][] readPlanarShortArray() throws IOException {
		short[][] a = new short[readUnsignedShort()][];
		for (int i = 0; i < a.length; i++) {
			a[i] = new short[readUnsignedShort()];
			for (int j = 0; j < a[i].length; j++) {
				a[i][j] = readShort();
			}
		}
		return a;
	}
}
