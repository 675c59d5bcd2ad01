/*
 * Models the player's own character on top of Npc and manages its companions. Owned companions
 * live in vecmer, and a separate TeamMer group joins the role with those companions whenever the
 * role is not in a regular team. A new companion is built by checkMerDir, which uses firstMerDir
 * to find a free cell next to the role on the map's collision grid. It then goes into vecmer and,
 * through addTeamMer, into teammer and the RoleManage npc hash; removal runs back through LogOut
 * into hash_out. setMap must come before any companion is created, and setRoleMg before the team
 * paths, because those fields are dereferenced without checks there.
 */
package npc;

import HD.battle.connect.RoleConnect;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;
import map.MapManage;

import npc.log.Data;
import npc.log.Logout;
import npc.team.TeamMer;

import svip.SVIPManage;

/**
* <p>标题:角色类 管理自己所有部件</p>
* <p>描述:角色类</p>
*/
public class Role extends Npc implements RoleConnect
{
	/**
	 * May stay null; each use here checks it before adding or removing heads.
	 */
	private MapScreenUI mapui;
	/**
	 * Owned companions. The field is null until FirMerCheck, MerListAdd or addMer creates it; the
	 * add paths skip keys already present.
	 */
	public  Vector vecmer;
	private RoleManage rolemg;
	private Map map;

	private boolean outAtkFir=false;
	/**
	 * While true, addTeamMer keeps a companion's existing Data and NoTeamShowMer leaves positions
	 * alone; NoTeamShowMer resets it to false when it finishes.
	 */
	private boolean firstexitbattle;
	private boolean ismersite;

	public int mapNO;
	public byte recordNO;
	public short fubencol;
	public short fubenrow;
	public int mpbag;
	public int hpbag;

    public int FunctionKey = -1;
    private boolean cancontrol=true;

    public int mapCol;
    public int mapRow;
    public byte mapType;
    public byte screencol;
    public byte screenrow;
    private long scoreTime;
    public byte cellType;
    /**
     * Bit flags indexed by t; only bits 0 to 7 fit in the byte.
     */
    public byte OpenKey;

     public byte FanweiCol;
     public byte FanweiRow;
	 public byte AddCol;
     public byte AddRow;
     public byte NoneCol;
     public byte NoneRow;
	 public byte firstCount;

	 private String StrArea;
	 private byte areaType;
	 private String tempArea;
	 private byte AreaIcon;
	 /**
	  * Six text slots, created lazily by setPro and dropped by clearPro.
	  */
	 private String value[];
	 private long vipTime;
	 private boolean isVip;
	 public SVIPManage svip=new SVIPManage();
	 /**
	  * Usernames tested by UnionGXisfriend; null means no list is set.
	  */
	 private Vector vecGX;
	 /**
	  * Acts as a set of names; each name is both key and value.
	  */
	 private Hashtable htping=new Hashtable();

	 /**
	  * Queue of MerDelay entries for temporary companions; runMerEffect only ever inspects the
	  * first one.
	  */
	 private Vector vectemp;
	 public int loginTime;

	/**
	 * <p>Description:角色 </p>
	 * @param actionData:x y 位置
	 */
	public Role(int[] actionData,byte dir)
	{
		super(actionData,dir);
		// Uses the first entry of each style table for the role's name.
		nameColor = nameColorS[0];
		nameDian  = nameDianS[0];
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
	}

	@Override
	public void run()
	{
		// Base update runs first, then eating, then the direction restore in runCaiWalk.
		super.run();
		runEat();//吃食物
		runCaiWalk();
	}

	public int getMiddleX()
	{
		// Half the animation width via shift, e.g. posx 100 and width 48 give 124; ac must be
		// non-null.
		return posx+(ac.getWidth()>>1);
	}
	public int getMiddleY()
	{
		return posy+(ac.getHeight()>>1);
	}

	public boolean  getoutBattle(){return outAtkFir;}
	public void setoutBattle(boolean outAtkFir){this.outAtkFir=outAtkFir;}
	public void setExitBattle(boolean f){firstexitbattle=f;}
	public void setoutBattleMerSite(boolean aa){ismersite=aa;}
	public boolean getoutBattleMerSite(){return ismersite;}

