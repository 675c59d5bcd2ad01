package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an item put up in a trade (request 75, type 28).
 */
public class TradingItemInfo implements ItemInfoConnect {
	private int code;

	public TradingItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(28);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
