/*
 * Shows a scrollable talent list that loads itself over the network. Constructing it creates
 * TransferData, which registers a reply handler and sends request 69. When the reply arrives,
 * readData parses three groups (activated, learnable, locked) into ProfessData entries,
 * professCreate fills the List, fires the event for the first entry, and finish becomes true. The
 * List holds JobComponent rows, tracks the selected row in last, and reports taps through the
 * event, while the slip bar follows the list's scroll position.
 */
package HD.screen.figure;

import HD.data.JobData;
import HD.data.instance.Job;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.lv.LevelC;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

/**
 * 天赋选择列表
 */
public class TransferList extends JObject {

	// 选择事件
	private TransferListEventConnect event;
	// 是否完全通讯获得数据
	private boolean finish;
	
	/**
	 * Entry states read by JobComponent to pick the name widget and the grey styling.
	 */
	private final byte ACTIVATION_NONE = 0;
	private final byte ACTIVATION_OK = 1;
	private final byte ACTIVATION_WILL = 2;
	
	// 列表
	private List list;
	// 拖动条
	private JSlipC slip;
	// 信息数据
	private TransferData data;
	
	public TransferList(int x, int y, int anchor) {
		initialization(x, y, 400, 356, anchor);
		list = new List(getMiddleX(), getTop(), getWidth(), getHeight(), 17);
		slip = new JSlipC(list.getHeight() - 24);
		// data is created last because its reply handler fills list. The initial event fires only
		// if setEvent has been called before the reply is handled.
		data = new TransferData();
	}
	
	/**
	 * 设置事件
	 * @param event
	 */
	public void setEvent(TransferListEventConnect event) {
		this.event = event;
	}
	
	/**
	 * 获得激活天赋ID
	 * @return
	 */
	public int getActivitydJobID() {
		// Returns -1 when nothing is selected, or when the selected row is an empty placeholder.
		JobComponent job = list.getSelected();
		if (job != null && job.getData() != null) {
			return job.getData().job.getId();
		}
		return -1;
	}
	
	/**
	 * 获得激活天赋数量
	 * @return
	 */
	public int getActivityJobAmount() {
		return data.activityJobAmount;
	}
	
	@Override
	public void paint(Graphics g) {
		// The scroll bar is drawn and updated only once the list has rows. Its ratio comes from
		// the first row's top against the list's total and visible heights.
		if (!list.isEmpty()) {
			list.paint(g);
			slip.position(list.getRight() - 4, list.getMiddleY(), 
					6);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), 
					list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
		drawRect(g, 0xff0000);
		list.drawRect(g, 0xFFFF00);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses start only inside the list, but release and drag are always forwarded so a
		// gesture begun in the list can finish outside it.
		if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		// The slip bar's timer restarts while the list is being dragged.
		if (list.isDragged()) {
			slip.startTime();
		}
	}
	
	@Override
	protected void released() {
		if (list != null) {
			list.clear();
		}
		if (slip != null) {
			slip.clear();
		}
	}
	
	/**
	 * True only after the reply has been parsed and handed to professCreate without an exception.
	 */
	public boolean finish() {
		return finish;
	}
	
	/**
	 * Entries are added in parse order, so activated talents come first. The event then receives
	 * the first entry's job as the initial choice.
	 */
	private void professCreate(TransferData professes) {
		int size = professes.v.size();
		for (int i = 0; i < size; i++) {
			list.addElement((ProfessData)professes.v.elementAt(i));
		}
		if (event != null && !professes.v.isEmpty()) {
			ProfessData job = (ProfessData)professes.v.firstElement();
			event.action(job.job);
		}
	}
	
	/**
	 * 天赋列表
	 */
	private class List extends JList {
		
		// 选中
		private JobComponent last;
		
		private Image bg;
		
		public List(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			// One frame image is built once and shared by every row.
			bg = new LinearFrame(getImage("rect5.png", 5), 384).getImage();
			// Five empty placeholder rows give the list fixed slots; addElement fills them before
			// appending new rows.
			for (int i = 0; i < 5; i++) {
				addOption(new JobComponent(bg));
			}
		}
		
