/*
 * Shows the arena ranking list. Constructing the screen builds RankListData, which registers a
 * reply handler and sends a request. When the reply arrives, the handler parses ranks and their
 * rewards, fills the PlayerList through create() and sets its own finish flag. Each paint draws
 * background, title and list, then logic() copies that flag into the screen's finish, which
 * finish() reports. Pointer events go to the list, which tracks one pressed row at a time.
 */
package HD.screen.sports.screen;

import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.screen.connect.Screen;
import HD.screen.sports.RankComponent;
import HD.screen.sports.RankData;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

public class RankScreen extends JObject implements Screen {
	// 结束
	private boolean finish;

	// list
	private PlayerList list;

	// 标题
	private Image title;

	// 数据层
	private RankListData rankListData;

	// 父屏
	private SportsBaseScreen sbs;

	public RankScreen(SportsBaseScreen sbs, int x, int y, int width, int height, int anchor) {
		this.initialization(x, y, width, height, anchor);
		this.sbs = sbs;

		this.title = this.getImage("screen_title_rank_larger.png", 5);
		// The list is centred horizontally, starts 98 px below the screen top and is 876 by 356.
		this.list = new PlayerList(this.getMiddleX(), this.getTop() + 98, 876, 356, Graphics.HCENTER | Graphics.TOP);

		// Data is created after the list because the reply handler calls create(), which adds rows
		// to list.
		this.rankListData = new RankListData();
	}

	/**
	 * Rows are appended in array order, so list position matches the zero-based rank.
	 */
	private void create(RankListData data) {
		for (int i = 0; i < data.rankData.length; i++) {
			list.add(data.rankData[i]);
		}
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);

		g.drawImage(title, this.getLeft() + 128, this.getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		// 绘制list
		list.paint(g);
		// The check runs after drawing. finish turns true on the first paint after parsing
		// completes and never goes back to false.
		logic();
	}

	private void logic() {
		if (finish == false && rankListData != null && rankListData.finish == true) {
			finish = true;
		}
	}

