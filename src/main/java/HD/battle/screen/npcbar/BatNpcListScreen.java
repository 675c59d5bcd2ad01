/*
 * Shows a pop-up list of battle NPCs to pick from, drawn on a centred background panel. The
 * constructor wraps each Role in a BatSelectNpclab that shares the caller's BarSelectCon, so the
 * entry itself reports a pick through that callback; this screen only routes touches and lays
 * things out. It registers with the battle's auto-close set on creation and unregisters in end().
 * While it is registered, an autoclose() from the battle calls GameManage.loadModule(null), the
 * same call made for a release outside the panel.
 */
package HD.battle.screen.npcbar;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.messagebox.Later;
import HD.screen.component.Bg;

import battle.Role;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.selectlist.SelectNpcManage;

public class BatNpcListScreen extends engineModule.Module implements AutoCloseConnect {
    private boolean finish;
    private Later later;
    private JBattle battle;
    private BarSelectCon con;
    private Bg bg;
    private SelectNpcManage selectlist;

    public BatNpcListScreen(Vector<Role> vNpc, JBattle battle, BarSelectCon con) {
        this.battle = battle;
        this.con = con;
        battle.addautoclose(this);
        bg = new Bg();
        selectlist = new SelectNpcManage(120, GameCanvas.width, GameCanvas.height >> 1, 6);
        initData(vNpc);
    }

    @Override
    public void paint(Graphics g) {
        // While a Later box is set it replaces the whole screen: only it is painted, and every
        // pointer handler returns early.
        if (later != null) {
            later.paint(g);
            return;
        }
        // Layout is redone every frame: the panel is centred on the screen and the list is centred
        // on the panel, so there is no separate layout step to keep in sync.
        bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        bg.paint(g);
        selectlist.position(bg.getMiddleX(), bg.getMiddleY(), 3);
        selectlist.paint(g);
    }

    @Override
    public void createRes() {

    }

    @Override
    public void run() {
        selectlist.run();
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (later != null) {
            return;
        }

        selectlist.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later != null) {
            return;
        }
        // A release inside the panel goes to the list, where the pressed entry decides whether it
        // was picked; a release anywhere outside the panel dismisses the screen.
        if (bg.collideWish(x, y)) {
            selectlist.pointerReleased(x, y);
        } else {
            GameManage.loadModule(null);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (later != null) {
            return;
        }
        if (bg.collideWish(x, y)) {
            selectlist.pointerDragged(x, y);
        }
    }

    @Override
    public void end() {
        bg.clear();
        selectlist.clear();
        // Undoes the addautoclose from the constructor so the battle no longer calls autoclose()
        // on a screen that has ended.
        battle.removeautoclose(this);
    }

    @Override
    public boolean canselect() {
        return false;
    }

    private void initData(Vector<Role> v) {
        Enumeration<Role> enu = v.elements();
        while (enu.hasMoreElements()) {
            Role selectNpc = enu.nextElement();
            selectlist.add(new BatSelectNpclab(selectNpc, GameCanvas.width, GameCanvas.height >> 1, 6, con));
        }
        // Called once, after every entry has been added.
        selectlist.init();
    }

    @Override
    public void autoclose() {
        GameManage.loadModule(null);
    }
}
