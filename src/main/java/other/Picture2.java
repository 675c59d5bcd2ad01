/*
 * Plays a frame-by-frame animation made of FrameInfo entries, each with an image,
 * xCorrect/yCorrect values and a delay counter. Frames come from a resource stream (a frame count
 * followed by that many records) or from a given array, and the combined size of all frames is
 * computed once. run must be called once per tick: it advances the current frame's delay and moves
 * to the next frame when the delay expires. paint draws only the current frame and draws nothing
 * once stopped. Playback runs forward or backward and either stops after a set number of passes or
 * loops forever.
 */
package other;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import streamPack.GameDataInputStream;

public class Picture2 {

	public static final byte PLAY = 0;
	public static final byte PAUSE = 1;
	public static final byte STOP = 2;

	private FrameInfo[] frameInfo;
	private byte state, sequence;
	private int index, widthPic, heightPic, playTimeMax = 1, playTime;

	/** 至少一帧 */
	public Picture2(String name) {
		GameDataInputStream input = new GameDataInputStream(getClass().getResourceAsStream(name));
		try {
			// A read failure leaves frameInfo null or partly filled, and the exception is only
			// printed.
			frameInfo = new FrameInfo[input.readInt()];
			for (int i = 0; i < frameInfo.length; i++) {
				frameInfo[i] = new FrameInfo(input);
			}
			System.gc();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		initWidthHeight();
	}

	public Picture2(FrameInfo[] frame) {
		frameInfo = frame;
		initWidthHeight();
	}

	private void initWidthHeight() {
		try {
			// The size is the bounding box of all frames; for example, frames at x -5 (20 wide)
			// and x 0 (30 wide) give x = -5, maxx = 30 and a width of 35.
			int x = frameInfo[0].xCorrect, y = frameInfo[0].yCorrect;
			int maxx = frameInfo[0].xCorrect + frameInfo[0].image.getWidth();
			int maxy = frameInfo[0].yCorrect + frameInfo[0].image.getHeight();
			for (int i = 1; i < frameInfo.length; i++) {
				if (frameInfo[i].xCorrect < x)
					x = frameInfo[i].xCorrect;
				if (frameInfo[i].yCorrect < y)
					y = frameInfo[i].yCorrect;
				if (frameInfo[i].xCorrect + frameInfo[i].image.getWidth() > maxx)
					maxx = frameInfo[i].xCorrect + frameInfo[i].image.getWidth();
				if (frameInfo[i].yCorrect + frameInfo[i].image.getHeight() > maxy)
					maxy = frameInfo[i].yCorrect + frameInfo[i].image.getHeight();
			}
			widthPic = Math.abs(maxx - x);
			heightPic = Math.abs(maxy - y);
		} catch (Exception e) {
			return;
		}
	}

	public void reset() {
		index = 0;
		playTime = 0;
		for (int i = 0; i < frameInfo.length; i++)
			frameInfo[i].reset();
		state = PLAY;
	}

	public void play() {
		state = PLAY;
	}

	public void pause() {
		state = PAUSE;
	}

	public void stop() {
		state = STOP;
		// Only the current frame's delay is reset here, and the index returns to 0 even in reverse
		// sequence.
		frameInfo[index].reset();
		index = 0;
		playTime = 0;
	}

	/** 默认一次 -1：无限循环 */
	public void setPlayTime(int i) {
		playTimeMax = i;
	}

	/** 返回当前操作帧 */
	public int getFrame() {
		return index;
	}

	/** 返回当前动画播放状态 */
	public byte getState() {
		return state;
	}

	/** 获取动画总宽 */
	public int getWidthPic() {
		return widthPic;
	}

	/** 获取动画总高 */
	public int getHeightPic() {
		return heightPic;
	}

	/** 获取指定帧宽 */
	public int getWidthFrame() {
		return frameInfo[index].image.getWidth();
	}

	/** 获取指定帧高 */
	public int getHeightFrame() {
		return frameInfo[index].image.getHeight();
	}

	/** 获取指定帧x修正 */
	public int getXCorrect() {
		return frameInfo[index].xCorrect;
	}

	/** 获取指定帧y修正 */
	public int getYCorrect() {
		return frameInfo[index].yCorrect;
	}

	/**
	 * 动画播放顺序 默认先左起->末端 0：从左起播放 1:从末端播放
	 */
	public void setSequence(byte sq) {
		sequence = sq;
		if (sequence == 1)
			index = frameInfo.length - 1;
	}

	public void paint(Graphics g, int x, int y, int anchor) {
		if (state == STOP)
			return;
		frameInfo[index].paint(g, x, y, anchor);
	}

	public void paint(Graphics g, int x, int y, int anchor, int tran) {
		if (state == STOP)
			return;
		frameInfo[index].paint(g, x, y, anchor, tran);
	}

	public void run() {
		if (state == PLAY) {
			if (sequence == 0) {
				frameInfo[index].run();
				if (frameInfo[index].delay >= frameInfo[index].delayMax) {
					frameInfo[index].reset();
					// Each wrap counts one pass; with the default playTimeMax of 1 the animation
					// stops after one full pass, and -1 skips the counting.
					if (++index == frameInfo.length) {
						index = 0;
						if (playTimeMax != -1)
							if (++playTime >= playTimeMax) {
								state = STOP;
							}
					}
				}
			} else {
				frameInfo[index].run();
				if (frameInfo[index].delay >= frameInfo[index].delayMax) {
					frameInfo[index].reset();
					if (--index < 0) {
						index = frameInfo.length - 1;
						if (playTimeMax != -1)
							if (++playTime >= playTimeMax) {
								state = STOP;
							}
					}
				}
			}
		}
	}

	/**
	 * 释放动画资源
	 */
	public void clear() {
		if (null != frameInfo) {
			for (int i = frameInfo.length - 1; i >= 0; i--) {
				if (null != frameInfo[i]) {
					frameInfo[i].clear();
				}
			}
			System.gc();
		}
	}

}
