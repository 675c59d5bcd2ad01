/*
 * Shows a pre-battle panel that offers damage multiplier boosts for a world-boss fight, each
 * priced in gold or gems, and sends the choice to the server. The leader constructor asks the
 * server for the option list and shows a Later overlay until a reply arrives. The other
 * constructor is handed the list and builds the panel at once. Data registers UpReply, which
 * parses replies and sets finish, so that logic(), run from paint, can build the panel. Confirm
 * either buys the selected boost or, with nothing selected, closes the panel; for the leader it
 * then also requests the boss challenge.
 */
package HD.screen.worldboss.screen.challenge;

import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.price.GemPrice;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class DoubleDamageScreen
  extends engineModule.Module
{
	private Background background;
	private RgbObject bg;
	private JButton confirm;
	private CString title;
	private CString tip;
	private CString old;
	private Option selected;
	/**
	 * Set only by the leader constructor. exit() closes this base screen too when it is present.
	 */
	private WorldBossBaseScreen sbs;
	private int bossIndex;
	private Option[] options;
	private Later later;
	private Data data;
	/**
	 * True only for the leader constructor. It decides who sends the challenge request after
	 * confirm or after a successful purchase.
	 */
	private boolean leader;

	public DoubleDamageScreen(WorldBossBaseScreen sbs, int bossIndex)
	{
		this.sbs = sbs;
		this.bossIndex = bossIndex;
		this.later = new Later();
		this.data = new Data();
		this.leader = true;
	}

	/**
	 * old is the current multiplier in hundredths; for example, 150 is shown as 1.5.
	 */
	public DoubleDamageScreen(DoubleDamageInfo[] info, int old)
	{
		this.data = new Data(info);
		this.data.oldDamange = old;

		init(this.data);
		this.leader = false;
	}

	private void init(Data d)
	{
		// The panel grows 44 pixels per option on a 172 base, so three options give 172 + 132 =
		// 304.
		this.background = new Background(172 + d.info.length * 44);
		this.background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		this.confirm = new ConfirmButton(this.background.getMiddleX(), this.background.getBottom() - 8, 33);
		// The inner strip is 96 pixels shorter than the panel.
		this.bg = new RgbObject(this.background.getWidth(), this.background.getHeight() - 96, -452984832);
		this.title = new CString(Config.FONT_20, "温馨提示：即将进入BOSS战，赶快强化自身，让挑战更加轻松！");

		this.title.setInsideColor(16776960);

		this.options = new Option[d.info.length];

		for (int i = 0; i < this.options.length; i++) {
			this.options[i] = new Option(d.info[i]);
		}

		this.tip = new CString(Config.FONT_14, "小提示：如果您是小队队长，您可以稍后再点击确定，让您的队友拥有足够的时间强化自身。", 224);
		this.tip.setInsideColor(12632256);

		// oldDamange is kept in hundredths and divided here. Option values are different: UpReply
		// divides them as it reads them.
		this.old = new CString(Config.FONT_20, "当前伤害倍率：¤00ff00" + d.oldDamange / 100.0F);

		this.old.setInsideColor(2003199);
	}

	public void paint(Graphics g)
	{
		if (this.later == null)
		{
			this.background.paint(g);
			this.confirm.paint(g);

			// The strip is re-centred each frame on getOrigin(), which lies between the panel top
			// and the confirm button.
			this.bg.position(this.background.getMiddleX(), getOrigin(), 3);
			this.bg.paint(g);

			for (int i = 0; i < this.options.length; i++)
			{
				// Rows start 48 pixels below the strip top and are 44 apart, matching the
				// per-option growth in init.
				this.options[i].position(this.bg.getMiddleX(), this.bg.getTop() + 48 + i * 44, 17);
				this.options[i].paint(g);
			}

			this.title.position(this.bg.getLeft() + 48, this.bg.getTop() + 20, 6);
			this.title.paint(g);

			this.tip.position(this.confirm.getRight() + 24, this.confirm.getMiddleY(), 6);
			this.tip.paint(g);

			this.old.position(this.confirm.getLeft() - 24, this.confirm.getMiddleY(), 10);
			this.old.paint(g);
		}
		else
		{
			this.later.paint(g);
		}
		// This runs after drawing, so the panel first appears on the frame after the data arrives.
		logic();
	}

	// Builds the screen once the server data has arrived
	private void logic()
	{
		// finish is set at the end of every parsed reply. Once the panel is built, later is null
		// and this does nothing.
		if (this.later != null)
			if (this.data != null)
				if (this.data.finish)
				{
					init(this.data);
					this.later = null;
				}
	}

	public void pointerPressed(int x, int y)
	{
		// Input is ignored while the overlay is up. The early return means only one option can be
		// marked pressed per touch.
		if (this.later != null) return;
		if (this.confirm.collideWish(x, y))
		{
			this.confirm.push(true);
		}
		else
			for (int i = 0; i < this.options.length; i++)
				if (this.options[i].cb.collideWish(x, y))
				{
					this.options[i].cb.push(true);
					return;
				}
	}

	public void pointerReleased(int x, int y)
	{
		if (this.later != null) return;
		// Confirm fires only when both the press and the release landed on it.
		boolean b = (this.confirm.ispush()) && (this.confirm.collideWish(x, y));
		if (b) {
			this.confirm.action();
		} else {
			for (int i = 0; i < this.options.length; i++)
			{
				if (this.options[i].cb.ispush() && this.options[i].cb.collideWish(x, y)) {
					// The old mark is cleared first and then compared, so a second tap on the
					// selected option deselects it and leaves selected null.
					if (this.selected != null) this.selected.cb.select(false);

					if (this.selected == this.options[i]) {
						this.selected = null; } else {
						this.selected = this.options[i];
						this.selected.cb.select(true);
					}
				}

				// Every option and the confirm button lose their pressed state on each release, so
				// a press dragged off a control never fires later.
				this.options[i].cb.push(false);
			}
		}
		this.confirm.push(false);
	}

	public void end()
	{
		// Unregisters the UpReply handler using the same key it returns.
		GameManage.net.removeReply(String.valueOf(158));
	}

	private void exit()
	{
		if (this.sbs != null) {
			this.sbs.exit();
		}
		GameManage.remove(this);
	}

	public int getOrigin()
	{
		// The shift binds after the subtraction. For example, top 100 and confirm top 380 give 100
		// + (280 >> 1) = 240.
		return this.background.getTop() + (this.confirm.getTop() - this.background.getTop() >> 1);
	}

	private class WaitScreen extends engineModule.Module {
		private Background bg = new Background(128);
		private WordJumpEffect effect = new WordJumpEffect(Config.FONT_24, "等待队长确认进入战斗，请稍后...", 16777215); 
		public WaitScreen() {
		}
		public void paint(Graphics g) { this.bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			this.bg.paint(g);
			this.effect.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
			this.effect.paint(g);
		}
	}
	private class ConfirmButton extends GlassButton {
		public ConfirmButton(int x, int y, int anchor) {
			position(x, y, anchor);
		}

		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		public void action()
		{
			GameActivity.quickBattle = false;
			
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// With a boost selected, this sends [5, option index], and the result returns as reply
			// type 5. Without one, the screen closes and only the leader sends [1, boss index].
			if (DoubleDamageScreen.this.selected != null)
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);
					dos.writeByte(5);
					dos.writeByte(DoubleDamageScreen.this.selected.index);
					byte[] buff = bos.toByteArray();
					dos.close();
					bos.close();
					// (byte)-98 is 158 as an unsigned byte, the same number as the reply key.
					GameManage.net.sendData((byte)-98, buff);
				} catch (Exception e) { e.printStackTrace(); }
			else {
				DoubleDamageScreen.this.exit();

				if (!DoubleDamageScreen.this.leader) {
					return;
				}

				try
				{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);
					dos.writeByte(1);
					dos.writeByte(DoubleDamageScreen.this.bossIndex);
					byte[] buff = bos.toByteArray();
					dos.close();
					bos.close();
					GameManage.net.sendData((byte)-98, buff);
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
	}

	private class Option extends Component
	{
		public int index;
		private CString context;
		public ChoiceBlock cb;
		private JObject price;

		/**
		 * damange arrives already divided by 100. type 0 means gold; any other value means gems.
		 */
		public Option(DoubleDamageInfo info)
		{
			this.index = info.index;
			this.context = new CString(Config.FONT_24, "伤害提升¤00ff00" + info.damange + "¤ffffff" + "倍");

			this.context.setInsideColor(16777215);
			this.cb = new ChoiceBlock(40, 40);

			if (info.type == 0)
				this.price = new GoldPrice(info.price);
			else {
				this.price = new GemPrice(info.price);
			}

			// Each row is a fixed 480 by 44. paint places the text on the left, the price from the
			// centre and the choice block on the right edge.
			initialization(this.x, this.y, 480, 44, this.anchor);
		}

		public void paint(Graphics g)
		{
			this.context.position(getLeft(), getMiddleY(), 6);
			this.context.paint(g);

			this.cb.position(getRight(), getMiddleY(), 10);
			this.cb.paint(g);

			if (this.price != null) {
				this.price.position(getMiddleX(), getMiddleY(), 6);
				this.price.paint(g);
			}
		}
	}

	private class Data
	{
		public boolean finish;
		public DoubleDamageInfo[] info;
		public int oldDamange;

		/**
		 * A given list needs no request, but the handler is still registered so it can receive
		 * purchase and challenge results.
		 */
		public Data(DoubleDamageInfo[] info)
		{
			this.info = info;
			GameManage.net.addReply(new UpReply());
		}
		public Data() {
			GameManage.net.addReply(new UpReply());
			try
			{
				// Type 4 requests the option list. Its reply fills info and oldDamange.
				GameManage.net.sendData((byte)-98, (byte)4);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class UpReply
		  implements NetReply
		{
			private UpReply()
			{
			}

			public String getKey()
			{
				return String.valueOf(158);
			}

			public void readData(ByteArrayInputStream bis)
			{
				try
				{
					GameDataInputStream dis = new GameDataInputStream(bis);
					// The first byte is the reply type: 1 is the challenge result, 4 the option
					// list and 5 the purchase result.
					byte index = dis.readByte();

					if (index == 1) {
						index = dis.readByte();

						// Challenge result 0 closes the screen. Codes 1 to 5 each show their own
						// message box text.
						switch (index)
						{
						case 0:
							DoubleDamageScreen.this.exit();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你不是队长");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("您正处于繁忙状态");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("您或者队伍队员挑战次数已耗尽");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("该BOSS暂时无法挑战");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("未知的信息");
						}

					}
					else if (index == 4) {
						// Each entry holds an index byte, a price-type byte, a multiplier int in
						// hundredths and a price int. The current multiplier int follows the list.
						DoubleDamageScreen.Data.this.info = new DoubleDamageInfo[dis.readByte()];
						for (int i = 0; i < DoubleDamageScreen.Data.this.info.length; i++) {
							DoubleDamageScreen.Data.this.info[i] = new DoubleDamageInfo();

							DoubleDamageScreen.Data.this.info[i].index = dis.readByte();
							DoubleDamageScreen.Data.this.info[i].type = dis.readByte();
							DoubleDamageScreen.Data.this.info[i].damange = (dis.readInt() / 100.0F);
							DoubleDamageScreen.Data.this.info[i].price = dis.readInt();
						}

						DoubleDamageScreen.Data.this.oldDamange = dis.readInt();
					}
					else if (index == 5) {
						index = dis.readByte();
						switch (index)
						{
						// After a successful purchase, a member just closes. The leader instead
						// goes on to request the challenge with the same [1, boss index] message
						// that confirm sends.
						case 0:
							if (!DoubleDamageScreen.this.leader)
								DoubleDamageScreen.this.exit();
							else {
								try
								{
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									GameDataOutputStream dos = new GameDataOutputStream(bos);
									dos.writeByte(1);
									dos.writeByte(DoubleDamageScreen.this.bossIndex);
									byte[] buff = bos.toByteArray();
									dos.close();
									bos.close();
									GameManage.net.sendData((byte)-98, buff);
								} catch (Exception e) { e.printStackTrace();
								}

							}

							break;
						case 1:
							// Purchase result 1 loads NotEnoughGemScreen with -1.
							GameManage.loadModule(new NotEnoughGemScreen(-1));
						}

					}

					dis.close();
				} catch (Exception e) { e.printStackTrace(); }
				// This is set outside the try, so it also runs after a caught exception and the
				// overlay is released either way.
				DoubleDamageScreen.Data.this.finish = true;
			}
		}
	}
}
