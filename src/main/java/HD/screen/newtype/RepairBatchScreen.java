/*
 * Runs a batch repair screen: it gathers equipment whose durability is below its maximum from the
 * role, from each mercenary and from the pack through a chain of network requests. It then lets
 * the user move items between an equipment list and a repair queue, and repairs the queue one
 * request at a time with the given prop. An integer state drives the sequence; reply handlers
 * advance it and logic() reads it on every paint. Value -1 means idle while a reply is awaited.
 * The equipments, mers and repairList vectors are shared by the reply classes, the list components
 * and the buttons.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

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

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class RepairBatchScreen extends engineModule.Module {

	/**
	 * Optional callback fired by exit(), both on cancel and when repairing finishes.
	 */
	private EventConnect event;
	
	/**
	 * Count of queue items finished so far, recomputed after each repair reply for the progress
	 * text.
	 */
	private int nowRepair;
	/**
	 * Queue size captured when a repair run is confirmed; the denominator of the progress text.
	 */
	private int repairAmounts;
	/**
	 * True while repair requests are in flight; switches paint to the progress frame and blocks
	 * input.
	 */
	private boolean repairing;
	/**
	 * Starts at 0 so the first paint sends the first request; only 0 to 4 do anything in logic(),
	 * and -1 idles.
	 */
	private int state;
	
	/**
	 * The repair prop; its code goes with each repair request and its amount limits how many
	 * repairs run.
	 */
	private Prop prop;
	/**
	 * Every collected item with durability below maximum; items stay here when queued and leave
	 * only when a repair reply reports them finished.
	 */
	private Vector<JEquipment> equipments;
	/**
	 * Mercenary codes still waiting to have their equipment fetched; consumed from the front.
	 */
	private Vector<Integer> mers;
	/**
	 * Repair queue in user order; all of its elements are JEquipment instances added by the list
	 * actions or the one-key dialog.
	 */
	private Vector<Prop> repairList;
	private ImageObject frame;
	private WordJumpEffect repair;
	/**
	 * Loading text; non-null means loading is still in progress, which blocks input and hides the
	 * empty-list hints.
	 */
	private WordJumpEffect effect;

	private Plate plate;

	/**
	 * The loading animation starts here so it runs during the whole request chain begun by the
	 * first paint.
	 */
	public RepairBatchScreen(Prop prop) {
		
		this.prop = prop;

		equipments = new Vector<JEquipment>();
		mers = new Vector<Integer>();
		repairList = new Vector<Prop>();
		
		frame = new ImageObject(ImageReader.getImage("frame2.png", 36));
		repair = new WordJumpEffect(Config.FONT_20, "修理中，请稍后...", 0xffffff);
		effect = new WordJumpEffect(Config.FONT_20, "加载中，请稍后...", 0xffffff);
		effect.start();
		
		plate = new Plate();
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {

		// While repairing, only the centred frame and progress text are drawn, hiding the plate.
		if (repairing) {

			frame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			frame.paint(g);
			
			repair.position(frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			repair.paint(g);
			
		} else {

			plate.paint(g);

			// The loading overlay sits over the plate until case 3 of logic() clears effect.
			if (effect != null) {
				effect.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				effect.paint(g);
			}
		}

		// Network steps advance once per painted frame, so the request chain depends on paint
		// being called.
		logic();
	}

	@Override
	public void pointerPressed(int x, int y) {

		// Ignore touches until the equipment list is filled, so no list action can run on a
		// partial list.
		if (effect != null)
			return;
		
		if (repairing) {
			return;
		} else {
			// Presses only reach the plate when they land inside it; releases and drags are always
			// forwarded.
			if (plate.collideWish(x, y))
				plate.pointerPressed(x, y);
		}

	}

	@Override
	public void pointerReleased(int x, int y) {

		if (effect != null)
			return;
		
		if (repairing) {
		} else {
			plate.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {

		if (effect != null)
			return;
		
		if (repairing) {
		} else {
			plate.pointerDragged(x, y);
		}
	}

	@Override
	public void end() {
		
		// Clears the plate when the module ends; plate is set in the constructor.
		if (plate != null)
			plate.clear();
	}

	/**
	 * Closes this screen, then lets the caller react through the event callback.
	 */
	private void exit() {
		GameManage.remove(this);
		if (event != null)
			event.action();
	}

	private void logic() {

		// Each sending case sets state to -1 so the request goes out once; the matching reply
		// handler sets the next state.
		switch (state) {
		case 0:

			try {

				// The reply handler is registered before sending so a fast answer is not missed.
				GameManage.net.addReply(new PlayerEquipmentReply());

				ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
				GameDataOutputStream outputStream = new GameDataOutputStream(arrayOutputStream);
				// The request carries the current role's name; its reply supplies the role's
				// equipment.
				outputStream.writeUTF(MapManage.role.getName());
				
				byte[] data = arrayOutputStream.toByteArray();
				
				arrayOutputStream.close();
				outputStream.close();
				
				// Opcode 43 matches PlayerEquipmentReply's key.
				GameManage.net.sendData((byte) 43, data);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set after the try block, so even a failed send leaves the chain idle rather than
			// resending every frame.
			state = -1;
			break;
			
		case 1:

			state = -1;

			try {
				
				// The key of PersonnelFigureReply is 128, the unsigned reading of byte -128.
				GameManage.net.addReply(new PersonnelFigureReply());
				GameManage.net.sendData((byte) -128);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 2:

			state = -1;

			// Mercenaries are fetched one per pass: each MercenaryEquipmentListReply sets state
			// back to 2, so the chain loops here until mers is empty and only then asks for the
			// pack.
			if (mers.isEmpty()) {
				
				try {

					GameManage.net.addReply(new EquipmentInPackReply());
					GameManage.net.sendData((byte) 41);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				
				int mer = mers.firstElement();

				try {

					GameManage.net.addReply(new MercenaryEquipmentListReply());

					ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
					GameDataOutputStream outputStream = new GameDataOutputStream(arrayOutputStream);
					outputStream.writeInt(mer);
					
					byte[] data = arrayOutputStream.toByteArray();
					
					arrayOutputStream.close();
					outputStream.close();
					
					GameManage.net.sendData((byte) 36, data);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Removing the code after sending means the next pass takes the next mercenary;
				// with codes [5, 9], the first pass sends 5 and leaves [9].
				mers.remove(0);
			}
			break;
			
		case 3:

			// Clearing effect ends loading, which enables input and lets the empty-list hints
			// show.
			effect = null;
			
			// All collected items go to the equipment list; the repair list starts empty.
			plate.center.equipmentArea.init(equipments);
			
			for (int i = 0; i < equipments.size(); i++) {
				
				JEquipment equipment = equipments.elementAt(i);
			}
			
			state = -1;
			
			break;
			
		case 4:

			// The run ends when the queue is empty or the prop is used up; for example, with 2
			// props and 3 items each needing one repair, the third pass stops with one item still
			// queued.
			if (repairList.isEmpty() || prop.getAmounts() <= 0) {

				repairing = false;
				
				exit();
				MessageBox.getInstance().sendMessage("修理完成");
				
			} else {

				// The same head item is sent again on each pass until its reply reports it
				// finished, so one item may use several props.
				repairing = true;
				repair.start();
				
				// Cast holds because only JEquipment objects enter repairList.
				JEquipment e = (JEquipment) repairList.firstElement();

				try {

					GameManage.net.addReply(new RepairReply(e));

					ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
					GameDataOutputStream outputStream = new GameDataOutputStream(arrayOutputStream);

					// Payload is the equipment code then the prop code, both as ints.
					outputStream.writeInt(e.getCode());
					outputStream.writeInt(prop.getCode());

					byte[] data = arrayOutputStream.toByteArray();

					outputStream.close();
					arrayOutputStream.close();

					// Byte -99 read unsigned is 157, the key of RepairReply.
					GameManage.net.sendData((byte) -99, data);

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				state = -1;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Parses the role's equipment reply and keeps only items with durability below maximum.
	 */
	private class PlayerEquipmentReply implements NetReply {

		@Override
		public String getKey() {
			// Must equal the opcode sent in case 0 so the reply reaches this handler.
			return String.valueOf(43);
		}

		@Override
		public void readData(ByteArrayInputStream arrayInputStream) {

			try {

				GameDataInputStream dataInputStream = new GameDataInputStream(arrayInputStream);
				
				// A result byte of 0 is the only case that parses equipment; any other value adds
				// nothing but still advances to state 1.
				int j = dataInputStream.readByte();
				
				if (j == 0) {
					
					String master = dataInputStream.readUTF();
					
					// Two bytes and fourteen shorts of the header are read only to reach the
					// equipment count.
					dataInputStream.readByte();
					dataInputStream.readByte();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();

					// 装备

					byte count = dataInputStream.readByte();

					// Each slot begins with a flag byte; 0 marks an empty slot with no further
					// data, so the loop moves to the next slot.
					for (int i = 0; i < count; i++) {

						boolean empty = dataInputStream.readByte() == 0;

						if (empty)
							continue;

						JEquipment eq = new JEquipment();

						dataInputStream.readByte();
						eq.setCate(dataInputStream.readByte());
						eq.setName(dataInputStream.readUTF());
						eq.setIconCode(dataInputStream.readInt());
						eq.setGrade(dataInputStream.readByte());
						eq.setEquiplevel(dataInputStream.readByte());
						eq.setSlot(dataInputStream.readByte());
						// The amount byte is masked so it reads as 0 to 255; a raw byte of -1
						// becomes 255.
						eq.setAmounts(dataInputStream.readByte() & 0xff);
						eq.setFunction(dataInputStream.readByte());
						eq.setType(dataInputStream.readByte());
						eq.setCode(dataInputStream.readInt());
						eq.setValue(dataInputStream.readByte());
						eq.setAtk(dataInputStream.readShort());
						eq.setMag(dataInputStream.readShort());
						eq.setDef(dataInputStream.readShort());
						eq.setInv(dataInputStream.readShort());
						eq.setCri(dataInputStream.readShort());
						eq.setHit(dataInputStream.readShort());
						eq.setAvo(dataInputStream.readShort());
						eq.setRat(dataInputStream.readShort());
						eq.setStr(dataInputStream.readShort());
						eq.setCon(dataInputStream.readShort());
						eq.setSpi(dataInputStream.readShort());
						eq.setWis(dataInputStream.readShort());
						eq.setAgi(dataInputStream.readShort());
						eq.setLuk(dataInputStream.readShort());
						eq.setDurable(dataInputStream.readShort());
						eq.setMaxDurable(dataInputStream.readShort());

						eq.setMaster(master);
						eq.create();

						// Full-durability items are skipped; for example, 80/100 is kept and
						// 100/100 is dropped.
						if (eq.getDurable() < eq.getMaxDurable()) {
							equipments.addElement(eq);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The handler unregisters itself and moves the chain on even after a parse error, so
			// loading continues.
			GameManage.net.removeReply(getKey());

			state = 1;
		}

	}

	/**
	 * Parses the list of mercenary records and queues each record's code into mers for case 2.
	 */
	private class PersonnelFigureReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(128);
		}

		@Override
		public void readData(ByteArrayInputStream arrayInputStream) {

			try {

				GameDataInputStream dataInputStream = new GameDataInputStream(arrayInputStream);

				// Leading byte is skipped before the record count.
				dataInputStream.readByte();

				byte recodeAmount = dataInputStream.readByte();

				for (int i = 0; i < recodeAmount; i++) {

					int code = dataInputStream.readInt();
					byte heroAmount = dataInputStream.readByte();

					int[] heroCode = new int[heroAmount];

					for (int j = 0; j < heroAmount; j++) {
						heroCode[j] = dataInputStream.readInt();
					}

					// Each record's hero codes and two trailing bytes must be consumed so the next
					// record's code is read from the right offset.
					dataInputStream.readByte();
					dataInputStream.readByte();

					mers.addElement(new Integer(code));
				}

				dataInputStream.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(getKey());

			// State 2 starts the per-mercenary loop, or goes straight to the pack request when no
			// codes were read.
			state = 2;
		}

	}

	/**
	 * Collects pack items from the weapon and armour sides; unlike the other handlers it is built
	 * on ORDER_PACK and reacts through event().
	 */
	private class EquipmentInPackReply extends ORDER_PACK {

		@Override
		protected void event() {

			Vector<Equipment> left = getPropOfSide(ORDER_PACK.WEAPON);
			Vector<Equipment> right = getPropOfSide(ORDER_PACK.ARMAR);

			for (int i = 0; i < left.size(); i++) {

				JEquipment eq = new JEquipment(left.elementAt(i));
				// Pack items carry a fixed label as master instead of an owner name.
				eq.setMaster("背包");

				if (eq.getDurable() < eq.getMaxDurable()) {
					equipments.addElement(eq);
				}
			}

			for (int j = 0; j < right.size(); j++) {

				JEquipment eq = new JEquipment(right.elementAt(j));
				eq.setMaster("背包");

				if (eq.getDurable() < eq.getMaxDurable()) {
					equipments.addElement(eq);
				}
			}

			// The pack is the last source, so this moves to filling the list.
			state = 3;
		}
	}

	/**
	 * Parses one mercenary's equipment; its field order differs from the role reply, with a sell
	 * price and the category byte after the luck stat.
	 */
	private class MercenaryEquipmentListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(36);
		}

		@Override
		public void readData(ByteArrayInputStream arrayInputStream) {

			try {

				GameDataInputStream dataInputStream = new GameDataInputStream(arrayInputStream);

				// Only result 0 is parsed; any other value adds nothing, but state still returns
				// to 2 so the next mercenary is fetched.
				byte result = dataInputStream.readByte();

				if (result == 0) {

					// The mercenary's name becomes master for each of its items; a second string,
					// a byte and fourteen shorts are then skipped.
					String master = dataInputStream.readUTF();
					
					dataInputStream.readUTF();
					dataInputStream.readByte();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();
					dataInputStream.readShort();

					byte recodeAmount = dataInputStream.readByte();

					for (int h = 0; h < recodeAmount; h++) {
						
						JEquipment eq = new JEquipment();

						eq.setCode(dataInputStream.readInt());
						eq.setName(dataInputStream.readUTF());
						eq.setType(dataInputStream.readByte());
						// Masked to read as 0 to 255, as in the role reply.
						eq.setAmounts(dataInputStream.readByte() & 0xff);
						eq.setIconCode(dataInputStream.readInt());
						eq.setFunction(dataInputStream.readByte());
						eq.setGrade(dataInputStream.readByte());
						eq.setSellPrice(dataInputStream.readShort());
						eq.setEquiplevel(dataInputStream.readByte());
						eq.setSlot(dataInputStream.readByte());

						eq.setAtk(dataInputStream.readShort());
						eq.setMag(dataInputStream.readShort());
						eq.setDef(dataInputStream.readShort());
						eq.setInv(dataInputStream.readShort());
						eq.setCri(dataInputStream.readShort());
						eq.setHit(dataInputStream.readShort());
						eq.setAvo(dataInputStream.readShort());
						eq.setRat(dataInputStream.readShort());
						eq.setStr(dataInputStream.readShort());
						eq.setCon(dataInputStream.readShort());
						eq.setSpi(dataInputStream.readShort());
						eq.setWis(dataInputStream.readShort());
						eq.setAgi(dataInputStream.readShort());
						eq.setLuk(dataInputStream.readShort());
						eq.setCate(dataInputStream.readByte());
						eq.setDurable(dataInputStream.readShort());
						eq.setMaxDurable(dataInputStream.readShort());

						eq.setMaster(master);
						eq.create();

						// Same durability filter as the other sources.
						if (eq.getDurable() < eq.getMaxDurable()) {
							equipments.addElement(eq);
						}
					}

					dataInputStream.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(getKey());

			// Returning to state 2 makes logic() fetch the next queued mercenary or, when none
			// remain, the pack.
			state = 2;
		}

	}

	/**
	 * Handles one repair answer for the equipment captured at send time.
	 */
	private class RepairReply implements NetReply {

		private JEquipment e;

		public RepairReply(JEquipment e) {
			this.e = e;
		}

		@Override
		public String getKey() {
			return String.valueOf(157);
		}

		@Override
		public void readData(ByteArrayInputStream arrayInputStream) {

			try {

				GameDataInputStream dataInputStream = new GameDataInputStream(arrayInputStream);

				// A non-zero byte means the item is finished: it leaves the queue head and the
				// collected list. Zero means one repair was applied: a prop is spent and the same
				// item stays at the head for the next pass.
				if (dataInputStream.readByte() != 0) {
					repairList.remove(0);
					equipments.remove(e);
					System.out.println("【" + e.getName() + "】完成");
				} else {

					prop.setAmounts(prop.getAmounts() - 1);

					System.out.println("修理了【" + e.getName() + "】");
				}

				dataInputStream.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(getKey());

			// State 4 runs the next pass, which either repairs again or finishes the run.
			state = 4;
			
			// Progress counts finished items; with 3 queued and 1 finished, 3 - 2 gives 1, shown
			// as (1/3).
			nowRepair = repairAmounts - repairList.size();
			
			repair.setContext("修理中，请稍后...(" + nowRepair + "/" + repairAmounts + ")");
		}

	}

	/*
	 * --------------------------------
	 * 
	 * 组件
	 * 
	 * --------------------------------
	 */

	private class Plate extends InfoPlate {

		public Center center;

		/**
		 * Function buttons are added in the order cancel, confirm, one-key.
		 */
		public Plate() {

			// A 480-wide info plate centred on the screen.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, Graphics.HCENTER | Graphics.VCENTER);

			center = new Center();

			super.setTitle(new Title());
			super.setContext(center);
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new ConfirmBtn());
			super.addFunctionBtn(new OneKeyRepariBtn());
		}

		private class Title extends JObject {

			private ImageObject icon;
			private CString text;

			public Title() {

				initialization(x, y, 320, 40, anchor);

				icon = new ImageObject(prop.getIcon());

				text = new CString(Config.FONT_28, " ● 批量修理");
				text.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {

				icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);

				text.position(icon.getRight() + 8, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				text.paint(g);
			}
		}

		private class Center extends JObject {

			private EquipmentArea equipmentArea;
			private RepairArea repairArea;

			public Center() {

				// Content is 48 narrower than the plate and 360 high.
				initialization(x, y, Plate.this.getWidth() - 48, 360, anchor);

				// Each area takes half the width less 8, leaving a 16-pixel gap; with a 432-wide
				// centre each area is 208 wide.
				equipmentArea = new EquipmentArea((getWidth() >> 1) - 8, getHeight());
				repairArea = new RepairArea((getWidth() >> 1) - 8, getHeight());
			}

			@Override
			public void paint(Graphics g) {

				repairArea.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				repairArea.paint(g);

				equipmentArea.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
				equipmentArea.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {

				// A press goes to the one area it hits, so only that list can start a selection.
				if (equipmentArea.collideWish(x, y)) {
					equipmentArea.pointerPressed(x, y);
				} else if (repairArea.collideWish(x, y)) {
					repairArea.pointerPressed(x, y);
				}
			}

			/**
			 * Releases and drags go to both areas regardless of where the pointer is.
			 */
			@Override
			public void pointerReleased(int x, int y) {
				equipmentArea.pointerReleased(x, y);
				repairArea.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				equipmentArea.pointerDragged(x, y);
				repairArea.pointerDragged(x, y);
			}
		}
	}

	/**
	 * Item block holding one equipment, made 20 pixels taller to fit a durability label under the
	 * item.
	 */
	private class EquipmentShell extends ItemBlock {

		private CString durable;

		public EquipmentShell() {

			durable = new CString(Config.FONT_16, "-/-");
			durable.setInsideColor(0xffffff);

			// Keeps the current position and width and adds 20 to the height for the label drawn
			// at the bottom.
			initialization(getLeft(), getTop(), getWidth(), getHeight() + 20, Graphics.LEFT | Graphics.TOP);
		}

		@Override
		public void paint(Graphics g) {

			super.paint(g);

			durable.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			durable.paint(g);
		}

		/**
		 * The label shows this equipment's durability against its maximum, and the item is shown
		 * with its name.
		 */
		public void add(JEquipment equipment) {

			durable.setString(Tool.getDurableString(equipment.getDurable(), equipment.getMaxDurable()));

			CompItem item = new CompItem(equipment);
			item.showName(true);

			super.add(item);
		}
	}

	/**
	 * Left pane listing the repair queue; tapping an item sends it back to the equipment pane.
	 */
	private class RepairArea extends JObject {

		private RgbObject bg;
		private RepairPropList list;
		private ImageObject line;
		private ImageObject word;

		public RepairArea(int width, int height) {

			initialization(x, y, width, height, anchor);

			// Background is black at low alpha (0x26) over the whole pane.
			bg = new RgbObject(getWidth(), getHeight(), 0x26000000);
			// The list leaves 28 pixels at the bottom for the caption image and divider line.
			list = new RepairPropList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, Graphics.TOP | Graphics.HCENTER);

			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_repairlist.png", 7));
		}

		public void add(JEquipment equipment) {

			EquipmentShell shell = new EquipmentShell();
			shell.add(equipment);
			list.addOption(shell);
		}

		@Override
		public void paint(Graphics g) {

			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);

			// Caption sits at the bottom-left with a 24-pixel inset, and the line is placed 2
			// pixels above it.
			word.position(getLeft() + 24, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			
			line.position(getMiddleX(), word.getTop() - 2, Graphics.BOTTOM | Graphics.HCENTER);

			list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);

			word.paint(g);
			line.paint(g);

			// The hint is shown only after loading ends, so it does not appear under the loading
			// text.
			if (list.isEmpty() && effect == null) {
				g.setColor(0x999999);
				g.setFont(Config.FONT_16);
				g.drawString("添加需要修理的装备", list.getMiddleX(), list.getMiddleY() - (Config.FONT_16.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				g.setFont(GameCanvas.font);
			} else {
				list.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y))
				list.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

		/**
		 * Lists with 8 and 4 passed to setRowDes and setColDes, shared by both panes.
		 */
		private class RepairPropList extends PropComponentList {

			public RepairPropList(int x, int y, int width, int height, int anchor) {
				super(x, y, width, height, anchor);
				super.setRowDes(8);
				super.setColDes(4);
			}

			/**
			 * Moves a tapped item out of the queue and back into the equipment pane, keeping the
			 * shared vectors in step with the display.
			 */
			@Override
			protected void action(PropShellConnect connect) {

				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				if (connect.getProp() != null) {

					// The item is removed from repairList by equality but stays in equipments,
					// which it never left.
					boolean contain = repairList.remove(connect.getProp());

					plate.center.equipmentArea.add((JEquipment) connect.getProp());

					removeOption((JObject) connect);

					System.out.println(connect.getProp().getName() + " " + contain);
				}
			}
		}
	}

	/**
	 * Right pane listing collected equipment not yet queued; tapping an item queues it.
	 */
	private class EquipmentArea extends JObject {

		private RgbObject bg;
		private PropList list;
		private ImageObject line;
		private ImageObject word;

		public EquipmentArea(int width, int height) {

			initialization(x, y, width, height, anchor);

			bg = new RgbObject(getWidth(), getHeight(), 0x26000000);
			list = new PropList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, Graphics.TOP | Graphics.HCENTER);

			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_equipment_list.png", 7));
		}

		public void add(JEquipment equipment) {

			EquipmentShell shell = new EquipmentShell();
			shell.add(equipment);
			list.addOption(shell);
		}
		
		/**
		 * Adds one shell per element in vector order; called once when loading finishes.
		 */
		public void init(Vector<JEquipment> vector) {
			
			for (int i = 0; i < vector.size(); i++) {
				
				EquipmentShell shell = new EquipmentShell();
				shell.add(vector.elementAt(i));
				list.addOption(shell);
			}
		}

		@Override
		public void paint(Graphics g) {

			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);

			word.position(getRight() - 24, getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			line.position(getMiddleX(), word.getTop() - 2, Graphics.BOTTOM | Graphics.HCENTER);

			list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);

			word.paint(g);
			line.paint(g);

			if (list.isEmpty() && effect == null) {
				g.setColor(0x999999);
				g.setFont(Config.FONT_16);
				g.drawString("没有需要修理的装备", list.getMiddleX(), list.getMiddleY() - (Config.FONT_16.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				g.setFont(GameCanvas.font);
			} else {
				list.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y))
				list.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

		/**
		 * Same list layout as the repair pane; selecting moves the item the other way.
		 */
		private class PropList extends PropComponentList {

			public PropList(int x, int y, int width, int height, int anchor) {
				super(x, y, width, height, anchor);

				super.setRowDes(8);
				super.setColDes(4);
			}

			/**
			 * Queues the tapped item and shows it in the repair pane; it is not removed from
			 * equipments.
			 */
			@Override
			protected void action(PropShellConnect connect) {

				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				if (connect.getProp() != null) {

					// Appending keeps the user's tap order, which is the order repairs are sent
					// in.
					repairList.addElement(connect.getProp());

					plate.center.repairArea.add((JEquipment) connect.getProp());

					removeOption((JObject) connect);

					System.out.println(connect.getProp().getName());
				}
			}
		}
	}

	/**
	 * Leaves the screen without repairing; exit() also fires the event callback.
	 */
	private class CancelBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			
			exit();
		}

	}

	/**
	 * Starts a repair run of only the items the user queued, after a confirmation dialog.
	 */
	private class ConfirmBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			// With an empty queue, the message depends on whether any damaged item was found at
			// all.
			if (repairList.isEmpty()) {
				
				if (equipments.isEmpty()) {
					MessageBox.getInstance().sendMessage("没有需要修理的装备");
				} else {
					MessageBox.getInstance().sendMessage("请选择需要修理的装备");
				}
				
			} else {
				
				GameManage.loadModule(new RepairRequest());
			}
		}

		/**
		 * Confirmation dialog; only confirm() starts the run.
		 */
		private class RepairRequest extends RequestScreen {

			public RepairRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			protected void confirm() {

				GameManage.remove(this);

				// State 4 makes the next paint send the first repair request.
				state = 4;
				
				// The queue size is fixed as the progress total before any item leaves the queue.
				repairAmounts = repairList.size();
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			@Override
			protected String getContext() {
				return "确定修理这些装备吗？";
			}
		}
	}

	/**
	 * Queues every collected item and starts a repair run after confirmation.
	 */
	private class OneKeyRepariBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_onekey.png", 7);
		}

		@Override
		public void action() {

			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			// Repairs are offered if either vector holds items.
			if (repairList.isEmpty() && equipments.isEmpty()) {
				MessageBox.getInstance().sendMessage("没有需要修理的装备");
			} else {
				GameManage.loadModule(new OneKeyRequest());
			}
		}

		private class OneKeyRequest extends RequestScreen {

			public OneKeyRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			protected void confirm() {
				
				GameManage.remove(this);
				
				// Appends every collected item after whatever is already queued, skipping items
				// already in the queue.
				for (int i = 0; i < equipments.size(); i++) {
					// Queued items are still in equipments, so without this check they would be
					// added twice and counted twice in the progress total.
					if (!repairList.contains(equipments.elementAt(i)))
						repairList.addElement(equipments.elementAt(i));
				}

				state = 4;
				
				repairAmounts = repairList.size();
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			@Override
			protected String getContext() {
				return "确定修理所有装备吗？";
			}

		}
	}

	/**
	 * Equipment with the name of where it came from: the role, a mercenary or the pack label.
	 */
	private class JEquipment extends Equipment {

		/**
		 * Set by each reply handler right after the item is built.
		 */
		private String master;

		public JEquipment() {
		}

		/**
		 * Wraps a pack item through Equipment's copy constructor so pack items share the type of
		 * the parsed ones.
		 */
		public JEquipment(Equipment e) {
			super(e);
		}

		public void setMaster(String master) {
			this.master = master;
		}

		public String getMaster() {
			return master;
		}

	}
}
