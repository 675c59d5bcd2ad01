/*
 * Character slot. Once add supplies a Player, it paints a frame with the player's animated unit
 * standing on a shadow, a level mark, a title for mercenaries and a name plate coloured by job.
 * clean empties the slot. While pressed, the frame and everything placed relative to it shift one
 * pixel down and to the right.
 */
package HD.ui.fitting;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.lv.LevelE;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleModelRect extends Component {

	private ImageObject background;

	private Player p;

	// 玩家动画
	private UnitAction act;
	private ImageObject shadow;

	private CString name;
	private LevelE level; // 玩家级别
	private CString title;
	private ImageObject bgName;

	public RoleModelRect(Image frame) {

		background = new ImageObject(frame);

		initialization(x, y, background.getWidth(), background.getHeight(),
				anchor);
	}

	public void add(Player data) {
		this.p = data;
		act = new UnitAction(data);

		shadow = new ImageObject(getImage("shadow.png", 5));

		// A level mark is made only for levels above 0. Otherwise no new mark is made, and the
		// title then moves up toward the frame top.
		if (data.getLevel() > 0) {
			level = new LevelE();
			level.set(String.valueOf(data.getLevel()));
		}

		bgName = new ImageObject(getImage("rect11.png", 5));
		// Names whose Tool.getLength exceeds 10 use the 12-size font. Shorter names use the
		// 16-size font.
		if (Tool.getLength(data.getName()) > 10) {
			name = new CString(Config.FONT_12, data.getName());
		} else {
			name = new CString(Config.FONT_16, data.getName());
		}
		name.setInsideColor(JobData.getJobColorInt(data.getJob()));

		// 佣兵才有称谓
		if (data instanceof Mercenary) {
			Mercenary m = (Mercenary) data;
			title = new CString(Config.FONT_14BLODIT, MercenaryTitleData
					.getInstance().getTitle(m.getId()));
			title.setInsideColor(MercenaryTitleData.getInstance()
					.getTitleColorEx(m.getId()));
		}

	}

	public Player getData() {
		return p;
	}

	public void clean() {

		p = null;
		act = null;
		shadow = null;
		bgName = null;
		name = null;
		level = null;

		title = null;
	}

	public void paint(Graphics g) {

		if (ispush()) {
			background.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			background.position(getMiddleX(), getMiddleY(), 3);
		}

		// The name plate is painted before the frame, so the frame draws over where they overlap.
		// The name text is painted last and stays on top.
		if (bgName != null) {
			bgName.position(background.getMiddleX(), background.getBottom() - 4,
					33);
			bgName.paint(g);
		}

		background.paint(g);

		if (act != null) {
			act.position(background.getMiddleX(), background.getMiddleY(), 3);
			// The unit must be positioned first, because the shadow is placed from the unit's
			// bottom. The shadow is painted before the unit so the unit stands on it.
			shadow.position(act.getMiddleX(), act.getBottom() - 2, 3);
			shadow.paint(g);
			act.paint(g);
		}

		if (level != null) {
			level.position(background.getLeft() + 8, background.getTop() + 6,
					20);
			level.paint(g);
		}

		if (title != null) {
			// The title goes 4px below the level mark when there is one, and otherwise 8px below
			// the frame top.
			title.position(background.getLeft() + 6,
					level != null ? level.getBottom() + 4 : background.getTop()
							+ 8, 20);
			title.paint(g);
		}

		if (bgName != null && name != null) {
			name.position(bgName.getMiddleX(), bgName.getMiddleY(), 3);
			name.paint(g);
		}
	}

}
