/*
 * Lets the player pick which mercenary a contract item is applied to. The constructor asks the
 * server for the mercenary list. Until that reply builds the Plate, the screen paints only the
 * background and ignores touches. The reply keeps only the mercenaries whose id fits the ranges
 * for this item's id. Choosing one opens a confirmation screen. Confirming locks the screen and
 * sends the contract request. Its reply closes this screen, shows the outcome, and calls the
 * registered event's refresh only on success.
 */
package HD.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.SelectRoleEventPlate;
import HD.screen.connect.PropFunctionConnect;
import HD.tool.Config;
import HD.tool.SendStream;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 * 选择要签订契约的佣兵
 */
public class CharterSelectScreen extends engineModule.Module{
	private Prop prop;
	/**
	 * Stays null until MercenaryListReply delivers the list, which is why every handler checks it.
	 */
	private Plate plate;							//列表
	/**
	 * While non-null, presses and releases are ignored; initCreate sets it to null.
	 */
	private Later later;
	private PropFunctionConnect event;
	
	public CharterSelectScreen(Prop prop) {
		this.prop=prop;
		new MercenaryListReply().send();
	}

	private void initCreate(Mercenary[] mecenarys) {
		plate=new  Plate(prop, mecenarys);
		later=null;
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	public void addEvent(PropFunctionConnect event) {
		this.event=event;
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if(plate!=null){
			// Re-centered every frame so it follows the current canvas size.
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			plate.paint(g);
		}
		if(later!=null){
			later.paint(g);
		}	
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later!=null){
			return;
		}
		
		// Presses reach the plate only inside its bounds, but releases below are always forwarded
		// so the plate can finish a press or drag.
		if(plate!=null && plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(later!=null){
			return;
		}
		if(plate!=null){
			plate.pointerReleased(x, y);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(plate!=null){
			plate.pointerDragged(x, y);
		}
	}
	
	private class AskRequestScreen extends RequestScreen{
		private Mercenary m;
		
		public AskRequestScreen(Mercenary m) {
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			this.m=m;
		}

		@Override
		protected void confirm() {
			// The lock is released in CharterReply.readData, whatever the server answers, or in
			// send when the request can't be sent.
			Config.lockScreen();
			new CharterReply().send(m.getCode());
			GameManage.remove(this);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			return "签订契约之后，佣兵属性会重置为初始状态，星级不变，是否继续？";
		}
		
	}
	
	private class CharterReply implements NetReply{
		public String getKey() {
			return String.valueOf(86);
		}

		public void send(int code){
			try {
				GameManage.net.addReply(this);
				SendStream sendStream=new SendStream();
				GameDataOutputStream gdos=sendStream.getGdos();
				// The request carries a leading 0x00 byte, then the item's code, then the chosen
				// mercenary's code.
				gdos.writeByte(0x00);
				gdos.writeInt(prop.getCode());
				gdos.writeInt(code);
				// The same value, 86, is the key that getKey returns for the answer.
				sendStream.send((byte) 86);
			} catch (IOException e) {
				e.printStackTrace();
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
			} 
		}
		
		public void readData(ByteArrayInputStream bin) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream in=new GameDataInputStream(bin);
				// The first byte of the reply is skipped; the second is the result code.
				in.readByte();
				byte result=in.readByte();					//提示信息
				switch (result) {
					// Every case calls exit(), so this screen closes whatever the result; only
					// 0x00 (success) triggers event.refresh().
					case 0x00:{
						exit();
						MessageBox.getInstance().sendMessage("达成契约");
						if(event!=null){
							event.refresh();
						}
					}break;
					case 0x01:{exit();MessageBox.getInstance().sendMessage("佣兵键值错误");} break;
					case 0x02:{exit();MessageBox.getInstance().sendMessage("该佣兵不可契约");} break;
					case 0x03:{exit();MessageBox.getInstance().sendMessage("背包已满");} break;
					case 0x04:{exit();MessageBox.getInstance().sendMessage("道具无效");} break;
					default:{exit();MessageBox.getInstance().sendMessage("契约失败");}break;
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The unlock runs after the try, so a parse failure still frees the screen.
			Config.UnlockScreen();
		}
	}
	
	private class MercenaryListReply implements NetReply{
		public String getKey() {
			return String.valueOf(151);
		}

		public void send(){
			try {
				GameManage.net.addReply(this);
				// -105 read as an unsigned byte is 151, matching getKey.
				GameManage.net.sendData((byte) -105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void readData(ByteArrayInputStream bin) {
			GameManage.net.removeReply(getKey());
			try {
				Vector<Mercenary> vector=new Vector<Mercenary>();
				GameDataInputStream in=new GameDataInputStream(bin);
				in.readByte();
				// The count is a signed byte, so a value above 127 reads as negative and the loop
				// adds nothing.
				byte mercenaryCount=in.readByte();	//佣兵数量
				for(int i=0;i<mercenaryCount;i++){
					Mercenary mercenary=new Mercenary();
					// The fields are read in the exact order the server writes them; adding or
					// reordering one shifts every later read.
					mercenary.battle(in.readByte()==1);
					mercenary.setCode(in.readInt());			//键值
					mercenary.setId(in.readInt());				//编号
					mercenary.setName(in.readUTF());			//名字
					mercenary.setLevel(in.readByte());			//等级
					mercenary.setEvolutionLevel(in.readByte());	//转生等级
					mercenary.setJob(JobData.getJobType(in.readUTF()));//职业
					mercenary.setType(in.readByte());			//类型
					byte actionCount=in.readByte();				//动作资源
					int[] ds=new int[actionCount];
					for(int j=0;j<actionCount;j++){
						ds[j]=in.readInt();
					}
					mercenary.setActionData(ds);
					mercenary.setHp(in.readShort());			//HP
					mercenary.setMaxhp(in.readShort());			//HP
					mercenary.setMp(in.readShort());			//MP
					mercenary.setMaxmp(in.readShort());			//MP
					
					//按契约书过滤可选佣兵
					boolean allowed=false;
					int id=mercenary.getId();
					// Example: with item id 137, a mercenary with id 16250 is kept because it
					// falls in 16200–16299. Item ids other than 135–138 leave allowed false, so
					// the list ends up empty. Only range 135 includes its upper bound (20200).
					switch (prop.getId()) {
						case 135:{
							allowed=id>=20000 && id<=20200;
						};break;
						
						case 136:{
							allowed=(id>=10000 && id<10050) || (id>=14000 && id<14100);
						};break;
						
						case 137:{
							allowed=(id>=16400 && id<16500) || (id>=16200 && id<16300);
						};break;
						
						case 138:{
							allowed=(id>=16500 && id<16550) || (id>=14500 && id<14550);
						};break;
					}
					
					if(allowed){
						vector.add(mercenary);
					}
				}
				
				//将vector转成数组
				int lens=vector.size();
				Mercenary[] mes=new Mercenary[lens];
				for(int i=0;i<lens;i++){
					mes[i]=vector.elementAt(i);
				}
				
				in.close();
				// Replacing the null plate is what makes paint and touch handling start working.
				initCreate(mes);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//单元
	private class Plate extends SelectRoleEventPlate{
		
		
		public Plate(Prop prop, Player[] players) {
			super(prop, players);
		}
		
		public void exitEvent() {
			exit();
		}
		
		public void actionEvent(Player m) {
			// Entries that are not Mercenary instances are ignored.
			if(!(m instanceof Mercenary)) return;
			// The confirmation screen is loaded on top; this screen stays open until the contract
			// reply closes it.
			GameManage.loadModule(new AskRequestScreen((Mercenary) m));
		}
	}
}
