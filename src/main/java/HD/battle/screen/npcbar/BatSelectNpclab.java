/*
 * One entry in the NPC pick list: a SelectNpcFrame head for a role, drawn 2 pixels down and right
 * while pressed. A release counts as a pick only when the entry is pressed and the point is on the
 * head; it then passes the role's code to BarSelectCon.SelectAction and calls
 * GameManage.loadModule(null).
 */
package HD.battle.screen.npcbar;

import HD.battle.connect.RoleConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.selectlist.SelectNpcFrame;

public class BatSelectNpclab extends JObject implements GroupConnect {
    private int iconspeed;
    private SelectNpcFrame head;
    private boolean push;

    private RoleConnect r;
    private BarSelectCon con;

    public BatSelectNpclab(RoleConnect r, int x, int y, int speed, BarSelectCon con) {
        this.r = r;
        this.con = con;
        head = new SelectNpcFrame(r);
        // The entry's size is taken from the head frame, so hit testing and layout follow the
        // frame.
        initialization(x, y, head.getWidth(), head.getHeight(), speed);
    }

    @Override
    public void paint(Graphics g) {
        if (push) {
            head.position(getMiddleX() + 2, getMiddleY() + 2, 3);
        } else {
            head.position(getMiddleX(), getMiddleY(), 3);
        }
        head.paint(g);
    }

    @Override
    public void setspeed(int speed) {
        this.iconspeed = speed;
    }

    @Override
    public int getspeed() {
        return iconspeed;
    }

    @Override
    public void push(boolean push) {
        this.push = push;
    }

    @Override
    public boolean collideselect(int x, int y) {
        // Requires an earlier push(true); a release on an entry that is not pressed is ignored and
        // returns false.
        if (push && head.collideWish(x, y)) {
            con.SelectAction(r.getCode());
            GameManage.loadModule(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean collide(int x, int y) {
        return head.collideWish(x, y);
    }
}
