/*
 * Builds the queued animation steps for one arrow shot from one battle role at another, optionally
 * striking a second role as well. Each constructor looks up the roles' BattleRoleConnect objects
 * in connectHT by the string form of their ids and records the ids in vecRole. It then appends
 * actions to the shared vecSuperAction: a SuperAction57 on the attacker, an optional SuperAction81
 * label chosen by shootType, a SuperAction8 that spawns the arrow, and a SuperAction7 that moves
 * it to the hit point. The arrow's end point and rotation depend on the attacker's side
 * (getSiteDirect 0 or 1) and on hitPart.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction7;
import battle.superaction.SuperAction8;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import mathPack.Triangle;

public class Script5 
	extends Script {

	/**
	 * Identifier returned by getScriptNo; it is fixed at 5 for every instance.
	 */
	public final int scriptNo = 5;

	/**
	 * 构造函数
	 * @param role 攻击方
	 * @param target 防守方
	 * @param hitPart 射中位置
	 */
	public Script5(Vector vecSuperAction, Hashtable connectHT, Vector vecAnim, Vector vecEffect, 
			Vector vecSound, BattleCam cam, ImageManage imageManage, DamageShow damageShow, 
			int role, int target, byte shootType, byte hitPart,
			int shootNum, byte hitEffect, boolean oneShoot, byte layer, ZData[] datas){
		// Delegates with a speed of 0, so this form queues the same actions as passing (short)0 to
		// the full constructor.
		this(vecSuperAction, connectHT, vecAnim, vecEffect, 
				vecSound, cam, imageManage, damageShow, 
				role, target, shootType, hitPart,
				shootNum, hitEffect, oneShoot, layer, datas, (short)0);
	}
	
	/**
	 * connectHT must map String.valueOf(role) and String.valueOf(target) to BattleRoleConnect
	 * instances. The attacker's connector is dereferenced for getSiteDirect without a null check,
	 * and the target's coordinates are read to compute the arrow point and angle.
	 */
	public Script5(Vector vecSuperAction, Hashtable connectHT, Vector vecAnim, Vector vecEffect, 
			Vector vecSound, BattleCam cam, ImageManage imageManage, DamageShow damageShow, 
			int role, int target, byte shootType, byte hitPart,
			int shootNum, byte hitEffect, boolean oneShoot,
			byte layer, ZData[] datas, short speed){
		
		super(vecSuperAction);

		// 获得攻击方的连接器
		BattleRoleConnect roleConnect = (BattleRoleConnect)connectHT.get(
				String.valueOf(role));
		// 获得被攻击方的连接器
		BattleRoleConnect targetConnect = (BattleRoleConnect)connectHT.get(
				String.valueOf(target));

		// 增加脚本动作的角色
		vecRole.addElement(new Integer(role));
		vecRole.addElement(new Integer(target));
		
		// 创建超级动作
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, (ShowConnect)roleConnect));
		
		// 根据射击类型显示文字效果
		switch(shootType){
			// Only shootType 4, 5 and 6 queue a SuperAction81 label, with 4 and 5 sharing one
			// text. Any other value goes straight on to the arrow actions.
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "破魔", this.vecScriptRun, vecSound, roleConnect));
				break;
					
			case 6:
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "偷窃", this.vecScriptRun, vecSound, roleConnect));
				break;
		}
		
		// The side value picks the Arrow variant (0 or 4) and which edge of the target the arrow
		// ends at. A side other than 0 or 1 queues no arrow or hit actions, which leaves only the
		// actions added above.
		if (roleConnect.getSiteDirect() == 0){
			// 攻击动作 射击敌人用的弓箭
			EffectConnect effectConnect = new Arrow(imageManage, (byte)0);
			// x坐标
			int x = 0;
			// y坐标
			int y = 0;
			// 选择射到位置
			switch (hitPart) {
			// hitPart 0, 1, 4 and 5 all start from the target's left edge at half its height, then
			// step back by the arrow's width and height. Example: a target at (200,100) with
			// height 60 and an arrow 30 wide and 10 high gives x = 170 and y = 100 - 10 + 30 =
			// 120.
			case 0 :
				x = targetConnect.getX() - effectConnect.getWidth();
				y = targetConnect.getY()  - effectConnect.getHeight() +  
					(targetConnect.getHeight() >> 1);
				break;
			case 1 :
				x = targetConnect.getX() - effectConnect.getWidth();
				y = targetConnect.getY()  - effectConnect.getHeight() +  
					(targetConnect.getHeight() >> 1);
				break;
			// hitPart 2 and 3 use fixed pixel offsets instead of the arrow size: 45 left of the
			// target's x, and 21 (part 2) or 25 (part 3) above its vertical middle. A hitPart
			// outside 0 to 5 leaves x and y at 0.
			case 2 :
				x = targetConnect.getX()  - 45;
				y = targetConnect.getY() + (targetConnect.getHeight() >> 1) - 21;
				break;			
			case 3 :
				x = targetConnect.getX()  - 45;
				y = targetConnect.getY() + (targetConnect.getHeight() >> 1) - 25;
				break;	
			// After the switch, the angle runs from (target x + 5, target y + 16) to the chosen
			// (x, y). SuperAction8 is queued before SuperAction7, and both get the same Arrow
			// object and end point. SuperAction8 takes the fixed values 40 and true, while
			// SuperAction7 also takes the angle, the shot parameters and speed.
			case 4 :	
			case 5 :	
				x = targetConnect.getX() - effectConnect.getWidth();
				y = targetConnect.getY()  - effectConnect.getHeight() +  
					(targetConnect.getHeight() >> 1);
				break;	
			}			
	
			// 获得旋转角度
			int angle = Triangle.angle(targetConnect.getX() + 5, 
					targetConnect.getY() + 16, x, y);

			// 创建超级动作   生成弓箭效果
			vecSuperAction.addElement(new SuperAction8(vecSuperAction, vecEffect, 
					vecSound,vecScriptRun, cam, imageManage, roleConnect,
					effectConnect, x, y, 40, true));

			// 创建超级动作   移动弓箭效果,射中画面对象
			vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecAnim, 
					vecEffect, vecSound, vecScriptRun, cam, roleConnect,
					targetConnect, imageManage, damageShow,
					effectConnect, x, y, angle,
					shootType, hitPart, shootNum, hitEffect, oneShoot, true, layer, datas, speed));
		}
		else if (roleConnect.getSiteDirect() == 1){
			// 攻击动作 射击敌人用的弓箭
			Arrow effectConnect = new Arrow(imageManage, (byte)4);
			// 弓箭的x,y坐标
			int x = 0;
			// On side 1 the arrow uses Arrow variant 4 and ends to the right of the target,
			// measured from its right edge (x + width) rather than its left.
			int y = 0;

			// 选择射到位置
			switch (hitPart) {
			// hitPart 0, 1, 4 and 5 end exactly at the right edge, half way down; no arrow size is
			// subtracted on this side.
			case 0 :
				x =  targetConnect.getX() + targetConnect.getWidth();
				y =  targetConnect.getY() + (targetConnect.getHeight() >> 1);
				break;
			case 1 :
				x =  targetConnect.getX() + targetConnect.getWidth();
				y =  targetConnect.getY() + (targetConnect.getHeight() >> 1);
				break;
			// The offsets reduce to x = X + W + 12 and y = Y + H/2 - 1. Example: a target at
			// (300,100) with width 40 and height 60 gives (352, 129).
			case 2 :
				x = (targetConnect.getX() + targetConnect.getWidth() - 17) + 12 + 17;
				y = (targetConnect.getY() + (targetConnect.getHeight() >> 1) - 16) + 8 + 7;
				break;			
			// Same x as case 2, with y = Y + H/2 + 7; for the example target above that is (352,
			// 137).
			case 3 :
				x = (targetConnect.getX() + targetConnect.getWidth() - 17) + 12 + 17;
				y = (targetConnect.getY() + (targetConnect.getHeight() >> 1) - 16) + 8 + 15;
				break;	
			case 4 :	
			case 5 :	
				x =  targetConnect.getX() + targetConnect.getWidth();
				y =  targetConnect.getY() + (targetConnect.getHeight() >> 1);
				break;	
			}			
	
			// 获得旋转角度
			int angle = Triangle.angle(targetConnect.getX() - 25,
					targetConnect.getY() + 8, x, y);

			// 创建超级动作 攻击者弓箭的自动创建   
			SuperAction8 superAction8; 
			// As on side 0, the angle here is taken from (target x - 25, target y + 8). Only
			// SuperAction7 receives speed; SuperAction8 gets the fixed 40 and true.
			vecSuperAction.addElement(superAction8 = 
				new SuperAction8(vecSuperAction, vecEffect, vecSound, 
					vecScriptRun, cam, imageManage, roleConnect,
					effectConnect, x, y, 40, true));

			// 创建超级动作   移动弓箭效果,射中画面对象
			vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecAnim, 
					vecEffect, vecSound, vecScriptRun, cam, roleConnect,
					targetConnect, imageManage, damageShow,		
					effectConnect, x, y, angle,	shootType, hitPart, shootNum, hitEffect,
					oneShoot, true, layer, datas, speed));
		}
	}

	// 带有第二个受击角色的构造函数
	public Script5(Vector vecSuperAction, Hashtable connectHT, Vector vecAnim, Vector vecEffect, 
			Vector vecSound, BattleCam cam, ImageManage imageManage, DamageShow damageShow, 
			int role, int target, byte shootType, byte hitPart,
			int shootNum, byte hitEffect, boolean oneShoot,
			byte layer, ZData[] datas, short speed, int effectRole){
		
		// effectRole names a second role struck by the same shot, and 0 means none. Its connector
		// is fetched here and is used only when multi is true.
		super(vecSuperAction);

		// 获得攻击方的连接器
		BattleRoleConnect attackConnect = (BattleRoleConnect)connectHT.get(
				String.valueOf(role));
		// 获得被攻击方的连接器
		BattleRoleConnect defendConnect = (BattleRoleConnect)connectHT.get(
				String.valueOf(target));
		
		BattleRoleConnect effectConnect = (BattleRoleConnect)connectHT.get(
				String.valueOf(effectRole));

		// 增加脚本动作的角色
		vecRole.addElement(new Integer(role));
		vecRole.addElement(new Integer(target));
		// multi later chooses between one SuperAction7 carrying shootNum and a SuperAction7 with 0
		// followed by a SuperAction94.
		boolean multi=false;
		// 传给主目标动作的 oneShoot
		boolean targetOneShoot;
		// With a second role, its id joins vecRole after role and target. hitPart is forced to 4,
		// so the edge-of-target point is used. The main target's oneShoot becomes false, while the
		// caller's oneShoot is kept for SuperAction94.
		if(effectRole!=0){
			effectConnect = (BattleRoleConnect)connectHT.get(
					String.valueOf(effectRole));
			// 增加脚本动作的角色
			vecRole.addElement(new Integer(effectRole));
			multi=true;
			hitPart=4;
			targetOneShoot=false;
		}
		else{
			// Without a second role, the main SuperAction7 receives the caller's oneShoot through
			// targetOneShoot.
			targetOneShoot=oneShoot;
			oneShoot=false;
		}

		// 创建超级动作
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, (ShowConnect)attackConnect));

		// 根据射击类型显示文字效果
		switch(shootType){
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "破魔", this.vecScriptRun, vecSound, attackConnect));
				break;
					
			case 6:
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, "偷窃", this.vecScriptRun, vecSound, attackConnect));
				break;
		}
		// The side-dependent point and angle math matches the single-target constructor, with
		// defendConnect as the target and shoot as the arrow.
		if (attackConnect.getSiteDirect() == 0){
			// 攻击动作 射击敌人用的弓箭
			EffectConnect shoot = new Arrow(imageManage, (byte)0);
			// x坐标
			int x = 0;
			// y坐标
			int y = 0;
			// 选择射到位置
			switch (hitPart) {
			// Cases other than 4 are reached only when effectRole is 0, because a second role
			// forces hitPart to 4.
			case 0 :
				x = defendConnect.getX() - shoot.getWidth();
				y = defendConnect.getY()  - shoot.getHeight() +  
					(defendConnect.getHeight() >> 1);
				break;
			case 1 :
				x = defendConnect.getX() - shoot.getWidth();
				y = defendConnect.getY()  - shoot.getHeight() +  
					(defendConnect.getHeight() >> 1);
				break;
			case 2 :
				x = defendConnect.getX()  - 45;
				y = defendConnect.getY() + (defendConnect.getHeight() >> 1) - 21;
				break;			
			case 3 :
				x = defendConnect.getX()  - 45;
				y = defendConnect.getY() + (defendConnect.getHeight() >> 1) - 25;
				break;	
			case 4 :	
			case 5 :	
				x = defendConnect.getX() - shoot.getWidth();
				y = defendConnect.getY()  - shoot.getHeight() +  
					(defendConnect.getHeight() >> 1);
				break;	
			}			
	
			// 获得旋转角度
			int angle = Triangle.angle(defendConnect.getX() + 5, 
					defendConnect.getY() + 16, x, y);

			// 创建超级动作   生成弓箭效果
			vecSuperAction.addElement(new SuperAction8(vecSuperAction, vecEffect, 
					vecSound,vecScriptRun, cam, imageManage, attackConnect,
					shoot, x, y, 40, true));

			// With a second role, the main hit is queued first, with a shoot count of 0.
			// SuperAction94 for the second role follows it, with shootNum, byte 2 and trailing zeros.
			if(multi){
				// 创建超级动作   移动弓箭效果,射中画面对象
				SuperAction7 superAction7;
				// targetOneShoot is false on this path, so the main hit never carries the oneShoot
				// flag when a second role is present.
				vecSuperAction.addElement(superAction7 = new SuperAction7(vecSuperAction, vecAnim, 
						vecEffect, vecSound, vecScriptRun, cam, attackConnect,
						defendConnect, imageManage, damageShow,
						shoot, x, y, angle,
						shootType, hitPart, 0, hitEffect, targetOneShoot, true, layer, datas, speed));
				// SuperAction94 takes the attacker and second-role connectors, but no camera or
				// arrow object, together with the caller's original oneShoot and speed.
				SuperAction94 superAction94 = new SuperAction94(vecSuperAction, vecAnim, 
						vecEffect, vecSound, vecScriptRun, attackConnect, effectConnect,
						imageManage, damageShow, shootType, (byte)2, 
						shootNum, oneShoot, layer, datas, speed, 0, 0);
				vecSuperAction.addElement(superAction94);
			}
			else{
				// Single-target path: the same SuperAction7 as in the other constructor, with
				// shootNum and the caller's oneShoot.
				vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecAnim, 
						vecEffect, vecSound, vecScriptRun, cam, attackConnect,
						defendConnect, imageManage, damageShow,
						shoot, x, y, angle,
						shootType, hitPart, shootNum, hitEffect, targetOneShoot, true, layer, datas, speed));
			}
		}
		else if (attackConnect.getSiteDirect() == 1){
			// 攻击动作 射击敌人用的弓箭
			Arrow shoot = new Arrow(imageManage, (byte)4);
			// 弓箭的x,y坐标
			int x = 0;
			int y = 0;

			// 选择射到位置
			switch (hitPart) {
			// As on side 0, only case 4 is reached when a second role is present.
			case 0 :
				x =  defendConnect.getX() + defendConnect.getWidth();
				y =  defendConnect.getY() + (defendConnect.getHeight() >> 1);
				break;
			case 1 :
				x =  defendConnect.getX() + defendConnect.getWidth();
				y =  defendConnect.getY() + (defendConnect.getHeight() >> 1);
				break;
			case 2 :
				x = (defendConnect.getX() + defendConnect.getWidth() - 17) + 12 + 17;
				y = (defendConnect.getY() + (defendConnect.getHeight() >> 1) - 16) + 8 + 7;
				break;			
			case 3 :
				x = (defendConnect.getX() + defendConnect.getWidth() - 17) + 12 + 17;
				y = (defendConnect.getY() + (defendConnect.getHeight() >> 1) - 16) + 8 + 15;
				break;	
			case 4 :	
			case 5 :	
				x =  defendConnect.getX() + defendConnect.getWidth();
				y =  defendConnect.getY() + (defendConnect.getHeight() >> 1);
				break;	
			}			
	
			// 获得旋转角度
			int angle = Triangle.angle(defendConnect.getX() - 25,
					defendConnect.getY() + 8, x, y);

			// 创建超级动作 攻击者弓箭的自动创建   
			SuperAction8 superAction8; 
			// SuperAction8 is queued ahead of both hit branches, so the arrow spawn comes before
			// the main hit and before any SuperAction94.
			vecSuperAction.addElement(superAction8 = 
				new SuperAction8(vecSuperAction, vecEffect, vecSound, 
					vecScriptRun, cam, imageManage, attackConnect,
					shoot, x, y, 40, true));
			// As on side 0, the main hit gets a shoot count of 0. shootNum goes only to
			// SuperAction94.
			if(multi){
				vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecAnim, 
						vecEffect, vecSound, vecScriptRun, cam, attackConnect,
						defendConnect, imageManage, damageShow,		
						shoot, x, y, angle,	shootType, hitPart, 0, hitEffect,
						targetOneShoot, true, layer, datas, speed));
				SuperAction94 superAction94 = new SuperAction94(vecSuperAction, vecAnim, 
						vecEffect, vecSound, vecScriptRun, attackConnect, effectConnect,
						imageManage, damageShow, shootType, (byte)2, 
						shootNum, oneShoot, layer, datas, speed, 0, 0);
				vecSuperAction.addElement(superAction94);
			}
			else{
				vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecAnim, 
						vecEffect, vecSound, vecScriptRun, cam, attackConnect,
						defendConnect, imageManage, damageShow,		
						shoot, x, y, angle,	shootType, hitPart, shootNum, hitEffect,
						targetOneShoot, true, layer, datas, speed));
			}
		}
	}

	/**
	 * 获得脚本的编号
	 * @return
	 */
	@Override
	public int getScriptNo(){
		// Returns the scriptNo field, which is always 5.
		return scriptNo;
	}
}
