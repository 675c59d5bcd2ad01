/*
 * Opens a menu over a map object: the function bitmask selects which ItemFunctionLab tabs go into
 * an ItemFunctionGroup anchored above the object's tile. A list with no tabs removes itself at
 * once. When there is a single tab and the object is neither type 8 nor type 16, run closes the
 * module and fires that tab directly. Otherwise the group is drawn, and a tap outside every tab
 * closes it.
 */
package menu.list;

import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;

import npc.RoleManage;

/**
 * 地图据点功能列表
 * */
public class ItemFunctionList extends engineModule.Module{

    private int function;
    private ShowConnect sc;
    public ItemFunctionGroup group;
    private ItemFunctionLab lab;
    private ItemFunctionConnect connect;
    private long time;
    private int objx;
    private int objy;
    private int offh;
    private boolean isUnion;
    private byte endcount;
    private RoleManage rolemg;
    private int key;
    private Map map;
    public ItemFunctionList(RoleManage rm,int key,int index, ShowConnect sc,Map map){
        super();
        this.function=index;
        this.sc=sc;
        this.map=map;
        // Type 16 objects get a higher anchor (75 instead of 30 above the tile) and never take the
        // single-tab shortcut.
        this.offh=30;
        if(sc.getType()==16){
            offh=75;
            isUnion=true;
        }
        
        // Tile to screen: col 10 with map.x 2 gives (10-2-3)*48+24 = 264; row 8 with map.y 2 and
        // offh 30 gives 3*48-30 = 114.
        int x=(sc.getObjCol()-map.x-3)*48+24;
        int y=(sc.getObjRow()-map.y-3)*48-offh;
        
        group=new ItemFunctionGroup(x,y,Graphics.BOTTOM|Graphics.HCENTER);
        this.rolemg=rm;
        this.key=key;
        this.check();
        if (null != this.group && 0 == group.getSize())
        {
            GameManage.remove(this); 
        }
    }

    private void check(){
        for(int i=0;i<16;++i){
            if(this.havefunction(i)){
                int v=group.getSize();
                // The current count becomes v, so the n-th tab waits 3n paints before bobbing.
                this.group.add(new ItemFunctionLab(this.rolemg,key,i,0,0,0,v));
            }
        }
        this.group.init();
    }
    
    private boolean getValue(int i) {
        // Bits 0 to 15 are tested. For example, function 10 has bits 1 and 3 set, giving two tabs.
        int v = 1 << i;
        v = v & function;
        return v > 0;
    }

    private boolean havefunction(int i) {
        // A set bit only counts for indices 1, 2, 3, 6 and 10 to 15, the same set getconnect
        // handles.
        if (getValue(i)) {
            boolean v = false;
            switch (i) {
            case 1:
            case 2:
            case 3:
                v = true;
                break;
            case 6:
                v = true;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                v = true;
                break;
            }
            return v;
        }
        return false;

    }
    
    public void paint(Graphics g) {
        // A type 8 object keeps its single tab visible; the position is recomputed every frame, so
        // the menu follows map scrolling.
        if(group.getSize()==1&&sc.getType()==8){
            int x=(sc.getObjCol()-map.x-3)*48+24;
            int y=(sc.getObjRow()-map.y-3)*48-offh;
            
            group.position(x,y,Graphics.BOTTOM|Graphics.HCENTER);
            group.paint(g);
        }else if(group.getSize()==1&&!isUnion){
            // a single entry is triggered directly in run(), nothing to draw
        }else{
            int x=(sc.getObjCol()-map.x-3)*48+24;
            int y=(sc.getObjRow()-map.y-3)*48-offh;
            group.position(x,y,Graphics.BOTTOM|Graphics.HCENTER);
            group.paint(g);
        }
        

    }

    public void run() {
        if(group.getSize()==1&&sc.getType()==8){
            // Each tick clears the map target and the pending route and releases the rocker,
            // stopping movement while the menu is open.
            this.rolemg.clearMapAim();
            this.rolemg.clearAstar();
            if(this.rolemg.getRocker()!=null)
                this.rolemg.getRocker().pointerReleased(0, 0);
        }else if(group.getSize()==1&&!isUnion){
            // In the single-tab case this module is closed before the action runs, so any screen
            // the action loads replaces it.
            GameManage.loadModule(null);   
            this.rolemg.clearMapAim();
            this.rolemg.clearAstar();
            if(this.rolemg.getRocker()!=null)
                this.rolemg.getRocker().stopno();
            group.getfirstLab().action();
        }else{
            this.rolemg.clearMapAim();
            this.rolemg.clearAstar();
            if(this.rolemg.getRocker()!=null)
                this.rolemg.getRocker().pointerReleased(0, 0);
        }
    }
    
    public void pointerPressed(int x, int y) {
        group.pointerPressed(x, y);
        // Marks that a press reached this list, so the following release may close it; a release
        // with no press since creation leaves the list open.
        endcount=1;
    }
    
    public void pointerReleased(int x,int y){
       group.pointerReleased(x, y);
       // If the release ran no tab action, the list closes.
       if(!group.ispush()&&endcount==1){
           GameManage.loadModule(null);
       }
    }

    public void end() {
        group.clear();
    }
    
}
