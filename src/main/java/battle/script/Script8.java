/*
 * Builds the queued animation steps for one attacker shooting a list of targets with a bow or
 * crossbow, optionally labelled as a multi-arrow attack. Each constructor appends, in order, a
 * SuperAction57 on the attacker, an optional SuperAction81 label and a SuperAction42 carrying a
 * new BaoGuang effect. Next come one SuperAction11 (weapon 4 or 5) or SuperAction14 (weapon 6) per
 * target, and finally a SuperAction13 that receives the same BaoGuang instance. Per-target arrays
 * are read in parallel by target index. When a target id has no connector, the first full
 * constructor sends diagnostic reports through GameManage.net, and sendex packs an exception into
 * a similar report.
 */
package battle.script;

import battle.Battle;
import battle.BattleCam;
import battle.DamageShow;
import battle.Role;
import battle.ShowConnect;
import battle.effect.BaoGuang;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction11;
import battle.superaction.SuperAction13;
import battle.superaction.SuperAction14;
import battle.superaction.SuperAction42;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import streamPack.GameDataOutputStream;

public class Script8 
	extends Script {

	/**
	 * Identifier returned by getScriptNo; it is fixed at 8.
	 */
	public final int scriptNo = 8;

	
	/**
	 * 构造函数
	 * @param multiple 是否是多重箭效果 
	 */
	public Script8(Vector vecSuperAction, Hashtable connectHT, 
			Vector vecAnim, Vector vecEffect, Vector vecSound, 
			BattleCam cam, ImageManage imageManage, DamageShow damageShow, 
			int role, int[] targets, byte[] shootType, byte[] hitPart, int[] shootNums,
			byte hitEffects, boolean[] ifAttack, boolean cd, 
			boolean multiple, short[] drops){
		
		// connectHT must map String.valueOf(role) to the attacker's connector. shootType, hitPart,
		// shootNums and ifAttack must each have at least targets.length entries, as must drops
		// when it is not null. An empty targets array still queues the opening actions and the
		// closing SuperAction13, with no hit actions between them.
		super(vecSuperAction);

		// 获得攻击方的连接器
		BattleRoleConnect roleConnect = (BattleRoleConnect)connectHT.get(
				String.valueOf(role));

		// 获得被攻击方的连接器
		BattleRoleConnect[] targetConnect = new BattleRoleConnect[targets.length];
		

		// 增加脚本动作的角色
		vecRole.addElement(new Integer(role));
		// Ids go into vecRole in order: the attacker first, then each target in array order, with
		// repeated ids added again.
		for (int i = 0; i < targets.length; i++) {
			vecRole.addElement(new Integer(targets[i]));
		}
		// 创建超级动作
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, (ShowConnect)roleConnect));
		
		// 多重射击
		if (multiple) {
			// 增加字效果
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, imageManage, 
				"多重箭", vecScriptRun, vecSound, roleConnect));
		}

		// 创建变化效果
		BaoGuang changeEffect = new BaoGuang(imageManage,roleConnect);
		// 创建超级动作   生成放大效果
		vecSuperAction.addElement(new SuperAction42(vecSuperAction, vecAnim, 
				vecEffect, roleConnect, imageManage, changeEffect));
		
		// Each pass appends at most one hit action, so hit actions follow the order of targets.
		// finalFlag is true only at the last index and only when cd is set; with three targets and
		// cd true, only i = 2 gets it.
		for (int i = 0; i < targets.length; i++) {
			// 是否为最后一組效果
			boolean finalFlag = false;
			// 如果是最後一箇集合,并且参数值为真
			if (i == targets.length - 1 && cd) {
				// 则为真
				finalFlag = true;
			} else {
				// 否则为假
				finalFlag = false;
			}

			// 获得被攻击方的连接器
			targetConnect[i] = (BattleRoleConnect)connectHT.get(
					String.valueOf(targets[i]));
			// This is the first of three reports sent when a target id has no connector. It writes
			// type byte 2, the missing id, the map size and getKey() of every value in connectHT,
			// casting each value to Role, and sends the bytes with code -49.
			if(targetConnect[i] == null)
		{
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(bs);
			// Any exception while writing or sending, including a failed Role cast, is printed and
			// swallowed, so construction carries on.
			try {
				dos.writeByte(2); // 战斗器出错
				dos.writeInt(targets[i]); // 角色精灵ID
				dos.writeInt(connectHT.size());
				for( Enumeration  ite = connectHT.elements(); ite.hasMoreElements(); )
					dos.writeInt(((Role)ite.nextElement()).getKey());
				
				byte data1[] = bs.toByteArray();
				GameManage.net.sendData((byte) -49, data1);
				bs.close();
				dos.close();
				} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The second report writes type byte 4 and one UTF string built from Battle.absize,
		// Battle.abhtsize and the current connectHT size.
		if(targetConnect[i] == null)
		{
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(bs);
			try {
				dos.writeByte(4); // 战斗器出错
				dos.writeUTF("进游戏服务器发送数量 "+Battle.absize+" 人物表数量  "+Battle.abhtsize+" 出异常当前人物表数量  "+connectHT.size()); 
				byte data1[] = bs.toByteArray();
				GameManage.net.sendData((byte) -49, data1);
				bs.close();
				dos.close();
				} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The third report is sent only when Battle.buffer is set, and carries its toString() as a
		// UTF string.
		if(targetConnect[i] == null&&Battle.buffer!=null)
		{
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(bs);
			try {
				dos.writeByte(4); // 战斗器出错
				dos.writeUTF("Battle.buffer :"+Battle.buffer.toString()); 
				byte data1[] = bs.toByteArray();
				GameManage.net.sendData((byte) -49, data1);
				bs.close();
				dos.close();
				} catch (Exception e) {
				e.printStackTrace();
			}
		}

			// After reporting, the target is not skipped, so a null connector is still passed to
			// bow or crossbow. drop defaults to 0 when no drops array is given; otherwise target i
			// uses drops[i].
			short drop =0;
			if(drops != null){
				drop = drops[i];
			}
			// 根据攻击方的武器判断要创建的超级动作
			switch (roleConnect.getWeapon()) {
			// 弓
			case 4 :
			// Weapon 4 or 5 queues a SuperAction11 through bow, and weapon 6 a SuperAction14
			// through crossbow. Any other weapon queues no hit action for this target, but the
			// loop still runs.
			case 5 :
				bow(vecAnim, vecEffect, vecSound, cam, roleConnect,	targetConnect[i], 
						imageManage, damageShow, shootType[i], hitPart[i], shootNums[i],
						hitEffects, ifAttack[i], finalFlag, drop);
				break;
			// 十字弩
			case 6:
				crossbow(vecAnim, vecEffect, vecSound, cam, roleConnect,
						targetConnect[i], imageManage, damageShow,	shootType[i], hitPart[i],
						shootNums[i], hitEffects, ifAttack[i], finalFlag, drop);
				break;
			}

		}

		// 攻击者进行复位
		vecSuperAction.addElement(new SuperAction13(vecSuperAction, vecAnim, vecEffect,
			roleConnect, changeEffect));

	}

	/**
	 * 带有第二个受击角色的构造函数
	 * @param multiple 是否是多重箭效果 
	 * @param effectRole 第二个受击角色, 0 表示没有
	 */
	public Script8(Vector vecSuperAction, Hashtable connectHT, 
			Vector vecAnim, Vector vecEffect, Vector vecSound, 
			BattleCam cam, ImageManage imageManage, DamageShow damageShow, 
			int role, int[] targets, byte[] shootType, byte[] hitPart, int[] shootNums,
			byte hitEffects, boolean[] ifAttack, boolean cd, 
			boolean multiple, short[] drops, int[] effectRole){
		
		// effectRole is read at every target index in the loop below, so it needs at least
		// targets.length entries; a 0 at an index means that target has no second role. ifAttack
		// and hitPart are the caller's arrays and are changed in place below.
		super(vecSuperAction);

		// 获得攻击方的连接器
		BattleRoleConnect roleConnect = (BattleRoleConnect)connectHT.get(
				String.valueOf(role));

		// 获得被攻击方的连接器
		BattleRoleConnect[] targetConnect = new BattleRoleConnect[targets.length];
		// 第二个受击角色的连接器
		BattleRoleConnect[] effectConnect = new BattleRoleConnect[effectRole.length];

		// 增加脚本动作的角色
		vecRole.addElement(new Integer(role));
		for (int i = 0; i < targets.length; i++) {
			vecRole.addElement(new Integer(targets[i]));
		}
		// effectIfAttack stores the flag each second role takes from ifAttack; indexes without a
		// second role stay false.
		boolean[] effectIfAttack = new boolean[effectRole.length];
		for (int i = 0; i < effectRole.length; i++) {
			int effect = effectRole[i];
			// For an index with a second role, the original ifAttack value is saved, the main
			// target's ifAttack is cleared and hitPart is forced to 4. The second role's id is
			// appended to vecRole after all targets.
			if (effect != 0) {
				effectConnect[i] = (BattleRoleConnect)connectHT.get(
						String.valueOf(effect));
				effectIfAttack[i] = ifAttack[i];
				ifAttack[i] = false;
				// 增加脚本动作的角色
				vecRole.addElement(new Integer(effectRole[i]));
				hitPart[i] = 4;
			}
		}
		// 创建超级动作
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, (ShowConnect)roleConnect));
		
		// 多重射击
		if (multiple) {
			// 增加字效果
			SuperAction81 superAction81;
			vecSuperAction.addElement(superAction81 = new SuperAction81(vecSuperAction, imageManage, 
				"多重箭", vecScriptRun, vecSound, roleConnect));
		}

		// 创建变化效果
		BaoGuang changeEffect = new BaoGuang(imageManage,roleConnect);
		// 创建超级动作   生成放大效果
		vecSuperAction.addElement(new SuperAction42(vecSuperAction, vecAnim, 
				vecEffect, roleConnect, imageManage, changeEffect));
		
		// finalFlag follows the same rule as in the other constructor: only the last index, and
		// only when cd is set.
		for (int i = 0; i < targets.length; i++) {
			// 是否为最后一組效果
			boolean finalFlag = false;
			if (i == targets.length - 1 && cd) {
				finalFlag = true;
			} else {
				finalFlag = false;
			}

			// 获得被攻击方的连接器
			targetConnect[i] = (BattleRoleConnect)connectHT.get(
					String.valueOf(targets[i]));

			// No missing-connector reports are sent on this path; drop is chosen as in the other
			// constructor.
			short drop =0;
			if(drops != null){
				drop = drops[i];
			}
			// 根据攻击方的武器判断要创建的超级动作
			switch (roleConnect.getWeapon()) {
			// 弓
			case 4 :
			case 5 : {
				int shootNum = shootNums[i];
				// With a second role, the main hit gets a shot count of 0 and the effectConnect
				// overload, so SuperAction11 receives both connectors. Without one, the plain
				// overload gets shootNums[i].
				if (effectRole[i] != 0) {
					bow(vecAnim, vecEffect, vecSound, cam, roleConnect,	targetConnect[i], 
							imageManage, damageShow, shootType[i], hitPart[i], 0,
							hitEffects, ifAttack[i], finalFlag, drop, effectConnect[i]);
				} else {
					bow(vecAnim, vecEffect, vecSound, cam, roleConnect,	targetConnect[i], 
							imageManage, damageShow, shootType[i], hitPart[i], shootNum,
							hitEffects, ifAttack[i], finalFlag, drop);
				}
				break;
			}
			// 十字弩
			case 6: {
				int shootNum = shootNums[i];
				// Same split for the crossbow, which builds a SuperAction14.
				if (effectRole[i] != 0) {
					crossbow(vecAnim, vecEffect, vecSound, cam, roleConnect,
							targetConnect[i], imageManage, damageShow,	shootType[i], hitPart[i],
							0, hitEffects, ifAttack[i], finalFlag, drop, effectConnect[i]);
				} else {
					crossbow(vecAnim, vecEffect, vecSound, cam, roleConnect,
							targetConnect[i], imageManage, damageShow,	shootType[i], hitPart[i],
							shootNum, hitEffects, ifAttack[i], finalFlag, drop);
				}
				break;
			}
			}

		}

		// 攻击者进行复位
		vecSuperAction.addElement(new SuperAction13(vecSuperAction, vecAnim, vecEffect,
			roleConnect, changeEffect));

	}
	
	/**
	 * Short form without drops: it delegates with drops set to null, so every target gets drop 0.
	 */
	public Script8(Vector vecSuperAction, Hashtable connectHT, 
			Vector vecAnim, Vector vecEffect, Vector vecSound, BattleCam cam, ImageManage imageManage,
			DamageShow damageShow, int role, int[] targets,
			byte[] shootType, byte[] hitPart,
			int[] shootNums, byte hitEffects,
			boolean[] ifAttack, boolean cd, boolean multiple){
	this(vecSuperAction, connectHT, 
			vecAnim, vecEffect, vecSound, 
			cam, imageManage, damageShow, role, targets,
			shootType, hitPart, shootNums,
			hitEffects, ifAttack, cd, multiple, (short[])null);
	}
	
	/**
	 * Like the form above but with per-target second roles. effectRole comes before multiple here,
	 * the reverse of the full constructor's parameter order.
	 */
	public Script8(Vector vecSuperAction, Hashtable connectHT, 
			Vector vecAnim, Vector vecEffect, Vector vecSound, BattleCam cam, ImageManage imageManage,
			DamageShow damageShow, int role, int[] targets,
			byte[] shootType, byte[] hitPart,
			int[] shootNums, byte hitEffects,
			boolean[] ifAttack, boolean cd, int[] effectRole, boolean multiple){
	this(vecSuperAction, connectHT, 
			vecAnim, vecEffect, vecSound, 
			cam, imageManage, damageShow, role, targets,
			shootType, hitPart, shootNums,
			hitEffects, ifAttack, cd, multiple, (short[])null, effectRole);
	}
	
	/**
	 * 弓箭动作的创建
	 * @param vecAnim 动画效果向量
	 * @param vecEffect 效果向量
	 * @param vecSound 声音向量
	 * @param battleCam 战斗摄像机
	 * @param roleConnect 攻击方角色的连接器
	 * @param targetConnect 被攻击方角色的连接器
	 * @param imageManage 角色图片的管理器
	 * @param damageShow 伤害显示对象
	 * @param drop 延迟
	 */
	private void bow(Vector vecAnim, Vector vecEffect, Vector vecSound, BattleCam battleCam,
			BattleRoleConnect roleConnect, BattleRoleConnect targetConnect, ImageManage imageManage,
			DamageShow damageShow, byte shootType, byte hitPart,
			int shootNum, byte hitEffect,boolean oneShoot, boolean cd, short drop){
		// Appends one SuperAction11 to the inherited vecSuperAction. cd here receives the caller's
		// per-target finalFlag, and drop is passed through unchanged.
		SuperAction11 superAction11;
		// 创建超级动作   击敌
		vecSuperAction.addElement( superAction11 = new SuperAction11(vecSuperAction, vecAnim, vecEffect,
			vecSound, vecScriptRun, battleCam, roleConnect,	targetConnect, imageManage, damageShow,
			shootType, hitPart, shootNum, hitEffect, oneShoot, cd, drop));
	}

	/**
	 * 十字弩的动作
	 * @param vecAnim 动作向量
	 * @param vecEffect 效果向量
	 * @param vecSound 声音向量
	 * @param battleCam 摄像机
	 * @param roleConnect 攻击方连接器
	 * @param targetConnect 被攻击方连接器
	 * @param imageManage 角色图片管理器
	 * @param damageShow 伤害对象
	 * @param drop 延迟
	 */
	private void crossbow(Vector vecAnim, Vector vecEffect, Vector vecSound, BattleCam battleCam,
			BattleRoleConnect roleConnect, BattleRoleConnect targetConnect, ImageManage imageManage,
			DamageShow damageShow, byte shootType, byte hitPart,
			int shootNum, byte hitEffect, boolean oneShoot, boolean cd, short drop){
		
		// Crossbow counterpart of bow: it appends one SuperAction14 built from the same arguments.
		SuperAction14 superAction14;
		vecSuperAction.addElement(superAction14 = new SuperAction14(vecSuperAction, vecAnim, vecEffect,
				vecSound, vecScriptRun, battleCam, roleConnect,	targetConnect, imageManage, damageShow,
				shootType, hitPart, shootNum, hitEffect, oneShoot, cd, drop));
	}


	private void bow(Vector vecAnim, Vector vecEffect, Vector vecSound, BattleCam battleCam,
			BattleRoleConnect roleConnect, BattleRoleConnect targetConnect, ImageManage imageManage,
			DamageShow damageShow, byte shootType, byte hitPart,
			int shootNum, byte hitEffect,boolean oneShoot, boolean cd, short drop,BattleRoleConnect effectConnect){
		// Second-role variant: the same as bow above, except that effectConnect is passed as the
		// last SuperAction11 argument.
		SuperAction11 superAction11;
		// 创建超级动作   击敌
		vecSuperAction.addElement( superAction11 = new SuperAction11(vecSuperAction, vecAnim, vecEffect,
			vecSound, vecScriptRun, battleCam, roleConnect,	targetConnect, imageManage, damageShow,
			shootType, hitPart, shootNum, hitEffect, oneShoot, cd, drop, effectConnect));
	}

	private void crossbow(Vector vecAnim, Vector vecEffect, Vector vecSound, BattleCam battleCam,
			BattleRoleConnect roleConnect, BattleRoleConnect targetConnect, ImageManage imageManage,
			DamageShow damageShow, byte shootType, byte hitPart,
			int shootNum, byte hitEffect, boolean oneShoot, boolean cd, short drop,BattleRoleConnect effectConnect){
		
		// Second-role variant of crossbow, passing effectConnect as the last SuperAction14
		// argument.
		SuperAction14 superAction14;
		vecSuperAction.addElement(superAction14 = new SuperAction14(vecSuperAction, vecAnim, vecEffect,
				vecSound, vecScriptRun, battleCam, roleConnect,	targetConnect, imageManage, damageShow,
				shootType, hitPart, shootNum, hitEffect, oneShoot, cd, drop, effectConnect));
	}

	/**
	 * Packs an exception into a report and sends it with code -49: type byte 2, e.toString(), the
	 * message, the number of stack frames and each frame's text. Failures while writing or sending
	 * are printed and not rethrown.
	 */
	public static void sendex(Exception e)
	{
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bs);
					try {
							dos.writeByte(2); // 战斗器出错
							dos.writeUTF(e.toString()); 

							// String.valueOf turns a null message into the text "null", so
							// writeUTF always receives a non-null string.
							dos.writeUTF(String.valueOf(e.getMessage())); 
							StackTraceElement element[] = e.getStackTrace();
							dos.writeInt(element.length);
							for (int i = 0; i < element.length; i++) {
								  dos.writeUTF(element[i].toString());  
							}
							byte data1[] = bs.toByteArray();
							GameManage.net.sendData((byte) -49, data1);
							bs.close();
							dos.close();
						} catch (Exception e1) {
						e1.printStackTrace();
					}
				
		}

	/**
	 * 获得脚本的编号
	 * @return
	 */
	@Override
	public int getScriptNo(){
		// Returns the scriptNo field, which is always 8.
		return scriptNo;
	}
}
