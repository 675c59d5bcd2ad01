/*
 * Shows one character at a time, either the player's own role or a mercenary, with a portrait
 * list, name strip, base stats, an equipment preview, four tabbed info panels and action buttons.
 * Choosing a portrait builds a new Leader, asks for the bag with message 41, asks for that
 * character's equipment list and refreshes fashion data. Each paint ends with logic(), which waits
 * until both the Leader and the bag reply are finished, then runs initData() once. Equip, unload
 * and fashion replies that succeed call reloadPlayerData(), which clears allfinish so the widgets
 * are filled again. The own role is told apart by comparing its code with MapManage.role.key.
 */
package HD.screen.figure.screen;

import HD.Leader;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.fashionshop.FashionProp;
import HD.screen.figure.BaseState;
import HD.screen.figure.NameStrip;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;
import HD.screen.figure.area.JoinTheBattleArea;
import HD.screen.figure.area.PlayerPreviewArea;
import HD.screen.figure.area.PortraitArea;
import HD.screen.figure.area.comprehensive.component.FashionPanelEventConnect;
import HD.screen.figure.area.comprehensive.component.FusionEquipmentBlock;
import HD.screen.figure.area.comprehensive.component.ItemInfoEventConnect;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.TacticalScreen;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.statusarea.ComprehensiveArea;
import HD.ui.statusarea.EquipmentPanel;
import HD.ui.statusarea.FashionPanel;
import HD.ui.statusarea.SkillPanel;
import HD.ui.statusarea.StatusPanel;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 角色状态界面
 */
public class StateScreen extends JObject implements Screen {
	/**
	 * The four tab values are stored in comprehensiveType and passed to comprehensiveArea.select;
	 * they match the order in which the constructor adds the four panels.
	 */
	public static final byte STATUS = 0;
	public static final byte EQUIPMENT = 1;
	public static final byte FASHION = 2;
	public static final byte SKILL = 3;
	// 重置佣兵开关
	public static boolean isOpenResetMercenary;

	/**
	 * Stays false while a Leader or bag reply is pending. logic() sets it once initData() has run.
	 * Portrait selection and reloadPlayerData() clear it.
	 */
	private boolean allfinish;

	/**
	 * Remembers the open tab. initData() selects it again after every reload, so a refresh keeps
	 * the user on the same panel.
	 */
	private byte comprehensiveType;

	/**
	 * Stays null until the first portrait selection, so logic() checks it before polling.
	 */
	private Pack pack;

	/**
	 * Built from the selected portrait's code; logic() polls its finish flag before any widget
	 * reads its info.
	 */
	private Leader playerData;
	private FigureScreen fs;
	/** 标题 */
	private Image title;

	private PortraitArea portraitArea;
	/** 角色预览区域 */
	private PlayerPreviewArea playerPreviewArea;
	/** 名字 */
	private NameStrip nameStrip;

	private BaseState baseState;
	/** 综合信息 */
	private ComprehensiveArea comprehensiveArea;
	/** 状态 */
	private StatusPanel statusPanel;
	/** 装备 */
	private EquipmentPanel equipmentPanel;
	/** 时装页面 */
	private FashionPanel fashionPanel;
	/** 技能 */
	private SkillPanel skillPanel;

