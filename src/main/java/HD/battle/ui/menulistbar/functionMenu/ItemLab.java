/*
 * Item button that can be turned off. setGray(false) draws the normal button once into an
 * off-screen image and converts it to gray. While the button is off, paint() draws that gray copy
 * instead, and action() only plays the back sound. When the button is on, action() stores its
 * index and itself under "ItemLab" and loads an ItemSelectScreen.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class ItemLab extends IconManage implements BattleSelectConnect {
    private Image gray;
    private JBattle battle;

    private byte numberindex;

    public ItemLab(JBattle battle, String path, int x, int y, int anchor,
            int number) {
        super(x, y, anchor, "");

        this.icon = new MenuIcon(path, this.getMiddleX(), this.getTop() + 55, 3);

        this.battle_word = getImage("word_daoju.png", 12);

        this.battle = battle;

        this.numberindex = (byte) number;
    }

    public void paint(Graphics g) {
        // If function is false but gray is still null, for example after setfunction(false)
        // without setGray, nothing is drawn.
        if (this.getfunction()) {
            super.paint(g);
        } else if (this.gray != null) {
            this.bk.position(this.getMiddleX(), this.getMiddleY(), 3);

            // The 2 px shift right and down gives the gray copy the same pressed look as the
            // normal button.
            if (this.bk.ispush()) {
                g.drawImage(this.gray, this.bk.getMiddleX() + 2, this.bk
                        .getMiddleY() + 2, 3);
            } else {
                g
                        .drawImage(this.gray, this.bk.getMiddleX(), this.bk
                                .getMiddleY(), 3);
            }
        }
    }

    /**
     * Every call with false rebuilds the gray image; a call with true drops it.
     */
    public void setGray(boolean function) {

        this.setfunction(function);

        if (!this.getfunction()) {
            this.gray();
        } else {
            this.gray = null;
        }
    }

    public void gray() {
        // The button is drawn into a new image the size of the button at (0,0) with anchor 20
        // (TOP|LEFT), then that image is passed through Brush.grayImage.
        super.paint((this.gray = GameManage.shadeImage(this.getWidth(),
                this.getHeight())).getGraphics(), 0, 0, 20, 0xCCCCCC);
        this.gray = Brush.grayImage(this.gray, 255);
    }

    @Override
    public void action() {
        // The pressed state is cleared before the enabled check, so a disabled button is released
        // too.
        this.push(false);

        if (this.getfunction() == false) {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            return;
        }
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

        battle.getoperationdata().setIndex(numberindex);

        battle.getoperationdata().setData("ItemLab", this);

        GameManage.loadModule(new ItemSelectScreen(this.battle, this));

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
    protected void render(Graphics g) {
    }

    @Override
    public void close() {

    }

    @Override
    public int getId() {

        return 0;
    }

    @Override
    public int getSite() {

        return 0;
    }

    @Override
    public void released() {

    }
}
