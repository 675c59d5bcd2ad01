/*
 * Draws digits and the letter 'x' as glyph images that overlap by 2 pixels, with each advance
 * being the glyph width minus 2. setNumber sums those advances, takes the '0' glyph's height, and
 * passes the box to initialization. paint draws each glyph from getLeft plus the running advance,
 * vertically centred on getMiddleY. Characters other than 0 to 9 and lowercase 'x' must not
 * appear, because the alphabet index is used directly.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberK extends Number {

    private final String alphabet="0123456789x";
    
    /**
     * Entry 10 holds the 'x' glyph, and entries 0 to 9 hold the digits.
     */
    private Image[] digitImages;
    
    private String number;
    
    private int size;
    
    public NumberK(String number,int x,int y,int anchor) {
        char[] chars=alphabet.toCharArray();
        this.digitImages=new Image[chars.length];
        for (int i = 0; i < this.digitImages.length; i++) {
            digitImages[i]=getImage("number_k_"+chars[i]+".png",8);
        }
        // Called after loading because measuring reads digitImages.
        setNumber(number, x, y, anchor);
    }
    
    public NumberK() {
        this("");
    }

    public NumberK(String number) {
        this(number,0,0,Graphics.LEFT|Graphics.TOP);
    }
    
    public void paint(Graphics g) {
        // An empty or null text draws nothing.
        if (number==null||number.equals("")) return; 
        int size=this.number.length();
        int nw = 0;
        for (int i = 0; i < size; i++) {
            char c=this.number.charAt(i);
            int ii=alphabet.indexOf(c);
            Image image=digitImages[ii];
            g.drawImage(image, getLeft()+nw,getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
            // Each step is the width minus 2, so "x3" with glyphs 9 and 10 pixels wide puts '3' at
            // left+7.
            nw+=(image.getWidth()-2);
        }
    }

    public void setNumber(String number) {
        // Keeps the current x, y and anchor.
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
            // The same reduced advance as paint, so the box matches the drawing.
            w+=(image.getWidth()-2);
        }
        initialization(x,y,w,h,anchor);
    }

    public void toGray() {
        for (int i = 0; i < this.digitImages.length; i++) {
            // Glyphs are replaced in place, so later paints use the gray versions.
            this.digitImages[i]=Brush.grayImage(this.digitImages[i],100);
        }
    }
    
    public int size() {
        return this.size;
    }
}