	/**
	 * Tests the bit first because XOR would set a clear bit. Example: OpenKey 0b0101 with t 2
	 * becomes 0b0001.
	 */
	public void NullOpenKey(int t){if((OpenKey&(1<<t))>0)OpenKey^=((byte)(1<<t));}
	public void setOpenKey(int t){OpenKey|=(1<<t);}
	/**
	 * Returns the masked bit value, not 0 or 1: with bit 2 set it returns 4.
	 */
	public int getOpenKey(int t){return OpenKey&(1<<t);}

	public void setAreaType(byte t){areaType = t;}
	public byte getAreaType(){return areaType;}

	public void setAreaName(String n){StrArea = n;}
	public String getAreaName(){return StrArea;}

	public void setTempArea(String t){tempArea = t;}
	public String getTempArea(){return tempArea;}
	
	public void setAreaIcon(int t){AreaIcon = (byte)t;}
	public byte getAreaIcon(){return AreaIcon;}

    /**
     * On first use, fills six empty strings. Only a positive property is stored, as decimal text;
     * setPro(12,2) gives value[2] "12". ptype outside 0 to 5 throws.
     */
    public void setPro(byte property,int ptype){if(value==null){value = new String[]{"","","","","",""};};if(property>0)value[ptype] = ""+property;}
    public void clearPro(){value = null;}
    /**
     * Returns null before any setPro or after clearPro.
     */
    public String getPro(int t){if(value==null)return null;else return value[t];}

    public long getScoreTime(){return scoreTime;}
    public void setScoreTime(long time){scoreTime = time;}

    private void runCaiWalk(){
    	// While CaiWalk is set, a direction of 5 to 8 first drops to 1 to 4. After the animation
    	// loops once it goes back up by 4 and the flag clears, e.g. 6 to 2 and back to 6.
    	if(CaiWalk){
    		if(dir>=5){
    			dir-=4; setStatus();
    		}else if(ac!=null&&ac.getLoop()>=1){
    			if(dir<5){
    				dir +=4; setStatus();
    			}
    			CaiWalk = false;
    		}
    	}
    }
    public void setCaiWalk(boolean c){CaiWalk=c;}

