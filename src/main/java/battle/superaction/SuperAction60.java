/*
 * At start, snaps a role back to its home site and re-adds it to the sorted display. It also plays
 * a YiWei effect centered under the role on the unsorted layer and queues the effect's removal
 * when it ends.
 */
package battle.superaction;

import battle.effect.YiWei;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction60 extends SuperAction
{
	private YiWei yiwei;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	
	public SuperAction60(Vector vecPerform, Vector vecSortShow, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage imageParams)
	{
		super(vecPerform);
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.yiwei = new YiWei(imageParams);
	}

	void start()
	{
		//特效在人物位子的中间，并且效果显示在底层
		//角色移动回来时，逻辑座标到位
		yiwei.setX(battleRole.getXSite() + (battleRole.getWidth() >> 1));
		// Example: site (100, 200) with width 40 and height 60 puts the effect at (120, 260), the
		// middle of the role's bottom edge.
		yiwei.setY(battleRole.getYSite() + battleRole.getHeight());
		yiwei.reset();
		battleRole.setX(battleRole.getXSite());
		battleRole.setY(battleRole.getYSite());
		vecSortShow.addElement(battleRole);
		addEffectRunPaint(vecPerform, vecUnSortShow, yiwei);
		removeEffectEnd(vecPerform, vecUnSortShow, yiwei);
	}
}
