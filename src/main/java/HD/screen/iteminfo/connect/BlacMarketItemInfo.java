/*
 * Builds the request body for a black market cargo: place byte 14, then the cargo's code. If a
 * write fails, the trace is printed and the caller gets null instead of bytes.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a cargo of the black market (request 75, type 14).
 */
public class BlacMarketItemInfo implements ItemInfoConnect {
	private int code;

	public BlacMarketItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(14);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
