/*
 * Encodes GM command 56 from three parts: a UTF string, an int and a single byte, written in that
 * order through GameDataOutputStream.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * 增加累充点 [角色名称] [点数] [类型 1累充2累消]
 */
public class MasterOrder56 extends MasterOrder {

	@Override
	public byte[] parse(String text) {
		try {
			String[] s = getString(text, 3);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bytes);
			out.writeUTF(s[0]);
			out.writeInt(Integer.parseInt(s[1]));
			// Byte.parseByte accepts only -128 to 127, so a type of 200 throws and parse returns
			// null.
			out.writeByte(Byte.parseByte(s[2]));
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
		return 56;
	}

}
