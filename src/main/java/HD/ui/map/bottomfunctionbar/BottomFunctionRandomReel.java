/*
 * Random-teleport scroll button. A tap asks for confirmation, or goes straight to fly once "don't
 * ask again" is ticked. fly uses the cached item code if one is known. Otherwise it requests the
 * pack contents, as it also does when the server answers with status 3. PackInfo then searches the
 * contents for the scroll, stores its code and, because again was set, sends the use request.
 * UseReply and PackInfo are registered with the network layer before each request is sent.
 */
package HD.ui.map.bottomfunctionbar;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.ChoiceBlock;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 随机传送按钮
 */
public class BottomFunctionRandomReel extends BottomMenuButton
{
	/**
	 * Zero means no scroll code is known; it starts at zero and is reset at each pack scan, so the
	 * first use always triggers a lookup.
	 */
	private int code; // 道具唯一码
	
	// 永不显示
	private static boolean noagain;
	// 获取背包信息后是否继续使用
	private boolean again;
	
	protected Image getIcon()
	{
		return Image.createImage(ImageReader.getImage("421.png", 2), 34, 32);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// 如果是不再提示
		if(noagain)
			fly(code);
		else
			GameManage.loadModule(new Request(code));
	}
	
	/**
	 * 获得背包信息
	 */
	private void getPackInfo()
	{
		try
		{
			GameManage.net.addReply(new PackInfo());
			GameManage.net.sendData((byte) 41);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送使用
	 */
	private void use(int code)
	{
		// The screen stays locked until UseReply reads the answer; if the send fails, the reply is
		// unregistered and the screen unlocked in the catch block.
		Config.lockScreen();
		try
		{
			GameManage.net.addReply(new UseReply());
			// The payload is two ints: the scroll's code, then the role's code.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeInt(code);
			gdos.writeInt(MapManage.role.getCode());
			byte[] buffer = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte) 56, buffer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			GameManage.net.removeReply(String.valueOf(56));
			Config.UnlockScreen();
		}
	}
	
	/**
	 * 发送使用
	 */
	private void fly(int code)
	{
		if(code == 0) // 如果需要寻找道具
		{
			again = true; // 再来一遍
			getPackInfo();
		}
		else
			use(code);
	}
	
	private class UseReply implements NetReply
	{
		public String getKey()
		{
			return String.valueOf(56);
		}

		public void readData(ByteArrayInputStream data)
		{
			// Unlocking happens first, so the screen is freed even if parsing throws.
			Config.UnlockScreen();
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(data);
				byte code = gdis.readByte();
				
				switch(code)
				{
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
						// On success a further byte is read only when this one equals 25.
						if(gdis.readByte() == 25)
							gdis.readByte();
						break;

					case 1:
						MessageBox.getInstance().sendMessage("您现在正忙，不能执行此项操作！");
						break;

					case 4:
						MessageBox.getInstance().sendMessage("使用失败");
						break;

					case 5:
						MessageBox.getInstance().sendMessage("背包空间不足");
						break;
						
					case 3:
						// Status 3 starts a new pack scan, which refreshes the code and retries
						// the use once.
						again = true; // 再来一遍
						getPackInfo();
						break;
						
					default:
						MessageBox.getInstance().sendMessage("不能使用");
				}
				gdis.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// 删除自己
			GameManage.net.removeReply(getKey());
		}
	}
	
	private class Request extends RequestScreen
	{
		private int code;
		
		private ChoiceBlock noAgainBlock;
		private CString noAgainLabel;
		
		public Request(int code)
		{
			this.code = code;
			
			noAgainBlock = new ChoiceBlock();
			// The checkbox starts from the stored static flag.
			noAgainBlock.select(noagain);
			noAgainLabel = new CString(Config.FONT_20, "不再提示");
			noAgainLabel.setInsideColor(0xffffff);
			
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		public void paint(Graphics g)
		{
			super.paint(g);
			
			noAgainBlock.position(getAskObject().getRight() - 144, getAskObject().getBottom() - 32, 6);
			noAgainBlock.paint(g);
			
			noAgainLabel.position(noAgainBlock.getRight() + 8, noAgainBlock.getMiddleY(), 6);
			noAgainLabel.paint(g);
		}
		
		protected void confirm()
		{
			GameManage.remove(this);
			fly(code);
		}
		
		protected void cancel()
		{
			GameManage.remove(this);
		}
		
		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			if(noAgainBlock.collideWish(x, y))
				noAgainBlock.push(true);
		}
		
		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);
			if(noAgainBlock.ispush() && noAgainBlock.collideWish(x, y))
			{
				noAgainBlock.select(!noAgainBlock.hasSelected());
				// The static flag follows the checkbox only when the tap both starts and ends on
				// it.
				noagain = noAgainBlock.hasSelected();
			}
			noAgainBlock.push(false);
		}

		protected String getContext()
		{
			return "是否使用¤33A1C9随机传送卷¤FFFFFF？$¤33A1C9随机传送卷¤FFFFFF：使用后随机传送到当前地图的任意位置。";
		}
	}
	
	private class PackInfo extends ORDER_PACK
	{
		protected void event()
		{
			Prop prop;

			// Scans every pack side and keeps the code of the first prop with type 25 and id 74;
			// if none matches, the code stays zero and a "used up" message is shown.
			Vector temp = getPropOfSide(ORDER_PACK.ALL);
			
			code = 0;
			for(int i = 0; i < temp.size(); i++)
			{
				prop = (Prop) temp.elementAt(i);
				// 如果找到道具
				if(prop.getType() == 25 && prop.getId() == 74)
				{
					code = prop.getCode();
					break;
				}
			}
			
			if(code == 0)
				MessageBox.getInstance().sendMessage("您的¤33A1C9随机传送卷¤FFFFFF已经耗尽");
			else if(again)
			{
				again = false;
				use(code);
			}
		}
	}
}
