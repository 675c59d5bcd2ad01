/*
 * Builds a single-target attack animation in its constructors by appending super actions, in a
 * fixed order, to the inherited vecSuperAction list, and records the role ids involved in vecRole.
 * Each full constructor looks up the attacker and target connections in hashRole by String.valueOf
 * of their ids. It may queue a camera action and a label action, and the named variants also queue
 * a frame action. It then picks an approach, hit and return sequence from the attacker's side
 * (getSiteDirect 0 or 1) and specialAttack 0 to 5. Fall variants take a third role, force
 * specialAttack to 4 and split the hit into a zero-damage target hit plus a SuperAction94 hit on
 * that role that carries the damage; the three short constructors forward with sType 0.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

// 类名 : Script1
// 描述 : 攻击动画脚本 --- 没有合攻
public class Script1 extends Script {
	// 脚本号
	public final int scriptNo = 1;

	// 带技能名称的攻击脚本
	public Script1(Vector vecRoleConnect, Hashtable hashRole,
			Vector vecEffectRun, // 特效显示线程池
			Vector vecMoveRun, // 送还正在移动特效线程池
			Vector vecRoleScriptRun, // 攻击者被攻击者脚本线程池
			BattleCam camera, ImageManage imageManage,
			DamageShow damageShow, int aid, int tid, byte actionType,
			byte specialAttack, int damage, boolean bShowSuperKill,
			boolean superCamera, boolean bForceBreakSkill, byte bActionNode,
			String strActionName, int nActionFrameID, ZData[] zdata, short sType) {
		// vecRole, vecSuperAction and vecScriptRun are not declared in this class, so they come
		// from Script; Java requires this super call to run before any of them is touched below.
		super(vecRoleConnect);

		// 获取角色集
		// 攻击者连接
		BattleRoleConnect outputA = (BattleRoleConnect) hashRole.get(String
				.valueOf(aid));
		// 被攻击者连接
		BattleRoleConnect outputT = (BattleRoleConnect) hashRole.get(String
				.valueOf(tid));

		// 挂在脚本下的角色
		vecRole.addElement(new Integer(aid)); // 攻击者编号
		// Both ids are boxed and appended even when aid equals tid, so vecRole can hold one id
		// twice. An id missing from hashRole makes get return null: outputA is then dereferenced
		// at getSiteDirect below and throws NullPointerException, and a null outputT fails in any
		// branch that reads its coordinates.
		vecRole.addElement(new Integer(tid)); // 被攻击者编号

		// 创建超级动作
		// 超级动作 : 超级必杀镜头
		if (superCamera == true) {
			// When queued, the camera action is the first element, ahead of the label. The cast to
			// ShowConnect throws ClassCastException unless the attacker's connection also
			// implements ShowConnect; a null value passes the cast unchanged.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, camera,
					(ShowConnect) outputA));

		}

		// 添加人物读条动作
		if (actionType == 4 || actionType == 5) {
			// 破魔
			if (bForceBreakSkill == true) {
				// Only actionType 4 or 5 together with bForceBreakSkill replaces the caller's name
				// with the fixed text "破魔"; every other combination in this constructor shows
				// strActionName, so exactly one SuperAction81 is appended here in all cases.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,
						imageManage, "破魔", vecScriptRun, vecRoleScriptRun, outputA));
			}
			// 普通技能
			else {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,
						imageManage, strActionName, vecScriptRun, vecRoleScriptRun,
						outputA));
			}
		} else {
			// Any actionType other than 4 or 5, including 6, also labels with strActionName in
			// this constructor, unlike the unnamed constructors further down.
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					imageManage, strActionName, vecScriptRun, vecRoleScriptRun,
					outputA));
		}

		// 直接播放人物动画
		vecSuperAction.addElement(new SuperAction87(vecSuperAction,
				nActionFrameID));

		// 判断攻击者和被攻击者的位置
		// 攻击者在被攻击者 左边
		if (outputA.getSiteDirect() == 0) {

			// Side 0 means the attacker stands left of the target, so the approach point is taken
			// from the target's left edge and vertical middle. Example: target x 200, y 100,
			// height 80 gives 200 - 30 = 170 and 100 + (80 >> 1) - 37 = 103. Codes 0, 1, 4 and 5
			// share this -30/-37 point; 2 and 3 use -40/-47, which gives 160 and 93. A
			// specialAttack outside 0 to 5 adds no movement or hit action at all.
			if (specialAttack == 0 || specialAttack == 1) { // 高位打击
															// || 低位打击
				// 创建动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 30), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 37)));

				// The hit on outputT is appended after the approach, so it sits behind
				// SuperAction1 in the list. It receives the caller's full damage together with
				// actionType, specialAttack, bShowSuperKill, bActionNode, zdata and sType
				// unchanged.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// The return action receives the same 12 that was given to SuperAction1 and is
				// appended after the hit, closing the attacker's sequence unless the body check
				// below adds one more action.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				// Only the low 8 bits of the body value are compared. For example, body 0x0125
				// masks to 0x25 = 37 and passes, while body 60 fails. Attackers in 35 to 58 get a
				// SuperAction97 after the return; no side-1 branch in this file ever appends it.
				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}

			} else if (specialAttack == 2) { // 上位下踢

				// 左位 伤害落在被击者后脑
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 40), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 47)));

				// 伤害
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				// The downward kick uses the farther -40/-47 point but otherwise keeps the
				// high/low order: approach, hit, return, then the body-range extra.
				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			} else if (specialAttack == 3) { // 下位扫击
				// 左位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 40), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 47)));

				// 伤害
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				if (bShowSuperKill == false) {
					// For the sweep (code 3), a true bShowSuperKill drops both the return and the
					// SuperAction97, so the list ends at the hit; every other code appends the
					// return whatever the flag says.
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecMoveRun, vecScriptRun, outputA,
							imageManage, 12));
					// This nested check is reached only when the return was appended, keeping
					// SuperAction97 always behind a SuperAction3.
					if ((outputA.getBody() & 0x00ff) >= 35
							&& (outputA.getBody() & 0x00ff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecMoveRun, vecScriptRun,
								outputA, imageManage, 12));
					}
				}
			} else if (specialAttack == 4 || specialAttack == 5) { // 顶起
																	// ||
																	// 弹飞
				// 创建动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 30), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 37)));

				// Lift and knock-away (4 and 5) reuse the high/low approach point and the same
				// approach, hit, return order.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				// The body-range test again uses the masked low byte, so high bits in getBody()
				// never block SuperAction97.
				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			}
		}
		// 攻击着在被攻击者 右边
		else if (outputA.getSiteDirect() == 1) {

			// Side 1 means the attacker stands right of the target, so the point lies past the
			// target's right edge. Example: x 200, width 60, y 100, height 80 gives 200 + 60 + 16
			// = 276 and 100 + 40 - 4 = 136. Codes 2 and 3 use +36/+6, which gives 296 and 146. A
			// getSiteDirect other than 0 or 1 leaves only the camera, label and frame actions.
			if (specialAttack == 0 || specialAttack == 1) { // 高位打击
															// || 低位打击

				// 创建一个动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 16, outputT
								.getY()
								+ (outputT.getHeight() >> 1) - 4));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// On side 1 the sequence ends with the return action; the body-range SuperAction97
				// is never appended on this side.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));
			}
			// 上位下踢
			else if (specialAttack == 2) { // 上位下踢
											// 右位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 36, outputT
								.getY()
								+ (outputT.getHeight() >> 1) + 6));

				// The side-1 downward kick appends its hit with the caller's values unchanged,
				// exactly as on side 0.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

			}
			// 下位扫击
			else if (specialAttack == 3) { // 下位扫击 右侧
				// The side-1 sweep shares the +36/+6 point with the downward kick.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 36, outputT
								.getY()
								+ (outputT.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行

				if (bShowSuperKill == false) {
					// The sweep's return is skipped when bShowSuperKill is true, matching the
					// side-0 rule; there is no SuperAction97 to skip here.
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecMoveRun, vecScriptRun, outputA,
							imageManage, 12));
				}
			}
			// 顶起 || 弹飞 右位
			else if (specialAttack == 4 || specialAttack == 5) { // 顶起 || 弹飞
																	// 右位
				// 创建一个动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 16, outputT
								.getY()
								+ (outputT.getHeight() >> 1) - 4));

				// Lift and knock-away on side 1 use the +16/-4 point and append approach, hit and
				// return only.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

			}
		}
	}

	// 带技能名称的攻击脚本 (瀑布模式)
	public Script1(Vector vecRoleConnect, Hashtable hashRole,
			Vector vecEffectRun, // 特效显示线程池
			Vector vecMoveRun, // 送还正在移动特效线程池
			Vector vecRoleScriptRun, // 攻击者被攻击者脚本线程池
			BattleCam camera, ImageManage imageManage,
			DamageShow damageShow, int aid, int tid, byte actionType,
			byte specialAttack, int damage, boolean bShowSuperKill,
			boolean superCamera, boolean bForceBreakSkill, byte bActionNode,
			String strActionName, int nActionFrameID, ZData[] zdata, short sType,
			int fallRole) {
		// Same build as the named constructor plus fall handling driven by fallRole. With fallRole
		// 0, every branch appends exactly what that constructor appends.
		super(vecRoleConnect);

		// 获取角色集
		// 攻击者连接
		BattleRoleConnect outputA = (BattleRoleConnect) hashRole.get(String
				.valueOf(aid));
		// 被攻击者连接
		BattleRoleConnect outputT = (BattleRoleConnect) hashRole.get(String
				.valueOf(tid));

		// outputF stays null unless fallRole is nonzero, and it is handed only to the
		// SuperAction94 calls inside the fallRole != 0 paths.
		BattleRoleConnect outputF = null;
		// 瀑布动作使用的必杀标志
		boolean bFallSuperKill = false;
		// 挂在脚本下的角色
		vecRole.addElement(new Integer(aid)); // 攻击者编号
		vecRole.addElement(new Integer(tid)); // 被攻击者编号

		// A nonzero fallRole turns on fall mode. Its connection is looked up by String.valueOf
		// like the other two, and its id becomes the third vecRole entry, even if it repeats aid
		// or tid.
		if (fallRole != 0) {
			// 瀑布模式需要的角色
			outputF = (BattleRoleConnect) hashRole.get(String
					.valueOf(fallRole));
			vecRole.addElement(new Integer(fallRole)); // 瀑布脚本需要的其它角色

			// Forcing specialAttack to 4 sends both sides into the lift/knock-away branch whatever
			// code the caller passed, so that branch's fall path is the one that appends
			// SuperAction94.
			specialAttack = 4;
			// The caller's super-kill flag moves to the fall role's hit: bFallSuperKill keeps it
			// and the target's hit then gets false. Example: bShowSuperKill true with fallRole 7
			// gives false to SuperAction2 and true to SuperAction94. This also means the sweep's
			// conditional return never matters in fall mode.
			bFallSuperKill = bShowSuperKill;
			bShowSuperKill = false;
		}

		// 创建超级动作
		if (superCamera == true) { // 超级必杀镜头
			// As in the named constructor, the camera action is queued before the label whenever
			// superCamera is true.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, camera,
					(ShowConnect) outputA));

		}

		// 添加人物读条动作
		if (actionType == 4 || actionType == 5) {
			// 破魔
			if (bForceBreakSkill == true) {
				// The label rule is unchanged: "破魔" only for actionType 4 or 5 with
				// bForceBreakSkill, strActionName in every other case.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,
						imageManage, "破魔", vecScriptRun, vecRoleScriptRun, outputA));
			}
			// 普通技能
			else {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,
						imageManage, strActionName, vecScriptRun, vecRoleScriptRun,
						outputA));
			}
		} else {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					imageManage, strActionName, vecScriptRun, vecRoleScriptRun,
					outputA));
		}

		// 直接播放人物动画
		vecSuperAction.addElement(new SuperAction87(vecSuperAction,
				nActionFrameID));

		// 判断攻击者和被攻击者的位置
		// 攻击者在被攻击者 左边
		if (outputA.getSiteDirect() == 0) {

			// Without a fall role this branch appends approach, hit, return and the body-range
			// extra, exactly as in the named constructor.
			if (specialAttack == 0 || specialAttack == 1) {// 高位打击 || 低位打击

				// 创建动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 30), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 37)));

				if (fallRole != 0) {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun,
							vecScriptRun, outputA, outputT, imageManage,
							damageShow, actionType, specialAttack, 0,
							bShowSuperKill, bActionNode, zdata, sType));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputF, imageManage, damageShow, actionType, // 技能参数
							(byte) 2, damage, bFallSuperKill, bActionNode, zdata,
							sType, 0, 0));

				} else {
					// In the no-fall path a single SuperAction2 on outputT carries the full
					// damage.
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputT, imageManage, damageShow, actionType,
							specialAttack, damage, bShowSuperKill, bActionNode,
							zdata, sType));
				}

				// The return follows whichever hit path ran, so it always comes after both hits in
				// fall mode.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				// The masked body check decides SuperAction97 here just as in the named
				// constructor.
				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			}
			// 上位下踢
			else if (specialAttack == 2) { // 上位下踢 左位 伤害落在被击者后脑
				// The downward kick has no fall path: specialAttack can only be 2 here when
				// fallRole is 0.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 40), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 47)));

				// 伤害
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			}

			// 下位扫击
			else if (specialAttack == 3) { // 下位扫击
				// 左位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 40), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 47)));

				// 伤害
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				if (bShowSuperKill == false) {
					// With bShowSuperKill true the sweep stops at the hit; in fall mode the flag
					// was already cleared, but fall mode never reaches code 3.
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecMoveRun, vecScriptRun, outputA,
							imageManage, 12));
					if ((outputA.getBody() & 0x00ff) >= 35
							&& (outputA.getBody() & 0x00ff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecMoveRun, vecScriptRun,
								outputA, imageManage, 12));
					}
				}

			}
			// 顶起 || 弹飞
			else if (specialAttack == 4 || specialAttack == 5) { // 顶起 || 弹飞
				// 左位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 30), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 37)));

				// Fall mode on side 0: the target first gets a SuperAction2 with damage 0 and the
				// cleared super-kill flag, then SuperAction94 strikes outputF with the caller's
				// damage and bFallSuperKill. Without a fall role one SuperAction2 carries the
				// damage as in the named constructor.
				if (fallRole != 0) {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun,
							vecScriptRun, outputA, outputT, imageManage,
							damageShow, actionType, specialAttack, 0,
							bShowSuperKill, bActionNode, zdata, sType));

					// The fall hit gets (byte) 2 in the slot where SuperAction2 takes
					// specialAttack, plus two trailing zeros. The approach point was still
					// computed from outputT, not outputF.
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputF, imageManage, damageShow, actionType, // 技能参数
							(byte) 2, damage, bFallSuperKill, bActionNode, zdata,
							sType, 0, 0));

				} else {
					// With fallRole 0 this is the only hit and it keeps the caller's
					// specialAttack, 4 or 5.
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputT, imageManage, damageShow, actionType,
							specialAttack, damage, bShowSuperKill, bActionNode,
							zdata, sType));
				}

				// The return and the body-range SuperAction97 follow both fall hits, so the
				// attacker's sequence ends after the fall role is struck.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			}
		}
		// 攻击着在被攻击者 右边
		else if (outputA.getSiteDirect() == 1) {
			// 高位打击 || 低位打击
			if (specialAttack == 0 || specialAttack == 1) {// 高位打击
				// 创建一个动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 16, outputT
								.getY()
								+ (outputT.getHeight() >> 1) - 4));

				// The high/low branch on side 1 keeps a fall check in the same shape as side 0.
				if (fallRole != 0) {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun,
							vecScriptRun, outputA, outputT, imageManage,
							damageShow, actionType, specialAttack, 0,
							bShowSuperKill, bActionNode, zdata, sType));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputF, imageManage, damageShow, actionType, // 技能参数
							(byte) 2, damage, bFallSuperKill, bActionNode, zdata,
							sType, 0, 0));

				} else {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputT, imageManage, damageShow, actionType,
							specialAttack, damage, bShowSuperKill, bActionNode,
							zdata, sType));
				}

				// Side-1 branches of this constructor end with the return action and never append
				// SuperAction97.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));
			}
			// 上位下踢
			else if (specialAttack == 2) { // 上位下踢
											// 右位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 36, outputT
								.getY()
								+ (outputT.getHeight() >> 1) + 6));

				// The side-1 downward kick is unchanged from the named constructor.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));
			}
			// 下位扫击
			else if (specialAttack == 3) { // 下位扫击
											// 右位

				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 36, outputT
								.getY()
								+ (outputT.getHeight() >> 1) + 6));

				// The side-1 sweep hit uses the caller's values unchanged.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				if (bShowSuperKill == false) {
					// The return is appended only when bShowSuperKill is false.
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecMoveRun, vecScriptRun, outputA, imageManage, 12));
				}
			}
			// 顶起 || 弹飞 右位
			else if (specialAttack == 4 || specialAttack == 5) { // 顶起 || 弹飞
																	// 右位
				// 创建一个动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 16, outputT
								.getY()
								+ (outputT.getHeight() >> 1) - 4));

				// Side-1 fall path: zero-damage hit on outputT, then SuperAction94 on outputF with
				// the damage and bFallSuperKill. It mirrors side 0 but, like every side-1 branch,
				// adds no SuperAction97.
				if (fallRole != 0) {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputT, imageManage, damageShow, actionType,
							specialAttack, 0, bShowSuperKill, bActionNode,
							zdata, sType));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputF, imageManage, damageShow, actionType, // 技能参数
							(byte) 2, damage, bFallSuperKill, bActionNode, zdata,
							sType, 0, 0));

				} else {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputT, imageManage, damageShow, actionType,
							specialAttack, damage, bShowSuperKill, bActionNode,
							zdata, sType));
				}

				// The return closes the side-1 lift sequence after the fall hits or the single
				// hit.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

			}
		}
	}

	// 使用技能例如偷窃的脚本
	public Script1(Vector vecRoleConnect, Hashtable hashRole,
			Vector vecEffectRun, // 特效显示线程池
			Vector vecMoveRun, // 送还正在移动特效线程池
			Vector vecRoleScriptRun, // 攻击者被攻击者脚本线程池
			BattleCam camera, ImageManage imageManage,
			DamageShow damageShow, int aid, int tid, byte actionType,
			byte specialAttack, int damage, boolean bShowSuperKill,
			boolean superCamera, boolean bForceBreakSkill, byte bActionNode, ZData[] zdata, short sType) {
		// Unnamed variant with no name and no frame id: no SuperAction87 is appended, and
		// actionType alone decides whether a label appears.
		super(vecRoleConnect);
		// 获取角色集
		// 攻击者连接
		BattleRoleConnect outputA = (BattleRoleConnect) hashRole.get(String
				.valueOf(aid));
		// 被攻击者连接
		BattleRoleConnect outputT = (BattleRoleConnect) hashRole.get(String
				.valueOf(tid));

		// 挂在脚本下的角色
		vecRole.addElement(new Integer(aid)); // 攻击者编号
		// Roles are recorded exactly as in the named constructors: attacker first, then target.
		vecRole.addElement(new Integer(tid)); // 被攻击者编号

		// 创建超级动作
		if (superCamera == true) { // 超级必杀镜头
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, camera,
					(ShowConnect) outputA));

		}

		// 添加人物读条动作
		if (actionType == 4 || actionType == 5) {
			// 破魔
			if (bForceBreakSkill == true) {
				// A label is appended only for actionType 4 or 5 with bForceBreakSkill ("破魔") and
				// for actionType 6 ("偷窃"). Any other combination, including 4 or 5 without the
				// flag, appends no SuperAction81.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,
						imageManage, "破魔", vecScriptRun, vecRoleScriptRun, outputA));
			}
		} else if (actionType == 6) {
			// 偷窃
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					imageManage, "偷窃", vecScriptRun, vecRoleScriptRun, outputA));
		}

		// nOffX and nOffY shift only the side-0 approach point, chosen by attack code and attacker
		// body range. Bodies not listed, for example 0 to 6 or above 58, keep 0 in every table,
		// and side 1 never adds them.
		int nOffX = 0;
		int nOffY = 0;
		// 判断技能类型显示
		if (specialAttack == 0 || specialAttack == 1) { // 高位打击 || 低位打击
			// 枪剑
			if (outputA.getBody() >= 35 && outputA.getBody() <= 38) {
				// These comparisons read getBody() directly, without the 0x00ff mask used for the
				// SuperAction97 test. Example: body 36 with code 0 gives -12 and 8.
				nOffX = -12;
				nOffY = 8;
			}

			else if (outputA.getBody() >= 39 && outputA.getBody() <= 42) {
				nOffX = -12;
				nOffY = 8;
			} else if (outputA.getBody() >= 43 && outputA.getBody() <= 46) {
				nOffX = -13;
				nOffY = 8;
			} else if (outputA.getBody() >= 27 && outputA.getBody() <= 34) {
				// For high/low, bodies 27 to 34 move the point 20 to the right with no vertical
				// change.
				nOffX = 20;
				nOffY = 0;
			} else if (outputA.getBody() >= 47 && outputA.getBody() <= 58) {
				// Bodies 47 to 58 keep the x position and move the point down by 10.
				nOffX = 0;
				nOffY = 10;
			}
		} else if (specialAttack == 2) { // 上位下踢

			// 枪剑
			if (outputA.getBody() >= 35 && outputA.getBody() <= 38) {
				// The downward-kick table covers bodies 7 to 46; anything from 47 upward keeps the
				// zero offset.
				nOffX = -12;
				nOffY = 15;
			}

			else if (outputA.getBody() >= 39 && outputA.getBody() <= 42) {
				nOffX = -8;
				nOffY = 7;
			} else if (outputA.getBody() >= 43 && outputA.getBody() <= 46) {
				nOffX = -10;
				nOffY = 7;
			} else if (outputA.getBody() >= 7 && outputA.getBody() <= 10) {
				nOffX = 8;
				nOffY = 8;
			} else if (outputA.getBody() >= 11
					&& outputA.getBody() <= 14) {
				nOffX = 8;
				nOffY = 15;
			} else if (outputA.getBody() >= 15
					&& outputA.getBody() <= 18) {
				nOffX = 8;
				nOffY = 8;
			} else if (outputA.getBody() >= 19
					&& outputA.getBody() <= 22) {
				// Example: body 20 with code 2 on side 0 and a target at x 200, y 100, height 80
				// gives 200 - 40 + 5 = 165 and 100 + 40 - 47 + 20 = 113.
				nOffX = 5;
				nOffY = 20;
			} else if (outputA.getBody() >= 23
					&& outputA.getBody() <= 26) {
				nOffX = 8;
				nOffY = 13;
			}

			else if (outputA.getBody() >= 27
					&& outputA.getBody() <= 30) {
				nOffX = 13;
				nOffY = 8;
			} else if (outputA.getBody() >= 31
					&& outputA.getBody() <= 34) {
				nOffX = 8;
				nOffY = 8;
			}
		} else if (specialAttack == 3) { // 下位扫击
			// 枪剑
			if (outputA.getBody() >= 35 && outputA.getBody() <= 38) {
				// The sweep table equals the downward-kick table for bodies 7 to 34 and differs
				// only for 35 to 46, which get -7/11 and -13/8 here.
				nOffX = -7;
				nOffY = 11;
			}

			else if (outputA.getBody() >= 39 && outputA.getBody() <= 42) {
				nOffX = -13;
				nOffY = 8;
			} else if (outputA.getBody() >= 43 && outputA.getBody() <= 46) {
				nOffX = -13;
				nOffY = 8;
			} else if (outputA.getBody() >= 7 && outputA.getBody() <= 10) {
				nOffX = 8;
				nOffY = 8;
			} else if (outputA.getBody() >= 11
					&& outputA.getBody() <= 14) {
				nOffX = 8;
				nOffY = 15;
			} else if (outputA.getBody() >= 15
					&& outputA.getBody() <= 18) {
				nOffX = 8;
				nOffY = 8;
			} else if (outputA.getBody() >= 19
					&& outputA.getBody() <= 22) {
				nOffX = 5;
				nOffY = 20;
			} else if (outputA.getBody() >= 23
					&& outputA.getBody() <= 26) {
				nOffX = 8;
				nOffY = 13;
			}

			else if (outputA.getBody() >= 27
					&& outputA.getBody() <= 30) {
				nOffX = 13;
				nOffY = 8;
			} else if (outputA.getBody() >= 31
					&& outputA.getBody() <= 34) {
				nOffX = 8;
				nOffY = 8;
			}
		} else if (specialAttack == 4 || specialAttack == 5) { // 顶起 || 弹飞
			// 枪剑
			if (outputA.getBody() >= 35 && outputA.getBody() <= 38) {
				// The lift/knock-away table holds the same values as the high/low table for every
				// listed body range.
				nOffX = -12;
				nOffY = 8;
			}

			else if (outputA.getBody() >= 39 && outputA.getBody() <= 42) {
				nOffX = -12;
				nOffY = 8;
			} else if (outputA.getBody() >= 43 && outputA.getBody() <= 46) {
				nOffX = -13;
				nOffY = 8;
			} else if (outputA.getBody() >= 27 && outputA.getBody() <= 34) {
				nOffX = 20;
				nOffY = 0;
			} else if (outputA.getBody() >= 47 && outputA.getBody() <= 58) {
				nOffX = 0;
				nOffY = 10;
			}
		}

		// 判断攻击者和被攻击者的位置
		// 攻击者在被攻击者 左边
		if (outputA.getSiteDirect() == 0) {

			// Side 0 adds the offsets to the base point: x = target x - 30 + nOffX, y = target y +
			// half height - 37 + nOffY. Example: body 36 with the target above gives 170 - 12 =
			// 158 and 103 + 8 = 111.
			if (specialAttack == 0 || specialAttack == 1) { // 高位打击 || 低位打击

				// 创建动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 30 + nOffX), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 37 + nOffY)));

				// The hit gets the caller's actionType, so a steal (6) and a break skill go
				// through the same SuperAction2 call.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				// SuperAction97 still uses the masked body test, so it can be appended for a body
				// whose unmasked value missed every offset range.
				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}

			} else if (specialAttack == 2) { // 上位下踢

				// 左位 伤害落在被击者后脑
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 40 + nOffX), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 47 + nOffY)));

				// 伤害
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				// The downward kick keeps the body-range extra after the return, as in the named
				// constructors.
				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			} else if (specialAttack == 3) { // 下位扫击
				// 左位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 40 + nOffX), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 47 + nOffY)));

				// 伤害
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				if (bShowSuperKill == false) {
					// The sweep skips its return and the extra when bShowSuperKill is true.
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecMoveRun, vecScriptRun, outputA,
							imageManage, 12));
					if ((outputA.getBody() & 0x00ff) >= 35
							&& (outputA.getBody() & 0x00ff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecMoveRun, vecScriptRun,
								outputA, imageManage, 12));
					}
				}

			} else if (specialAttack == 4 || specialAttack == 5) { // 顶起
																	// ||
																	// 弹飞
				// 左位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 30 + nOffX), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 37 + nOffY)));

				// The lift/knock-away hit keeps the caller's specialAttack, 4 or 5, since this
				// constructor has no fall mode.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			}
		}
		// 攻击着在被攻击者 右边
		else if (outputA.getSiteDirect() == 1) {
			// 高位打击 || 低位打击
			if (specialAttack == 0 || specialAttack == 1) {

				// 创建一个动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 16, outputT
								.getY()
								+ (outputT.getHeight() >> 1) - 4));

				// Side 1 ignores nOffX and nOffY, so its approach points are identical to those of
				// the named constructor.
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));
			}
			// 上位下踢
			else if (specialAttack == 2) { // 上位下踢
											// 右位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 36, outputT
								.getY()
								+ (outputT.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));
			}
			// 下位扫击
			else if (specialAttack == 3) { // 下位扫击
											// 右位

				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 36, outputT
								.getY()
								+ (outputT.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				if (bShowSuperKill == false) {
					// The side-1 sweep return follows the same super-kill rule.
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecMoveRun, vecScriptRun, outputA, imageManage, 12));
				}
			}
			// 顶起 || 弹飞 右位
			else if (specialAttack == 4 || specialAttack == 5) { // 顶起 || 弹飞
																	// 右位
				// 创建一个动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 16, outputT
								.getY()
								+ (outputT.getHeight() >> 1) - 4));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

			}
		}
	}

	// 瀑布模式下的所有技能
	public Script1(Vector vecRoleConnect, Hashtable hashRole,
			Vector vecEffectRun, // 特效显示线程池
			Vector vecMoveRun, // 送还正在移动特效线程池
			Vector vecRoleScriptRun, // 攻击者被攻击者脚本线程池
			BattleCam camera, ImageManage imageManage,
			DamageShow damageShow, int aid, int tid, byte actionType,
			byte specialAttack, int damage, boolean bShowSuperKill,
			boolean superCamera, boolean bForceBreakSkill, byte bActionNode,
			ZData[] zdata, short sType, int fallRole) {
		// Fall-mode form of the unnamed constructor. The label rules match it and there is no
		// frame action. With fallRole 0 it appends what that constructor would, except that its
		// high/low and lift offset tables are shorter.
		super(vecRoleConnect);
		// 获取角色集
		// 攻击者连接
		BattleRoleConnect outputA = (BattleRoleConnect) hashRole.get(String
				.valueOf(aid));
		// 被攻击者连接
		BattleRoleConnect outputT = (BattleRoleConnect) hashRole.get(String
				.valueOf(tid));

		// outputF is filled only when fallRole is nonzero.
		BattleRoleConnect outputF = null;
		// 瀑布动作使用的必杀标志
		boolean bFallSuperKill = false;
		// 挂在脚本下的角色
		vecRole.addElement(new Integer(aid)); // 攻击者编号
		vecRole.addElement(new Integer(tid)); // 被攻击者编号

		// Fall mode looks up the extra role, records it third in vecRole and rewrites the attack
		// code and flags before any action is built.
		if (fallRole != 0) {
			// 瀑布模式需要的角色
			outputF = (BattleRoleConnect) hashRole.get(String
					.valueOf(fallRole));
			vecRole.addElement(new Integer(fallRole)); // 瀑布脚本需要的其它角色

			// specialAttack is forced to 4 before the offset tables run, so fall mode always uses
			// the lift/knock-away offsets.
			specialAttack = 4;
			// bFallSuperKill takes the caller's flag for SuperAction94, while the target's hit
			// gets false.
			bFallSuperKill = bShowSuperKill;
			bShowSuperKill = false;

		}

		// 创建超级动作
		if (superCamera == true) { // 超级必杀镜头
			// The camera action, if any, still precedes the label and the movement actions.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, camera,
					(ShowConnect) outputA));

		}

		// 添加人物读条动作
		if (actionType == 4 || actionType == 5) {
			// 破魔
			if (bForceBreakSkill == true) {
				// "破魔" and "偷窃" are the only labels this constructor can append; other actionType
				// values leave no label.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,
						imageManage, "破魔", vecScriptRun, vecRoleScriptRun, outputA));
			}
		} else if (actionType == 6) {
			// 偷窃
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
									imageManage, "偷窃", vecScriptRun, vecRoleScriptRun, outputA));
		}

		int nOffX = 0;
		int nOffY = 0;
		// 判断技能类型显示
		if (specialAttack == 0 || specialAttack == 1) { // 高位打击 || 低位打击
			// 枪剑
			if (outputA.getBody() >= 35 && outputA.getBody() <= 38) {
				// For codes 0 and 1 this table covers only bodies 35 to 46. Bodies 27 to 34 and 47
				// to 58, which the unnamed constructor shifts, stay at 0 here.
				nOffX = -12;
				nOffY = 8;
			}

			else if (outputA.getBody() >= 39 && outputA.getBody() <= 42) {
				nOffX = -12;
				nOffY = 8;
			} else if (outputA.getBody() >= 43 && outputA.getBody() <= 46) {
				nOffX = -13;
				nOffY = 8;
			}
		} else if (specialAttack == 2) { // 上位下踢

			// 枪剑
			if (outputA.getBody() >= 35 && outputA.getBody() <= 38) {
				// The downward-kick and sweep tables below match the unnamed constructor's entry
				// for entry.
				nOffX = -12;
				nOffY = 15;
			}

			else if (outputA.getBody() >= 39 && outputA.getBody() <= 42) {
				nOffX = -8;
				nOffY = 7;
			} else if (outputA.getBody() >= 43 && outputA.getBody() <= 46) {
				nOffX = -10;
				nOffY = 7;
			} else if (outputA.getBody() >= 7 && outputA.getBody() <= 10) {
				nOffX = 8;
				nOffY = 8;
			} else if (outputA.getBody() >= 11
					&& outputA.getBody() <= 14) {
				nOffX = 8;
				nOffY = 15;
			} else if (outputA.getBody() >= 15
					&& outputA.getBody() <= 18) {
				nOffX = 8;
				nOffY = 8;
			} else if (outputA.getBody() >= 19
					&& outputA.getBody() <= 22) {
				nOffX = 5;
				nOffY = 20;
			} else if (outputA.getBody() >= 23
					&& outputA.getBody() <= 26) {
				nOffX = 8;
				nOffY = 13;
			}

			else if (outputA.getBody() >= 27
					&& outputA.getBody() <= 30) {
				nOffX = 13;
				nOffY = 8;
			} else if (outputA.getBody() >= 31
					&& outputA.getBody() <= 34) {
				nOffX = 8;
				nOffY = 8;
			}
		} else if (specialAttack == 3) { // 下位扫击
			// 枪剑
			if (outputA.getBody() >= 35 && outputA.getBody() <= 38) {
				nOffX = -7;
				nOffY = 11;
			}

			else if (outputA.getBody() >= 39 && outputA.getBody() <= 42) {
				nOffX = -13;
				nOffY = 8;
			} else if (outputA.getBody() >= 43 && outputA.getBody() <= 46) {
				nOffX = -13;
				nOffY = 8;
			} else if (outputA.getBody() >= 7 && outputA.getBody() <= 10) {
				nOffX = 8;
				nOffY = 8;
			} else if (outputA.getBody() >= 11
					&& outputA.getBody() <= 14) {
				nOffX = 8;
				nOffY = 15;
			} else if (outputA.getBody() >= 15
					&& outputA.getBody() <= 18) {
				nOffX = 8;
				nOffY = 8;
			} else if (outputA.getBody() >= 19
					&& outputA.getBody() <= 22) {
				nOffX = 5;
				nOffY = 20;
			} else if (outputA.getBody() >= 23
					&& outputA.getBody() <= 26) {
				nOffX = 8;
				nOffY = 13;
			}

			else if (outputA.getBody() >= 27
					&& outputA.getBody() <= 30) {
				nOffX = 13;
				nOffY = 8;
			} else if (outputA.getBody() >= 31
					&& outputA.getBody() <= 34) {
				nOffX = 8;
				nOffY = 8;
			}
		} else if (specialAttack == 4 || specialAttack == 5) { // 顶起 || 弹飞
			// 枪剑
			if (outputA.getBody() >= 35 && outputA.getBody() <= 38) {
				// The lift table also stops at bodies 35 to 46. Example: body 30 in fall mode gets
				// 0/0 here, where the unnamed constructor would give 20/0.
				nOffX = -12;
				nOffY = 8;
			}

			else if (outputA.getBody() >= 39 && outputA.getBody() <= 42) {
				nOffX = -12;
				nOffY = 8;
			} else if (outputA.getBody() >= 43 && outputA.getBody() <= 46) {
				nOffX = -13;
				nOffY = 8;
			}
		}

		// 判断攻击者和被攻击者的位置
		// 攻击者在被攻击者 左边
		if (outputA.getSiteDirect() == 0) {

			// Side 0 applies the offsets as in the unnamed constructor, then picks a fall or
			// single hit.
			if (specialAttack == 0 || specialAttack == 1) { // 高位打击 || 低位打击

				// 创建动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 30 + nOffX), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 37 + nOffY)));

				if (fallRole != 0) {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun,
							vecScriptRun, outputA, outputT, imageManage,
							damageShow, actionType, specialAttack, 0,
							bShowSuperKill, bActionNode, zdata, sType));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputF, imageManage, damageShow, actionType, // 技能参数
							(byte) 2, damage, bFallSuperKill, bActionNode, zdata,
				  			sType, 0, 0));

	            } else {
	                vecSuperAction.addElement(new SuperAction2(vecSuperAction,
	                        vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
	                        outputT, imageManage, damageShow, actionType,
	                        specialAttack, damage, bShowSuperKill, bActionNode,
	                        zdata, sType));
	            }

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				// The masked body check adds SuperAction97 after the return.
				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}

			} else if (specialAttack == 2) { // 上位下踢

				// 左位 伤害落在被击者后脑
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 40 + nOffX), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 47 + nOffY)));

				// 伤害
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			} else if (specialAttack == 3) { // 下位扫击
				// 左位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 40 + nOffX), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 47 + nOffY)));

				// 伤害
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行
				if (bShowSuperKill == false) {
					// A true bShowSuperKill again cuts the sweep off after the hit.
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecMoveRun, vecScriptRun, outputA,
							imageManage, 12));
					if ((outputA.getBody() & 0x00ff) >= 35
							&& (outputA.getBody() & 0x00ff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecMoveRun, vecScriptRun,
								outputA, imageManage, 12));
					}
				}

			} else if (specialAttack == 4 || specialAttack == 5) { // 顶起
																	// ||
																	// 弹飞
				// 左位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, (outputT.getX() - 30 + nOffX), (outputT.getY()
								+ (outputT.getHeight() >> 1) - 37 + nOffY)));

				// Fall mode lands here on side 0: the approach uses the offset computed for forced
				// code 4, then comes a zero-damage target hit and SuperAction94 on outputF with
				// the damage.
				if (fallRole != 0) {

					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun,
							vecScriptRun, outputA, outputT, imageManage,
							damageShow, actionType, specialAttack, 0,
							bShowSuperKill, bActionNode, zdata, sType));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputF, imageManage, damageShow, actionType, // 技能参数
							(byte) 2, damage, bFallSuperKill, bActionNode, zdata,
				  			sType, 0, 0));

	            } else {
	                vecSuperAction.addElement(new SuperAction2(vecSuperAction,
	                        vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
	                        outputT, imageManage, damageShow, actionType,
	                        specialAttack, damage, bShowSuperKill, bActionNode,
	                        zdata, sType));
	            }

				// The return and the body-range extra close the side-0 lift sequence in both the
				// fall and no-fall paths.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

				if ((outputA.getBody() & 0x00ff) >= 35
						&& (outputA.getBody() & 0x00ff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecMoveRun, vecScriptRun, outputA,
									imageManage, 12));
				}
			}
		}
		// 攻击着在被攻击者 右边
		else if (outputA.getSiteDirect() == 1) {
			// 高位打击 || 低位打击
			if (specialAttack == 0 || specialAttack == 1) {// 高位打击

				// 创建一个动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 16, outputT
								.getY()
								+ (outputT.getHeight() >> 1) - 4));

				// Side 1 mirrors the fall split but never applies nOffX or nOffY.
				if (fallRole != 0) {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun,
							vecScriptRun, outputA, outputT, imageManage,
							damageShow, actionType, specialAttack, 0,
							bShowSuperKill, bActionNode, zdata, sType));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputF, imageManage, damageShow, actionType, // 技能参数
							(byte) 2, damage, bFallSuperKill, bActionNode, zdata,
				  			sType, 0, 0));

	            } else {
	                vecSuperAction.addElement(new SuperAction2(vecSuperAction,
	                        vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
	                        outputT, imageManage, damageShow, actionType,
	                        specialAttack, damage, bShowSuperKill, bActionNode,
	                        zdata, sType));
	            }

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));
			}
			// 上位下踢
			else if (specialAttack == 2) { // 上位下踢
											// 右位
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 36, outputT
								.getY()
								+ (outputT.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

			}
			// 下位扫击
			else if (specialAttack == 3) { // 下位扫击 右侧
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 36, outputT
								.getY()
								+ (outputT.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
						outputT, imageManage, damageShow, actionType,
						specialAttack, damage, bShowSuperKill, bActionNode,
						zdata, sType));

				// 播放步行

				if (bShowSuperKill == false) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecMoveRun, vecScriptRun, outputA, imageManage, 12));
				}
			}
			// 顶起 || 弹飞 右位
			else if (specialAttack == 4 || specialAttack == 5) { // 顶起 || 弹飞
																	// 右位
				// 创建一个动作
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage,
						12, outputT.getX() + outputT.getWidth() + 16, outputT
								.getY()
								+ (outputT.getHeight() >> 1) - 4));

				// Side-1 fall path: the target hit carries 0 damage and SuperAction94 carries the
				// caller's damage, with no SuperAction97 after the return.
				if (fallRole != 0) {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun,
							vecScriptRun, outputA, outputT, imageManage,
							damageShow, actionType, specialAttack, 0,
							bShowSuperKill, bActionNode, zdata, sType));

					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
							outputF, imageManage, damageShow, actionType, // 技能参数
							(byte) 2, damage, bFallSuperKill, bActionNode, zdata,
				  			sType, 0, 0));

	            } else {
	                vecSuperAction.addElement(new SuperAction2(vecSuperAction,
	                        vecEffectRun, vecMoveRun, vecRoleScriptRun, vecScriptRun, outputA,
	                        outputT, imageManage, damageShow, actionType,
	                        specialAttack, damage, bShowSuperKill, bActionNode,
	                        zdata, sType));
	            }

				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecMoveRun, vecScriptRun, outputA, imageManage, 12));

			}
		}
	}

	/**
	 * Forwards to the unnamed label-by-actionType constructor with sType (short) 0, passing every
	 * other argument through in the same order.
	 */
	public Script1(Vector vecRoleConnect, Hashtable hashRole,
			Vector vecEffectRun, Vector vecMoveRun, Vector vecRoleScriptRun,
			BattleCam camera, ImageManage imageManage,
			DamageShow damageShow, int aid, int tid, byte actionType,
			byte specialAttack, int damage, boolean bShowSuperKill,
			boolean superCamera, boolean bForceBreakSkill, byte bActionNode,
			ZData[] zdata) {
		this(vecRoleConnect, hashRole, vecEffectRun, vecMoveRun,
				vecRoleScriptRun, camera, imageManage, damageShow, aid, tid,
				actionType, specialAttack, damage, bShowSuperKill, superCamera,
				bForceBreakSkill, bActionNode, zdata, (short) 0);
	}

	/**
	 * Forwards to the named constructor with sType 0, so the caller's name and frame id are still
	 * used.
	 */
	public Script1(Vector vecRoleConnect, Hashtable hashRole,
			Vector vecEffectRun, Vector vecMoveRun, Vector vecRoleScriptRun,
			BattleCam camera, ImageManage imageManage,
			DamageShow damageShow, int aid, int tid, byte actionType,
			byte specialAttack, int damage, boolean bShowSuperKill,
			boolean superCamera, boolean bForceBreakSkill, byte bActionNode,
			String strActionName, int nActionFrameID, ZData[] zdata) {
		this(vecRoleConnect, hashRole, vecEffectRun, vecMoveRun,
				vecRoleScriptRun, camera, imageManage, damageShow, aid, tid,
				actionType, specialAttack, damage, bShowSuperKill, superCamera,
				bForceBreakSkill, bActionNode, strActionName, nActionFrameID,
				zdata, (short) 0);
	}

	/**
	 * Forwards to the unnamed fall constructor with sType 0. The last argument's static type picks
	 * the overload: an int after zdata selects this fall form, while a short selects the sType
	 * form, so a fall id held in a short must be cast to int.
	 */
	public Script1(Vector vecRoleConnect, Hashtable hashRole,
			Vector vecEffectRun, Vector vecMoveRun, Vector vecRoleScriptRun,
			BattleCam camera, ImageManage imageManage,
			DamageShow damageShow, int aid, int tid, byte actionType,
			byte specialAttack, int damage, boolean bShowSuperKill,
			boolean superCamera, boolean bForceBreakSkill, byte bActionNode,
			ZData[] zdata, int fallRole) {
		this(vecRoleConnect, hashRole, vecEffectRun, vecMoveRun,
				vecRoleScriptRun, camera, imageManage, damageShow, aid, tid,
				actionType, specialAttack, damage, bShowSuperKill, superCamera,
				bForceBreakSkill, bActionNode, zdata, (short) 0, fallRole);
	}

	private void getOffx(){
	}

	// 返回脚本号
	@Override
	public int getScriptNo() {
		// scriptNo is a final field set to 1, so every Script1 reports 1.
		return scriptNo;
	}
}
