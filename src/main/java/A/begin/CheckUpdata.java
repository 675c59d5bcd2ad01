/*
 * Runs the startup resource-update screen as a state machine that paint advances once per frame. A
 * background thread first copies files that are listed in the config but missing from app storage
 * out of the bundled resources. The flow then waits for the gateway, asks for version info (which
 * may hand off to an app-update prompt), requests the resource list and downloads each file
 * SourceManage names, one at a time. Collected zip archives are unzipped on a worker thread before
 * the Start module is loaded. The state field is shared by the frame loop, worker threads and the
 * network replies registered in the constructor, which move it forward when their messages arrive.
 */
package A.begin;

import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;

import HD.tool.Config;

import JObject.JObject;
import JObject.RgbObject;

import android.os.NetworkOnMainThreadException;
import android.tools.UpDataApp;

import engineModule.GameCanvas;

import fileServer.FileBuffer;
import fileServer.FileManage;

import gateway.Gateway;
import gateway.Reply1;
import gateway.source.Source;
import gateway.source.SourceManage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

import telvoNex.Zip;

public class CheckUpdata extends engineModule.Module{
	private Begin begin;
	private Light2 light2;
	private Title title;
	private DownBarControl downBarControl;
	private Log log;
	private Gateway gateWay;
	private SourceManage sourceManage;

	/**
	 * Starts at -1 so logic does nothing until checkLocalSource finishes. Codes: -1 waits for a
	 * thread or reply, -2 polls the connection, 0 sends the version request, 99 judges the version
	 * reply, 5 requests the list, 1 waits for it, 2 requests the next download, 3 unzips, 4 hands
	 * off.
	 */
	private byte state = -1;
	private Bar bar;
 
	private Context context;
	private Reply1 checkList;
	private VersionInfoReply versionInfo;
	
	/**
	 * Archive names to unzip, taken from the list reply and from downloaded names containing
	 * ".zip"; names added during downloads are checked for duplicates first.
	 */
	private Vector zip = new Vector();
	
