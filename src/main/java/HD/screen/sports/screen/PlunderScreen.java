/*
 * Shows the plunder-match screen. A server check decides whether the match is open; if it is, the
 * screen shows a paged list of teams that can be challenged, plus join/exit, refresh and
 * back-to-map buttons. The constructor sends the open query, and its reply either builds the list
 * and buttons via init() or shows a countdown Notice that calls init() itself when time runs out.
 * Team pages are fetched by TeamListData, whose reply merges records into TeamList at the top, at
 * the bottom or as a full replacement, while the shared field start tracks the paging offset.
 * Dialogs are RequestModule (join rules or exit confirmation) and the challenge confirmation, and
 * each talks to the server through a NetReply that removes itself after reading.
 */
package HD.screen.sports.screen;

import HD.AskScreen;
import HD.data.instance.Player;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.sports.SportsRequestPlate;
import HD.screen.sports.TeamComponent;
import HD.screen.sports.TeamData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 *掠夺赛窗口 
 * */
public class PlunderScreen extends JObject  implements Screen{
	private TeamList list;
	/**
	 * Reported by finish(). It is set when the closed-state countdown is created or when the
	 * pending TeamListData reply has been applied, and refresh() clears it before each full
	 * reload.
	 */
	private boolean allfinish;
	private Notice notice;
	private Request request;
	private TeamListData teamListData;
	/**
	 * Paging offset sent with each list request. refresh() zeroes it, and the TeamList add methods
	 * move it by each batch's length.
	 */
	private int start;
	private BlackButton sportsBtn;
	/**
	 * first makes logic() offer the join rules only once. isopen comes from the open query or the
	 * finished countdown and selects between the list view and the Notice.
	 */
	private boolean first,isopen;
	private ButtonArea btnArea;
	private HD.restrict.Request jRequest;
	private final byte LENGTH=10;//每次请求的列表长度
	private SportsBaseScreen sbs;
	private Image title;
	public PlunderScreen(SportsBaseScreen sbs,int x,int y,int width,int height,int anchor) {
		initialization(x, y, width, height, anchor);
		this.sbs=sbs;
		title=getImage("screen_title_plunder_larger.png", 5);
		// Nothing else is built here: the list, buttons and overlay exist only after the open
		// reply or the countdown calls init(), so paint and input touch them only while isopen is
		// true.
		sendIsOpen();
	}
	/**
	 * 模块可以操作时初始化
	 * */
	private void init(){
		list=new TeamList(getMiddleX(), getTop()+98, 876, 356, 17);
		sportsBtn=new SportsBtn();
		btnArea=new ButtonArea();
		btnArea.addButton(new GotoMapBtn());
		btnArea.addButton(sportsBtn);
		btnArea.addButton(new RefreshBtn());
		// When the team's first member key differs from the player's key, the player is not the
		// captain, and the Request overlay is created to block list and button input.
		if(MapManage.role.team!=null&&!MapManage.role.team.getKey(0).equals(MapManage.role.getKey())){
			request=new Request();
		}
		MapScreenUI.cp.refresh();
		refresh();
	}
	private void sendIsOpen(){
		try {
			// The reply is registered before the data is sent. It uses key 238, the same key
			// TeamListReply uses, and removes itself as soon as it is read.
			GameManage.net.addReply(new NetReply() {
				
				@Override
				public void readData(ByteArrayInputStream data) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream in = new GameDataInputStream(data);
						byte type=in.readByte();
						byte result=in.readByte();
						long lastime=in.readLong();
						// A remaining time above zero means closed; for example, 5000 shows a
						// five-second countdown. Zero or less opens the screen at once.
						isopen=(lastime>0)?false:true;
						if(isopen){
							init();
						}else{
							notice=new Notice(lastime);
							// Marking the screen finished here lets finish() report true even
							// though no list loads until the countdown ends.
							allfinish=true;
						}
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public String getKey() {
					return String.valueOf(238);
				}
			});
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bos);
			out.writeByte(1);//子功能码
			out.writeByte(1);
			byte[] b = bos.toByteArray();
			out.close();
			bos.close();
			GameManage.net.sendData((byte)-18, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		// While jRequest is set it is the only thing drawn, and all three pointer handlers ignore
		// input.
		if(jRequest!=null){
			jRequest.position(getMiddleX(), getMiddleY(), 3);
			jRequest.paint(g);
			
		}else{
			if(isopen){
				list.paint(g);
				btnArea.position(getRight()-16, getTop()+96, 32|8);
				btnArea.paint(g);
				if(request!=null){
					request.position(getMiddleX(), getMiddleY(), 3);
					request.paint(g);
				}
				// Because logic runs from paint, the completion check and the one-time join prompt
				// happen on the first frame drawn after opening.
				logic();
			}else{
				if(notice!=null){
					notice.position(getMiddleX(), getMiddleY(), 3);
					notice.paint(g);
				}
			}
		}
	}
	private void logic(){
		if(!allfinish){
			if(teamListData!=null&&teamListData.finish){
				allfinish=true;
			}
		}
		if(!first){
			first=true;
			// The rules plate is offered once, unless cp.type is 1 or the player is a team member
			// who is not the captain.
			if(MapScreenUI.cp.type!=1&&request==null){
				GameManage.loadModule(new RequestModule(false));
			}
		}
	}
	/**
	 * 屏幕是否完成
	 * */
	public boolean finish() {
		return allfinish;
	}

	public void pointerDragged(int x,int y){
		if(jRequest!=null){
			return;
		}
		if(isopen){
			if(request!=null){
				return;
			}
			list.pointerDragged(x, y);
		}
	}
	
	public void pointerPressed(int x,int y){
		if(jRequest!=null){
			return;
		}
		if(isopen){
			// The request field is never cleared in this class, so for players who are not
			// captains the list and buttons stay inert.
			if(request!=null){
				return ;
			}
			// Presses go to the list first; the button area gets them only when the point lies
			// outside the list.
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}else if(btnArea.collideWish(x, y)){
				btnArea.pointerPressed(x, y);
			}
		}
	}
	public void pointerReleased(int x,int y){
		if(jRequest!=null){
			return;
		}
		if(isopen){
			if(request!=null){
				return;
			}
			list.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
		}
	}
	/**
	 * Starts a full reload: the list request goes out with start 0 and type 0, so its reply
	 * replaces the whole list, and allfinish stays false until that reply arrives.
	 */
	private void refresh(){
		this.allfinish=false;
		sbs.reload();
		start=0;
		teamListData=new TeamListData((byte)0);
	}
	/**
	 * 进入请求信息
	 * */
	private class RequestModule extends engineModule.Module{
		private JObject ask;
		/**
		 * isExit picks between the exit confirmation and the rules plate, whose confirmation joins
		 * the match.
		 */
		public RequestModule(boolean isExit) {
			if(isExit){
				ask=new AskScreen("确定退出赛场吗？", GameCanvas.width>>1, GameCanvas.height>>1,3){
					@Override
					public void confirm() {
						GameManage.loadModule(null);
						try {
							// Exit is command -16 with no payload, and ExitSportsReply handles the
							// answer under key 240.
							GameManage.net.addReply(new ExitSportsReply());
							GameManage.net.sendData((byte)-16);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void cancel() {
						GameManage.loadModule(null);
					}
				};
			}else{
				ask=new SportsRequestPlate("1、每次战斗胜利竞技等级+1，并获得退出赛场后清零。$" +
						"2、进入赛场后，即允许其他参赛者随时挑战。$" +
						"3、在“Ready”状态下，系统每5秒会给参赛者¤0000ff竞技点¤ffffff和声望奖励，退出挑战赛后结算奖励。$" +
						"4、¤c70000死亡后装备可能会被对手掠夺，且战后体力和魔力不会自动恢复。请一定谨慎参加。$¤ffffff" +
						"5、¤ffff00掠夺场对战队伍之间没有任何等级限制。", 
						GameCanvas.width>>1, GameCanvas.height>>1,3){
						@Override
						public void confirm() {
							GameManage.loadModule(null);
							// When cp.type is 0, an exit request is sent ahead of the join
							// request, each with its own reply handler.
							if(MapScreenUI.cp.type==0){
								try {
									GameManage.net.addReply(new ExitSportsReply());
									GameManage.net.sendData((byte)-16);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							try {
								// Join is command -19 with payload bytes 1, 1, and
								// EnjoySportsReply reads the answer under key 237.
								GameManage.net.addReply(new EnjoySportsReply());
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								GameDataOutputStream out = new GameDataOutputStream(bos);
								out.writeByte(1);//子功能码
								out.writeByte(1);
								byte[] b = bos.toByteArray();
								out.close();
								bos.close();
								GameManage.net.sendData((byte)-19, b);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void cancel() {
							GameManage.loadModule(null);
						}
						@Override
						protected JObject getTitle(){
							return new ImageObject(getImage("word_plunder_explain_title.png", 7));
						}
					};
			}
		}
		public void paint(Graphics g) {
			ask.paint(g);
		}
		public void pointerPressed(int x,int y){
			// Presses outside the dialog are dropped, but releases always reach it.
			if(ask.collideWish(x, y)){
				ask.pointerPressed(x, y);
			}
		}
		public void pointerReleased(int x,int y){
			ask.pointerReleased(x, y);
		}
		
//=============================退出掠夺赛=================================
		/**
		 * 退出掠夺赛NET回复类
		 * */
		private class ExitSportsReply implements NetReply{
			public String getKey() {
				return String.valueOf(240);
			}
			public void readData(ByteArrayInputStream data) {
				try {
					GameDataInputStream in = new GameDataInputStream(data);
					byte result=in.readByte();
					// Result 0 means the player has left: the button goes back to its join label,
					// the list reloads from the start and cp is stopped. Any other result only
					// shows a message.
					if(result==0){
						sportsBtn.setContext("加入掠夺赛");
						MessageBox.getInstance().sendMessage("您已退出比赛，比赛奖励已结算，请注意查收！");
						refresh();
						MapScreenUI.cp.stop();
					}else{
						MessageBox.getInstance().sendMessage("您没有在掠夺赛队列中");
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed after the try block, so it goes away even when reading
				// fails.
				GameManage.net.removeReply(getKey());
			}
		}
//=============================加入掠夺赛=================================
		/**
		 * 加入掠夺赛NET回复类
		 * */
		private class EnjoySportsReply implements NetReply{
			public String getKey() {
				return String.valueOf(237);
			}
			public void readData(ByteArrayInputStream data) {
				try {
					GameDataInputStream in = new GameDataInputStream(data);
					byte result=in.readByte();
					// 0 means joined, 1 already in and 2 not the captain. Any other value is read
					// and ignored without a message.
					switch(result){
					case 0:
						sportsBtn.setContext("退出赛场");
						MessageBox.getInstance().sendMessage("您现在已加入死亡掠夺赛，该模式战斗后不会自动恢复！请一定要注意HP和MP恢复！");
						refresh();
						MapScreenUI.cp.start();
						MapScreenUI.cp.refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您已经在掠夺场中");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("您不是队长");
						break;
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
//=============================================TEAM LIST=============================================
	/**
	 * 队伍列表
	 * */
	private class TeamList extends PreciseList{
		private JSlipC slip;
		private Image componentBg;
		/**
		 * Maps each listed team's name to its data. It is used to skip duplicates and is updated
		 * on every insert and eviction, so it matches the list.
		 */
		private Hashtable ht;
		/**
		 * The list never holds more than this many teams; entries at the end opposite a new batch are evicted.
		 */
		private final byte MAX_SIZE    = 30;
		private ImageObject bg;
		private CString upRefreshContext,downRefreshContext;
		private TeamComponent selected;
		public TeamList(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			slip=new JSlipC(getHeight()-24);
			componentBg= new LinearFrame(getImage("rect7.png", 5),860).getImage();
			ht=new Hashtable();
			bg = new ImageObject(ImageReader.getImage("strip11.png",5));
			upRefreshContext=new CString(Config.FONT_16, "松开手指即更新");
			upRefreshContext.setInsideColor(0xffffff);
			downRefreshContext=new CString(Config.FONT_16, "松开手指即更新");
			downRefreshContext.setInsideColor(0xffffff);
		}
		/**
		 * 上方增加
		 * @param  info 队伍信息列表
		 * **/
		public void UpAdd(TeamData[] info) {
			// start moves back by the batch size, never below 0. Inserting at index i keeps the
			// server's order at the top. Names already listed are skipped so that ht and the list
			// stay in step. Past 30 entries the last element is removed.
			start=Math.max(0, start-info.length);
			for (int i = 0; i < info.length; i++) {
				if (!ht.containsKey(info[i].getName())) {
					ht.put(info[i].getName(), info[i]);
					super.insterOption(new TeamComponent(componentBg, info[i]),i);
				}
				if (size() > MAX_SIZE) {
					TeamComponent comp = (TeamComponent)lastElement();
					if (comp != null) {
						TeamData team = comp.getData();
						if (team != null) {
							super.removeOption(comp);
							ht.remove(team.getName());
						}
					}
				}
			}
		}
		/**
		 * 下方增加
		 * @param  info 队伍信息列表
		 * **/
		public void BottomAdd(TeamData[] info) {
			// The offset grows by the whole batch even if some names are skipped; for example,
			// start 10 plus 10 teams gives 20 for the next request.
			start+=info.length;
			for (int i = 0; i < info.length; i++) {
				if (!ht.containsKey(info[i].getName())) {
					ht.put(info[i].getName(), info[i]);
					super.addOption(new TeamComponent(componentBg,info[i]));
				}
				// Appending at the bottom evicts from the top, so the list keeps the 30 entries
				// nearest the newest page.
				if (size() > MAX_SIZE) {
					TeamComponent comp = (TeamComponent)firstElement();
					if (comp != null) {
						TeamData team = comp.getData();
						if (team != null) {
							super.removeOption(comp);
							ht.remove(team.getName());
						}
					}
				}
			}
		}
		/**
		 * 列表刷新
		 * @param  info 队伍信息列表
		 * **/
		public void refresh(TeamData[] info) {
			// Full replacement: the offset equals this batch's length, and both the list and the
			// name table start empty.
			start=info.length;
			super.clear();
			ht.clear();
			for (int i = 0; i < info.length; i++) {
				if (!ht.containsKey(info[i].getName())) {
					ht.put(info[i].getName(), info[i]);
					super.addOption(new TeamComponent(componentBg,info[i]));
				}
				if (size() > MAX_SIZE) {
					TeamComponent comp = (TeamComponent)firstElement();
					if (comp != null) {
						TeamData team = comp.getData();
						if (team != null) {
							super.removeOption(comp);
							ht.remove(team.getName());
						}
					}
				}
			}
		}
		public void paint(Graphics g) {
			super.paint(g);
			// The scroll bar is drawn only when there are entries, because its ratio uses the
			// first element's top.
			if(!isEmpty()){
			slip.position(getRight(), getMiddleY(),3);
			slip.updataradio(getTop(),firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
			slip.paint(g);
			}
			// When haveSurplus holds, release-to-refresh strips are drawn 64 pixels above the
			// first entry and 64 below the last, clipped to the list box, and resetClip then
			// restores the full area.
			if(haveSurplus()){
				g.setClip(getLeft(), getTop(), getWidth(), getHeight());
				JObject jo=firstElement();
				bg.position(getMiddleX(),jo.getTop()-64,3);
				bg.paint(g);
				upRefreshContext.position(bg.getMiddleX(), bg.getMiddleY(),3);
				upRefreshContext.paint(g);
				JObject jo_=lastElement();
				bg.position(getMiddleX(), jo_.getBottom()+64,3);
			    bg.paint(g);
			    downRefreshContext.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			    downRefreshContext.paint(g);
				Config.resetClip(g);
			}
		}
		private void action(TeamComponent tc){
			// Request here resolves to the nested challenge dialog, not the outer non-captain
			// overlay of the same name.
			GameManage.loadModule(new Request(tc));
		}
		public void pointerPressed(int x,int y){
			super.pointerPressed(x, y);
			if(isDragged()){
				selected=(TeamComponent)getObject(x,y);
				if(selected!=null)selected.push(true);
			}
		}
		public void pointerReleased(int x,int y){
			super.pointerReleased(x,y);
			// Pulling the first entry more than 64 pixels below the list top requests a type 2
			// page (UpAdd). Lifting the last entry more than 64 pixels above the list bottom
			// requests a type 1 page (BottomAdd). Returning early skips any pending team
			// selection.
			if(haveSurplus()){
				if(list.firstElement().getTop()>(list.getTop()+64)){
					sbs.reload();
					teamListData=new TeamListData((byte)2);
					return;
				}else if(list.lastElement().getBottom()<(list.getBottom()-64)){
					sbs.reload();
					teamListData=new TeamListData((byte)1);
					return;
				}
			}
			// A team opens the challenge dialog only if it was pressed and the release is still
			// over it.
			if(selected!=null&&selected.ispush()&&selected.collideWish(x,y)){
				selected.push(false);
				action(selected);
				selected=null;
			}
		}
		public void pointerDragged(int x,int y){
			super.pointerDragged(x, y);
			// Dragging beyond the allowed distance cancels the press, so releasing will not
			// challenge the team.
			if(overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
					selected=null;
				}
			}
			if(isDragged()){
				slip.startTime();
			}
		}
		
//=================================挑战=================================================
		/**
		 * 挑战确认框
		 * */
		private class Request extends RequestScreen{
			private TeamComponent tc;
			
			public Request(TeamComponent tc) {
				this.tc=tc;
				super.init(PlunderScreen.this.getMiddleX(), PlunderScreen.this.getMiddleY(), 3);
			}
			protected String getContext() {
				// The ¤ sequences switch the text colour around the team name, as in the other
				// dialog strings.
				return "是否挑战¤ffff00"+tc.getData().getName()+"¤ffffff小队？";
			}
			protected void confirm() {
				// The dialog removes itself first, and nothing is sent when the team has no data.
				GameManage.remove(this);
				if(tc.getData()!=null){
					// The screen stays locked until SportsBattleReply arrives and unlocks it, or until
					// sending fails. The request carries the team code as an int followed by the byte 1.
					Config.lockScreen();
					try {
						GameManage.net.addReply(new SportsBattleReply());
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						GameDataOutputStream out = new GameDataOutputStream(bos);
						out.writeInt(tc.getData().getCode());
						out.writeByte(1);
						byte[] b = bos.toByteArray();
						out.close();
						bos.close();
						GameManage.net.sendData((byte)-17, b);
					} catch (Exception e) {
						Config.UnlockScreen();
						e.printStackTrace();
					}
				}
			}
			protected void cancel() {
				GameManage.remove(this);
			}
			
			
		}
//===============================挑战回复===============================================
		/**
		 * 挑战请求的回复类
		 * */
		private class SportsBattleReply implements NetReply{
			public String getKey() {
				return String.valueOf(239);
			}
			public void readData(ByteArrayInputStream data) {
				// Unlocking before parsing releases the lock taken in confirm, whatever the result
				// or a read error.
				Config.UnlockScreen();
				try {
					GameDataInputStream in = new GameDataInputStream(data);
					byte result=in.readByte();
					// Codes 1 to 8 each show a message; any other value, including 0, shows none.
					switch(result){
					case 1:
						MessageBox.getInstance().sendMessage("发生未知错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该队伍正忙，暂时不能接受挑战");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该队伍已经不存在");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该队伍正在战斗中");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("竞技房间不接受挑战");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("不能跟自己战斗");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("您还没有加入比赛");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("不能挑战不同赛场的玩家");
						break;
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
//=============================队伍列表请求=================================
	/**
	 * 请求队伍数据
	 * */
	private class TeamListData{
		/**
		 * Set by the reply once the page has been merged, and logic() copies it into allfinish.
		 */
		public boolean finish;
		private byte type;
		/**
		 * Type 0 replaces the list, 1 appends at the bottom and 2 inserts at the top. The request
		 * carries start as it stands when this object is constructed.
		 */
		public TeamListData(int type) {
			this.type=(byte)type;
			try {
				GameManage.net.addReply(new TeamListReply());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bos);
				// Payload is sub-code 0, the offset as an int, the page length of 10, then byte 1,
				// sent as command -18 like the open query.
				out.writeByte(0);//子功能码
				out.writeInt(start);
				out.writeByte(LENGTH);
				out.writeByte(1);
				byte[] b = bos.toByteArray();
				out.close();
				bos.close();
				GameManage.net.sendData((byte)-18, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * 队伍请求NET回复类
		 * */
		private class TeamListReply implements NetReply{
			public String getKey() {
				return String.valueOf(238);
			}
			public void readData(ByteArrayInputStream data) {
				try {
					GameDataInputStream in = new GameDataInputStream(data);
					// The echoed type is read only to advance the stream. This local name shadows
					// the field, and the switch below uses the request's own type.
					byte type=in.readByte();
					// amount is a signed byte; a negative value throws when the array is created,
					// the catch absorbs it, and finish stays false.
					byte amount=in.readByte();
					TeamData[] td=new TeamData[amount];
					for (int i = 0; i < td.length; i++) {
						td[i]=new TeamData();
						td[i].setIsplunder(true);
						td[i].setCode(in.readInt());
						td[i].setName(in.readUTF());
						td[i].setPrestige(in.readInt());
						td[i].setPoint(in.readInt());
						td[i].setGold(in.readInt());
						td[i].setWinning(in.readByte());
						// Each member is a byte count of action ints, then a job byte, a level
						// short and an int that is read and dropped.
						int size=in.readByte();
						Player[] mems=new Player[size];
						for (int j = 0; j < mems.length; j++) {
							Player member=new Player();
							int[] iaray=new int[in.readByte()];
							for (int k = 0; k < iaray.length; k++) {
								iaray[k]=in.readInt();
							}
							member.setActionData(iaray);
							member.setJob(in.readByte());
							member.setLevel(in.readShort());
							in.readInt();
							mems[j]=member;
						}
						// One byte before the state byte and one after it are read and discarded
						// to keep the stream aligned with the record layout.
						in.readByte();
						td[i].setState(in.readByte());
						in.readByte();
						td[i].setMembers(mems);
					}
					//按请求类型刷新列表或在上方、下方追加
					switch(TeamListData.this.type){
					case 1:
						list.BottomAdd(td);
						break;
					case 2:
						list.UpAdd(td);
						break;
					default:
						list.refresh(td);
						break;
					}
					in.close();
					finish=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
//=============================刷新列表=================================
	/**
	 * 刷新列表按钮
	 * */
	private class RefreshBtn extends BlackButton{

		public RefreshBtn() {
			setContext("刷新列表");
		}

		/**
		 * Performs the same full reload as on open: the offset goes back to 0 and the list is
		 * replaced.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			refresh();
		}
	}
	/**
	 * 距离下次开启的倒计时提示
	 * */
	private class Notice extends JObject{
		private Font font;
		private long lasttime,time;

		public Notice(long lasttime) {
			// The box is 640 by 128; its caption is drawn at the top edge and the countdown at the
			// bottom edge.
			initialization(x, y, 640, 128, anchor);
			this.lasttime=lasttime;
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 40);
			// time marks the last decrement, so lasttime shrinks by real elapsed milliseconds
			// rather than by frame count.
			time=System.currentTimeMillis();
		}
		
		public void paint(Graphics g) {
			g.setFont(font);
			g.setColor(0xffff00);
			g.drawString("距离下次开启时间剩余", getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
			g.setFont(Config.FONT_30);
			g.setColor(0xffffff);
			g.drawString(getLastTime(lasttime), getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
			g.setFont(GameCanvas.font);
			logic();
		}
		private void logic(){
			long elapsedTime=System.currentTimeMillis()-time;
			if(lasttime>0){
				// Counts down in steps of at least 500 ms; with 3000 left and 600 ms passed, 2400
				// remains, clamped at 0.
				if(elapsedTime>500){
					lasttime=Math.max(0, lasttime-elapsedTime);
					time=System.currentTimeMillis();
				}
			}else{
				// At zero the screen opens and builds its list. Paint then stops drawing the
				// Notice, so init runs only once from here.
				isopen=true;
				init();
			}
		}
		/**
		 * 将传来的毫秒数转换成时间格式
		 * @param last 时间
		 * @return String 格式时间
		 * */
		private String getLastTime(long last){
			String time="";
			// Whole seconds are split into days, hours, minutes and seconds, each padded to two
			// digits; for example, 90061000 ms gives 90061 s and "01:01:01:01". Anything under one
			// second gives all zeros.
			long sec=last/1000;
			if(sec > 0){
				int day=(int) (sec/(24*3600));
				int hor=(int) (sec/3600) % 24;
				int min=(int) (sec/60) % 60;
				int secd=(int) (sec % 60);
				time=((day < 10)?("0"+day):day)+":"+((hor < 10)?("0"+hor):hor)+":"
				+((min < 10)?("0"+min):min)+":"+((secd < 10)?("0"+secd):secd);
			}else{
				time="00:00:00:00";
			}
			return time;
		}
	}
	/**
	 * 掠夺赛加入按钮
	 * */
	private class SportsBtn extends BlackButton{
		public SportsBtn() {
			if (MapScreenUI.cp != null) {
				// The label depends on whether cp.type is 3: if it is not, the button offers to
				// leave; if it is, it offers to join. With no cp the join label is used.
				setContext(MapScreenUI.cp.type != 3 ? "退出赛场" : "加入掠夺赛");
			}else{
				setContext("加入掠夺赛");
			}
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Uses the same cp.type test as the label, so a leave label opens the exit
			// confirmation and a join label opens the rules plate.
			GameManage.loadModule(new RequestModule(MapScreenUI.cp.type!=3));
		}
	}
	/**
	 * 返回地图按钮
	 * */
	private class GotoMapBtn extends BlackButton{
		public GotoMapBtn(){
			setContext("返回地图");
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Loads no module, the same call the dialogs use to close themselves.
			GameManage.loadModule(null);
		}
	}
	/**
	 * 非队长提示块
	 * */
	private class Request extends JObject{
		private Background bg;
		private RgbObject strip;
		private int frame;
		public Request() {
			bg=new Background(180);
			// A 40-pixel strip across the background's width carries the warning text.
			strip =new RgbObject(bg.getWidth(),40,0xe5000000);
		}
		
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			strip.position(bg.getMiddleX(),bg.getMiddleY(),3);
			strip.paint(g);
			// The warning blinks: it is shown for 20 frames and hidden for the next 20.
			if(frame%40<20){
				g.setFont(Config.FONT_24);
				g.setColor(0xffffff);
				g.drawString("您不是队长无法加入比赛！", strip.getMiddleX(),
						strip.getMiddleY()-(Config.FONT_24.getHeight()>>1), Graphics.TOP|Graphics.HCENTER);
				g.setFont(GameCanvas.font);
			}
			frame++;
		}
		
	}

}
