/*
 * Builds and runs the in-map overlay. The constructor creates or reuses the menu bar, chat window,
 * head area, top buttons, active buttons, right-side area and map functions, then puts them in one
 * fixed list. Paint, movement, hit tests and pointer events all walk that list in the same order.
 * A second list holds short-lived dynamic elements, which are painted above the fixed ones and
 * dropped once they report finished. Several components live in static fields, so a new instance
 * reuses or replaces what the previous one left. Rocker input is forwarded only after paint has
 * created a rocker because Config.rocker is set.
 */
package HD.ui.map;

import HD.battle.connect.RoleConnect;
import HD.connect.HeadAreaEventConnect;
import HD.screen.BuffListScreen;
import HD.tool.Config;
import HD.ui.borad.Rocker;
import HD.ui.chat.ChatWindow;
import HD.ui.map.activebutton.ActiveButtonArea;
import HD.ui.map.basemenubar.BaseMenuBar;
import HD.ui.map.mapfunction.MapFunction;
import HD.ui.map.player.HeadFrameInterface;
import HD.ui.map.rightsidearea.RightSideArea;
import HD.ui.map.shortcutbar.ShortcutBar;
import HD.ui.map.topbutton.TopButton;
import HD.ui.map.uiinterface.DynamicUIConnect;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import competitive.CpvManage;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.Role;
import npc.RoleManage;

import ysj.main.GameView;

public class MapScreenUI extends JObject
{
    /**
     * Static, so draw(false) hides the overlay for every instance; movement and pointer input are
     * not gated by it and keep running.
     */
    private static boolean isDraw = true;

    public static ActiveButtonArea activeButtonArea;
    public static CpvManage cp;
    public static ChatWindow chatWindow;
    public HeadArea headArea;
    public static RightSideArea rightSideArea;
    public static TopButton topBtns;
    private static ShortcutBar shortcutBar;

    private Rocker rocker;
    public static MapFunction mapFunction;

    /**
     * Fixed components in paint order: earlier entries are drawn first, so later ones cover them,
     * and hit tests and pointer handling walk the same order.
     */
    private Vector ui;
    /**
     * Transient elements; movement removes each one once its finish() returns true.
     */
    private Vector dynamic;
    public BaseMenuBar menu;
    private Role r;

    private RoleManage role;

    public MapScreenUI(Role r , RoleManage role)
    {
        initialization(0, 0, GameCanvas.width, GameCanvas.height, 20);
        this.r = r;
        this.role = role;

        menu = new BaseMenuBar(GameCanvas.width - 4,GameCanvas.height - 12, 40);
        shortcutBar = new ShortcutBar();
        menu.addShortcutBar(shortcutBar);

        // Static components persist across instances: top buttons and active buttons are built
        // only on first use, and an existing chat window is moved and rebuilt instead of
        // recreated.
        if(topBtns == null)
            topBtns = new TopButton(MapManage.smp.getLeft() - 32, 16, 24);

        if(activeButtonArea == null)
            activeButtonArea = new ActiveButtonArea();

        if(chatWindow == null)
            chatWindow = new ChatWindow(getLeft() + 8, GameCanvas.height - 44, 36);
        else
        {
            chatWindow.position(getLeft() + 8, GameCanvas.height - 44, 36);
            chatWindow.rebuild();
        }

        if(headArea == null)
        {
            headArea = new HeadArea(r, getLeft() + 20, getTop() + 4, 20);
            headArea.setEvent(new PlayerSelect());
        }
        else
            headArea.position(getLeft() + 20, getTop() + 12, 20);

        // The right-side area and map functions are replaced on every construction, anchored below
        // the small map's bottom edge.
        rightSideArea = new RightSideArea(MapManage.smp.getMiddleX(), MapManage.smp.getBottom() + 8, 17);

        mapFunction = new MapFunction();

        // Any previous CpvManage is cleared and dropped before a new one is made, so the static
        // field holds only the newest.
        if(cp != null)
        {
            cp.clear();
            cp = null;
            System.gc();
        }
        cp = new CpvManage(1 , getTop() + 98 , 20);

        // Must come after all component creation above, since createUI stores the current
        // references in the list.
        createUI();
        createDynamic();
    }

