/*
 * Builds, entirely at construction time, the queue of staged battle actions for one role attacking
 * one target. Every constructor resolves the attacker and the target from roleTable by the decimal
 * string of their ids and records those ids in vecRole. It then appends SuperAction objects to
 * vecSuperAction in a fixed order: an optional darkening step, a name banner, a SuperAction87 step
 * in the skill variants, a jump to a point beside the target, the damage step, and a jump back.
 * Which jump point and which trailing steps are used depends on the attacker's side, the
 * targetType code, classId and the attacker's body value. The shorter constructors only supply z
 * as 0 and forward to fuller ones.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The seven constructors form two families. Those taking skillName and skillNum always queue a
 * SuperAction81 banner and a SuperAction87 step, and use fixed jump points. Those without them
 * queue a banner only for breaking or for actType 6, and shift the left-side jump point by a
 * per-body offset. The balloonmax variants add a third role, whose damage is carried by a
 * SuperAction94 step queued after the main SuperAction4.
 */
public class Script2 extends Script
{
    /**
     * Returned unchanged by getScriptNo. Because it is final and initialised to 2, every instance
     * reports the same number.
     */
    public final int scriptNo = 2;

    /**
     * Full skill constructor. It queues a banner with skillName or the break text, the
     * SuperAction87 step keyed by skillNum, then the move, hit and return sequence chosen by
     * siteDirect and targetType, with no per-body jump offset. actType, targetType, hitNum,
     * classId, hitType, zdatas and z go straight through to SuperAction4. displayFog, breakType,
     * skillName and skillNum only choose the opening steps.
     */
    public Script2(Vector vec, Hashtable roleTable, Vector vecEffect,
                   Vector vecTarget, Vector vecTrack, BattleCam camera,
                   ImageManage manage, DamageShow damageshow, int roleid,
                   int targetid, byte actType, byte targetType, int hitNum,
                   boolean classId, boolean displayFog, boolean breakType, byte hitType,
                   String skillName, int skillNum, ZData[] zdatas, short z)
    {
        // The vec argument reaches only Script's constructor. Every later step appends to the
        // inherited vecRole and vecSuperAction, and passes the inherited vecScriptRun on to each
        // action.
        super(vec);

        // Ids are keyed in roleTable by their decimal strings, so roleid 17 is looked up as "17".
        // A missing key yields null, and the first method call on role (getSiteDirect below) then
        // throws NullPointerException. If the stored value is not a BattleRoleConnect, the cast
        // throws ClassCastException here.
        BattleRoleConnect role = (BattleRoleConnect)roleTable.get(String.
            valueOf(roleid));
        // target is looked up the same way but is first dereferenced only when a jump point is
        // computed. A missing target therefore fails only once siteDirect and targetType have
        // selected a branch.
        BattleRoleConnect target = (BattleRoleConnect)roleTable.get(String.
            valueOf(targetid));
        // vecRole records the participants as boxed Integers in a fixed order: attacker first,
        // then target.
        vecRole.addElement(new Integer(roleid));
        vecRole.addElement(new Integer(targetid));

        // The SuperAction57 darkening step is appended before the banner, so it sits at the head
        // of the queue. Passing role as ShowConnect requires the attacker object to implement that
        // interface as well, or the cast fails; a null role passes the cast and is handed on as
        // null.
        if (displayFog)
        {
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, camera,
                (ShowConnect)role)); //黑暗
        }
        // For actType 4 or 5 the banner text is the fixed break string when breakType is set,
        // otherwise skillName. Every other actType also shows skillName, so breakType changes
        // nothing outside those two codes, and this constructor queues exactly one banner in every
        // case.
        if ( (actType == 4 || actType == 5))
        {
            // The banner is given vecScriptRun and vecTrack along with the attacker, the same
            // shared vectors the later movement and damage steps receive.
            if (breakType)
            {
                // 第一步 显示法术名称
                // 破魔
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                    manage, "破魔", vecScriptRun, vecTrack, role));
            }
            else
            {
                // 第一步 显示法术名称
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                    manage, skillName, vecScriptRun, vecTrack, role));
            }
        }
        else
        {
                    // All remaining actTypes, 6 included, show skillName. The skill-less
                    // constructors instead show a fixed text for 6 and no banner for the rest.
                    vecSuperAction.addElement(new SuperAction81(vecSuperAction, manage,skillName,vecScriptRun,vecTrack,role));
        }

        // //  第二步 设置武器魔法红色光晕
        vecSuperAction.addElement(new SuperAction87(vecSuperAction, skillNum)); //攻击动作

        // With siteDirect 0 the jump point lies at a smaller x than target.getX(); with 1 it lies
        // past target.getX() plus the target's width. Any other siteDirect matches neither branch,
        // so only the darkening, banner and SuperAction87 steps are queued. Only this left-side
        // branch can append the SuperAction97 step.
        if (role.getSiteDirect() == 0) //左边攻击
        {
            // targetType 0 and 1 share one jump point. Example: a target at (200, 100) with height
            // 80 gives x = 200 - 30 = 170 and y = 100 + 40 - 42 = 98. The height is halved with >>
            // 1, so an odd height of 81 also contributes 40. SuperAction1 and SuperAction3 both
            // receive the constant 12.
            if (targetType == 0 || targetType == 1)
            {
                //  第五步  攻击特效
                // 第六步 显示伤害数字
                //  第七步 攻击完成以后状态还原

                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() - 30,
                    target.getY() + (target.getHeight() >> 1) - 42));
                //   攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // Masking with 0xFF keeps only the low eight bits of the body value before the
                // inclusive 35..58 test. A body of 40 therefore adds SuperAction97 after the jump
                // back, while 34 or 59 do not. Outside that range the sequence ends at
                // SuperAction3.
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    //   跳回去
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }

            }
            else if (targetType == 2)
            {

                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() - 48,
                    target.getY() + (target.getHeight() >> 1) - 52));

                //    攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // Same body test as in the 0/1 branch. The targetType 2 jump point is 48 and 52
                // pixels back instead of 30 and 42: a target at (200, 100) with height 80 gives
                // (152, 88).
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    //   跳回去
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }

            }
            else if (targetType == 3)
            {

                //    移动到目标腰部
               //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() - 48,
                    target.getY() + (target.getHeight() >> 1) - 52));

                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                //  爆炸完成  //如果死亡的话后面要设置跳开跳回去
                if (!classId)
                {
                    // 跳回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));

                    // This body test sits inside the classId check. When classId is true, neither
                    // the jump back nor SuperAction97 is queued, and the attacker's last queued
                    // step in this script is SuperAction4 at the jump point.
                    if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                        58)
                    {
                        //   跳回去
                        vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,
                            vecTarget, vecScriptRun, role, manage, 12));
                    }
                }
            }
            else if (targetType == 4 || targetType == 5) //头上爆炸和头顶出爆炸点 攻击的位置不变
            {
                //    移动到目标腰部
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() - 30,
                    target.getY() + (target.getHeight() >> 1) - 42));
                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                //  爆炸完成
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // targetType 4 and 5 reuse the 0/1 jump point (minus 30 and minus 42) and, unlike
                // targetType 3, always jump back whatever classId is.
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    //   跳回去
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));

                }

            }
        }
        else if (role.getSiteDirect() == 1) //右边攻击
        {

            // Right-side points are measured from the target's far edge. With x 200, width 60, y
            // 100 and height 80, types 0, 1, 4 and 5 jump to (276, 136), and types 2 and 3 jump to
            // (296, 146). This side never queues SuperAction97, whatever the body value.
            if (targetType == 0 || targetType == 1)
            {
                //  第五步  攻击特效
                // 第六步 显示伤害数字
                //  第七步 攻击完成以后状态还原

                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 16,
                    target.getY() + (target.getHeight() >> 1) - 4));
                //   攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

            }
            else if (targetType == 2)
            {
                //  第五步  攻击特效
                // 第六步 显示伤害数字
                //  第七步 攻击完成以后状态还原

                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 36,
                    target.getY() + (target.getHeight() >> 1) + 6));
                //   攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

            }
            else if (targetType == 3)
            {
                //    移动到目标腰部
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 36,
                    target.getY() + (target.getHeight() >> 1) + 6));
                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                //  爆炸完成

                if (!classId)
                {
                    // 跳回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }
            }
            else if (targetType == 4 || targetType == 5) //头上爆炸
            {
                //    移动到目标腰部
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 16,
                    target.getY() + (target.getHeight() >> 1) - 4));
                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                //  爆炸完成
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }

        }
    }

    /**
     * Constructor without skill name or number. No SuperAction87 step is queued, and a banner
     * appears only for breaking under actType 4 or 5 or for actType 6. The left-side jump point is
     * shifted by an offset looked up from the attacker's body value and targetType.
     */
    public Script2(Vector vec, Hashtable roleTable, Vector vecEffect,
                   Vector vecTarget, Vector vecTrack, BattleCam camera,
                   ImageManage manage, DamageShow damageshow, int roleid,
                   int targetid, byte actType, byte targetType, int hitNum,
                   boolean classId, boolean displayFog, boolean breakType, byte hitType,
                   ZData[] zdatas, short z)
    {
        // Lookups, the vecRole order and the failure behaviour below match the skill constructor.
        // A missing roleid surfaces at the first role method call, which is getBody in the offset
        // table for targetType 0 to 5.
        super(vec);

        BattleRoleConnect role = (BattleRoleConnect)roleTable.get(String.
            valueOf(roleid));
        BattleRoleConnect target = (BattleRoleConnect)roleTable.get(String.
            valueOf(targetid));
        // Participants are again stored attacker first, then target, so code reading vecRole sees
        // the same layout as in the skill constructor.
        vecRole.addElement(new Integer(roleid));
        vecRole.addElement(new Integer(targetid));

        // Darkening, when requested, is still appended first and stays ahead of any banner.
        if (displayFog)
        {
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, camera,
                (ShowConnect)role)); //黑暗
        }
        // actType 4 or 5 without breakType, and every actType other than 4, 5 and 6, queue no
        // banner at all. In those cases the queue can go straight from darkening, or from nothing,
        // to the jump.
        if (actType == 4 || actType == 5)
        {
            if (breakType)
            {
                // 破魔
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                    manage, "破魔", vecScriptRun, vecTrack, role));
            }
        }
        else if (actType == 6)
        {
            // actType 6 shows its own fixed text and ignores breakType.
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                manage, "偷窃", vecScriptRun, vecTrack, role));
        }

        // 根据角色造型调整左边攻击时的跳跃位置
        int offsetX = 0;
        // offsetX and offsetY stay 0 for any body outside the listed ranges (for example 0 to 6,
        // or above 46) and for targetType values outside 0 to 5. They are added only to the
        // left-side jump point; the right-side branches further down ignore them.
        int offsetY = 0;
        // In the targetType 2 table, bodies 35 to 46 pull the point slightly left, while bodies 7
        // to 34 push it 16 or 21 right and 12 to 21 down. Example: body 12 gives (16, 19), so a
        // target at (200, 100) with height 80 puts the jump at 200 - 48 + 16 = 168 and 100 + 40 -
        // 52 + 19 = 107.
        if (targetType == 2)
        {
            // Ranges are tested top to bottom with inclusive bounds and do not overlap, so at most
            // one pair of offsets is assigned.
            if (role.getBody() >= 35 && role.getBody() <= 38)
            {
                offsetX = -1;
                offsetY = 15;
            }
            else if (role.getBody() >= 39 && role.getBody() <= 46)
            {
                offsetX = -6;
                offsetY = 7;
            }
            else if (role.getBody() >= 7 && role.getBody() <= 10)
            {
                offsetX = 16;
                offsetY = 16;
            }
            else if (role.getBody() >= 11 && role.getBody() <= 14)
            {
                offsetX = 16;
                offsetY = 19;
            }
            else if (role.getBody() >= 15 && role.getBody() <= 18)
            {
                offsetX = 16;
                offsetY = 12;
            }
            else if (role.getBody() >= 19 && role.getBody() <= 22)
            {
                offsetX = 16;
                offsetY = 20;
            }
            else if (role.getBody() >= 23 && role.getBody() <= 26)
            {
                offsetX = 16;
                offsetY = 21;
            }
            else if (role.getBody() >= 27 && role.getBody() <= 34)
            {
                offsetX = 21;
                offsetY = 16;
            }
        }
        else if (targetType == 3)
        {
            // targetType 3 uses the same ranges as type 2 and identical values for bodies 7 to 34.
            // Only the two ranges from 35 to 46 differ, at (-7, 14) and (-13, 8).
            if (role.getBody() >= 35 && role.getBody() <= 38)
            {
                offsetX = -7;
                offsetY = 14;
            }
            else if (role.getBody() >= 39 && role.getBody() <= 46)
            {
                offsetX = -13;
                offsetY = 8;
            }
            else if (role.getBody() >= 7 && role.getBody() <= 10)
            {
                offsetX = 16;
                offsetY = 16;
            }
            else if (role.getBody() >= 11 && role.getBody() <= 14)
            {
                offsetX = 16;
                offsetY = 19;
            }
            else if (role.getBody() >= 15 && role.getBody() <= 18)
            {
                offsetX = 16;
                offsetY = 12;
            }
            else if (role.getBody() >= 19 && role.getBody() <= 22)
            {
                offsetX = 16;
                offsetY = 20;
            }
            else if (role.getBody() >= 23 && role.getBody() <= 26)
            {
                offsetX = 16;
                offsetY = 21;
            }
            else if (role.getBody() >= 27 && role.getBody() <= 34)
            {
                offsetX = 21;
                offsetY = 16;
            }
        }
        else if (targetType == 0 || targetType == 1 || targetType == 4 ||
                 targetType == 5)
        {
            // Types 0, 1, 4 and 5 share a finer table: the range 39 to 46 is split at 42 and 27 to
            // 34 at 30. Example: body 44 gives (-12, 8), so for a target at (200, 100) with height
            // 80 the left jump point becomes (158, 106).
            if (role.getBody() >= 35 && role.getBody() <= 38)
            {
                offsetX = -10;
                offsetY = 13;
            }
            else if (role.getBody() >= 39 && role.getBody() <= 42)
            {
                offsetX = -10;
                offsetY = 8;
            }
            else if (role.getBody() >= 43 && role.getBody() <= 46)
            {
                offsetX = -12;
                offsetY = 8;
            }
            else if (role.getBody() >= 7 && role.getBody() <= 10)
            {
                offsetX = 8;
                offsetY = 8;
            }
            else if (role.getBody() >= 11 && role.getBody() <= 14)
            {
                offsetX = 8;
                offsetY = 15;
            }
            else if (role.getBody() >= 15 && role.getBody() <= 18)
            {
                offsetX = 8;
                offsetY = 8;
            }
            else if (role.getBody() >= 19 && role.getBody() <= 22)
            {
                offsetX = 5;
                offsetY = 20;
            }
            else if (role.getBody() >= 23 && role.getBody() <= 26)
            {
                offsetX = 8;
                offsetY = 13;
            }
            else if (role.getBody() >= 27 && role.getBody() <= 30)
            {
                offsetX = 13;
                offsetY = 8;
            }
            else if (role.getBody() >= 31 && role.getBody() <= 34)
            {
                offsetX = 8;
                offsetY = 8;
            }
        }

        // The left-side base points are those of the skill constructor with the offsets added. A
        // body outside every range therefore lands on the unshifted point, for example (170, 98)
        // for type 0.
        if (role.getSiteDirect() == 0) //左边攻击
        {
            if (targetType == 0 || targetType == 1)
            {
                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() - 30 + offsetX,
                    target.getY() + (target.getHeight() >> 1) - 42 + offsetY));
                //   攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // The masked range 35..58 is wider than the offset table's 35..46. Bodies 47 to 58
                // therefore get the SuperAction97 step but no jump offset.
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }
            }
            else if (targetType == 2)
            {
                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() - 48 + offsetX,
                    target.getY() + (target.getHeight() >> 1) - 52 + offsetY));
                //    攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // Same trailing-step rule for targetType 2: SuperAction3, then SuperAction97 only
                // for bodies 35 to 58.
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }
            }
            else if (targetType == 3)
            {
                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() - 48 + offsetX,
                    target.getY() + (target.getHeight() >> 1) - 52 + offsetY));
                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // When classId is true the sequence stops after SuperAction4, and neither the jump
                // back nor SuperAction97 is appended.
                if (!classId)
                {
                    // 跳回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));

                    if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                        58)
                    {
                        vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,
                            vecTarget, vecScriptRun, role, manage, 12));
                    }
                }
            }
            else if (targetType == 4 || targetType == 5) //头上爆炸和头顶出爆炸点 攻击的位置不变
            {
                // Types 4 and 5 use the 0/1 base point plus offsets and always return, independent
                // of classId.
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() - 30 + offsetX,
                    target.getY() + (target.getHeight() >> 1) - 42 + offsetY));
                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }
            }
        }
        else if (role.getSiteDirect() == 1) //右边攻击
        {
            // The right side uses fixed points with no body offset and never adds SuperAction97.
            // Its targetType split otherwise mirrors the left side.
            if (targetType == 0 || targetType == 1)
            {
                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 16,
                    target.getY() + (target.getHeight() >> 1) - 4));
                //   攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }
            else if (targetType == 2)
            {
                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 36,
                    target.getY() + (target.getHeight() >> 1) + 6));
                //   攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }
            else if (targetType == 3)
            {
                //    移动到目标腰部
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 36,
                    target.getY() + (target.getHeight() >> 1) + 6));
                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // As on the left, a true classId leaves out the jump back for targetType 3.
                if (!classId)
                {
                    // 跳回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }
            }
            else if (targetType == 4 || targetType == 5) //头上爆炸
            {
                // Same point as types 0 and 1 on this side: 16 pixels past the far edge and 4
                // above mid-height.
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 16,
                    target.getY() + (target.getHeight() >> 1) - 4));
                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, classId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }
        }
    }

    /**
     * Convenience form of the skill-less constructor with z fixed at 0. Every other argument is
     * forwarded unchanged, so the queued steps are identical apart from the z given to
     * SuperAction4.
     */
    public Script2(Vector vec, Hashtable roleTable, Vector vecEffect,
                   Vector vecTarget, Vector vecTrack, BattleCam camera,
                   ImageManage manage, DamageShow damageshow, int roleid,
                   int targetid, byte actType, byte targetType, int hitNum,
                   boolean classId, boolean displayFog, boolean breakType, byte hitType,
                   ZData[] zdatas)
    {
        // The cast is required because Java does not narrow an int literal to short in a method or
        // constructor call.
        this(vec, roleTable, vecEffect, vecTarget, vecTrack, camera, manage,
             damageshow, roleid, targetid, actType, targetType, hitNum, classId,
             displayFog, breakType, hitType, zdatas, (short)0);
    }

    /**
     * Convenience form of the skill constructor with z fixed at 0. The banner, SuperAction87 and
     * branch rules are exactly those of the full skill constructor.
     */
    public Script2(Vector vec, Hashtable roleTable, Vector vecEffect,
                   Vector vecTarget, Vector vecTrack, BattleCam camera,
                   ImageManage manage, DamageShow damageshow, int roleid,
                   int targetid, byte actType, byte targetType, int hitNum,
                   boolean classId, boolean displayFog, boolean breakType,
                   byte hitType,
                   String skillName, int skillNum, ZData[] zdatas)
    {
        this(vec, roleTable, vecEffect, vecTarget, vecTrack, camera, manage,
              damageshow, roleid, targetid, actType, targetType, hitNum, classId,
              displayFog, breakType, hitType, skillName, skillNum, zdatas, (short)0);
    }


    // 带第三个角色(balloonmax)的攻击
    public Script2(Vector vec, Hashtable roleTable, Vector vecEffect,
                   Vector vecTarget, Vector vecTrack, BattleCam camera,
                   ImageManage manage, DamageShow damageshow, int id,
                   int targetid, byte actType, byte targetType, int hitNum,
                   boolean classId, boolean displayFog, boolean breakType, byte hitType,
                   ZData[] zdatas, int balloonmax)
    {
        // Forwards to the balloonmax constructor below with z as 0. Without the short cast the
        // literal would stay an int and the call would not match that signature.
        this(vec, roleTable, vecEffect, vecTarget, vecTrack, camera, manage,
           damageshow, id, targetid, actType, targetType, hitNum, classId,
           displayFog, breakType, hitType, zdatas, (short)0, balloonmax);
    }

    /**
     * Skill-less constructor with an optional third role. A nonzero balloonmax names that role.
     * Zero means no third role and gives the same steps, points and arguments as the skill-less
     * constructor with z.
     */
    public Script2(Vector vec, Hashtable roleTable, Vector vecEffect,
                   Vector vecTarget, Vector vecTrack, BattleCam camera,
                   ImageManage manage, DamageShow damageshow, int id,
                   int targetid, byte actType, byte targetType, int hitNum,
                   boolean classId, boolean displayFog, boolean breakType, byte hitType,
                   ZData[] zdatas, short z, int balloonmax)
    {
        super(vec);

        // Lookups work as in the other constructors, with the id parameter taking the attacker's
        // place.
        BattleRoleConnect role = (BattleRoleConnect)roleTable.get(String.
            valueOf(id));
        BattleRoleConnect target = (BattleRoleConnect)roleTable.get(String.
            valueOf(targetid));
        // vecRole gets the attacker and target here and, further down, the third role when
        // balloonmax is nonzero, so it ends up holding two or three ids in that order.
        vecRole.addElement(new Integer(id));
        vecRole.addElement(new Integer(targetid));

        // 有第三个角色时主攻击不用 classId, classId 只交给 SuperAction94
        BattleRoleConnect target2 = null;
        // mainClassId feeds every SuperAction4 call and the targetType 3 return test, while
        // classId after this block feeds only SuperAction94. The two are never both true: with a
        // third role mainClassId is false and classId keeps its input; without one mainClassId
        // takes the input and classId becomes false.
        boolean mainClassId;
        // balloonmax is treated as a role id, not a count. Any nonzero value is looked up in
        // roleTable like the others, and a missing entry leaves target2 null when it is handed to
        // SuperAction94.
        if (balloonmax != 0)
        {
            target2 = (BattleRoleConnect)roleTable.get(String.valueOf(
                balloonmax));
            vecRole.addElement(new Integer(balloonmax));
            // targetType is forced to 4 before the offset table and the branch choice. With a
            // third role the jump therefore always uses the 0/1/4/5 offsets and the head-type
            // branch, whatever targetType the caller sent, and the original value reaches no
            // action.
            targetType = 4;
            mainClassId = false;
        }
        else
        {
            mainClassId = classId;
            classId = false;
        }

        // ★ 第一步  黑屏
        if (displayFog)
        {
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, camera,
                (ShowConnect)role)); //黑暗

        }

        // Banner rules match the skill-less constructor: the break text for actType 4 or 5 with
        // breakType, a fixed text for actType 6, and nothing otherwise.
        if (actType == 4 || actType == 5)
        {
            if (breakType)
            {
                // 破魔
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                    manage, "破魔", vecScriptRun, vecTrack, role));
            }
        }
        else if (actType == 6)
        {
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                manage, "偷窃", vecScriptRun, vecTrack, role));
        }

        // 根据角色造型调整左边攻击时的跳跃位置
        int offsetX = 0;
        int offsetY = 0;
        // Same offset tables as the skill-less constructor. With a third role targetType is
        // already 4 here, so only the last table can apply.
        if (targetType == 2)
        {
            if (role.getBody() >= 35 && role.getBody() <= 38)
            {
                offsetX = -1;
                offsetY = 15;
            }
            else if (role.getBody() >= 39 && role.getBody() <= 46)
            {
                offsetX = -6;
                offsetY = 7;
            }
            else if (role.getBody() >= 7 && role.getBody() <= 10)
            {
                offsetX = 16;
                offsetY = 16;
            }
            else if (role.getBody() >= 11 && role.getBody() <= 14)
            {
                offsetX = 16;
                offsetY = 19;
            }
            else if (role.getBody() >= 15 && role.getBody() <= 18)
            {
                offsetX = 16;
                offsetY = 12;
            }
            else if (role.getBody() >= 19 && role.getBody() <= 22)
            {
                offsetX = 16;
                offsetY = 20;
            }
            else if (role.getBody() >= 23 && role.getBody() <= 26)
            {
                offsetX = 16;
                offsetY = 21;
            }
            else if (role.getBody() >= 27 && role.getBody() <= 34)
            {
                offsetX = 21;
                offsetY = 16;
            }
        }
        else if (targetType == 3)
        {
            if (role.getBody() >= 35 && role.getBody() <= 38)
            {
                offsetX = -7;
                offsetY = 14;
            }
            else if (role.getBody() >= 39 && role.getBody() <= 46)
            {
                offsetX = -13;
                offsetY = 8;
            }
            else if (role.getBody() >= 7 && role.getBody() <= 10)
            {
                offsetX = 16;
                offsetY = 16;
            }
            else if (role.getBody() >= 11 && role.getBody() <= 14)
            {
                offsetX = 16;
                offsetY = 19;
            }
            else if (role.getBody() >= 15 && role.getBody() <= 18)
            {
                offsetX = 16;
                offsetY = 12;
            }
            else if (role.getBody() >= 19 && role.getBody() <= 22)
            {
                offsetX = 16;
                offsetY = 20;
            }
            else if (role.getBody() >= 23 && role.getBody() <= 26)
            {
                offsetX = 16;
                offsetY = 21;
            }
            else if (role.getBody() >= 27 && role.getBody() <= 34)
            {
                offsetX = 21;
                offsetY = 16;
            }
        }
        else if (targetType == 0 || targetType == 1 || targetType == 4 ||
                 targetType == 5)
        {
            // Example with a third role: body 20 gives (5, 20). A left-side attacker facing a
            // target at (200, 100) with height 80 then jumps to 5 + 170 = 175 and 100 + 40 - 42 +
            // 20 = 118.
            if (role.getBody() >= 35 && role.getBody() <= 38)
            {
                offsetX = -10;
                offsetY = 13;
            }
            else if (role.getBody() >= 39 && role.getBody() <= 42)
            {
                offsetX = -10;
                offsetY = 8;
            }
            else if (role.getBody() >= 43 && role.getBody() <= 46)
            {
                offsetX = -12;
                offsetY = 8;
            }
            else if (role.getBody() >= 7 && role.getBody() <= 10)
            {
                offsetX = 8;
                offsetY = 8;
            }
            else if (role.getBody() >= 11 && role.getBody() <= 14)
            {
                offsetX = 8;
                offsetY = 15;
            }
            else if (role.getBody() >= 15 && role.getBody() <= 18)
            {
                offsetX = 8;
                offsetY = 8;
            }
            else if (role.getBody() >= 19 && role.getBody() <= 22)
            {
                offsetX = 5;
                offsetY = 20;
            }
            else if (role.getBody() >= 23 && role.getBody() <= 26)
            {
                offsetX = 8;
                offsetY = 13;
            }
            else if (role.getBody() >= 27 && role.getBody() <= 30)
            {
                offsetX = 13;
                offsetY = 8;
            }
            else if (role.getBody() >= 31 && role.getBody() <= 34)
            {
                offsetX = 8;
                offsetY = 8;
            }
        }

        // Left side. The offsets are written before the base expression, but the resulting x and y
        // equal those of the skill-less constructor.
        if (role.getSiteDirect() == 0) //左边攻击
        {
            if (targetType == 0 || targetType == 1)
            {
                // 第五步  攻击特效
                // 第六步 显示伤害数字
                //  第七步 攻击完成以后状态还原

                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    offsetX + (target.getX() - 30),
                    target.getY() + (target.getHeight() >> 1) - 42 + offsetY));
                //   攻击伤害
                if (balloonmax != 0) //反击
                {
                    // In this split the main target's SuperAction4 gets a hit count of 0 and
                    // mainClassId false. The caller's hitNum and classId go to the SuperAction94
                    // step that follows for target2.
                    vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target, manage, damageshow,
                        actType, targetType, 0, mainClassId, hitType, zdatas,
                        z));
                    // SuperAction94 receives the literal targetType 2 rather than the forced 4, no
                    // hitType, the inherited orderType field and two trailing zeros. It is
                    // appended directly after SuperAction4 and before the jump back.
                    vecSuperAction.addElement(new SuperAction94(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target2, manage,
                        damageshow,
                        actType, (byte)2, hitNum, classId,
                        orderType,
                        zdatas, z, 0, 0));
                    // 第六步 显示伤害数字

                }
                else
                {
                    // Without a third role this is the plain hit: the full hitNum and the caller's
                    // classId, carried in mainClassId.
                    vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target, manage, damageshow,
                        actType, targetType, hitNum, mainClassId, hitType, zdatas,
                        z));
                    // 第六步 显示伤害数字

                }
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // The trailing SuperAction97 rule does not depend on the third role: it still
                // follows the jump back only for masked bodies 35 to 58.
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    //   跳回去
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }

            }
