/*
 * A top-bar button that asks the server to teleport the player to the dungeon boss. action stops
 * with a message when the role has a team but isTeamC() is false. Otherwise it registers a
 * TransferredToBossReply under key "65" and sends command 65 with subcommand 2. A type-0 answer
 * carries a gem price and opens RequestFrame. Confirming that dialog sends 65/3 with a new
 * handler. Other type codes show a message or NotEnoughGemScreen, and each handler unregisters
 * itself after one reply.
 */
package HD.ui.map.topfunctionbar;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.map.uiinterface.UIConnect;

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
 * UI顶部传送至副本首领按钮
 */
public class TopFunctionTransferredToBoss extends BottomMenuButton implements UIConnect {

	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_boss.png", 49);
	}
	
	public void action() {
		// Players with no team pass this check; players in a team pass only when isTeamC() is
		// true.
		if(MapManage.role.team != null &&!MapManage.role.isTeamC()){ //团队中的队员
			MessageBox.getInstance().sendMessage("你不是队长");
			return;
			}
			
		Config.UnlockScreen();
		// The handler is registered before sending, so the reply keyed 65 has a receiver when it
		// arrives.
		GameManage.net.addReply(new TransferredToBossReply());
		try {
			GameManage.net.sendData((byte) 65, (byte) 2);
		} catch (IOException e) {e.printStackTrace();}
	}
	
	private class TransferredToBossReply implements NetReply {

		public String getKey() {
			// The key matches the command byte 65 passed to sendData.
			return String.valueOf(65);
		}

		public void readData(ByteArrayInputStream is) {
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(is);
				
				// The first byte echoes the subcommand that was sent: 2 for the initial request, 3
				// for the confirmed one.
				byte command = dis.readByte();
				if(command == 2) {
					byte type = dis.readByte();
					switch(type) {
					case 0:
						//直接弹出东西
						GameManage.loadModule(new RequestFrame(dis.readInt()));
						break;
					case 2:
						MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;	
					}
					
				} else if(command == 3) {
					// No case 0 exists here, so a type-0 answer to the confirmed request, or any
					// unlisted type, shows nothing.
					byte type = dis.readByte();
					switch(type) {
					case 2:
						MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					}
				}
				
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after the catch, so the handler is dropped even when reading the reply
			// throws.
			GameManage.net.removeReply(this.getKey());
		}
	}
	
	/**确认框*/
	private class RequestFrame extends RequestScreen {
		/**所需消耗的宝石*/
		private int price;
		
		public RequestFrame(int price) {
			this.price = price;
			// The dialog is centred on the screen.
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否传送至该副本首领所在地？");
			sb.append("$¤ffff00小提示：队伍人数越多价格越优惠哦");
			// The price line appears only for a positive price; with price 0 only the question and
			// the tip are shown.
			if(price > 0) {
				sb.append("$价格：¤6666cc");
				sb.append(price + "宝石");
			}
			return sb.toString();
		}
		
		protected void confirm() {
			GameManage.remove(this);
			Config.UnlockScreen();
			GameManage.net.addReply(new TransferredToBossReply());
			try {
				// A new handler is needed because the one that delivered the price removed itself
				// after reading.
				GameManage.net.sendData((byte) 65, (byte) 3);
			} catch (IOException e) {e.printStackTrace();}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}
}
