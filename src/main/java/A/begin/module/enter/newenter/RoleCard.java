/*
 * Draws one role's card: a framed portrait with its reincarnation effect, nine labelled stat rows
 * and a row of buttons. setData fills everything from a CardData and picks the buttons. Old-server
 * roles get only an unlock button and a lock mark; other roles get start and delete. The create,
 * unlock and delete buttons only forward to EventConnect callbacks set from outside. Start sends a
 * login request and, on its reply, stores the returned key on the role and sends the canvas size.
 * Presses and releases are routed to the buttons by hit-testing, and a button acts only if both
 * land on it.
 */
package A.begin.module.enter.newenter;

import A.begin.PreviewScreen2;
import A.begin.card.CardData;

import HD.ActRole;
import HD.connect.EventConnect;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.ReincarnationEffect;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 角色卡
 */
public class RoleCard extends JObject{
	private ImageObject bg, lock, title;
	private RoleRect act;
	/**
	 * Buttons are laid out in insertion order from left to right, each centred in a 160-pixel
	 * slot.
	 */
	private Vector btns;
	
	private Option[] options;
	private CardData data;
	private CString oldServerName;
	private EventConnect createEvent, unlockEvent, deleteEvent;
	
	/**
	 * 选项位置
	 */
	private final int OPTION_POSITION[][] = new int[][]{
		{160, 104}, {160, 138}, {160, 172}, 
		{50, 224}, {50, 258}, {50, 292}, 
		{228, 224}, {228, 258}, {228, 292}, 
	};
	
	/**
	 * 构造
	 */
	public RoleCard(){
		init();
		// The card takes the frame image's size, so init must run first to load bg.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public RoleCard(int sx, int sy){
		init();
		initialization(x, y, sx, sy, anchor);
	}

	public void setUnlockEvent(EventConnect unlockEvent) {
		this.unlockEvent = unlockEvent;
	}
	
	public void setCreateEvent(EventConnect createEvent) {
		this.createEvent = createEvent;
	}
	
	public void setDeleteEvent(EventConnect deleteEvent) {
		this.deleteEvent = deleteEvent;
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		bg = new ImageObject(getImage("frame1.png", 36));
		title = new ImageObject(getImage("role_tag1.png", 36));
		btns = new Vector();
		act = new RoleRect();
		// 选项
		options = new Option[9];
		// The first three rows use the two-image constructor, which left-aligns their values after
		// the title; the rest right-align their values against the line's end.
		options[0] = new Option(getImage("name.png", 36), getImage("line1.png", 36));
		options[1] = new Option(getImage("level.png", 36), getImage("line1.png", 36));
		options[2] = new Option(getImage("next.png", 36), getImage("line1.png", 36));
		options[3] = new Option(getImage("profess2.png", 36));
		options[4] = new Option(getImage("constellation2.png", 36));
		options[5] = new Option(getImage("knighthood.png", 36));
		options[6] = new Option(getImage("prestige.png", 36));
		options[7] = new Option(getImage("xe.png", 36));
		options[8] = new Option(getImage("active.png", 36));
		// This create button is shown only until setData runs, because setData clears all buttons
		// before adding its own.
		addBtn(new CreateBtn());
	}
	
	public CardData getData() {
		return data;
	}
	
	/**
	 *设置数据 
	 */
	public void setData(CardData data){
		this.data = data;
		act.reset(data.getClothing(), data.getHair(), 0);
		// The effect is built with level minus one, so a role at level 1 gets effect index 0.
		act.setReincarnationLevel(data.getReincarnationLevel());
		if(data.getPK()<0){
			// A negative PK swaps row 7 for a different title and line built with the two-image
			// constructor. The value is then shown as its absolute value, so -5 displays as 5.
			options[7] = new Option(getImage("sl.png", 36), getImage("line2.png", 36));
		}
		options[0].setContext(data.getName());
		options[1].setContext(data.getLevel()+"");
		options[2].setContext(data.getExp()+"");
		options[3].setContext(JobData.getName(data.getProfess()));
		options[4].setContext(ConstellationData.getConstellation(data.getConstellation()));
		options[5].setContext(data.getKnighthood());
		options[6].setContext(data.getPrestige()+"");
		options[7].setContext(Math.abs(data.getPK())+"");
		options[8].setContext(data.getActive()+"");
		// The server name label is built only for a non-null, non-empty name; otherwise any
		// earlier label is kept.
		if(data.getOldServerName()!=null){
			if(!data.getOldServerName().equals("")){
				String serverName = data.getOldServerName();
				oldServerName = new CString(Config.FONT_16, serverName);
				oldServerName.setInsideColor(0x00FF00);
			}
		}
		
		removeAllBtn();
		if(data.isOldServer()){
			lock = new ImageObject(getImage("lock.png", 5));
			addBtn(new UnlockBtn());
		}else{
			addBtn(new StartBtn());
			addBtn(new DeleteBtn());
		}
	}
	
