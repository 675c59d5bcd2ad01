/*
 * An icon whose image loads with the value 2, not the 12 used by other icons, and is dropped on
 * release.
 */
package HD.battle.ui.menulistbar;

public class BattleItemIcon extends Icon {
    public BattleItemIcon(String path, int x, int y, int anchor) {
        this.path = path;
        this.imgicon = getImage(path, 2);
        initialization(x, y, this.imgicon.getWidth(), this.imgicon.getHeight(), anchor);
    }

    public void released() {
        this.imgicon = null;
    }
}