	public CheckUpdata(Begin begin,Light2 light2,Title title,DownBarControl downBarControl,Log log,Gateway gateWay){
		this.begin = begin;
		this.light2 = light2;
		this.title = title;
		this.downBarControl = downBarControl;
		this.log = log;
		this.gateWay = gateWay;
		
		
		
		bar = new Bar();
		
		context = new Context(GameCanvas.width>>1,GameCanvas.height-bar.getHeight()-16,33);
		checkList = new Reply1();//检测资源列表消息界面(包含版本、数据文件等)
		versionInfo = new VersionInfoReply();//检测更新消息接收
		
		// Handlers are registered before any request is sent: the version reply uses key 14, file
		// info 13 and file chunks 8.
		gateWay.net.addReply(checkList);
		gateWay.net.addReply(new AcceptFileReply());//文件接收
		gateWay.net.addReply(new FileInfoReply());//文件信息接收
		gateWay.net.addReply(versionInfo);//版本信息接收
		
		//检测本地资源后开始连接网关
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Runs off the frame loop because checkLocalSource does file I/O; setting -2 at
				// the end is what lets logic start polling the gateway.
				context.setText("正在检测本地资源信息，请稍后…");
				checkLocalSource();
				context.setText("正在连接网关服务器，请稍后…");
				state = -2;
			}
		
		}).start();
		
	}
	@Override
	public void paint(Graphics g) {
		title.paint(g);
		bar.paint(g);
		downBarControl.paint2(g);
		if(log!=null){
			log.setShow(false);
			log.paint2(g);
		}
		context.paint(g);
		
		
		logic();
	}


	public void logic(){
		if(log!=null)log.run();
		
		switch(state){
		case -1:
			//阻塞，不做任何动作
		break;
		// Polled every frame until connected; SourceManage is created only here, before any list
		// or file reply needs it.
		case -2:
			//连接网关服务器
			if(gateWay.isConnect()){
				//连接成功
				sourceManage = new SourceManage();
				context.setText("连接网关服务器成功");
				state = 0;
			}
		break;
		case 0:
			//检测更新
			context.setText("正在检测更新内容，请稍后…");
			// Set before sending, so a version reply that sets 99 is not overwritten by this case.
			state = -1;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(baos);
				// The channel id, cut to a short, is the whole payload of message 14.
				short channelId = (short)GameActivity.getSDK().getChannelID();
				out.writeShort(channelId);
				byte[] data = baos.toByteArray();
				baos.close();
				out.close();
				gateWay.net.sendData((byte)14,data);
			} catch (NetworkOnMainThreadException e) {
				e.printStackTrace();
				// A failed request skips the version check and goes to 5, which asks for the
				// resource list instead.
				state = 5;
			}catch (Exception e) {
				e.printStackTrace();
				state = 5;
				StackTraceElement[] ste = e.getStackTrace();
				// The exception text and every stack frame are appended to GameActivity.msg.
				GameActivity.msg.addElement(e.toString());
				GameActivity.msg.addElement(e.getMessage());
				for(int i=0;i<ste.length;i++){
					GameActivity.msg.addElement(ste[i].toString());
				}
			}
		break;
		
		case 1:
			//比较本地资源，准备更新
			context.setText("正在准备更新资源文件，请稍后…");
			// Polled each frame until the list reply reports finish; case 5 set this state before
			// sending message 12.
			if(checkList.finish()){
				//更新远程资源信息
				sourceManage.create(checkList.getData());
				//更新zip包列表
				for(int i=0;i<checkList.zip.size();i++){
					zip.add(checkList.zip.elementAt(i));
				}
				// Emptied after copying so the same names are not added to zip again.
				checkList.zip.removeAllElements();
				state = 2;
			}
		break;
		case 2:
			// Returns null once nothing is left to download, which moves on to unzipping.
			String name = sourceManage.getDownloadFileName();
			
			if(name == null){
				state = 3;//没有下载项
			}else{
				
				// Matches ".zip" anywhere in the name, not only at the end.
				if(name.indexOf(".zip")!=-1){
					boolean isSame = false;
					for(int i =0;i<zip.size();i++){
						if(((String)zip.elementAt(i)).equals(name)){
							isSame = true;
							break;
						}
					}
					if(!isSame)zip.add(name);
				}
				
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(baos);
					out.writeUTF(name);
					byte[] data = baos.toByteArray();
					// Message 13 carries only the file name; AcceptFileReply sets state 2 after
					// the file completes or fails, which loops back here for the next name.
					gateWay.net.sendData((byte)13,data);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				state = -1;
			}
		break;
		case 3:
			//准备解压zip包
			if(zip.isEmpty()){//没有更新文件，直接跳出界面
				context.setText("资源更新完成，祝您游戏愉快！");
				try {
					// Sleeps on the frame thread so the finished message stays visible for half a
					// second before hand-off.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				state = 4;
			}else{
				context.setText("正在解压资源文件，请稍后…");
				// The trailing slash is needed because Unzip receives the directory as a prefix.
				final String path = GameActivity.activity.getFilesDir()+"/";
				state = -1;
				// Archives are unzipped in list order on a worker thread; state 4 is set only
				// after all of them are done.
				new Thread(){
					public void run() {
						for(int i =0;i<zip.size();i++){
							Zip.Unzip((String)zip.elementAt(i),path);
						}
						state = 4;
					}
				}.start();
			}
		break;
		case 4:
			// Shield.init runs in parallel; the module switch does not wait for it to finish.
			new Thread(){
				public void run() {
					Shield.init();
				}
			}.start();
			//初始化Shield
			GameManage.remove(this);
			GameManage.loadModule(new Start(begin,light2,title,downBarControl,log,gateWay));
		break;
		case 99:
			context.setText("正在检测最新版本…");
			//更新内容
			//如果是否更新为true,且更新版本号大于当前版本号，则执行更新动作，否则直接跳过.
			if(!versionInfo.isUpdata || (versionInfo.versionCode<=GameActivity.versionCode)){
				state = 5;
				return;
			}
			//下载地址为空。不做任何动作，直接跳出。
			if(versionInfo.downloadURL==null||versionInfo.downloadURL.length()<=0){
				state = 5;//跳过下载页面
				return;
			}
			// Stays at -1 for good: the gateway is closed and the update prompt takes over on the
			// UI thread.
			state = -1;
			GameActivity.activity.runOnUiThread(new Runnable() {//提示框在界面线程上创建
				public void run() {
					new UpDataApp(versionInfo.downloadURL, versionInfo.versionCode,versionInfo.versionName, versionInfo.isBrower);
				}
			});
			gateWay.close();
		break;
		case 5:
			// Set before sending so case 1 begins polling even if the send throws.
			state = 1;
			try {
				gateWay.net.sendData((byte)12);
			} catch (Exception e) {
				e.printStackTrace();
			}
		break;
		}
	}
	/**
	 * A status line drawn over a 400 by 40 translucent box, built from the given centre and
	 * anchor.
	 */
	private class Context extends JObject{
		private String s = "";
		private RgbObject bg;
		public Context(int cx,int cy,int cAnchor){
			bg = new RgbObject(400, 40, 0x4C000000);
			initialization(cx, cy,bg.getWidth(), bg.getHeight(),cAnchor);
		}
		public void setText(String s){
			this.s = s;
		}
		public void paint(Graphics g){
			// Recentred on every paint, so moving the Context also moves its background.
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			g.setFont(Config.FONT_20);
			g.setColor(0xffffff);
			g.drawString(s, bg.getMiddleX(), bg.getMiddleY(), 3);
			// Restores the default font so later drawing is unaffected.
			g.setFont(GameCanvas.font);
		}
	}
	
	/**
	 * Fields are read in a fixed order: int, UTF, UTF, boolean, boolean.
	 */
	private class VersionInfoReply implements NetReply{

		public boolean isUpdata;
		public int versionCode;
		public String versionName;
		public String downloadURL;
		public boolean isBrower;
		
		@Override
		public String getKey() {
			return String.valueOf(14);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream dataIn = new GameDataInputStream(in);
				versionCode = dataIn.readInt();
				versionName = dataIn.readUTF();
				downloadURL = dataIn.readUTF();
				isUpdata = dataIn.readBoolean();
				isBrower = dataIn.readBoolean();
				System.out.println("版本号:"+versionCode);
				System.out.println("版本名:"+versionName);
				System.out.println("下载地址:"+downloadURL);
				System.out.println("是否更新:"+isUpdata);
				System.out.println("是否使用浏览器更新:"+isBrower);
				dataIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after a read failure; on the first reply isUpdata then stays false unless
			// it was read, so case 99 goes to 5.
			state = 99;
		}
		
	}
	
	/**
	 * Stores the reported version on the first Source in the list whose name matches; unmatched
	 * names are ignored and state is left unchanged.
	 */
	private class FileInfoReply implements NetReply{
		
		public String getKey() {
			return String.valueOf(13);
		}
		
		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream dataIn = new GameDataInputStream(in);
				String fileName = dataIn.readUTF();
				int version = dataIn.readInt();
				
				//更新远程资源列表中对应文件
				Vector list = checkList.getData();
				for(int i = 0;i<list.size();i++){
					Source source = (Source)list.elementAt(i);
					if(fileName.equals(source.getFileName())){
						source.setAvailable(version);
						break;
					}
				}
				
				dataIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * A file arrives in chunks that FileManage.acceptFile accumulates; each chunk holds state at
	 * -1 and shows progress until the buffer is complete.
	 */
	private class AcceptFileReply implements NetReply{
		
		public String getKey() {
			return "8";
		}
		
		@Override
		public void readData(ByteArrayInputStream in) {
			state = -1;
			try {
				
				FileBuffer fb = FileManage.acceptFile(in);
				if(fb.isComplete()){
					byte[] file = fb.getBitFile();
					
					context.setText(fb.getFileName()+"    接收完成，正在保存资源...");
					
					sourceManage.fileUpdata(fb.getFileName(), file);
					
					context.setText(fb.getFileName()+"    完成！");
					state = 2;
				}else{
					context.setText(fb.getFileName()+"    "+fb.getLoadPercent()+"%");
				}
			} catch (Exception e) {
				e.printStackTrace();
				state = 2;
			}
		}
		
	}
	/**
	 * Reads _config.txt from app storage; if it is absent, copies the bundled
	 * /res/source/config.txt there and parses that copy instead.
	 */
	private void checkLocalSource(){
		FileInputStream fis = null;
		Vector localPapers = new Vector();
		InputStream in = null;
		//读取本地配置文件
		String configFileName = "_config.txt";
		try {
			fis = GameActivity.activity.openFileInput(configFileName);
			in = fis;
		} catch (Exception e) {
			System.out.println("未找到本地配置文件<"+configFileName+">");
			fis = null;
			//读取apk中默认配置文件，并写入本地
			try {
				in = GameManage.getResourceAsStream("/res/source/config.txt");
				byte[] strs = new byte[in.available()];
				in.read(strs);
				FileOutputStream out = GameActivity.activity.openFileOutput(configFileName, 0);
				out.write(strs);
				out.flush();
				out.close();
				// Rewinds the bundled stream so the bytes just written can be parsed below.
				in.reset();
			} catch (Exception e1) {
				System.out.println("未找到apk中配置文件<config.txt>");
			}
		}
		
		//读取配置中的文件名列表
		try {
			if(in!=null){
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				try{
				while(true){
					String info = reader.readLine();
					if(info==null)break;
					// Lines without '=' are skipped; "map.dat=3" yields the name "map.dat".
					int eq = info.indexOf('=');
					if(eq<0)continue;
					String name = info.substring(0,eq).trim();
					localPapers.addElement(name);
				}
				}finally{
					reader.close();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		//遍历所有文件，本地没有的从apk中复制
		for(int i=0;i<localPapers.size();i++){
			String fileName = (String)localPapers.elementAt(i);
			try {
				// Opening the file only tests whether it exists; the stream is closed again when
				// it is found.
				fis = GameActivity.activity.openFileInput(fileName);
			} catch (Exception e) {
				System.out.println("未找到本地文件<"+fileName+">");
				fis = null;
			}
			//本地没找到的文件
			if(fis==null){
				try {
					in = GameManage.getResourceAsStream("/res/source/"+fileName);
				} catch (Exception e) {
					in = null;
					System.out.println("未找到apk中的文件<"+fileName+">");
				}
				if(in!=null){
					FileOutputStream out = null;
					try{
						byte[] strs = new byte[in.available()];
						in.read(strs);
						out = GameActivity.activity.openFileOutput(fileName, 0);
						out.write(strs);
						out.flush();
						System.out.println("文件<"+fileName+">写入完成！");
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try{
							if(out!=null)out.close();
						}catch(IOException e){
							e.printStackTrace();
						}
						try{
							in.close();
						}catch(IOException e){
							e.printStackTrace();
						}
					}
				}
				
			}else{
				System.out.println("已有本地文件<"+fileName+">");
				try{
					fis.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		
		
	}
}
