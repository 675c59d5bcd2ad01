/*
 * Holds the HP and MP restore rows of the recovery dialog, filling each from three shorts read off
 * the network stream and summing their costs. Its height leaves 25 pixels between the two rows,
 * since paint pins HP to the top edge and MP to the bottom.
 */
package HD.ui.recover;

import JObject.JObject;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import streamPack.GameDataInputStream;

public class RecoverContext extends JObject
{
	private RecoverHpMp hp;
	private RecoverHpMp mp;	
	
	public RecoverContext()
	{		
		hp = new RecoverHpMp();
		mp = new RecoverHpMp();		
		
		initialization(x, y, hp.getWidth(), hp.getHeight() + mp.getHeight() + 25, anchor);
	}
	
	public void paint(Graphics g)
	{
		hp.position(getLeft(), getTop(), 20);
		hp.paint(g);		
		
		mp.position(getLeft(), getBottom(), 36);
		mp.paint(g);		
	}
	
	public void addHp(GameDataInputStream in)
	{
		try 
		{
			// Reads current, max and cost in that order, so the stream must carry them so; with
			// current 120 and max 300 the row shows 120 then 300 and a restore of 180.
			short current = in.readShort();
			short max = in.readShort();
			short i_money = in.readShort();
			
			hp.setTitle("体力");
			hp.setMax(max);
			
			hp.setTitle2("HP");
			hp.setCurrent(current);
			hp.setReceive(max);
			
			hp.setRecover(max - current);			
			
			hp.setMoney(i_money);
		} 
		catch (IOException e) 
		{			
			e.printStackTrace();
		}
	}
	
	public void addMp(GameDataInputStream in)
	{
		try 
		{
			short current = in.readShort();
			short max = in.readShort();
			short i_money = in.readShort();
			
			mp.setTitle("魔力");
			mp.setMax(max);
			
			mp.setTitle2("MP");
			mp.setCurrent(current);
			mp.setReceive(max);
			
			mp.setRecover(max - current);
			
			mp.setMoney(i_money);
		} 
		catch (IOException e) 
		{			
			e.printStackTrace();
		}
	}
	
	public int getMoney()
	{		
		return hp.getMoney() + mp.getMoney();
	}
	
	protected void released()
	{
		hp.clear();
		mp.clear();
	}
}
