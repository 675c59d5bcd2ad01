/*
 * Builds a pack in memory from three blank PNGs of different widths, so the width shows which
 * entry came back. It then checks lookups by name, caching and release.
 */
package torleNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import engineModule.EngineTestRunner;

/**
 * A pack (count, then name, length and PNG per entry) hands out its images by name.
 */
@RunWith(EngineTestRunner.class)
public class ImageManageTest {

	private static byte[] png(int w, int h) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@Test
	public void imagesAreFoundByName() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		String[] names = { "r.png", "3.png", "2/3.png" };
		int[] widths = { 4, 6, 9 };
		out.writeInt(names.length);
		for (int i = 0; i < names.length; i++) {
			byte[] b = png(widths[i], 2);
			out.writeUTF(names[i]);
			out.writeInt(b.length);
			out.write(b);
		}
		ImageManage im = new ImageManage(new ByteArrayInputStream(baos.toByteArray()));

		Image r = im.getImage("r.png");
		assertEquals(4, r.getWidth());
		assertEquals(2, r.getHeight());
		// Getting the same instance on a second request shows that the decoded image is kept.
		assertSame(r, im.getImage("r.png"));
		assertNull(im.getImage("x.png"));
		// With a number, 2 gives "2/3.png" (width 9), while 0 and 5 both give plain "3.png" (width
		// 6).
		assertEquals(6, im.getImage("3.png", 0).getWidth());
		assertEquals(9, im.getImage("3.png", 2).getWidth());
		assertEquals(6, im.getImage("3.png", 5).getWidth());

		// After release, the next request decodes a new Image rather than returning the kept one.
		im.release("r.png");
		assertNotSame(r, im.getImage("r.png"));
	}
}
