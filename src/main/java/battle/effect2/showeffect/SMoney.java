/*
 * Shows a money amount. On success against a target that is not kind 4, coin effects scaled by the
 * amount are scattered from the caster. On any success a ZNumber showing the value is painted over
 * the target and handed to removeEffectEnd. On failure only a damage value is added on the caster.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect2.ZNumber;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

public class SMoney {
	private boolean isSucceed;
	public SMoney(boolean isSucceed){
		this.isSucceed = isSucceed;
	}
	public void show(Vector vecPaintRunConnect, Vector vecEffect, 
			Vector vecEndEffect, 
			ImageManage im, BattleRoleConnect role, byte id,
			SuperAction superAction, DamageShow damageShow,  
			byte targetKind, BattleRoleConnect targetBattleRole, boolean isHelp, int value){
		if(isSucceed){
			if(targetKind != 4 ){
				// check turns the amount into a coin count, so 750 gives 4 coins.
				int value2 = check(value);
				int[] tempInt = new int[value2];
				for (int i = 0; i < value2; i++) {
					tempInt[i] = Tools.getRandom(0, 1);
					// Every coin starts at the caster's centre; the fourth argument grows by 4 per
					// coin (4, 8, 12, ...), and each coin gets its own random 0 or 1.
					superAction.addCoinValue(vecPaintRunConnect, damageShow,
							4+(i << 2), value, 
							role.getX()+(role.getWidth() >> 1), role.getY()+(role.getHeight() >> 1),
							tempInt[i], 0, role);
				}
			}
			ZNumber z2 = new ZNumber(im, value, targetBattleRole.getX()+(targetBattleRole.getWidth() >> 1),
					targetBattleRole.getY()+(targetBattleRole.getHeight() >> 1) - 15,
					targetBattleRole.getY() - 20,
					targetBattleRole, (byte) 3, 3, 3);
			superAction.addEffectRunPaint(vecEndEffect, vecEffect, z2, 
					8, targetBattleRole.getX()+(targetBattleRole.getWidth() >> 1), 
					targetBattleRole.getY()+(targetBattleRole.getHeight() >> 1) - 12);
			superAction.removeEffectEnd(vecEndEffect, vecEffect, z2);
		}
		else {
			superAction.addDamageValue943(vecPaintRunConnect, damageShow,
					id, value, Tools.getRandom(0, 1), 6, role);
		}
	}
	// number of coins to show for the given amount
	private int check(int value){
		// Counts rise in steps: below 10 gives 1, below 100 gives 2, below 500 gives 3, and below
		// 1000 gives 4. From 1000 up the count is value/1000 + 4, so 2500 gives 6. Negative values
		// give 1.
		int result = 0;
		if(value < 10){
			result = 1;
		}
		else if(value < 100){
			result = 2;
		}
		else if(value < 500){
			result = 3;
		}
		else if(value < 1000){
			result = 4;
		}
		else {
			result = (value/1000)+4;
		}
		return result;
	}
}
