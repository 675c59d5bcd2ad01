/*
 * Groups IconManage items into MenuGroup containers and forwards drawing, ticking and touch input
 * to menugroup, the first group it creates. add puts all icons into one group, which init lays
 * out. add2 builds groups of up to seven, which init2 lays out. Each init copies the group's size
 * onto this object.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuGroup;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ConfigManage extends JObject {
    private MenuGroup menugroup;
    /**
     * add2 inserts new groups at index 0, so the first element is the newest.
     */
    private Vector vec = new Vector();
    private short singlew;

    /**
     * Keeps x as singlew and puts w, not y, into the inherited y field, and every new MenuGroup is
     * built at that point; h is unused.
     */
    public ConfigManage(int x,int y,int w,int h){
        singlew=(short)x;
        this.y=w;
    }

    public void add2(IconManage ico){
    	if(vec.isEmpty()){
    		MenuGroup groups = new MenuGroup(singlew,y);
    		groups.add(ico);
    		vec.insertElementAt(groups, 0);
    		menugroup=groups;
    	}else{
    		// The seventh icon fills a group and triggers init, way 2 and reset; an eighth starts
    		// a new front group while menugroup keeps the first.
    		if(((MenuGroup)vec.firstElement()).getsize()<7){
    			((MenuGroup)vec.firstElement()).add(ico);
    			if(((MenuGroup)vec.firstElement()).getsize()==7){
    				((MenuGroup)vec.firstElement()).init();
    				
    				((MenuGroup)vec.firstElement()).setWay(2);
    				((MenuGroup)vec.firstElement()).reset();
    			}
    		}
    		else{
    			MenuGroup groups = new MenuGroup(singlew,y);
        		groups.add(ico);
        		vec.insertElementAt(groups, 0);
    		}
    	}
    }
    
    /**
     * Every icon after the first joins the last group, so add alone never makes a second group.
     */
    public void add(IconManage ico){
    	if(vec.isEmpty()){
    		MenuGroup groups = new MenuGroup(singlew,y);
    		groups.add(ico);
    		vec.addElement(groups);
    		menugroup=groups;
    	}
    	else
    		((MenuGroup)vec.lastElement()).add(ico);
    }
   
    public void init(){
    	// Vector.lastElement throws NoSuchElementException if nothing was added.
    	MenuGroup groups=((MenuGroup)vec.lastElement());
    	groups.init2();
    	groups.setWay(1);
    	groups.setPosition(getLeft(),1);
    	groups.setPosition(getLeft()+groups.getWidth(),2);
    	groups.position(getLeft(),getMiddleY(),6);
        initialization(x,y,groups.getWidth(),groups.getHeight(),anchor);
    }
    
    public void init2(){
    	MenuGroup groups=((MenuGroup)vec.firstElement());
    	groups.init2();
    	groups.setWay(2);
    	groups.reset();
        initialization(x,y,groups.getWidth(),groups.getHeight(),anchor);
    }
    
    public void paint(Graphics g) {
    	menugroup.paint(g);
    }
    public void run(){
    	menugroup.run2();
    }
	public void pointerPressed(int x, int y){
		menugroup.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y){
		menugroup.pointerReleased(x, y);
	}
    public void DraggedA(int xx,int yy){
    	menugroup.DraggedA(xx,yy);
    }
    public boolean ispush(){
    	return menugroup.ispush();
    }
    
    /**
     * Releases and drops every group; menugroup still refers to the first one.
     */
    public void released(){
		for(int i=0;i<vec.size();i++)
			((MenuGroup)vec.elementAt(i)).released();
		vec.removeAllElements();
    }
    
    public boolean isstop(){
    	return menugroup.getWay()==-1;
    }
    public void ConfigClose(){
    	menugroup.setWay(0);
        menugroup.reset();
    }
    public MenuGroup getgroup(){
    	return menugroup;
    }
    
    public void positionConfig(int x,int y,int anchor){
         if(menugroup!=null){
           menugroup.position(x,y,anchor);
           menugroup.setPosition(menugroup.getLeft(),1);
           menugroup.setPosition(menugroup.getLeft()+menugroup.getWidth(),2);
         }
    }
    
    public int getLeftgp(){return menugroup.getLeft();}
    public int getTopgp(){return menugroup.getTop();}
    public int getWidthgp(){return menugroup.getWidth();}
    public int getHeightgp(){return menugroup.getHeight();}
}
