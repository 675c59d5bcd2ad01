/*
 * Shows a repair screen for one wrench prop. On construction it registers a pack reply and
 * requests the pack from the server, and it paints a loading indicator until that reply finishes.
 * It then shows a scrollable list of qualifying equipment. Tapping an item opens a confirmation
 * module, which sends the equipment and wrench codes and waits for a reply keyed "157"; on status
 * 0 the screen removes itself and fires the optional event. The field later being null marks
 * loading as done, and durableUp switches both the equipment filter and the dialog text between
 * reinforcing and repairing.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 修复界面
 * 
 */
public class RepairScreen extends engineModule.Module {

	/** 返回事件 */
	private EventConnect event;
	/** 主体界面 */
	private Plate plate;
	/** 扳手 */
	private Prop wrench;
	/** 加载等待 */
	private Later later;
	/** 包裹数据 */
	private PackData packData;
	/** 是否是加固装备耐久值上限 */
	private boolean durableUp;

	/**
	 * Building PackData sends the pack request at once, so the screen starts waiting from
	 * construction. durableUp is true only for type 25 with id 70 or 72, for example type 25 and
	 * id 71 gives false.
	 */
	public RepairScreen(Prop wrench) {
		this.wrench = wrench;
		this.later = new Later();
		this.packData = new PackData();
		// 是否是加固装备耐久值上限
		durableUp = wrench.getType() == 25
				&& (wrench.getId() == 70 || wrench.getId() == 72);

	}

	/** 创建界面 */
	private void create(PackData packData) {
		// Called from PackRelpy.event when the pack reply arrives, so plate stays null until then;
		// every input handler and paint checks later first for that reason.
		plate = new Plate(wrench, packData.equipments);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		// The plate is painted only after logic has cleared later; before that only the loading
		// indicator is shown.
		if (later == null) {
			plate.paint(g);
		} else {
			later.paint(g);
		}
		// logic runs after each paint, so the switch from loading to the list happens on a frame
		// after the pack reply reports finish.
		logic();
	}

	/** 逻辑处理 */
	private void logic() {
		// Once later is cleared this return is taken on every later frame, making logic a no-op
		// for the rest of the screen's life.
		if (later == null || packData == null) {
			return;
		}

		if (packData.packData.finish()) {
			// 判断是否为空
			if (packData.equipments.isEmpty()) {
				this.exit();
				MessageBox.getInstance().sendMessage("没有符合需求的装备");
			}
			this.later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input is dropped while loading because plate may not exist yet.
		if (later != null)
			return;

		// Only presses inside the plate are forwarded, while release and drag always are, so a
		// gesture started inside can finish outside.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null)
			return;

		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null)
			return;

		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		// plate is null if the screen is closed before the pack reply arrived.
		if (plate != null) {
			plate.clear();
		}
	}

	/** 退出界面 */
	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		public Plate(Prop wrench, Vector propList) {
			super(368);
			this.addFunctionBtn(new CloseBtn());
			this.setTitle(new Title());
			this.setBottomContext(new RightBottom(wrench));
			// The list area is 48 px narrower than the plate and 240 px high.
			this.setContext(new Center(wrench, propList, this.getWidth() - 48, 240));

		}

