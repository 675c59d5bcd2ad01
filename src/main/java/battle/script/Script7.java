/*
 * Turns one ordinary attack into an ordered queue of animation steps. Each step is a SuperAction
 * object appended to the inherited vecSuperAction list, and each role taking part is recorded by
 * its code in the inherited vecRole list. Three constructors cover a plain attack on a list of
 * targets, the same attack with extra targets hit alongside, and a mode that pairs each target
 * with a partner role. Each constructor first queues a camera step and the 狂暴 effect on the
 * attacker, then the steps for each target in array order, then closing steps for the attacker
 * chosen from the last att_Type and dead entries. The private helpers choose positions and action
 * classes from the attacker's weapon code, facing and body code, and only append to the queue.
 */
package battle.script;

import battle.Battle;
import battle.BattleCam;
import battle.DamageShow;
import battle.Role;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction10;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction24;
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction26;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction39;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction93;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import mathPack.Triangle;

import streamPack.GameDataOutputStream;

//普攻
public class Script7 extends Script {
	/**
	 * Constant 7, returned by getScriptNo.
	 */
	public final int scriptNo = 7; // 普攻 剑法拳法

	/**
	 * Plain attack: effectType, att_Type, num, dead and qh_Rage are read at the same index as
	 * attackRoleCode, so each must be at least that long, and the closing steps read att_Type and
	 * dead at their own last index. Roles are looked up in hsRole by the decimal string of their
	 * code, so code 12 is found under key "12". A target code with no role is reported over the
	 * network and then skipped.
	 */
	public Script7(Vector vecScript, Hashtable hsRole, Vector vecEffect1, Vector vecEffect2, Vector vecShake,
			BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int battleRoleCode,
			int[] attackRoleCode, byte[] effectType, byte[] att_Type, int[] num, boolean[] dead, short[] qh_Rage) {
		super(vecScript);
		// The attacker must be in hsRole, because its weapon, facing and body are read below.
		BattleRoleConnect battleRole1 = (BattleRoleConnect) hsRole.get(String.valueOf(battleRoleCode));
		BattleRoleConnect[] battleRole2 = new BattleRoleConnect[attackRoleCode.length];
		// vecRole gets the attacker first, then each target code in order, including repeated
		// codes and codes later found missing.
		vecRole.addElement(new Integer(battleRoleCode));
		for (int i = 0; i < attackRoleCode.length; i++) {
			vecRole.addElement(new Integer(attackRoleCode[i]));
		}

		// These two steps are queued before any per-target step, so they sit at the head of the
		// queue.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "狂暴", vecScriptRun, vecShake, battleRole1));

		for (int i = 0; i < attackRoleCode.length; i++) {
			battleRole2[i] = (BattleRoleConnect) hsRole.get(String.valueOf(attackRoleCode[i]));
			if (battleRole2[i] == null) {
				// When the target is missing, up to three diagnostic packets are sent. Each is
				// built in its own in-memory stream and sent with command byte 0xCF.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				try {
					byte[] data;

					// Packet tagged 2 holds the missing code, then the role count and every role
					// key in hsRole's enumeration order, which Hashtable does not fix.
					dos.writeByte(2);
					dos.writeInt(attackRoleCode[i]);

					dos.writeInt(hsRole.size());
					for (Enumeration e = hsRole.elements(); e.hasMoreElements();) {
						Role role = (Role) e.nextElement();
						dos.writeInt(role.getKey());
					}
					data = baos.toByteArray();
					// Failures in writing or sending are printed in the catch below and not
					// rethrown, so the constructor carries on to the next report.
					GameManage.net.sendData((byte) 0xCF, data);
					baos.close();
					dos.close();
				} catch (Exception exe) {
					exe.printStackTrace();
				}
			}
			if (battleRole2[i] == null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				try {
					byte[] data;

					// Packet tagged 4 carries one UTF text naming Battle.absize and
					// Battle.abhtsize, both cast to int, and the current size of hsRole.
					dos.writeByte(4);
					String ms = "进游戏服务器发送数量 " + (int) Battle.absize + " 人物表数量  "
							+ (int) Battle.abhtsize + " 出异常当前人物表数量  "
							+ hsRole.size();
					dos.writeUTF(ms);
					data = baos.toByteArray();
					GameManage.net.sendData((byte) 0xCF, data);
					baos.close();
					dos.close();
				} catch (Exception exe) {
					exe.printStackTrace();
				}
			}

			// A third tagged-4 text with Battle.buffer's toString is sent only when that buffer
			// exists.
			if (battleRole2[i] == null && Battle.buffer != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				try {
					byte[] data;

					dos.writeByte(4);
					dos.writeUTF("Battle.buffer :" + Battle.buffer.toString());
					data = baos.toByteArray();
					GameManage.net.sendData((byte) 0xCF, data);
					baos.close();
					dos.close();
				} catch (Exception exe) {
					exe.printStackTrace();
				}
			}

			// The missing target gets no steps, but its code stays in vecRole.
			if (battleRole2[i] == null) {
				continue;
			}

			// Weapon code picks the helper: 0 boxing, 1 dagger, 2 or 3 sword, 7 to 9 wand. Any
			// other code adds no step for this target.
			switch (battleRole1.getWeapon()) {
			case 0:

				boxing(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
						effectType[i], att_Type[i], num[i], dead[i], qh_Rage[i]);

				break;
			case 1:

				dagger(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
						effectType[i], att_Type[i], num[i], dead[i], qh_Rage[i]);

				break;
			case 2:
			case 3:

				sword(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
						effectType[i], att_Type[i], num[i], dead[i], qh_Rage[i]);
				break;
			case 7:
			case 8:
			case 9:

				wand(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
						effectType[i], att_Type[i], num[i], dead[i], qh_Rage[i]);
				break;

			}
		}
		// 自己死亡
		if (battleRole1.getSiteDirect() == 0) {
			// 先执行死亡
			switch (att_Type[att_Type.length - 1]) {
			// The closing steps come from the last entries of att_Type and dead, whichever target
			// they belong to. For att_Type 0 to 2 and 4 to 5 a SuperAction3 step is added. For 3
			// it is added only when the last target is not dead. Any other value adds nothing.
			case 0:
			case 1:
			case 2: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				// An extra SuperAction97 step is added only for facing 0 and a body code whose low
				// 8 bits lie in 35 to 58. Body 40 qualifies; 59 does not.
				if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}

				break;
			}
			case 3: {
				// Here the last dead flag decides: true leaves the attacker with no closing step.
				if (!dead[dead.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
					if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun,
								battleRole1, imageManage, 12));
					}
				}

				break;
			}
			case 4:
			case 5: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}
				break;
			}
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// Facing 1 uses the same att_Type rule but never adds SuperAction97. A facing other
			// than 0 or 1 gets no closing step.
			switch (att_Type[att_Type.length - 1]) {
			case 0:
			case 1:
			case 2: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				break;
			}
			case 3: {
				if (!dead[dead.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}
				break;
			}
			case 4:
			case 5: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				break;
			}
			}
		}

	}

	/**
	 * Attack with extra targets: extraAttackRoleCode runs parallel to attackRoleCode and is read
	 * at each target index, so it must be at least as long. A zero entry means no extra target at
	 * that index. The caller's dead and att_Type arrays are changed in place for each nonzero
	 * entry.
	 */
	public Script7(Vector vecScript, Hashtable hsRole, Vector vecEffect1, Vector vecEffect2, Vector vecShake,
			BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int battleRoleCode,
			int[] attackRoleCode, byte[] effectType, byte[] att_Type, int[] num, boolean[] dead, short[] qh_Rage,
			int[] extraAttackRoleCode) {
		super(vecScript);
		BattleRoleConnect battleRole1 = (BattleRoleConnect) hsRole.get(String.valueOf(battleRoleCode));
		BattleRoleConnect[] battleRole2 = new BattleRoleConnect[attackRoleCode.length];
		BattleRoleConnect[] battleRole3 = new BattleRoleConnect[extraAttackRoleCode.length];
		vecRole.addElement(new Integer(battleRoleCode));
		for (int i = 0; i < attackRoleCode.length; i++) {
			vecRole.addElement(new Integer(attackRoleCode[i]));
		}
		// Holds the original dead flags for the extra hits, since dead[i] is cleared below.
		boolean extraAttackNoHurt[] = new boolean[extraAttackRoleCode.length];
		for (int i = 0; i < extraAttackRoleCode.length; i++) {
			if (extraAttackRoleCode[i] != 0) {
				battleRole3[i] = (BattleRoleConnect) hsRole.get(String.valueOf(extraAttackRoleCode[i]));

				// The original dead[i] moves to the extra hit. Then dead[i] becomes false and
				// att_Type[i] becomes 4, so the main target at i is animated as a type-4 hit that
				// does not die. Example: dead[0] true with extra code 31 gives
				// extraAttackNoHurt[0] true, dead[0] false and att_Type[0] 4.
				extraAttackNoHurt[i] = dead[i];
				dead[i] = false;
				// Extra codes join vecRole after all target codes.
				vecRole.addElement(new Integer(extraAttackRoleCode[i]));
				att_Type[i] = 4;
			}
		}

		// As in the plain constructor, camera and 狂暴 effect head the queue.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "狂暴", vecScriptRun, vecShake, battleRole1));

		for (int i = 0; i < attackRoleCode.length; i++) {
			battleRole2[i] = (BattleRoleConnect) hsRole.get(String.valueOf(attackRoleCode[i]));
			// A missing target is skipped without reports. Its extra hit at the same index is
			// skipped too, because the continue comes before it.
			if (battleRole2[i] == null) {
				continue;
			}

			// Hurt is passed as 0 to the weapon helpers here; num[i] goes to the extra hit
			// instead.
			switch (battleRole1.getWeapon()) {
			case 0:

				boxing(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
						effectType[i], att_Type[i], 0, dead[i], qh_Rage[i]);

				break;
			case 1:

				dagger(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
						effectType[i], att_Type[i], 0, dead[i], qh_Rage[i]);

				break;
			case 2:
			case 3:

				sword(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
						effectType[i], att_Type[i], 0, dead[i], qh_Rage[i]);
				break;
			case 7:
			case 8:
			case 9:

				wand(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
						effectType[i], att_Type[i], 0, dead[i], qh_Rage[i]);
				break;

			}

			if (extraAttackRoleCode[i] != 0) {
				// The extra hit is a SuperAction94 from the attacker to the extra role, queued
				// right after the main target's steps. It carries num[i], action byte 2, the saved
				// dead flag, the inherited orderType and qh_Rage[i].
				vecSuperAction.addElement(new SuperAction94(vecSuperAction, // 增加队列
						vecEffect1, vecEffect2, vecShake, vecScriptRun, battleRole1,
						battleRole3[i], imageManage, damageShow, // 界面资源
						effectType[i], (byte) 2,
						// 动作方式
						num[i], extraAttackNoHurt[i], orderType, null, qh_Rage[i], 0, 0));
			}
		}
		// 自己死亡
		if (battleRole1.getSiteDirect() == 0) {
			// 先执行死亡
			switch (att_Type[att_Type.length - 1]) {
			// Same closing rule as the plain constructor. Since att_Type[i] was forced to 4 for
			// each nonzero extra code, a nonzero last extra code always yields SuperAction3 here,
			// and its dead entry is already false.
			case 0:
			case 1:
			case 2: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}

				break;
			}
			case 3: {
				if (!dead[dead.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
					if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun,
								battleRole1, imageManage, 12));
					}
				}

				break;
			}
			case 4:
			case 5: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}
				break;
			}
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// Facing 1 adds only SuperAction3, by the same att_Type rule.
			switch (att_Type[att_Type.length - 1]) {
			case 0:
			case 1:
			case 2: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				break;
			}
			case 3: {
				if (!dead[dead.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}
				break;
			}
			case 4:
			case 5: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				break;
			}
			}
		}
	}

	/**
	 * Partner attack: partnerCode, effectType, att_Type, num, dead, qh_Rage, fightMode and
	 * extraType are read at each index of attackRoleCode, so all must be at least as long.
	 * fightMode 0 gives the plain weapon helper. Any other value gives a combo in which the
	 * partner at that index runs in and is the role struck. Missing roles are not skipped here, so
	 * every code must be in hsRole.
	 */
	public Script7(Vector vecScript, Hashtable hsRole, Vector vecEffect1, Vector vecEffect2, Vector vecShake,
			BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int battleRoleCode,
			int[] attackRoleCode, int[] partnerCode, byte[] effectType, byte[] att_Type, int[] num, boolean[] dead,
			short[] qh_Rage, byte[] fightMode, boolean[] extraType) {
		super(vecScript);
		BattleRoleConnect battleRole1 = (BattleRoleConnect) hsRole.get(String.valueOf(battleRoleCode));
		BattleRoleConnect[] battleRole2 = new BattleRoleConnect[attackRoleCode.length];
		BattleRoleConnect[] battleRole3 = new BattleRoleConnect[partnerCode.length];

		// vecRole gets the attacker, all targets, then all partners; repeated codes are added
		// again.
		vecRole.addElement(new Integer(battleRoleCode));
		for (int i = 0; i < attackRoleCode.length; i++) {
			vecRole.addElement(new Integer(attackRoleCode[i]));
		}
		for (int i = 0; i < partnerCode.length; i++) {
			vecRole.addElement(new Integer(partnerCode[i]));
		}

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "狂暴", vecScriptRun, vecShake, battleRole1));

		// These are the codes of the previous entry. They start at -1 so entry 0 never counts as a
		// repeat; isSameTarget compares against them.
		int lastAttack = -1;
		int lastPartner = -1;
		for (int i = 0; i < attackRoleCode.length; i++) {
			// isLastAct is false when the next entry has the same target and partner. Example with
			// targets {5,5,6} and partners {9,9,9}: isLastAct is false, true, true for entries 0,
			// 1 and 2, and isSameTarget is false, true, false.
			boolean isLastAct;
			battleRole2[i] = (BattleRoleConnect) hsRole.get(String.valueOf(attackRoleCode[i]));
			// Partner lookup is indexed by the target loop, so partnerCode must not be shorter
			// than attackRoleCode.
			battleRole3[i] = (BattleRoleConnect) hsRole.get(String.valueOf(partnerCode[i]));

			// Weapon 0 uses the boxing combo, and weapons 1, 2, 3 and 7 to 9 all use newhuwei.
			// Other weapon codes add nothing, yet they still update the previous-entry codes
			// below.
			switch (battleRole1.getWeapon()) {
			case 0:

				if (fightMode[i] == 0) {
					boxing(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
							effectType[i], att_Type[i], num[i], dead[i], qh_Rage[i]);
				} else {
					if ((i < attackRoleCode.length - 1)
							&& (attackRoleCode[i] == attackRoleCode[i + 1] && partnerCode[i] == partnerCode[i + 1])) {

						isLastAct = false;
					} else {
						isLastAct = true;
					}

					// In the combo call num[i] fills hurt, extraType[i] fills isDead and
					// qh_Rage[i] fills shh_Rage; dead[i] is not passed. An empty ZData array is
					// given as zhanfa.
					boxing(vecEffect1, vecEffect2, vecShake, vecScriptRun, battleRole1, battleRole2[i], battleRole3[i],
							imageManage, damageShow, effectType[i], att_Type[i], num[i], extraType[i], qh_Rage[i],
							fightMode[i], battleCam, new ZData[0], lastAttack == attackRoleCode[i]
									&& lastPartner == partnerCode[i], isLastAct);

				}

				break;
			case 1:

				if (fightMode[i] == 0) {
					dagger(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
							effectType[i], att_Type[i], num[i], dead[i], qh_Rage[i]);

				} else {
					if ((i < attackRoleCode.length - 1)
							&& (attackRoleCode[i] == attackRoleCode[i + 1] && partnerCode[i] == partnerCode[i + 1])) {

						isLastAct = false;
					} else {
						isLastAct = true;
					}
					newhuwei(vecEffect1, vecEffect2, vecShake, vecScriptRun, battleRole1, battleRole2[i], battleRole3[i],
							imageManage, damageShow, effectType[i], att_Type[i], num[i], extraType[i], qh_Rage[i],
							fightMode[i], battleCam, new ZData[0], lastAttack == attackRoleCode[i]
									&& lastPartner == partnerCode[i], isLastAct);
				}
				break;
			case 2:
			case 3:

				if (fightMode[i] == 0) {
					sword(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
							effectType[i], att_Type[i], num[i], dead[i], qh_Rage[i]);

				} else {

					if ((i < attackRoleCode.length - 1)
							&& (attackRoleCode[i] == attackRoleCode[i + 1] && partnerCode[i] == partnerCode[i + 1])) {

						isLastAct = false;
					} else {
						isLastAct = true;
					}

					newhuwei(vecEffect1, vecEffect2, vecShake, vecScriptRun, battleRole1, battleRole2[i], battleRole3[i],
							imageManage, damageShow, effectType[i], att_Type[i], num[i], extraType[i], qh_Rage[i],
							fightMode[i], battleCam, new ZData[0], lastAttack == attackRoleCode[i]
									&& lastPartner == partnerCode[i], isLastAct);
				}
				break;
			case 7:
			case 8:
			case 9:

				if (fightMode[i] == 0) {
					wand(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2[i], imageManage, damageShow,
							effectType[i], att_Type[i], num[i], dead[i], qh_Rage[i]);

				} else {

					if ((i < attackRoleCode.length - 1)
							&& (attackRoleCode[i] == attackRoleCode[i + 1] && partnerCode[i] == partnerCode[i + 1])) {

						isLastAct = false;
					} else {
						isLastAct = true;
					}

					newhuwei(vecEffect1, vecEffect2, vecShake, vecScriptRun, battleRole1, battleRole2[i], battleRole3[i],
							imageManage, damageShow, effectType[i], att_Type[i], num[i], extraType[i], qh_Rage[i],
							fightMode[i], battleCam, new ZData[0], lastAttack == attackRoleCode[i]
									&& lastPartner == partnerCode[i], isLastAct);
				}
				break;

			}
			// Updated for every entry, plain or combo. A plain entry between two combos on the
			// same pair therefore still leaves that pair as the previous one.
			lastAttack = attackRoleCode[i];
			lastPartner = partnerCode[i];

		}
		// 自己死亡
		if (battleRole1.getSiteDirect() == 0) {
			// 先执行死亡
			switch (att_Type[att_Type.length - 1]) {
			// Same closing rule as the other constructors, read from the last att_Type and dead
			// entries. Combo entries use dead nowhere else.
			case 0:
			case 1:
			case 2: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}

				break;
			}
			case 3: {
				if (!dead[dead.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
					if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun,
								battleRole1, imageManage, 12));
					}
				}

				break;
			}
			case 4:
			case 5: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}

				break;
			}
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (att_Type[att_Type.length - 1]) {
			case 0:
			case 1:
			case 2: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				break;
			}
			case 3: {
				if (!dead[dead.length - 1]) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}
				break;
			}
			case 4:
			case 5: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12));
				break;
			}
			}
		}
	}

	/**
	 * Plain fist attack on one target. It queues a SuperAction10 step placing the attacker beside
	 * the target, then the SuperAction2 strike with mode byte 12. The placement depends on facing
	 * and att_Type, and only for facing 0 is it nudged by offsets chosen from the attacker's body
	 * code. An att_Type outside 0 to 5, or a facing other than 0 or 1, queues no placement but
	 * still queues the strike.
	 */
	private void boxing(Vector vecEffect1, Vector vecEffect2, Vector vecShake, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, DamageShow damageShow, byte effectType,
			byte att_Type, int hurt, boolean isDead, short qh_Rage) {

		// Every branch of the switch below sets both offsets, except body 23 to 26 for att_Type 0,
		// 1, 4 and 5, which sets only the height and keeps this width of 8.
		int damageHeightValue = 0;
		int damageWidthValue = 8;

		switch (att_Type) {
		case 0:
		case 1:
		case 4:
		case 5: {

			// Body code ranges pick the offsets; body is compared here without masking. Example:
			// body 36 gives width -12 and height 0, body 24 gives width 8 and height 8, and body
			// 20 falls to the else and gives 0 and 0.
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {

				damageHeightValue = 0;
				damageWidthValue = -12;

			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {

				damageHeightValue = -5;
				damageWidthValue = -16;

			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {

				damageWidthValue = -16;
				damageHeightValue = 0;
			} else if ((battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10)
					|| (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14)) {

				damageHeightValue = 3;
				damageWidthValue = 3;
			} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {

				damageHeightValue = -6;
				damageWidthValue = 5;
			} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {

				damageHeightValue = 8;
			} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30) {

				damageHeightValue = 5;
				damageWidthValue = 5;
			} else {
				damageWidthValue = 0;
				damageHeightValue = 0;
			}
			break;
		}

		case 2:

			// att_Type 2 has its own table, where 27 to 34 is one range. For types 0, 1, 4 and 5,
			// bodies 31 to 34 fall to the else.
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {

				damageWidthValue = -2;
				damageHeightValue = 5;

			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {

				damageWidthValue = -8;
				damageHeightValue = 7;

			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {

				damageWidthValue = -10;
				damageHeightValue = 7;
			} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {

				damageHeightValue = 5;
				damageWidthValue = 10;
			} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {

				damageHeightValue = 10;
				damageWidthValue = 10;
			} else if ((battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18)
					|| (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26)) {

				damageHeightValue = 5;
				damageWidthValue = 10;
			} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {

				damageHeightValue = 8;
				damageWidthValue = 10;
			} else {
				damageWidthValue = 0;
				damageHeightValue = 0;
			}

			break;
		case 3:
			// att_Type 3 distinguishes only bodies 35 to 46, and 39 to 42 shares its offsets with
			// 43 to 46.
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {

				damageWidthValue = -7;
				damageHeightValue = 11;

			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {

				damageHeightValue = 8;
				damageWidthValue = -13;

			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {

				damageHeightValue = 8;
				damageWidthValue = -13;
			} else {
				damageWidthValue = 0;
				damageHeightValue = 0;
			}

			break;
		default:
			damageWidthValue = 0;
			damageHeightValue = 0;
			break;
		}

		// 先显示效果 在显示血量扣减
		if (battleRole1.getSiteDirect() == 0) {

			// Facing 0 places the attacker left of the target. Example: target at x 200, y 100,
			// height 60, body 36, att_Type 0 gives x = 200 - 30 - 12 = 158 and y = 100 + 30 - 37 +
			// 0 = 93. Types 2 and 3 sit further off, at -40 and -47.
			switch (att_Type) {
			case 0:
			case 1:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12,
						battleRole2.getX() - 30 + damageWidthValue, battleRole2
								.getY()
								+ (battleRole2.getHeight() >> 1) - 37
								+ damageHeightValue, 0, 30));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12,
						battleRole2.getX() - 40 + damageWidthValue, battleRole2
								.getY()
								+ (battleRole2.getHeight() >> 1) - 47
								+ damageHeightValue, 0, 30));
				break;
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12,
						battleRole2.getX() - 30 + damageWidthValue, battleRole2
								.getY()
								+ (battleRole2.getHeight() >> 1) - 37
								+ damageHeightValue, 0, 30));

				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {

			// Facing 1 places the attacker right of the target's width and ignores the body
			// offsets. Types 0, 1, 4 and 5 sit at width + 16 and half height - 4; types 2 and 3 at
			// width + 36 and half height + 6. The last two arguments are 16 and 38 here, instead
			// of 0 and 30.
			switch (att_Type) {
			case 0:
			case 1:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 16, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										- 4, 16,
								38));
				break;
			case 2:
			case 3:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 36, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1) + 6, 16, 38));
				break;
			case 4:
			case 5:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 16, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										- 4, 16,
								38));

				break;
			}
		}

		// 在执行拳法
		vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun,
				battleRole1, battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead, (byte) 12,
				new ZData[0], qh_Rage));

	}

	/**
	 * Plain attack for weapon 1, with the same pattern as the fist version but no body offsets.
	 * Facing 0 uses -30/-42 for types 0, 1, 4 and 5 and -48/-52 for types 2 and 3. Facing 1
	 * matches the fist placement, and the strike is SuperAction4.
	 */
	private void dagger(Vector vecEffect1, Vector vecEffect2, Vector vecShake, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, DamageShow damageShow, byte effectType,
			byte att_Type, int hurt, boolean isDead, short qh_Rage) {
		if (battleRole1.getSiteDirect() == 0) { // 朝向左边
			switch (att_Type) {
			case 0:
			case 1:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12, battleRole2.getX() - 30,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42, 0,
						30));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12,
						battleRole2.getX() - 48,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 52, 0, 30));
				break;
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12,
						battleRole2.getX() - 30,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 42, 0, 30));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) { // 朝向右边
			switch (att_Type) {
			case 0:
			case 1:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 16, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										- 4, 16,
								38));
				break;
			case 2:
			case 3:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 36, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										+ 6, 16,
								38));
				break;
			case 4:
			case 5:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 16, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										- 4, 16,
								38));
				break;
			}
		}

		// 在执行剑法
		vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun,
				battleRole1, battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead, (byte) 12,
				new ZData[0], qh_Rage));

	}

	/**
	 * Plain attack for weapons 2 and 3. Facing 0 places the attacker at -30/-32 or -40/-42, facing
	 * 1 at +16/-4 or +26/+6, then SuperAction5 strikes. Example: facing 1, att_Type 2, target x
	 * 100, width 40, y 80, height 50 gives x 166 and y 111.
	 */
	private void sword(Vector vecEffect1, Vector vecEffect2, Vector vecShake, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, DamageShow damageShow, byte effectType,
			byte att_Type, int hurt, boolean isDead, short qh_Rage) {
		if (battleRole1.getSiteDirect() == 0) { // 朝向左边
			switch (att_Type) {
			case 0:
			case 1:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12, battleRole2.getX()
								- 30,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 32, 0, 30));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12, battleRole2.getX()
								- 40,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 42, 0, 30));
				break;
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12, battleRole2.getX()
								- 30,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 32, 0, 30));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) { // 朝向右边
			switch (att_Type) {
			case 0:
			case 1:
				if (battleRole2 == null) {
					System.out.println(" battleRole2 ==null xxxxxxxxxxxxxxxxxxxxx ");
				}
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 16, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										- 4, 16,
								38));
				break;
			case 2:
			case 3:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 26, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										+ 6, 16,
								38));
				break;
			case 4:
			case 5:
				if (battleRole2 == null) {
					System.out.println(" battleRole2 ==null xxxxxxxxxxxxxxxxxxxxx ");
				}
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 16, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										- 4, 16,
								38));
				break;
			}
		}

		// 在执行剑法
		vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun,
				battleRole1, battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead, (byte) 12,
				new ZData[0], qh_Rage));

	}

	/**
	 * Plain attack for weapons 7 to 9. Facing 0 matches the sword offsets. Facing 1 uses +21 and
	 * the plain half height for types 2 and 3. The strike is SuperAction9.
	 */
	private void wand(Vector vecEffect1, Vector vecEffect2, Vector vecShake, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, DamageShow damageShow, byte effectType,
			byte att_Type, int hurt, boolean isDead, short qh_Rage) {
		if (battleRole1.getSiteDirect() == 0) { // 朝向左边
			switch (att_Type) {
			case 0:
			case 1:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12, battleRole2.getX()
								- 30,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 32, 0, 30));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12, battleRole2.getX()
								- 40,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 42, 0, 30));
				break;
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						imageManage, 12, battleRole2.getX()
								- 30,
						battleRole2.getY() + (battleRole2.getHeight() >> 1)
								- 32, 0, 30));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) { // 朝向右边

			switch (att_Type) {
			case 0:
			case 1:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 16, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										- 4, 16,
								38));
				break;
			case 2:
			case 3:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 21, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1), 16, 38));
				break;
			case 4:
			case 5:
				vecSuperAction
						.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
								imageManage, 12, battleRole2.getX() + battleRole2.getWidth()
										+ 16, battleRole2
										.getY()
										+ (battleRole2.getHeight() >> 1)
										- 4, 16,
								38));
				break;
			}

		}

		// 在执行法术
		vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun,
				battleRole1, battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead, (byte) 12,
				new ZData[0], qh_Rage));
	}

	/**
	 * Combo for weapon 0. The attacker's run point is found from battleRole2_0, then the partner
	 * battleRole2_1 runs beside it and is the role struck in generalAttack. Steps queue in this
	 * order: attacker move, SuperAction25, camera to the partner, SuperAction24 on the partner,
	 * partner run unless isSameTarget, camera back with the partner's stand, SuperAction26, the
	 * strike, then a follow-up chosen by isDead and att_Type.
	 */
	private void boxing(Vector vecEffect1, Vector vecEffect2, Vector vecShake, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2_0, BattleRoleConnect battleRole2_1,
			ImageManage imageManage, DamageShow damageShow, byte effectType, byte att_Type, int hurt, boolean isDead,
			short shh_Rage, byte fightMode, BattleCam battleCam, ZData[] zhanfa, boolean isSameTarget, boolean isLastAct)

	{
		// Both stay 0 if the attacker faces neither 0 nor 1.
		int targetRunX = 0, targetRunY = 0;

		if (battleRole1.getSiteDirect() == 0) {
			// Facing 0: the stand point is left of battleRole2_0 by the attacker's width plus 14,
			// and 37 above its middle. The distance to it is shortened by 30.
			int distance = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2_0.getX()
					- (battleRole1.getWidth() + 14), battleRole2_0.getY()
					+ (battleRole2_0.getHeight() >> 1) - 37)
					- 30;

			// The run point is the attacker's position minus Triangle.cos and Triangle.sin of this
			// angle, measured from the stand point to the attacker, and the shortened distance.
			int angle = Triangle.angle(battleRole2_0.getX() - (battleRole1.getWidth() + 14),
					battleRole2_0.getY() + (battleRole2_0.getHeight() >> 1) - 37,
					battleRole1.getX(), battleRole1.getY());

			targetRunX = battleRole1.getX() - Triangle.cos(angle, distance);
			targetRunY = battleRole1.getY() - Triangle.sin(angle, distance);

		} else if (battleRole1.getSiteDirect() == 1) {

			// Facing 1 mirrors this to the right of battleRole2_0's width. Here the half height is
			// subtracted and 37 added, the reverse of the facing-0 vertical offset.
			int distance = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2_0.getX()
					+ battleRole2_0.getWidth() + (battleRole1.getWidth() + 14), battleRole2_0
					.getY()
					- (battleRole2_0.getHeight() >> 1) + 37)
					- 30;

			int angle = Triangle.angle(battleRole2_0.getX() + battleRole2_0.getWidth()
					+ (battleRole1.getWidth() + 14), battleRole2_0.getY()
					- (battleRole2_0.getHeight() >> 1) + 37, battleRole1.getX(), battleRole1
					.getY());

			targetRunX = battleRole1.getX() - Triangle.cos(angle, distance);
			targetRunY = battleRole1.getY() - Triangle.sin(angle, distance);
		}

		// The attacker moves to the run point with mode 22; newhuwei uses 12 here.
		vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
				imageManage, 22, targetRunX, targetRunY, 0, 30));

		// 技能吟唱
		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecEffect1, battleRole1));

		// The camera switches to the partner for its SuperAction24 step.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole2_1));
		vecSuperAction.addElement(new SuperAction24(vecSuperAction, vecShake, battleRole2_1, imageManage));

		// Mode 33 is fixed for both combo helpers. getRunTargetX and getRunTargetY give the
		// partner's spot from the attacker's run point.
		int runTargetX = getRunTargetX(battleRole1, battleRole2_1, targetRunX, (byte) 33);
		int runTargetY = getRunTargetY(battleRole1, battleRole2_1, targetRunY, (byte) 33);

		// 移动到目标
		if (!isSameTarget) {
			// Both facing branches queue the same SuperAction1 run with mode 20, and a partner
			// facing neither 0 nor 1 does not run. Repeated entries for one pair queue the run
			// once, on the first of them.
			if (battleRole2_1.getSiteDirect() == 0) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecEffect2, vecScriptRun, battleRole2_1,
						imageManage, 20, runTargetX, runTargetY));
			} else if (battleRole2_1.getSiteDirect() == 1) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecEffect2, vecScriptRun, battleRole2_1,
						imageManage, 20, runTargetX, runTargetY));
			}
		}

		// The camera returns to the attacker with argument 8 and the partner's stand value.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1, 8,
				battleRole2_1, battleRole2_1.getStand()));
		// 攻击者冥想
		vecSuperAction
				.addElement(new SuperAction26(vecSuperAction, vecEffect1, battleRole1, battleRole2_1, battleRole2_1.getStand()));

		// 在执行拳法
		generalAttack(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2_1, imageManage, damageShow, hurt,
				effectType, att_Type, (byte) 33, isDead, zhanfa);

		// After a non-fatal strike, att_Type 2, 3 or 6 queue the SuperAction93 return to the
		// partner's spot, but only on the last entry of a run of same-pair entries. Type 4 queues
		// SuperAction39 with mode 33, and others add nothing.
		if (!isDead) {
			switch (att_Type) {
			case 2:
			case 3:
			case 6: {
				if (isLastAct)
					vecSuperAction.addElement(new SuperAction93(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							battleRole2_1, imageManage, runTargetX, runTargetY));
				break;
			}
			case 4: {
				vecSuperAction.addElement(new SuperAction39(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						battleRole2_1, imageManage, (byte) 33));

				break;
			}
			}
		} else {
			// After a fatal strike only att_Type 3 adds steps: SuperAction3 for the partner, plus
			// SuperAction97 for the attacker when its masked body code is 35 to 58.
			switch (att_Type) {
			case 3: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole2_1,
						imageManage, 12));
				if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							imageManage, 12));
				}
				break;
			}
			}
		}
	}

	/**
	 * Combo for weapons 1, 2, 3 and 7 to 9. It queues the same sequence as the fist combo, except
	 * that the attacker's first move uses mode 12 instead of 22 and a fatal type-3 strike adds no
	 * SuperAction97.
	 */
	private void newhuwei(Vector vecEffect1, Vector vecEffect2, Vector vecShake, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2_0, BattleRoleConnect battleRole2_1,
			ImageManage imageManage, DamageShow damageShow, byte effectType, byte att_Type, int hurt, boolean isDead,
			short shh_Rage, byte fightMode, BattleCam battleCam, ZData[] zhanfa, boolean isSameTarget, boolean isLastAct)

	{
		int targetRunX = 0, targetRunY = 0;

		// The run point is computed exactly as in the fist combo.
		if (battleRole1.getSiteDirect() == 0) {
			int distance = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2_0.getX()
					- (battleRole1.getWidth() + 14), battleRole2_0.getY()
					+ (battleRole2_0.getHeight() >> 1) - 37)
					- 30;

			int angle = Triangle.angle(battleRole2_0.getX() - (battleRole1.getWidth() + 14),
					battleRole2_0.getY() + (battleRole2_0.getHeight() >> 1) - 37,
					battleRole1.getX(), battleRole1.getY());

			targetRunX = battleRole1.getX() - Triangle.cos(angle, distance);
			targetRunY = battleRole1.getY() - Triangle.sin(angle, distance);

		} else if (battleRole1.getSiteDirect() == 1) {

			int distance = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2_0.getX()
					+ battleRole2_0.getWidth() + (battleRole1.getWidth() + 14), battleRole2_0
					.getY()
					- (battleRole2_0.getHeight() >> 1) + 37)
					- 30;

			int angle = Triangle.angle(battleRole2_0.getX() + battleRole2_0.getWidth()
					+ (battleRole1.getWidth() + 14), battleRole2_0.getY()
					- (battleRole2_0.getHeight() >> 1) + 37, battleRole1.getX(), battleRole1
					.getY());

			targetRunX = battleRole1.getX() - Triangle.cos(angle, distance);
			targetRunY = battleRole1.getY() - Triangle.sin(angle, distance);
		}

		// The attacker's move to the run point uses mode 12 here.
		vecSuperAction.addElement(new SuperAction10(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
				imageManage, 12, targetRunX, targetRunY, 0, 30));

		// 技能吟唱
		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecEffect1, battleRole1));

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole2_1));
		vecSuperAction.addElement(new SuperAction24(vecSuperAction, vecShake, battleRole2_1, imageManage));

		int runTargetX = getRunTargetX(battleRole1, battleRole2_1, targetRunX, (byte) 33);
		int runTargetY = getRunTargetY(battleRole1, battleRole2_1, targetRunY, (byte) 33);

		// 移动到目标
		if (!isSameTarget) {
			if (battleRole2_1.getSiteDirect() == 0) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecEffect2, vecScriptRun, battleRole2_1,
						imageManage, 20, runTargetX, runTargetY));
			} else if (battleRole2_1.getSiteDirect() == 1) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecEffect2, vecScriptRun, battleRole2_1,
						imageManage, 20, runTargetX, runTargetY));
			}
		}

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1, 8,
				battleRole2_1, battleRole2_1.getStand()));
		// 攻击者冥想
		vecSuperAction
				.addElement(new SuperAction26(vecSuperAction, vecEffect1, battleRole1, battleRole2_1, battleRole2_1.getStand()));

		// 在执行拳法
		generalAttack(vecEffect1, vecEffect2, vecShake, battleRole1, battleRole2_1, imageManage, damageShow, hurt,
				effectType, att_Type, (byte) 33, isDead, zhanfa);

		// Same follow-up rule as the fist combo for a non-fatal strike.
		if (!isDead) {
			switch (att_Type) {
			case 2:
			case 3:
			case 6: {
				if (isLastAct)

					vecSuperAction.addElement(new SuperAction93(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
							battleRole2_1, imageManage, runTargetX, runTargetY));
				break;
			}
			case 4: {
				vecSuperAction.addElement(new SuperAction39(vecSuperAction, vecEffect2, vecScriptRun, battleRole1,
						battleRole2_1, imageManage, (byte) 33));

				break;
			}
			}
		} else {
			// Fatal type-3 strike: only SuperAction3 for the partner.
			switch (att_Type) {
			case 3: {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecEffect2, vecScriptRun, battleRole2_1,
						imageManage, 12));
				break;
			}
			}
		}
	}

	/**
	 * Gives the partner's vertical spot from the attacker's run point y and the partner's height
	 * and facing. With mode 33, the only mode passed here, facing 1 gives y - height/2 + 32 and
	 * facing 0 gives y - height/2 + 4. Example: y 120, height 60, facing 0 gives 94. For the
	 * grouped modes, facing 1 uses +37 for weapon 0 and +42 for weapon 1. An unmatched mode,
	 * weapon or facing returns 0.
	 */
	private int getRunTargetY(BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, int y, byte fightMode) {

		// height >> 1 halves the height, rounding down: 61 gives 30.
		if (battleRole2.getSiteDirect() == 1) {
			switch (fightMode) {
			case 31:
			case 17:
			case 7:
			case 9:
			case 47:
			case 49: {
				byte weap = battleRole1.getWeapon();
				switch (weap) {
				case 0: {
					return y - (battleRole2.getHeight() >> 1) + 37;
				}
				case 1: {
					return y - (battleRole2.getHeight() >> 1) + 42;
				}
				case 2:
				case 3: {
					return y - (battleRole2.getHeight() >> 1) + 32;
				}
				case 7:
				case 8:
				case 9: {
					return y - (battleRole2.getHeight() >> 1) + 32;
				}
				}
				break;
			}
			case 33: {
				return y - (battleRole2.getHeight() >> 1) + 32;
			}
			case 8: {
				return y - (battleRole2.getHeight() >> 1) + 42;
			}
			case 34: {
				return y - (battleRole2.getHeight() >> 1) + 42;
			}
			}
		} else if (battleRole2.getSiteDirect() == 0) {

			switch (fightMode) {
			case 31:
			case 17:
			case 7:
			case 9:
			case 47:
			case 49: {
				byte weap = battleRole1.getWeapon();
				switch (weap) {
				case 0: {
					return y - (battleRole2.getHeight() >> 1) + 4;
				}
				case 1: {
					return y - (battleRole2.getHeight() >> 1) + 4;
				}
				case 2:
				case 3: {
					return y - (battleRole2.getHeight() >> 1) + 4;
				}
				case 7:
				case 8:
				case 9: {
					return y - (battleRole2.getHeight() >> 1) + 4;
				}
				}
				break;
			}
			case 33: {
				return y - (battleRole2.getHeight() >> 1) + 4;
			}
			case 8: {
				return y - (battleRole2.getHeight() >> 1) + 4;
			}
			case 34: {
				return y - (battleRole2.getHeight() >> 1) + 4;
			}
			}
		}
		return 0;
	}

	/**
	 * Gives the partner's horizontal spot: a partner facing 1 stands at x + 30, facing 0 at x
	 * minus its width minus 16, or minus 22 for mode 34. Example: x 150, width 40, facing 0, mode
	 * 33 gives 94. Every listed weapon in the grouped modes gives the same value. An unlisted
	 * weapon, mode or facing returns 0.
	 */
	private int getRunTargetX(BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, int x, byte fightMode) {

		if (battleRole2.getSiteDirect() == 1) {
			switch (fightMode) {
			case 31:
			case 17:
			case 7:
			case 9:
			case 47:
			case 49: {
				byte weap = battleRole1.getWeapon();
				switch (weap) {
				case 0: {
					return x + 30;
				}
				case 1: {
					return x + 30;
				}
				case 2:
				case 3: {
					return x + 30;
				}
				case 7:
				case 8:
				case 9: {
					return x + 30;
				}
				}
				break;
			}
			case 33: {
				return x + 30;
			}
			case 8: {
				return x + 30;
			}
			case 34: {
				return x + 30;
			}
			}
		} else if (battleRole2.getSiteDirect() == 0) {

			switch (fightMode) {
			case 31:
			case 17:
			case 7:
			case 9:
			case 47:
			case 49: {
				byte weap = battleRole1.getWeapon();
				switch (weap) {
				case 0: {
					return x - battleRole2.getWidth() - 16;
				}
				case 1: {
					return x - battleRole2.getWidth() - 16;
				}
				case 2:
				case 3: {
					return x - battleRole2.getWidth() - 16;
				}
				case 7:
				case 8:
				case 9: {
					return x - battleRole2.getWidth() - 16;
				}
				}
				break;
			}
			case 33: {
				return x - battleRole2.getWidth() - 16;
			}
			case 8: {
				return x - battleRole2.getWidth() - 16;
			}
			case 34: {
				return x - battleRole2.getWidth() - 22;
			}
			}
		}
		return 0;
	}

	// 普通攻击
	private void generalAttack(Vector vecEffect1, Vector vecEffect2, Vector vecShake, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, DamageShow damageShow, int hurt, byte effectType,
			byte att_Type, byte fightMode, boolean isDead, ZData[] zhanfa)

	{
		// Queues the strike for the combo helpers. The grouped modes pick SuperAction2, 4, 5 or 9
		// by weapon, as the plain helpers do, but with mode byte 14 and the zhanfa array. Mode 33,
		// the one both helpers pass, queues SuperAction16 without zhanfa. Any other mode queues
		// nothing.
		switch (fightMode) {
		case 31:
		case 17:
		case 7:
		case 9:
		case 47:
		case 49: {
			byte weap = battleRole1.getWeapon();
			switch (weap) {
			case 0: {
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun,
						battleRole1, battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead,
						(byte) 14, zhanfa));
				break;
			}
			case 1: {
				vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun,
						battleRole1, battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead,
						(byte) 14, zhanfa));

				break;
			}
			case 2:
			case 3: {
				vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun,
						battleRole1, battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead,
						(byte) 14, zhanfa));

				break;
			}
			case 7:
			case 8:
			case 9: {
				vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun,
						battleRole1, battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead,
						(byte) 14, zhanfa));

				break;
			}
			}
			break;
		}
		case 33: {
			vecSuperAction
					.addElement(new SuperAction16(vecSuperAction, vecEffect1, vecEffect2, vecShake, vecScriptRun, battleRole1,
							battleRole2, imageManage, damageShow, effectType, att_Type, hurt, isDead, (byte) 14));
			break;
		}
		}
	}

	/**
	 * Returns the constant 7 held in scriptNo.
	 */
	@Override
	public int getScriptNo() {
		return scriptNo;
	}
}
