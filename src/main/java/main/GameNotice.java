/*
 * Collects several kinds of on-screen messages and draws them over the game every frame. Each add
 * method lazily creates its panel. A panel drops itself by nulling its outer field once it has
 * nothing left to show, so the next add builds a fresh one. paint layers the panels in a fixed
 * order, with the countdown drawn last. run scrolls the megaphone and notice panels, lets the mid
 * panel discard itself, and handles the global reset flag. Notify slips and mid frames advance
 * inside their own paint calls instead.
 */
package main;

import A.begin.Begin;
import A.others.FrameInfo;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.CanvasConnect;
import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.GameConfig;

/**
 * 游戏公告逻辑实现对象
 * 
 * 包括游戏功能提示、传闻、公告、跑马灯
 */
public class GameNotice implements CanvasConnect {
	/**
	 * Holds FrameInfo entries and is created on the first addScreenMessage call.
	 */
	private Vector screenMessages;
	private MidScreen midScreen;
	private NoticeScreen noticeScreen;
	private NotifyScreen notifyScreen;
	private MegaphoneScreen megaphoneScreen;
	private final Font FONT = Config.FONT_18;
	private CountDownPanel countDownPanel;

	public GameNotice() {
	}

	/**
	 * 系统提示信息
	 */
	public void addScreenMessage(String message) {
		if (screenMessages == null)
			screenMessages = new Vector();
		screenMessages.addElement(new FrameInfo(message));
	}

	/**
	 * 全服务器浏览器公告，这里文本默认是黄色
	 */
	public void addNotice(String message) {
		if (noticeScreen == null) {
			noticeScreen = new NoticeScreen();
		}
		// The prefix is prepended to every message, so it scrolls along with the text.
		noticeScreen.add("¤ffff00【公告】" + message);
	}

	/**
	 * 广播喇叭信息
	 */
	public void addMegaphone(String megaphone) {
		if (megaphoneScreen == null)
			megaphoneScreen = new MegaphoneScreen();
		megaphoneScreen.add(megaphone);
	}

	/**
	 * 屏幕中部提示
	 */
	public void addMidContext(String mid) {
		if (midScreen == null)
			midScreen = new MidScreen();
		midScreen.add(mid);
	}

	/**
	 * 底部“传闻”信息
	 */
	public void addNotifyContext(String message) {
		if (notifyScreen == null)
			notifyScreen = new NotifyScreen();

		notifyScreen.add(message);
	}

	/**
	 * 屏幕中间的倒计时
	 */
	public void countDown(int time) {
		// An existing panel is reset rather than replaced, so a new countdown restarts the current
		// one instead of stacking a second.
		if (countDownPanel == null)
			countDownPanel = new CountDownPanel(time);
		else
			countDownPanel.reset(time);
	}

	/**
	 * Alias for addNotifyContext.
	 */
	public void addNotifyMessage(String message) {
		addNotifyContext(message);
	}

	@Override
	public void paint(Graphics g) {
		// Draw order sets layering: each later panel covers the earlier ones.
		if (megaphoneScreen != null) {
			megaphoneScreen.paint(g);
		}

		if (noticeScreen != null) {
			noticeScreen.paint(g);
		}

		if (midScreen != null) {
			midScreen.paint(g);
		}

		if (notifyScreen != null) {
			notifyScreen.paint(g);
		}

		if (screenMessages != null && !screenMessages.isEmpty()) {
			FrameInfo frameInfo = null;
			// Enumerates a clone, so removing finished entries from the real vector does not
			// disturb the loop.
			for (Enumeration eles = ((Vector) screenMessages.clone()).elements(); eles
					.hasMoreElements();) {
				frameInfo = (FrameInfo) eles.nextElement();
				frameInfo.paint(g);
				if (frameInfo.finish())
					screenMessages.remove(frameInfo);
			}
		}

		if (countDownPanel != null) {
			// Anchor 3 is HCENTER|VCENTER in MIDP Graphics; the panel is centred 48 px above the
			// screen centre.
			countDownPanel.position(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 48, 3);
			countDownPanel.paint(g);
			// Nulling the finished panel makes the next countDown call build a new one.
			if (countDownPanel.finish())
				countDownPanel = null;
		}
	}

	@Override
	public void run() {
		// Only these three panels advance here; notify slips advance inside their paint calls.
		if (noticeScreen != null)
			noticeScreen.movement();
		if (megaphoneScreen != null)
			megaphoneScreen.movement();
		if (midScreen != null)
			midScreen.movement();

		// The flag is cleared before the desk change, so one RESET_MODULE call triggers exactly
		// one reset.
		if(GameManage.reset) {
			GameManage.reset = false;
			GameConfig.GameClose();
			GameManage.changeDesk(new Begin());
		}
	}

