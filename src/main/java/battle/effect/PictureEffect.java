/*
 * Plays either one still picture or a numbered frame sequence as a battle effect at world
 * coordinates. The constructor chosen fixes the mode: single image, plain sequence, tinted
 * sequence, hold-last sequence, or a sequence with per-frame offsets. Callers then set position
 * and flip, call run() once per tick to step the delay and frame, and call a paint overload to
 * draw the current frame. The frame index written by run() or setFrame() is read by paint,
 * getWidth and getHeight, so it must stay below the number of loaded frames.
 */
package battle.effect;

import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 本类为图片类，该类的图片集合将由素材类生成 此类是角色信息类的一个实现*/
public class PictureEffect implements ShowConnect
{

	/** 动画的结束 标示*/
	public boolean isEnd;
	/** 设置偏移位置 */
	private boolean isExcursion;
	/** 延时变量 */
	int delay;
	/** 帧*/
	byte frame;
	/** x坐标*/
	private int x;
	/**y坐标 */
	private int y;
	/** 用来画面翻转。Image中定义的翻转常量 */
	private byte turn;
	/**
	 * When true, run() holds the final frame once the sequence passes its end, instead of wrapping
	 * back to frame 0.
	 */
	private boolean last;
	/**
	 * Number of loaded frames; run() compares the frame index against it.
	 */
	public int length;
	/** 最大延时时间*/
	int delayMax;
	/** 图片间距偏移量矩阵 */
	private byte excursion[][];
	/** 图片集合变量 */
	private Image[] imageArray;
	/**  一个图片情况*/
	private Image image;
	/** 此实体的图片宽度*/
	private int width;
	/** 此实体的图片高度*/
	private int height;
	/** 此实体是否为图片数组*/
	private boolean isArray = false;
	/** 此实体的锚点*/
	private int anchor = Graphics.TOP | Graphics.LEFT;
	/** 此实体当前在屏幕的排序Y，如果此特效结束则值无效*/
	private int sortY;

	/*存在一个图片的情况 */
	public PictureEffect(ImageManage manage, String name)
	{
		// In single-image mode isArray stays false, so the world-coordinate paint draws this image
		// and ignores frame, while the other two paint overloads draw nothing.
		image = manage.getImage(name + ".png");
		width = image.getWidth();
		height = image.getHeight();

	}

	/*加载图片 通过 名字数字编号 的图片编号加载 */
	public PictureEffect(ImageManage manage, String name, int length)
	{
		isArray = true;
		this.length = length;
		// Loads name0.png up to name(length-1).png; for example, name "hit" with length 3 loads
		// hit0.png, hit1.png and hit2.png. Length must be at least 1 because the stored size is
		// read from element 0. delayMax stays 0 here, so run() moves one frame per call.
		imageArray = new Image[length];
		for (int i = 0; i < length; i++)
		{
			imageArray[i] = manage.getImage(name + i + ".png");
		}
		isExcursion = false;
		// Width and height come from the first frame only and feed getCenterX and getCenterY,
		// whereas getWidth and getHeight read the current frame.
		width = imageArray[0].getWidth();
		height = imageArray[0].getHeight();
	}

	/* 加载图片 通过 名字数字编号 的图片编号加载 执行最长时间*/
	public PictureEffect(ImageManage manage, String name, int length,int delayMax)
	{
		isArray = true;
		this.length = length;
		this.delayMax = delayMax;
		imageArray = new Image[length];
		for (int i = 0; i < length; i++)
		{
			imageArray[i] = manage.getImage(name + i + ".png");
		}
		isExcursion = false;
		width = imageArray[0].getWidth();
		height = imageArray[0].getHeight();
	}

	/*加载图片 通过名字数字编号 对全体图片着色 */
	public PictureEffect(ImageManage manage, String name, int length,int delayMax, int r, int g, int b)
	{
		isArray = true;
		this.length = length;
		this.delayMax = delayMax;
		imageArray = new Image[length];
		for (int i = 0; i < length; i++)
		{
			// Each frame is passed through Brush.shadeImage with r, g and b once at load time,
			// before it is stored.
			imageArray[i] = Brush.shadeImage(manage.getImage(name + i + ".png"), 0, r,g, b);
		}
		isExcursion = false;
		width = imageArray[0].getWidth();
		height = imageArray[0].getHeight();
	}

	/*加载图片 播放结束后停在最后一帧*/
	public PictureEffect(ImageManage manage, String name, int length,int delayMax, boolean last)
	{
		isArray = true;
		this.length = length;
		this.delayMax = delayMax;
		imageArray = new Image[length];
		for (int i = 0; i < length; i++)
		{
			imageArray[i] = manage.getImage(name + i + ".png");
		}
		isExcursion = false;
		width = imageArray[0].getWidth();
		height = imageArray[0].getHeight();
		this.last = last;
	}

