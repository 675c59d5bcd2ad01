/*
 * Builds a GM control panel: an InfoPlate centred on screen holds a scrollable list of command
 * buttons, and each button runs an EventConnect when tapped. The module passes every pointer event
 * to the plate, which hands it on to the inner Context. Context remembers the button pressed
 * between press and release, so a button fires only when the release lands back on it. Closing the
 * plate removes this module from GameManage.
 */
package master;

import HD.connect.EventConnect;
import HD.order.ORDER_TEST;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ComponentList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import master.order.MasterOrder39;

import other.JSlipC;

import ysj.gm_screen.GMOrderScreen;
import ysj.main.GameActivity;

/**
 * GM基础控制台
 * 
 */
public class MasterBaseMenuScreen extends engineModule.Module {
	
	private InfoPlate plate;
	
	public MasterBaseMenuScreen() {
		// The plate must be assigned before Context is built, because the Context constructor
		// reads plate.getHeight().
		plate = new InfoPlate(296);
		plate.setContext(new Context());
		CString title = new CString(Config.FONT_BLOD_ITALIC_28, "⚪ GM基础指令操作台");
		title.setInsideColor(0xffffff);
		plate.setTitle(title);
		plate.setOnCloseListener(()->{
			GameManage.remove(this);
		});
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The plate is re-centred on every paint at half the canvas width and height, so a
		// 1280x720 canvas puts it at 640,360.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int key_x, int key_y) {
		plate.pointerPressed(key_x, key_y);
	}
	
	@Override
	public void pointerReleased(int key_x, int key_y) {
		plate.pointerReleased(key_x, key_y);
	}
	
	@Override
	public void pointerDragged(int key_x, int key_y) {
		plate.pointerDragged(key_x, key_y);
	}
	
	private class Context extends JObject {

		public ComponentList list;
		private OrderButton selected;
		private JSlipC slip;
		public Context() {
			// The list is 624 wide and 96 shorter than the plate, and the scroll bar gets 6/7 of
			// the list's height.
			list = new ComponentList(624, plate.getHeight() - 96);
			list.setColDes(8);
			list.setRowDes(8);
			slip = new JSlipC(list.getHeight() * 6 / 7);
			// Context takes the list's size, so the plate lays it out by the list's bounds.
			initialization(x, y, list.getWidth(), list.getHeight(), anchor);
			list.addOption(new OrderButton("GM指令", new OrderMenuEvent()));
			list.addOption(new OrderButton("在线玩家", new PlayerOnlineEvent()));
			list.addOption(new OrderButton("直达BOSS", new BossRoomEvent()));
			list.addOption(new OrderButton("快速战斗", new QuickBattleEvent()));
			// Sends order 39 with the current role's name followed by a fixed argument.
			list.addOption(new OrderButton("更改形象", ()->{
				new MasterOrder39().send(MapManage.role.getName() + " 41,34");
			}));
			list.addOption(new OrderButton("测试", ()->{
				ORDER_TEST.send("测试用户", "测试用户");
			}));
		}
		
		
		
		
		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getMiddleY(), 3);
			list.paint(g);
			// The scroll bar is skipped for an empty list, because firstElement() would have no
			// entry to measure.
			if(!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(), 6);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight()); 
				slip.paint(g);
			}
		}
		
		@Override
		public void pointerPressed(int key_x, int key_y) {
			if(list.collideWish(key_x, key_y)) {
				list.pointerPressed(key_x, key_y);
				// The cast holds because the constructor adds only OrderButtons, and getObject may
				// return null when the press falls between buttons.
				selected = (OrderButton) list.getObject(key_x, key_y);
				if(selected != null) {
					selected.push(true);
				}
			}
		}
		
		@Override
		public void pointerReleased(int key_x, int key_y) {
			// The release always reaches the list, even outside a button, so list scrolling can
			// finish.
			list.pointerReleased(key_x, key_y);
			if(selected != null) {
				if(selected.ispush()) {
					// The action runs only if the button is still pushed and the release is inside
					// that same button.
					if(selected.collideWish(key_x, key_y)) {
						selected.action();
					}
				}
				// The pushed state is cleared whether or not the action ran, so the highlight
				// never stays on.
				selected.push(false);
			}
		}
		
		@Override
		public void pointerDragged(int key_x, int key_y) {
			list.pointerDragged(key_x, key_y);
			// startTime() is called on every drag step that the list reports as a drag.
			if(list.isDragged()) {
				slip.startTime();
			}
		}
	}
	
	private class OrderButton extends JButton {

		private EventConnect event;
		private CString text;
		
		public OrderButton(String text, EventConnect event) {
			this.event = event;
			this.text = new CString(Config.FONT_20BLOD, text);
			this.text.setInsideColor(0xffffff);
			// The size is fixed at 148x56, and the position is set later by the list.
			initialization(x, y, 148, 56, anchor);
		}
		
		@Override
		public void action() {
			event.action();
		}
		
		@Override
		public void paint(Graphics g) {
			// The button fills dark purple while pushed and black otherwise.
			if(ispush()) {
				g.setColor(0x440044);
			}else {
				g.setColor(0x000000);
			}
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xffffff);
			// Two nested one-pixel rectangles make a two-pixel white border.
			for(int i=0; i<2; i++) {
				g.drawRect(getLeft() + i, getTop() + i, getWidth() - i * 2, getHeight() - i * 2);
			}
			text.position(getMiddleX(), getMiddleY(), 3);
			text.paint(g);
		}
	}
	
	private class OrderMenuEvent implements EventConnect {

		@Override
		public void action() {
			new GMOrderScreen(GameActivity.activity);
		}
	}
	
	private class PlayerOnlineEvent implements EventConnect {

		@Override
		public void action() {
			new GMOrderScreen().sendOnline();
		}
	}
	
	private class BossRoomEvent implements EventConnect{

		@Override
		public void action() {
			new MasterScreen().readString("BOSS传送 0");
		}
		
	}
	
	private class QuickBattleEvent implements EventConnect{

		@Override
		public void action() {
			// Flips the shared static flag, and the message shows the new state.
			GameActivity.quickBattle = !GameActivity.quickBattle;
			if(GameActivity.quickBattle) {
				GameActivity.handlerMessage(0, "message","开启快速战斗");
			}else {
				GameActivity.handlerMessage(0, "message","关闭快速战斗");
			}
			
		}
		
	}
	
}
