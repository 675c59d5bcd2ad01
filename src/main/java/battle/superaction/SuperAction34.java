/*
 * Shows a single effect under one role: the constructor centers the "junengn" NormalEffect
 * horizontally, 10 pixels below the role's bottom edge, and start passes it to the inherited
 * addEffectRunPaint and removeEffectEnd with the top-layer vector.
 */
package battle.superaction;

import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**mm1攻击气
 *
 */
public class SuperAction34 extends SuperAction
{
	private NormalEffect juneng;
	private Vector vecUnSortShow;//顶层效果

	public SuperAction34(Vector vecPerform,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage imgManage)
	{
		super(vecPerform);
		this.vecUnSortShow = vecUnSortShow;
		juneng = new NormalEffect(imgManage,"junengn",8,2);
		juneng.setAnchor(33);
		juneng.setX(battleRole.getX()+(battleRole.getWidth()>>1));
		juneng.setY(battleRole.getY()+(battleRole.getHeight()+10));
	}

	//表演
	void start()
	{
		addEffectRunPaint(vecPerform,vecUnSortShow,juneng);
		removeEffectEnd(vecPerform,vecUnSortShow,juneng);
	}

}
