/*
 * Builds a 560-pixel prestige ranking panel from a header strip with five centred column titles
 * and a divider. Below it sits a list that keeps only RankPrestige entries. Placement comes from
 * the panel's own position on every paint. A scroll indicator is drawn to the list's right only
 * once the list has at least one row.
 */
package HD.ui.rankarea;

import HD.ui.object.viewframe.LinearFrame;
import HD.ui.rankarea.component.RankComponent;
import HD.ui.rankarea.component.RankPrestige;

import JObject.ImageObject;
import JObject.JList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

public class PrestigeRank extends RankConnect
{
	private final String[] SOURCE = { "word_rank_1.png", "word_rank_2.png", "word_rank_3.png", "word_rank_8.png", "word_rank_4.png" };
	/**
	 * Centres of the titles as offsets from the header's left edge; getSide returns this array,
	 * not a copy.
	 */
	private final int[] SIDE = { 48, 136, 256, 384, 504 };
	
	private LinearFrame titleBg;
	private ImageObject line;
	private ImageObject[] titleWord;
	private JList list;
	private JSlipC slip;
	
	public PrestigeRank(int height)
	{
		initialization(x, y, 560, height, anchor);
		titleBg = new LinearFrame(getImage("rect9.png", 5), getWidth());
		line = new ImageObject(getImage("line9.png", 5));
		titleWord = new ImageObject[SOURCE.length];
		for (int i = 0; i < titleWord.length; i++)
			titleWord[i] = new ImageObject(getImage(SOURCE[i], 7));
		list = new JList(getWidth(), getHeight() - 40);
		list.setDelay(4);
		// Indicator length is list height * 6 / 7, e.g. a 350 list gives 300.
		slip = new JSlipC(list.getHeight() * 6 / 7);
	}
	
	public void add(RankComponent temp)
	{
		if (temp instanceof RankPrestige)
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
			// Guarded by the isEmpty test, so firstElement always has a row to return.
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
	}
	
	public Image getRankName()
	{
		return getImage("word_rank_prestige.png", 7);
	}
	
	public void pointerPressed(int x, int y)
	{
		// Hit-tests the press against the list first; the other pointer events go through
		// unfiltered.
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
