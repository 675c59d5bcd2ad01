/*
 * Shows the rune achievement list as a scrollable column of rows, one per Rune from the supplied
 * table, in label order. Construction sends request 79 to the server through RuneListData. The
 * reply marks active debris and runes in that shared table, then either fills the list with create
 * or updates existing rows with refresh, and sets finish. Tapping a row highlights it and hands
 * its Rune to the RuneListEventConnect. effect and setPostion find a rune by id, and paint then
 * flashes and selects that row.
 */
package HD.screen.figure;

import HD.connect.RuneListEventConnect;
import HD.data.ItemData;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.effect.connect.ObjectFlashEffect;
import HD.effect.connect.StarEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberA;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

/************************************************************************************************************
 *  @name	符文成就列表
*************************************************************************************************************/
public class RuneList extends JObject {

	/**
	 * Rune table keyed by the rune id as a string. The server reply looks runes up here and
	 * changes them in place, and refresh sends the request again against the same objects.
	 */
	private Hashtable localRuneInfo;

	private List list;

	private RuneListEventConnect event;

	/**
	 * Set only after a reply has been parsed and applied without an exception. It stays false if
	 * sending or parsing fails.
	 */
	private boolean finish;

	public RuneList(Hashtable rune, int x, int y, int anchor) {
		// Anchor 17 is Graphics.TOP | Graphics.HCENTER, so the list is centred horizontally on
		// this object and starts at its top.
		initialization(x, y, 569, 356, anchor);
		list = new List(getMiddleX(), getTop(), 569, getHeight(), 17);
		localRuneInfo = rune;
		new RuneListData(rune, false);
	}

	public void setEvent(RuneListEventConnect event) {
		this.event = event;
	}

	/**
	 * Simulates a tap on the centre of the first row, so selection, highlight and the event take
	 * the same path as a real touch.
	 */
	public void firstSelect() {
		JObject rc = list.firstElement();
		if (rc != null) {
			list.pointerPressed(rc.getMiddleX(), rc.getMiddleY());
			list.pointerReleased(rc.getMiddleX(), rc.getMiddleY());
		}
	}

	/**
	 * 数据服务器返回信息事件
	 * 
	 * @param rune
	 *            来自服务器的成就列表
	 **/
	private void create(Hashtable rune) {
		// Values are copied out because a Hashtable enumerates in no defined order. Sorting by
		// label fixes the on-screen order.
		Vector array = new Vector();
		Enumeration en = rune.elements();
		while (en.hasMoreElements()) {
			array.addElement((Rune) en.nextElement());
		}

		Vector sort = sort(array);
		int len = sort.size();
		for (int i = 0; i < len; i++) {
			list.addElement((Rune) sort.elementAt(i));
		}

	}

	/**
	 * 数据服务器返回信息事件
	 * 
	 * @param rune
	 *            来自服务器的成就列表
	 **/
	private void refresh(Hashtable rune) {
		Enumeration en = rune.elements();
		while (en.hasMoreElements()) {
			Rune r = (Rune) en.nextElement();
			// Relies on create having left rows in label order with labels starting at 1 and no
			// gaps, so a rune with label 3 is found in row index 2.
			RuneComponent rc = (RuneComponent) list.elementAt(r.getLabel() - 1);
			rc.set(r);
		}
	}
	
	public void effect(int type){
		list.effect(type);
	}
	public void setPostion(int type){
		list.setPostion(type);
	}

	public void refresh() {
		new RuneListData(localRuneInfo, true);
	}

	/**
	 * Returns the rune of the row last highlighted, by a tap or by the flash effect.
	 */
	public Rune getSelectedRune() {
		return list.getSelected().getData();
	}

