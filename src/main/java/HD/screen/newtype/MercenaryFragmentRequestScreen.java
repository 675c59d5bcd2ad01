/*
 * Shows the hire offer for a mercenary soul-stone fragment, in two network rounds on message 68.
 * The constructor sends a query (sub-op 0 plus the fragment code) through Data. paint shows a
 * loading box until the reply sets finish, then logic builds the MercenaryInfo panel with its
 * buttons, or exits if no mercenary came back. Confirming sends a hire request (sub-op 1) through
 * incorporation, directly or after a price prompt. IncorporationReply handles the server's answer.
 * The data, later and info fields drive the screen's state.
 */
package HD.screen.newtype;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.data.prop.Prop;
import HD.mercenary_componemt.MercenaryInfo;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import npc.RoleManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * The later field doubles as the loading flag: while it is non-null, each pointer handler returns
 * at once, and logic clears it exactly once, when the query reply has finished.
 */
public class MercenaryFragmentRequestScreen extends engineModule.Module {

	private Prop fragment;
	private Data data;
	private Later later;
	private MercenaryInfo info;
	private EventConnect event;
	
	public MercenaryFragmentRequestScreen(Prop fragment) {
		this.fragment=fragment;
		this.later = new Later();
		this.data = new Data();
	}
	
	public void setEvent(EventConnect event) {
		this.event=event;
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if(info!=null){
			info.paint(g);
		}
		if(later!=null){
			later.paint(g);
		}
		// logic runs after drawing, so the panel it builds first appears on the next frame.
		logic();
	}
	
