/*
 * Shows a row of function labels above an NPC, builds that row from the NPC's function bit mask,
 * and decides each tick whether to display the row, run its single entry at once, or start a PK
 * request. The constructor fills the group and marks the NPC busy. run() branches first on the
 * hostile-union and bit 16 flags, then on the role's robber state. end() clears the NPC flag and
 * the group, and a release that triggers no label closes the module.
 */
package menu.list.function;

import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event1.NewHandEventScreen1;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class NpcFunctionList extends engineModule.Module
{
	private Npc npc;
	private NpcFunctionLab lab;
	public NpcFunctionGroup group;

	private NpcFunctionConnect connect ;//连线


	private RoleManage rolemg;
	private long time;
	private int function;
	/**
	 * Only ever set to 1, on press, so a release without a prior press never closes the list.
	 */
	private byte endcount;
	private boolean isshowsingle;
	private boolean isBattlehosTile;
	private boolean haveRobber;
	public NpcFunctionList(RoleManage rolemg,Npc npc,int function,int tx,int ty,int tanchor)
	{

		this.npc = npc;
		this.function =function;
		group = new NpcFunctionGroup(tx,ty,tanchor);
		this.rolemg = rolemg;

		checkHosTile();    //判断是否敌对
		check();
		
		if(npc!=null)
		{
			npc.setnpcfuning(true);
			npc.setnpcfunction(true);

		}

		if(group!=null&&group.getSize()<=1)
		{
			
			// With no qualifying bits, the list closes at once and the NPC greets the player in a
			// dialog and in chat instead.
			if(group.getSize() ==0)
			{
				
				GameManage.loadModule(null);
				
				NpcDialogPlate myself =new NpcDialogPlate("你好！", npc);
				rolemg.addDialogFun(myself);
				npc.setDialogCon(myself);
				
				ChatString chatstring = new ChatString(128, npc.name, "你好！");
				chatstring.addnpckey(npc.key);
				MapScreenUI.chatWindow.addChat(chatstring);
			}
			
		}
		
		
	}


	private void check()
	{
		// Bit 17 of the mask is passed to every label as hasStone, but it never becomes an entry
		// of its own.
		boolean hasStone = (function & 0x20000)>0;

		for(int i=0;i<32;i++)
		{
			if(havefunction(i)){

				if(i == 16)
				{
					haveRobber=true;
				}

				int size = group.getSize();
				group.add(new NpcFunctionLab(rolemg,npc,i,0,0,0,size,hasStone));
			}

		}
		
		// NPC status 4 appends an extra entry with index 32, past the 32 mask bits.
		if(npc.status ==4)
		{
			int size = group.getSize();
			group.add(new NpcFunctionLab(rolemg,npc,32,0,0,0,size ,hasStone));
		}

		group.init();
	}

	private void checkHosTile()
	{
		if(npc != null &&npc.getUnion() !=null )
		if(MapManage.role.getUnion() !=null &&MapManage.role.getUnion().isHostile(npc.getUnion().getUnionName()))
		{
			isBattlehosTile =true;
		}
	}

	private boolean getValue(int key)
	{
		// For key 31 the mask is negative, which is why the test is against zero rather than
		// greater than zero.
		int value = function&(1<<key);
		
		return (value !=0);
	}

	// only these function bits produce an entry in the list
	private boolean havefunction(int index)
	{
		boolean have =false;
		have =getValue(index );
		
		if(have)
		{
			// Set bits 4, 7, 10, 17 to 20, 22 to 24 and 30 are ignored; for example, function
			// 0b10101 yields labels for bits 0 and 2 only.
			switch(index)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 8:
			case 9:
			case 21:
			case 31:
				return true;
			case 12:
					return true;
				
			case 28:
			case 11:
			case 13:
			case 14:
			case 15:
			case 16:
				
			case 25:
			case 26:
			case 27:
			case 29:

				return true ;
		
			}
		
		
		
			
		}
		return false;
	}

	public void paint(Graphics g)
	{
		// Nothing is drawn when both the hostile flag and the bit-16 flag hold, because run()
		// sends the PK request instead.
		if (!isBattlehosTile || !haveRobber)
			paint2(g);
	}
	  public void paint2(Graphics g)
	   {
	     // A single entry is drawn only when isshowsingle is set, and this class never sets it, so
	     // run2 handles that case.
	     if(group.getSize()==1)
	     {
	    	 if(isshowsingle==true)
	         {
	         group.position(npc.yinx, npc.posy -20, Graphics.HCENTER|Graphics.BOTTOM);
	         group.paint(g);
	         }
	     }
	     else{
	    	 
		     group.position(npc.yinx, npc.posy -20, Graphics.HCENTER|Graphics.BOTTOM);
		     group.paint(g);
	     
	     
	           if( NewHandManage.canStart()){

	             if( NewHandManage.hasActive((byte)0))
	       	  {
	             
	       	   if(TaskBlockManage.screen ==1 && npc.npcNO ==54)
	       	   {
	              TaskBlockManage.next(new NewHandEventScreen1(this));
	       		   
	       	   }
	         }
	     }
	     }
	   }

	@Override
	public void run()
	{
		if(isBattlehosTile && haveRobber)
		{
			// The module removes itself before sending, so this branch runs once; PKReply is
			// registered before sendData so that the reply keyed 212 can find it.
			GameManage.remove(this);
			try
			{
				GameManage.net.addReply(new PKReply());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream carrier = new GameDataOutputStream(bos);
				try
				{
					carrier.writeInt(npc.key);
				}
				catch(Exception ex)
				{
				}
				byte[] data = bos.toByteArray();
				GameManage.net.sendData((byte) -44, data);
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			run3();
		}
	}
     public void run3()
     {
		// A robber role targeting an NPC of type 0 sends the same request as run(), but closes
		// through loadModule(null) instead of remove.
		if (MapManage.role.getisRobber())
		{
			if (npc != null && npc.getTypeEng() == 0)
			{
				GameManage.loadModule(null);
				try
				{
					GameManage.net.addReply(new PKReply());
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream carrier = new GameDataOutputStream(bos);
					try
					{
						carrier.writeInt(npc.key);
					}
					catch (Exception ex)
					{
					}
					byte[] data = bos.toByteArray();
					GameManage.net.sendData((byte) -44, data);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				run2();
			}
		}
		else
		{
			run2();
		}

     }
	public void run2()
	{
		  if(group.getSize()==1&&!isshowsingle)
	       {
	    	  GameManage.loadModule(null);
	    	  
	    	  // Movement is stopped for every function value except 1 before the lone entry's
	    	  // action runs.
	    	  if(function !=1)
			{
				rolemg.clearMapAim();
				rolemg.clearAstar();
				if (rolemg.getRocker()!=null)
				{
					rolemg.getRocker().stopno();
				}

			
			}
	    	  group.getfirstLab().action();
	       }
		  else{
			  
			  // time stays nonzero after the first tick, so pathing is cleared and the rocker
			  // released only once per list.
			  if(time == 0)
			  {
				  time = System.currentTimeMillis();
				  rolemg.clearMapAim();
				  rolemg.clearAstar();
				  if (rolemg.getRocker()!=null)
				  {
					  rolemg.getRocker().pointerReleased(0, 0);
				  }
				  
				  
			  }
		  
		  }
		
	}


	public void pointerPressed(int x,int y) 
	{
		group.pointerPressed(x, y);
		
		endcount =1;
	}

	public void pointerReleased(int x,int y) 
	{
		
	
		group.pointerReleased(x,y);
		
		
		// A release that triggered no label closes the list.
		if(!group.ispush()&&endcount ==1)//主动关闭
		{
			GameManage.loadModule(null);
			
		}
	}

	public void end()
	{
		if(npc!=null)
		{
			npc.setnpcfunction(false);
		}
		group.clear();
	}
	public class PKReply implements NetReply
	{
		public final byte SUCCED = 0;
		public final byte NOBEING = 1;
		public final byte NOOPTION = 2;
		public final byte NOSIDE = 3;
		public final byte NOLEISURE = 4;
		public final byte TEAM = 5;
		public final byte PROTECT = 6;
		public final byte KIGHTHOOD = 7;
		public final byte SAFE = 8;
		public final byte SELFKIGH = 9;
		public PKReply()
		{
		}

		@Override
		public String getKey()
		{
			return 212 + "";
		}

		@Override
		public void readData(ByteArrayInputStream data)
		{
			GameDataInputStream carrier = new GameDataInputStream(data);
			byte type = -1;
			try
			{
				type = carrier.readByte();
				// Code 0 is silent and codes 1 to 9 post their message to system chat; unknown
				// codes are ignored, and whenever a byte is read the reply unregisters itself.
				switch(type)
				{
				case SUCCED:
					break;
				case NOBEING:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对方不存在。");
					break;
				case NOOPTION:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对方PK功能未开启。");
					break;
				case NOSIDE:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对象不在身边。");
					break;
				case NOLEISURE:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对象不在空闲状态。");
					break;
				case TEAM:
					MapScreenUI.chatWindow.addSystemChat(64, "", "队员不能PK！");
					break;
				case PROTECT:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对象在保护时间内！");
					break;
				case KIGHTHOOD:
					MapScreenUI.chatWindow.addSystemChat(64, "", "对象爵位等级不够！");
					break;
				case SAFE:
					MapScreenUI.chatWindow.addSystemChat(64, "", "这附近守卫森严，还是出城再说吧！");
					break;
				case SELFKIGH:
					MapScreenUI.chatWindow.addSystemChat(64, "", "男爵爵位以上才能开启此功能！");
					break;
				}
				GameManage.net.removeReply(this);
			}
			catch(IOException e)
			{
				// If the byte cannot be read, removeReply is skipped and the reply stays
				// registered.
				e.printStackTrace();
			}
		}
	}
}
