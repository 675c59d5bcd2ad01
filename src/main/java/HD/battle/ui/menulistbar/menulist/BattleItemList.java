/*
 * Wraps one ItemSelectScreen.PropShell as an entry of the battle item picker. The constructor
 * builds an icon named from the item's icon code and a name label in Config.FONT_18. On tap,
 * action stores the entry in the battle's operation data, hides the picker and opens
 * SelectObjectItemScreen. As a BattleSelectConnect it reports its middle point as its position and
 * the item's id as its id, so selection code can read items and skills the same way.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.screen.SelectObjectItemScreen;
import HD.battle.ui.menulistbar.BattleItemIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.tool.CString;
import HD.tool.Config;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * One item in the battle item picker.
 */
public class BattleItemList extends IconManage implements BattleSelectConnect {

    private ItemSelectScreen.PropShell data;

    private JBattle battle;

    private ItemSelectScreen itemScreen;

    public BattleItemList(ItemSelectScreen.PropShell data, JBattle battle, ItemSelectScreen itemScreen, int x, int y, int anchor) {

        super(x, y, anchor);

        // The icon file name is the icon code plus .png, drawn at this entry's middle point.
        this.icon = new BattleItemIcon(data.getIconCode() + ".png", this.getMiddleX(), this.getMiddleY(), 3);

        this.cs_word = new CString(Config.FONT_18, data.getName());

        this.data = data;

        this.battle = battle;

        this.itemScreen = itemScreen;
    }

    /**
     * The chosen item is kept as "BattleItemList", and the target screen is opened from the item
     * picker, which it shows again when it closes.
     */
    @Override
    public void action() {

        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

        battle.getoperationdata().setData("BattleItemList", this);

        // Hidden before the target screen loads; that screen receives itemScreen so it can show it
        // again.
        itemScreen.setshow(false);

        GameManage.loadModule(new SelectObjectItemScreen(battle, data, itemScreen));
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
        return data.getId();
    }

    @Override
    public int getSite() {
        // Returns a fixed 0 for every item.
        return 0;
    }

    @Override
    protected void render(Graphics g) {
    }

    @Override
    public void released() {
        // Clears both the icon built in the constructor and the inherited bk.
        this.icon.clear();
        this.bk.clear();
    }
}
