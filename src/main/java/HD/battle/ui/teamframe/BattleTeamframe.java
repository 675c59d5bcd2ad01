/*
 * Runs a drag-and-drop battle lineup screen: ten slots in two rows of five are filled from a
 * roster the server sends, and pointer drags rearrange them. The constructor builds the slots and
 * centres the panel, then Data registers a reply handler and sends request 1 on command -72. The
 * handler's type-1 answer places roles by a team's remembered seats, by a locally stored layout,
 * or in free slots. ScoreBox carries the dragged role and its origin slot from pointerDragged to
 * pointerReleased. finishSend reports the lineup to the server and save stores it locally; the
 * server's type-2 answer closes the screen on success or shows an error.
 */
package HD.battle.ui.teamframe;

import HD.battle.connect.RoleConnect;
import HD.messagebox.MessageBox;
import HD.screen.connect.Screen;
import HD.ui.object.Bust;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import toolPack.Record;

/**战场排兵*/
public class BattleTeamframe extends JObject implements Screen
{
	/**
	 * Set true once the handler has processed any server answer without an exception; finish()
	 * returns it.
	 */
	public boolean finish;
	private int desw,desh;//绘画偏移
	/**十个排兵位置框*/
	private BattleSitFrame[] sitframe=new BattleSitFrame[10];
	/**
	 * Holds the role being dragged; its frame is null when no drag is in progress, which is how
	 * paint and the pointer handlers tell the two states apart.
	 */
	private ScoreBox sb;
	/**队伍名称显示*/
	private BattleTeamScreen.Plate plate;
	
	public BattleTeamframe(int w,int h,BattleTeamScreen.Plate pl)
	{
		ImageObject io=new ImageObject(new ViewFrame(getImage("rect5.png",5)
				,90,110).getImage());
		for (int i = 0; i < sitframe.length; i++) 
		{
			sitframe[i]=new BattleSitFrame(io,0,0,20,i+1);
		}
		// Centred on the canvas, so getLeft/getTop below give the panel's top-left corner.
		initialization(GameCanvas.width>>1,GameCanvas.height>>1,w,h,Graphics.VCENTER|Graphics.HCENTER);
		// Horizontal margin that centres five columns, each a frame wide plus a 20-pixel gap: for
		// a 600-wide panel and 90-wide frames, (600-110*4-90)/2+20 = 55.
		desw=(getWidth()-(sitframe[0].getWidth()+20)
				*(3+1)-sitframe[0].getWidth())/2+20;
		// Vertical margin for two rows with 20-pixel gaps and a further 15 pixels, then shifted
		// down 24.
		desh=(getHeight()-(sitframe[0].getHeight()+20)*2-15)/2+24;
		this.plate=pl;
		sb=new ScoreBox();
		// Creating Data registers the reply handler and requests the roster, so the slots hold no
		// roles until that reply arrives.
		new Data();
	}
	
	@Override
	public void paint(Graphics gp)
	{
		for (int i = 0; i < sitframe.length; i++) 
		{
			// Slot i sits in column i%5 and row i/5, so slot 7 is third in the second row;
			// positions are recomputed on every paint.
			sitframe[i].position(getLeft()+(sitframe[0].getWidth()+20)*(i%5)+desw,
					getTop()+(i/5)*sitframe[0].getHeight()+desh,
					Graphics.TOP|Graphics.LEFT);
			sitframe[i].paint(gp);
		}
		// The dragged role is painted after the slots so it is drawn over them.
		if(sb.getFlagFrame()!=null)
			sb.getFlagFrame().paint(gp);
	}
	