	/**
	 * @param merKey 宠物key
	 * @param name 宠物昵称
	 */
	public void setMerName(int merKey, String name)
	{
		// Linear search by key; only the first match changes, and nothing happens if the key is
		// absent or vecmer is null.
		if(this.vecmer!=null)
		{
			Enumeration elements = this.vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				if (mer.key != merKey) continue;
				mer.name = name;
				break;
			}
		}
	}

	public void setMerHp(int merKey,int amount)
	{
		if(this.vecmer!=null)
		{
			Enumeration elements = this.vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				if (mer.key != merKey) continue;
				// The short cast truncates: an amount of 40000 is stored as -25536.
				mer.hp=(short)amount;
				break;
			}
		}
	}

	public void setMerHpMax(int merKey,int amount)
	{
		if(this.vecmer!=null)
		{
			Enumeration elements = this.vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				if (mer.key != merKey) continue;
				mer.maxhp=(short)amount;

				break;
			}
		}
	}
	public void setMerMp(int merKey,int amount)
	{
		if(this.vecmer!=null)
		{
			Enumeration elements = this.vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				if (mer.key != merKey) continue;
				mer.mp=(short)amount;
				break;
			}
		}
	}
	public void setMerMpMax(int merKey,int amount)
	{
		if(this.vecmer!=null)
		{
			Enumeration elements = this.vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				if (mer.key != merKey) continue;
				mer.maxmp=(short)amount;

				break;
			}
		}
	}
	public void MerFullHp(){
		if(vecmer!=null){
			Enumeration elements = vecmer.elements();
			while(elements.hasMoreElements()){
				Npc mer = (Npc)elements.nextElement();
				// Entries that carry the role's own key are left untouched.
				if(mer.key!=key){
					mer.hp = mer.maxhp;
				}
			}
		}
	}
	public void MerFullMp(){
		if(vecmer!=null){
			Enumeration elements = vecmer.elements();
			while(elements.hasMoreElements()){
				Npc mer = (Npc)elements.nextElement();
				if(mer.key!=key){
					mer.mp = mer.maxmp;
				}
			}
		}
	}

	public void setMerLevel(int merKey,int level)
	{
		if(this.vecmer!=null)
		{
			Enumeration elements = this.vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				if (mer.key != merKey) continue;
				// The byte cast wraps levels above 127, e.g. 200 becomes -56.
				mer.level = (byte)level;
				break;
			}
		}
	}

   	/**
   	 * 获取第一个宠物
   	 */
   	public void FirMerCheck(){
   		// Runs only while vecmer is null. The empty vector is created before the load and request,
   		// so a thrown exception still leaves it non-null and the step is not repeated.
   		if(vecmer==null){
			vecmer = new Vector();
			try{
				MapManage.emload.createMerList();

				// Sends message code -105 through the network manager after building the list.
				GameManage.net.sendData((byte)-105);
			}catch(Exception e){e.printStackTrace();}
		}
   	}

   	/**
   	 * 服务器验证直接加入宠物
   	 */
   	public void MerListAdd(int merKey,String name,int[] actionData)
   	{
   		if(vecmer==null)vecmer = new Vector();
   		boolean f = false;
   		if(vecmer!=null)
   		{
   			Enumeration iterator = vecmer.elements();
   			while(iterator.hasMoreElements())
   			{
   				Npc mer = (Npc)iterator.nextElement();
   				if(mer.key==merKey)
   				{
   					f = true;
   					break;
   				}
   			}
   		}
   		// Adds only to vecmer; unlike addMer, it does not touch teammer, the npc hash or the
   		// heads.
   		if(f==false)
   		{
   			if(vecmer==null) {vecmer = new Vector();}
   			Npc mer = checkMerDir(merKey,name,actionData);
   			vecmer.addElement(mer);
   		}
   	}

   	/**
   	 * 加入宠物
   	 */
   	public void addMer(int merKey,String name,int[] actionData)
   	{
   		// The Npc is built before the rolemg check, so map must already be set even when the call
   		// returns early.
   		Npc mer = checkMerDir(merKey,name,actionData);
   		if(rolemg==null)return;
   		if(vecmer==null)vecmer = new Vector();
		// addTeamMer below runs whether or not the key was already in vecmer.
		addVecMer(mer);
   		addTeamMer(mer);
   	}

   	private void addVecMer(Npc mer)
   	{
   		boolean bb = false;
   		if(vecmer!=null)
   		{
   			Enumeration iterator = vecmer.elements();
   			while(iterator.hasMoreElements())
   			{
   				Npc other = (Npc)iterator.nextElement();
   				if(other.key==mer.key)
   				{
   					bb = true;
   					break;
   				}
   			}
   		}
   		if(bb==false)
   		{
   			if(vecmer==null)
   				vecmer = new Vector();
   			vecmer.addElement(mer);
   		}
   	}

   	/**
   	 * 删除宠物
   	 */
   	public void removeMer(int merKey)
   	{
   		// Drops the companion from vecmer first, then from the team group.
   		delVecMer(merKey);
   		removeTeamMer(merKey);
   	}

   	public void delVecMer(int merKey)
   	{
   		if((vecmer!=null)&&!vecmer.isEmpty())
   		{
   			Enumeration elements = this.vecmer.elements();
   			while(elements.hasMoreElements())
   			{
   				Npc mer = (Npc)elements.nextElement();
   				if(mer.key==merKey)
   				{
   					this.vecmer.removeElement(mer);
   			// The break ends the enumeration straight after the Vector is modified.
   			break;
   				}
   			}
   		}
   	}

   	public void addTeamMer(Npc mer)
	{
		// Only used outside a regular team. It registers the companion under its key string in the
		// npc hash. teammer is created lazily with the role added first, so index 0 is the role,
		// which addHeadUI and TransMapMer rely on.
		if(team==null)
		{
			rolemg.getNpcHash().put(""+mer.key,mer);
			mer.setImgYY(img_yy);
			if(!firstexitbattle)mer.setData(new Data());
			if(teammer==null){
				teammer=new TeamMer();
				teammer.addNpc(this);
			}
			teammer.addNpc(mer);
			mer.addTeamMer(teammer);
			if(mapui!=null)mapui.addHead(mer);
		}
	}

	public void removeTeamMer(int merKey)
	{
		if(teammer==null)return;
		// Acts only for a key that is in the group. The head is removed, the companion is moved to
		// hash_out by LogOut, and then it is dropped from the group.
		if(teammer.getNpcHash().containsKey(""+merKey))
		{
			if(mapui!=null)mapui.removeHead(merKey);
			LogOut(teammer.getTeamNpc(""+merKey));
			teammer.Remove_Npc(key,merKey,this,cz,false);
		}
	}

	public void addHeadUI(){
		if(team==null&&teammer!=null){
			// Starts at 1 to skip the role at index 0; the team loop below skips the role by key
			// instead.
			for(int i = 1;i<teammer.getTeamSize();i++){
				if(mapui!=null)mapui.addHead(teammer.getTeamNpc(i));
			}
		}
		if(team!=null){
			for(int i = 0;i<team.getTeamSize();i++){
				Npc merx=team.getTeamNpc(i);
				if(merx.key!=key){
					if(mapui!=null)mapui.addHead(merx);
				}
			}
		}
	}

	public void ShowTeamDelAllMer()
	{
		if(teammer==null)return;
		// With no vecmer there are no owned companions to remove. Companions leave the team but stay in
		// vecmer.
		Enumeration elements=(vecmer!=null?vecmer:new Vector()).elements();
		while(elements.hasMoreElements())
		{
			Npc n=(Npc)elements.nextElement();
			removeTeamMer(n.key);
		}
		// The next addTeamMer builds a fresh group with the role back at index 0.
		teammer=null;
	}

	public void MerAction()
	{
		if(vecmer!=null)
		{
			Enumeration elements=vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				mer.setStatus();
			}
		}
	}

	public void NoTeamShowMer()
	{
		// Runs only with neither a team nor a companion group. Every companion gets the same cell
		// next to the role and then joins the group through addTeamMer.
		if(team==null&&teammer==null)
		{
			if(vecmer!=null&&!vecmer.isEmpty())
			{
				Enumeration elements=vecmer.elements();
				while(elements.hasMoreElements())
				{
					Npc lm=(Npc)elements.nextElement();
					if(!firstexitbattle)
					{
						// Checks only the role's facing, with none of the fallback search that
						// checkMerDir does.
						byte b = firstMerDir(dir);
						if(b>0)
						{
							if(b==8)
							{
								lm.row = row+1;
								lm.col = col;
								// Pixel position is cell times 48, e.g. col 3 gives npcx 144.
								lm.npcx = lm.col*48;
								lm.npcy = lm.row*48;
								lm.dir = b;
								lm.setStatus();
							}
							else if(b==5)
							{
								lm.row = row-1;
								lm.col = col;
								lm.npcx = lm.col*48;
								lm.npcy = lm.row*48;
								lm.dir = b;
								lm.setStatus();
							}
							else if(b==6)
							{
								lm.row = row;
								lm.col = col+1;
								lm.npcx = lm.col*48;
								lm.npcy = lm.row*48;
								lm.dir = b;
								lm.setStatus();
							}
							else if(b==7)
							{
								lm.row = row;
								lm.col = col-1;
								lm.npcx = lm.col*48;
								lm.npcy = lm.row*48;
								lm.dir = b;
								lm.setStatus();
							}
						}
						else
						{
 							lm.row = row;
							lm.col = col;
							lm.npcx = col*48;
							lm.npcy = row*48;
							byte merDir = dir;
							// With no free neighbour the companion shares the role's cell, and its
							// direction moves into 5 to 8, e.g. 2 becomes 6.
							if(merDir<5)merDir+=4;
							lm.dir = merDir;
							lm.setStatus();
						}
					}
					addTeamMer(lm);
				}
			}
		}
		firstexitbattle=false;
	}

	public void showTeam()
	{
		// Rebuilds every head from the regular team, leaving out the role.
		if(team==null)return;
		if(mapui==null||mapui==null)return;
		mapui.removeAllHead();
		for(int i=0;i<team.getTeamSize();i++)
		{
			Npc merx=team.getTeamNpc(i);
			if(merx.key!=key)
			{
				mapui.addHead(merx);
			}
		}
	}

	public void removeHead(int npcKey)
	{
		// The role never has a head of its own, so its key is ignored.
		if(key==npcKey)return;
		if(mapui!=null)mapui.removeHead(npcKey);
	}

	public void resetMer()
	{
		if(teammer==null)return;
		// Covers index 0, the role, as well. For each member it clears the path and subtracts the
		// offsets, e.g. npcx 150 with offsetx 6 becomes 144. Offsets are then zeroed and
		// directions 1 to 4 move up by 4.
		for(int i=0;i<teammer.getTeamSize();i++)
		{
			teammer.getTeamNpc(i).walkset.removeAllElements();
			teammer.getTeamNpc(i).setBool(false);
			teammer.getTeamNpc(i).npcx-= teammer.getTeamNpc(i).offsetx;
			teammer.getTeamNpc(i).npcy-=teammer.getTeamNpc(i).offsety;
			teammer.getTeamNpc(i).offsetx = 0;
			teammer.getTeamNpc(i).offsety = 0;
			if(teammer.getTeamNpc(i).dir<5) teammer.getTeamNpc(i).setDir(teammer.getTeamNpc(i).dir+4);
		}
	}

	public void TransMapMer()
	{
		if(teammer==null)return;
		// Starting at 1 skips the role. Each companion takes the role's cell, pixels and facing
		// and is put back into the npc hash; rolemg must be set.
		for(int i=1;i<teammer.getTeamSize();i++)
		{
			teammer.getTeamNpc(i).row=row;
			teammer.getTeamNpc(i).col=col;
			teammer.getTeamNpc(i).npcx=npcx;
			teammer.getTeamNpc(i).npcy=npcy;
			teammer.getTeamNpc(i).setDir(dir);
			teammer.getTeamNpc(i).predir=dir;
			rolemg.getNpcHash().put(teammer.getTeamNpc(i).getKey(),teammer.getTeamNpc(i));
		}
	}

	public void clearWalk()
	{
		if(teammer!=null)
		{
			for(byte i=0;i<teammer.getTeamSize();i++)
			{
				teammer.getTeamNpc(i).walkset.removeAllElements();
			}
		}
		// The role's own path is cleared even when there is no group.
		walkset.removeAllElements();
	}

	private void LogOut(Npc mer)
	{
		// With no rolemg nothing is logged out, but removeTeamMer still drops the companion from
		// the group.
		if(rolemg==null)return;
		mer.setData2(new Logout());
		rolemg.hash_out.put(""+mer.key,mer);
		npc.RoleManage.npcHash.remove(""+mer.key);
	}

	/**
	 * 宠物跟着角色方向
	 * @param name 名称
	 * @param actionData xy坐标
	 */
	private Npc checkMerDir(int merKey,String name,int[] actionData)
	{
		byte b = firstMerDir(dir);
		Npc mer;
		if(b==-1)
		{
			for(int i=0;i<4;i++)
			{
				b = firstMerDir(i+5);
				if(b>0)break;
			}
		}
		if(b>0)
		{
			if(b==8)
			{
				mer = new Npc(merKey,name,(byte)8,row+1,col,actionData);
			}
			else if(b==5)
			{
				mer = new Npc(merKey,name,(byte)5,row-1,col,actionData);
			}
			else if(b==6)
			{
				mer = new Npc(merKey,name,(byte)6,row,col+1,actionData);
			}
			else if(b==7)
			{
				mer = new Npc(merKey,name,(byte)7,row,col-1,actionData);
			}
			else
				mer=null;
		}
		else
		{
			mer = new Npc(merKey,name,(byte)8,row,col,actionData);
		}
		return mer;
	}

	/**
	 * 宠物跟着角色方向 8个方向
	 */
	private byte firstMerDir(int dir){
		switch(dir){
			case 1:
			case 5:
				if(!iscollide(map.getcollide(row-map.gety()-1,col-map.getx())))
					return 5;
				break;
			case 2:
			case 6:
				if(!iscollide(map.getcollide(row-map.gety(),col-map.getx()+1)))
					return 6;
				break;
			case 3:
			case 7:
				if(!iscollide(map.getcollide(row-map.gety(),col-map.getx()-1)))
					return 7;
				break;
			case 4:
			case 8:
				if(!iscollide(map.getcollide(row-map.gety()+1,col-map.getx())))
					return 8;
				break;
			default:
		}
		return -1;
	}

	/**
	 * Gives every owned companion the role's img_yy image.
	 */
	public void initMerYY()
	{
		if(vecmer==null||vecmer.isEmpty())return;
		Enumeration elements=vecmer.elements();
		while(elements.hasMoreElements())
		{
			Npc mer = (Npc)elements.nextElement();
			mer.setImgYY(img_yy);
		}
	}

	public boolean ishavemer(){
		return vecmer!=null&&!vecmer.isEmpty();
	}

	public void setRoleMg(RoleManage r){rolemg=r;}
	public void setMap(Map m){map=m;}
	public void setMapScreenUI(MapScreenUI m){mapui=m;}

	/**
	 * Like addTeamMer, but the companion stays out of vecmer, always gets fresh Data, gets no
	 * head, and is queued in vectemp for a timeout.
	 */
	public void addTempMer(int merKey,String name,int[] actionData)
	{
		if(rolemg==null)return;
		if(team==null)
		{
			Npc mer = checkMerDir(merKey,name,actionData);
			if(vectemp==null)vectemp=new Vector();
			vectemp.addElement(new MerDelay(mer));
			rolemg.getNpcHash().put(""+mer.key,mer);
			mer.setImgYY(img_yy);
			mer.setData(new Data());
			if(teammer==null)
			{
				teammer=new TeamMer();
				teammer.addNpc(this);
			}
			teammer.addNpc(mer);
			mer.addTeamMer(teammer);
		}
	}

	public void removeTempMer(int merKey)
	{
		if(teammer==null)return;
		if(teammer.getNpcHash().containsKey(""+merKey))
		{
			LogOut(teammer.getTeamNpc(""+merKey));
			teammer.Remove_Npc(key,merKey,this,cz,false);
		}
	}

	public void runMerEffect()
	{
		if(vectemp!=null&&!vectemp.isEmpty())
		{
			// While the queued companion's data is null, its counter rises by one per call. At 8
			// it is removed and dequeued, and a system chat line says the deployed companion slots
			// are full. An entry whose data is set stays at the head.
			MerDelay m = (MerDelay)vectemp.firstElement();
			if(m.mernpc.data==null)
			{
				m.time++;
				if(m.time>=8)
				{
					removeTempMer(m.mernpc.key);
					vectemp.removeElement(m);
					ChatString cs = new ChatString(64,"","¤ffffff"+"当前的出战佣兵已满，快增加佣兵出战数量吧！");
					MapScreenUI.chatWindow.addSystemChat(cs);
				}
			}
		}
	}

	public boolean ContainMerKey(int k)
	{
		if(vecmer!=null)
		{
			Enumeration elements=vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				if(mer.key==k)return true;
			}
		}
		return false;
	}

	public Npc getMerNpc(int merKey)
	{
		if(vecmer!=null)
		{
			Enumeration elements=vecmer.elements();
			while(elements.hasMoreElements())
			{
				Npc mer = (Npc)elements.nextElement();
				if(mer.key==merKey)return mer;
			}
		}
		return null;
	}

	public boolean CanControl(){return cancontrol;}
	public void setControl(boolean isload){cancontrol=isload;}

	/**
	 * Gives control back, then lets the npc with key pid finish loading if it is in the static
	 * hash.
	 */
	public void clearload(int pid){
		cancontrol=true;
		if(rolemg!=null&&RoleManage.npcHash!=null&&RoleManage.npcHash.containsKey(""+pid)){
			rolemg.getNpc(""+pid).LoadWillFinish();
		}
	}

	public void setVip(boolean b){isVip = b;}
	public boolean isVip(){return isVip;}

	public void setVipTime(long t){vipTime = t;}
	public long getVipTime(){return vipTime;}

	public RoleManage getRoleManage(){return rolemg;}

	public void setUnionGX(Vector vec)
	{
		// The previous vector is emptied in place before the new one replaces it.
		if(vecGX!=null)vecGX.clear();
		vecGX = vec;
	}

	public boolean UnionGXisfriend(String username)
	{
		// True means the name is not in the list, or that no list is set.
		if(vecGX==null)return true;
		return vecGX.indexOf(username)==-1;
	}

	public void addping(String Name){htping.put(Name,Name);}
	public void removeping(String Name){htping.remove(Name);}
	public boolean IsPing(String Name){
		if(htping.containsKey(Name)) return true;
		else return false;
	}
	public MapScreenUI getMapScreenUI(){
		return mapui;
	}
	/**
	 * Pairs a temporary companion with a tick counter that starts at 0 and is advanced by
	 * runMerEffect.
	 */
	private class MerDelay
	{
		public Npc mernpc;
		public byte time;
		public MerDelay(Npc n)
		{
			mernpc = n;
		}
	}
}
