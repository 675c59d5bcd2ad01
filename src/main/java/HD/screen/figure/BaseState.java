/*
 * Draws a character's base status: an optional top-level bar, the base point panel under it, and
 * two value strips for experience and next-level experience. loadData copies level, HP, MP and
 * experience from a Leader into the sub-panels. It creates the top-level bar only for the leader
 * whose code matches MapManage.role.key, and paint moves the base panel up when the bar is absent.
 * A press and release on the bar opens TopLevelPointScreen if the player meets the reincarnation
 * and level limits; otherwise a message explains the requirement.
 */
package HD.screen.figure;

import HD.Leader;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.TopLevelPointScreen;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

public class BaseState extends JObject {
	private Player info;
	private TopLevelPanel topLevelPanel;// 巅峰
	private PlayerBasePointPanel basePointPanel;
	private ValueStrip[] valueStrip;

	public BaseState() {
		basePointPanel = new PlayerBasePointPanel();
		valueStrip = new ValueStrip[2];
		// Index 0 shows experience and index 1 next-level experience; setExp and setNext write
		// into these slots.
		valueStrip[0] = new ValueStrip(getImage("status_exp.png", 5), 208);
		valueStrip[1] = new ValueStrip(getImage("status_next.png", 5), 208);
		initialization(x, y, 216, 168, anchor);
	}

	public void paint(Graphics g) {
		if (topLevelPanel != null) {
			topLevelPanel.position(getMiddleX(), getTop(), TOP + HCENTER);
			topLevelPanel.paint(g);
			// When the 24-high top-level bar is shown, the base panel sits 32 pixels lower to
			// leave room for it.
			basePointPanel.position(getMiddleX(), getTop() + 32, TOP + HCENTER);
		} else {
			basePointPanel.position(getMiddleX(), getTop(), TOP + HCENTER);
		}
		basePointPanel.paint(g);
		for (int i = 0; i < valueStrip.length; i++) {
			// Strips stack 32 apart, starting 8 below the base panel and right-aligned 8 inside
			// it; for example, strip 1's top is the panel bottom plus 40.
			valueStrip[i].position(basePointPanel.getRight() - 8,
					basePointPanel.getBottom() + 8 + i * 32, RIGHT + TOP);
			valueStrip[i].paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if (topLevelPanel != null) {
			if (topLevelPanel.collideWish(x, y)) {
				topLevelPanel.push(true);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (topLevelPanel != null) {
			if (topLevelPanel.ispush() && topLevelPanel.collideWish(x, y)) {
				// Both limits must hold. Reincarnation 5 with level 99 opens the screen, but
				// reincarnation 4 with level 120 only shows the message.
				if (info != null && info.getReincarnation() >= 5
						&& info.getLevel() >= 99) {
					GameManage.loadModule(new TopLevelPointScreen());
				} else {
					MessageBox.getInstance().sendMessage("5转99级之后可开启巅峰等级系统");
				}
			}
			// The push state is cleared on every release, so the next release without a new press
			// does nothing.
			topLevelPanel.push(false);
		}
	}

	public void loadData(Leader leader) {
		info = leader.info;
		setLevel(leader.info.getLevel());
		setHP(leader.info.getHp(), leader.info.getMaxhp());
		setMP(leader.info.getMp(), leader.info.getMaxmp());
		setExp(leader.info.getExp());
		setNext(leader.info.getNextexp());
		// Any other leader sets the bar to null, and then paint and the pointer handlers skip it.
		if (leader.info.getCode() == MapManage.role.key) {
			topLevelPanel = new TopLevelPanel();
			topLevelPanel.setLevel(leader.info.getToplevel());
		} else {
			topLevelPanel = null;
		}
	}

	public void setLevel(int level) {
		basePointPanel.setLevel(level);
	}

	public void setHP(int hp, int maxhp) {
		basePointPanel.setHP(hp, maxhp);
	}

	public void setMP(int mp, int maxmp) {
		basePointPanel.setMP(mp, maxmp);
	}

	public void setExp(int exp) {
		valueStrip[0].set(exp);
	}

	public void setNext(int next) {
		valueStrip[1].set(next);
	}

	private class TopLevelPanel extends Component {
		private ImageObject bg;
		private ImageObject title_word;
		private NumberC level;

		public TopLevelPanel() {
			bg = new ImageObject(getImage("strip9.png", 5));
			title_word = new ImageObject(getImage("word_toplevel.png", 7));
			level = new NumberC();
			initialization(x, y, 216, 24, anchor);
		}

		public void paint(Graphics g) {
			// Drawing is clipped to the bar's bounds. Afterwards the clip is reset to an area that
			// reaches 100 pixels past each canvas edge.
			g.setClip(getLeft(), getTop(), getWidth(), getHeight());
			bg.position(getRight(), getTop(), RIGHT + TOP);
			bg.paint(g);
			title_word.position(getLeft(), getMiddleY(), LEFT + VCENTER);
			title_word.paint(g);
			level.position(getRight() - 8, getMiddleY(), RIGHT + VCENTER);
			level.paint(g);
			g.setClip(-100, -100, GameCanvas.width + 200, GameCanvas.height
					+ 200);
		}

		public void setLevel(int level) {
			this.level.setNumber(String.valueOf(level));
		}
	}
}
