/*
 * Draws a battle role several times at stepped offsets, so afterimages spread out and then fold
 * back together. The outer run waits springTime1 ticks and then drives four CanYing objects each
 * tick. Each one walks its index up the correct offset table, holds for springTime2 ticks, walks
 * back down, and then counts itself into targetAmount. paint moves the shared role to each
 * afterimage's offset and asks the role to draw itself, so the role's own coordinates are
 * rewritten on every frame. The effect ends once all four afterimages have folded back.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import javax.microedition.lcdui.Graphics;

public class LingDong implements EffectConnect, ShowConnect, RunConnect
{
    
    /**
     * Offsets added to the role's starting position, one row per step outward; row 0 adds nothing.
     * The array belongs to this instance, so negating it in the constructor affects only this
     * effect.
     */
    private byte[][] correct = {{0, 0}, {7, 4}, {14, 8}, {21, 12}};
    
    private BattleRoleConnect battleRole;
    private byte amount;
    private CanYing[] canying;
    private int springTime1;
    private int springTime2;
    
    private boolean isEnd;
    private byte delay;
    private byte targetAmount;
    
    private int xYuan;
    private int yYuan;
    private byte state;// 0为预先1分开
    private boolean isFirst = false;
    
    public LingDong(BattleRoleConnect role, int springTime1, int springTime2)
    {
        super();
        battleRole = role;
        this.springTime1 = springTime1;
        this.springTime2 = springTime2;
        // With site direction 0 every offset is negated on both axes, so the trail points the
        // opposite way.
        if (battleRole.getSiteDirect() == 0)
        {
            for (int j = 0; j < correct.length; j++)
            {
                correct[j][0] *= -1;
                correct[j][1] *= -1;
            }
        }
        xYuan = battleRole.getX();
        yYuan = battleRole.getY();
        amount = 4;
        canying = new CanYing[amount];
        // Each afterimage gets its own array position as delayMax, which staggers when it starts
        // moving.
        for (byte i = 0; i < amount; i++)
        {
            canying[i] = new CanYing(i);
        }
    }
    
    @Override
    public void paint(Graphics g, int x, int y)
    {
    	// The start position is taken again on the first paint, because the role may have moved
    	// between construction and the first frame.
    	if(!isFirst)
        {
            xYuan = battleRole.getX();
            yYuan = battleRole.getY();
            isFirst = true;
        }
        // Afterimages are painted from the last down to the first, so canying[0] is drawn on top.
        // This also leaves the role positioned at the offset of the last afterimage painted.
        for (int i = amount - 1; i >= 0; i--)
        {
            canying[i].paint(g, x, y);
        }
    }
    
    @Override
    public void run()
    {
        // State 0 counts delay up to springTime1, and the tick that reaches it also runs every
        // afterimage once, so spreading starts on that same tick. State 1 then runs all of them
        // each tick until targetAmount shows that every afterimage has finished.
        switch (state)
        {
            case 0:
                delay++;
                if (delay >= springTime1)
                {
                    state = 1;
                    for (int i = 0; i < amount; i++)
                    {
                        canying[i].run();
                    }
                    if (targetAmount >= amount)
                    {
                        isEnd = true;
                    }
                }
                break;
            case 1:                
                for (int i = 0; i < amount; i++)
                {
                    canying[i].run();                    
                }
	            if (targetAmount >= amount)
	            {
	                isEnd = true;
	            }
	            break;
        }
    }
    
    @Override
    public boolean isEnd()
    {
        return isEnd;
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
    public byte getType()
    {
        return 0;
    }
    
    @Override
    public void setSpeed(int speed)
    {
    }
    
    @Override
    public void setAngle(int angle)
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
    public void setTurn(byte turn)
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
    public byte getFrame()
    {
        return 0;
    }
    
    @Override
    public void setFrame(byte frame)
    {
    }
    
    @Override
    public void setX(int x)
    {
    }
    
    @Override
    public void setY(int y)
    {
    }
    
    @Override
    public int getSortY()
    {
        // The depth key is the role's bottom edge, read live, so it follows whatever coordinates
        // paint last gave the role.
        return battleRole.getY() + battleRole.getHeight();
    }
    
    @Override
    public void setSortY(int sortY)
    {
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
    public int getCenterX()
    {
        return 0;
    }
    
    @Override
    public int getCenterY()
    {
        return 0;
    }
    
    /**
     * 残影
     */
    private class CanYing
    {
        
        /**
         * These delay and state fields shadow the outer ones, so each afterimage keeps its own
         * counters.
         */
        private byte delay;
        /**
         * 开始显示残影的时间
         */
        private byte delayMax;
        private byte index;
        private byte state;// 0等待1分开2停留3聚合4结束
        
        /**
         * delay is incremented before it is compared, so afterimages 0 and 1 both leave state 0 on
         * their first run and move together. Afterimages 2 and 3 follow one and two ticks later.
         */
        private CanYing(byte delayMax)
        {
            this.delayMax = delayMax;
        }
        
        private void paint(Graphics g, int x, int y)
        {
            // Afterimages in state 4 are skipped, so the role is not drawn for them.
            if (state < 4)
            {
                battleRole.setX(xYuan + correct[index][0]);
                battleRole.setY(yYuan + correct[index][1]);
                battleRole.paint(g, x, y);
            }
        }
        
        private void run()
        {
            // Index trace with four offsets: state 1 steps 1, 2, 3, and a fourth step clamps at 3
            // and enters state 2. State 3 steps 2, 1, 0, then -1, which is reset to 0 as the
            // afterimage is counted done.
            switch (state)
            {
                case 0:
                    delay++;
                    if (delay >= delayMax)
                    {
                        state = 1;
                        // Resetting delay here lets state 2 count its springTime2 ticks from zero,
                        // since runState1 never touches delay.
                        delay = 0;
                        runState1();
                    }
                    break;
                case 1:
                    runState1();
                    break;
                case 2:
                    delay++;
                    if (delay >= springTime2)
                    {
                        state = 3;
                    }
                    break;
                case 3:
                    index--;
                    // index is a signed byte, so it goes to -1 here; it is clamped back before
                    // paint can read correct[index].
                    if (index < 0)
                    {
                        index = 0;
                        targetAmount++;
                        state = 4;
                    }
                    break;
            }
        }
        
        /**
         * 运行状态1
         */
        private void runState1()
        {
            index++;
            // Reaching amount clamps the index to the last row and starts the hold.
            if (index >= amount)
            {
                index = (byte) (amount - 1);
                state = 2;
            }
        }
    }
}
