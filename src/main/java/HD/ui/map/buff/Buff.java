/*
 * Base for timed map buff icons. The constructor records the start time and loads the subclass
 * image, and each paint call works out the whole seconds left from it. From ten seconds up, the
 * icon blinks at first and then stays shown. Under ten it blinks faster as expiry nears, and at
 * zero it sets over, which callers read through over().
 */
package HD.ui.map.buff;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图buff类 具体buff 继承此类<br>
 */
public abstract class Buff extends JObject {
	/**
	 * 绘制
	 */
	@Override
	public void paint(Graphics gl) {
		// With time 15000 and 6500 ms elapsed, c is 8; integer truncation makes c 0 during the
		// last second.
		int c = (int) ((time - (System.currentTimeMillis() - count)) / 1000);
		if (c < 10) {
			if (c > 0) {
				// The period becomes 2c frames, with the image drawn in the first c of them: at 3
				// seconds left it is shown 3 frames and hidden 3. The push offset is not applied
				// in this phase.
				c *= 2;
				if (blinkCounter++ % c < c >> 1) {
					gl.drawImage(buff, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				}
			} else {
				over = true;
			}
		} else {
			if (startcount < 10) {
				// Toggles every third paint; after ten toggles (30 paints) show stays true, so
				// starttime never exceeds 30.
				if ((starttime += 1) % 3 == 0) {
					show = !show;
					startcount += 1;
				}
			} else {
				show = true;
			}
			if (show) {
				renderBuff(gl);
			}
		}
	}

	private int blinkCounter;// 闪动记数

	private boolean show;// 显隐

	private byte starttime;// 启动时间计数

	private byte startcount;// 启动闪动计数

	/**
	 * 绘制buff
	 */
	private void renderBuff(Graphics gl) {
		if (push) {
			gl.drawImage(buff, getLeft() + 1, getTop() + 1, Graphics.TOP | Graphics.LEFT);
		} else {
			gl.drawImage(buff, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		}
	}

	private boolean push;// 是否触碰

	/**
	 * 设置是否触碰
	 * 
	 * @param push
	 */
	public void push(boolean push) {
		this.push = push;
	}

	/**
	 * 是否触碰
	 */
	public boolean ispush() {
		return push;
	}

	private boolean over;// buff是否该消失

	/**
	 * buff是否该消失了
	 */
	public boolean over() {
		return over;
	}

	private long time;// buff持续时间

	private long count;// 开始时间

	/**
	 * 增加持续时间
	 * 
	 * @param time
	 */
	public void addTime(long time) {
		this.time += time;
	}

	private Image buff;// buff

	/**
	 * 构造函数
	 * 
	 * @param time
	 *            该BUFF持续的时间
	 */
	public Buff(long time) {
		this(time, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 构造函数
	 */
	public Buff(long time, int x, int y, int anchor) {
		this.time = time;
		// Runs before subclass fields are assigned, so getImage implementations must not use them;
		// the image size becomes this object's size.
		buff = this.getImage();
		initialization(x, y, buff.getWidth(), buff.getHeight(), anchor);
		count = System.currentTimeMillis();
	}

	/**
	 * 具体buff实现这个方法来制定buff图片
	 * 
	 * @return buff图片
	 */
	public abstract Image getImage();

	/**
	 * 具体buff实现这个方法来制定buffte类型
	 * 
	 * @return buff类型
	 */
	public abstract byte getType();
	
	/**
	 * 具体buff实现这个方法来制定buff 值
	 */
	public abstract int getValue();

	/**
	 * 重新获取图片
	 */
	public void ResetGetImage() {
		if (buff != null && buff.getBitmap() == null) {
			buff = null;
			buff = getImage();
		}
	}

	/**
	 * 图片是否被清理过了
	 * 
	 * @return true 清理过了
	 */
	public boolean isResetImage() {
		if (buff != null && buff.getBitmap() == null) {
			return true;
		}
		return false;
	}
}
