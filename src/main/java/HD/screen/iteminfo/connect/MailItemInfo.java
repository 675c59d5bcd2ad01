/*
 * Builds the request body for a mail attachment: place byte 13, then the mail's code, then the
 * attached item's code. If a write fails, the trace is printed and the caller gets null instead of
 * bytes.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of an item attached to a mail (request 75, type 13).
 */
public class MailItemInfo implements ItemInfoConnect {
	private int mailCode;
	private int code;

	public MailItemInfo(int mailCode, int code) {
		this.mailCode = mailCode;
		this.code = code;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(13);
			out.writeInt(mailCode);
			out.writeInt(code);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
