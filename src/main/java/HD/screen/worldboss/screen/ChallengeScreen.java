/*
 * Shows the world boss challenge panel one boss at a time and keeps it in sync with the server.
 * The constructor reads six static boss entries from a local config file into dataBuffer. It then
 * builds a Data object, which sends two requests under opcode 158. The reply handler copies live
 * stats into those same entries and collects them in worldBossVec, then attaches rank lists.
 * paint() calls logic() every frame, and logic() fills the panes and buttons once Data reports
 * finish. The arrows change index and play a MoveEffect between snapshots of the old and new
 * panes, and all input is ignored while that effect runs. The reset button asks for confirmation,
 * sends a reset request, and on success rebuilds Data so both requests go out again.
 */
package HD.screen.worldboss.screen;

import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.worldboss.screen.challenge.DoubleDamageScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.tool.TxtConfigReader;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberA;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberU;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class ChallengeScreen extends JObject implements Screen {
	/**
	 * Holds one boss. threat, player range, explain and killInfo come from the local config in
	 * initBuffer. id, hp, level, bonus, deadCount and rebornTime are overwritten by each subcode 0
	 * reply.
	 */
	private class WorldBossData {
		private int bonus;
		private int deadCount;
		private String explain;
		private int hp;
		private int id;

		private String killInfo;

		private int level;

		private int playerMax;

		private int playerMin;

		private long rebornTime;

		/**
		 * Filled in server order by the subcode 3 reply. reset() empties it before the data is
		 * requested again, because the reply only appends.
		 */
		public Vector rankList;

		private int threat;

		public void setDeadCount(final int deadcount) {
			deadCount = deadcount;
		}

		public int getBonus() {
			return bonus;
		}

		public int getDeadCount() {
			return deadCount;
		}

		public String getExplain() {
			return explain;
		}

		public int getHp() {
			return hp;
		}

		public int getId() {
			return id;
		}

		public String getKillInfo() {
			return killInfo;
		}

		public int getLevel() {
			return level;
		}

		public int getPlayerMax() {
			return playerMax;
		}

		public int getPlayerMin() {
			return playerMin;
		}

		public long getRebornTime() {
			return rebornTime;
		}

		public int getThreat() {
			return threat;
		}

		public void setBonus(final int bonus) {
			this.bonus = bonus;
		}

		public void setExplain(final String explain) {
			this.explain = explain;
		}

		public void setHp(final int hp) {
			this.hp = hp;
		}

		public void setId(final int id) {
			this.id = id;
		}

		public void setKillInfo(final String killInfo) {
			this.killInfo = killInfo;
		}

		public void setLevel(final int level) {
			this.level = level;
		}

		public void setPlayerMax(final int playerMax) {
			this.playerMax = playerMax;
		}

		public void setPlayerMin(final int playerMin) {
			this.playerMin = playerMin;
		}

		public void setRebornTime(final long rebornTime) {
			this.rebornTime = rebornTime;
		}

		public void setThreat(final int threat) {
			this.threat = threat;
		}

		public WorldBossData() {
			rankList = new Vector();
		}
	}

	/**
	 * Runs a three-state transition: state 0 shrinks the current snapshot, state 1 slides both
	 * snapshots sideways, and state 2 grows the new one back to full size. finish turns true only
	 * after the new snapshot's effect ends, and ChallengeScreen.paint then drops this object.
	 */
	private class MoveEffect extends JObject {
		private boolean finish;
		private byte state = 0;
		private int direction;
		private ViewEffect now;
		private ViewEffect next;

		/**
		 * Takes its size from the current snapshot. Only the current snapshot is started here; the
		 * next one starts when the slide completes, so it holds its smallest scale while sliding
		 * in.
		 */
		public MoveEffect(Image now, Image next, int dirt) {
			initialization(x, y, now.getWidth(), now.getHeight(), anchor);
			direction = dirt;
			this.now = new ViewEffect(now, false);
			this.now.start();
			this.next = new ViewEffect(next, true);
		}

		@Override
		public void paint(Graphics g) {
			switch (state) {
			case 0:
				now.position(getMiddleX(), getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				now.paint(g);
				if (now.finish) {
					state = 1;
				}
				break;

			case 1:
				// Direction 0 comes from RightArrow. The current snapshot's left edge moves toward
				// a spot one width left of this object, using the value Tool.wave returns, and the
				// next snapshot is attached to its right edge so it follows in from the right.
				if (direction == 0) {
					now.position(Tool.wave(getLeft() - now.getWidth(),
							now.getLeft()), getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
					next.position(now.getRight(), getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
					// The slide ends only when the left edge lands exactly on the target, so state
					// 2 depends on Tool.wave reaching that exact value.
					if (getLeft() - now.getWidth() == now.getLeft()) {
						next.start();
						state = 2;
					}
				} else {
					now.position(Tool
							.wave(getRight(), now.getLeft()), getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
					next.position(now.getLeft(), getMiddleY(),
							Graphics.VCENTER | Graphics.RIGHT);
					if (getRight() == now.getLeft()) {
						next.start();
						state = 2;
					}
				}

				now.paint(g);
				next.paint(g);
				break;
			// The next snapshot is re-centred here because ViewEffect scales around its own
			// middle.
			case 2:
				next.position(getMiddleX(), getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				next.paint(g);
				if (next.finish) {
					finish = true;
				}
				break;
			}
		}
	}

	/**
	 * Each instance is one full load of boss data. finish turns true only after the rank reply has
	 * been read, and logic() polls that flag.
	 */
	private class Data {
		public boolean canChallenge;
		public boolean finish;
		public int resetPrice;
		public Vector worldBossVec;

		public Data() {
			worldBossVec = new Vector();
			try {
				// The handler is registered under key "158" before either request is sent. Subcode
				// 0 asks for the boss list and subcode 3 for the rank lists.
				GameManage.net.addReply(new WorldBossListReply());
				GameManage.net.sendData((byte) 158, (byte) 0);
				GameManage.net.sendData((byte) 158, (byte) 3);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		private class WorldBossListReply implements NetReply {
			@Override
			public String getKey() {
				return String
						.valueOf(158);
			}

			@Override
			public void readData(final ByteArrayInputStream me) {
				try {
					final GameDataInputStream gis = new GameDataInputStream(me);
					// Every reply starts with a subcode byte, and the rest of the payload depends
					// on it.
					switch (gis.readByte()) {
					case 0:
						// Each record is read as an unsigned id byte plus one (raw 0 gives id 1,
						// matching config keys "1".."6"), an int HP, an unsigned level byte, an
						// int bonus, an int dead count and a long reborn time. Record i goes into
						// dataBuffer[i] by position, so config entry i is paired with server
						// record i whatever its id.
						final int bossNum = gis.readInt();
						for (int i = 0; i < bossNum; i++) {
							final WorldBossData bossData = dataBuffer[i];
							bossData.setId((gis.readByte() & 0xff) + 1);
							bossData.setHp(gis.readInt());
							bossData.setLevel(gis.readByte() & 0xff);
							bossData.setBonus(gis.readInt());
							bossData.setDeadCount(gis.readInt());
							bossData.setRebornTime(gis.readLong());
							worldBossVec.addElement(bossData);
						}
						// The reset price and the challenge flag follow the last boss record.
						resetPrice = gis.readInt();
						canChallenge = gis.readBoolean();
						break;
					case 3:
						// For each boss, in the same order as worldBossVec, this reads an int
						// count and then that many rank records. The i-th block goes to
						// worldBossVec element i, so the subcode 0 reply must have been read
						// first.
						final int len = gis.readByte();
						for (int i = 0; i < len; i++) {
							final WorldBossData data = (WorldBossData) worldBossVec
									.elementAt(i);
							final int rankSize = gis.readInt();
							for (int j = 0; j < rankSize; j++) {
								final RankData rank = new RankData();
								// The rank is the record's position, so the first record gets rank
								// 1; the server's order defines the ranking.
								rank.rank = j + 1;
								rank.name = gis.readUTF();
								rank.damage = gis.readInt();
								rank.level = gis.readByte();
								rank.job = gis.readByte();
								rank.joblevel = gis.readByte();
								rank.honor = gis.readInt();
								data.rankList.addElement(rank);
							}
						}
						finish = true;
						break;
					}
					gis.close();
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// The handler stays registered after the subcode 0 reply so it can catch subcode
				// 3. If reading throws before finish is set, it remains registered.
				if (finish) {
					GameManage.net.removeReply(getKey());
				}
			}

		}
	}

	/**
	 * Holds two panes side by side. The left pane is either a LeftArea or a RankArea, swapped by
	 * RankBtn and BackBtn; the right pane is always the RightArea. Its width is the screen
	 * object's width minus 112, and its height is 320.
	 */
	private class MidCanvas extends JObject {
		private JObject leftArea;
		private RightArea rightArea;

		public MidCanvas() {
			initialization(x, y, ChallengeScreen.this.getWidth() - 112, 320, anchor);
			leftArea = new LeftArea();
			rightArea = new RightArea();
		}

		/**
		 * With an empty list both panes are left as they are. If the rank view is open, a new
		 * RankArea is built for the current index, so switching bosses keeps the rank view open.
		 */
		public void init(Data data) {
			if (!data.worldBossVec.isEmpty()) {
				if (leftArea instanceof LeftArea) {
					((LeftArea) leftArea)
							.init((WorldBossData) data.worldBossVec
									.elementAt(index));
				} else {
					leftArea = new RankArea(
							((WorldBossData) data.worldBossVec.elementAt(index)).rankList);
				}
				rightArea
						.init((WorldBossData) data.worldBossVec.elementAt(index));
			}
		}

		/**
		 * Paints the panes, as last positioned, onto an offscreen image the size of the canvas.
		 * The arrows call this before and after init() to get the two frames for MoveEffect.
		 */
		public Image getBuffer() {
			final Image buffer = GameManage.shadeImage(GameCanvas.width, GameCanvas.height);
			paint(buffer.getGraphics());
			return buffer;
		}

		@Override
		public void paint(Graphics g) {
			leftArea.position(getLeft(), getMiddleY(), Graphics.VCENTER
					| Graphics.LEFT);
			leftArea.paint(g);

			rightArea.position(getRight(), getMiddleY(), Graphics.VCENTER
					| Graphics.RIGHT);
			rightArea.paint(g);
		}

		@Override
		public void pointerPressed(final int x, final int y) {
			// A press goes only to the pane under the pointer. Release and drag go to both panes,
			// so a press started in one pane can still end there after the pointer leaves it.
			if (leftArea.collideWish(x, y)) {
				leftArea.pointerPressed(x, y);
			} else if (rightArea.collideWish(x, y)) {
				rightArea.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(final int x, final int y) {
			leftArea.pointerReleased(x, y);
			rightArea.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(final int x, final int y) {
			leftArea.pointerDragged(x, y);
			rightArea.pointerDragged(x, y);
		}
	}

	private class RightArea extends JObject {
		private class Option extends JObject {
			/**
			 * The right edge of each title sits 112 px from the row's left edge, so labels of
			 * different widths line up on the right.
			 */
			private final int DELAY = 112;
			private JObject context;
			private ImageObject line;
			private ImageObject title;

			public Option(Image titleImg, JObject context) {
				title = new ImageObject(titleImg);
				this.context = context;
				// Only a row with content gets a separator line; row 4 has null content and draws
				// just its title.
				if (context != null) {
					line = new ImageObject(getImage("line5.png", 5));
				}
				initialization(x, y, 320, 32, anchor);
			}

			@Override
			public void paint(Graphics g) {
				title.position(getLeft() + DELAY, getBottom(),
						Graphics.BOTTOM | Graphics.RIGHT);
				title.paint(g);
				if (context != null) {
					line.position(title.getRight() - 8, getBottom(),
							Graphics.BOTTOM | Graphics.LEFT);
					line.paint(g);
					context.position(line.getLeft() + 24,
							title.getMiddleY(), Graphics.VCENTER
									| Graphics.LEFT);
					context.paint(g);
				}
			}
		}

		private class PlayerContext extends JObject {
			private NumberU num;
			private ImageObject ren;

			public PlayerContext(int min, int max) {
				// Renders the range as text, for example min 3 and max 5 give "3~5". The width is
				// the number plus the word image plus an 8 px gap.
				num = new NumberU(min + "~" + max);
				ren = new ImageObject(getImage("word_ren.png", 47));
				initialization(x, y, num.getWidth() + ren.getWidth() + 8,
						num.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				num.position(getLeft(), getBottom(), Graphics.BOTTOM
						| Graphics.LEFT);
				num.paint(g);

				ren.position(getRight(), getBottom(), Graphics.BOTTOM
						| Graphics.RIGHT);
				ren.paint(g);
			}
		}

		private class ThreatContext extends JObject {
			private NumberU num;
			private ImageObject xing;

			public ThreatContext(int num) {
				this.num = new NumberU(String.valueOf(num));
				xing = new ImageObject(getImage("word_xing.png", 47));
				initialization(x, y, this.num.getWidth() + xing.getWidth() + 8,
						this.num.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				num.position(getLeft(), getMiddleY(), Graphics.VCENTER
						| Graphics.LEFT);
				num.paint(g);

				xing.position(getRight(), getMiddleY(), Graphics.VCENTER
						| Graphics.RIGHT);
				xing.paint(g);
			}

		}

		private Explain explain;
		private Option[] option;

		public RightArea() {
			initialization(x, y, 400, 320, anchor);
		}

		/**
		 * Rebuilds all rows on each call. The rows are level, threat, player range, bonus, and a
		 * label-only header above the kill explanation box, which sits on a 458 by 144 frame.
		 */
		public void init(WorldBossData data) {
			option = new Option[5];
			option[0] = new Option(getImage("word_boss_level.png",
					47), new NumberU(String.valueOf(data.level)));
			option[1] = new Option(getImage("word_threat.png", 47),
					new ThreatContext(data.getThreat()));
			option[2] = new Option(getImage("word_players.png", 47),
					new PlayerContext(data.getPlayerMin(), data.getPlayerMax()));
			option[3] = new Option(getImage("word_world_boss_bouns.png", 47),
					new NumberU(String.valueOf(data.bonus)));
			option[4] = new Option(
					getImage("word_world_boss_killexplain.png", 47), null);

			Image expBg = new ViewFrame(
					getImage("frame.png", 47), 458, 144).getImage();

			explain = new Explain(expBg, data.getKillInfo());
		}

		@Override
		public void paint(Graphics g) {
			// Both fields stay null until init() runs, so before the server data arrives this pane
			// draws nothing.
			if (option != null) {
				for (int i = 0; i < option.length; i++) {
					// Rows are 32 px high and spaced 36 px apart from the top.
					option[i].position(getLeft(), getTop() + i * 36,
							Graphics.TOP | Graphics.LEFT);
					option[i].paint(g);
				}
			}

			if (explain != null) {
				explain.position(getMiddleX(), getBottom(), Graphics.BOTTOM
						| Graphics.HCENTER);
				explain.paint(g);
			}
		}

		@Override
		public void pointerPressed(final int x, final int y) {
			if (explain != null && explain.collideWish(x, y)) {
				explain.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(final int x, final int y) {
			if (explain != null) {
				explain.pointerReleased(x, y);
			}
		}

		@Override
		public void pointerDragged(final int x, final int y) {
			if (explain != null) {
				explain.pointerDragged(x, y);
			}
		}
	}

	private class LeftArea extends JObject {
		private BossIcon bossIcon;
		private ChallengeBtn btn;
		private Explain explain;
		private RankBtn rankBtn;
		private RebornTime rebornTime;

		public LeftArea() {
			initialization(x, y, 400, 320, anchor);
		}

		/**
		 * rebornTime is cleared first because it is only rebuilt when the reborn time is positive.
		 * Re-initialising for a boss with a time of 0 must not keep the earlier countdown.
		 */
		public void init(WorldBossData data) {
			bossIcon = new BossIcon(data.id);
			bossIcon.setHP(data.hp);
			rebornTime = null;
			if (data.rebornTime > 0) {
				rebornTime = new RebornTime(data.rebornTime);
			}

			explain = new Explain(data.explain);
			rankBtn = new RankBtn();

			btn = new ChallengeBtn();
		}

		@Override
		public void paint(Graphics g) {
			// The challenge button is placed from the boss icon, and the rank button sits with its
			// bottom-right corner at the challenge button's top-right, stacking it just above. All
			// of these are created together in init().
			if (bossIcon != null) {
				bossIcon.position(getMiddleX(), getTop() + 40, Graphics.TOP
						| Graphics.HCENTER);
				bossIcon.paint(g);
			}

			if (rebornTime != null) {
				rebornTime.position(bossIcon.getMiddleX(),
						bossIcon.getBottom() + 4, Graphics.TOP
								| Graphics.HCENTER);
				rebornTime.paint(g);
			}

			if (explain != null) {
				explain.position(getMiddleX(), getBottom(), Graphics.BOTTOM
						| Graphics.HCENTER);
				explain.paint(g);
			}

			if (btn != null) {
				btn.position(bossIcon.getRight(), bossIcon.getBottom(),
						Graphics.BOTTOM | Graphics.RIGHT);
				btn.paint(g);
			}

			if (rankBtn != null) {
				rankBtn.position(btn.getRight(), btn.getTop(), Graphics.BOTTOM
						| Graphics.RIGHT);
				rankBtn.paint(g);
			}
		}

		/**
		 * A press only marks a button as pushed. On release a button acts only if it is still
		 * pushed and the pointer is still over it, so sliding off cancels, and push is cleared
		 * either way.
		 */
		@Override
		public void pointerPressed(final int x, final int y) {
			if (btn != null && btn.collideWish(x, y)) {
				btn.push(true);
			} else if (rankBtn != null && rankBtn.collideWish(x, y)) {
				rankBtn.push(true);
			} else if (explain != null && explain.collideWish(x, y)) {
				explain.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(final int x, final int y) {
			if (btn != null) {
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				}
				btn.push(false);
			}

			if (rankBtn != null) {
				if (rankBtn.ispush() && rankBtn.collideWish(x, y)) {
					rankBtn.action();
				}
				rankBtn.push(false);
			}

			if (explain != null) {
				explain.pointerReleased(x, y);
			}
		}

		@Override
		public void pointerDragged(final int x, final int y) {
			if (explain != null) {
				explain.pointerDragged(x, y);
			}
		}
	}

	private class BossIcon extends JObject {
		private NumberC hp;
		private ImageObject name;
		private ImageObject boss;
		private ImageObject shadow;

		public BossIcon(int id) {
			// The name image is chosen by boss id, while the portrait image is the same for every
			// boss.
			name = new ImageObject(getImage("word_boss_" + id + ".png",
					47));
			boss = new ImageObject(getImage("boss_icon_1.png",
					47));
			shadow = new ImageObject(getImage("boss_shadow.png", 47));
			// The height leaves 16 px below the portrait for the shadow, which is drawn at the
			// bottom edge.
			initialization(x, y, 400, boss.getHeight() + 16, anchor);
		}

		public void setHP(int hp) {
			this.hp = new NumberC(String.valueOf(hp));
			// At zero or negative HP both the portrait and the name are swapped for grayscale
			// copies. The HP number is still shown.
			if (hp <= 0) {
				boss = new ImageObject(Image.createGrayscaleImage(boss
						.getImage()));
				name = new ImageObject(Image.createGrayscaleImage(name
						.getImage()));
			}
		}

		@Override
		public void paint(Graphics g) {
			boss.position(getMiddleX(), getTop(), Graphics.TOP
					| Graphics.HCENTER);
			boss.paint(g);

			shadow.position(getMiddleX(), getBottom(), Graphics.BOTTOM
					| Graphics.HCENTER);
			shadow.paint(g);

			name.position(boss.getMiddleX(), boss.getTop() - 16,
					Graphics.BOTTOM | Graphics.HCENTER);
			name.paint(g);

			if (hp != null) {
				g.setColor(0xffffff);
				// Draws a callout from just inside the portrait's right edge: up 48 px and right
				// 40 px, then flat to startX + 152. The number is centred at startX + 96, 4 px
				// above the line. For example, a portrait with right edge 300 and middle 200
				// starts at (268,216), bends at (308,168) and ends at (420,168).
				final int startX = boss.getRight() - 32;
				final int startY = boss.getMiddleY() + 16;
				g.drawLine(startX, startY, startX + 40, startY - 48);
				g.drawLine(startX + 40, startY - 48, startX + 192 - 40,
						startY - 48);
				hp.position(startX + 96, startY - 52, Graphics.BOTTOM
						| Graphics.HCENTER);
				hp.paint(g);
			}
		}
	}

	/**
	 * Counts down from the given value. Each paint subtracts the milliseconds since the previous
	 * paint, so the value is treated as milliseconds and tracks wall time, not frame count.
	 */
	private class RebornTime extends JObject {
		private long count;
		private long remaining;

		private ImageObject word;
		private NumberC time;

		public RebornTime(long rebornTime) {
			remaining = rebornTime;
			word = new ImageObject(
					getImage("word_rebornlasttime.png", 7));
			time = new NumberC(Tool.getLastTimeSMH(rebornTime));
			count = System.currentTimeMillis();
			initialization(x, y, time.getWidth() + 16 + word.getWidth(),
					word.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// For example, a remaining value of 60000 painted 16 ms after the previous paint
			// becomes 59984. count is then re-stamped so the same interval is not subtracted
			// twice.
			this.remaining -= (System.currentTimeMillis() - count);
			this.time.setNumber(Tool.getLastTimeSMH(this.remaining), this
					.getRight(), this.getMiddleY(), Graphics.RIGHT
					| Graphics.VCENTER);
			this.count = System.currentTimeMillis();
			this.time.paint(g);

			this.word.position(getLeft(), getMiddleY(), Graphics.VCENTER
					| Graphics.LEFT);
			this.word.paint(g);
		}
	}

	/**
	 * Shows one wrapped text block in a scrolling list over a frame image, with a JSlipC beside
	 * it. The list is 72 px narrower and 16 px shorter than the frame. A 458 by 144 frame gives a
	 * 386 by 128 list and a slip length of 128 * 6 / 7 = 109.
	 */
	private class Explain extends JObject {
		private ImageObject bg;
		private JList list;
		private JSlipC slip;

		public Explain(String context) {
			// Uses the frame image at its own size, unlike the RightArea box, which passes a frame
			// resized by ViewFrame.
			this(ImageReader.getImage("frame.png",
					47), context);
		}

		public Explain(Image titleImg, String context) {
			bg = new ImageObject(titleImg);
			list = new JList(bg.getWidth() - 72, bg.getHeight() - 16);

			CString cstring = new CString(Config.FONT_20, context, list
					.getWidth(), 4);
			cstring.setInsideColor(0xffffff);
			list.addOption(cstring);
			list.reset();

			slip = new JSlipC(list.getHeight() * 6 / 7);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
			bg.paint(g);

			list.position(bg.getMiddleX() - 4, bg.getTop() + 8, Graphics.TOP
					| Graphics.HCENTER);
			list.paint(g);

			// The slip is drawn only for a non-empty list, since firstElement() is needed to
			// compute the scroll position.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}

		}

		@Override
		public void pointerPressed(final int x, final int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(final int x, final int y) {
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(final int x, final int y) {
			list.pointerDragged(x, y);

			// The slip's timer is restarted on every drag step that the list reports as a drag.
			if (list.isDragged()) {
				slip.startTime();
			}
		}
	}

	/**
	 * Checks the shared challenge flag before the boss's HP. HP is read from dataBuffer[index],
	 * which is the same object as worldBossVec element index because the subcode 0 reply adds
	 * dataBuffer entries in order.
	 */
	private class ChallengeBtn extends GlassButton {

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!data.canChallenge) {
				MessageBox.getInstance().sendMessage("您的挑战次数已耗尽");
				return;
			}
			if (dataBuffer[index].getHp() > 0) {
				GameManage.loadModule(new ChallengeRequestScreen());
			} else {
				MessageBox.getInstance().sendMessage("魔物正处于沉睡状态中...");
			}

		}

		@Override
		public Image getWordImage() {
			return getImage("word_challenge.png", 7);
		}

	}

	private class RankBtn extends GlassButton {
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Replaces the left pane outright. BackBtn later builds a fresh LeftArea, so the old
			// one is not kept.
			midCanvas.leftArea = new RankArea(
					((WorldBossData) data.worldBossVec.elementAt(index)).rankList);
		}

		@Override
		public Image getWordImage() {
			return getImage("word_btn_rank.png", 7);
		}
	}

	private class ChallengeRequestScreen extends RequestScreen {
		public ChallengeRequestScreen() {
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
					| Graphics.VCENTER);
		}

		@Override
		protected void confirm() {
			// The dialog removes itself before the check. Only a player with no team, or one for
			// whom isTeamC() returns true, moves on to DoubleDamageScreen with the current boss
			// index.
			GameManage.remove(this);
			if (MapManage.role.team == null || MapManage.role.isTeamC()) {
				GameManage.loadModule(new DoubleDamageScreen(sbs, index));
			} else {
				MessageBox.getInstance().sendMessage("您不是队长，不能进行此操作");
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			return "确定挑战吗？";
		}
	}

	private class LeftArrow extends JButton {
		private Image img;

		public LeftArrow() {
			img = ImageReader.getImage("big_arrow_left.png",
					47);
			// The touch area is 16 px wider than the image. When pressed, the arrow is drawn 3 px
			// toward its direction as feedback.
			initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// At index 0 nothing happens. index changes before the first snapshot, but the panes
			// still show the old boss until init() runs, so nowImage is the old boss and nextImage
			// the new one.
			if (index > 0) {
				index--;
				final Image nowImage = midCanvas.getBuffer();
				midCanvas.init(data);
				final Image nextImage = midCanvas.getBuffer();
				moveEffect = new MoveEffect(nowImage, nextImage, 1);
			}
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() - 3, getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
			}
		}
	}

	private class RightArrow extends JButton {
		private Image img;

		public RightArrow() {
			img = getImage("big_arrow_right.png", 47);
			initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The bound comes from the server list size. With an empty list it is -1, so the arrow
			// never advances.
			if (index < data.worldBossVec.size() - 1) {
				index++;
				final Image nowImage = midCanvas.getBuffer();
				midCanvas.init(data);
				final Image nextImage = midCanvas.getBuffer();
				moveEffect = new MoveEffect(nowImage, nextImage, 0);
			}
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() + 3, getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
			}
		}
	}

	/**
	 * Shows a label with the gem price of a reset, taken from the subcode 0 reply.
	 */
	private class RefreshBtn extends BlackButton {
		private int iPrice;
		private Image bg_on;
		private Image bg_off;
		private CString context;
		private GemPrice price;

		public RefreshBtn(int iPrice) {
			this.iPrice = iPrice;
			bg_on = getImage("black_button_on.png", 5);
			bg_off = getImage("black_button_off.png", 5);
			context = new CString(Config.FONT_20, "重置");
			context.setInsideColor(0xffffff);
			price = new GemPrice(iPrice);
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(bg_off, getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
			} else {
				g.drawImage(bg_on, getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
			}

			context.position(getMiddleX() - 16, getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
			context.paint(g);

			price.position(context.getRight() + 4, getMiddleY(), Graphics.VCENTER
					| Graphics.LEFT);
			price.paint(g);
		}

		@Override
		public boolean collideWish(int cx, int cy) {
			// The hit box is strict on the left and right edges but extends 8 px above and below
			// the image.
			if (cx > getLeft() && cx < getRight() && cy > getTop() - 8
					&& cy < getBottom() + 8) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// A reset is offered only when no challenge is left; otherwise only a message is
			// shown.
			if (data.canChallenge) {
				MessageBox.getInstance().sendMessage("已是\"可挑战\"状态");
			} else {
				GameManage.loadModule(new Request(iPrice));
			}
		}

		/**
		 * Handles the reset answer under the same key "158" as the list handler. It unlocks the
		 * screen and removes itself before reading. This order matters because reset() registers a
		 * new list handler under that same key, and removing by key afterwards could drop it.
		 */
		private class RefreshReply implements NetReply {

			@Override
			public String getKey() {
				return String
						.valueOf(158);
			}

			@Override
			public void readData(ByteArrayInputStream me) {
				Config.UnlockScreen();

				GameManage.net.removeReply(getKey());
				try {
					final GameDataInputStream in = new GameDataInputStream(me);
					// Only subcode 2 is handled. Flag 0 means success and reloads everything
					// through reset(); flag 1 opens the not-enough-gems screen; other values do
					// nothing.
					if (in.readByte() == 2) {
						final byte flag = in.readByte();
						switch (flag) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("重置成功");
							ChallengeScreen.this.reset();
							break;
						case 1:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						}
					}
					in.close();
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

		}

		private class Request extends RequestScreen {
			private int price;

			public Request(int price) {
				this.price = price;
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
						| Graphics.VCENTER);
			}

			@Override
			protected String getContext() {
				return new StringBuffer("刷新列表，需『\u00a46666cc").append(price + "宝石").append(
						"\u00a4ffffff』，确定这样做吗？").toString();
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				// The screen stays locked until RefreshReply arrives. If sending throws, it is
				// unlocked here so the UI is not left frozen.
				Config.lockScreen();

				try {
					GameManage.net.addReply(new RefreshReply());
					GameManage.net.sendData((byte) 158, (byte) 2);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
		}
	}

	/**
	 * One ranking row from the subcode 3 reply; rank is the 1-based position in the list.
	 */
	private class RankData {
		private int damage;
		private int honor;
		private int job;
		private int joblevel;
		private int level;
		private String name;
		private int rank;
	}
	
	/**
	 * Shows the damage ranking for the boss at the outer index. Because it reads
	 * data.worldBossVec.elementAt(index) for the name image, it must only be built after the boss
	 * list has arrived.
	 */
	private class RankArea extends JObject {
		private class RankOption extends JObject {
			private RgbObject bg;
			private ImageObject damage;
			private RankData data;
			private ImageObject honor;
			private CString job;
			private LevelE level;
			private CString name;
			private JObject rank;
			private NumberC totalDamage;
			private NumberC totalHonor;

			public RankOption(int w, int h) {
				initialization(x, y, w, h, anchor);
			}

			public void init(RankData data) {
				this.data = data;
				// Ranks 1 to 3 use a medal image scaled to 60 by 60, and later ranks use a number.
				if (data.rank < 4) {
					Image objImg = Image.createImage(getImage(
							"icon_rank_" + data.rank + ".png", 6), 60, 60);
					rank = new ImageObject(objImg);
				} else {
					rank = new NumberA(String.valueOf(data.rank));
				}

				name = new CString(Config.FONT_ITALIC_18, data.name);
				name.setInsideColor(0xffffff);

				level = new LevelE();
				level.set(String.valueOf(data.level));

				job = new CString(Config.FONT_ITALIC_18, JobData
						.getName(data.job));
				job.setInsideColor(JobData.getJobColorInt(data.job));

				damage = new ImageObject(getImage("word_title_totaldamage.png", 7));
				totalDamage = new NumberC(String.valueOf(data.damage));

				honor = new ImageObject(getImage("word_title_honorreward.png", 7));
				totalHonor = new NumberC(String.valueOf(data.honor));

				// Only even ranks (2, 4, 6…) get a translucent grey strip, with alpha 0x26, so
				// rows alternate.
				if (data.rank % 2 == 0) {
					bg = new RgbObject(getWidth(), getHeight(), 0x26c0c0c0);
				}
			}

			@Override
			public void paint(Graphics g) {
				if (bg != null) {
					bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
							| Graphics.HCENTER);
					bg.paint(g);
				}

				if (data != null) {
					rank.position(getLeft() + 40, getMiddleY(),
							Graphics.VCENTER | Graphics.HCENTER);
					rank.paint(g);

					name.position(rank.getMiddleX() + 32, getTop() + 4,
							Graphics.TOP | Graphics.LEFT);
					name.paint(g);

					level.position(name.getRight() + 16, name.getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
					level.paint(g);

					job.position(name.getLeft(), getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
					job.paint(g);

					totalDamage.position(getRight() - 4, getMiddleY(),
							Graphics.VCENTER | Graphics.RIGHT);
					totalDamage.paint(g);

					// Both labels are right-anchored 144 px from the row's right edge, leaving
					// room for their numbers at the far right.
					damage.position(getRight() - 144, totalDamage.getMiddleY(),
							Graphics.VCENTER | Graphics.RIGHT);
					damage.paint(g);

					totalHonor.position(getRight() - 4, getBottom() - 4,
							Graphics.BOTTOM | Graphics.RIGHT);
					totalHonor.paint(g);

					honor.position(getRight() - 144, totalHonor.getBottom(),
							Graphics.BOTTOM | Graphics.RIGHT);
					honor.paint(g);
				}

			}
		}

		private class BackBtn extends GlassButton {

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Builds a new LeftArea for the current boss instead of restoring an earlier one,
				// so its buttons and countdown start fresh.
				midCanvas.leftArea = new LeftArea();
				((LeftArea) midCanvas.leftArea)
						.init((WorldBossData) data.worldBossVec
								.elementAt(index));
			}

			@Override
			public Image getWordImage() {
				return getImage("word_return.png", 7);
			}
		}

		private BackBtn backBtn;

		private ImageObject bossname;
		private ImageObject line1;
		private ImageObject line2;
		private JList list;
		private JSlipC slip;

		private ImageObject word;

		public RankArea(Vector ranklist) {
			initialization(x, y, 400, 320, anchor);

			bossname = new ImageObject(getImage("word_boss_"
					+ ((WorldBossData) data.worldBossVec.elementAt(index)).id
					+ ".png", 47));
			word = new ImageObject(
					getImage("word_title_totaldamagerank.png",
							7));
			line1 = new ImageObject(getImage("line7.png", 5));
			line2 = new ImageObject(getImage("line2.png", 5));
			// The list takes the pane height minus 56 px for the header: 320 - 56 = 264, with a
			// slip length of 264 * 6 / 7 = 226.
			list = new JList(getWidth(), getHeight() - 56);
			slip = new JSlipC(list.getHeight() * 6 / 7);
			backBtn = new BackBtn();

			for (int i = 0; i < ranklist.size(); i++) {
				RankData rankData = (RankData) ranklist.elementAt(i);
				// Each row is 65 px high and 8 px narrower than the list.
				RankOption option = new RankOption(list.getWidth() - 8, 65);
				option.init(rankData);
				list.addOption(option);
			}
		}

		@Override
		public void paint(Graphics g) {
			// The pane is laid out from the bottom up, and each header item is positioned from the
			// one drawn before it, so this order must be kept.
			line2.position(getMiddleX(), getBottom(), Graphics.BOTTOM
					| Graphics.HCENTER);
			line2.paint(g);

			list.position(getLeft(), getBottom() - 4, Graphics.BOTTOM
					| Graphics.LEFT);
			list.paint(g);

			line1.position(getLeft(), list.getTop() - 4, Graphics.BOTTOM
					| Graphics.LEFT);
			line1.paint(g);

			word.position(line1.getLeft() + 16, line1.getTop() - 4,
					Graphics.BOTTOM | Graphics.LEFT);
			word.paint(g);

			bossname.position(word.getLeft(), word.getTop() - 4, Graphics.BOTTOM
					| Graphics.LEFT);
			bossname.paint(g);

			backBtn.position(getRight(), getTop(), Graphics.TOP | Graphics.RIGHT);
			backBtn.paint(g);

			if (!list.isEmpty()) {
				slip.position(list.getRight(), list.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		protected void released() {
			// Empties the rank rows when this object is released.
			list.removeAllElements();
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			} else if (backBtn.collideWish(x, y)) {
				backBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (backBtn.ispush() && backBtn.collideWish(x, y)) {
				backBtn.action();
			}
			backBtn.push(false);
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
		}
	}

	private CString resetInfo;
	private boolean allfinish;
	/**
	 * index is the position of the shown boss in worldBossVec, and the same position in
	 * dataBuffer.
	 */
	private int index;
	private MoveEffect moveEffect;
	private WorldBossBaseScreen sbs;
	private Image title;
	private LeftArrow leftArrow;
	private RightArrow rightArrow;
	private ButtonArea btnArea;
	private MidCanvas midCanvas;
	/**
	 * Six entries created once from the config. reset() reuses them, so config text survives
	 * reloads while server fields are overwritten.
	 */
	private WorldBossData[] dataBuffer;

	private CString explain;

	private Data data;

	public ChallengeScreen(WorldBossBaseScreen sbs, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_challenge_larger.png",
				5);

		leftArrow = new LeftArrow();
		rightArrow = new RightArrow();
		btnArea = new ButtonArea();
		midCanvas = new MidCanvas();

		// The buffer must exist before Data is built, because the reply handler writes server
		// fields into dataBuffer.
		dataBuffer = initBuffer();
		explain = new CString(Config.FONT_16, "会员每日有两次免费挑战世界魔王的机会哦~");
		explain.setInsideColor(0xffff00);
		data = new Data();
	}

	/**
	 * Reads config keys "1" to "6". The two replaceAll calls rewrite the same two fixed terms in
	 * both texts, and the kill text's line breaks are passed through replaceWrap with '$'. An
	 * IOException leaves the entries not yet created as null.
	 */
	private WorldBossData[] initBuffer() {
		WorldBossData[] array = new WorldBossData[6];
		try {
			final TxtConfigReader itcr = new TxtConfigReader(GameManage
					.getLocalResourceAsStream("worldbossinfo.dat"));
			for (int i = 0; i < 6; i++) {
				final String key = String.valueOf(i + 1);
				array[i] = new WorldBossData();

				final int threat = Integer.parseInt(itcr.getValue(key, "威胁"));
				final int min = Integer.parseInt(itcr.getValue(key, "最少人数"));
				final int max = Integer.parseInt(itcr.getValue(key, "最大人数"));
				final String explain = itcr.getValue(key, "介绍").replaceAll("首杀",
						"首次").replaceAll("击杀", "击败");
				final String killInfo = itcr.replaceWrap(
						itcr.getParagraph(key + "击杀说明"), String
								.valueOf('$')).replaceAll("首杀", "首次").replaceAll(
						"击杀", "击败");

				array[i].setThreat(threat);
				array[i].setPlayerMin(min);
				array[i].setPlayerMax(max);
				array[i].setExplain(explain);
				array[i].setKillInfo(killInfo);
			}

		} catch (final IOException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Runs once per loaded Data. It refills both panes, picks the status text from the challenge
	 * flag, and replaces the reset button so its price matches the latest reply.
	 */
	private void init(Data data) {
		midCanvas.init(data);
		if (data.canChallenge) {
			resetInfo = new CString(Config.FONT_20,
					"世界魔王挑战状态：\u00a400FF00可挑战");
		} else {
			resetInfo = new CString(Config.FONT_20,
					"世界魔王挑战状态：\u00a4FF0000已挑战");
		}
		resetInfo.setInsideColor(0xffffff);
		btnArea.removeAllButton();

		RefreshBtn refreshBtn = new RefreshBtn(data.resetPrice);
		btnArea.addButton(refreshBtn);
	}

	private void reset() {
		data = null;
		allfinish = false;

		// The rank lists must be emptied because the subcode 3 reply only appends; otherwise each
		// reload would duplicate rows.
		for (int i = 0; i < dataBuffer.length; i++) {
			dataBuffer[i].rankList.removeAllElements();
		}

		// The new Data sends both requests again. allfinish was cleared above, so logic() will run
		// init() once the new data finishes.
		data = new Data();
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER
				| Graphics.HCENTER);

		btnArea.position(getRight() - 16, getTop() + 96, Graphics.BOTTOM
				| Graphics.RIGHT);
		btnArea.paint(g);

		if (resetInfo != null) {
			resetInfo.position(btnArea.getRight() - 240, btnArea.getBottom()
					- 16, Graphics.VCENTER | Graphics.RIGHT);
			resetInfo.paint(g);
		}

		// While the effect runs it replaces the pane drawing and is centred on the canvas, not on
		// this object. It is dropped in the same frame in which it reports finish.
		if (moveEffect != null) {
			moveEffect.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER
					| Graphics.HCENTER);
			moveEffect.paint(g);
			if (moveEffect.finish) {
				moveEffect = null;
			}
		} else {
			midCanvas.position(getMiddleX(), getMiddleY() - 4, Graphics.VCENTER
					| Graphics.HCENTER);
			midCanvas.paint(g);
		}

		leftArrow.position(getLeft() + 40, getMiddleY(), Graphics.VCENTER
				| Graphics.HCENTER);
		leftArrow.paint(g);

		rightArrow.position(getRight() - 40, getMiddleY(), Graphics.VCENTER
				| Graphics.HCENTER);
		rightArrow.paint(g);

		explain.position(getRight() - 32, getTop() + 44, Graphics.VCENTER
				| Graphics.RIGHT);
		explain.paint(g);

		logic();
	}

	/**
	 * Polled every frame. It runs init() only once per Data, when the rank reply has set finish.
	 */
	private void logic() {
		if (!allfinish) {
			if (data != null && data.finish) {
				init(data);
				allfinish = true;
			}
		}
	}

	@Override
	public void pointerPressed(final int x, final int y) {
		// All touch input is ignored while a transition plays, so index cannot change in the
		// middle of the effect.
		if (moveEffect != null) {
			return;
		}
		if (leftArrow.collideWish(x, y)) {
			leftArrow.push(true);
		} else if (rightArrow.collideWish(x, y)) {
			rightArrow.push(true);
		} else if (midCanvas.collideWish(x, y)) {
			midCanvas.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}

	}

	@Override
	public void pointerReleased(final int x, final int y) {
		if (moveEffect != null) {
			return;
		}
		// An arrow acts only if it was pressed and the pointer is still over it. Otherwise the
		// release goes to the buttons and panes, and both arrows are un-pushed in every case.
		if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
			leftArrow.action();
		} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
			rightArrow.action();
		} else {
			btnArea.pointerReleased(x, y);
			midCanvas.pointerReleased(x, y);
		}
		leftArrow.push(false);
		rightArrow.push(false);
	}

	@Override
	public void pointerDragged(final int x, final int y) {
		if (moveEffect != null) {
			return;
		}
		midCanvas.pointerDragged(x, y);
	}

	/**
	 * Draws an image scaled around its centre in four steps: 1.0, 0.97, 0.94 and 0.91. Normal mode
	 * shrinks and reverse mode grows. After start() it advances one step per paint and sets finish
	 * on the paint that draws the last step.
	 */
	private class ViewEffect extends JObject {
		private boolean finish;

		private int frame;
		private Image img;
		private float[] SCALE = { 1.0f, 0.97f, 0.94f, 0.91f };
		private boolean start;

		private boolean reverse;

		public ViewEffect(Image img, boolean reverse) {
			this.img = img;
			this.reverse = reverse;
			if (reverse) {
				frame = SCALE.length - 1;
			}
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		public void start() {
			start = true;
		}

		@Override
		public void paint(Graphics g) {
			Matrix ma = new Matrix();
			ma.postScale(SCALE[frame], SCALE[frame]);
			// keep the scaled image centred on this object
			int tx = getMiddleX() - ((int) (img.getWidth() * SCALE[frame]) >> 1);
			int ty = getMiddleY() - ((int) (img.getHeight() * SCALE[frame]) >> 1);
			ma.postTranslate(tx, ty);
			g.drawImage(img, ma);
			ma.postTranslate(-tx, -ty);

			if (!finish && start) {
				if (reverse) {
					if (frame > 0) {
						frame--;
					} else {
						finish = true;
					}
				} else {
					if (frame < SCALE.length - 1) {
						frame++;
					} else {
						finish = true;
					}
				}
			}
		}
	}

	/**
	 * Draws a dark strip over a background with a text that blinks every 40 frames: shown for
	 * frames 0 to 19, hidden for 20 to 39.
	 */
	private class Request extends JObject {
		private int frame;
		private Background bg;
		private RgbObject strip;

		public Request() {
			bg = new Background(180);
			strip = new RgbObject(bg.getWidth(), 40, 0xe5000000);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
			bg.paint(g);

			strip.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
			strip.paint(g);

			if (frame % 40 < 20) {
				g.setFont(Config.FONT_24);
				g.setColor(0xffffff);
				g.drawString("功能暂未开放！", strip.getMiddleX(), strip.getMiddleY()
						- (Config.FONT_24.getHeight() >> 1), Graphics.TOP
						| Graphics.HCENTER);
				// The canvas font is restored after drawing so later text elsewhere is not drawn
				// in the 24 px font.
				g.setFont(GameCanvas.font);
			}
			frame++;
		}
	}
}
