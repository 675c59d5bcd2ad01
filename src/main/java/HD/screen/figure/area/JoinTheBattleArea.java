/*
 * Shows the selected mercenary's deploy button and a fire button, and drives both through server
 * requests. loadData takes the selected Portrait from a PortraitArea, builds both buttons and asks
 * the server for the deployed count. Until loadData runs, the button fields are null and paint and
 * touch handling skip them. Each request registers a NetReply under a key and then sends a command
 * byte; the reply removes itself, reads a result byte and updates the Portrait, the map role's
 * mercenary list and the count label. Deploy and fire requests lock the screen before sending and
 * unlock it when the reply arrives or when sending throws.
 */
package HD.screen.figure.area;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.figure.Portrait;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 雇佣可出战区域
 */
public class JoinTheBattleArea extends JObject {

	/** 出战区域按钮 */
	private BattleBtn battle;
	/** 解雇按钮 */
	private JButton fire;
	/** 要操作的三维布 */
	private Portrait portrait;

	/** 头像列表区域 */
	private PortraitArea portraitArea;

	public JoinTheBattleArea() {
		// Fixed 224 by 56 area; paint lays both buttons out against its edges.
		this.initialization(x, y, 224, 56, this.anchor);
	}

	/**
	 * 初始化
	 * 
	 * 此方法需要放在实体数据加载之后运行
	 */
	public void loadData(PortraitArea portraitArea) {
		this.portraitArea = portraitArea;
		// The portrait is captured only here, so later selection changes in the PortraitArea are
		// not seen unless loadData runs again.
		this.portrait = portraitArea.getSelected();
		// portrait must already be set at this point, because the BattleBtn constructor reads the
		// portrait's battle flag.
		this.battle = new BattleBtn();
		this.fire = new FireBtn();
		// 一些内容在此方法中才被初始化
		updataMercenaryBattleAmount();
	}

