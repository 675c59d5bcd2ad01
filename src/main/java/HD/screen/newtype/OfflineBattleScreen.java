/*
 * Shows the offline-battle panel, which gives the remaining permission time, a description and two
 * cards that can be bought, and lets the player buy time or start offline battle. Every request
 * goes out under command 0xcd (205) with a leading sub-command byte: 0 to query, 1 to buy, 2 to
 * start. One OfflineBattleReply, added in the constructor and removed in end(), switches on the
 * same byte in the answer. The query answer fills the cards and the countdown held by Context, and
 * a buy answer refreshes the countdown. Query and buy lock the screen until an answer arrives or
 * sending fails.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LongGlassButton;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.JButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class OfflineBattleScreen extends engineModule.Module {

	/**
	 * The plate is 320 wide, and Context sizes itself from it, so plate must be built before
	 * context; field initializers run in textual order, which guarantees this.
	 */
	private InfoPlate plate = new InfoPlate(320);
	private Context context = new Context();

	public OfflineBattleScreen() {
		plate.setContext(context);
		plate.setOnCloseListener(new EventConnect() {

			@Override
			public void action() {
				GameManage.remove(OfflineBattleScreen.this);
			}
		});
		plate.addFunctionBtn(new OfflineBattleBtn());
		// The handler is added before sendCheck so that the query's answer has a receiver. Its key
		// "205" is the decimal value of the 0xcd command byte.
		GameManage.net.addReply(new OfflineBattleReply());
		// This locks the screen. The lock is released at the end of OfflineBattleReply.readData,
		// or at once when the request cannot be sent.
		sendCheck();
	}

	@Override
	public void end() {
		// Removes the handler by the same key its getKey returns, so this screen's handler stops
		// receiving answers.
		GameManage.net.removeReply(String.valueOf(205));
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The plate is re-centred on each paint, so it follows the current canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int pointX, int pointY) {
		plate.pointerPressed(pointX, pointY);
	}

	@Override
	public void pointerReleased(int pointX, int pointY) {
		plate.pointerReleased(pointX, pointY);
	}

	@Override
	public void pointerDragged(int pointX, int pointY) {
		plate.pointerDragged(pointX, pointY);
	}

	/**
	 * Query request, sub-command 0. Its answer is case 0 of OfflineBattleReply, which fills both
	 * cards and the countdown.
	 */
	private void sendCheck() {
		Config.lockScreen();
		try {
			GameManage.net.sendData((byte) 0xcd, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}

	/**
	 * buyType 0 is the day card and 1 is the month card, matching the BuyRequestScreen calls in
	 * Context. The screen stays locked until a 205 reply arrives, or until sending fails.
	 */
	private void sendBuy(int buyType) {
		Config.lockScreen();
		try {
			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			// Sub-command 1 selects buying, and the next byte picks which card.
			gdos.writeByte(1);
			gdos.writeByte(buyType);
			stream.send((byte) 0xcd);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}

	/**
	 * Sub-command 2 asks to start offline battle. Unlike query and buy, it does not lock the
	 * screen, and a send failure is only printed.
	 */
	private void sendOfflineBattle() {
		try {
			GameManage.net.sendData((byte) 0xcd, (byte) 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Content area of the plate, holding the countdown line, the description and the day and month
	 * cards on the right. It is 48 narrower and 96 shorter than the plate.
	 */
	private class Context extends JObject {

		/**
		 * t is the remaining permission time in ms. It shows 100000 until a reply sets it. time is
		 * when this Context was built or t was last set, and the countdown runs from that moment.
		 */
		private long t = 100000, time;
		private Card day, month;
		private CString tlasttime, lasttime, nothing, title, explain;

		public Context() {
			initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 96, anchor);
			day = new Card();
			day.addEvent(new EventConnect() {

				@Override
				public void action() {
					GameManage.loadModule(new BuyRequestScreen(0, day.getProp()));
				}
			});
			month = new Card();
			month.addEvent(new EventConnect() {

				@Override
				public void action() {
					GameManage.loadModule(new BuyRequestScreen(1, month.getProp()));
				}
			});
			tlasttime = new CString(Config.FONT_20, "离线挂机权限剩余时间：");
			tlasttime.setInsideColor(0xffff00);
			lasttime = new CString(Config.FONT_20, "");
			lasttime.setInsideColor(0xffffff);
			nothing = new CString(Config.FONT_20, "无权限");
			nothing.setInsideColor(0xff0000);
			title = new CString(Config.FONT_20, "离线挂机说明：");
			title.setInsideColor(0xffffff);
			explain = new CString(Config.FONT_18, "　　使自身角色在退出游戏的情况下仍可进行¤ffff00自动战斗¤ffffff，获取相应的¤ffff00经验值¤ffffff。$¤c0c0c0（经验值相较于角色在线手动操作略低）", 344, 4);
			explain.setInsideColor(0xffffff);
			time = System.currentTimeMillis();
		}

		/**
		 * Called by both the query and buy answers. Resetting time restarts the countdown from the
		 * newly reported value.
		 */
		public void setLasttime(long t) {
			this.t = t;
			time = System.currentTimeMillis();
		}

		@Override
		public void paint(Graphics g) {
			tlasttime.position(getLeft(), getTop() + 16, Graphics.TOP | Graphics.LEFT);
			tlasttime.paint(g);
			// Because t starts at 100000, a countdown shows before any answer. Only an answer with
			// t of 0 or less switches to the no-permission text.
			if (t > 0) {
				// Shown value is t minus the time since t was set, never below 0. With t=60000
				// and 20000 ms elapsed, it shows 40000. Once t is positive, the countdown stays in
				// this branch even after it reaches 0.
				lasttime.setString(Tool.getLastTimeDHMinCnMeticulous(Math.max(0, t - (System.currentTimeMillis() - time))));
				// Right-aligned at 344 from the left edge, the same width explain wraps to.
				lasttime.position(getLeft() + 344, tlasttime.getBottom() + 8, Graphics.TOP | Graphics.RIGHT);
				lasttime.paint(g);
			} else {
				nothing.position(getLeft() + 344, tlasttime.getBottom() + 8, Graphics.TOP | Graphics.RIGHT);
				nothing.paint(g);
			}
			title.position(getLeft(), getTop() + 96, Graphics.TOP | Graphics.LEFT);
			title.paint(g);
			explain.position(getLeft(), title.getBottom() + 8, Graphics.TOP | Graphics.LEFT);
			explain.paint(g);
			// Day sits 144 from the right edge and month 32 from it, both centred vertically in
			// the content.
			day.position(getRight() - 144, getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			day.paint(g);
			month.position(getRight() - 32, getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			month.paint(g);
		}

		@Override
		public void pointerPressed(int pointX, int pointY) {
			// Both cards receive every event, and each tests its own hit areas.
			day.pointerPressed(pointX, pointY);
			month.pointerPressed(pointX, pointY);
		}

		@Override
		public void pointerReleased(int pointX, int pointY) {
			day.pointerReleased(pointX, pointY);
			month.pointerReleased(pointX, pointY);
		}

		@Override
		public void pointerDragged(int pointX, int pointY) {
			day.pointerDragged(pointX, pointY);
			month.pointerDragged(pointX, pointY);
		}
	}

	/**
	 * Function button on the plate. It only opens a confirmation dialog; the start request is sent
	 * from that dialog's confirm.
	 */
	private class OfflineBattleBtn extends LongGlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_offline_battle.png", 7);
		}

		@Override
		public void action() {
			GameManage.loadModule(new OfflineRequestScreen());
		}
	}

	private class OfflineBattleReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(205);
		}

		@Override
		public void readData(ByteArrayInputStream m_in) {
			try {
				GameDataInputStream stream = new GameDataInputStream(m_in);
				// The first byte repeats the sub-command of the request being answered.
				byte p = stream.readByte();
				switch (p) {
					case 0: {
						// Query answer: two props in fixed order, day then month, each read as
						// name, type, id, icon, level and price, followed by the remaining time.
						// The & 0xff reads id and level as unsigned, so a byte 0xc8 gives 200, not
						// -56.
						Prop[] props = new Prop[2];
						for (int i = 0; i < props.length; i++) {
							props[i] = new Prop();
							props[i].setName(stream.readUTF());
							props[i].setType(stream.readByte());
							props[i].setId(stream.readByte() & 0xff);
							props[i].setIconCode(stream.readInt());
							props[i].setLevel(stream.readByte() & 0xff);
							props[i].setBuyPrice(stream.readInt());
							props[i].create();
						}
						long lastTime = stream.readLong();
						context.day.addProp(props[0]);
						context.month.addProp(props[1]);
						context.setLasttime(lastTime);
					}
					break;
					case 1: {
						// A nonzero byte opens NotEnoughGemScreen instead of reading a time. The
						// break leaves the switch, so the stream is still closed and the screen
						// unlocked.
						byte over = stream.readByte();
						if (over != 0) {
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						}
						long lastTime = stream.readLong();
						context.setLasttime(lastTime);
						MessageBox.getInstance().sendMessage("购买成功");
					}
					break;
					case 2: {
						// Only a nonzero byte shows a message; zero shows nothing here.
						byte check = stream.readByte();
						if (check != 0) {
							MessageBox.getInstance().sendMessage("您没有权限进行离线挂机");
						}
					}
					break;
				}
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}

	/**
	 * Confirmation for starting offline battle. Confirm sends sub-command 2 and leaves the dialog
	 * open, while cancel removes it.
	 */
	private class OfflineRequestScreen extends RequestScreen {

		public OfflineRequestScreen() {
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected void confirm() {
			sendOfflineBattle();
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			return "是否进行¤ffff00离线挂机¤ffffff，点击“¤ffff00确认¤ffffff”你将与¤ff0000服务器断开连接¤ffffff进入¤ffff00离线挂机战斗模式¤ffffff。$¤00ff00（请确认角色所在区域可遇敌，否则离线挂机将无收益）";
		}
	}

	private class BuyRequestScreen extends RequestScreen {

		private int type;
		private Prop prop;

		/**
		 * type is passed unchanged to sendBuy as the buy-type byte, and prop supplies the name and
		 * price shown.
		 */
		public BuyRequestScreen(int type, Prop prop) {
			this.type = type;
			this.prop = prop;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			// The name and gem price shown come from the prop that the case 0 answer built for
			// this card.
			StringBuffer sb = new StringBuffer();
			sb.append("购买¤ffff00").append(prop.getName()).append("¤ffffff需花费");
			sb.append("¤6666cc").append(prop.getBuyPrice() + "宝石").append("¤ffffff，是否继续进行此操作？");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			// The dialog is removed before sending, so the lock taken in sendBuy covers the plate
			// while the answer is awaited.
			GameManage.remove(this);
			sendBuy(type);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}

	/**
	 * One item that can be bought: prop block on top, gem price below it, buy button at the
	 * bottom. Its height is the block's height plus 96 for price and button.
	 */
	private class Card extends JObject {

		private PropBlock pb = new PropBlock();
		private GemPrice price = new GemPrice(0);
		private JButton btn = new Btn();
		private EventConnect event;

		public Card() {
			initialization(x, y, pb.getWidth(), pb.getHeight() + 96, anchor);
		}

		public Prop getProp() {
			return pb.getProp();
		}

		public void addEvent(EventConnect event) {
			this.event = event;
		}

		/**
		 * Adding the prop is what gives getProp a value, and the price label takes the prop's buy
		 * price.
		 */
		public void addProp(Prop prop) {
			pb.add(prop);
			price.setPrice(prop.getBuyPrice());
		}

		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
			price.paint(g);
			btn.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			btn.paint(g);
		}

		@Override
		public void pointerPressed(int pointX, int pointY) {
			// The button is tested first, so a press over both pushes only the button.
			if (btn.collideWish(pointX, pointY)) {
				btn.push(true);
			} else if (pb.collideWish(pointX, pointY)) {
				pb.push(true);
			}
		}

		@Override
		public void pointerReleased(int pointX, int pointY) {
			// An action fires only when the release lands on the pushed element. Releasing on the
			// prop block opens its info screen by type and id. Both are un-pushed afterwards in
			// every case.
			if (btn.ispush() && btn.collideWish(pointX, pointY)) {
				btn.action();
			} else if (pb.ispush() && pb.collideWish(pointX, pointY)) {
				GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(pb.getProp().getType(), pb.getProp().getId())));
			}
			btn.push(false);
			pb.push(false);
		}

		private class Btn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_buy.png", 7);
			}

			@Override
			public void action() {
				// The event is set by Context through addEvent; without one, the buy button does
				// nothing.
				if (event != null) {
					event.action();
				}
			}
		}
	}
}
