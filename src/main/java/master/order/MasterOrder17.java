/*
 * Encodes GM command 17 from text. The first part of getString(text, 2) is written as a UTF string
 * and the second is parsed as an int, both through GameDataOutputStream.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * 佣兵属性最大化 [玩家名称] [佣兵编号]
 */
public class MasterOrder17 extends MasterOrder {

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
		// Reached on any failure, such as a number like "abc"; the caller then gets null instead
		// of bytes.
		return null;
	}

	@Override
	public byte getID() {
		return 17;
	}

}
