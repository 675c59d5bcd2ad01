/*
 * Turns one Skill into an entry of SkillSelectiveScreen. The constructor takes the icon and name
 * from the skill and enables the entry unless cannot is set; paint draws disabled entries in gray.
 * A usable entry stores itself under MagicList in the battle's operation data, hides the skill
 * screen and opens SelectObjectScreen with an inner callback. That callback locks the battle when
 * the target screen acts, and exposes the skill and the battle's role table.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.screen.SelectObjectScreen;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.SkillIcon;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * One skill in the skill picker. A skill that cannot be cast now is drawn with a gray name and
 * only answers with a message.
 */
public class MagicList extends IconManage implements BattleSelectConnect {

    private Skill skill;

    private SkillSelectiveScreen skillScreen;

    private JBattle battle;

    public MagicList(Skill skill, SkillSelectiveScreen skillScreen, int x, int y, int anchor, boolean cannot) {

        super(x, y, anchor);

        this.icon = new SkillIcon(skill.getIcon() + ".png", this.getMiddleX(), this.getMiddleY(), 3);

        this.cs_word = new CString(Config.FONT_18, skill.getName());

        this.skill = skill;

        this.skillScreen = skillScreen;

        // The battle comes from the magic lab when the screen has one, otherwise from the stunt
        // lab, so at least one of them must be non-null.
        this.battle = skillScreen.getmagiclab() != null ? skillScreen.getmagiclab().getJBattle() : skillScreen.getstunklab().getJBattle();

        // The cannot flag is stored inverted, as the function state that paint and action test.
        this.setfunction(!cannot);
    }

    public void paint(Graphics g) {
        if (this.getfunction()) {
            super.paint(g);
        } else {
            // Disabled entries use the colour overload with gray 0x808080, centred on the middle
            // point with anchor value 3.
            super.paint(g, this.getMiddleX(), this.getMiddleY(), 3, 0x808080);
        }
    }

    /**
     * The chosen skill is kept as "MagicList", and the target screen is opened from the skill
     * picker, which it shows again when it closes.
     */
    @Override
    public void action() {

        if (this.getfunction() == false) {
            MessageBox.getInstance().sendMessage("当前技能不能使用！");
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            return;
        }

        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

        // Stored before the target screen opens, so that screen can read the chosen skill back
        // from the battle.
        battle.getoperationdata().setData("MagicList", this);

        skillScreen.setshow(false);

        // A fresh callback for each tap; it reads skill and battle from this entry.
        GameManage.loadModule(new SelectObjectScreen(battle, skillScreen, new SelectObjectEvent()));
    }

    public void close() {
    }

    @Override
    public int getX() {
        return this.getMiddleX();
    }

    @Override
    public int getY() {
        return this.getMiddleY();
    }

    @Override
    public int getId() {
        return skill.getId();
    }

    @Override
    public int getSite() {
        // A fixed 0, as in the item entry.
        return 0;
    }

    @Override
    protected void render(Graphics g) {
    }

    @Override
    public void released() {
        this.icon.clear();
        this.bk.clear();
    }

    /**
     * Target selection for this skill, over the battle's role table.
     */
    private class SelectObjectEvent implements SelectObjectEventConnect {

        @Override
        public void action() {
            // Locks the battle when the target screen runs this action.
            MagicList.this.battle.lock();
        }

        @Override
        public Skill getSkill() {
            return skill;
        }

        @Override
        public void end() {
        }

        @Override
        public Hashtable getHtRole() {
            // Hands over the battle's own htRole table itself, not a copy.
            return MagicList.this.battle.htRole;
        }
    }
}