	/**
	 * Holds the reply handlers and slot array for the normal equipment requests. fashionData
	 * handles message 64 for fashion items.
	 */
	private EquipmentData equipments;
	private FashionData fashionData;
	private ButtonArea btnArea;
	/**
	 * Null for the player's own role and a JoinTheBattleArea for a mercenary; paint and every
	 * pointer handler check for null before using it.
	 */
	private JObject LBArea;
	/**
	 * playerData and pack stay null here, so nothing is drawn from character data until the
	 * portrait event runs. The reset button is added only when isOpenResetMercenary is already
	 * true at construction time.
	 */
	public StateScreen(FigureScreen fs, int x, int y, int w, int h, int anchor) {
		super();
		initialization(x, y, w, h, anchor);

		fs.reload();
		this.fs = fs;
		title = getImage("screen_title_state_larger.png", 5);
		portraitArea = new PortraitArea(0);
		portraitArea.setEvent(new PortraitAreaEvent());
		playerPreviewArea = new PlayerPreviewArea();
		playerPreviewArea.setUnloadEvent(new EquipmentUnloadEvent());
		nameStrip = new NameStrip();
		baseState = new BaseState();
		comprehensiveArea = new ComprehensiveArea();

		// 状态页面
		statusPanel = new StatusPanel();
		statusPanel.addTitleTouchEvent(new StatusPanelEvent());
		// 装备页面
		equipmentPanel = new EquipmentPanel();
		equipmentPanel.addTitleTouchEvent(new EquipPanelEvent());
		equipmentPanel.setEquipEvent(new EquipmentEquipEvent());
		equipmentPanel.setCompareEvent(new EquipmentCompareEvent());
		// 时装页面
		fashionPanel = new FashionPanel();
		fashionPanel.addTitleTouchEvent(new FashionPanelEvent());
		fashionPanel.addEvent(new FashionEvent());
		// 技能页面
		skillPanel = new SkillPanel();
		skillPanel.addTitleTouchEvent(new SkillPanelEvent());

		// The panels are added in the same order as the STATUS, EQUIPMENT, FASHION and SKILL
		// values.
		comprehensiveArea.addInfoPanel(statusPanel);
		comprehensiveArea.addInfoPanel(equipmentPanel);
		comprehensiveArea.addInfoPanel(fashionPanel);
		comprehensiveArea.addInfoPanel(skillPanel);

		equipments = new EquipmentData();
		// Creating FashionData registers its message-64 reply at once, for the whole life of this
		// screen.
		fashionData = new FashionData();
		btnArea = new ButtonArea();
		btnArea.addButton(new TacticalBtn());
		btnArea.addButton(new RoleInfoBtn());
		if(isOpenResetMercenary){
			btnArea.addButton(new MercenaryResetBtn());
		}
	}

	/**
	 * Fills every widget from the loaded Leader; logic() calls it only after both playerData and
	 * the bag reply report finished. For the own role it shows the guard limit on the portrait
	 * area and drops the battle area. For a mercenary it builds a fresh JoinTheBattleArea from the
	 * current portraits.
	 */
	private void initData() {
		comprehensiveArea.select(comprehensiveType);
		portraitArea.getSelected().initPlayer(playerData.info);
		playerPreviewArea.loadRole(playerData);
		nameStrip.set(playerData.info.getName(), playerData.info.getReincarnation(), JobData
				.getJobColorInt(playerData.info.getJob()));
		baseState.loadData(playerData);
		if(playerData.info.getCode() == MapManage.role.key){
			portraitArea.setAmount(playerData.guardlimit);
			LBArea=null;
		}else{
			JoinTheBattleArea area = new JoinTheBattleArea();
			area.loadData(portraitArea);
			LBArea=area;
		}
	}

	public boolean finish() {
		return allfinish;
	}

