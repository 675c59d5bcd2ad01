/*
 * Builds the request body for an item in the guild depot: place byte 17, then the item's code. If
 * a write fails, the trace is printed and the caller gets null instead of bytes.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an item in the guild depot (request 75, type 17).
 */
public class GuildDepotItemInfo implements ItemInfoConnect {
	private int code;

	public GuildDepotItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(17);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
