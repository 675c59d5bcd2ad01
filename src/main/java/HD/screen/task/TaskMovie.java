/*
 * Plays a cut-scene of NPC dialogue between two dark bars that slide in from the top and bottom
 * edges. Each paint call draws and then advances one step of a three-state machine: START slides
 * the bars in and shows the first line, NORMAL types lines out character by character in the
 * bottom bar while the previous line moves to the top bar, and END slides the bars out. Taps and
 * an automatic fade both set the skip flag that moves to the next line. When the bars are gone it
 * sets finish, restores map drawing and fires the optional event.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.MapScreenUI;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

public class TaskMovie {

	private EventConnect event;

	private boolean finish;

	private int value;

	private long waitTime;

	/**
	 * Bars move 8 pixels per frame toward a 72-pixel height, so sliding in takes 9 frames: 0, 8 …
	 * 64, then the clamp to 72.
	 */
	private final int HEIGHT = 72, MOVE_VALUE = 8;

	private final byte NORMAL = 0, START = 1, END = 2;

	private byte state = NORMAL;

	private Npc npc;

	private RgbObject top, bottom;

	private CString topString;

	private StringEffect bottomString;

	private Vector talk;

	/**
	 * Set by a tap or by the fade finishing; consumed in NORMAL to show the next line or, when
	 * none remain, to start closing.
	 */
	private boolean skip;

	/**
	 * Map drawing is switched off while the scene plays and switched back on only when the END
	 * slide completes.
	 */
	public TaskMovie(Npc npc) {
		this.npc = npc;
		top = new RgbObject(GameCanvas.width, HEIGHT, 0xd8000000);
		bottom = new RgbObject(GameCanvas.width, HEIGHT, 0xd8000000);

		topString = new CString(Config.FONT_24, "", GameCanvas.width - 80, 8);
		topString.setInsideColor(0xcccccc);
		bottomString = new StringEffect(GameCanvas.width - 80);
		talk = new Vector();
		MapScreenUI.draw(false);
		start();
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	public void addChat(String talk) {
		this.talk.addElement(talk);
	}

	public void paint(Graphics g) {
		// Value is the bar height currently visible; the top bar is anchored by its bottom edge at
		// value and the bottom bar by its top edge at screen height minus value.
		top.position(GameCanvas.width >> 1, value, Graphics.BOTTOM | Graphics.HCENTER);
		top.paint(g);

		bottom.position(GameCanvas.width >> 1, GameCanvas.height - value, Graphics.TOP | Graphics.HCENTER);
		bottom.paint(g);

		if (topString != null) {
			topString.position(top.getMiddleX(), top.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			topString.paint(g);
		}

		if (bottomString != null) {
			bottomString.position(bottom.getMiddleX(), bottom.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bottomString.paint(g);
		}
		logic();
	}

	/**
	 * Called once per paint, so all timing here is counted in frames, apart from the 3-second hold
	 * before a fade.
	 */
	private void logic() {
		switch (state) {
		case NORMAL:
			// With the current line done and none queued, only a skip closes the scene; returning
			// early also stops the fade.
			if (bottomString.finish() && talk.isEmpty()) {
				if (skip) {
					clean();
					state = END;
				}
				return;
			} else if (bottomString.finish()) {
				if (skip) {
					topString.setString(bottomString.getString(), topString.getWidth());
					bottomString.set(npc.name + "：" + getChat());
					skip = false;
				}
			} else {
				bottomString.updata();
				waitTime = System.currentTimeMillis();
			}
			// Runs every NORMAL frame so a finished line can fade and raise skip by itself.
			bottomString.colorUpdata();
			break;
		case START:
			if (value + MOVE_VALUE < HEIGHT) {
				value += MOVE_VALUE;
			} else {
				bottomString.set(npc.name + "：" + getChat());
				value = HEIGHT;
				state = NORMAL;
				waitTime = System.currentTimeMillis();
			}
			break;
		case END:
			// Closing mirrors opening: 72 down to 8 in steps of 8, then 0, where finish is set and
			// the event fires.
			if (value - MOVE_VALUE > 0) {
				value -= MOVE_VALUE;
			} else {
				value = 0;
				finish = true;
				MapScreenUI.draw(true);
				if (event != null) {
					event.action();
				}
			}
			break;
		}
	}

	/**
	 * Typewriter text: characters appear one by one, then after 3 seconds the colour steps from
	 * white down to dark grey before the line counts as done.
	 */
	private class StringEffect extends JObject {

		private CString context;

		private char[] array;

		private int width;

		private int length;

		private int color = 0xffffff;

		private boolean finish;

		private byte frame;

		private final byte DELAY = 2;

		private long timeCount;

		private boolean colorRun;

		public StringEffect(int width) {
			this.width = width;
		}

		public void set(String array) {
			this.array = array.toCharArray();
			context = new CString(Config.FONT_24, array, width, 8);
			// The object is sized from the full text, then the text is cleared, so the bounds stay
			// fixed while characters appear.
			initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			color = 0xffffff;
			context.setString("", width);
			context.setInsideColor(color);
			length = 0;
			finish = false;
			colorRun = false;
		}

		public String getString() {
			return new String(array);
		}

		public boolean finish() {
			return finish;
		}

		public void paint(Graphics g) {
			if (context != null) {
				context.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				context.setInsideColor(color);
				context.paint(g);
			}
		}

		/**
		 * Shows the whole line at once and starts the fade timer; finish is true immediately, so a
		 * second tap skips without waiting.
		 */
		public void over() {
			if (array != null) {
				context.setString(new String(array), width);
				finish = true;
				colorRun = true;
				timeCount = System.currentTimeMillis();
			}
		}

		/**
		 * Each step subtracts 0x101010; from 0xffffff it reaches 0x1f1f1f after 14 steps, and the
		 * next call sets finish and the outer skip flag.
		 */
		public void colorUpdata() {
			if (colorRun && System.currentTimeMillis() - timeCount > 3000) {
				if (color == 0x1f1f1f) {
					finish = true;
					colorRun = false;
					TaskMovie.this.skip = true;
				} else {
					color -= 0x101010;
				}
			}
		}

		public void updata() {
			if (finish) {
				return;
			}

			// Frame counts 0, 1, 2 before resetting, so one character is revealed every third
			// call.
			if (frame < DELAY) {
				frame++;
			} else {
				frame = 0;
				if (length < array.length) {
					char chars[] = new char[length + 1];
					System.arraycopy(array, 0, chars, 0, chars.length);
					context.setString(new String(chars), width);
					length++;
				} else if (!colorRun) {
					colorRun = true;
					timeCount = System.currentTimeMillis();
				}
			}
		}

	}

	public boolean finish() {
		return finish;
	}

	public void start() {
		state = START;
	}

	public void end() {
		state = END;
	}

	/**
	 * Lines are taken in insertion order; an empty queue yields an empty string, so only the name
	 * prefix appears.
	 */
	private String getChat() {
		if (talk.isEmpty()) {
			return "";
		}
		String str = (String) talk.firstElement();
		talk.remove(str);
		return str;
	}

	private void clean() {
		topString = null;
		bottomString = null;
	}

	/**
	 * A tap during typing completes the line; a tap on a completed line requests the next one.
	 */
	public void pointerPressed(int x, int y) {
		if (bottomString != null) {
			if (bottomString.finish()) {
				skip = true;
			} else {
				bottomString.over();
			}
		}
	}

	public void pointerReleased(int x, int y) {
	}
}
