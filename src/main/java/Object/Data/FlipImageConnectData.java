/*
 * Reads five record fields with no angle between offy and downy, so its stream layout differs from
 * the six-field records; y is offy - imageH.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class FlipImageConnectData extends ObjectData {
	
	public FlipImageConnectData(GameDataInputStream ds,int imageH) throws IOException
	{
		offcol = ds.readByte();
		offrow = ds.readByte();
		offx = ds.readByte();
		offy = ds.readByte();
		downy = ds.readByte();
		this.imageH = (short)imageH;
		this.x = offx;
		this.y = offy - imageH;
	}
}
