/*
 * Shows three counting rows (experience, gold, prestige) stacked under a title. Each add method
 * sets one row's target, and every paint of a row raises its shown value by one until it equals
 * the target, so rows only count up while painted. getfinish reports whether all three rows have
 * arrived, and setfinish(true) jumps them there. For a VIP role, addExp also builds a bonus label
 * of 5% of the experience, placed to the right of the experience number.
 */
package HD.battle.ui.frame;

import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

/**
 *		获得经验，金钱，声望
 *
 */
public class BattleReward extends JObject
{
	//初始化图片
	private ImageObject imgtitle = new ImageObject(getImage("r_jiesuan.png",12));
	
	/**
	 * Index 0 is experience, 1 is money and 2 is prestige; the add methods and the icon names in
	 * the constructor rely on this order.
	 */
	private B_Reward[] reward = new B_Reward[3];
	
	private VipExp vipExp;
	
	public BattleReward(int topleftX,int topleftY,int Anchor)
	{
		reward[0] = new B_Reward("r_exp.png");
		reward[1] = new B_Reward("r_jinbi.png");
		reward[2] = new B_Reward("r_shengwang.png");
		
		// The title, a 10 px gap and three rows, each 40 px tall from B_Reward's initialization,
		// match the stacking done in paint.
		int height = imgtitle.getHeight()+10+reward[0].getHeight()+reward[1].getHeight()+reward[2].getHeight();
		initialization(topleftX,topleftY,reward[0].getWidth(),height,Anchor);
	}
	
	public void paint(Graphics g)
	{
		imgtitle.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		
		reward[0].position(getLeft(),imgtitle.getBottom()+10, Graphics.TOP|Graphics.LEFT);
		
		// Money is placed directly under experience, and prestige directly under money.
		reward[1].position(getLeft(),reward[0].getBottom(), Graphics.TOP|Graphics.LEFT);
		reward[2].position(getLeft(),reward[1].getBottom(), Graphics.TOP|Graphics.LEFT);
		
		if (vipExp != null)
		{
			// The experience number is positioned inside reward[0].paint, which runs below, so
			// this placement uses the number's position from the previous frame.
			vipExp.position(reward[0].number.getRight()+16, reward[0].number.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			vipExp.paint(g);
		}
		
		imgtitle.paint(g);
		
		reward[0].paint(g);
		reward[1].paint(g);
		reward[2].paint(g);
	}
	
	public void addExp(int exp)
	{
		reward[0].addValue(exp);
		
		// Integer arithmetic truncates; for exp 250, 250*5/100 = 12. Each call replaces any
		// earlier label.
		if (MapManage.role.isVip())
			vipExp = new VipExp(exp * 5 / 100);
	}
	
	public void addMoney(int m)
	{
		reward[1].addValue(m);
	}
	
	public void addPresitge(int shengwang)
	{
		reward[2].addValue(shengwang);
	}
	
	/**
	 * True only when every row, money included, has reached its target. Rows only advance while
	 * painted.
	 */
	public boolean getfinish()
	{
		for(int i=0;i<reward.length;i++)
		{
			if(!reward[i].getfinish())
				return false;
		}
		
		return true;
	}
	
	public void setfinish(boolean finish)
	{
		for(int i=0;i<reward.length;i++)
			reward[i].setfinish(finish);
	}
	
	/**
	 * Lays out "( VIP +n )": the left bracket and vip word are pinned left, the value and right
	 * bracket are pinned right, and the extra 8 px of width falls between the word and the value.
	 */
	private class VipExp extends JObject
	{
		private ImageObject left;
		private ImageObject right;
		private ImageObject vip;
		private NumberO value;
		
		public VipExp (int a)
		{
			left = new ImageObject(this.getImage("number_o_(.png", 8));
			right = new ImageObject(this.getImage("number_o_).png", 8));
			vip = new ImageObject(this.getImage("word_vip.png",12));
			value = new NumberO("+"+a);
			int width = left.getWidth()+right.getWidth()+vip.getWidth()+value.getWidth()+8;
			// x, y and anchor are the inherited fields passed back in; the outer paint positions
			// this label before drawing it.
			initialization(x,y,width,value.getHeight(),anchor);
		}
		
		public void paint (Graphics g)
		{
			left.position(this.getLeft(), this.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			left.paint(g);
			right.position(this.getRight(), this.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			right.paint(g);
			vip.position(left.getRight(), this.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			vip.paint(g);
			value.position(right.getLeft(), this.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			value.paint(g);
		}
	}
	
	//-----------------------------------------------------
	
	private class B_Reward extends JObject 
	{
		//初始化图片
		private ImageObject line;
		private Image title;
		
		public NumberO number;
		
		private int value;
		private int targetValue;
		
		public B_Reward(String str)
		{
			title = getImage(str,12);
			line = new ImageObject(getImage("r_midline.png",12));
			number = new NumberO(String.valueOf(0));
			initialization(0,0,line.getWidth(),40,Graphics.TOP| Graphics.LEFT);
		}
		
		public void paint(Graphics g)
		{
			// The line and title are placed from the outer panel's left edge, and the number from
			// the row's own left edge.
			line.position(BattleReward.this.getLeft(), this.getBottom(), Graphics.BOTTOM|Graphics.LEFT);
			line.paint(g);
			
			g.drawImage(title, BattleReward.this.getLeft()+50, this.getBottom()-7, Graphics.BOTTOM|Graphics.LEFT);
			
			number.position(this.getLeft()+255, this.getBottom()-7, Graphics.BOTTOM|Graphics.RIGHT);
			number.paint(g);
			
			// One step per painted frame, so a target of 120 takes 120 paints; setfinish(true)
			// skips the count.
			if(value<targetValue)
			{
				value++;
				number.setNumber(String.valueOf(value));
			}
		}
		
		public void addValue(int n)
		{
			// Negative amounts clamp to 0. value is not reset and only rises in paint, so a target
			// below the current value is reached only through setfinish(true).
			targetValue = n;
			if(n<0)
				targetValue = 0;
		}
		
		public boolean getfinish()
		{
			if(value==targetValue)
				return true;
			else
				return false;
		}
		
		public void setfinish(boolean finish)
		{
			// Passing false leaves the row unchanged.
			if(finish)
			{
				value = targetValue;
				number.setNumber(String.valueOf(value));
			}
		}
	}
}
