/*
 * Draws a digit string in fixed-width cells: each character takes singleWidth pixels, whatever its
 * glyph's own width. setNumber sets the width to length times singleWidth and the height to that
 * of the '0' glyph, then hands the box to initialization. paint centres each glyph horizontally
 * within its cell. Every character must appear in alphabet, because its index there selects the
 * image.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberB extends Number {

    private final String alphabet="0123456789";
    
    private String number;
    
    /**
     * Kept in step with alphabet: entry i is the glyph for alphabet.charAt(i).
     */
    private Image[] digitImages;
    
    // Fixed horizontal advance per digit
    private byte singleWidth=64;
    
    private int size;
    
    public NumberB(String number,int x,int y,int anchor) {
        char[] chars=alphabet.toCharArray();
        this.digitImages=new Image[chars.length];
        for (int i = 0; i < this.digitImages.length; i++) {
            digitImages[i]=getImage("number_b_"+chars[i]+".png",8);
        }
        // This must run after the loading loop, because setNumber reads digitImages[0].
        setNumber(number, x, y, anchor);
    }
    
    public NumberB() {
        this("");
    }

    public NumberB(String number) {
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
            // Cell i starts at getLeft()+64*i, and adding singleWidth>>1 (32) puts the HCENTER
            // anchor in the middle of the cell. For "12", the glyphs are centred at left+32 and
            // left+96.
            g.drawImage(image, getLeft()+(singleWidth>>1)+nw,getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
            nw+=singleWidth;
        }
    }

    public void setNumber(String number) {
        setNumber(number,x,y,anchor);
    }

    public void setNumber(String number, int x, int y, int anchor) {
        this.number=number;
        this.size=number.length();
        int w=0,h=digitImages[0].getHeight();
        int size=number.length();
        for (int i = 0; i < size; i++) {
            // This adds up to size*singleWidth, so "123" gives 192, the same span that paint
            // covers.
            w+=singleWidth;
        }
        initialization(x,y,w,h,anchor);
    }

    public void toGray() {
        for (int i = 0; i < this.digitImages.length; i++) {
            // Entries are replaced in place, so the gray set stays for later paints, and a second
            // call grays them again.
            this.digitImages[i]=Brush.grayImage(this.digitImages[i],100);
        }
    }

    public int size() {
        return this.size;
    }
}
