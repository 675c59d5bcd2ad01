/*
 * Queues the visuals for a StateDu status against one target. On success the state is attached to
 * the target when the effect ends; on failure a damage word is queued instead. Either way the
 * effect is painted near the caster and then handed to removeEffectEnd.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateDu;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

public class SDu {
	private boolean isSucceed;
	public SDu(boolean isSucceed){
		this.isSucceed = isSucceed;
	}
	public void show(Vector vecEffect, Vector vecEndEffect, 
			BattleRoleConnect role, ImageManage im, EffectConnect deffectConnect
			, EffectConnect delayConnect, byte id, 
			SuperAction superAction, DamageShow damageShow, int delay, 
			byte targetKind, BattleRoleConnect targetBattleRole, boolean isHelp){
		if(isSucceed){
			// Kind 4 targets and helper casts get no state, though the effect below still plays.
			if(targetKind != 4 && !isHelp){
				superAction.setRoleEffectStateEffectEnd(vecEffect, deffectConnect,
						targetBattleRole, new StateDu(), 3, 8, -(22));
			}
		}
		else {
			superAction.addDamageWordEffectEnd(vecEffect, deffectConnect, damageShow,
					Tools.getRandom(0, 1), 6, targetBattleRole);
		}
		// The fourth argument is id + 10, so id 2 gives 12; x is the caster's horizontal centre
		// and y is 10 pixels below its top.
		superAction.addEffectRunPaint(vecEffect, vecEndEffect, deffectConnect,
				id + 10, role.getX()+(role.getWidth() >> 1), role.getY()+10,  (byte) 0);
		superAction.removeEffectEnd(vecEffect, vecEndEffect, deffectConnect);
	}
}
