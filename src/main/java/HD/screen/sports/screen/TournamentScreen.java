/*
 * Builds the tournament screen. It shows a title with the current waiting time, a player status
 * panel, match statistics, and buttons to join or leave the queue, read the rules and buy extra
 * entries. The constructor registers a buy-entries callback on ORDER_TOURNAMENT and creates a Data
 * object, which sends a check, a status request and an honor request. Each paint polls Data until
 * both replies have been counted, then copies the player stats into the panel once. Points, rank,
 * counts and wait time are read from ORDER_TOURNAMENT on every frame rather than cached. Dialogs
 * are opened with GameManage.loadModule and close themselves with GameManage.remove.
 */
package HD.screen.sports.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.effect.ReincarnationEffect;
import HD.order.ORDER_TOURNAMENT;
import HD.screen.RequestScreen;
import HD.screen.component.AmountSlip;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.Screen;
import HD.screen.figure.BaseState;
import HD.screen.figure.BaseStatus;
import HD.screen.figure.BaseStatusG;
import HD.screen.figure.BaseStatusGG;
import HD.screen.figure.Status;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.Bust;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberT;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * Acts as a Screen whose finish() turns true only after the player data has arrived and been
 * copied into the status panel.
 */
public class TournamentScreen extends JObject implements Screen {
	
	/**
	 * Set only in logic(), once Data has both replies. It is never reset, so statusArea.init runs
	 * exactly once per screen.
	 */
	private boolean allfinish;
	
	// 体育馆基类
	private SportsBaseScreen sbs;

	// 界面标题
	private Image title;

	/**
	 * Holds the portrait, name, stat blocks, tournament info strip, button row and entry counter,
	 * drawn below the title.
	 */
	private StatusArea statusArea;

	// 等待时间
	private CString enjoyTime;

	// 信息行
	private InfoLineArea infoLineArea;

	/**
	 * Pending network result. Creating it sends the requests, so the fetch starts as soon as the
	 * constructor reaches that line.
	 */
	private Data data;
	
	public TournamentScreen(SportsBaseScreen sbs, int x, int y, int w, int h, int anchor) {

		initialization(x, y, w, h, anchor);

		this.sbs = sbs;
		// 初始化
		title = getImage("screen_title_tournament_larger.png", 5);

		statusArea = new StatusArea();

		enjoyTime = new CString(Config.FONT_22, "");
		enjoyTime.setInsideColor(0xffffff);

		infoLineArea = new InfoLineArea();
		
		// Any later ask-battle-times event from ORDER_TOURNAMENT opens AmountScreen.
		ORDER_TOURNAMENT.setAskBattleTimesEvent(getAskBattleTimesEvent());
		
		// Sending happens inside Data's constructor, and nothing here waits for the replies;
		// logic() picks them up later during paint.
		data = new Data();

	}
	
	/**
	 * The purchase limit and unit price are read when the event fires, not when the callback is
	 * registered, so they reflect the state at that moment.
	 */
	private EventConnect getAskBattleTimesEvent() {
		return new EventConnect() {
			@Override
			public void action() {
				// 进入数量选择界面
				GameManage.loadModule(new AmountScreen(ORDER_TOURNAMENT.getBuyBattleTimesLimit(), ORDER_TOURNAMENT.getBattleTimesPrice()));
			}
		};
	}

	@Override
	protected void released() {
		// Resets the shared ORDER_TOURNAMENT state when this screen is released.
		ORDER_TOURNAMENT.clear();
	}

	private void init(Data data) {

		statusArea.init(data);

	}

	@Override
	public void paint(Graphics g) {

		g.drawImage(title, getLeft() + 128, getTop() + 48 + 6, Graphics.HCENTER | Graphics.VCENTER);

		// The wait time is drawn only while ORDER_TOURNAMENT reports a nonzero enjoy time. The
		// text is recomputed each frame from the local clock minus the recorded start, so a start
		// 95000 ms ago is formatted by Tool.getLastTimeSMH from 95000.
		if (ORDER_TOURNAMENT.getEnjoyTime() != 0) {
			enjoyTime.setString(
					"等待时间：" + Tool.getLastTimeSMH(
							System.currentTimeMillis() - ORDER_TOURNAMENT.getLocalEnjoyStartTime()));
			enjoyTime.position(getRight() - 24, getTop() + 92, Graphics.RIGHT | Graphics.BOTTOM);
			enjoyTime.paint(g);
		}

		statusArea.position(getMiddleX(), getTop() + 100, Graphics.HCENTER | Graphics.TOP);
		statusArea.paint(g);

		infoLineArea.position(getLeft() + 296, getTop() + 96, Graphics.LEFT | Graphics.BOTTOM);
		infoLineArea.paint(g);
		
		// logic() runs after drawing, so on the frame that completes Data the panel still shows
		// default values. The stats appear from the next frame on.
		logic();
	}

	/**
	 * Polls Data every frame until finish() is true, then fills the status panel and stops polling
	 * by setting allfinish.
	 */
	private void logic() {
		if (!allfinish) {
			if (data != null) {
				if (data.finish()) {
					init(data);
					allfinish = true;
				}
			}
		}
	}

