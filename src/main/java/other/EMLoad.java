/*
 * Decodes server push messages for the map screen and acts on them. Replies to message 145 go into
 * a first-in, first-out Vector tagged -111. Each call to run() with the current MapManage advances
 * a counter, and every seventh call pops one entry and hands it to UpTong. UpTong reads a subtype
 * byte and then does one of three things: updates the player, team members, mercenaries or nearby
 * roles; shows floating icons and chat lines; or opens a full screen. Message 151 fills the
 * mercenary list once and then unregisters its handler, and message 112 payloads are only stored
 * in a second Vector that getStreambat exposes. The handlers share MapManage.role, the static
 * levelupScreen and the static once_vip flag.
 */
package other;

import HD.data.ItemData;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.figure.screen.StateScreen;
import HD.screen.guild.GuildData;
import HD.screen.guild.screen.InviteRequestScreen;
import HD.screen.newtype.FantasyMercenarySelectScreen;
import HD.screen.newtype.LevelupScreen;
import HD.screen.newtype.SportsBattleReportScreen;
import HD.screen.worldboss.screen.challenge.DoubleDamageInfo;
import HD.screen.worldboss.screen.challenge.DoubleDamageScreen;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import android.util.Log;

import effect.Collect_LevelUp;
import effect.Collect_Up;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;
import npc.UnionData;

