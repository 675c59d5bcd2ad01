/*
 * Stores the camera, a role and a speed for one camera or role step, and the constructor used
 * picks the mode: the role-only constructor sets mode 2, the two camera-only constructors set mode
 * 0, and the constructor taking an act sets mode 1. start acts only in modes 1 and 2.
 */
package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;

import java.util.Vector;

public class SuperAction57 extends SuperAction
{
	private BattleCam battleCam;
	private BattleRoleConnect battleRole;
	private ShowConnect camRole;
	private CamObject camObject;
	private int speed;
	private int act;
	private byte type;// 0镜头运动，1奥义动作，2镜头控制

	public SuperAction57(Vector vecPerform, BattleCam battleCam,
			BattleRoleConnect battleRole)
	{
		super(vecPerform);
		this.battleCam = battleCam;
		this.battleRole = battleRole;
		speed = 15;
		type = 2;
	}
	
	public SuperAction57(Vector vecPerform, BattleCam battleCam,
			ShowConnect camRole)
	{
		super(vecPerform);
		this.battleCam = battleCam;
		this.camRole = camRole;
		speed = 6;
		camObject = new CamObject();
		type = 0;
	}

	public SuperAction57(Vector vecPerform, BattleCam battleCam,
			ShowConnect camRole, int speed)
	{
		super(vecPerform);
		this.battleCam = battleCam;
		this.camRole = camRole;
		this.speed = speed;
		camObject = new CamObject();
		type = 0;
	}

	public SuperAction57(Vector vecPerform, BattleCam battleCam,
			ShowConnect camRole, int speed, BattleRoleConnect battleRole,
			int act)
	{
		super(vecPerform);
		this.battleCam = battleCam;
		this.camRole = camRole;
		this.speed = speed;
		this.battleRole = battleRole;
		this.act = act;
		camObject = new CamObject();
		// The act is registered with the role when the step is built, and start later switches the
		// role to it.
		battleRole.addAct(act);
		type = 1;
	}

	void start()
	{
		switch(type)
		{
		case 1:
			battleRole.setAct(act);
			break;
		case 2:
			// The role must also implement ShowConnect, or this cast throws ClassCastException.
			battleCam.showconnect = (ShowConnect) battleRole;
			break;
		default:
			break;
		}

	}
}
