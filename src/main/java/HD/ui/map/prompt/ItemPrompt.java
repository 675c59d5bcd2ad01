/*
 * Shows a short stack of notice rows that scroll up and fade out, and turns game events into
 * notice text. The int overload of add formats an event and sends it with an icon to the
 * MessageBox singleton, while the byte overload builds a territory notice and queues it as a
 * PromptInfo row through addcheck. paint runs each frame: it draws the fading row, draws the
 * queue, and calls move to drop the head row either on a timer or as soon as the head finishes
 * scrolling. Touches go through pointerPressed and then pointerReleased, and a completed tap runs
 * the row's friendCon action.
 */
package HD.ui.map.prompt;

import HD.data.ItemData;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.friendLine.FriendLine;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

/**
 * 广播操作
 **/
public class ItemPrompt extends JObject {
	public static final byte MAIL = 1;
	public static final byte JOB = 2;
	public static final byte LEVEL = 3;
	public static final byte SKILL = 4;
	public static final byte ITEM = 5;
	public static final byte MERC = 6;
	public static final byte STUDYSKILL = 7;
	public static final byte FRIENDLINE = 8;
	public static final byte ATTACK = 9;
	/**
	 * Number of rows shown at once, and the queue size at which paint switches from timed to
	 * immediate advancing.
	 */
	private byte num = 3;
	// 时间
	private byte time = 10;
	// 控制时间
	private long currenttime;
	// 显示
	private Vector showvec = new Vector();
	// 正在淡出消失的提示
	private PromptInfo delprompt;
	// 判断是否点击到
	private boolean Promptpush;
	/**
	 * Set through setFriend; while true, move does nothing, so rows stop leaving the stack.
	 */
	private boolean isshowfriend;

	public ItemPrompt(int x, int y, int anchor) {
		initialization(x, y, 1, 1, anchor);
	}

	/**
	 * Drops the fading row, then clears and removes every queued row, walking from last to first
	 * so removal does not shift unvisited indexes.
	 */
	public void released() {
		delprompt = null;
		if (showvec == null) {
			return;
		}
		for (int i = showvec.size() - 1; i >= 0; i--) {
			PromptInfo ppobj = (PromptInfo) showvec.elementAt(i);
			ppobj.clear();
			showvec.removeElement(ppobj);
		}
	}

	public void paint(Graphics g) {
		renderdisappear(g);
		for (int i = 0; i < showvec.size(); i++) {
			PromptInfo ppobj = (PromptInfo) showvec.elementAt(i);
			// Only the first num rows can be revealed, and only once their top has scrolled to
			// within num-1 row heights of the prompt's top: with num 3 and row height h, that is
			// top <= getTop() + 2h. Hidden rows still paint, which keeps their scroll running.
			if (i < num) {
				if (ppobj.getTop() <= getTop() + ppobj.getHeight() * (num - 1))
					ppobj.setshow(true);
			}
			ppobj.paint(g);
		}
		if (showvec.size() <= num) {
			// Elapsed whole seconds; with time 10 the head row leaves after 10 s, and the timer
			// restarts so each later row gets its own full interval.
			if (((System.currentTimeMillis() - currenttime) / 1000) >= time) {
				move();
				currenttime = System.currentTimeMillis();
			}
		} else {
			// With a backlog, the head leaves as soon as its scroll offset reaches 0, draining
			// rows without waiting; once the queue is back down to num, the timer restarts so the
			// next removal waits the full time.
			if (((PromptInfo) showvec.firstElement()).getoffh() == 0) {
				move();
				if (showvec.size() == num) {
					currenttime = System.currentTimeMillis();
				}
			}
		}
	}

	private void renderdisappear(Graphics g) {
		if (delprompt != null) {
			delprompt.paint(g);
			// Alpha falls by 20 per frame from 255, so after 12 frames it is 15 and the faded row
			// is released.
			if (delprompt.getalpha() < 20) {
				delprompt = null;
			}
		}
	}

	/**
	 * The head row is snapshotted with createBuffer, becomes delprompt (replacing any row still
	 * fading) and is removed. Every other row gets offh equal to its own height, so render slides
	 * it up one slot.
	 */
	private void move() {
		if (isshowfriend)
			return;
		for (int i = showvec.size() - 1; i >= 0; i--) {
			PromptInfo ppobj = (PromptInfo) showvec.elementAt(i);
			if (i == 0) {
				delprompt = ppobj;
				ppobj.createBuffer();
				ppobj.moveup();
				showvec.removeElement(ppobj);
			} else {
				ppobj.moveup();
			}
		}
	}

