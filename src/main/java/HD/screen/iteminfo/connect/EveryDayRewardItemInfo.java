/*
 * Builds the request body for an everyday reward: place byte 25, then the reward's id. If a write
 * fails, the trace is printed and the caller gets null instead of bytes.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an everyday reward, by its id (request 75, type 25).
 */
public class EveryDayRewardItemInfo implements ItemInfoConnect {
	private int id;

	public EveryDayRewardItemInfo(int id) {
		this.id = id;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(25);
			out.writeInt(id);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