	/**
	 * Binary insertion sort by ascending label. For each element, or keeps the last probed index
	 * and flag records whether the new label was smaller than that one, which decides between
	 * inserting before or after it. Example: inserting 3 into [2, 5] probes 2 (not smaller, or=0),
	 * then 5 (smaller, or=1, flag=1), giving [2, 3, 5]. Equal labels land after existing ones.
	 */
	private Vector sort(Vector content) {
		// 新建一个对象数组接收结果
		Vector result = new Vector();
		// 插入
		if (!content.isEmpty()) result.addElement(content.firstElement());
		for (int i = 1; i < content.size(); i++) {
			Rune o0 = (Rune) content.elementAt(i);
			int low = 0, high = result.size() - 1, flag = 0;
			int or = 0;
			while (low <= high) {
				int mid = (low + high) >> 1;
				Rune o1 = (Rune) result.elementAt(mid);
				if (o0.getLabel() < o1.getLabel()) {
					high = mid - 1;
					flag = 1;
					or = mid;
				} else {
					low = mid + 1;
					flag = 0;
					or = mid;
				}
			}

			if (flag != 0) {
				result.insertElementAt(content.elementAt(i), or);
			} else {
				result.insertElementAt(content.elementAt(i), or + 1);
			}
		}
		return result;
	}

	public void paint(Graphics g) {
		if (!list.isEmpty()) list.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (list.collideWish(x, y)) list.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}

	public boolean finish() {
		return finish;
	}

	protected void released() {
		if (localRuneInfo != null) localRuneInfo.clear();
		if (list != null) list.clear();
	}

	/***********************************************************************************************
	 * 
	 * @name 符文列表
	 * 
	 ***********************************************************************************************/
	private class List extends JList {
		private RuneComponent last;

		private Image runeBg;

		private JSlipC slip;

		/**
		 * Row found by the last effect or setPostion call. It is not reset before a new search, so
		 * an id with no matching row keeps the earlier target.
		 */
		private RuneComponent postionRc;
		private ObjectFlashEffect effect;

		public List(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			runeBg = new LinearFrame(getImage("rect5.png", 5), 545)
					.getImage();
			// Five empty rows are made so firstElement in paint has a row to measure before data
			// arrives. addElement fills these before making new rows.
			slip = new JSlipC(getHeight() - 24);
			for (int i = 0; i < 5; i++) {
				super.addOption(new RuneComponent(runeBg));
			}
		}

		
		public void effect(int id){
			for(int i=0;i<size();i++){
				RuneComponent rc = (RuneComponent)elementAt(i);
				if(rc.getData()!=null&&rc.getData().getId()==id){
					postionRc = rc; break;
				}
			}
			
			if(postionRc!=null)effect = new ObjectFlashEffect();
		}
		
		public void setPostion(int id) {

			for (int i = 0; i < size(); i++) {
				RuneComponent rc = (RuneComponent) elementAt(i);
				if (rc.getData() != null && rc.getData().getId() == id) {
					postionRc = rc;
					break;
				}
			}

			if (postionRc != null) {
				RuneComponent rc = (RuneComponent) firstElement();
				// value is the target's offset below the first row. top places the first row so
				// the target's centre sits on the list's vertical middle, never less than bottom
				// minus total height so the end cannot scroll past the bottom edge. Example:
				// middle 200, offset 300, row height 80 gives top = -140, kept if bottom minus
				// total is -500. No upper limit is applied.
				int value = (postionRc.getTop() - rc.getTop());
				int top = ((getMiddleY() - value) - (postionRc.getHeight() >> 1));

				rc
						.setTop(top < (getBottom() - getTotalHeight()) ? (getBottom() - getTotalHeight())
								: top);

				effect = new ObjectFlashEffect();
			}

		}

