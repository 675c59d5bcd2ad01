/*
 * Builds the queue of super actions that plays the "剑刃之舞" skill in battle: a camera step, the
 * skill-name display and the caster's effect animation, then a move to a point beside the target,
 * the hit, and the steps that follow it. Both constructors share one layout. Each looks up the
 * caster and target in hsRoleConnect by the decimal string of their ids and registers the ids in
 * vecRole. Each then appends actions to vecSuperAction one after another. The landing point comes
 * from scriptDirect, the caster's getBody() band and getSiteDirect(). The second constructor adds
 * an optional second target and splits the flee flag between the two targets.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction95;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 剑刃之舞的逻辑
 */
public class Script10  extends Script{
	/**
	 * Script number returned by getScriptNo, so callers see 10 for this skill.
	 */
	public final int scriptNo = 10; 
	
	
	/**
	 * 构造函数
	 */
	public Script10(Vector vecScript ,Hashtable hsRoleConnect,
			Vector vecSound,
			Vector vecAllEffect,
			Vector vecShowRun,BattleCam battleCam,
			ImageManage im,
			DamageShow damageShow,
			int shSourceRole,
			int shObjectRole,
			byte scriptData[],
			byte scriptDirect,
			int csDeBuff[],
			boolean isFlee,
			short deBuffEffectID[]
	){
		// vecRole, vecSuperAction and vecScriptRun are used below but not declared in this class,
		// so they come from Script.
		super(vecScript);
	    
		// Roles are keyed by the decimal string of their id: id 7 is fetched with key "7". A
		// missing key gives null, and the getBody and getX calls below then throw
		// NullPointerException.
		BattleRoleConnect sourceRole = (BattleRoleConnect)hsRoleConnect.get(String.valueOf(shSourceRole));
		BattleRoleConnect objectRole = (BattleRoleConnect)hsRoleConnect.get(String.valueOf(shObjectRole));
		
		//登记角色
		vecRole.addElement(new Integer(shSourceRole));
		// Both ids are appended with no duplicate check, so a caster that targets itself is
		// registered twice.
		vecRole.addElement(new Integer(shObjectRole));
		
		// The camera action goes first in the queue. The caster is cast to ShowConnect, so the
		// role object must implement that interface as well, or a ClassCastException is thrown
		// here.
		vecSuperAction.addElement(new SuperAction57(
				vecSuperAction,
				battleCam,
				(ShowConnect)sourceRole
				));
		
		//技能名称 SpecialShow
		vecSuperAction.addElement(new SuperAction81(
				vecSuperAction,im,"剑刃之舞",vecScriptRun,vecShowRun,sourceRole
				));
		
		//角色特效动作	
		vecSuperAction.addElement(new SuperAction18(
				vecSuperAction,vecAllEffect,vecShowRun,sourceRole,im
				));
		
		// ia and ib are x and y corrections added to the landing point on side 0 only. They stay 0
		// when the body value falls in none of the bands below.
		int ia=0;
		int ib=0;
		// Only scriptDirect values 0 to 5 queue a move and a hit. Any other value leaves just the
		// three opening actions.
		switch (scriptDirect) {
		case 0:
		case 1:
		case 4:
		case 5:
			// Each band is exclusive at both ends, so >34 && <39 matches body values 35 to 38,
			// four values per band.
			if (sourceRole.getBody()>34 && sourceRole.getBody()<39) { //男玩家
				ib=6;
				ia=-12;
			} else if (sourceRole.getBody()>38 && sourceRole.getBody()<43) { //女玩家
				ib=5;
				ia=-16;
			} else if (sourceRole.getBody()>42 && sourceRole.getBody()<47) { //狐狸精
				ib=6;
				ia=-16;
			} else if (sourceRole.getBody()>6 && sourceRole.getBody()<11) { //狼人
				// The sums give ib = 8 and ia = 3.
				ib=5+3;
				ia=-5+8;
			} else if (sourceRole.getBody()>10 && sourceRole.getBody()<15) { //熊人
				ib=10+5;
				ia=-5+10;
			} else if (sourceRole.getBody()>14 && sourceRole.getBody()<19) {//猪人
				ib=6;
				ia=-5+10;
			} else if (sourceRole.getBody()>18 && sourceRole.getBody()<23) {//鹿人
				ib=15;
				ia=0+6;
			} else if (sourceRole.getBody()>22 && sourceRole.getBody()<27) {//牛人
				ib=22;
				ia=7;
			} else if (sourceRole.getBody()>26 && sourceRole.getBody()<31) {
				ib=5;
				ia=5;
			}
			
			// Only side values 0 and 1 are handled. Any other getSiteDirect result queues nothing
			// after the opening actions.
			if (sourceRole.getSiteDirect()==0) {
				// Worked example: a body of 36 gives ia = -12 and ib = 6. For a target at x 100, y
				// 200 with height 80, the point is x = 100 - 30 - 12 = 58 and y = 200 + 40 - 42 +
				// 6 = 204. The same value 12 is also passed to SuperAction3 and SuperAction97.
				vecSuperAction.addElement(new SuperAction1( 
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()-30+ia,objectRole.getY()+(objectRole.getHeight()>>1)-42+ib));
				// The hit action carries all combat data: scriptData, the direction, csDeBuff,
				// isFlee and deBuffEffectID.
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,isFlee,deBuffEffectID
						));
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
						));
				// The body is masked to its low 8 bits and tested for 35 to 58, a wider range than
				// the bands above. The extra action is queued on side 0 only.
				if ((sourceRole.getBody()&0xff)>34 && (sourceRole.getBody()&0xff)<59) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
							));
				}
			} else if (sourceRole.getSiteDirect()==1) {
				// Side 1 ignores ia and ib. It lands 22 pixels right of the target's right edge
				// and 4 pixels above its vertical middle.
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()+objectRole.getWidth()+22,
						objectRole.getY()+(objectRole.getHeight()>>1)-4
						));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,isFlee,deBuffEffectID
						));
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
						));
			}
			break;
		// Direction 2 starts from a larger base offset (-48, -52) than the first group (-30, -42),
		// with its own per-band corrections.
		case 2:
			if (sourceRole.getBody()>34 && sourceRole.getBody()<39) { //男玩家
				ib=15;
				ia=5;
			} else if (sourceRole.getBody()>38 && sourceRole.getBody()<43) { //女玩家
				ib=10;
				ia=-5;
			} else if (sourceRole.getBody()>42 && sourceRole.getBody()<47) { //狐狸精
				ib=7;
				ia=-2;
			} else if (sourceRole.getBody()>6 && sourceRole.getBody()<11) { //狼人
				ib=18;
				ia=16;
			} else if (sourceRole.getBody()>10 && sourceRole.getBody()<15) { //熊人
				ib=25;
				ia=18;
			} else if (sourceRole.getBody()>14 && sourceRole.getBody()<19) {//猪人
				ib=10;
				ia=15;
			} else if (sourceRole.getBody()>18 && sourceRole.getBody()<23) {//鹿人
				ib=18;
				ia=19;
			} else if (sourceRole.getBody()>22 && sourceRole.getBody()<27) {//牛人
				ib=25;
				ia=16;
			} else if (sourceRole.getBody()>26 && sourceRole.getBody()<35) {
				ib=13;
				ia=19;
			}
			
			if (sourceRole.getSiteDirect()==0) {
				vecSuperAction.addElement(new SuperAction1( 
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()-48+ia,objectRole.getY()+(objectRole.getHeight()>>1)-52+ib));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,isFlee,deBuffEffectID
						));
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
						));
				if ((sourceRole.getBody()&0xff)>34 && (sourceRole.getBody()&0xff)<59) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
							));
				}
			} else if (sourceRole.getSiteDirect()==1) {
				// On side 1 the point is 36 pixels right of the target's right edge and 6 pixels
				// below its vertical middle.
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()+objectRole.getWidth()+36,
						objectRole.getY()+(objectRole.getHeight()>>1)+6
						));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,isFlee,deBuffEffectID
						));
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
						));
			}
			break;
		// Direction 3 shares the base offsets of direction 2 but uses different ia and ib values
		// for several bands.
		case 3:
			if (sourceRole.getBody()>34 && sourceRole.getBody()<39) { //男玩家
				ib=18;
				ia=5;
			} else if (sourceRole.getBody()>38 && sourceRole.getBody()<43) { //女玩家
				ib=10;
				ia=-5;
			} else if (sourceRole.getBody()>42 && sourceRole.getBody()<47) { //狐狸精
				ib=7;
				ia=-2;
			} else if (sourceRole.getBody()>6 && sourceRole.getBody()<11) { //狼人
				ib=11;
				ia=16;
			} else if (sourceRole.getBody()>10 && sourceRole.getBody()<15) { //熊人
				ib=18;
				ia=18;
			} else if (sourceRole.getBody()>14 && sourceRole.getBody()<19) {//猪人
				ib=10;
				ia=15;
			} else if (sourceRole.getBody()>18 && sourceRole.getBody()<23) {//鹿人
				ib=25;
				ia=16;
			} else if (sourceRole.getBody()>22 && sourceRole.getBody()<27) {//牛人
				ib=25;
				ia=16;
			} else if (sourceRole.getBody()>26 && sourceRole.getBody()<35) {
				ib=13;
				ia=13;
			}
			
			if (sourceRole.getSiteDirect()==0) {
				vecSuperAction.addElement(new SuperAction1( 
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()-48+ia,objectRole.getY()+(objectRole.getHeight()>>1)-52+ib));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,isFlee,deBuffEffectID
						));
				// When the target flees, the steps after the hit are skipped, so the caster's
				// queue ends with the hit action.
				if (!isFlee) {
					vecSuperAction.addElement(new SuperAction3(
							vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
							));
					if ((sourceRole.getBody()&0xff)>34 && (sourceRole.getBody()&0xff)<59) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
								));
					}
				}
			} else if (sourceRole.getSiteDirect()==1) {
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()+objectRole.getWidth()+36,
						objectRole.getY()+(objectRole.getHeight()>>1)+6
						));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,isFlee,deBuffEffectID
						));
				// On side 1 only SuperAction3 depends on the flee flag, because this side never
				// queues SuperAction97.
				if (!isFlee) {
					vecSuperAction.addElement(new SuperAction3(
							vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
							));
				}
			}
			break;
		}
	}
	
	
	
	/**
	 * Same sequence as the first constructor, plus shObjectRole2. A value of 0 means there is no
	 * second target.
	 */
	public Script10(Vector vecScript ,Hashtable hsRoleConnect,
			Vector vecSound,
			Vector vecAllEffect,
			Vector vecShowRun,BattleCam battleCam,
			ImageManage im,
			DamageShow damageShow,
			int shSourceRole,
			int shObjectRole,
			byte scriptData[],
			byte scriptDirect,
			int csDeBuff[],
			boolean isFlee,
			short deBuffEffectID[],int shObjectRole2
			 ) {
		super(vecScript);
		
		BattleRoleConnect sourceRole = (BattleRoleConnect)hsRoleConnect.get(String.valueOf(shSourceRole));
		BattleRoleConnect objectRole = (BattleRoleConnect)hsRoleConnect.get(String.valueOf(shObjectRole));
		// The lookup runs even when shObjectRole2 is 0, in which case the key is "0".
		BattleRoleConnect objectRole2 =  (BattleRoleConnect)hsRoleConnect.get(String.valueOf(shObjectRole2));
		
		//登记角色
		vecRole.addElement(new Integer(shSourceRole));
		vecRole.addElement(new Integer(shObjectRole));
		
		//主目标使用的逃跑标记；isFlee 留给第二目标
		boolean firstFlee;
		// With a second target, its id is registered, the direction is forced to 4 and the main
		// target never flees. Without one, the caller's flag moves to firstFlee and isFlee is
		// cleared.
		if (shObjectRole2!=0) {
			objectRole2 =  (BattleRoleConnect)hsRoleConnect.get(String.valueOf(shObjectRole2));
			vecRole.addElement(new Integer(shObjectRole2));
			// Forcing 4 sends the switch into the first case group, so the two-target branch is
			// only reachable there. The hit action also receives 4 as its direction.
			scriptDirect=4;
			firstFlee=false;
		} else {
			firstFlee=isFlee;
			isFlee=false;
		}
		
		vecSuperAction.addElement(new SuperAction57(
				vecSuperAction,
				battleCam,
				(ShowConnect)sourceRole
				));
		
		//技能名称 SpecialShow
		vecSuperAction.addElement(new SuperAction81(
				vecSuperAction,im,"剑刃之舞",vecScriptRun,vecShowRun,sourceRole
				));
		
		//角色特效动作	
		vecSuperAction.addElement(new SuperAction18(
				vecSuperAction,vecAllEffect,vecShowRun,sourceRole,im
				));
		
		int ia=0;
		int ib=0;
		switch (scriptDirect) {
		case 0:
		case 1:
		case 4:
		case 5:
			if (sourceRole.getBody()>34 && sourceRole.getBody()<39) { //男玩家
				ib=6;
				ia=-12;
			} else if (sourceRole.getBody()>38 && sourceRole.getBody()<43) { //女玩家
				ib=5;
				ia=-16;
			} else if (sourceRole.getBody()>42 && sourceRole.getBody()<47) { //狐狸精
				ib=6;
				ia=-16;
			} else if (sourceRole.getBody()>6 && sourceRole.getBody()<11) { //狼人
				ib=5+3;
				ia=-5+8;
			} else if (sourceRole.getBody()>10 && sourceRole.getBody()<15) { //熊人
				ib=10+5;
				ia=-5+10;
			} else if (sourceRole.getBody()>14 && sourceRole.getBody()<19) {//猪人
				ib=6;
				ia=-5+10;
			} else if (sourceRole.getBody()>18 && sourceRole.getBody()<23) {//鹿人
				ib=15;
				ia=0+6;
			} else if (sourceRole.getBody()>22 && sourceRole.getBody()<27) {//牛人
				ib=22;
				ia=7;
			} else if (sourceRole.getBody()>26 && sourceRole.getBody()<31) {
				ib=5;
				ia=5;
			}
			
			if (sourceRole.getSiteDirect()==0) {
				// Same landing point as in the first constructor, with the terms reordered.
				vecSuperAction.addElement(new SuperAction1( 
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						ia + objectRole.getX()-30,ib + objectRole.getY()+(objectRole.getHeight()>>1)-42));
				
				// This test is true only when scriptDirect was forced to 4 above.
				if (shObjectRole2 != 0) {
					// The main target gets a fresh all-zero int[5] and null effect ids, so the
					// caller's debuffs are applied only through the second-target action.
					vecSuperAction.addElement(new SuperAction17(
							vecSuperAction,vecSound,vecAllEffect,
							vecShowRun,vecScriptRun,
							sourceRole,objectRole,im,damageShow,
							scriptData,scriptDirect,new int[5],firstFlee,null
							));
					// The second target is given a fixed direction of 2 plus the caller's
					// csDeBuff, isFlee and deBuffEffectID.
					vecSuperAction.addElement(new SuperAction95(
							vecSuperAction,vecSound,vecAllEffect,vecShowRun,vecScriptRun,sourceRole,
							objectRole2,im,damageShow,scriptData,(byte)2,
							csDeBuff,isFlee,deBuffEffectID
							));
				} else { //单体特效
					// Single target: the caller's debuff data goes to the main target, with the
					// flee flag now held in firstFlee.
					vecSuperAction.addElement(new SuperAction17(
							vecSuperAction,vecSound,vecAllEffect,
							vecShowRun,vecScriptRun,
							sourceRole,objectRole,im,damageShow,
							scriptData,scriptDirect,csDeBuff,firstFlee,deBuffEffectID
							));
				}
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
						));
				if ((sourceRole.getBody()&0xff)>34 && (sourceRole.getBody()&0xff)<59) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
							));
				}
			} else if (sourceRole.getSiteDirect()==1) {
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()+objectRole.getWidth()+22,
						objectRole.getY()+(objectRole.getHeight()>>1)-4
						));
				
				if (shObjectRole2 != 0) {
					vecSuperAction.addElement(new SuperAction17(
							vecSuperAction,vecSound,vecAllEffect,
							vecShowRun,vecScriptRun,
							sourceRole,objectRole,im,damageShow,
							scriptData,scriptDirect,new int[5],firstFlee,null
							));
					vecSuperAction.addElement(new SuperAction95(
							vecSuperAction,vecSound,vecAllEffect,vecShowRun,vecScriptRun,sourceRole,
							objectRole2,im,damageShow,scriptData,(byte)2,
							csDeBuff,isFlee,deBuffEffectID
							));
				} else { //单体特效
					vecSuperAction.addElement(new SuperAction17(
							vecSuperAction,vecSound,vecAllEffect,
							vecShowRun,vecScriptRun,
							sourceRole,objectRole,im,damageShow,
							scriptData,scriptDirect,csDeBuff,firstFlee,deBuffEffectID
							));
				}
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
						));
			}
			break;
		case 2:
			if (sourceRole.getBody()>34 && sourceRole.getBody()<39) { //男玩家
				ib=15;
				ia=5;
			} else if (sourceRole.getBody()>38 && sourceRole.getBody()<43) { //女玩家
				ib=10;
				ia=-5;
			} else if (sourceRole.getBody()>42 && sourceRole.getBody()<47) { //狐狸精
				ib=7;
				ia=-2;
			} else if (sourceRole.getBody()>6 && sourceRole.getBody()<11) { //狼人
				ib=18;
				ia=16;
			} else if (sourceRole.getBody()>10 && sourceRole.getBody()<15) { //熊人
				ib=25;
				ia=18;
			} else if (sourceRole.getBody()>14 && sourceRole.getBody()<19) {//猪人
				ib=10;
				ia=15;
			} else if (sourceRole.getBody()>18 && sourceRole.getBody()<23) {//鹿人
				ib=18;
				ia=19;
			} else if (sourceRole.getBody()>22 && sourceRole.getBody()<27) {//牛人
				ib=25;
				ia=16;
			} else if (sourceRole.getBody()>26 && sourceRole.getBody()<35) {
				ib=13;
				ia=19;
			}
			
			// Cases 2 and 3 run only when shObjectRole2 is 0, so firstFlee here is the caller's
			// original isFlee.
			if (sourceRole.getSiteDirect()==0) {
				vecSuperAction.addElement(new SuperAction1( 
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()-48+ia,objectRole.getY()+(objectRole.getHeight()>>1)-52+ib));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,firstFlee,deBuffEffectID
						));
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
						));
				if ((sourceRole.getBody()&0xff)>34 && (sourceRole.getBody()&0xff)<59) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
							));
				}
			} else if (sourceRole.getSiteDirect()==1) {
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()+objectRole.getWidth()+36,
						objectRole.getY()+(objectRole.getHeight()>>1)+6
						));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,firstFlee,deBuffEffectID
						));
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
						));
			}
			break;
		case 3:
			if (sourceRole.getBody()>34 && sourceRole.getBody()<39) { //男玩家
				ib=18;
				ia=5;
			} else if (sourceRole.getBody()>38 && sourceRole.getBody()<43) { //女玩家
				ib=10;
				ia=-5;
			} else if (sourceRole.getBody()>42 && sourceRole.getBody()<47) { //狐狸精
				ib=7;
				ia=-2;
			} else if (sourceRole.getBody()>6 && sourceRole.getBody()<11) { //狼人
				ib=11;
				ia=16;
			} else if (sourceRole.getBody()>10 && sourceRole.getBody()<15) { //熊人
				ib=18;
				ia=18;
			} else if (sourceRole.getBody()>14 && sourceRole.getBody()<19) {//猪人
				ib=10;
				ia=15;
			} else if (sourceRole.getBody()>18 && sourceRole.getBody()<23) {//鹿人
				ib=25;
				ia=16;
			} else if (sourceRole.getBody()>22 && sourceRole.getBody()<27) {//牛人
				ib=25;
				ia=16;
			} else if (sourceRole.getBody()>26 && sourceRole.getBody()<35) {
				ib=13;
				ia=13;
			}
			
			if (sourceRole.getSiteDirect()==0) {
				// Same point as the first constructor's case 3; the parentheses do not change the
				// sum.
				vecSuperAction.addElement(new SuperAction1( 
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						ia + (objectRole.getX()-48),ib + (objectRole.getY()+(objectRole.getHeight()>>1)-52)));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,firstFlee,deBuffEffectID
						));
				// As in the first constructor, a fleeing main target ends the queue after the hit.
				if (!firstFlee) {
					vecSuperAction.addElement(new SuperAction3(
							vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
							));
					if ((sourceRole.getBody()&0xff)>34 && (sourceRole.getBody()&0xff)<59) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
								));
					}
				}
			} else if (sourceRole.getSiteDirect()==1) {
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12,
						objectRole.getX()+objectRole.getWidth()+36,
						objectRole.getY()+(objectRole.getHeight()>>1)+6
						));
				vecSuperAction.addElement(new SuperAction17(
						vecSuperAction,vecSound,vecAllEffect,
						vecShowRun,vecScriptRun,
						sourceRole,objectRole,im,damageShow,
						scriptData,scriptDirect,csDeBuff,firstFlee,deBuffEffectID
						));
				if (!firstFlee) {
					vecSuperAction.addElement(new SuperAction3(
							vecSuperAction,vecAllEffect,vecScriptRun,sourceRole,im,12
							));
				}
			}
			break;
		}
	}
	
	@Override
	public int getScriptNo() {
		return scriptNo;
	}
}
