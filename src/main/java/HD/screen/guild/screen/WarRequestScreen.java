/*
 * Confirms a guild war declaration against the territory identified by code. The constructor asks
 * the server for the price and shows a waiting indicator; when PriceReply fires, the dialog is
 * laid out and input is enabled. Confirming closes the dialog and sends the declaration, and
 * WarReply turns the server's state byte into a message or a gem shortage screen.
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_REQUEST_PRICE;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class WarRequestScreen extends RequestScreen {

	/**
	 * Non-null while the price is awaited: paint draws it, and both pointer handlers ignore input
	 * until PriceReply clears it.
	 */
	private Later later;
	private int code;
	private PriceReply reply;

	public WarRequestScreen(int code) {
		super();
		this.code = code;
		reply = new PriceReply();
		later = new Later();
		try {
			// Handler registered first, then mode byte 2 and the target code are sent under
			// command byte 0xFA.
			GameManage.net.addReply(reply);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			dos.writeByte(2);
			dos.writeInt(code);
			byte[] data = baos.toByteArray();
			baos.close();
			dos.close();
			GameManage.net.sendData((byte) 0xFA, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (later != null) {
			later.paint(g);
		}
	}

	@Override
	protected String getContext() {
		StringBuffer buffer = new StringBuffer();
		// The gold figure comes from the PriceReply registered in the constructor.
		buffer.append("发起驻地战争需要").append("\u00a4FFD700").append(reply.getGoldPrice() + "金币");
		buffer.append("\u00a4FFFFFF，战斗会于次日进行。$是否对该区域势力进行宣战？");
		return buffer.toString();
	}

	@Override
	protected void confirm() {
		// Screen closes at once; the outcome arrives later through WarReply.
		GameManage.remove(this);
		try {
			GameManage.net.addReply(new WarReply());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			// Declaration payload: byte 0x13 and the same target code, under command byte 0xB5.
			dos.writeByte(0x13);
			dos.writeInt(code);
			byte[] data = baos.toByteArray();
			baos.close();
			dos.close();
			GameManage.net.sendData((byte) 0xB5, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void cancel() {
		GameManage.remove(this);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		super.pointerReleased(x, y);
	}

	private class PriceReply extends ORDER_REQUEST_PRICE {

		@Override
		protected void event() {
			// The dialog is only laid out, centred on the canvas, after the price arrives;
			// clearing later then enables input.
			WarRequestScreen.this.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			later = null;
		}
	}

	private class WarReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(0xB5);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {

			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				// First byte is read and discarded; only the state byte picks the outcome.
				dis.readByte();
				byte state = dis.readByte();

				switch (state) {
				case 0:
					MessageBox.getInstance().sendMessage("宣战成功！！");
					break;
				case 1:
					MessageBox.getInstance().sendMessage("没有公会驻地");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("驻地没有该功能");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("不是自己公会的驻地");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("您还没有公会");
					break;
				case 5:
					// State 5 opens a gem shortage screen instead of a message; states outside 0–7
					// show nothing.
					GameManage.loadModule(new NotEnoughGemScreen(0));
					break;
				case 6:
					MessageBox.getInstance().sendMessage("您的权限不足");
					break;
				case 7:
					MessageBox.getInstance().sendMessage("已对该区域进行过宣战");
					break;
				}

				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
