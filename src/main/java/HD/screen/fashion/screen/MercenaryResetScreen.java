/*
 * Lets the player pick one of their mercenaries and send a reset request to the server, then shows
 * the result. MercenaryData loads the list in two stages: command -105 returns the roster under
 * key 151, then one info request goes out per mercenary. The info replies are filtered before they
 * fill MercenaryListPlate. Picking a mercenary stores it in InfoPlate.roleRect and sends a price
 * query. The reset, skill-list and price requests all go out as command -31 with sub-byte 6, 7 or
 * 8. ResetReply receives all three answers under key 225 and dispatches on that same first byte.
 */
package HD.screen.fashion.screen;

import HD.connect.EventConnect;
import HD.connect.PlayerEventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.PlayerPreciseList;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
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
import HD.ui.ExplainInfoScreen;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.RoleModelRect;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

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
 * Hosted through the ScreenEventConnect passed in; finish() reports true once the mercenary list
 * has fully loaded.
 */
public class MercenaryResetScreen extends JObject implements Screen {
	private Image						title;
	private ScreenEventConnect			sec;

	private ExplainPlate				explainPlate;
	private MercenaryListPlate			mercenaryListPlate;
	private InfoPlate					infoPlate;

	/**
	 * Replaced on each refresh; every new instance registers its own replies and requests the
	 * roster again.
	 */
	private MercenaryData				mercenaryData;

	/**
	 * Latched to true by logic() once mercenaryData reports it is done, and cleared only by
	 * refresh().
	 */
	private boolean						finish;

	/**
	 * mercenaryListPlate is created before MercenaryData, because MercenaryData's info replies add
	 * entries to that plate. ResetReply is registered once here and stays registered for the
	 * screen's lifetime.
	 */
	public MercenaryResetScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;

		title = getImage("screen_title_recall_larger.png", 5);
		explainPlate = new ExplainPlate();
		// 296x328 matches the fixed size that ExplainPlate and InfoPlate give themselves.
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new InfoPlate();

		mercenaryData = new MercenaryData();

