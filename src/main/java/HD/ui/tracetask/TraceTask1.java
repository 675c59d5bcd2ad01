/*
 * Tracked task whose extra data is an NPC string and a finish flag. create and toByteArray are
 * inverses: each handles the shared prefix first and then these two fields.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

//任务类型1,完成-对话
public class TraceTask1 extends TraceTask{
	private boolean finish;
	private String npc;
	public String getNpc(){
		return npc;
	}
	public void stream(GameDataInputStream streamIn) throws IOException{
		npc = streamIn.readUTF();
		finish = streamIn.readBoolean();
	}
	public boolean finish() {
		return finish;
	}
	public void updata(TraceTask vi){
		super.updata(vi);
		// If the table already holds a different subclass under the same key, this cast throws
		// after the shared fields have been copied.
		TraceTask1 tt1 = (TraceTask1)vi;
		npc = tt1.getNpc();
		finish = tt1.finish();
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
