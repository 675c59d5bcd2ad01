/*
 * Tracked task whose extra data is a list of named entries, each carrying three int values. finish
 * is true only when, for every entry, the last value is at least the one before it.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class TraceTask4 extends TraceTask{
	/**
	 * Rows are {String name, Integer needValue, Integer value1, Integer value2}, at indexes 0 to
	 * 3.
	 */
	private Object[][] value;
	public void stream(GameDataInputStream streamIn) throws IOException{
		value = new Object[streamIn.readByte()][];
		for(int i = 0 ; i < value.length; i++){
			String name = streamIn.readUTF();
			int needValue = streamIn.readInt();
			int value1 = streamIn.readInt();
			int value2 = streamIn.readInt();
			value[i] = new Object[]{name,new Integer(needValue),new Integer(value1),new Integer(value2)};
		}
	}
	public Object[][] getArray() {
		return value;
	}
	public boolean finish() {
		for(int i = 0; i < value.length; i++){
			// Compares value2 with value1. The needValue in column 1 is saved and loaded but not
			// read here; for example, a row {"x",10,5,7} passes because 7 >= 5.
			int limit = ((Integer)value[i][2]).intValue();
			if(((Integer)value[i][3]).intValue() < limit)
				return false;
		}
		return true;
	}
	public void updata(TraceTask vi){
		super.updata(vi);
		TraceTask4 tt4 = (TraceTask4)vi;
		// Shares the other instance's array rather than copying it, so later changes made through
		// either object show in both.
		value = tt4.getArray();
	}
	public byte[] toByteArray() {
		ByteArrayOutputStream ao = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(ao);
		try{
			save(dos);
			// The entry count is a single byte, while each value is a four-byte int, matching the
			// readInt calls in stream.
			dos.writeByte(value.length);
			for(int i = 0; i < value.length; i++){
				dos.writeUTF((String)value[i][0]);
				dos.writeInt(((Integer)value[i][1]).intValue());
				dos.writeInt(((Integer)value[i][2]).intValue());
				dos.writeInt(((Integer)value[i][3]).intValue());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				ao.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ao.toByteArray();
	}
	public void create(byte[] out) {
		ByteArrayInputStream ai = new ByteArrayInputStream(out);
		GameDataInputStream dis = new GameDataInputStream(ai);
		try{
			load(dis);
			stream(dis);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				ai.close();
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
