/*
 * Back button that shows a BackIcon and the "word_fanhui.png" caption. Its action, close and
 * render are empty, so pressing it does nothing here.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.ui.menulistbar.BackIcon;
import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 返回
 */
public class BackLab extends IconManage {

    protected Image imgiconoff;

    public BackLab(int x, int y, int anchor) {

        super(x, y, anchor, "");

        this.icon = new BackIcon("battle_menu_6.png", this.getMiddleX(), this
                .getTop() + 55, 3);

        this.battle_word = getImage("word_fanhui.png", 12);
    }

    @Override
    protected void render(Graphics g) {
    }

    @Override
    public void action() {
    }

    @Override
    public void released() {
        // Both the icon's and the background's images are cleared, so the button should not be
        // painted after release.
        this.icon.clear();
        this.bk.clear();
    }

    @Override
    public void close() {
    }
}