	/**
	 * 更新佣兵信息
	 */
	public void updataMercenaryBattleAmount() {
		try {
			// The reply is registered before sending so it is in place when the answer is read;
			// its key 129 is the decimal form of command byte 0x81.
			GameManage.net.addReply(new BattleMercenaryAmountReply());
			GameManage.net.sendData((byte) 0x81);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		if (this.fire != null) {
			// Fire is pinned to the bottom-right corner, and the deploy button is vertically
			// centred on the left edge.
			this.fire.position(this.getRight(), this.getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			this.fire.paint(g);
		}
		if (this.battle != null) {
			this.battle.position(this.getLeft(), this.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			this.battle.paint(g);
		};
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Fire is tested first, so a single press marks at most one button.
		if (this.fire != null && this.fire.collideWish(x, y)) {
			this.fire.push(true);
		} else if (this.battle != null && this.battle.collideWish(x, y)) {
			this.battle.push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (this.fire != null) {
			// An action runs only if the press started on the button and the release is still
			// inside it; the pushed state is cleared either way.
			if (this.fire.ispush() && this.fire.collideWish(x, y)) {
				this.fire.action();
			}
			this.fire.push(false);
		}

		if (this.battle != null) {
			if (this.battle.ispush() && this.battle.collideWish(x, y)) {
				this.battle.action();
			}
			this.battle.push(false);
		}
	}

	/**
	 * 出战区域按钮
	 * 
	 * 此按钮显示的是当前雇佣兵的数量以及出战情况
	 */
	private class BattleBtn extends JButton {

		/** 虚线方框 */
		private ImageObject frame;
		/** 灯光 */
		private Image imgLight;
		/** 雇佣兵上场出战情况 */
		private Context context;

		public BattleBtn() {
			this.frame = new ImageObject(getImage("frame_button2.png",5));
			imgLight = getImage("frame_button2_light.png",5);
			// The label gets the current battle flag (1 means deployed) so it shows the matching
			// word image from the start.
			this.context = new Context();
			// 初始化人物信息
			this.context.battle(JoinTheBattleArea.this.portrait.getData().getBattle() == 1 ? true : false);
			// The hit box is 8 px narrower than the frame image and as tall as it.
			this.initialization(this.x, this.y, this.frame.getWidth() - 8, this.frame.getHeight(), this.anchor);
		}

		/**
		 * 雇佣兵出战情况
		 */
		public void setBattleAmount(int now, int limit) {

			this.context.setBattleAmount(now, limit);

		}

		@Override
		public void paint(Graphics g) {
			// While pressed, the light image is drawn first so the frame and label sit on top of
			// it.
			if (this.ispush()) {
				g.drawImage(this.imgLight, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			this.frame.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.frame.paint(g);

			this.context.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.context.paint(g);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// An already deployed mercenary with id 16600 cannot be withdrawn: only a message is
			// shown and no request is sent.
			if (portrait.getPlayerData() != null
					&& portrait.getPlayerData() instanceof Mercenary
					&& ((Mercenary) portrait.getPlayerData()).getId() == 16600
					&& ((Mercenary) portrait.getPlayerData()).isBattle()) {
				MessageBox.getInstance().sendMessage("新手教官之魂必须出战");
			} else
			{
				try {
					// The screen stays locked until ToBattleReply unlocks it; the catch also
					// unlocks it so a failed send does not leave input blocked.
					Config.lockScreen();
					GameManage.net.addReply(new ToBattleReply());
					SendStream ss = new SendStream();
					// The body is the portrait code as an int; command 0x99 matches reply key 153.
					ss.getGdos().writeInt(portrait.getData().getCode());
					ss.send((byte) 0x99);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
					}
			}
		}

		/**
		 * 出战与休息情况
		 */
		private class Context extends JObject {

			/** 字 */
			private Image word;
			/** 数量 */
			private NumberO number;

			/** 现在出战数 */
			public int now;
			/** 可出战上限 */
			public int limit;

			public Context() {
				// 112 by 36 box, with the word left-aligned and the count right-aligned inside it.
				this.initialization(this.x, this.y, 112, 36, this.anchor);
				// Shows 0/0 until BattleMercenaryAmountReply supplies real values.
				this.number = new NumberO("0/0");
			}

			/**
			 * 出战数量
			 */
			public void setBattleAmount(int n, int l) {
				this.now = n;
				this.limit = l;

				// For example, now 2 and limit 3 give the text 2/3; a new NumberO is built on
				// every call.
				this.number = new NumberO(now + "/" + limit);

			}

			/**
			 * 指出其出战或休息
			 */
			public void battle(boolean b) {

				// true (deployed) loads word_mer_stay.png, and false loads word_mer_battle.png.
				this.word = getImage(b ? "word_mer_stay.png"
						: "word_mer_battle.png",7);

			}

			@Override
			public void paint(Graphics g) {
				if (this.word != null) {
					g.drawImage(this.word, this.getLeft(), this.getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
					this.number.position(this.getRight(), this.getMiddleY(),
							Graphics.VCENTER | Graphics.RIGHT);
					this.number.paint(g);
				}

			}
		}

		/**
		 * 修改雇佣兵出战情况的反馈
		 */
		private class ToBattleReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(153);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// One-shot reply: it unregisters itself before parsing.
				GameManage.net.removeReply(getKey());
				try {
					
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					byte result = gdis.readByte();
					/** 0 成功
					 *	1 出场人数已达上限
					 * 	2 该同种佣兵只能上场一位
					 * 	3 拥有互斥特性的佣兵只能上场一位**/
					switch (result) {
					
					case 0:
						// On success the local flag is toggled: 0 becomes 1 and the unit is added
						// to the map role, while 1 becomes 0 and the unit is removed.
						if (portrait.getData().getBattle() == 0) {
							// 出战上场
							portrait.getData().setBattle((byte)1);
							addMer();
						} else {
							// 出战下场
							portrait.getData().setBattle((byte)0);
							removeMer();
						}
						// Label, portrait and server count are refreshed only on success; codes 1
						// to 3 just show a message and leave the flag unchanged.
						context.battle(portrait.getData().getBattle() == 1 ? true : false);

						portrait.updata();
						updataMercenaryBattleAmount();
						break;

					case 1:
						MessageBox.getInstance().sendMessage("佣兵出战人数已达上限");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该同种佣兵只可出战一位");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("拥有“互斥”特性的佣兵只可出战一位");
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after any result, including unknown codes or a parse exception.
				Config.UnlockScreen();
			}

			/**
			 * 设置该佣兵上场
			 */
			private void addMer() {
				// Adds the unit to MapManage.role keyed by the portrait code, then copies hp, mp,
				// their maxima and level from the player data.
				MapManage.role.addMer(
						portrait.getData().getCode(),
						portrait.getPlayerData().getName(),
						portrait.getPlayerData().getActionData());
				
				MapManage.role.setMerHp(portrait.getData().getCode(), portrait.getPlayerData().getHp());
				MapManage.role.setMerHpMax(portrait.getData().getCode(), portrait.getPlayerData().getMaxhp());
				MapManage.role.setMerMp(portrait.getData().getCode(), portrait.getPlayerData().getMp());
				MapManage.role.setMerMpMax(portrait.getData().getCode(), portrait.getPlayerData().getMaxmp());
				MapManage.role.setMerLevel(portrait.getData().getCode(), portrait.getPlayerData().getLevel());
						
			}

			/**
			 * 移除该佣兵站位
			 */
			private void removeMer() {
				MapManage.role.removeMer(portrait.getData().getCode());
			}
		}
	}

	/**
	 * 解雇按钮
	 */
	private class FireBtn extends JButton {

		/** 字 */
		private CString word;

		public FireBtn() {
			this.word = new CString(Config.FONT_16BLODIT, "解雇");
			this.word.setInsideColor(0xe3170d);
			// Fixed 40 by 32 hit box, anchored to the area's bottom-right corner by
			// JoinTheBattleArea.paint.
			this.initialization(this.x, this.y, 40, 32, this.anchor);
		}

		@Override
		public void paint(Graphics g) {

			if (this.ispush()) {
				// The pressed text shifts 1 pixel right and down.
				this.word.position(this.getMiddleX() + 1, this.getMiddleY() + 1,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				this.word.position(this.getMiddleX(), this.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
			}

			this.word.paint(g);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Only opens a confirmation dialog; nothing is sent until confirm.
			GameManage.loadModule(new AskRequestModule());
		}

		/**
		 * 询问是否确定解雇
		 */
		private class AskRequestModule extends RequestScreen {

			public AskRequestModule() {
				// Centres the dialog at half the canvas width and height (width >> 1, height >>
				// 1).
				this.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			protected String getContext() {
				StringBuffer buffer = new StringBuffer();
				buffer.append("解雇");
				// The name is preceded by a ¤ marker carrying the job colour from JobData and
				// followed by ¤ffffff before the rest of the question.
				buffer.append("¤" + JobData.getJobColor(portrait.getPlayerData().getJob()));
				buffer.append(portrait.getPlayerData().getName());
				buffer.append("¤ffffff，");
				buffer.append("确定这样做吗？");

				return buffer.toString();
			}

			@Override
			public void confirm() {
				// The dialog is removed before locking and sending, so it closes even if the send
				// throws.
				GameManage.remove(this);

				Config.lockScreen();

				try {

					GameManage.net.addReply(new FireMercenaryReply());

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					// Only the portrait code is sent; command 0x9a matches reply key 154.
					gdos.writeInt(portrait.getData().getCode());

					byte[] data = baos.toByteArray();
					baos.close();
					gdos.close();

					GameManage.net.sendData((byte) 0x9a, data);

				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			@Override
			public void cancel() {
				GameManage.remove(this);
			}

		}
	}

	/**
	 * 获取雇佣兵出战数量信息
	 */
	private class BattleMercenaryAmountReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(129);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unregisters itself; each call to updataMercenaryBattleAmount adds a new instance.
			GameManage.net.removeReply(getKey());

			try {

				GameDataInputStream gdis = new GameDataInputStream(bais);

				// Two single bytes, current deployed count then limit, handed to the deploy
				// button's label; no unlock is needed because this request never locks.
				byte now = gdis.readByte();

				byte limit = gdis.readByte();

				battle.setBattleAmount(now, limit);

				gdis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 解雇反馈
	 */
	private class FireMercenaryReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(154);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {

				GameDataInputStream gdis = new GameDataInputStream(bais);

				byte result = gdis.readByte();

				/**
				 * 0 成功
				 */
				if (result == 0) {
					int code = gdis.readInt();
					// The map role drops the code from the reply, while the list drops the stored
					// portrait.
					MapManage.role.removeMer(code);
					// The index is read before removal so resetSelect receives the removed entry's
					// former position.
					int index = portraitArea.getIndex(portrait);
					portraitArea.remove(portrait);
					portraitArea.resetSelect(index);
					MessageBox.getInstance().sendMessage("解雇成功");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Placed after the try, so unregistering and unlocking happen even when parsing
			// throws.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
		}
	}

}
