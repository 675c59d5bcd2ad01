/*
 * Plays a one-shot sigil animation at a world position and hides it once the animation ends. run
 * and paint both forward to a SimplePicture built from the "nbs" images, and both stop calling it
 * once its isEnd flag is set. That same flag is what isEnd reports. Depth sorting uses a sortY
 * taken from the starting y.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

public class NingBi implements EffectConnect, ShowConnect, RunConnect
{
    
    private int sortY;
    private SimplePicture sigil;
    private int xx, yy;
    
    public NingBi(ImageManage imageManage, int xx, int yy)
    {
        sigil = new SimplePicture(imageManage, "nbs", 4, 4);
        this.xx = xx;
        this.yy = yy;
        this.setSortY(yy);
    }
    
    @Override
    public void paint(Graphics g, int xCamera, int yCamera)
    {
        if (!sigil.isEnd)
        {
            // Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so xx,yy marks the bottom centre of
            // each frame, shifted by the camera.
            sigil.paint(g, xx - xCamera, yy - yCamera, 33);
        }
    }
    
    @Override
    public void run()
    {
        if (!sigil.isEnd)
        {
            sigil.run();
        }
    }
    
    @Override
    public byte getFrame()
    {
        // The frame is read from the sigil, but setFrame is empty, so the frame cannot be forced
        // from outside.
        return sigil.getFrame();
    }
    
    @Override
    public boolean isEnd()
    {
        return sigil.isEnd;
    }
    
    @Override
    public void setX(int x)
    {
        xx = x;
    }
    
    @Override
    public void setY(int y)
    {
        // setY moves only the drawing position; sortY keeps the value given at construction or by
        // setSortY.
        yy = y;
    }
    
    @Override
    public void setSortY(int xy)
    {
        sortY = xy;
    }
    
    @Override
    public int getSortY()
    {
        return sortY;
    }
    
    @Override
    public void setTurn(byte turn)
    {
    }
    
    @Override
    public void setAddEffect(byte add)
    {
    }
    
    @Override
    public void addEffect(byte add)
    {
    }
    
    @Override
    public byte getType()
    {
        return 0;
    }
    
    @Override
    public void setRoleDirect(byte roleDirect)
    {
    }
    
    @Override
    public int getWidth()
    {
        return 0;
    }
    
    @Override
    public int getHeight()
    {
        return 0;
    }
    
    @Override
    public void reset()
    {
    }
    
    @Override
    public void setAngle(int angle)
    {
    }
    
    @Override
    public void setSpeed(int speed)
    {
    }
    
    @Override
    public void setAnchor(int anchor)
    {
    }
    
    @Override
    public void setFrame(byte frame)
    {
    }
    
    @Override
    public int getX()
    {
        return 0;
    }
    
    @Override
    public int getY()
    {
        return 0;
    }
    
    @Override
    public int getCenterX()
    {
        return 0;
    }
    
    @Override
    public int getCenterY()
    {
        return 0;
    }
    
}
