/*
 * Draws a quick-battle panel whose background first grows from the screen's vertical centre, then
 * shows two rows of role icons on either side of a VS image. Roles are split by side in adddata
 * and looked up later by code. After setMode and setstart, each run shakes the panel for a few
 * frames. It then applies one batch of HP/MP updates from the stream given to addScript, graying
 * icons whose HP drops to zero. After a short hold it snaps the panel back to its rest corner and
 * sends byte 112 through GameManage.net.
 */
package HD.battle.quick;

import HD.battle.data.BattleRoleData;
import HD.battle.easybattle.ui.LineControl;
import HD.data.JobData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.Bust;
import HD.ui.object.number.NumberN;

import JObject.ImageObject;
import JObject.JObject;

import battle.DrawMpHp;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Tools;

import streamPack.GameDataInputStream;

public class QuickAuto extends JObject
{
/**
 * Completed shake swings; once this reaches limcount, updataXY stops shaking and moves on to the
 * script step.
 */
private byte count;
/**
 * Shake pattern: 1 and 2 are vertical, 3 and 4 horizontal, 5 to 8 diagonal. Any other value
 * matches no case in updataXY, so count never grows and the shake does not end.
 */
private byte mode;
/**
 * Shake amplitude in pixels per axis.
 */
private int limx=2,limy=2;
private int offx,offy;
private byte leftnum=8,rightnum=4;
/**
 * Last offset applied on each axis; its sign picks the direction of the next step, so successive
 * steps alternate.
 */
private int compairoffx,compairoffy;

private Image back;
private ImageObject image_vs;
private Image imgtiao;
private Image imghp;
private Image imgmp;
private Image imgcha;
private Image imageframe;
private Image imageframe2;
private Image imageframegray;
private Image imgtiaogray;
private Image imghpgray;
private Image imgmpgray;
private Image[] graynum;

private HeadBar[] headbar;
private EPScreen eps;
private LineControl linecontrol;
private GameDataInputStream gdis;

/**
 * Swings needed to end the shake. With mode 1 and limy 2, three frames apply offsets -2, +2, -2
 * while count goes 1, 1, 2.
 */
private byte limcount=2;
/**
 * Frames counted after the shake; the script runs on the first, and the stream is dropped on the
 * fifth.
 */
private byte wait;
private boolean isstart;
/**
 * Rest top-left corner taken at construction; each frame after the shake snaps the panel back
 * here.
 */
private int markx,marky;

public QuickAuto()
{
	// Full screen width, 174 px tall, centred both ways (anchor 3 is HCENTER|VCENTER).
	initialization(GameCanvas.width>>1,GameCanvas.height>>1,GameCanvas.width,174,3);
	 back = getImage("bg.png", 5);
	 image_vs = new ImageObject(getImage("vs.png", 12),  getMiddleX(), getMiddleY(), 3);
	 imgtiao = getImage("tiao.png", 12);
	 imghp = getImage("b_hp.png", 5);
	 imgmp = getImage("b_mp.png", 5);
	 imageframe = getImage("headframe.png", 12);
	 imageframe2 = getImage("headframe2.png", 12);
	 imgcha = getImage("quickcha.png", 12);
	 headbar = new HeadBar[2];
	 // The right bar runs from the VS image's right edge to 10 px from the screen edge; the left
	 // bar mirrors this. The height fits two rows of frames overlapping by 5 px.
	 headbar[1] = new HeadBar(getMiddleX()+image_vs.getWidth()/2,getMiddleY(),GameCanvas.width-(getMiddleX()+image_vs.getWidth()/2)-10,imageframe.getHeight()*2-5,6,1);
	 headbar[0] = new HeadBar(getMiddleX()-image_vs.getWidth()/2,getMiddleY(),getMiddleX()-image_vs.getWidth()/2-10,imageframe.getHeight()*2-5,10,0);
	 eps = new EPScreen();
	 linecontrol = new LineControl(getWidth(),getHeight());
	 markx = getLeft();
	 marky = getTop();
}
public void released()
{
	ImageReader.removeImage("bg.png", 5);
	ImageReader.removeImage("vs.png", 12);
	ImageReader.removeImage("tiao.png", 12);
	ImageReader.removeImage("b_hp.png", 5);
	ImageReader.removeImage("b_mp.png", 5);
	ImageReader.removeImage("headframe.png", 12);
	ImageReader.removeImage("headframe2.png", 12);
	ImageReader.removeImage("quickcha.png", 12);
	// The digit images are loaded only in HeadIcon.createGray, but they are removed here in every
	// case.
	for(int i=0;i<10;i++)
		ImageReader.removeImage("number_n_"+i+".png", 8);
	linecontrol.clear();
	headbar[0].clear();
	headbar[1].clear();
	
}
/**
 * Roles whose direction equals them go to the left bar with the first frame, all others to the
 * right bar with the second. Each icon is keyed by role code for runScript.
 */
public void adddata(BattleRoleData[] data,byte them)
{

	int length = data.length;
	for (int i = 0; i < length; i++) {
		if (data[i].getDirect() == them) {
			headbar[0]
					.add(new HeadIcon(imageframe, data[i]), data[i].getCode());
		} else {
			headbar[1].add(new HeadIcon(imageframe2, data[i]), data[i]
					.getCode());
		}
	}
}
/**
 * The stream is only read after the shake, so it must be set before setstart(true). If it is null
 * at that point, updataXY skips straight to the reset.
 */
public void addScript(GameDataInputStream gdis)
{
	this.gdis=gdis;
}
/**
 * 运行脚本
 *
 */
private void runScript()
{
	// Reads one ignored byte, a count byte, then that many records of int code, short HP and short
	// MP. Codes found in neither bar are still read, so the stream stays aligned. An IOException
	// ends the loop, and later icons keep their old values.
	try
	{
		 gdis.readByte();
		byte length = gdis.readByte();
		int code; 
		short hp;
		short mp;
		for (int i = 0; i < length; i++) {
			code = gdis.readInt();
			hp = gdis.readShort();
			mp = gdis.readShort();
			if (headbar[0].check(code)) // 左边
			{
				HeadIcon head = headbar[0].getHeadIcon(code);
				// Grays only on the change from living to zero HP, so a dead icon is not grayed
				// twice.
				if (hp == 0)
					if (head.getHp() != 0)
						head.createGray();
				head.setHp(hp);
				head.setMp(mp);
			} else if (headbar[1].check(code)) {
				HeadIcon head = headbar[1].getHeadIcon(code);
				if (hp == 0)
					if (head.getHp() != 0)
						head.createGray();
				head.setHp(hp);
				head.setMp(mp);
			}
		}
	} catch (IOException e) {
		e.printStackTrace();
	}
}
private void test()
{	
	headbar[0].add(new HeadIcon(imageframe,2,0), 0);
	headbar[0].add(new HeadIcon(imageframe,2,0), 1);
	headbar[0].add(new HeadIcon(imageframe,1,0), 2);
	headbar[0].add(new HeadIcon(imageframe,3,0), 3);
	headbar[0].add(new HeadIcon(imageframe,3,0), 4);
	
	headbar[1].add(new HeadIcon(imageframe2,2,1), 5);
	headbar[1].add(new HeadIcon(imageframe2,1,1), 6);
	headbar[1].add(new HeadIcon(imageframe2,2,1), 7);
	headbar[1].add(new HeadIcon(imageframe2,3,1), 8);
	headbar[1].add(new HeadIcon(imageframe2,2,1), 9);
	headbar[1].add(new HeadIcon(imageframe2,1,1), 10);
	headbar[1].add(new HeadIcon(imageframe2,2,1), 11);
	headbar[1].add(new HeadIcon(imageframe2,3,1), 12);
}
/**
 * Runs once per frame through run. After the shake, the script runs on the first frame and wait
 * climbs to 4 before the stream is dropped. The next frame clears all shake state, sends byte 112
 * and ends the sequence.
 */
public void updataXY() {
	if(isstart)
	{
		if(count>=limcount){
			if(gdis!=null){
				if(wait==0)
					runScript();
				if(wait++>=4){
					gdis=null;
					wait=0;
				}
			}else{
				isstart=false;
				count=0;
				offx=0;
				offy=0;
				mode=0;
				compairoffx=compairoffy=0;
				try {
					GameManage.net
							.sendData((byte) 112);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			position(markx, marky, 20);
		}else{
			switch(mode){
			// Steps up and counts a swing when the last offset was zero or positive, otherwise
			// steps down; mode 2 is the same with directions swapped.
			case 1:
				if(compairoffy>=0)
				{
					offy=compairoffy=-limy;
					count++;
				}
				else
					offy=compairoffy=limy;
				break;
			case 2:
				if(compairoffy<=0)
				{
					offy=compairoffy=limy;
					count++;
				}
				else
					offy=compairoffy=-limy;
				break;
			// Modes 3 and 4 are the horizontal forms of 1 and 2.
			case 3:
				if(compairoffx>=0)
				{
					offx=compairoffx=-limx;
					count++;
				}
				else
					offx=compairoffx=limx;
				break;
			case 4:
				if(compairoffx<=0)
				{
					offx=compairoffx=limx;
					count++;
				}
				else
					offx=compairoffx=-limx;
				break;
			// Diagonal modes alternate both axes but count swings only on x.
			case 5:
				if(compairoffy>=0)
					offy=compairoffy=-limy;
				else
					offy=compairoffy=limy;
				if(compairoffx>=0)
				{
					offx=compairoffx=-limx;
					count++;
				}
				else
					offx=compairoffx=limx;
				break;
			case 6:
				if(compairoffy>=0)
					offy=compairoffy=-limy;
				else
					offy=compairoffy=limy;
				if(compairoffx<=0)
				{
					offx=compairoffx=limx;
					count++;
				}
				else
					offx=compairoffx=-limx;
				break;
			case 7:
				if(compairoffy<=0)
					offy=compairoffy=limy;
				else
					offy=compairoffy=-limy;
				if(compairoffx>=0)
				{
					offx=compairoffx=-limx;
					count++;
				}
				else
					offx=compairoffx=limx;
				break;
			case 8:
				if(compairoffy<=0)
					offy=compairoffy=limy;
				else
					offy=compairoffy=-limy;
				if(compairoffx<=0)
				{
					offx=compairoffx=limx;
					count++;
				}
				else
					offx=compairoffx=-limx;
			}
			// Offsets are relative to the current corner, not the rest corner. With limy 2, mode 1
			// moves the top to T-2, then T, then T-2, and the following frame restores T.
			position(getLeft()+offx, getTop()+offy, 20);
		
		}
	}
}
public void setstart(boolean isstart)
{
	this.isstart=isstart;
}
public void setMode(int mode)
{
	this.mode=(byte)mode;
}
public boolean getisstart()
{
	return isstart;
}
public boolean expandfinish()
{
	return eps.getfinish();
}
/**
 * The bars and VS image are laid out only once the background has fully expanded.
 */
public void paint(Graphics g) {
		eps.paint(g);
		if(eps.getfinish())
		{
			linecontrol.paint(g);
			image_vs.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			image_vs.paint(g);
			headbar[1].position(getMiddleX()+image_vs.getWidth()/2+5,getMiddleY(),6);
			headbar[1].paint(g);
			headbar[0].position(getMiddleX()-image_vs.getWidth()/2+4, getMiddleY(), Graphics.RIGHT |Graphics.VCENTER );
			headbar[0].paint(g);
			// Cleared after drawing, so an axis the current mode leaves alone adds nothing on its
			// next step.
			offx=0;
			offy=0;
		}
		
	}
	/**
	 * QuickControl calls this right after paint each frame; nothing moves until the expansion is
	 * finished.
	 */
	public void run() {
		if(eps.getfinish())
		{
			updataXY();
		}
	}
	public Image getgrayImage(Image image,int gray )
	{
		
		return Brush.grayImage(image, gray);
	}

	
	/**
	 * Nine-slice drawing: the image is split into 3x3 cells of w by h. Corners are drawn once, and
	 * edge and centre cells are repeated to fill width by height. The image must be at least 3 px
	 * each way, or w or h becomes 0 and the modulo below divides by zero.
	 */
	public final void render(Graphics g,Image pic,int x,int y,int width,int height)
	{
	 	int w = pic.getWidth()/3;
		int h = pic.getHeight()/3;
		// The tile counts round up. Width 100 with w 30 gives wnum 4, so there are two inner
		// columns: 30 px at x+30, then 10 px (100-30*3) at x+60, ending where the right edge
		// starts at x+70.
		int wnum,hnum;
		if(width%w==0)
		{
			wnum = width/w;
		}
		else
		{
			wnum = width/w+1;
			
		}
		if(height%h==0)
		{
			hnum = height/h;
		}
		else
		{
			hnum = height/h+1;
		
		}
		// Each centre tile is clipped to its slot, and the image is shifted by one cell so its
		// middle cell lands there. A size of two cells or less gives no inner tiles, only corners.
		for(int dx = 0;dx<wnum-2;dx++)
		{
			for(int dy = 0;dy<hnum-2;dy++)
			{
				if(dy==hnum-3)
				{
					if(dx==wnum-3)
					{
						g.setClip(x+pic.getWidth()/3+pic.getWidth()/3*dx, y+pic.getHeight()/3+pic.getHeight()/3* dy,width-pic.getWidth()/3*(wnum-1), height-pic.getHeight()/3*(hnum-1));
						
					}
					else 
					{
						g.setClip(x+pic.getWidth()/3+pic.getWidth()/3*dx, y+pic.getHeight()/3+pic.getHeight()/3* dy, w, height-pic.getHeight()/3*(hnum-1));
					}
				}
				else{
					if(dx==wnum-3)
					{
						g.setClip(x+pic.getWidth()/3+pic.getWidth()/3*dx, y+pic.getHeight()/3+pic.getHeight()/3* dy,width-pic.getWidth()/3*(wnum-1), h);
					} 
					else 
					{
						g.setClip(x+pic.getWidth()/3+pic.getWidth()/3*dx, y+pic.getHeight()/3+pic.getHeight()/3* dy, w, h);
					}
				}

				g.drawImage(pic, w*dx+x, h*dy+y, Graphics.LEFT|Graphics.TOP);
			}
		}
		for(int dx = 0;dx<wnum-2;dx++)
		{
			if(dx==wnum-3)
			{
				g.setClip(x+pic.getWidth()/3+pic.getWidth()/3*dx, y, width-pic.getWidth()/3*(wnum-1), pic.getHeight()/3);
			}
			else
			{
				g.setClip(x+pic.getWidth()/3+pic.getWidth()/3*dx, y, w, h);
			}
			g.drawImage(pic, w*dx+x, y, Graphics.LEFT|Graphics.TOP);
		}
		
		for(int dy = 0;dy<hnum-2;dy++)
		{
			if(dy==hnum-3)
			{
				g.setClip(x, y+pic.getHeight()/3+pic.getHeight()/3* dy, w, height-pic.getHeight()/3*(hnum-1));
			}
			else{
				g.setClip(x, y+pic.getHeight()/3+pic.getHeight()/3* dy, w, h);
			}
			g.drawImage(pic, x, h*dy+y, Graphics.LEFT|Graphics.TOP);
		}
		for(int dy = 0;dy<hnum-2;dy++)
		{
			if(dy==hnum-3)
			{
				g.setClip(x+width-w, y+pic.getHeight()/3+pic.getHeight()/3* dy, w, height-pic.getHeight()/3*(hnum-1));
			}
			else{
				g.setClip(x+width-w, y+pic.getHeight()/3+pic.getHeight()/3* dy, w, h);
			}
			// The image is shifted three cells left so its right column falls inside the clip at
			// x+width-w.
			g.drawImage(pic, x+width-w*3, h*dy+y, Graphics.LEFT|Graphics.TOP);
		}
		for(int dx = 0;dx<wnum-2;dx++)
		{
			if(dx==wnum-3)
			{
				g.setClip(x+pic.getWidth()/3+pic.getWidth()/3*dx, y+height-pic.getHeight()/3, width-pic.getWidth()/3*(wnum-1), h);
			}
			else{
				g.setClip(x+pic.getWidth()/3+pic.getWidth()/3*dx, y+height-pic.getHeight()/3, w, h);
			}
		
			g.drawImage(pic, w*dx+x, y+height-h*3, Graphics.LEFT|Graphics.TOP);
		}
		// Corners use edge anchors so each corner cell sits flush with the panel's own corner.
		g.setClip(x, y, w, h);
		g.drawImage(pic, x, y, Graphics.LEFT|Graphics.TOP);
		g.setClip(x+width-w, y, w, h);
		g.drawImage(pic, x+width, y, Graphics.RIGHT|Graphics.TOP);
		g.setClip(x, y+height-h, w, h);
		g.drawImage(pic, x, y+height, Graphics.LEFT|Graphics.BOTTOM);
		g.setClip(x+width-w, y+height-h, w, h);
		g.drawImage(pic, x+width, y+height, Graphics.RIGHT|Graphics.BOTTOM);
		// Restores the clip so later drawing is not cut to the last corner.
		Config.resetClip(g);
	}
	/**
	 * The expanding background keeps its own top and height, while QuickAuto supplies the left
	 * edge and width.
	 */
	public class EPScreen extends JObject
	{
		private boolean haveexpand;
		private int ew,eh;
		private int speed =10;
		private int limith;
		public EPScreen()
		{
			limith = QuickAuto.this.getHeight();
		}
		public void paint(Graphics g)
		{
			expand();
			if(!getfinish()){
				// Unqualified getTop and getHeight here are EPScreen's own growing values.
				render(g, back, QuickAuto.this.getLeft(), getTop(), QuickAuto.this.getWidth(), getHeight());
			}
			else{
				render(g, back, QuickAuto.this.getLeft(), QuickAuto.this.getTop(), QuickAuto.this.getWidth(), QuickAuto.this.getHeight());
				g.setColor(0xffffff);
				g.drawLine(QuickAuto.this.getLeft(), QuickAuto.this.getTop(), QuickAuto.this.getWidth(), QuickAuto.this.getTop());
				g.drawLine(QuickAuto.this.getLeft(), QuickAuto.this.getBottom(), QuickAuto.this.getWidth(), QuickAuto.this.getBottom());
				
			}
		}


		/**
		 * Advances one step per paint. Growth adds 10, then 30, 50, 70 and so on, clamped at
		 * limith, and the top is recentred so the box grows evenly up and down.
		 */
		private void expand()
		{
		 if(h<limith)
		 {
		 	h+=speed;
		 	speed +=20;
		 	if(h>limith)
		 	{
		 		h=limith;
		 	}
		  	y=(GameCanvas.height-h)/2;
		 }
		}
		public boolean getfinish()
		{
			return h>=limith;
		}
		
	}
/**
 * Icon for one role, drawn with the bar and digit images it shares with QuickAuto.
 */
public class HeadIcon extends JObject
{
private ImageObject imgframe;
private Bust bust;
private CString cs;
private int hpmax,mpmax;
private int hp,mp;
private DrawMpHp drawhp;
private NumberN number;
private int site;
public HeadIcon(Image headframe,int headicon,int dir)
{
	// The inherited x, y and anchor are placeholders; HeadBar.paint positions the icon before each
	// draw.
	initialization(x,y,headframe.getWidth(),headframe.getHeight(),anchor);
	imgframe = new ImageObject(headframe,getLeft(),getTop(),20);
	bust = new Bust(headicon);
	cs = new CString(Config.FONT_12,"一二三四五");
	cs.setInsideColor(0xffffff);
	site=dir;
	hpmax = 100;
	mpmax = 100;
	hp=20;
	mp=70;
	drawhp = new DrawMpHp(imgtiao,imghp,imgmp);
	number = new NumberN("8", getLeft()+15, getTop(), Graphics.TOP|Graphics.HCENTER);
}
public HeadIcon(Image headframe,BattleRoleData data)
{
	initialization(x,y,headframe.getWidth(),headframe.getHeight(),anchor);
	imgframe = new ImageObject(headframe,getLeft(),getTop(),20);
	bust = new Bust(data.getHair());
	cs = new CString(Config.FONT_12,data.getName());
	cs.setInsideColor(JobData.getJobColorInt(data.getJob()));
	// site inverts the role direction (0 becomes 1, anything else 0) and is passed to Bust.render.
	site=data.getDirect();
	if(site==0)
		site=1;
	else
	
	    site=0;
	hpmax = data.getHpMax();
	mpmax = data.getMpMax();
	hp=data.getHp();
	mp=data.getMp();
	
	drawhp = new DrawMpHp(imgtiao,imghp,imgmp);
	number = new NumberN(data.getLevel()+"", getLeft()+15, getTop(), Graphics.TOP|Graphics.HCENTER);
}
public void paint(Graphics g)
{
	imgframe.position(getMiddleX(),  getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
	imgframe.paint(g);
	bust.position(imgframe.getMiddleX()+4,imgframe.getTop()+15,Graphics.TOP|Graphics.HCENTER);
	bust.render(g,site);
	// Bar widths are recomputed from current and max values every frame, so setHp and setMp show
	// on the next paint.
	drawhp.setHpW(Tools.getPercent(hp, hpmax, imgtiao.getWidth()));
	drawhp.setMpW(Tools.getPercent(mp, mpmax, imgtiao.getWidth()));
	drawhp.paint(g,imgframe.getRight()-9,bust.getTop()+3, Graphics.BOTTOM|Graphics.RIGHT);
	number.position(getLeft()+22, getTop()+7, Graphics.TOP|Graphics.HCENTER);
	number.paint(g);
	cs.position(getMiddleX(), getBottom()-16, Graphics.HCENTER|Graphics.BOTTOM);
	cs.paint(g);
	// Any icon at zero HP gets the quickcha image over its centre.
	if(hp==0)
	{
		g.drawImage(imgcha, getMiddleX(), getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
	}
}
public void setHp(int hp)
{
	this.hp=hp;
		
}
public void setMp(int mp)
{
	this.mp=mp;
}
public int getHp()
{
	return hp;
}
/**
 * Gray images are built on the first call and kept in QuickAuto fields, so every icon reuses them.
 */
public void createGray()
{
	if(imageframegray==null)
		imageframegray=getgrayImage(imageframe,0);
	imgframe=new ImageObject(imageframegray,getLeft(),getTop(),20);
	cs.setInsideColor(0x777777);
	if(imgtiaogray==null){ 
		imgtiaogray = getgrayImage(imgtiao,0);
		imghpgray = getgrayImage(imghp, 0);
		imgmpgray = getgrayImage(imgmp, 0);
	}
	drawhp.setgray(imgtiaogray,imghpgray,imgmpgray);
	if(graynum==null)
	{
		graynum = new Image[10];
		for(int i=0;i<10;i++)
			graynum[i]=getgrayImage(getImage("number_n_"+i+".png", 8), 0);
	}
	number.setgray(graynum);
}
public void released()
{
	bust.clear();
}
}

/**
 * Vector keeps add order for layout, and Hashtable maps the code as a String for lookup. A
 * duplicate code draws both icons, but lookup returns the later one.
 */
public class HeadBar extends JObject
{
private Hashtable hash;
private Vector vec;
private byte site;
public HeadBar(int x,int y,int w,int h,int position,int site)
{
	initialization(x,y,w,h,position);
	hash = new Hashtable();
	vec = new Vector();
	this.site=(byte)site;
}
public void paint(Graphics g)
{
	
	Enumeration e = vec.elements();
	byte count=0;
 	while(e.hasMoreElements())
 	{
 		HeadIcon head = (HeadIcon)e.nextElement();
 		// Left side: icons step leftward from the right edge, frame width minus 6 apart so
 		// neighbours overlap. Up to five form one centred row. Beyond five, the first five go in a
 		// top row and the rest in a bottom row.
 		if(site==0){
	 		if(vec.size()<=5)
	 			head.position(getRight()-(imageframe.getWidth()-6)*count, getMiddleY(), 10);
	 		else{
	 			if(count<5)
	 				head.position(getRight()-(imageframe.getWidth()-6)*count, getTop()+3, 24);
	 			else
	 				head.position(getRight()-(count-5)*(imageframe.getWidth()-6), getBottom(), 40);
	 		}
 		}else if(site==1){
 			// The right side mirrors this from the left edge, shifted 10 px left, with left
 			// anchors.
 			if(vec.size()<=5)
 				head.position(getLeft()+(imageframe.getWidth()-6)*count-10, getMiddleY(), 6);
 			else{
 				if(count<5)
 					head.position(getLeft()+(imageframe.getWidth()-6)*count-10, getTop()+3, 20);
 				else
 					head.position(getLeft()+(count-5)*(imageframe.getWidth()-6)-10, getBottom(), 36);
 			}
 		}
 		head.paint(g);
 		count++;
 	}
}
public void add(HeadIcon head,int code)
{
	vec.addElement(head);
	hash.put(String.valueOf(code),head);
}
	public HeadIcon getHeadIcon(int code)
	{
	return 	(HeadIcon)hash.get(String.valueOf(code));
	}

public boolean check(int code)
{
	if(hash.containsKey(String.valueOf(code)))
		return true;
	else
		return false;
}
/**
 * Clears each icon, then empties both collections, so check finds nothing afterwards.
 */
public void released()
{
	Enumeration e = vec.elements();
	while(e.hasMoreElements())
	{
		HeadIcon head = (HeadIcon)e.nextElement();
		head.clear();
	}
	vec.removeAllElements();
	hash.clear();
}
}
}
