/*
 * Draws a fixed banner near the top of the screen: four images laid side by side and centred
 * horizontally at y 15, with a text string centred over them. The layout is computed once in the
 * constructor and stored in Part objects, so paint only replays it. Screen offsets are ignored,
 * run does nothing and isEnd always returns false.
 */
package battle.effect;

import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board implements EffectConnect,ShowConnect {
    /**
     * Top edge of every piece; the text is drawn 4 pixels below it.
     */
    private int y = 15;
    private String str;
    private Part[] part;

    public Board(ImageManage im,String str) {
        this.str = str;
        Image[] img = new Image[4];
        img[0] = im.getImage("board0.png");
        img[1] = im.getImage("board1.png");
        // The middle image is used twice, so the strip reads board0, board1, board1, board2 from
        // left to right.
        img[2] = im.getImage("board1.png");
        img[3] = im.getImage("board2.png");
        int total = 0;
        for (int i = 0; i < 4; i++) {
            total += img[i].getWidth();
        }
        // Left edge that centres the whole strip: with a 240-pixel screen and pieces totalling 200
        // pixels, x is 120 - 100 = 20.
        int x = (GameCanvas.width >> 1) - (total >> 1);
        part = new Part[4];
        int t = 0;
        for (int i = 0; i < part.length; i++) {
            part[i] = new Part(img[i], x+t, y);
            // Each piece starts where the previous one ended, so the pieces abut with no gap.
            t += img[i].getWidth();
        }
    }

    @Override
    public byte getType() {
        return 0;
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public void run() {

    }

    @Override
    public void paint(Graphics g, int xScreen, int yScreen) {
        for (int i = 0; i < part.length; i++) {
            part[i].paint(g);
        }
        g.setColor(0);
        // Anchor 0x11 is HCENTER|TOP, so the string is centred on the screen middle, matching the
        // strip's centring.
        g.drawString(str, GameCanvas.width>>1, y+4, 0x11);
    }




    @Override
    public byte getFrame() {
        return 0;
    }

    @Override
    public void setTurn(byte bDirReverse) {

    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public void setX(int xPosition) {

    }

    @Override
    public void setY(int yPosition) {

    }

    @Override
    public int getCenterX() {
        return 0;
    }

    @Override
    public int getCenterY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setAngle(int angle) {

    }

    @Override
    public void setSpeed(int speed) {

    }

    @Override
    public void setFrame(byte indexFrame) {

    }

    @Override
    public void setAddEffect(byte indexEffect) {

    }

    @Override
    public void addEffect(byte indexEffect) {

    }

    @Override
    public void setRoleDirect(byte dir) {

    }

    @Override
    public int getSortY() {
        return 0;
    }

    @Override
    public void setSortY(int y) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setAnchor(int anchor) {

    }

    /**
     * 内部类 image碎片
     */
    private class Part {
        private Image imgPart;
        private int x, y;

        public Part(Image imgPart, int x, int y) {
            this.imgPart = imgPart;
            this.x = x;
            this.y = y;
        }

        public void paint(Graphics g) {
            // Anchor 20 is TOP|LEFT, so x and y are the piece's top-left corner in screen
            // coordinates.
            g.drawImage(imgPart, x, y, 20);
        }
    }
}
