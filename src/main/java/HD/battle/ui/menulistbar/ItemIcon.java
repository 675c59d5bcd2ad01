/*
 * An icon whose image loads with the value 6 and is dropped on release.
 */
package HD.battle.ui.menulistbar;

public class ItemIcon extends Icon {
    public ItemIcon(String path, int x, int y, int anchor) {
        this.path = path;
        this.imgicon = getImage(path, 6);
        initialization(x, y, this.imgicon.getWidth(), this.imgicon.getHeight(), anchor);
    }

    public void released() {
        this.imgicon = null;
    }
}
