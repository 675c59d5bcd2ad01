/*
 * Base record for one tracked task: a key, a state, a type and a name, plus abstract hooks that
 * each subclass uses to read its extra data, report completion and convert itself to and from
 * bytes. save and load cover only this shared prefix, and each subclass runs them before its own
 * fields.
 */
package HD.ui.tracetask;

import HD.data.instance.Task;

import java.io.IOException;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

//追踪情况之一
public abstract class TraceTask {
	private String key;//区分任务id			String 类型
	private byte state;//完成状态
	private byte type;
	private String name;
	
	public TraceTask(){
		
	}
	public TraceTask(Task vi){
		// state takes the Task's getType value, and type takes its getMissontype value.
		state = vi.getType();
		type = vi.getMissontype();
		name = vi.getName();
		key = vi.getKey();
	}
	public void setState(byte state) {
		this.state = state;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setName(String name) {
		this.name = name;
	}
	public byte getState() {
		return state;
	}
	public byte getType() {
		return type;
	}
	public String getKey() {
		return key;
	}
	public String getName() {
		return name;
	}
	public void updata(TraceTask vi){
		state = vi.getState();
		type = vi.getType();
		name = vi.getName();
		key = vi.getKey();
	}
	/**
	 * Type is written before state, and load reads them in that same order, so the two methods
	 * must change together.
	 */
	protected void save(GameDataOutputStream out) throws IOException{
		out.writeByte(getType());
		out.writeByte(getState());//完成状态
		out.writeUTF(getName());//名字
		out.writeUTF(getKey());//主键
	}
	protected void load(GameDataInputStream in) throws IOException{
		type = in.readByte();
		state = in.readByte();//完成状态
		name = in.readUTF();
		key = in.readUTF();
	}
	public abstract void stream(GameDataInputStream streamIn) throws IOException;
	public abstract boolean finish();
	public abstract void create(byte[] out);
	public abstract byte[] toByteArray();
}
