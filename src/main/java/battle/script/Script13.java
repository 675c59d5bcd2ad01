/*
 * Builds a scripted melee attack on a single target by appending action objects to vecSuperAction
 * and recording the attacker, reference role and target ids in vecRole. Each constructor follows
 * the same path. It turns the camera to the attacker and may queue text banners. It then computes
 * a stopping point beside the reference role, queues the attacker's approach, and turns the camera
 * to the target. After that it queues the target's move to a point derived from the attacker's
 * stopping point, queues the hit, and ends with a closing move picked by type and toRun. The two
 * private helpers derive the target's end point, and generalAttack picks the hit action from
 * theRole and the attacker's weapon.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction24;
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction26;
import battle.superaction.SuperAction27;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction39;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import mathPack.Triangle;

// 攻击(只针对一方)的动作
public class Script13 extends Script {
	/**
	 * Public and final, so other code can read the number directly as well as through getScriptNo.
	 */
	public final int scriptNo = 13;

	/**
	 * 普通攻击(按武器选择攻击动作)
	 */
	public Script13(Vector vecSuperAction, Hashtable hashRole, Vector vecEffect, Vector vecAction, Vector vecShow, BattleCam theCamera, ImageManage imageManage, DamageShow theDamageShow, int idAttacker, int idFirerBefore, int toAttack, byte attackType, byte type, int value, byte theRole, boolean toRun) {
		// Every action below is appended to this.vecSuperAction in statement order, so moving a
		// statement changes where its action sits in the sequence.
		super(vecSuperAction);

		// Roles are keyed by the decimal string of their id, so each id must match a key stored
		// that way; a missing key makes Hashtable.get return null, and the first method call on
		// that role throws NullPointerException.
		BattleRoleConnect attacker = (BattleRoleConnect)hashRole.get(String.valueOf(idAttacker));
		BattleRoleConnect firerBefore = (BattleRoleConnect)hashRole.get(String.valueOf(idFirerBefore));
		BattleRoleConnect target = (BattleRoleConnect)hashRole.get(String.valueOf(toAttack));
		// vecRole receives the three ids in a fixed order (attacker, reference role, target), and
		// an id appears twice when idFirerBefore equals idAttacker or toAttack.
		this.vecRole.addElement(new Integer(idAttacker));// 加入到角色数组里
		this.vecRole.addElement(new Integer(idFirerBefore));
		this.vecRole.addElement(new Integer(toAttack));

		// The role objects are cast to ShowConnect for the camera actions; a role whose class does
		// not implement it throws ClassCastException at this point.
		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)attacker));

		// Banners stack: attackType 4 or 5 adds the 破魔 banner whatever theRole is, so attackType 4
		// with theRole 7 queues three actions here (two banners plus SuperAction36) before any
		// movement.
		if ((attackType == 4) || (attackType == 5)) {
			this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "破魔", this.vecScriptRun, vecShow, attacker));
		}
		if (theRole == 7) {
			this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "凝神一击", this.vecScriptRun, vecShow, attacker));
			this.vecSuperAction.addElement(new SuperAction36(this.vecSuperAction, vecShow, attacker, imageManage));
		} else if (theRole == 33) {
			this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "力斩", this.vecScriptRun, vecShow, attacker));
		}

		// 攻击者移动到了防御者附近
		int attackerX0 = 0, attackerY0 = 0;
		// The aim point depends on the attacker's side. On side 0 it is x minus (attacker width +
		// 14), y plus half height minus 37; on side 1 it is x plus width plus (attacker width +
		// 14), y minus half height plus 37. Example: reference at (100, 80), width 50, height 60,
		// attacker width 40 gives (46, 73) on side 0 and (204, 87) on side 1. Any other side value
		// leaves both stopping coordinates at 0.
		if (attacker.getSiteDirect() == 0) {
			int attackerStayDistance = Tools.pointDistance(attacker.getX(), attacker.getY(), firerBefore.getX() - (attacker.getWidth() + 14), firerBefore.getY() + (firerBefore.getHeight() >> 1) - 37);
			// Subtracting 30 makes the attacker stop short of the aim point; when the attacker
			// starts within 30 of it, the distance turns negative and is passed on as such.
			attackerStayDistance -= 30;
			// The angle is taken from the aim point toward the attacker, and the Triangle offsets
			// of the shortened distance are subtracted from the attacker's own position to give
			// the stopping point.
			int cos = Triangle.angle(firerBefore.getX() - (attacker.getWidth() + 14), firerBefore.getY() + (firerBefore.getHeight() >> 1) - 37, attacker.getX(), attacker.getY());
			attackerX0 = attacker.getX() - Triangle.cos(cos, attackerStayDistance);
			attackerY0 = attacker.getY() - Triangle.sin(cos, attackerStayDistance);
		} else if (attacker.getSiteDirect() == 1) {
			int cos = 0;
			int attackerStayDistance = Tools.pointDistance(attacker.getX(), attacker.getY(), firerBefore.getX() + firerBefore.getWidth() + (attacker.getWidth() + 14), firerBefore.getY() - (firerBefore.getHeight() >> 1) + 37);
			attackerStayDistance -= 30;
			cos = Triangle.angle(firerBefore.getX() + firerBefore.getWidth() + (attacker.getWidth() + 14), firerBefore.getY() - (firerBefore.getHeight() >> 1) + 37, attacker.getX(), attacker.getY());
			attackerX0 = attacker.getX() - Triangle.cos(cos, attackerStayDistance);
			attackerY0 = attacker.getY() - Triangle.sin(cos, attackerStayDistance);
		}
		// attackerX0 and attackerY0 also feed getRunTargetX and getRunTargetY below, so changing
		// the stopping formula also moves where the target ends up.
		this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, attacker, imageManage, 12, attackerX0, attackerY0));
		this.vecSuperAction.addElement(new SuperAction25(this.vecSuperAction, vecEffect, attacker));

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)target));// 第一次移动镜头

		this.vecSuperAction.addElement(new SuperAction24(this.vecSuperAction, vecShow, target, imageManage));

		// The target's end point is derived from the attacker's stopping point, not from the
		// target's own position; when a helper falls through, 0 is passed on as that coordinate.
		int targetX0 = getRunTargetX(attacker, target, attackerX0, theRole);
		int targetY0 = getRunTargetY(attacker, target, attackerY0, theRole);
		// Both branches queue the same action with the same arguments (20 and the end point); only
		// a target side other than 0 or 1 skips the target's move.
		if (target.getSiteDirect() == 0) {
			this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 20, targetX0, targetY0));
		} else if (target.getSiteDirect() == 1) {
			this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 20, targetX0, targetY0));
		}

		// target.getStand() is read while the script is built, so a stand value that changes later
		// is not seen by this camera action.
		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)attacker, 8, target, target.getStand()));// 第二次移动镜头

		// Takes the same two roles and stand value as the camera action just before it.
		this.vecSuperAction.addElement(new SuperAction26(this.vecSuperAction, vecEffect, attacker, target, target.getStand()));

		// An empty ZData array is passed rather than null, so the hit action chosen in
		// generalAttack gets a non-null array from this constructor.
		generalAttack(vecEffect, vecAction, vecShow, attacker, target, imageManage, theDamageShow, value, attackType, type, theRole, toRun, new ZData[0]);

		// With toRun false, types 2, 3 and 6 queue SuperAction27 with the target end point, and
		// type 4 queues SuperAction39 with theRole. With toRun true, types 2 and 4 move the
		// attacker back and type 3 moves the target instead. Every other combination, such as
		// toRun false with type 5, queues no closing action.
		if (! toRun) {
			if ((type == 2) || (type == 3) || (type == 6)) {// 攻击者返回自己的位置
				this.vecSuperAction.addElement(new SuperAction27(this.vecSuperAction, vecAction, vecScriptRun, attacker, target, imageManage, targetX0, targetY0));
			} else if (type == 4) {// 攻击者返回自己的位置
				this.vecSuperAction.addElement(new SuperAction39(this.vecSuperAction, vecAction, vecScriptRun, attacker, target, imageManage, theRole));
			}
		} else {
			if ((type == 2) || (type == 4)) {
				this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, vecScriptRun, attacker, imageManage, 12));// 让攻击者返回自己的位置
			} else if (type == 3) {
				this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 12));// 让防御者返回自己的位置
			}
		}
	}
	/**
	 * 普通攻击(按武器选择攻击动作,带特效数据)
	 */
	public Script13(Vector vecSuperAction, Hashtable hashRole, Vector vecEffect, Vector vecAction, Vector vecShow, BattleCam theCamera, ImageManage imageManage, DamageShow theDamageShow, int idAttacker, int idFirerBefore, int toAttack, byte attackType, byte type, int value, byte theRole, boolean toRun, ZData[] zData) {
		// Same sequence as the previous constructor, step for step, except that the caller's zData
		// goes to generalAttack in place of an empty array.
		super(vecSuperAction);

		BattleRoleConnect attacker = (BattleRoleConnect)hashRole.get(String.valueOf(idAttacker));
		BattleRoleConnect firerBefore = (BattleRoleConnect)hashRole.get(String.valueOf(idFirerBefore));
		BattleRoleConnect target = (BattleRoleConnect)hashRole.get(String.valueOf(toAttack));
		this.vecRole.addElement(new Integer(idAttacker));// 加入到角色数组里
		this.vecRole.addElement(new Integer(idFirerBefore));
		this.vecRole.addElement(new Integer(toAttack));

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)attacker));

		if ((attackType == 4) || (attackType == 5)) {
			this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "破魔", this.vecScriptRun, vecShow, attacker));
		}
		if (theRole == 7) {
			this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "凝神一击", this.vecScriptRun, vecShow, attacker));
			this.vecSuperAction.addElement(new SuperAction36(this.vecSuperAction, vecShow, attacker, imageManage));
		} else if (theRole == 33) {
			this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "力斩", this.vecScriptRun, vecShow, attacker));
		}

		// 攻击者移动到了防御者附近
		int attackerX0 = 0, attackerY0 = 0;
		// Same stopping-point formula as the other constructors; editing one copy alone makes this
		// attack stop somewhere else than the others.
		if (attacker.getSiteDirect() == 0) {
			int attackerStayDistance = Tools.pointDistance(attacker.getX(), attacker.getY(), firerBefore.getX() - (attacker.getWidth() + 14), firerBefore.getY() + (firerBefore.getHeight() >> 1) - 37);
			attackerStayDistance -= 30;
			int cos = Triangle.angle(firerBefore.getX() - (attacker.getWidth() + 14), firerBefore.getY() + (firerBefore.getHeight() >> 1) - 37, attacker.getX(), attacker.getY());
			attackerX0 = attacker.getX() - Triangle.cos(cos, attackerStayDistance);
			attackerY0 = attacker.getY() - Triangle.sin(cos, attackerStayDistance);
		} else if (attacker.getSiteDirect() == 1) {
			int cos = 0;
			int attackerStayDistance = Tools.pointDistance(attacker.getX(), attacker.getY(), firerBefore.getX() + firerBefore.getWidth() + (attacker.getWidth() + 14), firerBefore.getY() - (firerBefore.getHeight() >> 1) + 37);
			attackerStayDistance -= 30;
			cos = Triangle.angle(firerBefore.getX() + firerBefore.getWidth() + (attacker.getWidth() + 14), firerBefore.getY() - (firerBefore.getHeight() >> 1) + 37, attacker.getX(), attacker.getY());
			attackerX0 = attacker.getX() - Triangle.cos(cos, attackerStayDistance);
			attackerY0 = attacker.getY() - Triangle.sin(cos, attackerStayDistance);
		}
		this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, attacker, imageManage, 12, attackerX0, attackerY0));
		this.vecSuperAction.addElement(new SuperAction25(this.vecSuperAction, vecEffect, attacker));

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)target));// 第一次移动镜头

		this.vecSuperAction.addElement(new SuperAction24(this.vecSuperAction, vecShow, target, imageManage));

		int targetX0 = getRunTargetX(attacker, target, attackerX0, theRole);
		int targetY0 = getRunTargetY(attacker, target, attackerY0, theRole);
		if (target.getSiteDirect() == 0) {
			this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 20, targetX0, targetY0));
		} else if (target.getSiteDirect() == 1) {
			this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 20, targetX0, targetY0));
		}

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)attacker, 8, target, target.getStand()));// 第二次移动镜头

		this.vecSuperAction.addElement(new SuperAction26(this.vecSuperAction, vecEffect, attacker, target, target.getStand()));

		// zData is passed through as given, so a null from the caller reaches the chosen hit
		// action as null.
		generalAttack(vecEffect, vecAction, vecShow, attacker, target, imageManage, theDamageShow, value, attackType, type, theRole, toRun, zData);

		if (! toRun) {
			if ((type == 2) || (type == 3) || (type == 6)) {// 攻击者返回自己的位置
				this.vecSuperAction.addElement(new SuperAction27(this.vecSuperAction, vecAction, vecScriptRun, attacker, target, imageManage, targetX0, targetY0));
			} else if (type == 4) {// 攻击者返回自己的位置
				this.vecSuperAction.addElement(new SuperAction39(this.vecSuperAction, vecAction, vecScriptRun, attacker, target, imageManage, theRole));
			}
		} else {
			if ((type == 2) || (type == 4)) {
				this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, vecScriptRun, attacker, imageManage, 12));// 让攻击者返回自己的位置
			} else if (type == 3) {
				this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 12));// 让防御者返回自己的位置
			}
		}
	}
	/**
	 * 爆裂斩
	 */
	public Script13(Vector vecSuperAction, Hashtable hashRole, Vector vecEffect, Vector vecAction, Vector vecShow, BattleCam theCamera, ImageManage imageManage, DamageShow theDamageShow, int idAttacker, int idFirerBefore, int toAttack, byte attackType, byte type, int[] value, byte theRole, boolean toRun) {
		// The damage values form an int array here and go straight to SuperAction19 rather than
		// through generalAttack, so theRole and the weapon do not pick the hit action. theRole
		// still decides the target end point and the SuperAction39 closing move.
		super(vecSuperAction);

		BattleRoleConnect attacker = (BattleRoleConnect)hashRole.get(String.valueOf(idAttacker));
		BattleRoleConnect firerBefore = (BattleRoleConnect)hashRole.get(String.valueOf(idFirerBefore));
		BattleRoleConnect target = (BattleRoleConnect)hashRole.get(String.valueOf(toAttack));
		this.vecRole.addElement(new Integer(idAttacker));// 加入到角色数组里
		this.vecRole.addElement(new Integer(idFirerBefore));
		this.vecRole.addElement(new Integer(toAttack));

		// The opening camera action gets an extra argument, 15. No attackType or theRole banner is
		// queued, only the fixed 爆裂斩 banner.
		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)attacker, 15));

		this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "爆裂斩", this.vecScriptRun, vecShow, attacker));

		// 攻击者移动到了防御者附近
		int attackerX0 = 0, attackerY0 = 0;
		// Same stopping-point formula as the other constructors, kept as a separate copy.
		if (attacker.getSiteDirect() == 0) {
			int cos = 0;
			int attackerStayDistance = Tools.pointDistance(attacker.getX(), attacker.getY(), firerBefore.getX() - (attacker.getWidth() + 14), firerBefore.getY() + (firerBefore.getHeight() >> 1) - 37);
			attackerStayDistance -= 30;
			cos = Triangle.angle(firerBefore.getX() - (attacker.getWidth() + 14), firerBefore.getY() + (firerBefore.getHeight() >> 1) - 37, attacker.getX(), attacker.getY());
			attackerX0 = attacker.getX() - Triangle.cos(cos, attackerStayDistance);
			attackerY0 = attacker.getY() - Triangle.sin(cos, attackerStayDistance);
		} else if (attacker.getSiteDirect() == 1) {
			int cos = 0;
			int attackerStayDistance = Tools.pointDistance(attacker.getX(), attacker.getY(), firerBefore.getX() + firerBefore.getWidth() + (attacker.getWidth() + 14), firerBefore.getY() - (firerBefore.getHeight() >> 1) + 37);
			attackerStayDistance -= 30;
			cos = Triangle.angle(firerBefore.getX() + firerBefore.getWidth() + (attacker.getWidth() + 14), firerBefore.getY() - (firerBefore.getHeight() >> 1) + 37, attacker.getX(), attacker.getY());
			attackerX0 = attacker.getX() - Triangle.cos(cos, attackerStayDistance);
			attackerY0 = attacker.getY() - Triangle.sin(cos, attackerStayDistance);
		}

		// SuperAction20 sits ahead of the approach move in the vector.
		this.vecSuperAction.addElement(new SuperAction20(this.vecSuperAction, vecAction, attacker, imageManage));
		this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, attacker, imageManage, 12, attackerX0, attackerY0));
		this.vecSuperAction.addElement(new SuperAction25(this.vecSuperAction, vecEffect, attacker));

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)target));// 第一次移动镜头

		this.vecSuperAction.addElement(new SuperAction24(this.vecSuperAction, vecShow, target, imageManage));

		int targetX0 = getRunTargetX(attacker, target, attackerX0, theRole);
		int targetY0 = getRunTargetY(attacker, target, attackerY0, theRole);
		if (target.getSiteDirect() == 0) {
			this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 20, targetX0, targetY0));
		} else if (target.getSiteDirect() == 1) {
			this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 20, targetX0, targetY0));
		}

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)attacker, 8, target, target.getStand()));// 第二次移动镜头
		this.vecSuperAction.addElement(new SuperAction26(this.vecSuperAction, vecEffect, attacker, target, target.getStand()));
		// The hit action gets the whole value array, the same byte 14 that generalAttack passes,
		// and a short 0.
		this.vecSuperAction.addElement(new SuperAction19(this.vecSuperAction, vecEffect, vecAction, vecShow, vecScriptRun, attacker, target, imageManage, theDamageShow, attackType, type, value, toRun, (byte)14, (short)0));

		if (! toRun) {
			// Type 6 is not accepted here, unlike the two single-value constructors, so type 6
			// with toRun false queues no closing move in this constructor.
			if ((type == 2) || (type == 3)) {// 攻击者返回自己的位置
				this.vecSuperAction.addElement(new SuperAction27(this.vecSuperAction, vecAction, vecScriptRun, attacker, target, imageManage, targetX0, targetY0));
			} else if (type == 4) {// 攻击者返回自己的位置
				this.vecSuperAction.addElement(new SuperAction39(this.vecSuperAction, vecAction, vecScriptRun, attacker, target, imageManage, theRole));
			}
		} else {
			if ((type == 2) || (type == 4)) {
				this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, vecScriptRun, attacker, imageManage, 12));// 让攻击者返回自己的位置
			} else if (type == 3) {
				this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 12));// 让防御者返回自己的位置
			}
		}
	}
	/**
	 * 剑刃之舞
	 */
	public Script13(Vector vecSuperAction, Hashtable hashRole, Vector vecEffect, Vector vecAction, Vector vecShow, BattleCam theCamera, ImageManage imageManage, DamageShow theDamageShow, int idAttacker, int idFirerBefore, int toAttack, byte[] attackType, byte type, int[] value, byte theRole, boolean toRun) {
		// attackType is a byte array and value an int array here; both go unchanged to
		// SuperAction17, so no banner is chosen from attackType.
		super(vecSuperAction);

		BattleRoleConnect attacker = (BattleRoleConnect)hashRole.get(String.valueOf(idAttacker));
		BattleRoleConnect firerBefore = (BattleRoleConnect)hashRole.get(String.valueOf(idFirerBefore));
		BattleRoleConnect target = (BattleRoleConnect)hashRole.get(String.valueOf(toAttack));
		this.vecRole.addElement(new Integer(idAttacker));// 加入到角色数组里
		this.vecRole.addElement(new Integer(idFirerBefore));
		this.vecRole.addElement(new Integer(toAttack));

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)attacker));

		this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "剑刃之舞", this.vecScriptRun, vecShow, attacker));

		// 攻击者移动到了防御者附近
		int attackerX0 = 0, attackerY0 = 0;
		// Same stopping-point formula as the other constructors, kept as a separate copy.
		if (attacker.getSiteDirect() == 0) {
			int cos = 0;
			int attackerStayDistance = Tools.pointDistance(attacker.getX(), attacker.getY(), firerBefore.getX() - (attacker.getWidth() + 14), firerBefore.getY() + (firerBefore.getHeight() >> 1) - 37);
			attackerStayDistance -= 30;
			cos = Triangle.angle(firerBefore.getX() - (attacker.getWidth() + 14), firerBefore.getY() + (firerBefore.getHeight() >> 1) - 37, attacker.getX(), attacker.getY());
			attackerX0 = attacker.getX() - Triangle.cos(cos, attackerStayDistance);
			attackerY0 = attacker.getY() - Triangle.sin(cos, attackerStayDistance);
		} else if (attacker.getSiteDirect() == 1) {
			int cos = 0;
			int attackerStayDistance = Tools.pointDistance(attacker.getX(), attacker.getY(), firerBefore.getX() + firerBefore.getWidth() + (attacker.getWidth() + 14), firerBefore.getY() - (firerBefore.getHeight() >> 1) + 37);
			attackerStayDistance -= 30;
			cos = Triangle.angle(firerBefore.getX() + firerBefore.getWidth() + (attacker.getWidth() + 14), firerBefore.getY() - (firerBefore.getHeight() >> 1) + 37, attacker.getX(), attacker.getY());
			attackerX0 = attacker.getX() - Triangle.cos(cos, attackerStayDistance);
			attackerY0 = attacker.getY() - Triangle.sin(cos, attackerStayDistance);
		}
		// SuperAction18 comes before the approach, and the approach passes 8 where the other
		// constructors pass 12.
		this.vecSuperAction.addElement(new SuperAction18(this.vecSuperAction, vecAction, vecShow, attacker, imageManage));
		this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, attacker, imageManage, 8, attackerX0, attackerY0));
		this.vecSuperAction.addElement(new SuperAction25(this.vecSuperAction, vecEffect, attacker));

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)target));// 第一次移动镜头

		this.vecSuperAction.addElement(new SuperAction24(this.vecSuperAction, vecShow, target, imageManage));

		int targetX0 = getRunTargetX(attacker, target, attackerX0, theRole);
		int targetY0 = getRunTargetY(attacker, target, attackerY0, theRole);
		if (target.getSiteDirect() == 0) {
			this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 20, targetX0, targetY0));
		} else if (target.getSiteDirect() == 1) {
			this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 20, targetX0, targetY0));
		}

		this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, theCamera, (ShowConnect)attacker, 8, target, target.getStand()));// 第二次移动镜头
		this.vecSuperAction.addElement(new SuperAction26(this.vecSuperAction, vecEffect, attacker, target, target.getStand()));
		// The last argument is null here, where the 爆裂斩 constructor passes a short 0 to
		// SuperAction19.
		this.vecSuperAction.addElement(new SuperAction17(this.vecSuperAction, vecEffect, vecAction, vecShow, vecScriptRun, attacker, target, imageManage, theDamageShow, attackType, type, value, toRun, null));

		if (! toRun) {
			// As in the 爆裂斩 constructor, type 6 gets no closing move.
			if ((type == 2) || (type == 3)) {// 攻击者返回自己的位置
				this.vecSuperAction.addElement(new SuperAction27(this.vecSuperAction, vecAction, vecScriptRun, attacker, target, imageManage, targetX0, targetY0));
			} else if (type == 4) {// 攻击者返回自己的位置
				this.vecSuperAction.addElement(new SuperAction39(this.vecSuperAction, vecAction, vecScriptRun, attacker, target, imageManage, theRole));
			}
		} else {
			if ((type == 2) || (type == 4)) {
				this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, vecScriptRun, attacker, imageManage, 12));// 让攻击者返回自己的位置
			} else if (type == 3) {
				this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, vecScriptRun, target, imageManage, 12));// 让防御者返回自己的位置
			}
		}
	}

	/**
	 * 获取移动后,角色的终点Y坐标(垂直)
	 */
	private int getRunTargetY(BattleRoleConnect attacker, BattleRoleConnect defender, int y, byte theRole) {
		// Builds the end Y from the attacker's stopping Y minus half the defender's height plus an
		// offset chosen by defender side, then theRole, then for some roles the attacker's weapon.
		// Example: defender on side 1, theRole 8, y 200, height 60 gives 200 - 30 + 42 = 212; the
		// same defender on side 0 gives 200 - 30 + 4 = 174.
		if (defender.getSiteDirect() == 1) {
			// For these six role values the weapon decides the offset: weapon 0 adds 37, weapon 1
			// adds 42, weapons 2, 3, 7, 8 and 9 add 32. Any other weapon drops out of the chain to
			// the final return 0.
			if ((theRole == 31) || (theRole == 17) || (theRole == 7) || (theRole == 9) || (theRole == 47) || (theRole == 49)) {
				byte weaponType = attacker.getWeapon();
				if (weaponType == 0) {
					return y - (defender.getHeight() >> 1) + 37;
				} else if (weaponType == 1) {
					return y - (defender.getHeight() >> 1) + 42;
				} else if ((weaponType == 2) || (weaponType == 3)) {
					return y - (defender.getHeight() >> 1) + 32;
				} else if ((weaponType == 7) || (weaponType == 8) || (weaponType == 9)) {
					return y - (defender.getHeight() >> 1) + 32;
				}
			} else if (theRole == 33) {
				return y - (defender.getHeight() >> 1) + 32;
			} else if (theRole == 8) {
				return y - (defender.getHeight() >> 1) + 42;
			} else if (theRole == 34) {
				return y - (defender.getHeight() >> 1) + 42;
			}
		} else if (defender.getSiteDirect() == 0) {
			// On side 0 every recognised role and weapon uses the same +4 offset, but unrecognised
			// roles and weapons still drop through to return 0.
			if ((theRole == 31) || (theRole == 17) || (theRole == 7) || (theRole == 9) || (theRole == 47) || (theRole == 49)) {
				byte weaponType = attacker.getWeapon();
				if (weaponType == 0) {
					return y - (defender.getHeight() >> 1) + 4;
				} else if (weaponType == 1) {
					return y - (defender.getHeight() >> 1) + 4;
				} else if ((weaponType == 2) || (weaponType == 3)) {
					return y - (defender.getHeight() >> 1) + 4;
				} else if ((weaponType == 7) || (weaponType == 8) || (weaponType == 9)) {
					return y - (defender.getHeight() >> 1) + 4;
				}
			} else if (theRole == 33) {
				return y - (defender.getHeight() >> 1) + 4;
			} else if (theRole == 8) {
				return y - (defender.getHeight() >> 1) + 4;
			} else if (theRole == 34) {
				return y - (defender.getHeight() >> 1) + 4;
			}
		}
		// 0 is returned when the defender's side is not 0 or 1, when theRole is outside 31, 17, 7,
		// 9, 47, 49, 33, 8 and 34, or when a weapon-driven role has a weapon outside 0 to 3 and 7
		// to 9. The caller uses it as a real coordinate.
		return 0;
	}
	/**
	 * 获取移动后,角色的终点X坐标(水平)
	 */
	private int getRunTargetX(BattleRoleConnect attacker, BattleRoleConnect defender, int x, byte theRole) {
		// On side 1 every recognised case adds 30 to the attacker's stopping X; for example, x 150
		// gives 180.
		if (defender.getSiteDirect() == 1) {
			if ((theRole == 31) || (theRole == 17) || (theRole == 7) || (theRole == 9) || (theRole == 47) || (theRole == 49)) {
				byte weaponType = attacker.getWeapon();
				if (weaponType == 0) {
					return x + 30;
				} else if (weaponType == 1) {
					return x + 30;
				} else if ((weaponType == 2) || (weaponType == 3)) {
					return x + 30;
				} else if ((weaponType == 7) || (weaponType == 8) || (weaponType == 9)) {
					return x + 30;
				}
			} else if (theRole == 33) {
				return x + 30;
			} else if (theRole == 8) {
				return x + 30;
			} else if (theRole == 34) {
				return x + 30;
			}
		} else if (defender.getSiteDirect() == 0) {
			// On side 0 the end X lies left of the attacker's stopping X by the defender's width
			// plus 16; x 150 and width 50 give 84.
			if ((theRole == 31) || (theRole == 17) || (theRole == 7) || (theRole == 9) || (theRole == 47) || (theRole == 49)) {
				byte weaponType = attacker.getWeapon();
				if (weaponType == 0) {
					return x - defender.getWidth() - 16;
				} else if (weaponType == 1) {
					return x - defender.getWidth() - 16;
				} else if ((weaponType == 2) || (weaponType == 3)) {
					return x - defender.getWidth() - 16;
				} else if ((weaponType == 7) || (weaponType == 8) || (weaponType == 9)) {
					return x - defender.getWidth() - 16;
				}
			} else if (theRole == 33) {
				return x - defender.getWidth() - 16;
			} else if (theRole == 8) {
				return x - defender.getWidth() - 16;
			} else if (theRole == 34) {
				// theRole 34 is the one case with a 22 gap, giving 78 for the same x 150 and width
				// 50.
				return x - defender.getWidth() - 22;
			}
		}
		// Falls back to 0 under exactly the same conditions as getRunTargetY, so for a given call
		// both helpers return 0 or neither does.
		return 0;
	}
	/**
	 * 通用攻击(不包括移动)
	 */
	private void generalAttack(Vector vecEffect, Vector vecAction, Vector vecShow, BattleRoleConnect attacker, BattleRoleConnect target, ImageManage imageManage, DamageShow theDamageShow, int hurtHP, byte attackType, byte type, byte theRole, boolean toRun, ZData[] zData) {
		// In the first two constructors the hit is queued only here. Roles 31, 17, 7, 9, 47 and 49
		// pick the action by weapon, each call passing the byte 14 and zData; a weapon outside 0
		// to 3 and 7 to 9 queues no hit.
		if ((theRole == 31) || (theRole == 17) || (theRole == 7) || (theRole == 9) || (theRole == 47) || (theRole == 49)) {
			// The weapon is read while the script is built, so a later weapon change does not
			// alter the chosen action.
			byte weaponType = attacker.getWeapon();
			if (weaponType == 0) {
				this.vecSuperAction.addElement(new SuperAction2(this.vecSuperAction, vecEffect, vecAction, vecShow, vecScriptRun, attacker, target, imageManage, theDamageShow, attackType, type, hurtHP, toRun, (byte)14, zData));
			} else if (weaponType == 1) {
				this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction, vecEffect, vecAction, vecShow, vecScriptRun, attacker, target, imageManage, theDamageShow, attackType, type, hurtHP, toRun, (byte)14, zData));
			} else if ((weaponType == 2) || (weaponType == 3)) {
				this.vecSuperAction.addElement(new SuperAction5(this.vecSuperAction, vecEffect, vecAction, vecShow, vecScriptRun, attacker, target, imageManage, theDamageShow, attackType, type, hurtHP, toRun, (byte)14, zData));
			} else if ((weaponType == 7) || (weaponType == 8) || (weaponType == 9)) {
				this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, vecEffect, vecAction, vecShow, vecScriptRun, attacker, target, imageManage, theDamageShow, attackType, type, hurtHP, toRun, (byte)14, zData));
			}
		} else if (theRole == 33) {
			// theRole 33 uses SuperAction16, which takes no zData, so ZData given to the second
			// constructor is not used for this role. Roles 8 and 34, which the position helpers
			// handle, and any other theRole queue no hit here.
			this.vecSuperAction.addElement(new SuperAction16(this.vecSuperAction, vecEffect, vecAction, vecShow, vecScriptRun, attacker, target, imageManage, theDamageShow, attackType, type, hurtHP, toRun, (byte)14));
		}
	}

	@Override
	public int getScriptNo() {
		// Returns the literal rather than the scriptNo field, so a change to the number has to be
		// made in both places.
		return 13;
	}
}
