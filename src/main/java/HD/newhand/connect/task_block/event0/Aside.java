/*
 * Plays the opening narration. Two dark translucent bars slide in from the top and bottom edges.
 * The lower bar types out each queued message one character at a time, and the upper bar keeps the
 * previous message. paint calls logic once per frame, and logic steps a START, NORMAL, END state
 * machine. Taps reveal the full line or set skip; the end of a finished line's fade also sets
 * skip. When the queue is empty and skip is set, the bars slide out, MapScreenUI.draw(true) is
 * called and the step removes itself.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.connect.NewHandConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**<p>Description 旁白</p>
*/

public class Aside
	implements NewHandConnect
{
	/**上生白体图片*/
	private ImageObject top;
	/**下生白体*/
	private ImageObject bottom;
	private CString topString;
	private StringEffect bottomString;
	/**高度*/
	private final int HEIGHT = 72;
	/**动画移动值*/
	private final int MOVE_VALUE = HEIGHT / 9;

	//移动动画的值
	private int value;
	//初始化完毕
	private boolean initfinish;
	/**
	 * Set by a tap on a finished line or when the fade ends; NORMAL consumes it to show the next
	 * message or to close.
	 */
	private boolean skip;
	/**对白*/
	private Vector talk;
	//默认
	private final byte NORMAL = 0;
	// 开始出现
	private final byte START = 1;
	// 结束消失
	private final byte END = 2;
	private byte state;

	private NewHandEventScreen0 manage;

	public Aside(NewHandEventScreen0 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		//白体图片
		Image whiteImg = Image.createImage(GameCanvas.width,HEIGHT);
		//颜色设为黑色
		Graphics g = whiteImg.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0,0,whiteImg.getWidth(),whiteImg.getHeight());
		//变透明度
		whiteImg = Brush.shadeImage(whiteImg,0xd8,0,0,0);
		//上半部白体
		top = new ImageObject(whiteImg);
		//下半部白体
		bottom = new ImageObject(whiteImg);
		//内容
		topString = new CString(Config.FONT_24,"",whiteImg.getWidth() - 80,8);
		topString.setInsideColor(0xcccccc);
		bottomString = new StringEffect(whiteImg.getWidth() - 80);
		
		talk = new Vector();
		String[] message = new String[]
		{
			"欢迎您！穿越时空的冒险者，感谢您跨越遥远的时空来帮助我们抵抗魔物的入侵！这里是整个大陆唯一的天空神殿——众神之殿！",
			"请根据屏幕上的提示来熟悉我们这个世界的操作！",
			"如果您想自己摸索，可以点击右上角的“退出新手引导”按钮来跳过此次新手指导。"
		};

		for (int i = 0; i < message.length; ++i)
		{
			//加入这屏所有内容
			addChat(message[i]);
		}

		
		// Paired with MapScreenUI.draw(true) in the END branch, after the bars have slid out.
		MapScreenUI.draw(false);
		
		//开启
		start();
		
		initfinish = true;
	} 

	public boolean initFinish()
	{
		return initfinish;
	} 

	public void addChat(String s)
	{
		talk.addElement(s);
	} 

	public void paint(Graphics g)
	{
		//上生白体
		top.position(GameCanvas.width >> 1, value,Graphics.BOTTOM | Graphics.HCENTER);
		top.paint(g);
		//下生白体
		bottom.position(GameCanvas.width >> 1,GameCanvas.height - value,Graphics.TOP | Graphics.HCENTER);
		bottom.paint(g);
		//下生白体信息
		if (bottomString != null)
		{
			bottomString.position(bottom.getMiddleX(), bottom.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			bottomString.paint(g);
		} 
		//上生白体信息
		if (topString != null)
		{
			topString.position(top.getMiddleX(), top.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			topString.paint(g);
		} 

		// Runs once per paint, so animation speed is tied to the frame rate.
		logic();
	} 

	private void logic()
	{
		switch (state)
		{
			//默认
			case NORMAL:
			{
				//判断当前内容是否完毕
				if(bottomString.finish())
				{
					//能不能下一条
					if(talk.isEmpty())
					{
						// With the queue empty nothing happens until skip is set; then the text
						// objects are dropped and the closing slide begins.
						if (skip)
						{
							clean();
							//退出
							this.end();
						} 
						return;
					}else
					{
						//上次内容
						if(skip)
						{
							//保存上次内容
							topString.setString(bottomString.getString(),topString.getWidth());
							//设置新内容
							bottomString.set(getChat());
							
							skip = false;
						}
					}
				}else
				{
					//当前内容
					bottomString.updata();
				} 
				//用来更新颜色的
				bottomString.colorUpdata();
				
			} break;
			//开场动画
			case START:
			{
				// Example: value goes 0, 8, ..., 64; at 64 the sum 72 is not below HEIGHT, so
				// value is pinned to 72, the first message is set and NORMAL starts.
				if((value + MOVE_VALUE) < HEIGHT)
				{
					value += MOVE_VALUE;
				}else
				{
					//设置状态为默认状态
					//第一次设置内容
					bottomString.set(getChat());
					
					value = HEIGHT;
					state = NORMAL;
				} 
			} break;
			//结束动画
			case END:
			{
				// Mirror of START: value goes from 72 down to 8, then is pinned to 0 and the step
				// removed; the strings are null by now, so paint draws only the bars.
				if((value- MOVE_VALUE) > 0)
				{
					value -= MOVE_VALUE;
				}else
				{
					value = 0;
					//重绘动态场景
					MapScreenUI.draw(true);
					//退出
					manage.remove(this);
					
				} 
			} break;
		}
	} 

	public void start()
	{
		state = START;
	} 

	public void end()
	{
		state = END;
	} 

	private String getChat()
	{
		//如果为空
		if (talk.isEmpty())
		{
			return "";
		}

		//第一个
		String s = (String)talk.firstElement();
		
		// s is the first element, so removing the first element equal to it takes the head of the
		// queue.
		talk.remove(s);

		return s;
	} 

	private void clean()
	{
		//删除字体
		topString = null;
		bottomString = null;
	} 

	public void pointerPressed(int x, int y)
	{
		// A tap on a line still typing shows it whole; a tap on a finished line sets skip.
		if(bottomString != null)
		{
			//当前内容已经打印完
			if(bottomString.finish())
			{
				skip = true;
			}else
			{
				//全部显示
				bottomString.over();
			}
		}
	} 

	public void pointerDragged(int x, int y)
	{} 

	public void pointerReleased(int x, int y)
	{} 

	public void clear()
	{} 

	/**单字出现的效果
	 *将所有字体出现后开始变色
	 * */
	private class StringEffect
		extends JObject
	{
		/**
		 * Visible text; it starts empty on each set and grows one character at a time.
		 */
		private CString context;
		private byte frame;
		//char数组
		private char[] array;
		//长度
		private int length;
		//设置
		private int color = 0xffffff;
		//单个字等待的
		private final byte DELAY = 2;
		private boolean finish;
		private int width;
		//变色时间
		private long timeCount;
		//变色
		private boolean colorRun;

		public StringEffect(int width)
		{
			this.width = width;
		} 
		
		public void set(String str)
		{
			array = str.toCharArray();
			context = new CString(Config.FONT_24,str,width,8);
			// Sizes the object to the full text, so it is positioned by the final size while the
			// shown text is shorter.
			initialization(x,y,context.getWidth(),context.getHeight(),anchor);
			color = 0xffffff;
			context.setString("",width);
			context.setInsideColor(color);
			length = 0;
			finish = false;
			colorRun = false;
		}
		
		public String getString()
		{
			return new String(array);
		}
		
		public boolean finish()
		{
			return finish;
		}
		
		public void paint(Graphics g)
		{
			//上生白体信息
			if (context != null)
			{
				context.position(getLeft(),getTop(),Graphics.TOP | Graphics.LEFT);
				context.setInsideColor(color);
				context.paint(g);
			} 
		} 
		
		/**
		 * Shows the whole text at once and starts the 3-second wait before the fade.
		 */
		public void over()
		{
			if(array != null)
			{
				context.setString(new String(array),width);
				finish = true;
				//开始变色
				colorRun = true;
				timeCount = System.currentTimeMillis();
			}
		}
		
		/**变色*/
		public void colorUpdata()
		{
			if(colorRun)
			{
				// timeCount is not reset, so after the first 3 seconds one colour step happens on
				// each call.
				if(System.currentTimeMillis() - timeCount > 3000)
				{
					// Starting at 0xffffff and subtracting 0x101010 per step, the colour reaches
					// 0x1f1f1f after 14 steps; this exact value ends the fade.
					if(color == 0x1f1f1f)
					{
						finish = true;
						colorRun = false;
						Aside.this.skip = true;
					}else
					{
						color -= 0x101010;
					}					
				}
			}
		}
		
		
		public void updata()
		{
			//如果已经完成
			if(finish)
			{
				return;
			}else
			{
				// frame goes 0, 1, 2 and then resets, so one character is revealed every third
				// call.
				if(frame < DELAY)
				{
					frame ++;
				}else
				{
					frame = 0;
					
					if(length < array.length)
					{
						
						char[] data = new char[length + 1];
						
						System.arraycopy(array,0,data,0,data.length);
						
						context.setString(new String(data),width);
						
						length ++;

					}else
					{
						// finish stays false here; it is set only when the fade ends or by over.
						if(!colorRun)
						{	
							colorRun = true;
							timeCount = System.currentTimeMillis();
						}
					} 
					
				} 
			}
		}	
	}

}
