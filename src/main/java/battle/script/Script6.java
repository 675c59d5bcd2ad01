/*
 * Builds, inside each constructor, a fixed sequence of battle steps for one role acting on
 * another. Every step is a SuperAction object appended to the inherited vecSuperAction list, and
 * the ids of the roles involved are recorded in the inherited vecRole. Roles are fetched from
 * hashGradeRole by their decimal string id. The user's getSiteDirect value (0 or 1) and the case
 * number bBehNum choose the point handed to SuperAction1, derived from the target's x, y, width
 * and height; other values add no further steps. Some overloads first compute per-body pixel
 * offsets for that point, some take a third role id that adds a SuperAction94 step and forces case
 * 4, and the shortest overloads forward with an aid value of 0.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Declares no lists of its own: vecRole, vecSuperAction and vecScriptRun, which it fills or hands
 * to most steps, come from the Script superclass.
 */
public class Script6 extends Script {
	/**
	 * Always 6: each constructor that does not forward with this(...) assigns it, and getScriptNo
	 * returns the same constant.
	 */
	public final int scriptNo;

	/**
	 * Full form with an action label and a special-action number. It appends an optional camera
	 * step, a label step and a SuperAction87 step carrying iRoleSpeAc. It then adds the
	 * SuperAction1, SuperAction9 and SuperAction3 steps for a single target. The SuperAction1
	 * point uses only fixed offsets, and SuperAction97 can be added only on the direction-0 side.
	 */
	public Script6(Vector vecScript, Hashtable hashGradeRole,
			Vector vecRunRole, Vector vecWaitRun, Vector vecAllSuperAction,
			BattleCam objBattleCam, ImageManage objImgMg, DamageShow objDmgShow,
			int iUseRole, int iBehRole, byte bMagType, byte bBehNum,
			int iVal, boolean boolWind, boolean boolCam, boolean boolBeREnd,
			byte bFrom, String sActName,int iRoleSpeAc,ZData[] zData,short sAidValue) {
		super(vecScript);
		scriptNo = 6;
		// Roles are keyed by the decimal string of their id, so id 7 is looked up as "7".
		// Hashtable.get yields null for an absent key, and a null useConnect makes the
		// getSiteDirect call below throw a NullPointerException.
		BattleRoleConnect useConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iUseRole));
		BattleRoleConnect behConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iBehRole));
		// User id goes in first and target id second; the overloads with a third role append that
		// id after these two.
		vecRole.addElement(new Integer(iUseRole));
		vecRole.addElement(new Integer(iBehRole));
		// The camera step is optional and, when present, is always the first entry, ahead of the
		// label step.
		if(boolCam){
			vecSuperAction.addElement(new SuperAction57(
					vecSuperAction,objBattleCam,(ShowConnect)useConnect));
		}
		// Types 4 and 5 with boolBeREnd set replace sActName with a fixed label literal. Every
		// other combination, including types 4 and 5 without boolBeREnd, passes sActName, so this
		// constructor always adds exactly one label step.
		if(bMagType==4||bMagType==5){
			if(boolBeREnd){
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, objImgMg, "破魔", vecScriptRun, vecAllSuperAction, useConnect));
			}
			else{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction, objImgMg, sActName, vecScriptRun, vecAllSuperAction, useConnect));
			}
		}else{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction, objImgMg, sActName, vecScriptRun, vecAllSuperAction, useConnect));	
		}
		// Added unconditionally after the label step; iRoleSpeAc is passed through unchanged and
		// is not read anywhere else in this constructor.
		vecSuperAction.addElement(new SuperAction87(
				vecSuperAction,iRoleSpeAc));
		// Only site directions 0 and 1 are handled. Any other direction, or a bBehNum outside 0 to
		// 5, leaves the list ending with the SuperAction87 step.
		if(useConnect.getSiteDirect()==0){
			if(bBehNum==0||bBehNum==1
					||bBehNum==4||bBehNum==5){
				// Point beside the target on the direction-0 side: x is 30 left of the target's x,
				// and y is its vertical middle less 32. A target at (100, 50) with height 60 gives
				// (70, 50 + 30 - 32 = 48).
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()-30, 
								behConnect.getY()+(behConnect.getHeight()>>1)-32));
				// Receives every battle parameter, including iVal, boolWind and sAidValue; this
				// side uses the SuperAction9 overload that takes sAidValue.
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, objImgMg, 12));
				// Only the low eight bits of the body value are compared, so a body of 40 adds a
				// SuperAction97 step after SuperAction3 while a body of 60 does not.
				if((useConnect.getBody()&0XFF)>=35
						&&(useConnect.getBody()&0XFF)<=58){
					vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
									useConnect, objImgMg, 12));
				}
			}
			else if(bBehNum==2){
				// Case 2 uses a point 10 further left and 10 higher than the case 0 group: x - 40
				// and middle - 42.
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()-40, 
								behConnect.getY()+(behConnect.getHeight()>>1)-42));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
				if((useConnect.getBody()&0XFF)>=35
						&&(useConnect.getBody()&0XFF)<=58){
					vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
									useConnect, objImgMg, 12));
				}
			}
			else if(bBehNum==3){
				// Case 3 shares the case 2 point; only its closing steps differ.
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()-40, 
								behConnect.getY()+(behConnect.getHeight()>>1)-42));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				// With boolWind set, case 3 ends after SuperAction9: neither SuperAction3 nor
				// SuperAction97 is added.
				if(!boolWind){
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
					if((useConnect.getBody()&0XFF)>=35
							&&(useConnect.getBody()&0XFF)<=58){
						vecSuperAction.addElement(
								new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
										useConnect, objImgMg, 12));
					}
				}
			}
		}else if(useConnect.getSiteDirect()==1){
			if(bBehNum==0||bBehNum==1
					||bBehNum==4||bBehNum==5){
				// x is the target's right edge plus 16 and y is its vertical middle less 4. A
				// target at (100, 50) sized 40 by 60 gives (156, 76).
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+16, 
								behConnect.getY()+(behConnect.getHeight()>>1)-4));
				// This side calls the SuperAction9 overload without sAidValue, so the aid value is
				// not passed on for direction-1 users in this constructor.
				vecSuperAction.addElement(
					new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, objImgMg, 12));
			}
			else if(bBehNum==2){
				// Cases 2 and 3 move the point 5 further right and 4 lower: right edge plus 21 and
				// the exact vertical middle.
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+21, 
								behConnect.getY()+(behConnect.getHeight()>>1)));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
			}
			else if(bBehNum==3){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+21, 
								behConnect.getY()+(behConnect.getHeight()>>1)));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData));
				// Same rule as on the direction-0 side: boolWind ends case 3 after SuperAction9.
				if(!boolWind){
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
				}
			}
		}
	}
	
	/**
	 * Variant taking a third role id. When iThirRole is nonzero, the target's SuperAction9 gets a
	 * value of 0 and a SuperAction94 for the third role carries iVal. When iThirRole is zero, the
	 * steps follow the first constructor, except that no SuperAction97 step is ever added.
	 */
	public Script6(Vector vecScript, Hashtable hashGradeRole,
			Vector vecRunRole, Vector vecWaitRun, Vector vecAllSuperAction,
			BattleCam objBattleCam, ImageManage objImgMg, DamageShow objDmgShow,
			int iUseRole, int iBehRole, byte bMagType, byte bBehNum,
			int iVal, boolean boolWind, boolean boolCam, boolean boolBeREnd,
			byte bFrom, String sActName,int iRoleSpeAc,ZData[] zData,short sAidValue,int iThirRole) {
		super(vecScript);
		scriptNo = 6;
		BattleRoleConnect useConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iUseRole));
		BattleRoleConnect behConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iBehRole));
		vecRole.addElement(new Integer(iUseRole));
		vecRole.addElement(new Integer(iBehRole));

		// Stays null when there is no third role; only the third-role branches read it.
		BattleRoleConnect thirConnect;
		// Effective case number for every layout choice below; bBehNum itself is not read after
		// this.
		byte replayBNum = bBehNum;
		// Carries the wind flag into SuperAction9 and into the case-3 test, leaving boolWind for
		// SuperAction94.
		boolean fourNum;
		// a third target forces the layout of case 4
		if(iThirRole!=0){
			// Looked up the same way as the first two roles, then recorded as the third vecRole
			// entry.
			thirConnect = 
				(BattleRoleConnect)hashGradeRole.get(String.valueOf(iThirRole));
			vecRole.addElement(new Integer(iThirRole));
			// Forcing 4 routes every third-role action into the case 0/1/4/5 group, so cases 2 and
			// 3 are reached only when iThirRole is 0.
			replayBNum = 4;
			// Cleared so the target's SuperAction9 never gets the wind flag when a third role
			// exists; boolWind keeps the caller's value for SuperAction94.
			fourNum = false;
		}else{
			// Without a third role the caller's flag moves into fourNum and boolWind is reset. For
			// example, boolWind true gives fourNum true and boolWind false.
			fourNum = boolWind;
			thirConnect = null;
			boolWind = false;
		}

		if(boolCam){
			vecSuperAction.addElement(new SuperAction57(
					vecSuperAction,objBattleCam,(ShowConnect)useConnect));
		}
		// Label choice is the same as in the first constructor, so exactly one label step is
		// added.
		if(bMagType==4||bMagType==5){
			if(boolBeREnd){
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, objImgMg, "破魔", vecScriptRun, vecAllSuperAction, useConnect));
			}
			else{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction, objImgMg, sActName, vecScriptRun, vecAllSuperAction, useConnect));
			}
		}else{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction, objImgMg, sActName, vecScriptRun, vecAllSuperAction, useConnect));	
		}
		vecSuperAction.addElement(new SuperAction87(
				vecSuperAction,iRoleSpeAc));
		if(useConnect.getSiteDirect()==0){
			if(replayBNum==0||replayBNum==1
					||replayBNum==4||replayBNum==5){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()-30, 
								behConnect.getY()+(behConnect.getHeight()>>1)-32));
				// Single target: SuperAction9 carries iVal and fourNum, which here equals the
				// caller's boolWind.
				if(iThirRole==0){
					vecSuperAction.addElement(
						    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
						    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
						    		iVal, fourNum, bFrom,zData,sAidValue));
				}
				else{
					// With a third role, the target's SuperAction9 gets a value of 0, and iVal
					// goes to the SuperAction94 added right after it.
					vecSuperAction.addElement(
						    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
						    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
						    		0, fourNum, bFrom,zData,sAidValue));
					// Built for thirConnect with a case byte of 2, the caller's boolWind and two
					// trailing zeros. It always sits between the target's SuperAction9 and the
					// closing SuperAction3.
					vecSuperAction.addElement(
						    new SuperAction94(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
								    		useConnect, thirConnect, objImgMg, objDmgShow, bMagType, (byte)2, 
					    		iVal, boolWind, bFrom,zData,sAidValue,0,0));
				}
				// This overload adds no SuperAction97 step on either side, whatever the body
				// value.
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, objImgMg, 12));
			}
			else if(replayBNum==2){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()-40, 
								behConnect.getY()+(behConnect.getHeight()>>1)-42));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
					    		iVal, fourNum, bFrom,zData,sAidValue));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
			}
			else if(replayBNum==3){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()-40, 
								behConnect.getY()+(behConnect.getHeight()>>1)-42));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
					    		iVal, fourNum, bFrom,zData,sAidValue));
				// replayBNum 3 implies there is no third role, so fourNum holds the caller's
				// boolWind; when it is set, the closing SuperAction3 is skipped.
				if(!fourNum){
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
				}
			}
		}else if(useConnect.getSiteDirect()==1){
			if(replayBNum==0||replayBNum==1
					||replayBNum==4||replayBNum==5){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+16, 
								behConnect.getY()+(behConnect.getHeight()>>1)-4));
				// Same split as on the direction-0 side, but both SuperAction9 calls use the
				// overload without sAidValue, while SuperAction94 still receives sAidValue.
				if(iThirRole==0){
					vecSuperAction.addElement(
				    		new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
				    				useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
									iVal, fourNum, bFrom,zData));
				}else{
					vecSuperAction.addElement(
				    		new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
				    				useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
									0, fourNum, bFrom,zData));
					vecSuperAction.addElement(
						    new SuperAction94(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
								    		useConnect, thirConnect, objImgMg, objDmgShow, bMagType, (byte)2, 
					    		iVal, boolWind, bFrom,zData,sAidValue,0,0));
				}
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, objImgMg, 12));
			}
			else if(replayBNum==2){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+21, 
								behConnect.getY()+(behConnect.getHeight()>>1)));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
					    		iVal, fourNum, bFrom,zData));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
			}
			else if(replayBNum==3){
				// Cases 2 and 3 on this side are reachable only without a third role, because a
				// third role forces case 4.
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+21, 
								behConnect.getY()+(behConnect.getHeight()>>1)));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
					    		iVal, fourNum, bFrom,zData));
				// fourNum again equals the caller's boolWind, so wind skips the closing step.
				if(!fourNum){
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
				}
			}
		}
	}
	
	/**
	 * Shorthand without a label or a special-action number; it forwards to the next constructor
	 * with an aid value of 0.
	 */
	public Script6(Vector vecScript, Hashtable hashGradeRole,
			Vector vecRunRole, Vector vecWaitRun, Vector vecAllSuperAction,
			BattleCam objBattleCam, ImageManage objImgMg, DamageShow objDmgShow,
			int iUseRole, int iBehRole, byte bMagType, byte bBehNum,
			int iVal, boolean boolWind, boolean boolCam, boolean boolBeREnd,
			byte bFrom, ZData[] zData){
		this(vecScript,hashGradeRole,vecRunRole,vecWaitRun,vecAllSuperAction,
				objBattleCam,objImgMg,objDmgShow,iUseRole,iBehRole,bMagType,bBehNum,
				iVal,boolWind,boolCam,boolBeREnd,bFrom,zData,(short)0);
	}
	
	/**
	 * Variant without a label or a special-action number. It adds a label step only for certain
	 * magic types and never adds a SuperAction87 step. It also nudges the direction-0 SuperAction1
	 * point by per-body offsets before adding the SuperAction1, SuperAction9 and SuperAction3
	 * steps.
	 */
	public Script6(Vector vecScript, Hashtable hashGradeRole,
			Vector vecRunRole, Vector vecWaitRun, Vector vecAllSuperAction,
			BattleCam objBattleCam, ImageManage objImgMg, DamageShow objDmgShow,
			int iUseRole, int iBehRole, byte bMagType, byte bBehNum,
			int iVal, boolean boolWind, boolean boolCam, boolean boolBeREnd,
			byte bFrom, ZData[] zData,short sAidValue) {
		super(vecScript);
		scriptNo = 6;
		BattleRoleConnect useConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iUseRole));
		BattleRoleConnect behConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iBehRole));
		vecRole.addElement(new Integer(iUseRole));
		vecRole.addElement(new Integer(iBehRole));
		if(boolCam){
			vecSuperAction.addElement(new SuperAction57(
					vecSuperAction,objBattleCam,(ShowConnect)useConnect));
			}
		// Types 4 and 5 add a label only when boolBeREnd is set, and type 6 adds a second fixed
		// label literal. Any other type adds no label step, unlike the labelled overloads.
		if(bMagType==4||bMagType==5){
			if(boolBeREnd){
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, objImgMg, "破魔", vecScriptRun, vecAllSuperAction, useConnect));
			}
		}else if(bMagType==6){
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, objImgMg, "偷窃", vecScriptRun, vecAllSuperAction, useConnect));	
			}
		// body-specific adjustment of the attack position
		int offx = 0;
		// Both offsets stay 0 when the case or the body matches none of the ranges below.
		int offy = 0;
		// Offsets come from a table keyed by case group and four-value body ranges. For case 0
		// with body 36, the first range gives offx -12 and offy 2, so the SuperAction1 point
		// becomes (x - 42, middle - 30).
		if(bBehNum==0 || bBehNum==1 || bBehNum==4 || bBehNum==5){
			// These ranges compare the raw getBody value, unlike the low-byte test used for
			// SuperAction97.
			if(useConnect.getBody()>=35
					&&useConnect.getBody()<=38){
				offx = -12;
				offy = 2;
			}else if(useConnect.getBody()>=39
					&&useConnect.getBody()<=42){
				offx = -12;
				offy = 0;
			}else if(useConnect.getBody()>=43
					&&useConnect.getBody()<=46){
				offx = -15;
				offy = -2;
			}else if(useConnect.getBody()>=7
					&&useConnect.getBody()<=10){
				offx = 3;
				offy = 0;
			}else if(useConnect.getBody()>=15
					&&useConnect.getBody()<=18){
				offx = 2;
				offy = -3;
			}else if(useConnect.getBody()>=23
					&&useConnect.getBody()<=26){
				offx = 8;
				offy = 1;
			}else if(useConnect.getBody()>=27
					&&useConnect.getBody()<=30){
				offx = 10;
				offy = -2;
			}else if(useConnect.getBody()>=31
					&&useConnect.getBody()<=34){
				offx = 3;
				offy = -2;
			}
			}
		else if(bBehNum==2){
				// Case 2 covers one more range than the case 0 group (11 to 14); bodies 19 to 22
				// get no offset in any group.
				if(useConnect.getBody()>=35
						&&useConnect.getBody()<=38){
					offx = -12;
					offy = 5;
				}else if(useConnect.getBody()>=39
						&&useConnect.getBody()<=42){
					offx = -8;
					offy = 7;
				}else if(useConnect.getBody()>=43
						&&useConnect.getBody()<=46){
					offx = -10;
					offy = 7;
				}else if(useConnect.getBody()>=7
						&&useConnect.getBody()<=10){
					offx = 10;
					offy = 5;
				}else if(useConnect.getBody()>=11
						&&useConnect.getBody()<=14){
					offx = 5;
					offy = 5;
				}else if(useConnect.getBody()>=15
						&&useConnect.getBody()<=18){
					offx = 5;
					offy = 0;
				}else if(useConnect.getBody()>=23
						&&useConnect.getBody()<=26){
					offx = 5;
					offy = 5;
				}else if(useConnect.getBody()>=27
						&&useConnect.getBody()<=30){
					offx = 5;
					offy = 5;
				}else if(useConnect.getBody()>=31
						&&useConnect.getBody()<=34){
					offx = 5;
					offy = 5;
				}
			}
		else if(bBehNum==3){
				// Case 3 lists only five ranges, so bodies 7 to 18 and 31 to 34 keep a zero offset
				// here.
				if(useConnect.getBody()>=35
						&&useConnect.getBody()<=38){
					offx = -7;
					offy = 11;
				}else if(useConnect.getBody()>=39
						&&useConnect.getBody()<=42){
					offx = -13;
					offy = 8;
				}else if(useConnect.getBody()>=43
						&&useConnect.getBody()<=46){
					offx = -13;
					offy = 8;
				}else if(useConnect.getBody()>=23
						&&useConnect.getBody()<=26){
					offx = 5;
					offy = 5;
				}else if(useConnect.getBody()>=27
						&&useConnect.getBody()<=30){
					offx = 5;
					offy = 5;
				}
			}
		// offx and offy are applied only on the direction-0 side; the direction-1 points below
		// ignore them.
		if(useConnect.getSiteDirect()==0){
			if(bBehNum==0||bBehNum==1
					||bBehNum==4||bBehNum==5){
				// Same base point as in the first constructor, plus the body offsets.
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+offx-30, 
								behConnect.getY()+(behConnect.getHeight()>>1)-32+offy));
				// In this overload, SuperAction9 receives sAidValue on both sides.
				vecSuperAction.addElement(
					new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, objImgMg, 12));
				if((useConnect.getBody()&0XFF)>=35
						&&(useConnect.getBody()&0XFF)<=58){
					vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
									useConnect, objImgMg, 12));
				}
			}
			else if(bBehNum==2){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+offx-40, 
								behConnect.getY()+(behConnect.getHeight()>>1)-42+offy));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
				if((useConnect.getBody()&0XFF)>=35
						&&(useConnect.getBody()&0XFF)<=58){
					vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
									useConnect, objImgMg, 12));
				}
			}
			else if(bBehNum==3){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+offx-40, 
								behConnect.getY()+(behConnect.getHeight()>>1)-42+offy));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				if(!boolWind){
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
					if((useConnect.getBody()&0XFF)>=35
							&&(useConnect.getBody()&0XFF)<=58){
						vecSuperAction.addElement(
								new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
										useConnect, objImgMg, 12));
					}
				}
			}
		}else if(useConnect.getSiteDirect()==1){
			if(bBehNum==0||bBehNum==1
					||bBehNum==4||bBehNum==5){
				// No offsets here: the point depends only on the target's bounds.
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+16, 
								behConnect.getY()+(behConnect.getHeight()>>1)-4));
				vecSuperAction.addElement(
					new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, objImgMg, 12));
			}
			else if(bBehNum==2){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+21, 
								behConnect.getY()+(behConnect.getHeight()>>1)));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
			}
			else if(bBehNum==3){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+21, 
								behConnect.getY()+(behConnect.getHeight()>>1)));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, bBehNum, 
					    		iVal, boolWind, bFrom,zData,sAidValue));
				if(!boolWind){
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
				}
			}
		}
	}
	
	/**
	 * Shorthand that forwards with an aid value of 0. Its int argument becomes the next
	 * constructor's iRoleSpeAc, which that constructor treats as a third role id.
	 */
	public Script6(Vector vecScript, Hashtable hashGradeRole,
			Vector vecRunRole, Vector vecWaitRun, Vector vecAllSuperAction,
			BattleCam objBattleCam, ImageManage objImgMg, DamageShow objDmgShow,
			int iUseRole, int iBehRole, byte bMagType, byte bBehNum,
			int iVal, boolean boolWind, boolean boolCam, boolean boolBeREnd,
			byte bFrom, ZData[] zData, int iRoleSpeAc) {
		this(vecScript,hashGradeRole,vecRunRole,vecWaitRun,
				vecAllSuperAction,objBattleCam,objImgMg,objDmgShow,iUseRole,iBehRole,
				bMagType,bBehNum,iVal,boolWind,boolCam,boolBeREnd,bFrom,zData,(short)0,iRoleSpeAc);
	}
	
	/**
	 * Body-offset variant that treats iRoleSpeAc as a third role id, not a special-action number,
	 * so no SuperAction87 step is added. A nonzero id adds a SuperAction94 for that role and
	 * forces case 4. Every SuperAction9 here receives a value of 0, so iVal reaches only the
	 * SuperAction94 step.
	 */
	public Script6(Vector vecScript, Hashtable hashGradeRole,
			Vector vecRunRole, Vector vecWaitRun, Vector vecAllSuperAction,
			BattleCam objBattleCam, ImageManage objImgMg, DamageShow objDmgShow,
			int iUseRole, int iBehRole, byte bMagType, byte bBehNum,
			int iVal, boolean boolWind, boolean boolCam, boolean boolBeREnd,
			byte bFrom, ZData[] zData, short sAidValue,int iRoleSpeAc) {
		super(vecScript);
		scriptNo = 6;
		BattleRoleConnect useConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iUseRole));
		BattleRoleConnect behConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iBehRole));
		// Fetched even when iRoleSpeAc is 0, but read only in the third-role branches, where the
		// same lookup is repeated.
		BattleRoleConnect thirConnect = 
			(BattleRoleConnect)hashGradeRole.get(String.valueOf(iRoleSpeAc));
		vecRole.addElement(new Integer(iUseRole));
		vecRole.addElement(new Integer(iBehRole));

		byte replayBNum = bBehNum;
		boolean fourNum;
		// a third target forces the layout of case 4
		if(iRoleSpeAc!=0){
			thirConnect = 
				(BattleRoleConnect)hashGradeRole.get(String.valueOf(iRoleSpeAc));
			// Recorded as the third vecRole entry, after the user and the target.
			vecRole.addElement(new Integer(iRoleSpeAc));
			// As in the iThirRole overload, forcing 4 limits cases 2 and 3 to actions without a
			// third role and keeps the wind flag away from the target's SuperAction9.
			replayBNum = 4;
			fourNum = false;
		}else{
			// fourNum takes the caller's boolWind and boolWind is cleared, so case 3 skips its
			// closing steps only when the caller asked for wind.
			fourNum = boolWind;
			boolWind = false;
		}
		
		if(boolCam){
			vecSuperAction.addElement(new SuperAction57(
					vecSuperAction,objBattleCam,(ShowConnect)useConnect));
			}
		// Same label rule as the previous body-offset constructor: types 4 and 5 only with
		// boolBeREnd, and type 6 with its own fixed literal.
		if(bMagType==4||bMagType==5){
			if(boolBeREnd){
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, objImgMg, "破魔", vecScriptRun, vecAllSuperAction, useConnect));
			}
		}else if(bMagType==6){
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, objImgMg, "偷窃", vecScriptRun, vecAllSuperAction, useConnect));	
			}

		// body-specific adjustment of the attack position
		int offx = 0;
		int offy = 0;
		// The table is keyed by replayBNum, so a third-role action always uses the case 0/1/4/5
		// ranges. For body 44 that gives offx -15 and offy -2, moving the point to (x - 45, middle
		// - 34).
		if(replayBNum==0 || replayBNum==1 || replayBNum==4 || replayBNum==5){
			if(useConnect.getBody()>=35
					&&useConnect.getBody()<=38){
				offx = -12;
				offy = 2;
			} 
			else if(useConnect.getBody()>=39
					&&useConnect.getBody()<=42){
				offx = -12;
				offy = 0;
			} 
			else if(useConnect.getBody()>=43
					&&useConnect.getBody()<=46){
				offx = -15;
				offy = -2;
			}
			else if(useConnect.getBody()>=7
					&&useConnect.getBody()<=10){
				offx = 3;
				offy = 0;
			}
			else if(useConnect.getBody()>=15
					&&useConnect.getBody()<=18){
				offx = 2;
				offy = -3;
			}
			else if(useConnect.getBody()>=23
					&&useConnect.getBody()<=26){
				offx = 8;
				offy = 1;
			}
			else if(useConnect.getBody()>=27
					&&useConnect.getBody()<=30){
				offx = 10;
				offy = -2;
			}
			else if(useConnect.getBody()>=31
					&&useConnect.getBody()<=34){
				offx = 3;
				offy = -2;
			}
		}else if(replayBNum==2){
			// Same case 2 values as in the previous body-offset constructor.
			if(useConnect.getBody()>=35
					&&useConnect.getBody()<=38){
				offx = -12;
				offy = 5;
			}
			else if(useConnect.getBody()>=39
					&&useConnect.getBody()<=42){
				offx = -8;
				offy = 7;
			}
			else if(useConnect.getBody()>=43
					&&useConnect.getBody()<=46){
				offx = -10;
				offy = 7;
			}
			else if(useConnect.getBody()>=7
					&&useConnect.getBody()<=10){
				offx = 10;
				offy = 5;
			}
			else if(useConnect.getBody()>=11
					&&useConnect.getBody()<=14){
				offx = 5;
				offy = 5;
			}
			else if(useConnect.getBody()>=15
					&&useConnect.getBody()<=18){
				offx = 5;
				offy = 0;
			}
			else if(useConnect.getBody()>=23
					&&useConnect.getBody()<=26){
				offx = 5;
				offy = 5;
			}
			else if(useConnect.getBody()>=27
					&&useConnect.getBody()<=30){
				offx = 5;
				offy = 5;
			}
			else if(useConnect.getBody()>=31
					&&useConnect.getBody()<=34){
				offx = 5;
				offy = 5;
			}
		}else if(replayBNum==3){
			if(useConnect.getBody()>=35
					&&useConnect.getBody()<=38){
				offx = -7;
				offy = 11;
			}
			else if(useConnect.getBody()>=39
					&&useConnect.getBody()<=42){
				offx = -13;
				offy = 8;
			}
			else if(useConnect.getBody()>=43
					&&useConnect.getBody()<=46){
				offx = -13;
				offy = 8;
			}
			else if(useConnect.getBody()>=23
					&&useConnect.getBody()<=26){
				offx = 5;
				offy = 5;
			}
			else if(useConnect.getBody()>=27
					&&useConnect.getBody()<=30){
				offx = 5;
				offy = 5;
			}
		}
		
		// Offsets again apply only on the direction-0 side.
		if(useConnect.getSiteDirect()==0){
			if(replayBNum==0||replayBNum==1
					||replayBNum==4||replayBNum==5){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+offx-30, 
								behConnect.getY()+(behConnect.getHeight()>>1)-32+offy));
				// Both branches build the same SuperAction9 with a zero value; they differ only in
				// whether a SuperAction94 step follows.
				if(iRoleSpeAc==0){
	 				vecSuperAction.addElement(
						    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
						    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
						    		0, fourNum, bFrom,zData,sAidValue));
				}
				else{
					vecSuperAction.addElement(
						    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
						    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
						    		0, fourNum, bFrom,zData,sAidValue));
					// The third role's step carries iVal and the unchanged boolWind, with a case
					// byte of 2 and two trailing zeros.
					vecSuperAction.addElement(
						    new SuperAction94(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
								    		useConnect, thirConnect, objImgMg, objDmgShow, bMagType, (byte)2, 
					    		iVal, boolWind, bFrom,zData,sAidValue,0,0));
				}
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, objImgMg, 12));
				// Low-byte test as elsewhere: on this side, bodies 35 to 58 add SuperAction97
				// after SuperAction3, including for third-role actions.
				if((useConnect.getBody()&0XFF)>=35
						&&(useConnect.getBody()&0XFF)<=58){
					vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
									useConnect, objImgMg, 12));
				}
			}else if(replayBNum==2){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+offx-40, 
								behConnect.getY()+(behConnect.getHeight()>>1)-42+offy));
				vecSuperAction.addElement(
						new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
								useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
								0, fourNum, bFrom,zData,sAidValue));
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
				if((useConnect.getBody()&0XFF)>=35
						&&(useConnect.getBody()&0XFF)<=58){
					vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
									useConnect, objImgMg, 12));
				}
			}else if(replayBNum==3){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+offx-40, 
								behConnect.getY()+(behConnect.getHeight()>>1)-42+offy));
				vecSuperAction.addElement(
						new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
								useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
								0, fourNum, bFrom,zData,sAidValue));
					
				// Case 3 has no third role, so fourNum equals the caller's boolWind; when it is
				// set, neither SuperAction3 nor SuperAction97 is added.
				if(!fourNum){
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
					if((useConnect.getBody()&0XFF)>=35
							&&(useConnect.getBody()&0XFF)<=58){
						vecSuperAction.addElement(
								new SuperAction97(vecSuperAction, vecWaitRun, vecScriptRun, 
										useConnect, objImgMg, 12));
					}
				}
			}
		}else if(useConnect.getSiteDirect()==1){
			if(replayBNum==0||replayBNum==1
					||replayBNum==4||replayBNum==5){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+16, 
								behConnect.getY()+(behConnect.getHeight()>>1)-4));
				// Unlike the iThirRole overload, both direction-1 SuperAction9 calls here use the
				// overload that takes sAidValue.
				if(iRoleSpeAc==0){
					vecSuperAction.addElement(
				    		new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
				    				useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
									0, fourNum, bFrom,zData,sAidValue));
				}else{
					vecSuperAction.addElement(
				    		new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
				    				useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
									0, fourNum, bFrom,zData,sAidValue));
					vecSuperAction.addElement(
						    new SuperAction94(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
								    		useConnect, thirConnect, objImgMg, objDmgShow, bMagType, (byte)2, 
					    		iVal, boolWind, bFrom,zData,sAidValue,0,0));
				}
					
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, objImgMg, 12));
			}else if(replayBNum==2){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+21, 
								behConnect.getY()+(behConnect.getHeight()>>1)));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
								0, fourNum, bFrom,zData,sAidValue));
				
				vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
			}else if(replayBNum==3){
				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecWaitRun, vecScriptRun, useConnect, 
								objImgMg, 12, behConnect.getX()+behConnect.getWidth()+21, 
								behConnect.getY()+(behConnect.getHeight()>>1)));
				vecSuperAction.addElement(
					    new SuperAction9(vecSuperAction, vecRunRole, vecWaitRun, vecAllSuperAction, vecScriptRun, 
					    		useConnect, behConnect, objImgMg, objDmgShow, bMagType, replayBNum, 
								0, fourNum, bFrom,zData,sAidValue));
					
				// Wind again leaves case 3 without its closing SuperAction3.
				if(!fourNum){
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecWaitRun, vecScriptRun, 
								useConnect, objImgMg, 12));
				}
			}
		}
	}

	/**
	 * Returns the constant 6, the same value stored in scriptNo.
	 */
	@Override
	public int getScriptNo() {
		return 6;
	}
}