//      ★  目标为后腰的攻击
            else if (targetType == 2)
            {

                //  第五步  攻击特效
                // 第六步 显示伤害数字
                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    offsetX + (target.getX() - 48),
                    target.getY() + (target.getHeight() >> 1) - 52 + offsetY));

                //    攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, mainClassId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // balloonmax is always 0 whenever this branch runs, because a nonzero value forces
                // targetType to 4. That is why only a single SuperAction4 is queued here.
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    //   跳回去
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }

            }
//      ★   目标为腰形的攻击
            else if (targetType == 3)
            {

                //    移动到目标腰部
               //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    offsetX + (target.getX() - 48),
                    target.getY() + (target.getHeight() >> 1) - 52 + offsetY));

                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, mainClassId, hitType, zdatas,
                    z));
                //  爆炸完成  //如果死亡的话后面要设置跳开跳回去
                if (!mainClassId)
                {
                    // 跳回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));

                    // mainClassId here equals the caller's classId for the same reason, so a true
                    // classId skips both the return and SuperAction97.
                    if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                        58)
                    {
                        //   跳回去
                        vecSuperAction.addElement(new SuperAction97(
                            vecSuperAction,
                            vecTarget, vecScriptRun, role, manage, 12));
                    }
                }
            }
//      ★  头形爆炸和头上出爆炸
            else if (targetType == 4 ||
                     targetType == 5) //头上爆炸和头顶出爆炸点 攻击的位置不变
            {
                //    移动到目标腰部
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    offsetX + (target.getX() - 30),
                    target.getY() + (target.getHeight() >> 1) - 42 + offsetY));
                //  爆炸蓄积在角色腰部  攻击伤害
                if (balloonmax != 0) //反击
                {
                    // On the left side every third-role call takes this branch, since targetType
                    // was forced to 4. Example: with hitNum 3 the main target's step gets 0 and
                    // SuperAction94 gets 3.
                    vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target, manage, damageshow,
                        actType, targetType, 0, mainClassId, hitType, zdatas,
                        z));
                    // target2 here is the role found under balloonmax. The main target and the
                    // third role are queued back to back, and only then does the attacker jump
                    // back.
                    vecSuperAction.addElement(new SuperAction94(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target2, manage,
                        damageshow,
                        actType, (byte)2, hitNum, classId,
                        orderType,
                        zdatas, z, 0, 0));
                }
                else
                {
                    // Plain head-type hit when there is no third role, with the full hitNum and
                    // the caller's classId.
                    vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target, manage, damageshow,
                        actType, targetType, hitNum, mainClassId, hitType, zdatas,
                        z));
                }
                //  爆炸完成
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // SuperAction97 still depends only on the masked body range, including after a
                // third-role hit.
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    //   跳回去
                    vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));

                }

            }

        }
        else if (role.getSiteDirect() == 1) //右边攻击
        {

            // The right side keeps fixed points with no body offset, even with a third role.
            if (targetType == 0 || targetType == 1)
            {
                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 16,
                    target.getY() + (target.getHeight() >> 1) - 4));

                if (balloonmax != 0) //反击
                {
                    // Same split as on the left side: hit count 0 for the main target, with the
                    // real count saved for SuperAction94.
                    vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target, manage, damageshow,
                        actType, targetType, 0, mainClassId, hitType, zdatas,
                        z));
                    vecSuperAction.addElement(new SuperAction94(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target2, manage,
                        damageshow,
                        actType, (byte)2, hitNum, classId,
                        orderType,
                        zdatas, z, 0, 0));
                    // 第六步 显示伤害数字

                }
                else
                {
//      ★   攻击伤害and 伤害数字
                    vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target, manage, damageshow,
                        actType, targetType, hitNum, mainClassId, hitType, zdatas,
                        z));
                    // 第六步 显示伤害数字
                }
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

            }
            else if (targetType == 2)
            {
                //   跳跃
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 36,
                    target.getY() + (target.getHeight() >> 1) + 6));
                //   攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, mainClassId, hitType, zdatas,
                    z));
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

            }
            else if (targetType == 3)
            {
                //    移动到目标腰部
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 36,
                    target.getY() + (target.getHeight() >> 1) + 6));
                //  爆炸蓄积在角色腰部  攻击伤害
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, mainClassId, hitType, zdatas,
                    z));
                //  爆炸完成

                if (!mainClassId)
                {
                    // 跳回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }
            }
            else if (targetType == 4 ||
                     targetType == 5) //头上爆炸
            {
                //    移动到目标腰部
                vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12,
                    target.getX() + target.getWidth() + 16,
                    target.getY() + (target.getHeight() >> 1) - 4));
                //  爆炸蓄积在角色腰部  攻击伤害
                if (balloonmax != 0) //反击
                {
                    // On the right side every third-role call ends up here. The main hit and the
                    // SuperAction94 step are followed by a single jump back and no SuperAction97.
                    vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target, manage, damageshow,
                        actType, targetType, 0, mainClassId, hitType, zdatas,
                        z));
                    vecSuperAction.addElement(new SuperAction94(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target2, manage,
                        damageshow,
                        actType, (byte)2, hitNum, classId,
                        orderType,
                        zdatas, z, 0, 0));
                }
                else
                {
                    // Plain right-side head-type hit when balloonmax is 0.
                    vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                        vecEffect, vecTarget,
                        vecTrack, vecScriptRun, role, target, manage, damageshow,
                        actType, targetType, hitNum, mainClassId, hitType, zdatas,
                        z));
                }
                //  爆炸完成
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }

        }
    }