		public void paint(Graphics g) {
			super.paint(g);

			if (effect != null) {
				if (last != null) last.light(false);
				last = postionRc;
				last.light(true);

				// Set up on its first frame from the row's current bounds, with 20 star effects
				// each given a random value from Tool.getRandom(0, 1500).
				if (!effect.isStart()) {
					effect.initialization(postionRc.getLeft(), postionRc
							.getTop(), postionRc.getWidth(), postionRc
							.getHeight(), 20);
					Vector star = new Vector();
					for (int i = 0; i < 20; i++) {
						star.add(new StarEffect(Tool.getRandom(0, 1500)));
					}
					effect.init(star);
					effect.start();
				}

				effect.paint(g);

				// Once finished, the effect is dropped and the highlight stays on the row.
				if (effect.finish()) {
					effect.clear();
					effect = null;
				}
			}
			// Scroll bar sits 4 pixels in from the right edge. Its thumb is computed from the list
			// top, the first row's top, and the total, visible and move heights.
			slip.position(getRight() - 4, getMiddleY(), 6);
			slip.updataradio(getTop(), firstElement().getTop(),
					getTotalHeight(), getHeight(), getMoveHeight());
			slip.paint(g);
		}

		public RuneComponent getSelected() {
			return last;
		}

		/**
		 * Fills the first row without a rune, so the placeholder rows are used first. The first
		 * row is auto-highlighted only when a new row is created (from the sixth rune on) and
		 * nothing is highlighted yet.
		 */
		public void addElement(Rune data) {
			RuneComponent rc = null;
			int len = size();
			for (int i = 0; i < len; i++) {
				rc = (RuneComponent) elementAt(i);
				if (rc.getData() == null) {
					rc.set(data);
					return;
				}
			}

			rc = new RuneComponent(runeBg);
			rc.set(data);
			addOption(rc);

			if (last == null && ((RuneComponent) firstElement()).getData() != null) {
				last = (RuneComponent) firstElement();
				last.light(true);
			}

		}

		/**
		 * A row is marked pushed only when the base list's isDragged flag is set after the press.
		 * Release uses that mark to tell a tap from a scroll.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged) {
				RuneComponent rc = (RuneComponent) super.getObject(x, y);
				if (rc != null) {
					rc.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {

			super.pointerReleased(x, y);

			// A release counts as a tap only within the drag threshold and over a row pushed by
			// the press. The event gets the rune first, then the previous row is un-pushed and
			// un-lit and the new one lit.
			if (!list.overDraggedHeight(y)) {
				RuneComponent rc = (RuneComponent) super.getObject(x, y);
				if (rc != null && rc.ispush()) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Rune data = rc.getData();
					if (data != null && event != null) event.action(data);
					if (last != null) {
						last.push(false);
						last.light(false);
					}
					rc.light(true);
					last = rc;
				}
			}
			int len = v.size();
			for (int i = 0; i < len; i++) {
				RuneComponent rc = (RuneComponent) v.elementAt(i);
				rc.push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Past the drag threshold, the highlighted row loses its pushed state. While dragging,
			// the scroll bar timer restarts.
			if (overDraggedHeight(y) && last != null) last.push(false);
			if (isDragged()) slip.startTime();
		}

		public void released() {
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					RuneComponent rc = (RuneComponent) v.elementAt(i);
					if (rc != null) rc.clear();
				}

				v.removeAllElements();
			}

			if (last != null) last.clear();
			if (slip != null) slip.clear();
		}
	}

	/***********************************************************************************************
	 * 
	 * @name 符文列表单项
	 * 
	 ***********************************************************************************************/
	private class RuneComponent extends Component {
		// 底板
		private ImageObject bg;

	

		private Rune rune;

		// 符文石状态
		private StatusComponent[] status;

		// 符文名字
		private NameComponent name;

		// 成就编号
		private NumberComponent number;

		// 成就介绍
		private CString introduce;

		// 选中状态
		private boolean light;

		public RuneComponent(Image image) {
			bg = new ImageObject(image);
			initialization(x, y, image.getWidth() + 24, image.getHeight() + 8,
					anchor);
		}

