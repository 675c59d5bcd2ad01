/*
 * Plays a cure or status effect on one role, optionally with a number. The first constructor picks
 * the effect and number styles by types 1 to 5 and clamps a negative value to 0; the second builds
 * only a plain CureNTU and sets type 6. start hands the effects to the inherited helpers with
 * increasing values 0, 6, 12 and 18, and for type 6 calls setRoleEffectState with 12 instead of
 * adding a number.
 */
package battle.superaction;

import battle.effect.CureNTU;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 补充HP
 * 
 */
public class SuperAction35 extends SuperAction
{
	private Vector vecUnSortShow;//顶层效果
	private BattleRoleConnect battleRole;//医疗或中毒者
	
	
	private byte type;
	
	private EffectConnect cure;
	private EffectConnect cure2;
	
	private EffectConnect number;
	private EffectConnect number2;

	//Type 1：有就消加血的  类型
	//Type 2：有就消加血的  数字
	//Type 3：毒的类型  数字
	//Type 4：debuff   数字
	//Type 5：有double的冰+毒组合
	//Type 6：有double的冰
	public SuperAction35(Vector vecPerform,Vector vecRun,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage imgManage,int value,byte type)
	{
		super(vecPerform);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.type = type;
		// Clamping makes a negative value display as 0.
		if(value < 0) value = 0;
		switch(type)
		{
		// Types 1 and 3 use CureNTU extra arguments of 0 and Number style 0; types 2 and 4 use
		// -80, -20 and 70 and style 1, with the number shifted 4 pixels right.
		case 1: //需要消的
		case 3: //毒的类型  数字
			cure = new CureNTU(imgManage,battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+25,0,0,0);
			number = new battle.effect.Number(imgManage,value,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)0,1);
			break;
		case 2: //有就消加血的  数字
		case 4: //debuff   数字
			//4脚
			cure = new CureNTU(imgManage,battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+25,-80,-20,70);
			number = new battle.effect.Number(imgManage,value,battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)1,2);
			//从4脚转到正中心
			break;
		// Type 5 builds both pairs, and both numbers show the same value.
		case 5: //有double的冰+毒＋毒数字
			//4脚
			cure = new CureNTU(imgManage,battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+25,0,0,0);
			number = new battle.effect.Number(imgManage,value,battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)0,1);
			//从4脚转到正中心 甯忌数字
			cure2 = new CureNTU(imgManage,battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+battleRole.getHeight()+25,-80,-20,70);
			number2 = new battle.effect.Number(imgManage,value,battleRole.getX()+(battleRole.getWidth()>>1)+4,battleRole.getY()+(battleRole.getHeight()>>1)-7,battleRole.getY()-10,battleRole,(byte)1,2);
			break;
		}
	}

	public SuperAction35(Vector vecPerform,Vector vecRun,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage imgManage)
	{
		super(vecPerform);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.type = 6;
		// Placed at the role's bottom center with no offset, unlike the 25-pixel drop in the other
		// constructor.
		cure = new CureNTU(imgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+battleRole.getHeight(),0,0,0);
	}


	//表演
	void start()
	{
		addEffectRunPaint(vecPerform,vecUnSortShow,cure,0);
		removeEffectEnd(vecPerform,vecUnSortShow,cure);
		// A type outside 1 to 6 schedules only cure.
		switch(type)
		{
		
		case 1: //需要消的 
		case 2: //有就消加血的  数字
		case 3: //毒的类型  数字
		case 4: //debuff   数字
			addEffectRunPaint(vecPerform,vecUnSortShow,number,6);
			removeEffectEnd(vecPerform,vecUnSortShow,number);
			break;
		case 5: //有double的冰+毒＋毒数字
			addEffectRunPaint(vecPerform,vecUnSortShow,number,6);
			removeEffectEnd(vecPerform,vecUnSortShow,number);
			//甯忌数字
			addEffectRunPaint(vecPerform,vecUnSortShow,cure2,12);
			removeEffectEnd(vecPerform,vecUnSortShow,cure2);
			addEffectRunPaint(vecPerform,vecUnSortShow,number2,18);
			removeEffectEnd(vecPerform,vecUnSortShow,number2);
			break;
		case 6: //有double的冰
			setRoleEffectState(vecPerform,battleRole,12,0);
			break;
		}
	}

}
