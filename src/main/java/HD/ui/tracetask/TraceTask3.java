/*
 * Kill-count task whose extra data is a list of text lines, each with a required count and a done
 * count. finish is true once every done count reaches its requirement.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

//任务类型3,完成-打怪
public class TraceTask3  extends TraceTask{
	/**
	 * Each row is {String line, Integer required, Integer done}.
	 */
	private Object[][] value;
	public void stream(GameDataInputStream streamIn) throws IOException{
		value = new Object[streamIn.readByte()][];
		for(int i = 0 ; i < value.length; i++){
			// Two strings are joined into one line. toByteArray writes the line followed by an
			// empty string, so a save and reload gives back the same line.
			String line = streamIn.readUTF()+streamIn.readUTF();
			byte limit = streamIn.readByte();//要求数量
			byte num = streamIn.readByte();//完成数量
			value[i] = new Object[]{line,new Integer(limit),new Integer(num)};
		}
	}
	public Object[][] getArray() {
		return value;
	}
	public boolean finish() {
		// An empty list counts as finished. A null array, before stream or create has run, throws
		// here.
		for(int i = 0; i < value.length; i++){
			byte limit = ((Integer)value[i][1]).byteValue();
			if(((Integer)value[i][2]).byteValue() < limit)
				return false;
		}
		return true;
	}
	public void updata(TraceTask vi){
		super.updata(vi);
		TraceTask3 tt3 = (TraceTask3)vi;
		value = tt3.getArray();
	}
	public byte[] toByteArray() {
		ByteArrayOutputStream ao = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(ao);
		try{
			save(dos);
			// Only the low 8 bits of the count are written, and stream reads them back as a signed
			// byte, so the count holds up to 127 entries.
			dos.writeByte(value.length);
			for(int i = 0; i < value.length; i++){
				dos.writeUTF((String)value[i][0]);
				dos.writeUTF("");
				dos.writeByte(((Integer)value[i][1]).byteValue());
				dos.writeByte(((Integer)value[i][2]).byteValue());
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
