/*
 * Builds one selectable team row from a TeamData snapshot. The constructor loads the images and
 * turns leader name, prestige, gold and point into strings once, so the row keeps showing the
 * values it was built with. paint lays out, in order, the background, a ready or in-battle icon,
 * an optional solo tag, a strip, the gold/point box, the leader and prestige labels with their
 * text, and the member list. released() clears the box and member list.
 */
package HD.screen.sports;

import HD.layout.Component;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeamComponent extends Component {
	// 所带的数据
	private TeamData data;
	// 背景图
	private ImageObject bg;
	// 可战斗状态图标
	private ImageObject state;
	// 单人or组队
	private ImageObject solo;
	// 分隔条
	private ImageObject strip;
	// 积分和代金券
	private BonusAndPoint bap;
	// 团长字条
	private ImageObject wordLeader;
	// 声望字条
	private ImageObject wordPrestige;
	// 队长
	private String leader = "";
	// 威望
	private String prestige = "";
	// 组员列表
	private Members members;

	public TeamComponent(Image plate, TeamData p) {
		this.data = p;
		this.bg = new ImageObject(plate);
		// A state of 0 picks the ready icon, and any other value picks the in-battle icon.
		this.state = new ImageObject(this.getImage(p.getState() == 0 ? "icon_battle_ready.png" : "icon_inbattle.png", 6));
		this.strip = new ImageObject(this.getImage("strip10.png", 5));
		this.bap = new BonusAndPoint(p);
		this.wordLeader = new ImageObject(this.getImage("word_leader.png", 7));
		this.wordPrestige = new ImageObject(this.getImage("word_prestige.png", 7));
		this.leader = p.getName();
		this.prestige = String.valueOf(p.getPrestige());
		this.members = new Members();
		// One Member is added per entry of the members array, in array order. An empty array
		// leaves the list empty.
		for (int i = 0; i < p.getMembers().length; i++) {
			members.addMember(new Member(p.getMembers()[i]));
		}
		// For a team that is not solo, solo stays null and paint skips the tag.
		if (p.isIssolo()) {
			this.solo = new ImageObject(this.getImage("word_solo.png", 7));
		}
		// Bounds are the plate plus 16 px wide and 5 px tall. The background is bottom-anchored
		// and centred, so the extra space falls 8 px to each side and above it.
		this.initialization(x, y, plate.getWidth() + 16, plate.getHeight() + 5, anchor);
	}

	public TeamData getData() {
		return this.data;
	}

	public void paint(Graphics g) {
		// A pressed row shifts the background 1 px right and down. Its bottom then sits 1 px below
		// the component's bounds.
		if (this.ispush()) {
			this.bg.position(this.getMiddleX() + 1, this.getBottom() + 1, Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			this.bg.position(this.getMiddleX(), this.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		}
		this.bg.paint(g);
		this.state.position(this.bg.getLeft() + 2, this.bg.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		this.state.paint(g);
		if (this.solo != null) {
			this.solo.position(this.state.getRight(), this.state.getBottom() - 4, Graphics.RIGHT | Graphics.BOTTOM);
			this.solo.paint(g);
		}
		this.strip.position(this.bg.getLeft(), this.bg.getBottom() - 18, Graphics.BOTTOM | Graphics.LEFT);
		this.strip.paint(g);
		// The box goes first because both labels are placed 128 px either side of its left edge.
		this.bap.position(this.strip.getMiddleX() - 32, this.strip.getTop() + 1, Graphics.VCENTER | Graphics.LEFT);
		this.bap.paint(g);
		this.wordLeader.position(this.bap.getLeft() - 128, this.strip.getTop(), Graphics.BOTTOM | Graphics.LEFT);
		this.wordLeader.paint(g);
		this.wordPrestige.position(this.bap.getLeft() + 128, this.strip.getTop() - 2, Graphics.BOTTOM | Graphics.LEFT);
		this.wordPrestige.paint(g);
		g.setColor(0xffffff);
		g.setFont(Config.FONT_22BLODIT);
		// Each value starts 12 px left of its label's centre on the strip's vertical middle. The
		// bold font is swapped back to GameCanvas.font right after.
		g.drawString(this.leader, this.wordLeader.getMiddleX() - 12, this.strip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		g.drawString(this.prestige, this.wordPrestige.getMiddleX() - 12, this.strip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		g.setFont(GameCanvas.font);
		this.members.position(this.bg.getRight() - 16, this.bg.getMiddleY() - 5, Graphics.RIGHT | Graphics.VCENTER);
		this.members.paint(g);
	}

	/**
	 * Both parts are null-checked before clearing.
	 */
	protected void released() {
		if (this.bap != null) {
			this.bap.clear();
		}
		if (this.members != null) {
			this.members.clear();
		}
	}

	/**
	 * Shows the team's gold and point in a fixed 96 by 64 box. Both values are turned into strings
	 * in its constructor.
	 */
	private class BonusAndPoint extends JObject {
		// 积分和点券中间的分割线
		private ImageObject line;
		// 积分图样
		private ImageObject pointIcon;
		// 点券图样
		private ImageObject goldIcon;
		// 得到代金券字样
		private String bonus;
		// 得到积分字样
		private String point;

		public BonusAndPoint(TeamData data) {
			this.line = new ImageObject(getImage("line3.png", 5));
			this.goldIcon = new ImageObject(getImage("icon_money.png", 6));
			this.pointIcon = new ImageObject(getImage("icon_point.png", 6));
			this.bonus = String.valueOf(data.getGold());
			this.point = String.valueOf(data.getPoint());
			this.initialization(x, y, 96, 64, anchor);
		}

		public void paint(Graphics g) {
			// The divider is centred 24 px right of the box centre. The gold icon ends 4 px above
			// it, the point icon starts 4 px below it, and each number is drawn 8 px right of its
			// icon.
			this.line.position(this.getMiddleX() + 24, this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			this.line.paint(g);
			this.goldIcon.position(this.getLeft(), this.line.getMiddleY() - 4, Graphics.BOTTOM | Graphics.LEFT);
			this.goldIcon.paint(g);
			this.pointIcon.position(this.getLeft(), this.line.getMiddleY() + 4, Graphics.TOP | Graphics.LEFT);
			this.pointIcon.paint(g);
			g.setColor(0xffffff);
			g.setFont(Config.FONT_22BLODIT);
			g.drawString(this.point, this.pointIcon.getRight() + 8, this.pointIcon.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			g.drawString(this.bonus, this.goldIcon.getRight() + 8, this.goldIcon.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			g.setFont(GameCanvas.font);
		}
	}
}
