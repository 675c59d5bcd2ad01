/*
 * Shows the daily reward screen. Building the module registers a reply handler and requests the
 * reward list, and a waiting overlay stays up until that reply is parsed or the request fails. The
 * parsed Reward records go to a Plate, which lays them out as a scrollable grid of RewardBlock
 * cells; each cell is marked claimed or new from two values in the reply. Touches pass from the
 * module to the plate and then to the list, which tracks one pressed cell and opens item details
 * when the press is released on it. The claim button sends a second request, and its reply
 * rebuilds today's cell as claimed.
 */
package HD.screen.newtype;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.EveryDayRewardItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropAmount;
import HD.ui.fitting.PropIcon;
import HD.ui.object.PropRect;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 每日奖励 主界面
 *
 */
public class EveryDayRewardScreen extends engineModule.Module {

	/**
	 * While non-null, this overlay blocks all pointer input; logic drops it once data.finish is
	 * set.
	 */
	private Later later;

	private Plate plate;

	private Data data;

	public EveryDayRewardScreen() {

		later = new Later();

		plate = new Plate();

		// The plate is created before Data because the reply handler calls create, which writes
		// the rewards into the plate.
		data = new Data();
	}

	/**
	 * Called from the reply handler after parsing succeeds.
	 */
	private void create(Data data) {

		plate.init(data.rewards);
	}

	@Override
	public void paint(Graphics g) {

		Config.renderBackGround(g);

		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);

		if (later != null) {
			later.paint(g);
		}

