/*
 * A ViewFrame nine-sliced from the f.png source at the given bounds.
 */
package HD.ui.object.viewframe;

import HD.tool.ImageReader;

public class BPlateFrame extends ViewFrame {

	public BPlateFrame(int x, int y, int w, int h, int anchor) {
		super(ImageReader.getImage("f.png", 5), x, y, w, h, anchor);
	}
}
