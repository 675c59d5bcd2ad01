/*
 * A checkbox square that only holds a selected flag and fires no event. paint draws a translucent
 * white fill and a dark outline, and adds a three-pixel-thick tick when selected. The hit area can
 * be set apart from the drawn box as a cw by ch rectangle centred on the block. The value -1 means
 * the component's own bounds are used.
 */
package HD.ui.object;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

/**
 * 此东西主要用来选择快关闭使用<br>
 * 本身不带有事件只有选择功能
 */
public class ChoiceBlock extends Component {
	/**是否选中*/
	private boolean select;
	
	/**用来做碰撞的区域大小*/
	private int cw;
	private int ch;
	
	public ChoiceBlock() {
		// -1 marks "no custom hit size", which makes collideWish fall back to super.
		cw = ch = -1;
		initialization(x, y, 20, 20, anchor);
	}
	
	public ChoiceBlock(int cw, int ch) {
		// this() sets the default 20×20 box first; only the hit size is then overridden.
		this();
		this.cw = cw;
		this.ch = ch;
	}
	
	/**
	 * 图块[外]
	 * @param w 框宽度
	 * @param h	框高度
	 * @param cw碰撞宽度
	 * @param ch碰撞高度
	 */
	public ChoiceBlock(int w, int h, int cw, int ch) {
		initialization(x, y, w, h, anchor);
		this.cw = cw;
		this.ch = ch;
	}
	
	public void paint(Graphics g) {
		//内部填充
		g.setAlphaColor(0xbfffffff);
		g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		//内部边框
		g.setAlphaColor(0xbf000000);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
		
		//画√
		if(select) {
			g.setColor(0x000000);
			g.drawLine(getLeft() + 3, getMiddleY(), getMiddleX() - 2, getBottom() - 4);
			g.drawLine(getLeft() + 4, getMiddleY() - 1, getMiddleX() - 2, getBottom() - 5);
			g.drawLine(getLeft() + 5, getMiddleY() - 2, getMiddleX() - 2, getBottom() - 6);
			g.drawLine(getRight() - 5, getTop() + 5, getMiddleX() - 1, getBottom() - 4);
			g.drawLine(getRight() - 6, getTop() + 4, getMiddleX() - 1, getBottom() - 5);
			g.drawLine(getRight() - 7, getTop() + 3, getMiddleX() - 1, getBottom() - 6);
		}
		// The alpha colour is set back to 0xffffffff at the end, so later drawing does not keep
		// the 0xbf value set above.
		g.setAlphaColor(0xffffffff);
		
	}
	
	public boolean collideWish(int px, int py) {
		// The custom area applies only when both cw and ch are set; if either is -1, the inherited
		// test is used.
		if(cw != -1 && ch != -1) {
			// The bounds are strict and halved by shift. With cw 40 and middle x 100, only x from
			// 81 to 99 hits; an odd cw loses a pixel, since 41>>1 is 20.
			return (px > getMiddleX() - (cw >> 1)) && (px < getMiddleX() + (cw >> 1))
					 && (py > getMiddleY() - (ch >> 1)) && (py < getMiddleY() + (ch >> 1));
		} else {
			return super.collideWish(px, py);
		}
	}
	
	/**
	 * 选择还是不被选中
	 * @param select
	 */
	public void select(boolean select) {
		this.select = select;
	}
	
	public boolean hasSelected() {
		return select;
	}
}
