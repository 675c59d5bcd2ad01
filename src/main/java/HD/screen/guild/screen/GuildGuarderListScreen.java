/*
 * Shows a scrollable list of the guild's guard teams for one building and lets the player remove a
 * team, edit one or add a new one. Building a Data sends a list request; its reply parses the
 * teams into TeamData and fills the Plate's list, then sets finish. While the Later overlay is
 * set, every pointer event is dropped; paint clears the overlay once finish is true. The b_edit
 * flag is shared by the title buttons, which switch it, and by each Team row, which uses it for
 * its layout and for whether its delete and edit buttons react. A successful removal calls
 * refresh, which repeats the load.
 */
package HD.screen.guild.screen;

import HD.ActRole;
import HD.data.instance.Player;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * A screen module: GameManage adds it and removes it in exit, and calls its paint and pointer
 * methods.
 */
public class GuildGuarderListScreen extends engineModule.Module {
	/**
	 * Loading overlay. While it is non-null, all pointer input is ignored, and it is painted over
	 * the plate.
	 */
	private Later later;
	private Plate plate;
	private Data data;
	/**
	 * Building identifier, sent in every request and passed on to GuildAddGuarderScreen.
	 */
	private int code;
	/**
	 * Edit mode. When true, rows are left-aligned and show delete and edit buttons, and the title
	 * bar holds only the cancel button.
	 */
	private boolean b_edit;
	public GuildGuarderListScreen(int code){
		this.code=code;
		plate=new Plate();
		later=new Later();
		data=new Data();
	}
	/**
	 * Paints first and then runs logic, so the overlay goes away on the frame after the reply sets
	 * finish.
	 */
	public void paint(Graphics g) {
		plate.paint(g);
		if(later!=null){
			later.paint(g);
		}
		logic();
	}
	/**
	 * Drops the overlay once the current Data has parsed its reply, which re-enables input.
	 */
	private void logic(){
		if(later!=null){
			if(data!=null&&data.finish){
				later=null;
			}
		}
	}
	/**
	 * Presses are forwarded only inside the plate, while releases and drags are always forwarded,
	 * so a press that started inside still finishes.
	 */
	public void pointerPressed(int x, int y) {
		if(later!=null){
			return;
		}
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}
	public void pointerReleased(int x, int y) {
		if(later!=null){
			return;
		}
		plate.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y) {
		if(later!=null){
			return;
		}
		plate.pointerDragged(x, y);
	}
	/**
	 * Lifecycle hook for when the module is taken off. It clears the plate if one exists.
	 */
	public void end() {
		if(plate!=null){
			plate.clear();
		}
		
	}
	private void exit(){
		GameManage.remove(this);
	}
	/**
	 * Reload: a new overlay blocks input, a new Data sends a fresh list request, and the current
	 * rows are emptied so the reply can fill the list again.
	 */
	public void refresh(){
		later=new Later();
		data=new Data();
		plate.clean();
	}
	/**
	 * Dialog frame centred on the canvas. It holds the title image, the function buttons and the
	 * scrolling Center content.
	 */
	private class Plate extends InfoPlate{
		private JButton closeBtn,editBtn,addBtn,cancelBtn;
		private Center center;
		public Plate(){
			// Anchors the plate at the screen centre, using half the canvas width and height.
			super(GameCanvas.width>>1,GameCanvas.height>>1,480,3);
			closeBtn=new CloseBtn();
			editBtn=new EditBtn();
			addBtn=new AddBtn();
			cancelBtn=new CancelBtn();
			this.addFunctionBtn(closeBtn);
			this.addFunctionBtn(editBtn);
			this.addFunctionBtn(addBtn);
			super.setTitle(new ImageObject(super.getImage("word_title_guarderteam_list.png",7)));
			center=new Center();
			super.setContext(center);
		}
		/**
		 * Called from the list reply with the parsed teams.
		 */
		public void init(TeamData[] data){
			center.init(data);
		}
		public void clean(){
			center.clean();
		}
		/**
		 * Scroll area whose width is the plate's width minus 24 and whose height is 356. It holds
		 * one Team row per team, with a slider beside it.
		 */
		private class Center extends JObject{
			private JList list;
			private JSlipC slip;
			public Center(){
				super.initialization(super.x, super.y, (Plate.this.getWidth()-24),356, super.anchor);
				list=new JList(super.getWidth(),super.getHeight());
				list.setDelay(8);
				// The slider is six sevenths of the list height: 356*6/7 = 305 with integer
				// division.
				slip=new JSlipC(list.getHeight()*6/7);
			}
			public void init(TeamData[] data){
				// One background image is built here and shared by every row in this batch. Rows
				// are appended, so init relies on clean having emptied the list before.
				LinearFrame frame=new LinearFrame(this.getImage("rect7.png", 5),this.getWidth()-64);
				Image img=frame.getImage();
				for(int i=0;i<data.length;i++){
					Team team=new Team(img,data[i]);
					list.addOption(team);
				}
			}
			public void clean(){
				list.removeAllElements();
			}
			public void paint(Graphics g) {
				list.position(super.getMiddleX(), super.getTop(), Graphics.HCENTER|Graphics.TOP);
				list.paint(g);
				// The slider is drawn only when the content is taller than the list. It takes the
				// list's top, its first row's top, the total and visible heights and the scroll
				// amount.
				if(list.haveSurplus()){
					slip.position(list.getRight()+8, list.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					slip.updataradio(list.getTop(),list.firstElement().getTop(),list.getTotalHeight(),list.getHeight(),list.getMoveHeight());
					slip.paint(g);
				}
			}
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				// Starts the slider's timer only when there is content to scroll.
				if(list.haveSurplus()){
					slip.startTime();
				}
			}
			
