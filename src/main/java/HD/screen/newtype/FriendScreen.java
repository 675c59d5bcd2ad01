/*
 * Shows one scrolling list in three modes: the player's friends, nearby players, and the block
 * ("shield") list. Each mode has its own button bar, and the mode events swap that bar into
 * Screen.btn. A bar or row button registers a NetReply under a string key with GameManage.net,
 * then sends a request, and the reply parses the stream and fills the list. Friend rows come from
 * a request sent by the Data constructor, and offline friends get their stored look from
 * FriendRMS. The outer module shows a Later overlay and ignores touches until Screen.finish()
 * returns true.
 */
package HD.screen.newtype;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.ActRole;
import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.FriendRMS;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.restrict.RestrictLogic;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.FunctionMenu;
import HD.screen.mail.screen.SendMailScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.frame.NormalTitlePlate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.PreciseList;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * Module wrapper that sends painting and touches to the inner Screen and owns the loading overlay.
 */
public class FriendScreen extends engineModule.Module {

	private Screen screen;
	/**
	 * Loading overlay. It is set to null once Screen reports finish and is never recreated, so
	 * touches reach the screen from then on.
	 */
	private Later later;
	
	public FriendScreen() {
		this.screen = new Screen();
		this.later = new Later();
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		screen.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
		// logic runs after painting, so the overlay is still drawn in the frame where finish turns
		// true and is gone from the next frame.
		logic();
	}
	
	private void logic() {
		if (later != null && screen.finish()) {
			later = null;
		}
	}
	