		public JobComponent getSelected() {
			return last;
		}
		
		/**
		 * Fills the first row that has no data; a new row is created only when every existing row
		 * is filled.
		 */
		public void addElement(ProfessData professData) {
			int size = size();
			for (int i = 0; i < size; i++) {
				JobComponent job = (JobComponent)list.elementAt(i);
				if (job.getData() == null) {
					job.set(professData);
					return;
				}
			}
			JobComponent job = new JobComponent(bg);
			job.set(professData);
			addOption(job);
			// On the append path only, the first row becomes the selection and is lit if nothing
			// is selected yet and the first row has data.
			if (last == null && ((JobComponent)this.firstElement()).getData() != null) {
				last = (JobComponent)this.firstElement();
				last.light(true);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			
			// A row is marked pushed on press only when super.pointerPressed has set isDragged.
			if (isDragged) {
				JobComponent object = (JobComponent)getObject(x, y);
				if (object != null) {
					object.push(true);
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			
			// A release selects a row only when overDraggedHeight(y) is false, so a scroll gesture
			// does not select anything.
			if (!list.overDraggedHeight(y)) {
				JobComponent object = (JobComponent)getObject(x, y);
				if (object != null) {
					// Only a row pushed on press is selected. The previous selection is unpushed
					// and unlit, the new row is lit, and the event fires only if the row holds
					// data.
					if (object.ispush()) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if (object.getData() != null && event != null) {
							ProfessData job = object.getData();
							event.action(job.job);
						}
						if (last != null) {
							last.push(false);
							last.light(false);
						}
						object.light(true);
						last = object;
					}
				}
			}
			
			// Every row is unpushed after each release, so no pressed look remains.
			int size = v.size();
			for (int i = 0; i < size; i++) {
				((JobComponent)v.elementAt(i)).push(false);
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once the drag passes the threshold, the selected row loses its pushed state.
			if (overDraggedHeight(y)) {
				if (last != null) {
					last.push(false);
				}
			}
		}
		
		@Override
		protected void released() {
			// Every row is cleared before the vector is emptied.
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					JobComponent jobComponent = (JobComponent)v.elementAt(i);
					if (jobComponent != null) {
						jobComponent.clear();
					}
				}
				v.removeAllElements();
			}
			if (last != null) {
				last.clear();
			}
		}
		
	}
	
	/**
	 * 天赋成员
	 */
	private class JobComponent extends Component {
		
		// 资料
		private ProfessData data;
		// 背景
		private ImageObject bg;
		// 名称
		private NameComponent name;
		// 简介
		private CString introduce;
		// 选中标识
		private boolean light;
		
		/**
		 * The row is the frame image plus 24 pixels of width and 8 pixels of height.
		 */
		public JobComponent(Image bg) {
			this.bg = new ImageObject(bg);
			initialization(x, y, bg.getWidth() + 24, bg.getHeight() + 8, anchor);			
		}
		
		/**
		 * The name widget depends on the state. Locked entries (ACTIVATION_NONE) get a grey name
		 * and grey introduction text.
		 */
		public void set(ProfessData data) {
			this.data = data;
			name = getNameComponent(data);
			introduce = new CString(Config.FONT_18, "\u25cf " + data.job.getExplain());
			introduce.setInsideColor(0xffffff);
			if (data.state == ACTIVATION_NONE) {
				name.gray();
				introduce.setInsideColor(0x858585);
			}
		}
		
		@Override
		public void light(boolean light) {
			this.light = light;
		}
		
		@Override
		public boolean islight() {
			return light;
		}
		
		public ProfessData getData() {
			return data;
		}
		
