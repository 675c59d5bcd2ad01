/*
 * Registers a group of network reply handlers with the shared GameManage.net object, which passes
 * each incoming server packet to the handler whose getKey matches. The constructor creates the
 * static ChatReply and GameLoginReply only once and reuses them for later instances. It adds every
 * handler both to the network object and to a local Vector, so clearNetReply can later unregister
 * them by key. Most handlers read fields from a GameDataInputStream in the exact order the server
 * writes them, then update static game state, show a message, load a screen module or answer
 * through SendStream. Most of them catch and print exceptions, so a malformed packet stops only
 * that one handler.
 */
package HD;

import A.begin.Begin;

import HD.connect.InputStreamEventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.PropDescribeInfo;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_TOURNAMENT;
import HD.rolemove.RunThread;
import HD.screen.ActiveNotifyScreen;
import HD.screen.FirstRechargeScreen;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.newtype.NotifyGuideScreen;
import HD.screen.newtype.OpenRedBagScreen;
import HD.screen.newtype.PickOutScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatPanel;
import HD.ui.chat.ChatString;
import HD.ui.chat.Context;
import HD.ui.map.MapScreenUI;
import HD.ui.map.rightsidearea.AdBtn;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTask1;
import HD.ui.tracetask.TraceTask2;
import HD.ui.tracetask.TraceTask3;
import HD.ui.tracetask.TraceTask4;
import HD.ui.tracetask.TraceTask5;
import HD.ui.tracetask.TraceTaskManage;

import SMG.ConnectInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import engineModule.GameCanvas;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import master.MasterBaseMenuScreen;
import master.MasterScreen;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.EMLoad;
import other.GameConfig;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

public class InherentOrder{
	
	/**
	 * Static so outside code can reach the same instance, for example to attach chat panels.
	 * MegaphoneReply also reads the open screen panel from it.
	 */
	public static ChatReply chatReply;
	public static GameLoginReply gameLoginReply;
	
	/**
	 * Holds every handler this instance registered, so clearNetReply can remove exactly those keys
	 * from the network object.
	 */
	private Vector replies = new Vector();
	
	/**
	 * Wires all handlers into the network layer, then asks the map's EMLoad to create its own
	 * network side.
	 */
	public InherentOrder(){
		// The chat and login handlers are created only when missing, so panels and login listeners
		// attached to them survive a new InherentOrder instance.
		if(gameLoginReply == null){
			gameLoginReply = new GameLoginReply();
		}
		if(chatReply == null){
			chatReply = new ChatReply();
		}
		addNetReply(chatReply);
		addNetReply(gameLoginReply);
		addNetReply(new ConnectBreakedReply());
		addNetReply(new NoticeReply());
		addNetReply(new MegaphoneReply());
		addNetReply(new TraceTaskReply());
		addNetReply(new PayConnectReply());
		addNetReply(new RefreshAssets());
		addNetReply(new ORDER_TOURNAMENT());//锦标赛
		addNetReply(new CertificationReply());
		addNetReply(new GmOrderReply());//GM命令请求
		addNetReply(new PkRequestReply());
		addNetReply(new AddFriendRequestReply());
		addNetReply(new PickoutInfoReply());
		addNetReply(new FestivalActiveReply());
		
		// EMLoad is created lazily and shared through MapManage, and createNet runs on every
		// construction.
		if(MapManage.emload == null){
			MapManage.emload = new EMLoad();
		}
		MapManage.emload.createNet();
		
	}
	/**
	 * Registers with the network dispatcher and also records the handler locally; both steps are
	 * needed for clearNetReply to work.
	 */
	private void addNetReply(NetReply reply){
		GameManage.net.addReply(reply);
		replies.addElement(reply);
	}
	/**
	 * Unregisters each recorded handler by its key, then drops the list. A second call finds
	 * replies null and does nothing.
	 */
	public void clearNetReply(){
		if(replies!=null){
			int size=replies.size();
			for(int i=0;i<size;i++){
				GameManage.net.removeReply(((NetReply)replies.elementAt(i)).getKey());
			}
			replies.removeAllElements();
			replies=null;
		}
	}
	
	/**
	 * As an unsigned byte, -42 is 214, the key CertificationReply registers, and that handler's
	 * case 13 reports whether auto-sell was switched on or off.
	 */
	public static void sendAutoSell(){
		try {
			GameManage.net.sendData((byte)-42, (byte)13);
		} catch (Exception e) {e.printStackTrace();}
	
	}

	/**
	 * Receives chat packets (key 155), stores them by channel in ChatManage and forwards them to
	 * up to two live ChatPanel views: the small map panel and the full chat screen.
	 */
	public class ChatReply implements NetReply{

		private ChatPanel screen_cp;
		private ChatPanel map_cp;

		
		@Override
		public String getKey() {
			return String.valueOf(155);
		}
		
