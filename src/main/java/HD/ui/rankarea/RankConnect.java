package HD.ui.rankarea;

import HD.ui.rankarea.component.RankComponent;

import JObject.JObject;

import javax.microedition.lcdui.Image;

/**
 * A ranking table of GameRankScreen: it takes the rows of its own kind, gives the column centres
 * for the rows to line up with, and the image of its name.
 */
public abstract class RankConnect extends JObject {

	public abstract void add(RankComponent temp);

	public abstract int[] getSide();

	public abstract Image getRankName();
}
