/*
 * Builds a one-row frame by stretching or shrinking a source image to a given width in an
 * off-screen image, then paints that image, one pixel lower while pushed. A width of zero or less
 * builds no image, so paint draws nothing, yet the object still takes that width and the source
 * height.
 */
package HD.ui.object.viewframe;

import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class LinearFrame extends JObject {
    private boolean push;
    private Image image;

    public LinearFrame(Image image, int width) {
        this(image, 0, 0, width, Graphics.TOP | Graphics.LEFT);
    }

    public LinearFrame(Image background, int x, int y, int width, int anchor) {
        if (width > 0) {
            this.image = GameManage.shadeImage(width, background.getHeight());
            Graphics g = this.image.getGraphics();
            render(g, background, 0, 0, width);
        }
        this.initialization(x, y, width, background.getHeight(), anchor);
    }

    public void push(boolean b) {
        this.push = b;
    }

    public boolean ispush() {
        return this.push;
    }

    public void paint(Graphics g) {
        if (this.image != null) {
            if (this.ispush()) {
                g.drawImage(this.image, this.x, this.y + 1, this.anchor);
            } else {
                g.drawImage(this.image, this.x, this.y, this.anchor);
            }
        }

    }

    // Stretches a three-part horizontal source image (left cap, middle, right cap) to width w.
    public final void render(Graphics g, Image img, int x, int y, int w) {
        if (w > img.getWidth()) {
            // For widening, the source is split into thirds: left cap, middle and right cap. count
            // is the ceiling of w divided by one third.
            int imgW = Math.max(1, img.getWidth() / 3);
            int h_count = img.getHeight();
            int count;
            if (w % imgW == 0) {
                count = w / imgW;
            } else {
                count = w / imgW + 1;
            }

            int imgW2 = imgW;

            int i;
            // Each tile clips one third wide and draws the source one third left of the clip,
            // which shows the middle third. imgW2 ends as the right edge of the last full tile.
            for (i = 0; i < count - 3; ++i) {
                g.setClip(x + imgW + i * imgW, y, imgW, h_count);
                g.drawImage(img, i * imgW + x, y, 20);
                imgW2 += imgW;
            }

            g.setClip(x, y, imgW, h_count);
            g.drawImage(img, x, y, 20);
            
            // A filler covers the gap before the right cap. For example, a source 30 wide at w=95
            // gives seven tiles up to x+80, a 5-pixel filler and the cap at x+85.
            g.setClip(x + imgW2, y, w - imgW2 - imgW, h_count);
            g.drawImage(img, x + imgW2 - imgW, y, 20);
            
            g.setClip(x + w - imgW, y, imgW, h_count);
            g.drawImage(img, x + w, y, 24);

            HD.tool.Config.resetClip(g);
        } else if (w < img.getWidth()) {
            // When narrowing, the left half of the target shows the left side of the source and
            // the rest shows its right side, so the middle is dropped.
            int h = img.getHeight();
            int img_w = w/2;
            int ww = img.getWidth() - img_w;
            g.setClip(x, y, img_w, h);
            g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);

            g.setClip(x + img_w, y, ww, h);
            g.drawImage(img,x+w,y,Graphics.TOP | Graphics.RIGHT);

            Config.resetClip(g);
        }else if(w == img.getWidth()){
        	g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        }

    }

    public Image getImage() {
        return this.image;
    }

    public void released() {
        this.image = null;
    }
}
