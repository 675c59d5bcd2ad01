/*
 * Shows the items held in the temporary pack and lets the player move them into the pack, either
 * one at a time or as a batch, and also give them up, open the pack or open recharge. The Plate
 * builds a scrolling list from the caller's Vector of Prop. In normal mode a tap on an entry opens
 * an item detail screen with an include button; in batch mode it toggles the entry in a
 * MultipleChoice. Each move sends command 126 with the prop code and registers a
 * GetTempPackItemReply, which on success removes the item from both the shared Vector and the list
 * and closes the screen once the Vector is empty. Batch moves run from paint, one request per
 * frame while b_multiple is set, and each successful reply sets it again.
 */
package HD.screen.newtype;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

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

public class PropOutOfPackScreen extends engineModule.Module
{

	/**
	 * Keeps a reference to the caller's Vector, not a copy, so items removed after a successful
	 * move also disappear from the caller's list.
	 */
	public PropOutOfPackScreen(Vector v)
	{
		tempVector = v;
		plate = new Plate(v);
	}

	private boolean b_multiple; // 是否要进入批量处理

	/**
	 * Enters batch mode only while mc is null, so a second call does nothing. It wraps every
	 * current list block in a new MultipleChoice, swaps in the cancel and include buttons, and
	 * sends command 41. The AmountReply answering command 41 unlocks the screen and shows pack
	 * capacity.
	 */
	private void multiple()
	{
		if (mc == null)
		{
			mc = new MultipleChoice();
			for (int i = 0; i < plate.center.list.size(); i++)
			{
				mc.add((ItemBlock) plate.center.list.elementAt(i));
			}

			// 请求背包容量
			plate.multipleBtns();
			try
			{
				Config.lockScreen();
				GameManage.net.addReply(new AmountReply());
				GameManage.net.sendData((byte) 41);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Leaves batch mode by detaching each block from mc and dropping mc, which tap handling and
	 * IncludeBtn test to pick batch behaviour. It then restores the four normal buttons and clears
	 * the capacity text.
	 */
	private void single()
	{
		if (mc != null)
		{
			for (int i = 0; i < plate.center.list.size(); i++)
			{
				mc.remove((ItemBlock) plate.center.list.elementAt(i));
			}
			mc = null;
			plate.singleBtns();
			plate.setLeftBottomContext(null);
		}
	}

	private MultipleChoice mc;
	private Plate plate;

	public void paint(Graphics g)
	{
		if (plate == null)
		{
			return;
		}
		Config.renderBackGround(g);
		// The plate is re-centred on the canvas every frame.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		// Batch transfers are driven from the paint loop, so logic runs once after each frame is
		// drawn.
		logic();
	}

	private void logic()
	{
		// b_multiple is cleared before sending, so only one request is in flight. A success sets
		// it again. If the pack is full or the item is missing, it stays false and the batch halts
		// with the other choices still selected.
		if (b_multiple && mc != null)
		{
			b_multiple = false;
			if (!mc.getChoices().isEmpty())
			{
				Config.lockScreen();
				ItemBlock ib = (ItemBlock) mc.getChoices().firstElement();
				GameManage.net.addReply(new GetTempPackItemReply(ib));

				try
				{
					// The payload is a single int, the prop code, sent under command 126.
					ByteArrayOutputStream bais = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bais);
					dos.writeInt(ib.getProp().getCode());
					byte[] data = bais.toByteArray();
					dos.close();
					bais.close();
					GameManage.net.sendData((byte) 126, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Nothing is chosen, for example include was pressed with no selection or the last
				// chosen item was moved, so batch mode ends.
				single();
			}
		}
	}

	public void pointerPressed(int x, int y)
	{
		// Presses are forwarded only inside the plate, but release and drag are always forwarded,
		// so a press that moves outside still ends.
		if (plate.collideWish(x, y))
		{
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		plate.pointerDragged(x, y);
	}

	public void end()
	{
		if (plate != null)
		{
			plate.clear();
		}
	}

	private void exit()
	{
		GameManage.remove(this);
	}

	/**
	 * Removes the item from both the shared Vector and the visible list. The reply handler then
	 * checks the Vector to decide whether to close.
	 */
	private void remove(ItemBlock ib)
	{
		tempVector.remove(ib.getProp());
		plate.removeProp(ib);
	}

	private Vector tempVector;

	private class Plate extends InfoPlate
	{
		public Center center;

		public Plate(Vector tempVector)
		{
			super(440);
			// The centre area is 48 narrower than the plate and 304 high. For a plate 440 wide
			// that gives 392, and the list inside is 16 narrower again, 376.
			center = new Center(tempVector, getWidth() - 48, 304);
			setTitle(new Title());
			setContext(center);
			setBottomContext(new RightBottom());

			rechargeBtn = new RechargeBtn();
			giveupBtn = new GiveupBtn();
			packBtn = new PackBtn();
			multipleBtn = new MultipleBtn();
			includeBtn = new IncludeBtn();
			cancelBtn = new CancelBtn();

			singleBtns();
		}

		private JButton rechargeBtn;
		private JButton giveupBtn;
		private JButton packBtn;
		private JButton multipleBtn;
		private JButton includeBtn;
		private JButton cancelBtn;

		public void multipleBtns()
		{
			removeAllButtons();
			addFunctionBtn(cancelBtn);
			addFunctionBtn(includeBtn);
		}

		public void singleBtns()
		{
			removeAllButtons();
			addFunctionBtn(giveupBtn);
			addFunctionBtn(packBtn);
			addFunctionBtn(multipleBtn);
			addFunctionBtn(rechargeBtn);
		}

		public void removeProp(ItemBlock ib)
		{
			center.remove(ib);
		}

		private class RechargeBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_recharge.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new RechargeBaseScreen());
			}
		}

		private class GiveupBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_giveup.png", 7);
			}

			public void action()
			{
				try
				{
					// Command 34 is sent with no payload and the screen closes at once, without
					// waiting for a reply.
					GameManage.net.sendData((byte) 34);
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					PropOutOfPackScreen.this.exit();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		private class PackBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_pack.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new BaseScreen());
			}
		}

		private class MultipleBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_batch.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				multiple();
			}
		}

		private class IncludeBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_include.png", 7);
			}

			/**
			 * Only marks the batch to start; logic sends the request on the next painted frame.
			 */
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (mc != null)
				{
					b_multiple = true;
				}
			}
		}

		private class CancelBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_cancel.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				single();
			}
		}

		private class ExpandBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_expand.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new SpecialShopScreen(SpecialShopScreen.TYPE_PACK));
			}
		}

		private class RightBottom extends JObject
		{
			private CString front;
			private CString center;
			private CString back;

			public RightBottom()
			{
				front = new CString(Config.FONT_16, "请及时处理");
				front.setInsideColor(16777215);
				center = new CString(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_BOLD, 18), "“临时背包”");
				center.setInsideColor(16777215);
				back = new CString(Config.FONT_16, "中的物品！");
				back.setInsideColor(16777215);

				// The width is the sum of the three strings so they sit on one line, and the
				// height comes from the first string.
				initialization(super.x, super.y, front.getWidth()
						+ center.getWidth() + back.getWidth(), front
						.getHeight(), super.anchor);
			}

			public void paint(Graphics g)
			{
				// Each piece is placed at the previous one's right edge and shares its vertical
				// middle.
				front.position(getLeft(), getMiddleY(), 6);
				front.paint(g);

				center.position(front.getRight(), front.getMiddleY(), 6);
				center.paint(g);

				back.position(center.getRight(), center.getMiddleY(), 6);
				back.paint(g);
			}
		}

		private class Title extends JObject
		{
			private ImageObject icon;
			private CString context;

			public Title()
			{
				icon = new ImageObject(getImage("thumbtack.png", 6));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "背包满了！");
				context.setInsideColor(0xFFFFFF);

				// 16 pixels of spacing are added between the icon at the left edge and the text
				// placed against the right edge.
				initialization(super.x, super.y, 16 + icon.getWidth()
						+ context.getWidth(), context.getHeight(),
						super.anchor);
			}

			public void paint(Graphics g)
			{
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);

				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}

		private class Center extends JObject
		{
			public TemporaryList list;

			public Center(Vector tempVector, int w, int h)
			{
				list = new TemporaryList(w - 16, h);
				for (int i = 0; i < tempVector.size(); i++)
				{
					list.add((Prop) tempVector.elementAt(i));
				}

				initialization(super.x, super.y, w, h, super.anchor);
			}

			public void remove(ItemBlock ib)
			{
				list.removeOption(ib);
			}

			public void paint(Graphics g)
			{
				list.position(getMiddleX(), getBottom(), 33);
				list.paint(g);
			}

			public void pointerPressed(int x, int y)
			{
				if (list.collideWish(x, y))
				{
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y)
			{
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y)
			{
				list.pointerDragged(x, y);
			}

			private class TemporaryList extends ComponentList
			{
				private ItemBlock selected;

				public TemporaryList(int w, int h)
				{
					super(w, h);
					super.setRowDes(8);
					super.setColDes(12);
					// The scroll indicator is 6/7 of the list height; a height of 304 gives 260
					// after integer division.
					slip = new JSlipC(getHeight() * 6 / 7);
				}

				private JSlipC slip;

				public void add(Prop prop)
				{
					ItemBlock pb = new ItemBlock();
					CompItem ci = new CompItem(prop);
					ci.showAmount(true);
					ci.showLock(true);
					ci.showName(true);
					pb.add(ci);
					addOption(pb);
				}

				public void paint(Graphics g)
				{
					super.paint(g);
					// The indicator is drawn only when there are entries, since its ratio uses the
					// first element's top.
					if (!this.isEmpty())
					{
						slip.position(getRight(), getMiddleY(), 3);
						slip.updataradio(getTop(), (this.firstElement())
								.getTop(), getTotalHeight(), getHeight(),
								getMoveHeight());
						slip.paint(g);
					}
				}

				/**
				 * In batch mode a tap toggles the block in mc. Otherwise it opens the detail
				 * screen for the prop code, with one include button that moves just this block.
				 */
				private void action(ItemBlock ib)
				{
					if (mc != null)
					{
						if (ib.hasSelected())
						{
							mc.cancel(ib);
						}
						else
						{
							mc.choice(ib);
						}
					}
					else
					{
						JButton take = new PropIncludeButton(ib);
						JButton[] btns =
						{ take };

						GameManage.loadModule(new ItemInfoScreenData(
								new PackItemInfo(ib.getProp().getCode()), btns));
					}
				}

				public void pointerPressed(int x, int y)
				{
					super.pointerPressed(x, y);
					// A block is armed only when isDragged reports true after the base press
					// handling. pointerReleased checks this armed block.
					if (isDragged())
					{
						selected = (ItemBlock) getObject(x, y);
						if (selected != null)
						{
							selected.push(true);
						}
					}
				}

				public void pointerReleased(int x, int y)
				{
					super.pointerReleased(x, y);
					// Counts as a tap only if the armed block is still pushed and the release
					// lands on it.
					if (selected != null && selected.ispush()
							&& selected.collideWish(x, y))
					{
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						selected.push(false);
						action(selected);
						selected = null; // 点击后清空
					}
				}

				public void pointerDragged(int x, int y)
				{
					super.pointerDragged(x, y);
					// Dragging past the threshold disarms the block, so a scroll is not taken as a
					// tap.
					if (overDraggedHeight(y) && selected != null)
					{
						selected.push(false);
						selected = null;
					}
					if (isDragged())
					{
						slip.startTime();
					}
				}
			}
		}
	}

	private class GetTempPackItemReply implements NetReply
	{
		private ItemBlock pb;

		public GetTempPackItemReply(ItemBlock pb)
		{
			this.pb = pb;
		}

		/**
		 * The key matches command 126, so the network layer routes that reply here.
		 */
		public String getKey()
		{
			return String.valueOf(126);
		}

		public void readData(ByteArrayInputStream bais)
		{
			// Unlocks before parsing, so the screen is released even if reading throws.
			Config.UnlockScreen();
			try
			{
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte result = dis.readByte();
				switch (result)
				{
				case 0: // 转移成功
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					remove(pb);
					// In batch mode the moved block leaves the choices and b_multiple is set, so
					// the next frame sends the next chosen block.
					if (mc != null)
					{
						mc.cancel(pb);
						b_multiple = true;
					}
					// Closes the screen once every temporary item has been moved.
					if (tempVector.isEmpty())
					{
						exit();
					}
					break;
				case 1: // 背包满
					MessageBox.getInstance().sendMessage("你的背包满了，快去扩充背包吧！");
					break;
				case 2: // 不存在
					MessageBox.getInstance().sendMessage("该道具不存在");
					break;
				}
				dis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Deregisters after each reply, so every request registers its own handler.
			GameManage.net.removeReply(getKey());
		}
	}

	private class PropIncludeButton extends GlassButton
	{
		private ItemBlock pb;

		public PropIncludeButton(ItemBlock pb)
		{
			this.pb = pb;
		}

		public Image getWordImage()
		{
			return getImage("word_include.png", 7);
		}

		/**
		 * Sends the same request as the batch path in logic, for the one block picked from the
		 * item detail screen.
		 */
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Config.lockScreen();
			GameManage.net.addReply(new GetTempPackItemReply(pb));

			try
			{
				ByteArrayOutputStream bais = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bais);
				dos.writeInt(pb.getProp().getCode());
				byte[] data = bais.toByteArray();
				dos.close();
				bais.close();
				GameManage.net.sendData((byte) 126, data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private class AmountReply extends ORDER_PACK //请求背包容量
	{
		/**
		 * Runs when the capacity reply arrives. It shows getAmounts over getLimit at the plate's
		 * lower left until single clears it.
		 */
		protected void event()
		{
			Config.UnlockScreen();
			CString info = new CString(Config.FONT_18, "剩余背包："
					+ this.getAmounts() + "/" + this.getLimit());
			info.setInsideColor(16777215);
			plate.setLeftBottomContext(info);
		}
	}
}
