/*
 * Encodes a tower shop cargo query as the type byte then the cargo code, and the stream is closed
 * before the bytes are taken.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a cargo of the tower shop (request 75, type 19).
 */
public class TowerShopItemInfo implements ItemInfoConnect {
	private int code;

	public TowerShopItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(19);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
