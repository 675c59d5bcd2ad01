/*
 * Builds the request body for a dungeon reward: place byte 8, then the dungeon code, then the
 * reward's code, in that order. If a write fails, the trace is printed and null is returned.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a reward of a dungeon (request 75, type 8).
 */
public class DungeonItemInfo implements ItemInfoConnect {
	private int dungeonCode;
	private int code;

	public DungeonItemInfo(int dungeonCode, int code) {
		this.dungeonCode = dungeonCode;
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(8);
			out.writeInt(dungeonCode);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
