package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an item a mercenary wears, by mercenary code and equipment side (request 75, type
 * 11).
 */
public class MercenaryEquipItemInfo implements ItemInfoConnect {
	private int mercenaryCode;
	private int side;

	public MercenaryEquipItemInfo(int mercenaryCode, int side) {
		this.mercenaryCode = mercenaryCode;
		this.side = side;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(11);
			out.writeInt(mercenaryCode);
			out.writeByte(side);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
