/*
 * Lays out a role list over a label and a rule, with a slider at the right while the list has
 * entries. A press marks and pushes the entry under it, a drag past the list's threshold unpushes
 * it, and a matching release plays a sound and hands the entry's player to the event.
 */
package HD.screen;

import HD.connect.PlayerEventConnect;
import HD.data.instance.Player;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

import ui.OutMedia;

/**
 * A scrolling list of the player's roles with its label and slider. A role tapped (pressed and
 * released on the same entry, with no drag between) goes to the event.
 */
public class PlayerPreciseList extends JObject {
	private PreciseList list;
	private ImageObject line;
	private ImageObject word;
	private JSlipC slip;
	private Image bg;
	/**
	 * This is the entry last pressed. It is not cleared on release, so a later release matches
	 * only after the entry is pressed, and so pushed, again.
	 */
	private SacrificeMercenaryRect selected;
	private PlayerEventConnect event;

	public PlayerPreciseList(int w, int h) {
		initialization(x, y, w, h, anchor);
		// 28 px stay free below the list for the label and line.
		list = new PreciseList(getWidth(), getHeight() - 28);
		line = new ImageObject(getImage("line7.png", 5));
		word = new ImageObject(getImage("word_mercenary_list.png", 7));
		// The slider track is 24 px shorter than the list: a 300 px pane gives a 272 px list and a
		// 248 px track.
		slip = new JSlipC(list.getHeight() - 24);
		// One background image, list width minus 4 and 72 px high, is built here and given to
		// every entry that add creates.
		bg = new ViewFrame(getImage("r.png", 5), list.getWidth() - 4, 72).getImage();
	}

	public void addEvent(PlayerEventConnect event) {
		this.event = event;
	}

	public void clean() {
		list.removeAllElements();
	}

	public void add(Player p) {
		SacrificeMercenaryRect smr = new SacrificeMercenaryRect(bg);
		smr.createRole(p);
		list.addOption(smr);
	}

	public void paint(Graphics g) {
		list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
		list.paint(g);
		word.position(getLeft() + 24, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
		word.paint(g);
		line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER | Graphics.BOTTOM);
		line.paint(g);
		if (!list.isEmpty()) {
			slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			// The slider gets the list top, the first entry's top, the content height, the view
			// height and the move height, so the thumb follows the scroll; the isEmpty check keeps
			// firstElement from running on an empty list.
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
			SacrificeMercenaryRect rect = (SacrificeMercenaryRect) list.getObject(x, y);
			if (rect != null) {
				selected = rect;
				rect.push(true);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// The release goes to the list before any hit test, even when it falls outside the list.
		list.pointerReleased(x, y);
		SacrificeMercenaryRect rect = (SacrificeMercenaryRect) list.getObject(x, y);
		if (rect != null && rect.ispush() && rect == selected) {
			rect.push(false);
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// With no event, or an entry without data, the entry is still unpushed and the sound
			// still plays, but nothing is reported.
			if (event != null && rect.getData() != null) {
				event.action(rect.getData());
			}
		}
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		if (list.isDragged()) {
			slip.startTime();
		}
		// A drag past the list's threshold cancels the pending selection.
		if (list.overDraggedHeight(y) && selected != null) {
			selected.push(false);
		}
	}
}
