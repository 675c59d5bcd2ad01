/*
 * Reads a six-field record but derives imageH from tile rows at 24 pixels each: tileHeight 3 gives
 * imageH 72, so y = offy - 72.
 */
package Object.Data;

import Object.ObjectData;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class MapConnectData extends ObjectData {

	public MapConnectData(GameDataInputStream ds, int tileHeight) throws IOException {
		offcol = ds.readByte();
		offrow = ds.readByte();
		offx = ds.readByte();
		offy = ds.readByte();
		angle = ds.readByte();
		downy = ds.readByte();
		this.imageH = (short)(24*tileHeight);
		this.x = offx;
		this.y = offy - imageH;
	}

}
