/*
 * Serializes a mall cargo's item-info query as the type byte then the cargo code, returned by
 * getData for the ItemInfoConnect caller to send.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a cargo of the mall (request 75, type 6).
 */
public class MallItemInfo implements ItemInfoConnect {
	private int code;

	public MallItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(6);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write yields null, not an exception.
			return null;
		}
	}
}
