/*
 * Builds a ranged arrow or thrown-weapon attack as a private chain of sub-actions. A SuperAction12
 * plays the throw and flies the arrow, and a SuperAction7 then resolves the hit using the
 * precomputed impact point and arrow angle. Both constructors work out the impact point from the
 * defender's box, the attacker's facing side and attackSpace. The second constructor also sends a
 * SuperAction94 against a second role (yumao). In that case the arrow hit carries zero damage, and
 * the real damage and suck flag move to the SuperAction94. start() hands the chain to vecScriptRun
 * and removes this action.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

public class SuperAction11 extends SuperAction{
    /**
     * vecCable holds the chain built by the constructor. It stays null when the attacker's facing
     * is neither 0 nor 1.
     */
    private Vector vecCable, vecScriptRun;
    
    //射箭远程攻击——适用于弓箭扔暗器感觉
    public SuperAction11(Vector vecPerform,Vector vecRun,Vector vecSortShow,Vector vecSpecial,Vector vecScriptRun,BattleCam battleCam,BattleRoleConnect attack,BattleRoleConnect defense,ImageManage imageManage,DamageShow damageShow,byte direction,byte attackSpace,int damage,byte attackType,boolean suck,boolean repulse,short role){
        super(vecPerform);
        this.vecScriptRun = vecScriptRun;
        // Arrow variant 0 is kept unturned for left facing; the right branch turns it with
        // setTurn(4).
        EffectConnect arrow = new Arrow(imageManage,(byte)0);//初始化为自己的箭
        if(attack.getSiteDirect() == 0){//左
            int targetX=0, targetY=0;
            // On the left the impact point lies left of the defender. Cases 0, 1, 4 and 5 put the
            // arrow's far end at the defender's left edge. For example, defender (200, 100) with
            // height 60 and a 30x10 arrow gives (170, 120). Cases 2 and 3 use fixed insets of 45
            // and 21 or 25. Any attackSpace outside 0..5 leaves (0, 0).
            switch(attackSpace){
                case 0:
                case 1:
                    targetX = defense.getX()-arrow.getWidth();
                    targetY = defense.getY()-arrow.getHeight()+(defense.getHeight()>>1);
                    break;
                case 2:
                    targetX = defense.getX()-45;
                    targetY = defense.getY()-21+(defense.getHeight()>>1);
                    break;
                case 3:
                    targetX = defense.getX()-45;
                    targetY = defense.getY()-25+(defense.getHeight()>>1);
                    break;
                case 4:
                case 5:
                    targetX = defense.getX()-arrow.getWidth();
                    targetY = defense.getY()-arrow.getHeight()+(defense.getHeight()>>1);
                    break;
            }
            // The angle stays 0 unless the weapon is 4 or 5. For those it runs from a point 5
            // right of and 16 or 18 below the defender's origin to the impact point.
            int angle = 0;//箭身瞄准角度
            switch(attack.getWeapon()){
                    case 1:
                            break;
                    case 2:
                            break;
                    case 3:
                            break;
                    case 4://神射手
                            angle = Triangle.angle(defense.getX()+5,defense.getY()+16,targetX,targetY);
                            break;
                    case 5://古武
                            angle = Triangle.angle(defense.getX()+5,defense.getY()+18,targetX,targetY);
                            break;
                    case 6:
                            break;
                    case 7:
                            break;
                    default:
                            break;
            }
            // The order matters: SuperAction12 comes before SuperAction7, and both get vecCable as
            // their own performance vector. 30 is the arrow's flight speed.
            vecCable = new Vector();
            vecCable.addElement(new SuperAction12(vecCable,vecSortShow,attack,arrow,targetX,targetY,30));//目标位置,速度
            vecCable.addElement(new SuperAction7(vecCable,vecRun,vecSortShow,vecSpecial,vecScriptRun,battleCam,attack,defense,imageManage,damageShow,arrow,targetX,targetY,angle,direction,attackSpace,damage,attackType,suck,repulse,(byte)32,new ZData[0],role));
        }
        else if(attack.getSiteDirect() == 1){//右
            // On the right, cases 0, 1, 4 and 5 hit the defender's right edge at mid-height. Cases
            // 2 and 3 reduce to width+12 with mid-height -1 or +7. For example, defender x 200,
            // width 40, y 100, height 60 in case 2 gives (252, 129).
            arrow.setTurn((byte)4);//角度
            int targetX=0, targetY=0;
            switch(attackSpace){
                case 0:
                case 1:
                    targetX = defense.getX()+defense.getWidth();
                    targetY = defense.getY()+(defense.getHeight()>>1);
                    break;
                case 2:
                    targetX = defense.getX()+defense.getWidth()-17+12+17;
                    targetY = defense.getY()+(defense.getHeight()>>1)-16+15;
                    break;
                case 3:
                    targetX = defense.getX()+defense.getWidth()-17+12+17;
                    targetY = defense.getY()+(defense.getHeight()>>1)-16+23;
                    break;
                case 4:
                case 5:
                    targetX = defense.getX()+defense.getWidth();
                    targetY = defense.getY()+(defense.getHeight()>>1);
                    break;
            }

            // Right-facing shots always take their angle from a point 25 left of and 8 below the
            // defender's origin, whatever the weapon.
            int angle = Triangle.angle(defense.getX()-25,defense.getY()+8,targetX,targetY);//箭身角度
            
            vecCable = new Vector();
            vecCable.addElement(new SuperAction12(vecCable,vecSortShow,attack,arrow,targetX,targetY,30));//目标位置,速度
            vecCable.addElement(new SuperAction7(vecCable,vecRun,vecSortShow,vecSpecial,vecScriptRun,battleCam,attack,defense,imageManage,damageShow,arrow,targetX,targetY,angle,direction,attackSpace,damage,attackType,suck,repulse,(byte)32,new ZData[0],role));
        }
    }
    
    //射箭远程攻击——适用于弓箭扔暗器感觉
    public SuperAction11(Vector vecPerform,Vector vecRun,Vector vecSortShow,Vector vecSpecial,Vector vecScriptRun,BattleCam battleCam,BattleRoleConnect attack,BattleRoleConnect defense,ImageManage imageManage,DamageShow damageShow,byte direction,byte attackSpace,int damage,byte attackType,boolean suck,boolean repulse,short role,BattleRoleConnect yumao){
        // The impact geometry matches the first constructor. The difference is the SuperAction7
        // arguments, which use attackSpace 4, damage 0 and suck false, plus the added
        // SuperAction94 against yumao.
        super(vecPerform);
        this.vecScriptRun = vecScriptRun;
        EffectConnect arrow = new Arrow(imageManage,(byte)0);//初始化为自己的箭
        if(attack.getSiteDirect() == 0){//左
            int targetX=0, targetY=0;
            switch(attackSpace){
                case 0:
                case 1:
                    targetX = defense.getX()-arrow.getWidth();
                    targetY = defense.getY()-arrow.getHeight()+(defense.getHeight()>>1);
                    break;
                case 2:
                    targetX = defense.getX()-45;
                    targetY = defense.getY()-21+(defense.getHeight()>>1);
                    break;
                case 3:
                    targetX = defense.getX()-45;
                    targetY = defense.getY()-25+(defense.getHeight()>>1);
                    break;
                case 4:
                case 5:
                    targetX = defense.getX()-arrow.getWidth();
                    targetY = defense.getY()-arrow.getHeight()+(defense.getHeight()>>1);
                    break;
            }
            int angle = 0;//箭身瞄准角度
            switch(attack.getWeapon()){
                    case 1:
                            break;
                    case 2:
                            break;
                    case 3:
                            break;
                    case 4://神射手
                            angle = Triangle.angle(defense.getX()+5,defense.getY()+16,targetX,targetY);
                            break;
                    case 5://古武
                            angle = Triangle.angle(defense.getX()+5,defense.getY()+18,targetX,targetY);
                            break;
                    case 6:
                            break;
                    case 7:
                            break;
                    default:
                            break;
            }
            vecCable = new Vector();
            vecCable.addElement(new SuperAction12(vecCable,vecSortShow,attack,arrow,targetX,targetY,30));//目标位置,速度
            vecCable.addElement(new SuperAction7(vecCable,vecRun,vecSortShow,vecSpecial,vecScriptRun,battleCam,attack,defense,imageManage,damageShow,arrow,targetX,targetY,angle,direction,(byte)4,0,attackType,false,repulse,(byte)32,new ZData[0],role));
            // On the left, SuperAction94 is added to vecPerform. On the right it is appended to
            // vecCable after SuperAction7.
            vecPerform.addElement(new SuperAction94(vecPerform,vecRun,vecSortShow,vecSpecial,vecScriptRun,attack,yumao,imageManage,damageShow,direction,(byte)2,damage,suck,(byte)0,null,role,0,20));
        }
        else if(attack.getSiteDirect() == 1){//右
            arrow.setTurn((byte)4);//角度
            int targetX=0, targetY=0;
            switch(attackSpace){
                case 0:
                case 1:
                    targetX = defense.getX()+defense.getWidth();
                    targetY = defense.getY()+(defense.getHeight()>>1);
                    break;
                case 2:
                    targetX = defense.getX()+defense.getWidth()-17+12+17;
                    targetY = defense.getY()+(defense.getHeight()>>1)-16+15;
                    break;
                case 3:
                    targetX = defense.getX()+defense.getWidth()-17+12+17;
                    targetY = defense.getY()+(defense.getHeight()>>1)-16+23;
                    break;
                case 4:
                case 5:
                    targetX = defense.getX()+defense.getWidth();
                    targetY = defense.getY()+(defense.getHeight()>>1);
                    break;
            }

            int angle = Triangle.angle(defense.getX()-25,defense.getY()+8,targetX,targetY);//箭身角度
            
            vecCable = new Vector();
            vecCable.addElement(new SuperAction12(vecCable,vecSortShow,attack,arrow,targetX,targetY,30));//目标位置,速度
            vecCable.addElement(new SuperAction7(vecCable,vecRun,vecSortShow,vecSpecial,vecScriptRun,battleCam,attack,defense,imageManage,damageShow,arrow,targetX,targetY,angle,direction,(byte)4,0,attackType,false,repulse,(byte)32,new ZData[0],role));
            // Here SuperAction94 joins the chain, so it is handed to vecScriptRun together with
            // the arrow actions.
            vecCable.addElement(new SuperAction94(vecCable,vecRun,vecSortShow,vecSpecial,vecScriptRun,attack,yumao,imageManage,damageShow,direction,(byte)2,damage,suck,(byte)0,null,role,0,20));
        }
    }
    
    //开始
    void start(){
        // The chain must be handed over before this action is removed, since only this object
        // holds vecCable.
        addCablePerform(vecScriptRun, vecCable);
        removeObject(vecPerform, this, 13);//触发命令并结束自己
    }
}
