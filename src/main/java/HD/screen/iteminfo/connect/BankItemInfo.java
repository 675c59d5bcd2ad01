/*
 * Builds the request body for an item in the bank: place byte 5, then the item's code. If any
 * write fails, the stack trace is printed and the caller gets null instead of bytes.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an item in the player's bank (request 75, type 5).
 */
public class BankItemInfo implements ItemInfoConnect {
	private int code;

	public BankItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(5);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
