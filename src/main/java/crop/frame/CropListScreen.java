/*
 * A module that lists every pack item of type 12 so that one can be planted on the soil identified
 * by nitukey. createRes shows a Later wait box and builds a Pack, which registers a reply handler
 * and sends request 0x29. While later is non-null, paint shows only the wait box and input is
 * ignored. The reply fills the list with SelectCroplab entries. If none matched, it posts a
 * no-seeds notice and unloads the module with loadModule(null). A release outside the background,
 * or any release on an empty list, also unloads the module.
 */
package crop.frame;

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

import other.GameConfig;

public class CropListScreen extends engineModule.Module{
	private Bg bg;
	private SelectNpcManage selectlist;
	private Later later;
	private Pack pack;
	private boolean finish;
	private int nitukey;
	private RoleManage rolemg;
	/**
	 * Holds the number of type-12 entries added by initData; 0 means no seeds were found.
	 */
	private int amount;
	
	
	public CropListScreen(int key,RoleManage rolemg) {
		this.rolemg=rolemg;
		this.nitukey=key;
		bg=new Bg();
		selectlist=new SelectNpcManage(
				120, GameCanvas.width, GameCanvas.height >> 1, 6);
	}
	public void createRes() {
		later=new Later();
		pack=new Pack();
	}
	
	public void paint(Graphics g) {
		if(later!=null)
			later.paint(g);
		else{
			bg.position(GameCanvas.width >> 1,  GameCanvas.height >> 1, 3);
			bg.paint(g);
			if(getNum() == 0) return;
			selectlist.position(bg.getMiddleX(),
					bg.getMiddleY(), 3);
			selectlist.paint(g);
		}
	}
	public void run() {
		selectlist.run();
	}
	public void pointerPressed(int x, int y) {
		if(later!=null)
			return;
		if(getNum() == 0)
			return;
		selectlist.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y) {
		if(later!=null)
			return;
		if(getNum() == 0){
			// This screen closes through loadModule(null), unlike the union list, which uses
			// remove(this).
			GameManage.loadModule(null);
			return;
		}
		if(bg.collideWish(x, y))
			selectlist.pointerReleased(x, y);
		else
			GameManage.loadModule(null);
	}
	public void pointerDragged(int x, int y) {
		if(later!=null)
			return;
		if(getNum() == 0)
			return;
		if(bg.collideWish(x, y))
			selectlist.pointerDragged(x, y);
	}
	public void end() {
		bg.clear();
		selectlist.clear();
	}
	public int getNum() {
		return amount;
	}
	/**
	 * Only props of type 12 become entries, and each one carries nitukey and rolemg so that a
	 * chosen entry can send the plant request itself.
	 */
	private void initData(Vector props) {
		Enumeration e=props.elements();
		while(e.hasMoreElements()){
			Prop p=(Prop)e.nextElement();
			if(p.getType() == 12){
				amount++;
				SelectCroplab block=
					new SelectCroplab(
					GameCanvas.width,
					GameCanvas.height >> 1,
					6,nitukey,rolemg);
				block.add(p);
				selectlist.add(block);
			}
		}
		if(amount > 0)
			selectlist.init();
	}
	
	private class Pack {
		public PackReply packData;
		public Pack() {
			packData=new PackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte)0x29);
			} catch (Exception e) {
				e.printStackTrace();
				// If sending fails, the wait box is dropped at once. amount stays 0, so only the
				// background is drawn and the next release unloads the module.
				later=null;
			}
		}
		private class PackReply extends ORDER_PACK {
			protected void event() {
				if(getAmounts() == 0)
					amount=0;
				else {
					Vector<?> v=
						getPropOfSide(ORDER_PACK.ALL);
					initData(v);
				}
				if(amount == 0){
					// This shows a notice that the pack holds no seeds before leaving.
					GameConfig.addsendNOP("您的背包中没有种子！", 0, false);
					GameManage.loadModule(null);
				}
				later=null;
			}
		}
	}
}
