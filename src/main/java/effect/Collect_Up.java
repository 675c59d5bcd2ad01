/*
 * Shows a floating text popup that rises and fades. It is used either for gathered items or, when
 * an npc is attached, for a text that follows the npc. Without an npc, it is drawn at the screen
 * point set through setsx/setsy. It only starts once whatever comes before it allows: a smoke
 * effect that has finished, a previous Collect_Up whose canup is true, or a CaiJin that finished
 * and failed. With an npc, it is placed from the npc's position and may wait on a previous
 * Collect_Up. The rise, fade and finish follow the same step machine as Collect_LevelUp. The first
 * time a gathered item draws, it pushes one item prompt and one chat line.
 */
package effect;

import HD.ui.map.MapScreenUI;
import HD.ui.map.prompt.ItemPrompt;

import JObject.JObject;

import Object.Eff_Smoke;
import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import map.MapManage;
import map.cellobj.CaiJin;

import npc.Npc;

public class Collect_Up extends JObject implements ShowConnect,CaishowConnect{
	private int x;
	private int y;
	private short row;
	private short col;
	private int mapshellH;
	private byte offy;
	private byte offh;
	private CollectFrame frame;
	private String strtext = "";
	private long currentTime;
	private int objh;
	private boolean isup;
	private byte select;
	private boolean finish;

	/**
	 * These prompt values are stored by setPromptData and used only once, on the first renderframe
	 * after setItemPrompt.
	 */
	private String prompticon;
	private String prompttext;
	private int promptnum;
	private int promptid;
	private byte promptgrade;
	private boolean promptadd;
	private String name;
	private ItemPrompt prompt;
	private Collect_Up collectup;
	private Eff_Smoke smoke;
	private CaiJin caijin;
	
	/**
	 * The constructors differ only in their inputs: with or without an icon, a smoke effect, a
	 * CaiJin gate or an npc. Each one sizes the object to its CollectFrame.
	 */
	public Collect_Up(int level, String name,
			int row, int col, int mapshellH, Eff_Smoke smoke) {
		this.name = name;
		this.col = (short) col;
		this.row = (short) row;
		this.mapshellH = mapshellH;
		this.objh = 100;
		this.smoke = smoke;

		frame = new CollectFrame(name, level);
		
		initialization(frame.getLeft(), frame.getTop(), frame.getWidth(),frame.getHeight(), 20);
	}
	public Collect_Up(String icon, int level, String name,
			int row, int col, int mapshellH, Eff_Smoke smoke) {
		this.name = name;
		this.col = (short) col;
		this.row = (short) row;
		this.mapshellH = mapshellH;
		this.objh = 100;
		this.smoke = smoke;

		frame = new CollectFrame(name, icon, level);
		
		initialization(frame.getLeft(), frame.getTop(), frame.getWidth(),frame.getHeight(), 20);
	}
	public Collect_Up(String icon, int level, String name,
			int row, int col, int mapshellH, Eff_Smoke smoke, CaiJin caijin) {
		this.caijin = caijin;
		this.name = name;
		this.col = (short) col;
		this.row = (short) row;
		this.mapshellH = mapshellH;
		this.objh = 100;
		this.smoke = smoke;

		frame = new CollectFrame(name, icon, level);
		
		initialization(frame.getLeft(), frame.getTop(), frame.getWidth(),frame.getHeight(), 20);
	}
	/**
	 * Takes its cell from MapManage.role and lowers the anchor by 75 pixels through offh.
	 * mapshellH keeps its default value.
	 */
	public Collect_Up(String icon, int level, String name, Npc npc) {
		this.name = name;
		this.col = (short) MapManage.role.col;
		this.row = (short) MapManage.role.row;
		this.objh = 100;
		this.offh = -75;

		frame = new CollectFrame(name, icon, level);
		this.npc = npc;

		initialization(frame.getLeft(), frame.getTop(), frame.getWidth(),frame.getHeight(), 20);
	}
	public Collect_Up(Npc npc, String icon, int level,  String name,
			int row, int col, int mapshellH) {
		this.name = name;
		this.col = (short) col;
		this.row = (short) row;
		this.mapshellH = mapshellH;
		this.objh = 100;
		this.npc = npc;
		
		frame = new CollectFrame(name, icon, level);

		initialization(frame.getLeft(), frame.getTop(), frame.getWidth(),frame.getHeight(), 20);
	}
	
