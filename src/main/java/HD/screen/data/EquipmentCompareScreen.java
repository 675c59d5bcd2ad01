/*
 * Asks the server, with message 75, for the description of a pack item. When a comparison is
 * wanted, it then asks for the item in the given equipment side and shows that panel to the left
 * of the pack panel. A Later is shown until the replies arrive, and finish turns true once later
 * is null. The two requests are chained: PackCheckReply sends the second one only after it has
 * read the first reply. A press outside both panels closes the module on release.
 */
package HD.screen.data;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class EquipmentCompareScreen extends JObject {
	private Describe pdPack;
	private Describe pdEquipment;
	private Later later;
	private boolean notouch;
	private int mercenaryCode;
	//条目的位置
	private int ix,iy,ianchor;
	private int equipmentSide;
	private boolean single;

	/**
	 * 
	 * @param mercenaryCode
	 *            雇佣兵code
	 * @param id
	 *            包裹内的id
	 * @param ix
	 * @param iy
	 * @param ianchor
	 */
	public EquipmentCompareScreen(int mercenaryCode, int id,
			int ix, int iy,int ianchor) {
		// single shows the pack item alone; equipmentSide is not needed then and is passed as 0.
		single=true;
		init(mercenaryCode,id,(byte)0,ix,iy,ianchor);
	}
	public EquipmentCompareScreen(int mercenaryCode,int id,byte equipmentSide,int ix,int iy,int ianchor){
		single=false;
		init(mercenaryCode,id,equipmentSide,ix,iy,ianchor);
	}
	/**
	 * 装备栏点开的
	 * @param id
	 * @param ix
	 * @param iy
	 * @param ianchor
	 */
	public EquipmentCompareScreen(int id,int ix,int iy,int ianchor){
		// Constructors without a mercenary code pass 0, which makes the follow-up request use op 2
		// instead of op 11.
		single=true;
		init(0,id,(byte)0,ix,iy,ianchor);
	}
	/**
	 * 装备栏点开的需要与包裹比较
	 * @param id
	 * @param ix
	 * @param iy
	 * @param ianchor
	 */
	public EquipmentCompareScreen(int id,byte equipmentSide,int ix,int iy,int ianchor){
		single=false;
		init(0,id,equipmentSide,ix,iy,ianchor);
	}
	private void init(int mercenaryCode, int id,int equipmentSide ,int ix, int iy,int ianchor) {
		this.ix=ix;
		this.iy=iy;
		this.ianchor=ianchor;
		this.equipmentSide=equipmentSide;
		later = new Later();
		this.mercenaryCode=mercenaryCode;
		// The reply handler is registered before the request goes out. If writing or sending
		// throws, the handler is removed and later is cleared, so finish becomes true and paint
		// draws no panel.
		try {
			GameManage.net.addReply(new PackCheckReply());
			ByteArrayOutputStream bis = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(bis);
			// Request body: op byte 1, then the item id as an int.
			dos.writeByte(1);
			dos.writeInt(id);
			byte[] data = bis.toByteArray();
			GameManage.net.sendData((byte) 75, data);
		} catch (Exception e) {
			e.printStackTrace();
			GameManage.net.removeReply(String.valueOf(75));
			later = null;
		}
	}

	public boolean finish() {
		return later == null;
	}

	public void paint(Graphics g) {
		if (later != null) {
			later.paint(g);
		} else {
			if(pdPack!=null)
				pdPack.paint(g);
			if(pdEquipment!=null)
				pdEquipment.paint(g);
		}
	}

	public boolean collideWish(int x, int y) {
		if(pdPack!=null&&pdPack.collideWish(x, y)){
			return true;
		}
		if(pdEquipment!=null&&pdEquipment.collideWish(x, y)){
			return true;
		}
		return false;
	}

	protected void released() {
		if(pdPack!=null)
			pdPack.clear();
		if(pdEquipment!=null)
			pdEquipment.clear();
	}

	public void pointerPressed(int x, int y) {
		if(pdPack!=null&&pdPack.collideWish(x, y)){
			pdPack.pointerPressed(x, y);
		}else if(pdEquipment!=null&&pdEquipment.collideWish(x, y)){
			pdEquipment.pointerPressed(x, y);
		}else{
			// A press outside both panels makes the next release close the module, even if that
			// release lands on a panel, because notouch is never reset.
			notouch=true;
		}
	}

	public void pointerReleased(int x, int y) {
		if(pdPack!=null){
			pdPack.pointerReleased(x, y);
		}
		if(pdEquipment!=null){
			pdEquipment.pointerReleased(x,y);
		}
		if(notouch){
			GameManage.loadModule(null);
		}
	}

	public void pointerDragged(int x, int y) {
		if(pdPack!=null)
			pdPack.pointerDragged(x, y);
		if(pdEquipment!=null)
			pdEquipment.pointerDragged(x, y);
	}
	private class PackCheckReply implements NetReply {

		public String getKey() {
			return String.valueOf(75);
		}

		public void readData(ByteArrayInputStream bis) {
			boolean nextCheck=false;
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				// Only op 1 with result 0 builds the pack panel from the rest of the stream.
				// Result 1 reports an item error and closes the module, and any other value leaves
				// the panel null.
				byte op = dis.readByte();
				if (op == 1) {
					byte bRet = dis.readByte();
					switch (bRet) {
					case 0:
						pdPack=new Describe(true, dis,ix,iy,ianchor);
						//单独打开包裹内装备，装备信息翻
						if(!single)
							nextCheck=true;
						break;
					case 1:
						MessageBox.getInstance().sendMessage("物品信息错误");
						GameManage.loadModule(null);
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This handler is removed before EquipmentCheckReply registers under the same key 75.
			// The follow-up writes op 2 and the side, or op 11, the mercenary code and the side.
			GameManage.net.removeReply(getKey());
			if(nextCheck)
				try {
					GameManage.net.addReply(new EquipmentCheckReply());
					ByteArrayOutputStream bis1 = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bis1);
					if(mercenaryCode==0){
						dos.writeByte(2);
						dos.writeByte(equipmentSide);
					}else{
						dos.writeByte(11);
						dos.writeInt(mercenaryCode);
						dos.writeByte(equipmentSide);
					}
					byte[] data = bis1.toByteArray();
					GameManage.net.sendData((byte) 75, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			else{
				later = null;
				if(pdPack!=null)
					pdPack.noTitle();
			}
		}

	}

	private class EquipmentCheckReply implements NetReply {

		public String getKey() {
			return String.valueOf(75);
		}

		public void readData(ByteArrayInputStream bis) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				byte op = dis.readByte();
				if(op==2){
					byte bRet = dis.readByte();
					switch (bRet) {
					case 0:
						// The equipped panel's top-right corner (anchor 24) is placed 8 pixels
						// left of the pack panel's left edge, so the two panels sit side by side.
						pdEquipment=new Describe(false, dis,pdPack.getLeft()-8,pdPack.getTop(),24);
						later = null;
						break;
					case 1:
						MessageBox.getInstance().sendMessage("物品信息错误");
						later = null;
						GameManage.loadModule(null);
						break;
					}
				}
				// 雇佣兵
				else if(op==11){
					byte bRet = dis.readByte();
					switch (bRet) {
					case 0:
						pdEquipment=new Describe(false, dis,pdPack.getLeft()-8,pdPack.getTop(),24);
						later = null;
						break;
					default:
						MessageBox.getInstance().sendMessage("物品信息错误");
						GameManage.loadModule(null);
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

	}
	/**
	 * A description panel that adds a title image near its top-right corner, chosen by whether it
	 * describes the pack item or the equipped one.
	 */
	private class Describe extends PropDescribe{
		private Image word;
			public Describe(boolean pack,GameDataInputStream dis,int ix,int iy,int anchor){
				super(dis,ix,iy, anchor);
				word=getImage(pack?"word_describe_pack.png":"word_describe_equipment.png",7);
			}
			public void noTitle(){
				word=null;
			}
			public void paint(Graphics g){
				super.paint(g);
				if(word!=null){
					g.drawImage(word, getRight()-32,getTop()+4,Graphics.RIGHT|Graphics.VCENTER);
				}
			}
	}
}
