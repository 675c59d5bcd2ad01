/*
 * Runs the SVIP daily sign-in calendar. All requests use message type 98, and a leading
 * sub-command byte selects the action: 0 loads the calendar, 1 signs in, 2 repairs a missed day.
 * Each request locks the screen, registers a reply under key "98", and sends; the reply removes
 * itself, reads a status byte and unlocks. The calendar reply sets the shared repair price and
 * builds one GiftBox per day inside the shared Context. The sign-in and repair replies later flip
 * the matching box to received. Until the calendar reply arrives, boxs is null, so Context draws
 * nothing and ignores touches.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.RewardListScreen;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class SVIPDailyPropScreen extends engineModule.Module {
	private InfoPlate plate = new InfoPlate(1024, 640);
	private Context context;
	/**
	 * The value comes from the calendar reply and is read by the repair confirmation text, so it
	 * is only meaningful once that reply has arrived.
	 */
	private byte sign_in_repair_price;//补签宝石价格
	public SVIPDailyPropScreen() {
		plate.setLine(ImageReader.getImage("line10.png", 5));
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(SVIPDailyPropScreen.this);
			}
		});
		CString l = new CString(Config.FONT_BLOD_ITALIC_28, "· 特权每日签到");
		l.setInsideColor(0xffffff);
		plate.setTitle(l);
		CString r = new CString(Config.FONT_ITALIC_14, 
				"特权结束日期："+Tool.getTimeInCnMeticulous(MapManage.role.svip.getEndTime()));
		r.setInsideColor(0xffff00);
		plate.setBottomContext(r);
		
		context = new Context();
		plate.setContext(context);
		try {
			// The lock is held until DailyPropReply unlocks it. If sending throws, the screen is
			// unlocked at once. The reply is registered before sending so it is in place when the
			// answer comes.
			Config.lockScreen();
			GameManage.net.addReply(new DailyPropReply());
			GameManage.net.sendData((byte) 98, (byte) 0);
		}catch(Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
		plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	private class Context extends JObject {
		public GiftBox[] boxs;
		public Context() {
			// The size fits the grid drawn in paint: 10 columns of 96 give 960, and 3 rows of 168
			// give 504, room for 30 days.
			initialization(x, y, 960, 504, anchor);
		}
		
		public void init(int day, byte[] sign_in_states, Vector[] props) {
			// sign_in_states and props come from the same reply with the same length. Box labels
			// are 1-based, while indexes and day stay 0-based.
			boxs = new GiftBox[props.length];
			for (int i = 0; i < props.length; i++) {
				boxs[i] = new GiftBox(i+1);
				boxs[i].setState(getState(sign_in_states[i], i, day));
				boxs[i].setProps(props[i]);
				// day is the zero-based index of today, so only that box gets the "today" caption.
				if(day == i) {
					boxs[i].isToday();
				}
			}
		}
		
		/**
		 * @param state 该日的签到状态
		 * @param index 日期
		 * @param day 当前日期
		 * @return 该日按钮状态
		 */
		private byte getState(byte state, int index, int day) {
			// State 1 means received. State 0 depends on the position relative to today: an
			// earlier day gets a repair button, today gets sign-in, and a later day gets nothing.
			// Any other state also gets nothing. With day = 3, index 1 unsigned gives repair,
			// index 3 gives sign-in, and index 5 gives other.
			if(state == 1) return GiftBox.BTN_RECEIVED;
			if(state == 0) {
				if(day > index) {//已过去未签到，需补签
					return GiftBox.BTN_SIGNINREPAIR;
				}else if(day == index) {
					return GiftBox.BTN_SIGNIN;
				}else {
					return GiftBox.BTN_OTHER;
				}
			}else {
				return GiftBox.BTN_OTHER;
			}
		}

		@Override
		public void paint(Graphics g) {
			if(boxs != null) {
				for (int i = 0; i < boxs.length; i++) {
					// Ten boxes per row. For i = 12 the column is 2 and the row is 1, so the box
					// sits at left + 192, top + 168.
					boxs[i].position(getLeft() + 96 * (i % 10), getTop() + 168 * (i / 10), Graphics.TOP|Graphics.LEFT);
					boxs[i].paint(g);
				} 
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(boxs == null) return;
			for (int i = 0; i < boxs.length; i++) {
				if(boxs[i].collideWish(x, y)) {
					boxs[i].pointerPressed(x, y);
				}
			} 
		}
		
		public void pointerReleased(int x, int y) {
			if(boxs == null) return;
			for (int i = 0; i < boxs.length; i++) {
				boxs[i].pointerReleased(x, y);
			}
		}
	}
	
	private class GiftBox extends Component {
		private JObject state;
		private CString today;
		private int day;
		public static final byte BTN_SIGNIN = 2;
		public static final byte BTN_SIGNINREPAIR = 1;
		public static final byte BTN_RECEIVED = 0;
		public static final byte BTN_OTHER = 3;
		private ImageObject bg;
		private ImageObject icon;
		private CString text;
		private Vector props;
		public GiftBox(int day) {
			this.day = day;
			bg = new ImageObject(getImage("prop_block.png", 5));
			icon = new ImageObject(getImage("376.png", 2));
			text = new CString(Config.FONT_16, "第 "+day+" 天");
			text.setInsideColor(0xffffff);
			props = new Vector();
			// The extra 40 pixels below the background hold the state button or label.
			initialization(x, y, bg.getWidth(), bg.getHeight()+40, anchor);
		}
		public void setState(int state_constant) {
			// BTN_OTHER falls into default and leaves state unchanged, so the box shows no
			// control. For received, the icon is replaced by a grayscale copy and any button gives
			// way to a label image, which also happens after a successful sign-in.
			switch (state_constant) {
			default:
				break;
			case BTN_SIGNIN:
				state = new SignInBtn(day);
				((SmallGlassButton) state).setScale(0.7f, 0.7f);
				break;
			case BTN_SIGNINREPAIR:
				state = new SignInRepairBtn(day);
				((SmallGlassButton) state).setScale(0.7f, 0.7f);
				break;
			case BTN_RECEIVED:
				icon = new ImageObject(Image.createGrayscaleImage(icon.getImage()));
				state = new ImageObject(getImage("word_signin_already.png", 7));
				break;
			}
		}
		
		public void isToday() {
			today = new CString(Config.FONT_14BLODIT, "今日签到");
			today.setInsideColor(0xffff00);
		}
		
		public void setProps(Vector props) {
			this.props = props;
		}
		
		public void paint(Graphics g) {
			// A pushed background is drawn one pixel down and right to look pressed.
			if(bg.ispush()) {
				bg.position(getMiddleX() + 1, getTop() + 1, Graphics.TOP|Graphics.HCENTER);
			}else {
				bg.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
			}
			bg.paint(g);
			icon.position(bg.getMiddleX(), bg.getMiddleY()-8, Graphics.VCENTER|Graphics.HCENTER);
			icon.paint(g);
			text.position(bg.getMiddleX(), bg.getBottom() - 12, Graphics.BOTTOM|Graphics.HCENTER);
			text.paint(g);
			if(state != null) {
				state.position(getMiddleX(), getBottom() - 20, Graphics.VCENTER|Graphics.HCENTER);
				state.paint(g);
			}
			if(today != null) {
				today.position(bg.getMiddleX(), bg.getTop() + 12, Graphics.TOP|Graphics.HCENTER);
				today.paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			// The background takes the press first. The state control is drawn below the
			// background, so it is checked only for presses outside it.
			if(bg.collideWish(x, y)) {
				bg.push(true);
			}else {
				if(state != null && state instanceof JButton) {
					JButton btn = (JButton) state;
					if(btn.collideWish(x, y)) {
						btn.push(true);
					}
				}
			}
		}
		
		public void pointerReleased(int x, int y) {
			// A press and release both on the background opens the reward list for that day's
			// props. Otherwise the button acts only if it was pressed and released on it. Both
			// push flags are then cleared, so a press dragged away does not stay down.
			if(bg.ispush() && bg.collideWish(x, y)) {
				GameManage.loadModule(
						new RewardListScreen("第"+day+"天签到奖励一览", props));
			}else {
				if(state != null && state instanceof JButton) {
					JButton btn = (JButton) state;
					if(btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
			}
			bg.push(false);
		}
	}
	
	
	private class SignInBtn extends SmallGlassButton {
		private int day;
		public SignInBtn(int day) {
			super(ImageReader.getImage("frame_button1.png", 5), ImageReader.getImage("frame_button1_light.png", 5));
			this.day = day;
		}

		@Override
		public Image getWordImage() {
			return getImage("word_signin.png", 7);
		}

		@Override
		public void action() {
			try {
				Config.lockScreen();
				GameManage.net.addReply(new SignInReply());
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(1);
				// day is 1-based, so subtracting one gives the index used in the calendar reply.
				gdos.writeByte(this.day-1);
				stream.send((byte) 98);
			}catch(Exception e) {
				e.printStackTrace();
				// On a send failure, the reply registered just above is dropped and the lock
				// released, so a later answer is not handled.
				GameManage.net.removeReply(String.valueOf(98));
				Config.UnlockScreen();
			}
		}
		
		/*签到回复*/
		private class SignInReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(98);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The reply removes itself before parsing, so it handles exactly one answer.
				GameManage.net.removeReply(getKey());
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					gdis.readByte();//数据类型
					byte state = gdis.readByte();
					if(state == 0) {
						//签到成功
						context.boxs[day-1].setState(GiftBox.BTN_RECEIVED);
						MessageBox.getInstance().sendMessage("签到成功");
					}else {
						switch (state) {
						case 2://已签到
							MessageBox.getInstance().sendMessage("该日已签到");
							break;
						case 4://没有权限
							MessageBox.getInstance().sendMessage("权限不足");
							break;
						default:
							MessageBox.getInstance().sendMessage("未满足条件，签到失败");
						}
					}
					gdis.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
				// The lock is released whether or not parsing succeeded.
				Config.UnlockScreen();
			}
			
		}
	}
	
	private class SignInRepairBtn extends SmallGlassButton {
		private int day;
		public SignInRepairBtn(int day) {
			super(ImageReader.getImage("frame_button1.png", 5), ImageReader.getImage("frame_button1_light.png", 5));
			this.day = day;
		}

		@Override
		public Image getWordImage() {
			return getImage("word_signinrepair.png", 7);
		}

		@Override
		public void action() {
			// Repair first asks for confirmation, showing the gem price.
			GameManage.loadModule(new RequestPriceScreen());
		}
		
		private class RequestPriceScreen extends RequestScreen {
			public RequestPriceScreen() {
				init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
			}
			@Override
			protected String getContext() {
				// The price in the text is the byte from the last calendar reply.
				return new StringBuffer("补签需¤6666cc").append(sign_in_repair_price+"宝石").append("¤ffffff，确定补签吗？").toString();
			}
			@Override
			protected void confirm() {
				// The dialog removes itself whether or not sending succeeded. The screen lock
				// stays until SignInRepairReply runs or the send fails.
				try {
					Config.lockScreen();
					GameManage.net.addReply(new SignInRepairReply());
					SendStream stream = new SendStream();
					GameDataOutputStream gdos = stream.getGdos();
					// Sub-command 2 means repair. As with sign-in, it is followed by the
					// zero-based day.
					gdos.writeByte(2);
					gdos.writeByte(day-1);
					stream.send((byte) 98);
				}catch(Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
				GameManage.remove(this);
			}
			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
		}
		
		/*补签回复*/
		private class SignInRepairReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(98);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					gdis.readByte();//数据类型
					byte state = gdis.readByte();
					if(state == 0) {
						//补签成功
						context.boxs[day-1].setState(GiftBox.BTN_RECEIVED);
						MessageBox.getInstance().sendMessage("补签成功");
					}else {
						switch (state) {
						case 2://已签到
							MessageBox.getInstance().sendMessage("该日已签到");
							break;
						case 3://宝石不足
							// Status 3 (not enough gems) opens NotEnoughGemScreen instead of a
							// message.
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						case 4:
							MessageBox.getInstance().sendMessage("权限不足");
							break;
						default:
							MessageBox.getInstance().sendMessage("补签失败");
						}
					}
					gdis.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}
	}
	
	private class DailyPropReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(98);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			GameDataInputStream gdis = new GameDataInputStream(bais);
			try {
				gdis.readByte();//数据类型
				// After the type byte, the layout is: price byte, today index byte, int day count,
				// then per day a state byte and a prop count byte. Each prop is a UTF name, type
				// byte, number byte, short amount, level byte and bind byte.
				sign_in_repair_price = gdis.readByte();
				byte day = gdis.readByte();
				int day_count = gdis.readInt();
				byte[] sign_in_states = new byte[day_count];
				Vector[] props = new Vector[day_count];
				byte prop_count;//每天的道具数量
				for (int i = 0; i < day_count; i++) {
					sign_in_states[i] = gdis.readByte();
					props[i] = new Vector();
					prop_count = gdis.readByte();
					for (int j = 0; j < prop_count; j++) {
						String prop_name = gdis.readUTF();
						byte prop_type = gdis.readByte();
						// Masking reads the number as unsigned, so a raw byte of -56 becomes 200.
						int prop_num = gdis.readByte() & 0xff;
						short prop_count_t = gdis.readShort();
						byte level = gdis.readByte();
						byte bind = gdis.readByte();
						// A prop is looked up by type and number, then overwritten with the name,
						// amount, level and bind flag sent by the server.
						Prop prop = PropDescribeInfo.getInstance().getProp(
								prop_type, prop_num);
						prop.setName(prop_name);
						prop.setAmounts(prop_count_t);
						prop.setLevel(level);
						prop.setBinging(bind);
						props[i].add(prop);
					}
				}
				// Boxes are built only after the whole reply parses. An exception leaves boxs null
				// and the calendar empty, though the screen is still unlocked.
				context.init(day, sign_in_states, props);
				gdis.close();
			}catch(Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}

}
