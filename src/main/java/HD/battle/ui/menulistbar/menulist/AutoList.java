package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.AutoListIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * One choice of the automatic battle action: 0 attack, 1 defend, 2 spell, 3 special skill,
 * 4 item, in the order of the battle menu. The choice is what the battle sends whenever a turn
 * opens.
 */
public class AutoList extends IconManage {

    private static final String[] WORD = { "word_gongji.png", "word_fangyu.png", "word_shifa.png", "word_teji.png", "word_daoju.png" };

    private byte index;

    private AutoLab autolab;

    public AutoList(int index, AutoLab autolab, int x, int y, int anchor) {

        super(x, y, anchor, "");

        this.icon = new AutoListIcon("battle_menu_" + index + ".png", this.getMiddleX(), this.getTop() + 55, 3);

        this.battle_word = getImage(WORD[index], 12);

        this.index = (byte) index;

        this.autolab = autolab;
    }

    @Override
    public void action() {
        this.push(false);

        JBattle.auto = index;
        autolab.change();

        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

        GameManage.loadModule(null);
    }

    public void close() {
    }

    @Override
    protected void render(Graphics g) {
    }

    @Override
    public void released() {
        this.icon.clear();
        this.bk.clear();
    }
}