		// logic runs after painting, so the frame in which finish turns true still draws the
		// overlay and the next frame does not.
		logic();
	}

	private void logic() {

		// finish is also set on failure, so the overlay clears even when no reward list was built.
		if (later != null && data != null && data.finish) {
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {

		// Input is ignored while the waiting overlay is shown, which lasts until the reward reply
		// has been read or the request failed.
		if (later != null) { return; }

		// Only presses inside the plate are forwarded; release and drag go through unconditionally
		// so the plate can end a press that started inside it.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {

		if (later != null) { return; }

		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {

		if (later != null) { return; }

		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {

		if (plate != null) {
			plate.clear();
		}
	}

	/*
	 * exit. 渠道 83 以外打开充值奖励界面.
	 */
	private void exit() {

		GameManage.remove(this);

		// A null SDK counts as not being channel 83, so the recharge screen is loaded.
		if ((GameActivity.getSDK() == null) || (GameActivity.getSDK().getChannelID() != 83)) {
			GameManage.loadModule(new RechargeRewardScreen());
		}
	}

	private class Data {

		/**
		 * Set once the reply was handled, successfully or not, or once sending failed; read by
		 * logic.
		 */
		public boolean finish;

		public Reward[] rewards;

		public Data() {

			// The handler is registered before the request is sent so it is in place when the
			// answer arrives.
			try {
				GameManage.net.addReply(new EveryDayRewardReply());
				GameManage.net.sendData((byte) -11, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
				// Without this the overlay would never clear after a send failure.
				finish = true;
			}
		}

		/*
		 * 每日奖励数据.
		 */
		private class EveryDayRewardReply implements NetReply {

			@Override
			public String getKey() {

				// GetRewardReply uses the same key; each handler removes its registration under
				// this key after reading.
				return String.valueOf(245);
			}

			@Override
			public void readData(ByteArrayInputStream date) {

				try {
					GameDataInputStream in = new GameDataInputStream(date);

					in.readByte();
					// todayropFlag and todayRopDay decide the claimed and new markers further
					// down.
					boolean todayropFlag = in.readBoolean();
					byte todayRopDay = in.readByte();

					// len sets the array size; a negative value throws and ends in the catch,
					// which still sets finish.
					int len = in.readInt();
					rewards = new Reward[len];
					for (int i = 0; i < rewards.length; i++) {

						byte rewardType = in.readByte();
						Prop prop = null;
						switch (rewardType) {
						case 1:
							byte propType = in.readByte();
							byte id = in.readByte();
							String name = in.readUTF();
							// Masking reads the byte as unsigned, so a byte of -56 gives an amount
							// of 200 (the level is read the same way).
							int amount = in.readByte() & 255;
							int iconCode = in.readInt();
							byte grade = in.readByte();
							int lv = in.readByte() & 255;

							// 装备数据.
							Equipment equip = null;

							// Only type 7 carries the equipment block; the reads must keep the
							// stream's field order.
							if (propType == 7) {
								equip = new Equipment();
								equip.setEquiplevel(in.readByte());
								equip.setSlot(in.readByte());
								equip.setAtk(in.readShort());
								equip.setMag(in.readShort());
								equip.setDef(in.readShort());
								equip.setInv(in.readShort());
								equip.setCri(in.readShort());
								equip.setHit(in.readShort());
								equip.setAvo(in.readShort());
								equip.setRat(in.readShort());
								equip.setStr(in.readShort());
								equip.setCon(in.readShort());
								equip.setSpi(in.readShort());
								equip.setWis(in.readShort());
								equip.setAgi(in.readShort());
								equip.setLuk(in.readShort());
								equip.setCate(in.readByte());
								equip.setDurable(in.readShort());
								equip.setMaxDurable(in.readShort());
							}
							// 具体奖励.
							prop = (equip == null) ? new Prop() : equip;
							prop.setName(name);
							prop.setId(id);
							prop.setType(propType);
							prop.setAmounts(amount);
							prop.setIconCode(iconCode);
							prop.setGrade(grade);
							prop.setLevel(lv);
							break;
						case 2:
							prop = new Prop();
							// Types 2 and 3 carry only a count and an icon, and the count is
							// prefixed to the name, e.g. 50 gives "50宝石"; any other type leaves
							// prop null.
							prop.setName(in.readInt() + "宝石");
							prop.setIconCode(in.readInt());
							break;
						case 3:
							prop = new Prop();
							prop.setName(in.readInt() + "金币");
							prop.setIconCode(in.readInt());
							break;
						}
						Reward reward = new Reward();
						reward.id = i;
						reward.type = rewardType;
						reward.prop = prop;

						// With todayRopDay 3 and todayropFlag false, rewards 0 to 2 are claimed
						// and reward 3 is new; with the flag true, no reward is new.
						reward.hasget = (i < todayRopDay);
						reward.isnew = (!todayropFlag && todayRopDay == i);

						rewards[i] = reward;
					}

					in.close();

					// create runs before finish is set, so the plate has its content before the
					// overlay is dropped.
					create(Data.this);

					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
					finish = true;
				}

				// Runs whether parsing succeeded or not.
				GameManage.net.removeReply(getKey());
			}

		}
	}

	private class Reward {

		public int id;

		public byte type;

		public Prop prop;

		public boolean hasget;

		public boolean isnew;

	}

	private class Plate extends InfoPlate {

		private Center center;

		public Plate() {

			super(480);

			{
				// The date is computed once, when the plate is built.
				CString bottomContext = new CString(Config.FONT_20, getTime());
				bottomContext.setInsideColor(0xffffff);
				super.setBottomContext(bottomContext);
			}

			{
				super.setTitle(new ImageObject(getImage("title_everydayreward.png", 5)));
			}

			{
				super.addFunctionBtn(new CloseBtn());
				super.addFunctionBtn(new GetBtn());
			}
		}

		public void init(Reward[] rewards) {

			// center is kept so GetRewardReply can reach the list.
			super.setContext(center = new Center(rewards, getWidth() - 72, 336));
		}

		/**
		 * Each part below 10 is zero-padded, e.g. 5 March gives "03月05日".
		 */
		private String getTime() {

			int[] numbers = new int[3];
			String[] strings = new String[3];

			Calendar c = Calendar.getInstance();
			c.setTime(new Date(System.currentTimeMillis()));

			numbers[0] = c.get(Calendar.YEAR);
			numbers[1] = c.get(Calendar.MONTH) + 1;
			numbers[2] = c.get(Calendar.DAY_OF_MONTH);

			for (int i = 0; i < numbers.length; i++) {
				if (numbers[i] < 10) {
					strings[i] = 0 + "" + numbers[i];
				}
				else {
					strings[i] = numbers[i] + "";
				}
			}

			return strings[0] + "年" + strings[1] + "月" + strings[2] + "日";
		}

		/*
		 * 奖励界面 列表.
		 */
		private class Center extends JObject {

			/**
			 * Marks that the one-time scroll to today's block has been done.
			 */
			private boolean once;

			private TemporaryList list;

			public Center(Reward[] rewards, int w, int h) {

				{
					list = new TemporaryList(rewards, w, h);
					for (int i = 0; i < rewards.length; i++) {
						list.add(rewards[i]);
					}
				}

				super.initialization(x, y, w, h, anchor);
			}

			public void resetToday() {

				list.resetToday();
			}

			@Override
			public void paint(Graphics g) {

				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				list.paint(g);

				// Done on the first paint because block positions are only valid after the list
				// has been positioned. If the first block's top is 100 and today's is 340, up is
				// 240 and the list moves to start at -140, which puts today's row at the top.
				if (!once) {
					once = true;
					if (list.today != null) {
						JObject first = list.firstElement();
						int up = list.today.getTop() - first.getTop();
						list.reset(first.getLeft(), first.getTop() - up, Graphics.TOP | Graphics.LEFT);
					}
				}
			}

			@Override
			public void pointerPressed(int x, int y) {

				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {

				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {

				list.pointerDragged(x, y);
			}

			private class TemporaryList extends ComponentList {

				private JSlipC slip;

				private RewardBlock selected;

				private RewardBlock today;

				public TemporaryList(Reward[] rewards, int w, int h) {

					super(w, h);

					super.setRowDes(6);
					super.setColDes(16);

					// The scroll bar is 24 pixels shorter than the list.
					slip = new JSlipC(getHeight() - 24);
				}

				/**
				 * Replaces today's block at the same index with a new block built from the same
				 * Reward, now marked claimed, so it shows a grey icon and "已领取" with no new label
				 * or flash. This expects today to be set, which happens only when some reward
				 * arrived flagged new.
				 */
				public void resetToday() {

					int index = v.indexOf(today);

					super.removeOption(today);

					Reward data = today.getData();
					data.hasget = true;
					data.isnew = false;

					today = new RewardBlock(data);

					super.insterOption(today, index);
				}

				public void add(Reward reward) {

					RewardBlock item = new RewardBlock(reward);

					// The parser flags at most one reward as new, the one at index todayRopDay, so
					// today holds at most that block.
					if (item.getData().isnew) {
						today = item;
					}

					super.addOption(item);
				}

				@Override
				public void paint(Graphics g) {

					super.paint(g);

					// The scroll bar is drawn only when there are elements.
					if (!super.isEmpty()) {

						slip.position(getRight(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				// item 具体事件.
				private void action(Reward reward) {

					// Only type 1 opens a detail screen; reward.id is the reward's index in the
					// list.
					if (reward.type == 1) { // 物品.
						GameManage.loadModule(new ItemInfoScreenData(new EveryDayRewardItemInfo(reward.id)));
					}
				}

				@Override
				public void pointerPressed(int x, int y) {

					super.pointerPressed(x, y);
					if (super.isDragged()) {
						// The block under the pointer becomes selected only when isDragged reports
						// true after the press.
						selected = (RewardBlock) getObject(x, y);
						if (selected != null) {
							selected.push(true);
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {

					super.pointerReleased(x, y);

					// A release counts as a tap only if it is still over the pressed block;
					// otherwise the block is only released.
					if (selected != null && selected.ispush()) {
						if (selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							selected.push(false);
							action(selected.getData());
							selected = null;
						}
						else {
							selected.push(false);
							selected = null;
						}
					}
				}

				@Override
				public void pointerDragged(int x, int y) {

					super.pointerDragged(x, y);

					// Once the drag passes the threshold checked by overDraggedHeight, the press
					// is cancelled so scrolling does not trigger a tap.
					if (super.overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
							selected = null;
						}
					}

					if (super.isDragged()) {
						slip.startTime();
					}
				}

			}

		}

		/*
		 * 关闭 btn.
		 */
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {

				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {

				try {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					EveryDayRewardScreen.this.exit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/*
		 * 领取 btn.
		 */
		private class GetBtn extends GlassButton {

			@Override
			public Image getWordImage() {

				return getImage("word_include.png", 7);
			}

			@Override
			public void action() {

				try {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Uses the same key as the list reply, 245, and is registered before sending.
					GameManage.net.addReply(new GetRewardReply());
					GameManage.net.sendData((byte) -11, (byte) 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class GetRewardReply implements NetReply {

				@Override
				public String getKey() {

					return String.valueOf(245);
				}

				@Override
				public void readData(ByteArrayInputStream date) {

					try {
						GameDataInputStream in = new GameDataInputStream(date);

						in.readByte();
						// Result code: 0 rebuilds today's block and reports success, 1 reports
						// failure, 2 reports already claimed, and other values are ignored.
						byte b = in.readByte();

						switch (b) {
						case 0:
							// center is only set by init, after the reward list has arrived.
							Plate.this.center.resetToday();
							MessageBox.getInstance().sendMessage("领取成功");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("领取失败");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("今天已经领过了！");
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					GameManage.net.removeReply(getKey());
				}

			}
		}

	}

	/*
	 * 奖励控件.
	 */
	private class RewardBlock extends Component {

		private Reward reward;

		private PropRect bg;

		private PropIcon icon;

		private CString name;

		private PropAmount amount;

		private CString context;

		private ImageObject labelNew;

		private FlashRectEffect effect;

		public RewardBlock(Reward reward) {

			this.reward = reward;

			{
				this.bg = new PropRect();
			}

			{
				name = new CString(getFont(reward.prop.getName()), reward.prop.getName());
				name.setInsideColor(0xffffff);
				// The amount badge is shown only for non-equipment props with more than one item.
				if ((reward.prop.getType() != 7) && (reward.prop.getAmounts() > 1)) {
					amount = new PropAmount(reward.prop);
				}
			}

			// 领取状态. true.已领取.
			if (reward.hasget) {
				icon = new PropIcon(reward.prop);
				icon.gray(255);

				String ctx = "已领取";
				context = new CString(getFont(ctx), ctx);
				context.setInsideColor(0x00ff00);
			}
			else {
				icon = new PropIcon(reward.prop);

				// The shown day is the index plus one, e.g. id 0 reads "1日奖励".
				String ctx = (reward.id + 1) + "日奖励";
				context = new CString(getFont(ctx), ctx);
				context.setInsideColor(0xffffff);

				// The new label and flashing frame appear only on an unclaimed reward flagged new.
				if (reward.isnew) {
					labelNew = new ImageObject(getImage("label_new.png", 6));
					effect = new FlashRectEffect(bg.getWidth() + 2, bg.getHeight() + 8);
				}
			}

			// The block is 2 pixels wider and 8 pixels taller than its background.
			super.initialization(x, y, bg.getWidth() + 2, bg.getHeight() + 8, anchor);
		}

		/**
		 * Characters below 255 count as 1 and others as 2; a total above 10 selects the smaller
		 * font. "已领取" counts 6 and gets FONT_16, while "12345678宝石" counts 12 and gets FONT_12.
		 */
		private Font getFont(String word) {

			int big = 0;
			char[] chars = word.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] < 255) {
					big++;
				}
				else {
					big += 2;
				}
			}

			if (big > 10) {
				return Config.FONT_12;
			}
			else {
				return Config.FONT_16;
			}
		}

		public Reward getData() {

			return reward;
		}

		@Override
		public void paint(Graphics g) {

			// A pressed block shifts its background 1 pixel right and down, and the icon, name and
			// text follow because they are placed from the background.
			if (ispush()) {
				bg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			}
			else {
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			bg.paint(g);

			icon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			icon.paint(g);

			name.position(bg.getMiddleX(), bg.getBottom() - 4, Graphics.BOTTOM | Graphics.HCENTER);
			name.paint(g);

			if (amount != null) {
				// The amount is anchored to the block's own bottom-right corner, not the
				// background, so it does not shift when pressed.
				amount.position(getRight(), getBottom() - 28, Graphics.RIGHT | Graphics.BOTTOM);
				amount.paint(g);
			}

			context.position(bg.getMiddleX(), bg.getTop() + 18, Graphics.HCENTER | Graphics.VCENTER);
			context.paint(g);

			if (labelNew != null) {
				labelNew.position(bg.getRight(), bg.getTop(), Graphics.RIGHT | Graphics.TOP);
				labelNew.paint(g);
			}

			if (effect != null) {
				effect.position(bg.getMiddleX() + 1, bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				effect.paint(g);
			}
		}

	}

}
