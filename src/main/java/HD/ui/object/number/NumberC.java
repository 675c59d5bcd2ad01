/*
 * Draws text made of digits and the symbols % : / - ~ as a row of glyph images, with a space shown
 * as a 12-pixel gap. setNumber adds up the glyph widths plus 12 for each space to size the box
 * passed to initialization. paint walks the string with the same advances, so the drawing fills
 * that box exactly. Any other character must not appear, because its alphabet index is used
 * directly as an array index.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberC extends Number {

    private final String alphabet="0123456789%:/-~";
    
    /**
     * Same order as alphabet: entry i is the glyph for alphabet.charAt(i).
     */
    private Image[] symbolImages;
    
    private String number;
    
    private int size;
    
    public NumberC(String number,int x,int y,int anchor) {
        char[] chars=alphabet.toCharArray();
        this.symbolImages=new Image[chars.length];
        for (int i = 0; i < this.symbolImages.length; i++) {
            // '/' and ':' are stored under substitute file names
            if (chars[i]=='/') symbolImages[i]=getImage("number_c_`.png",8);
            else if (chars[i]==':') symbolImages[i]=getImage("number_c_..png",8);
            else if (chars[i]==' ') continue;
            else symbolImages[i]=getImage("number_c_"+chars[i]+".png",8);
        }
        // Called last because the measuring reads the glyphs loaded just above.
        setNumber(number, x, y, anchor);
    }
    
    public NumberC() {
        this("");
    }

    public NumberC(String number) {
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
                // A space has no glyph and only moves the pen; this must stay equal to the 12
                // added in setNumber.
                nw+=12;
                continue;
            }
            int ii=alphabet.indexOf(c);
            Image image=symbolImages[ii];
            g.drawImage(image, getLeft()+nw,getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
            // The next symbol starts right after this one, with no gap.
            nw+=image.getWidth();
        }
    }

    public void setNumber(String number) {
        setNumber(number,x,y,anchor);
    }

    public void setNumber(String number, int x, int y, int anchor) {
        this.number=number;
        this.size=number.length();
        // Height is taken from the '0' glyph only.
        int w=0,h=symbolImages[0].getHeight();
        int size=number.length();
        for (int i = 0; i < size; i++) {
            char c=number.charAt(i);
            if (c==' '){
                // For example, "1 2" with 8-pixel digit glyphs measures 8+12+8 = 28.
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
            // Replaces each glyph in place with a gray copy, so later paints use the gray set.
            this.symbolImages[i]=Brush.grayImage(this.symbolImages[i],255);
        }
    }

    public int size() {
        return this.size;
    }
}