    /**
     * Shows the on-screen rocker and hands it to the role manager, moves the chat window to half
     * the canvas width minus 64, and switches the menu layout. The rocker's y is the canvas height
     * minus GameView.HEIGHT scaled by 18/640, so a 640-high view leaves an 18 pixel offset.
     */
    public void createRocker()
    {
        rocker = new Rocker(role, 18, (int) (GameCanvas.height - GameView.HEIGHT * 18f / 640f), 36);
        role.setRocker(rocker);
        chatWindow.position((GameCanvas.width >> 1) - 64, GameCanvas.height - 44, 33);
        menu.change();
    }

    /**
     * Reverses createRocker: detaches the rocker from the role manager, restores the menu layout
     * and returns the chat window to its default place.
     */
    public void closeRocker()
    {
        rocker = null;
        role.setRocker(null);
        menu.resetChange();
        chatWindow.position(getLeft() + 8, GameCanvas.height - 44, 36);
    }

    public static void draw(boolean b)
    {
        isDraw = b;
    }

    private void createUI()
    {
        ui = new Vector();

        addUIComponent(menu);
        addUIComponent(chatWindow);
        addUIComponent(headArea);
        addUIComponent(topBtns);
        addUIComponent(activeButtonArea);
        addUIComponent(mapFunction);
        addUIComponent(rightSideArea);
    }

    private void createDynamic()
    {
        dynamic = new Vector();
    }

    /**
     * True as soon as any fixed component reports a hit; dynamic elements and the rocker are not
     * checked here.
     */
    @Override
    public boolean collideWish(int x, int y)
    {
        Enumeration elements = ui.elements();
        while(elements.hasMoreElements())
        {
            if(((UIConnect) elements.nextElement()).collideWish(x, y))
                return true;
        }
        return false;
    }

    public int indexOf(UIConnect uiConnect){
        return ui.indexOf(uiConnect);
    }

    private void addUIComponent(UIConnect uiConnect)
    {
        ui.addElement(uiConnect);
    }

    private void removeUIComponent(UIConnect uiConnect)
    {
        ui.removeElement(uiConnect);
    }

    public void addDynamic(DynamicUIConnect dUIConnect)
    {
        dynamic.addElement(dUIConnect);
    }

    /**
     * Each frame first syncs the rocker with Config.rocker, then lays out and draws the fixed
     * components, then the dynamic ones, and draws the rocker last so it sits on top.
     */
    @Override
    public void paint(Graphics g)
    {
        if(!isDraw)
            return;

        if(Config.rocker && rocker == null)
        {
            createRocker();
        }
        else if(!Config.rocker && rocker != null)
        {
            closeRocker();
        }

        // Uses rightSideArea's bounds as they stand before the loop below repositions it for this
        // frame.
        if(mapFunction!=null){
            mapFunction.position(rightSideArea.getRight(), rightSideArea.getBottom() + 24, 24);
        }

        Enumeration elements = ui.elements();
        while(elements.hasMoreElements())
        {
            UIConnect temp = (UIConnect) elements.nextElement();
            // The right-side area and the active buttons are re-anchored every frame, to the small
            // map and to the top buttons, so they follow those if they move.
            if(temp instanceof RightSideArea)
            {
                RightSideArea r = (RightSideArea) temp;
                r.position(MapManage.smp.getMiddleX() + rightSideArea.getLimitWight() / 2, MapManage.smp.getBottom() + 8, 24);
            }
            else if(temp instanceof ActiveButtonArea)
            {
                ActiveButtonArea a = (ActiveButtonArea) temp;
                a.position(topBtns.getRight() ,topBtns.getBottom() + 16, 24);
            }

            temp.paint(g);
        }

        Enumeration dElements = dynamic.elements();
        while(dElements.hasMoreElements())
        {
            ((DynamicUIConnect) dElements.nextElement()).paint(g);
        }

        if(rocker != null)
            rocker.paint(g);

        // Runs after painting, so the rocker's upward limit follows its current top.
        adjustRocker();
    }

