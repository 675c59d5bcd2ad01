/*
 * Draws a scalable button off-screen, then copies it to the screen. Each paint redraws the
 * background, an optional glow and the subclass's word image into a buffer the size of the source
 * image. It then draws that buffer through a scale Matrix, centered on the button. light() keeps
 * the glow on without a press.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public abstract class SmallGlassButton extends JButton {
    private boolean light;
    private float mw = 1.0F;
    private float mh = 1.0F;
    private ImageObject bg;
    private Image imgLight;
    private ImageObject word;
    private Image buff;
    private Graphics gBuff;
    private Matrix matrix;

    public SmallGlassButton(Image img, Image imgLight) {
        bg = new ImageObject(img);
        this.imgLight = imgLight;
        // getWordImage runs from the superclass constructor before any subclass fields are set, so
        // implementations must not depend on their own instance fields.
        word = new ImageObject(getWordImage());
        buff = GameManage.shadeImage(img.getWidth(), img.getHeight());
        gBuff = buff.getGraphics();
        matrix = new Matrix();
        matrix.setScale(mw, mh);
        // The hit area is the buffer size minus 24 on each axis, then scaled; a 100 by 60 image at
        // scale 1 gives 76 by 36.
        initialization(x, y, (int) ((buff.getWidth() - 24) * mw),
                (int) ((buff.getHeight() - 24) * mh), anchor);
    }

    public SmallGlassButton() {
        this(ImageReader.getImage("frame_button4.png",
                5), ImageReader.getImage(
                "frame_button4_light.png", 5));
    }

    /**
     * The matrix and the bounds are updated together so that the hit area keeps matching the drawn
     * size.
     */
    public void setScale(float mw, float mh) {
        this.mw = mw;
        this.mh = mh;
        matrix.setScale(mw, mh);
        initialization(x, y, (int) ((buff.getWidth() - 24) * mw),
                (int) ((buff.getHeight() - 24) * mh), anchor);
    }

    public void paint(Graphics g) {
        draw(gBuff);
        int w = (int) (buff.getWidth() * mw);
        int h = (int) (buff.getHeight() * mh);
        // Centers the scaled buffer on the button; a pushed button is drawn 1 px down and right,
        // and the translate is undone afterwards.
        int x = getMiddleX() - (w >> 1);
        int y = getMiddleY() - (h >> 1);
        if (!ispush()) {
            g.translate(x, y);
            g.drawImage(buff, matrix);
            g.translate(-x, -y);
        } else {
            g.translate(x + 1, y + 1);
            g.drawImage(buff, matrix);
            g.translate(-x - 1, -y - 1);
        }
        gBuff.createBitmap();
    }

    private void draw(Graphics g) {
        bg.position(buff.getWidth() >> 1, buff.getHeight() >> 1,
                HCENTER | VCENTER);
        // The glow is drawn before the background, so it sits behind it, 2 px left of center.
        if (ispush() || light) {
            g.drawImage(imgLight, bg.getMiddleX() - 2, bg.getMiddleY(),
                    HCENTER | VCENTER);
        }
        bg.paint(g);
        word.position(bg.getMiddleX(), bg.getMiddleY(), HCENTER | VCENTER);
        word.paint(g);
    }

    public abstract Image getWordImage();

    public boolean isLight() {
        return light;
    }

    public void light(boolean light) {
        this.light = light;
    }
}