	public void paint(Graphics g) {
		// Layout is chained: baseState sits 8 pixels below nameStrip's bottom, and the preview
		// starts 16 pixels right of baseState. Each element must be positioned before the next one
		// reads its edges.
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		portraitArea.position(getLeft() + 24, getTop() + 80, TOP | LEFT);
		portraitArea.paint(g);
		nameStrip.position(getLeft(), getTop() + 184, TOP | LEFT);
		nameStrip.paint(g);
		baseState.position(getLeft() + 24, nameStrip.getBottom() + 8, TOP | LEFT);
		baseState.paint(g);
		if(LBArea!=null){
			LBArea.position(baseState.getMiddleX(), baseState.getBottom(), TOP|HCENTER);
			LBArea.paint(g);
		}
		playerPreviewArea.position(baseState.getRight() + 16, nameStrip.getTop(), TOP | LEFT);
		playerPreviewArea.paint(g);
		comprehensiveArea.position(getRight() - 16, getTop() + 104, TOP | RIGHT);
		comprehensiveArea.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, BOTTOM | RIGHT);
		btnArea.paint(g);
		// Runs after drawing, so the frame that finishes loading is drawn with the old data and
		// the next frame shows the new data.
		logic();
	}

	/**
	 * Polling gate. It does nothing until playerData and pack exist and both report finish; it
	 * then fills the widgets once and latches allfinish.
	 */
	private void logic() {
		if (allfinish == false) {
			if (playerData != null) {
				if (playerData.finish) {
					if (pack != null) {
						if (pack.finish()) {
							initData();
							allfinish = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Only the first component hit by the press receives it, checked in this order, so overlapping
	 * areas go to the earlier one.
	 */
	public void pointerPressed(int x, int y) {
		if (portraitArea.collideWish(x, y)) {
			portraitArea.pointerPressed(x, y);
		} else if (playerPreviewArea.collideWish(x, y)) {
			playerPreviewArea.pointerPressed(x, y);
		} else if (comprehensiveArea.collideWish(x, y)) {
			comprehensiveArea.pointerPressed(x, y);
		} else if (LBArea!=null&&LBArea.collideWish(x, y)){
			LBArea.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (baseState.collideWish(x, y)) {
			baseState.pointerPressed(x, y);
		}
	}

	/**
	 * Release goes to every component with no hit test, including ones the press never reached.
	 */
	public void pointerReleased(int x, int y) {
		portraitArea.pointerReleased(x, y);
		playerPreviewArea.pointerReleased(x, y);
		comprehensiveArea.pointerReleased(x, y);
		baseState.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		if(LBArea!=null){
			LBArea.pointerReleased(x, y);
		}
	}

	/**
	 * Only the portrait, preview, info and battle areas receive drags; the buttons and baseState
	 * never do.
	 */
	public void pointerDragged(int x, int y) {
		portraitArea.pointerDragged(x, y);
		playerPreviewArea.pointerDragged(x, y);
		comprehensiveArea.pointerDragged(x, y);
		if(LBArea!=null){
			LBArea.pointerDragged(x, y);
		}
	}

	/** 刷新玩家数据 */
	private void reloadPlayerData() {
		fs.reload();
		allfinish = false;
		playerData = new Leader(portraitArea.getSelected().getData().getCode());
	}

	/** 背包信息接收 */
	private class Pack {
		public PackReply packData;

		public Pack() {
			refresh();
		}

		/** 刷新背包列表 */
		public void refresh() {
			// The reply is registered before sending so an answer that arrives quickly still finds
			// its handler.
			try {
				packData = new PackReply();
				GameManage.net.addReply(packData);
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public boolean finish() {
			return packData.finish();
		}

		private class PackReply extends ORDER_PACK {

			protected void event() {
				// Reads through the outer pack field and loads every bag item (ORDER_PACK.ALL)
				// into the equipment panel's list.
				equipmentPanel.loadData(pack.packData.getPropOfSide(ORDER_PACK.ALL));
			}

		}

	}

	/** 角色选择事件 */
	private class PortraitAreaEvent implements PortraitAreaConnect {

		/**
		 * Resets all per-character state: it clears allfinish, builds a new Leader, replaces the
		 * bag request, reloads equipment for the chosen code and refreshes both fashion lists.
		 */
		public void action(Portrait portrait) {
			fs.reload();
			allfinish = false;
			playerData = new Leader(portraitArea.getSelected().getData().getCode());
			pack = new Pack();
			equipments.loadList(portrait.getData().getCode());
			fashionData.refresh();
		}
	}

	/** 装备卸下事件 */
	private class EquipmentUnloadEvent implements ItemInfoEventConnect {

		/**
		 * Only Equipment props are sent; any other Prop is ignored. The target is the loaded
		 * character, not the current portrait.
		 */
		public void action(Prop prop) {
			if (prop instanceof Equipment) {
				equipments.unload(playerData.info.getCode(), (Equipment) prop);
			}
		}
	}

	/** 角色状态打开事件 */
	private class StatusPanelEvent implements EventConnect {

		/**
		 * Loads the status panel from the current Leader before recording the tab.
		 */
		public void action() {
			statusPanel.loadData(playerData);
			comprehensiveType = STATUS;
		}

	}

	/** 装备打开事件 */
	private class EquipPanelEvent implements EventConnect {

		public void action() {
			comprehensiveType = EQUIPMENT;
		}

	}

	/** 装备窗口穿戴事件 */
	private class EquipmentEquipEvent implements ItemInfoEventConnect {

		/**
		 * Same routing as unload: it uses playerData's code to choose between the player and
		 * mercenary requests.
		 */
		public void action(Prop prop) {
			if (prop instanceof Equipment) {
				equipments.equip(playerData.info.getCode(), (Equipment) prop);
			}
		}
	}

	/** 装备窗口比较事件 */
	private class EquipmentCompareEvent implements ItemInfoEventConnect {

		public void action(Prop prop) {
		}
	}

	/** 时装栏点击事件 */
	private class FashionPanelEvent implements EventConnect {
		public void action() {
			comprehensiveType = FASHION;
		}
	}

	/** 时装事件 */
	private class FashionEvent implements FashionPanelEventConnect {
		/**
		 * Each handler forwards to fashionData and does nothing while it is null.
		 */
		public void equipEvent(int equipCode) {
			if (fashionData != null)
				fashionData.equip(equipCode);
		}

		public void unloadEvent(int slot) {
			if (fashionData != null)
				fashionData.unload(slot);
		}

		public void getHide() {
			if (fashionData != null)
				fashionData.getHide();
		}

		public void hide(ChoiceBlock[] blocks) {
			if (fashionData != null)
				fashionData.hide(blocks);
		}

		public void delete(int id) {
			if (fashionData != null)
				fashionData.delete(id);
		}
	}

	/** 技能栏点击事件 */
	private class SkillPanelEvent implements EventConnect {
		public void action() {
			skillPanel.loadData(playerData);
			comprehensiveType = SKILL;
		}
	}

	/** 时装数据 */
	private class FashionData {
		public FashionData() {
			GameManage.net.addReply(new FusionPackReplay());
		}

		/**
		 * Asks for the fashion bag (subtype 0) and then the worn fashion list (subtype 1); replies
		 * are parsed in FusionPackReplay cases 0 and 1.
		 */
		public void refresh() {
			sendFashionPackList();
			sendFusionEquipmentList();
		}

		public void sendFashionPackList() {
			try {
				GameManage.net.sendData((byte) 64, (byte) 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Payload: subtype byte 1, then an int target (0 for the own role, otherwise the mercenary
		 * code).
		 */
		public void sendFusionEquipmentList() {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1);
				int code = portraitArea.getSelected().getData().getCode();
				if (code == MapManage.role.key)
					gdos.writeInt(0);
				else
					gdos.writeInt(code);
				ss.send((byte) 64);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/** 同步装备 */
		public void equip(int equipCode) {
			// The lock is released in FusionPackReplay.readData when the reply arrives, or here if
			// sending fails.
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(2);
				gdos.writeInt(equipCode);
				int code = portraitArea.getSelected().getData().getCode();
				if (code == MapManage.role.key)
					gdos.writeInt(0);
				else
					gdos.writeInt(code);
				ss.send((byte) 64);
				gdos.close();
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		/** 同步卸下 */
		public void unload(int slot) {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(3);
				gdos.writeByte(slot);
				int code = portraitArea.getSelected().getData().getCode();
				if (code == MapManage.role.key)
					gdos.writeInt(0);
				else
					gdos.writeInt(code);
				ss.send((byte) 64);
				gdos.close();
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		/** 同步获得隐藏状态 */
		public void getHide() {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);
				int code = portraitArea.getSelected().getData().getCode();
				if (code == MapManage.role.key)
					gdos.writeInt(0);
				else
					gdos.writeInt(code);
				ss.send((byte) 64);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		/** 同步隐藏装备栏 */
		public void hide(ChoiceBlock[] blocks) {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(5);
				int code = portraitArea.getSelected().getData().getCode();
				if (code == MapManage.role.key)
					gdos.writeInt(0);
				else
					gdos.writeInt(code);
				gdos.writeInt(blocks.length);
				for (int i = 0; i < blocks.length; i++) {
					gdos.writeBoolean(blocks[i].hasSelected() == false);
				}
				ss.send((byte) 64);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 删除时装 */
		public void delete(int id) {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(6);
				gdos.writeInt(id);
				ss.send((byte) 64);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 接收时装数据 */
		private class FusionPackReplay implements NetReply {

			public String getKey() {
				return String.valueOf(64);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					switch (type) {

					// Clears the fashion bag panel before loading, so a reply with size 0 leaves
					// it empty.
					case 0:
						Vector<FashionProp> propList = new Vector<FashionProp>();
						fashionPanel.packReset();
						int size = gdis.readInt();
						for (int i = 0; i < size; i++) {
							propList.add(new FashionProp(gdis, FashionProp.IN_PACK));
						}
						fashionPanel.loadData(propList);
						break;
					case 1:

						// Each list entry is read to keep the stream in step, but only positions
						// 1, 4, 5 and 6 reach a block. Position 1 goes to block 1 and 4 to block
						// 2. Positions 5 and 6 both target block 0, and only when the item's side
						// equals the position. An entry with code 0 clears its block.
						fashionPanel.equipmentReset();
						int listSize = gdis.readInt();
						for (int i = 0; i < listSize; i++) {
							FashionProp prop = new FashionProp(gdis, FashionProp.IN_PACK);
							FusionEquipmentBlock block = null;
							switch (i) {
							case 1:
								block = fashionPanel.getEquipmentBlock(1);
								break;
							case 4:
								block = fashionPanel.getEquipmentBlock(2);
								break;
							case 5:
								if (prop.getSide() == 5) {
									block = fashionPanel.getEquipmentBlock(0);
								}
								break;
							case 6:
								if (prop.getSide() == 6) {
									block = fashionPanel.getEquipmentBlock(0);
								}
								break;
							}

							if (block != null) {
								if (prop.getCode() != 0) {
									block.add(prop);
								} else {
									block.remove();
								}
							}
						}
						break;
					// A zero status byte means success: fashion lists and the Leader are reloaded.
					// Any other value shows the failure message.
					case 2:
						if (gdis.readByte() != 0)
							MessageBox.getInstance().sendMessage("装备失败");
						else {
							fashionData.refresh();
							reloadPlayerData();
						}
						break;
					case 3:
						if (gdis.readByte() != 0)
							MessageBox.getInstance().sendMessage("卸下失败");
						else {
							fashionData.refresh();
							reloadPlayerData();
						}
						break;
					// The boolean is inverted back: false from the server selects the block, which
					// mirrors hide()'s encoding.
					case 4:
						int hideSize = gdis.readInt();
						for (int i = 0; i < hideSize; i++) {
							ChoiceBlock block = fashionPanel.getChoiceBlock(i);
							if (block != null)
								block.select(gdis.readBoolean() == false);
						}
						break;
					case 5:
						if (gdis.readByte() != 0)
							MessageBox.getInstance().sendMessage("操作失败");
						else
							reloadPlayerData();
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}
	}

	/** 装备数据 */
	private class EquipmentData {
		public Equipment[] equipment;
		public boolean finish;

		/**
		 * Allocates a fresh six-slot array on every call, dropping the previous character's items.
		 * The own role is requested with message 43 and its name; a mercenary with message 36 and
		 * its code.
		 */
		public void loadList(int code) {
			equipment = new Equipment[6];
			if (code == MapManage.role.key) {
				try {
					GameManage.net.addReply(new PlayerEquipmentListReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeUTF(MapManage.role.getName());
					ss.send((byte) 43);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					GameManage.net.addReply(new MercenaryEquipmentListReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeInt(code);
					ss.send((byte) 36);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * The own role sends message 30 with the item code; a mercenary sends message 37 with the
		 * item code followed by the mercenary code.
		 */
		public void equip(int code, Equipment equipment) {
			if (code == MapManage.role.key) {
				try {
					GameManage.net.addReply(new PlayerEquipReply(equipment));
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeInt(equipment.getCode());
					ss.send((byte) 30);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					GameManage.net.addReply(new MercenaryEquipReply(equipment));
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeInt(equipment.getCode());
					gdos.writeInt(code);
					ss.send((byte) 37);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Sends the slot from ItemData.getSide(cate), plus the mercenary code on message 38; the
		 * own role uses message 31.
		 */
		public void unload(int code, Equipment equipment) {
			if (code == MapManage.role.key) {
				try {
					GameManage.net.addReply(new PlayerDischargeReply(equipment));
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(ItemData.getSide(equipment.getCate()));
					ss.send((byte) 31);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					GameManage.net.addReply(new MercenaryDischargeReply(equipment));
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(ItemData.getSide(equipment.getCate()));
					gdos.writeInt(code);
					ss.send((byte) 38);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class PlayerEquipmentListReply implements NetReply {

			public String getKey() {
				return String.valueOf(43);
			}

			public void readData(ByteArrayInputStream bais) {
				// Removed at once, so each registration handles exactly one reply.
				GameManage.net.removeReply(getKey());
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					byte type = gdis.readByte();
					switch (type) {
					// Skips a UTF string, two bytes and fourteen shorts so the stream lands on the
					// equipment count.
					case 0:
						// 跳过角色基本信息与属性
						gdis.readUTF();
						gdis.readByte();
						gdis.readByte();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						int equipmentSize = gdis.readByte();
						for (int i = 0; i < equipmentSize; i++) {
							// A zero flag means the slot is empty and nothing more is read for it.
							// Otherwise the next byte is the array index the item is stored at.
							byte isExists = gdis.readByte();
							if (isExists != 0) {
								Equipment equipment = new Equipment();
								byte index = gdis.readByte();
								equipment.setCate(gdis.readByte());
								equipment.setName(gdis.readUTF());
								equipment.setIconCode(gdis.readInt());
								equipment.setGrade(gdis.readByte());
								equipment.setEquiplevel(gdis.readByte());
								equipment.setSlot(gdis.readByte());
								// The & 0xff reads the amount as unsigned, so byte -1 becomes 255
								// rather than -1.
								equipment.setAmounts(gdis.readByte() & 0xff);
								equipment.setFunction(gdis.readByte());
								equipment.setType(gdis.readByte());
								equipment.setCode(gdis.readInt());
								equipment.setValue(gdis.readByte());
								equipment.setAtk(gdis.readShort());
								equipment.setMag(gdis.readShort());
								equipment.setDef(gdis.readShort());
								equipment.setInv(gdis.readShort());
								equipment.setCri(gdis.readShort());
								equipment.setHit(gdis.readShort());
								equipment.setAvo(gdis.readShort());
								equipment.setRat(gdis.readShort());
								equipment.setStr(gdis.readShort());
								equipment.setCon(gdis.readShort());
								equipment.setSpi(gdis.readShort());
								equipment.setWis(gdis.readShort());
								equipment.setAgi(gdis.readShort());
								equipment.setLuk(gdis.readShort());
								equipment.setDurable(gdis.readShort());
								equipment.setMaxDurable(gdis.readShort());
								equipment.create();
								EquipmentData.this.equipment[index] = equipment;
							}
						}
						playerPreviewArea.loadEquipments(EquipmentData.this.equipment);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("目标对象不在线");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("目标对象查看功能未开启");
						break;
					}
					// Set for every type value, including the two error cases, but not when
					// parsing throws.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class MercenaryEquipmentListReply implements NetReply {

			public String getKey() {
				return String.valueOf(36);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte isExists = gdis.readByte();
					// Only a zero first byte carries data; other values leave finish false and
					// show nothing.
					if (isExists == 0) {
						// 跳过佣兵基本信息与属性
						gdis.readUTF();
						gdis.readUTF();
						gdis.readByte();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						byte equipmentSize = gdis.readByte();
						for (int i = 0; i < equipmentSize; i++) {
							// Field order differs from the player list: value is an int, a sell
							// price is included and the category comes near the end. There is no
							// index byte, so the slot comes from ItemData.getSide(cate).
							Equipment equipment = new Equipment();
							equipment.setCode(gdis.readInt());
							equipment.setName(gdis.readUTF());
							equipment.setType(gdis.readByte());
							equipment.setValue(gdis.readInt());
							equipment.setAmounts(gdis.readByte() & 0xff);
							equipment.setIconCode(gdis.readInt());
							equipment.setFunction(gdis.readByte());
							equipment.setGrade(gdis.readByte());
							equipment.setSellPrice(gdis.readShort());
							equipment.setEquiplevel(gdis.readByte());
							equipment.setSlot(gdis.readByte());
							equipment.setAtk(gdis.readShort());
							equipment.setMag(gdis.readShort());
							equipment.setDef(gdis.readShort());
							equipment.setInv(gdis.readShort());
							equipment.setCri(gdis.readShort());
							equipment.setHit(gdis.readShort());
							equipment.setAvo(gdis.readShort());
							equipment.setRat(gdis.readShort());
							equipment.setStr(gdis.readShort());
							equipment.setCon(gdis.readShort());
							equipment.setSpi(gdis.readShort());
							equipment.setWis(gdis.readShort());
							equipment.setAgi(gdis.readShort());
							equipment.setLuk(gdis.readShort());
							equipment.setCate(gdis.readByte());
							equipment.setDurable(gdis.readShort());
							equipment.setMaxDurable(gdis.readShort());
							equipment.create();

							EquipmentData.this.equipment[ItemData.getSide(equipment.getCate())] = equipment;
						}
						gdis.close();
						playerPreviewArea.loadEquipments(EquipmentData.this.equipment);
						finish = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class PlayerEquipReply implements NetReply {
			private Equipment e;

			public PlayerEquipReply(Equipment e) {
				this.e = e;
			}

			public String getKey() {
				return String.valueOf(30);
			}

			/**
			 * On success a further byte is skipped before the preview is updated, the bag
			 * refreshed and the Leader reloaded. Codes without a case show no message. The reply
			 * is removed after the catch, so it goes even when parsing throws.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					switch (gdis.readByte()) {
					case 0:
						gdis.readByte();
						playerPreviewArea.equip(e);
						pack.refresh();
						reloadPlayerData();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("装备物品不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该物品不是装备");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("您等级不足，无法装备该物品");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("装备卸载失败");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("背包已满");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("背包道具删除失败");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("负重超过上限");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

		private class MercenaryEquipReply implements NetReply {
			private Equipment e;

			public MercenaryEquipReply(Equipment e) {
				this.e = e;
			}

			public String getKey() {
				return String.valueOf(37);
			}

			/**
			 * Same flow as the player reply, except unlisted codes fall into the default and show
			 * a generic failure message.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					switch (gdis.readByte()) {
					case 0:
						gdis.readByte();
						playerPreviewArea.equip(e);
						pack.refresh();
						reloadPlayerData();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("装备失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("道具错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是装备类型");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("佣兵信息错误");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("背包已满");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您等级不足，无法装备该物品");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("负重超过上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("无法装备");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

		private class PlayerDischargeReply implements NetReply {
			private Equipment e;

			public PlayerDischargeReply(Equipment e) {
				this.e = e;
			}

			public String getKey() {
				return String.valueOf(31);
			}

			/**
			 * Removes itself before parsing. On success the item leaves the preview, then the bag
			 * and Leader are reloaded.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					switch (gdis.readByte()) {
					case 0:
						playerPreviewArea.unload(e);
						pack.refresh();
						reloadPlayerData();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("解除装备失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该部位没有装备");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("背包已满，无法卸载装备");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class MercenaryDischargeReply implements NetReply {
			private Equipment e;

			public MercenaryDischargeReply(Equipment e) {
				this.e = e;
			}

			public String getKey() {
				return String.valueOf(38);
			}

			/**
			 * Mirrors the player unload reply with the mercenary error codes; codes outside 1 to 4
			 * show nothing.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					switch (gdis.readByte()) {
					case 0:
						playerPreviewArea.unload(e);
						pack.refresh();
						reloadPlayerData();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("卸载失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("卸载装备位置错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("佣兵信息错误");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("背包已满");
						break;
					}
					GameManage.net.removeReply(getKey());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/** 重置佣兵按钮 */
	private class MercenaryResetBtn extends BlackButton {
		public MercenaryResetBtn() {
			super();
			setContext("重置");
		}

		/**
		 * Plays the button sound and opens a confirmation dialog; nothing is sent until confirm().
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new ResetRequestScreen());
		}

		/** 重置确认 */
		private class ResetRequestScreen extends RequestScreen {
			public ResetRequestScreen() {
				// Centred on the canvas: with a width of 480 the anchor x is 480 >> 1 = 240.
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			/**
			 * Puts the selected character's name in angle brackets between the two markup segments
			 * of the prompt.
			 */
			protected String getContext() {
				StringBuffer sb = null;
				Portrait p = portraitArea.getSelected();
				sb = new StringBuffer("重置佣兵").append("¤FFFF00").append("<" + p.getPlayerData().getName() + ">").append(
						"¤FFFFFF，确定吗？");
				return sb.toString();
			}

			/**
			 * The dialog is removed first, so it closes even when the request is refused. Index 0
			 * in the portrait list is refused locally with a message and nothing is sent.
			 */
			protected void confirm() {
				GameManage.remove(this);
				if (portraitArea.getIndex(portraitArea.getSelected()) == 0) {
					MessageBox.getInstance().sendMessage("玩家不可重置");
					return;
				}
				NetReply replay = new NetReply() {
					public String getKey() {
						return String.valueOf(96);
					}

					// Reads the flag only when the first byte is 0. On flag 0 it unloads the
					// current module before showing success. The handler removes itself after each
					// reply.
					public void readData(ByteArrayInputStream bais) {
						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);
							byte happened = gdis.readByte();
							if (happened == 0) {
								byte flag = gdis.readByte();
								switch (flag) {
								case 0:
									GameManage.loadModule(null);
									MessageBox.getInstance().sendMessage("重置成功");
									break;
								case 1:
									MessageBox.getInstance().sendMessage("重置失败");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("该佣兵不可重置");
									break;
								case 3:
									MessageBox.getInstance().sendMessage("无此佣兵，键值错误");
									break;
								case 4:
									MessageBox.getInstance().sendMessage("佣兵为出战状态，不可重置");
									break;
								case 5:
									MessageBox.getInstance().sendMessage("请卸下装备再进行重置");
									break;
								case 6:
									MessageBox.getInstance().sendMessage("请卸下时装再进行重置");
									break;
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						GameManage.net.removeReply(getKey());
					}

				};
				GameManage.net.addReply(replay);
				try {
					// Payload: subtype byte 0 and the selected portrait's code, sent on message 96
					// after the reply is registered.
					int code = portraitArea.getSelected().getData().getCode();
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(0);
					gdos.writeInt(code);
					ss.send((byte) 96);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}

		}
	}
	/** 战术按钮 */
	private class TacticalBtn extends BlackButton {

		public TacticalBtn() {
			super();
			setContext("战术");
		}

		/**
		 * Uses playerData's code, so it needs a character to have been selected first.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new TacticalScreen(playerData.info.getCode()));
		}
	}

	/** 角色信息按钮 */
	private class RoleInfoBtn extends BlackButton {

		public RoleInfoBtn() {
			super();
			setContext("角色信息");
		}

		/**
		 * Closes the figure screen before opening the detail view; the detail screen's event loads
		 * a new FigureScreen when it fires, instead of restoring this one.
		 */
		public void action() {
			GameManage.remove(fs);

			Portrait p = portraitArea.getSelected();
			DetailedInfoScreen dis = new DetailedInfoScreen(p.getPlayerData().getCode());
			dis.addEvent(new EventConnect() {
				public void action() {
					GameManage.loadModule(new FigureScreen());
				}
			});
			GameManage.loadModule(dis);

		}
	}
}
