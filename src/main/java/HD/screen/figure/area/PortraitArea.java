/*
 * Fetches the player's mercenary list from the server and shows it as a horizontally scrolling row
 * of portraits. The player's own role comes first, then one portrait per mercenary, with a counter
 * of mercenaries against a limit. The constructor sends request 0x80. The reply handler parses the
 * payload into a Data object, calls create to build the list, and then sets finish; until then the
 * list is null and paint draws only the divider line. Selection takes two steps: a press marks the
 * touched portrait as pushed, and a release on that same portrait lights it and notifies the bound
 * PortraitAreaConnect.
 */
package HD.screen.figure.area;

import HD.screen.figure.FigureData;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;
import HD.ui.object.number.NumberE;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class PortraitArea extends JObject{
	private PreciseLinearList list;
	private Portrait selected;
	
	/**
	 * Limit shown after the slash in the counter; it is set only through setAmount.
	 */
	private int amout;
	private boolean finish;
	private PortraitAreaConnect event;
	
	private final byte HEAD_LIMIT = 6;
	private final int HEAD_WIDTH = 80;
	private final int HEAD_HEIGHT = 96;
	
	/**
	 * Index of the portrait to light once the data arrives; -1 means none.
	 */
	private int firstPortrait;
	
	/**
	 * Guards the one-time initial scroll in paint so later drags are not undone every frame.
	 */
	private boolean once;
	
	private ImageObject line;
	
	private NumberE amounts;
	
	
	public PortraitArea(int firstPortrait) {
		initialization(x, y, 480, HEAD_HEIGHT, anchor);
		
		this.firstPortrait = firstPortrait;
		
		line = new ImageObject(getImage("line9.png", 5));
		
		amounts = new NumberE();
		
		// The Data instance is not stored here; its reply handler reaches this area through the
		// inner-class link once the server answers.
		new Data();
	}
	
	/*
	 * 设置数量
	 * */
	public void setAmount(int amout){
		this.amout = amout;
		
		// The counter shows size-1 because entry 0 is the player's own role, and Math.max keeps it
		// at 0 for an empty list. For example, 4 entries with a limit of 5 reads "3/5". The list
		// must already be built, so call this only after finish() is true.
		amounts.setNumber(Math.max(0, list.size()-1)+"/"+amout);
	}
	
	/*
	 * 绑定事件
	 * */
	public void setEvent(PortraitAreaConnect event){
		this.event = event;
	}
	
	public int getIndex(Portrait portrait){
		return list.getOptions().indexOf(portrait);
	}
	
	public Portrait getPortrait(int index){
		// Returns null for -1 or any index at or past the end.
		return (index != -1 && index < list.size()) ? (Portrait)list.elementAt(index) : null;
	}
	
	/*
	 * 重置选中模块
	 * */
	public void resetSelect(int index){
		// Does nothing unless an event is bound. An index past the end falls back to the last
		// portrait and -1 to the first; for example, index 9 on a 4-entry list selects entry 3.
		if(event != null){
			for(int i=0; i<list.size(); i++){
				((Portrait)list.elementAt(i)).light(false);
			}
			if(index != -1){
				if(index < list.size()){
					selected = (Portrait)list.elementAt(index);
				}else{
					selected = (Portrait)list.lastElement();
				}
			}else{
				selected = (Portrait)list.firstElement();
			}
			selected.light(true);
			
			event.action(selected);
			
			list.reset();
		}
	}
	
	/*
	 * 删除
	 * */
	public void remove(JObject comp){
		list.removeOption(comp);
		
		amounts.setNumber(Math.max(0, list.size()-1)+"/"+amout);
	}
	
	public Vector getComponents(){
		return list.getOptions();
	}
	
	/*
	 * 构建数据
	 * */
	private void create(Data data){
		// At most six portraits are visible. With 2 mercenaries the width is 3*80 = 240; with 10
		// it is capped at 6*80 = 480.
		int width = Math.min(HEAD_LIMIT, data.mercenary.size()+1) * HEAD_WIDTH;
		
		list = new PreciseLinearList(width, HEAD_HEIGHT);
		
		FigureData fd = new FigureData();
		fd.setActionData(MapManage.role.getActionData());
		fd.setCode(MapManage.role.key);
		// The player's role is built from MapManage.role and is the only portrait created with the
		// true flag.
		list.addOption(new Portrait(fd, true, HEAD_WIDTH, HEAD_HEIGHT));
		
		for(int i=0; i<data.mercenary.size(); i++){
			FigureData ele = (FigureData)data.mercenary.elementAt(i);
			
			list.addOption(new Portrait(ele, false, HEAD_WIDTH, HEAD_HEIGHT));
		}
		
		if(firstPortrait != -1 && firstPortrait < list.size()){
			selected = (Portrait)list.elementAt(firstPortrait);
			selected.light(true);
			
			// The preselected portrait is always lit, but the event fires only if it was bound
			// before the reply arrived.
			if(event != null){
				event.action(selected);
			}
		}
	}
	
	public void paint(Graphics g){
		line.position(getMiddleX(), getBottom()-16, BOTTOM|HCENTER);
		line.paint(g);
		
		if(list != null){
			list.position(getLeft(), getBottom(), LEFT|BOTTOM);
			list.paint(g);
			
			// When the list holds more than 4 portraits and the preselected index is beyond 3, the
			// row is shifted left so that index is in view. For example, firstPortrait 5 shifts it
			// by (5-3)*80 = 160 px.
			if(!once && list.size() > 4 && firstPortrait > 3){
				once = true;
				
				list.firstElement().position(list.getLeft()-(firstPortrait-3)*HEAD_WIDTH, list.getTop(), TOP|LEFT);
			}
			
			if(!list.isEmpty()){
				// The counter is rebuilt every frame and drawn just right of the area, 18 px above
				// its bottom.
				amounts.setNumber(Math.max(0, list.size()-1)+"/"+amout);
				amounts.position(getRight(), getBottom()-18, LEFT|BOTTOM);
				amounts.paint(g);
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(list.collideWish(x, y)){
			list.pointerPressed(x, y);
			
			Portrait portrait = (Portrait)list.getObject(x, y);
			// Touching the already selected portrait starts no new press.
			if(portrait != null && portrait != selected){
				selected = portrait;
				portrait.push(true);
			}
		}
	}
	
	public void pointerReleased(int x, int y){
		list.pointerReleased(x, y);
		if(selected != null && selected.collideWish(x, y)){
			selected.push(false);
			
			// Releasing on a portrait that is already lit only clears the press and does not
			// re-fire the event.
			if(selected.isLight())
				return;
			
			int size = list.size();
			for(int i=0; i<size; i++){
				((Portrait)list.elementAt(i)).light(false);
			}
			
			selected.light(true);
			
			if(event != null){
				event.action(selected);
			}
		}else if(selected != null && !selected.isLight()){
			selected.push(false);
			selected = null;
			for(int i=0; i<list.size(); i++){
				if(((Portrait)list.elementAt(i)).isLight()){
					selected = (Portrait)list.elementAt(i);
				}
			}
		}
	}
	
	public void pointerDragged(int x, int y){
		// Once a drag passes the list's drag threshold, the press visual is dropped so scrolling
		// does not look like a selection.
		if(list.overDraggedSize(x)){
			if(selected != null)
				selected.push(false);
		}
		
		list.pointerDragged(x, y);
	}
	
	private class Data{
		public int mercenaryLimit;
		
		public Vector mercenary = new Vector();
		
		public Data(){
			try{
				GameManage.net.addReply(new PersonnelFigureReply());
				
				GameManage.net.sendData((byte)0x80);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class PersonnelFigureReply implements NetReply{

			public String getKey() {
				return String.valueOf(0x80);
			}

			/**
			 * The reply is removed first so the handler runs once. The layout is a limit byte and
			 * a count byte; then, per mercenary, an int code, a byte count of action ints followed
			 * by those ints, a battle byte and a loyalty byte; then one star-level byte per
			 * mercenary in the same order.
			 */
			public void readData(ByteArrayInputStream is) {
				GameManage.net.removeReply(getKey());
				
				try{
					GameDataInputStream gdis = new GameDataInputStream(is);
					
					mercenaryLimit = gdis.readByte();
					
					byte amount = gdis.readByte();
					for(int i=0; i<amount; i++){
						FigureData fd = new FigureData();
						
						fd.setCode(gdis.readInt());
						
						int[] actionData = new int[gdis.readByte()];
						for(int j=0; j<actionData.length; j++){
							actionData[j] = gdis.readInt();
						}
						fd.setActionData(actionData);
						fd.setBattle(gdis.readByte());
						fd.setLoyalty(gdis.readByte());
						
						mercenary.addElement(fd);
					}
					
					for(int i=0; i<mercenary.size(); i++){
						byte starLevel = gdis.readByte();
						
						((FigureData)mercenary.elementAt(i)).setStarLevel(starLevel);
					}
					
					gdis.close();
					
					// The list is built only after the whole payload parses. An exception leaves
					// list null and finish false.
					create(Data.this);
					
					finish = true;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
	}
	
	public Portrait getSelected() {
		return selected;
	}
	
	public boolean finish(){
		return finish;
	}
	
}
