/*
 * Gives PictureEffect's animation the effect interfaces, plus a way to rewind it for reuse. Every
 * constructor hands its arguments unchanged to the PictureEffect constructor of the same shape,
 * and drawing and running are inherited from PictureEffect. This class adds only reset and empty
 * or constant answers for the remaining interface methods, so choosing an overload here is the
 * same as choosing it on PictureEffect.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

/**
 * 普通效果
 */
public class NormalEffect extends PictureEffect implements EffectConnect, ShowConnect, RunConnect
{
    
    public NormalEffect(ImageManage imageManage, String name, int num)
    {
        super(imageManage, name, num);
    }
    
    public NormalEffect(ImageManage imageManage, String name, int num, int bn)
    {
        super(imageManage, name, num, bn);
    }
    
    /**
     * 自定义xy
     */
    public NormalEffect(ImageManage imageManage, String name, int num, int bn, byte[][] array)
    {
        super(imageManage, name, num, bn, array);
    }
    
    public NormalEffect(ImageManage imageManage, String name, byte[] point, int num, byte[][] array)
    {
        super(imageManage, name, point, num, array);
    }
    
    public NormalEffect(ImageManage imageManage, String name)
    {
        super(imageManage, name);
    }
    
    public NormalEffect(ImageManage imageManage, String name, byte[] point, int num)
    {
        super(imageManage, name, point, num);
    }
    
    public NormalEffect(ImageManage imageManage, String name, int num, byte[] point)
    {
        super(imageManage, name, num, point);
    }
    
    public NormalEffect(ImageManage imageManage, String name, int num, int bn, int nx, int ny, int anchor)
    {
        super(imageManage, name, num, bn, nx, ny, anchor);
    }
    
    public NormalEffect(ImageManage imageManage, String name, int num, int main, boolean clear)
    {
        super(imageManage, name, num, main, clear);
    }
    
    @Override
    public void reset()
    {
        // Rewinds the inherited frame and delay counters to zero so the same instance can play its
        // animation again from the first frame.
        frame = 0;
        delay = 0;
    }
    
    /**
     * Angle, speed, direction and add-effect calls are accepted and ignored, and getType always
     * reports 0, so callers cannot steer this effect through the interface.
     */
    @Override
    public void setAngle(int angle)
    {
    }
    
    @Override
    public byte getType()
    {
        return 0;
    }
    
    @Override
    public void setSpeed(int speed)
    {
    }
    
    @Override
    public void setRoleDirect(byte roleDirect)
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
    
}
