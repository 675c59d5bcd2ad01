/*
 * Shows the guild introduction in a scrollable text panel and, for members whose purview allows
 * it, lets them edit it. Plate builds a Center holding one wrapped CString in a JList, with a
 * JSlipC scroll indicator drawn only when the text overflows. The editor button's input sends
 * guild command 4 with the filtered text and keeps it in introduction until EidtIntroductionReply
 * confirms success, then writes it to both the Center and GuildData. The close button returns to
 * GuildScreen, passing the data along only when isInvite was set.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildIntroductionScreen extends engineModule.Module{

	private Plate plate;
	private GuildData data;
	private boolean isInvite;
	
	/**
	 * Text sent with the last edit request; it is applied locally only after the server reports
	 * success.
	 */
	private String introduction;
	
	public GuildIntroductionScreen(GuildData data, boolean isInvite){
		this.data = data;
		this.isInvite = isInvite;
		plate = new Plate(GameCanvas.width>>1, GameCanvas.height>>1, 3);
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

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
			super(x, y, 280,anchor);
			center.setContext(data.getIntroduction());
			
			addFunctionBtn(new CloseBtn());
			// The member record is looked up by the current role's name; without a record, or
			// without the bit, no edit button is added.
			GuildMember gd = data.getMemberInfo(MapManage.role.getName());
			// purview bit 8: may edit the introduction
			if(gd!=null&&(gd.getPurview()&GuildData.EDITOR_INTRODUCTION)!=0){
				addFunctionBtn(new EditorBtn());
			}
			setTitle(new Title());
			setContext(center);
		}
		
		private class Center extends JObject{
			
			private JList list;
			private JSlipC slip;

			public Center() {
				initialization(x, y, 560, 160, anchor);
				list = new JList(getWidth(), getHeight());
				// The indicator length is six sevenths of the list height: 160*6/7 gives 137 with
				// integer division.
				slip = new JSlipC(list.getHeight()*6/7);
			}
			
			public void setContext(String str){
				// Each '\n' is rewritten to '$' before the CString is built with the panel width.
				char[] chars = str.toCharArray();
				for(int j = 0;j < chars.length;j++){
					if(chars[j]=='\n'){
						chars[j] = '$';
					}
				}
				CString cs = new CString(Config.FONT_20, new String(chars), getWidth(), 4);
				cs.setInsideColor(0xffffff);
				// Clearing first makes each call replace the text rather than append a second
				// option.
				list.clear();
				list.addOption(cs);
			}
			
			public void paint(Graphics g) {
				list.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
				list.paint(g);
				
				// The slip is placed 8 pixels right of the list and refreshed from its scroll
				// metrics only while the text overflows.
				if(list.haveSurplus()){
					slip.position(list.getRight()+8, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if(list.haveSurplus()){
					slip.startTime();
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
		}
		
		private class Title extends JObject{
			
			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, " ● 公会简介");
				word.setInsideColor(0xffffff);
				initialization(x, y, 240, 32, anchor);
			}
			
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				word.paint(g);
			}
			
		}
		
		private class EditorBtn extends GlassButton{

			public Image getWordImage() {
				return this.getImage("word_editor.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

				// Null or empty stored text opens the input blank; otherwise the input is
				// prefilled for editing.
				String currentIntroduction = (data.getIntroduction()!=null&&!data.getIntroduction().equals(""))?data.getIntroduction():"";
				
				new AndroidInput(currentIntroduction, "请输入公会简介，最多100个汉字", 100, new InputAction() {
					
					public void action(EditText edit) {
						String content = edit.getText().toString();
						if(content!=null){
							content = content.trim();
							// Input that is blank after trimming sends nothing; otherwise the text
							// passes through Shield.doFilter, and the filtered text, not the typed
							// one, is both stored and sent.
							if(!content.equals("")){
								
								content = Shield.doFilter(content);
								introduction = content;

								try {
									// Registered under key 181 before sending; if building or
									// sending throws, the exception is only printed.
									GameManage.net.addReply(new EidtIntroductionReply());
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									GameDataOutputStream out = new GameDataOutputStream(baos);
									// guild command 4: edit introduction
									out.writeByte(4);
									out.writeUTF(content);
									byte[] buffer = baos.toByteArray();
									baos.close();
									out.close();
									GameManage.net.sendData((byte)181, buffer);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).setSingleLine(false);
			}

		}
		
		private class CloseBtn extends GlassButton{

			public Image getWordImage() {
				return this.getImage("word_return.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
				if(isInvite){
					GameManage.loadModule(new GuildScreen(data));
				}else{
					GameManage.loadModule(new GuildScreen());
				}
			}
		}
	}
	
	private class EidtIntroductionReply implements NetReply{

		public String getKey() {
			return String.valueOf(181);
		}

		public void readData(ByteArrayInputStream in) {
			// The handler unregisters itself first, and the screen unlock at the end runs whether
			// parsing succeeds or throws.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream input = new GameDataInputStream(in);
				byte pk = input.readByte();
				byte commend = input.readByte();
				// Only commend 0 updates the panel and GuildData, and only when edit text is
				// pending; 1 and 2 only show messages.
				if(pk==4){
					switch(commend){
					case 0:
						MessageBox.getInstance().sendMessage("修改简介成功");
						if(introduction!=null){
							plate.center.setContext(introduction);
							data.setIntroduction(introduction);
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					}
				}

				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}
}
