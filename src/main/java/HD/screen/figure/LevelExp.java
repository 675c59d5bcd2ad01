/*
 * Shows a level number with an experience bar under it; the constructor sizes the filled strip
 * from value against maxValue on a 60-pixel track, and paint stacks the label, the full shadow
 * strip and the fill, all top-left aligned.
 */
package HD.screen.figure;

import HD.ui.object.lv.LevelB;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class LevelExp extends JObject {
	private LinearFrame line, lineshadow;
	private LevelB levelLabel = new LevelB();

	public LevelExp(int lv, int value, int maxValue, int width) {
		levelLabel.set("" + lv);
		int per = Tools.getPercent(value, maxValue, 60);
		// Capped at 60 so the fill never runs past the shadow strip drawn under it.
		line = new LinearFrame(getImage("exp_strip.png", 5), Math.min(per, 60));
		lineshadow = new LinearFrame(getImage("exp_strip_shadow.png", 5), 60);
		initialization(0, 0, 60, levelLabel.getHeight() + line.getHeight() + 4, 20);
	}

	public void paint(Graphics g) {
		levelLabel.position(getLeft(), getTop(), 20);
		levelLabel.paint(g);
		lineshadow.position(levelLabel.getLeft(), levelLabel.getBottom() + 4, 20);
		line.position(levelLabel.getLeft(), levelLabel.getBottom() + 4, 20);
		lineshadow.paint(g);
		line.paint(g);
	}
}
