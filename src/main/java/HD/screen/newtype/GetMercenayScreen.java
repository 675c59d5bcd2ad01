/*
 * Builds a fixed 480 by 320 framed panel that presents one mercenary. It shows a title image, the
 * unit drawn at double scale over a burst effect, and a name label on a translucent box. The
 * effect starts in the constructor, so it runs from construction and not from the first paint. The
 * label joins the mercenary's title, a separator shown only for boss IDs, and the name.
 */
package HD.screen.newtype;

import HD.UnitAction;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.effect.BoomEffect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GetMercenayScreen extends JObject {
	private static final int w = 480;
	private static final int h = 320;
	private Mercenary data;
	private ImageObject bg;
	private UnitAction unit;
	private BoomEffect effect;
	private ImageObject title;
	private CString name;
	private RgbObject nameBg;

	public GetMercenayScreen(Mercenary data) {
		this.data = data;
		Image img = new ViewFrame(ImageReader. getImage("rect5.png", 5),w,h).getImage();
		bg = new ImageObject(img);
		unit = new UnitAction(data);
		unit.setScale(2.0F);
		effect = new BoomEffect();
		title = new ImageObject(ImageReader.getImage("pickout_title.png", 5));
		String boss=Config.isBoss(data.getId())?" · ":"";
		name = new CString(Config.FONT_18, MercenaryTitleData.getInstance()
				.getTitle(data.getId())
				+ boss + data.getName());
		name.setStyle(3);
		name.setColor(MercenaryTitleData.getInstance().getTitleColor(data.getId()), 0xFFFFFF);
		// The backing box is 64 wider and 8 taller than the text, which leaves a margin around the
		// centered name.
		nameBg = new RgbObject(name.getWidth() + 64, name.getHeight() + 8,
				0x66000000);
		nameBg.setStyle((byte) 1);
		effect.start();
		super.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		title.position(bg.getMiddleX(), bg.getTop()+32, 17);
		title.paint(g);
		// The unit is positioned before the effect, because the effect is placed from the unit's
		// center, 24 below it.
		unit.position(bg.getMiddleX(), bg.getTop() + 128, 17);
		effect.position(unit.getMiddleX(), unit.getMiddleY() + 24, 3);
		// The effect is painted before the unit so the burst appears behind the figure.
		effect.paint(g);
		unit.paint(g);
		nameBg.position(unit.getMiddleX(), unit.getBottom() + 24, 17);
		nameBg.paint(g);
		name.position(nameBg.getMiddleX(), nameBg.getMiddleY(), 3);
		name.paint(g);
	}

	public Mercenary getMercenaryData() {
		return data;
	}

	public UnitAction getUnitAction() {
		return unit;
	}
}
