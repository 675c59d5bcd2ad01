/*
 * Queues visuals for a StateShiHua status on one target. Success sets the state when the effect
 * ends, with 2 as an extra argument, unless the target is kind 4 or the cast is a helper. Failure
 * queues a damage word. The effect is painted 5 pixels below the caster's bottom edge, either
 * immediately or after delayConnect, then handed to removeEffectEnd.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateShiHua;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

public class SShiHua {
	private boolean isSucceed;
	private BattleRoleConnect battleRole;
	public SShiHua(boolean isSucceed){
		this.isSucceed = isSucceed;
	}
	public void show(Vector vecEffect, Vector vecEndEffect, 
			BattleRoleConnect role, ImageManage im, EffectConnect deffectConnect
			, EffectConnect delayConnect, byte id, 
			SuperAction superAction, DamageShow damageShow, int delay, 
			byte targetKind, BattleRoleConnect targetBattleRole, boolean isHelp){
		if(isSucceed){
			if(targetKind != 4 && !isHelp){
				superAction.setRoleEffectStateEffectEnddelay(vecEffect, deffectConnect,
						targetBattleRole, new StateShiHua(), 3, 8, -(22), 2);
			}
		}
		else {
			superAction.addDamageWordEffectEnd(vecEffect, deffectConnect, damageShow,
					Tools.getRandom(0, 1), 6, targetBattleRole);
		}
		if(delayConnect == null){
			// The fourth argument is id * 8 + 15, so id 2 gives 31.
			superAction.addEffectRunPaint(vecEffect, vecEndEffect, deffectConnect,
					(id << 3) + 15, role.getX()+(role.getWidth() >> 1), 
					role.getY()+(role.getHeight())+5,  (byte) 0);
		}
		else {
			// The delayed path uses the same position as the immediate one but takes its timing
			// from delay.
			superAction.addEffectRunPaintDelay2(vecEffect, vecEndEffect, delayConnect, 
					deffectConnect, delay, role.getX()+(role.getWidth() >> 1), 
					role.getY()+(role.getHeight())+5);
		}
		superAction.removeEffectEnd(vecEffect, vecEndEffect, deffectConnect);
	}
}
