/*
 * Encodes a mystic shop cargo's item-info query as the type byte, then the cargo code, and getData
 * hands it back as a byte array.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a cargo of the mystic shop (request 75, type 23).
 */
public class MysticShopItemInfo implements ItemInfoConnect {
	private int code;

	public MysticShopItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(23);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			// On a write failure the trace is printed and null is returned, so callers must check
			// for null.
			e.printStackTrace();
			return null;
		}
	}
}
