package streamPack;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the messages and data files of the game in the forms GameDataInputStream reads back
 * (see there).
 */
public class GameDataOutputStream extends DataOutputStream {

	public GameDataOutputStream(OutputStream out) {
		super(out);
	}

	public void writeByteArray(byte[] b) throws IOException {
		writeShort(b.length);
		write(b);
	}

	public void writeByteArrayLarge(byte[] b) throws IOException {
		writeInt(b.length);
		write(b);
	}

	public void wirteIntArray(int[] a) throws IOException {
		writeShort(a.length);
		for (int i = 0; i < a.length; i++) {
			writeInt(a[i]);
		}
	}
}
