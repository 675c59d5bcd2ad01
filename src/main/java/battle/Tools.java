/*
 * Static helpers for battle drawing and geometry: outlined text, icon spacing, point distance
 * through an integer square root, several overlap tests that each take rectangles in a different
 * form, bounded random numbers, fixed-point scaling, alpha capping of image pixels, and packing
 * two 16-bit halves into one int. The only shared state is the Random used by getRandom, so the
 * other methods can be called in any order.
 */
package battle;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tools {
	
	public static final int VL=6,VR=10,VH=3,TL=20,TR=24,TH=17,BL=36,BR=40,BH=33;
	private static Random rand = new Random();
	
	public Tools() {
		
	}

	/**
	 * Draws the text four times in color1, shifted one pixel left, right, up and down, then once
	 * in color2 at the exact spot, which leaves a one-pixel outline around the text.
	 */
	public static void drawString(Graphics g, String text, int x, int y, int anchor, int color1, int color2) {
        g.setColor(color1);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color2);
        g.drawString(text, x, y, anchor);
	}
	
	/**
	 * The step is maxSize/iconSize with integer division. For example, maxSize 240 and iconSize 4
	 * give a step of 60, so index 1 returns 60-30=30 and index 0 returns -30.
	 */
	public static int getIcoX(int index,int maxSize,int iconSize){
		int offx=maxSize/iconSize;
		return offx*index-offx/2;
	}
	
	public static int pointDistance(int x1,int y1,int x2,int y2){
		// Sums the squared differences and takes the floored integer root. For example, (0,0) and
		// (3,4) give sqrt(25)=5.
		return sqrt(Math.abs((x1-x2)*(x1-x2))+Math.abs((y1-y2)*(y1-y2)));
	}
	
	 /**
	  * Each box becomes a circle whose radius is half its larger side plus one. The squared centre
	  * distance is compared with r1²+r2², not with (r1+r2)². For example, two 10x10 boxes have
	  * radii 6 and collide while the squared distance is below 72.
	  */
	 public static boolean isColliding(int x1,int y1,int x1longth,int y1longth,int x2,int y2,int x2longth,int y2longth) {
	        int distance1 = Math.max(x1longth,y1longth)/2+1;
	        int distance2 = Math.max(x2longth,y2longth)/2+1;
	        int distancex = x1-x2;
	        int distancey = y1-y2;
	        if ((distancex*distancex+distancey*distancey)<(distance1*distance1+distance2*distance2)) {
	            return true;
	        }
	        return false;
	    }
	
    public static final int getRandom(final int iMin, final int iMax)
    {
        // Range is iMax-iMin+1, and abs turns a negative remainder into 0..range-1. For example,
        // getRandom(-3,3) has range 7 and yields -3..3. When iMax<=iMin it returns iMin.
        return (iMin + ((iMax > iMin)?(Math.abs(rand.nextInt() % (iMax - iMin + 1))):0));
    }
	
	/**
	 * diviValue is a fixed-point scale for the ratio: value 50, min 100, longth 60, diviValue 1000
	 * give ratio 600 and a result of 30. min 0 throws.
	 */
	public static int getPercent(int value,int min,int longth,int diviValue){
		int ratio = (longth*diviValue)/min;
		return value*ratio/diviValue;
	}
	
	public static int[] fadeImage(Image image,int factor)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int j1 = width * height;
        int i = 0;
        int ai[] = new int[j1];
        image.getRGB(ai, 0, width, 0, 0, width, height);
        int[] ai_t = new int[j1];
        int[] ai_rgb = new int[j1];
        for(i=0; i<j1; i++){
            // Splits each pixel: the mask 0xff000000 keeps the alpha byte, and the low 24 bits
            // keep the RGB.
            ai_t[i] = ai[i] & -16777216;
            ai_rgb[i] = ai[i] & 0xffffff;
        }
        // cap each pixel's alpha at the given factor
        for(i=0;i<ai_t.length;++i){
            int temp = ai_t[i];
            // The unsigned shift reads alpha as 0..255. For example, an opaque pixel (255) with
            // factor 128 becomes 128, while alpha 0 stays 0. The result is width*height ARGB
            // values in row order.
            if(factor <= temp >>>24){
                temp = factor << 24;
            }
            ai[i] = temp | ai_rgb[i];
        }
        return ai;
    }
	
     /**
      * gwidth and gheigh act as the right and bottom coordinates, not sizes. All bounds are
      * inclusive.
      */
     public static boolean IsPointRectCrossing(int xx,int yy,int startx,int starty,int gwidth,int gheigh)
    {
         if(xx>gwidth)
          return false;
         if(xx<startx)
          return false;
         if(yy>gheigh)
          return false;
         if(yy<starty)
          return false;
         return true;
     }

     /**
      * A is given by corners (A_cx1,A_cy1)-(A_cx2,A_cy2) and B by (B_cx,B_cy)-(B_dx,B_dy). Returns
      * false once either axis shows a gap, so touching edges count as crossing.
      */
     public static boolean IsRectCrossing(int A_cx1, int A_cy1, int A_cx2, int A_cy2,
             int B_cx, int B_cy, int B_dx, int B_dy)
     {
        if(A_cx1>B_dx)
            return false;
            
        if(A_cx2<B_cx)
            return false;
            
         if(A_cy1>B_dy)
            return false;

        if(A_cy2<B_cy)
            return false;
            
         return true;
     }
     
     /**
      * Both rectangles are position plus width and height. The >= and <= comparisons make edge
      * contact count as a collision.
      */
     public static boolean checkCollided(int roleX, int roleY,int roleW,int roleH, int colX, int colY, int colW,int colH) {
 	    if ((roleY + roleH >= colY) && (roleY <= colY + colH)
 				&& (roleX + roleW >= colX) && (roleX <= colX + colW)) {
 			return true;
 		}
 		return false;
 	}
     
     /**
      * Position 0 returns the upper 16 bits and position 1 the lower 16. Masking keeps the result
      * within 0..65535, and any other position returns 0.
      */
     public static int getShort(int s, int position) {
		switch (position) {
		case 0:
			return ((s >> 16) & 0xffff);
		case 1:
			return (s & 0xffff);
		}
		return 0;
	}

     /**
      * Counterpart of getShort; callers combine the halves with OR. For example,
      * putShort(3,0)|putShort(5,1) is 0x00030005, which getShort splits back into 3 and 5. A
      * position-1 value above 0xffff would spill into the upper half.
      */
     public static int putShort(int value, int position) {
		switch (position) {
		case 0:
			return (value << 16);
		case 1:
			return value;
		}
		return 0;
	}

     /**
      * Bit-by-bit floor square root: each test bit i is a power of four, starting at 2^20. For
      * example, sqrt(10) accepts i=4 (q=4, x=6), then i=1 (a=5, q=3, x=1), and returns 3. A
      * negative x returns 0.
      */
     public static int sqrt(int x) {
		int i = 0x1 << 20;
		int q= 0x0;
		do {
			int a = q+i;
			q >>= 1;
			if(a<=x){
			   q+=i;
			   x-=a;
			}
			i >>= 2;
		}while(i!=0);
		return q;
	}
}
