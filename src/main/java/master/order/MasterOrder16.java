/*
 * Command 16 takes "text kind,value". It writes UTF text, then kind as a byte, then value in the
 * width chosen below. For example, "abc 5,1000" yields UTF "abc", byte 5, int 1000, while "abc
 * 2,7" yields UTF "abc", byte 2, byte 7.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

public class MasterOrder16 extends MasterOrder {

	@Override
	public byte[] parse(String text) {
		try {
			String[] s = getString(text, 2);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bytes);
			out.writeUTF(s[0]);
			int[] data = getData(s[1]);
			out.writeByte(data[0]);
			// kind 5 carries its value as an int, the others as a byte
			if(data[0] == 5) {
				out.writeInt(data[1]);
			}else {
				out.writeByte(data[1]);
			}
			byte[] ret = bytes.toByteArray();
			bytes.close();
			out.close();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Splits on commas into exactly two ints: "5,1000" gives {5,1000}. A second comma overflows
	 * the two-slot array, and a missing value leaves null for parseInt. Either way parse returns
	 * null.
	 */
	private int[] getData(String text) {
		byte num = 0;
		String ret[] = new String[2];
		char[] str = text.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for(int j = 0;j<str.length;j++){
			char c = str[j];
			if(c == ','){
				ret[num] = buffer.toString();
				buffer = new StringBuffer();
				num ++;
			}else{
				buffer.append(c);
				if(j==str.length-1){
					ret[num] = buffer.toString();
				}
			}
		}
		int[] data = new int[2];
		for(int i = 0; i < data.length; i++) {
			data[i] = Integer.parseInt(ret[i]);
		}
		return data;
	}

	@Override
	public byte getID() {
		return 16;
	}

}