	/**
	 * Formats the notice by type, loads its icon and hands both to MessageBox; nothing is queued
	 * here, and MAIL or an unknown type does nothing.
	 */
	public void add(String strpath, String name, int type, int count, int level) {
		Image img = null;
		String str = null;
		switch (type) {
		case MAIL:
			break;
		case JOB:
			str = "职业等级提升为" + name + "级";
			img = ImageReader.getImage(strpath, 29);
			MessageBox.getInstance().sendMessage(img, str);
			break;
		case LEVEL:
			str = "人物等级提升为" + name + "级";
			img = ImageReader.getImage(strpath, 29);
			MessageBox.getInstance().sendMessage(img, str);
			break;
		case SKILL:
			str = "\u00A4FFCC33" + name + "\u00A4FFFFFF技能等级提升";
			img = ImageReader.getImage(strpath, 29);
			MessageBox.getInstance().sendMessage(img, str);
			break;
		case ITEM:
			// The name is coloured through ItemData.getLevelColor(0, level) and followed by x and
			// the count.
			str = "\u00A4" + ItemData.getLevelColor(0, level) + " " + name
					+ " \u00A4FFFFFFx" + count;
			img = ImageReader.getImage(strpath, 2);
			MessageBox.getInstance().sendMessage(img, str);
			break;
		case MERC:
			str = "\u00A4FFCC33" + name + "<雇佣兵> \u00A4FFFFFF加入队伍";
			img = ImageReader.getImage(strpath, 29);
			MessageBox.getInstance().sendMessage(img, str);
			break;
		case STUDYSKILL:
			str = "习得技能 \u00A4FFCC33" + name;
			img = ImageReader.getImage(strpath, 29);
			MessageBox.getInstance().sendMessage(img, str);
			break;
		case FRIENDLINE:
			str = "您的好友 \u00A4FFCC33" + name + "\u00A4FFFFFF 上线了";
			img = ImageReader.getImage(strpath, 24);
			MessageBox.getInstance().sendMessage(img, str);
			break;
		case ATTACK: {
			StringBuffer buff = new StringBuffer();
			switch (type) {
			case 0:
				// 在...偷取资源
				buff.append("\u00A4" + JobData.getJobColor(level));
				buff.append(name);
				buff.append("\u00A4FFFFFF正在\u00A4D2B48C");
				buff.append(Mapclass.getAreaName(count));
				buff.append("\u00A4FFFFFF偷取资源！");
				break;
			case 1:
				buff.append("\u00A4D2B48C");
				buff.append(Mapclass.getAreaName(count));
				buff.append("\u00A4FFFFFF正遭受");
				buff.append("\u00A4" + JobData.getJobColor(level));
				buff.append(name);
				buff.append("\u00A4FFFFFF的袭击！");
				break;
			}
			img = ImageReader.getImage(strpath, 6);
			MessageBox.getInstance().sendMessage(img, buff.toString());
			break;
		}
		}
	}

	/**
	 * 增加领地广播
	 * 
	 * @param strpath
	 * @param name
	 * @param type
	 *            0 流失 1 遭到袭击
	 * @param area
	 * @param level
	 */
	public void add(String strpath, String name, byte type, byte area,
			byte level) {
		// Type 0 or 1 picks the wording; any other value leaves the text empty. The row is queued
		// with layer 6, the icon at full scale and a TerritoryBtn for the name.
		StringBuffer buff = new StringBuffer();
		switch (type) {
		case 0:
			// 在...某某区域流失资源
			buff.append("\u00A41E90FF");
			buff.append(Mapclass.getAreaName(area));
			buff.append("\u00A4FFFFFF资源流失");
			break;
		case 1:
			buff.append("\u00A41E90FF");
			buff.append(Mapclass.getAreaName(area));
			buff.append("\u00A4FFFFFF遭到袭击");
			break;
		}
		addcheck(strpath, buff.toString(), 6, 1.0f, 1.0f, new TerritoryBtn(name));
	}

	/**
	 * True from a press on a row that has an action until the next pointerReleased.
	 */
	public boolean isPromptPush() {
		return Promptpush ? Promptpush : Promptpush;
	}