			/**
			 * One team row: a background, a guard label, a level label, a divider line, one
			 * Guarder figure per member with its level underneath, the team name, and a state
			 * label.
			 */
			private class Team extends JObject{
				private TeamData data;
				private Vector guarders;
				private ImageObject bg;
				private Font font;
				private ImageObject character,lv,line;
				private CString name;
				private ImageObject wTeam;
				private CString state;
				private JButton delBtn,editorBtn;
				public Team(Image img,TeamData data){
					// Row height is the background image height plus 16, which leaves room for the
					// team label that sits on the background's top edge.
					super.initialization(super.x, super.y,Center.this.getWidth(), img.getHeight()+16, super.anchor);
					this.data=data;
					guarders=new Vector();
					bg=new ImageObject(img);
					font=Font.getFont(0, 3, 18);
					character=new ImageObject(this.getImage("eg_word_guarder.png", 7));
					lv=new ImageObject(this.getImage("word_lv.png", 7));
					line=new ImageObject(this.getImage("line9.png", 5));
					name=new CString(Config.FONT_24BLODIT,data.name);
					name.setInsideColor(0xffffff);
					
					// Each member is cast to Player so it can be drawn as a figure with its level.
					for(int i=0;i<data.members.size();i++){
						Player g=(Player)data.members.elementAt(i);
						Guarder guarder=new Guarder(g);
						guarders.add(guarder);
					}
					wTeam=new ImageObject(this.getImage("word_team.png", 7));
					delBtn=new DelBtn();
					editorBtn=new EditorBtn();
					// Only state 1 gets a red status label. For any other state, state stays null
					// and nothing is drawn.
					if(data.state==1){
						state=new CString(Config.FONT_12,"战斗中");
						state.setInsideColor(0xff0000);
					}
				}
				/**
				 * Anchors use MIDP Graphics bits: 33 is HCENTER|BOTTOM, 36 is LEFT|BOTTOM, 40 is
				 * RIGHT|BOTTOM, 24 is RIGHT|TOP and 3 is HCENTER|VCENTER.
				 */
				public void paint(Graphics g) {
					// In normal mode the background is centred. In edit mode it is left-aligned,
					// and the delete and edit buttons are stacked at the right edge, just above
					// and below the middle.
					if(!b_edit){
						bg.position(super.getMiddleX(), super.getBottom(), 33);
					}else{
						bg.position(super.getLeft(), super.getBottom(), 36);
						delBtn.position(super.getRight()-4, super.getMiddleY(), 40);
						delBtn.paint(g);
						editorBtn.position(super.getRight()-4, super.getMiddleY()+8, 24);
						editorBtn.paint(g);
					}
					bg.paint(g);
					line.position(bg.getMiddleX(), bg.getBottom()-32, 3);
					line.paint(g);
					character.position(line.getLeft()+72, line.getMiddleY()-6, 40);
					character.paint(g);
					
					lv.position(character.getRight(), line.getMiddleY()+6, 24);
					lv.paint(g);
					g.setFont(font);
					g.setColor(0xffffff);
					for(int i=0;i<guarders.size();i++){
						Guarder guarder=(Guarder)guarders.elementAt(i);
						// Figures start 104 pixels right of the line's left edge and are spaced 44
						// apart, so the third member (i=2) is at left+192.
						guarder.position(line.getLeft()+72+32+i*44, line.getMiddleY(), Graphics.HCENTER|Graphics.BOTTOM);
						guarder.paint(g);
						// A member without data draws an empty string, so the level row shows
						// nothing for it.
						if(guarder.getData()==null){
							g.drawString("",guarder.getMiddleX(),lv.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
						}else{
							g.drawString(String.valueOf(guarder.getData().getLevel()), guarder.getMiddleX(), lv.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
						}
					}
					// Puts back the canvas's shared font after drawing the levels in the row font.
					g.setFont(GameCanvas.font);
					wTeam.position(bg.getLeft()+16, bg.getTop(), Graphics.LEFT|Graphics.VCENTER);
					wTeam.paint(g);
					name.position(wTeam.getRight()+8, wTeam.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					name.paint(g);
					if(state!=null){
						state.position(character.getLeft(), lv.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
						state.paint(g);
					}
				}
				public Vector getGuarders() {
					return guarders;
				}
				/**
				 * Outside edit mode, presses are ignored, so no button can be pushed and release
				 * does nothing.
				 */
				public void pointerPressed(int x, int y) {
					if(!b_edit){
						return;
					}
					if(delBtn.collideWish(x, y)){
						delBtn.push(true);
					}else if(editorBtn.collideWish(x, y)){
						editorBtn.push(true);
					}
				}
				/**
				 * An action runs only if that button was pushed and the release is still on it.
				 * Both push flags are cleared afterwards in every case.
				 */
				public void pointerReleased(int x, int y) {
					if(delBtn.ispush()&&delBtn.collideWish(x, y)){
						delBtn.action();
					}else if(editorBtn.ispush()&&editorBtn.collideWish(x, y)){
						editorBtn.action();
					}
					delBtn.push(false);
					editorBtn.push(false);
				}
				public void pointerDragged(int x, int y) {
				}
				private class DelBtn extends SmallGlassButton{
					public Image getWordImage() {
						return this.getImage("word_little_delete.png", 7);
					}
					/**
					 * Opens a confirmation dialog naming this row's team. Nothing is sent until
					 * the player confirms.
					 */
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new Request(Team.this.data.name));
					}
					private class Request extends RequestScreen{
						private String teamName;
						public Request(String teamName){
							this.teamName=teamName;
							this.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
						}
						protected String getContext() {
							StringBuffer sb=new StringBuffer();
							sb.append("移除¤87CEEB[队伍："+this.teamName+"]"+"¤FFFFFF，确定吗？");
							return sb.toString();
						}
						/**
						 * Closes the dialog, registers the removal reply, then sends sub-operation
						 * 7 followed by the building code and the team name under command byte
						 * -24.
						 */
						protected void confirm() {
							GameManage.remove(this);
							GameManage.net.addReply(new RemoveTeamReply());
							try{
								GameManage.net.addReply(new RemoveTeamReply());
								ByteArrayOutputStream bos=new ByteArrayOutputStream();
								GameDataOutputStream dos=new GameDataOutputStream(bos);
								dos.writeByte(7);
								dos.writeInt(GuildGuarderListScreen.this.code);
								dos.writeUTF(Team.this.data.name);
								byte[] buf=bos.toByteArray();
								bos.close();
								dos.close();
								GameManage.net.sendData((byte)-24,buf);
							}catch(IOException err){
								err.printStackTrace();
							}
						}
						protected void cancel() {
							GameManage.remove(this);
						}
					}
					/**
					 * Handles the removal result, which comes back under key 232, the unsigned
					 * value of the command byte -24 (256-24).
					 */
					private class RemoveTeamReply implements NetReply{
						public String getKey() {
							return String.valueOf(232);
						}
						/**
						 * The reply starts with the echoed sub-operation and a result code. Only
						 * sub-operation 7 is handled here, so replies to the list request, which
						 * carry 8, are skipped.
						 */
						public void readData(ByteArrayInputStream bis) {
							try{
								GameDataInputStream is=new GameDataInputStream(bis);
								byte ot=is.readByte();
								byte code=is.readByte();
								if(ot==7){
									switch(code){
									case 0:OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
										MessageBox.getInstance().sendMessage("操作成功");
										// On success the whole list is reloaded from the server
										// rather than the row being removed locally.
										GuildGuarderListScreen.this.refresh();
									break;
									case 1:MessageBox.getInstance().sendMessage("没有公会建筑");break;
									case 2:MessageBox.getInstance().sendMessage("建筑物没有该功能");break;
									case 3:MessageBox.getInstance().sendMessage("不是自己公会的建筑");break;
									case 4:MessageBox.getInstance().sendMessage("您还没有没有公会");break;
									case 5:MessageBox.getInstance().sendMessage("您的权限不足");break;
									case 6:MessageBox.getInstance().sendMessage("该队伍正在战斗中，请稍后再试");break;
									default:MessageBox.getInstance().sendMessage("未知错误");break;
									}
								}
								is.close();
							}catch(Exception err){
								err.printStackTrace();
							}
						}
					}
				}
				private class EditorBtn extends SmallGlassButton{
					public Image getWordImage() {
						return this.getImage("word_little_editor.png", 7);
					}
					/**
					 * Leaves this screen and opens the add-guard screen for this team, passing its
					 * name. After editing, this list is not on screen.
					 */
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GuildGuarderListScreen.this.exit();
						GameManage.loadModule(new GuildAddGuarderScreen(GuildGuarderListScreen.this.code, Team.this.data.name));
					}
				}
			}
			/**
			 * One team member drawn as an ActRole figure built from the player's cloth, hair and
			 * weapon.
			 */
			private class Guarder extends JObject{
				private Player player;
				private ActRole role;
				public Guarder(Player player){
					this.player=player;
					this.role=new ActRole(player.getCloth(),player.getHair(),player.getWeapon());
					// soul is switched on only for players of type 3.
					this.role.soul(player.getType()==3);
					super.initialization(super.x, super.y, role.getWidth(), role.getHeight(), super.anchor);
				}
				public void paint(Graphics g) {
					role.position(super.getMiddleX(), super.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					role.paint(g);
				}
				public Player getData() {
					return player;
				}
			}
		}
		private class CloseBtn extends GlassButton{
			public Image getWordImage() {
				return this.getImage("word_close.png", 7);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GuildGuarderListScreen.this.exit();
			}
		}
		private class EditBtn extends GlassButton{
			public Image getWordImage() {
				return this.getImage("word_editor.png", 7);
			}
			/**
			 * Enters edit mode and replaces the close, edit and add buttons with the single cancel
			 * button.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				b_edit=true;
				removeAllButtons();
				addFunctionBtn(cancelBtn);
			}
		}
		private class AddBtn extends GlassButton{
			public Image getWordImage() {
				return this.getImage("word_add.png", 7);
			}
			/**
			 * Leaves this screen and opens the add-guard screen with only the building code,
			 * meaning a new team.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GuildGuarderListScreen.this.exit();
				GameManage.loadModule(new GuildAddGuarderScreen(GuildGuarderListScreen.this.code));
			}
		}
		private class CancelBtn extends GlassButton{
			public Image getWordImage() {
				return this.getImage("word_cancel.png", 7);
			}
			/**
			 * Leaves edit mode and puts back the three normal buttons in their original order.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				b_edit=false;
				removeAllButtons();
				addFunctionBtn(closeBtn);
				addFunctionBtn(editBtn);
				addFunctionBtn(addBtn);
			}
		}
	}
	/**
	 * One list load: its constructor sends the request, and finish becomes true after the reply
	 * has been read.
	 */
	private class Data{
		public boolean finish;
		private TeamData[] teams;
		public Data(){
			GameManage.net.addReply(new GuarderTeamListReply());
			try{
				GameManage.net.addReply(new GuarderTeamListReply());
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(bos);
				// Sub-operation 8 (list) followed by the building code, sent under command byte
				// -24.
				dos.writeByte(8);
				dos.writeInt(code);
				byte[] buf=bos.toByteArray();
				bos.close();
				dos.close();
				GameManage.net.sendData((byte)-24,buf);
			}catch(IOException err){
				err.printStackTrace();
			}
		}
		private class GuarderTeamListReply implements NetReply{
			public String getKey() {
				return String.valueOf(232);
			}
			/**
			 * Layout of a success reply: a team count byte, then for each team its name, its state
			 * byte and a member count byte. Each member has an int code, a name, a job byte, a
			 * master name, a byte count of action ints followed by the ints, a level byte and a
			 * long reborn time.
			 */
			public void readData(ByteArrayInputStream bis) {
				try{
					GameDataInputStream is=new GameDataInputStream(bis);
					byte ot=is.readByte();
					byte code=is.readByte();
					if(ot==8){
						switch(code){
						case 0:
							// Counts are read as signed bytes, so the list can hold at most 127
							// teams and each team at most 127 members.
							teams=new TeamData[is.readByte()];
							for(int i=0;i<teams.length;i++){
								TeamData team=new TeamData();
								team.name=is.readUTF();
								team.state=is.readByte();
								int len=is.readByte();
								for(int j=0;j<len;j++){
									HD.screen.guild.Guarder guarder=new HD.screen.guild.Guarder();
									guarder.setCode(is.readInt());
									guarder.setName(is.readUTF());
									guarder.setJob(is.readByte());
									guarder.setMaster(is.readUTF());
									int size=is.readByte();
									int[] actData=new int[size];
									for(int k=0;k<size;k++){
										actData[k]=is.readInt();
									}
									guarder.setActionData(actData);
									// The level is masked to unsigned, so a stored byte of -56
									// becomes 200.
									guarder.setLevel(is.readByte()&0xff);
									guarder.setRebornTime(is.readLong());
									team.members.addElement(guarder);
								}
								teams[i]=team;
							}
							// Hands the parsed teams to the plate, which appends one row per team.
							plate.init(teams);
						break;
						case 1:MessageBox.getInstance().sendMessage("没有公会建筑");break;
						case 2:MessageBox.getInstance().sendMessage("建筑物没有该功能");break;
						case 3:MessageBox.getInstance().sendMessage("不是自己公会的建筑");break;
						case 4:MessageBox.getInstance().sendMessage("您还没有没有公会");break;
						default:MessageBox.getInstance().sendMessage("未知错误");break;
						}
					}
					is.close();
					// Set after any reply with key 232 is read, including error codes and other
					// sub-operations, so the overlay is lifted in those cases as well.
					finish=true;
				}catch(Exception err){
					err.printStackTrace();
				}
			}
		}
	}
	/**
	 * One team as parsed from the list reply. members holds the guard objects in server order, and
	 * a new TeamData starts with an empty name and no members.
	 */
	private class TeamData{
		public byte state;
		public String name;
		public Vector members;
		public TeamData(){
			name="";
			members=new Vector();
		}
	}
}
