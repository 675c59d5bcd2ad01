/*
 * Start-screen module that owns the login gateway and the layered start UI. Constructors reset the
 * shared network link, and init() builds the bars, backdrop and title. run() keeps the gateway
 * started and loads one preload module per instance: CheckUpdata the first time in a process,
 * Start afterwards. It then ticks every control and each BeginModule in vecModule. Pointer events
 * fan out to the same controls unless the static pointerLocked flag is set. Account name,
 * password, id and info text are static, so every Begin instance shares them.
 */
package A.begin;

import A.begin.backdrop.Backdrop;
import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;
import A.begin.module.BeginModule;
import A.begin.module.server.ModuleServer;
import A.begin.upBar.ButtonBar;
import A.begin.upBar.UpBarControl;

import HD.screen.AgeAppropriateScreen;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import SMG.ConnectInfo;

import engineModule.GameCanvas;
import engineModule.Manage;

import gateway.Gateway;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.LinkInfo;

import npc.Role;

import ui.MapMedia;

import ysj.main.GameActivity;

public class Begin extends engineModule.Module {
	public static final String ACCOUNT_NORMAL = "accountNormal";
	public static final String ACCOUNT_MERGER = "accountMerger";
	public static final String ACCOUNT = "account";
	/**
	 * 0没有连接
	 * <p>
	 * 1正在连接
	 * <p>
	 * 2连接失败
	 * <p>
	 * 3连接成功
	 */
	public static byte serverState = 0;
	public static String ip;
	public static String port;
	public static String serverName;
	public static boolean isBackConnect;
	public static boolean connectSucced;
	/** 是否进入过游戏，进入则为true */
	public static boolean hasIntoGame;
	/** 是否进入过游戏，进入则为true */
	public static boolean realIntoGame;
	/** 显示账号信息状态下面的条 */
	public static boolean isShowBottom;
	/** 该区用户的账号名字 */
	public static String accountName = "";
	/** 输入的密码 */
	private static String accountPassword = "";
	private static String id;
	public static Gateway gateway;
	private static boolean pointerLocked;
	private PreviewScreen2 previewScreen;
	/** 添加的文字提示 */
	private static Vector vecText;
	private UpBarControl upBarControl;
	private DownBarControl downBarControl;
	private ButtonBar buttonBar;
	/** 移动模块 */
	private Vector vecModule;
	private Backdrop backdrop;
	private Light2 light2;
	private Title title;
	private BeginModule previous;
	/** 需要显示的vecServerBar的数据 */
	private Vector vecServerBar;
	private Role[] role;
	private boolean isStarted = false;
	private boolean isNoticed = false; // 公告通知
	private boolean isConnect;
	private long connectDelay;
	boolean isPoint;
	private BSButton bsButton;
	private Log log;
	private boolean isFirst;
	private boolean dotdrawo = true;

	public Begin() {
		// This constructor always replaces the static gateway, while the one taking an image keeps
		// an existing one.
		gateway = new Gateway();
		vecText = new Vector();
		resetNet();
		init();
		realIntoGame = false;
		if (GameActivity.getSDK() != null) {
			// Only channel IDs 0 and 111 record the channel in GameActivity.info; other channels
			// leave it unchanged.
			if (GameActivity.getSDK().getChannelID() == 0
					|| GameActivity.getSDK().getChannelID() == 111)
				GameActivity.info = "CHANNEL_ID:"
						+ (int) GameActivity.getSDK().getChannelID();
		}
	}

	public Begin(Image log) {
		if (gateway == null) {
			gateway = new Gateway();
		}
		if (log != null) {
			this.log = new Log(log);
		}
		vecText = new Vector();
		resetNet();
		init();
		realIntoGame = false;
	}

	public void init() {
		GameCanvas.frameDelay = 36;
		ConnectInfo.createInfo();
		ConnectInfo.setX(GameCanvas.width - 15);
		MapMedia.playMedia(0, 0);
		// i is width*10/height in integer math. For example, 800x480 gives 16 and leaves
		// isShowBottom alone, while 640x480 gives 13 and sets it.
		int  i = (GameCanvas.width*100*10)/(GameCanvas.height*100);
		if (i < 16) {
			isShowBottom = true;
		}
		vecServerBar = new Vector();
		backdrop = new Backdrop();
		upBarControl = new UpBarControl();
		downBarControl = new DownBarControl();
		buttonBar = new ButtonBar();
		vecModule = new Vector();
		light2 = new Light2();
		title = new Title();
		bsButton = new BSButton();

		// id is static and assigned only while still null, so later Begin instances keep the same
		// value.
		if (id == null) {
			id = "3783948329";
		}
	}

