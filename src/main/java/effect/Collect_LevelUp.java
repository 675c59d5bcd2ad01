/*
 * Shows a floating popup above an npc that rises and fades out. Mode 0 shows a CollectFrame and
 * mode 1 shows a LevelFrame with a LevUpArrow. On every paint, the frame is placed relative to the
 * npc's yinx/posy plus its animation height and offh, then lifted by offy and drawn. After
 * drawing, a step machine (run or runlevel) moves the lift forward. Partway up it turns on the
 * frame's fade and sets isup, which lets a queued follower start. finish is set once the frame
 * reports that its fade is done, or when drawing throws.
 */
package effect;

import JObject.JObject;

import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import npc.LevUpArrow;
import npc.LevelUP;
import npc.Npc;

public class Collect_LevelUp extends JObject implements ShowConnect,CaishowConnect{
	private int x;
	private int y;
	private short row;
	private short col;
	private int mapshellH;
	private byte offy;
	private byte offh;
	private String strtext = "";
	private long currentTime;
	private int objh;
	private boolean isup;
	private byte select;
	private boolean finish;
	private LevelUP levelup;
	private CollectFrame frame;
	private LevelFrame levframe;
	private byte mode;
	private LevUpArrow levArrow;
	/**
	 * Builds a mode 0 popup. The row and col arguments are only reported while no npc is attached.
	 * The object's bounds are copied from the new CollectFrame so that they match the frame's
	 * size.
	 */
	public Collect_LevelUp(String icon, int level,  String name,
			int row, int col, int mapshellH, Npc npc) {
		this.npc = npc;

		this.col = (short) col;
		this.row = (short) row;
		this.mapshellH = mapshellH;
		this.objh = 100;
		
		frame = new CollectFrame(name, icon, level, 2);

		initialization(frame.getLeft(), frame.getTop(), frame.getWidth(),frame.getHeight(), 20);
	}
	/**
	 * Builds a mode 1 level-up popup from "levelup.png" together with an arrow. The frame's bounds
	 * are read right after the if block, so this constructor is meant for mode 1.
	 */
	public Collect_LevelUp(Npc npc, int mode) {
		this.npc = npc;
		this.mapshellH = this.objh;
		this.objh = 100;
		this.mode = (byte) mode;
		if(this.mode == 1) {
			levArrow = new LevUpArrow();
			levframe = new LevelFrame("levelup.png", 29);
		}		

		initialization(levframe.getLeft(), levframe.getTop(), levframe.getWidth(),levframe.getHeight(), 20);
	}
	public void setOffh(int value){
		offh = (byte)value;
	}
	/**
	 * Releases whichever of the two frames this mode created.
	 */
	public void clean(){
		if(frame != null) frame.clear();
		if(levframe != null) levframe.clear();
	}
	
	@Override
	public int getObjCol() {
		if(npc != null)
			return npc.getCol();
		return col;
	}

	@Override
	public int getObjRow() {
		if(npc != null)
			return npc.getRow();
		return row;
	}

	public void setsx(int drawX) {

		x = drawX;
	}

	public void setsy(int drawY) {

		y = drawY;
	}
	
	@Override
	public boolean isfinish() {
		return finish;
	}
	
	private Npc npc;
	public void setNpc(Npc npc){
		this.npc = npc;
	}
	public void setString(String s){
		strtext = s;
	}
	public void setLevelUP(LevelUP levelup){
		this.levelup = levelup;
	}
	@Override
	public void paint(Graphics g) {
		// Only modes 0 and 1 draw anything, and the animation only advances from these paint
		// calls.
		switch(mode) {
		case 0:
			renderframe(g);	
			break;
		case 1://升级提示
			renderlevframe(g);
			break;
		}
		
	}

	
	private void renderframe(Graphics g){
		try {
			// The bottom edge is anchored at the npc's foot line: posy plus its animation height,
			// shifted by offh.
			frame.position(npc.yinx, npc.posy + npc.ac.getHeight() + offh, Graphics.HCENTER | Graphics.BOTTOM);
			// Moving the bottom edge up by offy makes the frame rise as offy grows.
			frame.setPositionY(frame.getBottom() - offy);			
			frame.paint(g);
		} catch (Exception e) {
			finish = true;
		}
		
		// run is still called after a failure, so the step machine keeps moving.
		run();
	}
	private void renderlevframe(Graphics g){
		try {
			levframe.position(npc.yinx, npc.posy + npc.ac.getHeight() + offh, Graphics.HCENTER | Graphics.BOTTOM);
			levframe.setPositionY(levframe.getBottom() - offy);			
			levframe.paint(g);
			
			// The arrow sits 25 pixels below the foot line. Once it reports finished it is cleared
			// and nulled, and the frame keeps drawing without it.
			if(levArrow != null) {
				if(levArrow.getisfinish()) {
					levArrow.clear();
					levArrow = null;
				} else {
					levArrow.position(npc.yinx, npc.posy + npc.ac.getHeight() + 25, Graphics.HCENTER | Graphics.BOTTOM);
					levArrow.paint(g);//位置修正(角色中心，角色头顶上)
				}
				
			}
		} catch (Exception e) {
			finish = true;
		}
		runlevel();
	}
	@Override
	public void run() {
		// Steps run in this order: 0 rises, 1 and 2 each add one idle frame, 3 waits for the fade
		// to end, and 4 does nothing.
		switch (select) {
		case 0:
			// offy grows by 3 per call until it passes 100. The fade starts at 51 (the 17th call),
			// isup is set at 72 (the 24th call), and the rise stops after 102. That never exceeds
			// the byte limit of 127.
			if (offy < objh){			
				offy += 3;
				//超过50开始渐隐
				if(offy >= 50)
					frame.setdisappear(true);
				else
					frame.setdisappear(false);
				//允许后续对象显示
				if (offy >= 70){
					isup = true;
				}
			} else
				select = 1;
			break;
		case 1:
			select = 2;
			break;
		case 2:
			select = 3;
			break;
		case 3:
			// finish is only raised once the frame's own alpha fade has ended.
			if(frame.getfinish()){
				finish = true;
				select = 4;
			}
				
			break;
		case 4:

			break;
		}
	}
	/**
	 * Works the same as run, but drives the level-up frame used in mode 1.
	 */
	public void runlevel() {
		switch (select) {
		case 0:
			if (offy < objh){			
				offy += 3;
				//超过50开始渐隐
				if(offy >= 50)
					levframe.setdisappear(true);
				else
					levframe.setdisappear(false);
				//允许后续对象显示
				if (offy >= 70){
					isup = true;
				}
			} else
				select = 1;
			break;
		case 1:
			select = 2;
			break;
		case 2:
			select = 3;
			break;
		case 3:
			if(levframe.getfinish()){
				finish = true;
				select = 4;
			}
				
			break;
		case 4:

			break;
		}
	}

	// 如果可以执行则返回true，否则false
	public boolean canup() {
		return isup;
	}
	
	/**
	 * Returns the row just below the anchor cell. It follows the npc when one is attached.
	 */
	public int getmaxy() {
		if (npc != null)
			return npc.getRow() + 1;
		return row + 1;
	}

	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public byte getOffcol() {
		return 0;
	}

	@Override
	public byte getOffrow() {
		return 0;
	}

	@Override
	public byte getType() {
		return 0;
	}



}
