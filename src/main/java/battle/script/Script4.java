/*
 * Builds the action list for a ranged weapon attack. The attacker and target are looked up by
 * number in the role table, and a SuperAction81 with a skill label may be added first. An Arrow is
 * then placed beside the target, based on the attacker's side and AnimaNo, and shared by a
 * SuperAction6 and a following SuperAction7 that carries the angle, damage and hit data. The
 * second constructor can add a third target: the main target then takes no damage, and a
 * SuperAction94 delivers Hurt to the third target. Each step only appends to vecSuperAction and
 * vecRole, which come from Script.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect.Arrow;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction6;
import battle.superaction.SuperAction7;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import mathPack.Triangle;

public class Script4 extends Script
{
	/**
	 * Number that identifies this kind of script, returned by getScriptNo.
	 */
	public final int scriptNo = 4;
	/**
	 * Role numbers become table keys through String.valueOf. RoleNo1 must resolve to a role, since
	 * getSiteDirect is called on it without a check. RoleNo2 must resolve whenever that side is 0
	 * or 1.
	 */
	public Script4(Vector vecScript, Hashtable hashTab_BattleRole, Vector vecBullet , Vector vecEffectList , Vector vecTarget , BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int RoleNo1, int RoleNo2, byte harmNo , byte AnimaNo,int Hurt,byte dirNo,boolean isHit, byte level,  ZData vecobate[], short effectNo, boolean isInitProp)
	{
		super( vecScript );
		
		
		BattleRoleConnect aRole1 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(RoleNo1));
		BattleRoleConnect aRole2 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(RoleNo2));
		
		
		// Both roles go into vecRole even when the side is neither 0 nor 1, in which case no arrow
		// actions are added.
		vecRole.addElement(new Integer( RoleNo1 ));
		vecRole.addElement(new Integer( RoleNo2 ));
		
		// harmNo 4 or 5 adds a SuperAction81 with the 破魔 label and 6 adds one with the 偷窃 label,
		// ahead of the arrow actions; any other harmNo skips this step.
		if(harmNo == 4 || harmNo == 5){
			SuperAction81 vecAction = new SuperAction81( this.vecSuperAction, imageManage, "破魔", vecScriptRun, vecTarget, aRole1);
			this.vecSuperAction.addElement(vecAction);
		}else if(harmNo == 6){
			SuperAction81 vecAction = new SuperAction81( this.vecSuperAction, imageManage, "偷窃", vecScriptRun, vecTarget, aRole1);
			this.vecSuperAction.addElement(vecAction);
		}
		
		
		
		if( aRole1.getSiteDirect() == 0 ) //左侧我方角色向右
		{
			// Side 0 builds the Arrow with code 0 and side 1 with code 4. isInitProp adds a light
			// to this one Arrow, which both later actions share.
			Arrow vecData = new Arrow( imageManage , (byte)0);
			
			if( isInitProp )
			{
				vecData.addLight(imageManage);
			}
			
			int arrowX = 0;
			int arrowY = 0;
			
			// The arrow point sits against the target's left edge. Example: a target at x 200, y
			// 100 with height 60 and an arrow 40 wide and 10 high gives arrowX 160 and arrowY 100
			// - 10 + 30 = 120. AnimaNo outside 0 to 5 leaves the point at 0, 0.
			if( AnimaNo == 0 || AnimaNo == 1 )
			{
				arrowX = aRole2.getX() - vecData.getWidth() ;
				arrowY = aRole2.getY() - vecData.getHeight() + (aRole2.getHeight()>>1) ;
				
			}
			else if( AnimaNo == 2 )
			{
				// AnimaNo 2 and 3 ignore the arrow's size: x is 45 left of the target, and y is 21
				// (25 for AnimaNo 3) above the target's vertical middle.
				arrowX = aRole2.getX() - 45;
				arrowY = aRole2.getY() + (aRole2.getHeight()>> 1)- 21;
			}
			else if( AnimaNo == 3 )
			{
				arrowX = aRole2.getX() - 45;
				arrowY = aRole2.getY() + (aRole2.getHeight()>> 1)- 25;

				
			}
			else if( AnimaNo == 4 || AnimaNo == 5)
			{
				arrowX = aRole2.getX() - vecData.getWidth() ;
				arrowY = aRole2.getY() - vecData.getHeight() + (aRole2.getHeight() >>1);
			}
			
			// The angle stays 0 unless the weapon is 4 or 5. Both aim from 5 right of the target's
			// origin, 16 down for weapon 4 and 18 down for weapon 5, toward the arrow point.
			int angle = 0;
			if( aRole1.getWeapon() == 4 )
			{
				// 飞刀
				angle = Triangle.angle( aRole2.getX()+5 ,aRole2.getY()+16 , arrowX, arrowY );
			}
			else if( aRole1.getWeapon() == 5)
			{
				// 弓箭
				angle = Triangle.angle( aRole2.getX()+5 ,aRole2.getY()+18 , arrowX, arrowY );
			}
			
			
			// SuperAction6 gets the same Arrow and point as SuperAction7 and is appended before
			// it; the value 30 is passed as is.
			SuperAction6 vecAction1 = new SuperAction6( this.vecSuperAction, vecEffectList, vecScriptRun, aRole1, vecData, arrowX, arrowY, 30 );
			this.vecSuperAction.addElement( vecAction1 );
			
			
			SuperAction7 vecAction2 = new SuperAction7( this.vecSuperAction, vecBullet, vecEffectList, vecTarget, vecScriptRun, battleCam, aRole1, aRole2, imageManage, damageShow, vecData, arrowX, arrowY, angle,harmNo,AnimaNo,Hurt, dirNo,isHit,true,level,vecobate,effectNo);
			this.vecSuperAction.addElement( vecAction2 );

		
			
		}
		else if( aRole1.getSiteDirect() == 1 ) //右侧我方角色向左
		{
			Arrow vecData = new Arrow( imageManage  , (byte)4);
			if( isInitProp )
			{
				vecData.addLight(imageManage);
			}
			
			int arrowX = 0;
			int arrowY = 0;
			
			if( AnimaNo == 0 || AnimaNo == 1 )
			{
				// On side 1 the point is on the target's right edge at its vertical middle, and
				// the arrow's size is not used.
				arrowX = aRole2.getX() + aRole2.getWidth();
				arrowY = aRole2.getY() + (aRole2.getHeight()>>1);
				
			}
			else if( AnimaNo == 2 )
			{
				// Net offsets: -17 + 12 + 17 is +12 on x, and -16 + 15 is -1 on y. AnimaNo 3 uses
				// -16 + 23, which is +7.
				arrowX = aRole2.getX() + aRole2.getWidth() - 17 + 12 + 17;
				arrowY = aRole2.getY() + (aRole2.getHeight()>> 1)- 16 + 15;
			}
			else if( AnimaNo == 3 )
			{
				arrowX = aRole2.getX() + aRole2.getWidth() - 17 + 12 + 17;
				arrowY = aRole2.getY() + (aRole2.getHeight()>> 1)- 16 + 23;
				
			}
			else if( AnimaNo == 4 || AnimaNo == 5)
			{
				arrowX = aRole2.getX() + aRole2.getWidth();
				arrowY = aRole2.getY() + (aRole2.getHeight() >>1);
			}
			
			// Side 1 computes the angle for every weapon, from 25 left of and 8 below the target's
			// origin.
			int angle = Triangle.angle(  aRole2.getX() - 25,aRole2.getY()+8, arrowX, arrowY );
			
			
			SuperAction6 vecAction1 = new SuperAction6( this.vecSuperAction, vecEffectList, vecScriptRun, aRole1, vecData, arrowX, arrowY, 30 );
			this.vecSuperAction.addElement( vecAction1 );
			// 特效数据 目标角色数据 武器数据
			SuperAction7 vecAction2 = new SuperAction7( this.vecSuperAction, vecBullet, vecEffectList, vecTarget, vecScriptRun, battleCam, aRole1, aRole2, imageManage, damageShow, vecData, arrowX, arrowY, angle, harmNo, AnimaNo, Hurt, dirNo,isHit, true, level, vecobate, effectNo);
			this.vecSuperAction.addElement( vecAction2 );
		
			
		}
		
		
	}
	
	/**
	 * 群攻
	 */
	public Script4(Vector vecScript , Hashtable hashTab_BattleRole, Vector vecBullet , Vector vecEffectList , Vector vecTarget , BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int RoleNo1, int RoleNo2, byte harmNo , byte AnimaNo,int Hurt,byte dirNo,boolean isHit, byte level,  ZData vecobate[], short effectNo, boolean isInitProp,int RoleNo3)
	{
		// This follows the single-target constructor step for step when RoleNo3 is 0.
		super( vecScript );
		
		
		BattleRoleConnect aRole1 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(RoleNo1));
		BattleRoleConnect aRole2 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(RoleNo2));
		BattleRoleConnect aRole3 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(RoleNo3));
		
		vecRole.addElement(new Integer( RoleNo1 ));
		vecRole.addElement(new Integer( RoleNo2 ));
		
		boolean isHit1 = isHit;
		// A non-zero RoleNo3 registers the third role and forces AnimaNo 4, so the edge placement
		// is used whatever AnimaNo was passed. It also clears isHit1 for the main target, while
		// the caller's isHit still goes to the third target.
		if(RoleNo3 != 0 ){
			aRole3 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(RoleNo3));
			vecRole.addElement(new Integer( RoleNo3 ));
			AnimaNo = 4;
			isHit1 = false;
		} 
		
		
		
		
		if(harmNo == 4 || harmNo == 5){
			SuperAction81 vecAction = new SuperAction81( this.vecSuperAction, imageManage, "破魔", vecScriptRun, vecTarget, aRole1);
			this.vecSuperAction.addElement(vecAction);
		}else if(harmNo == 6){
			SuperAction81 vecAction = new SuperAction81( this.vecSuperAction, imageManage, "偷窃", vecScriptRun, vecTarget, aRole1);
			this.vecSuperAction.addElement(vecAction);
		}
		
		
		
		
		
		if( aRole1.getSiteDirect() == 0 ) //左侧我方角色向右
		{
			Arrow vecData = new Arrow( imageManage , (byte)0);
			
			
			
			if( isInitProp )
			{
				vecData.addLight(imageManage);
			}
			
			int arrowX = 0;
			int arrowY = 0;
			
			if( AnimaNo == 0 || AnimaNo == 1 )
			{
				arrowX = aRole2.getX() - vecData.getWidth() ;
				arrowY = aRole2.getY() - vecData.getHeight() + (aRole2.getHeight()>>1) ;
				
			}
			else if( AnimaNo == 2 )
			{
				arrowX = aRole2.getX() - 45;
				arrowY = aRole2.getY() + (aRole2.getHeight()>> 1)- 21;
			}
			else if( AnimaNo == 3 )
			{
				arrowX = aRole2.getX() - 45;
				arrowY = aRole2.getY() + (aRole2.getHeight()>> 1)- 25;

				
			}
			else if( AnimaNo == 4 || AnimaNo == 5)
			{
				arrowX = aRole2.getX() - vecData.getWidth() ;
				arrowY = aRole2.getY() - vecData.getHeight() + (aRole2.getHeight() >>1);
			}
			
			int angle = 0;
			if( aRole1.getWeapon() == 4 )
			{
				// 飞刀
				angle = Triangle.angle( aRole2.getX()+5 ,aRole2.getY()+16 , arrowX, arrowY );
			}
			else if( aRole1.getWeapon() == 5)
			{
				// 弓箭
				angle = Triangle.angle( aRole2.getX()+5 ,aRole2.getY()+18 , arrowX, arrowY );
			}
			
			
			SuperAction6 vecAction1 = new SuperAction6( this.vecSuperAction, vecEffectList, vecScriptRun, aRole1, vecData, arrowX, arrowY, 30 );
			this.vecSuperAction.addElement( vecAction1 );
			int x = 0 ;
			// With a third target, the main target's SuperAction7 carries damage 0. SuperAction94
			// then gets aRole3, code 2, the full Hurt and the original isHit. Otherwise x takes
			// Hurt.
			if(RoleNo3 != 0){//如果有第三个目标 那么伤害值就为0 后面加上一个特效
				x = 0;
				SuperAction7 vecAction2 = new SuperAction7( this.vecSuperAction, vecBullet, vecEffectList, vecTarget, vecScriptRun, battleCam, aRole1, aRole2, imageManage, damageShow, vecData, arrowX, arrowY, angle,harmNo,AnimaNo,x, dirNo,isHit1,true,level,vecobate,effectNo);
				this.vecSuperAction.addElement( vecAction2 );
				SuperAction94 vecAction3 = new SuperAction94( this.vecSuperAction, vecBullet,vecEffectList,vecTarget,vecScriptRun,aRole1,aRole3,imageManage,damageShow,harmNo,(byte)2,Hurt,isHit,level,vecobate,effectNo,0,0);
				this.vecSuperAction.addElement( vecAction3 );
			}else{
				x = Hurt;
				SuperAction7 vecAction2 = new SuperAction7( this.vecSuperAction, vecBullet, vecEffectList, vecTarget, vecScriptRun, battleCam, aRole1, aRole2, imageManage, damageShow, vecData, arrowX, arrowY, angle,harmNo,AnimaNo,x, dirNo,isHit1,true,level,vecobate,effectNo);
				this.vecSuperAction.addElement( vecAction2 );
			}
			


		
			
		}
		else if( aRole1.getSiteDirect() == 1 ) //右侧我方角色向左
		{
			Arrow vecData = new Arrow( imageManage  , (byte)4);
			if( isInitProp )
			{
				vecData.addLight(imageManage);
			}
			
			int arrowX = 0;
			int arrowY = 0;
			
			if( AnimaNo == 0 || AnimaNo == 1 )
			{
				arrowX = aRole2.getX() + aRole2.getWidth();
				arrowY = aRole2.getY() + (aRole2.getHeight()>>1);
				
			}
			else if( AnimaNo == 2 )
			{
				arrowX = aRole2.getX() + aRole2.getWidth() - 17 + 12 + 17;
				arrowY = aRole2.getY() + (aRole2.getHeight()>> 1)- 16 + 15;
			}
			else if( AnimaNo == 3 )
			{
				arrowX = aRole2.getX() + aRole2.getWidth() - 17 + 12 + 17;
				arrowY = aRole2.getY() + (aRole2.getHeight()>> 1)- 16 + 23;
				
			}
			else if( AnimaNo == 4 || AnimaNo == 5)
			{
				arrowX = aRole2.getX() + aRole2.getWidth();
				arrowY = aRole2.getY() + (aRole2.getHeight() >>1);
			}
			
			int angle = Triangle.angle(  aRole2.getX() - 25,aRole2.getY()+8, arrowX, arrowY );
			
			
			SuperAction6 vecAction1 = new SuperAction6( this.vecSuperAction, vecEffectList, vecScriptRun, aRole1, vecData, arrowX, arrowY, 30 );
			this.vecSuperAction.addElement( vecAction1 );
			// x stays 0 for the third-target case, as on the left side.
			int x = 0;
			// 特效数据 目标角色数据 武器数据
			if(RoleNo3 != 0){
				SuperAction7 vecAction2 = new SuperAction7( this.vecSuperAction, vecBullet, vecEffectList, vecTarget, vecScriptRun, battleCam, aRole1, aRole2, imageManage, damageShow, vecData, arrowX, arrowY, angle,harmNo,AnimaNo,x, dirNo,isHit1,true,level,vecobate,effectNo);
				this.vecSuperAction.addElement( vecAction2 );
				SuperAction94 vecAction3 = new SuperAction94( this.vecSuperAction, vecBullet,vecEffectList,vecTarget,vecScriptRun,aRole1,aRole3,imageManage,damageShow,harmNo,(byte)2,Hurt,isHit,level,vecobate,effectNo,0,0);
				this.vecSuperAction.addElement( vecAction3 );
			}else{
				x = Hurt;
				SuperAction7 vecAction2 = new SuperAction7( this.vecSuperAction, vecBullet, vecEffectList, vecTarget, vecScriptRun, battleCam, aRole1, aRole2, imageManage, damageShow, vecData, arrowX, arrowY, angle, harmNo, AnimaNo, x, dirNo,isHit1, true, level, vecobate, effectNo);
				this.vecSuperAction.addElement( vecAction2 );
			}

		}
		
		
	}
	public int getScriptNo()
	{
		return scriptNo;
	}
}
