package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of any item by its type, id and value, as a reward list or a record shows it, not
 * held in any place (request 75, type 4).
 */
public class AnyItemInfo implements ItemInfoConnect {
	private byte type;
	private int id;
	private int value;

	public AnyItemInfo(byte type, int id) {
		this(type, id, 0);
	}

	public AnyItemInfo(byte type, int id, int value) {
		this.type = type;
		this.id = id;
		this.value = value;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(4);
			out.writeByte(type);
			out.writeInt(id);
			out.writeInt(value);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