		/**
		 * Rebuilds every sub-part from the rune, so refresh calling it on an existing row shows
		 * activity changes. Active runes use white text, inactive ones grey 0x858585.
		 */
		public void set(Rune rune) {
			this.rune = rune;
			number = new NumberComponent(rune.getLabel());
			name = new NameComponent(rune.getName(), rune.isActivity());
			introduce = new CString(Config.FONT_18, "● " + rune.getExplain());
			introduce.setInsideColor(rune.isActivity() ? 0xffffff : 0x858585);

			// Debris are stored reversed, with status[0] holding the last one. paint puts
			// status[i] at right - 20 - i*60, so with three debris the first sits at right - 140
			// and the last at right - 20, keeping their original left-to-right order.
			status = new StatusComponent[rune.getDebris().size()];
			for (int i = 0; i < rune.getDebris().size(); i++) {
				RuneDebris debris = (RuneDebris) rune.getDebris().elementAt(
						rune.getDebris().size() - 1 - i);
				status[i] = new StatusComponent(debris.getStatusType(), debris
						.getStatusType(), debris.getStatusValue(), debris
						.isActivity());
			}
		}

		public void light(boolean light) {
			this.light = light;
		}

		public boolean islight() {
			return light;
		}

		public Rune getData() {
			return rune;
		}

		public void paint(Graphics g) {
			if (super.ispush()) {
				bg.position(getMiddleX() + 1, getBottom() + 1, Graphics.BOTTOM
						| Graphics.HCENTER);
			} else {
				bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM
						| Graphics.HCENTER);
			}
			bg.paint(g);

			if (name != null) {
				name.selected(light);
				name.position(bg.getLeft() + 152, bg.getTop() + 24,
						Graphics.VCENTER | Graphics.HCENTER);
				name.paint(g);
			}
			// 介绍
			if (introduce != null) {
				introduce.position(bg.getLeft() + 24, bg.getBottom() - 10,
						Graphics.BOTTOM | Graphics.LEFT);
				introduce.paint(g);
			}

			// 符文石
			if (status != null) {
				for (int i = status.length - 1; i >= 0; i--) {
					if (status[i] != null) {
						status[i].position(bg.getRight() - 20 - i * 60, bg
								.getMiddleY(), Graphics.RIGHT
								| Graphics.VCENTER);
						status[i].paint(g);
					}
				}
			}

			// 编号
			if (number != null) {
				number.position(bg.getLeft() + 12, bg.getTop() + 8,
						Graphics.VCENTER | Graphics.LEFT);
				number.paint(g);
			}

		}

		public void released() {
			if (bg != null) bg.clear();

			if (name != null) name.clear();
			rune = null;

			if (number != null) number.clear();

			if (name != null) name.clear();
			introduce = null;

			if (status != null) {
				for (int i = 0; i < status.length; i++) {
					if (status[i] != null) status[i].clear();
				}
			}
		}

		/**
		 * 
		 * 数字修饰
		 * 
		 */
		private class NumberComponent extends JObject {
			private NumberA number;
			private Image no;

			/**
			 * Width is icon plus digits plus a 2 pixel gap. The icon is left-aligned and the
			 * digits right-aligned, so the gap falls between them.
			 */
			public NumberComponent(int number) {
				no = getImage("no1.png", 8);
				this.number = new NumberA(String.valueOf(number));
				initialization(x, y, no.getWidth() + this.number.getWidth() + 2,
						no.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				g.drawImage(no, getLeft(), getBottom(), Graphics.LEFT
						| Graphics.BOTTOM);
				number.position(getRight(), getBottom(), Graphics.RIGHT
						| Graphics.BOTTOM);
				number.paint(g);
			}

			public void released() {
				if (number != null) number.clear();
			}
		}

		/**
		 * 
		 * @name 名字组件
		 * 
		 */
		private class NameComponent extends JObject {
			private CString name;
			private ImageObject bg;
			private int defaultColor;

			public NameComponent(String point, boolean activity) {
				defaultColor = 0x858585;
				bg = new ImageObject(getImage("strip5.png", 5));
				name = new CString(Font.getFont(0, 2, 24), point);
				if (activity) {
					defaultColor = 0xffffff;
				} else {
					defaultColor = 0x858585;
				}
				name.setInsideColor(defaultColor);
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			public void selected(boolean select) {
				name.setInsideColor(select ? 0xffcc33 : defaultColor);
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				bg.paint(g);

				name.position(bg.getMiddleX() - 64, bg.getMiddleY(),
						Graphics.VCENTER | Graphics.LEFT);
				name.paint(g);
			}

			public void released() {
				if (bg != null) bg.clear();
			}
		}

