/*
 * Pixel helpers for MIDP images: each reads the image's ARGB pixels into an int array, edits them
 * and builds a new image with alpha, leaving the source image untouched. They cut sprite sheets
 * into cells, tint, gray out, and punch out a key colour.
 */
package torleNia;

import javax.microedition.lcdui.Image;

public class Brush {
/**
	 * 参数说明：image待裁剪的图片,width:被剪切块的宽度,height:被剪切块的高度
	 * 返回说明：按行依次返回所有剪切块的Image数组
	 * **/
	public static Image[] clipImage(Image image, int width, int height) {
		// Cells are counted in whole units, so edge pixels beyond a full cell are dropped; a 96x64
		// sheet cut into 32x32 gives 3 columns, 2 rows and 6 cells, and cell 4 is read from x=32,
		// y=32.
		int flipType=image.getWidth()/width;
		int rows=image.getHeight()/height;
		int[] buffer = new int[ width * height];
		int count=rows*flipType;
		Image[] eleImg = new Image[count];
		for ( int i=0; i<count; i++){
			image.getRGB(buffer, 0, width, i%flipType*width, i/flipType*height, width, height);
			eleImg[i] = Image.createRGBImage(buffer, width, height, true);
		}
		return eleImg;
	}
	/**
	 * 着色
	 */
	public static Image shadeImage(Image image,int alpha, int red, int green, int blue){
		int len = image.getWidth() * image.getHeight();  
        int[] rgb = new int[len];  
        
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());  
        for (int i = 0; i < len; i++) {  
        	// A positive alpha replaces the alpha of every pixel that is not fully transparent, so
        	// clear areas stay clear.
        	if (alpha > 0){
	        	int ap = rgb[i] >>> 24 & 0xff;
	        	if(ap != 0){
		        	rgb[i] &= 0xffffff ;
		        	rgb[i] = rgb[i] | (alpha<<24) ;
	        	}
        	}
        	if (red != 0){
	        	int rp = rgb[i] >>> 16 & 0xff;
	        	// Colour offsets are added and clamped, so a red channel of 200 with red 80 gives
	        	// 255.
	        	rp += red ;
	        	if(rp<0)rp = 0;
	        	else if(rp>255)rp = 255 ;
	        	rgb[i] &= 0xff00ffff ;
	        	rgb[i] = rgb[i] | (rp<<16) ;
        	}
        	if(green!=0){
	        	int gp = rgb[i] >>> 8 & 0xff; 
	        	gp += green ;
	        	if(gp<0)gp = 0;
	        	else if(gp>255)gp = 255 ;
	        	rgb[i] &= 0xffff00ff ;
	        	rgb[i] = rgb[i] | (gp<<8) ;
        	}
        	if(blue!=0){
	        	int bp = rgb[i] & 0xff;  
	        	bp += blue ;
	        	if(bp<0)bp = 0;
	        	else if(bp>255)bp = 255 ;
	        	rgb[i] &= 0xffffff00 ;
	        	rgb[i] = rgb[i] | bp ;
        	}
        }  
        return Image.createRGBImage(rgb, image.getWidth(), image.getHeight(), true);
	}
	/**
	 * 置灰
	 */
	public static Image grayImage(Image image, int alpha){
		int len = image.getWidth() * image.getHeight();  
        int[] rgb = new int[len];  
        
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());  
        for (int i = 0; i < len; i++) {  
        	if (alpha>0){
	        	int ap = rgb[i] >> 24 & 0xff;
	        	// Alpha is only lowered to the given cap, never raised.
	        	if(ap>alpha){
		        	rgb[i] &= 0xffffff ;
		        	rgb[i] = rgb[i] | ( alpha<<24);
	        	}
        	}
        	int rp = rgb[i] >>> 16 & 0xff;  
        	int gp = rgb[i] >>> 8 & 0xff; 
        	int bp = rgb[i] & 0xff;  
        	// Plain channel average, so 90, 120 and 150 give 120.
        	int gray = (rp + gp + bp) / 3;
        	rgb[i] &= 0xff00ffff ;
        	rgb[i] = rgb[i] | (gray<<16) ;
        	rgb[i] &= 0xffff00ff ;
        	rgb[i] = rgb[i] | (gray<<8) ;
        	rgb[i] &= 0xffffff00 ;
        	rgb[i] = rgb[i] | gray ;
        }  
        return Image.createRGBImage(rgb, image.getWidth(), image.getHeight(), true);
	}
	
	
	public static Image hollowImage(Image image,int color){
		int len = image.getWidth() * image.getHeight();  
        int[] rgb = new int[len];  
          
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());  
        for (int i = 0; i < len; i++) {  
        	// The match covers all 32 bits, so the key must include its alpha byte; matched pixels
        	// become 0, fully transparent.
        	if(rgb[i]==color)rgb[i] = 0 ;
        }  
        return Image.createRGBImage(rgb, image.getWidth(), image.getHeight(), true);
	}
}
