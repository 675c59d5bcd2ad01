/*
 * Runs the mercenary evolution screen, where the player picks two of their mercenaries from a list
 * and sends them to the server to be evolved. Building a MercenaryData sends a list request
 * (0x97). Its reply sends one detail request per mercenary, and the detail replies fill
 * MercenaryListPlate. Tapping a list entry locks it and moves it into InfoPlate's first free slot.
 * Once both slots are full, askEvolutionPrice sends 0xe1 with sub-code 1, and EvolutionReply shows
 * the price. The button opens a confirmation, then a progress screen whose Event sends sub-code 2.
 * A successful reply refreshes the screen and opens EvolutionReportScreen.
 */
package HD.screen.fashion.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.GetMercenayScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;
import HD.tool.TxtConfigReader;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.RoleModelRect;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 进化
 * 
 */
public class EvolutionScreen extends JObject
	implements Screen{

	/**
	 * Latched true by logic() once the mercenary list has finished loading, and reset only by
	 * refresh().
	 */
	private boolean finish;

	private ScreenEventConnect sec;

	private Image title;

	private ExplainPlate explainPlate;

	private MercenaryListPlate mercenaryListPlate;

	private InfoPlate infoPlate;

	/**
	 * Replaced on every refresh(), so each refresh sends a new list request.
	 */
	private MercenaryData mercenaryData;

	public EvolutionScreen(ScreenEventConnect sec, int x, int y, int w, int h,
						   int anchor) {
		initialization(x, y, w, h, anchor);

		this.sec = sec;
		title = getImage("screen_title_evolution_larger.png", 5);

		explainPlate = new ExplainPlate();
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new InfoPlate();

		mercenaryData = new MercenaryData();

		// EvolutionReply is registered only here; refresh() does not register it again, so a
		// single 0xe1 handler serves both price and evolution replies.
		GameManage.net.addReply(new EvolutionReply());
	}

	/**
	 * Called after a successful evolution: it empties both slots, clears the list and zeroes the
	 * price, then reloads the data from the server.
	 */
	public void refresh() {
		finish = false;
		sec.reload();

		mercenaryListPlate.clean();
		infoPlate.clean();

		mercenaryData = new MercenaryData();
	}

	public void paint(Graphics g) {
		// The Graphics anchor 3 is HCENTER|VCENTER, so the title image is centred on (left + 128,
		// top + 112 - 58).
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);

		explainPlate.position(getRight() - 16, getTop() + 112, 24);
		explainPlate.paint(g);

		mercenaryListPlate.position(getLeft() + 16, getTop() + 112, 20);
		mercenaryListPlate.paint(g);

		infoPlate.position(getMiddleX(), getTop() + 112, 17);
		infoPlate.paint(g);

		logic();
	}

	/**
	 * A press goes only to the first plate it hits, checked in this order.
	 */
	public void pointerPressed(int x, int y) {
		if (explainPlate.collideWish(x, y))
			explainPlate.pointerPressed(x, y);
		else if (mercenaryListPlate.collideWish(x, y))
			mercenaryListPlate.pointerPressed(x, y);
		else if(infoPlate.collideWish(x,y))
			infoPlate.pointerPressed(x,y);
	}

	/**
	 * Every plate gets the release, even without a hit, so each one can clear its own pushed state
	 * when the finger has moved off.
	 */
	public void pointerReleased(int x, int y) {
		explainPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x,y);
	}

	public void pointerDragged(int x, int y) {
		explainPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}

	/**
	 * Runs once per paint frame and polls the current MercenaryData; a null or still-loading data
	 * object leaves finish false.
	 */
	private void logic() {
		if (!finish) {
			if (mercenaryData != null && mercenaryData.finish)
				finish = true;
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Holds the two chosen mercenaries, the price and the evolve button. Slot 0 is written first
	 * to both the price and evolution requests, and its mercenary is the one named in the
	 * confirmation.
	 */
	private class InfoPlate extends JObject {

		private ScienceLightEffect effect;

		private RoleModelRect roleRect[];

		private Need need;

		private EvolutionButton button;

		public InfoPlate() {
			initialization(x, y, 296, 328, anchor);
			Image r = new ViewFrame(getImage("r.png", 5), 89, 112)
					.getImage();

			effect = new ScienceLightEffect();

			// Both slots share one framed image, so they draw at the same size.
			roleRect = new RoleModelRect[2];
			for (int i = 0; i < roleRect.length; i++)
				roleRect[i] = new RoleModelRect(r);

			need = new Need();

			button = new EvolutionButton();
		}

		/**
		 * True only when both slots hold data; MercenaryListPlate.action uses it to refuse a third
		 * pick and to decide when to ask for a price.
		 */
		public boolean can() {
			for (int i = 0; i < roleRect.length; i++) {
				if (roleRect[i].getData() == null)
					return false;
			}

			return true;
		}

		public void clean() {
			for (int i = 0; i < roleRect.length; i++)
				roleRect[i].clean();

			// The price goes back to 0 so that a stale quote cannot reach the confirmation dialog.
			need.setPrice(0);
		}

		public void setPrice(int price) {
			need.setPrice(price);
		}

		public void paint(Graphics g) {
			effect.position(getMiddleX(), getTop() + 64, 3);
			effect.paint(g);

			roleRect[0].position(getLeft() + 32, getTop(), 20);
			roleRect[0].paint(g);

			roleRect[1].position(getRight() - 32, getTop(), 24);
			roleRect[1].paint(g);

			need.position(getMiddleX(), roleRect[0].getBottom() + 24,
					17);
			need.paint(g);

			button.position(getMiddleX(), getBottom() - 16, 33);
			button.paint(g);
		}

		/**
		 * Fills the lowest empty index, so after slot 0 is cleared the next pick goes back into
		 * slot 0 even if slot 1 is full.
		 */
		public void addRole(Player data) {
			int i;

			for (i = 0; i < roleRect.length; i++) {
				if (roleRect[i].getData() == null)
					break;
			}

			// 没有空位时不添加
			if (i >= roleRect.length)
				return;

			roleRect[i].add(data);
		}

		/**
		 * The button is tested first; a slot is pushed only when the press misses the button.
		 */
		public void pointerPressed(int x, int y) {
			if (!button.collideWish(x, y)) {
				for (int i = 0; i < roleRect.length; i++) {
					if (roleRect[i].collideWish(x, y)) {
						roleRect[i].push(true);
						return;
					}
				}
			} else
				button.push(true);
		}

		/**
		 * Releasing on a pushed, filled slot takes its mercenary out. The matching list entry is
		 * unlocked so it can be picked again, and the price is zeroed because the pair is no
		 * longer complete.
		 */
		public void pointerReleased(int x, int y) {
			if (button.ispush() && button.collideWish(x, y)) {
				button.action();
			} else {
				for (int i = 0; i < roleRect.length; i++) {
					if (roleRect[i].ispush()) {
						if (roleRect[i].collideWish(x, y)
								&& roleRect[i].getData() != null) {
							mercenaryListPlate.unlock(roleRect[i].getData());

							roleRect[i].clean();

							infoPlate.setPrice(0);
						}
					}

					// Every slot is un-pushed on any release, including slots the finger did not
					// touch.
					roleRect[i].push(false);
				}
			}

			button.push(false);
		}

		public void pointerDragged(int x, int y) {
		}

		/**
		 * Shows the gold cost; price keeps the raw number for EvolutionButton, while gold renders
		 * it.
		 */
		private class Need extends JObject {

			private LineTitle line = new LineTitle(getImage("line7.png",
					5), 56);

			/**
			 * Read by EvolutionButton.action; it stays 0 until a price reply with status 0
			 * arrives.
			 */
			public int price;

			private GoldPrice gold = new GoldPrice(0);

			public Need() {
				line.setTitle(new ImageObject(getImage(
						"word_title_evolution_need.png", 7)));

				line.setContext(gold);

				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}

			public void setPrice(int price) {
				this.price = price;

				gold.setPrice(price);
			}

			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
			}

		}

	}

	/**
	 * Shows the scrollable help text for this screen, taken from one paragraph of explain.dat.
	 */
	private class ExplainPlate extends JObject {

		private JList list;

		private ImageObject line;

		private ImageObject word;

		private JSlipC slip;

		public ExplainPlate() {
			initialization(x, y, 296, 328, anchor);

			// Leaves 28 pixels under the list for the footer label and separator line.
			list = new JList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, 17);

			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_explain.png", 7));
			slip = new JSlipC(list.getHeight() * 5 / 7);

			try {
				TxtConfigReader reader = new TxtConfigReader(
						GameManage.getLocalResourceAsStream("explain.dat"));

				String cont = reader.getParagraph("佣兵进化");

				cont = reader.replaceWrap(cont, String.valueOf('$'));

				CString text = new CString(Config.FONT_18, cont,
						list.getWidth(), 4);
				text.setInsideColor(0xffffff);

				// If reading the file throws IOException, this is never reached and the list stays
				// empty.
				list.addOption(text);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);

			word.position(getRight() - 24, getBottom(), 40);
			word.paint(g);

			line.position(getMiddleX(), word.getTop() - 4, 33);
			line.paint(g);

			// The scroll indicator is drawn only when text was loaded, because firstElement()
			// needs at least one entry.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(),
						3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y))
				list.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);

			// The scroll indicator is restarted only while the list is actually being dragged.
			if (list.isDragged())
				slip.startTime();
		}

	}

	/**
	 * Loads the player's mercenaries in two rounds: first a 0x97 list, then one detail request per
	 * listed code. Only the detailed Mercenary objects reach the list plate.
	 */
	private class MercenaryData {

		private Vector mercenary; // 佣兵集合

		/**
		 * Set by the list reply and counted down by each detail reply; whichever reply brings it
		 * to 0 or below ends loading.
		 */
		private int amountMax;

		private SKILL lib;

		/**
		 * Read by EvolutionScreen.logic each frame.
		 */
		public boolean finish;// 读取佣兵标记完成

		private MercenaryInfoReply infoReply;

		public MercenaryData() {
			mercenary = new Vector();
			lib = new SKILL();

			infoReply = new MercenaryInfoReply();
			// The detail handler is registered before any request goes out, so no detail reply can
			// arrive without a handler.
			GameManage.net.addReply(infoReply);

			try {
				// The list handler is also registered before 0x97 is sent. An IOException from the
				// send leaves finish false, so the screen never reports finished.
				GameManage.net.addReply(new MercenaryListReply());
				/**
				 * 获得进化模块角色详细信息
				 */
				GameManage.net.sendData((byte) 0x97);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}

		/**
		 * 逐个接收佣兵详细信息，全部收到后填充列表
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {

			public void event(Mercenary mercenary) {
				// Mercenaries whose id lies in 31000 to 31006 are left out of the list. They still
				// count down amountMax, so loading still completes.
				if (!(mercenary.getId() >= 31000 && mercenary.getId() <= 31006))
					MercenaryData.this.mercenary.addElement(mercenary);

				amountMax--;
				// With a list of 3, the third detail reply takes amountMax from 1 to 0; the list
				// plate is then filled once and this handler removes itself.
				if (amountMax <= 0) {
					mercenaryListPlate.init(MercenaryData.this.mercenary);

					finish = true;

					GameManage.net.removeReply(this.getKey());
				}
			}

		}

		/**
		 * 佣兵列表
		 * 
		 * 【命令码 0x97】
		 */
		private class MercenaryListReply implements NetReply {

			public String getKey() {
				return String.valueOf(0x97);
			}

			public void readData(ByteArrayInputStream dataStream) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(
							dataStream);

					Vector temp = new Vector();

					// The first byte of the 0x97 payload is read and discarded.
					gdis.readByte();// 跳过首字节

					// The count is one signed byte, so it ranges from -128 to 127, and a value of
					// 0 or less reads no records.
					amountMax = gdis.readByte();

					for (int i = 0; i < amountMax; i++) {
						Mercenary data;

						data = new Mercenary();

						// Each record has this order: battle flag byte (1 means true), code int,
						// id int, UTF name, level byte, evolution level byte, UTF job name, type
						// byte, skill count byte followed by that many skill ints, then hp, max
						// hp, mp and max mp as shorts.
						data.battle((gdis.readByte() == 1) ? true : false);

						data.setCode(gdis.readInt());
						data.setId(gdis.readInt());
						data.setName(gdis.readUTF());
						data.setLevel(gdis.readByte());
						data.setEvolutionLevel(gdis.readByte());
						data.setJob(JobData.getJobType(gdis.readUTF()));
						data.setType(gdis.readByte());

						byte len = gdis.readByte();
						int[] skill = new int[len];

						for (int j = 0; j < skill.length; j++)
							skill[j] = gdis.readInt();

						data.setActionData(skill);

						data.setHp(gdis.readShort());
						data.setMaxhp(gdis.readShort());
						data.setMp(gdis.readShort());
						data.setMaxmp(gdis.readShort());

						temp.addElement(data);
					}

					gdis.close();

					// Each record is used here only for its code, which drives one detail request;
					// with 2 records, two ORDER_MERCENARY_INFO requests go out.
					if (amountMax > 0) {
						for (int i = 0; i < temp.size(); i++) {
							Mercenary data = (Mercenary) temp.elementAt(i);

							sendMercenaryInfo(data.getCode());
						}
					} else {
						// With no mercenaries, no detail reply will ever come, so loading is
						// marked done here and the detail handler is removed directly.
						finish = true;
						GameManage.net.removeReply(infoReply.getKey());
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				// The list handler removes itself after one reply, even if reading failed partway.
				GameManage.net.removeReply(this.getKey());
			}

		}

	}

	/**
	 * <1> 进化价格查询结果 <2> 进化结果
	 * 
	 * 【命令码 0xe1】
	 */
	private class EvolutionReply implements NetReply {

		public String getKey() {
			return String.valueOf(0xe1);
		}

		/**
		 * The first byte picks the reply kind: 1 is a price quote and 2 is an evolution result.
		 * Any other value reads nothing more.
		 */
		public void readData(ByteArrayInputStream dataStream) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(dataStream);

				byte cmd = gdis.readByte();

				switch (cmd) {
				case 1:
					byte priceResult = gdis.readByte();

					switch (priceResult) {
					case 0:
						// Status 0 is the only status that carries a price. Every other status
						// shows a message and leaves the current price as it is.
						infoPlate.setPrice(gdis.readInt());
						break;

					case 1:
						MessageBox.getInstance().sendMessage("进化佣兵异常");
						break;

					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;

					case 3:
						MessageBox.getInstance().sendMessage("不同种佣兵不可进行进化");
						break;

					case 4:
						MessageBox.getInstance().sendMessage("该佣兵进化次数已达上限");
						break;

					default:
						MessageBox.getInstance().sendMessage("未知异常");
						break;
					}

					break;

				case 2:
					byte result = gdis.readByte();

					switch (result) {
					case 0:
						/**
						 * 获得一个佣兵进化信息
						 */
						Mercenary data = ORDER_MERCENARY_INFO.createMercenary(gdis);

						// On success the payload is a mercenary record in the ORDER_MERCENARY_INFO
						// layout, then a skill count byte and that many skill ids.
						Vector skillVec = new Vector();

						byte skillAmount = gdis.readByte();

						for (int i = 0; i < skillAmount; i++) {
							Skill skill = SkillLibrary.getSkill(gdis.readInt());

							// Ids that SkillLibrary does not know are dropped, so the report may
							// list fewer skills than skillAmount.
							if (skill != null)
								skillVec.add(skill);
						}

						// The screen is reset and reloaded before the report opens, so the list
						// shows the server's state after evolution when the report closes.
						refresh();
						ASSETS.REFRESH();

						/**
						 * 报告屏幕
						 */
						GameManage.loadModule(new EvolutionReportScreen(data,
								skillVec));

						break;

					case 1:
						MessageBox.getInstance().sendMessage("进化佣兵异常");
						break;

					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;

					case 3:
						MessageBox.getInstance().sendMessage("不同种佣兵不可进行进化");
						break;

					case 4:
						MessageBox.getInstance().sendMessage("该佣兵进化次数已达上限");
						break;

					case 5:
						/**
						 * 宝石不足屏幕
						 */
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;

					case 6:
						MessageBox.getInstance().sendMessage("不同星阶的佣兵不可作为材料进化");
						break;

					case 7:
						MessageBox.getInstance().sendMessage("进化失败");
						break;

					case 8:
						MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的装备");
						break;

					case 9:
						MessageBox.getInstance().sendMessage("新手教官不可进化");
						break;

					case 10:
						MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的时装");
						break;

					default:
						MessageBox.getInstance().sendMessage("进化发生未知异常");
						break;
					}

					break;
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached on every path, including exceptions, so the screen is always unlocked after
			// any 0xe1 reply.
			Config.UnlockScreen();
		}

	}

	/**
	 * 进化请求模块
	 */
	private class EvolutionRequestModule extends RequestScreen {

		private Player left, right;

		/**
		 * The price quoted when the button was pressed; it is shown to the player but not sent
		 * with the request.
		 */
		private int price;

		public EvolutionRequestModule(Player left, Player right, int price) {
			this.left = left;
			this.right = right;
			this.price = price;

			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		/**
		 * Only the first slot's mercenary is named, coloured by its job, followed by the price in
		 * gold.
		 */
		protected String getContext() {
			return new StringBuffer()
					.append("请确认是否进化佣兵")
					.append("¤" + JobData.getJobColor(left.getJob()))
					.append(left.getName())
					.append("¤ffffff？$¤ff0000进化前请先卸载佣兵的全部装备。¤ffffff$消耗：¤FFD700")
					.append(price + " 金币").toString();
		}

		protected void confirm() {
			// The dialog removes itself before the progress screen loads, so the two are never
			// both open.
			GameManage.remove(this);

			ProgressScreen progressScreen = new ProgressScreen("正在进化中...",
					GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			// The progress screen runs this Event, which sends the evolution request.
			progressScreen.setEvent(new Event(left, right));

			GameManage.loadModule(progressScreen);
		}

		protected void cancel() {
			GameManage.remove(this);
		}

	}

	/**
	 * 向服务器发送请求
	 */
	private class Event implements EventConnect {

		private Player left, right;

		public Event(Player left, Player right) {
			this.left = left;
			this.right = right;
		}

		public void action() {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream ngdos = ss.getGdos();

				// This is the same layout as the price query in askEvolutionPrice, but with
				// sub-code 2. Slot 0's code is written first, then slot 1's.
				ngdos.writeByte(0x02);
				ngdos.writeInt(left.getCode());
				ngdos.writeInt(right.getCode());

				ss.send((byte) 0xe1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 进化报告屏幕
	 * 
	 */
	private class EvolutionReportScreen extends engineModule.Module {

		/**
		 * Set when a press lands outside the mercenary card, so only a press-and-release outside
		 * closes the report.
		 */
		private boolean push;

		private Mercenary mercenary;

		private GetMercenayScreen screen;

		private SkillInfoBlock skillInfoBlock;

		public EvolutionReportScreen(Mercenary mercenary, Vector<Skill> skill) {
			this.mercenary = mercenary;

			screen = new GetMercenayScreen(mercenary);

			// With no known new skills, skillInfoBlock stays null and the card is drawn alone.
			if (!skill.isEmpty())
				skillInfoBlock = new SkillInfoBlock(skill);
		}

		public void paint(Graphics g) {
			Config.renderBackGround(g);

			if (skillInfoBlock == null) {
				screen.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				screen.paint(g);

			} else {
				// The card and the skill block, with a 16-pixel gap, are centred as one group.
				// With a screen height of 640, a card 300 high and a block 120 high, the card's
				// top is 320 - 218 = 102 and the block spans 418 to 538, leaving 102 pixels below.
				screen.position(GameCanvas.width >> 1, (GameCanvas.height >> 1)
						- ((screen.getHeight() + skillInfoBlock.getHeight() + 16) >> 1),
						17);
				screen.paint(g);

				skillInfoBlock.position(screen.getMiddleX(),
						screen.getBottom() + 16, 17);
				skillInfoBlock.paint(g);
			}
		}

		/**
		 * Only the card's bounds count as inside, so a tap on the skill block counts as outside
		 * and closes the report.
		 */
		public void pointerPressed(int x, int y) {
			Component component = screen.getUnitAction();

			if (component.collideWish(x, y))
				component.push(true);
			else if (!screen.collideWish(x, y))
				push = true;
		}

		public void pointerReleased(int x, int y) {
			Component component = screen.getUnitAction();

			// Opening the details needs both the press and the release on the card's action
			// component.
			if (component.ispush() && component.collideWish(x, y))
				GameManage.loadModule(new MercenaryInfoScreen(mercenary));
			else if (push && !screen.collideWish(x, y))
				GameManage.remove(this);

			// Both push states are cleared on every release, whichever branch ran.
			component.push(false);
			push = false;
		}

		/**
		 * 技能集块
		 */
		private class SkillInfoBlock extends JObject {

			private SkillInfo[] info;

			/**
			 * Sum of all entry heights plus 4 pixels between neighbours. Three entries 40 high
			 * give 120 + 8 = 128, and the background is made 48 taller.
			 */
			private int infoHeight;

			private Background background;

			public SkillInfoBlock(Vector<Skill> skill) {
				info = new SkillInfo[skill.size()];

				for (int i = 0; i < info.length; i++)
					info[i] = new SkillInfo(skill.elementAt(i));

				for (int i = 0; i < info.length; i++) {
					infoHeight += info[i].getHeight();
					if (i > 0)
						infoHeight += 4;
				}

				background = new Background(infoHeight + 48);

				initialization(x, y, background.getWidth(),
						background.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				background.position(getMiddleX(), getMiddleY(), 3);
				background.paint(g);

				// The first entry starts half the stacked height above the background's middle,
				// and each later entry goes 4 pixels below the one before.
				int y = background.getMiddleY() - (infoHeight >> 1);

				for (int i = 0; i < info.length; i++) {
					if (i == 0)
						info[i].position(background.getMiddleX(), y, 17);
					else
						info[i].position(background.getMiddleX(),
								info[i - 1].getBottom() + 4, 17);

					info[i].paint(g);
				}
			}

			/**
			 * 技能信息
			 * 
			 */
			private class SkillInfo extends Component {

				private CString title;

				private CString info;

				public SkillInfo(Skill skill) {
					// The title is the skill name, then a colour marker and the unique tag when
					// isOnly() is true.
					title = new CString(Config.FONT_16BLODIT, new StringBuilder()
							.append(skill.getName())
							.append("¤FFFF00")
							.append(skill.isOnly() ? "[唯一]" : "")
							.toString());
					title.setInsideColor(0xa39480);

					info = new CString(Config.FONT_14, skill.getExplain());
					info.setInsideColor(0xffffff);

					// The height is the title plus the explanation plus 4; paint pins the title to
					// the top and the explanation to the bottom, so the gap between them is at
					// least 4.
					initialization(x, y, w, title.getHeight() + info.getHeight()
							+ 4, anchor);
				}

				public void paint(Graphics g) {
					title.position(getMiddleX(), getTop(), 17);
					title.paint(g);

					info.position(getMiddleX(), getBottom(), 33);
					info.paint(g);
				}

			}

		}

	}

	private class EvolutionButton extends JButton {

		private ImageObject bg_on;

		private ImageObject bg_off;

		private ImageObject word;

		public EvolutionButton() {
			bg_on = new ImageObject(getImage("black_button_on.png", 5));
			bg_off = new ImageObject(getImage("black_button_off.png", 5));
			word = new ImageObject(getImage("word_evolution.png", 7));

			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// While pushed, the button draws the off image shifted 1 pixel right and down, and the
			// label moves with it.
			if (ispush()) {
				bg_off.position(getMiddleX() + 1, getMiddleY() + 1,
						3);
				bg_off.paint(g);

				word.position(bg_off.getMiddleX() + 8,
						bg_off.getMiddleY() + 3, 3);
			} else {
				bg_on.position(getMiddleX(), getMiddleY(), 3);
				bg_on.paint(g);

				word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3,
						3);
			}

			word.paint(g);
		}

		/**
		 * Hits are always tested against bg_on, which is positioned only in the unpushed paint, so
		 * the hit area stays where the button was last drawn unpushed.
		 */
		public boolean collideWish(int x, int y) {
			return bg_on.collideWish(x, y);
		}

		/**
		 * The sound plays even when a slot is empty. The price passed on may still be 0 if no
		 * price reply has arrived.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			Player left = infoPlate.roleRect[0].getData();
			Player right = infoPlate.roleRect[1].getData();

			if (left != null && right != null) {
				GameManage.loadModule(new EvolutionRequestModule(left, right,
						infoPlate.need.price));
			} else {
				MessageBox.getInstance().sendMessage("请先选择用于进化的佣兵");
			}
		}

	}

	/**
	 * A list entry that can be locked. The lock marks a mercenary already placed in a slot, so the
	 * same one cannot be picked twice.
	 */
	private class RoleRect extends SacrificeMercenaryRect {

		private boolean lock;

		private ImageObject imgLock = new ImageObject(getImage("lock.png",
				5));

		public RoleRect(Image img) {
			super(img);
		}

		public void paint(Graphics g) {
			super.paint(g);

			// The lock icon is drawn 4 pixels in from the entry's top-left corner, on top of the
			// normal entry.
			if (lock) {
				imgLock.position(getLeft() + 4, getTop() + 4, 20);
				imgLock.paint(g);
			}
		}

		public void lock() {
			lock = true;
		}

		public void unlock() {
			lock = false;
		}

		public boolean hasLock() {
			return lock;
		}

	}

	private class MercenaryListPlate extends JObject {

		/**
		 * The entry under the last press; the long-press check in paint uses it and then sets it
		 * back to null.
		 */
		private RoleRect selected;

		/**
		 * Set on press and again on release; paint compares it with the clock to detect a hold.
		 */
		private long touch_time;

		private PreciseList list;

		private ImageObject line, word;

		private JSlipC slip;

		private Image bg;

		public MercenaryListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);

			list = new PreciseList(getWidth(), getHeight() - 28);

			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage(
					"word_mercenary_list.png", 7));
			slip = new JSlipC(list.getHeight() - 24);
			bg = new ViewFrame(getImage("r.png",
					5), this.list.getWidth() - 4, 72).getImage();
		}

		public void clean() {
			list.removeAllElements();
		}

		/**
		 * Entries are matched by reference with ==, so only the exact Player object taken from a
		 * slot unlocks its entry.
		 */
		public void unlock(Player role) {
			for (int i = 0; i < list.size(); i++) {
				RoleRect rect = (RoleRect) list.elementAt(i);

				if (rect.getData() == role) {
					rect.unlock();
					break;
				}
			}
		}

		/**
		 * Appends to the list without clearing it, so callers rely on refresh() having called
		 * clean() first.
		 */
		public void init(Vector mercenary) {
			for (int i = 0; i < mercenary.size(); i++) {
				Mercenary m = (Mercenary) mercenary.elementAt(i);

				RoleRect rect = new RoleRect(bg);
				rect.createRole(m);

				list.addOption(rect);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);

			word.position(getLeft() + 24, getBottom(), 36);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, 33);
			line.paint(g);

			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(),
						3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}

			// Checked every frame: if an entry is still pushed more than 750 ms after the press,
			// its detail screen opens. The entry is then un-pushed and deselected, so the later
			// release does not also pick it.
			if (System.currentTimeMillis() - touch_time > 750L) {
				if (selected != null && selected.ispush()) {
					GameManage.loadModule(new DetailedInfoScreen(
							selected.getData().getCode()));

					selected.push(false);
					selected = null;
				}
			}
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);

				// The entry under the finger is remembered even if the list later scrolls.
				RoleRect o = (RoleRect) list.getObject(x, y);

				if (o != null) {
					touch_time = System.currentTimeMillis();

					selected = o;
					o.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);

			RoleRect o = (RoleRect) list.getObject(x, y);

			if (o != null) {
				// A release on the same entry that was pressed, still pushed (a drag past the
				// threshold un-pushes it), counts as a tap and picks it as material.
				if (o == this.selected && o.ispush()) {
					o.push(false);

					action(o);
				}
			}

			if (selected != null)
				selected.push(false);

			// Resetting the time here keeps the long-press check in paint from firing after the
			// finger is lifted.
			touch_time = System.currentTimeMillis();
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);

			if (list.isDragged())
				slip.startTime();

			// Once the drag passes the list's threshold, the pressed entry is un-pushed, so
			// neither a tap nor a long press follows.
			if (list.overDraggedHeight(y)) {
				if (selected != null)
					selected.push(false);
			}
		}

		private void action(RoleRect rect) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// A pick is ignored when both slots are already full, the entry is locked, or the
			// entry has no data.
			if (infoPlate.can() || rect.hasLock() || rect.getData() == null)
				return;

			infoPlate.addRole(rect.getData());
			rect.lock();

			// The price is requested only when this pick fills the second slot. With slot 1 full
			// and slot 0 just refilled, the request goes out again for the new pair.
			if (infoPlate.can()) {
				// 请求进化价格
				askEvolutionPrice(infoPlate.roleRect[0].getData(),
						infoPlate.roleRect[1].getData());
			}
		}

	}

	/**
	 * 请求进化金币数
	 */
	private void askEvolutionPrice(Player left, Player right) {
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream ngdos = ss.getGdos();

			// Sub-code 1 asks for a quote: 0x01, then slot 0's code and slot 1's code, all sent
			// under command 0xe1. The reply reaches EvolutionReply case 1.
			ngdos.writeByte(0x01);
			ngdos.writeInt(left.getCode());
			ngdos.writeInt(right.getCode());

			ss.send((byte) 0xe1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
