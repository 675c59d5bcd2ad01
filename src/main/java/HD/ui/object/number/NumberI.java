/*
 * Draws digits, '/' and '%' as a row of glyph images taken from the number_h image set. setNumber
 * adds up the glyph widths, takes the '0' glyph's height, and hands the box to initialization.
 * paint walks the text the same way, drawing each glyph from getLeft plus the running width,
 * vertically centred on getMiddleY. Each glyph advances by its full width. Every character must be
 * in alphabet, because its index selects the image directly.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberI extends Number{

    private final String alphabet="0123456789/%";
    
    /**
     * Entry i is the glyph for alphabet.charAt(i); index 10 is '/' and index 11 is '%'.
     */
    private Image[] digitImages;
    
    private String number;
    
    private int size;
    
    public NumberI(String number,int x,int y,int anchor) {
        char[] chars=alphabet.toCharArray();
        this.digitImages=new Image[chars.length];
        for (int i = 0; i < this.digitImages.length; i++) {
            // shares the number_h images; '/' uses a substitute file name
            if (chars[i]=='/') this.digitImages[i]=getImage("number_h_`.png",8);
            else this.digitImages[i]=getImage("number_h_"+chars[i]+".png",8);
        }
        // Runs after the images are loaded, because measuring reads them.
        setNumber(number, x, y, anchor);
    }
    
    public NumberI() {
        this("");
    }

    public NumberI(String number) {
        this(number,0,0,Graphics.LEFT|Graphics.TOP);
    }
    
    public void paint(Graphics g) {
        // An empty or null text draws nothing.
        if (number==null||this.number.equals("")) return; 
        int size=this.number.length();
        int nw = 0;
        for (int i = 0; i < size; i++) {
            char c=this.number.charAt(i);
            int ii=alphabet.indexOf(c);
            Image image=digitImages[ii];
            g.drawImage(image, getLeft()+nw,getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
            // The full glyph width is used, so "50%" with glyphs 8, 8 and 12 pixels wide spans 28.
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
        int w=0,h=digitImages[0].getHeight();
        int size=number.length();
        for (int i = 0; i < size; i++) {
            char c=number.charAt(i);
            int ii=alphabet.indexOf(c);
            Image image=digitImages[ii];
            // This must match the advance in paint so that the box equals the drawn span.
            w+=image.getWidth();
        }
        initialization(x,y,w,h,anchor);
    }

    public void toGray() {
        for (int i = 0; i < this.digitImages.length; i++) {
            // Glyphs are replaced in place with gray copies for later paints.
            this.digitImages[i]=Brush.grayImage(this.digitImages[i],100);
        }
    }
    
    public int size() {
        return this.size;
    }
}
