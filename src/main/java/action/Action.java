/*
 * Builds an animated character from seven part ids and an action number. The constructor asks a
 * shared ImageControl, created on first use, for the action's packed frame list and per-frame
 * offsets. It decodes each packed entry into one ActionFrame through getNewFrame, which reuses
 * identical frames cached in ImageControl.hashFrame. paint draws the current frame at x,y plus
 * that frame's offset. run advances one frame per call, wraps at the end while counting loops, and
 * steps picIndex more slowly.
 */
package action;

import javax.microedition.lcdui.Graphics;

public class Action {
	public static final byte BODY = 0;
	public static final byte CLOTH = 1;
	public static final byte HAIR = 2;
	public static final byte WEAPON = 3;
	public static final byte WINGS = 4;
	public static final byte HEAD = 5;
	public static final byte CAP = 6;
	public static final byte AMOUNT = 7;
	/**
	 * This is static, so every Action shares one instance and its frame cache; the first
	 * constructor call creates it.
	 */
	public static ImageControl imageControl;
	/**
	 * picIndex rises once every six run calls and returns to 0 after passing 100; it is handed to
	 * ActionFrame.paint.
	 */
	private byte picIndex;
	private byte picDelay;
	private byte indexFrame;
	public byte[][] picSit;
	private int[] actList;
	private int[] data;
	private ActionFrame[] frame;
	/**
	 * loop counts full passes through the frames and stops rising at Integer.MAX_VALUE.
	 */
	private int loop;
	private int act;
	private int x, y;

