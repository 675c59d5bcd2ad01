/*
 * Command 12 takes three space-separated fields and writes UTF text, then a byte, then an int. For
 * example, "abc 3 500" yields UTF "abc", byte 3, int 500.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder12 extends MasterOrder {

	@Override
	public byte[] parse(String text) {
		try {
			String[] s = getString(text, 3);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bytes);
			out.writeUTF(s[0]);
			out.writeByte(Integer.parseInt(s[1]));
			out.writeInt(Integer.parseInt(s[2]));
			byte[] ret = bytes.toByteArray();
			bytes.close();
			out.close();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte getID() {
		return 12;
	}

}