	public void start() {
		BeginModule biu = new ModuleServer(this);
		// The server module is shifted right by a full screen width before enter(null). The top
		// and button bars are then reset to their start sites.
		biu.moveX(GameCanvas.width);
		biu.enter(null);
		upBarControl.resetSite();
		buttonBar.resetSite();

		// The SDK login step runs only when an SDK exists and its channel is not 0.
		if (GameActivity.getSDK() != null && GameActivity.getSDK().getChannelID() != 0) {
			GameActivity.getSDK().onLoginAdvance(GameActivity.activity);
		}
	}

	/**
	 * Unlike resetNet, this leaves GameManage.net null and expects it to be non-null on entry.
	 */
	public void cleareNet() {
		isBackConnect = true;
		GameManage.net.close();
		GameManage.net.clear();
		GameManage.net = null;
	}

	public void resetNet() {
		// Clears the info lines, then closes and clears any existing link. It then builds a new
		// LinkInfo and a fresh PreviewScreen2. Both constructors call this before init().
		vecText.removeAllElements();
		isBackConnect = true;
		if (GameManage.net != null) {
			GameManage.net.close();
			GameManage.net.clear();
		}
		new LinkInfo();
		previewScreen = null;
		previewScreen = new PreviewScreen2(null);
	}

	private void connect() {
		if (gateway == null) {
			return;
		}
		// 检测连接是否正常，不成功则连接
		if (isConnect == false) {
			// 1.1未连接
			if (!gateway.isConnect() && connectDelay < System.currentTimeMillis()) {
				gateway.start();
			}
		} else {
			// 1.3连接成功
			isConnect = true;
		}
	}

