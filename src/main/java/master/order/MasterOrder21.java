/*
 * Encodes command 21 from three parts split by the inherited getString: a UTF string, a comma
 * triple written as int, byte and byte, and a final number written as a byte. Any exception is
 * printed and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder21 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] dataList = getString(data, 3);

			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bais);

			out.writeUTF(dataList[0]);
			// For example, "500,2,1" writes the int 500 followed by the bytes 2 and 1.
			int[] rData = getData(dataList[1]);
			out.writeInt(rData[0]);
			out.writeByte(rData[1]);
			out.writeByte(rData[2]);
			out.writeByte(Integer.parseInt(dataList[2]));

			byte[] res = bais.toByteArray();
			bais.close();
			out.close();

			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 解析三个以","分割的数字 */
	private int[] getData(String src) {
		// There are exactly three slots. A fourth comma pushes j to 3 and throws, and fewer than
		// three items leave a null slot that parseInt rejects; parse catches both.
		byte j = 0;
		String[] res = new String[3];
		char[] ch = src.toCharArray();
		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			switch (c) {
			case ',':
				res[j] = temp.toString();
				temp = new StringBuffer();
				j++;
				break;
			default:
				temp.append(c);
				if (i == ch.length - 1) {
					res[j] = temp.toString();
				}
				break;
			}
		}

		int[] rr = new int[res.length];
		for (int i = 0; i < rr.length; i++) {
			rr[i] = Integer.parseInt(res[i]);
		}
		return rr;
	}

	public byte getID() {
		return 21;
	}

}
