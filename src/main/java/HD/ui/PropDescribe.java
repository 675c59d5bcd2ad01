/*
 * Builds a scrollable description panel for a prop from a binary stream and draws it. Each
 * constructor sizes a background frame, keeps it inside the canvas, and derives a list area and
 * scroll bar from the frame. It then hands the stream to IntroduceData, which reads typed
 * describer entries and passes them to create. create takes the title from the first entry, adds
 * the other entries with at most one separator per category, and shrinks the frame when the
 * content is short. Painting and touch input go to the list, and the scroll bar is drawn only when
 * the content overflows.
 */
package HD.ui;

import HD.connect.EventConnect;
import HD.data.PropDescribeData;
import HD.data.prop.Prop;
import HD.tool.Config;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.TitleDescribe;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

import streamPack.GameDataInputStream;

/******************************
 * 内容：道具介绍界面
 ******************************
 */

public class PropDescribe extends JObject {
	public static Font FONT = Config.FONT_18;
	private EventConnect exitEvent;// 退出时监听
	private boolean noBg;
	// 组建
	private JObject title;// 标题
	/**
	 * Indexes into showline, one flag per content category, so each category gets at most one
	 * separator Line; SPECIAL flags the separator placed before passive-skill ornaments.
	 */
	private final byte SLOT = 0;
	private final byte SKILL = 1;
	private final byte ORNAMENT = 2;
	private final byte EXPLANATION = 3;
	private final byte GROUP = 4;
	private final byte FORMULA = 5;
	private final byte SPECIAL = 6;
	private boolean[] showline = new boolean[7];
	/**
	 * Filled by IntroduceData in stream order (entries of type 6 here, type 9 in ornaments) and
	 * public so callers can read them after construction.
	 */
	public Vector slots = new Vector();
	public Vector ornaments = new Vector();
	/**
	 * Position and anchor saved at construction so create can rebuild bg at the same place when it
	 * shrinks the height.
	 */
	private int ix, iy, ianchor;
	private ViewClipObject bg;
	public JList layout;// 列表
	private JSlipC slip;

