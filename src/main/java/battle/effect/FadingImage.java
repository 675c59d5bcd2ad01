/*
 * Fades an image in or out on an off-screen buffer. The constructor copies the source pixels into
 * an ARGB array and creates a mutable image of the same size. Each fading() call steps the current
 * alpha by incAlpha, rewrites every pixel's alpha byte, clears the buffer to white and redraws the
 * pixels over it; draw() then blits that buffer. When alpha reaches a bound it either ends,
 * setting isEnd, or, when looping, reverses direction.
 */
package battle.effect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 进行一个淡入淡出的过程
 * 
 */
public class FadingImage
  {
    private int[] fadingRGB;
    private Image  fadingImage;
    private Graphics fadingGraphics;
    private int lowAlpha;
    private int highAlpha;
    private int nowAlpha;
    private boolean isEnd;
    private int incAlpha;
    private boolean needLoop;
    
    public FadingImage(Image rawImage,boolean needLoop)
    {
    	// The default step of 20 fades in from 0: alpha runs 20, 40, ... 240, then 260 is clamped
    	// to 255.
    	createFadingImage(rawImage,needLoop,0,255,0,20);
    	
    }
    
    /**
     * A positive step fades in from alpha 0. Zero or a negative step starts at 255 and fades out,
     * e.g. -15 gives 240, 225, ... on later calls.
     */
    public FadingImage(Image rawImage,boolean needLoop,int incAlpha)
    {
    	if(incAlpha>0)
    		createFadingImage(rawImage,needLoop,0,255,0,incAlpha);
    	else
    		createFadingImage(rawImage,needLoop,0,255,255,incAlpha);
    }
    
    private void createFadingImage(Image rawImage,boolean needLoop,int lowAlpha,int highAlpha,int nowAlpha,int incAlpha)
    {
    	// Holds width*height ARGB values row by row; the scan length passed to getRGB equals the
    	// width.
    	fadingRGB = new int[rawImage.getWidth() * rawImage.getHeight()];
    	rawImage.getRGB(this.fadingRGB,0,rawImage.getWidth(),0,0,rawImage.getWidth(),rawImage.getHeight());
    	// createImage(w, h) gives a mutable image, so its Graphics can be drawn into by fading().
    	fadingImage = Image.createImage(rawImage.getWidth(), rawImage.getHeight());
    	fadingGraphics = fadingImage.getGraphics();
    	System.gc();
    	
    	this.needLoop = needLoop;
    	this.lowAlpha = lowAlpha;
    	this.highAlpha = highAlpha;
    	this.nowAlpha = nowAlpha;
    	this.incAlpha = incAlpha;
    	this.isEnd = false;
    	
    }
    
    /**
     * 利用Alpha制作一个变亮变暗的过程，每调用一次fading就改变一次。Alpha到达最高或最低时，不循环则结束，循环则反向变化。
     */
    public void fading()
    {
    	// An overshoot is clamped to the bound, so the last frame uses exactly 255 or 0, not 260
    	// or -5.
    	nowAlpha = nowAlpha + incAlpha;
    	if(nowAlpha >= highAlpha)
    	{
    		nowAlpha = highAlpha;
    		if(!needLoop)
    		{
    			isEnd = true;
    			// Returning here skips the redraw, so the buffer keeps the previous frame.
    			return;
    		}
    		else
    		{
    			// Flipping the sign makes the next call move back toward the other bound.
    			incAlpha = incAlpha * -1;
    		}
    	}
    	else if(nowAlpha<=lowAlpha)
    	{
    		nowAlpha = lowAlpha;
    		if(!needLoop)
    		{
    			isEnd = true;
    			return;
    		}
    		else
    		{
    			incAlpha = incAlpha * -1;
    		}
    	}
    	blend(nowAlpha);
    	// drawRGB with processAlpha true blends over what is already in the buffer, so the
    	// translucent pixels are mixed with this white fill.
    	fadingGraphics.setColor(0xFFFFFF);
    	fadingGraphics.fillRect(0,0,fadingImage.getWidth(),fadingImage.getHeight());
    	fadingGraphics.drawRGB(fadingRGB,0,fadingImage.getWidth(),0,0,fadingImage.getWidth(),fadingImage.getHeight(),true);
    }
    
    public void draw(Graphics g,int startX,int startY,int anchor)
    {
    	g.drawImage(fadingImage, startX, startY, anchor);
    }
    
    private void blend(int alpha, int blankColor, int blankColor1)
    {
      int len = this.fadingRGB.length;
      for (int i = 0; i < len; ++i)
      {
        int color = this.fadingRGB[i];
        int tranColor = color & 0xFFFFFF;
        int shiftColor=0;
        if (blankColor == tranColor){
        	shiftColor = 0;
        	
        }
        else if(blankColor1 == tranColor){
        	shiftColor = 255;
        }
        else if(alpha > 0){
        	shiftColor = alpha;
        }
        // Keeps the low 24 colour bits and puts shiftColor in the top byte, e.g. 0x00FF8800 with
        // alpha 128 becomes 0x80FF8800; the array is overwritten, so each call replaces only the
        // alpha.
        this.fadingRGB[i] = (tranColor + (shiftColor << 24));
      }
    }

    private void blend(int alpha){
      blend(alpha, 0xFFFFFFFF,0xFFFFFFFF);
    }
    
    public boolean isEnd()
    {
    	return isEnd;
    }
  }
