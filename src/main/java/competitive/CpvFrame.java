/*
 * Draws a horizontally stretchable frame from a left cap, a right cap and a middle strip built by
 * LinearClipObject to fill the width between them; height comes from the left cap.
 */
package competitive;

import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CpvFrame extends JObject{
	
	private LinearClipObject linear;//切割
	private Image imgleft;//左边
	private Image imgright;//右边
	private Image imgmid;//中间
	
	/*
	 * 构造
	 */
	public CpvFrame(int w) {
		//两头
		imgleft=getImage("leftframe.png", 9);
		imgright=getImage("rightframe.png", 9);
		
		//中间
		imgmid=getImage("midframe.png", 9);
		// Middle width is the total minus both caps, e.g. w=100 with caps 10 and 12 gives 78.
		linear=new LinearClipObject(imgmid, w-imgleft.getWidth()-imgright.getWidth());
		
		//初始化
		initialization(x, y, w, imgleft.getHeight(), anchor);
	}
	
	/*
	 * 绘画
	 */
	public void paint(Graphics g){
		//左边
		g.drawImage(imgleft, getLeft(),getTop(), TOP | LEFT);
		
		//中间
		linear.position(getLeft()+imgleft.getWidth(), getTop(), TOP | LEFT);
		linear.paint(g);
		
		//右边
		g.drawImage(imgright, linear.getRight(), getTop(), TOP | LEFT);
	}
	
	/*
	 * 修改大小
	 */
	public void setW(int w){
		// Rebuilds only for a positive width that differs from the current one, clearing the old
		// strip before replacing it.
		if(0<w && w!=getWidth()){
			linear.clear();
			linear=new LinearClipObject(imgmid, w-imgleft.getWidth()-imgright.getWidth());
			//初始化
			initialization(x, y, w, imgleft.getHeight(), anchor);
		}
	}
}
