/*
 * Animated red icon: each paint draws the current image then ticks the counter, so the picture
 * advances every fourth paint and plays the four images as 0,1,2,3,2,1 before wrapping.
 */
package competitive;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CpvIconA extends JObject {
	
	private Image[] icon;//图像
	private byte count;//帧速率
	private byte frame;//当前帧
	private byte[] index={0,1,2,3,2,1};
	
	/*
	 * 构造
	 */
	public CpvIconA() {
		//动画
		icon=new Image[4];
		for(int i=0;i<icon.length;i++){
			icon[i]=getImage("redicon"+(i+1)+".png", 9);
		}
		//设置容器
		initialization(x, y, icon[0].getWidth(), icon[0].getHeight(), anchor);
	}
	
	/*
	 * 绘画
	 */
	public void paint(Graphics g){
		g.drawImage(icon[index[frame]], getLeft(), getTop(), TOP | LEFT);
		run();
	}
	
	/*
	 * 运动
	 */
	public void run(){
		if(count<3){
			++count;
		}else{
			//重置帧
			count=0;
			//帧数加1
			if(frame<index.length-1){
				++frame;
			}else{
				frame=0;
			}
		}
	}
}
