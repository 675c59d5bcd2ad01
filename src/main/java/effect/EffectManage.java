/*
 * Creates map and npc effects and attaches them to their owners' effect vectors. initEffect
 * chooses one of four effect classes by type and adds the new instance to the cell object's
 * effVec. addNpcEffect adds a glow to the npc. The constructors, paint and run do no work.
 */
package effect;

import HD.tool.ImageReader;

import Object.DrawObject;

import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.cellobj.innerObj;

import npc.Npc;

import other.Tools;

public class EffectManage {

	private Vector vec;
	public EffectManage(DrawObject role, Map map) {
		
	}
	public EffectManage() {
		
	}
	/**
	 * Types 0 to 3 create ice, wind, fire and meteor effects. Any other type adds nothing. obj
	 * must not be null for the recognised types.
	 */
	public void initEffect(int type,ImageManage image, int max,int dir,int x,int y,innerObj obj,int speed) {
		
		switch (type) {
		case 0:
			UnionIce ice = new UnionIce(image, (byte) max ,dir,x,y,speed);
			// Only the ice effect is reset before it is added.
			ice.reset();
			obj.effVec.addElement(ice);
			break;
		case 1:
			// The wind gets a random speed factor and a random sinx flag. The meteor also gets a
			// random flag.
			int spe = Tools.getRandom(3)+1;
			byte sinx = (byte) Tools.getRandom(2);
			UnionWind wind = new UnionWind(image, x,y,(byte)spe,sinx,speed);
			obj.effVec.addElement(wind);
			break;
		case 2:
			UnionFire ef = new UnionFire(image, (byte)3, (byte) max,x,y,speed);
			obj.effVec.addElement(ef);
			break;
		case 3://陨石
			byte si = (byte) Tools.getRandom(2);
			UnionAerolite uo = new UnionAerolite(image, si, x, y , 1,speed);
			obj.effVec.addElement(uo);
			break;
		}
	}

	public void addNpcEffect(Npc npc, boolean front) {
		// front is passed to the glow effect. The glow image comes from ImageReader's image group
		// 22.
		UnionGuang guang = new UnionGuang(ImageReader.getImageManage((byte) 22), npc, front);
		npc.getEffVec().addElement(guang);
	}
	
	public void paint(Graphics g) {
		
	}
	public void run() {

	}
}