	public void addBtn(JButton btn){
		btns.addElement(btn);
	}
	
	public void removeAllBtn(){
		btns.removeAllElements();
	}
	
	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		title.position(bg.getLeft()+28, bg.getTop()+48, Graphics.LEFT | Graphics.TOP);
		// Clips the title horizontally to 12 pixels less than its width while leaving the full
		// canvas height; the clip is reset right after so later drawing is not cut.
		g.setClip(title.getLeft(), 0, title.getWidth() - 12, GameCanvas.height);
		title.paint(g);
		Config.resetClip(g);
		act.position(bg.getLeft()+50, bg.getTop()+104, Graphics.LEFT | Graphics.TOP);
		act.paint(g);
		
		for(int i=0; i<options.length; i++){
			options[i].position(bg.getLeft()+OPTION_POSITION[i][0], bg.getTop()+OPTION_POSITION[i][1], Graphics.LEFT | Graphics.TOP);
			options[i].paint(g);
		}
		// The lock mark and server name are drawn together, and only when both exist. The lock
		// sits 16 pixels left of the name, which is right-aligned 24 pixels inside the frame.
		if(lock!=null && oldServerName!=null){
			oldServerName.position(bg.getRight()-24, title.getMiddleY()+2, Graphics.RIGHT | Graphics.VCENTER);
			oldServerName.paint(g);
			lock.position(oldServerName.getLeft()-16, oldServerName.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			lock.paint(g);
		}
		
		for(int i=0; i<btns.size(); i++){
			JObject btn = (JObject)btns.elementAt(i);
			// Centres the group under the frame, shifted 4 pixels left. With two buttons, x is
			// midX-84 for the first and midX+76 for the second; with one button it is midX-4.
			btn.position(bg.getMiddleX()-4-(btns.size()*160>>1)+80+i*160, bg.getBottom()-32, Graphics.HCENTER | Graphics.BOTTOM);
			btn.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		for(int i=0; i<btns.size(); i++){
			JButton btn = (JButton)btns.elementAt(i);
			// Only the first button under the pointer is marked pushed, even if buttons overlap.
			if(btn.collideWish(x, y)){
				btn.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for(int i=0; i<btns.size(); i++){
			JButton btn = (JButton)btns.elementAt(i);
			if(btn.ispush()){
				// The action runs only if this button was pushed and the release lands on it, so
				// dragging off cancels.
				if(btn.collideWish(x, y)) btn.action();
			}
			// Every button's pushed state is cleared on each release, whether or not it acted.
			btn.push(false);
		}
	}
	
	/**
	 * 角色
	 */
	private class RoleRect extends JObject{
		private ImageObject actBg, shadow;
		
		private ActRole act;
		// 转生效果
		private ReincarnationEffect effect;
		
		public RoleRect(){
			// The backdrop is the r.png image cut to 89 by 112 through a ViewFrame, and that size
			// sets this rectangle's bounds.
			actBg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5), 89, 112).getImage());
			shadow = new ImageObject(getImage("shadow.png", 5));
			act = new ActRole(0, 0, 0);
			
			initialization(x, y, actBg.getWidth(), actBg.getHeight(), anchor);
		}
		
		public void reset(int c, int h, int weap){
			// A new ActRole replaces the old one; the placeholder from the constructor is drawn
			// until setData calls this.
			act = new ActRole(c, h, weap);
		}
		
		public void setReincarnationLevel(int level){
			effect = new ReincarnationEffect(level-1);
		}
		
		@Override
		public void paint(Graphics g) {
			actBg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			actBg.paint(g);
			act.position(actBg.getMiddleX(), actBg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			// The shadow is placed 2 pixels above the figure's bottom and painted first, so the
			// figure is drawn over it.
			shadow.position(act.getMiddleX(), act.getBottom()-2, Graphics.HCENTER | Graphics.VCENTER);
			shadow.paint(g);
			act.paint(g);
			// movement is called once per paint, so the figure's animation advances with the frame
			// rate.
			act.movement();
			
			// The effect is null until setReincarnationLevel is called, so nothing is drawn for it
			// before then.
			if(effect!=null){
				effect.position(actBg.getLeft()-24, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				effect.paint(g);
			}
		}
		
	}
	
	/**
	 * 选项
	 */
	private class Option extends JObject{
		private ImageObject title, line;
		private boolean left;
		private CString context;
		
		public Option(Image t, Image l){
			title = new ImageObject(t);
			line = new ImageObject(l);
			left = true;
			// Every row is 32 pixels high and as wide as title plus line plus a 4-pixel gap; the
			// line is drawn from the right edge.
			initialization(x, y, title.getWidth()+l.getWidth()+4, 32, anchor);
		}
		
		public Option(Image t){
			title = new ImageObject(t);
			line = new ImageObject(getImage("line2.png", 36));
			initialization(x, y, title.getWidth()+line.getWidth()+4, 32, anchor);
		}
		
		public void setContext(String s){
			context = new CString(Config.FONT_20, s);
			context.setInsideColor(0xffffff);
		}

		@Override
		public void paint(Graphics g) {
			title.position(getLeft(), getBottom()-2, Graphics.LEFT | Graphics.BOTTOM);
			title.paint(g);
			line.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			line.paint(g);
			
			if(context!=null){
				// Left rows start the value 24 pixels after the title; right rows end it 8 pixels
				// inside the line's right end. Both are vertically centred on the title.
				if(left) context.position(title.getRight()+24, title.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				else context.position(line.getRight()-8, title.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
			}
		}
		
	}
	
	/********************** 按钮 ************************/
	
	/**
	 * 创建
	 */
	private class CreateBtn extends LagerGlassButton{

		@Override
		public Image getWordImage() {
			return getImage("create.png", 36);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(createEvent!=null)
				createEvent.action();
		}
		
	}
	
	/**
	 * 解锁
	 */
	private class UnlockBtn extends LagerGlassButton{

		@Override
		public Image getWordImage() {
			return getImage("unlock.png", 36);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(unlockEvent!=null)
				unlockEvent.action();
		}
		
	}
	
	/**
	 * 开始
	 */
	private class StartBtn extends LagerGlassButton{

		@Override
		public Image getWordImage() {
			return getImage("start.png", 36);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The selected role is passed to a new PreviewScreen2 before the login request is
			// sent.
			new PreviewScreen2(null).setTmpRole(RoleCard.this.data.getRole());
			sendLogin();
		}
		
		private void sendLogin(){
			try {
				// The screen stays locked until the reply handler or the catch below unlocks it.
				Config.lockScreen();
				// The reply handler is registered before sending so that the response under key 12
				// is not missed.
				GameManage.net.addReply(new LoadDataReply());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream data = new GameDataOutputStream(bout);
				data.writeUTF(RoleCard.this.data.getName());
				byte[] data2 = bout.toByteArray();
				bout.close();
				data.close();
				// Only the role's name is sent; the server's reply carries the key read below.
				GameManage.net.sendData((byte) 12, data2);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		
		/**
		 * 处理服务器返回的角色数据
		 */
		private class LoadDataReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(12);
			}

			@Override
			public void readData(ByteArrayInputStream data) {
				Config.UnlockScreen();
				try {
					GameDataInputStream dis = new GameDataInputStream(data);
					// The int read first is stored as the role's key on the shared role object
					// from this card's data.
					RoleCard.this.data.getRole().key = dis.readInt();
					dis.close();
					// 发送窗口尺寸
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bo);
					// Canvas width and height are written as shorts, in that order, and sent under
					// code 70 once the key is stored.
					dos.writeShort(GameCanvas.width);
					dos.writeShort(GameCanvas.height);
					byte[] data2 = bo.toByteArray();
					bo.close();
					dos.close();
					GameManage.net.sendData((byte) 70, data2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler removes itself even if reading or sending threw, so it runs once per
				// login request.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	/**
	 * 删除
	 */
	private class DeleteBtn extends LagerGlassButton{

		@Override
		public Image getWordImage() {
			return getImage("delete.png", 36);
		}

		@Override
		public void action() {
			// The delete button does no deleting itself; it only runs deleteEvent if one has been
			// set.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(RoleCard.this.deleteEvent!=null)
				deleteEvent.action();
			
		}
		
	}
}
