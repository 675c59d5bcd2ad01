/*
 * Encodes a query for a reincarnation artifact as the type byte and the artifact code. getData
 * returns the bytes, or null after printing the trace if writing fails.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an artifact to receive at reincarnation (request 75, type 27).
 */
public class ReincarnationArtifactItemInfo implements ItemInfoConnect {
	private int code;

	public ReincarnationArtifactItemInfo(int code) {
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(27);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