	/**
	 * 创建该界面
	 * 
	 * @param prop
	 *            要显示的道具
	 */
	public PropDescribe(Prop prop) {
		// The inherited x, y and anchor are read before initialization is called, so the frame
		// starts from whatever values JObject holds at this point; width defaults to 296 and
		// height to 420.
		ix = x;
		iy = y;
		ianchor = anchor;
		bg = new ViewClipObject(super.getImage("rect5.png", 5), x, y, 296, 420,
				anchor);
		resetPostion();
		// The list sits 56 pixels below the frame top, leaving room for the title, and is 48
		// narrower and 72 shorter than the frame; a 296 by 420 frame gives a 248 by 348 list and a
		// scroll track of 324.
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56,
				bg.getWidth() - 48, bg.getHeight() - 72, 17);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);

		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(),
				bg.getHeight(), 20);

		// When the prop has no info, nothing is parsed, so the list stays empty and the frame
		// keeps its full height.
		if (prop.hasInfo()) {
			ByteArrayInputStream bis = new ByteArrayInputStream(prop.getInfo());
			GameDataInputStream dis = new GameDataInputStream(bis);
			new IntroduceData(dis);
		}
	}

	/**
	 * 创建该界面
	 * 
	 * @param prop
	 *            要显示的道具
	 * @param height
	 *            高
	 */
	public PropDescribe(Prop prop, int height) {
		ix = x;
		iy = y;
		ianchor = anchor;
		bg = new ViewClipObject(super.getImage("rect5.png", 5), x, y, 296,
				height, anchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56,
				bg.getWidth() - 48, bg.getHeight() - 72, 17);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);

		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(),
				bg.getHeight(), 20);

		if (prop.hasInfo()) {
			ByteArrayInputStream bis = new ByteArrayInputStream(prop.getInfo());
			GameDataInputStream dis = new GameDataInputStream(bis);
			new IntroduceData(dis);
		}

	}

	/**
	 * 创建道具介绍界面
	 * 
	 * @param prop
	 *            要显示的道具信息
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public PropDescribe(Prop prop, int width, int height) {
		ix = x;
		iy = y;
		ianchor = anchor;
		bg = new ViewClipObject(super.getImage("rect5.png", 5), x, y, width,
				height, anchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56,
				bg.getWidth() - 48, bg.getHeight() - 72, 17);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);

		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(),
				bg.getHeight(), 20);

		if (prop.hasInfo()) {
			ByteArrayInputStream bis = new ByteArrayInputStream(prop.getInfo());
			GameDataInputStream dis = new GameDataInputStream(bis);
			new IntroduceData(dis);
		}

	}

	/**
	 * 创建该界面
	 * 
	 * @param dis
	 *            数据输入流
	 * @param height
	 *            高
	 */
	public PropDescribe(GameDataInputStream dis, int height) {
		ix = x;
		iy = y;
		ianchor = anchor;
		bg = new ViewClipObject(super.getImage("rect5.png", 5), x, y, 296,
				height, anchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56,
				bg.getWidth() - 48, bg.getHeight() - 72, 17);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);
		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(),
				bg.getHeight(), 20);
		new IntroduceData(dis);
	}

	/**
	 * 创建该界面
	 * 
	 * @param dis
	 *            数据输入流
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public PropDescribe(GameDataInputStream dis, int width, int height) {
		ix = x;
		iy = y;
		ianchor = anchor;
		bg = new ViewClipObject(super.getImage("rect5.png", 5), x, y, width,
				height, anchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56,
				bg.getWidth() - 48, bg.getHeight() - 72, 17);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);
		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(),
				bg.getHeight(), 20);
		new IntroduceData(dis);
	}

	/**
	 * 创建道具信息
	 * 
	 * @param dis
	 *            信息数据
	 * @param ix
	 *            坐标x
	 * @param iy
	 *            坐标y
	 * @param ianchor
	 *            基准点
	 */

	public PropDescribe(GameDataInputStream dis, int ix, int iy, int ianchor) {
		// The only constructor that positions the frame from its arguments rather than the
		// inherited fields.
		this.ix = ix;
		this.iy = iy;
		this.ianchor = ianchor;
		bg = new ViewClipObject(super.getImage("rect5.png", 5), ix, iy, 296,
				420, ianchor);
		resetPostion();
		layout = new JList(bg.getMiddleX(), bg.getTop() + 56,
				bg.getWidth() - 48, bg.getHeight() - 72, 17);
		layout.setDelay(2);
		slip = new JSlipC(layout.getHeight() - 24);
		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(),
				bg.getHeight(), 20);
		new IntroduceData(dis);
	}

	/**
	 * Moves the frame and re-anchors the list beneath it; resetPostion is not applied, so the new
	 * position is not clamped to the canvas.
	 */
	public void position(int x, int y, int anchor) {
		super.position(x, y, anchor);
		bg.position(x, y, anchor);
		layout.position(bg.getMiddleX(), bg.getTop() + 56, 17);
	}

	public void noBg(boolean b) {
		this.noBg = b;
	}

	/**
	 * 设置该界面各个按钮监听
	 * 
	 * @param event
	 *            事件
	 */
	public void setEvent(EventConnect event) {
		this.exitEvent = event;
	}

	/**
	 * 创建该单位的介绍
	 * 
	 * @param read
	 *            需要生产的组建
	 */
	private void create(PropDescribeConnect[] read) {
		if (read == null || read.length <= 0) {
			return;
		}
		// Only the first entry is checked for a title, and the loop starts at 1, so a first entry
		// that is not a TitleDescribe is never shown.
		PropDescribeConnect data = read[0];
		if (data instanceof TitleDescribe) {
			title = data.getObject(0);
		}
		int ornament = 0;
		for (int i = 1; i < read.length; i++) {
			// 每类内容前只插入一条分隔线
			switch (read[i].getType()) {
			case 6:
				if (showline[SLOT] == false) {
					showline[SLOT] = true;
					layout.addOption(new Line(layout.getWidth(), 20));
				}
				break;
			case 7:
				if (showline[SKILL] == false) {
					showline[SKILL] = true;
					layout.addOption(new Line(layout.getWidth(), 20));
				}
				break;
			case 9:
				if (showline[ORNAMENT] == false) {
					showline[ORNAMENT] = true;
					layout.addOption(new Line(layout.getWidth(), 20));
				}
				break;
			case 10:
				if (showline[EXPLANATION] == false) {
					showline[EXPLANATION] = true;
					layout.addOption(new Line(layout.getWidth(), 20));
				}
				break;
			case 14:
				if (showline[FORMULA] == false) {
					showline[FORMULA] = true;
					layout.addOption(new Line(layout.getWidth(), 20));
				}
				break;
			case 17:
				if (showline[GROUP] == false) {
					showline[GROUP] = true;
					layout.addOption(new Line(layout.getWidth(), 20));
				}
				break;
			}
			// The separator is placed before the null check, so a category whose entries all
			// return null still shows its Line.
			JObject obj = read[i].getObject(layout.getWidth());
			if (obj != null) {
				// Passive-skill ornaments get one extra separator, and only after an ordinary
				// ornament was added: ordinary, passive, passive gives one Line before the first
				// passive, but passive first gives none.
				if (read[i].getType() == 9) {
					if (((OrnamentDescribe) read[i]).isPassiveSkill()) {
						if (ornament > 0 && showline[SPECIAL] == false) {
							showline[SPECIAL] = true;
							layout.addOption(new Line(layout.getWidth(), 20));
						}
					} else {
						ornament++;
					}
				}
				layout.addOption(obj);
			}
		}
		// Example: a list 80 high with a 40-high title needs 184, below the 420 frame, so the
		// frame shrinks to 184; 50 with no title gives 114, raised to the 160 minimum.
		int height = layout.getTotalHeight()
				+ (title == null ? 0 : title.getHeight()) + 64;
		if (height < getHeight()) {
			int h = height;
			if (h < 160) {
				h = 160;
			}
			int width = bg.getWidth();
			if (bg != null) {
				bg.clear();
			}
			bg = new ViewClipObject(super.getImage("rect5.png", 5), ix, iy,
					width, h, ianchor);
			resetPostion();
			// The list is rebuilt because its bounds come from the new frame; the existing options
			// are copied in order, while slip keeps the track length computed from the old list
			// height.
			JList layout = new JList(bg.getMiddleX(), bg.getTop() + 56, bg
					.getWidth() - 48, bg.getHeight() - 72, 17);
			for (int i = 0, j = this.layout.size(); i < j; i++) {
				layout.addOption(this.layout.elementAt(i));
			}
			this.layout = layout;
			layout.setDelay(2);
			initialization(bg.getLeft(), bg.getTop(), bg.getWidth(), bg
					.getHeight(), 20);
		}
	}

	/**
	 * 重置坐标
	 */
	private void resetPostion() {
		// Pulls any edge that lies within 8 pixels of the canvas border, or beyond it, back to
		// that 8-pixel margin; constructors call this before the list is derived, so the list uses
		// the clamped bounds.
		if (bg.getLeft() < 8) {
			bg.setLeft(8);
		}
		if (bg.getTop() < 8) {
			bg.setTop(8);
		}
		if (bg.getRight() > GameCanvas.width - 8) {
			bg.setRight(GameCanvas.width - 8);
		}
		if (bg.getBottom() > GameCanvas.height - 8) {
			bg.setBottom(GameCanvas.height - 8);
		}
	}

	public void paint(Graphics g) {
		if (noBg == false) {
			bg.paint(g);
		}
		if (title != null) {
			// The title is re-anchored to the frame top on every paint, so it follows position()
			// and a rebuilt frame.
			title.position(bg.getMiddleX(), bg.getTop(), 17);
			title.paint(g);
		}
		layout.paint(g);
		// The scroll bar is updated and drawn only when the content is taller than the list, using
		// the first element's top to get the scroll offset.
		if (layout.haveSurplus()) {
			slip.position(layout.getRight() + 6, layout.getMiddleY(), 6);
			slip.updataradio(layout.getTop(), layout.firstElement().getTop(),
					layout.getTotalHeight(), layout.getHeight(),
					layout.getMoveHeight());
			slip.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		layout.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		layout.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		layout.pointerDragged(x, y);
		// The scroll bar timer restarts only while the list reports a real drag.
		if (layout.isDragged()) {
			slip.startTime();
		}
	}

	/**
	 * Separator row the full width of the list and 20 high; the image is drawn at the row's
	 * centre, since anchor 3 in Graphics.drawImage is HCENTER with VCENTER.
	 */
	private class Line extends JObject {

		private Image img;

		public Line(int width, int height) {
			img = getImage("line6.png", 5);
			initialization(x, y, width, height, anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(img, this.getMiddleX(), this.getMiddleY(), 3);
		}
	}

	private class ButtonArea extends JObject {

		/**
		 * Horizontal spacing between button centres; paint also uses 88 and its half, 44,
		 * directly.
		 */
		private final int DES = 88;
		private JButton[] btns;

		public ButtonArea(JButton[] btns) {
			this.btns = btns;
			initialization(x, y, 264, 56, anchor);
		}

		public void paint(Graphics g) {
			for (int i = 0; i < btns.length; i++) {
				// Centres the row on the area: with 3 buttons and middle 150, the start is 150 -
				// 132 + 44 = 62, giving centres 62, 150 and 238.
				btns[i].position(getMiddleX() - (btns.length * 88 >> 1) + 44
						+ i * DES, getBottom(), 33);
				btns[i].paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			for (int i = 0; i < btns.length; i++) {
				// Only the first button under the touch point is pushed.
				if (btns[i].collideWish(x, y)) {
					btns[i].push(true);
					break;
				}
			}
		}

		public void pointerReleased(int x, int y) {
			for (int i = 0; i < btns.length; i++) {
				// A button fires only if it was pushed and the release is still over it; exitEvent
				// runs before the button's own action, and every button is then unpushed.
				if (btns[i].ispush()
						&& btns[i].collideWish(x, y)) {
					if (exitEvent != null) {
						exitEvent.action();
					}
					btns[i].action();
				}
				btns[i].push(false);
			}
		}
	}

	/**
	 * 解析描述的数据
	 * 
	 * @param dis
	 *            数据流
	 */
	private class IntroduceData {

		/**
		 * Format: a signed count byte, then for each entry a type byte followed by a payload that
		 * the describer from PropDescribeData reads itself. A read failure is printed and create
		 * is skipped, but entries already added to slots or ornaments stay there.
		 */
		public IntroduceData(GameDataInputStream dis) {
			try {
				byte len = dis.readByte();
				PropDescribeConnect[] datas = new PropDescribeConnect[len];
				for (int i = 0; i < len; i++) {
					byte type = dis.readByte();
					datas[i] = PropDescribeData.getJString(type);
					datas[i].read(dis);
					if (type == 9) {
						ornaments.addElement(datas[i]);
					} else if (type == 6) {
						slots.addElement(datas[i]);
					}
				}
				create(datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
