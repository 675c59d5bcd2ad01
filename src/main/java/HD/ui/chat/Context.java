/*
 * Turns a chat string with inline markup into wrapped lines of chars and draws them one char at a
 * time. create strips the ¤RRGGBB color codes into charColor, swaps the NPC-name and mark
 * placeholders for a marker plus an index digit plus the entry text, then wraps the result into
 * textString. It also builds a ChatEnum item for each NPC and command entry. drawText walks
 * textString every frame, switching colors at color markers and handing the chars after each
 * marker to its ChatEnum through drawChat. fontcollide and npccollide test those same items
 * against a point.
 */
package HD.ui.chat;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Context extends JObject {

	/**
	 * The A forms are placeholders in the input that getWordInfo replaces with the B forms
	 * followed by an index digit; create and drawText only recognize the B forms.
	 */
	public static char WORD_NPCNAMEA = 0x03b4;
	public static char WORD_NPCNAMEB = 0x03b5;
	public static char WORD_MARKA = 0x03b6;
	public static char WORD_MARKB = 0x03b7;

	private JCharData jchardata;

	private JCharData jchardatanpc;

	/**
	 * Wrapped lines built by create. A line may hold 0x03b1 followed by a raw color-index char, or
	 * a B marker followed by a digit.
	 */
	private char[][] textString;
	private int lineDis;
	private int originalColor;
	/**
	 * Colors parsed from the ¤ codes, indexed by the raw char value stored right after each
	 * 0x03b1.
	 */
	private int[] charColor;
	private Font font;
	/**
	 * chatenum comes from jchardata and chatnpc from jchardatanpc. Each stays null when its data
	 * is absent or empty, which the collide methods check.
	 */
	private ChatEnum[] chatenum;
	private ChatEnum[] chatnpc;

	private ChatConnect chatconnect;

	private boolean push;

	private Image imgfont;

	Context(Font font) {
		this.font = font;
		// The line pitch is the font height plus 6 px. create passes this value to each ChatEnum,
		// so a later setLineDis only takes full effect after setString.
		lineDis = font.getHeight() + 6;
	}

	public Context(String string, int alignment) {
		this(Font.getFont(0, 0, 12));
		// alignment serves as both the wrap width and the object's width. 20 is Graphics.TOP |
		// Graphics.LEFT.
		setString(string, x, y, alignment);
		initialization(x, y, alignment, textString.length * lineDis, 20);
	}

	public Context(Font f, String string, int alignment) {
		this(f);
		setString(string, x, y, alignment);
		initialization(x, y, alignment, textString.length * lineDis, 20);
	}

	/**
	 * The NPC and command data are assigned before setString because create reads them to
	 * substitute names and build the items.
	 */
	public Context(Font f, String string, int alignment, JCharData jnpc, JCharData jcmd, ChatConnect cc) {
		this(f);
		this.chatconnect = cc;
		jchardatanpc = jnpc;
		jchardata = jcmd;
		setString(string, x, y, alignment);
		initialization(x, y, alignment, textString.length * lineDis, 20);
	}
	
	public Context(Image imgfont,Font f, String string, int alignment, JCharData jnpc, JCharData jcmd, ChatConnect cc) {
		this(f);
		this.chatconnect = cc;
		this.imgfont = imgfont;
		jchardatanpc = jnpc;
		jchardata = jcmd;
		setString(string, x, y, alignment);
		initialization(x, y, alignment, textString.length * lineDis, 20);
	}
	
	/**
	 * This only changes painting. create takes the first line's indent from imgfont, so the layout
	 * matches only after setString runs again.
	 */
	public void setImage(Image imgfont) {
	    this.imgfont = imgfont;
	}
	
	public void push(boolean push) {
		this.push = push;
	}
	
	public boolean ispush() {
		return push;
	}

	public void setColor(int color) {
		originalColor = color;
	}

	public void paint(Graphics g) {
		drawText(g);
	}

	int[] masterColor = { 0xff0000, 0xff8000, 0xFFFF00, 0x00FF00, 0X00FFFF, 0X0000FF, 0X8000FF };
	int masterColorIndex;
	boolean reverse;
	byte framecount;

	/**
	 * The index steps once every 21 calls, bouncing through the seven colors. A call that flips
	 * direction does not move the index, so the end colors hold for two periods. For example, at
	 * index 6 with reverse false, the next step sets reverse and stays at 6, and the step after
	 * that goes to 5.
	 */
	public int getRoleNameColor() {
		if (framecount < 20) {
			framecount++;
		} else {
			framecount = 0;
			if (!reverse) {
				if (masterColorIndex < masterColor.length - 1) {
					masterColorIndex++;
				} else {
					reverse = true;
				}
			} else {
				if (masterColorIndex > 0) {
					masterColorIndex--;
				} else {
					reverse = false;
				}
			}
		}
		return masterColor[masterColorIndex];
	}

	public void drawText(Graphics g) {
		// x holds the current draw color and starts at originalColor. G enables the cycling color
		// when the first NPC entry's text is "Master".
		int x = originalColor;
		boolean G = jchardatanpc != null && jchardatanpc.gettext(0).equals("Master") ? true : false;
		int tempx;
		int count = 0;
		char isA = 0x0030;// 数值
		byte numA = -1;
		for (int i = 0; i < textString.length; i++) {
			// The first line is indented by the image width plus 10 px, matching the indent create
			// used when wrapping.
			if (i == 0 && imgfont != null) {
				tempx = imgfont.getWidth() + 10;
			} else {
				tempx = 0;
			}
			for (int j = 0; j < textString[i].length; j++) {
				// A color switch: the next char is the index into charColor, and the ++j skips it
				// so it is not drawn.
				if (textString[i][j] == 0x03b1) {
					x = charColor[textString[i][++j]];
				} else if (textString[i][j] == WORD_MARKB || textString[i][j] == WORD_NPCNAMEB) {
					// A marker followed by a digit means the following chars are drawn by that
					// ChatEnum until drawChat returns -1.
					isA = textString[i][j];
					j++;
					try {
						numA = (byte) Integer.parseInt(String.valueOf(textString[i][j]));
					} catch (Exception e) {
						// When no digit follows, the marker is overwritten with a space in
						// textString, so the change persists on later frames.
						textString[i][j - 1] = 0x0020;
						isA = 0x0030;
						numA = -1;
					}
				} else {
					if (numA >= 0) {
						if (isA == WORD_MARKB) {
							numA = drawChat(g, chatenum, tempx, i, numA);
						} else if (isA == WORD_NPCNAMEB) {
							numA = drawChat(g, chatnpc, tempx, i, numA);
						}
					} else {
					    // On a Master line, plain chars after the 0xff1a char use
					    // getRoleNameColor. count never resets during a call, so this carries
					    // across lines.
					    if(G&&count!=0){
					        g.setColor(getRoleNameColor()); 
					    }else
						g.setColor(x);
						if(count==0&&textString[i][j]==0xff1a){
							count=1;
						}
						g.drawChar(textString[i][j], this.getLeft() + tempx, this.getTop() + lineDis * i, 20);
					}

					// The pen advances for every char, including those drawn by ChatEnum, which
					// keeps positions in step with create's wrapping.
					tempx = tempx + font.charWidth(textString[i][j]);
				}
			}
		}
		// The image is drawn last, over the text, at the left edge and vertically centered on the
		// first line.
		if (imgfont != null)
			g.drawImage(imgfont, this.getLeft(), this.getTop() + (font.getHeight() >> 1), Graphics.LEFT | Graphics.VCENTER);
	}

	/**
	 * Places item n at the current pen position for its current index, paints it and advances the
	 * index. Once getindexbool is false, the index resets for the next frame and -1 ends the item
	 * in drawText.
	 */
	private byte drawChat(Graphics g, ChatEnum[] chat, int tempx, int i, byte n) {
		chat[n].setx(this.getLeft() + tempx, chat[n].getindex());
		chat[n].sety(this.getTop() + lineDis * i, chat[n].getindex());
		chat[n].paint(g);
		chat[n].addindex();
		if (!chat[n].getindexbool()) {
			chat[n].resetindex();
			n = -1;
		}
		return n;
	}

	public void setLineDis(int lineDis) {
		this.lineDis = lineDis;
	}

	public void setString(String str) {
		// Rewraps the text using the current width as the wrap width.
		this.setString(str, x, y, this.getWidth());
	}

	public void setString(String string, int x, int y, int alignment) {
		create(string, alignment);
		initialization(x, y, alignment, textString.length * lineDis, 20);
	}

	/**
	 * 初始化textString
	 * 
	 * @param content
	 *            String
	 * @param alignment
	 *            int
	 */
	private void create(String content, int alignment) {
		// Colors are extracted before names and marks are inserted, so inserted entry text is
		// never scanned for ¤ codes.
		Vector colors = new Vector();
		/** 加入颜色信息 */
		char i = 0;
		String temp = content;
		// Each pass consumes the first ¤ code. For example, "a¤ff0000b" becomes "a" + 0x03b1 +
		// char 0 + "b", and colors becomes ["ff0000"].
		while (temp.indexOf(0x00A4) != -1) {
			temp = getWordColor(temp, colors, i);
			i++;
		}
		if (jchardatanpc != null) {
			temp = getWordInfo(temp, jchardatanpc, WORD_NPCNAMEA, WORD_NPCNAMEB);
		}
		if (jchardata != null) {
			temp = getWordInfo(temp, jchardata, WORD_MARKA, WORD_MARKB);
		}

		String string = temp;
		
		charColor = new int[colors.size()];
		for (i = 0; i < colors.size(); i++) {
			// The codes are parsed as hex, so "ff0000" becomes 0xff0000. A non-hex code throws
			// NumberFormatException out of create.
			charColor[i] = Integer.parseInt((String) colors.elementAt(i), 16);
		}
		int width = 0;
		int length = string.length();
		int lineWidth = 0;
		Vector vector = new Vector();
		Vector wordW = new Vector();
		int tempx = 0;
		// Starting tempx at the image indent makes the first line wrap earlier.
		if (imgfont != null) {
			tempx = imgfont.getWidth() + 10;
		} else {
			tempx = 0;
		}
		String tempString = "";
		String subString = "";
		for (int j = 0; j < length; j++) {
			// '$' forces a line break and is itself dropped.
			if (string.charAt(j) == '$') {
				vector.addElement(tempString);
				wordW.addElement(String.valueOf(tempx));
				tempx = 0;
				tempString = "";
			} else if (string.charAt(j) == 0x03b1) {
				tempString = tempString + string.charAt(j);
				j++;
				tempString = tempString + string.charAt(j);
				if (j == length - 1) {
					vector.addElement(tempString);
					wordW.addElement(String.valueOf(tempx));
					break;
				}
			} else if (string.charAt(j) == WORD_MARKB) {
				tempString = tempString + string.charAt(j);
				j++;
				tempString = tempString + string.charAt(j);
				if (j == length - 1) {
					vector.addElement(tempString);
					wordW.addElement(String.valueOf(tempx));
					break;
				}
			} else if (string.charAt(j) == WORD_NPCNAMEB) {
				tempString = tempString + string.charAt(j);
				j++;
				tempString = tempString + string.charAt(j);
				if (j == length - 1) {
					vector.addElement(tempString);
					wordW.addElement(String.valueOf(tempx));
					break;
				}
			} else {
				lineWidth = font.charWidth(string.charAt(j));
				// Wrapping is greedy. With alignment 100, tempx 96 and a 12 px char, 108 exceeds
				// 100, so the line is flushed and the char starts the next line at tempx 12.
				if (tempx + lineWidth <= alignment) {
					tempString = tempString + string.charAt(j);

					if (j == length - 1) {
						vector.addElement(tempString);
						width = tempx + lineWidth;
						wordW.addElement(String.valueOf(width));
					}
					tempx += lineWidth;
				} else {
					vector.addElement(tempString);
					wordW.addElement(String.valueOf(tempx));
					tempx = 0;
					tempString = "";
					subString = "";
					tempx = tempx + lineWidth;
					subString = subString + string.charAt(j);
					tempString = tempString + subString;
					if (j == length - 1) {
						vector.addElement(tempString);
						width = tempx;
						wordW.addElement(String.valueOf(width));
					}
				}
			}
		}
		textString = new char[vector.size()][];

		for (i = 0; i < textString.length; i++) {
			textString[i] = ((String) vector.elementAt(i)).toCharArray();
		}
		if (jchardatanpc != null && jchardatanpc.getsize() > 0) {
			chatnpc = new ChatEnum[jchardatanpc.getsize()];
			for (int j = 0; j < chatnpc.length; j++) {
				chatnpc[j] = new ChatEnum();
				chatnpc[j].npctoChar(jchardatanpc.gettext(j).toCharArray(), 2, jchardatanpc.getkey(j),
						jchardatanpc.getcolor(j), font, lineDis, 20, chatconnect, jchardatanpc.gettext(j));
			}
		}
		if (jchardata != null && jchardata.getsize() > 0) {
			chatenum = new ChatEnum[jchardata.getsize()];
			// Each command item receives the first NPC entry's text, or "" when there is no NPC
			// data.
			String name = "";
			if (jchardatanpc != null && jchardatanpc.getsize() > 0) {
				name = jchardatanpc.gettext(0);
			}
			for (int j = 0; j < chatenum.length; j++) {
				chatenum[j] = new ChatEnum();
				chatenum[j].texttoChar(jchardata.gettext(j).toCharArray(), 1, jchardata.getkey(j),
						jchardata.getcolor(j), jchardata.getdownline(j), font, lineDis, 20, chatconnect, name);
			}
		}
	}

	/**
	 * 提取字符串的颜色信息，返回去除颜色信息后的字符串
	 * 
	 * @param string
	 *            String 原字符串
	 * @param vector
	 *            Vector 有关颜色的字符串vector
	 * @param i
	 *            char 顺序（即第几种颜色）
	 * @return String 去除了颜色信息的字符串
	 */
	private String getWordColor(String string, Vector vector, char i) {
		int wordLength = 0;
		int num = 0;
		num = string.indexOf(0x00A4);
		wordLength = num;
		// Exactly six chars after ¤ are taken as the color, so a code must be ¤ plus six hex
		// digits. The seven chars are then replaced by 0x03b1 and the order char i.
		vector.addElement(string.substring(wordLength + 1, wordLength + 7));
		string = string.substring(0, wordLength) + (char) 0x03b1 + i + string.substring(wordLength + 7, string.length());
		return string;
	}

	public boolean fontcollide(int x2, int y2) {
		if (chatenum == null) {
			return false;
		}
		for (int i = 0; i < chatenum.length; i++) {
			if (chatenum[i].fontcollide(x2, y2)) {
				return true;
			}
		}
		return false;
	}

	public boolean npccollide(int x2, int y2) {
		if (chatnpc == null) {
			return false;
		}
		for (int i = 0; i < chatnpc.length; i++) {
			if (chatnpc[i].fontcollide(x2, y2)) {
				return true;
			}
		}
		return false;
	}

	private String getWordInfo(String str, JCharData info, char nameA, char nameB) {
		byte count = 0;
		String temp = str;
		// Replaces up to getsize() placeholders in order, with indices 0, 1, and so on. With size
		// 2 and three placeholders, the third is left unchanged.
		while (info.getsize() > 0 && temp.indexOf(nameA) != -1) {
			temp = getStringName(temp, info, nameA, nameB, count);
			if (count >= info.getsize() - 1) {
				break;
			}
			count++;
		}
		return temp;
	}

	private String getStringName(String str, JCharData info, char nameA, char nameB, byte num) {
		String temp;
		int name = str.indexOf(nameA);
		// Adding num to the string appends its decimal digits, so "hi" + A + "!" becomes "hi" + B
		// + "0" + entry text + "!". drawText reads the single char after the marker.
		temp = str.substring(0, name) + nameB + num + info.gettext(num) + str.substring(name + 1, str.length());
		return temp;
	}
}