	public void pointerPressed(int x, int y) {
		// Only a press inside the list is forwarded. Release and drag always go through, so a
		// press can end outside the list.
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

	public boolean finish() {
		return finish;
	}

	/**
	 * 数据层
	 */
	private class RankListData {
		// 是否完成的总控制
		public boolean finish;

		// 数据
		public RankData[] rankData;

		public RankListData() {
			try {
				// The handler is registered before the request goes out, so the reply has a
				// handler to reach. If either call throws, the trace is printed and finish stays
				// false.
				GameManage.net.addReply(new RankListReply());
				GameManage.net.sendData((byte) -115);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* reply */
		private class RankListReply implements NetReply {
			/**
			 * The handler removes itself by this key after every readData, whether parsing
			 * succeeded or not, so it handles one reply.
			 */
			@Override
			public String getKey() {
				// The byte -115 sent above, read unsigned, is 141, the same value as this key.
				return String.valueOf(141);
			}

			@Override
			public void readData(ByteArrayInputStream in) {
				try {
					// Rank entries are read in stream order: an int count, then for each entry a
					// UTF name, a short level, an int point, a byte count and that many action
					// ints.
					GameDataInputStream gin = new GameDataInputStream(in);
					// 开始获取排列名单
					int rankSize = gin.readInt();
					// 创建新的排名数据
					rankData = new RankData[rankSize];
					for (int i = 0; i < rankData.length; i++) {
						RankData rank = new RankData();
						Player player = new Player();
						player.setName(gin.readUTF());
						player.setLevel(gin.readShort());
						// 放入积分
						rank.setPoint(gin.readInt());
						// 得到动作的排列总数
						int actionsize = gin.readByte();
						int[] actionData = new int[actionsize];
						for (int j = 0; j < actionsize; j++) {
							actionData[j] = gin.readInt();
						}
						player.setActionData(actionData);
						// Ranks are zero-based: the first entry gets rank 0.
						rank.setRank(i);
						rank.setPlayer(player);
						// 放入数据
						rankData[i] = rank;
					}
					// 接受奖励部分
					// 得到奖励的数量
					int rewards = gin.readInt();
					for (int i = 0; i < rewards; i++) {
						// hdG币
						int hdG = gin.readInt();
						// 代金券
						int money = gin.readInt();
						// 获得道具的数量
						int prpcounts = gin.readByte();
						// 得到道具
						Prop[] rewardProps = new Prop[prpcounts];
						for (int j = 0; j < prpcounts; j++) {
							int code = gin.readInt();
							String name = gin.readUTF();
							String explain = gin.readUTF();
							byte type = gin.readByte();
							// id and level are masked to unsigned, so a byte of -1 becomes 255.
							// The other byte fields keep their sign.
							int id = gin.readByte() & 0xFF;// byte至int
							short amounts = gin.readShort();
							int iconCode = gin.readInt();
							byte function = gin.readByte();
							byte grade = gin.readByte();
							short sellPrice = gin.readShort();
							int level = gin.readByte() & 0xff;
							// 创建方式的类别
							byte createWayType = gin.readByte();
							String createFrom = gin.readUTF();

							Prop prop = null;
							// Only type 7 carries the extra equipment fields. They follow
							// createFrom in the stream and must be read here in this order to keep
							// later reads aligned.
							if (type == 7) {
								prop = new Equipment();
								Equipment equp = (Equipment) prop;
								equp.setEquiplevel(gin.readByte());
								equp.setSlot(gin.readByte());
								equp.setAtk(gin.readShort());
								equp.setMag(gin.readShort());
								equp.setDef(gin.readShort());
								equp.setInv(gin.readShort());
								equp.setCri(gin.readShort());
								equp.setHit(gin.readShort());
								equp.setAvo(gin.readShort());
								equp.setRat(gin.readShort());
								equp.setStr(gin.readShort());
								equp.setCon(gin.readShort());
								equp.setSpi(gin.readShort());
								equp.setWis(gin.readShort());
								equp.setAgi(gin.readShort());
								equp.setLuk(gin.readShort());
								equp.setCate(gin.readByte());
							}
							// Every other type becomes a plain Prop.
							if (prop == null) {
								prop = new Prop();
							}
							// The shared fields are applied after the equipment fields, and
							// create() then runs on the complete prop.
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(explain);
							prop.setType(type);
							prop.setId(id);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							// 开始创建属性
							prop.create();
							rewardProps[j] = prop;
						}
						// 属性设置在同rank层
						if (i < rankData.length) {
							rankData[i].setGem(hdG);
							rankData[i].setMoney(money);
							rankData[i].setRewards(rewardProps);
						}
					}
					// finish is set only after the list is filled, so an exception anywhere above
					// leaves it false.
					gin.close();
					create(RankListData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 移除回应
				GameManage.net.removeReply(this.getKey());
			}
		}
	}

	/* list */
	private class PlayerList extends PreciseList {

		// 空背景图框
		private Image componentBg;

		// 滑动条
		private JSlipC slip;
		// 选中器
		private RankComponent selected;

		public PlayerList(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			// The scroll bar is 24 px shorter than the list.
			slip = new JSlipC(getHeight() - 24);
			// One 860 px wide background image is built once and shared by every row.
			this.componentBg = new LinearFrame(getImage("rect7.png", 5), 860).getImage();
		}

		/**
		 * 添加Rank数据
		 * 
		 * @param data
		 */
		public void add(RankData data) {
			super.addOption(new RankComponent(componentBg, data));
		}

		/**
		 * 绘制
		 */
		public void paint(Graphics g) {
			super.paint(g);
			// 绘制滑动框
			if (!isEmpty()) {
				slip.position(getRight(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// A row becomes selected only when the base list reports isDragged() after handling
			// the press. A press elsewhere selects nothing.
			if (isDragged()) {
				// 移动按压
				selected = (RankComponent) getObject(x, y);
				// 按压效果
				if (selected != null) {
					selected.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			// 需要先释放
			super.pointerReleased(x, y);
			// action() runs only when the row is still pressed and the release lands on it. Any
			// other release just unpresses and drops the selection.
			if (selected != null && selected.ispush() && selected.collideWish(x, y)) {
				selected.push(false);
				action();
				selected = null;
			} else if (selected != null) {
				selected.push(false);
				selected = null;
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// 移动就解除点击显示
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
					selected = null;
				}
			}
			if (isDragged()) {
				// Dragging restarts the scroll bar's timer.
				slip.startTime();
			}
		}

		private void action() {
		}
	}

}
