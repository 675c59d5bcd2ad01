/*
 * Shows a Mirror effect beside a role, facing by the role's site direction. The constructor builds
 * the mirror at an offset from the role's center that depends on direction. start recomputes that
 * offset from the role's current position, sets the draw-sort line and adds the effect to the
 * sorted display. It then sets frame 1 before queueing the end-removal step.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.Mirror;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction59 extends SuperAction
{
	private EffectConnect mirror;
	private BattleRoleConnect battleRole;
	private Vector vecSortShow;

	public SuperAction59(Vector vecPerform, Vector vecSortShow,
			BattleRoleConnect battleRole, ImageManage imageParams, byte above)
	{
		super(vecPerform);
		this.vecSortShow = vecSortShow;
		this.battleRole = battleRole;
		if(battleRole.getSiteDirect() == 0)
			mirror = new Mirror(imageParams, (byte)0, battleRole.getX() + (battleRole.getWidth() >> 1) + 5, battleRole.getY() + (battleRole.getHeight() >> 1) - 13, above);
		else if(battleRole.getSiteDirect() == 1)
			mirror = new Mirror(imageParams, (byte)1, battleRole.getX() + (battleRole.getWidth() >> 1) - 24, battleRole.getY() + (battleRole.getHeight() >> 1) - 30, above);
	}

	void start()
	{
		int offX = 0;
		int offY = 0;
		if(battleRole.getSiteDirect() == 0)
		{
			// Example: width 40 and height 60 give offsets 25 and 17. The sort line sits 5 below
			// the role's feet here, while direction 1 puts it 5 above.
			offX = (battleRole.getWidth() >> 1) + 5;
			offY = (battleRole.getHeight() >> 1) - 13;
			mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
		}
		else if(battleRole.getSiteDirect() == 1)
		{
			offX = (battleRole.getWidth() >> 1) - 24;
			offY = (battleRole.getHeight() >> 1) - 30;
			mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
		}
		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole.getX() + offX, battleRole.getY() + offY);
		mirror.setFrame((byte)1);
		removeEffectEnd(vecPerform, vecSortShow, mirror);
	}
}
