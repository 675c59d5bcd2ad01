/*
 * Tile showing one mercenary: a background, an animated role, and job, level and name rows that
 * each sit on an underline image, plus a shade and lock overlay drawn while the component is lit.
 * The background is either a fixed custom image or an on/off pair chosen by the selected flag. add
 * fills the rows from a Mercenary, and reset empties them and drops data. Every constructor calls
 * init, which paint needs because it uses role, the rows, shade and lock.
 */
package HD.screen.guild;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.lv.LevelF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 衛兵格
 */
public class GuarderBlock extends Component {
	/**
	 * 雇傭兵格背景--開
	 */
	protected ImageObject bgOn;
	/**
	 * 雇傭兵格背景--關
	 */
	protected ImageObject bgOff;
	/***
	 * 衛兵資料
	 */
	protected Mercenary data;
	/**
	 * 角色動畫
	 */
	protected UnitAction role;
	/**
	 * 背景--自訂
	 */
	protected ImageObject bgImg;
	/**
	 * 職業
	 */
	protected Option job;
	/**
	 * 等級
	 */
	protected Option level;
	/**
	 * 名字
	 */
	protected Option name;
	/***
	 * 選擇狀態
	 */
	protected boolean b_selected;
	/***
	 * 陰影
	 */
	protected RgbObject shade;
	/**
	 * 鎖頭
	 */
	protected ImageObject lock;
	/**
	 * 建構子
	 */
	public GuarderBlock(){
		// The default on/off backgrounds are framed to 124x104 from two frame images.
		Image button_on = new ViewFrame(getImage("rect15.png",5),124,104).getImage();
		Image button_off = new ViewFrame(getImage("rect13.png",5),124,104).getImage();
		bgOn = new ImageObject(button_on);
		bgOff = new ImageObject(button_off);
		// The component is 8 px taller than its background, and init makes the shade 8 px smaller
		// than the component in both axes.
		initialization(x,y,bgOn.getWidth(),bgOn.getHeight()+8,anchor);
		init();
	}
	
	public GuarderBlock(Image on,Image off){
		bgOn = new ImageObject(on);
		bgOff = new ImageObject(off);
		initialization(x,y,bgOn.getWidth(),bgOn.getHeight()+8,anchor);
		init();
	}
	
	public GuarderBlock(Image img){
		bgImg = new ImageObject(img);
		// Custom-image mode: the component matches the image size and bgOn/bgOff stay null, so
		// paint always draws bgImg.
		initialization(x,y,img.getWidth(),img.getHeight(),anchor);
		init();
	}
	
	private void init(){
		role = new UnitAction();
		job = new Option(getImage("line12.png",5));
		level = new Option(getImage("line12.png",5));
		name = new Option(getImage("line3.png",5));
		// Translucent black in ARGB (alpha 0x66) that dims the tile while it is lit.
		shade = new RgbObject(getWidth()-8,getHeight()-8,0x66000000);
		lock = new ImageObject(getImage("lock.png",5));
	}
	/**
	 * 將資料清除
	 */
	public void reset(){
		// role is replaced by an empty UnitAction instead of null, so paint can still position and
		// draw it.
		role = new UnitAction();
		job.clean();
		level.clean();
		name.clean();
		data = null;
	}
	/***
	 * addMercenary
	 * @param mercenary
	 */
	public void add(Mercenary mercenary){
		data = mercenary;
		role = new UnitAction(mercenary);
		
		CString job_str = new CString(Config.FONT_18,JobData.getName(mercenary.getJob()));
		job_str.setInsideColor(JobData.getJobColorInt(mercenary.getJob()));
		job.set(job_str);
		
		LevelF level_str = new LevelF();
		level_str.set(String.valueOf(mercenary.getLevel()));
		level.set(level_str);
		
		Font fontType;
		// Names whose Tool.getLength is below 12 use FONT_18. For example, a length of 11 gets
		// FONT_18 and a length of 12 gets FONT_14.
		if(Tool.getLength(mercenary.getName())<12)
			fontType = Config.FONT_18;
		else
			fontType = Config.FONT_14;
		
		CString name_str = new CString(fontType,mercenary.getName());
		name_str.setInsideColor(0xffffff);
		name.set(name_str);
		
		int special_lv = Config.getSpecialMercenaryLevel(mercenary.getId());
		if(special_lv>0){
			Matrix mt = new Matrix();
			mt.setScale(0.65f,0.65f);
		}
	}
	/***
	 * getData
	 * @return Mercenary
	 */
	public Mercenary getData(){
		return data;
	}
	/***
	 * isNull
	 * @return boolean true false
	 */
	public boolean isNull(){
		return data == null;
	}

