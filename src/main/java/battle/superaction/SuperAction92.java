/*
 * Shows smoke on one role: a Du effect placed at the role's horizontal centre, 10 below its top,
 * is run, painted and then removed on the unsorted layer. When isSucceed is set, a StateDu state
 * is also attached to the role at the smoke's end, and that step is queued before the display
 * steps.
 */
package battle.superaction;

import battle.DamageShow;
import battle.effect.Du;
import battle.effect.StateDu;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 烟雾
 */
public class SuperAction92 extends SuperAction {

	public SuperAction92(Vector vecPerform,Vector vecUnSortShow,
			BattleRoleConnect battleRole1,ImageManage effImgManage,
			DamageShow damageShow,boolean isSucceed) {
		super(vecPerform);
		
		this.vecUnSortShow=vecUnSortShow;
		this.battleRole=battleRole1;
		this.damageShow=damageShow;
		this.isSucceed=isSucceed;
		
		du=new Du(effImgManage, (battleRole1.getX() + (battleRole1.getWidth() >> 1)),
				battleRole1.getY() + 10);
		
		stateDu=new StateDu();
	}
	
	private Vector vecUnSortShow;
	
	private BattleRoleConnect battleRole;
	
	private DamageShow damageShow;
	
	private boolean isSucceed;

	private Du du;

	private StateDu stateDu;

	void start() {
		
		if (isSucceed) {
			// Queued before the show and removal steps; the values 3, 8 and -22 are passed
			// straight through.
			setRoleEffectStateEffectEnd(vecPerform, du, battleRole, stateDu, 3, 8, -22);
		}
		

		addEffectRunPaint(vecPerform, vecUnSortShow, du);

		removeEffectEnd(vecPerform, vecUnSortShow, du);
	
	}

}