		/**
		 * 获得名称组件
		 * @param data
		 */
		private NameComponent getNameComponent(ProfessData data) {
			JObject front = null;
			ConditionComponent back = null;
			// Locked entries show a lock with a condition; activated ones show their level;
			// learnable ones show a word image. Only locked entries get a back widget.
			switch (data.state) {
			case ACTIVATION_NONE: {		// 未解锁
				front = new LockComponent();
				back = new ConditionComponent(data.conJob, data.conlevel);
			}break;
			case ACTIVATION_OK: {		// 已解锁
				LevelC level = new LevelC();
				level.set(String.valueOf(data.job.getLevel()));
				front = level;
			}break;
			case ACTIVATION_WILL: {		// 可解锁
				front = new ImageObject(getImage("j_word_part.png", 7));
			}break;
			}
			return new NameComponent(JobData.getName(data.job.getId()), front, back);
		}

		@Override
		public void paint(Graphics g) {
			// A pushed row draws its background shifted one pixel right and down.
			if (ispush()) {
				bg.position(getMiddleX() + 1, getBottom() + 1, 33);
			} else {
				bg.position(getMiddleX(), getBottom(), 33);
			}
			bg.paint(g);
			// name and introduce stay null until set, so placeholder rows draw only their
			// background.
			if (name != null) {
				// The selection colour is reapplied on every paint from the light flag.
				name.selected(light);
				name.position(bg.getLeft() + 152, bg.getTop() + 24, 3);
				name.paint(g);
			}
			if (introduce != null) {
				introduce.position(bg.getLeft() + 24, bg.getBottom() - 8, 36);
				introduce.paint(g);
			}
		}

		@Override
		public void released() {
			if (bg != null) {
				bg.clear();
			}
			if (name != null) {
				name.clear();
			}
		}
		
		/**
		 * 天赋名称组件
		 */
		private class NameComponent extends JObject {
			
			// 默认颜色
			private int defaultColor = 0xffffff;
			
			private ImageObject bg;
			private CString name;
			
			private JObject front;
			private JObject back;
			
			public NameComponent(String name, JObject front, JObject back) {
				this.front = front;
				this.back = back;
				bg = new ImageObject(getImage("strip5.png", 5));
				this.name = new CString(Font.getFont(0, 2, 24), name);
				this.name.setInsideColor(0xffffff);
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
			
			/**
			 * defaultColor changes as well, so selected(false) later restores grey instead of
			 * white.
			 */
			public void gray() {
				if (name != null) {
					defaultColor = 0x858585;
					name.setInsideColor(0x858585);
				}
			}
			
			public void selected(boolean selected) {
				// Selected names turn gold (0xFFCC33); otherwise they use the default or grey
				// colour.
				name.setInsideColor(selected ? 0xFFCC33 : defaultColor);
			}
			
			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				name.position(bg.getLeft() + 112, bg.getMiddleY(), 6);
				name.paint(g);
				// front and back are positioned from the name, so the name must be positioned
				// first.
				front.position(getLeft() + 16, name.getMiddleY(), 6);
				front.paint(g);
				if (back != null) {
					back.position(name.getLeft() + 112, name.getMiddleY(), 6);
					this.back.paint(g);
				}
			}

			@Override
			public void released() {
				if (bg != null) {
					bg.clear();
				}
				if (front != null) {
					front.clear();
				}
				if (back != null) {
					back.clear();
				}
			}
		}

		/**
		 * 解锁组件
		 */
		private class LockComponent extends JObject {
			
			private Image lock;
			private ImageObject word;
			
			public LockComponent() {
				lock = getImage("lock.png", 5);
				word = new ImageObject(getImage("j_word_lock.png", 7));
				// Width is the lock image, a 4-pixel gap, and the word image.
				initialization(x, y, lock.getWidth() + 4 + word.getWidth(), 24, anchor);
			}

			@Override
			public void paint(Graphics g) {
				// The word is anchored bottom-right and the lock at the left edge, vertically
				// centred on the word.
				word.position(getRight(), getBottom(), 40);
				word.paint(g);
				g.drawImage(lock, getLeft(), word.getMiddleY(), 
						6);
			}

			@Override
			public void released() {
				if (word != null) {
					word.clear();
				}
			}
			
		}
		
