/*
 * Reads offcol, offrow, offx, offy, angle and downy in stream order, so the reads must match the
 * stored record; y sits imageH above offy.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class AniConMAData extends ObjectData {
	
	public AniConMAData(GameDataInputStream ds, int imageH) throws IOException
	{
		offcol = ds.readByte();
		offrow = ds.readByte();
		offx = ds.readByte();
		offy = ds.readByte();
		angle = ds.readByte();
		downy = ds.readByte();
		this.imageH = (short)imageH;
		this.x = offx;
		this.y = offy - imageH;
	}
}
