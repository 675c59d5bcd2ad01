/*
 * Shows a plank panel with four text-entry rows, in one of two modes: registering a new account
 * (account, password, repeat, validation code) or changing a password (account, old password, new
 * password, repeat). In register mode the constructor asks the server for a validation image right
 * away, and `ValidationReply` stores it for `paint` to draw beside the last row. A touch arms a
 * button or a row on press and fires it on release. The confirm button checks the rows, adds a
 * reply handler keyed by the message id, then sends the fields as UTF strings. The reply handlers
 * show the outcome, and on success call `end()` to close the panel through `cm`.
 */
package cover2;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BigButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import other.GameConfig;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 新注册账号界面
 */
public class Register extends JObject {
	
	/**
	 * Owner whose `select` and `rgs` fields are reset by `end()`, and whose `m_log` receives the
	 * new account after a successful registration.
	 */
	private CoverManage cm;
	
	/**验证码图片*/
	private Image validationImage;
	/**木板*/
	private ImageObject plate;
	/**信息输入框数组*/
	private InputPlate ip[];
	/**确认按钮*/
	private JButton confirmBtn;
	/**返回按钮*/
	private JButton cancelBtn;
	
	public Register(CoverManage cm,boolean modifyPassword,int x,int y,int layer) {
		Image img;
		String str[][];
		
		img=getImage("plank.png",5);
		plate=new ImageObject(img,x,y,layer);
		// This object's bounds are set to the plank's size, so the panel occupies exactly the
		// plank image's area.
		initialization(x,y,plate.getWidth(),plate.getHeight(),layer);
		this.cm=cm;
		if(modifyPassword){
			str=new String[][]{
					{"游戏账号：","输入账号"},
					{"游戏密码：","输入密码"},
					{"新的密码：","输入新的密码"},
					{"再次输入：","再次输入新的密码"},
			};
			
			ip=new InputPlate[4];
			for (int i = 0; i < ip.length; i++) {
				// Rows are centred on the plank and spaced 58 px apart from 32 px below its top;
				// for example, row 2 sits at top+148.
				ip[i]=new InputPlate(str[i][0],str[i][1],plate.getMiddleX(),plate.getTop()+32+58*i,440,52,17);
			}
			// Confirm sits at one third of the plank width and cancel at two thirds, both
			// bottom-anchored 16 px above the plank's bottom edge.
			x=plate.getLeft()+plate.getWidth()/3;
			y=plate.getBottom()-16;
			confirmBtn=new ChangePasswordBtn(x,y,Graphics.BOTTOM|Graphics.HCENTER);
		}else {
			str=new String[][]{
					{"游戏账号：","输入账号"},
					{"游戏密码：","输入密码"},
					{"再次输入：","再次输入密码"},
					{"验证码：","输入验证码"},
			};
			
			
			/*生成输入框*/
			ip=new InputPlate[4];
			for (int i = 0; i < ip.length; i++) {
				if(i<3){
					ip[i]=new InputPlate(str[i][0],str[i][1],plate.getMiddleX(),plate.getTop()+32+58*i,440,52,17);	
				}else {
					// The validation row is narrower (360 instead of 440) and left-aligned with
					// row 0, which leaves space on its right where `paint` draws the validation
					// image.
					ip[i]=new InputPlate(str[i][0],str[i][1],ip[0].getLeft(),plate.getTop()+32+58*i,360,52,20);
				}
			}
			
			
			
			/*发送注册验证码*/
			sendOrder();
			
			
			/*确认按钮*/
			x=plate.getLeft()+plate.getWidth()/3;
			y=plate.getBottom()-16;
			confirmBtn=new ConfirmBtn(x,y,Graphics.BOTTOM|Graphics.HCENTER);	
		}
		/*取消按钮*/
		x=plate.getLeft()+plate.getWidth()*2/3;
		y=plate.getBottom()-16;
		cancelBtn=new CancelBtn(x,y,Graphics.BOTTOM|Graphics.HCENTER);
		
		
	}
	
