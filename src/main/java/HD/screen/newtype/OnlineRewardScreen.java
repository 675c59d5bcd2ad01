/*
 * Shows the online-reward panel. Building it requests the reward list under command 0xf5 (245),
 * sub-command 2, and a waiting indicator stays up until the answer is parsed; the rewards are then
 * laid out as prop blocks. When the top button's time left has run out, a claim button is added
 * that closes the panel and sends sub-command 3. The claim answer reports the result and resets
 * the top button on success. Both reply handlers use key "245", and each removes itself when it
 * runs.
 */
package HD.screen.newtype;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.topbutton.TopButtonOnlineReward;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class OnlineRewardScreen extends engineModule.Module {

	private TopButtonOnlineReward btn;
	private boolean include;
	private Plate plate;
	private Later later;
	private Data data;

	public OnlineRewardScreen(TopButtonOnlineReward btn) {
		this.btn = btn;
		// Decided once, at construction: a time left of 0 or less adds the claim button, and this
		// is not checked again.
		this.include = btn.timeleft <= 0;
		// plate must exist before data, because a failed send in Data's constructor calls init,
		// which uses plate.
		plate = new Plate();
		later = new Later();
		data = new Data();
	}

	private void init(Data data) {
		plate.init(data);
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		// logic runs after drawing, so the frame that first sees finish still draws the indicator,
		// and the next frame does not.
		logic();
	}

	private void logic() {
		// finish is set once the reply has been read, or parsing or the request failed, after
		// init has built the blocks.
		if (later != null && data != null && data.finish) {
			later = null;
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void pointerPressed(int pointX, int pointY) {
		// Input is ignored while the indicator is shown, so the blocks are not touched before init
		// has built them.
		if (later != null) {
			return;
		}
		if (plate.collideWish(pointX, pointY)) {
			plate.pointerPressed(pointX, pointY);
		}
	}

	@Override
	public void pointerReleased(int pointX, int pointY) {
		if (later != null) {
			return;
		}
		plate.pointerReleased(pointX, pointY);
	}

	@Override
	public void pointerDragged(int pointX, int pointY) {
		if (later != null) {
			return;
		}
		plate.pointerDragged(pointX, pointY);
	}

	private class Plate extends InfoPlate {

		private OnlineRewardScreen.Plate.Center center = new OnlineRewardScreen.Plate.Center();

		public Plate() {
			// Centred on the canvas and 240 wide. The close button is always added; the claim
			// button is added only when include is set.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 240, Graphics.HCENTER | Graphics.VCENTER);
			addFunctionBtn(new OnlineRewardScreen.Plate.CloseBtn());
			if (include) {
				addFunctionBtn(new OnlineRewardScreen.Plate.IncludeBtn());
			}
			setTitle(new OnlineRewardScreen.Plate.Title());
			setContext(center);
		}

		public void init(Data data) {
			// Passes the parsed list. Center.init accepts the time-left value but does not draw
			// it.
			center.init(data.rewards, data.timeleft);
		}

		private class Title extends JObject {

			private ImageObject icon;
			private CString label;

			public Title() {
				initialization(x, y, 240, 40, anchor);
				icon = new ImageObject(getImage("icon_online_reward.png", 6));
				label = new CString(Config.FONT_28, "在线奖励");
				label.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				icon.paint(g);
				label.position(icon.getRight() + 8, icon.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				label.paint(g);
			}
		}

		private class Center extends JObject {

			private PropBlock[] reward;

			public Center() {
				initialization(x, y, 600, 128, anchor);
			}

			/**
			 * Wraps each reward Prop in its own block, in list order; an empty list gives an empty
			 * array.
			 */
			public void init(Vector rewardList, long lasttime) {
				reward = new PropBlock[rewardList.size()];
				for (int i = 0; i < reward.length; i++) {
					Prop prop = (Prop) rewardList.elementAt(i);
					reward[i] = new PropBlock();
					reward[i].add(prop);
				}
			}

			@Override
			public void paint(Graphics g) {
				if (reward != null) {
					for (int i = 0; i < reward.length; i++) {
						// Block centres are 100 apart, starting 50 from the left, so each block
						// gets a 100-wide column; the 600 width holds six columns.
						reward[i].position(getLeft() + 50 + i * 100, getTop(), Graphics.TOP | Graphics.HCENTER);
						reward[i].paint(g);
					}
				}
			}

			@Override
			public void pointerPressed(int pointX, int pointY) {
				// Pushes only the first block hit. Release un-pushes every block and performs no
				// action.
				int i = 0;
				for (; i < reward.length; i++) {
					if (reward[i].collideWish(pointX, pointY)) {
						break;
					}
				}
				if (i >= reward.length) {
					return;
				}
				reward[i].push(true);
			}

			@Override
			public void pointerReleased(int pointX, int pointY) {
				for (int i = 0; i < reward.length; i++) {
					reward[i].push(false);
				}
			}

			@Override
			public void pointerDragged(int pointX, int pointY) {
			}
		}

		private class CloseBtn extends GlassButton {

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

		private class IncludeBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_include.png", 7);
			}

			@Override
			public void action() {
				// The panel is removed before the claim request goes out, so the result arrives as
				// a message after the panel is gone, and the lock covers the wait.
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				exit();
				Config.lockScreen();
				try {
					// The handler is added before sending. If sending fails, it is removed again
					// by its key and the lock is released.
					GameManage.net.addReply(new OnlineRewardScreen.Plate.IncludeBtn.IncludeOnlineRewardReply());
					GameManage.net.sendData((byte) 0xf5, (byte) 3);
				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(245));
					Config.UnlockScreen();
				}
			}

			private class IncludeOnlineRewardReply implements NetReply {

				public IncludeOnlineRewardReply() {
				}

				@Override
				public String getKey() {
					return String.valueOf(245);
				}

				@Override
				public void readData(ByteArrayInputStream m_in) {
					// The handler is removed and the screen unlocked first, so a parse failure
					// below still leaves the handler gone and the screen usable.
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					try {
						GameDataInputStream stream = new GameDataInputStream(m_in);
						byte p = stream.readByte();
						switch (p) {
							// Claim answer: a result byte, then a long that is read and not used.
							// Result 0 resets the top button. Results 0 to 3 each show their own
							// message, and any other value shows nothing.
							case 3: {
								byte result = stream.readByte();
								stream.readLong();
								switch (result) {
									case 0: {
										OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
										btn.reset();
										MessageBox.getInstance().sendMessage("领取成功！");
									}
									break;
									case 1: {
										MessageBox.getInstance().sendMessage("领取失败！");
									}
									break;
									case 2: {
										MessageBox.getInstance().sendMessage("你已经领过了");
									}
									break;
									case 3: {
										MessageBox.getInstance().sendMessage("时间还没到");
									}
									break;
								}
							}
							break;
						}
						stream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private class Data {

		/**
		 * Set in readData and read in logic during paint; volatile makes the write visible if
		 * these run on different threads.
		 */
		public volatile boolean finish;
		public long timeleft;
		public Vector rewards = new Vector();

		public Data() {
			// The request is sent from within the constructor. If sending fails, the panel is
			// built with the empty list and finish is set so the indicator goes away.
			try {
				GameManage.net.addReply(new OnlineRewardScreen.Data.OnlineRewardReply());
				GameManage.net.sendData((byte) 0xf5, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
				GameManage.net.removeReply(String.valueOf(245));
				init(this);
				finish = true;
			}
		}

		private class OnlineRewardReply implements NetReply {

			public OnlineRewardReply() {
			}

			@Override
			public String getKey() {
				return String.valueOf(245);
			}

			@Override
			public void readData(ByteArrayInputStream m_in) {
				// The handler removes itself so that only one handler answers to 245 at a time.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream stream = new GameDataInputStream(m_in);
					byte p = stream.readByte();
					switch (p) {
						case 2: {
							// A count, then for each reward: type, id, name, amount, icon, grade
							// and level. Amount and level are read unsigned, so 0xff gives 255.
							// The count is a signed byte, so values above 127 read as negative and
							// the loop adds nothing.
							byte num = stream.readByte();
							for (int i = 0; i < num; i++) {
								byte type = stream.readByte();
								byte id = stream.readByte();
								String name = stream.readUTF();
								int amounts = stream.readByte() & 0xff;
								int iconCode = stream.readInt();
								byte grade = stream.readByte();
								int level = stream.readByte() & 0xff;
								Prop prop = null;
								// Only type 7 carries an equipment block after the common fields.
								// Its fields must be read in this exact order, or every later
								// reward is misread.
								switch (type) {
									// equipment carries its extra attributes
									case 7:
										prop = new Equipment();
										((Equipment) prop).setEquiplevel(stream.readByte());
										((Equipment) prop).setSlot(stream.readByte());
										((Equipment) prop).setAtk(stream.readShort());
										((Equipment) prop).setMag(stream.readShort());
										((Equipment) prop).setDef(stream.readShort());
										((Equipment) prop).setInv(stream.readShort());
										((Equipment) prop).setCri(stream.readShort());
										((Equipment) prop).setHit(stream.readShort());
										((Equipment) prop).setAvo(stream.readShort());
										((Equipment) prop).setRat(stream.readShort());
										((Equipment) prop).setStr(stream.readShort());
										((Equipment) prop).setCon(stream.readShort());
										((Equipment) prop).setSpi(stream.readShort());
										((Equipment) prop).setWis(stream.readShort());
										((Equipment) prop).setAgi(stream.readShort());
										((Equipment) prop).setLuk(stream.readShort());
										((Equipment) prop).setCate(stream.readByte());
										((Equipment) prop).setDurable(stream.readShort());
										((Equipment) prop).setMaxDurable(stream.readShort());
										break;
								}
								// Any other type becomes a plain Prop, and the common fields are
								// set on both kinds.
								if (prop == null) {
									prop = new Prop();
								}
								prop.setName(name);
								prop.setId(id);
								prop.setType(type);
								prop.setAmounts(amounts);
								prop.setIconCode(iconCode);
								prop.setGrade(grade);
								prop.setLevel(level);
								prop.create();
								rewards.addElement(prop);
							}
							break;
						}
					}
					stream.close();
					// finish is set after init. logic() then drops the waiting indicator on the
					// next paint.
					init(Data.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error still builds the panel from the rewards read so far and clears
					// the indicator.
					init(Data.this);
					finish = true;
				}
			}
		}
	}
}
