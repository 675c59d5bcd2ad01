/*
 * Lays out JObject items in a grid inside a clipped rectangle and scrolls the grid vertically by
 * pointer drags. The first item is the anchor: every other item is placed from its index as column
 * i%size and row i/size, offset from the first item. The first item added fixes cell width, cell
 * height and the column count. A press starts dragging, each drag stores the step since the last
 * event in speedlimit, and every paint calls updata, which moves the grid by that step and halves
 * it, or eases the grid back into view once the pointer is released.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class ComponentList extends JObject{
	
	/**
	 * Columns per row, computed once in addOption; the rowDes and colDes gaps must be set before
	 * the first item is added to affect it.
	 */
	private int size,//多少个一行
				rowDes,
				colDes,
				initObjectWidth,
				initObjectHeight;
	
	private int starty;  // 初始点 Y
	
	//滚动相关
	private int speedlimit,
			   pointerStartY; //开始绘制触点Y轴			   
	/**
	 * Chosen in updata while not dragging: 0 glides by speedlimit, 1 pulls the first item's top to
	 * the view top, 2 pulls the grid's bottom to the view bottom.
	 */
	protected byte moveStats;//0没动 1down 2Up	
	protected boolean isDragged;//拖拽触点是否在范围内 
	private boolean once;
	protected Vector v;// 选项
	
	public ComponentList(int w, int h) {
		this(0,0, w, h,20);
	}
	
	
	/**
	 * @param x,y,w,h 表格XYWH
	 * @param anchor 锚点
	 */
	public ComponentList(int x,int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		v = new Vector();
	}

	public void paint(Graphics graphics){
		// On the first paint only, lay out the items once from the view's top-left.
		if(!once){
			once = true;
			reset();
		}
		updata();
		// The clip is widened by 40 px on each side horizontally but keeps the view's exact
		// height.
		graphics.setClip(getLeft()-40, getTop(), getWidth()+80, getHeight());  
		int size_i = v.size();
		for(int i=0;i<size_i;i++){
			JObject jobject_i = (JObject)v.elementAt(i);
			if(isDraw(jobject_i))
				jobject_i.paint(graphics);
		}
		graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}
	/**
	 *更新滚动位置
	 */
	protected void updata(){
		if(!v.isEmpty()){
			JObject co_i =  (JObject)v.firstElement(),
					rd_i = (JObject)v.lastElement();
			// While dragging, moveStats keeps its last value and is not re-chosen.
			if(!isDragged){ 
				// Content taller than the view: a gap above the first row pulls it up (1), content
				// at the top or still covering the bottom glides (0), otherwise the bottom is
				// pulled down (2). Content that fits is always pulled to the top.
				if(haveSurplus()){
					if(co_i.getTop()>getTop()) moveStats = 1;	
					else if(co_i.getTop()==getTop()||rd_i.getBottom()>=getBottom()) moveStats = 0;
					else moveStats = 2;
				}else
					if(co_i.getTop()!=getTop()) moveStats = 1;
					else moveStats = 0;
			}
			switch(moveStats){
			case 0 : co_i.position(getLeft(), co_i.getTop()+speedlimit, 20); break;
			case 1 : if(getTop()==co_i.getTop()) moveStats = 0;
					  else co_i.position(getLeft(), Tools.wavex(getTop(),co_i.getTop()), 20); break;
			case 2 : if(getBottom()==rd_i.getBottom()) moveStats = 0;
					  else co_i.position(getLeft(), Tools.wavex(getBottom()-getTotalHeight(),co_i.getTop()), 20); break;
			}
			int size_i = v.size();
			for(int i=1;i<size_i;i++){
				JObject co_j = (JObject)v.elementAt(i);
				co_j.position(co_i.getLeft()+i%size*(initObjectWidth+rowDes), 
									  co_i.getTop()+i/size*(initObjectHeight+colDes), 20);
			}
			// Momentum decays by integer halving, for example 12, 6, 3, 1, 0.
			speedlimit/=2;
		}
	}
	public JObject firstElement(){
		return (JObject)v.firstElement();
	}
	public JObject lastElement(){
		return (JObject)v.lastElement();
	}
	public JObject elementAt(int index){
		return (JObject)v.elementAt(index);
	}
	public int size(){
		return v.size();
	}
	public boolean isEmpty(){
		return v.isEmpty();
	}
	public void setColDes(int colDes) {
		this.colDes = colDes;
	}
	public void setRowDes(int rowDes) {
		this.rowDes = rowDes;
	}
	public JObject getObject(int x,int y){
		int size_i = v.size();
		for(int i=0;i<size_i;i++){
			JObject jobject_i = (JObject)v.elementAt(i);
			if(jobject_i.collideWish(x, y)){
				return jobject_i; 
			}
		}
		return null;
	}
  // 按住事件
	public void pointerPressed(int x,int y){	
		if(v.isEmpty()) return;
		// pointerStartY tracks the last drag position, while starty keeps the press position for
		// overDraggedHeight.
		pointerStartY = y;
		starty = pointerStartY;
		if(collideWish(x, y)){
			isDragged = true;	
			int size_i = v.size();
			for(int i=0;i<size_i;i++){
				JObject jobject_i = (JObject)v.elementAt(i);
				if(jobject_i.collideWish(x, y)){
					// Only the first item under the pointer receives the press.
					jobject_i.pointerPressed(x, y);
					return;
				}
			}
		}
	}
	//放开事件
	public void pointerReleased(int x,int y){	
	     isDragged = false;
		 // The release goes to every item, whether or not it is under the pointer.
		 for(Enumeration emt = v.elements();emt.hasMoreElements();){    
             JObject jobject_i = (JObject)emt.nextElement();   
             jobject_i.pointerReleased(x, y);
		 }
	}
	//拖动事件
	public void pointerDragged(int x,int y){		
		if(isDragged){
			// Scrolling is only possible when the rows are taller than the view.
			if(getTotalHeight()>h){
				speedlimit = y-pointerStartY;		
				pointerStartY = y;  // 移动 Y
				for(Enumeration emt = v.elements();emt.hasMoreElements();){    
					JObject jobject_i = (JObject)emt.nextElement();   
					jobject_i.pointerDragged(x,y);
				}
			}
		}
	}  
  /** 返回Vector列表指针 */
	public Vector getOptions(){
		return v;	
	}
	protected void released() {
		 for(int i = 0; i < v.size(); i ++){
			 JObject pui_i = (JObject)v.elementAt(i);
			 if(pui_i != null) {    // 是否被回收
				 pui_i.clear();
			 }
		 }
		v.removeAllElements();
	}
	/*以下是当内容大于绘制区域时有用*/
  // 判断是否能够滚动
	public boolean haveSurplus(){
		return getTotalHeight()>getHeight();
	}
  // 滚动的距离 为了做滚动条
	public int getDraggedRatio() {
		if(v.isEmpty()) return 0;
		// Percent scrolled. Example: the first item 20 px above the top, total height 140 and h
		// 100 give 20*100/40 = 50. Math.max keeps the divisor at least 1.
		return (getTop()-((JObject)v.firstElement()).getTop()) * 100 
				/ Math.max(1, getTotalHeight() - h);
	}
  // 多余的高度
	public int getSurplusHeight(){ // 返回多余的高度
		return Math.max(0, getTotalHeight() - getHeight());
	}	
	public int getMoveHeight() {
		if(v.isEmpty()) return 0;
		return getTotalHeight()>getHeight() ? 
				getTop()-((JObject)v.firstElement()).getTop() : 0;
	}	
	/*           以下是列表相关                      */
	/**
	 * 往table里加入一个项
	 * @param jobject_i         
	 */
	public void addOption(JObject jobject_i){
		
		// Example: w 200, item width 60 and rowDes 5 give size 200/65 = 3.
		if(v.isEmpty()){		
			initObjectWidth = jobject_i.getWidth();
			initObjectHeight = jobject_i.getHeight();
			size = w/(initObjectWidth+rowDes); // 一行有多少个
			jobject_i.position(getLeft(), getTop(), 20);
		}else{
			JObject co_i = (JObject)v.firstElement();
			// Example with size 3: the fourth item (index 3) goes to column 0 of row 1.
			jobject_i.position(co_i.getLeft()+v.size()%size*(initObjectWidth+rowDes), 
								co_i.getTop()+v.size()/size*(initObjectHeight+colDes), 20);
		}
		v.addElement(jobject_i);
	}
	
	/**
	 * 删除表格中的第index项
	 * @param index
	 */
	public void removeOption(int index){	
		if(!v.isEmpty()){
			// No layout is done here; the remaining items shift into their new cells on the next
			// updata.
			v.removeElementAt(index);
		}
	}
	public void removeOption(JObject jo){	
		if(!v.isEmpty()){
			v.removeElement(jo);
		}
	}
	public void removeAllElements(){
		v.removeAllElements();	
	}
	/**
	 * 预览或还原table布局位置
	 */
	public void reset(){	
		if(v.isEmpty())return;
		JObject co_i = (JObject)v.firstElement();
		co_i.position(getLeft(),getTop(), 20);
		int size_i = v.size();
		for(int i=1;i<size_i;i++){
			JObject jobject_i = (JObject)v.elementAt(i);
			jobject_i.position(co_i.getLeft()+i%size*(initObjectWidth+rowDes), 
								co_i.getTop()+i/size*(initObjectHeight+colDes), 20);
		}
		
	}
	/**
	 * 预览或还原table布局位置
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public void reset(int x,int y, int anchor){	
		if(v.isEmpty())return;
		JObject co_i = (JObject)v.firstElement();
		co_i.position(x, y, anchor);
		int size_i = v.size();
		for(int i=1;i<size_i;i++){
			JObject jobject_i = (JObject)v.elementAt(i);
			jobject_i.position(co_i.getLeft()+i%size*(initObjectWidth+rowDes),
								co_i.getTop()+i/size*(initObjectHeight+colDes), 20);
		}	
		
	}
	//在表格内加入一个选项
	public void insterOption(JObject jobject_i,int index){
		// It starts at the view's top-left, and the next updata moves it to the cell for its
		// index.
		jobject_i.position(getLeft(), getTop(), 20);
		v.insertElementAt(jobject_i, index);
	}
	protected boolean isDraw(JObject jobject_i){
		// An item is drawn when its vertical span overlaps the view, with touching edges counted.
		return jobject_i.getTop()<=getBottom()&&jobject_i.getBottom()>=getTop();
	}
	
	/* 当滑动高度值底于8是有效点击 */
	public boolean overDraggedHeight(int y) {
		// True once the pointer has moved more than 8 px vertically from the press point.
		return Math.abs(starty - y) > 8;
	}

	public int getTotalHeight() {
		if(size>0){
			// Rows are rounded up and there is at least one. Example: 7 items, size 3, height 40,
			// colDes 10 give 3 rows and 3*50-10 = 140. It returns 0 while size is 0.
			return (initObjectHeight+colDes)*Math.max(1,(v.size()%size==0 
					? v.size()/size:v.size()/size+1))-colDes;
		}
		return 0;
	}
	
	public boolean isstop(){
		// Stopped means no pull is in progress and the momentum has decayed to 0.
		return moveStats== 0 && speedlimit == 0;
	}
	public boolean isDragged() {
		return isDragged;
	}
	
}
