/*
 * Builds, for one role using a skill on a target, an ordered list of battle actions: an optional
 * camera close-up, an optional on-screen label, a run to a point beside the target, the attack, a
 * run back and, for some body values, one more action. Every role is found in tabBRC under the
 * decimal string of its number. Each action is appended to the inherited vecSuperAction vector, so
 * the order of the appends is the sequence. The named-skill constructors show the skill name and
 * add the skill number; the others show only fixed labels and shift the stop point by a per-body
 * offset. Each family has a variant that also takes a helper target, and three short constructors
 * delegate with pauseTime 0; only the inherited vecRole and vecSuperAction are changed.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 使用技能
 */
public class Script3 extends Script {
	/**
	 * An instance constant rather than a static one, so every Script3 object carries the value 3;
	 * getScriptNo at the end returns it.
	 */
	public final int scriptNo = 3;

	/**
	 * 使用带技能名称的技能,按移动方式决定跑动位置
	 */
	public Script3(Vector vecScript, Hashtable tabBRC, Vector vecRunFast,
			Vector vecRunNormal, Vector vecGC, BattleCam battleCam,
			ImageManage im, DamageShow damageShow, int myNo, int enemyNo,
			byte actionType, byte moveMode, int damageValue, boolean isDodge,
			boolean isB, boolean isPause, byte useLV, String skillName,
			int skillNo, ZData[] zDataArray, short pauseTime) {
		super(vecScript);
		// The key is String.valueOf(myNo), so tabBRC must hold its roles under decimal strings
		// such as "7". A missing key gives null here, and the later getSiteDirect call on myBRC
		// then throws NullPointerException. A null enemyBRC fails only when a movement branch
		// reads its coordinates.
		BattleRoleConnect myBRC = (BattleRoleConnect) tabBRC.get(String
				.valueOf(myNo));
		BattleRoleConnect enemyBRC = (BattleRoleConnect) tabBRC.get(String
				.valueOf(enemyNo));

		// Both numbers are stored boxed in the inherited vecRole, attacker first and target
		// second; nothing here checks for duplicates, so myNo equal to enemyNo is stored twice.
		vecRole.addElement(new Integer(myNo));
		vecRole.addElement(new Integer(enemyNo));

		// 是否需要显示镜头特写
		if (isB) {
			// Added only when isB is true, as the first action. The cast needs the object held in
			// tabBRC to implement ShowConnect as well, otherwise a ClassCastException is thrown
			// while the script is being built.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) myBRC));
		}

		// 施放招式
		if (actionType == 4 || actionType == 5) {
			// 破魔时显示破魔
			if (isPause) {
				// The fixed label replaces the skill name only when actionType is 4 or 5 and
				// isPause is true. Every other combination, including the outer else branch, shows
				// skillName, so those two appends build the same action.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
						"破魔", vecScriptRun, vecGC, myBRC));
			} else {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
						skillName, vecScriptRun, vecGC, myBRC));
			}
		} else {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
					skillName, vecScriptRun, vecGC, myBRC));
		}

		// Always appended after the label and before any movement, carrying skillNo; the
		// special-skill constructors further down have no such step.
		vecSuperAction
				.addElement(new SuperAction87(vecSuperAction, skillNo));

		// 按站位方向决定跑动位置
		if (myBRC.getSiteDirect() == 0) {
			// Only site directions 0 and 1 get movement, and in direction 0 only moveMode values 0
			// to 5. Any other value leaves the list ending with the skill-number action. For modes
			// 2 and 3 the stop point is 40 px left of the target's x and at its vertical middle
			// minus 42. Example: x=200, y=100, height=60 gives (160, 100+30-42=88). The >>1 halves
			// the height, rounding down for odd heights.
			if (moveMode == 2) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 40,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 42));
				// 攻击
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					// Masking with 0xff keeps the low eight bits, so the body value is read as 0
					// to 255 and the action is added for 35 to 58 inclusive. It always comes after
					// the return action, and only in site direction 0.
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 3) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 40,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 42));
				// Mode 3 uses the same stop point as mode 2. The difference comes after the
				// attack: the return and the body-based action are appended only when isDodge is
				// false, so a dodged mode-3 attack leaves the attack as the last entry.
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 不闪避才返回
				if (!isDodge) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));

					// 装扮编号在35到58之间时追加动作
					if ((myBRC.getBody() & 0xff) >= 35
							&& (myBRC.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecRunNormal, vecScriptRun,
								myBRC, im, 12));
					}
				}
			} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
					|| moveMode == 5) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 30,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 32));
				// For modes 0, 1, 4 and 5 the run that comes just before this attack stops at x-30
				// and middle-32. That is 10 px nearer horizontally and 10 px lower than modes 2
				// and 3. With the sample target it is (170, 98).
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			}
		} else if (myBRC.getSiteDirect() == 1) {
			// In site direction 1 the stop point sits to the right of the target: x plus width
			// plus 26, and middle plus 6. Example: x=200, width=40, y=100, height=60 gives (266,
			// 136). No branch in this direction appends the body-based extra action.
			if (moveMode == 2) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 26,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

			} else if (moveMode == 3) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 26,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) + 6));
				// As in direction 0, a mode-3 attack that is dodged gets no return action queued
				// after it.
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 不闪避才返回
				if (!isDodge) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
					|| moveMode == 5) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 16,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 4));
				// For modes 0, 1, 4 and 5 in direction 1 the stop point is x+width+16 and
				// middle-4, which is (256, 126) for the sample target.
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));
			}
		}
	}

	/**
	 * 使用带技能名称的技能,可附带辅助目标
	 */
	public Script3(Vector vecScript, Hashtable tabBRC, Vector vecRunFast,
			Vector vecRunNormal, Vector vecGC, BattleCam battleCam,
			ImageManage im, DamageShow damageShow, int myNo, int enemyNo,
			byte actionType, byte moveMode, int damageValue, boolean isDodge,
			boolean isB, boolean isPause, byte useLV, String skillName,
			int skillNo, ZData[] zDataArray, short pauseTime, int myHelpNo) {
		super(vecScript);
		BattleRoleConnect myBRC = (BattleRoleConnect) tabBRC.get(String
				.valueOf(myNo));
		BattleRoleConnect enemyBRC = (BattleRoleConnect) tabBRC.get(String
				.valueOf(enemyNo));
		// Stays null when myHelpNo is 0. In that case only the single-target branches run, so
		// SuperAction94 is never built with a null helper.
		BattleRoleConnect myHelpBRC = null;
		// The caller's dodge flag is saved before isDodge is cleared below, so the helper action
		// still receives the original value.
		boolean helpDodge = isDodge;

		vecRole.addElement(new Integer(myNo));
		vecRole.addElement(new Integer(enemyNo));
		// A myHelpNo of 0 means no helper. Any other value is looked up like the other roles and
		// stored as the third entry in vecRole.
		if (myHelpNo != 0) {
			myHelpBRC = (BattleRoleConnect) tabBRC.get(String
					.valueOf(myHelpNo));
			vecRole.addElement(new Integer(myHelpNo));

			// 辅助技能，需要跑动
			moveMode = 4;

			// With a helper, moveMode is forced to 4 and isDodge to false. As a result only the
			// 0/1/4/5 branches can run, and the mode 2 and 3 branches below always see myHelpNo as
			// 0. The primary attack is then built as not dodged, whatever the caller passed.
			isDodge = false;
		}

		// 是否需要显示镜头特写
		if (isB) {
			// Close-up and label handling match the first named-skill constructor; they use the
			// original actionType and isPause, which the helper handling does not change.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) myBRC));
		}

		// 施放招式
		if (actionType == 4 || actionType == 5) {
			// 破魔时显示破魔
			if (isPause) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
						"破魔", vecScriptRun, vecGC, myBRC));
			} else {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
						skillName, vecScriptRun, vecGC, myBRC));
			}
		} else {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
					skillName, vecScriptRun, vecGC, myBRC));
		}

		vecSuperAction
				.addElement(new SuperAction87(vecSuperAction, skillNo));

		// 按站位方向决定跑动位置
		if (myBRC.getSiteDirect() == 0) {
			// The stop points, dodge rule and body check in these branches are the same as in the
			// first constructor. With a helper they are never entered, because moveMode is now 4.
			if (moveMode == 2) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 40,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 42));
				// 攻击
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun,
						myBRC, enemyBRC, im, damageShow, actionType,
						moveMode, damageValue, isDodge, useLV, zDataArray,
						pauseTime));

				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					vecSuperAction
							.addElement(new SuperAction97(vecSuperAction,
									vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 3) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 40,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 42));
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 不闪避才返回
				if (!isDodge) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));

					// 装扮编号在35到58之间时追加动作
					if ((myBRC.getBody() & 0xff) >= 35
							&& (myBRC.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecRunNormal, vecScriptRun,
								myBRC, im, 12));
					}
				}
			} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
					|| moveMode == 5) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 30,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 32));
				// 辅助技能
				if (myHelpNo != 0) {
					// With a helper, the target first gets an attack with damage 0 and isDodge
					// false. SuperAction94 then aims at the helper with the real damageValue, the
					// saved helpDodge, a fixed mode byte 2 and two trailing zeros. Both actions
					// share actionType, useLV, zDataArray and pauseTime.
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, enemyBRC, im, damageShow, actionType,
							moveMode, 0, isDodge, useLV, zDataArray,
							pauseTime));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, myHelpBRC, im, damageShow, actionType,
							(byte) 2, damageValue,
							helpDodge, useLV, zDataArray, pauseTime, 0, 0));
				}
				// 单个攻击
				else {
					// Without a helper there is a single attack with the full damageValue, the
					// caller's isDodge and the caller's moveMode, which is 0, 1, 4 or 5 here.
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, enemyBRC, im, damageShow, actionType,
							moveMode, damageValue, isDodge, useLV, zDataArray,
							pauseTime));
				}
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					// Added after the return action whether or not a helper was involved, under
					// the same 35 to 58 masked body test.
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			}
		} else if (myBRC.getSiteDirect() == 1) {
			if (moveMode == 2) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 26,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

			} else if (moveMode == 3) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 26,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 不闪避才返回
				if (!isDodge) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
					|| moveMode == 5) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 16,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 4));

				// 辅助技能
				if (myHelpNo != 0) {
					// In direction 1 the helper pair is built the same way, from the right-hand
					// stop point, and no body-based action follows the return.
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, enemyBRC, im, damageShow, actionType,
							moveMode, 0, isDodge, useLV, zDataArray,
							pauseTime));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, myHelpBRC, im, damageShow, actionType,
							(byte) 2, damageValue,
							helpDodge, useLV, zDataArray, pauseTime, 0, 0));
				} else {
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, enemyBRC, im, damageShow, actionType,
							moveMode, damageValue, isDodge, useLV, zDataArray,
							pauseTime));
				}

				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));
			}
		}
	}

	/**
	 * 使用特殊技能时,按装扮调整跑动位置
	 */
	public Script3(Vector vecScript, Hashtable tabBRC, Vector vecRunFast,
			Vector vecRunNormal, Vector vecGC, BattleCam battleCam,
			ImageManage im, DamageShow damageShow, int myNo, int enemyNo,
			byte actionType, byte moveMode, int damageValue, boolean isDodge,
			boolean isB, boolean isPause, byte useLV, ZData[] zDataArray,
			short pauseTime) {
		super(vecScript);
		BattleRoleConnect myBRC = (BattleRoleConnect) tabBRC.get(String
				.valueOf(myNo));
		BattleRoleConnect enemyBRC = (BattleRoleConnect) tabBRC.get(String
				.valueOf(enemyNo));

		vecRole.addElement(new Integer(myNo));
		vecRole.addElement(new Integer(enemyNo));

		// 是否需要显示镜头特写
		if (isB) {
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) myBRC));
		}

		// 施放招式
		if (actionType == 4 || actionType == 5) {
			// 破魔时显示破魔
			if (isPause) {
				// Unlike the named-skill constructors, actionType 4 or 5 without isPause shows no
				// label at all, and no skill-number action is appended anywhere in this
				// constructor.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
						"破魔", vecScriptRun, vecGC, myBRC));
			}
		} else {
			// 偷窃时显示偷窃
			if (actionType == 6) {
				// Only actionType 6 gets this label. Types other than 4, 5 and 6 add no label
				// action, so movement follows the optional close-up directly.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
						"偷窃", vecScriptRun, vecGC, myBRC));
			}
		}

		// Both offsets start at 0, so a body or moveMode not matched below leaves the stop point
		// unshifted. moveMode 7 has no offset table at all. The offsets are added only in site
		// direction 0; direction 1 ignores them.
		int moveOffsetX = 0;
		int moveOffsetY = 0;
		// 按移动方式和装扮确定跑动位置的偏移
		if (moveMode == 2) {
			// These tests use the raw getBody value, with no 0xff mask as in the extra-action
			// checks. The first range that matches wins, and no two ranges overlap. Example for
			// mode 2 and body 40: the offset is (-8, 7), so the sample target gives (200-40-8=152,
			// 100+30-42+7=95).
			if (myBRC.getBody() >= 35 && myBRC.getBody() <= 38) {
				moveOffsetX = -2;
				moveOffsetY = 5;
			} else if (myBRC.getBody() >= 39 && myBRC.getBody() <= 42) {
				moveOffsetX = -8;
				moveOffsetY = 7;
			} else if (myBRC.getBody() >= 43 && myBRC.getBody() <= 46) {
				moveOffsetX = -10;
				moveOffsetY = 7;
			} else if ((myBRC.getBody() >= 7 && myBRC.getBody() <= 10)
					|| myBRC.getBody() >= 23
					&& myBRC.getBody() <= 26) {
				// && binds tighter than ||, so this case covers bodies 7 to 10 and 23 to 26. Both
				// get (10, 5), the same value that 15 to 18 receives below.
				moveOffsetX = 10;
				moveOffsetY = 5;
			} else if (myBRC.getBody() >= 11 && myBRC.getBody() <= 14) {
				moveOffsetX = 10;
				moveOffsetY = 10;
			} else if (myBRC.getBody() >= 15 && myBRC.getBody() <= 18) {

				moveOffsetX = 10;
				moveOffsetY = 5;
			} else if (myBRC.getBody() >= 27 && myBRC.getBody() <= 34) {

				// Bodies 27 to 34 get (10, 8). In mode 2, bodies below 7, 19 to 22, and 47 and
				// above keep (0, 0).
				moveOffsetX = 10;
				moveOffsetY = 8;

			}

		}

		else if (moveMode == 3) {

			if (myBRC.getBody() >= 35 && myBRC.getBody() <= 38) {
				// Mode 3 shifts only bodies 35 to 46. Those from 39 to 46 share (-13, 8), and
				// everything else stays at (0, 0).
				moveOffsetX = -7;
				moveOffsetY = 11;
			} else if (myBRC.getBody() >= 39 && myBRC.getBody() <= 42
					|| myBRC.getBody() >= 43 && myBRC.getBody() <= 46) {
				moveOffsetX = -13;
				moveOffsetY = 8;
			}

		} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
				|| moveMode == 5) {

			if (myBRC.getBody() >= 35 && myBRC.getBody() <= 38) {
				// The table for modes 0, 1, 4 and 5 pulls bodies 35 to 46 further left by 12 or 16
				// px, and pushes most bodies from 7 to 30 right and down.
				moveOffsetX = -12;
				moveOffsetY = 0;
			} else if (myBRC.getBody() >= 39 && myBRC.getBody() <= 42) {
				moveOffsetX = -16;
				moveOffsetY = -5;
			} else if (myBRC.getBody() >= 43 && myBRC.getBody() <= 46) {
				moveOffsetX = -16;
				moveOffsetY = 0;
			} else if ((myBRC.getBody() >= 7 && myBRC.getBody() <= 10)
					|| myBRC.getBody() >= 11
					&& myBRC.getBody() <= 14) {
				// The two adjacent ranges joined by || together cover bodies 7 to 14, all with (3,
				// 3).
				moveOffsetX = 3;
				moveOffsetY = 3;
			} else if (myBRC.getBody() >= 15 && myBRC.getBody() <= 18) {
				moveOffsetX = 5;
				moveOffsetY = -6;
			} else if (myBRC.getBody() >= 23 && myBRC.getBody() <= 26) {
				moveOffsetX = 8;
				moveOffsetY = 8;
			} else if (myBRC.getBody() >= 27 && myBRC.getBody() <= 30) {

				// Bodies 27 to 30 get (5, 5). The next branch, for 31 and above, has an empty
				// body, so 31 to 34 and 47 and up keep (0, 0); 35 to 46 were already caught above.
				// Bodies 19 to 22 also stay at zero.
				moveOffsetX = 5;
				moveOffsetY = 5;
			} else if (myBRC.getBody() >= 31) {

			}

		}

		// 按站位方向决定跑动位置
		if (myBRC.getSiteDirect() == 0) {
			// Direction 0 uses the same base points as the named-skill constructors, plus the
			// offsets just chosen.
			if (moveMode == 2) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 40 + moveOffsetX,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 42
								+ moveOffsetY));
				// 攻击
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 3) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 40 + moveOffsetX,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 42
								+ moveOffsetY));
				// The dodge rule matches the named-skill constructors: after a dodged mode-3
				// attack, neither the return nor the body-based action is queued.
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 不闪避才返回
				if (!isDodge) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));

					// 装扮编号在35到58之间时追加动作
					if ((myBRC.getBody() & 0xff) >= 35
							&& (myBRC.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecRunNormal, vecScriptRun,
								myBRC, im, 12));
					}
				}
			} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
					|| moveMode == 5) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 30 + moveOffsetX,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 32
								+ moveOffsetY));
				// Worked example for mode 1 and body 25: the offset is (8, 8), so the sample
				// target gives a stop point of (200-30+8=178, 100+30-32+8=106).
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 7) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() - 30 + moveOffsetX,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 32
								+ moveOffsetY));
				// 攻击
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					// Only the special-skill constructors handle moveMode 7 in direction 0. Its
					// sequence and base point match modes 0, 1, 4 and 5, but its offset is always
					// (0, 0) because no offset table covers mode 7.
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			}
		} else if (myBRC.getSiteDirect() == 1) {
			// Direction 1 adds no offsets. Its stop points and sequences are the ones the
			// named-skill constructors use.
			if (moveMode == 2) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 26,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

			} else if (moveMode == 3) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 26,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 不闪避才返回
				if (!isDodge) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
					|| moveMode == 5 || moveMode == 7) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 16,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 4));
				// In direction 1, mode 7 is grouped with modes 0, 1, 4 and 5: same stop point,
				// same three actions, and no body-based extra.
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));
			}
		}
	}

	/**
	 * 使用特殊技能时,按装扮调整跑动位置,可附带辅助目标
	 */
	public Script3(Vector vecScript, Hashtable tabBRC, Vector vecRunFast,
			Vector vecRunNormal, Vector vecGC, BattleCam battleCam,
			ImageManage im, DamageShow damageShow, int myNo, int enemyNo,
			byte actionType, byte moveMode, int damageValue, boolean isDodge,
			boolean isB, boolean isPause, byte useLV, ZData[] zDataArray,
			short pauseTime, int myHelpNo) {
		super(vecScript);
		BattleRoleConnect myBRC = (BattleRoleConnect) tabBRC.get(String
				.valueOf(myNo));
		BattleRoleConnect enemyBRC = (BattleRoleConnect) tabBRC.get(String
				.valueOf(enemyNo));
		BattleRoleConnect myHelpBRC = null;
		// The original dodge flag is kept for the helper action before isDodge is cleared below.
		boolean helpDodge = isDodge;

		vecRole.addElement(new Integer(myNo));
		vecRole.addElement(new Integer(enemyNo));
		if (myHelpNo != 0) {
			myHelpBRC = (BattleRoleConnect) tabBRC.get(String
					.valueOf(myHelpNo));
			vecRole.addElement(new Integer(myHelpNo));

			// 辅助技能，需要跑动
			moveMode = 4;

			// Forcing mode 4 happens before the offset tables are read, so a helper run uses the
			// mode 0/1/4/5 offsets and can never reach the moveMode 7 branch.
			isDodge = false;
		}

		// 是否需要显示镜头特写
		if (isB) {
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) myBRC));
		}

		// 施放招式
		if (actionType == 4 || actionType == 5) {
			// 破魔时显示破魔
			if (isPause) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
						"破魔", vecScriptRun, vecGC, myBRC));
			}
		} else {
			// 偷窃时显示偷窃
			if (actionType == 6) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, im,
						"偷窃", vecScriptRun, vecGC, myBRC));
			}
		}

		// The offset tables below are the same as in the previous constructor, so the same body
		// ranges give the same shifts.
		int moveOffsetX = 0;
		int moveOffsetY = 0;
		// 按移动方式和装扮确定跑动位置的偏移
		if (moveMode == 2) {

			if (myBRC.getBody() >= 35 && myBRC.getBody() <= 38) {
				moveOffsetX = -2;
				moveOffsetY = 5;
			} else if (myBRC.getBody() >= 39 && myBRC.getBody() <= 42) {
				moveOffsetX = -8;
				moveOffsetY = 7;
			} else if (myBRC.getBody() >= 43 && myBRC.getBody() <= 46) {
				moveOffsetX = -10;
				moveOffsetY = 7;
			} else if ((myBRC.getBody() >= 7 && myBRC.getBody() <= 10)
					|| myBRC.getBody() >= 23
					&& myBRC.getBody() <= 26) {
				moveOffsetX = 10;
				moveOffsetY = 5;
			} else if (myBRC.getBody() >= 11 && myBRC.getBody() <= 14) {
				moveOffsetX = 10;
				moveOffsetY = 10;
			} else if (myBRC.getBody() >= 15 && myBRC.getBody() <= 18) {

				moveOffsetX = 10;
				moveOffsetY = 5;
			} else if (myBRC.getBody() >= 27 && myBRC.getBody() <= 34) {

				moveOffsetX = 10;
				moveOffsetY = 8;
			}

		}

		else if (moveMode == 3) {

			if (myBRC.getBody() >= 35 && myBRC.getBody() <= 38) {
				moveOffsetX = -7;
				moveOffsetY = 11;
			} else if (myBRC.getBody() >= 39 && myBRC.getBody() <= 42
					|| myBRC.getBody() >= 43 && myBRC.getBody() <= 46) {
				moveOffsetX = -13;
				moveOffsetY = 8;
			}

		} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
				|| moveMode == 5) {

			if (myBRC.getBody() >= 35 && myBRC.getBody() <= 38) {
				moveOffsetX = -12;
				moveOffsetY = 0;
			} else if (myBRC.getBody() >= 39 && myBRC.getBody() <= 42) {
				moveOffsetX = -16;
				moveOffsetY = -5;
			} else if (myBRC.getBody() >= 43 && myBRC.getBody() <= 46) {
				moveOffsetX = -16;
				moveOffsetY = 0;
			} else if ((myBRC.getBody() >= 7 && myBRC.getBody() <= 10)
					|| myBRC.getBody() >= 11
					&& myBRC.getBody() <= 14) {
				moveOffsetX = 3;
				moveOffsetY = 3;
			} else if (myBRC.getBody() >= 15 && myBRC.getBody() <= 18) {
				moveOffsetX = 5;
				moveOffsetY = -6;
			} else if (myBRC.getBody() >= 23 && myBRC.getBody() <= 26) {
				moveOffsetX = 8;
				moveOffsetY = 8;
			} else if (myBRC.getBody() >= 27 && myBRC.getBody() <= 30) {

				moveOffsetX = 5;
				moveOffsetY = 5;
			} else if (myBRC.getBody() >= 31) {

			}

		}

		// 按站位方向决定跑动位置
		if (myBRC.getSiteDirect() == 0) {
			// Writing the sum as moveOffsetX + (x-40) gives the same value as the previous
			// constructor's x-40+moveOffsetX.
			if (moveMode == 2) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						moveOffsetX + (enemyBRC.getX() - 40),
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 42
								+ moveOffsetY));
				// 攻击
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun,
						myBRC, enemyBRC, im, damageShow, actionType,
						moveMode, damageValue, isDodge, useLV, zDataArray,
						pauseTime));

				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 3) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						moveOffsetX + (enemyBRC.getX() - 40),
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 42
								+ moveOffsetY));
				// A dodged mode-3 attack ends the list here, just as in the other constructors.
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 不闪避才返回
				if (!isDodge) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));

					// 装扮编号在35到58之间时追加动作
					if ((myBRC.getBody() & 0xff) >= 35
							&& (myBRC.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecRunNormal, vecScriptRun,
								myBRC, im, 12));
					}
				}
			} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
					|| moveMode == 5) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						moveOffsetX + (enemyBRC.getX() - 30),
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 32
								+ moveOffsetY));
				// 辅助技能
				if (myHelpNo != 0) {
					// The helper pair is built from the offset-shifted stop point: a zero-damage
					// hit on the target, then the helper action with the real damage and the saved
					// dodge flag.
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, enemyBRC, im, damageShow, actionType,
							moveMode, 0, isDodge, useLV, zDataArray,
							pauseTime));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, myHelpBRC, im, damageShow, actionType,
							(byte) 2, damageValue,
							helpDodge, useLV, zDataArray, pauseTime, 0, 0));
				}
				// 单个攻击
				else {
					// With no helper, the caller's moveMode and isDodge reach the attack
					// unchanged.
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, enemyBRC, im, damageShow, actionType,
							moveMode, damageValue, isDodge, useLV, zDataArray,
							pauseTime));
				}

				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					// The body-based action follows the return in both the helper and the
					// single-target cases.
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 7) {

				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						moveOffsetX + (enemyBRC.getX() - 30),
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 32
								+ moveOffsetY));

				// This mode-7 branch runs only without a helper, since a helper forces moveMode to
				// 4. Its offset is (0, 0).
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));

				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

				// 装扮编号在35到58之间时追加动作
				if ((myBRC.getBody() & 0xff) >= 35
						&& (myBRC.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			}
		} else if (myBRC.getSiteDirect() == 1) {
			// In direction 1 the offsets computed above are ignored.
			if (moveMode == 2) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 26,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));

			} else if (moveMode == 3) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 26,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 不闪避才返回
				if (!isDodge) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecRunNormal, vecScriptRun, myBRC, im, 12));
				}
			} else if (moveMode == 0 || moveMode == 1 || moveMode == 4
					|| moveMode == 5) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 16,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 4));

				// 辅助技能
				if (myHelpNo != 0) {
					// Direction 1 builds the same helper pair, and no body-based action is
					// appended.
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, enemyBRC, im, damageShow, actionType,
							moveMode, 0, isDodge, useLV, zDataArray,
							pauseTime));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, myHelpBRC, im, damageShow, actionType,
							(byte) 2, damageValue,
							helpDodge, useLV, zDataArray, pauseTime, 0, 0));
				} else {
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRunFast, vecRunNormal, vecGC, vecScriptRun,
							myBRC, enemyBRC, im, damageShow, actionType,
							moveMode, damageValue, isDodge, useLV, zDataArray,
							pauseTime));
				}

				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));
			} else if (moveMode == 7) {
				// 跑到指定位置
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12,
						enemyBRC.getX() + enemyBRC.getWidth() + 16,
						enemyBRC.getY() + (enemyBRC.getHeight() >> 1) - 4));
				// Mode 7 here has its own branch but builds the same point and sequence as the
				// non-helper mode 0/1/4/5 case in direction 1.
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRunFast, vecRunNormal, vecGC, vecScriptRun, myBRC,
						enemyBRC, im, damageShow, actionType, moveMode,
						damageValue, isDodge, useLV, zDataArray, pauseTime));
				// 返回
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecRunNormal, vecScriptRun, myBRC, im, 12));
			}
		}
	}

	/**
	 * Special-skill form with no helper and no skill name; delegates with pauseTime 0.
	 */
	public Script3(Vector vecScript, Hashtable tabBRC, Vector vecRunFast,
			Vector vecRunNormal, Vector vecGC, BattleCam battleCam,
			ImageManage im, DamageShow damageShow, int myNo, int enemyNo,
			byte actionType, byte moveMode, int damageValue, boolean isDodge,
			boolean isB, boolean isPause, byte useLV, ZData[] zDataArray) {
		this(vecScript, tabBRC, vecRunFast, vecRunNormal, vecGC, battleCam,
				im, damageShow, myNo, enemyNo, actionType, moveMode,
				damageValue, isDodge, isB, isPause, useLV, zDataArray,
				(short) 0);
	}

	/**
	 * Named-skill form with no helper; delegates with pauseTime 0.
	 */
	public Script3(Vector vecScript, Hashtable tabBRC, Vector vecRunFast,
			Vector vecRunNormal, Vector vecGC, BattleCam battleCam,
			ImageManage im, DamageShow damageShow, int myNo, int enemyNo,
			byte actionType, byte moveMode, int damageValue, boolean isDodge,
			boolean isB, boolean isPause, byte useLV, String skillName,
			int skillNo, ZData[] zDataArray) {
		this(vecScript, tabBRC, vecRunFast, vecRunNormal, vecGC, battleCam,
				im, damageShow, myNo, enemyNo, actionType, moveMode,
				damageValue, isDodge, isB, isPause, useLV, skillName, skillNo,
				zDataArray, (short) 0);
	}

	/**
	 * Special-skill form with a helper. The (short) 0 selects the overload that takes pauseTime
	 * followed by myHelpNo.
	 */
	public Script3(Vector vecScript, Hashtable tabBRC, Vector vecRunFast,
			Vector vecRunNormal, Vector vecGC, BattleCam battleCam,
			ImageManage im, DamageShow damageShow, int myNo, int enemyNo,
			byte actionType, byte moveMode, int damageValue, boolean isDodge,
			boolean isB, boolean isPause, byte useLV, ZData[] zDataArray,
			int myHelpNo) {
		this(vecScript, tabBRC, vecRunFast, vecRunNormal, vecGC, battleCam,
				im, damageShow, myNo, enemyNo, actionType, moveMode,
				damageValue, isDodge, isB, isPause, useLV, zDataArray,
				(short) 0, myHelpNo);
	}

	/**
	 * Reports the constant 3 held in scriptNo, the same for every instance whichever constructor
	 * built it.
	 */
	@Override
	public int getScriptNo() {
		return scriptNo;
	}

}
