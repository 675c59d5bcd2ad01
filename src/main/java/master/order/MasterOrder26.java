/*
 * Encodes command 26 as a UTF string, then a comma triple written as a short, a UTF string and a
 * short; for example, "12,ab,3" writes 12, "ab", 3. Errors print and yield null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder26 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] dataList = getString(data, 2);

			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bais);
			out.writeUTF(dataList[0]);

			String[] dl = getData(dataList[1]);
			out.writeShort(Integer.parseInt(dl[0]));
			out.writeUTF(dl[1]);
			out.writeShort(Integer.parseInt(dl[2]));

			byte[] res = bais.toByteArray();
			bais.close();
			out.close();

			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 将以","分割的字符串拆成三项 */
	private String[] getData(String src) {
		// There are three slots. Extra commas throw, and a trailing comma or a missing item leaves
		// a null slot.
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
		return res;
	}

	public byte getID() {
		return 26;
	}

}
