/*
 * Builds the immolation screen, where an equipment piece from the pack and a mercenary are picked,
 * priced and sent off as a sacrifice request. Construction starts two loads. EquipmentData fills
 * the equipment list with weapon and armor props, and MercenaryData fetches the mercenary list and
 * then one info record per mercenary. Each paint calls logic(), which sets the finish flag once
 * both loads are done. Filling both InfoPlate slots triggers a price request, and the immolate
 * button leads through a confirm dialog and a progress screen to ImmolateEvent, whose successful
 * reply removes the mercenary and reloads everything through refresh().
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.Config;
import HD.ui.ExplainScreen;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.PlayerInfo;
import HD.ui.fitting.PropModelRect;
import HD.ui.fitting.RoleModelRect;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

public class ImmolateScreen extends JObject implements Screen {

	/**
	 * Set by logic() once both server loads have finished; only refresh() sets it back to false.
	 */
	private boolean finish;
	/**
	 * Link to the hosting screen; it supplies the code written into the immolate request and
	 * receives reload() on refresh.
	 */
	private ScreenEventConnect sec;
	// 标题
	private Image title;

	// 装备板块
	private EquipmentPlate equipmentPlate;
	// 佣兵列表板块
	private MercenaryListPlate mercenaryListPlate;
	// 信息板块
	private InfoPlate infoPlate;

	// 按钮区
	private ButtonArea btnArea;

	// 服务端数据
	private EquipmentData equipmentData;
	/**
	 * Both data objects send their requests from their constructors, so replacing them, as
	 * refresh() does, starts a fresh load.
	 */
	private MercenaryData mercenaryData;

	/**
	 * The plates are created before the data objects whose replies fill them; constructing
	 * EquipmentData and MercenaryData sends the pack and mercenary requests immediately.
	 */
	public ImmolateScreen(ScreenEventConnect sec, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_immolate_larger.png", 5);
		equipmentPlate = new EquipmentPlate();
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new InfoPlate();
		btnArea = new ButtonArea();
		btnArea.addButton(new ExplainBtn());
		// 数据
		equipmentData = new EquipmentData();
		mercenaryData = new MercenaryData();

	}

	/**
	 * Starts a new round: finish goes false, the hosting screen reloads, and all three plates are
	 * emptied (InfoPlate goes back to price 0 and 100%). New data objects then re-send both load
	 * requests.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
		equipmentPlate.clean();
		mercenaryListPlate.clean();
		infoPlate.clean();
		equipmentData = new EquipmentData();
		mercenaryData = new MercenaryData();
	}

	/**
	 * Lays out the title, plates and buttons relative to this screen's bounds on every frame, then
	 * polls logic(); the title's anchor 3 is Graphics.HCENTER | Graphics.VCENTER.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		equipmentPlate.position(getRight() - 16, getTop() + 112, 24);
		equipmentPlate.paint(g);
		mercenaryListPlate.position(getLeft() + 16, getTop() + 112, 20);
		mercenaryListPlate.paint(g);
		infoPlate.position(getMiddleX(), getTop() + 112, 17);
		infoPlate.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);

		logic();
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only the first component whose area contains the point gets the press, checked in this
		// order.
		if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (equipmentPlate.collideWish(x, y)) {
			equipmentPlate.pointerPressed(x, y);
		} else if (mercenaryListPlate.collideWish(x, y)) {
			mercenaryListPlate.pointerPressed(x, y);
		} else if (infoPlate.collideWish(x, y)) {
			infoPlate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Release goes to every component, not just the one pressed, so each can clear its own
		// pressed state even when the pointer ended elsewhere.
		btnArea.pointerReleased(x, y);
		equipmentPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Only the two scrolling lists react to drags.
		equipmentPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}

	/**
	 * finish becomes true only when the mercenary load (including every per-mercenary info reply)
	 * and the pack reply are both done; nothing here clears it again.
	 */
	private void logic() {
		if (mercenaryData != null) {
			if (mercenaryData.finish) {
				if (equipmentData != null) {
					if (equipmentData.finish()) {
						finish = true;
					}
				}
			}
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * 请求献祭的价格
	 * 
	 * @param jewelCode
	 *            道具键值
	 */
	private void askImmolatePrice(int jewelCode) {
		// The reply handler is registered before sending so it is in place when the answer comes
		// back. The payload is one marker byte 3 followed by the selected equipment's code as an
		// int.
		try {
			GameManage.net.addReply(new AskImmolatePriceReply());// 添加服务端返回
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(buffer);
			dos.writeByte(3);// 统一标识位
			dos.writeInt(jewelCode);
			byte[] data = buffer.toByteArray();
			buffer.close();
			dos.close();
			GameManage.net.sendData((byte) -4, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void released() {

	}

	/**
	 * 服务端
	 * 
	 * 表示请求献祭价格的服务端返回
	 */
	private class AskImmolatePriceReply implements NetReply {

		public String getKey() {
			return String.valueOf(252);
		}

		public void readData(ByteArrayInputStream dis) {
			// Removes itself before parsing, so at most one answer is handled per registration,
			// and unlocks the screen before the try block so a parse failure cannot skip the
			// unlock.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try {
				GameDataInputStream dis1 = new GameDataInputStream(dis);
				dis1.readByte(); // 统一标识位
				byte state = dis1.readByte();// 状态
				// State 0 carries a gold amount that is shown in InfoPlate's need row; state 1
				// only logs; any other state is ignored and the shown price stays as it was.
				switch (state) {
				case 0:// 成功
					int gold = dis1.readInt();// 金币
					infoPlate.setPrice(gold);
					break;
				case 1:// 物品键值错误
					System.out.println("献祭时，物品键值错误");
					break;
				default:
					break;
				}
				dis1.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	
	/**
	 * Loads the player's pack; finish() simply reports whether the registered pack reply has
	 * finished.
	 */
	private class EquipmentData {

		private PackReply packReply;

		public EquipmentData() {
			packReply = new PackReply();
			GameManage.net.addReply(packReply);
			try {
				// The pack request carries no payload; the ORDER_PACK reply is registered just
				// before it is sent.
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public boolean finish() {
			return packReply.finish();
		}

		private class PackReply extends ORDER_PACK {

			@Override
			protected void event() {
				// Weapons are collected first and armor second, so the equipment list shows them
				// in that order.
				Vector equs = new Vector();
				Vector vect = getPropOfSide(WEAPON);
				Vector vect1 = getPropOfSide(ARMAR);
				for (int j = 0; j < vect.size(); j++) {
					equs.addElement(vect.elementAt(j));
				}
				for (int j = 0; j < vect1.size(); j++) {
					equs.addElement(vect1.elementAt(j));
				}
				
				equipmentPlate.init(equs);
			}
		}

	}

	/**
	 * Two-stage mercenary load: one list request, then one info request per listed mercenary;
	 * finish is set after the last info reply, or at once when the list is empty.
	 */
	private class MercenaryData {

		public boolean finish;
		private Vector mercenary;
		/**
		 * Taken from the list reply's count and then decremented by each info reply; reaching 0 or
		 * below completes the load.
		 */
		private int amountMax;
		private SKILL lib;

		public MercenaryData() {
			mercenary = new Vector();
			lib = new SKILL();
			// The info reply is registered before the list request so it is already in place when
			// the list reply sends the per-mercenary info requests.
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData((byte) -105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private void sendMercenaryInfo(int mercenaryCode) {
			ORDER_MERCENARY_INFO.send(mercenaryCode);
		}

		/**
		 * 服务器数据
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {

			@Override
			public void event(Mercenary mercenary) {
				// Example: with amountMax 3, the third reply takes it from 1 to 0, the collected
				// vector fills the list plate, finish is set and this handler unregisters. Rows
				// appear in the order the info replies arrive.
				MercenaryData.this.mercenary.addElement(mercenary);
				MercenaryData.this.amountMax--;
				if (MercenaryData.this.amountMax <= 0) {
					// 将数据组装至列表中
					mercenaryListPlate.init(MercenaryData.this.mercenary);
					MercenaryData.this.finish = true;
					GameManage.net.removeReply(getKey());
				}
			}

		}

		/**
		 * 服务器数据
		 * 
		 * 佣兵列表数据
		 */
		private class MercenaryListReply implements NetReply {

			public String getKey() {
				return String.valueOf(151);
			}

			/**
			 * Fields must be read in exactly this order because the stream carries no separators;
			 * one mismatch shifts every later value.
			 */
			public void readData(ByteArrayInputStream dis) {
				try {
					GameDataInputStream dis1 = new GameDataInputStream(dis);

					Vector mercenaryListData = new Vector();// 临时

					dis1.readByte();// 统一标识位
					// readByte is signed, so the count is at most 127; zero or a negative count
					// skips the loop and takes the empty branch below.
					amountMax = dis1.readByte();

					for (int i = 0; i < amountMax; i++) {
						Mercenary mer = new Mercenary();// 佣兵实例
						mer.battle(dis1.readByte() == 1);// 是否已上阵
						mer.setCode(dis1.readInt());// 佣兵键值
						mer.setId(dis1.readInt());// 佣兵ID
						mer.setName(dis1.readUTF());// 佣兵名称
						mer.setLevel(dis1.readByte());// 佣兵等级
						mer.setEvolutionLevel(dis1.readByte());// 进化次数
						mer.setJob(JobData.getJobType(dis1.readUTF()));// 佣兵职业
						mer.setType(dis1.readByte());// 佣兵类型

						// A length byte followed by that many int values.
						int[] acts = new int[dis1.readByte()];// 佣兵技能
						for (int j = 0; j < acts.length; j++) {
							acts[j] = dis1.readInt();
						}

						mer.setActionData(acts);
						mer.setHp(dis1.readShort());
						mer.setMaxhp(dis1.readShort());
						mer.setMp(dis1.readShort());
						mer.setMaxmp(dis1.readShort());

						mercenaryListData.addElement(mer);
					}

					dis1.close();
					// 逐个请求佣兵的详细数据
					if (amountMax > 0) {
						// These list entries are used only for their codes; the Mercenary objects
						// that are displayed come from the info replies.
						for (int i = 0; i < mercenaryListData.size(); i++) {
							Mercenary mer = (Mercenary) mercenaryListData
									.elementAt(i);
							sendMercenaryInfo(mer.getCode());// 请求单个佣兵数据
						}
					} else {
						// With no mercenaries, no info request is sent, so the load is marked
						// finished here.
						finish = true;
						GameManage.net.removeReply(String.valueOf(152));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Placed after the catch, so the handler is unregistered whether parsing succeeded
				// or threw.
				GameManage.net.removeReply(getKey());
			}

		}

	}

	/**
	 * 装备板块
	 */
	private class EquipmentPlate extends JObject {

		// 装备列表
		private PropList list;
		// 线条
		private ImageObject line;
		// 文字
		private ImageObject word;

		/**
		 * Fixed 296 x 328 plate; the list takes the full width and all but 28 pixels of the
		 * height, which leaves room for the caption and line drawn at the bottom.
		 */
		public EquipmentPlate() {
			initialization(x, y, 296, 328, anchor);
			list = new PropList(getMiddleX(), getTop(), getWidth(),
					getHeight() - 28, 17);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage(
					"word_equipment_list.png", 7));
		}

		/**
		 * 清理版块内容
		 */
		public void clean() {
			list.removeAllElements();
		}

		/**
		 * 初始化板块数据
		 * 
		 * @param vector
		 *            装备数据
		 */
		public void init(Vector vector) {
			// Every element must be an Equipment, or the cast throws; each one is wrapped in a
			// CompItem that shows its name, inside its own ItemBlock row.
			for (int i = 0; i < vector.size(); i++) {
				Equipment prop =(Equipment) vector.elementAt(i);
				ItemBlock block = new ItemBlock();
				CompItem item = new CompItem(prop);
				item.showName(true);
				block.add(item);
				list.addOption(block);
			}
		}

		public void paint(Graphics g) {
			// The caption sits at the bottom right and the line is drawn 4 pixels above the
			// caption's top, so word has to be positioned before line.
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			word.position(getRight() - 24, getBottom(), 40);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, 33);
			line.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

		/**
		 * 装备列表
		 */
		private class PropList extends PropComponentList {

			public PropList(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				super.setRowDes(8);
				super.setColDes(12);
			}

			/**
			 * A tapped prop goes into InfoPlate; the price is requested only when a mercenary is
			 * also in place, and otherwise choosing the mercenary later triggers it.
			 */
			protected void action(PropShellConnect connect) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (connect.getProp() != null) {
					infoPlate.addProp(connect.getProp());
					if (infoPlate.canImmolate()) {
						askImmolatePrice(connect.getProp().getCode());
					}
				}
			}

		}

	}

	/**
	 * 佣兵列表板块
	 */
	private class MercenaryListPlate extends JObject {

		// 佣兵列表
		private PreciseList list;
		// 线条
		private ImageObject line;
		// 文字
		private ImageObject word;
		// 拖动指针
		private JSlipC slip;
		// 中间人物位图
		private Image bg;
		// 确定选中
		private SacrificeMercenaryRect selected;

		public MercenaryListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			// The list is 28 pixels shorter than the plate to leave room for the caption and line;
			// the scroll indicator spans the list height minus 24.
			list = new PreciseList(getWidth(), getHeight() - 28);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_mercenary_list.png", 7));
			slip = new JSlipC(list.getHeight() - 24);
			// One frame image, 72 pixels high and 4 pixels narrower than the list, is built once
			// and reused as the background of every mercenary row.
			bg = new ViewFrame(getImage(
					"r.png", 5), list.getWidth() - 4, 72)
					.getImage();
		}

		/**
		 * 清理版块内容
		 */
		public void clean() {
			list.removeAllElements();
		}

		/**
		 * 初始化板块数据
		 * 
		 * @param vector
		 *            佣兵数据
		 */
		public void init(Vector vector) {
			for (int i = 0; i < vector.size(); i++) {
				Mercenary mercenary = (Mercenary) vector.elementAt(i);
				SacrificeMercenaryRect myRect = new SacrificeMercenaryRect(bg);
				myRect.createRole(mercenary);
				list.addOption(myRect);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			word.position(getLeft() + 24, getBottom(), 36);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, 33);
			line.paint(g);
			// The scroll indicator is drawn only when rows exist, since its ratio needs the first
			// element's top.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(),
						3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			}
		}

		/**
		 * A press on a row marks it selected and shows it pressed; the tap is completed in
		 * pointerReleased.
		 */
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				SacrificeMercenaryRect rect = (SacrificeMercenaryRect) list
						.getObject(x, y);
				if (rect != null) {
					selected = rect;
					rect.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			SacrificeMercenaryRect rect = (SacrificeMercenaryRect) list
					.getObject(x, y);
			if (rect != null) {
				// The action fires only if the release lands on the very row that was pressed;
				// dragging past overDraggedHeight clears selected first, so a scroll never picks a
				// mercenary.
				if (rect == selected) {
					rect.push(false);
					action(rect);
				}
			}
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
			// 判断拖动用
			if (list.overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
					selected = null;
				}
			}
		}

		/**
		 * Mirrors PropList.action: the mercenary becomes the sacrifice, and once both slots are
		 * filled the price is asked for the prop already in InfoPlate; canImmolate guarantees
		 * propRect holds data at that point.
		 */
		private void action(SacrificeMercenaryRect rect) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (rect.getData() != null) {
				infoPlate.addRole(rect.getData());
				if (infoPlate.canImmolate()) {
					askImmolatePrice(infoPlate.propRect.getData().getCode());
				}
			}
		}

	}

	/**
	 * 信息板块
	 */
	private class InfoPlate extends JObject {

		// 光效
		private ScienceLightEffect effect;
		// 需要接受祭品的的物品位置
		private PropModelRect propRect;
		// 作为需要接受献祭的佣兵
		private RoleModelRect roleRect;
		// 所需金币
		private Need need;
		// 成功率
		private Probability probability;
		// 献祭按钮
		private ImmolateButton immolateButton;

		/**
		 * Both model slots share one 89 x 112 frame image.
		 */
		public InfoPlate() {
			initialization(x, y, 296, 328, anchor);
			Image image = new ViewFrame(getImage(
					"r.png", 5), 89, 112).getImage();
			effect = new ScienceLightEffect();
			propRect = new PropModelRect(image);
			roleRect = new RoleModelRect(image);
			need = new Need();
			probability = new Probability();
			immolateButton = new ImmolateButton();
		}

		/**
		 * True only when both a prop and a mercenary are in place; every price request is gated by
		 * this.
		 */
		public boolean canImmolate() {
			if (propRect.getData() == null) {
				return false;
			}
			if (roleRect.getData() == null) {
				return false;
			}
			return true;
		}

		/**
		 * 清理板块内渲染数据
		 */
		public void clean() {
			// Restores the initial look: both slots empty, price 0 and success rate 100%.
			propRect.clean();
			roleRect.clean();
			need.setPrice(0);
			probability.setProbability(100);
		}

		public void setPrice(int price) {
			need.setPrice(price);
		}

		public void paint(Graphics g) {
			effect.position(getMiddleX(), getTop() + 64, 3);
			effect.paint(g);
			propRect.position(getRight() - 32, getTop(), 24);
			propRect.paint(g);
			roleRect.position(getLeft() + 32, getTop(), 20);
			roleRect.paint(g);
			// need sits 24 pixels under the role slot and probability 8 pixels under need, so the
			// positioning order matters: each row uses the bottom of the one above.
			need.position(getMiddleX(), roleRect.getBottom() + 24, 17);
			need.paint(g);
			probability.position(getMiddleX(), need.getBottom() + 8,
					17);
			probability.paint(g);
			immolateButton
					.position(getMiddleX(), getBottom() - 16, 33);
			immolateButton.paint(g);
		}

		public void addRole(Player player) {
			roleRect.add(player);
		}

		public void addProp(Prop prop) {
			propRect.add(prop);
		}

		/**
		 * Only one target is marked pressed per press, with the button checked first.
		 */
		public void pointerPressed(int x, int y) {
			if (immolateButton.collideWish(x, y)) {
				immolateButton.push(true);
			} else if (roleRect.collideWish(x, y)) {
				roleRect.push(true);
			} else if (propRect.collideWish(x, y)) {
				propRect.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			// A target acts only if it was pressed and the release is still inside it; a slot
			// opens its detail screen only when it holds data.
			if (immolateButton.ispush() && immolateButton.collideWish(x, y)) {
				immolateButton.action();
			} else if (roleRect.ispush() && roleRect.collideWish(x, y)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (roleRect.getData() != null) {
					GameManage.loadModule(new PlayerInfoScreen(roleRect
							.getData()));
				}
			} else if (propRect.ispush() && propRect.collideWish(x, y)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (propRect.getData() != null) {
					GameManage.loadModule(new ItemInfoScreenData(
							new PackItemInfo(propRect.getData().getCode())));
				}
			}

			// All pressed flags are cleared after every release, so a press followed by a release
			// elsewhere does nothing.
			immolateButton.push(false);
			roleRect.push(false);
			propRect.push(false);
		}

		public void pointerDragged(int x, int y) {

		}

		/**
		 * 所需条目
		 */
		private class Need extends JObject {

			private LineTitle line;

			private GoldPrice gold;

			public Need() {
				line = new LineTitle(getImage("line7.png",
						5), 56);
				gold = new GoldPrice(0);
				line.setTitle(new ImageObject(getImage(
						"word_title_immolate_need.png", 7)));
				line.setContext(gold);
				// The size comes from the composed LineTitle, so initialization has to follow
				// building it.
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}

			public void setPrice(int price) {
				gold.setPrice(price);
			}

			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
			}

		}

		/**
		 * 成功概率
		 */
		private class Probability extends JObject {

			private LineTitle line;

			private NumberC probability;

			public Probability() {
				line = new LineTitle(getImage("line7.png",
						5), 56);
				probability = new NumberC();
				// Starts at 100%, the same value clean() restores.
				probability.setNumber("100%");
				line.setTitle(new ImageObject(getImage(
						"word_title_success_probability.png", 7)));
				line.setContext(probability);
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}

			public void setProbability(int pro) {
				// Example: 75 is shown as "75%".
				probability.setNumber(String.valueOf(pro) + "%");
			}

			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
			}
		}

		/**
		 * 献祭按钮
		 */
		private class ImmolateButton extends JButton {

			private ImageObject bg_on, bg_off, word;

			public ImmolateButton() {
				bg_on = new ImageObject(getImage("black_button_on.png", 5));
				bg_off = new ImageObject(getImage("black_button_off.png", 5));
				word = new ImageObject(getImage("word_immolate.png",
						7));
				initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// The pressed state draws the off image shifted one pixel down and right; in both
				// states the word is placed 8 pixels right of and 3 below the background's center.
				if (ispush()) {
					bg_off.position(getMiddleX() + 1, getMiddleY() + 1, 3);
					bg_off.paint(g);
					word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY()
							+ 3, 3);
				} else {
					bg_on.position(getMiddleX(), getMiddleY(), 3);
					bg_on.paint(g);
					word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY()
							+ 3, 3);
				}
				word.paint(g);
			}

			/**
			 * Hit testing always uses bg_on, whose position is only updated while the button is
			 * unpressed, so the hit area stays put during a press.
			 */
			public boolean collideWish(int x, int y) {
				return bg_on.collideWish(x, y);
			}

			/**
			 * Checks the mercenary first, then the equipment, and shows a message and stops at the
			 * first one missing; with both present it opens the confirmation dialog.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				Player player = infoPlate.roleRect.getData();
				Prop prop = infoPlate.propRect.getData();
				if (player == null) {
					MessageBox.getInstance().sendMessage("请先选择用于祭品的佣兵");
					return;
				}
				if (prop == null) {
					MessageBox.getInstance().sendMessage("请先选择需强化的装备");
					return;
				}
				GameManage.loadModule(new ImmolateRequestModule(player, prop));
			}

			protected void released() {
				bg_on.clear();
				bg_off.clear();
				word.clear();
			}

		}

	}

	/**
	 * 献祭请求模态框
	 */
	private class ImmolateRequestModule extends RequestScreen {

		private Player player;
		private Prop prop;

		public ImmolateRequestModule(Player player, Prop prop) {
			this.player = player;
			this.prop = prop;
			// Centered on the canvas; the shifts halve the width and height.
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			StringBuffer buffer = new StringBuffer();
			// The question names the mercenary in its job color and the prop in its type-and-grade
			// color, with ¤ffffff following each name.
			buffer.append("是否将")
					.append("¤" + JobData.getJobColor(player.getJob()))
					.append(player.getName()).append("¤ffffff作为祭品，献祭给")
					.append("¤"
							+ ItemData.getLevelColor(prop.getType(), prop
									.getGrade())).append(prop.getName())
					.append("¤ffffff？");
			return buffer.toString();
		}

		/**
		 * Closes the dialog before opening the progress screen, which runs ImmolateEvent.
		 */
		protected void confirm() {
			GameManage.remove(this);
			ProgressScreen immolate = new ProgressScreen("献祭仪式进行中...",
					GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			immolate.setEvent(new ImmolateEvent(player, prop));
			GameManage.loadModule(immolate);
		}

		protected void cancel() {
			GameManage.remove(this);
		}

	}

	/**
	 * 进度条事件
	 */
	private class ImmolateEvent implements EventConnect {

		private Player player;
		private Prop prop;

		public ImmolateEvent(Player player, Prop prop) {
			this.player = player;
			this.prop = prop;
		}

		public void action() {
			// The lock is released in ImmolateReply.readData when the answer arrives, or in the
			// catch below when sending fails.
			Config.lockScreen();// 锁屏
			try {
				GameManage.net.addReply(new ImmolateReply(player));// 添加服务端回复
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(buffer);
				// Payload: one byte 0 written by write(), then the hosting screen's code, the prop
				// code and the mercenary code, each as an int.
				dos.write(0);
				dos.writeInt(sec.getCode());
				dos.writeInt(prop.getCode());
				dos.writeInt(player.getCode());
				byte[] data = buffer.toByteArray();
				buffer.close();
				dos.close();
				GameManage.net.sendData((byte) -4, data);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

	}

	/**
	 * 服务端
	 * 
	 * 表示献祭结果的服务端返回
	 */
	private class ImmolateReply implements NetReply {

		private Player player;

		public ImmolateReply(Player player) {
			this.player = player;
		}

		public String getKey() {
			return String.valueOf(252);
		}

		/**
		 * Unregisters and unlocks before parsing, so neither depends on the read succeeding.
		 */
		public void readData(ByteArrayInputStream dis) {
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try {
				GameDataInputStream dis1 = new GameDataInputStream(dis);
				dis1.readByte(); // 统一标识位
				byte state = dis1.readByte();// 状态
				switch (state) {
				case 0:// 成功
					// On success the local mercenary is dropped and the whole screen reloads
					// before the result is parsed; refresh() only sends new requests, so this
					// stream is still read afterwards.
					MapManage.role.removeMer(player.getCode());// 移除佣兵
					refresh();
					ASSETS.REFRESH();
					
					OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
					// Result fields arrive in this order: equipment code, name, icon code and
					// grade, then the same four for a prop, then the gold spent; the success
					// screen gets a two-element vector with the equipment first.
					Equipment equipment = new Equipment();
					equipment.setCode(dis1.readInt());
					equipment.setName(dis1.readUTF());
					equipment.setIconCode(dis1.readInt());
					equipment.setGrade(dis1.readByte());
					equipment.create();
					Prop prop = new Prop();
					prop.setCode(dis1.readInt());
					prop.setName(dis1.readUTF());
					prop.setIconCode(dis1.readInt());
					prop.setGrade(dis1.readByte());
					prop.create();
					int moneyUse = dis1.readInt();
					Vector vector = new Vector();
					vector.addElement(equipment);
					vector.addElement(prop);
					GameManage.loadModule(new ImmolateSuccessScreen(sec
							.getCode(), vector, moneyUse));
					break;
				case 1:// NPC不存在
					MessageBox.getInstance().sendMessage("NPC不存在");
					break;
				case 2:// NPC位置过远
					MessageBox.getInstance().sendMessage("你离的太远了");
					break;
				case 3:// 不支持献祭
					MessageBox.getInstance().sendMessage("没有献祭功能");
					break;
				case 4:// 道具信息错误
					MessageBox.getInstance().sendMessage("道具键值错误");
					break;
				case 5:// 道具种类错误
					MessageBox.getInstance().sendMessage("道具类型不是装备");
					break;
				case 6:// 祭兵信息错误
					MessageBox.getInstance().sendMessage("佣兵键值错误");
					break;
				case 7:// 背包已满
					MessageBox.getInstance().sendMessage("您的背包满了，快去扩充背包吧！");
					break;
				case 8:// 祭兵等级不符合
					MessageBox.getInstance().sendMessage("祭品佣兵等级不能小于装备等级");
					break;
				case 9:// 金币不足
					MessageBox.getInstance().sendMessage("您的金币不足");
					break;
				case 10:// 等级不足
					MessageBox.getInstance().sendMessage("您的等级不足");
					break;
				case 11:// 该佣兵无法献祭
					MessageBox.getInstance().sendMessage("该佣兵无法献祭");
					break;
				case 12:// 请先卸载佣兵装备
					MessageBox.getInstance().sendMessage("请先卸载佣兵装备");
					break;
				// Any state not listed above, including negative ones, shows a generic failure
				// message.
				default: // 献祭失败
					MessageBox.getInstance().sendMessage("献祭失败");
					break;
				}
				dis1.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 说明按钮
	 */
	private class ExplainBtn extends BlackButton {

		public ExplainBtn() {
			setContext("说明");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Opens a 400 x 240 explanation dialog with the level rules, whose sections are
			// separated by $.
			GameManage.loadModule(new ExplainScreen("每件装备最高可献祭3个技能至装备上。$"
					+ "每个技能最高能+3技能等级。$"
					+ "装备等级的献祭技能规则如下：$"
					+ "01-19级：只可献祭1个技能，最高+1技能等级。$"
					+ "20-29级：只可献祭2个技能，每个技能最高+1技能等级。$"
					+ "31-39级：可以献祭3个技能，每个技能最高+1技能等级。$"
					+ "41-49级：只可献祭1个技能至最高+2技能等级，另外2个技能最高+1技能等级。$"
					+ "51-59级：只可献祭2个技能至最高+2技能等级，另外1个技能最高+1技能等级。$"
					+ "61-69级：可以献祭3个技能，每个技能最高+2技能等级。$"
					+ "71-79级：只可献祭1个技能至最高+3技能等级，另外2个技能最高+2技能等级。$"
					+ "81-89级：只可献祭2个技能至最高+3技能等级，另外1个技能最高+2技能等级。$"
					+ "90+级：可以献祭3个技能，每个技能最高+3技能等级。", 400, 240));
		}

	}

	/**
	 * 角色状态界面
	 */
	private class PlayerInfoScreen extends engineModule.Module {

		/**
		 * Fully qualified to tell it apart from this screen's own InfoPlate class.
		 */
		private HD.screen.component.InfoPlate info;

		/**
		 * Shows the chosen mercenary's state in a 480-wide panel with a 345-high content area and
		 * a close button.
		 */
		public PlayerInfoScreen(Player player) {
			info = new HD.screen.component.InfoPlate(480);
			info.setTitle(new ImageObject(ImmolateScreen.this.getImage(
					"word_role_state.png", 7)));
			info.setContext(new PlayerInfo(player, info.getWidth(), 345));
			info.addFunctionBtn(new ReturnBtn());
		}

		public void paint(Graphics g) {
			Config.renderBackGround(g);
			info.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					3);
			info.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (info.collideWish(x, y)) {
				info.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
		}

		/**
		 * Clears the panel when the module ends.
		 */
		public void end() {
			info.clear();
		}

		/**
		 * Removes this module from GameManage; the close button calls it.
		 */
		private void exit() {
			GameManage.remove(this);
		}
		
		/**
		 * 返回按钮
		 */
		private class ReturnBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png",
						7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}

	}

}
