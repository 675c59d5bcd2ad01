package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an item in the player's own pack (request 75, type 1).
 */
public class PackItemInfo implements ItemInfoConnect {
	private int code;

	public PackItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(1);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