	/**发送注册验证码请求*/
	private void sendOrder(){
		// The key-7 handler is added before message 7 goes out with no payload. If anything
		// throws, it is only printed, `validationImage` stays null, and no image is drawn.
		try {
			GameManage.net.addReply(new ValidationReply());
			GameManage.net.sendData((byte)7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void paint(Graphics g) {
		
		plate.paint(g);
		confirmBtn.paint(g);
		cancelBtn.paint(g);
		
		for (int i = 0; i < ip.length; i++) {
			ip[i].paint(g);
		}
		
		if(this.validationImage!=null){
			// Drawn 8 px to the right of the last row and vertically centred on it; nothing
			// appears until `ValidationReply` has filled the field.
			g.drawImage(validationImage,ip[ip.length-1].getRight()+8,ip[ip.length-1].getMiddleY(),Graphics.VCENTER | Graphics.LEFT);
		}
	
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Checks in order: confirm, then cancel, then only the first input row under the point
		// (the `break` stops further rows from being armed).
		if(confirmBtn.collideWish(x, y)){
			confirmBtn.push(true);
		}else if(cancelBtn.collideWish(x, y)){
			cancelBtn.push(true);
		}else {
			for (int i = 0; i < ip.length; i++) {
				if(ip[i].collideWish(x, y)){
					ip[i].pointerPressed(x, y);
					break;		
				}
			}	
		}
		
	}
	@Override
	public void pointerReleased(int x, int y) {
		// A button acts only if it was armed on press and the release is still inside it. Input
		// rows receive the release whenever they are hit, with no `break`. Both buttons are
		// disarmed afterwards in every case.
		if(confirmBtn.ispush()&&confirmBtn.collideWish(x, y)){
			confirmBtn.action();
		}else if(cancelBtn.ispush()&&cancelBtn.collideWish(x, y)){
			cancelBtn.action();
		}else {
			for (int i = 0; i < ip.length; i++) {
				if(ip[i].collideWish(x, y)){
					ip[i].pointerReleased(x, y);
				}
			}
		}
		confirmBtn.push(false);
		cancelBtn.push(false);
		
	}
	
	
	/**结束注册界面*/
	private void end(){
		// Only the key-7 validation handler is removed here; the other handlers remove themselves
		// in `readData`. Clearing `cm.rgs` drops the owner's reference to this panel.
		GameManage.net.removeReply(String.valueOf(7));
		cm.select=0;
		cm.rgs=null;
		
	}
	
	/**
	 * 输入框
	 */
	private class InputPlate extends JObject{
		private ViewFrame frame;
		private CString title;
		private InputLinear input;
		
		
		public InputPlate(String titleStr,String inputStr,int x,int y,int width,int height,int layer) {
			// The title starts 8 px inside the frame. The input area starts 4 px after the title
			// and is 144 px narrower than the frame, so a 440 px row gets a 296 px input area.
			frame=new ViewFrame(getImage("rect1.png", 5),x,y,width,height,layer);
			title=new CString(Config.FONT_24, titleStr, frame.getLeft()+8,frame.getMiddleY()-2, Graphics.LEFT|Graphics.VCENTER);
			title.setInsideColor(0xffffff);
			input=new InputLinear(inputStr,title.getRight()+4,frame.getMiddleY()-2,frame.getWidth()-144,32,Graphics.LEFT|Graphics.VCENTER);
			
			// The bounds follow the frame rather than the layer argument, so `collideWish` on the
			// row covers the whole frame.
			initialization(frame.getLeft(), frame.getTop(), frame.getWidth(), frame.getHeight(), 20);
		}
		
		
		/**
		 * 设置输入内容
		 */
		public void setContext(String str) {
			input.setContext(str);
		}
		
		/**
		 * 获取输入内容
		 * @return
		 */
		public String getContext() {
			return input.getContext();
		}
		
		@Override
		public void paint(Graphics g) {
			frame.paint(g);
			input.paint(g);
			title.paint(g);
			
			
		}
		@Override
		public void pointerPressed(int x, int y) {
			// Only a press on the input area arms it; a press on the title or border does nothing.
			if(input.collideWish(x, y)){
				input.push(true);
			}
		}
		@Override
		public void pointerReleased(int x, int y) {
			if(input.ispush()&&input.collideWish(x,y)){
				input.action();
			}
			input.push(false);
		}
		
		@Override
		protected void released() {
			frame.clear();
		}
		
		/**
		 * 线性输入框
		 */
		private class InputLinear extends JButton{
			/**输入内容*/
			private CString context;
			/**提示+说明*/
			private String explain;
			
			public InputLinear(String explain,int x,int y,int width,int height,int layer) {
				initialization(x, y, width, height, layer);
				this.explain=explain;
			}
			
			/**
			 * 设置输入内容
			 */
			public void setContext(String str) {
				// Each call replaces the text object. Until the first call, `getContext` returns
				// "", which the confirm buttons treat as a missing entry.
				context=new CString(Config.FONT_24, str);
				context.setInsideColor(0xffffff);
			}
			
			/**
			 * 获取输入内容
			 * @return
			 */
			public String getContext(){
				if(context!=null){
					return context.getString();
				}
				return "";
			}
			
			@Override
			public void paint(Graphics g) {
				if(context!=null){
					// The text is placed every frame at 8 px inside the area, bottom-left
					// anchored.
					context.position(getLeft()+8, getBottom(), Graphics.LEFT|Graphics.BOTTOM);
					context.paint(g);
				}
			}
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				// Opens an Android input view with `explain` as its prompt. The callback trims the
				// text, and an empty result keeps the previous content. In either case it then
				// removes the last child of `GameActivity.fl`, the view just added.
				new AndroidInput(explain,R.layout.chatinput,R.id.chatEditText,16, new InputAction() {
					
					@Override
					public void action(EditText android_edit)
					{
						String str=android_edit.getText().toString().trim();
						if(str!=null&&!str.equals("")){
							
							InputPlate.this.setContext(str);
						}
						/*移除输入框*/
						GameActivity.removeView(GameActivity.fl.getChildCount()-1);
						
					}
				});
				
				
				
			}
			
		}
		
	}
	
	
	/**
	 * 注册按钮
	 */
	private class ConfirmBtn extends BigButton{
		private Image word_on;
		private Image word_off;
		
		public ConfirmBtn(int x, int y, int anchor) {
			super(x, y, anchor);
			word_on=getImage("bigbutton_word_register_on.png",7);
			word_off=getImage("bigbutton_word_register_off.png",7);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(ispush()){
				// While pressed, the caption switches to the "off" image, shifted 1 px right and
				// down.
				g.drawImage(word_off,getMiddleX()+1,getMiddleY()+1,Graphics.VCENTER|Graphics.HCENTER);
			}else {
				g.drawImage(word_on,getMiddleX(),getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			}
			
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			
			/*检查输入是否完整*/
			for (int i = 0; i < ip.length; i++) {
				if(ip[i].getContext().equals("")){
					MessageBox.getInstance().sendMessage("输入内容错误");
					return;	
				}
			}
			if(!ip[1].getContext().equals(ip[2].getContext())){
				MessageBox.getInstance().sendMessage("两次密码不一致");
				return;
			}
			
			
			/*发送注册请求*/
			try {
				// The key-5 handler is added before the request is sent. The payload is three UTF
				// strings sent as message 5.
				GameManage.net.addReply(new RegisterReply());
				
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream out=new GameDataOutputStream(baos);
				
				out.writeUTF(ip[0].getContext());
				out.writeUTF(ip[1].getContext());
				out.writeUTF(ip[3].getContext());
				byte[] send = baos.toByteArray();
				
				GameManage.net.sendData((byte)5, send);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Plays the back sound and closes the panel through `end()`, with no check of the rows.
	 */
	private class CancelBtn extends BigButton{
		private Image word_on;
		private Image word_off;
		
		public CancelBtn(int x, int y, int anchor) {
			super(x, y, anchor);
			word_on=getImage("bigbutton_word_return_on.png",7);
			word_off=getImage("bigbutton_word_return_off.png",7);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(ispush()){
				g.drawImage(word_off,getMiddleX()+1,getMiddleY()+1,Graphics.VCENTER|Graphics.HCENTER);
			}else {
				g.drawImage(word_on,getMiddleX(),getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			}
			
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK,1);
			end();
		}
	}
	
	/**
	 * 修改密码按钮
	 */
	private class ChangePasswordBtn extends BigButton{
		private Image word_on;
		private Image word_off;
		
		public ChangePasswordBtn(int x, int y, int anchor) {
			super(x, y, anchor);
			word_on=getImage("bigbutton_word_confirm_on.png",7);
			word_off=getImage("bigbutton_word_confirm_off.png",7);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(ispush()){
				g.drawImage(word_off,getMiddleX()+1,getMiddleY()+1,Graphics.VCENTER|Graphics.HCENTER);
			}else {
				g.drawImage(word_on,getMiddleX(),getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			}
			
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			
			/*检查输入是否完整*/
			for (int i = 0; i < ip.length; i++) {
				if(ip[i].getContext().equals("")){
					MessageBox.getInstance().sendMessage("输入内容错误");
					return;
				}
			}
			// In this mode the new password (row 2) must match its repeat (row 3). The payload is
			// account, old password and new password, sent as message 14.
			if(!ip[2].getContext().equals(ip[3].getContext())){
				MessageBox.getInstance().sendMessage("两次密码不一致");
				return;
			}
			
			/*发送修改密码请求*/
			try {
				GameManage.net.addReply(new ChangePasswordReply());
				
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream out=new GameDataOutputStream(baos);
				
				/*需要发送到服务器的信息*/
				out.writeUTF(ip[0].getContext());/*账号名称*/
				out.writeUTF(ip[1].getContext());/*旧密码*/
				out.writeUTF(ip[2].getContext());/*密码*/
				byte[] send = baos.toByteArray();
				
				GameManage.net.sendData((byte)14, send);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private class ChangePasswordReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(14);
		}
		@Override
		public void readData(ByteArrayInputStream dis) {
			try {
				GameDataInputStream in=new GameDataInputStream(dis);
				// Result byte: 0 reports success and closes the panel; 1 reports a wrong password;
				// 2 reports a missing account and deletes the "accountNormal" record store; any
				// other value shows a generic account error. The handler is removed after the
				// switch even if reading throws.
				switch (in.readByte()) {
				case (byte)0x0:/*修改密码成功*/
					GameConfig.addsendNOP("修改密码成功",0, true);
					/*关闭界面*/
					end();
					break;
				case (byte)0x1:/*密码错误，请求失败*/
					GameConfig.addsendNOP("密码错误",0, true);
					break;
					
				case (byte)0x2:/*账号不存在*/
					GameConfig.addsendNOP("该账号不存在",0, true);
					/*重置账号信息*/
					Record.deleteRecordStore("accountNormal");
					break;
					
				default:
					GameConfig.addsendNOP("账号异常",0, true);
					break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}
	
	
	/**
	 * 验证码回复
	 *
	 */
	public class ValidationReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(7);
		}
		@Override
		public void readData(ByteArrayInputStream dis) {
			try {
				/*读取图片信息*/
				byte[] temp=new byte[dis.available()];
				dis.read(temp);
				
				Image temp1=Image.createImage(new ByteArrayInputStream(temp));
				validationImage=Image.createImage(temp1, temp1.getWidth()*3/2, temp1.getHeight()*3/2);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 注册回复器
	 */
	public class RegisterReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(5);
		}
		@Override
		public void readData(ByteArrayInputStream dis) {
			try {
				GameDataInputStream in=new GameDataInputStream(dis);
				// On 0 the entered account and password go to `cm.m_log` and the panel closes.
				// Results 1 to 3 each show a message, and any other value shows nothing. Either
				// way the key-5 handler is removed afterwards.
				switch (in.readByte()) {
				case (byte)0x0:/*注册成功*/
					MessageBox.getInstance().sendMessage("注册成功");
					/*设置账号信息和密码信息*/
					cm.m_log.set(ip[0].getContext(),ip[1].getContext());
					end();
					break;
				case (byte)0x1:/*该账号已被注册，请求失败*/
					MessageBox.getInstance().sendMessage("该账号已被注册");
					break;
					
				case (byte)0x2:/*发送的信息中含有非法字符，请求失败*/
					MessageBox.getInstance().sendMessage("信息包含非法字符");
					break;
					
				case (byte)0x3:/*验证码错误，请求失败*/
					MessageBox.getInstance().sendMessage("验证码错误");
					break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}

}
