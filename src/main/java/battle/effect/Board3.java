/*
 * Animates a text label above a battle role: each character flies in from 300 pixels away along
 * one of four diagonals while a frame image fades in, then the frame is redrawn with the text
 * baked into it and fades out. run advances a four-step state machine (characters arriving, a
 * short hold, frame fading out, finished) and paint draws what the current step needs. Frame and
 * Word hold their own animation state, and Board3 reads their state and isEnd fields to decide
 * when to move on; isEnd turns true once the frame has faded out.
 */
package battle.effect;

import HD.tool.Config;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

public class Board3 implements EffectConnect, RunConnect,ShowConnect{
    /**
     * Start directions for the flying characters, taken by character index modulo 4, so
     * neighbouring characters come from different diagonals.
     */
    private int[] angleInit = {225,135,315,45};
    private int charWidth = 16;
    /**
     * Per-tick movement of each character, read by Word.run; an axis snaps to its target once
     * within this distance.
     */
    private int speed = 20;
    private ImageManage im;
    /**
     * Ticks to hold the assembled text before the frame starts fading out.
     */
    private int delayMax = 10;
    private boolean isEnd;
    /**
     * 0 while characters fly in, 1 while holding, 2 while the frame fades out, 3 once finished.
     */
    private byte state;
    private int delay;
    private String str;
    private Word[] word;
    private Frame frame;

    public Board3(ImageManage im, String str, BattleRoleConnect role) {
        this.im = im;
        this.str = str;
        frame = new Frame(im,role);
        // Left edge of the text row, centred on the frame centre: with 5 characters the row is 80
        // pixels wide, so it starts 40 left of frame.x (the multiplication binds before the
        // shift).
        int x = frame.x - (charWidth*str.length()>>1);
        word = new Word[str.length()];
        for(int i=0;i<word.length;i++){
            int xTarget = x + charWidth*i;
            int yTarget = frame.y + 4;
            int xPos = xTarget + Triangle.cos(angleInit[i%4], 300);
            int yPos = yTarget + Triangle.sin(angleInit[i%4], 300);
            // Each character waits i*3 ticks before appearing, so the first shows on the first run
            // and later ones follow in sequence.
            word[i] = new Word(xPos, yPos, i*3, xTarget, yTarget, str.charAt(i));
        }
    }


