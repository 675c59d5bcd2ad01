/*
 * A plain icon loaded from a path that keeps its image when released.
 */
package HD.battle.ui.menulistbar;

public class AutoListIcon extends Icon {
    public AutoListIcon(String path, int x, int y, int anchor) {
        this.path = path;
        this.imgicon = getImage(path, 12);
        initialization(x, y, this.imgicon.getWidth(), this.imgicon.getHeight(), anchor);
    }

    public void released() {
    }
}
