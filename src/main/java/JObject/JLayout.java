/*
 * Stacks Option rows vertically inside a clipped view and scrolls them by drag with decaying
 * momentum. contentHeight is the running sum of row heights. When scrolling pushes the first row
 * below the top or the last row above the bottom, the rows are restacked flush to that edge. A
 * release within 10 px of the press triggers the LayoutAction on the pressed row. draggedInit
 * followed by dragged lets a percentage, such as one from a scrollbar, set the scroll position.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class JLayout extends JObject{
	
	protected Vector options;
	private int contentHeight;
	private LayoutAction action;
	private int speedLimit;                  //滚动速度
	private boolean draggedWish;             //触点范围滚轮
	private int startPointerY,startingY,nextPointerY,initX;
	private int pos[];
	private final byte DRAGGED_RATIO = 2;
	
	/**
	 * The fields are assigned directly, and the rows' starting x defaults to the view's left edge.
	 */
	public JLayout(int x, int y, int w, int h, int anchor){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.anchor = anchor;
		options = new Vector();
		initX = getLeft();
	}
	public void setAction(LayoutAction action){
		this.action = action;
	}
	public void paint(Graphics g){
	    updata();
		g.setClip(getLeft(), getTop(), getWidth(), getHeight());
		int t = options.size();
		for(int i=0; i<t; i++){
			Option path = (Option) options.elementAt(i);
			if(isDraw(path))
				path.paint(g);
		}
		g.setClip(0,0,GameCanvas.width,GameCanvas.height);
	}
	
	public void updata(){	
		// Once speedLimit has decayed to 0, painting no longer moves the rows.
		if(speedLimit==0) return;
		int t = options.size();
		for(int i=0; i<t; i++){
			Option path = (Option) options.elementAt(i);
			// Before each row moves, the edges are checked. Overscrolling downward restacks all
			// rows from the top and overscrolling upward restacks them to the bottom, and either
			// way the momentum stops.
			if(speedLimit>0&&((Option)options.firstElement()).getTop()>=getTop()){ 
				downResetOption();  speedLimit=0; return;
			}
			if(speedLimit<0&&((Option)options.elementAt(options.size()-1)).getBottom()<=getBottom()){ 
				upResetOption(); speedLimit=0; return;
		    }
			path.setTop(path.getTop()+speedLimit);
		}
		speedLimit/=2;
	}
	
	
	public void pointerPressed(int x,int y){
		if(options.isEmpty()) return;
		draggedWish = true;
		startPointerY = y;
		startingY = y;
		int t = options.size();
		for(int i=0; i<t; i++){
			Option path = (Option) options.elementAt(i);
			if(path.collideWish(x, y)){
				// Only the first row hit is marked pushed.
				path.push(true);
				break;
			}
		}
	}
	
	public void pointerReleased(int x,int y){
		pos = null;
		if(options.isEmpty()) return;
		draggedWish = false;
		int t = options.size();
		for(int i=0; i<t; i++){
			Option path = (Option) options.elementAt(i);
			// The action fires only for a row that is under the pointer, was pushed at the press,
			// and has travelled less than 10 px vertically. Every row is then unpushed.
			if(path.collideWish(x, y)&&path.pushWish()&&Math.abs(startingY-y)<10){
				if(action!=null) action.action(path);
			}
			path.push(false);
		}
	}
	
	public void pointerDragged(int x,int y){
		if(options.isEmpty()) return;
		if(draggedWish&&contentHeight>h){
			nextPointerY = y;
			// The drag step is doubled: a 7 px move gives a speed of 14.
			speedLimit = (y-startPointerY)*DRAGGED_RATIO;
			startPointerY = y;
		}
	}
	
	public Vector getOptions(){
		return options;	
	}
	protected void released() {
		options.removeAllElements();
		contentHeight = 0;
	}
	//Scrollbar
	public boolean haveSurplus(){
		return contentHeight>getHeight();
	}
	public int getDraggedRatio() {
		if(options.isEmpty()) return 0;
		return (getTop()-((Option)options.firstElement()).getTop()) * 100 / Math.max(1, contentHeight - h);
	}
	
	//Option
	public void setStartPositionX(int initX){
		this.initX = initX;
	}
	public void addOption(Option path){
		path.setPositionX(initX);
		path.setPositionY(getTop()+contentHeight);
		options.addElement(path);
		contentHeight += path.getHeight();
	}
	public void removeOption(int index){
		if(!options.isEmpty())options.removeElementAt(index);
		// All remaining rows are restacked from the view top, which also resets the scroll
		// position.
		contentHeight = 0;
		int t = options.size();
        for(int i=0; i<t; i++){
        	Option path = (Option) options.elementAt(i);
            path.setPositionX(initX);
            path.setPositionY(getTop()+contentHeight);
            contentHeight += path.getHeight();
        }
	}
	
	protected boolean isDraw(Option jobject){
		return jobject.getTop()<=getBottom()&&jobject.getBottom()>=getTop();
	}
	
	//dragged
	public void draggedInit(){
		// Snapshots each row's top. dragged reads this array, so it must be called first, and
		// again after rows change.
		pos = new int[options.size()];
		for(int i=0; i<pos.length; i++)
			pos[i] = ((Option)options.elementAt(i)).getTop();
	}
	
	public void dragged(int ratio) {
		// ratio is a percentage of the scrollable height. Example: contentHeight 300, h 100 and
		// ratio 50 give 50*200/100 = 100 px above the snapshot.
		ratio *= (contentHeight-h);
		int size = this.options.size();
		for (int i = 0; i < size; i++) 
			((Option)this.options.elementAt(i)).setPositionY(pos[i] - ratio / 100);
		
		// The result is clamped by restacking against the top or bottom edge when it overshoots.
		for(int i=0; i<size; i++){
		    if(((Option)options.firstElement()).getTop()>=getTop()){ 
		    	downResetOption(); return;
		    }
		    if(((Option)options.elementAt(options.size()-1)).getBottom()<=getBottom()){ 
		    	upResetOption(); return;
		    }
		}
	}
	/**从上往下复位*/
	private void downResetOption(){
		// A local running top that shadows the height field, starting at the view top and growing
		// by each row's height.
		int h = getTop();
		int t = options.size();
		for(int i=0; i<t; i++){
            Option path =(Option) options.elementAt(i);
            path.setPositionY(h);
            h += path.getHeight();
		}
	}
	/**从下往上复位*/
	private void upResetOption(){
		// Walks backwards from the view bottom so the last row ends flush with it.
		int h = getBottom();
		for(int i=options.size()-1; i>=0; i--){
            Option option =(Option) options.elementAt(i);
            h -= option.getHeight();
            option.setPositionY(h);
		}
	}
}
