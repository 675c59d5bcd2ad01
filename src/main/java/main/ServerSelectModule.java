/*
 * Shows a screen for picking the game server: a column of preset server buttons plus a row of
 * setting buttons along the bottom. A press is marked on pointer down and fires only if the
 * pointer is released over the same pressed button, after which every press mark is cleared.
 * Picking a server, or confirming a typed address, stores its ServerContext in
 * GameConfig.GATEWAY_ADDRESS[0] and switches to the Begin screen; the index switch instead toggles
 * GameManage.config[0].
 */
package main;

import A.begin.Begin;

import HD.tool.CString;
import HD.ui.object.button.JButton;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import cover2.ServerContext;

import engineModule.GameCanvas;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import other.GameConfig;

import ysj.main.GameActivity;

/**
 * 服务器选择
 */
class ServerSelectModule extends engineModule.Module {
	/**
	 * Vertical step between server buttons, 8 pixels more than their 80-pixel height.
	 */
	private final int DES = 88 ;
	private Rect[] server ;
	private Vector configBtn;
	/**
	 * Each row pairs a button label with the server it selects.
	 */
	private final Object[][] ADDRESS = {
		{"√本地测试#",new ServerContext("192.168.0.102",14999)},
		{"内部测试114",new ServerContext("192.168.2.114",9003)},
		{"内部测试146",new ServerContext("192.168.2.146",9003)},
		{"外部测试",new ServerContext("203.0.113.10",14999)}
	};
	public ServerSelectModule() {
		server = new Rect[ADDRESS.length];
		for(int i=0;i<server.length;i++)server[i]= new Rect((String) ADDRESS[i][0], (ServerContext) ADDRESS[i][1]) ;
		configBtn = new Vector();
		configBtn.add(new IndexBtn());
		configBtn.add(new DownloadBtn());
		configBtn.add(new InputBtn());
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		for(int i=0;i<server.length;i++){
			// The column is centred vertically: with a 720-pixel screen and four buttons the first
			// top is (720 - 352) / 2 = 184, then 272, 360 and 448.
			server[i].position(GameCanvas.width>>1, ((GameCanvas.height-server.length*DES)>>1) + i*DES, 17);
			server[i].paint(g);
		}
		for(int i=0;i<configBtn.size();i++){
			ConfigBtn btn = (ConfigBtn) configBtn.elementAt(i); 
			// Setting buttons are laid out leftward from 16 pixels inside the right edge, 208
			// apart, leaving 8 pixels between 200-wide buttons; IndexBtn, added first, sits
			// rightmost.
			btn.position(GameCanvas.width-16-i*208, GameCanvas.height-16, 40);
			btn.paint(g);
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first hit in each list is marked pressed.
		for(int i=0;i<server.length;i++){
			if(server[i].collideWish(x, y)){
				server[i].push(true);
				break ;
			}
		}
		for(int i=0;i<configBtn.size();i++){
			ConfigBtn btn = (ConfigBtn) configBtn.elementAt(i); 
			if(btn.collideWish(x, y)){
				btn.push(true);
				break ;
			}
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		for(int i=0;i<server.length;i++){
			if(server[i].ispush() && server[i].collideWish(x, y))server[i].action();
			server[i].push(false);
		}
		for(int i=0;i<configBtn.size();i++){
			ConfigBtn btn = (ConfigBtn) configBtn.elementAt(i); 
			if(btn.ispush() && btn.collideWish(x, y))btn.action();
			btn.push(false);
		}
	}
	
	
	
	
	/**
	 * CONFIG按钮
	 */
	private abstract class ConfigBtn extends JButton{
		/**
		 * Index 0 is off and 1 is on, matching state.
		 */
		private String[] stateWord = new String[]{"关闭","开启"};
		private CString label ;
		private Font stateFont ;
		private int state ;
		
		/**
		 * init runs from this constructor, before subclass fields are set, so getWord sees those
		 * fields at their defaults; InputBtn therefore starts with its prompt label.
		 */
		public ConfigBtn() {
			init();
			initialization(x, y, 200, 66, anchor);
		}
		
		public void init(){
			label = new CString(Font.getFont(Font.FACE_SYSTEM, 0, 24), getWord());
			label.setInsideColor(0xffffff);
			stateFont = Font.getFont(Font.FACE_SYSTEM, 0, 16);
		}
		
		protected abstract String getWord();
		
		@Override
		public void paint(Graphics g) {
			g.setColor(0xff);
			if(ispush()){
				g.drawRect(getLeft()+1, getTop()+1, getWidth(), getHeight());
				label.position(getMiddleX()+1,getMiddleY()+1, 3);
			}
			else{
				g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
				label.position(getMiddleX(),getMiddleY(), 3);
			}
			label.paint(g);
			// Red marks off, green marks on.
			g.setColor(state==0 ? 0xff0000 : 0x00ff00);
			g.setFont(stateFont);
			g.drawString(stateWord[state], getRight()-4, getBottom()-2, Graphics.RIGHT|Graphics.BOTTOM);
			g.setFont(GameCanvas.font);
		}
		
		public void configSwitch(){
			state = state==0 ? 1 : 0 ;
		}
		
		public boolean power(){
			return state==1 ;
		}
	} 
	
	/**
	 * INDEX功能按钮
	 */
	private class IndexBtn extends ConfigBtn{
		@Override
		public void action() {
			configSwitch();
			GameManage.config[0] = power();
		}
		
		@Override
		protected String getWord() {
			return "人物编号显示" ;
		}
	}
	
	private class DownloadBtn extends ConfigBtn{
		@Override
		protected String getWord() {
			return "下载" ;
		}

		@Override
		public void action() {
			InputStream is = null;
			try {
				is = GameManage.getResourceAsStream("TheDifferentWorld_SDK.apk");
				byte[] b = new byte[is.available()];
				is.read(b);
				// The named packaged file is read whole, and the position of the text channel.txt
				// in its bytes, or -1 when absent, is shown as a message.
				String ss = new String(b);
				
				GameActivity.handlerMessage(1, "message", ss.indexOf("channel.txt") + "");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	private class InputBtn extends ConfigBtn{
		private ServerContext sc;
		private EditText etAddress;
		private EditText etPort;
		
		@Override
		protected String getWord() {
			if(sc==null)
				return "输入地址";
			else
				return sc.address + ":" + sc.port ;
		}
		@Override
		public void action() {
			// The first press opens a dialog for address and port; once a server has been entered,
			// a later press connects to it.
			if(sc==null){
				final LinearLayout linearLayout = new LinearLayout(GameActivity.activity); 
				
				etAddress = new EditText(GameActivity.activity) ;
				etPort = new EditText(GameActivity.activity) ;
				
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(GameActivity.activity);
				builder.setTitle("输入地址及端口");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						try{
							String address = etAddress.getText().toString().trim();
							String port = etPort.getText().toString().trim();
							// A port that does not parse leaves sc null, so the button keeps
							// asking; init rebuilds the label to show address:port.
							sc = new ServerContext(address,Integer.parseInt(port));
							init();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}});
				builder.setNegativeButton("关闭", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {}
				});
				etAddress.setSingleLine();
				etAddress.setWidth(464);
				etPort.setSingleLine();
				etPort.setWidth(160);

				linearLayout.addView(etAddress);
				linearLayout.addView(etPort);
				builder.setView(linearLayout);
				builder.show();
			}
			else{
				GameConfig.GATEWAY_ADDRESS[0] = sc ;
				GameManage.changeDesk(new Begin());
			}
		}
	}
	
	/**
	 * 进入游戏的按钮
	 */
	private class Rect extends JButton{
		private CString label;
		private ServerContext sc;
		
		public Rect(String text,ServerContext sc) {
			label = new CString(Font.getFont(Font.FACE_SYSTEM, 0, 36), text);
			label.setInsideColor(0xffffff);
			this.sc = sc;
			// The size is fixed at 320x80; paint sets the position.
			initialization(x, y, 320, 80, anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			g.setColor(0xff);
			if(ispush()){
				g.drawRect(getLeft()+1, getTop()+1, getWidth(), getHeight());
				label.position(getMiddleX()+1,getMiddleY()+1, 3);
			}
			else{
				g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
				label.position(getMiddleX(),getMiddleY(), 3);
			}
			label.paint(g);
			
		}
		@Override
		public void action() {
			GameConfig.GATEWAY_ADDRESS[0] = sc ;
			GameManage.changeDesk(new Begin());
		}
		
	}
}