		/** 关闭按钮 */
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				RepairScreen.this.exit();
			}

		}

		/** 右下信息 */
		private class RightBottom extends JObject {

			/** 道具名称 */
			private CString context;

			public RightBottom(Prop wrench) {
				// 内容
				context = new CString(Config.FONT_22, "¤"+ItemData.getLevelColor(wrench.getType(), 
						wrench.getGrade()) + wrench.getName() + " Lv." + wrench.getLevel());
				context.setInsideColor(0xFFFFFF);
				// Sized to the text so the bottom area fits exactly the wrench label.
				this.initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				this.context.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				this.context.paint(g);
			}

		}

		/** 标题 */
		private class Title extends JObject {

			/** 图标 */
			private ImageObject icon;
			/** 内容 */
			private CString context;
			/** 说明 */
			private CString explain;

			public Title() {
				// 图标
				icon = new ImageObject(getImage("thumbtack.png", 6));
				// 内容
				context = new CString(Config.FONT_BLOD_ITALIC_28, "修理道具");
				context.setInsideColor(0xFFFFFF);
				// 说明
				explain = new CString(Config.FONT_14, "(修理可能会降低最大耐久值)");
				explain.setInsideColor(0xCCCCCC);

				this.initialization(this.x, this.y, 200, context.getHeight(), this.anchor);
			}

			@Override
			public void paint(Graphics g) {
				// The icon's bottom sits 4 px below the vertical middle, the title starts 16 px
				// right of it, and the hint is bottom-aligned 16 px after the title.
				this.icon.position(this.getLeft(), this.getMiddleY() + 4, Graphics.BOTTOM | Graphics.LEFT);
				this.icon.paint(g);

				this.context.position(this.icon.getRight() + 16, this.getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				this.context.paint(g);

				this.explain.position(this.context.getRight() + 16, this.getBottom(), Graphics.BOTTOM
						| Graphics.LEFT);
				this.explain.paint(g);
			}

		}

		/** 中间装备列表 */
		private class Center extends JObject {

			/** 扳手 */
			private Prop gem;
			/** 列表 */
			private TemporaryList list;

			/**
			 * The cast requires the vector to hold only Equipment, which PackRelpy ensures by
			 * adding only type-7 props cast to Equipment.
			 */
			public Center(Prop wrench, Vector propList, int width, int height) {
				this.initialization(this.x, this.y, width, height, this.anchor);
				// 获得扳手
				this.gem = wrench;
				// 创建列表
				this.list = new TemporaryList(this.getWidth() - 28, this.getHeight());
				// 写入数据
				for (int i = 0; i < propList.size(); i++) {
					this.list.add((Equipment) propList.elementAt(i));
				}
			}

			/**
			 * Opens the confirmation dialog as a loaded module over this screen for the chosen
			 * equipment.
			 */
			private void action(Prop prop) {
				GameManage.loadModule(new InsertRequest(gem, prop));
			}

			@Override
			public void paint(Graphics g) {
				this.list.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				this.list.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (this.list.collideWish(x, y))
					this.list.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				this.list.pointerReleased(x, y);

			}

			@Override
			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
			}

			@Override
			protected void released() {
				this.list.clear();
			}

			private class TemporaryList extends ComponentList {

				/** 被选道具 */
				private Cargo selected;
				/** 滑杆 */
				private JSlipC slip;

				public TemporaryList(int width, int height) {
					super(width, height);
					// Rows are spaced 8 px and columns 24 px; the slider is 24 px shorter than the
					// list.
					super.setRowDes(8);
					super.setColDes(24);

					slip = new JSlipC(this.getHeight() - 24);
				}

				public void add(Equipment equip) {
					this.addOption(new Cargo(equip));
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					// 画出滑杆
					if (!this.isEmpty()) {
						this.slip.position(this.getRight(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						this.slip.updataradio(this.getTop(), this.firstElement().getTop(), this.getTotalHeight(),
								this.getHeight(), this.getMoveHeight());
						this.slip.paint(g);
					}
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);

					// The cargo under the pointer is marked pressed only when the list's isDragged
					// check passes after the base press handling.
					if (this.isDragged()) {

						selected = (Cargo) this.getObject(x, y);

						if (selected != null)
							selected.push(true);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {

					super.pointerReleased(x, y);

					// A tap fires only when the same cargo is still pressed and the release lands
					// on it; selected is cleared afterwards so one tap opens one dialog.
					if (selected != null && selected.ispush()) {

						if (selected.collideWish(x, y)) {

							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

							selected.push(false);

							action(selected.getProp());

							selected = null;
						}
					}

				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);

					// Dragging past the list's overDraggedHeight threshold drops the pending
					// selection, so a scroll does not end as a tap.
					if (this.overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
							selected = null;
						}
					}

					// The slider timer restarts on every drag step the list reports as a drag.
					if (this.isDragged()) {
						this.slip.startTime();
					}
				}

			}
		}

	}

	/** 选项 */
	private class Cargo extends Component {

		/** 道具模块 */
		private PropBlock pb;
		/** 耐久 */
		private CString durable;

		/**
		 * The block is 24 px taller than the prop block to hold the durability text, drawn 8 px
		 * under it.
		 */
		public Cargo(Equipment equip) {
			pb = new PropBlock();
			pb.add(equip);
			// 耐久值
			durable = new CString(Config.FONT_16, Tool.getDurableString(equip.getDurable(), equip.getMaxDurable()));
			durable.setInsideColor(0XFFFFFF);
			this.initialization(this.x, this.y, pb.getWidth(), pb.getHeight() + 24, this.anchor);
		}

		@Override
		public void paint(Graphics g) {
			pb.position(this.getMiddleX(), this.getTop(), Graphics.TOP | Graphics.HCENTER);
			pb.paint(g);

			durable.position(pb.getMiddleX(), pb.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
			durable.paint(g);
		}

		public Prop getProp() {
			return this.pb.getProp();
		}

		@Override
		protected void released() {
			this.pb.clear();
		}

	}

	/**
	 * A confirmation dialog for one equipment item with Details, Confirm and Cancel buttons; it
	 * reads durableUp and exit of the enclosing screen.
	 */
	private class InsertRequest extends engineModule.Module {

		/** 按钮间距 */
		private final int DES = 96;
		/** 装备 */
		private Prop prop;
		/** 扳手 */
		private Prop wrench;
		/** 背景 */
		private Background background;
		/** 按钮组 */
		private JButton[] btn;
		/** 说明 */
		private CString message;
		/** 信息背景 */
		private RgbObject bg;

		public InsertRequest(Prop gem, Prop equip) {
			this.wrench = gem;
			this.prop = equip;

			this.background = new Background(168);

			// Order matters: getOrigin measures from btn[0], and pointerPressed marks the first
			// button hit in this order.
			btn = new JButton[3];
			btn[0] = new DetailedButton();
			btn[1] = new ConfirmButton();
			btn[2] = new CancelButton();

			StringBuffer context = new StringBuffer();

			// Reinforce mode: the question names wrench and equipment, then id 70 adds a line
			// about the equipment's maximum durability and id 72 a line about the never-wear
			// attribute.
			if (durableUp) {
				context.append("是否使用[");
				context.append("¤"+ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				context.append(wrench.getName());
				context.append("¤"+"ffffff]加固装备["+"¤");
				// 装备名称
				context.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
				context.append(prop.getName());
				context.append("¤"+"ffffff]？$"+"¤");
				// 扳手名称
				context.append(ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				context.append(wrench.getName());
				// 属性
				if (wrench.getId() == 70) {
					context.append('¤');
					context.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
					context.append(prop.getName());
					context.append("¤"+"ffffff]" + "¤"+"ffff0050点耐久值上限" + "¤"+"ffffff");
				} else if (wrench.getId() == 72) {
					context.append("¤"+"ffffff：使装备变成“" + "¤"+"FFE384" + "永不磨损" + "¤"+"ffffff" + "”属性！");
				}
			} else {
				context.append("是否使用[");
				context.append("¤"+ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				context.append(wrench.getName());
				context.append("¤"+"ffffff]来修理[");

				context.append("¤"+ItemData.getLevelColor(prop.getType(), prop.getGrade()));
				context.append(prop.getName());
				context.append("¤"+"ffffff]？");
				
				// Repair mode: unless the wrench is named 黄金扳手, a hint is added that that wrench
				// repairs at once without lowering maximum durability; the check compares names,
				// not ids.
				if(!wrench.getName().equals("黄金扳手")){
					context.append("使用["+"¤"+ItemData.getLevelColor(0, 3));
					context.append("黄金扳手"+"¤"+"ffffff]可以将耐久值立刻修复而且"+"¤"+"ffff00不会损耗");
					context.append("最大耐久值"+"¤"+"ffffff！");
				}
			}

			// Text is wrapped to 14/16 of the background width, e.g. 420 px for a 480 px
			// background.
			message = new CString(Config.FONT_22,context.toString(), background.getWidth() * 14 / 16, 4);
			message.setInsideColor(0XFFFFFF);

			// The text backing is as wide as the background, 24 px taller than the message, and
			// filled with mostly opaque black.
			bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0XE5000000);

		}

		@Override
		public void paint(Graphics g) {

			this.background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			this.background.paint(g);

			// 按钮
			for (int i = 0; i < btn.length; i++) {
				// Buttons are spaced DES apart around the centre: with 3 buttons, midX − (3*96>>1)
				// + 48 = midX − 96, so x is midX − 96, midX and midX + 96, all 8 px above the
				// bottom.
				btn[i].position(background.getMiddleX() - (btn.length * DES >> 1) + (DES >> 1) + i * DES,
						background.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
				btn[i].paint(g);
			}

			// Backing and message are centred vertically at getOrigin; the message is inset by
			// 1/16 of the width and shifted 8 px down.
			this.bg.position(this.background.getMiddleX(), this.getOrigin(), Graphics.HCENTER | Graphics.VCENTER);
			this.bg.paint(g);
			// 说明
			this.message.position(this.background.getLeft() + (this.background.getWidth() >> 4), this.getOrigin() + 8,
					Graphics.LEFT | Graphics.VCENTER);
			this.message.paint(g);

		}

		@Override
		public void pointerPressed(int x, int y) {

			// Only the first button hit is marked pressed.
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].collideWish(x, y)) {
					btn[i].push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {

			// Release fires the action of any button under the pointer, whichever was pressed,
			// then clears the pressed state of every button.
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].collideWish(x, y)) {
					btn[i].action();
				}
				btn[i].push(false);
			}
		}

		@Override
		public void end() {
			if (background != null) {
				this.background.clear();
			}
			if (bg != null) {
				this.bg.clear();
			}
			if (btn != null) {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}
			}
		}

		public int getOrigin() {
			// Midpoint between the background top and the first button's top, e.g. top 100 and
			// button top 300 give 200; it depends on the buttons already being positioned by
			// paint.
			return background.getTop() + ((this.btn[0].getTop() - this.background.getTop()) >> 1);
		}

		/** 详细资料 */
		private class DetailedButton extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Opens the item detail screen for the equipment's code.
				GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(prop.getCode())));
			}
		}

		/** 确认按钮 */
		private class ConfirmButton extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {

				// Same call that Cancel uses to leave the dialog, made before the request is sent.
				GameManage.loadModule(null);

				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

				// The screen is locked and the reply registered before sending, so the answer
				// cannot arrive unhandled; on an exception the reply is removed by its key and the
				// screen unlocked again.
				Config.lockScreen();

				GameManage.net.addReply(new RepairReply());

				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream gis = new GameDataOutputStream(bos);

					// Payload is two ints, equipment code then wrench code, sent with command byte
					// -99.
					gis.writeInt(prop.getCode());

					gis.writeInt(wrench.getCode());

					byte[] data = bos.toByteArray();

					gis.close();
					bos.close();

					GameManage.net.sendData((byte) -99, data);

				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(157));
					Config.UnlockScreen();
				}

			}
		}

		/** 取消按钮 */
		private class CancelButton extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}

		/** 修理回复 */
		private class RepairReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(157);
			}

			@Override
			public void readData(ByteArrayInputStream dataIn) {
				// Unlocking comes first, so the screen is unlocked whatever the status or a parse
				// exception.
				Config.UnlockScreen();

				try {

					GameDataInputStream gis = new GameDataInputStream(dataIn);

					// Status byte: 0 closes the repair screen and fires the event, 1 to 4 show
					// specific errors, any other value a generic failure.
					switch (gis.readByte()) {
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
						// 关闭这个界面
						RepairScreen.this.exit();
						if (event != null) {
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("物品键值错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不是装备");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("耐久已达上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("修理失败");
						break;
					}

					gis.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The reply is removed after every response, including after an exception, so it
				// handles one answer per confirmation.
				GameManage.net.removeReply(getKey());

			}

		}
	}

	/** 背包数据 */
	private class PackData {
		/** 可修理装备 */
		public Vector equipments;
		/** 包裹回复 */
		public PackRelpy packData;

		/**
		 * The reply is registered before command 41 is sent so the pack answer is not missed; a
		 * send exception is only printed.
		 */
		public PackData() {
			// 初始化
			equipments = new Vector();
			// 创建回复器
			packData = new PackRelpy();
			// 添加回复
			GameManage.net.addReply(packData);
			// 请求包裹数据
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 背包回复 */
		private class PackRelpy extends ORDER_PACK {
			@Override
			protected void event() {
				// Keeps only type-7 props. Full durability is skipped unless durableUp, and full
				// at a maximum of 10000 is always skipped: 50/80 is kept, 80/80 only when
				// reinforcing, 10000/10000 never.
				Vector props = this.getPropOfSide(ORDER_PACK.ALL);
				Prop prop;
				for (int i = 0; i < props.size(); i++) {
					prop = (Prop) props.elementAt(i);
					if (prop.getType() == 7) {
						Equipment equip = (Equipment) prop;

						if (!durableUp && equip.getDurable() >= equip.getMaxDurable())
							continue;

						if (equip.getMaxDurable() == 10000 && equip.getDurable() == equip.getMaxDurable())
							continue;

						equipments.addElement(equip);
					}
				}
				// The plate is built from the filtered list here, before logic sees finish and
				// clears later.
				create(PackData.this);
			}
		}

	}

}
