/*
 * Queues visuals for a StateLuan status on one target. Success sets the state through
 * setRoleEffectState with 16 as its extra argument, and failure queues a damage word. The effect
 * itself is either run at once or chained after delayConnect, with removal scheduled at a computed
 * point.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateLuan;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

public class SHunLuan {
	private boolean isSucceed;
	public SHunLuan(boolean isSucceed){
		this.isSucceed = isSucceed;
	}
	public void show(Vector vecEffect, Vector vecEndEffect, 
			BattleRoleConnect role, ImageManage im, EffectConnect deffectConnect
			, EffectConnect delayConnect, byte id, 
			SuperAction superAction, DamageShow damageShow, int delay, 
			byte targetKind, BattleRoleConnect targetBattleRole, boolean isHelp){
		if(isSucceed){
			// Only kind 4 targets are skipped; isHelp is not checked here.
			if(targetKind != 4 ){
				superAction.setRoleEffectState(vecEffect,
						targetBattleRole, new StateLuan(), 16, 3, 8, -(22));
			}
		}
		else {
			superAction.addDamageWord922(vecEffect, damageShow,
					15, Tools.getRandom(0, 1), 6, targetBattleRole);
		}
		if(delayConnect == null){
			int tempInt;
			// tempInt keeps id + 10, so removal is passed id + 25; id 3 gives 13 and 28.
			superAction.addEffectRunPaint(vecEffect, vecEndEffect, deffectConnect,
					tempInt = (id + 10), (byte) 0);
			superAction.removeEffect(vecEffect, vecEndEffect, deffectConnect,
					tempInt+15);
		}
		else {
			// With a delay connector, removal is passed delay + 25, so delay 20 gives 45.
			superAction.addEffectRunPaintDelay(vecEffect, vecEndEffect, delayConnect, 
					deffectConnect, delay);
			superAction.removeEffect(vecEffect, vecEndEffect, deffectConnect,
					delay+(10)+15);
		}
	}
}
