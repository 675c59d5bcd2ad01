/*
 * Acts as the single client-side gateway to the black market: it sends request packets and handles
 * every reply that arrives under the key "195". Screens register one callback per operation
 * (consign, cargo list, pull-off, buy) before they send a request. When the reply comes back,
 * Reply.readData reads the exchange type and command byte and hands off to the matching handler.
 * That handler either fires the callback or shows an error through errorRequest. The screen lock
 * set in send() is released at the end of readData, so each request blocks input until its reply
 * has been processed.
 */
package HD.screen.blackmarket;

import HD.connect.EventConnect;
import HD.connect.EventVectorConnect;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.SendStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class BlackMarketManage {
	
	/** 委托 **/
	public static final byte CONSIGN = 0;
	/** 拍卖物品列表 **/
	public static final byte CARGO_LIST = 1;
	/** 下架拍卖物品 **/
	public static final byte CARGO_PULL_OFF = 2;
	/** 购买 **/
	public static final byte CARGO_BUY = 3;
	
	/** 货币兑换 **/
	public static final byte MARKET_MONEY_EXCHANGE = 0;
	/** 物品变卖 **/
	public static final byte MARKET_GEM_EXCHANGE = 1;
	
	/**
	 * Header byte written at the start of every request by send(); 0xc3 is 195 read as unsigned,
	 * the same number that Reply.getKey returns as a string.
	 */
	private final byte KEY = (byte)0xc3;	//包头
	
	//错误码
	private final byte CODE_CLOSED = -1;						//拍卖行暂未开放
	private final byte CODE_SUCCESS = 0;				    	//成功，无错误
	private final byte CODE_FAIL = 1;						  	//未知错误类型
	private final byte CODE_NO_ITEM = 2;	            		//物品不存在
	private final byte CODE_UPLOAD_LIMIT = 3;	           		//上架物品数量已达上限
	private final byte CODE_ITEM_BANDING = 4;			    	//绑定物品不可进行此操作
	private final byte CODE_OVER_DAY = 5;			    		//非会员用户委托天数只可为一天
	private final byte CODE_NO_MONEY = 6;						//用户钱不够
	
	/** 拍卖行单例 **/
	private static BlackMarketManage instance;
	
	
	/** 货物列表回调 **/
	private EventVectorConnect cargoListEvent;
	
	/** 委托回调 **/
	private EventConnect consignEvent;
	
	/** 下架回调 **/
	private EventConnect pullOffEvent;
	
	/** 购买回调 **/
	private EventConnect cargoBuyEvent;
	
	
	/**
	 * Each construction registers a new Reply with the network, so going through getInstance keeps
	 * it to one listener per instance.
	 */
	BlackMarketManage(){
		GameManage.net.addReply(new Reply());
	}
	
	/**
	 * Lazily created; after clear() sets instance to null, the next call builds a fresh object,
	 * which registers its Reply again.
	 */
	public static BlackMarketManage getInstance(){
		if(instance == null){
			instance = new BlackMarketManage();
		}
		return instance;
	}
	
	/**
	 * Each setter holds only one callback, so a later call replaces the earlier one. The consign,
	 * pull-off and list callbacks are set to null once their reply is handled, so they must be
	 * registered again before each request.
	 */
	public void addConsignEvent(EventConnect event){
		consignEvent = event;
	}
	
	public void addCargoListEvent(EventVectorConnect event){
		cargoListEvent = event;
	}
	
	public void addPullOffEvent(EventConnect event){
		pullOffEvent = event;
	}
	
	public void addCargoBuyEvent(EventConnect event){
		cargoBuyEvent = event;
	}

	/**
	 * 发送统一的包头
	 * @param stream
	 */
	public void send(SendStream stream){
		// Input stays locked from this point until Reply.readData calls Config.UnlockScreen after
		// parsing a reply.
		Config.lockScreen();
		stream.send(KEY);
	}
	
	/**
	 * 删除监听
	 */
	public void clear(){
		// Uses the same key string as Reply.getKey. Nulling instance means a later getInstance
		// will register a new listener.
		GameManage.net.removeReply(String.valueOf(195));
		instance = null;
	}
	
	/**
	 * 请求退出拍卖行
	 * @throws IOException
	 */
	public void sendExitBlackMarket(byte exchangeType)
		throws IOException{
		// Request body is the exchange type, then operation type 1, then subtype 0, all single
		// bytes after the header.
		SendStream ss = new SendStream();
		GameDataOutputStream doss = ss.getGdos();
		//兑换类型
		doss.writeByte(exchangeType);
		//操作类型
		doss.writeByte(1);
		//操作子类型
		doss.writeByte(0);
		send(ss);
		// Unlocks as soon as the request is sent, so leaving the market does not wait for a reply.
		Config.UnlockScreen();
	}
	
	/**
	 * 错误请求回执
	 */
	private void errorRequest(int code, byte exchangeType){
		
		// Codes that have no case, and CODE_SUCCESS, produce no feedback. For CODE_NO_MONEY,
		// MARKET_MONEY_EXCHANGE (0) opens NotEnoughGemScreen(1), and any other type, for example
		// MARKET_GEM_EXCHANGE (1), opens NotEnoughGemScreen(0).
		switch(code){
		case CODE_CLOSED:
			MessageBox.getInstance().sendMessage("拍卖行暂未开放");
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			break;
		case CODE_SUCCESS:
			break;
		case CODE_FAIL:
			MessageBox.getInstance().sendMessage("操作失败");
			break;
		case CODE_NO_ITEM:
			MessageBox.getInstance().sendMessage("该道具不存在");
			break;
		case CODE_UPLOAD_LIMIT:
			MessageBox.getInstance().sendMessage("上架货物数量已达上限");
			break;
		case CODE_ITEM_BANDING:
			MessageBox.getInstance().sendMessage("绑定物品不可进行次操作");
			break;
		case CODE_OVER_DAY:
			MessageBox.getInstance().sendMessage("非会员用户委托天数只可为一天");
			break;
		case CODE_NO_MONEY:
			switch(exchangeType){
			case MARKET_MONEY_EXCHANGE:
				GameManage.loadModule(new NotEnoughGemScreen(1));
				break;
			default:
				GameManage.loadModule(new NotEnoughGemScreen(0));
				break;
			}
			break;
		}

	}
	
	/**
	 * 数据回执
	 */
	private class Reply
		implements NetReply{
	
		public String getKey() {
			return String.valueOf(195);
		}

		/**
		 * Reply layout is the exchange type byte, the command byte, then a command-specific body.
		 * An unknown command is skipped. Any read error is caught and printed, and the unlock
		 * below still runs in every case.
		 */
		public void readData(ByteArrayInputStream is){
			try {
				GameDataInputStream dis = new GameDataInputStream(is);
				byte exchangeType = dis.readByte();
				byte cmd = dis.readByte();
				switch(cmd){
				case CONSIGN:
					consign(exchangeType, dis);
					break;
				case CARGO_LIST:
					cargoList(exchangeType, dis);
					break;
				case CARGO_PULL_OFF:
					pullOff(exchangeType, dis);
					break;
				case CARGO_BUY:
					cargoBuy(exchangeType, dis);
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}

		private void consign(byte exchangeType, GameDataInputStream dis)
			throws IOException {
			// The first body byte is a result code. Only CODE_SUCCESS refreshes assets and fires
			// the callback; any other code goes to errorRequest.
			byte code = dis.readByte();
			if (code == CODE_SUCCESS) {
				OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
				MessageBox.getInstance().sendMessage("委托成功");
				ASSETS.REFRESH();
				if(consignEvent != null){
					consignEvent.action();
				}
			} else {
				errorRequest(code, exchangeType);
			}
			// Cleared on both success and failure, so the callback fires at most once per
			// registration.
			consignEvent = null;
		}
		
		private void pullOff(byte exchangeType, GameDataInputStream dis)
			throws IOException {
			byte code = dis.readByte();
			if (code == CODE_SUCCESS) {
				OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
				ASSETS.REFRESH();
				if(pullOffEvent != null){
					pullOffEvent.action();
				}
			} else {
				errorRequest(code, exchangeType);
			}
			pullOffEvent = null;
		}
		
		/** 购买 **/
		private void cargoBuy(byte exchangeType, GameDataInputStream dis)
			throws IOException {
			byte code = dis.readByte();
			if (code == CODE_SUCCESS) {
				OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
				MessageBox.getInstance().sendMessage("购买成功");
				ASSETS.REFRESH();
				if(cargoBuyEvent != null){
					cargoBuyEvent.action();
				}
			} else {
				errorRequest(code, exchangeType);
			}
		}
		
		/** 物品列表 **/
		private void cargoList(byte exchangeType, GameDataInputStream dis)
			throws IOException {
			// Reads an int count, then that many fixed-order records. A count of zero or less
			// yields an empty Vector.
			Vector items = new Vector();
			//物品总数
			int amount = dis.readInt();
			for(int i=0;i<amount;i++){
				long cargoCode = dis.readLong();			//货物code
            	String seller = dis.readUTF();				//委托人
            	int price = dis.readInt();					//货物价格
            	long timeLeft = dis.readLong();				//剩余时间
				
				String name = dis.readUTF();
				String naturaltexts = dis.readUTF();
				byte type = dis.readByte();
				// Masking with 0xFF reads the byte as unsigned, so a wire value of -1 becomes 255;
				// uselevel below is read the same way.
				int id = dis.readByte() & 0xFF;
				short amounts = dis.readShort();
				int iconCode = dis.readInt();
				//物品功能性
				byte function = dis.readByte();
				//品质等级
				byte grade = dis.readByte();
				//出售价格(未使用)
				dis.readShort();
				//使用等级
				int uselevel = dis.readByte() & 0xFF;
				//物品来源类型
				byte createWayType = dis.readByte();
				//来源
				String createFrom = dis.readUTF();
				//绑定信息
				byte binding = dis.readByte();
				Prop prop = null;
				//类型7为装备，附带装备属性
				if(type==7){
					prop = new Equipment();
					Equipment equipProp = (Equipment)prop;
					//装备等级
					equipProp.setEquiplevel(dis.readByte());
					//装备打孔数量
					equipProp.setSlot(dis.readByte());
					//攻击力
					equipProp.setAtk(dis.readShort());
					//魔攻
					equipProp.setMag(dis.readShort());
					//物防
					equipProp.setDef(dis.readShort());
					//魔防
					equipProp.setInv(dis.readShort());
					//暴击
					equipProp.setCri(dis.readShort());
					//命中
					equipProp.setHit(dis.readShort());
					//闪避
					equipProp.setAvo(dis.readShort());
					//格档
					equipProp.setRat(dis.readShort());
					//力量增加
					equipProp.setStr(dis.readShort());
					//体质增加
					equipProp.setCon(dis.readShort());
					//魔法增加
					equipProp.setSpi(dis.readShort());
					//智力提升
					equipProp.setWis(dis.readShort());
					//速度增加
					equipProp.setAgi(dis.readShort());
					//幸运增加
					equipProp.setLuk(dis.readShort());
					equipProp.setCate(dis.readByte());
					//耐久度
					equipProp.setDurable(dis.readShort());
					equipProp.setMaxDurable(dis.readShort());
				}
				if(prop == null){
					prop = new Prop();
				}
				prop.setName(name);
				prop.setExplain(naturaltexts);
				prop.setType(type);
				prop.setId(id);
				prop.setAmounts(amounts);
				prop.setIconCode(iconCode);
				prop.setFunction(function);
				prop.setGrade(grade);
				// The single price read from the wire becomes both the prop's sell price and the
				// cargo's listed price.
				prop.setSellPrice(price);
				prop.setLevel(uselevel);
				prop.setCreateWayType(createWayType);
				prop.setCreateFrom(createFrom);
				prop.setBinging(binding);
				
				Cargo cargo = new Cargo(prop);
				cargo.setCode(cargoCode);
				cargo.setSeller(seller);
				cargo.setPrice(price);
				cargo.setTimeLeft(timeLeft);
				items.addElement(cargo);
			}
			// The callback receives the Vector even when it is empty.
			if(cargoListEvent != null){
				cargoListEvent.action(items);
			}
			cargoListEvent = null;
		}
	}
}
