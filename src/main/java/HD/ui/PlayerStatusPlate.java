/*
 * Builds a 300x288 framed panel that lists twenty player stats in ten two-column rows inside a
 * PreciseList. The values are read from the Player once, in the constructor, so later changes to
 * that Player show only on a newly built plate. A press reaches the list only when it lands inside
 * it, while release and drag are always forwarded.
 */
package HD.ui;

import HD.data.instance.Player;
import HD.screen.figure.StatusComponent;
import HD.ui.object.viewframe.ViewFrame;

import JObject.JObject;
import JObject.PreciseList;

import javax.microedition.lcdui.Graphics;

public class PlayerStatusPlate extends JObject {
	private ViewFrame frame;
	private PreciseList list;
	
	public PlayerStatusPlate(Player player) {
		// 50 * 6 by 48 * 6 gives a 300x288 panel, which the frame fills exactly.
		initialization(x, y, 50 * 6, 48 * 6, anchor);
		frame = new ViewFrame(getImage("rect4.png", 5), getWidth(), getHeight());
		
		// The list is inset 16 px on each side of the frame horizontally and 8 px top and bottom.
		list = new PreciseList(frame.getWidth() - 16 * 2, getHeight() - 8 * 2);
		StatusComponent _0, _1, _2, _3, _4, _5, _6, _7, _8, _9;
		StatusComponent _10, _11, _12, _13, _14, _15, _16, _17, _18, _19;
		
		// As in the mercenary panel, HP and MP have no icon and are moved by setSite(-12).
		_0 = new StatusComponent(null, getImage("word_state_maxhp.png", 7));
		_0.set(String.valueOf(player.getMaxhp()));
		_0.setSite(-12);
		
		_1 = new StatusComponent(null, getImage("word_state_maxmp.png", 7));
		_1.set(String.valueOf(player.getMaxmp()));
		_1.setSite(-12);
		
		_2 = new StatusComponent(getImage("icon_state_str.png", 6), 
				getImage("word_state_str.png", 7));
		_2.set(String.valueOf(player.getStr()));
		
		_3 = new StatusComponent(getImage("icon_state_con.png", 6),
				getImage("word_state_con.png", 7));
		_3.set(String.valueOf(player.getCon()));
		
		_4 = new StatusComponent(getImage("icon_state_spi.png", 6),
				getImage("word_state_spi.png", 7));
		_4.set(String.valueOf(player.getSpi()));
		
		_5 = new StatusComponent(getImage("icon_state_wis.png", 6),
				getImage("word_state_wis.png", 7));
		_5.set(String.valueOf(player.getWis()));
		
		_6 = new StatusComponent(getImage("icon_state_agi.png", 6),
				getImage("word_state_agi.png", 7));
		_6.set(String.valueOf(player.getAgi()));
		
		_7 = new StatusComponent(getImage("icon_state_luk.png", 6),
				getImage("word_state_luk.png", 7));
		_7.set(String.valueOf(player.getLuk()));
		
		_8 = new StatusComponent(getImage("icon_state_atk.png", 6),
				getImage("word_state_atk.png", 7));
		_8.set(String.valueOf(player.getAtk()));
		
		_9 = new StatusComponent(getImage("icon_state_mag.png", 6),
				getImage("word_state_mag.png", 7));
		_9.set(String.valueOf(player.getMag()));
		
		_10 = new StatusComponent(getImage("icon_state_def.png", 6),
				getImage("word_state_def.png", 7));
		_10.set(String.valueOf(player.getDef()));
		
		_11 = new StatusComponent(getImage("icon_state_inv.png", 6),
				getImage("word_state_inv.png", 7));
		_11.set(String.valueOf(player.getInv()));
		
		_12 = new StatusComponent(getImage("icon_state_hit.png", 6),
				getImage("word_state_hit.png", 7));
		_12.set(String.valueOf(player.getHit()));
		
		_13 = new StatusComponent(getImage("icon_state_avo.png", 6),
				getImage("word_state_avo.png", 7));
		_13.set(String.valueOf(player.getAvo()));
		
		_14 = new StatusComponent(getImage("icon_state_load.png", 6),
				getImage("word_state_load.png", 7));
		_14.set(String.valueOf(player.getLoa()));
		
		_15 = new StatusComponent(getImage("icon_state_rat.png", 6), 
				getImage("word_state_rat.png", 7));
		_15.set(String.valueOf(player.getRat()));
		
		_16 = new StatusComponent(getImage("icon_state_wind.png", 6),
				getImage("word_state_wind.png", 7));
		_16.set(String.valueOf(player.getWind()));
		
		_17 = new StatusComponent(getImage("icon_state_fire.png", 6),
				getImage("word_state_fire.png", 7));
		_17.set(String.valueOf(player.getFire()));
		
		_18 = new StatusComponent(getImage("icon_state_water.png", 6),
				getImage("word_state_water.png", 7));
		_18.set(String.valueOf(player.getWater()));
		
		_19 = new StatusComponent(getImage("icon_state_soil.png", 6),
				getImage("word_state_soil.png", 7));
		_19.set(String.valueOf(player.getSoil()));
		
		// The first eight rows pair _k with _(k+8), putting max HP through luck on the left and
		// attack through rate on the right. The last two rows pair wind with fire and water with
		// soil. This order differs from the mercenary panel's stat order.
		list.addOption(new MercenaryStatusLine(_0, _8));
		list.addOption(new MercenaryStatusLine(_1, _9));
		list.addOption(new MercenaryStatusLine(_2, _10));
		list.addOption(new MercenaryStatusLine(_3, _11));
		list.addOption(new MercenaryStatusLine(_4, _12));
		list.addOption(new MercenaryStatusLine(_5, _13));
		list.addOption(new MercenaryStatusLine(_6, _14));
		list.addOption(new MercenaryStatusLine(_7, _15));
		list.addOption(new MercenaryStatusLine(_16, _17));
		list.addOption(new MercenaryStatusLine(_18, _19));
	}
	
	@Override
	public void paint(Graphics g) {
		frame.position(getLeft(), getTop(), TOP | LEFT);
		frame.paint(g);
		
		// The list is centred in the frame but raised 4 px.
		list.position(frame.getMiddleX(), frame.getMiddleY() - 4, HCENTER | VCENTER);
		list.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(list.collideWish(x, y))
			list.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// Release and drag reach the list even outside its bounds, so it still receives the end of
		// a press that moved off it.
		list.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}
	
	@Override
	protected void released() {
		// Both are null-checked before clearing.
		if(frame != null)
			frame.clear();
		
		if(list != null)
			list.clear();
	}
}
