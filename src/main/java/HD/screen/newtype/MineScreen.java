/*
 * Shows the mine tiers the server sends and lets the player buy a tier, collect from it, or
 * inspect its reward items. The constructor locks the screen and sends a list request; ListReply
 * parses the tiers and their state, builds one MinePlate per tier, then unlocks. Until that reply
 * is parsed, mine is null, so painting and touch handling skip the plates while the close button
 * still works. Each plate picks a button from its tier's state. The buy path stores a PayInfo that
 * the next paint hands to the payment SDK, and the collect path sends a request on the same
 * message code as the list.
 */
package HD.screen.newtype;

import A.begin.Begin;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberW;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import android.util.Log;

import engineModule.GameCanvas;
import engineModule.Module;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

public class MineScreen extends Module {
	/**
	 * Null until ListReply fills it; element 0 holds the last tier parsed, so tiers appear in
	 * reverse of server order.
	 */
	private MinePlate[] mine;
	private CloseBtn btn;
	public MineScreen() {
		btn = new CloseBtn();
		sendList();
	}
	/**
	 * Nothing, not even the background, is drawn before the list reply has been parsed.
	 */
	@Override public void paint(Graphics g) {
		if(mine==null)return;
		Config.renderBackGround(g);
		int distance = 24;
		// Each plate takes its width plus a 24 px gap; e.g. plates 300 wide give tw = 324, and
		// three of them give total = 972 - 32 = 940, so on a 1280 wide canvas start = 170 and the
		// plates sit at x = 170, 494 and 818.
		int tw = mine[0].getWidth()+distance;
		int total = mine.length*tw-32;
		int start = (GameCanvas.width-total)>>1;
		for (int i = 0; i < mine.length; i++) {
			mine[i].position(start+i*tw, GameCanvas.height>>1, Graphics.VCENTER|Graphics.LEFT);
			mine[i].paint(g);
		}
		btn.position(GameCanvas.width-24, 24, Graphics.TOP|Graphics.RIGHT);
		btn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// The close button is checked before the null guard so the screen can be left while the
		// list request is still pending.
		if(btn.collideWish(x, y)){
			btn.push(true);
		}
		if(mine==null)return;
		for (int i = 0; i < mine.length; i++) {
			mine[i].pointerPressed(x, y);
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		// An action fires only when the press began on the button and the release is also inside
		// it; the pushed flag is cleared on every release.
		if(btn.ispush()){
			if(btn.collideWish(x, y)){
				btn.action();
			}
		}
		btn.push(false);
		if(mine==null)return;
		for (int i = 0; i < mine.length; i++) {
			mine[i].pointerReleased(x, y);
		}
	}

	private void sendList(){
		// The lock is released at the end of ListReply.readData, or below if sending fails.
		Config.lockScreen();
		try {
			// The reply handler is registered before sending, so it is already in place when the
			// response arrives.
			GameManage.net.addReply(new ListReply());
			GameManage.net.sendData((byte) 0xCB, (byte)0x00);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}
	
	/**
	 * Parses the list response for message code 0xCB and builds the plates. It removes itself
	 * first, so a later response on the same key goes to whatever reply is registered next, such
	 * as GetReply.
	 */
	private class ListReply implements NetReply{
		public String getKey() {
			return String.valueOf(0xCB);
		}
		public void readData(ByteArrayInputStream bais) {
			Vector<Info> v = new Vector<Info>();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream input = new GameDataInputStream(bais);
				// Only state 0 carries data; any other state leaves mine null, and the screen is
				// still unlocked below.
				byte state = input.readByte();
				if(state==0){
					byte count = input.readByte();
					for (int i = 0; i < count; i++) {
						Info info = new Info();
						// Tier ids are assigned from 1 in stream order, and the state section
						// below matches on these ids.
						info.id = (byte) (i+1);
						info.code = input.readInt();
						info.point = input.readInt();
						byte size = input.readByte();
						// Each reward record is read field by field in exactly the server's order;
						// this loop and the everyday loop below read the same layout, so a change
						// to one must be copied to the other.
						for (int j = 0; j < size; j++) {
							int xCode = input.readInt();
							String xName = input.readUTF();
							String xExplain = input.readUTF();
							byte xType = input.readByte();
							// Masked to give 0..255 instead of a negative byte; the level below is
							// read the same way.
							int xId = input.readByte()&0xFF;
							int xValue = input.readInt();
							short xAmounts = input.readShort();
							int xIconCode = input.readInt();
							byte xFunction = input.readByte();
							byte xGrade = input.readByte();
							short xSellPrice = input.readShort();
							int xLevel = input.readByte()&0xFF;
							byte xCreateWayType = input.readByte();
							String xCreateFrom = input.readUTF();
							byte binding = input.readByte();
							
							Prop xProp = null;
				  			// Type 7 records carry extra equipment stats right after the common
				  			// fields, and these must be consumed before the next record starts.
				  			if(xType==7){
				  				Equipment eq = new Equipment();
				  				eq.setEquiplevel(input.readByte());
				  				eq.setSlot(input.readByte());
								eq.setAtk(input.readShort());
				    			eq.setMag(input.readShort());
				    			eq.setDef(input.readShort());
				    			eq.setInv(input.readShort());
				    			eq.setCri(input.readShort());            
				    			eq.setHit(input.readShort());
				    			eq.setAvo(input.readShort());
				    			eq.setRat(input.readShort());
				    			eq.setStr(input.readShort());           
				    			eq.setCon(input.readShort());
				    			eq.setSpi(input.readShort());
				    			eq.setWis(input.readShort());
				    			eq.setAgi(input.readShort());
				    			eq.setLuk(input.readShort());
				    			eq.setCate(input.readByte());
				    			eq.setDurable(input.readShort());
				    			eq.setMaxDurable(input.readShort());
				    			xProp = eq;
				  			}
				  			if(xProp==null)xProp = new Prop();  
				  			xProp.setCode(xCode);         			
				  			xProp.setName(xName);
				  			xProp.setExplain(xExplain);
				  			xProp.setType(xType);
				  			xProp.setId(xId);
				  			xProp.setValue(xValue);
				  			xProp.setAmounts(xAmounts);
				  			xProp.setIconCode(xIconCode);
				  			xProp.setFunction(xFunction);
				  			xProp.setGrade(xGrade);
				  			xProp.setSellPrice(xSellPrice);
				  			xProp.setLevel(xLevel);
				  			xProp.setCreateWayType(xCreateWayType);
				  			xProp.setCreateFrom(xCreateFrom);
				  			xProp.setBinging(binding);
				  			// create() runs after every setter, so it sees the fully populated
				  			// prop.
				  			xProp.create();
				  			info.first_reward.add(xProp);
				  		}
						size = input.readByte();
						for (int j = 0; j < size; j++) {
							int xCode = input.readInt();
							String xName = input.readUTF();
							String xExplain = input.readUTF();
							byte xType = input.readByte();
							int xId = input.readByte()&0xFF;
							int xValue = input.readInt();
							short xAmounts = input.readShort();
							int xIconCode = input.readInt();
							byte xFunction = input.readByte();
							byte xGrade = input.readByte();
							short xSellPrice = input.readShort();
							int xLevel = input.readByte()&0xFF;
							byte xCreateWayType = input.readByte();
							String xCreateFrom = input.readUTF();
							byte binding = input.readByte();
							
							Prop xProp = null;
				  			if(xType==7){
				  				Equipment eq = new Equipment();
				  				eq.setEquiplevel(input.readByte());
				  				eq.setSlot(input.readByte());
								eq.setAtk(input.readShort());
				    			eq.setMag(input.readShort());
				    			eq.setDef(input.readShort());
				    			eq.setInv(input.readShort());
				    			eq.setCri(input.readShort());            
				    			eq.setHit(input.readShort());
				    			eq.setAvo(input.readShort());
				    			eq.setRat(input.readShort());
				    			eq.setStr(input.readShort());           
				    			eq.setCon(input.readShort());
				    			eq.setSpi(input.readShort());
				    			eq.setWis(input.readShort());
				    			eq.setAgi(input.readShort());
				    			eq.setLuk(input.readShort());
				    			eq.setCate(input.readByte());
				    			eq.setDurable(input.readShort());
				    			eq.setMaxDurable(input.readShort());
				    			xProp = eq;
				  			}
				  			if(xProp==null)xProp = new Prop();  
				  			xProp.setCode(xCode);         			
				  			xProp.setName(xName);
				  			xProp.setExplain(xExplain);
				  			xProp.setType(xType);
				  			xProp.setId(xId);
				  			xProp.setValue(xValue);
				  			xProp.setAmounts(xAmounts);
				  			xProp.setIconCode(xIconCode);
				  			xProp.setFunction(xFunction);
				  			xProp.setGrade(xGrade);
				  			xProp.setSellPrice(xSellPrice);
				  			xProp.setLevel(xLevel);
				  			xProp.setCreateWayType(xCreateWayType);
				  			xProp.setCreateFrom(xCreateFrom);
				  			xProp.setBinging(binding);
				  			xProp.create();
				  			info.everyday_reward.add(xProp);
						}
						v.addElement(info);
					}
					//矿山状态：编号、次数、结束时间
					byte stateCount = input.readByte();
					// Each entry updates the tier with the matching id; an id that matches no tier
					// is read and ignored, and tiers without an entry keep times and endtime at 0.
					for (int i = 0; i < stateCount; i++) {
						byte id = input.readByte();
						byte times = input.readByte();
						int endtime = input.readInt();
						for (int j = 0; j < v.size(); j++) {
							Info info = v.elementAt(j);
							if(info.id==id){
								info.times = times;
								info.endtime = endtime;
								break;
							}
						}
					}
					mine = new MinePlate[count];
					for (int i = 0; i < mine.length; i++) {
						// Reversed order: with three tiers, mine[0] gets id 3 with index 2 and
						// mine[2] gets id 1 with index 0, and that index picks the tile and the
						// buy button images.
						Info info = v.elementAt(v.size()-1-i);
						mine[i] = new MinePlate();
						mine[i].create(info, v.size()-1-i);
					}
				}
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try, so the lock taken by sendList is released whether or not
			// parsing succeeded.
			Config.UnlockScreen();
		}
	}
	
	private class CloseBtn extends GlassButton{
		public Image getWordImage() {
			//关闭
			return getImage("word_close.png", 7);
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Removes the whole screen from the module list.
			GameManage.remove(MineScreen.this);
		}
	}
	
	/**
	 * One tier's panel: background, a row of first rewards, a row of daily rewards, a state
	 * button, an optional day counter and a tile image. It sizes itself to the background image.
	 */
	private class MinePlate extends JObject{
		private ImageObject bg, tile;
		private JButton btn;
		private Day day;
		private Vector<Block> firstReward = new Vector<Block>();
		private Vector<Block> everydayReward = new Vector<Block>();
		public MinePlate() {
			bg = new ImageObject(ImageReader.getImage("mine_background.png", 21));
			Log.i("telderen", bg.getWidth()+","+bg.getHeight());
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		/**
		 * Called after a successful collect that reports counts above zero; it swaps the current
		 * button for the one that only shows the in-progress message.
		 */
		private void mining(){
			btn = new MiningBtn();
		}

		/**
		 * Chooses the button from the tier state: endtime above zero shows the Day counter, and
		 * then times above zero gives MiningBtn and zero gives MineBtn; endtime of zero or less
		 * gives the buy button.
		 */
		private void create(Info info, int index){
			if(info.endtime>0){
				day = new Day(info.endtime);
				//完成
				if(info.times>0){
					//领取
					btn = new MiningBtn();
				}
				else{
					//未领取
					btn = new MineBtn(info);
				}
			}
			else{
				//未激活
				btn = new FirstBuyBtn(info, index);
			}
			for (int i = 0; i < info.first_reward.size(); i++) {
				Prop item = info.first_reward.elementAt(i);
				CompItem ci = new CompItem(item);
				ItemBlock ib = new ItemBlock();
				ib.add(ci);
				firstReward.add(new Block(ib));
			}
			for (int i = 0; i < info.everyday_reward.size(); i++) {
				Prop item = info.everyday_reward.elementAt(i);
				CompItem ci = new CompItem(item);
				ItemBlock ib = new ItemBlock();
				ib.add(ci);
				everydayReward.add(new Block(ib));
			}
			// Only indexes 1 and 2 get a tile image; index 0 draws none.
			switch (index) {
			case 1:
				tile = new ImageObject(getImage("tile0.png", 21));
				break;
			case 2:
				tile = new ImageObject(getImage("tile1.png", 21));
				break;
			}
			// Set last so paint skips the plate until every part has been built.
			show = true;
		}
		
		private boolean show;
		public void paint(Graphics g) {
			if(!show)return;
			bg.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
			bg.paint(g);
			for (int i = 0; i < firstReward.size(); i++) {
				Block b = firstReward.elementAt(i);
				// Reward icons are spaced 53 px apart from 56 px in; e.g. the third icon (i = 2)
				// is at left + 162, with the first row 237 px and the daily row 313 px below the
				// top.
				b.position(bg.getLeft()+56+i*53, bg.getTop()+237, TOP|LEFT);
				b.paint(g);
			}
			for (int i = 0; i < everydayReward.size(); i++) {
				Block b = everydayReward.elementAt(i);
				b.position(bg.getLeft()+56+i*53, bg.getTop()+313, TOP|LEFT);
				b.paint(g);
			}
			if(btn!=null){
				btn.position(bg.getMiddleX(), bg.getBottom()-32, BOTTOM|HCENTER);
				btn.paint(g);
			}
			if(day!=null){
				day.position(bg.getMiddleX(), bg.getBottom()-40, TOP|HCENTER);
				day.paint(g);
			}
			if(tile!=null){
				tile.position(bg.getRight()-88, bg.getTop()+24, VCENTER|HCENTER);
				tile.paint(g);
			}
			// A PayInfo stored by RechargePayReply is handed to the payment SDK here once, cleared
			// so it is not sent again, and then the screen closes.
			if(payinfo!=null){
				GameActivity.getSDK().onPay(payinfo, GameActivity.activity);
				payinfo = null;
				GameManage.remove(MineScreen.this);
			}
		}
		public void pointerPressed(int x, int y) {
			if(btn!=null&&btn.collideWish(x, y)){
				btn.push(true);
			}
			// Only the first icon under the pointer in each row is marked pushed.
			for (int i = 0; i < firstReward.size(); i++) {
				Block b = firstReward.elementAt(i);
				if(b.collideWish(x, y)){
					b.push(true);
					break;
				}
			}
			for (int i = 0; i < everydayReward.size(); i++) {
				Block b = everydayReward.elementAt(i);
				if(b.collideWish(x, y)){
					b.push(true);
					break;
				}
			}
		}

		public void pointerReleased(int x, int y) {
			if(btn!=null){
				if(btn.ispush()){
					if(btn.collideWish(x, y)){
						btn.action();
					}
				}
				btn.push(false);
			}
			for (int i = 0; i < firstReward.size(); i++) {
				Block b = firstReward.elementAt(i);
				if(b.ispush()){
					if(b.collideWish(x, y)){
						b.action();
					}
				}
				b.push(false);
			}
			for (int i = 0; i < everydayReward.size(); i++) {
				Block b = everydayReward.elementAt(i);
				if(b.ispush()){
					if(b.collideWish(x, y)){
						b.action();
					}
				}
				b.push(false);
			}
		}
		/**
		 * Shown while the tier is mining; pressing it only shows a message and sends nothing.
		 */
		private class MiningBtn extends JButton{
			private ImageObject on,off;
			public MiningBtn() {
				on = new ImageObject(getImage("button2_on.png", 21));
				off = new ImageObject(getImage("button2_off.png", 21));
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}
			public void action() {
				MessageBox.getInstance().sendMessage("矿山开采中");
			}
			public void paint(Graphics g) {
				// Both images are anchored to the button's bottom-right corner, so they line up
				// when they swap on press.
				if(ispush()){
					off.position(getRight(), getBottom(), BOTTOM|RIGHT);
					off.paint(g);
				}
				else{
					on.position(getRight(), getBottom(), BOTTOM|RIGHT);
					on.paint(g);
				}
			}
		}
		private class Day extends JObject{
			private ImageObject title;
			private ImageObject day;
			private NumberW num;
			/**
			 * The value shown is the tier's endtime as the server sent it, drawn as a number.
			 */
			public Day(int d) {
				title = new ImageObject(getImage("date_word.png", 21));
				day = new ImageObject(getImage("tian.png", 21));
				num = new NumberW();
				num.setNumber(String.valueOf(d));
				// The width is the three parts plus 16 px of spacing, with a fixed height of 32.
				initialization(x, y, title.getWidth()+day.getWidth()+num.getWidth()+16, 32, anchor);
			}
			public void paint(Graphics g) {
				title.position(getLeft(), getMiddleY(), VCENTER|LEFT);
				title.paint(g);
				day.position(getRight(), getMiddleY(), VCENTER|RIGHT);
				day.paint(g);
				// The number is right-aligned 4 px to the left of the unit image, so it grows
				// leftward as digits are added.
				num.position(day.getLeft()-4, getMiddleY(), VCENTER|RIGHT);
				num.paint(g);
			}
		}
		private class MineBtn extends JButton{
			private ImageObject on,off;
			private Info info;
			public MineBtn(Info info) {
				this.info = info;
				on = new ImageObject(getImage("button1_on.png", 21));
				off = new ImageObject(getImage("button1_off.png", 21));
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}
			/**
			 * Sends a collect request: byte 1, then the tier id as an int, on code 0xCB. If
			 * sending throws, the reply is removed and the screen is unlocked, so the lock is not
			 * left held.
			 */
			public void action() {
				Config.lockScreen();
				GameManage.net.addReply(new GetReply());
				try {
					SendStream ss = new SendStream();
					GameDataOutputStream dos = ss.getGdos();
					dos.writeByte(1);
					dos.writeInt(info.id);
					ss.send((byte) 0xCB);
				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(0xCB));
					Config.UnlockScreen();
				}
			}
			public void paint(Graphics g) {
				if(ispush()){
					off.position(getRight(), getBottom(), BOTTOM|RIGHT);
					off.paint(g);
				}
				else{
					on.position(getRight(), getBottom(), BOTTOM|RIGHT);
					on.paint(g);
				}
			}
			private class GetReply implements NetReply{
				public String getKey() {
					return String.valueOf(0xCB);
				}
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream input = new GameDataInputStream(bais);
						byte state = input.readByte();
						// Only state 1 carries a result byte; any other state shows nothing and
						// just unlocks.
						if(state==1){
							byte s = input.readByte();
							switch (s) {
							case 0:
								MessageBox.getInstance().sendMessage("开采成功，请注意查收邮件！");
								byte counts = input.readByte();
								// The count byte is read only on success; above zero, the plate
								// switches to MiningBtn.
								if(counts>0){
									mining();
								}
								break;
							case 1:
								MessageBox.getInstance().sendMessage("今日开采次数已达上限！");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("矿山尚未授权");
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
								break;
							}
						}
						input.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}
		}
		
		private class FirstBuyBtn extends JButton{
			private ImageObject on, off;
			private Info info;
			/**
			 * The index picks the button images; only 0, 1 and 2 have images.
			 */
			public FirstBuyBtn(Info info, int index) {
				this.info = info;
				switch (index) {
				case 0:
					on = new ImageObject(getImage("button0_on.png", 21));
					off = new ImageObject(getImage("button0_off.png", 21));
					break;
				case 1:
					on = new ImageObject(getImage("button_b_on.png", 21));
					off = new ImageObject(getImage("button_b_off.png", 21));
					break;
				case 2:
					on = new ImageObject(getImage("button_c_on.png", 21));
					off = new ImageObject(getImage("button_c_off.png", 21));
					break;
				}
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}
			public void action() {
				buy(info.code);
			}
			public void paint(Graphics g) {
				// Nothing is drawn if either image is missing.
				if(on==null||off==null)return;
				if(ispush()){
					off.position(getRight(), getBottom(), BOTTOM|RIGHT);
					off.paint(g);
				}
				else{
					on.position(getRight(), getBottom(), BOTTOM|RIGHT);
					on.paint(g);
				}
			}
		}
		
		/**
		 * Sends a purchase request on code 0xF8: the SDK channel id turned into a one-character
		 * string, the tier code, the byte 1, and the SDK firm value as a short.
		 */
		private void buy(int code){
			try {
				Config.lockScreen();
				GameManage.net.addReply(new RechargePayReply());
				SendStream ss = new SendStream();
				GameDataOutputStream dos = ss.getGdos();
				dos.writeUTF(String.valueOf((char)GameActivity.getSDK().getChannelID()));
				dos.writeInt(code);
				dos.writeByte(1);
				dos.writeShort(GameActivity.getSDK().getFirm());
				ss.send((byte) 0xF8);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		/**
		 * Written by RechargePayReply and read and cleared by paint; it stays non-null for at most
		 * one paint.
		 */
		private PayInfo payinfo;
	
		private class RechargePayReply implements NetReply{
			public String getKey() {
				return String.valueOf(0xF8);
			}
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream input = new GameDataInputStream(bais);
					// Result 0 carries the order data; each other code only shows a message.
					switch (input.readByte()) {
					case 0:
						PayInfo info = new PayInfo();
						// Role name, role level and service code come from local state; every
						// other field is read from the stream in this order.
						info.roleName = MapManage.role.getName();
						info.roleLevel = MapManage.role.getLevel();
						ServerData ss = (ServerData)Config.serviceData.get(Begin.serverName);
						// serviceCode stays unset when no server entry matches Begin.serverName.
						if(ss!=null){
							info.serviceCode = ss.getServiceCode();
						}
						info.payOrder = input.readUTF();
						info.cargoName = input.readUTF();
						info.price = input.readInt();
						info.amount = input.readByte();
						info.explain = input.readUTF();
						info.type = input.readByte();
						info.id = input.readByte();
						info.icon = input.readInt();
						// The string count is an int, followed by that many UTF strings.
						info.info = new String[input.readInt()];
						for (int i = 0; i < info.info.length; i++) {
							info.info[i] = input.readUTF();
						}
						// Payment is not started here; paint picks this up on the next frame.
						payinfo = info;
						break;
					case 1:
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("商品编号错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}
		
		/**
		 * A reward icon made by rendering an ItemBlock into an offscreen image and scaling it to
		 * 70 %; e.g. a 76 x 76 block becomes 53 x 53 (76 x 0.7 = 53.2, truncated).
		 */
		private class Block extends JButton{
			private ImageObject img;
			private ItemBlock ib;
			private final float SCALE_WIDTH = 0.7f;
			private final float SCALE_HEIGHT = 0.7f;
			public Block(ItemBlock ib) {
				this.ib = ib;
				Image temp = GameManage.shadeImage(ib.getWidth(), ib.getHeight());
				Graphics g = temp.getGraphics();
				ib.position(0, 0, TOP|LEFT);
				ib.paint(g);
				img = new ImageObject(Image.createImage(temp, (int)(temp.getWidth()* SCALE_WIDTH), (int)(temp.getHeight()* SCALE_HEIGHT)));
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				if(ispush()){
					// Shifted 1 px right and down while pressed, as press feedback.
					img.position(getMiddleX()+1, getMiddleY()+1, VCENTER|HCENTER);
				}
				else{
					img.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
				}
				img.paint(g);
			}
			
			public void action() {
				// The item info screen opens only when the block holds a prop; it is looked up by
				// the prop's type and id, not by the prop itself.
				if(ib!=null && ib.getProp()!=null){
					Prop p = ib.getProp();
					AnyItemInfo info = new AnyItemInfo(p.getType(), p.getId());
					ItemInfoScreenData screen = new ItemInfoScreenData(info);
					screen.position(GameCanvas.width>>1, GameCanvas.height>>1, VCENTER|HCENTER);
					GameManage.loadModule(screen);
				}
			}
		}
	}
	
	/**
	 * One mine tier as parsed from the list reply.
	 */
	private class Info{
		public Info(){}
		public byte id;//第几档
		public int code;
		public int point;
		/**
		 * Stays 0 when the state section gives no entry; with endtime above zero, 0 gives the
		 * collect button.
		 */
		public byte times;//领取0
		/**
		 * Stays 0 when the state section gives no entry, which makes create() show the buy button.
		 */
		public int endtime;//激活0
		public Vector<Prop> first_reward = new Vector<Prop>();
		public Vector<Prop> everyday_reward = new Vector<Prop>();
	}
}