	public Action(int[] data, int act) {
		// A shorter array is zero-padded to seven entries and a longer one is cut to seven. An
		// array of exactly seven is kept by reference, so the weapon reset below also writes into
		// the caller's array.
		if (data.length == AMOUNT) {
			this.data = data;
		} else {
			this.data = new int[AMOUNT];
			int length = data.length < AMOUNT ? data.length : AMOUNT;
			for (int i = 0; i < length; i++) {
				this.data[i] = data[i];
			}
		}
		// For actions below 9 the weapon id is zeroed, so getNewFrame builds no weapon row.
		if (act < 9) {
			this.data[WEAPON] = 0;
		}

		this.act = act;
		if (imageControl == null) {
			imageControl = new ImageControl();
		}
		actList = imageControl.getActlist(act);

		picSit = imageControl.getPicSit(act);

		frame = new ActionFrame[actList.length];

		for (int i = 0; i < frame.length; i++) {
			try {

				// The packed entry holds the layer mode in bits 16-19, the x byte in bits 12-15,
				// flip in bits 8-11 and cx in bits 4-7; paint uses the low four bits. For example,
				// 0x11230 gives tt=1, ll=1, aa=2, hh=3.
				int xx = actList[i];
				int tt = (xx >> 16) & 0xf;
				int ll = (xx >> 12) & 0xf;
				int aa = (xx >> 8) & 0xf;
				int hh = (xx >> 4) & 0xf;
				frame[i] = getNewFrame(aa, hh, ll, tt);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private ActionFrame getNewFrame(int filp, int cx, int x, int Layer) {

		// Rows are only allocated for non-zero parts and filled in the fixed order body to cap, so
		// a part's row index equals the number of present parts before it.
		byte len = 0;
		byte header;
		if (getBody() != 0)
			len++;
		if (getClothing() != 0)
			len++;
		if (getHair() != 0) // 头发
			len++;
		if (getWeapon() != 0) // 武器
			len++;
		if (getWings() != 0) // 翅膀
			len++;
		if (getHead() != 0) // 头饰
			len++;
		if (getCap() != 0) // 帽子
			len++;

		// Row layout: [0] part type 1-7, [1] id, [2] flip, [3..6] four bytes from getPartData.
		int[][] datas = new int[len][7];
		header = 0;
		if (getBody() != 0) // 身体
		{
			datas[header][0] = 1;
			datas[header][2] = filp;
			byte[] data = imageControl.getPartData(1, getBody() & 0xff, filp, cx);
			// Layer 0 keeps the whole id and uses data[0..3]. Layer 1 replaces the id's low 8 bits
			// with data[0] and uses data[1..4]. Any other Layer value leaves [1] and [3..6] at 0.
			switch (Layer) {
			case 0:
				datas[header][1] = getBody();
				datas[header][3] = data[0];
				datas[header][4] = data[1];
				datas[header][5] = data[2];
				datas[header][6] = data[3];
				break;
			case 1:
				datas[header][1] = (getBody() & (~0xff)) | data[0];
				datas[header][3] = data[1];
				datas[header][4] = data[2];
				datas[header][5] = data[3];
				datas[header][6] = data[4];
				break;
			}
			header++;
		}

		if (getClothing() != 0) // 衣服
		{
			datas[header][0] = 2;
			datas[header][2] = filp;
			byte[] data = imageControl.getPartData(2, getClothing() & 0xff, filp, cx);

			switch (Layer) {
			case 0:
				datas[header][1] = getClothing();
				datas[header][3] = data[0];
				datas[header][4] = data[1];
				datas[header][5] = data[2];
				datas[header][6] = data[3];
				break;
			case 1:
				datas[header][1] = (getClothing() & (~0xff)) | data[0];
				datas[header][3] = data[1];
				datas[header][4] = data[2];
				datas[header][5] = data[3];
				datas[header][6] = data[4];
				break;
			}
			header++;
		}

		if (getHair() != 0) // 头发
		{
			datas[header][0] = 3;
			datas[header][2] = filp;
			byte[] dds = imageControl.getPartData(3, getHair() & 0xff, filp, cx);
			switch (Layer) {
			case 0:
				datas[header][1] = getHair();
				datas[header][3] = dds[0];
				datas[header][4] = dds[1];
				datas[header][5] = dds[2];
				datas[header][6] = dds[3];
				break;
			case 1:
				datas[header][1] = (getHair() & (~0xff)) | dds[0];
				datas[header][3] = dds[1];
				datas[header][4] = dds[2];
				datas[header][5] = dds[3];
				datas[header][6] = dds[4];
				break;
			}
			header++;
		}

		if (getWeapon() != 0) // 武器
		{
			datas[header][0] = 4;
			datas[header][2] = filp;
			byte[] dds = imageControl.getPartData(4, getWeapon() & 0xff, filp, cx);

			// The weapon row always uses the layer-1 form, whatever Layer is.
			datas[header][1] = (getWeapon() & (~0xff)) | dds[0];
			datas[header][3] = dds[1];
			datas[header][4] = dds[2];
			datas[header][5] = dds[3];
			datas[header][6] = dds[4];
			header++;
		}

		if (getWings() != 0) // 翅膀
		{
			datas[header][0] = 5;
			datas[header][2] = filp;
			byte[] data = imageControl.getPartData(5, getWings() & 0xff, filp, cx);

			switch (Layer) {
			case 0:
				datas[header][1] = getWings();
				datas[header][3] = data[0];
				datas[header][4] = data[1];
				datas[header][5] = data[2];
				datas[header][6] = data[3];
				break;
			case 1:
				datas[header][1] = (getWings() & (~0xff)) | data[0];
				datas[header][3] = data[1];
				datas[header][4] = data[2];
				datas[header][5] = data[3];
				datas[header][6] = data[4];
				break;
			}
			header++;
		}

		if (getHead() != 0) // 头饰
		{
			datas[header][0] = 6;
			datas[header][2] = filp;
			byte[] data = imageControl.getPartData(6, getHead() & 0xff, filp, cx);

			switch (Layer) {
			case 0:
				datas[header][1] = getHead();
				datas[header][3] = data[0];
				datas[header][4] = data[1];
				datas[header][5] = data[2];
				datas[header][6] = data[3];
				break;
			case 1:
				datas[header][1] = (getHead() & (~0xff)) | data[0];
				datas[header][3] = data[1];
				datas[header][4] = data[2];
				datas[header][5] = data[3];
				datas[header][6] = data[4];
				break;
			}
			header++;
		}

		if (getCap() != 0) // 帽子
		{
			datas[header][0] = 7;
			datas[header][2] = filp;
			byte[] data = imageControl.getPartData(7, getCap() & 0xff, filp, cx);

			switch (Layer) {
			case 0:
				datas[header][1] = getCap();
				datas[header][3] = data[0];
				datas[header][4] = data[1];
				datas[header][5] = data[2];
				datas[header][6] = data[3];
				break;
			case 1:
				datas[header][1] = (getCap() & (~0xff)) | data[0];
				datas[header][3] = data[1];
				datas[header][4] = data[2];
				datas[header][5] = data[3];
				datas[header][6] = data[4];
				break;
			}
		}

		// frames with the same part combination are shared through the cache
		String key = "";
		// The key joins type, id, flip and cx for each row with no separators. x is not in the
		// key, so a cached frame keeps the x it was first built with.
		for (int i = 0; i < datas.length; i++) {
			key += datas[i][0] + "" + datas[i][1] + "" + datas[i][2] + cx;
		}

		if (imageControl.hashFrame.containsKey(key)) {
			return (ActionFrame) imageControl.hashFrame.get(key);
		} else {
			ActionFrame fts = new ActionFrame(datas, (byte) x);
			imageControl.hashFrame.put(key, fts);
			return fts;
		}

	}

	public void paint(Graphics g) {
		// The low nibble of the packed entry is passed to the frame's paint together with
		// picIndex.
		frame[indexFrame].paint(g, x + picSit[indexFrame][0], y + picSit[indexFrame][1], actList[indexFrame] & 0x0f,
				picIndex);
	}

	public void run() {

		picDelay++;
		// picDelay counts 1 to 6 before it resets, so picIndex moves once every six calls.
		if (picDelay > 5) {
			picDelay = 0;
			picIndex++;
			if (picIndex > 100) {
				picIndex = 0;
			}
		}

		indexFrame++;
		// When the last frame is passed, playback wraps to 0 and loop records one finished pass.
		if (indexFrame >= frame.length) {
			indexFrame = 0;
			if (loop < Integer.MAX_VALUE) {
				loop++;
			}
		}
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getLoop() {
		return loop;
	}

	public int getFrame() {
		return indexFrame;
	}

	public int getBody() {
		return data[BODY];
	}

	public int getClothing() {
		return data[CLOTH];
	}

	public int getHair() {
		return data[HAIR];
	}

	public int getWeapon() {
		return data[WEAPON];
	}

	public int getWings() {
		return data[WINGS];
	}

	public int getHead() {
		return data[HEAD];
	}

	public int getCap() {
		return data[CAP];
	}

	public int getAct() {
		return act;
	}

	public void reset() {
		indexFrame = 0;
		picDelay = 0;
		picIndex = 0;
		loop = 0;
	}

	public void setFrame(byte frame) {
		// An index outside 0 to frame count minus 1 is ignored and the current frame stays.
		if (frame < this.frame.length && frame >= 0) {
			this.indexFrame = frame;
		}
	}

	public byte getPicSitX() {
		return picSit[indexFrame][0];
	}

	public byte getPicSitY() {
		return picSit[indexFrame][1];
	}

	public int getWidth() {
		return frame[indexFrame].getBodyWidth();
	}

	public int getHeight() {
		return frame[indexFrame].getBodyHeight();
	}

	public boolean haveclothing() {
		// Only the first frame is checked; the result is false if it is null or has no clothing.
		if (frame != null) {
			if (frame[0] != null && frame[0].getClothing() != null) {
				return true;
			}
		}
		return false;
	}

}
