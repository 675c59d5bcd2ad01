/*
 * Plays smoke on several roles. The constructor creates one SuperAction92 per role id, each marked
 * as succeeded. start appends them all to the perform queue in id order.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 群烟雾
 */
public class SuperAction91 extends SuperAction {

	public SuperAction91(Vector vecPerform,Hashtable htRole,
			Vector vecUnSortShow, ImageManage effImgManage,
			DamageShow damageShow, int[] role1) {
		super(vecPerform);

		superAction = new RunConnect[role1.length];
		for (int i = 0; i < role1.length; i++) {
			// Ids become string keys. Each role must be present, because SuperAction92 reads its
			// position in its constructor.
			superAction[i] = new SuperAction92(vecPerform, vecUnSortShow,
					(BattleRoleConnect) htRole.get(String.valueOf(role1[i])), effImgManage, damageShow,
					true);
		}
	}

	private RunConnect[] superAction;
	
	@Override
	void start() {
		
		for (int i = 0; i < superAction.length; i++) {
			vecPerform.addElement(superAction[i]);
		}
	}

}
