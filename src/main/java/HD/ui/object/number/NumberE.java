/*
 * Turns a string of digits and '/' into a row of glyph images, loaded in the constructor in
 * alphabet order. setNumber records the text, sums the width of each character's glyph, uses the
 * '0' glyph's height, and passes the result to initialization. paint repeats the same walk,
 * drawing each glyph at getLeft plus the running width and vertically centred on getMiddleY. Each
 * character must be in alphabet, since its index selects the image.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberE extends Number {
    
    private final String alphabet="0123456789/";
    
    /**
     * Entry i is the glyph for alphabet.charAt(i); index 10 is '/'.
     */
    private Image[] digitImages;
    
    private String number;
    
    private int size;
    
    public NumberE(String number,int x,int y,int anchor) {
        char[] chars=alphabet.toCharArray();
        this.digitImages=new Image[chars.length];
        for (int i = 0; i < this.digitImages.length; i++) {
            // '/' is stored under a substitute file name
            if (chars[i]=='/') digitImages[i]=getImage("number_e_`.png",8);
            else digitImages[i]=getImage("number_e_"+chars[i]+".png",8);
        }
        // The images must exist before this call, because setNumber measures them.
        setNumber(number, x, y, anchor);
    }
    
    public NumberE() {
        this("");
    }

    public NumberE(String number) {
        this(number,0,0,Graphics.LEFT|Graphics.TOP);
    }
    
    public void paint(Graphics g) {
        // Empty or null text: nothing is drawn.
        if (number==null||number.equals("")) return; 
        int size=this.number.length();
        int nw = 0;
        for (int i = 0; i < size; i++) {
            char c=this.number.charAt(i);
            int ii=alphabet.indexOf(c);
            Image image=digitImages[ii];
            g.drawImage(image, getLeft()+nw,getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
            // Advancing by the real glyph width keeps proportional spacing; glyphs of 6 and 9
            // pixels put the third character at left+15.
            nw+=image.getWidth();
        }
    }

    public void setNumber(String number) {
        // Uses the current x, y and anchor fields.
        setNumber(number,x,y,anchor);
    }

    public void setNumber(String number, int x, int y, int anchor) {
        this.number=number;
        this.size=number.length();
        int w=0,h=digitImages[0].getHeight();
        int size=number.length();
        for (int i = 0; i < size; i++) {
            char c=number.charAt(i);
            int ii=alphabet.indexOf(c);
            Image image=digitImages[ii];
            // Same accumulation as paint, so the box width equals the drawn span.
            w+=image.getWidth();
        }
        initialization(x,y,w,h,anchor);
    }

    public void toGray() {
        for (int i = 0; i < this.digitImages.length; i++) {
            // Each glyph is replaced in place by a gray copy, and repeated calls gray it again.
            this.digitImages[i]=Brush.grayImage(this.digitImages[i],100);
        }
    }
    
    public int size() {
        return this.size;
    }
}
