/*
 * Builds a two-role sequence: start queues a SuperAction3 on battleRole1 straight into vecPerform,
 * then passes vecCable, which holds a CablePerform2 followed by a SuperAction3 on battleRole2, to
 * the inherited addCablePerform. The cable type comes from type and, for types 7, 9, 17 and 31,
 * from the first role's weapon.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform2;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 调动
 * 
 */
public class SuperAction39 extends SuperAction
{
	private Vector vecSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole1;
	private ImageManage effImgManage;
	private Vector vecCable;

	public SuperAction39(Vector vecPerform,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,byte type)
	{
		super(vecPerform);
		this.battleRole1 = battleRole1;
		this.effImgManage = effImgManage;
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		byte weapon = 0;
		int cableType = 8; 
		switch(type)
		{
		case 31: 
		case 17: 
		case 7: 
		case 9: 
			weapon = battleRole1.getWeapon();
			// Example: type 7 with weapon 1 gives 10; weapon 2, 3, 7, 8 or 9 keeps the default 8;
			// any other weapon gives 0.
			if(weapon == 0||weapon == 1) cableType = 10;
			else if(weapon != 2&&weapon != 3&&weapon != 7&&weapon != 8&&weapon != 9) cableType = 0;
			break;
		case 33: cableType = 8; break;
		case 8: cableType = 33; break;
		case 34: cableType = 24; break;
		default: cableType = 0; break;
		}
		vecCable = new Vector(); 
		vecCable.addElement(new CablePerform2(vecCable,null,cableType));
		// This SuperAction3 gets vecCable as its perform list, so it lives in the cable vector
		// rather than in vecPerform.
		vecCable.addElement(new SuperAction3(vecCable,vecSortShow,vecScriptRun,battleRole2,effImgManage,12,true));
	}

	//表演
	void start()
	{
		vecPerform.addElement(new SuperAction3(vecPerform,vecSortShow,vecScriptRun,battleRole1,effImgManage,12,true)); 
		addCablePerform(vecPerform,vecCable);
	}

}
