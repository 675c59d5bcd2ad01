/*
 * Moves a role to a new site and pans the camera to it. The role's site number, site and position
 * are all set at once. The camera is then switched to a free camera object placed at the old
 * focus. A CablePerform17 moves that object toward the role's new center at the given speed, with
 * a CableEnd20 holding the camera and the role.
 */
package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableperform.CablePerform17;

import java.util.Vector;

public class SuperAction61 extends SuperAction
{
	private byte siteNumber;
	private int xSite;
	private int ySite;
	private BattleRoleConnect battleRole;
	private BattleCam battleCam;
	private int speed;
	private CamObject camObject;
	public SuperAction61(Vector vecPerform, byte siteNumber, int xSite, int ySite, BattleCam battleCam, BattleRoleConnect battleRole, int speed)
	{
		super(vecPerform);
		this.siteNumber = siteNumber;
		this.xSite = xSite;
		this.ySite = ySite;
		this.battleCam = battleCam;
		this.battleRole = battleRole;
		this.speed = speed;
		camObject = new CamObject();
	}

	void start()
	{
		battleRole.setSiteNumber(siteNumber);
		// xSite and ySite mark the bottom center; for example, xSite 200, ySite 300, width 40 and
		// height 60 give top-left (180, 240).
		battleRole.setXSite(xSite - (battleRole.getWidth() >> 1));
		battleRole.setYSite(ySite - battleRole.getHeight());
		ShowConnect showconnect = (ShowConnect) battleRole;
		camObject.centerX = battleCam.showconnect.getCenterX();
		camObject.centerY = battleCam.showconnect.getCenterY();
		battleCam.showconnect = camObject;
		battleRole.setX(battleRole.getXSite());
		battleRole.setY(battleRole.getYSite());
		CableEnd20 end = new CableEnd20(battleCam, showconnect);
		// The target center is read after setX and setY, so it reflects the role's new position.
		CablePerform17 perform = new CablePerform17(vecPerform, end, camObject, showconnect.getCenterX(), showconnect.getCenterY(), speed);
		vecPerform.addElement(perform);
	}
}