	/**
	 * Rows are tested in queue order, and only the first row hit receives the press.
	 */
	public void pointerPressed(int x, int y) {
		if (!showvec.isEmpty()) {
			Enumeration e = showvec.elements();
			while (e.hasMoreElements()) {
				PromptInfo fubj = (PromptInfo) e.nextElement();
				if (fubj.collideWish(x, y)) {
					fubj.pointerPressed(x, y);
					break;
				}
			}
		}
	}

	/**
	 * Each pushed row runs its action if the release lands on it and is unpushed otherwise, which
	 * cancels a drag off the row; the press flag is cleared in every case.
	 */
	public void pointerReleased(int x, int y) {
		if (!showvec.isEmpty()) {
			Enumeration e = showvec.elements();
			while (e.hasMoreElements()) {
				PromptInfo fubj = (PromptInfo) e.nextElement();
				if (fubj.ispush()) {
					if (fubj.collideWish(x, y)) {
						fubj.pointerReleased(x, y);
					} else {
						fubj.push(false);
					}
				}
			}
		}
		Promptpush = false;
	}

	/**
	 * 增加每行显示信息
	 * 
	 * @param strpath
	 *            图片路径
	 * @param name
	 *            显示的文字
	 */
	private void addcheck(String strpath, String name, int layerer, float mx,
			float my, friendCon fcon) {
		// An empty queue places the row at the prompt's own position and starts the timer.
		// Otherwise the row goes directly below the last one, with anchor 20 (the value of
		// Graphics TOP|LEFT), and copies its offh so both scroll in step and keep their spacing.
		PromptInfo info = new PromptInfo(strpath, name, layerer, mx, my, fcon);
		if (showvec.isEmpty()) {
			info.position(getLeft(), getTop(), anchor);
			showvec.addElement(info);
			currenttime = System.currentTimeMillis();
		} else {
			PromptInfo hinfo = (PromptInfo) showvec.lastElement();
			info.position(hinfo.getLeft(), hinfo.getTop() + hinfo.getHeight(),
					20);
			info.offh = hinfo.offh;
			showvec.addElement(info);
		}
	}

	/**
	 * One notice row, drawn live with scrolling by render, or, once createBuffer has run, as a
	 * fading snapshot.
	 */
	private class PromptInfo extends JObject {
		private ImageObject linear;// 背景条
		private ImageObject iconobj;// 图标
		/**
		 * Pixels still to scroll up; render consumes speed of them per frame.
		 */
		private byte offh;// 偏移量
		private byte speed = 3;// 速度
		private CString cs;
		private boolean isshow;
		private Matrix matrix;
		/**
		 * Snapshot height: the larger of the scaled icon height and the row height.
		 */
		private int bufferh;
		private ImageObject imgbufferobj;
		private int alpha = 255;
		private boolean ispush;
		private friendCon fcon;

		/**
		 * 一行提示：背景条、缩放后的图标和文字
		 * 
		 * @param strpath
		 * @param name
		 */
		public PromptInfo(String strpath, String name, int layerer, float mx,
				float my, friendCon fcon) {
			// Row height is the strip height plus 2. The icon is scaled by mx and my through a
			// Matrix into a w2 by h2 buffer; a null image leaves iconobj null, so the row shows
			// text only.
			cs = new CString(Config.FONT_20, name);
			cs.setInsideColor(0xFFFFFF);
			linear = new ImageObject(getImage("strip7.png", 34));
			Image img = getImage(strpath, layerer);
			initialization(x, y, linear.getWidth(), linear.getHeight() + 2,
					anchor);
			int w2 = 1;
			int h2 = 1;
			if (img != null) {
				w2 = (int) (img.getWidth() * mx);
				h2 = (int) (img.getHeight() * my);
			}
			this.bufferh = h2;
			// For example, a 40 px icon in a 36 px row gives bufferh 40, and a 20 px icon gives
			// 36.
			if (this.bufferh > getHeight()) {
				this.bufferh = h2;
			} else {
				this.bufferh = getHeight();
			}
			Image buffer = GameManage.shadeImage(w2, h2);
			matrix = new Matrix();
			matrix.postScale(mx, my);
			Graphics g = buffer.getGraphics();
			if (img != null) {
				g.drawImage(img, matrix);
				iconobj = new ImageObject(buffer);
			}
			this.fcon = fcon;
		}

		public void createBuffer() {
			Image buffobj = GameManage.shadeImage(getWidth(), bufferh);
			Graphics g = buffobj.getGraphics();
			renderbuffer(g);
			imgbufferobj = new ImageObject(buffobj);
		}

		private void setshow(boolean show) {
			this.isshow = show;
		}

