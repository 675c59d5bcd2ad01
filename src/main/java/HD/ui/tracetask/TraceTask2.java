/*
 * Tracked task with the same byte layout as TraceTask1, the shared prefix followed by an NPC
 * string and a finish flag. Its setters let the two extra fields be filled without a stream.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class TraceTask2 extends TraceTask{
	private boolean finish;
	private String npc;
	public void setNpc(String npc) {
		this.npc = npc;
	}
	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	public String getNpc(){
		return npc;
	}
	/**
	 * Reads in the order toByteArray writes: the NPC first, then the flag.
	 */
	public void stream(GameDataInputStream streamIn) throws IOException{
		npc = streamIn.readUTF();
		finish = streamIn.readBoolean();
	}
	
	public boolean finish() {
		return finish;
	}
	public void updata(TraceTask vi){
		super.updata(vi);
		// The argument must be a TraceTask2. Any other subclass fails this cast only after
		// super.updata has already copied its shared fields.
		TraceTask2 tt2 = (TraceTask2)vi;
		npc = tt2.getNpc();
		finish = tt2.finish();
	}
	public byte[] toByteArray() {
		ByteArrayOutputStream ao = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(ao);
		try{
			save(dos);
			dos.writeUTF(npc);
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
