/*
 * Runs the server-selection screen: a notice panel (Affiche) with the server list panel
 * (ServerBarControl) 430 pixels to its right, moved together through setSite and moveX. Each run
 * call first refreshes both panels from the gateway at most once every 5 seconds, then animates by
 * state: 1 slides this screen in while dragging the previous module along, 3 plays the PushModule
 * push-out after exit, 0 does nothing. Pointer events are passed to both panels unless keyLocked
 * is set.
 */
package A.begin.module.server;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.server.affiche.Affiche;
import A.begin.module.server.list.ServerBarControl;
import A.begin.upBar.Help;
import A.begin.upBar.Volume;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import gateway.ServerData;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import streamPack.GameDataOutputStream;

import toolPack.Record;

import ysj.main.GameActivity;

/**
 * 选择服务器界面
 */
public class ModuleServer implements BeginModule {
	private Begin begin;
	private int x, y;
	private int initX, initY;
	private int width;
	private byte state;
	private BeginModule previous;
	private Affiche affiche;
	private ServerBarControl serBarControl;
	private int speed = 80;
	private PushModule pushModule;
	private long connectDelay,resetTime;
	private boolean isConnect,isEntered;
	boolean once;
	private boolean keyLocked;//禁止操作

	public ModuleServer(Begin begin) {
		this.begin = begin;
		// Centres a 920-pixel-wide layout; for a 1280-wide canvas initX is (1280-920)/2 = 180.
		initX = (GameCanvas.width - 920) >> 1;
		x = initX;
		int h=begin.isShowBottom ?45:0;
		// Centres the 449-tall panels between an 88-pixel top band and the optional 45-pixel
		// bottom bar; at height 720 with the bar, s = (720-88-45-449)/2 = 69, giving initY 157.
		// When there is no spare room the panels sit at y 88.
		int s = ((GameCanvas.height-88-h) - 449)/2;
		if (s > 0) {
			initY = s + 88;
			y = initY;
		}else{
			initY = 88;
			y = 88;
		}
		affiche = new Affiche(x, y);
		serBarControl = new ServerBarControl(x + 430, y, begin, this);
		// Spans from the notice panel's left edge to the right edge of the list's rows.
		width = serBarControl.getInitX() + serBarControl.getWidth() - x;
		begin.getButtonBar().delButtonAll();
		// The account button is added only when the SDK supplies one.
		if(GameActivity.getSDK().getAccountBtn()!=null)
			begin.getButtonBar().addButton(GameActivity.getSDK().getAccountBtn(),
					GameCanvas.width - 455, 3);
		begin.getButtonBar().addButton(new Help(), GameCanvas.width - 322, 3);
		begin.getButtonBar().addButton(new Volume(), GameCanvas.width - 189, 3);
		begin.getButtonBar().resetSite();
		begin.getDownBar().setText("获取服务器信息...");
		pushModule=new PushModule(begin, this);
	}

	public void run() {
		connect();
		switch (state) {
		case 1:
			// Tool.wave gives the next x on the way to initX; the previous module is shifted by
			// the same delta so both slide together.
			int val = Tool.wave(initX, x, 2);
			if(this.previous!=null)this.previous.moveX(val - x);
			x = val;
			affiche.setSite(x, y);
			serBarControl.setSite(x + 430, y);
			// Once in place the previous module is dropped and pointer input unlocked, which enter
			// locked.
			if (x == initX) {
				begin.delModule(previous);
				state=0;
				Begin.setPointerLocked(false);
				isEntered=true;
			}
			break;
		case 3:
			runExit();
			break;
		}
	}

	public void paint(Graphics g) {
		affiche.paint(g);
		serBarControl.paint(g);
	}

	public void pointerPressed(int xPointer, int yPointer) {
		if(keyLocked)return;
		if (serBarControl.collideWish(xPointer, yPointer))
			serBarControl.pointerPressed(xPointer, yPointer);
		affiche.pointerPressed(xPointer, yPointer);
	}

	public void pointerReleased(int xPointer, int yPointer) {
		if(keyLocked)return;
		serBarControl.pointerReleased(xPointer, yPointer);
		affiche.pointerReleased(xPointer, yPointer);
	}

	public void pointerDragged(int xPointer, int yPointer) {
		if(keyLocked)return;
		if (serBarControl.collideWish(xPointer, yPointer))
			serBarControl.pointerDragged(xPointer, yPointer);
		affiche.pointerDragged(xPointer, yPointer);
	}

	private void connect() {
		// resetTime starts at 0, so the first run refreshes at once, then every 5000 ms.
		if (System.currentTimeMillis() - resetTime > 5000) {
			resetTime = System.currentTimeMillis();
			Vector gatewayData = begin.getGateway().getGatewayData();
			// The last-used server is moved to the front of the gateway's own Vector so it fills
			// the first row.
			String opServerName = Record.loadDate("LAST_SERVER", "", 1);
			if (opServerName != null && !opServerName.equals("")) {
				for (int i = 0; i < gatewayData.size(); i++) {
					ServerData serverData = (ServerData) gatewayData
							.elementAt(i);
					String serverName = serverData.getServerName();
					if (opServerName.equals(serverName)) {
						gatewayData.remove(serverData);
						gatewayData.insertElementAt(serverData, 0);
						break;
					}
				}
			}
			for (int i = 0; i < gatewayData.size(); i++) {
				ServerData serverData = (ServerData) gatewayData.elementAt(i);
				serBarControl.setServerData(i, serverData, begin, this);
			}
			affiche.setText(begin.getGateway().getNotice());
			begin.getDownBar().setText("已经连接登录服务器！");
			isConnect = true;
			Begin.isBackConnect = false;
			try {
				ByteArrayOutputStream byteSo = new ByteArrayOutputStream();
				GameDataOutputStream _out = new GameDataOutputStream(byteSo);
				// The SDK channel ID goes out as a short in message type 11 on every refresh; a
				// failure is only printed.
				_out.writeShort(GameActivity.getSDK().getChannelID());
				byte[] mkData = byteSo.toByteArray();
				byteSo.close();
				_out.close();
				begin.getGateway().net.sendData((byte) 11, mkData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updata() {
		Vector gatewayData = begin.getGateway().getGatewayData();
		for (int i = 0; i < gatewayData.size(); i++) {
			ServerData serverData = (ServerData) gatewayData.elementAt(i);
			serBarControl.setServerData(i, serverData, begin, this);
		}
		affiche.setText(begin.getGateway().getNotice());
	}

	public void enter(BeginModule previous) {
		this.previous = previous;
		// Starts one third of the screen width past the previous module's right edge so state 1
		// can slide it in.
		if(previous!=null)setSite(previous.getX()+previous.getWidth()+GameCanvas.width / 3,initY);
		state = 1;
		Begin.setPointerLocked(true);
		begin.addModule(this);
		begin.setPrevious(this);
	}

	// 退出时运行推移动画
	private void runExit() {
		if(pushModule!=null)pushModule.run();
	}
	public void exit() {
		// Input stays locked from here on; the push animation starts at the right screen edge and
		// run drives it through runExit.
		keyLocked=true;
		pushModule.setX(GameCanvas.width);
		state = 3;
	}

	public int getX() {
		return x;
	}

	public int getWidth() {
		return width;
	}

	public void moveX(int mx) {
		x += mx;
		affiche.setSite(x, y);
		serBarControl.setSite(x + 430, y);
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		affiche.setSite(x, y);
		serBarControl.setSite(x + 430, y);
	}
	
	public void setKeyLocked(boolean keyLocked) {
		this.keyLocked = keyLocked;
	}
}
