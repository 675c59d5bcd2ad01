/*
 * At start, queues a CablePerform18 on the shared perform list for the camera, with no end
 * handler, the stored upward offset and a fixed 5.
 */
package battle.superaction;

import battle.BattleCam;
import battle.superaction.cableperform.CablePerform18;

import java.util.Vector;

public class SuperAction58 extends SuperAction
{
	private BattleCam battleCam;
	private byte upoffset;
	
	public SuperAction58(Vector vecPerform, BattleCam battleCam, byte upoffset)
	{
		super(vecPerform);
		this.battleCam = battleCam;
		this.upoffset = upoffset;
	}

	void start()
	{
		vecPerform.addElement(new CablePerform18(vecPerform, null, battleCam, upoffset, 5));
	}
}
