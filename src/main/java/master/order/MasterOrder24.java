/*
 * Encodes command 24 as a UTF string followed by six comma fields, written as byte, int, UTF,
 * byte, byte and UTF in that order. For example, "1,200,ab,0,2,cd" writes 1, 200, "ab", 0, 2,
 * "cd". Errors print and yield null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder24 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] dataList = getString(data, 2);

			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bais);
			out.writeUTF(dataList[0]);

			String[] dl = getData(dataList[1], 6);
			out.writeByte(Integer.parseInt(dl[0]));
			out.writeInt(Integer.parseInt(dl[1]));
			out.writeUTF(dl[2]);
			out.writeByte(Integer.parseInt(dl[3]));
			out.writeByte(Integer.parseInt(dl[4]));
			out.writeUTF(dl[5]);

			byte[] res = bais.toByteArray();
			bais.close();
			out.close();

			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 将以","分割的字符串拆成len项 */
	private String[] getData(String data, int len) {
		// Items past len make res[j] throw, and missing items stay null.
		byte j = 0;
		String[] res = new String[len];
		char[] ch = data.toCharArray();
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
		// Stores the item that is still open after the loop; for example, "a," sets res[1] to "",
		// and an empty input sets res[0] to "".
		if (j < len) {
			res[j] = temp.toString();
		}
		return res;
	}

	public byte getID() {
		return 24;
	}

}