	@Override
	public void hideNotify() {
	}

	@Override
	public void keyPressed(int key) {
	}

	@Override
	public void keyReleased(int code) {
	}

	@Override
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void pointerDragged(int x, int y, int touch) {
	}

	@Override
	public void pointerPressed(int x, int y) {
	}

	@Override
	public void pointerPressed(int x, int y, int touch) {
	}

	@Override
	public void pointerReleased(int x, int y) {
	}

	@Override
	public void pointerReleased(int x, int y, int touch) {
	}

	@Override
	public void showNotify() {
	}

	/**
	 * Queues megaphone texts and shows only the first one, scrolling it right to left through a
	 * clipped band inside the frame image.
	 */
	private class MegaphoneScreen extends JObject {
		private Image bg = ImageReader.getImage("notiefy_frame.png", 21);
		private int FRAME_WIDTH;
		private int FRAME_HEIGHT;
		private ImageObject frame;
		private ImageObject speaker;
		private Vector vec;
		private int move;

		public MegaphoneScreen() {
			try {
				// The visible text band is 48 px narrower than the frame image.
				FRAME_WIDTH = bg.getWidth() - 48;
				FRAME_HEIGHT = bg.getHeight();
				frame = new ImageObject(bg);
				vec = new Vector();
				speaker = new ImageObject(ImageReader.getImage(
						"speaker.png", 53));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Centred horizontally, with its centre at y = 96.
			initialization(GameCanvas.width >> 1, 96, frame.getWidth(),
					frame.getHeight(), 3);
		}

		public void add(String message) {
			CString cs = new CString(FONT, message);
			cs.setInsideColor(0xffffff);
			vec.addElement(cs);
		}

		// 绘制
		@Override
		public void paint(Graphics g) {
			if (!vec.isEmpty()) {
				frame.position(getMiddleX(), getMiddleY(), 3);
				frame.paint(g);
				speaker.position(frame.getLeft() + 8, frame.getMiddleY() - 8,
						3);
				speaker.paint(g);
				// Clips to the band across the full screen height, so text outside the band is
				// hidden; Config.resetClip restores the clip afterwards. The text's left edge sits
				// at the band's right edge minus move, so it enters hidden at move 0.
				g.setClip(frame.getMiddleX() - (FRAME_WIDTH >> 1), 0,
						FRAME_WIDTH, GameCanvas.height);
				((CString) vec.firstElement()).position(frame.getMiddleX()
						+ (FRAME_WIDTH >> 1) - move,
						frame.getMiddleY() - (FONT.getHeight() >> 1),
						Graphics.LEFT | Graphics.TOP);
				((CString) vec.firstElement()).paint(g);
				Config.resetClip(g);
			}
		}

		// 逻辑
		@Override
		public void movement() {
			if (!vec.isEmpty()) {
				// Example: with a band of 300 and text 200 wide, move grows by 2 per tick to 500,
				// which takes 250 ticks; by then the text has fully left the band.
				if (move < FRAME_WIDTH
						+ ((CString) vec.firstElement()).getWidth())
					move += 2;
				else {
					vec.removeElement(vec.firstElement());
					// When the last message finishes, the outer field is nulled and this panel is
					// dropped; otherwise move restarts at 0 for the next message.
					if (vec.isEmpty())
						megaphoneScreen = null;
					else
						move = 0;
				}
			}
		}

		
	}

	/**
	 * 全服弹出公告信息
	 * 
	 */
	private class NoticeScreen extends JObject {
		/**
		 * Full-screen-width bar at the top, 8 px shorter than its image. Its text is not clipped.
		 */
		private int FRAME_WIDTH;
		private int FRAME_HEIGHT;
		private NoticeRect frame;
		private Vector vec;
		private int move;// 移动距离

