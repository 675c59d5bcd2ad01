/*
 * Keeps icon pages as MenuGroup objects in vec and shows one, menugroup, above a MenuList_Line.
 * The add methods fill a page up to shownum icons, or without limit for add and addAuto. A
 * sideways drag sets the shown page to slide out and queues the neighbouring page, set to slide
 * in, in nextvec; run swaps it in once the shown page stops. Pointer input is ignored until
 * isstop, and a release records selectindex and whether a function icon was chosen.
 */
package HD.battle.ui.menulistbar;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.battle.ui.menulistbar.menulist.AutoList;
import HD.battle.ui.menulistbar.menulist.BattleItemList;
import HD.battle.ui.menulistbar.menulist.MagicList;
import HD.data.instance.Skill;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuListManage extends JObject { //上面有一条线，下面是分组的菜单图标

    private MenuList_Line line;
    /**
     * Set true at the start of every accepted release, then false if the selected icon's
     * getfunction is false.
     */
    private boolean havefunction; //是否点击的是功能区
    private Vector vec; //此vector主要用于集中物品list和技能list
    private Vector nextvec; //当移动到最边界又要移动时的Vector替换方法
    private MenuGroup menugroup; //当前的MenuGroup，是vec的成员
    private int selectindex; //点击的item的序号
    /**
     * Page capacity, also the multiplier turning a page index into selectindex.
     */
    private byte shownum;
    private short singlew;
    private byte index;
    /**
     * Set by the first sideways move over 8 pixels; blocks further page switches until the next
     * press clears it.
     */
    private boolean isdragged;
    /**
     * Start point of the current press; drag distance is measured from px.
     */
    private int px,py;

    /**
     * The line sets this object's size, and its middle y becomes every page's midy.
     */
    public MenuListManage(int width, int midx, int midy, int v) {
        shownum = 6;
        this.vec = new Vector();
        this.nextvec = new Vector();
        line = new MenuList_Line(midx, midy, v);
        this.singlew = (short) width;
        initialization(midx, midy, line.getWidth(), line.getHeight(), v);
    }

    /**
     * New pages go to the front of vec, but menugroup is set only for the very first page, so the
     * shown page is the earliest one, which drifts to the back of vec.
     */
    public void addItem(ItemSelectScreen.PropShell data, JBattle battle, ItemSelectScreen itemScreen) {
        if (vec.isEmpty()) {
            MenuGroup mg = new MenuGroup(singlew,line.getMiddleY());
            mg.add(new BattleItemList(data, battle, itemScreen, 0, line.getMiddleY(), 10));
            vec.insertElementAt(mg, 0);
            menugroup = mg;
        } else {
            if (((MenuGroup) vec.firstElement()).getsize() < shownum ) {
                ((MenuGroup) vec.firstElement()).add(new BattleItemList(data, battle, itemScreen,0, line.getMiddleY(), 10));
                // A page filled to shownum is laid out by init and set to slide in from the right
                // (mode 2); a partly filled front page waits for init().
                if (((MenuGroup) vec.firstElement()).getsize() == shownum) {
                    ((MenuGroup) vec.firstElement()).init();
                    ((MenuGroup) vec.firstElement()).setWay(2);
                    ((MenuGroup) vec.firstElement()).reset();
                }
            } else {
                MenuGroup mg = new MenuGroup(singlew,line.getMiddleY());
                mg.add(new BattleItemList(data, battle, itemScreen,0, line.getMiddleY(), 10));
                vec.insertElementAt(mg, 0);
            }
        }
    }

    public void addskill(Skill skill, SkillSelectiveScreen skillScreen, boolean can) {
        if (vec.isEmpty()) {
            MenuGroup mg = new MenuGroup(singlew,line.getMiddleY());
            mg.add(new MagicList(skill, skillScreen, 0, line.getMiddleY(), 10, can));
            vec.insertElementAt(mg, 0);
            menugroup = mg;
        } else {
            if (((MenuGroup) vec.firstElement()).getsize() < shownum ) {
                ((MenuGroup) vec.firstElement()).add(new MagicList(skill, skillScreen,0, line.getMiddleY(), 10, can));
                if (((MenuGroup) vec.firstElement()).getsize() == shownum) {
                    ((MenuGroup) vec.firstElement()).init();
                    ((MenuGroup) vec.firstElement()).setWay(2);
                    ((MenuGroup) vec.firstElement()).reset();
                }
            } else {
                MenuGroup mg = new MenuGroup(singlew,line.getMiddleY());
                mg.add(new MagicList(skill, skillScreen,0, line.getMiddleY(), 10, can));
                vec.insertElementAt(mg, 0);
            }
        }
    }

    /**
     * Adds five AutoList entries, numbered 0 to 4, to the last page with no shownum limit,
     * starting at x = screen width.
     */
    public void addAuto(AutoLab autolab) {
        for (int k = 0; k < 5; k++) {
            if (vec.isEmpty()) {
                MenuGroup mg = new MenuGroup(singlew,line.getMiddleY());
                mg.add(new AutoList(k, autolab, GameCanvas.width, line.getMiddleY(), 6));
                vec.addElement(mg);
                menugroup = mg;
            } else {
                ((MenuGroup) vec.lastElement()).add(new AutoList(k, autolab, GameCanvas.width, line.getMiddleY(), 6));
            }
        }
    }

    /**
     * Same paging as addItem and addskill, but with a ready-made icon.
     */
    public void addSkillType(IconManage icon){
        if (vec.isEmpty()) {
            MenuGroup mg = new MenuGroup(singlew,line.getMiddleY());
            mg.add(icon);
            vec.insertElementAt(mg, 0);
            menugroup = mg;
        } else {
            if (((MenuGroup) vec.firstElement()).getsize() < shownum ) {
                ((MenuGroup) vec.firstElement()).add(icon);
                if (((MenuGroup) vec.firstElement()).getsize() == shownum) {
                    ((MenuGroup) vec.firstElement()).init();
                    ((MenuGroup) vec.firstElement()).setWay(2);
                    ((MenuGroup) vec.firstElement()).reset();
                }
            } else {
                MenuGroup mg = new MenuGroup(singlew,line.getMiddleY());
                mg.add(icon);
                vec.insertElementAt(mg, 0);
            }
        }
    }

    /**
     * Appends to the last page with no shownum limit.
     */
    public void add(IconManage icon) {
        if (vec.isEmpty()) {
            MenuGroup mg = new MenuGroup(singlew,line.getMiddleY());
            mg.add(icon);
            vec.addElement(mg);
            menugroup = mg;
        } else {
            ((MenuGroup) vec.lastElement()).add(icon);
        }
    }

    /**
     * Lays out the front page, which may hold fewer than shownum icons; if it was laid out when it
     * filled, MenuGroup.init returns early.
     */
    public void init() { //初始化类型(针对逆向)
        ((MenuGroup) vec.firstElement()).init();
        ((MenuGroup) vec.firstElement()).setWay(2);
        ((MenuGroup) vec.firstElement()).reset();
    }
    
    /**
     * Lays out the last page with init3 and sets it to slide leftwards to position[1].
     */
    public void initcaidan(){
        ((MenuGroup) vec.lastElement()).init3();
        ((MenuGroup) vec.lastElement()).setWay(1);
    }

    public void reset() {
        if(menugroup!=null)
        menugroup.reset();
    }
    
    public void resetSit(){
        if(menugroup!=null)
        menugroup.resetSite();
    }

    public void setway(int way) {
        if(menugroup!=null)
        menugroup.setWay(way);
    }

    /**
     * Counts icons over all pages, not only the shown one.
     */
    public int getsize() {
        int size=0;
        for(int k=0;k<vec.size();k++){
            size+=((MenuGroup)vec.elementAt(k)).getsize();
        }
        return size;
    }

    public MenuGroup getMenuGroup() {
        return menugroup;
    }

    public void setpush(int index, boolean flag) {
        for (int k = 0; k < vec.size(); k++) {
        }
    }

    /**
     * Needs at least one page, since menugroup is used without a null check.
     */
    public void paint(Graphics g) {
        line.paint(g);
        menugroup.paint(g);
    }

    /**
     * The queued page replaces the shown one only after STOP, so the two pages move one after the
     * other.
     */
    public void run() {
        menugroup.run();
        if(menugroup.getWay()==menugroup.STOP&&!nextvec.isEmpty()){
            menugroup=(MenuGroup)nextvec.firstElement();
            nextvec.removeAllElements();
        }
    }

    /**
     * A press while a page moves or waits in nextvec is dropped.
     */
    public void pointerPressed(int x, int y) {
        if(!this.isstop())return;
        px=x;
        py=y;
        isdragged=false;
        menugroup.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if(!this.isstop())return;
        this.setfunction(true);
        if(isdragged){
            if(menugroup.getpressedIcon()!=null){
                IconManage icon=menugroup.getCurrentIcon(x, y);
                if(icon!=null){
                    // A drag selects only when released over the same icon it pressed; other drag
                    // outcomes just clear pushed looks.
                    if(icon.equals(menugroup.getpressedIcon())){
                        menugroup.pointerReleased(x, y);
                        if (!icon.getfunction()) {
                            this.setfunction(false);
                        }  
                            // Example: page index 1, icon index 2 gives 1 * 6 + 2 = 8.
                            selectindex = this.vec.indexOf(menugroup) * shownum +menugroup.getselectindex();  //这样就能准确定位
                    }else{
                        menugroup.DraggedReleased(x, y);
                    }
                }else{
                    menugroup.DraggedReleased(x, y);
                }
            }else{
                menugroup.DraggedReleased(x, y);
            }
        }else{
            menugroup.pointerReleased(x, y);
            if (menugroup.getSelectLab() != null) {
                if (!menugroup.getSelectLab().getfunction()) {
                    this.setfunction(false);
                }
            }
            // Set even if nothing was selected, then getselectindex adds 0.
            selectindex = this.vec.indexOf(menugroup) * shownum +menugroup.getselectindex(); 
        }   
        pushreset();
    }

    public boolean getfunction() {
        return this.havefunction;
    }

    public void setfunction(boolean flag) {
        this.havefunction = flag;
    }

    /**
     * Reacts only to the first sideways move over 8 pixels, e.g. a press at x 100 reacts at 91 or
     * 109 but not 105. Left drags send the page out with mode 0 and queue the next page with mode
     * 1; right drags use mode 3 and queue the previous page with mode 2.
     */
    public void pointerDragged(int x, int y) {
        if(!this.isstop())return;
        if(isdragged)return;
        if(Math.abs(x-px)>8){
            isdragged=true;
            if(x<px){
                // At the last page nothing switches, but isdragged stays true, so the release
                // takes the drag path.
                if(vec.indexOf(menugroup)==vec.size()-1)return;
                menugroup.setWay(0);
                menugroup.reset();
                nextvec.removeAllElements();
                MenuGroup mg= (MenuGroup) vec.elementAt(vec.indexOf(menugroup) + 1);
                mg.setWay(1);
                mg.reset();
                nextvec.addElement(mg);
            }else if(x>px){
                if(vec.indexOf(menugroup)==0)return;
                menugroup.setWay(3);
                menugroup.reset();
                nextvec.removeAllElements();
                MenuGroup mg= (MenuGroup) vec.elementAt(vec.indexOf(menugroup) - 1);
                mg.setWay(2);
                mg.reset();
                nextvec.addElement(mg);
            }
        }
        if(py>=menugroup.getTop()&&py<=menugroup.getBottom()){
        }
    }

    public int getselectIndex() {
        return this.selectindex;
    }

    /**
     * True only when the shown page has stopped and no page waits in nextvec.
     */
    public boolean isstop() {
        return menugroup.getWay()==menugroup.STOP&&nextvec.isEmpty();
    }

    public IconManage getselectIcon(){
        return menugroup.getselectIcon();
    }

    public boolean isdragged(){
        return isdragged;
    }
    
    public void setDragged(boolean b){
        isdragged=b;
    }
    
    /**
     * First icon of the front page and last icon of the back page, each cast to
     * BattleSelectConnect.
     */
    public BattleSelectConnect getfirst(){
        return ((MenuGroup)vec.firstElement()).getfirst();
    }

    public BattleSelectConnect getlast() {
        return ((MenuGroup)vec.lastElement()).getlast();
    }

    public void released() {
        for (int k = 0; k < vec.size(); k++) {
            ((MenuGroup) vec.elementAt(k)).released();
        }
        vec.removeAllElements();
    }
    
    /**释放时将当前组的所有图标恢复为未按下状态*/
    public void pushreset(){
        // DraggedReleased ignores its coordinates, so 0, 0 serve.
        if(menugroup!=null)
        menugroup.DraggedReleased(0, 0);
    }
    
}
