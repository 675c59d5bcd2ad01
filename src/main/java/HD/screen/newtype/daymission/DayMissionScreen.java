/*
 * Shows a seven-day mission panel: seven day labels on the left and a paged list of mission rows
 * on the right, each row with a reward preview, an explanation button and a state that is a claim
 * button, a go-to button or a status label. Picking a day locks the screen and sends a list
 * request; ListReply parses the missions, adds a day-completion entry with id 0 (plus an id -1
 * seven-day entry when the server reports day 7) and hands them to the Context. Claims, go-to
 * requests and list requests all register a NetReply under the key "204" before sending on channel
 * -52, and each reply unregisters itself and unlocks the screen. Explanations come from a local
 * text table keyed by mission id.
 */
package HD.screen.newtype.daymission;

import HD.battle.ui.teamframe.BattleTeamScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.BuffListScreen;
import HD.screen.MapObjectTransportScreen;
import HD.screen.MissionListArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.screen.guild.screen.GuildScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.screen.newtype.BossInfoRaidersScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.FriendScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.screen.newtype.expedition.ExpeditionScreen;
import HD.screen.newtype.vipfunction.VipFunctionScreen;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.ExplainScreen;
import HD.ui.configset.group1.MainRequestToTown;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class DayMissionScreen extends Module {
	/**
	 * Explanation text keyed by the mission id as a decimal string; filled once by readLocalTxt
	 * and read by ExplainBtn.
	 */
	private Hashtable<String, String> explain = new Hashtable<>();
	
	private Plate plate;
	/**
	 * Order matters here: building the Plate creates the LabelList, whose init already sends the
	 * day-1 list request, so the explanation table and the row background are set up before that.
	 */
	public DayMissionScreen() {
		readLocalTxt();
		bg = new LinearFrame(ImageReader.getImage("rect5.png", 5), 608).getImage();
		plate = new Plate();
	}
	/**
	 * Row background shared by every DayMissionComponent; it is built once here, 608 wide, and
	 * each row wraps it in its own ImageObject.
	 */
	private Image bg;
	
	/**
	 * Parses the local explanation file into key=value pairs, then adds the two texts for the
	 * synthetic entries. A line such as "12=Win a battle" gives key "12" and value "Win a battle";
	 * everything after the first '=' is kept, including any later '='.
	 */
	private void readLocalTxt(){
		InputStream is = GameManage.getLocalResourceAsStream("daymission_explain.dat");
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		// a line that fails is skipped and reading goes on
		while(true){
			try {
				String buffer = null;
				while((buffer=reader.readLine())!=null){
					// Blank lines and lines whose very first character is '#' are skipped; this
					// test runs before trimming, so a '#' after leading spaces is not treated as a
					// comment.
					if(buffer.equals("") || buffer.charAt(0)=='#'){
						continue;
					}
					buffer = new String(buffer.trim());
					// Key and value are cut around the first '=' of the trimmed line.
					String key = buffer.substring(0, buffer.indexOf('='));
					String value = buffer.substring(buffer.indexOf('=')+1);
					
					explain.put(key, value);
				}
			} catch (Exception e) {e.printStackTrace(); continue;}
			break;
		}
		try {reader.close();} catch (IOException e) {e.printStackTrace();}
		// These are put after the file is read, so they replace any file entries for ids "0" and
		// "-1"; those ids belong to the synthetic day and seven-day entries built in ListReply.
		explain.put("0", "完成今日所有引导任务可获取丰厚奖品。");
		explain.put("-1", "完成七日所有引导任务可获取丰厚奖品。");
	}
	
	/**
	 * Removes this screen before loading the target, so closing the target does not come back to
	 * the mission panel.
	 */
	private void changeModule(Module m){
		GameManage.remove(this);
		GameManage.loadModule(m);
	}
	
	// 1 where the mission with that id gets a goto button
	private final byte[] GOTO ={0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 1, 1, 1, 0, 1, 1, 0, 0, 0,
			0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1,
			0, 1, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 1};
	
	/**
	 * The outer frame, 904 by 480, with a title and the Context as its body; ListReply reaches the
	 * mission list through its context field.
	 */
	private class Plate extends InfoPlate{
		public Plate() {
			super(904, 480);
			setLine(getImage("line8.png", 5));
			// Closing the frame removes the whole mission screen, not just the plate.
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.remove(DayMissionScreen.this);
				}
			});
			context = new Context();
			setTitle(new Title());
			setContext(context);
		}
		private Context context;
	}
	
	/**触发七日嘉年华任务奖励领取*/
	private class SevenDayEvent implements DayEventConnect{

		/**
		 * Claims the seven-day reward: the reply handler is registered before request byte 5 with
		 * argument 1 is sent, and only status 0 marks the row finished; every other status just
		 * shows a message.
		 */
		@Override
		public void action(final Context.DayMissionComponent dmc) {
			GameManage.net.addReply(new NetReply() {
				@Override
				public void readData(ByteArrayInputStream is) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream dis = new GameDataInputStream(is);
						// The first byte must echo request type 5; any other value skips the
						// status switch, but the screen is still unlocked below.
						if(dis.readByte()==5){
							switch(dis.readByte()){
							case 0:
								dmc.finish();
								MessageBox.getInstance().sendMessage("领取成功，奖励已发送至邮箱！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("已超过任务期限");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("任务类型错误");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("尚未完成七日任务");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("该奖励已领取");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("该奖励还不能领取");
								break;
							default:
								MessageBox.getInstance().sendMessage("操作失败！");
								break;
							}
						}
						dis.close();
					} catch (Exception e) {e.printStackTrace();}
					Config.UnlockScreen();
				}
				
				@Override
				public String getKey() {
					return String.valueOf(204);
				}
			});
			// A failed send is only printed, and the registered reply stays in place.
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(5);
				gdos.writeByte(1);
				ss.send((byte)-52);
			} catch (Exception e) {e.printStackTrace();}
		}
		
	}
	
	/**
	 * Body of the plate, 880 by 376: day labels on the left, mission rows on the right, a pager
	 * under the labels and a remaining-time line above.
	 */
	private class Context extends JObject{
		private LabelList labelList;
		private DayMissionList list;
		private NextPage nextPage;
		private CString lasttime;
		
		public Context() {
			initialization(x, y, 880, 376, anchor);
			labelList = new LabelList(240, getHeight()-64);
			list = new DayMissionList();
			nextPage = new NextPage();
		}
		
		/**
		 * Called from ListReply with the server times; the remaining time is clamped at zero, so
		 * an end time already past shows zero rather than a negative span. The list is reset to
		 * its first page.
		 */
		public void init(long todayTime, long endTime, Vector missions){
			lasttime = new CString(Config.FONT_20, "引导任务剩余时间："+Tool.getLastTimeDHMinCn(Math.max(0L, endTime-todayTime)));
			lasttime.setInsideColor(0xffffff);
			list.init(missions);
		}
		
		@Override
		public void paint(Graphics g) {
			labelList.position(getLeft(), getTop(), 20);
			labelList.paint(g);
			list.position(getRight(), getTop(), 24);
			list.paint(g);
			nextPage.position(labelList.getMiddleX(), getBottom()-16, 33);
			nextPage.paint(g);
			if(lasttime!=null){
				lasttime.position(getMiddleX()-128, getTop()-24, 36);
				lasttime.paint(g);
			}
		}

		/**
		 * A press goes only to the first child it hits, labels first, then rows, then the pager.
		 */
		@Override
		public void pointerPressed(int pX, int pY) {
			if (labelList.collideWish(pX, pY)) {
				labelList.pointerPressed(pX, pY);
			}else if(list.collideWish(pX, pY)){
				list.pointerPressed(pX, pY);
			}else if(nextPage.collideWish(pX, pY)){
				nextPage.pointerPressed(pX, pY);
			}
		}

		/**
		 * Release and drag go to every child, so each one can clear its own pressed state even
		 * when the pointer has left it.
		 */
		@Override
		public void pointerReleased(int pX, int pY) {
			labelList.pointerReleased(pX, pY);
			list.pointerReleased(pX, pY);
			nextPage.pointerReleased(pX, pY);
		}

		@Override
		public void pointerDragged(int pX, int pY) {
			labelList.pointerDragged(pX, pY);
			list.pointerDragged(pX, pY);
			nextPage.pointerDragged(pX, pY);
		}
		
		/**
		 * Scrollable column of the seven day labels; the selected label decides which day's
		 * missions are requested.
		 */
		private class LabelList extends PreciseList{
			private Label selected;
			
			public LabelList(int width, int height) {
				super(width, height);
				init();
			}
			
			/**
			 * Builds labels for days one to seven, selects the first and requests day 1, so the
			 * panel opens on the first day.
			 */
			private void init(){
				for(int i=0;i<7;i++){
					String context = "第"+getDay(i+1)+"天";
					Label l = new Label(context);
					addOption(l);
				}
				if (selected==null && !this.isEmpty()) {
					selected = (Label) this.firstElement();
					selected.selected(true);
				}
				sendDayReply(1);
			}
			
			/**
			 * A label is only marked pressed when the inherited isDragged check holds at the
			 * moment of the press.
			 */
			@Override
			public void pointerPressed(int pX, int pY) {
				super.pointerPressed(pX, pY);
				if (isDragged()) {
					Label l = (Label) getObject(pX, pY);
					if (l!=null) {
						l.push(true);
					}
				}
			}

			/**
			 * A tap counts only if the pointer did not move past the drag threshold, the label
			 * under it was pressed and it differs from the current selection.
			 */
			@Override
			public void pointerReleased(int pX, int pY) {
				super.pointerReleased(pX, pY);
				if (!overDraggedHeight(pY)) {
					Label l = (Label) getObject(pX, pY);
					if (l!= null && l.ispush()) {
						if (selected!=l) {
							if (selected!=null) {
								selected.push(false);
								selected.selected(false);
							}
							l.selected(true);
							selected = l;
							// The day number is the label index plus one: tapping the third label
							// sends sendDayReply(3). Tapping the label already selected sends
							// nothing.
							sendDayReply(indexOf(selected)+1);
						}
					}
				}	
				// Every label's pressed flag is cleared on release, whatever happened above.
				Vector options = getOptions();
				int size = options.size();
				for (int i = 0;i<size;i++) {
					((Label) options.elementAt(i)).push(false);
				}
			}
			
			/**
			 * Dragging past the threshold cancels the pressed look of the selected label, so a
			 * scroll is not taken as a tap.
			 */
			@Override
			public void pointerDragged(int pX, int pY) {
				super.pointerDragged(pX, pY);
				if (overDraggedHeight(pY)) {
					if (selected!=null) {
						selected.push(false);
					}
				}
			}
			
			/**
			 * Turns 1 to 7 into the numeral used in the label text; any other number gives an
			 * empty string.
			 */
			private String getDay(int day){
				switch(day){
				case 1:return "一";
				case 2:return "二";
				case 3:return "三";
				case 4:return "四";
				case 5:return "五";
				case 6:return "六";
				case 7:return "七";
				default: return "";
				}
			}
			
			private class Label extends JLabel{

				public Label(String context) {
					super(Config.FONT_22BLODIT, context);
				}
				
			}

		}
		
		/**
		 * Pages the mission entries five at a time and keeps row components only for the visible
		 * page.
		 */
		private class DayMissionList extends JObject{
			private Vector data;
			
			private int page;
			
			/**
			 * Rows per page; also used by getLIMIT to count pages.
			 */
			private final byte LIMIT = 5;
			
			private Vector render;
			
			public DayMissionList() {
				initialization(x, y, 624, 376, anchor);
				render = new Vector();
			}
			
			/**
			 * Takes the vector built by ListReply and always restarts at page 0.
			 */
			public void init(Vector data){
				this.data = data;
				page = 0;
				create();
			}
			
			/**
			 * Rebuilds the visible rows from scratch, so a row's claimed state after a page turn
			 * comes from its DayMissionInfo, not from the old component.
			 */
			private void create(){
				render.removeAllElements();
				
				// End index of the page: with 12 entries on page 2 the range is 10 to 10 + min(5,
				// 12 - 10) = 12, so two rows are shown.
				int limit = page*LIMIT + Math.min(LIMIT, data.size()-page*LIMIT);
				for(int i=page*LIMIT;i<limit;i++){
					DayMissionComponent dmc = new DayMissionComponent(bg);
					dmc.init((DayMissionInfo) data.elementAt(i));
					render.addElement(dmc);
				}
			}
			
			public int getPage(){return page;}
			
			/**
			 * Returns the page count for the pager, rounding up: 12 entries give 3 pages, 10 give
			 * 2, an empty vector gives 0, and 1 is returned before any data has arrived.
			 */
			public int getLIMIT() {
				if (data==null) {
					return 1;
				}
				return data.size()%LIMIT==0?(data.size()/LIMIT):(data.size()/LIMIT+1);
			}
			
			/**
			 * Wraps from the first page to the last; with 12 entries the last page is (12 - 1) / 5
			 * = 2.
			 */
			public void pageUp(){
				if(page>0){
					page--;
				}else{
					page = (data.size()-1)/LIMIT;
				}
				create();
			}
			
			/**
			 * Wraps back to page 0 when the next page would start at or past the end of the data.
			 */
			public void pageDown(){
				if((page+1)*LIMIT<data.size()){
					page++;
				}else{
					page=0;
				}
				create();
			}
			
			@Override
			public void paint(Graphics g) {
				for(int i=0;i<render.size();i++){
					DayMissionComponent dmc = (DayMissionComponent) render.elementAt(i);
					// Rows are stacked 76 pixels apart from the top of the list.
					dmc.position(getMiddleX(), getTop()+76*i, 17);
					dmc.paint(g);
				}
			}

			@Override
			public void pointerPressed(int pX, int pY) {
				for(int i=0;i<render.size();i++){
					DayMissionComponent dmc = (DayMissionComponent) render.elementAt(i);
					if(dmc.collideWish(pX, pY)){
						dmc.pointerPressed(pX, pY);
					}
				}
			}

			@Override
			public void pointerReleased(int pX, int pY) {
				for(int i=0;i<render.size();i++){
					DayMissionComponent dmc = (DayMissionComponent) render.elementAt(i);
					dmc.pointerReleased(pX, pY);
				}
			}
			
		}
		
		/**
		 * One mission row; init decides the reward widget and the state widget, and the
		 * press/release pair fires a button only when both land on it.
		 */
		private class DayMissionComponent extends Component{
			private DayMissionInfo info;
			
			private CString context;
			private JObject rewardBlock;
			private JObject state;
			private CString value;
			
			private ImageObject bg;
			
			private JButton explain;
			
			public DayMissionComponent(Image bgImage) {
				bg = new ImageObject(bgImage);
				explain = new ExplainBtn();
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
			
			/**
			 * Must run before paint, since paint uses rewardBlock and explain without null checks.
			 */
			public void init(DayMissionInfo info){
				this.info = info;
				
				StringBuffer buffer = new StringBuffer();
				// The progress text prefix is picked by whether value has reached limit; with
				// value 3 and limit 5 the text is "¤cccccc3¤ffffff/5".
				if(info.value<info.limit){
					buffer.append("¤cccccc");
				}else{
					buffer.append("¤ffff00");
				}
				buffer.append(info.value).append("¤ffffff/").append(info.limit);
				value = new CString(Config.FONT_18, buffer.toString());
				value.setInsideColor(0xffffff);
				
				context = new CString(Config.FONT_ITALIC_20, "· "+info.explain);
				context.setInsideColor(0xfafff0);
				// Only the seven-day entry built in ListReply carries a mercenary, so that row
				// shows a mercenary button instead of the reward box.
				if(info.m==null){
					rewardBlock = new RewardBlock();
				}else{
					rewardBlock = new MercenaryBtn();
				}
				
				// A limit of zero never counts as reached, so a day entry built from an empty
				// quest list always stays in the lower branch.
				if(info.limit>0 && info.value>=info.limit){
					if(!info.hasGet){
						state = new GetBtn();
					}else{
						state = new CString(Config.FONT_20, "已达成");
						((CString)state).setInsideColor(0x00ff00);
					}
				}else{
					// The id is range-checked before indexing, so negative ids such as -1 and ids
					// past the table get the in-progress label instead of a go-to button.
					if(info.id<GOTO.length && info.id>=0 && GOTO[info.id]==1){
						state =new GotoBtn();
					}else{
						state = new CString(Config.FONT_20, "进行中");
						((CString)state).setInsideColor(0xffff00);
					}
				}
			}
			
			/**
			 * Swaps the claim button for the done label after a successful claim. The claim is
			 * also recorded in info, so rebuilt rows keep the done label.
			 */
			private void finish(){
				info.hasGet = true;
				state = new CString(Config.FONT_20, "已达成");
				((CString)state).setInsideColor(0x00ff00);
			}
			
			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				
				if(value!=null){
					value.position(getRight()-276, getBottom()-16, 40);
					value.paint(g);
				}
				
				if(context!=null){
					context.position(getLeft()+24, getTop()+14, 20);
					context.paint(g);
				}
				
				rewardBlock.position(bg.getRight()-200, bg.getMiddleY()-2, 10);
				rewardBlock.paint(g);
				
				explain.position(getRight()-152, getMiddleY()-2, 3);
				explain.paint(g);
				
				if(state!=null){
					state.position(getRight()-64, getMiddleY()-2, 3);
					state.paint(g);
				}
				
			}

			/**
			 * Only GetBtn and GotoBtn states are pressable; the status labels are plain text and
			 * are ignored.
			 */
			@Override
			public void pointerPressed(int pX, int pY) {
				if((state!=null) && (state instanceof GetBtn || state instanceof GotoBtn)){
					JButton btn = (JButton) state;
					if(btn.collideWish(pX, pY)){
						btn.push(true);
					}
				}
				
				// A press on the reward widget returns early, so the same press never also marks
				// the explanation button.
				if(rewardBlock.collideWish(pX, pY) && (rewardBlock instanceof RewardBlock)){
					((RewardBlock)rewardBlock).push(true);
					return;
				}
				
				if(rewardBlock.collideWish(pX, pY) && (rewardBlock instanceof MercenaryBtn)){
					((MercenaryBtn)rewardBlock).push(true);
					return;
				}
				
				if(explain.collideWish(pX, pY)){
					explain.push(true);
				}
			}

			/**
			 * Each button fires only if it was pressed and the release is still on it; its pressed
			 * flag is cleared either way.
			 */
			@Override
			public void pointerReleased(int pX, int pY) {
				if((state!=null) && (state instanceof GetBtn || state instanceof GotoBtn)){
					JButton btn = (JButton) state;
					if(btn.ispush() && btn.collideWish(pX, pY)){
						btn.action();
					}
					btn.push(false);
				}
				if(rewardBlock instanceof RewardBlock){
					RewardBlock btn = (RewardBlock) rewardBlock;
					if(btn.ispush() && btn.collideWish(pX, pY)){
						btn.action();
					}
					btn.push(false);
				}else if(rewardBlock instanceof MercenaryBtn){
					MercenaryBtn btn = (MercenaryBtn) rewardBlock;
					if(btn.ispush() && btn.collideWish(pX, pY)){
						btn.action();
					}
					btn.push(false);
				}
				if(explain.ispush() && explain.collideWish(pX, pY)){
					explain.action();
				}
				explain.push(false);
			}
			
			/**
			 * Sends the row's mission id to eventGoto, which either opens another screen or asks
			 * the server.
			 */
			private class GotoBtn extends GlassButton{

				@Override
				public Image getWordImage() {
					return getImage("word_goto.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					if(info!=null){
						eventGoto(info.id);
					}
				}
				
			}
			
			/**
			 * Opens the explanation popup, sized to two fifths of the canvas, with the text stored
			 * for this mission id.
			 */
			private class ExplainBtn extends GlassButton{
				@Override
				public Image getWordImage() {
					return getImage("word_introduction.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					if (info!=null) {
						// Ids not in the table give null, and then nothing opens.
						String context = DayMissionScreen.this.explain.get(String.valueOf(info.id));
						if (context!=null) {
							GameManage.loadModule(new ExplainScreen(context, GameCanvas.width*2/5, GameCanvas.height*2/5));
						}
					}
				}
				
			}
			
			/**
			 * Claims this row's reward: entries with an event (the day and seven-day ones) hand
			 * the claim to that event, and plain missions use request type 3.
			 */
			private class GetBtn extends GlassButton{

				@Override
				public Image getWordImage() {
					return getImage("word_getreward.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					if (info!=null && info.event!=null) {
						info.event.action(DayMissionComponent.this);
					}else{
						// The screen is locked before the reply is registered and the request
						// sent; the catch unlocks it, because after a failed send no reply will
						// come to do so.
						try {
							Config.lockScreen();
							GameManage.net.addReply(new GetRewardRepley());
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeByte(3);
							if(info!=null){
								gdos.writeShort(info.id);
							}else{
								gdos.writeShort(0);
							}
							ss.send((byte)-52);
						} catch (Exception e) {e.printStackTrace(); Config.UnlockScreen();}
					}
				}
				
				/**
				 * Handles the type-3 claim reply; status 0 marks this row finished, and other
				 * statuses only show a message.
				 */
				private class GetRewardRepley implements NetReply{

					@Override
					public void readData(ByteArrayInputStream is) {
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream dis = new GameDataInputStream(is);
							// Only a reply whose first byte echoes type 3 is treated as a claim
							// result; the screen is unlocked in all cases.
							if(dis.readByte()==3){
								switch(dis.readByte()){
								case 0:
									DayMissionComponent.this.finish();
									MessageBox.getInstance().sendMessage("领取成功，奖励已发送至邮箱！");
									break;
								case 1:
									MessageBox.getInstance().sendMessage("已超过任务期限");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("任务编号错误");
									break;
								case 3:
									MessageBox.getInstance().sendMessage("任务尚未完成");
									break;
								case 4:
									MessageBox.getInstance().sendMessage("已经领取过奖励了");
									break;
								case 5:
									MessageBox.getInstance().sendMessage("该奖励还不能领取");
									break;
								default:
									MessageBox.getInstance().sendMessage("领取失败！");
									break;
								}
							}
							dis.close();
						} catch (Exception e) {e.printStackTrace();}
						Config.UnlockScreen();
					}

					@Override
					public String getKey() {
						return String.valueOf(204);
					}
				}
				
			}
			
			/**
			 * Gold-box button that opens the reward list popup for this row.
			 */
			private class RewardBlock extends JButton{
				private ImageObject bg;
				private ImageObject icon;
				
				public RewardBlock() {
					bg = new ImageObject(getImage("block.png", 5));
					icon = new ImageObject(getImage("box_gold.png", 6));
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}
				
				@Override
				public void paint(Graphics g) {
					// The background moves one pixel right and down while pressed to give a pushed
					// look; the icon follows it because it is centred on the background.
					if (ispush()) {
						bg.position(getMiddleX()+1, getMiddleY()+1, 3);
					}else{
						bg.position(getMiddleX(), getMiddleY(), 3);
					} 
					bg.paint(g);
					
					icon.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					icon.paint(g);
				}

				/**
				 * The popup is loaded on top without removing this screen, so closing it comes
				 * back here.
				 */
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					if(info!=null){
						GameManage.loadModule(new RewardListScreen(info.rewards));
					}
				}
				
			}
			
			/**
			 * Reward button for the seven-day entry; it shows a fixed picture and opens the
			 * mercenary's info screen.
			 */
			private class MercenaryBtn extends JButton{
				private ImageObject bg = new ImageObject(getImage("block.png", 5));
				private ImageObject icon;
				
				public MercenaryBtn() {
					Image photo = null;
					// If the picture cannot be read, the stack trace is printed and photo stays
					// null.
					try {photo = Image.createImage("/res/r.png");} catch (IOException e) {e.printStackTrace();}
					icon = new ImageObject(photo);
					
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}
				
				@Override
				public void paint(Graphics g) {
					if (ispush()) {
						bg.position(getMiddleX()+1, getMiddleY()+1, 3);
					}else{
						bg.position(getMiddleX(), getMiddleY(), 3);
					}
					bg.paint(g);
					
					icon.position(bg.getMiddleX()-3, bg.getMiddleY(), 3);
					icon.paint(g);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					if(info!=null && info.m!=null){
						GameManage.loadModule(new MercenaryInfoScreen(info.m));
					}
				}
				
			}
		}
		
		/**
		 * Connects the shared pager widget to the mission list's page number, page count and
		 * wrap-around paging.
		 */
		private class NextPage extends NextPageShell{

			public NextPage() {super(208);}

			@Override
			protected int getPage() {
				return list.getPage();
			}

			@Override
			protected int getPageLimit() {
				return list.getLIMIT();
			}

			@Override
			protected void pageUp() {
				list.pageUp();
			}

			@Override
			protected void pageDown() {
				list.pageDown();
			}
			
		}
	}
	
	/**
	 * One mission row's data, filled by ListReply from the server, or built there for the
	 * synthetic day and seven-day entries.
	 */
	private class DayMissionInfo{
		/**
		 * Server mission id, also the key for explanations, the GOTO table and eventGoto; 0 and -1
		 * are the synthetic entries.
		 */
		public int id;
		public String explain = "";
		public Vector rewards = new Vector();
		public int limit;
		public int value;
		public boolean hasGet;
		
		public Mercenary m;
		
		/**
		 * Set only for the synthetic entries; when present, GetBtn delegates the claim to it
		 * instead of sending request type 3.
		 */
		public DayEventConnect event;
		
		/**
		 * Read from the server and used only to count finished quests for the day entry's
		 * progress.
		 */
		public boolean hasFinish;
		
	}
	
	/**
	 * Claim handler for a synthetic entry; it receives the row so a successful reply can call
	 * finish on it.
	 */
	private interface DayEventConnect{
		public void action(Context.DayMissionComponent dmc);
	}
	
	/**
	 * Claims the day-completion reward for the day number reported in the list reply.
	 */
	private class DayEvent implements DayEventConnect{
		private byte day;
		public DayEvent(byte day) {
			this.day = day;
		}
		
		/**
		 * Same flow as SevenDayEvent, but with request type 4 and the stored day as the argument;
		 * only status 0 marks the row finished.
		 */
		@Override
		public void action(final Context.DayMissionComponent dmc) {
			GameManage.net.addReply(new NetReply() {
				@Override
				public void readData(ByteArrayInputStream is) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream dis = new GameDataInputStream(is);
						if(dis.readByte()==4){
							switch(dis.readByte()){
							case 0:
								dmc.finish();
								MessageBox.getInstance().sendMessage("领取成功，奖励已发送至邮箱！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("已超过任务期限");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("日期错误");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("尚未完成当日任务");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("该奖励已领取");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("该奖励还不能领取");
								break;
							default:
								MessageBox.getInstance().sendMessage("操作失败！");
								break;
							}
						}
						dis.close();
					} catch (Exception e) {e.printStackTrace();}
					Config.UnlockScreen();
				}
				
				@Override
				public String getKey() {
					return String.valueOf(204);
				}
			});
			// The reply is registered before sending, so a fast response already finds its
			// handler.
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);
				gdos.writeByte(day);
				ss.send((byte)-52);
			} catch (Exception e) {e.printStackTrace();}
		}

	}
	
	/**
	 * Popup module listing a row's reward props; picking one opens its item info.
	 */
	private class RewardListScreen extends Module{
		private RewardPlate plate;
		
		/**
		 * The plate is filled once here from the row's reward vector, and one block is added per
		 * prop.
		 */
		public RewardListScreen(Vector rewards) {
			plate = new RewardPlate();
			plate.init(rewards);
		}
		
		@Override
		public void paint(Graphics g) {
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int pX, int pY) {
			if (plate.collideWish(pX, pY)) {
				plate.pointerPressed(pX, pY);
			}
		}

		@Override
		public void pointerReleased(int pX, int pY) {
			plate.pointerReleased(pX, pY);
		}

		@Override
		public void pointerDragged(int pX, int pY) {
			plate.pointerDragged(pX, pY);
		}
		
		private class RewardPlate extends InfoPlate{
			private Center center;
			public RewardPlate() {
				// Centred on the canvas; the two numbers after the position are handed to the
				// InfoPlate constructor unchanged.
				super(GameCanvas.width>>1, GameCanvas.height>>1, 224, 3);
				super.setBgImage(getImage("rect12.png", 5));
				super.addFunctionBtn(new CloseBtn());
				CString cstr = new CString(Config.FONT_BLOD_ITALIC_28, " ● 奖励一览表");
				cstr.setInsideColor(0xffffff);
				super.setTitle(cstr);
				// The content area leaves 48 pixels of width and 96 of height for the frame, title
				// and close button.
				center = new Center(this.getWidth()-48, this.getHeight()-24-72);
				super.setContext(center);
			}
			
			private class CloseBtn extends GlassButton{

				@Override
				public Image getWordImage() {
					return getImage("word_close.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					GameManage.remove(RewardListScreen.this);
				}
				
			}
			
			private class Center extends PropComponentList{
				public Center(int width, int height) {
					super(width, height);
					super.setRowDes(10);
					super.setColDes(24);
				}

				/**
				 * Opens item info built from the chosen prop's type and id, centred on the canvas.
				 */
				@Override
				protected void action(PropShellConnect psc) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					Prop p = psc.getProp();
					ItemInfoScreenData iisd = new ItemInfoScreenData(new AnyItemInfo(p.getType(), p.getId()));
					iisd.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					GameManage.loadModule(iisd);
				}
			}
			
			/**
			 * Each reward gets its own PropBlock, so rewards appear in the order the server sent
			 * them.
			 */
			public void init(Vector rewards){
				for(int i=0;i<rewards.size();i++){
					PropBlock block = new PropBlock();
					block.add((Prop) rewards.elementAt(i));
					center.addOption(block);
				}
			}
		}
	}
	
	/**
	 * Draws the shared background first, then the plate centred on the canvas.
	 */
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int pX, int pY) {
		if (plate.collideWish(pX, pY)) {
			plate.pointerPressed(pX, pY);
		}
	}

	@Override
	public void pointerReleased(int pX, int pY) {
		plate.pointerReleased(pX, pY);
	}

	@Override
	public void pointerDragged(int pX, int pY) {
		plate.pointerDragged(pX, pY);
	}
	
	/**
	 * Fixed title for the plate, sized to its text.
	 */
	private class Title extends JObject{
		
		private CString context;
		
		public Title() {
			context = new CString(Config.FONT_BLOD_ITALIC_28, "●  七日嘉年华");
			context.setInsideColor(0xfafff0);
			initialization(x, y, context.getWidth(), context.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			context.position(getMiddleX(), getMiddleY(), 3);
			context.paint(g);
		}
		
	}
	
	/**
	 * Parses a day's mission list and fills the Context; the field order below must match the
	 * server stream exactly.
	 */
	private class ListReply implements NetReply{

		@Override
		public void readData(ByteArrayInputStream is) {
			// Unregisters itself by the shared key before parsing, whether or not parsing
			// succeeds.
			GameManage.net.removeReply(getKey());
			
			try {
				GameDataInputStream dis = new GameDataInputStream(is);
				// A first byte other than 0 means this is not a list reply, and nothing is read or
				// shown.
				if(dis.readByte()==0){
					byte day = dis.readByte();
					long todayTime = dis.readLong();
					long endTime = dis.readLong();
					
					Vector quests = new Vector();
					// Each quest is id, text, limit, current value, finished flag, claimed flag,
					// then a counted list of reward props.
					int size = dis.readInt();
					for(int i=0;i<size;i++){
						DayMissionInfo info = new DayMissionInfo();
						info.id = dis.readShort();
						info.explain = dis.readUTF();
						info.limit = dis.readInt();
						info.value = dis.readInt();
						info.hasFinish = dis.readBoolean();
						info.hasGet = dis.readBoolean();
						
						// Each reward prop is a fixed run of fields; when its type is 7, equipment
						// fields follow before the next prop.
						int _size = dis.readInt();
						for(int j=0;j<_size;j++){
							int code = dis.readInt();
							String name = dis.readUTF();
							String explain = dis.readUTF();
							byte type = dis.readByte();
							// The id and, further on, the level are read as unsigned bytes, so
							// they range from 0 to 255.
							int id = (int)dis.readByte()&0xFF;
							int value = dis.readInt();
							short amounts = dis.readShort();
							int icon = dis.readInt();
							byte function = dis.readByte();
							byte grade = dis.readByte();
							short sellPrice = dis.readShort();
							int level = (int)dis.readByte()&0xFF;
							byte createWayType = dis.readByte();
							String createFrom = dis.readUTF();
							byte binding = dis.readByte();
							Prop prop = null;
							// Equipment fields are read only for type 7; every other type falls
							// through to a plain Prop below.
							if (type==7) {
								prop = new Equipment();
								Equipment equipment = (Equipment) prop;
								equipment.setEquiplevel(dis.readByte());
								equipment.setSlot(dis.readByte());
								equipment.setAtk(dis.readShort());
								equipment.setMag(dis.readShort());
								equipment.setDef(dis.readShort());
								equipment.setInv(dis.readShort());
								equipment.setCri(dis.readShort());
								equipment.setHit(dis.readShort());
								equipment.setAvo(dis.readShort());
								equipment.setRat(dis.readShort());
								equipment.setStr(dis.readShort());
								equipment.setCon(dis.readShort());
								equipment.setSpi(dis.readShort());
								equipment.setWis(dis.readShort());
								equipment.setAgi(dis.readShort());
								equipment.setLuk(dis.readShort());
								equipment.setCate(dis.readByte());
								equipment.setDurable(dis.readShort());
								equipment.setMaxDurable(dis.readShort());
							}
							// The common fields are set after the optional equipment block, on
							// whichever object was made.
							if (prop==null) {
								prop = new Prop();
							}
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(explain);
							prop.setType(type);
							prop.setId(id);
							prop.setValue(value);
							prop.setAmounts(amounts);
							prop.setIconCode(icon);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setBinging(binding);
							prop.create();
							info.rewards.addElement(prop);
						}
						quests.addElement(info);
					}
					
					// Counts finished quests for the day entry: with 4 quests of which 3 are
					// finished, the entry shows 3/4 and stays in progress.
					int finished = 0;
					for (int i = 0;i<quests.size();i++) {
						if (((DayMissionInfo)quests.elementAt(i)).hasFinish) {
							finished++;
						}
					}
					// The day entry is built locally rather than read as a quest, but its claimed
					// flag and rewards still come from the stream after the quest list.
					DayMissionInfo day7quest = new DayMissionInfo();
					day7quest.id = 0;
					day7quest.explain = "完成今日所有任务";
					// The limit is the number of quests that day, so the entry becomes claimable
					// only when every quest has its finished flag set.
					day7quest.limit = quests.size();
					day7quest.value = finished;
					day7quest.hasGet = dis.readBoolean();
					int _size = dis.readInt();
					for(int j=0;j<_size;j++){
						int code = dis.readInt();
						String name = dis.readUTF();
						String explain = dis.readUTF();
						byte type = dis.readByte();
						int id = (int)dis.readByte()&0xFF;
						int value = dis.readInt();
						short amounts = dis.readShort();
						int icon = dis.readInt();
						byte function = dis.readByte();
						byte grade = dis.readByte();
						short sellPrice = dis.readShort();
						int level = (int)dis.readByte()&0xFF;
						byte createWayType = dis.readByte();
						String createFrom = dis.readUTF();
						byte binding = dis.readByte();
						Prop prop = null;
						if (type==7) {
							prop = new Equipment();
							Equipment equipment = (Equipment) prop;
							equipment.setEquiplevel(dis.readByte());
							equipment.setSlot(dis.readByte());
							equipment.setAtk(dis.readShort());
							equipment.setMag(dis.readShort());
							equipment.setDef(dis.readShort());
							equipment.setInv(dis.readShort());
							equipment.setCri(dis.readShort());
							equipment.setHit(dis.readShort());
							equipment.setAvo(dis.readShort());
							equipment.setRat(dis.readShort());
							equipment.setStr(dis.readShort());
							equipment.setCon(dis.readShort());
							equipment.setSpi(dis.readShort());
							equipment.setWis(dis.readShort());
							equipment.setAgi(dis.readShort());
							equipment.setLuk(dis.readShort());
							equipment.setCate(dis.readByte());
							equipment.setDurable(dis.readShort());
							equipment.setMaxDurable(dis.readShort());
						}
						if (prop==null) {
							prop = new Prop();
						}
						prop.setCode(code);
						prop.setName(name);
						prop.setExplain(explain);
						prop.setType(type);
						prop.setId(id);
						prop.setValue(value);
						prop.setAmounts(amounts);
						prop.setIconCode(icon);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setSellPrice(sellPrice);
						prop.setLevel(level);
						prop.setCreateWayType(createWayType);
						prop.setCreateFrom(createFrom);
						prop.setBinging(binding);
						prop.create();
						day7quest.rewards.addElement(prop);
					}
					// The day number from this reply is stored in the event, so the claim names
					// the day that was shown.
					day7quest.event = new DayEvent(day);
					quests.addElement(day7quest);
					
					// The seven-day entry, with limit, value, claimed flag and mercenary, is read
					// only when the reported day is 7.
					if(day==7){
						DayMissionInfo info = new DayMissionInfo();
						info.id = -1;
						info.explain = "完成七日所有任务";
						info.limit = dis.readInt();
						info.value = dis.readInt();
						info.hasGet = dis.readBoolean();
						
						// The mercenary is read from the same stream, so its fields have to follow
						// the claimed flag directly.
						info.m = ORDER_MERCENARY_INFO.createMercenary(dis);
						info.event = new SevenDayEvent();
						quests.addElement(info);
					}
					
					// Uses the plate field of the outer screen, so a reply can only land after the
					// constructor has set it.
					plate.context.init(todayTime, endTime, quests);
				}
				dis.close();
			} catch (Exception e) {e.printStackTrace();}
			// Unlocks even after a parse error, since sendDayReply locked the screen before
			// sending.
			Config.UnlockScreen();
		}

		@Override
		public String getKey() {
			return String.valueOf(204);
		}
		
	}
	
	/**
	 * Requests one day's list (request type 0 with the day number); the screen stays locked until
	 * ListReply or a send failure unlocks it.
	 */
	private void sendDayReply(int day){
		Config.lockScreen();
		
		try {
			GameManage.net.addReply(new ListReply());
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(0);
			gdos.writeByte(day);
			ss.send((byte)-52);
		} catch (Exception e) {e.printStackTrace(); Config.UnlockScreen();}
	}
	
	/**
	 * Asks the server to handle a go-to for the mission ids that eventGoto routes here (request
	 * type 2 with the short id).
	 */
	private void sendGotoReply(int id){
		try {
			GameManage.net.addReply(new GotoReply());
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(2);
			gdos.writeShort(id);
			ss.send((byte)-52);
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Handles the type-2 go-to reply: status 0 shows nothing, the listed statuses show their own
	 * message, and any other status shows a generic failure.
	 */
	private class GotoReply implements NetReply{

		@Override
		public void readData(ByteArrayInputStream is) {
			GameManage.net.removeReply(getKey());
			
			try {
				GameDataInputStream dis = new GameDataInputStream(is);
				if(dis.readByte()==2){
					switch(dis.readByte()){
					case 0:
						break;
					case 1:
						MessageBox.getInstance().sendMessage("已超过任务期限");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("任务编号错误");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("此任务已完成");
						break;
					default:
						MessageBox.getInstance().sendMessage("操作失败！");
						break;
					}
				}
				dis.close();
			} catch (Exception e) {e.printStackTrace();}
			Config.UnlockScreen();
		}

		@Override
		public String getKey() {
			return String.valueOf(204);
		}
		
	}
	
	/**
	 * Maps a mission id to its target: opening a screen through changeModule, asking the server,
	 * or doing nothing for ids not listed.
	 */
	private void eventGoto(int id){
		switch(id){
		// Id 1 opens the town request screen and removes this screen.
		case 1:
			changeModule(new MainRequestToTown());
			break;
		// These ids are handled by the server through sendGotoReply, and this screen stays open.
		case 2:
		case 3:
		case 14:
		case 15:
		case 33:
		case 34:
		case 42:
		case 50:
		case 66:
		case 70:
		case 75:
		case 76:
		case 77:
			sendGotoReply(id);
			break;
		case 11:
		case 56:
			changeModule(new FigureScreen(FigureScreen.TRANSFER));
			break;
		case 55:
			changeModule(new WorkshopBaseScreen());
			break;
		case 20:
			changeModule(new FigureScreen(FigureScreen.RUNE));
			break;
		case 21:
		case 46:
			changeModule(new FigureScreen(FigureScreen.STATE));
			break;
		case 22:
			// Id 22 opens the VIP function screen only for VIP or SVIP players; everyone else gets
			// a message and this screen stays open.
			if (!MapManage.role.isVip() && !MapManage.role.svip.isSVIP()) {
				MessageBox.getInstance().sendMessage("您还不是VIP玩家，只有VIP玩家可以使用随身仓库");
				break;
			}
			changeModule(new VipFunctionScreen());
			break;
		case 63:
		case 69:
		case 79:
			changeModule(new ExpeditionScreen());
			break;
		case 78:
			changeModule(new PersonalAchievementScreen());
			break;
		case 58:
		case 81:
			changeModule(new DungeonScreen());
			break;
		case 41:
			changeModule(new BossInfoRaidersScreen());
			break;
		case 24:
		case 25:
			changeModule(new FriendScreen());
			break;
		case 39:
			changeModule(new BaseScreen(BaseScreen.SHOPCITY));
			break;
		case 71:
			changeModule(new BaseScreen(BaseScreen.CREATE));
			break;
		case 43:
			changeModule(new GuildScreen());
			break;
		case 64:
			changeModule(new WorldBossBaseScreen());
			break;
		case 18:
		case 61:
		case 83:
			changeModule(new RechargeBaseScreen());
			break;
		case 19:
			changeModule(new BattleTeamScreen());
			break;
		case 40:
			changeModule(new BuffListScreen());
			break;
		case 84:
			changeModule(new MissionListArea());
			break;
		case 85:
			changeModule(new MapObjectTransportScreen());
			break;
		default:
			break;
		}
	}
	
}
