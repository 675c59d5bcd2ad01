/*
 * Builds a player info panel: a background image, a FlagFrame head badge on its left, a nested
 * HP_MP panel at the right edge with HP and MP bars, and a BuffArea strip below. paint positions
 * each part against the background or this object's edges on every frame. HP_MP reads hp, mp and
 * their maxima from the role on each paint, so the bars track the live role. reset and vipCollide
 * forward to the child parts.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.ui.map.buff.BuffArea;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;
import JObject.ViewClipObject;

import android.util.Log;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

public class PlayerFrame extends JObject implements UIConnect, HeadFrameInterface{
		
	private RoleConnect role;
	private ViewClipObject background;
	private HP_MP hpmp;
	private FlagFrame ff;
	private BuffArea buffarea;
	
	public PlayerFrame(RoleConnect role, int x, int y, int anchor){
		this.role = role;
		background = new ViewClipObject(getImage("r.png", 5), 203, 63);
		
		hpmp = new HP_MP();
		
		ff = new FlagFrame(role);
		
		
		// BuffArea gets its area from the background before the background is positioned; paint
		// moves it below the background and right of the badge each frame anyway.
		buffarea = new BuffArea(role, background.getLeft()+64,background.getBottom() - 8, background.getWidth()-72,40, 20);
		// Width follows the background, while height is fixed at 72.
		initialization(x, y, background.getWidth(), 72, anchor);
		
		Log.i("telderen", role.getName() +"   " + role.getHair());
	}

	public PlayerFrame(RoleConnect role){
		this(role, 0, 0, TOP|LEFT);
	}

	@Override
	public RoleConnect getRole() {
		return role;
	}
	
	@Override
	public void paint(Graphics g) {
		background.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		background.paint(g);
		if(ff != null){
			ff.position(background.getLeft()+44, background.getTop()+38, VCENTER|HCENTER);
			ff.paint(g);
		}
		if(hpmp != null){
			hpmp.position(getRight()-10, getMiddleY()+2, RIGHT|VCENTER);
			hpmp.paint(g);
		}
		
		if(buffarea != null){
			// Uses ff's bounds, which depend on ff having been positioned earlier in this same
			// paint.
			buffarea.position(ff.getRight(), background.getBottom()+1, Graphics.TOP|Graphics.LEFT);
			buffarea.paint(g);
		}
	}

	public void reset(){
		if(hpmp == null)return;
		hpmp.reset();
	}

	/**
	 * Forwards to the badge, which hit-tests its VIP icon.
	 */
	public boolean vipCollide(int x, int y) {
		return ff.vipCollide(x, y);
	}

	public void released(){
		background.clear();
		if(hpmp != null)hpmp.clear();
		if(ff != null)ff.clear();
		if(buffarea != null)buffarea.clear();
	}
	
	private class HP_MP extends JObject{
		
		private HPStrip hpstrip;
		private MPStrip mpstrip;

		public HP_MP() {
			initialization(x, y, 96, 40, anchor);
			hpstrip = new HPStrip();
			mpstrip = new MPStrip();
		}

		@Override
		public void paint(Graphics g) {
			// With no role nothing is drawn, since every value shown comes from the role.
			if(role == null)return;
			if(hpstrip != null){
				hpstrip.position(getRight(), getMiddleY()-2, BOTTOM|RIGHT);
				// Values are pushed into the strip on every frame, so the bar follows HP changes
				// without any separate update call.
				hpstrip.setRatio(role.getHp(), role.getHpMax());
				// Bag markers are updated only for the local player's role; for other roles the
				// flag keeps its last value, false unless set before.
				if(role.getCode() == MapManage.role.key){
					if(MapManage.role.hpbag > 0){
						hpstrip.setHpBag(true);
					}else{
						hpstrip.setHpBag(false);
					}
				}
				hpstrip.paint(g);
			}
			
			if(mpstrip != null){
				mpstrip.position(getRight()-3, getMiddleY()+2, RIGHT|TOP);
				mpstrip.setRatio(role.getMp(), role.getMpMax());
				if(role.getCode() == MapManage.role.key){
					if(MapManage.role.mpbag > 0){
						mpstrip.setMpBag(true);
					}else{
						mpstrip.setMpBag(false);
					}
				}
				mpstrip.paint(g);
			}
		}
		
		public void released(){
			hpstrip.clear();
			mpstrip.clear();
		}
		
		/**
		 * Resets both strips so their fills restart from empty on the next paint.
		 */
		public void reset(){
			if(hpstrip != null){
				hpstrip.reset();
			}
			if(mpstrip != null){
				mpstrip.reset();
			}
		}
	}
}
