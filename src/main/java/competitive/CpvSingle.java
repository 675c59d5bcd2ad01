/*
 * Draws a level badge: a green animated icon plus a LvCpv, which is a level number followed by a
 * word image, inside a CpvFrame, laid out like the entry button with a one-pixel offset while
 * ispush is true. setLv forwards the level to LvCpv. The outer frame's width is fixed at
 * construction from the starting level's width.
 */
package competitive;

import HD.layout.Component;
import HD.ui.object.lv.LevelC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class CpvSingle extends Component{
	
	private CpvIconB cpviconb;//图标
	private LvCpv lvcpv;//等级
	private CpvFrame frame;//框架
	
	/*
	 * 构造
	 */
	public CpvSingle(){
		cpviconb=new CpvIconB();
		lvcpv=new LvCpv();
		
		//总宽度
		int w=getw();
		
		//边框
		frame=new CpvFrame(w-5);
		
		//初始化
		initialization(x, y, w, frame.getHeight(), anchor);
	}
	
	private int getw(){
		// Icon plus badge plus 10 pixels of spacing; the frame built from this is 5 narrower.
		return cpviconb.getWidth()+lvcpv.getWidth()+10;
	}
	
	/*
	 * 设置数据
	 */
	public void setLv(int lv){
		lvcpv.setLv(lv);
	}
	
	/*
	 * 绘画
	 */
	public void paint(Graphics g){
		//框架
		if(ispush()){
			frame.position(getLeft()+24, getMiddleY()+1, VCENTER|LEFT);
		}else{
			frame.position(getLeft()+23, getMiddleY(), VCENTER|LEFT);
		}
		
		//图标
		cpviconb.position(getLeft(), frame.getMiddleY()-8, VCENTER|LEFT);
		lvcpv.position(cpviconb.getRight()+13, frame.getMiddleY(), VCENTER | LEFT);
		
		//渲染
		frame.paint(g);
		cpviconb.paint(g);
		lvcpv.paint(g);
	}
	
	/* *****************************
	 *            等级 + 精
	 * ***************************** */
	private class LvCpv extends JObject{
		
		private LevelC lv;//等级
		private ImageObject wordchang;//“精”
		
		public LvCpv(){
			lv=new LevelC();
			// Starts at level 1 so the badge has a width before any setLv call.
			lv.set(String.valueOf(1));
			
			wordchang=new ImageObject(getImage("wordchang.png", 9));
			
			int w=lv.getWidth()+wordchang.getWidth()+10;
			int h=wordchang.getHeight();
			
			//设置容器
			initialization(x, y, w, h, VCENTER | LEFT);
		}
		
		public void paint(Graphics g){
			lv.position(getLeft(), getMiddleY(), VCENTER | LEFT);
			wordchang.position(lv.getRight()+2, lv.getMiddleY(), VCENTER | LEFT);
			
			lv.paint(g);
			wordchang.paint(g);
		}
		
		public void setLv(int level){
			lv.set(String.valueOf(level));
			
			// Resizes only when the width changes, padding with 30 rather than the constructor's
			// 10, so the first setLv normally resizes; only the badge's bounds change, never the
			// outer frame.
			if((lv.getWidth()+wordchang.getWidth()+30)!=getWidth()){
				initialization(x, y, lv.getWidth()+wordchang.getWidth()+30, wordchang.getHeight(), VCENTER | LEFT);
			}
		}
	}
}
