/*
 * Encodes an npc shop cargo query. Unlike the single-code kinds, it writes two ints after the type
 * byte: the shop code, then the cargo code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a cargo of an npc shop (request 75, type 3).
 */
public class ShopItemInfo implements ItemInfoConnect {
	private int shopCode;
	private int code;

	public ShopItemInfo(int shopCode, int code) {
		this.shopCode = shopCode;
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(3);
			// The shop code precedes the cargo code, and swapped constructor arguments would still
			// compile.
			out.writeInt(shopCode);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
