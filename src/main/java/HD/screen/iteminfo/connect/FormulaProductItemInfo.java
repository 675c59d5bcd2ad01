/*
 * Builds the request body for a formula's product: place byte 9, then the recipe id. No index
 * follows, because the recipe id alone names the product. If a write fails, null is returned.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;

import streamPack.GameDataOutputStream;

/**
 * Item info of the product of a formula (request 75, type 9).
 */
public class FormulaProductItemInfo implements ItemInfoConnect {
	private int recipeId;

	public FormulaProductItemInfo(int recipeId) {
		this.recipeId = recipeId;
	}

	public byte[] getData() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(9);
			out.writeInt(recipeId);
			out.close();
			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
