/*
 * Draws one fashion item icon centred on a block background; the icon image comes from bank side +
 * 1 with the frame chosen by FashionProp.getFrame.
 */
package HD.screen.fashionshop;

import HD.layout.Component;

import JObject.ImageObject;
import JObject.JObject;

import action.Action;

import javax.microedition.lcdui.Graphics;

/**
 * 时装块图（显示图标）
 */
public class FashionBlock extends Component {

	private JObject bg;
	private ImageObject io;

	public FashionBlock(int side, int imageSerial) {
		bg = new ImageObject(getImage("prop_block.png", 5));

		io = new ImageObject(Action.imageControl.getImage(side + 1, imageSerial, FashionProp
				.getFrame(side, imageSerial)));

		// Bounds are 4 pixels smaller than the background in each dimension.
		initialization(x, y, bg.getWidth() - 4, bg.getHeight() - 4, anchor);
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		bg.paint(g);

		io.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		io.paint(g);
	}

}
