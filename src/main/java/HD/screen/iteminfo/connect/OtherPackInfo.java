package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an item another player shows in chat, by the player's name and the item code
 * (request 75, type 12).
 */
public class OtherPackInfo implements ItemInfoConnect {
	private String name;
	private int code;

	public OtherPackInfo(String name, int code) {
		this.name = name;
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(12);
			out.writeUTF(name);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
