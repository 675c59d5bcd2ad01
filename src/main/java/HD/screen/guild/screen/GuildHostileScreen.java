/*
 * Shows the guild's hostile-guild list in a panel of twelve name slots and lets the player add or
 * remove hostile guilds through the server. The constructor copies names from GuildData into
 * Plate's Center, which lays the slots out in two columns. Each filled slot's delete button opens
 * a confirmation dialog, and the add button opens a text input. Both paths lock the screen,
 * register an AllianceEventReply under key "181", then send a guild command 11 packet with id 181.
 * The reply unlocks the screen and, on success, updates both the on-screen Center and the shared
 * GuildData so the two stay in step.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.screen.guild.GuildData;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildHostileScreen extends engineModule.Module {

	/**
	 * Fixed number of slots that Center creates; AddBtn refuses to open its prompt once this many
	 * slots are filled.
	 */
	private final byte LIMIT = 12;
	private Plate plate;
	/**
	 * Shared with AddBtn, which reads the hostile and alliance lists, and with AllianceEventReply,
	 * which adds or removes hostile names after a successful server reply.
	 */
	private GuildData data;
	
	public GuildHostileScreen(GuildData data){
		this.data = data;
		plate = new Plate(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		Vector hostile = data.getHostile();
		// Names go in list order into the first free slot; any name beyond the twelfth is silently
		// dropped by Center.add.
		for(int j = 0;j < hostile.size();j++){
			String name = (String)hostile.elementAt(j);
			plate.center.add(name);
		}
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	/**
	 * Release and drag are forwarded even outside the plate, so a press that wandered off still
	 * gets its button state reset.
	 */
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	public void end() {
		if(plate!=null){
			plate.clear();
		}
	}
	
	private class Plate extends InfoPlate{
		
		private Center center = new Center();

		public Plate(int x,int y,int anchor) {
			super(x, y, 360,anchor);
			addFunctionBtn(new ReturnBtn());
			addFunctionBtn(new AddBtn());
			
			setTitle(new Title());
			setContext(center);
		}
		
		private class Center extends JObject{
			
			/**
			 * Always holds exactly LIMIT components; an empty one has no name and draws only its
			 * underline.
			 */
			private Vector v;

			public Center() {
				initialization(x, y, 560, 280, anchor);
				v = new Vector();
				for(int j = 0;j < LIMIT;j++){
					v.addElement(new AllianceComponent());
				}
			}
			
			/**
			 * Fills the first empty slot; if every slot is filled the call does nothing.
			 */
			public void add(String name){
				for(int j = 0;j < v.size();j++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(j);
					if(ac.isEmpty()){
						ac.create(name);
						break;
					}
				}
			}
			
			/**
			 * Matches by the CString's text and removes only the first match, so later names shift
			 * up one slot.
			 */
			public void remove(String name){
				for(int j = 0;j < v.size();j++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(j);
					if(!ac.isEmpty() && ac.name.getString().equals(name)){
						v.remove(ac);
						// keep the number of slots at the limit
						v.addElement(new AllianceComponent());
						break;
					}
				}
			}
			
			/**
			 * Counts filled slots rather than v.size(), which stays at LIMIT.
			 */
			public int size(){
				int count = 0;
				for(int j = 0;j < v.size();j++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(j);
					if(!ac.isEmpty()){
						count++;
					}
				}
				return count;
			}
			
			public void paint(Graphics g) {
				for(int j = 0;j < v.size();j++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(j);
					// Even indexes go in the left column and odd ones in the right, two per
					// 40-pixel row; slot 5, for example, is right-aligned at top+80.
					if(j%2==0){
						ac.position(getLeft(), getTop()+(j/2)*40, Graphics.TOP|Graphics.LEFT);
					}else{
						ac.position(getRight(), getTop()+(j/2)*40, Graphics.TOP|Graphics.RIGHT);
					}
					ac.paint(g);
				}
			}

			public void pointerDragged(int x, int y) {
				
			}

			public void pointerPressed(int x, int y) {
				for(int j = 0;j < v.size();j++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(j);
					if(ac.collideWish(x, y)){
						ac.pointerPressed(x, y);
					}
				}
			}

			/**
			 * Every slot sees the release, so a pushed button is cleared wherever the pointer
			 * lifts.
			 */
			public void pointerReleased(int x, int y) {
				for(int j = 0;j < v.size();j++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(j);
					ac.pointerReleased(x, y);
				}
			}

		}
		
		/**
		 * One name slot, 248 by 40: an underline image and, when filled, the name above it and a
		 * delete button on the right.
		 */
		private class AllianceComponent extends JObject{
			
			private CString name;
			private Btn btn;
			
			private ImageObject line;
			

			public AllianceComponent() {
				initialization(x, y, 248, 40, anchor);
				btn = new Btn();
				line = new ImageObject(getImage("line6.png", 5));
			}
			
			public void create(String name){
				this.name = new CString(Config.FONT_22, name);
				this.name.setInsideColor(0xffffff);
			}
			
			public boolean isEmpty(){
				return name==null;
			}

			public void paint(Graphics g) {
				line.position(getLeft(), getBottom(), Graphics.BOTTOM|Graphics.LEFT);
				line.paint(g);
				
				if(name!=null){
					this.name.position(line.getMiddleX(), line.getTop()-4, Graphics.BOTTOM|Graphics.HCENTER);
					this.name.paint(g);
					btn.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if(name==null){
					return;
				}
				
				if(btn.collideWish(x, y)){
					btn.push(true);
				}
			}

			public void pointerReleased(int x, int y) {
				if(name==null){
					return;
				}
				
				// The action fires only when this button was pressed and the pointer is released
				// on it; the push flag is then cleared in every case.
				if(btn.ispush()){
					if(btn.collideWish(x, y)){
						btn.action();
					}
				}
				btn.push(false);
			}
			
			private class Btn extends SmallGlassButton{

				public Image getWordImage() {
					return this.getImage("word_little_delete.png", 7);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Hands the dialog the name as a plain String, which it keeps in its own
					// field.
					GameManage.loadModule(new Request(name.getString()));
				}
				
			}
			
			private class Request extends RequestScreen{

				private String name;
				
				public Request(String name){
					this.name = name;
					init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
				}
				
				protected String getContext() {
					StringBuffer sb = new StringBuffer();
					sb.append("是否解除与¤f2737f");
					sb.append("["+name+"]");
					sb.append("¤ffffff的敌对关系？");
					return sb.toString();
				}

				protected void confirm() {
					// The dialog is closed before the screen lock; AllianceEventReply.readData
					// releases the lock, or the catch below when sending fails.
					GameManage.remove(this);
					Config.lockScreen();
					// The reply is registered before sending so the response can be matched; if
					// building or sending throws, it is removed and the screen unlocked, otherwise
					// the screen stays locked until readData runs.
					try {
						GameManage.net.addReply(new AllianceEventReply(name));
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream out = new GameDataOutputStream(baos);
						// guild command 11, sub command 0: remove hostile guild
						out.writeByte(11);
						out.writeByte(0);
						out.writeUTF(name);
						byte[] buffer = baos.toByteArray();
						baos.close();
						out.close();
						GameManage.net.sendData((byte)181, buffer);
					} catch (Exception e) {
						e.printStackTrace();
						GameManage.net.removeReply(String.valueOf(181));
						Config.UnlockScreen();
					}
				}

				protected void cancel() {
					GameManage.remove(this);
				}
				
			}
		}

		private class ReturnBtn extends GlassButton{

			public Image getWordImage() {
				return this.getImage("word_return.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// This module is removed before GuildScreen is loaded in its place.
				exit();
				GameManage.loadModule(new GuildScreen());
			}
		}
		
		private class AddBtn extends GlassButton{

			public Image getWordImage() {
				return this.getImage("word_add.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				// The limit is checked before the prompt opens and counts only filled slots.
				if(plate.center.size()<LIMIT){
					new AndroidInput("输入公会名称", 10, new InputAction() {
						
						public void action(EditText edit) {
							
							String content = edit.getText().toString().trim();
							// Input containing a blocked word is rejected with a message, and
							// nothing is sent.
							if(Shield.hasWord(content)){
								MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
								return ;
							}
							
							// 0 means free to send, 1 already hostile, 2 an allied guild; the
							// hostile list is tested first, so a name on both lists is reported as
							// hostile.
							int code = 0;
							if(data.getHostile().indexOf(content)!=-1){
								code = 1;
							}else if(data.getAlliance().indexOf(content)!=-1){
								code = 2;
							}
							
							if(code==0){
								send(content);
							}else if(code==1){
								MessageBox.getInstance().sendMessage("该公会已是你的敌对公会！");
							}else if(code==2){
								MessageBox.getInstance().sendMessage("不可与同盟公会宣战！");
							}
						}
					});
				}else{
					MessageBox.getInstance().sendMessage("敌对公会已达上限");
				}
			}
			
			/**
			 * Follows the same lock, register, send and roll-back sequence as Request.confirm, but
			 * with sub command 2 and the typed name.
			 */
			private void send(String content){

				Config.lockScreen();
				try {
					GameManage.net.addReply(new AllianceEventReply(content));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(baos);
					// guild command 11, sub command 2: add hostile guild
					out.writeByte(11);
					out.writeByte(2);
					out.writeUTF(content);
					byte[] buffer = baos.toByteArray();
					baos.close();
					out.close();
					GameManage.net.sendData((byte)181, buffer);
				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(181));
					Config.UnlockScreen();
				}
			}
		}
		
		/**
		 * Fixed 240 by 32 header whose text is drawn left-aligned and vertically centred on each
		 * paint.
		 */
		private class Title extends JObject{
			
			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, " ● 敌对公会列表");
				word.setInsideColor(0xffffff);
				initialization(x, y, 240, 32, anchor);
			}
			
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				word.paint(g);
			}
			
		}
	}
	
	/**
	 * Handles the server answer for both add and remove; name is the guild the request was about
	 * and is used to update the lists on success.
	 */
	private class AllianceEventReply implements NetReply{

		private String name;
		
		public AllianceEventReply(String name){
			this.name = name;
		}
		
		public String getKey() {
			return String.valueOf(181);
		}

		public void readData(ByteArrayInputStream in) {
			// Unlocking and unregistering come first, so neither depends on the packet parsing
			// without error.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());

			try {
				GameDataInputStream input = new GameDataInputStream(in);
				byte pk = input.readByte();
				byte commend = input.readByte();
				if (pk == 11) {
					switch(commend){
					case 0:
						{
							// Result 2 adds the name to the first free slot and to GuildData, 0
							// removes it from both, and 1 only shows a message; any other value
							// changes nothing.
							byte result = input.readByte();
							switch(result){
							case 1:
								MessageBox.getInstance().sendMessage("添加同盟公会成功");
								break;
							case 2:
								plate.center.add(name);
								data.addHostile(name);
								MessageBox.getInstance().sendMessage("添加敌对公会成功");
								break;
							case 0:
								plate.center.remove(name);
								data.removeHostile(name);
								MessageBox.getInstance().sendMessage("操作成功");
								break;
							}
						}
						break;
					// Commends 1 to 4 are failures reported only by message; any other pk or
					// commend leaves the lists untouched.
					case 1:
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					case 3:
					case 4:
						MessageBox.getInstance().sendMessage("添加敌对公会失败");
						break;
					}
				}
				
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
