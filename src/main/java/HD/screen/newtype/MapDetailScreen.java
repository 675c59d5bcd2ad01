/*
 * Popup describing the player's current area. Its constructor creates Data, which registers a
 * reply handler and sends request 231. Until that reply arrives, a Later box is painted and all
 * input is ignored. The reply handler reads the optional guild name and calls create(). create()
 * loads the area's paragraph from areainfo.dat, inserts colour markers, appends the guild line and
 * adds the text to a scrolling list. A tap outside the background closes the popup.
 */
package HD.screen.newtype;

import HD.messagebox.Later;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.ViewClipObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

public class MapDetailScreen extends engineModule.Module
{
	private int areaID;
	private ViewClipObject bg;
	private JList list;
	private Title title;
	private JSlipC slip;
	
	private Data data;
	private Later later;
	
	
	public MapDetailScreen(int x,int y,int anchor)
	{
		// The area is fixed when the popup opens; it does not follow the role afterwards.
		areaID = MapManage.role.getAreaType();
		
		bg = new ViewClipObject(ImageReader.getImage("rect5.png",5),
				x,y,480,264,anchor);
		title = new Title(Mapclass.getAreaName(areaID));
		list = new JList(bg.getWidth()-64, bg.getHeight()-80);
		// The scrollbar is 6/7 of the list height.
		slip = new JSlipC(list.getHeight()*6/7);
		
		later = new Later();
		// Creating Data sends the network request immediately.
		data = new Data();
	}
	
	private void create(Data data)
	{
		try
		{
			TxtConfigReader r = new TxtConfigReader(GameManage.getLocalResourceAsStream("areainfo.dat"));
			String t = r.replaceWrap(r.getParagraph(Mapclass.getAreaName(areaID)), String.valueOf('$'));//替换换行标签
			if(t !=null)
			{
				StringBuffer buf = new StringBuffer();
				System.out.println(t);
				// '$' is a literal line marker, so it is replaced as plain text rather than as a regex
				buf.append(t.replaceAll("：", "：¤FFFFFF").replace(String.valueOf('$'), "$¤FFFF00"));
				// The guild line is added only when the reply carried a non-empty name.
				if(data.force !=null && !data.force.equals(""))
				{
					buf.append('$');
					buf.append("¤ff6103所属公会："+data.force);
				}
				
				CString lable = new CString(Config.FONT_20, buf.toString(),list.getWidth(),6);
				lable.setStyle(3);
				lable.setColor(0xffff00,0xc0c0c0);
				list.addOption(lable);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void paint(Graphics g)
	{
		bg.paint(g);
		
		title.position(bg.getMiddleX(),bg.getTop()+16, 17);
		title.paint(g);
		
		list.position(title.getMiddleX(),title.getBottom()+8, 17);
		list.paint(g);
		// The scrollbar is drawn only when the text is taller than the list.
		if(list.haveSurplus())
		{
			slip.position(list.getRight(), list.getMiddleY(), 3);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
		
		logic();
		if(later !=null)later.paint(g);
	}
	
	// the waiting box goes away once the area info reply has arrived
	private void logic()
	{
		if(later !=null && data !=null && data.finish)later = null;
	}
	
	public void pointerPressed(int x, int y)
	{
		// Input is ignored while the waiting box is shown, so the popup can't be closed before the
		// reply arrives.
		if(later !=null)return;
		
		if(bg.collideWish(x, y))
		{
			if(list.collideWish(x, y))list.pointerPressed(x, y);
		}else
		{
			// A tap outside the background closes the popup.
			exit();
		}
	}
	
	public void pointerReleased(int x, int y)
	{
		if(later !=null)return;
		
		list.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		if(later !=null)return;
		
		list.pointerDragged(x, y);
		if(list.isDragged())slip.startTime();
	}
	
	private void exit()
	{
		GameManage.remove(this);
	}
	
	private class Data
	{
		public boolean finish;
		public String force;
		
		
		public Data()
		{
			try
			{
				GameManage.net.addReply(new AreaInfoReply());
				GameManage.net.sendData((byte) 231);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		private class AreaInfoReply implements NetReply
		{

			/**
			 * The key "231" pairs this handler with the request byte sent by Data.
			 */
			public String getKey()
			{
				return "231";
			}

			public void readData(ByteArrayInputStream stream)
			{
				try
				{
					GameDataInputStream in = new GameDataInputStream(stream);
					byte haveForce = in.readByte();
					// The guild name is read only when the flag byte is 1; otherwise force stays
					// null.
					if(haveForce == 1)force = in.readUTF();
					
					in.close();
					
					// The text is built before finish is set, so the waiting box disappears only
					// once content is in the list. If reading throws, finish is still set so the
					// box goes away and the popup can be closed.
					create(Data.this);
					finish = true;
				} catch (Exception e)
				{
					e.printStackTrace();
					finish = true;
				}
			}
			
		}
	}
	
	private class Title extends JObject
	{
		private CString area;
		private ImageObject line;
		
		
		/**
		 * The width comes from the line image and the height is 32. The line sits on the bottom
		 * edge with the area name 2 pixels above it.
		 */
		public Title(String str)
		{
			line = new ImageObject(getImage("line2.png", 5));
			
			area = new CString(Config.FONT_24BLODIT,str);
			area.setInsideColor(0xffffff);
			
			initialization(x,y,line.getWidth(),32,anchor);
		}

		public void paint(Graphics g)
		{
			line.position(getMiddleX(), getBottom(), 33);
			line.paint(g);
			
			area.position(line.getMiddleX(), line.getTop()-2, 33);
			area.paint(g);
		}
		
	}
}
