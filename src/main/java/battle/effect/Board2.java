/*
 * Draws the same four-piece banner with text as a label above a battle role, placed once from the
 * role's position when constructed. Positions are stored in world coordinates and paint subtracts
 * the screen offsets, so the label scrolls with the scene but does not follow the role if it later
 * moves. run does nothing and isEnd always returns false.
 */
package battle.effect;

import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board2 implements EffectConnect, ShowConnect {
    private String str;
    /**
     * Centre x and top y of the text in world coordinates, fixed in the constructor.
     */
    private int textX,textY;
    private Part[] part;

    public Board2(ImageManage im,String str, BattleRoleConnect role) {
        this.str = str;
        Image[] img = new Image[4];
        img[0] = im.getImage("board0.png");
        img[1] = im.getImage("board1.png");
        img[2] = im.getImage("board1.png");
        img[3] = im.getImage("board2.png");
        int total = 0;
        for (int i = 0; i < 4; i++) {
            total += img[i].getWidth();
        }
        // Centres the strip on the role's horizontal middle: a role at x 100 of width 40 with
        // pieces totalling 120 gives 100 + 20 - 60 = 60.
        int x = role.getX()+(role.getWidth()>>1) - (total >> 1);
        // Top of the banner is 35 pixels above the role's y.
        int y = role.getY() - 35;
        textX = role.getX()+(role.getWidth()>>1);
        textY = y + 4;
        part = new Part[4];
        int t = 0;
        for (int i = 0; i < part.length; i++) {
            // Pieces are placed edge to edge, each starting where the previous one ended.
            part[i] = new Part(img[i], x+t, y);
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
            part[i].paint(g, xScreen, yScreen);
        }
        g.setColor(0);
        // Anchor 0x11 centres the text horizontally on textX with its top at textY, both shifted
        // into screen space.
        g.drawString(str, textX - xScreen, textY-yScreen, 0x11);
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

        public void paint(Graphics g,int xScreen, int yScreen) {
            // Converts the stored world position to screen space before drawing with the TOP|LEFT
            // anchor 20.
            g.drawImage(imgPart, x - xScreen, y - yScreen, 20);
        }
    }


}
