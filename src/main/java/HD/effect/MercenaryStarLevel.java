package HD.effect;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a star rating. A level below 4 shows that many stars in a row or a column, and a level of
 * 4 or more shows a single crown image instead. The constructor sizes the object to fit what will
 * be drawn, and paint lays the images out from the object's bottom edge.
 */
public class MercenaryStarLevel extends JObject {
    public static final byte HORIZONTAL = 0;
    public static final byte VERTICAL = 1;
    private byte style;
    private ImageObject star;
    private ImageObject imperialCrown;
    private int level;

    public MercenaryStarLevel(int level, byte style) {
        this.level = level;
        this.style = style;
        star = new ImageObject(getImage("star.png", 5));
        // For level 3 laid out horizontally, the box is three star widths wide; laid out
        // vertically, it is three star heights tall. A style other than HORIZONTAL or VERTICAL
        // skips initialization, and paint then draws nothing.
        if (level < 4) {
            switch (style) {
                case VERTICAL:
                    initialization(x, y, star.getWidth(), star.getHeight() * level, anchor);
                    break;
                case HORIZONTAL:
                    // 横排星级
                    initialization(x, y, star.getWidth() * level, star.getHeight(), anchor);
                    break;
            }
        } else {
            imperialCrown = new ImageObject(getImage("icon_imperialcrown.png", 6));
            initialization(x, y, imperialCrown.getWidth(), imperialCrown.getHeight(), anchor);
        }
    }

    @Override
    public void paint(Graphics g) {
        if (level < 4) {
            switch (style) {
                case HORIZONTAL:
                    for (int i = 0; i < level; i++) {
                        // Stars run rightward from the left edge, aligned on the bottom. With a
                        // star width of 10, level 3 places them at left, left + 10 and left + 20.
                        star.position(getLeft() + star.getWidth() * i, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
                        star.paint(g);
                    }
                    break;
                case VERTICAL:
                    for (int i = 0; i < level; i++) {
                        // Stars stack upward from the bottom edge, each centered horizontally, one
                        // star height apart.
                        star.position(getMiddleX(), getBottom() - star.getHeight() * i, HCENTER | BOTTOM);
                        star.paint(g);
                    }
                    break;
            }
        } else {
            if (imperialCrown != null) {
                imperialCrown.position(getMiddleX(), getBottom(), HCENTER | BOTTOM);
                imperialCrown.paint(g);
            }
        }
    }
}
