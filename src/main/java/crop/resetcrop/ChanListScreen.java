/*
 * Lists the player's props of type 25 with id 73 from the special side and lets one be picked.
 * createRes shows a Later indicator and sends request 41; the reply runs initData, which wraps
 * each matching prop in a SelectChanlab carrying itemkey and rolemg. If nothing matches, the
 * screen removes itself, and a release outside the background also closes it.
 */
package crop.resetcrop;

import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.order.ORDER_PACK;
import HD.screen.component.Bg;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.RoleManage;
import npc.selectlist.SelectNpcManage;

public class ChanListScreen extends engineModule.Module {
	private Bg bg;
	private int amount;
	private int itemkey;
	private SelectNpcManage selectlist;
	private Pack pack;
	private Later later;
	private boolean finish;
	private RoleManage rolemg;
	public ChanListScreen(int itemkey,RoleManage rolemg){
		this.rolemg = rolemg;
		this.itemkey = itemkey;
		bg = new Bg();
		// The list exists from construction, but the request is sent only when createRes builds
		// the Pack.
		selectlist = new SelectNpcManage(120,GameCanvas.width,GameCanvas.height >> 1,6);
	}
	@Override
	public void createRes() {
		later = new Later();
		pack = new Pack();
	}

	@Override
	public void paint(Graphics g) {
		// later stays non-null until the server reply arrives or the request fails to send. Until
		// then only later is drawn and all input is ignored.
		if(later != null){
			later.paint(g);
			return;
		}
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		if(getNum() != 0){
			selectlist.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			selectlist.paint(g);
		}
	}

	@Override
	public void run() {
			// The list keeps animating even while the Later indicator is drawn instead of it.
			selectlist.run();
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(later != null){
			return;
		}
		if(getNum() == 0){
			return;
		}
			selectlist.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(later != null){
			return;
		}
		if(getNum() == 0){
			// With no entries, any release closes the screen.
			GameManage.remove(this);
			return;
		}
		if(bg.collideWish(x, y)){
			selectlist.pointerReleased(x, y);
		}else{
			GameManage.remove(this);
			return;
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(later != null){
			return;
		}
		if(getNum() == 0){
			return;
		}
		if(bg.collideWish(x,y)){
			selectlist.pointerDragged(x, y);
		}
	}

	@Override
	public void end() {
		bg.clear();
		selectlist.clear();
	}
	public int getNum(){
		return amount;
	}
	/**
	 * amount counts matches, and each match gets its own entry; three matching props give amount 3
	 * and three entries.
	 */
	private void initData(Vector vec) {
		Enumeration e = vec.elements();
		while(e.hasMoreElements()){
			Prop prop = (Prop)e.nextElement();
			if(prop.getType() == 25 && prop.getId() == 73){
				amount++;
				SelectChanlab m = new SelectChanlab(GameCanvas.width,GameCanvas.height >> 1, 6, itemkey, rolemg);
				m.add(prop);
				selectlist.add(m);
			}
		}
		// The list is set up only when at least one entry was added.
		if(amount > 0){
			selectlist.init();
		}
	}
	// 数据包
	private class Pack {
		public PackReply packData = new PackReply();

		/**
		 * The reply handler is registered before the request goes out, so it is in place when the
		 * answer arrives.
		 */
		public Pack() {
			// 向服务器请求数据列表
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
				// If sending fails the indicator is cleared; amount stays 0, so the next release
				// closes the screen.
				later = null;
			}
		}
		private class PackReply extends ORDER_PACK {
			protected void event() {
					if (getAmounts() == 0) {
						amount = 0;
					} else {
						// 运行初始化
						Vector item = getPropOfSide(ORDER_PACK.SPECIAL);
						initData(item);
					}
				// Covers both an empty reply and a reply with no matching prop.
				if(amount == 0){
					GameManage.remove(ChanListScreen.this);
				}
				later = null;
			}
		}
	}
}