		private int getoffh() {
			return offh;
		}

		public void paint(Graphics g) {
			// Once buffered, alpha drops by 20 per frame, with a floor of 10, and the row rises
			// speed+2 pixels per frame. The paint alpha is reset to 255 afterwards, so later
			// drawing is not faded.
			if (imgbufferobj == null) {
				render(g);
			} else {
				alpha -= 20;
				if (alpha <= 10) {
					alpha = 10;
				}
				Paint pint = g.getPaint();
				pint.setAlpha(alpha);
				setTop(getTop() - (speed + 2));
				imgbufferobj.position(getLeft(), getMiddleY(), 6);
				imgbufferobj.paint(g);
				pint.setAlpha(255);
			}
		}

		private void render(Graphics g) {
			// The last step is trimmed so the row moves exactly offh: with offh 5 and speed 3, the
			// first frame moves 3 and leaves 2; the second gives -1, is corrected back to 2, moves
			// 2 and sets 0.
			if (offh > 0) {
				offh = (byte) (offh - speed);
				if (offh < 0) {
					offh = (byte) (offh + speed);
					setTop(getTop() - offh);
					offh = 0;
				} else {
					setTop(getTop() - speed);
				}
			}
			linear.position(getLeft(), getMiddleY(), 6);
			// The icon is centred 30 px left of the strip's right edge, and the text is placed 15
			// px left of the icon; without an icon, the text takes the icon's spot. Drawing waits
			// for isshow, but scrolling above still runs.
			if (iconobj == null) {
				cs.position(linear.getRight() - 30, linear.getMiddleY(), 10);
				if (isshow) {
					linear.paint(g);
					cs.paint(g);
				}
			} else {
				iconobj.position(linear.getRight() - 30, linear.getMiddleY(), 3);
				cs.position(iconobj.getLeft() - 15, linear.getMiddleY(), 10);
				if (isshow) {
					linear.paint(g);
					iconobj.paint(g);
					cs.paint(g);
				}
			}
		}

		/**
		 * Same layout at origin 0,0, with no scroll and no isshow check, so the snapshot always
		 * holds the whole row.
		 */
		private void renderbuffer(Graphics g) {
			linear.position(0, 0, 20);
			if (iconobj == null) {
				cs.position(linear.getRight() - 30, linear.getMiddleY(), 10);
				linear.paint(g);
				cs.paint(g);
			} else {
				iconobj.position(linear.getRight() - 30, linear.getMiddleY(), 3);
				cs.position(iconobj.getLeft() - 15, linear.getMiddleY(), 10);
				linear.paint(g);
				iconobj.paint(g);
				cs.paint(g);
			}
		}

		/**
		 * One row height of travel, stored in a byte.
		 */
		public void moveup() {
			offh = (byte) getHeight();
		}

		public int getalpha() {
			return alpha;
		}

		/**
		 * Only rows with an action become pushed and set the outer press flag; plain rows ignore
		 * taps.
		 */
		public void pointerPressed(int x, int y) {
			if (collideWish(x, y)) {
				if (fcon != null) {
					push(true);
					Promptpush = true;
				}
			}
		}

		/**
		 * The action runs only when both press and release land on this row; the push state is
		 * cleared either way.
		 */
		public void pointerReleased(int x, int y) {
			if (ispush() && collideWish(x, y)) {
				if (fcon != null) {
					fcon.action(x, y);
				}
			}
			push(false);
		}

		public void push(boolean ispush) {
			this.ispush = ispush;
		}

		public boolean ispush() {
			return ispush ? true : false;
		}

	}

	private class TerritoryBtn implements friendCon {
		private String name;

		public TerritoryBtn(String name) {
			this.name = name;
		}

		/**
		 * Sets the friend flag before loading the FriendLine module, opened at the tap point
		 * offset by 96 and 20, so the rows stay in place until setFriend(false) is called.
		 */
		public void action(int x, int y) {
			setFriend(true);
			FriendLine module = new FriendLine(null, name, x + 96, y + 20,
					24, 0, true);
			GameManage.loadModule(module);
		}
	}

	private class friendBtn implements friendCon {
		private String name;

		public friendBtn(String name) {
			this.name = name;
		}

		public void action(int x, int y) {
			setFriend(true);
			FriendLine module = new FriendLine(null, name, x + 96, y + 20,
					24, 0);
			GameManage.loadModule(module);
		}

	}

	public void setFriend(boolean isfriend) {
		this.isshowfriend = isfriend;
	}

}
