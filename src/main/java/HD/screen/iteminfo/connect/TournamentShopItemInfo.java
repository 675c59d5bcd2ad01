/*
 * Encodes a tournament shop cargo query as the type byte and then the cargo code, returned as a
 * new byte array, or null if a write throws.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a cargo of the tournament shop (request 75, type 18).
 */
public class TournamentShopItemInfo implements ItemInfoConnect {
	private int code;

	public TournamentShopItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(18);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