	public void paint(Graphics g) {
		ImageObject img = bgImg;
		if(img==null){
			img = b_selected?bgOn:bgOff;
		}
		
		// When pushed, the background moves 1 px right and down. It is anchored at its
		// bottom-right corner.
		if(ispush()){
			img.position(getRight()+1,getBottom()+1,Graphics.BOTTOM|Graphics.RIGHT);
		}else{
			img.position(getRight(),getBottom(),Graphics.BOTTOM|Graphics.RIGHT);
		}
		img.paint(g);
		
		// role and the rows are placed relative to img, so they follow the push offset. role is
		// bottom-centred 28 px from img's left and 64 px below its top.
		role.position(img.getLeft()+28,img.getTop()+64,Graphics.BOTTOM|Graphics.HCENTER);
		role.paint(g);
		
		job.position(img.getRight()-12,img.getTop()+6,Graphics.RIGHT|Graphics.TOP);
		job.paint(g);
		
		// The level row shares the job row's right edge and sits 32 px below the background's top.
		level.position(job.getRight(),img.getTop()+32,Graphics.RIGHT|Graphics.TOP);
		level.paint(g);
		
		name.position(img.getMiddleX(),role.getBottom()+12,Graphics.HCENTER|Graphics.TOP);
		name.paint(g);
		
		// The shade and lock are drawn only while lit. They also take the 1 px push shift, and the
		// lock is inset 4 px from the corner.
		if(islight()){
			if(ispush()){
				shade.position(getLeft()+1,getTop()+1,Graphics.TOP|Graphics.LEFT);
				lock.position(getLeft()+5, getTop()+5,Graphics.TOP|Graphics.LEFT);
			}else{
				shade.position(getLeft(),getTop(),Graphics.TOP|Graphics.LEFT);
				lock.position(getLeft()+4, getTop()+4,Graphics.TOP|Graphics.LEFT);
			}
			shade.paint(g);
			lock.paint(g);
		}
	}
	/**
	 * 選擇
	 */
	public void select(boolean is){
		b_selected = is;
	}
	/***
	 * isSelected
	 * @return boolean 
	 */
	public boolean isSelected(){
		return b_selected;
	}
	/***
	 *  Option
	 */
	private class Option extends JObject{
		/**
		 * 底線
		 */
		private ImageObject line;
		/**
		 * 內容
		 */
		private JObject context;
		/**
		 * 建構子
		 */
		public Option(Image img){
			line = new ImageObject(img);
			// Every row is 24 px tall, whatever the height of its underline image.
			initialization(x,y,img.getWidth(),24,anchor);
		}
		/**
		 * 設定內容
		 * @param obj JObject
		 */
		public void set(JObject obj){
			context = obj;
		}
		/**
		 * 清除內容
		 */
		public void clean(){
			context = null;
		}
		/**
		 * 繪製
		 */
		public void paint(Graphics g) {
			line.position(getMiddleX(),getBottom(),Graphics.HCENTER|Graphics.BOTTOM);
			line.paint(g);
			
			if(context!=null){
				// The content's bottom-left is placed 4 px in from the line's left and 2 px above
				// its top, so the text rests just over the underline.
				context.position(line.getLeft() + 4,
						line.getTop() - 2,
						Graphics.BOTTOM | Graphics.LEFT);
				context.paint(g);
			}
		}
	}
}
