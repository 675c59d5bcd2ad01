/*
 * Builds, at construction time, the ordered list of super actions for one attack of an attacker on
 * a target, and records the role numbers involved in vecRole. Both constructors look up roles by
 * the String form of their number in htRoleConnect. They queue optional camera and named-effect
 * actions, then SuperAction20, then a SuperAction1 given a point beside the target, then a
 * SuperAction19 carrying the damage, then closing actions chosen by side, line and body. The
 * second constructor adds an assisting role that gets the real damage through SuperAction96, while
 * the target's action gets zeros. Actions are appended to vecSuperAction in the order listed, and
 * each action also receives that vector.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Script subclass whose work is all done in its constructors; vecSuperAction, vecRole and
 * vecScriptRun are inherited from Script and are filled here.
 */
public class Script11 extends Script {
	/**
	 * Instance constant returned by getScriptNo; being public it can also be read directly.
	 */
	public final int scriptNo = 11;
	
	/**
	 * attackRoleNo must be a key, as a decimal string, in htRoleConnect, since attackRole is
	 * dereferenced below. damagedRoleNo must be one too whenever a placement branch runs. A line
	 * outside 0 to 5, or a site direction other than 0 or 1, leaves only the camera, effect and
	 * SuperAction20 actions queued.
	 */
	public Script11(Vector vecScript, Hashtable htRoleConnect, Vector vecShow, Vector vecActionSprite, Vector vecWeaponSprite, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int attackRoleNo, int damagedRoleNo, byte attackType, byte line, int[] damage, boolean isExpPill, boolean isShowCam, boolean isShowBoom, byte damageType, short skillNum) {
		super(vecScript);
		BattleRoleConnect attackRole = (BattleRoleConnect)htRoleConnect.get(String.valueOf(attackRoleNo));
		BattleRoleConnect damagedRole = (BattleRoleConnect)htRoleConnect.get(String.valueOf(damagedRoleNo));
		
		// The attacker is recorded first and the target second in vecRole, each wrapped as an
		// Integer.
		vecRole.addElement(new Integer(attackRoleNo));
		vecRole.addElement(new Integer(damagedRoleNo));
		if (isShowCam) {
			// The attacker is cast to ShowConnect for the camera action, so with isShowCam set it
			// must also be a ShowConnect or a ClassCastException follows.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRole));	
		}
		if (isShowBoom) {
			// The effect action gets the fixed name string plus vecScriptRun and vecWeaponSprite,
			// and is queued ahead of SuperAction20 whenever isShowBoom is set.
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "\u7206\u88c2\u65a9", vecScriptRun, vecWeaponSprite, attackRole));
		}
		vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecActionSprite, attackRole, imageManage));
		
		// extra offset of the attack position, depending on the attack type and the attacker's body
		int extraOffx = -5;
		int extraOffy = 0;
		if (line == 0 || line == 1 || line == 4 || line == 5) {
			if ((attackRole.getBody() >= 35 && attackRole.getBody() <= 38) || (attackRole.getBody() >= 39 && attackRole.getBody() <= 42) || (attackRole.getBody() >= 43 && attackRole.getBody() <= 46)) {
				extraOffy = 6;
			} else {
				extraOffx = 0;
			}
		} else if (line == 2) {
			if ((attackRole.getBody() >= 35 && attackRole.getBody() <= 38) || (attackRole.getBody() >= 39 && attackRole.getBody() <= 42) || (attackRole.getBody() >= 43 && attackRole.getBody() <= 46)) {
				extraOffx = 0;
				extraOffy = 10;
			} else {
				extraOffx = 0;
			}
		} else if (line == 3) {
			if ((attackRole.getBody() >= 35 && attackRole.getBody() <= 38)) {
				extraOffy = 2;
			} else if ((attackRole.getBody() >= 39 && attackRole.getBody() <= 42)) {
				extraOffy = 0;
			} else if ((attackRole.getBody() >= 43 && attackRole.getBody() <= 46)) {
				extraOffy = -2;
			} else {
				extraOffx = 0;
			}
		} else {
			extraOffx = 0;
		}
		
		// On the left the attacker's point is left of and above the target's vertical middle and
		// adds the extra offsets; on the right it is past the target's right edge and the offsets
		// are not used.
		if (attackRole.getSiteDirect() == 0) {
			// attacker stands on the left side
			if (line == 0 || line == 1 || line == 4 || line == 5) {
				// Worked example: a target at x 100, y 200 with height 60 and an attacker body of
				// 40 give (100 - 30 - 5, 200 + 30 - 42 + 6) = (65, 194); height >> 1 halves the
				// height, rounding down.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() - 30 + extraOffx, damagedRole.getY() + (damagedRole.getHeight() >> 1) - 42 + extraOffy));
				// The caller's damage array and isExpPill go straight to SuperAction19 here, along
				// with attackType, line, damageType and skillNum.
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				// The mask keeps only the low 8 bits of the body value, unlike the unmasked test
				// used for the offsets. A body of 291 (0x123) has low byte 35 and gets
				// SuperAction97 here, but no offset above. SuperAction97 is queued only on the
				// left side.
				if ((attackRole.getBody() & 0x000000FF) >= 35 && (attackRole.getBody() & 0x000000FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				}
			} else if (line == 2) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() - 48 + extraOffx, damagedRole.getY() + (damagedRole.getHeight() >> 1) - 52 + extraOffy));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				if ((attackRole.getBody() & 0x000000FF) >= 35 && (attackRole.getBody() & 0x000000FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				}
			} else if (line == 3) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() - 48 + extraOffx, damagedRole.getY() + (damagedRole.getHeight() >> 1) - 52 + extraOffy));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				if (!isExpPill) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
					if ((attackRole.getBody() & 0x000000FF) >= 35 && (attackRole.getBody() & 0x000000FF) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
					}
				}
			}
			
		} else if (attackRole.getSiteDirect() == 1) {
			// attacker stands on the right side
			if (line == 0 || line == 1 || line == 4 || line == 5) {
				// Right-side example: a target at x 100 with width 40, y 200 and height 60 gives
				// (100 + 40 + 16, 200 + 30 - 4) = (156, 226).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() + damagedRole.getWidth() + 16, damagedRole.getY() + (damagedRole.getHeight() >> 1) - 4));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
			} else if (line == 2) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() + damagedRole.getWidth() + 36, damagedRole.getY() + (damagedRole.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
			} else if (line == 3) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() + damagedRole.getWidth() + 36, damagedRole.getY() + (damagedRole.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				if (!isExpPill) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				}
			}
		}
	}
	
	/**
	 * Same as the constructor above plus assistRoleNo. A value of 0 means no assisting role; any
	 * other value is looked up in htRoleConnect and recorded third in vecRole.
	 */
	public Script11(Vector vecScript, Hashtable htRoleConnect, Vector vecShow, Vector vecActionSprite, Vector vecWeaponSprite, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int attackRoleNo, int damagedRoleNo, byte attackType, byte line, int[] damage, boolean isExpPill, boolean isShowCam, boolean isShowBoom, byte damageType, short skillNum, int assistRoleNo) {
		super(vecScript);
		BattleRoleConnect attackRole = (BattleRoleConnect)htRoleConnect.get(String.valueOf(attackRoleNo));
		BattleRoleConnect damagedRole = (BattleRoleConnect)htRoleConnect.get(String.valueOf(damagedRoleNo));
		
		vecRole.addElement(new Integer(attackRoleNo));
		vecRole.addElement(new Integer(damagedRoleNo));
		
		BattleRoleConnect assistRole = null;
		// with an assisting role the exp pill flag goes to the assist action instead
		boolean isExpPill_ = false;
		if (assistRoleNo != 0) {
			assistRole = (BattleRoleConnect)htRoleConnect.get(String.valueOf(assistRoleNo));
			vecRole.addElement(new Integer(assistRoleNo));
			line = 4;
			// The order matters: the passed flag is copied into isExpPill_ before isExpPill is
			// cleared, so SuperAction96 gets the caller's value and SuperAction19 gets false.
			isExpPill_ = isExpPill;
			isExpPill = false;
		}
		
		if (isShowCam) {
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRole));	
		}
		if (isShowBoom) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "\u7206\u88c2\u65a9", vecScriptRun, vecWeaponSprite, attackRole));
		}
		vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecActionSprite, attackRole, imageManage));
		
		// extra offset of the attack position, depending on the attack type and the attacker's body
		int extraOffx = -5;
		int extraOffy = 0;
		// The offset table is identical to the first constructor's; with an assisting role line is
		// 4 here, so a body of 35 to 46 gives (-5, 6) and any other body gives (0, 0).
		if (line == 0 || line == 1 || line == 4 || line == 5) {
			if ((attackRole.getBody() >= 35 && attackRole.getBody() <= 38) || (attackRole.getBody() >= 39 && attackRole.getBody() <= 42) || (attackRole.getBody() >= 43 && attackRole.getBody() <= 46)) {
				extraOffy = 6;
			} else {
				extraOffx = 0;
			}
		} else if (line == 2) {
			if ((attackRole.getBody() >= 35 && attackRole.getBody() <= 38) || (attackRole.getBody() >= 39 && attackRole.getBody() <= 42) || (attackRole.getBody() >= 43 && attackRole.getBody() <= 46)) {
				extraOffx = 0;
				extraOffy = 10;
			} else {
				extraOffx = 0;
			}
		} else if (line == 3) {
			if ((attackRole.getBody() >= 35 && attackRole.getBody() <= 38)) {
				extraOffy = 2;
			} else if ((attackRole.getBody() >= 39 && attackRole.getBody() <= 42)) {
				extraOffy = 0;
			} else if ((attackRole.getBody() >= 43 && attackRole.getBody() <= 46)) {
				extraOffy = -2;
			} else {
				extraOffx = 0;
			}
		} else {
			extraOffx = 0;
		}
		
		
		if (attackRole.getSiteDirect() == 0) {
			// attacker stands on the left side
			if (line == 0 || line == 1 || line == 4 || line == 5) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() - 30 + extraOffx, damagedRole.getY() + (damagedRole.getHeight() >> 1) - 42 + extraOffy));
				// The target's SuperAction19 gets a new zero-filled array of the same length as
				// damage, so damage must be non-null here; the real values go to SuperAction96 on
				// the next line.
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, new int[damage.length], isExpPill, damageType, skillNum));
				// SuperAction96 gets the assisting role in place of the target, a fixed line value
				// of 2, the caller's damage array and the saved exp pill flag.
				vecSuperAction.addElement(new SuperAction96(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, assistRole, imageManage, damageShow, attackType, (byte)2, damage, isExpPill_, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				if ((attackRole.getBody() & 0x000000FF) >= 35 && (attackRole.getBody() & 0x000000FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				}
			} else if (line == 2) {
				// Reached only when assistRoleNo is 0; from here on this branch matches the first
				// constructor exactly.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() - 48 + extraOffx, damagedRole.getY() + (damagedRole.getHeight() >> 1) - 52 + extraOffy));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				if ((attackRole.getBody() & 0x000000FF) >= 35 && (attackRole.getBody() & 0x000000FF) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				}
			} else if (line == 3) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() - 48 + extraOffx, damagedRole.getY() + (damagedRole.getHeight() >> 1) - 52 + extraOffy));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				if (!isExpPill) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
					if ((attackRole.getBody() & 0x000000FF) >= 35 && (attackRole.getBody() & 0x000000FF) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
					}
				}
			}
			
		} else if (attackRole.getSiteDirect() == 1) {
			// attacker stands on the right side
			if (line == 0 || line == 1 || line == 4 || line == 5) {
				// Right-side assisted placement uses the same point as the first constructor, 16
				// past the right edge and 4 above the middle, with no extra offsets.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() + damagedRole.getWidth() + 16, damagedRole.getY() + (damagedRole.getHeight() >> 1) - 4));
				// As on the left, the target gets zeros and the assisting role gets the real
				// damage on the next line; no SuperAction97 follows on this side.
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, new int[damage.length], isExpPill, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction96(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, assistRole, imageManage, damageShow, attackType, (byte)2, damage, isExpPill_, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
			} else if (line == 2) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() + damagedRole.getWidth() + 36, damagedRole.getY() + (damagedRole.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
			} else if (line == 3) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12, damagedRole.getX() + damagedRole.getWidth() + 36, damagedRole.getY() + (damagedRole.getHeight() >> 1) + 6));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecShow, vecActionSprite, vecWeaponSprite, vecScriptRun, attackRole, damagedRole, imageManage, damageShow, attackType, line, damage, isExpPill, damageType, skillNum));
				if (!isExpPill) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecActionSprite, vecScriptRun, attackRole, imageManage, 12));
				}
			}
			
		}
	}

	/**
	 * Returns the scriptNo field, which is 11.
	 */
	@Override
	public int getScriptNo() {
		return scriptNo;
	}
	
}
