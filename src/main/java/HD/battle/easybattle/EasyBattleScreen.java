package HD.battle.easybattle;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.battle.easybattle.ui.MemberList;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

import npc.Role;

import streamPack.GameDataInputStream;

/**
 * Quick battle: instead of playing the fight it shows both sides, the player's side on the left,
 * until the server moves the player on. It is locked so that loadModule(null) leaves it up; the
 * map handlers unlock and remove it.
 */
public class EasyBattleScreen extends engineModule.Module {

	private EasyBattle easyBattle;

	/**
	 * @param role the player on the map
	 * @param gdis the battle's opening data, laid out as for a played battle
	 */
	public EasyBattleScreen(Role role, GameDataInputStream gdis) {
		this.lock = true;
		BattleInitData data = new BattleInitData(gdis);
		BattleRoleData[] roles = data.getBattleRoleDataArray();
		easyBattle = new EasyBattle();
		if (roles == null) {
			return;
		}
		byte side = 0;
		for (int i = 0; i < roles.length; i++) {
			if (roles[i] != null && roles[i].getCode() == role.key) {
				side = roles[i].getDirect();
			}
		}
		for (int i = 0; i < roles.length; i++) {
			if (roles[i] != null) {
				easyBattle.addMember(roles[i], roles[i].getDirect() == side ? MemberList.SITE_LEFT : MemberList.SITE_RIGHT);
			}
		}
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public void paint(Graphics g) {
		easyBattle.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		easyBattle.paint(g);
	}

	/**
	 * Leaving the desk ends the quick battle, so the map's checks see no battle any more.
	 */
	public void end() {
		if (MapManage.easyBattleScreen == this) {
			MapManage.easyBattleScreen = null;
		}
	}
}
