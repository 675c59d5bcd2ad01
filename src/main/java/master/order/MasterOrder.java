/*
 * Base for text-driven admin orders. A subclass's parse turns the command text into a payload, and
 * send prefixes it with getID and transmits it as order -2. A null payload from parse means
 * nothing is sent. Helpers split the text on spaces.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import main.GameManage;

import streamPack.GameDataOutputStream;

public abstract class MasterOrder {
	
	public abstract byte getID();
	
	public abstract byte[] parse(String text);
	
	public void send(String order) {
		try {
			byte[] dataContent = parse(order);
			if(dataContent == null) {
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bytes);
			out.writeByte(getID());
			out.writeByteArray(dataContent);
			byte[] data = bytes.toByteArray();
			bytes.close();
			out.close();
			GameManage.net.sendData((byte)-2, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills exactly count slots split on spaces: "abc 12" with count 2 gives {"abc","12"}. Fewer
	 * words leave trailing nulls, and more spaces than count-1 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	protected String[] getString(String text, int count) {
		String ret[] = new String[count];
		byte num = 0;
		char[] str = text.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for(int j = 0;j<str.length;j++){
			char c = str[j];
			if(c == ' '){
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
		return ret;
	}
	
	/**
	 * Counts each space plus the final character: "a b" gives 2, and empty text gives 0.
	 */
	protected int length(String text) {
		char[] str = text.toCharArray();
		int count = 0;
		for(int j = 0;j<str.length;j++){
			char c = str[j];
			if(c == ' ' || j==str.length-1){
				count ++;
			}
		}
		return count;
	}

}
