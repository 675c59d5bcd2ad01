/*
 * Shows the login card as a sliding screen module. The constructor rebuilds Begin's top button bar
 * and centres a CardAccount3. enter() places the card to the right, locks input, and sets the
 * state to 1. After that, each run() eases the card toward initX while pushing the previous module
 * left by speed. On arrival the previous module is removed and input is unlocked. exit() hands the
 * slide-out to PushModule. Pointer events reach the card only while unlocked and inside it.
 */
package A.begin.module.account3;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.account1.AccountData;
import A.begin.module.enter.Event1;
import A.begin.module.enter.Event10;
import A.begin.module.enter.Event22;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.begin.upBar.Merge;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class ModuleAccount3 implements BeginModule {
	private PushModule pushModule;
	private BeginModule previous;
	
	private int type;
	private int initX,initY,width;
	private int x ,y;
	private int speed=80;
	private byte state;// 0:静止;1:进入;3:退出;
	private CardAccount3 cardAccount3;
	private boolean keyLocked;
	private Begin begin;
	public ModuleAccount3(Begin begin,AccountData accountData,int type) {
		//调整位置
		int OFF_Y_CENTER=0;
		if(Begin.isShowBottom){
			OFF_Y_CENTER=45;
		}
		// Centres vertically below the 88-pixel top bar, less 45 when the bottom bar shows, and
		// never higher than 88. For example, a height of 720 without the bottom bar gives
		// (720-88-449)/2 = 91, so y = 179.
		int offy=(GameCanvas.height-88-OFF_Y_CENTER-449)/2;
		if(offy>0){
			initY=offy+88;
			y=offy+88;
		}else{
			initY=88;
			y=88;
		}
		this.begin=begin;
		begin.getButtonBar().delButtonAll();
		Back back=new Back();
		// A type of 0 makes Back run Event2; any other type makes it run Event1.
		if(type==0){
			back.setEvent(new Event2(begin));
		}else{
			back.setEvent(new Event1(this,begin));
		}
		// A logged-in SDK with a nonzero channel gets three buttons without Account; otherwise
		// four. All are spaced 133 pixels apart from the right edge.
		if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0){
			begin.getButtonBar().addButton(back, GameCanvas.width-455, 3);
			Merge merge=new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(merge, GameCanvas.width-322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width-189, 3);
		}else{
			Account account=new Account();
			account.setEvent(new Event10(begin));
			Merge merge=new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width-588, 3);
			begin.getButtonBar().addButton(account, GameCanvas.width-455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width-322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width-189, 3);
		}
		begin.getButtonBar().resetSite();
		
		cardAccount3=new CardAccount3(0, 0, accountData, begin);
		initX=(GameCanvas.width-cardAccount3.getWidth())>>1;
		x=initX;
		cardAccount3.setSite(initX,y);
		this.width=cardAccount3.getWidth();
		pushModule=new PushModule(begin,this);
	}
	@Override
	public void run() {
		if(this.state==1){
			this.runEnter();
		}else if(state==3){
			runExit();
		}
	}

	@Override
	public void paint(Graphics g) {
		cardAccount3.paint(g);
	}

	@Override
	public void pointerDragged(int x, int y) {
		
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(keyLocked){
			return;
		}
		if(cardAccount3.collideWish(x, y)){
			cardAccount3.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(keyLocked){
			return;
		}
		if(cardAccount3.collideWish(x, y)){
			cardAccount3.pointerReleased(x, y);
		}
	}

	@Override
	public void enter(BeginModule previous) {
		this.previous=previous;
		if(previous!=null){
			previous.getX();
			previous.getWidth();
			int x=GameCanvas.width/3;
			// Starts one third of the screen width past the previous module's right edge, or just
			// off screen when there is none.
			setSite(previous.getX()+previous.getWidth()+GameCanvas.width/3,initY);
		}else{
			setSite(GameCanvas.width,initY);
		}
		this.state=1;
		// Both this module and Begin stay pointer-locked until runEnter sees the card arrive.
		keyLocked=true;
		Begin.setPointerLocked(true);
		begin.addModule(this);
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
	public void moveX(int dx) {
		this.x+=dx;
		cardAccount3.moveX(dx);
	}

	@Override
	public void setSite(int x, int y) {
		this.x=x;
		this.y=y;
		cardAccount3.setSite(x, y);
	}
	@Override
	public void exit() {
		// Input stays locked from here on, since only runEnter clears keyLocked.
		keyLocked=true;
		pushModule.setX(GameCanvas.width);
		this.state=3;
	}
	private void runEnter(){
		if(previous!=null){
			previous.moveX(-speed);
		}
		// Tool.wave moves x toward initX, and arrival needs exact equality with initX.
		this.x=Tool.wave(initX, x, 2);
		cardAccount3.setSite(x, y);
		if(x==initX){
			// The previous module, which moves 80 pixels left each frame, is removed only once the
			// card has settled.
			begin.delModule(previous);
			this.state=0;
			keyLocked=false;
			Begin.setPointerLocked(false);		
		}
	}
	private void runExit(){
		if(pushModule!=null){
			pushModule.run();
		}
	}
}
