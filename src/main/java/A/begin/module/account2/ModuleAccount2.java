/*
 * A Begin screen module that holds the CardAccount2 card. The constructor places the card,
 * rebuilds the top button bar and centres the card horizontally. enter() puts the card to the
 * right of the previous module, sets state 1 and locks input. In state 1 each run() pushes the
 * previous module left and eases the card toward initX; on arrival it drops the previous module
 * and unlocks input. exit() sets state 3, after which run() drives the PushModule. Touches reach
 * the card only while unlocked and inside its bounds.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.account1.AccountData;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class ModuleAccount2 implements BeginModule{

	private BeginModule previous;//前位模块
	private boolean keyLocked;//键值锁
	private byte state;
	private int x, y;
	private int initX, initY;
	private int width;
	private int speed = 80;
	private Begin begin;
	private CardAccount2 cardAccount2;//窗口
	private PushModule pushModule;//推出模块
	
	public ModuleAccount2(Begin begin, AccountData accountData) {
		int initYBasic = 88;//起始高度
		int h = Begin.isShowBottom ? 45 : 0;//底部菜单高度
		int yBasic96 = 88;//除去表头、底部操作栏留白高度
		// Centres the 449-high card between the 88-pixel header and the bottom bar. For a 720-high
		// screen with the bottom bar shown, (720 - 88 - 45 - 449) / 2 = 69, so initY = 157. A
		// result of zero or less pins the card at 88.
		int y = (GameCanvas.height - initYBasic - h - 449) / 2;//449高度为卡片窗口高度
		if (y > 0) {
			initY = y + yBasic96;
			this.y = initY;
		}else {
			this.initY = yBasic96;
			this.y = yBasic96;
		}
		this.begin = begin;
		//顶部操作栏
		begin.getButtonBar().delButtonAll();
		Back buttonBack = new Back();
		buttonBack.setEvent(new Event2(begin));
		//SDK
		if (GameActivity.getSDK().isSDKLogin() && GameActivity.getSDK().getChannelID()!=0) {
			begin.getButtonBar().addButton(buttonBack, GameCanvas.width - 322, 3);//返回
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);//帮助
		}else {
			begin.getButtonBar().addButton(buttonBack, GameCanvas.width - 455, 3);//返回
			begin.getButtonBar().addButton(new Account(), GameCanvas.width - 322, 3);//切换帐号
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);//帮助
		}
		begin.getButtonBar().resetSite();
		//帐号窗口
		cardAccount2 = new CardAccount2(0, 0, accountData, begin);
		x = initX = ((GameCanvas.width - cardAccount2.getWidth()) >> 1);
		cardAccount2.setSite(initX, y);
		width = cardAccount2.getWidth();
		//推出
		pushModule = new PushModule(begin, this);
	}
	
	@Override
	public void run() {
		switch (state) {
		case 1://进入
			runEnter();
			break;
		case 3://退出
			runExit();
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		cardAccount2.paint(g);//帐号窗口
	}

	@Override
	public void pointerPressed(int x, int y) {
		// keyLocked stays true from enter until the slide-in finishes, and again after exit, so
		// touches are dropped during those animations.
		if (keyLocked) return ;
		//帐号窗口
		if (cardAccount2.collideWish(x, y)) {
			cardAccount2.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (keyLocked) return ;
		//帐号窗口
		if (cardAccount2.collideWish(x, y)) {
			cardAccount2.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		
	}
	
	@Override
	public void enter(BeginModule previous) {
		this.previous = previous;
		//判断上次模块位置
		if (previous != null) {
			@SuppressWarnings("unused")
			int dis = 0;
			dis = previous.getX();
			dis = previous.getWidth();
			dis = GameCanvas.width/3;
			// The card starts one third of a screen width past the previous module's right edge.
			// With no previous module it starts just off the right edge.
			setSite(previous.getX() + previous.getWidth() + GameCanvas.width/3, initY);
		}else {
			setSite(GameCanvas.width, initY);
		}
		//修改状态
		state = 1;
		keyLocked = true;
		//lock
		Begin.setPointerLocked(true);
		begin.addModule(this);
		// Event15 later reads this back through begin.getPrevious() and hands it to ModuleEnter
		// after a successful change.
		begin.setPrevious(this);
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
	public void moveX(int addx) {
		x += addx;
		cardAccount2.moveX(addx);
	}

	@Override
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardAccount2.setSite(x, y);
	}

	@Override
	public void exit() {
		keyLocked = true;
		pushModule.setX(GameCanvas.width);
		state = 3;
	}
	
	private void runEnter(){
		//1、上页模块动画
		if (previous != null) {
			// The previous module moves a fixed 80 pixels per frame, independent of the card's
			// easing.
			previous.moveX(-speed);
		}
		//2、当前模块动画
		x = Tool.wave(initX, x, 2);
		cardAccount2.setSite(x, y);
		//3、进入细调
		if (x == initX) {
			// The previous module is removed from begin only once the card has settled.
			begin.delModule(previous);//删除上页模块引用
			this.state = 0;
			//keyLocked
			keyLocked = false;
			//lock
			Begin.setPointerLocked(false);
		}
	}
	
	private void runExit() {
		//自推出模块动画
		if (pushModule != null) {
			// The exit slide runs entirely inside pushModule, which exit() started from the
			// screen's right edge.
			pushModule.run();
		}
	}

}
