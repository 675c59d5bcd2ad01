/*
 * Shows a fading map-name banner driven by movement ticks. It fades in from alpha 10 in steps of
 * 10, holds at full opacity, fades out, then reports finish so its owner can drop it. paint draws
 * the title image with a white line under it, both centred horizontally on the bottom edge at the
 * current alpha.
 */
package HD.ui.map;

import HD.ui.map.uiinterface.DynamicUIConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapTitle extends JObject implements DynamicUIConnect
{
    private Image img, line;
    private int alpha = 10;
    private int state;
    private boolean finish;
    private int holdTicks;

    public MapTitle(int id, int x, int y, int anchor)
    {
        initialization(x, y, 400, 100, anchor);
        img = getImage(id + ".png", 15);
        line = getImage("white_line.png", 15);
    }

    @Override
    public void paint(Graphics g)
    {
        if(img != null)
        {
            g.setAlphaValue(alpha);
            g.drawImage(img, getMiddleX(), getBottom() - 6, 0x21);
            g.drawImage(line, getMiddleX(), getBottom(), 0x21);
            g.setAlphaValue(255);
        }
    }

    @Override
    public void movement()
    {
        // Fade-in takes 25 ticks (10 rises to 260 and is clamped to 255). The hold lasts 21 ticks,
        // because holdTicks must pass 20. Fade-out takes 25 ticks: 255 minus 250 is 5, which is
        // below 10 and snaps alpha to 0.
        switch (state)
        {
            case 0:
                alpha += 10;
                if(alpha > 255)
                {
                    alpha = 255;
                    state = 1;
                }
                break;
            case 1:
                holdTicks++;
                if(holdTicks > 20)
                    state = 2;
                break;
            case 2:
                alpha -= 10;
                if(alpha < 10)
                {
                    alpha = 0;
                    finish = true;
                }
                break;
        }
    }

    @Override
    public boolean finish()
    {
        return finish;
    }

    /**
     * Caps each pixel's alpha at alph and keeps its colour: with alph 128, an opaque pixel gets
     * alpha 128 and a pixel at alpha 64 stays at 64. The pixel array read from the image is
     * rewritten in place and returned.
     */
    private int[] fadeImage(Image in, int alph)
    {//图片淡出
        int w = in.getWidth();
        int h = in.getHeight();
        int[] inPix = new int[w * h];
        in.getRGB(inPix, 0, w, 0, 0, w, h);
        int[] outPix = inPix;
        int l = outPix.length;
        int[] alpha = new int[l];
        int[] colorPix = new int[l];
        for(int i = 0; i < l; i++)
        {
            alpha[i] = outPix[i] & 0xff000000;
            colorPix[i] = outPix[i] & 0x00ffffff;
        }

        for(int i = 0; i < l; i++)
        {
            int tmpalph = alpha[i];
            int abss = alpha[i] >>> 24;
            if(alph <= abss)
                tmpalph = alph << 24;

            outPix[i] = tmpalph | colorPix[i];
        }
        return outPix;
    }
}
