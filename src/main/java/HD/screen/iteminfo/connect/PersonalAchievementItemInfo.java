/*
 * Encodes a query for a personal achievement reward as the type byte, the achievement id and the
 * reward code, in that order, returning null if writing throws.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a reward of a personal achievement (request 75, type 26).
 */
public class PersonalAchievementItemInfo implements ItemInfoConnect {
	private int id;
	private int code;

	public PersonalAchievementItemInfo(int id, int code) {
		this.id = id;
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(26);
			// The id goes before the code, and swapping them changes the layout.
			out.writeInt(id);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
