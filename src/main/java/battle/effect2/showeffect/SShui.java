/*
 * Queues visuals for a StateShui status on one target. Success attaches the state when the effect
 * ends, unless the target is kind 4 or the cast is a helper; failure queues a damage word. The
 * effect is painted around the caster's centre, either immediately or after delayConnect, then
 * handed to removeEffectEnd.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateShui;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

public class SShui {
	private boolean isSucceed;
	public SShui(boolean isSucceed){
		this.isSucceed = isSucceed;
	}
	public void show(Vector vecEffect, Vector vecEndEffect, 
			BattleRoleConnect role, ImageManage im, EffectConnect deffectConnect
			, EffectConnect delayConnect, byte id, 
			SuperAction superAction, DamageShow damageShow, int delay, 
			byte targetKind, BattleRoleConnect targetBattleRole, boolean isHelp){
		if(isSucceed){
			if(targetKind != 4  && !isHelp){
				superAction.setRoleEffectStateEffectEnd(vecEffect, deffectConnect,
						targetBattleRole, new StateShui(), 3, 8, -(22));
			}
		}
		else {
			superAction.addDamageWordEffectEnd(vecEffect, deffectConnect, damageShow,
					Tools.getRandom(0, 1), 6, targetBattleRole);
		}
		if(delayConnect == null){
			// id << 3 multiplies by 8, so id 1 gives 23.
			superAction.addEffectRunPaint(vecEffect, vecEndEffect, deffectConnect,
					(id << 3) + 15, role.getX()+(role.getWidth() >> 1), 
					role.getY()+(role.getHeight() >> 1),  (byte) 0);
		}
		else {
			// The delayed path draws 5 pixels lower than the immediate one, which uses the exact
			// vertical centre.
			superAction.addEffectRunPaintDelay2(vecEffect, vecEndEffect, delayConnect, 
					deffectConnect, delay, role.getX()+(role.getWidth() >> 1), 
					role.getY()+(role.getHeight() >> 1) + 5);
		}
		superAction.removeEffectEnd(vecEffect, vecEndEffect, deffectConnect);
	}
}
