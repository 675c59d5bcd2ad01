/*
 * Runs a ring-shaped lottery: sixteen prize blocks around a 3 by 7 grid, a draw button, a ticket
 * counter, and free-claim or buy buttons on the host plate. One NetReply keyed 84 reads the
 * server's answers, and its sub-type byte picks the action: type 9 fills the blocks and enables
 * drawing, type 16 returns draw results, and other types handle free tickets and purchases. A
 * single draw starts RunModule, which moves a highlight around the ring, slows onto the server's
 * chosen block and then shows the prize. A multi-draw passes through AmountScreen, MoreRunScreen
 * and PrizeScreen in turn. Screens are stacked with GameManage.loadModule and removed with
 * GameManage.remove, and requests are bracketed by Config.lockScreen and Config.UnlockScreen.
 */
package HD.screen.figure;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.BlockFlashEffect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.AmountSlip;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.newtype.RunRunHappyScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelD;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberJ;
import HD.ui.object.number.NumberK;
import HD.ui.object.number.NumberM;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GemRunRunHappy extends JObject {
	
	/**
	 * Maps each grid cell to its block index, numbering the border clockwise from the second top
	 * cell (0) round to the top-left corner (15); -1 marks the interior cells, which hold no
	 * block. Ring order is block order, so adding one to run moves the highlight one cell
	 * clockwise.
	 */
	private final byte[][] INDEX = {
		{15, 0, 1, 2, 3, 4, 5},
		{14, -1, -1, -1, -1, -1, 6},
		{13, 12, 11, 10, 9, 8, 7}};
	
	/**
	 * Cell pitch in pixels, so the widget is 7 × 70 = 490 wide and 3 × 70 = 210 tall.
	 */
	private final byte DELAY_COL = 70;
	private final byte DELAY_ROW = 70;
	/**
	 * Index of the highlighted block; 14 is the left middle cell. RunModule advances it, and each
	 * new spin starts from wherever it stopped.
	 */
	private int run = 14;
	/**
	 * Block index to draw again from after a lucky block; -1 means none pending. create() consumes
	 * it.
	 */
	private int start = -1;
	private Block[] block;
	private LotteryTicket lotteryTicket;
	private LuckyDrawBtn startBtn;
	private BlockFlashEffect effect;
	private InfoPlate plate;
	private RunRunHappyScreen backScreen;
	/**
	 * Prize objects from the last type-9 reply, in block order.
	 */
	private Vector prizeList;
	private RunModule runModule;
	private FreeBtn freeBtn;
	private BuyBtn buyBtn;
	/**
	 * Prize components of the current multi-draw, filled by the type-16 reply and handed to
	 * PrizeScreen.
	 */
	private Vector prize;
	private int dynameter;
	/**
	 * Ticket count from the type-9 reply, copied into lotteryTicket by create().
	 */
	private int amount;
	/**
	 * Becomes true after the first type-9 reply; until then paint() draws only the blocks, not the
	 * draw button or ticket counter.
	 */
	private boolean finish;
	
	public GemRunRunHappy(InfoPlate plate) {
		this.plate = plate;
		prizeList = new Vector();
		// Anchor 17 (HCENTER | TOP) centres the widget horizontally on the plate, 96 pixels below
		// its top.
		initialization(plate.getMiddleX(), plate.getTop() + 96, INDEX[0].length * DELAY_COL, INDEX.length * DELAY_ROW, 17);
		// Each entry holds a cell centre: 35 is half of a 70-pixel cell, and the third value 3 is
		// the HCENTER | VCENTER anchor.
		int[][][] rects = new int[INDEX.length][INDEX[0].length][];
		for(int i=0; i<INDEX.length; i++) {
			for(int j=0; j<INDEX[i].length; j++)
				rects[i][j] = new int[]{getLeft() + 35 + j * DELAY_COL, getTop() + 35 + i * DELAY_ROW, 3};
		}
		// only the border cells of the grid hold blocks
		block = new Block[INDEX.length * INDEX[0].length - (INDEX.length - 2) * (INDEX[0].length - 2)];
		for(int i=0; i<INDEX.length; i++) {
			for(int j=0; j<INDEX[i].length; j++) {
				if(INDEX[i][j] == -1)
					continue;
				// Blocks are stored by ring index, not by grid position, so block[k] is the k-th
				// cell clockwise.
				block[INDEX[i][j]] = new Block(rects[i][j][0], rects[i][j][1], 3);
			}
		}
		startBtn = new LuckyDrawBtn(getMiddleX(), getMiddleY() + 12, 3);
		lotteryTicket = new LotteryTicket(getRight() - 68, getTop() + 70, 24);
		effect = new BlockFlashEffect();
		// Puts the idle highlight on the starting block before any spin.
		effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
		freeBtn = new FreeBtn();
		buyBtn = new BuyBtn();
		// The handler is registered before the two requests below are sent, so their replies can
		// be read.
		GameManage.net.addReply(new GoldRunRunHappyReply());
		// Requests the free-ticket count (type 10), then the prize list (type 9).
		checkFree();
		refresh();
	}
	
	public void setBackScreen(RunRunHappyScreen backScreen) {
		this.backScreen = backScreen;
	}

	/**
	 * The screen stays locked until a key-84 reply arrives, because readData unlocks at its end; a
	 * send failure unlocks at once.
	 */
	public void checkFree() {
		Config.lockScreen();
		try {
			GameManage.net.sendData((byte)84, (byte)10);
		} catch(Exception e) {e.printStackTrace(); Config.UnlockScreen();}
	}

	public void refresh() {
		// The type-9 reply appends to prizeList, so prizeList must be emptied first or old prizes
		// would stay at the front.
		prizeList.removeAllElements();
		try {
			GameManage.net.sendData((byte)84, (byte)9);
		} catch(Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Reloads the prizes and remembers a block index; when the type-9 reply reaches create(), an
	 * index other than -1 triggers one more single draw. RunModule uses this after landing on a
	 * lucky block.
	 */
	public void refresh(int index) {
		refresh();
		start = index;
	}
	
	/**
	 * The first spin creates and loads a RunModule. Later spins restart the same module while it
	 * still exists, which is the case after a lucky block, because only Report.action clears
	 * runModule.
	 */
	public void start(RequestEventConnect connect, int index) {
		if(runModule == null) {
			runModule = new RunModule(connect, run, index);
			GameManage.loadModule(runModule);
		} else runModule.start(connect, run, index);
	}

	private void create() {
		// Fills blocks in list order. Blocks past prizeList.size() keep their earlier content.
		int amounts = prizeList.size();
		for(int i=0; i<amounts; i++) {
			block[i].set((JObject)prizeList.elementAt(i));
		}
		// The ticket count from the server replaces any local decrement made by luckydrawOnce.
		lotteryTicket.setAmount(amount);
		// Draws again only for a pending lucky redraw with a live RunModule; start is reset first,
		// so one reply triggers one draw.
		if(start != -1 && runModule != null) {
			start = -1;
			luckydrawOnce();
		}
	}
	
	public void setLotteryTicketAmount(int amount) {
		lotteryTicket.setAmount(amount);
	}

	public void paint(Graphics g) {
		for(int i=0; i<block.length; i++)
			block[i].paint(g);
		// The draw button and ticket counter appear only once the prize list has loaded. While a
		// RunModule exists it paints the highlight itself, so the idle highlight is skipped.
		if(finish()) {
			startBtn.paint(g);
			lotteryTicket.paint(g);
			if(runModule == null) effect.paint(g);
		}
	}
	
	public boolean finish() {
		return finish;
	}

	public void pointerPressed(int x, int y) {
		if(startBtn.collideWish(x,y))startBtn.push(true);
	}

	/**
	 * A press counts only if it began and ended on the button; the push state is cleared on every
	 * release.
	 */
	public void pointerReleased(int x, int y) {
		if(startBtn.ispush()) {
			if(startBtn.collideWish(x, y))
				startBtn.action();
		}
		startBtn.push(false);
	}
	
	private void luckydrawOnce() {
		// One ticket is drawn here. The button sends larger counts to AmountScreen, and a count
		// of zero shows the shortage message.
		if(lotteryTicket.getAmount() >= 1) {
			runrun(1);
			// The local decrement keeps the counter current until the next type-9 reply replaces
			// it.
			lotteryTicket.setAmount(lotteryTicket.getAmount() - 1);
		} else MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
	}
	
	/**
	 * Sends draw sub-type 16 with the number of draws under key 84, and the type-16 reply answers
	 * it. A send failure sets moreRunFinish, so a waiting MoreRunScreen closes, and unlocks the
	 * screen.
	 */
	private void runrun(int amounts) {
		try {
			Config.lockScreen();
			SendStream ss = new SendStream();
			GameDataOutputStream p = ss.getGdos();
			p.writeByte(16);
			p.writeInt(amounts);
			ss.send((byte)84);
		} catch(Exception e) {e.printStackTrace(); moreRunFinish = true; Config.UnlockScreen();}
	}

	/**
	 * Waiting screen for a multi-draw. It sends the request and, on the first paint after
	 * moreRunFinish is set, replaces itself with a PrizeScreen showing whatever prize holds.
	 */
	private class MoreRunScreen extends engineModule.Module {
		
		private Background bg;
		private WordJumpEffect effect;
		
		public MoreRunScreen(int amounts) {
			bg = new Background(120);
			effect = new WordJumpEffect(Config.FONT_30, "抽奖中...", 16777215);
			effect.start();
			// prize and moreRunFinish must be reset before runrun, because the reply fills the one
			// and sets the other.
			prize = new Vector();
			moreRunFinish = false;
			runrun(amounts);
		}
		
		public void paint(Graphics g) {
			// Anchor 3 (HCENTER | VCENTER) centres the background on the canvas every frame.
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
			if(moreRunFinish) {
				GameManage.remove(this);
				GameManage.loadModule(new PrizeScreen(prize));
			}
		}
	}

	/**
	 * Lets the player choose how many draws to make. It sends request 41 with a PackReply, shows a
	 * loading text until that reply finishes, and then builds an AmountSlip from 2 and the
	 * computed limit.
	 */
	private class AmountScreen extends engineModule.Module {

		private Background bg;
		private CString title;
		private WordJumpEffect jumpEffect;
		private NumberF number;
		private AmountSlip amountSlip;
		private JButton confirmBtn;
		private JButton cancelBtn;
		private PackReply reply;
		private int limit;

		public AmountScreen() {
			bg = new Background(184);
			title = new CString(Config.FONT_24, "选择需要抽奖的次数");
			title.setInsideColor(16777215);
			jumpEffect = new WordJumpEffect(Config.FONT_24, "加载中，请稍后...", 16777215);
			number = new NumberF();
			confirmBtn = new ConfirmBtn();
			cancelBtn = new CancelBtn();
			reply = new PackReply();
			try {
				GameManage.net.addReply(reply);
				GameManage.net.sendData((byte)41);
			} catch(Exception e) {e.printStackTrace();}
		}

		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			bg.paint(g);
			// The loading text shows until logic() clears jumpEffect; after that the slider and
			// buttons are drawn.
			if(jumpEffect != null) {
				jumpEffect.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				jumpEffect.paint(g);
			} else if(amountSlip != null) {
				title.position(bg.getLeft() + 48, bg.getTop() + 24, 20);
				title.paint(g);
				amountSlip.position(bg.getMiddleX(), bg.getMiddleY() + 8, 17);
				amountSlip.paint(g);
				// Shows the chosen count over the limit, e.g. "3/6".
				number.setNumber(amountSlip.getAmounts() + "/" + limit, amountSlip.getMiddleX() + 96, amountSlip.getTop() + 8, 40);
				number.paint(g);
				cancelBtn.position(bg.getRight() - 24, title.getMiddleY(), 10);
				cancelBtn.paint(g);
				confirmBtn.position(cancelBtn.getLeft(), cancelBtn.getMiddleY(), 10);
				confirmBtn.paint(g);
			}
			logic();
		}
		
		private void logic() {
			if(reply != null && reply.finish()) {
				jumpEffect = null;
				// The limit is the pack reply's getLimit() minus getAmounts(), capped by the
				// tickets held: 30 and 24 with 10 tickets give min(6, 10) = 6.
				limit = Math.min((reply.getLimit() - reply.getAmounts()), lotteryTicket.getAmount());
				// A limit of 1 or less closes this screen and shows the bag-full message instead
				// of offering a choice.
				if(limit > 1) {
					amountSlip = new AmountSlip(2, limit);
				} else {
					GameManage.remove(this);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					MessageBox.getInstance().sendMessage("您的背包满了，请先清理背包");
				}
				// Clearing reply makes this branch run only once.
				reply = null;
			}
		}

		/**
		 * The slider gets the press first; the buttons react only to presses that are not on it.
		 */
		public void pointerPressed(int x, int y) {
			if(amountSlip != null && amountSlip.collideWish(x, y))
				amountSlip.pointerPressed(x, y);
			else if(confirmBtn.collideWish(x, y))
				confirmBtn.push(true);
			else if(cancelBtn.collideWish(x, y))
				cancelBtn.push(true);
		}
		
		public void pointerReleased(int x, int y) {
			if(amountSlip != null) amountSlip.pointerReleased(x, y);
			if(confirmBtn.ispush() && confirmBtn.collideWish(x, y))
				confirmBtn.action();
			else if(cancelBtn.ispush() && cancelBtn.collideWish(x, y))
				cancelBtn.action();
			confirmBtn.push(false);
			cancelBtn.push(false);
		}
		
		public void pointerDragged(int x, int y) {
			if(amountSlip != null) amountSlip.pointerDragged(x, y);
		}
		
		private class ConfirmBtn extends GlassButton {
			
			public Image getWordImage() {
				return ImageReader.getImage("word_confirm.png", 7);
			}

			/**
			 * Replaces the count screen with a MoreRunScreen for the number chosen on the slider.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(AmountScreen.this);
				GameManage.loadModule(new MoreRunScreen(amountSlip.getAmounts()));
			}
			
		}
		
		private class CancelBtn extends GlassButton {
			
			public Image getWordImage() {
				return ImageReader.getImage("word_cancel.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Restores the host screen that LuckyDrawBtn.action hid.
				if(backScreen != null) backScreen.show(true);
				GameManage.remove(AmountScreen.this);
			}
			
		}

		/**
		 * Reply to request 41. Its event is empty because logic() polls finish() instead.
		 */
		private class PackReply extends ORDER_PACK {

			protected void event() {}

		}

	}
	
	/**
	 * Lists the multi-draw prizes in a scrollable plate. Closing it restores the host screen,
	 * reloads the prize list and refreshes assets.
	 */
	private class PrizeScreen extends engineModule.Module {
		
		private final int SIZE = 9;
		
		private InfoPlate infoPlate;
		
		public PrizeScreen(Vector prize) {
			// Allows 80 pixels per row of nine prizes, plus 96, capped at 560. For example, 10
			// prizes take 2 rows: 2 × 80 + 96 = 256. 50 prizes take 6 rows, which gives 576, so
			// 560 is used.
			int height = Math.min(80 * (prize.size() % SIZE == 0 ? (prize.size() / SIZE) : (prize.size() / SIZE + 1)) + 96, 560);
			infoPlate = new InfoPlate(height);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 抽奖结果");
			title.setInsideColor(16777215);
			infoPlate.setTitle(title);
			// The list height leaves 112 pixels for the plate frame but is at least 80. Its action
			// is empty, so selecting a prize does nothing.
			PropComponentList list = new PropComponentList(infoPlate.getWidth() - 64, Math.max(80, height - 112)) {
					protected void action(PropShellConnect connect) {}
				};
			for(int i=0; i<prize.size(); i++)
				list.addOption((Component)prize.elementAt(i));
			infoPlate.setContext(list);
			infoPlate.setOnCloseListener(new EventConnect() {public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(backScreen != null) backScreen.show(true);
				GameManage.remove(PrizeScreen.this);
				refresh();
				ASSETS.REFRESH();
			}});
		}
		
		public void paint(Graphics g) {
			infoPlate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			infoPlate.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if(infoPlate.collideWish(x, y))
				infoPlate.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			infoPlate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			infoPlate.pointerDragged(x, y);
		}
		
	}

	/**
	 * Set when a multi-draw request ends, by the reply or by a send failure; MoreRunScreen polls
	 * it in paint().
	 */
	private boolean moreRunFinish;
	
	/**
	 * What a single spin does on landing: getReport gives the text of the result popup, and event
	 * runs just after the popup is created.
	 */
	private interface RequestEventConnect {
		public void event();
		public String getReport();
	}
	
	private class OnlyReportEvent implements RequestEventConnect {

		private String report;
		
		public OnlyReportEvent(String report) {
			this.report = report;
		}
		
		public String getReport() {
			return report;
		}
		
		public void event() {}

	}
	
	/**
	 * Used for gold and gem prizes, so the asset totals reload after the spin.
	 */
	private class AssetsReportEvent implements RequestEventConnect {

		private String report;
		
		public AssetsReportEvent(String report) {
			this.report = report;
		}
		
		public String getReport() {
			return report;
		}

		public void event() {
			ASSETS.REFRESH();
		}

	}
	
	/**
	 * Animates one spin as a state machine ticked once per paint. START speeds up, RUN steps every
	 * tick, ADD slows onto the target, and STOP pauses. It then either shows the result or, on a
	 * lucky block, flashes the board and asks for another draw. effect and run belong to the outer
	 * class, so the idle highlight continues from where the spin stopped.
	 */
	private class RunModule extends engineModule.Module {

		private RequestEventConnect event;
		private Report report;
		/**
		 * count is ticks since the last step. limit is the tick gap in START and ADD, the
		 * remaining free steps in RUN, and the flash timer in DOUBLELUCK.
		 */
		private int count;
		private int limit;
		/**
		 * Steps before the target at which RUN hands over to ADD, taken from Tool.getRandom(5, 3)
		 * on each spin.
		 */
		private int distance;
		private int target;
		
		public RunModule(RequestEventConnect event, int current, int target) {
			start(event, current, target);
		}
		
		/**
		 * Resets every counter, so the module can be reused for a second spin after a lucky block.
		 */
		private void start(RequestEventConnect event, int current, int target) {
			this.event = event;
			state = STATE_START;
			limit = 8;
			count = 0;
			distance = Tool.getRandom(5, 3);
			this.target = target;
			// Both callers pass the outer run, so a spin starts from the highlighted block.
			run = current;
		}
		
		private final byte STATE_NONE = -1;
		private final byte STATE_STOP = 0;
		private final byte STATE_START = 1;
		private final byte STATE_RUN = 2;
		private final byte STATE_ADD = 3;
		private final byte STATE_DOUBLELUCK = 4;
		
		private byte state = STATE_NONE;
		
		private boolean flash;
		
		public void paint(Graphics g) {
			// During DOUBLELUCK the highlight covers the even blocks and the odd blocks in turn,
			// switching with flash.
			if(state == STATE_DOUBLELUCK) {
				if(flash) {
					for(int i=0; i<block.length; i+=2) {
						effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);
						effect.paint(g);
					}
				} else {
					for(int i=1; i<block.length; i+=2) {
						effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);
						effect.paint(g);
					}
				}
			} else {
				effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
				effect.paint(g);
			}
			// Once created, the result popup stays over the board.
			if(report != null) report.paint(g);
			// Logic runs after drawing, so each paint is one animation tick.
			logic();
		}
		
		private void logic() {
			switch(state) {
			case STATE_NONE:
				break;
			// Waits on the target block: count goes from 0 up to 4, and the fifth tick acts.
			case STATE_STOP:
				if(count < 4) count++;
				else {
					// A LuckPrize block gives a flashing bonus and a redraw instead of a popup.
					if(block[run].getContext() instanceof LuckPrize) {
						limit = 0;
						count = 0;
						state = STATE_DOUBLELUCK;
						OutMedia.playVoice(OutMedia.VOICE_WIN, 1);
					} else {
						report = new Report(event.getReport(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
						// Reloads the prize list after a normal landing.
						refresh();
						event.event();
						state = STATE_NONE;
					}
				}
				break;
			// limit halves from 8 to 0 after each step, so the gaps shrink (9, 4, 2, 1 and 1
			// ticks) over five steps. When limit is already 0 the step still happens, and RUN
			// begins with a fresh random step count.
			case STATE_START:
				if(count >= limit) {
					OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
					count = 0;
					if(run < block.length - 1) run++;
					else run = 0;
					if(limit == 0) {
						count = 0;
						limit = Tool.getRandom(32, 16);
						state = STATE_RUN;
					}
					else limit = limit >> 1;
				}
				count++;
				break;
			// RUN first spends limit free steps, then checks on each step how far ahead the target
			// is. delta wraps past the last block: run 14 and target 3 on 16 blocks give (16 − 14)
			// + 3 = 5. When delta equals distance, ADD takes over.
			case STATE_RUN:
				OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
				if(run < block.length - 1) run++;
				else run = 0;
				if(limit == 0) {
					int delta = run > target ? (block.length - run) + target : target - run;
					if(delta == distance) state = STATE_ADD;
				} else limit--;
				break;
			// ADD enters with limit 0 and steps at once. Each later step sets limit to max(2,
			// limit × 3 / 2), so the gaps grow 2, 3, 4, 6, 9, 13 ticks until run lands on target.
			case STATE_ADD:
				if(count >= limit) {
					OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
					count = 0;
					if(run < block.length - 1) run++;
					else run = 0;
					// After the switch to STOP, limit is still grown, but STOP reads only count.
					if(run == target) {
						count = 0;
						state = STATE_STOP;
					}
					limit = Math.max(2, limit * 3 / 2);
				}
				count++;
				break;
			// Lasts 40 ticks and toggles flash every three ticks. It then calls refresh(run), so
			// the reloaded prize list triggers another draw.
			case STATE_DOUBLELUCK:
				if(limit < 40) {
					limit++;
					if(count > 2) {
						count = 0;
						flash = !flash;
					}
					count++;
				} else {
					state = STATE_NONE;
					refresh(run);
				}
				break;
			}
		}

		public void pointerPressed(int x, int y) {
			if(report != null && report.collideWish(x, y))
				report.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			if(report != null) report.pointerReleased(x, y);
		}
		
		public void end() {
			// Clears the popup when the module is ended.
			if(report != null) report.clear();
		}

		private class Report extends SingleRequestFrame {

			public Report(String word, int x, int y, int anchor) {
				super(word, x, y, anchor);
			}

			/**
			 * Closing the result popup clears runModule, so the next draw builds a fresh module
			 * and the idle highlight reappears.
			 */
			public void action() {
				GameManage.loadModule(null);
				runModule = null;
			}

		}

	}
	
	/**
	 * Reads the key-84 replies, whose first byte selects the sub-type. The screen is unlocked at
	 * the end; branches that return early unlock it themselves.
	 */
	private class GoldRunRunHappyReply implements NetReply {

		public String getKey() {
			return String.valueOf(84);
		}

		public void readData(ByteArrayInputStream dis) {
			try {
				GameDataInputStream p = new GameDataInputStream(dis);
				byte type = p.readByte();
				switch(type) {
				// Prize list: a count byte, then per prize a kind byte and its payload, then the
				// luck multiplier and the ticket count. Kinds outside 1 to 8 read no payload and
				// add nothing.
				case 9:
					int amounts = p.readByte();
					for(int i=0; i<amounts; i++) {
						byte t = p.readByte();
						switch(t) {
						case 1: prizeList.addElement(new RunePrize(p.readInt())); break;
						case 2: prizeList.addElement(new GoldPrize(p.readInt())); break;
						case 3: prizeList.addElement(new GemPrize(p.readInt())); break;
						case 4: prizeList.addElement(new RedPotionPrize(p.readInt())); break;
						case 5: prizeList.addElement(new BluePotionPrize(p.readInt())); break;
						case 6: prizeList.addElement(new LuckPrize()); break;
						case 7: prizeList.addElement(new BagPrize(p.readInt())); break;
						// A prop prize carries type, id, unsigned amount, icon code, name,
						// unsigned level and grade, in that order.
						case 8:
							Prop prop = new Prop();
							prop.setType(p.readByte());
							prop.setId(p.readByte());
							prop.setAmounts(p.readByte() & 0xFF);
							prop.setIconCode(p.readInt());
							prop.setName(p.readUTF());
							prop.setLevel(p.readByte() & 0xFF);
							prop.setGrade(p.readByte());
							prop.create();
							prizeList.addElement(new PropPrize(prop));
							break;
						}
					}
					dynameter = p.readInt();
					amount = p.readInt();
					p.close();
					create();
					// Enables the draw button and ticket counter.
					finish = true;
					break;
				// Free-ticket count. None left swaps in the buy button; otherwise the free button
				// is removed and re-added, then given the new count.
				case 10:
					int fa = p.readByte();
					if(fa <= 0) {
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(buyBtn);
					} else {
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(freeBtn);
						freeBtn.setFreeAmount(fa);
					}
					break;
				// Free claim. A non-zero result means today's claim was already used. On success
				// the reply gives the new ticket count and the remaining free count.
				case 11:
					int result = p.readByte();
					if(result != 0) {
						MessageBox.getInstance().sendMessage("您今天已经领过了哦！");
						break;
					}
					setLotteryTicketAmount(p.readInt());
					int fa1 = p.readByte();
					if(fa1 <= 0) {
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(buyBtn);
					} else {
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(freeBtn);
						freeBtn.setFreeAmount(fa1);
					}
					break;
				// Tickets lacking: opens the gem purchase prompt with the price sent by the
				// server.
				case 13:
					Config.UnlockScreen();
					int neededTicket = p.readInt();
					GameManage.loadModule(new BuyLotteryRequest(neededTicket));
					break;
				case 14:
					Config.UnlockScreen();
					refresh();
					ASSETS.REFRESH();
					break;
				// Purchase result. On success the reply also carries the new ticket count.
				case 15:
					Config.UnlockScreen();
					int bresult = p.readByte();
					if(bresult != 0) {
						MessageBox.getInstance().sendMessage("购买失败");
						break;
					}
					MessageBox.getInstance().sendMessage("购买成功");
					setLotteryTicketAmount(p.readInt());
					ASSETS.REFRESH();
					break;
				// Draw result. A maxrun above 1 is a multi-draw whose entries go into prize for
				// PrizeScreen; otherwise a status, a target block and a prize kind start a spin.
				case 16:
					int r = p.readByte();
					if(r != 0) {
						MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
						moreRunFinish = true;
						break;
					} else {
						int maxrun = p.readInt();
						RequestEventConnect q = null;
						if(maxrun > 1) {
							for(int i=0; i<maxrun; i++) {
								byte t = p.readByte();
								switch(t) {
								// Entry status 0 is a prize: one skipped byte, then a kind byte.
								// Kinds 1 and 6 give no component and are left out of the list,
								// and unknown kinds give an empty PrizeBlock.
								case 0:
									p.readByte();
									Component component;
									switch(p.readByte()) {
									case 1: component = null; break;
									case 2:
										int g = p.readInt();
										ImageObject icon = new ImageObject(getImage("icon_money.png", 6));
										NumberJ number = new NumberJ(String.valueOf(g));
										component = new PrizeBlock(icon, number);
										break;
									case 3:
										int gem = p.readInt();
										ImageObject g1 = new ImageObject(getImage("icon_gem.png", 6));
										NumberJ n = new NumberJ(String.valueOf(gem));
										component = new PrizeBlock(g1, n);
										break;
									case 4:
										int hp = p.readInt();
										ImageObject redPotion = new ImageObject(getImage("red_potion.png", 6));
										NumberJ hpn = new NumberJ(String.valueOf(hp));
										component = new PrizeBlock(redPotion, hpn);
										break;
									case 5:
										int mp = p.readInt();
										ImageObject bluePotion = new ImageObject(getImage("blue_potion.png", 6));
										NumberJ mpn = new NumberJ(String.valueOf(mp));
										component = new PrizeBlock(bluePotion, mpn);
										break;
									case 6: component = null; break;
									case 7:
										Prop prop = new Prop();
										prop.setType(p.readByte());
										prop.setId(p.readByte());
										prop.setAmounts(p.readByte() & 0xFF);
										prop.setIconCode(p.readInt());
										prop.setName(p.readUTF());
										prop.setLevel(p.readByte() & 0xFF);
										prop.setGrade(p.readByte());
										prop.create();
										component = new ItemBlock();
										CompItem item = new CompItem(prop);
										item.showName(true);
										((ItemBlock)component).add(item);
										break;
									case 8:
										Prop prop1 = new Prop();
										prop1.setType(p.readByte());
										prop1.setId(p.readByte());
										prop1.setAmounts(p.readByte() & 0xFF);
										prop1.setIconCode(p.readInt());
										prop1.setName(p.readUTF());
										prop1.setLevel(p.readByte() & 0xFF);
										prop1.setGrade(p.readByte());
										prop1.create();
										component = new ItemBlock();
										CompItem item1 = new CompItem(prop1);
										item1.showName(true);
										((ItemBlock)component).add(item1);
										break;
									default: component = new PrizeBlock(null, null); break;
									}
									if(component != null)
										prize.addElement(component);
									break;
								// An error or ticket shortage on any entry stops reading the list.
								// moreRunFinish still closes the waiting screen, which then shows
								// the entries read so far.
								case 1:
									MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
									moreRunFinish = true;
									Config.UnlockScreen();
									return;
								case 2:
									MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
									moreRunFinish = true;
									Config.UnlockScreen();
									return;
								}
							}
							// Every entry has been read, so MoreRunScreen can move on to
							// PrizeScreen.
							moreRunFinish = true;
						} else {
							// Single draw: status 0 means success, 1 an error and 2 too few
							// tickets.
							byte tr = p.readByte();
							if(tr != 0) {
								if(tr == 1) {
									MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
									Config.UnlockScreen();
									return;
								}
								if(tr == 2) {
									MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
									Config.UnlockScreen();
									return;
								}
							} else {
								// tr is reused as the target block index for the spin.
								tr = p.readByte();
								// The label only names the switch; each break runrun leaves it
								// exactly as a plain break would.
								runrun: switch(p.readByte()) {
								case 1:
									// Prize kind 1 carries these fields; only the name is shown.
									p.readShort();
									p.readShort();
									p.readByte();
									p.readInt();
									q = new OnlyReportEvent("获得 ¤ffffff" + p.readUTF() + " x1");
									break;
								case 2:
									q = new AssetsReportEvent("获得 ¤ffd700金币 x" + p.readInt());
									break;
								case 3:
									q = new AssetsReportEvent("获得 ¤6666cc宝石 x" + p.readInt());
									break;
								case 4:
									q = new OnlyReportEvent("获得 ¤ff4500生命精华 x" + p.readInt());
									break;
								case 5:
									q = new OnlyReportEvent("获得 ¤1e90ff魔力精华 x" + p.readInt());
									break;
								case 6:
									q = new OnlyReportEvent("啥都没");
									break runrun;
								case 7:
									q = new OnlyReportEvent("获得 ¤ffffff" + p.readUTF() + " x1");
									break runrun;
								case 8:
									Prop prop = new Prop();
									prop.setType(p.readByte());
									prop.setId(p.readByte());
									prop.setAmounts(p.readByte() & 0xFF);
									prop.setIconCode(p.readInt());
									prop.setName(p.readUTF());
									prop.setLevel(p.readByte() & 0xFF);
									prop.setGrade(p.readByte());
									q = new OnlyReportEvent("获得 ¤" + ItemData.getLevelColor(prop.getType(), prop.getGrade())
											+ prop.getName() + "¤ffffff x" + prop.getAmounts());
									break runrun;
								default:
									q = new OnlyReportEvent("啥都没");
									break runrun;
								}
								// Starts the spin; the popup with q's text appears when it lands.
								start(q, tr);
							}
						}
					}
					p.close();
					break;
				}
				p.close();
			} catch(Exception e) {e.printStackTrace();}
			Config.UnlockScreen();
		}

	}
	
	/**
	 * Gem icon above its count, which is drawn as "x" plus the constructor's value.
	 */
	private class GemPrize extends JObject {
		
		private Image icon;
		private NumberK number;
		
		public GemPrize(int gold) {
			icon = getImage("icon_gem.png", 6);
			number = new NumberK("x" + gold);
			// The height fits the icon, the number and a 4-pixel gap.
			initialization(x, y, icon.getWidth(), icon.getHeight() + number.getHeight() + 4, anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			number.position(getMiddleX(), getBottom(), 33);
			number.paint(g);
		}

	}

	private class GoldPrize extends JObject {
		
		private Image icon;
		private NumberJ number;
		
		public GoldPrize(int gold) {
			icon = getImage("icon_money.png", 6);
			number = new NumberJ(String.valueOf(gold));
			initialization(x, y, icon.getWidth(), icon.getHeight() + number.getHeight() + 4, anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			number.position(getMiddleX(), getBottom(), 33);
			number.paint(g);
		}

	}

	/**
	 * Box icon picked by tier value 1 to 4.
	 */
	private class RunePrize extends JObject {
		
		private Image icon;
		
		public RunePrize(int t) {
			switch(t) {
			case 1: icon = getImage("box_wood.png", 6); break;
			case 2: icon = getImage("box_copper.png", 6); break;
			case 3: icon = getImage("box_silver.png", 6); break;
			case 4: icon = getImage("box_gold.png", 6); break;
			}
			initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		}

	}
	
	/**
	 * Block content that RunModule checks with instanceof to grant the lucky bonus.
	 */
	private class LuckPrize extends JObject {
		
		private Image icon;
		private Image word;
		
		public LuckPrize() {
			icon = getImage("grass.png", 6);
			word = getImage("luck.png", 6);
			initialization(x, y, icon.getWidth(), icon.getHeight() + word.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			g.drawImage(word, getMiddleX() + 4, getBottom() + 4, 33);
		}

	}
	
	private class BagPrize extends JObject {

		private Image icon;
		private LevelD lv;
		private CString explain;
		
		/**
		 * Bag icon with a fixed label in a 64 by 64 box.
		 */
		public BagPrize(int level) {
			icon = getImage("bag.png", 6);
			lv = new LevelD();
			lv.set(String.valueOf(level));
			explain = new CString(Config.FONT_14, "材料袋");
			explain.setInsideColor(16777215);
			initialization(x, y, 64, 64, anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			explain.position(getMiddleX(), getBottom() - 4, 33);
			explain.paint(g);
		}

	}

	/**
	 * List entry for multi-draw results: an icon centred on a block background with a caption near
	 * the bottom. The PropShellConnect methods do nothing, and getProp returns null.
	 */
	private class PrizeBlock extends Component implements PropShellConnect {
		
		private JObject context;
		private JObject o;
		private ImageObject block;
		
		public PrizeBlock(JObject o, JObject context) {
			this.o = o;
			block = new ImageObject(getImage("block.png", 5));
			this.context = context;
			initialization(x, y, block.getWidth(), block.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			// Shifts the block one pixel down and right while pressed.
			if(ispush()) block.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			else block.position(getMiddleX(), getMiddleY(), 3);
			block.paint(g);
			if(o != null) {
				o.position(block.getMiddleX(), block.getMiddleY(), 3);
				o.paint(g);
			}
			if(context != null) {
				context.position(block.getMiddleX(), block.getBottom() - 4, 33);
				context.paint(g);
			}
		}

		public Prop getProp() {return null;}
		public void select(boolean hasOneChoice) {}
		public boolean hasSelected() {return false;}
		public void choiceInit() {}
		public void choiceClear() {}

	}

	private class RedPotionPrize extends JObject {

		private Image icon;
		private NumberM number;
		
		/**
		 * The 8 pixels of padding leave room for the count, which is anchored at 40 (BOTTOM |
		 * RIGHT) in the corner.
		 */
		public RedPotionPrize(int amount) {
			icon = getImage("red_potion.png", 6);
			number = new NumberM("x" + amount);
			initialization(x, y, icon.getWidth() + 8, icon.getHeight() + 8, anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			number.position(getRight(), getBottom(), 40);
			number.paint(g);
		}

	}
	
	private class BluePotionPrize extends JObject {

		private Image icon;
		private NumberM number;
		
		public BluePotionPrize(int amount) {
			icon = getImage("blue_potion.png", 6);
			number = new NumberM("x" + amount);
			initialization(x, y, icon.getWidth() + 8, icon.getHeight() + 8, anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			number.position(getRight(), getBottom(), 40);
			number.paint(g);
		}

	}
	
	private class PropPrize extends JObject {

		private PropIcon icon;
		private CString name;
		private ImageObject amountRect;
		private NumberC amounts;
		
		public PropPrize(Prop prop) {
			icon = new PropIcon(prop);
			// Names whose Tool.getLength is 10 or more use the smaller font.
			if(Tool.getLength(prop.getName()) < 10) name = new CString(Config.FONT_14, prop.getName());
			else name = new CString(Config.FONT_12, prop.getName());
			name.setInsideColor(ItemData.getLevelColorInt(prop.getType(), prop.getGrade()));
			// The count badge is built only for stacks above one.
			if(prop.getAmounts() > 1) {
				amountRect = new ImageObject(getImage("rect10.png", 5));
				amounts = new NumberC(String.valueOf(prop.getAmounts()));
			}
			initialization(x, y, 64, 64, anchor);
		}
		
		public void paint(Graphics g) {
			icon.position(getMiddleX(), getMiddleY(), 3);
			icon.paint(g);
			name.position(getMiddleX(), getBottom() - 4, 33);
			name.paint(g);
			if(amounts != null) {
				amountRect.position(getRight(), getBottom() - 20, 40);
				amountRect.paint(g);
				amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), 3);
				amounts.paint(g);
			}
		}

	}

	/**
	 * Confirm prompt for buying a ticket with gems. Confirm removes the prompt and sends sub-type
	 * 4 under key 107 with the screen locked.
	 */
	private class BuyLotteryRequest extends engineModule.Module {
		
		private AskScreen ask;
		
		public BuyLotteryRequest(int boon) {
			StringBuffer b = new StringBuffer();
			b.append("购买一张抽奖券需");
			b.append("¤6666cc宝石 x" + boon + "¤ffffff");
			b.append("，确定这样做吗？");
			ask = new AskScreen(b.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
				public void confirm() {
					GameManage.remove(BuyLotteryRequest.this);
					try {
						Config.lockScreen();
						GameManage.net.sendData((byte)107, (byte)4);
					} catch(Exception e) {e.printStackTrace(); Config.UnlockScreen();}
				}
				public void cancel() {
					GameManage.loadModule(null);
				}
			};
		}
		
		public void paint(Graphics g) {
			ask.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			if(ask.collideWish(x, y))
				ask.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}

	}

	/**
	 * One ring cell: a background plus the prize object set by create(), centred on it.
	 */
	private class Block extends JObject {
		
		private Image bg;
		private JObject o;
		
		public Block(int x, int y, int anchor) {
			bg = getImage("block.png", 5);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void set(JObject o) {
			this.o = o;
		}
		
		public JObject getContext() {
			return o;
		}

		public void paint(Graphics g) {
			g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
			if(o != null) {
				o.position(getMiddleX(), getMiddleY(), 3);
				o.paint(g);
			}
		}

		/**
		 * Also clears the prize object.
		 */
		public void released() {
			if(o != null)o.clear();
		}

	}
	
	/**
	 * With a free count set by a type-10 or type-11 reply, the button claims a free ticket
	 * (sub-type 11). With no count set, it opens the ticket shop, whose event calls refresh().
	 */
	private class FreeBtn extends GlassButton {
		
		private CString freeAmount;
		private ImageObject roundTip;
		
		public FreeBtn() {
			roundTip = new ImageObject(getImage("roundtip.png", 5));
		}
		
		public Image getWordImage() {
			return getImage("word_free.png", 7);
		}

		public void setFreeAmount(int num) {
			freeAmount = new CString(Config.FONT_14, String.valueOf(num));
			freeAmount.setInsideColor(16777215);
		}

		public void paint(Graphics g) {
			super.paint(g);
			if(freeAmount != null) {
				roundTip.position(getRight() - 8, getTop(), 10);
				roundTip.paint(g);
				freeAmount.position(roundTip.getMiddleX(), roundTip.getMiddleY() + 1, 3);
				freeAmount.paint(g);
			}
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(freeAmount != null) {
				try {
					Config.lockScreen();
					GameManage.net.sendData((byte)84, (byte)11);
				} catch(Exception e) {e.printStackTrace(); Config.UnlockScreen();}
			} else {
				SpecialShopScreen screen = new SpecialShopScreen(SpecialShopScreen.TYPE_TICKET);
				screen.setEvent(new TicketEvent());
				GameManage.loadModule(screen);
			}
		}
		
		private class TicketEvent implements EventConnect {
			
			public void action() {
				refresh();
			}
			
		}
		
	}

	private class BuyBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_buy.png", 7);
		}

		/**
		 * Opens the gem-ticket shop; the event passed to the shop calls refresh().
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			SpecialShopScreen screen = new SpecialShopScreen(SpecialShopScreen.TYPE_GEM_TICKET);
			screen.setEvent(new TicketEvent());
			GameManage.loadModule(screen);
		}
		
		private class TicketEvent implements EventConnect {
			
			public void action() {
				refresh();
			}
			
		}
		
	}

	/**
	 * Holds the ticket count that decides between a single draw and the count screen, and shows it
	 * as text.
	 */
	private class LotteryTicket extends JObject {

		private Image bg;
		private Image icon;
		private CString context;
		
		private int amount;
		
		public LotteryTicket(int x, int y, int anchor) {
			bg = getImage("strip6.png", 5);
			icon = getImage("480.png", 2);
			context = new CString(Config.FONT_18, "抽奖券  x0");
			context.setInsideColor(16777215);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void setAmount(int amount) {
			this.amount = amount;
			context.setString("抽奖券  x" + amount);
		}

		public int getAmount() {
			return amount;
		}

		public void paint(Graphics g) {
			g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
			// Anchor 10 (RIGHT | VCENTER) keeps the text 10 pixels inside the strip's right edge;
			// the icon sits 8 pixels left of the text.
			context.position(getRight() - 10, getMiddleY(), 10);
			context.paint(g);
			g.drawImage(icon, context.getLeft() - 8, context.getMiddleY(), 10);
		}

		public void released() {}

	}
	
	/**
	 * Strip showing the luck multiplier text beside the grass icon.
	 */
	private class Dynameter extends JObject {
		
		private Image bg;
		private ImageObject icon;
		private CString context;
		
		public Dynameter(int x, int y, int anchor) {
			bg = getImage("strip6.png", 5);
			icon = new ImageObject(getImage("grass.png", 6));
			context = new CString(Config.FONT_18, "幸运倍率  x0");
			context.setInsideColor(16777215);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void setAmount(int amount) {
			context.setString("幸运倍率  x" + amount);
		}

		public void paint(Graphics g) {
			GameCanvas.flipConnect.drawImage(g, bg, getLeft(), getTop(), 1);
			icon.position(getLeft() + 16, getMiddleY(), 6);
			icon.paint(g);
			context.position(icon.getRight() + 8, icon.getMiddleY(), 6);
			context.paint(g);
		}

		public void released() {
			if(icon != null)
				icon.clear();
		}

	}

	private class LuckyDrawBtn extends JButton {

		private Image icon;
		
		private Image bg_on;
		private Image bg_off;
		
		public LuckyDrawBtn(int x, int y, int anchor) {
			icon = getImage("lucky_draw.png", 6);
			bg_on = getImage("black_button_on.png", 5);
			bg_off = getImage("black_button_off.png", 5);
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// The pressed state swaps in the off background.
			if(ispush()) g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);
			else g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(icon, getMiddleX(), getMiddleY() - 2, 3);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// More than one ticket hides the host screen and opens the count screen. One ticket or
			// none goes to the single draw, which shows the shortage message at zero.
			if(lotteryTicket.getAmount() > 1) {
				if(backScreen != null) backScreen.show(false);
				GameManage.loadModule(new AmountScreen());
			} else luckydrawOnce();
		}
		
	}

}
