/*
 * Builds a battle sequence by appending actions, in order, to the inherited vecSuperAction list;
 * nothing here runs them. The attacker first approaches the defender and strikes. Then come one
 * extra strike for each pair in uAttacks/uDefences, the attacker's move away, and a strike by the
 * third role on the attacker. Each of the four constructors looks the three roles up in hRole and
 * records their numbers in vecRole. It then appends its own opening and calls init, which appends
 * the shared remainder. The opening stores the approach point in attackX/attackY, and init derives
 * a further point from them, so they are written before init reads them. Weapon codes choose the
 * strike action throughout: 0 SuperAction2, 1 SuperAction4, 2 and 3 SuperAction5, 7 to 9
 * SuperAction9, and other codes add no strike.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction21;
import battle.superaction.SuperAction22;
import battle.superaction.SuperAction23;
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction67;
import battle.superaction.SuperAction68;
import battle.superaction.SuperAction69;
import battle.superaction.SuperAction70;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction75;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import mathPack.Triangle;

/**
 * Its own state is only the approach point attackX/attackY and the constant scriptNo;
 * vecSuperAction, vecRole and vecScriptRun are inherited from Script, and every method here works
 * by appending to vecSuperAction.
 */
public class Script35 extends Script {
	
	/**
	 * Single-damage opening with no effect data; it behaves like the ZData[] constructor given an
	 * empty array. type decides whether generalAttack adds a strike and of which kind, and type 7
	 * also puts a labelled SuperAction81 and a SuperAction36 ahead of it. init reads uDefences,
	 * uDamageHits, bDamageKinds and bKindHits by uAttacks' indices, so each needs at least
	 * uAttacks.length entries.
	 */
	public Script35(Vector vScriptRun, 
				    Hashtable hRole, 
				    Vector vImage,  
				    Vector vAnim, 
				    Vector vSprite, 
				    BattleCam cam,
				    ImageManage im, 
				    DamageShow dNumber,
				    int uAttackNo,
				    int uDefenceNo,
				    int uThirdNo,
				    byte bRepel,
				    byte bLxDamageKind,
				    int uLxDamage,
				    byte type, 
				    int[] uAttacks,
				    int[] uDefences,
				    byte[] bDamageKinds,
                    byte[] bKindHits,
                    int[] uDamageHits,
                    byte bLinkKind,
                    byte bLinkAttackHit,
                    int uLinkDamage,
                    boolean enforce,
                    short sStateRate) {
		// super(vScriptRun) must come first; the later actions are handed the inherited
		// vecScriptRun field rather than the vScriptRun parameter.
		super(vScriptRun);

		// Roles are keyed by the decimal string of their number, so uAttackNo 5 is looked up as
		// "5". A missing key yields null, and attack and defence are dereferenced by generalAttack
		// and the SuperAction22 arguments below, third by the weapon switch in init, so all three
		// numbers must be present in hRole.
		BattleRoleConnect attack = (BattleRoleConnect)hRole.get(String.valueOf(uAttackNo));
		BattleRoleConnect defence = (BattleRoleConnect)hRole.get(String.valueOf(uDefenceNo));
		BattleRoleConnect third = (BattleRoleConnect)hRole.get(String.valueOf(uThirdNo));
	
		// The three role numbers are recorded as attacker, defender, third, and each constructor
		// uses this same order.
		vecRole.addElement(new Integer(uAttackNo));
		vecRole.addElement(new Integer(uDefenceNo));
		vecRole.addElement(new Integer(uThirdNo));
		
		// The cast to ShowConnect throws ClassCastException unless the attacker's object also
		// implements it; init later adds a second SuperAction57 aimed at the third role.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, 
			                                        (ShowConnect)attack));
		// Only type 7 gets this labelled pair, and both are appended before generalAttack's
		// approach so they come ahead of it in the queue.
		if(type == 7){// 凝神一击
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, 
					                                    im, 
					                                    "凝神一击", 
					                                    vecScriptRun, 
					                                    vSprite, 
					                                    attack));
			vecSuperAction.addElement(new SuperAction36(vecSuperAction, 
					                                    vSprite, 
					                                    attack, 
					                                    im));
		}
		// An empty ZData array, not null, is what reaches the strike actions here; generalAttack
		// also writes attackX/attackY, which init needs.
		generalAttack(vImage, 
				     vAnim, 
				     vSprite, 
				     attack, 
				     defence, 
				     im, 
				     dNumber, 
				     uLxDamage,
                     bRepel,
                     bLxDamageKind,
                     type,
                     new ZData[0],
                     sStateRate);
		
		// Both getStand() values are read now, while the queue is being built, not when
		// SuperAction22 later runs.
		vecSuperAction.addElement(new SuperAction22(vecSuperAction,
				                                    attack,
				                                    defence, 
                                                    attack.getStand(), 
                                                    defence.getStand()));

		// init must be the last call: it relies on attackX/attackY from generalAttack and appends
		// everything that follows the opening strike.
		init(attack,defence,vAnim,vSprite,hRole,uAttacks,uDefences,im,dNumber,uDamageHits,bDamageKinds,
				bKindHits,vImage,cam,third,bLinkKind,bLinkAttackHit,uLinkDamage,enforce);
	}
	/**
	 * Same sequence as the constructor above, except that the caller's zds array is handed to
	 * generalAttack and from there to the weapon-based strikes of types 31, 17, 7, 9, 47 and 49.
	 */
	public Script35(Vector vScriptRun, 
		    Hashtable hRole, 
		    Vector vImage,  
		    Vector vAnim, 
		    Vector vSprite, 
		    BattleCam cam,
		    ImageManage im, 
		    DamageShow dNumber,
		    int uAttackNo,
		    int uDefenceNo,
		    int uThirdNo,
		    byte bRepel,
		    byte bLxDamageKind,
		    int uLxDamage,
		    byte type, 
		    int[] uAttacks,
		    int[] uDefences,
		    byte[] bDamageKinds,
            byte[] bKindHits,
            int[] uDamageHits,
            byte bLinkKind,
            byte bLinkAttackHit,
            int uLinkDamage,
            boolean enforce,
            ZData[] zds,
            short sStateRate) {
		super(vScriptRun);
		BattleRoleConnect attack = (BattleRoleConnect)hRole.get(String.valueOf(uAttackNo));
		BattleRoleConnect defence = (BattleRoleConnect)hRole.get(String.valueOf(uDefenceNo));
		BattleRoleConnect third = (BattleRoleConnect)hRole.get(String.valueOf(uThirdNo));
	
		vecRole.addElement(new Integer(uAttackNo));
		vecRole.addElement(new Integer(uDefenceNo));
		vecRole.addElement(new Integer(uThirdNo));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, 
			                                        (ShowConnect)attack));
		// As in the first constructor, type 7 puts the labelled SuperAction81 and SuperAction36
		// ahead of the strike.
		if(type == 7){// 凝神一击
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, 
					                                    im, 
					                                    "凝神一击", 
					                                    vecScriptRun, 
					                                    vSprite, 
					                                    attack));
			vecSuperAction.addElement(new SuperAction36(vecSuperAction, 
					                                    vSprite, 
					                                    attack, 
					                                    im));
		}
		
		generalAttack(vImage, 
				     vAnim, 
				     vSprite, 
				     attack, 
				     defence, 
				     im, 
				     dNumber, 
				     uLxDamage,
                     bRepel,
                     bLxDamageKind,
                     type,
                     zds,
                     sStateRate);
		// Stands are again read at build time; this closes the opening exchange before init adds
		// the extra strikes.
		vecSuperAction.addElement(new SuperAction22(vecSuperAction,
				                                    attack,
				                                    defence, 
                                                    attack.getStand(), 
                                                    defence.getStand()));

		init(attack,defence,vAnim,vSprite,hRole,uAttacks,uDefences,im,dNumber,uDamageHits,bDamageKinds,
				bKindHits,vImage,cam,third,bLinkKind,bLinkAttackHit,uLinkDamage,enforce);
	}
	
	/**
	 * Multi-damage opening: uLxDamage is an array handed whole to SuperAction19, and there is no
	 * type or ZData parameter, so no type check decides whether a strike is added. It opens with
	 * SuperAction20 instead of a labelled action. The attacker is then placed beside the defender
	 * by side, and SuperAction23 closes the opening before init.
	 */
	public Script35(Vector vScriptRun, 
			Hashtable hRole, 
			Vector vImage,  
			Vector vAnim, 
			Vector vSprite, 
			BattleCam cam,
			ImageManage im, 
        	DamageShow dNumber,
        	int uAttackNo,
        	int uDefenceNo,
        	int uThirdNo,
        	byte bRepel,
        	byte bLxDamageKind,
        	int[] uLxDamage,
        	int[] uAttacks,
            int[] uDefences,
            byte[] bDamageKinds,
            byte[] bKindHits,
            int[] uDamageHits,
            byte bLinkKind,
            byte bLinkAttackHit,
            int uLinkDamage,
            boolean enforce,
            short sStateRate) {
		super(vScriptRun);
		BattleRoleConnect attack = (BattleRoleConnect)hRole.get(String.valueOf(uAttackNo));
		BattleRoleConnect defence = (BattleRoleConnect)hRole.get(String.valueOf(uDefenceNo));
		BattleRoleConnect third = (BattleRoleConnect)hRole.get(String.valueOf(uThirdNo));
	
		vecRole.addElement(new Integer(uAttackNo));
		vecRole.addElement(new Integer(uDefenceNo));
		vecRole.addElement(new Integer(uThirdNo));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, 
			                                        (ShowConnect)attack));
		// SuperAction20 is appended before the side check, so it is present whatever value
		// getSiteDirect returns.
		vecSuperAction.addElement(new SuperAction20(vecSuperAction,
				                                    vAnim, 
				                                    attack, 
				                                    im));
		// Side 0 stands left of the defender and side 1 to its right. Any other value adds neither
		// SuperAction1 nor SuperAction19 and leaves attackX/attackY at 0, which init then uses.
		if(attack.getSiteDirect() == 0){// 左
			// Example: a defender at x 200, y 100, height 60 gives attackX 170 and attackY 100 +
			// 30 - 42 = 88. The shift halves the height rounding down, so a height of 61 also adds
			// 30.
			attackX = defence.getX() - 30;
			attackY = defence.getY() + (defence.getHeight() >> 1) - 42;
			vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
					                                   vAnim, 
					                                   vecScriptRun, 
					                                   attack, 
					                                   im, 
					                                   12,
                                                       attackX,
                                                       attackY));
			// The whole uLxDamage array goes with the single bRepel and bLxDamageKind; the false
			// and (byte)43 arguments match those that generalAttack passes to its single strikes.
			vecSuperAction.addElement(new SuperAction19(vecSuperAction, 
					                                    vImage, 
					                                    vAnim, 
					                                    vSprite, 
					                                    vecScriptRun, 
					                                    attack, 
					                                    defence, 
					                                    im, 
					                                    dNumber,
					                                    bRepel,
					                                    bLxDamageKind, 
					                                    uLxDamage,
					                                    false,
					                                    (byte)43,
					                                    sStateRate));
		}else if(attack.getSiteDirect() == 1){// 右
			// Example: a defender at x 200, width 40, y 100, height 60 gives attackX 256 and
			// attackY 126, which is 16 past its right edge and 4 above its vertical middle.
			attackX = defence.getX() + defence.getWidth() + 16;
			attackY = defence.getY() + (defence.getHeight() >> 1) - 4;
			vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
					                                   vAnim, 
					                                   vecScriptRun, 
					                                   attack, 
					                                   im, 
					                                   12,
                                                       attackX,
                                                       attackY));
			// Same arguments as the left-side call; only the approach point differs.
			vecSuperAction.addElement(new SuperAction19(vecSuperAction, 
					                                    vImage, 
					                                    vAnim, 
					                                    vSprite, 
					                                    vecScriptRun, 
					                                    attack, 
					                                    defence, 
					                                    im, 
					                                    dNumber,
					                                    bRepel,
					                                    bLxDamageKind, 
					                                    uLxDamage, 
					                                    false, 
					                                    (byte)43, 
					                                    sStateRate));
		}
		// Appended whatever the side; the attacker's stand is read now, at build time.
		vecSuperAction.addElement(new SuperAction23(vecSuperAction, 
		                                            attack, 
		                                            attack.getStand(),  
		                                            20));// 近身攻击用
		// Same shared tail as the other constructors, using the point this constructor just
		// stored.
		init(attack,defence,vAnim,vSprite,hRole,uAttacks,uDefences,im,dNumber,uDamageHits,bDamageKinds,
				bKindHits,vImage,cam,third,bLinkKind,bLinkAttackHit,uLinkDamage,enforce);
	}
	
	/**
	 * Per-hit opening: bRepel and sStateRates are arrays as well as uLxDamage, and all three go to
	 * SuperAction17. It adds a labelled SuperAction81 and a SuperAction18 unconditionally, then an
	 * approach whose point depends on the side, then SuperAction23 before init.
	 */
	public Script35(Vector vScriptRun, 
			Hashtable hRole, 
			Vector vImage,  
			Vector vAnim, 
			Vector vSprite, 
			BattleCam cam,
			ImageManage im, 
        	DamageShow dNumber,
        	int uAttackNo,
        	int uDefenceNo,
        	int uThirdNo,
        	byte[] bRepel,
        	byte bLxDamageKind,
        	int[] uLxDamage,
        	int[] uAttacks,
            int[] uDefences,
            byte[] bDamageKinds,
            byte[] bKindHits,
            int[] uDamageHits,
            byte bLinkKind,
            byte bLinkAttackHit,
            int uLinkDamage,
            boolean enforce,
            short[] sStateRates) {
		super(vScriptRun);
		BattleRoleConnect attack = (BattleRoleConnect)hRole.get(String.valueOf(uAttackNo));
		BattleRoleConnect defence = (BattleRoleConnect)hRole.get(String.valueOf(uDefenceNo));
		BattleRoleConnect third = (BattleRoleConnect)hRole.get(String.valueOf(uThirdNo));
	
		vecRole.addElement(new Integer(uAttackNo));
		vecRole.addElement(new Integer(uDefenceNo));
		vecRole.addElement(new Integer(uThirdNo));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, 
			                                        (ShowConnect)attack));
		// The label is added here with no type check, unlike the type-7 test in the first two
		// constructors.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, 
				                                    im, 
				                                    "剑刃之舞", 
				                                    vecScriptRun, 
				                                    vSprite, 
				                                    attack));// 超动作：显示连招
		vecSuperAction.addElement(new SuperAction18(vecSuperAction,
                                                    vAnim, 
                                                    vSprite, 
                                                    attack, 
                                                    im));// 弓步动作
		// Only the point is chosen by side here. SuperAction1 below is appended for any side
		// value; when the side is neither 0 nor 1 it receives attackX/attackY still at 0.
		if(attack.getSiteDirect() == 0){// 左
			attackX = defence.getX() - 30;
			attackY = defence.getY() + (defence.getHeight() >> 1) - 42;
		}else if(attack.getSiteDirect() == 1){// 右
			// The right-side x is 22 past the defender's right edge, against 16 in the previous
			// constructor. With x 200 and width 40 this gives 262.
			attackX = defence.getX() + defence.getWidth() + 22;
			attackY = defence.getY() + (defence.getHeight() >> 1) - 4;
		}
		vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
                                                   vAnim, 
                                                   vecScriptRun, 
                                                   attack, 
                                                   im, 
                                                   12,
                                                   attackX,
                                                   attackY));
		// SuperAction17 is the only strike in this class given per-hit bRepel and sStateRates
		// arrays; this constructor does not compare their lengths with uLxDamage.
		vecSuperAction.addElement(new SuperAction17(vecSuperAction, 
                                                    vImage, 
                                                    vAnim, 
                                                    vSprite, 
                                                    vecScriptRun, 
                                                    attack, 
                                                    defence, 
                                                    im, 
                                                    dNumber,
                                                    bRepel,
                                                    bLxDamageKind, 
                                                    uLxDamage, 
                                                    false, 
                                                    sStateRates));
		// Same closing action as the multi-damage constructor, with the stand read at build time.
		vecSuperAction.addElement(new SuperAction23(vecSuperAction, 
                                                    attack, 
                                                    attack.getStand(),  
                                                    20));// 近身攻击用
		init(attack,defence,vAnim,vSprite,hRole,uAttacks,uDefences,im,dNumber,uDamageHits,bDamageKinds,
				bKindHits,vImage,cam,third,bLinkKind,bLinkAttackHit,uLinkDamage,enforce);
	}
	/**
	 * Appends the tail that each constructor shares. First come the extra strikes for each
	 * uAttacks index and a move to a point derived from attackX/attackY. Next are a labelled
	 * action, the return to standby, and the camera and SuperAction36 on the third role. Then come
	 * the third role's weapon strike on the attacker, SuperAction68, and an ending chosen by
	 * enforce and bLinkAttackHit. In the weapon strike the roles swap: third is the striker and
	 * attack is the target.
	 */
	private void init(BattleRoleConnect attack,
			           BattleRoleConnect defence,
			           Vector vAnim,
			           Vector vSprite,
			           Hashtable hRole, 
			           int[] uAttacks,
			           int[] uDefences,
			           ImageManage im, 
			           DamageShow dNumber,
			           int[] uDamageHits,
			           byte[] bDamageKinds,
	                   byte[] bKindHits,
	                   Vector vImage,
	                   BattleCam cam,
			           BattleRoleConnect third,
			           byte bLinkKind,
			           byte bLinkAttackHit,
			           int uLinkDamage,
			           boolean enforce){
		// Index i pairs uAttacks[i] with uDefences[i], uDamageHits[i], bDamageKinds[i] and
		// bKindHits[i]. An empty uAttacks adds no extra strikes, and a shorter companion array
		// throws ArrayIndexOutOfBoundsException partway through, after earlier strikes were
		// already appended.
		for(int i = 0;i < uAttacks.length;i++){
			// These roles come from hRole by number like the main three, so one role can be both
			// the main attacker and part of a pair. A number missing from hRole yields null, which
			// retort dereferences through getWeapon or getStand.
			BattleRoleConnect connect = (BattleRoleConnect)hRole.get(String.valueOf(uAttacks[i]));
			BattleRoleConnect role = (BattleRoleConnect)hRole.get(String.valueOf(uDefences[i]));
			// uDamageHits[i] fills retort's uDamage, bDamageKinds[i] its bDamageKind and
			// bKindHits[i] its bKindHit.
			retort(vImage,vAnim,vSprite,connect,role,im,
                   dNumber,uDamageHits[i],bDamageKinds[i],bKindHits[i]);
		}
		// The attacker's getX/getY are read now, at build time, so an is the Triangle.angle from
		// its position before any queued movement runs to the approach point attackX/attackY.
		int an = 
			Triangle.angle(attack.getX(), 
                           attack.getY(), 
                           attackX, 
                           attackY);
		// sx and sy subtract Triangle.cos(an,40) and Triangle.sin(an,40) from the approach point,
		// so the point handed to SuperAction69 is offset from attackX/attackY along the angle an
		// by the components Triangle gives for 40.
		int sx = attackX - Triangle.cos(an,40);
		int sy = attackY - Triangle.sin(an,40);
		// Gets the derived point and the value 8, where the approach SuperAction1 calls pass 12.
		vecSuperAction.addElement(new SuperAction69(vecSuperAction, 
				                                    vAnim, 
				                                    vecScriptRun, 
				                                    attack, 
                                                    im, 
                                                    8,
                                                    sx, 
                                                    sy));
		// SuperAction71 carries a fixed label and, unlike SuperAction81, is given no role.
		vecSuperAction.addElement(new SuperAction71(vecSuperAction, 
				                                    im, 
				                                    "伏击", 
				                                    vecScriptRun, 
				                                    vSprite));
		
		// From here the queue turns to the third role; the attacker's part ends with this action.
		vecSuperAction.addElement(new SuperAction25(vecSuperAction, 
				                                    vImage, 
                                                    attack));// 到待命位置
		// The camera switches to the third role, and the cast requires third to implement
		// ShowConnect as well.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, 
				                                    cam, 
				                                    (ShowConnect)third));
		// SuperAction36 gets the third role here, whereas the type-7 path gave it the attacker.
		vecSuperAction.addElement(new SuperAction36(vecSuperAction, vSprite, third, im));
		// The third role's weapon picks the strike with the same codes as elsewhere: 0 boxing, 1
		// dagger, 2 and 3 sword, 7 to 9 wand. Any other code adds neither positioning nor strike,
		// and the queue goes on to SuperAction68. The link values bLinkKind, bLinkAttackHit,
		// uLinkDamage and enforce fill the helpers' bLxDamageKind, bLxDamageHit, uLxDamage and
		// enforceAttack.
		switch(third.getWeapon()){
		case 0:
			boxing(vImage,vAnim,vSprite,third,attack,im, dNumber, bLinkKind,
    			   bLinkAttackHit, uLinkDamage,enforce);
			break;
		case 1:
			dagger(vImage,vAnim,vSprite,third,attack,im, dNumber, bLinkKind,
                   bLinkAttackHit, uLinkDamage,enforce);
			break;
		case 2:
		case 3:
			sword(vImage,vAnim,vSprite,third,attack,im, dNumber, bLinkKind,
                  bLinkAttackHit, uLinkDamage,enforce);
			break;
		case 7:
		case 8:
		case 9:
			wand(vImage,vAnim,vSprite,third,attack,im, dNumber, bLinkKind,
                 bLinkAttackHit, uLinkDamage,enforce);
			break;
		}
		// Appended for every weapon code, including those that added no strike.
		vecSuperAction.addElement(new SuperAction68(vecSuperAction, vImage, attack));
        // Three endings. enforce false adds SuperAction67 naming both attack and third. enforce
        // true with bLinkAttackHit 3 adds SuperAction3 for the attacker alone. enforce true with
        // any other hit value adds SuperAction3 for the third role, then SuperAction70.
        if(!enforce){
        	vecSuperAction.addElement(new SuperAction67(vecSuperAction, 
        			                                    vAnim, 
        			                                    vecScriptRun, 
        			                                    attack, 
        			                                    third, 
        			                                    im, 
        			                                    12));// 暴怒一击 
        }else{
			// Hit value 3 is also one of the two values that select the shifted SuperAction75
			// offsets in the weapon helpers.
			if(bLinkAttackHit == 3){
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vAnim, 
											               vecScriptRun, 
											               attack, 
											               im, 
											               12));// 暴击 
			}else{
				// Here SuperAction3 is given the third role instead of the attacker, and
				// SuperAction70 follows it.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vAnim, 
                        vecScriptRun, 
                        third, 
                        im, 
                        12));// 暴击 
				// The cast of attack to ShowConnect repeats the requirement already made by the
				// opening SuperAction57.
				vecSuperAction.addElement(new SuperAction70(vecSuperAction, 
                                                            cam, 
                                                            (ShowConnect)attack, 
                                                            5));// 拖尾
                 
            }
        }
	}

	/**
	 * Appends the attacker's opening approach and strike, chosen by side, script type and weapon,
	 * and stores the approach point in attackX/attackY. Types 31, 17, 7, 9, 47 and 49 go through
	 * the weapon switch, and type 33 uses SuperAction16 whatever the weapon. Any other type, side
	 * or weapon code adds nothing and leaves attackX/attackY as they were. Each strike is preceded
	 * by a SuperAction1 given the same point.
	 */
	private void generalAttack(Vector vImage, 
                              Vector vAnim, 
                              Vector vSprite, 
                              BattleRoleConnect attack, 
                              BattleRoleConnect defence,  
                              ImageManage im, 
                              DamageShow dNumber,
                              int uLxDamage,
                              byte bRepel,
                              byte bLxDamageKind,
                              byte type,
                              ZData[] zds,
                              short sStateRate) {
		// Left side: x is 30 left of the defender's x. The y offset from the defender's vertical
		// middle depends on the weapon: -37 for code 0, -42 for code 1, and -32 for codes 2, 3, 7,
		// 8, 9 and for type 33.
		if(attack.getSiteDirect() == 0){// 左方
			if(type == 31
					|| type == 17
					|| type == 7
					|| type == 9
					|| type == 47
					|| type == 49){
				// Weapon codes here match retort and the link helpers; codes 4 to 6 and above 9
				// fall through with nothing appended.
				switch(attack.getWeapon()){
				case 0:
					// Example: a defender at x 200, y 100, height 60 gives (170, 93). Weapon 1
					// gives (170, 88), and weapons 2, 3 and 7 to 9 give (170, 98).
					attackX = defence.getX() - 30;
					attackY = defence.getY() + (defence.getHeight() >> 1) - 37;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
							                                   vAnim, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               im, 
                                                               12,
                                                               attackX,
                                                               attackY));
					// bRepel, bLxDamageKind and uLxDamage fill the slots that retort fills with
					// bDamageKind, bKindHit and uDamage. This call also adds zds and sStateRate,
					// which retort's calls lack.
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, 
							                                   vImage, 
                                                               vAnim, 
                                                               vSprite, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               defence, 
                                                               im, 
                                                               dNumber, 
                                                               bRepel, 
                                                               bLxDamageKind, 
                                                               uLxDamage, 
                                                               false,
                                                               (byte)43,
                                                               zds,
                                                               sStateRate));
					break;
				case 1:
					// Same x as weapon 0, but 5 higher, matching the normal left offset in the
					// dagger helper.
					attackX = defence.getX() - 30;
					attackY = defence.getY() + (defence.getHeight() >> 1) - 42;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
							                                   vAnim, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               im, 
                                                               12,
                                                               attackX,
                                                               attackY));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, 
							                                   vImage, 
                                                               vAnim, 
                                                               vSprite, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               defence, 
                                                               im, 
                                                               dNumber, 
                                                               bRepel, 
                                                               bLxDamageKind, 
                                                               uLxDamage, 
                                                               false,
                                                               (byte)43,
                                                               zds,
                                                               sStateRate));
					break;
				case 2:
				case 3:
					// Codes 2 and 3 share this point and SuperAction5, as they do in retort and
					// the sword helper.
					attackX = defence.getX() - 30;
					attackY = defence.getY() + (defence.getHeight() >> 1) - 32;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
							                                   vAnim, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               im, 
                                                               12,
                                                               attackX,
                                                               attackY));
					vecSuperAction.addElement(new SuperAction5(vecSuperAction, 
							                                   vImage, 
                                                               vAnim, 
                                                               vSprite, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               defence, 
                                                               im, 
                                                               dNumber, 
                                                               bRepel, 
                                                               bLxDamageKind, 
                                                               uLxDamage, 
                                                               false,
                                                               (byte)43,
                                                               zds,
                                                               sStateRate));
					break;
				case 7:
				case 8:
				case 9:
					// Same point as codes 2 and 3; only the strike action, SuperAction9, differs.
					attackX = defence.getX() - 30;
					attackY = defence.getY() + (defence.getHeight() >> 1) - 32;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
							                                   vAnim, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               im, 
                                                               12,
                                                               attackX,
                                                               attackY));
					vecSuperAction.addElement(new SuperAction9(vecSuperAction, 
							                                   vImage, 
                                                               vAnim, 
                                                               vSprite, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               defence, 
                                                               im, 
                                                               dNumber, 
                                                               bRepel, 
                                                               bLxDamageKind, 
                                                               uLxDamage, 
                                                               false, 
                                                               (byte)43,
                                                               zds,
                                                               sStateRate));
					break;
				}
			}else if(type == 33){
				attackX = defence.getX() - 30;
				attackY = defence.getY() + (defence.getHeight() >> 1) - 32;
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
                        vAnim, 
                        vecScriptRun, 
                        attack, 
                        im, 
                        12,
                        attackX,
                        attackY));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction, 
                        vImage, 
                        vAnim, 
                        vSprite, 
                        vecScriptRun, 
                        attack, 
                        defence, 
                        im, 
                        dNumber, 
                        bRepel,
                        bLxDamageKind,
                        uLxDamage, 
                        false, 
                        (byte)43,
                        sStateRate));
			}
		}else if(attack.getSiteDirect() == 1){// 右方
			// Right side: every weapon code and type 33 share one point, 16 past the defender's
			// right edge and 4 above its vertical middle, so only the strike action differs
			// between cases.
			if(type == 31
					|| type == 17
					|| type == 7
					|| type == 9
					|| type == 47
					|| type == 49){
				switch(attack.getWeapon()){
				case 0:
					// Example: a defender at x 200, width 40, y 100, height 60 gives (256, 126).
					attackX = defence.getX() + defence.getWidth() + 16;
					attackY = defence.getY() + (defence.getHeight() >> 1) - 4;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
							                                   vAnim, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               im, 
                                                               12,
                                                               attackX,
                                                               attackY));
					// The right-side weapon strikes pass sStateRate, as the matching left-side
					// calls do. Type 33 passes sStateRate on
					// both sides but no zds.
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, 
							                                   vImage, 
                                                               vAnim, 
                                                               vSprite, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               defence, 
                                                               im, 
                                                               dNumber, 
                                                               bRepel, 
                                                               bLxDamageKind, 
                                                               uLxDamage, 
                                                               false, 
                                                               (byte)43,
                                                               zds,
                                                               sStateRate));
					break;
				case 1:
					// Same point as weapon 0 on this side, unlike the left side, where weapon 1
					// stands 5 higher.
					attackX = defence.getX() + defence.getWidth() + 16;
					attackY = defence.getY() + (defence.getHeight() >> 1) - 4;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
				                                               vAnim, 
				                                               vecScriptRun, 
				                                               attack, 
				                                               im, 
				                                               12,
                                                               attackX,
                                                               attackY));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, 
						                                       vImage, 
                                                               vAnim, 
                                                               vSprite, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               defence, 
                                                               im, 
                                                               dNumber, 
                                                               bRepel, 
                                                               bLxDamageKind, 
                                                               uLxDamage, 
                                                               false, 
                                                               (byte)43,
                                                               zds,
                                                               sStateRate));
					break;
				case 2:
				case 3:
					// Codes 2 and 3 share this point with every other right-side case.
					attackX = defence.getX() + defence.getWidth() + 16;
					attackY = defence.getY() + (defence.getHeight() >> 1) - 4;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
				                                               vAnim, 
				                                               vecScriptRun, 
				                                               attack, 
				                                               im, 
				                                               12,
                                                               attackX,
                                                               attackY));
					vecSuperAction.addElement(new SuperAction5(vecSuperAction, 
						                                       vImage, 
                                                               vAnim, 
                                                               vSprite, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               defence, 
                                                               im, 
                                                               dNumber, 
                                                               bRepel, 
                                                               bLxDamageKind, 
                                                               uLxDamage, 
                                                               false, 
                                                               (byte)43,
                                                               zds,
                                                               sStateRate));
					break;
				case 7:
				case 8:
				case 9:
					// Codes 7 to 9 also share the common right-side point.
					attackX = defence.getX() + defence.getWidth() + 16;
					attackY = defence.getY() + (defence.getHeight() >> 1) - 4;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
				                                               vAnim, 
				                                               vecScriptRun, 
				                                               attack, 
				                                               im, 
				                                               12,
                                                               attackX,
                                                               attackY));
					vecSuperAction.addElement(new SuperAction9(vecSuperAction, 
						                                       vImage, 
                                                               vAnim, 
                                                               vSprite, 
                                                               vecScriptRun, 
                                                               attack, 
                                                               defence, 
                                                               im, 
                                                               dNumber, 
                                                               bRepel, 
                                                               bLxDamageKind, 
                                                               uLxDamage, 
                                                               false, 
                                                               (byte)43,
                                                               zds,
                                                               sStateRate));
					break;
				}
			}else if(type == 33){
				// Same point as the right-side weapon cases; only SuperAction16 differs.
				attackX = defence.getX() + defence.getWidth() + 16;
				attackY = defence.getY() + (defence.getHeight() >> 1) - 4;
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, 
                        vAnim, 
                        vecScriptRun, 
                        attack, 
                        im, 
                        12,
                        attackX,
                        attackY));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction, 
                        vImage, 
                        vAnim, 
                        vSprite, 
                        vecScriptRun, 
                        attack, 
                        defence, 
                        im, 
                        dNumber, 
                        bRepel,
                        bLxDamageKind,
                        uLxDamage, 
                        false, 
                        (byte)43,
                        sStateRate));
			}
		}
	}
	
	/**
	 * Appends one extra strike by attack on defence: SuperAction21, the strike for attack's weapon
	 * code, then SuperAction22 with both stands read now. Unlike generalAttack it adds no
	 * approach, writes no attackX/attackY and ignores the side. It passes an empty ZData array and
	 * no state rate. A weapon code outside 0 to 3 and 7 to 9 leaves only SuperAction21 and
	 * SuperAction22.
	 */
	private void retort(Vector vImage, 
                       Vector vAnim, 
                       Vector vSprite, 
                       BattleRoleConnect attack, 
                       BattleRoleConnect defence, 
                       ImageManage im, 
                       DamageShow dNumber,
                       int uDamage,
                       byte bDamageKind,
                       byte bKindHit) {
		// Added before the weapon check, so it is present for any weapon code.
		vecSuperAction.addElement(new SuperAction21(vecSuperAction, 
				                                    vSprite, 
				                                    attack, 
				                                    im));// 斜刺动作
		// The same weapon codes pick the same strike actions as in generalAttack, but through the
		// overloads without a state rate.
		switch(attack.getWeapon()){
		case 0:
			// bDamageKind, bKindHit and uDamage take the slots that generalAttack fills with
			// bRepel, bLxDamageKind and uLxDamage.
			vecSuperAction.addElement(new SuperAction2(vecSuperAction, 
					                                   vImage, 
                                                       vAnim, 
                                                       vSprite, 
                                                       vecScriptRun, 
                                                       attack, 
                                                       defence, 
                                                       im, 
                                                       dNumber, 
                                                       bDamageKind, 
                                                       bKindHit, 
                                                       uDamage, 
                                                       false, 
                                                       (byte)43,
                                                       new ZData[0]));
			break;
		case 1:
			vecSuperAction.addElement(new SuperAction4(vecSuperAction, 
					                                   vImage, 
                                                       vAnim, 
                                                       vSprite, 
                                                       vecScriptRun, 
                                                       attack, 
                                                       defence, 
                                                       im, 
                                                       dNumber, 
                                                       bDamageKind, 
                                                       bKindHit, 
                                                       uDamage, 
                                                       false, 
                                                       (byte)43,
                                                       new ZData[0]));
			break;
		case 2:
		case 3:
			vecSuperAction.addElement(new SuperAction5(vecSuperAction, 
					                                   vImage, 
                                                       vAnim, 
                                                       vSprite, 
                                                       vecScriptRun, 
                                                       attack, 
                                                       defence, 
                                                       im, 
                                                       dNumber, 
                                                       bDamageKind, 
                                                       bKindHit, 
                                                       uDamage, 
                                                       false, 
                                                       (byte)43,
                                                       new ZData[0]));
			break;
		case 7:
		case 8:
		case 9:
			vecSuperAction.addElement(new SuperAction9(vecSuperAction, 
					                                   vImage, 
                                                       vAnim, 
                                                       vSprite, 
                                                       vecScriptRun, 
                                                       attack, 
                                                       defence, 
                                                       im, 
                                                       dNumber, 
                                                       bDamageKind, 
                                                       bKindHit, 
                                                       uDamage, 
                                                       false,
                                                       (byte)43,
                                                       new ZData[0]));
			break;
		}
		
		// Appended for any weapon code, including one that added no strike.
		vecSuperAction.addElement(new SuperAction22(vecSuperAction,
				                                    attack,
				                                    defence, 
                                                    attack.getStand(), 
                                                    defence.getStand()));
	}

	/**
	 * @param Vector
	 *            vAnim, 动画
	 * @param BattleRoleConnect
	 *            attack, 攻击者
	 * @param BattleRoleConnect
	 *            defence, 防御者
	 * @param ImageManage
	 *            im, 图片
	 * @param DamageShow
	 *            dNumber, 伤害数字显示
	 * @param byte
	 *            bLxDamageKind, 攻击的伤害类型
	 * @param boolean
	 *            enforceAttack 是否破甲
	 * 拳脚功夫
	 */
	private void boxing(Vector vImage, 
			            Vector vAnim, 
			            Vector vSprite, 
			            BattleRoleConnect attack, 
			            BattleRoleConnect defence, 
			            ImageManage im,
			            DamageShow dNumber, 
			            byte bLxDamageKind,
			            byte bLxDamageHit,
    					int uLxDamage,
			            boolean enforceAttack) {
		// SuperAction75 gets offsets relative to the defender rather than absolute points. On the
		// left these are -30 and half the height minus 37, the same as generalAttack's weapon 0
		// point. Hit 2 or 3 shifts 10 further left and 10 higher. Hit values outside 0 to 5 add no
		// SuperAction75, but SuperAction2 is still appended.
		if(attack.getSiteDirect() == 0){// 左方
			switch(bLxDamageHit){	
			case 0:
			case 1:
			case 4:
			case 5:
				// Example: a defender of height 60 gives offsets (-30, -7); hit 2 or 3 gives (-40,
				// -17).
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
							                                vAnim, 
							                                vecScriptRun, 
							                                attack, 
							                                defence, 
                                                            im, 
                                                            12, 
                                                            -30,
                                                            (defence.getHeight() >> 1) - 37));// 调整普通攻击
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        -40,
	                                                        (defence.getHeight() >> 1) - 47));
			}
		}else if(attack.getSiteDirect() == 1){// 右方
			switch(bLxDamageHit){	
			case 0:
			case 1:
			case 4:
			case 5:
				// Right offsets are measured from the defender's x, so width + 16 is 16 past its
				// right edge. With width 40 and height 60 this gives (56, 26), and hit 2 or 3
				// gives (76, 36), 20 further right and 10 lower.
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        defence.getWidth() + 16,
	                                                        (defence.getHeight() >> 1) - 4));// 调整普通攻击
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        defence.getWidth() + 36,
	                                                        (defence.getHeight() >> 1) + 6));
			}
		}
		// The strike is appended whether or not positioning was added. Only these helpers pass a
		// caller's enforceAttack on; every other strike call in this class passes false.
		vecSuperAction.addElement(new SuperAction2(vecSuperAction, 
        		                                   vImage, 
                                                   vAnim, 
                                                   vSprite, 
                                                   vecScriptRun, 
                                                   attack, 
                                                   defence, 
                                                   im, 
                                                   dNumber, 
                                                   bLxDamageKind, 
                                                   bLxDamageHit, 
                                                   uLxDamage, 
                                                   enforceAttack,
                                                   (byte)43,
                                                   new ZData[0]));
	}

	private void dagger(Vector vImage, 
                       Vector vAnim, 
                       Vector vSprite, 
                       BattleRoleConnect attack, 
                       BattleRoleConnect defence,  
                       ImageManage im, 
                       DamageShow dNumber,
                       byte bLxDamageKind,
                       byte bLxDamageHit,
                       int uLxDamage,
                       boolean enforceAttack) {
		// Same layout as boxing, but the left offsets are -30 and half the height minus 42,
		// matching generalAttack's weapon 1 point. Hit 2 or 3 uses -48 and minus 52, which is 18
		// further left and 10 higher. The right-side offsets equal boxing's.
		if(attack.getSiteDirect() == 0){// 左方
			switch(bLxDamageHit){	
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
							                                vAnim, 
							                                vecScriptRun, 
							                                attack, 
							                                defence, 
                                                            im, 
                                                            12, 
                                                            -30,
                                                            (defence.getHeight() >> 1) - 42));// 调整普通攻击
				break;
			case 2:
			case 3:
				// Example: a defender of height 60 gives (-48, -22) for hit 2 or 3, against (-30,
				// -12) normally.
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        -48,
	                                                        (defence.getHeight() >> 1) - 52));
			}
		}else if(attack.getSiteDirect() == 1){// 右方
			switch(bLxDamageHit){	
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        defence.getWidth() + 16,
	                                                        (defence.getHeight() >> 1) - 4));// 调整普通攻击
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        defence.getWidth() + 36,
	                                                        (defence.getHeight() >> 1) + 6));
			}
		}
		// SuperAction4 is the weapon 1 strike here as in generalAttack and retort; it is appended
		// even when the hit value added no positioning.
		vecSuperAction.addElement(new SuperAction4(vecSuperAction, 
        		                                   vImage, 
                                                   vAnim, 
                                                   vSprite, 
                                                   vecScriptRun, 
                                                   attack, 
                                                   defence, 
                                                   im, 
                                                   dNumber, 
                                                   bLxDamageKind, 
                                                   bLxDamageHit, 
                                                   uLxDamage, 
                                                   enforceAttack,
                                                   (byte)43,
                                                   new ZData[0]));
	}
	private void sword(Vector vImage, 
                       Vector vAnim, 
                       Vector vSprite, 
                       BattleRoleConnect attack, 
                       BattleRoleConnect defence, 
                       ImageManage im, 
                       DamageShow dNumber,
                       byte bLxDamageKind,
                       byte bLxDamageHit,
                       int uLxDamage,
                       boolean enforceAttack) {
		// The left offsets -30 and half the height minus 32 match generalAttack's point for
		// weapons 2 and 3; hit 2 or 3 uses -40 and minus 42. On the right, hit 2 or 3 is 10 right
		// of and 10 below the normal point, a smaller sideways shift than boxing and dagger.
		if(attack.getSiteDirect() == 0){// 左方
			switch(bLxDamageHit){	
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
							                                vAnim, 
							                                vecScriptRun, 
							                                attack, 
							                                defence, 
                                                            im, 
                                                            12, 
                                                            -30,
                                                            (defence.getHeight() >> 1) - 32));// 调整普通攻击
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        -40,
	                                                        (defence.getHeight() >> 1) - 42));// 调整要害或者暴击
			}
		}else if(attack.getSiteDirect() == 1){// 右方
			switch(bLxDamageHit){	
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        defence.getWidth() + 16,
	                                                        (defence.getHeight() >> 1) - 4));// 调整普通攻击
				break;
			case 2:
			case 3:
				// Example: a defender of width 40 and height 60 gives (66, 36), against (56, 26)
				// for hit values 0, 1, 4 and 5.
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        defence.getWidth() + 26,
	                                                        (defence.getHeight() >> 1) + 6));// 调整要害或者暴击
			}
		}
		// The weapon 2 and 3 strike, appended whatever the hit value.
		vecSuperAction.addElement(new SuperAction5(vecSuperAction, 
        		                                   vImage, 
                                                   vAnim, 
                                                   vSprite, 
                                                   vecScriptRun, 
                                                   attack, 
                                                   defence, 
                                                   im, 
                                                   dNumber, 
                                                   bLxDamageKind, 
                                                   bLxDamageHit, 
                                                   uLxDamage, 
                                                   enforceAttack,
                                                   (byte)43,
                                                   new ZData[0]));
	}
	private void wand(Vector vImage, 
                       Vector vAnim, 
                       Vector vSprite, 
                       BattleRoleConnect attack, 
                       BattleRoleConnect defence, 
                       ImageManage im, 
                       DamageShow dNumber,
                       byte bLxDamageKind,
                       byte bLxDamageHit,
                       int uLxDamage,
                       boolean enforceAttack) {
		// The left offsets and the normal right offset match sword; only the right-side point for
		// hit 2 or 3 differs.
		if(attack.getSiteDirect() == 0){// 左方
			switch(bLxDamageHit){	
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
							                                vAnim, 
							                                vecScriptRun, 
							                                attack, 
							                                defence, 
                                                            im, 
                                                            12, 
                                                            -30,
                                                            (defence.getHeight() >> 1) - 32));// 调整普通攻击
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        -40,
	                                                        (defence.getHeight() >> 1) - 42));// 调整要害或者暴击
			}
		}else if(attack.getSiteDirect() == 1){// 右方
			switch(bLxDamageHit){	
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        defence.getWidth() + 16,
	                                                        (defence.getHeight() >> 1) - 4));// 调整普通攻击
				break;
			case 2:
			case 3:
				// Example: width 40 and height 60 give (61, 30), 5 right of and 4 below the normal
				// (56, 26); an odd height of 61 also gives 30.
				vecSuperAction.addElement(new SuperAction75(vecSuperAction, 
	                                                        vAnim, 
	                                                        vecScriptRun, 
	                                                        attack, 
	                                                        defence, 
	                                                        im, 
	                                                        12, 
	                                                        defence.getWidth() + 21,
	                                                        (defence.getHeight() >> 1) + 0));// 调整要害或者暴击
			}
		}
		// SuperAction9 is the strike for weapon codes 7 to 9 throughout this class.
		vecSuperAction.addElement(new SuperAction9(vecSuperAction, 
        		                                   vImage, 
                                                   vAnim, 
                                                   vSprite, 
                                                   vecScriptRun, 
                                                   attack, 
                                                   defence, 
                                                   im, 
                                                   dNumber, 
                                                   bLxDamageKind, 
                                                   bLxDamageHit, 
                                                   uLxDamage, 
                                                   enforceAttack,
                                                   (byte)43,
                                                   new ZData[0]));
	}
	/**
	 * Returns the instance field scriptNo, which is 35 for every Script35.
	 */
	public int getScriptNo() {
		return scriptNo;
	}

	/**
	 * public final, so callers can also read it directly; it is set by the field initializer after
	 * super returns.
	 */
	public final int scriptNo = 35;
	
	/**
	 * x of the approach point beside the defender. generalAttack or the array constructors write
	 * it, and init reads it to derive the SuperAction69 point. It starts at 0 and stays 0 when no
	 * branch sets it.
	 */
	private int attackX;
	/**
	 * y partner of attackX: the defender's y plus half its height, with an offset that depends on
	 * side and weapon.
	 */
	private int attackY;
}
