/*
 * Holds one animation frame read from a GameDataInputStream: an image, a pixel offset, a frame
 * length, an optional sound registered with Voice, and a transform built from a rotation angle and
 * a mirror flag. paint draws the image at the given point plus the offset, either directly or
 * through GameCanvas.flipConnect. With a caller transform as well, it combines that with the
 * frame's own. run counts delay up to delayMax and reset clears it.
 */
package other;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

import streamPack.GameDataInputStream;

public class FrameInfo {
	Image image;
	int xCorrect, yCorrect;
	int delayMax;
	int delay;
	String soundName;
	byte turnType;
	boolean isStart;

	/**
	 * These values equal MIDP Graphics anchor combinations, e.g. TL is TOP|LEFT = 16 + 4 and VH is
	 * VCENTER|HCENTER = 2 + 1.
	 */
	private static final int TL = 20;
	private static final int TR = 24;
	private static final int TH = 17;

	private static final int VH = 3;
	private static final int VL = 6;
	private static final int VR = 10;

	private static final int BL = 36;
	private static final int BR = 40;
	private static final int BH = 33;

	public FrameInfo(GameDataInputStream da) throws IOException {
		try {
			/** 读取id名，无实际意义*/
			String id = da.readUTF();
			// The stream must supply, in order, a UTF id, x and y offsets, delayMax, a mirror
			// byte, an angle, an image byte count with its bytes, and a UTF sound name. Any
			// exception is caught, leaving the remaining fields at their defaults.
			xCorrect = da.readInt();
			yCorrect = da.readInt();
			delayMax = da.readInt();
			byte endFlag = da.readByte();
			/**
			 * 旋转角度
			 */
			int frame = da.readInt();

			int isImage = da.readInt();
			byte[] imageByte = new byte[isImage];
			da.readFully(imageByte);
			image = Image.createImage(new ByteArrayInputStream(imageByte));
			imageByte = null;
			soundName = da.readUTF();
			if (soundName.length() > 0)
				Voice.addVoice("/res/music/" + soundName,soundName);
			// 90, 180 and 270 map to transform bits 2, 4 and 8, and other angles leave 0. The
			// mirror flag then adds bit 1, so 90 mirrored gives 3.
			if (frame > 0) {
				switch (frame) {
				case 90:
					turnType = 2;
					break;
				case 180:
					turnType = 4;
					break;
				case 270:
					turnType = 8;
					break;
				}
			}

			// mirror flag
			if (endFlag == 1) {
				turnType |= 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * flipConnect is called without an anchor, so the position is shifted here. Right anchors move
	 * left by the full width and horizontal centre by half, so a 40-pixel image with TH gives -20.
	 * Any other value, or an exception, gives 0.
	 */
	int getXCorrectAnchor(int anchor) {
		int corr = 0;
		try {
			do {
				switch (anchor) {
				case BL:
				case TL:
				case VL:
					break;
				case BR:
				case TR:
				case VR:
					corr = -image.getWidth();
					break;
				case TH:
				case BH:
				case VH:
					corr = -(image.getWidth() >> 1);
					break;
				default:
					corr = 0;
					break;
				}
			} while (false);
		} catch (Exception e) {
			corr = 0;
		}

		return corr;
	}

	int getYCorrectAnchor(int anchor) {
		int corr = 0;
		try {
			do {
				switch (anchor) {
				case BL:
				case BR:
				case BH:
					corr = -image.getHeight();
					break;
				case VH:
				case VR:
				case VL:
					corr = -(image.getHeight() >> 1);
					break;
				case TL:
				case TR:
				case TH:
					corr = 0;
					break;
				default:
					corr = 0;
					break;
				}
			} while (false);
		} catch (Exception e) {
			corr = 0;
		}

		return corr;
	}

	void reset() {
		delay = 0;
		isStart = false;
	}

	public void paint(Graphics g, int x, int y, int anchor) {
		if (turnType == 0)
			g.drawImage(image, x + xCorrect, y + yCorrect, anchor);
		else {
			GameCanvas.flipConnect.drawImage(g, image, x + xCorrect	+ getXCorrectAnchor(anchor), y + yCorrect	+ getYCorrectAnchor(anchor), turnType);
		}
	}
	
	public void paint(Graphics g,int x,int y,int anchor,int FILP_type) {
		try {
			if (FILP_type==0) {
				if (turnType==0) {
					g.drawImage(image, x + xCorrect, y + yCorrect, anchor);
				}else {
					GameCanvas.flipConnect.drawImage(g, image, x + xCorrect	+ getXCorrectAnchor(anchor), y + yCorrect	+ getYCorrectAnchor(anchor), turnType);
				}
			}else {
				FILP_type = turnType==0?FILP_type:getFlipConvert(turnType,FILP_type);
				GameCanvas.flipConnect.drawImage(g, image, x + xCorrect	+ getXCorrectAnchor(anchor), y + yCorrect	+ getYCorrectAnchor(anchor), FILP_type);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Checks bits 2, 4 and 8 in that order and returns 1 to 3 quarter turns for the first one set;
	 * the mirror bit is ignored.
	 */
	private byte getFlipAngle(int filp){
		byte angle = 0;
		if ((filp&2)>0) {
			angle = 0x01;
		}else if ((filp&4)>0) {
			angle = 0x02;
		}else if ((filp&8)>0) {
			angle = 0x03;
		}

		return angle;
	}
	private int getFlipConvert(int src,int dest){
		int newfilp =0;
		byte srcAngle = getFlipAngle(src);
		byte destAngle = getFlipAngle(dest);
		// Quarter turns add mod 4: src 2 with dest 8 gives (1+3)%4 = 0, so no rotation bit is set.
		// The mirror bits of src and dest are combined by XOR.
		int changeangle = (srcAngle+destAngle)%4;
		if (changeangle>0) {
			newfilp |= 1<<changeangle;
		}
		
		newfilp = newfilp^ (dest&1) ^ (src&1);
		return newfilp;
	}

	/**
	 * Advances one step per call, then holds at delayMax.
	 */
	public void run() {
		if (delay < delayMax)
			delay++;
	}

	public void clear() {
		if (image != null) {
			image.isMutable();
		}
	}
}
