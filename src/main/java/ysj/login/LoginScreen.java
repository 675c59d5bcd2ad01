/*
 * Drives the account screen shown while connecting to the game server. The constructor registers a
 * handler for reply key 0 and opens the connection, and until that reply sets connect the screen
 * only paints the Later waiting view and ignores touches. Each paint then calls logic, which on
 * the first frame after connecting reads the stored account from the accountNormal record store,
 * builds the login plate and, when the auto-login flag is stored, sends the login request at once.
 * Touches go to the registration plate while one is open, otherwise to the login plate. Each
 * NetReply inner class writes one request through GameManage.net, and those that expect an answer
 * register under their key and, in readData, unlock the screen and act on the first result byte;
 * registration chains a name check (key 6) into a register request (key 5), and login (key 1) may
 * chain into activation (key 4) or an account merge send.
 */
package ysj.login;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.enter.ModuleEnter;
import A.others.Tools;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import SMG.ConnectInfo;

import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 输入账户界面
 */
public class LoginScreen extends engineModule.Module{
	//背景遮蔽画面,登陆界面,注册界面
	private RgbObject bg;
	/**
	 * Created by init once the server connection is confirmed; it is null before that, so the
	 * paint, touch and LoginBtn code check it.
	 */
	private LoginPlate loginPlate;
	/**
	 * Non-null only while registration is open; RegistBtn creates it, and ReturnBtn or a
	 * successful register reply sets it back to null, which returns painting and input to the
	 * login plate.
	 */
	private RegistPlate registPlate;
	
	//自动登录，保存密码
	private final String LOGIN_AUTO="LOGIN_AUTO";
	/**
	 * Record store names used as on/off flags read through Record.getRmsState: the checkboxes save
	 * record 1 to set a flag and delete the whole store to clear it.
	 */
	private final String SAVE_PASSWORD="SAVE_PASSWORD";

	//是否渲染画面
	private boolean render;
	//提示界面
	private Later later;
	//按钮是否按下
	private boolean push;
	//是否连接
	private boolean connect;
	/**
	 * Makes logic read the stored account and build the login plate only once after connect turns
	 * true, even though logic runs on every frame.
	 */
	private boolean once;
	private Begin begin;
	private String ip;
	private String port;

	/**
	 * Starts with the Later waiting view and sends the connect request immediately; the rest of
	 * the screen is built later by logic, once COM_CONNECT_SERVER reports success.
	 */
	public LoginScreen(Begin begin,String ip,String port) {
		render=true;
		this.begin=begin;
		this.ip=ip;
		this.port=port;
		later=new Later();
		connect();
	}

	/**
	 * 清空本地数据
	 */
	private void cleanAccount(){
		// Clears the remembered name and password and both checkbox flags, so the next time logic
		// runs on a new screen no auto-login is attempted and the fields start empty.
		Record.deleteRecordStore("accountNormal");
		Record.deleteRecordStore(LOGIN_AUTO);
		Record.deleteRecordStore(SAVE_PASSWORD);
	}
	
	/**
	 * Builds the screen-sized backdrop and the login plate, then fills the fields; the password
	 * field masks whatever is passed, and an empty pss leaves it blank.
	 */
	private void init(String name,String pss) {
		bg=new RgbObject(GameCanvas.width, GameCanvas.height, 0x66000000);
		loginPlate=new LoginPlate();
		loginPlate.setAccount(name, pss);
	}

	@Override
	public void paint(Graphics g) {
		// While later is set, before the connection reply, only the waiting view is drawn; after
		// that the backdrop and one plate are drawn, registration taking priority over login.
		if(later!=null){
			later.paint(g);
		}else if(bg!=null){
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			
			if(render){
				if(registPlate!=null){
					registPlate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					registPlate.paint(g);
				}else if(loginPlate!=null){
					loginPlate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					loginPlate.paint(g);
				}
			}
		}
		// Runs after drawing on every frame; this is what notices the connect flag set by the
		// network reply and moves the screen out of its waiting state.
		logic();
	}
	
