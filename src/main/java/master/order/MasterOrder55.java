/*
 * Encodes GM command 55. The first part is written as a UTF string and the second is parsed as an
 * int, both written through GameDataOutputStream.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * 增加广告点 [角色名称] [广告点数]
 */
public class MasterOrder55 extends MasterOrder {

	@Override
	public byte[] parse(String text) {
		try {
			String[] s = getString(text, 2);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bytes);
			out.writeUTF(s[0]);
			out.writeInt(Integer.parseInt(s[1]));
			byte[] ret = bytes.toByteArray();
			bytes.close();
			out.close();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any parse or write failure, such as a non-numeric count, is printed, and parse returns
		// null.
		return null;
	}

	@Override
	public byte getID() {
		return 55;
	}

}
