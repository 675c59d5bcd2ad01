/*
 * Builds one leaderboard row from a RankData: a rank badge, the player's avatar with name, level
 * and points, a currency reward, and three item-reward slots. The slots act as buttons; press and
 * release are forwarded to them, and releasing over a filled slot opens an item-info module for
 * that rank and slot index. Each part is repositioned on every paint relative to the background
 * image or to another part.
 */
package HD.screen.sports;

import HD.ActRole;
import HD.data.ItemData;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.RankItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class RankComponent extends Component {
	private ImageObject bg;
	private AssetReward assetReward;
	private Info info;
	private RewardArea reward;
	private JObject rank;
	private int selectedIndex;
	private RankData d;
	public RankComponent(Image i, RankData data) {
		this.d = data;
		bg = new ImageObject(i);
		// Ranks are zero-based: 0 to 2 get the images icon_rank_1 to icon_rank_3, and later ranks
		// get text, e.g. rank 3 shows "No.4".
		if (data.getRank()+1 > 3) {
			rank = new CString(Config.FONT_BLOD_ITALIC_28, "No."+(data.getRank()+1));
			((CString)rank).setInsideColor(0xffffff);
		}
		else {
			rank = new ImageObject(getImage("icon_rank_"+(data.getRank()+1)+".png", 6));
		}
		info = new Info(data);
		assetReward = new AssetReward(data);
		reward = new RewardArea(data);
		// Row is 16 px wider and 5 px taller than the background image.
		initialization(x, y, i.getWidth()+16, i.getHeight()+5, anchor);
	}
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getBottom(), BOTTOM|HCENTER);
		bg.paint(g);
		rank.position(getLeft()+24, getMiddleY(), LEFT|VCENTER);
		rank.paint(g);
		// The currency reward is centred 72 px left of the reward slots' left edge.
		assetReward.position(reward.getLeft()-72, bg.getMiddleY()+8, HCENTER|VCENTER);
		assetReward.paint(g);
		info.position(rank.getLeft()+80, bg.getMiddleY()+6, LEFT|VCENTER);
		info.paint(g);
		reward.position(bg.getRight()-32, bg.getMiddleY(), RIGHT|VCENTER);
		reward.paint(g);
	}
	public void pointerPressed(int x, int y) {
		// Presses outside the slots are ignored, but every release is passed on so a pushed slot
		// can always be reset.
		if (reward.collideWish(x, y))
			reward.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y) {
		reward.pointerReleased(x, y);
	}
	public int selecteIndex() {
		return selectedIndex;
	}
	private class Info extends JObject {
		private ActRole role;
		private ImageObject character, prestige, line;
		private CString name;
		private String level;
		private NumberC iPoint;
		public Info(RankData data) {
			Player p = data.getPlayer();
			role = new ActRole(p.getCloth(), p.getHair(), p.getWeapon());
			character = new ImageObject(getImage("eg_word_character.png", 7));
			prestige = new ImageObject(getImage("eg_word_point.png", 7));
			name = new CString(Config.FONT_20, p.getName());
			name.setInsideColor(0xffffff);
			level = "Lv."+p.getLevel();
			// Points are drawn with NumberC from their decimal text.
			iPoint = new NumberC(data.getPoint()+"");
			line = new ImageObject(getImage("line2.png", 5));
			initialization(x, y, line.getWidth(), 72, anchor);
		}
		public void paint(Graphics g) {
			line.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
			line.paint(g);
			character.position(line.getLeft()+112, line.getMiddleY()-6, RIGHT|BOTTOM);
			character.paint(g);
			prestige.position(line.getLeft()+112, line.getMiddleY()+6, RIGHT|TOP);
			prestige.paint(g);
			role.position(line.getLeft()+160, line.getMiddleY(), BOTTOM|HCENTER);
			role.paint(g);
			name.position(role.getRight()+24, character.getBottom(), BOTTOM|LEFT);
			name.paint(g);
			iPoint.position(role.getLeft()-4, prestige.getBottom(), BOTTOM|LEFT);
			iPoint.paint(g);
			g.setFont(Config.FONT_ITALIC_20);
			g.setColor(0xffffff);
			g.drawString(level, line.getRight()-72, name.getBottom(), BOTTOM|LEFT);
			g.setFont(GameCanvas.font);
		}
		protected void released() {
			if (role != null)role.clear();
		}
	}
	/**
	 * Shows one currency amount: money when it is positive, otherwise gem when positive, otherwise
	 * a money icon with "0".
	 */
	private class AssetReward extends JObject {
		private ImageObject bg;
		private Image word, icon;
		private NumberC money;
		public AssetReward(RankData data) {
			bg = new ImageObject(getImage("strip11.png", 5));
			word = getImage("word_reward.png", 7);
			if (data.getMoney() > 0) {
				icon = getImage("icon_money.png", 6);
				money = new NumberC(data.getMoney()+"");
			}
			else if (data.getGem() > 0) {
				icon = getImage("icon_gem.png", 6);
				money = new NumberC(data.getGem()+"");
			}
			else {
				icon = getImage("icon_money.png", 6);
				money = new NumberC("0");
			}
			initialization(x, y, bg.getWidth(), bg.getHeight()+26, anchor);
		}
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
			bg.paint(g);
			g.drawImage(word, bg.getLeft()+72, bg.getTop(), BOTTOM|HCENTER);
			g.drawImage(icon, bg.getLeft()+80, bg.getMiddleY(), HCENTER|VCENTER);
			money.position(getRight()-72, bg.getMiddleY(), RIGHT|VCENTER);
			money.paint(g);
		}
		protected void released() {
			if (bg != null)bg.clear();
			if (money != null)money.clear();
		}
	}
	private class RewardArea extends JObject {
		private final byte SPACING = 60;
		/**
		 * Always three slots; rewards beyond the third are not shown, and slots without a reward
		 * draw only their frame.
		 */
		private PropBlock[] prop = new PropBlock[3];
		private PropBlock selected;
		public RewardArea(RankData data) {
			for (int i=0; i<prop.length; i++) {
				prop[i] = new PropBlock();
				if (data.getRewards() != null && i < data.getRewards().length)
					prop[i].addProp(data.getRewards()[i]);
			}
			initialization(x, y, prop.length*SPACING, 74, anchor);
		}
		public void paint(Graphics g) {
			for (int i=0; i<prop.length; i++) {
				// Slots are spread evenly across the 180 px width: with SPACING 60 their centres
				// fall at middleX - 60, middleX and middleX + 60.
				prop[i].position(getMiddleX()-(prop.length*SPACING>>1)+(SPACING>>1)+i*SPACING, getMiddleY(), HCENTER|VCENTER);
				prop[i].paint(g);
			}
		}
		public void pointerPressed(int x, int y) {
			// Finds the first slot under the point and pushes it; a press that misses every slot
			// leaves any previous selection untouched.
			int k = 0;
			while (k < prop.length && !prop[k].collideWish(x, y))k++;
			// no block was hit
			if (k >= prop.length) return;
			prop[k].push(true);
			selected = prop[k];
		}
		public void pointerReleased(int x, int y) {
			if (selected != null) {
				// The slot acts only if the release lands on the same slot that was pressed;
				// either way it is un-pushed and deselected.
				if (selected.ispush() && selected.collideWish(x, y))
					selected.action();
				selected.push(false);
				selected = null;
			}
		}
		protected void released() {
			for (int i=0; i<prop.length; i++)
				if (prop[i] != null)
					prop[i].clear();
		}
		private class PropBlock extends JButton {
			private ImageObject rect, gradeBackground;
			private PropIcon icon;
			private Prop p;
			private NumberC amount;
			private Image star;
			public PropBlock() {
				rect = new ImageObject(getImage("rect6.png", 5));
				initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
			}
			public void addProp(Prop p) {
				this.p = p;
				icon = new PropIcon(p);
				// Grades below 6 stars use the star image repeated; 6 or more use a single crown
				// image.
				if (ItemData.getGradeStar(this.p.getGrade()) < 6)star = getImage("star.png", 5);
				else star = getImage("icon_imperialcrown.png", 6);
				gradeBackground = new ImageObject(getImage("title_shadow.png", 5));
				// A count is drawn only for stacks of two or more.
				if (p.getAmounts() > 1) amount = new NumberC(p.getAmounts()+"");
			}
			public Prop getProp() {
				return p;
			}
			public void paint(Graphics g) {
				rect.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
				rect.paint(g);
				if (icon != null) {
					icon.position(rect.getMiddleX(), rect.getMiddleY(), HCENTER|VCENTER);
					icon.paint(g);
					int i = ItemData.getGradeStar(p.getGrade());
					// Grade 0 draws no stars and no shadow strip; 1 to 5 stars are drawn 10 px
					// apart from the strip's left edge.
					if (i > 0) {
						gradeBackground.position(rect.getLeft()+6, rect.getTop()+6, TOP|LEFT);
						gradeBackground.paint(g);
						if (i < 6)for (int k=0; k<i; k++) g.drawImage(star, gradeBackground.getLeft()+k*10, gradeBackground.getMiddleY(), LEFT|VCENTER);
						else g.drawImage(star, gradeBackground.getLeft(), gradeBackground.getMiddleY(), LEFT|VCENTER);
					}
					if (amount != null) {
						amount.position(rect.getRight()-4, rect.getBottom()-4, RIGHT|BOTTOM);
						amount.paint(g);
					}
				}
			}
			protected void released() {
				if (rect != null)rect.clear();
				if (amount != null)amount.clear();
			}
			public void action() {
				if (p != null) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// The slot index is found by identity in the enclosing array; it and the row's
					// rank select which reward the info screen shows.
					int k = 0;
					for (int i=0; i<prop.length; i++)
						if (prop[i] == this) {
							k = i;
							break;
						}
					ItemInfoScreenData data = new ItemInfoScreenData(new RankItemInfo(d.getRank(), k));
					data.position(getMiddleX()-8, getMiddleY()+8, RIGHT|TOP);
					GameManage.loadModule(data);
				}
			}
		}
	}
}