	public void run() {
		connect();
		// isFirst makes the preload happen once per instance. The static hasIntoGame picks the
		// module, and the chosen one shares light2, title, downBarControl, log and gateway with
		// this screen.
		if (!isFirst) {
			isFirst = true;
			// 进行预加载
			if (hasIntoGame) {
				Start nf = new Start(this, light2, title, downBarControl, log,
						gateway);
				Manage.loadModule(nf);
			} else {
				hasIntoGame = true;
				CheckUpdata cu = new CheckUpdata(this, light2, title,
						downBarControl, log, gateway);
				Manage.loadModule(cu);
			}
		}
		light2.run();
		title.run();
		upBarControl.run();
		downBarControl.run();
		buttonBar.run();
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule biu = (BeginModule) vecModule.elementAt(i);
			biu.run();
		}
	}
	
	public void doDraw(boolean drawo) {
		this.dotdrawo = drawo;
	}

	public void paint(Graphics g) {
		backdrop.paint(g);
		title.paint(g);
		downBarControl.paint(g);
		upBarControl.paint(g);
		
		
		
		// Anchor 40 is BOTTOM|RIGHT, pinning the age button 16 px from the right edge and 12 px
		// from the bottom.
		bsButton.position(GameCanvas.width - 16, GameCanvas.height - 12, 40);
		bsButton.paint(g);

		// doDraw(false) hides the modules and the button bar, while the backdrop, title, bars and
		// age button still draw.
		if(dotdrawo) {
			for (int i = 0; i < vecModule.size(); i++) {
				BeginModule biu = (BeginModule) vecModule.elementAt(i);
				biu.paint(g);
			}
			buttonBar.paint(g);
		}
		
		

		g.setColor(0xFF0000);
		for (int i = 0; i < vecText.size(); i++) {
			String text = (String) vecText.elementAt(i);
			// Info lines stack from y 50 in 35 px steps at x 100, anchored top-left.
			g.drawString(text, 100, 35 * i + 50, 20);
		}

		if (log != null) {
			log.paint(g);
		}

		g.setColor(0xff0000);
	}

	public void pointerPressed(int x, int y) {
		// While locked, all pointer input is ignored, the age button included.
		if (pointerLocked) {
			return;
		}
		upBarControl.pointerPressed(x, y);
		buttonBar.pointerPressed(x, y);
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule biu = (BeginModule) vecModule.elementAt(i);
			biu.pointerPressed(x, y);
		}
		if (bsButton.collideWish(x, y)) {
			bsButton.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		if (pointerLocked) {
			return;
		}
		upBarControl.pointerReleased(x, y);
		buttonBar.pointerReleased(x, y);
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule biu = (BeginModule) vecModule.elementAt(i);
			biu.pointerReleased(x, y);
		}
		// The age screen opens only when both the press and the release hit the button; push is
		// cleared on every release.
		if (bsButton.ispush()) {
			if (bsButton.collideWish(x, y) == true) {
				bsButton.action();
			}
		}
		bsButton.push(false);
	}

	public void pointerDragged(int x, int y) {
		if (pointerLocked) {
			return;
		}
		upBarControl.pointerDragged(x, y);
		buttonBar.pointerDragged(x, y);
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule biu = (BeginModule) vecModule.elementAt(i);
			biu.pointerDragged(x, y);
		}
	}

	public static void setPointerLocked(boolean pointerLocked) {
		Begin.pointerLocked = pointerLocked;
	}

	public UpBarControl getUpBar() {
		return upBarControl;
	}

	public DownBarControl getDownBar() {
		return downBarControl;
	}

	public ButtonBar getButtonBar() {
		return buttonBar;
	}

	public void delModule(BeginModule biu) {
		// A null module is ignored, and removeElement drops only the first matching entry.
		if (biu == null) {
			return;
		}
		vecModule.removeElement(biu);
	}

	public void addModule(BeginModule biu) {
		// There is no duplicate check, so a module added twice runs, paints and receives input
		// twice.
		vecModule.addElement(biu);
	}

	public static void setAccountName(String name) {
		accountName = name;
	}

	public static void setAccountPassword(String password) {
		accountPassword = password;
	}

	public static String getAccountName() {
		return accountName;
	}

	public static String getAccountPassword() {
		return accountPassword;
	}

	/**
	 * vecText is created by the constructors, so a Begin must exist before info is added.
	 */
	public static void addInfo(String text) {
		vecText.addElement(text);
	}

	public void setRole(Role[] role) {
		this.role = role;
	}

	public Role[] getRole() {
		return role;
	}

	public void setPrevious(BeginModule previous) {
		this.previous = previous;
	}

	public BeginModule getPrevious() {
		return previous;
	}

	public boolean getIsConnect() {
		return isConnect;
	}

	public void setIsConnect(boolean b) {
		this.isConnect = b;
	}

	public Vector getServerBarData() {
		return vecServerBar;
	}

	public PreviewScreen2 getPreviewScreen() {
		return previewScreen;
	}

	public static void removeInfo() {
		vecText.removeAllElements();
	}

	public static String getID() {
		return id;
	}

	public Gateway getGateway() {
		return gateway;
	}

	public void setIsNoticed(boolean b) {
		isNoticed = b;
	}

	public boolean isNoticed() {
		return isNoticed;
	}

	public void setIsStarted(boolean b) {
		isStarted = b;
	}

	public boolean isStarted() {
		return isStarted;
	}
	
	
	
	
	private class BSButton extends JButton {
		private ImageObject img;
		private ImageObject offimg;
		public BSButton(){
			try {
				Image image = Image.createImage("/res/8+bs.png");
				img = new ImageObject(image);
				
				// The pressed-state image is built at 95% of the original width and height; paint
				// draws it centred while the button is pushed.
				Image offImage = Image.createImage(image, (int) (image.getWidth() * 0.95f), (int) (image.getHeight()* 0.95f));
				offimg = new ImageObject(offImage);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			} catch (IOException e) {
				// On a load failure the error is printed, both images stay null and paint draws
				// nothing.
				e.printStackTrace();
			}
		}

		@Override
		public void action() {
			GameManage.loadModule(new AgeAppropriateScreen());
		}

		@Override
		public void paint(Graphics g) {
			if(ispush()){
				if (offimg != null) {
					offimg.position(getMiddleX(),getMiddleY(),3);
					offimg.paint(g);
				}
			}else {
				if (img != null) {
					img.position(getMiddleX(),getMiddleY(),3);
					img.paint(g);
				}
			}
		}
		
	}
}
