/*
 * Screen module that hosts the registration card and animates it in and out. The constructor
 * centres the card vertically in the area below the 88 px top bar, leaving 45 px when the bottom
 * bar shows, and rebuilds the top button bar. enter places the card to the right of the previous
 * module and locks touch. Each frame in state 1 then slides the previous module left and moves the
 * card toward initX. When it arrives, the previous module is removed and touch is unlocked. exit
 * switches to state 3, where the PushModule does the per-frame work.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

/**
 * 注册新帐号
 * 
 */
public class ModuleAccount1 implements BeginModule {

	/* variable */
	private int initY; // 初始y坐标
	private int initX; // 初始x坐标
	private int x, y; // 坐标
	private int width;
	private byte state; // 状态：0-空；1-进场；3-出场
	private boolean keyLocked; // 屏蔽触屏
	private int speed = 80; // 速度
	/* object */
	private Begin begin; // begin
	private BeginModule previous; // 前一个模组
	private PushModule pushModule;
	private CardAccount1 cardAccount1; // 注册界面
	/**
	 * 构造函数
	 * 
	 * @param begin
	 * @param accountData
	 */
	public ModuleAccount1(Begin begin, AccountData accountData) {
		/* 计算y坐标 */
		int yLength = GameCanvas.height - 88; // y轴绘制区域
		 // 预留按钮高度
		yLength = yLength - (Begin.isShowBottom ? 45 : 0);
		int cardHeight = 449; // 游戏界面高度
		// Example: height 720 with no bottom bar gives yLength 632, abc = (632 - 449) / 2 = 91 and
		// y = 179. A short screen with abc <= 0 pins y at 88.
		int abc = (yLength - cardHeight) / 2;
		/* 界面初始坐标确定 */
		if (abc > 0) {
			y = initY = abc + 88;
		} else {
			initY = 88;
			y = 88;
		}
		this.begin = begin;
		begin.getButtonBar().delButtonAll(); // 清空按钮栏
		// 按钮
		Back back = new Back();
		back.setEvent(new Event2(begin));
		// When logged in through an SDK with a nonzero channel, the Account button is left out and
		// Back takes its slot.
		if (GameActivity.getSDK().isSDKLogin() && GameActivity.getSDK().getChannelID() != 0) {
			begin.getButtonBar().addButton(back, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189,3);
		}else{
			begin.getButtonBar().addButton(back, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(new Account(),GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189,3);
		}
		begin.getButtonBar().resetSite();
		/* 静态界面列表 */
		cardAccount1 = new CardAccount1(0, 0, accountData, begin);
		// Centres the card horizontally; initX is the resting x that runEnter moves toward.
		initX = ((GameCanvas.width - cardAccount1.getWidth()) >> 1);
		x = initX;
		cardAccount1.setSite(initX, y);
		width = cardAccount1.getWidth();
		/* 出场 */
		pushModule = new PushModule(begin, this);
	}

	/* 运行 */
	@Override
	public void run() {
		switch (state) {
		case 1:
			runEnter();
			break;
		case 3:
			runExit();
			break;
		}
	}

	/* 绘制基本界面 */
	@Override
	public void paint(Graphics g) {
		cardAccount1.paint(g); // 注册界面
	}

	/**
	 * 触屏 按下
	 * 
	 * @param xPress
	 * @param yPress
	 */
	@Override
	public void pointerPressed(int xPress, int yPress) {
		if (keyLocked) {
			return;
		}
		// Touches outside the card are ignored; inside, the card routes them on to its frames and
		// buttons.
		if (cardAccount1.collideWish(xPress, yPress)) {
			cardAccount1.pointerPressed(xPress, yPress);
		}
	}

	/* 触屏抬起 */
	@Override
	public void pointerReleased(int xRelease, int yRelease) {
		if (keyLocked) {
			return;
		}
		if (cardAccount1.collideWish(xRelease, yRelease)) {
			cardAccount1.pointerReleased(xRelease, yRelease);
		}
	}
	
	/* 进场 */
	@Override
	public void enter(BeginModule pushModule) {
		previous = pushModule;
		// 组件初始位置
		if (pushModule != null) {
			int xNew = pushModule.getX();
			int width = pushModule.getWidth();
			// The start x is the previous module's right edge plus a third of the canvas width,
			// e.g. 100 + 600 + 1280/3 = 1126.
			int abc = (GameCanvas.width) / 3;
			xNew += width + abc;
			setSite(xNew, initY);
		} else {
			setSite(GameCanvas.width, initY);
		}
		state = 1; // 进场
		keyLocked = true; // 屏蔽本模组触屏
		// Touch stays blocked at both levels until runEnter sees the card reach initX.
		Begin.setPointerLocked(true); // 屏蔽begin层触屏
		begin.addModule(this); // 添加模组
		begin.setPrevious(this); // 前一个模组
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void moveX(int xX) {
		x = x + xX;
		cardAccount1.moveX(xX);
	}

	@Override
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardAccount1.setSite(x, y);
	}

	/* 退出模组 */
	@Override
	public void exit() {
		keyLocked = true; // 触屏屏蔽
		// Touch is blocked again and the PushModule is positioned at the canvas width before the
		// exit runs.
		pushModule.setX(GameCanvas.width);
		state = 3; // 出场
	}

	/* 进场运行 */
	private void runEnter() {
		if(previous!=null){
			previous.moveX(-speed);
		}
		// x comes from Tool.wave(initX, x, 2); entry ends only when it returns exactly initX.
		x = Tool.wave(initX, x, 2);
		cardAccount1.setSite(x, y);
		if (x == initX) {
			// The previous module is removed only once the card has arrived, so it stays drawn
			// while it slides left.
			begin.delModule(previous); // 移除上一个模组
			state = 0; // 空
			keyLocked = false; // 解除触屏屏蔽
			Begin.setPointerLocked(false); // 解除begin层触屏屏蔽
		}
	}

	/* 出场运行 */
	private void runExit() {
			if(pushModule!=null){
				pushModule.run();
			}
	}

	@Override
	public void pointerDragged(int xPress, int yPress) {
	}

}
