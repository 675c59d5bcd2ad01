package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an item the player wears, by its equipment side (request 75, type 2).
 */
public class EquipItemInfo implements ItemInfoConnect {
	private int side;

	public EquipItemInfo(int side) {
		this.side = side;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(2);
			out.writeByte(side);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
