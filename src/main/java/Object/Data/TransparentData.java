/*
 * Reads five fields with no angle and takes no image height, so x equals offx and y equals offy
 * unshifted.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class TransparentData extends ObjectData{
	
	public TransparentData(GameDataInputStream ds) throws IOException{
		offcol = ds.readByte();
		offrow = ds.readByte();
		offx = ds.readByte();
		offy = ds.readByte();
		downy = ds.readByte();
		this.x = offx;
		this.y = offy;
	}
}
