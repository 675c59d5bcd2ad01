/*
 * Draws the clickable entry button: an animated icon, a word image and a prompt string laid out
 * inside a CpvFrame sized to their combined width. While pressed, the frame shifts one pixel right
 * and down. Press state is set through push and read by ispush.
 */
package competitive;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class CpvContext extends JObject{
	
	private CpvIconA cpvicona;//图标
	private ImageObject wordJing;//"精"
	private CString cspointer;//文字
	private CpvFrame frame;//框架
	
	private boolean change;//文本变化
	private byte count;//count++
	
	/*
	 * 构造
	 */
	public CpvContext() {
		
		//图标
		cpvicona=new CpvIconA();
		
		//文字
		wordJing=new ImageObject(getImage("wordchang.png", 9));
		cspointer=new CString(Config.FONT_16, "（单击此处参赛）");
		cspointer.setInsideColor(0xcccccc);
		
		//总宽度
		int w=cpvicona.getWidth()+wordJing.getWidth()+cspointer.getWidth()+10;
		
		//边框
		frame=new CpvFrame(w-5);
		
		//初始化
		initialization(x, y, w, frame.getHeight(), anchor);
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
		cpvicona.position(getLeft(), frame.getMiddleY()-8, VCENTER|LEFT);
		
		//文字
		wordJing.position(cpvicona.getRight()+13, frame.getMiddleY()+1, VCENTER|LEFT);
		cspointer.position(wordJing.getRight()+3, frame.getMiddleY()+1, VCENTER|LEFT);
		
		//渲染
		frame.paint(g);
		cpvicona.paint(g);
		wordJing.paint(g);
		// Count tracks paint calls; every tenth call flips change and restarts, so the prompt
		// shows for ten frames and hides for the next ten.
		if(++count%10==0){
			change^=true;
			count=0;
		}
		
		//（单击此处参赛）
		if(change){
			cspointer.paint(g);
		}
	}
	
	/*
	 * push
	 */
	private boolean push;
	
	public void push(boolean  push){
		this.push=push;
	}
	/*
	 * ispush
	 */
	public boolean ispush(){
		return push;
	}
}
