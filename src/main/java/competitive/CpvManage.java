/*
 * Shows the competition widget in one of two layers: layer 0 is the CpvContext entry button, layer
 * 1 the CpvValue readout of rewards. refresh registers SportsAssetReply and sends a request; the
 * reply sets reward type, totals and multipliers and, for type 0 or 1, calls start to switch to
 * layer 1. In layer 1 each paint runs logic, which every five seconds adds the multipliers to the
 * totals and every minute requests fresh data. stop returns everything to layer 0. Size, hit
 * testing and pointer events go to whichever layer is active.
 */
package competitive;

import HD.screen.sports.screen.SportsBaseScreen;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class CpvManage extends JObject implements UIConnect{
	
	/**
	 * 0 means money and 1 diamonds once a reply arrives; stop sets 3. On release of the button,
	 * type 1 opens the PLUNDER screen and any other value the SPORTS screen.
	 */
	public int type=3;
	
	/**
	 * 0 is the entry button, 1 the readout; any other value draws nothing and reports zero size.
	 */
	private byte index;//当前绘画哪一个层
	private boolean start;//开始比拼
	private CpvContext context;//上下文
	private CpvValue value;//字眼
	
	private int iBonus;//获得金币或者钻石
	private int iPrestige;//获得的荣誉
	private int iPoint;//积分
	
	private long timeCount;//倍数增长计时
	private long totalTimeCount;//总计时
	
	private int bonusMultiple;//金币或者钻石倍数
	private int prestigeMultiple;//荣誉倍数
	
	/*
	 * 构造
	 */
	public CpvManage(int x,int y,int anchor) {
		this.context=new CpvContext();
		this.value=new CpvValue(this);
		
		// Initial bounds come from the button because index starts at 0.
		initialization(x, y, context.getWidth(), context.getHeight(), anchor);
		
		refresh();
	}
	
	/*
	 * 绘画
	 */
	public void paint(Graphics Buff){
		if(index==0){
			context.position(getLeft(), getTop(), LEFT|TOP);
			context.paint(Buff);
		}else if(index==1){
			value.position(getLeft(), getTop(), LEFT|TOP);
			value.paint(Buff);
			logic();
		}
	}
	
	public void pointerPressed(int x,int y){
		if(index==0){
			if(context.collideWish(x, y)){
				context.push(true);
			}
		}else if(index==1){
			value.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x,int y){
		if(index==0){
			// The screen opens only when the press started on the button and the release also
			// lands on it; push is cleared below in every layer so a press never sticks.
			if(context.ispush() && context.collideWish(x, y)){
				if(type==1){
					GameManage.loadModule(new SportsBaseScreen(SportsBaseScreen.PLUNDER));
				}else{
					GameManage.loadModule(new SportsBaseScreen(SportsBaseScreen.SPORTS));
				}
			}
		}else if(index==1){
			value.pointerReleased(x, y);
		}
		
		context.push(false);
	}
	
	/*
	 * 获得宽
	 */
	public int getWidth(){
		if(index==0){
			return context.getWidth();
		}else if(index==1){
			return value.getWidth();
		}
		return 0;
	}
	
	/*
	 * 获得高
	 */
	public int getHeight(){
		if(index==0){
			return context.getHeight();
		}else if(index==1){
			return value.getHeight();
		}
		return 0;
	}
	
	/*
	 * 碰撞检测
	 */
	public boolean collideWish(int x, int y){
		if(index==0){
			return context.collideWish(x, y);
		}else if(index==1){
			return value.collideWish(x, y);
		}
		return super.collideWish(x, y);
	}
	
	/* *****************************************
	 *                逻辑
	 * ***************************************** */
	private void logic(){
		
		// While role status exceeds 1 both timers are skipped; timeCount is not reset, so on
		// resuming only one increment is added for the whole pause.
		if( MapManage.role!=null && MapManage.role.status>1 ){
			return;
		}
		
		if(start){
			//增长倍数
			if(System.currentTimeMillis()-timeCount>5*1000){
				// Each five-second step adds each multiplier once: totals 10 and 5 with
				// multipliers 3 and 2 become 13 and 7.
				iBonus+=bonusMultiple;
				iPrestige+=prestigeMultiple;
				
				//等级
				value.setLvCpv(bonusMultiple);
				
				//重新刷新
				if(type==0){
					value.setMoneyValue(iBonus);
					value.setprestigeValue(iPrestige);
					value.setUpmoney(bonusMultiple);
					value.setUpprestige(bonusMultiple);
					
					value.resetW();
				}else{
					value.setGemValue(iBonus);
					value.setprestigeValue(iPrestige);
					
					value.setUpGem(bonusMultiple);
					value.setUpprestige(bonusMultiple);
					value.setUpmoney(bonusMultiple);
					
					value.resetW();
				}
				
				//time refresh
				timeCount=System.currentTimeMillis();
			}
		}
		
		//等级数据
		if(System.currentTimeMillis()-totalTimeCount>60*1000){
			// Requests fresh data once a minute; the timer restarts here and again when the reply
			// is read.
			this.refresh();
			totalTimeCount=System.currentTimeMillis();
		}
	}
	
	/* *****************************************
	 *                 信息交互
	 * ***************************************** */
	/*
	 * 转本
	 */
	public void refresh(){
		// The handler is registered before sending so the response finds it; the handler removes
		// itself after reading.
		try{
			GameManage.net.addReply(new SportsAssetReply());
			GameManage.net.sendData((byte)-40);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/* **************************************
	 *                   回调函数
	 ****************************************/
	
	/*
	 * 开始竞技
	 */
	public void start(){
		System.out.println("start");
		
		// Stamping timeCount here puts the first accrual five seconds after start.
		start=true;
		timeCount=System.currentTimeMillis();
		index=1;
	}
	/*
	 * 翻牌子
	 */
	public void stop(){
		
		// Resets totals, multipliers, timers and type, and zeroes every readout field, so the
		// widget falls back to the entry button.
		start=false;
		index=0;
		
		iBonus=0;
		iPrestige=0;
		
		bonusMultiple=0;
		prestigeMultiple=0;
		
		timeCount=0;
		totalTimeCount=0;
		
		type=3;
		
		value.setMoneyValue(0);
		value.setprestigeValue(iPrestige);
		value.setGemValue(iBonus);
		value.setUpmoney(bonusMultiple);
		value.setUpGem(bonusMultiple);
		value.setUpprestige(bonusMultiple);
		
		value.resetW();
	}
	
	/*
	 * 获得金币/钻石
	 */
	public int getBonus(){
		return iBonus;
	}
	
	/*
	 * 获得荣誉
	 */
	public int getPrestige(){
		return iPrestige;
	}
	
	/*
	 * 获得积分
	 */
	public int getPoint(){
		return iPoint;
	}
	
	
	/*
	 * 获得参赛状态
	 */
	public boolean getStart(){
		return start;
	}
	
	/*
	 * 私有类
	 */
	private class SportsAssetReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(216);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			try{
				// Layout: byte type, then ints diamond, diamond multiple, money, money multiple,
				// prestige, prestige multiple, points.
				GameDataInputStream gis =new GameDataInputStream(data);
				//0：金币，1：钻石
				type=gis.readByte();
				
				int diamond=gis.readInt();
				int diamondMultiple=gis.readInt();
				int money=gis.readInt();
				int moneyMultiple=gis.readInt();
				
				//荣耀
				iPrestige=gis.readInt();
				// Only types 0 and 1 reach the readout; other types still update prestige and
				// points but leave the layer unchanged.
				if(type==0 || type==1){
					value.setType(type);
				}
				value.setprestigeValue(iPrestige);
				
				//几倍
				prestigeMultiple=gis.readInt();
				
				//积分
				iPoint=gis.readInt();
				
				//type
				switch(type){
				case 0:
					//3个赋值
					iBonus=money;
					value.setMoneyValue(money);
					value.setGemValue(diamond);
					//倍数
					bonusMultiple=moneyMultiple;
					//start
					start();
					index=1;
					value.resetW();
					break;
				case 1:
					//3个赋值
					iBonus=diamond;
					value.setMoneyValue(money);
					value.setGemValue(diamond);
					//倍数
					bonusMultiple=diamondMultiple;
					//start
					start();
					index=1;
					value.resetW();
					break;
				default:
					break;
				}
				
				//释放
				gis.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			// Runs even after a read error, so the handler is always dropped and the next minute
			// refresh counts from now.
			GameManage.net.removeReply(getKey());
			totalTimeCount = System.currentTimeMillis();
		}
	}
	
}