	private void logic(){
		// Once later is null this block never runs again, so the panel is built only once. If the
		// reply set no mercenary (status 1, 2 or other), the screen removes itself after the error
		// message.
		if(later!=null&&data!=null&&data.finish){
			later = null;
			if(data.m!=null){
				info = new MercenaryInfo(data.m, GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
				info.setTitle(new ImageObject(ImageReader.getImage("title_mercenary_enjoy.png", 5)));
				info.addFunctionBtn(new CancelBtn());
				info.addFunctionBtn(new ConfirmBtn());
				info.addFunctionBtn(new RechargeBtn());
				info.addFunctionBtn(new ExpandBtn());
				// A price of 0 leaves the panel without the price corner, and ConfirmBtn then
				// hires without asking.
				if(data.price>0){
					info.setLeftBottomContext(new LeftBottom(data.price));
				}
			}else{
				exit();
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later!=null) return;
		if(info!=null&&info.collideWish(x, y)){
			info.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(later!=null) return;
		if(info!=null){
			info.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(later!=null) return;
		if(info!=null){
			info.pointerDragged(x, y);
		}
	}

	@Override
	public void end() {
		if(info!=null){
			info.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}
		
	/**
	 * The reply is registered before the send so that a fast answer still finds a handler. It
	 * reads data.m and not the argument. Both rounds use key "68", and the buttons that reach this
	 * method exist only after the query Reply has removed itself.
	 */
	private void incorporation(Mercenary mer) {
		
		try {
			GameManage.net.addReply(new IncorporationReply(data.m));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			dos.writeByte((byte) 1);
			dos.writeInt(fragment.getCode());
			byte[] bb = baos.toByteArray();
			baos.close();
			dos.close();
			GameManage.net.sendData((byte) 68, bb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 取得魂石信息
	private class Data {
		
		/**
		 * Set by Reply only after the stream has been read without an exception. logic polls it
		 * from paint.
		 */
		public boolean finish;
		public int price;
		/**
		 * amount and limit gate ConfirmBtn: hiring goes ahead only while amount < limit.
		 * ExpandBtn's event raises limit locally.
		 */
		public byte amount;
		public byte limit;
		public byte battleAmount;
		public byte battleLimit;
		public Mercenary m;

		public Data() {
			try {
				GameManage.net.addReply(new Reply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeByte((byte) 0);
				dos.writeInt(fragment.getCode());
				byte[] bb = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) 68, bb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class Reply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(68);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The handler removes itself before parsing, so the same key is free for the
				// IncorporationReply registered later.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					// The leading byte of the reply is skipped. The next byte is the status.
					dis.readByte();
					byte statusN = dis.readByte();
		
					switch (statusN) {
					
					// Status 0 is followed by the full mercenary record in a fixed field order;
					// each read must match the server's layout, or every later field shifts.
					case 0:
						m=new Mercenary();
						m.boss(true);
						//价格
						price = dis.readInt();						
						//佣兵名字
						m.setName(dis.readUTF());
						//佣兵动作
						byte actionAmount=dis.readByte();
						int[]actionData=new int[actionAmount];
						for(int i=0;i<actionAmount;i++){
							actionData[i]=dis.readInt();
						}
						m.setActionData(actionData);
						//主属性
						m.setStr(dis.readShort());// 力量
						m.setCon(dis.readShort());// 体质
						m.setSpi(dis.readShort());// 精神
						m.setWis(dis.readShort());// 智力
						m.setAgi(dis.readShort());// 敏捷
						m.setLuk(dis.readShort());// 运气
						//星座
						m.setConstellation(dis.readUTF());
						//职业
						m.setJob(JobData.getJobType(dis.readUTF()));
						//佣兵的等级，级别
						m.setType(dis.readByte());
						m.setLevel(dis.readByte());
						//经验
						m.setExp(dis.readInt());
						m.setNextexp(dis.readInt());
						//HP和MP
						m.setHp(dis.readShort());
						m.setMaxhp(dis.readShort());
						m.setMp(dis.readShort());
						m.setMaxmp(dis.readShort());
						//战斗属性
						m.setAtk(dis.readShort());
						m.setDef(dis.readShort());
						m.setMag(dis.readShort());
						m.setInv(dis.readShort());
						m.setHit(dis.readShort());
						m.setAvo(dis.readShort());
						m.setRat(dis.readShort());
						//技能属性
						m.setLoa((short)dis.readInt());
						m.setPar((short)dis.readInt());
						m.setCtk((short)dis.readInt());
						m.setSwi((short)dis.readInt());
						m.setFoc((short)dis.readInt());
						m.setMed((short)dis.readInt());
						m.setSna((short)dis.readInt());
						m.setCom((short)dis.readInt());
						m.setEve((short)dis.readInt());
						//技能
						byte skillN = dis.readByte();
						for (int i = 0; i < skillN; i++) {
							Skill skill = new Skill();
							skill.setId(dis.readShort());
							skill.setName(dis.readUTF());
							skill.setLevel(dis.readByte());
							skill.setIcon(dis.readShort());
							skill.setType(dis.readByte());
							// The study level is not in the reply and is always set to 1.
							skill.setStudyLevel((short)1);
							m.addSkill(skill);
						}
						//成长属性
						m.setGrowthStr(dis.readShort());// 力量
						m.setGrowthCon(dis.readShort());// 体质
						m.setGrowthSpi(dis.readShort());// 精神
						m.setGrowthWis(dis.readShort());// 智力
						m.setGrowthAgi(dis.readShort());// 敏捷
						m.setGrowthLuk(dis.readShort());// 运气
						//魂石属性
						m.setLoyalty(dis.readByte());
						m.setWater(dis.readByte());
						m.setFire(dis.readByte());
						m.setWind(dis.readByte());
						m.setSoil(dis.readByte());
						
						//已经出战佣兵数量,出战限制
						battleAmount=dis.readByte();
						battleLimit=dis.readByte();
						//佣兵已拥有佣兵数量，佣兵拥有数量限制
						amount=dis.readByte();
						limit=dis.readByte();		
						
						break;

					case 1:
						MessageBox.getInstance().sendMessage("魂石数量不足");
						break;

					case 2:
						MessageBox.getInstance().sendMessage("魂石合成失败");
						break;

					default:
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					}
					dis.close();
					// Reached for every status, including the error cases, so logic can either
					// show the panel or exit.
					finish=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The price corner lays out the label at the left edge, the number at the right edge and the
	 * currency icon 4 px left of the number.
	 */
	private class LeftBottom extends JObject{

		private Image word=getImage("word_hireprice.png", 7);
		private Image icon;
		private NumberC price;
		
		public LeftBottom(int price) {
			// The icon follows the mercenary's boss flag: gems for a boss, money otherwise.
			if(data.m.isBoss()){
				icon=getImage("icon_gem.png", 6);
			}else{
				icon=getImage("icon_money.png", 6);
			}
			this.price=new NumberC(String.valueOf(price));
			// Width = 16 + label + 4 + icon + number. For example, label 60, icon 20 and number 30
			// give 130 px. Height is fixed at 24.
			initialization(x, y, 16+word.getWidth()+4+icon.getWidth()+this.price.getWidth(), 24, anchor);
		}

		@Override
		public void paint(Graphics graphics) {
			graphics.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			price.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			price.paint(graphics);
			graphics.drawImage(icon, price.getLeft()-4, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
		}
		
		@Override
		protected void released() {
			if(price!=null){
				price.clear();
			}
		}
	}
	
	private class CancelBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_cancel.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			try {
				// Message 48 is sent with no body. exit runs only if the send does not throw.
				GameManage.net.sendData((byte) 48);
				exit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	private class ConfirmBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Example: with amount 5 and limit 5 the team is full and only the message appears.
			// After one ExpandBtn event the limit is 6 and hiring proceeds.
			if(data.amount<data.limit){
				if(data.price>0){
					GameManage.loadModule(new PriceRequest(data.m));
				}else{
					// On the free path this screen is removed before the request goes out. The
					// registered IncorporationReply still handles the answer and calls exit again
					// on success.
					exit();				
					// 锁住屏幕
					Config.lockScreen();
					//订阅佣兵
					incorporation(data.m);
				}
			}else{
				MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
			}
		}
		
		/**
		 * A modal confirmation module loaded on top of this screen. It is removed on either
		 * answer, and only confirm sends the hire request.
		 */
		private class PriceRequest extends engineModule.Module{

			private AskScreen ask;

			public PriceRequest(Mercenary mercenary) {
				// The ¤ markers followed by a hex colour switch the text colour inside the
				// AskScreen string. The price and its currency word follow the same boss check as
				// LeftBottom.
				StringBuffer sb=new StringBuffer("¤ffffff花费『");
				if(mercenary.isBoss()){
					sb.append("¤6666cc");
					sb.append(data.price);
					sb.append("宝石");
				}else{
					sb.append("¤ffd700");
					sb.append(data.price);
					sb.append("金币");
				}
				sb.append("¤ffffff』雇佣『");
				if(mercenary.isBoss()){
					sb.append("¤A020F0(首领)");
				}else{
					sb.append("¤FAFFF0");
				}
				sb.append(mercenary.getName()).append("¤ffffff』，确定这样做吗？");
				ask=new AskScreen(sb.toString(), info.getMiddleX(), info.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER) {
					
					@Override
					public void confirm() {
						// Unlike the free path, the main screen stays loaded here and is removed
						// only when the reply reports success.
						GameManage.remove(PriceRequest.this);
						// 锁住屏幕
						Config.lockScreen();
						//订阅佣兵
						incorporation(data.m);
					}
					
					@Override
					public void cancel() {
						GameManage.remove(PriceRequest.this);
					}
				};
			}
			
			@Override
			public void paint(Graphics g) {
				ask.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if(ask.collideWish(x, y)){
					ask.pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				ask.pointerReleased(x, y);
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				ask.pointerDragged(x, y);
			}

			@Override
			public void end() {
				if(ask!=null){
					ask.clear();
				}
			}
			
		}
	}
	
	private class RechargeBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_recharge.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new RechargeBaseScreen());
		}

	}
	
	private class ExpandBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_expand.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			SpecialShopScreen screen = new SpecialShopScreen(SpecialShopScreen.TYPE_MERCENARY_PACK);
			screen.setEvent(new Event());
			GameManage.loadModule(screen);
		}
		
		private class Event implements EventConnect{

			@Override
			public void action() {
				// Raises the local limit by one so that ConfirmBtn's amount < limit check can pass
				// without asking the server again.
				data.limit++;
			}
			
		}

	}
	
	// 同意佣兵留在队伍中，给佣兵一个信息
	private class IncorporationReply implements NetReply {

		private Mercenary mercenary;

		public IncorporationReply(Mercenary mercenary) {
			this.mercenary = mercenary;
		}

		@Override
		public String getKey() {
			return String.valueOf(68);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// 解锁屏幕
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				dis.readByte();
				byte status = dis.readByte();
				switch (status) {
				// On success the screen closes, a system chat line and an item prompt announce the
				// new mercenary, the owner's event (if one was set) is notified, and assets are
				// refreshed.
				case 0:
					//删除我的佣兵界面
					exit();
					// 在聊天框中提示
					ChatString tc = new ChatString(64, "", "¤ffffff佣兵¤ffcc33"
							+ mercenary.getName() + "¤ffffff受到你强大气场的影响，决定追随你。");
					MapScreenUI.chatWindow.addSystemChat(tc);
					//这里提示底下一行信息
					RoleManage.itemprompt.add("mer.png", mercenary.getName(), 6, 0, 0);
					if(event!=null){
						event.action();
					}
					ASSETS.REFRESH();
					break;

				case 1:
					MessageBox.getInstance().sendMessage("魂石数量不足");
					break;

				case 2:
					MessageBox.getInstance().sendMessage("操作失败");
					break;
					
				case 3:
					MessageBox.getInstance().sendMessage("佣兵队列已满，不能再收编佣兵了！");
					break;
					
				case 4:
					MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哟！");
					break;
					
				}
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The reply is removed after the try, so it is unregistered even when reading throws
			// an IOException.
			GameManage.net.removeReply(getKey());
		}

	}
	

}