    @Override
    public void movement()
    {
        Enumeration elements = ui.elements();
        while(elements.hasMoreElements())
        {
            ((UIConnect) elements.nextElement()).movement();
        }

        // Uses an index loop because finished elements are removed mid-walk; i-- makes the next
        // pass read the element that shifted into slot i. With [A, B] and A finished, A is cleared
        // and removed, i returns to 0, and B still moves this tick.
        for(int i = 0; i < dynamic.size(); i++)
        {
            DynamicUIConnect temp = (DynamicUIConnect) dynamic.elementAt(i);
            if(temp.finish())
            {
                temp.clear();
                dynamic.removeElementAt(i--);
                temp = null;
            }
            else
                temp.movement();
        }
    }

    public void addHead(RoleConnect role)
    {
        if(headArea != null)
            headArea.addElement(role);
    }

    public void removeHead(int code)
    {
        if(headArea != null)
            headArea.removeElement(code);
    }

    public int getHeadSize()
    {
        if(headArea != null)
            return headArea.getsize();
        else
            return 0;
    }

    public void removeAllHead()
    {
        if(headArea != null)
            headArea.removeAllElement();
    }

    public boolean RockerCollide(int px, int py)
    {
        if(rocker != null)
            return rocker.collideWish(px, py);

        return false;
    }

    /**
     * A press starts only inside the rocker. Release and drag are forwarded whenever a rocker
     * exists, so a drag that leaves its area still reaches it.
     */
    public void RockerPressed(int px, int py)
    {
        if(rocker != null && rocker.collideWish(px, py))
            rocker.pointerPressed(px, py);
    }

    public void RockerReleased(int px, int py)
    {
        if(rocker != null)
            rocker.pointerReleased(px, py);
    }

    public void RockerDragged(int px, int py)
    {
        if(rocker != null)
            rocker.pointerDragged(px, py);
    }

    public boolean RockerPush()
    {
        if(rocker != null)
            return rocker.ispush();

        return false;
    }

    public void RockerPressedTV(int i) {
        if (rocker != null) {
            rocker.KeyPressedTV(i);
        }
    }
    public void RockerReleasedTV(int i) {
        if (rocker != null) {
            rocker.KeyReleasedTV(i);
        }
    }

    public Rocker getRocker()
    {
        return rocker;
    }

    public HeadArea getHeadArea()
    {
        return headArea;
    }

    /**
     * Unlike collideWish, every component under the point receives the press, not only the first
     * one hit.
     */
    @Override
    public void pointerPressed(int px, int py)
    {
        Enumeration elements = ui.elements();
        while(elements.hasMoreElements())
        {
            UIConnect temp = (UIConnect) elements.nextElement();
            if(temp.collideWish(px, py))
                temp.pointerPressed(px, py);
        }
    }

    /**
     * Release and drag go to all components without a hit test, so a component pressed earlier
     * still receives them after the pointer leaves it.
     */
    @Override
    public void pointerReleased(int px, int py)
    {
        Enumeration elements = ui.elements();
        while(elements.hasMoreElements())
            ((UIConnect) elements.nextElement()).pointerReleased(px, py);
    }

    @Override
    public void pointerDragged(int px, int py)
    {
        Enumeration elements = ui.elements();
        while(elements.hasMoreElements())
            ((UIConnect) elements.nextElement()).pointerDragged(px, py);
    }

    public void windowPressed(int px, int py)
    {
    }

    /**
     * Caps the rocker's upward adjustment at 30: a top of 12 gives 12, and a top of 45 gives 30.
     */
    public void adjustRocker()
    {
        if(rocker == null)
            return;

        int top = rocker.getTop();
        if(top >= 30)
            rocker.setAdjUpH(30);
        else
            rocker.setAdjUpH(top);
    }

    /**
     * Needs a rocker to exist, since getRocker() is dereferenced without a null check.
     */
    public boolean isLeftDown(int x, int y)
    {
        return getRocker().isLeftDown(x, y);
    }

    /**
     * Tap handler for the head area: it opens the buff list screen only when the tapped frame
     * belongs to this screen's own role, compared by role code.
     */
    private class PlayerSelect implements HeadAreaEventConnect
    {
        @Override
        public void action(HeadFrameInterface player)
        {
            if(player.getRole().getCode() == r.getCode())
                GameManage.loadModule(new BuffListScreen());
        }
    }

}