	/*有偏移量的图片*/
	public PictureEffect(ImageManage manage, String name,int length, int delayMax, byte[][] excursion)
	{
		isArray = true;
		this.length = length;
		this.delayMax = delayMax;
		// Rows are indexed by frame: excursion[frame][0] is applied horizontally and
		// excursion[frame][1] vertically in paint, so at least length rows of two entries are
		// needed.
		this.excursion = excursion;
		imageArray = new Image[length];
		for (int i = 0; i < length; i++)
		{
			imageArray[i] = manage.getImage(name + i + ".png");
		}
		isExcursion = true;
		width = imageArray[0].getWidth();
		height = imageArray[0].getHeight();
	}

	/*加载图片 通过 名字数字编号的跳动编号加载 */
	public PictureEffect(ImageManage manage, String name, int length,byte[] frame)
	{
		isArray = true;
		this.length = length;
		imageArray = new Image[length];
		for (int i = 0; i < length; i++)
		{
			// The array supplies file numbers rather than positions: frame {0, 2, 4} loads
			// name0.png, name2.png and name4.png into slots 0 to 2. It must hold at least length
			// entries.
			imageArray[i] = manage.getImage(name + frame[i] + ".png");
		}
		isExcursion = false;
		width = imageArray[0].getWidth();
		height = imageArray[0].getHeight();
	}

	/*加载图片 动画 通过 名字数字编号的跳动编号加载 */
	public PictureEffect(ImageManage manage, String name, byte[] frame,int delayMax)
	{
		isArray = true;
		// Here the frame count is taken from the number array itself, so length always matches it.
		this.length = frame.length;
		this.delayMax = delayMax;
		imageArray = new Image[length];
		for (int i = 0; i < length; i++)
		{
			imageArray[i] = manage.getImage(name + frame[i] + ".png");
		}
		isExcursion = false;
		width = imageArray[0].getWidth();
		height = imageArray[0].getHeight();
	}

	/*加载图片 动画 通过 名字数字编号的跳动编号加载 每帧偏移量 */
	public PictureEffect(ImageManage manage, String name, byte[] frame,int delayMax, byte excursion[][])
	{
		isArray = true;
		this.length = frame.length;
		this.delayMax = delayMax;
		this.excursion = excursion;
		imageArray = new Image[length];
		for (int i = 0; i < length; i++)
		{
			imageArray[i] = manage.getImage(name + frame[i] + ".png");
		}
		isExcursion = true;
		width = imageArray[0].getWidth();
		height = imageArray[0].getHeight();
	}

	
	
	/** 当前动画所在的帧的编号*/
	public byte getFrame() {
		return frame;
	}

	/** 返回图片高*/
	public int getHeight()
	{
		// Reads the current frame, so frames of different sizes give different results as run()
		// advances.
		if (isArray)
		{
			return imageArray[frame].getHeight();
		} else
		{
			return image.getHeight();
		}
	}

	/** 返回图片宽*/
	public int getWidth()
	{
		if (isArray)
		{
			return imageArray[frame].getWidth();
		} else
		{
			return image.getWidth();
		}
	}

	/** X坐标*/
	public int getX()
	{
		return x;
	}

	/** Y坐标*/
	public int getY()
	{
		return y;
	}

	/**动画是否已经结束 （单动画使用）*/
	public boolean isEnd()
	{
		return isEnd;
	}


