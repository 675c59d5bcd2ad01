package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableperform.CablePerform19;

import java.util.Vector;

/**
 * <p>Title: 跟着看移动（自己控制）</p>
 * <p>Description: 被跟着看的对象可以自由控制，缺省时是静止的。</p>
 * @see battle.superaction.cableend.CableEnd20
 * @see battle.superaction.cableperform.CablePerform19
 * @param vecPerform 指定的执行队列
 * @param battleCam 摄像机
 * @param camRole 被跟着看的目标角色
 * @param speed 摄像机的移动速度
 */
public class SuperAction70 extends SuperAction {
	private int act;
	private BattleRoleConnect battleRole;
	// 摄像机
	private BattleCam battleCam;
	// 被跟着看的目标角色
	private ShowConnect camRole;
	// 移动速度
	private int speed;

	private CamObject camObject;
	// 0为 在缺省情况下，1为存在特殊状况
	private byte type;

	/**
	 * camObject is created once per instance; a repeated start reuses it and copies the centre
	 * afresh.
	 */
	public SuperAction70(Vector vecPerform, BattleCam battleCam, ShowConnect camRole, int speed) {
		super(vecPerform);

		this.battleCam = battleCam;
		this.camRole = camRole;
		this.speed = speed;
		camObject = new CamObject();

		type = 0;
	}
	
	void start() {
		if (type == 1) {
			battleRole.setAct(act);
		}

		// 以摄像机为中心点
		camObject.centerX = battleCam.showconnect.getCenterX();
		camObject.centerY = battleCam.showconnect.getCenterY();

		// 替换中心点
		battleCam.showconnect = camObject;

		// 终点结束方案
		CableEnd20 cableEnd = new CableEnd20(battleCam, camRole);
		CablePerform19 cablePerform = new CablePerform19(vecPerform, cableEnd, camObject, camRole, speed);

		// 添加到 队列
		vecPerform.addElement(cablePerform);
	}
}
