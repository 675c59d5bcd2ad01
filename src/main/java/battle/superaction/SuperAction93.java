/*
 * Role 1 casts and the effect appears on role 2. The constructor builds a separate cable queue
 * holding a CablePerform8 with the offsets, followed by a SuperAction3 on role2 with value 12.
 * start sets role1's casting action by side, then hands the cable queue to the perform queue.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform8;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 以battleRole1角色发动技能，将技能效果创建在battleRole2角色上
 */
public class SuperAction93 extends SuperAction {

	public SuperAction93(Vector vecPerform,Vector vecSortShow,Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2,ImageManage effImgManage,int offsetX, int offsetY) {
		super(vecPerform);

		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.effImgManage = effImgManage;
		
		// A private queue keeps the two steps in order, apart from the main queue; both steps are
		// given vecCable as their own queue.
		vecCable = new Vector();
		vecCable.addElement(new CablePerform8(vecCable, null, battleRole2, offsetX, offsetY));
		vecCable.addElement(new SuperAction3(vecCable, vecSortShow, vecScriptRun, battleRole2,
				effImgManage, 12, true));
		
	}

	private Vector vecSortShow, vecScriptRun;

	private BattleRoleConnect battleRole1;

	private ImageManage effImgManage;
	
	private Vector vecCable;
	
	void start() {
		// Side 0 uses action 9 and side 1 uses action 14; any other side leaves the current action
		// unchanged.
		if (battleRole1.getSiteDirect() == 0) {
			battleRole1.setAct(9);
		} else if (battleRole1.getSiteDirect() == 1) {
			battleRole1.setAct(14);
		}
		
		addCablePerform(vecPerform, vecCable);

	}

}
