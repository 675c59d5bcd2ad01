/*
 * Draws HP and MP bars from a frame image and fill images. A fill of any width is built from two
 * clipped draws of the same image: the left half anchored at its left end, the right half anchored
 * at the fill's end. This keeps both ends of the fill image visible. setHpW, setMpW and setType
 * must be set before paint, which picks the HP and MP or the HP-only layout and applies an anchor
 * offset from getX and getY.
 */
package battle;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawMpHp {
    private Image img_GD;//血条底框
    private Image img_hp;//hp
    private Image img_mp;//mp
    /**
     * HpW and MpW are fill widths in pixels; zero draws an empty frame.
     */
    private int HpW;
    private int MpW;
    private byte type;//0 hp mp 1 hp

    public DrawMpHp(Image img_GD, Image img_hp, Image img_mp) {
        this.img_GD = img_GD;
        this.img_hp = img_hp;
        this.img_mp = img_mp;
    }

    /**
     *
     * @param g 画笔
     * @param px 绘制点x坐标
     * @param py 绘制点y坐标
     * @param width 填充的百分比宽（血条长） percent * Gwidth
     * @param imgBackground 底图
     * @param imgProgress 进度条
     */
    public void paint(Graphics g, int px, int py, int width, Image imgBackground, Image imgProgress) {
        int px2 = px + 2;
        int py2 = py + 2;
        g.drawImage(imgBackground, px, py,
                20);
        g.setClip(px2 - 1, py2, width, 5);
        g.drawImage(imgProgress, px2, py2, 20);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public void renderHp(Graphics g, int px, int py, int anchor) {
        int anchorX = getX(anchor);
        int anchorY = getY(anchor);

        g.drawImage(img_GD, px + anchorX, py + anchorY,
                20);
        // Anchor 20 is TOP|LEFT, so the clip shows the image's first HpW/2 columns from px+2.
        g.setClip(px + 2 + anchorX, py + 2 + anchorY, HpW / 2, 5);
        g.drawImage(img_hp, px + 2 + anchorX, py + 2 + anchorY,
                20);
//        填充百分比值
        int widthH = HpW / 2;
        g.setClip(px + widthH + 2 + anchorX, py + 2 + anchorY, widthH, 5);
        // Anchor 24 is TOP|RIGHT at px+2+HpW, pinning the image's right end to the fill's end.
        // With HpW 40 the two clips show 20 columns from each end.
        g.drawImage(img_hp, HpW + px + 2 + anchorX, py + 2 + anchorY,
                24);

        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public void renderMp(Graphics g, int px, int py, int anchor) {
        int anchorX = getX(anchor);
        int anchorY = getY(anchor);

        g.drawImage(img_GD, px + anchorX, py + anchorY,
                20);
        g.setClip(px + 2 + anchorX, py + 2 + anchorY, MpW / 2, 5);
        g.drawImage(img_mp, px + 2 + anchorX, py + 2 + anchorY,
                20);

//        填充百分比值
        int widthW = MpW / 2;
        g.setClip(px + widthW + 2 + anchorX, py + 2 + anchorY, widthW, 5);
        g.drawImage(img_mp, MpW + px + 2 + anchorX, py + 2 + anchorY,
                24);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public void renderHpMp(Graphics g, int px, int py, int anchor) {
        int anchorX = getX(anchor);
        int anchorY = getY(anchor);

        g.drawImage(img_GD, px + anchorX, py + anchorY,
                20);
        // HP fills a 3 px row at y+2 and MP a 2 px row at y+5.
        g.setClip(px + 2 + anchorX, py + 2 + anchorY, HpW / 2, 3);
        g.drawImage(img_hp, px + 2 + anchorX, py + 2 + anchorY,
                20);
        //        填充百分比值
        int widthH = HpW / 2;
        g.setClip(px + widthH + 2 + anchorX, py + 2 + anchorY, widthH, 3);
        g.drawImage(img_hp, HpW + px + 2 + anchorX, py + 2 + anchorY,
                24);

        g.setClip(px + 2 + anchorX, py + 5 + anchorY, MpW / 2, 2);
        // The MP image is still drawn at y+2, so its clip at y+5 shows that image's fourth and
        // fifth rows.
        g.drawImage(img_mp, px + 2 + anchorX, py + 2 + anchorY,
                20);
        //        填充百分比值
        int widthW = MpW / 2;
        g.setClip(px + widthW + 2 + anchorX, py + 5 + anchorY, widthW, 2);
        g.drawImage(img_mp, MpW + px + 2 + anchorX, py + 2 + anchorY,
                24);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public void paint(Graphics g, int px, int py, int anchor) {
        // type 0 draws both bars and 1 draws HP only; other values draw nothing.
        switch (type) {
            case 0:
                renderHpMp(g, px, py, anchor);
                break;
            case 1:
                renderHp(g, px, py, anchor);
                break;
        }
    }

    public void setHpW(int max) {
        HpW = max;
    }

    public void setMpW(int max) {
        MpW = max;
    }

    public void setType(int type) {
        this.type = (byte) type;
    }

    /**
     * Turns an anchor into a left shift for TOP|LEFT drawing. 17 (HCENTER|TOP) and 33
     * (HCENTER|BOTTOM) shift by half the frame width, 40 (RIGHT|BOTTOM) by the full width, and any
     * other value by 0.
     */
    public int getX(int anchor) {
        int x = 0;
        switch (anchor) {
            case 17:
            case 33:
                x = -img_GD.getWidth() / 2;
                break;
            case 40:
                x = -img_GD.getWidth();
                break;
        }
        return x;
    }

    public int getY(int anchor) {
        int y = 0;
        switch (anchor) {
            case 33:
            case 40:
                // 33 and 40 are bottom anchors, so the frame moves up by its height.
                y = -img_GD.getHeight();
                break;
        }
        return y;
    }

    /**
     * Replaces all three images but keeps HpW and MpW, which remain pixel widths.
     */
    public void setgray(Image gray, Image imghp, Image hectometre) {
        img_GD = gray;
        img_hp = imghp;
        img_mp = hectometre;
    }
}
