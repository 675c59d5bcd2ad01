/*
 * Engine module wrapping one QuickAuto; adddata forwards roles, and each paint draws the panel
 * then advances it one frame.
 */
package HD.battle.quick;

import HD.battle.data.BattleRoleData;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

public class QuickControl extends Module {
	
	private QuickAuto quickauto;
	private EffectControl effectcontrol;
	
	public QuickControl()
	{
		quickauto = new QuickAuto();
	}
	public void adddata(BattleRoleData[] data,byte them)
	{
		quickauto.adddata(data, them);
	}
	public void paint(Graphics g) {
		quickauto.paint(g);
		quickauto.run();
	}

}
