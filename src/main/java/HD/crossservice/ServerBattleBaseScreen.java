/*
 * Builds the cross-server battle main screen: a team ranking list on the left, and reward tiers
 * with navigation buttons on the right, all filled from replies to network order -70. The
 * constructor sends three requests (own team, day ranking, day rewards) through the inner Reply.
 * Reply counts the replies still pending and sets its finish flag once that count falls to zero.
 * Until then paint draws the lock overlay on top and every pointer handler returns early.
 * Reply.readData dispatches on the first byte of each reply and pushes parsed data into RankArea
 * or RewardArea, while the own-team record is kept for the best-battle screen.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.RoleImage;
import HD.ui.fitting.PropModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberA;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/** 跨服战主界面 */
public class ServerBattleBaseScreen extends engineModule.Module {
	/**
	 * Outer panel whose context holds both areas that Reply writes into, so it must exist before
	 * any request is sent.
	 */
	private Plate plate;
	private Reply reply;// 网络回复
	private Later lock;// 锁屏标记
	/**
	 * Set only by a type 9 reply whose status byte is 0; otherwise it stays null and is handed on
	 * as is to the best-battle screen.
	 */
	private ServerTeamData playerTeamData;

	public ServerBattleBaseScreen() {
		plate = new Plate();
		reply = new Reply();
		lock = new Later();

		// 加载数据
		reply.checkMyTeam();
		// The day tab's action only sends when isWeek is true, and MenuTitle starts with isWeek
		// true. So this call passes the guard, switches to the day tab and requests 10 ranks
		// starting at 0.
		plate.context.rankArea.menuTitle.dayBtn.action();// 获取排名数据
		// Same trick on the reward tabs: it flips them to day and sends rewardList(0).
		plate.context.infoArea.rewardArea.menuTitle.dayBtn.action();// 获取奖励数据
	}

	@Override
	public void end() {
		// Removes the Reply under the key it reports from getKey, undoing the addReply done in
		// Reply's constructor.
		GameManage.net.removeReply(reply.getKey());
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		// Half the canvas width and height (a right shift by one), so the 800x464 panel is placed
		// against the screen center.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);

		// Drawn after the panel so the lock overlay covers it while any request is unanswered.
		if (!reply.finish) {
			lock.paint(g);
		}
	}

	@Override
	public void pointerPressed(int px, int py) {
		// Input is ignored until every outstanding reply has arrived, so no new request can be
		// fired while the counter is above zero.
		if (!reply.finish) {
			return;
		}
		plate.pointerPressed(px, py);
	}

	@Override
	public void pointerReleased(int px, int py) {
		if (!reply.finish) {
			return;
		}
		plate.pointerReleased(px, py);
	}

	@Override
	public void pointerDragged(int px, int py) {
		if (!reply.finish) {
			return;
		}
		plate.pointerDragged(px, py);
	}

	/** 主面板 */
	private class Plate extends InfoPlate {
		private Context context;

		public Plate() {
			super(800, 464);
			context = new Context();
			setContext(context);
			// Closing the panel removes this whole module from the game manager.
			setOnCloseListener(new EventConnect() {

				@Override
				public void action() {
					GameManage.remove(ServerBattleBaseScreen.this);
				}
			});
			Image img = getImage("title_server_battle.png", 5);
			// Scales the title to 75% using integer arithmetic, so a 200x80 image becomes 150x60.
			img = Image.createImage(img, img.getWidth() * 75 / 100, img.getHeight() * 75 / 100);
			setTitle(new ImageObject(img));
		}
	}

	/** 网络回复 */
	private class Reply implements NetReply {
		/**
		 * Order byte for every request and reply. getKey turns it into an unsigned string: -70 &
		 * 0xff = 186, so the key is "186".
		 */
		private final byte ORDER = -70;
		/**
		 * Number of requests sent but not yet answered. up raises it and each readData call lowers
		 * it once.
		 */
		private byte event;
		/**
		 * False while any request is pending; the outer screen reads it to decide whether to paint
		 * the lock and accept input.
		 */
		private boolean finish;

		public Reply() {
			GameManage.net.addReply(this);
		}

		@Override
		public String getKey() {
			return String.valueOf(ORDER & 0xff);
		}

