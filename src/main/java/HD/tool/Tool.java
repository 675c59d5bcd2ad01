/*
 * Static helpers for the game's screens: date and countdown formatting, easing a value toward a
 * target, measuring and drawing text in which '¤' plus six characters forms an inline color
 * marker, building stretched button and tiled images, scaling images, random numbers and
 * point-in-rectangle tests. The methods work independently. Each draw helper that takes a font
 * sets GameCanvas.font back on the Graphics when it is done, and the only shared state is the
 * random generator and the isWordPressed flag.
 */
package HD.tool;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Tool {

	/**
	 * Uses the default time zone; the year is taken modulo 100 and every part is zero-padded, so
	 * month 3 and day 5 become 03 and 05.
	 */
	public static String getTime(long time) {
		int[] arr = new int[3];
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		arr[0] = c.get(Calendar.YEAR) % 100;
		arr[1] = c.get(Calendar.MONTH) + 1;
		arr[2] = c.get(Calendar.DAY_OF_MONTH);
		String[] str = new String[3];
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] < 10) {
				str[i] = "0" + arr[i];
			} else {
				str[i] = String.valueOf(arr[i]);
			}
		}
		return str[0] + "-" + str[1] + "-" + str[2];
	}

	/**
	 * Gives the 24-hour clock time with the same padding, so 9:05:30 gives 09-05-30.
	 */
	public static String getTime2(long time) {
		int[] arr = new int[3];
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		// The parts are joined with '-' like the date form.
		arr[0] = c.get(Calendar.HOUR_OF_DAY);
		arr[1] = c.get(Calendar.MINUTE);
		arr[2] = c.get(Calendar.SECOND);
		String[] str = new String[3];
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] < 10) {
				str[i] = "0" + arr[i];
			} else {
				str[i] = String.valueOf(arr[i]);
			}
		}
		return str[0] + "-" + str[1] + "-" + str[2];
	}

	/**
	 * Keeps the full year and puts a Chinese unit character after each part instead of dashes.
	 */
	public static String getTimeInCn(long time) {
		int[] arr = new int[3];
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		arr[0] = c.get(Calendar.YEAR);
		arr[1] = c.get(Calendar.MONTH) + 1;
		arr[2] = c.get(Calendar.DAY_OF_MONTH);
		String[] str = new String[3];
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] < 10) {
				str[i] = "0" + arr[i];
			} else {
				str[i] = String.valueOf(arr[i]);
			}
		}
		return str[0] + "年" + str[1] + "月" + str[2] + "日";
	}

	public static String getTimeInCnMeticulous(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] arr = new int[6];
		String[] str = new String[6];
		arr[0] = c.get(Calendar.YEAR);
		arr[1] = c.get(Calendar.MONTH) + 1;
		arr[2] = c.get(Calendar.DAY_OF_MONTH);
		arr[3] = c.get(Calendar.HOUR_OF_DAY);
		arr[4] = c.get(Calendar.MINUTE);
		arr[5] = c.get(Calendar.SECOND);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] < 10) {
				str[i] = "0" + arr[i];
			} else {
				str[i] = String.valueOf(arr[i]);
			}
		}
		return str[0] + "年" + str[1] + "月" + str[2] + "日" + str[3] + "时" + str[4] + "分" + str[5] + "秒";
	}

	/**
	 * Takes milliseconds and drops sub-second remainders; hours wrap at 24, so whole days vanish:
	 * 3,725,000 ms gives 01:02:05, and 90,000,000 ms gives 01:00:00. Zero, negative or sub-second
	 * input returns the all-zero form.
	 */
	public static String getLastTimeSMH(long time) {
		long _dis = time / 1000;
		if (_dis > 0) {
			StringBuffer _buf = new StringBuffer();
			int _hour = (int) (_dis / 3600) % 24;
			int _minute = (int) (_dis / 60) % 60;
			int _second = (int) (_dis % 60);
			if (_hour > 0) {
				_buf.append((_hour < 10 ? "0" + _hour : _hour) + ":");
			} else {
				_buf.append("00:");
			}
			_buf.append((_minute < 10 ? "0" + _minute : _minute) + ":");
			_buf.append(_second < 10 ? "0" + _second : _second);
			return _buf.toString();
		}
		return "00:00:00";
	}

	/**
	 * Minutes are not wrapped into hours, so 3725 s gives 62:05.
	 */
	public static String getLastTimeSM(long time) {
		long _dis = time / 1000;
		if (_dis > 0) {
			StringBuffer _buf = new StringBuffer();
			int _minute = (int) (_dis / 60);
			int _second = (int) (_dis % 60);
			_buf.append((_minute < 10 ? "0" + _minute : _minute) + ":");
			_buf.append(_second < 10 ? "0" + _second : _second);
			return _buf.toString();
		}
		return "00:00";
	}
	/**
	 * Drops seconds and whole days; 3725 s gives 01:02.
	 */
	public static String getLastTimeMH(long time) {
		long _dis = time / 1000;
		if (_dis > 0) {
			StringBuffer _buf = new StringBuffer();
			int _hour = (int) (_dis / 3600) % 24;
			int _minute = (int) (_dis / 60) % 60;
			_buf.append((_hour < 10 ? "0" + _hour : _hour) + ":");
			_buf.append(_minute < 10 ? "0" + _minute : _minute);
			return _buf.toString();
		}
		return "00:00";
	}

	/**
	 * Writes all three units even when they are zero, so 90061 s gives 1天1时1分; under one second it
	 * returns an empty string.
	 */
	public static String getLastTimeDHMinCn(long time) {
		long _dis = time / 1000;
		if (_dis > 0) {
			int _day = (int) (_dis / (24 * 3600));
			int _hour = (int) (_dis / 3600) % 24;
			int _minute = (int) (_dis / 60) % 60;
			StringBuffer _buf = new StringBuffer();
			_buf.append(_day + "天");
			_buf.append(_hour + "时");
			_buf.append(_minute + "分");
			return _buf.toString();
		}
		return "";
	}

	/**
	 * Omits each zero unit, so 3605 s gives 1时5秒; any positive second count leaves at least one
	 * unit.
	 */
	public static String getLastTimeDHMinCnMeticulous(long time) {
		long _dis = time / 1000;
		if (_dis > 0) {
			StringBuffer _buf = new StringBuffer();
			int _day = (int) (_dis / (24 * 3600));
			int _hour = (int) (_dis / 3600) % 24;
			int _minute = (int) (_dis / 60) % 60;
			int _second = (int) (_dis % 60);
			if (_day > 0) {
				_buf.append(_day + "天");
			}
			if (_hour > 0) {
				_buf.append(_hour + "时");
			}
			if (_minute > 0) {
				_buf.append(_minute + "分");
			}
			if (_second > 0) {
				_buf.append(_second + "秒");
			}
			return _buf.toString();
		}
		return "";
	}

	/**
	 * wave效果，每隔一段时间减少距离的一半，直至0
	 * 
	 * @param target
	 *            目标图标
	 * @param current
	 *            当前图标
	 * @return current 剩下的一半距离
	 */
	public static int wave(int target, int current) {
		// Each call closes half the gap, rounding down but moving at least 1, so from 0 toward 10
		// it gives 5, 7, 8, 9, 10 and then stays there.
		if (current != target) {
			if (current < target) {
				current += Math.max(1, (target - current) >> 1);
			} else {
				current -= Math.max(1, (current - target) >> 1);
			}
		}
		return current;
	}

	/**
	 * 按固定步长向目标靠近，不越过目标
	 */
	public static int move(int _target, int _current, int _move) {
		// The clamp lands exactly on the target; target 10, current 7 and step 5 give 10.
		if (_target != _current) {
			if (_current < _target) {
				_current = Math.min(_target, _current + _move);
			} else {
				_current = Math.max(_target, _current - _move);
			}
		}
		return _current;
	}

	/**
	 * 重载wave方法，传递减倍数
	 * 
	 * @param target
	 *            目标图标
	 * @param current
	 *            当前图标
	 * @param rate
	 *            每次移动剩余距离的 1/2^rate
	 */
	public static int wave(int target, int current, int rate) {
		// Rate 2 closes a quarter of the gap and rate 0 jumps straight to the target; the minimum
		// step of 1 still guarantees arrival.
		if (current != target) {
			if (current < target) {
				current += Math.max(1, (target - current) >> rate);
			} else {
				current -= Math.max(1, (current - target) >> rate);
			}
		}
		return current;
	}

	/**
	 * 计算MTD格式的字符串的像素值
	 */
	public static int getStringWidth(String str) {
		int _len = str.length();
		char _tch;
		int _wid = 0;
		for (int i = 0; i < _len; i++) {
			_tch = str.charAt(i);
			// Skipping six plus the loop increment drops the marker and its six characters, so a
			// marker followed by "ab" measures only 'a' and 'b'.
			if (_tch == '¤') {
				i = i + 6;
			} else {
				_wid += GameCanvas.font.charWidth(str.charAt(i));
			}
		}
		return _wid;
	}

	/**
	 * 计算字符串长度，非单字节字符计为2
	 */
	public static int getLength(String value) {
		char[] valueByte = value.toCharArray();
		int valueLength = 0;
		for (int i = 0; i < valueByte.length; i++) {
			// The value 255 itself counts as two; "ab中" gives 4.
			if (valueByte[i] < 255) {
				valueLength += 1;
			} else {
				valueLength += 2;
			}
		}
		return valueLength;
	}
	/**
	 * 耐久度格式字符串
	 */
	public static String getDurableString(int curr, int max) {
		StringBuffer buff = new StringBuffer();
		// Returning here also keeps the division below from dividing by zero.
		if (max <= 0) {
			return "-/-";
		}
		// A maximum of exactly 10000 returns a fixed colored label with no numbers.
		if (max == 10000) {
			return "¤FFE384" + "永不磨损";
		}
		// The percentage picks the marker tier: under 25, under 50, under 75, 75 to 100, or above
		// 100. For example, curr 30 and max 100 give bs 30, the second tier, then "30", a reset
		// marker and "/100".
		int bs = curr * 100 / max;
		buff.append("¤");
		if (bs > 100) {
			buff.append("00FF00");
		} else if (bs < 25) {
			buff.append("FF0000");
		} else if (bs < 50) {
			buff.append("E3170D");
		} else if (bs < 75) {
			buff.append("FFFF00");
		} else {
			buff.append("FFFFFF");
		}
		buff.append(curr).append("¤FFFFFF").append("/" + max);
		return buff.toString();
	}
	/**
	 * Set by '√' and cleared by the next '#', which is then not measured; being static, it keeps
	 * its value between calls.
	 */
	static boolean isWordPressed;
	public static int getStringWidth(String text,Font font) {
		int length = text.length();
		int width = 0;
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			// '$' and '√' add no width, so "√a#b" measures only 'a' and 'b', while "a#b" also
			// measures the '#'.
			switch (c) {
			case '¤':
				i = i+6;
				break;
			case '√':
				isWordPressed = true;
				break;
			case '#':
				if(isWordPressed) {
					isWordPressed = false;
				} else {
					width += font.charWidth(text.charAt(i));
				}
				break;
			case '$':
				break;
			default:
				width += font.charWidth(text.charAt(i));
				break;
			}
		}
		return width;
	}
	/**
	 * 画带阴影的字串
	 */
	public static void shadowString(Graphics g, String text, int x, int y,
			int anchor, int backColor, int frontColor) {
		// frontColor goes down first, offset one pixel right and down, and backColor is drawn over
		// it, so backColor is the visible text.
		g.setColor(frontColor);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(backColor);
		g.drawString(text, x, y, anchor);
	}

	public static void shadowString(Graphics g, Font font, String text, int x,
			int y, int anchor, int backColor, int frontColor) {
		g.setFont(font);
		shadowString(g, text, x, y, anchor, backColor, frontColor);
		g.setFont(GameCanvas.font);
	}
	
	/**
	 * 画带边框的文字
	 */
	public static void borderString(Graphics g, String text, int x, int y,
			int anchor, int backColor, int frontColor) {
		// The four diagonal copies form the outline, and backColor is drawn last so it stays on
		// top.
		g.setColor(frontColor);
		g.drawString(text, x - 1, y - 1, anchor);
		g.drawString(text, x - 1, y + 1, anchor);
		g.drawString(text, x + 1, y - 1, anchor);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(backColor);
		g.drawString(text, x, y, anchor);
	}

	public static void borderString(Graphics g, Font font, String text, int x,
			int y, int anchor, int backColor, int frontColor) {
		g.setFont(font);
		g.setColor(frontColor);
		g.drawString(text, x - 1, y - 1, anchor);
		g.drawString(text, x - 1, y + 1, anchor);
		g.drawString(text, x + 1, y - 1, anchor);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(backColor);
		g.drawString(text, x, y, anchor);
		g.setFont(GameCanvas.font);
	}
	/**
	 * Same as borderString with a font, but the outline copies sit two pixels out.
	 */
	public static void borderString2(Graphics g, Font font, String text, int x,int y,int anchor,int backColor,int frontColor) {
		g.setFont(font);
		g.setColor(frontColor);
		g.drawString(text, x-2,y-2,anchor);
		g.drawString(text, x-2,y+2,anchor);
		g.drawString(text, x+2,y-2,anchor);
		g.drawString(text, x+2,y+2,anchor);
		g.setColor(backColor);
		g.drawString(text, x,y,anchor);
			//用完了设回原来的字体
		g.setFont(GameCanvas.font);
	}
	public static void drawString(Graphics g, Font font, String text, int x,
			int y, int anchor) {
		g.setFont(font);
		g.drawString(text, x, y, anchor);
		g.setFont(GameCanvas.font);
	}

	/** 随机数产生器，供所有类调用 */
	private static final Random rand = new Random();

	/**
	 * 产生随机数
	 * 
	 * @param baseInt
	 *            基准数字, used as the start offset
	 * @param random
	 *            随机范围
	 * @return int 结果范围为 baseInt至baseInt+random
	 */
	public static final int getRandom(int baseInt, int random) {
		// 产生随机偏移
		int off = 0;
		// nextInt() may be negative, so the remainder lies in -random..random and abs folds it
		// into 0..random; getRandom(5, 3) gives 5 to 8.
		if (random > 0) {
			off = Math.abs(rand.nextInt() % (random + 1));
		}
		// 返回整个范围
		return baseInt + off;
	}
	/**
	 * 按钮效果
	 */
	public static Image getButtonImage(Image orgin,int width){
		Image my = GameManage.shadeImage(width, orgin.getHeight());
		renderButton(my.getGraphics(), orgin, 0, 0, width);
		return my;
	}
	private static void renderButton(Graphics g, Image img, int x, int y, int width) {
		// The source is read as three columns, each _floor wide: the middle column repeats as many
		// whole times as fit, then the left cap is drawn. The source is then drawn right-aligned
		// under a two-column clip, which covers any truncated gap. A 30-pixel source at width 75
		// gives five middle copies over 10..60, the left cap over 0..10 and the right part over
		// 55..75.
		int _floor = img.getWidth() / 3;
		int _height = img.getHeight();
		int _swidth = _floor * 2;
		int _middleWidth = width - _swidth;
		int _middleCount = _middleWidth>0?_middleWidth / _floor:0;
		for (int i = 0; i < _middleCount; i++) {
			g.setClip(x + _floor + i * _floor, y, _floor, _height);
			g.drawImage(img, x + i * _floor, y, Graphics.TOP|Graphics.LEFT);
		}
		g.setClip(x, y, _floor, _height);
		g.drawImage(img, x, y, Graphics.TOP|Graphics.LEFT);
		g.setClip(x + width - _swidth, y, _swidth, _height);
		g.drawImage(img, x + width, y,Graphics.RIGHT | Graphics.TOP);
		// Resets the clip to the full canvas, not to the earlier clip.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}
	/**
	 * 对图片进行缩放
	 */
	public static Image ZoomImage(Image originalImage, int toWidth, int toHeight) {
		// Uses nearest-neighbour scaling: each target row and column is mapped to a source row and
		// column, and the result keeps alpha.
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		int[] oRgb = new int[width * height];
		int[] oRgb1 = oRgb;
		originalImage.getRGB(oRgb1, 0, width, 0, 0, width, height);

		int[] newRGB = new int[toWidth * toHeight];

		int[] ryMap = new int[toHeight];
		int[] rxMap = new int[toWidth];
		int i;
		int j;
		int m;
		int n;
		int p;
		int q;

		// Both indices step through max(height, toHeight) units Bresenham-style: p advances the
		// source row and q the target row. Height 2 to 4 gives a row map of 0, 0, 1, 1, and 4 to 2
		// gives 1, 3.
		if (height > toHeight) {
			m = height;
		} else {
			m = toHeight;
		}

		i = 0;
		n = 0;

		p = 0;
		q = 0;

		for (j = 0; j <= m; j++) {
			ryMap[i] = n;

			p += height;

			q += toHeight;

			if (p > m) {
				p -= m;
				n++;
			}

			if (q > m) {
				q -= m;
				i++;
			}
		}

		if (width > toWidth) {
			m = width;
		} else {
			m = toWidth;
		}

		i = 0;
		n = 0;

		p = 0;
		q = 0;

		for (j = 0; j <= m; j++) {
			rxMap[i] = (short) n;

			p += width;

			q += toWidth;

			if (p > m) {
				p -= m;
				n++;
			}
			if (q > m) {
				q -= m;
				i++;
			}
		}

		// -1 forces the first target row to be sampled
		int oldIndex = -1;
		int newIndex = 0;
		int newIndex1 = 0;

		for (i = 0; i < toHeight; i++) {
			// A row that maps to the same source row as the one before it copies the row just
			// written.
			if (oldIndex == ryMap[i]) {
				System.arraycopy(newRGB, newIndex - toWidth, newRGB, newIndex,
						toWidth);
			} else {
				newIndex1 = ryMap[i] * width;
				n = 0;
				for (j = 0; j < toWidth; j++) {
					newRGB[newIndex + n] = oRgb1[newIndex1 + rxMap[j]];
					n++;
				}
			}
			oldIndex = ryMap[i];
			newIndex += toWidth;
		}
		return Image.createRGBImage(newRGB, toWidth, toHeight, true);
	}

	/**
	 * 取得图片垂直无限延伸的图片
	 */
	public static Image getVerticalFrame(Image _myimage, int _height) {
		// _yCount is the ceiling of _height over the tile height. All tiles but the last are drawn
		// top-aligned (20 is TOP|LEFT), and the last is drawn bottom-aligned (36 is BOTTOM|LEFT)
		// under a clip over the leftover rows. A 30-pixel tile at height 70 gives tiles at 0 and
		// 30, then the tile's bottom 10 rows over 60..70.
		Image image = GameManage.shadeImage(_myimage.getWidth(), _height);
		Graphics g = image.getGraphics();

		int _yCount;
		int _renderHeight = _height;
		if (_height % _myimage.getHeight() == 0) {
			_yCount = _height / _myimage.getHeight();
		} else {
			_yCount = (_height / _myimage.getHeight()) + 1;
		}

		for (int i = 0; i < _yCount - 1; i++) {
			g.drawImage(_myimage, 0, i * _myimage.getHeight(), 20);
			_renderHeight -= _myimage.getHeight();
		}

		g.setClip(0, _height - _renderHeight, _myimage.getWidth(), _renderHeight);
		g.drawImage(_myimage, 0, _height ,36);
		g.setClip(0, 0, _myimage.getWidth(), _height);
		return image;
	}
	/**
	 * 判断是否碰撞
	 * 
	 * @param mouseX   点的x坐标
	 * @param mouseY   点的y坐标
	 * @param itemX    矩形框的左坐标
	 * @param itemY    矩形框的上坐标
	 * @param itemWidth  矩形框的右坐标
	 * @param itemHeight 矩形框的下坐标
	 * @return 是否碰撞的结果 布尔值
	 */
	public static boolean collideWish(int mouseX, int mouseY, int itemX, int itemY,
			int itemWidth, int itemHeight) {
		// All edges are inclusive, so a point on the border counts as a hit.
		if (mouseX > itemWidth)
			return false;
		if (mouseX < itemX)
			return false;
		if (mouseY > itemHeight)
			return false;
		if (mouseY < itemY)
			return false;
		return true;
	}
}