		/**
		 * 条件组件
		 */
		private class ConditionComponent extends JObject {
			
			private CString context;
			
			public ConditionComponent(int JobID, int level) {
				// The text joins the prerequisite job's name and the required level inside
				// parentheses, in red.
				context = new CString(GameCanvas.font,
						"(" + JobData.getName(JobID) + level + "\u7ea7)");
				context.setInsideColor(0xf11a1a);
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				context.position(getMiddleX(), getBottom(), 33);
				context.paint(g);
			}

			@Override
			public void released() {
				
			}
			
		}
	}
	
	/**
	 * Holds one list entry; conJob and conlevel are filled only for locked entries.
	 */
	private class ProfessData {
		
		public byte state;
		
		public Job job = new Job();
		
		public int conJob;
		public int conlevel;
		
		public ProfessData() {}
	}
	
	/**
	 * 天赋信息
	 */
	private class TransferData {
		
		// 激活天赋数量(已学习)
		public int activityJobAmount;
		// 列表
		public Vector v;
		
		/**
		 * The reply handler is registered before request 69 is sent, so the reply has a handler
		 * when it arrives.
		 */
		public TransferData() {
			activityJobAmount = 0;
			v = new Vector();
			try {
				GameManage.net.addReply(new ChangeJobReply());
				GameManage.net.sendData((byte) 69);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class ChangeJobReply implements NetReply {
			@Override
			public String getKey() {
				// The key "69" matches the request code sent in the constructor.
				return String.valueOf(69);
			}
			@Override
			public void readData(ByteArrayInputStream reply) {
				try {
					GameDataInputStream dis = new GameDataInputStream(reply);
					// Activated entries are read as a byte count, then per entry: id, level,
					// explanation, experience, next experience, and four short skill counts and
					// limits.
					activityJobAmount = dis.readByte();
					for (int i = 0; i < activityJobAmount; i++) {
						ProfessData activity = new ProfessData();
						activity.job.setId(dis.readByte());
						activity.job.setLevel(dis.readByte());
						activity.job.setExplain(dis.readUTF());
						activity.job.setExp(dis.readInt());
						activity.job.setNextexp(dis.readInt());
						activity.job.setInitiativeSkillAmount(dis.readShort());
						activity.job.setInitiativeSkillLimit(dis.readShort());
						activity.job.setPassiveSkillAmount(dis.readShort());
						activity.job.setPassiveSkillLimit(dis.readShort());
						activity.state = ACTIVATION_OK;
						v.addElement(activity);
					}
					// 可学习天赋数量
					byte orderableJobAmount = dis.readByte();
					for (int i = 0; i < orderableJobAmount; i++) {
						ProfessData orderable = new ProfessData();
						orderable.job.setId(dis.readByte());
						orderable.job.setExplain(dis.readUTF());
						orderable.job.setInitiativeSkillLimit(dis.readShort());
						orderable.job.setPassiveSkillLimit(dis.readShort());
						orderable.state = ACTIVATION_WILL;
						v.addElement(orderable);
					}
					// 未解锁天赋数量
					byte unknownJobAmount = dis.readByte();
					// Locked entries add the prerequisite job id and its required level before the
					// limits.
					for (int i = 0; i < unknownJobAmount; i++) {
						ProfessData unknown = new ProfessData();
						unknown.job.setId(dis.readByte());
						unknown.job.setExplain(dis.readUTF());
						unknown.conJob = dis.readByte();
						unknown.conlevel = dis.readByte();
						unknown.job.setInitiativeSkillLimit(dis.readShort());
						unknown.job.setPassiveSkillLimit(dis.readShort());
						unknown.state = ACTIVATION_NONE;
						v.addElement(unknown);
					}
					// 释放数据流
					dis.close();
					
					// The list is filled only after all three groups are parsed, and finish is set
					// only after that.
					professCreate(TransferData.this);
					
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed after success or failure, so a failed parse leaves finish
				// false with no retry.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
}
