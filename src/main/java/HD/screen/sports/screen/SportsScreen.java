/*
 * Runs the arena screen: it first asks the server whether the arena is open, and on a positive
 * wait time it shows a countdown instead of building the team list and buttons. Team pages of
 * LENGTH entries arrive through a reply handler that resets, appends to or prepends to a list
 * capped at 30 rows. Rows are deduplicated by team name, while the outer start field tracks the
 * paging offset. Tapping a team confirms and sends a challenge; the join/exit button and the first
 * display open a module that sends join or exit requests, whose replies relabel the button and
 * reload the list. Each request registers a NetReply before sending, and each handler removes
 * itself when its reply arrives.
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

public class SportsScreen extends JObject implements Screen {

	private Image		title;

	/**
	 * When non-null this is painted centred in place of everything else, and all three pointer
	 * handlers return at once.
	 */
	private HD.restrict.Request	jRequest;
	private ButtonArea		btnArea;
	private TeamList		list;
	/**
	 * Overlay for a role whose team's key 0 differs from its own key; while set, pointer input to
	 * the list and buttons is ignored.
	 */
	private Request			request;
	private BlackButton		sportsBtn;
	/**
	 * Page size written into every list request.
	 */
	private final byte		LENGTH = 10;

	/**
	 * Offset written into the next list request: refresh sets it to the reset page length,
	 * BottomAdd adds the batch length, UpAdd subtracts it but not below zero.
	 */
	private int				start;
	/**
	 * Value returned by finish(): cleared by refresh, latched true by logic once the list reply
	 * has been parsed, and set directly when the arena is closed.
	 */
	private boolean			allfinish;
	private TeamListData	teamListData;
	private boolean			isopen;
	private Notice			notice;
	private SportsBaseScreen sbs;
	
	/**
	 * Makes the join prompt in logic fire only on the first painted frame.
	 */
	private boolean			first;
	
	/**
	 * The list and buttons are not built here; init runs only after the open query's reply reports
	 * the arena open.
	 */
	public SportsScreen(SportsBaseScreen sbs, int x, int y, int width, int height, int anchor) {
		
		initialization(x, y, width, height, anchor);
		this.sbs = sbs;
		
		title = getImage("screen_title_sports_larger.png", 5);
		
		this.sendIsOpen();
	}

	/**
	 * Builds the list, buttons and optional overlay, then requests the first page; called from the
	 * open reply or when the countdown reaches zero.
	 */
	private synchronized void init(){
		list = new TeamList(getMiddleX(), getTop()+98, 876, 356, 17);
		
		sportsBtn = new SportsBtn();
		
		btnArea = new ButtonArea();
		btnArea.addButton(new GotoMapBtn());
		btnArea.addButton(sportsBtn);
		btnArea.addButton(new RefreshBtn());
		
		// The overlay is created only when the role has a team and the team's key 0 differs from
		// the role's key; with no team, nothing blocks input.
		if(MapManage.role.team != null){
			if(!MapManage.role.team.getKey(0).equals(MapManage.role.getKey())){
				request = new Request();
			}
		} 
		
		MapScreenUI.cp.refresh();
		refresh();
	}
	
	/**
	 * 发送查询是否开放
	 */
	private void sendIsOpen(){
		try {
			// This handler and TeamListReply share key 238, so it removes itself first thing,
			// before init can register the list handler under the same key.
			GameManage.net.addReply(new NetReply() {
				@Override
				public String getKey() {
					return String.valueOf(238);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(this.getKey());
					try {
						GameDataInputStream dis = new GameDataInputStream(bais);
						
						// The first two bytes are skipped; the long after them is the remaining
						// wait time that Notice counts down in milliseconds.
						dis.readByte();
						dis.readByte();
						
						long lasttime = dis.readLong();
						// A wait of 0 or less means open; for example 5000 leaves isopen false and
						// shows a countdown from 5 seconds.
						isopen = lasttime <= 0;
						if(isopen){
							SportsScreen.this.init();
						} else{
							notice = new Notice(lasttime);
							// With the arena closed there is no list to wait for, so finish()
							// reports true at once.
							allfinish = true;
						}
						
						dis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);

			// Open query payload, sent on command -18, the same command the list request uses with
			// a leading 0.
			dos.writeByte(1);
			dos.writeByte(0);

			byte[] data = baos.toByteArray();
			dos.close();
			baos.close();
			GameManage.net.sendData((byte) -18, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void paint(Graphics g) {

		//标题
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		// The open branch needs list and btnArea, which exist only after init has run.
		if(jRequest == null){
			if(isopen){
				list.paint(g);
				btnArea.position(getRight()-16, getTop()+96, 40);
				btnArea.paint(g);
				//非队长提示
				if(request != null){
					request.position(getMiddleX(), getMiddleY(), 3);
					request.paint(g);
				}
				// Called every frame, so it doubles as the polling loop for the list reply and the
				// one-time prompt.
				logic();
			} else{ 
				if(notice != null){
					notice.position(getMiddleX(), getMiddleY(), 3);
					notice.paint(g);
				}
			}
		} else{
			jRequest.position(this.getMiddleX(), this.getMiddleY(), 3);
			jRequest.paint(g);
		}
	}
	
	/**
	 * 逻辑
	 */
	private void logic(){
		
		// allfinish only moves to true here; refresh and the constructor path are what reset it.
		if(!allfinish){
			if(teamListData != null){
				if(teamListData.finish){
					allfinish = true;
				}
			}
		}
		
		//首次显示时弹出入赛申请
		if(!first){
			first = true;
			// The rules plate opens on first display only when MapScreenUI.cp.type is not 0 and
			// the player is not held back by the non-captain overlay.
			if(MapScreenUI.cp.type != 0){
				if(request == null){
					 GameManage.loadModule(new RequestModule(false));
				}
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {

		if(jRequest != null){
			return ;
		}
		if(!isopen){
			return ;
		}
		if(request != null){
			return ;
		}
		
		// Presses go to the list when it is hit, otherwise to the buttons; never to both.
		if(list.collideWish(x, y)){
			list.pointerPressed(x, y);
		} else if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}
		
	}

	@Override
	public void pointerReleased(int x, int y) {

		if(jRequest != null){
			return ;
		}
		if(!isopen){
			return ;
		}
		if(request != null){
			return ;
		}
		
		// Release is passed to both targets without a hit test, so a press that was dragged off
		// its target is still released.
		list.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		
		if(jRequest != null){
			return ;
		}
		if(!isopen){
			return ;
		}
		if(request != null){
			return ;
		}
		list.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}
	
	/**
	 * 刷新
	 */
	private void refresh(){
		// Clearing allfinish before the new request makes finish() report false until this page
		// arrives.
		allfinish = false;
		
		this.sbs.reload();
		
		start = 0;
		teamListData = new TeamListData(0);
	}
	
	/**
	 * 队伍列表数据
	 */
	private class TeamListData {
		
		public boolean			finish;
		/**
		 * Chooses how the reply is merged: 1 appends, 2 prepends, any other value replaces the
		 * list.
		 */
		private byte			type;		// 0: 重置, 1: 加载更多, 2: 向上添加
		
		/**
		 * 发送,接收竞技场列表信息
		 */
		public TeamListData(int type){
			this.type = (byte) type;
			try {
				// The handler is registered before sending so a fast reply is not lost.
				GameManage.net.addReply(new TeamListReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);

				// Payload: a 0 byte, the current start offset, the page size, and a trailing 0
				// byte.
				dos.writeByte(0);
				dos.writeInt(start);
				dos.writeByte(LENGTH);
				dos.writeByte(0);

				byte[] data = baos.toByteArray();
				dos.close();
				baos.close();
				GameManage.net.sendData((byte) -18, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 接受竞技场列表信息
		 */
		private class TeamListReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(238);
			}
			
			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);

					dis.readByte();
					// The count is a signed byte, so a value above 127 reads as negative and the
					// array creation throws; the exception is caught, finish stays false, and the
					// handler is still removed.
					TeamData[] teams = new TeamData[dis.readByte()];
					
					for( int i = 0; i < teams.length; i ++ ){
						TeamData data = new TeamData();
						data.setIsplunder(false);
						data.setCode(dis.readInt());								//返回队伍的唯一标识
						data.setName(dis.readUTF());								//队伍名称
						data.setPrestige(dis.readInt());							//声望经验
						data.setPoint(dis.readInt());								//竞技点
						data.setGold(dis.readInt());								//竞技场中获得的金币数量
						data.setWinning(dis.readByte());							//连胜场次
						
						// Each member carries a byte-counted list of ints for its action data,
						// then job, level, and an int that is read and discarded.
						Player[] members = new Player[dis.readByte()];
						
						for( int j = 0; j < members.length; j ++ ){
							Player player = new Player();
							byte actionSize = dis.readByte();
							int[] actionData = new int[actionSize];
							for( int a = 0; a < actionData.length; a ++ ){
								actionData[a] = dis.readInt();
							}
							player.setActionData(actionData);
							
							player.setJob(dis.readByte());								//职业类别
							player.setLevel(dis.readShort());							//等级
							dis.readInt();
							members[j] = player;
						}
						// A flag byte of 0 marks a solo team; the byte after the state is skipped.
						data.setIssolo(dis.readByte() == 0);								//是否是单人队
						data.setState(dis.readByte());										//状态
						dis.readByte();
						
						data.setMembers(members);
						
						teams[i] = data;
					}
					
					//刷新
					switch (type) {
						case 1:		//加载更多
							list.BottomAdd(teams);
							break;
							
						case 2:		//向上添加
							list.UpAdd(teams);
							break;
	
						default:
							list.refresh(teams);
							break;
					}
					
					dis.close();
					
					//刷新完成
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removal sits outside the try so the handler is dropped even after a parse error.
				GameManage.net.removeReply(this.getKey());
			}
		}
	}
	
	/**
	 * 列表框
	 */
	private class TeamList extends PreciseList {
	
		/**
		 * Cap on rows kept; each add that exceeds it evicts one row from the end opposite the
		 * insert.
		 */
		private final byte			MAX_SIZE = 30;
		private JSlipC				slip;
		
		private TeamComponent		selected;
		private Image				componentBg;
		
		private Hashtable			ht;
		
		private ImageObject			bg;					//加载更多时背景
		private CString				upRefreshContext;	//提示文字
		private CString				downRefreshContext;	//提示文字
		
		public TeamList(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			
			// The scroll indicator is 24 pixels shorter than the list.
			slip = new JSlipC(getHeight() - 24);
			componentBg = new LinearFrame(getImage("rect7.png", 5), 860).getImage();
			
			ht = new Hashtable();
			
			bg = new ImageObject(ImageReader.getImage("strip11.png", 5));
			upRefreshContext = new CString(Config.FONT_16, "松开手指即更新");
			upRefreshContext.setInsideColor(0xffffff);
			downRefreshContext = new CString(Config.FONT_16, "松开手指即更新");
			downRefreshContext.setInsideColor(0xffffff);
		}
		
		/**
		 * 加载下一页
		 */
		public void BottomAdd(TeamData[] teams){
			
			// The offset grows by the full batch length even when duplicate names are skipped.
			SportsScreen.this.start += teams.length;
			for( int i = 0; i < teams.length; i ++ ){
				
				//放入列表
				if(!ht.containsKey(teams[i].getName())){
					ht.put(teams[i].getName(), teams[i]);
					super.addOption(new TeamComponent(componentBg, teams[i]));
				}
				
				//删除队首
				if(this.size() > MAX_SIZE){
					TeamComponent comp = (TeamComponent) firstElement();
					if(comp != null && comp.getData() != null){
						super.removeOption(comp);
						ht.remove(comp.getData().getName());
					}
				}
			}
		}
		
		/**
		 * 刷新列表
		 */
		public void UpAdd(TeamData[] teams){
			
			// Stepping back is clamped at zero, so a start of 4 with a 10-row batch becomes 0, not
			// -6.
			SportsScreen.this.start = Math.max(0, SportsScreen.this.start-teams.length);
			for(int i = 0; i < teams.length; i ++){
				
				//放入列表
				if(!ht.containsKey(teams[i].getName())){
					ht.put(teams[i].getName(), teams[i]);
					// Inserting at index i keeps the batch in server order above the existing
					// rows; the tail row is evicted instead of the head.
					super.insterOption(new TeamComponent(componentBg, teams[i]), i);
				}
				
				//删除队尾
				if(this.size() > MAX_SIZE){
					TeamComponent comp = (TeamComponent) lastElement();
					if(comp != null && comp.getData() != null){
						super.removeOption(comp);
						ht.remove(comp.getData().getName());
					}
				}
			}
		}
		
		/**
		 * 刷新列表
		 */
		public void refresh(TeamData[] teams){
			// Clears both the rows and the name table so the reset page is not filtered against
			// old names.
			SportsScreen.this.start = teams.length;
			super.clear();
			ht.clear();
			
			//刷新
			for( int i = 0; i < teams.length; i ++ ){
				//放入列表
				if(!ht.containsKey(teams[i].getName())){
					ht.put(teams[i].getName(), teams[i]);
					super.addOption(new TeamComponent(componentBg, teams[i]));
				}
				
				//删除队首
				if(this.size() > MAX_SIZE){
					TeamComponent comp = (TeamComponent) firstElement();
					if(comp != null && comp.getData() != null){
						super.removeOption(comp);
						ht.remove(comp.getData().getName());
					}
				}
			}
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			
			if(!this.isEmpty()){
				slip.position(getRight(), getMiddleY(), 3);
				slip.updataradio(getTop(), firstElement().getTop()
						, getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
			
			// While haveSurplus holds, the pull hint strips are drawn 64 pixels beyond the first
			// and last rows, clipped to the list, so they show only when content is dragged past
			// its ends.
			if(this.haveSurplus()){
				g.setClip(getLeft(), getTop(), getWidth(), getHeight());
				
				JObject jobj = firstElement();
				this.bg.position(this.getMiddleX(), jobj.getTop()-64, 3);
				this.bg.paint(g);
				this.upRefreshContext.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
				this.upRefreshContext.paint(g);
				
				jobj = lastElement();
				this.bg.position(this.getMiddleX(), jobj.getBottom()+64, 3);
				this.bg.paint(g);
				this.downRefreshContext.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
				this.downRefreshContext.paint(g);
				Config.resetClip(g);
			}
		}
		
		/**
		 * 挑战所选队伍
		 * @param comp
		 */
		private void action(TeamComponent comp){
			// Inside TeamList the name Request resolves to the nested challenge dialog, not the
			// outer non-captain overlay.
			GameManage.loadModule(new Request(comp));
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			
			// A row is picked and pressed only when isDragged() reports true after the base press
			// handling.
			if(this.isDragged()){
				selected = (TeamComponent) getObject(x, y);
				
				if(selected != null){
					selected.push(true);
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			
			if(this.haveSurplus()){
				// Releasing with the first row more than 64 pixels below the list top requests a
				// prepend page; releasing with the last row more than 64 pixels above the list
				// bottom requests an appended page.
				if(SportsScreen.this.list.firstElement().getTop() > SportsScreen.this.list.getTop()+64){
					SportsScreen.this.sbs.reload();
					SportsScreen.this.teamListData = new TeamListData(2);	//向上添加
					return ;
				} else if(SportsScreen.this.list.lastElement().getBottom() < SportsScreen.this.list.getBottom()-64){
					SportsScreen.this.sbs.reload();
					SportsScreen.this.teamListData = new TeamListData(1);	//加载更多
					return ;
				}
			}
			
			// A tap counts only when the pressed row is still pressed and the release lands on it,
			// so a drag that cleared it fires nothing.
			if(selected != null){
				if(selected.ispush() && selected.collideWish(x, y)){
					selected.push(false);
					this.action(selected);
					selected = null;
					return;
				}
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			
			// Dragging past overDraggedHeight cancels the pending tap.
			if(this.overDraggedHeight(y)){
				if(this.selected != null){
					this.selected.push(false);
					this.selected = null;
				}
			}
			
			if(this.isDragged()){
				slip.startTime(); 
			}
		}
		
		private class Request extends RequestScreen {

			private TeamComponent	tc;
			
			public Request(TeamComponent tc) {
				this.tc = tc;
				
				this.init(SportsScreen.this.getMiddleX(), SportsScreen.this.getMiddleY(), 3);
			}
			
			@Override
			protected String getContext() {
				return "是否挑战¤ffff00"+tc.getData().getName()+"¤ffffff小队？";
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				
				// The dialog removes itself before this check, so a team without data closes the
				// dialog without sending.
				if(tc.getData() == null){
					return ;
				}
				
				// The screen stays locked until SportsBattleReply arrives and unlocks it, or until
				// sending fails.
				Config.lockScreen();

				try {
					GameManage.net.addReply(new SportsBattleReply());
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					
					// Sent on command -17 with the target team's code and a trailing 0 byte; the
					// reply arrives under key 239.
					dos.writeInt(tc.getData().getCode()); // 要打击的队伍标识
					dos.writeByte(0);
					
					byte[] data = baos.toByteArray();
					dos.close();
					baos.close();
					GameManage.net.sendData((byte) -17, data);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
			
			/**
			 * 主动挑战
			 */
			private class SportsBattleReply implements NetReply{

				@Override
				public String getKey() {
					return String.valueOf(239);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// Unlocking first means a malformed reply still releases the screen.
					Config.UnlockScreen();
					try {
						GameDataInputStream dis = new GameDataInputStream(bais);
						
						// Codes 1 to 9 each show a message; 0 or any other code shows nothing.
						switch(dis.readByte()){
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

							case 9:
								MessageBox.getInstance().sendMessage("不能挑战低于自身队伍等级5级以上的队伍");
								break;
						}
						
						dis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(this.getKey());		
				}
				
			}
			
		}
	}
	
	/**
	 * 距离下次开启的倒计时
	 */
	private class Notice extends JObject {

		private Font	font;
		private long 	lasttime;
		private long	time;
		
		public Notice(long lasttime) {
			initialization(x, y, 640, 128, anchor);
			this.lasttime = lasttime;
			font = Font.getFont(Font.FACE_SYSTEM, 0, 40);
			time = System.currentTimeMillis();
		}
		
		@Override
		public void paint(Graphics g) {
			g.setFont(font);
			g.setColor(0xffff00);
			g.drawString("距离下次开启时间剩余", this.getMiddleX(), this.getTop(), 17);
			g.setFont(Config.FONT_30);
			g.setColor(0xffffff);
			g.drawString(getLastTime(this.lasttime), this.getMiddleX(), this.getBottom(), 33);
			
			g.setFont(GameCanvas.font);
			
			logic();
		}
		
		/**
		 * 逻辑
		 */
		private void logic(){
			// Time is deducted only after more than 500 ms have passed, and the base time is
			// reset; for example 3000 left with a span of 600 becomes 2400.
			long span = System.currentTimeMillis() - time;
			if(this.lasttime > 0){
				if(span > 500){
					lasttime = Math.max(0, lasttime - span);
					time = System.currentTimeMillis();
				}
			} else{
				// Once the countdown reaches zero the screen switches to open and builds the list,
				// which also resets allfinish through refresh.
				isopen = true;
				SportsScreen.this.init();
			}
		}
		
		/**
		 * 获得剩余时间
		 * @param time
		 * @return
		 */
		private String getLastTime(long time){
			// The milliseconds are truncated to seconds: 90061000 gives 90061 s, so days 1, hours
			// 25 % 24 = 1, minutes 1501 % 60 = 1, seconds 1, shown as 01:01:01:01; under one
			// second the all-zero string is returned.
			time /= 1000;
			if(time > 0){
				int dd = (int) (time / 86400);
				int hh = (int) (time / 3600) % 24;
				int mm = (int) (time / 60) % 60;
				int ss = (int) (time % 60);
				return (dd < 10? "0"+dd : dd)+":"+(hh<10? "0"+hh : hh)+":"+(mm<10? "0"+mm : mm)+":"+(ss<10? "0"+ss : ss); 
			}
			
			return "00:00:00:00";
		}
	}

	/**
	 * 入赛按钮
	 */
	private class SportsBtn extends BlackButton {
		
		public SportsBtn(){
			// The label reads as exit unless MapScreenUI.cp.type is 3; a null cp falls back to the
			// join label.
			this.setContext(MapScreenUI.cp != null? 
					(MapScreenUI.cp.type != 3? "退出赛场" : "加入竞技赛") 
						: "加入竞技赛");
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// A type other than 3 opens the exit confirmation; type 3 opens the rules plate.
			GameManage.loadModule(new RequestModule(MapScreenUI.cp.type != 3));
		}
		
	}

	/**
	 * 返回地图按钮
	 */
	private class GotoMapBtn extends BlackButton {

		public GotoMapBtn() {
			this.setContext("返回地图");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}

	}

	/**
	 * 刷新按钮
	 */
	private class RefreshBtn extends BlackButton {

		public RefreshBtn() {
			this.setContext("刷新列表");
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			
			// Reloads the base screen and requests a fresh first page.
			SportsScreen.this.refresh();
		}

	}
	
	/**
	 * 非队长提示界面
	 */
	private class Request extends JObject {

		private Background		bg = new Background(180);
		private RgbObject 		strip = new RgbObject(bg.getWidth(), 40, 0xe5000000);
		private int				frame;
		
		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			
			strip.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			strip.paint(g);
			
			// Frames 0 to 19 of every 40 draw the text and 20 to 39 hide it, which makes it blink.
			if(frame % 40 < 20){
				g.setFont(Config.FONT_24);
				g.setColor(16777215);
				// Anchor 17 is HCENTER|TOP, so subtracting half the font height centres the text
				// vertically on the strip.
				g.drawString("您不是队长无法加入比赛！", strip.getMiddleX(), strip.getMiddleY()-(Config.FONT_24.getHeight()>>1), 17);
				g.setFont(GameCanvas.font);
			}
			frame ++;
		}
		
	}
	
	private class RequestModule extends engineModule.Module {

		private JObject	ask;
		
		public RequestModule(boolean isExit){
			// true builds the exit confirmation; false builds the rules plate whose confirm starts
			// the join.
			if(isExit){
				ask = new AskScreen("确定退出赛场吗？", GameCanvas.width>>1, GameCanvas.height>>1, 3){

					@Override
					public void confirm() {
						// The module is dropped before the exit request is sent on command -16
						// with no payload; the result arrives under key 240.
						GameManage.loadModule(null);
						
						try {
							GameManage.net.addReply(new ExitSportsReply());
							
							GameManage.net.sendData((byte) -16);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void cancel() {
						GameManage.loadModule(null);
					}
					
				};
			} else{
				ask = new SportsRequestPlate("1、每次战斗胜利竞技等级+1，并获得退出赛场后清零。$" 
											+"2、进入赛场后，即允许其他参赛者随时挑战。$"
											+"3、在“Ready”状态下，系统每5秒会给参赛者金币和声望奖励，退出挑战赛后结算奖励。$"
											+"4、战败后任何没有结算的奖励将被对手掠夺，其中30%将被缴纳税金。$"
											+"5、¤ffff00对战队伍之间等级总和的差值不可超过5级。", GameCanvas.width>>1, GameCanvas.height>>1, 3){

					@Override
					public void confirm() {
						GameManage.remove(RequestModule.this);
						
						// A player with a team joins at once; without one, a dialog first asks
						// whether to allow team combat.
						if(MapManage.role.team != null){
							RequestModule.this.sendSport(1);
						}else{
							GameManage.loadModule(new TeamRequestScreen());
						}
					}

					@Override
					public void cancel() {
						GameManage.remove(RequestModule.this);
					}
					
					@Override
					protected JObject getTitle() {
						return new ImageObject(this.getImage("word_sports_explain_title.png", 7));
					}
				};
			}
		}
		
		@Override
		public void paint(Graphics g) {
			ask.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if(ask.collideWish(x, y)){
				ask.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}
		
		/**
		 * 发送开启竞技模式
		 * @param isEnjoy
		 */
		private void sendSport(int isEnjoy){
			// When MapScreenUI.cp.type is 1, an exit request is sent first, before the join
			// request.
			if(MapScreenUI.cp.type == 1){
				try {
					GameManage.net.addReply(new ExitSportsReply());
					
					GameManage.net.sendData((byte) -16);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				GameManage.net.addReply(new EnjoySportsReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);

				// The join payload is the flag (1 from confirm, 0 from cancel) and a trailing 0
				// byte, sent on command -19 with the reply under key 237.
				dos.writeByte(isEnjoy);
				dos.writeByte(0);

				byte[] data = baos.toByteArray();
				dos.close();
				baos.close();
				GameManage.net.sendData((byte) -19, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 确定退出赛场
		 */
		private class ExitSportsReply implements NetReply {

			@Override
			public String getKey() { return String.valueOf(240); }

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);

					switch (dis.readByte()) {
						// Result 0 relabels the button for joining, refreshes the list and stops
						// cp; any other result shows only a message.
						case 0:
							SportsScreen.this.sportsBtn.setContext("加入竞技赛");
							MessageBox.getInstance().sendMessage("您已退出比赛，比赛奖励已结算，请注意查收！");
							SportsScreen.this.refresh();
							MapScreenUI.cp.stop();
							break;
							
						default:
							MessageBox.getInstance().sendMessage("您没有在竞技赛队列中");
							break;
					}

					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(this.getKey());
			}
		}
		
		private class EnjoySportsReply implements NetReply {

			@Override
			public String getKey() { return String.valueOf(237); }

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);

					switch (dis.readByte()) {
						// Result 0 relabels the button for exiting, refreshes the list, then
						// starts and refreshes cp; 1 and 2 show messages and other codes show
						// nothing.
						case 0:
							SportsScreen.this.sportsBtn.setContext("退出赛场");
							MessageBox.getInstance().sendMessage("您现在已加入竞技赛模式，祝武运昌隆！");
							SportsScreen.this.refresh();
							MapScreenUI.cp.start();
							MapScreenUI.cp.refresh();
							break;
							
						case 1:
							MessageBox.getInstance().sendMessage("您已经在竞技场中");
							break;
							
						case 2:
							MessageBox.getInstance().sendMessage("您不是队长");
							break;
					}

					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(this.getKey());
			}
		}
		
		private class TeamRequestScreen extends RequestScreen {

			public TeamRequestScreen() {
				super(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			}

			@Override
			protected void confirm() {
				// Both choices send the join request and differ only in the flag, 1 on confirm and
				// 0 on cancel.
				RequestModule.this.sendSport(1);
				GameManage.remove(this);
			}

			@Override
			protected void cancel() {
				RequestModule.this.sendSport(0);
				GameManage.remove(this);
			}
			
			@Override
			protected String getContext() {
				return "允许开启团队作战？";
			}
		}
	}
}
