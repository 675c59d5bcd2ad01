/*
 * Shows a panel that loads a server list and a notice text from the network, lets the player pick
 * an open server and hands that choice to the CoverManage. A Gateway thread started by init looks
 * for a socket through TryConnect, reads one length-prefixed block, fills the ServerButton rows
 * and the Notice, then clears the Later overlay. The UI thread paints and routes touches, and
 * ignores all touches while later is non-null, so input only unlocks once loading finishes or the
 * stream fails. If no socket is found, the Gateway swaps the whole module for ConnectExit or
 * Reconnect instead.
 */
package HD.ui;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.RectButton;
import HD.ui.object.button.menubtn.RefreshButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.PackPlate;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import cover2.CoverManage;
import cover2.Reconnect;
import cover2.ServerContext;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Slip;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class ServerList extends JObject{
	private PackPlate plate;
	
	private CoverManage cm;
	private Gateway gateway;
	
	private Later later;
	private Notice notice;
	private JList layout;
	private Slip slip;
	private JButton closeBtn;
	private MainMenuFunctionBar fb;
	
	/**
	 * The plate must exist before initialization and init, because both this panel's bounds and
	 * the Notice constructor read the plate's coordinates.
	 */
	public ServerList(CoverManage coverManage){
		cm=coverManage;
		
		plate=new PackPlate(GameCanvas.width>>1, (GameCanvas.height>>1)+24, 3);
		
		initialization(plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);

		init();
	}
	
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	public void paint(Graphics g) {
		plate.paint(g);
		
		closeBtn.paint(g);
		
		layout.paint(g);
		// The slider is resynced from the list's scroll values on every frame, so it follows drags
		// without any separate callback.
		slip.updata(layout.getSurplusHeight(), layout.getMoveHeight());
		slip.paint(g);
		
		notice.paint(g);
		
		fb.paint(g);
		
		// The overlay is drawn last so it covers everything, and its animation only advances while
		// frames are being painted.
		if(later!=null){
			later.movement();
			later.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if(later!=null){
			return;
		}
		
		// A press goes only to the first component it hits, checked in this order, while releases
		// and drags go to every component so each can clear its own pressed or drag state.
		if(layout.collideWish(x, y)){
			layout.pointerPressed(x, y);
		}else if(notice.collideWish(x, y)){
			notice.pointerPressed(x, y);
		}else if(closeBtn.collideWish(x, y)){
			closeBtn.push(true);
		}else if(fb.collideWish(x, y)){
			fb.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(later!=null){
			return;
		}
		
		// The action runs only when the press started on this button and the release is still
		// inside it, and the pushed state is cleared afterwards in every case.
		if(closeBtn.ispush() && closeBtn.collideWish(x, y)){
			closeBtn.action();
		}
		closeBtn.push(false);
		
		layout.pointerReleased(x, y);
		notice.pointerReleased(x, y);
		fb.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(later!=null){
			return;
		}
		
		layout.pointerDragged(x, y);
		notice.pointerDragged(x, y);
	}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	private void init(){
		if(later==null){
			later=new Later();
		}
		if(layout==null){
			// Five empty rows are made up front so the list has its shape before any data arrives;
			// the Gateway fills these first and adds more rows only past five.
			layout=new JList(plate.getLeft()+88, plate.getTop()+80, 344, 312, 20);
			
			for(int i=0; i<5; i++){
				layout.addOption(new ServerButton());
			}
		}
		if(slip==null){
			slip=new Slip(layout.getRight(), layout.getMiddleY(), layout.getHeight()-32, 10);
		}
		if(notice==null){
			notice=new Notice();
		}
		if(closeBtn==null){
			closeBtn=new RefreshBtn(plate.getRight()-24, plate.getTop(), 3);
		}
		if(fb==null){
			fb=new MainMenuFunctionBar(plate.getRight()-128, plate.getBottom()-16, 720, 110, 10);
		}
		if(gateway==null){
			// Creating a Gateway starts its loading thread at once.
			gateway=new Gateway();
		}
	}
	
	/**
	 * The first argument is stored in cm.FW_String and the second and third go to cm.initNet;
	 * ServerButton passes the server name, ip and port here.
	 */
	public void command(String value, String version, String port){
		gateway.close();
		
		cm.FW_String=value;
		cm.initNet(version, port);
		cm.select=-1;
	}
	
	/**
	 * Nulling later and layout makes init build a new overlay, which blocks input again, and five
	 * fresh empty rows before a new Gateway thread loads into them.
	 */
	private void refresh(){
		gateway.close();
		gateway=null;
		
		later=null;
		layout=null;
		
		init();
	}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	private class RefreshBtn extends RefreshButton{
		public RefreshBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}
		
		/**
		 * The button held in closeBtn reloads the list instead of closing the panel.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			ServerList.this.refresh();
		}
	}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	private class TryConnect{
		private ServerContext serverList;
		private SocketConnection socket;
		
		public TryConnect(ServerContext serverList) {
			this.serverList=serverList;
		}
		
		/**
		 * Returns false and leaves socket null when Connector.open or any option call throws an
		 * IOException.
		 */
		public boolean start(){
			boolean connected;
			
			try {
				socket=(SocketConnection) Connector.open("socket://"+serverList.address+":"+serverList.port);
				
				// DELAY 0 turns off Nagle batching, LINGER keeps the close for up to 5 seconds,
				// KEEPALIVE 0 turns keep-alive off and both buffers are set to 2 KB.
				socket.setSocketOption(SocketConnection.DELAY, 0);
				socket.setSocketOption(SocketConnection.LINGER, 5);
				socket.setSocketOption(SocketConnection.KEEPALIVE, 0);
				socket.setSocketOption(SocketConnection.RCVBUF, 2*1024);
				socket.setSocketOption(SocketConnection.SNDBUF, 2*1024);
				
				connected=true;
			} catch (IOException e) {
				connected=false;
				
				System.err.println(serverList.address+" 连接失败");
			}
			
			return connected;
		}
		
		public SocketConnection getSocket(){
			return socket;
		}
	}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	private class Gateway implements Runnable{
		private boolean pause;
		private long time;
		
		public Gateway() {
			start();
		}
		
		public void run() {
			// The start time is taken just before the connection attempts, so the elapsed time
			// below measures how long getSocket took.
			time=System.currentTimeMillis();
			
			SocketConnection socket=getSocket();
			
			if(socket==null){
				// With no socket, a fast failure under one second loads ConnectExit and a slower
				// one loads Reconnect; both reset cm.select first and clear the current module
				// before loading the new one.
				if(System.currentTimeMillis()-time<1000){
					cm.select=-1;
					
					GameManage.loadModule(null);
					GameManage.loadModule(new ConnectExit());
				}else{
					cm.select=-1;
					
					GameManage.loadModule(null);
					GameManage.loadModule(new Reconnect(cm));
				}
				
				return;
			}
			
			GameDataInputStream gis=null;
			
			try {
				gis=new GameDataInputStream(socket.openInputStream());
			} catch (IOException e) {
				e.printStackTrace();
				
				try{
					socket.close();
				}catch(Exception e2){
					e2.printStackTrace();
				}
				// Clearing later unlocks input even though no rows were filled.
				later=null;
				
				return;
			}
			
			try {
				//服务器列表数据
				{
					// The reply starts with an int byte count; a negative count or a stream ending
					// early raises an IOException, which takes the failure branch below.
					byte[] buffer=readBlock(gis, gis.readInt());
					
					ByteArrayInputStream bais=new ByteArrayInputStream(buffer);
					
					DataInputStream dis=new DataInputStream(bais);
					
					// The count is a signed byte, so a value above 127 reads as negative and no
					// rows are added.
					byte len=dis.readByte();
					
					// Each entry is read as open flag, name, ip, port, one skipped int, version
					// code and version name, and this order must match the sender exactly or every
					// later field is misread.
					for(int index=0; index<len; index++){
						boolean open=dis.readBoolean();
						String name=dis.readUTF();
						String ip=dis.readUTF();
						int port=dis.readInt();
						dis.readInt();
						String versionCode=dis.readUTF();
						String versionName=dis.readUTF();
						
						if(index<layout.getOptions().size()){
							ServerButton sb=(ServerButton)layout.getOptions().elementAt(index);
							// Status is only ever 0 or 1 here, taken from the open flag, and the
							// same value picks the colour.
							sb.setData(new ServerData(versionCode, versionName, name, ip, port, getStatusColor(open?1:0), open?1:0));
						}else{
							ServerButton sb=new ServerButton();
							sb.setData(new ServerData(versionCode, versionName, name, ip, port, getStatusColor(open?1:0), open?1:0));
							layout.addOption(sb);
						}
					}
					
					// One string between the server entries and the notice is read and dropped to
					// keep the stream aligned.
					dis.readUTF();
					
					//首页公告
					{
						StringBuffer notice=new StringBuffer();
						short len2=dis.readShort();
						
						System.out.println(len2);
						
						// Lines are joined with '$' between them, so lines A, B and C become
						// "A$B$C"; a count of zero gives an empty string, which makes the Notice
						// show its placeholder.
						for(int index=0; index<len2; index++){
							notice.append(dis.readUTF());
							
							if(index<len2-1){
								notice.append('$');
							}
						}
						
						ServerList.this.notice.setNotice(notice.toString());
						
						if(later!=null){
							later=null;
						}
					}
				}
			} catch (IOException e) {
				// Any read failure unlocks input by clearing later and shows a message, and
				// whatever rows were filled before the failure stay in the list.
				pause=true;
				
				later=null;
				MessageBox.getInstance().sendMessage("服务器列表获取失败");
			}
	
			// The stream and socket are closed after both success and a parse failure.
			try{
				gis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			if(socket!=null){
				try{
					socket.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		public void start(){
			pause=false;
			new Thread(this).start();
		}
		
		/**
		 * Reads exactly length bytes in chunks of at most 4096 and allows short reads; for length
		 * 10000 with full reads the chunks are 4096, 4096 and 1808. A length of 0 returns an empty
		 * array, and reading the server count from it then fails with EOFException.
		 */
		private byte[] readBlock(GameDataInputStream gis, int length) throws IOException{
			if(length<0){
				throw new IOException();
			}
			
			ByteArrayOutputStream out=new ByteArrayOutputStream(Math.min(length, 4096));
			int remaining=length;
			
			while(remaining>0){
				byte[] chunk=new byte[Math.min(remaining, 4096)];
				int n=gis.read(chunk);
				
				if(n<0){
					throw new EOFException();
				}
				
				out.write(chunk, 0, n);
				remaining-=n;
			}
			
			return out.toByteArray();
		}
		
		public void close(){
			pause=true;
		}
		
		/**
		 * Tries each candidate in list order and returns the first socket that opens, or null when
		 * every attempt fails or the list is empty.
		 */
		private SocketConnection getSocket(){
			Vector tryConnectList=getTryConnectList();
			
			for(int index=0; index<tryConnectList.size(); index++){
				TryConnect tryConnect=(TryConnect) tryConnectList.elementAt(index);
				
				if(tryConnect.start()){
					return tryConnect.getSocket();
				}
			}
			
			return null;
		}
		
		private Vector getTryConnectList(){
			return new Vector();
		}
		
		private String getServerStatus(int status){
			switch(status){
				case 0:
					return "关闭";
					
				case 1:
					return "流畅";
					
				case 2:
					return "繁忙";
					
				default:
					return "爆满";
			}
		}
		
		private int getStatusColor(int status){
			switch(status){
				case 0:
					return 0xaa0000;
					
				case 1:
					return 0x005500;
					
				case 2:
					return 0xff6100;
					
				default:
					return 0xff0000;
			}
		}
	}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	private class ServerButton extends JObject{
		private ServerData data;
		
		private BackRect rect;
		
		private ImageObject icon;
		private Light light;
		
		public ServerButton(){
			rect=new BackRect();
			
			// The height is the background rect plus 14 px, which leaves a gap between rows since
			// the rect is drawn against this object's bottom edge.
			initialization(x, y, rect.getWidth(), rect.getHeight()+14, 3);
		}
		
		public void paint(Graphics g){
			rect.position(getMiddleX(), getBottom(), 33);
			rect.paint(g);
			
			// While pressed, the icon and the light shift by one pixel so they move together with
			// the pressed background.
			if(rect.ispush()){
				if(data!=null){
					light.position(rect.getRight()-15, rect.getMiddleY()+1, 10);
					icon.position(rect.getLeft()+17, rect.getBottom()-1, 36);
				}
			}else{
				if(data!=null){
					light.position(rect.getRight()-16, rect.getMiddleY(), 10);
					icon.position(rect.getLeft()+16, rect.getBottom()-2, 36);
				}
			}
			
			// Rows without data draw only the background, which is how the five placeholder rows
			// look before loading.
			if(data!=null){
				icon.paint(g);
				light.paint(g);
				
				Tool.borderString(g, Config.FONT_24, data.name, icon.getRight()+16, rect.getMiddleY()-(Config.FONT_24.getHeight()>>1), 20, 0x7b3900, 0xffffff);
			}
		}
	
		public void pointerPressed(int x, int y) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			rect.push(true);
		}
		
		public void pointerReleased(int x, int y) {
			// Only a row with data reacts; an open server starts the connection through command,
			// and a closed one, status 0, only shows a message.
			if(rect.ispush() && collideWish(x, y)){
				if(data!=null){
					if(data.status!=0){
						ServerList.this.command(data.name,data.ip,String.valueOf(data.port));
					}else{
						MessageBox.getInstance().sendMessage("服务器未开启");
					}
				}
			}
			
			rect.push(false);
		}
		
		public void setData(ServerData data){
			// The icon is chosen by the first character's code modulo 6, so a name starting with
			// 'A' (65) uses server_icon_5.png; the name must not be empty or charAt throws.
			Image server = getImage("server_icon_"+data.name.charAt(0)%6+".png", 18);

			// Closed servers get a grayscale copy of their icon.
			if(data.status==0){
				server=Image.createGrayscaleImage(server);
			}

			icon=new ImageObject(server, 64, 64);
			// The icon and the light are built before data is assigned, so paint never sees data
			// without both of them.
			light=new Light(data.status);
			
			this.data = data;
		}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
		private class BackRect extends TransButton{
			public BackRect() {
				super(304, 48);
			}
			
			public void action() {
				
			}
			
			public Image getImage() {
				return getImage("linear.png", 5);
			}
		}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
		private class Light extends JObject{
			private Image[] light;
			/**
			 * Each of the three images is held for three frames in the order 0, 1, 2, 1, which
			 * gives a 12-frame pulse that loops.
			 */
			private final byte[] DELAY= new byte[]{0,0,0, 1,1,1, 2,2,2, 1,1,1};
			private byte frame;
			
			public Light(int status){
				light=new Image[3];

				for(int i = 0;i<light.length;i++){
                    // The status and the frame index are joined as text, so status 1 loads
                    // server_state_10.png, server_state_11.png and server_state_12.png.
                    light[i]=getImage("server_state_"+status + i +".png", 6);
				}
				
				initialization(x, y, light[0].getWidth(), light[0].getHeight(), anchor);
			}
			
			public void paint(Graphics g){
				g.drawImage(light[DELAY[frame]], getMiddleX(), getMiddleY(), 3);
				
				// frame wraps from the last index, 11, back to 0, so DELAY is never indexed past
				// its end.
				if(frame<DELAY.length-1){
					frame++;
				}else{
					frame=0;
				}
			}
		}
	}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	private class ServerData{
		private String versionCode;
		private String versionName;
		private String name;
		private String ip;
		private int port;
		
		//状态颜色
		private int statusColor;
		
		/**
		 * Kept as a byte; the ServerButton reads 0 as closed and any other value as open.
		 */
		private byte status;
		
		public ServerData(String versionCode, String versionName, String name, String ip, int port, int statusColor, int status){
			this.versionCode=versionCode;
			this.versionName=versionName;
			this.name=name;
			this.ip=ip;
			this.port=port;
			this.statusColor=statusColor;
			this.status=(byte) status;
		}

		public String versionCode(){
			return this.versionCode;
		}

		public String versionName(){
			return this.versionName;
		}

		public String getName(){
			return this.name;
		}
		
		public String getIP(){
			return this.ip;
		}
		
		public int getPort(){
			return this.port;
		}
		
		public int getStatusColor(){
			return this.statusColor;
		}
		
		public byte getStatus(){
			return this.status;
		}
	}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	private class Notice extends JObject{
		private ImageObject line;
		
		private CString title;
		private CString notice;
		
		private JList noticeArea;
		
		public Notice(){
			initialization(ServerList.this.plate.getRight()-72, ServerList.this.plate.getMiddleY()+8, 360, 342, 10);
			
			title=new CString(Config.FONT_24, "公告", getMiddleX(), getTop(), 17);
			
			title.setStyle(3);
			title.setInsideColor(0x683f27);
			title.setOutsideColor(0xffffff);
			
			line=new ImageObject(getImage("title_line.png", 5), title.getMiddleX(), title.getBottom()+2, 17);
			
			noticeArea=new JList(line.getMiddleX(), line.getBottom()+8, 342, 280, 17);
		}
		
		/**
		 * The list is cleared and the text dropped first, so a null or empty notice leaves the
		 * area empty and paint shows the placeholder text.
		 */
		public void setNotice(String notice){
			noticeArea.clear();
			
			this.notice=null;
			
			if(notice!=null && !notice.equals("")){
				// The whole notice becomes one CString wrapped to the list width, so longer text
				// scrolls inside noticeArea.
				this.notice=new CString(GameCanvas.font, notice, noticeArea.getWidth());
				
				this.notice.setStyle(3);
				this.notice.setInsideColor(0x683f27);
				this.notice.setOutsideColor(0xffffff);
				
				noticeArea.addOption(this.notice);
			}
		}
		
		public void paint(Graphics g){
			title.paint(g);
			line.paint(g);
			
			noticeArea.paint(g);
			
			if(notice==null){
				Tool.borderString(g, "暂无公告", noticeArea.getMiddleX(), noticeArea.getMiddleY(), 33, 0x593a2e, 0xf0c767);
			}
		}
	
		public void pointerPressed(int x, int y) {
			if(noticeArea.collideWish(x, y)){
				noticeArea.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y) {
			noticeArea.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			noticeArea.pointerDragged(x, y);
		}
	}
//---------------------------------------------------------------------------------------------------------------------------------------------------------
	private class ConnectExit extends engineModule.Module{
		protected ViewFrame background;
		
		private JButton btn;
		private CString[] message;
		
		public ConnectExit(){
			// This resets the enclosing ServerList's own position and size to a centered 320 by
			// 144 box, and the background and button are placed from those new bounds.
			ServerList.this.initialization(GameCanvas.width>>1, GameCanvas.height>>1, 320, 144, 3);
			
			background=new ViewFrame(ServerList.this.getImage("ff.png", 5), ServerList.this.x, ServerList.this.y, ServerList.this.w, ServerList.this.h, ServerList.this.anchor);
			btn=new Btn(background.getMiddleX(), background.getBottom()-16, 33);
			
			String[] str=new String[]{
				"未查找到网络连接",
				"请检查您的网络设置"
			};
			
			message=new CString[str.length];
			
			final int stringHeight=message.length*GameCanvas.fontHeight;
			// btn must already exist because getOrigin reads its top; the text block is centered
			// on the midpoint between the box top and the button, so two lines at a font height of
			// 24 start 24 px above that point.
			final int y = getOrigin()-(stringHeight>>1);
			
			for(int i = 0;i<message.length;i++){
				message[i]=new CString(GameCanvas.font, str[i], ServerList.this.getMiddleX(), y + i*GameCanvas.fontHeight, 17);
				message[i].setStyle(3);
				message[i].setInsideColor(0x683f27);
				message[i].setOutsideColor(0xffffff);
			}
		}
		
		public int getOrigin(){
			// Returns the vertical midpoint between the box top and the top of the confirm button.
			return ServerList.this.getTop()+((btn.getTop()-ServerList.this.getTop())>>1);
		}
		
		public void paint(Graphics g){
			background.paint(g);
			
			btn.paint(g);
			
			for(int i = 0;i<message.length;i++){
				message[i].paint(g);
			}
		}
	
		public void pointerPressed(final int x,final int y) {
			if(btn.collideWish(x, y)){
				btn.push(true);
			}
		}
		
		public void pointerReleased(int x, int y) {
			if(btn.ispush() && btn.collideWish(x, y)){
				btn.action();
			}
			
			btn.push(false);
		}
		
		private class Btn extends RectButton{
			public Btn(int x, int y, int anchor) {
				super(x, y, anchor);
			}
		
			public void action() {
				// Confirming this dialog exits the application, since there is no way to continue
				// without a connection.
				GameCanvas.closeApp();
			}
			
			protected Image getWord(){
				return getImage("word_confirm.png", 7);
			}
		}
	}
}
