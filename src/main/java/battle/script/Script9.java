/*
 * Builds the action queue for one melee attack. Each constructor looks up the attacker and the
 * target in the role table, records their ids in vecRole, then appends super actions to
 * vecSuperAction in the order they are to play. Optional camera and power-up steps come first,
 * then a move to a spot beside the target, the hit, and the return, with an extra step for some
 * body ranges. The approach spot is the target's position plus an offset picked from the attack
 * type and the attacker's body value. The second constructor adds a combo variant in which the
 * damage is carried on to a third role.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Both constructors do all their work by appending to the inherited vecRole and vecSuperAction;
 * the only other member is getScriptNo.
 */
public class Script9 extends Script{
	public final int scriptNo=8;
	public Script9(Vector vecScript,Hashtable hashRole,Vector vecEffect,Vector _vecSuperAction,Vector _vecSkill,BattleCam battleCam,ImageManage imageManage,DamageShow damageShow,int attackRole,int beHitRole,byte number,byte type,int damage,boolean die,boolean withCam,boolean withPowerUp,byte trainId,short trainEffectKey){
		super(vecScript);
		// Role ids are looked up as decimal strings; a missing attacker id leaves null here, and
		// the later getBody or getSiteDirect call on it throws a NullPointerException.
		BattleRoleConnect _attackRole=(BattleRoleConnect)(hashRole.get(String.valueOf(attackRole)));
		BattleRoleConnect _beHitRole=(BattleRoleConnect)(hashRole.get(String.valueOf(beHitRole)));
		vecRole.addElement(new Integer(attackRole));
		vecRole.addElement(new Integer(beHitRole));
		// With withCam the camera step is queued first, ahead of every other step in this script;
		// the attacker is cast to ShowConnect, so the role object must also implement that
		// interface or a ClassCastException follows.
		if(withCam)
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)_attackRole));
		// The power-up step gets a fixed skill name string and the attacker, and is queued after
		// the camera step and before SuperAction20.
		if(withPowerUp)
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,imageManage,"力斩",vecScriptRun,_vecSkill,_attackRole));
		// SuperAction20 is queued unconditionally in this constructor; the combo constructor below
		// has no such step.
		vecSuperAction.addElement(new SuperAction20(vecSuperAction,_vecSuperAction,_attackRole,imageManage));
		// These start values survive where a branch below sets only one axis: for example, type 0
		// with body 28 sets adjustX to 5 and keeps adjustY at 5.
		int adjustX=0,adjustY=5;
		//根据出招方式系列进行位置修正
		if(type==0||type==1||type==4||type==5){
			
			// The ranges are disjoint, so at most one branch applies; body values outside 7 to 30
			// and 35 to 46, such as 31 to 34, fall to the final else and reset both offsets to
			// zero.
			if(_attackRole.getBody()>=35&&_attackRole.getBody()<=38){
				adjustX=-12;
				adjustY=0;
			}	
			else if(_attackRole.getBody()>=39&&_attackRole.getBody()<=42){
				adjustX=-16;
				adjustY=-5;
			}
			else if(_attackRole.getBody()>=43&&_attackRole.getBody()<=46){
				adjustX=-16;
				adjustY=0;
			}	
			else
			if(_attackRole.getBody()>=7&&_attackRole.getBody()<=10){
				adjustX=3;
				adjustY=3;
			}
			else if(_attackRole.getBody()>=11&&_attackRole.getBody()<=14){
				adjustX=3;
				adjustY=3;
			}
			else if(_attackRole.getBody()>=15&&_attackRole.getBody()<=18){
				adjustX=5;
				adjustY=-6;
			}
			else if(_attackRole.getBody()>=19&&_attackRole.getBody()<=22){
				adjustX=6;
				adjustY=6;
			}
			else if(_attackRole.getBody()>=23&&_attackRole.getBody()<=26){
				adjustX=8;
				adjustY=8;
			}
			else if(_attackRole.getBody()>=27&&_attackRole.getBody()<=30){
				adjustX=5;
			}
			else{
				adjustX=0;
				adjustY=0;
			}
				
				
		}
		else if(type==2){
			
			// For type 2 the last range widens to 27 to 34, and several branches set only adjustX,
			// so adjustY keeps its start value: body 16, say, gives adjustX 10 and adjustY 5.
			if(_attackRole.getBody()>=35&&_attackRole.getBody()<=38){
				adjustX=-2;
			}
			else if(_attackRole.getBody()>=39&&_attackRole.getBody()<=42){
				adjustX=-8;
				adjustY=7;
			}
			else if(_attackRole.getBody()>=43&&_attackRole.getBody()<=46){
				adjustX=-10;
				adjustY=7;
			}
			else if(_attackRole.getBody()>=7&&_attackRole.getBody()<=10){
				adjustX=10;
			}
			else if(_attackRole.getBody()>=11&&_attackRole.getBody()<=14){
				adjustX=10;
				adjustY=10;
			}
			else if(_attackRole.getBody()>=15&&_attackRole.getBody()<=18){
				adjustX=10;
			}
			else if(_attackRole.getBody()>=19&&_attackRole.getBody()<=22){
				adjustX=10;
				adjustY=10;
			}
			else if(_attackRole.getBody()>=23&&_attackRole.getBody()<=26){
				adjustX=10;
			}
			else if(_attackRole.getBody()>=27&&_attackRole.getBody()<=34){
				adjustX=10;
				adjustY=8;
			}
			else{
				
				adjustX=0;
				adjustY=0;
			}
				
				
		}
		else if(type==3){
			// Type 3 only distinguishes 35 to 38 from 39 to 46; every other body value gets no
			// offset.
			if(_attackRole.getBody()>=35&&_attackRole.getBody()<=38){
				adjustX=-7;
				adjustY=11;
			}
			else if((_attackRole.getBody()>=39&&_attackRole.getBody()<=42)||(_attackRole.getBody()>=43&&_attackRole.getBody()<=46)){
				adjustX=-13;
				adjustY=8;
			}
			else {
				adjustX=0;
				adjustY=0;
			}
				
		}
		else{
			// Any other type, including 6, zeroes both offsets, even though type 6 still takes the
			// approach path below.
			adjustX=0;
			adjustY=0;
		}
		// Only siteDirect 0 and 1 queue movement and a hit; for any other value the script ends
		// with only the steps queued above.
		if(_attackRole.getSiteDirect()==0){//0:左边
		 // Types 0, 1, 4, 5 and 6 share one path, and a type outside 0 to 6 queues nothing on this
		 // side.
		 if((type==0)||(type==1)||(type==4)||(type==5)||(type==6)) {
				// The destination sits left of and above the target's vertical middle: with target
				// x 100, y 60, height 40, type 0 and body 40 (offsets -16 and -5), the move goes
				// to 100-30-16 = 54 and 60+20-32-5 = 43.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()-30+adjustX,_beHitRole.getY()+(_beHitRole.getHeight()>>1)-32+adjustY));
				// The hit step receives the full damage and the die flag, together with number,
				// type and the training values, and is queued between the approach and the return
				// step.
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,die,trainId,trainEffectKey));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
				// The extra SuperAction97 is queued only for body values 35 to 58, and the mask
				// means only the low 8 bits of the body value are compared, unlike the offset
				// tests above, which use the raw value.
				if((_attackRole.getBody()&0xFF)>=35&&(_attackRole.getBody()&0xFF)<=58)
				vecSuperAction.addElement(new SuperAction97(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
			else if(type==2){
				// Type 2 stands further off, at 40 and 42 instead of 30 and 32, before the same
				// kind of offsets is added.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()-40+adjustX,_beHitRole.getY()+(_beHitRole.getHeight()>>1)-42+adjustY));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,die,trainId,trainEffectKey));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
				if((_attackRole.getBody()&0xFF)>=35&&(_attackRole.getBody()&0xFF)<=58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
			 else if(type==3){
				// Type 3 uses the type 2 destination and differs only in what follows the hit.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()-40+adjustX,_beHitRole.getY()+(_beHitRole.getHeight()>>1)-42+adjustY));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,die,trainId,trainEffectKey));
				// When the target dies, neither SuperAction3 nor SuperAction97 is queued, so the
				// queue ends with the hit.
				if(!die){
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
					if((_attackRole.getBody()&0xFF)>=35&&(_attackRole.getBody()&0xFF)<=58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
				}
			}
			
		}
		else if(_attackRole.getSiteDirect()==1){//1:右边
		// On the right side the offsets computed above are not used: the destination is fixed
		// relative to the target's right edge, and no SuperAction97 is queued for any type.
		if((type==0)||(type==1)||(type==4)||(type==5)||(type==6)) {
				// Example: a target at x 100, width 30, y 60, height 40 gives 100+30+16 = 146 and
				// 60+20-4 = 76.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()+_beHitRole.getWidth()+16,_beHitRole.getY()+(_beHitRole.getHeight()>>1)-4));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,die,trainId,trainEffectKey));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
			// This is a separate if rather than an else-if, but types 2 and 3 are not in the first
			// set, so at most one branch runs.
			if(type==2){
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()+_beHitRole.getWidth()+26,_beHitRole.getY()+(_beHitRole.getHeight()>>1)+6));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,die,trainId,trainEffectKey));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
			 else if(type==3){
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()+_beHitRole.getWidth()+26,_beHitRole.getY()+(_beHitRole.getHeight()>>1)+6));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,die,trainId,trainEffectKey));
				// As on the left, a fatal type 3 hit ends the queue with the hit.
				if(!die)
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
		}
	}
	/**
	 * 用来显示连击，连击中的第三方
	 */
	public Script9(Vector vecScript,Hashtable hashRole,Vector vecEffect,Vector _vecSuperAction,Vector _vecSkill,BattleCam battleCam,ImageManage imageManage,DamageShow damageShow,int firstId,int secondId,byte number,byte type,int damage,boolean die,boolean withCamera,boolean withPowerUp,byte trainId,short trainEffectKey,int thirdId){
		// firstId is the attacker and secondId the role it moves to; a non-zero thirdId names the
		// role that takes the real damage, while 0 means no third role.
		super(vecScript);
		BattleRoleConnect _attackRole=(BattleRoleConnect)(hashRole.get(String.valueOf(firstId)));
		BattleRoleConnect _beHitRole=(BattleRoleConnect)(hashRole.get(String.valueOf(secondId)));
		BattleRoleConnect _beThirdRole;
		vecRole.addElement(new Integer(firstId));
		vecRole.addElement(new Integer(secondId));
		// A non-zero thirdId forces type to 4, so a combo always takes the shared 0, 1, 4, 5, 6
		// branch below, the only place the third role is used; with thirdId 0 the third role stays
		// null and no branch reads it.
		if(thirdId!=0){
			_beThirdRole=(BattleRoleConnect)(hashRole.get(String.valueOf(thirdId)));
			vecRole.addElement(new Integer(thirdId));
			type=4;//对于第三方，默认为中间2击
		}else{
			_beThirdRole=null;//没有第三打击人，不产生任何影响
		}
		if(withCamera)
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)_attackRole));//抬头,显示战斗状态的第一幕
		// _die goes to the second role's steps, while the original die is still handed to
		// SuperAction94 for the third role, so in a combo only the third role can be shown dying.
		boolean _die=die;
		if(thirdId!=0)
			_die=false;//第三方已打击结束，且参数已经传入第三方，自己的die就没用了
		// Unlike the first constructor, the power-up queues SuperAction71 before SuperAction81,
		// and no SuperAction20 follows.
		if(withPowerUp){
			vecSuperAction.addElement(new SuperAction71(vecSuperAction,imageManage,"力斩",vecScriptRun,_vecSkill));
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,imageManage,"力斩",vecScriptRun,_vecSkill,_attackRole));
		}
		// The start values differ from the first constructor's, but the only branches that keep
		// adjustX at 3 are body 7 to 14 for types 0, 1, 4 and 5, where the first constructor also
		// sets 3, so both constructors yield the same offsets.
		int adjustX=3,adjustY=5;
		//根据出招方式系列进行位置修正
		if(type==0||type==1||type==4||type==5){
			
			// A combo always reaches this table, since type was forced to 4 above.
			if(_attackRole.getBody()>=35&&_attackRole.getBody()<=38){
				adjustX=-12;
				adjustY=0;
			}	
			else if(_attackRole.getBody()>=39&&_attackRole.getBody()<=42){
				adjustX=-16;
				adjustY=-5;
			}
			else if(_attackRole.getBody()>=43&&_attackRole.getBody()<=46){
				adjustX=-16;
				adjustY=0;
			}	
			else
			if(_attackRole.getBody()>=7&&_attackRole.getBody()<=10){
				
				adjustY=3;
			}
			else if(_attackRole.getBody()>=11&&_attackRole.getBody()<=14){
				
				adjustY=3;
			}
			else if(_attackRole.getBody()>=15&&_attackRole.getBody()<=18){
				adjustX=5;
				adjustY=-6;
			}
			else if(_attackRole.getBody()>=19&&_attackRole.getBody()<=22){
				adjustX=6;
				adjustY=6;
			}
			else if(_attackRole.getBody()>=23&&_attackRole.getBody()<=26){
				adjustX=8;
				adjustY=8;
			}
			else if(_attackRole.getBody()>=27&&_attackRole.getBody()<=30){
				adjustX=5;
			}
			else{
				adjustX=0;
				adjustY=0;
			}
				
				
		}
		else if(type==2){
			
			if(_attackRole.getBody()>=35&&_attackRole.getBody()<=38){
				adjustX=-2;
			}
			else if(_attackRole.getBody()>=39&&_attackRole.getBody()<=42){
				adjustX=-8;
				adjustY=7;
			}
			else if(_attackRole.getBody()>=43&&_attackRole.getBody()<=46){
				adjustX=-10;
				adjustY=7;
			}
			else if(_attackRole.getBody()>=7&&_attackRole.getBody()<=10){
				adjustX=10;
			}
			else if(_attackRole.getBody()>=11&&_attackRole.getBody()<=14){
				adjustX=10;
				adjustY=10;
			}
			else if(_attackRole.getBody()>=15&&_attackRole.getBody()<=18){
				adjustX=10;
			}
			else if(_attackRole.getBody()>=19&&_attackRole.getBody()<=22){
				adjustX=10;
				adjustY=10;
			}
			else if(_attackRole.getBody()>=23&&_attackRole.getBody()<=26){
				adjustX=10;
			}
			else if(_attackRole.getBody()>=27&&_attackRole.getBody()<=34){
				adjustX=10;
				adjustY=8;
			}
			else{
				
				adjustX=0;
				adjustY=0;
			}
				
				
		}
		else if(type==3){
			if(_attackRole.getBody()>=35&&_attackRole.getBody()<=38){
				adjustX=-7;
				adjustY=11;
			}
			else if((_attackRole.getBody()>=39&&_attackRole.getBody()<=42)||(_attackRole.getBody()>=43&&_attackRole.getBody()<=46)){
				adjustX=-13;
				adjustY=8;
			}
			else {
				adjustX=0;
				adjustY=0;
			}
				
		}
		else{
			adjustX=0;
			adjustY=0;
		}
		// Only siteDirect 0 and 1 queue movement; for any other value the script holds just the
		// camera and power-up steps.
		if(_attackRole.getSiteDirect()==0){//0:左边
		 if((type==0)||(type==1)||(type==4)||(type==5)||(type==6)) {
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()-30+adjustX,_beHitRole.getY()+(_beHitRole.getHeight()>>1)-32+adjustY));
					if(thirdId!=0){//如果是连击，第二人的伤害为特殊伤害
						// In a combo the second role's hit is queued with damage 0 and _die false,
						// and SuperAction94 then receives the real damage and die for the third
						// role, with type 2, a null argument and the values 0 and -2.
						vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,0,_die,trainId,trainEffectKey));
						vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beThirdRole,imageManage,damageShow,number,(byte)2,damage,die,trainId,null,trainEffectKey,0,-2));
					}else{
						// Without a third role this matches the first constructor's hit, since
						// _die equals die.
						vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,_die,trainId,trainEffectKey));
					}
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
				if((_attackRole.getBody()&0xFF)>=35&&(_attackRole.getBody()&0xFF)<=58)
				vecSuperAction.addElement(new SuperAction97(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
			else if(type==2){
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()-40+adjustX,_beHitRole.getY()+(_beHitRole.getHeight()>>1)-42+adjustY));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,_die,trainId,trainEffectKey));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
				if((_attackRole.getBody()&0xFF)>=35&&(_attackRole.getBody()&0xFF)<=58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
			 else if(type==3){
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()-40+adjustX,_beHitRole.getY()+(_beHitRole.getHeight()>>1)-42+adjustY));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,_die,trainId,trainEffectKey));
				// A combo never reaches type 3, because type is forced to 4, so here _die equals
				// die and a fatal hit ends the queue with the hit.
				if(!_die){
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
					if((_attackRole.getBody()&0xFF)>=35&&(_attackRole.getBody()&0xFF)<=58)
					vecSuperAction.addElement(new SuperAction97(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
				}
			}
			
		}
		else if(_attackRole.getSiteDirect()==1){//1:右边
		if((type==0)||(type==1)||(type==4)||(type==5)||(type==6)) {
				// On the right side the destination is again fixed beside the target's right edge,
				// the offsets are unused, and no SuperAction97 is queued.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()+_beHitRole.getWidth()+16,_beHitRole.getY()+(_beHitRole.getHeight()>>1)-4));
					if(thirdId!=0){//如果是连击，第二人的伤害为特殊伤害
						// Same split as on the left: zero damage to the second role, and real
						// damage and die passed on to the third.
						vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,0,_die,trainId,trainEffectKey));
						vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beThirdRole,imageManage,damageShow,number,(byte)2,damage,die,trainId,null,trainEffectKey,0,-2));
					}else{
						vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,_die,trainId,trainEffectKey));
					}


				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
			// Types 2 and 3 never match the set above, so this separate if cannot run after it.
			if(type==2){
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()+_beHitRole.getWidth()+26,_beHitRole.getY()+(_beHitRole.getHeight()>>1)+6));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,_die,trainId,trainEffectKey));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
			 else if(type==3){
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12,_beHitRole.getX()+_beHitRole.getWidth()+26,_beHitRole.getY()+(_beHitRole.getHeight()>>1)+6));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,vecEffect,_vecSuperAction,_vecSkill,vecScriptRun,_attackRole,_beHitRole,imageManage,damageShow,number,type,damage,_die,trainId,trainEffectKey));
				if(!_die)
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,_vecSuperAction,vecScriptRun,_attackRole,imageManage,12));
			}
		}

	}

	public int getScriptNo(){
		// Returns the constant field, which is 8 in this class.
		return scriptNo;
	}
}
