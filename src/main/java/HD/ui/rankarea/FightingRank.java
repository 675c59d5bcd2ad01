/*
 * Draws a 560-pixel-wide ranking panel with a header strip of five column title images, a divider
 * along the header's bottom, and a scrolling list below that accepts only RankFighting entries.
 * Every paint recomputes placement from the panel's position. When the list has rows, a scroll
 * indicator is drawn to its right.
 */
package HD.ui.rankarea;

import HD.ui.object.viewframe.LinearFrame;
import HD.ui.rankarea.component.RankComponent;
import HD.ui.rankarea.component.RankFighting;

import JObject.ImageObject;
import JObject.JList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

public class FightingRank extends RankConnect
{
	private final String[] SOURCE = { "word_rank_1.png", "word_rank_2.png", "word_rank_3.png", "word_rank_6.png", "word_rank_4.png" };
	/**
	 * Horizontal centres of the five titles, measured from the header's left edge; getSide hands
	 * out this same array.
	 */
	private final int[] SIDE = { 48, 136, 256, 384, 504 };
	
	private LinearFrame titleBg;
	private ImageObject line;
	private ImageObject[] titleWord;
	private JList list;
	private JSlipC slip;
	
	public FightingRank(int height)
	{
		initialization(x, y, 560, height, anchor);
		titleBg = new LinearFrame(getImage("rect9.png", 5), getWidth());
		line = new ImageObject(getImage("line9.png", 5));
		titleWord = new ImageObject[SOURCE.length];
		for (int i = 0; i < titleWord.length; i++)
			titleWord[i] = new ImageObject(getImage(SOURCE[i], 7));
		// The list gets the panel height minus 40; a height of 400 gives a 360 list and a 308
		// indicator (2160 / 7, truncated).
		list = new JList(getWidth(), getHeight() - 40);
		list.setDelay(4);
		slip = new JSlipC(list.getHeight() * 6 / 7);
	}
	
	public void add(RankComponent temp)
	{
		if (temp instanceof RankFighting)
			list.addOption(temp);
	}
	
	public int[] getSide()
	{
		return SIDE;
	}
	
	public void paint(Graphics g)
	{
		titleBg.position(getMiddleX(), getTop(), HCENTER | TOP);
		titleBg.paint(g);
		
		line.position(titleBg.getMiddleX(), titleBg.getBottom(), HCENTER | BOTTOM);
		line.paint(g);
		
		for (int i = 0; i < titleWord.length; i++)
		{
			titleWord[i].position(titleBg.getLeft() + SIDE[i], titleBg.getMiddleY(), HCENTER | VCENTER);
			titleWord[i].paint(g);
		}
		
		list.position(getMiddleX(), titleBg.getBottom() + 8, HCENTER | TOP);
		list.paint(g);
		if (!list.isEmpty())
		{
			slip.position(list.getRight() + 8, list.getMiddleY(), LEFT | VCENTER);
			// firstElement is read only after the isEmpty check above.
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
	}
	
	public Image getRankName()
	{
		return getImage("word_rank_battlevalue.png", 7);
	}
	
	public void pointerPressed(int x, int y)
	{
		// Presses count only inside the list, but release and drag always pass on, so a gesture
		// that leaves the list still ends.
		if (list.collideWish(x, y))
			list.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y)
	{
		list.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		list.pointerDragged(x, y);
		if (list.isDragged())
		{
			slip.startTime();
		}
	}
}
