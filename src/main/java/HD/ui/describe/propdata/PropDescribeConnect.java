package HD.ui.describe.propdata;

import JObject.JObject;

import streamPack.GameDataInputStream;

/**
 * One part of an item's description: its type number, read from the server's reply, and the
 * object that shows it in the given width.
 */
public interface PropDescribeConnect {

	public int getType();

	public void read(GameDataInputStream is);

	public JObject getObject(int width);
}
