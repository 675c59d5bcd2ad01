/*
 * Draws text built from digits, '/', '-' and the letters a to e as a row of glyph images, with a
 * space shown as a 12-pixel gap. setNumber adds each glyph's width, plus 12 for each space, to get
 * the width it passes with the '0' glyph's height to initialization. paint follows the same
 * advances, drawing each glyph from getLeft and vertically centred on getMiddleY. Characters
 * outside alphabet other than the space must not appear, because their index is used directly.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberF extends Number {

    private final String alphabet="0123456789/-abcde";
    
    /**
     * Entry i is the glyph for alphabet.charAt(i): indices 10 and 11 are '/' and '-', and 12 to 16
     * are a to e.
     */
    private Image[] symbolImages;
    
    private String number;
    
    private int size;
    
    public NumberF(String number,int x,int y,int anchor) {
        char[] chars=alphabet.toCharArray();
        this.symbolImages=new Image[chars.length];
        for (int i = 0; i < this.symbolImages.length; i++) {
            // '/' is stored under a substitute file name
            if (chars[i]=='/') symbolImages[i]=getImage("number_f_`.png",8);
            else symbolImages[i]=getImage("number_f_"+chars[i]+".png",8);
        }
        // Runs after loading, since measuring reads symbolImages.
        setNumber(number, x, y, anchor);
    }
    
    public NumberF() {
        this("");
    }

    public NumberF(String number) {
        this(number,0,0,Graphics.LEFT|Graphics.TOP);
    }
    
    public void paint(Graphics g) {
        // An empty or null text draws nothing.
        if (number==null||number.equals("")) return; 
        int size=this.number.length();
        int nw = 0;
        for (int i = 0; i < size; i++) {
            char c=this.number.charAt(i);
            if (c==' '){
                // A space moves the pen 12 pixels without drawing; this must match the 12 in
                // setNumber.
                nw+=12;
                continue;
            }
            int ii=alphabet.indexOf(c);
            Image image=symbolImages[ii];
            g.drawImage(image, getLeft()+nw,getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
            nw+=image.getWidth();
        }
    }

    public void setNumber(String number) {
        // Keeps the current x, y and anchor.
        setNumber(number,x,y,anchor);
    }

    public void setNumber(String number, int x, int y, int anchor) {
        this.number=number;
        this.size=number.length();
        // Height comes from the '0' glyph alone.
        int w=0,h=symbolImages[0].getHeight();
        int size=number.length();
        for (int i = 0; i < size; i++) {
            char c=number.charAt(i);
            if (c==' '){
                // For example, "a -" with 9-pixel and 6-pixel glyphs measures 9+12+6 = 27.
                w+=12;
                continue;
            }
            int ii=alphabet.indexOf(c);
            Image image=symbolImages[ii];
            w+=image.getWidth();
        }
        initialization(x,y,w,h,anchor);
    }

    public void toGray() {
        for (int i = 0; i < this.symbolImages.length; i++) {
            // Replaced in place, so later paints show the gray glyphs.
            this.symbolImages[i]=Brush.grayImage(this.symbolImages[i],100);
        }
    }

    public int size() {
        return this.size;
    }
}
