/*
 * Builds the status-effect animations for one battle role from an array of ZData entries, one
 * entry at a time, each placed relative to the role's position and size. The constructor sizes
 * frame to the entry count. initeffec then reads each entry's index, and addEffect switches on it
 * to create the matching animation and store a value in frame at the same position i. Callers read
 * the results through getEffectVec and getDelayFrame. normaleffect works apart from this and only
 * forwards a nonzero damage value to SuperAction.
 */
package battle.effect2;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.HunLuan;
import battle.effect.Shui2;
import battle.effect.ZhuanZhu;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ZEffect {

	/** 加血*/
	public static final byte BLOOD = 1;
	/** 损失金钱*/
	public static final byte MONEY = 2;
	/** 中毒*/
	public static final byte POISON = 3;
	/** 石化*/
	public static final byte STONE = 4;
	/** 睡眠*/
	public static final byte SLEEP = 5;
	/** 混乱*/
	public static final byte CHAOS = 6;
	/** 死土*/
	public static final byte SOIL = 7;
	/** 冰冻*/
	public static final byte WATER = 8;
	/**  火焚*/
	public static final byte FIRE = 9;
	/** 腥风 */
	public static final byte WIND = 10;
	/** 魔音 */
	public static final byte SMP = 11;
	
	/**
	 * Animations in the order they were added; an index that matches no case adds nothing, so this
	 * can hold fewer elements than zdata.
	 */
	private Vector effectvec = new Vector();
	/**
	 * One value per zdata entry, written by addEffect at that entry's position; it stays 0 where
	 * no case matched.
	 */
	private byte[] frame;
	public ZEffect(BattleRoleConnect brole,ImageManage im,byte type,ZData[] zdata){
		// Must be allocated before initeffec runs, because addEffect writes frame[i] for every i
		// up to zdata.length - 1.
		frame = new byte[zdata.length];
		initeffec(brole,im,type,zdata);
	}
	
	private void initeffec(BattleRoleConnect brole, ImageManage im,
			byte type, ZData[] zdata) {
		for(int i = 0;i < zdata.length;i++){
			int index = zdata[i].getIndex();
			// The variant byte passed here is always 1, so ZIce builds its 5 by 5 grid and ZWind
			// gets variant 1.
			addEffect(index,brole,im,(byte)1,i);
		}
	}

	private void addEffect(int index, BattleRoleConnect brole,
			ImageManage im, byte type,int i) {
		switch (index) {
		case BLOOD:{
			ZhuanZhu zhuanzhu1 = new ZhuanZhu(im, "xixue", 4, 2, true);
			zhuanzhu1.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
			// Horizontal centre of the role: with x 100 and width 40 this is 100 + 20 = 120, the
			// same centre formula used by the other cases.
			zhuanzhu1.setX(brole.getX() + (brole.getWidth() >> 1));
			zhuanzhu1.setY(brole.getY() -140);
			effectvec.addElement(zhuanzhu1);
			frame[i] = 2;
		}break;
		case MONEY:{
			ZMoney zmoney = new ZMoney();
			effectvec.addElement(zmoney);
			frame[i] = 0;
		}break;
		case POISON:{
			ZDu zdu = new ZDu(im);
			effectvec.addElement(zdu);
			frame[i] = 5;
		}break;
		case STONE:{
				int x = brole.getX() + (brole.getWidth() >> 1);
				int y = brole.getY() + brole.getHeight() + 5; 
				ZShiHua zhua = new ZShiHua(im, x, y);
				effectvec.addElement(zhua);
				frame[i] = 0; 
		}break;
		case SLEEP:{
			Shui2 shui = new Shui2(im,brole,true);
			shui.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
			shui.setX(brole.getX() + (brole.getWidth() >> 1));
			shui.setY(brole.getY() + (brole.getHeight() >> 1) + 5);
			effectvec.addElement(shui);
			frame[i] = 0;
		}break;
		case CHAOS:{
			int w = (brole.getWidth() >> 1) + 1;
			int y = -3;
			HunLuan hun = new HunLuan(im, brole,w,y);
			effectvec.addElement(hun);
			frame[i] = 0;
		}break;
		case SOIL:{
			ZAerolite zAerolite=null;
			// Site direction 0 passes variant 1, and direction 1 passes variant 0 with the anchor
			// 10 pixels further left; the sort Y is set 1 or 5 pixels below the role's bottom
			// edge.
			if (brole.getSiteDirect() == 0) {
				int x = brole.getX() + (brole.getWidth() >> 1);
				int y = brole.getY() + (brole.getHeight() >> 1);
				zAerolite = new ZAerolite(im, (byte)1,x, y, 0);
				zAerolite.setSortY(brole.getY() + brole.getHeight() + 1);
			} else if (brole.getSiteDirect() == 1) {
				int x = brole.getX() + (brole.getWidth() >> 1) - 10;
				int y = brole.getY() + (brole.getHeight() >> 1);
				zAerolite = new ZAerolite(im, (byte)0,x, y, 0);
				zAerolite.setSortY(brole.getY() + brole.getHeight() + 5);
			}
			effectvec.addElement(zAerolite);
			frame[i] = 0;
		}break;
		case WATER:{
			// The ice falls from 70 pixels above the role's top (setY) to the role's vertical
			// middle (endY). reset must come after setX and setY because it lays out the ice grid
			// around the current position.
			int y = brole.getY() + (brole.getHeight() >> 1);
			ZIce zIce = new ZIce(im, type, y);
			zIce.setX(brole.getX() + (brole.getWidth() >> 1));
			zIce.setY(brole.getY() -70);
			zIce.reset();
			effectvec.addElement(zIce);
			frame[i] = 0;
		}break;
		case FIRE:{
			// Direction 0 offsets the flame 13 left and 15 up from the role's centre, and
			// direction 1 only 5 and 5. Any other direction adds no flame, but frame[i] is still
			// set to 2.
			if (brole.getSiteDirect() == 0) {
				int x = brole.getX() + (brole.getWidth() >> 1) - 13;
				int y = brole.getY() + (brole.getHeight() >> 1) - 15;
				Zfire zf = new Zfire(im, (byte)1,x, y);
				effectvec.addElement(zf);
			} else if (brole.getSiteDirect() == 1) {
				int x = brole.getX() + (brole.getWidth() >> 1) - 5;
				int y = brole.getY() + (brole.getHeight() >> 1) - 5;
				Zfire zf = new Zfire(im, (byte)0,x, y);
				effectvec.addElement(zf);
			}
			frame[i] = 2;
		}break;
		case WIND:{
			if (brole.getSiteDirect() == 0) {
				int x = brole.getX() + (brole.getWidth() >> 1);
				int y = brole.getY() + (brole.getHeight() >> 1);
				ZWind zw = new ZWind(im, x, y, type,(byte)0);
				zw.setSortY(brole.getY() + brole.getHeight() + 5);
				effectvec.addElement(zw);
			} else if (brole.getSiteDirect() == 1) {
				int x = brole.getX() + (brole.getWidth() >> 1) + 16;
				int y = brole.getY() + (brole.getHeight() >> 1) + 10;
				ZWind zw = new ZWind(im, x, y, type,(byte)1);
				zw.setSortY(brole.getY() + brole.getHeight() + 5);
				effectvec.addElement(zw);
			}
			frame[i] = 0;
		}break;
		case SMP:{
			ZhuanZhu zhuanzhu2 = new ZhuanZhu(im, "xilan", 4, 2, true);
			zhuanzhu2.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
			zhuanzhu2.setX(brole.getX() + (brole.getWidth() >> 1));
			zhuanzhu2.setY(brole.getY() -10);
			effectvec.addElement(zhuanzhu2);
			frame[i] = 2;
		}break;

		}
		
	}
	
	/**
	 * Returns the vector itself, so any change a caller makes affects this effect set.
	 */
	public Vector getEffectVec(){
		return effectvec;
	}
	
	public byte[] getDelayFrame(){
		return frame;
	}
	
	/**
	 * Does nothing when atk is 0. Otherwise it narrows the damage to short and hands it to
	 * SuperAction, anchored 8 pixels right of and 20 pixels below the role's origin, together with
	 * a random key from Tools.getRandom(0, 1).
	 */
	public void normaleffect(BattleRoleConnect brole, int atk,
			EffectConnect ec, int delay, int CState, Vector vec,
			DamageShow ds, SuperAction sa,int allmp) {
		int key = Tools.getRandom(0, 1);
		if(atk != 0){
			sa.setEffectFrameDamageValue(vec, ec, (byte)CState, ds, 
					(short)atk, brole.getX() + 8, brole.getY() + 20, key, allmp, brole);
		}
	}

}