		/**
		 * Replaces any earlier map panel. Only one map panel receives messages at a time.
		 */
		public void addMapPanel(ChatPanel cp){
			map_cp = cp;
		}
		public void addScreenPanel(ChatPanel cp){
			screen_cp = cp;
		}
		/**
		 * After this call, incoming chat still reaches ChatManage and the map panel, but no longer
		 * reaches a chat screen.
		 */
		public void removeScreenPanel(){
			screen_cp = null;
		}
		public ChatPanel getScreen_cp(){
			return screen_cp;
		}
		public ChatPanel getMap_cp(){
			return map_cp;
		}
		@Override		
		public void readData(ByteArrayInputStream in){
			try{
			
				//char:1=普通消息,2=私聊,4=组队,8=公会,16=区域聊天,32=世界聊天,64=系统消息
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type = gdis.readByte();
				String name = gdis.readUTF();				
				// A message whose sender passes the role's IsPing check is dropped before the rest
				// of the packet is read.
				if(MapManage.role.IsPing(name)){
					gdis.close();
					in.close();
					return;
				}
				int key = gdis.readInt();
				String content = gdis.readUTF()+"\u00a4A0A0A0  "+getTime();
				// Collects the raw message plus each link's text. It is used only for the NPC
				// speech bubble, never for the chat lists.
				String text = ""+content;
				ChatString cs = new ChatString(type,name,content);
		
				cs.addnpckey(key);
				cs.addnpccolor(getChatColorInt(type));
				
				// The count is a signed byte, so a value above 127 reads as negative and the loop
				// adds no links.
				byte size = gdis.readByte();
				for(int i=0;i<size;i++){
					String contemp = gdis.readUTF();
					text += contemp;
					int tempkey = gdis.readInt();
					byte levelTemp = gdis.readByte();
					// Each link's color comes from its level byte through
					// ItemData.getLevelColorInt with a first argument of 0.
					int color = ItemData.getLevelColorInt(0, levelTemp);
					cs.addtext(contemp);
					cs.addkey(tempkey);
					cs.addcolor(color);
				}
				// Walks the links from last to first so that removing an entry by index does not
				// shift entries still waiting to be checked. Each link text found in the message
				// is replaced, at its first occurrence, by Context.WORD_MARKA. A link whose text
				// is missing is removed together with its key and color. Example: "look [Sword]"
				// with link "[Sword]" becomes "look " followed by the marker.
				if(size>0)
				for(int i=cs.getChatdata().getsize()-1;i>=0;i--){
					String key1 = cs.getChatdata().gettext(i);
					int aa = content.indexOf(key1);
					if(aa>=0){
						content = content.substring(0,aa)+Context.WORD_MARKA+content.substring(aa+key1.length(),content.length());
					}else{
						cs.getChatdata().removekey(i);
						cs.getChatdata().removecolor(i);
						cs.getChatdata().removetext(key1);
					}					
				}
				cs.setContext(content);

				// Public, area and world messages whose sender key is a known NPC also get a
				// speech bubble. The bubble text is passed through Shield.doFilter and has its
				// timestamp stripped.
				if(type==1||type==16||type==32){
					if(RoleManage.npcHash!=null && RoleManage.npcHash.containsKey(String.valueOf(key))){
						Npc npc = (Npc)RoleManage.npcHash.get(String.valueOf(key));
						if(npc!=null && MapManage.role.getRoleManage()!=null){
							text = Shield.doFilter(text);
							text = del(text);
							Log.i("telderen",text);
							NpcDialogPlate dialogFun = new NpcDialogPlate(text, npc);
							MapManage.role.getRoleManage().addDialogFun(dialogFun);
							npc.setDialogCon(dialogFun);
						}
					}
				}
				

				// Only the seven listed channel values are stored. Any other type is not kept in
				// ChatManage but is still pushed to the panels below.
				switch(type){
				case 16:
					ChatManage.addArea(cs);
					break;
				case 32:
					ChatManage.addWorld(cs);
					break;
				case 2:
					ChatManage.addPrivate(cs);
					break;
				case 8:
					ChatManage.addGuild(cs);
					break;
				case 1:
					ChatManage.addPublic(cs);
					break;
				case 4:
					ChatManage.addTeam(cs);
					break;
				case 64:
					ChatManage.addSystem(cs);
					break;
				}
				
				if(map_cp!=null){
					// The small map panel gets every message, with the timestamp stripped by del.
					map_cp.addChatsmall(cs.getType(),""+Context.WORD_NPCNAMEA,del(cs.getContext()), cs.getChatNpc(), cs.getChatdata());
				}
				if(screen_cp!=null){
					// A chat screen set to type 1 shows all channels. A screen set to any other
					// type shows only messages of that exact type.
					if(screen_cp.getChatType()==1){
						screen_cp.addChat(cs.getType(),""+Context.WORD_NPCNAMEA,cs.getContext(), cs.getChatNpc(), cs.getChatdata());
					}else if(screen_cp.getChatType()==type){
						screen_cp.addChat(cs.getType(),""+Context.WORD_NPCNAMEA,cs.getContext(), cs.getChatNpc(), cs.getChatdata());
					}
				}
				
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * Formats the current local time as HH:MM:SS, padding each part below 10 with a leading
		 * zero. Example: 9:05:03 gives "09:05:03".
		 */
		private String getTime(){
			Calendar cal=Calendar.getInstance();
			cal.setTime(new Date(System.currentTimeMillis()//从1970至今的毫秒数   
			));
			int[] temp = new int[3];
			temp[0] = cal.get(Calendar.HOUR_OF_DAY);
			temp[1] = cal.get(Calendar.MINUTE);
			temp[2] = cal.get(Calendar.SECOND);
			String[] tempStr = new String[3];
			for(int x=0;x<3;x++){
				if(temp[x]<10){
					tempStr[x] = "0"+temp[x];
				}else{
					tempStr[x] = String.valueOf(temp[x]);
				}
			}
			return tempStr[0]+":"+tempStr[1]+":"+tempStr[2];
		}
		/**
		 * Sender-name color per channel. Any type not listed falls back to white, the same as
		 * channel 1.
		 */
		private int getChatColorInt(int t){
			switch(t){
				case 64:
					return 0xFFCC33;
				case 1:
					return 0xFFFFFF;
				case 2:
					return 0xDA70D6;
				case 4:
					return 0x6A5ACD;
				case 8:
					return 0x00FA9A;
				case 16:
					return 0xED9121;
				case 32:
					return 0xFF0000;
			}
			return 0xFFFFFF;
		}

		private String del(String contemp) {
			if(contemp.indexOf("**A0A0A0")!=-1){
				contemp = contemp.substring(0,contemp.lastIndexOf("**A0A0A0"));
			}else if(contemp.indexOf("\u00a4A0A0A0")!=-1){
				contemp = contemp.substring(0,contemp.lastIndexOf("\u00a4A0A0A0"));
			}				
			return contemp;
		}
		
	}
	
	
	/**
	 * Key 1 packets are passed unread to the single listener set through addEvent. A new listener
	 * replaces the old one, and with no listener the packet is ignored.
	 */
	public class GameLoginReply implements NetReply{
		
		private InputStreamEventConnect esc;
		public void addEvent(InputStreamEventConnect esc){
			this.esc = esc;
		}

		@Override
		public String getKey() {
			return String.valueOf(1);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			if(esc!=null)
				esc.action(in);
		}
		
	}
	
	/**
	 * Key "3" packet. Only type 1 marks the connection as off and opens the disconnect screen; any
	 * other type is only printed.
	 */
	private class ConnectBreakedReply implements NetReply{

		@Override
		public void readData(ByteArrayInputStream in) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type = gdis.readByte();
				GameActivity.print(">>>>>>type:"+type);
				if(type==0x01)
				{
					ConnectInfo.bool_off = true;
					GameManage.loadModule(new BreakConnectScreen());
				}
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public String getKey() {
			return "3";
		}
		
		/**
		 * A modal screen holding one confirm frame. Confirming plays a sound, closes the game
		 * through GameConfig, clears Begin.hasIntoGame and switches back to the Begin module.
		 */
		private class BreakConnectScreen extends engineModule.Module{
			
			private SingleRequestFrame srf;
			
			public BreakConnectScreen(){
				srf = new SingleRequestFrame("非法操作或使用第三方软件$与服务器断开连接！",GameCanvas.width>>1,GameCanvas.height>>1, 3) {
					
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameConfig.GameClose();
						Begin.hasIntoGame = false;
						GameManage.changeModule(new Begin());
					}
				};
			}
			
			@Override
			public void paint(Graphics g) {
				// Updates all modules before drawing the background and then the frame.
				GameManage.updataAll();
				Config.renderBackGround(g);
				srf.paint(g);
			}

			
			@Override
			public void pointerPressed(int x, int y) {
				// Presses reach the frame only when they land inside it, while releases are always
				// passed on, whatever their position.
				if(srf.collideWish(x, y)){
					srf.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				srf.pointerReleased(x, y);
			}
			
		}
		
	}
	
	/**
	 * Key 229. Packet order: type byte, one unused string, title string. Types 1 and 2 add a
	 * normal notice, type 3 adds notify text, and all three copy the title into the map chat
	 * window.
	 */
	private class NoticeReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(229);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type = gdis.readByte();
				gdis.readUTF();
				String title = gdis.readUTF();
				switch(type){
				case 1:
					GameManage.NOTICE.addNotice(title);
					MapScreenUI.chatWindow.addNotice(title);
					break;
				case 2:
					// Type 2 carries an extra seconds byte. The countdown starts only when it is
					// at most 90, so 120 shows the notice with no countdown.
					byte sec = gdis.readByte();
					GameManage.NOTICE.addNotice(title);
					MapScreenUI.chatWindow.addNotice(title);
					if(sec<=90){
						GameManage.NOTICE.countDown(sec);
					}
					break;
				case 3:
					GameManage.NOTICE.addNotifyContext(title);
					MapScreenUI.chatWindow.addNotice(title);
					break;
				}
				gdis.close();
				in.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Key 202. Builds a colored broadcast line from the sender's job color and name, a
	 * server-chosen color and the text, then shows it in the notice area, in the map chat window
	 * and in any open chat screen.
	 */
	private class MegaphoneReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(202);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				String name = gdis.readUTF();
				byte job = gdis.readByte();
				String title = gdis.readUTF();
				String color = gdis.readUTF();
				int num = gdis.readInt();
				
				StringBuffer sb = new StringBuffer();
				sb.append("\u00a4"+JobData.getJobColor(job));
				sb.append(name);
				sb.append("\u00a4"+color);
				sb.append("："+title);
				sb.append("\u00a4E3170D");//对话框消息的颜色
				// A repeat count above 1 is shown after the text. Example: num 3 adds " [3]",
				// while num 1 adds nothing.
				if(num>1)
					sb.append(" ["+num+"]");

				GameManage.NOTICE.addMegaphone(sb.toString());//小窗口消息
				MapScreenUI.chatWindow.addMegaphone(sb.toString());//小窗口消息
				
				//更新聊天消息
				if(chatReply.getScreen_cp()!=null){
					// Type 256 lies outside the channel bit values ChatReply receives, so this
					// line goes only to the open screen panel and not into the ChatManage lists.
					ChatString cs = new ChatString(256,"",sb.toString());
					chatReply.getScreen_cp().addChat(cs.getType(),"",cs.getContext(), null, cs.getChatdata());
				}
				
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * Key 89. Reads state, type, name and code. Types 1 to 5 pick a TraceTask subclass, which
	 * reads its own remaining fields from the same stream before it is added to TraceTaskManage.
	 * Any other type skips the rest of the packet.
	 */
	private class TraceTaskReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(89);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte state = gdis.readByte();
				byte type=gdis.readByte();
				String name=gdis.readUTF();
				String code=gdis.readUTF();
				TraceTask tt = null;
				switch(type){
				case 1:
					tt=new TraceTask1();
				break;
				case 2:
					tt=new TraceTask2();
				break;
				case 3:
					tt=new TraceTask3();
				break;
				case 4:
					tt=new TraceTask4();
				break;
				case 5:
					tt=new TraceTask5();
				break;
				}
				if(tt!=null){
					tt.setState(state);
					tt.setType(type);
					tt.setName(name);
					tt.setKey(code);
					tt.stream(gdis);
					TraceTaskManage.add(tt);
				}
				
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Key 121. Only the type byte is read here. The stream, positioned just after it, goes to the
	 * SDK's onPayConnect, which reads the rest. With no SDK the packet is dropped.
	 */
	public class PayConnectReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(121);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			GameDataInputStream gdis=new GameDataInputStream(in);
			
					try{
					byte type=gdis.readByte();
					
					if(GameActivity.getSDK()!=null){
						GameActivity.getSDK().onPayConnect(type, gdis);
					}
					gdis.close();
				}catch(IOException e){e.printStackTrace();}
			
		}
			
	}
	
