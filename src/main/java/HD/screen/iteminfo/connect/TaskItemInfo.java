package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a task reward; type 2 is a fixed reward, 1 a selective one (request 75, type 7).
 */
public class TaskItemInfo implements ItemInfoConnect {
	private int taskId;
	private byte type;
	private int code;

	public TaskItemInfo(int taskId, byte type, int code) {
		this.taskId = taskId;
		this.type = type;
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(7);
			out.writeInt(taskId);
			out.writeByte(type);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
