/*
 * Battle screen layer that draws the small map held in MapManage.smp, when there is one, beneath
 * the command menu. It passes every touch and state call straight on to a Pedestal. The local
 * player is the role stored in battle.htRole under the string form of getKeyFirstCam(). Role keys
 * in that table are strings of numeric ids, so each lookup converts the id with String.valueOf or
 * Integer.parseInt.
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.battle.connect.RoleConnect;
import HD.ui.map.player.PlayerFrame;

import JObject.JObject;

import battle.Role;

import engineModule.GameCanvas;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

/**
 * 战斗界面
 */

public class BattleUI extends JObject {
    private Pedestal pedestal;
    private JBattle battle;
    private Role localplayer;

    public BattleUI(JBattle battle) {
        this.battle = battle;

        localplayer = (Role) battle.htRole.get(String.valueOf(battle.data.getKeyFirstCam()));

        // The menu is centred horizontally, with its centre 195 pixels above the bottom of the
        // screen.
        pedestal = new Pedestal(battle, GameCanvas.width >> 1, GameCanvas.height - 195, Graphics.HCENTER
                | Graphics.VCENTER);
    }

    public void paint(Graphics g) {
        if (MapManage.smp != null) {
            MapManage.smp.paint(g);
        }
        pedestal.paint(g);
    }

    public void movement() {
        pedestal.movement();
    }

    public void setMagicLab(boolean b) {
        pedestal.setMagicLab(b);
    }

    public void setStunklab(boolean b) {
        pedestal.setStunklab(b);
    }

    public void setItemlab(boolean b) {
        pedestal.setItemlab(b);
    }

    public void reset() {
        pedestal.reset();
    }

    public void setshow(boolean b) {
        pedestal.setshow(b);
    }

    public void pointerPressed(int x, int y) {
        pedestal.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        pedestal.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        pedestal.pointerDragged(x, y);
    }

    public void close() {
        pedestal.close();
    }

    // 获取雇佣兵
    private RoleConnect[] getMercenary(Role master) {
        // Each partner key is looked up as a string in the role table. The result has one slot per
        // key, in key order, and a key with no role leaves its slot null, because Hashtable.get
        // returns null.
        int[] mercenaryKey = master.getPartner();
        RoleConnect[] mercenary = new RoleConnect[mercenaryKey.length];
        for (int i = 0; i < mercenary.length; i++) {
            mercenary[i] = (Role) battle.htRole.get(String.valueOf(mercenaryKey[i]));
        }
        return mercenary;
    }

    // 内部类，显示玩家信息

    private class PlayerStautsArea extends JObject {
        private PlayerFrame pf;

        public PlayerStautsArea(int x, int y, int w, int h, int boderPoint) {
            // The player frame is anchored at the area's left edge and vertical centre.
            initialization(x, y, w, h, boderPoint);
            pf = new PlayerFrame(localplayer, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
        }

        public void paint(Graphics g) {
            pf.paint(g);
        }

        // 界面的Role
        private RoleConnect[] getRoleConnect() {
            // Slot 0 is always the main role. Later slots take the other roles on its side whose
            // identity is 0, in the table's enumeration order, which Hashtable does not fix. The
            // array is sized by getPlayerAmount(), so any slots left unfilled stay null.
            RoleConnect[] roleCon = new RoleConnect[battle.data.getPlayerAmount()];
            Role mainRole = (Role) battle.htRole.get(String.valueOf(battle.data.getKeyFirstCam()));
            roleCon[0] = mainRole;
            int index = 1;
            Enumeration enu = battle.htRole.keys();
            while (enu.hasMoreElements()) {
                int key = Integer.parseInt((String) enu.nextElement());
                if (key != battle.data.getKeyFirstCam()) {
                    Role role = (Role) battle.htRole.get(String.valueOf(key));
                    if (role.getSiteDirect() == mainRole.getSiteDirect()) {
                        if (role.getIdentity() == 0) {
                            roleCon[index++] = role;
                        }
                    }
                }
            }

            return roleCon;
        }

        public PlayerFrame getMasterFrame() {
            return pf;
        }

    }
}
