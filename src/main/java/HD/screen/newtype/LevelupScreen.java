/*
 * Shows a level-up popup for each level-up record read from a game data stream, queueing any
 * records that arrive while one popup is already on screen. Reading a record with add() also
 * copies the new level and maximum HP/MP onto MapManage.role and refills HP/MP, even if the record
 * only goes to the queue. Each Plate slides in from the right edge and counts up the total points
 * gained. It gets its Close and Talent buttons once the count finishes or the player taps. Close
 * calls next(), which shows the oldest queued record or, when the queue is empty, removes the
 * module and fires a RestrictLogic event.
 */
package HD.screen.newtype;

import HD.restrict.RestrictLogic;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import other.EMLoad;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class LevelupScreen extends engineModule.Module
{
	/**
	 * The plate now on screen; null means none is shown, and paint and pointer calls then do
	 * nothing.
	 */
	private Plate activity;
	/**
	 * First-in, first-out queue of Data records waiting for the current plate to close.
	 */
	private Vector pendingData = new Vector();
	
	
	@Override
	public void end()
	{
		pendingData.removeAllElements();
		EMLoad.levelupScreen = null;
	}
	
	/**
	 * Synchronized with next() so the check of activity and the queue append cannot interleave
	 * with a plate being closed and replaced.
	 */
	synchronized public void add(GameDataInputStream in)
	{
		if(activity == null)
		{
			OutMedia.playVoice(OutMedia.VOICE_LEVELUP,1);
			// Anchor 3 is HCENTER|VCENTER, so the plate's resting place is the screen centre.
			activity = new Plate(new Data(in),GameCanvas.width>>1,GameCanvas.height>>1,3);
		}
		else
		{
			pendingData.addElement(new Data(in));
		}
	}
	
	public void paint(Graphics g)
	{
		//活动的提示才有画
		if(activity !=null)activity.paint(g);
	}
	
	synchronized private void next()
	{
		// The finished plate is cleared before the reference is dropped, so its InfoPlate is
		// released.
		if(activity != null) activity.clear();
		activity = null;
		
		if(pendingData.isEmpty() ==false)
		{
			OutMedia.playVoice(OutMedia.VOICE_LEVELUP,1);
			Data data = (Data) pendingData.firstElement();
			activity = new Plate(data,GameCanvas.width>>1,GameCanvas.height>>1,3);
			// The record is removed only after its plate is built, and firstElement keeps records
			// in arrival order.
			pendingData.remove(data);
			
			RestrictLogic.event(data.befer_level);
		}else
		{
			// The queue is empty, so the module leaves GameManage and the EMLoad reference is
			// cleared. The event then uses the role's current level, and only when its
			// reincarnation level is 0.
			GameManage.remove(this);
			EMLoad.levelupScreen = null;
			
			if(MapManage.role.getReincarnationLevel() == 0)RestrictLogic.event(MapManage.role.getLevel());
		}
	}
	
	public void pointerPressed(int x, int y)
	{
		if(activity !=null)activity.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		if(activity !=null)activity.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		if(activity !=null)activity.pointerDragged(x, y);
	}
	
	private class Data
	{
		public int befer_level,befer_maxhp,befer_maxmp,befer_str,befer_con,befer_spi,befer_wis,befer_agi,befer_luk;
		public int next_level,next_maxhp,next_maxmp,next_str,next_con,next_spi,next_wis,next_agi,next_luk;
		
		/**
		 * Reads 18 ints in a fixed order that must match the sender: nine "before" values, then
		 * nine "next" values. Each group is level, max HP, max MP, str, con, spi, wis, agi and
		 * luk.
		 */
		private Data(GameDataInputStream in)
		{
			try
			{
				befer_level =in.readInt();
				befer_maxhp =in.readInt();
				befer_maxmp =in.readInt();
				befer_str =in.readInt();
				befer_con =in.readInt();
				befer_spi =in.readInt();
				befer_wis =in.readInt();
				befer_agi =in.readInt();
				befer_luk =in.readInt();
				
				next_level =in.readInt();
				next_maxhp =in.readInt();
				next_maxmp =in.readInt();
				next_str =in.readInt();
				next_con =in.readInt();
				next_spi =in.readInt();
				next_wis =in.readInt();
				next_agi =in.readInt();
				next_luk =in.readInt();
				
				//由server更新了级别后，在这边同步
				MapManage.role.level = (byte) next_level;
				// Values above 32767 are truncated by the short casts. HP and MP are set to the
				// new maximums, so a level-up fully refills them.
				MapManage.role.maxhp = (short) next_maxhp;
				MapManage.role.maxmp = (short) next_maxmp;
				MapManage.role.hp = (short) next_maxhp;
				MapManage.role.mp = (short) next_maxmp;
			} catch (Exception e)
			{
				// If a read fails, the fields read so far keep their values and the rest stay 0.
				// The role update is skipped because it comes after the reads.
				e.printStackTrace();
			}
		}
	}
	
	private class Plate extends JObject//升级
	{
		private InfoPlate plate;
		private Center center;
		private RightBottom rightBottom;
		private int endx,endy;
		private boolean stop,over;
		
		public Plate(Data data,int x, int y, int anchor)
		{
			this.endx = x;
			this.endy = y;
			// The plate starts one screen width to the right of its resting x; paint() slides it
			// in.
			plate = new InfoPlate(GameCanvas.width + endx, endy, 368, anchor);
			center = new Center();
			rightBottom = new RightBottom();
			
			plate.setTitle(new ImageObject(getImage("word_levelup_title.png", 7)));
			plate.setContext(center);
			plate.setBottomContext(rightBottom);
			// The point counter starts at once, but it only advances while the plate is painted.
			rightBottom.start();
			
			initialization(x,y,plate.getWidth(),plate.getHeight(),anchor);
			
			init(data);
		}
		
		/**
		 * Only stats whose value changed get a row, so a level-up that changes nothing but the
		 * level shows an empty list.
		 */
		private void init(Data data)
		{
			// 等级显示
			center.setLevel(data.befer_level, data.next_level);
			
			// 体力
			if(data.befer_maxhp != data.next_maxhp)center.addOption(new StatusComponent("体力", data.befer_maxhp, data.next_maxhp));
			// 魔力
			if(data.befer_maxmp != data.next_maxmp)center.addOption(new StatusComponent("魔力", data.befer_maxmp, data.next_maxmp));
			// 力量
			if(data.befer_str != data.next_str)center.addOption(new StatusComponent("力量", data.befer_str, data.next_str));
			// 体质
			if(data.befer_con != data.next_con)center.addOption(new StatusComponent("体质", data.befer_con, data.next_con));
			// 精神
			if(data.befer_spi != data.next_spi)center.addOption(new StatusComponent("精神", data.befer_spi, data.next_spi));
			// 睿智
			if(data.befer_wis != data.next_wis)center.addOption(new StatusComponent("睿智", data.befer_wis, data.next_wis));
			// 敏捷
			if(data.befer_agi != data.next_agi)center.addOption(new StatusComponent("敏捷", data.befer_agi, data.next_agi));
			// 幸运
			if(data.befer_luk != data.next_luk)center.addOption(new StatusComponent("幸运", data.befer_luk, data.next_luk));
			
			// Sums every stat delta, HP and MP included, and shows the total in the counter. For
			// example, max HP 100→120 and str 5→6 gives 20+1 = 21. A falling stat subtracts from
			// the total.
			int addPoint = 0;
			addPoint = addPoint + (data.next_maxhp - data.befer_maxhp);
			addPoint = addPoint + (data.next_maxmp - data.befer_maxmp);
			addPoint = addPoint + (data.next_str - data.befer_str);
			addPoint = addPoint + (data.next_con - data.befer_con);
			addPoint = addPoint + (data.next_spi - data.befer_spi);
			addPoint = addPoint + (data.next_wis - data.befer_wis);
			addPoint = addPoint + (data.next_agi - data.befer_agi);
			addPoint = addPoint + (data.next_luk - data.befer_luk);
			rightBottom.set(addPoint);
		}
		
		public void paint(Graphics g)
		{
			if(!stop)
			{
				// Each frame moves the plate's middle x with Tool.wave until it equals endx. Input
				// is ignored until then.
				plate.position(Tool.wave(endx, plate.getMiddleX(), 1), plate.getMiddleY(), 3);
				if(plate.getMiddleX() ==endx)stop=true;
			}
			
			plate.paint(g);
			
			// Once the counter has finished on its own, the buttons are added.
			if(!over && rightBottom.complete()) over();
		}
		
		/**
		 * The first tap after sliding ends, if the counter is still running, jumps it to the total
		 * and adds the buttons. Later taps go to the plate's buttons.
		 */
		public void pointerPressed(int x, int y)
		{
			if(!stop)return;
			if(!over)
			{
				rightBottom.gofinish();
				over();
			}else
			{
				plate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y)
		{
			if(!stop)return;
			plate.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y)
		{
			if(!stop)return;
			plate.pointerDragged(x, y);
		}
		
		private void over()
		{
			// The guard keeps the Close and Talent buttons from being added twice when both the
			// tap path and the paint path reach here.
			if(!over)
			{
				over =true;
				plate.addFunctionBtn(new CloseBtn());
				plate.addFunctionBtn(new TalentBtn());
			}
		}
		
		protected void released()
		{
			if(plate !=null)plate.clear();
			
		}
		
		private class Center extends JObject
		{
			private PreciseList list;
			private Font font;
			private Image arrow;
			private CString wordLevel;
			private int level,nextLevel;
			private Image bg;
			
			public Center()
			{
				// Takes the Plate's x, y and anchor, has the plate's width and is 240 high. The
				// list gets the bottom 200 pixels and the level line uses the 40 above.
				initialization(x, y,plate.getWidth(),240, anchor);
				
				list = new PreciseList(getWidth(),getHeight()-40);
				font = Config.FONT_24BLODIT;
				arrow = getImage("arrow.png", 5);
				
				wordLevel = new CString(font,"等级");
				wordLevel.setInsideColor(0xffffff);
				
				// Builds a 32-pixel black strip and passes it to Brush.shadeImage with 76 (255*0.3
				// truncated). The strip is used for the row banding below.
				Image temp = Image.createImage(plate.getWidth(),32);
				Graphics tg = temp.getGraphics();
				tg.setColor(0);
				tg.fillRect(0, 0, temp.getWidth(), temp.getHeight());
				bg = Brush.shadeImage(temp, (int)(255*0.3), 0, 0, 0);
			}
			
			public void addOption(StatusComponent com)
			{
				list.addOption(com);
			}
			
			public void setLevel(int _level,int next)
			{
				level = _level;
				nextLevel = next;
			}

			public void paint(Graphics g)
			{
				list.position(getMiddleX(), getBottom(), 33);
				
				// Draws three strips 64 pixels apart at the list top. Each row is 32 high, so rows
				// 0, 2 and 4 get a band, whatever the list length or scroll.
				for(int i = 0; i < 3; i++)
					g.drawImage(bg, list.getMiddleX(), list.getTop()+64*i, 17);
				
				list.paint(g);
				
				wordLevel.position(list.getLeft() + 72, list.getTop() - 8, 36);
				wordLevel.paint(g);
				
				g.setFont(font);
				// The y offset moves the middle of the label up by half the font height, because
				// anchor 17 is HCENTER|TOP. The text reads "(old", an arrow, then "new)".
				g.drawString("("+level, wordLevel.getRight()+24, wordLevel.getMiddleY()-(font.getHeight()>>1), 17);
				g.drawImage(arrow, wordLevel.getRight()+64, wordLevel.getMiddleY(), 3);
				g.drawString(nextLevel+""+")", wordLevel.getRight()+104, wordLevel.getMiddleY()-(font.getHeight()>>1), 17);
				g.setFont(GameCanvas.font);
			}

			public void pointerPressed(int x, int y)
			{
				// A press is forwarded only inside the list, but release and drag are always
				// forwarded so a drag that leaves the list still ends.
				if(list.collideWish(x, y))list.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y)
			{
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y)
			{
				list.pointerDragged(x, y);
			}
			
			protected void released()
			{
				if(list !=null)list.clear();
			}
		}
		
		private class StatusComponent extends JObject
		{
			private int value,next;
			private Image arrow;
			private CString title;
			
			public StatusComponent(String title,int oldValue,int newValue)
			{
				initialization(x, y,Plate.this.getWidth(), 32, anchor);
				value = oldValue;
				next = newValue;
				arrow = getImage("arrow.png", 5);
				
				this.title = new CString(Config.FONT_BLOD_ITALIC_20, title);
				this.title.setInsideColor(0xffffff);
			}

			public void paint(Graphics g)
			{
				title.position(getLeft() + 128, getMiddleY(), 6);
				title.paint(g);
				
				g.setFont(Config.FONT_BLOD_ITALIC_20);
				g.setColor(0xffffff);
				g.drawString(value+"", title.getMiddleX() + 56, getMiddleY()-(Config.FONT_BLOD_ITALIC_20.getHeight()>>1), 20);
				g.drawImage(arrow, title.getMiddleX() + 104, getMiddleY(), 6);
				g.drawString(next+"", title.getMiddleX() + 136, getMiddleY()-(Config.FONT_BLOD_ITALIC_20.getHeight()>>1), 20);
				
				g.setFont(Config.FONT_ITALIC_20);
				// A positive delta is drawn in white after "上升". A negative one is drawn in red
				// after "下降" with its own minus sign, for example "下降  -3". A zero delta draws
				// nothing.
				int another = (next-value);
				if(another > 0)
				{
					g.setColor(0xffffff);
					g.drawString("上升"+"  "+another, getRight()-256, getMiddleY()-(Config.FONT_ITALIC_20.getHeight()>>1), 20);
				}else if(another < 0)
				{
					g.setColor(0xff0000);
					g.drawString("下降"+"  "+another, getRight()-256, getMiddleY()-(Config.FONT_ITALIC_20.getHeight()>>1), 20);
				}
				
				g.setFont(GameCanvas.font);
			}
		}
		
		private class RightBottom extends JObject
		{
			private boolean updata,complete;
			private Image word;
			private NumberC number;
			
			/**
			 * value is the number shown, limit is the target, and index is the decimal digit
			 * currently being counted, counting from the units.
			 */
			private int value,limit;
			private byte index;
			private char[] digits;
			
			
			public RightBottom()
			{
				initialization(x, y,240 , 28, anchor);
				
				word = getImage("word_combatup.png", 7);
				number = new NumberC("0");
			}
			
			public void paint(Graphics g)
			{
				g.drawImage(word,getLeft(),getMiddleY(),6);
				if(updata)
				{
					updata();
					number.setNumber(value+"");
				}
				
				number.position(getRight(), getMiddleY(), 10);
				number.paint(g);
				
			}
			
			public void set(int value)
			{
				limit = value;
				digits = (limit+"").toCharArray();
			}
			
			/**
			 * Each painted frame advances one step, filling one digit at a time from the lowest.
			 * While value < limit mod 10^(index+1), it adds 10^index, then moves to the next
			 * digit. For limit 21 the shown values are 0, 1, 11, 21. A limit of 0 completes on the
			 * first step.
			 */
			private void updata()
			{
				if(!complete)
				{
					if(value < limit%Math.pow(10d, index+1))
					{
						value += Math.pow(10d, index);
					}else
					{
						if(index < digits.length - 1)
						{
							index++;
						}else
						{
							complete = true;
						}
					}
				}
			}
			
			/**
			 * Sets updata so the next paint shows the jumped value, even if start() was never
			 * called.
			 */
			public void gofinish()
			{
				updata = true;
				complete = true;
				value = limit;
			}
			
			public void start()
			{
				updata = true;
			}
			
			public boolean hasStart()
			{
				return updata;
			}
			
			public boolean complete()
			{
				return complete;
			}
		}
		
		/** 关闭 */
		private class CloseBtn extends GlassButton
		{

			public Image getWordImage()
			{
				return getImage("word_close.png", 7);
			}
			
			/**
			 * Shows the next queued level-up or closes the screen.
			 */
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				LevelupScreen.this.next();
			}
		}
		
		/** 天赋 */
		private class TalentBtn extends GlassButton
		{

			public Image getWordImage()
			{
				return getImage("word_btn_talent.png", 7);
			}
			
			/**
			 * Opens the FigureScreen module in TRANSFER mode; this plate stays open underneath.
			 */
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(new FigureScreen(FigureScreen.TRANSFER));
			}
		}
	}
}
