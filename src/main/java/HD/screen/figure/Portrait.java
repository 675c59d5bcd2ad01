/*
 * Draws a character bust on a blue backing for a player or a red one for a mercenary, with an
 * optional rotating halo, mercenary label, battle icon and star badge. Both constructors load the
 * images and call updata to build the overlay icons from isplayer and the figure data; the
 * four-argument one also adds the star badge and takes its size from w and h instead of the
 * backing image. light switches between showing the halo in colour and a greyed bust without the
 * halo.
 */
package HD.screen.figure;

import HD.data.instance.Player;
import HD.effect.MercenaryStarLevel;
import HD.layout.Component;
import HD.ui.object.Bust;

import JObject.ImageObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Portrait extends Component {
	private ImageObject bg;
	private RotateObject halo;
	private Bust bust;
	private FigureData data;
	private boolean isplayer;
	private boolean light;
	private ImageObject wordMercenary, battleIcon;
	private MercenaryStarLevel starLevel;
	private Player player;

	public Portrait(FigureData data, boolean isplayer) {
		this.data = data;
		this.isplayer = isplayer;
		bust = new Bust(data.getHair(), false);
		bg = new ImageObject(getImage(isplayer ? "bust_back_blue.png" : "bust_back_red.png", 5));
		Image bufImg = getImage("bust_back_halo.png", 4);
		halo = new RotateObject(bufImg, 0, 15, bufImg.getWidth() >> 1, bufImg.getHeight() >> 1);
		updata();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public Portrait(FigureData data, boolean isplayer, int w, int h) {
		this.data = data;
		this.isplayer = isplayer;
		bust = new Bust(data.getHair(), false);
		bg = new ImageObject(getImage(isplayer ? "bust_back_blue.png" : "bust_back_red.png", 5));
		Image bufImg = getImage("bust_back_halo.png", 4);
		halo = new RotateObject(bufImg, 0, 15, bufImg.getWidth() >> 1, bufImg.getHeight() >> 1);
		if (data.getStarLevel() > 0)
			starLevel = new MercenaryStarLevel(data.getStarLevel(), (byte) 0);
		updata();
		initialization(x, y, w, h, anchor);
	}

	public void paint(Graphics g) {
		// While pressed, the backing shifts one pixel right and down, and the whole stack moves
		// with it because every other part is placed relative to bg.
		if (ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 17, 3);
		} else {
			bg.position(getMiddleX(), getMiddleY() + 16, 3);
		}
		bg.paint(g);
		if (light) {
			halo.position(bg.getMiddleX() - 4, bg.getMiddleY() - 4, 3);
			halo.paint(g);
		}
		bust.position(bg.getMiddleX() - 4, bg.getMiddleY() - 4, 3);
		bust.paint(g);
		if (wordMercenary != null) {
			// With a battle icon, the label moves 8 pixels right so the icon, anchored by its
			// right edge at the label's left, fits beside it.
			if (battleIcon != null) {
				wordMercenary.position(bust.getMiddleX() + 8, bust.getTop() - 4, 17);
				battleIcon.position(wordMercenary.getLeft(), wordMercenary.getMiddleY(), 10);
				battleIcon.paint(g);
			} else {
				wordMercenary.position(bust.getMiddleX(), bust.getTop() - 4, 17);
			}
			wordMercenary.paint(g);
		}
		if (starLevel != null) {
			starLevel.position(bust.getLeft(), bust.getBottom(), 36);
			starLevel.paint(g);
		}
	}

	/**
	 * Can be called again after the data changes: existing icon images are reused, and an icon no
	 * longer needed is set to null so paint skips it.
	 */
	public void updata() {
		if (!isplayer) { // 佣兵
			if (wordMercenary == null) {
				wordMercenary = new ImageObject(getImage("word_mercenary.png", 7));
			}
		} else {
			wordMercenary = null;
		}
		if (data.getBattle() == 1) {
			if (battleIcon == null) {
				battleIcon = new ImageObject(getImage("battle_icon.png", 6));
			}
		} else {
			battleIcon = null;
		}
	}

	public boolean isplayer() {
		return isplayer;
	}

	public void light(boolean iscomeon) {
		this.light = iscomeon;
		if (iscomeon)
			bust.gray(false);
		else
			bust.gray(true);
	}

	public boolean isLight() {
		return light;
	}

	public FigureData getData() {
		return data;
	}

	public void released() {
		if (bg != null)
			bg.clear();
		if (halo != null)
			halo.clear();
		if (bust != null)
			bust.clear();
	}

	/**
	 * Null until initPlayer supplies it; neither constructor sets it.
	 */
	public Player getPlayerData() {
		return player;
	}

	public void initPlayer(Player player) {
		this.player = player;
	}
}
