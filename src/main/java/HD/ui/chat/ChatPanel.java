/*
 * A scrollable chat view that keeps its lines as Context objects in a Vector and stacks them
 * vertically. The full panel (addChat, paint) appends lines at the end and tracks their total
 * height. It scrolls by moving only the first line's top; every later line is placed under the
 * previous line's bottom. The small map panel (addChatsmall, paintsmall) inserts each new line at
 * index 0, above the panel top, and paintsmall slides the first line down until it lands. Pointer
 * events scroll the lines or pass a tap to the line that was hit. getDraggedRatio, getLimitH and
 * getMoveH report the scroll position.
 */
package HD.ui.chat;

import HD.tool.Config;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChatPanel extends JObject {

	private Font font;
	/**
	 * addChat enforces this cap by dropping the first (oldest) line; addChatsmall drops the last
	 * element, which is its oldest because new lines go to index 0.
	 */
	private final byte CHAT_LIMIT = 100;
	/**
	 * Vertical pixel change since the previous pointerDragged call, used as the scroll step.
	 */
	private int speedlimit;
	/**
	 * isDragged is set only when the press lands inside the panel; hasDragged is set once the
	 * pointer moves more than 16 pixels, which turns the gesture from a tap into a scroll.
	 */
	private boolean isDragged;
	private boolean hasDragged;
	/**
	 * initPointerY is the press position, used for the 16-pixel test; pointerStartY is the last
	 * drag position, used for each step's delta.
	 */
	private int initPointerY;
	private int pointerStartY;
	private Vector chatLine;
	/**
	 * Sum of the heights of lines added through addChat; addChatsmall does not change it.
	 */
	private int contextHeight;

	private int chatType;// 聊天类型

	private JChat.ChatList chatlist;

	public ChatPanel(int x, int y, int w, int h, int anchor,
			JChat.ChatList chatlist) {
		initialization(x, y, w, h, anchor);
		chatLine = new Vector();
		this.chatlist = chatlist;
	}

	public ChatPanel(int w, int h,JChat.ChatList chatlist) {
		this(0, 0, w, h, Graphics.TOP | Graphics.LEFT,chatlist);
	}

	public void ClickPrivate(String name) {
		chatlist.ClickPrivate(name);
	}

	public void setChatType(int chatType) {
		// Type 0 is stored as 1; ChatReply sends every channel to a screen panel whose type is 1.
		this.chatType = chatType == 0 ? 1 : chatType;
	}

	public int getChatType() {
		return chatType;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Resets contextHeight to zero and appends each stored entry of the channel through addChat.
	 * Entries without a name get an empty name and null speaker data; the others get the
	 * WORD_NPCNAMEA marker plus the speaker data.
	 */
	public void createChat(int type) {// 创建聊天数据

		setChatType(type);
		Vector tmp = ChatManage.getChatList(type);
		int len = tmp.size();
		contextHeight=0;
		
		for (int i = 0; i < len; i++) {
			ChatString cs = ((ChatString) tmp.elementAt(i));
			if (cs.getName() == null
					|| (cs.getName() != null && cs.getName().length() == 0)) {
				addChat(cs.getType(), "", cs.getContext(), null, cs
						.getChatdata());
			} else {
				addChat(cs.getType(), Context.WORD_NPCNAMEA + "",
						cs.getContext(), cs.getChatNpc(), cs.getChatdata());
			}
		}
		// Pins the view to the end: with panel bottom 300 and 500 pixels of lines, the first top
		// becomes -200, so the stacked lines end at 300.
		if(contextHeight>getHeight()){
			((Context) chatLine.firstElement()).setTop(getBottom()- contextHeight);
		}

	}
	
	/**
	 * 绘制小聊天框
	 */
	public void paintsmall(Graphics g) {

		g.setClip(getLeft(), getTop(), getWidth(), getHeight());
		g.setFont(font);

		Context cs;
		int len = chatLine.size();
		
		for (int i = 0; i < len; i++) {
			cs = ((Context) chatLine.elementAt(i));
			cs.setAnchor(Graphics.TOP | Graphics.LEFT);
			cs.setLeft(getLeft());

			// The first line moves down 8 pixels per call until it reaches the panel top, so lines
			// inserted above the top slide in over several frames.
			if (i == 0) {
				if (cs.getTop()+8 < getTop()) {
					cs.setTop(cs.getTop()+8);
				} else {
					cs.setTop(getTop());
				}
			} else
				cs.setTop(((Context) chatLine.elementAt(i - 1)).getBottom());
			
			// Lines starting at or below the panel bottom are not drawn, and the lines after them
			// are not repositioned this frame.
			if (cs.getTop() >= getBottom())
				break;

			cs.paint(g);
		}
		// Restores the canvas default font, since this panel's font was set above.
		g.setFont(GameCanvas.font);

		Config.resetClip(g);

	}
	
	/**
	 * 只排列小聊天框的行，不绘制
	 */
	public void paintsmallclose() {


		// Same layout pass as paintsmall without drawing, so the slide-in continues while nothing
		// is painted.
		Context cs;
		int len = chatLine.size();
		
		for (int i = 0; i < len; i++) {
			cs = ((Context) chatLine.elementAt(i));
			cs.setAnchor(Graphics.TOP | Graphics.LEFT);
			cs.setLeft(getLeft());

			if (i == 0) {
				if (cs.getTop()+8 < getTop()) {
					cs.setTop(cs.getTop()+8);
				} else {
					cs.setTop(getTop());
				}
			} else
				cs.setTop(((Context) chatLine.elementAt(i - 1)).getBottom());
			
			if (cs.getTop() >= getBottom())
				break;

		}
	

	}
	/**
	 * 添加聊天
	 */
	public void addChatsmall(int type, String name, String context,
			JCharData chatnpc, JCharData chatdata) {
		/**
		 * 行数限制
		 */
		if (chatLine.size() >= CHAT_LIMIT) {
			chatLine.removeElement(chatLine.lastElement());
		}
		StringBuffer buf = new StringBuffer();
		// The small panel builds its text from the channel tag from getChatTypeString, then an
		// optional "name：", then the color code and the message.
		buf.append(getChatTypeString(type));
		if (name != null && !name.equals("")) {
			buf.append(name + "：");
		}
		buf.append(getChatColor(type)).append(context);
		Context cs = new Context(font, buf.toString(), getWidth(), chatnpc,
				chatdata,chatlist);


		// A new line is placed just above the panel top, or just above the current first line, so
		// that paintsmall can slide it down.
		if (chatLine.isEmpty()) {
			cs.initialization(getLeft(), getTop()- cs.getHeight(), getWidth(), cs
					.getHeight(), Graphics.TOP | Graphics.LEFT);
		} else {
			cs.setTop(((Context) chatLine.firstElement()).getTop()
					- cs.getHeight());
		}
		
		chatLine.insertElementAt(cs, 0);
		
	}

	@Override
	public void paint(Graphics g) {

		// Clip is two pixels wider than the panel.
		g.setClip(getLeft(), getTop(), getWidth()+2, getHeight());
		g.setFont(font);

		Context cs;
		int len = chatLine.size();
		for (int i = 0; i < len; i++) {
			cs = ((Context) chatLine.elementAt(i));
			cs.setAnchor(Graphics.TOP | Graphics.LEFT);
			cs.setLeft(getLeft());
			// Only the first line keeps its own top, which holds the scroll offset; the other tops
			// are recomputed on every paint.
			if(i>0){
				cs.setTop(((Context) chatLine.elementAt(i-1)).getBottom());
			}
			// Draws only lines that overlap the panel vertically.
			if (cs.getBottom()>getTop() && cs.getTop()<getBottom()) {
				cs.paint(g);
			}
		}

		Config.resetClip(g);

	}

	/**
	 * 添加聊天
	 */
	public void addChat(int type, String name, String context,
			JCharData chatnpc, JCharData chatdata) {
		/**
		 * 行数限制
		 */
		if (chatLine.size() >= CHAT_LIMIT) {
			// Removes the oldest line, subtracts its height from the total and shifts the
			// remaining tops up by that height.
			Context c = (Context) chatLine.firstElement();
			contextHeight -= c.getHeight();
			chatLine.removeElement(c);
			for (int i = 0; i < chatLine.size(); i++) {
				Context cs = ((Context) chatLine.elementAt(i));
				cs.setTop(cs.getTop() - c.getHeight());
			}
		}
		
		StringBuffer buf = new StringBuffer();
		if (name != null && !name.equals("")) {
			buf.append(name + "：");
		}
		buf.append(getChatColor(type)).append(context);
		
		// Full-panel lines carry a channel header image instead of a text tag, with the int color
		// from getChatColorInt.
		Context cs = new Context(getHeadWord(type), font, buf.toString(), getWidth(), chatnpc,
				chatdata,chatlist);
		cs.setColor(getChatColorInt(type));

		// If the panel is empty, the line is anchored at the top. If the lines already overflow,
		// the view follows the new line only when the last line currently ends inside the panel
		// and the new one would cross the bottom. If the new line is the first to overflow, the
		// first top moves up: with top 0, height 200, total 180 and a new 30, the first top
		// becomes -10.
		if (chatLine.isEmpty()) {
			cs.initialization(getLeft(), getTop(), getWidth(), cs.getHeight(),
					Graphics.TOP | Graphics.LEFT);
		} else if (contextHeight > getHeight()) {
			if(((Context) chatLine.lastElement()).getBottom()<=getBottom() && ((Context) chatLine.lastElement()).getBottom()+cs.getHeight()>getBottom()){
				((Context) chatLine.firstElement()).setTop(getBottom()
						- contextHeight - cs.getHeight());
			}
		} else if(contextHeight<=getHeight() && contextHeight+cs.getHeight()>getHeight()){
			((Context) chatLine.firstElement()).setTop(getBottom()
					- contextHeight - cs.getHeight());
		}
		chatLine.addElement(cs);
		// The total is updated only after positioning, because the branches above rely on the
		// previous total.
		contextHeight += cs.getHeight();
	}
	/**
	 * 获取频道头标
	 * @param type
	 * @return
	 */
	private Image getHeadWord(int type){
		// Maps a channel to its header image; 64 and 1024 share one image, 1 and 128 share
		// another, and unknown types get null.
		switch (type) {
		case 2:
			return getImage("word_miyu.png",30);
		case 4:
			return getImage("word_zudui.png",30);
		case 8:
			return getImage("word_gonghui.png",30);
		case 16:
			return getImage("word_quyu.png",30);
		case 32:
			return getImage("word_shijie.png",30);
		case 64:
		case 1024:
			return getImage("word_xitong.png",30);
			
		case 256:
			return getImage("word_haojiao.png",30);
		case 1:
		case 128:
			return getImage("word_zhonghe.png",30);
		default:
			break;
		}
		return null;
	}
	private String getChatTypeString(int type) {
		// Wraps the channel label in 『』 with white color codes on both sides. Type 1024 returns a
		// fixed tag, 128 returns only its color code, and an unknown type gives brackets around an
		// empty label.
		StringBuffer buf = new StringBuffer("\u00a4FFFFFF\u300e");
		buf.append(getChatColor(type));
		switch (type) {
		case 1:
			buf.append("普通");
			break;
		case 64:
			buf.append("系统");
			break;
		case 2:
			buf.append("密语");
			break;
		case 4:
			buf.append("队伍");
			break;
		case 8:
			buf.append("公会");
			break;
		case 16:
			buf.append("区域");
			break;
		case 32:
			buf.append("世界");
			break;
		case 256:
			buf.append("号角");
			break;
		case 1024:
			return "\u00a4ffff00【公告】";

		case 128:
			return getChatColor(type);
		}
		buf.append("\u00a4FFFFFF\u300f");
		return buf.toString();
	}

	public void clean() {
		contextHeight = 0;// 清空高度
		chatLine.removeAllElements();
		System.gc();
	}

	@Override
	public void released() {
		clean();
	}

	/**
	 * Percentage scrolled: the first line's offset above the panel top, divided by the overflow.
	 * An offset of 50 with an overflow of 200 gives 25. Math.max avoids division by zero when the
	 * lines fit.
	 */
	public int getDraggedRatio() {
		if (chatLine.isEmpty())
			return 0;
		return (getTop() - ((Context) chatLine.firstElement()).getTop()) * 100
				/ Math.max(1, contextHeight - getHeight());
	}

	@Override
	public void pointerPressed(int x, int y) {
		initPointerY = y;
		pointerStartY = y;
		// A press inside the panel starts a possible drag and marks the first line under the point
		// as pushed; a press outside only records Y.
		if (collideWish(x, y)) {
			isDragged = true;

			Context cs;
			int len = chatLine.size();
			for (int i = 0; i < len; i++) {
				cs = ((Context) chatLine.elementAt(i));
				if (cs.collideWish(x, y)) {
					cs.push(true);
					break;
				}
			}

		} else {
			return;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// A tap without a drag passes the point to the pushed line's text and speaker hit tests.
		// Both flags are cleared in every case.
		if (isDragged) {
			if(!hasDragged){
				Context cs;
				int len = chatLine.size();
				for (int i = 0; i < len; i++) {
					cs = ((Context) chatLine.elementAt(i));
					if(cs.ispush()){
						cs.push(false);
						cs.fontcollide(x, y);
						cs.npccollide(x, y);
						break;
					}
				}
			}
		}
		hasDragged = false;
		isDragged = false;
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Moving more than 16 pixels from the press becomes a drag and un-pushes every line, so
		// the release will not act as a tap.
		if (!hasDragged && (initPointerY - y > 16 || initPointerY - y < -16)) {
			hasDragged = true;
			
			Context cs;
			int len = chatLine.size();
			for (int i = 0; i < len; i++) {
				cs = ((Context) chatLine.elementAt(i));
				cs.push(false);
			}
			
		}
		
		// Scrolling needs a press inside the panel, at least one line, and lines taller than the
		// panel.
		if (!isDragged || chatLine.isEmpty() || contextHeight <= getHeight())
			return;

		speedlimit = y - pointerStartY;
		pointerStartY = y;

 
		Context cs = ((Context) chatLine.firstElement());
		// If the step would lift the last line above the panel bottom, the first top is reset so
		// that adding the step below leaves the last bottom exactly at the panel bottom.
		if(((Context) chatLine.lastElement()).getBottom()+speedlimit<getBottom()){
			cs.setTop(getBottom()- contextHeight - speedlimit);
		}
		// Clamp: the first line never moves below the panel top.
		if (cs.getTop()+speedlimit >getTop()) {
			cs.setTop(getTop());
		} else {
			((Context) chatLine.firstElement()).setTop(((Context) chatLine
					.firstElement()).getTop()
					+ speedlimit);
		}
	}

	/**
	 * Largest possible scroll distance, or 0 when the lines fit.
	 */
	public int getLimitH() {
		return Math.max(0, contextHeight - getHeight());
	}

	/**
	 * Distance currently scrolled from the top, or 0 when the lines fit.
	 */
	public int getMoveH() {

		return chatLine.isEmpty() ? 0
				: contextHeight > getHeight() 
						?getTop()- ((Context) chatLine.firstElement()).getTop() : 0;
	}
	
	public int getfirstTop(){
		if(chatLine.isEmpty()){
			return getTop();
		}else{
			return ((Context) chatLine.firstElement()).getTop();
		}
	}

	public int getTotalHeight() {
		return contextHeight;
	}

	/**
	 * The string color is the ¤ marker followed by the same hex digits as getChatColorInt. Unknown
	 * types are white.
	 */
	private String getChatColor(int type) {
		String color = "";

		switch (type) {
		case 1:
			color = "\u00a4808069";
			break;
		case 2:
			color = "\u00a4DA70D6";
			break;
		case 16:
			color = "\u00a4ed9121";
			break;
		case 8:
			color = "\u00a400FA9A";
			break;
		case 4:
			color = "\u00a46a5acd";
			break;
		case 128:
			color = "\u00a4808A87";
			break;
		case 256:
			color = "\u00a4ffcc33";
			break;// 号角
		case 1024:
			color = "\u00a4ffff00";
			break;
		case 64:// 系统
			color = "\u00a47FFF00";
			break;
		default:
			color = "\u00a4ffffff";
			break;
		}
		return color;
	}

	/**
	 * Types 256 and 1024, which have string colors, fall back to white here.
	 */
	private int getChatColorInt(int type) {
		int color =0;

		switch (type) {
		case 1:
			color = 0x808069;
			break;
		case 2:
			color = 0xDA70D6;
			break;
		case 16:
			color = 0xed9121;
			break;
		case 8:
			color = 0x00FA9A;
			break;
		case 4:
			color = 0x6a5acd;
			break;
		case 64:
			color = 0x7FFF00;
			break;
		case 128:
			color = 0x808A87;
			break;
		default:
			color = 0xffffff;
			break;
		}
		return color;
	}
}
