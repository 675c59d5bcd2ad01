/*
 * Encodes command 30 as a leading byte 0, a UTF string and the second text part parsed as an int;
 * if that part is not numeric, the error is printed and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder30 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] dataList = getString(data, 2);

			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bais);

			out.writeByte(0);
			out.writeUTF(dataList[0]);
			out.writeInt(Integer.parseInt(dataList[1]));

			byte[] res = bais.toByteArray();
			bais.close();
			out.close();

			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte getID() {
		return 30;
	}

}
