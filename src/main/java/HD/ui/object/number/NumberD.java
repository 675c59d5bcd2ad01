/*
 * Draws strings of digits and '/' as a row of glyph images, loaded once per instance with one
 * image for each character of alphabet. setNumber adds up the glyph widths, takes the '0' glyph's
 * height, and gives that box to initialization. paint draws the same glyphs left to right from
 * getLeft, each vertically centred on getMiddleY, so paint and the measured width agree. Text must
 * be non-null and use only alphabet's characters.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberD extends Number {

    private final String alphabet="0123456789/";
    
    /**
     * Entry 10 holds the '/' glyph, the last position of alphabet.
     */
    private Image[] digitImages;
    
    private String number;
    
    private int size;
    
    public NumberD(String number,int x,int y,int anchor) {
        char[] chars=alphabet.toCharArray();
        this.digitImages=new Image[chars.length];
        for (int i = 0; i < this.digitImages.length; i++) {
            // '/' is stored under a substitute file name
            if (chars[i]=='/') this.digitImages[i]=getImage("number_d_`.png",8);
            else this.digitImages[i]=getImage("number_d_"+chars[i]+".png",8);
        }
        // Must come after the loop, since measuring reads the loaded glyphs.
        setNumber(number, x, y, anchor);
    }
    
    public NumberD() {
        this("");
    }

    public NumberD(String number) {
        this(number,0,0,Graphics.LEFT|Graphics.TOP);
    }
    
    public void paint(Graphics g) {
        // An empty string leaves nothing to draw.
        if (number==null||this.number.equals("")) return; 
        int size=this.number.length();
        int nw = 0;
        for (int i = 0; i < size; i++) {
            char c=this.number.charAt(i);
            int ii=alphabet.indexOf(c);
            Image image=digitImages[ii];
            g.drawImage(image, getLeft()+nw,getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
            // The pen moves by each glyph's own width, so "3/4" with glyphs 8, 5 and 8 pixels wide
            // spans 21 pixels.
            nw+=image.getWidth();
        }
    }

    public void setNumber(String number) {
        // Keeps the current x, y and anchor and changes only the text and width.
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
            // This sum must match the advances in paint, or the box and the drawing drift apart.
            w+=image.getWidth();
        }
        initialization(x,y,w,h,anchor);
    }

    public void toGray() {
        for (int i = 0; i < this.digitImages.length; i++) {
            // Replaced in place, so the gray glyphs are kept for later paints.
            this.digitImages[i]=Brush.grayImage(this.digitImages[i],100);
        }
    }
    
    public int size() {
        return this.size;
    }
}
