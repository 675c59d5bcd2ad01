/*
 * Manages the link to the gateway server. The constructor resets the file table, creates the Net
 * link with an event handler, and registers replies for connection status, the server list and web
 * login. start connects only once: to the first configured gateway when the SDK channel id is 0,
 * and otherwise to the address and port the SDK supplies. When a connection fails, the handler
 * asks the SDK to reconnect until a later failure shows a dialog that quits the game. close shuts
 * and clears the link and resets the once-only guard.
 */
package gateway;

import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import engineModule.GameCanvas;

import fileServer.FileManage;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.InfoConnect;
import torveRo.Net;
import torveRo.NetReply;

import other.GameConfig;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 
 * 网关，连接网关服务器
 * 
 **/
public class Gateway {

	// ////////////服务器应答命令ID//////////////
	/** 获取所有服务器列表命令 */
	public static final byte COM_REPLY0 = 0x0B;
	/** 下载资源文件 */
	public static final byte COM_REPLY1 = 0x0C;
	public static final byte COM_REPLY2 = 0x0D;
	public static final byte COM_REPLY3 = 0x0E;
	/**网页授权应答**/
	public static final byte COM_REPLY4 = 0x0F;
	
	
	/** 网络链接 */
	public Net net;
	/** 服务器列表文件应答 */
	public Reply0 serverList;
	/**是否连接上网关**/
	private boolean hasConnect;
	/**连接一次**/
	private boolean once;
	

	public Gateway() {

		// 初始化文件管理者
		new FileManage();

		// 开始接受数据
		net = new Net(new InfoEvent());

		// 创建应答
		serverList = new Reply0();
		// ////////添加应答命令//////////
		// 建立链接应答
		net.addReply(new ConnectReply());
		// 获取所有服务器列表
		net.addReply(serverList);
		// 登录封装应答
		net.addReply(new Reply4());


	}
	
	/**关闭资源**/
	public void close(){
		///关闭网络链接
		if(net!=null){
			net.close();
			net.clear();
			net=null;
		}
		once=false;
	}
	
	/**
	 * 返回是否连接上网关
	 * */
	public boolean isConnect() {
		return hasConnect;
	}

	/***
	 * 获取所数据列表
	 * 
	 * @return
	 */
	public Vector getGatewayData() {
		return serverList.getData();
	}
	
	/**获取公告消息**/
	public String getNotice(){
		return serverList.getNotice();
	}

	/***
	 * 开始通讯流
	 */
	public void start() {
		// once stops a second connection from being opened; connectFail clears it before asking
		// the SDK to reconnect.
		if(!once) {
			once = true;
			if(GameActivity.getSDK().getChannelID() == 0) {
				net.connection(GameConfig.GATEWAY_ADDRESS[0].address, String.valueOf(GameConfig.GATEWAY_ADDRESS[0].port));
			} else {
				net.connection(GameActivity.getSDK().getAddress(), GameActivity.getSDK().getPort());
			}
		}	
	}
	
	private class InfoEvent implements InfoConnect {
		
		private boolean reconnect;
		
		@Override
		public void connectFail(Exception e) {
			e.printStackTrace();
			OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
			// Trace: a failure before the SDK's last attempt only clears once and calls reconnect.
			// The failure where isLastReconnect is true also sets reconnect but still retries, and
			// any failure after that loads the disconnect screen.
			if(!reconnect) {
				if(GameActivity.getSDK().isLastReconnect()) {
					reconnect = true;
				}
				once =false;
				GameActivity.getSDK().reconnect();
			} else {
				GameManage.loadModule(new BreakConnectScreen());
			}
		}

		//异常数据包
		public void eofexception(Exception e) {
			System.out.println("EOFException");
			e.printStackTrace();
		}

		//应答消息回掉错误
		public void replyException(Exception e, String key) {
			System.out.println("replyException");
			e.printStackTrace();
		}

		//未知错误
		public void unbeknown(Exception e) {
			System.out.println("unbeknown");
			e.printStackTrace();
		}
		
		/**断网框框**/
		private class BreakConnectScreen extends engineModule.Module{
			
			private SingleRequestFrame requestFrame;
			
			public BreakConnectScreen(){
				// The dialog is centred on the screen, and its button plays a sound and destroys
				// the game.
				requestFrame=new SingleRequestFrame("无法连接服务器",GameCanvas.width>>1,GameCanvas.height>>1,3) {	
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameActivity.destroyGame();
					}
				};
			}
			
			public void paint(Graphics g){
				GameManage.updataAll();
				Config.renderBackGround(g);
				requestFrame.paint(g);
			}
			
			public void pointerPressed(int x, int y){
				// A press counts only inside the dialog's area, while releases are always
				// forwarded.
				if(requestFrame.collideWish(x, y))requestFrame.pointerPressed(x, y);
			}
			
			public void pointerReleased(int x, int y){
				requestFrame.pointerReleased(x, y);
			}
		}
	}

	/***
	 * 链接服务器应答
	 */
	private class ConnectReply implements NetReply {

		/**
		 * Net routes replies by this key, and "0" selects the connection status reply.
		 */
		public String getKey() {
			return "0";
		}

		public void readData(ByteArrayInputStream data) {
			// A first byte of 0 means connected; any other byte, or -1 from an empty stream,
			// leaves hasConnect false.
			hasConnect=data.read()==0;
		}

	}
}
