package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of a material of a formula, by its index in the formula (request 75, type 10).
 */
public class FormulaMaterialItemInfo implements ItemInfoConnect {
	private int recipeId;
	private int index;

	public FormulaMaterialItemInfo(int recipeId, int index) {
		this.recipeId = recipeId;
		this.index = index;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(10);
			out.writeInt(recipeId);
			out.writeByte(index);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
