/*
 * Encodes command 25 as the single text part written as one UTF string; any exception is printed
 * and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder25 extends MasterOrder {

	public byte[] parse(String data) {
		try {
			String[] dataList = getString(data, 1);

			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bais);
			out.writeUTF(dataList[0]);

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
		return 25;
	}

}
