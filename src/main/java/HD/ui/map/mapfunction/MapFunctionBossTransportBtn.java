/*
 * Boss transport button that shows remaining uses beneath its icon and asks for confirmation
 * before sending a transport request. action allows it only with no team or when isTeamC() holds,
 * and blocks it when times is 0; a negative times means unlimited and is shown as ∞. Confirming
 * locks the screen, registers TransferredToBossReply and sends the request. The reply handler
 * unregisters itself, reports the server result as a message or screen, decrements times on
 * success, and always unlocks the screen.
 */
package HD.ui.map.mapfunction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.topbutton.TopBtn;
import HD.ui.map.uiinterface.UIConnect;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

/**
 * BOSS传送按钮
 *
 */
public class MapFunctionBossTransportBtn extends TopBtn implements UIConnect {

	private RgbObject textbg;// 文字蒙版

	private CString lasttimes;// 剩余次数

	private int times;// 剩余次数

	public MapFunctionBossTransportBtn(int times) {
		this.times = times;
		textbg = new RgbObject(72, 20, 0x4c000000);
		textbg.setRoundValue(2, 2);
		textbg.setStyle((byte) 1);
		lasttimes = new CString(Config.FONT_12, "剩余次数:" + (times < 0 ? "∞" : times));
		lasttimes.setInsideColor(0xffffff);
	}

	public void setTimes(int times) {
		this.times = times;
		// Uses the same label format as the constructor: -1 shows ∞ and 3 shows the digit 3.
		lasttimes.setString("剩余次数:" + (times < 0 ? "∞" : times));
	}

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_bosstransfer.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_bosstransfer.png", 53);
	}

	/**
	 * 绘制
	 */
	@Override
	public void paint(Graphics gl) {
		super.paint(gl);
		// Recomputed on each paint so the label box sits centred just below the button's bottom
		// edge wherever the button has been moved.
		textbg.position(getMiddleX(), getBottom(), Graphics.TOP | Graphics.HCENTER);
		textbg.paint(gl);
		lasttimes.position(textbg.getMiddleX(), textbg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		lasttimes.paint(gl);
	}

	/**
	 * 执行
	 */
	@Override
	public void action() {
		if (MapManage.role.team == null || MapManage.role.isTeamC()) {
			// Only exactly 0 stops here; negative counts pass as unlimited.
			if (times == 0) {
				MessageBox.getInstance().sendMessage("传送次数已耗尽");
				return;
			}
			GameManage.loadModule(new RequestFrame());
		} else {
			MessageBox.getInstance().sendMessage("你不是队长");
			return;
		}
	}

	/**
	 * 传送请求
	 */
	private class RequestFrame extends RequestScreen {

		public RequestFrame() {
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		/**
		 * 确定
		 */
		@Override
		protected void confirm() {
			try {
				// The dialog closes first, whatever the outcome of the send.
				GameManage.remove(this);
				Config.lockScreen();
				// The reply is registered before sending so the response is not missed; the screen
				// stays locked until readData finishes or sending fails.
				GameManage.net.addReply(new TransferredToBossReply());
				GameManage.net.sendData((byte) 0x41, (byte) 0x04);
			} catch (IOException e) {
				e.printStackTrace();
				// Undoes both earlier steps, so the key 0x41 keeps no stale handler and the screen
				// lock is released.
				GameManage.net.removeReply(String.valueOf(0x41));
				Config.UnlockScreen();
			}
		}

		/**
		 * 取消
		 */
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		/**
		 * 返回执行请求的内容
		 */
		@Override
		protected String getContext() {
			return "是否传送至该副本首领所在地？$¤ffff00小提示：队伍中所有玩家都将消耗一次传送次数";
		}
	}

	/**
	 * 传送数据处理 <br>
	 * 0x41->0x04 的返回结果，按 cmd 0x02、0x03、0x04 分别处理<br>
	 */

	private class TransferredToBossReply implements NetReply {
		/**
		 * 网络请求key
		 */
		@Override
		public String getKey() {
			return String.valueOf(0x41);
		}

		/**
		 * 读取数据
		 */
		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unregistered before parsing, so this handler serves a single reply even if parsing
			// then fails.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream input = new GameDataInputStream(bais);
				byte obj = input.readByte();
				// The first byte picks the reply form; for an unknown value nothing more is read
				// and the screen is only unlocked.
				if (obj == 0x02) {
					byte result = input.readByte();
					switch (result) {
					case 0x00:
						// 操作成功
						input.readInt();
						break;
					case 0x01:
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 0x02:
						MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！");
						break;
					case 0x03:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 0x04:
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 0x05:
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					default:
						break;
					}
				} else if (obj == 0x03) {
					byte result = input.readByte();
					switch (result) {
					case 0x01:
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 0x02:
						MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！");
						break;
					case 0x03:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 0x04:
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 0x05:
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					case 0x06:
						MessageBox.getInstance().sendMessage("传送次数已耗尽");
						break;
					default:
						break;
					}
				} else if (obj == 0x04) {
					byte result = input.readByte();
					switch (result) {
					case 0x00:
						// 操作成功
						times--;
						lasttimes.setString("剩余次数:" + (times < 0 ? "∞" : times));
						break;
					case 0x01:
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 0x02:
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 0x03:
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					case 0x04:
						MessageBox.getInstance().sendMessage("传送次数已耗尽");
						break;
					case 0x05:
						MessageBox.getInstance().sendMessage("队员传送次数不足");
						break;
					default:
						break;
					}
				}
				// Skipped when reading throws; the exception is printed and the screen is still
				// unlocked below.
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try, so every reply, including a malformed one, ends the lock set
			// in confirm.
			Config.UnlockScreen();
		}
	}
}
