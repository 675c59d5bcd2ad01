/*
 * Shows a number that floats upward over a battle role and applies it to the role. On the first
 * run the value is added to HP or MP, depending on type. Each later tick lifts the number by speed
 * pixels until it rises past endY. paint draws each digit by clipping one cell out of a strip of
 * ten glyphs picked by color.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Number implements EffectConnect, ShowConnect, RunConnect
{
    
    private String sNumber;
    private int x, y;
    private int number;
    private int speed = 2;
    private Image imgNumber;
    private int height, width;
    private boolean isEnd;
    private int endY;
    private boolean isFirst = false;
    /**
     * 0HP1MP
     */
    private byte type;
    private BattleRoleConnect battleRole;
    private int distance;
    
    public Number(ImageManage im, int number, int x, int y, int endY, BattleRoleConnect battleRole, byte type, int color)
    {
        this.number = number;
        this.x = x;
        this.y = y;
        this.endY = endY;
        this.battleRole = battleRole;
        this.type = type;
        // distance is the full rise from the start y to endY; it is kept so setY can move the end
        // point along with the number.
        distance = y - endY;
        switch (color)
        {
            case 0:
                imgNumber = im.getImage("number.png");
                break;
            case 1:
                imgNumber = im.getImage("numbergreen.png");
                break;
            case 2:
                imgNumber = im.getImage("numberblue.png");
                break;
            default:
                imgNumber = im.getImage("number.png");
                break;
        }
        // The image is a strip of ten equal glyph cells, 0 to 9 from the left, so one cell is a
        // tenth of its width.
        width = imgNumber.getWidth() / 10;
        height = imgNumber.getHeight();
    }
    
    @Override
    public void paint(Graphics g, int xCamera, int yCamera)
    {
        sNumber = String.valueOf(number);
        // Centres the text on x. Example: 125 with width 8 and x 100 gives startX 88. The digit 2
        // at i 1 clips to 96..103 and draws the strip at 96 - 16 = 80, so strip columns 16..23,
        // glyph 2, show. Each character is parsed as a digit, so a minus sign would make parseInt
        // throw.
        int startX = x - (width * sNumber.length()) / 2;
        for (int i = 0; i < sNumber.length(); i++)
        {
            g.setClip(i * width + startX - xCamera, y - yCamera, width, height);
            g.drawImage(imgNumber, i * width + startX - Integer.parseInt(String.valueOf(sNumber.charAt(i)))
                    * width - xCamera, y - yCamera, Graphics.LEFT | Graphics.TOP);
        }
        // Restores a full-screen clip so later drawing is not cut to the last digit cell.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }
    
    @Override
    public void run()
    {
        // HP or MP changes only once, on the first tick, by the shown value; a type other than 0
        // or 1 changes nothing.
        if (!isFirst)
        {
            isFirst = true;
            if (type == 0)
            {
                battleRole.upHp(number);
            }
            else if (type == 1)
            {
                battleRole.upMp(number);
            }
        }
        // Example: y 100, endY 70 and speed 2 reach 70 after 15 ticks, which is not below endY,
        // and end at 68 on the 16th tick.
        y = y - speed;
        if (y < endY)
            isEnd = true;
    }
    
    @Override
    public int getX()
    {
        return x;
    }
    
    @Override
    public int getY()
    {
        return y;
    }
    
    @Override
    public boolean isEnd()
    {
        return isEnd;
    }
    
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
    public void setX(int x)
    {
        this.x = x;
    }
    
    @Override
    public void setY(int y)
    {
        // Keeps the remaining rise equal to the original distance. Example: with distance 30,
        // setY(50) makes endY 20.
        endY = y - distance;
        this.y = y;
    }
    
    @Override
    public int getSortY()
    {
        // Always 0, so this number gives no depth key of its own.
        return 0;
    }
    
    @Override
    public void setSortY(int sortY)
    {
    }
    
    @Override
    public void setTurn(byte turn)
    {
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
    public void setAnchor(int anchor)
    {
    }
    
    @Override
    public byte getFrame()
    {
        return 0;
    }
    
    @Override
    public void setFrame(byte frame)
    {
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
