/*
 * Plays a role's shot with the arrow effect. The constructor registers the act for the role's
 * facing: 12 for direction 0, 17 for direction 1. start sets that act, passes a later act to
 * setRoleAct on the script list, and queues the arrow. The arrow is drawn at one point, moved to a
 * second point and back at later step values, then sent to the target at the given speed.
 */
package battle.superaction;

import battle.effect.EffectConnect;

import java.util.Vector;

public class SuperAction6 extends SuperAction
{
	private Vector vecScriptRun;
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private EffectConnect arrow;
	private int speed;
	private int targetX;
	private int targetY;
	private byte state1;
	private byte state2;

	public SuperAction6(Vector vecPerform, Vector vecSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole,
			EffectConnect arrow, int targetX, int targetY, int speed)
	{
		super(vecPerform);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.arrow = arrow;
		this.targetX = targetX;
		this.targetY = targetY;
		this.speed = speed;
		this.state1 = state1;
		this.state2 = state2;

		if (battleRole.getSiteDirect() == 0)
		{
			battleRole.addAct(12);
		}else if(battleRole.getSiteDirect() == 1)
		{
			battleRole.addAct(17);
		}
	}

	void start()
	{
		int startX = 0;
		int startY = 0;
		int endX = 0;
		int endY = 0;
		if (battleRole.getSiteDirect() == 0)
		{
			startX = battleRole.getX() + 5;
			endX = battleRole.getX() - 5;
			startY = battleRole.getY() + 11;
			// endY depends on weapon code 4 or 5; for any other code it stays 0.
			if (battleRole.getWeapon() == 4)
			{
				endY = battleRole.getY() + 16;
			}else if (battleRole.getWeapon() == 5)
			{
				endY = battleRole.getY() + 18;
			}
			
			battleRole.setAct(12);

			setRoleAct(vecScriptRun, battleRole, 15, 9);
			arrow.setSortY(battleRole.getY() + 300);
			// The arrow alternates between (startX, endY) and (endX, startY) at step values 3, 7
			// and 11, then heads for the target at 15.
			addEffectPaint(vecPerform, vecSortShow, arrow, 3, startX, endY);
			setEffectSite(vecPerform, arrow, 7, endX, startY);
			setEffectSite(vecPerform, arrow, 11, startX, endY);
			setEffectRunTarget(vecPerform, arrow, 15, targetX, targetY, speed, false);
		}else if(battleRole.getSiteDirect() == 1)
		{
			startX = battleRole.getX() - 25;
			startY = battleRole.getY() + 8;
			endX = battleRole.getX() - 15;
			endY = battleRole.getY() + 12;
			
			battleRole.setAct(17);

			setRoleAct(vecScriptRun, battleRole, 15, 14);
			arrow.setSortY(battleRole.getY() + 38);
			addEffectPaint(vecPerform, vecSortShow, arrow, 3, startX, startY);
			setEffectSite(vecPerform, arrow, 7, endX, endY);
			setEffectSite(vecPerform, arrow, 11, startX, startY);
			setEffectRunTarget(vecPerform, arrow, 15, targetX, targetY, speed, false);
		}
		
	}
}
