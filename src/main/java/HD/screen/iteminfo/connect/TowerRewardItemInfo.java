/*
 * Encodes a tower reward query as the type byte followed by the reward code. Any exception while
 * writing is printed and getData returns null.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a reward of the tower (request 75, type 20).
 */
public class TowerRewardItemInfo implements ItemInfoConnect {
	private int code;

	public TowerRewardItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(20);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
