/*
 * Auto-walk toggle in the top function bar. sendNet sends request -110 with type 0 to start or 1
 * to stop, but only when the throttle counter is zero. A send sets count to 1, and each paint
 * advances it until it returns to 0 at 15. Key 146 replies go to AutoAction, which sets the
 * AutoWalkManage flags, the icon and the remaining time. After an end result it opens the
 * AutoRequest dialog, whose shop buttons can request a start again through an event. The button
 * only acts on maps that ButtonShow accepts; elsewhere paint shuts an active auto-walk down.
 */
package HD.ui.map.topfunctionbar;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.autowalk.AutoWalkManage;

import other.GameConfig;

import streamPack.GameDataInputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class TopFunctionAuto extends BottomMenuButton {

	private Image word_on;
	private Image word_off;
	int color = 0xff000000;
	byte[] alpha = {0x55,0x46,0x37,0x28,0x37,0x46};
	int alphaIndex;
	int frameCounter;
	private byte count;	//为了限制发包，设置的延迟计数器
	/**
	 * Zero means no start time has been recorded; TimeRun fills it on its first call.
	 */
	private long tempTime; // 挂机时间计时
	public TopFunctionAuto() {
		GameManage.net.addReply(new AutoAction());
		word_on = ImageReader.getImage("autowalk_on.png",50);
		word_off = ImageReader.getImage("autowalk_off.png",50);
		// ButtonShow reads MapManage.role without a null check, so the role must exist before this
		// button is built. On an allowed map the server is told the current state again; elsewhere
		// the local state is closed and a stop is sent.
		if (ButtonShow()) {
			if (AutoWalkManage.isRequest()) {
				// 当前正在挂机
				icon = word_off;
				sendNet(0);
			} else {
				// 当前没在挂机
				icon = word_on;
				sendNet(1);
			}
		} else {
			closeBtn();
			sendNet(1);
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Off an allowed map the throttle count still runs out, then an active auto-walk is closed
		// locally and remotely; the pulse and the countdown below do not run.
		if (!ButtonShow()) {
			if (count > 0 && ++count >= 15) {
				count = 0;
			}
			if (AutoWalkManage.isRequest() && count == 0) {
				// 当前正在挂机
				closeBtn();
				// 请求关闭
				sendNet(1);
			}
			return ;
		}
		// frameCounter runs from 0 to 5, so the pulse moves to the next alpha entry on every sixth
		// paint and wraps to index 0 after the last.
		if (frameCounter < 5) {
			frameCounter++;
		} else {
			frameCounter = 0;
			// Each entry is treated as a percentage of opacity over black: an entry of 50 gives 50
			// × 255 / 100 = 127, so 0x7F000000.
			color = (alpha[alphaIndex] * 0xff / 100) << 24; 
			if (alphaIndex < alpha.length - 1) {
				alphaIndex++;
			} else {
				alphaIndex = 0;
			}
		}
		logic();
	}

	/**
	 * 时间逻辑
	 */
	private void logic() {
		// From 1, fourteen increments reach 15 and reset to 0, so a new request can go out 14
		// paints after a send.
		if (count > 0) {
			count++;
			if (count >= 15) {
				count = 0;
			}
		}
		if(AutoWalkManage.isAuto())
		{
			TimeRun();
		}
	}
	private void sendNet(int type) {
		// Calls made while count is non-zero are dropped, not queued.
		if (count == 0) {
			count = 1;
			// type 0 开启挂机，1 关闭挂机
			try {
				GameManage.net.sendData((byte)-110, (byte)type);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void action() {
		if (errorMessage()) {
			// 有错误提示时播放错误音效，否则播放按钮音效
			OutMedia.playVoice(OutMedia.VOICE_MISTAKE,1);
			return;
		} else {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
		}
		if (count != 0) {
			return;
		}
		if (!AutoWalkManage.isRequest()) {
			if (MapManage.role != null) {
				// A start is requested only when the role status is at most 1; otherwise the tap
				// does nothing beyond its sound.
				if (MapManage.role.status <= 1) {
					sendNet(0);
				}
			}
		} else {
			sendNet(1);
		}
	}
	/**
	 * 关闭挂机状态并恢复按钮图标
	 */
	private void closeBtn() {
		AutoWalkManage.setOpen(false);
		AutoWalkManage.setRequest(false);
		icon = word_on;
	}

	/**
	 * 
	 * @return 判断可否展示按钮
	 */
	public boolean ButtonShow() {
		// Accepts map type 0 with map number 2 or 9 to 13, or map types 3 and 4, and only when the
		// role has no team or its key is the team's first key.
		if (((MapManage.role.mapType==0&&(MapManage.role.mapNO==2||MapManage.role.mapNO==9||
				MapManage.role.mapNO==10||MapManage.role.mapNO==11
				||MapManage.role.mapNO==12||MapManage.role.mapNO==13))
				||MapManage.role.mapType==3||MapManage.role.mapType==4)
				&&(MapManage.role.team == null
				||(MapManage.role.team != null&&MapManage.role.team.getfirstkey() == MapManage.role.key)))//组队的时候只能队长才能点
		{
			return true;
		}
		return false;
	}
	/**
	 * 是否可以自动挂机
	 * @return 是否不可挂机
	 */
	public boolean errorMessage() {
		String message = null;
		// Checks run in order: battle first, then map, then team. Only an allowed map with no
		// team, or with this role as first key, returns false and shows no message.
		if (!MapManage.role.getoutBattle()) {
			message = "战斗中不可使用该功能";
			MessageBox.getInstance().sendMessage(message);
			return true;
		} else if ((MapManage.role.mapType==0&&(MapManage.role.mapNO==2||MapManage.role.mapNO==9||
				MapManage.role.mapNO==10||MapManage.role.mapNO==11
				||MapManage.role.mapNO==12||MapManage.role.mapNO==13))
				||MapManage.role.mapType==3||MapManage.role.mapType==4) {
			if (MapManage.role.team != null
					&& (MapManage.role.team == null || MapManage.role.team.getfirstkey() != MapManage.role.key)) {
				message = "当前状态不可挂机";
			} else {
				return false;
			}
		} else {
			message = "当前地图不可挂机";
		}
		MessageBox.getInstance().sendMessage(message);
		return true;
	}
	@Override
	public void pointerPressed(int px, int py) 
	{
		if(collideWish(px, py))
		{
			push(true);
		}
	}
	@Override
	public void pointerReleased(int px, int py) 
	{
		if(ispush())
		{
			if(collideWish(px,py))
			{
				action();
			}
		}
		push(false);
	}
	public void TimeRun()
	{
		// autoWalkTime is in seconds, since the reply stores milliseconds / 1000. After the first
		// call records a start, each call removes at most one second once 1000 ms have passed, so
		// a multi-second gap still removes one. From 3, three such steps reach 0 and send a stop.
		if(GameConfig.autoWalkTime>0)
		{
			if(tempTime == 0)
			{
				tempTime = System.currentTimeMillis();
			}else if(System.currentTimeMillis() - tempTime >= 1000)
			{
				GameConfig.autoWalkTime--;
				tempTime = System.currentTimeMillis();
				if(GameConfig.autoWalkTime <=0)
				{
					GameConfig.autoWalkTime = 0;
					sendNet(1);
				}
			}
		}
	}
	private String getStringTime(long time)
	{
		// Formats seconds as hh:mm:ss: 3725 gives "01:02:05"; hours above 99 take more digits.
		int hour = (int) (time/3600);
		int minute = (int) (time%3600/60);
		int second = (int) (time%60);
		String str = "";
		if(hour>=10)
		{
			str += hour + ":";
		}else{
			str += "0" + hour + ":";
		}
		if(minute>=10)
		{
			str += minute + ":";
		}else{
			str += "0" + minute + ":";
		}
		if(second>=10)
		{
			str += second + "";
		}else{
			str += "0" + second + "";
		}
		return str;
	}
	/**
	 * The displayed image is written straight into the inherited icon field by this class, so this
	 * hook returns none.
	 */
	@Override
	protected Image getIcon() {
		return null;
	}
	public class AutoAction implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(146);
		}

		@Override
		public void readData(ByteArrayInputStream dataInput) {
			GameDataInputStream inputStream = new GameDataInputStream(dataInput);
			try {
				// Reply layout: a type byte, then for type 0 a result byte, then for result 0 a
				// long of remaining milliseconds. Type 1 and results 2 and 3 close the local
				// state; other values change nothing.
				byte type = inputStream.readByte();
				GameActivity.print("type" + type);
				if (type == 0) {
					byte result = inputStream.readByte();
					GameActivity.print("index" + result);
					switch (result) {
					case 0:
						GameConfig.autoWalkTime = (int)(inputStream.readLong()/1000);
						icon = word_off;
						AutoWalkManage.setOpen(true);
						AutoWalkManage.setRequest(true);
						break;
					case 1:
						// 挂机结束
						closeBtn();
						GameManage.loadModule(new AutoRequest());
						MapScreenUI.chatWindow.addSystemChat(64, "", "自动挂机结束！");
						break;
					case 2:
						closeBtn();
						break;
					case 3:
						// 条件不满足
						closeBtn();
						MapScreenUI.chatWindow.addSystemChat(64, "", "当前非空闲状态！");
						break;
					}
				} else if (type == 1) {
					closeBtn();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Modal prompt opened when auto-walk ends: a dark strip with the message above three buttons.
	 * Two of them open shop pages carrying an event that sends a start request; the third only
	 * closes the dialog.
	 */
	private class AutoRequest extends engineModule.Module
	{
		private RgbObject bg;
		private CString message;
		private Background background;
		private final int DES = 96;
		private JButton[] btn;
		
		public AutoRequest() 
		{
			background = new Background(168);
			btn = new JButton[3];
			btn[0] = new DayVip();
			btn[1] = new MonthVip();
			btn[2] = new CancelButton();
			message = new CString(Config.FONT_22,"您不是会员，无法开启此功能。$是否购买会员？", background.getWidth()*14/16,4);
			message.setInsideColor(0xffffff);
			bg = new RgbObject(background.getWidth(), message.getHeight()+24, 0xe5000000);
		}
		
		@Override
		public void paint(Graphics g) 
		{
			background.position(GameCanvas.width>>1, GameCanvas.height>>1,Graphics.VCENTER | Graphics.HCENTER);
			background.paint(g);
			for (int i = 0; i < btn.length; i++) 
			{
				// Buttons are spaced 96 px apart and centred as a group: with three, the offsets
				// from the middle are −144 + 48 + i × 96, that is −96, 0 and +96.
				btn[i].position(background.getMiddleX()-(btn.length*DES>>1)+(DES>>1)+(i*DES), background.getBottom()-8, Graphics.HCENTER | Graphics.BOTTOM);
				btn[i].paint(g);
			}
			// The strip and message come after the buttons are positioned, because getOrigin reads
			// btn[0]'s top.
			bg.position(background.getMiddleX(), getOrigin(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			message.position(background.getLeft()+(background.getWidth()>>4), (getOrigin()+8), Graphics.LEFT | Graphics.VCENTER);
			message.paint(g);
		}
		
		@Override
		public void pointerPressed(int px, int py) 
		{
			for (int i = 0; i < btn.length; i++) 
			{
				if(btn[i].collideWish(px, py))
				{
					btn[i].push(true);
					return ;
				}
			}
		}
		@Override
		public void pointerReleased(int px, int py) 
		{
			for (int i = 0; i < btn.length; i++) 
			{
				if(btn[i].collideWish(px, py))
				{
					btn[i].action();
				}
				btn[i].push(false);
			}
		}
		/**
		 * Releases the background, strip and button images when the module ends.
		 */
		@Override
		public void end() 
		{
			if(background!=null)
			{
				background.clear();
			}
			if(bg!=null)
			{
				bg.clear();
			}
			if (btn != null) {
				for (int i = 0; i < btn.length; i++) 
				{
					btn[i].clear();
				}
			}
		}
		private void exit()
		{
			GameManage.remove(this);
		}
		
		/**
		 * Midpoint between the background's top and the buttons' top; the strip is centred there
		 * and the message 8 px below it.
		 */
		public int getOrigin()
		{
			return background.getTop()+((btn[0].getTop()-background.getTop())>>1);
		}
		private class DayVip extends GlassButton
		{
			@Override
			public Image getWordImage() {
				return getImage("word_vipday.png", 7);
			}
			@Override
			public void action() 
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				// Closes this dialog before loading the shop, and gives the shop an Event that
				// calls sendNet(0) whenever the shop fires it; MonthVip does the same with page 7.
				AutoRequest.this.exit();
				// 购买日卡
				SpecialShopScreen sScreen = new SpecialShopScreen(6);
				sScreen.setEvent(new Event());
				GameManage.loadModule(sScreen);
			}
		}
		private class MonthVip extends GlassButton
		{
			@Override
			public Image getWordImage() {
				return getImage("word_vipmonth.png", 7);
			}
			@Override
			public void action() 
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				AutoRequest.this.exit();
				// 购买月卡
				SpecialShopScreen sScreen = new SpecialShopScreen(7);
				sScreen.setEvent(new Event());
				GameManage.loadModule(sScreen);
			}
		}
		private class CancelButton extends GlassButton
		{
			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				AutoRequest.this.exit();
			}
		}
		
		private class Event implements EventConnect
		{
			@Override
			public void action() 
			{
				sendNet(0);
			}
		}
	}
}
