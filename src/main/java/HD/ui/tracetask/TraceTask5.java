/*
 * Counting task that stores an amount, a limit and a finish flag after the shared prefix. finish
 * returns the stored flag and does not compare the amount with the limit.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

//任务类型5,完成-数量和上限
public class TraceTask5 extends TraceTask{
	private int value;
	private int limit;
	private boolean finish;
	
	public void stream(GameDataInputStream streamIn) throws IOException{
		// The amount and the limit travel as signed single bytes, so they range from -128 to 127.
		// writeByte keeps only the low 8 bits, so a larger int does not survive a round trip.
		value = streamIn.readByte();
		limit = streamIn.readByte();
		finish = streamIn.readBoolean();
	}
	public boolean finish() {
		return finish;
	}
	public int getAmount(){
		return value;
	}
	public int getLimit(){
		return limit;
	}
	public void updata(TraceTask vi){
		super.updata(vi);
		// The cast runs after super.updata, so a mismatched subclass has its shared fields copied
		// before the cast fails.
		TraceTask5 tt5 = (TraceTask5)vi;
		value = tt5.getAmount();
		limit = tt5.getLimit();
		finish = tt5.finish();
	}
	public byte[] toByteArray() {
		ByteArrayOutputStream ao = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(ao);
		try{
			save(dos);
			dos.writeByte(value);
			dos.writeByte(limit);
			dos.writeBoolean(finish);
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
