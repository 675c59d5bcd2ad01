/*
 * Shows one task as a 480-wide info plate with three parts. At the top is a title row with an icon
 * and the task name. The centre stacks the task giver, the introduction and target text, and the
 * item reward lists. The bottom strip lists the numeric rewards. init(task) passes the same Task
 * to every part, and each part places itself at paint time relative to the part above it, so no
 * layout is stored between frames. Centre forwards pointer events to the reward lists and to the
 * target text, whose tappable names open item info screens. beReward(true) turns on selection
 * mode, where one selective reward is highlighted and getRewardIndex reports it. The close button
 * runs the EventConnect given to setEvent.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.PropDescribeInfo;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.screen.iteminfo.connect.TaskItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TaskPlate extends InfoPlate {
	/**
	 * Run by exit when the close button is pressed; while it is null, closing only plays the
	 * sound.
	 */
	private EventConnect event;

	private Title title;
	private Center center;
	private RightBottom rightBottom;

	/**
	 * Centre's constructor reads this plate's width (minus 64), so the parts are built only after
	 * the super call.
	 */
	public TaskPlate() {
		super(480);

		title = new Title();
		center = new Center();
		rightBottom = new RightBottom();

		setTitle(title);
		setContext(center);
		setBottomContext(rightBottom);
		addFunctionBtn(new ExitBtn());
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	/**
	 * Extra buttons join the function button row next to the close button added in the
	 * constructor.
	 */
	public void addBtn(JButton button) {
		addFunctionBtn(button);
	}

	/**
	 * Title and Entrust skip their text until this runs. Reward.set reads the selection-mode flag,
	 * so calling beReward(true) before init preselects the first selective reward.
	 */
	public void init(Task task) {
		title.set(task);
		center.set(task);
		rightBottom.set(task);
	}

	private void exit() {
		if (event != null) {
			event.action();
		}
	}

	/**
	 * Enables or disables reward selection mode in the reward list of the centre part.
	 */
	public void beReward(boolean click) {
		center.beReward(click);
	}

	/**
	 * Returns -1 while no selective reward is chosen.
	 */
	public int getRewardIndex() {
		return center.getRewardIndex();
	}

	private class Title extends JObject {
		private CString context;
		private ImageObject icon;

		public Title() {
			icon = new ImageObject(getImage("title_quest.png", 5));

			// The title row takes its size from the icon image alone; the name is drawn 16 px to
			// the right of the icon.
			initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
		}

		public void set(Task task) {
			context = new CString(Font.getFont(0, 3, 28), task.getName());
			context.setInsideColor(0xffffff);
		}

		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			if (context != null) {
				context.position(icon.getRight() + 16, getMiddleY(), 6);
				context.paint(g);
			}
		}
	}

	/**
	 * Centre is 312 high and stacks Entrust (28), Context (120) and Reward (144) with 8 px gaps:
	 * 28+8+120+8+144 = 308, which fits.
	 */
	private class Center extends JObject {
		private Entrust entrust;
		private Context context;
		private Reward reward;

		public Center() {
			initialization(x, y, TaskPlate.this.getWidth() - 64, 312, anchor);

			entrust = new Entrust();
			context = new Context();
			reward = new Reward();
		}

		public int getRewardIndex() {
			return reward.getRewardIndex();
		}

		public void beReward(boolean click) {
			reward.beReward(click);
		}

		public void set(Task task) {
			entrust.set(task);
			context.set(task);
			reward.set(task);
		}

		@Override
		public void paint(Graphics g) {
			// Positions are recomputed every frame from the previous part's bottom, so a part
			// can't be placed before the one above it is placed.
			entrust.position(getLeft(), getTop(), 20);
			entrust.paint(g);
			context.position(entrust.getLeft(), entrust.getBottom() + 8, 20);
			context.paint(g);
			reward.position(context.getLeft(), context.getBottom() + 8, 20);
			reward.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The reward lists get a press only inside their bounds, while the target text always
			// gets it so its own name regions can decide.
			if (reward.collideWish(x, y)) {
				reward.pointerPressed(x, y);
			}
			context.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Release and drag reach both children unconditionally, so a list can finish a scroll
			// or a cell can be released even after the pointer left it.
			reward.pointerReleased(x, y);
			context.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			reward.pointerDragged(x, y);
			context.pointerDragged(x, y);
		}

		/**
		 * One row showing the task giver's name after a label and a divider image.
		 */
		private class Entrust extends JObject {
			private CString context;

			private ImageObject word;
			private ImageObject line;

			public Entrust() {
				initialization(x, y, Center.this.getWidth(), 28, anchor);

				word = new ImageObject(getImage("word_consign.png", 7));
				line = new ImageObject(getImage("line5.png", 5));
			}

			public void set(Task task) {
				context = new CString(Config.FONT_20, task.getStartnpc());
				context.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				word.position(TaskPlate.Center.Entrust.this.getLeft() + 24,
						TaskPlate.Center.Entrust.this.getMiddleY(), 3);
				word.paint(g);
				// The divider is bottom-aligned 16 px right of the label, and the name starts 16
				// px inside it, centred on the label's height.
				line.position(word.getRight() + 16, TaskPlate.Center.Entrust.this.getBottom(), 36);
				line.paint(g);
				if (context != null) {
					context.position(line.getLeft() + 16, word.getMiddleY(), 6);
					context.paint(g);
				}
			}
		}

		/**
		 * A 120-high block with three evenly spaced divider lines, the wrapped introduction and
		 * the target progress text below it.
		 */
		private class Context extends JObject {
			private CString context;
			private CString target;

			private ImageObject word;
			private ImageObject line1;
			private ImageObject line2;
			private ImageObject line3;

			public Context() {
				initialization(x, y, Center.this.getWidth(), 120, anchor);

				word = new ImageObject(getImage("word_context.png", 7));
				line1 = new ImageObject(getImage("line9.png", 5));
				line2 = new ImageObject(getImage("line9.png", 5));
				line3 = new ImageObject(getImage("line9.png", 5));
			}

			public void set(Task task) {
				// The introduction wraps to the divider image width minus 32, matching the 16 px
				// inset used when painting.
				context = new CString(Config.FONT_20, task.getIntroduction(), line1.getWidth() - 32, 19);
				context.setInsideColor(0xffffff);
				StringBuffer sb = new StringBuffer();
				// Type 4 tasks list no targets. Other tasks list "name amount/limit" entries
				// joined by "、", for example targets A at 2/5 and B at 0/1 give "A 2/5、B 0/1".
				// Mission type 4 entries take a "√" prefix and a "#" after the name.
				if (task.getType() != 4) {
					for (int i = 0; i < task.target.size(); i++) {
						TaskTarget tt = (TaskTarget) task.target.elementAt(i);
						if (task.getMissontype() == 4) {
							sb.append("√" + tt.getName() + "# " + tt.getAmount() + "/" + tt.getLimit());
						} else {
							sb.append(tt.getName() + " " + tt.getAmount() + "/" + tt.getLimit());
						}
						if (i < task.target.size() - 1) {
							sb.append("、");
						}
					}
				}
				target = new CString(Config.FONT_20, sb.toString(), line1.getWidth() - 32, 19);
				target.setInsideColor(0xffff00);

				// For mission type 4, each target whose name resolves to a Prop gets a tap event
				// on that name in the target text, opening an item info screen for the prop.
				// Targets with no Prop stay plain text.
				if (task.getMissontype() == 4) {
					for (int i = 0; i < task.target.size(); i++) {
						TaskTarget tt = (TaskTarget) task.target.elementAt(i);
						final Prop p = PropDescribeInfo.getInstance().getProp(tt.getName());
						if (p != null) {
							target.addEvent(tt.getName(), new EventConnect() {
								@Override
								public void action() {
									GameManage.loadModule(
											new ItemInfoScreenData(new AnyItemInfo(p.getType(), p.getId())));
								}
							});
						}
					}
				}
			}

			@Override
			public void paint(Graphics g) {
				word.position(TaskPlate.Center.Context.this.getLeft() + 24, TaskPlate.Center.Context.this.getTop() + 8,
						17);
				word.paint(g);

				// With the 120 px height this is 40, the vertical step between the three divider
				// lines.
				int glaid = getHeight() / 3;

				line1.position(word.getRight() + 16, word.getBottom() + 4, 36);
				line1.paint(g);
				line2.position(line1.getLeft(), line1.getTop() + glaid, 36);
				line2.paint(g);
				line3.position(line2.getLeft(), line2.getTop() + glaid, 36);
				line3.paint(g);

				// The target text is created together with the introduction in set, so one null
				// check covers both.
				if (context != null) {
					context.position(line1.getLeft() + 16, word.getMiddleY() - 10, 20);
					context.paint(g);
					target.position(context.getLeft(), context.getBottom(), 20);
					target.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				target.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				target.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				target.pointerDragged(x, y);
			}
		}

		/**
		 * Shows fixed rewards and selective rewards as scrollable lists of item cells and handles
		 * taps that select a reward or open its item details.
		 */
		private class Reward extends JObject {
			/**
			 * 2 when the last press hit a fixed reward and 1 for a selective one; it is passed to
			 * TaskItemInfo to say which list the item came from.
			 */
			private byte type;

			/**
			 * The width of one reward cell, used both to size the lists and as the width of each
			 * PropShell.
			 */
			private int DES = 96;

			/**
			 * The chosen selective reward in selection mode, which is what getRewardIndex reports;
			 * selected is just the last pressed cell from either list.
			 */
			private PropShell reward;
			private ImageObject fixedStrip;
			private ImageObject selectiveStrip;

			private PreciseLinearList fixedRewards;
			private PreciseLinearList selectiveRewards;
			private PropShell selected;

			private ImageObject fixedWord;
			private ImageObject selectiveWord;

			private FlashRectEffect effect;

			private boolean light;

			private Task task;

			public Reward() {
				initialization(x, y, Center.this.getWidth(), 144, anchor);

				fixedStrip = new ImageObject(getImage("name_strip.png", 5));
				selectiveStrip = new ImageObject(getImage("name_strip.png", 5));

				fixedWord = new ImageObject(getImage("word_propreward.png", 7));
			}

			public void set(Task task) {
				this.task = task;
				if (task.fixedReward != null && task.fixedReward.length > 0) {
					// The list width is 96 per item, capped at half this part's width minus 8 when
					// both lists exist, otherwise at full width minus 8. At a width of 416 with
					// both lists, three fixed items give 288, capped to 200. With fixed items
					// only, they give 288 < 408.
					int ww = getWidth() - 8;
					if (task.selectiveReward != null && task.selectiveReward.length > 0) {
						selectiveWord = new ImageObject(getImage("word_choosereward.png", 7));
						ww = DES * task.fixedReward.length;
						if (ww > (getWidth() >> 1) - 8) {
							ww = (getWidth() >> 1) - 8;
						}
					} else {
						int wtem = DES * task.fixedReward.length;
						if (ww > wtem) {
							ww = wtem;
						}
					}
					fixedRewards = new PreciseLinearList(ww, 112);
					for (int i = 0; i < task.fixedReward.length; i++) {
						PropBlock pb = new PropBlock();
						PropShell ps = new PropShell(pb);
						/** 固定奖励 **/
						pb.add(task.fixedReward[i]);

						fixedRewards.addOption(ps);
					}

				}
				if (task.selectiveReward != null && task.selectiveReward.length > 0) {
					selectiveWord = new ImageObject(getImage("word_choosereward.png", 7));
					int ww = getWidth() - 8;
					if (task.fixedReward != null && task.fixedReward.length > 0) {
						ww = DES * task.selectiveReward.length;
						if (ww > (getWidth() >> 1) - 8) {
							ww = (getWidth() >> 1) - 8;
						}
					} else {
						int wtem = DES * task.selectiveReward.length;
						if (ww > wtem) {
							ww = wtem;
						}
					}
					selectiveRewards = new PreciseLinearList(ww, 112);
					for (int i = 0; i < task.selectiveReward.length; i++) {
						PropBlock pb = new PropBlock();
						PropShell ps = new PropShell(pb);
						pb.add(task.selectiveReward[i]);

						selectiveRewards.addOption(ps);
					}
					// In selection mode the first selective reward starts as the choice, but it
					// isn't lit until a tap lights it.
					if (light) {
						reward = (PropShell) selectiveRewards.firstElement();
						selected = reward;
					}
				}
			}

			public void beReward(boolean click) {
				// Each true call replaces the flash effect with a new one. A false call only
				// clears the flag, so an existing effect is still drawn while reward is non-null.
				light = click;
				if (click) {
					if (effect != null) {
						effect.clear();
						effect = null;
					}
					effect = new FlashRectEffect(90, 120);
				}
			}

			/**
			 * 获得选择项的索引
			 */
			public int getRewardIndex() {
				// Matches by identity against the list's cells and returns the choice's position,
				// or -1 if there is no choice.
				if (reward != null && !selectiveRewards.isEmpty()) {
					int n = selectiveRewards.size();
					for (int i = 0; i < n; i++) {
						PropShell tem = (PropShell) selectiveRewards.elementAt(i);
						if (tem == reward) {
							return i;
						}
					}
				}
				return -1;
			}

			@Override
			public void paint(Graphics g) {
				// With selective rewards they take the left half and fixed rewards start at the
				// middle. Otherwise the fixed strip and label sit at the left and are drawn even
				// when there are no fixed items.
				if (selectiveRewards != null) {
					selectiveStrip.position(getLeft(), getTop(), 20);
					selectiveStrip.paint(g);
					selectiveWord.position(selectiveStrip.getLeft() + 16, selectiveStrip.getMiddleY(), 6);
					selectiveWord.paint(g);
					selectiveRewards.position(selectiveStrip.getLeft(), selectiveStrip.getBottom() + 8, 20);
					selectiveRewards.paint(g);
					if (fixedRewards != null) {
						fixedStrip.position(getMiddleX(), getTop(), 20);
						fixedStrip.paint(g);
						fixedWord.position(fixedStrip.getLeft() + 16, fixedStrip.getMiddleY(), 6);
						fixedWord.paint(g);
						fixedRewards.position(fixedStrip.getLeft(), fixedStrip.getBottom() + 8, 20);
						fixedRewards.paint(g);
					}
				} else {
					fixedStrip.position(getLeft(), getTop(), 20);
					fixedStrip.paint(g);
					fixedWord.position(fixedStrip.getLeft() + 16, fixedStrip.getMiddleY(), 6);
					fixedWord.paint(g);
					if (fixedRewards != null) {
						fixedRewards.position(fixedStrip.getLeft(), fixedStrip.getBottom() + 8, 20);
						fixedRewards.paint(g);
					}
				}
				// The flash shifts one more pixel while the cell is pressed, following the pushed
				// item block.
				if (effect != null && reward != null) {
					if (reward.ispush()) {
						effect.position(reward.getMiddleX() + 2, reward.getMiddleY() + 1, 3);
					} else {
						effect.position(reward.getMiddleX() + 1, reward.getMiddleY(), 3);
					}
					effect.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (fixedRewards != null && fixedRewards.collideWish(x, y)) {
					fixedRewards.pointerPressed(x, y);
					PropShell ps = (PropShell) fixedRewards.getObject(x, y);
					if (ps != null) {
						// A press only marks the cell pushed; whether it counts as a tap is
						// decided on release.
						ps.push(true);
						selected = ps;
						type = 2;
					}
				}
				if (selectiveRewards != null && selectiveRewards.collideWish(x, y)) {
					selectiveRewards.pointerPressed(x, y);
					PropShell ps = (PropShell) selectiveRewards.getObject(x, y);
					if (ps != null) {
						ps.push(true);
						selected = ps;
						// In selection mode pressing another selective cell unlights the previous
						// choice and moves the choice to it at once.
						if (light) {
							if (reward != null && ps != reward) {
								reward.light(false);
							}
							this.reward = ps;
						}
						type = 1;
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (fixedRewards != null) {
					fixedRewards.pointerReleased(x, y);
				}
				if (selectiveRewards != null) {
					selectiveRewards.pointerReleased(x, y);
				}
				if (selected != null) {
					// Only a press and release inside the same cell counts as a tap. In selection
					// mode the item screen opens only if the current choice was already lit before
					// this release, so the first tap lights it and a second opens details. Without
					// selection mode a tap opens details directly.
					if (selected.ispush() && selected.collideWish(x, y)) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if (task != null) {
							if (reward != null) {
								if (reward.islight()) {
									ItemInfoScreenData isd = new ItemInfoScreenData(
											new TaskItemInfo(task.getId(), type, selected.pb.getProp().getCode()));
									// The item info screen is anchored by its bottom-left 48 px in
									// from the cell's top-right corner.
									isd.position(selected.pb.getRight() - 48, selected.pb.getTop() + 48, 36);
									GameManage.loadModule(isd);
								}
								reward.light(true);
							} else {
								ItemInfoScreenData isd = new ItemInfoScreenData(
										new TaskItemInfo(task.getId(), type, selected.pb.getProp().getCode()));
								isd.position(selected.pb.getRight() - 48, selected.pb.getTop() + 48, 36);
								GameManage.loadModule(isd);
							}
						}
					}
					// The pushed look is always cleared on release, tap or not.
					selected.push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				if (fixedRewards != null) {
					fixedRewards.pointerDragged(x, y);
				}
				if (selectiveRewards != null) {
					selectiveRewards.pointerDragged(x, y);
				}
			}

			/**
			 * A fixed-width cell wrapping one item block; its lit flag is its own, while its
			 * pushed state is the block's.
			 */
			private class PropShell extends Component {
				public PropBlock pb;

				private boolean light;

				public PropShell(PropBlock pb) {
					this.pb = pb;

					initialization(x, y, Reward.this.DES, pb.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					pb.position(getMiddleX(), getMiddleY(), 3);
					pb.paint(g);
				}

				/**
				 * Releasing the cell also clears its item block.
				 */
				@Override
				protected void released() {
					if (pb != null) {
						pb.clear();
					}
				}

				@Override
				public void light(boolean light) {
					this.light = light;
				}

				@Override
				public boolean islight() {
					return light;
				}

				@Override
				public void push(boolean push) {
					pb.push(push);
				}

				@Override
				public boolean ispush() {
					return pb.ispush();
				}
			}
		}
	}

	/**
	 * A 304x24 strip with a label on the left and currency and experience amounts laid out from
	 * the right edge.
	 */
	private class RightBottom extends JObject {
		private Image title;

		private Vector v;

		public RightBottom() {
			initialization(x, y, 304, 24, anchor);

			title = getImage("word_taskreward.png", 7);

			v = new Vector();
		}

		public void set(Task task) {
			// Only positive amounts get an entry, added in the order gem, money, experience,
			// prestige.
			if (task.getGem() > 0) {
				v.addElement(new Comp(getImage("icon_gem.png", 6), task.getGem()));
			}
			if (task.getMoney() > 0) {
				v.addElement(new Comp(getImage("icon_money.png", 6), task.getMoney()));
			}
			if (task.getExp() > 0) {
				v.addElement(new Comp(getImage("icon_exp.png", 6), task.getExp()));
			}
			if (task.getPrestige() > 0) {
				v.addElement(new Comp(getImage("prestige.png", 9), task.getPrestige()));
			}
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(title, getLeft(), getMiddleY(), 6);
			// The first entry is right-aligned to this strip's right edge, and each later one ends
			// 8 px left of the previous one's left edge. For example, entries 50 and 60 wide, with
			// the right edge at 304, occupy 254–304 and 186–246.
			for (int i = 0; i < v.size(); i++) {
				Comp comp = (Comp) v.elementAt(i);
				if (i > 0) {
					Comp comp1 = (Comp) v.elementAt(i - 1);
					comp.position(comp1.getLeft() - 8, comp1.getMiddleY(), 10);
				} else {
					comp.position(getRight(), RightBottom.this.getMiddleY(), 10);
				}
				comp.paint(g);
			}
		}

		private class Comp extends JObject {
			private Image icon;
			private NumberC number;

			public Comp(Image icon, int u) {
				this.icon = icon;
				number = new NumberC(String.valueOf(u));

				// Width is icon plus a 4 px gap plus the number width, so an icon drawn at the
				// left and a number drawn at the right leave exactly that gap.
				initialization(x, y, RightBottom.Comp.this.icon.getWidth() + 4 + number.getWidth(), 24, anchor);
			}

			@Override
			public void paint(Graphics g) {
				g.drawImage(icon, getLeft(), getMiddleY(), 6);
				number.position(getRight(), getMiddleY(), 10);
				number.paint(g);
			}

			@Override
			protected void released() {
				if (number != null) {
					number.clear();
				}
			}
		}
	}

	/**
	 * Closing plays the back sound before handing control to the plate's exit callback.
	 */
	private class ExitBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			TaskPlate.this.exit();
		}
	}
}
