/*
 * Shows the player's tower status (floor, score, points, attempts used and left) in a left column
 * and a ten-row ranking with per-rank reward items in a right column. Building the screen builds
 * Data and RankInfo, whose constructors send requests 94/2, 94/7 and 127/6; their reply handlers
 * fill shared fields and raise finish flags. Each paint calls logic, which copies the loaded
 * values into the two areas once both flags are up and the reward list exists. The buy and
 * challenge buttons start chains of dialogs and requests. TowerReply handles their answers and
 * unlocks the screen that the senders locked. A successful purchase calls refresh, which asks for
 * the status again and clears finish so logic applies it anew.
 */
package HD.screen.tower.screen;

import HD.TripleAskFrame;
import HD.data.PropDescribeInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.LongGlassButton;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TowerRewardItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropModelRect;
import HD.ui.object.ButtonInfoArea;
import HD.ui.object.number.NumberA;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberK;
import HD.ui.object.number.NumberU;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;
import JObject.ViewClipObject;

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

import ui.OutMedia;

/**
 * Tower panel placed inside a TowerBaseScreen. finish() reports whether the server data has been
 * applied to the widgets yet.
 */
public class TowerInfoScreen extends JObject implements Screen {

	/**
	 * Raised by logic after the areas are filled and cleared by refresh, so the fill step runs
	 * once per load.
	 */
	private boolean finish;
	/**
	 * Owning screen, told to reload whenever this panel refreshes.
	 */
	private TowerBaseScreen sbs;
	
	private Image title;
	
	private InfoArea infoArea;
	private RankArea rankArea;
	
	private CString tips;
	
	/**
	 * Both are built in the constructor, and building them sends the network requests at once.
	 */
	private Data data;
	private RankInfo rankInfo;
	
	/**
	 * The areas exist before Data and RankInfo send their requests, so logic always has targets
	 * when replies arrive.
	 */
	public TowerInfoScreen(TowerBaseScreen sbs, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_tower_larger.png", 5);
		infoArea = new InfoArea();
		rankArea = new RankArea();
		tips = new CString(Config.FONT_18, "圣塔奖励发放时间：周日0点");
		tips.setInsideColor(0x77FF00);
		data = new Data();
		rankInfo = new RankInfo();
	}

