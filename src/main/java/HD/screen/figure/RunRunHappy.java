/*
 * Runs a lottery wheel of sixteen prize blocks set in a ring on a 3 by 7 grid, fed by replies to
 * command 84 that GoldRunRunHappyReply decodes into shared fields. Sub-command 1 loads the prizes
 * and ticket count, and 2 and 3 drive the free-claim button. A single draw sends sub-command 8
 * with a count of 1, and its reply starts RunModule, which steps the highlight round the ring to
 * the block the server named and then shows the prize. A larger draw goes AmountScreen,
 * MoreRunScreen, PrizeScreen, with the reply filling prize and raising moreRunFinish, which
 * MoreRunScreen polls.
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
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class RunRunHappy extends JObject {

	/**
	 * Maps grid cells to block indices. The numbers run clockwise round the ring from the second
	 * top cell (0) to the top-left cell (15), and -1 marks hollow middle cells that get no block.
	 * Adding one to an index therefore moves the highlight to the next cell clockwise.
	 */
	private final byte[][] INDEX = {
			{ 15, 0, 1, 2, 3, 4, 5 },
			{ 14, -1, -1, -1, -1, -1, 6 },
			{ 13, 12, 11, 10, 9, 8, 7 },
	};
	/**
	 * Sixteen blocks indexed as in INDEX; RunModule and paint walk this array by index, so array
	 * order is ring order.
	 */
	private Block[] block;
	/**
	 * Cell pitch in pixels along a row and down a column; the widget is 7 * 70 = 490 wide and 3 *
	 * 70 = 210 high.
	 */
	private final byte DELAY_COL = 70;
	private final byte DELAY_ROW = 70;

	/**
	 * Highlight drawn on the current block when idle, and on the moving or flashing blocks while
	 * RunModule runs.
	 */
	private BlockFlashEffect effect;
	private LotteryTicket lotteryTicket;
	private LuckyDrawBtn startBtn;
	private RunModule runModule;
	/**
	 * Prize icons from the latest grid reply, in block order; refresh() empties it before each
	 * reload.
	 */
	private Vector prizeList;
	
	/**
	 * Block index the highlight sits on; RunModule advances it and wraps from 15 back to 0.
	 */
	private int run;
	/**
	 * Stop position stored by refresh(int), -1 for none; create() consumes it to chain one more
	 * single draw.
	 */
	private int start;
	
	/**
	 * Set once the first grid reply has been applied; until then paint hides the button, the
	 * ticket strip and the idle highlight.
	 */
	private boolean finish;
	
	private FreeBtn freeBtn;
	private BuyBtn buyBtn;
	
	private InfoPlate plate;
	
	/**
	 * Ticket count from the last grid reply, pushed into lotteryTicket by create().
	 */
	private int amount;
	/**
	 * Int read from the grid reply right after the prize list.
	 */
	private int dynameter;

	/**
	 * Result cells for a multi-draw; MoreRunScreen replaces the vector and the reply to
	 * sub-command 8 fills it.
	 */
	private Vector prize;
	/**
	 * Raised by the reply handler, or by a failed send, to tell MoreRunScreen the multi-draw is
	 * over.
	 */
	private boolean moreRunFinish;
	
	/**
	 * Screen hidden while the amount and result screens are open and shown again when they close;
	 * may be null.
	 */
	private RunRunHappyScreen backScreen;
	
	public RunRunHappy(InfoPlate plate) {
		// The highlight starts on block 14, the middle cell of the left column.
		this.run = 14;
		start = -1;
		this.plate = plate;
		prizeList = new Vector();
		this.initialization(plate.getMiddleX(), plate.getTop() + 96,
				INDEX[0].length * DELAY_COL, INDEX.length * DELAY_ROW,
				17);
		// Cell centres: 35 is half the 70 px pitch, so column j centres at left + 35 + 70 * j.
		int[][][] position = new int[INDEX.length][INDEX[0].length][];
		for (int index = 0; index < INDEX.length; index++) {
			for (int jndex = 0; jndex < INDEX[index].length; jndex++) {
				position[index][jndex] = new int[] {
						this.getLeft() + 35 + jndex * DELAY_COL,
						this.getTop() + 35 + index * DELAY_ROW, 3 };
			}
		}
		// Ring size is all cells minus the hollow interior: 3 * 7 - 1 * 5 = 16, which must match
		// the count of non-negative entries in INDEX.
		block = new Block[INDEX.length * INDEX[0].length
				- (INDEX.length - 2) * (INDEX[0].length - 2)];
		for (int index = 0; index < INDEX.length; index++) {
			for (int jndex = 0; jndex < INDEX[index].length; jndex++) {
				// Hollow cells are skipped; every other cell's block lands at the index INDEX
				// gives it.
				if (INDEX[index][jndex] != -1)
					block[INDEX[index][jndex]] = new Block(
							position[index][jndex][0], position[index][jndex][1],
							3);
			}
		}
		// The start button sits 12 px below the widget centre, inside the hollow middle of the
		// ring.
		startBtn = new LuckyDrawBtn(this.getMiddleX(), this.getMiddleY() + 12,
				3);
		lotteryTicket = new LotteryTicket(this.getRight() - 68, this.getTop()
				+ 70, 24);
		effect = new BlockFlashEffect();
		// The idle highlight starts on the initial run block.
		effect
				.position(block[run].getMiddleX(), block[run].getMiddleY(),
						3);
		freeBtn = new FreeBtn();
		buyBtn = new BuyBtn();
		
		plate.addFunctionBtn(freeBtn);
		// One reply object takes every message on key 84 for this widget and writes into the
		// fields above.
		GameManage.net.addReply(new GoldRunRunHappyReply());
		// The free-count request (84, 2) goes out first, then the grid request (84, 1); both
		// replies arrive through GoldRunRunHappyReply.
		checkFree();
		refresh();
	}
	
	/**
	 * 设置退路界面
	 */
	public void setBackScreen(RunRunHappyScreen back){
		this.backScreen = back;
	}
	/**
	 * 刷新免费次数
	 */
	public void checkFree(){
		// The lock is released by the reply handler at the end of readData, and here only when the
		// send throws.
		Config.lockScreen();
		try {
			GameManage.net.sendData((byte) 84, (byte) 2);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}
	/**
	 * 刷新图标
	 */
	public void refresh() {
		// Emptied before the request so the reply's entries start at block 0 instead of being
		// appended to the old list.
		prizeList.removeAllElements();
		try {
			// No lock is taken here, though readData still unlocks at its end.
			GameManage.net.sendData((byte) 84, (byte) 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 刷新图标并停留在所指位值上
	 */
	public void refresh(int start) {
		// start must be set before the reply is handled, because create() reads it when the grid
		// reply is applied.
		refresh();
		this.start = start;
	}
	
	/**
	 * The run parameter is the target block from the server and shadows the field; this.run, the
	 * current block, is the starting point. A module that already exists is restarted in place
	 * instead of being loaded again.
	 */
	public void start(RequestEventConnect event,int run) {
		if (runModule == null) {
			GameManage.loadModule(runModule = new RunModule(event, this.run,
					run));
		} else {
			runModule.start(event, this.run, run);
		}
	}

	/**
	 * Fills blocks in reply order. The reply must hold no more than block.length entries, and
	 * blocks past the list size keep the object they had. start is reset here, so a stored stop
	 * position calls luckydrawOnce for one grid reload only.
	 */
	private void create() {
		int size = prizeList.size();
		for (int index = 0; index < size; index++)
			block[index].set((JObject) prizeList.elementAt(index));
		lotteryTicket.setAmount(amount);
		if (start != -1) {
			start = -1;
			if (runModule != null) {
				luckydrawOnce();
			}
		}
	}
	/**
	 * 设置抽奖券数量
	 */
	public void setLotteryTicketAmount(int number){
		this.lotteryTicket.setAmount(number);
	}
	/**
	 * Blocks paint every frame; while RunModule exists it draws the highlight itself, so the idle
	 * highlight is skipped to avoid a second one.
	 */
	public void paint(Graphics g) {
		for (int index = 0; index < block.length; index++)
			block[index].paint(g);
		if (finish()) {
			startBtn.paint(g);
			lotteryTicket.paint(g);
			if(runModule==null)
				effect.paint(g);
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Strip with a grass icon and the luck multiplier label; setAmount rewrites the label.
	 */
	private class Dynameter extends JObject {

		private Image bg;
		private ImageObject icon;
		private CString context;

		public Dynameter(int x, int y, int anchor) {
			bg = this.getImage("strip6.png", 5);
			icon = new ImageObject(this.getImage("grass.png", 6));
			context = new CString(Config.FONT_18, "幸运倍率  x" + 0);
			context.setInsideColor(0xffffff);
			this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void setAmount(int amount){
			context.setString("幸运倍率  x" + amount);
		}
		
		public void paint(Graphics g) {
			GameCanvas.flipConnect.drawImage(g, bg, this.getLeft(), this.getTop(),
					1);
			icon.position(this.getLeft() + 16, this.getMiddleY(),
					6);
			icon.paint(g);
			context.position(icon.getRight() + 8, icon
					.getMiddleY(), 6);
			context.paint(g);
		}

		public void released() {
			if (icon != null)
				icon.clear();
		}
	}

	/**
	 * Strip showing the ticket count; its amount is the local count that LuckyDrawBtn and
	 * luckydrawOnce test.
	 */
	private class LotteryTicket extends JObject {

		private Image bg;
		private Image icon;
		private CString context;
		private int amount;

		public LotteryTicket(int x, int y, int anchor) {
			bg = this.getImage("strip6.png", 5);
			icon = this.getImage("chance.png", 6);
			context = new CString(Config.FONT_18, "抽奖券  x" + 0);
			context.setInsideColor(0xffffff);
			this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void setAmount(int amount) {
			this.amount = amount;
			context.setString("抽奖券  x" + amount);
		}

		public int getAmount() {
			return amount;
		}

		public void paint(Graphics g) {
			g.drawImage(bg, this.getMiddleX(), this.getMiddleY(), 3);
			context.position(this.getRight() - 10, this.getMiddleY(),
					10);
			context.paint(g);
			// Anchor 10 is Graphics.RIGHT | VCENTER, so the icon's right edge sits 8 px left of
			// the right-aligned text and shifts as the number grows.
			g.drawImage(icon, context.getLeft() - 8, context.getMiddleY(),
					10);
		}

		public void released() {

		}
	}

	/**
	 * Central draw button; while pressed it swaps to the off background.
	 */
	private class LuckyDrawBtn extends JButton {
		private Image icon, bg_on, bg_off;

		public LuckyDrawBtn(int x, int y, int anchor) {
			icon = this.getImage("lucky_draw.png", 6);
			bg_on = this.getImage("black_button_on.png", 5);
			bg_off = this.getImage("black_button_off.png", 5);
			this.initialization(x, y, bg_on.getWidth(), bg_on.getHeight(),
					anchor);

		}

		public void paint(Graphics g) {
			if (ispush())
				g.drawImage(bg_off, this.getMiddleX(), this.getMiddleY(),
						3);
			else
				g.drawImage(bg_on, this.getMiddleX(), this.getMiddleY(),
						3);
			g.drawImage(icon, this.getMiddleX(),
					this.getMiddleY() - 2, 3);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// With two or more tickets the player picks a count on AmountScreen while the back
			// screen is hidden; with one or none luckydrawOnce either spins once or shows the
			// shortage message.
			if (lotteryTicket.getAmount() > 1) {
				if(backScreen!=null)
					backScreen.show(false);
				GameManage.loadModule(new AmountScreen());
			} else
				luckydrawOnce();
		}
	}

	/**
	 * One ring cell: a background plus the prize object from the grid reply, centred on the cell
	 * at each paint.
	 */
	private class Block extends JObject {
		private Image bg;
		private JObject prizeObject;

		public Block(int x, int y, int anchor) {
			bg = this.getImage("block.png", 5);
			this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void set(JObject object) {
			this.prizeObject = object;
		}
		
		public JObject getContext(){
			return this.prizeObject;
		}
		
		public void paint(Graphics g) {
			g.drawImage(bg, this.getMiddleX(), this.getMiddleY(), 3);
			if (prizeObject != null) {
				prizeObject.position(this.getMiddleX(), this
						.getMiddleY(), 3);
				prizeObject.paint(g);
			}
		}

		/**
		 * Releasing a block also clears its prize object.
		 */
		public void released() {
			if (prizeObject != null)
				prizeObject.clear();
		}
	}
	

	/**
	 * A click fires only when both press and release land on the button; the pushed flag is
	 * cleared on every release.
	 */
	public void pointerPressed(int x, int y) {
		if (startBtn.collideWish(x, y))
			startBtn.push(true);
	}

	public void pointerReleased(int x, int y) {
		if (startBtn.ispush()) {
			if (startBtn.collideWish(x, y))
				startBtn.action();
		}
		startBtn.push(false);
	}

	private void luckydrawOnce() {
		// At least one ticket is needed and one is spent; with none the shortage message shows.
		// The local count is lowered as soon as the request is sent.
		if (lotteryTicket.getAmount() >= 1) {
			runrun(1);
			lotteryTicket.setAmount(lotteryTicket.getAmount() - 1);
		} else {
			MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
		}
	}
	
	/**
	 * Sends sub-command 8 on command 84 with the draw count; case 8 of the reply handles both
	 * single and multi results. On a send failure the lock is released and moreRunFinish is raised
	 * so a waiting MoreRunScreen closes.
	 */
	private void runrun(int times){
		try {
			Config.lockScreen();
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(8);
			gdos.writeInt(times);
			ss.send((byte) 84);
		} catch (Exception e) {
			e.printStackTrace();
			moreRunFinish = true;
			Config.UnlockScreen();
		}
	}

	/**
	 * Frame-driven spin: paint calls logic once per frame, so every wait here is counted in
	 * frames. Phases go START (speeding up), RUN (one step per frame), ADD (slowing down), STOP
	 * (short pause), then either NONE with a report or DOUBLELUCK.
	 */
	private class RunModule extends Module {
		private final byte STATE_NONE = -1;
		private final byte STATE_STOP = 0;
		private final byte STATE_START = 1;
		private final byte STATE_RUN = 2;
		private final byte STATE_ADD = 3;
		private final byte STATE_DOUBLELUCK = 4;
		/**
		 * Current phase; in NONE logic does nothing and the highlight stays on run.
		 */
		private byte state;
		private RequestEventConnect event;

		/**
		 * count ticks frames between steps. limit is the frame wait per step in START and ADD, the
		 * full-speed steps left in RUN, and the flash frame counter in DOUBLELUCK.
		 */
		private int count;
		/**
		 * Steps left to the target at which RUN switches to slowing down.
		 */
		private int distance;
		private int limit;
		/**
		 * Block index the server chose; the spin ends on it.
		 */
		private int target;

		private Report report;
		/**
		 * Picks which half of the blocks lights up during DOUBLELUCK.
		 */
		private boolean flash;

		public RunModule(RequestEventConnect event, int run, int target) {
			state = STATE_NONE;
			start(event, run, target);
		}

		/**
		 * Resets to START with an 8-frame wait and a random slow-down distance, and moves the
		 * highlight's start to run.
		 */
		private void start(RequestEventConnect event, int run, int target) {
			this.event = event;
			state = STATE_START;
			limit = 8;
			count = 0;
			distance = Tool.getRandom(5, 3);
			this.target = target;
			RunRunHappy.this.run = run;
		}

		public void paint(Graphics g) {
			// In DOUBLELUCK the highlight alternates between all even-indexed and all odd-indexed
			// blocks as flash toggles.
			if (state == STATE_DOUBLELUCK) {
				if (flash) {
					for (int index = 0; index < block.length; index += 2) {
						effect.position(block[index].getMiddleX(), block[index]
								.getMiddleY(), 3);
						effect.paint(g);
					}
				} else {
					for (int index = 1; index < block.length; index += 2) {
						effect.position(block[index].getMiddleX(), block[index]
								.getMiddleY(), 3);
						effect.paint(g);
					}
				}
			} else {
				effect.position(block[run].getMiddleX(), block[run]
						.getMiddleY(), 3);
				effect.paint(g);
			}
			if (report != null)
				report.paint(g);
			// Logic runs after drawing, so a step made this frame shows on the next one.
			logic();
		}

		private void logic() {
			switch (state) {
			case STATE_STOP:
				// A pause of a few frames on the target before the outcome is handled.
				if (count < 4)
					count++;
				else {
					// Landing on the luck block starts the flashing phase; any other prize shows
					// the event's report, reloads the grid and runs the event's follow-up.
					if (block[run].getContext() instanceof LuckPrize) {
						limit = 0;
						count = 0;
						state = STATE_DOUBLELUCK;
						OutMedia.playVoice(OutMedia.VOICE_WIN, 1);
					} else {
						report = new Report(event.getReport(),
								GameCanvas.width >> 1, GameCanvas.height >> 1,
								3);
						RunRunHappy.this.refresh();
						event.event();
						state = STATE_NONE;
					}
				}
				break;
			case STATE_RUN:
				OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
				if (run < block.length - 1)
					run++;
				else
					run = 0;
				// limit is spent first as full-speed steps; only then is the distance to target
				// checked each step. With 16 blocks, run 14 and target 2 give 16 - 14 + 2 = 4
				// steps left; run 1 and target 5 also give 4. The value falls by one per step and
				// wraps each lap, so any distance from 0 to 15 is met within one lap.
				if (limit == 0) {
					//剩余步数等于减速距离时开始减速
					if ((run > target ? block.length - run + target
							: target - run) == distance)
						state = STATE_ADD;
				} else
					limit--;
				break;
			case STATE_ADD:
				// Slowing down: the wait grows to max(2, limit * 3 / 2) after each step, so from 0
				// it runs 2, 3, 4, 6, 9, 13 frames. The step that reaches the target switches to
				// STOP.
				if (count >= limit) {
					OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
					count = 0;
					if (run < block.length - 1)
						run++;
					else
						run = 0;
					if (run == target) {
						count = 0;
						state = STATE_STOP;
					}
					limit = Math.max(2, limit * 3 / 2);
				}
				count++;
				break;
			case STATE_START:
				// Speeding up: the wait halves after each step, 8, 4, 2, 1, 0, and the step taken
				// with a wait of 0 enters RUN with a random number of full-speed steps.
				if (count >= limit) {
					OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
					count = 0;
					if (run < block.length - 1)
						run++;
					else
						run = 0;
					if (limit == 0) {
						count = 0;
						limit = Tool.getRandom(32, 16);
						state = STATE_RUN;
					} else
						limit = limit >> 1;
				}
				count++;
				break;
			case STATE_DOUBLELUCK:
				// Flashes for 40 frames, toggling every few frames, then reloads the grid with run
				// as the stored stop. create() then calls luckydrawOnce, so landing on luck chains
				// one more single draw, which spends a ticket if one is left.
				if (limit < 40) {
					limit += 1;
					if (count > 2) {
						count = 0;
						flash = !flash;
					}
					count++;
				} else {
					state = STATE_NONE;
					RunRunHappy.this.refresh(run);
				}
				break;
			}
		}

		/**
		 * Touches go only to the report, once one exists.
		 */
		public void pointerPressed(int x, int y) {
			if (report != null)
				if (report.collideWish(x, y))
					report.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			if (report != null)
				report.pointerReleased(x, y);
		}

		public void end() {
			if (report != null)
				report.clear();
		}

		/**
		 * Result dialog; confirming calls GameManage.loadModule(null) and clears runModule, so the
		 * next draw builds a fresh RunModule.
		 */
		private class Report extends SingleRequestFrame {

			public Report(String needRecords, int x, int y, int anchor) {
				super(needRecords, x, y, anchor);
			}

			public void action() {
				GameManage.loadModule(null);
				runModule = null;
			}

		}
	}

	/**
	 * Outcome of a single draw: getReport gives the dialog text and event runs once the spin
	 * stops.
	 */
	private interface RequestEventConnect {
		public void event();

		public String getReport();
	}

	/**
	 * Used for gold and gem wins, so the asset display refreshes when the spin ends.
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
	 * Used for every other single-draw outcome; nothing follows the report.
	 */
	private class OnlyReportEvent implements RequestEventConnect{

		private String report;
		
		public OnlyReportEvent(String report) {
			this.report = report;
		}
		
		public void event() {
			
		}

		public String getReport() {
			return report;
		}
		
	}

	/**
	 * Cell in the multi-draw result list: block background, prize icon centred, caption along the
	 * bottom, nudged 1 px down and right while pressed. Its PropShellConnect methods report no
	 * prop and no selection.
	 */
	private class PrizeBlock extends Component implements PropShellConnect {

		private ImageObject block;
		private JObject prizeObject;
		private JObject context;

		public PrizeBlock(JObject object, JObject context) {
			prizeObject = object;
			block = new ImageObject(this.getImage("block.png", 5));
			this.context = context;
			this.initialization(x, y, block.getWidth(), block.getHeight(),
					anchor);
		}

		public void paint(Graphics g) {
			if (ispush())
				block.position(this.getMiddleX() + 1, this.getMiddleY() + 1,
						3);
			else
				block.position(this.getMiddleX(), this.getMiddleY(), 3);
			block.paint(g);
			if (prizeObject != null) {
				prizeObject.position(block.getMiddleX(), block.getMiddleY(),
						3);
				prizeObject.paint(g);
			}
			if (context != null) {
				context.position(block.getMiddleX(), block.getBottom() - 4,
						33);
				context.paint(g);
			}
		}

		public Prop getProp() {
			return null;
		}

		public boolean hasSelected() {
			return false;
		}
		public void select(boolean select) {

		}

		public void choiceInit() {

		}

		public void choiceClear() {

		}

	}
	
	/**
	 * Waiting screen for a multi-draw: the constructor resets the shared prize vector and
	 * moreRunFinish, then sends the request. paint polls moreRunFinish each frame, so the reply
	 * handler only has to set it.
	 */
	private class MoreRunScreen extends Module{
		
		private Background bg;
		private WordJumpEffect effect;
		
		public MoreRunScreen(int amount){
			bg = new Background(120);
			effect = new WordJumpEffect(Config.FONT_30,"抽奖中...",0xffffff);
			effect.start();
			prize = new Vector();
			moreRunFinish = false;
			runrun(amount);
		}
		
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
			bg.paint(g);
			effect.position(bg.getMiddleX(),bg.getMiddleY(),3);
			effect.paint(g);
			// Once the flag is set, this screen replaces itself with the result list built from
			// prize.
			if(moreRunFinish){
				GameManage.remove(this);
				GameManage.loadModule(new PrizeScreen(prize));
			}
		}
	}
	
	/**
	 * Lists the multi-draw results in an info plate.
	 */
	private class PrizeScreen extends Module{
		
		private final int SIZE = 9;
		
		private InfoPlate infoPlate;
		
		public PrizeScreen(Vector prize){
			// Height is 80 px per started group of nine prizes plus 96, capped at 560: 10 prizes
			// give 2 groups and 256; 50 give 6 groups and 576, cut to 560; none give 96.
			int height = Math.min((prize.size() % SIZE == 0?(prize.size() / SIZE):(prize.size() / SIZE + 1))*80 +96,560);
			infoPlate = new InfoPlate(height);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28," ● 抽奖结果");
			title.setInsideColor(0xffffff);
			infoPlate.setTitle(title);
			// The list is 64 px narrower than the plate and at least 80 px tall; its action does
			// nothing, so result cells are display-only.
			PropComponentList container = new PropComponentList(infoPlate.getWidth() - 64, Math.max(80,height - 112)) {
				protected void action(PropShellConnect connect){
					
				}
			};
			for(int index = 0;index < prize.size();index++)
				container.addOption((Component) prize.elementAt(index));
			infoPlate.setContext(container);
			infoPlate.setOnCloseListener(new EventConnect() {
				
				// Closing restores the back screen, then reloads grid and assets; the grid reply
				// also brings the server's ticket count, since a multi-draw never lowers the local
				// count.
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(backScreen!=null)
						backScreen.show(true);
					GameManage.remove(PrizeScreen.this);
					RunRunHappy.this.refresh();
					ASSETS.REFRESH();
				}
			});
		}

		public void paint(Graphics g) {
			infoPlate.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
			infoPlate.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			if(infoPlate.collideWish(x,y))
				infoPlate.pointerPressed(x,y);
		}
		public void pointerReleased(int x, int y) {
			infoPlate.pointerReleased(x,y);
		}
		public void pointerDragged(int x, int y) {
			infoPlate.pointerDragged(x,y);
		}
	}

	/**
	 * Decodes every message on key 84, whose first byte is the sub-command. Each branch writes the
	 * outer fields, and the lock is released after the switch, or inside the branches that return
	 * early.
	 */
	private class GoldRunRunHappyReply implements NetReply {

		public String getKey() {
			return String.valueOf(84);
		}

		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte cmd = gdis.readByte();
				switch (cmd) {
				case 1:
					// Grid reply: a count, then per entry a type byte and its data. Type 0 adds
					// nothing, which moves every later prize one block earlier.
					byte size = gdis.readByte();
					for (int index = 0; index < size; index++) {
						byte type = gdis.readByte();
						switch (type) {
						case 0:
							break;
						case 1:
							prizeList.addElement(new RunePrize(gdis.readInt()));
							break;
						case 2:
							prizeList.addElement(new GoldPrize(gdis.readInt()));
							break;
						case 3:
							prizeList.addElement(new GemPrize(gdis.readInt()));
							break;
						case 4:
							prizeList.addElement(new RedPotionPrize(gdis
									.readInt()));
							break;
						case 5:
							prizeList.addElement(new BluePotionPrize(gdis
									.readInt()));
							break;
						case 6:
							prizeList.addElement(new LuckPrize());
							break;
						case 7:
							prizeList.addElement(new BagPrize(gdis.readInt()));
							break;
						case 8:
							// Prop fields come in fixed order; amount and level are read as
							// unsigned bytes (0 to 255) through & 0xff, while type, id and grade
							// stay signed.
							Prop prop = new Prop();
							prop.setType(gdis.readByte());
							prop.setId(gdis.readByte());
							prop.setAmounts(gdis.readByte() & 0xff);
							prop.setIconCode(gdis.readInt());
							prop.setName(gdis.readUTF());
							prop.setLevel(gdis.readByte() & 0xff);
							prop.setGrade(gdis.readByte());
							prop.create();
							prizeList.addElement(new PropPrize(prop));
							break;
						}
					}

					// These two ints follow the list; the second is the ticket count create()
					// shows.
					dynameter = gdis.readInt();
					amount = gdis.readInt();
					gdis.close();
					RunRunHappy.this.create();
					// From the first grid reply on, paint shows the controls.
					finish = true;
					break;
				case 3:
					// Free-claim reply: non-zero status means already claimed today; otherwise the
					// new ticket count and the remaining free claims follow.
					if(gdis.readByte()!=0){
						MessageBox.getInstance().sendMessage("您今天已经领过了哦！");
					}else{
						setLotteryTicketAmount(gdis.readInt());
						byte number = gdis.readByte();
						// No claims left swaps the free button for the buy button; otherwise the
						// free button is removed and added again and its badge set to the count.
						if(number <= 0){
							plate.removeFunctionBtn(freeBtn);
							plate.addFunctionBtn(buyBtn);
						}else{
							plate.removeFunctionBtn(freeBtn);
							plate.addFunctionBtn(freeBtn);
							freeBtn.setFreeAmount(number);
						}
					}
					break;
				case 2:
					// Free-count reply, handled as in case 3.
					byte number = gdis.readByte();
					if(number <= 0){
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(buyBtn);
					}else{
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(freeBtn);
						freeBtn.setFreeAmount(number);
					}
					break;
				
				// Reloads grid and assets.
				case 6:
					Config.UnlockScreen();
					refresh();
					ASSETS.REFRESH();
					break;
					
				case 7:										//购买抽奖券返回
					Config.UnlockScreen();
					// Purchase reply: status 0 is success and is followed by the new ticket count.
					if (gdis.readByte() != 0){											//0说明成功
						MessageBox.getInstance().sendMessage("购买失败");
					} else {
						MessageBox.getInstance().sendMessage("购买成功");
						setLotteryTicketAmount(gdis.readInt());			//获取抽奖券结果
						ASSETS.REFRESH();
					}
					break;	
					
					
				case 5:									
					Config.UnlockScreen();
					// Price of one ticket in crystals, shown in a confirmation.
					int needCrystal = gdis.readInt();
					GameManage.loadModule(new BuyLotteryRequest(needCrystal));					
					break;
					
				case 8:							//九宫格抽奖返回
					// Draw reply: a status byte, then the number of draws; above 1 it is read as a
					// multi-draw list, otherwise as one spin.
					if (gdis.readByte() != 0) {
						MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");		
						moreRunFinish = true;
					} else {										//返回抽奖结果
						int times = gdis.readInt();
						RequestEventConnect connect = null;
						if (times > 1) {
							for (int stub = 0;stub < times;stub++) {		//为一次或多次抽奖，times是次数
								// Per draw, result 0 carries a prize, 1 is an error and 2 a ticket
								// shortage; either failure ends the whole reply, so MoreRunScreen
								// opens the list with the prizes read so far.
								byte result = gdis.readByte();
								switch (result) {
								case 0:
									// The block position byte is consumed here; the list needs
									// only the prize.
									int order = gdis.readByte();
									Component prizeObject;
									// Types 1 and 6 give no block and are left out of the result
									// list; every other type is added.
									byte type = gdis.readByte();
									switch (type) {
									case 1:
										prizeObject = null;
										break;
									case 2:
										int gold = gdis.readInt();
										ImageObject io = new ImageObject(getImage("icon_money.png", 6));
										NumberJ number1 = new NumberJ(String.valueOf(gold));
										prizeObject = new PrizeBlock(io, number1);
										break;
									case 3:
										int gem = gdis.readInt();
										ImageObject ig = new ImageObject(getImage("icon_gem.png", 6));
										NumberJ number2 = new NumberJ(String.valueOf(gem));
										prizeObject = new PrizeBlock(ig, number2);
										break;
									case 4:
										int rPotion = gdis.readInt();
										ImageObject irp = new ImageObject(getImage("red_potion.png", 6));
										NumberJ number3 = new NumberJ(String.valueOf(rPotion));
										prizeObject = new PrizeBlock(irp, number3);
										break;
									case 5:
										int bPotion = gdis.readInt();
										ImageObject ibp = new ImageObject(getImage("blue_potion.png", 6));
										NumberJ number4 = new NumberJ(String.valueOf(bPotion));
										prizeObject = new PrizeBlock(ibp, number4);
										break;
									case 6:
										prizeObject = null;
										break;
									// Types 7 and 8 carry a full prop record and become a named
									// item cell.
									case 7:
										Prop box = new Prop();
										box.setType(gdis.readByte());
										box.setId(gdis.readByte());
										box.setAmounts(gdis.readByte() & 0xff);
										box.setIconCode(gdis.readInt());
										box.setName(gdis.readUTF());
										box.setLevel(gdis.readByte() & 0xff);
										box.setGrade(gdis.readByte());
										box.create();
										
										ItemBlock box1 = new ItemBlock();
										CompItem item1 = new CompItem(box);
										item1.showName(true);
										box1.add(item1);
										prizeObject = box1;
										break;
									case 8:
										Prop prop = new Prop();
										prop.setType(gdis.readByte());
										prop.setId(gdis.readByte());
										prop.setAmounts(gdis.readByte() & 0xff);
										prop.setIconCode(gdis.readInt());
										prop.setName(gdis.readUTF());
										prop.setLevel(gdis.readByte() & 0xff);
										prop.setGrade(gdis.readByte());
										prop.create();
										
										ItemBlock itemBlock2 = new ItemBlock();
										CompItem item2 = new CompItem(prop);
										item2.showName(true);
										itemBlock2.add(item2);
										prizeObject = itemBlock2;
										break;
									// Any other type gets an empty cell with no icon or caption.
									default:						//未知错误
										prizeObject = new PrizeBlock(null, null);
										break;
									}
									//添加
									if(prizeObject != null)
										prize.addElement(prizeObject);
									break;
								case 1:				//未知错误
									moreRunFinish = true;
									Config.UnlockScreen();
									MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");							
									return;
								case 2:														//抽奖券不足
									MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
									moreRunFinish = true;
									Config.UnlockScreen();
									return;
								}
							}
							// Set only after every draw was read, so MoreRunScreen sees the full
							// list.
							moreRunFinish = true;
						} else {							//一次抽奖
							// Single draw: the data after the type byte differs from the
							// multi-draw list, for example type 7 carries only a name here.
							byte result = gdis.readByte();
							switch (result) {
							case 0:
								// Block index the spin must stop on, passed to start as the
								// target.
								int orderType = gdis.readByte();
								switch (gdis.readByte()) {				//类型
								case 1:							//道具
									// Type 1 reads its item fields, but the report uses only the
									// name with a count of 1.
									int itemCode = gdis.readShort();		//道具种类ID
									int itemID = gdis.readShort();			//道具ID
									int grade = gdis.readByte();		//道具等级
									int level = gdis.readInt();
									String relicName = gdis.readUTF();
									connect = new OnlyReportEvent("获得 ¤ffffff" + relicName + " x" + 1);
									break;
								// Gold and gem use AssetsReportEvent so assets refresh when the
								// spin stops; the other types only report.
								case 2:							//金币
									int gold = gdis.readInt();
									connect = new AssetsReportEvent("获得 ¤ffd700"
											+ "金币" + " x" + gold);
									break;
								case 3:							//宝石
									int gem = gdis.readInt();
									connect = new AssetsReportEvent("获得 ¤6666cc"
											+ "宝石" + " x" + gem);
									break;
								case 4:							//红药瓶
									int rPotion = gdis.readInt();
									connect = new OnlyReportEvent("获得 ¤ff4500"
											+ "生命精华" + " x" + rPotion);
									break;
								case 5:							//篮药瓶
									int bPotion = gdis.readInt();
									connect = new OnlyReportEvent("获得 ¤1e90ff"
											+ "魔力精华" + " x" + bPotion);
									break;
								case 6:
									connect = new OnlyReportEvent("啥都没");
									break;
								case 7:
									String boxName = gdis.readUTF();
									connect = new OnlyReportEvent("获得 ¤ffffff" + boxName + " x" + 1);
									break;
								case 8:							//普道
									Prop prop = new Prop();
									prop.setType(gdis.readByte());
									prop.setId(gdis.readByte());
									prop.setAmounts(gdis.readByte() & 0xff);
									prop.setIconCode(gdis.readInt());
									prop.setName(gdis.readUTF());
									prop.setLevel(gdis.readByte() & 0xff);
									prop.setGrade(gdis.readByte());
									// The name is preceded by ¤ and the level colour for the
									// prop's type and grade.
									connect = new OnlyReportEvent("获得 ¤"
											+ ItemData.getLevelColor(prop.getType(), prop.getGrade()) + prop.getName() + "¤ffffff"
											+ " x" + prop.getAmounts());
									break;
								default:							//未知异常
									connect = new OnlyReportEvent("啥都没");
									break;
								}
								// Starts or restarts the wheel from the current block toward
								// orderType; the report shows when it stops.
								start(connect, orderType);						//九宫格转
								break;
							
							case 1:				//未知错误
								Config.UnlockScreen();
								MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");							
								return;
							case 2:														//抽奖券不足
								MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
								Config.UnlockScreen();
								return;
							}
						}
					}
					gdis.close();
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after every branch that does not return and after any exception, so a decode
			// failure still releases the lock.
			Config.UnlockScreen();
		}

	}
	
	/**
	 * Confirmation for buying a ticket at the price from case 5; confirming sends (107, 4) under
	 * the screen lock, and either button removes the dialog.
	 */
	private class BuyLotteryRequest extends Module{
		
		private AskScreen ask;
		
		public BuyLotteryRequest(int crystal){
			StringBuffer bf = new StringBuffer("购买一张抽奖券需");
			bf.append("¤6666cc宝石 x" + crystal + "¤ffffff");
			bf.append("，确定这样做吗？");
			ask = new AskScreen(bf.toString(),GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
				
				public void confirm() {
					GameManage.remove(BuyLotteryRequest.this);
					try {
						Config.lockScreen();
						GameManage.net.sendData((byte)107,(byte)4);					//购买抽奖券
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
				
				public void cancel() {
					GameManage.remove(BuyLotteryRequest.this);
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
	 * Free-claim button with a badge of remaining claims. freeAmount stays null until a reply
	 * reports a positive count; from then on action sends the claim (84, 3) instead of opening the
	 * ticket shop.
	 */
	private class FreeBtn extends GlassButton{
		
		private CString freeAmount;
		private ImageObject roundTip;
		
		public FreeBtn(){
			roundTip = new ImageObject(this.getImage("roundtip.png",5));
		}
		
		public Image getWordImage() {

			return this.getImage("word_free.png", 7);
		}
		
		public void setFreeAmount(int amount){
			freeAmount = new CString(Config.FONT_14,String.valueOf(amount));
			freeAmount.setInsideColor(0xffffff);
		}

		public void paint(Graphics g) {
			super.paint(g);
			if(freeAmount != null){
				roundTip.position(this.getRight() - 8, this.getTop(),10);
				roundTip.paint(g);
				freeAmount.position(roundTip.getMiddleX(),roundTip.getMiddleY() + 1,3);
				freeAmount.paint(g);
			}
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(this.freeAmount != null){
				try {
					Config.lockScreen();
					GameManage.net.sendData((byte)84,(byte)3);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			} else {
				SpecialShopScreen shop = new SpecialShopScreen(SpecialShopScreen.TYPE_TICKET);
				shop.setEvent(new TicketEvent());
				GameManage.loadModule(shop);
			}
		}
		
		/**
		 * After the shop closes the grid is reloaded, which also refreshes the ticket count.
		 */
		private class TicketEvent implements EventConnect{

			
			public void action() {
				RunRunHappy.this.refresh();
			}
		}
	}
	
	/**
	 * Shown when no free claims remain; opens the ticket shop and reloads the grid afterwards.
	 */
	private class BuyBtn extends GlassButton{

		public Image getWordImage() {
			return this.getImage("word_buy.png", 7);
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			SpecialShopScreen shop = new SpecialShopScreen(SpecialShopScreen.TYPE_TICKET);
			shop.setEvent(new TicketEvent());
			GameManage.loadModule(shop);
		}
		
		private class TicketEvent implements EventConnect{

			public void action() {
				RunRunHappy.this.refresh();
			}
		}
	}
	
	/**
	 * Asks how many tickets to use at once. It first requests command 41 through PackReply and
	 * shows a loading text until that reply finishes, then offers a slider up to limit.
	 */
	private class AmountScreen extends Module{
		
		private Background bg;
		private CString title;
		private WordJumpEffect jumpEffect;
		
		private AmountSlip amountSlip;
		private PackReply reply;
		
		/**
		 * Largest count allowed: the smaller of reply.getLimit() - reply.getAmounts() and the
		 * ticket count.
		 */
		private int limit;
		
		private NumberF number;
		
		private JButton confirmBtn;
		private JButton cancelBtn;
		
		public AmountScreen(){
			bg = new Background(184);
			title = new CString(Config.FONT_24,"选择需要抽奖的次数");
			title.setInsideColor(0xffffff);
			jumpEffect = new WordJumpEffect(Config.FONT_24,"加载中，请稍后...",0xffffff);
			number = new NumberF();
			
			confirmBtn = new ConfirmBtn();
			cancelBtn = new CancelBtn();
			reply = new PackReply();
			try {
				GameManage.net.addReply(reply);
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
			bg.paint(g);
			if(jumpEffect != null){
				jumpEffect.position(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
				jumpEffect.paint(g);
			}else if(amountSlip != null){
				title.position(bg.getLeft() + 48,bg.getTop() + 24,20);
				title.paint(g);
				amountSlip.position(bg.getMiddleX(),bg.getMiddleY() + 8,17);
				amountSlip.paint(g);
				
				// Shows chosen/limit beside the slider, for example 3/5.
				number.setNumber(amountSlip.getAmounts() + "/" + this.limit, amountSlip.getMiddleX() + 96, amountSlip.getTop() + 8, 40);
				number.paint(g);
				cancelBtn.position(bg.getRight() - 24,title.getMiddleY(),10);
				cancelBtn.paint(g);
				// Confirm sits directly left of cancel, both level with the title.
				confirmBtn.position(cancelBtn.getLeft(),cancelBtn.getMiddleY(),10);
				confirmBtn.paint(g);
			}
			// Polled every frame until the pack reply is finished.
			logic();
		}
		
		private void logic(){
			if(reply != null){
				if(reply.finish()){
					jumpEffect = null;
					// Example: getLimit 30, getAmounts 25 and 8 tickets give min(5, 8) = 5. A
					// limit of 1 or less closes the screen with the full-bag message, calls
					// GameManage.loadModule(null) three times and restores the back screen.
					limit = Math.min(reply.getLimit() - reply.getAmounts(), lotteryTicket.getAmount());
					// The slider is built only when at least 2 draws fit, matching its first
					// argument of 2.
					if(limit > 1){
						amountSlip = new AmountSlip(2,limit);
					} else {
						GameManage.remove(this);
						GameManage.loadModule(null);
						GameManage.loadModule(null);
						GameManage.loadModule(null);
						MessageBox.getInstance().sendMessage("您的背包满了，请先清理背包");
						if(backScreen!=null)
							backScreen.show(true);
					}
					
					// Dropping reply keeps logic from repeating this after the first pass.
					reply = null;
				}
			}
		}
		
		public void pointerPressed(int x, int y) {
			// A press goes to the slider first, then to confirm, then to cancel.
			if(amountSlip != null && amountSlip.collideWish(x, y)){
				amountSlip.pointerPressed(x,y);
			}else if(confirmBtn.collideWish(x, y)){
				confirmBtn.push(true);
			}else if(cancelBtn.collideWish(x, y)){
				cancelBtn.push(true);
			}
		}
		
		public void pointerReleased(int x, int y) {
			if(amountSlip != null){
				amountSlip.pointerReleased(x,y);
			}
			if(confirmBtn.ispush() && confirmBtn.collideWish(x, y)){
				confirmBtn.action();
			}else if(cancelBtn.ispush() && cancelBtn.collideWish(x, y)){
				cancelBtn.action();
			}
			confirmBtn.push(false);
			cancelBtn.push(false);
		}
		
		public void pointerDragged(int x, int y) {
			if(amountSlip != null){
				amountSlip.pointerDragged(x,y);
			}
		}
		
		private class PackReply extends ORDER_PACK{

			protected void event() {

			}
		}
		
		private class ConfirmBtn extends GlassButton{

			public Image getWordImage() {
				return ImageReader.getImage("word_confirm.png", 7);
			}
			
			/**
			 * Hands the chosen count to MoreRunScreen, which sends the draw request; the back
			 * screen stays hidden until the result list closes.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(AmountScreen.this);
				GameManage.loadModule(new MoreRunScreen(amountSlip.getAmounts()));
			}
		}
		
		private class CancelBtn extends GlassButton{

			public Image getWordImage() {
				return ImageReader.getImage("word_cancel.png", 7);
			}
			
			/**
			 * Restores the back screen that LuckyDrawBtn hid.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(backScreen!=null)
					backScreen.show(true);
				GameManage.remove(AmountScreen.this);
			}
		}
	}

	/**
	 * Potion prize: icon with an x count at its bottom-right corner, in a box 8 px larger than the
	 * icon each way.
	 */
	private class RedPotionPrize extends JObject {
		private Image icon;
		private NumberM number;

		public RedPotionPrize(int amount) {
			icon = this.getImage("red_potion.png", 6);
			number = new NumberM("x" + amount);
			this.initialization(x, y, icon.getWidth() + 8,
					icon.getHeight() + 8, anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(icon, this.getMiddleX(), this.getMiddleY(), 3);
			number.position(this.getRight(), this.getBottom(),
					40);
			number.paint(g);
		}
	}

	private class BluePotionPrize extends JObject {
		private Image icon;
		private NumberM number;

		public BluePotionPrize(int amount) {
			icon = this.getImage("blue_potion.png", 6);
			number = new NumberM("x" + amount);
			this.initialization(x, y, icon.getWidth() + 8,
					icon.getHeight() + 8, anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(icon, this.getMiddleX(), this.getMiddleY(), 3);
			number.position(this.getRight(), this.getBottom(),
					40);
			number.paint(g);
		}
	}

	/**
	 * Luck block: icon above the word image. RunModule checks for this class when the spin stops,
	 * to start the flashing phase and the chained draw.
	 */
	private class LuckPrize extends JObject {

		private Image icon, word;

		public LuckPrize() {
			icon = this.getImage("grass.png", 6);
			word = this.getImage("luck.png", 6);
			initialization(x, y, icon.getWidth(), icon.getHeight()
					+ word.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// In Graphics, anchor 17 is HCENTER | TOP and 33 is HCENTER | BOTTOM, so the word's
			// bottom edge lands 4 px below the box.
			g
					.drawImage(icon, this.getMiddleX(), this.getTop(),
							17);
			g.drawImage(word, this.getMiddleX() + 4, this.getBottom() + 4,
					33);
		}

	}

	/**
	 * Material bag prize in a 64 px square, icon centred and label along the bottom.
	 */
	private class BagPrize extends JObject {
		private Image icon;
		private LevelD lv;
		private CString explain;

		public BagPrize(int lv) {
			icon = this.getImage("bag.png", 6);
			this.lv = new LevelD();
			this.lv.set(String.valueOf(lv));
			explain = new CString(Config.FONT_14, "材料袋");
			explain.setInsideColor(0xffffff);
			initialization(x, y, 64, 64, anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(icon, this.getMiddleX(), this.getMiddleY(), 3);
			explain.position(this.getMiddleX(), this.getBottom() - 4,
					33);
			explain.paint(g);
		}
	}

	/**
	 * Gem prize: icon on top with the count under it; height adds the number's height and a 4 px
	 * gap.
	 */
	private class GemPrize extends JObject {
		private Image icon;
		private NumberK amountNumber;

		public GemPrize(int amount) {
			icon = this.getImage("icon_gem.png", 6);
			amountNumber = new NumberK("x" + amount);
			initialization(x, y, icon.getWidth(), icon.getHeight()
					+ amountNumber.getHeight() + 4, anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(icon, this.getMiddleX(), this.getTop(), 17);
			amountNumber.position(this.getMiddleX(), this.getBottom(),
					33);
			amountNumber.paint(g);
		}
	}

	/**
	 * Gold prize, laid out like GemPrize but with a plain number.
	 */
	private class GoldPrize extends JObject {
		private Image icon;
		private NumberJ amountNumber;

		public GoldPrize(int amount) {
			icon = this.getImage("icon_money.png", 6);
			amountNumber = new NumberJ(String.valueOf(amount));
			initialization(x, y, icon.getWidth(), icon.getHeight()
					+ amountNumber.getHeight() + 4, anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(icon, this.getMiddleX(), this.getTop(), 17);
			amountNumber.position(this.getMiddleX(), this.getBottom(),
					33);
			amountNumber.paint(g);
		}
	}

	/**
	 * Chest prize; levels 1 to 4 pick the wood, copper, silver or gold box image.
	 */
	private class RunePrize extends JObject {
		private Image icon;

		public RunePrize(int level) {
			switch (level) {
			case 1:
				icon = this.getImage("box_wood.png",
						6);
				break;
			case 2:
				icon = this.getImage("box_copper.png",
						6);
				break;
			case 3:
				icon = this.getImage("box_silver.png",
						6);
				break;
			case 4:
				icon = this.getImage("box_gold.png",
						6);
				break;
			}
			initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(icon, this.getMiddleX(), this.getMiddleY(), 3);
		}
	}

	/**
	 * Prop prize: icon centred, name along the bottom in the colour for its type and grade, and a
	 * count badge at the right only when the amount is above 1.
	 */
	private class PropPrize extends JObject {
		private PropIcon icon;
		private CString name;
		private NumberC amounts;
		private ImageObject amountRect;

		public PropPrize(Prop prop) {
			icon = new PropIcon(prop);
			// Names with a Tool.getLength of 10 or more drop to the smaller FONT_12 to fit the 64
			// px cell.
			if (Tool.getLength(prop.getName()) < 10)
				name = new CString(Config.FONT_14, prop.getName());
			else
				name = new CString(Config.FONT_12, prop.getName());
			name.setInsideColor(ItemData.getLevelColorInt(prop.getType(), prop
					.getGrade()));
			if (prop.getAmounts() > 1) {
				amountRect = new ImageObject(getImage("rect10.png",
						5));
				amounts = new NumberC(String.valueOf(prop.getAmounts()));
			}
			initialization(x, y, 64, 64, anchor);
		}

		public void paint(Graphics g) {
			icon.position(this.getMiddleX(), this.getMiddleY(), 3);
			icon.paint(g);
			name.position(this.getMiddleX(), this.getBottom() - 4,
					33);
			name.paint(g);
			if (amounts != null) {
				amountRect.position(this.getRight(), this.getBottom() - 20,
						40);
				amountRect.paint(g);
				amounts.position(amountRect.getMiddleX(), amountRect
						.getMiddleY(), 3);
				amounts.paint(g);
			}
		}
	}
}