	/** 渲染并执行声音*/
	public void paint(Graphics g, int worldX, int worldY)
	{
		// sound() is called before drawing in every paint overload; its body here is empty.
		sound();
		if (isArray) // 如果是动画实体就执行此方法
		{
			if (isExcursion) // 如果有每帧偏移量就执行
			{
				// Turn values 1, 4 and 5 mirror the offsets inside frame 0's box, so smaller
				// frames keep the same edge distance when flipped. Any other non-zero turn draws
				// nothing in this branch.
				switch (turn)
				{
					case 0:
					{
						g.drawImage(imageArray[frame], x + excursion[frame][0]
						                                                    - worldX, y + excursion[frame][1] - worldY,
						                                                    Graphics.TOP | Graphics.LEFT);
					}
					break;
					
					// Example: frame 0 is 40 high, the current frame is 30 high, the y offset is
					// 5, y is 100 and worldY is 0. The frame is drawn at 100 + 40 - 30 - 5 = 105,
					// so it ends 5 above frame 0's bottom, mirroring its unflipped place 5 below
					// the top.
					case 5:
					{
						GameCanvas.flipConnect.drawImage(g, imageArray[frame], x
								+ +excursion[frame][0] - worldX, y
								+ imageArray[0].getHeight()
								- imageArray[frame].getHeight()
								- excursion[frame][1] - worldY, turn);
					}
					break;
					case 4:
					{
						// The same mirroring is applied on both axes; x uses frame 0's width minus
						// the current width minus the horizontal offset.
						GameCanvas.flipConnect.drawImage(g, imageArray[frame], x
								+ imageArray[0].getWidth()
								- imageArray[frame].getWidth()
								- excursion[frame][0] - worldX, y
								+ imageArray[0].getHeight()
								- imageArray[frame].getHeight()
								- excursion[frame][1] - worldY, turn);
					}
					break;
					case 1:
					{
						// Only x is mirrored here; the vertical offset is added as in the
						// unflipped case.
						GameCanvas.flipConnect.drawImage(g, imageArray[frame], x
								+ imageArray[0].getWidth()
								- imageArray[frame].getWidth()
								- excursion[frame][0] - worldX, y
								+ excursion[frame][1] - worldY, turn);
					}
				break;
				}
			} 
			else // 如果是动画实体的单个图片偏移就执行此方法
			{
				// The anchor from setAnchor applies only to unflipped frames; flipped frames go
				// through flipConnect, which takes no anchor.
				if (turn == 0)
				{
					g.drawImage(imageArray[frame], x - worldX, y - worldY,anchor);
				} 
				else
				{
					GameCanvas.flipConnect.drawImage(g, imageArray[frame], x - worldX, y - worldY, turn);
				}
			}
		} 
		else // 执行静态实体的渲染
		{
			if (turn == 0)
			{
				// A single image always draws with the top-left anchor and ignores setAnchor.
				g.drawImage(image, x - worldX, y - worldY, Graphics.TOP | Graphics.LEFT);
			} else
			{
				GameCanvas.flipConnect.drawImage(g, image, x - worldX, y - worldY, turn);
			}
		}
	}

	/** 渲染动画在本地坐标上*/
	public void paint(Graphics g, int posX, int posY, int anchor) // 渲染图标参数
	{
		// Draws at the given screen position without subtracting world offsets or using x, y or
		// turn.
		sound();
		if (isArray) // 如果是动画实体就执行此方法
		{
			g.drawImage(imageArray[frame], posX, posY, anchor);
		}
	}
	
	/**按锚点翻转渲染动画*/
	public void paintTurn(Graphics g, int posX, int posY, int anchor, int turn)
	{
		sound();
		if (isArray) // 如果是动画实体就执行此方法
		{
			// Anchor 20 is Graphics.TOP|LEFT and 3 is HCENTER|VCENTER; any other anchor draws
			// nothing.
			switch (anchor)
			{
				case 20:
				{
					GameCanvas.flipConnect.drawImage(g, imageArray[frame], posX, posY,
							turn);
				}
					break;
				case 3:
				{
					// Centring is done by hand because flipConnect takes no anchor: a 40x30 frame
					// at (100, 50) is drawn from (80, 35).
					GameCanvas.flipConnect.drawImage(g, imageArray[frame], posX
							- (imageArray[frame].getWidth() >> 1), posY
							- (imageArray[frame].getHeight() >> 1), turn);
				}
					break;
			}
		}
	}

	/**动画执行 和帧首位判断*/
	public void run()
	{
		// A frame advances only when delay exceeds delayMax, so each frame lasts delayMax + 1
		// calls; with delayMax 2 that is 3 calls.
		delay++;
		if (delay > delayMax) // 如果延时达到的最高次数就执行下帧动画
		{
			delay = 0; // 延时为0
			frame++; // 换帧
		}
		if (frame >= length) // 如果动画已经越过末尾
		{
			// In both modes isEnd is true only on the call where the frame passes the end. It
			// falls back to false on the next call whose frame is in range, so it must be checked
			// right after that run().
			if (last)// 不循环
			{
				// Held at the last slot; the cast is needed because frame is a byte.
				frame = (byte) (length - 1);
				isEnd = true;
			} else
			{
				frame = 0; // 跳回第一帧
				isEnd = true;
			}
		}else{
			isEnd = false;
		}
	}
	
	/** 设置帧编号*/
	public void setFrame(byte frame)
	{
		this.frame = frame;
	}

	/** 设置画面翻转常量*/
	public void setTurn(byte turn)
	{
		this.turn = turn;
	}

	/** 设置X坐标*/
	public void setX(int x)
	{
		this.x = x;
	}

	/** 设置Y坐标*/
	public void setY(int y)
	{
		this.y = y;
	}

	public void setDelay(byte delayMax)
	{
		this.delayMax = delayMax;
	}
	
	public void setAnchor(int anchor){
		this.anchor = anchor;
	}
	
	
	
	public void sound(){
		
	}

	@Override
	public int getSortY() {
		return sortY;
	}
	
	public void setSortY(int sortY){
		this.sortY = sortY;
	}

	@Override
	public int getCenterX() {
		// Uses the first frame's size, so the centre does not follow per-frame size changes.
		return x + (width >> 1);
	}

	@Override
	public int getCenterY() {
		return y + (height >> 1);
	}
}
