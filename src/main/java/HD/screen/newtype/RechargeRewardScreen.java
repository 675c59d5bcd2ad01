/*
 * Shows a cumulative-recharge reward screen: reward entries are read from a local text resource,
 * then a network request fetches the player's recharge total, which fills in each entry's progress
 * before the list is built. The constructor reads the config, registers a reply handler and sends
 * the request while a waiting overlay blocks all touch input. The reply, or a failed send, sets
 * finish, and the next paint drops the overlay. Entries appear in a scrolling list inside a plate
 * with close and recharge buttons; every entry but the last gets one figure and a divider, and the
 * last gets a group of four figures and no divider.
 */
package HD.screen.newtype;

import HD.ActRole;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberS;
import HD.ui.object.number.NumberT;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class RechargeRewardScreen extends engineModule.Module
{
	private Plate plate;
	/**
	 * Shared with the network reply and the Data constructor; once true, the next logic call drops
	 * the waiting overlay.
	 */
	private boolean finish;
	
	//等待提示，数据返回后关闭
	private Later later;
	
	private InfoData selectedData;

	public RechargeRewardScreen()
	{
		plate = new Plate();
		later = new Later();
		// The instance is not kept: its constructor loads the entries and sends the request, and
		// the reply handler it registers reaches the loaded vector through it.
		new Data();
	}
	
	
	@Override
	public void paint(Graphics g) 
	{
		Config.renderBackGround(g);
		
		plate.paint(g);
		// Runs before the overlay check below, so on the first frame after finish turns true the
		// overlay is already null and is not drawn.
		logic();

		if(later != null)
		{
			later.paint(g);
		}
	}

	//逻辑
	private void logic()
	{
		//收尾处理
		if(later != null && finish)
		{
			later = null;
		}
	}
	
	
	
	@Override
	public void pointerPressed(int x, int y)
	{
		// Each touch handler returns early while the overlay exists, so nothing can be pressed
		// before the reply arrives or the send fails.
		if(later != null)
		{
			return;
		}
		
		// Presses only reach the plate inside its bounds, while release and drag are always
		// forwarded, so a gesture that leaves the plate still ends.
		if(plate.collideWish(x, y))
		{
			plate.pointerPressed(x, y);
		}
	}
	
	
	@Override
	public void pointerReleased(int x, int y)
	{
		if(later != null)
		{
			return;
		}
		
		plate.pointerReleased(x, y);
	}	

	@Override
	public void pointerDragged(int x, int y)
	{
		if(later != null)
		{
			return;
		}
		
		plate.pointerDragged(x, y);
	}
	
	
	@Override
	public void end()
	{
		if(plate != null)
		{
			plate.clear();
		}
	}

	
	private void exit()
	{
		GameManage.remove(this);
	}
	
	
	private class Plate extends InfoPlate
	{
		private Center center;

		public Plate()
		{
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72,
					Graphics.LEFT | Graphics.VCENTER);
			
			// Center is sized from this plate, 64 px narrower and 92 px shorter.
			super.setContext(center = new Center(getWidth() - 64, getHeight() - 92));
			
			CString cString = new CString(Config.FONT_BLOD_ITALIC_28, "● 累积充值奖励");
			cString.setInsideColor(0xFFFFFF);
			super.setTitle(cString);
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new RechargeBtn());
		}

		
		/**
		 * Called from the network reply once progress is filled in; the list is emptied first, so
		 * a repeated call does not add the rows twice.
		 */
		public void init(Vector v)
		{
			center.clean();
			center.init(v);
		}
		
		
		private class Center extends JObject
		{
			private List list;
			
			public Center(int w, int h)
			{
				// Only the size matters here; the list is positioned on this panel each frame in
				// paint.
				initialization(x, y, w, h, anchor);
				
				list = new List(w, h - 8);
			}
			
			
			//初始化
			public void init(Vector v)
			{
				// Figure ids for the single-figure rows, three per entry; entry i uses row i, so
				// this table covers at most five such entries, six entries in all.
				int[][] data = new int[][]
				{
					{6, 8, 6},
					{7, 6, 2},
					{6, 3, 5},
					{1, 1, 3},
					{7, 5, 7}
				};
				
				// Stops before the last entry, which is added separately; the divider flag is
				// therefore true for every row made here.
				for(int i = 0; i < v.size() - 1; i++)
				{
					InfoData id = (InfoData)v.elementAt(i);
					list.addOption(new InfoComponent(id, data[i][0], data[i][1],
							data[i][2], (i != v.size() - 1)));
				}
				
				//最后一个
				int[][] data0 = new int[][]
				{
					{2, 3, 2},
					{8, 5, 8},
					{5, 8, 7},
					{6, 2, 1}
				};
				// Needs a non-empty vector, because Vector.lastElement throws
				// NoSuchElementException when it is empty; with a single entry the loop adds
				// nothing and only this row appears.
				InfoData id = (InfoData)v.lastElement();
				list.addOption(new MoreInfoComponent(id, data0, false));
			}
			
			//清理
			public void clean()
			{
				list.removeAllElements();
			}

			/**
			 * The list is re-centred on this panel before each draw, so it follows wherever this
			 * panel is placed.
			 */
			@Override
			public void paint(Graphics g)
			{
				//列表
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				list.paint(g);
			}
			
			
			@Override
			public void pointerPressed(int x, int y)
			{
				if(list.collideWish(x, y))
				{
					list.pointerPressed(x, y);
				}
			}


			@Override
			public void pointerReleased(int x, int y)
			{
				list.pointerReleased(x, y);
			}


			@Override
			public void pointerDragged(int x, int y)
			{
				list.pointerDragged(x, y);
			}
			

			@Override
			protected void released()
			{
				if(list != null)
				{
					list.clear();
				}
			}
			
			
			private class List extends JList
			{
				private JSlipC slip;
				
				public List(int w, int h)
				{
					super(w, h);
					super.setDelay(8);
					
					slip = new JSlipC(getHeight() - 24);
				}

				
				@Override
				public void paint(Graphics g)
				{
					super.paint(g);
					
					// The scroll bar needs the first row's top to work out its ratio, so it is
					// positioned and drawn only when rows exist.
					if(!isEmpty())
					{
						slip.position(getRight() + 8, getMiddleY(),
								Graphics.LEFT | Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}
				
				
				@Override
				public void pointerDragged(int x, int y)
				{
					super.pointerDragged(x, y);
					// Called after the list has moved, on every drag.
					slip.startTime();
				}
			}
		}
		
		//关闭按钮
		private class CancelBtn extends GlassButton
		{
			@Override
			public Image getWordImage()
			{
				return getImage("word_close.png", 7);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				RechargeRewardScreen.this.exit();
			}
		}
		
		//充值按钮
		private class RechargeBtn extends GlassButton
		{
			@Override
			public Image getWordImage()
			{
				return getImage("word_recharge.png", 7);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				// This screen is removed first, then the recharge screen is loaded in its place.
				RechargeRewardScreen.this.exit();
				GameManage.loadModule(new RechargeBaseScreen());
			}
		}
	}
	
	
	/**
	 * Row for the last entry, with the same text and progress layout as InfoComponent but four
	 * figures; anInt needs at least four rows of three ids.
	 */
	private class MoreInfoComponent extends Component
	{
		private InfoData data;
		
		private ActRole[] ar;

		private Value[] value;
		
		private ImageObject gem;
		
		//完成定义
		private ImageObject finish;
		
		//分割线
		private ImageObject line;
		
		public MoreInfoComponent(InfoData data, int[][] anInt, boolean isFinish)
		{
			this.data = data;
			
			ar = new ActRole[4];
			for(int i = 0; i < ar.length; i++)
			{
				ar[i] = new ActRole(anInt[i][0], anInt[i][1], anInt[i][2]);
			}
			
			// Shows the complete mark once progress reaches the limit; because setSchedule caps
			// progress at the limit, equality is the complete case, and a limit of 0 counts as
			// complete.
			if(data.getSchedule() >= data.getScheduleLimit())
			{
				finish = new ImageObject(getImage("word_hasfinish.png", 7));
			}
	
			value = new Value[3];
			
			//文字
			CString cString = new CString(Config.FONT_18, data.getContext());
			cString.setInsideColor(0xFFFFFF);
			value[0] = new Value(getImage("word_title_context.png", 7), cString);
			
			//稀有值
			value[1] = new Value(getImage("word_title_rare.png", 7),
					new StarLevel(data.getLevel()));
			
			//完成值
			value[2] = new Value(getImage("word_title_completion.png", 7),
					new Schedule(data.getSchedule(), data.getScheduleLimit()));
			
			//宝石
			gem = new ImageObject(getImage("icon_gem.png", Graphics.VCENTER | Graphics.LEFT));
			
			//分割线
			if(isFinish)
			{
				line = new ImageObject(getImage("line2.png", 5));
			}
			
			// Fixed 400 by 96 row; the three value lines start 16, 44 and 72 px below its top.
			int w = 400;
			int h = 96;
			initialization(x, y, w, h, anchor);
		}

		
		//输出
		@Override
		public void paint(Graphics g)
		{
			if(line != null)
			{
				line.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				line.paint(g);
			}
			
			//人物
			int offsetX = 32;
			// Drawn back to front: ar[3] at top centre, ar[1] to the right, ar[2] to the left, and
			// ar[0] lowest and last, so it overlaps the others.
			ar[3].position(getLeft() + offsetX, getMiddleY() - 16, Graphics.VCENTER | Graphics.HCENTER);
			ar[3].paint(g);
			ar[1].position(getLeft() + offsetX + 16, getMiddleY() - 8, Graphics.VCENTER | Graphics.HCENTER);
			ar[1].paint(g);
			ar[2].position(getLeft() + offsetX - 16, getMiddleY() - 8, Graphics.VCENTER | Graphics.HCENTER);
			ar[2].paint(g);
			ar[0].position(getLeft() + offsetX, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			ar[0].paint(g);
			
			if(finish != null)
			{
				// The complete mark hangs 4 px below the front figure.
				finish.position(ar[0].getMiddleX(), ar[0].getBottom() + 4,
						Graphics.TOP | Graphics.HCENTER);
				finish.paint(g);
			}
			
			//文本
			for(int i = 0; i < value.length; i++)
			{
				value[i].position(getLeft() + 80, getTop() + 16 + i * 28, 
						Graphics.TOP | Graphics.LEFT);
				value[i].paint(g);
			}
			
			//宝石
			gem.position(value[2].getRight() + 8, value[2].getMiddleY(),
					Graphics.VCENTER | Graphics.LEFT);
			// The gem follows the completion figure 8 px to its right, so it moves with the
			// number's width.
			gem.paint(g);
		}

		public InfoData getData()
		{
			return data;
		}		
	}
	
	
	/**
	 * Row for each entry but the last, with a single figure; it is built only after progress is
	 * known, because the complete mark is fixed here at construction.
	 */
	private class InfoComponent extends Component
	{
		private InfoData data;
		
		private ActRole ar;

		private Value[] value;
		
		private ImageObject gem;
		
		//完成定义
		private ImageObject finish;
		
		//分割线
		private ImageObject line;
		
		public InfoComponent(InfoData data, int id0, int id1, int id2, boolean isFinish)
		{
			this.data = data;
			
			ar = new ActRole(id0, id1, id2);
			
			if(data.getSchedule() >= data.getScheduleLimit())
			{
				finish = new ImageObject(getImage("word_hasfinish.png", 7));
			}
	
			value = new Value[3];
			
			//文字
			CString cString = new CString(Config.FONT_18, data.getContext());
			cString.setInsideColor(0xFFFFFF);
			value[0] = new Value(getImage("word_title_context.png", 7), cString);
			
			//稀有值
			value[1] = new Value(getImage("word_title_rare.png", 7),
					new StarLevel(data.getLevel()));
			
			//完成值
			value[2] = new Value(getImage("word_title_completion.png", 7),
					new Schedule(data.getSchedule(), data.getScheduleLimit()));
			
			//宝石
			gem = new ImageObject(getImage("icon_gem.png", Graphics.VCENTER | Graphics.LEFT));
			
			//分割线
			if(isFinish)
			{
				// Drawn along the bottom edge in paint; rows made without it have no divider.
				line = new ImageObject(getImage("line2.png", 5));
			}
			
			int w = 400;
			int h = 96;
			initialization(x, y, w, h, anchor);
		}

		
		//输出
		@Override
		public void paint(Graphics g)
		{
			if(line != null)
			{
				line.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				line.paint(g);
			}
			
			//人物
			int offsetX = 32;
			// The figure is centred 32 px from the left edge, leaving the space from x 80 onward
			// for the text.
			ar.position(getLeft() + offsetX, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			ar.paint(g);
			
			if(finish != null)
			{
				finish.position(ar.getMiddleX(), ar.getBottom() + 4,
						Graphics.TOP | Graphics.HCENTER);
				finish.paint(g);
			}
			
			//文本
			for(int i = 0; i < value.length; i++)
			{
				value[i].position(getLeft() + 80, getTop() + 16 + i * 28, 
						Graphics.TOP | Graphics.LEFT);
				value[i].paint(g);
			}
			
			//宝石
			gem.position(value[2].getRight() + 8, value[2].getMiddleY(),
					Graphics.VCENTER | Graphics.LEFT);
			gem.paint(g);
		}

		public InfoData getData()
		{
			return data;
		}		
	}
	
	
	//稀有度
	private class StarLevel extends JObject
	{
		//星级
		private int level;
		
		//星级资源
		private Image icon;
		
		public StarLevel(int level)
		{
			this.level = level;
			
			icon = getImage("icon_star.png", Graphics.VCENTER | Graphics.LEFT);
			
			// Example: a 20 px icon with level 3 gives width 72, and paint steps each star by the
			// icon width plus 4.
			int w = (icon.getWidth() + 4) * level;
			int h = icon.getHeight();
			initialization(x, y, w, h, anchor);
		}

		
		//输出等级
		@Override
		public void paint(Graphics g)
		{
			// A level of 0 gives width 0 and draws no stars.
			for(int i = 0; i < level; i++)
			{
				g.drawImage(icon, getLeft() + (icon.getWidth() + 4) * i, getMiddleY(),
						Graphics.VCENTER | Graphics.LEFT);
			}
		}
	}
	
	
	//完成进度数值
	private class Schedule extends JObject
	{
		private HD.ui.object.number.Number left;
		private NumberC right;
		
		/**
		 * co is the current progress and co0 the limit; below the limit the count uses NumberS,
		 * and at or above it NumberT. For example, 300 of 500 gives 300 in NumberS followed by
		 * /500 in NumberC.
		 */
		public Schedule(int co, int co0)
		{
			if(co < co0)
			{
				left = new NumberS(String.valueOf(co));
			}
			else
			{
				left = new NumberT(String.valueOf(co));
			}
			
			right = new NumberC("/" + co0);
			
			// The width is both parts side by side, and the height comes from the left number
			// only.
			initialization(x, y, left.getWidth() + right.getWidth(), left.getHeight(), anchor);
		}

		
		@Override
		public void paint(Graphics g)
		{
			// Left is pinned to the left edge and right to the right edge, so with the summed
			// width they meet with no gap.
			left.position(getLeft(), getMiddleY(),
					Graphics.VCENTER | Graphics.LEFT);
			left.paint(g);
		
			right.position(getRight(), getMiddleY(),
					Graphics.VCENTER | Graphics.RIGHT);
			right.paint(g);
		}
	}
	
	
	//值类
	private class Value extends JObject
	{
		private ImageObject title;
		
		private JObject o;
		
		/**
		 * Title image, an 8 px gap, then the value object; o is read for its width here, so it
		 * cannot be null, whatever paint checks.
		 */
		public Value(Image word, JObject o)
		{
			this.o = o;
			
			title = new ImageObject(word);
			
			int w = title.getWidth() + 8 + o.getWidth();
			int h = title.getHeight();
			initialization(x, y, w, h, anchor);
		}
		
		
		//输出
		@Override
		public void paint(Graphics g)
		{
			title.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			title.paint(g);
			
			if(o != null)
			{
				o.position(title.getRight() + 8, title.getMiddleY() + 1,
						Graphics.VCENTER | Graphics.LEFT);
				o.paint(g);
			}
		}
	}
	
	
	//信息
	private class InfoData
	{
		//信息
		private String context;
		
		//稀有值
		private int level;
		
		//完成值
		private int schedule, scheduleLimit;
		
		public InfoData()
		{
			
		}
		
		
		public void setContext(String context)
		{
			this.context = context;
		}


		public void setLevel(int level)
		{
			this.level = level;
		}


		public void setSchedule(int schedule)
		{
			// Caps progress at the limit, so the limit must be set first. For example, with a
			// limit of 500 a total of 800 stores 500, and while the limit is still 0 a total of
			// 300 stores 0.
			this.schedule = Math.min(schedule, scheduleLimit);
		}


		public void setScheduleLimit(int scheduleLimit)
		{
			this.scheduleLimit = scheduleLimit;
		}


		public String getContext()
		{
			return context;
		}


		public int getLevel()
		{
			return level;
		}


		public int getSchedule()
		{
			return schedule;
		}


		public int getScheduleLimit()
		{
			return scheduleLimit;
		}
	}
	
	
	private class Data
	{
		//数据
		public Vector data;
		
		public Data()
		{
			// The local config is read before the request is sent, so the vector is ready when the
			// reply fills it in.
			data = getContext();
			
			//联网
			try
			{
				GameManage.net.addReply(new RechargeRewardReply());
				GameManage.net.sendData((byte)-23, (byte)0x00);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				// A failed send still releases the overlay; the plate then stays empty, because
				// init is called only from the reply.
				finish = true;
			}
		}
		
		
		//读取本地奖励配置
		public Vector getContext()
		{
			// Returned even on failure: a read or parse error is printed, and the records finished
			// by then are kept.
			Vector v = new Vector();
			InputStream in = null;
			BufferedReader br = null;
			try
			{
				in = GameManage.getLocalResourceAsStream("rechargereward.dat");
				br = new BufferedReader(new InputStreamReader(in));
				
				String context = null;
				Vector vector = new Vector();
				while((context = br.readLine()) != null)
				{
					context = context.trim();
					
					if(context.equals(""))
					{
						continue;
					}

					//首次数据标记
					if(context.charAt(0) == '#')
					{
						// A '#' line starts a new record: the lines gathered so far become one
						// entry, and the marker line begins the next group, so any lines before
						// the first '#' form a record of their own.
						if(!vector.isEmpty())
						{
							v.addElement(getInfo(vector));
						}
						
						vector.removeAllElements();
						vector.addElement(context);
						continue;
					}

					//注释行
					if(context.charAt(0) == ';')
					{
						continue;
					}
					

					// Any other non-blank line is a field of the current record.
					vector.addElement(context);
				}
				
				// The final record has no '#' after it, so it is flushed here.
				if(!vector.isEmpty())
				{
					v.addElement(getInfo(vector));
				}
				
				return v;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					// Closing the reader also closes the stream it wraps, so the stream is closed
					// on its own only when the reader was never made.
					if(br != null)
					{
						br.close();
					}
					else if(in != null)
					{
						in.close();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			return v;
		}

		/**
		 * Each key is matched anywhere in a line, checked in the order content, rarity,
		 * completion, and the text after it is the value; a later line with the same key
		 * overwrites an earlier one. A non-numeric rarity or limit throws NumberFormatException up
		 * to getContext, and progress stays 0 until the reply sets it.
		 */
		private InfoData getInfo(Vector vector)
		{
			String[] str = new String[]
			        {"内容=", "稀有度=", "完成度="
			};
			InfoData id = new InfoData();
			
			for(int i = 0; i < vector.size(); i++)
			{
				String element = (String)vector.elementAt(i);
				
				if(element.indexOf(str[0]) != -1)
				{
					id.setContext(element.substring(element.indexOf(str[0]) + str[0].length()));
				}
				else if(element.indexOf(str[1]) != -1)
				{
					id.setLevel(Integer.parseInt(element.substring(element.indexOf(str[1]) + str[1].length())));
				}
				else if(element.indexOf(str[2]) != -1)
				{
					id.setScheduleLimit(Integer.parseInt(element.substring(element.indexOf(str[2]) + str[2].length())));
				}
			}
			
			return id;
		}
		
		
		private class RechargeRewardReply implements NetReply
		{
			@Override
			public String getKey()
			{
				// The key the network layer uses to route this reply.
				return String.valueOf(233);
			}

			@Override
			public void readData(ByteArrayInputStream in)
			{
				// The handler unregisters itself before parsing.
				GameManage.net.removeReply(getKey());
				
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(in);

					// Status 0 means a total follows; any other status leaves the list unbuilt.
					if(gdis.readByte() == 0x00)
					{
						//累计充值
						int value = gdis.readInt();
						
						// The same recharge total goes to every entry, each capped at its own
						// limit; for example, a total of 800 shows 500/500 for a 500 entry and
						// 800/1000 for a 1000 entry.
						for(int i = 0; i < data.size(); i++)
						{
							InfoData id = (InfoData)data.elementAt(i);
							id.setSchedule(value);
						}
						
						plate.init(data);
					}
					
					gdis.close();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// Set even when the status byte is not zero or parsing fails, so the waiting
				// overlay still clears and input unblocks. Only this reply and a failed request
				// set it.
				finish = true;
			}
		}
	}
}