/**
 * Skill constructor with an optional third role. It combines the banner and SuperAction87 of the
 * first skill constructor, its fixed jump points with no body offset, and the third-role split of
 * hitNum and classId.
 */
public Script2(Vector vec, Hashtable roleTable, Vector vecEffect,
               Vector vecTarget, Vector vecTrack, BattleCam camera,
               ImageManage manage, DamageShow damageshow, int roleid,
               int targetid, byte actType, byte targetType, int hitNum,
               boolean classId, boolean displayFog, boolean breakType, byte hitType,
               String skillName, int skillNum, ZData[] zdatas,
               short z, int balloonmax)

{

    super(vec);

    BattleRoleConnect role = (BattleRoleConnect)roleTable.get(String.
        valueOf(roleid));
    BattleRoleConnect target = (BattleRoleConnect)roleTable.get(String.
        valueOf(targetid));
    // Ids are stored attacker, target and then, when present, the third role, matching the other
    // balloonmax constructor.
    vecRole.addElement(new Integer(roleid));
    vecRole.addElement(new Integer(targetid));

    // 有第三个角色时主攻击不用 classId, classId 只交给 SuperAction94
    BattleRoleConnect target2 = null;
    boolean mainClassId;
    // Same split as the other third-role constructor. Here too targetType becomes 4 before any
    // branch is chosen, so a caller's targetType 2 or 3 is replaced.
    if (balloonmax != 0)
    {
        target2 = (BattleRoleConnect)roleTable.get(String.valueOf(
            balloonmax));
        vecRole.addElement(new Integer(balloonmax));
        targetType = 4;
        mainClassId = false;
    }
    else
    {
        mainClassId = classId;
        classId = false;
    }

    // Darkening comes first; the banner and SuperAction87 follow it.
    if (displayFog)
    {
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, camera,
            (ShowConnect)role)); //黑暗
    }

    // Unlike the skill-less variants, actType 6 gets no special text here: it falls to the else
    // branch and shows skillName.
    if (actType == 4 || actType == 5)
    {
        if (breakType)
        {
            // 第一步 显示法术名称
            // 破魔
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                manage, "破魔", vecScriptRun, vecTrack, role));
        }
        else
        {
            // 第一步 显示法术名称
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                manage, skillName, vecScriptRun, vecTrack, role));
        }
    }
    else
    {
        // Every path through this block queues exactly one banner, so the SuperAction87 step
        // always follows a banner in this constructor.
        vecSuperAction.addElement(new SuperAction81(vecSuperAction,
            manage, skillName, vecScriptRun, vecTrack, role));
    }

    // 设置武器魔法红色光晕
    vecSuperAction.addElement(new SuperAction87(vecSuperAction, skillNum)); //攻击动作

    // Jump points match the first skill constructor exactly, without offsets. Example: a target at
    // (200, 100) with height 80 on the left side gives (170, 98) for the forced type 4.
    if (role.getSiteDirect() == 0) //左边攻击
    {
        if (targetType == 0 || targetType == 1)
        {
            //   跳跃
            vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12,
                target.getX() - 30,
                target.getY() + (target.getHeight() >> 1) - 42));
            //   攻击伤害
            if (balloonmax != 0)
            {
                // Main target gets hitNum 0 and mainClassId false. SuperAction94 below takes the
                // caller's hitNum and classId for target2.
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, 0, mainClassId, hitType, zdatas,
                    z));
                vecSuperAction.addElement(new SuperAction94(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target2, manage,
                    damageshow,
                    actType, (byte)2, hitNum, classId,
                    orderType,
                    zdatas, z, 0, 0));
            }
            else
            {
                // Without a third role the single SuperAction4 carries the full hitNum and the
                // caller's classId.
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, mainClassId, hitType, zdatas,
                    z));
            }
            // 跳回去
            vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12));

            // Bodies whose low eight bits fall in 35 to 58 add SuperAction97 after the jump back.
            if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                58)
            {
                vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }
        }
        else if (targetType == 2)
        {
            //   跳跃
            vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12,
                target.getX() - 48,
                target.getY() + (target.getHeight() >> 1) - 52));
            //    攻击伤害
            vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                vecEffect, vecTarget,
                vecTrack, vecScriptRun, role, target, manage, damageshow,
                actType, targetType, hitNum, mainClassId, hitType, zdatas,
                z));
            // 跳回去
            vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12));

            // Same trailing rule for the targetType 2 point, at 48 and 52 pixels back.
            if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                58)
            {
                vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }
        }
        else if (targetType == 3)
        {
            //    移动到目标腰部
            vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12,
                target.getX() - 48,
                target.getY() + (target.getHeight() >> 1) - 52));
            //  爆炸蓄积在角色腰部  攻击伤害
            vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                vecEffect, vecTarget,
                vecTrack, vecScriptRun, role, target, manage, damageshow,
                actType, targetType, hitNum, mainClassId, hitType, zdatas,
                z));
            //  爆炸完成  //如果死亡的话后面要设置跳开跳回去
            if (!mainClassId)
            {
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));

                // This test is reached only when mainClassId is false, so a true classId leaves
                // neither return step.
                if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                    58)
                {
                    vecSuperAction.addElement(new SuperAction97(
                        vecSuperAction,
                        vecTarget, vecScriptRun, role, manage, 12));
                }
            }
        }
        else if (targetType == 4 || targetType == 5) //头上爆炸和头顶出爆炸点 攻击的位置不变
        {
            //    移动到目标腰部
            vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12,
                target.getX() - 30,
                target.getY() + (target.getHeight() >> 1) - 42));
            //  爆炸蓄积在角色腰部  攻击伤害
            if (balloonmax != 0)
            {
                // Left-side destination for every third-role call of this constructor, because
                // targetType is forced to 4.
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, 0, mainClassId, hitType, zdatas,
                    z));
                vecSuperAction.addElement(new SuperAction94(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target2, manage,
                    damageshow,
                    actType, (byte)2, hitNum, classId,
                    orderType,
                    zdatas, z, 0, 0));
            }
            else
            {
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, mainClassId, hitType, zdatas,
                    z));
            }
            //  爆炸完成
            // 跳回去
            vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12));

            // The SuperAction97 check is independent of whether a third role was hit.
            if ( (role.getBody() & 0xFF) >= 35 && (role.getBody() & 0xFF) <=
                58)
            {
                vecSuperAction.addElement(new SuperAction97(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }
        }
    }
    else if (role.getSiteDirect() == 1) //右边攻击
    {
        // Right side: no SuperAction97 and no offsets; the jump point is 16 pixels past the
        // target's far edge.
        if (targetType == 0 || targetType == 1)
        {
            //  第五步  攻击特效
            // 第六步 显示伤害数字
            //  第七步 攻击完成以后状态还原

            //   跳跃
            vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12,
                target.getX() + target.getWidth() + 16,
                target.getY() + (target.getHeight() >> 1) - 4));
            //   攻击伤害
            if (balloonmax != 0)
            {
                // Same zero-count main hit followed by the SuperAction94 step as in the left-side
                // branches.
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, 0, mainClassId, hitType, zdatas,
                    z));
                vecSuperAction.addElement(new SuperAction94(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target2, manage,
                    damageshow,
                    actType, (byte)2, hitNum, classId,
                    orderType,
                    zdatas, z, 0, 0));
            }
            else
            {
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, mainClassId, hitType, zdatas,
                    z));
            }
            // 跳回去
            vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12));
        }
        else if (targetType == 2)
        {
            //   跳跃
            vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12,
                target.getX() + target.getWidth() + 36,
                target.getY() + (target.getHeight() >> 1) + 6));
            //   攻击伤害
            vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                vecEffect, vecTarget,
                vecTrack, vecScriptRun, role, target, manage, damageshow,
                actType, targetType, hitNum, mainClassId, hitType, zdatas,
                z));
            // 跳回去
            vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12));
        }
        else if (targetType == 3)
        {
            //    移动到目标腰部
            vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12,
                target.getX() + target.getWidth() + 36,
                target.getY() + (target.getHeight() >> 1) + 6));
            //  爆炸蓄积在角色腰部  攻击伤害
            vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                vecEffect, vecTarget,
                vecTrack, vecScriptRun, role, target, manage, damageshow,
                actType, targetType, hitNum, mainClassId, hitType, zdatas,
                z));
            //  爆炸完成
            if (!mainClassId)
            {
                // 跳回去
                vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                    vecTarget, vecScriptRun, role, manage, 12));
            }
        }
        else if (targetType == 4 || targetType == 5) //头上爆炸
        {
            //    移动到目标腰部
            vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12,
                target.getX() + target.getWidth() + 16,
                target.getY() + (target.getHeight() >> 1) - 4));
            //  爆炸蓄积在角色腰部  攻击伤害
            if (balloonmax != 0)
            {
                // Right-side destination for every third-role call of this constructor.
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, 0, mainClassId, hitType, zdatas,
                    z));
                vecSuperAction.addElement(new SuperAction94(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target2, manage,
                    damageshow,
                    actType, (byte)2, hitNum, classId,
                    orderType,
                    zdatas, z, 0, 0));
            }
            else
            {
                // Plain right-side head-type hit when balloonmax is 0, followed by one jump back.
                vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                    vecEffect, vecTarget,
                    vecTrack, vecScriptRun, role, target, manage, damageshow,
                    actType, targetType, hitNum, mainClassId, hitType, zdatas,
                    z));
            }
            //  爆炸完成
            // 跳回去
            vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                vecTarget, vecScriptRun, role, manage, 12));
        }
    }
 }
  /**
   * Reports this script's number from the scriptNo field. The annotation makes the compiler reject
   * the method if Script has no matching method to override.
   */
  @Override
  public int getScriptNo()
  {
      return scriptNo;
  }
}
