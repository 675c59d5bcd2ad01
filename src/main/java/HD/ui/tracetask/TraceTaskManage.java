/*
 * Holds the tracked tasks in a static table keyed by task key, capped at LIMIT, and keeps a copy
 * of the key list in a record store named from the server name, the role name and RMS_NAME. create
 * reads the saved keys and sends one 0x59 message per key. It then sends a 0x89 list request,
 * whose reply handler sends 0x59 messages for the keys in that reply. Only keys are stored
 * locally; task contents arrive over the network.
 */
package HD.ui.tracetask;

import A.begin.Begin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

public class TraceTaskManage {
	public static final byte LIMIT = 50; //最大追踪任务数
	public static final String RMS_NAME = "TraceTask";
	public static Hashtable traceTask = new Hashtable();
	public static void add(TraceTask vi){
		// A known key updates the stored object in place and saves nothing, because the key list
		// does not change. A new key is stored and saved only while fewer than LIMIT are held;
		// otherwise it is dropped.
		if(traceTask.containsKey(vi.getKey()))
			((TraceTask)traceTask.get(vi.getKey())).updata(vi);
		else if(traceTask.size() < LIMIT){
			traceTask.put(vi.getKey(), vi);
			//同步rms
			save();
		}
	}
	public static void remove(String key){
		traceTask.remove(key);
		save();
	}
	public static void clean(){
		// Clears memory only, and leaves the saved key list as it was.
		traceTask.clear();
	}
	public static void refresh(Vector vector){
		try{
			Enumeration en =vector.elements();
			while(en.hasMoreElements()){
				ByteArrayOutputStream ao = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(ao);
				dos.writeUTF((String)en.nextElement());
				byte[] out = ao.toByteArray();
				ao.close();
				dos.close();
				// Each key is sent as its own 0x59 message, whose payload is just the UTF-encoded
				// key.
				GameManage.net.sendData((byte)(0x59& 0xff), out);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void refresh(String key){
		try{
			ByteArrayOutputStream ao = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(ao);
			dos.writeUTF(key);
			byte[] out = ao.toByteArray();
			ao.close();
			dos.close();
			GameManage.net.sendData((byte)(0x59& 0xff), out);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void save(){
		try{
			ByteArrayOutputStream ao = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(ao);

				// The record is one count byte followed by that many UTF keys, in the table's
				// enumeration order. create reads it back the same way.
				dos.writeByte(traceTask.size());
			
				Enumeration en = traceTask.elements();
				while(en.hasMoreElements())
					dos.writeUTF(((TraceTask)en.nextElement()).getKey());
				byte[] out = ao.toByteArray();
				ao.close();
				dos.close();
				Record.saveDate(getRmsFileName(), out, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void save(Vector vector){
		// Empties the table, then writes the given keys to the record in place of the table's
		// keys.
		traceTask.clear();
		try{
			ByteArrayOutputStream ao = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(ao);

				dos.writeByte(vector.size());
			
				for(int i = 0; i < vector.size(); i++)
					dos.writeUTF((String)vector.elementAt(i));
				byte[] out = ao.toByteArray();
				ao.close();
				dos.close();
				Record.saveDate(getRmsFileName(), out, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void create(){
		// With no saved record, the per-key refresh is skipped, but the list request below still
		// runs.
		if(Record.getRmsState(getRmsFileName())){
			try{
				byte[] out = Record.loadDate(getRmsFileName(), new byte[0], 1);
				ByteArrayInputStream ai = new ByteArrayInputStream(out);
				GameDataInputStream dis = new GameDataInputStream(ai);
				Vector vector = new Vector();
				
					int len = dis.readByte();
					for(int i = 0; i <len; i++)
						vector.addElement(dis.readUTF());
					ai.close();
					dis.close();
				refresh(vector);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		refreshTaskList();
	}
	private static String getRmsFileName(){
		return Begin.serverName+//服务器名称
				MapManage.role.name+//角色名字
				RMS_NAME;
	}
	public static void refreshTaskList(){
		try{
			GameManage.net.addReply(new NetReply(){
				public void readData(ByteArrayInputStream stream) {
					try{
						GameDataInputStream streamIn = new GameDataInputStream(stream);
						Vector vector = new Vector();
						// The reply is read as one skipped byte and a count, then, for each entry,
						// a skipped string and three skipped bytes before the key string that is
						// kept.
						streamIn.readByte();
						int length = streamIn.readByte();
						for(int i = 0; i < length; i++){
							streamIn.readUTF();
							streamIn.readByte();
							streamIn.readByte();
							streamIn.readByte();
							vector.addElement(streamIn.readUTF());
						}
						streamIn.close();
						TraceTaskManage.refresh(vector);
					}catch(Exception e){
						e.printStackTrace();
					}
					// The handler removes itself after one reply, whether or not parsing
					// succeeded.
					GameManage.net.removeReply(getKey());
				}
				
				public String getKey() {
					// Returns "137", the decimal text of 0x89, the same id as the request sent
					// below.
					return String.valueOf(0x89);
				}	
			});
			GameManage.net.sendData((byte)(0x89& 0xff), (byte)1);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
