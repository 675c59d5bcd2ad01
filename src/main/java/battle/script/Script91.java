/*
 * Applies one status effect to a role: the constructor looks up the role and picks the effect from
 * type 22 to 25, and run attaches it and drops the script from vecScript.
 */
package battle.script;

import battle.effect.EffectConnect;
import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script91 extends Script{
	public final int scriptNo=91;
	private BattleRoleConnect battleRole;
	private EffectConnect stateEffect;

	/**
	 * 初始化
	 */
	public Script91(Vector vecScript,Hashtable hashRole,ImageManage imageManage,int attackRole,int type){
		super(vecScript);
		battleRole=(BattleRoleConnect)(hashRole.get(String.valueOf(attackRole)));
		// Any other type value leaves stateEffect null, which run still passes on.
		switch(type){
			case 22:
				stateEffect=new StateDu();
			break;//中毒
			case 23:
				stateEffect=new StateShui();
			break;//中雷（水）
			case 24:
				stateEffect=new StateShiHua();
			break;//石化
			case 25:
				stateEffect=new StateLuan();
			break;//混乱
		}
			
	}
	public void run(){
		battleRole.setEffectCorrectX(8);
		battleRole.setEffectCorrectY(-22);
		battleRole.setEffectState(stateEffect,(byte)3);
		// The script takes itself off vecScript after a single application.
		vecScript.removeElement(this);
		
	}
	public int getScriptNo(){
		return scriptNo;
	}
}
