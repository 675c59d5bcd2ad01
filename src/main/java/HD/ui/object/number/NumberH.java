/*
 * Draws digits, '/' and ':' as glyph images that overlap by 2 pixels, since each advance is the
 * glyph width minus 2. Unlike the other styles, both setNumber and paint stop at the first
 * character that is not in alphabet, so the measured width and the drawing still agree and no bad
 * index is used. setNumber passes the summed width and the '0' glyph's height to initialization.
 * paint draws each glyph from getLeft, vertically centred on getMiddleY.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberH extends Number {

    private final String alphabet="0123456789/:";
    
    /**
     * Indices 10 and 11 hold '/' and ':'.
     */
    private Image[] digitImages;
    
    private String number;
    
    private int size;
    
    public NumberH(String number,int x,int y,int anchor) {
        char[] chars=alphabet.toCharArray();
        this.digitImages=new Image[chars.length];
        for (int i = 0; i < this.digitImages.length; i++) {
        	// '/' uses a substitute file name, ':' reuses the number_c image
        	if (chars[i]=='/') this.digitImages[i]=getImage("number_h_`.png",8);
        	else if (chars[i]==':') this.digitImages[i]=getImage("number_c_..png",8);
            else this.digitImages[i]=getImage("number_h_"+chars[i]+".png",8);
        }
        // Must follow the loading loop, since measuring reads digitImages.
        setNumber(number, x, y, anchor);
    }
    
    public NumberH() {
        this("");
    }

    public NumberH(String number) {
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
            // stop at the first unsupported character
            if(ii<0)return;
            // indexOf can only return an index inside alphabet, which has the same length as the
            // array, so this check never fires.
            if(ii>this.digitImages.length-1)return;
            Image image=digitImages[ii];
            g.drawImage(image, getLeft()+nw,getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
            // Subtracting 2 pulls each glyph 2 pixels into the previous one. Three 10-pixel glyphs
            // end at left+24.
            nw+=(image.getWidth()-2);
        }
    }

    public void setNumber(String number) {
        // Uses the current x, y and anchor.
        setNumber(number,x,y,anchor);
    }

    public void setNumber(String number, int x, int y, int anchor) {
        this.number=number;
        // Counts every character, including any after an unsupported one that is neither measured
        // nor drawn.
        this.size=number.length();
        int w=0,h=digitImages[0].getHeight();
        int size=number.length();
        for (int i = 0; i < size; i++) {
            char c=number.charAt(i);
            int ii=alphabet.indexOf(c);
            // Stops at the same point as paint, so "12a3" is measured as "12" only.
            if(ii<0)break;
            if(ii>this.digitImages.length-1)break;
            Image image=digitImages[ii];
            // The same width minus 2 that paint uses.
            w+=(image.getWidth()-2);
        }
        initialization(x,y,w,h,anchor);
    }

    public void toGray() {
        for (int i = 0; i < this.digitImages.length; i++) {
            // Each glyph is replaced in place by a gray copy.
            this.digitImages[i]=Brush.grayImage(this.digitImages[i],100);
        }
    }
    
    public int size() {
        return this.size;
    }
}