	/**
	 * 触摸
	 */
	public void pointerPressed(int x, int y) {

		// A press is forwarded only inside the status area. Releases and drags are forwarded
		// unconditionally, so a press that ends outside still clears the pushed buttons.
		if (statusArea.collideWish(x, y)) {
			statusArea.pointerPressed(x, y);
		}

	}

	public void pointerReleased(int x, int y) {

		statusArea.pointerReleased(x, y);

	}

	public void pointerDragged(int x, int y) {
		statusArea.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	/**
	 * Fixed at 352 px tall and 48 px narrower than the canvas. Several children are placed against
	 * the right edge of the previous child, so resizing one shifts those after it.
	 */
	private class StatusArea extends JObject {

		// 重生特效
		private ReincarnationEffect effect;
		
		// 名字背景
		private ImageObject nameBg;
		
		// 竞技信息
		private TournamentInfoArea tournamentInfoArea;

		// 头像
		private Bust bust;

		// 等级
		private BaseState level;

		// 神魔状态
		private Status status;

		// 基础状态
		private BaseStatus baseStatus;

		// G值
		private BaseStatusG baseStatusG;

		// G值2
		private BaseStatusGG baseStatusGG;
		
		// 名字
		private CString name;
		
		private ButtonEventArea buttonEventArea;
		
		private TimesArea timesArea;

		public StatusArea() {

			initialization(x, y, GameCanvas.width - 48, 352, anchor);

			// The name strip image is stretched through ViewFrame to 400 by 64 before use.
			Image nameBgFrame = new ViewFrame(getImage("name_strip.png", 5), 400, 64).getImage();
			
			nameBg = new ImageObject(nameBgFrame);
			
			tournamentInfoArea = new TournamentInfoArea();
			
			// The portrait is built from the current role's hair, not from the fetched status.
			bust = new Bust(MapManage.role.getHair());

			level = new BaseState();

			status = new Status();

			baseStatus = new BaseStatus();

			baseStatusG = new BaseStatusG();

			baseStatusGG = new BaseStatusGG();
			
			name = new CString(Config.FONT_24BLODIT, "");
			name.setInsideColor(0xffffff);
			
			buttonEventArea = new ButtonEventArea();
			
			timesArea = new TimesArea();
			
		}
		
		/**
		 * Dereferences data.ps, so it must run only after StatusReply has filled ps. logic() calls
		 * it only when both replies are counted, and StatusReply counts only after parsing
		 * succeeds.
		 */
		public void init(Data data) {
			
			level.setLevel(data.ps.player.getLevel());
			level.setHP(data.ps.player.getHp(), data.ps.player.getMaxhp());
			level.setMP(data.ps.player.getMp(), data.ps.player.getMaxmp());
			level.setExp(data.ps.player.getExp());
			level.setNext(data.ps.player.getNextexp());

			baseStatus.setStr(data.ps.player.getStr());
			baseStatus.setCon(data.ps.player.getCon());
			baseStatus.setSpi(data.ps.player.getSpi());
			baseStatus.setWis(data.ps.player.getWis());
			baseStatus.setAgi(data.ps.player.getAgi());
			baseStatus.setLuk(data.ps.player.getLuk());

			status.setCom(data.ps.player.getConstellation());
			// Each pair is the current amount and the limit read as bytes by StatusReply.
			status.setPluralism(data.ps.jobAmount, data.ps.jobLimit);
			status.setGuard(data.ps.mercenaryAmount, data.ps.mercenaryLimit);
			status.setDestiny(data.ps.runeAmount, data.ps.runeLimit);
			
			status.setWind(data.ps.player.getWind());
			status.setFire(data.ps.player.getFire());
			status.setWater(data.ps.player.getWater());
			status.setSoil(data.ps.player.getSoil());

			baseStatusG.setAtk(data.ps.player.getAtk());
			baseStatusG.setDef(data.ps.player.getDef());
			baseStatusG.setMag(data.ps.player.getMag());
			baseStatusG.setInv(data.ps.player.getInv());
			baseStatusG.setHit(data.ps.player.getHit());
			baseStatusG.setAvo(data.ps.player.getAvo());
			baseStatusG.setLoad(data.ps.player.getLoa());
			baseStatusG.setRat(data.ps.player.getRat());

			baseStatusGG.setPar(data.ps.player.getPar());
			baseStatusGG.setCtk(data.ps.player.getCtk());
			baseStatusGG.setSwi(data.ps.player.getSwi());
			baseStatusGG.setFoc(data.ps.player.getFoc());
			baseStatusGG.setMed(data.ps.player.getMed());
			baseStatusGG.setSna(data.ps.player.getSna());
			baseStatusGG.setCom(data.ps.player.getCom());
			baseStatusGG.setEve(data.ps.player.getEve());
			
			// The optional honor title is followed by " · ", then a ¤-prefixed job color value,
			// then the role name from MapManage.role rather than the parsed player name. If there
			// is no honor reply name, the prefix is omitted.
			name.setString((data.honorName != null ? data.honorName + " · " : "") + "¤" + JobData.getJobColor(data.ps.player.getJob()) + MapManage.role.getName());
			
			// Receives reincarnation minus one. effect is created only here, so nothing is drawn
			// for it before the data arrives.
			effect = new ReincarnationEffect(data.ps.player.getReincarnation() - 1);
		}

		/**
		 * Stat blocks are chained left to right: baseStatus starts 34 px right of level, status 24
		 * px right of baseStatus, and each G block 8 px right of the previous one.
		 */
		@Override
		public void paint(Graphics g) {
			
			// 名字背景
			nameBg.position(getLeft() - 24, getTop() + 4, Graphics.LEFT | Graphics.TOP);
			nameBg.paint(g);

			// 头像
			bust.position(getLeft() + 16, getTop() + 12, Graphics.LEFT | Graphics.TOP);
			bust.paint(g);
			
			// 名字
			name.position(bust.getRight() + 40, bust.getMiddleY() - 4, Graphics.VCENTER | Graphics.LEFT);
			name.paint(g);
			
			// 等级状态
			level.position(getLeft(), getBottom() - 90, Graphics.LEFT | Graphics.BOTTOM);
			level.paint(g);

			// 基础状态
			baseStatus.position(level.getRight() + 34, getBottom() - 76, Graphics.LEFT | Graphics.BOTTOM);
			baseStatus.paint(g);

			// 神魔状态
			status.position(baseStatus.getRight() + 24, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			status.paint(g);

			// G值
			baseStatusG.position(status.getRight() + 8, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			baseStatusG.paint(g);

			// G值2
			baseStatusGG.position(baseStatusG.getRight() + 8, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			baseStatusGG.paint(g);
			
			// 竞技信息
			tournamentInfoArea.position(getLeft(), getBottom() - 8, Graphics.LEFT | Graphics.BOTTOM);
			tournamentInfoArea.paint(g);

			// 按钮区
			buttonEventArea.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
			buttonEventArea.paint(g);
			
			// 次数区
			timesArea.position(getLeft() + 396, getTop() + 8, Graphics.LEFT | Graphics.TOP);
			timesArea.paint(g);
			
			// effect stays null until init runs, which this guard covers.
			if (effect != null) {
				effect.position(nameBg.getRight() - 32, nameBg.getBottom() - 12, Graphics.BOTTOM | Graphics.HCENTER);
				effect.paint(g);
			}

		}

		/**
		 * The button row gets the press first. The entry counter is checked only when the row was
		 * missed, so at most one of them sees the press.
		 */
		public void pointerPressed(int x, int y) {

			if (buttonEventArea.collideWish(x, y)) {
				buttonEventArea.pointerPressed(x, y);
			} else if (timesArea.collideWish(x, y)) {
				timesArea.pointerPressed(x, y);
			}

		}

		/**
		 * Both children get every release, so each can clear its pushed state even if the pointer
		 * moved off.
		 */
		public void pointerReleased(int x, int y) {

			buttonEventArea.pointerReleased(x, y);
			timesArea.pointerReleased(x, y);

		}

	}

	/**
	 * 竞技信息区：今日积分、排名、积分
	 */
	private class TournamentInfoArea extends JObject {

		// 背景
		private ImageObject bg;

		// 排名word
		private ImageObject titleRank;
		
		private ImageObject titlePoint;
		
		private ImageObject titleTodayPoint;

		// 排名值
		private HD.ui.object.number.Number rank;

		// 积分值
		private HD.ui.object.number.Number point;

		private HD.ui.object.number.Number todayPoint;

		private HD.ui.object.number.Number todayPointLimit;

		// VIP
		private ImageObject vip;

		/**
		 * The strip image is stretched to 384 by 64, and the area takes its size from it.
		 */
		public TournamentInfoArea() {

			Image bgFrame = new ViewFrame(getImage("strip4.png", 5), 384, 64).getImage();
			bg = new ImageObject(bgFrame);
			
			titleRank = new ImageObject(getImage("eg_word_t_rank.png", 7));
			titlePoint = new ImageObject(getImage("eg_word_t_point.png", 7));
			titleTodayPoint = new ImageObject(getImage("eg_word_t_todaypoint.png", 7));
			rank = new NumberC();
			point = new NumberC();
			todayPoint = new NumberT();
			todayPointLimit = new NumberC();
			vip = new ImageObject(getImage("icon_vip.png", 6));

			// Runs after bg exists because the area's width and height are taken from it.
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		/**
		 * All values are re-read from ORDER_TOURNAMENT each frame. Today's points sit on the top
		 * line, rank at bottom left, and total points from the horizontal middle.
		 */
		@Override
		public void paint(Graphics g) {

			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);

			titleTodayPoint.position(getLeft(), getTop() + 6, Graphics.LEFT | Graphics.TOP); // 今日积分
			titleTodayPoint.paint(g);

			todayPoint.setNumber(String.valueOf(ORDER_TOURNAMENT.getPointInDay()), titleTodayPoint.getRight() + 12, 
					titleTodayPoint.getBottom() - 4, Graphics.LEFT | Graphics.BOTTOM);
			todayPoint.paint(g);

			// The limit is drawn with a "/" prefix right after today's number, so 30 points of 100
			// read as "30" then "/100".
			todayPointLimit.setNumber("/" + ORDER_TOURNAMENT.getPointInDayLimit(), todayPoint.getRight(), todayPoint.getMiddleY() - 2,
					Graphics.LEFT | Graphics.VCENTER);
			todayPointLimit.paint(g);

			// The VIP icon follows the limit text and is shown only for a VIP role.
			if (MapManage.role.isVip()) {
				vip.position(todayPointLimit.getRight() + 16, titleTodayPoint.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				vip.paint(g);
			}

			titleRank.position(getLeft(), getBottom() - 6, Graphics.LEFT | Graphics.BOTTOM);
			titleRank.paint(g);

			rank.setNumber(String.valueOf(ORDER_TOURNAMENT.getRank()), titleRank.getRight() + 12, titleRank.getBottom() - 1,
					Graphics.LEFT | Graphics.BOTTOM);
			rank.paint(g);

			titlePoint.position(getMiddleX(), getBottom() - 6, Graphics.LEFT | Graphics.BOTTOM);
			titlePoint.paint(g);
			
			point.setNumber(String.valueOf(ORDER_TOURNAMENT.getPoint()), titlePoint.getRight() + 12, 
					titlePoint.getBottom() - 2, Graphics.LEFT | Graphics.BOTTOM);
			point.paint(g);

		}

	}

	/**
	 * Starts 0 px wide and 72 px tall. add widens the row by each child's width plus 2.
	 */
	private class ButtonEventArea extends JObject {

		private Vector btns;
		
		public ButtonEventArea() {
			
			initialization(x, y, 0, 72, anchor);
			
			btns = new Vector();
			
			// EnjoyButton is added first, so it gets index 0 and is drawn at the far right.
			add(new EnjoyButton());
			
			add(new ExplanationButton());
			
		}
		
		private void add(JObject obj) {
			w += obj.getWidth() + 2;
			btns.addElement(obj);
		}
		
		private void remove(JObject obj) {
			w -= obj.getWidth() + 2;
			btns.removeElement(obj);
		}
		
		private void insert(JObject obj, int index) {
			w += obj.getWidth();
			btns.insertElementAt(obj, index);
		}
		
		public void paint(Graphics g) {
			
			for (int i = 0 ; i < btns.size(); i ++) {
				JButton btn = (JButton) btns.elementAt(i);
				// Each button is right-aligned at getRight() - i*129: index 0 touches the right
				// edge and index 1 ends 129 px to its left. This step does not depend on w.
				btn.position(getRight() - i * 129, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				btn.paint(g);
			}
			
		}

		/**
		 * Only the first button under the pointer is marked pushed; the break keeps any others
		 * unpushed.
		 */
		public void pointerPressed(int x, int y) {
			
			for (int i = 0 ; i < btns.size(); i ++) {
				JButton btn = (JButton) btns.elementAt(i);
				if (btn.collideWish(x, y)) {
					btn.push(true);
					break;
				}
			}
			
		}
		
		/**
		 * A button acts only if it was pushed and the release is still over it. Every button's
		 * push flag is then cleared, whatever happened.
		 */
		public void pointerReleased(int x, int y) {
			
			for (int i = 0 ; i < btns.size(); i ++) {
				JButton btn = (JButton) btns.elementAt(i);
				if (btn.ispush()) {
					if (btn.collideWish(x, y)) {
						btn.action();
					}
				}
				btn.push(false);
			}
			
		}
		
	}
	
	/**
	 * 场次与胜率
	 */
	private class InfoLineArea extends JObject {
		
		private ImageObject wordMatchEvent;
		
		private ImageObject wordWins;
		
		// 次数
		private NumberC matchEvent;
		
		// 胜利百分比
		private NumberC wins;
		
		public InfoLineArea() {
			
			wordMatchEvent = new ImageObject(getImage("word_y_match_event.png", 7));
			
			wordWins = new ImageObject(getImage("word_y_wins.png", 7));
			
			matchEvent = new NumberC();
			
			wins = new NumberC();
			
			initialization(x, y, 400, 32, anchor);
		}
		
		public void paint(Graphics g) {
			
			// Total matches is wins plus losses. It is reused below as the divisor for the win
			// rate.
			int count = ORDER_TOURNAMENT.getWinSum() + ORDER_TOURNAMENT.getLoseSum();
			
			wordMatchEvent.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			wordMatchEvent.paint(g);
			
			matchEvent.setNumber(String.valueOf(count));
			matchEvent.position(wordMatchEvent.getRight() + 12, wordMatchEvent.getMiddleY(), 
					Graphics.LEFT | Graphics.VCENTER);
			matchEvent.paint(g);
			
			wordWins.position(wordMatchEvent.getLeft() + 232, wordMatchEvent.getMiddleY(), 
					Graphics.LEFT | Graphics.VCENTER);
			wordWins.paint(g);
			
			// Integer percent with a zero-match guard. For example, 2 wins of 3 gives 200/3 = 66%,
			// and 0 matches gives 0%, avoiding a division by zero.
			wins.setNumber((count > 0 ? ORDER_TOURNAMENT.getWinSum() * 100 / count : 0) + "%");
			wins.position(wordWins.getRight() + 12, wordWins.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			wins.paint(g);
			
		}
		
	}
	
	/**
	 * 240 px wide and as tall as its buy button, which is right-aligned inside it.
	 */
	private class TimesArea extends JObject {
		
		private CString context;
		
		private Btn btn;
		
		public TimesArea() {
			
			context = new CString(Config.FONT_ITALIC_20, "", 128, 2);
			context.setInsideColor(0x33a1c9);
			
			btn = new Btn();
			
			initialization(x, y, 240, btn.getHeight(), anchor);
			
		}

		public void paint(Graphics g) {
			
			// Rebuilt every frame with the current battle count, wrapped at 128 px. The ¤ffffff
			// segment goes right before the number.
			context.setString("今日可参赛次数：¤ffffff" + ORDER_TOURNAMENT.getBattleCount(), 128);
			context.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			context.paint(g);
			
			btn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			btn.paint(g);
			
		}
		
		public void pointerPressed(int x, int y) {
			
			if (btn.collideWish(x, y)) {
				btn.push(true);
			}
			
		}
		
		public void pointerReleased(int x, int y) {
			
			if (btn.ispush()) {
				if (btn.collideWish(x, y)) {
					btn.action();
				}
			}
			btn.push(false);
			
		}
		
		private class Btn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_buy.png", 7);
			}

			/**
			 * Sends the two bytes -34 and 6. An IOException is only printed, with no retry or
			 * message to the player.
			 */
			@Override
			public void action() {
				
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				try {
					GameManage.net.sendData((byte) -34, (byte) 6);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
		}
		
	}

	/**
	 * 加入或离开角斗场的按钮
	 */
	private class EnjoyButton extends LagerGlassButton {

		/**
		 * Both icons are loaded at construction. paint picks one each frame from inList(), showing
		 * the exit icon while queued.
		 */
		private Image enjoy = getImage("function_icon_match.png", 5);

		private Image level = getImage("function_icon_match_exit.png", 5);

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			g.drawImage(ORDER_TOURNAMENT.inList() ? level : enjoy, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

		}

		/**
		 * 加入或离开列表
		 */
		@Override
		public void action() {
			
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			if (!ORDER_TOURNAMENT.inList()) {
				
				// For example, 100 points today with a limit of 100 fails this test and opens
				// FullConfirmScreen instead of sending.
				if (ORDER_TOURNAMENT.getPointInDay() < ORDER_TOURNAMENT.getPointInDayLimit()) {
					ORDER_TOURNAMENT.sendEnjoy();
				} else {
					GameManage.loadModule(new FullConfirmScreen());
				}
			} else {
				GameManage.loadModule(new LeaveRequestScreen());
			}
		}

		@Override
		public Image getWordImage() {
			return null;
		}
		
		private class LeaveRequestScreen extends RequestScreen {

			public LeaveRequestScreen() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			
			/**
			 * The dialog removes itself before sending the cancel request.
			 */
			@Override
			protected void confirm() {
				GameManage.remove(this);
				ORDER_TOURNAMENT.sendEnjoyCancel();
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			@Override
			protected String getContext() {
				return "确定离开角斗场？";
			}
			
		}

	}

	/**
	 * 规则
	 */
	private class ExplanationButton extends LagerGlassButton {

		@Override
		public Image getWordImage() {
			return getImage("function_icon_explanation.png", 5);
		}

		@Override
		public void action() {
			
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			GameManage.loadModule(new ExplanationScreen());
		}

	}

	/**
	 * 规则界面
	 */
	private class ExplanationScreen extends engineModule.Module {

		private InfoPlate plate;

		/**
		 * Builds a 480 px plate with a title, a scrollable text area and a close button, centered
		 * again on every paint.
		 */
		public ExplanationScreen() {

			plate = new InfoPlate(480);

			CString title = new CString(Config.FONT_28, " ● 角斗场说明");
			title.setInsideColor(0xffffff);
			plate.setTitle(title);

			// The content area is 80 px narrower than the plate and 360 px tall.
			plate.setContext(new Center(plate.getWidth() - 80, 360));

			// 关闭按钮
			plate.addFunctionBtn(new GlassButton() {

				@Override
				public void action() {
					
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					
					GameManage.remove(ExplanationScreen.this);
				}

				@Override
				public Image getWordImage() {
					return getImage("word_close.png", 7);
				}

			});

		}

		/**
		 * 绘制面板
		 */
		public void paint(Graphics g) {
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			plate.paint(g);
		}
		
		public void pointerPressed(int x,int y){
			if(plate.collideWish(x, y))
				plate.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x ,int y){
			plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int xx,int yy){
			plate.pointerDragged(xx, yy);
		}
		
		private class Center extends JObject {

			private JList list;

			private JSlipC slip;

			/**
			 * The list holds a single text block wrapped at the plate width minus 80. The scroll
			 * indicator is 24 px shorter than the list.
			 */
			public Center(int w, int h) {

				initialization(x, y, w, h, anchor);

				list = new JList(getWidth(), getHeight());

				// The rules text is read from the local resource synchronously while the dialog is
				// being built.
				CString context = new CString(Config.FONT_20, getTournamentContext(), plate.getWidth() - 80, 4);
				context.setInsideColor(0xffffff);

				list.addOption(context);

				slip = new JSlipC(list.getHeight() - 24);

			}

			/**
			 * Joins the lines of tournament_explanation.dat, each trimmed and followed by '$'. Two
			 * lines "a" and "b" give "a$b$". The stream is closed in finally.
			 */
			private String getTournamentContext() {
				StringBuffer sb = new StringBuffer();
				InputStream in = null;
				try {
					in = GameManage.getLocalResourceAsStream("tournament_explanation.dat");

					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String s;

					while ((s = br.readLine()) != null) {
						sb.append(s.trim());
						sb.append('$');
					}
				} catch (Exception e) {
					// On any read failure, whatever text was gathered so far is returned, possibly
					// empty, and the dialog still opens.
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return sb.toString();
			}

			public void paint(Graphics g) {

				list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
				list.paint(g);

				// The scroll indicator is positioned and updated only when the list has items,
				// using the list's top, first item top, total height, visible height and scroll
				// offset.
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}

			}

			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int xx, int yy) {
				list.pointerDragged(xx, yy);
				// Dragging the list restarts the indicator's timer.
				if (list.isDragged()) {
					slip.startTime();
				}
			}

		}

	}

	/**
	 * Shown when today's points have reached the limit. Its prompt warns that further battles earn
	 * no more tournament points, and confirming still sends the join request.
	 */
	private class FullConfirmScreen extends RequestScreen {
		
		public FullConfirmScreen() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			ORDER_TOURNAMENT.sendEnjoy();
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			return "今日所得角斗场点数已达最大，再进行战斗将不再获得角斗场点数，是否继续参赛？";
		}
		
	}
	
	/**
	 * Quantity picker opened by the buy-entries callback. The limit and unit price are fixed when
	 * it is created.
	 */
	public class AmountScreen extends engineModule.Module {

		// 面板
		private InfoPlate plate;

		private Title title;

		private Center center;

		private RightBottom rightBottom;

		public AmountScreen(int limit, int price) {

			// The plate is 368 px wide and centered on the canvas.
			plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 368, Graphics.HCENTER | Graphics.VCENTER);

			title = new Title();
			center = new Center(limit);
			rightBottom = new RightBottom(price);

			plate.setTitle(title);

			plate.setContext(center);

			plate.setBottomContext(rightBottom);

			// 取消按钮
			plate.addFunctionBtn(new CancelBtn());

			// 确认按钮
			plate.addFunctionBtn(new ConfirmBtn());

		}

		public void paint(Graphics g) {

			plate.paint(g);

		}

		public void pointerPressed(int x, int y) {

			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}

		}

		public void pointerReleased(int x, int y) {

			plate.pointerReleased(x, y);

		}

		public void pointerDragged(int x, int y) {

			plate.pointerDragged(x, y);

		}

		/**
		 * Removes this whole dialog; both Cancel and Confirm call it.
		 */
		private void exit() {
			GameManage.remove(AmountScreen.this);
		}

		private class Title extends JObject {

			// 标题
			private Image titleWord = getImage("icon_shop.png", 6);

			// 文字说明
			private CString context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");

			public Title() {

				// 文字染色
				context.setInsideColor(0xffffff);

				// Width is the icon plus the text plus 16 px. The icon is left-aligned and the
				// text right-aligned, so the gap falls between them.
				initialization(x, y, titleWord.getWidth() + context.getWidth() + 16, titleWord.getHeight(), anchor);

			}

			public void paint(Graphics g) {

				// 绘制标题
				g.drawImage(titleWord, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);

				// 绘制文字说明
				context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);

			}

		}

		private class Center extends JObject {
			
			private int limit;
			
			private ImageObject titleStrip;

			private ImageObject icon;

			private CString titleContext;

			public AmountSlip amountSlip;

			private NumberF n;

			private JButton[] btn;

			public Center(int limit) {

				// Reads AmountScreen.this.plate, which the AmountScreen constructor assigns before
				// creating Center. Reversing that order would dereference null here.
				initialization(x, y, AmountScreen.this.plate.getWidth(), 200, anchor);

				this.limit = limit;
				
				titleStrip = new ImageObject(getImage("name_strip.png", 5));

				icon = new ImageObject(getImage("menu_icon_pk_big.png", 24));

				titleContext = new CString(Config.FONT_24BLODIT, "角斗场参赛资格");
				titleContext.setInsideColor(0xffffff);

				// The selectable amount is built with 1 and limit as its bounds.
				amountSlip = new AmountSlip(1, limit);

				n = new NumberF();

				// Each label also names the button's image file and selects its action in
				// AmountBtn.action.
				String[] words = new String[] { "min", "5", "10", "100", "max", };

				btn = new JButton[words.length];
				for (int i = 0; i < btn.length; i++) {
					btn[i] = new AmountBtn(words[i]);
				}

			}

			public int getAmounts() {
				return amountSlip.getAmounts();
			}

			public void paint(Graphics g) {

				// 绘制基础边框
				titleStrip.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				titleStrip.paint(g);

				// 图标
				icon.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);

				titleContext.position(icon.getRight() + 4, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				titleContext.paint(g);

				// 数量选择
				amountSlip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				amountSlip.paint(g);

				// Shows at least 1 even if the slip reports 0. For example, 0 with a limit of 10
				// reads "1/10".
				n.setNumber(Math.max(1, getAmounts()) + "/" + limit, amountSlip.getRight() - 96, amountSlip.getTop() - 8, Graphics.RIGHT | Graphics.BOTTOM);
				n.paint(g);

				for (int i = 0; i < btn.length; i++) {
					// The row of five 84 px slots is centered. 5*84/2 = 210, so the centers fall
					// at middle-168, -84, 0, +84 and +168.
					btn[i].position(getMiddleX() - ((btn.length * 84) >> 1) + 42 + i * 84, getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
					btn[i].paint(g);
				}

			}
			
			/**
			 * Clears the slip and every amount button when this area is released; the null checks
			 * cover release before construction finished.
			 */
			@Override
			protected void released() {
				if(amountSlip != null)
					amountSlip.clear();
				if(btn != null) {
					for(int i = 0; i < btn.length; i++) {
						btn[i].clear();
					}
				}
			}

			/**
			 * The slip gets the press first; amount buttons are tested only when the slip was
			 * missed, and at most one is pushed.
			 */
			public void pointerPressed(int x, int y) {

				if (amountSlip.collideWish(x, y)) {
					amountSlip.pointerPressed(x, y);
				} else {
					for (int i = 0; i < btn.length; i++) {
						if (btn[i].collideWish(x, y)) {
							btn[i].push(true);
							break;
						}
					}
				}

			}

			public void pointerReleased(int x, int y) {

				amountSlip.pointerReleased(x, y);

				for (int i = 0; i < btn.length; i++) {
					if (btn[i].ispush()) {
						if (btn[i].collideWish(x, y)) {
							btn[i].action();
						}
					}
					btn[i].push(false);
				}

			}

			public void pointerDragged(int x, int y) {

				amountSlip.pointerDragged(x, y);

			}

			private class AmountBtn extends JButton {

				private String name;

				private Image rect;

				private Image light;

				private Image word;

				public AmountBtn(String name) {

					initialization(x, y, 64, 30, anchor);

					this.name = name;

					rect = getImage("frame_button3.png", 5);
					light = getImage("frame_button3_light.png", 5);
					word = getImage("amount_word_" + name + ".png", 7);

				}

				/**
				 * 绘制
				 */
				public void paint(Graphics g) {

					if (ispush()) {

						// 绘制发光背景
						g.drawImage(light, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);

						// 绘制边框
						g.drawImage(rect, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);

						// 绘制文字
						g.drawImage(word, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);

					} else {

						// 绘制边框
						g.drawImage(rect, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

						// 绘制文字
						g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

					}

				}

				/**
				 * "min" sets 1 and "max" sets limit. The numeric labels add to the current amount
				 * through AmountSlip.increase.
				 */
				public void action() {

					if (name.equals("min")) {
						amountSlip.setAmounts(1);
					} else if (name.equals("5")) {
						amountSlip.increase(5);
					} else if (name.equals("10")) {
						amountSlip.increase(10);
					} else if (name.equals("100")) {
						amountSlip.increase(100);
					} else if (name.equals("max")) {
						amountSlip.setAmounts(limit);
					}

				}

			}

		}

		/**
		 * A 200 by 24 strip showing the total cost.
		 */
		private class RightBottom extends JObject {

			// 单价
			private int price;

			private Image word;

			private ImageObject icon;

			private HD.ui.object.number.Number money;

			public RightBottom(int price) {

				this.price = price;

				// 结算图片
				word = getImage("word_settlement.png", 7);

				// 钻石
				icon = new ImageObject(getImage("icon_gem.png", 6));

				// 金额
				money = new NumberC();

				initialization(x, y, 200, 24, anchor);

			}

			public void paint(Graphics g) {

				// The word is horizontally centered on the left edge, so half of it extends left
				// of the strip.
				g.drawImage(word, getLeft(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

				icon.position(getRight() - 132, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				icon.paint(g);

				// Cost is the raw amount times the unit price, recomputed each frame. For example,
				// 3 entries at 20 shows 60.
				money.setNumber(String.valueOf(center.getAmounts() * price), icon.getRight() + 4, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				money.paint(g);

			}

		}

		private class CancelBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			public void action() {
				
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				exit();
			}

		}

		private class ConfirmBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			/**
			 * Closes the dialog first, then sends -34 with a payload of byte 5 followed by the
			 * chosen amount written with writeByte. Failures are only printed.
			 */
			public void action() {

				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				exit();
				
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					GameDataOutputStream dout = new GameDataOutputStream(out);

					dout.writeByte(5);

					dout.writeByte(center.amountSlip.getAmounts());

					byte[] buf = out.toByteArray();

					out.close();
					dout.close();
					GameManage.net.sendData((byte) -34, buf);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}
	
	/**
	 * count tracks successful replies. finish() needs two, one from StatusReply and one from
	 * HonorReply.
	 */
	private class Data {
		
		private int count;
		
		public PlayerStatus ps;
		
		public String honorName;
		
		public Data() {
			
			// The tournament check goes out first, before the status and honor requests.
			ORDER_TOURNAMENT.sendCheck();
			
			try {
				
				// Each reply handler is registered before its request is sent, so it is in place
				// when the answer comes back.
				GameManage.net.addReply(new StatusReply());
				
				GameManage.net.sendData((byte) 40);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				
				GameManage.net.addReply(new HonorReply());

				// The honor request payload is the role name written as UTF.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream dout = new GameDataOutputStream(out);
				dout.writeUTF(MapManage.role.getName());
				byte[] buf = out.toByteArray();
				dout.close();
				out.close();

				GameManage.net.sendData((byte) 77, buf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * True once both replies have been parsed. If either parse throws, count stays below 2 and
		 * the status panel is never filled.
		 */
		public boolean finish() {
			return count >= 2;
		}

		// -----------------状态-----------------
		private class StatusReply implements NetReply {

			@Override
			public String getKey() {
				// Keyed "40", the same value as the request byte sent in Data's constructor.
				return String.valueOf(40);
			}

			@Override
			public void readData(ByteArrayInputStream stream) {

				// Fields are read strictly in this order. Any change to the sender's layout shifts
				// every later field.
				GameDataInputStream din = new GameDataInputStream(stream);

				try {
					
					ps = new PlayerStatus();

					// 名字
					ps.player.setName(din.readUTF());

					// Stored as a signed byte; init later subtracts one from it for the
					// reincarnation effect.
					ps.player.setReincarnation(din.readByte());

					// 等级，经验，下级经验
					ps.player.setLevel(din.readByte() & 0x00ff);
					ps.player.setExp(din.readInt());
					ps.player.setNextexp(din.readInt());

					// 职业等级
					ps.player.setJob(din.readByte());

					// Like level, masked with 0xff to read the byte as unsigned: a byte of -56
					// becomes 200.
					ps.player.setJoblevel(din.readByte() & 0x00ff);
					ps.player.setJobexp(din.readInt());
					ps.player.setJobnextexp(din.readInt());

					// 生命与法力
					ps.player.setHp(din.readInt());
					ps.player.setMaxhp(din.readInt());
					ps.player.setMp(din.readInt());
					ps.player.setMaxmp(din.readInt());

					// G
					ps.player.setAtk(din.readShort());
					ps.player.setMag(din.readShort());
					ps.player.setDef(din.readShort());
					ps.player.setInv(din.readShort());
					ps.player.setCri(din.readShort());
					ps.player.setHit(din.readShort());
					ps.player.setAvo(din.readShort());
					ps.player.setRat(din.readShort());

					// 基础状态
					ps.player.setStr(din.readInt());
					ps.player.setCon(din.readInt());
					ps.player.setSpi(din.readInt());
					ps.player.setWis(din.readInt());
					ps.player.setAgi(din.readInt());
					ps.player.setLuk(din.readInt());

					// 四元素
					ps.player.setSoil(din.readInt());
					ps.player.setWater(din.readInt());
					ps.player.setFire(din.readInt());
					ps.player.setWind(din.readInt());

					// 星座
					ps.player.setConstellation(din.readUTF());

					// 数量
					ps.jobAmount = din.readByte();

					ps.jobLimit = din.readByte();

					ps.mercenaryAmount = din.readByte();

					ps.mercenaryLimit = din.readByte();

					ps.runeAmount = din.readByte();

					ps.runeLimit = din.readByte();

					// G
					ps.player.setLoa((short) din.readInt());
					// These stats arrive as ints, and the short cast keeps only their low 16 bits.
					ps.player.setPar((short) din.readInt());
					ps.player.setCtk((short) din.readInt());
					ps.player.setSwi((short) din.readInt());
					ps.player.setFoc((short) din.readInt());
					ps.player.setMed((short) din.readInt());
					ps.player.setSna((short) din.readInt());
					ps.player.setCom((short) din.readInt());
					ps.player.setEve((short) din.readInt());

					din.close();
					
					// Counted only when every field was read without an exception.
					count += 1;
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs after the try, so the handler is unregistered whether or not parsing
				// succeeded.
				GameManage.net.removeReply(getKey());

			}

		}
		
		private  class HonorReply implements NetReply {

			@Override
			public String getKey() {
				// Keyed "77", matching the request byte sent with the role name.
				return String.valueOf(77);
			}

			@Override
			public void readData(ByteArrayInputStream stream) {

				try {
					// 处理
					GameDataInputStream din = new GameDataInputStream(stream);

					// Only a leading 0 means a record follows. Any other value skips straight to
					// closing and counting, leaving honorName null.
					int boo = din.readByte();

					if (boo == 0) {
						din.readInt();

						din.readByte();

						// The fields around the name are read only to advance the stream; the name
						// is the only value kept.
						honorName = din.readUTF();

						din.readByte();

						din.readByte();

						din.readInt();

						// A following byte of 1 introduces a second record of the same shape, and
						// its name replaces the first.
						if (din.readByte() == 1) {

							din.readByte();

							honorName = din.readUTF();

							din.readByte();

							din.readByte();

							din.readInt();

						}

					}

					din.close();
					
					// Counted for every reply parsed without an exception, including one without
					// an honor record.
					count += 1;

				} catch (Exception e) {
					e.printStackTrace();
				}

				GameManage.net.removeReply(getKey());
			}

		}
		
	}
	
	/**
	 * Bundles the parsed Player with the job, mercenary and rune amount and limit pairs that
	 * StatusArea.init shows.
	 */
	private class PlayerStatus {
		
		public Player player = new Player();
		
		public int jobAmount;

		public int jobLimit;

		public int mercenaryAmount;

		public int mercenaryLimit;

		public int runeAmount;

		public int runeLimit;
		
	}

}
