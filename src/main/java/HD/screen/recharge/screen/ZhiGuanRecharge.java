/*
 * Fetches a list of purchasable props from the server, shows them in a scrolling grid beside a
 * single-label tab column, and turns a purchase into a payment order passed to the SDK.
 * Constructing RechargeData registers a reply for key 200 and sends request -56; that reply fills
 * props[0], builds the list through create, and sets finish, which logic (run inside paint)
 * latches into allfinish for finish(). Tapping a prop opens a PropAmountScreen whose Event sends
 * request -8 with channel, prop code, amount and UID. The reply for key 248 either stores a
 * PayInfo, handed to the SDK on the next paint, or shows a message, so payInfo is the state shared
 * between the network reply and painting.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.tool.Config;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

public class ZhiGuanRecharge extends JObject implements RechargeConnect {
	/**
	 * Serves both as the label type and as the index into props and the label list; props holds
	 * one Vector, so 0 is the only valid type.
	 */
	private final byte ALL = 0;
	/**
	 * Indexed by each prop's position in the server reply (its loc) and compared with its buy
	 * price; a differing entry is drawn struck through above the price. For example, loc 0 with
	 * buy price 50 shows only 50, while buy price 40 shows 40 plus a struck 50. Props at loc 13 or
	 * later get no price.
	 */
	private final int[] CURRENCY = { 50, 157, 326, 380, 439, 494, 555, 1136,
			1150, 2299, 3488, 5952, 12195 };

	private Image title;

	private LabelList labelList;
	public PropList propList;
	private boolean allfinish;

	private RechargeData data;
	private PayInfo payInfo;

	public ZhiGuanRecharge(int l, int t, int w, int h, int des) {
		initialization(l, t, w, h, des);
		title = getImage("screen_title_recharge_larger.png", 5);

		// The label column is 260 wide and starts 112 below the panel top; the prop list sits
		// right beside it at the same height.
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 320, 20);
		propList = new PropList(labelList.getRight(), getTop() + 112, 680, 328,
				20);
		// Creating RechargeData sends the shop request at once, so the lists fill later, when the
		// reply arrives.
		data = new RechargeData();
	}

	private void reset() {
		allfinish = false;
		propList.clear();
	}

	/**
	 * Called from the network reply: the label first receives the prop count, then init selects it
	 * and fills propList through Label.action.
	 */
	private void create(RechargeData data) {
		labelList.updata(data);
		labelList.init();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER
				| Graphics.VCENTER);
		labelList.paint(g);
		propList.paint(g);
		// Running logic inside paint means the SDK pay call happens on the frame after the pay
		// reply arrives, not inside the reply.
		logic();
	}

	private void logic() {
		// allfinish latches once data reports finish and is never reset here.
		if (!allfinish && data != null) {
			if (data.finish) {
				allfinish = true;
			}
		}
		// payInfo is cleared after one onPay call, so each server order opens the payment flow
		// only once.
		if(payInfo != null){
			GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
			payInfo = null;
		}
	}

	@Override
	public void pointerPressed(int px, int py) {
		// A press goes only to the list under the pointer, while release and drag go to both so
		// each can reset its pressed item.
		if (labelList.collideWish(px, py)) {
			labelList.pointerPressed(px, py);
		} else if (propList.collideWish(px, py)) {
			propList.pointerPressed(px, py);
		}
	}

	@Override
	public void pointerReleased(int px, int py) {
		labelList.pointerReleased(px, py);
		propList.pointerReleased(px, py);
	}

	@Override
	public void pointerDragged(int px, int py) {
		labelList.pointerDragged(px, py);
		propList.pointerDragged(px, py);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	@Override
	protected void released() {
		if (labelList != null) {
			labelList.clear();
		}
		if (propList != null) {
			propList.clear();
		}
	}

	/**
	 * props has one Vector per label type; size is the count byte from the reply.
	 */
	private class RechargeData {
		public boolean finish;
		public Vector[] props;
		public int size;

		public RechargeData() {
			props = new Vector[1];
			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			try {
				// The reply is registered before sending so the answer cannot arrive unmatched.
				GameManage.net.addReply(new RechargeShopReply());
				GameManage.net.sendData((byte) -56, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RechargeShopReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(200);
			}

			@Override
			public void readData(ByteArrayInputStream is) {
				try {
					GameDataInputStream dis = new GameDataInputStream(is);
					// A leading byte and string are read and ignored; the count is a signed byte,
					// so a count above 127 reads as negative and adds no props.
					dis.readByte();
					dis.readUTF();
					size = dis.readByte();
					for (int i = 0; i < size; i++) {
						int pid = dis.readInt();
						String pname = dis.readUTF();
						byte type = dis.readByte();
						byte stack = dis.readByte();
						int icon = dis.readInt();
						byte function = dis.readByte();
						byte grade = dis.readByte();
						// The & 255 reads the level as unsigned 0 to 255; for example, byte -1
						// becomes 255.
						int level = dis.readByte() & 255;
						int buyprice = dis.readInt();
						String explain = dis.readUTF();
						Prop prop = new Prop();
						// loc is the prop's index in this reply; Cargo.add uses it to look up
						// CURRENCY.
						prop.setLoc(i);
						prop.setCode(pid);
						prop.setName(pname);
						prop.setExplain(explain);
						prop.setType(type);
						prop.setStack(stack);
						prop.setIconCode(icon);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setBuyPrice(buyprice);
						prop.setLevel(level);
						prop.create();
						props[0].addElement(prop);
					}
					// Trailing int, int and short are read and discarded.
					dis.readInt();
					dis.readInt();
					dis.readShort();
					dis.close();
					// create runs before finish is set so the list is filled before finish() can
					// report true; if any read throws, finish stays false.
					create(RechargeData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed whether or not parsing succeeded, so the reply is handled at most once.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	private class LabelList extends PreciseList {
		private Label selected;

		public LabelList(int l, int t, int w, int h, int des) {
			super(l, t, w, h, des);
			String[] labels = { "全部" };
			Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			// The single label is created with type ALL and so always shows props[0].
			super.addOption(new Label(f, labels[0], ALL));
		}

		public void updata(RechargeData data) {
			((Label) elementAt(ALL)).setSize(data.size, ALL);
		}

		public void init() {
			// The first init selects the last, and only, label; later calls keep the selection and
			// just refill the prop list through action.
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected() {
			return selected;
		}
		
		@Override
		public void pointerPressed(int px, int py) {
			super.pointerPressed(px, py);
			// The label under the pointer is marked pushed only when the base list reports
			// isDragged after handling the press.
			if (isDragged()) {
				Label l = (Label) getObject(px, py);
				if (l != null) {
					l.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int px, int py) {
			super.pointerReleased(px, py);
			// A release selects a label only if the drag stayed within overDraggedHeight and that
			// label was pushed; afterwards every label's push flag is cleared.
			if (overDraggedHeight(py) == false) {
				Label l = (Label) getObject(px, py);
				if (l != null && l.ispush()) {
					if (selected != null) {
						selected.push(false);
						selected.selected(false);
					}
					l.selected(true);
					selected = l;
					selected.action();
				}
			}
			Vector v = getOptions();
			int size = v.size();
			for (int i = 0; i < size; i++) {
				((Label) v.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int px, int py) {
			super.pointerDragged(px, py);
			// Dragging past the threshold cancels the pending push on the selected label.
			if (overDraggedHeight(py)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}

	}

	private class Label extends JLabel {
		private int type;

		public Label(Font f, String label, int type) {
			super(f, label);
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void action() {
			// Rebuilds the grid from scratch: one Cargo per prop in props[type], in reply order.
			propList.removeAllElements();
			Vector v = data.props[type];
			for (int i = 0; i < v.size(); i++) {
				Prop prop = (Prop) v.elementAt(i);
				Cargo cargo = new Cargo();
				cargo.add(prop);
				propList.addOption(cargo);
			}
		}

	}

	public class PropList extends ComponentList {
		private JSlipC slip;
		private Cargo selected;

		public PropList(int l, int t, int w, int h, int des) {
			super(l, t, w, h, des);
			// Rows are spaced 8 and columns 24; the scrollbar is 24 shorter than the list.
			super.setRowDes(8);
			super.setColDes(24);
			slip = new JSlipC(getHeight() - 24);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The scrollbar is drawn only when items exist, since its ratio is taken from
			// firstElement.
			if (!isEmpty()) {
				slip.position(getRight(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				slip.updataradio(getTop(), firstElement().getTop(),
						getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		private void action(Prop prop) {
			// The amount dialog is centered on this panel, 368 wide, and its Event carries the
			// prop code that Event.action later sends.
			PropAmountScreen propMsgbox = new PropAmountScreen(prop,
					ZhiGuanRecharge.this.getMiddleX(), ZhiGuanRecharge.this.getMiddleY(), 368, 3);
			propMsgbox.setCurrency((byte) 2);
			propMsgbox.setEvent(new Event(prop.getCode()));
			GameManage.loadModule(propMsgbox);
		}

		@Override
		public void pointerPressed(int px, int py) {
			super.pointerPressed(px, py);
			if (isDragged()) {
				selected = (Cargo) getObject(px, py);
				if (selected != null) {
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int px, int py) {
			super.pointerReleased(px, py);
			// A purchase starts only when the release lands on the same cargo that the press
			// pushed.
			if (selected != null && selected.ispush()
					&& selected.collideWish(px, py)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				selected.push(false);
				action(selected.getProp());
				selected = null;
			}
		}

		@Override
		public void pointerDragged(int px, int py) {
			super.pointerDragged(px, py);
			// Dragging past the threshold drops the pending selection; any drag restarts the
			// scrollbar's timer.
			if (overDraggedHeight(py)) {
				if (selected != null) {
					selected.push(false);
					selected = null;
				}
			}
			if (isDragged()) {
				slip.startTime();
			}
		}
	}

	private class Cargo extends Component {
		private PropBlock pb = new PropBlock();
		private Price price = new Price();

		public Cargo() {
			// Height is the block height plus an 8-pixel gap plus the price height, which Price
			// fixes at 32.
			initialization(x, y, pb.getWidth(), pb.getHeight() + 8
					+ price.getHeight(), anchor);

		}

		@Override
		public void push(boolean pu) {
			pb.push(pu);
		}

		@Override
		public boolean ispush() {
			return pb.ispush();
		}

		public Prop getProp() {
			return pb.getProp();
		}

		public void add(Prop prop) {
			pb.add(prop);
			// The bounds check keeps the CURRENCY index valid; when it fails, set is never called,
			// number stays null and Price paints nothing.
			if (prop.getLoc() >= 0 && prop.getLoc() <= CURRENCY.length - 1) {
				price.set(prop.getBuyPrice(), CURRENCY[prop.getLoc()]);
			}
		}

		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			pb.paint(g);

			price.position(pb.getMiddleX(), pb.getBottom() + 8,
					Graphics.HCENTER | Graphics.TOP);
			price.paint(g);
		}

		@Override
		protected void released() {
			if (pb != null) {
				pb.clear();
			}
			if (price != null) {
				price.clear();
			}
		}

		private class Price extends JObject {
			private NumberP number;
			private NumberR oldnumber;
			private ImageObject icon;

			public Price() {
				this.icon = new ImageObject(getImage("nts.png", 8));
				// Starts 0 wide; set recomputes the width as icon width + 4 + number width and
				// keeps the height of 32.
				initialization(x, y, 0, 32, anchor);
			}

			public void set(int price, int old) {
				number = new NumberP(String.valueOf(price));
				// The comparison number is created only when it differs from the price, which is
				// what selects the two-line layout in paint.
				if (price != old) {
					oldnumber = new NumberR(String.valueOf(old));
				}
				initialization(x, y, icon.getWidth() + 4 + number.getWidth(),
						getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (number != null) {
					icon.position(getLeft(), getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
					icon.paint(g);
					// With a comparison value, the price sits bottom-right and the old value
					// top-right, crossed by a grey line running from 4 pixels left and 2 above its
					// middle to 4 pixels right and 2 below.
					if (oldnumber != null) {
						number.position(getRight(), getBottom(), Graphics.RIGHT
								| Graphics.BOTTOM);
						number.paint(g);

						oldnumber.position(getRight(), getTop(),
								Graphics.RIGHT | Graphics.TOP);
						oldnumber.paint(g);
						g.setColor(0xcccccc);
						g.drawLine(oldnumber.getLeft() - 4, oldnumber
								.getMiddleY()
								- 2, oldnumber.getRight() + 4, oldnumber.getMiddleY() + 2);
					} else {
						number.position(getRight(), getMiddleY(), Graphics.RIGHT
								| Graphics.VCENTER);
						number.paint(g);
					}
				}
			}

			@Override
			protected void released() {
				if (number != null) {
					number.clear();
				}
			}
		}
	}
	
	private class Event implements PropAmountsConnect{
		private int propCode;
		
		public Event(int propCode) {
			this.propCode = propCode;
		}

		@Override
		public void action(int amount) {
			try {
				// The lock is released in RechargePayReply.readData, or below if sending fails.
				Config.lockScreen();
				GameManage.net.addReply(new RechargePayReply());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bos);
				// The channel ID is sent as a one-character string whose character code equals the
				// ID.
				dos.writeUTF(String.valueOf((char) GameActivity.getSDK().getChannelID()));
				dos.writeInt(propCode);
				// writeByte keeps only the low 8 bits of amount; for example, 300 is sent as 44.
				dos.writeByte(amount);
				dos.writeUTF(GameActivity.getSDK().getUID());
				byte[] b = bos.toByteArray();
				GameManage.net.sendData((byte) -8, b);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		@Override
		public void detailed(Prop prop) {
		}
		
		private class RechargePayReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(248);
			}

			@Override
			public void readData(ByteArrayInputStream is) {
				// Unlocked before parsing so the screen is released even if reading throws.
				Config.UnlockScreen();
				try{
					GameDataInputStream dis = new GameDataInputStream(is);
					byte status = dis.readByte();
					switch(status){
					// Status 0 carries an order to store; 1, 2, 3 and any other value each show a
					// fixed message instead.
					case 0 :
						PayInfo info = new PayInfo();
						// serviceCode is filled from the entry for the current server name and
						// stays unset when none exists.
						ServerData data = (ServerData) Config.serviceData.get(Begin.serverName);
						if(data != null){
							info.serviceCode = data.getServiceCode();
						}
						info.payOrder = dis.readUTF();
						info.cargoName = dis.readUTF();
						info.price = dis.readInt();
						info.amount = dis.readByte();
						info.explain = dis.readUTF();
						info.type = dis.readByte();
						info.id = dis.readByte();
						info.icon = dis.readInt();
						int size = dis.readInt();
						info.info = new String[size];
						for (int i = 0; i < info.info.length; i++) {
							info.info[i] = dis.readUTF();
						}
						// Stored rather than paid here; logic hands it to the SDK on the next
						// paint.
						payInfo = info;
						break;
					case 1 :
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					case 2 : 
						MessageBox.getInstance().sendMessage("商品编号错误");
						break;
					case 3 :
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
						break;
					default :
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					dis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Removed after handling, whatever the status or parse outcome.
				GameManage.net.removeReply(getKey());
				
			}
			
		}
	}

}
