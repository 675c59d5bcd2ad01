/*
 * Menu button for a plain attack. Its action hides the battle menu, stores its index and itself in
 * the battle's operation data, and opens a SelectObjectScreen. That screen is driven by a new
 * SelectObjectEvent, which supplies the skill from SkillLibrary.create(31) and the battle's htRole
 * table, and locks the battle when its action() is called.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.screen.SelectObjectScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;
import HD.data.instance.Skill;
import HD.tool.SkillLibrary;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 普通攻击
 * 
 */
public class AttackLab extends IconManage implements BattleSelectConnect {

    private JBattle battle;

    /**
     * The constructor narrows the int number to a byte, so values outside -128..127 wrap (200
     * becomes -56).
     */
    private byte numberindex;

    public AttackLab(JBattle battle, String path, int x, int y, int anchor,
            int number) {

        super(x, y, anchor, "");

        // Anchor 3 is HCENTER|VCENTER in MIDP, so the icon is centred horizontally on the button
        // and 55 px below its top.
        this.icon = new MenuIcon(path, this.getMiddleX(), this.getTop() + 55, 3);

        this.battle_word = getImage("word_gongji.png", 12);

        this.battle = battle;

        this.numberindex = (byte) number;
    }

    public void action() {
        this.battle.setshow(false);
        
        battle.getoperationdata().setIndex(numberindex);
        battle.getoperationdata().setData("AttackLab", this);
        // The pressed state is cleared before the selection screen replaces the current module.
        this.push(false);
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        // Each press builds a new event object; it holds no state of its own and reads everything
        // through the enclosing AttackLab.
        GameManage.loadModule(new SelectObjectScreen(battle, new SelectObjectEvent()));
    }

    public void close() {

        this.ispush();

    }

    public int getX() {

        return this.getMiddleX();
    }

    public int getY() {

        return this.getMiddleY();
    }

    public int getId() {
        
        return 0;
    }

    public int getSite() {
        
        return 0;
    }

    @Override
    protected void render(Graphics g) {
    }

    @Override
    public void released() {
    }

    private class SelectObjectEvent implements SelectObjectEventConnect {

        @Override
        public void action() {
            AttackLab.this.battle.lock();
        }

        @Override
        public Skill getSkill() {
            // Each call returns a newly created Skill, so callers do not share one instance.
            return SkillLibrary.create(31);
        }

		@Override
		public void end() {
			
		}

        @Override
        public Hashtable getHtRole() {
            return AttackLab.this.battle.htRole;
        }
    }
}
