/*
 * Shows the expedition ability slots as a grid, loads them from the server, and lets the player
 * inspect, activate, unlock or delete them through confirmation dialogs. The constructor starts a
 * list request. Each paint polls it, and once it has finished the Center grid is filled and the
 * loading indicator is dropped; until then the indicator blocks all pointer input. Every exchange
 * registers a NetReply before sending with command byte -37 and a sub-type byte. Each request
 * apart from the list load runs with the screen locked, and its reply unlocks it whatever the
 * result.
 */
package HD.screen.newtype.expedition;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 特技一览
 * 
 * @see ExpeditionScreen
 */
public class AbilityListScreen extends engineModule.Module {

	private InfoPlate plate = new InfoPlate(808, 420);

	private Center center = new Center();

	private CString tips;

	/**
	 * Non-null while the list request is pending; it also serves as the flag that makes the
	 * pointer handlers ignore input.
	 */
	private Later later;

	private AbilityListData abilityListData;

	public AbilityListScreen() {
		plate.setContext(center);
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(AbilityListScreen.this);
				GameManage.loadModule(new ExpeditionScreen());
			}
		});
		CString t = new CString(Config.FONT_BLOD_ITALIC_28, "● 特技一览表");
		t.setInsideColor(0xffffff);
		plate.setTitle(t);

		tips = new CString(Config.FONT_14, "小贴士：长按图标可删除特技");
		tips.setInsideColor(0xffff00);
		later = new Later();

		abilityListData = new AbilityListData();
	}

	/**
	 * Restarts loading: the new Later blocks input again and the new AbilityListData sends the
	 * request at once. The grid keeps showing the old slots until the reply arrives, and then
	 * logic() rebuilds it.
	 */
	private void refresh() {
		later = new Later();
		abilityListData = new AbilityListData();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);

		tips.position(plate.titleBg.getRight() - 240,
				plate.titleBg.getMiddleY() + 8, 0x0a);
		tips.paint(g);

		// Because logic() runs from paint, loaded data is applied on the first frame after the
		// reply; the indicator is painted last so it sits above the plate.
		logic();

		if (later != null) {
			later.paint(g);
		}
	}

	/**
	 * Applies the list only once, because clearing later stops this branch and also unblocks
	 * pointer input.
	 */
	private void logic() {
		if (later != null && abilityListData.finish) {
			center.init(abilityListData);
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}

	/** 中间内容器 */
	private class Center extends JObject {

		/**
		 * Set on a press over a filled, unlocked slot and cleared on every release; its timer is
		 * polled from paint.
		 */
		private OnLongClick onLongClick;

		private Vector render;

		private CString info;

		public Center() {
			// Sized 72 px narrower and 144 px shorter than the plate; plate is already built
			// because it is declared before center.
			super.initialization(x, y, plate.getWidth() - 72,
					plate.getHeight() - 144, anchor);
			render = new Vector();
			info = new CString(Config.FONT_20, "加载中…");
			info.setInsideColor(0xc0c0c0);
		}

		/**
		 * Builds limit slots, unlocking the first acitve of them, then places list entries into
		 * slots from index 0, and add() replaces the slot's lock with the ability's own flag.
		 * Example: limit 5, acitve 2 and one ability give slot 0 filled, slot 1 empty and
		 * unlocked, and slots 2 to 4 empty and locked. It relies on the list holding no more
		 * entries than limit.
		 */
		public void init(AbilityListData data) {
			render.removeAllElements();
			AbilityObject[] objs = new AbilityObject[data.limit];
			for (int i = 0; i < data.limit; i++) {
				objs[i] = new AbilityObject();
				if (i < data.acitve) {
					objs[i].lock(false);
				} else {
					objs[i].lock(true);
				}
				render.add(objs[i]);
			}

			for (int i = 0; i < data.list.size(); i++) {
				objs[i].add((ExAbility) data.list.elementAt(i));
			}
		}

		public void updateAbility(ExAbility ea) {
			// Puts a fresh AbilityObject at the index of the first slot whose ability has the same
			// code, so the grid position is kept and the lock now comes from the new data.
			for (int i = 0; i < render.size(); i++) {
				AbilityObject ao = (AbilityObject) render.elementAt(i);
				if (ao.getData().getCode() == ea.getCode()) {
					AbilityObject tao = new AbilityObject();
					tao.add(ea);
					render.insertElementAt(tao, i);
					render.remove(ao);
					break;
				}
			}
		}

		public void paint(Graphics g) {
			for (int i = 0; i < render.size(); i++) {
				AbilityObject ao = (AbilityObject) render.elementAt(i);
				// Ten slots per row on a 72 px pitch, anchored top-centre (0x11). Example: i = 13
				// is column 3, row 1, so x = left + 36 + 216 and y = top + 72.
				ao.position(super.getLeft() + 36 + i % 10 * 72, super.getTop()
						+ i / 10 * 72, 0x11);
				ao.paint(g);
			}

			if (render.isEmpty()) {
				info.position(super.getMiddleX(), super.getMiddleY(), 0x03);
				info.paint(g);
			}

			// The long-press timer is checked once per frame, so its threshold fires with frame
			// granularity.
			if (onLongClick != null) {
				onLongClick.logic();
			}
		}

		public void pointerPressed(int x, int y) {
			for (int i = 0; i < render.size(); i++) {
				AbilityObject ao = (AbilityObject) render.elementAt(i);
				if (ao.collideWish(x, y)) {
					ao.push(true);
					if (ao.getData() != null && !ao.islocked()) {
						onLongClick = new OnLongClick(ao);
					}
					break;
				}
			}
		}

		public void pointerReleased(int x, int y) {
			for (int i = 0; i < render.size(); i++) {
				AbilityObject ao = (AbilityObject) render.elementAt(i);
				// A tap counts only if press and release hit the same slot. An empty locked slot
				// locks the screen and starts an unlock price query. Empty unlocked slots and
				// locked abilities do nothing. An unlocked ability opens the activation dialog
				// when its state is non-zero and the info popup when it is 0.
				if (ao.ispush() && ao.collideWish(x, y)) {
					if (ao.getData() == null) {
						if (ao.islocked()) {
							Config.lockScreen();
							new UnlockRequestScreen(i);
						}
					} else {
						if (!ao.islocked()) {
							if (ao.getData().getState() != 0) {
								GameManage.loadModule(new ActiveAbilityScreen(
										ao.getData()));
							} else {
								Image icon = ao.getData().getIcon();
								String name = ao.getData().getName();
								String explain = ao.getData().getExplain();
								GameManage.loadModule(new ExItemInfoScreen(
										icon, name, explain));
							}
						}
					}
				}
				// Every slot's pressed flag is reset, not just the hit slot, and the long press is
				// cancelled, so a release always ends the gesture.
				ao.push(false);
			}
			onLongClick = null;
		}
	}

	/** 特技列表数据 */
	private class AbilityListData implements NetReply {

		public int acitve;

		/**
		 * Set after any reply, even one that fails to parse, or after a failed send; logic() waits
		 * on it.
		 */
		public boolean finish;

		public int limit;

		public Vector list;

		public AbilityListData() {
			list = new Vector();
			GameManage.net.addReply(this);
			try {
				GameManage.net.sendData((byte) -37, (byte) 13);
			} catch (IOException e) {
				e.printStackTrace();
				// With the send failed, loading still ends: init builds zero slots, so the loading
				// text stays visible.
				finish = true;
			}
		}

		public String getKey() {
			// 219 is the byte -37 read as unsigned, the command byte these requests are sent with;
			// every reply class here uses this key.
			return String.valueOf(219);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdin = new GameDataInputStream(bais);
				@SuppressWarnings("unused")
				byte type = gdin.readByte();
				byte result = gdin.readByte();
				// Any non-zero result skips parsing and leaves limit at 0, so the grid stays
				// empty.
				if (result == 0) {
					limit = gdin.readInt();
					acitve = gdin.readInt();
					short size = gdin.readShort();
					// Fields are read in a fixed order. create() must come after setSerical and
					// setState because it derives images and text from them.
					for (int i = 0; i < size; i++) {
						ExAbility ea = new ExAbility();
						ea.setCode(gdin.readLong());
						ea.setName(gdin.readUTF());
						ea.setTeamCode(gdin.readLong());
						ea.setSerical(gdin.readShort());
						ea.setState(gdin.readByte());
						ea.lock(gdin.readBoolean());
						ea.create();
						// 主动技放在最前，其余按顺序追加
						if (ea.getState() == 0) {
							list.addElement(ea);
						} else {
							// Inserting at index 0 puts non-zero entries first in reverse arrival
							// order: states 0, 1, 0, 2 for A, B, C, D give D, B, A, C.
							list.insertElementAt(ea, 0);
						}
					}
				}
				gdin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish = true;
		}

	}

	/** 解锁请求页面 */
	private class UnlockRequestScreen extends RequestScreen {

		private int gold;

		private int gem;

		private int side;

		/**
		 * Construction only queries the price. The dialog is positioned and loaded when the 0x0e
		 * reply arrives. The caller has already locked the screen, and the reply or a send failure
		 * unlocks it.
		 */
		public UnlockRequestScreen(int side) {
			this.side = side;
			try {
				GameManage.net.addReply(new Reply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(0x0e);
				gdos.writeInt(side);
				ss.send((byte) -37);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		@Override
		protected String getContext() {
			StringBuffer append = new StringBuffer();
			// side is zero-based, so slot index 2 is shown as 3. With gold 500 and gem 0 only the
			// gold part follows the price label.
			append.append("解锁位置：" + (side + 1));
			append.append("$价格：");
			// The separator is added only when both gold and gem are present. With both prices 0
			// the price line is empty.
			if (gold > 0) {
				append.append("\u00a4FFD700");
				append.append("金币x" + gold);
				append.append("\u00a4ffffff");
				if (gem > 0) {
					append.append("、");
				}
			}
			if (gem > 0) {
				append.append("\u00a46666cc");
				append.append("宝石x" + gem);
			}
			return append.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new Reply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(0x0f);
				gdos.writeInt(side);
				ss.send((byte) -37);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		private class Reply implements NetReply {

			public String getKey() {
				return String.valueOf(219);
			}

			/**
			 * One Reply serves both the price query and the purchase, branching on the echoed type
			 * byte. Other types are read and ignored, and the screen is unlocked in every case,
			 * including parse errors.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdin = new GameDataInputStream(bais);
					byte type = gdin.readByte();
					byte result = -1;
					switch (type) {
					case 0x0e:
						// 查询解锁价格
						result = gdin.readByte();
						switch (result) {
						case 0:
							gold = gdin.readInt();
							gem = gdin.readInt();
							// The dialog is shown only after gold and gem are read, so it never
							// appears with unset prices.
							UnlockRequestScreen.this.init(GameCanvas.width >> 1,
									GameCanvas.height >> 1, Graphics.HCENTER
											| Graphics.VCENTER);
							GameManage
									.loadModule(UnlockRequestScreen.this);
							break;
						case 16:
							MessageBox.getInstance().sendMessage("解锁异常");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					case 0x0f:
						// 确认解锁
						result = gdin.readByte();
						switch (result) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							AbilityListScreen.this.refresh();
							break;
						case 2:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						case 3:
							GameManage.loadModule(new NotEnoughGemScreen(0));
							break;
						case 16:
							MessageBox.getInstance().sendMessage("解锁异常");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					}
					gdin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}

	}

	/** 激活主动技 页面（确认框） */
	private class ActiveAbilityScreen extends RequestScreen {

		private ExAbility ea;

		public ActiveAbilityScreen(ExAbility ea) {
			this.ea = ea;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			try {
				Config.lockScreen();
				GameManage.net.addReply(new ActiveAbilityReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(0x0c);
				gdos.writeLong(ea.getCode());
				ss.send((byte) -37);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			return "\u00a4ffffff" + "解锁该项需消耗『"
					+ "\u00a4FFE384" + "圣光之石"
					+ "\u00a4ffffff" + "』" + "\u00a400ff00" + "1"
					+ "\u00a4ffffff" + "个，确定这么做吗？";
		}

		private class ActiveAbilityReply implements NetReply {

			public String getKey() {
				return String.valueOf(219);
			}

			/**
			 * Result 0 carries the updated ability in the same field order as the list reply, and
			 * it replaces its slot in place without a reload. Results 12 and 13 show messages, and
			 * any other result only unlocks the screen.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdin = new GameDataInputStream(bais);
					@SuppressWarnings("unused")
					byte type = gdin.readByte();
					byte result = gdin.readByte();
					switch (result) {
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						ExAbility ea = new ExAbility();
						ea.setCode(gdin.readLong());
						ea.setName(gdin.readUTF());
						ea.setTeamCode(gdin.readLong());
						ea.setSerical(gdin.readShort());
						ea.setState(gdin.readByte());
						ea.lock(gdin.readBoolean());
						ea.create();
						AbilityListScreen.this.center.updateAbility(ea);
						break;
					case 12:
						MessageBox.getInstance().sendMessage("该特技不存在");
						break;
					case 13:
						MessageBox.getInstance().sendMessage(
								"您的"+"\u00a4FFE384"+"『圣光之石"+"\u00a4ffffff"+"』不足");
						break;
					}
					gdin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}

	}

	/** 删除特技操作监听 */
	private class OnLongClick {

		private AbilityObject rect;

		private boolean isok;

		public long time;

		public OnLongClick(AbilityObject rect) {
			time = System.currentTimeMillis();
			this.rect = rect;
		}

		public void logic() {
			if (!isok) {
				// isok keeps the dialog to one per press. Example: for a press at time t, the
				// first frame painted after t + 700 ms opens it.
				if ((System.currentTimeMillis() - time) > 700) {
					isok = true;
					// 删除请求
					GameManage.loadModule(new DeleteRequestScreen(rect
							.getData()));
					// Clearing push makes the later release fail the ispush check, so a long press
					// does not also run the tap action.
					rect.push(false);
				}
			}
		}

	}

	/** 删除特技请求 确认框 */
	private class DeleteRequestScreen extends RequestScreen {

		private ExAbility ea;

		public DeleteRequestScreen(ExAbility ea) {
			this.ea = ea;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			if (ea.getState() == 0) {
				sb.append("删除『" + "\u00a4ffff00" + ea.getName()
						+ "\u00a4ffffff" + "』，确定吗？");
			} else {
				sb.append("删除该特技，确定吗？");
			}
			return sb.toString();
		}

		@Override
		protected void confirm() {
			// Sends sub-type 0x10 with the ability code. Result 0 reloads the whole list through
			// refresh, result 1 shows a message, and other results only unlock the screen.
			GameManage.remove(this);
			try {
				Config.lockScreen();
				GameManage.net.addReply(new DeleteReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(0x10);
				gdos.writeLong(ea.getCode());
				ss.send((byte) -37);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		private class DeleteReply implements NetReply {

			public String getKey() {
				return String.valueOf(219);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdin = new GameDataInputStream(bais);
					@SuppressWarnings("unused")
					byte type = gdin.readByte();
					byte result = gdin.readByte();
					switch (result) {
					case 0:
						// 删除成功
						AbilityListScreen.this.refresh();
						break;
					case 1:
						// 删除失败
						MessageBox.getInstance().sendMessage("删除失败");
						break;
					}
					gdin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}

	}

}
