/*
 * Keeps a static cache of decoded frame arrays keyed by resource name and gives each request a new
 * Picture2 that shares the cached array, so the frames' delay counters are shared too. The
 * constructor must run before the static methods because it creates the table, and running it
 * again discards the cache.
 */
package other;

import java.io.IOException;
import java.util.Hashtable;

import main.GameManage;

import streamPack.GameDataInputStream;

public class PictureControl {

	private static Hashtable htFrame;
	private static Object object;

	public PictureControl() {
		htFrame = new Hashtable();
		object = new Object();
	}

	public static synchronized Picture2 getPicture(String name) {
		FrameInfo[] fi = (FrameInfo[]) htFrame.get(name);
		if (fi == null) {
			GameDataInputStream input = new GameDataInputStream(GameManage.getResourceAsStream(name));
			try {
				int length = input.readInt();
				fi = new FrameInfo[length];
				for (int i = 0; i < length; i++) {
					fi[i] = new FrameInfo(input);
				}
				input.close();
				System.gc();
			} catch (IOException e1) {
				e1.printStackTrace();
				try {
					input.close();
				} catch (Exception e2) {
				}
				// A failed read returns null and caches nothing.
				return null;
			}
			htFrame.put(name, fi);
		}
		return new Picture2(fi);
	}

	public static synchronized void delPicture(String name) {
		FrameInfo[] fi = (FrameInfo[]) htFrame.get(name);
		if (fi != null)
			for (int i = 0; i < fi.length; i++) {
				fi[i].clear();
				System.gc();
			}
		System.gc();
		htFrame.remove(name);
	}
};
