package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a reward of a rank, by the rank and the reward's index (request 75, type 21).
 */
public class RankItemInfo implements ItemInfoConnect {
	private int rank;
	private int index;

	public RankItemInfo(int rank, int index) {
		this.rank = rank;
		this.index = index;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(21);
			out.writeInt(rank);
			out.writeByte(index);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