	/**
	 * Asks only for the status block (94/2) again. The reward list and ranking already loaded stay
	 * as they are.
	 */
	public void refresh(){
		data.refresh();
		finish = false;
		sbs.reload();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.VCENTER|Graphics.HCENTER);
		infoArea.position(getLeft()+16, getMiddleY()-4, Graphics.LEFT|Graphics.VCENTER);
		infoArea.paint(g);
		rankArea.position(getRight()-16, getMiddleY()-4, Graphics.RIGHT|Graphics.VCENTER);
		rankArea.paint(g);
		tips.position(getLeft()+280, getTop()+96, Graphics.LEFT|Graphics.BOTTOM);
		tips.paint(g);
		logic();
	}
	
	private void logic() {
		// data.finish is raised after any key-94 answer TowerInfoReply reads, including the status
		// block alone. The rewardlist check also waits for the tag-7 answer.
		if (finish || !data.finish || !rankInfo.finish || data.rewardlist == null) {
			return;
		}
		infoArea.init(data);
		rankArea.initList(data.rewardlist);
		rankArea.initInfo(rankInfo);
		finish = true;
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		infoArea.pointerPressed(x, y);
		rankArea.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		infoArea.pointerReleased(x, y);
		rankArea.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		infoArea.pointerDragged(x, y);
		rankArea.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return finish;
	}
	
	/**
	 * Left column with five label/value rows and two info boxes, each with a button: one to buy
	 * attempts, one to start the tower.
	 */
	private class InfoArea extends JObject {
		
		private Option[] option;
		private ButtonInfoArea priceArea, battleArea;
		
		public InfoArea() {
			// Only the 440 by 340 size matters here. The outer paint places this area each frame.
			initialization(x, y, 440, 340, anchor);
			option = new Option[5];
			// Placeholder values until init replaces them with server data.
			option[0] = new Option(getImage("word_floor.png", 7), new NumberU(String.valueOf(1)));
			option[1] = new Option(getImage("word_integral.png", 7), new NumberU(String.valueOf(0)));
			option[2] = new Option(getImage("word_now_integral.png", 7), new NumberU(String.valueOf(0)));
			option[3] = new Option(getImage("word_challenge_times.png", 7), new NumberU(String.valueOf(0)));
			option[4] = new Option(getImage("word_last_times.png", 7), new NumberU(String.valueOf(0)));
			priceArea = new ButtonInfoArea(458, 72, "", new BuyBtn());
			battleArea = new ButtonInfoArea(458, 72, "圣塔中每层怪物会逐渐增强，并且不会触发精华恢复", new BattleBtn());
		}
		
		/**
		 * Attempts left = daily limit + bought − used. For example 3 + 1 − 2 = 2. Purchases left =
		 * buy limit − bought, so 5 − 1 = 4.
		 */
		public void init(Data data){
			option[0].setContext(new NumberU(String.valueOf(data.tier)));
			option[1].setContext(new NumberU(String.valueOf(data.score)));
			option[2].setContext(new NumberU(String.valueOf(data.point)));
			option[3].setContext(new NumberU(String.valueOf(data.battletime)));
			option[4].setContext(new NumberU(String.valueOf(data.timelimit + data.battlebuytime - data.battletime)));
			priceArea.init("您可以购买继续挑战的机会$剩余可购买次数："+(data.buytimelimit-data.battlebuytime));
		}
		
		@Override
		public void paint(Graphics g) {
			// Rows are 36 px apart and each Option is 32 px high, which leaves a 4 px gap.
			for (int i = 0; i < option.length; i++) {
				option[i].position(getLeft(), getTop()+i*36, Graphics.LEFT|Graphics.TOP);
				option[i].paint(g);
			}
			// The battle box is placed first at the bottom, because the price box is anchored 8 px
			// above its top.
			battleArea.position(getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
			battleArea.paint(g);
			priceArea.position(getMiddleX(), battleArea.getTop()-8, Graphics.HCENTER|Graphics.BOTTOM);
			priceArea.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			priceArea.pointerPressed(x, y);
			battleArea.pointerPressed(x, y);
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			priceArea.pointerReleased(x, y);
			battleArea.pointerReleased(x, y);
		}
		
		/**
		 * Starts the challenge flow. BattleRequest asks the server for floor data before showing a
		 * dialog.
		 */
		private class BattleBtn extends LagerGlassButton {
			
			@Override
			public Image getWordImage() {
				return getImage("function_icon_challenge.png", 5);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new BattleRequest());
			}
			
		}
		
		/**
		 * Asks the server for the attempt price (94/3). TowerReply answers tag 3 by opening
		 * BuyRequest.
		 */
		private class BuyBtn extends LagerGlassButton {
			
			@Override
			public Image getWordImage() {
				return getImage("function_icon_buy.png", 5);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// The lock is released by TowerReply when the answer arrives, or right here if
				// sending fails, so the screen does not stay locked.
				Config.lockScreen();
				try {
					// The handler is registered before sending so the answer can be dispatched to
					// it.
					GameManage.net.addReply(new TowerReply());
					GameManage.net.sendData((byte) 94, (byte) 3);
				} catch (IOException e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}
		}
	}
	
	/**
	 * Right column: a scrollable list of ten rank rows, a slider, a box with the reward text for
	 * lower ranks, and the player's own rank line.
	 */
	private class RankArea extends JObject {
		
		private CString rank;
		private PreciseList list;
		private JSlipC slip;
		private Image componentBg, componentRect;
		private ViewClipObject tipbg;
		private JList explain;
		private ImageObject title, line;
		
		public RankArea() {
			initialization(x, y, 496, 340, anchor);
			
			// The list is 219 px high, and the slider track uses 6/7 of that, about 187 px.
			list = new PreciseList(w-16, 219);
			slip = new JSlipC(list.getHeight()*6/7);
			// The row background is a block stretched to the list width minus 204 px. That leaves
			// room for the three 68 px reward cells drawn at the right (3 × 68 = 204).
			componentBg = new LinearFrame(getImage("block.png", 5), list.getWidth()-204).getImage();
			componentRect = getImage("block.png", 5);
			tipbg = new ViewClipObject(getImage("frame.png", 47), getWidth()+24, 80);
			explain = new JList(tipbg.getWidth()-64, tipbg.getHeight()-24);
			// Ranks 1 to 10 show their rewards inside the rows, so this text covers only the ranks
			// after them.
			CString cs = new CString(Config.FONT_20, "第11~15名：10宝石、1日会员x2、时间水晶x3$"+
					"第15~20名：5宝石、1日会员x2、时间水晶x3$第21~25名：1日会员x2、时间水晶x3$"+
					"第26~30名：1日会员x1、时间水晶x3$第31~35名：1日会员x1、时间水晶x2$"+
					"第36~40名：1日会员x1、时间水晶x1$第41~50名：1日会员x1", explain.getWidth(), 8);
			cs.setInsideColor(0xFFFF00);
			explain.addOption(cs);
			// Rows are numbered 1 to 10 and filled later by initList and initInfo.
			for (int i = 0; i < 10; i++) {
				list.addOption(new RankComponent(i+1, list.getWidth(), componentBg, componentRect));
			}
			title = new ImageObject(getImage("word_title_rank.png", 7));
			line = new ImageObject(getImage("line2.png", 5));
		}
		
		/**
		 * v[i] holds the rewards for rank i + 1. Entries past the tenth row are ignored, and each
		 * row keeps at most three props because addProp drops the rest.
		 */
		public void initList(Vector[] v) {
			for (int i = 0; i < Math.min(v.length, list.size()); i++) {
				RankComponent rc = (RankComponent) list.elementAt(i);
				for (int j = 0; j < v[i].size(); j++) {
					rc.addProp((Prop) v[i].elementAt(j));
				}
			}
		}
		
		/**
		 * Returns if no ranking was parsed. Otherwise it clears every row and refills them in
		 * server order. A rank of −1 means the player is unranked.
		 */
		public void initInfo(RankInfo ri) {
			if (ri.rd == null) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				RankComponent rc = (RankComponent) list.elementAt(i);
				rc.reset();
			}
			for (int i = 0; i < ri.rd.length; i++) {
				addPlayer(ri.rd[i]);
			}
			if (ri.rank == -1) {
				rank = new CString(Config.FONT_18, "· 您当前还没有排名");
			} else {
				rank = new CString(Config.FONT_18, "· 您当前排在第 "+ri.rank+" 位");
			}
			rank.setInsideColor(0xFFFFFF);
		}
		
		/**
		 * Fills the first row without a player. Once all ten are taken, further entries are
		 * dropped.
		 */
		public void addPlayer(RankData rd) {
			Vector v = list.getOptions();
			for (int i = 0; i < v.size(); i++) {
				RankComponent rc = (RankComponent) v.elementAt(i);
				if (rc.rd == null) {
					rc.addPlayer(rd);
					break;
				}
			}
		}

		@Override
		public void paint(Graphics g) {
			title.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			title.paint(g);
			line.position(getLeft(), title.getBottom()+4, Graphics.LEFT|Graphics.TOP);
			line.paint(g);
			list.position(getLeft(), getTop()+36, Graphics.LEFT|Graphics.TOP);
			list.paint(g);
			// The slider needs the first row's top to work out the scroll offset, so it is skipped
			// for an empty list.
			if (!list.isEmpty()) {
				slip.position(list.getRight()+6, list.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
			tipbg.position(getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
			tipbg.paint(g);
			explain.position(tipbg.getMiddleX(), tipbg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			explain.paint(g);
			// Stays null until initInfo has parsed a ranking.
			if (rank != null) {
				rank.position(line.getRight()-16, line.getTop()-2, Graphics.RIGHT|Graphics.BOTTOM);
				rank.paint(g);
			}
		}
		
		/**
		 * A press goes only to the part hit. Release and drag go to both, so each can end a
		 * gesture it started.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			} else if (explain.collideWish(x, y)) {
				explain.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			explain.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
			explain.pointerDragged(x, y);
		}
		
		/**
		 * One rank row: the rank number, the player name and score, and three reward cells.
		 */
		private class RankComponent extends JObject {
			
			private RankData rd;
			
			private ImageObject bg;
			private PropModelRect[] rect;
			private ImageObject rankNumIcon;
			private NumberA num;
			private CString name;
			private ImageObject point;
			private NumberK numPoint;
			
			public RankComponent(int n, int w, Image ibg, Image irect) {
				// Row height is the background height plus 8 px.
				initialization(x, y, w, ibg.getHeight()+8, anchor);
				
				bg = new ImageObject(ibg);
				rect = new PropModelRect[3];
				for (int i = 0; i < rect.length; i++) {
					rect[i] = new PropModelRect(irect);
				}
				// Every row uses the same icon, with its own number drawn right after it.
				rankNumIcon = new ImageObject(getImage("no1.png", 8));
				num = new NumberA(String.valueOf(n));
				point = new ImageObject(getImage("word_jf.png", 7));
			}
			
			public void reset() {
				name = null;
				numPoint = null;
				rd = null;
			}
			
			public void addPlayer(RankData rd) {
				this.rd = rd;
				name = new CString(Config.FONT_22, rd.name);
				name.setInsideColor(0xFFFFFF);
				numPoint = new NumberK(String.valueOf(rd.value));
			}
			
			/**
			 * Puts the prop in the first empty cell. A fourth prop finds no cell and is dropped.
			 */
			public void addProp(Prop prop) {
				for (int i = 0; i < rect.length; i++) {
					if (rect[i].getData() == null) {
						rect[i].add(prop);
						rect[i].easy();
						break;
					}
				}
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
				bg.paint(g);
				rankNumIcon.position(getLeft()+12, bg.getMiddleY()-10, Graphics.VCENTER|Graphics.LEFT);
				rankNumIcon.paint(g);
				num.position(rankNumIcon.getRight(), rankNumIcon.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				num.paint(g);
				// Drawn from the right: i = 0 puts rect[2] at the right edge, rect[1] 68 px left
				// of it and rect[0] 136 px left. So rect[0] is leftmost and props read in the
				// order they were added.
				for (int i = 0; i < rect.length; i++) {
					int j = rect.length-1-i;
					rect[j].position(getRight()-i*68, getTop(), Graphics.RIGHT|Graphics.TOP);
					rect[j].paint(g);
				}
				if (name != null) {
					name.position(getLeft()+108, num.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					name.paint(g);
				}
				if (numPoint != null) {
					point.position(bg.getRight()-96, bg.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
					point.paint(g);
					numPoint.position(bg.getRight()-16, point.getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
					numPoint.paint(g);
				}
			}
			
			/**
			 * Marks the hit cell as pressed. Release opens item info only if that same cell is
			 * still under the pointer.
			 */
			@Override
			public void pointerPressed(int x, int y) {
				for (int i = 0; i < rect.length; i++) {
					if (rect[i].collideWish(x, y)) {
						rect[i].push(true);
						break;
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				for (int i = 0; i < rect.length; i++) {
					if (rect[i].ispush() && rect[i].collideWish(x, y)) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if (rect[i].getData() != null) {
							GameManage.loadModule(new ItemInfoScreenData(new TowerRewardItemInfo(rect[i].getData().getCode())));
						}
					}
					// Every cell's press state is cleared on release, whether or not it was hit.
					rect[i].push(false);
				}
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				// Once a drag passes the list's threshold, pending presses are dropped so
				// scrolling does not open item info.
				if (list.overDraggedHeight(y)) {
					for (int i = 0; i < rect.length; i++) {
						rect[i].push(false);
					}
				}
			}
		}
	}
	
	/**
	 * Tower status and per-rank rewards, filled by TowerInfoReply.
	 */
	private class Data {

		public boolean finish;
		public int point, score, tier;
		public Vector[] rewardlist;
		public int timelimit, battletime, buytimelimit, battlebuytime;
		
		/**
		 * One handler is registered for both requests. It does not remove itself, so it reads both
		 * the tag-2 and the tag-7 answer.
		 */
		public Data() {
			try {
				GameManage.net.addReply(new TowerInfoReply());
				GameManage.net.sendData((byte) 94, (byte) 2);
				GameManage.net.sendData((byte) 94, (byte) 7);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		public void refresh(){
			finish = false;
			try {
				GameManage.net.addReply(new TowerInfoReply());
				GameManage.net.sendData((byte) 94, (byte) 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private class TowerInfoReply implements NetReply {
			
			@Override
			public String getKey() {
				return String.valueOf(94);
			}

			@Override
			public void readData(ByteArrayInputStream out) {
				try {
					GameDataInputStream in = new GameDataInputStream(out);
					byte tag = in.readByte();
					if (tag == 2) {
						point = in.readInt();
						score = in.readInt();
						tier = in.readInt();
						// The four attempt counters arrive as single signed bytes.
						timelimit = in.readByte();
						battletime = in.readByte();
						buytimelimit = in.readByte();
						battlebuytime = in.readByte();
					} else if (tag == 7) {
						byte size = in.readByte();
						// Every slot gets an empty Vector before any entry is read, so ranks the
						// server leaves out show no rewards instead of null.
						rewardlist = new Vector[size];
						for (int i = 0; i < rewardlist.length; i++) {
							rewardlist[i] = new Vector();
						}
						for (int i = 0; i < size; i++) {
							// Ranks are 1-based on the wire. With size 10, ranks 1 to 10 map to 0
							// to 9, and a rank of 0 or 11 stops reading all remaining entries.
							int index = in.readByte()-1;
							if (index < 0 || index > size-1) {
								break;
							}
							// Read unsigned, so the count can range from 0 to 255.
							int amount = in.readByte()&0xff;
							for (int j = 0; j < amount; j++) {
								int code = in.readInt();
								String name = in.readUTF();
								String explain = in.readUTF();
								byte type = in.readByte();
								int id = in.readByte()&0xff;
								int value = in.readInt();
								short amounts = in.readShort();
								int icon = in.readInt();
								byte EquipPos = in.readByte();
								byte ClassLimit = in.readByte();
								short happen = in.readShort();
								int level = in.readByte()&0xff;
								byte CreateWayType = in.readByte();
								String CreateFrom = in.readUTF();
								byte binding = in.readByte();
								Prop prop = null;
								// Type 7 items carry an equipment block after the common fields.
								// The read order must match the server exactly, or every later
								// field is misread.
								if (type == 7) {
									prop = new Equipment();
									Equipment pi = (Equipment) prop;
									pi.setEquiplevel(in.readByte());
									pi.setSlot(in.readByte());
									pi.setAtk(in.readShort());
									pi.setMag(in.readShort());
									pi.setDef(in.readShort());
									pi.setInv(in.readShort());
									pi.setCri(in.readShort());
									pi.setHit(in.readShort());
									pi.setAvo(in.readShort());
									pi.setRat(in.readShort());
									pi.setStr(in.readShort());
									pi.setCon(in.readShort());
									pi.setSpi(in.readShort());
									pi.setWis(in.readShort());
									pi.setAgi(in.readShort());
									pi.setLuk(in.readShort());
									pi.setCate(in.readByte());
									pi.setDurable(in.readShort());
									pi.setMaxDurable(in.readShort());
									pi.setIncreaseLevel(in.readByte());
								}
								if (prop == null) {
									prop = new Prop();
								}
								prop.setCode(code);
								prop.setName(name);
								prop.setExplain(explain);
								prop.setType(type);
								prop.setId(id);
								prop.setValue(value);
								prop.setAmounts(amounts);
								prop.setIconCode(icon);
								// Some wire fields go to setters with other names: EquipPos goes
								// to function, ClassLimit to grade, and happen to sell price.
								prop.setFunction(EquipPos);
								prop.setGrade(ClassLimit);
								prop.setSellPrice(happen);
								prop.setLevel(level);
								prop.setCreateWayType(CreateWayType);
								prop.setCreateFrom(CreateFrom);
								prop.setBinging(binding);
								prop.create();
								rewardlist[index].addElement(prop);
							}
						}
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish = true;
			}
		}
	}
	
	/**
	 * Ranking list and the player's own position, filled by RankReply.
	 */
	private class RankInfo {
		
		public RankData[] rd;
		public int rank;
		
		public boolean finish;
		
		public RankInfo() {
			try {
				GameManage.net.addReply(new RankReply());
				GameManage.net.sendData((byte) 127, (byte) 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class RankReply implements NetReply {
			
			@Override
			public String getKey() {
				return String.valueOf(127);
			}

			@Override
			public void readData(ByteArrayInputStream out) {
				// Removed by key before parsing, so this handler takes only one answer.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream in = new GameDataInputStream(out);
					byte mainType = in.readByte();
					// Only main type 0 with tag 6 fills rd. Any other answer leaves rd null, and
					// initInfo then returns early.
					if (mainType == 0) {
						byte tag = in.readByte();
						if (tag == 6) {
							rd = new RankData[in.readInt()];
							for (int i = 0; i < rd.length; i++) {
								RankData rd1 = new RankData();
								rd1.online = in.readByte()==1;
								rd1.name = in.readUTF();
								rd1.level = in.readShort();
								rd1.body = in.readInt();
								rd1.cloth = in.readInt();
								rd1.hair = in.readInt();
								rd1.weapon = in.readInt();
								rd1.value = in.readInt();
								rd1.job = in.readByte();
								rd1.guild = in.readUTF();
								rd[i] = rd1;
							}
							// The player's own rank follows the list. initInfo treats −1 as
							// unranked.
							rank = in.readInt();
						}
					}
					in.close();
					// Set only when parsing succeeds. If it throws, finish stays false and logic
					// never fills the screen.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class RankData {
		public boolean online;
		public String name, guild;
		public int level;
		public int body, cloth, hair, weapon;
		public int value;
		public int job;
		public String leader;
		public int memberAmount, stationAmount;
	}
	
	/**
	 * Shared handler for starting a challenge (tag 1), the price query (3), buying (4) and jumping
	 * floors (9).
	 */
	private class TowerReply implements NetReply {
		
		@Override
		public String getKey() {
			return String.valueOf(94);
		}

		@Override
		public void readData(ByteArrayInputStream out) {
			// Removes the key-94 registration before parsing, so a fresh handler is needed for
			// each request.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream in = new GameDataInputStream(out);
				byte tag = in.readByte();
				if (tag == 1) {
					byte result = in.readByte();
					switch (result) {
					case 0:
						// Result 0 means the challenge started, so no message is shown.
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您现在正忙");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("您处于队伍当中，只接受个人挑战");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("可挑战次数已达上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("挑战塔发生未知错误");
						break;
					}
				} else if (tag == 3) {
					int price = in.readInt();
					// Opens a confirm dialog showing the price. Confirming it sends 94/4.
					GameManage.loadModule(new BuyRequest(price));
				} else if (tag == 4) {
					byte result = in.readByte();
					switch (result) {
					case 0:
						// After a purchase, assets are refreshed and the status is requested
						// again, so the attempt counts update.
						ASSETS.REFRESH();
						TowerInfoScreen.this.refresh();
						MessageBox.getInstance().sendMessage("购买成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("今日购买次数已达上限");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					default:
						MessageBox.getInstance().sendMessage("挑战塔发生未知错误");
						break;
					}
				} else if (tag==9){
					byte result = in.readByte();
					switch(result){
					case 0:
						// The jump succeeded, so a normal start request (94/1) follows. It needs a
						// new handler because this one was removed.
						GameManage.net.addReply(new TowerReply());
						GameManage.net.sendData((byte) 94, (byte)1);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您之前的挑战未达到20层");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("道具不足");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不可再跳塔");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("可挑战次数已达上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlocks on every path, including parse errors and unknown tags.
			Config.UnlockScreen();
		}
	}
	
	/**
	 * Confirm dialog for buying one more attempt at the price the server quoted.
	 */
	private class BuyRequest extends RequestScreen {

		private int price;
		
		public BuyRequest(int price) {
			this.price = price;
			init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
		}
		
		@Override
		protected String getContext() {
			return new StringBuffer("购买再次挑战次数需\u00a46666cc").
					append(price).append("宝石\u00a4ffffff，确定吗？").toString();
		}

		@Override
		protected void confirm() {
			// The dialog removes itself whether or not the request was sent. If sending fails, the
			// lock is released here.
			try {
				Config.lockScreen();
				GameManage.net.addReply(new TowerReply());
				GameManage.net.sendData((byte) 94, (byte) 4);
			} catch (IOException e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
			GameManage.remove(this);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	/**
	 * Label/value row: the label image is right-aligned at DELAY, and a divider and the value
	 * follow it.
	 */
	private class Option extends JObject {
		
		/**
		 * Distance from the row's left edge to the label's right edge.
		 */
		private final int DELAY = 112;
		
		private ImageObject title;
		private ImageObject line;
		private JObject context;
		
		public Option(Image title, JObject context) {
			this.title = new ImageObject(title);
			this.context = context;
			// The divider is created only when a value is given at construction. paint uses it
			// whenever a value is set, so setContext must only be used on rows built with one.
			if (context != null) {
				line = new ImageObject(getImage("line5.png", 5));
			}
			initialization(x, y, 320, 32, anchor);
		}
		
		public void setContext(JObject context) {
			this.context = context;
		}

		@Override
		public void paint(Graphics g) {
			title.position(getLeft()+DELAY, getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			title.paint(g);
			if (context != null) {
				line.position(title.getRight()-8, getBottom(), Graphics.LEFT|Graphics.BOTTOM);
				line.paint(g);
				context.position(line.getLeft()+24, title.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				context.paint(g);
			}
		}
	}
	
	/**
	 * Invisible module that asks for floor data (94/8) and shows the start dialog once InfoReply
	 * builds it.
	 */
	private class BattleRequest extends engineModule.Module {

		private Ask ask;
		
		/**
		 * The handler is registered before the screen is locked and the request is sent. InfoReply
		 * unlocks it.
		 */
		public BattleRequest() {
			GameManage.net.addReply(new InfoReply());
			try {
				Config.lockScreen();
				GameManage.net.sendData((byte) 94, (byte) 8);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void paint(Graphics g) {
			if (ask != null) {
				ask.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
				ask.paint(g);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if (ask != null) {
				ask.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			if (ask != null) {
				ask.pointerReleased(x, y);
			}
		}
		
		/**
		 * Three-way dialog: the first button is replaced by JumpBtn, the second starts a normal
		 * challenge, and the third cancels.
		 */
		private class Ask extends TripleAskFrame {
			
			private TownInfoData data;
			
			public Ask(TownInfoData data) {
				super("已达最高层数：\u00a4FFFF00"+data.lastFloor+"$\u00a4FFFFFF即将进入圣塔，是否继续？");
				this.data = data;
				changeButton(new JumpBtn(), 0);
			}
			
			@Override
			public Image getFirstBtnImage() {
				return null;
			}
			
			@Override
			public Image getSecondBtnImage() {
				return getImage("word_confirm.png", 7);
			}
			
			@Override
			public Image getCancelBtnImage() {
				return getImage("word_cancel.png", 7);
			}
			
			@Override
			public void firstEvent() {
				// Jumping needs a best floor of at least baseFloor. For example, with baseFloor 20
				// and lastFloor 15 only the message is shown.
				if (data.lastFloor < data.baseFloor) {
					MessageBox.getInstance().sendMessage("已达最高层数少不小于"+data.baseFloor+"层，才可使用该功能");
					return;
				}
				GameManage.remove(BattleRequest.this);
				GameManage.loadModule(new JumpTownAskScreen(data));
			}
			
			@Override
			public void secondEvent() {
				GameManage.remove(BattleRequest.this);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new TowerReply());
					GameManage.net.sendData((byte) 94, (byte) 1);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}
			
			@Override
			public void cancelEvent() {
				GameManage.remove(BattleRequest.this);
			}
			
			/**
			 * Jump button showing the word image, the required prop's icon scaled to 24 × 24, and
			 * its count when more than one is needed.
			 */
			private class JumpBtn extends LongGlassButton {
				
				private ImageObject jumpWordImage;
				private ImageObject icon;
				private NumberC amount;
				
				public JumpBtn() {
					jumpWordImage = new ImageObject(getImage("word_jump.png", 7));
					Image image = Image.createImage(data.prop.getIcon(), 24, 24);
					icon = new ImageObject(image);
					if (data.prop.getAmounts() > 1) {
						amount = new NumberC(String.valueOf(data.prop.getAmounts()));
					}
				}
				
				@Override
				public void paint(Graphics g) {
					super.paint(g);
					// When pressed, the word moves 1 px right and 1 px down, in step with the
					// pressed button.
					if (ispush()) {
						jumpWordImage.position(getMiddleX()-3, getMiddleY()+1, Graphics.VCENTER|Graphics.HCENTER);
					} else {
						jumpWordImage.position(getMiddleX()-4, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					}
					jumpWordImage.paint(g);
					icon.position(jumpWordImage.getRight()+4, jumpWordImage.getBottom(), Graphics.BOTTOM|Graphics.LEFT);
					icon.paint(g);
					if (amount != null) {
						amount.position(icon.getRight()+2, icon.getBottom(), Graphics.BOTTOM|Graphics.LEFT);
						amount.paint(g);
					}
				}
				
				@Override
				public Image getWordImage() {
					return null;
				}
				
				@Override
				public void action() {
					firstEvent();
				}
			}
		}
		
		private class InfoReply implements NetReply {
			
			@Override
			public String getKey() {
				return String.valueOf(94);
			}

			/**
			 * A tag-8 answer carries the floor numbers and the type, id and amount of the prop a
			 * jump costs.
			 */
			@Override
			public void readData(ByteArrayInputStream out) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream in = new GameDataInputStream(out);
					// Only tag 8 builds the dialog. Any other tag closes this module and unlocks the screen.
					if (in.readByte()==8) {
						TownInfoData data = new TownInfoData();
						data.baseFloor = in.readInt();
						data.lastFloor = in.readInt();
						data.startFloor = in.readInt();
						byte type = in.readByte();
						byte id = in.readByte();
						int amount = in.readInt();
						// The prop's details come from PropDescribeInfo. The server supplies only
						// its type, id and amount.
						data.prop = PropDescribeInfo.getInstance().getProp(type, id);
						data.prop.setAmounts(amount);
						data.prop.create();
						ask = new Ask(data);
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Without a dialog, the module has nothing to show, so it removes itself instead
				// of lingering.
				if (ask == null) {
					GameManage.remove(BattleRequest.this);
				}
				Config.UnlockScreen();
			}
		}
	}
	
	/**
	 * baseFloor is the lowest best floor that allows a jump, lastFloor is the player's best, and
	 * startFloor is where a jump begins.
	 */
	private class TownInfoData {
		public int baseFloor, lastFloor, startFloor;
		public Prop prop;
	}
	
	/**
	 * Confirms a jump to startFloor at the cost of the prop. Confirming sends 94/9, and TowerReply
	 * starts the challenge on success.
	 */
	private class JumpTownAskScreen extends RequestScreen {

		private TownInfoData data;
		
		public JumpTownAskScreen(TownInfoData data) {
			this.data = data;
			init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
		}
		
		@Override
		protected String getContext() {
			return  new StringBuffer("您可以直接跳至\u00a4ffff00")
					.append(data.startFloor)
					.append("\u00a4ffffff层开始挑战。$需消耗<\u00a4ffff00")
					.append(data.prop.getName()+" x"+data.prop.getAmounts()).
					append("\u00a4ffffff>，是否进行挑战？").toString();
		}
		
		@Override
		protected void confirm() {
			try {
				Config.lockScreen();
				GameManage.net.addReply(new TowerReply());
				GameManage.net.sendData((byte) 94, (byte) 9);
			} catch (IOException e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
			GameManage.remove(this);
		}
		
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
}
