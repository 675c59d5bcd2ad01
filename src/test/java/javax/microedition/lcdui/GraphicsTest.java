/*
 * Draws into off-screen images and reads single pixels back to check anchor placement, translate
 * with clip, and region transforms; solid makes a filled image and pixel reads one ARGB value,
 * where 0 means untouched.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import engineModule.EngineTestRunner;

/**
 * The drawing rules the screens rest on: anchors, translate with clip, regions with transforms.
 */
@RunWith(EngineTestRunner.class)
public class GraphicsTest {

	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	private static Image solid(int w, int h, int color) {
		Image img = Image.createImage(w, h);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return img;
	}

	private static int pixel(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	@Test
	public void anchorPlacesTheImageAroundThePoint() {
		Image screen = Image.createImage(20, 20);
		Graphics g = screen.getGraphics();
		// BOTTOM|RIGHT puts the image's bottom-right corner at the point: a 4x2 image at (10,10)
		// covers x 6..9, y 8..9.
		g.drawImage(solid(4, 2, RED), 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(RED, pixel(screen, 6, 8));
		assertEquals(RED, pixel(screen, 9, 9));
		assertEquals(0, pixel(screen, 10, 10));
		assertEquals(0, pixel(screen, 5, 9));

		// Centred on (10,10), the 4x2 image starts at 10-2 and 10-1, so it covers x 8..11, y
		// 9..10.
		g.drawImage(solid(4, 2, GREEN), 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(GREEN, pixel(screen, 8, 9));
		assertEquals(GREEN, pixel(screen, 11, 10));
		assertEquals(0, pixel(screen, 12, 10));
		assertEquals(0, pixel(screen, 8, 11));
	}

	@Test
	public void clipIsSetInTranslatedCoordinatesAndReplacesTheOldOne() {
		Image screen = Image.createImage(20, 20);
		Graphics g = screen.getGraphics();
		g.translate(5, 5);
		// The clip is in translated coordinates, so only screen pixels 5..6 on each axis get
		// filled.
		g.setClip(0, 0, 2, 2);
		// An RGB colour without alpha still reads back as opaque BLUE.
		g.setColor(0x0000FF);
		g.fillRect(-5, -5, 20, 20);
		assertEquals(BLUE, pixel(screen, 5, 5));
		assertEquals(BLUE, pixel(screen, 6, 6));
		assertEquals(0, pixel(screen, 4, 5));
		assertEquals(0, pixel(screen, 7, 6));

		// A new clip replaces the old one: translated x 10 is screen x 15, which is filled though
		// it lies outside the first clip.
		g.setClip(10, 0, 1, 1);
		g.fillRect(-5, -5, 20, 20);
		assertEquals(BLUE, pixel(screen, 15, 5));
		assertEquals(0, pixel(screen, 7, 5));
	}

	@Test
	public void regionIsCutFromTheSourceAndTransformed() {
		Image src = Image.createImage(3, 1);
		Graphics s = src.getGraphics();
		s.drawImage(solid(1, 1, RED), 0, 0, Graphics.TOP | Graphics.LEFT);
		s.drawImage(solid(1, 1, GREEN), 1, 0, Graphics.TOP | Graphics.LEFT);
		s.drawImage(solid(1, 1, BLUE), 2, 0, Graphics.TOP | Graphics.LEFT);

		Image screen = Image.createImage(4, 4);
		Graphics g = screen.getGraphics();
		// mirror (2) of the region [green, blue]
		g.drawRegion(src, 1, 0, 2, 1, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(BLUE, pixel(screen, 0, 0));
		assertEquals(GREEN, pixel(screen, 1, 0));
		assertEquals(0, pixel(screen, 2, 0));

		// rot90 (5) turns the row clockwise into a column, its left end on top
		g.drawRegion(src, 0, 0, 3, 1, 5, 3, 3, Graphics.BOTTOM | Graphics.RIGHT);
		// The rotated region is 1 wide and 3 tall, so BOTTOM|RIGHT at (3,3) puts it in column 2,
		// rows 0..2.
		assertEquals(RED, pixel(screen, 2, 0));
		assertEquals(GREEN, pixel(screen, 2, 1));
		assertEquals(BLUE, pixel(screen, 2, 2));
		assertEquals(0, pixel(screen, 3, 1));
	}
}
