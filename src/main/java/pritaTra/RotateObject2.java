package pritaTra;

import JObject.JObject;

import android.graphics.Canvas;

import javax.microedition.lcdui.Image;

/**
 * 旋转对象
 * 
 */
public class RotateObject2 extends JObject {
	private int LeiRotAngle;
	private int angle; // 角度
	private int frame; // 帧
	private long currenttime; // 时间

	private int delay; // 延时
	private int count; // 计数
	private int addAngle;
	private int rotateX; // 旋转轴x坐标
	private int rotateY; // 旋转轴y坐标
	private Image img; // 图片
	private int willRotAngle;//停顿的角度
	private byte waittime;//等待时间
	
	/**
	 * 
	 * @param img
	 * @param delay
	 *            每次转动之间等待的帧数
	 * @param addAngle
	 *            每次循化后转动的角度
	 * @param rotateX
	 *            角度转动中心
	 * @param rotateY
	 *            角度转动中心
	 * @param WillRotetAngle
	 *            累计转到此角度后停顿
	 * @param waitTime
	 *            停顿的秒数
	 */
	public RotateObject2(Image img, int delay, int addAngle, int rotateX, int rotateY,int WillRotetAngle,int waitTime) {
		this.img = img;
		this.delay = delay;
		this.addAngle = addAngle;
		this.rotateX = rotateX;
		this.rotateY = rotateY;
		// Stored as a byte, so values above 127 wrap.
		this.waittime = (byte)waitTime;
		this.willRotAngle = WillRotetAngle;
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}

	public void setImage(Image img) {
		this.img = img;
	}

	/**
	 * 绘图
	 */
	public void paint(javax.microedition.lcdui.Graphics g) {
		// 对画布进行变换操作
		Canvas canvas = g.getGraphics();
		// save/restore keeps translate and rotate from affecting later drawing on the same canvas.
		canvas.save();
		// 移动到制定点坐标点
		canvas.translate(getMiddleX(), getMiddleY());
		// 绕此点进行转动
		canvas.rotate(angle);
		// 画物体的时候就要注意减去物体旋转轴的偏移
		canvas.drawBitmap(img.getBitmap(), -rotateX, -rotateY, null);
		canvas.restore();

		// paint also advances the animation, with one turn every delay + 1 calls. For example,
		// delay 1 turns on every second call.
		if (count < delay) {
			count++;
		} else {
			
			// count is not reset while waiting, so the first call after the pause turns at once.
			if(LeiRotAngle>=willRotAngle){//累计转角达到停顿角度，等待时间到了就重新累计
				// Zero means the pause timer has not started.
				if(currenttime==0)//第一次进入时，记时开始
					currenttime = System.currentTimeMillis();
				// Integer division counts whole seconds, so the pause lasts at least waittime
				// seconds.
				if((System.currentTimeMillis()-currenttime)/1000>=waittime){
					LeiRotAngle = 0;
					currenttime = 0;
				}
			}else{
				count =0;
				LeiRotAngle += addAngle;
				angle = (angle + addAngle) % 360; // 角度
				frame++;
			}
		}
	}

	public void released() {
		img = null;
	}
}