	private void logic(){
		if(connect&&!once){
			once=true;
			later=null;
			
			String accountName= "";
			String accountPassword="";
			String name = Record.loadDate("accountNormal", "", 1);
			String pw = Record.loadDate("accountNormal", "", 2);
			boolean isAuto = Record.getRmsState(LOGIN_AUTO);
			boolean isSave = Record.getRmsState(SAVE_PASSWORD);
			
			// Only a name and password that are both non-empty count as a remembered account; they
			// are also copied into Begin because login() sends from there, not from the plate's
			// fields. For example, with auto set and save cleared, the password field stays blank
			// but login() still sends the stored password.
			if (name != null &&!name.equals("") && pw != null && !pw.equals("")) {
				accountName = name;
				accountPassword = pw;
				Begin.setAccountName(accountName);
				Begin.setAccountPassword(accountPassword);
				if (isAuto) {
					init(accountName, isSave ? accountPassword : "");
					login();
				} else {
					init(accountName, isSave ? accountPassword : "");
				}
			}else{
				// No remembered account: show an empty form and never auto-login.
				init("", "");
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Touches are ignored until the connection reply has cleared later.
		if(later!=null) return;
		// A press landing on neither plate marks push, and the next release then closes this
		// screen and the network connection.
		if(registPlate!=null&&registPlate.collideWish(x, y)){
			registPlate.pointerPressed(x, y);
		}else if(loginPlate!=null&&loginPlate.collideWish(x, y)){
			loginPlate.pointerPressed(x, y);
		}else{
			push=true;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(later!=null) return;
		// The release is forwarded to the open plate whatever its position; each plate checks
		// itself that the release is still over the component that was pressed.
		if(registPlate!=null){
			registPlate.pointerReleased(x, y);
		}else if(loginPlate!=null){
			loginPlate.pointerReleased(x, y);
		}
		
		if(push){
			GameManage.remove(this);
			GameManage.net.close();
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(later!=null) return;
		if(registPlate!=null){
			registPlate.pointerDragged(x, y);
		}else if(loginPlate!=null){
			loginPlate.pointerDragged(x, y);
		}
	}
	
	/**
	 * 连接服务器
	 */
	private void connect(){
		// The reply handler is registered before connecting, so the server's key 0 answer has a
		// handler from the start.
		GameManage.net.addReply(new COM_CONNECT_SERVER());
		GameManage.net.connection(ip, port);
	}
	
	/**
	 * 使用当前账号密码登陆
	 */
	private void login(){ 
		// Locks input before sending; COM_ENTER.readData unlocks it whatever the result.
		Config.lockScreen();
		// Sends the credentials held in Begin, so callers must set them first, as logic and
		// LoginBtn do.
		new COM_ENTER().sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
	}
	
	/**
	 * 登陆界面
	 */
	private class LoginPlate extends JObject{
		//背景
		private ImageObject bg;
		private InputComponent account,password;
		//自动登陆
		private LoginAuto loginAuto;
		//是否记住密码
		private SavePassword savePassword;
		private JButton left,right;
		public LoginPlate() {
			// Fixed 480x320 plate; x, y and anchor are inherited, and the real position is set by
			// position() on each paint.
			initialization(x, y, 480, 320, anchor);
			Image img=new ViewFrame(getImage("rect6.png", 5), getWidth(), getHeight()).getImage();
			bg=new ImageObject(img);
			account=new InputComponent(getImage("account2.png", Graphics.BOTTOM|Graphics.LEFT));
			password=new InputComponent(getImage("password.png", Graphics.BOTTOM|Graphics.LEFT));
			// Only the password field masks its text; this has to happen before setAccount so a
			// stored password is shown as asterisks.
			password.hide();
			loginAuto=new LoginAuto();
			savePassword=new SavePassword();
			left=new LoginBtn();
			right=new RegistBtn();
		}
		
		public void setAccount(String name,String pss){
			account.setContext(name);
			password.setContext(pss);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			// Stacked layout: account 48 below the top, password 24 below account, the two
			// checkboxes 40 below password at one and three quarters of the width, and the login
			// and register buttons 24 either side of the centre and 24 above the bottom edge.
			account.position(getMiddleX(), getTop()+48, Graphics.TOP|Graphics.HCENTER);
			account.paint(g);
			password.position(getMiddleX(), account.getBottom()+24, Graphics.TOP|Graphics.HCENTER);
			password.paint(g);
			loginAuto.position(getLeft()+(getWidth()>>2), password.getBottom()+40, Graphics.VCENTER|Graphics.HCENTER);
			loginAuto.paint(g);
			savePassword.position(getLeft()+getWidth()*3/4, loginAuto.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			savePassword.paint(g);
			left.position(getMiddleX()-24, getBottom()-24, Graphics.BOTTOM|Graphics.RIGHT);
			left.paint(g);
			right.position(getMiddleX()+24, getBottom()-24, Graphics.BOTTOM|Graphics.LEFT);
			right.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Only the first component under the pointer, checked in this order, is marked
			// pressed.
			if(account.collideWish(x, y)){
				account.push(true);
			}else if(password.collideWish(x, y)){
				password.push(true);
			}else if(left.collideWish(x, y)){
				left.push(true);
			}else if(right.collideWish(x, y)){
				right.push(true);
			}else if(loginAuto.collideWish(x, y)){
				loginAuto.push(true);
			}else if(savePassword.collideWish(x, y)){
				savePassword.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// An action fires only if the component was pressed and the release is still over it,
			// so dragging off cancels it; every flag is then cleared for the next touch.
			if(account.ispush()&&account.collideWish(x, y)){
				account.action();
			}else if(password.ispush()&&password.collideWish(x, y)){
				password.action();
			}else if(left.ispush()&&left.collideWish(x, y)){
				left.action();
			}else if(right.ispush()&&right.collideWish(x, y)){
				right.action();
			}else if(loginAuto.ispush()&&loginAuto.collideWish(x, y)){
				loginAuto.action();
			}else if(savePassword.ispush()&&savePassword.collideWish(x, y)){
				savePassword.action();
			}
			account.push(false);
			password.push(false);
			left.push(false);
			right.push(false);
			loginAuto.push(false);
			savePassword.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {}
	}
	
	/**
	 * 注册界面
	 */
	private class RegistPlate extends JObject{
		//背景
		private ImageObject bg;
		//输入账户组件,输入密码组件,输入密码验证
		private InputComponent account,password,aPassword;
		//确定，取消按钮
		private JButton left,right;
		public RegistPlate() {
			// Same 480x320 frame and images as the login plate, with a third field for confirming
			// the password.
			initialization(x, y, 480, 320, anchor);
			Image img=new ViewFrame(getImage("rect6.png",5), getWidth(), getHeight()).getImage();
			bg=new ImageObject(img);
			account=new InputComponent(getImage("account2.png",Graphics.BOTTOM|Graphics.LEFT));
			password=new InputComponent(getImage("password.png",Graphics.BOTTOM|Graphics.LEFT));
			aPassword=new InputComponent(getImage("affirmPassword.png",Graphics.BOTTOM|Graphics.LEFT));
			left=new ConfirmBtn();
			right=new ReturnBtn();
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			account.position(getMiddleX(), getTop()+48, Graphics.TOP|Graphics.HCENTER);
			account.paint(g);
			password.position(getMiddleX(), account.getBottom()+24, Graphics.TOP|Graphics.HCENTER);
			password.paint(g);
			aPassword.position(getMiddleX(), password.getBottom()+24, Graphics.TOP|Graphics.HCENTER);
			aPassword.paint(g);
			left.position(getMiddleX()-24, getBottom()-24, Graphics.BOTTOM|Graphics.RIGHT);
			left.paint(g);
			right.position(getMiddleX()+24, getBottom()-24, Graphics.BOTTOM|Graphics.LEFT);
			right.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(account.collideWish(x, y)){
				account.push(true);
			}else if(password.collideWish(x, y)){
				password.push(true);
			}else if(aPassword.collideWish(x, y)){
				aPassword.push(true);
			}else if(left.collideWish(x, y)){
				left.push(true);
			}else if(right.collideWish(x, y)){
				right.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if(account.ispush()&&account.collideWish(x, y)){
				account.action();
			}else if(password.ispush()&&password.collideWish(x, y)){
				password.action();
			}else if(aPassword.ispush()&&aPassword.collideWish(x, y)){
				aPassword.action();
			}else if(left.ispush()&&left.collideWish(x, y)){
				left.action();
			}else if(right.ispush()&&right.collideWish(x, y)){
				right.action();
			}
			account.push(false);
			password.push(false);
			aPassword.push(false);
			left.push(false);
			right.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {}
		
		private class ConfirmBtn extends GlassButton{
			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				String name = account.getContext();
				String pw = password.getContext();
				String pw2 = aPassword.getContext();
				
				// Checks run in order and stop at the first failure: empty name, then either
				// password empty, then a mismatch; only a form passing all three locks the screen
				// and asks the server whether the name is free.
				if (name == null || name.equals("")) {
					MessageBox.getInstance().sendMessage("账号不能为空");
					return;
				}
				if (pw == null || pw.equals("") || pw2 == null || pw2.equals("")) {
					MessageBox.getInstance().sendMessage("密码不能为空");
					return;
				}
				if (pw != null && pw2 != null && !pw.equals(pw2)) {
					MessageBox.getInstance().sendMessage("密码不一致");
					return;
				}
				Config.lockScreen();
				// COM_CHECKNAME's reply continues into COM_REGISTER when the name is free.
				new COM_CHECKNAME(name, pw).sendCheckName();
			}
		}
		
		private class ReturnBtn extends GlassButton{
			@Override
			public Image getWordImage() {
				return getImage("word_return.png", 7);
			}
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Dropping the plate returns painting and touch handling to the login plate;
				// anything typed here is discarded.
				registPlate=null;
			}
		}
	}
	
	/**
	 * 保存密码
	 */
	private class SavePassword extends JButton{
		//是否选择
		private ChoiceBlock cb;
		private CString context;
		public SavePassword() {
			// 112x28 area: a 28x28 check box at the left edge and the label right-aligned.
			initialization(x, y, 112, 28, anchor);
			cb=new ChoiceBlock(28, 28);
			// The initial tick comes from the stored flag, so the box shows the last saved choice.
			cb.select(Record.getRmsState(SAVE_PASSWORD));
			context=new CString(Config.FONT_18, "记住密码");
			context.setInsideColor(0xffffff);
		}
		@Override
		public void paint(Graphics g) {
			cb.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			cb.paint(g);
			context.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
			context.paint(g);
		}
		
		public void select(boolean is){
			cb.select(is);
			// Persistence follows the box's state after select: record 1 is written to mark it on
			// and the store is deleted to mark it off.
			if(cb.hasSelected()){
				Record.saveDate(SAVE_PASSWORD, 1, 1);
			}else{
				Record.deleteRecordStore(SAVE_PASSWORD);
			}
		}
		
		@Override
		public boolean collideWish(int x, int y) {
			// Only the check box itself is hit-tested, not the label.
			return cb.collideWish(x, y);
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Toggles relative to the current tick and saves at once.
			select(!cb.hasSelected());
		}
	}
	
	/**
	 * 自动登陆
	 */
	private class LoginAuto extends JButton{
		//是否选择
		private ChoiceBlock cb;
		private CString context;
		public LoginAuto() {
			initialization(x, y, 112, 28, anchor);
			cb=new ChoiceBlock(28, 28);
			cb.select(Record.getRmsState(LOGIN_AUTO));
			context=new CString(Config.FONT_18, "自动登录");
			context.setInsideColor(0xffffff);
		}
		@Override
		public void paint(Graphics g) {
			cb.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			cb.paint(g);
			context.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
			context.paint(g);
		}
		
		public void select(boolean is){
			cb.select(is);
			if(cb.hasSelected()){
				Record.saveDate(LOGIN_AUTO, 1, 1);
			}else{
				Record.deleteRecordStore(LOGIN_AUTO);
			}
		}
		
		@Override
		public boolean collideWish(int x, int y) {
			return cb.collideWish(x, y);
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			select(!cb.hasSelected());
			//自动登陆是勾选的，密码也是勾选的
			if(cb.hasSelected()&&loginPlate!=null){
				loginPlate.savePassword.select(true);
			}
		}
	}
	
	
	/**
	 * 输入框，用来输入账户，密码等用的
	 */
	private class InputComponent extends JButton{
		//标语,线
		private ImageObject title,line;
		//正文信息
		private CString context;
		//文字
		private String text;
		//是否隐藏文字
		private boolean isHide;
		/**
		 * @param title 标语图片
		 */
		public InputComponent(Image title) {
			// 400x40 field: title image on the left, underline on the right, text starting 40 px
			// into the underline.
			initialization(x, y, 400, 40, anchor);
			this.title=new ImageObject(title);
			line=new ImageObject(getImage("line7.png", 5));
			context=new CString(Config.FONT_24, "");
			context.setInsideColor(0xffffff);
		}
		
		public void hide(){
			isHide=true;
		}
		
		@Override
		public void paint(Graphics g) {
			title.position(getLeft()+16, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			title.paint(g);
			line.position(getRight()-16, title.getBottom()+4, Graphics.BOTTOM|Graphics.RIGHT);
			line.paint(g);
			context.position(line.getLeft()+40, title.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			context.paint(g);
		}
		@Override
		public boolean collideWish(int x, int y) {
			// The hit test skips the left 96 px where the title sits; for a field with left 40 and
			// top 100, a touch at (150, 120) hits and one at (120, 120) does not.
			return x>getLeft()+96&&x<getRight()&&y>getTop()&&y<getBottom();
		}
		
		public void setContext(String txt){
			// The real text is kept in text for getContext while the painted string may be the
			// mask; a hidden non-empty value always shows eight asterisks whatever its length, and
			// an empty one shows nothing.
			text=txt;
			if(isHide&&!txt.equals("")){
				context.setString("********");
			}else{
				context.setString(txt);				
			}
		}
		
		public String getContext(){
			return text;
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Opens a native Android text input seeded with the real text from getContext, not the
			// mask.
			new AndroidInput(getContext(), "", R.layout.logininput, R.id.loginEditText, 24, 
					new InputAction() {
						@Override
						public void action(EditText et) {
							// Input is trimmed, and an empty result keeps the previous value, so a
							// field cannot be emptied this way; the last child view of
							// GameActivity.fl is removed either way.
							String txt=et.getText().toString().trim();
							if(txt!=null&&!txt.equals("")){
								setContext(txt);
							}
							GameActivity.removeView(GameActivity.fl.getChildCount()-1);
						}
			});
		}
	}
	
	/**
	 * 登陆按钮
	 */
	private class LoginBtn extends LagerGlassButton{
		//登陆
		@Override
		public Image getWordImage() {
			return getImage("enterAccount.png", Graphics.BOTTOM|Graphics.LEFT);
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// loginPlate is null before the connection is confirmed, so nothing is sent then.
			if(loginPlate==null) return;
			String name=loginPlate.account.getContext();
			String pw=loginPlate.password.getContext(); 
			// Both fields must be non-empty; the values are copied into Begin, from which login()
			// and a later successful reply read them.
			if(name==null||name.equals("")||pw==null||pw.equals("")){
				MessageBox.getInstance().sendMessage("请先输入账号及密码");
				return;
			}
			Begin.setAccountName(name);
			Begin.setAccountPassword(pw);
			login();
		}
	}
	
	/**
	 * 注册按钮
	 */
	private class RegistBtn extends LagerGlassButton{
		//注册
		@Override
		public Image getWordImage() {
			return getImage("AccountRegist.png", Graphics.BOTTOM|Graphics.LEFT);
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Replaces any open registration plate with a fresh, empty one, which from now on
			// receives painting and touches.
			registPlate=new RegistPlate();
		}
	}

	//游戏连接服务器
	/**
	 * 是否收到0号命令
	 * 返回值 1字节	0已连接
	 * 		1连接溢出
	 */
	public class COM_CONNECT_SERVER implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(0);
		}

		@Override
		public void readData(ByteArrayInputStream DataInputStream) {
			// Unlocks the screen and unregisters key 0 before reading the result, so this handler
			// runs for one answer.
			GameActivity.handlerMessage(0, "message", "收到0号指令");
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			GameDataInputStream dis = new GameDataInputStream(DataInputStream);
			try {
				// Result 0 sets connect, which the next paint picks up through logic; result 1
				// only shows a message and leaves later set, so the screen stays waiting; other
				// values do nothing.
				switch (dis.readByte()) {
				case 0:
					GameActivity.handlerMessage(
							0,"message", "已连接！！！");
							ConnectInfo.bool_off = true;
							connect = true;
					break;
				case 1:
					MessageBox.getInstance().sendMessage("连接溢出");
					break;
				}
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A read failure loads an error board module.
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
		}
	}
	
		//G_ENTER登陆请求 发送包key 1
		/**
		 * 启动游戏    登陆指令
		 * 	命令头     字节 1
		 * 	发送帐号   字符串   帐号
		 * 	发送密码   字符串   密码
		 * 	渠道ID     整数     该参数取自于SDK渠道
		 * 登陆指令 返回包key 1
		 */
		public class COM_ENTER implements NetReply {
			/**
			 * Codes for the first byte of the login reply; value 6, handled as a literal below, is
			 * answered with a frozen-account message.
			 */
			private final byte LOGIN = 0;// 成功登陆
			private final byte QUEUE = 1;// 游戏人数饱满，进入等待队列
			private final byte RELOAD = 2;// 用户名重复
			private final byte MISSACCOUNT = 3;// 账户不存在
			private final byte INVALIDPASSWORD = 4;// 密码错误
			private final byte INACTIVE = 5;//账户未激活
			
			public COM_ENTER() {
			}

			@Override
			public String getKey() {
				return String.valueOf(1);
			}

			@Override
			public void readData(
					ByteArrayInputStream ByteArrayInputStream) {
				// Whatever the result byte, and even after an exception, the screen is unlocked
				// after this try block.
				try {
					GameDataInputStream dis = new GameDataInputStream(
							ByteArrayInputStream);
					switch (dis.readByte()) {
					case LOGIN:
						//记住账号密码
						Record.saveDate("accountNormal", Begin.getAccountName(), 1);
						Record.saveDate("accountNormal", Begin.getAccountPassword(), 2);
						//游戏数据迁移
						if(Record.getRmsState("accountMerger")){
							String password = null;
							String userName = null;
							boolean merger = false;
							try {
								userName = Record.loadDate("accountMerger", "", 1);
								password = Record.loadDate("accountMerger", "", 2);
								String account = Record.loadDate("accountMerger", "", 3);
								Record.loadDate("accountMerger", "", 4);
								merger = Begin.getAccountName().equals(
										account);
							} catch (Exception e) {
								e.printStackTrace();
								merger = false;
							}
							// On a match the stored pair is sent and the store deleted, so the
							// merge is requested at most once; without a match the store is kept.
							if (merger) {
								//请求合并
								new COM_MERGER_RECORD().sendMerger(userName, password);
								//删除数据
								RecordStore.deleteRecordStore("accountMerger");
							}
						}
						//注销窗口,游戏入口
						GameManage.remove(LoginScreen.this);
						// This screen is removed before ModuleEnter starts game entry from begin's
						// previous module.
						new ModuleEnter(begin).enter(begin.getPrevious());
						// Only this success branch unregisters key 1.
						GameManage.net.removeReply(getKey());
						break;
					// QUEUE and RELOAD both remove this screen; QUEUE then creates a GameQueue,
					// keeps it in GameManage.queueScreen and loads it.
					case QUEUE:
						//进入游戏等待队列
						GameManage.remove(LoginScreen.this);
						try {
							MessageBox.getInstance().sendMessage("进入等待队列！");
							GameManage.queueScreen = new GameQueue();
							GameManage.loadModule(GameManage.queueScreen);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case RELOAD:
						//释放资源
						Tools.addInformAuto("用户名重复！");
						GameManage.remove(LoginScreen.this);
						break;
					// A missing account also wipes the remembered credentials and flags, so
					// auto-login will not retry it; a wrong password keeps them.
					case MISSACCOUNT:
						Tools.addInformAuto("账户不存在！");
						//清空本地数据
						cleanAccount();
						break;
					case INVALIDPASSWORD:
						Tools.addInformAuto("密码错误！");
						break;
					case INACTIVE:
						// An inactive account triggers an activation request, whose success reply
						// resends this login with the same Begin credentials.
						new COM_ACTIVITY().sendActivity();
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
						break;
					}
					dis.close();// 关闭数输入
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 执行确定解锁
				Config.UnlockScreen();
			}
			//发送包key=1
			public void sendEnter(String name,String pw){
				// Registers the handler before sending, then writes name and password as UTF
				// strings and the channel ID as an int, using 0 when GameActivity has no SDK.
				GameManage.net.addReply(this);
				try {
					ByteArrayOutputStream bi=new ByteArrayOutputStream();
					GameDataOutputStream dos=new GameDataOutputStream(bi);
					dos.writeUTF(name);
					dos.writeUTF(pw);
					//SDK可能为空，在这个地方加个判断
					if(GameActivity.getSDK()!=null){
						//将渠道号数值写入
						dos.writeInt(GameActivity.getSDK().getChannelID());
					}else{
						//否则未定义渠道号
						dos.writeInt(0);
					}
					byte[] data=bi.toByteArray();
					bi.close();
					dos.close();
					// Command byte 1 matches getKey; the second lockScreen call labels the lock
					// while the reply is pending.
					GameManage.net.sendData((byte)1, data);
					Config.lockScreen("登录游戏");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * 账户激活指令 发送包key 4
		 * 	发送 字符串(空)
		 */
		public class COM_ACTIVITY implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(4);
			}

			@Override
			public void readData(
					ByteArrayInputStream byteArrayInputStream) {
				// Unlocks first; result 0 resends the login, which registers a new COM_ENTER;
				// result 1 reports failure; the handler is unregistered after any outcome.
				Config.UnlockScreen();
				try {
					GameDataInputStream dis = new GameDataInputStream(
							byteArrayInputStream);
					switch(dis.readByte()){
					case 0:
						new COM_ENTER().sendEnter(Begin.getAccountName(),Begin.getAccountPassword());
						break;
					case 1:
						Tools.addInformAuto("游戏激活失败！");
						break;
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}

			public void sendActivity(){
				try {
					GameManage.net.addReply(this);
					Config.lockScreen("账号激活中");
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bao);
					// The request body is a single empty UTF string; the handler is registered and
					// the screen locked before it is sent.
					dos.writeUTF("");
					byte[] data = bao.toByteArray();// 数据打包
					GameManage.net.sendData((byte)4, data);
					bao.close();
					dos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	/**
	 * 注册
	 * 【注册账号：发送包key 5】
	 * 发送包内容：
	 * 账号   字符串
	 * 密码   字符串
	 * 服务器  字符串
	 * 邀请码  字符串
	 * 渠道ID  字节  该参数取自于SDK渠道
	 * 手机号   字符串
	 */
	public class COM_REGISTER implements NetReply{
		/**
		 * Kept so a successful reply stores and fills in exactly the credentials that were
		 * registered.
		 */
		private String account,password;
		
		public COM_REGISTER(String account,String password) {
			this.account=account;
			this.password=password;
		}
		@Override
		public String getKey() {
			return String.valueOf(5);
		}

		@Override
		public void readData(
				ByteArrayInputStream ByteArrayInputStream) {
			// 执行确定解锁
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			
			try {
				GameDataInputStream dis=new GameDataInputStream(ByteArrayInputStream);
				byte result=dis.readByte();
				switch (result) {
				case 0:
					// On success the new credentials become the current and remembered account and
					// are put into the login plate, but no login is sent; the user still has to
					// press login.
					Begin.setAccountName(account);
					Begin.setAccountPassword(password);
					//记录账号密码(Normal)
					Record.saveDate("accountNormal", account, 1);
					Record.saveDate("accountNormal", password, 2);
					//填充密码
					loginPlate.setAccount(account, password);
					//关闭注册界面
					registPlate=null;
					MessageBox.getInstance().sendMessage("注册成功");
					break;
				case 1:
					MessageBox.getInstance().sendMessage("该账号已被注册");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("信息包含非法字符");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("验证码错误");
					break;
				}
				dis.close();// 关闭数输入
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Called from COM_CHECKNAME.readData after it has locked the screen, a lock this class's
		 * readData releases. Field order follows the header comment: account, password, empty
		 * server and invite code, the sub-channel ID as a single byte (0 without SDK), and an
		 * empty phone number.
		 */
		public void sendRegister(){
			try {
			GameManage.net.addReply(this);
			ByteArrayOutputStream byteo = new ByteArrayOutputStream();
			GameDataOutputStream dos=new GameDataOutputStream(byteo);
			dos.writeUTF(account);
			dos.writeUTF(password);
			dos.writeUTF("");//服务器
			dos.writeUTF("");//邀请码
			if(GameActivity.getSDK()!=null){
				dos.writeByte(GameActivity.getSDK().getSubChannelID());
			}else{
				dos.writeByte(0);
			}
			dos.writeUTF("");//手机号为空
			byte[] obj = byteo.toByteArray();// 数据打包
			GameManage.net.sendData((byte)5, obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 查询账户是否存在
	 * 发送 字符串   账户
	 */
	public class COM_CHECKNAME implements NetReply{
		private String account,password;
		
		public COM_CHECKNAME(String account,String password) {
			this.account=account;
			this.password=password;
		}
		@Override
		public String getKey() {
			return String.valueOf(6);
		}

		@Override
		public void readData(ByteArrayInputStream byteArrayInputStream) {
			// Unregisters and unlocks first; result 0 means the name is free, so the screen is
			// locked again and registration sent with the same credentials, while result 1 reports
			// a taken name.
			GameManage.net.removeReply(getKey());
			
			// 执行确定解锁
			Config.UnlockScreen();
			
			try {
				GameDataInputStream dis=new GameDataInputStream(byteArrayInputStream);
				byte result=dis.readByte();
				switch (result) {
				case 0:
					Config.lockScreen();
					new COM_REGISTER(account,password).sendRegister();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("该账号已经存在");
					break;
				}
				dis.close();// 关闭数输入
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void sendCheckName(){
			try {
				// Locks here as well as in ConfirmBtn; readData releases the lock.
				Config.lockScreen();
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(account);
				byte[] obj = baos.toByteArray();// 数据打包
				baos.close();// 关闭阅读器
				dos.close();// 关闭数据接口
		
				GameManage.net.sendData((byte)6, obj);// 发送到服务器
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 发送同步账号数据
	 */
	public class COM_MERGER_RECORD implements NetReply{
		@Override
		public String getKey() {
			// (byte)-10, the command byte used by sendMerger, has the same bit pattern as 246, the
			// value this key returns.
			return String.valueOf(246);
		}

		@Override
		public void readData(ByteArrayInputStream byteArrayInputStream) {

		}

		/**
		 * Sends without registering this handler, and readData ignores any answer, so the merge
		 * request expects no reply here.
		 */
		public void sendMerger(String name,String word){
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(name);
				dos.writeUTF(word);
				byte[] data = baos.toByteArray();// 数据打包
				baos.close();// 关闭阅读器
				dos.close();// 关闭数据接口
		
				GameManage.net.sendData((byte)-10, data);// 发送到服务器
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
