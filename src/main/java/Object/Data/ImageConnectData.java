/*
 * Reads offcol, offrow, offx, offy, angle and downy in that stream order, stores imageH as a
 * short, and sets the origin to (offx, offy - imageH).
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class ImageConnectData extends ObjectData {
	
	
	public ImageConnectData(GameDataInputStream ds,int imageH) throws IOException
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