		/**
		 * Called only after a send returns normally, so a request that throws while sending never
		 * raises the count.
		 */
		private void up() {
			this.finish = false;
			this.event++;
		}

		/**
		 * Sends subcommand 6 with a start index and a count. A negative begin is clamped, so
		 * checkTeamList(-5, 10) asks for 0 and 10. The matching reply rebuilds the rank list.
		 */
		public void checkTeamList(int begin, int amount) {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(6);
				gdos.writeInt(Math.max(0, begin));
				gdos.writeInt(amount);
				ss.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends subcommand 11 with one byte that picks the reward set: the tabs pass 0 for day and
		 * 1 for week. The reply rebuilds RewardArea.
		 */
		public void rewardList(int survival) {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(11);
				gdos.writeByte(survival);
				ss.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Subcommand 9 carries no payload, so it is sent through sendData directly instead of
		 * building a SendStream.
		 */
		public void checkMyTeam() {
			try {
				GameManage.net.sendData(ORDER, (byte) 9);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream input = new GameDataInputStream(in);
				byte type = input.readByte();

				switch (type) {
				case 6: {
					// An int count followed by that many ServerTeamData records read back to back;
					// RankArea keeps only the first 10.
					Vector<ServerTeamData> vec = new Vector<>();
					int max = input.readInt();
					for (int i = 0; i < max; i++) {
						vec.addElement(new ServerTeamData(input));
					}
					plate.context.rankArea.init(vec);
					break;
				}
				case 9: {
					// Status 0 means a team record follows; any other value leaves playerTeamData
					// and the rank line unchanged.
					if (input.readByte() == 0) {
						playerTeamData = new ServerTeamData(input);
						plate.context.rankArea.setMyRank(playerTeamData.getRank());
					}
					break;
				}
				case 11: {
					// Tier count, read as a signed byte. One Vector per tier is made up front so
					// tiers missing from the stream stay empty rather than null.
					int size = input.readByte();
					int index;
					Vector<Prop>[] vecs = new Vector[size];

					for (int i = 0; i < size; i++) {
						vecs[i] = new Vector<>();
					}

					for (int i = 0; i < size; i++) {
						// Tier index arrives 1-based. An index outside 1..size ends reading for
						// all remaining tiers, because the break leaves the tier loop, and the
						// tiers filled so far are still shown.
						index = input.readByte() - 1;
						if (index < 0 || index > size - 1) {
							break;
						}
						// Masked so the count reads 0..255; a raw byte of -1 gives 255 props.
						int amount = input.readByte() & 0xFF;
						// Each prop is a fixed run of base fields in this exact order, plus extra
						// equipment fields for type 7. The reads must match the sender's layout
						// field for field or every later value shifts.
						for (int pi = 0; pi < amount; pi++) {
							{
								int code = input.readInt();// 道具唯一标识
								String name = input.readUTF();// 道具名字
								String explain = input.readUTF();// 道具说明
								byte propType = input.readByte();// 道具类型
								int id = input.readByte() & 0xff;// 道具的系统ID
								int value = input.readInt();// 道具价值
								short amounts = input.readShort();// 道具使用次数
								int iconCode = input.readInt();// 道具图标编号
								byte function = input.readByte();// 道具作用
								byte grade = input.readByte();// 道具类别
								short sellPrice = input.readShort();// 道具出售价
								int level = input.readByte() & 0xFF;// 道具等级
								byte createWayType = input.readByte();// 获取途径
								String createFrom = input.readUTF();// 获取来源
								byte binging = input.readByte();// 绑定状态
								// Equipment is assigned to a Prop variable here, so the base
								// setters below apply to both kinds.
								Prop prop = null;
								// 类型 7 为装备，附带装备属性
								if (propType == 7) {
									Equipment equipment = new Equipment();
									prop = equipment;
									equipment.setEquiplevel(input.readByte()); // 获取装备等级
									equipment.setSlot(input.readByte());
									equipment.setAtk(input.readShort());// 获取装备物攻
									equipment.setMag(input.readShort());// 获取装备魔攻

									equipment.setDef(input.readShort());// 获取装备物防
									equipment.setInv(input.readShort());// 获取装备魔防
									equipment.setCri(input.readShort());// 获取装备暴击

									equipment.setHit(input.readShort());// 获取装备命中
									equipment.setAvo(input.readShort());// 获取装备闪避
									equipment.setRat(input.readShort());// 获取装备速度

									equipment.setStr(input.readShort());// 获取装备力量加成
									equipment.setCon(input.readShort());// 获取装备体质加成
									equipment.setSpi(input.readShort());// 获取装备精神加成

									equipment.setWis(input.readShort());// 获取装备智慧加成
									equipment.setAgi(input.readShort());// 获取装备敏捷加成
									equipment.setLuk(input.readShort());// 获取装备幸运加成

									equipment.setCate(input.readByte());// 获取装备百分比增益种类
									equipment.setDurable(input.readShort());// 获取装备当前耐久度
									equipment.setMaxDurable(input.readShort());// 获取装备最大耐久度

									equipment.setIncreaseLevel(input.readByte());// 获取装备加强等级
								}

								// Non-equipment types get a plain Prop; equipment keeps the
								// instance already filled with its extra fields.
								prop = prop == null ? new Prop() : prop;
								prop.setCode(code);
								prop.setName(name);
								prop.setExplain(explain);
								prop.setType(propType);
								prop.setId(id);
								prop.setValue(value);
								prop.setAmounts(amounts);
								prop.setIconCode(iconCode);
								prop.setFunction(function);
								prop.setGrade(grade);
								prop.setSellPrice(sellPrice);
								prop.setLevel(level);
								prop.setCreateWayType(createWayType);
								prop.setCreateFrom(createFrom);
								prop.setBinging(binging);
								// create runs only after every setter, so it sees the complete set
								// of fields.
								prop.create();// 完成创建
								// A repeated tier index adds more props to the same tier vector
								// instead of replacing it.
								vecs[index].addElement(prop);
							}

						}
					}
					// The whole array replaces the reward list, and empty tiers still get a row.
					plate.context.infoArea.rewardArea.init(vecs);
					break;
				}
				}

				input.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs whether or not parsing threw. Any reply counts as one answered request,
			// whatever its type.
			event--;

			// Example: the constructor leaves event at 3, and the third reply brings it to 0,
			// which sets finish and releases input. Because the test is <= 0, extra replies beyond
			// that keep finish true.
			if (event <= 0) {
				finish = true;
			}
			// Runs after every reply, whether or not it parsed.
			Config.UnlockScreen();
		}

	}

	/** 背景 */
	private class Context extends JObject {
		private ImageObject imgBg;
		private RankArea rankArea;// 排行榜
		private InfoArea infoArea;// 级联信息

		public Context() {
			super();
			// 784x368 content area. In paint the rank area is pinned to its left edge and the info
			// area to its right edge.
			initialization(x, y, 784, 368, anchor);
			imgBg = new ImageObject(getImage("bg.png", 12));
			rankArea = new RankArea();
			infoArea = new InfoArea();
		}

		@Override
		public void paint(Graphics g) {
			// The background is anchored off the bottom-right corner, pushed 16 px right and 8 px
			// down.
			imgBg.position(getRight() + 16, getBottom() + 8, 40);
			imgBg.paint(g);

			rankArea.position(getLeft(), getTop(), 20);
			rankArea.paint(g);

			infoArea.position(getRight(), getTop(), 24);
			infoArea.paint(g);
		}

		@Override
		public void pointerPressed(int px, int py) {
			// Both areas receive every event, and each one filters by its own hit tests.
			rankArea.pointerPressed(px, py);
			infoArea.pointerPressed(px, py);
		}

		@Override
		public void pointerReleased(int px, int py) {
			rankArea.pointerReleased(px, py);
			infoArea.pointerReleased(px, py);
		}

		@Override
		public void pointerDragged(int px, int py) {
			rankArea.pointerDragged(px, py);
			infoArea.pointerDragged(px, py);
		}
	}

	/** 排行榜 */
	private class RankArea extends JObject {
		private MenuTitle menuTitle;
		private PreciseList list;
		/**
		 * Placeholder text until a type 9 reply calls setMyRank.
		 */
		private CString myrank;
		private CString tip;

		public RankArea() {
			super();
			initialization(x, y, 456, 368, anchor);
			menuTitle = new MenuTitle();
			// Height 368 - 32 = 336, leaving a 32 px band at the top for the rank line and the
			// tabs.
			list = new PreciseList(getWidth(), getHeight() - 32);
			myrank = new CString(Config.FONT_BLOD_18, "· 您还未获得排名");
			myrank.setInsideColor(0xffffff);
			tip = new CString(Config.FONT_16, "暂无内容");
			tip.setInsideColor(0xc0c0c0);
		}

		/**
		 * Clears and rebuilds the list with at most 10 rows, ranked by position: element 0 gets
		 * rank 1 and icon_rank_1. An empty vector leaves the list empty, so paint shows the tip
		 * text instead.
		 */
		public void init(Vector<ServerTeamData> vec) {
			ServerTeamData data;
			TeamComponent com;
			list.removeAllElements();

			for (int i = 0; i < Math.min(10, vec.size()); i++) {
				data = vec.elementAt(i);
				com = new TeamComponent(i + 1);
				com.init(data);
				list.addOption(com);
			}
		}

		public void setMyRank(int rank) {
			myrank.setString("· 您的排名：" + rank);
		}

		@Override
		public void paint(Graphics g) {
			myrank.position(getLeft() + 16, getTop() + 12, 6);
			myrank.paint(g);

			menuTitle.position(getRight() - 12, getTop() - 8, 24);
			menuTitle.paint(g);

			list.position(getMiddleX(), getBottom(), 33);
			if (list.isEmpty()) {
				// Uses the list position set just above, so the tip sits in the middle of the
				// empty list area.
				tip.position(list.getMiddleX(), list.getMiddleY(), 3);
				tip.paint(g);
			} else {
				list.paint(g);
			}

		}

		@Override
		public void pointerPressed(int px, int py) {
			list.pointerPressed(px, py);
			menuTitle.pointerPressed(px, py);
		}

		@Override
		public void pointerReleased(int px, int py) {
			list.pointerReleased(px, py);
			menuTitle.pointerReleased(px, py);
		}

		@Override
		public void pointerDragged(int px, int py) {
			list.pointerDragged(px, py);
			menuTitle.pointerDragged(px, py);
		}

		private class MenuTitle extends JObject {
			private ImageObject bg;// 标题按钮
			private TitleBtn dayBtn, weekBtn;
			/**
			 * True at the start so the first day-tab action, fired from the screen constructor,
			 * passes its guard and sends a request.
			 */
			private boolean isWeek;

			public MenuTitle() {
				super();
				isWeek = true;
				bg = new ImageObject(getImage("ui_button_back.png", 5));
				dayBtn = new TitleBtn(getImage("ui_word_daysport_on.png", 5),
						getImage("ui_word_daysport_off.png", 5));
				dayBtn.selected = true;
				dayBtn.addEvent(new EventConnect() {

					@Override
					public void action() {
						// Pressing the tab that is already selected does nothing. Switching sets
						// both selected flags from isWeek, so exactly one tab shows its on image.
						if (isWeek) {
							isWeek = false;
							dayBtn.selected = !isWeek;
							weekBtn.selected = isWeek;
							reply.checkTeamList(0, 10);
						}
					}
				});
				weekBtn = new TitleBtn(getImage("ui_word_weeksport_on.png", 5),
						getImage("ui_word_weeksport_off.png", 5));
				weekBtn.addEvent(new EventConnect() {

					@Override
					public void action() {
						if (!isWeek) {
							isWeek = true;
							dayBtn.selected = !isWeek;
							weekBtn.selected = isWeek;
							// 周榜暂无数据，清空列表
							RankArea.this.init(new Vector<>());
						}
					}
				});
				// Sized from the tab background image, and both tabs are drawn centered against
				// that background.
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				dayBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
				dayBtn.paint(g);
				weekBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
				weekBtn.paint(g);
			}

			@Override
			public void pointerPressed(int px, int py) {
				// A press marks at most one tab; the day tab wins where the two hit areas overlap.
				if (dayBtn.collideWish(px, py)) {
					dayBtn.push(true);
				} else if (weekBtn.collideWish(px, py)) {
					weekBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int px, int py) {
				// A tab fires only if it was pressed and the release is still inside it. Both
				// pushed flags are cleared afterwards, so dragging off a tab cancels it.
				if (dayBtn.ispush() && dayBtn.collideWish(px, py)) {
					dayBtn.action();
				} else if (weekBtn.ispush() && weekBtn.collideWish(px, py)) {
					weekBtn.action();
				}
				weekBtn.push(false);
				dayBtn.push(false);
			}

			private class TitleBtn extends JButton {
				private ImageObject on, off, word_on, word_off;
				/**
				 * Picks the on or off images in paint. It is set by the MenuTitle events, not by
				 * the button itself.
				 */
				private boolean selected;
				private EventConnect event;

				public TitleBtn(Image wordOn, Image wordOff) {
					on = new ImageObject(getImage("ui_button_on.png", 5));
					off = new ImageObject(getImage("ui_button_off.png", 5));
					word_on = new ImageObject(wordOn);
					word_off = new ImageObject(wordOff);
					// The hit area is the size of the on image.
					initialization(x, y, on.getWidth(), on.getHeight(), anchor);
				}

				public void addEvent(EventConnect event) {
					this.event = event;
				}

				@Override
				public void paint(Graphics g) {
					if (selected) {
						on.position(getMiddleX(), getMiddleY(), 3);
						on.paint(g);
						// The word image sits 2 px below the button center.
						word_on.position(getMiddleX(), getMiddleY() + 2, 3);
						word_on.paint(g);
					} else {
						off.position(getMiddleX(), getMiddleY(), 3);
						off.paint(g);
						word_off.position(getMiddleX(), getMiddleY() + 2, 3);
						word_off.paint(g);
					}
				}

				@Override
				public void action() {
					// Without addEvent the button does nothing.
					if (event != null) {
						event.action();
					}
				}
			}

		}
	}

	/** 信息区域 */
	private class InfoArea extends JObject {
		private ImageObject bg;
		private JoinBtn joinBtn;
		private QuizBtn quizBtn;
		private BestBattlePlayBtn bestBattlePlayBtn;
		private RewardArea rewardArea;// 奖励信息

		public InfoArea() {
			super();

			initialization(x, y, 340, 368, anchor);
			// ViewFrame builds a 316x144 image (340 - 24 wide) from rect12.png, used as the
			// backdrop behind the buttons.
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", 5), getWidth() - 24, 144)
					.getImage();
			bg = new ImageObject(img);

			bestBattlePlayBtn = new BestBattlePlayBtn();

			joinBtn = new JoinBtn();
			quizBtn = new QuizBtn();
			rewardArea = new RewardArea();
		}

		@Override
		public void paint(Graphics g) {
			rewardArea.position(getMiddleX() + 8, getTop(), 17);
			rewardArea.paint(g);

			bg.position(getMiddleX() + 4, getBottom() + 16, 33);
			bg.paint(g);

			joinBtn.position(getMiddleX(), getBottom(), 40);
			joinBtn.paint(g);

			quizBtn.position(getMiddleX(), getBottom(), 36);
			quizBtn.paint(g);

			// Placed against joinBtn's top edge, so joinBtn must be positioned earlier in this
			// method.
			bestBattlePlayBtn.position(getMiddleX(), joinBtn.getTop(), 33);
			bestBattlePlayBtn.paint(g);
		}

		@Override
		public void pointerPressed(int px, int py) {
			// Buttons take the press first; the reward area only sees presses that miss all three
			// buttons.
			if (joinBtn.collideWish(px, py)) {
				joinBtn.push(true);
			} else if (quizBtn.collideWish(px, py)) {
				quizBtn.push(true);
			} else if (bestBattlePlayBtn.collideWish(px, py)) {
				bestBattlePlayBtn.push(true);
			} else {
				rewardArea.pointerPressed(px, py);
			}
		}

		@Override
		public void pointerReleased(int px, int py) {
			// Same order on release: the reward area gets the release only when no pressed button
			// fires.
			if (joinBtn.ispush() && joinBtn.collideWish(px, py)) {
				joinBtn.action();
			} else if (quizBtn.ispush() && quizBtn.collideWish(px, py)) {
				quizBtn.action();
			} else if (bestBattlePlayBtn.ispush() && bestBattlePlayBtn.collideWish(px, py)) {
				bestBattlePlayBtn.action();
			} else {
				rewardArea.pointerReleased(px, py);
			}
			// Cleared after every release, including releases that land outside every button.
			joinBtn.push(false);
			quizBtn.push(false);
			bestBattlePlayBtn.push(false);
		}

		@Override
		public void pointerDragged(int px, int py) {
			// Only the reward area reacts to drags.
			rewardArea.pointerDragged(px, py);
		}

		/** 最佳对决 */
		private class BestBattlePlayBtn extends JButton {
			private ImageObject img;

			public BestBattlePlayBtn() {
				super();
				Image img = getImage("title_finals.png", 5);
				img = Image.createImage(img, img.getWidth() * 75 / 100, img.getHeight() * 75 / 100);
				this.img = new ImageObject(img);

				initialization(x, y, this.img.getWidth(), this.img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					// A 1 px shift gives pressed feedback.
					img.position(getMiddleX() + 1, getMiddleY() + 1, 3);
				} else {
					img.position(getMiddleX(), getMiddleY(), 3);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				// Removes this screen before loading the next one, passing the own-team data,
				// which is null if no team record arrived.
				GameManage.remove(ServerBattleBaseScreen.this);
				GameManage.loadModule(new BestBattleListScreen(playerTeamData));
			}
		}

		/** 报名系统 */
		private class JoinBtn extends LagerGlassButton {
			@Override
			public Image getWordImage() {
				return ImageReader.getImage("function_icon_match.png", 5);
			}

			@Override
			public void action() {
				// Leaves this screen and opens the team list screen.
				GameManage.remove(ServerBattleBaseScreen.this);
				GameManage.loadModule(new TeamListScreen());
			}

		}

		/** 竞猜系统 */
		private class QuizBtn extends LagerGlassButton {
			@Override
			public Image getWordImage() {
				return ImageReader.getImage("function_icon_guess.png", 5);
			}

			@Override
			public void action() {
				// The quiz button only shows a message and stays on this screen.
				MessageBox.getInstance().sendMessage("竞猜系统暂未开启");
			}

		}

	}

	/** 奖励信息 */
	private class RewardArea extends JObject {
		private MenuTitle menuTitle;
		private JList list;

		public RewardArea() {
			super();
			// 340x238 area; the list below it is 238 - 32 = 206 px high under the tab band.
			initialization(x, y, 340, 238, anchor);
			menuTitle = new MenuTitle();
			list = new JList(getWidth(), getHeight() - 32);
		}

		/**
		 * Clears first so a tab switch replaces the old rows. Tier i gets a row ranked i + 1.
		 */
		public void init(Vector<Prop>[] vec) {
			list.removeAllElements();
			RewardComponent component;
			for (int i = 0; i < vec.length; i++) {
				component = new RewardComponent(i + 1);
				component.init(vec[i]);
				list.addOption(component);
			}
		}

		@Override
		public void paint(Graphics g) {
			menuTitle.position(getRight() - 12, getTop() - 8, 24);
			menuTitle.paint(g);

			list.position(getMiddleX(), getBottom(), 33);
			list.paint(g);
		}

		@Override
		public void pointerPressed(int px, int py) {
			list.pointerPressed(px, py);
			menuTitle.pointerPressed(px, py);
		}

		@Override
		public void pointerReleased(int px, int py) {
			list.pointerReleased(px, py);
			menuTitle.pointerReleased(px, py);
		}

		@Override
		public void pointerDragged(int px, int py) {
			list.pointerDragged(px, py);
			menuTitle.pointerDragged(px, py);
		}

		private class MenuTitle extends JObject {
			private ImageObject bg;// 标题按钮
			private TitleBtn dayBtn, weekBtn;
			private boolean isWeek;

			public MenuTitle() {
				super();
				isWeek = true;
				bg = new ImageObject(getImage("ui_button_back.png", 5));
				dayBtn = new TitleBtn(getImage("ui_word_daysport_on.png", 5),
						getImage("ui_word_daysport_off.png", 5));
				dayBtn.selected = true;
				dayBtn.addEvent(new EventConnect() {

					@Override
					public void action() {
						if (isWeek) {
							isWeek = false;
							dayBtn.selected = !isWeek;
							weekBtn.selected = isWeek;
							// The week tab requests data with 1, unlike the rank tabs, where week
							// only clears the list locally.
							reply.rewardList(0);
						}
					}
				});
				weekBtn = new TitleBtn(getImage("ui_word_weeksport_on.png", 5),
						getImage("ui_word_weeksport_off.png", 5));
				weekBtn.addEvent(new EventConnect() {

					@Override
					public void action() {
						if (!isWeek) {
							isWeek = true;
							dayBtn.selected = !isWeek;
							weekBtn.selected = isWeek;
							reply.rewardList(1);
						}
					}
				});
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				dayBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
				dayBtn.paint(g);
				weekBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
				weekBtn.paint(g);
			}

			@Override
			public void pointerPressed(int px, int py) {
				if (dayBtn.collideWish(px, py)) {
					dayBtn.push(true);
				} else if (weekBtn.collideWish(px, py)) {
					weekBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int px, int py) {
				if (dayBtn.ispush() && dayBtn.collideWish(px, py)) {
					dayBtn.action();
				} else if (weekBtn.ispush() && weekBtn.collideWish(px, py)) {
					weekBtn.action();
				}
				weekBtn.push(false);
				dayBtn.push(false);
			}

			private class TitleBtn extends JButton {
				private ImageObject on, off, word_on, word_off;
				private boolean selected;
				private EventConnect event;

				public TitleBtn(Image wordOn, Image wordOff) {
					on = new ImageObject(getImage("ui_button_on.png", 5));
					off = new ImageObject(getImage("ui_button_off.png", 5));
					word_on = new ImageObject(wordOn);
					word_off = new ImageObject(wordOff);
					initialization(x, y, on.getWidth(), on.getHeight(), anchor);
				}

				public void addEvent(EventConnect event) {
					this.event = event;
				}

				@Override
				public void paint(Graphics g) {
					if (selected) {
						on.position(getMiddleX(), getMiddleY(), 3);
						on.paint(g);
						word_on.position(getMiddleX(), getMiddleY() + 2, 3);
						word_on.paint(g);
					} else {
						off.position(getMiddleX(), getMiddleY(), 3);
						off.paint(g);
						word_off.position(getMiddleX(), getMiddleY() + 2, 3);
						word_off.paint(g);
					}
				}

				@Override
				public void action() {
					if (event != null) {
						event.action();
					}
				}
			}

		}

	}

	/** 奖励组件 */
	private class RewardComponent extends JObject {
		private Vector rewards;
		private JObject rank;// 排名

		public RewardComponent(int rank) {
			super();
			initialization(x, y, 340, 68, anchor);
			rewards = new Vector<>();
			// Ranks 1 to 3 use the icon_rank_1..3 images; rank 4 and above are drawn as a number.
			if (rank < 4) {
				this.rank = new ImageObject(getImage("icon_rank_" + rank + ".png", 6));
			} else {
				this.rank = new NumberA(String.valueOf(rank));
			}
		}

		/**
		 * Appends to rewards, which starts empty, giving each prop its own PropModelRect cell.
		 */
		public void init(Vector<Prop> vec) {
			for (int i = 0; i < vec.size(); i++) {
				PropModelRect rect = new PropModelRect(getImage("block.png", 5));
				rect.add(vec.elementAt(i));
				rect.easy();
				rewards.add(rect);
			}
		}

		@Override
		public void paint(Graphics g) {
			rank.position(getLeft() + 32, getMiddleY(), 3);
			rank.paint(g);

			for (int i = 0; i < rewards.size(); i++) {
				PropModelRect rect = (PropModelRect) rewards.elementAt(i);
				// Cells are 66 px apart starting at left + 68, so the third item sits at left +
				// 200.
				rect.position(getLeft() + 68 + i * 66, getMiddleY(), 6);
				rect.paint(g);
			}
		}

		@Override
		public void pointerPressed(int px, int py) {
			// Marks only the first cell that is hit.
			for (int i = 0; i < rewards.size(); i++) {
				PropModelRect rect = (PropModelRect) rewards.elementAt(i);
				if (rect.collideWish(px, py)) {
					rect.push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int px, int py) {
			for (int i = 0; i < rewards.size(); i++) {
				PropModelRect rect = (PropModelRect) rewards.elementAt(i);
				// If press and release hit the same cell, opens the item info screen for that
				// prop's type and id. Every cell's pushed flag is then cleared.
				if (rect.ispush() && rect.collideWish(px, py)) {
					Prop data = rect.getData();
					GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(data.getType(), data.getId())));
				}
				rect.push(false);
			}
		}

		@Override
		public void pointerDragged(int px, int py) {
		}
	}

	/** 队伍组件 */
	private class TeamComponent extends Component {
		/**
		 * Five fixed slot frames, drawn whether or not a member fills them.
		 */
		private ImageObject[] bg;
		private Vector member;
		private ImageObject line;
		private JObject rank;// 排名
		private ServerTeamData data;
		private CString[] lv;
		private ImageObject n;
		private TipWord[] title;// 信息标题

		public TeamComponent(int rank) {
			super();
			initialization(x, y, 520, 112, anchor);
			// One frame image shared by all five slot ImageObjects.
			Image img = new ViewFrame(ImageReader.getImage("r.png", 5), 72, 84).getImage();
			bg = new ImageObject[5];
			for (int i = 0; i < bg.length; i++) {
				bg[i] = new ImageObject(img);
			}
			member = new Vector<>();
			line = new ImageObject(getImage("line7.png", 5));
			n = new ImageObject(getImage("no1.png", 8));

			// Same rank display rule as RewardComponent: icons for 1 to 3, a number above that.
			if (rank < 4) {
				this.rank = new ImageObject(getImage("icon_rank_" + rank + ".png", 6));
			} else {
				this.rank = new NumberA(String.valueOf(rank));
			}
		}

		public void init(ServerTeamData data) {
			Mercenary me;
			this.data = data;
			Vector<Mercenary> m = data.getMercenary();
			// Sized to the team's member count, while the loop always runs five times.
			// addMember(null) adds nothing, so member ends with min(5, size) entries and lv is set
			// for each of those indexes.
			lv = new CString[m.size()];
			for (int i = 0; i < 5; i++) {
				if (i < m.size()) {
					me = m.elementAt(i);
					lv[i] = new CString(Config.FONT_12, "Lv." + me.getLevel());
					lv[i].setStyle(3);
					lv[i].setColor(0xffffff, 0xcccccc);
					addMember(me);
				} else {
					addMember(null);
				}
			}
			// Index 0 holds the team name and index 1 the server name. paint places title[i] at
			// line.getLeft() + i * 200, so the team name is on the left and the server name 200 px
			// to its right.
			title = new TipWord[2];
			CString cs = new CString(Config.FONT_16, data.getServerName());
			cs.setInsideColor(0xffffff);
			title[1] = new TipWord("区服：", cs);

			cs = new CString(Config.FONT_16, data.getTeamName());
			cs.setInsideColor(0xffffff);
			title[0] = new TipWord("战队：", cs);

		}

		private void addMember(Mercenary me) {
			// Empty slots are skipped so member stays dense and member index i matches lv[i].
			if (me == null) {
				return;
			}
			RoleImage m = new RoleImage();
			m.init(me);
			member.add(m);
		}

		@Override
		public void paint(Graphics g) {
			line.position(getLeft() + 80, getTop() + 24, 36);
			line.paint(g);
			// Null until init has run.
			if (title != null) {
				for (int i = 0; i < title.length; i++) {
					title[i].position(line.getLeft() + i * 200, line.getTop() + 2, 36);
					title[i].paint(g);
				}
			}

			rank.position(getLeft() + 44, getMiddleY() + 14, 3);
			rank.paint(g);

			for (int i = 0; i < bg.length; i++) {
				// Slot i is drawn at left + 80 + i * 72; 72 equals the frame width, so the slots
				// touch and span left + 80 to left + 440.
				bg[i].position(getLeft() + 80 + i * 72, getBottom(), 36);
				bg[i].paint(g);

				// Only filled slots get a portrait and a level label.
				if (i < member.size()) {
					RoleImage ri = (RoleImage) member.elementAt(i);
					ri.position(bg[i].getMiddleX(), bg[i].getBottom() - 4, 33);
					ri.paint(g);
					lv[i].position(bg[i].getLeft() + 6, bg[i].getTop() + 6, 20);
					lv[i].paint(g);
				}

			}
		}

		/**
		 * Rows ignore input; only the enclosing list handles it.
		 */
		@Override
		public void pointerPressed(int px, int py) {
		}

		@Override
		public void pointerReleased(int px, int py) {
		}
	}

}
