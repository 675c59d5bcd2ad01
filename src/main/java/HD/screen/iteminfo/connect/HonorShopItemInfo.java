/*
 * Builds the request body for an honor shop cargo: place byte 16, then the cargo's code. If a
 * write fails, the trace is printed and the caller gets null instead of bytes.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a cargo of the honor shop (request 75, type 16).
 */
public class HonorShopItemInfo implements ItemInfoConnect {
	private int code;

	public HonorShopItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(16);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