import streamPack.GameDataInputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class EMLoad extends engineModule.Module
{
	/**
	 * Pending messages as RelpyData, appended at the end by addEmData and taken from the front by
	 * getStream, so they are decoded in arrival order.
	 */
	private Vector vec=new Vector();							
	private byte sysbagNum;
	/**
	 * Set when a VIP sync request is sent while the role is VIP, and cleared when a renewal is
	 * detected, so type 18 messages request the sync once per VIP period instead of on every
	 * message.
	 */
	public static boolean once_vip;
	public static LevelupScreen levelupScreen;	//升级模块
	/**
	 * Registers the handler for message 145; until this is called nothing is queued and run()
	 * never finds work.
	 */
	public void createNet()
	{
		GameManage.net.addReply(new LevelUPReply());
	}
	/**
	 * Registers the mercenary-list handler, which removes itself after one read, so this must be
	 * called again before each list is expected.
	 */
	public void createMerList()
	{
		GameManage.net.addReply(new MerListReply());
	}
	
	/**
	 * Call counter for isstart; it is reset to 0 once it passes 5, so the byte never comes near
	 * overflow.
	 */
	private byte time;
	/**
	 * The post-increment compares the old value: calls that see 0 to 5 return false, and the
	 * seventh call sees 6, resets to 0 and returns true, so the caller acts on every seventh call.
	 */
	public boolean isstart(){
		if(time++>5){
			time=0;
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when the queue is empty; otherwise removes the oldest entry, which firstElement
	 * returned, and gives it back.
	 */
	public RelpyData getStream()
	{
		if(!vec.isEmpty())
		{
			RelpyData s=(RelpyData)vec.firstElement();
			vec.removeElement(s);
			return s;
		}
		return null;
	}
	
	/**
	 * Drops every pending message unprocessed, so any tip or stat update still queued is never
	 * shown or applied.
	 */
	public void clear()
	{
		if(vec!=null)
		{
			vec.removeAllElements();
		}
	}
	
	/**
	 * Decodes at most one message per seventh call, so a burst of 3 queued messages needs about 21
	 * calls to drain.
	 */
	public void run(MapManage um)
	{
		if(isstart()){
			RelpyData s=getStream();
			if(s!=null)EmLoadlogic(s,um);
		}
	}
	
	/**
	 * Only entries tagged -111, which LevelUPReply queues, reach UpTong; an entry with any other
	 * tag is popped and discarded.
	 */
	private void EmLoadlogic(RelpyData relpyData,MapManage um)
	{
		if(relpyData.getReplyNo()==-111)UpTong(relpyData.getStream(), um);
		
	}

	public EMLoad() {
		super();
	}
	
	/**
	 * Pairs the tag given to addEmData with the raw payload; the stream is read later, when run()
	 * dequeues it, not when it arrives.
	 */
	public class RelpyData
	{
		private byte ReplyNo;
		private ByteArrayInputStream bais;
		public RelpyData(byte ReplyNo,ByteArrayInputStream bais) {
			this.ReplyNo = ReplyNo;
			this.bais = bais;
		}
		/**
		 * Widens the stored byte to short, and -111 survives the widening, so the comparison in
		 * EmLoadlogic matches.
		 */
		public short getReplyNo() {
			return ReplyNo;
		}
		public ByteArrayInputStream getStream() {
			return this.bais;
		}
	}

	/**
	 * Handles message 151, the mercenary list; fields are read in a fixed order, so any change to
	 * the message layout must be mirrored here field by field.
	 */
	private class MerListReply implements NetReply {
		public String getKey() {
			return String.valueOf(151);
		}
		/**
		 * Every field of every entry is read even when the status is not 1, because skipping a
		 * read would shift all the fields that follow.
		 */
		public void readData(ByteArrayInputStream is) {
			GameDataInputStream dis = new GameDataInputStream(is);
			try {
				byte action=dis.readByte();//0-全部1-仅更新	
				// count and skillcount are signed bytes, so one message holds at most 127 entries;
				// a count of 0 reads no entries but still reaches NoTeamShowMer.
				byte count=dis.readByte();//数量
				for(int i=0;i<count;i++){					
					byte status=dis.readByte();//状态
					int key=dis.readInt();//佣兵id
					int code=dis.readInt();//佣兵图号
					String name=dis.readUTF();//名字
					byte level=dis.readByte();//等级
					byte raceid=dis.readByte();//种族id
					String racename=dis.readUTF();//种族名称
					// This byte is read and discarded only to keep the stream aligned with
					// skillcount.
					dis.readByte();
					byte skillcount=dis.readByte();//带出的素材数量
					// skillcount sizes the id array handed to MerListAdd; for example, 2 reads two
					// ints.
					int[] skills = new int[skillcount];
					for(int j=0;j<skillcount;j++){
						skills[j]=dis.readInt();//素材id
					}
					short hp=dis.readShort();//当前生命
					short hpmax=dis.readShort();//最大生命
					short mp=dis.readShort();//当前魔力
					short mpmax=dis.readShort();//最大魔力
					// Only entries with status 1 are added and given name, hp, mp and level; other
					// entries are consumed and ignored.
					if(status==1){						
						MapManage.role.MerListAdd(key, name, skills);
						MapManage.role.setMerName(key, name);
						MapManage.role.setMerHp(key, hp);
						MapManage.role.setMerHpMax(key, hpmax);
						MapManage.role.setMerMp(key, mp);
						MapManage.role.setMerMpMax(key, mpmax);
						MapManage.role.setMerLevel(key, level);
					}
				}
				// Runs after the loop even when no entry was added.
				MapManage.role.NoTeamShowMer();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The unregister call sits after the try/catch, so the handler is removed even if
			// reading failed partway through.
			GameManage.net.removeReply(getKey());
		}
	}
	/**
		1 技能+1
		2 习得新技能
		3 升级了
		4 职业等级提升
		5 竞技战报
		6 升级界面
		7 竞技点、金币、声望提示
		8 系统播报	
		9 人物爵位提升	
		10 移除佣兵	
		11 头顶播报	
		12 背包药品生命魔力恢复	
		13 头像生命魔力恢复	
		14 生命魔力原值修正	
		15 天地坛	
		16 符文碎片提取	
	    17:使用物品提示 
	    18:VIP提示
	    19:消息提示框 
	    20:精华提示
	    21:好友提示
	    22:PK值修改同步
	    23:通过头顶提示PK值
	    24:帮派邀请
	    25:帮会职位变更通知
	    26:战斗提示外框
	    27:物品提示
	    28:游戏系统提示
	    29:阵营关系变化通知
	    30:消息提示
	    31:声望提示
	    32:荣耀值提示
	    33:双暴倍率弹窗
	    34:世界BOSS免费补充
	    35:角斗点提示
	    36:家族贡献数据
	    37:幻城佣兵
	    38 :【幻境】恢复正常
	    39:npc状态switch控制
	    40:boss传送开启
	    41:文字提示
	 * @param um 
	 */
	public void UpTong(ByteArrayInputStream Data, MapManage um)
	{
		// Decoding reads the subtype byte and then that subtype's fields in a fixed order. Any
		// exception inside a branch jumps to the catch at the end, which prints it and drops the
		// rest of the message. When a message targets a character by key, the checks run in order:
		// the player, then team members, then mercenaries, then nearby roles in um.rolemg. The
		// first match wins.
		try {
			GameDataInputStream dis = new GameDataInputStream(Data);
			byte type=dis.readByte();
			if(type==1)
			{
				//1:技能升级
				int key=dis.readInt();
				String name=dis.readUTF();
				byte lv=dis.readByte();
				//1.从人物身上判断
				if(MapManage.role.key==key){
					// The player is always on the map, so its effect shows unconditionally; team
					// members and mercenaries below get floating effects only when they are also
					// in um.rolemg's hash.
					showhead2(MapManage.role, "starskill.png", (byte) 29, name+"+1", um);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							MapManage.role.name+"\u00a4ffffff技能升级，\u00a4ffcc33"+name+"\u00a4ffffff提升至\u00a4ffcc33"+lv+"级！");
					// Only the player's own skill gains add an item prompt; the other matches get
					// chat or floating text only.
					RoleManage.itemprompt.add("skill.png", name, 4, 0, 0);
				}
				else if(MapManage.role.team!=null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){
					//2.从队友身上判断
					Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(key)))
						showhead2(npc, "starskill.png", (byte) 29, name+"+1", um);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							npc.name+"\u00a4ffffff技能升级，\u00a4ffcc33"+name+"\u00a4ffffff提升至\u00a4ffcc33"+lv+"级！");
				}
				else if(MapManage.role.ContainMerKey(key)){
					//3.从佣兵身上判断
					Npc npc = MapManage.role.getMerNpc(key);
					// A mercenary's floating text appears only when the player has no team; with a
					// team, only the chat line is added.
					if(MapManage.role.team==null){
						if(um.rolemg.getNpcHash().containsKey(String.valueOf(key)))
							showhead2(npc, "starskill.png", (byte) 29, name+"+1", um);
					}
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							npc.name+"\u00a4ffffff技能升级，\u00a4ffcc33"+name+"\u00a4ffffff提升至\u00a4ffcc33"+lv+"级！");
				}
				else if(um.rolemg.getNpcHash().containsKey(String.valueOf(key))){
					//4.从周围role身上判断
					Npc npc = um.rolemg.getNpc(String.valueOf(key));
					// This check repeats the else-if condition, so a nearby role always gets the
					// effect, but never a chat line.
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(key)))
						showhead2(npc, "starskill.png", (byte) 29, name+"+1", um);
				}
			}
			else if(type==2)
			{
				//2:人物学习到新技能
				int key=dis.readInt();
				String skillName=dis.readUTF();
				// The second string is appended after the skill name in the learned-skill chat
				// text.
				String disguise=dis.readUTF();
				//1.从人物身上判断
				if(MapManage.role.key==key){
					// For the player, ContextShow builds both the display and the chat line.
					ContextShow.showStudySkill(MapManage.role, skillName, disguise);
				}
				else if(MapManage.role.team!=null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){
					//2.从队友身上判断
					Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(key)))
						showhead2(npc, "starskill.png", (byte) 29, "习得特殊技'"+skillName+"'", um);
					ContextShow.showStudySkillChat("", npc, skillName, disguise);
				}
				else if(MapManage.role.ContainMerKey(key)){
					//3.从佣兵身上判断
					Npc npc = MapManage.role.getMerNpc(key);
					if(MapManage.role.team==null){
						if(um.rolemg.getNpcHash().containsKey(String.valueOf(key)))
							showhead2(npc, "starskill.png", (byte) 29, "习得特殊技'"+skillName+"'", um);
					}
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							npc.name+"\u00a4ffffff习得新技能'\u00a4ffcc33"+skillName+"\u00a4ffffff'，"+disguise+"。");
				}
				else if(um.rolemg.getNpcHash().containsKey(String.valueOf(key))){
					//4.从周围role身上判断
					Npc npc = um.rolemg.getNpc(String.valueOf(key));
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(key)))
						showhead2(npc, "starskill.png", (byte) 29, "习得特殊技'"+skillName+"'", um);
				}
			}
			else if(type==3)
			{
				//3:人物等级提升
				int key=dis.readInt();
				byte lv=dis.readByte();
				// Four shorts are read in the order hp, hpmax, mp, mpmax, and the branches below
				// copy them without clamping.
				short nhp=dis.readShort();short nhpmax=dis.readShort();
				short nmp=dis.readShort();short nmpmax=dis.readShort();
				//1.从人物身上判断
				if(MapManage.role.key==key){
					MapManage.role.hp=nhp;MapManage.role.maxhp=nhpmax;
					MapManage.role.mp=nmp;MapManage.role.maxmp=nmpmax;
					showheadlevup(MapManage.role, 1, um);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							MapManage.role.name+"\u00a4ffffff等级提升至\u00a4ffcc33"+lv+"\u00a4ffffff级。");
					// The player's level-up also adds an item prompt showing the new level.
					RoleManage.itemprompt.add("level.png", ""+lv, 3, 0, 0);
				}
				else if(MapManage.role.team!=null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){
					//2.从队友身上判断
					Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
					npc.hp=nhp;npc.maxhp=nhpmax;
					npc.mp=nmp;npc.maxmp=nmpmax;
					showheadlevup(npc, 1, um);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							npc.name+"\u00a4ffffff等级提升至\u00a4ffcc33"+lv+"\u00a4ffffff级。");
				}else if(MapManage.role.ContainMerKey(key)){
					//3.从佣兵身上判断
					Npc npc = MapManage.role.getMerNpc(key);
					npc.hp=nhp;npc.maxhp=nhpmax;
					npc.mp=nmp;npc.maxmp=nmpmax;
					if(MapManage.role.team==null){
						showheadlevup(npc, 1, um);
					}
					MapScreenUI.chatWindow.addSystemChat(64, "", "佣兵\u00a4009900" +
							npc.name+"\u00a4ffffff等级提升至\u00a4ffcc33"+lv+"\u00a4ffffff级。");
				}else if(um.rolemg.getNpcHash().containsKey(String.valueOf(key))){
					//4.从周围role身上判断
					Npc npc = um.rolemg.getNpc(String.valueOf(key));
					npc.hp=nhp;npc.maxhp=nhpmax;
					npc.mp=nmp;npc.maxmp=nmpmax;
				}
				// Runs for every type 3 message, whoever levelled up, including keys that matched
				// nobody.
				if(GameActivity.getSDK()!=null){
					GameActivity.getSDK().OnLevelUp();
				}
			}
			else if(type==4)
			{
				//4:职业等级提升
				int key=dis.readInt();
				byte lv=dis.readByte();
				byte pross=dis.readByte();
				// Prefixes the job name with the ¤ colour marker and the colour JobData gives for
				// that job, the same marker format the fixed colours like 009900 use in chat
				// strings.
				String prossName="\u00a4"+JobData.getJobColor(pross)+JobData.getName(pross);
				//1.从人物身上判断
				if(MapManage.role.key==key){
					showheadlevup(MapManage.role, 1, um);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							MapManage.role.name+"\u00a4ffffff的"+prossName+"\u00a4ffffff职业等级提升至\u00a4ffcc33"+lv+"\u00a4ffffff级。");
					RoleManage.itemprompt.add("pross.png", ""+lv, 2, 0, 0);
				}
				else if(MapManage.role.team!=null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){
					//2.从队友身上判断
					Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
					showheadlevup(npc, 1, um);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							npc.name+"\u00a4ffffff的"+prossName+"\u00a4ffffff职业等级提升至\u00a4ffcc33"+lv+"\u00a4ffffff级。");
				}else if(MapManage.role.ContainMerKey(key)){
					//3.从佣兵身上判断
					Npc npc=MapManage.role.getMerNpc(key);
					if(MapManage.role.team==null)
						showheadlevup(npc, 1, um);
					MapScreenUI.chatWindow.addSystemChat(64, "", "佣兵\u00a4009900" +
							npc.name+"\u00a4ffffff当前职业等级提升至\u00a4ffcc33"+lv+"\u00a4ffffff级。");
				}else if(um.rolemg.getNpcHash().containsKey(String.valueOf(key))){
					//4.从周围role身上判断
					Npc npc = um.rolemg.getNpc(String.valueOf(key));
					showheadlevup(npc, 1, um);
				}
			}
			else if(type==5)
			{
				//5 竞技战报
				um.rolemg.clearMapAim();
				// Before a full screen opens, the map target and A* path are cleared and the
				// joystick is stopped; types 6, 24, 33 and 37 repeat this step.
				um.rolemg.clearAstar();
				if(um.rolemg!=null&&um.rolemg.getRocker()!=null){
					um.rolemg.getRocker().stopno();
				}
		    	// The screen is given the stream itself and reads the rest of the report from it.
		    	GameManage.loadModule(new SportsBattleReportScreen(dis));
			}
			else if(type==6)	//6 升级界面
			{
				// On the first message the static screen is created, filled and loaded; while it
				// stays non-null, later messages are only appended with add, so it is loaded once.
				if(levelupScreen==null)
				{
					levelupScreen = new LevelupScreen();
					levelupScreen.add(dis);
					um.rolemg.clearMapAim();
					um.rolemg.clearAstar();
					if(um.rolemg!=null&&um.rolemg.getRocker()!=null){
						um.rolemg.getRocker().stopno();
					}
					GameManage.loadModule(levelupScreen);
				}
				else{
					levelupScreen.add(dis);
				}
			}
			else if(type==7)//7 竞技点、金币、声望提示
			{
		    	// The fields arrive as cpv, prestige, money but are displayed as cpv, money,
		    	// prestige; each is shown only when positive, so zero or negative amounts show
		    	// nothing.
		    	int cpv = dis.readInt();
		    	int prestige = dis.readInt();
		    	int money = dis.readInt();
		    	if(cpv>0)
		    	{
		    		// Each reward becomes a floating icon at the player's tile, offset -55 like
		    		// the showhead helpers, plus a matching chat line.
		    		Collect_LevelUp cup = new Collect_LevelUp("icon_point.png", 6, "获得竞技点+"+cpv, MapManage.role.row,MapManage.role.col, 0,MapManage.role);
		    		cup.setOffh(-55);
		    		um.rolemg.addCaiManage(cup);
		    		
		    		MapScreenUI.chatWindow.addSystemCpvChat(cpv);
		    	}
		    	if(money>0)
		    	{
		    		Collect_LevelUp cup = new Collect_LevelUp("icon_money.png", 6, "获得金币+"+money, MapManage.role.row,MapManage.role.col, 0,MapManage.role);
		    		cup.setOffh(-55);
		    		um.rolemg.addCaiManage(cup);
		    		
		    		MapScreenUI.chatWindow.addSystemMoneyChat(money);
		    	}
		    	if(prestige>0)
		    	{
		    		Collect_LevelUp cup = new Collect_LevelUp("prestige.png", 9, "获得声望+"+prestige, MapManage.role.row,MapManage.role.col, 0,MapManage.role);
		    		cup.setOffh(-55);
		    		um.rolemg.addCaiManage(cup);
		    		
		    		MapScreenUI.chatWindow.addSystemPrestigeChat(prestige);
		    	}
			}
			else if(type==8)//8 系统播报
			{
		    	String likName = dis.readUTF();
		    	if(likName!=null){
		    		ChatString chatString = new ChatString(64, "", likName);
		        	MapScreenUI.chatWindow.addSystemChat(chatString);
		    	}
			}
			else if(type==9)//9 人物爵位提升
			{
				String level = dis.readUTF();
				if(level!=null){
					ChatString chatString = new ChatString(64, "", "\u00a4ffffff人物爵位提升至\u00a4ffcc33"+level);
		        	MapScreenUI.chatWindow.addSystemChat(chatString);
		    	}
			}
			else if(type==10)//10 移除佣兵
			{
		    	int mkey=dis.readInt();//佣兵id
		    	// Only the player's mercenary list is touched, whatever the mercenary's state on
		    	// the map.
		    	MapManage.role.removeMer(mkey);
			}
			else if(type==11)//11 头顶播报
			{
		    	String likName =dis.readUTF();
		    	// The broadcast text floats above the player and is also copied into chat in the
		    	// ¤ffffff colour.
		    	Collect_LevelUp cup = new Collect_LevelUp("newtask.png", 29, likName, MapManage.role.row,MapManage.role.col, 0,MapManage.role);
		    	cup.setOffh(-55);
		    	um.rolemg.addCaiManage(cup);
		    	
		    	ChatString chatString = new ChatString(64, "", "\u00a4ffffff"+likName);
		        MapScreenUI.chatWindow.addSystemChat(chatString);
			}
			else if(type==12)	//背包药品的血蓝变化消息
			{
				// The helper keeps reading from the same stream, so it consumes the rest of the
				// payload before dis.close runs.
				SystemHpMpBag(dis, um);
			}
			else if(type==13)	//血蓝恢复消息
			{
				SystemHpMp(dis, um);
			}
			else if(type==14)//血蓝变化，为了匹配原hp
			{
				// Type 14 overwrites hp, mp and level exactly as sent, without the hp ≤ max
				// clamping that UpdataHp and UpdataMp apply.
				int key =dis.readInt();
				short hp =dis.readShort();
				short hpmax = dis.readShort();
				short mp = dis.readShort();
				short mpmax =dis.readShort();
				byte level=dis.readByte();
				if(MapManage.role.key==key)//人物
				{
					MapManage.role.hp=hp;
					MapManage.role.maxhp=hpmax;
					MapManage.role.mp=mp;
					MapManage.role.maxmp=mpmax;
					MapManage.role.level=level;
				}
				else if(MapManage.role.team!=null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){//队友
					Npc npc = MapManage.role.team.getTeamNpc(String.valueOf(key));
					npc.hp=hp;
					npc.maxhp=hpmax;
					npc.mp=mp;
					npc.maxmp=mpmax;
					npc.level=level;
				}
				else if(MapManage.role.ContainMerKey(key)){//佣兵
					Npc npc = MapManage.role.getMerNpc(key);
					npc.hp=hp;
					npc.maxhp=hpmax;
					npc.mp=mp;
					npc.maxmp=mpmax;
					npc.level=level;
				}else if(um.rolemg.getNpcHash().containsKey(String.valueOf(key)))//周围role
				{
					Npc npc = um.rolemg.getNpc(String.valueOf(key));
					npc.hp=hp;
					npc.maxhp=hpmax;
					npc.mp=mp;
					npc.maxmp=mpmax;
					npc.level=level;
				}
			}
			else if(type==15)//15 天地坛
			{
				// type1 0 enables only if cp is not yet started, and 1 disables only if it is
				// running. For example, type1=0 with cp stopped and operation 3 sets cp.type to 3,
				// then starts and refreshes it.
				byte type1 = dis.readByte();//0-启用 1-关闭
				byte operation = dis.readByte();//类型
				boolean flag;
				if(type1==0) flag = !MapScreenUI.cp.getStart();//启用时须尚未开启
				else if(type1==1) flag = MapScreenUI.cp.getStart();//关闭时须已开启
				else flag = true;
				// Only operations 0, 1 and 3 are accepted, so operation 2 leaves cp unchanged. A
				// type1 other than 0 or 1 passes the flag but only sets cp.type, without start,
				// stop or refresh.
				if(flag&&(operation==0||operation==1||operation==3)){
					MapScreenUI.cp.type = operation;
					if(type1==0){//启用
						MapScreenUI.cp.start();
						MapScreenUI.cp.refresh();
					}else if(type1==1){//关闭
						MapScreenUI.cp.stop();
						MapScreenUI.cp.refresh();
					}
				}
			}
			else if(type==16)
			{
				//系统消息16：符文碎片提取
				String propId = dis.readUTF().trim();
				String name = dis.readUTF().trim();
				// runeinfo.dat is opened and read again for every type 16 message.
				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));//读取txt文档中的内容
				String fuwenInfo=reader.getRuneDebrisInfo(propId);//读取符文碎片信息
				fuwenInfo = reader.replaceWrap(fuwenInfo,"$");//去除回车标识\r
				// Precondition: "效果：" must occur before the first "$". For example, "效果：攻击+5$…"
				// yields "效果：攻击+5"; otherwise substring throws and the outer catch drops the
				// message.
				String skillInfo = fuwenInfo.substring(fuwenInfo.indexOf("效果："),fuwenInfo.indexOf("$"));
				ContextShow.showFuWen(propId, 1, 0, name, skillInfo);
			}
			else if(type==17)//使用物品提示17
			{
				//物品使用特效
				int itemKey = dis.readInt();//使用者的key
		    	String itemName =dis.readUTF();
		    	// The &0xFF makes the quantity unsigned, 0 to 255, so a byte of -1 displays as
		    	// ×255.
		    	int great=(dis.readByte()&0xFF);
		    	int grid = dis.readInt();
		    	byte star = dis.readByte();
		    	String color="";
		    	// The item-use effect is shown only for other roles currently in um.rolemg; the
		    	// player's own use shows nothing, though every field is still read.
		    	if(itemKey!=MapManage.role.key)//表示队友、佣兵或者周围人
		    	{
		    		if(um.rolemg.getNpcHash().containsKey(String.valueOf(itemKey)))//周围人
		    		{
						Npc npc = um.rolemg.getNpc(String.valueOf(itemKey));
						// The item name is coloured by ItemData from the star value.
						color="\u00a4"+ItemData.getLevelColor(0,star);
						showhead2(npc, grid+".png", (byte) 2, color+itemName+"\u00a4ffffff"+"×"+great, um);
		    		}
		    	}
			}
			else if(type==18)
			{
				byte lv = dis.readByte();
				long time = dis.readLong();
				// Any positive time counts as VIP, and zero or negative means not VIP.
				boolean isvip = time > 0 ? true : false;
				MapManage.role.setVipLev(lv);//vip等级
				MapManage.role.setVipTime(time);//vip时效
				// Trace with once_vip false and time > 0. This line makes the role VIP, so the
				// else branch sets once_vip and sends one sync. Later messages skip this line. A
				// renewal after expiry reaches the first branch, clears once_vip and syncs again.
				// A non-positive time while VIP posts the expiry chat line.
				if(!once_vip) MapManage.role.setVip(isvip);//是否vip用户
				if(!MapManage.role.isVip())//不是会员
				{
					if(isvip)//绑定的游戏账号是会员
					{
						once_vip = false;
						Config.sendVipTime();//请求同步服务器会员信息
					}
				}
				else//是会员
				{
					if(isvip)
					{
						if(!once_vip)//将只初始化一次
						{
							once_vip = true;
							Config.sendVipTime();//请求同步服务器会员信息
						}
					}
					else
					{
						MapScreenUI.chatWindow.addSystemChat(64, "", "您的会员权限已过期，请至商城补充。");
						
					}
				}
				// Whatever the branches did, the role's VIP flag ends equal to this message's
				// value.
				MapManage.role.setVip(isvip);//是否vip用户
			}
			else if(type==19)
			{//19:消息提示框
				String tip = dis.readUTF();
				MessageBox.getInstance().sendMessage(tip);
			}
			else if(type==20)
			{//20:精华提示
				// Life and mana are checked separately, and a value of zero or below counts as
				// exhausted, so both messages can appear together.
				int life=dis.readInt();
				int mana=dis.readInt();
				if(life<=0)MessageBox.getInstance().sendMessage("生命精华已经耗尽");
				if(mana<=0)MessageBox.getInstance().sendMessage("魔力精华已经耗尽");
			}//21:好友提示
			else if(type==21)
			{
				String name=dis.readUTF();
				RoleManage.itemprompt.add("menu_icon_friend_big.png", name, 8, 0, 0);
			}//22
			else if(type==22)
			{//22:PK值修改同步
				//1.读取协议数据
				int rkey = dis.readInt();//角色internalId
				int pk_value = dis.readInt();//PK值
				//2.角色中设置
				if(rkey==MapManage.role.key)
				{
					// Only the player gets a chat line; a nearby role's value is updated silently,
					// and team members and mercenaries are not searched.
					MapManage.role.pkValue = pk_value;
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							MapManage.role.name+"\u00a4ffffff当前\u00a4ff0000邪恶值"+pk_value);
				}
				else
				{
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(rkey)))
					{
						Npc npc = um.rolemg.getNpc(String.valueOf(rkey));
						npc.pkValue = pk_value;
					}
				}
			}//23
			else if(type==23)
			{//23:通过头顶提示PK值
				//1.读取协议数据
				int rkey = dis.readInt();//角色internalId
				int pk_value = dis.readInt();//PK值
				// A zero change shows nothing; otherwise pks gets a sign, so 5 becomes "+5" and -3
				// stays "-3".
				if(pk_value==0) return;
				String pks = pk_value>=0 ? "+"+pk_value : pk_value+"";
				if(rkey==MapManage.role.key)
				{
					showhead2(MapManage.role, "pkz.png", (byte) 6, "\u00a4ff0000邪恶值\u00a4ffffff"+pks, um);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" +
							MapManage.role.name+" \u00a4ff0000邪恶值"+pks);
				}
				else
				{
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(rkey)))
					{
						Npc npc = um.rolemg.getNpc(String.valueOf(rkey));
						showhead2(npc, "pkz.png", (byte) 6, "\u00a4ff0000邪恶值\u00a4ffffff"+pks, um);
					}
				}
			}
			//添加帮派的显示24
			else if(type==24)
			{
				// The notification sound plays before any field is read, so it sounds even if
				// reading later fails.
				OutMedia.playVoice(OutMedia.VOICE_NEWINFO,1);
				String name=dis.readUTF();
				GuildData data=new GuildData();
				data.setCode(dis.readInt());
				data.setName(dis.readUTF());
				data.setLevel(dis.readInt());
				data.setRank(dis.readInt());
				data.setMemberAmount(dis.readInt());
				data.setIntroduction(dis.readUTF());
				data.setLeader(dis.readUTF());
				data.setAreaAmount(dis.readByte());
				// The alliance and enemy counts are ints, each read just before its list of names.
				int ally=dis.readInt();//同盟列表数量
				for(int i=0;i<ally;i++)
				{
					data.addAlliance(dis.readUTF());//同盟列表
				}
				int enemy = dis.readInt();//敌对列表数量
				for(int i=0;i<enemy;i++)
				{
					data.addHostile(dis.readUTF());//敌对列表
				}
				um.rolemg.clearMapAim();
				um.rolemg.clearAstar();
				if(um.rolemg!=null&&um.rolemg.getRocker()!=null)
					um.rolemg.getRocker().stopno();
				GameManage.loadModule(new InviteRequestScreen(name,data));
			}else if(type==25){//25:帮会职位变更通知
				String union = dis.readUTF();//帮会名称
				
				String disguise = dis.readUTF();//职务名称
				int num = dis.readInt();//职务权限
				int power=dis.readInt();
				
				// An empty guild name clears the player's union data; a non-empty one creates the
				// data or updates it in place.
				if(union.length()>0){		
					if(MapManage.role.getUnion()==null){
						UnionData data = new UnionData();
						data.setUnionJob(disguise);
						data.setUnionName(union);
						data.setCompetence(num);
						MapManage.role.setUnionData(data);
					}else{
						MapManage.role.getUnion().setUnionJob(disguise);
						MapManage.role.getUnion().setUnionName(union);
						MapManage.role.getUnion().setCompetence(num);
						//刷新帮会名称的显示
						MapManage.role.clearUninName();
						// The displayed guild name is refreshed only on the update path, not when
						// a new UnionData is set.
						MapManage.role.checkUnionName();
					}
				}else
					MapManage.role.setUnionData(null);	
			}else if(type==26){//26:战斗提示外框
				String propname = dis.readUTF();//物品名称
				byte tb = dis.readByte();//0 1
				byte x = dis.readByte();//X
				byte y = dis.readByte();//Y
				// The text, the two position bytes and the 0/1 flag go straight to the item
				// prompt.
				RoleManage.itemprompt.add("icon_warning.png", propname, x, y, tb);
			}
			else if(type==27)//27:物品提示
			{
				String itemName =dis.readUTF();
		    	int great=(dis.readByte()&0xFF);
		    	int grid = dis.readInt();
		    	byte star = dis.readByte();
		    	ContextShow.showItem(grid, itemName, great, star);
			}
			else if(type==28)
			{
				String message=dis.readUTF();
				GameManage.NOTICE.addScreenMessage(message);
			}
			//29 :阵营关系变化通知
			else if(type==29){
				byte steats=dis.readByte();
				String name=dis.readUTF();
				//阵营关系发生变化
				if(MapManage.role.getUnion()!=null)
				{
					if(steats==0){
						// State 0 adds the named guild to the hostile list, and any other value
						// removes it.
						MapManage.role.getUnion().addHostile(name);
					}else{
						MapManage.role.getUnion().removeHostile(name);
					}
					// Every nearby role is recoloured right away, so name colours reflect the
					// changed hostile list without waiting for another message.
					Enumeration elements = um.rolemg.getNpcHash().elements();
					while(elements.hasMoreElements()){
						Npc npc = (Npc) elements.nextElement();
						if(npc.getUnion()!=null){
							// Members of a guild still hostile are coloured red, members of the
							// player's own guild 0x1e90ff, others 0x87ceeb. Roles with no guild
							// are left unchanged.
							if(MapManage.role.getUnion().isHostile(npc.getUnion().getUnionName())){
								npc.setUnionColor(0xff0000);
								continue;
							}
							if(MapManage.role.getUnion().getUnionName().equals(npc.getUnion().getUnionName())){
								npc.setUnionColor(0x1e90ff);
								continue;
							}
							npc.setUnionColor(0x87ceeb);
						}
					}
				}
			}
			//30:消息提示
			else if(type==30){
				String prompt = dis.readUTF();
				MessageBox.getInstance().sendMessage(prompt);
				MapScreenUI.chatWindow.addSystemChat(64, "", prompt);
			}
			//31:声望
			else if(type==31){
				int presitge = dis.readInt();
				//当前声望显示
				if(presitge>0){
					ContextShow.showPrestige(presitge);
				}
			}
			//32:荣耀值提示
			else if(type==32){
				int count = dis.readInt();
				if(count>0){
					ContextShow.showHonour(count);
				}
			}
			//33:双暴倍率弹窗
			else if(type==33){
				byte len = dis.readByte();
				// len is a signed byte, so the popup lists at most 127 entries.
				DoubleDamageInfo[] info = new DoubleDamageInfo[len];
				for(int i=0;i<info.length;i++){
					info[i] = new DoubleDamageInfo();
					info[i].index = dis.readByte();
					info[i].type = dis.readByte();
					// Damage is sent multiplied by 100, so 250 becomes a multiplier of 2.5.
					info[i].damange = dis.readInt()/100f;
					info[i].price = dis.readInt();
				}
				int grade = dis.readInt();
				um.rolemg.clearMapAim();
				um.rolemg.clearAstar();
				if(um.rolemg!=null&&um.rolemg.getRocker()!=null)
					um.rolemg.getRocker().stopno();
				GameManage.loadModule(new DoubleDamageScreen(info, grade));
			}
			//34:世界BOSS免费补充
			else if(type==34){
				byte times = dis.readByte();
			}
			//35:角斗点提示
			else if(type==35){
				int jiao = dis.readInt();
				if(jiao>0){
					Collect_LevelUp cup = new Collect_LevelUp("icon_point.png", 6, "获得角斗点+"+jiao, MapManage.role.row,MapManage.role.col, 0,MapManage.role);
		    		cup.setOffh(-55);
		    		um.rolemg.addCaiManage(cup);
		    		
		    		MapScreenUI.chatWindow.addSystemJiaoChat(jiao);
				}
			}
			//36:家族贡献数据
			else if(type==36){
				Vector guxiandata = new Vector();
				int len = dis.readInt();
				for(int i=0;i<len;i++){
					// Each contribution entry is kept as the raw string, in arrival order.
					guxiandata.addElement(dis.readUTF());
				}
				MapManage.role.setUnionGX(guxiandata);
				//检测所有家族成员的家族贡献库信息
				Enumeration elements = um.rolemg.getNpcHash().elements();
				while(elements.hasMoreElements()){
					Npc npc = (Npc) elements.nextElement();
					// This runs after setUnionGX, so each nearby role checks against the list just
					// stored.
					npc.checkGXku();
				}
			}
			//37:幻城佣兵
			else if(type==37){
				byte jiban = dis.readByte();//佣兵数量
				int[] merid = new int[jiban];
				for(int i=0;i<jiban;i++){
					// Ids arrive as shorts and are widened to int for the screen.
					merid[i] = dis.readShort();//佣兵id
				}
				um.rolemg.clearMapAim();
				um.rolemg.clearAstar();
				if(um.rolemg!=null&&um.rolemg.getRocker()!=null)
					um.rolemg.getRocker().stopno();
				GameManage.loadModule(new FantasyMercenarySelectScreen(merid));
			}//38 :【幻境】恢复正常
			else if(type==38){
				byte lev = dis.readByte();
				long utime = dis.readLong();
			}
			//39:npc状态switch控制
			else if(type==39){
				int npcid = dis.readInt();//npc的唯一id
				byte count = dis.readByte();//状态的总数
				int[] actionData = new int[count];
				
				for (int i = 0; i < count; i++) {
					actionData[i] = dis.readInt();//状态
					Log.i("telderen", "actionData["+i+"]:"+actionData[i]);
				}
				boolean flag= false;//表示周围区域有人
				// A nearby match sets the flag even when count is 0, so the team fallback below is
				// then skipped.
				if(um.rolemg.getNpcHash().containsKey(String.valueOf(npcid))){
					if(count>0){
						Npc npc = um.rolemg.getNpc(String.valueOf(npcid));
						npc.setStatus(actionData);
					}
					flag = true;
				}
				if(!flag){//表示周围不存在这个角色，就去观察下自己的队伍
					// The team fallback runs only when isTeamMerC is true and states were sent; a
					// null lookup result is ignored.
					if(MapManage.role.isTeamMerC()&&count>0){
						Npc npc = MapManage.role.teammer.getTeamNpc(String.valueOf(npcid));
						if(npc != null){
							npc.setStatus(actionData);
						}
					}
				}
			}
			//40:boss传送开启
			else if(type==40){
				short id = dis.readShort();//boss传送ID
				//地图名称为空时添加到功能列表中
				String mapName = Mapclass.getMapName(MapManage.role.mapNO);
				// The boss transport is added only when the current map's name is null or empty.
				if(mapName==null||mapName.equals("")){
					MapScreenUI.mapFunction.addBossTransport(id);
				}
			}
			//41:文字提示
			else if(type==41){
				String text = dis.readUTF();
				GameActivity.handlerMessage(0, "message", text);
			}
			//42
			else if(type==42){
				GameActivity.handlerMessage(5, "message", "");
			}
			//43 佣兵洗点栏开启
			else if(type==43){
				byte isopen = dis.readByte();
				// Only the value 1 opens the mercenary reset panel; any other byte closes it.
				StateScreen.isOpenResetMercenary = isopen==1?true:false;
			}
			//44 神豪身份
			else if(type==44){
				byte lev = dis.readByte();
				long time = dis.readLong();
				MapManage.role.svip.setLevel(lev);
				MapManage.role.svip.setEndtime(time);
				MapManage.role.svip.sendNotify();
				
				// The quick battle button is shown only for SVIP with level above 2; for example,
				// level 3 adds it and level 2 removes it.
				if(MapManage.role.svip.isSVIP()&&MapManage.role.svip.getSVIPLevel()>2){
					MapScreenUI.rightSideArea.addQuickBattleBtn();
				}else{
					MapScreenUI.rightSideArea.removeQuickBattleBtn();
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 头像生命魔力恢复
	 */
	public void SystemHpMp(GameDataInputStream dis,MapManage um)
	{
		// The message carries the target key, the hp gain, the mp gain, then the new hp, hpmax, mp
		// and mpmax. HP and MP are handled independently, so closer 30 with closemp 0 updates only
		// hp. A read failure is swallowed silently.
		Npc npcloser=null;
		Npc npcheal=null;
		try {
			int bkey=dis.readInt();
			short closer =dis.readShort();//生命恢复量
			short closemp =dis.readShort();//魔力恢复量
			short hp =dis.readShort();//新的hp
			short hpmax =dis.readShort();//新的hpmax
			short mp =dis.readShort();//新的mp
			short mpmax =dis.readShort();//新的mpmax
			if(closer>0){
				if(MapManage.role.key==bkey){
					UpdataHp(MapManage.role,hp,hpmax);
					String	str = "\u00a4ffffff生命恢复  "+"\u00a4009900"+MapManage.role.name+" \u00a4ffffff生命\u00a4FF4500+"+closer;
					MapScreenUI.chatWindow.addSystemChat(64, "", str);
					// The player's HP float is shown unconditionally, while its MP float below
					// requires the player to be in um.rolemg's hash.
					showhead(MapManage.role, "生命恢复"+closer, "4.png", um);
				}
				else if((MapManage.role.team!=null)&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(bkey))){
					npcloser=MapManage.role.team.getTeamNpc(String.valueOf(bkey));
					UpdataHp(npcloser,hp,hpmax);
					String name=npcloser.name;
					// Team members get only the new values and a float, with no chat line.
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(bkey)))
						showhead(npcloser, "生命恢复"+closer, "4.png", um);
				}
				else if(MapManage.role.ContainMerKey(bkey)){
					npcloser=MapManage.role.getMerNpc(bkey);
					UpdataHp(npcloser,hp,hpmax);
					String	str = "\u00a4ffffff生命恢复  "+"\u00a4009900"+npcloser.name+" \u00a4ffffff生命\u00a4FF4500+"+closer;
					// Mercenary floats appear only when the player has no team, but the chat line
					// is always added.
					if(MapManage.role.team==null){
						if(um.rolemg.getNpcHash().containsKey(String.valueOf(bkey)))
							showhead(npcloser, "生命恢复"+closer, "4.png", um);
					}
					MapScreenUI.chatWindow.addSystemChat(64, "", str);
				}
				else if(um.rolemg.getNpcHash().containsKey(String.valueOf(bkey))){
					npcloser=um.rolemg.getNpc(String.valueOf(bkey));
					UpdataHp(npcloser,hp,hpmax);
				}
			}
			// Runs even if the HP block ran, so one message can update both bars.
			if(closemp>0){
				if(MapManage.role.key==bkey){
					npcheal=MapManage.role;
					UpdataMp(npcheal, mp, mpmax);
					String str = "\u00a4ffffff魔力恢复 "+"\u00a4009900"+MapManage.role.name+" \u00a4ffffff魔力\u00a43399FF+"+closemp;
					MapScreenUI.chatWindow.addSystemChat(64, "", str);
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(bkey)))
						showhead(MapManage.role, "魔力恢复"+closemp, "8.png", um);
				}
				else if(MapManage.role.team!=null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(bkey))){
					npcheal=MapManage.role.team.getTeamNpc(String.valueOf(bkey));
					UpdataMp(npcheal, mp, mpmax);
					String name=npcheal.name;
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(bkey)))
						showhead(npcheal, "魔力恢复"+closemp, "8.png", um);
				}
				else if(MapManage.role.ContainMerKey(bkey)){
					npcheal=MapManage.role.getMerNpc(bkey);
					UpdataMp(npcheal, mp, mpmax);
					String str = "\u00a4ffffff魔力恢复 "+"\u00a4009900"+npcheal.name+" \u00a4ffffff魔力\u00a43399FF+"+closemp;
					MapScreenUI.chatWindow.addSystemChat(64, "", str);
					if(MapManage.role.team==null){
						if(um.rolemg.getNpcHash().containsKey(String.valueOf(bkey)))
							showhead(npcheal, "魔力恢复"+closemp, "8.png", um);
					}
				}else if(um.rolemg.getNpcHash().containsKey(String.valueOf(bkey))){
					npcheal =um.rolemg.getNpc(String.valueOf(bkey));
					UpdataMp(npcheal, mp, mpmax);
				}
			}
		} catch (IOException e) {
		}
	}
	
	/**
	 * 血蓝药水显示
	 */
	public void SystemHpMpBag(GameDataInputStream dis,MapManage um)
	{
		try {
			// The layout is key, hp gain, an int, mp gain, an int, then the new hp, hpmax, mp and
			// mpmax.
			int botkey=dis.readInt();
			short hpl =dis.readShort();
			// The int after each gain is read only to stay aligned with the next field.
			dis.readInt();
			short mpl = dis.readShort();
			dis.readInt();
			short hp =dis.readShort();
			short hpmaxcur = dis.readShort();
			short mp = dis.readShort();
			short mpmaxcur =dis.readShort();
			// The gain only gates the update and float; the stored values come from the later hp
			// and hpmaxcur fields.
			if(hpl>0)
			{
				if(MapManage.role.key==botkey)//人物
				{
					UpdataHp(MapManage.role, hp, hpmaxcur);
					showhead(MapManage.role, "生命恢复"+hpl, "371.png", um);
				}
				else if(MapManage.role.team!=null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(botkey))){//队友
					Npc npc = MapManage.role.team.getTeamNpc(String.valueOf(botkey));
					UpdataHp(npc, hp, hpmaxcur);
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(botkey)))
						showhead(npc, "生命恢复"+hpl, "371.png", um);
				}
				else if(MapManage.role.ContainMerKey(botkey)){//佣兵
					Npc npc = MapManage.role.getMerNpc(botkey);
					UpdataHp(npc, hp, hpmaxcur);
					if(MapManage.role.team==null){
						if(um.rolemg.getNpcHash().containsKey(String.valueOf(botkey)))
							showhead(npc, "生命恢复"+hpl, "371.png", um);
					}
				}else if(um.rolemg.getNpcHash().containsKey(String.valueOf(botkey))){//周围role
					Npc npc = um.rolemg.getNpc(String.valueOf(botkey));
					UpdataHp(npc, hp, hpmaxcur);
				}
			}
			if(mpl>0)
			{
				if(MapManage.role.key==botkey)//人物
				{
					UpdataMp(MapManage.role, mp, mpmaxcur);
					// The player's MP float requires the player to be in um.rolemg's hash, unlike
					// the HP float above.
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(botkey)))
						showhead(MapManage.role, "魔力恢复"+mpl, "372.png", um);
				}
				else if(MapManage.role.team!=null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(botkey))){//队友
					Npc npc = MapManage.role.team.getTeamNpc(String.valueOf(botkey));
					UpdataMp(npc,mp, mpmaxcur);
					if(um.rolemg.getNpcHash().containsKey(String.valueOf(botkey)))
						showhead(npc, "魔力恢复"+mpl, "372.png", um);
				}
				else if(MapManage.role.ContainMerKey(botkey)){//佣兵
					Npc npc = MapManage.role.getMerNpc(botkey);
					UpdataMp(npc,mp, mpmaxcur);
					if(MapManage.role.team==null){
						if(um.rolemg.getNpcHash().containsKey(String.valueOf(botkey)))
							showhead(npc, "魔力恢复"+mpl, "372.png", um);
					}
				}else if(um.rolemg.getNpcHash().containsKey(String.valueOf(botkey))){//周围role
					UpdataMp(um.rolemg.getNpc(String.valueOf(botkey)), mp, mpmaxcur);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the new values and caps hp at maxhp, so 120 with a max of 100 becomes 100; there is
	 * no lower bound.
	 */
	private void UpdataHp(Npc npc,short hp ,short maxhp)
	{
		npc.hp = hp;
		npc.maxhp = maxhp;
		if(npc.hp>npc.maxhp) npc.hp=npc.maxhp;
	}
	
	/**
	 * Same capping for mana: mp 80 with maxmp 50 is stored as 50.
	 */
	private void UpdataMp(Npc npc,short mp,short maxmp)
	{
		npc.mp = mp;
		npc.maxmp = maxmp;
		if(npc.mp>npc.maxmp) npc.mp=npc.maxmp;
	}
	
	
	/**
	 * 显示单独的文字头像
	 * 
	 * @param npc
	 * @param str 文字内容
	 * @param name 图标
	 * @param um 
	 */
	private void showhead(Npc npc,String str,String name,MapManage um)
	{
    	// Adds a text-and-icon float at the npc's tile with type 2 and a height offset of -55,
    	// which the rolemg collect manager then draws.
    	Collect_Up cup = new Collect_Up(npc, name, 2,str, npc.row, npc.col, 0);
		cup.setOffh(-55);
		um.rolemg.addCaiManage(cup);
	}//头像和文字结合
	/**
	 * Same placement as showhead, but uses Collect_LevelUp with the caller's icon and type code.
	 */
	private void showhead2(Npc npc,String head,byte type,String str,MapManage um)
	{//head表示图标的显示  str表示文字内容
    	Collect_LevelUp cup = new Collect_LevelUp(head, type, str, npc.row,npc.col, 0, npc);
		cup.setOffh(-55);
		um.rolemg.addCaiManage(cup);
	}
	
	/**
	 * Every caller here passes 1 as lev.
	 */
	private void showheadlevup(Npc npc,int lev,MapManage um)
	{
    	Collect_LevelUp cup = new Collect_LevelUp(npc, lev);
		cup.setOffh(-55);
		um.rolemg.addCaiManage(cup);
	}
	
	/**
	 * Handles message 145 by tagging the payload -111 and queueing it, so decoding is deferred to
	 * run() instead of happening on arrival.
	 */
	private class LevelUPReply implements NetReply
	 {
		public String getKey() {
			return String.valueOf(145);
		}
		 public void readData(ByteArrayInputStream dis)
		 {
			 addEmData((byte)-111, dis);
		 }
	 }
	
	/**
	 * Appends to the end of vec, so with getStream taking from the front the order is first-in,
	 * first-out.
	 */
	public void addEmData(byte b,ByteArrayInputStream bais)
	{
		vec.addElement(new RelpyData(b, bais));
	}

	/**
	 * Holds message 112 payloads untouched; no method in this class reads them.
	 */
	private Vector vecbat = new Vector();
	/**
	 * Payloads are appended in arrival order.
	 */
	public void addEmDatabat(ByteArrayInputStream bais)// 添加脚本消息数据
	{
		vecbat.addElement(bais);
	}

	/**
	 * Without this registration, message 112 payloads are not stored.
	 */
	public void createNetbat() {
		GameManage.net.addReply(new ScriptRunReply());
	}

	private class ScriptRunReply implements NetReply // 脚本消息数据接收
	{
		public String getKey() {
			return String.valueOf(112);
		}

		public void readData(ByteArrayInputStream is) {
			addEmDatabat(is);
		}
	}

	/**
	 * Returns the Vector itself, so entries stay in it until a caller removes them or calls
	 * clearbat.
	 */
	public Vector getStreambat() {
		return vecbat;
	}

	/**
	 * Discards every stored message 112 payload.
	 */
	public void clearbat() {
		if (vecbat != null) {
			vecbat.removeAllElements();
		}
	}

}