		GameManage.net.addReply(new ResetReply());
	}

	/**
	 * Clears the selection and price and rebuilds the list from the server; ResetReply calls this
	 * after a successful reset so the list shows current data.
	 */
	public void refresh() {
		finish = false;

		sec.reload();
		mercenaryListPlate.clean();
		infoPlate.clean();
		mercenaryData = new MercenaryData();
	}

	/**
	 * The three plates are placed every frame at the same top offset: the explanation on the
	 * right, the list on the left and the details centred. Because logic() runs from paint, finish
	 * only updates while the screen is being drawn.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);

		explainPlate.position(getRight() - 16, getTop() + 112, Graphics.RIGHT | Graphics.TOP);
		explainPlate.paint(g);

		mercenaryListPlate.position(getLeft() + 16, getTop() + 112, Graphics.LEFT | Graphics.TOP);
		mercenaryListPlate.paint(g);

		infoPlate.position(getMiddleX(), getTop() + 112, Graphics.HCENTER | Graphics.TOP);
		infoPlate.paint(g);

		logic();
	}

	/**
	 * Plates are tested in order explain, list, info, and only the first one containing the point
	 * gets the press.
	 */
	public void pointerPressed(int x, int y) {
		if (explainPlate.collideWish(x, y)) {
			explainPlate.pointerPressed(x, y);
		} else if (mercenaryListPlate.collideWish(x, y)) {
			mercenaryListPlate.pointerPressed(x, y);
		} else if (infoPlate.collideWish(x, y)) {
			infoPlate.pointerPressed(x, y);
		}
	}

	/**
	 * Every plate gets the release, wherever it lands, so each can clear its own pressed state.
	 */
	public void pointerReleased(int x, int y) {
		explainPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		explainPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}

	private void logic() {
		if (!finish && mercenaryData != null && mercenaryData.finish)
			finish = true;
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Handles answers on key 225 for the three -31 requests. The first byte repeats the
	 * sub-command (6 reset, 7 skill list, 8 price) and the second is a status, where 0 is success.
	 */
	private class ResetReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(225);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			int code;
			Mercenary mercenary;
			Vector<Skill> sList;
			byte length;
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				// 6: reset result, 7: skill list, 8: reset price
				switch (gdis.readByte()) {
				// On success the payload is a mercenary in ORDER_MERCENARY_INFO format, then a
				// byte count and that many int skill codes. Codes unknown to SkillLibrary are
				// dropped. Statuses 1, 3, 4 and 6 show nothing.
				case 6:
					switch (gdis.readByte()) {
					case 0:
						mercenary = ORDER_MERCENARY_INFO.createMercenary(gdis);
						sList = new Vector<Skill>();
						length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							code = gdis.readInt();
							Skill skill = SkillLibrary.getSkill(code);
							if (skill != null)
								sList.add(skill);
						}

						// The order is: reload the list, refresh assets, then open the report for
						// the mercenary and its skills.
						refresh();
						ASSETS.REFRESH();
						GameManage.loadModule(new ResetReportScreen(mercenary, sList));
						break;
					case 1:
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					case 3:
						break;
					case 4:
						break;
					case 5:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 6:
						break;
					case 7:
						MessageBox.getInstance().sendMessage("回溯失败");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的装备");
						break;
					case 9:
						MessageBox.getInstance().sendMessage("回溯佣兵必须大于三星");
						break;
					case 10:
						MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的时装");
						break;
					default:
						MessageBox.getInstance().sendMessage("进化发生未知异常");
						break;
					}
					break;
				case 7:
					switch (gdis.readByte()) {
					case 0:
						// Raw codes are kept here; SkillListModule resolves them and skips unknown
						// ones.
						Vector<Integer> codeList = new Vector<Integer>();
						length = gdis.readByte();

						for (int i = 0; i < length; i++) {
							code = gdis.readInt();
							codeList.add(new Integer(code));
						}

						GameManage.loadModule(new SkillListModule(codeList));
						break;
					case 1:
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知异常");
						break;
					}
					break;
				case 8:
					switch (gdis.readByte()) {
					case 0:
						// The price is stored in InfoPlate's Need, and ResetButton later passes
						// that value to the confirmation dialog.
						int price = gdis.readInt();
						infoPlate.setPrice(price);
						break;
					case 1:
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知异常");
						break;
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try block, so the screen is unlocked after every reply on this key,
			// including when parsing throws; this pairs with the lock taken in
			// SkillListButton.action.
			Config.UnlockScreen();
		}

	}

	/**
	 * Selecting a row shows the player in InfoPlate and immediately asks the server for that
	 * mercenary's reset price.
	 */
	private class MercenaryListPlate extends PlayerPreciseList implements PlayerEventConnect {

		public MercenaryListPlate(int w, int h) {
			super(w, h);
			addEvent(this);
		}

		@Override
		public void action(Player p) {
			infoPlate.addRole(p);
			// Reads the selection back from roleRect and casts it to Mercenary; the list is only
			// filled with Mercenary objects by MercenaryInfoReply.
			askResetPrice((Mercenary) infoPlate.roleRect.getData());
		}

	}

	/**
	 * Shows a scrollable help paragraph read from explain.dat, with a scrollbar beside it.
	 */
	private class ExplainPlate extends JObject {
		private JList		list;
		private ImageObject	line;
		private ImageObject	word;
		private JSlipC		slip;

		public ExplainPlate() {
			// Only the 296x328 size matters here; position() in the outer paint sets the real
			// location each frame.
			initialization(x, y, 296, 328, anchor);
			// The list is 28 px shorter than the plate, which leaves room for the word and line
			// images drawn at the bottom.
			list = new JList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, Graphics.HCENTER | Graphics.TOP);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_explain.png", 7));
			slip = new JSlipC(list.getHeight() * 5 / 7);

			try {
				TxtConfigReader tcr = new TxtConfigReader(GameManage.getLocalResourceAsStream("explain.dat"));
				String str = tcr.getParagraph("佣兵回溯");
				// The paragraph is passed through replaceWrap with '$' and then wrapped to the
				// list width with CString.
				str = tcr.replaceWrap(str, String.valueOf('$'));
				CString cstr = new CString(Config.FONT_18, str, list.getWidth(), 4);
				cstr.setInsideColor(0xffffff);
				list.addOption(cstr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			list.paint(g);

			word.position(getRight() - 24, getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			word.paint(g);

			line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);

			// The scrollbar is only drawn when the list has content, because firstElement() is
			// needed to find the scroll position.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list
						.getMoveHeight());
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
			// The slip timer restarts only when the list reports an actual drag, not on every drag
			// event.
			if (list.isDragged())
				slip.startTime();
		}
	}

	/**
	 * Two-stage roster loader. amountMax first holds the roster size, then counts down the info
	 * replies still outstanding. finish is public and is polled by the outer logic().
	 */
	private class MercenaryData {
		private Vector		mercenary;
		private int			amountMax;

		public boolean		finish;

		private SKILL	lib;

		private MercenaryInfoReply	infoReply;

		public MercenaryData() {
			mercenary = new Vector();
			lib = new SKILL();

			// The info reply is registered before the roster request goes out, so no info answer
			// can arrive unhandled. If sending throws, finish is never set.
			infoReply = new MercenaryInfoReply();
			GameManage.net.addReply(infoReply);
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData((byte) -105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}

		private class MercenaryListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(151);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector v = new Vector();

					// The leading byte is read and discarded.
					gdis.readByte();
					// The roster count is a single byte and also bounds the loop below.
					amountMax = gdis.readByte();

					for (int i = 0; i < amountMax; i++) {
						Mercenary mercenary = new Mercenary();
						mercenary.battle(gdis.readByte() == 1 ? true : false);
						mercenary.setCode(gdis.readInt());
						mercenary.setId(gdis.readInt());
						mercenary.setName(gdis.readUTF());
						mercenary.setLevel(gdis.readByte());
						mercenary.setEvolutionLevel(gdis.readByte());
						mercenary.setJob(JobData.getJobType(gdis.readUTF()));
						mercenary.setType(gdis.readByte());

						// The action data is variable-length: a byte count followed by that many
						// ints.
						int[] data = new int[gdis.readByte()];
						for (int j = 0; j < data.length; j++)
							data[j] = gdis.readInt();
						mercenary.setActionData(data);

						mercenary.setHp(gdis.readShort());
						mercenary.setMaxhp(gdis.readShort());
						mercenary.setMp(gdis.readShort());
						mercenary.setMaxmp(gdis.readShort());

						v.addElement(mercenary);
					}

					gdis.close();
					// Sends one info request per mercenary, and each answer decrements amountMax.
					// For example, 3 mercenaries give 3 requests, and the third answer brings
					// amountMax to 0 and fills the list.
					if (amountMax > 0)
						for (int i = 0; i < v.size(); i++) {
							Mercenary c = (Mercenary) v.elementAt(i);
							sendMercenaryInfo(c.getCode());
						}
					else {
						finish = true;
						GameManage.net.removeReply(infoReply.getKey());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The roster reply is removed after one use; the next MercenaryData registers a
				// fresh one.
				GameManage.net.removeReply(getKey());
			}

		}

		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {

			public MercenaryInfoReply() {
			}

			@Override
			public void event(Mercenary mercenary) {
				// Mercenaries with id 31000 to 31006 are excluded, and the evolution level must be
				// above 3. For example, id 20001 at level 4 is kept, id 31003 at level 5 is
				// dropped, and any level 3 is dropped. Filtered entries still count down
				// amountMax.
				if (!(mercenary.getId() >= 31000 && mercenary.getId() <= 31006) && mercenary.getEvolutionLevel() > 3)
					MercenaryData.this.mercenary.addElement(mercenary);

				amountMax--;
				if (amountMax <= 0) {
					// The list plate is only filled after every answer has arrived, in the order
					// they were received.
					for (int i = 0; i < MercenaryData.this.mercenary.size(); i++) {
						Mercenary c = (Mercenary) MercenaryData.this.mercenary.elementAt(i);
						mercenaryListPlate.add(c);
					}
					finish = true;
					GameManage.net.removeReply(getKey());
				}
			}
		}

	}

	/**
	 * Shows the selected mercenary, the reset price and the two action buttons. roleRect is the
	 * selection shared with the list plate and both buttons.
	 */
	private class InfoPlate extends JObject {
		private ScienceLightEffect		effect;

		private RoleModelRect			roleRect;
		private Need					need;
		private ResetButton				resetButton;
		private SkillListButton			skillListButton;

		public InfoPlate() {
			initialization(x, y, 296, 328, anchor);

			ViewFrame vFrame = new ViewFrame(getImage("r.png", 5), 89, 112);
			Image image = vFrame.getImage();

			effect = new ScienceLightEffect();

			roleRect = new RoleModelRect(image);

			need = new Need();

			resetButton = new ResetButton();
			skillListButton = new SkillListButton();
		}

		/**
		 * Clears the selection and sets the displayed price to 0.
		 */
		public void clean() {
			roleRect.clean();
			need.setPrice(0);
		}

		public void setPrice(int price) {
			need.setPrice(price);
		}

		public void paint(Graphics g) {
			effect.position(getMiddleX(), getTop() + 80, Graphics.HCENTER | Graphics.VCENTER);
			effect.paint(g);

			roleRect.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			roleRect.paint(g);

			// Need is placed relative to roleRect's bottom, so roleRect must be positioned first;
			// likewise, skillListButton depends on resetButton's top.
			need.position(getMiddleX(), roleRect.getBottom() + 24, Graphics.HCENTER | Graphics.TOP);
			need.paint(g);

			resetButton.position(getMiddleX(), getBottom() - 16, Graphics.HCENTER | Graphics.BOTTOM);
			resetButton.paint(g);

			skillListButton.position(getMiddleX(), resetButton.getTop() - 24, Graphics.HCENTER | Graphics.BOTTOM);
			skillListButton.paint(g);
		}

		public void addRole(Player player) {
			roleRect.clean();
			roleRect.add(player);
		}

		/**
		 * Press priority is reset button, then skill list button, then the portrait.
		 */
		public void pointerPressed(int x, int y) {
			if (resetButton.collideWish(x, y))
				resetButton.push(true);
			else if (skillListButton.collideWish(x, y))
				skillListButton.push(true);
			else if (roleRect.collideWish(x, y))
				roleRect.push(true);
		}

		/**
		 * A button acts only if it was pressed and the release is still inside it. Tapping the
		 * portrait while something is selected clears the selection and the price. All pushed
		 * flags are reset after every release.
		 */
		public void pointerReleased(int x, int y) {
			if (resetButton.ispush() && resetButton.collideWish(x, y)) {
				resetButton.action();
			} else if (skillListButton.ispush() && skillListButton.collideWish(x, y)) {
				skillListButton.action();
			} else {
				if (roleRect.ispush() && roleRect.collideWish(x, y))
					if (roleRect.getData() != null) {
						roleRect.clean();
						infoPlate.setPrice(0);
					}
				roleRect.push(false);
			}
			resetButton.push(false);
			skillListButton.push(false);
		}

		public void pointerDragged(int x, int y) {
		}

		/**
		 * price is public and is read by ResetButton when opening the confirmation.
		 */
		private class Need extends JObject {
			public int		price;

			private LineTitle	line;
			private GemPrice	gem;

			public Need() {
				line = new LineTitle(getImage("line7.png", 5), 56);

				ImageObject title = new ImageObject(getImage("word_title_recall_need.png", 7));

				gem = new GemPrice(0);

				line.setTitle(title);
				line.setContext(gem);

				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}

			public void setPrice(int price) {
				this.price = price;
				gem.setPrice(price);
			}

			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				line.paint(g);
			}
		}
	}

	/**
	 * Requests the skill list for the selected mercenary with sub-byte 7; the answer opens
	 * SkillListModule through ResetReply.
	 */
	private class SkillListButton extends JButton {

		private ImageObject	bg_on;
		private ImageObject	bg_off;

		private ImageObject	word;

		public SkillListButton() {
			bg_on = new ImageObject(getImage("black_button_on.png", 5));
			bg_off = new ImageObject(getImage("black_button_off.png", 5));

			word = new ImageObject(getImage("word_skilllist.png", 7));

			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				// The pressed image is drawn 1 px down and right, but hit testing below always
				// uses bg_on's bounds.
				bg_off.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				bg_off.paint(g);
				word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				bg_on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
			}

			word.paint(g);
		}

		@Override
		public boolean collideWish(int x, int y) {
			return bg_on.collideWish(x, y);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Player data = infoPlate.roleRect.getData();
			if (data == null) {
				MessageBox.getInstance().sendMessage("请先选择需要回溯的佣兵");
				return;
			}

			try {
				// The screen stays locked until ResetReply handles the answer, or the send fails.
				Config.lockScreen();
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(7);
				gdos.writeInt(data.getCode());
				ss.send((byte) -31);
			} catch (IOException e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

	}

	/**
	 * Popup grid of skills. A press outside the list sets touch, and a release that is also
	 * outside closes the popup.
	 */
	private class SkillListModule extends engineModule.Module {

		private CString		title;
		private ImageObject	titleLine;
		private SkillList	skillList;
		private ImageObject	bg;

		private boolean		touch;

		public SkillListModule(Vector<Integer> skillList) {
			title = new CString(Config.FONT_22BLODIT, "进化技能一览");
			title.setInsideColor(0xffffff);

			titleLine = new ImageObject(MercenaryResetScreen.this.getImage("line5.png", 5));

			this.skillList = new SkillList(skillList);
			// The frame is 680 wide and 96 px taller than the grid, leaving room for the title,
			// the line and the margins.
			ViewFrame vFrame = new ViewFrame(MercenaryResetScreen.this.getImage("rect5.png", 5), 680,
					this.skillList.getHeight() + 96);
			Image image = vFrame.getImage();

			bg = new ImageObject(image);
		}

		public void paint(Graphics g) {
			if (bg != null) {
				Config.renderBackGround(g);

				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);

				title.position(bg.getMiddleX(), bg.getTop() + 24, Graphics.HCENTER | Graphics.TOP);
				title.paint(g);

				titleLine.position(title.getMiddleX(), title.getBottom() + 4, Graphics.HCENTER | Graphics.TOP);
				titleLine.paint(g);

				skillList.position(bg.getMiddleX(), bg.getBottom() - 24, Graphics.HCENTER | Graphics.BOTTOM);
				skillList.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (skillList.collideWish(x, y))
				skillList.pointerPressed(x, y);
			else
				touch = true;
		}

		public void pointerReleased(int x, int y) {
			skillList.pointerReleased(x, y);
			if (touch && !skillList.collideWish(x, y))
				GameManage.remove(this);
			touch = false;
		}

		private class SkillList extends JObject {

			/**
			 * Number of columns per grid row.
			 */
			private final byte			AMOUTS	= 5;

			private Vector<SkillObject>	list;

			public SkillList(Vector<Integer> skillList) {
				list = new Vector<SkillObject>();
				for (int i = 0; i < skillList.size(); i++) {
					Skill s = SkillLibrary.getSkill(skillList.elementAt(i).intValue());
					if (s != null)
						list.add(new SkillObject(s));
				}

				// Each cell is 120x32 (the 104x24 background plus padding). With 7 skills, w =
				// 120*5 = 600 and h = 32 + (7/5)*32 = 64. With 10 skills, 10%5 == 0, so h = 32 +
				// (2-1)*32 = 64. With no skills both end up 0.
				int w = list.isEmpty() ? 0 : list.firstElement().getWidth();
				int h = list.isEmpty() ? 0 : list.firstElement().getHeight();
				w = list.size() < AMOUTS ? w * list.size() : w * AMOUTS;
				h += (list.size() % AMOUTS == 0 ? list.size() / AMOUTS - 1 : list.size() / AMOUTS) * h;

				initialization(x, y, w, h, anchor);
			}

			public void paint(Graphics g) {
				if (list.isEmpty())
					return;

				int w = list.firstElement().getWidth();
				int h = list.firstElement().getHeight();

				for (int i = 0; i < list.size(); i++) {
					SkillObject object = list.elementAt(i);
					// Cells are laid out row-major; index 6 lands in column 1 of row 1.
					object.position(getLeft() + i % AMOUTS * w, getTop() + i / AMOUTS * h, Graphics.LEFT | Graphics.TOP);
					object.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				for (int i = 0; i < list.size(); i++) {
					SkillObject object = list.elementAt(i);
					if (object.collideWish(x, y)) {
						object.push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				for (int i = 0; i < list.size(); i++) {
					SkillObject object = list.elementAt(i);
					// A release on the same cell that was pressed opens that skill's name and
					// explanation; every cell's pushed flag is cleared.
					if (object.ispush() && object.collideWish(x, y)) {
						Skill skill = object.getData();
						GameManage.loadModule(new ExplainInfoScreen(skill.getName(), skill.getExplain()));
					}
					object.push(false);
				}
			}
		}

		/**
		 * 120x32 cell with a semi-transparent background, plus a lighter cover drawn only while
		 * pressed.
		 */
		private class SkillObject extends Component {

			private Skill		s;

			private RgbObject	bg;
			private RgbObject	cover;
			private CString		name;

			public SkillObject(Skill s) {
				this.s = s;

				bg = new RgbObject(104, 24, 0x4cc0c0c0);
				bg.setStyle((byte) 1);

				cover = new RgbObject(104, 24, 0x26ffffff);
				cover.setStyle((byte) 1);

				name = new CString(Config.FONT_18, s.getName());
				name.setInsideColor(0xa39480);

				initialization(x, y, bg.getWidth() + 16, bg.getHeight() + 8, anchor);
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);

				if (ispush()) {
					cover.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					cover.paint(g);
				}

				name.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				name.paint(g);
			}

			public Skill getData() {
				return s;
			}

		}

	}

	/**
	 * Confirmation dialog whose text embeds the job colour, the name and the price; the ¤-prefixed
	 * hex codes and '$' markers are part of the text format passed to RequestScreen.
	 */
	private class ResetRequestModule extends RequestScreen {

		private Mercenary	p;
		private int			price;

		public ResetRequestModule(Mercenary p, int price) {
			this.p = p;
			this.price = price;

			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			return new StringBuffer("请确认是否回溯佣兵").append("¤" + JobData.getJobColor(p.getJob())).append(p.getName()).append(
					"¤ffffff的进化技能？").append("$¤ff0000回溯前请先卸载佣兵的全部装备。¤ffffff$消耗：¤6666CC").append(price + " 宝石")
					.toString();
		}

		/**
		 * The dialog closes first; the reset request itself is sent from Event.action, which is
		 * attached to the progress screen.
		 */
		@Override
		protected void confirm() {
			GameManage.remove(this);

			Event event = new Event(p);
			ProgressScreen ps = new ProgressScreen("正在回溯中...", GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			ps.setEvent(event);
			GameManage.loadModule(ps);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

	}

	/**
	 * Sends sub-byte 6 with the mercenary code as command -31; the result comes back through
	 * ResetReply case 6. Send errors are only printed.
	 */
	private class Event implements EventConnect {
		private Mercenary	m;

		public Event(Mercenary m) {
			this.m = m;
		}

		public void action() {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(6);
				gdos.writeInt(m.getCode());
				ss.send((byte) -31);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the reset mercenary, and below it any skills returned. Tapping the unit action opens
	 * the mercenary's info screen, and tapping outside closes the report.
	 */
	private class ResetReportScreen extends engineModule.Module {

		private GetMercenayScreen		screen;
		private SkillInfoBlock			skillInfoBlock;
		private Mercenary				m;

		private boolean					push;

		public ResetReportScreen(Mercenary m, Vector<Skill> skillList) {
			this.m = m;
			screen = new GetMercenayScreen(m);
			// skillInfoBlock stays null when no skills came back, and paint() branches on that.
			if (!skillList.isEmpty())
				skillInfoBlock = new SkillInfoBlock(skillList);
		}

		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);

			if (skillInfoBlock == null) {
				screen.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				screen.paint(g);
			} else {
				// Centres the screen and the block together, with a 16 px gap. For example, height
				// 640, screen 300 and block 200 give a top of 320 - (516 >> 1) = 62; '+' binds
				// tighter than '>>'.
				screen.position(GameCanvas.width >> 1,
						(GameCanvas.height >> 1) - (screen.getHeight() + skillInfoBlock.getHeight() + 16 >> 1),
						Graphics.HCENTER | Graphics.TOP);
				screen.paint(g);
				skillInfoBlock.position(screen.getMiddleX(), screen.getBottom() + 16, Graphics.HCENTER | Graphics.TOP);
				skillInfoBlock.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			Component unitAction = screen.getUnitAction();
			// The unit action takes priority; only a press outside the whole screen arms closing.
			if (unitAction.collideWish(x, y))
				unitAction.push(true);
			else if (!screen.collideWish(x, y))
				push = true;
		}

		public void pointerReleased(int x, int y) {
			Component unitAction = screen.getUnitAction();
			if (unitAction.ispush() && unitAction.collideWish(x, y)) {
				GameManage.loadModule(new MercenaryInfoScreen(m));
			} else if (push && !screen.collideWish(x, y))
				GameManage.remove(this);
			unitAction.push(false);
			push = false;
		}

		private class SkillInfoBlock extends JObject {

			private SkillInfo[]	info;
			private int			infoHeight;

			private Background	background;

			/**
			 * infoHeight sums the entry heights plus 4 px between neighbours. For example, 3
			 * entries of 40 give 120 + 8 = 128, and a background height of 176.
			 */
			public SkillInfoBlock(Vector<Skill> skillList) {
				info = new SkillInfo[skillList.size()];
				for (int i = 0; i < info.length; i++)
					info[i] = new SkillInfo(skillList.elementAt(i));

				for (int i = 0; i < info.length; i++) {
					infoHeight += info[i].getHeight();
					if (i > 0)
						infoHeight += 4;
				}

				background = new Background(infoHeight + 48);
				initialization(x, y, background.getWidth(), background.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				background.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				background.paint(g);

				// Starts the stack so that it is vertically centred in the background.
				int y = background.getMiddleY() - (infoHeight >> 1);

				for (int i = 0; i < info.length; i++) {
					if (i == 0)
						info[i].position(background.getMiddleX(), y, Graphics.HCENTER | Graphics.TOP);
					else
						info[i].position(background.getMiddleX(), info[i - 1].getBottom() + 4, Graphics.HCENTER | Graphics.TOP);
					info[i].paint(g);
				}
			}

			private class SkillInfo extends Component {

				private CString	title;
				private CString	info;

				public SkillInfo(Skill s) {
					// The title appends a ¤FFFF00 colour code, followed by a marker only when the
					// skill is unique.
					title = new CString(Config.FONT_16BLODIT, s.getName() + "¤FFFF00" + (s.isOnly() ? "[唯一]" : ""));
					title.setInsideColor(0xa39480);
					info = new CString(Config.FONT_14, s.getExplain());
					info.setInsideColor(0xffffff);
					// Width is the component's inherited w at construction; height is title plus
					// text plus 4.
					initialization(x, y, w, title.getHeight() + info.getHeight() + 4, anchor);
				}

				public void paint(Graphics g) {
					title.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
					title.paint(g);
					info.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
					info.paint(g);
				}

			}

		}

	}

	/**
	 * Opens the confirmation with the mercenary and the price last stored in Need, which stays 0
	 * until a price reply arrives.
	 */
	private class ResetButton extends JButton {

		private ImageObject	bg_on;
		private ImageObject	bg_off;

		private ImageObject	word;

		public ResetButton() {
			bg_on = new ImageObject(getImage("black_button_on.png", 5));
			bg_off = new ImageObject(getImage("black_button_off.png", 5));

			word = new ImageObject(getImage("word_recall.png", 7));

			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if (ispush()) {
				bg_off.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				bg_off.paint(g);
				word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				bg_on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
			}

			word.paint(g);
		}

		public boolean collideWish(int x, int y) {
			return bg_on.collideWish(x, y);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Mercenary data = (Mercenary) infoPlate.roleRect.getData();
			if (data == null) {
				MessageBox.getInstance().sendMessage("请先选择需要回溯的佣兵");
				return;
			}

			GameManage.loadModule(new ResetRequestModule(data, infoPlate.need.price));
		}

	}

	/**
	 * Sends sub-byte 8 with the mercenary code; ResetReply case 8 puts the answer into InfoPlate.
	 * Failures are only printed.
	 */
	private void askResetPrice(Mercenary m) {
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(8);
			gdos.writeInt(m.getCode());
			ss.send((byte) -31);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