	@Override
	public void pointerDragged(int x, int y)
	{
		// A drag starts only when nothing is held: the first slot under the pointer with a frame
		// is emptied, and its frame and index move to the ScoreBox so the release can send it
		// back.
		if(sb.getFlagFrame()==null)
		{
			for (int i = 0; i < sitframe.length; i++) 
			{
				if(sitframe[i].collideWish(x, y)&&sitframe[i].getFlagFrame()!=null)
				{
					sb.setFlagFrame(sitframe[i].getFlagFrame());
					sb.setsite(i);
					sitframe[i].setFlagFrame(null);
					sb.getFlagFrame().position(x, y, Graphics.VCENTER|Graphics.HCENTER);
					return;
				}
			}
		}
		else 
		{
			// While a drag is in progress, only the held frame follows the pointer.
			sb.getFlagFrame().position(x, y,Graphics.VCENTER|Graphics.HCENTER);
		}
	}
	/**
	 * 如果在空闲框松开，表明完成移动
	 * 如果在占用框松开，表明互换位置
	 * **/
	@Override
	public void pointerReleased(int x, int y) 
	{
		//正在拖动
		if(sb.getFlagFrame()!=null)
		{
			// Stays true only if the loop broke on a slot hit; the else branch resets it for every
			// slot the pointer misses.
			boolean isTrue=false;
			for (int i = 0; i < sitframe.length; i++) 
			{
				if(sitframe[i].collideWish(x, y)&&sitframe[i].getFlagFrame()==null)
				{
					sitframe[i].setFlagFrame(sb.getFlagFrame());
					((PlayerRole)sitframe[i].getFlagFrame().getRole()).setSite(i);
					sb.removeAll();//清理
					isTrue=true;
					//已经归位，所以不需要互换位置，退出
					break;
				}
				else if(sitframe[i].collideWish(x, y)&&sitframe[i].getFlagFrame()!=null)
				{//互换位置
					// Swap: the target slot's role goes to the slot the drag started from, which
					// is empty because pointerDragged cleared it, and each role's site is set to
					// its new index.
					byte k=sb.getSite();
					BattleSitFrame.FlagFrame lff=sitframe[i].getFlagFrame();
					sitframe[i].setFlagFrame(sb.getFlagFrame());
					((PlayerRole)sitframe[i].getFlagFrame().getRole()).setSite(i);
					sitframe[k].setFlagFrame(lff);
					((PlayerRole)sitframe[k].getFlagFrame().getRole()).setSite(k);
					sb.removeAll();
					isTrue=true;
					for (int j = 0; j < sitframe.length; j++) {
						if(sitframe[j].getFlagFrame()!=null){
						System.out.println(j+" ksite "+((PlayerRole)sitframe[j].getFlagFrame().getRole()).getSite());
						}
					}
					//互换位置完毕，所以退出
					break;
				}
				else 
				{
					isTrue=false;
				}
			}
			//没有落在任何框上，恢复到拖动前的位置
			if(!isTrue)
			{
				// The pointer missed every slot, so the frame goes back to its origin slot.
				sitframe[sb.getSite()].setFlagFrame(sb.getFlagFrame());
				((PlayerRole)sitframe[sb.getSite()].getFlagFrame().getRole()).setSite(sb.getSite());
			}
			// Ends the drag in all three cases; for a successful drop removeAll has already done
			// this.
			sb.setFlagFrame(null);	
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {}

	@Override
	public boolean finish() {return finish;}

	/**
	 * 发送排战排兵命令
	 * **/
	public void finishSend()
	{
		ByteArrayOutputStream by=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(by);
		byte b=0;
		if(MapManage.role.team!=null)
		{
			// In a team, the shared teamsite list is rebuilt from this lineup so the next roster
			// reply can restore these seats.
			BattleTeamScreen.teamsite.removeAllElements();
		}
		try
		{
			// Counts slots with a frame; the roster reply has already removed frames without a
			// role, so the count matches the entries written below.
			for (int i = 0; i < sitframe.length; i++) 
			{
				if(sitframe[i].getFlagFrame()!=null)
				{
					b++;
				}
			}
			
			// Message layout: type 2, entry count, then per role its int code and 1-based seat;
			// the server answers with a type-2 reply.
			dos.writeByte(2);
			dos.writeByte(b);
			for (int i = 0; i < sitframe.length; i++)
			{
				if(sitframe[i].getFlagFrame()!=null)
				{
					if(sitframe[i].getFlagFrame().getRole()!=null)
					{
						PlayerRole rp=(PlayerRole)sitframe[i].getFlagFrame().getRole();
						dos.writeInt(rp.getCode());
						dos.writeByte(rp.getSite()+1);
						if(MapManage.role.team!=null)
						{
							System.out.println(rp.code+" "+rp.getSite());
							BattleTeamScreen.teamsite.addElement(new BattleTeam(rp.getCode(), rp.getSite()));	
						}
					}
				}
			}
			byte[] bc=by.toByteArray();
			GameManage.net.sendData((byte)-72, bc);
			by.close();
			dos.close();
		}
		catch (IOException e) {e.printStackTrace();}
	}
	/**
	 *保存排列情况
	 * **/
	public void save()
	{
		// Only solo layouts are stored; team seats are kept in teamsite instead.
		if(MapManage.role.team!=null)
			return;
		ByteArrayOutputStream by=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(by);
		byte b=0;
		try
		{
			for (int i = 0; i < sitframe.length; i++) 
				if(sitframe[i].getFlagFrame()!=null)
					b++;
					
			// Record layout that the roster handler reads back: type 3, count, then per role its
			// roster index and 1-based seat.
			dos.writeByte(3);
			dos.writeByte(b);
			for (int i = 0; i < sitframe.length; i++)
				if(sitframe[i].getFlagFrame()!=null)
					if(sitframe[i].getFlagFrame().getRole()!=null)
					{
						PlayerRole rp=(PlayerRole)sitframe[i].getFlagFrame().getRole();
						dos.writeByte(rp.getNpcNo());
						dos.writeByte(rp.getSite()+1);
					}
			Record.saveDate("BattleQue", by.toByteArray(), 1);
			by.close();
			dos.close();
		}
		catch (IOException e) {e.printStackTrace();}
	}
	
	public class ScoreBox
	{
		private BattleSitFrame.FlagFrame ff;
		private byte ssite;//拖动前的位置
				
		public void setsite(int site)
		{
			this.ssite=(byte)site;
		}
		
		public byte getSite()
		{
			return ssite;
		}
		
		public void removeAll()
		{
			ff=null;
		}
		
		public void setFlagFrame(BattleSitFrame.FlagFrame ff)
		{
			this.ff=ff;
		}
		
		public BattleSitFrame.FlagFrame getFlagFrame()
		{
			return this.ff;
		}
	}
	
	/**
	 * Roster entry shown in a slot; only name, level, hair, code, roster index and seat are filled
	 * in, and the other RoleConnect getters return fixed zeros or null.
	 */
	public class PlayerRole implements RoleConnect
	{
		/**排兵位置**/
		private byte site;
		private String name;
		private int hair;
		private byte level;
		private boolean ismer;
		/**
		 * Server id of the role, sent in finishSend; the handler assigns it directly because there
		 * is no setter.
		 */
		private int code;
		/**
		 * Position of the role in the server's roster list, used as the key in the locally saved
		 * layout.
		 */
		private byte npcno;
		
		public void setLevel(byte b)
		{
			this.level=b;
		}
		
		public void setName(String s)
		{
			this.name=s;
		}
		
		public void setHair(int h)
		{
			this.hair=h;
		}
		
		public void setNpcNo(int i)
		{
			npcno=(byte)i;
		}
		
		/**
		 * Seat is a 0-based slot index; the message and record formats add 1.
		 */
		public void setSite(int k)
		{
			this.site=(byte)k;
		}
		
		@Override
		public String getName() {return name;}
		@Override
		public byte getLevel() {return level;}
		@Override
		public int getHair() {return hair;}
		@Override
		public int getCode(){return code;}
		@Override
		public boolean isMer() {return ismer;}
		public byte getSite(){return site;}
		public byte getNpcNo(){return npcno;}

		@Override
		public Vector getBuffVec() {return null;}

		@Override
		public byte getEvolutionLevel() {return 0;}

		@Override
		public int getHp() {return 0;}

		@Override
		public int getHpMax() {return 0;}

		@Override
		public int getMp() {return 0;}

		@Override
		public int getMpMax() {return 0;}

		@Override
		public int getReincarnationLevel() {return 0;}

		@Override
		public int jobicon() {return 0;}
	}
	
	/**数据处理**/
	private class Data
	{
		public Vector v;
		public Data()
		{
			sendOrder();
		}
		
		private void test()
		{
			for (int i = 0; i < 3; i++) 
			{
				String s=i+"";
				byte b=(byte)i;
				Bust bu=new Bust(i);
				PlayerRole p=new PlayerRole();
				p.setName(s);
				p.setHair(i);
				sitframe[b].getFlagFrame().setRole(p);
				sitframe[b].getFlagFrame().setBust(bu);
			}
			finish=true;
		}
		
		private void sendOrder()
		{
			try
			{
				// The handler is registered before the request is sent, so the reply has a handler
				// when it arrives.
				GameManage.net.addReply(new BattleTeamReply());
				GameManage.net.sendData((byte)-72, (byte)1);
			}
			catch (Exception e) {e.printStackTrace();}
		}
		
		
		/***
		 * 排兵处理规则
		 * 1，如果有队伍，则按已记录的队伍位置排兵，
		 * 		没有记录则按团员顺序排兵
		 * 2，如果没有队伍
		 * 		则处理rms配置
		 *   2.1 无RMS配置，则默认排兵
		 *   2.2 有RMS配置
		 *     2.2.1 全部都复制rms配置
		 *     2.2.2 部分复制rms配置，没有配置则添加
		 *     2.2.3 没有复制rms配置到则重排
		 *     
		 * ***/
		private class BattleTeamReply implements NetReply
		{
			@Override
			public String getKey() {
				// The handler removes itself by this key after a successful type-2 answer.
				return String.valueOf(184);
			}

			@Override
			public void readData(ByteArrayInputStream data)
			{
				try
				{
					Vector vec=new Vector();
					Vector vec2=new Vector();
					
					GameDataInputStream in=new GameDataInputStream(data);
					byte b=in.readByte();
					System.out.println("GameConfig.ACOM_BATTLEQUE "+b);
					// The first byte selects the answer: 1 is the roster, 2 the result of
					// finishSend, 3 a status byte that is only logged.
					switch (b) 
					{
					case 1://清单
						//获取角色清单
						byte num=in.readByte();
						// Each entry is an int code, a name, a job string that is read but not
						// used, an int hair and a byte level; the entry's index becomes npcNo.
						for (int i = 0; i < num; i++) 
						{
							int code=in.readInt();
							String s=in.readUTF();
							String job=in.readUTF();
							int h=in.readInt();
							byte b1=in.readByte();
							PlayerRole pr=new PlayerRole();
							pr.setLevel(b1);
							pr.setName(s);
							pr.setHair(h);
							pr.code=code;
							pr.setNpcNo(i);
							if(MapManage.role.team!=null)
							{		
								// In a team with remembered seats, a role whose code appears in
								// teamsite goes straight to that seat; unmatched roles stay in vec
								// and later fill the first free slots.
								if(!BattleTeamScreen.teamsite.isEmpty())
								{
									//团队不为空
									System.out.println("team no null");
									vec.addElement(pr);
									for (int k = BattleTeamScreen.teamsite.size()-1; k >=0 ; k--)
									{
										BattleTeam bt=(BattleTeam)BattleTeamScreen.teamsite.elementAt(k);
										if(pr.code==bt.key)
										{
											System.out.println("bt.siteno"+bt.siteno);
											pr.setSite(bt.siteno);
											Bust bs=new Bust(h);
											sitframe[pr.getSite()].getFlagFrame().setRole(pr);
											sitframe[pr.getSite()].getFlagFrame().setBust(bs);
											vec.removeElement(pr);
											break;
										}		
									}
								}
								else 
								{
									//如果团队为空，则据团员顺序排兵
									pr.setSite(i);
									// With no remembered seats, role i takes slot i.
									Bust b2=new Bust(h);
									sitframe[i].getFlagFrame().setRole(pr);
									sitframe[i].getFlagFrame().setBust(b2);
								}
							}
							else 
								vec.addElement(pr);
							// The first roster entry's name labels the team plate.
							if(i==0)
								plate.setText(s+"团队");
						}
						
						/**如果没有团队，则做rms处理**/
						if(MapManage.role.team==null)
						{
							// The stored layout becomes placeholder roles in vec2 that carry only
							// npcNo and the 0-based seat.
							if(Record.getRmsState("BattleQue"))
							{
								byte[] rd =Record.loadDate("BattleQue", null, 1);
								if(rd!=null)
								{
									ByteArrayInputStream bis=new ByteArrayInputStream(rd);
									GameDataInputStream  in2=new GameDataInputStream(bis);
									byte type=in2.readByte();
									byte consist=in2.readByte();
									for (int i = 0; i < consist; i++) 
									{
										byte code=in2.readByte();
										byte site=in2.readByte();
										System.out.println(i+" rms typexxxxxxxx=2 "+" "+code+" "+site);
										PlayerRole pe=new PlayerRole();
										pe.setNpcNo(code);
										pe.setSite(site-1);
										vec2.addElement(pe);
									}
								}
							}
								
							// The loops run backwards so removing matched elements does not shift
							// entries not yet visited. A role whose roster index matches a saved
							// entry takes that seat: saved (0, seat 5) and (1, seat 1) put roster
							// roles 0 and 1 in slots 4 and 0.
							for (int k = vec2.size()-1; k >=0 ; k--)
							{
								PlayerRole pe=(PlayerRole)vec2.elementAt(k);
								
								for (int k2 = vec.size()-1; k2 >=0 ; k2--) 
								{
									PlayerRole pe2=(PlayerRole)vec.elementAt(k2);
									if(pe.getNpcNo()==pe2.getNpcNo())
									{
										Bust bs=new Bust(pe2.getHair());
										pe2.setSite(pe.getSite());
										sitframe[pe.getSite()].getFlagFrame().setRole(pe2);
										sitframe[pe.getSite()].getFlagFrame().setBust(bs);
										vec2.removeElement(pe);
										vec.removeElement(pe2);
										break;
									}						
								}		
								
							}
							
							if(!vec.isEmpty())
							{
								/**
								 * 1.档录大于真实NPC则以真实NPC复制
								 * **/
								if(vec2.size()>vec.size())
								{
									for (int k = vec2.size()-1; k >=0 ; k--)
									{
										PlayerRole pe=(PlayerRole)vec2.elementAt(k);
										if(vec.isEmpty())
											break;
										int k2=vec.size()-1;
										if(k2>=0)
										{
											PlayerRole p=(PlayerRole)vec.elementAt(k2);
											Bust b2=new Bust(p.getHair());
											p.setSite(pe.getSite());
											sitframe[pe.getSite()].getFlagFrame().setRole(p);
											sitframe[pe.getSite()].getFlagFrame().setBust(b2);
											vec2.removeElement(pe);
											vec.removeElement(p);
										}	
									}
								}
								/**如果真实NPC大于档录则找空位排兵**/
								else if(vec2.size()<vec.size())
								{
									for (int k= vec.size()-1; k >=0; k--) 
									{
										PlayerRole p=(PlayerRole)vec.elementAt(k);
										for (int i = 0; i < sitframe.length; i++) 
										{
											if(sitframe[i].getFlagFrame()!=null)
											{
												if(sitframe[i].getFlagFrame().getRole()==null)
												{
													Bust b2=new Bust(p.getHair());
													p.setSite(i);
													sitframe[i].getFlagFrame().setRole(p);
													sitframe[i].getFlagFrame().setBust(b2);													
													vec.removeElement(p);
													break;
												}
											}
										}				
									}
								}
							}
						}
						else 
						{
							// Team roles without a remembered seat fill the lowest slots whose
							// frames have no role.
							for (int k= vec.size()-1; k >=0; k--) 
							{
								PlayerRole p=(PlayerRole)vec.elementAt(k);
								for (int i = 0; i < sitframe.length; i++) 
								{
									if(sitframe[i].getFlagFrame()!=null)
									{
										if(sitframe[i].getFlagFrame().getRole()==null)
										{
											Bust b2=new Bust(p.getHair());
											p.setSite(i);
											sitframe[i].getFlagFrame().setRole(p);
											sitframe[i].getFlagFrame().setBust(b2);													
											vec.removeElement(p);
											break;
										}
									}
								}				
							}
						}
						/**将占位不排兵角色消除**/
						for (int i = 0; i < sitframe.length; i++) 
							if(sitframe[i].getFlagFrame()!=null)
									if(sitframe[i].getFlagFrame().getRole()==null)
											sitframe[i].setFlagFrame(null);
						// Slots still without a role have just lost their frames, so they draw
						// empty and cannot start a drag.
						break;
					case 2:
						byte ty=in.readByte();
						System.out.println("类型2返回 "+ty);
						switch (ty) {
						// On success the handler unregisters itself and loadModule is called with
						// null.
						case 0:
							GameManage.net.removeReply(getKey());
							GameManage.loadModule(null);
							break;
						// A rejection shows a message and keeps the screen and handler: 1 too many
						// roles, 2 bad seat number, 3 duplicate seat, 4 not the leader.
						case 1:
							MessageBox.getInstance().sendMessage("数量超过上限！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("座位号错误！");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("座位号重复！");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您不是队长！");
						default:
							break;
						}
						break;
					case 3:
						byte ty2=in.readByte();
						System.out.println("类型3返回 "+ty2);
						break;
					default:
						break;
					}
					// Set after every answer type, so finish() becomes true even when the lineup
					// is rejected.
					finish=true;
				}
				catch (Exception e) {e.printStackTrace();}
			}
			
		}
	}
	
	/**
	 * Code-to-seat pair kept in BattleTeamScreen.teamsite; siteno is the 0-based slot index and is
	 * used directly to index sitframe.
	 */
	public class BattleTeam
	{
		public int key;
		public byte siteno;
		public BattleTeam(int k,byte no)
		{
			this.key=k;
			this.siteno=no;
		}
	}
}