		/**
		 * 
		 * @name 符文石状态组件
		 * 
		 */
		private class StatusComponent extends JObject {
			private Image icon;

			private String type;
			private String status;
			private int color;
			private ImageObject bg;

			/**
			 * typeId picks the icon file and content the status name; the row passes the same
			 * status type for both. Positive values get a plus sign, so 5 shows "+5" while 0 and
			 * -3 show "0" and "-3".
			 */
			public StatusComponent(int typeId, int content, int value,
					boolean activity) {
				bg = new ImageObject(getImage("small_block.png", 5));
				type = ItemData.getStatusNameE(content);
				status = "" + (value > 0 ? ("+" + value) : value);

				if (activity) {
					color = 0xffffff;
					icon = getImage("rune_" + typeId + ".png", 6);
				} else {
					color = 0x858585;
					icon = getImage("rune_gray_" + typeId + ".png", 6);
				}

				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				bg.paint(g);
				if (icon != null)
					g.drawImage(icon, bg.getLeft() + 20, bg.getTop() + 23,
							Graphics.BOTTOM | Graphics.RIGHT);

				g.setColor(color);
				g.setFont(Config.FONT_16);
				g.drawString(type, getRight() - 3, getTop()+6, Graphics.TOP
						| Graphics.RIGHT);
				g.drawString(status, getRight() - 3, getBottom() - 5,
						Graphics.BOTTOM | Graphics.RIGHT);
				g.setFont(GameCanvas.font);
			}

			public void released() {
				if (bg != null) {
					bg.clear();
					bg = null;
				}
			}
		}
	}

	/**
	 * 
	 * @name 服务器连接对象
	 * 
	 */
	private class RuneListData {
		/**
		 * Same table the outer list holds. Its Rune objects are changed before create or refresh
		 * reads it.
		 */
		private Hashtable ht;
		private boolean refresh;

		public RuneListData(Hashtable rune, boolean refresh) {
			this.ht = rune;
			this.refresh = refresh;
			// The reply handler keyed "79" is registered before sending. A failure here is only
			// printed, and finish stays false.
			try {
				GameManage.net.addReply(new RuneListReply());
				GameManage.net.sendData((byte) 79);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RuneListReply implements NetReply {
			public String getKey() {
				return String.valueOf(79);
			}

			/**
			 * Layout: a byte rune count. For each rune: a short id used as the table key; a byte
			 * count of debris ids as shorts, each matched against the rune's debris and set
			 * active; then a byte count of booleans, each passed to the rune's activity. Unmatched
			 * debris ids are skipped.
			 */
			public void readData(ByteArrayInputStream dataStream) {
				GameDataInputStream dis = null;
				try {
					dis = new GameDataInputStream(dataStream);
					byte runeCount = dis.readByte();
					for (int i = 0; i < runeCount; i++) {
						Rune runeData = (Rune) ht.get(String.valueOf(dis
								.readShort()));
						byte debrisCount = dis.readByte();
						for (int j = 0; j < debrisCount; j++) {
							short debrisId = dis.readShort();
							Vector debris = runeData.getDebris();
							for (int k = 0; k < debris.size(); k++) {
								RuneDebris rb = (RuneDebris) debris
										.elementAt(k);
								if (rb.getId() == debrisId) {
									rb.activity(true);
									break;
								}
							}
						}

						byte activityCount = dis.readByte();
						for (int l = 0; l < activityCount; l++) {
							runeData.activity(dis.readBoolean());
						}

					}

					dis.close();

					if (refresh) {
						refresh(ht);
					} else {
						create(ht);
					}
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed whether or not parsing succeeded, so later replies with this key are not
				// handled here.
				GameManage.net.removeReply(getKey());
			}

		}
	}
}
