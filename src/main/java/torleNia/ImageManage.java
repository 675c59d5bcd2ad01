package torleNia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 图片库: an image library (a pack, /res/source/*.img and the action packs) that hands out its
 * images by name.
 * <p>
 * Pack format (big-endian, as java.io.DataOutputStream writes it):
 * <pre>
 * int count
 * count times: UTF name (writeUTF, e.g. "r.png"), int length, length bytes of PNG
 * </pre>
 * Every library HD.tool.ImageReader names is such a pack, also those named *.png (e.g.
 * /res/source/object.png holds "1.png", "2.png", ...). The whole pack is read when the library is
 * opened. An image is decoded on its first getImage and kept until it is released.
 */
public class ImageManage {

	/** name -> PNG bytes */
	private Hashtable data = new Hashtable();

	/** name -> decoded Image */
	private Hashtable images = new Hashtable();

	/**
	 * Opens the pack at this resource path, e.g. "/res/source/ui.img".
	 */
	public ImageManage(String path) throws IOException {
		InputStream in = GameManage.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("image library not found: " + path);
		}
		read(in);
	}

	public ImageManage(InputStream in) throws IOException {
		read(in);
	}

	private void read(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		try {
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				String name = dis.readUTF();
				byte[] png = new byte[dis.readInt()];
				dis.readFully(png);
				data.put(name, png);
			}
		} finally {
			dis.close();
		}
	}

	/**
	 * The image of this name, or null when the library has none.
	 */
	public Image getImage(String name) {
		Image img = (Image) images.get(name);
		if (img == null) {
			byte[] png = (byte[]) data.get(name);
			if (png == null) {
				return null;
			}
			img = Image.createImage(png, 0, png.length);
			images.put(name, img);
		}
		return img;
	}

	/**
	 * The image of this name in variant group: group 0 is the plain name, another group n is
	 * stored as "n/name". A group the library does not hold gives the plain image.
	 */
	public Image getImage(String name, int group) {
		if (group != 0 && data.containsKey(group + "/" + name)) {
			return getImage(group + "/" + name);
		}
		return getImage(name);
	}

	/**
	 * Decodes every image of the library now, so later lookups do not decode while drawing.
	 */
	public void createCache() {
		for (Enumeration e = data.keys(); e.hasMoreElements();) {
			getImage((String) e.nextElement());
		}
	}

	/**
	 * Drops the decoded images; they are decoded again when next asked for.
	 */
	public void closeCache() {
		images.clear();
	}

	public void release(String name) {
		images.remove(name);
	}

	public void releaseAll() {
		images.clear();
	}
}
