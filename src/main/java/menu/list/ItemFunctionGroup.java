/*
 * Arranges a row of ItemFunctionLab tabs side by side and routes touches to them. init sizes the
 * group from the first tab and places each tab. paint lays the tabs out again from the group's
 * current left edge before drawing them, so a later position() call on the group moves the whole
 * row. A press marks at most one tab, and a release over that same tab runs its action and sets
 * push, which the owning list reads to decide whether to close.
 */
package menu.list;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.list.function.ListIconManage;

/**
 * 据点功能组
 * */
public class ItemFunctionGroup extends JObject{
    /**
     * Tabs in left-to-right order; each element is used both as an ItemFunctionLab and as a
     * ListIconManage.
     */
    public Vector vec=new Vector();
    private int tx,ty;
    private int tanchor;
    /**
     * True only when the latest release ran a tab's action; every press resets it.
     */
    private boolean push;
    
    public ItemFunctionGroup(int x,int y,int anchor){
        super();
        this.tx=x;
        this.ty=y;
        this.tanchor=anchor;
    }

    public void add(ItemFunctionLab lab){
        vec.addElement(lab);
    }
    
    public int getSize(){
        return vec.size();
    }
    
    public boolean ispush(){
        return push;
    }
    
    public ItemFunctionLab getfirstLab(){
        return (ItemFunctionLab)vec.firstElement();
    }
    
    public void init(){
       int len=0;
       if(!vec.isEmpty()){
           ItemFunctionLab b=(ItemFunctionLab)vec.firstElement();
           // Neighbouring tabs overlap by 20 pixels. With a first tab 100 wide, len is 80, so
           // three tabs give a group width of 240 and lefts at L, L+80 and L+160.
           len=b.getWidth()-20;
           this.initialization(tx, ty, len*vec.size(),b.getHeight() , tanchor); 
       }
       ItemFunctionLab last=null;
       for(int i=0;i<vec.size();++i){
           ItemFunctionLab ifl=(ItemFunctionLab)vec.elementAt(i);
           if(i==0){
               ifl.getBk().position(getLeft(), getTop(),Graphics.TOP|Graphics.LEFT);
               ifl.set(getLeft(),getTop(),Graphics.TOP|Graphics.LEFT);
           }else{
               // Each tab is placed from the previous tab's background left edge, so the order of
               // vec decides the order on screen.
               ifl.getBk().position(last.getBk().getLeft()+len,getTop(),Graphics.TOP|Graphics.LEFT);
               ifl.set(last.getBk().getLeft()+len, getTop(),Graphics.TOP|Graphics.LEFT);
           }
           last=ifl;
       }
        
    }

    public void paint(Graphics g) {
        ItemFunctionLab last=null;
        for(int i=0;i<vec.size();++i){
            ItemFunctionLab ifl=(ItemFunctionLab)vec.elementAt(i);
            if(i==0){
                // Drawing starts 10 pixels left of the group edge, and each step uses that tab's
                // own width minus 20. For example, widths of 100 put the tabs at L-10, L+70 and
                // L+150.
                ifl.set(getLeft()-10,getTop(),Graphics.TOP|Graphics.LEFT);
                ifl.getBk().setLeft(getLeft()-10);
            }else{
                ifl.set(last.getBk().getLeft()+(ifl.getWidth()-20),getTop(),Graphics.TOP|Graphics.LEFT);
                ifl.getBk().setLeft(last.getBk().getLeft()+(ifl.getWidth()-20));
            }
            last=ifl;
        }
        
        for (Enumeration en=vec.elements();en.hasMoreElements();) {
            ItemFunctionLab obj=(ItemFunctionLab)en.nextElement();
            obj.paint(g);
        }
    }
    
    
    
    public void pointerPressed(int x, int y) {
        int size = vec.size();
        // Every tab is unpushed first, so only the first tab hit in list order stays pushed.
        push=false;
        for (int i = 0; i < size; i++) {
            ((ListIconManage) vec.elementAt(i)).push(false);
        }
        for (int i = 0; i < size; i++) {
            ListIconManage lim = (ListIconManage) vec.elementAt(i);
            if (!lim.collide(x, y))
                continue;
            lim.push(true);
            break;
        }

    }

    public void pointerReleased(int x, int y) {
        int size = vec.size();
        for (int i = 0; i < size; i++) {
            ListIconManage lim = (ListIconManage) vec.elementAt(i);
            // Only the tab marked on press can fire, and only if the release still lands on it.
            if (!lim.ispush())
                continue;
            if (lim.collide(x, y)) {
                lim.action();
                push = true;
                break;
            }
        }

    }

    public void run() {}
    
    public void released() {
        int size = vec.size();
        for (int i = 0; i < size; i++) {
            ItemFunctionLab lim = (ItemFunctionLab) vec.elementAt(i);
            lim.clear();
        }
    }
}