	/**
	 * Only stores the values. Nothing is shown unless a prompt object was also set through
	 * setItemPrompt.
	 */
	public void setPromptData(String icon,String name,int num,int id,byte grade){//物品获得提示设置（icon,NAME，数量，品级）	
		prompticon = icon;		
		prompttext = name;		
		promptid = id;		
		promptnum = num;		
		promptgrade = grade;		
	}
	//设置当前对象(提示)
	public void setItemPrompt(ItemPrompt prompt){
		this.prompt = prompt;
	}
	//设置当前对象
	public void setCollectUP(Collect_Up cj){
		this.collectup = cj;
	}
	
	/**
	 * 设置y轴偏移值
	 * 
	 * @param y
	 *            偏移值
	 **/
	public void setOffh(int y){
		offh = (byte)y;
	}

	private Npc npc;
	public void setNpc(Npc npc){
		this.npc = npc;
	}
	public void setString(String s){
		strtext = s;
	}
	@Override
	public void paint(Graphics g) {
		// With no npc, the popup takes the gathered-item path. With an npc, it draws right away
		// unless a previous popup is set and has not yet reached canup.
		if(npc == null) {
			paintCollect(g);//无npc对象时，即采集显示
		} else {
			if(collectup != null) {
				if(collectup.canup()) {//有前队列（buff），则再次条件判断
					renderframeHpMp(g);//有npc对象,即显示hp/mp
				}
			} else {
				renderframeHpMp(g);//有npc对象,即显示hp/mp
			}
		}				
	}

	

	/**
	 * The gates are checked in order: smoke first, then the previous popup, then CaiJin. If smoke
	 * is set but unfinished, nothing draws, even when other gates would allow it. A CaiJin gate
	 * shows the popup only after a failed gather, so a successful gather shows nothing.
	 */
	public void paintCollect(Graphics g){
		if(smoke!=null){//判断是否前队列(采样，烟雾)
			if(smoke.getisfinish()){//采样烟雾动画完毕，则显示
				renderframe(g);
			}
		}else{
			if(collectup!=null){//判断是否前队列（提示信息）
				if(collectup.canup()){//有前队列，则再次条件判断
					renderframe(g);
				}
			}else {
				if(caijin == null){
					renderframe(g);
				} else {
					if(caijin.getfinish()){
						if(caijin.getCaifailure()){//采集失败才显示提示信息！
							renderframe(g);
						}
					}
					
				}
				
			}	
		}
	}
	private void renderframe(Graphics g){
		// Uses the screen point from setsx/setsy, shifted 24 pixels right. offh adjusts the bottom
		// edge.
		frame.position(x+24, y + offh, Graphics.HCENTER | Graphics.BOTTOM);
		frame.setPositionY(frame.getBottom() - offy);
		frame.paint(g);
		
		// run is only called when the frame is actually drawn, so the animation stays paused while
		// a gate is closed.
		run();
		
		//当显示精灵采到普通物品时,显示提示物
		if(prompt != null && promptadd == false){	
			promptadd = true;//记录当前sprite显示
			prompt.add(prompticon,prompttext, promptid, promptnum, promptgrade);		
			prompt = null;
			//主聊天框记录获得物品
			MapScreenUI.chatWindow.addSystemItemChat(prompttext, promptnum, promptgrade);		
		}		
			
	}
	/**
	 * Follows the npc the same way Collect_LevelUp does. A failure here marks the popup finished,
	 * and the step machine still advances.
	 */
	private void renderframeHpMp(Graphics g){
		try {
			frame.position(npc.yinx, npc.posy + npc.ac.getHeight() + offh, Graphics.HCENTER | Graphics.BOTTOM);
			frame.setPositionY(frame.getBottom() - offy);			
			frame.paint(g);
		} catch (Exception e) {
			finish = true;
		}
		
		run();
	}
	@Override
	public void run() {
		// Runs the same rise-and-fade steps as Collect_LevelUp: fade starts at offy 51, canup
		// becomes true at 72, and finish is set after the frame's fade ends.
		switch (select) {
		case 0:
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
			if(frame.getfinish()){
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

	@Override
	public void setsx(int drawX) {
		x = drawX;
	}

	@Override
	public void setsy(int drawY) {
		y = drawY;
	}

	/**
	 * Unlike Collect_LevelUp, this uses the stored row even when an npc is attached.
	 */
	public int getmaxy() {
		return row + 1;
	}

	@Override
	public int getObjCol() {
		return col;
	}

	@Override
	public int getObjRow() {
		return row;
	}

	@Override
	public boolean isfinish() {
		return finish;
	}

	@Override
	public void clean() {
		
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
