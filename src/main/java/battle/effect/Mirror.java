/*
 * Shows a still mirror image at a spot and, once switched on, plays a short light animation over
 * it. The mirror sound is registered in the constructor and played once, on the first run call.
 * Nothing advances while the state is 0. A caller moves to state 1 through setFrame, after which
 * run steps the light PictureEffect for six ticks and then ends the effect in state 2. getFrame
 * returns the state, so callers can tell which phase it is in.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class Mirror implements EffectConnect, ShowConnect, RunConnect
{
    
    private PictureEffect light;
    private Image mirror;
    private byte state;
    private int sortY;
    private boolean isEnd;
    private int delay;
    private boolean isStart;
    private int x;
    private int y;
    
    public Mirror(ImageManage imageManage, byte mNumber, int mx, int my, byte gNumber)
    {
        // Frame placement table, passed unchanged to PictureEffect together with the light image
        // name.
        byte lightBlit[][] = new byte[][]{{4, 6}, {4, 13}, {4, 23}};
        // Only mNumber 0 and 1 select a mirror image; any other value loads none.
        switch (mNumber)
        {
            case 0:
                mirror = imageManage.getImage("mirror0.png");
                break;
            case 1:
                mirror = imageManage.getImage("mirror1.png");
                break;
        }
        
        light = new PictureEffect(imageManage, "light", 3, 1, lightBlit);
        light.setX(mx);
        light.setY(my);
        x = mx;
        y = my;
        Voice.addVoice("/res/music/mirror.wav", "mirror");
    }
    
    @Override
    public void run()
    {
        // sound is called before the state check, so the clip starts on the very first tick even
        // while still in state 0.
        sound();
        switch (state)
        {
            case 1:
                delay++;
                light.run();
                // delay counts 1 to 6 in state 1, and the sixth tick sets state 2 and ends the
                // effect. delay is never reset, so switching back to state 1 afterwards ends after
                // a single tick.
                if (delay >= 6)
                {
                    state = 2;
                    isEnd = true;
                }
                break;
        }
    }
    
    @Override
    public byte getFrame()
    {
        return state;
    }
    
    @Override
    public boolean isEnd()
    {
        return isEnd;
    }
    
    @Override
    public void paint(Graphics g, int xCamera, int yCamera)
    {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x,y is the mirror's top-left corner. The
        // image is drawn in every state, including after the end.
        g.drawImage(mirror, x - xCamera, y - yCamera, 20);
        switch (state)
        {
            case 1:
                light.paint(g, xCamera, yCamera);
                break;
        }
    }
    
    @Override
    public void setFrame(byte frame)
    {
        state = frame;
    }
    
    @Override
    public void setSortY(int sortY)
    {
        // sortY is only set from outside and stays 0 until then.
        this.sortY = sortY;
    }
    
    @Override
    public void setX(int x)
    {
        // The light moves with the mirror so the two stay aligned; getX and getY still return 0.
        this.x = x;
        light.setX(x);
    }
    
    @Override
    public void setY(int y)
    {
        this.y = y;
        light.setY(y);
    }
    
    @Override
    public int getSortY()
    {
        return sortY;
    }
    
    public void sound()
    {
        // The isStart guard makes the clip play only once per instance.
        if (!isStart)
        {
            isStart = true;
            Voice.play("mirror", 1);
        }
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
