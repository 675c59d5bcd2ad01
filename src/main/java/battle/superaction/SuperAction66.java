/*
 * Builds a ranged volley performance out of three child performances that share the vecPerform
 * queue. The first is a normal attack whose script is chosen by the attacker's weapon code. The
 * second is a Script8 volley over every target, and the third is a SuperAction57 flash on the
 * first target. Both constructors look up the attacker by the string form of start and build these
 * three children. The second constructor also forwards pass-through target data when it holds any
 * non-zero id. start() adds the volley to vecPerform directly and hands the other two to
 * addRunPerform with the value 10.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.script.Script1;
import battle.script.Script2;
import battle.script.Script3;
import battle.script.Script6;
import battle.script.Script8;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: 气枪相关连射和枪闪【最终版】</p>
 * <p>Description: 分普通连射和相关连射</p>
 * @see SuperAction57
 */
public class SuperAction66 extends SuperAction {
	// 普通攻击
	private RunConnect generalAttack;
	// 连射
	private RunConnect lianshe;
	// 枪闪
	private SuperAction57 superAction57;

	/**
	 * Builds the three children with no pass-through data. targetRoleId must hold at least one id,
	 * because targetRoleId[0] feeds both the normal attack and the flash; an empty array throws
	 * ArrayIndexOutOfBoundsException here.
	 */
	public SuperAction66(Vector vector, Hashtable hashRole, Vector vecRun, Vector vecSortShow,
			Vector vecScriptRun, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int start,
			int end, int[] targetRoleId, byte shipinhangfu, byte shexianghangfu, int camSpeed, byte[] borckenArmor,
			byte[] lostHp, int[] killRole, byte isCarry) {
		super(vector);
		// 获取攻击者的武器类型
		BattleRoleConnect battleRoleA = (BattleRoleConnect) hashRole.get(String.valueOf(start));
		// hashRole is keyed by role ids as strings, hence String.valueOf(start). An id missing
		// from the table yields null, and getWeapon then throws NullPointerException.
		byte weapon = battleRoleA.getWeapon();
		// Weapon code 0 maps to Script1 and 1 to Script2. Codes 2 and 3 map to Script3, and 7 to 9
		// map to Script6. Any other code leaves generalAttack null, and that null is what start()
		// passes to addRunPerform.
		switch (weapon) {
		case 0:
			generalAttack = new Script1(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
					imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
					false, false, (byte) 42, new ZData[] {});
			break;
		case 1:
			generalAttack = new Script2(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
					imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
					false, false, (byte) 42, new ZData[] {});
			break;
		case 2:
		case 3:
			generalAttack = new Script3(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
					imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
					false, false, (byte) 42, new ZData[] {});
			break;
		case 7:
		case 8:
		case 9:
			generalAttack = new Script6(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
					imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
					false, false, (byte) 42, new ZData[] {});
			break;
		}

		// 连射
		boolean[] beArefuleAct = new boolean[targetRoleId.length];
		// One flag per target, all false, is handed to the volley, so a 3-target attack passes
		// {false, false, false}.
		for (int i = 0; i < beArefuleAct.length; i++) {
			beArefuleAct[i] = false;
		}
		// The volley is driven from end, not start, and takes the per-target armor-break, HP-loss
		// and kill arrays together with the whole targetRoleId list.
		lianshe = new Script8(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam, imageManage,
				damageShow, end, targetRoleId, borckenArmor, lostHp, killRole, isCarry, beArefuleAct, false, false);

		// 枪闪
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect) hashRole.get(String
				.valueOf(targetRoleId[0])), 8);
	}

	/**
	 * Same as the first constructor, plus pass-through data. A passTargetId of 0 means no
	 * pass-through target, and passAllRole counts as empty unless some entry is non-zero.
	 */
	public SuperAction66(Vector vector, Hashtable hashRole, Vector vecRun, Vector vecSortShow,
			Vector vecScriptRun, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int start,
			int end, int[] targetRoleId, byte shipinhangfu, byte shexianghangfu, int camSpeed, byte[] borckenArmor,
			byte[] lostHp, int[] killRole, byte isCarry, int passTargetId, int[] passAllRole) {
		super(vector);
		// 获取攻击者的武器类型
		BattleRoleConnect battleRoleA = (BattleRoleConnect) hashRole.get(String.valueOf(start));
		byte weapon = battleRoleA.getWeapon();
		switch (weapon) {
		case 0:
			// A non-zero passTargetId selects the script overload that takes it as an extra last
			// argument; 0 selects the plain overload. Each weapon branch below follows this same
			// rule.
			if (passTargetId != 0) {
				generalAttack = new Script1(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
						imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
						false, false, (byte) 42, new ZData[] {}, passTargetId);
			} else {
				generalAttack = new Script1(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
						imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
						false, false, (byte) 42, new ZData[] {});
			}
			break;
		case 1:
			if (passTargetId != 0) {
				generalAttack = new Script2(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
						imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
						false, false, (byte) 42, new ZData[] {}, passTargetId);
			} else {
				generalAttack = new Script2(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
						imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
						false, false, (byte) 42, new ZData[] {});
			}
			break;
		case 2:
		case 3:
			if (passTargetId != 0) {
				generalAttack = new Script3(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
						imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
						false, false, (byte) 42, new ZData[] {}, passTargetId);
			} else {
				generalAttack = new Script3(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
						imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
						false, false, (byte) 42, new ZData[] {});
			}
			break;
		case 7:
		case 8:
		case 9:
			if (passTargetId != 0) {
				generalAttack = new Script6(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
						imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
						false, false, (byte) 42, new ZData[] {}, passTargetId);
			} else {
				generalAttack = new Script6(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam,
						imageManage, damageShow, start, targetRoleId[0], shipinhangfu, shexianghangfu, camSpeed, false,
						false, false, (byte) 42, new ZData[] {});
			}
			break;
		}

		// 连射
		boolean[] beArefuleAct = new boolean[targetRoleId.length];
		for (int i = 0; i < beArefuleAct.length; i++) {
			beArefuleAct[i] = false;
		}
		boolean passTarget = false;
		// Stops at the first non-zero id. For example, {0, 0, 12} sets passTarget at i = 2. An
		// all-zero or empty passAllRole keeps the plain Script8 call.
		for (int i = 0; i < passAllRole.length; i++) {
			if (passAllRole[i] != 0) {
				passTarget = true;
				break;
			}
		}
		if (passTarget) {
			lianshe = new Script8(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam, imageManage,
					damageShow, end, targetRoleId, borckenArmor, lostHp, killRole, isCarry, beArefuleAct,
					false, passAllRole, false);
		} else {
			lianshe = new Script8(vecPerform, hashRole, vecRun, vecSortShow, vecScriptRun, battleCam, imageManage,
					damageShow, end, targetRoleId, borckenArmor, lostHp, killRole, isCarry, beArefuleAct,
					false, false);
		}

		// 枪闪
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect) hashRole.get(String
				.valueOf(targetRoleId[0])), 8);
	}
	
	/**
	 * The volley goes straight into vecPerform, while the normal attack and then the flash are
	 * scheduled through addRunPerform with 10.
	 */
	void start() {
		vecPerform.addElement(lianshe);
		addRunPerform(vecPerform, generalAttack, 10, false);
		addRunPerform(vecPerform, superAction57, 10, false);
	}
}
