/*
 * Splits GroupConnect entries into GroupList pages of at most six and shows one page at a time,
 * held in menugroup, moving to a neighbouring page on a horizontal drag. add fills the last page
 * and opens a new page once it is full; the first page created becomes the shown page. A drag sets
 * the current page's exit direction and queues the neighbour in nextvec, and run swaps the
 * neighbour in once the current page reports way -1. Pointer input is dropped while the shown page
 * is moving.
 */
package crop.frame;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.grouplist.GroupConnect;
import menu.grouplist.GroupList;

public class SelectItemManage extends JObject{
	private GroupList menugroup;
	private boolean isdragged;
	private int px,py;
	private byte shownum = 6;
	private Vector vec = new Vector();
	private Vector nextvec = new Vector();
	private short singlew;
	public SelectItemManage(int singlew,int x,int y,int height){
		this.singlew = (short)singlew;
		this.y = y; this.x = x;
		// Width allows 90 pixels plus one singlew step for each of the other five slots; with
		// singlew 120 that gives 90 + 5*120 = 690.
		this.w = 90 + (shownum - 1) * singlew;
		this.h = 119;
	}
	public void add(GroupConnect con){
		if (vec.isEmpty()) {
			GroupList grouplist = new GroupList(singlew,getMiddleY());
			grouplist.add(con);
			vec.addElement(grouplist);
			menugroup = grouplist;
		} else {
			if (((GroupList) vec.lastElement()).getsize() < shownum) {
				((GroupList) vec.lastElement()).add(con);
				// init fires only when a page reaches exactly six entries, so a shorter last page
				// is set up only by calling init directly.
				if (((GroupList) vec.lastElement()).getsize() == shownum) {
					init();
				}
			} else {
				GroupList grouplist = new GroupList(singlew,getMiddleY());
				grouplist.add(con);
				vec.addElement(grouplist);
			}
		}
	}
	public void init(){
		((GroupList) vec.lastElement()).init();
		((GroupList) vec.lastElement()).setWay(1);
	}
	public void paint(Graphics g){
		if(menugroup != null){
			menugroup.position(getMiddleX(), getMiddleY(), 3);
			menugroup.paint(g);
		}
	}
	public void run(){
		if(menugroup != null){
			menugroup.run();
			// -1: the group has stopped moving
			if(menugroup.getWay() == -1){
				// nextvec holds at most one page, the target chosen in pointerDragged; emptying it
				// means the swap happens once.
				if(!nextvec.isEmpty()){
					menugroup = (GroupList)nextvec.firstElement();
					nextvec.removeAllElements();
				}
			}
		}
	}
	public void pointerPressed(int x,int y){
		if(!isstop()){
			return;
		}
		px = x; py = y;
		isdragged = false;
		menugroup.pointerPressed(x, y);
	}
	public void pointerReleased(int x,int y){
		if(!isstop()){
			return;
		}
		if(isdragged){
			menugroup.DraggedReleased(x, y);
		}else{
			menugroup.pointerReleased(x, y);
		}
	}
	public void pointerDragged(int x,int y){
		if(!isstop()){
			return;
		}
		// isdragged latches for the rest of the press, so one press moves at most one page and the
		// release goes to DraggedReleased instead of a tap.
		if(isdragged) return;
		menugroup.DraggedA(x, y);
		// Only horizontal travel of more than 8 pixels from the press point counts as a page drag;
		// smaller moves are still passed to DraggedA.
		if(Math.abs(x - px) > 8){
			isdragged = true;
			if(x < px){
				// At the last page a leftward drag queues nothing, but isdragged stays set, so the
				// release is still handled as a drag.
				if(vec.indexOf(menugroup) == vec.size() - 1){
					return;
				}else{
					// Leftward drag: the current page leaves with way 0 and the next page enters
					// with way 1; a rightward drag uses 3 and 2.
					menugroup.setWay(0);
					menugroup.reset();
					nextvec.removeAllElements();
					GroupList grouplist = (GroupList)vec.elementAt(vec.indexOf(menugroup) + 1);
					grouplist.setWay(1);
					grouplist.reset();
					nextvec.addElement(grouplist);
				}
			}else if(x > px){
				if(vec.indexOf(menugroup) == 0){
					return;
				}else{
					menugroup.setWay(3);
					menugroup.reset();
					nextvec.removeAllElements();
					GroupList grouplist = (GroupList)vec.elementAt(vec.indexOf(menugroup) - 1);
					grouplist.setWay(2);
					grouplist.reset();
					nextvec.addElement(grouplist);
				}
			}
		}
		if(py >= menugroup.getTop()){
			menugroup.getBottom();
		}
	}
	public boolean ispush(){
		return menugroup.ispush();
	}
	/**
	 * Releases every page, then empties the list; menugroup still points at the old shown page.
	 */
	public void released(){
		for (int i = 0; i < vec.size(); i++) {
			((GroupList)vec.elementAt(i)).released();
		}
		vec.removeAllElements();
	}
	public boolean isstop(){
		return menugroup.getWay() == -1;
	}
	public GroupList getgroup(){
		return menugroup;
	}
}
