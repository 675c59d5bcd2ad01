/*
 * Shows one status effect either as a looping sequence of PNG frames named "<set>-<i>.png" or, for
 * type codes 12, 18, 7 and 15, by delegating to RotateWait, RotateGear or StatusHeadIcon. Callers
 * construct it, call run once per tick to advance frames and count loops, draw with paintStatus,
 * renderStatus or paint, and poll getEnd to learn when it has finished. The imagenum table gives
 * the frame count of each image set, indexed by the set number passed to the constructor.
 */
package pritaTra;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏中常见状态（等待、头像图标、逐帧图片等）的显示与播放
 */
public class Status_Base extends JObject{

	/**
	 * Frames per image set: set 5 has 7 frames, sets 7 to 15 have one, and a set number above 15
	 * throws.
	 */
	private byte[] imagenum={3,3,3,3,3,7,3,1,1,1,1,1,1,1,1,1};

	//图片部分
	private Image[] img_status;
	/**
	 * Image set number; run uses it to look up the frame count in imagenum.
	 */
	private byte index;

	// frame 和 time用于图片的绘制和转换的时间等位置
	private byte frame;
	/**
	 * Tick counter: run advances frame only when it finds time at 3, so a frame change happens on
	 * every fourth call.
	 */
	private byte time;

	// 用于显示的图的坐标,显示的图片的类型
	private byte[] posx;
	private byte[] posy;
	private byte type;

	// 一些状态的要求标志位
	private boolean isstable;//为true时播放完一轮不减少limitCount，状态不会自动结束
	private boolean isfinish;//状态是否结束

	/**
	 * Loops left before the effect ends; for types 7 and 15 it is instead compared with the icon's
	 * own count.
	 */
	private byte limitCount = 5;

	private StatusHeadIcon statusicon;

	private RotateWait rotwait;
	private RotateGear rotgear;

	
	/**
	 * The array is sized before the type check, so type 12 keeps an array of empty slots and draws
	 * through rotwait.
	 */
	public Status_Base (byte num,byte[] x,byte[] y,int theType)
	{
		img_status = new Image[imagenum[num]];
		posx=x;
		posy=y;
		type=(byte)theType;
		if(type==12)
		{
			rotwait=new RotateWait();	//等待；
		}else 
		{
			int i=-1;
			while(++i<imagenum[num])
				img_status[i]=getImage(num+"-"+i+".png",32);
		}

		index=num;
	}
	/**
	 * Sets no x or y offsets, and for types 12, 18, 7 and 15 leaves img_status null; paintStatus
	 * checks for null on the image types.
	 */
	public Status_Base(int no,int tp)
	{
		type=(byte)tp;
		if(type==12)
		{
			rotwait=new RotateWait();	//等待；
		}else if(type==18)
		{
			rotgear=new RotateGear();
		} else
		if(type==7)
		{
			statusicon=new StatusHeadIcon(0);
		}
		else if(type==15)
		{
			statusicon=new StatusHeadIcon(1);
		}
		else
		{
			img_status = new Image[imagenum[no]];
			int i=-1;
			while(++i<imagenum[no])
				img_status[i]=getImage(no+"-"+i+".png",32);
		}
		index=(byte)no;
	}
	public void paint(Graphics g,int dx,int dy)
	{
		renderStatus(g,dx,dy);
	}
	
	public void render(Graphics g,int dx,int dy)
	{
		renderStatus(g,dx,dy);
	}
	
	public void renderStatus(Graphics g,int dx,int dy)
	{
		// Type 100 uses the offsets as given; other types double them, so posx[frame] = 5 draws at
		// dx + 10.
		if(type==100)
		{
			g.drawImage(img_status[frame], dx+posx[frame], dy+posy[frame], g.TOP|g.LEFT);
		}
		else{
		// 坐标放大两倍绘制
		g.drawImage(img_status[frame], dx+posx[frame]*2, dy+posy[frame]*2, g.TOP|g.LEFT);
		}
	}

	public void paintStatus(Graphics g,int dx,int dy)
	{
		// Anchored at HCENTER|BOTTOM, so (dx, dy) is the bottom centre of the image; type codes
		// not listed here draw nothing.
		switch (type) {
		case 2:
		case 3:
		case 4:
		case 19:
		case 20:
		case 21:
		case 22:
			if(img_status!=null)
				g.drawImage(img_status[frame], dx, dy, g.HCENTER|g.BOTTOM);
			break;
		case 12:
			if(rotwait!=null)
			{
				rotwait.position(dx, dy, g.HCENTER|g.BOTTOM);
				rotwait.paint(g);
			}
			break;
		case 18:
			if(rotgear!=null)
			{
				rotgear.position(dx, dy, g.HCENTER|g.BOTTOM);
				rotgear.paint(g);
			}
			break;
		case 7:
		case 15:
			statusicon.position(dx, dy, g.HCENTER|g.BOTTOM);
			statusicon.paint(g);
			break;
		case 8:
		case 9:
			if(img_status!=null)
				g.drawImage(img_status[frame], dx, dy, g.HCENTER|g.BOTTOM);
			break;
		}	
	}
	
	public void run()
	{
		if(type==12||type==18)
		{
			// 这两种类型不做逐帧切换
		}
		else if(type==7||type==15)
		{
			if(statusicon!=null)
				statusicon.run();
			// With the default limitCount of 5, the effect ends when the icon's count reaches 5.
			if(!isstable&&limitCount==statusicon.getCount())
			{
				isfinish=true;
			}
		}
		else if(time++==3)
		{
			// Worked example: set 0 has 3 frames, so frame runs 0, 1, 2 and wraps to 0, taking one
			// from limitCount; with the default of 5 and isstable false, isfinish becomes true
			// after 5 loops, which is 60 calls to run.
			if(++frame>imagenum[index]-1)
			{
				frame=0;
				if(!isstable)limitCount--;
				if(limitCount==0)isfinish=true;
			}
			time=0;
		}
	}

	public void setCount(int c)
	{
		limitCount=(byte)c;
	}

	public boolean getEnd()
	{
		return isfinish;
	}

	public void setStable(boolean bool)
	{
		isstable = bool;
	}
	public byte getType()
	{
		return type;
	}
	@Override
	public void released()
	{
		// Only the rotating helpers are freed; the frame images stay referenced.
		if(type==12)
		{
			if(rotwait!=null)
			{
				rotwait.clear();
				rotwait=null;
			}
		}else if(type==18)
		{
			if(rotgear!=null)
			{
				rotgear.clear();
				rotgear=null;
			}
		}
	}


	/**
	 * Draws the current frame anchored top-left at the position from getLeft and getTop, ignoring
	 * posx and posy.
	 */
	@Override
	public void paint(Graphics g) {
		g.drawImage(img_status[frame], getLeft(), getTop(), Graphics.TOP
				| Graphics.LEFT);
	}

	public void reset() {
	}

}