    @Override
    public byte getType() {
        return 0;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public void run() {
        switch (state){
            case 0:
                frame.run();
                int index = 0;
                for(int i=0;i<word.length;i++){
                    word[i].run();
                    if(word[i].state == 2){
                        index++;
                    }
                }
                // An empty string gives zero words, so this passes on the first run and the hold
                // starts at once.
                if(index>=word.length){
                    state = 1;
                }
                break;
            case 1:
                frame.run();
                delay++;
                if(delay>=delayMax){
                    state = 2;
                    Image img0 = im.getImage("frame1.png");
                    // Bakes the frame and the text into one mutable image so the fade-out shades
                    // them together; the characters use the same x start and 4-pixel y offset
                    // relative to the frame as the flying words, so the text stays where the words
                    // landed.
                    Image imgFrame = Image.createImage(frame.width,frame.height);
                    Graphics g = imgFrame.getGraphics();
                    g.drawImage(img0,0,0,20);
                    g.setFont(Config.FONT_18);
                    int xStart = (frame.width>>1)-(charWidth*str.length()>>1);
                    for(int i=0;i<str.length();i++){
                        g.drawChar(str.charAt(i),xStart+charWidth*i,4,20);
                    }
                    frame.imgFrame = imgFrame;
                    // From here paint draws only the frame, since the words are now part of its
                    // image.
                    frame.state = 1;
                }
                break;
            case 2:
                frame.run();
                if(frame.isEnd){
                    isEnd = true;
                    state = 3;
                }
                break;
            case 3:
                break;
        }
    }

    @Override
    public void paint(Graphics g, int xScreen, int yScreen) {
        // Any exception while painting is printed and not passed on to the caller.
        try {
            switch (state){
                case 0:
                case 1:
                    frame.paint(g,xScreen,yScreen);
                    g.setFont(Config.FONT_18);
                    for(int i=0;i<word.length;i++){
                        word[i].paint(g,xScreen,yScreen);
                    }
                    break;
                case 2:
                    frame.paint(g,xScreen,yScreen);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public byte getFrame() {
        return 0;
    }

    @Override
    public void setFrame(byte indexFrame) {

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
    public void setRoleDirect(byte dir) {

    }

    @Override
    public void setAnchor(int anchor) {

    }

    @Override
    public void setAddEffect(byte indexEffect) {

    }

    @Override
    public void addEffect(byte indexEffect) {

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

    /**
     * 内部类 frame
     */
    private class Frame {
        Image imgFrame;
        int x, y;
        int width, height;
        /**
         * Shade level passed to Brush.shadeImage, kept between 1 and 255; it starts at 1 and rises
         * by aSpeed each run while fading in.
         */
        int alpha = 1;
        int aSpeed = 20;
        boolean isEnd;
        byte state;//0：淡入；1：淡出；2：结束

        Frame(ImageManage im, BattleRoleConnect role) {
            imgFrame = im.getImage("frame1.png");
            width = imgFrame.getWidth();
            height = imgFrame.getHeight();
            x = role.getX()+(role.getWidth()>>1);
            y = role.getY() - 35;
        }

        public void paint(Graphics g, int xScreen, int yScreen) {
            if (imgFrame == null){
                return;
            }
            // Anchor 0x11 centres the image on x with its top at y, matching x being the role's
            // horizontal middle.
            g.drawImage(Brush.shadeImage(imgFrame,alpha,0,0,0),x - xScreen, y - yScreen, 0x11);
        }

        public void run(){
            switch (state){
                case 0:
                    alpha += aSpeed;
                    // From 1 in steps of 20 this reaches 255 on the 13th run (261 capped) and
                    // stays there until the state changes.
                    if(alpha>=255){
                        alpha = 255;
                    }
                    break;
                case 1:
                    alpha -= aSpeed;
                    // Fading out from 255 takes 13 runs: 15 - 20 falls below 1, is clamped to 1
                    // and ends the frame.
                    if(alpha<=1){
                        alpha = 1;
                        state = 2;
                        isEnd = true;
                    }
                    break;
                case 2:
                    break;
            }
        }
    }

    /**
     * 内部类：文字
     */
    private class Word {
        int x, y;
        int angle;
        char word;
        boolean isShow;
        byte state;
        int delayMax, delay;
        private int xTarget,yTarget;

        private Word(int xStart, int yStart,int delayMax,int xTarget,int yTarget, char word) {
            this.x = xStart;
            this.y = yStart;
            this.delayMax = delayMax;
            this.xTarget = xTarget;
            this.yTarget = yTarget;
            this.word = word;
        }


        public void paint(Graphics g, int xScreen, int yScreen) {
            if (isShow) {
                g.drawChar(word, x - xScreen, y - yScreen, 0x14);
            }
        }

        public void run() {
            switch (state) {
                case 0:
                    delay++;
                    if (delay >= delayMax) {
                        state = 1;
                        isShow = true;
                    }
                    break;
                case 1:
                    angle = Triangle.angle(xTarget, yTarget,x, y);
                    // Each axis moves a step only while more than speed pixels away and otherwise
                    // snaps to the target, so both coordinates land exactly and the equality check
                    // below can succeed.
                    if(Math.abs(xTarget-x)>speed){
                        x -= Triangle.cos(angle, speed);
                    }else {
                        x = xTarget;
                    }
                    if(Math.abs(yTarget-y)>speed){
                        y -= Triangle.sin(angle, speed);
                    }else {
                        y=yTarget;
                    }
                    if(x==xTarget&&y==yTarget){
                        state = 2;
                    }
                    break;
                case 2:
                    break;
            }
        }
    }



}