	/**
	 * 元宝，钻石刷新
	 */
	public class RefreshAssets implements NetReply{

		/**
		 * Key 132. The payload is two ints, first the ingot amount and then the diamond amount.
		 */
		@Override
		public String getKey() {
			return String.valueOf(132);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(in);
				
				int ingot= gdis.readInt();		//元宝
				int stone = gdis.readInt();		//钻石
				
				// The ingot total goes through UP_GOLD and the diamond total through UP_GEM, in
				// the order they were read.
				ASSETS.UP_GOLD(ingot);
				
				ASSETS.UP_GEM(stone);
				
				gdis.close();
			} catch (Exception e) {e.printStackTrace();}
		}
		
	}
	
	/**
	 * 实名认证
	 */
	public class CertificationReply implements NetReply{

		/**
		 * Key 214. This key also carries several unrelated sub-types: ads, auto-sell, active
		 * buttons and red-bag contents.
		 */
		@Override
		public String getKey() {
			return String.valueOf(214);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(in);
				
				byte type = gdis.readByte();
				switch(type){
				case 0:
					GameManage.loadModule(new MasterBaseMenuScreen());
					break;
				// A state byte of 0 triggers handler message 4, and 4 or 9 trigger message 5. Any
				// other value does nothing.
				case 1:
					byte state1 = gdis.readByte();
					if(state1==0x00){
						GameActivity.handlerMessage(4, "message","");
					}else if(state1==0x04||state1==0x09){
						GameActivity.handlerMessage(5, "message","");
					}
					break;
				case 2:
					// Any nonzero byte counts as certified. The confirmation message appears only
					// when the flag becomes true.
					boolean bool = (gdis.readByte()!=0)?true:false;
					CertificationActivity.isCertification = bool;
					if(CertificationActivity.isCertification)
					MessageBox.getInstance().sendMessage("您已完成实名认证");
					break;
				// Cases 8 and 9 pass the server's text to activity handler messages 2 and 3. Case
				// 9 also marks that certification must be done again.
				case 8:
					GameActivity.handlerMessage(2, "message",gdis.readUTF());
					break;
				case 9:
					GameActivity.handlerMessage(3, "message",gdis.readUTF());
					CertificationActivity.isCertificationAgain = true;
					break;
				case 10:
					RunThread.getInstance().reset();
					break;
				// State 0: the click is stamped with the local time and reported to the SDK with
				// the current server's code and the role name. State 1: the server's own timestamp
				// replaces AdLastTime and a cooldown message is shown. State 2: the daily limit
				// message is shown.
				case 12:
					//广告点击是否成功
					byte state2 = gdis.readByte();
					if(state2==0x00){
						AdBtn.AdLastTime=System.currentTimeMillis();//直接广告一次点击
						ServerData sd=(ServerData)Config.serviceData.get(Begin.serverName);
						GameActivity.getSDK().adEvent(sd.getServiceCode(),MapManage.role.getName(),"1广告点");
					}else if(state2==0x01){
						AdBtn.AdLastTime=gdis.readLong();
						MessageBox.getInstance().sendMessage("广告尚未冷却");
					}else if(state2==0x02){
						MessageBox.getInstance().sendMessage("今日观看广告次数已用尽");
					}
					break;
				case 13:
					byte state3 = gdis.readByte();
					if(state3==0x00){
						//成功，自动出售是否开启改变
						boolean isON = gdis.readByte()==0x00?true:false;
						String str = isON?"开启":"关闭";
						MessageBox.getInstance().sendMessage(str+"自动出售[水晶]");
					}else if(state3==0x01){
						MessageBox.getInstance().sendMessage("你还不是钻石特权用户");
					}
					break;
				case 14:
					byte butt = gdis.readByte();
					MapScreenUI.activeButtonArea.addButton(butt);
					break;
				// Parses a list of items for the red-bag screen. Every field must be read in
				// server order, including the extra block for equipment, or the next item would
				// read misaligned data. The item id and level are masked to 0..255.
				case 11:
					Vector goods = new Vector();
					byte size = gdis.readByte();
					for(int i=0;i<size;i++){
						int code = gdis.readInt();// 编号
						String name = gdis.readUTF();
						String describe = gdis.readUTF();//道具说明
						byte type1 = gdis.readByte(); // 大类型
						int itemId = gdis.readByte() & 0xff; // 小类型
						int value = gdis.readInt();       // 值
						// This packet sends the stack amount as a short, unlike the GM pack
						// listing, which uses an unsigned byte.
						int amount = gdis.readShort();  // 总叠加数
						int iconCode = gdis.readInt();
						int function = gdis.readByte(); // 功能块
						int grade = gdis.readByte(); // 道具对应品阶编号 
						int sellPrice = gdis.readShort(); // 出售单价
						int level = gdis.readByte() & 0xff; // 等级
						int wayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						int binding = gdis.readByte();
						Prop prop = null;
						// Type 7 items carry an extra equipment block: level, slot, fourteen stat
						// shorts, category, durability pair and upgrade level.
						if(type1==7){
							prop = new Equipment();
							Equipment equip = (Equipment)prop;
							
							equip.setEquiplevel(gdis.readByte());//装备等级
							equip.setSlot(gdis.readByte());
							equip.setAtk(gdis.readShort());//物理攻击
							equip.setMag(gdis.readShort());//魔法攻击
							equip.setDef(gdis.readShort());//物理防御
							equip.setInv(gdis.readShort());//魔法防御
							equip.setCri(gdis.readShort());//暴击
							equip.setHit(gdis.readShort());//命中
							equip.setAvo(gdis.readShort());//闪避
							equip.setRat(gdis.readShort());
							equip.setStr(gdis.readShort());//力量
							equip.setCon(gdis.readShort());//体力
							equip.setSpi(gdis.readShort());//智力
							equip.setWis(gdis.readShort());//精神
							equip.setAgi(gdis.readShort());//敏捷
							equip.setLuk(gdis.readShort());//运气
							
							equip.setCate(gdis.readByte());
							equip.setDurable(gdis.readShort());
							equip.setMaxDurable(gdis.readShort());
							
							equip.setIncreaseLevel(gdis.readByte());
						}else{
							prop = new Prop();
						}
						prop.setCode(code);
						prop.setName(name);
						prop.setType(type1);
						prop.setId(itemId);
						prop.setValue(value);
						prop.setAmounts((short)amount);
						prop.setIconCode(iconCode);
						prop.setFunction((byte)function);
						prop.setGrade((byte)grade);
						prop.setSellPrice((short)sellPrice);
						prop.setLevel(level);
						prop.setCreateWayType((byte)wayType);
						prop.setCreateFrom(createFrom);
						prop.setBinging((byte)binding);
						// Called only after every field above has been set on the item.
						prop.create();
						
						// The server's description is used when it is not empty. Otherwise the
						// local description table is searched by type and id, and if that has no
						// entry the explanation stays unset.
						if(describe!=null && !describe.equals("")){
							prop.setExplain(describe);
						}else{
							Prop temp = PropDescribeInfo.getInstance().getProp(type1,itemId);
							if(temp!=null){
								prop.setExplain(temp.getExplain());
							}
						}
						goods.add(prop);
					}
					// The screen opens only after every item has parsed; an exception midway means
					// no screen appears.
					GameManage.loadModule(new OpenRedBagScreen(goods));
					break;
				
				}
				
				
				gdis.close();
			} catch (Exception e) {e.printStackTrace();}
		}
	}
	
	/**
	 * Key 254. Handles responses to GM commands: switching quick battle off, viewing another
	 * player's bag and viewing item details.
	 */
	private class GmOrderReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(254);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type = gdis.readByte();
				
				switch(type){
				case 30:
					byte one = gdis.readByte();
					byte two = gdis.readByte();
					byte ok = gdis.readByte();
					// Quick battle is switched off only for the exact byte triple 1, 3, 0.
					if(one == 1 && two == 3 && ok == 0x00){
						GameActivity.quickBattle = false;//关闭快速战斗功能
						MessageBox.getInstance().sendMessage("快速战斗功能关闭");
					}
					break;
					
				// Packet order: role name, an ignored int and byte, an unsigned item count, then
				// for each item a location byte followed by the same item layout as the red-bag
				// list. Here the amount is an unsigned byte and the explanation is always taken
				// from the stream.
				case 32:
					Vector<Prop> props;
					
					props = new Vector<Prop>();
					
					String roleName = gdis.readUTF();
					gdis.readInt();
					gdis.readByte();
					
					int lengthPack = gdis.readByte() & 0xff;
					for(int p = 0; p < lengthPack; p++){
						int loc = gdis.readByte() & 0xff;
						int code = gdis.readInt();
						String name = gdis.readUTF();//道具名称
						String explain = gdis.readUTF();//道具说明
						
						byte type1 = gdis.readByte(); // 大类型
						int itemId = gdis.readByte() & 0xff; // 小类型
						
						int value = gdis.readInt();       // 值
						int amount = gdis.readByte() & 0xff;  // 总叠加数
						int iconCode = gdis.readInt();//图标
						byte function = gdis.readByte(); // 功能块
						byte grade = gdis.readByte(); // 道具对应品阶编号 
						short sellPrice = gdis.readShort(); // 出售单价
						int level = gdis.readByte() & 0xff; // 等级
						
						byte wayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						
						byte binding = gdis.readByte();
						
						Prop prop = null;
						
						if(type1==7){
							prop = new Equipment();
							Equipment equip = (Equipment)prop;
							
							equip.setEquiplevel(gdis.readByte());//装备等级
							equip.setSlot(gdis.readByte());
							equip.setAtk(gdis.readShort());//物理攻击
							equip.setMag(gdis.readShort());//魔法攻击
							equip.setDef(gdis.readShort());//物理防御
							equip.setInv(gdis.readShort());//魔法防御
							equip.setCri(gdis.readShort());//暴击
							equip.setHit(gdis.readShort());//命中
							equip.setAvo(gdis.readShort());//闪避
							equip.setRat(gdis.readShort());
							equip.setStr(gdis.readShort());//力量
							equip.setCon(gdis.readShort());//体力
							equip.setSpi(gdis.readShort());//智力
							equip.setWis(gdis.readShort());//精神
							equip.setAgi(gdis.readShort());//敏捷
							equip.setLuk(gdis.readShort());//运气
							
							equip.setCate(gdis.readByte());
							equip.setDurable(gdis.readShort());
							equip.setMaxDurable(gdis.readShort());
							
							equip.setIncreaseLevel(gdis.readByte());
						}
						if(prop==null)
							prop = new Prop();

						prop.setLoc(loc);
						prop.setCode(code);
						prop.setName(name);
						prop.setExplain(explain);
						prop.setType(type1);
						prop.setId(itemId);
						prop.setValue(value);
						prop.setAmounts(amount);
						prop.setIconCode(iconCode);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setSellPrice(sellPrice);
						prop.setLevel(level);
						prop.setCreateWayType(wayType);
						prop.setCreateFrom(createFrom);
						prop.setBinging(binding);
						prop.create();
						props.addElement(prop);
					}
					gdis.close();
					
					GameManage.loadModule(new OtherPackScreen(roleName,props));
					break;
					
				case 33:
					
					// Only a first byte of -2 is handled. A second byte of 0 hands the rest of the
					// stream to ItemInfoScreenData, and any other value shows a failure message.
					byte t = gdis.readByte();
					byte typei = gdis.readByte();
					if(t==-2){
						if(typei==0x00){
							GameManage.loadModule(new ItemInfoScreenData(gdis));
						}else{
							MessageBox.getInstance().sendMessage("查看信息失败");
						}
					}
					break;
				}
				
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Shows the other player's items in a list inside an InfoPlate. The item the user last
		 * tapped is kept in prop, and the detail and copy buttons act on it.
		 */
		private class OtherPackScreen extends engineModule.Module{
			
			private String playerName;
			private InfoPlate plate;
			public OtherPackScreen(String playerName,Vector vec){
				this.playerName=playerName;
				plate = new InfoPlate(GameCanvas.width>>1,GameCanvas.height>>1, 480,3);
				PropList propList = new PropList(plate.getWidth()-40,plate.getHeight()-104);
				plate.addFunctionBtn(new GlassButton() {
					@Override
					public Image getWordImage() {
						return getImage("word_close.png",7);
					}
					
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						GameManage.remove(OtherPackScreen.this);
					}
				});
				plate.addFunctionBtn(new GlassButton() {
					@Override
					public Image getWordImage() {
						return getImage("word_detailed.png",7);
					}
					
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// Sends a text command with the player name and the selected item code
						// through MasterScreen.readString. With no item selected, nothing is sent.
						if(prop!=null){
							MasterScreen ms=new MasterScreen();
							ms.readString("查看物品详细信息 "+playerName+" "+prop.getCode());
						}
					}
				});
				//复制装备
				plate.addFunctionBtn(new GlassButton() {
					// Recreated each time the dialog opens, so the confirm listener reads the
					// field from the current dialog.
					EditText serical;

					@Override
					public Image getWordImage() {
						return getImage("word_reset.png",7);
					}
					
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						LinearLayout layout = new LinearLayout(GameActivity.activity);
						layout.setOrientation(LinearLayout.VERTICAL);
						serical = new EditText(GameActivity.activity);
						serical.setHint("被动技能编号");
						serical.setSingleLine();
						layout.addView(serical);
						AlertDialog.Builder ab = new AlertDialog.Builder(GameActivity.activity);
						// Sends "复制装备 <player> <item code> <input>" through MasterScreen, using
						// the trimmed input. This happens only when an item is selected.
						ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(prop!=null){
									String edItem = serical.getText().toString().trim();
									MasterScreen ms=new MasterScreen();
									ms.readString("复制装备 "+playerName+" "+prop.getCode()+" "+edItem);
								}
							}
						});
						ab.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						ab.setView(layout);
						ab.show();
					}
				});
				
				// Each item goes into its own PropBlock, giving one list option per item.
				for(int i=0;i<vec.size();i++){
					Prop prop = (Prop)vec.elementAt(i);
					PropBlock block = new PropBlock();
					block.add(prop);
					propList.addOption(block);
				}
				plate.setContext(propList);
			}

			@Override
			public void paint(Graphics g) {
				plate.paint(g);
			}
			/**
			 * Null until the user taps an item; later taps replace it.
			 */
			private Prop prop;
			@Override
			public void pointerPressed(int x, int y) {
				plate.pointerPressed(x, y);
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				plate.pointerReleased(x, y);
			}
			@Override
			public void pointerDragged(int x, int y) {
				plate.pointerDragged(x, y);
			}
			/**
			 * Passes 8 and 24 to setRowDes and setColDes when it is built, and reports taps by
			 * storing the tapped item in the outer screen's prop field.
			 */
			public class PropList extends PropComponentList{

				public PropList(int width, int height) {
					super(width, height);
					super.setRowDes(8);
					super.setColDes(24);
				}

				@Override
				protected void action(PropShellConnect pc) {
					// A tap on an empty option leaves the previous selection in place.
					if(pc!=null && pc.getProp()!=null){
						prop=pc.getProp();
					}
				}
			}
		}
	}
	
	/**
	 * 请求PK
	 *
	 */
	public class PkRequestReply implements NetReply{

		/**
		 * Key 66. Type 1 reports the result of this player's challenge, type 2 is an incoming
		 * challenge, and type 3 is the opponent's answer.
		 */
		@Override
		public String getKey() {
			return String.valueOf(66);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type = gdis.readByte();
				if(type==1){
					byte state = gdis.readByte();
					switch(state){
					case 0x00:
						MessageBox.getInstance().sendMessage("已向对方发起挑战申请");
						break;
					case 0x01:
						MessageBox.getInstance().sendMessage("对方不在线");
						break;
					case 0x02:
						MessageBox.getInstance().sendMessage("对方不在身边");
						break;
					case 0x03:
						MessageBox.getInstance().sendMessage("对方不在空闲状态");
						break;
					case 0x04:	
						MessageBox.getInstance().sendMessage("对方正在队伍中且不是队长");
						break;
					}
				}else if(type==2){
					int key = gdis.readInt();
					// The challenger must already be in the local NPC table; otherwise only a
					// message is shown.
					Npc npc = (Npc)RoleManage.npcHash.get(String.valueOf(key));
					if(npc!=null){
						GameManage.loadModule(new PkRequestScreen(npc));
					}else{
						MessageBox.getInstance().sendMessage("挑战对象不存在");
					}
				}else if(type==3){
					byte state = gdis.readByte();
					// When the challenge is accepted, the opponent key is sent on command -125,
					// which is 131 as an unsigned byte.
					if(state==0x00){
						int key = gdis.readInt();
						try{
							SendStream ss = new SendStream();
							ss.getGdos().writeInt(key);
							ss.send((byte)-125);
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						MessageBox.getInstance().sendMessage("对方拒绝了你的挑战");
					}
				}
				
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Asks whether to accept a challenge from the given NPC. Both answers close the screen
		 * first and then send the choice.
		 */
		private class PkRequestScreen extends RequestScreen{

			private Npc npc;
			
			public PkRequestScreen(Npc npc){
				this.npc = npc;
				super.init(GameCanvas.width>>1, GameCanvas.height>>1,3);
			}
			
			@Override
			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("玩家『");
				sb.append("\u00a4"+JobData.getJobColor(npc.job));
				sb.append(npc.getName());
				sb.append("\u00a4ffffff");
				sb.append("[等级."+(int)npc.level+"]』");
				sb.append("向你发起挑战，是否接受？");
				return sb.toString();
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				send(0);
			}
			
			@Override
			protected void cancel() {
				GameManage.remove(this);
				send(1);
			}
			
			/**
			 * Sends sub-type 3, the state (0 accept, 1 refuse) and the challenger key on command
			 * 66, the same value this handler's key uses.
			 */
			private void send(int state){
				try{
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(0x03);
					gdos.writeByte(state);
					gdos.writeInt(npc.key);
					ss.send((byte)66);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	public class AddFriendRequestReply implements NetReply{

		@Override
		public String getKey() {
			// Key 160. Type 1 reports the result of this player's request, type 2 is an incoming
			// request, and type 3 is the other player's answer.
			return String.valueOf(160);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type = gdis.readByte();
				
				if(type==1){
					byte state = gdis.readByte();
					
					switch(state){
					case 0:
						MessageBox.getInstance().sendMessage("发送请求成功，等待对方响应。");
						break;
						
					case 1:
						MessageBox.getInstance().sendMessage("对象不在线！");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("对方已经是好友了！");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("对方不在空闲状态！");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("对方好友功能尚未开启！");
						break;
					}
				}else if(type==2){
					// Job arrives as an int here, while the screen's text builder passes it on to
					// JobData.getJobColor.
					int key = gdis.readInt();
					int job = gdis.readInt();
					String name = gdis.readUTF();
					byte level = gdis.readByte();
					GameManage.loadModule(new AddFriendRequestScreen(key, job, name, level));
				}else if(type==3){
					byte state = gdis.readByte();
					// On acceptance, the new friend's name is sent on command -15, which is 241 as
					// an unsigned byte, and then the success message is shown.
					if(state==0x00){
						String name = gdis.readUTF();
						try{
							SendStream ss = new SendStream();
							ss.getGdos().writeUTF(name);
							ss.send((byte)-15);
						}catch(Exception e){
							e.printStackTrace();
						}
						MessageBox.getInstance().sendMessage("添加好友成功");
					}else{
						MessageBox.getInstance().sendMessage("对方拒绝了你的好友申请");
					}
				}
				
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Asks whether to accept a friend request. Both answers close the screen before sending.
		 */
		private class AddFriendRequestScreen extends RequestScreen{

			private int key;
			private int job;
			private String name;
			private byte level;
			
			public AddFriendRequestScreen(int key, int job, String name,
					byte level) {
				this.key = key;
				this.job = job;
				this.name = name;
				this.level = level;
				super.init(GameCanvas.width>>1, GameCanvas.height>>1,3);
			}

			@Override
			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("玩家『");
				sb.append("\u00a4"+JobData.getJobColor(job));
				sb.append(name);
				sb.append("\u00a4ffffff");
				sb.append("[等级."+(int)level+"]』");
				sb.append("申请成为你的好友，是否接受？");
				return sb.toString();
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				send(0);
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
				send(1);
			}
			
			/**
			 * Sends sub-type 3, the state (0 accept, 1 refuse) and the requester name on command
			 * -96, which is 160 unsigned and matches this handler's key.
			 */
			private void send(int state){
				try{
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(0x03);
					gdos.writeByte(state);
					gdos.writeUTF(name);
					ss.send((byte)-96);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
		
	}
	/**
	 * 取出大厅回复
	 */
	private class PickoutInfoReply implements NetReply {
		@Override
		public String getKey() {
			// Key 201. The packet holds a type byte, an int code, a name and then one complete
			// mercenary record.
			return String.valueOf(201);
		}
		@Override
		public void readData(ByteArrayInputStream in) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type=gdis.readByte();
				int gCode=gdis.readInt();
				String name=gdis.readUTF();
				Mercenary mercenary=new Mercenary();//设定佣兵
				mercenary.setCode(gdis.readInt());
				mercenary.setId(gdis.readInt());
				mercenary.setName(gdis.readUTF());
				// The appearance-code count is a signed byte. A value above 127 is negative, so
				// creating the array throws and the catch prints it, and no screen opens.
				byte len = gdis.readByte();
				int actionCode[] = new int[len];
				
				//设定佣兵的外貌
				for (int i=0;i<actionCode.length;i++) {
					actionCode[i] = gdis.readInt();
				}
				mercenary.setActionData(actionCode);//设定佣兵的外貌
				
				//设定佣兵属性
				mercenary.setStr(gdis.readShort());//力量
				mercenary.setCon(gdis.readShort());//体力
				mercenary.setSpi(gdis.readShort());//智力
				mercenary.setWis(gdis.readShort());//精神
				mercenary.setAgi(gdis.readShort());//敏捷
				mercenary.setLuk(gdis.readShort());//运气
				
				String constellation=gdis.readUTF();//星座
				mercenary.setConstellation(constellation);
				
				// The job arrives as a string and is turned into the local job byte by
				// JobData.getJobType.
				String strJob=gdis.readUTF();//设定佣兵的职业
				byte job=JobData.getJobType(strJob);
				mercenary.setJob(job);
				
				mercenary.setType(gdis.readByte());
				mercenary.setLevel(gdis.readByte());
				mercenary.setExp(gdis.readInt());
				mercenary.setNextexp(gdis.readInt());
				mercenary.setHp(gdis.readShort());//当前hp
				mercenary.setMaxhp(gdis.readShort());//最终hp
				mercenary.setMp(gdis.readShort());
				mercenary.setMaxmp(gdis.readShort());
				mercenary.setAtk(gdis.readShort());//攻击
				mercenary.setDef(gdis.readShort());//物防
				mercenary.setMag(gdis.readShort());//魔法攻击
				mercenary.setInv(gdis.readShort());//魔法防御
				mercenary.setHit(gdis.readShort());//命中
				mercenary.setAvo(gdis.readShort());//闪避
				mercenary.setRat(gdis.readShort());
				
				// These values arrive as ints and are narrowed to short, so anything above 32767
				// wraps. Example: 40000 becomes -25536.
				mercenary.setLoa((short)gdis.readInt());
				mercenary.setPar((short)gdis.readInt());
				mercenary.setCtk((short)gdis.readInt());
				mercenary.setSwi((short)gdis.readInt());
				
				mercenary.setFoc((short)gdis.readInt());
				mercenary.setMed((short)gdis.readInt());
				mercenary.setSna((short)gdis.readInt());
				mercenary.setCom((short)gdis.readInt());
				mercenary.setEve((short)gdis.readInt());
				
				//设定佣兵的技能
				byte skilllen = gdis.readByte();
				for (int i=0;i<skilllen;i++) {
					Skill skill=new Skill();
					skill.setId(gdis.readShort());
					skill.setName(gdis.readUTF());
					skill.setLevel(gdis.readByte());
					skill.setIcon(gdis.readShort());
					skill.setType(gdis.readByte());
					// Every received skill gets a study level of 1, whatever the server sends.
					skill.setStudyLevel((short)1);
					mercenary.addSkill(skill);
				}
				
				//设定佣兵的成长
				mercenary.setGrowthStr(gdis.readShort());//力量
				mercenary.setGrowthCon(gdis.readShort());//体力
				mercenary.setGrowthSpi(gdis.readShort());//智力
				mercenary.setGrowthWis(gdis.readShort());//精神
				mercenary.setGrowthAgi(gdis.readShort());//敏捷
				mercenary.setGrowthLuk(gdis.readShort());//运气
				mercenary.setLoyalty(gdis.readByte()); //佣兵的忠诚度
				
				mercenary.setWater(gdis.readInt());
				mercenary.setFire(gdis.readInt());
				mercenary.setWind(gdis.readInt());
				mercenary.setSoil(gdis.readInt());
				
				gdis.close();
				// The screen is created only after the whole record, including skills, growth,
				// loyalty and the four element values, has been read.
				GameManage.loadModule(new PickOutScreen(mercenary,type,gCode,name));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
   /**
    * 节日活动回复
    */
	private class FestivalActiveReply implements NetReply{

		@Override
		public String getKey() {
			// Key 99. Type 1 lists event lines, type 2 opens the first-recharge screen, type 3
			// adds a guide button, and type 4 opens the guide notice after a delay.
			return String.valueOf(99);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			Vector cs_v = new Vector();
			try{
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte type = gdis.readByte();
				switch(type){
				case 1:
					int num = gdis.readInt();
					for(int i=0;i<num;i++){
						String str = gdis.readUTF();
						// Lines are numbered from 1. Example: the first string "Gift" becomes "1.
						// Gift".
						cs_v.add((i+1)+". "+str);
					}
					GameManage.loadModule(new ActiveNotifyScreen(cs_v));
					break;
				case 2:
					GameManage.loadModule(new FirstRechargeScreen());
					break;
				case 3:
					// The guide button is added only when the map's top button bar exists.
					if(MapScreenUI.topBtns!=null){
						MapScreenUI.topBtns.addGuideBtn();
					}
					break;
				case 4:
					// Waits one second on a new thread before loading the guide screen, so
					// readData returns without waiting.
					Thread thread = new Thread(){
						public void run(){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							GameManage.loadModule(new NotifyGuideScreen());
						}
					};
					thread.start();
					break;
				}
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			// Outside the try block, so the screen is unlocked after every packet, including one
			// that failed to parse.
			Config.UnlockScreen();
		}
		
	}
	
}
