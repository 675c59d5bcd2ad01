/*
 * Builds an offscreen image the given width wide by tiling line.png across it, then paint copies
 * that image at the object's top-left corner. The height comes from line.png. Rendering happens
 * once, in the constructor.
 */
package HD.ui.object.line;

import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class DottedLine extends JObject {

    private Image line;

    public DottedLine(int half) {
        this(0, 0, half, Graphics.TOP | Graphics.LEFT);
    }

    public DottedLine(int x, int y, int half, int anchor) {
        Image temp = getImage("line.png", 5);
        initialization(x, y, half, temp.getHeight(), anchor);
        line = GameManage.shadeImage(half, getHeight());
        Graphics lg = line.getGraphics();
        // render works in the object's own coordinates, so shifting by the negative top-left puts
        // the drawing at the offscreen image's origin.
        lg.translate(-getLeft(), -getTop());
        render(lg, temp);
    }

    public void paint(Graphics g) {
        g.drawImage(line, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
    }

    public void render(Graphics g, Image image) {
        int step = image.getWidth();
        // Rounds up the number of tiles. For example, a width of 100 and a tile of 30 give 4
        // tiles: full tiles at 0, 30 and 60, then a last one for 90 to 100.
        int count = w % step == 0 ? (w / step) : (w / step) + 1;
        for (int i = 0; i < count - 1; i++) {
            g.drawImage(image, getLeft() + i * step, getTop(), Graphics.TOP | Graphics.LEFT);
        }

        // 最后一段按剩余宽度裁剪, 右对齐绘制
        g.setClip(getLeft() + (step * (count - 1)), getTop(), getWidth() - (step * (count - 1)), getHeight());
        g.drawImage(image, getRight(), getTop(), Graphics.TOP | Graphics.RIGHT);
        Config.resetClip(g);
    }

}
