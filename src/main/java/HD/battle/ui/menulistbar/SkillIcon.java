/*
 * Same as MenuIcon except for the second argument to getImage; released drops the image.
 */
package HD.battle.ui.menulistbar;

public class SkillIcon extends Icon {

    public SkillIcon(String path, int midx, int midy, int v) {
        this.path = path;
        imgicon = this.getImage(path, 23);
        initialization(midx, midy, imgicon.getWidth(), imgicon.getHeight(), v);
    }

    public void released() {
        imgicon = null;
    }
}
