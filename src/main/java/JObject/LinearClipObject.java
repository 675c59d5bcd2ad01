/*
 * Draws an image stretched to a given width by cutting it into thirds: the left third as a left
 * cap, the middle third repeated, and the right third as a right cap. The height comes from the
 * image. While push(true) is set, paint shifts the drawing one pixel right and one pixel down.
 */
package JObject;

import HD.tool.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LinearClipObject extends JObject {
    private Image img;

    public LinearClipObject(Image img, int x, int y, int kuan,
                            int anchor) {
        this.img = img;
        initialization(x, y, kuan, img.getHeight(), anchor);
    }

    public LinearClipObject(Image img, int kuan) {
        this(img, 0, 0, kuan, Graphics.TOP | Graphics.LEFT);
    }

    public void paint(Graphics g) {
        if (ispush()) {
            render(g, img, getLeft()+1, getTop()+1, getWidth());
        } else {
            render(g, img, getLeft(), getTop(), getWidth());
        }
    }

    private boolean push;

    public void push(boolean push) {
        this.push = push;
    }

    public boolean ispush() {
        return push;
    }

    /**
     * Each piece is drawn by clipping to its target span and offsetting the whole image so that
     * the wanted third lands inside the clip. Example: a 30-wide image gives share 10, and width
     * 45 gives count 5. That yields two middle tiles covering 10 to 30, a 5-pixel middle fill from
     * 30 to 35, and the right cap from 35 to 45.
     */
    private void render(Graphics g, Image img, final int x, final int y,
                        final int total_width) {
        int share = Math.max(1, img.getWidth() / 3);
        int height = img.getHeight();
        int count;
        if ((total_width % share == 0))
            count = total_width / share;
        else
            count = 1 + total_width / share;
        final int SPACE = share;

        int render_this_point = SPACE;
        for (int index = 0; index < count - 3; index++) {
            g.setClip(x + share + index * share, y, share, height);
            g.drawImage(img, x + index * share, y, Graphics.LEFT
                    | Graphics.TOP);
            render_this_point += SPACE;
        }
        g.setClip(x, y, share, height);
        g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
        g.setClip(x + render_this_point, y,
                total_width - render_this_point - SPACE, height);
        g.drawImage(img, x + render_this_point - share, y, Graphics.LEFT
                | Graphics.TOP);
        g.setClip(x + total_width - share, y, share, height);
        g.drawImage(img, x + total_width, y, Graphics.RIGHT | Graphics.TOP);
        Config.resetClip(g);
    }
}