		public NoticeScreen() {
			try {
				Image img = getImage("megaphone_rect.png", 21);
				FRAME_WIDTH = GameCanvas.width;
				FRAME_HEIGHT = img.getHeight() - 8;
				vec = new Vector();
				frame = new NoticeRect(img, FRAME_WIDTH, FRAME_HEIGHT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Anchored HCENTER|TOP at the horizontal middle of the screen, at y = 0.
			initialization(GameCanvas.width >> 1, 0, frame.getWidth(),
					frame.getHeight(), Graphics.HCENTER | Graphics.TOP);
		}

		public void add(String message) {
			CString cs = new CString(FONT, message);
			cs.setInsideColor(0xffffff);
			vec.addElement(cs);
		}

		@Override
		public void paint(Graphics g) {
			if (!vec.isEmpty()) {
				frame.position(getMiddleX(), getMiddleY(), 3);
				frame.paint(g);
				((CString) vec.firstElement()).position(frame.getMiddleX()
						+ (FRAME_WIDTH >> 1) - move,
						frame.getMiddleY() - (FONT.getHeight() >> 1),
						Graphics.LEFT | Graphics.TOP);
				((CString) vec.firstElement()).paint(g);
			}
		}

		@Override
		public void movement() {
			if (!vec.isEmpty()) {
				// Same scroll rule as the megaphone, except the band is the whole screen width.
				if (move < FRAME_WIDTH
						+ ((CString) vec.firstElement()).getWidth())
					move += 2;
				else {
					vec.removeElement(vec.firstElement());
					if (vec.isEmpty())
						noticeScreen = null;
					else
						move = 0;
				}
			}
		}
	}

	/**
	 * 公告卷轴背景
	 * 
	 */
	private class NoticeRect extends JObject {
		/**
		 * Tiles one image horizontally to fill the given width.
		 */
		private Image bg;
		private int imgWidth;
		private int amounts;

		public NoticeRect(Image img, int width, int height) {
			// Uses the inherited x, y and anchor values as they stand; NoticeScreen repositions
			// the rect before each paint.
			initialization(x, y, width, height, anchor);
			bg = img;
			imgWidth = bg.getWidth();
			// Ceiling division: width 480 with a 100 px tile gives 4 + 1 = 5 tiles, and width 500
			// gives exactly 5.
			amounts = width % imgWidth != 0 ? width / imgWidth + 1 : width
					/ imgWidth;
		}

		@Override
		public void paint(Graphics g) {
			// Tiles are bottom-aligned to the rect, and the last tile may extend past the right
			// edge.
			for (int i = 0; i < amounts; i++)
				g.drawImage(bg, getLeft() + (imgWidth * i), getBottom(),
						Graphics.LEFT | Graphics.BOTTOM);
		}
	}

	/**
	 * 传闻容器
	 * 
	 */
	private class NotifyScreen extends JObject {
		private final Font FONT = Config.FONT_16;
		/**
		 * At most two slips scroll at once; extra ones wait in the waiting list in arrival order.
		 */
		private final byte SHOW_LIMIT = 2;

		/**
		 * v holds the slips currently scrolling; waiting holds the rest in arrival order.
		 */
		private Vector v, waiting;

		public NotifyScreen() {
			v = new Vector();
			waiting = new Vector();
		}

		/**
		 * add and remove share this object's lock, so both lists change together.
		 */
		public synchronized void add(String message) {
			StringBuffer sb = new StringBuffer();
			sb.append("¤F5DEB3");
			sb.append("[传闻]");
			sb.append(message);
			if (v.size() < SHOW_LIMIT)
				v.add(new Slip(sb.toString()));
			else
				waiting.add(new Slip(sb.toString()));
		}

		@Override
		public void paint(Graphics g) {
			// Nothing is drawn without a chat window, and because slips advance only in paint,
			// they also pause.
			if (v.isEmpty() || MapScreenUI.chatWindow == null)
				return;
			int height = 0;
			// height is the slip's index: the first slip's bottom sits on the chat window's top
			// edge, and the second sits one slip height above it.
			for (Enumeration eles = ((Vector) v.clone()).elements(); eles.hasMoreElements(); height++) {
				Slip slip = (Slip) eles.nextElement();
				slip.position(GameCanvas.width >> 1, MapScreenUI.chatWindow
						.getWindowTop()
						- slip.getHeight() * height, Graphics.HCENTER
						| Graphics.BOTTOM);
				slip.paint(g);
			}
		}

		private synchronized void remove(Slip slip) {
			v.remove(slip);

			// Promotes the oldest waiting slip as soon as a display place frees up.
			if (!waiting.isEmpty() && v.size() < SHOW_LIMIT) {
				v.add(waiting.firstElement());
				waiting.remove(waiting.firstElement());
			}

			// Once both lists are empty, the outer field is nulled and the next add creates a new
			// container.
			if (v.isEmpty() && waiting.isEmpty())
				notifyScreen = null;
		}

		private class Slip extends JObject {
			private Image bg = ImageReader.getImage("notiefy_frame.png",
					21);
			private int move;
			/**
			 * Field initializers run in textual order, so these depend on bg being declared above
			 * them.
			 */
			private int FRAME_WIDTH = bg.getWidth() - 48;
			private int FRAME_HEIGHT = bg.getHeight();
			private ImageObject frame = new ImageObject(bg);
			private CString c;

			public Slip(String message) {
				c = new CString(FONT, message);
				c.setInsideColor(0xffff00);
				// This position is overwritten by NotifyScreen.paint every frame.
				initialization(GameCanvas.width >> 1, 96, frame.getWidth(),
						frame.getHeight(), 3);
			}

			@Override
			public void paint(Graphics g) {
				frame.position(getMiddleX(), getMiddleY(), 3);
				frame.paint(g);
				g.setClip(frame.getMiddleX() - (FRAME_WIDTH >> 1), 0,
						FRAME_WIDTH, GameCanvas.height);
				c.position(frame.getMiddleX() + (FRAME_WIDTH >> 1) - move,
						frame.getMiddleY() - (FONT.getHeight() >> 1),
						Graphics.LEFT | Graphics.TOP);
				c.paint(g);
				Config.resetClip(g);
				// Advances 4 px per paint, twice the megaphone rate. Removing itself from here
				// works because NotifyScreen.paint iterates over a clone.
				if (move < FRAME_WIDTH + c.getWidth())
					move += 4;
				else
					NotifyScreen.this.remove(this);
			}
		}
	}

	/**
	 * 中部提示信息条
	 * 
	 */
	private class MidScreen extends JObject {
		/**
		 * vec holds the frames on screen and waiting holds queued ones. count marks the last
		 * promotion and starts at construction, so the first frame appears only after 2000 ms have
		 * passed.
		 */
		private Vector vec = new Vector();
		private Vector waiting = new Vector();
		private long count = System.currentTimeMillis();

		public MidScreen() {
		}

		public void add(String message) {
			waiting.addElement(new MidFrame(message));
		}

		@Override
		public void paint(Graphics g) {
			for (Enumeration eles = ((Vector) vec.clone()).elements(); eles.hasMoreElements();) {
				MidFrame mf = (MidFrame) eles.nextElement();
				// Every visible frame is drawn at the same spot, 40 px above the centre, and
				// frames later in vec are painted over earlier ones.
				mf.position(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 40, 3);
				mf.paint(g);
				if (mf.finish())
					vec.remove(mf);
				mf = null;
			}

			// At most one queued frame is promoted per 2000 ms, and it is inserted at the front of
			// vec.
			if (System.currentTimeMillis() - count > 2000 && !waiting.isEmpty()) {
				Object obj = waiting.firstElement();
				vec.insertElementAt(obj, 0);
				waiting.remove(obj);
				count = System.currentTimeMillis();
			}
		}

		@Override
		public void movement() {
			// The panel discards itself only when nothing is shown and nothing is queued.
			if (waiting.isEmpty() && vec.isEmpty())
				midScreen = null;
		}

		private class MidFrame extends JObject {
			private Image img = getImage("j_frame3.png", 5);
			private CString context;
			private ImageObject line;
			private long time;
			private int alpha;
			private int state;
			private boolean finish;

			public MidFrame(String message) {
				line = new ImageObject(getImage("line13.png", 5));
				// Text is wrapped to the frame image width minus 32.
				context = new CString(Config.FONT_20, message, img.getWidth() - 32, 4);
				context.setInsideColor(0xffff00);
				// Height is twice the image height because the image is drawn twice, stacked.
				initialization(x, y, img.getWidth(), img.getHeight() * 2,
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				g.setAlphaValue(alpha);
				for (int i = 0; i < 2; i++) {
					g.drawImage(img, getMiddleX(), getTop() + i * 47,
							Graphics.TOP | Graphics.HCENTER);
				}
				line.position(getMiddleX(), getTop(), Graphics.TOP
						| Graphics.HCENTER);
				line.paint(g);
				line.position(getMiddleX(), getBottom(), Graphics.BOTTOM
						| Graphics.HCENTER);
				line.paint(g);

				if (context != null) {
					context.setAlpha(alpha);
					context.position(getMiddleX(), getMiddleY(),
							Graphics.VCENTER | Graphics.HCENTER);
					context.paint(g);
				}
				// Restores full opacity so later drawing is not faded.
				g.setAlphaValue(255);
				logic();
			}

			/**
			 * State 0 fades in toward 255, state 1 holds for 3000 ms, state 2 fades to 0, and
			 * state -1 is finished. Because time is refreshed on every fade-in tick, the hold is
			 * measured from the moment full opacity is reached.
			 */
			private void logic() {
				switch (state) {
				case 0:
					alpha = Tool.wave(255, alpha, 2);
					if (alpha >= 255)
						state = 1;
					time = System.currentTimeMillis();
					break;
				case 1:
					if (System.currentTimeMillis() - time > 3000)
						state = 2;
					break;
				case 2:
					alpha = Tool.wave(0, alpha, 2);
					if (alpha <= 0) {
						finish = true;
						state = -1;
					}
					break;
				}
			}

			public boolean finish() {
				return finish;
			}
		}
	}
}