	public void pointerPressed(int x, int y) {
		// While the overlay is up, every touch is dropped, so no button or row can act before the
		// friend list has arrived.
		if (later != null) {
			return;
		}
		// Presses are passed on only inside the screen. Release and drag are always passed on, so
		// pushed buttons are reset even when the finger lifts outside.
		if (screen.collideWish(x, y)) {
			screen.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		screen.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		screen.pointerDragged(x, y);
	}
	
	public void end() {
		screen.clear();
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * Panel holding the title, the current button bar and the list. Its events switch between
	 * friend, nearby and shield modes by replacing title, btn and the list contents.
	 */
	public class Screen extends NormalTitlePlate {

		private ImageObject title;
		/**
		 * Button bars for the friend, nearby ("rim") and shield ("ping") modes.
		 */
		private FunctionMenu[] friendBtns, rimBtns, pingBtns;
		private List list;
		private FriendRMS rms;
		/**
		 * Bar currently painted and hit-tested; it always points at one of the three arrays above.
		 */
		private FunctionMenu[] btn;
		private HD.restrict.Request restrictRequest;
		/**
		 * Cached friend list from the server. FriendEvent rebuilds the list from it without a new
		 * request.
		 */
		private Data data;
		/**
		 * Read by FriendScreen.logic to remove the loading overlay.
		 */
		private boolean finish;
		
		public Screen() {
			title = new ImageObject(getImage("screen_title_friend_larger.png", 5));
			// The feature-gate check decides between the full three-mode screen and a locked
			// screen with only an exit button.
			if (RestrictLogic.isOpen(1)) {
				friendBtns = new FunctionMenu[5];
				friendBtns[0] = new FunctionMenu(getImage("function_icon_ping.png", 5));
				friendBtns[0].setEvent(new PingEvent());
				friendBtns[1] = new FunctionMenu(getImage("function_icon_periphery.png", 5));
				friendBtns[1].setEvent(new PeripheryEvent());
				friendBtns[2] = new FunctionMenu(getImage("function_icon_add.png", 5));
				friendBtns[2].setEvent(new AddBtnEvent());
				friendBtns[3] = new FunctionMenu(getImage("function_icon_remove.png", 5));
				friendBtns[3].setEvent(new RemoveBtnEvent());
				friendBtns[4] = new FunctionMenu(getImage("function_icon_exit.png", 5));
				friendBtns[4].setEvent(new ExitBtnEvent());
				
				rimBtns = new FunctionMenu[2];
				rimBtns[0] = new FunctionMenu(getImage("function_icon_friend.png", 5));
				rimBtns[0].setEvent(new FriendEvent());
				// The nearby bar and the shield bar reuse the same exit button object as the
				// friend bar, so clearing one bar's buttons affects that shared button too.
				rimBtns[1] = friendBtns[friendBtns.length - 1];
				
				pingBtns = new FunctionMenu[4];
				pingBtns[0] = new FunctionMenu(getImage("function_icon_friend.png", 5));
				pingBtns[0].setEvent(new FriendEvent());
				pingBtns[1] = new FunctionMenu(getImage("function_icon_add.png", 5));
				pingBtns[1].setEvent(new AddPingBtnEvent());
				pingBtns[2] = new FunctionMenu(getImage("function_icon_remove.png", 5));
				pingBtns[2].setEvent(new RemovePingBtnEvent());
				pingBtns[3] = friendBtns[friendBtns.length - 1];
				
				list = new List(this.getMiddleX(), this.getTop() + 98, 840, this.getHeight() - 102, 17);
				rms = new FriendRMS();
				btn = friendBtns;
				// Data's constructor sends the friend-list request right away. Its reply calls
				// create, which needs list and rms, so both are built first.
				data = new Data();
			} else {
				friendBtns = new FunctionMenu[1];
				friendBtns[0] = new FunctionMenu(getImage("function_icon_exit.png", 5));
				friendBtns[0].setEvent(new ExitBtnEvent());
				btn = friendBtns;
				// In the locked branch, list, rms and data stay null. Every touch and paint path
				// checks restrictRequest before using list.
				restrictRequest = new HD.restrict.Request("该功能尚未开启！", RestrictLogic.getCloseText(1));
				// Marking finish at once removes the loading overlay, because no friend data will
				// ever arrive here.
				finish = true;
			}
		}
		
		private class PingEvent implements EventConnect {
			
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				title = new ImageObject(getImage("screen_title_shield_larger.png", 5));
				btn = pingBtns;
				// Switches to shield mode and reloads the shield list from the server rather than
				// from any cache.
				resetShieldList();
			}
			
		}
		
		private class PeripheryEvent implements EventConnect {

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				btn = rimBtns;
				// clear empties the rows and clean drops the remembered selection, so removal
				// buttons cannot act on a row that is gone.
				list.clear();
				list.clean();
				final Hashtable ht = new Hashtable();
				Enumeration npcs = RoleManage.npcHash.elements();
				while (npcs.hasMoreElements()) {
					Npc npc = (Npc) npcs.nextElement();
					// Keeps only NPC entries with type 0 and skips the player's own role.
					if ((npc.getTypeEng() != 0)
							|| (npc.key == MapManage.role.key)) continue;
					FriendInfo friend = new FriendInfo();
					friend.rim = true;
					friend.player.setName(npc.name);
					friend.player.setJob(npc.job);
					friend.player.setLevel(npc.level);
					// Local nearby entries are given the player's current map name, since they
					// come from the loaded map.
					friend.map = Mapclass
							.getMapName(MapManage.role.mapNO);
					friend.title = "";
					friend.player.setActionData(npc.getActionData());
					// The table is keyed by name, so two local entries with the same name keep
					// only the later one.
					ht.put(friend.player.getName(), friend);
				}
				try {
					Config.lockScreen();
					GameManage.net.addReply(new NetReply() {

						public void readData(ByteArrayInputStream bais) {
							try {
								GameManage.net.removeReply(getKey());
								GameDataInputStream gdis = new GameDataInputStream(
										bais);
								byte flag = gdis.readByte();
								// Server entries are read only when flag is 1. With any other
								// flag, the list still gets the local entries below.
								if (flag == 1) {
									int size = gdis.readInt();
									for (int i = 0; i < size; i++) {
										FriendInfo friend = new FriendInfo();
										friend.rim = true;
										friend.player.setName(gdis
												.readUTF());
										friend.player.setJob(gdis.readByte());
										friend.player.setLevel(gdis.readByte());
										friend.map = gdis.readUTF();
										friend.title = gdis.readUTF();
										byte dataSize = gdis.readByte();
										int[] data = new int[dataSize];
										for (int j = 0; j < dataSize; j++) {
											data[j] = gdis.readInt();
										}
										friend.player.setActionData(data);
										// A server entry whose name is already in the table is
										// skipped, so local data wins over server data for the
										// same player.
										if (ht.containsKey(friend.player
												.getName())) {
											continue;
										}
										ht.put(friend.player.getName(), friend);
									}
								}
								gdis.close();
								// The list is filled only when the reply arrives, from a
								// Hashtable, whose iteration order is not defined, so row order
								// can differ between openings.
								Enumeration entries = ht.elements();
								while (entries.hasMoreElements()) {
									list.add((FriendInfo) entries
											.nextElement());
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Unlocks the screen after parsing, including when an IOException was
							// caught.
							Config.UnlockScreen();
						}

						public String getKey() {
							// 224 is the unsigned value of the byte -32 sent below, the same
							// pairing seen with 0xa2/162, 0xda/218 and 0xf7/247.
							return String.valueOf(224);
						}

					});
					GameManage.net.sendData((byte) -32, (byte) 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				}

		}
		
		private class AddBtnEvent implements EventConnect {
			
			public void action() {//添加好友
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				new AndroidInput("输入好友的名称", 100, new InputAction() {
					public void action(EditText et) {
						String input = et.getText().toString().trim();
						// The name is trimmed, so input of only spaces is ignored. Entering the
						// player's own name only shows a message.
						if (input != null && !input.equals("")) {
							if (input.equals(MapManage.role.getName())) {
								MessageBox.getInstance().sendMessage("不能添加自己为好友");
								return;
							}
							try {
								// The reply is registered before sending so the response has a
								// handler. The false flag makes a success add a row to the visible
								// list.
								GameManage.net.addReply(new AddFriendReply(
										false));
								SendStream ss = new SendStream();
								GameDataOutputStream gdos = ss.getGdos();
								// Payload: subcommand byte 1, then the name in UTF form, sent with
								// opcode -96.
								gdos.writeByte(1);
								gdos.writeUTF(input);
								ss.send((byte) -96);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			
		}
		
		private class RemoveBtnEvent implements EventConnect {
			
			public void action() {//移除好友，询问是否确定移除
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				FriendComponent fc = list.getSelected();
				// Does nothing without a selection. The selection is cleared on every mode switch.
				if (fc == null || fc.getData() == null) return;
				GameManage.loadModule(new RemoveFriendRequest(fc));
			}
			
			private class RemoveFriendRequest extends engineModule.Module {
				private AskScreen ask;
				private FriendComponent fc;
				
				public RemoveFriendRequest(FriendComponent fc) {
					this.fc = fc;
					StringBuffer sb = new StringBuffer("将好友");
					// The name is wrapped in ¤-prefixed hex runs. The first one matches the
					// 0xffcc33 that selected() uses for highlighted names.
					String append = "¤ffcc33" + fc.getData().player.getName()+"¤ffffff移出你的好友列表";
					sb.append(append);
					sb.append("，确定这样做吗？");
					this.ask = new AskScreen(sb.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
						public void confirm() {
							// The dialog module is removed before the request goes out.
							GameManage.remove(RemoveFriendRequest.this);
							try {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream dos = new GameDataOutputStream(baos);
								dos.writeUTF(RemoveFriendRequest.this.fc.getData().player.getName());
								byte[] data = baos.toByteArray();
								dos.close();
								baos.close();
								GameManage.net.sendData((byte) 0xa1, data);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Local removal sits outside the try, so the row, cache entry and
							// stored record are removed even if sending threw.
							data.friends.remove(RemoveFriendRequest.this.fc.getData());
							list.removeOption(RemoveFriendRequest.this.fc);
							list.clean();
							rms.removeRecord(RemoveFriendRequest.this.fc.getData().player);
						}
						public void cancel() {
							GameManage.remove(RemoveFriendRequest.this);
						}
					};
				}
				
				public void paint(Graphics g) {
					ask.paint(g);
				}
				
				/**
				 * Presses are passed on only when inside the dialog. Releases are always passed on
				 * so a pushed dialog button gets its release.
				 */
				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}
				
				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}
				
				public void end() {
					if (ask != null) {
						ask.clear();
					}
				}
				
			}
			
		}
		
		private class ExitBtnEvent implements EventConnect {
			
			public void action() {//退出
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
			
		}
		
		private class FriendEvent implements EventConnect {
			
			public void action() {//好友
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				title = new ImageObject(getImage("screen_title_friend_larger.png", 5));
				btn = friendBtns;
				// Rebuilds friend mode from the cached Data with no network round trip.
				list.clear();
				list.clean();
				create(data);
			}
			
		}
		
		private class AddPingBtnEvent implements EventConnect {
			
			public void action() {//添加屏蔽玩家
				new AndroidInput("输入屏蔽人物的名称", 100, new InputAction() {
					public void action(EditText et) {
						String input = et.getText().toString().trim();
						if (input != null && !input.equals("")) {
							if (input.equals(MapManage.role.getName())) {
								MessageBox.getInstance().sendMessage("不能屏蔽自己");
								return;
							}
							try {
								// The screen stays locked until ShieldPlayerReply unlocks it.
								Config.lockScreen();
								GameManage.net.addReply(new ShieldPlayerReply());
								SendStream ss = new SendStream();
								GameDataOutputStream gdos = ss.getGdos();
								// Payload: subcommand 1 plus the name, on opcode 0xda.
								// resetShieldList uses subcommand 0 and shield removal uses 2 on
								// the same opcode.
								gdos.writeByte(1);
								gdos.writeUTF(input);
								ss.send((byte) 0xda);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			
			private class ShieldPlayerReply implements NetReply {

				public String getKey() {
					return String.valueOf(218);
				}

				public void readData(ByteArrayInputStream bais) {
					// The reply is removed first. On success, resetShieldList registers a
					// ShieldListReply under the same key 218, so removing after that would drop
					// the new handler.
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte flag = gdis.readByte();
						if (flag == 1) {
							byte reply = gdis.readByte();
							// Result codes: 0 added (the list is reloaded), 1 list full, 2 already
							// blocked, 3 no such player, anything else an unknown error.
							switch (reply) {
							case 0:
								OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
								MessageBox.getInstance().sendMessage("添加成功");
								resetShieldList();// 重置屏蔽列表
								break;
							case 1:
								MessageBox.getInstance().sendMessage("屏蔽列表已达上限");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("该玩家已在您的屏蔽列表中");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("查无此人");
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
								break;
							}
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}

			}
			
		}
		
		private class RemovePingBtnEvent implements EventConnect {
			
			public void action() {//移除屏蔽玩家，询问是否确定移除
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				FriendComponent fc = list.getSelected();
				if (fc == null || fc.getData() == null) return;
				GameManage.loadModule(new RemovePingRequest(fc));
			}
			
			private class RemovePingRequest extends engineModule.Module {
				private AskScreen ask;
				private FriendComponent fc;
				
				public RemovePingRequest(FriendComponent fc) {
					this.fc = fc;
					StringBuffer sb = new StringBuffer("将屏蔽玩家");
					String append = "¤ffcc33" + fc.getData().player.getName()+"¤ffffff移出你的屏蔽列表";
					sb.append(append);
					sb.append("，确定这样做吗？");
					this.ask = new AskScreen(sb.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
						public void confirm() {
							GameManage.remove(RemovePingRequest.this);
							// The row is removed locally before the request is sent. No reply is
							// registered, so a rejected removal is not reflected back.
							list.removeOption(RemovePingRequest.this.fc);
							list.clean();
							try {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream dos = new GameDataOutputStream(baos);
								dos.writeByte(2);
								dos.writeUTF(RemovePingRequest.this.fc.getData().player.getName());
								byte[] data = baos.toByteArray();
								baos.close();
								dos.close();
								GameManage.net.sendData((byte) 0xda, data);
								// Also drops the name from the role's in-memory block set, which
								// ShieldListReply fills.
								MapManage.role.removeping(RemovePingRequest.this.fc.getData().player.getName());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						public void cancel() {
							GameManage.remove(RemovePingRequest.this);
						}
					};
				}
				
				public void paint(Graphics g) {
					ask.paint(g);
				}
				
				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}
				
				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}
				
				public void end() {
					if (ask != null) {
						ask.clear();
					}
				}
			}
			
		}
		
		/**
		 * Empties the list and the selection, then asks for the block list with subcommand 0. Its
		 * reply refills the list and unlocks the screen.
		 */
		private void resetShieldList() {
			list.clear();
			list.clean();
			try {
				Config.lockScreen();
				GameManage.net.addReply(new ShieldListReply());
				GameManage.net.sendData((byte) 0xda, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class ShieldListReply implements NetReply {

			public String getKey() {
				return String.valueOf(218);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte flag = gdis.readByte();
					// Rows are read only when flag is 0, so this reply expects a different flag
					// than ShieldPlayerReply.
					if (flag == 0) {
						// The count is a signed byte, so at most 127 names are read, and a
						// negative value reads none.
						byte size = gdis.readByte();
						for (int i = 0; i < size; i++) {
							String name = gdis.readUTF();
							FriendInfo fi = new FriendInfo();
							fi.player.setName(name);
							// Only adds names to the role's block set. A name missing from this
							// reply is not removed from that set here.
							if (!MapManage.role.IsPing(name)) {
								MapManage.role.addping(name);
							}
							// Shield rows are built with isShield true, so they get no transfer
							// button and no offline label.
							list.addShield(fi);
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}
		
		private class Data {
			/**
			 * Holds FriendInfo entries in server order, first the full records and then the
			 * name-only ones. Rows added later are appended.
			 */
			private Vector friends = new Vector();
			
			public Data() {
				try {
					GameManage.net.addReply(new InputReply());
					GameManage.net.sendData((byte) 0xa2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			private class InputReply implements NetReply {
	
				public String getKey() {
					return String.valueOf(162);
				}
	
				public void readData(ByteArrayInputStream bais) {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					try {
						// The reply has two sections, each led by a count byte: full records
						// first, then name-only entries.
						byte count = gdis.readByte();// 好友数量
						for (int i = 0; i < count; i++) {
							FriendInfo f = new FriendInfo();
							f.player.setName(gdis.readUTF());// 好友姓名
							f.player.setJob(gdis.readByte());// 好友职业
							f.player.setLevel(gdis.readByte());// 好友等级
							f.map = gdis.readUTF();// 好友地图
							f.title = gdis.readUTF();// 好友称号
							// Number of action-data ints that follow; a count of 0 gives an empty
							// array.
							byte dataSize = gdis.readByte();
							int[] data = new int[dataSize];
							for (int j = 0; j < dataSize; j++) {
								data[j] = gdis.readInt();
							}
							f.player.setActionData(data);// 好友开放动作
							friends.addElement(f);
						}
						// Second section: only names are sent, so map stays null and create and
						// FriendComponent treat these entries as offline.
						count = gdis.readByte();
						for (int i = 0; i < count; i++) {
							FriendInfo f = new FriendInfo();
							f.player.setName(gdis.readUTF());
							friends.addElement(f);
						}
						gdis.close();
						// create fills the list before finish turns true, so the overlay is
						// removed only after the rows exist.
						create(Data.this);
						finish = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Unregisters after parsing, including when an exception was caught.
					GameManage.net.removeReply(getKey());
				}
	
			}
			
		}
		
		/**
		 * Adds one row per cached friend in stored order. Entries with no map are offline, so
		 * their Player is replaced by the stored copy when FriendRMS has one.
		 */
		private void create(Data data) {
			for (int i = 0; i < data.friends.size(); i++) {
				FriendInfo fInfo = (FriendInfo) data.friends.elementAt(i);
				if (fInfo.map == null) {//玩家不在线，离线时获取不到玩家的样子,应当从Rms中获取
					Player rmsInfo = rms.getRmsInfo(fInfo.player.getName());
					if (rmsInfo != null) {
						fInfo.player = rmsInfo;
					}
				}
				list.add(fInfo);
			}
		}
		
		private class List extends PreciseList {
			/**
			 * One row background is built once and shared by every row, which sets each row's
			 * size.
			 */
			private Image bg;
			private JSlipC slip;
			private FriendComponent selected;
			
			public List(int x, int y, int width, int height, int align) {
				super(x, y, width, height, align);
				bg = new LinearFrame(getImage("rect7.png", 5), getWidth()).getImage();
				slip = new JSlipC(getHeight());
			}
			
			public void add(FriendInfo info) {
				FriendComponent fc = new FriendComponent(bg);
				fc.set(info, false);
				super.addOption(fc);
			}
			
			public void addShield(FriendInfo info) {
				FriendComponent fc = new FriendComponent(bg);
				fc.set(info, true);
				super.addOption(fc);
			}
			
			public void paint(Graphics g) {
				super.paint(g);
				// The scroll slider is positioned and painted only when there are rows, because it
				// is measured from the first element.
				if (!super.isEmpty()) {
					slip.position(this.getRight() + 4, getMiddleY(), 6);
					slip.updataradio(this.getTop(), this
							.firstElement().getTop(), this.getTotalHeight(),
							this.getHeight(), this.getMoveHeight());
					slip.paint(g);
				}
			}
			
			public FriendComponent getSelected() {
				return selected;
			}
			
			/**
			 * Resets only the selection, not the rows. The selected row keeps its highlight colour
			 * until it is removed.
			 */
			public void clean() {
				selected = null;
			}
			
			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				// A row is marked pushed on press only when the base list reports a drag state.
				if (isDragged()) {
					FriendComponent o = (FriendComponent) getObject(x, y);
					if (o == null) return;
					o.push(true);
				}
			}
			
			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				// Selection changes only when the release is not past the drag threshold and lands
				// on a row that was pushed. The old selection is unpushed and un-highlighted
				// first.
				if (!overDraggedHeight(y)) {
					FriendComponent o = (FriendComponent) getObject(x, y);
					if (o != null) {
						if (o.ispush()) {
							if (selected != null) {
								selected.push(false);
								selected.selected(false);
							}
							o.selected(true);
							selected = o;
						}
					}
				}
				// Every row is unpushed after each release, so no pushed state carries into the
				// next press.
				for (int i = 0, size = getOptions().size(); i < size; i++) {
					((FriendComponent) getOptions().elementAt(i)).push(false);
				}
			}
			
			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				// Dragging past the threshold unpushes the selected row, which stops a scroll from
				// selecting it.
				if (overDraggedHeight(y)) {
					if (selected != null) {//离开列表，取消已选好友
						selected.push(false);
					}
				}
				if (isDragged()) {
					slip.startTime();
				}
			}
			
		}
		
		public boolean finish() {
			return finish;
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			// Button i sits at titleRight - 16 - (length-1-i)*130. With the five friend buttons,
			// index 0 is 536 left of titleRight and the exit button is 16 left of it.
			title.position(this.getTitleLeft() + 128, this.getTitleBottom() - 44, 3);
			title.paint(g);
			for (int i = 0; i < btn.length; i++) {
				btn[i].position(this.getTitleRight() - 16 - ((btn.length - 1 - i) * 130), this.getTitleMiddleY(), 10);
				btn[i].paint(g);
			}
			if (restrictRequest == null) {
				list.paint(g);
			} else {
				restrictRequest.position(this.getMiddleX(), this.getMiddleY(), 3);
				restrictRequest.paint(g);
			}
		}
		
		/**
		 * In locked mode only the bar buttons react. Otherwise the list takes a press before the
		 * buttons are checked.
		 */
		public void pointerPressed(int x, int y) {
			if (restrictRequest != null) {
				int index = 0;
				for (index = 0; index < btn.length; index++) {
					if (btn[index].collideWish(x, y)) break;
				}
				// When index equals btn.length, no button was hit and the press is ignored.
				if (index == btn.length) return;
				btn[index].push(true);
				return;
			}
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				return;
			}
			int index = 0;
			for (index = 0; index < btn.length; index++) {
				if (btn[index].collideWish(x, y)) break;
			}
			if (index == btn.length) return;
			btn[index].push(true);
		}
		
		public void pointerReleased(int x, int y) {
			if (restrictRequest != null) {
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].ispush()) {
						if (btn[i].collideWish(x, y)) {
							btn[i].action();
						}
					}
					btn[i].push(false);
				}
				return;
			}
			// A button acts only if it was pushed and the release is still on it. Every button is
			// unpushed afterwards.
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].ispush()) {
					if (btn[i].collideWish(x, y)) {
						btn[i].action();
					}
				}
				btn[i].push(false);
			}
			// The list gets every release, even one that triggered a button, so its own pushed
			// rows are reset too.
			list.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			if (restrictRequest != null) return;
			list.pointerDragged(x, y);
		}
		
		public void released() {
			for (int i = 0; i < btn.length; i++) {
				btn[i].clear();
			}
			// list is null in locked mode.
			if (list != null) {
				list.clear();
			}
		}
		
		/**
		 * One list row: character figure, level, name, then either job/title and map (online) or
		 * an offline label, plus up to three action buttons chained leftwards from the right edge.
		 */
		public class FriendComponent extends Component {

			private ImageObject bg;
			private FriendInfo data;
			private CString name;
			private CString level;
			private CString state;
			private CString job_and_title;
			private ImageObject line;
			private int defaultColor = 0xffffff;
			private BaseBtn btn;
			private BaseBtn talkBtn;
			private BaseBtn transferBtn;
			private ActRole act;

			public FriendComponent(Image image) {
				bg = new ImageObject(image);
				btn = new MailBtn(this);
				talkBtn = new TalkBtn(this);
				// Row height is the background height plus 7, which leaves a gap between rows.
				this.initialization(x, y, image.getWidth(), image.getHeight() + 7, anchor);
			}
			
			/**
			 * This constructor ignores isShield; the flag only matters in set.
			 */
			public FriendComponent(Image image, boolean isShield) {
				this(image);
			}
			
			public void set(FriendInfo data, boolean isShield) {
				this.data = data;
				// A level of 0 is shown as "--".
				level = new CString(Font.getFont(0, 2, 24), "等级." + (data.player.getLevel() == 0 ? "--" : data.player.getLevel()));
				level.setInsideColor(0xffffff);
				name = new CString(Config.FONT_24, data.player.getName());
				name.setInsideColor(0xffffff);
				// Nearby rows swap the mail button for an add-friend button.
				if (data.rim) {
					//周边玩家
					btn = new FriendBtn();
				}
				// A null map means offline. Name and level turn grey, and that grey also becomes
				// the colour restored when the row is deselected.
				if (data.map == null) {
					//离线状态
					defaultColor = 0xcccccc;
					if (!isShield) {
						state = new CString(Config.FONT_20, "离线");
						state.setInsideColor(0xcccccc);
					}
					level.setInsideColor(0xcccccc);
					name.setInsideColor(0xcccccc);
				} else {
					//在线状态
					StringBuffer sb = new StringBuffer();
					sb.append(JobData.getName(data.player.getJob()));
					// The title is added after a separator only when it is not empty. This line
					// assumes an online entry has a non-null title.
					if (!data.title.equals("")) {
						sb.append(" · " + data.title);//纤细分隔符
					}
					job_and_title = new CString(Config.FONT_20, sb.toString());
					job_and_title.setInsideColor(0xffffff);
					state = new CString(Config.FONT_20, data.map);
					state.setInsideColor(0xffffff);
					line = new ImageObject(getImage("line6.png", 5));
				}
				act = new ActRole(this.data.player.getCloth(), this.data.player.getHair(), 0);
				// Only non-shield rows get a transfer button. That includes nearby rows, which are
				// also set with false.
				if (!isShield) {
					transferBtn = new TransferBtn(this);
				}
			}
			
			public FriendInfo getData() {
				return data;
			}
			
			public void selected(boolean selected) {
				name.setInsideColor(selected ? 0xffcc33 : defaultColor);
			}

			public void paint(Graphics g) {
				bg.position(this.getMiddleX(), this.getMiddleY(), 3);
				bg.paint(g);
				// name is null until set is called, and such a row paints only its background.
				if (name != null) {
					act.position(bg.getLeft() + 56 - (act.getWidth() >> 1), bg.getMiddleY(), 6);
					act.paint(g);
					level.position(bg.getLeft() + 136, bg.getMiddleY(), 3);
					level.paint(g);
					name.position(level.getRight() + 16, level.getBottom(), 36);
					name.paint(g);
					if (line != null) {
						line.position(bg.getMiddleX(), bg.getMiddleY(), 3);
						line.paint(g);
						job_and_title.position(line.getMiddleX(), line.getMiddleY() - 6, 33);
						job_and_title.paint(g);
						state.position(line.getMiddleX(), line.getMiddleY() + 6, 17);
						state.paint(g);
					} else if (state != null) {
						//离线状态
						state.position(bg.getMiddleX(), bg.getMiddleY(), 3);
						state.paint(g);
					}
					// Buttons are laid out right to left: btn at the right edge, talk to its left,
					// and transfer, when present, to the left of talk.
					btn.position(bg.getRight() - 16, bg.getMiddleY(), 10);
					btn.paint(g);
					talkBtn.position(btn.getLeft(), btn.getMiddleY(), 10);
					talkBtn.paint(g);
					if (transferBtn != null) {
						transferBtn.position(talkBtn.getLeft(), talkBtn.getMiddleY(), 10);
						transferBtn.paint(g);
					}
				}
			}
			
			public void pointerPressed(int x, int y) {
				// A press goes to the first button hit, checking transfer, then the main button,
				// then talk.
				if (transferBtn != null && transferBtn.collideWish(x, y)) {
					transferBtn.push(true);
				} else if (btn.collideWish(x, y)) {
					btn.push(true);
				} else if (talkBtn.collideWish(x, y)) {
					talkBtn.push(true);
				}
			}
			
			public void pointerReleased(int x, int y) {
				if (transferBtn != null && transferBtn.ispush() && transferBtn.collideWish(x, y)) {
					transferBtn.action();
				} else if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				} else if (talkBtn.ispush() && talkBtn.collideWish(x, y)) {
					talkBtn.action();
				}
				if (transferBtn != null) {
					transferBtn.push(false);
				}
				btn.push(false);
				talkBtn.push(false);
			}

			/**
			 * Row button with a shared frame, a pressed highlight and a word image supplied by
			 * each subclass.
			 */
			private abstract class BaseBtn extends JButton {
				
				private ImageObject frame;
				private Image imgLight, word;

				public BaseBtn() {
					frame = new ImageObject(getImage("frame_button1.png", 5));
					imgLight = getImage("frame_button1_light.png", 5);
					// getWord is called from this constructor before subclass fields are assigned,
					// so overrides must not use those fields.
					word = getWord();
					// The hit width is the frame width minus 24.
					this.initialization(x, y, frame.getWidth() - 24, frame.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					// When pushed, the highlight is drawn at the frame's position before this
					// frame's repositioning.
					if (ispush()) {
						g.drawImage(imgLight, frame.getMiddleX(), frame.getMiddleY(), 3);
					}
					if (frame != null) {
						frame.position(this.getMiddleX(), this.getMiddleY(), 3);
						frame.paint(g);
					}
					if (word != null) {
						g.drawImage(word, this.getMiddleX(), this.getMiddleY(), 3);
					}
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					event();
				}
				
				protected abstract Image getWord();
				public abstract void event();
				
			}
			
			private class MailBtn extends BaseBtn {
				
				private FriendComponent fc;
				
				public MailBtn(final FriendComponent fc) {
					super();
					this.fc = fc;
				}
				
				protected Image getWord() {//邮件
					return getImage("word_mail.png", 7);
				}
				
				public void event() {
					if (fc.getData() == null || fc.getData().player == null) return;
					// The friend screen is closed before the mail screen opens for this player.
					FriendScreen.this.exit();
					GameManage.loadModule(new SendMailScreen(fc.getData().player.getName()));
				}
				
			}
			
			private class FriendBtn extends BaseBtn {
				
				protected Image getWord() {//好友
					return getImage("word_friend.png", 7);
				}
				
				public void event() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					try {
						// The true flag means a success is saved to the cache and FriendRMS but
						// adds no row to the nearby list on screen.
						GameManage.net.addReply(new AddFriendReply(true));
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(1);
						gdos.writeUTF(FriendComponent.this.data.player.getName());
						ss.send((byte) -96);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
			private class TalkBtn extends BaseBtn {
				
				private FriendComponent fc;
				
				public TalkBtn(final FriendComponent fc) {
					super();
					this.fc = fc;
				}
				
				protected Image getWord() {//交谈
					return getImage("word_talk.png", 7);
				}
				
				public void event() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// The friend screen is closed before the chat screen opens for this player.
					GameManage.remove(FriendScreen.this);
					GameManage.loadModule(new ChatScreen(FriendComponent.this.data.player.getName()));
				}
				
			}
			
			private class TransferBtn extends BaseBtn {
				
				private FriendComponent fc;

				public TransferBtn(FriendComponent fc) {
					super();
					this.fc = fc;
				}

				protected Image getWord() {
					return getImage("word_transfer.png", 7);
				}

				public void event() {
					GameManage.loadModule(new Request());
				}
				
				private class Request extends RequestScreen {
					
					public Request() {
						super(Screen.this.getMiddleX(), Screen.this.getMiddleY(), 3);
					}
					
					protected String getContext() {
						String append = "¤c79c6e" + fc.getData().player.getName() + "¤ffffff身边，需消耗『¤ba55d8时空水晶¤ffffff』（特权用户不消耗）";
						return "传送至" + append + "$确定要传送吗？";
					}

					protected void confirm() {
						GameManage.remove(this);
						// The screen stays locked until FriendTransferReply unlocks it.
						Config.lockScreen();
						GameManage.net.addReply(new FriendTransferReply());
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream dos = new GameDataOutputStream(baos);
							// Payload: subcommand 0 plus the friend's name, on opcode 0xf7.
							dos.writeByte(0);
							dos.writeUTF(fc.getData().player.getName());
							byte[] data = baos.toByteArray();
							baos.close();
							dos.close();
							GameManage.net.sendData((byte) 0xf7, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					protected void cancel() {
						GameManage.remove(this);
					}
					
				}
				
				private class FriendTransferReply implements NetReply {

					public String getKey() {
						return String.valueOf(247);
					}

					public void readData(ByteArrayInputStream ins) {
						// Unlocks before parsing, so the screen is freed even if the read fails.
						Config.UnlockScreen();
						try {
							GameDataInputStream dis = new GameDataInputStream(ins);
							byte flag = dis.readByte();
							// Codes 1 to 5 each show a reason. Any other value, including 0, shows
							// nothing here.
							switch (flag) {
							case 2:
								MessageBox.getInstance().sendMessage("好友不在线！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("他还不是你的好友！");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("¤ffffff『¤ba55d8时空水晶¤ffffff』不足");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("好友所处区域无法传送！");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("不在空闲状态");
								break;	
							default:
								break;
							}
							dis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						GameManage.net.removeReply(getKey());
					}

				}
				
			}
			
		}
		
		/**
		 * A null map marks an offline player, and rim marks an entry from the nearby scan.
		 */
		public class FriendInfo {
			public Player player = new Player();
			public String map;
			public String title;
			public boolean rim;
		}
		
		public class AddFriendReply implements NetReply {

			/**
			 * When true, a successful add is recorded but no row is added to the visible list.
			 */
			private boolean rim;// 是否为周边好友
			
			public AddFriendReply(boolean isRim) {
				rim = isRim;
			}
			
			public String getKey() {
				return String.valueOf(241);
			}

			public void readData(ByteArrayInputStream bais) {
				// Unlocks before parsing, so the screen is freed even when the stream is cut
				// short.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte flag = gdis.readByte();
					switch (flag) {
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						FriendInfo friend = new FriendInfo();
						friend.player.setName(gdis.readUTF());//好友姓名
						friend.player.setJob(gdis.readByte());// 好友职业
						friend.player.setLevel(gdis.readByte());// 好友等级
						friend.map = gdis.readUTF();// 好友地图
						friend.title = gdis.readUTF();// 好友称号
						byte dataSize = gdis.readByte();
						int[] data = new int[dataSize];
						for (int j = 0; j < dataSize; j++) {
							data[j] = gdis.readInt();
						}
						friend.player.setActionData(data);// 好友开放动作
						// On code 0 the new friend goes into the cache and FriendRMS, so it
						// appears in friend mode and keeps its look when offline later.
						Screen.this.data.friends.addElement(friend);
						rms.addRecord(friend.player);
						if (!rim) {
							list.add(friend);
						}
						MessageBox.getInstance().sendMessage("添加好友成功");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("对象不在线！");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("对方好友功能未开启!");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("对方已经是好友了！");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unregisters after handling. Codes with no case fall through silently.
				GameManage.net.removeReply(getKey());
			}

		}
		
	}


}
