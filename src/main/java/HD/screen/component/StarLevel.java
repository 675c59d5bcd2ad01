/*
 * Draws a grade as stars: up to five stars in rows of three (four as a 2 by 2 block), or a single
 * crown image for six and above. The constructor sizes the bounds for each case, and paint places
 * the stars against those bounds in 10 px cells.
 */
package HD.screen.component;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarLevel extends JObject {
    private final byte DES_COL = 10;
    private final byte DES_ROW = 10;
    private int size;
    private Image star;
    private Image imperialCrown;

    public StarLevel(int size) {
        this.size = size;
        star = getImage("star.png", 5);
        if (size == 4) {
            initialization(x, y, DES_COL * 2, DES_ROW * 2, anchor);
        } else if (size < 6) {
            // Sizes 1 to 3 give one row of 10 px per star; size 5 gives 30 by 20 for two rows;
            // size 0 gives 0 by 0.
            initialization(x, y, DES_COL * Math.min(3, size), DES_ROW * ( size % 3 == 0 ? size / 3 : size / 3 + 1), anchor);
        } else {
            imperialCrown = getImage("icon_imperialcrown.png",
                    6);
            initialization(x, y, imperialCrown.getWidth(), imperialCrown.getHeight(), anchor);
        }
    }

    public void paint(Graphics g) {
        if (size < 4) {
            for (int i = 0; i < size; i++) {
                // Each star is centered 5 px into its 10 px cell, and rows stack upward from the
                // bottom edge.
                g.drawImage(star, getLeft() + 5 + i % 3 * DES_COL, getBottom() - i / 3 * DES_ROW, BOTTOM | HCENTER);
            }
        } else if (size == 4) {
            for (int i = 0; i < size; i++) {
                g.drawImage(star, getLeft() + 5 + i % 2 * DES_COL, getBottom() - i / 2 * DES_ROW, BOTTOM | HCENTER);
            }
        } else if (size == 5) {
            // Three stars go along the top; the remaining two go on the bottom between them, at
            // left + 10 and left + 20 for the 30 px width.
            for (int i = 0; i < 3; i++) {
                g.drawImage(star, getLeft() + 5 + i * DES_COL, getTop(), TOP | HCENTER);
            }
            for (int i = 0; i < size - 3; i++) {
                g.drawImage(star, getMiddleX() - DES_COL + 5 + i * DES_COL, getBottom(), BOTTOM | HCENTER);
            }
        } else {
            // The crown is loaded only for sizes 6 and above, so it is null otherwise.
            if (imperialCrown != null) {
                g.drawImage(imperialCrown, getMiddleX(), getMiddleY(), HCENTER | VCENTER);
            }
        }
    }
}
