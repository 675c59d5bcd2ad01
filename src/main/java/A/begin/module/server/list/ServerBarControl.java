/*
 * Holds the server list panel: a scrollable JList of ServerBar rows spaced 85 pixels apart,
 * starting with seven rows built empty in the constructor. setServerData fills row i from a
 * ServerData or appends a new row when i is past the end, so the list only grows. On release the
 * list handles the pointer first, then each row gets the event unless overDraggedHeight is true
 * for that y.
 */
package A.begin.module.server.list;

import A.begin.Begin;
import A.begin.module.server.ModuleServer;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import gateway.ServerData;

import javax.microedition.lcdui.Graphics;

/**
 * 服务器列表组件
 */
public class ServerBarControl extends JObject {
	private int speed;
	private byte state;
	public final byte NORMAL = 0, REMOVE = 1;
	private final byte ENTER = 2;
	private JList serverBarList;
	private boolean isShow=true;
	private int initX,initY;
	private int width;
	public ServerBarControl(int x, int y,Begin begin,ModuleServer moduleSer) {
		initX=x;
		initY=y;
		serverBarList=new JList(x,y,490,449,20);
		serverBarList.setDelay(10);
		for(int i=0;i<7;i++){
			serverBarList.addOption(new ServerBar(x, y+85*i,begin,moduleSer));
		}
		this.initialization(x, y, 490, 449, 20);
		// width is a single row's width, not the 490-pixel list width; ModuleServer adds it to
		// initX for its own width.
		width=((ServerBar)serverBarList.elementAt(0)).getWidth();
	}

	public void paint(Graphics g) {
		if (!isShow)
			return;
		serverBarList.paint(g);
	}

	public void pointerPressed(int xPointer, int yPointer) {
		if(serverBarList.collideWish(xPointer, yPointer))serverBarList.pointerPressed(xPointer, yPointer);
	}

	public void pointerReleased(int xPointer, int yPointer) {
		serverBarList.pointerReleased(xPointer, yPointer);
		for(int i=0;i<serverBarList.size();i++){
			ServerBar serverBar=(ServerBar)serverBarList.elementAt(i);
			// The check depends only on yPointer, so either every row gets the release or none
			// does.
			if(!serverBarList.overDraggedHeight(yPointer))serverBar.event(xPointer, yPointer);
		}
	}

	public void pointerDragged(int xPointer, int yPointer) {
		serverBarList.pointerDragged(xPointer, yPointer);
	}

	public void run() {
		
	}
	
	/**
	 * Rows are never removed here; rows past the current data count keep what they last showed.
	 */
	public void setServerData(int i,ServerData serverData,Begin begin,ModuleServer moduleSer){
		if(i<serverBarList.size()){
			ServerBar serverBar=(ServerBar)serverBarList.elementAt(i);
			serverBar.setName(serverData.getServerName());
			serverBar.setState(serverData.getServerState());
			serverBar.setAmount(serverData.getAmount());
			serverBar.setIsOpen(serverData.getIsOpen());
			serverBar.setIP(serverData.getServerIP());
			serverBar.setPort(serverData.getPort());
			serverBar.setServerState(serverData.getServerState());
		}else{
			// New rows go below the last: with seven rows the eighth sits at y + 7*85 = y + 595.
			ServerBar serverBar=new ServerBar(this.x, this.y+serverBarList.size()*85,begin,moduleSer);
			serverBar.setName(serverData.getServerName());
			serverBar.setState(serverData.getServerState());
			serverBar.setAmount(serverData.getAmount());
			serverBar.setIsOpen(serverData.getIsOpen());
			serverBar.setIP(serverData.getServerIP());
			serverBar.setPort(serverData.getPort());
			serverBar.setServerState(serverData.getServerState());
			serverBarList.addOption(serverBar);
		}
	}
	public void remove(int speed) {
		this.speed = speed;
		state = REMOVE;
	}

	public void enter(int speed, int offsetX) {
		this.speed = speed;
		// Places the list one third of the screen width right of offsetX at its original y.
		x = offsetX + GameCanvas.width / 3;
		y = initY;
		serverBarList.position(x, y, 20);
		state = ENTER;
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		serverBarList.position(x, y, 20);
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}
	/**
	 * initX is the constructor's x and is not changed by setSite or moveX.
	 */
	public int getInitX() {
		return initX;
	}
	public int getInitY() {
		return initY;
	}
	public int getWidth() {
		return width;
	}
	public void moveX(int xx) {
		this.x += xx;
		serverBarList.position(this.x, this.y, 20);
	}
	public void moveY(int yy) {
		this.y += yy;
		serverBarList.position(this.x, this.y, 20);
	}
}
