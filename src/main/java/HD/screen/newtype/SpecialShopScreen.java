/*
 * Fetches the special-shop list from the server, finds the one item that matches the requested
 * purchase type, and opens an amount selector to buy it. The constructor registers
 * SpecialShopListReply and then sends the list request. That handler parses the items, calls
 * create to pick the matching Prop, and sets finish. The next paint sees finish, removes this
 * screen and either shows PropAmountScreen or a limit message. A chosen amount goes to
 * Event.action, which sends purchase requests; SpecialShopBuyReply reports the outcome and
 * notifies the outer EventConnect on success.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.PropAmountScreen;
import HD.screen.connect.PropAmountsConnect;
import HD.service.ASSETS;
import HD.tool.Config;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class SpecialShopScreen extends engineModule.Module {
	/**
	 * The TYPE_* constants are row indexes into DATA, and the constructor's type argument is
	 * expected to be one of them.
	 */
	public static final byte TYPE_PACK = 0;
	public static final byte TYPE_TICKET = 1;
	public static final byte TYPE_LUCKY = 2;
	public static final byte TYPE_MERCENARY_PACK = 3;
	public static final byte TYPE_HOLY_STONE = 4;
	public static final byte TYPE_EXPAND_BANK = 5;
	public static final byte TYPE_1_DAY_VIP = 6;
	public static final byte TYPE_30_DAY_VIP = 7;
	public static final byte TYPE_BRIBE = 8;
	public static final byte TYPE_GEM_TICKET = 9;
	private EventConnect event;
	/**
	 * Each row is {prop type, prop id}. For example, TYPE_TICKET (1) selects {25, 16}, so create
	 * looks for a listed prop with getType() 25 and getId() 16.
	 */
	private final byte[][] DATA = {
		{ 25, 5 }, 
		{ 25, 16 },
		{ 25, 17 }, 
		{ 25, 6 }, 
		{ 25, 52 }, 
		{ 25, 53 },
		{ 25, 63 },
		{ 25, 64 }, 
		{ 25, 71 }, 
		{ 25, 110 } };
	private Prop prop;
	/**
	 * This is set by SpecialShopListReply once the list is parsed, and paint checks it on every
	 * frame.
	 */
	private boolean finish;
	private int type;
	private Later later;

	/**
	 * The handler is registered before the request is sent. The command byte -108 is 148 when read
	 * unsigned, which matches the reply's key "148".
	 */
	public SpecialShopScreen(int type) {
		this.type = type;
		later = new Later();
		try {
			GameManage.net.addReply(new SpecialShopListReply());
			GameManage.net.sendData((byte) -108, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	/**
	 * The search takes the first match. If type is not below DATA.length, or nothing matches, prop
	 * stays null and paint only removes the screen.
	 */
	private void create(Prop[] _prop) {
		if (type < DATA.length) {
			byte[] data = DATA[type];
			for (int i = 0; i < _prop.length; i++) {
				if (_prop[i].getType() == data[0] && _prop[i].getId() == data[1]) {
					prop = _prop[i];
					break;
				}
			}
		}
	}

	public void paint(Graphics g) {

		Config.renderBackGround(g);
		if (later != null) {
			later.paint(g);
		}
		// The screen removes itself first, so the amount selector or message replaces it rather
		// than stacking on it.
		if (finish) {
			GameManage.remove(this);
			if (prop != null) {
				// A stack of zero or less is treated as the limit being reached. Pack, mercenary
				// pack and bank expansion show the capacity-limit message, bribe shows nothing,
				// and other types show the quantity-limit message.
				if (prop.getStack() > 0) {
					PropAmountScreen view = new PropAmountScreen(prop, GameCanvas.width >> 1, GameCanvas.height >> 1, 368, 3);
					// Currency type 1 maps to 1, and every other value maps to 0.
					if (prop.getCurrencyType() != 1) {
						view.setCurrency((byte) 0);
					} else {
						view.setCurrency((byte) 1);
					}
					view.setEvent(new Event(prop.getCode()));
					GameManage.loadModule(view);
				} else {
					switch (type) {
					case TYPE_PACK:
					case TYPE_MERCENARY_PACK:
					case TYPE_EXPAND_BANK:
						MessageBox.getInstance().sendMessage("扩充容量已达上限");
						break;
					case TYPE_BRIBE:
						break;
					default:
						MessageBox.getInstance().sendMessage("数量已达上限");
						break;
					}
				}
			}
		}
	}

	private class SpecialShopListReply implements NetReply {

		public String getKey() {
			return String.valueOf(148);
		}

		/**
		 * A leading status byte of 0 means a list follows. Any other value skips parsing, so
		 * finish stays false and the screen keeps showing Later.
		 */
		public void readData(ByteArrayInputStream buff) {
			try {
				GameDataInputStream dis = new GameDataInputStream(buff);
				if (dis.readByte() == 0) {
					dis.readUTF();
					// The count is a signed byte, and every field must be read in the server's
					// order or later entries misalign.
					int len = dis.readByte();
					Prop[] _prop = new Prop[len];
					for (int i = 0; i < len; i++) {
						int code = dis.readInt();
						String name = dis.readUTF();
						byte type = dis.readByte();
						// The id and level are read unsigned, so a byte of 0xC8 becomes 200
						// instead of -56.
						int id = dis.readByte() & 0xff;
						short stack = dis.readShort();
						int iconCode = dis.readInt();
						byte function = dis.readByte();
						byte grade = dis.readByte();
						int level = dis.readByte() & 0xff;
						byte createWay = dis.readByte();
						String createFrom = dis.readUTF();
						byte currencyType = dis.readByte();
						int buyPrice = dis.readInt();
						String explain = dis.readUTF();
						Prop prop = null;
						// Type 7 entries carry extra equipment fields after the common ones, and
						// these are consumed before the next entry starts.
						switch (type) {
						case 7:
							prop = new Equipment();
							((Equipment) prop).setEquiplevel(dis.readByte());
							((Equipment) prop).setSlot(dis.readByte());
							((Equipment) prop).setAtk(dis.readShort());
							((Equipment) prop).setMag(dis.readShort());
							((Equipment) prop).setDef(dis.readShort());
							((Equipment) prop).setInv(dis.readShort());
							((Equipment) prop).setCri(dis.readShort());
							((Equipment) prop).setHit(dis.readShort());
							((Equipment) prop).setAvo(dis.readShort());
							((Equipment) prop).setRat(dis.readShort());
							((Equipment) prop).setStr(dis.readShort());
							((Equipment) prop).setCon(dis.readShort());
							((Equipment) prop).setSpi(dis.readShort());
							((Equipment) prop).setWis(dis.readShort());
							((Equipment) prop).setAgi(dis.readShort());
							((Equipment) prop).setLuk(dis.readShort());
							((Equipment) prop).setCate(dis.readByte());
							break;
						}
						if (prop == null) {
							prop = new Prop();
						}
						prop.setCode(code);
						prop.setName(name);
						prop.setType(type);
						prop.setId(id);
						prop.setStack(stack);
						prop.setIconCode(iconCode);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setLevel(level);
						prop.setCurrencyType(currencyType);
						prop.setBuyPrice(buyPrice);
						prop.setExplain(explain);
						prop.setCreateWayType(createWay);
						prop.setCreateFrom(createFrom);
						prop.create();
						_prop[i] = prop;
					}
					// The trailing fields are read and discarded.
					dis.readInt();
					dis.readInt();
					dis.readShort();
					create(_prop);
					finish = true;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The handler is removed after every reply, including one that failed to parse.
			GameManage.net.removeReply(getKey());
		}
	}

	private class Event implements PropAmountsConnect {
		private int propCode;

		public Event(int code) {
			this.propCode = code;
		}

		/**
		 * The screen stays locked until SpecialShopBuyReply unlocks it.
		 */
		public void action(int amount) {
			Config.lockScreen();
			switch (type) {
			case TYPE_PACK:
			case TYPE_EXPAND_BANK:
				// amounts above 99 are sent as two purchase requests
				if (amount > 99) {
					send(99);
					send(amount - 99);
				} else {
					send(amount);
				}
				break;
			default:
				send(amount);
				break;
			}
		}

		private void send(int amount) {
			try {
				GameManage.net.addReply(new SpecialShopBuyReply());
				ByteArrayOutputStream buff = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(buff);
				// The payload is subcommand 1, then the prop code as an int, then the amount as a
				// short.
				dos.writeByte(1);
				dos.writeInt(propCode);
				dos.writeShort(amount);
				byte data[] = buff.toByteArray();
				buff.close();
				dos.close();
				GameManage.net.sendData((byte) -108, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void detailed(Prop prop) {
		}

		private class SpecialShopBuyReply implements NetReply {

			public String getKey() {
				return String.valueOf(148);
			}

			public void readData(ByteArrayInputStream buff) {
				// Unlocking happens before parsing, so the screen is released even when reading
				// throws.
				Config.UnlockScreen();
				try {
					GameDataInputStream dis = new GameDataInputStream(buff);
					// Sub-byte 1 answers the purchase subcommand. Result 0 is success, results 1
					// to 4 show error messages, and any other result does nothing.
					if (dis.readByte() == 1) {
						switch (dis.readByte()) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							ASSETS.REFRESH();
							// The two ints that follow a success are read and ignored.
							dis.readInt();
							dis.readInt();
							// The caller's EventConnect is told only on success, after the assets
							// are refreshed.
							if (event != null) {
								event.action();
							}
							if (type == TYPE_BRIBE) {
								MessageBox.getInstance().sendMessage("你的邪恶值降低了！");
							}
							break;
						case 1:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("商品不存在");
							break;
						case 2:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("索要商品数量错误");
							break;
						case 3:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("您的宝石不够了，充值送宝石哦！");
							break;
						case 4:
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("您的金币不足！");
							break;
						}
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
