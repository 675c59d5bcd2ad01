/*
 * Draws a character bust: a face that blinks now and then, with a hairstyle image laid over it at
 * per-style offsets. Each constructor maps the raw hair id to an icon id with getHair and loads
 * either the normal or the "gray_" image set. In NORMAL the face is shown until a random wait from
 * getFrame has passed since count. BLINK then shows the blink image for three paint calls, after
 * which the timer restarts. render draws the same state machine and can mirror the bust through
 * GameCanvas.flipConnect when dir is 1. gray switches between the two image sets.
 */
package HD.ui.object;

import HD.tool.Tool;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bust extends JObject {

	private byte blinkFrame;
	private byte state;
	private final byte NORMAL = 0;
	private final byte BLINK = 1;
	private int hairID;
	private Image face;
	private Image blink;
	private Image hair;
	private long time;
	private long count;
	private boolean gray;
	
	public Bust(int hairID) {
		// & 0xff reads the id as an unsigned low byte. Paired ids then fold into one icon: for
		// example 12 becomes 1 and 33 becomes 31.
		this.hairID = getHair(hairID & 0xff);
		face = getImage("face0.png", Graphics.HCENTER | Graphics.TOP);
		blink = getImage("face1.png", Graphics.HCENTER | Graphics.TOP);
		hair = getImage(this.hairID + ".png", Graphics.HCENTER | Graphics.TOP);
		
		// time is the wait in milliseconds before the next blink; count is the timestamp when that
		// wait began.
		time = getFrame();
		count = System.currentTimeMillis();
		
		// The bust takes its size from the face image; hair offsets are measured from this box.
		initialization(x, y, face.getWidth(), face.getHeight(), anchor);
	}
	
	public Bust(int hairID, boolean gray) {
		this.hairID = getHair(hairID & 0xff);
		this.gray = gray;
		face = getImage("gray_face0.png", Graphics.HCENTER | Graphics.TOP);
		blink = getImage("gray_face1.png", Graphics.HCENTER | Graphics.TOP);
		hair = getImage("gray_" + this.hairID + ".png", Graphics.HCENTER | Graphics.TOP);
		
		time = getFrame();
		count = System.currentTimeMillis();
		
		initialization(x, y, face.getWidth(), face.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		switch(state) {
		case NORMAL:
			// Anchor 33 is BOTTOM|HCENTER, so the face is centred horizontally with its bottom 6
			// px above the box bottom.
			g.drawImage(face, getMiddleX(), getBottom() - 6, 33);
			if(System.currentTimeMillis() - count > time) {
				state = BLINK;
			}
			break;
		case BLINK:
			g.drawImage(blink, getMiddleX(), getBottom() - 6, 33);
			// The blink image stays for three paints: blinkFrame goes 0 to 1 to 2, and the paint
			// at 2 resets it and schedules the next blink.
			if(blinkFrame < 2) {
				blinkFrame++;
			} else {
				blinkFrame = 0;
				count = System.currentTimeMillis();
				time = getFrame();
				state = NORMAL;
			}
			break;
		}
		if(hair != null) {
			// Anchor 20 is TOP|LEFT, and the offsets are negative, so hair reaches up and left
			// past the face. For hair 1 it is drawn at left−16, top−24.
			g.drawImage(hair, getLeft() + getHairOffsetX(hairID),
					getTop() + getHairOffsetY(hairID) - 6, 20);
		}
	}
	
	/**
	 * Unlike paint, render draws nothing at all when hair is null.
	 */
	public void render(Graphics g, int dir) {
		if(hair != null) {
			if(dir == 1) {
				switch(state) {
				case NORMAL:
					// The bottom-centre placement is converted by hand to a top-left point: middle
					// minus half the face width, and bottom minus 6 minus the face height.
					GameCanvas.flipConnect.drawImage(g, face, getMiddleX() -
							(face.getWidth() >> 1), getBottom() - 6 - face.getHeight(),
							1);
					if(System.currentTimeMillis() - count > time) {
						state = BLINK;
					}
					break;
				case BLINK:
					GameCanvas.flipConnect.drawImage(g, blink, getMiddleX() -
							(face.getWidth() >> 1), getBottom() - 6 - face.getHeight(),
							1);
					if(blinkFrame < 2) {
						blinkFrame++;
					} else {
						blinkFrame = 0;
						count = System.currentTimeMillis();
						time = getFrame();
						state = NORMAL;
					}
					break;
				}
				// When mirrored, the X offset is taken from the right edge instead of the left:
				// right − offsetX − hair width. For hair 1 that is right + 16 − width.
				GameCanvas.flipConnect.drawImage(g, hair, getRight() - getHairOffsetX(hairID)
						- hair.getWidth(), getTop() + getHairOffsetY(hairID) - 6, 
						1);
			} else {
				switch(state) {
				case NORMAL:
					g.drawImage(face, getMiddleX(), getBottom() - 6, 33);
					if(System.currentTimeMillis() - count > time) {
						state = BLINK;
					}
					break;
				case BLINK:
					g.drawImage(blink, getMiddleX(), getBottom() - 6, 33);
					if(blinkFrame < 2) {
						blinkFrame++;
					} else {
						blinkFrame = 0;
						count = System.currentTimeMillis();
						time = getFrame();
						state = NORMAL;
					}
					break;
				}
				g.drawImage(hair, getLeft() + getHairOffsetX(hairID),
						getTop() + getHairOffsetY(hairID) - 6, 20);
			}
		}
	}
	
	/**获得截止时间段*/
	private int getFrame() {
		// The result is used as the blink wait and compared with elapsed milliseconds in paint and
		// render.
		return Tool.getRandom(1000, 10000);
	}
	
	public void gray(boolean gray) {
		if(this.gray != gray) {
			this.gray = gray;
			// clear() runs only when the flag actually changes, but the images below are reloaded
			// on every call.
			super.clear();
		}
		
		if(this.gray) {
			face = getImage("gray_face0.png", Graphics.HCENTER | Graphics.TOP);
			blink = getImage("gray_face1.png", Graphics.HCENTER | Graphics.TOP);
			hair = getImage("gray_" + hairID + ".png", Graphics.HCENTER | Graphics.TOP);
		} else {
			face = getImage("face0.png", Graphics.HCENTER | Graphics.TOP);
			blink = getImage("face1.png", Graphics.HCENTER | Graphics.TOP);
			hair = getImage(hairID + ".png", Graphics.HCENTER | Graphics.TOP);
		}
	}
	
	/**获得发型的图标ID*/
	private int getHair(int hairID) {
		// Ids 9–24 fold in pairs onto icons 1–8 in a non-sequential order (9 and 10 map to 5), and
		// 32/33 and 35/36 fold onto 31 and 34. Any other id, for example 25, keeps its own value.
		switch (hairID) {
		case 9:
		case 10:
			return 5;
			
		case 11:
		case 12:
			return 1;
		case 13:
		case 14:
			return 2;
		case 15:
		case 16:
			return 3;
		case 17:
		case 18:
			return 4;
		case 19:
		case 20:
			return 6;
		case 21:
		case 22:
			return 7;
		case 23:
		case 24:
			return 8;
		
		case 32:
		case 33:
			return 31;
			
		case 35:
		case 36:
			return 34;
			
		default:
			return hairID;
		}
	}
	
	/**获得发型的X偏移坐标*/
	private int getHairOffsetX(int hair) {
		// This is keyed by the mapped icon id. Ids without a case get offset 0, so their hair sits
		// at the face box's top-left corner.
		switch (hair) {
		case 1:
		case 2:
			return -16;
		case 3:
			return -15;
		case 4:
			return -20;
		case 5:
		case 6:
			return -17;
		case 7:
			return -14;
		case 8:
			return -17;
		case 31:
		case 34:
			return -29;
		default:
			return 0;
		}
	}
	
	/**获得发型的Y偏移坐标*/
	private int getHairOffsetY(int hair) {
		switch (hair) {
		case 1:
			return -18;
		case 2:
			return -21;
		case 3:
			return -10;
		case 4:
			return -13;
		case 5:
			return -4;
		case 6:
			return -8;
		case 7:
			return -27;
		case 8:
			return -7;
		case 31:
		case 34:
			return -22;
		default:
			return 0;
		}
	}
}
